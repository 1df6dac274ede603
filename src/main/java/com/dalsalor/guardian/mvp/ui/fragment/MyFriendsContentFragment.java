/*
 * Lists the user's own circle posts of one type in a pull-to-refresh list that loads further pages
 * at its end. The type comes in through the arguments that newInstance sets, and every request to
 * the presenter sends it together with the page number. The presenter answers through showForums
 * or showNoMoreData. pageNum is the only paging state: a refresh resets it to 1 and replaces the
 * rows, while load-more raises it and appends.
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

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dalsalor.common.utils.TimeUtils;
import com.dalsalor.guardian.R;
import com.dalsalor.guardian.di.component.DaggerMyFriendsFragmentComponent;
import com.dalsalor.guardian.di.module.MyFriendsFragmentModule;
import com.dalsalor.guardian.mvp.contract.MyFriendsContract;
import com.dalsalor.guardian.mvp.model.entity.MyFriendContentResult;
import com.dalsalor.guardian.mvp.presenter.MyFriendsPresenter;
import com.jess.arms.base.BaseFragment;
import com.jess.arms.di.component.AppComponent;

import org.simple.eventbus.EventBus;

import java.util.List;

import butterknife.BindView;

/**
 * A page of my circle: my posts and replies of one type, by page; a row opens its post through the
 * "friends_to_detail" event that the pager answers.
 */
public class MyFriendsContentFragment extends BaseFragment<MyFriendsPresenter> implements MyFriendsContract.MyFriendsView,
        SwipeRefreshLayout.OnRefreshListener {
    /**
     * Argument key under which newInstance stores the type that every request reads back.
     */
    private static final String TYPE = "type";

    @BindView(R.id.rcv_game_list)
    RecyclerView mRecyclerView;
    @BindView(R.id.swipeLayout)
    SwipeRefreshLayout mSwipeLayout;

    private BaseQuickAdapter<MyFriendContentResult.Result.Forum, BaseViewHolder> adapter;
    /**
     * The last page requested. It starts at 1 and each refresh resets it.
     */
    private int pageNum = 1;

    /** A page of my posts of a type: all ("0"), content ("1"), questions ("2"), replies ("3"). */
    public static MyFriendsContentFragment newInstance(String type) {
        MyFriendsContentFragment fragment = new MyFriendsContentFragment();
        Bundle arguments = new Bundle();
        arguments.putString(TYPE, type);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void setupFragmentComponent(AppComponent appComponent) {
        DaggerMyFriendsFragmentComponent.builder()
                .appComponent(appComponent)
                .myFriendsFragmentModule(new MyFriendsFragmentModule(this))
                .build()
                .inject(this);
    }

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.public_refres_rcv, container, false);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        mSwipeLayout.setOnRefreshListener(this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new BaseQuickAdapter<MyFriendContentResult.Result.Forum, BaseViewHolder>(R.layout.rcv_my_friends_item, null) {
            @Override
            protected void convert(BaseViewHolder helper, MyFriendContentResult.Result.Forum item) {
                // Type 3 is labelled a reply. Otherwise article_type "1" is a question and
                // anything else a circle post. create_time is in seconds and is multiplied by 1000
                // for the relative time, so 1,600,000,000 becomes 1,600,000,000,000 milliseconds.
                helper.setText(R.id.tv_type, item.getType() == 3 ? "回复" : "1".equals(item.getArticle_type()) ? "提问" : "圈子")
                        .setText(R.id.tv_content, item.getContent())
                        .setText(R.id.tv_game_name, item.getGamename())
                        .setText(R.id.tv_times, TimeUtils.getFriendlyTimeSpanByNow(item.getCreate_time() * 1000L));
            }
        };
        mRecyclerView.setAdapter(adapter);
        adapter.bindToRecyclerView(mRecyclerView);
        adapter.setEmptyView(R.layout.rcv_empty_view);
        // The tapped post itself is the event payload. The tag must match the pager's subscriber
        // for the post to open.
        adapter.setOnItemClickListener((quickAdapter, view, position) ->
                EventBus.getDefault().post(adapter.getData().get(position), "friends_to_detail"));
        // Each load-more asks for the next page with refresh false, so its answer is appended.
        // Passing mRecyclerView ties the trigger to this list's scrolling.
        adapter.setOnLoadMoreListener(() -> {
            pageNum++;
            mPresenter.getForums(getArguments().getString(TYPE), pageNum + "", false);
        }, mRecyclerView);
        // The first page loads as soon as the views are ready, through the same path as a pull.
        onRefresh();
    }

    @Override
    public void onRefresh() {
        // Resetting to 1 before the request means a later load-more continues from page 2.
        pageNum = 1;
        mPresenter.getForums(getArguments().getString(TYPE), pageNum + "", true);
    }

    @Override
    public void showForums(List<MyFriendContentResult.Result.Forum> forums, boolean refresh) {
        mSwipeLayout.setRefreshing(false);
        // A refreshed first page replaces the rows and turns load-more back on, in case
        // showNoMoreData had ended it. Later pages append and release the loading footer.
        if (refresh) {
            adapter.setNewData(forums);
            adapter.setEnableLoadMore(true);
        } else {
            adapter.addData(forums);
            adapter.loadMoreComplete();
        }
    }

    @Override
    public void showNoMoreData() {
        mSwipeLayout.setRefreshing(false);
        // true hides the no-more footer. Load-more stays off until the next refresh turns it back
        // on.
        adapter.loadMoreEnd(true);
    }

    @Override
    public void showMessage(@NonNull String message) {
    }

    @Override
    public void launchActivity(@NonNull Intent intent) {
        startActivity(intent);
    }

    @Override
    public void killMyself() {
    }
}
