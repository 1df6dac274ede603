/*
 * Login screen that sends the typed phone number, password and, when permitted, the device IMEI to
 * the injected LoginPresenter, then reacts to its callbacks. Dagger builds the presenter in
 * setupActivityComponent, and the bound views are filled in initData. An "operate" extra given at
 * launch is kept, and after a successful login it picks which screen to open before this one
 * closes; the register link passes the same extra on. A logged-in state found on entry is treated
 * as an expired session: the phone field is prefilled and the stored user record is blanked.
 */
package com.dalsalor.guardian.mvp.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dalsalor.common.utils.AppParamsUtils;
import com.dalsalor.common.utils.Constant;
import com.dalsalor.common.utils.Rsa;
import com.dalsalor.common.utils.ScreenTools;
import com.dalsalor.common.utils.SpUtils;
import com.dalsalor.common.utils.StatusBarCompat;
import com.dalsalor.guardian.R;
import com.dalsalor.guardian.di.component.DaggerLoginComponent;
import com.dalsalor.guardian.di.module.LoginModule;
import com.dalsalor.guardian.app.GuardianApplication;
import com.dalsalor.guardian.mvp.contract.LoginContract;
import com.dalsalor.guardian.mvp.presenter.LoginPresenter;
import com.dalsalor.guardian.mvp.model.entity.LoginResult;
import com.jess.arms.base.BaseActivity;
import com.jess.arms.di.component.AppComponent;
import com.jess.arms.utils.Preconditions;
import com.zhy.autolayout.AutoLinearLayout;

import es.dmoral.toasty.Toasty;

public class LoginActivity extends BaseActivity<LoginPresenter>implements LoginContract.LoginView {


    @BindView(R.id.top_back_btn)
    ImageView mBack;
    @BindView(R.id.top_title_tv)
    TextView mTitle;
    @BindView(R.id.login_tel_et)
    EditText mTel;
    @BindView(R.id.login_pwd_et)
    EditText mPwd;
    @BindView(R.id.login_btn)
    Button mLogin;
    @BindView(R.id.login_register_tv)
    TextView mRegister;
    @BindView(R.id.login_forgetpwd_tv)
    TextView mForgetPwd;
    @BindView(R.id.ll_bg)
    AutoLinearLayout ll_bg;
    /**
     * Redirect target read from the launch intent. getStringExtra yields null when the extra is
     * absent, replacing this empty default, so any code reading it must allow for null as well as
     * empty.
     */
    private String  operate="";

    @Override
    public void setupActivityComponent(AppComponent appComponent) {
        DaggerLoginComponent //如找不到该类,请编译一下项目
                .builder()
                .appComponent(appComponent)
                .loginModule(new LoginModule(this))
                .build()
                .inject(this);
    }

    @Override
    public int initView(Bundle savedInstanceState) {
        return R.layout.fragment_login;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        mTitle.setText(R.string.login);
        StatusBarCompat.compat(this, Color.parseColor("#434343"));

        operate = getIntent().getStringExtra("operate");

        /**
         * 如果token过期,请重新设置成员变量与显示框手机号
         * */
        if (GuardianApplication.isLoggedIn()) {
            Toasty.info(this, "您的登录信息已过期，请重新登录").show();
            String phone = GuardianApplication.getUserInfo().getPhone();
            mTel.setText(phone);
            //重新登录无底token,初始化会员信息
            SpUtils.putString(this, "user", "");
        }
    }

    @Override
    public void showMessage(@NonNull String message) {
        Preconditions.checkNotNull(message);
        Toasty.success(this,message).show();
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
    @OnClick({R.id.top_back_btn, R.id.login_btn, R.id.login_register_tv, R.id.login_forgetpwd_tv,R.id.ll_bg})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.top_back_btn:
                finish();
                break;

            case R.id.ll_bg:
                ScreenTools.hideIputKeyboard(this);
                break;

            case R.id.login_btn:
                /**
                 *  提交登录信息
                 *  参数  用户名   密码   IMEI码
                 * */
                String imei = "";
                //校验是否授权,如果已经授权,获取手机的识别号
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE)== PackageManager.PERMISSION_GRANTED) {
                    imei = AppParamsUtils.getIMEI();
                }
                // Both fields are passed exactly as typed, without trimming, unlike the password
                // copy saved in showLoginResult.
                mPresenter.login(mTel.getText().toString(), mPwd.getText().toString(), imei);
                break;
            case R.id.login_register_tv:
                // Forwards the redirect target to registration and closes this screen, so the
                // target carries over to the next screen.
                Intent intent=new Intent(LoginActivity.this,RegisterActivity.class);
                intent.putExtra("operate",operate);
                startActivity(intent);
                finish();
                break;
            case R.id.login_forgetpwd_tv:
                startActivity(new Intent(LoginActivity.this,ForgetPwdActivity.class));
                break;
        }
    }


    /**
     * Called with the result of a successful login. It saves the trimmed password under
     * "password", RSA-encrypted with the presenter's public key, then sets the shared sub-channel
     * id. Next it opens the screen named by operate: "to_charge_detail" and "to_check_game" launch
     * activities in another package by class name, while "to_ptb" and "to_account_money" open
     * local screens. An empty, null or unknown operate only closes this screen.
     */
    @Override
    public void showLoginResult(LoginResult result) {
        /**
         * 将加密后的密码存储到sp中,供自动登录使用
         */
        SpUtils.putString(this,"password",Rsa.encrypt(mPwd.getText().toString().trim(), LoginPresenter.PUBLIC_KEY));
        showMessage("登录成功");
        // Integer.valueOf throws NumberFormatException when subcid is not a decimal integer
        // string; in that case neither the redirect nor finish() is reached.
        Constant.subChannelId=Integer.valueOf(result.getData().getSubcid());
        if(!TextUtils.isEmpty(operate)) {
            if (operate.equals("to_charge_detail")) {
                Intent intent = new Intent();
                intent.setClassName("com.dalsalor.pay", "com.dalsalor.pay.PayActivity");
                intent.putExtra("isFromCheckPage", false);
                startActivity(intent);
            } else if (operate.equals("to_ptb")) {
                startActivity(new Intent(LoginActivity.this, PtbPayActivity.class));
            } else if (operate.equals("to_account_money")) {
                startActivity(new Intent(LoginActivity.this, WithdrawalsActivity.class));
            } else if (operate.equals("to_check_game")) {
                Intent intent = new Intent();
                intent.setClassName("com.dalsalor.pay", "com.dalsalor.pay.check.CheckGameActivity");
                startActivity(intent);
            }
        }
        finish();
    }

    @Override
    public void showError(String message) {
        // Error toasts use the application context, unlike showMessage, which uses the activity.
        Toasty.error(getApplicationContext(), message).show();
    }
}
