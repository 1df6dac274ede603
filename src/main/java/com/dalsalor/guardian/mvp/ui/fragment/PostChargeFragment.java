/*
 * Order form for post-paid (后充) charging: the user enters a game account, an amount and game
 * details, and the form prices the amount with the account's discount. Typing in the account field
 * restarts a 1.5 s timer. When the timer fires with at least 6 characters, the presenter looks up
 * the account, handleAccountList keeps a single match and asks for its discount, and showDiscount
 * stores mDiscount, which mAmountWatcher then uses to price each amount typed. fillOrderInfo
 * prefills the form from a GamesItem, and getOrder returns the entered and looked-up values as a
 * map to PayBaseFragment.
 */
package com.dalsalor.guardian.mvp.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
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
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.dalsalor.common.utils.ConvertUtils;
import com.dalsalor.guardian.R;
import com.dalsalor.guardian.di.component.DaggerChargeComponent;
import com.dalsalor.guardian.di.module.DiscountChargeModule;
import com.dalsalor.guardian.mvp.model.AmountResult;
import com.dalsalor.guardian.mvp.model.entity.AccountDiscountResult;
import com.dalsalor.guardian.mvp.model.entity.ChargeAccountResult;
import com.dalsalor.guardian.mvp.model.entity.GamesItem;
import com.jess.arms.di.component.AppComponent;

import es.dmoral.toasty.Toasty;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 后充模式下单fragment
 */

public class PostChargeFragment extends PayBaseFragment implements View.OnClickListener {
    /**
     * Last discounted price text computed by mAmountWatcher.
     */
    public String mAmountText;
    public long mLastInputTime;
    @BindView(R.id.et_amount)
    EditText mEtAmount;
    @BindView(R.id.et_pay_account)
    EditText mEtPayAccount;
    @BindView(R.id.tv_amount)
    TextView mTvAmount;
    @BindView(R.id.tv_first)
    TextView mTvFirst;
    @BindView(R.id.tv_recharge_economize)
    TextView mEconomizeTv;
    @BindView(R.id.tv_stock)
    TextView mStockTv;
    @BindView(R.id.et_pay_td_password)
    EditText mEtPayTDPassword;

    @BindView(R.id.et_td_qq)
    EditText mEtTdQQ;
    @BindView(R.id.et_td_userremark)
    EditText mEtTdUserremark;
    @BindView(R.id.et_td_rolename)
    EditText mEtTdRolename;
    @BindView(R.id.et_td_server)
    EditText mEtTdServer;

    @BindView(R.id.rl_discount)
    LinearLayout mRlDiscount;
    @BindView(R.id.tv_first_discount)
    TextView mtvFirstDiscount;
    @BindView(R.id.tv_refill_discount)
    TextView mtvRefillDiscount;
    @BindView(R.id.rl_show_discount)
    RelativeLayout mRlShowDiscount;
    @BindView(R.id.tv_platform_tips)
    TextView mTvPlatformTips;

    @BindView(R.id.rl_tips)
    RelativeLayout mrlTips;
    Unbinder mUnbinder;
    private String mAccount;
    private String mPlatformId;
    private String mGameId;
    private String mChannel;
    private String mGameName;
    private String mPlatformName;
    private String mInputAccount;
    private String mChannelName;
    private String mFirstDiscount = "";
    private String mRefillDiscount = "";
    private String mGameIcon;
    private String mGoodsId;
    /**
     * Discount multiplier, e.g. 0.8. It is null until showDiscount runs and is reset to null by
     * fillOrderInfo; while it is null, no price is shown.
     */
    private Float mDiscount;
    /**
     * Minimum amount taken from the goods info; here it only shapes the amount hint.
     */
    private int mMinAmount = 0;

    /**
     * Formats with one decimal place: 20 becomes "20.0" and 9.5 stays "9.5".
     */
    DecimalFormat mDecimalFormat = new DecimalFormat("0.0");

    private GamesItem mGameItem = null;

    private Handler mHandler = new Handler();

    /**
     * Fixed amounts offered for the goods. While this list is non-empty, the amount field cannot
     * take focus.
     */
    private List<String> mFixedAmounts = new ArrayList<>();
    /**
     * Debounced account lookup that runs 1500 ms after the last edit and skips accounts shorter
     * than 6 characters. The previous price and savings are cleared before the query.
     */
    private Runnable mQueryAccountTask = new Runnable() {
        @Override
        public void run() {
            if (mEtPayAccount != null && mEtPayAccount.getText().toString().length() >= 6) {
                if (mPresenter != null) {
                    mEconomizeTv.setVisibility(View.INVISIBLE);
                    mTvAmount.setText("");
                    mPresenter.queryAccount(mEtPayAccount.getText().toString(), mPlatformId, mGameId, false);
                }
            }
        }
    };
    private TextWatcher mAccountWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Each edit cancels the pending lookup and schedules a new one, so only a 1.5 s pause
            // in typing reaches queryAccount. Clearing the field just cancels the lookup.
            mLastInputTime = System.currentTimeMillis();
            if (mQueryAccountTask != null) mHandler.removeCallbacks(mQueryAccountTask);
            if (!TextUtils.isEmpty(mEtPayAccount.getText().toString().trim())) {
                mHandler.postDelayed(mQueryAccountTask, 1500);
            }
        }
    };

    @Override
    public void setupFragmentComponent(AppComponent appComponent) {
        // Injects mPresenter through DiscountChargeModule, with this fragment as its view.
        DaggerChargeComponent.builder().appComponent(appComponent).discountChargeModule(new DiscountChargeModule(this)).build().inject(this);
    }

    @Override
    public void showError(String message) {
        Toasty.error(getActivity(), message).show();

    }

    @Override
    public void handleAccountList(List<ChargeAccountResult.Account> data, boolean focused) {
        // Only a single match is used: its account and channel are kept for getOrder, and its
        // discount is fetched unless the platform is "100". Several matches store nothing, and no
        // match shows an "account does not exist" toast.
        if (data.size() > 0) {
            if (data.size() == 1) {
                mAccount = data.get(0).getAccount();
                mChannel = data.get(0).getChannel();
                mChannelName = data.get(0).getChannelname();
                if (!"100".equals(mPlatformId)) {
                    mPresenter.queryDiscount(mGameId, mPlatformId, mAccount, mChannel);
                }
            }
        } else {
            showError("该账号不存在");
        }
    }

    @Override
    public void showDiscount(AccountDiscountResult.Data data) {
        mRlShowDiscount.setVisibility(View.GONE);
        mRlDiscount.setVisibility(View.VISIBLE);
        mStockTv.setText("折扣:");
        // The multiplier is shown times ten, so "0.8" is displayed as 8.
        mTvFirst.setText(ConvertUtils.FloatToString(10f * Float.valueOf(data.getDiscount())));
        try {
            mDiscount = Float.valueOf(data.getDiscount());
            // Prices an amount that was typed earlier: 100 at 0.8 gives 80 元 and a saving of 20,
            // shown as "20.0". Exceptions from a non-numeric value are caught and only printed.
            if (!TextUtils.isEmpty(mEtAmount.getText().toString())) {
                Float amount = Float.valueOf(mEtAmount.getText().toString());
                Float value = amount * mDiscount;
                Float economize = amount - value;
                mTvAmount.setText(ConvertUtils.Float2ToString(value) + "元");
                String economizeText = String.format(getResources().getString(R.string.recharge_economize), mDecimalFormat.format(economize));
                mEconomizeTv.setText(economizeText);
                mEconomizeTv.setVisibility(View.VISIBLE);
            } else {
                mEconomizeTv.setVisibility(View.INVISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void updateAmountHint(String goodsMinLimitPrice) {
        if (!TextUtils.isEmpty(goodsMinLimitPrice) && !TextUtils.isEmpty(mPlatformId)) {
            // The limit is read as an integer. "30" puts 30 into the hint, and 0 or less gives the
            // plain hint. Nothing changes unless a platform id is set.
            mMinAmount = Integer.parseInt(goodsMinLimitPrice);
            if (mMinAmount > 0) {
                mEtAmount.setHint("请输入充值金额(大于等于" + mMinAmount + ")");
            } else {
                mEtAmount.setHint("请输入充值金额");
            }
        }
    }

    @Override
    public void showAmountOptions(AmountResult amountResult) {
        // Only a result code of 0 changes anything. A non-empty list clears the amount and locks
        // the field against typing; an empty list unlocks it again.
        if (amountResult.getCode() == 0) {
            if (amountResult.getAmounts() != null && amountResult.getAmounts().size() > 0) {
                mFixedAmounts.clear();
                mEtAmount.setText("");
                mFixedAmounts.addAll(amountResult.getAmounts());
                mEtAmount.setFocusable(false);
                mEtAmount.setFocusableInTouchMode(false);
            } else {
                mEtAmount.setFocusableInTouchMode(true);
                mEtAmount.setFocusable(true);
                mFixedAmounts.clear();
            }
        }
    }

    @Override
    public void showInfo(String notice) {

    }

    @Override
    public View initView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        return layoutInflater.inflate(R.layout.fragmetn_post_charge, viewGroup, false);
    }


    @Override
    public void initData(Bundle savedInstanceState) {
        initPayView();
        mPresenter.loadPayInfo();
        // Goods info is requested here only when both ids are already set; fillOrderInfo requests
        // it again with the ids from the item.
        if (!TextUtils.isEmpty(mGameId) && !TextUtils.isEmpty(mPlatformId)) {
            mPresenter.getGoodsInfo(mGameId, mPlatformId);
        }

        // The watchers are attached before fillOrderInfo, so its prefilled values go through them:
        // the account starts a lookup, and the amount is priced once a discount is known.
        mEtPayAccount.addTextChangedListener(mAccountWatcher);
        mEtAmount.addTextChangedListener(mAmountWatcher);
        mEtAmount.setOnClickListener(this);

        mGameItem = getGamesItem();
        if (mGameItem != null) {
            fillOrderInfo();
        }
    }
    private void fillOrderInfo() {
        if (mGameItem == null) {
            return;
        }

        // Drops the previous item's discount so that no stale price is shown for this item.
        mDiscount = null;

        mPlatformId = mGameItem.order.getPlatformid();
        mGameName = mGameItem.order.getPfgamename();
        mInputAccount = mGameItem.order.getInput_account();
        mGameId = mGameItem.order.getGameid();
        mPlatformName = mGameItem.order.getPlatformname();
        mFirstDiscount = mGameItem.order.getFrist_discount();
        mRefillDiscount = mGameItem.order.getRefill_discount();
        mGameIcon = mGameItem.order.getGameicon();
        mGoodsId = mGameItem.order.getGoodsid();

        // 清空之前的游戏密码
        if (!TextUtils.isEmpty(mEtPayTDPassword.getText().toString().trim())) {
            mEtPayTDPassword.setText("");
        }
        // A goods id other than "0" switches the order to platform "200" and uses the goods id as
        // the game id. These replace the values read above, and getGoodsInfo below uses them.
        if (!TextUtils.isEmpty(mGoodsId)&&!mGoodsId.equals("0")){
            // 传过来的商品id 有值 则表示是 200 平台
            mPlatformId = "200";
            mGameId = mGoodsId;
        }

        // The fields are filled 100 ms later on the handler. Each empty field requests focus in
        // turn, so focus ends on the last empty one in this order: amount, QQ, remark, role name,
        // server, password, account. The password was cleared above, so it is normally empty at
        // this point.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // 填充金额
                if (!TextUtils.isEmpty(mGameItem.order.money)) {
                    mEtAmount.setText(mGameItem.order.money);
                    mEtAmount.clearFocus();
                } else {
                    mEtAmount.setText("");
                    //设置焦点
                    mEtAmount.requestFocus();
                    //设置光标
                    mEtAmount.setCursorVisible(true);
                    //焦点尾部
                    mEtAmount.findFocus();
                }

                // qq号
                if (TextUtils.isEmpty(mGameItem.order.getQq())) {
                    mEtTdQQ.setText("");
                    //设置焦点
                    mEtTdQQ.requestFocus();
                    //设置光标
                    mEtTdQQ.setCursorVisible(true);
                    //焦点尾部
                    mEtTdQQ.findFocus();
                } else {
                    mEtTdQQ.setText(mGameItem.order.getQq());
                    mEtTdQQ.clearFocus();

                }

                // 备注
                if (TextUtils.isEmpty(mGameItem.order.getUser_remark())) {
                    mEtTdUserremark.setText("");
                    mEtTdUserremark.requestFocus();
                    mEtTdUserremark.setCursorVisible(true);
                    mEtTdUserremark.findFocus();
                } else {
                    mEtTdUserremark.setText(mGameItem.order.getUser_remark());
                    mEtTdUserremark.clearFocus();
                }

                // 角色名
                if (TextUtils.isEmpty(mGameItem.order.getRolename())) {
                    mEtTdRolename.setText("");
                    mEtTdRolename.requestFocus();
                    mEtTdRolename.setCursorVisible(true);
                    mEtTdRolename.findFocus();
                } else {
                    mEtTdRolename.setText(mGameItem.order.getRolename());
                    mEtTdRolename.clearFocus();
                }

                // 区服
                if (TextUtils.isEmpty(mGameItem.order.getServer())) {

                    mEtTdServer.setText("");
                    //设置焦点
                    mEtTdServer.requestFocus();
                    //设置光标
                    mEtTdServer.setCursorVisible(true);
                    //焦点尾部
                    mEtTdServer.findFocus();
                } else {
                    mEtTdServer.setText(mGameItem.order.getServer());
                    mEtTdServer.clearFocus();
                }

                // 密码没有值,则 设置密码输入框可写
                if (TextUtils.isEmpty(mEtPayTDPassword.getText().toString())) {
                    mEtPayTDPassword.setFocusable(true);
                    mEtPayTDPassword.setFocusableInTouchMode(true);
                    mEtPayTDPassword.requestFocus();
                }

                // 如果游戏账号为空 则给光标
                if (TextUtils.isEmpty(mGameItem.order.getInput_account())) {
                    mEtPayAccount.setText("");
                    mEtPayAccount.setFocusable(true);
                    mEtPayAccount.setFocusableInTouchMode(true);
                    mEtPayAccount.requestFocus();
                    mEtPayAccount.findFocus();
                } else {
                    // Setting the account text fires mAccountWatcher, which schedules the lookup
                    // for this account.
                    mEtPayAccount.setText(mGameItem.order.getInput_account());
                    mEtPayAccount.clearFocus();
                }
            }
        }, 100);

        //折扣生成内容
        if (mFirstDiscount != null && mRefillDiscount != null) {
            Double first = Double.parseDouble(mFirstDiscount) * 10;
            Double refill = Double.parseDouble(mRefillDiscount) * 10;
            mRlShowDiscount.setVisibility(View.VISIBLE);
            mRlDiscount.setVisibility(View.GONE);
            mtvFirstDiscount.setText(mDecimalFormat.format(first) + "折");
            mtvRefillDiscount.setText(mDecimalFormat.format(refill) + "折");
        }

        if (mPresenter != null) {
            // Loads goods info for the final platform and game ids, which may be the platform
            // "200" values set above.
            mPresenter.getGoodsInfo(mGameId, mPlatformId);
        }


    }

    @Override
    public void showMessage(String message) {
    }

    @Override
    public void launchActivity(Intent intent) {

    }

    @Override
    public void killMyself() {

    }

    @Override
    protected Map<String, String> getOrder() {
        // account, channel and channelName come from the lookup and stay null unless it returned
        // exactly one match, while inputaccount is the text the user typed. The password is sent
        // untrimmed; the other typed fields are trimmed.
        Map<String, String> order = new HashMap<>();
        order.put("pid", mPlatformId);
        order.put("pfgameid", mGameId);
        order.put("pfgamename", mGameName);
        order.put("account", mAccount);
        order.put("inputaccount", mEtPayAccount.getText().toString().trim());
        order.put("channel", mChannel);
        order.put("channelName", mChannelName);
        order.put("amount", mEtAmount.getText().toString());
        order.put("password", mEtPayTDPassword.getText().toString());
        order.put("rolename", mEtTdRolename.getText().toString().trim());
        order.put("server", mEtTdServer.getText().toString().trim());
        order.put("qq", mEtTdQQ.getText().toString().trim());
        order.put("userremark", mEtTdUserremark.getText().toString().trim());
        return order;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.et_amount:
                // Only logs whether fixed amounts apply to this goods.
                if (mFixedAmounts.size() > 0) {
                    Log.e("xxxx", "显示固定金额");
                } else {
                    Log.e("xxxx", "可以任意输入金额");
                }
                break;
        }
    }
    private TextWatcher mAmountWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            // No price is shown until a discount is known, so amounts typed earlier are priced
            // only when showDiscount runs.
            if (!TextUtils.isEmpty(editable.toString()) && mDiscount != null) {
                try {
                    Float amount = Float.valueOf(editable.toString());
                    mAmountText = ConvertUtils.Float2ToString(amount * mDiscount);
                    mTvAmount.setText(mAmountText + "元");
                    // Platform "100" gets a price but no savings line, in line with
                    // handleAccountList, which fetches no discount for that platform.
                    if (!"100".equals(mPlatformId)) {
                        Float value = amount * mDiscount;
                        Float economize = amount - value;
                        String economizeText = String.format(getResources().getString(R.string.recharge_economize), mDecimalFormat.format(economize));
                        mEconomizeTv.setText(economizeText);
                        mEconomizeTv.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // Empty text or an unknown discount clears both the price and the savings.
                mEconomizeTv.setVisibility(View.INVISIBLE);
                mTvAmount.setText("");
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Binds the views here and keeps the Unbinder for onDestroyView.
        mUnbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pending account lookups and the delayed prefill are removed before unbinding, so none of
        // them runs against released views.
        mHandler.removeCallbacksAndMessages(null);
        mUnbinder.unbind();

    }
}
