package com.dalsalor.guardian.mvp.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.dalsalor.guardian.R;
import com.dalsalor.guardian.mvp.contract.discountcharge.DiscountChargeView;
import com.dalsalor.guardian.mvp.model.AmountResult;
import com.dalsalor.guardian.mvp.model.entity.AccountDiscountResult;
import com.dalsalor.guardian.mvp.model.entity.ChargeAccountResult;
import com.dalsalor.guardian.mvp.model.entity.GamesItem;
import com.dalsalor.guardian.mvp.model.entity.PayResult;
import com.dalsalor.guardian.mvp.model.entity.RecentPayGame;
import com.dalsalor.guardian.mvp.model.entity.WechatResult;
import com.dalsalor.guardian.mvp.presenter.AccountPresenter;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.heepay.plugin.api.HeepayPlugin;
import com.jess.arms.base.BaseFragment;

import es.dmoral.toasty.Toasty;

import java.util.List;
import java.util.Map;

/**
 * The pay plugin's charge screens: the game their host hands in, and the payment (Alipay or WeChat
 * through Heepay) of the order the screen's form holds. Each screen shows only the answers it needs.
 */
public abstract class PayBaseFragment extends BaseFragment<AccountPresenter> implements DiscountChargeView {
    /** Extras the callers put under other names than the order's fields: {extra, order field}. */
    private static final String[][] EXTRA_FIELDS = {{"gameId", "gameid"}, {"pid", "platformid"},
            {"platformName", "platformname"}, {"gameName", "pfgamename"}, {"gameIcon", "gameicon"},
            {"gameAccound", "account"}, {"firstDiscount", "frist_discount"}, {"refillDiscount", "refill_discount"},
            {"goodsId", "goodsid"}, {"platformName", "goodsname"}};

    /**
     * Found in initPayView, so it is read only after that has run.
     */
    private RadioGroup mPayTypeGroup;

    /** The order the pay button places, under the order endpoints' parameter names. */
    protected abstract Map<String, String> getOrder();

    /** The payment choice and the pay button, which every charge layout includes. */
    protected void initPayView() {
        // getView() is only available once the view exists, so callers run this after their layout
        // is created.
        mPayTypeGroup = getView().findViewById(R.id.rg_pay_type);
        getView().findViewById(R.id.btn_pay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the WeChat choice sends true; any other choice, or none at all, sends
                // false.
                mPresenter.pay(getOrder(), mPayTypeGroup.getCheckedRadioButtonId() == R.id.rb_pay_wechat);
            }
        });
    }

    /** The game the host hands in as arguments (its intent's extras), or null when it hands in none. */
    protected GamesItem getGamesItem() {
        Bundle extras = getArguments();
        if (extras == null) {
            return null;
        }
        JsonObject order = new JsonObject();
        // Every non-null extra is copied as its toString(), so numbers and booleans reach the
        // order as strings.
        for (String key : extras.keySet()) {
            if (extras.get(key) != null) {
                order.addProperty(key, extras.get(key).toString());
            }
        }
        // An alias fills its order field only when an extra under the field's own name has not
        // already set it. "platformName" fills both platformname and goodsname.
        for (String[] field : EXTRA_FIELDS) {
            if (extras.get(field[0]) != null && !order.has(field[1])) {
                order.addProperty(field[1], extras.get(field[0]).toString());
            }
        }
        GamesItem item = new GamesItem();
        // Gson maps the order's fields by name, and keys matching no field are ignored.
        item.order = new Gson().fromJson(order, RecentPayGame.Order.class);
        return item;
    }

    @Override
    public void startAlipay(final String payInfo) {
        // The activity is read once on the main thread, and the worker and its callback use that
        // same reference.
        final Activity activity = getActivity();
        // payV2 blocks while the cashier is shown, so it runs off the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The second argument makes the SDK show its loading view while the cashier runs.
                final PayResult result = new PayResult(new PayTask(activity).payV2(payInfo, true));
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Only resultStatus "9000" counts as paid; every other status shows the
                        // failure toast.
                        showPayResult(activity, "9000".equals(result.getResultStatus()));
                    }
                });
            }
        }).start();
    }

    @Override
    public void payWithHeepay(WechatResult.Params params) {
        // Heepay takes one comma-joined string: token id, agent id, order id, then a fixed 30.
        HeepayPlugin.pay(getActivity(), params.getTokenId() + "," + params.getAgentId() + "," + params.getOrderId() + ",30");
    }

    /** Heepay answers the host activity, which hands the answer on: respCode "01" is paid. */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only Heepay's result code with data is handled; other results only reach the superclass.
        if (resultCode == HeepayPlugin.RESULT_CODE && data != null) {
            showPayResult(getActivity(), "01".equals(data.getStringExtra("respCode")));
        }
    }

    private static void showPayResult(Activity activity, boolean paid) {
        // The application context lets the toast outlive the activity it was shown from.
        Toast.makeText(activity.getApplicationContext(), paid ? "支付成功" : "支付失败", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showError(String message) {
        Toasty.error(getActivity(), message).show();
    }

    @Override
    public void showInfo(String notice) {
    }

    @Override
    public void handleAccountList(List<ChargeAccountResult.Account> accountList, boolean focused) {
    }

    @Override
    public void showDiscount(AccountDiscountResult.Data data) {
    }

    @Override
    public void onAccountCheck(String account) {
    }

    @Override
    public void updateAmountHint(String minPrice) {
    }

    @Override
    public void showAmountOptions(AmountResult amountResult) {
    }

    /** Whether the account and password inputs show, for a charge channel. */
    public void updateInputVisibility(String channel) {
    }
}
