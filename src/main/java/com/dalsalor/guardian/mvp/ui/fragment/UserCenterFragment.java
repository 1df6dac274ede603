/*
 * Shows the user-center screen: the login name, an avatar with a VIP border and badge, the balance
 * and points, and a set of entries that open account, order, gift, share, service and points
 * screens. Setup builds the DI component and injects it into this fragment, which supplies
 * mPresenter. onCreateView binds the views. onResume calls refreshUserInfo, which asks the
 * presenter for service info and, when the user is logged in, for balance and VIP data; results
 * come back through the VipView callbacks such as showBalance, showVipInfo, showServiceInfo and
 * showAwards, which write to the bound views and to serviceInfo. The rechargeStatus preference,
 * read in initData, decides whether the recharge items and the share entry are visible. Each click
 * sends a report event and then routes the user, sending most logged-out users to LoginActivity;
 * the points screens sit in a separate plugin package that must be loaded before they can open.
 */
package com.dalsalor.guardian.mvp.ui.fragment;

import android.app.Dialog;
import android.content.ClipData;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.dalsalor.common.db.entity.UserDataBean;
import com.dalsalor.common.monitor.ReportManager;
import com.dalsalor.common.plugin.UpingPluginManager;
import com.dalsalor.common.utils.Constant;
import com.dalsalor.common.utils.LogUtils;
import com.dalsalor.common.utils.SpUtils;
import com.dalsalor.guardian.ANJBaseFragment;
import com.dalsalor.guardian.R;
import com.dalsalor.guardian.di.component.DaggerUserCenterComponent;
import com.dalsalor.guardian.di.module.UserCenterModule;
import com.dalsalor.guardian.app.GuardianApplication;
import com.dalsalor.guardian.app.utils.AppHelper;
import com.dalsalor.guardian.mvp.contract.VipContract;
import com.dalsalor.guardian.mvp.presenter.VipPresenter;
import com.dalsalor.guardian.mvp.model.entity.GetVipResult;
import com.dalsalor.guardian.mvp.model.entity.UserAwardResult;
import com.dalsalor.guardian.mvp.model.entity.UserServiceResult;
import com.dalsalor.guardian.mvp.ui.dialog.AwardDialog;
import com.dalsalor.guardian.mvp.ui.dialog.CopyDialog;
import com.dalsalor.guardian.mvp.ui.dialog.CustomerServiceHelper;
import com.dalsalor.guardian.mvp.ui.activity.AccountActivity;
import com.dalsalor.guardian.mvp.ui.activity.LoginActivity;
import com.dalsalor.guardian.mvp.ui.activity.MessageCenterActivity;
import com.dalsalor.guardian.mvp.ui.activity.MyCommentActivity;
import com.dalsalor.guardian.mvp.ui.activity.MyDownloadActivity;
import com.dalsalor.guardian.mvp.ui.activity.MyFriendsActivity;
import com.dalsalor.guardian.mvp.ui.activity.MyGameAccountActivity;
import com.dalsalor.guardian.mvp.ui.activity.MyGiftActivity;
import com.dalsalor.guardian.mvp.ui.activity.MyGradeActivity;
import com.dalsalor.guardian.mvp.ui.activity.MyShareActivity;
import com.dalsalor.guardian.mvp.ui.activity.OrderHistoryActivity;
import com.dalsalor.guardian.mvp.ui.activity.PtbPayActivity;
import com.dalsalor.guardian.mvp.ui.activity.RebateListActivity;
import com.dalsalor.guardian.mvp.ui.activity.SetPayPwdActivity;
import com.dalsalor.guardian.mvp.ui.activity.WebActivity;
import com.dalsalor.guardian.mvp.ui.activity.WithdrawalsActivity;
import com.dalsalor.guardian.mvp.ui.widget.IdentityImageView;
import com.jess.arms.base.BaseApplication;
import com.jess.arms.di.component.AppComponent;
import com.jess.arms.utils.Preconditions;
import com.jess.arms.widget.imageloader.glide.GlideImageConfig;
import com.zhy.autolayout.AutoLinearLayout;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;

// 用户信息界面
public class UserCenterFragment extends ANJBaseFragment<VipPresenter> implements View.OnTouchListener, VipContract.VipView {
    //用户图标，显示用户vip等级会在 图标加显示不同颜色的边框
    @BindView(R.id.user_icon_img)
    IdentityImageView mUserIconImg;
    //用户登录昵称或是注册手机号
    @BindView(R.id.user_username_tv)
    TextView mUserTvLoginTitle;
    /**
     * Balance text. The logged-out state writes "¥0.00"; showBalance writes the server value and
     * then "¥" plus the stored user balance.
     */
    @BindView(R.id.withdrawals_balance_tv)
    TextView mBalanceTv;
    /**
     * Filled from Constant.APPCOIN in initData only when that value is non-empty; otherwise it
     * keeps its layout text.
     */
    @BindView(R.id.tv_app_yue)
    TextView mTextViewYue;
    //充值历史记录lay
    @BindView(R.id.user_recharge_lay)
    AutoLinearLayout mRechargelayout;
    @BindView(R.id.user_show_grade_lay)
    RelativeLayout mGradeExchange;
    //返利记录
    @BindView(R.id.user_record_lay)
    AutoLinearLayout mRecordLayout;
    //兑换记录
    @BindView(R.id.user_exchange_lay)
    LinearLayout mExchangeLayout;

    @BindView(R.id.user_download_lay)
    RelativeLayout mDownloadlay;

    /**
     * Customer-service data from the last showServiceInfo call. It stays null until the first
     * result arrives, and while it is null the service click requests it again.
     */
    private UserServiceResult.DataBean serviceInfo;

    private boolean hasPendingRefresh = false;

    // 充值状态，"1" 显示充值相关项，"2"、"3" 隐藏
    private String rechargeStatus;
    // 客服电话
    private String servicePhone = "";
    // 客服QQ
    private String serviceQq = "";
    // 客服
    @BindView(R.id.user_service_lay)
    AutoLinearLayout mServicelayout;
    // 消息中心红点
    @BindView(R.id.message_point)
    View mMessagePoint;
    /**
     * 分享的lauout
     */
    @BindView(R.id.user_share_lay)
    AutoLinearLayout mShareLayout;
    // 消息中心
    @BindView(R.id.user_message_lay)
    RelativeLayout mMessagelayout;
    /**
     * Placeholder shown in place of mShareLayout; after onResume exactly one of the two is
     * visible.
     */
    @BindView(R.id.user_none_lay)
    AutoLinearLayout mNoneLayout;

    /**
     * 常见问题
     */
    @BindView(R.id.user_question_lay)
    AutoLinearLayout mQuestionLayout;
    /**
     * 我的账号
     */
    @BindView(R.id.user_account_lay)
    LinearLayout mUserAccountLay;
    /**
     * 我的评论
     */
    @BindView(R.id.user_comment_lay)
    LinearLayout mCommentLayout;
    /**
     * 我的礼包
     */
    @BindView(R.id.user_gift_lay)
    LinearLayout mGiftLayout;
    /**
     * 我的好友
     */
    @BindView(R.id.user_friends_lay)
    AutoLinearLayout mFriendsLayout;
    /**
     * Plain factory with no arguments; the fragment is given no bundle state.
     */
    public static UserCenterFragment newInstance() {
        return new UserCenterFragment();
    }

    /**
     * Set in onCreateView and released in onDestroyView, so it is only valid while the view
     * exists.
     */
    Unbinder unbinder;

    // 用户等级
    @BindView(R.id.user_grade_tv)
    TextView mGradeTv;

    /**
     * Returning true consumes every touch on the root view registered in initView, so taps on
     * empty areas never reach views beneath this fragment.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }

    /**
     * Builds the user-center component with this fragment as the view passed to UserCenterModule
     * and injects into it; this is what supplies mPresenter for every method below.
     */
    @Override
    public void setupFragmentComponent(AppComponent appComponent) {
        DaggerUserCenterComponent.builder()
                .appComponent(appComponent)
                .userCenterModule(new UserCenterModule(this))
                .build()
                .inject(this);
    }

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates without attaching (false) because the fragment framework attaches the returned
        // view itself.
        View inflate = inflater.inflate(R.layout.fragment_user, container, false);
        //拦截触摸事件，避免穿透到下层界面
        inflate.setOnTouchListener(this);
        return inflate;
    }

    /**
     * Only sets text and visibility from cached values; no request is made here.
     */
    @Override
    public void initData(Bundle savedInstanceState) {
        if (!TextUtils.isEmpty(Constant.APPCOIN)) {
            mTextViewYue.setText(Constant.APPCOIN);
        }
        // rechargeStatus is assigned only here, and onResume reuses the cached value, so a changed
        // preference takes effect only after initData runs again.
        rechargeStatus = SpUtils.getString(getActivity(), "rechargeStatus");
        LogUtils.getInstance();
        LogUtils.d(TAG,"rechargeStatus=="+rechargeStatus);
        // Values other than "1", "2" or "3" match no case and leave the recharge row, grade text
        // and badge as the layout defines them.
        if(!TextUtils.isEmpty(rechargeStatus)){
            if(rechargeStatus != null){
                switch (rechargeStatus){
                    case "1":
                        mRechargelayout.setVisibility(View.VISIBLE);
                        mGradeTv.setVisibility(View.VISIBLE);
                        // The small circle is the VIP badge image that updateVipIcon sets.
                        mUserIconImg.getSmallCircleImageView().setVisibility(View.VISIBLE);
                        break;
                    case "2":
                    case "3":
                        mRechargelayout.setVisibility(View.GONE);
                        mGradeTv.setVisibility(View.GONE);
                        mUserIconImg.getSmallCircleImageView().setVisibility(View.GONE);
                        break;
                }
            }
        }
    }
    /**
     * Service info is requested whether or not anyone is logged in, because the service click has
     * no login check. Logged in: four presenter requests follow, and their results reach the
     * screen through showBalance, showVipInfo and the other VipView callbacks, not through return
     * values. Logged out: points, title, balance, avatar, border and badge are reset to the VIP0
     * defaults, so a logout clears what the last session showed.
     */
    void refreshUserInfo() {
        // The channel id becomes a string by concatenation with an empty string.
        mPresenter.loadUserService(AppHelper.getChannelId() + "");
        if (GuardianApplication.isLoggedIn()) {
            //余额用这个去取
            mPresenter.refreshBalance();

            mPresenter.checkVipStatus();

            mPresenter.loadVipInfo();

            mPresenter.applyVip();
        } else {
            mUserGradeScroeTv.setText("0");
            mUserTvLoginTitle.setText("点击登录");
            mBalanceTv.setText("¥0.00");
            mUserIconImg.getBigCircleImageView().setImageResource(R.drawable.user_icon);
            mUserIconImg.setBorderColor(getResources().getColor(R.color.user_icon_bg_vip0));
            mUserIconImg.getSmallCircleImageView().setImageResource(R.drawable.ic_user_vip0);

        }

    }


    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so coming back from the login, payment or withdrawal screens
        // reloads the data.
        refreshUserInfo();
        // The share center needs all three conditions: rechargeStatus "1", a logged-in user and
        // subChannelId 0. Example: status "1", logged in, subChannelId 5 gives the placeholder
        // instead of the share row.
        if ("1".equals(rechargeStatus) && GuardianApplication.isLoggedIn() ) {
            if(Constant.subChannelId == 0){  // 母包下显示分享中心
                mShareLayout.setVisibility(View.VISIBLE);
                mNoneLayout.setVisibility(View.GONE);
            }else {
                mShareLayout.setVisibility(View.GONE);
                mNoneLayout.setVisibility(View.VISIBLE);
            }
        } else {
            mShareLayout.setVisibility(View.GONE);
            mNoneLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A hide/show toggle does not call onResume, so awards are fetched here when hidden turns
     * false, and only for a logged-in user.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            LogUtils.d(TAG,"onHiddenChanged==");
            try {
                if (GuardianApplication.isLoggedIn()) {
                    mPresenter.loadUserAward();
                }
            } catch (Exception e){

            }
        }
    }


    @Override
    public void showMessage(@NonNull String message) {
        // Rejects a null message before showing it; the toast uses the application context rather
        // than the activity.
        Preconditions.checkNotNull(message);
        Toasty.info(getActivity().getApplicationContext(),message).show();
    }

    @Override
    public void launchActivity(@NonNull Intent intent) {
        // Rejects a null intent and starts it through the host activity. The plugin branches and
        // the logged-out friends branch start activities directly instead.
        Preconditions.checkNotNull(intent);
        getActivity().startActivity(intent);
    }

    @Override
    public void killMyself() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The super call creates the view. Binding must come after it because ButterKnife looks up
        // the @BindView ids in that view.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding sets the bound fields back to null, which is why getLoginResult checks its
        // views for null.
        unbinder.unbind();
    }

    @OnClick({R.id.user_icon_img, R.id.user_username_tv, R.id.user_grade_lay, R.id.user_message_lay, R.id.rl_desc,
            R.id.tv_go_integral, R.id.user_download_lay,
            R.id.user_grade_tv, R.id.user_recharge_lay, R.id.user_record_lay, R.id.user_exchange_lay,
            R.id.withdrawals_btn, R.id.user_withdrawals_tv, R.id.user_comment_lay, R.id.user_friends_lay,
            R.id.user_gift_lay, R.id.user_account_lay, R.id.user_question_lay, R.id.user_share_lay, R.id.user_service_lay
    })
    public void onViewClicked(View view) {
        // Each case sends a report event first and then routes the user. The download, question,
        // points task, points shop and service entries open without a login check; most other
        // entries send logged-out users to LoginActivity.
        switch (view.getId()) {
            //充值点击事件
            case R.id.withdrawals_btn: {
                ReportManager.sendAppEvent(reportEvent.setHasFrom("acccenter", "clkcharge", "21"));
                if (!GuardianApplication.isLoggedIn()) {
                    //未登录时先进行登录操作
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    // The "operate" extra goes to the login screen with the value to_ptb;
                    // LoginActivity decides what that value does.
                    intent.putExtra("operate", "to_ptb");
                    launchActivity(intent);
                } else {
                    launchActivity(new Intent(getActivity(), PtbPayActivity.class));
                }
            }
            break;
            case R.id.user_withdrawals_tv: {
                //点击了余额兑换现金
                ReportManager.sendAppEvent(reportEvent.setHasFrom("acccenter", "clkcash", "21"));
                if (!GuardianApplication.isLoggedIn()) {
                    // 跳转登录界面进行登录操作
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    intent.putExtra("operate", "to_account_money");
                    launchActivity(intent);
                } else {
                    // If the stored user info is null, nothing opens even though the user counts
                    // as logged in.
                    UserDataBean userDataBean = GuardianApplication.getUserInfo();
                    if (userDataBean != null) {
                        // 未设置支付密码时先转向设置支付密码页
                        if ("1".equals(userDataBean.getPaypwd())) {
                            // Paypwd "1" opens withdrawal. Any other value, including null, shows
                            // a toast and opens SetPayPwdActivity with the is_setpaypwd operate
                            // extra.
                            Intent intent = new Intent(getActivity(), WithdrawalsActivity.class);
                            launchActivity(intent);
                        } else {
                            Toasty.info(getActivity(),"请先设置安全密码").show();
                            Intent intent = new Intent(getActivity(), SetPayPwdActivity.class);
                            intent.putExtra("operate", "is_setpaypwd");
                            launchActivity(intent);
                        }
                    }
                }
            }
            break;
            case R.id.user_icon_img:
            case R.id.user_username_tv:
                //断是否登录，如果登录了，就进入详情设置，否则，就进入登录界面
                ReportManager.sendAppEvent("acccenter", "clklogo", "21", "");
                if (!GuardianApplication.isLoggedIn()) {
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    launchActivity(intent);
                } else {
                    launchActivity(new Intent(getActivity(), AccountActivity.class));
                }
                break;
            case R.id.user_grade_tv:
                //等级详情
                ReportManager.onEvent(getActivity(), 26);
                if (GuardianApplication.isLoggedIn()) {
                    Intent intent = new Intent(getActivity(), MyGradeActivity.class);
                    launchActivity(intent);
                } else {
                    launchActivity(new Intent(getActivity(), LoginActivity.class));
                }
                break;
            case R.id.user_message_lay:
                    ReportManager.sendAppEvent(reportEvent.setHasFrom("acccenter", "clkmassage", "21"));
                    if (GuardianApplication.isLoggedIn()) {
                        Intent intent = new Intent(getActivity(), MessageCenterActivity.class);
                        launchActivity(intent);
                    } else {
                        Intent intent = new Intent(getActivity(), LoginActivity.class);
                        launchActivity(intent);

                    }
                    break;
            case R.id.rl_desc:
                //积分明细
                ReportManager.sendAppEvent(reportEvent.setHasFrom("acccenter", "clkpointslist", "21"));
                if (!GuardianApplication.isLoggedIn()) {
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    launchActivity(intent);
                } else {
                    // Integration screens live in the "com.dalsalor.integration" plugin and are
                    // started by class name. If the plugin is not loaded yet, the user sees a
                    // retry toast and loading starts. The break leaves the switch so the user must
                    // tap again once loading finishes.
                    if (!UpingPluginManager.getInstance(AppHelper.getApplication()).isPluginLoad(
                            "com.dalsalor.integration")) {
                        Toasty.warning(getActivity(),"正在加载，请重试").show();
                        UpingPluginManager.getInstance(AppHelper.getApplication()).loadPlugin("com.dalsalor.integration");
                        break;
                    }
                    // The target is named only by package and class name, and it is started with
                    // the fragment's own startActivity rather than launchActivity.
                    Intent intent = new Intent();
                    intent.setClassName("com.dalsalor.integration",
                            "com.dalsalor.integration.mvp.ui.activity.MyGradeRecordActivity");
                    startActivity(intent);
                }
                break;
            case R.id.tv_go_integral: {
                ReportManager.sendAppEvent(reportEvent.setHasFrom("acccenter", "clkpointstask", "21"));
                // Same plugin gate as the points detail case, but with no login check. This one
                // also passes Constant.subChannelId as the subChannelId extra.
                if (!UpingPluginManager.getInstance(AppHelper.getApplication()).isPluginLoad("com.dalsalor.integration")) {
                    Toasty.warning(getActivity(),"正在加载，请重试").show();
                    UpingPluginManager.getInstance(AppHelper.getApplication()).loadPlugin("com.dalsalor.integration");
                    break;
                }
                Intent intent = new Intent();
                intent.putExtra("subChannelId",Constant.subChannelId);
                intent.setClassName("com.dalsalor.integration",
                        "com.dalsalor.integration.mvp.ui.activity.GradeTaskActivity");
                startActivity(intent);
            }
            break;
            case R.id.user_download_lay: {
                ReportManager.sendAppEvent(reportEvent.setHasFrom("acccenter", "clkdownload", "21"));
                Intent intent = new Intent(getActivity(), MyDownloadActivity.class);
                launchActivity(intent);
            }
            break;
            // Points shop: plugin gate only, no login check. When the plugin is not yet loaded,
            // the user must tap again after loading.
            case R.id.user_grade_lay: {
                ReportManager.sendAppEvent(reportEvent.setHasFrom("acccenter", "clkpointsshop", "21"));
                if (!UpingPluginManager.getInstance(getActivity()).isPluginLoad(
                        "com.dalsalor.integration")) {
                    Toasty.warning(getActivity(),"正在加载，请重试").show();
                    UpingPluginManager.getInstance(AppHelper.getApplication()).loadPlugin("com.dalsalor.integration");
                    break;
                }
                Intent integralShopintent = new Intent();
                integralShopintent.setClassName("com.dalsalor.integration",
                        "com.dalsalor.integration.mvp.ui.activity.IntegralShopActivity");
                startActivity(integralShopintent);
            }
            break;
            case R.id.user_recharge_lay: {
                // 充值记录按钮点击
                ReportManager.sendAppEvent(reportEvent.setHasFrom("acccenter", "clkchrgrecoed", "21"));
                // Recharge history requires login; a logged-out user lands on the login screen
                // without an operate extra.
                if (GuardianApplication.isLoggedIn()) {
                    Intent intent = new Intent(getActivity(), OrderHistoryActivity.class);
                    launchActivity(intent);
                } else {
                    launchActivity(new Intent(getActivity(), LoginActivity.class));
                }

            }
            break;
            case R.id.user_record_lay: // 返利记录按钮出线，如果当前有登录，就进入记录界面，否则就进入登录界面
                ReportManager.sendAppEvent(reportEvent.setHasFrom("acccenter", "clkwlfrecord", "21"));
                if (GuardianApplication.isLoggedIn()) {
                    Intent intent = new Intent(getActivity(), RebateListActivity.class);
                    launchActivity(intent);
                } else {
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    launchActivity(intent);
                }
                break;
            case R.id.user_exchange_lay:
                //点击了兑换记录点击事件
                ReportManager.sendAppEvent(reportEvent.setHasFrom("acccenter", "clkexchgrecord", "21"));
                //判断当前是否有登录，如果登录了，就进入兑换记录界面
                if (!GuardianApplication.isLoggedIn()) {
                    Intent exchangeIntent = new Intent(getActivity(), LoginActivity.class);
                    launchActivity(exchangeIntent);
                } else {
                    // Exchange records need both a login and the loaded plugin; the plugin check
                    // runs only after the login check passes.
                    if (!UpingPluginManager.getInstance(AppHelper.getApplication()).isPluginLoad(
                            "com.dalsalor.integration")) {
                        Toasty.warning(getActivity(),"正在加载，请重试").show();
                        UpingPluginManager.getInstance(AppHelper.getApplication()).loadPlugin("com.dalsalor.integration");
                        break;
                    }
                    Intent integralShopintent = new Intent();
                    integralShopintent.setClassName("com.dalsalor.integration",
                            "com.dalsalor.integration.mvp.ui.activity.ExchangeRecordActivity");
                    startActivity(integralShopintent);
                }
                break;

            case R.id.user_comment_lay:
                //点击了我的评论点击事件
                ReportManager.sendAppEvent(reportEvent.setHasFrom("acccenter", "clkmycomments", "21"));
                if (!GuardianApplication.isLoggedIn()) {
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    launchActivity(intent);
                } else {
                    Intent intent = new Intent(getActivity(), MyCommentActivity.class);
                    launchActivity(intent);
                }
                break;
            case R.id.user_friends_lay:
                //点击了用户好友列表点击事件
                ReportManager.sendAppEvent(reportEvent.setHasFrom("acccenter", "clkmycircle", "21"));
                if (!GuardianApplication.isLoggedIn()) {
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    getActivity().startActivity(intent);
                } else {
                    Intent intent = new Intent(getActivity(), MyFriendsActivity.class);
                    launchActivity(intent);
                }
                break;
            case R.id.user_gift_lay:
                //点击了我的礼包点击事件
                ReportManager.sendAppEvent(reportEvent.setHasFrom("acccenter", "clkmygift", "21"));
                if (!GuardianApplication.isLoggedIn()) {
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    launchActivity(intent);
                } else {
                    Intent intent = new Intent(getActivity(), MyGiftActivity.class);
                    launchActivity(intent);
                }
                break;
            case R.id.user_account_lay:
                //点击了我的账号点击事件
                ReportManager.sendAppEvent(reportEvent.setHasFrom("acccenter", "clkmyacc", "21"));
                if (!GuardianApplication.isLoggedIn()) {
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    launchActivity(intent);
                } else {
                    Intent intent = new Intent(getActivity(), MyGameAccountActivity.class);
                    launchActivity(intent);
                }
                break;
            case R.id.user_question_lay: {
                ReportManager.sendAppEvent(reportEvent.setHasFrom("acccenter", "clkQA", "21"));
                Intent intent = new Intent(getActivity(), WebActivity.class);
                // The question page opens in WebActivity through the "url" extra and needs no
                // login.
                intent.putExtra("url", "http://hybrid.example/#/question");
                launchActivity(intent);
            }
            break;
            case R.id.user_share_lay:
                //点击了分享中心点击事件
                ReportManager.sendAppEvent(reportEvent.setHasFrom("acccenter", "clkbenifit", "21"));
                if (GuardianApplication.isLoggedIn()) {
                    // A logged-in user with a non-zero subChannelId gets no action here; onResume
                    // hides this row in that case.
                    if(Constant.subChannelId == 0){  // 母包下显示分享中心
                        Intent intent = new Intent(getActivity(), MyShareActivity.class);
                        launchActivity(intent);
                    }
                } else {
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    launchActivity(intent);
                }
                break;
            // 客服
            case R.id.user_service_lay:
                // 没有客服数据时重新请求
                ReportManager.sendAppEvent(reportEvent.setHasFrom("acccenter", "clkcntus", "21"));

                // When serviceInfo is still null, a new request goes out and a failure toast
                // shows; the dialog appears only on a later tap, after showServiceInfo has stored
                // the result.
                if (serviceInfo != null) {
                    CustomerServiceHelper.getInstance().showCustomerService(getActivity(), serviceInfo);
                } else {
                    mPresenter.loadUserService(AppHelper.getChannelId() + "");
                    Toast.makeText(getContext().getApplicationContext(), "获取数据失败", Toast.LENGTH_SHORT).show();
                }
                break;

            default: {

            }
            break;

        }

    }

    //客服回调
    @Override
    public void showServiceInfo(UserServiceResult.DataBean dataBean) {
        // Keeps the whole record for the service dialog and copies the phone and QQ values as
        // strings.
        serviceInfo = dataBean;
        servicePhone = dataBean.getPhone().toString();
        serviceQq = dataBean.getQq().toString();
    }


    @Override
    public void showBalance(String balance) {
        // The argument is shown first, but when user info exists the text is replaced by "¥" plus
        // the stored balance, so the stored value wins. Example: argument "8.00" and a stored
        // balance of 10.00 end as "¥10.00".
        mBalanceTv.setText(balance + "");
        UserDataBean userDataBean = GuardianApplication.getUserInfo();
        if (userDataBean != null) {
            // An empty nickname falls back to the phone number as the title.
            if (TextUtils.isEmpty(userDataBean.getNickname())) {
                mUserTvLoginTitle.setText(userDataBean.getPhone());
            } else {
                mUserTvLoginTitle.setText(userDataBean.getNickname());
            }
            mBalanceTv.setText("¥" + userDataBean.getBalance());
            // The avatar loads only when an icon URL exists. The placeholder and the error image
            // are both the default icon, so a failed load looks like the logged-out avatar.
            if (!TextUtils.isEmpty(userDataBean.getIcon())) {
                ((BaseApplication) getActivity().getApplicationContext()).getAppComponent().imageLoader().loadImage(
                        getActivity(),
                        GlideImageConfig.builder()
                                .url(userDataBean.getIcon())
                                .placeholder(R.drawable.user_icon)
                                .errorPic(R.drawable.user_icon)
                                .cacheStrategy(3)
                                .imageView(mUserIconImg.getBigCircleImageView())
                                .build()
                );
            }
            // An empty VIP name counts as VIP0, which resets the badge and border.
            String vipName = TextUtils.isEmpty(userDataBean.getVip_name()) ? "VIP0" : userDataBean.getVip_name();
            updateVipIcon(vipName);
        }
    }

    @Override
    public void showError(String msg) {
        Toasty.error(getActivity().getApplicationContext(),msg).show();
    }

    @Override
    public void showMessagePoint(boolean flag) {
        // The red dot on the message entry follows the presenter's flag directly.
        if (flag) {
            mMessagePoint.setVisibility(View.VISIBLE);
        } else {
            mMessagePoint.setVisibility(View.GONE);
        }
    }


    @Override
    public void showVipInfo(GetVipResult.DataBean dataBean) {
        // A null result leaves the current badge and border unchanged.
        if (dataBean != null) {
            String vipName = TextUtils.isEmpty(dataBean.getVip_name()) ? "VIP0" : dataBean.getVip_name();
            updateVipIcon(vipName);
        }
    }

    /**
     * Event-bus subscriber for the "login_result_data" tag, run on the main thread. It may arrive
     * after onDestroyView has nulled the views, so the writes are guarded. It shows the phone, not
     * the nickname; a later showBalance swaps in the nickname when one exists.
     */
    @Subscriber(mode = ThreadMode.MAIN, tag = "login_result_data")
    private void getLoginResult(UserDataBean loginResult) {
        LogUtils.getInstance();
        LogUtils.d("Phone:", loginResult.getPhone());
        String userPhone = TextUtils.isEmpty(loginResult.getPhone()) ? "" : loginResult.getPhone();
        String userId = TextUtils.isEmpty(loginResult.getId()) ? "" : loginResult.getId();
        if (mUserTvLoginTitle != null && mBalanceTv != null) {
            mUserTvLoginTitle.setText(userPhone);
            mBalanceTv.setText("¥" + loginResult.getBalance());
        }

    }

    private void updateVipIcon(String vipLevel) {
        // Maps "VIP0" to "VIP6" to a badge drawable and border color. Any other name matches no
        // case and keeps the previous badge and border. Example: "VIP3" gives ic_user_vip3 with
        // user_icon_bg_vip3.
        switch (vipLevel) {
            case "VIP0":
                mUserIconImg.getSmallCircleImageView().setImageResource(R.drawable.ic_user_vip0);
                mUserIconImg.setBorderColor(getResources().getColor(R.color.user_icon_bg_vip0));
                break;
            case "VIP1":
                mUserIconImg.getSmallCircleImageView().setImageResource(R.drawable.ic_user_vip1);
                mUserIconImg.setBorderColor(getResources().getColor(R.color.user_icon_bg_vip1));
                break;
            case "VIP2":
                mUserIconImg.getSmallCircleImageView().setImageResource(R.drawable.ic_user_vip2);
                mUserIconImg.setBorderColor(getResources().getColor(R.color.user_icon_bg_vip2));
                break;
            case "VIP3":
                mUserIconImg.getSmallCircleImageView().setImageResource(R.drawable.ic_user_vip3);
                mUserIconImg.setBorderColor(getResources().getColor(R.color.user_icon_bg_vip3));
                break;
            case "VIP4":
                mUserIconImg.getSmallCircleImageView().setImageResource(R.drawable.ic_user_vip4);
                mUserIconImg.setBorderColor(getResources().getColor(R.color.user_icon_bg_vip4));
                break;
            case "VIP5":
                mUserIconImg.getSmallCircleImageView().setImageResource(R.drawable.ic_user_vip5);
                mUserIconImg.setBorderColor(getResources().getColor(R.color.user_icon_bg_vip5));
                break;
            case "VIP6":
                mUserIconImg.getSmallCircleImageView().setImageResource(R.drawable.ic_user_vip6);
                mUserIconImg.setBorderColor(getResources().getColor(R.color.user_icon_bg_vip6));
                break;
        }
    }


    @Override
    public void showAwards(List<UserAwardResult.DataBean> awards) {
        // Every award opens its own dialog, so three awards give three stacked dialogs; a null or
        // empty list shows none. Type 9 gets the copy dialog, and every other type gets the award
        // dialog with its share message.
        if (awards != null && awards.size() > 0) {
            for (UserAwardResult.DataBean dataBean : awards) {
                if (dataBean.getType() == 9) {//类型 9 显示可复制内容的弹框
                    showCopyDialog(dataBean.getMoney(), dataBean.getClues());
                } else {
                    showAwardDialog(dataBean.getMoney(), dataBean.getClues(), dataBean.getShare_message());
                }
            }
        }
    }

    @BindView(R.id.tv_grade_total)
    TextView mUserGradeScroeTv;   //积分总数

    @Override
    public void showGradeScore(String amount) {
        // A null amount or an unbound view leaves the previous score in place.
        if (amount != null) {
            if (mUserGradeScroeTv != null) {
                mUserGradeScroeTv.setText(amount);
            }
        }
    }

    private void showAwardDialog(String money, String content, final String shareMessage) {
        // On confirm, sends submitVipRequest with the award's share message, an empty photo list
        // and "0" among its arguments; a cancel sends nothing.
        final AwardDialog dialog = new AwardDialog(getActivity(), R.style.dialog_custom, money, content, shareMessage, new AwardDialog.ConfirmDialogListener() {
            @Override
            public void onClick(Dialog dialog, boolean confirm) {

                if (confirm) {
                    ArrayList<String> photoPath = new ArrayList<String>();
                    mPresenter.submitVipRequest("", "", shareMessage, photoPath, "0", "");
                }
            }
        });
        dialog.show();
        // The listener is set after show. The first back press (repeat count 0) dismisses the
        // dialog and returns false, so default handling still runs. Every other key event returns
        // true, is consumed, and never reaches the dialog.
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
                boolean ret = true;
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                    dialog.dismiss();
                    ret = false;
                }
                return ret;
            }
        });
    }

    private void showCopyDialog(final String money, String content) {
        // Confirm copies the money value, not the content text, to the clipboard and then shows a
        // toast. The copy dialog reuses AwardDialog's listener type.
        final CopyDialog dialog = new CopyDialog(getActivity(), R.style.dialog_custom, money, content, new AwardDialog.ConfirmDialogListener() {
            @Override
            public void onClick(Dialog dialog, boolean confirm) {

                if (confirm) {
                    // Both branches put the money value on the system clipboard as plain text; the
                    // android.content branch wraps it in a ClipData with no label.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                        android.text.ClipboardManager copy = (android.text.ClipboardManager) getActivity().getApplicationContext().getSystemService(getActivity().getApplicationContext().CLIPBOARD_SERVICE);//获取系统剪切板
                        copy.setText(money);//方法参数为你所要复制的文字
                    } else {
                        android.content.ClipboardManager copy = (android.content.ClipboardManager) getActivity().getApplicationContext().getSystemService(getActivity().getApplicationContext().CLIPBOARD_SERVICE);//获取系统剪切板
                        ClipData clip = ClipData.newPlainText(null, money);
                        copy.setPrimaryClip(clip);
                    }

                    Toast.makeText(getActivity().getApplicationContext(), "已复制到粘贴板", Toast.LENGTH_SHORT).show();
                }
            }
        });
        dialog.show();
        // Same back-key handling as in showAwardDialog: the first back press dismisses the dialog,
        // and other keys are consumed.
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
                boolean ret = true;
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                    dialog.dismiss();
                    ret = false;
                }
                return ret;
            }
        });
    }

}
