/*
 * Shows a game's VIP price table: a column of level conditions next to a grid of amounts with one
 * grid column per platform, where an amount cell can open a recharge screen. initData reads the
 * arguments and asks the presenter for page 1. The presenter answers through showVipData: a first
 * page fills the lists and builds both adapters, and each later page, fetched by the more button,
 * is woven into the existing grid. A tap maps a cell position back to a level row and a platform
 * column. showEmptyView hides the table and asks the host GameInfoActivity to drop the VIP tab.
 */
package com.dalsalor.guardian.mvp.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dalsalor.common.monitor.ReportManager;
import com.dalsalor.common.plugin.UpingPluginManager;
import com.dalsalor.common.utils.LogUtils;
import com.dalsalor.common.utils.ScreenTools;
import com.dalsalor.guardian.ANJBaseFragment;
import com.dalsalor.guardian.R;
import com.dalsalor.guardian.di.component.DaggerGameDetailComponent;
import com.dalsalor.guardian.di.module.GameDetailModule;
import com.dalsalor.guardian.app.GuardianApplication;
import com.dalsalor.guardian.mvp.contract.GameDetailContract;
import com.dalsalor.guardian.mvp.presenter.GameDetailPresenter;
import com.dalsalor.guardian.mvp.model.entity.VipAndPowerEntity;
import com.dalsalor.guardian.mvp.model.entity.VipParserData;
import com.dalsalor.guardian.mvp.model.entity.VipResult;
import com.dalsalor.guardian.mvp.ui.activity.GameInfoActivity;
import com.dalsalor.guardian.mvp.ui.activity.LoginActivity;
import com.dalsalor.guardian.mvp.ui.activity.VipErrorActivity;
import com.dalsalor.guardian.mvp.ui.adapter.VipLevelAdapter;
import com.dalsalor.guardian.mvp.ui.adapter.VipMoneyAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jess.arms.di.component.AppComponent;
import com.jess.arms.utils.Preconditions;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;
import java.util.List;

public class GameVipFragment extends ANJBaseFragment<GameDetailPresenter> implements GameDetailContract.GameDetailView {
    @BindView(R.id.collapsible_btn)
    LinearLayout mCollapsibleBtn;
    private VipMoneyAdapter moneyAdapter;
    private VipLevelAdapter levelAdapter;
    private String vipType = "";
    private String gameName = "";
    private String gameId = "";
    private String gameIcon = "";
    /**
     * Level labels of every page loaded so far; its size sets the grid's row count (plus one first
     * row) and the height of both lists.
     */
    private List<String> levelList;
    private List<VipAndPowerEntity> conditionList;
    @BindView(R.id.layout_vip)
    LinearLayout mVipLayout;
    @BindView(R.id.rcv1)
    RecyclerView mLevelRecyclerView;
    @BindView(R.id.rcv2)
    RecyclerView mMoneyRecyclerView;
    @BindView(R.id.tv_vip_sketch)
    TextView mSketchTv;
    @BindView(R.id.tv_vip_err)
    TextView mVipErrTv;
    @BindView(R.id.tv_more_tips)
    TextView mTvMoreTips;
    @BindView(R.id.tv_vip_tips)
    TextView mVipTipsTv;
    @BindView(R.id.layou_money)
    RelativeLayout mMoneyLayout;
    @BindView(R.id.layou_platfrom)
    RelativeLayout mPlatformLayout;
    private int page = 1;
    /**
     * Amounts in level order, one per grid row after the first; a tapped row x reads
     * moneyList.get(x - 1).
     */
    private List<Integer> moneyList = new ArrayList<>();
    private String channel;
    /**
     * Platforms in grid column order; a tapped column y reads its id, name and game fields from
     * here.
     */
    private List<VipResult.DataBeanX.Result.Platform> platformList;
    /**
     * Grid cells in column-major order: for each platform, a first cell (row 0, which has no
     * amount) followed by one cell per level, the order interleaveData keeps when pages are added.
     */
    private List<String> dataList;
    /**
     * Time of the last accepted tap on the more button, used for its one-second debounce.
     */
    private long lastClickTime = 0;
    /**
     * Total number of condition rows, taken from the first page; once the level adapter holds that
     * many, the more button is hidden.
     */
    private int conditionCount = 0;

    /**
     * Packs the values under the same keys that initData reads back.
     */
    public static GameVipFragment newInstance(String gameName, String gameId, String gameIcon, String vipType, String channel) {
        GameVipFragment gameVipFragment = new GameVipFragment();
        Bundle args = new Bundle();
        args.putString("vipType", vipType);
        args.putString("gameId", gameId);
        args.putString("gameName", gameName);
        args.putString("channel", channel);
        args.putString("gameIcon", gameIcon);
        gameVipFragment.setArguments(args);
        return gameVipFragment;
    }

    @Override
    public void showEmptyView() {
        // Hides the toggle, table, error link and sketch, and replaces the tip text with a
        // not-yet-listed notice. The view fields are null until the layout is bound, so the hiding
        // is skipped then, and any exception is only logged. The host is then told to remove the
        // VIP tab, which requires the fragment to be attached to a GameInfoActivity.
        try {
            if (mVipLayout != null) {
                mCollapsibleBtn.setVisibility(View.GONE);
                mVipLayout.setVisibility(View.GONE);
                mVipErrTv.setVisibility(View.GONE);
                mSketchTv.setVisibility(View.GONE);
                mVipTipsTv.setText("暂未收录VIP价格表");
            }
        } catch (Exception e) {
            LogUtils.d("", "vip err==");
        }
        ((GameInfoActivity) getActivity()).removeVipTab();
    }

    /**
     * Builds both adapters over the fragment's lists and wires the recharge tap; showVipData calls
     * it once for each first-page response. The money grid's layout manager is set afterwards in
     * showVipData, because its row count depends on the levels just loaded.
     */
    private void initAdapters() {
        // A one-span vertical grid lists the condition rows one per line.
        mLevelRecyclerView.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));
        levelAdapter = new VipLevelAdapter(getActivity(), R.layout.rcv_vip_leve, conditionList);
        mLevelRecyclerView.setAdapter(levelAdapter);
        moneyAdapter = new VipMoneyAdapter(getActivity(), R.layout.rcv_vip_money, dataList, platformList);
        moneyAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                //充值
                try {
                    ReportManager.onEvent(getActivity(), 43);
                    // The grid is horizontal with levels + 1 rows and fills column by column, so
                    // the remainder is the row and the quotient is the platform column. With 3
                    // levels, position 9 gives x = 1, y = 2: the first amount of the third
                    // platform.
                    int x = position % (levelList.size() + 1);
                    int y = position / (levelList.size() + 1);
                    // Only VIP type "1" leads to recharge; taps on other types only send the
                    // report event.
                    if ("1".equals(vipType)) {
                        // Row 0 holds no amount, so a tap there does nothing.
                        if (x == 0) {

                            return;
                        }
                        int money = moneyList.get(x - 1);
                        LogUtils.e("money", money + "");
                        int pid = platformList.get(y).getId();
                        String platformName = platformList.get(y).getName();
                        // This local shadows the fragment's gameId: the recharge screen gets the
                        // platform's own game id, not the id this fragment was opened with.
                        int gameId = platformList.get(y).getPfgameid();
                        LogUtils.e("xxx", gameId + "");
                        UpingPluginManager manager = UpingPluginManager.getInstance(getActivity());
                        // The pay screen lives in a plugin. If the plugin is not loaded yet,
                        // loading starts and the user is asked to tap again, so that first tap
                        // opens nothing.
                        if (!manager.isPluginLoad("com.dalsalor.pay")) {
                            Toasty.info(getActivity(), "正在加载，请重试").show();
                            manager.loadPlugin("com.dalsalor.pay");
                        } else {
                            // Starts the plugin activity by package and class name, passing the
                            // chosen platform, game, amount and a charge source; the same source
                            // value goes into the report event and the source page id.
                            Intent intent = new Intent();
                            intent.setClassName("com.dalsalor.pay", "com.dalsalor.pay.check.CheckGameActivity");
                            intent.putExtra("gameId", gameId + "");
                            intent.putExtra("pid", pid + "");
                            intent.putExtra("platformName", platformName);
                            intent.putExtra("gameName", platformList.get(y).getPfgamename());
                            intent.putExtra("gameIcon", gameIcon);
                            intent.putExtra("money", money);
                            intent.putExtra("chargeFrom", 7);
                            ReportManager.sendAppEvent(reportEvent.setHasFrom("recharge", "enter", "7"));
                            putSourcePageId(intent, "7");
                            getActivity().startActivity(intent);
                        }
                    }
                } catch (Exception e) {
                    // Any failure in the mapping or the launch, such as a position beyond the
                    // lists, is dropped after the stack trace is printed.
                    e.printStackTrace();
                }

            }
        });
        mMoneyRecyclerView.setAdapter(moneyAdapter);
        // Nested scrolling is off for both lists; showVipData gives them explicit heights of 32 dp
        // per row.
        mLevelRecyclerView.setNestedScrollingEnabled(false);
        mMoneyRecyclerView.setNestedScrollingEnabled(false);
        mVipTipsTv.setText("点击以下数字可直接进入到充值");
    }

    /**
     * 按要求，将一个字符串集合与另一个字符串集合穿插
     */
    public List<String> interleaveData(List<String> aList, List<String> bList, int y) {
        // Treats aList as y equal groups and appends to each group its equal share of bList,
        // keeping the group order. y must be positive (zero throws ArithmeticException), and both
        // sizes are expected to be multiples of y. Example with y = 2: aList [P0,a,b,P1,c,d] and
        // bList [e,f] give [P0,a,b,e,P1,c,d,f].
        List<String> result = new ArrayList<String>();
        List<String> aCopy = new ArrayList<String>();
        List<String> bCopy = new ArrayList<String>();
        //goup size in aList
        int groupAItemSize = aList.size() / y - 1;
        //split the aList into aCopy&bCopy
        for (int i = 0; i < aList.size(); i++) {
            int rowIndex = i % (groupAItemSize + 1);
            if (rowIndex == 0) {
                //the first item of each group in aList
                aCopy.add(aList.get(i));
            } else {
                //the remaining items of each group in aList
                bCopy.add(aList.get(i));
            }
        }

        // Rebuilds each group in turn: its head, its own remaining items, then its slice of bList.
        for (int i = 0; i < y; i++) {
            result.add(aCopy.get(i));
            for (int j = 0; j < groupAItemSize; j++) {
                result.add(bCopy.get(i * groupAItemSize + j));
            }

            // bList.size() / y is each group's share; any remainder of bList is never copied.
            for (int k = 0; k < bList.size() / y; k++) {
                result.add(bList.get(k + bList.size() / y * i));
            }

        }
        return result;
    }


    /**
     * The presenter passes one page here. isPullUp false means a first page that resets the table;
     * true means a further page that is appended. conditionCount is only read on a first page.
     */
    @Override
    public void showVipData(VipParserData data, boolean isPullUp, int conditionCount) {
        if (data != null) {
            // A further page weaves new cells into each platform column, grouping by platformList,
            // so it relies on the platforms from the first page.
            if (isPullUp) {
                if (data.getDatas().size() > 0) {
                    dataList = interleaveData(dataList, data.getDatas(), platformList.size());
                    moneyAdapter.setNewData(dataList);
                }
                levelAdapter.addData(data.getConditions());
            } else {
                // First page: the cell, condition, level and amount lists are emptied before being
                // refilled from this page.
                dataList.clear();
                conditionList.clear();
                levelList.clear();
                moneyList.clear();
                this.conditionCount = conditionCount;
                dataList.addAll(data.getDatas());
                platformList.addAll(data.getPlatformList());
                // Adapters are created here; the more button waits for them.
                initAdapters();
                // With no cells at all, the amount area fills its parent, and the tip and platform
                // header are hidden.
                if (data.getDatas().size() == 0) {
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    mMoneyLayout.setLayoutParams(params);
                    mVipTipsTv.setVisibility(View.GONE);
                    mPlatformLayout.setVisibility(View.GONE);
                }
                levelAdapter.setNewData(data.getConditions());
                moneyAdapter.setNewData(data.getDatas());
            }
            // Both branches then extend the level, condition and amount lists, which the tap
            // handler and the sizing below read.
            levelList.addAll(data.getLevels());
            conditionList.addAll(data.getConditions());
            moneyList.addAll(data.getMoneys());
            levelAdapter.notifyDataSetChanged();
            moneyAdapter.notifyDataSetChanged();
            // The span count is levels + 1 because each column has one first row plus one row per
            // level. The layout manager is replaced on every page so the row count follows the
            // levels loaded; with 4 levels, each column has 5 rows.
            mMoneyRecyclerView.setLayoutManager(new StaggeredGridLayoutManager(levelList.size() + 1, StaggeredGridLayoutManager.HORIZONTAL));
            ViewGroup.LayoutParams layoutParams = mMoneyRecyclerView.getLayoutParams();
            // Each row is fixed at 32 dp. With 4 levels the grid is 160 dp tall, and the condition
            // list gets 128 dp because it has no first row.
            layoutParams.height = ScreenTools.dip2px(getActivity(), 32) * (levelList.size() + 1);
            mMoneyRecyclerView.setLayoutParams(layoutParams);
            ViewGroup.LayoutParams levelLayoutParams = mLevelRecyclerView.getLayoutParams();
            levelLayoutParams.height = ScreenTools.dip2px(getActivity(), 32) * levelList.size();
            mLevelRecyclerView.setLayoutParams(levelLayoutParams);
            // The more button is hidden once the loaded conditions reach the reported total; a
            // null page also hides it.
            if (this.conditionCount == levelAdapter.getData().size()) {
                mCollapsibleBtn.setVisibility(View.GONE);
            }
        } else {
            mCollapsibleBtn.setVisibility(View.GONE);
        }
    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void setupFragmentComponent(AppComponent appComponent) {
        // Builds the injection component with a GameDetailModule bound to this fragment as the
        // view, then injects this fragment.
        DaggerGameDetailComponent.builder().appComponent(appComponent).gameDetailModule(new GameDetailModule(this)).build().inject(this);
    }

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.vip_holder_view, container, false);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Reads back the newInstance arguments and requests page 1 only when a presenter and a
        // game id are present; without a game id, nothing is loaded.
        vipType = getArguments().getString("vipType");
        gameId = getArguments().getString("gameId");
        gameName = getArguments().getString("gameName");
        channel = getArguments().getString("channel");
        gameIcon = getArguments().getString("gameIcon");
        mTvMoreTips.setText("点击查看更多VIP等级");
        if (mPresenter != null && !TextUtils.isEmpty(gameId)) {
            page = 1;
            mPresenter.loadVipData(gameId, vipType, page + "", false, channel);
        }
        // The lists are created here, after the request is issued; showVipData relies on them, so
        // the response is expected to arrive after this method returns.
        conditionList = new ArrayList<>();
        platformList = new ArrayList<>();
        dataList = new ArrayList<>();
        levelList = new ArrayList<>();
    }

    @Override
    public void showMessage(String message) {
        // Only checks that the message is non-null; nothing is shown.
        Preconditions.checkNotNull(message);
    }

    @Override
    public void launchActivity(Intent intent) {
        Preconditions.checkNotNull(intent);
        // Starts the activity through the host activity, so the fragment must be attached.
        getActivity().startActivity(intent);
    }

    @Override
    public void killMyself() {

    }

    @OnClick({R.id.tv_vip_err, R.id.collapsible_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.collapsible_btn:
                // Taps within one second of the last accepted tap are ignored and do not move
                // lastClickTime.
                if ((System.currentTimeMillis() - lastClickTime) <= 1000) {
                    LogUtils.getInstance();
                    LogUtils.d("", "return==========");
                    return;
                }
                lastClickTime = System.currentTimeMillis();
                // A further page adds to the table the first page made, so taps before it is shown
                // are dropped.
                if (levelAdapter == null) {
                    return;
                }
                // The page number advances before the request, and isPullUp true makes showVipData
                // append the result.
                page++;
                requestVipData(true);
                break;
            case R.id.tv_vip_err:
                try {
                    // The error-report screen needs a login; without one, the login screen opens
                    // instead. Any exception here is only logged.
                    if (GuardianApplication.isLoggedIn()) {
                        Intent intent = new Intent(getActivity(), VipErrorActivity.class);
                        intent.putExtra("gameName", gameName);
                        intent.putExtra("gameId", gameId);
                        launchActivity(intent);
                    } else {
                        launchActivity(new Intent(getActivity(), LoginActivity.class));
                    }
                } catch (Exception e) {
                    LogUtils.d("", "登录出错！");
                }
                break;
        }
    }

    /**
     * Asks the presenter for the current page; isPullUp tells showVipData whether to append or
     * reset. Does nothing without a presenter or a game id.
     */
    public void requestVipData(boolean isPullUp) {
        if (mPresenter != null && !TextUtils.isEmpty(gameId)) {
            mPresenter.loadVipData(gameId, vipType, page + "", isPullUp, channel);
        }
    }
}
