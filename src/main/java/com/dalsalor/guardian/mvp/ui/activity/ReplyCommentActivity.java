/*
 * Shows one comment, the parent, in a header above a paged list of its replies, with a reply box
 * at the bottom. initData reads the comment ids and game info from the intent and requests page 1.
 * showComments fills the header and replaces the list on a first load, or appends rows on
 * load-more. showParent refreshes only the header and ends paging. pageNum is the shared paging
 * cursor: load-more increments it and onRefresh resets it to 1. Likes on replies change locally at
 * once and are then sent to the presenter, and the reply box posts text tied to commentId.
 */
package com.dalsalor.guardian.mvp.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dalsalor.common.db.entity.UserDataBean;
import com.dalsalor.common.utils.ScreenTools;
import com.dalsalor.common.utils.StatusBarCompat;
import com.dalsalor.guardian.R;
import com.dalsalor.guardian.di.component.DaggerReplyCommentComponent;
import com.dalsalor.guardian.di.module.ReplyCommentModule;
import com.dalsalor.guardian.app.GuardianApplication;
import com.dalsalor.guardian.mvp.contract.ReplyCommentContract;
import com.dalsalor.guardian.mvp.presenter.ReplyCommentPresenter;
import com.dalsalor.guardian.mvp.model.entity.ReplyCommentResult;
import com.dalsalor.guardian.mvp.ui.adapter.CommentAdapter;
import com.dalsalor.guardian.mvp.ui.adapter.CommentImageAdapter;
import com.dalsalor.guardian.mvp.ui.widget.CustomNoMoreView;
import com.dalsalor.guardian.mvp.ui.widget.IdentityImageView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jess.arms.di.component.AppComponent;
import com.jess.arms.base.BaseActivity;
import com.jess.arms.base.BaseApplication;
import com.jess.arms.utils.Preconditions;
import com.jess.arms.widget.imageloader.glide.GlideImageConfig;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;

public class ReplyCommentActivity extends BaseActivity<ReplyCommentPresenter> implements ReplyCommentContract.ReplyCommentView {
    @BindView(R.id.top_back_btn)
    ImageView mBack;
    @BindView(R.id.top_title_tv)
    TextView mTitle;
    @BindView(R.id.rcv_comment)
    RecyclerView mRecyclerView;
    @BindView(R.id.user_comment_icon)
    IdentityImageView mRoundImageView;
    @BindView(R.id.tv_parent_name)
    TextView mCommentName;
    @BindView(R.id.iv_tag)
    ImageView mCommentIvTag;
    @BindView(R.id.tv_upvote_count)
    TextView mTvParentUpvoteCount;
    @BindView(R.id.tv_comment_count)
    TextView mTvParentCommentCount;
    @BindView(R.id.tv_parent_time)
    TextView mTvParentTime;
    @BindView(R.id.tv_parent_content)
    TextView mTvParentContent;
    @BindView(R.id.tv_list_comment_count)
    TextView mTvChildCommentCount;
    @BindView(R.id.btn_send_comment)
    TextView mSendComment;
    @BindView(R.id.et_comment_content)
    EditText mSendContent;
    private CommentAdapter commentAdapter;
    /**
     * Most recent parent-comment result, set by both showComments (first page) and showParent.
     */
    private ReplyCommentResult parentResult = null;
    /**
     * parentId and commentId are sent with every page request. commentId is also the target of
     * posted replies.
     */
    private String parentId;
    private String commentId;
    /**
     * gameName and gameId are used only when posting a reply.
     */
    private String gameName = "";
    private String gameId = "";
    @BindView(R.id.rcv_grid)
    RecyclerView mRcvGridView;
    private CommentImageAdapter imageAdapter;
    /**
     * 1-based page of replies. Page 1 replaces the list and later pages are appended.
     */
    private int pageNum = 1;


    @Override
    public void setupActivityComponent(AppComponent appComponent) {
        DaggerReplyCommentComponent
                .builder()
                .appComponent(appComponent)
                .replyCommentModule(new ReplyCommentModule(this))
                .build()
                .inject(this);
    }

    @Override
    public int initView(Bundle savedInstanceState) {
        return R.layout.activity_reply_comment;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        StatusBarCompat.compat(this);
        // Placeholder title. showComments and showParent replace it with the parent's game name
        // plus a suffix.
        mTitle.setText("某游戏用户的评论");
        Intent intent = getIntent();
        commentId = intent.getStringExtra("id");
        parentId = intent.getStringExtra("parentid");
        gameName = intent.getStringExtra("gamename");
        gameId = intent.getStringExtra("gameid");
        // The first page is requested with isLoadMore false, so the response builds the header and
        // replaces the reply list instead of appending.
        mPresenter.replyComment(commentId, parentId, pageNum + "", false);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        commentAdapter = new CommentAdapter(this, R.layout.rcv_reply_comment_item, new ArrayList<>());
        mRecyclerView.setAdapter(commentAdapter);
        commentAdapter.setLoadMoreView(new CustomNoMoreView());
        // The adapter is bound to the RecyclerView before disableLoadMoreIfNotFullPage, which uses
        // the bound view to judge whether the current items fill the visible area and turns
        // load-more off if they do not.
        commentAdapter.bindToRecyclerView(mRecyclerView);
        commentAdapter.disableLoadMoreIfNotFullPage();
        commentAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Load-more is re-enabled, the page is advanced and the next page is requested
                // with isLoadMore true. For example, after page 1 this asks for page 2, and
                // showComments appends it.
                commentAdapter.setEnableLoadMore(true);
                pageNum += 1;
                mPresenter.replyComment(commentId, parentId, "" + pageNum, true);
            }
        }, mRecyclerView);
        mRcvGridView.setLayoutManager(new GridLayoutManager(ReplyCommentActivity.this, 3));
        imageAdapter = new CommentImageAdapter(this, R.layout.item_comment_image, new ArrayList<>());
        mRcvGridView.setAdapter(imageAdapter);
        imageAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Log.e("pos", position + "");
                Bundle bundle = new Bundle();
                // The full-size viewer gets a fixed "selet" value of 2, the clicked index under
                // "code" and the grid's whole image list under "imageuri".
                bundle.putInt("selet", 2);
                bundle.putInt("code", position);
                // getData's list is cast to ArrayList because putStringArrayList only accepts an
                // ArrayList.
                ArrayList data = (ArrayList) imageAdapter.getData();
                bundle.putStringArrayList("imageuri", data);
                Intent intent = new Intent(ReplyCommentActivity.this, ViewBigImageActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        commentAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    // Likes on a reply are only for signed-in users. Anyone else is sent to
                    // LoginActivity.
                    case R.id.ll_upvpote:
                        //点赞
                        if (GuardianApplication.isLoggedIn()) {
                            // The icon and count are looked up inside the clicked child view, so
                            // both must be descendants of ll_upvpote in the row layout.
                            ImageView iv_icon = view.findViewById(R.id.iv_upvote);
                            TextView tv_count = view.findViewById(R.id.tv_upvote_count);
                            // A thumb_status of 1 means already liked, so this unlikes: the icon
                            // is deselected, the status is set to 2 and the count text drops by
                            // one ("5" becomes "4"). Any other status counts as not liked; it
                            // becomes 1 and the count rises by one. The model is updated along
                            // with the views so a rebound row shows the new state. The count text
                            // must parse as an integer or Integer.valueOf throws.
                            if (commentAdapter.getData().get(position).getThumb_status() == 1) {
                                iv_icon.setSelected(false);
                                commentAdapter.getData().get(position).setThumb_status(2);
                                tv_count.setText(Integer.valueOf(tv_count.getText().toString()) - 1 + "");
                            } else {
                                iv_icon.setSelected(true);
                                commentAdapter.getData().get(position).setThumb_status(1);
                                tv_count.setText(Integer.valueOf(tv_count.getText().toString()) + 1 + "");
                            }
                            // The presenter is told with the reply's id only after the views have
                            // already changed.
                            mPresenter.likeComment(commentAdapter.getData().get(position).getId());
                        } else {
                            launchActivity(new Intent(ReplyCommentActivity.this, LoginActivity.class));
                        }
                        break;
                }
            }
        });
        mSendComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The typed text is sent as a reply to commentId along with the game name, the
                // game id and fixed literal arguments. Empty text is not checked here. The field
                // is cleared and the keyboard hidden right away, without waiting for any result.
                mPresenter.postComment(gameName, gameId, "8.0", mSendContent.getText().toString(), "1", commentId, "", "", "1", "");
                mSendContent.setText("");
                ScreenTools.hideIputKeyboard(ReplyCommentActivity.this);
            }
        });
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


    @OnClick(R.id.top_back_btn)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.top_back_btn:
                finish();
                break;
        }

    }

    @Override
    public void showComments(ReplyCommentResult result, boolean isLoadMore) {
        Log.e("isloadmore", isLoadMore + "");
        // A null result is ignored entirely.
        if (result == null) {
            return;
        }
        // On the first page the header is rebuilt from the parent and the reply list replaced. On
        // load-more, rows are only appended.
        if (!isLoadMore) {
            parentResult = result;
            mTvParentContent.setText(result.getData().getParent().getContent());
            mTvParentTime.setText(result.getData().getParent().getCreate_time());
            mTvParentUpvoteCount.setText(result.getData().getParent().getThumbs());
            mTvParentCommentCount.setText(result.getData().getParent().getReview());
            mTitle.setText(result.getData().getParent().getGamename() + "的评论");
            UserDataBean userDataBean = GuardianApplication.getUserInfo();
            // The self label "我" is shown when the parent's author id equals the signed-in user's
            // non-empty id. A fixed placeholder is used when the nickname is empty, and the
            // nickname otherwise.
            if (userDataBean != null && !TextUtils.isEmpty(userDataBean.getId()) && result.getData().getParent().getAppuserid().equals(userDataBean.getId())) {
                mCommentName.setText("我");
            } else if (TextUtils.isEmpty(result.getData().getParent().getNickname())) {
                mCommentName.setText("某用户");
            } else {
                mCommentName.setText(result.getData().getParent().getNickname());
            }
            // An empty VIP name falls back to "VIP0", which also keeps null out of setVipIcon's
            // String switch.
            setVipIcon(TextUtils.isEmpty(result.getData().getParent().getVip_name()) ? "VIP0" : result.getData().getParent().getVip_name());

            // The avatar loads only when an icon URL is present. Otherwise the image view keeps
            // its current image.
            if (!TextUtils.isEmpty(result.getData().getParent().getIcon())) {
                ((BaseApplication) getApplicationContext()).getAppComponent().imageLoader()
                        .loadImage(ReplyCommentActivity.this, GlideImageConfig
                                .builder()
                                .url(result.getData().getParent().getIcon())
                                .cacheStrategy(3)
                                .imageView(mRoundImageView.getBigCircleImageView())
                                .build());
            }
            // The image grid is shown only for a non-empty image list. Otherwise it is GONE, so it
            // takes no space.
            if (result.getData().getParent().getImglist() != null && result.getData().getParent().getImglist().size() > 0) {
                mRcvGridView.setVisibility(View.VISIBLE);
                imageAdapter.setNewData(result.getData().getParent().getImglist());
            } else {
                mRcvGridView.setVisibility(View.GONE);
            }
            // Status is a numeric string. Values 3 and 4 show their tag drawable; 1 and any other
            // value hide the tag but keep its space (INVISIBLE). A non-numeric status makes
            // Integer.valueOf throw.
            switch (Integer.valueOf(result.getData().getParent().getStatus())) {
                case 1:
                    mCommentIvTag.setVisibility(View.INVISIBLE);
                    break;
                case 3:
                    //原创作者
                    mCommentIvTag.setVisibility(View.VISIBLE);
                    mCommentIvTag.setImageResource(R.drawable.comments_original);
                    break;
                case 4:
                    //精华评论
                    mCommentIvTag.setVisibility(View.VISIBLE);
                    mCommentIvTag.setImageResource(R.drawable.comments_essence);
                    break;
                default:
                    mCommentIvTag.setVisibility(View.INVISIBLE);
                    break;
            }
            // The reply total comes from the child block's total, not from the number of rows
            // loaded so far.
            mTvChildCommentCount.setText(result.getData().getChild().getTotal() + "条回复");
            commentAdapter.setNewData(result.getData().getChild().getData());
        } else {
            //加载更多
            commentAdapter.addData(result.getData().getChild().getData());
            // loadMoreComplete ends the loading state so the next scroll to the end can request
            // another page.
            commentAdapter.loadMoreComplete();
        }

    }

    @Override
    public void showParent(ReplyCommentResult result) {
        UserDataBean userDataBean = GuardianApplication.getUserInfo();
        if (userDataBean != null && !TextUtils.isEmpty(userDataBean.getId()) && result.getData().getParent().getAppuserid().equals(userDataBean.getId())) {
            mCommentName.setText("我");
        } else if (TextUtils.isEmpty(result.getData().getParent().getNickname())) {
            mCommentName.setText("某用户");
        } else {
            mCommentName.setText(result.getData().getParent().getNickname());
        }
        if (result.getData().getParent().getImglist() != null && result.getData().getParent().getImglist().size() > 0) {
            mRcvGridView.setVisibility(View.VISIBLE);
            imageAdapter.setNewData(result.getData().getParent().getImglist());
        } else {
            mRcvGridView.setVisibility(View.GONE);
        }
        setVipIcon(TextUtils.isEmpty(result.getData().getParent().getVip_name()) ? "VIP0" : result.getData().getParent().getVip_name());

        if (!TextUtils.isEmpty(result.getData().getParent().getIcon())) {
            ((BaseApplication) getApplicationContext()).getAppComponent().imageLoader()
                    .loadImage(ReplyCommentActivity.this, GlideImageConfig
                            .builder()
                            .url(result.getData().getParent().getIcon())
                            .cacheStrategy(3)
                            .imageView(mRoundImageView.getBigCircleImageView())
                            .build());
        }

        parentResult = result;
        mTvParentContent.setText(result.getData().getParent().getContent());
        mTvParentTime.setText(result.getData().getParent().getCreate_time());
        mTvParentUpvoteCount.setText(result.getData().getParent().getThumbs());
        mTvParentCommentCount.setText(result.getData().getParent().getReview());
        mTitle.setText(result.getData().getParent().getGamename() + "的评论");
        switch (Integer.valueOf(result.getData().getParent().getStatus())) {
            case 1:
                mCommentIvTag.setVisibility(View.INVISIBLE);
                break;
            case 3:
                //原创作者
                mCommentIvTag.setVisibility(View.VISIBLE);
                mCommentIvTag.setImageResource(R.drawable.comments_original);
                break;
            case 4:
                //精华评论
                mCommentIvTag.setVisibility(View.VISIBLE);
                mCommentIvTag.setImageResource(R.drawable.comments_essence);
                break;
            default:
                mCommentIvTag.setVisibility(View.INVISIBLE);
                break;
        }
        mTvChildCommentCount.setText(result.getData().getChild().getTotal() + "条回复");
        // loadMoreEnd shows the end-of-list footer and stops further load-more requests until
        // paging is enabled again.
        commentAdapter.loadMoreEnd();
    }


    @Override
    public void onNetworkError() {
        // Disabling load-more during a load stops the pending load-more state after a failure.
        // onRefresh turns it back on.
        if (commentAdapter.isLoading()) {
            commentAdapter.setEnableLoadMore(false);
        }
        showError("网络异常");
    }

    @Override
    public void showError(String msg) {
        Toasty.error(getApplicationContext(), msg).show();
    }

    @Override
    public void onRefresh() {
        // Goes back to page 1 with isLoadMore false so the header is rebuilt and the list
        // replaced, then paging is allowed again.
        pageNum = 1;
        mPresenter.replyComment(commentId, parentId, "" + pageNum, false);
        commentAdapter.setEnableLoadMore(true);
    }

    /**
     * Maps "VIP0" through "VIP6" to the small badge drawable and the avatar border colour. Any
     * other name leaves both unchanged. vip_name must be non-null, since a switch on a null String
     * throws.
     */
    private void setVipIcon(String vip_name) {
        switch (vip_name) {
            case "VIP0":
                mRoundImageView.getSmallCircleImageView().setImageResource(R.drawable.ic_user_vip0);
                mRoundImageView.setBorderColor(getResources().getColor(R.color.user_icon_bg_vip0));
                break;
            case "VIP1":
                mRoundImageView.getSmallCircleImageView().setImageResource(R.drawable.ic_user_vip1);
                mRoundImageView.setBorderColor(getResources().getColor(R.color.user_icon_bg_vip1));

                break;
            case "VIP2":
                mRoundImageView.getSmallCircleImageView().setImageResource(R.drawable.ic_user_vip2);
                mRoundImageView.setBorderColor(getResources().getColor(R.color.user_icon_bg_vip2));

                break;
            case "VIP3":
                mRoundImageView.getSmallCircleImageView().setImageResource(R.drawable.ic_user_vip3);
                mRoundImageView.setBorderColor(getResources().getColor(R.color.user_icon_bg_vip3));

                break;
            case "VIP4":
                mRoundImageView.getSmallCircleImageView().setImageResource(R.drawable.ic_user_vip4);
                mRoundImageView.setBorderColor(getResources().getColor(R.color.user_icon_bg_vip4));
                break;
            case "VIP5":
                mRoundImageView.getSmallCircleImageView().setImageResource(R.drawable.ic_user_vip5);
                mRoundImageView.setBorderColor(getResources().getColor(R.color.user_icon_bg_vip5));

                break;
            case "VIP6":
                mRoundImageView.getSmallCircleImageView().setImageResource(R.drawable.ic_user_vip6);
                mRoundImageView.setBorderColor(getResources().getColor(R.color.user_icon_bg_vip6));

                break;

        }
    }
}
