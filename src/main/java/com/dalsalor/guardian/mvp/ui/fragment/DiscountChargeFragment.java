/*
 * Drives a discounted top-up form: the user types a recharge account and an amount, and the
 * fragment sends the account to its presenter. The presenter calls back with account matches, a
 * discount rate, a minimum amount and fixed amount options, and the fragment shows the price after
 * discount and the money saved. When a game order is passed in, fillGameInfo copies its ids and
 * rates into fields. After 100 ms it writes the order's amount and account into the inputs, whose
 * text watchers then start the same account lookup a user edit would. getOrder later reads those
 * fields and inputs to build the payment request.
 */
package com.dalsalor.guardian.mvp.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.dalsalor.common.utils.ConvertUtils;
import com.dalsalor.guardian.R;
import com.dalsalor.guardian.di.component.DaggerChargeComponent;
import com.dalsalor.guardian.di.module.DiscountChargeModule;
import com.dalsalor.guardian.mvp.contract.discountcharge.DiscountChargeView;
import com.dalsalor.guardian.mvp.model.AmountResult;
import com.dalsalor.guardian.mvp.model.entity.AccountDiscountResult;
import com.dalsalor.guardian.mvp.model.entity.ChargeAccountResult;
import com.dalsalor.guardian.mvp.model.entity.GamesItem;
import com.dalsalor.guardian.mvp.model.entity.UserServiceResult;
import com.jess.arms.di.component.AppComponent;

import es.dmoral.toasty.Toasty;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static com.jess.arms.utils.Preconditions.checkNotNull;

/**
 * 折扣充值
 */
public class DiscountChargeFragment extends PayBaseFragment implements DiscountChargeView, View.OnClickListener {

    @BindView(R.id.et_pay_account)
    EditText mEtPayAccount;//账号的EditText
    @BindView(R.id.et_amount)
    EditText mEtAmount;//充值金额的EditText
    @BindView(R.id.tv_platform_tips)
    TextView mTvPlatformTips;//平台的提示,会根据不同平台显示不同提示
    @BindView(R.id.rl_discount)
    LinearLayout mRlDiscount;//折扣
    @BindView(R.id.tv_stock)
    TextView mStockTv;//折扣标题
    @BindView(R.id.tv_first)
    TextView mTvFirst;//折扣的数字,
    @BindView(R.id.tv_amount)
    TextView mTvAmount;//折扣后应付金额
    @BindView(R.id.tv_recharge_economize)
    TextView mEconomizeTv;//为您节省多少钱
    @BindView(R.id.rl_show_discount)
    RelativeLayout mRlShowDiscount;//首充续充折扣布局
    @BindView(R.id.tv_first_discount)
    TextView mtvFirstDiscount;//首充折扣
    @BindView(R.id.tv_refill_discount)
    TextView mtvRefillDiscount;//续充折扣
    @BindView(R.id.rl_tips)
    RelativeLayout mrlTips;//platformtips的整个布局

    private UserServiceResult.DataBean userServiceData;

    /**
     * Set only by amountWatcher, as the discounted amount text; emptying the amount does not clear
     * it, so it can still hold the last computed value.
     */
    public String convertedAmount;//折扣后应付的金额

    /**
     * Empty until fillGameInfo copies the order's first and refill rates; these are fractions
     * shown times ten, e.g. 0.9 becomes "9.0折".
     */
    private String firstDiscount = "";//首充
    private String refillDiscount = "";//续充
    private String inputAccount;
    private String gameIcon;

    private String platformName;//平台名称
    private String gameName;//游戏名称
    /**
     * One decimal place for rates and savings, e.g. a saving of 20 is shown as 20.0.
     */
    DecimalFormat decimalFormat = new DecimalFormat("0.0");
    private String channel;  //渠道
    private String channelName;//渠道名称
    private String gameId;//gameID
    private String platformId;//平台id
    private String selectedAccount;//充值账号
    private String goodsId;//商品id

    /**
     * Current rate as a fraction, set by showDiscount; null means no rate yet, which makes
     * amountWatcher hide the savings and clear the payable amount.
     */
    private Float discount;//折扣点
    private GamesItem game = null;

    /**
     * Debounces account lookups: accountWatcher cancels accountQueryTask on this handler and posts
     * it again.
     */
    private Handler queryHandler = new Handler();
    private long lastInputTime;

    private boolean isFixedAmount = false;
    /**
     * Filled by showAmountOptions; when non-empty, the amount field has been prefilled with the
     * first entry and made non-focusable.
     */
    private List<String> fixedAmounts = new ArrayList<>();

    private int minAmount;

    /**
     * Carries the delayed fill from fillGameInfo so that onDestroyView can cancel it.
     */
    private Handler fillHandler = new Handler();

    @Override
    public void setupFragmentComponent(AppComponent appComponent) {
        // Injects this fragment's dependencies, with this fragment passed to the module as its
        // view.
        DaggerChargeComponent.builder()
                .appComponent(appComponent)
                .discountChargeModule(new DiscountChargeModule(this))
                .build()
                .inject(this);
    }

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragmetn_discount_charge, container, false);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        initPayView();

        // The watchers are attached before fillGameInfo runs, so its delayed setText calls pass
        // through them.
        mPresenter.loadPayInfo();
        mEtPayAccount.addTextChangedListener(accountWatcher);
        mEtAmount.addTextChangedListener(amountWatcher);
        mEtAmount.setOnClickListener(this);
        // getGamesItem is inherited; null means there is no order to prefill and the form starts
        // empty.
        game = getGamesItem();
        if (game != null) {
            //回填游戏数据
            fillGameInfo();
        }
    }

    /**
     * 回填游戏数据
     */
    private void fillGameInfo() {
        if (game != null) {
            // Clears any earlier rate, so amounts are not priced with a stale discount before
            // showDiscount supplies a new one.
            discount = null;
            platformId = game.order.getPlatformid();
            gameName = game.order.getPfgamename();
            inputAccount = game.order.getInput_account();
            gameId = game.order.getGameid();
            firstDiscount = game.order.getFrist_discount();
            refillDiscount = game.order.getRefill_discount();
            gameIcon = game.order.getGameicon();
            goodsId = game.order.getGoodsid();
            platformName = game.order.getPlatformname();

            // A goods id other than empty or "0" replaces the order's platform id with "200",
            // which then goes into the queries and into the pid of getOrder.
            if (!TextUtils.isEmpty(goodsId) && !goodsId.equals("0")) {
                platformId = "200";//有商品id时平台id为200
            }

            //初始化tips还有折扣信息
            mrlTips.setVisibility(View.INVISIBLE);//填充数据前隐藏
            // Both rates must be present; if either is not a number, parseDouble throws, the
            // exception is printed and the rate layouts stay as they were.
            if (firstDiscount != null && refillDiscount != null) {
                try {
                    Double first = Double.parseDouble(firstDiscount) * 10;
                    Double refill = Double.parseDouble(refillDiscount) * 10;

                    // Shows the first/refill pair in place of the single-rate row; showDiscount
                    // later swaps them back.
                    mRlShowDiscount.setVisibility(View.VISIBLE);
                    mRlDiscount.setVisibility(View.GONE);
                    mtvFirstDiscount.setText(decimalFormat.format(first) + "折");
                    mtvRefillDiscount.setText(decimalFormat.format(refill) + "折");

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            //延时回填金额和账号
            fillHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // A blank order amount leaves the field empty and focused. Otherwise the
                    // amount is written, which runs amountWatcher, but with discount null it only
                    // clears the payable text.
                    if (!TextUtils.isEmpty(game.order.money)) {
                        mEtAmount.setText(game.order.money);
                        mEtAmount.clearFocus();

                    } else {
                        //请求焦点
                        mEtAmount.setText("");
                        mEtAmount.requestFocus();
                        mEtAmount.setCursorVisible(true);
                        mEtAmount.findFocus();
                        Log.e("request","mEtAmount");
                    }

                    // Runs after the amount branch, so when both are blank the account field ends
                    // up with focus. Writing a non-empty account runs accountWatcher, which
                    // schedules a lookup 1.5 s later.
                    if (TextUtils.isEmpty(game.order.getInput_account())) {
                        //请求焦点
                        mEtPayAccount.setText("");
                        mEtPayAccount.requestFocus();
                        mEtPayAccount.setCursorVisible(true);
                        mEtPayAccount.findFocus();
                        Log.e("request","mEtPayAccount");
                    } else {
                        mEtPayAccount.setText(game.order.getInput_account());
                        mEtPayAccount.clearFocus();

                    }
                }
            },100);
        }

    }

    @Override
    public void showMessage(@NonNull String message) {
        // Only checks for null; no message is displayed.
        checkNotNull(message);
    }

    @Override
    public void launchActivity(@NonNull Intent intent) {

        checkNotNull(intent);
        getActivity().startActivity(intent);
    }

    @Override
    public void killMyself() {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A fill that fillGameInfo posted and that has not run yet would touch unbound views.
        fillHandler.removeCallbacksAndMessages(null);
    }

    /**
     * 设置tips显示内容
     *
     * @param platformName 平台名称
     * @param isFirst      是否是首充
     */
    public void setPlatformTips(String platformName, boolean isFirst) {

        // Picks a validity tip by exact platform name. Only one case depends on isFirst, and any
        // unmatched name hides the whole tip row.
        switch (platformName) {
            case "快用（渠道）":
            case "快用（推广）":
                mrlTips.setVisibility(View.VISIBLE);
                mTvPlatformTips.setText("快用红包15天内有效");
                break;
            case "游戏Fan":
                mrlTips.setVisibility(View.VISIBLE);
                mTvPlatformTips.setText("游戏fan饭团永久有效");
                break;
            case "果盘":
                mrlTips.setVisibility(View.VISIBLE);
                mTvPlatformTips.setText("果盘果币卡30日内有效");
                break;
            case "TT":
                mrlTips.setVisibility(View.VISIBLE);
                if (!isFirst) {
                    mTvPlatformTips.setText("TT续充券30日内有效");
                } else {
                    mTvPlatformTips.setText("TT首充券仅限当日使用");
                }

                break;

            case "当乐":
                mrlTips.setVisibility(View.VISIBLE);
                mTvPlatformTips.setText("当乐乐豆永久有效");
                break;

            default:
                mrlTips.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void showInfo(String notice) {
        Toasty.info(getActivity(), notice).show();
    }

    //查询到账号列表
    @Override
    public void handleAccountList(List<ChargeAccountResult.Account> accountList, boolean focused) {
        // Only a single match selects the account and channel. Two or more matches change nothing,
        // and an empty list shows a not-found toast.
        if (accountList.size() > 0) {

            if (accountList.size() == 1) {
                selectedAccount = accountList.get(0).getAccount();
                channel = accountList.get(0).getChannel();
                channelName = accountList.get(0).getChannelname();
                //查询折扣
                if (!"100".equals(platformId)) {
                    mPresenter.queryDiscount(gameId, platformId, selectedAccount, channel);
                }
            }
        } else {
            showInfo("该账号不存在");
        }
    }

    @Override
    public void showDiscount(AccountDiscountResult.Data data) {
        // Switches from the first/refill pair to the single-rate row.
        mRlShowDiscount.setVisibility(View.GONE);
        mRlDiscount.setVisibility(View.VISIBLE);
        mStockTv.setText("折扣:");
        // The rate arrives as a fraction and is shown times ten.
        mTvFirst.setText(ConvertUtils.FloatToString(Float.valueOf(data.getDiscount()) * 10));
        try {
            discount = Float.valueOf(data.getDiscount());
            // Recomputes from the amount already typed, because amountWatcher only runs on edits:
            // an amount of 100 at rate 0.8 gives 80 payable and 20 saved, shown as 20.0.
            if (!TextUtils.isEmpty(mEtAmount.getText().toString())) {
                Float amount = Float.valueOf(mEtAmount.getText().toString());
                Float convert = amount * discount;
                Float economize = amount - convert;
                mTvAmount.setText(ConvertUtils.Float2ToString(convert) + "元");
                String economizeText = String.format(getResources().getString(R.string.recharge_economize), decimalFormat.format(economize));
                mEconomizeTv.setText(economizeText);
                mEconomizeTv.setVisibility(View.VISIBLE);
            } else {
                mEconomizeTv.setVisibility(View.INVISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // isFirst is true only when the server flag equals 1.
        setPlatformTips(platformName, data.getIsFirst() != 1 ? false : true);
    }

    @Override
    public void onAccountCheck(String account) {

    }

    @Override
    public void updateAmountHint(String minPrice) {

        // Returns without changing the hint when either the minimum or the platform id is missing.
        if (TextUtils.isEmpty(minPrice) || TextUtils.isEmpty(platformId)) {
            return;
        }
        minAmount = Integer.parseInt(minPrice);
        // For these platform ids the hint uses the server minimum, e.g. "50" asks for at least 50.
        // Other platforms use userServiceData's minimum, and a minimum of zero or less gives the
        // plain hint.
        if (platformId.equals("1") || platformId.equals("8") || platformId.equals("11") || platformId.equals("12") || platformId.equals("13")) {
            if (minAmount > 0) {
                mEtAmount.setHint("请输入充值金额(大于等于" + minAmount + ")");
            } else {
                mEtAmount.setHint("请输入充值金额");
            }

        } else {
            if (userServiceData != null && userServiceData.getMin_charge() > 0) {
                mEtAmount.setHint("请输入充值金额(大于等于" + userServiceData.getMin_charge() + ")");
            } else {
                mEtAmount.setHint("请输入充值金额");
            }
        }
    }

    @Override
    public void showAmountOptions(AmountResult amountResult) {
        // Only a zero code changes the field; any other code leaves it as it was.
        if (amountResult.getCode() == 0) {
            if (amountResult.getAmounts() != null && amountResult.getAmounts().size() > 0) {
                fixedAmounts.clear();
                // Writing the first option runs amountWatcher, so the price updates if a rate is
                // known; the field is then made non-focusable so the amount cannot be typed.
                mEtAmount.setText(amountResult.getAmounts().get(0));
                fixedAmounts.addAll(amountResult.getAmounts());
                mEtAmount.setFocusable(false);
                mEtAmount.setFocusableInTouchMode(false);
            } else {

                // With no options the field is made editable again and focused, and stale options
                // are cleared.
                mEtAmount.setFocusableInTouchMode(true);
                mEtAmount.setFocusable(true);
                mEtAmount.requestFocus();
                fixedAmounts.clear();
            }
        }

    }

    /**
     * 账号文本变化监听
     * EditText文本变化监听
     */
    private TextWatcher accountWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            lastInputTime = System.currentTimeMillis();

            //取消将要未执行的查询
            if (accountQueryTask != null) {
                // Each edit cancels the pending lookup, so only the last edit within 1.5 s leads
                // to a query.
                queryHandler.removeCallbacks(accountQueryTask);

            }
            // A blank or all-space account schedules nothing and leaves the last result in place.
            if (!TextUtils.isEmpty(mEtPayAccount.getText().toString().trim())) {
                //1.5秒后执行
                queryHandler.postDelayed(accountQueryTask, 1500);
            }

        }
    };

    //查询任务
    private Runnable accountQueryTask = new Runnable() {
        @Override
        public void run() {

            // Accounts under 6 characters send no query, and spaces count toward the 6 because the
            // text is not trimmed. The old payable and savings are hidden before querying, since
            // the account and its rate may change.
            if (mEtPayAccount != null && mEtPayAccount.getText().toString().length() >= 6 && mPresenter != null) {

                mEconomizeTv.setVisibility(View.INVISIBLE);
                mTvAmount.setText("");
                mPresenter.queryAccount(mEtPayAccount.getText().toString(), platformId, gameId, false);
            }
        }
    };


    /**
     * 充值金额文本变化监听
     */
    private TextWatcher amountWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            if (TextUtils.isEmpty(editable.toString()) || discount == null) {
                //金额为空或折扣为空时隐藏节省提示并清空应付金额
                mEconomizeTv.setVisibility(View.INVISIBLE);
                mTvAmount.setText("");
                return;
            }

            try {
                Float amount = Float.valueOf(editable.toString());//充值金额
                // Payable is the amount times the rate. An entry such as "." makes valueOf throw
                // and leaves the earlier text on screen.
                convertedAmount = ConvertUtils.Float2ToString(amount * discount);
                mTvAmount.setText(convertedAmount + "元");
                // For platform id "100" the payable amount is shown, but the savings line is left
                // as it was.
                if (!"100".equals(platformId)) {
                    Float convert = amount * discount;
                    Float economize = amount - convert;
                    String economizeText = String.format(getResources().getString(R.string.recharge_economize), decimalFormat.format(economize));
                    mEconomizeTv.setText(economizeText);
                    mEconomizeTv.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    @Override
    protected Map<String, String> getOrder() {
        // selectedAccount, channel and channelName stay null until handleAccountList gets exactly
        // one match, so the map can carry null values. The typed account is trimmed; the amount is
        // not.
        Map<String, String> order = new HashMap<>();
        order.put("pid", platformId);
        order.put("pfgameid", gameId);
        order.put("pfgamename", gameName);
        order.put("account", selectedAccount);
        order.put("inputaccount", mEtPayAccount.getText().toString().trim());
        order.put("channel", channel);
        order.put("channelName", channelName);
        order.put("amount", mEtAmount.getText().toString());
        return order;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.et_amount://充值金额
                // Only logs whether fixed options exist; no picker is opened here.
                if (fixedAmounts.size() > 0) {
                    Log.e("xxxx","显示固定金额");
                } else {
                    Log.e("xxxx","可以任意输入金额");
                }
                break;
        }
    }
}
