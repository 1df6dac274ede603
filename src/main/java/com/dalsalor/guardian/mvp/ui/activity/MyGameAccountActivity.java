/*
 * Shows the user's game accounts as a paged list with pull-to-refresh and load-more. pageNum is
 * the shared page counter: initData and onRefresh request page 1 with the first-page flag, and the
 * load-more listener raises it and asks for the next page. Results come back through showAccounts
 * or showNoMoreData, and whichever runs first creates the adapter through initAdapter. Each row
 * has a charge button that opens an activity in the com.dalsalor.pay plugin and a copy button that
 * puts the account on the clipboard.
 */
package com.dalsalor.guardian.mvp.ui.activity;

import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.ClipboardManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dalsalor.common.monitor.ReportManager;
import com.dalsalor.common.plugin.UpingPluginManager;
import com.dalsalor.common.utils.AppParamsUtils;
import com.dalsalor.common.utils.LogUtils;
import com.dalsalor.common.utils.SpUtils;
import com.dalsalor.common.utils.StatusBarCompat;
import com.dalsalor.guardian.BaseActivity;
import com.dalsalor.guardian.R;
import com.dalsalor.guardian.di.component.DaggerMyGameAccountComponent;
import com.dalsalor.guardian.di.module.MyGameAccountModule;
import com.dalsalor.guardian.mvp.contract.MyGameAccountContract;
import com.dalsalor.guardian.mvp.presenter.MyGameAccountPresenter;
import com.dalsalor.guardian.mvp.model.entity.MyAccountResult;
import com.dalsalor.guardian.mvp.ui.adapter.MyAccountAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jess.arms.di.component.AppComponent;
import com.jess.arms.utils.Preconditions;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;
import java.util.List;

public class MyGameAccountActivity extends BaseActivity<MyGameAccountPresenter> implements SwipeRefreshLayout.OnRefreshListener,MyGameAccountContract.View {

    @BindView(R.id.rcv_all_account)
    RecyclerView mRcvAllAccount;
    @BindView(R.id.top_back_btn)
    ImageView mTopBackBtn;
    @BindView(R.id.top_title_tv)
    TextView mTopTitleTv;
    @BindView(R.id.swipeLayout)
    SwipeRefreshLayout mSwipeLayout;
    @BindView(R.id.layout_right_title)
    LinearLayout mLayoutRightTitle;
    @BindView(R.id.tv_right_title)
    TextView mTvRightTitle;

    private String rechargeStatus;
    /**
     * Page number starting at 1 and sent as a string; it is reset to 1 on refresh and raised by
     * one before each load-more request.
     */
    private int pageNum = 1;
    /**
     * Null until the first result callback. initAdapter creates it, so the list adapter, load-more
     * and the empty view exist only once data or an end-of-data signal has arrived.
     */
    private MyAccountAdapter accountAdapter;

    @Override
    public void setupActivityComponent(@NonNull AppComponent appComponent) {
        DaggerMyGameAccountComponent.builder()
                .appComponent(appComponent)
                .myGameAccountModule(new MyGameAccountModule(this))
                .build()
                .inject(this);
    }

    @Override
    public int getLayoutId(Bundle savedInstanceState) {
        return R.layout.activity_my_account;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        StatusBarCompat.compat(MyGameAccountActivity.this);
        mTopTitleTv.setText("我的领号");
        rechargeStatus = SpUtils.getString(this, "rechargeStatus");
        LogUtils.getInstance();
        LogUtils.d(TAG, "rechargeStatus==" + rechargeStatus);
        mTopBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyGameAccountActivity.this.finish();
            }
        });
        mSwipeLayout.setOnRefreshListener(this);

        mRcvAllAccount.setLayoutManager(new LinearLayoutManager(this));
        // No adapter is set yet; this first request passes isFirstPage as true so that its reply
        // builds the adapter.
        mPresenter.loadAccounts(pageNum + "", true);
    }

    @Override
    public void showMessage(@NonNull String message) {
        Preconditions.checkNotNull(message);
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
    public void showAccounts(List<MyAccountResult.Result.Account> accountList, boolean isFirstPage) {
        if (null != accountList && accountList.size() > 0) {
            if (isFirstPage) {
                if (accountAdapter == null) {
                    initAdapter();
                }
                accountAdapter.setNewData(accountList);
                accountAdapter.setEnableLoadMore(true);
                mSwipeLayout.setRefreshing(false);
            } else {
                accountAdapter.addData(accountList);
                accountAdapter.loadMoreComplete();
            }
        }
    }

    private void initAdapter() {
        // Starts from an empty list and the stored rechargeStatus; load-more is tied to
        // mRcvAllAccount, so scrolling to the end of the list calls onLoadMoreRequested.
        accountAdapter = new MyAccountAdapter(this, R.layout.rcv_my_account, new ArrayList<MyAccountResult.Result.Account>(), rechargeStatus);
        mRcvAllAccount.setAdapter(accountAdapter);
        accountAdapter.bindToRecyclerView(mRcvAllAccount);
        accountAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                accountAdapter.setEnableLoadMore(true);
                pageNum++;
                mPresenter.loadAccounts(pageNum + "", false);
            }
        }, mRcvAllAccount);
        accountAdapter.setEmptyView(R.layout.rcv_empty_view);
        accountAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The clicked account is taken from the adapter's current data by position and is
                // used by both buttons.
                final MyAccountResult.Result.Account account = accountAdapter.getData().get(position);
                switch (view.getId()) {
                    case R.id.tv_to_charge:
                        // The charge screen lives in the pay plugin; if the plugin is not loaded
                        // yet, the user is told to retry and a plugin load is started.
                        if (UpingPluginManager.getInstance(MyGameAccountActivity.this).isPluginLoad("com.dalsalor.pay")) {
                            Intent intent = new Intent();
                            intent.setClassName("com.dalsalor.pay", "com.dalsalor.pay.check.CheckGameActivity");
                            intent.putExtra("gameId", account.getPfgameid());
                            intent.putExtra("pid", account.getPlatformid());
                            intent.putExtra("platformName", account.getPlatformname());
                            intent.putExtra("gameName", account.getGamename());
                            intent.putExtra("gameAccound", account.getAccount());
                            intent.putExtra("gameIcon", account.getGameicon());
                            intent.putExtra("platformicon", account.getPlatformicon());
                            intent.putExtra("user_remark", account.getRemark());
                            // The same value 9 is used for chargeFrom, the source page id and the
                            // origin of the reported event.
                            intent.putExtra("chargeFrom", 9);
                            putSourcePageId(intent, "9");
                            ReportManager.sendAppEvent(reportEvent.setHasFrom("recharge", "enter", "9"));
                            startActivity(intent);
                        } else {
                            Toasty.info(MyGameAccountActivity.this, "正在加载，请重试").show();
                            UpingPluginManager.getInstance(MyGameAccountActivity.this).loadPlugin("com.dalsalor.pay");
                        }
                        break;
                    case R.id.btn_game_account_copy:
                        // Both branches put the trimmed account text on the system clipboard:
                        // through setText on the android.text manager on Honeycomb and later, and
                        // through setPrimaryClip with a plain-text ClipData otherwise.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                            ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                            clipboard.setText(account.getAccount().toString().trim());
                        } else {
                            android.content.ClipboardManager clipboard = (android.content.ClipboardManager)
                                    getSystemService(android.content.Context.CLIPBOARD_SERVICE);
                            clipboard.setPrimaryClip(ClipData.newPlainText(null, account.getAccount().toString().trim()));
                        }
                        Toast.makeText(MyGameAccountActivity.this.getApplication(), "已复制到粘贴板", Toast.LENGTH_SHORT).show();
                        break;
                }
            }
        });
    }

    @Override
    public void showNoMoreData() {
        if (mSwipeLayout.isRefreshing()) {
            mSwipeLayout.setRefreshing(false);
        }
        if (accountAdapter == null) {
            initAdapter();
        }
        // An empty first page (the first load or a refresh) leaves no rows from before.
        if (pageNum == 1) {
            accountAdapter.setNewData(null);
        }
        accountAdapter.loadMoreEnd();
    }

    @Override
    public void showError(String msg) {
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (AppParamsUtils.isExistMainActivity(this, MainActivity.class)) {
            finish();
        } else {
            Intent intent = new Intent(this, MainActivity.class);
            launchActivity(intent);
            finish();
        }
    }

    @Override
    public void onRefresh() {
        pageNum = 1;
        mPresenter.loadAccounts(pageNum + "", true);
    }
}
