/*
 * Shows the launch screen, runs startup work, then opens the next screen after a two-second delay.
 * initData loads the sub-channel and reads the integer channel id from manifest meta-data into
 * Constant.channelId. It then runs a silent re-login and a plugin cleanup, each only while its
 * SharedPreferences flag is unset, and sets that flag afterwards. Next it starts the plugin
 * download and PluginUpdateService and passes the channel to the presenter. A Runnable posted on a
 * Handler opens WelcomeActivity or MainActivity; onBackPressed removes that Runnable from the same
 * Handler.
 */
package com.dalsalor.guardian.mvp.ui.activity;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;

import com.dalsalor.common.okhttp.RequestCenter;
import com.dalsalor.common.okhttp.listener.DisposeDataListener;
import com.dalsalor.common.plugin.UpingPluginManager;
import com.dalsalor.common.utils.Constant;
import com.dalsalor.common.utils.SpUtils;
import com.dalsalor.common.utils.StatusBarCompat;
import com.dalsalor.guardian.R;
import com.dalsalor.guardian.app.GuardianApplication;
import com.dalsalor.guardian.app.PluginUpdateService;
import com.dalsalor.guardian.app.utils.AppHelper;
import com.dalsalor.guardian.di.component.DaggerSplashComponent;
import com.dalsalor.guardian.di.module.SplashModule;
import com.dalsalor.guardian.mvp.contract.SplashContract;
import com.dalsalor.guardian.mvp.presenter.SplashPresenter;
import com.dalsalor.guardian.mvp.model.entity.LoginResult;
import com.jess.arms.base.BaseActivity;
import com.jess.arms.di.component.AppComponent;
import com.jess.arms.utils.Preconditions;
import com.tencent.android.tpush.XGPushManager;

import es.dmoral.toasty.Toasty;

/**
 *闪屏页
 *
 */

public class SplashActivity extends BaseActivity<SplashPresenter> implements SplashContract.SplashView{

    private static final String logTag = SplashActivity.class.getSimpleName();



    private int launchCount = 0;

    /**
     * Created when the activity is constructed, so the delayed routing Runnable runs on the main
     * thread; initData posts it and onBackPressed clears it, so both must use this one instance.
     */
    private final Handler handler = new Handler();

    @Override
    public void setupActivityComponent(AppComponent appComponent) {
        // Builds the Dagger graph and injects mPresenter, which initData uses; SplashModule
        // receives this activity as the view the presenter reports back to.
        DaggerSplashComponent
                .builder()
                .appComponent(appComponent)
                .splashModule(new SplashModule(this))
                .build()
                .inject(this);
    }

    @Override
    public int initView(Bundle savedInstanceState) {
        // A non-null result from the push SDK makes the splash close itself, but the layout id is
        // still returned either way.
        if (XGPushManager.onActivityStarted(this) != null){
            finish();
        }

        return R.layout.activity_splash;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        StatusBarCompat.compat(this);

        //读取子渠道
        AppHelper.loadSubChannelId();

        //获取渠道号
        try {
            PackageManager packageManager = getPackageManager();
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = applicationInfo.metaData;
            // Bundle.getInt returns 0 when the key is absent; if the package lookup throws,
            // Constant.channelId keeps whatever value it had before.
            Constant.channelId = bundle.getInt("DALSALOR_CHANNEL");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }


        // The flag is written right after the login request is issued, not when it succeeds, so
        // the auto-login is attempted at most once while the flag stays set, even if that attempt
        // fails or no login was needed.
        if (!SpUtils.getBoolean(this, "LOGIN_INIT")) {
            //自动登录
            if (GuardianApplication.isLoggedIn() && (Constant.token == null)) {
                //登录时只保存了加密后的密码,原样发送
                String password = SpUtils.getString(this, "password");
                // Logs in with the stored phone and the saved password string; the response body
                // is parsed into LoginResult before onSuccess receives it.
                RequestCenter.login(GuardianApplication.getUserInfo().getPhone(), password, new DisposeDataListener() {
                    @Override
                    public void onSuccess(Object o) {
                        saveUser((LoginResult) o);
                    }

                    //登录成功后保存用户信息
                    public void saveUser(LoginResult result) {
                        // Only code 0 stores the user data; any other code, and onFailure, leave
                        // the saved "user" entry unchanged.
                        if (result.getCode() == 0) {
                            SpUtils.putString(AppHelper.getContext(), "user", result.getData().toString());
                        }
                    }

                    @Override
                    public void onFailure(Object o) {

                    }
                }, LoginResult.class);
            }

            SpUtils.putBoolean(this, "LOGIN_INIT", true);
        }

        // The sdcard plugin cleanup runs once and is then skipped while PLUGIN_INIT stays true;
        // startLoadPlugin below runs on every launch.
        if (!SpUtils.getBoolean(this, "PLUGIN_INIT")) {
            UpingPluginManager.getInstance(this).cleanSdcardPlugin();
            SpUtils.putBoolean(this, "PLUGIN_INIT", true);
        }

        //启动下载插件信息库
        UpingPluginManager.getInstance(this).startLoadPlugin();
        //启动轮询服务
        startService(new Intent(this, PluginUpdateService.class));
        // The int channel id becomes a string by concatenation, e.g. 12 becomes "12", and 0 if the
        // meta-data was missing.
        mPresenter.initChannel(Constant.channelId + "");

        //处理App启动逻辑
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // An unset "first_open" reads as false, so a fresh install goes to
                // WelcomeActivity; both branches finish the splash so Back cannot return to it.
                if (!SpUtils.getBoolean(SplashActivity.this, "first_open")) {

                    Intent intent = new Intent(SplashActivity.this, WelcomeActivity.class);
                    startActivity(intent);
                    finish();
                } else {
                    goToMain();
                }
            }
        }, 2000);
    }



    /**
     * removeCallbacksAndMessages(null) drops every pending Runnable on the handler, so the
     * two-second routing never fires after Back.
     */
    @Override
    public void onBackPressed() {
        //按返回离开闪屏页后不再跳转
        handler.removeCallbacksAndMessages(null);
        super.onBackPressed();
    }

    /**
     * Finishing after startActivity takes the splash off the back stack.
     */
    private void goToMain() {
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        finish();
    }



    /**
     * 显示信息
     *
     * @param message
     */
    @Override
    public void showMessage(@NonNull String message) {
        // A null message throws here before any toast is shown; the application context keeps the
        // toast independent of this activity finishing.
        Preconditions.checkNotNull(message);
        //使用Toasty库
        Toasty.info(getApplicationContext(),message).show();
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



    @Override
    public void showError(String message) {
        // Unlike showMessage, the message is not null-checked.
        Toasty.error(getApplicationContext(), message).show();
    }

}
