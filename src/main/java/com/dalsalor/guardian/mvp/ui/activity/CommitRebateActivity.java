/*
 * Runs the screen where a user applies for a game welfare rebate. It reads the game name and id
 * from the launching intent and loads the game's rebate types and a prefilled account. Each rebate
 * type works in one of two modes: single mode, where the user picks a recharge date, or range
 * mode, which uses the type's fixed date range. Editing the account triggers a delayed lookup;
 * only a lookup that resolves to one account sets accountValid, which both the recharge-amount
 * query and the form check require. Listeners share rebateType, chargeMode, choiceTime, payMoney
 * and accountValid, so a change in any of them feeds the next query or validation.
 */
package com.dalsalor.guardian.mvp.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dalsalor.common.okhttp.RequestCenter;
import com.dalsalor.common.okhttp.listener.DisposeDataListener;
import com.dalsalor.common.utils.AssetsUtils;
import com.dalsalor.common.utils.PerfectClickListener;
import com.dalsalor.common.utils.ScreenTools;
import com.dalsalor.common.utils.StatusBarCompat;
import com.dalsalor.guardian.R;
import com.dalsalor.guardian.di.component.DaggerCommitRebateComponent;
import com.dalsalor.guardian.di.module.CommitRebateModule;
import com.dalsalor.guardian.mvp.contract.CommitRebateContract;
import com.dalsalor.guardian.mvp.model.entity.BaseResult;
import com.dalsalor.guardian.mvp.model.entity.ChargeAccountResult;
import com.dalsalor.guardian.mvp.model.entity.RebateMessageResult;
import com.dalsalor.guardian.mvp.presenter.CommitRebatePresenter;
import com.dalsalor.guardian.mvp.ui.adapter.ChargeAccountAdapter;
import com.dalsalor.guardian.mvp.ui.widget.CustomPopupWindow;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jess.arms.base.BaseActivity;
import com.jess.arms.di.component.AppComponent;
import com.jess.arms.utils.Preconditions;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.OnDateSelectedListener;

import es.dmoral.toasty.Toasty;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

/**
 * Presenter injection comes from setupActivityComponent; every network call below goes through
 * RequestCenter, and results are shown on the views bound through ButterKnife.
 */
public class CommitRebateActivity extends BaseActivity<CommitRebatePresenter> implements CommitRebateContract.CommitRebateView {

    @BindView(R.id.top_back_btn)
    ImageView mBackImg;
    @BindView(R.id.top_title_tv)
    TextView mTitleTv;
    @BindView(R.id.tv_right_title)
    TextView mRightTitleTv;

    @BindView(R.id.rb_rebate_charge1)
    RadioButton singleRebateButton;
    @BindView(R.id.rb_rebate_charge2)
    RadioButton rangeRebateButton;
    @BindView(R.id.ll_rebate_time)
    LinearLayout mRebateTimeLayout;
    @BindView(R.id.ll_choice_time)
    LinearLayout mChoiceTimeLayout;
    @BindView(R.id.rg_rebate_charge)
    RadioGroup mRadioGroup;
    @BindView(R.id.tv_rebate_tips)
    TextView mRebateTipsTv;
    @BindView(R.id.tv_rebate_money_type)
    TextView mRebateMoneyTypeTv;
    @BindView(R.id.ll_rebate_money)
    LinearLayout mRebateMoneyLayout;
    @BindView(R.id.tv_game_name)
    TextView mGameNameTv;
    @BindView(R.id.et_rebate_account)
    EditText mAccountEd;
    @BindView(R.id.et_rebate_role)
    EditText mRoleEd;
    @BindView(R.id.et_rebate_service)
    EditText mServiceEd;
    @BindView(R.id.et_rebate_remark)
    EditText mRemarkEd;
    @BindView(R.id.iv_edit_time)
    ImageView mEditTime;
    @BindView(R.id.tv_pay_money)
    TextView mTvPayMoney;

    @BindView(R.id.btn_rebate_commit)
    TextView mCommitBtn;

    @BindView(R.id.tv_rebate_time)
    TextView mRebateTime;

    /**
     * Each dialog is kept in a field so its show method can skip opening a second copy while one
     * is still showing, and so its own button can dismiss it.
     */
    private CustomPopupWindow outTimePopup;
    private CustomPopupWindow miniPopup;
    private CustomPopupWindow recommitPopup;
    private CustomPopupWindow calendarPopup;
    private View popupView;
    /**
     * Created anew by showAccountPopup each time several accounts match a lookup.
     */
    PopupWindow accountPopup;

    private String gameId;
    private String gameName;

    /**
     * The rebate type currently shown and submitted; it stays null until loadRebateMessage returns
     * at least one type, and most actions return early or fail validation while it is null.
     */
    private RebateMessageResult.DataBean.RebateType rebateType;

    /**
     * Private copy of the server's list, used by the radio listener to pick the type behind each
     * mode button.
     */
    private List<RebateMessageResult.DataBean.RebateType> rebateTypes;

    /**
     * Runs queryAccountTask after a typing pause; the account watcher removes any pending run
     * before posting a new one.
     */
    private Handler handler = new Handler();
    private long lastChangeTime;
    /**
     * Recharge date chosen in the calendar, formatted yyyy-MM-dd; an empty string means no date
     * has been chosen yet.
     */
    private String choiceTime = "";

    /**
     * Account text as it stood just before the latest edit, recorded by beforeTextChanged so
     * afterTextChanged can ignore edits that leave the text unchanged.
     */
    private String lastAccount = "";

    /**
     * Compared against a rebate type's activity_type: 1 is single-date mode, and showRebateType
     * treats any other value as range mode.
     */
    private final int singleMode = 1;
    private final int rangeMode = 2;

    private int chargeMode = singleMode;
    /**
     * Recharge amount in yuan from the last charge query; 0 means no record, a value that did not
     * parse, or a reset after the account text changed.
     */
    private int payMoney = 0;
    /**
     * True only after an account lookup resolves to exactly one account; any real change to the
     * account text clears it.
     */
    private boolean accountValid = false;

    @Override
    public void setupActivityComponent(@NonNull AppComponent appComponent) {
        DaggerCommitRebateComponent //如找不到该类,请编译一下项目
                .builder()
                .appComponent(appComponent)
                .commitRebateModule(new CommitRebateModule(this))
                .build()
                .inject(this);
    }

    @Override
    public int initView(Bundle bundle) {
        return R.layout.activity_commit_rebate;
    }

    /**
     * Runs the setup in order: read the extras, reset the views, request the rebate info, then
     * register listeners. When an extra is missing, only a warning is shown and setup goes on;
     * loadRebateMessage then sends nothing if the game id is empty.
     */
    @Override
    public void initData(Bundle savedInstanceState) {
        StatusBarCompat.compat(this);
        gameName = getIntent().getStringExtra("gameName");
        gameId = getIntent().getStringExtra("gameId");


        if (TextUtils.isEmpty(gameName) || TextUtils.isEmpty(gameId)) {
            Toasty.warning(this, "参数异常").show();
        } else {
            mGameNameTv.setText(gameName);

        }

        initView();
        loadRebateMessage();

        bindListeners();



    }

    /**
     * Fetches how much the account recharged, for the current rebate type, and shows it. It
     * quietly does nothing unless the account is valid, a type is selected, the account is
     * non-empty and, in single mode, a date is chosen.
     */
    private void queryChargeMoney(String mAccount) {
        if(!accountValid){
            return;
        }

        if (rebateType == null) {
            Log.e("xxx", "mRebateType == null");
            return;
        }

        if (TextUtils.isEmpty(mAccount)) {
            Log.e("xxx", "mAccount == null");
            return;
        }
        // Setting the field always runs the watcher's beforeTextChanged, which hides the amount
        // row and resets payMoney until this query answers. If mAccount differs from the text
        // already there, the watcher also clears accountValid and schedules a fresh lookup of the
        // new text.
        mAccountEd.setText(mAccount);

        // In range mode the date argument stays empty.
        String chooseTime = "";
        if (chargeMode == singleMode) {
            if (TextUtils.isEmpty(choiceTime)) {
                Log.e("xxx", "choiceTime == null");
                return;
            }

            chooseTime = choiceTime;

        }

        // Type and activity type are sent as strings by prefixing an empty string, e.g.
        // activity_type 2 becomes "2".
        RequestCenter.getChargeMoney(mAccount,
                gameId,
                "" + rebateType.getType(),
                "" + rebateType.getActivity_type(),
                chooseTime, new DisposeDataListener() {
                    @Override
                    public void onSuccess(Object responseObj) {
                        handleSuccess((BaseResult) responseObj);
                    }

                    public void handleSuccess(BaseResult responseObj) {
                        // On code 0 the data field holds the amount as text; any other code shows
                        // the server's message.
                        if (responseObj.getCode() == 0) {
                            showPayMoney(responseObj.getData());
                        } else {
                            Toasty.warning(CommitRebateActivity.this.getApplicationContext(), responseObj.getMsg()).show();
                        }
                    }

                    @Override
                    public void onFailure(Object reasonObj) {
                        Toasty.warning(CommitRebateActivity.this.getApplicationContext(), "网络异常").show();
                    }
                }, BaseResult.class);

    }

    /**
     * Shows the amount row, including its label, and converts the server text to whole yuan. For
     * example, "300" is shown as "300元". Text that does not parse, such as "12.5" or null, falls
     * to 0 and shows the no-recharge-record text.
     */
    private void showPayMoney(String data) {
        mRebateMoneyLayout.setVisibility(View.VISIBLE);
        mRebateMoneyTypeTv.setVisibility(View.VISIBLE);
        try {
            payMoney = Integer.parseInt(data);
        } catch (Exception e) {
            payMoney = 0;
            e.printStackTrace();
        }

        if(payMoney == 0){
            mTvPayMoney.setText("无充值记录");

        }else{
            mTvPayMoney.setText(payMoney + "元");

        }

    }


    /**
     * Requests the game's rebate info. On code 0 it first fills the account fields and then sets
     * up the rebate types, so the account is already in place when a type is chosen.
     */
    private void loadRebateMessage() {
        if (TextUtils.isEmpty(gameId)) {
            return;
        }

        RequestCenter.getRebateMsg(gameId, new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) {

                handleSuccess((RebateMessageResult) responseObj);
            }

            public void handleSuccess(RebateMessageResult responseObj) {
                if (responseObj.getCode() == 0) {

                    fillAccountInfo(responseObj.getData().getInfo());
                    handleRebateTypes(responseObj.getData().getList());
                } else {
                    Toasty.warning(CommitRebateActivity.this, responseObj.getMsg()).show();
                }

            }

            @Override
            public void onFailure(Object reasonObj) {

                Toasty.warning(CommitRebateActivity.this.getApplicationContext(), "网络异常").show();

            }
        }, RebateMessageResult.class);

    }

    /**
     * When the watcher from bindListeners is registered, setting a non-empty account here starts
     * the same delayed lookup as typing it would.
     */
    private void fillAccountInfo(RebateMessageResult.DataBean.AccountMessage info) {
        if (info != null) {
            mAccountEd.setText(info.getAccount());
            mRoleEd.setText(info.getNickname());
            mServiceEd.setText(info.getServer());
        }
    }

    /**
     * Chooses the layout by how many types the server returned. None shows a warning and leaves
     * rebateType null. One fixes the screen to that type's mode and hides the mode radio group.
     * More than one shows the radio group and opens on the first type.
     */
    private void handleRebateTypes(List<RebateMessageResult.DataBean.RebateType> rebateTypes) {
        if (rebateTypes != null) {
            this.rebateTypes = new ArrayList<>();
            this.rebateTypes.addAll(rebateTypes);
            if (rebateTypes.size() == 0) {
                Toasty.warning(CommitRebateActivity.this.getApplicationContext(), "当前游戏没有福利活动").show();
            } else if (rebateTypes.size() == 1) {
                // Assigned before setRangeMode runs, because hasRangeStarted and showOutTimePopup
                // both read rebateType.
                rebateType = rebateTypes.get(0);
                if (rebateTypes.get(0).getActivity_type() == singleMode) {
                    setSingleMode();
                    showSingleRebate(rebateTypes.get(0));
                } else { //范围返利
                    setRangeMode();
                    showRangeRebate(rebateTypes.get(0));
                }
            } else {
                // Checking a mode button inside showRebateType can fire the radio listener, which
                // finds rebateTypes already filled in and re-selects a type by mode.
                mRadioGroup.setVisibility(View.VISIBLE);
                showRebateType(rebateTypes.get(0));
                rebateType = rebateTypes.get(0);
            }
        }
    }

    /**
     * Sends activity_type 1 to the single-date layout and every other value to the range layout.
     */
    private void showRebateType(RebateMessageResult.DataBean.RebateType rebateType) {
        if (rebateType.getActivity_type() == singleMode) { //单笔返利
            showSingleRebate(rebateType);
        } else { //范围返利
            showRangeRebate(rebateType);
        }
    }

    /**
     * Returns the views to their starting state: the date row and the amount row stay hidden until
     * a type or an amount is known.
     */
    private void initView() {
        mTitleTv.setText("申请福利");
        mRightTitleTv.setText("申请记录");
        mRightTitleTv.setVisibility(View.VISIBLE);
        mRebateTimeLayout.setVisibility(View.GONE);
        mRebateMoneyLayout.setVisibility(View.GONE);

    }


    /**
     * Used only when the game has exactly one rebate type, so there is nothing to switch between
     * and the radio group is hidden.
     */
    private void setSingleMode() {

        chargeMode = singleMode;
        mRadioGroup.setVisibility(View.GONE);
    }


    /**
     * Used only for a game whose single rebate type uses range mode. If the range has not started
     * yet, the dialog opens with needFinish true, so confirming it closes the screen.
     */
    private void setRangeMode() {

        chargeMode = rangeMode;
        mRadioGroup.setVisibility(View.GONE);
        mChoiceTimeLayout.setVisibility(View.GONE);
        if(!hasRangeStarted()){
            showOutTimePopup(true);
        }
    }

    /**
     * Shows the single-date layout. With money_limit 100 the tip text is formatted with "100"; a
     * limit of 0 or less hides the tip. An earlier chosen date is reused, so switching modes keeps
     * the user's pick.
     */
    private void showSingleRebate(RebateMessageResult.DataBean.RebateType type) {
        this.rebateType = type;
        chargeMode = singleMode;
        singleRebateButton.setChecked(true);

        mEditTime.setVisibility(View.VISIBLE);

        if (type.getMoney_limit() > 0) {
            mRebateTipsTv.setVisibility(View.VISIBLE);
            mRebateTipsTv.setText(String.format(getResources().getString(R.string.commit_rebate_tips_text), type.getMoney_limit() + ""));
        } else {
            mRebateTipsTv.setVisibility(View.GONE);
        }

        if (TextUtils.isEmpty(choiceTime)) {
            mRebateTimeLayout.setVisibility(View.GONE);
            mChoiceTimeLayout.setVisibility(View.VISIBLE);
        } else {
            mRebateTimeLayout.setVisibility(View.VISIBLE);
            mChoiceTimeLayout.setVisibility(View.GONE);
            mRebateTime.setText(choiceTime);
            mRebateMoneyTypeTv.setText("充值金额：");
        }
    }

    /**
     * Range mode has no date to pick, so the edit icon and the choose-date row are hidden. The
     * fixed span is shown as start " - " end, exactly as the server sent it.
     */
    private void showRangeRebate(RebateMessageResult.DataBean.RebateType type) {
        chargeMode = rangeMode;
        this.rebateType = type;
        mEditTime.setVisibility(View.GONE);
        mRebateMoneyTypeTv.setText("该段时间充值金额：");

        rangeRebateButton.setChecked(true);
        mChoiceTimeLayout.setVisibility(View.GONE);
        mRebateTimeLayout.setVisibility(View.VISIBLE);
        mRebateTime.setText(type.getRecharge_starttime() + " - " + type.getRecharge_endtime());

        if (type.getMoney_limit() > 0) {
            mRebateTipsTv.setVisibility(View.VISIBLE);
            mRebateTipsTv.setText(String.format(getResources().getString(R.string.commit_rebate_tips_text), type.getMoney_limit() + ""));
        } else {
            mRebateTipsTv.setVisibility(View.GONE);

        }


    }


    @Override
    public void showMessage(@NonNull String message) {
        Preconditions.checkNotNull(message);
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


    /**
     * The choose-date row and the edit icon both open the same calendar.
     */
    @OnClick({R.id.ll_choice_time, R.id.iv_edit_time, R.id.top_back_btn, R.id.tv_right_title})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_choice_time:
            case R.id.iv_edit_time:
                showCalendarPopup();
                break;
            case R.id.top_back_btn: //返回按钮
                finish();
                break;

            case R.id.tv_right_title:
                startActivity(new Intent(this, RebateListActivity.class));

                break;
        }
    }

    /**
     * Sends the trimmed form fields together with choiceTime. It reads rebateType directly, so it
     * is called only after validateForm has passed. Code 0 shows the returned data and opens the
     * application list, 1 shows the server's message, 2 offers the recommit dialog, and any other
     * code is shown as a network error.
     */
    public void submitRebate() {
        RequestCenter.commitRebate(mAccountEd.getText().toString().trim(),
                gameId,
                "" + rebateType.getType(),
                "" + rebateType.getActivity_type(),
                choiceTime,
                mServiceEd.getText().toString().trim(),
                mRoleEd.getText().toString().trim(),
                mRemarkEd.getText().toString().trim(), new DisposeDataListener() {
                    @Override
                    public void onSuccess(Object responseObj) {
                        handleSuccess((BaseResult) responseObj);
                    }

                    public void handleSuccess(BaseResult responseObj) {
                        Log.e("xxx", responseObj.toString());
                        if (responseObj.getCode() == 0) {
                            Toasty.success(CommitRebateActivity.this, responseObj.getData()).show();
                            startActivity(new Intent(CommitRebateActivity.this, RebateListActivity.class));

                        } else if (responseObj.getCode() == 1) {
                            Toasty.warning(CommitRebateActivity.this, responseObj.getMsg()).show();
                        } else if (responseObj.getCode() == 2) {
                            showRecommitPopup(responseObj.getMsg());
                        } else {
                            Toasty.warning(CommitRebateActivity.this, "网络异常").show();

                        }
                    }

                    @Override
                    public void onFailure(Object reasonObj) {
                        Toasty.warning(CommitRebateActivity.this, "网络异常").show();
                    }
                }, BaseResult.class);
    }

    /**
     * Checks in a fixed order and stops at the first failure, which shows its own toast or dialog.
     * A missing rebate type fails without any message. In range mode, an unstarted range opens the
     * out-of-time dialog with needFinish false, so the screen stays open.
     */
    private boolean validateForm() {


        if(!accountValid){
            Toasty.warning(this, "账号不存在").show();
           return false;
        }
        if (rebateType == null) {
            return false;
        }

        if (TextUtils.isEmpty(mAccountEd.getText().toString().trim())) {
            Toasty.warning(this, "请输入游戏Fan账号").show();
            return false;
        }

        if (TextUtils.isEmpty(mRoleEd.getText().toString().trim())) {
            Toasty.warning(this, "请输入角色名称").show();
            return false;
        }

        if (TextUtils.isEmpty(mServiceEd.getText().toString().trim())) {
            Toasty.warning(this, "请输入游戏区服").show();
            return false;
        }

        if (chargeMode == singleMode) {
            if (TextUtils.isEmpty(choiceTime)) {
                Toasty.warning(this, "请选择充值时间").show();
                return false;
            }
        } else {
            if (!hasRangeStarted()) {
                showOutTimePopup(false);
                return false;
            }
        }

        // The limit is a minimum recharge. For example, with a limit of 100 and payMoney 60 the
        // check fails and the dialog reports 40 missing. A limit of 0 passes whenever payMoney is
        // 0 or more.
        if (payMoney < rebateType.getMoney_limit()) {
            showMiniPopup();
            return false;
        }

        return true;
    }

    /**
     * Dims the activity to alpha 0.5 while the dialog shows; its dismiss listener sets alpha back
     * to 1. Width is 90% of the window, for example 1080 px gives 972 px through integer math.
     */
    private void showMiniPopup() {
        if (miniPopup != null && miniPopup.isShowing()) {
            return;
        }

        int miss = rebateType.getMoney_limit() - payMoney;

        final View view = View.inflate(this, R.layout.popup_rebate_mini, null);

        TextView mContentText = view.findViewById(R.id.pop_content_tv);
        TextView mCommitTv = view.findViewById(R.id.pop_download_service_tv);


        mCommitTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                miniPopup.dismiss();
            }
        });

        mContentText.setText(String.format(getResources().getString(R.string.commit_rebate_mini_text), miss + ""));
        AssetsUtils.setBackgroundAlpha(this, 0.5f);
        miniPopup = CustomPopupWindow.builder()
                .contentView(view)
                .customListener(new CustomPopupWindow.CustomPopupWindowListener() {
                    @Override
                    public void initPopupView(View contentView) {

                    }
                })
                .isHeightWrap(true)
                .isWidthWrap(true)
                .isFocus(true)
                .isOutsideTouch(true)
                .backgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null))
                .build();
        miniPopup.setWidth(ScreenTools.getWindowsWidth(this) * 9 / 10);
        miniPopup.show();
        miniPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                AssetsUtils.setBackgroundAlpha(CommitRebateActivity.this, 1f);
            }
        });
    }

    /**
     * Shows the server's message for response code 2, dimming the screen the same way as the other
     * dialogs.
     */
    private void showRecommitPopup(String msg) {
        if (recommitPopup != null && recommitPopup.isShowing()) {
            return;
        }
        final View view = View.inflate(this, R.layout.popup_rebate_recommit, null);

        TextView mContentText = view.findViewById(R.id.pop_content_tv);
        TextView mCommitTv = view.findViewById(R.id.pop_download_service_tv);

        mCommitTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                recommitPopup.dismiss();
            }
        });

        mContentText.setText(msg);
        AssetsUtils.setBackgroundAlpha(this, 0.5f);
        recommitPopup = CustomPopupWindow.builder()
                .contentView(view)
                .customListener(new CustomPopupWindow.CustomPopupWindowListener() {
                    @Override
                    public void initPopupView(View contentView) {

                    }
                })
                .isHeightWrap(true)
                .isWidthWrap(true)
                .isFocus(true)
                .isOutsideTouch(true)
                .backgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null))
                .build();
        recommitPopup.setWidth(ScreenTools.getWindowsWidth(this) * 9 / 10);
        recommitPopup.show();
        recommitPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                AssetsUtils.setBackgroundAlpha(CommitRebateActivity.this, 1f);
            }
        });
    }

    /**
     * Tells the user the rebate's recharge range has not opened yet. needFinish decides whether
     * confirming also closes the activity: true when reached from setRangeMode, false when reached
     * from validateForm.
     */
    private void showOutTimePopup(final boolean needFinish) {
        if (rebateType == null) {
            return;
        }

        if (outTimePopup != null && outTimePopup.isShowing()) {
            return;
        }

        final View view = View.inflate(this, R.layout.popup_rebate_outtime, null);

        TextView mContentText = view.findViewById(R.id.pop_time);
        TextView mCommitTv = view.findViewById(R.id.pop_download_service_tv);
        TextView mApplyTimeTv = view.findViewById(R.id.tv_apply_time);

        mCommitTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                outTimePopup.dismiss();
                if (needFinish) {
                    finish();
                }
            }
        });

        // Every hyphen in the server dates is replaced by a dot for display, in both the
        // apply-date text and the range text.
        mApplyTimeTv.setText(String.format(getResources().getString(R.string.string_time_apply), rebateType.getRecharge_starttime().replace("-", ".")));
        mContentText.setText(rebateType.getRecharge_starttime().replace("-", ".") + " - " + rebateType.getRecharge_endtime().replace("-", "."));
        AssetsUtils.setBackgroundAlpha(this, 0.5f);
        outTimePopup = CustomPopupWindow.builder()
                .contentView(view)
                .customListener(new CustomPopupWindow.CustomPopupWindowListener() {
                    @Override
                    public void initPopupView(View contentView) {

                    }
                })
                .isHeightWrap(true)
                .isWidthWrap(true)
                .isFocus(true)
                .isOutsideTouch(true)
                .backgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null))
                .build();
        outTimePopup.setWidth(ScreenTools.getWindowsWidth(this) * 9 / 10);
        outTimePopup.show();
        outTimePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                AssetsUtils.setBackgroundAlpha(CommitRebateActivity.this, 1f);
            }
        });
    }

    /**
     * Returns true when the current time is at or after local midnight of the range start. The
     * start must be year-month-day split by hyphens, with the month lowered by 1 because Calendar
     * months count from 0. The end date only has to split into three parts and is never compared.
     * A null or unparsable date lands in the catch and gives false.
     */
    private boolean hasRangeStarted() {

        try {
            String starttime = rebateType.getRecharge_starttime();
            String entTime = rebateType.getRecharge_endtime();
            Log.e("startTime", starttime);
            Log.e("entTime", entTime);
            String[] splitStartTime = starttime.split("-");
            String[] splitEndTime = entTime.split("-");

            if (splitStartTime.length == 3 && splitEndTime.length == 3) {

                Calendar rightNow = Calendar.getInstance();
                rightNow.setTimeZone(TimeZone.getDefault());

                rightNow.set(Integer.valueOf(splitStartTime[0]), Integer.valueOf(splitStartTime[1]) - 1, Integer.valueOf(splitStartTime[2]), 0, 0, 0);
                long startTime = rightNow.getTimeInMillis();


                long currentTimeMillis = System.currentTimeMillis();
                if (currentTimeMillis >= startTime) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }


    /**
     * Stores the picked date and shows it, then asks again for the amount recharged on that date.
     * The query does nothing until the account has been validated.
     */
    private void setChoiceTime(String timeStr) {
        mRebateTimeLayout.setVisibility(View.VISIBLE);
        mRebateTime.setText(timeStr);
        choiceTime = timeStr;
        queryChargeMoney(mAccountEd.getText().toString().trim());
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }



    /**
     * Builds a single-selection calendar in a dimmed dialog. Picking a day stores it through
     * setChoiceTime, hides the choose-date row and closes the dialog.
     */
    private void showCalendarPopup() {


        final View view = View.inflate(this, R.layout.popup_calender, null);

        MaterialCalendarView materialCalendarView = view.findViewById(R.id.calendarView);



        materialCalendarView.setSelectionMode(MaterialCalendarView.SELECTION_MODE_SINGLE);

        //日期选中事件：
        materialCalendarView.setOnDateChangedListener(new OnDateSelectedListener() {
            @Override
            public void onDateSelected(@NonNull MaterialCalendarView widget, @NonNull CalendarDay date, boolean selected) {
                // Reads the widget's current selection rather than the date argument, then formats
                // it as yyyy-MM-dd.
                Date time = widget.getSelectedDate().getDate();
                setChoiceTime(formatDate(time));
                mChoiceTimeLayout.setVisibility(View.GONE);
                calendarPopup.dismiss();
            }
        });





        AssetsUtils.setBackgroundAlpha(this, 0.5f);
        calendarPopup = CustomPopupWindow.builder()
                .contentView(view)
                .customListener(new CustomPopupWindow.CustomPopupWindowListener() {
                    @Override
                    public void initPopupView(View contentView) {

                    }
                })
                .isHeightWrap(true)
                .isWidthWrap(true)
                .isFocus(true)
                .isOutsideTouch(true)
                .backgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null))
                .build();
        calendarPopup.setWidth(ScreenTools.getWindowsWidth(this) * 9 / 10);
        calendarPopup.show();
        calendarPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                AssetsUtils.setBackgroundAlpha(CommitRebateActivity.this, 1f);
            }
        });
    }


    /**
     * Formats with the default locale and time zone, zero-padded; for example, a date in March on
     * day 7 gives 03 for MM and 07 for dd. A new formatter is created on each call, because
     * SimpleDateFormat instances are not thread-safe.
     */
    public static String formatDate(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(date);
    }



    /**
     * Registers the commit button, the mode radio group and the account watcher. The commit click
     * goes through PerfectClickListener's onNoDoubleClick and submits only when validateForm
     * passes.
     */
    private void bindListeners() {

        mCommitBtn.setOnClickListener(new PerfectClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {

                if (validateForm()) {
                    submitRebate();


                }
            }

        });


        mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                // rebateTypes is null until the rebate info has loaded, so early radio changes are
                // ignored. Each button takes the type of its own mode (single or range), as
                // showRebateType checks the button of the type's mode, whichever comes first.
                if (rebateTypes != null) {
                    switch (checkedId) {
                        case R.id.rb_rebate_charge1:
                            if (rebateTypes.size() > 0) {
                                // With types [range, single], this index is 1, so the single type
                                // is chosen. With [single, range], or with a list of just one
                                // type, the index is 0.
                                RebateMessageResult.DataBean.RebateType rebateType = rebateTypes.get(rebateTypes.size() > 1 && rebateTypes.get(0).getActivity_type() != singleMode ? 1 : 0);
                                showRebateType(rebateType);
                                // The amount depends on the type and the date, so it is queried
                                // again after every switch.
                                queryChargeMoney(mAccountEd.getText().toString().trim());

                            }
                            break;

                        case R.id.rb_rebate_charge2:
                            if (rebateTypes.size() > 1) {
                                // With [range, single], the second type is not range, so index 0
                                // is chosen. With [single, range], index 1 is chosen. This case
                                // needs at least two types.
                                RebateMessageResult.DataBean.RebateType rebateType = rebateTypes.get(rebateTypes.get(1).getActivity_type() != rangeMode ? 0 : 1);
                                showRebateType(rebateType);
                                queryChargeMoney(mAccountEd.getText().toString().trim());
                            }
                            break;

                    }

                }
            }
        });

        // Debounces account typing. Each real change clears accountValid, cancels the pending
        // lookup and posts a new one for 1500 ms later, so fast typing leads to a single lookup
        // after the last keystroke. Text that becomes blank schedules nothing.
        mAccountEd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                mRebateMoneyLayout.setVisibility(View.GONE);
                mTvPayMoney.setText("");
                payMoney = 0;
                lastAccount = s.toString();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Programmatic setText with the text already in the field ends here, so
                // accountValid stays set and no second lookup is started.
                if (s.toString().equals(lastAccount)) {
                    return;
                }

                accountValid = false;
                lastChangeTime = System.currentTimeMillis();

                if (queryAccountTask != null) {
                    handler.removeCallbacks(queryAccountTask);
                }
                if (!TextUtils.isEmpty(mAccountEd.getText().toString().trim())) {
                    handler.postDelayed(queryAccountTask, 1500);
                }



            }
        });

    }


    /**
     * Checks whether the typed account exists for this game. Code 0 passes the matches on to
     * handleAccountList; any other code marks the account as not existing. The type argument is
     * not sent with the request.
     */
    public void queryYxfAccount(String account, String type, final String gameId) {

        if (TextUtils.isEmpty(account)) {
            Toasty.warning(this, "账号不能为空").show();
        } else {

            RequestCenter.getYxfAccount(account, gameId, new DisposeDataListener() {
                @Override
                public void onSuccess(Object responseObj) {
                    handleSuccess((ChargeAccountResult) responseObj);

                }

                public void handleSuccess(ChargeAccountResult responseObj) {

                    if (responseObj.getCode() == 0) {
                        handleAccountList(responseObj.getData());

                    } else {
                        Log.e("xxx", "账号不存在");
                        showAccountNotExist();
                    }

                }

                @Override
                public void onFailure(Object reasonObj) {
                    Toasty.warning(CommitRebateActivity.this, "网络异常").show();
                }
            }, ChargeAccountResult.class);

        }


    }


    /**
     * One match marks the account valid and queries its recharge amount with the matched account
     * string. Several matches let the user pick one from a popup. An empty list is treated like an
     * unknown account.
     */
    private void handleAccountList(List<ChargeAccountResult.Account> data) {

        if (data.size() > 0) {
            if (data.size() == 1) {
                accountValid = true;
                queryChargeMoney(data.get(0).getAccount());

            } else {
                Log.e("xxx", "弹窗");
                showAccountPopup(data);

            }

        } else {
            Log.e("xxx", "账号不存在");
            showAccountNotExist();
        }


    }

    /**
     * Reuses the amount row to show the not-found text, with its label hidden, and keeps
     * submission blocked through accountValid.
     */
    private void showAccountNotExist() {
        accountValid = false;
        mRebateMoneyLayout.setVisibility(View.VISIBLE);
        mRebateMoneyTypeTv.setVisibility(View.GONE);
        mTvPayMoney.setText("该账号不存在");

    }

    /**
     * 弹出选择账号
     */
    public void showAccountPopup(final List<ChargeAccountResult.Account> rebate_list) {

        // Lists every matching account. Tapping one marks it valid, runs the charge query with
        // that account, which also writes it into the field, and closes the popup.
        popupView = LayoutInflater.from(this).inflate(R.layout.popup_charge_account, null);
        RecyclerView rcv = popupView.findViewById(R.id.rcv_account_popup);


        final ChargeAccountAdapter accountAdapter;
        accountAdapter = new ChargeAccountAdapter(this, R.layout.rcv_account_item, rebate_list);
        rcv.setAdapter(accountAdapter);
        rcv.setLayoutManager(new LinearLayoutManager(this));

        accountAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                accountValid = true;
                queryChargeMoney(accountAdapter.getData().get(position).getAccount());

                accountPopup.dismiss();
            }
        });

        // Passing true makes the popup focusable. It fills the width and is anchored at the bottom
        // of the window over the commit button.
        accountPopup = new PopupWindow(popupView, WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT, true);
        accountPopup.setAnimationStyle(R.style.Animation);
        accountPopup.setTouchable(true);
        accountPopup.setOutsideTouchable(false);
        accountPopup.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));

        accountPopup.showAtLocation(mCommitBtn, Gravity.BOTTOM, 0, 0);



    }

    /**
     * Fires after the typing pause. The length check uses the untrimmed text, which must be at
     * least 2 characters, while the lookup sends the trimmed text; for example, " a" passes the
     * check and "a" is looked up.
     */
    private Runnable queryAccountTask = new Runnable() {
        @Override
        public void run() {
            if (mAccountEd != null && mAccountEd.getText().toString().length() >= 2) {
                queryYxfAccount(mAccountEd.getText().toString().trim(), "6", gameId);
            }
        }
    };

}
