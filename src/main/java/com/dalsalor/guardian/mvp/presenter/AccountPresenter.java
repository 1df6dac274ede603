/*
 * Drives a charge form through ChargeModel calls, each routed through the request helper: it runs
 * on the io scheduler, and its reply is handled on the Android main thread. Most handlers branch
 * on the reply's code, where 0 means success and any other value shows msg as an error.
 * queryDiscount asks for the amounts only after a successful discount. pay checks the required
 * order fields before choosing the WeChat or the Alipay order call.
 */
package com.dalsalor.guardian.mvp.presenter;

import android.text.TextUtils;

import com.dalsalor.guardian.mvp.contract.discountcharge.DiscountChargeView;
import com.dalsalor.guardian.mvp.model.AmountResult;
import com.dalsalor.guardian.mvp.model.ChargeModel;
import com.dalsalor.guardian.mvp.model.entity.AccountDiscountResult;
import com.dalsalor.guardian.mvp.model.entity.BaseResult;
import com.dalsalor.guardian.mvp.model.entity.ChargeAccountResult;
import com.dalsalor.guardian.mvp.model.entity.GamesItem;
import com.dalsalor.guardian.mvp.model.entity.WechatResult;
import com.jess.arms.mvp.BasePresenter;

import java.util.Map;

import javax.inject.Inject;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * The pay plugin's charge screens: the game account check, its discount, the platform's amounts and
 * minimum, the goods stock, and the order handed to its payment channel.
 */
public class AccountPresenter extends BasePresenter<ChargeModel, DiscountChargeView> {
    /** Order fields a form must fill when it has them, with what the user is told when one is empty. */
    private static final String[][] REQUIRED = {
            {"inputaccount", "游戏账号不能为空"},
            {"amount", "充值金额不能为空"},
            {"password", "游戏密码不能为空"},
            {"rolename", "角色名不能为空"},
            {"server", "区服不能为空"}};

    /**
     * The model and view go to the base presenter, and the methods below use them as mModel and
     * mRootView.
     */
    @Inject
    public AccountPresenter(ChargeModel model, DiscountChargeView rootView) {
        super(model, rootView);
    }

    /** The minimum charge, for the amount hint. */
    public void loadPayInfo() {
        // A nonzero code is dropped silently, so this call leaves the hint unchanged.
        request(mModel.getMinimumLading(), new Consumer<BaseResult>() {
            @Override
            public void accept(BaseResult result) {
                if (result.getCode() == 0) {
                    mRootView.updateAmountHint(result.getData());
                }
            }
        });
    }

    /** The fixed amounts of a game's platform. */
    public void getGoodsInfo(String gameId, String platformId) {
        request(mModel.getGameDenomination(gameId, platformId), new Consumer<AmountResult>() {
            @Override
            public void accept(AmountResult result) {
                // There is no code check here: the view gets the result whatever its code, so
                // showAmountOptions has to cope with a failed reply.
                mRootView.showAmountOptions(result);
            }
        });
    }

    /**
     * focused is not read here, only passed on to handleAccountList with the data; it is final so
     * the anonymous handler can capture it.
     */
    public void queryAccount(String account, String platformId, String gameId, final boolean focused) {
        request(mModel.getUserAccount(account, platformId, gameId), new Consumer<ChargeAccountResult>() {
            @Override
            public void accept(ChargeAccountResult result) {
                if (result.getCode() == 0) {
                    mRootView.handleAccountList(result.getData(), focused);
                } else {
                    mRootView.showError(result.getMsg());
                }
            }
        });
    }

    /** The account's discount, then the amounts its platform sells, which the discount prices. */
    public void queryDiscount(final String gameId, final String platformId, String account, String channel) {
        // gameId and platformId are final so the handler can reuse them for the follow-up request.
        // On a nonzero code only the error shows, and no amounts are asked for.
        request(mModel.getDiscount(gameId, platformId, account, channel), new Consumer<AccountDiscountResult>() {
            @Override
            public void accept(AccountDiscountResult result) {
                if (result.getCode() == 0) {
                    // showDiscount runs before the amounts request is sent, so the discount is
                    // already shown when showAmountOptions arrives.
                    mRootView.showDiscount(result.getData());
                    getGoodsInfo(gameId, platformId);
                } else {
                    mRootView.showError(result.getMsg());
                }
            }
        });
    }

    /** Checks that the goods are still in stock. */
    public void requestGoodsInfo(String goodsId, GamesItem gamesItem) {
        // Only a nonzero code reaches the view, as an error; a code-0 reply changes nothing.
        request(mModel.getGoodsStock(goodsId), new Consumer<BaseResult>() {
            @Override
            public void accept(BaseResult result) {
                if (result.getCode() != 0) {
                    mRootView.showError(result.getMsg());
                }
            }
        });
    }

    /** Places the order, then hands it to Alipay or, for WeChat, to Heepay. */
    public void pay(Map<String, String> order, boolean wechat) {
        // Walks REQUIRED in order and stops at the first failure, so only one message shows. A key
        // missing from order is skipped, while a key mapped to null or "" fails. Example:
        // {inputaccount:"abc", amount:""} stops at amount, and a map with no password key is never
        // checked for it.
        for (String[] field : REQUIRED) {
            if (order.containsKey(field[0]) && TextUtils.isEmpty(order.get(field[0]))) {
                mRootView.showError(field[1]);
                return;
            }
        }
        // The flag picks both the order call and the reply type; either branch shows msg on a
        // nonzero code.
        if (wechat) {
            request(mModel.wechatOrder(order), new Consumer<WechatResult>() {
                @Override
                public void accept(WechatResult result) {
                    if (result.getCode() == 0) {
                        mRootView.payWithHeepay(result.getData());
                    } else {
                        mRootView.showError(result.getMsg());
                    }
                }
            });
        } else {
            request(mModel.alipayOrder(order), new Consumer<BaseResult>() {
                @Override
                public void accept(BaseResult result) {
                    if (result.getCode() == 0) {
                        mRootView.startAlipay(result.getData());
                    } else {
                        mRootView.showError(result.getMsg());
                    }
                }
            });
        }
    }

    /**
     * Every call above passes through here. The request runs on the io scheduler and onResult runs
     * on the main thread. Any error, including one thrown inside onResult, goes to the error
     * consumer, which prints it and shows the fixed network-error text.
     */
    private <T> void request(Observable<T> call, Consumer<T> onResult) {
        call.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(onResult, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        throwable.printStackTrace();
                        // Guarded so that a failure arriving while no view is attached does not
                        // throw.
                        if (mRootView != null) {
                            mRootView.showError("网络异常");
                        }
                    }
                });
    }
}
