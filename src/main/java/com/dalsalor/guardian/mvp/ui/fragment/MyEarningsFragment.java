/*
 * Shows the logged-in user's total, today's and yesterday's earnings above a paged earnings list
 * with pull-to-refresh and load-more, and opens WithdrawalsActivity from a button. initData and
 * onRefresh ask the presenter for the summary, which is answered by showEarnings. They also ask
 * for page pageNum of the list, which is answered by showEarningsList or by showLoadEnd. pageNum
 * is shared by the load-more listener, onRefresh and loadData.
 */
package com.dalsalor.guardian.mvp.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dalsalor.common.utils.LogUtils;
import com.dalsalor.guardian.R;
import com.dalsalor.guardian.di.component.DaggerMyEarningsFragmentComponent;
import com.dalsalor.guardian.di.module.MyEarningsFragmentModule;
import com.dalsalor.guardian.app.GuardianApplication;
import com.dalsalor.guardian.app.utils.AppHelper;
import com.dalsalor.guardian.mvp.contract.MyEarningsContract;
import com.dalsalor.guardian.mvp.presenter.MyEarningsPresenter;
import com.dalsalor.guardian.mvp.model.entity.ShareEarningsListResult;
import com.dalsalor.guardian.mvp.model.entity.ShareEarningsResult;
import com.dalsalor.guardian.mvp.ui.activity.WithdrawalsActivity;
import com.dalsalor.guardian.mvp.ui.adapter.MyEarningsAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jess.arms.di.component.AppComponent;
import com.jess.arms.base.BaseFragment;
import com.jess.arms.utils.Preconditions;

import java.util.ArrayList;
import java.util.List;

public class MyEarningsFragment extends BaseFragment<MyEarningsPresenter> implements SwipeRefreshLayout.OnRefreshListener,MyEarningsContract.MyEarningsView {

    @BindView(R.id.tv_my_earnings_content)
    TextView mContentTitle;
    @BindView(R.id.tv_my_earnings_content_values)
    TextView mContentValues;
    @BindView(R.id.tv_my_earnings_left)
    TextView mLeftTitle;
    @BindView(R.id.tv_my_earnings_left_values)
    TextView mLeftValues;
    @BindView(R.id.tv_my_earnings_right)
    TextView mRightTitle;
    @BindView(R.id.tv_my_earnings_right_values)
    TextView mRightValues;
    @BindView(R.id.earnings_recyclearview)
    RecyclerView mRecylerView;
    @BindView(R.id.tv_recharge_comment)
    TextView mRechargeTv;
    @BindView(R.id.earnings_refresh)
    SwipeRefreshLayout mRefreshLayout;

    private MyEarningsAdapter adapter;
    /**
     * Handed to the adapter when it is constructed. Each non-empty reply replaces its contents,
     * and showLoadEnd reads its size to choose how to end loading.
     */
    private List<ShareEarningsListResult.DataBeanX.DataBean> earningsList = new ArrayList<>();
    /**
     * The page to request: it is reset to 1 on refresh and raised by one before each load-more,
     * then sent as a string.
     */
    int pageNum = 1;
    /**
     * Stays null when no user is logged in, and the requests are still sent with it.
     */
    private String userId;

    @Override
    public void setupFragmentComponent(@NonNull AppComponent appComponent) {
        DaggerMyEarningsFragmentComponent//如找不到该类,请编译一下项目
                .builder()
                .appComponent(appComponent)
                .myEarningsFragmentModule(new MyEarningsFragmentModule(this))
                .build()
                .inject(this);
    }

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_my_earnings, container, false);
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        mContentTitle.setText("总收益");
        mLeftTitle.setText("今日收益");
        mRightTitle.setText("昨日收益");

        if (GuardianApplication.isLoggedIn()){
            userId = GuardianApplication.getUserInfo().getId();
        }

        mPresenter.requestShareEarnings(""+ AppHelper.getChannelId(),userId);

        mRefreshLayout.setOnRefreshListener(this);
        // The first page is requested before the adapter exists, so the reply must arrive after
        // the adapter below is created.
        loadData(true);
        adapter = new MyEarningsAdapter(getActivity(), R.layout.rcv_my_earnings_item, earningsList);
        mRecylerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecylerView.setAdapter(adapter);
        adapter.bindToRecyclerView(mRecylerView);

        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Raised before loadData so that the request asks for the next page: after page 1,
                // the first load-more asks for page 2.
                pageNum++;
                loadData(false);
                LogUtils.getInstance().i("","page=="+pageNum);
            }
        },mRecylerView);

        adapter.setEmptyView(R.layout.rcv_empty_view);
    }

    @Override
    public void showMessage(@NonNull String message) {
        // Only checks for null and shows nothing, so showNetError and showText produce no visible
        // output.
        Preconditions.checkNotNull(message);
    }

    @Override
    public void launchActivity(@NonNull Intent intent) {
        Preconditions.checkNotNull(intent);
        getActivity().startActivity(intent);
    }

    @Override
    public void killMyself() {

    }

    @OnClick(R.id.tv_recharge_comment)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_recharge_comment:
                launchActivity(new Intent(getActivity(),WithdrawalsActivity.class));
                break;
        }
    }


    @Override
    public void showEarnings(ShareEarningsResult body) {
        // The body and its data are used without null checks, so a null in either one throws here.
        mContentValues.setText(body.getData().getAll());
        mLeftValues.setText(body.getData().getToday());
        mRightValues.setText(body.getData().getYesterday());
    }


    @Override
    public void showEarningsList(List<ShareEarningsListResult.DataBeanX.DataBean> bean, boolean isRefresh) {

        // A null refresh layout means the views are gone, and in that case the reply is dropped.
        if (mRefreshLayout != null){

            // An empty or null page returns before the spinner is stopped and before
            // loadMoreComplete runs, so both states stay as they were.
            if (bean==null||bean.size()<=0){
                return;
            }

            // After this, earningsList holds only this reply's page, not every page loaded so far.
            earningsList.clear();
            earningsList.addAll(bean);

            mRefreshLayout.setRefreshing(false);

            // A refresh replaces all rows and reopens load-more; a later page is appended and the
            // load-more footer is released.
            if (isRefresh) {
                adapter.setNewData(bean);
                adapter.setEnableLoadMore(true);
            } else {
                adapter.addData(bean);
                adapter.loadMoreComplete();
            }
        }
    }


    @Override
    public void showLoadEnd() {

        if (mRefreshLayout != null){
            mRefreshLayout.setRefreshing(false);

            // If earlier data exists, the list simply marks the end of loading. If there is none,
            // the adapter is reset to the empty list, its child views are removed, and loading is
            // ended.
            if(earningsList.size()>0){
                adapter.loadMoreEnd();
                adapter.notifyDataSetChanged();
            }else{
                adapter.setNewData(earningsList);
                mRecylerView.removeAllViews();
                adapter.loadMoreEnd();
            }
        }
    }

    @Override
    public void showNetError() {
        showMessage("网络异常");
    }

    @Override
    public void showText(String text) {
        showMessage(text);
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh restarts at page 1 and reloads the summary as well.
        pageNum = 1;
        loadData(true);
        mPresenter.requestShareEarnings(""+ AppHelper.getChannelId(),userId);
    }

    private void loadData(boolean isRefresh) {
        mPresenter.requestEarningsList(""+ AppHelper.getChannelId(),userId,""+pageNum,isRefresh);
    }
}
