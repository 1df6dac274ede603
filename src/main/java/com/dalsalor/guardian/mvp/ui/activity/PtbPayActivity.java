/*
 * Lets a logged-in user top up a platform-coin balance by choosing a preset or typed amount and
 * Alipay (mPayType 1) or WeChat (mPayType 3); the pay button then hands the order to the presenter
 * or opens a signed web page. The presenter is built by Dagger in setupActivityComponent and
 * reports back through the view methods startAlipay, payWithHeepay, setBalance and showError. The
 * Alipay result is produced on a worker thread and posted to mHandler, while the Heepay plugin
 * answers through onActivityResult. On success, both paths reload the balance and open the order
 * history.
 */
package com.dalsalor.guardian.mvp.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.alipay.sdk.app.PayTask;
import com.dalsalor.common.db.entity.UserDataBean;
import com.dalsalor.common.utils.AppParamsUtils;
import com.dalsalor.common.utils.Constant;
import com.dalsalor.common.utils.Esswww;
import com.dalsalor.common.utils.PermissionUtil;
import com.dalsalor.common.utils.StatusBarCompat;
import com.dalsalor.guardian.R;
import com.dalsalor.guardian.di.component.DaggerPtbPayComponent;
import com.dalsalor.guardian.di.module.PtbPayModule;
import com.dalsalor.guardian.app.GuardianApplication;
import com.dalsalor.guardian.app.utils.AppHelper;
import com.dalsalor.guardian.mvp.contract.PtbPayContract;
import com.dalsalor.guardian.mvp.presenter.PtbPayPresenter;
import com.dalsalor.guardian.mvp.model.entity.PayResult;
import com.dalsalor.guardian.mvp.model.entity.WechatResult;
import com.heepay.plugin.api.HeepayPlugin;
import com.jess.arms.base.BaseActivity;
import com.jess.arms.di.component.AppComponent;
import com.tbruyelle.rxpermissions2.RxPermissions;

import es.dmoral.toasty.Toasty;
import io.reactivex.functions.Consumer;

import java.util.Map;
import java.util.TreeMap;

import static com.jess.arms.utils.Preconditions.checkNotNull;

/**
 * 平台币 充值页面
 */
public class PtbPayActivity extends BaseActivity<PtbPayPresenter>
        implements PtbPayContract.PtbPayView {
    @BindView(R.id.et_money)
    EditText mEditTextMoney;
    @BindView(R.id.tv_account)
    TextView mTvAccount;
    @BindView(R.id.rl_zfb)
    RelativeLayout mRlZfb;
    @BindView(R.id.rl_wx)
    RelativeLayout mRlwx;
    @BindView(R.id.iv_zfb_check)
    ImageView mIvZfbCheck;
    @BindView(R.id.iv_wx_check)
    ImageView mivWxCheck;
    @BindView(R.id.top_back_btn)
    ImageView mBack;
    @BindView(R.id.top_title_tv)
    TextView mTitle;
    @BindView(R.id.tv_money_desc)
    TextView tv_money_desc;
    @BindView(R.id.tv_money_30)
    TextView mTvMoney30;
    @BindView(R.id.tv_money_50)
    TextView mTvMoney50;
    @BindView(R.id.tv_money_100)
    TextView mTvMoney100;
    @BindView(R.id.tv_money_300)
    TextView mTvMoney300;
    @BindView(R.id.tv_money_500)
    TextView mTvMoney500;
    @BindView(R.id.tv_money_1000)
    TextView mTvMoney1000;
    @BindView(R.id.tv_money_5000)
    TextView mTvMoney5000;
    @BindView(R.id.tv_money_10000)
    TextView mTvMoney10000;
    @BindView(R.id.tv_money)
    TextView mTvMoney;

    /**
     * Starts as Alipay to match the default check mark. Only 1 and 3 are ever assigned, and any
     * value other than 1 takes the WeChat branch on pay.
     */
    private int mPayType = 1; // 1 支付宝  3 微信
    /**
     * Created with the activity on the main thread, so the Alipay result sent from the worker
     * thread in startAlipay is handled here, where toasts and activity starts are allowed.
     */
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // startAlipay is the only sender, so msg.obj is the map returned by PayTask.payV2;
            // getResultStatus supplies the status compared below.
            PayResult payResult = new PayResult((Map<String, String>) msg.obj);
            String resultInfo = payResult.getResult();
            String resultStatus = payResult.getResultStatus();
            // 判断resultStatus 为9000则代表支付成功
            if (TextUtils.equals(resultStatus, "9000")) {
                // Success reloads the balance through the presenter and opens the order history
                // with the extra select set to 1.
                mPresenter.refreshBalance();
                Intent intent = new Intent(PtbPayActivity.this, OrderHistoryActivity.class);
                intent.putExtra("select", 1);
                launchActivity(intent);
                Toast.makeText(getApplicationContext(), "支付成功", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(getApplicationContext(), "支付失败", Toast.LENGTH_SHORT).show();
            }
        }
    };

    @Override
    public void setupActivityComponent(@NonNull AppComponent appComponent) {
        // Builds the Dagger graph from the app component and a module holding this view, then
        // injects it; this is what makes mPresenter usable in the click and result handlers.
        DaggerPtbPayComponent
                .builder()
                .appComponent(appComponent)
                .ptbPayModule(new PtbPayModule(this))
                .build()
                .inject(this);
    }

    @Override
    public int initView(Bundle savedInstanceState) {
        // Every id bound or clicked in this class must exist in the layout returned here.
        return R.layout.activity_charge_ptb_detail;
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        StatusBarCompat.compat(this);
        mTitle.setText("平台币充值");
        // Without a login the page closes straight away, so only the else branch reads the stored
        // user for its balance and phone.
        if (!GuardianApplication.isLoggedIn()) {
            finish();
        } else {
            // The balance label takes the configured coin name only when one is set; otherwise the
            // layout's own text stays.
            if (!TextUtils.isEmpty(Constant.APPCOIN)) {
                tv_money_desc.setText(Constant.APPCOIN + ": ");
            }
            UserDataBean user = GuardianApplication.getUserInfo();
            mTvMoney.setText(user.getBalance());
            mTvAccount.setText(user.getPhone());
            // Marks the 100 chip as the first selection. The amount field itself is written only
            // when a chip is clicked.
            mTvMoney100.setSelected(true);
        }
    }

    @Override
    public void showMessage(@NonNull String message) {
        checkNotNull(message);
        Toasty.info(this, message).show();
    }

    @Override
    public void launchActivity(@NonNull Intent intent) {
        checkNotNull(intent);
        startActivity(intent);
    }

    @Override
    public void killMyself() {
        finish();
    }

    /**
     * Clears the selected state of all eight amount chips so the caller can mark exactly one.
     */
    public void resetMoneyButtons() {
        mTvMoney30.setSelected(false);
        mTvMoney50.setSelected(false);
        mTvMoney100.setSelected(false);
        mTvMoney300.setSelected(false);
        mTvMoney500.setSelected(false);
        mTvMoney1000.setSelected(false);
        mTvMoney5000.setSelected(false);
        mTvMoney10000.setSelected(false);
    }

    /**
     * Time of the last accepted pay click in milliseconds. It starts at 0, so the first click
     * always passes the one-second check.
     */
    long mLastClickTime;

    @OnClick({R.id.tv_money_30, R.id.top_back_btn, R.id.rl_zfb, R.id.rl_wx, R.id.tv_money_50, R.id.tv_money_100, R.id.tv_money_300, R.id.tv_money_500, R.id.tv_money_1000, R.id.tv_money_5000, R.id.tv_money_10000, R.id.btn_pay})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.top_back_btn:
                finish();
                break;
            case R.id.rl_zfb:
                // Choosing a method only switches mPayType and the visible check mark; nothing is
                // sent until the pay button is pressed.
                mPayType = 1;
                mivWxCheck.setVisibility(View.INVISIBLE);
                mIvZfbCheck.setVisibility(View.VISIBLE);
                break;
            case R.id.rl_wx:
                mPayType = 3;
                mIvZfbCheck.setVisibility(View.INVISIBLE);
                mivWxCheck.setVisibility(View.VISIBLE);
                break;
            case R.id.tv_money_30:
                // Each chip clears the others, marks itself and writes its amount into the edit
                // field, which is the only value the pay branch reads.
                resetMoneyButtons();
                mTvMoney30.setSelected(true);
                mEditTextMoney.setText("30");
                break;
            case R.id.tv_money_50:
                resetMoneyButtons();
                mTvMoney50.setSelected(true);
                mEditTextMoney.setText("50");
                break;
            case R.id.tv_money_100:
                resetMoneyButtons();
                mTvMoney100.setSelected(true);
                mEditTextMoney.setText("100");
                break;
            case R.id.tv_money_300:
                resetMoneyButtons();
                mTvMoney300.setSelected(true);
                mEditTextMoney.setText("300");
                break;
            case R.id.tv_money_500:
                resetMoneyButtons();
                mTvMoney500.setSelected(true);
                mEditTextMoney.setText("500");
                break;
            case R.id.tv_money_1000:
                resetMoneyButtons();
                mTvMoney1000.setSelected(true);
                mEditTextMoney.setText("1000");
                break;
            case R.id.tv_money_5000:
                resetMoneyButtons();
                mTvMoney5000.setSelected(true);
                mEditTextMoney.setText("5000");
                break;
            case R.id.tv_money_10000:
                resetMoneyButtons();
                mTvMoney10000.setSelected(true);
                mEditTextMoney.setText("10000");
                break;
            case R.id.btn_pay:
                // 防止一秒内重复点击
                if (System.currentTimeMillis() - mLastClickTime > 1000) {
                    // The time is stored before the permission request, so a second tap within a
                    // second is dropped even while the permission dialog is open.
                    mLastClickTime = System.currentTimeMillis();
                    final RxPermissions rxPermissions = new RxPermissions(this);

                    // Every pay path runs only after READ_PHONE_STATE is granted; a refusal just
                    // shows a hint to open the app settings.
                    Consumer<Boolean> consumer = new Consumer<Boolean>() {
                        @Override
                        public void accept(Boolean o) throws Exception {
                            onPermissionResult(o);
                        }

                        public void onPermissionResult(Boolean granted) throws Exception {
                            if (granted) {
                                String money = mEditTextMoney.getText().toString();
                                if (TextUtils.isEmpty(money)) {
                                    showError("充值金额不能为空");
                                    return;
                                }
                                try {
                                    // Integer.valueOf throws for text such as "12.5" or a value
                                    // beyond the int range, and the catch below turns that
                                    // exception, or any other thrown in this block, into the
                                    // "enter a correct amount" error. An amount of "0" fails this
                                    // check.
                                    if (Integer.valueOf(money) < 1) {
                                        showError("金额必须大于1");
                                        return;
                                    }
                                    if (mPayType == 1) {
                                        // With ALIPAY_TYPE 2, the order is not made in the app; a
                                        // signed page opens in WebFullActivity instead. Other
                                        // values go to the presenter's requestAlipay.
                                        if (Constant.ALIPAY_TYPE == 2) {
                                            // Seconds since the epoch, e.g. 1234567 ms gives
                                            // "1234"; the same ts string is both signed and sent.
                                            long timestamp = System.currentTimeMillis() / 1000;
                                            String ts = String.valueOf(timestamp);
                                            // A TreeMap iterates its keys in sorted order (amount,
                                            // appuserid, cid, os, phone, timestamp), so the string
                                            // built from it has a fixed key order whatever the
                                            // insertion order.
                                            TreeMap<String, String> map = new TreeMap<String, String>();
                                            map.put("cid", "" + AppParamsUtils.getCid());
                                            map.put("phone", AppParamsUtils.getPhone());
                                            map.put("appuserid", AppParamsUtils.getAppUserid());
                                            map.put("amount", money);
                                            map.put("timestamp", ts);
                                            map.put("os", "1");
                                            String string = Esswww.convert(map);
                                            // Esswww.stringFromJNI computes the signature from
                                            // that joined string, and it is sent as the sign
                                            // parameter.
                                            String sign = Esswww.stringFromJNI(AppParamsUtils.getApplication(), string);
                                            UserDataBean dataBean = GuardianApplication.getUserInfo();
                                            String appUserid = dataBean.getId();
                                            // The URL takes cid from AppHelper.getChannelId() and
                                            // appuserid from the stored user's id, while the
                                            // signed map took them from AppParamsUtils. Any change
                                            // must keep the signed values and the sent values the
                                            // same.
                                            String mUrl = "https://app.platform.example/index/recharge/recharge?pid=0&cid=" + AppHelper.getChannelId() + "&os=1&appuserid=" + appUserid + "&amount=" + money + "&wap=1&timestamp=" + ts + "&sign=" + sign;
                                            Intent intent = new Intent(PtbPayActivity.this, WebFullActivity.class);
                                            intent.putExtra("url", mUrl);
                                            launchActivity(intent);
                                        } else {
                                            mPresenter.requestAlipay(money);
                                        }
                                    } else {
                                        // WeChat needs the client installed; without it only a
                                        // warning shows and no order is requested. WECHAT_TYPE 2
                                        // selects the presenter's second WeChat request.
                                        if (PermissionUtil.isWeixinAvilible(getApplicationContext())) {
                                            if (Constant.WECHAT_TYPE == 2) {
                                                mPresenter.requestSecondWechatPay(money);
                                            } else {
                                                mPresenter.requestWechatPay(money);
                                            }
                                        } else {
                                            Toasty.warning(PtbPayActivity.this, "请先安装微信客户端").show();
                                        }
                                    }
                                } catch (Exception e) {
                                    showError("请输入正确的金额");
                                }
                            } else {
                                Toasty.info(PtbPayActivity.this, "请前往应用设置APP权限").show();
                            }
                        }
                    };
                    // Subscribing starts the request. If the permission is already granted,
                    // RxPermissions calls the consumer with true without showing a dialog.
                    rxPermissions.request(Manifest.permission.READ_PHONE_STATE).subscribe(consumer);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void showError(String message) {
        Toasty.error(this, message).show();
    }

    @Override
    public void startAlipay(final String payInfo) {
        // PayTask.payV2 blocks until the Alipay flow ends, so it runs on a new thread, and its
        // result map is handed to mHandler.
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(PtbPayActivity.this);
                Map<String, String> result = alipay.payV2(payInfo, true);
                Log.i("msp", result.toString());
                Message msg = new Message();
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    @Override
    public void setBalance(String balance) {
        mTvMoney.setText(balance);
    }

    @Override
    public void payWithHeepay(WechatResult.Params params) {
        // Heepay receives one comma-joined string of token id, agent id and order id followed by a
        // fixed 30; its answer comes back through onActivityResult.
        HeepayPlugin.pay(this, params.getTokenId() + "," + params.getAgentId() + "," + params.getOrderId() + ",30");  //直接使用第三方参数
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
//        H5支付之后的回调
        if (resultCode == 4128) {
            String pay_message = data.getExtras().getString("respCode");
            String error = data.getExtras().getString("respMessage");
            if (!TextUtils.isEmpty(pay_message)) {
                if ("01".equals(pay_message)) {
//                    支付成功
                    mPresenter.refreshBalance();
                    Intent intent = new Intent(PtbPayActivity.this, OrderHistoryActivity.class);
                    intent.putExtra("select", 1);
                    launchActivity(intent);
                    Toast.makeText(getApplicationContext(), "支付成功", Toast.LENGTH_SHORT).show();
                }
                if ("00".equals(pay_message)) {
//                    等待支付结果
                    Toast.makeText(getApplicationContext(), "处理中...", Toast.LENGTH_SHORT).show();

                }
                if ("-1".equals(pay_message)) {
//                    支付失败
                    Toast.makeText(getApplicationContext(), "支付失败", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }
}
