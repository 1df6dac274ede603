/*
 * Fetches one page of VIP levels for a game, turns it with parse into the flat lists the table
 * view draws, and picks the view call from the outcome. parse writes one run of cells per
 * platform. Each run starts with the platform's name, which is skipped on pull-up pages so the
 * header is not repeated, and then holds one price per level. A page with levels goes to
 * showVipData with the server's count. An empty or failed page ends a pull-up with null data, or
 * shows the empty view on a first load.
 */
package com.dalsalor.guardian.mvp.presenter;

import com.dalsalor.guardian.mvp.contract.GameDetailContract;
import com.dalsalor.guardian.mvp.model.entity.VipAndPowerEntity;
import com.dalsalor.guardian.mvp.model.entity.VipParserData;
import com.dalsalor.guardian.mvp.model.entity.VipResult;
import com.jess.arms.mvp.BasePresenter;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * A game's VIP price table, page by page of levels. The table has a column for each platform: on the first
 * page its header (the platform's name), then, level by level, what the level costs there (its original
 * price times the platform's discount).
 */
public class GameDetailPresenter extends BasePresenter<GameDetailContract.GameDetailModel, GameDetailContract.GameDetailView> {

    @Inject
    public GameDetailPresenter(GameDetailContract.GameDetailModel model, GameDetailContract.GameDetailView rootView) {
        super(model, rootView);
    }

    /** Page page of the table; isPullUp when it adds to the pages shown. vipType is the recharge mode shown. */
    public void loadVipData(String gameId, String vipType, String page, final boolean isPullUp, String channel) {
        mModel.getVip(gameId, page, channel)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<VipResult>() {
                    @Override
                    public void accept(VipResult result) {
                        if (mRootView == null) {
                            return;
                        }
                        // A nonzero code or missing data leaves data null, so that answer is
                        // handled like a page with no levels.
                        VipParserData data = result.getCode() == 0 && result.getData() != null ? parse(result.getData(), isPullUp) : null;
                        if (data != null && !data.getLevels().isEmpty()) {
                            mRootView.showVipData(data, isPullUp, result.getData().getCount());
                        } else if (isPullUp) {
                            mRootView.showVipData(null, true, 0);
                        } else {
                            mRootView.showEmptyView();
                        }
                        // Runs for every answer that reaches a live view, so loading stops whether
                        // rows, the end marker or the empty view was shown.
                        mRootView.hideLoading();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        throwable.printStackTrace();
                        if (mRootView != null) {
                            mRootView.hideLoading();
                        }
                    }
                });
    }

    /**
     * A missing result, vip list or platform list counts as empty. With 2 platforms and 3 levels,
     * cells holds 8 entries on a first page (a name plus 3 prices, twice) and 6 on a pull-up.
     */
    static VipParserData parse(VipResult.DataBeanX page, boolean isPullUp) {
        List<String> levels = new ArrayList<>();
        List<Integer> moneys = new ArrayList<>();
        List<VipAndPowerEntity> conditions = new ArrayList<>();
        List<VipResult.DataBeanX.Result.Level> vip = page.getResult() == null || page.getResult().getVip() == null
                ? new ArrayList<VipResult.DataBeanX.Result.Level>() : page.getResult().getVip();
        List<VipResult.DataBeanX.Result.Platform> platforms = page.getResult() == null || page.getResult().getPlatform() == null
                ? new ArrayList<VipResult.DataBeanX.Result.Platform>() : page.getResult().getPlatform();
        for (VipResult.DataBeanX.Result.Level level : vip) {
            levels.add(level.getName());
            moneys.add(level.getMoney());
            // Each condition pairs the level name with its money plus the yuan sign, so 100
            // becomes "100元".
            conditions.add(new VipAndPowerEntity(level.getName(), level.getMoney() + "元"));
        }
        List<String> cells = new ArrayList<>();
        for (VipResult.DataBeanX.Result.Platform platform : platforms) {
            if (!isPullUp) {
                cells.add(platform.getName());
            }
            for (VipResult.DataBeanX.Result.Level level : vip) {
                // The price is money times discount, rounded half up to whole units: 100 at 0.85
                // gives 85, and 5 at 0.5 gives 2.5, then 3.
                cells.add(new BigDecimal(level.getMoney()).multiply(new BigDecimal(platform.getDiscount()))
                        .setScale(0, RoundingMode.HALF_UP).toPlainString());
            }
        }
        return new VipParserData(cells, levels, moneys, conditions, platforms);
    }
}
