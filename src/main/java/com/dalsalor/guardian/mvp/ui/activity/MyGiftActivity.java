/*
 * Shows the signed-in user's gift packs as a paged list with pull-to-refresh and load-more, and
 * copies a pack's code to the clipboard when its button is tapped. initData sends a user without
 * an id to the login screen; otherwise it asks the presenter for page 1 and wires the adapter.
 * Refresh and load-more both go through requestGifts with the shared page counter. The presenter
 * answers through showGifts, which replaces or appends rows, or through showLoadEnd, which closes
 * paging. Back finishes the screen and first starts MainActivity when
 * AppParamsUtils.isExistMainActivity reports none.
 */
package com.dalsalor.guardian.mvp.ui.activity;

import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.dalsalor.common.utils.AppParamsUtils;
import com.dalsalor.common.utils.LogUtils;
import com.dalsalor.common.utils.StatusBarCompat;
import com.dalsalor.guardian.R;
import com.dalsalor.guardian.di.component.DaggerMyGiftComponent;
import com.dalsalor.guardian.di.module.MyGiftModule;
import com.dalsalor.guardian.app.GuardianApplication;
import com.dalsalor.guardian.mvp.contract.GiftContract;
import com.dalsalor.guardian.mvp.presenter.MyGiftPresenter;
import com.dalsalor.guardian.mvp.model.entity.MyGiftResult;
import com.dalsalor.guardian.mvp.ui.adapter.MyGiftAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jess.arms.base.BaseActivity;
import com.jess.arms.di.component.AppComponent;
import com.jess.arms.utils.Preconditions;

import java.util.ArrayList;
import java.util.List;

public class MyGiftActivity extends BaseActivity<MyGiftPresenter> implements SwipeRefreshLayout.OnRefreshListener, GiftContract.MyGiftView {

    @BindView(R.id.top_back_btn)
    ImageView mBackImg;
    @BindView(R.id.top_title_tv)
    TextView mTitleTv;
    @BindView(R.id.swipeLayout)
    SwipeRefreshLayout mRefrshLayout;
    @BindView(R.id.rcv_all_comment)
    RecyclerView mRecyclerView;

    private MyGiftAdapter adapter;
    /**
     * Holds only the page most recently passed to showGifts, because it is cleared before each
     * copy; showLoadEnd uses its size to tell a list that has shown data from one that never did.
     */
    private List<MyGiftResult.DataBeanX.DataBean> list = new ArrayList<>();
    /**
     * Page number sent to the presenter as a string, starting at 1; load-more increments it before
     * requesting and refresh resets it to 1.
     */
    private int page = 1;



    /**
     * Empty when no user is signed in, and initData treats empty as the signal to redirect to
     * login.
     */
    private String userId;

    @Override
    public void setupActivityComponent(@NonNull AppComponent appComponent) {
        DaggerMyGiftComponent.builder()
                .appComponent(appComponent)
                .myGiftModule(new MyGiftModule(this))
                .build()
                .inject(this);
    }

    @Override
    public int initView(@Nullable Bundle savedInstanceState) {
        return R.layout.activity_my_gift;
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        StatusBarCompat.compat(this);
        mTitleTv.setText("我的礼包");
        userId = GuardianApplication.isLoggedIn() ? GuardianApplication.getUserInfo().getId() : "";
        if (TextUtils.isEmpty(userId)){
            Intent intent = new Intent(MyGiftActivity.this,LoginActivity.class);
            launchActivity(intent);
            // Finishing here means none of the list setup in the else branch runs for a signed-out
            // user.
            finish();
        }else {
            // The first page is requested as a refresh, so its result replaces the adapter data
            // instead of being appended.
            requestGifts(true);
            mRefrshLayout.setOnRefreshListener(this);
            adapter = new MyGiftAdapter(this,R.layout.rcv_my_gift,list);
            mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
            mRecyclerView.setAdapter(adapter);

            // The adapter must be bound to the RecyclerView before setEmptyView is given a layout
            // id, because that layout is inflated into the bound RecyclerView.
            adapter.bindToRecyclerView(mRecyclerView);
            adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                @Override
                public void onLoadMoreRequested() {
                    // The counter is advanced before the request, so the presenter receives the
                    // next page; after page 1 is shown, scrolling to the end requests page 2.
                    page ++;
                    requestGifts(false);
                    LogUtils.getInstance();
                    LogUtils.i("","page=="+page);

                }
            },mRecyclerView);
            adapter.setEmptyView(R.layout.rcv_empty_view);
            adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                    switch (view.getId()) {
                        case R.id.btn_charge:
                            if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
                                android.text.ClipboardManager cmb = (android.text.ClipboardManager) getApplicationContext().getSystemService(Context.CLIPBOARD_SERVICE);
                                // position indexes the adapter's current data, so the copied text
                                // is the tapped row's code with surrounding whitespace trimmed.
                                cmb.setText(MyGiftActivity.this.adapter.getData().get(position).getCode().toString().trim());
                            } else {
                                android.content.ClipboardManager cmb = (android.content.ClipboardManager)getApplicationContext().getSystemService(Context.CLIPBOARD_SERVICE);
                                cmb.setPrimaryClip(ClipData.newPlainText(null, MyGiftActivity.this.adapter.getData().get(position).getCode().toString().trim()));
                            }
                            Toast.makeText(getApplicationContext(), "已复制到粘贴板", Toast.LENGTH_SHORT).show();
                    }
                }
            });

        }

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
        this.finish();
    }

    @OnClick(R.id.top_back_btn)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.top_back_btn:
                finish();
                break;
        }
    }

    @Override
    public void showGifts(List<MyGiftResult.DataBeanX.DataBean> dataBeans,boolean isRefresh) {
        // Returns early when the layout is not bound or the page is null or empty, leaving the
        // list, the rows and the spinner as they were.
        if (mRefrshLayout==null || dataBeans==null || dataBeans.size()<=0)return;
        list.clear();
        list.addAll(dataBeans);
        mRefrshLayout.setRefreshing(false);
        // A refresh replaces all rows and re-enables load-more, so paging works again after an
        // earlier loadMoreEnd.
        if (isRefresh){
            adapter.setNewData(dataBeans);
            adapter.setEnableLoadMore(true);
        }else {
            // A later page is appended and the load-more footer is reset so the next scroll to the
            // end can fire again.
            adapter.addData(dataBeans);
            adapter.loadMoreComplete();
        }
    }

    @Override
    public void showLoadEnd() {
        mRefrshLayout.setRefreshing(false);
        // With data already shown the footer switches to its end state; with nothing ever shown
        // the adapter gets the empty list so the empty view set in initData appears.
        if (list.size() > 0) {
            adapter.loadMoreEnd();
            adapter.notifyDataSetChanged();
        } else {
            adapter.setNewData(list);
            mRecyclerView.removeAllViews();
            adapter.loadMoreEnd();
        }
    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Either way this screen finishes; MainActivity is started first only when the check finds
        // none.
        boolean isExistMainActivity = AppParamsUtils.isExistMainActivity(this, MainActivity.class);
        if (isExistMainActivity){
            finish();
        }else {
            Intent intent = new Intent(this, MainActivity.class);
            launchActivity(intent);
            finish();
        }
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh restarts paging from the first page.
        page = 1;
        requestGifts(true);
    }

    private void requestGifts(boolean isRefresh){
        // No request is made when no presenter was injected.
        if (mPresenter != null) {
            mPresenter.loadGifts(userId, page + "",isRefresh);
        }
    }
}
