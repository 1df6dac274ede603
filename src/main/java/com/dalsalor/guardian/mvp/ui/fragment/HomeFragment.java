/*
 * Runs the home screen: a paged grid feed, a header with a banner carousel of up to five items and
 * four promotion tiles, and a horizontal row that mixes local download tasks with recently paid
 * games. initData, pull to refresh and load more send requests through the presenter. The replies
 * come back through the HomeView callbacks (showBanners, showLinkImages, showHomeEntities,
 * showGamesAndOrders, showAwards), which fill shared lists that the click listeners later read by
 * position. A download broadcast receiver and the login and logout event subscribers clear and
 * rebuild the recent row, and onDestroy detaches the download listeners and unregisters the
 * receiver.
 */
package com.dalsalor.guardian.mvp.ui.fragment;

import android.Manifest;
import android.app.Dialog;
import android.content.ClipData;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import cn.jzvd.JZVideoPlayer;

import com.dalsalor.common.advert.AdvertManager;
import com.dalsalor.common.db.dao.DownloadTaskDao;
import com.dalsalor.common.db.entity.DownloadTask;
import com.dalsalor.common.db.entity.Platform;
import com.dalsalor.common.db.entity.UserDataBean;
import com.dalsalor.common.db.manager.DownloadTaskManager;
import com.dalsalor.common.db.manager.PlatformManager;
import com.dalsalor.common.download.YPDownLoadManager;
import com.dalsalor.common.monitor.ReportManager;
import com.dalsalor.common.plugin.UpingPluginManager;
import com.dalsalor.common.utils.AppParamsUtils;
import com.dalsalor.common.utils.Constant;
import com.dalsalor.common.utils.LogUtils;
import com.dalsalor.common.utils.SpUtils;
import com.dalsalor.guardian.ANJBaseFragment;
import com.dalsalor.guardian.R;
import com.dalsalor.guardian.di.component.DaggerHomeComponent;
import com.dalsalor.guardian.di.module.HomeModule;
import com.dalsalor.guardian.app.DownloadBroadcastReceiver;
import com.dalsalor.guardian.app.GuardianApplication;
import com.dalsalor.guardian.app.utils.AppHelper;
import com.dalsalor.guardian.app.utils.GlideImageLoader;
import com.dalsalor.guardian.app.utils.HorizontalSpaceDecoration;
import com.dalsalor.guardian.mvp.contract.HomeContract;
import com.dalsalor.guardian.mvp.presenter.HomePresenter;
import com.dalsalor.guardian.mvp.model.entity.GamesItem;
import com.dalsalor.guardian.mvp.model.entity.HomeDataResult;
import com.dalsalor.guardian.mvp.model.entity.HomeEntity;
import com.dalsalor.guardian.mvp.model.entity.HomeHeaderResult;
import com.dalsalor.guardian.mvp.model.entity.RecentPayGame;
import com.dalsalor.guardian.mvp.model.entity.UserAwardResult;
import com.dalsalor.guardian.mvp.ui.dialog.AwardDialog;
import com.dalsalor.guardian.mvp.ui.dialog.CopyDialog;
import com.dalsalor.guardian.mvp.ui.adapter.ChargeGameAdapter;
import com.dalsalor.guardian.mvp.ui.adapter.HomeAdapter;
import com.dalsalor.guardian.mvp.ui.activity.GameInfoActivity;
import com.dalsalor.guardian.mvp.ui.activity.H5GameActivity;
import com.dalsalor.guardian.mvp.ui.activity.LoginActivity;
import com.dalsalor.guardian.mvp.ui.activity.SearchActivity;
import com.dalsalor.guardian.mvp.ui.activity.WebActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jess.arms.di.component.AppComponent;
import com.jess.arms.base.BaseApplication;
import com.jess.arms.utils.Preconditions;
import com.jess.arms.widget.imageloader.glide.GlideImageConfig;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;
import com.zhy.autolayout.AutoLinearLayout;

import es.dmoral.toasty.Toasty;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;

/**
 * Acts as the presenter's view and as the pull-to-refresh listener, so the presenter drives this
 * screen only through the overridden HomeView methods below.
 */
public class HomeFragment extends ANJBaseFragment<HomePresenter> implements SwipeRefreshLayout.OnRefreshListener, HomeContract.HomeView {

    /**
     * Page number sent with the next feed request. It starts at 1, onRefresh resets it to 1, and
     * each load-more raises it by one; after two load-mores it is 3, so the request carries "3".
     */
    private int pageIndex = 1;
    @BindView(R.id.home_rcv)
    RecyclerView mHomeRcv;
    HomeAdapter homeAdapter;
    @BindView(R.id.swipeLayout)
    SwipeRefreshLayout mSwipeLayout;
    @BindView(R.id.iv_share)
    ImageView mImageView;
    @BindView(R.id.btn_public_edit_search)
    ImageView mSearchImg;
    @BindView(R.id.public_topbar_search_textview)
    TextView mSearchTv;
    @BindView(R.id.public_topbar_search_layout)
    RelativeLayout searchLayout;

    /**
     * Banner carousel found inside headerView by initHeaderView; it is null until that method
     * runs.
     */
    Banner headerBanner;
    /**
     * Image URLs handed to the banner, rebuilt from the banners field in the same order, so a
     * click position in the carousel indexes the banners field directly.
     */
    private ArrayList<String> bannerImages;
    /**
     * Link images kept from the last showLinkImages call; the four header tiles read indexes 0 to
     * 3 when clicked and do nothing if their index is missing.
     */
    private ArrayList<HomeHeaderResult.DataBean.LinkimgBean> linkImages;
    /**
     * Header inflated with no parent and added to homeAdapter only in showBanners, so the header
     * shows only after the first banner reply.
     */
    View headerView;

    AutoLinearLayout homeBtLayout, rechargeLayout, allGameLayout, hotGameLayout;
    ImageView btGameImg, rechargeTipsImg, allGameLayoutImg, hotGameImg;

    /**
     * Section holding the recent row; updateChargeList and showGamesAndOrders switch its
     * visibility.
     */
    LinearLayout chargeHistoryLayout;
    private ChargeGameAdapter chargeGameAdapter;
    RecyclerView chargeHistoryRcv;

    /**
     * Database manager for stored download tasks, used by the receiver to look up a task by URL
     * and by updateChargeList to list them all.
     */
    private DownloadTaskManager downloadTaskManager;
    DownloadTask currentTask;
    private DownloadBroadcastReceiver downloadReceiver;

    private PlatformManager platformManager;
    /**
     * Passed into ChargeGameAdapter when it is created, so it must be set before initChargeAdapter
     * runs.
     */
    private List<Platform> platforms;

    DecimalFormat oneDecimalFormat = new DecimalFormat("0.0");
    private ArrayList<HomeDataResult.DataBean> dataList;
    private String rechargeStatus;
    /**
     * At most five banners from the last reply; the carousel click listener indexes this list by
     * position.
     */
    private List<HomeHeaderResult.DataBean.BannerBean> banners = new ArrayList<>();
    private boolean isLogin = false;

    /**
     * Games and orders from the last non-empty showGamesAndOrders reply; updateChargeList(true)
     * appends these games again after the row is cleared.
     */
    List<GamesItem> games;
    List<RecentPayGame.Order> recentOrders;

    public static HomeFragment newInstance()
    {
        return new HomeFragment();
    }

    /**
     * Builds the Dagger component with a HomeModule wrapping this view, and injection fills
     * mPresenter before initData uses it.
     */
    @Override
    public void setupFragmentComponent(AppComponent appComponent)
    {
        DaggerHomeComponent.builder()
                .appComponent(appComponent)
                .homeModule(new HomeModule(this))
                .build()
                .inject(this);
    }

    @Override
    public View initView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState)
    {
        // The last argument is false because the fragment framework attaches the returned view
        // itself.
        return inflater.inflate(R.layout.fragment_home, container, false);
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // The share icon shows share_02 only when the sub-channel id is 0 and the stored recharge
        // status is "1"; every other combination shows share_01.
        if (Constant.subChannelId == 0 && "1".equals(rechargeStatus))
        {
            mImageView.setImageResource(R.drawable.share_02);
        }
        else
        {
            mImageView.setImageResource(R.drawable.share_01);
        }
    }

    @Override
    public void initData(Bundle savedInstanceState)
    {
        LogUtils.d(TAG, "initData==");
        // Must come before initChargeAdapter, which passes the platforms list to the new adapter.
        initPlatforms();

        mPresenter.getHomeHeader();
        mSwipeLayout.setOnRefreshListener(this);
        // Shows the refresh spinner at once; showHomeEntities or hideLoading turns it off when the
        // first reply or failure arrives.
        mSwipeLayout.setRefreshing(true);

        bannerImages = new ArrayList<>();
        linkImages = new ArrayList<>();
        dataList = new ArrayList<>();
        games = new ArrayList<>();
        recentOrders = new ArrayList<>();

        // The stored "rechargeStatus" decides whether requestHomeData asks for recent paid games
        // and which share icon onResume picks.
        rechargeStatus = SpUtils.getString(getActivity(), "rechargeStatus");
        LogUtils.getInstance();
        LogUtils.d(TAG, "rechargeStatus==" + rechargeStatus);

        homeAdapter = new HomeAdapter(getActivity(), dataList);
        // Lays the feed out on a vertical grid of 24 spans.
        mHomeRcv.setLayoutManager(new GridLayoutManager(mHomeRcv.getContext(), 24, GridLayoutManager.VERTICAL, false));

        // initHeaderView has to run before initChargeAdapter because the recent-row RecyclerView
        // it configures lives inside the header layout.
        initHeaderView();
        initChargeAdapter();

        mHomeRcv.setAdapter(homeAdapter);
        // With a layout id, setEmptyView inflates against the bound RecyclerView, so the adapter
        // is bound first.
        homeAdapter.bindToRecyclerView(mHomeRcv);
        homeAdapter.setEmptyView(R.layout.rcv_empty_view);

        headerBanner.setOnBannerListener(new OnBannerListener()
        {
            @Override
            public void OnBannerClick(int position)
            {
                // position comes from the carousel and matches the capped banners list, because
                // bannerImages was built from that list in the same order.
                HomeHeaderResult.DataBean.BannerBean bean = banners.get(position);
                HashMap<String, String> map = new HashMap<>();
                map.put("url", bean.getUrl());
                map.put("type", bean.getType());
                map.put("link_id", bean.getLink_id());
                map.put("content", bean.getContent());
                map.put("key", bean.getKey());
                map.put("gameicon", bean.getGameicon());
                map.put("opentime", bean.getOpentime());
                map.put("platformid", bean.getPlatformid());
                map.put("categoryid", bean.getCategoryid());
                map.put("classifygameid", bean.getClassifygameid());
                map.put("gamename", bean.getGamename());
                map.put("style", bean.getStyle());
                map.put("name", bean.getName());
                map.put("frienduid", bean.getFrienduid());
                map.put("arttype", bean.getArttype());
                try
                {
                    // The banner fields go to AdvertManager as a string map. Any exception it
                    // throws is only printed, so a broken banner does nothing and the report event
                    // below is still sent.
                    AdvertManager.getInstance().excute(map);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
                ReportManager.sendAppEvent(reportEvent.setHasFromByTag("home", "clkbanner", "16", position + ""));
            }
        });

        // The first feed request uses page 1 and true, so its reply replaces the adapter data
        // instead of appending.
        mPresenter.getHomeData("", pageIndex + "",true);

        homeAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener()
        {
            @Override
            public void onLoadMoreRequested()
            {
                // Raises pageIndex before the request, so the reply to this call is the next page,
                // and the false flag tells showHomeEntities to append it.
                homeAdapter.setEnableLoadMore(true);
                pageIndex++;
                mPresenter.getHomeData("", pageIndex + "",false);
            }
        }, mHomeRcv);

        downloadTaskManager = new DownloadTaskManager();
        // The receiver reports every change for a download URL. The status cases below touch
        // views, so they run on the UI thread, while the progress update at the end runs on the
        // callback's own thread.
        downloadReceiver = new DownloadBroadcastReceiver(getActivity())
        {
            @Override
            public void onDownloadChanged(String name, final String url, long progress, long total, int status)
            {
                try
                {
                    LogUtils.d(HomeFragment.this.TAG, "onReceiveDownloader==" + status);
                    // Keeps the stored task whose URL matches this broadcast; unique() fails if
                    // more than one row has the same URL, and that lands in the catch below.
                    currentTask = downloadTaskManager.getQueryBuilder()
                            .where(DownloadTaskDao.Properties.Url.eq(url)).unique();
                    switch (status)
                    {
                        // For status 3 and for the waiting status the recent row is emptied and
                        // fully re-requested, which re-reads download tasks and, when recharge
                        // status is "1", asks for recent paid games again.
                        case 3:
                            getActivity().runOnUiThread(new Runnable()
                            {
                                @Override
                                public void run()
                                {
                                    chargeGameAdapter.setNewData(new ArrayList<GamesItem>());
                                    requestHomeData();
                                }
                            });

                            break;
                        case YPDownLoadManager.STATUS_WAITING:
                            LogUtils.d(HomeFragment.this.TAG, "WAITING===========");
                            getActivity().runOnUiThread(new Runnable()
                            {
                                @Override
                                public void run()
                                {
                                    getActivity().runOnUiThread(new Runnable()
                                    {
                                        @Override
                                        public void run()
                                        {
                                            chargeGameAdapter.setNewData(new ArrayList<GamesItem>());
                                            requestHomeData();
                                        }
                                    });
                                }
                            });

                            break;
                        // For status 4 the row is emptied and rebuilt from local tasks plus the
                        // cached games, with no server request.
                        case 4:
                            getActivity().runOnUiThread(new Runnable()
                            {
                                @Override
                                public void run()
                                {
                                    chargeGameAdapter.setNewData(new ArrayList<GamesItem>());
                                    updateChargeList(true);
                                }
                            });

                            break;
                    }
                }
                catch (Exception e)
                {
                    LogUtils.d(HomeFragment.this.TAG, "eee" + e.getMessage());
                }

                // Sits outside the try, so the progress of the matching row item is updated even
                // when the status handling threw.
                chargeGameAdapter.updateProgress(url, progress, total);
            }
        };

        // Starts delivery of download broadcasts; onDestroy unregisters the receiver and clears
        // the field.
        downloadReceiver.register();

        requestHomeData();
    }

    private void initHeaderView()
    {
        // Inflated with a null parent, so the layout params of its root are not applied until
        // showBanners adds the view as an adapter header.
        headerView = LayoutInflater.from(getActivity()).inflate(R.layout.view_home_header, null);
        headerBanner = headerView.findViewById(R.id.home_header_banner);
        homeBtLayout = headerView.findViewById(R.id.home_bt_layout);
        btGameImg = headerView.findViewById(R.id.img_home_bt_game);

        rechargeLayout = headerView.findViewById(R.id.home_recharge_layout);
        rechargeTipsImg = headerView.findViewById(R.id.img_home_recharge_tips);

        allGameLayout = headerView.findViewById(R.id.home_all_game_layout);
        hotGameLayout = headerView.findViewById(R.id.home_hotgame_layout);
        allGameLayoutImg = headerView.findViewById(R.id.iv_all_game_layout);
        hotGameImg = headerView.findViewById(R.id.img_hot_home_game);

        chargeHistoryLayout = headerView.findViewById(R.id.layout_charge_history);
        chargeHistoryRcv = headerView.findViewById(R.id.rcv_home_charge_history);

        // Each of the four header tiles maps to a fixed index in linkImages: this one to 0, the
        // recharge tile to 1, all games to 2 and hot game to 3.
        homeBtLayout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                ReportManager.sendAppEvent(reportEvent.setHasFrom("home", "clkPromotionL", "16"));
                // The report event is sent before the guard, so a click is counted even while no
                // link images have loaded.
                if (linkImages == null || linkImages.size() < 1)
                    return;
                HashMap<String, String> map = new HashMap<>();
                map.put("url", linkImages.get(0).getUrl());
                map.put("type", linkImages.get(0).getType());
                map.put("link_id", linkImages.get(0).getLink_id());
                map.put("content", linkImages.get(0).getContent());
                map.put("key", linkImages.get(0).getKey());
                map.put("gameicon", linkImages.get(0).getGameicon());
                map.put("opentime", linkImages.get(0).getOpentime());
                map.put("platformid", linkImages.get(0).getPlatformid());
                map.put("categoryid", linkImages.get(0).getCategoryid());
                map.put("classifygameid", linkImages.get(0).getClassifygameid());
                map.put("gamename", linkImages.get(0).getGamename());
                map.put("style", linkImages.get(0).getStyle());
                map.put("name", linkImages.get(0).getName());
                map.put("frienduid", linkImages.get(0).getFrienduid());
                map.put("arttype", linkImages.get(0).getArttype());
                try
                {
                    AdvertManager.getInstance().excute(map);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        });

        rechargeLayout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                ReportManager.sendAppEvent(reportEvent.setHasFrom("home", "clkRechargeDes", "16"));
                // Needs at least two link images; with only one, the recharge tile reports the
                // click and does nothing else.
                if (linkImages == null || linkImages.size() < 2)
                    return;
                HashMap<String, String> map = new HashMap<>();
                map.put("url", linkImages.get(1).getUrl());
                map.put("type", linkImages.get(1).getType());
                map.put("link_id", linkImages.get(1).getLink_id());
                map.put("content", linkImages.get(1).getContent());
                map.put("key", linkImages.get(1).getKey());
                map.put("gameicon", linkImages.get(1).getGameicon());
                map.put("opentime", linkImages.get(1).getOpentime());
                map.put("platformid", linkImages.get(1).getPlatformid());
                map.put("categoryid", linkImages.get(1).getCategoryid());
                map.put("classifygameid", linkImages.get(1).getClassifygameid());
                map.put("gamename", linkImages.get(1).getGamename());
                map.put("style", linkImages.get(1).getStyle());
                map.put("name", linkImages.get(1).getName());
                map.put("frienduid", linkImages.get(1).getFrienduid());
                map.put("arttype", linkImages.get(1).getArttype());
                try
                {
                    AdvertManager.getInstance().excute(map);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        });

        // Unlike the other three tiles, this one sends no report event.
        allGameLayout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (linkImages == null || linkImages.size() < 3)
                    return;
                HashMap<String, String> map = new HashMap<>();
                map.put("url", linkImages.get(2).getUrl());
                map.put("type", linkImages.get(2).getType());
                map.put("link_id", linkImages.get(2).getLink_id());
                map.put("content", linkImages.get(2).getContent());
                map.put("key", linkImages.get(2).getKey());
                map.put("gameicon", linkImages.get(2).getGameicon());
                map.put("opentime", linkImages.get(2).getOpentime());
                map.put("platformid", linkImages.get(2).getPlatformid());
                map.put("categoryid", linkImages.get(2).getCategoryid());
                map.put("classifygameid", linkImages.get(2).getClassifygameid());
                map.put("gamename", linkImages.get(2).getGamename());
                map.put("style", linkImages.get(2).getStyle());
                map.put("name", linkImages.get(2).getName());
                map.put("frienduid", linkImages.get(2).getFrienduid());
                map.put("arttype", linkImages.get(2).getArttype());
                try
                {
                    AdvertManager.getInstance().excute(map);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        });

        hotGameLayout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                ReportManager.sendAppEvent(reportEvent.setHasFrom("home", "clkPromotionR", "16"));
                // Needs all four link images; with three, this tile only reports the click.
                if (linkImages == null || linkImages.size() < 4)
                    return;
                HashMap<String, String> map = new HashMap<>();
                map.put("url", linkImages.get(3).getUrl());
                map.put("type", linkImages.get(3).getType());
                map.put("link_id", linkImages.get(3).getLink_id());
                map.put("content", linkImages.get(3).getContent());
                map.put("key", linkImages.get(3).getKey());
                map.put("gameicon", linkImages.get(3).getGameicon());
                map.put("opentime", linkImages.get(3).getOpentime());
                map.put("platformid", linkImages.get(3).getPlatformid());
                map.put("categoryid", linkImages.get(3).getCategoryid());
                map.put("classifygameid", linkImages.get(3).getClassifygameid());
                map.put("gamename", linkImages.get(3).getGamename());
                map.put("style", linkImages.get(3).getStyle());
                map.put("name", linkImages.get(3).getName());
                map.put("frienduid", linkImages.get(3).getFrienduid());
                map.put("arttype", linkImages.get(3).getArttype());
                try
                {
                    AdvertManager.getInstance().excute(map);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        });
    }

    private void initPlatforms()
    {
        platformManager = new PlatformManager();
        // loadAll reads the stored platforms, and the next line replaces the result, so the
        // adapter receives an empty list.
        platforms = platformManager.loadAll();
        platforms = new ArrayList<>();//此处使用一个空集合覆盖
    }

    private void initChargeAdapter()
    {
        // The guard keeps a second call from building a second adapter or adding the spacing
        // decoration twice.
        if (chargeGameAdapter == null)
        {
            chargeGameAdapter = new ChargeGameAdapter(getActivity(), R.layout.rcv_home_charge_game_item, new ArrayList<GamesItem>(), platforms);
            chargeHistoryRcv.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
            chargeHistoryRcv.addItemDecoration(new HorizontalSpaceDecoration(getActivity(), 0));
            chargeHistoryRcv.setAdapter(chargeGameAdapter);
            chargeGameAdapter.bindToRecyclerView(chargeHistoryRcv);
            // Reacts only to items of type 1, which carry a download task. Any exception in the
            // chain below becomes an error toast and a log line.
            chargeGameAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener()
            {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position)
                {
                    try
                    {
                        if (chargeGameAdapter.getData().get(position).itemType() == 1)
                        {
                            if (chargeGameAdapter.getData().get(position).downloadTask != null)
                            {
                                // isGame "2" opens the game detail screen with the task's id and
                                // icon; the name is sent empty and the platform id as "0".
                                if ("2".equals(chargeGameAdapter.getData().get(position).downloadTask.getIsGame()))
                                {
                                    Intent intent = new Intent();
                                    intent.setClass(getActivity(), GameInfoActivity.class);
                                    intent.putExtra("gameId", chargeGameAdapter.getData().get(position).downloadTask.getGameId());
                                    intent.putExtra("gameIcon", chargeGameAdapter.getData().get(position).downloadTask.getIcon());
                                    intent.putExtra("gameName", "");
                                    intent.putExtra("platformid", "0");
                                    startActivity(intent);
                                }
                                else if (TextUtils.isEmpty(chargeGameAdapter.getData().get(position).downloadTask.getUrl()))
                                {
                                    // A task with no URL opens the H5 game with the URL and game
                                    // id taken from the item's order, not from the task.
                                    ReportManager.sendAppEvent(reportEvent.setHasFrom("home", "Recent_Directplay", "16"));
                                    Intent intent = new Intent(getActivity(), H5GameActivity.class);
                                    intent.putExtra("url", chargeGameAdapter.getData().get(position).order.getH5_url());
                                    intent.putExtra("gameId", chargeGameAdapter.getData().get(position).order.getGameid());
                                    startActivity(intent);
                                }
                                else
                                {
                                    // A task that has a URL and is not marked as a game shows the
                                    // link error toast instead of starting anything.
                                    showError("获取链接失败！请联系客服！");
                                }

                            }
                        }
                    }
                    catch (Exception e)
                    {
                        Toasty.error(getActivity().getApplication(), "游戏跳转异常").show();
                        LogUtils.d(TAG, "游戏跳转异常e==" + e.getMessage());
                    }
                }
            });
            // Handles the charge button of a row item. Device 4 goes to an H5 game after a login
            // check, and every other device value goes to the pay screens below.
            chargeGameAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener()
            {
                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position)
                {
                    switch (view.getId())
                    {
                        case R.id.tv_home_charge:
                            if (chargeGameAdapter.getData().get(position).order.getDevice() != 4)
                            {
                                ReportManager.sendAppEvent(reportEvent.setHasFrom("home", "clkRecent", "16"));
                                // The pay screens live in the "com.dalsalor.pay" plugin and are
                                // opened by class name, so it must be loaded first; otherwise the
                                // user gets a retry toast and loading starts.
                                if (UpingPluginManager.getInstance(getActivity()).isPluginLoad("com.dalsalor.pay"))
                                {
                                    Intent intent = new Intent();
                                    // The order type picks the target: "2" the pay screen, "3" and
                                    // "4" the check-game screen, "1" a goods or game flow chosen
                                    // by goods type, and "5" the recharge help page.
                                    String type = chargeGameAdapter.getData().get(position).order.getType();
                                    LogUtils.d(TAG, "type==" + type + ",initChargeRecord==" + chargeGameAdapter.getData().get(position).order.getPfgamename());
                                    if ("2".equals(type) || "3".equals(type) || "4".equals(type))
                                    {
                                        if ("2".equals(type))
                                        {
                                            intent.setClassName("com.dalsalor.pay", "com.dalsalor.pay.PayActivity");
                                        }
                                        else
                                        {
                                            intent.setClassName("com.dalsalor.pay", "com.dalsalor.pay.check.CheckGameActivity");
                                        }
                                        intent.putExtra("isFromCheckPage", true);
                                        intent.putExtra("gameId", chargeGameAdapter.getData().get(position).order.getGameid());//游戏ID
                                        intent.putExtra("pid", chargeGameAdapter.getData().get(position).order.getPlatformid());//平台ID
                                        intent.putExtra("gameIcon", chargeGameAdapter.getData().get(position).order.getGameicon());
                                        intent.putExtra("platformName", chargeGameAdapter.getData().get(position).order.getPlatformname());//平台名称
                                        intent.putExtra("platformicon", chargeGameAdapter.getData().get(position).order.getPlatformicon());
                                        intent.putExtra("gameName", chargeGameAdapter.getData().get(position).order.getPfgamename());//上一笔游戏名
                                        intent.putExtra("input_account", chargeGameAdapter.getData().get(position).order.getInput_account());//上一笔 游戏账号
                                        intent.putExtra("gameAccound", chargeGameAdapter.getData().get(position).order.getAccount());
                                        intent.putExtra("rolename", chargeGameAdapter.getData().get(position).order.getRolename());//角色
                                        intent.putExtra("server", chargeGameAdapter.getData().get(position).order.getServer());
                                        intent.putExtra("channel", chargeGameAdapter.getData().get(position).order.getChannel());//渠道id
                                        intent.putExtra("channelname", chargeGameAdapter.getData().get(position).order.getChannelname());
                                    }
                                    else if ("1".equals(type))
                                    {
                                        // Goods type "3" opens the check-game screen with platform
                                        // id "200"; every other goods type opens the goods charge
                                        // screen with platform id "100" and the goods price and
                                        // exchange fields.
                                        if (chargeGameAdapter.getData().get(position).order.getGoodstype().equals("3"))
                                        {
                                            if ("2".equals(type))
                                            {
                                                intent.setClassName("com.dalsalor.pay", "com.dalsalor.pay.PayActivity");
                                            }
                                            else
                                            {
                                                intent.setClassName("com.dalsalor.pay", "com.dalsalor.pay.check.CheckGameActivity");
                                            }
                                            intent.putExtra("isFromCheckPage", true);
                                            intent.putExtra("goodstype", chargeGameAdapter.getData().get(position).order.getGoodstype());
                                            intent.putExtra("gameId", chargeGameAdapter.getData().get(position).order.getGameid());//游戏ID
                                            intent.putExtra("gameIcon", chargeGameAdapter.getData().get(position).order.getGameicon());
                                            intent.putExtra("pid", "200");//平台ID
                                            intent.putExtra("platformicon", chargeGameAdapter.getData().get(position).order.getPlatformicon());
                                            intent.putExtra("gameName", chargeGameAdapter.getData().get(position).order.getPfgamename());//上一笔游戏名
                                            intent.putExtra("platformName", chargeGameAdapter.getData().get(position).order.getPlatformname());
                                            intent.putExtra("input_account", chargeGameAdapter.getData().get(position).order.getInput_account());//上一笔 游戏账号
                                            intent.putExtra("gameAccound", chargeGameAdapter.getData().get(position).order.getAccount());
                                            intent.putExtra("channel", chargeGameAdapter.getData().get(position).order.getChannel());//渠道id
                                            intent.putExtra("channelname", chargeGameAdapter.getData().get(position).order.getChannelname());

                                        }
                                        else
                                        {
                                            intent.setClassName("com.dalsalor.pay", "com.dalsalor.pay.charge.goods.GoodsChargeActivity");
                                            intent.putExtra("goodsId", chargeGameAdapter.getData().get(position).order.getGoodsid());//商品Id
                                            intent.putExtra("platformName", chargeGameAdapter.getData().get(position).order.getGoodsname());//商品名称
                                            intent.putExtra("pid", "100");//平台ID
                                            intent.putExtra("goodstype", chargeGameAdapter.getData().get(position).order.getGoodstype());
                                            intent.putExtra("gameName", chargeGameAdapter.getData().get(position).order.getPfgamename());//上一笔游戏名
                                            intent.putExtra("goodsmoney", chargeGameAdapter.getData().get(position).order.getGoodsmoney());//金额
                                            intent.putExtra("server", chargeGameAdapter.getData().get(position).order.getServer());
                                            intent.putExtra("stock", chargeGameAdapter.getData().get(position).order.getStock());
                                            intent.putExtra("exchange_unit", chargeGameAdapter.getData().get(position).order.getExchange_unit());
                                            intent.putExtra("exchange_money", chargeGameAdapter.getData().get(position).order.getExchange_money());
                                            intent.putExtra("exchange_ratio", chargeGameAdapter.getData().get(position).order.getExchange_ratio());
                                            intent.putExtra("account", chargeGameAdapter.getData().get(position).order.getAccount());//上一笔 游戏账号
                                            intent.putExtra("input_account", chargeGameAdapter.getData().get(position).order.getInput_account());//上一笔 游戏账号
                                            intent.putExtra("qq", chargeGameAdapter.getData().get(position).order.getQq());
                                            intent.putExtra("rolename", chargeGameAdapter.getData().get(position).order.getRolename());//角色
                                            intent.putExtra("user_remark", chargeGameAdapter.getData().get(position).order.getUser_remark());//备注
                                            intent.putExtra("goodsname", chargeGameAdapter.getData().get(position).order.getGoodsname());//商品名称

                                        }
                                    }
                                    else if ("5".equals(type))
                                    {
                                        intent.setClass(getActivity(), WebActivity.class);
                                        intent.putExtra("url", "http://hybrid.example/#/explain/recharge");
                                        intent.putExtra("account", "常见问题");
                                        intent.putExtra("pagetype", 1);
                                    }
                                    // These extras are added whatever type was chosen, marking the
                                    // source as the home recent row and carrying the first-charge
                                    // and repeat-charge discounts.
                                    intent.putExtra("chargeFrom", 2);//从首页充值历史充值
                                    putSourcePageId(intent, "2");
                                    ReportManager.sendAppEvent(reportEvent.setHasFrom("home", "clkRecent", "2"));
                                    intent.putExtra("firstDiscount", chargeGameAdapter.getData().get(position).order.getFrist_discount());//首充折扣
                                    intent.putExtra("refillDiscount", chargeGameAdapter.getData().get(position).order.getRefill_discount());//复充折扣
                                    // Goes through launchActivity, which starts the intent on the
                                    // host activity instead of the fragment.
                                    launchActivity(intent);

                                }
                                else
                                {
                                    Toasty.info(getActivity(), "正在加载，请重试").show();
                                    // This tap only triggers loading, so the user has to tap again
                                    // once the plugin is in.
                                    UpingPluginManager.getInstance(getActivity()).loadPlugin("com.dalsalor.pay");
                                }
                            }
                            else
                            {
                                // A logged-out user is sent to the login screen instead of the
                                // game; after login, the login_result_data event rebuilds this
                                // row.
                                if (AppParamsUtils.isLogin())
                                {
                                    // With an empty H5 URL, the link error toast is shown instead
                                    // of opening the game.
                                    if (!TextUtils.isEmpty(chargeGameAdapter.getData().get(position).order.getH5_url()))
                                    {
                                        ReportManager.sendAppEvent(reportEvent.setHasFrom("home", "Recent_Directplay", "16"));
                                        Intent intent = new Intent(getActivity(), H5GameActivity.class);
                                        intent.putExtra("url", chargeGameAdapter.getData().get(position).order.getH5_url());
                                        intent.putExtra("gameId", chargeGameAdapter.getData().get(position).order.getGameid());
                                        startActivity(intent);
                                    }
                                    else
                                    {
                                        showError("获取链接失败！请联系客服！");
                                    }

                                }
                                else
                                {
                                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                                    startActivity(intent);
                                }
                            }
                            break;
                    }
                }
            });
        }
    }

    /**
     * Refills the recent row. Recent paid games are requested only when the stored recharge status
     * is "1", while local download tasks are appended right away by updateChargeList(false),
     * before any server reply.
     */
    private void requestHomeData()
    {
        if ("1".equals(rechargeStatus))
        {
            String channelGame = SpUtils.getString(getActivity(), "channelGame");
            String imei = "";
            // The IMEI is read only when READ_PHONE_STATE is already granted; otherwise an empty
            // string is sent and no permission is requested here.
            int hasPermission = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_PHONE_STATE);
            if (hasPermission == PackageManager.PERMISSION_GRANTED)
            {
                imei = AppParamsUtils.getIMEI();
            }
            mPresenter.getRecentPayGames("", imei);
        }
        updateChargeList(false);
    }

    /**
     * Runs when the fragment is shown or hidden inside its host, not on resume, so awards are
     * checked each time the tab comes back into view.
     */
    @Override
    public void onHiddenChanged(boolean hidden)
    {
        super.onHiddenChanged(hidden);
        if (!hidden)
        {
            LogUtils.d(TAG, "onHiddenChanged==" + hidden + "isLogin==" + isLogin);
            try
            {
                // Only asks for awards when the application says so; the reply opens one dialog
                // per award through showAwards.
                if (GuardianApplication.shouldLoadAwards())
                {
                    mPresenter.getUserAwards();
                }
                // Redraws the recent row so download progress changed while hidden is shown.
                if (chargeGameAdapter != null)
                    chargeGameAdapter.notifyDataSetChanged();
            }
            catch (Exception e)
            {
                LogUtils.e(TAG, "onHiddenChanged==" + e.getMessage());
            }
        }
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        if (mHomeRcv != null)
            mHomeRcv.clearOnScrollListeners();
        // Every item of type 1 is a download task, so its progress listener is cancelled by URL to
        // stop callbacks into this destroyed fragment.
        for (GamesItem downloadTask : chargeGameAdapter.getData())
        {
            if (downloadTask.itemType() == 1)
            {
                YPDownLoadManager.getInstance(AppHelper.getApplication()).cancelListener(downloadTask.downloadTask.getUrl());
            }
        }
        // Unregisters the broadcast receiver and drops the reference, so a second call skips this
        // block.
        if (downloadReceiver != null)
        {
            downloadReceiver.unregister();
            downloadReceiver = null;
        }
    }

    /**
     * Called by the event bus on the main thread after a login; the row is cleared and rebuilt
     * because recent orders depend on the user.
     */
    @Subscriber(mode = ThreadMode.MAIN, tag = "login_result_data")
    private void getLoginResult(UserDataBean loginDataBean)
    {
        LogUtils.d(TAG, "isHidden==" + isLogin);
        chargeGameAdapter.setNewData(new ArrayList<GamesItem>());
        requestHomeData();
    }

    /**
     * Same rebuild as after a login, so the previous user's recent orders leave the row.
     */
    @Subscriber(mode = ThreadMode.MAIN, tag = "login_out")
    private void getLogoutResult(String data)
    {
        LogUtils.d(TAG, "isHidden==" + isLogin);
        chargeGameAdapter.setNewData(new ArrayList<GamesItem>());
        requestHomeData();
    }

    /**
     * Ends load-more, stops the refresh spinner and redraws the feed; mSwipeLayout is null until
     * view binding, and then the call does nothing.
     */
    @Override
    public void showLoading()
    {
        if (mSwipeLayout != null)
        {
            homeAdapter.loadMoreEnd();
            mSwipeLayout.setRefreshing(false);
            homeAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Called on a failed request: it stops whichever indicator is running, turns load-more off if
     * a page was loading, and shows a network error toast.
     */
    @Override
    public void hideLoading()
    {
        if (mSwipeLayout.isRefreshing())
        {
            mSwipeLayout.setRefreshing(false);
        }
        if (homeAdapter.isLoading())
        {
            homeAdapter.setEnableLoadMore(false);
        }

        showError("网络异常");
    }

    @Override
    public void killMyself()
    {
    }

    /**
     * Toasts with the application context, so the toast does not hold the activity.
     */
    @Override
    public void showError(String message)
    {
        Toasty.error(getActivity().getApplicationContext(), message).show();
    }

    /**
     * ButterKnife routes the search layout, the search icon and the share icon to this handler;
     * both search views open the same search screen.
     */
    @OnClick({R.id.public_topbar_search_layout, R.id.btn_public_edit_search, R.id.iv_share})
    public void onClick(View view)
    {
        switch (view.getId())
        {
            case R.id.iv_share:
                ReportManager.sendAppEvent(reportEvent.setHasFrom("topBar", "clkShare", "16"));
                // Posts "16" with the tag "share_app"; the subscriber registered for that tag
                // handles the share.
                EventBus.getDefault().post("16", "share_app");
                break;
            case R.id.public_topbar_search_layout:
            case R.id.btn_public_edit_search:
                ReportManager.sendAppEvent(reportEvent.setHasFrom("topBar", "clkSearch", "16"));
                startActivity(new Intent(getActivity(), SearchActivity.class));
                break;
            default:
                break;
        }
    }

    @Override
    public void showMessage(@NonNull String message)
    {
        // Rejects a null message before toasting it.
        Preconditions.checkNotNull(message);
        Toasty.info(getActivity().getApplicationContext(), message).show();
    }

    @Override
    public void launchActivity(@NonNull Intent intent)
    {
        Preconditions.checkNotNull(intent);
        getActivity().startActivity(intent);
    }

    /**
     * Reloads page 1 as a replacing request. The header is re-requested only when no banners are
     * stored, and since that list is created at declaration, a null check alone never triggers it.
     */
    @Override
    public void onRefresh()
    {
        pageIndex = 1;
        mPresenter.getHomeData("",pageIndex + "",true);
        if (banners != null && banners.size() <= 0)
        {
            mPresenter.getHomeHeader();
        }
    }

    @Override
    public void onPause()
    {
        super.onPause();
        // Stops every playing video player when the screen pauses, so no sound keeps playing in
        // the background.
        JZVideoPlayer.releaseAllVideos();
    }

    @Override
    public void onStart()
    {
        super.onStart();
    }

    @Override
    public void onStop()
    {
        super.onStop();
    }

    @Override
    public void showGames(List<HomeDataResult.DataBean.ListBean> games)
    {
    }

    /**
     * Copies the new link images into the field the tile click listeners read, then loads the
     * images of up to four tiles. With three items, the hot game tile keeps its earlier image, and
     * items past the fourth are stored but never drawn.
     */
    @Override
    public void showLinkImages(List<HomeHeaderResult.DataBean.LinkimgBean> linkImages)
    {
        // A null list leaves the earlier link images and tile images in place.
        if (linkImages != null)
        {
            this.linkImages.clear();
            this.linkImages.addAll(linkImages);

            int size = this.linkImages.size();
            for (int i = 0; i < size; i++)
            {
                if (i == 0)
                {
                    ((BaseApplication) getActivity().getApplicationContext()).getAppComponent().imageLoader()
                            .loadImage(getActivity(), GlideImageConfig.builder()
                                    .url(linkImages.get(0).getImg())
                                    .cacheStrategy(3)
                                    .placeholder(R.drawable.bg_transparent)
                                    .imageView(btGameImg)
                                    .build()
                            );
                }
                else if (i == 1)
                {
                    ((BaseApplication) getActivity().getApplicationContext()).getAppComponent().imageLoader()
                            .loadImage(getActivity(), GlideImageConfig.builder()
                                    .url(linkImages.get(1).getImg())
                                    .cacheStrategy(3)
                                    .placeholder(R.drawable.bg_transparent)
                                    .imageView(rechargeTipsImg)
                                    .build()
                            );
                }
                else if (i == 2)
                {
                    ((BaseApplication) getActivity().getApplicationContext()).getAppComponent().imageLoader()
                            .loadImage(getActivity(), GlideImageConfig.builder()
                                    .url(linkImages.get(2).getImg())
                                    .cacheStrategy(3)
                                    .placeholder(R.drawable.bg_transparent)
                                    .imageView(allGameLayoutImg)
                                    .build()
                            );
                }
                else if (i == 3)
                {
                    ((BaseApplication) getActivity().getApplicationContext()).getAppComponent().imageLoader()
                            .loadImage(getActivity(), GlideImageConfig.builder()
                                    .url(linkImages.get(3).getImg())
                                    .cacheStrategy(3)
                                    .placeholder(R.drawable.bg_transparent)
                                    .imageView(hotGameImg)
                                    .build()
                            );
                }
            }
        }
    }

    /**
     * A refresh reply replaces the feed and turns load-more back on, and a page reply appends and
     * completes the load. An empty or null list changes no data but still stops the refresh
     * spinner.
     */
    @Override
    public void showHomeEntities(List<HomeEntity> entities, boolean isRefresh)
    {
        if (entities != null && entities.size() > 0)
        {
            if (isRefresh)
            {
                homeAdapter.setNewData(entities);
                homeAdapter.setEnableLoadMore(true);
            }
            else
            {
                homeAdapter.addData(entities);
                homeAdapter.loadMoreComplete();
            }
        }

        if (mSwipeLayout.isRefreshing())
        {
            mSwipeLayout.setRefreshing(false);
        }
    }

    /**
     * Opens one dialog per award, so several awards open several dialogs at once. Type 9 shows the
     * copy dialog, and every other type shows the share confirmation.
     */
    @Override
    public void showAwards(List<UserAwardResult.DataBean> awardResults)
    {
        if (awardResults != null && awardResults.size() > 0)
        {
            for (UserAwardResult.DataBean result : awardResults)
            {
                if (result.getType() == 9)
                {
                    showCopyDialog(result.getMoney(), result.getClues());
                }
                else
                {
                    showConfirmDialog(result.getMoney(), result.getClues(), result.getShare_message());
                }
            }
        }
    }

    /**
     * Clears the image list first, so a null reply starts the carousel with no images. Five or
     * fewer banners are copied as they are; a reply of 7 keeps only the first 5, and their images
     * fill the carousel in that order.
     */
    @Override
    public void showBanners(List<HomeHeaderResult.DataBean.BannerBean> banners)
    {
        bannerImages.clear();
        if (homeAdapter != null && headerView != null && headerView.getParent() == null)
        {
            // Added once: a second header reply (a pull to refresh before the first one came)
            // only refills the banner.
            homeAdapter.addHeaderView(headerView);
        }
        if (banners != null)
        {
            if (banners.size() > 5)
            {
                this.banners.clear();
                this.banners.addAll(banners.subList(0, 5));
            }
            else
            {
                this.banners.clear();
                this.banners.addAll(banners);
            }
            for (HomeHeaderResult.DataBean.BannerBean bean : this.banners)
            {
                bannerImages.add(bean.getImg());
            }

        }
        // The carousel is restarted on each reply, including a pull to refresh that re-requested
        // the header.
        headerBanner.setImages(bannerImages)
                .setImageLoader(new GlideImageLoader())
                .setBannerStyle(1)
                .start();
    }

    /**
     * Appends games to the row, which callers emptied beforehand. The orders are cached only when
     * games is non-empty; with no games but some orders, the section stays visible and the list
     * gets nothing.
     */
    @Override
    public void showGamesAndOrders(List<GamesItem> games, List<RecentPayGame.Order> orders)
    {
        if (games != null && games.size() > 0)
        {
            // addAll would fail on null orders, so this branch needs an orders list whenever games
            // are present.
            recentOrders.clear();
            recentOrders.addAll(orders);
            this.games.clear();
            this.games.addAll(games);
            LogUtils.e("xxx", "data.size() " + games.size());
            chargeHistoryLayout.setVisibility(View.VISIBLE);
            chargeGameAdapter.addData(games);
            if (chargeGameAdapter.getEmptyView() != null)
            {
                chargeGameAdapter.getEmptyView().setVisibility(View.GONE);
            }
        }
        else
        {
            LogUtils.e("xxx", "set gone");
            if (orders != null && orders.size() > 0)
            {
                chargeHistoryLayout.setVisibility(View.VISIBLE);
            }
            else
            {
                // Only when both games and orders are empty is the section hidden and the
                // adapter's empty view shown.
                chargeHistoryLayout.setVisibility(View.GONE);
                if (chargeGameAdapter.getEmptyView() != null)
                {
                    chargeGameAdapter.getEmptyView().setVisibility(View.VISIBLE);
                }
            }

        }
        chargeGameAdapter.notifyDataSetChanged();
    }

    /**
     * Appends local download tasks, newest first, as type-1 items. With refresh true it also
     * appends the cached games, which rebuilds the row after a status-4 broadcast. The adapter is
     * not cleared here, so callers empty it first to avoid duplicates.
     */
    public void updateChargeList(boolean refresh)
    {
        List<DownloadTask> downloadTasks = downloadTaskManager.getQueryBuilder().orderDesc(DownloadTaskDao.Properties.CreateTime).list();
        if (downloadTasks != null && downloadTasks.size() > 0)
        {
            List<GamesItem> downloadTasksList = new ArrayList<>();
            LogUtils.d(TAG, "updaloadChargeDownloadAdapter=====================" + downloadTasks.size());
            for (DownloadTask downloadTask : downloadTasks)
            {
                // Tasks with status 3 are left out of the row.
                if (downloadTask.getStatus() != 3)
                {
                    GamesItem item = new GamesItem();
                    item.downloadTask = downloadTask;
                    item.setType(1);
                    downloadTasksList.add(item);
                }
            }
            chargeHistoryLayout.setVisibility(View.VISIBLE);
            // The section is made visible whenever any task is stored, even if every task was
            // filtered out and nothing is added.
            chargeGameAdapter.addData(downloadTasksList);
        }
        if (refresh)
        {
            chargeGameAdapter.addData(games);
        }
        chargeGameAdapter.notifyDataSetChanged();
    }

    /**
     * Shows an award dialog; title and clues come from the award's money and clues. On confirm,
     * shareAward is called with the award's share message, an empty list and "0".
     */
    private void showConfirmDialog(String title, String clues, final String content)
    {
        final AwardDialog confirmDialog = new AwardDialog(getActivity(), R.style.dialog_custom,
                title, clues, content, new AwardDialog.ConfirmDialogListener()
        {
            @Override
            public void onClick(Dialog dialog, boolean isYesOrNo)
            {
                if (isYesOrNo)
                {
                    ArrayList<String> list = new ArrayList<>();
                    mPresenter.shareAward("", "", content, list, "0", "");
                }
            }
        });
        confirmDialog.show();
        // The listener is attached after show(). A first back press dismisses the dialog and
        // returns false so the event goes on; every other key returns true and is consumed, so
        // only back closes it from the keyboard.
        confirmDialog.setOnKeyListener(new DialogInterface.OnKeyListener()
        {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
            {
                boolean flag = true;
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0)
                {
                    flag = false;
                    confirmDialog.dismiss();
                }
                return flag;
            }
        });
    }

    /**
     * On confirm, copies the title (the award money passed by showAwards) to the system clipboard
     * and shows a copied toast; the clipboard is reached through the application context.
     */
    private void showCopyDialog(final String title, final String clues)
    {
        final CopyDialog copyDialog = new CopyDialog(getActivity(), R.style.dialog_custom,
                title, clues, new AwardDialog.ConfirmDialogListener()
        {
            @Override
            public void onClick(Dialog dialog, boolean isYesOrNo)
            {
                if (isYesOrNo)
                {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
                    {
                        ClipboardManager cmb = (ClipboardManager) getActivity().getApplicationContext().getSystemService(Context.CLIPBOARD_SERVICE);
                        cmb.setText(title);
                    }
                    else
                    {
                        android.content.ClipboardManager cmb = (android.content.ClipboardManager) getActivity().getApplicationContext().getSystemService(Context.CLIPBOARD_SERVICE);
                        cmb.setPrimaryClip(ClipData.newPlainText(null, title));
                    }
                    Toast.makeText(getActivity().getApplicationContext(), "已复制到粘贴板", Toast.LENGTH_SHORT).show();
                }
            }
        });
        copyDialog.show();
        // Same key handling as the confirm dialog: a first back press dismisses it, and every
        // other key is consumed.
        copyDialog.setOnKeyListener(new DialogInterface.OnKeyListener()
        {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
            {
                boolean flag = true;
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0)
                {
                    flag = false;
                    copyDialog.dismiss();
                }
                return flag;
            }
        });
    }

}
