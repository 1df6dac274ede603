/*
 * Shows every comment on one game in a paged list, and lets a logged-in user open a reply screen
 * or toggle an upvote. initData reads gameId and gameName from the launching intent and asks
 * CommentPresenter for page 1. The presenter answers through showComments, showNoMoreData or
 * showNetworkError, and the first of these to run builds the adapter through initAdapter. pageNum
 * is the shared page cursor: pull-to-refresh resets it to 1, and each load-more request increments
 * it before asking for the next page.
 */
package com.dalsalor.guardian.mvp.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dalsalor.common.utils.StatusBarCompat;
import com.dalsalor.guardian.R;
import com.dalsalor.guardian.app.GuardianApplication;
import com.dalsalor.guardian.di.component.DaggerCommentComponent;
import com.dalsalor.guardian.di.module.CommentModule;
import com.dalsalor.guardian.mvp.model.entity.AllGameCommentResult;
import com.dalsalor.guardian.mvp.contract.CommentContract;
import com.dalsalor.guardian.mvp.presenter.CommentPresenter;
import com.dalsalor.guardian.mvp.ui.adapter.GameCommentAdapter;
import com.dalsalor.guardian.mvp.ui.widget.CustomNoMoreWhiteView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jess.arms.base.BaseActivity;
import com.jess.arms.di.component.AppComponent;
import com.jess.arms.utils.Preconditions;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;
import java.util.List;

/**
* 全部评论
*/
public class GameCommentActivity extends BaseActivity<CommentPresenter> implements  SwipeRefreshLayout.OnRefreshListener, CommentContract.CommentView {


    @BindView(R.id.top_back_btn)
    ImageView mBack;

    @BindView(R.id.top_title_tv)
    TextView mTitle;

    @BindView(R.id.rcv_all_comment)
    RecyclerView mRecyclerView;

    @BindView(R.id.swipeLayout)
    SwipeRefreshLayout mSwipeLayout;

    /**
     * Stays null until a presenter callback calls initAdapter. The refresh branch of showComments,
     * showNoMoreData and showNetworkError check for null first. The append branch of showComments
     * does not, because here a non-refresh request is only made from the adapter's own load-more
     * listener.
     */
    private GameCommentAdapter adapter;
    /**
     * A 1-based page cursor, sent to the presenter as a string. For example, after two load-more
     * requests it is 3, and the request sends "3".
     */
    private int pageNum = 1;
    private String gameId;
    private String gameName;

    @Override
    public void setupActivityComponent(AppComponent appComponent) {
        DaggerCommentComponent.builder().appComponent(appComponent)
                .commentModule(new CommentModule(this))
                .build().inject(this);
    }

    @Override
    public int initView(Bundle savedInstanceState) {
        return R.layout.activity_game_comment;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        StatusBarCompat.compat(this);
        gameName = getIntent().getStringExtra("gameName");
        if (!TextUtils.isEmpty(gameName)) {
            mTitle.setText(gameName + "的全部评论");
        } else {
            mTitle.setText("全部评论");
        }
        gameId = getIntent().getStringExtra("gameId");
        mSwipeLayout.setOnRefreshListener(this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The first request is a refresh (true), so its answer goes through the branch of
        // showComments that creates the adapter.
        mPresenter.getComments(gameId, pageNum + "", true);


    }

    @OnClick({R.id.top_back_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.top_back_btn:
                finish();
                break;
        }
    }

    /**
     * 下拉刷新
     */
    @Override
    public void onRefresh() {
        // Resetting to 1 means the next load-more after a refresh asks for page 2 again.
        pageNum = 1;
        mPresenter.getComments(gameId, pageNum + "", true);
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
        finish();
    }

    /**
     * Creates the adapter over an empty list and wires up load-more and child-view clicks.
     * bindToRecyclerView runs before setEmptyView, because the layout-id form of setEmptyView
     * inflates against the bound RecyclerView.
     */
    void initAdapter() {
        adapter = new GameCommentAdapter(this, R.layout.rcv_game_comment_item, new ArrayList<AllGameCommentResult.Result.Comment>());
        mRecyclerView.setAdapter(adapter);


        adapter.setLoadMoreView(new CustomNoMoreWhiteView());
        adapter.bindToRecyclerView(mRecyclerView);
        adapter.setEmptyView(R.layout.rcv_empty_view);

        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                adapter.setEnableLoadMore(true);
                // The cursor advances before the request, so the page asked for is one past the
                // last one shown. For example, with pages 1 and 2 loaded, it requests "3".
                pageNum++;
                mPresenter.getComments(gameId, pageNum + "", false);
            }
        }, mRecyclerView);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Both the row containers and the thumb area send a logged-out user to
                // LoginActivity instead of acting.
                switch (view.getId()) {
                    case R.id.rl:
                    case R.id.ll_comment:
                        if (!GuardianApplication.isLoggedIn()) {
                            launchActivity(new Intent(GameCommentActivity.this, LoginActivity.class));
                        } else {
                            Intent intent = new Intent(GameCommentActivity.this, ReplyCommentActivity.class);
                            // The reply screen receives the tapped comment's id and parent id,
                            // plus this game's name and id, under lowercase extra keys.
                            intent.putExtra("id", GameCommentActivity.this.adapter.getData().get(position).getId());
                            intent.putExtra("parentid", GameCommentActivity.this.adapter.getData().get(position).getParentid());
                            intent.putExtra("gamename", gameName);
                            intent.putExtra("gameid", gameId);
                            launchActivity(intent);
                        }
                        break;
                    case R.id.ll_upvpote:
                        if (!GuardianApplication.isLoggedIn()) {
                            launchActivity(new Intent(GameCommentActivity.this, LoginActivity.class));
                        } else {
                            ImageView imageView = view.findViewById(R.id.iv_upvote);
                            TextView textView = view.findViewById(R.id.tv_upvote_count);
                            // A thumb_status of 1 marks the comment as upvoted, and any other
                            // value is taken as not upvoted. The displayed count is parsed and
                            // moved by one, so the view must hold a plain integer. For example,
                            // "12" becomes "11" when un-upvoting and "13" when upvoting.
                            if (GameCommentActivity.this.adapter.getData().get(position).getThumb_status() == 1) {
                                imageView.setSelected(false);
                                GameCommentActivity.this.adapter.getData().get(position).setThumb_status(2);
                                int count = Integer.valueOf(textView.getText().toString());
                                textView.setText((count - 1) + "");
                            } else {
                                imageView.setSelected(true);
                                GameCommentActivity.this.adapter.getData().get(position).setThumb_status(1);
                                int count = Integer.valueOf(textView.getText().toString());
                                textView.setText((count + 1) + "");
                            }

                            // The icon, the count and the stored status all change before the
                            // request is sent. The same upvote call is made for both directions.
                            mPresenter.upvote(GameCommentActivity.this.adapter.getData().get(position).getId());
                        }
                        break;
                }
            }
        });


    }

    @Override
    public void showComments(List<AllGameCommentResult.Result.Comment> comments, boolean isRefresh) {
        // A null or empty page changes nothing here, so this method stops the swipe spinner only
        // when rows arrive.
        if (comments != null && comments.size() > 0) {
            if (isRefresh) {
                if (adapter == null) {
                    initAdapter();
                }
                // A refresh replaces all rows and turns load-more back on, which showNetworkError
                // may have switched off.
                adapter.setNewData(comments);
                adapter.setEnableLoadMore(true);
                mSwipeLayout.setRefreshing(false);
            } else {
                // A later page is appended, and the load-more footer goes back to its idle state.
                adapter.addData(comments);
                adapter.loadMoreComplete();
            }
        }
    }

    @Override
    public void showNoMoreData() {
        if (adapter == null) {
            initAdapter();
        }
        if (mSwipeLayout.isRefreshing()) {
            mSwipeLayout.setRefreshing(false);
        }
        // Shows the end-of-list footer, so the adapter stops asking for further pages.
        adapter.loadMoreEnd();
    }

    @Override
    public void showError(String message) {
        Toasty.error(getApplicationContext(), message).show();

    }


    @Override
    public void showNetworkError() {
        if (adapter == null) {
            initAdapter();
        }
        mSwipeLayout.setRefreshing(false);
        // Only a load-more that is in progress is disabled. It stays off until a refreshed page
        // re-enables it in showComments.
        if (adapter.isLoading()) {
            adapter.setEnableLoadMore(false);
        }
        showError("网络异常");
    }
}
