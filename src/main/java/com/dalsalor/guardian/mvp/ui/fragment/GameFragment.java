/*
 * Shows a pull-to-refresh, paged list of recommended games and opens one of three detail screens
 * when an entry is tapped. initData builds the adapter over the games list, wires refresh and
 * load-more, and asks the presenter for page 1. The presenter answers through showGameList,
 * showLoadComplete or showNetworkError. The page field is shared: the load-more listener advances
 * it and onRefresh resets it to 1. The top-bar search views open the search screen and the share
 * icon posts an event-bus message, each after sending a report event.
 */
package com.dalsalor.guardian.mvp.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dalsalor.common.monitor.ReportManager;
import com.dalsalor.common.utils.Constant;
import com.dalsalor.common.utils.LogUtils;
import com.dalsalor.common.utils.SpUtils;
import com.dalsalor.guardian.ANJBaseFragment;
import com.dalsalor.guardian.R;
import com.dalsalor.guardian.di.component.DaggerGameComponent;
import com.dalsalor.guardian.di.module.GameFragmentModule;
import com.dalsalor.guardian.app.utils.AppHelper;
import com.dalsalor.guardian.mvp.contract.GameContract;
import com.dalsalor.guardian.mvp.presenter.GamePresenter;
import com.dalsalor.guardian.mvp.model.entity.RecommentResult;
import com.dalsalor.guardian.mvp.ui.activity.GameInfoActivity;
import com.dalsalor.guardian.mvp.ui.activity.PrivateServerActivity;
import com.dalsalor.guardian.mvp.ui.activity.ProductNameActivity;
import com.dalsalor.guardian.mvp.ui.activity.SearchActivity;
import com.dalsalor.guardian.mvp.ui.adapter.RecommendGameAdapter;
import com.dalsalor.guardian.mvp.ui.widget.CustomLoadMoreView;
import com.chad.library.adapter.base.BaseQuickAdapter;

import es.dmoral.toasty.Toasty;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;
import com.jess.arms.utils.Preconditions;
import com.jess.arms.di.component.AppComponent;

/**
 * Serves as the presenter's view; the Dagger component built in setupFragmentComponent injects
 * into this instance, and the presenter calls back through the GameContract.GameView methods
 * below.
 */
public class GameFragment extends ANJBaseFragment<GamePresenter> implements SwipeRefreshLayout.OnRefreshListener, View.OnTouchListener, GameContract.GameView {


    @BindView(R.id.game_rcvlist)
    RecyclerView mHomeRcv;
    @BindView(R.id.game_refresh)
    SwipeRefreshLayout mSwipeLayout;
    @BindView(R.id.public_topbar_search_layout)
    RelativeLayout searchLayout;
    @BindView(R.id.btn_public_edit_search)
    ImageView mSearchImg;
    @BindView(R.id.public_topbar_search_textview)
    TextView mSearchTv;
    @BindView(R.id.iv_share)
    ImageView mImageView;

    RecommendGameAdapter adapter;

    private ArrayList<RecommentResult.Data.Game> games;
    /**
     * Last requested page, counted from 1; a scroll-to-end raises it before requesting, so two
     * load-more triggers after the first load leave it at 3.
     */
    private int page = 1;
    /**
     * Read from shared preferences in initData and passed to the adapter; here it only decides the
     * share icon in onResume.
     */
    private String rechargeStatus;
    DecimalFormat decimalFormat = new DecimalFormat("0.0");


    public static GameFragment newInstance() {
        return new GameFragment();
    }

    @Override
    public void setupFragmentComponent(AppComponent appComponent) {
        DaggerGameComponent.builder().appComponent(appComponent).gameFragmentModule(new GameFragmentModule(this)).build().inject(this);
    }

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_game, container, false);
        // Routes touches on the root view to onTouch.
        view.setOnTouchListener(this);

        return view;
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

    }


    @Override
    public void onResume() {
        super.onResume();
        // Only channel 0 with status "1" gets share_02; a null status or any other channel falls
        // through to share_01.
        if (Constant.subChannelId == 0 && "1".equals(rechargeStatus)) {
            mImageView.setImageResource(R.drawable.share_02);
        } else {
            mImageView.setImageResource(R.drawable.share_01);
        }
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        games = new ArrayList<>();
        rechargeStatus = SpUtils.getString(getActivity(), "rechargeStatus");
        LogUtils.getInstance();
        LogUtils.d(TAG, "rechargeStatus==" + rechargeStatus);
        mSwipeLayout.setOnRefreshListener(this);
        // The spinner is started by hand because the first request below is not triggered by a
        // user pull; showGameList, showLoadComplete or showNetworkError stop it.
        mSwipeLayout.setRefreshing(true);
        // The adapter is given the games list to start from; later rows arrive through setNewData
        // and addData in showGameList.
        adapter = new RecommendGameAdapter(getActivity(), R.layout.rcv_essence_item, games, rechargeStatus);

        mHomeRcv.setLayoutManager(new LinearLayoutManager(getActivity()));
        mHomeRcv.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Reads from the adapter's current data, so the position matches the rows now
                // shown after any refresh or append.
                RecommentResult.Data.Game game = (RecommentResult.Data.Game) adapter.getData().get(position);
                // The last argument joins position and name, e.g. position 3 of a game named
                // "Alpha" gives "3-Alpha".
                ReportManager.sendAppEvent(reportEvent.setHasFromByTag("Recomment", "game", "20",position+"-"+game.getGamename()));
                // Type "2" opens GameInfoActivity; any other type opens ProductNameActivity when
                // goodstype is "1" and PrivateServerActivity otherwise. All three receive the same
                // four extras and differ only in the source page id.
                if ("2".equals(game.getType())) {
                    Intent intent = new Intent(getActivity(), GameInfoActivity.class);
                    intent.putExtra("gameId", game.getGameid());
                    intent.putExtra("gameIcon", game.getGameicon());
                    intent.putExtra("gameName", game.getGamename());
                    intent.putExtra("platformid", game.getPlatformid());
                    putSourcePageId(intent, "3");
                    launchActivity(intent);
                } else {
                    if ("1".equals(game.getGoodstype())) {
                        Intent intent = new Intent(getActivity(), ProductNameActivity.class);
                        intent.putExtra("gameId", game.getGameid());
                        intent.putExtra("gameIcon", game.getGameicon());
                        intent.putExtra("gameName", game.getGamename());
                        intent.putExtra("platformid", game.getPlatformid());
                        putSourcePageId(intent, "13");
                        launchActivity(intent);
                    } else {
                        Intent intent = new Intent(getActivity(), PrivateServerActivity.class);
                        intent.putExtra("gameId", game.getGameid());
                        intent.putExtra("gameIcon", game.getGameicon());
                        intent.putExtra("gameName", game.getGamename());
                        intent.putExtra("platformid", game.getPlatformid());
                        putSourcePageId(intent, "12");
                        launchActivity(intent);
                    }

                }
            }
        });

        adapter.bindToRecyclerView(mHomeRcv);

        adapter.setLoadMoreView(new CustomLoadMoreView());

        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The page is raised before the request, so the first trigger asks for page 2;
                // refresh=false makes showGameList append the result.
                adapter.setEnableLoadMore(true);
                page++;
                mPresenter.getGameList(AppHelper.getChannelId() + "", page, "2", false);

            }
        }, mHomeRcv);
        // Initial request for page 1 with refresh=true, so the result replaces the adapter's rows.
        mPresenter.getGameList(AppHelper.getChannelId() + "", 1, "2", true);

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // The list view may be null if the view was never bound, so the listener cleanup is
        // guarded.
        if (mHomeRcv != null) {
            mHomeRcv.clearOnScrollListeners();
        }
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
    public void showGameList(List<RecommentResult.Data.Game> data, boolean refresh, int page) {
        // Returns when the bound views are gone, e.g. a presenter callback arriving after the view
        // was torn down.
        if (mSwipeLayout == null) {
            return;
        }
        // Null or empty data leaves the rows, the spinner and the load-more state as they are.
        if (data == null || data.size() <= 0) {
            return;
        }

        mSwipeLayout.setRefreshing(false);

        // A refresh replaces all rows and turns load-more back on, which showNetworkError may have
        // switched off; otherwise the page is appended and the load-more indicator is finished.
        if (refresh) {
            adapter.setNewData(data);
            adapter.setEnableLoadMore(true);
        } else {
            adapter.addData(data);
            adapter.loadMoreComplete();
        }


    }
    @Override
    public void killMyself() {

    }




    @OnClick({R.id.public_topbar_search_layout, R.id.btn_public_edit_search, R.id.iv_share})
    public void onClick(View v) {
        switch (v.getId()) {
            // The search layout and the search icon share one branch, so both send the same report
            // event and open the same screen.
            case R.id.public_topbar_search_layout:
            case R.id.btn_public_edit_search:
                ReportManager.sendAppEvent(reportEvent.setHasFrom("topBar","clkSearch", "20"));
                startActivity(new Intent(getActivity(), SearchActivity.class));
                break;
            case R.id.iv_share:
                // Posts the string "20" under the tag "share_app"; whichever subscriber listens on
                // that tag acts on it.
                EventBus.getDefault().post("20", "share_app");
                ReportManager.sendAppEvent(reportEvent.setHasFrom("topBar", "clkShare", "20"));
                break;
            default:
                break;
        }
    }


    /**
     * Consumes every touch so it does not reach the views underneath.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }


    @Override
    public void onRefresh() {
        // Resetting the page means the next scroll-to-end asks for page 2 again.
        page = 1;
        loadData(true);

    }

    private void loadData(boolean reset) {
        // Always requests the current page with refresh=true, so showGameList replaces the rows
        // with the result.
        mPresenter.getGameList(AppHelper.getChannelId() + "", page, "2", true);
    }

    /**
     * 显示网络异常的提示
     */
    @Override
    public void showNetworkError() {
        // Stops the spinner and, if a load-more was in progress, disables load-more so it does not
        // fire again until a refresh re-enables it.
        if (mSwipeLayout.isRefreshing()) {
            mSwipeLayout.setRefreshing(false);
        }
        if (adapter.isLoading()) {
            adapter.setEnableLoadMore(false);
        }
        showError("网络异常");
    }

    @Override
    public void showLoadComplete() {
        // Marks the list as having no further pages so the footer stops requesting more.
        adapter.loadMoreEnd();
        mSwipeLayout.setRefreshing(false);
    }



    @Override
    public void showError(String message) {
        Toasty.error(getActivity().getApplicationContext(), message).show();
    }

}
