/*
 * Shows one forum post with a header for the post itself and a paged list of its replies below it.
 * Each time the screen resumes, it asks the injected presenter for page 1 of the replies and for
 * the post detail. The presenter answers through showDetail, showReplies and onLoadMoreEnd, which
 * fill the header and the adapter. Header clicks and reply-item clicks send follow, thumbs-up,
 * accept and close requests, and several of them update their own views at once, before the
 * presenter replies. The shared pageNum field is reset to 1 on each full reload and raised by one
 * for each load-more request.
 */
package com.dalsalor.guardian.mvp.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.dalsalor.common.monitor.ReportManager;
import com.dalsalor.common.utils.AppParamsUtils;
import com.dalsalor.common.utils.LogUtils;
import com.dalsalor.common.utils.ScreenTools;
import com.dalsalor.common.utils.StatusBarCompat;
import com.dalsalor.common.utils.TimeUtils;
import com.dalsalor.guardian.BaseActivity;
import com.dalsalor.guardian.R;
import com.dalsalor.guardian.di.component.DaggerFriendsDetailComponent;
import com.dalsalor.guardian.di.module.FriendsDetailModule;
import com.dalsalor.guardian.app.GuardianApplication;
import com.dalsalor.guardian.app.utils.WindowUtils;
import com.dalsalor.guardian.mvp.contract.FriendsDetailContract;
import com.dalsalor.guardian.mvp.model.entity.ForumDetailResult;
import com.dalsalor.guardian.mvp.model.entity.FriendsReplyListResult;
import com.dalsalor.guardian.mvp.presenter.FriendsDetailPresenter;
import com.dalsalor.guardian.mvp.ui.adapter.FriendsReplyAdapter;
import com.dalsalor.guardian.mvp.ui.adapter.MyGridAdapter;
import com.dalsalor.guardian.mvp.ui.widget.CustomLoadMoreView;
import com.dalsalor.guardian.mvp.ui.widget.IdentityImageView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jess.arms.widget.imageloader.glide.GlideImageConfig;
import com.lzy.ninegrid.ImageInfo;
import com.lzy.ninegrid.NineGridView;
import com.jess.arms.base.BaseApplication;
import com.jess.arms.di.component.AppComponent;
import com.jess.arms.utils.Preconditions;

import es.dmoral.toasty.Toasty;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the view for the presenter, as the click listener for the top bar and header buttons,
 * and as the load-more listener for the reply list. mPresenter is only usable after
 * setupActivityComponent has injected it.
 */
public class FriendsDetailActivity extends BaseActivity<FriendsDetailPresenter> implements View.OnClickListener, FriendsDetailContract.FriendsDetailView,
        BaseQuickAdapter.RequestLoadMoreListener {

    @BindView(R.id.top_back_btn)
    ImageView mBackImg;
    @BindView(R.id.top_title_tv)
    TextView mTitleTv;
    @BindView(R.id.btn_reply)
    ImageView mbtnReply;
    @BindView(R.id.rcv_friends_item)
    RecyclerView mRecyclerView;

    private View headerView;
    private TextView usernameTv, timeTv, contentTv, gameNameTv, thumbsNumberTv, commentNumberTv, closeBtn, closeTv, rewardMoneyTv, askTv, commentTotalTv;
    private IdentityImageView userIconImg;
    private ImageView gameIconImg, concernImg, thumbsIconImg, solvedImg;
    private FriendsReplyAdapter friendsReplyAdapter;
    /**
     * Page number of the reply list sent with every getReplyList call. It is reset to 1 on each
     * full reload and raised by one for each load-more request.
     */
    private int pageNum = 1;
    private int reviewCount = 0;
    /**
     * Stays "0" unless a logged-in user id is read in initData. showDetail compares it with the
     * post author id to decide whether the close button is shown.
     */
    private String appUserId = "0";
    private String friendUid = "";
    private String artType = "";
    private String forumId = "";
    /**
     * Never reassigned here, so showDetail compares the post's article type against "0".
     */
    private String currentArticleType = "0";
    private LinearLayout rewardLayout;
    private String defaultFlag = "0";
    /**
     * The isaccept value that showDetail treats as the not-yet-accepted state.
     */
    private String notAcceptedState = "0";
    private NineGridView nineGridView;
    /**
     * Pattern "0" keeps no decimals, so a reward of 12.6 is shown as "13".
     */
    DecimalFormat moneyFormat = new DecimalFormat("0");

    @Override
    public void setupActivityComponent(AppComponent appComponent) {
        // Builds the injection graph with this screen as the module's view and fills mPresenter,
        // which every later presenter call depends on.
        DaggerFriendsDetailComponent.builder()
                .appComponent(appComponent)
                .friendsDetailModule(new FriendsDetailModule(this))
                .build()
                .inject(this);
    }

    @Override
    public int getLayoutId(Bundle savedInstanceState) {
        return R.layout.activity_friends_detail;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        StatusBarCompat.compat(this);

        Intent intent = getIntent();
        mTitleTv.setText("圈子");

        mBackImg.setOnClickListener(this);
        // getStringExtra returns null for a missing extra, and that null is then passed to every
        // presenter call.
        forumId = intent.getStringExtra("forumid");
        friendUid = intent.getStringExtra("frienduid");
        artType = intent.getStringExtra("arttype");

        // Any exception while reading the user is swallowed, so appUserId simply stays "0".
        try {
            //如果是登录状态
            if (GuardianApplication.isLoggedIn()) {
                appUserId = GuardianApplication.getUserInfo().getId();
            }
        } catch (Exception ex) {
        }
        // Runs after appUserId is set, because the reply adapter receives that id when it is
        // constructed.
        initAdapter();

        LogUtils.getInstance().d("", "forumid==" + forumId + ",frienduid==" + friendUid
                + ",arttype==" + artType + ",appUserId==" + appUserId);

        mbtnReply.setOnClickListener(this);
    }

    private void initAdapter() {
        WindowUtils.setLayoutManager(mRecyclerView, new LinearLayoutManager(this));
        friendsReplyAdapter = new FriendsReplyAdapter(this, R.layout.rcv_friends_reply_item, new ArrayList<>(), appUserId);
        //1.对RecyclerView 添加Header
        headerView = LayoutInflater.from(this).inflate(R.layout.reply_friends_head, null);
        bindHeaderViews(headerView);
        friendsReplyAdapter.addHeaderView(headerView);

        mRecyclerView.setAdapter(friendsReplyAdapter);
        // Binding the adapter to the RecyclerView lets the load-more listener below watch that
        // list's scrolling.
        friendsReplyAdapter.bindToRecyclerView(mRecyclerView);
        friendsReplyAdapter.setLoadMoreView(new CustomLoadMoreView());
        friendsReplyAdapter.setOnLoadMoreListener(FriendsDetailActivity.this, mRecyclerView);

        friendsReplyAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The position is used as an index into the adapter's data list, to find the reply
                // whose child view was clicked.
                switch (view.getId()){
                    case R.id.img_concern:
                        //关注
                        if (GuardianApplication.isLoggedIn()) {
                            // The icon's selected state stands for "already followed". It is
                            // flipped right after the request is sent, without waiting for the
                            // result.
                            if (view.isSelected()) {
                                mPresenter.unfollowUser(friendsReplyAdapter.getData().get(position).getAppuserid() + "");
                            } else {
                                //未关注
                                mPresenter.followUser(friendsReplyAdapter.getData().get(position).getAppuserid() + "");
                            }
                            view.setSelected(!view.isSelected());
                        } else {
                            Intent intent = new Intent(FriendsDetailActivity.this, LoginActivity.class);
                            launchActivity(intent);
                        }
                        break;
                    case R.id.ll_thumbs:
                        //点赞
                        if (GuardianApplication.isLoggedIn()) {
                            // Both views are looked up inside the clicked container, so only that
                            // reply's row is updated.
                            TextView thumbsNumberTv = view.findViewById(R.id.tv_thumbs_number);
                            ImageView thumbsImg = view.findViewById(R.id.img_thumbs_icon);
                            if(!thumbsImg.isSelected()){
                                try {
                                    // Shows the stored count plus one, e.g. "4" becomes 5. If the
                                    // count cannot be parsed, the text becomes "0" and the icon
                                    // stays unselected, but the request below is still sent.
                                    int thumbsNumber = Integer.valueOf(friendsReplyAdapter.getData().get(position).getThumbs());
                                    thumbsNumberTv.setText((thumbsNumber + 1) + "");
                                    thumbsImg.setSelected(true);
                                } catch (Exception e) {
                                    thumbsNumberTv.setText("0");
                                }
                                // Sent with the reply's id and "2", while the header thumbs-up
                                // sends the post id and "1".
                                mPresenter.thumbsUp(friendsReplyAdapter.getData().get(position).getId() + "", "2");

                            }else{
                                Toasty.info(getApplicationContext(), "不能重复点赞").show();
                            }


                        } else {
                            Intent intent = new Intent(FriendsDetailActivity.this, LoginActivity.class);
                            launchActivity(intent);
                        }
                        break;
                    case R.id.recharge_comment_tv:
                         // Sends the post id, the reply id and the reply author id, with no login
                         // check and no change to any view here.
                         mPresenter.acceptReply(forumId,
                                friendsReplyAdapter.getData().get(position).getId() + "",
                                friendsReplyAdapter.getData().get(position).getAppuserid() + "");
                        break;
                }
            }
        });

    }



    /**
     * Stores the header's child views in fields that showDetail fills later. It must run before
     * any detail arrives.
     */
    private void bindHeaderViews(View headerView) {
        usernameTv = headerView.findViewById(R.id.tv_username);
        timeTv = headerView.findViewById(R.id.tv_times);
        contentTv = headerView.findViewById(R.id.tv_comment);
        userIconImg = headerView.findViewById(R.id.user_icon_img);
        gameIconImg = headerView.findViewById(R.id.img_game_icon);
        gameNameTv = headerView.findViewById(R.id.tv_game_name);
        thumbsNumberTv = headerView.findViewById(R.id.tv_thumbs_number);
        commentNumberTv = headerView.findViewById(R.id.tv_comment_number);
        commentTotalTv = headerView.findViewById(R.id.tv_comment_total);
        concernImg = headerView.findViewById(R.id.img_concern);
        nineGridView = headerView.findViewById(R.id.nineGrid);
        thumbsIconImg = headerView.findViewById(R.id.img_thumbs_icon);

        closeBtn = headerView.findViewById(R.id.btn_friends_close);
        solvedImg = headerView.findViewById(R.id.img_friends_solved);
        closeTv = headerView.findViewById(R.id.tv_friends_close);
        rewardMoneyTv = headerView.findViewById(R.id.tv_reward_money);
        askTv = headerView.findViewById(R.id.tv_friends_ask);
        rewardLayout = headerView.findViewById(R.id.layout_reward);

        //设置点击添加监听
        closeBtn.setOnClickListener(this);
        concernImg.setOnClickListener(this);
        thumbsIconImg.setOnClickListener(this);
    }

    @Override
    public void showMessage(@NonNull String message) {
        // Throws if message is null, before any toast is shown.
        Preconditions.checkNotNull(message);

        Toasty.info(this, message).show();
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
    public void onBackPressed() {
        super.onBackPressed();
        // If MainActivity already exists, this screen just closes. Otherwise MainActivity is
        // launched first, so leaving this screen does not leave the app with no main screen.
        boolean isExistActivity = AppParamsUtils.isExistMainActivity(this, MainActivity.class);
        if (isExistActivity) {
            finish();
        } else {
            launchActivity(new Intent(this, MainActivity.class));
            finish();
        }
    }

    @Override
    public void showDetail(ForumDetailResult.Detail detail) {
        // Fills the whole header from the presenter's result. The reward, accept and close state
        // is only set up when the post's article type differs from currentArticleType.
        reviewCount = detail.getReview();
        if (!currentArticleType.equals(detail.getArticle_type())) {
            ReportManager.sendAppEvent(reportEvent.setHasFrom("social", "clkADetails", "23"));
            try {
                // If money cannot be parsed, the error is logged and neither the reward row nor
                // the ask label is shown. A value of 0 or less shows the ask label instead.
                float moneyNumber = Float.valueOf(detail.getMoney());
                if (moneyNumber > 0) {
                    rewardLayout.setVisibility(View.VISIBLE);
                    String money = moneyFormat.format(moneyNumber);
                    rewardMoneyTv.setText(money);
                } else {
                    askTv.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
                LogUtils.getInstance().e("err==", e.getMessage() + "");
                e.printStackTrace();
            }
            // The close button appears only while the post is not accepted and only for its
            // author. Its text depends on whether there are replies, e.g. a review count of 3
            // picks the first string and 0 the second.
            if (notAcceptedState.equals(detail.getIsaccept())) {//未采纳状态
                if (appUserId.equals(detail.getAppuserid())) {
                    //只显示当前提问用户为当前登录用户
                    closeBtn.setVisibility(View.VISIBLE);
                    if (detail.getReview() > 0) {
                        //有回复
                        closeBtn.setText(R.string.string_friends_reject);
                    } else {
                        //未回复
                        closeBtn.setText(R.string.string_friends_accept);
                    }
                }
            } else if ("1".equals(detail.getIsaccept())) {
                solvedImg.setVisibility(View.VISIBLE);
            } else if ("2".equals(detail.getIsaccept())) {
                closeTv.setVisibility(View.VISIBLE);
            }
        } else {
            ReportManager.sendAppEvent(reportEvent.setHasFrom("social", "clkSDetails", "23"));
        }

        if (detail.getIsThumds().equals("1")) {
            thumbsIconImg.setSelected(true);
        } else {
            thumbsIconImg.setSelected(false);
        }
        usernameTv.setText(detail.getNickname());
        // create_time is multiplied by 1000 to get milliseconds, e.g. 1,700,000 becomes
        // 1,700,000,000 before the friendly time span is computed.
        long times = detail.getCreate_time() * 1000L;
        timeTv.setText(TimeUtils.getFriendlyTimeSpanByNow(times));
        contentTv.setText(detail.getContent());

        // Only hides the game icon. The name is still set below, so an empty name gives an empty
        // label.
        if (TextUtils.isEmpty(detail.getGamename())) {
            gameIconImg.setVisibility(View.INVISIBLE);
        }

        gameNameTv.setText(detail.getGamename());
        thumbsNumberTv.setText(detail.getThumbs() + "");
        commentNumberTv.setText(detail.getReview() + "");

        //九宫格图片
        ArrayList<ImageInfo> imageInfo = new ArrayList<>();
        nineGridView.setSingleImageRatio(1.77f);
        // Window width minus 80 pixels minus 20dp. On a 1080-pixel screen at density 3 this is
        // 1080 - 80 - 60 = 940.
        nineGridView.setSingleImageSize(ScreenTools.getWindowsWidth(this) - 80 - ScreenTools.dip2px(this, 20f));
        // Each image URL is used for both the thumbnail and the big image.
        for (int i = 0; i < detail.getImglist().size(); i++) {
            ImageInfo info = new ImageInfo();
            info.setBigImageUrl(detail.getImglist().get(i));
            info.setThumbnailUrl(detail.getImglist().get(i));
            imageInfo.add(info);
        }
        nineGridView.setAdapter(new MyGridAdapter(this, imageInfo));

        // Type 3 loads the author's avatar and VIP badge. Types 2 and 1 use fixed local images
        // with the vip6 border colour, and any other type leaves the avatar untouched.
        if (3 == detail.getType()) {//普通用户
            //头像
            if (!TextUtils.isEmpty(detail.getUser_icon())) {
                ((BaseApplication) getApplicationContext()).getAppComponent().imageLoader().loadImage(this,
                        GlideImageConfig.builder()
                                .url(detail.getUser_icon())
                                .placeholder(R.drawable.user_icon).errorPic(R.drawable.user_icon)
                                .cacheStrategy(3)
                                .imageView(userIconImg.getBigCircleImageView())
                                .build());
            } else {
                userIconImg.getBigCircleImageView().setImageResource(R.drawable.user_icon);
            }

            //设置VIP等级
            String vip_level = "VIP0";
            // An empty or null level falls back to "VIP0".
            if (TextUtils.isEmpty(detail.getVip_level())) {

            } else {
                vip_level = detail.getVip_level();
            }
            // A level matching none of these cases, e.g. "VIP7", leaves the badge and border as
            // they were before.
            switch (vip_level) {
                case "VIP0":
                    userIconImg.getSmallCircleImageView().setImageResource(R.drawable.ic_user_vip0);
                    userIconImg.setBorderColor(getResources().getColor(R.color.user_icon_bg_vip0));
                    break;
                case "VIP1":
                    userIconImg.getSmallCircleImageView().setImageResource(R.drawable.ic_user_vip1);
                    userIconImg.setBorderColor(getResources().getColor(R.color.user_icon_bg_vip1));
                    break;
                case "VIP2":
                    userIconImg.getSmallCircleImageView().setImageResource(R.drawable.ic_user_vip2);
                    userIconImg.setBorderColor(getResources().getColor(R.color.user_icon_bg_vip2));
                    break;
                case "VIP3":
                    userIconImg.getSmallCircleImageView().setImageResource(R.drawable.ic_user_vip3);
                    userIconImg.setBorderColor(getResources().getColor(R.color.user_icon_bg_vip3));
                    break;
                case "VIP4":
                    userIconImg.getSmallCircleImageView().setImageResource(R.drawable.ic_user_vip4);
                    userIconImg.setBorderColor(getResources().getColor(R.color.user_icon_bg_vip4));
                    break;
                case "VIP5":
                    userIconImg.getSmallCircleImageView().setImageResource(R.drawable.ic_user_vip5);
                    userIconImg.setBorderColor(getResources().getColor(R.color.user_icon_bg_vip5));
                    break;
                case "VIP6":
                    userIconImg.getSmallCircleImageView().setImageResource(R.drawable.ic_user_vip6);
                    userIconImg.setBorderColor(getResources().getColor(R.color.user_icon_bg_vip6));
                    break;
            }
        } else if (2 == detail.getType()) {//官方团队
            userIconImg.getBigCircleImageView().setImageResource(R.mipmap.ic_launcher);
            userIconImg.getSmallCircleImageView().setImageResource(R.drawable.ic_official_tag);
            userIconImg.setBorderColor(getResources().getColor(R.color.user_icon_bg_vip6));
        } else if (1 == detail.getType()) {//小助手
            userIconImg.getBigCircleImageView().setImageResource(R.drawable.ic_official);
            userIconImg.getSmallCircleImageView().setImageResource(R.drawable.ic_official_tag);
            userIconImg.setBorderColor(getResources().getColor(R.color.user_icon_bg_vip6));
        }


        //游戏icon
        if (!TextUtils.isEmpty(detail.getGameicon())) {
            ((BaseApplication) getApplicationContext()).getAppComponent().imageLoader().loadImage(this,
                    GlideImageConfig.builder()
                            .url(detail.getGameicon())
                            .placeholder(R.drawable.icon_game_default).errorPic(R.drawable.icon_game_default)
                            .cacheStrategy(3)
                            .imageView(gameIconImg)
                            .build());
        }

        // "1" selects the follow icon, "0" clears it, and an empty value hides it.
        if (detail.getIsfollow().equals("1")) {//已关注
            concernImg.setSelected(true);
        } else if (detail.getIsfollow().equals("0")) {//未关注
            concernImg.setSelected(false);
        } else if (TextUtils.isEmpty(detail.getIsfollow())) {//未登录
            concernImg.setVisibility(View.INVISIBLE);
        }
    }


    @Override
    public void showReplies(List<FriendsReplyListResult.Data.Comment> replies, boolean isLoadmore, int reviewCount) {
        if (friendsReplyAdapter != null) {
            this.reviewCount = reviewCount;
            // Uses the count from the reply response, overwriting the value showDetail stored in
            // the field.
            commentTotalTv.setText("全部回复(" + reviewCount + ")");
            if (isLoadmore) {
                friendsReplyAdapter.addData(replies);
                friendsReplyAdapter.loadMoreComplete();
            } else {
                friendsReplyAdapter.setNewData(replies);
                friendsReplyAdapter.setEnableLoadMore(true);
            }
        }
    }

    @Override
    public void onLoadMoreEnd() {
        if (friendsReplyAdapter != null) {
            // Passing true hides the end-of-list footer as well as stopping further load-more
            // calls.
            friendsReplyAdapter.loadMoreEnd(true);
        }
    }

    @Override
    public void onCloseSuccess() {
        // Marks the post solved and reloads the replies from page 1.
        solvedImg.setVisibility(View.VISIBLE);
        closeBtn.setVisibility(View.INVISIBLE);

        pageNum = 1;
        mPresenter.getReplyList(forumId, pageNum + "", artType);
    }

    /**
     * 刷新回复
     */
    @Override
    public void refreshReplies() {
        // Restarts paging from page 1, so the list is replaced rather than appended to.
        pageNum = 1;
        mPresenter.getReplyList(forumId, pageNum + "", artType);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.btn_reply://回复
                if(GuardianApplication.isLoggedIn()){
                    Intent intent = new Intent(this, ReplyFriendsActivity.class);
                    intent.putExtra("forumid", forumId);
                    intent.putExtra("arttype", artType);
                    // Request code 100 must match the check in onActivityResult, which reloads the
                    // replies once a reply has been posted.
                    startActivityForResult(intent, 100);
                }else{
                    launchActivity(new Intent(this, LoginActivity.class));
                }

                break;

            case R.id.img_concern://关注
                if (GuardianApplication.isLoggedIn()) {
                    // The follow state is taken from the icon and flipped at once. The header
                    // follows friendUid from the intent.
                    if (concernImg.isSelected()) {
                        mPresenter.unfollowUser(friendUid);
                        concernImg.setSelected(false);
                    } else {
                        //未关注
                        mPresenter.followUser(friendUid);
                        concernImg.setSelected(true);
                    }
                } else {
                    launchActivity(new Intent(this, LoginActivity.class));
                }
                break;
            case R.id.top_back_btn:
                finish();
                break;
            case R.id.img_thumbs_icon://点赞
                if (GuardianApplication.isLoggedIn()) {
                    // Only one thumbs-up is allowed per showing. The count is read from the label
                    // text and raised by one before the request is sent.
                    if(!thumbsIconImg.isSelected()){
                        thumbsIconImg.setSelected(true);
                        int number = Integer.valueOf(thumbsNumberTv.getText().toString()) + 1;
                        thumbsNumberTv.setText(number + "");
                        mPresenter.thumbsUp(forumId + "", "1");

                    }else{
                        Toasty.info(getApplicationContext(), "不能重复点赞").show();
                    }

                } else {
                    launchActivity(new Intent(this, LoginActivity.class));
                }
                break;
            case R.id.btn_friends_close://关闭提问
                // The close button is hidden and the closed label shown before the presenter call
                // returns.
                closeBtn.setVisibility(View.GONE);
                closeTv.setVisibility(View.VISIBLE);
                mPresenter.closeQuestion(forumId);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A successful reply reloads page 1. onResume runs after this as well and loads page 1
        // again.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            pageNum = 1;
            mPresenter.getReplyList(forumId, pageNum + "", artType);
        }
    }

    @Override
    public void onLoadMoreRequested() {
        // Raises the page before the request. After the first page, the next request asks for page
        // 2.
        pageNum++;
        mPresenter.getReplyList(forumId, pageNum + "", artType);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the screen, so the replies and the header are both refreshed
        // from page 1 each time the screen is shown.
        pageNum = 1;
        mPresenter.getReplyList(forumId, pageNum + "", artType);
        mPresenter.getForumDetail(forumId, friendUid, artType);
    }
}
