/*
 * Shows registration figures (total, today, yesterday) in the three header fields, with a paged
 * list of users beneath them; it reuses the earnings layout with its recharge link hidden.
 * Requests go through MyUserPresenter, which answers through the EarningsView callbacks:
 * showEarnings fills the header, showUserList fills or extends the list, and onNoMoreData ends
 * paging. mPage is the shared paging state. Load-more moves it forward, and pull-to-refresh resets
 * it to 1 and reloads both the figures and the first page.
 */
package com.dalsalor.guardian.mvp.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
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
import com.dalsalor.guardian.di.component.DaggerMyUserFragmentComponent;
import com.dalsalor.guardian.di.module.MyUserFragmentModule;
import com.dalsalor.guardian.app.GuardianApplication;
import com.dalsalor.guardian.app.utils.AppHelper;
import com.dalsalor.guardian.mvp.contract.EarningsContract;
import com.dalsalor.guardian.mvp.presenter.MyUserPresenter;
import com.dalsalor.guardian.mvp.model.entity.ShareEarningsResult;
import com.dalsalor.guardian.mvp.model.entity.ShareUserListResult;
import com.dalsalor.guardian.mvp.ui.activity.WithdrawalsActivity;
import com.dalsalor.guardian.mvp.ui.adapter.UserListAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jess.arms.base.BaseFragment;
import com.jess.arms.di.component.AppComponent;
import com.jess.arms.utils.Preconditions;

import java.util.ArrayList;
import java.util.List;

public class MyUserFragment extends BaseFragment<MyUserPresenter> implements SwipeRefreshLayout.OnRefreshListener, EarningsContract.EarningsView {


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
    @BindView(R.id.earnings_refresh)
    SwipeRefreshLayout mRefreshLayout;
    @BindView(R.id.tv_recharge_comment)
    TextView mRechargeTv;

    /**
     * Stays null when nobody is logged in, and is passed to the presenter as it is.
     */
    private String mUserId;
    private UserListAdapter mAdapter;
    /**
     * Backing list handed to the adapter when it is created. showUserList refills it with only the
     * latest page received, and onNoMoreData reads its size to tell whether any rows were shown.
     */
    private List<ShareUserListResult.DataBeanX.DataBean> mDataList = new ArrayList<>();
    /**
     * Page number sent as a string with each list request. It starts at 1, grows by one per
     * load-more (1 → 2 → 3) and goes back to 1 on refresh.
     */
    int mPage = 1;

    @Override
    public void setupFragmentComponent(AppComponent appComponent) {
        // Builds the Dagger graph with this fragment as the view for MyUserFragmentModule and
        // injects mPresenter, which initData uses right away.
        DaggerMyUserFragmentComponent
                .builder()
                .appComponent(appComponent)
                .myUserFragmentModule(new MyUserFragmentModule(this))
                .build()
                .inject(this);
    }

    @Override
    public View initView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        return layoutInflater.inflate(R.layout.fragment_my_earnings, viewGroup, false);
    }

    @Override
    public void initData(Bundle savedInstanceState) {

        // The headers read total, today's and yesterday's registrations; showEarnings fills the
        // matching value fields from the same result.
        mContentTitle.setText("总注册");
        mLeftTitle.setText("今日注册");
        mRightTitle.setText("昨日注册");

        mRechargeTv.setVisibility(View.GONE);
        if (GuardianApplication.isLoggedIn()) {
            mUserId = GuardianApplication.getUserInfo().getId();
        }
        // The channel id becomes a string by concatenation with an empty string.
        mPresenter.getEarnings(AppHelper.getChannelId() + "", mUserId);
        mRefreshLayout.setOnRefreshListener(this);

        // The first page is requested before mAdapter exists. Because showUserList and
        // onNoMoreData use mAdapter, this relies on the answer arriving after initData has
        // finished.
        loadData(true);
        mAdapter = new UserListAdapter(getActivity(), R.layout.rcv_my_user_item, mDataList);
        mRecylerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecylerView.setAdapter(mAdapter);
        // Binding lets the adapter place its empty view and load-more footer in this RecyclerView.
        mAdapter.bindToRecyclerView(mRecylerView);
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The page is advanced before the request, so the first load-more asks for page 2;
                // clear=false makes showUserList append the rows.
                mPage++;
                loadData(false);
                LogUtils.getInstance().i("", "page==" + mPage);
            }
        }, mRecylerView);
        // Shown when the adapter holds no rows, as after onNoMoreData with nothing loaded.
        mAdapter.setEmptyView(R.layout.rcv_empty_view);
    }

    @Override
    public void showMessage(@NonNull String message) {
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

    @OnClick({R.id.tv_recharge_comment})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_recharge_comment:
                launchActivity(new Intent(getActivity(), WithdrawalsActivity.class));
                break;
        }
    }

    @Override
    public void showEarnings(ShareEarningsResult result) {
        mContentValues.setText(result.getData().getAll());
        mLeftValues.setText(result.getData().getToday());
        mRightValues.setText(result.getData().getYesterday());

    }

    @Override
    public void showUserList(List<ShareUserListResult.DataBeanX.DataBean> dataList, boolean clear) {
        // An empty page changes nothing here, including the refresh spinner.
        if (mRefreshLayout != null && dataList.size() > 0 && dataList != null) {
            mDataList.clear();
            mDataList.addAll(dataList);
            mRefreshLayout.setRefreshing(false);
            // clear is true for page 1 (first load or refresh): the rows are replaced, and
            // load-more is enabled again after an earlier loadMoreEnd. For later pages the rows
            // are appended and the footer returns to idle.
            if (clear) {
                mAdapter.setNewData(dataList);
                mAdapter.setEnableLoadMore(true);
            } else {
                mAdapter.addData(dataList);
                mAdapter.loadMoreComplete();
            }
        }
    }

    @Override
    public void onNoMoreData() {
        if (mRefreshLayout != null) {
            mRefreshLayout.setRefreshing(false);
            // With rows on screen, the footer switches to its end state. With none, the adapter
            // gets the empty list so the empty view shows.
            if (mDataList.size() > 0) {
                mAdapter.loadMoreEnd();
                mAdapter.notifyDataSetChanged();
            } else {
                mAdapter.setNewData(mDataList);
                mRecylerView.removeAllViews();
                mAdapter.loadMoreEnd();
            }
        }
    }

    @Override
    public void onNetworkError() {
        showMessage("网络异常");
    }

    @Override
    public void onLoadFailed(String message) {
        showMessage(message);

    }

    private void loadData(boolean clear) {
        // Sends the channel, the user id, the current page and whether the answer replaces or
        // extends the list.
        mPresenter.getUserList(AppHelper.getChannelId() + "", mUserId, mPage + "", clear);
    }

    @Override
    public void onRefresh() {
        // Resetting to 1 before loadData(true) makes the refresh fetch the first page and replace
        // the list; the header figures are reloaded as well.
        mPage = 1;
        loadData(true);
        mPresenter.getEarnings(AppHelper.getChannelId() + "", mUserId);
    }
}
