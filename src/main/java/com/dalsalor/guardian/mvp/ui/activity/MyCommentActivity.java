/*
 * Lists the user's own comments page by page from the injected MyCommentPresenter, in a
 * RecyclerView with pull-to-refresh and load-more. initData requests page 1 as a refresh.
 * showMessages then replaces or appends rows, while showLoadEnd stops the spinner and marks the
 * end of paging. The adapter is built lazily by the first of those callbacks that needs it. mPage
 * is the shared page counter, reset by refresh and advanced by load-more. A link in each row opens
 * the comment rules page in WebActivity.
 */
package com.dalsalor.guardian.mvp.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dalsalor.common.utils.StatusBarCompat;
import com.dalsalor.guardian.R;
import com.dalsalor.guardian.di.component.DaggerMyCommentComponent;
import com.dalsalor.guardian.di.module.MyCommentModule;
import com.dalsalor.guardian.mvp.contract.MyCommentContract;
import com.dalsalor.guardian.mvp.presenter.MyCommentPresenter;
import com.dalsalor.guardian.mvp.model.entity.MessageResult;
import com.dalsalor.guardian.mvp.ui.adapter.MyCommentAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jess.arms.base.BaseActivity;
import com.jess.arms.di.component.AppComponent;
import com.jess.arms.utils.Preconditions;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;
import java.util.List;

public class MyCommentActivity extends BaseActivity<MyCommentPresenter> implements SwipeRefreshLayout.OnRefreshListener,MyCommentContract.MyCommentView{

    @BindView(R.id.top_back_btn)
    ImageView mBack;
    @BindView(R.id.top_title_tv)
    TextView mTitle;
    @BindView(R.id.swipeLayout)
    SwipeRefreshLayout mSwipeLayout;
    @BindView(R.id.rcv_message)
    RecyclerView mRecyclerView;
    private MyCommentAdapter mAdapter;
    /**
     * Page counter sent to the presenter as a string: refresh sets it to 1, and each load-more
     * adds 1 before requesting.
     */
    private int mPage = 1;

    @Override
    public void setupActivityComponent(AppComponent appComponent) {
        DaggerMyCommentComponent //如找不到该类,请编译一下项目
                .builder()
                .appComponent(appComponent)
                .myCommentModule(new MyCommentModule(this))
                .build()
                .inject(this);
    }

    @Override
    public int initView(Bundle savedInstanceState) {
        return R.layout.activity_my_comment;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        StatusBarCompat.compat(this);
        mTitle.setText("我的评论");
        mSwipeLayout.setOnRefreshListener(this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mPresenter.getMessages(""+mPage, true);
    }

    @Override
    public void showMessage(@NonNull String message) {
        Preconditions.checkNotNull(message);
        Toasty.info(getApplicationContext(),message).show();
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

    @Override
    public void onRefresh() {
        mPage = 1;
        mPresenter.getMessages(""+mPage, true);
    }
    /**
     * Creates the adapter around an empty list with this activity as context, then attaches
     * load-more, the empty view and the rules-link listener. It runs once, guarded by the null
     * checks in the callbacks.
     */
    void initAdapter() {
        mAdapter = new MyCommentAdapter(this,R.layout.rcv_message_item, new ArrayList<MessageResult.MessageData.Message>());

        mRecyclerView.setAdapter(mAdapter);
        mAdapter.bindToRecyclerView(mRecyclerView);
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                mAdapter.setEnableLoadMore(true);
                // For example, with page 3 shown this requests "4" with onRefresh=false, so the
                // results are appended.
                mPage++;
                mPresenter.getMessages(""+mPage, false);
            }
        }, mRecyclerView);
        mAdapter.setEmptyView(R.layout.rcv_empty_view);
        /**
         * 设置点击事件
         */
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    // Only the rules link is handled; taps on other child views in the row do
                    // nothing.
                    case R.id.tv_regulation:
                        //点击进入到评论准则界面
                        Intent intent =new Intent(MyCommentActivity.this, WebActivity.class);
                        // Opens a fixed rules page address in WebActivity, passed under the "url"
                        // extra.
                        intent.putExtra("url","https://app.example/public/reviewRules.html");
                        launchActivity(intent);
                        break;
                }
            }
        });
    }

    @Override
    public void showMessages(List<MessageResult.MessageData.Message> messages, boolean onRefresh) {
        // Null or empty results leave both the list and the spinner untouched; showLoadEnd handles
        // that case.
        if (messages!=null&&messages.size() >0) {
            if (onRefresh) {
                if (mAdapter == null) {
                    initAdapter();
                }
                mAdapter.setNewData(messages);
                mAdapter.setEnableLoadMore(true);
                mSwipeLayout.setRefreshing(false);
            } else {
                // The adapter exists here because load-more callbacks come only from the listener
                // added in initAdapter.
                mAdapter.addData(messages);
                mAdapter.loadMoreComplete();
            }
        }
    }

    @Override
    public void showLoadEnd() {
        // Clears the spinner and creates the adapter if no page has arrived yet, so the empty view
        // appears. It then marks the list as having no further pages.
        if (mSwipeLayout.isRefreshing()) {
            mSwipeLayout.setRefreshing(false);
        }
        if (mAdapter == null) {
            initAdapter();
        }
        mAdapter.loadMoreEnd();
    }

    @Override
    public void showError(String message) {
        Toasty.error(getApplicationContext(),message).show();
    }

    @OnClick({R.id.top_back_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.top_back_btn:
                this.finish();
                break;
        }
    }

}
