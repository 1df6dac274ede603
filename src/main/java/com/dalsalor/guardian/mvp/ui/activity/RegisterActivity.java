/*
 * Registration screen that collects a phone number, an SMS verification code and a password, and
 * passes them to the injected presenter. Tapping the code label asks the presenter to send a code
 * to the typed number, and showLoading starts a two-minute countdown on that same label. A
 * registration attempt is made only while the clause flag is set. On success the screen stores the
 * encrypted password, records the sub-channel id and, depending on the "operate" extra, opens a
 * follow-up screen before closing. Back navigation returns to LoginActivity with the same
 * "operate" value.
 */
package com.dalsalor.guardian.mvp.ui.activity;

import static android.Manifest.permission.READ_PHONE_STATE;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dalsalor.common.utils.AppParamsUtils;
import com.dalsalor.common.utils.Constant;
import com.dalsalor.common.utils.LogUtils;
import com.dalsalor.common.utils.Rsa;
import com.dalsalor.common.utils.ScreenTools;
import com.dalsalor.common.utils.SpUtils;
import com.dalsalor.common.utils.StatusBarCompat;
import com.dalsalor.guardian.R;
import com.dalsalor.guardian.di.component.DaggerRegisterComponent;
import com.dalsalor.guardian.di.module.RegisterModule;
import com.dalsalor.guardian.app.utils.AppHelper;
import com.dalsalor.guardian.app.utils.CountDownTextTimer;
import com.dalsalor.guardian.mvp.contract.LoginContract;
import com.dalsalor.guardian.mvp.presenter.LoginPresenter;
import com.dalsalor.guardian.mvp.presenter.PhoneLoginPresenter;
import com.dalsalor.guardian.mvp.model.entity.LoginResult;
import com.jess.arms.di.component.AppComponent;
import com.jess.arms.base.BaseActivity;
import com.jess.arms.utils.Preconditions;
import com.zhy.autolayout.AutoLinearLayout;

import es.dmoral.toasty.Toasty;

public class RegisterActivity extends BaseActivity<PhoneLoginPresenter> implements LoginContract.LoginView {
    @BindView(R.id.top_back_btn)
    ImageView mBack;
    @BindView(R.id.top_title_tv)
    TextView mTitle;
    @BindView(R.id.vertify_tel_et)
    EditText mVertifyTelEt;
    @BindView(R.id.vertify_input_tv)
    TextView mVertifyInputTv;
    @BindView(R.id.vertify_code_et)
    EditText mVertifyCodeEt;
    @BindView(R.id.password_verify_et)
    EditText mPasswordVerifyEt;
    @BindView(R.id.vertify_register_btn)
    Button mVertifyRegisterBtn;
    private CountDownTextTimer countDownTimer;
    @BindView(R.id.vertify_clause_chb)
    CheckBox mClauseBox;
    @BindView(R.id.vertify_clause_tv)
    TextView mClauseTv;
    /**
     * Follows the clause checkbox by flipping on each tap in onViewClicked. It starts true and is
     * never read from mClauseBox itself.
     */
    private boolean clauseChecked = true;
    @BindView(R.id.ll_bg)
    AutoLinearLayout ll_bg;
    /**
     * Routing key taken from the launching intent. It picks the screen opened after registration
     * and is handed back to LoginActivity on back navigation. It is null when the extra is absent,
     * and TextUtils.isEmpty treats null and empty alike as no routing.
     */
    private String operate ="";

    @Override
    public void setupActivityComponent(AppComponent appComponent) {
        DaggerRegisterComponent
                .builder()
                .appComponent(appComponent)
                .registerModule(new RegisterModule(this))
                .build()
                .inject(this);
    }

    @Override
    public int initView(Bundle savedInstanceState) {
        return R.layout.fragment_vertify;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        mTitle.setText(R.string.register_tv);
        StatusBarCompat.compat(this);
        // The countdown runs 1000*60*2 = 120000 ms with a 1000 ms tick, which gives 120 ticks. It
        // is created here but started only from showLoading.
        countDownTimer = new CountDownTextTimer(mVertifyInputTv,1000*60*2,1000);
        operate = getIntent().getStringExtra("operate");

    }

    @Override
    public void showMessage(@NonNull String message) {
        Preconditions.checkNotNull(message);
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


    @OnClick({R.id.top_back_btn, R.id.vertify_clause_chb, R.id.vertify_clause_tv, R.id.vertify_input_tv, R.id.vertify_register_btn,R.id.ll_bg})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.vertify_input_tv:
                mPresenter.sendVerifyCode(mVertifyTelEt.getText().toString());
                break;
            case R.id.top_back_btn:
                Intent intent = new Intent(this, LoginActivity.class);
                intent.putExtra("operate",operate);
                startActivity(intent);
                finish();
                break;
            case R.id.ll_bg:
                ScreenTools.hideIputKeyboard(RegisterActivity.this);
                break;
            case R.id.vertify_clause_chb:
                clauseChecked = !clauseChecked;
                LogUtils.getInstance().d("isChecked==" , clauseChecked+"");
                break;
            case R.id.vertify_clause_tv:
                break;
            case R.id.vertify_register_btn:
                if (clauseChecked) {
                    String imei = "";
                    // The IMEI is read only if READ_PHONE_STATE is already granted. Otherwise an
                    // empty string is sent, and no permission is requested here.
                    if (ContextCompat.checkSelfPermission(RegisterActivity.this, READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {//已经拥有权限
                        imei = AppParamsUtils.getIMEI();
                    }
                    // Phone, channel id as a string, password, verification code and IMEI are sent
                    // to the presenter's login using the raw, untrimmed field text.
                    mPresenter.login(mVertifyTelEt.getText().toString(),AppHelper.getChannelId()+"",mPasswordVerifyEt.getText().toString(),mVertifyCodeEt.getText().toString(),imei);
                } else {
                    showError("请先勾选条款");
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        countDownTimer.release();
        countDownTimer = null;
    }

    @Override
    public void showLoading() {
        countDownTimer.start();
    }

    /**
     * Success path. The trimmed password goes through Rsa.encrypt with LoginPresenter.PUBLIC_KEY
     * before being saved under "password", and the "gametype" preference is set to true.
     */
    @Override
    public void showLoginResult(LoginResult result) {
        //只保存自动登录发送的加密密码
        SpUtils.putString(this,"password",Rsa.encrypt(mPasswordVerifyEt.getText().toString().trim(), LoginPresenter.PUBLIC_KEY));
        SpUtils.putBoolean(AppHelper.getApplication(),"gametype",true);
        showMessage("注册成功");
        // subcid arrives as a string and is parsed with Integer.valueOf. A non-numeric or null
        // value throws here, before any routing or finish.
        Constant.subChannelId = Integer.valueOf(result.getData().getSubcid());
        // Routing by operate: "to_charge_detail" opens PayActivity with isFromCheckPage=false,
        // "to_ptb" opens PtbPayActivity, and "to_check_game" opens CheckGameActivity. The two pay
        // screens are addressed by explicit package and class name. Any other value opens nothing,
        // and the screen finishes in every case.
        if (!TextUtils.isEmpty(operate)){
            if (operate.equals("to_charge_detail")){
                Intent intent = new Intent();
                intent.setClassName("com.dalsalor.pay", "com.dalsalor.pay.PayActivity");
                intent.putExtra("isFromCheckPage",false);
                startActivity(intent);
            }else if (operate.equals("to_ptb")){
                startActivity(new Intent(this, PtbPayActivity.class));
            }else if (operate.equals("to_check_game")){
                Intent intent = new Intent();
                intent.setClassName("com.dalsalor.pay", "com.dalsalor.pay.check.CheckGameActivity");
                startActivity(intent);
            }
        }
        finish();
    }

    @Override
    public void showError(String msg) {
        Toasty.error(getApplicationContext(),msg).show();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event){
        // The hardware back key does the same as the top back button: it reopens LoginActivity
        // with operate and finishes. Returning true skips the default back handling.
        if (keyCode == KeyEvent.KEYCODE_BACK){
            Intent intent = new Intent(this, LoginActivity.class);
            intent.putExtra("operate",operate);
            startActivity(intent);
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
