/*
 * Lets the user type a payment password twice and submit it through PayPasswordPresenter, which
 * answers through showSuccess or showError. setupActivityComponent injects the presenter, and
 * initData then reads the optional "operate" extra from the launching intent. On success the
 * screen shows a toast and closes. It first opens WithdrawalsActivity only when that extra equals
 * "is_setpaypwd", so a caller that passes that value goes on to the withdrawal screen.
 */
package com.dalsalor.guardian.mvp.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dalsalor.common.utils.StatusBarCompat;
import com.dalsalor.guardian.R;
import com.dalsalor.guardian.app.GuardianApplication;
import com.dalsalor.guardian.di.component.DaggerPayPwdComponent;
import com.dalsalor.guardian.di.module.PayPwdModule;
import com.dalsalor.guardian.mvp.contract.PayPasswordContract;
import com.dalsalor.guardian.mvp.presenter.PayPasswordPresenter;
import com.jess.arms.base.BaseActivity;
import com.jess.arms.di.component.AppComponent;
import com.jess.arms.utils.Preconditions;

import es.dmoral.toasty.Toasty;

/**
 * 设置支付密码界面 SetPayPwdActivity
 */
public class SetPayPwdActivity extends BaseActivity<PayPasswordPresenter> implements PayPasswordContract.PayPasswordView {


    private String operate = "";

    @BindView(R.id.top_back_btn)
    ImageView  mBack;
    @BindView(R.id.top_title_tv)
    TextView   mTitle;
    @BindView(R.id.set_pay_pwd_ed)
    EditText   mPayEd;
    @BindView(R.id.set_pay_pwd2_ed)
    EditText   mPayEd2;
    @BindView(R.id.set_pay_btn)
    Button     mPayBtn;

    @Override
    public void setupActivityComponent(AppComponent appComponent) {
        // The module is built with this activity as its view, which is how the presenter's results
        // reach showSuccess and showError.
        DaggerPayPwdComponent.builder().appComponent(appComponent).payPwdModule(new PayPwdModule(this)).build().inject(this);
    }

    @Override
    public int initView(Bundle savedInstanceState) {
        return R.layout.activity_set_pay_password;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        StatusBarCompat.compat(this);
                mTitle.setText(R.string.set_pay_pwd);
        // Null when the launching intent carries no "operate" extra; showSuccess checks for
        // empty before comparing, so a missing extra is harmless.
        operate = getIntent().getStringExtra("operate");
    }

    @Override
    public void showMessage(@NonNull String message) {
        Preconditions.checkNotNull(message);
        // The application context keeps the toast showing after showSuccess finishes this activity
        // right after calling here.
        Toasty.success(getApplicationContext(), message).show();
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

    @OnClick({R.id.top_back_btn, R.id.set_pay_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.top_back_btn:
                finish();
                break;
            case R.id.set_pay_btn:
                String userId = GuardianApplication.getUserInfo().getId();
                // Both entries are trimmed and passed as typed. Nothing here rejects an empty or
                // mismatched pair, so comparing and checking them is left to the presenter.
                mPresenter.changePayPassword(userId, mPayEd.getText().toString().trim(), mPayEd2.getText()
                        .toString().trim());
                break;
        }
    }

    @Override
    public void showSuccess() {
        showMessage("设置支付密码成功");
        // The isEmpty test covers the null left by a missing extra before equals runs. Any other
        // value just closes the screen.
        if (!TextUtils.isEmpty(operate) && operate.equals("is_setpaypwd")) {
            Intent intent = new Intent(this, WithdrawalsActivity.class);
            startActivity(intent);
        }
        finish();
    }

    @Override
    public void showError(String errorInfo) {
        // The presenter's text is shown unchanged, so an empty or null message reaches Toasty as
        // is.
        Toasty.error(getApplicationContext(), errorInfo).show();
    }
}
