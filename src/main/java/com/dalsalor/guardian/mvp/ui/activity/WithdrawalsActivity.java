/*
 * Collects a withdrawal request and checks it against the account balance before handing it to the
 * presenter. Each time the activity resumes, the presenter is asked for the balance and reports it
 * through showBalance, which caches it as a float. On the withdraw button the typed amount is
 * parsed and must be no more than that cached balance and above zero; only then are the amount,
 * account, nickname and payment password passed to the presenter, which answers through
 * showWithdrawSuccess or showError. The right title area opens the record list.
 */
package com.dalsalor.guardian.mvp.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dalsalor.common.utils.Constant;
import com.dalsalor.common.utils.StatusBarCompat;
import com.dalsalor.guardian.R;
import com.dalsalor.guardian.di.component.DaggerWithdrawalsComponent;
import com.dalsalor.guardian.di.module.WithdrawalsModule;
import com.dalsalor.guardian.mvp.contract.WithdrawalsContract;
import com.dalsalor.guardian.mvp.presenter.WithdrawPresenter;
import com.jess.arms.base.BaseActivity;
import com.jess.arms.di.component.AppComponent;
import com.jess.arms.utils.Preconditions;

import es.dmoral.toasty.Toasty;

public class WithdrawalsActivity extends BaseActivity<WithdrawPresenter>
        implements WithdrawalsContract.WithdrawalsView {

    @BindView(R.id.top_back_btn)
    ImageView mBackImg;       //返回
    @BindView(R.id.top_title_tv)
    TextView mTitleTv;          //标题

    @BindView(R.id.et_withdrawals_paypwd)
    EditText mPaypwdEd;     //提现密码

    @BindView(R.id.et_withdrawals_nickname)
    EditText mNickNameEd;   //昵称

    @BindView(R.id.et_withdrawals_account)
    EditText mAccountEd;    //账户

    @BindView(R.id.et_withdrawals_money)
    EditText mMoneyEd;      //金额

    @BindView(R.id.btn_withdrawals)
    TextView mWithdrawlasBtn; //提现按钮

    @BindView(R.id.tv_app_yue)
    TextView mTextViewYue;

    @BindView(R.id.layout_right_title)
    LinearLayout mRightLayout;

    @BindView(R.id.tv_withdrawals_balance)
    TextView mBalanceTv;

    /**
     * Stays 0 until showBalance runs, so any positive amount entered before the balance arrives is
     * rejected as insufficient.
     */
    private float balance = 0f;

    @Override
    public void setupActivityComponent(AppComponent appComponent) {
        DaggerWithdrawalsComponent
                .builder()
                .appComponent(appComponent)
                .withdrawalsModule(new WithdrawalsModule(this))
                .build()
                .inject(this);
    }

    @Override
    public int initView(Bundle savedInstanceState) {
        return R.layout.activity_withdrawals;
    }

    @Override
    public void initData(Bundle savedInstanceState) {


        // The currency label gets its prefix only when Constant.APPCOIN holds text; otherwise the
        // layout's own text stays.
        if (!TextUtils.isEmpty(Constant.APPCOIN)) {
            mTextViewYue.setText(Constant.APPCOIN + ": ");
        }

        StatusBarCompat.compat(this);
        mTitleTv.setText(R.string.string_withdrawls_title);
        mRightLayout.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume, not just once, means returning from the record screen after a
        // withdrawal shows the updated balance.
        mPresenter.loadBalance();
    }

    @Override
    public void showMessage(@NonNull String message) {
        Preconditions.checkNotNull(message);
        // Unlike the other activities this uses a success toast, since its only caller here
        // reports a successful request.
        Toasty.success(getApplicationContext(), message).show();
    }

    @Override
    public void launchActivity(@NonNull Intent intent) {
        Preconditions.checkNotNull(intent);
        startActivity(intent);
    }

    @Override
    public void killMyself() {
        this.finish();
    }

    @Override
    public void showWithdrawSuccess() {
        showMessage("申请提现成功");
        // Opens the record list without finishing this form, so going back returns to it.
        launchActivity(new Intent(this, WithdrawalsRecordActivity.class));

    }

    @Override
    public void showBalance(String balance) {
        try {
            // A null or non-numeric string makes Float.valueOf throw; the balance then falls back
            // to 0 rather than keeping the old value.
            this.balance = Float.valueOf(balance);
        } catch (Exception e) {
            e.printStackTrace();
            this.balance = 0f;
        }
        // Shows the float's own string form, so an input of "100" is displayed as "100.0".
        mBalanceTv.setText(this.balance + "");
    }

    @Override
    public void showError(String errmsg) {
        Toasty.error(getApplicationContext(), errmsg).show();
    }

    @OnClick({R.id.top_back_btn, R.id.btn_withdrawals, R.id.layout_right_title})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.top_back_btn:
                this.finish();
                break;
            case R.id.btn_withdrawals:

                try {

                    // An empty or non-numeric entry throws here and lands in the catch below; so
                    // does any exception thrown by withdraw itself.
                    float money = Float.valueOf(mMoneyEd.getText().toString().trim());
                    //余额够不够
                    if (balance >= money) {
                        if (money > 0) {
                            // The amount is sent as the float's string form, so typing 50 sends
                            // "50.0"; the other fields are only trimmed.
                            mPresenter.withdraw(money + "",
                                    mAccountEd.getText().toString().trim(),
                                    mNickNameEd.getText().toString().trim(),
                                    mPaypwdEd.getText().toString().trim());
                        } else {
                            showError("提现的金额不能小于0");
                        }

                    } else {
                        showError("账户余额不足");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    showError("请输入正确的金额");
                }


                break;
            case R.id.layout_right_title:
                launchActivity(new Intent(this, WithdrawalsRecordActivity.class));
                break;
        }
    }
}
