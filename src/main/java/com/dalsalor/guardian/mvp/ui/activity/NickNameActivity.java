/*
 * Lets the signed-in user change their nickname. The ButterKnife-bound views come from the layout
 * returned by initView, and initData sets the status bar and title. Pressing the submit button
 * sends the application's stored user id and the entered text to the presenter, which answers
 * through onModifySuccess or showError. The back button simply closes the screen.
 */
package com.dalsalor.guardian.mvp.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dalsalor.common.utils.LogUtils;
import com.dalsalor.common.utils.StatusBarCompat;
import com.dalsalor.guardian.R;
import com.dalsalor.guardian.di.component.DaggerNickNameComponent;
import com.dalsalor.guardian.di.module.NickNameModule;
import com.dalsalor.guardian.app.GuardianApplication;
import com.dalsalor.guardian.mvp.contract.NickNameContract;
import com.dalsalor.guardian.mvp.presenter.NickNamePresenter;
import com.dalsalor.guardian.mvp.ui.widget.LimitEditText;
import com.jess.arms.base.BaseActivity;
import com.jess.arms.di.component.AppComponent;
import com.jess.arms.utils.Preconditions;

import es.dmoral.toasty.Toasty;

/**
 * @Desc 修改昵称
 */
public class NickNameActivity extends BaseActivity<NickNamePresenter> implements NickNameContract.NickNameView {

    /**
     * Each field is bound from the layout by ButterKnife, so every id used here must exist in
     * activity_nickname.
     */
    @BindView(R.id.top_back_btn)
    ImageView mBack;
    @BindView(R.id.nickename_et)
    LimitEditText mNickNameEd;
    @BindView(R.id.nickename_btn)
    Button mNickNameBtn;
    @BindView(R.id.top_title_tv)
    TextView mTitle;

    @Override
    public void setupActivityComponent(AppComponent appComponent) {
        // Injection must run before any click handler uses the presenter held in mPresenter.
        DaggerNickNameComponent
                .builder()
                .appComponent(appComponent)
                .nickNameModule(new NickNameModule(this))
                .build()
                .inject(this);
    }

    @Override
    public int initView(Bundle savedInstanceState) {
        return R.layout.activity_nickname;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The status bar is adjusted before the title is set, once per creation.
        StatusBarCompat.compat(this);
        mTitle.setText(R.string.charge_nickname);
    }

    @Override
    public void showMessage(@NonNull String message) {
        Preconditions.checkNotNull(message);
        // Uses a success-styled toast, so this path suits positive messages such as the one from
        // onModifySuccess, while failures go through showError.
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



    @OnClick({R.id.top_back_btn, R.id.nickename_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.top_back_btn:
                finish();
                break;
            case R.id.nickename_btn:
                // The id comes from user info held by the application, not from this screen's
                // intent.
                String appUserId = GuardianApplication.getUserInfo().getId();
                LogUtils.getInstance().d("appUserId:", appUserId);
                // Trimming means "  Tom " is sent as "Tom", and an all-space entry becomes an
                // empty string, since nothing here checks it.
                mPresenter.updateNickName(appUserId, mNickNameEd.getText().toString().trim());
                break;
        }
    }

    @Override
    public void onModifySuccess() {
        // The toast uses the application context, so it stays visible after finish closes the
        // screen.
        showMessage("修改昵称成功");
        finish();
    }

    @Override
    public void showError(String msg) {
        // The screen stays open after an error so the user can edit the name and retry.
        Toasty.error(getApplicationContext(), msg).show();
    }


}
