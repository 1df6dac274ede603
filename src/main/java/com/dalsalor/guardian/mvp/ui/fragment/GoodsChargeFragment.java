/*
 * Shows and collects a direct-purchase order for one game item, filling the form from the
 * GamesItem that getGamesItem supplies. initData loads pay info through the presenter, then
 * fillOrderInfo copies the order's fields into this fragment, fills the edit texts after a short
 * delay and wires the AmountView so each quantity change recomputes the totals. goodsNumber and
 * goodsPrice, kept in step by the amount listener, are shared with getOrder, which turns them and
 * the current edit-text contents into the request map. ButterKnife binds the views in onCreateView
 * and unbinds them in onDestroyView, which also drops any delayed fill still pending.
 */
package com.dalsalor.guardian.mvp.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.dalsalor.common.monitor.ReportManager;
import com.dalsalor.guardian.R;
import com.dalsalor.guardian.di.component.DaggerChargeComponent;
import com.dalsalor.guardian.di.module.DiscountChargeModule;
import com.dalsalor.guardian.mvp.model.AmountResult;
import com.dalsalor.guardian.mvp.model.entity.AccountDiscountResult;
import com.dalsalor.guardian.mvp.model.entity.ChargeAccountResult;
import com.dalsalor.guardian.mvp.model.entity.GamesItem;
import com.dalsalor.guardian.mvp.model.entity.RecentPayGame;
import com.dalsalor.guardian.mvp.ui.helper.RechargeAgreementHelper;
import com.dalsalor.guardian.mvp.ui.widget.AmountView;
import com.jess.arms.di.component.AppComponent;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.AutoRelativeLayout;

import es.dmoral.toasty.Toasty;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 物品直购
 */
public class GoodsChargeFragment extends PayBaseFragment implements View.OnClickListener {


    /**
     * ButterKnife fills these views in onCreateView; the role, server, QQ, remark, account and
     * password inputs are read back as text when getOrder builds the request.
     */
    @BindView(R.id.et_goods_rolename)
    EditText mEtGoodsRolename;
    @BindView(R.id.et_goods_service)
    EditText mEtGoodsService;
    @BindView(R.id.et_goods_qq)
    EditText mEtGoodsQq;
    @BindView(R.id.et_goods_remark)
    EditText mEtGoodsRemark;
    @BindView(R.id.tv_goods_name_final)
    TextView mTvGoodsNameFinal;
    @BindView(R.id.tv_goods_price_final)
    TextView mTvGoodsPriceFinal;
    @BindView(R.id.tv_goods_number_final)
    TextView mTvGoodsNumberFinal;
    @BindView(R.id.tv_goods_sum_final)
    TextView mTvGoodsSumFinal;
    @BindView(R.id.et_goods_account)
    EditText mEtGoodsAccount;
    @BindView(R.id.et_goods_password)
    EditText mEtGoodsPassword;
    @BindView(R.id.goods_ed_layout)
    AutoLinearLayout mGoodsEdLayout;
    @BindView(R.id.amount_view)
    AmountView mAmountView;
    @BindView(R.id.tv_goods_tips)
    TextView mTvGoodsTips;
    @BindView(R.id.tv_goods_place)
    TextView mTvGoodsPlace;

    @BindView(R.id.rl_tips)
    RelativeLayout mRlTips;
    @BindView(R.id.tv_goods_coin_number_final)
    TextView mTvGoodsCoinNumberFinal;
    @BindView(R.id.recharge_read2_img)
    ImageView mRechargeRead2Img;
    @BindView(R.id.recharge_read_layout2)
    AutoRelativeLayout mRechargeReadLayout2;
    @BindView(R.id.et_goods_name)
    EditText mEtGoodsName;


    /**
     * Quantity chosen in the AmountView; it starts at 1 to match the "1" shown in the quantity
     * label before any change.
     */
    private int goodsNumber = 1;

    /**
     * Source of every prefilled value; null means fillOrderInfo leaves all fields at their
     * defaults.
     */
    private GamesItem gamesItem;
    private String firstDiscount = "";
    private String refillDiscount = "";
    /**
     * Copied from the order in fillOrderInfo and sent unchanged by getOrder.
     */
    private String platformId, pfGameName, inputAccount;
    private String gameId;
    private String goodsId = "0", goodsName = "";
    /**
     * Unit price parsed from the order's goodsmoney; if parsing fails it keeps its previous value,
     * initially 1.
     */
    private float goodsPrice = 1;
    private String goodsType = "1", channel, channelName;

    /**
     * Created when the fragment is constructed, so it posts to that thread's looper; it only
     * carries the delayed form fill.
     */
    private Handler handler = new Handler();
    Unbinder unbinder;


    @Override
    public void showMessage(String message) {
        // Presenter messages are always shown as error toasts.
        Toasty.error(getActivity(), message).show();
    }

    @Override
    public void launchActivity(Intent intent) {

    }

    @Override
    public void killMyself() {

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {

        }
    }

    @Override
    public void setupFragmentComponent(AppComponent appComponent) {
        // Builds the Dagger component with a DiscountChargeModule that receives this fragment,
        // then injects this fragment.
        DaggerChargeComponent.builder().appComponent(appComponent).discountChargeModule(new DiscountChargeModule(this)).build().inject(this);
    }

    public void updateView() {

    }

    @Override
    public void handleAccountList(List<ChargeAccountResult.Account> list, boolean focused) {

    }

    @Override
    public void showDiscount(AccountDiscountResult.Data discounts) {

    }

    @Override
    public void showInfo(String tips) {

    }

    @Override
    public void showAmountOptions(AmountResult amountResult) {

    }

    /**
     * Only channel "2" shows the account and password inputs; channel must be non-null. Visibility
     * here also decides whether getOrder sends those two values.
     */
    @Override
    public void updateInputVisibility(String channel) {
        //是否现实输入框
        if (channel.equals("2")) {
            mEtGoodsAccount.setVisibility(View.VISIBLE);
            mEtGoodsPassword.setVisibility(View.VISIBLE);
        } else {
            mEtGoodsAccount.setVisibility(View.GONE);
            mEtGoodsPassword.setVisibility(View.GONE);
        }
    }

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Supplies the purchase form layout to the base fragment.
        return inflater.inflate(R.layout.fragmetn_goods_charge, container, false);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Pay view setup and the pay-info request run before the order is read, and whether the
        // form is filled depends only on getGamesItem returning non-null.
        initPayView();
        mPresenter.loadPayInfo();

        gamesItem = getGamesItem();
        if (gamesItem != null) {
            fillOrderInfo();
        }


    }

    /**
     * Copies the order into fields, asks the presenter for goods info, schedules the text fill,
     * then sets the stock, exchange and total labels and the quantity listener.
     */
    private void fillOrderInfo() {
        if (gamesItem != null) {
            platformId = gamesItem.order.getPlatformid();
            pfGameName = gamesItem.order.getPfgamename();
            inputAccount = gamesItem.order.getInput_account();
            gameId = gamesItem.order.getGameid();
            goodsId = gamesItem.order.getGoodsid();
            goodsName = gamesItem.order.getGoodsname();
            goodsType = gamesItem.order.getGoodstype();

            channel = gamesItem.order.getChannel();
            channelName = gamesItem.order.getChannelname();

            // The presenter receives the goods id and the whole item, so the request goes out
            // before any view below is filled.
            mPresenter.requestGoodsInfo(goodsId, gamesItem);

            firstDiscount = gamesItem.order.getFrist_discount();
            refillDiscount = gamesItem.order.getRefill_discount();

            // The fields are filled after a 100 ms delay instead of straight away. The runnable
            // reads gamesItem and the bound views when it fires; onDestroyView removes it.
            handler.postDelayed(new Runnable() {
                // Each empty field is cleared and takes focus, in the order QQ, remark, role,
                // server, goods name, password, account, so the last empty one keeps focus; for
                // example, if only role and server are empty, the server field ends focused.
                @Override
                public void run() {
                    //qq
                    if (TextUtils.isEmpty(gamesItem.order.getQq())) {
                        mEtGoodsQq.setText("");
                        mEtGoodsQq.requestFocus();
                        mEtGoodsQq.setCursorVisible(true);
                        mEtGoodsQq.findFocus();
                    } else {
                        mEtGoodsQq.setText(gamesItem.order.getQq());
                    }
                    //备注
                    if (TextUtils.isEmpty(gamesItem.order.getUser_remark())) {
                        mEtGoodsRemark.setText("");
                        mEtGoodsRemark.requestFocus();
                        mEtGoodsRemark.setCursorVisible(true);
                        mEtGoodsRemark.findFocus();
                    } else {
                        mEtGoodsRemark.setText(gamesItem.order.getUser_remark());
                    }
                    //角色
                    if (TextUtils.isEmpty(gamesItem.order.getRolename())) {
                        mEtGoodsRolename.setText("");
                        mEtGoodsRolename.requestFocus();
                        mEtGoodsRolename.setCursorVisible(true);
                        mEtGoodsRolename.findFocus();
                    } else {
                        mEtGoodsRolename.setText(gamesItem.order.getRolename());
                    }
                    //区服
                    if (TextUtils.isEmpty(gamesItem.order.getServer())) {
                        mEtGoodsService.setText("");
                        mEtGoodsService.requestFocus();
                        mEtGoodsService.setCursorVisible(true);
                        mEtGoodsService.findFocus();
                    } else {
                        mEtGoodsService.setText(gamesItem.order.getServer());
                    }


                    if (TextUtils.isEmpty(gamesItem.order.getGoodsname())) {
                        mEtGoodsName.setText("");
                        mEtGoodsName.requestFocus();
                        mEtGoodsName.setCursorVisible(true);
                        mEtGoodsName.findFocus();
                    } else {
                        mEtGoodsName.setText(gamesItem.order.getGoodsname());
                    }
                    //密码
                    if (TextUtils.isEmpty(gamesItem.order.getPassword())) {
                        mEtGoodsPassword.setText("");
                        mEtGoodsPassword.requestFocus();
                        mEtGoodsPassword.setCursorVisible(true);
                        mEtGoodsPassword.findFocus();
                    } else {
                        mEtGoodsPassword.setText(gamesItem.order.getPassword());
                    }

                    if (TextUtils.isEmpty(gamesItem.order.getInput_account())) {
                        mEtGoodsAccount.setText("");
                        mEtGoodsAccount.requestFocus();
                        mEtGoodsAccount.setCursorVisible(true);
                        mEtGoodsAccount.findFocus();
                    } else {
                        mEtGoodsAccount.setText(gamesItem.order.getInput_account());
                    }
                }
            }, 100);

            // Stays 0 when the stock string is empty or unparsable, and that 0 is what the
            // AmountView receives.
            int maxStock = 0;
            mTvGoodsTips.setText("库存数量为：" + (TextUtils.isEmpty(gamesItem.order.getStock()) ? "0" : gamesItem.order.getStock()));
            // Price and stock share one try, so a bad goodsmoney also skips the stock parse,
            // leaving goodsPrice unchanged and maxStock at 0.
            try {
                goodsPrice = Float.valueOf(gamesItem.order.getGoodsmoney());
                maxStock = Integer.valueOf(gamesItem.order.getStock());
            } catch (Exception e) {
                e.printStackTrace();
            }

            // With exchange on, the rate label reads like "1元 = 10" plus the unit, and the coin
            // count is worked out from the price.
            if (isExchangeEnabled(gamesItem.order)) {
                mTvGoodsPlace.setVisibility(View.VISIBLE);
                mTvGoodsPlace.setText(gamesItem.order.getExchange_money() + "元" + " = " + gamesItem.order.getExchange_ratio() + gamesItem.order.getExchange_unit());
                try {
                    float real = Float.valueOf(gamesItem.order.getGoodsmoney());
                    int money = Integer.valueOf(gamesItem.order.getExchange_money());
                    int exchangeNumber = Integer.valueOf(gamesItem.order.getExchange_ratio());
                    // Float division of price by exchange money times ratio, rounded; goodsmoney
                    // "30", money 1, ratio 10 gives 300, and price 0.5 with ratio 3 gives 1.5,
                    // rounded to 2.
                    int eNumber = Math.round(real / money * exchangeNumber);
                    mTvGoodsCoinNumberFinal.setText("  ( " + gamesItem.order.getExchange_unit() + "数量：" + eNumber + " ) ");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                mTvGoodsPlace.setVisibility(View.GONE);
                mTvGoodsCoinNumberFinal.setVisibility(View.GONE);
            }

            // The initial total is the raw goodsmoney string, so "30" shows as "30元", while later
            // totals come from float math and read "30.0元".
            mTvGoodsNameFinal.setText(gamesItem.order.getGoodsname());
            mTvGoodsPriceFinal.setText(gamesItem.order.getGoodsmoney());
            mTvGoodsNumberFinal.setText("1");
            mTvGoodsSumFinal.setText(gamesItem.order.getGoodsmoney() + "元");

            // Hands the parsed stock count to the quantity picker.
            mAmountView.setGoods_storage(maxStock);
            mAmountView.setOnAmountChangeListener(new AmountView.OnAmountChangeListener() {
                @Override
                public void onAmountChange(View view, int amount) {
                    // Keeping goodsNumber current here is what lets getOrder send the chosen
                    // quantity and amount.
                    goodsNumber = amount;
                    mTvGoodsNumberFinal.setText("" + amount);
                    // Amount 3 at price 1.5 shows "4.5元".
                    mTvGoodsSumFinal.setText((amount * goodsPrice) + "元");

                    if (isExchangeEnabled(gamesItem.order)) {
                        try {
                            float real = Float.valueOf(gamesItem.order.getGoodsmoney());
                            int money = Integer.valueOf(gamesItem.order.getExchange_money());
                            int exchangeNumber = Integer.valueOf(gamesItem.order.getExchange_ratio());
                            // Same formula as the first count, scaled by quantity: price 30, money
                            // 1, ratio 10, amount 2 gives 600.
                            int eNumber = Math.round(real / money * exchangeNumber * amount);
                            mTvGoodsCoinNumberFinal.setText("  ( " + gamesItem.order.getExchange_unit() + "数量：" + eNumber + " ) ");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                }
            });

            updateView();
        }
    }

    @Override
    protected Map<String, String> getOrder() {
        // Builds a fresh map on each call from the fields set in fillOrderInfo and the current
        // form text.
        Map<String, String> order = new HashMap<>();
        order.put("pid", platformId);
        order.put("pfgameid", gameId);
        order.put("pfgamename", pfGameName);
        order.put("goodsid", goodsId);
        order.put("goodsnumber", goodsNumber + "");
        // Float product turned into text, so quantity 2 at price 30 sends "60.0".
        order.put("amount", goodsNumber * goodsPrice + "");
        order.put("rolename", mEtGoodsRolename.getText().toString().trim());
        order.put("server", mEtGoodsService.getText().toString().trim());
        order.put("qq", mEtGoodsQq.getText().toString().trim());
        order.put("userremark", mEtGoodsRemark.getText().toString().trim());
        // The account input's visibility, set by updateInputVisibility, decides whether the
        // account and password keys are sent at all.
        if (mEtGoodsAccount.getVisibility() == View.VISIBLE) {
            order.put("inputaccount", mEtGoodsAccount.getText().toString().trim());
            // The password is sent untrimmed, unlike the other inputs, so leading or trailing
            // spaces are kept.
            order.put("password", mEtGoodsPassword.getText().toString());
        }
        return order;
    }

    /**
     * 是否启用兑换
     */
    private boolean isExchangeEnabled(RecentPayGame.Order order) {
        // Exchange counts as on only when both exchange money and ratio are positive; this also
        // keeps zero out of the divisor in the coin-count formula.
        return order.getExchange_money() > 0 && order.getExchange_ratio() > 0;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Binding must follow the base view creation because ButterKnife needs the inflated view
        // it returns.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbind after the base teardown; a posted fill runnable that has not yet fired is removed,
        // as it would touch unbound views.
        handler.removeCallbacksAndMessages(null);
        unbinder.unbind();
    }

    @OnClick({R.id.recharge_read_layout2})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.recharge_read_layout2:
                //使用并同意充值协议
                ReportManager.onEvent(this.getActivity(), 16);
                RechargeAgreementHelper.getInstance().showAgreement(getActivity());
                break;
        }
    }
}
