/*
 * Screen for changing the pay password: it fills the phone field from the cached user info, asks
 * the injected presenter for a verification code, and later submits the user id, both new-password
 * entries, the phone and the code. The presenter answers through the view methods. startCountDown
 * runs the timer on the get-code view, onChangePayPwdSuccess shows a toast and closes the screen,
 * and showError and showMessage show toasts. The timer is created in initData and released in
 * onDestroy.
 */
package com.dalsalor.guardian.mvp.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dalsalor.common.utils.StatusBarCompat;
import com.dalsalor.guardian.R;
import com.dalsalor.guardian.di.component.DaggerChangePayPwdComponent;
import com.dalsalor.guardian.di.module.ChangePayPwdModule;
import com.dalsalor.guardian.app.GuardianApplication;
import com.dalsalor.guardian.app.utils.CountDownTextTimer;
import com.dalsalor.guardian.app.utils.ToastUtils;
import com.dalsalor.guardian.mvp.contract.ChangePayPwdView;
import com.dalsalor.guardian.mvp.presenter.ChangePayPwdPresenter;
import com.jess.arms.base.BaseActivity;
import com.jess.arms.di.component.AppComponent;
import com.jess.arms.utils.Preconditions;

import es.dmoral.toasty.Toasty;

public class ChangePayPwdActivity extends BaseActivity<ChangePayPwdPresenter> implements ChangePayPwdView {
    @BindView(R.id.top_back_btn)
    ImageView mBack;
    @BindView(R.id.top_title_tv)
    TextView mTitle;
    @BindView(R.id.change_tel_et)
    EditText mPhoneEd;
    @BindView(R.id.change_input_tv)
    TextView mInpuTv;
    @BindView(R.id.change_code_et)
    EditText mCodeEd;
    @BindView(R.id.change_new_pay_pwd_ed)
    EditText mNewPwdEd;
    @BindView(R.id.change_new_pay_pwd2_ed)
    EditText mNewPwd2Ed;
    @BindView(R.id.change_pay_btn)
    Button mChangePayBtn;
    /**
     * Drives the countdown shown on the get-code text view; it is created in initData and released
     * in onDestroy.
     */
    private CountDownTextTimer mTimer;


    @Override
    public void setupActivityComponent(@NonNull AppComponent appComponent) {
        // Builds the Dagger graph from the app-wide component plus a module that holds this view,
        // and inject fills the presenter that the click handlers reach as mPresenter.
        DaggerChangePayPwdComponent
                .builder()
                .appComponent(appComponent)
                .changePayPwdModule(new ChangePayPwdModule(this))
                .build()
                .inject(this);
    }

    @Override
    public int initView(Bundle bundle) {
        return R.layout.activity_change_pay_pwd;
    }

    @Override
    public void initData(Bundle bundle) {
        StatusBarCompat.compat(this);
        mTitle.setText(R.string.charge_pay_pwd);
        // The phone comes from the cached user info so the user does not retype it; the code
        // request and the submit both read whatever the field holds at click time.
        String phone = GuardianApplication.getUserInfo().getPhone();
        mPhoneEd.setText(phone);

        // 构造CountDownTimer对象
        mTimer = new CountDownTextTimer(mInpuTv, 120000, 1000);


    }

    @Override
    public void showMessage(@NonNull String message) {
        Preconditions.checkNotNull(message);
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


    @OnClick({R.id.change_input_tv, R.id.top_back_btn, R.id.change_pay_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.change_input_tv:
                // Only the trimmed phone is sent here; the countdown is not started by this click
                // but later through startCountDown.
                mPresenter.getVerifyCode(mPhoneEd.getText().toString().trim());
                break;
            case R.id.top_back_btn:
                finish();
                break;
            case R.id.change_pay_btn:
                // The user id is read at click time from the current user info rather than kept in
                // a field.
                String id = GuardianApplication.getUserInfo().getId();
                // Both password entries are passed separately and trimmed, so the activity never
                // compares them; argument order is id, password, repeat, phone, code.
                mPresenter.changePayPwd(id, mNewPwdEd.getText().toString().trim(), mNewPwd2Ed.getText().toString().trim(),
                        mPhoneEd.getText().toString().trim(), mCodeEd.getText().toString().trim());
                break;
        }
    }

    @Override
    public void onChangePayPwdSuccess() {
        // The toast uses the application context, so it stays visible after finish closes this
        // screen.
        ToastUtils.show(getApplicationContext(),"修改安全密码成功");
        finish();
    }

    @Override
    public void showError(String message) {
        Toasty.error(getApplicationContext(),message).show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mTimer.release();
    }

    @Override
    public void startCountDown() {
        // Called through the view interface; the activity never starts the timer on its own.
        mTimer.start();
    }
}
