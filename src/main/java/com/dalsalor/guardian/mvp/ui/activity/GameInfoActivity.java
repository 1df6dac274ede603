/*
 * Shows one game's detail page. It reads the game and platform ids from the launching intent, asks
 * the presenter for detail, download, discount, account and customer-service data, and renders
 * each reply into headers, popups and a column of section fragments. A Retrofit call fills a
 * platform-id map that the download and discount popups later use to name platforms. The scroll
 * view and the TabLayout follow each other: picking a tab scrolls to its container, and a user's
 * scroll moves the tab indicator to the section passed. Button state comes from the local
 * download-task table and is refreshed by a broadcast receiver, popup dismissals and EventBus
 * tags, which also drive gift prompts, comment reloads and loading dialogs.
 */
package com.dalsalor.guardian.mvp.ui.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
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
import com.dalsalor.common.db.entity.UserDataBean;
import com.dalsalor.common.db.manager.DownloadTaskManager;
import com.dalsalor.common.download.YPDownLoadManager;
import com.dalsalor.common.monitor.ReportManager;
import com.dalsalor.common.plugin.UpingPluginManager;
import com.dalsalor.common.utils.AppParamsUtils;
import com.dalsalor.common.utils.ConvertUtils;
import com.dalsalor.common.utils.Eyes;
import com.dalsalor.common.utils.LogUtils;
import com.dalsalor.common.utils.PerfectClickListener;
import com.dalsalor.common.utils.ScreenTools;
import com.dalsalor.common.utils.SpUtils;
import com.dalsalor.common.widget.DownloadProgressButton;
import com.dalsalor.guardian.BaseActivity;
import com.dalsalor.guardian.R;
import com.dalsalor.guardian.app.DownloadBroadcastReceiver;
import com.dalsalor.guardian.app.GuardianApplication;
import com.dalsalor.guardian.app.utils.AppHelper;
import com.dalsalor.guardian.app.utils.WindowUtils;
import com.dalsalor.guardian.di.component.DaggerGameInfoActivityComponent;
import com.dalsalor.guardian.di.module.GameInfoActivityModule;
import com.dalsalor.guardian.mvp.contract.GameInfoContract;
import com.dalsalor.guardian.mvp.model.GameGiftEvent;
import com.dalsalor.guardian.mvp.model.api.service.CommonService;
import com.dalsalor.guardian.mvp.model.entity.DiscountResult;
import com.dalsalor.guardian.mvp.model.entity.DownloadInfoResult;
import com.dalsalor.guardian.mvp.model.entity.GameAccountResult;
import com.dalsalor.guardian.mvp.model.entity.GameDetailResult;
import com.dalsalor.guardian.mvp.model.entity.PlatformResult;
import com.dalsalor.guardian.mvp.model.entity.UserServiceResult;
import com.dalsalor.guardian.mvp.presenter.GameInfoPresenter;
import com.dalsalor.guardian.mvp.ui.adapter.DiscountAdapter;
import com.dalsalor.guardian.mvp.ui.adapter.DownloadPopupAdapter;
import com.dalsalor.guardian.mvp.ui.dialog.ConfirmDialog;
import com.dalsalor.guardian.mvp.ui.dialog.CustomerServiceHelper;
import com.dalsalor.guardian.mvp.ui.dialog.LoadingDialog;
import com.dalsalor.guardian.mvp.ui.dialog.MessageDialog;
import com.dalsalor.guardian.mvp.ui.fragment.AllCommentFragment;
import com.dalsalor.guardian.mvp.ui.fragment.GameDetailFragment;
import com.dalsalor.guardian.mvp.ui.fragment.GameStrategyFragment;
import com.dalsalor.guardian.mvp.ui.fragment.GameVipFragment;
import com.dalsalor.guardian.mvp.ui.fragment.GameWelfareFragment;
import com.dalsalor.guardian.mvp.ui.fragment.GiftFragment;
import com.dalsalor.guardian.mvp.ui.fragment.KaiFuFragment;
import com.dalsalor.guardian.mvp.ui.widget.ObservableScrollView;
import com.dalsalor.guardian.mvp.ui.widget.RoundImageView;
import com.dalsalor.guardian.mvp.ui.widget.TagContainerView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jess.arms.base.BaseApplication;
import com.jess.arms.di.component.AppComponent;
import com.jess.arms.utils.Preconditions;
import com.jess.arms.widget.imageloader.glide.GlideImageConfig;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.AutoRelativeLayout;

import es.dmoral.toasty.Toasty;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import jp.wasabeef.glide.transformations.BlurTransformation;
import jp.wasabeef.glide.transformations.MaskTransformation;

import java.io.File;
import java.io.FileOutputStream;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;

import zhy.com.highlight.HighLight;
import zhy.com.highlight.interfaces.HighLightInterface;
import zhy.com.highlight.position.OnBaseCallback;
import zhy.com.highlight.shape.LightShape;

/**
 * Most UI state lives in fields shared across callbacks. The popups and their adapters are rebuilt
 * on each presenter reply. The section fragments are created once and afterwards only shown.
 * rechargeStatus is read once from preferences and decides which charge and discount views appear,
 * both before and after the game detail arrives.
 */
public class GameInfoActivity extends BaseActivity<GameInfoPresenter> implements GameInfoContract.View, ObservableScrollView.ScrollViewListener {

    @BindView(R.id.appbar_gameinfo)
    AppBarLayout mAppBarLayout; // appbar布局
    @BindView(R.id.toolbar_game_info)
    CollapsingToolbarLayout mToolBar;
    @BindView(R.id.top_back_btn)
    ImageView mBack;//返回
    @BindView(R.id.top_title_tv)
    TextView mTitle;//游戏名称
    @BindView(R.id.top_title)
    Toolbar mTopLayout;//标题栏
    @BindView(R.id.layout_gameinfo_header)
    AutoRelativeLayout mHeaderLayout;//头部布局
    @BindView(R.id.layout_info)
    AutoRelativeLayout mInfoLayout;//游戏信息
    @BindView(R.id.iv_game_icon)
    RoundImageView mIvGameIcon;// 游戏头像
    @BindView(R.id.tv_game_name)
    TextView mTvGameName;//游戏名称
    @BindView(R.id.tag_game_list)
    TagContainerView mTagGameList;//标签列表
    @BindView(R.id.img_concern)
    ImageView mConcernImg;//关注
    @BindView(R.id.btn_download)
    DownloadProgressButton mBtnDownload;//下载
    @BindView(R.id.layout_gameinfo_remark)
    AutoLinearLayout mGameRemarkLayout;//平台备注
    @BindView(R.id.tv_gameinfo_remark)
    TextView mGameRemarkTv;//平台备注
    @BindView(R.id.layout_gameinfo_model)
    AutoLinearLayout mModuleLayout;//游戏基本模块
    @BindView(R.id.tv_game_type)
    TextView mTvGameType;//游戏类型
    @BindView(R.id.tv_game_size)
    TextView mTvGameSize;//游戏大小
    @BindView(R.id.tv_game_material)
    TextView mTvGameVersion;//游戏版本
    @BindView(R.id.layout_discount)
    RelativeLayout mDiscountLayout;//折扣布局
    @BindView(R.id.tv_gameinfo_discount2)
    TextView mDiscountTv2;//折扣标签
    @BindView(R.id.tv_game_profit)
    TextView mProfit;//折扣
    @BindView(R.id.tv_gameinfo_dec)
    TextView mDecInfoTv;// 游戏简单描述
    @BindView(R.id.tv_game_charge_test)
    TextView mTvCharge;//抢先充值
    @BindView(R.id.tab_comment_title)
    TabLayout mTabLayout;//tab栏
    @BindView(R.id.layout_game_reward)
    AutoRelativeLayout mRewardLayout;//游戏奖励模块
    @BindView(R.id.tv_game_reward_values)
    TextView mRewardTv;//奖励描述
    @BindView(R.id.layout_game_returnscore)
    AutoLinearLayout mGameReturnScoreLayout;//返回积分模块
    @BindView(R.id.tv_game_integral)
    TextView mGameIntegralTv;//返回积分描述
    @BindView(R.id.scrollview)
    ObservableScrollView mScrollview;//滑动布局
    @BindView(R.id.img_game_blur)
    ImageView mImgGameBlur;//背景图
    @BindView(R.id.tv_right_title)
    TextView mRightTitleTv;//右上角分享标签
    @BindView(R.id.img_gameinfo_service)
    ImageView mServiceImg;//客服图标
    @BindView(R.id.tv_game_activity)
    TextView mActivityTv;//游戏活动图标

    @BindView(R.id.flayout_gameinfo1)
    FrameLayout welfareContainer; //游戏福利容器
    @BindView(R.id.flayout_gameinfo2)
    FrameLayout vipContainer; //游戏vip容器
    @BindView(R.id.flayout_gameinfo3)
    FrameLayout giftContainer; //礼包容器
    @BindView(R.id.flayout_gameinfo4)
    FrameLayout kaiFuContainer; //开服容器
    @BindView(R.id.flayout_gameinfo5)
    FrameLayout commentContainer; //评论容器
    @BindView(R.id.flayout_gameinfo6)
    FrameLayout strategyContainer; //攻略容器
    /**
     * Customer-service data from the presenter. It is null until showServiceInfo runs. While it is
     * null, both the service icon and the no-download popup request it again and show a failure
     * toast instead of opening customer service.
     */
    private UserServiceResult.DataBean serviceData;

    /**
     * A new popup view and window are built every time that popup's data arrives, and they replace
     * the ones held here. The dismiss listeners and the adapters always refer to the latest
     * instance.
     */
    private View sharePopupView, downloadPopupView, discountPopupView, accountPopupView;
    private PopupWindow downloadPopup, discountPopup, sharePopup, accountPopup;
    private ImageView downloadImage,discountImage;//确认提示图标
    private RecyclerView downloadRecycler, discountRecycler;
    private DownloadPopupAdapter downloadAdapter;
    private DiscountAdapter discountAdapter;
    /**
     * gameId, gameName, gameIcon and platformId start from the launching intent. showGameDetail
     * later overwrites gameName and gameIcon with the server's values. platformId falls back to
     * "0" when the extra is empty.
     */
    private String gameId, gameName, gameIcon, platformId = "";
    boolean refreshOnResume = false;
    /**
     * Shared by the download button (3-second gap) and the follow icon (5-second gap). A tap
     * accepted on either one restarts the window for both, so tapping follow and then download
     * within 3 seconds drops the download tap.
     */
    private long lastClickTime = 0;

    private DownloadBroadcastReceiver downloadReceiver;
    DownloadTask downloadTask;
    private ConfirmDialog confirmDialog;//游戏下载提示框
    private HighLight guideHighlight; // 新手引导遮罩

    /**
     * The pattern "0" prints no fraction digits and rounds in DecimalFormat's default half-even
     * mode, so 5.0 prints "5" and 12.5 prints "12".
     */
    DecimalFormat decimalFormat = new DecimalFormat("0");//去除小数.0

    //存放平台信息
    private HashMap<String, Platform> platformMap = new HashMap<>();
    private int scrollThreshold = 350;//滑动距离
    private boolean hasActivityTab = false;//是否存在游戏活动tab
    /**
     * Each share button sets this before sharing, and the shared PlatformActionListener reads it.
     * The credit request therefore sends the type of the last button pressed.
     */
    private String shareType = "2";// 1：朋友圈、QQ空间 2：微信好友、QQ好友
    /**
     * These counts appear inside tab titles, for example "评论(12)". showGameDetail turns a missing
     * count into "0" before building the titles.
     */
    private String strategyCount,commentCount;//游戏攻略和评论数量
    private DownloadTaskManager downloadTaskManager;
    /**
     * Read from preferences in initData. The values "1", "2" and "3" pick which charge and
     * discount views show. It is also passed to the VIP fragment, to both popup adapters and to
     * the guide overlay.
     */
    private String rechargeStatus;//充值模式
    private String profitText;
    private String gameTab = "";
    private GameDetailResult.GameMessage gameMessage;
    /**
     * Keyed by the full tab title, such as "评论(3)". Lookups therefore go through findTabByTitle's
     * substring match rather than get().
     */
    private HashMap<String, TabLayout.Tab> tabMap = new HashMap<>();//存tab
    private FragmentManager fragmentManager;
    private GameDetailFragment gameDetailFragment;//游戏详情
    private GameVipFragment gameVipFragment;//游戏vip
    private AllCommentFragment allCommentFragment;//全部评论
    private KaiFuFragment kaiFuFragment;//开服
    private GiftFragment giftFragment;//礼包
    private GameWelfareFragment gameWelfareFragment;//游戏福利
    private GameStrategyFragment gameStrategyFragment;//游戏攻略
    private List<String> tabTitles;
    /**
     * Section names in layout order, indexed by selectTab's index minus one. Each is a substring
     * of its tab title, which is what findTabByTitle matches on.
     */
    private static final String[] SECTION_TITLES = {"福利", "VIP", "礼包", "开服", "评论", "攻略"};

    /**
     * userScrolling is set on touch-down and cleared whenever loadTabFragment runs.
     * currentTabIndex and tabScrollPending let selectTab act only once per section change while a
     * scroll goes on.
     */
    private boolean userScrolling = false;//用户是否滑动
    private int currentTabIndex = 0;//当前tab索引
    private boolean tabScrollPending = false;//tab定位状态锁

    /**
     * Builds the Dagger component with this activity as the contract view and injects the fields,
     * including mPresenter, which initData calls right away.
     */
    @Override
    public void setupActivityComponent(AppComponent appComponent) {
        DaggerGameInfoActivityComponent
                .builder()
                .appComponent(appComponent)
                .gameInfoActivityModule(new GameInfoActivityModule(this))
                .build()
                .inject(this);
    }

    // 布局id
    @Override
    public int getLayoutId(Bundle savedInstanceState) {
        return R.layout.activity_game_info;
    }

    // 初始化数据
    @Override
    public void initData(Bundle savedInstanceState) {
        // Runs once after the layout is bound. It starts the platform lookup and the detail
        // request, wires the scroll, app-bar and tab listeners, and registers the download
        // receiver. Order matters in two places: rechargeStatus is read here before the detail
        // reply can switch on it, and downloadTaskManager must exist before the first
        // refreshDownloadButton.
        ReportManager.sendAppEvent("gamedetail", "enterdetail", "", "");

        Eyes.setStatusBarColorForCollapsingToolbar(this, mAppBarLayout, mToolBar, mTopLayout, 0);
        setSupportActionBar(mTopLayout);
        if (fragmentManager == null) {
            fragmentManager = getSupportFragmentManager();
        }

        // The map is cleared and then refilled by an asynchronous request, so popups built before
        // the reply get an empty or partial map. A reply with a non-zero code leaves it empty, and
        // request errors are only printed.
        platformMap.clear();
        // 查询平台id和名称对应值
        ((BaseApplication) getApplicationContext()).getAppComponent().repositoryManager().obtainRetrofitService(CommonService.class)
                .getPlatform(AppHelper.getChannelId() + "", "1")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<PlatformResult>() {
                    @Override
                    public void accept(PlatformResult platformResult) throws Exception {
                        // Entries are keyed by platform id, so a repeated id keeps the last
                        // platform in the list.
                        if (platformResult.getCode() == 0) {
                            List<Platform> platforms = platformResult.getData();
                            for (Platform platform : platforms) {
                                platformMap.put(platform.getId(), platform);
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                    }
                });

        //获取游戏id
        Intent intent = getIntent();
        // Extras are read as strings and any of them may be null. Only platformId gets a default.
        // gameId is sent to the presenter even when it is missing.
        gameId = intent.getStringExtra("gameId");
        gameIcon = intent.getStringExtra("gameIcon");
        gameName = intent.getStringExtra("gameName");
        platformId = intent.getStringExtra("platformid");
        gameTab = intent.getStringExtra("gameTab");
        LogUtils.d("","mGameName=="+gameName);
        if (TextUtils.isEmpty(platformId)) {
            platformId = "0"; //默认平台id
        }
        // Shows the icon passed by the caller before the detail reply arrives. showGameDetail
        // loads it again from the server's value.
        if (!TextUtils.isEmpty(gameIcon)){
            ((BaseApplication) getApplicationContext()).getAppComponent().imageLoader().loadImage(this, GlideImageConfig
                    .builder()
                    .url(gameIcon)
                    .placeholder(R.mipmap.icon_game_default)//占位符（加载中）
                    .errorPic(R.mipmap.icon_game_default)//错误占位符（加载出错）
                    .cacheStrategy(3)//缓存全部
                    .imageView(mIvGameIcon)
                    .build());
        }
        //获取游戏详情
        mPresenter.getGameDetail(gameId, platformId);
        if (!TextUtils.isEmpty(gameName)) {
            mTvGameName.setText(gameName);
            mTitle.setText(gameName);
        }
        // PerfectClickListener filters rapid repeats first. The check on lastClickTime then drops
        // any tap within 3000 ms of the last accepted download or follow tap. An accepted tap
        // sends a report event and requests download info, which comes back in
        // showDownloadOptions.
        mBtnDownload.setOnClickListener(new PerfectClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                if (System.currentTimeMillis() - lastClickTime > 3000) {
                    lastClickTime = System.currentTimeMillis();
                    ReportManager.sendAppEvent(reportEvent.setHasFrom("downlad", "downloadgame", "3"));
                    mPresenter.getDownloadInfo(AppHelper.getChannelId() + "", gameId, platformId);
                }
            }
        });
        mPresenter.getServiceInfo(AppHelper.getChannelId() + ""); // 拉取客服信息

        rechargeStatus = SpUtils.getString(GameInfoActivity.this, "rechargeStatus");
        LogUtils.getInstance();
        LogUtils.d(TAG,"rechargeStatus=="+rechargeStatus);
        // Sets the first charge and discount visibility before the detail arrives; showGameDetail
        // sets it again per game. Mode "2" makes the discount layout INVISIBLE rather than GONE,
        // so it still takes up space. Any other value keeps the layout's own defaults.
        if (!TextUtils.isEmpty(rechargeStatus) && rechargeStatus != null) {
            switch (rechargeStatus) {
                case "1":
                    mTvCharge.setVisibility(View.VISIBLE);
                    mDiscountLayout.setVisibility(View.VISIBLE);
                    break;
                case "2":
                    mTvCharge.setVisibility(View.GONE);
                    mDiscountLayout.setVisibility(View.INVISIBLE);
                    break;
                case "3":
                    mTvCharge.setVisibility(View.GONE);
                    mDiscountLayout.setVisibility(View.VISIBLE);
                    break;
            }
        }

        mScrollview.setScrollViewListener(this);
        // Returning false leaves the touch to the scroll view. The listener only records that a
        // user gesture began, which selectTab requires before it moves the tab indicator.
        mScrollview.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    userScrolling = true; // 监听用户手动滑动
                }
                return false;
            }
        });

        // Fades in the title text and the red toolbar as the header collapses. Alpha is the
        // collapsed distance divided by the info layout's height, times 255: a height of 400 and
        // an offset of -100 give 100/400*255 = 63. From the full height on, the bar is opaque red
        // and the title keeps its last alpha. A height of 0 always takes the opaque branch.
        mAppBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                try {
                    int abs = Math.abs(verticalOffset);
                    int infoHeight = mInfoLayout == null ? 1 : mInfoLayout.getHeight();
                    if (abs < infoHeight) {
                        int alpha = (int) ((float) abs / infoHeight * 255);
                        mTitle.setTextColor(Color.argb(alpha, 255, 255, 255));
                        mTopLayout.setBackgroundColor(Color.argb(alpha, 255, 0, 0));
                    } else {
                        mTopLayout.setBackgroundColor(Color.argb(255, 255, 0, 0));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Selecting a tab scrolls to its section by title, so the order of the tabs does not
        // matter. TabLayout selects the first tab added to an empty bar, so building the tabs in
        // showGameDetail also fires this listener once.
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                LogUtils.d("", "pos===" + tab.getPosition() + "," + tab.getText().toString());
                scrollToTab(tab.getText().toString());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        // The receiver's callback ignores its arguments and reads the task from the database
        // again. It is registered here and unregistered in onDestroy.
        downloadTaskManager = new DownloadTaskManager();
        downloadReceiver = new DownloadBroadcastReceiver(this) {
            @Override
            public void onDownloadChanged(String path, String url, long offset, long total, int status) {
                refreshDownloadButton();
            }
        };
        // Sets the button from any task already stored for this game, before any broadcast
        // arrives.
        refreshDownloadButton();
        downloadReceiver.register();
    }

    /**
     * Looks up the stored task for gameId and maps its status to the button's state, label and
     * progress. unique() expects at most one row, so when more than one task matches, the query is
     * limited to one row first. Statuses outside 0 to 7 leave the button as it was. Any exception
     * during the query or the update shows a toast instead of propagating.
     */
    private void refreshDownloadButton() {
        try {
            if (downloadTaskManager.getQueryBuilder().where(DownloadTaskDao.Properties.GameId.eq(gameId)).count() > 1) {
                downloadTask = downloadTaskManager.getQueryBuilder().where(DownloadTaskDao.Properties.GameId.eq(gameId)).limit(1).unique();
            } else {
                downloadTask = downloadTaskManager.getQueryBuilder().where(DownloadTaskDao.Properties.GameId.eq(gameId)).unique();
            }
            if (downloadTask != null) {
                int status = downloadTask.getStatus();
                long offset = downloadTask.getOffset();
                long total = downloadTask.getTotal();
                LogUtils.e(TAG, "status==" + status);
                // Status 0 and status 4 both offer a fresh download. Status 1 is running, and its
                // label is the pause action. Status 7 is paused, and its label is the resume
                // action. Status 2 is finished and offers install only while the file still
                // exists.
                switch (status) {
                    case 0:
                    case 4:
                        mBtnDownload.setState(0);
                        mBtnDownload.setCurrentText("下载");
                        mBtnDownload.setBackgroundResource(R.drawable.open_app_bg);
                        break;
                    case 1:
                        mBtnDownload.setState(1);
                        mBtnDownload.setCurrentText("暂停");
                        // Progress is a whole percentage in long arithmetic: an offset of 250 out
                        // of a total of 1000 gives 250*100/1000 = 25. A total of 0 skips the
                        // update rather than dividing by zero.
                        if (total != 0 && mBtnDownload != null)
                            mBtnDownload.setProgress(offset * 100 / total);
                        break;
                    case 2:
                        // A finished task whose file has gone is shown as downloadable again. The
                        // stored status itself is not changed here.
                        File file = new File(downloadTask.getPath());
                        if (file.exists()) {
                            mBtnDownload.setState(2);
                            mBtnDownload.setCurrentText("安装");
                            mBtnDownload.setBackgroundResource(R.drawable.open_app_bg);
                        } else {
                            mBtnDownload.setState(0);
                            mBtnDownload.setCurrentText("下载");
                        }
                        break;
                    case 3:
                        mBtnDownload.setState(3);
                        mBtnDownload.setCurrentText("启动");
                        mBtnDownload.setBackgroundResource(R.drawable.open_app_bg);
                        break;
                    case 5:// 下载失败
                        mBtnDownload.setState(5);
                        mBtnDownload.setCurrentText("下载失败");
                        break;
                    case 6: //等待
                        mBtnDownload.setState(6);
                        mBtnDownload.setCurrentText("等待中");
                        break;
                    case 7: // 暂停
                        mBtnDownload.setState(7);
                        if (total != 0 && mBtnDownload != null)
                            mBtnDownload.setProgress(offset * 100 / total);
                        mBtnDownload.setCurrentText("继续");
                        break;
                }

            } else {
                // With no stored task for this game, the button returns to its plain download
                // state and background.
                mBtnDownload.setState(0);
                mBtnDownload.setCurrentText("下载");
                mBtnDownload.setBackgroundResource(R.drawable.open_app_bg);
            }
        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), "获取下载数据异常，请删除重试！", Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public void showMessage(@NonNull String message) {
        // Rejects a null message before showing it as an info toast.
        Preconditions.checkNotNull(message);
        Toasty.info(getApplicationContext(), message).show();

    }

    @Override
    public void launchActivity(@NonNull Intent intent) {
        Preconditions.checkNotNull(intent);
        startActivity(intent);
    }

    // 关闭页面
    @Override
    public void killMyself() {
        finish();
    }

    /**
     * Butter Knife binds this one handler to the six header views listed, and the switch picks the
     * action by view id.
     */
    @OnClick({R.id.top_back_btn, R.id.tv_right_title, R.id.tv_game_activity, R.id.img_concern, R.id.tv_game_charge_test, R.id.img_gameinfo_service})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_game_charge_test: //抢先充值
                ReportManager.onEvent(this, 37);
                // The discount list comes back in showDiscountList, which builds the platform
                // picker.
                mPresenter.getDiscountList(gameId, platformId);
                break;
            case R.id.img_concern: // 关注
                // Uses the same lastClickTime as the download button, with a 5-second window. A
                // logged-out tap opens the login screen and still starts the window. For a
                // logged-in user the icon's selected state flips at once, before the follow
                // request returns. showGameDetail sets the state from the server's gamefollow
                // flag.
                if (System.currentTimeMillis() - lastClickTime > 5000) {
                    lastClickTime = System.currentTimeMillis();
                    UserDataBean loginUser = GuardianApplication.getUserInfo();
                    if (loginUser == null || TextUtils.isEmpty(loginUser.getId())) { // 未登录
                        launchActivity(new Intent(this, LoginActivity.class));
                    } else {
                        mPresenter.followGame(gameId, loginUser.getId());
                        mConcernImg.setSelected(!mConcernImg.isSelected());
                    }
                }

                break;
            case R.id.tv_game_activity: // 游戏活动
                // Opens only when profitText holds text. The game name and profit are appended to
                // the activity page URL as query values.
                if (!TextUtils.isEmpty(profitText)) {
                    try {
                        Intent intent = new Intent(this, WebActivity.class);
                        String url = "https://app.portal.example/Index/index/activity?gamename=" +  gameName + "&profit=" + profitText;
                        intent.putExtra("url", url);
                        startActivity(intent);
                    } catch (Exception e) {
                        LogUtils.d("", "获取比例异常");
                    }
                }
                break;
            case R.id.top_back_btn: // 返回
                finish();
                break;
            case R.id.tv_right_title: // 分享
                showSharePopup();
                break;
            case R.id.img_gameinfo_service: // 客服
                // When the service data has not arrived yet, the click requests it again and
                // reports failure. The user has to tap again once it has loaded.
                if (serviceData != null){
                    ReportManager.sendAppEvent(reportEvent.setHasFrom("contact","","3"));
                    CustomerServiceHelper.getInstance().showCustomerService(this,serviceData);
                }else {
                    mPresenter.getServiceInfo(AppHelper.getChannelId() + "");
                    Toast.makeText(getApplicationContext(),"获取数据失败",Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the page dismisses the download popup. That also runs its dismiss listener,
        // which restores the window alpha and refreshes the button.
        if (downloadPopup != null && downloadPopup.isShowing()) {
            downloadPopup.dismiss();
            refreshOnResume = false;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshOnResume = false;
        // Asks the update_comment subscriber below to reload the comments every time the screen returns.
        EventBus.getDefault().post("onResume","update_comment"); //刷新评论数据
        if (downloadPopup != null && downloadPopup.isShowing()) {
            downloadAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Finishes share credit for WeChat targets. Their share callback stores the share type in
        // preferences instead of calling the server. When the user comes back to this page, the
        // stored type is sent to addShareScore and then cleared, so each stored share is credited
        // once. QQ and QZone are credited inside the callback and do not pass through here.
        if (!TextUtils.isEmpty(SpUtils.getString(this, "ShareType",""))) {
            mPresenter.addShareScore(SpUtils.getString(this, "ShareType"));// 调用分享积分接口
            SpUtils.putString(this,"ShareType","");
        }
    }

    // 游戏详情信息
    @Override
    public void showGameDetail(GameDetailResult.GameMessage gameData) {
        // Renders the detail reply and builds the page's sections; a null reply changes nothing.
        // The steps run in this order for three reasons: the tab titles need the comment and
        // strategy counts, the guide overlay reads the charge button's visibility set by the
        // recharge switch, and the section loop needs tabTitles and hasActivityTab from
        // initTabTitles.
        if (gameData != null) {
            gameMessage = gameData;
            commentCount = (TextUtils.isEmpty(gameData.getComment_count()) ? "0" : gameData.getComment_count());
            strategyCount = (TextUtils.isEmpty(gameData.getGamestrategy_count()) ? "0" : gameData.getGamestrategy_count());
            // A game with activity text gets an extra leading "福利" tab, which makes six tabs
            // instead of five.
            if (gameData.getActivity() != null && !TextUtils.isEmpty(gameData.getActivity())) {
                initTabTitles(true);
            } else {
                initTabTitles(false);
            }

            // Each tab is stored in tabMap under its full title, so selectTab and the remove
            // methods can find it later.
            if (mTabLayout != null && tabTitles != null && tabTitles.size() != 0){
                for (int i = 0; i < tabTitles.size(); i++) {
                    TabLayout.Tab tab = mTabLayout.newTab().setText(tabTitles.get(i));
                    tabMap.put(tabTitles.get(i), tab);
                    mTabLayout.addTab(tab);
                }
                mTabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
            }else {
                mTabLayout.setVisibility(View.GONE);
            }

            // Device type 4 is the case that showDownloadOptions handles without a platform list,
            // so the button reads "直接玩".
            if (gameData.getDevice() == 4){
                mBtnDownload.setCurrentText("直接玩");
            }
            // The blurred backdrop is the icon blurred with radius 25, center-cropped and masked
            // by the shade drawable. With no icon, the default icon is blurred instead.
            MultiTransformation multi = new MultiTransformation(new BlurTransformation(25), new CenterCrop(),
                    new MaskTransformation(R.drawable.bg_game_shade));
            if (mIvGameIcon != null && mImgGameBlur != null) {
                if (!TextUtils.isEmpty(gameData.getGameicon())) {
                    gameIcon = gameData.getGameicon();
                    //游戏图标
                    ((BaseApplication) getApplicationContext()).getAppComponent().imageLoader().loadImage(this, GlideImageConfig
                            .builder()
                            .url(gameData.getGameicon())
                            .placeholder(R.mipmap.icon_game_default)//占位符（加载中）
                            .errorPic(R.mipmap.icon_game_default)//错误占位符（加载出错）
                            .cacheStrategy(3)//缓存全部
                            .imageView(mIvGameIcon)
                            .build());
                    //模糊背景图
                    Glide.with(this).load(gameData.getGameicon())
                            .apply(RequestOptions.bitmapTransform(multi))
                            .into(mImgGameBlur);
                } else {
                    // 加载图标为空
                    Glide.with(this).load(R.mipmap.icon_game_default)
                            .apply(RequestOptions.bitmapTransform(multi))
                            .into(mImgGameBlur);
                    mIvGameIcon.setImageResource(R.mipmap.icon_game_default);
                }
            }

            // rechargeStatus comes from preferences read in initData. A switch on a null String
            // throws, so the value must be set before game detail arrives.
            switch (rechargeStatus) {
                case "1":
                    // In mode "1", a payable game shows either first-charge points or the
                    // discount. When show_discount is 0, the points text is firstrebate times 100:
                    // a firstrebate of "0.05" reads "每冲1元送5积分". An empty value or "0.000" hides
                    // that row. Otherwise a non-zero returnscore is shown as points next to the
                    // discount.
                    if (gameData.getIspay() == 1) {
                        mTvCharge.setVisibility(View.VISIBLE);
                        if (gameData.getShow_discount() == 0) { // 显示返回积分或者首冲返利
                            mDiscountLayout.setVisibility(View.INVISIBLE);
                            if (!TextUtils.isEmpty(gameData.getFirstrebate()) && !"0.000".equals(gameData.getFirstrebate()) ) {
                                mGameReturnScoreLayout.setVisibility(View.VISIBLE);
                                mGameIntegralTv.setText("每冲1元送" + decimalFormat.format(Float.valueOf(gameData.getFirstrebate()) * 100) + "积分");
                            } else {
                                mGameReturnScoreLayout.setVisibility(View.GONE);
                            }
                        } else { // 显示折扣或者返回积分
                            if (0 != gameData.getReturnscore()) {
                                mGameReturnScoreLayout.setVisibility(View.VISIBLE);
                                mGameIntegralTv.setText(gameData.getReturnscore() + "积分");
                            } else {
                                mGameReturnScoreLayout.setVisibility(View.GONE);
                            }
                            // The discount is stored as a fraction and shown in tenths: "0.85"
                            // becomes 8.5 before it is formatted and given the "折" suffix.
                            mProfit.setText(ConvertUtils.FloatToString(Float.valueOf(gameData.getDiscount())*10) + "折");
                            mDiscountTv2.setVisibility(View.VISIBLE);
                            mDiscountLayout.setVisibility(View.VISIBLE);
                        }
                    } else {
                        mGameReturnScoreLayout.setVisibility(View.GONE);
                        mDiscountLayout.setVisibility(View.INVISIBLE);
                        mTvCharge.setVisibility(View.GONE);
                    }
                    break;
                case "2":
                    mTvCharge.setVisibility(View.GONE);
                    mGameReturnScoreLayout.setVisibility(View.GONE);
                    mDiscountLayout.setVisibility(View.INVISIBLE);
                    break;
                // Mode "3" shows the discount whatever the game's ispay and show_discount values
                // are, and it hides the charge button.
                case "3":
                    mProfit.setText(ConvertUtils.FloatToString(Float.valueOf(gameData.getDiscount()) * 10) + "折");
                    mDiscountTv2.setVisibility(View.VISIBLE);
                    mDiscountLayout.setVisibility(View.VISIBLE);
                    mTvCharge.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }

            //标签
            if (gameData.getTaglist() != null && gameData.getTaglist().size() > 0) {
                // Tags are kept to one centered line. An empty or null tag list hides the tag view
                // instead.
                mTagGameList.setVisibility(View.VISIBLE);
                mTagGameList.setGravity(Gravity.CENTER);
                List<String> tags = gameData.getTaglist();
                mTagGameList.setTags(tags);
                mTagGameList.setMaxLines(1); // 最大行数为1
            } else {
                mTagGameList.setVisibility(View.GONE);
            }

            // The server's name replaces the one from the intent. The VIP and comment fragments
            // created below, and the share link, then use it.
            gameName = gameData.getName();
            mTvGameName.setText(gameData.getName());
            mTitle.setText(gameName);
            mDecInfoTv.setText(gameData.getShortdesc());
            mTvGameType.setText("|  " + gameData.getType());
            mTvGameSize.setText(gameData.getSize());
            if (!TextUtils.isEmpty(gameData.getVersion()))
                mTvGameVersion.setText("|  v" + gameData.getVersion());
            // The guide is shown once. The preference defaults to true and is set to false right
            // after the first display.
            if (SpUtils.getBoolean(this, "first_game_info", true)) { // 第一次进入游戏
                showGuideOverlay();
                SpUtils.putBoolean(this, "first_game_info", false);
            }

            if ("1".equals(gameData.getGamefollow())) {
                mConcernImg.setSelected(true);
            } else {
                mConcernImg.setSelected(false);
            }

            // The detail fragment goes into its own container, flayout_gameinfo0, outside the tab
            // sections. commitAllowingStateLoss lets the commit go through even if the reply
            // arrives after the activity's state was saved.
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            if (gameDetailFragment == null) {
                gameDetailFragment = new GameDetailFragment();
                gameDetailFragment = GameDetailFragment.newInstance(gameData);
                transaction.add(R.id.flayout_gameinfo0, gameDetailFragment);
            } else {
                transaction.show(gameDetailFragment);
            }
            transaction.commitAllowingStateLoss();

            // 没有福利tab时从VIP开始加载
            int index = hasActivityTab?0:1;
            // The section fragments are loaded next. With an activity tab, six titles give i = 0
            // to 5. Without one, five titles give i = 1 to 5, so the welfare fragment is not
            // created.
            for (int i = index; i < tabTitles.size() + index; i++) {
                loadTabFragment(i);
            }
        }
    }

    //游戏详情页面下载
    @Subscriber(mode = ThreadMode.MAIN, tag = "to_download_activity")
    public void onReceive(String notifyInfo) {
        // Runs for events posted under "to_download_activity". It reads the stored task for this
        // game again and updates the button.
        refreshOnResume = true; // 刷新下载按钮
        refreshDownloadButton();
    }

    // 点击下载按钮获取游戏礼包
    @Subscriber(mode = ThreadMode.MAIN, tag = "get_game_gift")
    public void getGameGift(GameGiftEvent event) {
        // Only the first gift event ever shows the confirm dialog, because the preference is set
        // to true before the dialog appears. The listener does not check confirm, so either answer
        // dismisses the dialog and requests download info.
        if (!SpUtils.getBoolean(this, "first_download")) {
            SpUtils.putBoolean(this, "first_download", true);
            confirmDialog = new ConfirmDialog(GameInfoActivity.this, R.style.AlertDialog, new ConfirmDialog.ConfirmListener() {
                @Override
                public void onClick(Dialog dialog, boolean confirm) {
                    confirmDialog.dismiss();
                    if (mPresenter != null) {
                        mPresenter.getDownloadInfo(AppHelper.getChannelId() + "", gameId, platformId);
                    }
                }
            });
            confirmDialog.show();

        }
    }

    // 展示下载选项
    @Override
    public void showDownloadOptions(List<DownloadInfoResult.DownloadInfo> downloadList) {

        // 恢复下载按钮
        mBtnDownload.setEnabled(true);
        // Any popup still open from an earlier reply is closed before a new one is built, so only
        // one download popup shows at a time.
        if (downloadPopup != null && downloadPopup.isShowing()) {
            downloadPopup.dismiss();
        }
        if (downloadList != null && downloadList.size() > 0) {
            // For device type 4, no list is shown: the first entry's URL and the list are handed
            // to AppHelper.saveDownloadRecord. When that URL is empty, a loading dialog opens. The
            // get_h5_game_url and network_close_dialog subscribers below close it when they run.
            if (gameMessage != null && gameMessage.getDevice() == 4){
                if (TextUtils.isEmpty(downloadList.get(0).getDownload_url())){
                    LoadingDialog.showDialog(this,"");

                }
                ReportManager.sendAppEvent(reportEvent.setHasFrom("gamedetail", "detail_Directplay", "3"));
                AppHelper.saveDownloadRecord(this,downloadList.get(0).getDownload_url(),gameMessage.getGameicon(),downloadList);
            }else {
                downloadPopupView = LayoutInflater.from(this).inflate(R.layout.channel_game_popup, null);
                downloadRecycler = downloadPopupView.findViewById(R.id.rcv_popup);
                downloadImage = downloadPopupView.findViewById(R.id.img_popup);
                RelativeLayout rlDownloadTips = downloadPopupView.findViewById(R.id.rl_download_tips); // 提示布局
                rlDownloadTips.setVisibility(View.VISIBLE);
                ViewGroup.LayoutParams layoutParams = downloadRecycler.getLayoutParams();
                // More than five entries cap the list at 400 dp, so the remaining rows scroll.
                // Five or fewer keep the layout's own height.
                if (downloadList.size() > 5 ){
                    layoutParams.height = ScreenTools.dip2px(this, 400); // 设置定高
                    downloadRecycler.setLayoutParams(layoutParams);
                }
                downloadAdapter = new DownloadPopupAdapter(
                        this,
                        R.layout.popup_item_download,
                        downloadList,
                        gameId,
                        platformMap,
                        gameIcon,
                        platformId,
                        rechargeStatus);

                // Three child views in each row are handled here. The account button requests that
                // row's account and password, which arrive in showGameAccount. The progress bar
                // reacts only when the row's status is 2, replacing the sheet with the no-download
                // popup. The activity link turns the row's rebate into a whole percentage, so
                // "0.1" gives "10", and opens it in WebActivity; a bad rebate is only logged.
                downloadAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                    @Override
                    public void onItemChildClick(BaseQuickAdapter adapter, View view, final int position) {
                        switch (view.getId()) {
                            case R.id.btn_item_account: //查看游戏账号
                                DownloadInfoResult.DownloadInfo info = downloadAdapter.getData().get(position);
                                // 请求后台拉去游戏账号和密码
                                mPresenter.getGameAccount(info.getPfgameid() + "", info.getGaid() + "");

                                if (downloadPopup.isShowing()) {
                                    downloadPopup.dismiss();
                                }
                                break;

                            case R.id.progress_bar_download_item: // 安装
                                if (downloadList.get(position).getStatus() == 2) {
                                    if (downloadPopup.isShowing()) {
                                        downloadPopup.dismiss();
                                    }
                                    showNoneDownloadPopup();
                                }
                                break;

                            case R.id.layout_download_activity: // 游戏活动
                                String profit = null;
                                try {
                                    profit = decimalFormat.format(Float.valueOf(downloadList.get(position).getRebate())*100);
                                    Intent intent = new Intent(GameInfoActivity.this, WebActivity.class);
                                    String url = "https://app.portal.example/Index/index/activity?gamename=" +  gameName + "&profit=" + profit;
                                    intent.putExtra("url", url);
                                    startActivity(intent);

                                } catch (Exception e) {
                                    LogUtils.d("", "获取比例异常");
                                }

                                break;

                        }
                    }
                });
                downloadRecycler.setAdapter(downloadAdapter);
                downloadRecycler.setLayoutManager(new LinearLayoutManager(this));
                // loadMoreEnd marks the list as having no more pages, so the adapter does not wait
                // to load further rows.
                downloadAdapter.loadMoreEnd();
                // The popup is focusable (its last argument is true), and the non-null background
                // drawable lets outside touches dismiss it. The window is dimmed to half alpha
                // while it shows.
                downloadPopup = new PopupWindow(downloadPopupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
                downloadPopup.setAnimationStyle(R.style.Animation);
                downloadPopup.setTouchable(true);
                downloadPopup.setOutsideTouchable(true);
                downloadPopup.setBackgroundDrawable(new BitmapDrawable());
                downloadPopup.showAtLocation(mBtnDownload, Gravity.BOTTOM, 0, 0);
                setWindowAlpha(0.5f);
                // Dismissal restores full alpha and reads the download state again, so a download
                // started from the sheet is reflected on the main button.
                downloadPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        setWindowAlpha(1.0f);
                        refreshDownloadButton();
                    }
                });
            }
        } else {
            showMessage("暂无下载，请联系客服");
        }
    }

    /**
     * Dims or restores the whole activity window. The popups call it with 0.5 when shown and with
     * 1.0 in their dismiss listeners.
     */
    public void setWindowAlpha(float alpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = alpha;
        getWindow().setAttributes(lp);
    }

    //暂无资料
    @Override
    public void showNoMaterials() {

        showMessage("暂无资料");

    }

    //错误提示
    @Override
    public void showErrorToast(String error) {
        Toasty.error(getApplicationContext(), error).show();
    }

    //显示折扣列表
    @Override
    public void showDiscountList(List<DiscountResult.Discount> discount) {
        // Builds the platform picker for charging, using the same popup layout as downloads but
        // with its own tip text and the second tip hidden. The first time it is ever shown, the
        // header image is set to the pay background, and a preference stops that from happening
        // again. An empty or null list shows an error toast instead of a popup.
        if (discountPopup != null && discountPopup.isShowing()) discountPopup.dismiss();
        if (discount != null && discount.size() > 0) {
            discountPopupView = LayoutInflater.from(this).inflate(R.layout.channel_game_popup, null);
            discountRecycler = discountPopupView.findViewById(R.id.rcv_popup);
            discountImage = discountPopupView.findViewById(R.id.img_popup);
            RelativeLayout rlDownloadTips = discountPopupView.findViewById(R.id.rl_download_tips); // 提示布局
            TextView tips1 = discountPopupView.findViewById(R.id.tv_channel_game_tips1);
            TextView tips2 = discountPopupView.findViewById(R.id.tv_channel_game_tips2);
            tips1.setText("选择充值游戏的平台");
            rlDownloadTips.setVisibility(View.VISIBLE);
            tips2.setVisibility(View.GONE);
            if (!SpUtils.getBoolean(this, "first_discount")) { // 第一次显示折扣列表
                discountImage.setImageResource(R.drawable.game_pop_pay_bg);
                SpUtils.putBoolean(this, "first_discount", true);
            }
            discountAdapter = new DiscountAdapter(this, R.layout.popup_item_discount, discount, platformMap, gameIcon, gameName, rechargeStatus);
            discountAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                    // Tapping a row opens the pay plugin's check screen with the row's game,
                    // platform and discount values. If the plugin is not loaded yet, the tap only
                    // starts loading it, so the user must tap again. A platform id missing from
                    // platformMap makes the name lookup throw, and the catch turns that into the
                    // error toast.
                    if (platformMap != null) {
                        try {
                            if (UpingPluginManager.getInstance(GameInfoActivity.this).isPluginLoad("com.dalsalor.pay")) {
                                Intent intent = new Intent();
                                intent.setClassName("com.dalsalor.pay", "com.dalsalor.pay.check.CheckGameActivity");
                                DiscountResult.Discount data = (DiscountResult.Discount) adapter.getData().get(position);
                                String platformName = platformMap.get(data.getPlatformid()).getName();
                                intent.putExtra("gameId", data.getGameid());
                                intent.putExtra("pid", data.getPlatformid());
                                intent.putExtra("platformName", platformName);
                                intent.putExtra("gameName", data.getGamename());
                                intent.putExtra("gameIcon", gameIcon);
                                intent.putExtra("firstDiscount", data.getFrist_discount());
                                intent.putExtra("refillDiscount", data.getRefill_discount());
                                intent.putExtra("chargeFrom", 3);
                                ReportManager.sendAppEvent(reportEvent.setHasFrom("gamedetail", "enterdetail", "3"));
                                putSourcePageId(intent, "3");
                                startActivity(intent);
                            } else {
                                Toasty.info(GameInfoActivity.this, "正在加载，请重试").show();
                                UpingPluginManager.getInstance(GameInfoActivity.this).loadPlugin("com.dalsalor.pay");
                            }
                            //如果该插件包没有被加载，那么调用该方法进行加载
                        } catch (Exception e) {
                            showErrorToast("该游戏数据异常，请联系客服！");
                        }
                    }

                }
            });
            discountRecycler.setAdapter(discountAdapter);
            discountRecycler.setLayoutManager(new LinearLayoutManager(this));
            discountPopup = new PopupWindow(discountPopupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            discountPopup.setAnimationStyle(R.style.Animation);
            discountPopup.setTouchable(true);
            discountPopup.setOutsideTouchable(true);
            discountPopup.setBackgroundDrawable(new BitmapDrawable());
            discountPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    setWindowAlpha(1.0f);
                }
            });
            setWindowAlpha(0.5f);
            discountPopup.showAtLocation(mBtnDownload, Gravity.BOTTOM, 0, 0);
        } else {
            showErrorToast("没有折扣信息");
        }
    }

    /**
     * 保存客服信息
     */
    @Override
    public void showServiceInfo(UserServiceResult.DataBean serviceData) {
        // Stores the customer-service data for the service icon and the no-download popup. A null
        // value keeps both of them on their retry path.
        this.serviceData = serviceData;
    }

    //游戏账号信息
    @Override
    public void showGameAccount(GameAccountResult accountResult) {
        // Shows the account and password for one platform in a centered popup 80% of the screen
        // width wide, for example 864 px on a 1080 px screen. An empty remark hides its line. The
        // confirm button and outside touches both dismiss the popup and restore the window alpha.
        if (accountResult != null) {
            accountPopupView = LayoutInflater.from(this).inflate(R.layout.popup_game_account, null);
            TextView ensure = accountPopupView.findViewById(R.id.btn_ensure);
            TextView account = accountPopupView.findViewById(R.id.tv_account);
            TextView password = accountPopupView.findViewById(R.id.tv_password);
            TextView remark = accountPopupView.findViewById(R.id.tv_remark);
            account.setText("账号 ：" + accountResult.getData().getAccount());
            password.setText("密码 ：" + accountResult.getData().getPassword());
            if (TextUtils.isEmpty(accountResult.getData().getRemark())) {
                remark.setVisibility(View.GONE);
            } else {
                remark.setText(accountResult.getData().getRemark());
            }
            ensure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    accountPopup.dismiss();
                }
            });
            accountPopup = new PopupWindow(accountPopupView, (int) (ScreenTools.getWindowsWidth(this) * 0.8), LinearLayout.LayoutParams.WRAP_CONTENT, true);
            accountPopup.setAnimationStyle(R.style.LeftAnimation);
            accountPopup.setTouchable(true);
            accountPopup.setOutsideTouchable(true);
            accountPopup.setBackgroundDrawable(new BitmapDrawable());
            accountPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    setWindowAlpha(1.0f);
                }
            });
            setWindowAlpha(0.5f);
            accountPopup.showAtLocation(this.getWindow().getDecorView(), Gravity.CENTER, 0, 0);

        }

    }

    // 滚动到指定的tab位置
    private void scrollToTab(String tab) {
        // Maps a tab title to its section container by substring, so "评论(12)" matches "评论". The
        // extra 5 px puts the scroll just past the container's top, because syncTabWithScroll
        // counts a section as reached only when scrollY is strictly greater than its top. An
        // unknown title scrolls to 5 px.
        int pos = 0;
        if (tab.contains("福利")) {
            pos = welfareContainer.getTop();
        } else if (tab.contains("VIP")) {
            pos = vipContainer.getTop();
        } else if (tab.contains("礼包")) {
            pos = giftContainer.getTop();
        } else if (tab.contains("开服")) {
            pos = kaiFuContainer.getTop();
        } else if (tab.contains("评论")) {
            pos = commentContainer.getTop();
        } else if (tab.contains("攻略")) {
            pos = strategyContainer.getTop();
        }
        mScrollview.smoothScrollTo(0, pos + 5);
    }

    /**
     * Builds a step-by-step highlight over the download button and, when it is visible, the charge
     * button. Tapping the mask shows it again if hidden and moves to the next step, while
     * autoRemove(false) keeps it up between steps. Mode "2" uses its own download hint layout.
     * Each hint is placed below its anchor by the anchor's height plus the margins and 10 px.
     */
    public void showGuideOverlay() {
        guideHighlight = new HighLight(this).autoRemove(false).enableNext().setClickCallback(new HighLightInterface.OnClickCallback() {
            @Override
            public void onClick() {
                if (guideHighlight != null) {
                    if (!guideHighlight.isShowing()) guideHighlight.show();
                    guideHighlight.next(); // 点击跳到下一步;
                }
            }
        });

        if (rechargeStatus.equals("2")){
            guideHighlight.addHighLight(R.id.btn_download, R.layout.gameinfo_guide_download_layout2,
                    new OnBaseCallback() {
                        @Override
                        public void getPosition(float rightMargin, float topMargin, RectF anchor, HighLight.MarginInfo params) {
                            params.rightMargin = 0f;
                            params.topMargin = anchor.height() + topMargin + offset + 10f;
                        }
                    },
                    new LightShape());
        }else {
            guideHighlight.addHighLight(R.id.btn_download, R.layout.gameinfo_guide_download_layout,
                    new OnBaseCallback() {
                        @Override
                        public void getPosition(float rightMargin, float topMargin, RectF anchor, HighLight.MarginInfo params) {
                            params.rightMargin = 0f;
                            params.topMargin = anchor.height() + topMargin + offset + 10f;
                        }
                    },
                    new LightShape());
        }

        // Reads the charge button's visibility, so the guide must be built after showGameDetail
        // has set it.
        if (mTvCharge.getVisibility() == View.VISIBLE) {
            guideHighlight.addHighLight(R.id.tv_game_charge_test, R.layout.gameinfo_guide_charge_layout,
                    new OnBaseCallback() {
                        @Override
                        public void getPosition(float rightMargin, float topMargin, RectF anchor, HighLight.MarginInfo params) {
                            params.rightMargin = rightMargin;
                            params.topMargin = anchor.height() + topMargin + offset + 10f;
                        }
                    },
                    new LightShape());
        }

        guideHighlight.show();
    }

    // 展示未下载平台弹框
    private void showNoneDownloadPopup(){
        // Shown from the download sheet when a row's status is 2. Its cancel button only closes
        // it. Its service button closes it and opens customer service; with no service data yet,
        // it requests the data again and shows a failure toast. Dimming here goes through
        // WindowUtils rather than setWindowAlpha.
        View view = LayoutInflater.from(this).inflate(R.layout.popup_none_download,null);
        TextView cancleTx = view.findViewById(R.id.pop_download_cancel_tv);
        TextView serviceTx = view.findViewById(R.id.pop_download_service_tv);
        PopupWindow popupWindow = new PopupWindow(view,ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT,true);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        WindowUtils.setBackgroundAlpha(this,0.5f);
        popupWindow.showAtLocation(mBtnDownload, Gravity.CENTER,0,0);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowUtils.setBackgroundAlpha(GameInfoActivity.this,1.0f);
            }
        });
        cancleTx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        serviceTx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();

                if (serviceData != null){
                    CustomerServiceHelper.getInstance().showCustomerService(GameInfoActivity.this,serviceData);
                }else {
                    mPresenter.getServiceInfo(AppHelper.getChannelId() + "");
                    Toast.makeText(getApplicationContext(),"获取数据失败",Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
    // 分享
    public void showSharePopup() {
        // Builds the share sheet with four targets. The share link carries the user id (empty when
        // logged out), the channel, sub-channel, game and platform ids. QQ and QZone use the outer
        // params, with the game name, fixed text and icon. WeChat and Moments each build their own
        // params, whose title and text are the link itself.
        sharePopupView = LayoutInflater.from(this).inflate(R.layout.public_share_view, null);
        cn.sharesdk.framework.Platform.ShareParams sp = new cn.sharesdk.framework.Platform.ShareParams();

        String userId = GuardianApplication.isLoggedIn() ? GuardianApplication.getUserInfo().getId() : "";
        String shareUrl = "https://app.share.example/Index/index/gameinfoshare?appuserid=" + userId + "&cid=" + AppHelper.getChannelId() + "&gameid=" + gameId + "&pid=" + platformId + "&subcid=" + AppHelper.getSubChannelId() + "&os=1&gamename=" + gameName + "&sharetips=我发现这个好玩的游戏，大家跟我一起来玩吧！";

        sp.setTitle(gameName);
        sp.setTitleUrl(shareUrl);
        sp.setSite(shareUrl);
        sp.setSiteUrl(shareUrl);
        sp.setUrl(shareUrl);
        sp.setImageUrl(gameIcon);
        sp.setText("我发现这个好玩的游戏，大家跟我一起来玩吧！");
        // One listener serves every target and treats complete, error and cancel alike. QQ and
        // QZone credit the share at once through addShareScore. The WeChat targets only store the
        // type, which onRestart sends when the user returns.
        PlatformActionListener platformActionListener = new PlatformActionListener() {
            @Override
            public void onComplete(cn.sharesdk.framework.Platform platform, int i, HashMap<String, Object> hashMap) {
                if (platform.getName().equals(QQ.NAME) || platform.getName().equals(QZone.NAME)) {
                    // QQ和QQ空间要单独处理
                    mPresenter.addShareScore(shareType);// 调用分享积分接口
                } else {
                    SpUtils.putString(GameInfoActivity.this, "ShareType", shareType);
                }
            }

            @Override
            public void onError(cn.sharesdk.framework.Platform platform, int i, Throwable throwable) {
                if (platform.getName().equals(QQ.NAME) || platform.getName().equals(QZone.NAME)) {
                    // QQ和QQ空间要单独处理
                    mPresenter.addShareScore(shareType);// 调用分享积分接口
                } else {
                    SpUtils.putString(GameInfoActivity.this, "ShareType", shareType);
                }
            }

            @Override
            public void onCancel(cn.sharesdk.framework.Platform platform, int i) {
                if (platform.getName().equals(QQ.NAME) || platform.getName().equals(QZone.NAME)) {
                    // QQ和QQ空间要单独处理
                    mPresenter.addShareScore(shareType);// 调用分享积分接口
                } else {
                    SpUtils.putString(GameInfoActivity.this, "ShareType", shareType);
                }
            }
        };
        sharePopupView.findViewById(R.id.rl_qq).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareType = "2";
                cn.sharesdk.framework.Platform platform = ShareSDK.getPlatform(QQ.NAME);
                platform.setPlatformActionListener(platformActionListener); // 设置分享事件回调
                platform.share(sp);
            }
        });
        sharePopupView.findViewById(R.id.rl_weixin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareType = "2";
                cn.sharesdk.framework.Platform.ShareParams sp = new cn.sharesdk.framework.Platform.ShareParams();
                sp.setTitle(shareUrl);
                sp.setText(shareUrl);
                sp.setTitleUrl(shareUrl);
                sp.setSite(shareUrl);
                sp.setSiteUrl(shareUrl);
                sp.setUrl(shareUrl);
                cn.sharesdk.framework.Platform platform = ShareSDK.getPlatform(Wechat.NAME);
                platform.setPlatformActionListener(platformActionListener); // 设置分享事件回调
                platform.share(sp);
            }
        });

        sharePopupView.findViewById(R.id.rl_pyq).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareType = "1";
                cn.sharesdk.framework.Platform.ShareParams sp = new cn.sharesdk.framework.Platform.ShareParams();
                sp.setTitle(shareUrl);
                sp.setText(shareUrl);
                sp.setTitleUrl(shareUrl);
                sp.setSite(shareUrl);
                sp.setSiteUrl(shareUrl);
                sp.setUrl(shareUrl);
                cn.sharesdk.framework.Platform platform = ShareSDK.getPlatform(WechatMoments.NAME);
                platform.setPlatformActionListener(platformActionListener); // 设置分享事件回调
                platform.SSOSetting(false);
                // Moments shares an image file. saveShareImage writes the bundled bitmap during
                // this click, before the share starts, so the path exists when it is handed over.
                // A failed write is only printed.
                Bitmap imageData = BitmapFactory.decodeResource(getResources(), R.mipmap.guid_view4); // 通过BitmapFactory创建Bitmap对象
                File sdcardPath = Environment.getExternalStorageDirectory(); // 得到SD卡根目录
                // The file name holds the channel id, and the image is only written when no such file
                // exists. Once written, it is reused on every later share.
                File file = new File(sdcardPath, "share" + AppHelper.getChannelId() + ".png");
                if (!file.exists()) {
                    Toast.makeText(getApplicationContext(), "正在生成分享，请稍后", Toast.LENGTH_SHORT).show();
                    saveShareImage(imageData); // 保存分享图片
                }
                sp.setImagePath(file.getAbsolutePath());
                sp.setShareType(4);
                platform.share(sp);
            }
        });

        sharePopupView.findViewById(R.id.rl_kj).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareType = "1";
                cn.sharesdk.framework.Platform platform = ShareSDK.getPlatform(QZone.NAME);
                platform.setPlatformActionListener(platformActionListener); // 设置分享事件回调
                platform.share(sp);
            }
        });
        LogUtils.d("", "mShareType==" + shareType);
        // The sheet follows the same dim-and-restore pattern as the other popups. It is rebuilt on
        // every open, so the click listeners above see the current gameName, gameIcon and
        // platformId.
        sharePopup = new PopupWindow(sharePopupView, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT, true);
        sharePopup.setAnimationStyle(R.style.Animation);
        sharePopup.setTouchable(true);
        sharePopup.setOutsideTouchable(true);
        sharePopup.setBackgroundDrawable(new BitmapDrawable());
        sharePopup.showAtLocation(mBtnDownload, Gravity.BOTTOM, 0, 0);
        setWindowAlpha(0.5f);
        sharePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setWindowAlpha(1.0f);
            }
        });
    }
    //移除单个tab
    public void removeVipTab() {
        // Drops the VIP tab and collapses its container, hides the whole tab bar when no tab
        // remains, and scrolls back to the top. With no tab titled VIP, it does nothing.
        LogUtils.d("sdfsdf",Thread.currentThread().getName());

        if (mTabLayout != null && findTabByTitle("VIP") !=null){
            mTabLayout.removeTab(findTabByTitle("VIP"));
            vipContainer.setVisibility(View.GONE);
            if (mTabLayout.getTabCount() == 0){
                mTabLayout.setVisibility(View.GONE);
            }
            mScrollview.smoothScrollTo(0, 0); // 滚动到顶部
        }

    }

    /**
     * Returns the first stored tab whose title contains the given text, or null. HashMap order is
     * not defined, but no section name contains another, so each name matches at most one title.
     */
    public TabLayout.Tab findTabByTitle(String title) {
        for (Map.Entry<String, TabLayout.Tab> entry : tabMap.entrySet()) {
            if (entry.getKey().contains(title)) {
                return entry.getValue();
            }
        }
        return null;
    }

    @Override
    public void showInfoToast(String message) {
        Toasty.info(getApplicationContext(), message).show();
    }

    /**
     * Writes the bitmap at quality 100 to a file named after the channel id in the root of
     * external storage. This is the same path the Moments click checks before writing. Failures
     * are only printed.
     */
    protected void saveShareImage(Bitmap imageData) {
        File sdcardPath = Environment.getExternalStorageDirectory(); // 得到SD卡根目录
        File file = new File(sdcardPath, "share" + AppHelper.getChannelId() + ".png");
        try {
            FileOutputStream fos = new FileOutputStream(file);
            imageData.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 初始化tab数据
    private void initTabTitles(boolean hasActivity) {
        // Rebuilds the titles from scratch and resets hasActivityTab on each call. The counts must
        // already be set: with an activity, a commentCount of "12" and a strategyCount of "0", the
        // titles are 福利, VIP, 礼包, 开服, 评论(12) and 攻略(0).
        tabTitles = new ArrayList<>();
        hasActivityTab = false;
        if (hasActivity) { // 有游戏活动
            hasActivityTab = true;
            tabTitles.add("福利");
        }
        tabTitles.add("VIP");
        tabTitles.add("礼包");
        tabTitles.add("开服");
        tabTitles.add("评论(" + commentCount + ")");
        tabTitles.add("攻略(" + strategyCount + ")");
    }

    //加载指定的fragment 或者显示
    public void loadTabFragment(int tag) {
        // Maps a section index (0 welfare through 5 strategy) to its container and fragment. The
        // fragment is added the first time and only shown afterwards. Indices 2 to 5 also send a
        // report event on every call. Any other index commits an empty transaction.
        LogUtils.d("","tag=="+tag);
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Clears the user-scroll flag, so scroll changes caused by the new section content are not
        // taken as a user gesture. The next touch-down sets it again.
        userScrolling = false;
        switch (tag) {
            case 0: {
                if (gameWelfareFragment == null) {
                    gameWelfareFragment = new GameWelfareFragment();
                    gameWelfareFragment = GameWelfareFragment.newInstance(gameMessage);
                    transaction.add(R.id.flayout_gameinfo1, gameWelfareFragment);
                } else {
                    transaction.show(gameWelfareFragment);
                }
            }
            break;
            case 1: {
                if (gameVipFragment == null) {
                    gameVipFragment = new GameVipFragment();
                    gameVipFragment = GameVipFragment.newInstance(gameName, gameId, gameIcon, rechargeStatus,platformId);
                    transaction.add(R.id.flayout_gameinfo2, gameVipFragment);
                } else {
                    transaction.show(gameVipFragment);
                }
            }
            break;
            case 2: {
                ReportManager.onEvent(this, 40);
                if (giftFragment == null) {
                    giftFragment = new GiftFragment();
                    giftFragment = GiftFragment.newInstance(gameId);
                    transaction.add(R.id.flayout_gameinfo3, giftFragment);
                } else {
                    transaction.show(giftFragment);
                }
            }
            break;
            case 3: {
                ReportManager.onEvent(this, 39);

                if (kaiFuFragment == null) {
                    kaiFuFragment = new KaiFuFragment();
                    kaiFuFragment = KaiFuFragment.newInstance(gameId);
                    transaction.add(R.id.flayout_gameinfo4, kaiFuFragment);
                } else {
                    transaction.show(kaiFuFragment);
                }
            }
            break;
            case 4: {
                ReportManager.onEvent(this, 38);
                if (allCommentFragment == null) {
                    allCommentFragment = new AllCommentFragment();
                    allCommentFragment = AllCommentFragment.newInstance(0, gameId, gameName, platformId);
                    transaction.add(R.id.flayout_gameinfo5, allCommentFragment);
                } else {
                    transaction.show(allCommentFragment);
                }
            }
            break;
            case 5: {
                ReportManager.onEvent(this, 41);
                if (gameStrategyFragment == null) {
                    gameStrategyFragment = new GameStrategyFragment();
                    gameStrategyFragment = GameStrategyFragment.newInstance(gameId);
                    transaction.add(R.id.flayout_gameinfo6, gameStrategyFragment);
                } else {
                    transaction.show(gameStrategyFragment);
                }
            }
            break;
            default: break;
        }
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void onScrollChanged(NestedScrollView scrollView, int x, int y, int oldx, int oldy) {
       // Every scroll step updates the tab indicator to match the section that has been scrolled
       // past.
       syncTabWithScroll(scrollView);
    }

    @Override
    public void onScrollStop(boolean hasStopped) {

    }

    /**
     * Checks the containers from the last section upward, so the deepest one whose top lies above
     * scrollY wins. For example, with the gift container's top at 900 and the 开服 container's top
     * at 1500, a scrollY of 950 selects index 3. When scrollY does not exceed any top, nothing is
     * selected.
     */
    private void syncTabWithScroll(NestedScrollView scrollView) {
        if (scrollView != null) {
            int scrollY = scrollView.getScrollY();

            if (scrollY > strategyContainer.getTop()) {
                selectTab(6); // 攻略
            } else if (scrollY > commentContainer.getTop()) {
                selectTab(5); // 评论
            } else if (scrollY > kaiFuContainer.getTop()) {
                selectTab(4); // 开服
            } else if (scrollY > giftContainer.getTop()) {
                selectTab(3); // 礼包
            } else if (scrollY > vipContainer.getTop()) {
                selectTab(2); // VIP
            } else if (scrollY > welfareContainer.getTop()) {
                selectTab(1);// 福利
            }
        }
    }

    /**
     * 选中指定位置的tab
     *  index 要高亮的栏目序号（1 福利 … 6 攻略）。Its tab is found by title, since the 福利 tab is
     *  missing for a game without an activity and sections without data drop their tabs.
     */
    private void selectTab(int index) {
        // 当tab索引变化时，重置定位状态
        if (currentTabIndex != index) {
            tabScrollPending = false;
        }

        // 防止重复定位
        if (!tabScrollPending) {
            // The lock is taken even when userScrolling is false. A section reached without a user
            // gesture therefore leaves the indicator alone until the index changes again.
            tabScrollPending = true;
            // 仅在用户手动滑动时同步选中状态
            if (userScrolling) {
                // 设置tab选中位置
                TabLayout.Tab tab = findTabByTitle(SECTION_TITLES[index - 1]);
                if (tab != null) {
                    // Index 3, for example, reads SECTION_TITLES[2], "礼包", and puts the indicator
                    // on that tab's current position with offset 0, so the tab is highlighted
                    // without a page change.
                    mTabLayout.setScrollPosition(tab.getPosition(), 0f, true);
                }
            }
        }
        currentTabIndex = index;
    }

    /**
     * Works like removeVipTab for the 礼包 section. With no tab titled 礼包, it does nothing.
     */
    public void removeGiftTab() {
        if (mTabLayout != null && findTabByTitle("礼包") !=null){
            mTabLayout.removeTab(findTabByTitle("礼包"));
            giftContainer.setVisibility(View.GONE);
            if (mTabLayout.getTabCount() == 0){
                mTabLayout.setVisibility(View.GONE);
            }
            mScrollview.smoothScrollTo(0, 0); // 滚动到顶部
        }
    }

    /**
     * Same steps for the 开服 section: remove its tab, collapse its container, hide an empty tab bar
     * and return to the top.
     */
    public void removeKaiFuTab() {
        if (mTabLayout != null && findTabByTitle("开服") !=null){
            mTabLayout.removeTab(findTabByTitle("开服"));
            kaiFuContainer.setVisibility(View.GONE);
            if (mTabLayout.getTabCount() == 0){
                mTabLayout.setVisibility(View.GONE);
            }
            mScrollview.smoothScrollTo(0, 0); // 滚动到顶部

        }
    }

    /**
     * Same steps for the 攻略 section. The lookup uses the substring, so the count in the title,
     * such as "攻略(3)", does not matter.
     */
    public void removeStrategyTab() {
        if (mTabLayout != null && findTabByTitle("攻略") !=null){
            mTabLayout.removeTab(findTabByTitle("攻略"));
            strategyContainer.setVisibility(View.GONE);
            if (mTabLayout.getTabCount() == 0){
                mTabLayout.setVisibility(View.GONE);
            }
            mScrollview.smoothScrollTo(0, 0); // 滚动到顶部

        }
    }

    @Override
    public void onBackPressed(){
        // super.onBackPressed already finishes the activity. The check after it decides whether
        // MainActivity has to be started first. When AppParamsUtils reports no MainActivity, it is
        // started before this page closes, so going back lands on it.
        super.onBackPressed();
        LogUtils.d("","onBackPressed===========");
        if (AppParamsUtils.isExistMainActivity(this,"com.dalsalor.guardian.mvp.ui.activity.MainActivity")) { // 主页
            finish();
        } else {
            Intent intent = new Intent();
            intent.setClassName(this, "com.dalsalor.guardian.mvp.ui.activity.MainActivity");
            startActivity(intent);
            finish();
            finish();
        }
    }
    // 返回结果成功时刷新评论
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtils.d(TAG,"requestCode=="+requestCode+",resultCode=="+resultCode+",data = "+data);
        // Only request code 100 with RESULT_OK reloads comments, and only once the comment
        // fragment exists.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK){
            if (allCommentFragment != null){
                allCommentFragment.reloadComments("1","0");
            }
        }
    }
    // 发表评论后刷新评论数据
    @Subscriber(mode = ThreadMode.MAIN,tag = "update_comment")
    public void UpdateComment(String comment){
        LogUtils.d(TAG,"message=="+comment);
        // Comments are reloaded with the posted value as the second argument (CommentActivity posts
        // the game id, onResume "onResume"), once the comment fragment exists.
        if (allCommentFragment != null){
            allCommentFragment.reloadComments("1",comment);
        }
    }
    // 获取H5游戏地址
    @Subscriber(mode = ThreadMode.MAIN, tag = "get_h5_game_url")
    public void getH5GameUrl(DownloadTask task){
        // Closes any loading dialog left open by showDownloadOptions, then opens H5GameActivity
        // with the task's URL and game id. Errors from the dialog are printed and do not stop the
        // launch.
        LogUtils.d(TAG,"getH5GameUrl=======");
        try {
            if (LoadingDialog.isDialogShowing()){
                LoadingDialog.closeDialog(); // 关闭加载框
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        Intent intent = new Intent(this,H5GameActivity.class);
        intent.putExtra("url",task.getUrl());
        intent.putExtra("gameId",task.getGameId());
        startActivity(intent);
    }
    // 展示url获取loading框
    @Subscriber(mode = ThreadMode.MAIN,tag = "show_game_loading")
    public void showGameLoading(String message){
        LogUtils.d(TAG,"showGameLoading--------------");

        // The subscriber already runs on the main thread, so runOnUiThread runs the Runnable at
        // once.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LoadingDialog.showDialog(GameInfoActivity.this,"");
            }
        });

    }
    // 关闭加载框
    @Subscriber(mode = ThreadMode.MAIN,tag = "network_close_dialog")
    public void closeGameLoading(final String message){
        // Although named for closing, it ends by showing a dialog. It closes any loading and
        // message dialogs, then shows the posted message in a new MessageDialog.
        LogUtils.d(TAG,"closeGameLoading--------------");

        try {
            if (LoadingDialog.isDialogShowing()){
                LoadingDialog.closeDialog(); // 关闭加载框
            }
            if (MessageDialog.isDialogShowing()){
                MessageDialog.closeDialog();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                MessageDialog.showDialog(GameInfoActivity.this,message);
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Stops the download listeners for every URL the last download popup listed. It then
        // unregisters the receiver and drops it, so no refresh reaches the destroyed views.
        super.onDestroy();
        // 取消下载监听
        if (downloadAdapter != null && downloadRecycler != null){
            for (DownloadInfoResult.DownloadInfo info : downloadAdapter.getData()){
                YPDownLoadManager.getInstance(AppHelper.getApplication()).cancelListener(info.getDownload_url());
            }
        }

        if (downloadReceiver != null){
            downloadReceiver.unregister();
            downloadReceiver = null;
        }
    }
}
