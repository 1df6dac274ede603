/*
 * Shows a paged, filterable game list and acts as the ClassifyView for an injected
 * ClassifyPresenter, which answers each request through callbacks such as showGames,
 * showCategories, showDownloadInfo, showDiscounts, showGameAccount and showSharePopup. initData
 * reads the category and service filters from the launching intent, starts the platform, category
 * and first-page requests, and wires the list's click, child-click and load-more listeners. The
 * fields page, serviceId and categoryId are shared state that loadGames reads, so every refresh or
 * filter path sets them before calling it. Child taps store the tapped game in fields that the
 * later download and discount callbacks read to build their bottom pop-ups. A download broadcast
 * receiver keeps stored DownloadTask rows and list progress in step, and event-bus subscribers
 * open H5 games and show or close loading dialogs.
 */
package com.dalsalor.guardian.mvp.ui.activity;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.dalsalor.common.db.dao.DownloadTaskDao;
import com.dalsalor.common.db.entity.DownloadTask;
import com.dalsalor.common.db.entity.Platform;
import com.dalsalor.common.db.manager.DownloadTaskManager;
import com.dalsalor.common.download.YPDownLoadManager;
import com.dalsalor.common.monitor.ReportManager;
import com.dalsalor.common.plugin.UpingPluginManager;
import com.dalsalor.common.utils.AppParamsUtils;
import com.dalsalor.common.utils.Constant;
import com.dalsalor.common.utils.LogUtils;
import com.dalsalor.common.utils.ScreenTools;
import com.dalsalor.common.utils.SpUtils;
import com.dalsalor.common.utils.StatusBarCompat;
import com.dalsalor.guardian.BaseActivity;
import com.dalsalor.guardian.R;
import com.dalsalor.guardian.di.component.DaggerClassifyComponent;
import com.dalsalor.guardian.di.module.ClassifyModule;
import com.dalsalor.guardian.app.DownloadBroadcastReceiver;
import com.dalsalor.guardian.app.GuardianApplication;
import com.dalsalor.guardian.app.utils.AppHelper;
import com.dalsalor.guardian.app.utils.WindowUtils;
import com.dalsalor.guardian.mvp.contract.classify.ClassifyView;
import com.dalsalor.guardian.mvp.model.GameGiftEvent;
import com.dalsalor.guardian.mvp.model.entity.BaseResult;
import com.dalsalor.guardian.mvp.model.entity.CategoryResult;
import com.dalsalor.guardian.mvp.model.entity.DiscountResult;
import com.dalsalor.guardian.mvp.model.entity.DownloadInfoResult;
import com.dalsalor.guardian.mvp.model.entity.GameAccountResult;
import com.dalsalor.guardian.mvp.model.entity.PlatformGameResult;
import com.dalsalor.guardian.mvp.model.entity.UserServiceResult;
import com.dalsalor.guardian.mvp.presenter.ClassifyPresenter;
import com.dalsalor.guardian.mvp.ui.dialog.ConfirmDialog;
import com.dalsalor.guardian.mvp.ui.dialog.CustomerServiceHelper;
import com.dalsalor.guardian.mvp.ui.dialog.LoadingDialog;
import com.dalsalor.guardian.mvp.ui.dialog.MessageDialog;
import com.dalsalor.guardian.mvp.ui.adapter.CategoryAdapter;
import com.dalsalor.guardian.mvp.ui.adapter.DiscountAdapter;
import com.dalsalor.guardian.mvp.ui.adapter.DownloadPopupAdapter;
import com.dalsalor.guardian.mvp.ui.adapter.GameListAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jess.arms.base.DefaultAdapter;
import com.jess.arms.di.component.AppComponent;
import com.jess.arms.utils.Preconditions;
import com.umeng.analytics.MobclickAgent;
import com.zhy.autolayout.AutoLinearLayout;

import es.dmoral.toasty.Toasty;

import java.io.File;
import java.io.FileOutputStream;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;

/**
 * onTouch returns true for every event, so any view it is attached to consumes its touches.
 * onRefresh is the pull-to-refresh entry point and restarts paging from the first page.
 */
public class ClassifyActivity extends BaseActivity<ClassifyPresenter> implements SwipeRefreshLayout.OnRefreshListener, View.OnTouchListener, ClassifyView {
    /**
     * Main game list; gameAdapter is bound to it, and the adapter's load-more callback drives
     * paging.
     */
    @BindView(R.id.game_rcvlist)
    RecyclerView recyclerView;
    @BindView(R.id.game_refresh)
    SwipeRefreshLayout refreshLayout;
    @BindView(R.id.public_topbar_search_layout)
    RelativeLayout searchLayout;
    /**
     * Anchor passed to showAtLocation by the category, service, download, discount, account and
     * no-download pop-ups; the share pop-up anchors to recyclerView instead.
     */
    @BindView(R.id.game_top_layout)
    AutoLinearLayout mTopLayout;
    @BindView(R.id.game_category_layout)
    AutoLinearLayout mCategoryLayout;
    @BindView(R.id.game_category_tv)
    TextView mCategoryTv;
    @BindView(R.id.gameservice_tv)
    TextView mServiceTv;
    @BindView(R.id.game_service_layout)
    AutoLinearLayout mServiceLayout;

    /**
     * Pop-up content views; the download, discount, account and share views are inflated again on
     * each showing rather than reused.
     */
    private View sharePopupView;
    private View downloadPopupView;
    private View discountPopupView;
    private View accountPopupView;
    private ImageView downloadImageView;
    private RecyclerView downloadRecyclerView;
    private ImageView discountImageView;
    private RecyclerView discountRecyclerView;
    /**
     * Holds the adapter of the most recently built download pop-up; onDestroy walks its data to
     * cancel the download listeners of those urls.
     */
    private DownloadPopupAdapter downloadPopupAdapter;
    private DiscountAdapter discountPopupAdapter;
    /**
     * Each pop-up field keeps only the latest window, so the show methods dismiss it before
     * replacing it.
     */
    private PopupWindow downloadPopupWindow;
    private PopupWindow discountPopupWindow;
    private PopupWindow sharePopupWindow;
    private PopupWindow accountPopupWindow;
    /**
     * Found inside the service pop-up the first time showServicePopup builds it, so they are null
     * until then.
     */
    RadioButton todayRadio;
    RadioButton tomorrowRadio;
    RadioButton historyRadio;
    RadioButton otherRadio;
    /**
     * Confirm buttons of the two filter pop-ups; their click listeners are set again each time the
     * pop-up opens.
     */
    TextView categoryConfirmView;
    TextView serviceConfirmView;
    private GameListAdapter gameAdapter;
    private CategoryAdapter categoryAdapter;
    /**
     * One-based page index sent to the mPresenter. Refresh and filter changes reset it to 1;
     * load-more increments it before the request, so the second request asks for page "2".
     */
    private int page = 1;
    private static String defaultPageSize = "20";
    /**
     * Compared with "0" in the item click handler to decide whether the analytics event is sent;
     * this class does not reassign it.
     */
    private String platformType = "0";
    List<Platform> mPlatformList = new ArrayList<>();
    @BindView(R.id.iv_share)
    ImageView mImageView;

    /**
     * Built once on first use and then reused, so the category adapter and its checkbox states
     * persist between openings.
     */
    PopupWindow categoryPopupWindow = null;
    /**
     * Mirror of the games loaded so far, filled by showGames; the recharge branch bounds-checks
     * positions against it and showNoMoreData tests it for emptiness.
     */
    private List<PlatformGameResult.PlatformData.GameMessage> platformList = new ArrayList<>();

    /**
     * The same list instance is handed to CategoryAdapter, so showCategories clearing and
     * refilling it changes what the category pop-up shows.
     */
    private List<CategoryResult.DataBean> categories = new ArrayList<>();
    private boolean isRefresh = false;
    @BindView(R.id.btn_public_edit_search)
    ImageView mSearchImg;
    @BindView(R.id.public_topbar_search_textview)
    TextView mSearchTv;

    /**
     * Built on first use in showServicePopup and reused afterwards.
     */
    PopupWindow servicePopupWindow = null;
    /**
     * Set from the tapped row in the child-click handler; the download and discount adapters and
     * the rebate page read them later.
     */
    private String gameIcon;
    private String gameName;
    private String serviceName = "不限开服";
    /**
     * Parallel lists kept in tap order by the category checkboxes; confirming joins the ids with
     * commas and labels the filter with the last name.
     */
    private List<String> selectedCategoryNames = new ArrayList<>();
    private List<String> selectedCategoryIds = new ArrayList<>();
    /**
     * 游戏分类id
     */
    private String categoryId = "";
    /**
     * Open-server filter sent to loadGames: "0" to "3" each map to one of the four labels, and
     * initData may set another value from the intent.
     */
    private String serviceId = "0";

    private String categoryType = "";

    /**
     * 游戏平台id
     */
    private String platformId = "0";

    /**
     * 游戏id
     */
    private String gameId;

    /**
     * 平台id与平台的映射
     */
    private HashMap<String, Platform> mPlatformMap = new HashMap<>();

    /**
     * Raised by the to_download_activity event and lowered in onResume and when onPause dismisses
     * an open download pop-up.
     */
    boolean toDownloadPending = false;

    /**
     * Pattern "0" prints a whole number, so a rebate of "0.3" becomes 30.000002 after the float
     * multiply and is shown as "30".
     */
    DecimalFormat percentFormat = new DecimalFormat("0");

    /**
     * A row whose show_bt equals this value makes the recharge button do nothing when the game's
     * ispay is 0.
     */
    private String mShow_bt = "0";

    private ConfirmDialog giftDialog;
    /**
     * Set to "4" by the QQ and WeChat buttons and "3" by the Moments and QZone buttons just before
     * sharing; the share listener reports or stores whichever value was set last.
     */
    private String shareType = "3";

    private DownloadTaskManager downloadTaskManager;
    /**
     * Row last looked up by the download receiver for a url; it is overwritten by each broadcast.
     */
    DownloadTask downloadTask;

    /**
     * Read from preferences key "rechargeStatus" in initData; "1" enables the discount query, the
     * profit-share entry and the recharge share text.
     */
    private String rechargeStatus;

    /**
     * Filled by the presenter through setUserService; while null, the customer-service button of
     * the no-download pop-up requests it instead of opening the service view.
     */
    private UserServiceResult.DataBean userService;

    /**
     * Game of the last child-button tap. showDownloadInfo reads it later for the game's device
     * type and icon, so a list refresh between tap and response does not change it.
     */
    private PlatformGameResult.PlatformData.GameMessage clickedGame;
    //下载按钮3秒内不能重复点击
    private long lastClickTime = 0;

    @Override
    public void setupActivityComponent(AppComponent appComponent) {
        // Builds the injection component with a ClassifyModule bound to this view and injects this
        // activity, which is what supplies mPresenter for the rest of the class.
        DaggerClassifyComponent.builder()
                .appComponent(appComponent)
                .classifyModule(new ClassifyModule(this))
                .build()
                .inject(this);
    }

    @Override
    public int getLayoutId(Bundle savedInstanceState) {
        return R.layout.activity_classify;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        StatusBarCompat.compat(this);
        Intent intent = getIntent();
        // getStringExtra returns null for a missing extra, so categoryId and categoryType can be
        // null here; the later checks use TextUtils.isEmpty, which treats null as empty.
        categoryId = intent.getStringExtra("categoryId");
        categoryType = intent.getStringExtra("categoryType");
        serviceId = intent.getStringExtra("mServiceIDs");

        // A missing service extra becomes "0" and keeps the default label; a known id sets the
        // label, and an id outside "0" to "3", say "7", keeps the default label while "7" is still
        // sent to the presenter.
        if (TextUtils.isEmpty(serviceId)) {
            serviceId = "0";
        } else {
            if (serviceId.equals("0")) {
                serviceName = "不限开服";
            } else if (serviceId.equals("1")) {
                serviceName = "今日开服";
            } else if (serviceId.equals("2")) {
                serviceName = "即将开服";
            } else if (serviceId.equals("3")) {
                serviceName = "历史开服";
            }
            mServiceTv.setText(serviceName);
        }
        // The category label is taken from the intent only when both type and id came with it;
        // showCategories may later replace it with the name whose id matches categoryId.
        if (!TextUtils.isEmpty(categoryType) && !TextUtils.isEmpty(categoryId)) {
            mCategoryTv.setText(categoryType);
        }
        // Three requests are issued back to back; their answers come back separately through
        // showPlatforms, showCategories and showGames, in whatever order they finish.
        mPresenter.loadPlatforms();
        mPresenter.loadCategories();

        // page is still 1 here, so this asks for the first page with the intent's filters.
        loadGames(true);

        refreshLayout.setOnRefreshListener(this);
        // The spinner stays on until showGames receives a non-empty page, showNoMoreData runs or
        // showNetworkError runs.
        refreshLayout.setRefreshing(true);

        // rechargeStatus must be read before the adapter is built, since GameListAdapter receives
        // it in its constructor.
        rechargeStatus = SpUtils.getString(this, "rechargeStatus");
        LogUtils.getInstance().d(TAG, "rechargeStatus==" + rechargeStatus);

        gameAdapter = new GameListAdapter(this, R.layout.rcv_game_item, platformList, rechargeStatus);
        recyclerView.setAdapter(gameAdapter);
        WindowUtils.setLayoutManager(recyclerView, new LinearLayoutManager(this));

        // A row tap opens GameInfoActivity with the game's id, icon and name plus the current
        // platformId; any exception, such as a position outside the data, is only logged.
        gameAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                try {
                    List<PlatformGameResult.PlatformData.GameMessage> data = gameAdapter.getData();
                    PlatformGameResult.PlatformData.GameMessage message = data.get(position);
                    String clickedGameId = message.getGameid();
                    Intent intent = new Intent(ClassifyActivity.this, GameInfoActivity.class);
                    intent.putExtra("gameId", clickedGameId);
                    intent.putExtra("gameIcon", message.getGameicon());
                    intent.putExtra("gameName", message.getGamename());
                    intent.putExtra("platformid", platformId);

                    // Sends the "allgame" analytics event with platform "0", the channel id and
                    // fixed empty user fields and a "false" login flag.
                    if (platformType.equals("0")) {
                        HashMap<String, String> map = new HashMap<>();
                        map.put("gameId", clickedGameId);
                        map.put("gameName", message.getGamename());
                        map.put("platformid", "0");
                        map.put("cid", AppHelper.getChannelId() + "");
                        map.put("uid", "");
                        map.put("account", "");
                        //是否为登录状态
                        map.put("isLogin", "false");
                        MobclickAgent.onEvent(ClassifyActivity.this, "allgame", map);
                    }

                    // The source page id is forwarded to the detail screen only when this activity
                    // has one.
                    if (!TextUtils.isEmpty(sourcePageId)) {
                        putSourcePageId(intent, sourcePageId);
                    }
                    launchActivity(intent);
                } catch (Exception e) {
                    LogUtils.getInstance().i("", "获取gameID 失败！" + e.toString());
                }
            }
        });

        gameAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(final BaseQuickAdapter adapter, View view, final int position) {

                // The tapped game's icon, name and id are stored in fields before branching,
                // because the presenter callbacks that answer these taps read them later instead
                // of receiving them.
                gameIcon = gameAdapter.getData().get(position).getGameicon();
                gameName = gameAdapter.getData().get(position).getGamename();
                gameId = gameAdapter.getData().get(position).getGameid();

                HashMap<String, String> map = new HashMap<>();
                map.put("gameid", gameId);
                map.put("gamename", gameName);

                clickedGame = gameAdapter.getData().get(position);
                switch (view.getId()) {
                    case R.id.rcv_essence_download://下载
                        // Example: with taps at 1000 ms, 3500 ms and 4100 ms after an accepted tap
                        // at 1000, the second is ignored (2500 is not over 3000) and the third
                        // passes (3100). The first tap always passes because lastClickTime starts
                        // at 0.
                        if (System.currentTimeMillis() - lastClickTime > 3000) {
                            lastClickTime = System.currentTimeMillis();
                            // platformId defaults to "0", which is not empty, so in practice the
                            // query depends on the tapped game having an id; the answer arrives in
                            // showDownloadInfo.
                            if (!TextUtils.isEmpty(gameId) && !TextUtils.isEmpty(platformId)) {
                                mPresenter.queryDownloadInfo(gameId, platformId);
                            }
                            // The report's source value is "5" when no category filter is set and
                            // "19" when one is.
                            if (TextUtils.isEmpty(categoryId)) {
                                ReportManager.sendAppEvent(reportEvent.setHasFrom("downlad", "downloadgame", "5"));
                            } else {
                                ReportManager.sendAppEvent(reportEvent.setHasFrom("downlad", "downloadgame", "19"));
                            }
                            ReportManager.onEvent(ClassifyActivity.this, 20, map);
                        }
                        break;
                    case R.id.rcv_essence_recharge://获取代充
                        // The bounds check uses the platformList mirror rather than the adapter
                        // data; when it fails, the tap does nothing, not even the report.
                        if (position < platformList.size()) {
                            ReportManager.onEvent(ClassifyActivity.this, 21, map);
                            // ispay 0 leads to the rebate screen (or login first) unless show_bt
                            // equals mShow_bt; any other ispay asks for discounts, but only when
                            // rechargeStatus is "1".
                            if (platformList.get(position).getIspay() == 0) {
                                if (mShow_bt.equals(platformList.get(position).getShow_bt())) {

                                } else {
                                    try {
                                        if (GuardianApplication.isLoggedIn()) {
                                            Intent intent = new Intent(ClassifyActivity.this, CommitRebateActivity.class);
                                            intent.putExtra("gameName", gameAdapter.getData().get(position).getGamename());
                                            intent.putExtra("gameId", gameAdapter.getData().get(position).getGameid());
                                            launchActivity(intent);
                                        } else {
                                            Intent loginIntent = new Intent(ClassifyActivity.this, LoginActivity.class);
                                            launchActivity(loginIntent);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }

                            } else {
                                if ("1".equals(rechargeStatus)) {
                                    if (!TextUtils.isEmpty(gameId) && !TextUtils.isEmpty(platformId)) {
                                        mPresenter.queryDiscounts(gameId, platformId);
                                    }
                                }
                            }
                        }
                        break;
                }
            }
        });

        // Binding happens after the listeners are set; the load-more listener below is attached
        // with the same recyclerView.
        gameAdapter.bindToRecyclerView(recyclerView);
        gameAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {

            @Override
            public void onLoadMoreRequested() {
                // The false flag tells the presenter this is an append; its result comes back to
                // showGames with refresh false, which adds the items and calls loadMoreComplete.
                page++;
                loadGames(false);
                LogUtils.getInstance().i("", "page==" + page);
            }
        }, recyclerView);

        // Shown by the adapter whenever its data is empty, for example after showNoMoreData with
        // nothing loaded.
        gameAdapter.setEmptyView(R.layout.rcv_empty_view);

        downloadTaskManager = new DownloadTaskManager();
        // The receiver updates the stored task for a url, then the list's progress. When more than
        // one row has the url, limit(1) keeps unique() to a single row. A zero offset or total is
        // not written, so the stored value stays. Any exception, such as no row for the url, is
        // logged, and the progress update below still runs.
        downloadReceiver = new DownloadBroadcastReceiver(this) {

            @Override
            public void onDownloadChanged(String path, String url, long offset, long total, int status) {
                try {
                    if (downloadTaskManager.getQueryBuilder().where(DownloadTaskDao.Properties.Url.eq(url)).count() > 1) {
                        downloadTask = downloadTaskManager.getQueryBuilder().where(DownloadTaskDao.Properties.Url.eq(url)).limit(1).unique();
                    } else {
                        downloadTask = downloadTaskManager.getQueryBuilder().where(DownloadTaskDao.Properties.Url.eq(url)).unique();
                    }
                    if (offset != 0) downloadTask.setOffset(offset);
                    if (total != 0) downloadTask.setTotal(total);
                    downloadTask.setStatus(status);
                    downloadTaskManager.insertOrReplace(downloadTask);
                } catch (Exception e) {
                    LogUtils.d(TAG, "eee" + e.getMessage());
                }
                gameAdapter.updateProgress(url, offset, total);
            }
        };
        // Registered for the activity's lifetime; onDestroy unregisters it and clears the field.
        downloadReceiver.register();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clears any pending flag left over from the previous visit.
        toDownloadPending = false;
        // The share icon follows the same test as the share click: sub-channel 0 with
        // rechargeStatus "1" shows share_02 and leads to the profit-share screen.
        if (Constant.subChannelId == 0 && "1".equals(rechargeStatus)) {
            mImageView.setImageResource(R.drawable.share_02);
        } else {
            mImageView.setImageResource(R.drawable.share_01);
        }
    }

    private DownloadBroadcastReceiver downloadReceiver;

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        // After the default back handling, MainActivity is started first when it is not already in
        // the task, so leaving this screen lands on the main screen rather than closing the app.
        if (AppParamsUtils.isExistMainActivity(this, MainActivity.class)) {
            this.finish();
        } else {
            launchActivity(new Intent(this, MainActivity.class));
            this.finish();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Dismissing here also runs the pop-up's dismiss listener, which restores full window
        // alpha.
        if (downloadPopupWindow != null && downloadPopupWindow.isShowing()) {
            downloadPopupWindow.dismiss();
            toDownloadPending = false;
        }
    }

    @Override
    public void onDestroy() {
        // Cancels the download listener registered for each url of the last download pop-up before
        // the receiver is unregistered and the base class is destroyed.
        if (downloadPopupAdapter != null && downloadRecyclerView != null) {
            for (DownloadInfoResult.DownloadInfo info : downloadPopupAdapter.getData()) {
                YPDownLoadManager.getInstance(AppHelper.getApplication()).cancelListener(info.getDownload_url());
            }
        }
        if (null != downloadReceiver) {
            downloadReceiver.unregister();
            downloadReceiver = null;
        }
        super.onDestroy();
    }

    @Override
    public void showMessage(@NonNull String message) {
        // A null message throws here instead of reaching the toast.
        Preconditions.checkNotNull(message);
        Toasty.info(getApplicationContext(), message).show();
    }

    @Override
    public void launchActivity(@NonNull Intent intent) {
        Preconditions.checkNotNull(intent);
        startActivity(intent);
    }

    @Override
    public void killMyself() {
        finish();
    }

    @OnClick({R.id.game_category_layout, R.id.game_service_layout, R.id.iv_share, R.id.btn_public_edit_search, R.id.public_topbar_search_layout})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.game_category_layout:
                // Reports the filter tap with source "5" or "19" by categoryId. With no categories
                // yet it only requests them; showCategories fills the list but does not open the
                // pop-up, so the user taps again.
                ReportManager.sendAppEvent(reportEvent.setHasFrom("gamefilter", "filtgame", TextUtils.isEmpty(categoryId) ? "5" : "19"));
                if (categories.size() > 0) {
                    showCategoryPopup(mTopLayout);
                } else {
                    mPresenter.loadCategories();
                }
                break;
            case R.id.game_service_layout:
                ReportManager.onEvent(this, 23);
                showServicePopup(mTopLayout);
                break;
            case R.id.public_topbar_search_layout:
            case R.id.btn_public_edit_search:
                ReportManager.onEvent(ClassifyActivity.this, 25);
                Intent jumpIntent = new Intent(ClassifyActivity.this, SearchActivity.class);
                startActivity(jumpIntent);
                break;
            case R.id.iv_share:
                ReportManager.onEvent(this, 24);
                // Not logged in leads to login; logged in with sub-channel 0 and rechargeStatus
                // "1" opens the profit-share screen; otherwise the presenter fetches a share link
                // and answers through showSharePopup.
                if (GuardianApplication.isLoggedIn()) {
                    LogUtils.getInstance().d("id==", Constant.subChannelId + ",mRechargeStatus==" + rechargeStatus);
                    if (Constant.subChannelId == 0 && "1".equals(rechargeStatus)) {
                        Intent intent = new Intent(this, ShareProfitActivity.class);
                        putSourcePageId(intent, sourcePageId);
                        launchActivity(intent);
                    } else {
                        mPresenter.shareGame();
                    }
                } else {
                    Intent intent = new Intent(this, LoginActivity.class);
                    launchActivity(intent);
                }
                break;
        }
    }

    /**
     * 分类选择显示
     */
    private void showCategoryPopup(View parent) {
        // Built only the first time; later openings reuse the window, adapter and checkbox states.
        if (null == categoryPopupWindow) {
            View view = LayoutInflater.from(this).inflate(R.layout.popup_game_category, null);
            RecyclerView recyclerView = view.findViewById(R.id.game_pop_category_recyclerview);

            categoryConfirmView = view.findViewById(R.id.game_pop_category_btn);

            categoryAdapter = new CategoryAdapter(categories);

            recyclerView.setLayoutManager(new GridLayoutManager(this, 4));
            recyclerView.setAdapter(categoryAdapter);

            categoryAdapter.setOnItemClickListener(new DefaultAdapter.OnRecyclerViewItemClickListener() {

                @Override
                public void onItemClick(View view, int viewType, Object data, int position) {
                    // The clicked view is cast to CheckBox, so every category item view must be
                    // one. Unchecking removes the first equal id and name, e.g. ids ["3","7"] lose
                    // "3" and become ["7"].
                    boolean checked = ((CheckBox) view).isChecked();
                    if (checked) {
                        selectedCategoryNames.add(((CategoryResult.DataBean) data).getCategory_name());
                        selectedCategoryIds.add(((CategoryResult.DataBean) data).getId());
                    } else {
                        selectedCategoryIds.remove(((CategoryResult.DataBean) data).getId());
                        selectedCategoryNames.remove(((CategoryResult.DataBean) data).getCategory_name());
                    }
                }
            });

            categoryPopupWindow = new PopupWindow(view,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, true);  //设置弹窗
        }


        // Confirm rebuilds categoryId from the selected ids, e.g. ["3","7"] gives "3,7"; no
        // selection gives "" (no category filter) and resets the label to its default text.
        categoryConfirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //设置游戏分类ID
                categoryId = "";
                if (selectedCategoryIds.size() > 0) {
                    for (String id : selectedCategoryIds.toArray(new String[1])) {
                        categoryId = TextUtils.isEmpty(categoryId) ? id : categoryId + "," + id;
                    }
                }

                LogUtils.getInstance().d("mCategoryID==", categoryId + " ");

                int selectedSize = selectedCategoryNames.size();
                if (selectedSize > 0) {
                    // The label shows only the last selected name: picking A then B shows B.
                    mCategoryTv.setText(selectedCategoryNames.get(selectedSize - 1).toString());
                } else {
                    mCategoryTv.setText("游戏分类");
                    selectedCategoryIds.clear();
                    selectedCategoryNames.clear();
                }
                // Restarts from page 1 with the new filter; the mirror list is cleared right away
                // while the refreshed page arrives later through showGames.
                page = 1;
                loadGames(true);
                platformList.clear();
                categoryPopupWindow.dismiss();
            }
        });

        // The background drawable together with outside-touchable lets a tap outside close the
        // window; the activity is dimmed to half alpha until the dismiss listener restores 1.0.
        categoryPopupWindow.setTouchable(true);
        categoryPopupWindow.setOutsideTouchable(true);
        categoryPopupWindow.setFocusable(true);
        categoryPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        WindowUtils.setBackgroundAlpha(ClassifyActivity.this, 0.5f);

        categoryPopupWindow.showAtLocation(parent, Gravity.TOP, 0, 0);
        categoryPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowUtils.setBackgroundAlpha(ClassifyActivity.this, 1.0f);
            }
        });
    }

    /**
     * 开服时间选择显示
     */
    private void showServicePopup(View parent) {
        // Built on first use; the radio buttons and confirm view found here are kept in fields for
        // later openings.
        if (null == servicePopupWindow) {
            View view = LayoutInflater.from(this).inflate(R.layout.popup_game_service_time, null);
            todayRadio = view.findViewById(R.id.game_pop_service_today_btn);
            tomorrowRadio = view.findViewById(R.id.game_pop_service_tomorrow_btn);
            historyRadio = view.findViewById(R.id.game_pop_service_history_btn);
            serviceConfirmView = view.findViewById(R.id.game_pop_service_btn);
            otherRadio = view.findViewById(R.id.game_pop_service_other_btn);
            servicePopupWindow = new PopupWindow(view,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, true);  //设置弹窗

        }
        // All four buttons are cleared and then the one matching serviceId is checked; an id
        // outside "0" to "3" leaves none checked. The listeners act only when their button becomes
        // checked, so clearing does not change serviceId.
        otherRadio.setChecked(false);
        todayRadio.setChecked(false);
        tomorrowRadio.setChecked(false);
        historyRadio.setChecked(false);
        if (serviceId.equals("0")) {
            otherRadio.setChecked(true);
        } else if (serviceId.equals("1")) {
            todayRadio.setChecked(true);
        } else if (serviceId.equals("2")) {
            tomorrowRadio.setChecked(true);
        } else if (serviceId.equals("3")) {
            historyRadio.setChecked(true);
        }

        // Each listener writes serviceName and serviceId as soon as its button is selected;
        // confirm then applies them to the label and reloads.
        todayRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (todayRadio.isChecked()) {
                    serviceName = "今日开服";
                    serviceId = "1";
                }
            }
        });
        tomorrowRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (tomorrowRadio.isChecked()) {
                    serviceName = "即将开服";
                    serviceId = "2";
                }
            }
        });
        historyRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (historyRadio.isChecked()) {
                    serviceName = "历史开服";
                    serviceId = "3";
                }
            }
        });
        otherRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (otherRadio.isChecked()) {
                    serviceName = "不限开服";
                    serviceId = "0";
                }
            }
        });

        serviceConfirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Applies the chosen label, restarts paging at page 1 and reloads with the new
                // serviceId.
                mServiceTv.setText(serviceName);
                page = 1;
                loadGames(true);
                platformList.clear();
                LogUtils.getInstance().d("id==", serviceId + " ");
                servicePopupWindow.dismiss();
            }
        });

        servicePopupWindow.setTouchable(true);
        servicePopupWindow.setOutsideTouchable(true);
        servicePopupWindow.setFocusable(true);


        servicePopupWindow.setBackgroundDrawable(new BitmapDrawable());
        WindowUtils.setBackgroundAlpha(ClassifyActivity.this, 0.5f);
        servicePopupWindow.showAtLocation(parent, Gravity.TOP, 0, 0);
        servicePopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowUtils.setBackgroundAlpha(ClassifyActivity.this, 1.0f);
            }
        });
    }

    @Override
    public void showPlatforms(List<Platform> platforms) {
        // Builds the id-to-platform map used by the download and discount adapters and for the
        // platform name passed to the payment screen; a repeated id keeps the last platform, and
        // an empty list leaves the map as it was.
        LogUtils.getInstance().i("", "平台数量：========" + platforms.size());
        if (platforms.size() > 0) {
            for (Platform platform : platforms) {
                mPlatformMap.put(platform.getId(), platform);
            }
        }
    }

    @Override
    public void showGames(List<PlatformGameResult.PlatformData.GameMessage> gameList, boolean refresh) {
        // An empty page returns here, before the spinner is stopped or the adapter is touched.
        if (null == refreshLayout || gameList.size() <= 0 || gameList == null) {
            return;
        }
        refreshLayout.setRefreshing(false);

        // A refresh replaces the adapter data and re-enables load-more, which showNetworkError may
        // have turned off; an append adds the items and ends the load-more state.
        if (refresh) {
            platformList.clear();
            gameAdapter.setNewData(gameList);
            gameAdapter.setEnableLoadMore(true);
        } else {
            gameAdapter.addData(gameList);
            gameAdapter.loadMoreComplete();
        }
        // The mirror grows with each page: a first page of 20 gives 20, and a second page of 20
        // gives 40.
        platformList.addAll(gameList);
    }

    @Override
    public void showCategories(List<CategoryResult.DataBean> data) {
        // Categories are replaced only when the answer is non-empty. The label takes the first
        // name whose id equals categoryId exactly, so a joined filter such as "3,7" matches none
        // and leaves the label as it is.
        if (data.size() > 0) {
            categories.clear();
            categories.addAll(data);
            for (CategoryResult.DataBean dataBean : categories) {
                Log.e("xxx", dataBean.getId() + "-" + dataBean.getCategory_name());
                if (dataBean.getId().equals(categoryId)) {
                    Log.e("xx", "设置");
                    mCategoryTv.setText(dataBean.getCategory_name());
                    break;
                }
            }
        }
    }

    @Override
    public void showNoMoreData() {
        LogUtils.getInstance().i("", "platformList:===" + platformList.size());
        refreshLayout.setRefreshing(false);
        // With games loaded it only marks the end of loading; with none it hands the adapter the
        // empty mirror so the empty view appears, clears the list's child views and marks the end.
        if (platformList.size() > 0) {
            gameAdapter.loadMoreEnd();
            gameAdapter.notifyDataSetChanged();
        } else {
            LogUtils.getInstance().i("", "showNoMore======mGameAdapter");
            gameAdapter.setNewData(platformList);
            recyclerView.removeAllViews();
            gameAdapter.loadMoreEnd();
            gameAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Sends the channel id, serviceId, categoryId and page, all as strings, plus the clear flag;
     * e.g. page 2, service "1", categories "3,7" sends ("<channel>", "1", "3,7", "2", false).
     */
    private void loadGames(boolean clear) {
        LogUtils.getInstance().i("", "refreshGame:===page==" + page + ",mServiceIDs==" + serviceId + ",mCategoryIDs==" + categoryId+",isRefresh=="+clear);
        mPresenter.loadGames("" + AppHelper.getChannelId(), serviceId, categoryId, page + "", clear);
    }

    @Override
    public void showNetworkError() {
        // Stops the refresh spinner and, if a load-more was running, turns load-more off; the next
        // successful refresh turns it back on in showGames.
        if (refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }

        if (gameAdapter.isLoading()) {
            gameAdapter.setEnableLoadMore(false);
        }
        showMessage("网络异常");
    }

    @Override
    public void showError(String errorMsg) {
        Toasty.error(getApplicationContext(), errorMsg).show();
    }

    @Override
    public void showDownloadInfo(final List<DownloadInfoResult.DownloadInfo> downloadInfos) {
        // Any download pop-up still showing is closed before the new answer is handled.
        if (downloadPopupWindow != null && downloadPopupWindow.isShowing()) {
            downloadPopupWindow.dismiss();
        }

        if (downloadInfos.size() <= 0 || downloadInfos == null) {
            showMessage("暂无下载，请联系客服");
            return;
        }
        // Games whose device is 4 get no pop-up: the first entry's url and the tapped game's icon
        // are saved as a download record, and a loading dialog is shown only when that url is
        // empty.
        if (clickedGame.getDevice() == 4) {
            if (TextUtils.isEmpty(downloadInfos.get(0).getDownload_url())) {
                LoadingDialog.showDialog(this, "");
            }
            AppHelper.saveDownloadRecord(this, downloadInfos.get(0).getDownload_url(), clickedGame.getGameicon(), downloadInfos);
            return;
        }
        // For other games a new pop-up and adapter are built on each answer.
        downloadPopupView = LayoutInflater.from(this).inflate(R.layout.channel_game_popup, null);
        downloadRecyclerView = downloadPopupView.findViewById(R.id.rcv_popup);

        downloadImageView = downloadPopupView.findViewById(R.id.img_popup);

        RelativeLayout tipsLayout = downloadPopupView.findViewById(R.id.rl_download_tips);

        tipsLayout.setVisibility(View.VISIBLE);

        ViewGroup.LayoutParams layoutParams = downloadRecyclerView.getLayoutParams();
        // More than five entries fix the list height at 400 dp, converted to pixels for the
        // screen's density; five or fewer keep the layout's own height.
        if (downloadInfos.size() > 5) {
            layoutParams.height = ScreenTools.dip2px(this, 400);
            downloadRecyclerView.setLayoutParams(layoutParams);
        }

        // The adapter receives the gameId, gameIcon and platformId stored at tap time along with
        // the platform map and rechargeStatus.
        downloadPopupAdapter = new DownloadPopupAdapter(this, R.layout.popup_item_download, downloadInfos, gameId, mPlatformMap, gameIcon, platformId, rechargeStatus);

        downloadPopupAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {

                    // Asks for the game account using the entry's pfgameid and gaid as strings and
                    // closes the pop-up; the answer arrives in showGameAccount.
                    case R.id.btn_item_account:
                        DownloadInfoResult.DownloadInfo dataBean = downloadPopupAdapter.getData().get(position);
                        mPresenter.queryGameAccount(dataBean.getPfgameid() + "", dataBean.getGaid() + "");
                        if (downloadPopupWindow.isShowing()) {
                            downloadPopupWindow.dismiss();
                        }
                        break;
                    case R.id.progress_bar_download_item:
                        // Only an entry with status 2 reacts to a progress-bar tap: the pop-up
                        // closes and the no-download prompt opens.
                        if (downloadInfos.get(position).getStatus() == 2) {
                            if (downloadPopupWindow.isShowing()) {
                                downloadPopupWindow.dismiss();
                            }
                            showNoneDownloadPopup();
                        }
                        break;
                    case R.id.layout_download_activity://最高返利
                        try {
                            // The rebate string is parsed as a ratio and scaled to a percent, e.g.
                            // "0.3" gives "30"; a rebate that cannot be parsed is caught and
                            // logged and no page is opened.
                            float rebateRatio = Float.valueOf(downloadInfos.get(position).getRebate());
                            String rebate = percentFormat.format(rebateRatio * 100);
                            Intent intent = new Intent(ClassifyActivity.this, WebActivity.class);
                            String url = "https://app.gamestore.example/Index/index/activity?gamename=" + gameName + "&profit=" + rebate;
                            intent.putExtra("url", url);
                            startActivity(intent);
                        } catch (Exception e) {
                            LogUtils.d("", "获取比例异常");
                        }
                        break;
                }
            }
        });
        downloadRecyclerView.setAdapter(downloadPopupAdapter);
        downloadRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Full-width window at the bottom with the slide animation; the activity is dimmed until
        // dismissal.
        downloadPopupWindow = new PopupWindow(downloadPopupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        downloadPopupWindow.setAnimationStyle(R.style.Animation);
        downloadPopupWindow.setTouchable(true);
        downloadPopupWindow.setOutsideTouchable(true);
        downloadPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        downloadPopupWindow.showAtLocation(mTopLayout, Gravity.BOTTOM, 0, 0);
        WindowUtils.setBackgroundAlpha(ClassifyActivity.this, 0.5f);
        downloadPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowUtils.setBackgroundAlpha(ClassifyActivity.this, 1.0f);
            }
        });

    }

    /**
     * 游戏领取礼包事件
     *
     * @param getGiftEvent
     */
    @Subscriber(mode = ThreadMode.MAIN, tag = "get_game_gift")
    public void getGameGift(GameGiftEvent getGiftEvent) {
        // The dialog appears only once per installation: the "first_download" flag is written
        // before it is shown. Any dialog answer closes it and queries download info again for the
        // last tapped gameId.
        if (!SpUtils.getBoolean(this, "first_download")) {

            SpUtils.putBoolean(this, "first_download", true);

            giftDialog = new ConfirmDialog(ClassifyActivity.this, R.style.AlertDialog, new ConfirmDialog.ConfirmListener() {
                @Override
                public void onClick(Dialog dialog, boolean confirm) {
                    giftDialog.dismiss();
                    if (mPresenter != null && !TextUtils.isEmpty(gameId) && !TextUtils.isEmpty(platformId)) {
                        mPresenter.queryDownloadInfo(gameId, platformId);
                    }
                }
            });
            giftDialog.show();
        }
    }

    @Subscriber(mode = ThreadMode.MAIN, tag = "to_download_activity")
    public void onReceive(String hasPending) {
        // Only raises the flag; onResume and onPause lower it again.
        toDownloadPending = true;
    }


    /**
     * 展示打折详情
     *
     * @param discounts 打折平台列表
     */
    @Override
    public void showDiscounts(List<DiscountResult.Discount> discounts) {

        // Any discount pop-up still showing is closed before the new answer is handled.
        if (discountPopupWindow != null && discountPopupWindow.isShowing()) {
            discountPopupWindow.dismiss();
        }

        if (discounts.size() <= 0 || discounts == null) {
            showError("没有折扣信息");
            return;
        }

        discountPopupView = LayoutInflater.from(this).inflate(R.layout.channel_game_popup, null);
        discountRecyclerView = discountPopupView.findViewById(R.id.rcv_popup);
        discountImageView = discountPopupView.findViewById(R.id.img_popup);

        RelativeLayout tipsLayout = discountPopupView.findViewById(R.id.rl_download_tips);
        TextView tv_tips1 = discountPopupView.findViewById(R.id.tv_channel_game_tips1);
        TextView tv_tips2 = discountPopupView.findViewById(R.id.tv_channel_game_tips2);
        tv_tips1.setText("选择充值游戏的平台");

        tipsLayout.setVisibility(View.VISIBLE);
        tv_tips2.setVisibility(View.GONE);

        // The pay background image is shown only on the first discount pop-up, tracked by the
        // "first_discount" preference.
        if (!SpUtils.getBoolean(this, "first_discount")) {
            discountImageView.setImageResource(R.drawable.game_pop_pay_bg);
            SpUtils.putBoolean(this, "first_discount", true);
        }

        // A new adapter per answer, using the icon and name stored at tap time, the platform map
        // and rechargeStatus.
        discountPopupAdapter = new DiscountAdapter(this, R.layout.popup_item_discount, discounts, mPlatformMap, gameIcon, gameName, rechargeStatus);
        discountPopupAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

                // The payment screen lives in the "com.dalsalor.pay" plugin; when it is not loaded
                // yet, a toast asks the user to retry and loading is started, so the tap itself
                // opens nothing.
                if (UpingPluginManager.getInstance(ClassifyActivity.this).isPluginLoad("com.dalsalor.pay")) {
                    Intent intent = new Intent();
                    ComponentName cn = new ComponentName("com.dalsalor.pay", "com.dalsalor.pay.check.CheckGameActivity");
                    intent.setComponent(cn);

                    DiscountResult.Discount discount = (DiscountResult.Discount) adapter.getData().get(position);
                    intent.putExtra("gameId", discount.getGameid());
                    intent.putExtra("pid", discount.getPlatformid());
                    // A platform id missing from the map sends an empty platform name.
                    if (mPlatformMap != null && mPlatformMap.get(discount.getPlatformid()) != null) {
                        intent.putExtra("platformName", mPlatformMap.get(discount.getPlatformid()).getName());
                    } else {
                        intent.putExtra("platformName", "");
                    }
                    intent.putExtra("gameIcon", gameIcon);
                    intent.putExtra("gameName", discount.getGamename());
                    intent.putExtra("firstDiscount", discount.getFrist_discount());
                    intent.putExtra("refillDiscount", discount.getRefill_discount());

                    // Without a category filter the inherited source page id is used when present,
                    // otherwise "5"; with a filter "19" is used. The same value is both put on the
                    // intent and reported.
                    if (TextUtils.isEmpty(categoryId)) {
                        if(!TextUtils.isEmpty(sourcePageId)){
                            putSourcePageId(intent, sourcePageId);
                            ReportManager.sendAppEvent(reportEvent.setHasFrom("recharge", "enter", sourcePageId));
                        }else{
                            putSourcePageId(intent, "5");
                            ReportManager.sendAppEvent(reportEvent.setHasFrom("recharge", "enter", "5"));
                        }

                    } else {
                        ReportManager.sendAppEvent(reportEvent.setHasFrom("recharge", "enter", "19"));
                        putSourcePageId(intent, "19");
                    }
                    startActivity(intent);
                } else {
                    Toasty.info(ClassifyActivity.this, "正在加载，请重试").show();
                    UpingPluginManager.getInstance(ClassifyActivity.this).loadPlugin("com.dalsalor.pay");
                }

            }
        });
        discountRecyclerView.setAdapter(discountPopupAdapter);
        discountRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        discountPopupWindow = new PopupWindow(discountPopupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        discountPopupWindow.setAnimationStyle(R.style.Animation);
        discountPopupWindow.setTouchable(true);
        discountPopupWindow.setOutsideTouchable(true);
        discountPopupWindow.setBackgroundDrawable(new BitmapDrawable());

        discountPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowUtils.setBackgroundAlpha(ClassifyActivity.this, 1.0f);
            }
        });

        WindowUtils.setBackgroundAlpha(ClassifyActivity.this, 0.5f);

        discountPopupWindow.showAtLocation(mTopLayout, Gravity.BOTTOM, 0, 0);
    }

    @Override
    public void setUserService(UserServiceResult.DataBean result) {
        // Stored for the no-download pop-up's customer-service button.
        userService = result;
    }

    /**
     * 游戏小号信息的提示框
     *
     * @param result
     */
    @Override
    public void showGameAccount(GameAccountResult result) {
        // A null result is ignored; a non-null one is expected to carry data, since its account,
        // password and remark are read directly.
        if (result == null) {
            return;
        }
        accountPopupView = LayoutInflater.from(this).inflate(R.layout.popup_game_account, null);
        TextView btnEnsure = accountPopupView.findViewById(R.id.btn_ensure);
        TextView tvAccount = accountPopupView.findViewById(R.id.tv_account);
        TextView tvPassword = accountPopupView.findViewById(R.id.tv_password);
        TextView tvRemark = accountPopupView.findViewById(R.id.tv_remark);

        tvAccount.setText("账号 ：" + result.getData().getAccount());
        tvPassword.setText("密码 ：" + result.getData().getPassword());
        // An empty remark hides its text view instead of showing a blank line.
        if (TextUtils.isEmpty(result.getData().getRemark())) {
            tvRemark.setVisibility(View.GONE);
        } else {
            tvRemark.setText(result.getData().getRemark());
        }

        btnEnsure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                accountPopupWindow.dismiss();
            }
        });
        // The window is 80 % of the window width, e.g. 1080 px gives 864 px.
        int menuWidth = (int) (ScreenTools.getWindowsWidth(ClassifyActivity.this) * 0.8);
        accountPopupWindow = new PopupWindow(accountPopupView, menuWidth, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        accountPopupWindow.setAnimationStyle(R.style.LeftAnimation);
        accountPopupWindow.setTouchable(true);
        accountPopupWindow.setOutsideTouchable(true);
        accountPopupWindow.setBackgroundDrawable(new BitmapDrawable());

        accountPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowUtils.setBackgroundAlpha(ClassifyActivity.this, 1.0f);
            }
        });

        WindowUtils.setBackgroundAlpha(ClassifyActivity.this, 0.5f);

        accountPopupWindow.showAtLocation(mTopLayout, Gravity.CENTER, 0, 0);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }

    /**
     * 下拉刷新
     */
    @Override
    public void onRefresh() {
        // Pull-to-refresh keeps the current service and category filters and reloads from page 1.
        page = 1;
        loadGames(true);
    }

    /**
     * 暂无下载时的提示框，可联系客服
     */
    private void showNoneDownloadPopup() {
        // Inflated anew each time; the customer-service button opens the stored service info, or,
        // while none is stored, requests it and shows a failure toast so the user can tap again
        // once it arrives.
        View view = LayoutInflater.from(this).inflate(R.layout.popup_none_download, null);
        TextView cancelView = view.findViewById(R.id.pop_download_cancel_tv);
        TextView serviceView = view.findViewById(R.id.pop_download_service_tv);

        final PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);

        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        WindowUtils.setBackgroundAlpha(ClassifyActivity.this, 0.5f);
        popupWindow.showAtLocation(mTopLayout, Gravity.CENTER, 0, 0);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowUtils.setBackgroundAlpha(ClassifyActivity.this, 1.0f);
            }
        });

        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        serviceView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                if (userService != null) {
                    CustomerServiceHelper.getInstance().showCustomerService(ClassifyActivity.this, userService);
                } else {
                    mPresenter.loadUserService();
                    Toast.makeText(ClassifyActivity.this.getApplicationContext(), "获取数据失败", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * 分享
     */
    @Override
    public void showSharePopup(BaseResult result) {
        // Any share pop-up still showing is closed before a new one is built for this link.
        if (sharePopupWindow != null && sharePopupWindow.isShowing()) {
            sharePopupWindow.dismiss();
        }

        sharePopupView = LayoutInflater.from(this).inflate(R.layout.popup_shared, null); //自定义布局
          // These parameters are shared by the QQ and QZone buttons: title from the app label,
          // text chosen by rechargeStatus, and the link from result as title url. The WeChat and
          // Moments buttons build their own.
          final cn.sharesdk.framework.Platform.ShareParams sp = new cn.sharesdk.framework.Platform.ShareParams();
          String appName = "";
        // When the label cannot be read or is empty, a fixed app name is used instead.
        try {
            // 获取应用名称
            appName = getPackageManager().getApplicationLabel(getApplicationInfo()).toString();

            sp.setTitle(appName);
        } catch (Exception e) {
            LogUtils.d(TAG,"");
        }
        if (TextUtils.isEmpty(appName)) {
            appName = "手游折扣充值平台";
        }
        String shareText = "1".equals(rechargeStatus) ? getResources().getString(R.string.stirng_share_charge_tips) : getResources().getString(R.string.stirng_share_uncharge_tips);

        sp.setTitle(appName);
        sp.setText(shareText);
        sp.setTitleUrl(result.getData());
        ((TextView) sharePopupView.findViewById(R.id.tv_show_link)).setText(result.getData());
        sharePopupView.findViewById(R.id.tv_paste_link).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ReportManager.sendAppEvent(reportEvent.setHasFrom("Share", "cikCopyUrl", sourcePageId));
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
                    android.text.ClipboardManager cmb = (android.text.ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    cmb.setText(result.getData());
                } else {
                    android.content.ClipboardManager cmb = (android.content.ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    cmb.setPrimaryClip(ClipData.newPlainText(null, result.getData()));
                }
                Toast.makeText(ClassifyActivity.this.getApplicationContext(), "已复制到粘贴板", Toast.LENGTH_SHORT).show();
                sharePopupWindow.dismiss();
            }
        });

        // Completion, error and cancel are handled alike: QQ and QZone report shareType to the
        // presenter, while the other platforms store it under the "ShareType" preference.
        final PlatformActionListener paListener = new PlatformActionListener() {
            @Override
            public void onComplete(cn.sharesdk.framework.Platform platform, int i, HashMap<String, Object> hashMap) {
                if (platform.getName().equals(QQ.NAME) || platform.getName().equals(QZone.NAME)) {
                    mPresenter.reportShare(shareType);
                } else {
                    SpUtils.putString(ClassifyActivity.this, "ShareType", shareType);
                }
            }

            @Override
            public void onError(cn.sharesdk.framework.Platform platform, int i, Throwable throwable) {

                if (platform.getName().equals(QQ.NAME) || platform.getName().equals(QZone.NAME)) {
                    mPresenter.reportShare(shareType);
                } else {
                    SpUtils.putString(ClassifyActivity.this, "ShareType", shareType);
                }
            }

            @Override
            public void onCancel(cn.sharesdk.framework.Platform platform, int i) {
                if (platform.getName().equals(QQ.NAME) || platform.getName().equals(QZone.NAME)) {
                    mPresenter.reportShare(shareType);
                } else {
                    SpUtils.putString(ClassifyActivity.this, "ShareType", shareType);
                }
            }
        };

        //QQ
        sharePopupView.findViewById(R.id.rl_qq).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // shareType is set before share() so the listener reads the value of this button.
                shareType = "4";
                ReportManager.sendAppEvent(reportEvent.setHasFrom("Share", "QQ", sourcePageId));
                cn.sharesdk.framework.Platform qq = ShareSDK.getPlatform(QQ.NAME);
                qq.setPlatformActionListener(paListener);
                qq.share(sp);
            }
        });

        final String finalAppName = appName;
        //微信
        sharePopupView.findViewById(R.id.rl_weixin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareType = "4";
                ReportManager.sendAppEvent(reportEvent.setHasFrom("Share", "wechat", sourcePageId));
                // WeChat shares use the link as text, title url, site, site url and url, with the
                // app name as title.
                cn.sharesdk.framework.Platform.ShareParams sp = new cn.sharesdk.framework.Platform.ShareParams();
                sp.setTitle(finalAppName);
                sp.setText(result.getData());
                sp.setTitleUrl(result.getData());
                sp.setSite(result.getData());
                sp.setSiteUrl(result.getData());
                sp.setUrl(result.getData());
                cn.sharesdk.framework.Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
                wechat.setPlatformActionListener(paListener);
                wechat.share(sp);
            }
        });
        //朋友圈
        sharePopupView.findViewById(R.id.rl_pyq).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                shareType = "3";
                ReportManager.sendAppEvent(reportEvent.setHasFrom("Share", "WMoments", sourcePageId));

                cn.sharesdk.framework.Platform.ShareParams sp = new cn.sharesdk.framework.Platform.ShareParams();
                sp.setTitle(finalAppName);
                sp.setText(result.getData());
                sp.setTitleUrl(result.getData());
                sp.setSite(result.getData());
                sp.setSiteUrl(result.getData());
                sp.setUrl(result.getData());

                cn.sharesdk.framework.Platform wechatMoments = ShareSDK.getPlatform(WechatMoments.NAME);
                wechatMoments.setPlatformActionListener(paListener);
                wechatMoments.SSOSetting(false);
                // The resource is decoded on every tap, though it is only written when the share
                // file is missing.
                Bitmap bm = BitmapFactory.decodeResource(getResources(),
                        R.mipmap.guid_view4);
                File sdCardDir = Environment.getExternalStorageDirectory();//获取SDCard目录
                File f = new File(sdCardDir, "share" + AppHelper.getChannelId() + ".png");
                // The image file is written only once per channel id, then reused. saveBitmap runs on
                // the UI thread before sharing; after a failed write there is no file, and nothing
                // is shared.
                if (!f.exists()) {
                    Toast.makeText(getApplicationContext(), "正在生成分享，请稍后", Toast.LENGTH_SHORT).show();

                    saveBitmap(bm);
                    if (!f.exists()) {
                        return;
                    }
                }

                sp.setImagePath(f.getAbsolutePath());
                sp.setShareType(4);
                wechatMoments.share(sp);
            }
        });
        //空间
        sharePopupView.findViewById(R.id.rl_kj).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ReportManager.sendAppEvent(reportEvent.setHasFrom("Share", "Qzone", sourcePageId));
                shareType = "3";
                cn.sharesdk.framework.Platform qzone = ShareSDK.getPlatform(QZone.NAME);
                qzone.setPlatformActionListener(paListener);
                qzone.share(sp);
            }
        });

        // Full-width window at the bottom of the game list; the activity is dimmed until
        // dismissal.
        sharePopupWindow = new PopupWindow(sharePopupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        sharePopupWindow.setAnimationStyle(R.style.Animation);
        sharePopupWindow.setTouchable(true);
        sharePopupWindow.setOutsideTouchable(true);
        sharePopupWindow.setBackgroundDrawable(new BitmapDrawable());
        sharePopupWindow.showAtLocation(recyclerView, Gravity.BOTTOM, 0, 0);
        WindowUtils.setBackgroundAlpha(ClassifyActivity.this, 0.5f);
        sharePopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowUtils.setBackgroundAlpha(ClassifyActivity.this, 1.0f);
            }
        });
    }

    /**
     * Writes to external storage as share<channelId>.png with PNG bytes. On failure it only prints
     * the stack trace and leaves no file.
     */
    protected void saveBitmap(Bitmap bitmap) {
        // f is declared outside the try so the catch block can delete it; try-with-resources
        // closes the stream before the catch runs. PNG is lossless, so the quality of 100 has no
        // effect.
        File f = null;
        try {
            File sdCardDir = Environment.getExternalStorageDirectory();//获取SDCard目录
            f = new File(sdCardDir, "share" + AppHelper.getChannelId() + ".png");

            try (FileOutputStream out = new FileOutputStream(f)) {

                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);

                out.flush();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // A partial file would be reused by the exists check of every later share.
            if (f != null) {
                f.delete();
            }
        }
    }

    @Override
    public void showInfoMessage(String info) {
        Toasty.info(getApplicationContext(), info).show();
    }

    /**
     * 打开H5游戏
     *
     * @param downloadTask
     */
    @Subscriber(mode = ThreadMode.MAIN, tag = "get_h5_game_url")
    public void getH5GameUrl(DownloadTask downloadTask) {
        try {
            // Closes the loading dialog left by showDownloadInfo or showGameLoading before the H5
            // game screen opens with the task's url and game id.
            if (LoadingDialog.isDialogShowing())
                LoadingDialog.closeDialog();
        } catch (Exception e) {
            e.printStackTrace();
        }
        LogUtils.d(TAG, "message==" + downloadTask);
        Intent h5Intent = new Intent(this, H5GameActivity.class);
        h5Intent.putExtra("url", downloadTask.getUrl());
        h5Intent.putExtra("gameId", downloadTask.getGameId());
        startActivity(h5Intent);
    }

    /**
     * 显示游戏加载框
     */
    @Subscriber(mode = ThreadMode.MAIN, tag = "show_game_loading")
    public void showGameLoading(String s) {
        LogUtils.d(TAG, "showGameLoading--------------");

        // The subscriber already runs on the main thread, so runOnUiThread runs the dialog code at
        // once.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LoadingDialog.showDialog(ClassifyActivity.this, "");
            }
        });
    }

    /**
     * 关闭游戏加载框并显示提示
     */
    @Subscriber(mode = ThreadMode.MAIN, tag = "network_close_dialog")
    public void closeGameLoading(final String msg) {
        LogUtils.d(TAG, "closeGameLoading--------------");
        // Both the loading and the message dialogs are closed first, so only the new message is
        // shown; a failure while closing is printed and the message still appears.
        try {
            if (LoadingDialog.isDialogShowing()) {
                LoadingDialog.closeDialog();
            }
            if (MessageDialog.isDialogShowing()) {
                MessageDialog.closeDialog();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                MessageDialog.showDialog(ClassifyActivity.this, msg);
            }
        });
    }

}
