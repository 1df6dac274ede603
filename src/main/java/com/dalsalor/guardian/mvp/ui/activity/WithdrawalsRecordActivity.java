/*
 * Shows the current user's withdrawal records as a paged list under a header of summary figures.
 * The pageNum field is the shared page cursor: pull-to-refresh resets it to 1 and load-more
 * increments it, and each change is followed by presenter.loadRecords with the user id, the page
 * as a string and whether the result replaces or extends the list. The presenter answers through
 * showRecords with a page of items and totals, showRecordsEnd when no more pages exist, or
 * showNetworkError, and each of these must leave the refresh spinner and the adapter's load-more
 * state consistent.
 */
package com.dalsalor.guardian.mvp.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dalsalor.common.utils.StatusBarCompat;
import com.dalsalor.guardian.R;
import com.dalsalor.guardian.di.component.DaggerWithdrawalsRecordComponent;
import com.dalsalor.guardian.di.module.WithdrawalsRecordModule;
import com.dalsalor.guardian.app.GuardianApplication;
import com.dalsalor.guardian.mvp.contract.WithdrawalsRecordContract;
import com.dalsalor.guardian.mvp.presenter.WithdrawalsRecordPresenter;
import com.dalsalor.guardian.mvp.model.entity.WithdrawalItem;
import com.dalsalor.guardian.mvp.ui.adapter.WithdrawalAdapter;
import com.dalsalor.guardian.mvp.ui.widget.CustomNoMoreWhiteView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jess.arms.base.BaseActivity;
import com.jess.arms.di.component.AppComponent;
import com.jess.arms.utils.Preconditions;

import es.dmoral.toasty.Toasty;

import java.util.List;

public class WithdrawalsRecordActivity extends BaseActivity<WithdrawalsRecordPresenter>
        implements SwipeRefreshLayout.OnRefreshListener, View.OnTouchListener, WithdrawalsRecordContract.WithdrawalsRecordView {
    @BindView(R.id.top_back_btn)
    ImageView mBackImg;       //返回
    @BindView(R.id.top_title_tv)
    TextView mTitleTv;          //标题

    @BindView(R.id.withdrawals_rev)
    RecyclerView mRecyclerView;

    @BindView(R.id.withdrawals_refresh)
    SwipeRefreshLayout mRefreshLayout;

    private WithdrawalAdapter adapter;

    /**
     * Pages start at 1; the value is only ever reset to 1 or increased by one.
     */
    private int pageNum = 1;

    private View headerView;
    private String userId;

    /**
     * These three header fields are filled from the totals passed with each non-empty page.
     */
    TextView countTv;
    TextView successTv;
    TextView totalTv;

    @Override
    public void setupActivityComponent(AppComponent appComponent) {
        DaggerWithdrawalsRecordComponent
                .builder()
                .appComponent(appComponent)
                .withdrawalsRecordModule(new WithdrawalsRecordModule(this))
                .build()
                .inject(this);
    }

    @Override
    public int initView(Bundle savedInstanceState) {
        return R.layout.activity_withdrawals_record;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        StatusBarCompat.compat(this);
        // Read once here and reused for every later page and refresh request.
        userId = GuardianApplication.getUserInfo().getId();
        mTitleTv.setText(R.string.string_withdrawls_record_title);

        // Asks for page 1 as a refresh, so the result replaces the list rather than appending.
        mPresenter.loadRecords(userId, pageNum + "", true);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRefreshLayout.setOnRefreshListener(this);

        adapter = new WithdrawalAdapter(this);

        // Inflated with no parent, so layout attributes on the header's root are not applied until
        // the adapter adds it.
        headerView = LayoutInflater.from(this).inflate(R.layout.rcv_withdrawals_header, null);

        countTv = headerView.findViewById(R.id.tv_w_count);
        successTv = headerView.findViewById(R.id.tv_w_suc);
        totalTv = headerView.findViewById(R.id.tv_w_total);

        adapter.addHeaderView(headerView);
        mRecyclerView.setAdapter(adapter);


        // The custom load-more view is what the list shows at its foot once loadMoreEnd is called.
        adapter.setLoadMoreView(new CustomNoMoreWhiteView());
        // The adapter has to be bound to the RecyclerView before the empty view is set from a
        // layout id, because that call inflates the layout against the bound list.
        adapter.bindToRecyclerView(mRecyclerView);

        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Advances the cursor before the request, so after page 1 the next call asks for
                // "2"; a failed request leaves the cursor advanced.
                pageNum++;
                mPresenter.loadRecords(userId, pageNum + "", false);
            }
        }, mRecyclerView);

        adapter.setEmptyView(R.layout.rcv_empty_view);

    }

    @Override
    public void showMessage(@NonNull String message) {
        Preconditions.checkNotNull(message);
        Toasty.info(getApplicationContext(), message).show();
    }

    @Override
    public void launchActivity(@NonNull Intent intent) {
        Preconditions.checkNotNull(intent);
        startActivity(intent);
    }

    @Override
    public void killMyself() {
        this.finish();
    }

    @OnClick(R.id.top_back_btn)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.top_back_btn:
                this.finish();
                break;
        }
    }

    @Override
    public void showRecords(List<WithdrawalItem> items, boolean isRefresh, String
            allCount, String allAmount, String count) {
        // Returns early when the bound views are no longer present, so a late callback does
        // nothing.
        if (mRefreshLayout == null)
            return;

        // A null or empty list changes nothing here, not even the refresh spinner or the header
        // totals.
        if (items != null && items.size() > 0) {

            // Null or empty totals are shown as blank text rather than the word null.
            totalTv.setText(TextUtils.isEmpty(allAmount) ? "" : allAmount);
            successTv.setText(TextUtils.isEmpty(count) ? "" : count);
            countTv.setText(TextUtils.isEmpty(allCount) ? "" : allCount);

            if (isRefresh) {
                adapter.setNewData(items);
                // Load-more is switched back on because an earlier end or network error may have
                // disabled it.
                adapter.setEnableLoadMore(true);
                mRefreshLayout.setRefreshing(false);

            } else {
                adapter.addData(items);
                // Marks this page done so the adapter can ask for the next one when the user
                // scrolls to the bottom again.
                adapter.loadMoreComplete();
            }
        }

    }

    @Override
    public void showRecordsEnd() {
        // Stops whichever request was in progress, then switches the footer to its end state; only
        // a refresh whose page holds items turns load-more back on.
        if (mRefreshLayout.isRefreshing())
            mRefreshLayout.setRefreshing(false);
        if (adapter.isLoading())
            adapter.setEnableLoadMore(false);
        adapter.loadMoreEnd();
    }

    @Override
    public void showNetworkError() {
        // Handles a failure the same way as the end of the list but without showing the end
        // footer.
        if (mRefreshLayout.isRefreshing())
            mRefreshLayout.setRefreshing(false);

        if (adapter.isLoading())
            adapter.setEnableLoadMore(false);

        showError("网络异常");
    }

    @Override
    public void showError(String errmsg) {
    }

    @Override
    public void onRefresh() {
        // Starts over from the first page; a refresh result replaces the list and re-enables
        // load-more.
        pageNum = 1;
        mPresenter.loadRecords(userId, pageNum + "", true);
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        return true;
    }
}
