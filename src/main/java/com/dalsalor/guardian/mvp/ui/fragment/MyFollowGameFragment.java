/*
 * Lists the user's followed games in a two-column grid with pull-to-refresh and load-more, and
 * lets each item drop its follow. initData and onRefresh request page 1 with isRefresh true, and
 * onLoadMoreRequested requests the next page with false. The presenter answers with showGameList
 * or showNoMoreData, and both stop the refresh spinner. Tapping an item's follow control asks the
 * presenter to cancel the follow and removes the item from the grid straight away.
 */
package com.dalsalor.guardian.mvp.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.dalsalor.guardian.R;
import com.dalsalor.guardian.di.component.DaggerMyFollowGameFragmentComponent;
import com.dalsalor.guardian.di.module.MyFollowGameFragmentModule;
import com.dalsalor.guardian.app.utils.WindowUtils;
import com.dalsalor.guardian.mvp.contract.MyFollowGameContract;
import com.dalsalor.guardian.mvp.presenter.MyFollowGamePresenter;
import com.dalsalor.guardian.mvp.model.entity.FollowGameListResult;
import com.dalsalor.guardian.mvp.ui.adapter.MyFollowGameAdapter;
import com.dalsalor.guardian.mvp.ui.widget.CustomLoadMoreView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jess.arms.di.component.AppComponent;
import com.jess.arms.base.BaseFragment;
import com.jess.arms.utils.Preconditions;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;
import java.util.List;

public class MyFollowGameFragment extends BaseFragment<MyFollowGamePresenter> implements SwipeRefreshLayout.OnRefreshListener, MyFollowGameContract.MyFollowGameView,BaseQuickAdapter.RequestLoadMoreListener {

    @BindView(R.id.rcv_game_list)
    RecyclerView mRecyclerView;
    @BindView(R.id.swipeLayout)
    SwipeRefreshLayout mSwipeLayout;

    private MyFollowGameAdapter adapter;
    /**
     * The page to request: it is reset to 1 for a refresh and raised by one before each load-more.
     */
    private int pageNum = 1;

    public MyFollowGameFragment() {
    }

    public static MyFollowGameFragment newInstance() {
        return new MyFollowGameFragment();
    }

    @Override
    public void setupFragmentComponent(@NonNull AppComponent appComponent) {
        DaggerMyFollowGameFragmentComponent//如找不到该类,请编译一下项目
                .builder()
                .appComponent(appComponent)
                .myFollowGameFragmentModule(new MyFollowGameFragmentModule(this))
                .build()
                .inject(this);
    }

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.public_refres_rcv, container, false);
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        pageNum = 1;
        mSwipeLayout.setOnRefreshListener(this);
        // The spinner shows during the first request, and showGameList or showNoMoreData stops it.
        mSwipeLayout.setRefreshing(true);
        WindowUtils.setLayoutManager(mRecyclerView, new GridLayoutManager(getActivity(), 2));
        adapter = new MyFollowGameAdapter(getActivity(), R.layout.rcv_my_follow_game_item,new ArrayList<FollowGameListResult.Result.GameMessage>());
        mRecyclerView.setAdapter(adapter);
        adapter.bindToRecyclerView(mRecyclerView);
        adapter.setLoadMoreView(new CustomLoadMoreView());
        // This fragment is the load-more listener, so onLoadMoreRequested is called when the grid
        // reaches its end.
        adapter.setOnLoadMoreListener(this,mRecyclerView);

        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

                switch (view.getId()){
                    case R.id.rl_follow://取消关注
                        // The game id is read at this position before remove runs, because
                        // removing first would shift the next item into that position. The item is
                        // removed whatever the outcome of the cancel request.
                        mPresenter.cancelFollow(""+MyFollowGameFragment.this.adapter.getData().get(position).getClassifygameid());
                        view.setSelected(!view.isSelected());
                        MyFollowGameFragment.this.adapter.remove(position);
                        break;
                }
            }
        });
        mPresenter.requestGameList(""+ pageNum,true);
        adapter.setEmptyView(R.layout.rcv_empty_view);
    }

    @Override
    public void showMessage(@NonNull String message) {
        Preconditions.checkNotNull(message);
        Toasty.info(getActivity().getApplicationContext(), message).show();
    }

    @Override
    public void launchActivity(@NonNull Intent intent) {
        Preconditions.checkNotNull(intent);
        getActivity().startActivity(intent);
    }

    @Override
    public void killMyself() {

    }

    @Override
    public void onRefresh() {
        pageNum = 1;
        mPresenter.requestGameList(""+ pageNum,true);
    }

    @Override
    public void onLoadMoreRequested() {
        pageNum++;
        // Raised before the request, so after page 1 the first load-more asks for page 2.
        mPresenter.requestGameList(""+ pageNum,false);
    }

    @Override
    public void showGameList(List<FollowGameListResult.Result.GameMessage> gameKings, boolean isRefresh) {

        // A null swipe layout means the views are gone, and in that case the reply is dropped.
        if (mSwipeLayout != null) {
            mSwipeLayout.setRefreshing(false);

            // A refresh replaces the data and reopens load-more; a later page is appended and the
            // footer is released.
            if (isRefresh) {
                adapter.setNewData(gameKings);
                adapter.setEnableLoadMore(true);
            } else {
                adapter.addData(gameKings);
                adapter.loadMoreComplete();
            }
        }
    }

    @Override
    public void showNoMoreData() {
        if (mSwipeLayout != null) {
            // Passing true hides the end-of-list footer once no more pages come.
            adapter.loadMoreEnd(true);
            mSwipeLayout.setRefreshing(false);
        }
    }
}
