/*
 * Shows the strategy articles of one game as a list whose footer either loads more pages or
 * collapses back to the first page. initData reads the strategyId argument, builds the adapter and
 * asks the presenter for page 1. Results return through showStrategies, which appends or replaces
 * rows and sets the footer's icon, text and expanded flag by comparing the reported page with the
 * requested one. The page and expanded fields are shared by the load-more listener, the footer
 * click handler and showStrategies. Tapping a row opens a web screen for that article's id.
 */
package com.dalsalor.guardian.mvp.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.dalsalor.guardian.R;
import com.dalsalor.guardian.di.component.DaggerGameStrategyComponent;
import com.dalsalor.guardian.di.module.GameStrategyModule;
import com.dalsalor.guardian.mvp.contract.GameStrategyContract;
import com.dalsalor.guardian.mvp.presenter.GameStrategyPresenter;
import com.dalsalor.guardian.mvp.model.entity.GameStrategyResult;
import com.dalsalor.guardian.mvp.ui.activity.GameInfoActivity;
import com.dalsalor.guardian.mvp.ui.activity.WebActivity;
import com.dalsalor.guardian.mvp.ui.adapter.GameStrategyAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jess.arms.base.BaseFragment;
import com.jess.arms.di.component.AppComponent;
import com.jess.arms.utils.Preconditions;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;
import java.util.List;

public class GameStrategyFragment extends BaseFragment<GameStrategyPresenter> implements GameStrategyContract.GameStrategyView {
    GameStrategyAdapter adapter;
    @BindView(R.id.rcv_kaifu)
    RecyclerView mRcvKaifu;
    @BindView(R.id.tv_title)
    TextView mTitleTv;
    @BindView(R.id.collapsible_btn)
    LinearLayout mCollapsibleBtn;
    private List<GameStrategyResult.DataBeanX.DataBean> dataList;
    int page = 1;

    private String strategyId;
    View footerView;

    /**
     * Must be used to create the fragment, because initData reads strategyId from the arguments
     * set here.
     */
    public static GameStrategyFragment newInstance(String strategyId) {
        GameStrategyFragment fragment = new GameStrategyFragment();
        Bundle args = new Bundle();
        args.putString("strategyId", strategyId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void setupFragmentComponent(AppComponent appComponent) {
        DaggerGameStrategyComponent.builder().appComponent(appComponent).gameStrategyModule(new GameStrategyModule(this)).build().inject(this);
    }

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_kaifu, container, false);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        strategyId = getArguments().getString("strategyId");
        mTitleTv.setText(R.string.string_gameinfo_strategy_title);
        mRcvKaifu.setLayoutManager(new LinearLayoutManager(getActivity()));
        dataList = new ArrayList<>();
        initAdapter();
        mPresenter.getStrategyList(strategyId, page+"", true);
        // The separate collapse button stays hidden; the list footer takes over that role.
        mCollapsibleBtn.setVisibility(View.GONE);
    }

    // true while the full list is shown and the footer offers to collapse it
    boolean expanded = false;

    private void initAdapter() {
        // Inflated without a parent; the adapter adds it as its footer below.
        footerView = LayoutInflater.from(getActivity()).inflate(R.layout.view_rcv_foot, null);
        TextView textView = footerView.findViewById(R.id.tv_more_tips);
        textView.setText("点击查看更多攻略");
        adapter = new GameStrategyAdapter(getActivity(), R.layout.rcv_gameinfo_strategy_item, dataList);
        mRcvKaifu.setAdapter(adapter);
        adapter.bindToRecyclerView(mRcvKaifu);
        adapter.setEmptyView(R.layout.rcv_empty_view);
        adapter.addFooterView(footerView);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The article id comes from the adapter's current rows, so it matches what is
                // displayed.
                int id = GameStrategyFragment.this.adapter.getData().get(position).getId();
                Intent intent = new Intent(getActivity(), WebActivity.class);
                // The article id is appended as a query parameter to a fixed web address opened in
                // WebActivity.
                intent.putExtra("url", "https://app.company.example/Index/index/gameStrategyInfo?gamestrategyid=" + id);
                getActivity().startActivity(intent);
            }
        });
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Automatic load-more is switched off once it fires, so further pages come from
                // footer clicks.
                adapter.setEnableLoadMore(false);
                page++;
                mPresenter.getStrategyList(strategyId, page + "", false);

            }
        }, mRcvKaifu);


        adapter.getFooterLayout().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean refresh = false;
                // When expanded, the page is set to 0 and then raised to 1 with refresh=true, so
                // page 1 replaces the list; otherwise the next page is appended, e.g. from page 1
                // to 2.
                if (expanded) {
                    page = 0;
                    expanded = false;
                    ImageView iconImage = footerView.findViewById(R.id.collapsible_btn_icon);
                    iconImage.setImageResource(R.drawable.ic_collapsible_open);
                    refresh = true;
                }

                adapter.setEnableLoadMore(true);
                page++;
                mPresenter.getStrategyList(strategyId, page + "", refresh);

            }
        });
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

    @Override
    public void showStrategies(List<GameStrategyResult.DataBeanX.DataBean> data, boolean refresh, int currentPage) {
        // Null or empty data leaves the rows, footer and paging state unchanged.
        if (data == null) {
            return;
        }
        if (data.size() <= 0) {
            return;
        }
        // On refresh dataList is emptied first, so the addAll at the end leaves it holding only
        // this batch.
        if (refresh) {
            dataList.clear();
            adapter.setNewData(data);
            adapter.setEnableLoadMore(false);
        } else {
            adapter.addData(data);
            adapter.loadMoreComplete();
        }


        // If the reported page equals the requested one, a list of 5 rows or fewer hides the
        // footer; more switches it to the collapse state. For example, 8 rows with page and
        // currentPage both 2 sets expanded to true.
        if (currentPage == page) {
            if (adapter.getData().size() <= 5) {
                footerView.setVisibility(View.GONE);
            }
            if (adapter.getData().size() > 5) {
                ImageView iconImage = footerView.findViewById(R.id.collapsible_btn_icon);
                iconImage.setImageResource(R.drawable.ic_collapsible_close);
                expanded = true;
                TextView textView = footerView.findViewById(R.id.tv_more_tips);
                textView.setText("点击隐藏部分攻略");
            }
            Log.e("xxxx", "点击隐藏部分攻略");
            adapter.loadMoreEnd();

        } else if (page > currentPage) {
            if (adapter.getData().size() <= 5) {
                footerView.setVisibility(View.GONE);
            }
            TextView textView = footerView.findViewById(R.id.tv_more_tips);
            textView.setText("点击隐藏部分攻略");
        } else {
            TextView textView = footerView.findViewById(R.id.tv_more_tips);
            textView.setText("点击查看更多攻略");
        }


        // Mirrors the received rows into dataList after the adapter update.
        dataList.addAll(data);


    }

    @Override
    public void showLoadMoreEnd() {
        // Builds the adapter if this callback arrives before initAdapter has run, so the calls
        // below have one to use.
        if (adapter == null) {
            initAdapter();
        }
        // Over 5 rows puts the footer in its collapse state, so the next footer click reloads page
        // 1.
        if (adapter.getData().size() > 5) {
            ImageView iconImage = footerView.findViewById(R.id.collapsible_btn_icon);
            iconImage.setImageResource(R.drawable.ic_collapsible_close);
            expanded = true;
        }
        adapter.loadMoreEnd();
    }

    @Override
    public void showError(String message) {
        Toasty.error(getActivity().getApplicationContext(), message).show();
    }

    /**
     * The host must be a GameInfoActivity; any other host makes the cast throw ClassCastException.
     */
    @Override
    public void notifyParentActivity() {
        ((GameInfoActivity) getActivity()).removeStrategyTab();

    }


}
