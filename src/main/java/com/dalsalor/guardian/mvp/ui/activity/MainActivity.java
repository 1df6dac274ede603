/*
 * Runs the app's main screen: a bottom bar of tab buttons and one container in which the tab
 * fragments from TabFragmentFactory are shown and hidden by switchTab. initData loads preferences
 * and a platform list, starts services and push, asks the presenter for config, user and home
 * data, and uploads device info. It shows the default tab and then applies any TabPosition extra
 * from the intent, which onNewIntent repeats for later intents. The presenter reports back through
 * the view methods below (share popup, notice, red dots, highlight tips, update and warning
 * dialogs), and event-bus subscribers route share, notice, score and page-change requests to the
 * same code. Several fields are shared across these paths: currentTab, rechargeStatus,
 * sourcePageId and shareType.
 */
package com.dalsalor.guardian.mvp.ui.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.ClipData;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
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

import cn.jzvd.JZVideoPlayer;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.dalsalor.common.db.dao.NoticeDao;
import com.dalsalor.common.db.entity.Notice;
import com.dalsalor.common.db.manager.NoticeManager;
import com.dalsalor.common.db.manager.PlatformManager;
import com.dalsalor.common.db.manager.VideoRecordManager;
import com.dalsalor.common.monitor.ReportManager;
import com.dalsalor.common.okhttp.RequestCenter;
import com.dalsalor.common.okhttp.listener.DisposeDataListener;
import com.dalsalor.common.plugin.UpingPluginManager;
import com.dalsalor.common.statistice.StatisticsService;
import com.dalsalor.common.utils.AppParamsUtils;
import com.dalsalor.common.utils.Constant;
import com.dalsalor.common.utils.LogUtils;
import com.dalsalor.common.utils.ScreenTools;
import com.dalsalor.common.utils.SpUtils;
import com.dalsalor.common.utils.StatusBarCompat;
import com.dalsalor.guardian.BaseActivity;
import com.dalsalor.guardian.R;
import com.dalsalor.guardian.di.component.DaggerMainComponent;
import com.dalsalor.guardian.di.module.MainModule;
import com.dalsalor.guardian.app.GuardianApplication;
import com.dalsalor.guardian.app.SubPackageService;
import com.dalsalor.guardian.app.utils.AppHelper;
import com.dalsalor.guardian.app.utils.DeviceUtils;
import com.dalsalor.guardian.app.utils.ImeiUtils;
import com.dalsalor.guardian.app.utils.NetworkUtils;
import com.dalsalor.guardian.app.utils.TabFragmentFactory;
import com.dalsalor.guardian.app.utils.WindowUtils;
import com.dalsalor.guardian.mvp.contract.MainContract;
import com.dalsalor.guardian.mvp.presenter.MainPresenter;
import com.dalsalor.guardian.mvp.model.api.service.CommonService;
import com.dalsalor.guardian.mvp.model.entity.BaseResult;
import com.dalsalor.guardian.mvp.model.entity.NewNotice;
import com.dalsalor.guardian.mvp.model.entity.PlatformResult;
import com.dalsalor.guardian.mvp.model.entity.UpdateEvent;
import com.dalsalor.guardian.mvp.model.entity.UserServiceResult;
import com.dalsalor.guardian.mvp.model.entity.VersionResult;
import com.dalsalor.guardian.mvp.ui.dialog.CustomerServiceHelper;
import com.dalsalor.guardian.mvp.ui.dialog.MessageDialog;
import com.dalsalor.guardian.mvp.ui.dialog.UpdateDialog;
import com.jess.arms.base.BaseApplication;
import com.jess.arms.di.component.AppComponent;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGPushConfig;
import com.tencent.android.tpush.XGPushManager;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import es.dmoral.toasty.Toasty;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;
import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;

import zhy.com.highlight.HighLight;
import zhy.com.highlight.interfaces.HighLightInterface;
import zhy.com.highlight.position.OnBaseCallback;
import zhy.com.highlight.shape.LightShape;
import zhy.com.highlight.shape.OtherLightShape;

import static com.dalsalor.common.utils.Constant.IS_SHOW_HOME;
import static com.jess.arms.utils.Preconditions.checkNotNull;

/**
 * Main view of the MVP pair; it implements MainContract.MainView, whose methods the injected
 * MainPresenter calls back into.
 */
public class MainActivity extends BaseActivity<MainPresenter> implements MainContract.MainView {
    /**
     * Views bound by ButterKnife from activity_main. The ll_ layouts are the tab buttons, and each
     * iv_/tv_ pair is a tab's icon and label. switchTab sets the label's selected state and the
     * icon's enabled state.
     */
    @BindView(R.id.container)
    FrameLayout mContainer;
    @BindView(R.id.activity_main)
    LinearLayout mActivityMain;
    @BindView(R.id.iv_game)
    ImageView mIvGame;
    @BindView(R.id.iv_charge)
    ImageView mIvCharge;
    @BindView(R.id.iv_comments)
    ImageView mIvComments;
    @BindView(R.id.tv_game)
    TextView mTvGame;
    @BindView(R.id.tv_charge)
    TextView mTvCharge;
    @BindView(R.id.tv_comments)
    TextView mTvComments;
    @BindView(R.id.main_service_img)
    ImageView mServiceImg;
    @BindView(R.id.iv_home)
    ImageView mIvHome;
    @BindView(R.id.tv_home)
    TextView mTvHome;
    @BindView(R.id.iv_user)
    ImageView mIvUser;
    @BindView(R.id.tv_user)
    TextView mTvUser;
    /**
     * Red dot for unread messages. showMessagePoint sets it, and opening tab 3 hides it.
     */
    @BindView(R.id.message_point)
    View mMessagePoint;
    /**
     * Red dot for the forum. showForumPoint sets it, and opening tab 5 hides it.
     */
    @BindView(R.id.message_forum_point)
    View mForumPoint;
    @BindView(R.id.tv_category)
    TextView mTvCategory;
    @BindView(R.id.iv_category)
    ImageView mIvCategory;

    @BindView(R.id.ll_home)
    RelativeLayout mLlHome;
    @BindView(R.id.ll_game)
    RelativeLayout mLlGame;
    @BindView(R.id.ll_category)
    RelativeLayout mLlCategory;
    @BindView(R.id.ll_charge)
    RelativeLayout mLlCharge;
    @BindView(R.id.ll_comments)
    RelativeLayout mLlComments;
    @BindView(R.id.ll_user)
    RelativeLayout mLlUser;

    /**
     * Assigned in initData. switchTab fetches it again if it is still null.
     */
    private FragmentManager fragmentManager;
    /**
     * Read from the "rechargeStatus" preference. "1" shows the charge tab, and "2" and "3" hide
     * it. It also picks the share target in showShareWindow, the share text and the highlight tip
     * layout.
     */
    private String rechargeStatus;
    /**
     * Singleton fragment factory. onDestroy releases it and sets it to null.
     */
    private TabFragmentFactory tabFragments;


    private boolean isReady = false;
    private String tag = MainActivity.class.getSimpleName();

    /**
     * The share popup currently built. showSharePopup dismisses one that is still showing before
     * it builds a new one.
     */
    private PopupWindow sharePopup;
    private View popupView;
    /**
     * Page id sent with analytics events and share reports. Tapping home, game or user sets it;
     * tapping comments or category leaves the last value. Its default equals the home tab's value.
     */
    private String sourcePageId = "16";

    /**
     * Created during construction, which runs on the main thread, so it posts to the main looper.
     */
    private Handler handler = new Handler();

    /**
     * Builds the Dagger component from the app component and a MainModule bound to this view, then
     * injects this activity.
     */
    @Override
    public void setupActivityComponent(AppComponent appComponent) {
        DaggerMainComponent.builder()
                .appComponent(appComponent)
                .mainModule(new MainModule(this))
                .build()
                .inject(this);
    }

    @Override
    public int getLayoutId(Bundle savedInstanceState) {
        return R.layout.activity_main;
    }

    /**
     * Score type passed to addShareScore. Each platform button sets it just before sharing: "4"
     * for QQ and WeChat, "3" for Moments and QZone.
     */
    private String shareType = "3";
    /**
     * Last position passed to switchTab. onResume, showMessagePoint and showForumPoint read it so
     * the open tab gets no red dot.
     */
    private int currentTab = 0;

    @Override
    public void initData(Bundle savedInstanceState) {
        // Stores the window size in ScreenTools for code that reads screen params later.
        ScreenTools.setScreenParams(ScreenTools.getWindowsWidth(this), ScreenTools.getWindowsHeight(this));
        new PlatformManager().loadAll();
        // Registering delivers any sticky UpdateEvent to onEvent at once. That is why onEvent
        // defers its work: fragmentManager and tabFragments are only set further down.
        EventBus.getDefault().register(this);

        StatusBarCompat.compat(this);
        rechargeStatus = SpUtils.getString(this, "rechargeStatus");
        LogUtils.getInstance().d(tag, "rechargeStatus==" + rechargeStatus);
        // TextUtils.isEmpty is also true for null, so the switch never receives null, which would
        // throw. Any value other than "1", "2" or "3" leaves the charge tab as the layout defines
        // it.
        if (!TextUtils.isEmpty(rechargeStatus) && rechargeStatus != null) {
            switch (rechargeStatus) {
                case "1":
                    mLlCharge.setVisibility(View.VISIBLE);
                    break;
                case "2":
                case "3":
                    mLlCharge.setVisibility(View.GONE);
                    break;
            }
        }

        AppHelper.loadSubChannelId();
        // Empties the local platform table, then refills it from the server for this channel. If
        // the request fails or the code is not 0, the table stays empty and only the stack trace
        // is printed.
        final PlatformManager platformManager = new PlatformManager();
        platformManager.deleteAll();
        ((BaseApplication) getApplicationContext()).getAppComponent().repositoryManager()
                .obtainRetrofitService(CommonService.class).getPlatform(AppHelper.getChannelId() + "", "1")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<PlatformResult>() {
                    @Override
                    public void accept(@io.reactivex.annotations.NonNull PlatformResult platformResult) throws Exception {
                        if (platformResult.getCode() == 0) {
                            // Results come back on the main thread because of observeOn, so the
                            // insert runs there too.
                            platformManager.insertList(platformResult.getData());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@io.reactivex.annotations.NonNull Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                    }
                });

        fragmentManager = getSupportFragmentManager();
        tabFragments = TabFragmentFactory.getInstance();
        // Starts SubPackageService and StatisticsService. Each call to startService delivers
        // another start command to a service that is already running.
        startService(new Intent(MainActivity.this, SubPackageService.class));
        startService(new Intent(this, StatisticsService.class));

        // IS_SHOW_HOME picks the layout mode. With it, tab 0 is the default and the home button is
        // shown. Without it, tab 1 is the default and the category button (tab 6) replaces home.
        // switchTab checks the same flag, so it hides or shows only the fragment of the mode in
        // use.
        if (IS_SHOW_HOME) {
            switchTab(0);
            mLlCategory.setVisibility(View.GONE);
            mLlHome.setVisibility(View.VISIBLE);
        } else {
            switchTab(1);
            mLlCategory.setVisibility(View.VISIBLE);
            mLlHome.setVisibility(View.GONE);
        }

        // Creates the WeChat API handle kept in wxApi.
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");


        XGPushConfig.enableDebug(this, false);
        // On successful push registration the device is tagged with the channel id. A failure is
        // only logged.
        XGPushManager.registerPush(getApplicationContext(), new XGIOperateCallback() {
            @Override
            public void onSuccess(Object data, int flag) {
                LogUtils.d("xpush", (String) data + ",i==" + flag);
                XGPushManager.setTag(MainActivity.this, AppHelper.getChannelId() + "");
            }

            @Override
            public void onFail(Object data, int errCode, String msg) {
                LogUtils.e("register", "onFail");
                LogUtils.e("register", msg + ",i===" + errCode + ",o===" + (String) data);
            }
        });

        // Presenter requests for app config, user info and home data run in this order, before the
        // permission result arrives.
        mPresenter.loadAppConfig(WindowUtils.getDeviceId());
        mPresenter.loadUserInfo();
        mPresenter.loadHomeData(WindowUtils.getDeviceId() + "");

        // RxPermissions emits a single true only when all three permissions are granted. A partial
        // grant takes the else branch.
        new RxPermissions(this).request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_NETWORK_STATE).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(@io.reactivex.annotations.NonNull Boolean granted) throws Exception {
                if (granted) {
                    try {
                        // With permissions granted, device details are collected into one JSON
                        // object and uploaded under the IMEI. Any exception while building it
                        // skips both the upload and the Constant.imei update.
                        String imei = ImeiUtils.getImei();
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("manufacturer", DeviceUtils.getManufacturer());
                        jsonObject.put("model", DeviceUtils.getModel());
                        jsonObject.put("systemversion", DeviceUtils.getSystemVersion());
                        jsonObject.put("sdkversion", DeviceUtils.getSdkVersion());
                        jsonObject.put("networktype", NetworkUtils.getNetworkType());
                        jsonObject.put("android_id", DeviceUtils.getAndroidId());
                        jsonObject.put("mac_address", DeviceUtils.getMacAddress());
                        jsonObject.put("imsi", DeviceUtils.getImsi());
                        jsonObject.put("brand", DeviceUtils.getBrand());
                        jsonObject.put("serial", DeviceUtils.getSerial());
                        jsonObject.put("product", DeviceUtils.getProduct());
                        jsonObject.put("hardware", DeviceUtils.getHardware());
                        jsonObject.put("ua", DeviceUtils.getUserAgent());
                        jsonObject.put("screentools", ScreenTools.getWindowsWidth(MainActivity.this) + "*" + ScreenTools.getWindowsHeight(MainActivity.this));
                        mPresenter.uploadDeviceInfo(imei, jsonObject.toString());
                        // Constant.imei is set only after uploadDeviceInfo returns without
                        // throwing.
                        Constant.imei = imei;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    try {
                        // Without permissions, a UUID stands in for the IMEI. It is generated
                        // once, stored through AppParamsUtils and reused on every later launch.
                        // The JSON then holds only android_id, set to that UUID.
                        String uuid = AppParamsUtils.getUUID();
                        if (TextUtils.isEmpty(uuid)) {
                            uuid = UUID.randomUUID().toString();
                            AppParamsUtils.setUUID(uuid);
                        }

                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("android_id", uuid);
                        mPresenter.uploadDeviceInfo(uuid, jsonObject.toString());
                        Constant.imei = uuid;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(@io.reactivex.annotations.NonNull Throwable throwable) throws Exception {
                throwable.printStackTrace();
            }
        });

        // Runs last, so a TabPosition from the launching intent overrides the default tab chosen
        // above. It needs fragmentManager and tabFragments, both set earlier in this method.
        handleTabIntent();
    }

    @Override
    public void showMessage(@NonNull String message) {
        // checkNotNull throws if message is null, so no toast is shown for null.
        checkNotNull(message);
        Toasty.info(getApplicationContext(), message).show();
    }

    @Override
    public void launchActivity(@NonNull Intent intent) {
        checkNotNull(intent);
        startActivity(intent);
    }


    /**
     * Each tab tap reports an analytics event and then calls switchTab with that tab's position:
     * home 0, game 1, user 3, comments 5, category 6. The service image asks the presenter for
     * customer service and reports the current sourcePageId. Charge does not switch tabs; it goes
     * to startRecharge.
     */
    @OnClick({R.id.main_service_img, R.id.ll_home, R.id.ll_game, R.id.ll_comments, R.id.ll_user, R.id.ll_category, R.id.ll_charge})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.main_service_img:
                ReportManager.sendAppEvent(reportEvent.setHasFrom("contact", "", sourcePageId));
                mPresenter.callService();
                break;
            case R.id.ll_home:
                sourcePageId = "16";
                ReportManager.sendAppEvent(reportEvent.set("home", "enterhome"));
                switchTab(0);
                break;
            case R.id.ll_game:
                sourcePageId = "20";
                ReportManager.sendAppEvent(reportEvent.set("Recomment", "enter"));
                switchTab(1);
                break;
            case R.id.ll_comments:
                ReportManager.sendAppEvent(reportEvent.set("social", "enter"));
                switchTab(5);
                break;
            case R.id.ll_user:
                sourcePageId = "21";
                ReportManager.sendAppEvent(reportEvent.set("acccenter", "entercenter"));
                switchTab(3);
                break;
            case R.id.ll_category:
                switchTab(6);
                break;
            case R.id.ll_charge:
                ReportManager.onEvent(this, 9);
                startRecharge();
                break;
        }
    }

    /**
     * Paying needs the "com.dalsalor.pay" plugin. If it is not loaded yet, loading starts and the
     * user is asked to retry. A user who is not logged in goes straight to the plugin's
     * PayActivity.
     */
    private void startRecharge() {
        // The entry event is reported before the plugin check, so a tap is counted even when it
        // only starts loading the plugin.
        ReportManager.sendAppEvent(reportEvent.setHasFrom("recharge", "enter", "1"));
        if (UpingPluginManager.getInstance(this).isPluginLoad("com.dalsalor.pay")) {
            if (GuardianApplication.isLoggedIn()) {
                mPresenter.startPay();
            } else {
                Intent intent = new Intent();
                intent.setClassName("com.dalsalor.pay", "com.dalsalor.pay.PayActivity");
                putSourcePageId(intent, "1");
                intent.putExtra("chargeFrom", 1);
                intent.putExtra("isFromCheckPage", false);
                startActivity(intent);
            }
        } else {
            Toasty.info(MainActivity.this, "正在加载，请重试").show();
            UpingPluginManager.getInstance(this).loadPlugin("com.dalsalor.pay");
        }
    }

    @Subscriber(tag = "share_app", mode = ThreadMode.MAIN)
    public void showShareWindow(String sourceId) {
        ReportManager.onEvent(this, 1);
        LogUtils.getInstance().e("", "share");
        if (!GuardianApplication.isLoggedIn()) {
            launchActivity(new Intent(this, LoginActivity.class));
        } else {
            LogUtils.getInstance().d("id==", Constant.subChannelId + ",mRechargeStatus==" + rechargeStatus);
            if (Constant.subChannelId == 0 && "1".equals(rechargeStatus)) {
                // The page learns the user from the path: channel, id, sub-channel, os, version, phone, token, session.
                String shareParam = WindowUtils.formatParam(AppHelper.getShareParam());
                Intent intent = new Intent(this, WebActivity.class);
                putSourcePageId(intent, sourceId);
                intent.putExtra("url", "https://app.example/#/promotion/share/" + shareParam);
                intent.putExtra("isShare", true);
                launchActivity(intent);
            } else {
                mPresenter.shareApp();
            }
        }
    }

    @Subscriber(tag = "request_notice_window", mode = ThreadMode.MAIN)
    public void requestNotice(boolean flag) {
        mPresenter.loadNotice();
        Constant.HAS_REQUEST_NOTICE = true;
    }

    @Subscribe(threadMode = org.greenrobot.eventbus.ThreadMode.MAIN, priority = 100, sticky = true)
    public void onEvent(final UpdateEvent event) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                LogUtils.getInstance().e("xxxx", "updateHomePage");
                switchTab(event.getPage());
            }
        });
    }

    @Override
    public void killMyself() {
        finish();
    }

    /**
     * Stores the position and makes sure its fragment is added to the container. It clears every
     * tab's label and icon state, then shows the chosen fragment and hides the others in one
     * transaction. Only 0, 1, 3, 5 and 6 have cases; any other position leaves every tab
     * unselected and commits an empty transaction.
     */
    public void switchTab(int position) {
        LogUtils.getInstance().d(tag, "position11==" + position);
        currentTab = position;
        if (fragmentManager == null) {
            fragmentManager = getSupportFragmentManager();
        }
        // Adding only when not yet added keeps each tab fragment attached once; adding the same
        // instance twice would throw. The add runs at once, so a second switch that comes before
        // pending commits run (the intent's tab right after the default one) sees it added.
        if (tabFragments != null && !tabFragments.getFragment(position).isAdded()) {
            fragmentManager.beginTransaction().add(R.id.container, tabFragments.getFragment(position)).commitNowAllowingStateLoss();
        }
        // Every label is cleared first so that exactly one tab ends up marked when the case below
        // matches.
        mTvHome.setSelected(false);
        mIvHome.setEnabled(false);
        mTvCharge.setSelected(false);
        mIvCharge.setEnabled(false);
        mTvComments.setSelected(false);
        mIvComments.setEnabled(false);
        mTvGame.setSelected(false);
        mIvGame.setEnabled(false);
        mTvUser.setSelected(false);
        mIvUser.setEnabled(false);
        mTvCategory.setSelected(false);
        mIvCategory.setEnabled(false);
        // Leaving tab 0 releases every JZ video player, so playback does not continue in a hidden
        // fragment.
        if (position != 0) {
            JZVideoPlayer.releaseAllVideos();
        }
        // Each case shows its own fragment and hides the other tabs among 1, 3 and 5, plus
        // fragment 0 or 6 depending on IS_SHOW_HOME.
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        switch (position) {
            case 0:
                //首页
                mServiceImg.setVisibility(View.VISIBLE);
                mTvHome.setSelected(true);
                mIvHome.setEnabled(true);
                fragmentTransaction.hide(tabFragments.getFragment(1)).hide(tabFragments.getFragment(5)).hide(tabFragments.getFragment(3));
                if (IS_SHOW_HOME) {
                    fragmentTransaction.show(tabFragments.getFragment(0));
                } else {
                    fragmentTransaction.hide(tabFragments.getFragment(6));
                }
                break;
            case 1:
                //游戏
                mServiceImg.setVisibility(View.VISIBLE);
                mTvGame.setSelected(true);
                mIvGame.setEnabled(true);
                fragmentTransaction.show(tabFragments.getFragment(1)).hide(tabFragments.getFragment(5)).hide(tabFragments.getFragment(3));
                if (IS_SHOW_HOME) {
                    fragmentTransaction.hide(tabFragments.getFragment(0));
                } else {
                    fragmentTransaction.hide(tabFragments.getFragment(6));
                }
                break;

            case 3:
                //用户
                mServiceImg.setVisibility(View.VISIBLE);
                mTvUser.setSelected(true);
                mIvUser.setEnabled(true);
                // Opening the user tab clears the message dot. showMessagePoint keeps it hidden
                // while this tab is current.
                mMessagePoint.setVisibility(View.GONE);
                fragmentTransaction.hide(tabFragments.getFragment(5)).hide(tabFragments.getFragment(1)).show(tabFragments.getFragment(3));
                if (IS_SHOW_HOME) {
                    fragmentTransaction.hide(tabFragments.getFragment(0));
                } else {
                    fragmentTransaction.hide(tabFragments.getFragment(6));
                }
                break;
            case 5:
                //评论
                mServiceImg.setVisibility(View.GONE);
                mTvComments.setSelected(true);
                mIvComments.setEnabled(true);
                mForumPoint.setVisibility(View.GONE);
                // Besides hiding the forum dot locally, the presenter is asked to mark the forum
                // as read.
                mPresenter.markForumRead();
                fragmentTransaction.show(tabFragments.getFragment(5)).hide(tabFragments.getFragment(1)).hide(tabFragments.getFragment(3));
                if (IS_SHOW_HOME) {
                    fragmentTransaction.hide(tabFragments.getFragment(0));
                } else {
                    fragmentTransaction.hide(tabFragments.getFragment(6));
                }
                break;
            case 6:
                //分类
                mServiceImg.setVisibility(View.VISIBLE);
                mTvCategory.setSelected(true);
                mIvCategory.setEnabled(true);

                fragmentTransaction.hide(tabFragments.getFragment(5)).hide(tabFragments.getFragment(1)).hide(tabFragments.getFragment(3));
                if (IS_SHOW_HOME) {
                    fragmentTransaction.hide(tabFragments.getFragment(0));
                } else {
                    fragmentTransaction.show(tabFragments.getFragment(6));
                }
                break;
        }
        // commitAllowingStateLoss lets a switch triggered by onNewIntent or an event go through
        // even after state has been saved, at the cost of losing this change if the activity is
        // restored.
        fragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * Reads TabPosition from the current intent, with -1 when it is absent. Values 2, 7 and 8 open
     * recharge or plugin activities instead of tabs; any other value except -1 goes to switchTab.
     * Example: TabPosition 5 shows the comments tab, and 2 calls startRecharge only when
     * rechargeStatus is "1".
     */
    private void handleTabIntent() {
        int position = getIntent().getIntExtra("TabPosition", -1);
        LogUtils.d(tag, "position==" + position);
        switch (position) {
            case 2:
                if ("1".equals(rechargeStatus)) {
                    startRecharge();
                }
                break;
            case 7:
                // Only case 7 calls startLoadPlugin before it checks whether the integration
                // plugin is loaded; case 8 goes straight to the check.
                UpingPluginManager.getInstance(this).startLoadPlugin();
                if (UpingPluginManager.getInstance(AppParamsUtils.getApplication()).isPluginLoad("com.dalsalor.integration")) {
                    Intent gradeTaskIntent = new Intent();
                    gradeTaskIntent.setClassName(AppParamsUtils.getApplication(), "com.dalsalor.integration.mvp.ui.activity.GradeTaskActivity");
                    // The activity is started from the application context, which is not an
                    // activity, so FLAG_ACTIVITY_NEW_TASK is required.
                    gradeTaskIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    AppParamsUtils.getApplication().startActivity(gradeTaskIntent);
                } else {
                    Toasty.info(MainActivity.this, "正在加载，请重试").show();
                    UpingPluginManager.getInstance(this).loadPlugin("com.dalsalor.integration");
                }
                break;
            case 8:
                if (UpingPluginManager.getInstance(AppParamsUtils.getApplication()).isPluginLoad("com.dalsalor.integration")) {
                    Intent integralIntent = new Intent();
                    integralIntent.setClassName(AppParamsUtils.getApplication(), "com.dalsalor.integration.mvp.ui.activity.IntegralShopActivity");
                    integralIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    AppParamsUtils.getApplication().startActivity(integralIntent);
                } else {
                    Toasty.info(MainActivity.this, "正在加载，请重试").show();
                    UpingPluginManager.getInstance(this).loadPlugin("com.dalsalor.integration");
                }
                break;
            case -1:
                break;
            default:
                switchTab(position);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        checkToken();
        try {
            if (GuardianApplication.isLoggedIn() && currentTab != 3) {
                mPresenter.loadMessageStatus();
            }
            mPresenter.loadForumStatus();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Only runs for a logged-in user. When the server answers with a non-zero code, LoginActivity
     * is opened; a failed request leaves the screen as it is.
     */
    private void checkToken() {
        if (GuardianApplication.isLoggedIn()) {
            RequestCenter.checkToken(new DisposeDataListener() {
                @Override
                public void onSuccess(Object object) {
                    BaseResult result = (BaseResult) object;
                    if (result.getCode() != 0) {
                        Intent intent = new Intent(MainActivity.this, LoginActivity.class);
                        startActivity(intent);
                    }
                }

                @Override
                public void onFailure(Object object) {

                }
            }, BaseResult.class);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing sticky events keeps an UpdateEvent from being replayed to onEvent when a new
        // MainActivity registers.
        EventBus.getDefault().removeAllStickyEvents();
        EventBus.getDefault().unregister(this);
        // tabFragments is nulled right after release, so later switchTab calls skip the add step.
        tabFragments.release();
        tabFragments = null;
        XGPushManager.unregisterPush(getApplicationContext());
        new VideoRecordManager().deleteAll();

        startActivity(new Intent(this, DummyActivity.class));
    }

    /**
     * Starting at 0 makes the first back press always more than 2000 ms after it, so that press
     * only shows the warning.
     */
    private long lastBackPressTime = 0;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes to JZVideoPlayer first; when the player consumes it, nothing else happens.
        // Otherwise a second press within 2000 ms exits by sending MainActivity an "exit" intent,
        // which onNewIntent turns into finish(). Example: a press at 10000 ms warns and stores
        // 10000; a press at 11500 (difference 1500) exits; a press at 12500 instead (difference
        // 2500) warns again.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (!JZVideoPlayer.backPress()) {
                if (System.currentTimeMillis() - lastBackPressTime > 2000) {
                    Toasty.warning(getApplicationContext(), "再按一次退出程序").show();
                    lastBackPressTime = System.currentTimeMillis();
                } else {
                    Intent intent = new Intent(this, MainActivity.class);
                    intent.putExtra("exit", true);
                    startActivity(intent);
                }
                // Both paths return true, so back never reaches the default handling that would
                // finish the activity directly.
                return true;
            }
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent must come first: handleTabIntent reads getIntent(), so without it the old
        // TabPosition would be replayed.
        setIntent(intent);
        LogUtils.e(tag, "onNewIntent==");
        if (intent != null) {
            // The tab is handled before the exit check, so an intent carrying both still runs its
            // TabPosition before finish().
            handleTabIntent();
            if (intent.getBooleanExtra("exit", false)) {
                finish();
            }
            if (intent.getBooleanExtra("isShared", false)) {
                showShareWindow("");
            }
        }
    }

    @Override
    public void showUpdateDialog(VersionResult result) {
        UpdateDialog updateDialog = new UpdateDialog(this, R.style.MyDialog, result, new UpdateDialog.OnUpdateClickListener() {
            @Override
            public void onClick(Dialog dialog, boolean updateNow) {

            }
        });
        updateDialog.show();
    }

    @Override
    public void showError(String message) {
        Toasty.error(getApplicationContext(), message).show();
    }

    private IWXAPI wxApi;


    @Override
    public void showSharePopup(final BaseResult result) {
        if (sharePopup != null && sharePopup.isShowing()) {
            sharePopup.dismiss();
        }
        popupView = LayoutInflater.from(this).inflate(R.layout.popup_shared, null);


        final Platform.ShareParams sp = new Platform.ShareParams();

        // The app label becomes the title. If the lookup throws or returns empty, a fixed name is
        // used instead.
        String appName = "";
        try {
            PackageManager pm = getPackageManager();
            appName = pm.getApplicationLabel(getApplicationInfo()).toString();
            sp.setTitle(appName);
        } catch (Exception e) {
            LogUtils.d(tag, "");
        }
        if (TextUtils.isEmpty(appName)) {
            appName = "手游折扣充值平台";
        }
        String stringText;
        // The share text matches rechargeStatus: the charge tip for "1", the other tip for any
        // other value, including null.
        if ("1".equals(rechargeStatus)) {
            stringText = getResources().getString(R.string.stirng_share_charge_tips);
        } else {
            stringText = getResources().getString(R.string.stirng_share_uncharge_tips);
        }
        sp.setTitle(appName);
        sp.setText(stringText);
        sp.setTitleUrl(result.getData());
        ((TextView) popupView.findViewById(R.id.tv_show_link)).setText(result.getData());
        popupView.findViewById(R.id.tv_paste_link).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ReportManager.sendAppEvent("Share", "cikCopyUrl", sourcePageId, "");
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    android.text.ClipboardManager cmb = (android.text.ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                    cmb.setText(result.getData());
                } else {
                    android.content.ClipboardManager cmb = (android.content.ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                    ClipData clip = ClipData.newPlainText(null, result.getData());
                    cmb.setPrimaryClip(clip);
                }
                Toast.makeText(getApplicationContext(), "已复制到粘贴板", Toast.LENGTH_SHORT).show();
                sharePopup.dismiss();
            }
        });
        // Complete, error and cancel are handled the same way. QQ and QZone add the share score at
        // once. The WeChat platforms only store shareType in the "ShareType" preference, and
        // onRestart sends it when the user comes back to this screen.
        final PlatformActionListener listener = new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                if (platform.getName().equals(QQ.NAME) || platform.getName().equals(QZone.NAME)) {
                    mPresenter.addShareScore(shareType);

                } else {
                    SpUtils.putString(MainActivity.this, "ShareType", shareType);
                }
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                if (platform.getName().equals(QQ.NAME) || platform.getName().equals(QZone.NAME)) {
                    mPresenter.addShareScore(shareType);
                } else {
                    SpUtils.putString(MainActivity.this, "ShareType", shareType);
                }
            }

            @Override
            public void onCancel(Platform platform, int i) {
                if (platform.getName().equals(QQ.NAME) || platform.getName().equals(QZone.NAME)) {
                    mPresenter.addShareScore(shareType);
                } else {
                    SpUtils.putString(MainActivity.this, "ShareType", shareType);
                }
            }
        };
        popupView.findViewById(R.id.rl_qq).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ReportManager.sendAppEvent(reportEvent.setHasFrom("Share", "QQ", sourcePageId));
                // The listener reads the shareType field when the callback fires, so the value set
                // by the most recent button tap is the one reported.
                shareType = "4";
                Platform qq = ShareSDK.getPlatform(QQ.NAME);
                qq.setPlatformActionListener(listener);
                qq.share(sp);
            }
        });
        final String finalAppName = appName;
        popupView.findViewById(R.id.rl_weixin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                shareType = "4";
                ReportManager.sendAppEvent(reportEvent.setHasFrom("Share", "wechat", sourcePageId));
                Platform.ShareParams wx = new Platform.ShareParams();
                wx.setTitle(finalAppName);
                wx.setText(result.getData());
                wx.setTitleUrl(result.getData()); // 标题的超链接
                wx.setSite(result.getData());
                wx.setSiteUrl(result.getData());
                wx.setUrl(result.getData());

                Platform weixin = ShareSDK.getPlatform(Wechat.NAME);
                weixin.setPlatformActionListener(listener);
                weixin.share(wx);
            }
        });
        popupView.findViewById(R.id.rl_pyq).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareType = "3";
                ReportManager.sendAppEvent(reportEvent.setHasFrom("Share", "WMoments", sourcePageId));
                Platform.ShareParams wx = new Platform.ShareParams();
                wx.setTitle(finalAppName);
                wx.setText(result.getData());
                wx.setTitleUrl(result.getData()); // 标题的超链接
                wx.setSite(result.getData());
                wx.setSiteUrl(result.getData());
                wx.setUrl(result.getData());
                Platform weixin = ShareSDK.getPlatform(WechatMoments.NAME);
                weixin.setPlatformActionListener(listener);
                // Moments shares a local image file, not the link params used by sp.
                weixin.SSOSetting(false);
                Bitmap resBmp = BitmapFactory.decodeResource(getResources(), R.mipmap.guid_view4);
                File sdCardDir = Environment.getExternalStorageDirectory();

                // The image is per channel. It is generated once and then reused as long as the file
                // exists.
                File f = new File(sdCardDir, "share" + AppHelper.getChannelId() + ".png");
                if (f.exists() == false) {
                    Toast.makeText(getApplicationContext(), "正在生成分享，请稍后", Toast.LENGTH_SHORT).show();
                    // On first use the bitmap is written by saveBitmap to the same path that f
                    // points to, before the image path is set.
                    saveBitmap(resBmp);
                }
                wx.setImagePath(f.getAbsolutePath());
                wx.setShareType(4);
                weixin.share(wx);
            }
        });
        popupView.findViewById(R.id.rl_kj).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ReportManager.sendAppEvent(reportEvent.setHasFrom("Share", "Qzone", sourcePageId));
                shareType = "3";
                Platform qZone = ShareSDK.getPlatform(QZone.NAME);
                qZone.setPlatformActionListener(listener);
                qZone.share(sp);
            }
        });
        // The popup is focusable and touchable outside. A background drawable is set so taps
        // outside it dismiss it.
        sharePopup = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        sharePopup.setAnimationStyle(R.style.Animation);
        sharePopup.setTouchable(true);
        sharePopup.setOutsideTouchable(true);
        sharePopup.setBackgroundDrawable(new BitmapDrawable());

        sharePopup.showAtLocation(mContainer, Gravity.BOTTOM, 0, 0);
        // The window is dimmed to half opacity while the popup shows, and the dismiss listener
        // restores full opacity.
        setWindowAlpha(0.5f);
        sharePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setWindowAlpha(1f);
            }
        });
    }

    @Override
    public void showNotice(NewNotice.Data data) {
        NoticeManager manager = new NoticeManager();
        List<Notice> list = manager.getQueryBuilder().where(NoticeDao.Properties.Id.eq(data.getId())).list();
        if (list.size() > 0) {
            if (list.get(0).getIsRead()) {
                showHighlight();
                return;
            } else {
                Notice notice = list.get(0);
                notice.setIsRead(true);
                manager.update(notice);
            }
        } else {
            manager.insert(new Notice(data.getId(), data.getMessage(), true));
        }
        Intent intent = new Intent(this, NoticeActivity.class);
        intent.putExtra("content", data.getMessage());
        startActivityForResult(intent, 20000);
    }

    @Override
    protected void onRestart() {
        // Sends the share type that the WeChat listener stored, then clears it so the score is
        // added only once per share.
        super.onRestart();
        if (!TextUtils.isEmpty(SpUtils.getString(this, "ShareType", ""))) {
            mPresenter.addShareScore(SpUtils.getString(this, "ShareType"));
            SpUtils.putString(this, "ShareType", "");
        }
    }

    @Override
    public void showInfo(String message) {
        Toasty.info(getApplicationContext(), message).show();
    }

    @Subscriber(tag = "share_score_add", mode = ThreadMode.MAIN)
    public void shareScoreAdd(String shareType) {
        LogUtils.d(tag, "shareScoreAdd==" + shareType);
        mPresenter.addShareScore(shareType);
    }

    /**
     * Last user data received, kept for the customer-service dialog.
     */
    private UserServiceResult.DataBean userData;

    @Override
    public void showUserInfo(UserServiceResult.DataBean data) {
        // Non-null data opens the customer-service dialog; null only shows a warning toast.
        if (data != null) {
            userData = data;
            CustomerServiceHelper.getInstance().showCustomerService(this, userData);
        } else {
            Toasty.warning(this, "获取数据失败").show();
        }
    }

    @Override
    public void showMessagePoint(boolean show) {
        if (show && currentTab != 3) {
            mMessagePoint.setVisibility(View.VISIBLE);
        } else {
            mMessagePoint.setVisibility(View.GONE);
        }
    }

    @Override
    public void showForumPoint(String isRead) {
        // Only "1" shows the forum dot, and never while tab 5 is current.
        if (isRead.equals("1") && currentTab != 5) {
            mForumPoint.setVisibility(View.VISIBLE);
        } else {
            mForumPoint.setVisibility(View.GONE);
        }
    }

    @Override
    public void showHighlight() {
        Log.e("xxx", "showHighlight");
        // "first_open_home" defaults to true, so the tips show once. The flag is set to false
        // after that first call even if showHighlightTips added no highlight.
        if (SpUtils.getBoolean(this, "first_open_home", true)) {
            showHighlightTips();
            SpUtils.putBoolean(this, "first_open_home", false);
        }
    }

    @Override
    public void showAssistiveAppWarning(List<String> appList) {
        // Warns only when the list is non-empty and WindowUtils finds one of those apps installed.
        // Confirming the dialog exits through the same "exit" intent used by the back key.
        if (appList != null && appList.size() > 0 && WindowUtils.hasAssistiveApp(getApplicationContext(), appList)) {
            new MessageDialog(this, R.style.dialog_custom, "检测到有辅助软件", "检测到有辅助软件", new MessageDialog.OnConfirmListener() {
                @Override
                public void onClick(Dialog dialog) {
                    Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                    intent.putExtra("exit", true);
                    startActivity(intent);
                }
            }).show();
            Toasty.error(getApplicationContext(), "检测到有辅助软件").show();
        }
    }

    /**
     * Changes the whole window's alpha; showSharePopup uses 0.5 while dimmed and 1 to restore.
     */
    public void setWindowAlpha(float alpha) {
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.alpha = alpha;
        getWindow().setAttributes(layoutParams);
    }

    /**
     * Writes to the same per-channel file that the Moments button reads. An exception is only
     * printed, and the file may then be missing.
     */
    protected void saveBitmap(Bitmap bitmap) {
        File sdCardDir = Environment.getExternalStorageDirectory();
        File f = new File(sdCardDir, "share" + AppHelper.getChannelId() + ".png");
        FileOutputStream fOut;
        try {
            fOut = new FileOutputStream(f);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
            fOut.flush();
            fOut.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    public void showHighlightTips() {
        Log.e("xxx", "showNextKnownTipView");

        // autoRemove is false, so the overlay stays until a tap. The tap shows it if it is not
        // showing and then removes it.
        highlightView = new HighLight(this).autoRemove(false).setClickCallback(new HighLightInterface.OnClickCallback() {
            @Override
            public void onClick() {
                if (highlightView != null) {
                    if (!highlightView.isShowing()) {
                        highlightView.show();
                    }
                    highlightView.remove();
                }
            }
        });
        // Home mode moves to tab 0 if its fragment is hidden, scrolls the list to the top and
        // highlights the charge history and the charge tab. This happens only when the history
        // view is visible and the list exists.
        if (IS_SHOW_HOME) {
            if (tabFragments.getFragment(0).isHidden()) {
                switchTab(0);
            }
            View chargeHistory = tabFragments.getFragment(0).getView().findViewById(R.id.layout_charge_history);
            RecyclerView recyclerView = tabFragments.getFragment(0).getView().findViewById(R.id.home_rcv);
            if (chargeHistory != null && chargeHistory.getVisibility() == View.VISIBLE && recyclerView != null) {
                LogUtils.d(tag, "11111111111");
                recyclerView.smoothScrollToPosition(0);
                highlightView.addHighLight(chargeHistory, R.layout.view_tips_home_recharge, new OnBaseCallback() {
                    @Override
                    public void getPosition(float rightMargin, float topMargin, RectF anchor, HighLight.MarginInfo marginInfo) {
                        marginInfo.rightMargin = 0.0f;
                        // Puts the tip below the anchor. Example: with anchor height 120,
                        // topMargin 300 and offset 24, the tip's top margin is 120 + 300 + 24 + 10
                        // = 454.
                        marginInfo.topMargin = anchor.height() + topMargin + offset + 10.0f;
                    }
                }, new LightShape());

                highlightView.addHighLight(mLlCharge, R.layout.view_tips_none, new OnBaseCallback() {
                    @Override
                    public void getPosition(float rightMargin, float topMargin, RectF anchor, HighLight.MarginInfo marginInfo) {
                        marginInfo.rightMargin = 0.0f;
                        marginInfo.topMargin = anchor.height() + topMargin + offset + 10.0f;
                    }
                }, new OtherLightShape());
            }
        } else {
            LogUtils.d(tag, "2222222222");
            // In category mode only the charge tab is highlighted, and only when it is visible.
            // Status "2" uses the first tip layout; any other status uses the second.
            if (mLlCharge.getVisibility() == View.VISIBLE) {
                if (rechargeStatus.equals("2")) {
                    highlightView.addHighLight(mLlCharge, R.layout.view_tips_home_recharge, new OnBaseCallback() {
                        @Override
                        public void getPosition(float rightMargin, float topMargin, RectF anchor, HighLight.MarginInfo marginInfo) {
                            marginInfo.rightMargin = 0.0f;
                            marginInfo.topMargin = anchor.height() + topMargin + offset + 10.0f;
                        }
                    }, new OtherLightShape());

                } else {
                    highlightView.addHighLight(mLlCharge, R.layout.view_tips_home_recharge2, new OnBaseCallback() {
                        @Override
                        public void getPosition(float rightMargin, float topMargin, RectF anchor, HighLight.MarginInfo marginInfo) {
                            marginInfo.rightMargin = 0.0f;
                            marginInfo.topMargin = anchor.height() + topMargin + offset + 10.0f;
                        }
                    }, new OtherLightShape());
                }
            }
        }


        // show() runs even when no highlight was added.
        highlightView.show();
    }

    private HighLight highlightView;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e("xxx", "onActivityResult " + resultCode);
        // 20000 is the request code used by showNotice.
        switch (requestCode) {
            case 20000:
                if (resultCode == RESULT_OK) {
                    showHighlight();
                }
                break;
            default:
                break;
        }
    }
}
