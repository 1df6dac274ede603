/*
 * Message center that pages through messages from the injected MessageCenterPresenter and shows
 * them in a RecyclerView with pull-to-refresh and load-more. initData requests page 1 as a refresh
 * and asks the presenter to mark everything read. Results come back through showMessages, or
 * through showLoadEnd when no more pages follow. The adapter is created lazily by whichever of
 * those two callbacks first needs it. mPage is shared between refresh, which resets it to 1, and
 * load-more, which increments it. Taps on rows and on their child view route by message type to
 * other screens or to the clipboard.
 */
package com.dalsalor.guardian.mvp.ui.activity;

import android.content.ClipData;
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
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.dalsalor.common.utils.LogUtils;
import com.dalsalor.common.utils.StatusBarCompat;
import com.dalsalor.guardian.R;
import com.dalsalor.guardian.di.component.DaggerMessageCenterComponent;
import com.dalsalor.guardian.di.module.MessageCenterModule;
import com.dalsalor.guardian.app.GuardianApplication;
import com.dalsalor.guardian.mvp.contract.MessageCenterContract;
import com.dalsalor.guardian.mvp.presenter.MessageCenterPresenter;
import com.dalsalor.guardian.mvp.model.entity.MessageCenterResult;
import com.dalsalor.guardian.mvp.ui.adapter.MessageCenterAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jess.arms.base.BaseActivity;
import com.jess.arms.di.component.AppComponent;
import com.jess.arms.utils.Preconditions;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;
import java.util.List;

public class MessageCenterActivity extends BaseActivity<MessageCenterPresenter>implements SwipeRefreshLayout.OnRefreshListener,MessageCenterContract.MessageCenterView {


    @BindView(R.id.top_back_btn)
    ImageView mBack;
    @BindView(R.id.top_title_tv)
    TextView mTitle;
    @BindView(R.id.swipeLayout)
    SwipeRefreshLayout mSwipeLayout;
    @BindView(R.id.rcv_message)
    RecyclerView mRecyclerView;
    private MessageCenterAdapter mAdapter;
    /**
     * Current page number, sent to the presenter as a decimal string; 1 is the first page.
     */
    private int mPage = 1;

    @Override
    public void setupActivityComponent(AppComponent appComponent) {
        DaggerMessageCenterComponent //如找不到该类,请编译一下项目
                .builder()
                .appComponent(appComponent)
                .messageCenterModule(new MessageCenterModule(this))
                .build()
                .inject(this);
    }

    @Override
    public int initView(Bundle savedInstanceState) {
        return R.layout.activity_message_center;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        StatusBarCompat.compat(this);
        mTitle.setText("消息中心");
        mSwipeLayout.setOnRefreshListener(this);//设置下拉刷新
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));//使用线性排列
        // First request, sent with onRefresh=true so the result replaces the list and creates the
        // adapter.
        mPresenter.getMessages(""+mPage, true);//请求数据
        mPresenter.markAllRead();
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
        // Resetting before the request means a later load-more continues from page 2.
        mPage=1;//刷新的页码为第一页
        //重新请求数据
        mPresenter.getMessages(""+mPage, true);
    }

    /**
     * Builds the adapter around an empty list, then wires the load-more, child-click and
     * item-click listeners and the empty view. The callbacks call it only while mAdapter is null,
     * so the listeners are attached once.
     */
    void initAdapter() {
        mAdapter = new MessageCenterAdapter(R.layout.rcv_message_center_item, new ArrayList<MessageCenterResult.MessageResult.Message>());
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.bindToRecyclerView(mRecyclerView);
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                mAdapter.setEnableLoadMore(true);
                // Each load-more asks for the next page: with page 1 shown, this requests "2" with
                // onRefresh=false, so the result is appended.
                mPage++;
                mPresenter.getMessages(""+mPage, false);
            }
        }, mRecyclerView);

        /**
         * 设置点击事件
         */
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.tv_to_comment:
                        // Logged-out users are sent to LoginActivity instead of getting the action
                        // for this message.
                        if(GuardianApplication.isLoggedIn()) {
                            //类型为9时,复制消息中冒号后的内容到剪切板
                            if (mAdapter.getData().get(position).getCtype() == 9) {
                                String message = (mAdapter.getData().get(position).getMessage()).toString();
                                // For a message ending "…：ABC", the text after the last full-width
                                // colon, "ABC", is copied. With no such colon, lastIndexOf gives
                                // -1, so the start index is 0 and the whole message is copied.
                                String title = message.substring(message.lastIndexOf("：") + 1);
                                LogUtils.d("", "title==" + title);
                                // The clipboard class is chosen by SDK level, and both paths place
                                // the same plain text.
                                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
                                    ClipboardManager cmb = (ClipboardManager) getApplicationContext().getSystemService(CLIPBOARD_SERVICE);
                                    cmb.setText(title);
                                } else {
                                    android.content.ClipboardManager cmb = (android.content.ClipboardManager) getApplicationContext().getSystemService(CLIPBOARD_SERVICE);
                                    ClipData clip = ClipData.newPlainText(null, title);
                                    cmb.setPrimaryClip(clip);
                                }
                                Toast.makeText(getApplicationContext(), "已复制到粘贴板", Toast.LENGTH_SHORT).show();
                            } else {
                                //其他类型跳转提现页面
                                Intent intent = new Intent(MessageCenterActivity.this, WithdrawalsActivity.class);
                                launchActivity(intent);
                            }
                        }else {
                            Intent intent = new Intent(MessageCenterActivity.this, LoginActivity.class);
                            launchActivity(intent);
                        }

                        break;
                }
            }
        });
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Row taps route by ctype: 5 opens a friend's detail with forum and contact ids as
                // strings, 6 opens the friends list, and 1 opens the reply screen only when
                // packet_id is non-zero. Other types do nothing.
                if (mAdapter.getData().get(position).getCtype()==5) {
                    Intent intent = new Intent(MessageCenterActivity.this, FriendsDetailActivity.class);
                    intent.putExtra("forumid", "" + mAdapter.getData().get(position).getForum_id());
                    intent.putExtra("frienduid", "" + mAdapter.getData().get(position).getContactid());
                    launchActivity(intent);
                } //进入到我的好友页面
                else if (mAdapter.getData().get(position).getCtype()==6) {
                    MessageCenterActivity.this.launchActivity(new Intent(MessageCenterActivity.this, MyFriendsActivity.class));
                } else if (mAdapter.getData().get(position).getCtype()==1) {
                    if (mAdapter.getData().get(position).getPacket_id()!=0) {
                        Intent intent = new Intent(MessageCenterActivity.this, ReplyCommentActivity.class);
                        intent.putExtra("id", "" + mAdapter.getData().get(position).getPacket_id());
                        intent.putExtra("parentid", "0");
                        intent.putExtra("gamename", mAdapter.getData().get(position).getGamename());
                        intent.putExtra("gameid", mAdapter.getData().get(position).getGameid());
                        launchActivity(intent);
                    }
                }
            }
        });
        mAdapter.setEmptyView(R.layout.rcv_empty_view);
    }



    @Override
    public void showLoadEnd() {
        // Stops the refresh spinner and makes sure the adapter exists, so an empty first page
        // still shows the empty view. It then tells the adapter that no more pages follow.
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

    @Override
    public void showMessages(List<MessageCenterResult.MessageResult.Message> messages, boolean onRefresh) {
        // A null or empty list changes nothing here, not even the refresh spinner; clearing it in
        // that case is left to showLoadEnd.
        if (messages!=null&&messages.size() > 0) {
            if (onRefresh) {
                if (mAdapter == null) {
                    initAdapter();
                }
                mAdapter.setNewData(messages);
                // Turns load-more back on for the refreshed list.
                mAdapter.setEnableLoadMore(true);
                mSwipeLayout.setRefreshing(false);
            } else {
                // No null check is needed here, because load-more requests come only from the
                // listener added in initAdapter, so the adapter already exists.
                mAdapter.addData(messages);
                mAdapter.loadMoreComplete();
            }
        }
    }

    @OnClick({R.id.top_back_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.top_back_btn:
                finish();
                break;
        }
    }
}
