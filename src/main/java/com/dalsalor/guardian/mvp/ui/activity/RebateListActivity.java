/*
 * Shows the user's rebate applications in a paged list with pull-to-refresh. initData asks the
 * presenter for page 1, and the presenter answers through showRebateList or showLoadMoreEnd; the
 * adapter is created by the first reload that brings rows, or by showLoadMoreEnd. mPageIndex is
 * shared by refresh, load-more and delete: refresh and delete reset it to 1 and reload, while
 * load-more increments it and appends. Row buttons either delete a record through RequestCenter or
 * copy its result remark to the clipboard.
 */
package com.dalsalor.guardian.mvp.ui.activity;

import android.content.ClipData;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.ClipboardManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.dalsalor.common.okhttp.RequestCenter;
import com.dalsalor.common.okhttp.listener.DisposeDataListener;
import com.dalsalor.common.utils.AppParamsUtils;
import com.dalsalor.common.utils.StatusBarCompat;
import com.dalsalor.guardian.R;
import com.dalsalor.guardian.di.component.DaggerRebateListComponent;
import com.dalsalor.guardian.di.module.RebateListModule;
import com.dalsalor.guardian.mvp.contract.RebateListContract;
import com.dalsalor.guardian.mvp.presenter.RebatePresenter;
import com.dalsalor.guardian.mvp.model.entity.BaseResult;
import com.dalsalor.guardian.mvp.model.entity.RebateListResult;
import com.dalsalor.guardian.mvp.ui.adapter.RebateListAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jess.arms.base.BaseActivity;
import com.jess.arms.di.component.AppComponent;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;
import java.util.List;

import static com.jess.arms.utils.Preconditions.checkNotNull;

/**
 * 返利记录
 */
public class RebateListActivity extends BaseActivity<RebatePresenter>
        implements SwipeRefreshLayout.OnRefreshListener, RebateListContract.RebateListView {

    @BindView(R.id.top_back_btn)
    ImageView mBack;
    @BindView(R.id.top_title_tv)
    TextView mTitle;
    @BindView(R.id.rcv_message)
    RecyclerView mRecyclerView;
    @BindView(R.id.swipeLayout)
    SwipeRefreshLayout mSwipeLayout;

    RebateListAdapter mAdapter;
    /**
     * Backing list handed to the adapter when it is created; later pages are passed to the adapter
     * directly.
     */
    private List<RebateListResult.DataBeanX.DataBean> mDataList;

    /**
     * Page number, starting at 1, sent to the presenter as a string.
     */
    private int mPageIndex = 1;

    @Override
    public void setupActivityComponent(@NonNull AppComponent appComponent) {
        DaggerRebateListComponent
                .builder()
                .appComponent(appComponent)
                .rebateListModule(new RebateListModule(this))
                .build()
                .inject(this);
    }

    @Override
    public int initView(Bundle savedInstanceState) {
        return R.layout.activity_message_center;
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        StatusBarCompat.compat(this);
        mTitle.setText("申请记录");
        mSwipeLayout.setOnRefreshListener(this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The first load is a reload, so a non-empty page creates the adapter in showRebateList.
        mPresenter.loadRebates("" + mPageIndex, true);
    }

    @Override
    public void showMessage(@NonNull String message) {
        checkNotNull(message);
        Toasty.success(getApplicationContext(), message).show();
    }

    @Override
    public void launchActivity(@NonNull Intent intent) {
        checkNotNull(intent);
        startActivity(intent);
    }

    @Override
    public void killMyself() {
        finish();
    }

    /**
     * Builds the adapter; callers create it only while mAdapter is null. Load-more, the empty view
     * and the row-button clicks are all wired here, so none of them work before this runs.
     */
    private void initAdapter() {
        mDataList = new ArrayList<>();
        mAdapter = new RebateListAdapter(RebateListActivity.this, R.layout.rcv_welfare_record_item, mDataList);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.bindToRecyclerView(mRecyclerView);
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                mAdapter.setEnableLoadMore(true);
                // Each load-more asks for the next page with reload false, so its rows are
                // appended. For example, once pages 1 and 2 are loaded, the next request is for
                // page 3.
                mPageIndex++;
                mPresenter.loadRebates("" + mPageIndex, false);
            }
        }, mRecyclerView);

        // Shown by the adapter when it holds no rows, such as after the last row is deleted.
        mAdapter.setEmptyView(R.layout.rcv_empty_view);

        /**
         * 为item添加点击事件
         */
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.tv_record_remove:
                        try {
                            // Sends the tapped row's record id. The same position is used again
                            // when the reply arrives, to remove that row.
                            RequestCenter.deleteRebate("" + mAdapter.getData().get(position).getId(), new DisposeDataListener() {

                                @Override
                                public void onSuccess(Object responseObj) {
                                    handleDeleteResult((BaseResult) responseObj);
                                }

                                public void handleDeleteResult(BaseResult br) {
                                    // A non-zero code shows the server message as a warning and
                                    // leaves the list unchanged. Code 0 counts as deleted, and
                                    // getData carries the success text shown.
                                    if (br.getCode() != 0) {
                                        Toasty.warning(RebateListActivity.this, br.getMsg()).show();
                                        return;
                                    }
                                    //删除之后重新加载申请列表
                                    // The row goes at once: a reload that finds no records leaves the list as it was.
                                    mAdapter.remove(position);
                                    mPageIndex = 1;
                                    mPresenter.loadRebates("" + mPageIndex, true);
                                    Toasty.success(RebateListActivity.this, br.getData()).show();

                                }

                                @Override
                                public void onFailure(Object reasonObj) {
                                    Toasty.warning(RebateListActivity.this, "网络异常").show();
                                }
                            }, BaseResult.class);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case R.id.tv_record_copy:
                        // Both branches put the tapped row's result remark, trimmed, on the
                        // clipboard.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                            ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                            clipboard.setText(mAdapter.getData().get(position).getResult_remark().toString().trim());
                        } else {
                            android.content.ClipboardManager clipboard = (android.content.ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                            android.content.ClipData clip = android.content.ClipData.newPlainText(null, mAdapter.getData().get(position).getResult_remark().toString().trim());
                            clipboard.setPrimaryClip(clip);
                        }
                        Toast.makeText(RebateListActivity.this.getApplicationContext(), "已复制到粘贴板", Toast.LENGTH_SHORT).show();
                        break;
                    default:
                        break;
                }
            }
        });
    }

    @Override
    public void showRebateList(List<RebateListResult.DataBeanX.DataBean> dataBeen, boolean reload) {
        // A reply that arrives while mSwipeLayout is null is dropped.
        if (mSwipeLayout == null) {
            return;
        }
        // A null or empty page changes nothing here, including the refresh indicator.
        if (dataBeen != null && dataBeen.size() > 0) {
            mSwipeLayout.setRefreshing(false);
            // A reload replaces all rows and turns load-more back on; for example, after a refresh
            // from page 3 the list again holds page 1 only. An append marks the current load-more
            // as finished so the next one can start.
            if (reload) {
                if (mAdapter == null) {
                    initAdapter();
                }
                mAdapter.setNewData(dataBeen);
                mAdapter.setEnableLoadMore(true);
            } else {
                // 追加数据显示
                mAdapter.addData(dataBeen);
                mAdapter.loadMoreComplete();
            }
        }
    }

    @Override
    public void showLoadMoreEnd() {
        if (mSwipeLayout.isRefreshing()) {
            mSwipeLayout.setRefreshing(false);
        }
        // This may be the first reply, so the adapter is created here too before its footer
        // switches to the no-more-data state.
        if (mAdapter == null) {
            initAdapter();
        }
        mAdapter.loadMoreEnd();
    }

    @Override
    public void showError(String errorMsg) {
        Toasty.error(getApplicationContext(), errorMsg).show();
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh restarts from page 1 as a reload, which discards the appended pages.
        mPageIndex = 1;
        mPresenter.loadRebates("" + mPageIndex, true);
    }

    @OnClick({R.id.top_back_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.top_back_btn:
                this.finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // After the default back handling, MainActivity is started if no instance of it exists, so
        // the user lands there.
        if (AppParamsUtils.isExistMainActivity(this, MainActivity.class)) {
            finish();
        } else {
            launchActivity(new Intent(this, MainActivity.class));
            finish();
        }
    }
}
