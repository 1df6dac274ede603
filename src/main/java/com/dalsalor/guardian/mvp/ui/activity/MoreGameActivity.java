/*
 * Shows a pull-to-refresh, paged list of games for the list key passed in the Intent, and turns
 * taps on its rows into download, rebate, discount and detail actions. Requests go out through the
 * injected presenter, which answers through the view callbacks here (showGames, showDownloadInfo,
 * showDiscounts, showGameAccount, and others), and each callback builds a popup or updates the
 * list. The row most recently tapped sets gameId, gameName, gameIcon and clickedPosition, and the
 * later callbacks read those fields. A download broadcast receiver writes progress into the local
 * DownloadTask table and into the list, and event bus subscribers open H5 games and manage loading
 * dialogs and the one-time gift prompt.
 */
package com.dalsalor.guardian.mvp.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import cn.jzvd.JZVideoPlayer;

import com.dalsalor.common.db.dao.DownloadTaskDao;
import com.dalsalor.common.db.entity.DownloadTask;
import com.dalsalor.common.db.entity.Platform;
import com.dalsalor.common.db.manager.DownloadTaskManager;
import com.dalsalor.common.download.YPDownLoadManager;
import com.dalsalor.common.monitor.ReportManager;
import com.dalsalor.common.plugin.UpingPluginManager;
import com.dalsalor.common.utils.AppParamsUtils;
import com.dalsalor.common.utils.LogUtils;
import com.dalsalor.common.utils.ScreenTools;
import com.dalsalor.common.utils.SpUtils;
import com.dalsalor.common.utils.StatusBarCompat;
import com.dalsalor.guardian.BaseActivity;
import com.dalsalor.guardian.R;
import com.dalsalor.guardian.di.component.DaggerMoreGameComponent;
import com.dalsalor.guardian.di.module.MoreGameModule;
import com.dalsalor.guardian.app.DownloadBroadcastReceiver;
import com.dalsalor.guardian.app.GuardianApplication;
import com.dalsalor.guardian.app.utils.AppHelper;
import com.dalsalor.guardian.app.utils.WindowUtils;
import com.dalsalor.guardian.mvp.contract.GameListContract;
import com.dalsalor.guardian.mvp.model.GameGiftEvent;
import com.dalsalor.guardian.mvp.model.entity.DiscountResult;
import com.dalsalor.guardian.mvp.model.entity.DownloadInfoResult;
import com.dalsalor.guardian.mvp.model.entity.GameAccountResult;
import com.dalsalor.guardian.mvp.model.entity.MoreGameEntity;
import com.dalsalor.guardian.mvp.model.entity.MoreGameResult;
import com.dalsalor.guardian.mvp.model.entity.UserServiceResult;
import com.dalsalor.guardian.mvp.presenter.MoreGamePresenter;
import com.dalsalor.guardian.mvp.ui.dialog.ConfirmDialog;
import com.dalsalor.guardian.mvp.ui.dialog.CustomerServiceHelper;
import com.dalsalor.guardian.mvp.ui.dialog.LoadingDialog;
import com.dalsalor.guardian.mvp.ui.dialog.MessageDialog;
import com.dalsalor.guardian.mvp.ui.adapter.DiscountAdapter;
import com.dalsalor.guardian.mvp.ui.adapter.DownloadPopupAdapter;
import com.dalsalor.guardian.mvp.ui.adapter.MoreGameAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jess.arms.di.component.AppComponent;
import com.jess.arms.widget.imageloader.glide.GlideImageConfig;

import es.dmoral.toasty.Toasty;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;
import com.jess.arms.utils.Preconditions;
import com.jess.arms.base.BaseApplication;

/**
 * 更多游戏 活动游戏
 */
public class MoreGameActivity extends BaseActivity<MoreGamePresenter>
        implements SwipeRefreshLayout.OnRefreshListener, GameListContract.GameListView {

    @BindView(R.id.top_back_btn)
    ImageView mBack;
    @BindView(R.id.top_title_tv)
    TextView mTitleTv;
    @BindView(R.id.rcv_message)
    RecyclerView mRecyclerView;
    @BindView(R.id.swipeLayout)
    SwipeRefreshLayout mSwipeLayout;

    /**
     * Created only when style is 1, as part of the list header added in initAdapter; it stays null
     * for style 2, and showGames touches it only under style 1.
     */
    ImageView advertiseImage;

    private String title;
    /**
     * The "key" Intent extra, sent with every getGameList request, both for refresh and for
     * load-more.
     */
    private String listKey;
    /**
     * Copied from the row tapped last in the child-click listener, then reused by the download and
     * discount popups, the activity page URL and the gift dialog's repeat download request.
     */
    private String gameId, gameIcon, gameName;
    /**
     * Backing list of the game adapter; showGames clears or appends to it, and every click
     * listener indexes it by the adapter position it is given.
     */
    List<MoreGameEntity> games;
    MoreGameAdapter adapter;

    private DownloadBroadcastReceiver downloadReceiver;
    DownloadTask currentTask;
    private DownloadTaskManager downloadTaskManager;
    private DownloadPopupAdapter downloadAdapter;
    private DiscountAdapter discountAdapter;

    private PopupWindow downloadPopup;
    private PopupWindow discountPopup;
    private PopupWindow accountPopup;

    private View downloadPopupView;
    private View discountPopupView;
    private View accountPopupView;

    private RecyclerView downloadRecycler;
    private RecyclerView discountRecycler;

    private ImageView discountImage;
    private ImageView popupImage;

    /**
     * Stays null until the presenter calls setServiceData; the no-download popup requests it again
     * when it is still missing.
     */
    private UserServiceResult.DataBean serviceData;

    /**
     * One-based page number: onRefresh resets it to 1, and each load-more increments it before
     * requesting, so the requests ask for pages "1", "2", "3" in turn.
     */
    private int page = 1;

    private ConfirmDialog confirmDialog;
    /**
     * Platforms keyed by platform id, filled by showPlatforms and handed to both popup adapters;
     * the discount click listener reads names from it.
     */
    private HashMap<String, Platform> platforms = new HashMap<>();
    /**
     * Not reassigned anywhere in this class, so every download and discount request and every
     * GameInfoActivity launch carries "0".
     */
    private String platformId = "0";
    /**
     * Set to true by the to_download_activity event, and cleared in onResume and when onPause
     * closes an open download popup.
     */
    boolean downloadRefreshed = false;
    private static final byte[] buffer = new byte[1];

    private String rechargeStatus;
    /**
     * Pattern "0" rounds to a whole number: a rebate of "0.156" gives 15.6 after the
     * multiplication by 100, and that formats as "16".
     */
    DecimalFormat percentFormat = new DecimalFormat("0");
    /**
     * Either 1 or 2 after initData; each MoreGameEntity is built with it, and only style 1 gets
     * the advertisement header.
     */
    private int style = 1;
    /**
     * A non-paying game whose show_bt equals this "0" gets no action from its recharge button.
     */
    private String showButtonState = "0";

    /**
     * Data index of the last tapped row; showDownloadInfo reads it to look up that game's device
     * type.
     */
    private int clickedPosition = 0;
    /**
     * Time in milliseconds of the last accepted download tap, used for the three-second guard.
     */
    private long lastClickTime = 0;

    @Override
    public void setupActivityComponent(AppComponent appComponent) {
        // Builds the Dagger component with a module that holds this view and injects mPresenter;
        // initData calls mPresenter, so this injection has to come first.
        DaggerMoreGameComponent.builder()
                .appComponent(appComponent)
                .moreGameModule(new MoreGameModule(this))
                .build().inject(this);
    }

    @Override
    public int getLayoutId(Bundle savedInstanceState) {
        // The layout must contain every id bound above: back button, title, RecyclerView and
        // SwipeRefreshLayout.
        return R.layout.activity_message_center;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        StatusBarCompat.compat(this);

        title = getIntent().getStringExtra("name");
        listKey = getIntent().getStringExtra("key");
        // A missing extra defaults to 1, and any value other than 1 or 2 is forced to 1; for
        // example, a style of 3 becomes 1.
        style = getIntent().getIntExtra("style", 1);
        if (style != 1 && style != 2) {
            style = 1;
        }

        // The stored recharge status is handed to both list adapters; the value "1" also enables
        // discount requests for paying games.
        rechargeStatus = SpUtils.getString(this, "rechargeStatus");
        LogUtils.getInstance();
        LogUtils.d(TAG,"rechargeStatus=="+rechargeStatus);
        games = new ArrayList<>();
        // The spinner shows while the first page loads; showGames, showLoadMoreEnd and
        // showNetworkError turn it off again.
        mSwipeLayout.setRefreshing(true);
        mSwipeLayout.setOnRefreshListener(this);
        downloadTaskManager = new DownloadTaskManager();
        mTitleTv.setText(title);
        LogUtils.d("", "mTitle==" + title + ",mKey==" + listKey + ",mStyle==" + style);
        // The platform load and the first page request are started together; isRefresh is true
        // here, so the result replaces the list rather than appending to it.
        mPresenter.loadPlatforms();
        mPresenter.getGameList(listKey, page + "", true);

        initAdapter();

        downloadTaskManager = new DownloadTaskManager();
        // For each download change broadcast, the receiver updates the matching DownloadTask row
        // and then the progress shown in the list.
        downloadReceiver = new DownloadBroadcastReceiver(this) {

            @Override
            public void onDownloadChanged(String path, String url, long offset, long total, int status) {
                try {
                    // When several rows share the URL, limit(1) keeps greenDAO's unique() from
                    // throwing on multiple results, and the first row is updated.
                    if (downloadTaskManager.getQueryBuilder().where(DownloadTaskDao.Properties.Url.eq(url)).count() > 1) {
                        currentTask = downloadTaskManager.getQueryBuilder().where(DownloadTaskDao.Properties.Url.eq(url)).limit(1).unique();
                    } else {
                        // An URL with no row gives null here; the NullPointerException from the
                        // setters below is caught and logged, and nothing is written.
                        currentTask = downloadTaskManager.getQueryBuilder().where(DownloadTaskDao.Properties.Url.eq(url)).unique();
                    }
                    // A zero offset or total leaves the stored value as it was, so a broadcast
                    // that carries only a status does not wipe the recorded progress.
                    if (offset != 0) {
                        currentTask.setOffset(offset);
                    }
                    if (total != 0) {
                        currentTask.setTotal(total);
                    }

                    currentTask.setStatus(status);
                    // Written back through insertOrReplace, which keys the row by its primary key.
                    downloadTaskManager.insertOrReplace(currentTask);
                } catch (Exception e) {
                    LogUtils.d(TAG, "eee" + e.getMessage());
                }
                // Runs after the try block, so the row's progress follows every broadcast even
                // when the database update failed.
                adapter.updateDownloadProgress(url, offset, total);

            }
        };
        // Paired with the unregister in onDestroy.
        downloadReceiver.register();
    }


    @Override
    public void onDestroy() {
        // downloadAdapter exists only after a download popup has been shown; for each URL in the
        // last popup, the download manager's listener is cancelled.
        if (downloadAdapter != null && downloadRecycler != null) {
            List<DownloadInfoResult.DownloadInfo> infos = downloadAdapter.getData();
            for (DownloadInfoResult.DownloadInfo info : infos) {
                YPDownLoadManager.getInstance(AppHelper.getApplication()).cancelListener(info.getDownload_url());
            }
        }

        // The receiver is unregistered and nulled, so a second call cannot unregister it twice.
        if (downloadReceiver != null){
            downloadReceiver.unregister();
            downloadReceiver = null;
        }
        super.onDestroy();

    }

    /**
     * 显示信息
     *
     * @param message
     */
    @Override
    public void showMessage(@NonNull String message) {
        // Throws when message is null; otherwise nothing else happens in this method.
        Preconditions.checkNotNull(message);
    }

    /**
     * 跳转Activity
     *
     * @param intent
     */
    @Override
    public void launchActivity(@NonNull Intent intent) {
        // A null intent throws before startActivity is reached.
        Preconditions.checkNotNull(intent);
        startActivity(intent);
    }

    /**
     * 杀死自己
     */
    @Override
    public void killMyself() {
        finish();
    }



    /**
     * Builds the list adapter, its empty view and load-more only on the first call; the click
     * listeners and the style 1 header below are added on every call.
     */
    private void initAdapter() {
        if (adapter == null) {
            adapter = new MoreGameAdapter(this, rechargeStatus);
            mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
            mRecyclerView.setAdapter(adapter);
            adapter.bindToRecyclerView(mRecyclerView);
            // The empty layout shows whenever the adapter's data list is empty, for instance after
            // a refresh that returns nothing.
            adapter.setEmptyView(R.layout.rcv_empty_view);

            // Load-more asks for the next page with isRefresh false, so showGames appends; after
            // page 1 the request sends "2".
            adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                @Override
                public void onLoadMoreRequested() {
                    adapter.setEnableLoadMore(true);
                    page += 1;
                    mPresenter.getGameList(listKey, page + "", false);
                }
            }, mRecyclerView);
        }

        // Each child tap first records the row's icon, name, id and position, then acts according
        // to which button was hit.
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // BaseQuickAdapter passes the data index without the header, so it lines up with
                // games even when the style 1 header is present.
                gameIcon = games.get(position).getDataBeanX().getGameicon();
                gameName = games.get(position).getDataBeanX().getGamename();
                gameId = games.get(position).getDataBeanX().getClassifygameid() + "";
                clickedPosition = position;
                switch (view.getId()) {
                    case R.id.rcv_essence_download:
                    case R.id.tv_top_game_download:

                        // 两次点击按钮间隔大于3秒才允许点击
                        if (System.currentTimeMillis() - lastClickTime > 3000) {
                            // The timestamp is updated only for accepted taps, so taps that are
                            // ignored do not extend the wait: taps at 0, 2500 and 3500 ms fire the
                            // first and the third.
                            lastClickTime = System.currentTimeMillis();
                            // The request goes out only with both ids non-empty; showDownloadInfo
                            // receives the answer.
                            if (!TextUtils.isEmpty(gameId) && !TextUtils.isEmpty(platformId)) {
                                mPresenter.getDownloadInfo(gameId, platformId);
                                ReportManager.sendAppEvent(reportEvent.setHasFrom("downlad", "downloadgame", "4"));
                            }
                        }

                        break;

                    case R.id.rcv_essence_recharge:
                    case R.id.tv_top_game_change:
                        // A game with ispay 0 goes to the rebate flow. A paying game asks for
                        // discounts, and only when rechargeStatus is "1".
                        if (games.get(position).getDataBeanX().getIspay() == 0) {
                            if (!showButtonState.equals(games.get(position).getDataBeanX().getShow_bt())) {
                                try {
                                    // A logged-in user opens the rebate form with the game's name
                                    // and id; anyone else is sent to login. Exceptions are
                                    // printed, and nothing further happens.
                                    if (GuardianApplication.isLoggedIn()) {
                                        Intent intent = new Intent(MoreGameActivity.this, CommitRebateActivity.class);
                                        intent.putExtra("gameName", games.get(position).getDataBeanX().getGamename());
                                        intent.putExtra("gameId", gameId);
                                        putSourcePageId(intent, sourcePageId);
                                        launchActivity(intent);
                                    } else {
                                        launchActivity(new Intent(MoreGameActivity.this, LoginActivity.class));
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }
                        } else {
                            // When rechargeStatus is anything other than "1", a tap on a paying
                            // game's recharge button does nothing.
                            if("1".equals(rechargeStatus)){
                                if (!TextUtils.isEmpty(gameId) && !TextUtils.isEmpty(platformId)) {
                                    mPresenter.getDiscounts(gameId, platformId);
                                }
                            }

                        }
                        break;
                }
            }
        });

        // A tap on a whole row opens the game detail page with that row's id, icon and name, the
        // platform id and the source page id.
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent itnGameInfo = new Intent(MoreGameActivity.this, GameInfoActivity.class);
                itnGameInfo.putExtra("gameId", games.get(position).getDataBeanX().getClassifygameid() + "");
                itnGameInfo.putExtra("gameIcon", games.get(position).getDataBeanX().getGameicon());
                itnGameInfo.putExtra("gameName", games.get(position).getDataBeanX().getGamename());
                itnGameInfo.putExtra("platformid", platformId);
                putSourcePageId(itnGameInfo, sourcePageId);
                launchActivity(itnGameInfo);
            }
        });

        // 样式为1时在头部添加广告图
        if (style==1){
            // The header keeps a reference to its image view, which showGames later fills with the
            // advertisement picture.
            View headerView = View.inflate(this, R.layout.view_home_advertise, null);
            advertiseImage = headerView.findViewById(R.id.home_advertise_img);
            adapter.addHeaderView(headerView);
        }
    }

    @Override
    public void showGames(MoreGameResult.DataBeanX result, boolean isRefresh) {
        // The list is filled only for a non-null result with at least one game. Otherwise the
        // list has ended: a refresh empties it, a load-more keeps the games shown.
        if (mSwipeLayout != null && result != null && result.getData().size() > 0) {
            // Stops the spinner whether the data came from a refresh or from a load-more.
            mSwipeLayout.setRefreshing(false);
            if (isRefresh) {
                // A refresh rebuilds the list from scratch, wrapping each item with the current
                // style.
                games.clear();
                for (int i = 0; i < result.getData().size(); i++) {
                    games.add(new MoreGameEntity(style,result.getData().get(i)));
                }
                // The same list object is handed to the adapter, so later appends to games show up
                // after notifyDataSetChanged.
                adapter.setNewData(games);
                // Re-enables load-more, which an earlier loadMoreEnd or network error may have
                // turned off.
                adapter.setEnableLoadMore(true);

                // 更新头部view
                if (result.getAdvertise() != null && style==1) {
                    // An empty image URL falls back to a default background rather than loading
                    // anything.
                    if (!TextUtils.isEmpty(result.getAdvertise().getImg())) {
                        ((BaseApplication) getApplicationContext()).getAppComponent().imageLoader().loadImage(this, GlideImageConfig.builder()
                                .url(result.getAdvertise().getImg())
                                .placeholder(R.mipmap.icon_game_default)
                                .errorPic(R.mipmap.icon_game_default)
                                .cacheStrategy(3)
                                .imageView(advertiseImage)
                                .build());
                    } else {
                        advertiseImage.setBackgroundResource(R.drawable.ic_hotcomment_default_bg);
                    }
                }

            } else {
                // A load-more appends its page to the end of the shown list.
                for (int i = 0; i < result.getData().size(); i++) {
                    games.add(new MoreGameEntity(style,result.getData().get(i)));
                }
                adapter.notifyDataSetChanged();
                // Marks this load as done so scrolling to the end can trigger the next page.
                adapter.loadMoreComplete();
            }
        } else if (mSwipeLayout != null) {
            // A refresh that returns no games empties the list, which brings up the empty view; a
            // load-more leaves the list as it was.
            if (isRefresh) {
                games.clear();
                adapter.notifyDataSetChanged();
            }
            // In both cases the footer switches to its no-more-data state.
            showLoadMoreEnd();
        }
    }

    @Override
    public void onBackPressed() {
        // After the normal back handling, MainActivity is started first when none is found, so the
        // back press lands there rather than leaving the app.
        super.onBackPressed();

        // 如果主页面不存在则跳转
        if (!AppParamsUtils.isExistMainActivity(this, MainActivity.class)) {
            Intent intent = new Intent(this, MainActivity.class);
            launchActivity(intent);
            MoreGameActivity.this.finish();
        } else {
            MoreGameActivity.this.finish();
        }


    }

    @Override
    public void showLoadMoreEnd() {
        // Stops any spinner and tells the adapter that no further pages exist.
        if (mSwipeLayout.isRefreshing()) mSwipeLayout.setRefreshing(false);
        adapter.loadMoreEnd();
    }

    @Override
    public void showNetworkError() {
        // On a network error the spinner stops, and a load-more in progress is disabled until the
        // next successful refresh turns it back on.
        if (mSwipeLayout != null) {
            if (mSwipeLayout.isRefreshing()) {
                mSwipeLayout.setRefreshing(false);
            }
            if (adapter.isLoading()) {
                adapter.setEnableLoadMore(false);
            }
        }
        showErrorToast("网络异常");

    }

    @Override
    public void showErrorToast(String errorMsg) {
        Toasty.error(getApplicationContext(), errorMsg).show();
    }

    @Override
    public void showPlatforms(List<Platform> platforms) {
        // Each platform is stored under its id, and a repeated id keeps the last one. An empty
        // list changes nothing.
        if (platforms.size() > 0) {
            for (Platform platform : platforms) {
                this.platforms.put(platform.getId(), platform);
            }
        }
    }

    /**
     * The to_download_activity event redraws the rows so their download states are read again.
     */
    @Subscriber(mode = ThreadMode.MAIN, tag = "to_download_activity")
    public void onReceive(String message) {
        downloadRefreshed = true;
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showDownloadInfo(final List<DownloadInfoResult.DownloadInfo> downloadInfos) {
        // An open download popup is closed before a new answer is shown, so only one popup exists
        // at a time.
        if (downloadPopup != null && downloadPopup.isShowing()) {
            downloadPopup.dismiss();
        }
        if (downloadInfos != null && downloadInfos.size() > 0) {
            // Device type 4 gets no popup: the first option's URL is saved as a download record.
            // When that URL is empty, a loading dialog shows first, which getH5GameUrl or
            // closeGameLoading later closes.
            if (adapter.getData().get(clickedPosition).getDataBeanX().getDevice() == 4) {
                if (TextUtils.isEmpty(downloadInfos.get(0).getDownload_url())){
                    LoadingDialog.showDialog(this,"");
                }
                AppHelper.saveDownloadRecord(this,downloadInfos.get(0).getDownload_url(),adapter.getData().get(clickedPosition).getDataBeanX().getGameicon(),downloadInfos);
            } else {
                // Each answer inflates a fresh popup view and adapter; downloadRecycler and
                // downloadAdapter are kept for the cleanup in onDestroy.
                downloadPopupView = LayoutInflater.from(this).inflate(R.layout.channel_game_popup, null);
                downloadRecycler = downloadPopupView.findViewById(R.id.rcv_popup);
                popupImage = downloadPopupView.findViewById(R.id.img_popup);
                final RelativeLayout downloadTipsLayout = downloadPopupView.findViewById(R.id.rl_download_tips);
                downloadTipsLayout.setVisibility(View.VISIBLE);

                // 下载项超过5个时，限制列表的高度
                final ViewGroup.LayoutParams params = downloadRecycler.getLayoutParams();
                if (downloadInfos.size() > 5) {
                    // With six or more options the list is fixed at 400dp and scrolls; with five
                    // or fewer it wraps its content.
                    params.height = ScreenTools.dip2px(this, 400);
                    downloadRecycler.setLayoutParams(params);
                }

                // The adapter receives the ids, the platform map, the icon and the recharge status
                // for drawing each option.
                downloadAdapter = new DownloadPopupAdapter(this, R.layout.popup_item_download, downloadInfos, gameId, platforms, gameIcon, platformId, rechargeStatus);

                downloadAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                    @Override
                    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                        switch (view.getId()) {
                            // Requests the account for this option with its platform game id and
                            // account id, then closes the popup; showGameAccount displays the
                            // answer.
                            case R.id.btn_item_account:

                                DownloadInfoResult.DownloadInfo info = downloadAdapter.getData().get(position);

                                mPresenter.getGameAccount("" + info.getPfgameid(), "" + info.getGaid());
                                if (downloadPopup.isShowing()) {
                                    downloadPopup.dismiss();
                                }

                                break;
                            case R.id.progress_bar_download_item:
                                // 状态为2时弹出无下载提示
                                if (downloadInfos.get(position).getStatus() == 2) {
                                    if (downloadPopup.isShowing()) {
                                        downloadPopup.dismiss();
                                    }
                                    showNoDownloadPopup();
                                }
                                break;

                            case R.id.layout_download_activity:
                                //浮层跳转活动页
                                try {
                                    // A rebate that cannot be parsed, or is null, throws here; the
                                    // catch only logs it, and no page opens. For example, "0.156"
                                    // gives profit "16".
                                    String profit = percentFormat.format(Float.valueOf(downloadInfos.get(position).getRebate()) * 100);
                                    Intent activityIntent = new Intent(MoreGameActivity.this, WebActivity.class);
                                    activityIntent.putExtra("url", "https://app.example/Index/index/activity?gamename=" + gameName + "&profit=" + profit);
                                    startActivity(activityIntent);
                                } catch (Exception e) {
                                    LogUtils.d("", "获取比例异常");
                                }
                                break;
                        }
                    }
                });
                downloadRecycler.setLayoutManager(new LinearLayoutManager(this));
                downloadRecycler.setAdapter(downloadAdapter);

                // The fourth argument makes the popup focusable, and it also gets a background, so
                // the back key and outside taps can dismiss it.
                downloadPopup = new PopupWindow(downloadPopupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
                //添加弹出、弹入的动画
                downloadPopup.setAnimationStyle(R.style.Animation);
                downloadPopup.setTouchable(true);
                downloadPopup.setOutsideTouchable(true);
                downloadPopup.setBackgroundDrawable(new BitmapDrawable());
                downloadPopup.showAtLocation(mSwipeLayout, Gravity.BOTTOM, 0, 0);
                // Dims the window to half opacity; the dismiss listener restores full opacity
                // however the popup closes.
                WindowUtils.setBackgroundAlpha(this, 0.5f);
                downloadPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        WindowUtils.setBackgroundAlpha(MoreGameActivity.this, 1.0f);
                    }
                });
            }
        } else {
            // Reached when the answer is null or holds no options.
            showMessage("暂无下载，请联系客服");
        }
    }

    @Override
    public void showDiscounts(List<DiscountResult.Discount> discounts) {
        // Follows the same pattern as showDownloadInfo: any old popup closes, a fresh one is
        // built, and an empty or null list only shows a toast.
        if (discountPopup != null && discountPopup.isShowing()) {
            discountPopup.dismiss();
        }
        if (discounts != null && discounts.size() > 0) {
            discountPopupView = LayoutInflater.from(this).inflate(R.layout.channel_game_popup, null);
            discountRecycler = discountPopupView.findViewById(R.id.rcv_popup);
            discountImage = discountPopupView.findViewById(R.id.img_popup);
            final RelativeLayout discountTipsLayout = discountPopupView.findViewById(R.id.rl_download_tips);
            final TextView tips1 = discountPopupView.findViewById(R.id.tv_channel_game_tips1);
            final TextView tips2 = discountPopupView.findViewById(R.id.tv_channel_game_tips2);
            tips1.setText("选择充值游戏的平台");
            discountTipsLayout.setVisibility(View.VISIBLE);
            tips2.setVisibility(View.GONE);
            // Only the first discount popup ever gets the guide image; the flag is stored at once,
            // so later popups keep the default image.
            if (!SpUtils.getBoolean(this, "first_discount")) {
                discountImage.setImageResource(R.drawable.game_pop_pay_bg);
                SpUtils.putBoolean(this, "first_discount", true);
            }

            // The discount adapter draws each offer using the platform map, the game icon and
            // name, and the recharge status.
            discountAdapter = new DiscountAdapter(this, R.layout.popup_item_discount, discounts, platforms, gameIcon, gameName, rechargeStatus);
            discountAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                    // The pay screen lives in the "com.dalsalor.pay" plugin. If the plugin is not
                    // loaded yet, this tap only starts loading it and the user has to tap again.
                    if (UpingPluginManager.getInstance(MoreGameActivity.this).isPluginLoad("com.dalsalor.pay")) {
                        Intent intent = new Intent();
                        // Here, adapter is the listener's parameter, the discount adapter, so the
                        // cast matches its items rather than the game list's.
                        DiscountResult.Discount discount = (DiscountResult.Discount) adapter.getData().get(position);
                        intent.putExtra("gameId", discount.getGameid());
                        intent.putExtra("pid", discount.getPlatformid());
                        // The platform name is looked up in the map filled by showPlatforms, keyed
                        // by platform id; a platform not in it (yet) sends an empty name.
                        if (null != platforms.get(discount.getPlatformid())) {
                            intent.putExtra("platformName", platforms.get(discount.getPlatformid()).getName());
                        } else {
                            intent.putExtra("platformName", "");
                        }
                        intent.putExtra("gameName", discount.getGamename());
                        intent.putExtra("gameIcon", gameIcon);
                        intent.putExtra("firstDiscount", discount.getFrist_discount());
                        intent.putExtra("refillDiscount", discount.getRefill_discount());
                        intent.putExtra("chargeFrom", 4);

                        putSourcePageId(intent, "4");

                        // Targets the plugin's activity by explicit package and class name, which
                        // is why the load check above must pass first.
                        intent.setClassName("com.dalsalor.pay", "com.dalsalor.pay.check.CheckGameActivity");
                        ReportManager.sendAppEvent(reportEvent.setHasFrom("recharge", "enter", "4"));
                        startActivity(intent);
                    } else {
                        Toasty.info(MoreGameActivity.this, "正在加载，请重试").show();
                        UpingPluginManager.getInstance(MoreGameActivity.this).loadPlugin("com.dalsalor.pay");
                    }
                }
            });
            discountRecycler.setLayoutManager(new LinearLayoutManager(this));
            discountRecycler.setAdapter(discountAdapter);

            discountPopup = new PopupWindow(discountPopupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            //添加弹出、弹入的动画
            discountPopup.setAnimationStyle(R.style.Animation);
            discountPopup.setTouchable(true);
            discountPopup.setOutsideTouchable(true);
            discountPopup.setBackgroundDrawable(new BitmapDrawable());
            discountPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    WindowUtils.setBackgroundAlpha(MoreGameActivity.this, 1.0f);
                }
            });
            // The window dims before the popup shows; its dismiss listener undoes this.
            WindowUtils.setBackgroundAlpha(this, 0.5f);
            discountPopup.showAtLocation(mSwipeLayout, Gravity.BOTTOM, 0, 0);
        } else {
            showErrorToast("没有折扣信息");
        }
    }

    @Override
    public void showGameAccount(GameAccountResult gameAccountResult) {
        // A null result shows nothing at all.
        if (gameAccountResult != null) {
            accountPopupView = LayoutInflater.from(this).inflate(R.layout.popup_game_account, null);
            TextView btnEnsure = accountPopupView.findViewById(R.id.btn_ensure);
            TextView tvAccount = accountPopupView.findViewById(R.id.tv_account);
            TextView tvPassword = accountPopupView.findViewById(R.id.tv_password);
            TextView tvRemark = accountPopupView.findViewById(R.id.tv_remark);
            tvAccount.setText("账号 ：" + gameAccountResult.getData().getAccount());
            tvPassword.setText("密码 ：" + gameAccountResult.getData().getPassword());
            // An empty remark hides its row; otherwise the remark text is shown.
            if (TextUtils.isEmpty(gameAccountResult.getData().getRemark())) {
                tvRemark.setVisibility(View.GONE);
            } else {
                tvRemark.setText(gameAccountResult.getData().getRemark());
            }

            btnEnsure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The confirm button only dismisses the popup, and the dismiss listener then
                    // restores the window's opacity.
                    accountPopup.dismiss();
                }
            });

            // The popup is 80% of the window width; for example, a 1080 px wide window gives 864
            // px.
            accountPopup = new PopupWindow(accountPopupView, (int) (ScreenTools.getWindowsWidth(this) * 0.8), ViewGroup.LayoutParams.WRAP_CONTENT, true);
            //添加弹出、弹入的动画
            accountPopup.setAnimationStyle(R.style.LeftAnimation);
            accountPopup.setTouchable(true);
            accountPopup.setOutsideTouchable(true);
            accountPopup.setBackgroundDrawable(new BitmapDrawable());
            accountPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    WindowUtils.setBackgroundAlpha(MoreGameActivity.this, 1.0f);
                }
            });
            WindowUtils.setBackgroundAlpha(this, 0.5f);
            accountPopup.showAtLocation(mSwipeLayout, Gravity.CENTER, 0, 0);
        }
    }

    @Override
    public void setServiceData(UserServiceResult.DataBean data) {
        serviceData = data;
    }

    /**
     * Builds a small centered popup with a cancel button and a customer-service button; it is
     * shown when a download option has status 2.
     */
    private void showNoDownloadPopup() {
        View contentView = LayoutInflater.from(this).inflate(R.layout.popup_none_download, null);
        TextView cancelTv = contentView.findViewById(R.id.pop_download_cancel_tv);
        TextView serviceTv = contentView.findViewById(R.id.pop_download_service_tv);
        final PopupWindow popup = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popup.setTouchable(true);
        popup.setOutsideTouchable(true);
        popup.setFocusable(true);
        popup.setBackgroundDrawable(new BitmapDrawable());

        WindowUtils.setBackgroundAlpha(this, 0.5f);
        popup.showAtLocation(mSwipeLayout, Gravity.CENTER, 0, 0);
        popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowUtils.setBackgroundAlpha(MoreGameActivity.this, 1.0f);
            }
        });

        cancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popup.dismiss();
            }
        });

        serviceTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no service data yet, the button requests it again and shows a failure
                // toast; a later tap can open customer service once setServiceData has run.
                popup.dismiss();
                if (serviceData != null) {
                    CustomerServiceHelper.getInstance().showCustomerService(MoreGameActivity.this, serviceData);
                } else {
                    mPresenter.getUserService();
                    Toast.makeText(getApplicationContext(), "获取数据失败", Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    @Override
    public void onRefresh() {
        // Going back to page 1 with isRefresh true makes showGames replace the list instead of
        // appending.
        page = 1;
        mPresenter.getGameList(listKey, page + "", true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        downloadRefreshed = false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the screen closes an open download popup, and its dismiss listener restores the
        // window's opacity.
        if (downloadPopup != null && downloadPopup.isShowing()) {
            downloadPopup.dismiss();
            downloadRefreshed = false;
        }
        // Releases any playing video when the screen goes to the background.
        JZVideoPlayer.releaseAllVideos();
    }

    @OnClick({R.id.top_back_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.top_back_btn:
                // The title back button finishes directly and skips the MainActivity check that
                // onBackPressed makes.
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is offered to the video player first; when the player handles it, the key
        // is consumed here and the activity stays open.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (JZVideoPlayer.backPress()) {
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 获取网页游戏地址成功
     *
     * @param task
     */
    @Subscriber(mode = ThreadMode.MAIN, tag = "get_h5_game_url")
    public void getH5GameUrl(DownloadTask task) {

        try {
            // Closes the loading dialog that the device 4 download path or showGameLoading may
            // have opened; failures are printed and do not stop the launch.
            if (LoadingDialog.isDialogShowing()) {
                LoadingDialog.closeDialog();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        LogUtils.d(TAG, "message==" + task);
        // Opens the H5 game screen with the task's URL and game id.
        final Intent intent = new Intent(this, H5GameActivity.class);
        intent.putExtra("url", task.getUrl());
        intent.putExtra("gameId", task.getGameId());
        startActivity(intent);
    }

    /**
     * 显示游戏Loading
     *
     * @param message
     */
    @Subscriber(mode = ThreadMode.MAIN, tag = "show_game_loading")
    public void showGameLoading(String message) {

        LogUtils.d(TAG, "showGameLoading--------------");

        // Subscribed on the main thread, so runOnUiThread runs the action at once rather than
        // queueing it.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LoadingDialog.showDialog(MoreGameActivity.this, "");
            }
        });

    }

    /**
     * 关闭游戏loding
     *
     * @param message
     */
    @Subscriber(mode = ThreadMode.MAIN, tag = "network_close_dialog")
    public void closeGameLoading(String message) {

        LogUtils.d(TAG, "closeGameLoading--------------");

        try {
            // Any loading or message dialog still open is closed first, so only the new message
            // dialog remains.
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
                // Shows the event's text as the dialog message.
                MessageDialog.showDialog(MoreGameActivity.this, message);
            }
        });
    }


    @Subscriber(mode = ThreadMode.MAIN, tag = "get_game_gift")
    public void getGameGift(GameGiftEvent event) {
        // This runs only on the first gift event ever, and only for a download from this screen's
        // own popup: a game page opened from here gives its own dialog. The flag is stored before
        // the dialog shows, so a second event cannot open it again.
        if (!SpUtils.getBoolean(this, "first_download") && downloadPopup != null && downloadPopup.isShowing()) {
            // Swaps in the guide image on the open download popup before asking the user anything.
            popupImage.setImageResource(R.drawable.game_pop_download_bg);
            SpUtils.putBoolean(this, "first_download", true);
            confirmDialog = new ConfirmDialog(this, R.style.AlertDialog, new ConfirmDialog.ConfirmListener() {
                @Override
                public void onClick(Dialog dialog, boolean confirm) {
                    // Both answers of the dialog do the same thing: it closes and asks for the
                    // download info again, and that answer replaces the open popup with a fresh
                    // one.
                    confirmDialog.dismiss();
                    if (mPresenter != null) {
                        mPresenter.getDownloadInfo(gameId, platformId);
                    }
                }
            });
            confirmDialog.show();
        }
    }

}
