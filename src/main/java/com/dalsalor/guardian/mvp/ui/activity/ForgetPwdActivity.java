/*
 * Password-reset screen: the user enters a phone number, requests a verification code, then
 * submits the phone, the new password and the code to the injected presenter. The presenter
 * answers through startCountDown, which runs the timer on the get-code view, and through
 * showMessage and showError, which show success and error toasts. The timer is created in
 * initData, then released and set to null in onDestroy.
 */
package com.dalsalor.guardian.mvp.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalsalor.common.utils.StatusBarCompat;
import com.dalsalor.guardian.R;
import com.dalsalor.guardian.di.component.DaggerForgetPwdComponent;
import com.dalsalor.guardian.di.module.ForgetPwdModule;
import com.dalsalor.guardian.app.utils.CountDownTextTimer;
import com.dalsalor.guardian.mvp.contract.ForgetPwdView;
import com.dalsalor.guardian.mvp.presenter.ForgetPwdPresenter;
import com.jess.arms.base.BaseActivity;
import com.jess.arms.di.component.AppComponent;
import com.jess.arms.utils.Preconditions;

import es.dmoral.toasty.Toasty;

public class ForgetPwdActivity extends BaseActivity<ForgetPwdPresenter> implements ForgetPwdView {
    @BindView(R.id.top_back_btn)
    ImageView mTopBackBtn;
    @BindView(R.id.top_title_tv)
    TextView mTopTitleTv;
    @BindView(R.id.reset_tel_et)
    EditText mResetTelEt;
    @BindView(R.id.reset_code_et)
    EditText mResetCodeEt;
    @BindView(R.id.reset_input_tv)
    TextView mResetInputTv;
    @BindView(R.id.password_reset_et)
    EditText mPasswordResetEt;
    @BindView(R.id.reset_forgetpwd_tv)
    TextView mResetForgetpwdTv;
    /**
     * Countdown on the get-code view; it is null after onDestroy.
     */
    private CountDownTextTimer mTimer;

    @Override
    public void setupActivityComponent(@NonNull AppComponent appComponent) {
        // Builds the Dagger graph from the app-wide component plus a module that holds this view,
        // and inject fills the presenter that the click handlers call.
        DaggerForgetPwdComponent
                .builder()
                .appComponent(appComponent)
                .forgetPwdModule(new ForgetPwdModule(this))
                .build()
                .inject(this);
    }

    @Override
    public int initView(Bundle bundle) {
        return R.layout.user_forget_pwd;
    }

    @Override
    public void initData(Bundle bundle) {
        mTopTitleTv.setText(R.string.forget_password);
        StatusBarCompat.compat(this);

        //封装一个计时器
        mTimer = new CountDownTextTimer(mResetInputTv,120000,1000);

    }

    @OnClick({R.id.top_back_btn, R.id.reset_input_tv, R.id.reset_forgetpwd_tv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.top_back_btn:
                finish();
                break;
            case R.id.reset_input_tv:
                // The phone is passed exactly as typed, without trimming; the countdown is started
                // only later through startCountDown.
                String phone = mResetTelEt.getText().toString();
                mPresenter.getVerifyCode(phone);
                break;
            case R.id.reset_forgetpwd_tv:
                // The phone is read again at submit time, so if it was edited after the code
                // request, the edited number is submitted.
                String phone2 = mResetTelEt.getText().toString();
                String pwd = mPasswordResetEt.getText().toString();
                String code = mResetCodeEt.getText().toString();
                // Argument order is phone, new password, code.
                mPresenter.resetPassword(phone2,pwd,code);
                break;
        }
    }

    @Override
    public void showMessage(@NonNull String message) {
        Preconditions.checkNotNull(message);
        // Messages show as success toasts here, while showError uses error toasts.
        Toasty.success(getApplicationContext(),message).show();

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
    public void startCountDown() {
        mTimer.start();
    }

    @Override
    public void showError(String message) {
        Toasty.error(getApplicationContext(),message).show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the annotated views and click handlers to this activity after super.onCreate
        // returns.
        ButterKnife.bind(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //销毁定时器
        mTimer.release();
        // Setting the field to null after release drops the last reference to the timer.
        mTimer = null;
    }

}
