/*
 * Shows the signed-in user's paged order history as a pull-to-refresh list with a load-more footer
 * and a collapsible header that explains order states. initData asks for customer-service data and
 * then, only when a user is logged in, asks the presenter for page 1 and sets up the adapter. The
 * presenter answers through showOrderList, showOrderListEnd and stopRefreshing, which share
 * pageNumber and the orders list. Row buttons open a review screen, copy the order id, open help,
 * reopen a payment screen in a plugin package, or show customer service. A handler turns a
 * successful pay result into a refresh.
 */
package com.dalsalor.guardian.mvp.ui.activity;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.ClipboardManager;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.dalsalor.common.db.dao.PlatformDao;
import com.dalsalor.common.db.entity.Platform;
import com.dalsalor.common.db.manager.PlatformManager;
import com.dalsalor.common.monitor.ReportManager;
import com.dalsalor.common.plugin.UpingPluginManager;
import com.dalsalor.common.utils.LogUtils;
import com.dalsalor.common.utils.StatusBarCompat;
import com.dalsalor.guardian.BaseActivity;
import com.dalsalor.guardian.R;
import com.dalsalor.guardian.di.component.DaggerOrderHistoryComponent;
import com.dalsalor.guardian.di.module.OrderHistoryModule;
import com.dalsalor.guardian.app.GuardianApplication;
import com.dalsalor.guardian.app.utils.AppHelper;
import com.dalsalor.guardian.mvp.contract.OrderHistoryContract;
import com.dalsalor.guardian.mvp.presenter.OrderHistoryPresenter;
import com.dalsalor.guardian.mvp.model.entity.OrderHistoryResult;
import com.dalsalor.guardian.mvp.model.entity.PayResult;
import com.dalsalor.guardian.mvp.model.entity.UserServiceResult;
import com.dalsalor.guardian.mvp.ui.adapter.OrderHistoryAdapter;
import com.dalsalor.guardian.mvp.ui.dialog.CustomerServiceHelper;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jess.arms.di.component.AppComponent;
import com.jess.arms.utils.Preconditions;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 订单记录页面
 */
public class OrderHistoryActivity extends BaseActivity<OrderHistoryPresenter>
        implements OrderHistoryContract.ContractView, SwipeRefreshLayout.OnRefreshListener {

    @BindView(R.id.top_back_btn)
    ImageView mBackImg;
    @BindView(R.id.top_title_tv)
    TextView mTitleTv;
    @BindView(R.id.swipeLayout)
    SwipeRefreshLayout mRefrshLayout;
    @BindView(R.id.rcv_game_list)
    RecyclerView mRecyclerView;

    /**
     * Page to request next. onRefresh resets it to 1, and each load-more raises it by one before
     * the request, so after two load-mores it is 3.
     */
    private int pageNumber = 1;//加载的页码

    private String userId;
    private String userPhone;
    private OrderHistoryAdapter adapter;
    /**
     * Filled later by showServiceData and null until then. The customer-service button checks for
     * this null.
     */
    private UserServiceResult.DataBean serviceData;
    /**
     * Queried only by the continue-recharge branch, to look up platforms other than 100 and 200 in
     * the local table.
     */
    PlatformManager platformManager = new PlatformManager();

    /**
     * Local copy of the loaded rows. It is cleared on refresh and appended to after each page, and
     * its size decides in showOrderListEnd whether the list counts as empty.
     */
    List<OrderHistoryResult.DataBeanX.DataBean> orders = new ArrayList<>();
    /**
     * Runs on the looper of the thread that created it and expects msg.obj to be a map of strings.
     * The cast is unchecked, so any other object fails with ClassCastException when PayResult
     * reads it.
     */
    @SuppressLint("HandlerLeak")
    private Handler payHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            PayResult payResult = new PayResult((Map<String, String>) msg.obj);
            payResult.getResult();
            String resultStatus = payResult.getResultStatus();
            // 判断resultStatus 为"9000"则代表支付成功
            if (TextUtils.equals(resultStatus, "9000")) {
                // A successful payment reloads from page 1 so the new order state appears in the
                // list.
                onRefresh();
                Toast.makeText(getApplicationContext(), "支付成功", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(getApplicationContext(), "支付失败", Toast.LENGTH_SHORT).show();
            }
        }
    };

    @Override
    public void setupActivityComponent(@NonNull AppComponent appComponent) {
        // Injects this activity through the generated component, passing the activity to the
        // module as the contract view.
        DaggerOrderHistoryComponent.builder().appComponent(appComponent).orderHistoryModule(new OrderHistoryModule(this)).build().inject(this);
    }

    @Override
    public int getLayoutId(@Nullable Bundle savedInstanceState) {
        return R.layout.activity_order_history;
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        StatusBarCompat.compat(this);

        mTitleTv.setText("订单记录");


        // Customer-service data is requested before the login check, so it is fetched even when no
        // user is signed in. The answer arrives later through showServiceData.
        mPresenter.requestUserService(AppHelper.getChannelId()+"");

        // When no user is logged in the method returns here, so the header, the adapter and every
        // list listener below are never set up.
        if (!GuardianApplication.isLoggedIn()) {//判断用户是否存在
            Toasty.error(getApplicationContext(), "获取用户信息失败!").show();
            return;
        } else {
            //获取用户信息
            userId = GuardianApplication.getUserInfo().getId();
            userPhone = GuardianApplication.getUserInfo().getPhone();
            // First page load. Passing true marks it as a refresh rather than an append.
            loadOrders(true);
            mRefrshLayout.setOnRefreshListener(this);
        }
        // Inflated with no parent, so it has no container to attach to yet. It is added above the
        // rows only after the adapter exists.
        View view = LayoutInflater.from(this).inflate(R.layout.activity_history_header, null);
        final ImageView quitImg = view.findViewById(R.id.iv_quit);
        final LinearLayout chargeBtn = view.findViewById(R.id.btn_show_charge);
        final TextView chargeText = view.findViewById(R.id.tv_charge_text);
        TextView desc_suc = view.findViewById(R.id.tv_desc_suc);
        // The span range 0 to 6 covers the label and its padding. A leading space, four characters
        // and a trailing space make six, so the colored badge stops before the explanation text.
        SpannableStringBuilder builder = new SpannableStringBuilder(" 充值成功  登录游戏，进入游戏商城进行充值，选择平台代币进行支付，平台代币包括代金券，红包，饭团等。");
        BackgroundColorSpan colorSpan = new BackgroundColorSpan(Color.argb(255, 18, 139, 3));
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.argb(255, 255, 255, 255));
        // EXCLUSIVE_EXCLUSIVE keeps the background from spreading to text inserted at either edge.
        // The white foreground's INCLUSIVE end would also color text inserted at offset 6.
        builder.setSpan(colorSpan, 0, 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(foregroundColorSpan, 0, 6, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        desc_suc.setText(builder);

        TextView desc_paying = view.findViewById(R.id.tv_desc_paying);
        // Same badge pattern in amber. This label has three characters with one leading and two
        // trailing spaces, which still makes six.
        SpannableStringBuilder builder_paying = new SpannableStringBuilder(" 充值中   耐心等待15到30分钟，如仍未成功请联系客服处理。");
        BackgroundColorSpan colorSpan_paying = new BackgroundColorSpan(Color.argb(255, 253, 173, 10));
        ForegroundColorSpan foregroundColorSpan_paying = new ForegroundColorSpan(Color.argb(255, 255, 255, 255));
        builder_paying.setSpan(colorSpan_paying, 0, 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder_paying.setSpan(foregroundColorSpan_paying, 0, 6, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        desc_paying.setText(builder_paying);

        TextView desc_fail = view.findViewById(R.id.tv_desc_fail);
        // Same badge pattern in red: a leading space, four characters and one trailing space make
        // six.
        SpannableStringBuilder builder_fail = new SpannableStringBuilder(" 充值失败  已退款到您的个人中心的余额中，请联系客服或再次充值。");
        BackgroundColorSpan colorSpan_fail = new BackgroundColorSpan(Color.argb(255, 251, 21, 50));
        ForegroundColorSpan foregroundColorSpan_fail = new ForegroundColorSpan(Color.argb(255, 255, 255, 255));
        builder_fail.setSpan(colorSpan_fail, 0, 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder_fail.setSpan(foregroundColorSpan_fail, 0, 6, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        desc_fail.setText(builder_fail);

        // Collapses the header by hiding the charge button and close icon and showing the short
        // text link. chargeText's listener does the reverse, so the two listeners toggle between
        // these states.
        quitImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (chargeBtn.getVisibility() == View.VISIBLE) {
                    chargeBtn.setVisibility(View.GONE);
                }
                // INVISIBLE rather than GONE keeps the icon's space in the layout.
                quitImg.setVisibility(View.INVISIBLE);
                if (chargeText.getVisibility() != View.VISIBLE) {
                    chargeText.setVisibility(View.VISIBLE);
                }
            }
        });
        chargeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the in-app web page about recharging, passing its address in the url
                // extra.
                Intent intentqd = new Intent(OrderHistoryActivity.this, WebActivity.class);
                intentqd.putExtra("url", "https://app.example/index/Appcharge/rechargedescription");
                OrderHistoryActivity.this.startActivity(intentqd);
            }
        });
        chargeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (quitImg.getVisibility() != View.VISIBLE) {
                    quitImg.setVisibility(View.VISIBLE);
                }
                if (chargeBtn.getVisibility() != View.VISIBLE) {
                    chargeBtn.setVisibility(View.VISIBLE);
                }
                chargeText.setVisibility(View.GONE);
            }
        });

        //初始化列表适配器
        adapter = new OrderHistoryAdapter(this, R.layout.rcv_user_order_item, orders, 0, userPhone);
        //设置列表和适配器
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(adapter);
        // Binding gives the adapter its RecyclerView. Setting the empty view by layout id and
        // setting up load-more depend on that binding.
        adapter.bindToRecyclerView(mRecyclerView);
        adapter.addHeaderView(view);
        //监听加载更多
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The page number is raised before the request, and loadOrders reads the new
                // value.
                pageNumber += 1;
                loadOrders(false);
                LogUtils.getInstance().i("", "page==" + pageNumber);
            }
        }, mRecyclerView);
        //设置空布局
        adapter.setEmptyView(R.layout.rcv_empty_view);

        // Each branch reads the clicked row by position from the adapter's data, except the copy
        // branch, which reads the orders list.
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(final BaseQuickAdapter adapter, View view, final int position) {


                switch (view.getId()) {
                    case R.id.recharge_comment_tv://点击评价游戏
                        Intent commetntGame = new Intent(OrderHistoryActivity.this, CommentActivity.class);
                        // The game name, the game id, a status of 2 and the platform id are passed
                        // to the review screen.
                        commetntGame.putExtra("gameName", OrderHistoryActivity.this.adapter.getData().get(position).getPfgamename());//获取游戏名字
                        commetntGame.putExtra("gameId", OrderHistoryActivity.this.adapter.getData().get(position).getPfgameid());//获取游戏id
                        commetntGame.putExtra("status", "2");
                        commetntGame.putExtra("platformId", OrderHistoryActivity.this.adapter.getData().get(position).getPlatform());
                        OrderHistoryActivity.this.launchActivity(commetntGame);

                        break;
                    case R.id.recharge_order_tv://点击复制订单号
                        // On HONEYCOMB and newer the text ClipboardManager branch runs. Only older
                        // versions use ClipData.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                            ClipboardManager c = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                            // The order id is converted to a string and trimmed of surrounding
                            // whitespace before it is copied.
                            c.setText(orders.get(position).getOrderid().toString().trim());
                        } else {
                            android.content.ClipboardManager c = (android.content.ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                            c.setPrimaryClip(ClipData.newPlainText(null, orders.get(position).getOrderid().toString().trim()));
                        }
                        Toast.makeText(getApplicationContext(), "已复制到粘贴板", Toast.LENGTH_SHORT).show();
                        break;
                    case R.id.recharge_help_layout://点击帮助
                        Intent orderHelp = new Intent(OrderHistoryActivity.this, OrderHelpActivity.class);
                        orderHelp.putExtra("platformId", OrderHistoryActivity.this.adapter.getData().get(position).getPlatform());
                        OrderHistoryActivity.this.startActivity(orderHelp);
                        break;

                    case R.id.recharge_continue_tv://点击继续充值
                        // The pay screens live in a separately loaded plugin package. If it is not
                        // loaded yet, loading starts and this tap is dropped, so the user must tap
                        // again once the plugin is ready.
                        UpingPluginManager manager = UpingPluginManager.getInstance(OrderHistoryActivity.this);
                        if (!manager.isPluginLoad("com.dalsalor.pay")) {
                            Toasty.info(OrderHistoryActivity.this, "正在加载，请重试").show();
                            manager.loadPlugin("com.dalsalor.pay");
                            return;
                        }
                        Intent intent = new Intent();
                        // chargeFrom 8 and the "8" given to putSourcePageId and to the report event
                        // all mark this page as the entry point.
                        intent.putExtra("chargeFrom", 8);
                        // Platform 100 rows go to the goods charge screen with the stored goods
                        // id, amount and contact fields. No report event is sent on this path.
                        if ("100".equals(OrderHistoryActivity.this.adapter.getData().get(position).getPlatform())) {
                            intent.setClassName("com.dalsalor.pay", "com.dalsalor.pay.charge.goods.GoodsChargeActivity");
                            LogUtils.getInstance().d("", "---------装备");

                            OrderHistoryActivity.this.putSourcePageId(intent, "8");

                            intent.putExtra("goodsId", OrderHistoryActivity.this.adapter.getData().get(position).getGoodsid());
                            intent.putExtra("pid", "100");
                            intent.putExtra("platformName", "");
                            intent.putExtra("gameName", OrderHistoryActivity.this.adapter.getData().get(position).getPfgamename());
                            intent.putExtra("account", "");
                            intent.putExtra("type", "order_type");
                            intent.putExtra("goodsmoney", OrderHistoryActivity.this.adapter.getData().get(position).getAmount());
                            intent.putExtra("server", OrderHistoryActivity.this.adapter.getData().get(position).getServer());
                            intent.putExtra("rolename", OrderHistoryActivity.this.adapter.getData().get(position).getRolename());
                            intent.putExtra("user_remark", OrderHistoryActivity.this.adapter.getData().get(position).getUser_remark());
                            intent.putExtra("qq", OrderHistoryActivity.this.adapter.getData().get(position).getQq());
                        } else if ("200".equals(OrderHistoryActivity.this.adapter.getData().get(position).getPlatform())) {
                            // Platform 200 rows reuse the generic pay screen. The row's goods id
                            // is passed as gameId, and the platform name comes from the row
                            // itself.
                            LogUtils.getInstance().d("", "---------自定义游戏");
                            intent.setClassName("com.dalsalor.pay", "com.dalsalor.pay.PayActivity");
                            OrderHistoryActivity.this.putSourcePageId(intent, "8");
                            intent.putExtra("isFromCheckPage", true);
                            intent.putExtra("gameId", OrderHistoryActivity.this.adapter.getData().get(position).getGoodsid());
                            intent.putExtra("pid", "200");
                            intent.putExtra("platformName", OrderHistoryActivity.this.adapter.getData().get(position).getPlatformname());
                            intent.putExtra("gameName", OrderHistoryActivity.this.adapter.getData().get(position).getPfgamename());
                            intent.putExtra("input_account", OrderHistoryActivity.this.adapter.getData().get(position).getInput_account());
                            intent.putExtra("gameAccound", OrderHistoryActivity.this.adapter.getData().get(position).getAccount());
                            intent.putExtra("type", "order_type");

                            intent.putExtra("firstDiscount", OrderHistoryActivity.this.adapter.getData().get(position).getDiscount());
                            intent.putExtra("gameIcon", OrderHistoryActivity.this.adapter.getData().get(position).getGameicon());
                            intent.putExtra("channel", OrderHistoryActivity.this.adapter.getData().get(position).getChannel());
                            intent.putExtra("channelname", OrderHistoryActivity.this.adapter.getData().get(position).getChannelname());
                            intent.putExtra("server", OrderHistoryActivity.this.adapter.getData().get(position).getServer());
                            intent.putExtra("rolename", OrderHistoryActivity.this.adapter.getData().get(position).getRolename());
                            intent.putExtra("user_remark", OrderHistoryActivity.this.adapter.getData().get(position).getUser_remark());
                            intent.putExtra("qq", OrderHistoryActivity.this.adapter.getData().get(position).getQq());

                            ReportManager.sendAppEvent(reportEvent
                                    .setHasFrom("recharge", "enter", "8"));


                        } else {
                            // greenDAO's unique() returns the single platform with this id, or
                            // null when there is none.
                            Platform platform = platformManager.
                                    getQueryBuilder().
                                    where(PlatformDao.Properties.Id.eq(OrderHistoryActivity.this.adapter.getData().get(position).getPlatform())).
                                    build().unique();
                            // The pay-screen class and extras are set only when the platform id
                            // exists in the local table; otherwise no pay screen opens.
                            if (platform != null) {
                                intent.setClassName("com.dalsalor.pay", "com.dalsalor.pay.PayActivity");
                                OrderHistoryActivity.this.putSourcePageId(intent, "8");

                                intent.putExtra("isFromCheckPage", true);
                                intent.putExtra("gameIcon", OrderHistoryActivity.this.adapter.getData().get(position).getGameicon());
                                intent.putExtra("gameId", OrderHistoryActivity.this.adapter.getData().get(position).getPfgameid());
                                intent.putExtra("pid",OrderHistoryActivity.this.adapter.getData().get(position).getPlatform());
                                // The platform name comes from the local table rather than from
                                // the order row.
                                intent.putExtra("platformName", platform.getName());
                                intent.putExtra("gameName", OrderHistoryActivity.this.adapter.getData().get(position).getPfgamename());
                                intent.putExtra("input_account", OrderHistoryActivity.this.adapter.getData().get(position).getInput_account());
                                intent.putExtra("gameAccound",OrderHistoryActivity.this.adapter.getData().get(position).getAccount());
                                intent.putExtra("type", "order_type");

                                intent.putExtra("channel", OrderHistoryActivity.this.adapter.getData().get(position).getChannel());
                                intent.putExtra("channelname",OrderHistoryActivity.this.adapter.getData().get(position).getChannelname());
                                intent.putExtra("server", OrderHistoryActivity.this.adapter.getData().get(position).getServer());
                                intent.putExtra("rolename", OrderHistoryActivity.this.adapter.getData().get(position).getRolename());
                                intent.putExtra("user_remark", OrderHistoryActivity.this.adapter.getData().get(position).getUser_remark());
                                intent.putExtra("qq", OrderHistoryActivity.this.adapter.getData().get(position).getQq());

                                ReportManager.sendAppEvent(reportEvent
                                        .setHasFrom("recharge", "enter", "8"));

                            } else {
                                Toasty.error(OrderHistoryActivity.this, "获取平台信息失败").show();
                                return;
                            }
                        }


                        // Reached only after one of the three branches has set a class name,
                        // because the failed lookup returns first.
                        OrderHistoryActivity.this.startActivity(intent);


                        break;
                    case R.id.recharge_service_tv:
                        //点击客服按钮
                        if (serviceData != null) {
                            CustomerServiceHelper.getInstance().showCustomerService(OrderHistoryActivity.this, serviceData);
                        } else {
                            // With no service data yet, it is requested again and the user is told
                            // the fetch failed. A later tap can succeed once showServiceData has
                            // stored the answer.
                            mPresenter.requestUserService(AppHelper.getChannelId()+"");
                            Toast.makeText(getApplicationContext(), "获取数据失败", Toast.LENGTH_SHORT).show();
                        }
                        break;
                }
            }
        });
    }

    /**
     * 加载订单列表数据
     */
    private void loadOrders(boolean isOn) {
        // Sends the current pageNumber as a string along with a fixed 0. isOn is true for the
        // first load and for refresh, and false for load-more.
        mPresenter.requestOrderList(userId, 0, "" + pageNumber, isOn);
    }

    @Override
    public void showServiceData(UserServiceResult.DataBean serviceData) {
        // Stored for the customer-service button. A later answer replaces an earlier one.
        this.serviceData = serviceData;
    }

    @Override
    public void showMessage(@NonNull String message) {
        // A null message fails here, before any toast is built.
        Preconditions.checkNotNull(message);
        Toasty.info(this, message).show();
    }

    @Override
    public void launchActivity(@NonNull Intent intent) {
        // Used by the review branch to start screens. A null intent fails here, before
        // startActivity.
        Preconditions.checkNotNull(intent);
        startActivity(intent);
    }


    @OnClick(R.id.top_back_btn)
    public void onViewClicked(View view) {
        // The only bound click is the back arrow, which closes the page.
        switch (view.getId()) {
            case R.id.top_back_btn:
                finish();
                break;
        }
    }

    @Override
    public void killMyself() {
        // Closes the page when the contract asks the view to end itself.
        finish();
    }


    @Override
    public void showLoadingMessage(String s) {

    }

    @Override
    public void showOrderList(List<OrderHistoryResult.DataBeanX.DataBean> orderList, boolean refresh) {
        // A null layout means the views are not bound, so the result is dropped.
        if (mRefrshLayout == null) return;
        // An empty page changes nothing here and leaves the refresh indicator as it is.
        // showOrderListEnd handles the end of the data.
        if (orderList.size() > 0 && orderList != null) {
            mRefrshLayout.setRefreshing(false);//停止刷新控件
            // A refresh replaces the adapter data with the new page and turns load-more back on
            // after loadMoreEnd may have disabled it. Otherwise the page is appended and the
            // footer returns to its idle state.
            if (refresh) {
                orders.clear();
                adapter.setNewData(orderList);
                adapter.setEnableLoadMore(true);
            } else {
                adapter.addData(orderList);
                adapter.loadMoreComplete();
            }

            // orders receives the page in both cases, after being cleared on refresh, so it holds
            // every row loaded since the last refresh.
            orders.addAll(orderList);
        }
    }

    @Override
    public void showOrderListEnd() {
        if (mRefrshLayout != null) {
            mRefrshLayout.setRefreshing(false);
            // When rows are loaded, only the footer switches to its end state. When none are
            // loaded, the adapter is given the empty orders list so the empty view can show.
            if (orders.size() > 0) {
                adapter.loadMoreEnd();
                adapter.notifyDataSetChanged();
            } else {
                adapter.setNewData(orders);
                mRecyclerView.removeAllViews();
                adapter.loadMoreEnd();
            }
        }
    }

    @Override
    public void stopRefreshing() {
        if (mRefrshLayout != null) {
            if (mRefrshLayout.isRefreshing()) {
                mRefrshLayout.setRefreshing(false);
            }
            // Also ends load-more, so after a failed request the footer stays in its end state
            // until a refresh turns load-more back on in showOrderList.
            adapter.loadMoreEnd();
        }
    }

    @Override
    public void onRefresh() {
        // Resets paging and clears the local rows before requesting page 1 as a refresh. The pay
        // handler uses this path as well after a successful payment.
        pageNumber =1;
        orders.clear();
        loadOrders(true);
    }
}
