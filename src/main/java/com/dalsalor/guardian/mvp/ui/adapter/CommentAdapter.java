/*
 * Binds reply comments to list rows. convert hands each comment to bindComment, which fills the
 * text, author label, upvote state and count, tag, avatar and VIP badge in that order. The image
 * loader and app component come from the application's AppComponent in the constructor. The
 * current user is read once at construction, so a later login or logout is not reflected until a
 * new adapter is built. The upvote area is registered as a child click target, so taps on it reach
 * the item-child click listener the owner sets on the adapter.
 */
package com.dalsalor.guardian.mvp.ui.adapter;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.dalsalor.common.db.entity.UserDataBean;
import com.dalsalor.guardian.R;
import com.dalsalor.guardian.app.GuardianApplication;
import com.dalsalor.guardian.mvp.model.entity.ReplyCommentResult;
import com.dalsalor.guardian.mvp.ui.widget.IdentityImageView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jess.arms.base.BaseApplication;
import com.jess.arms.di.component.AppComponent;
import com.jess.arms.widget.imageloader.ImageLoader;
import com.jess.arms.widget.imageloader.glide.GlideImageConfig;

import java.util.List;

public class CommentAdapter extends BaseQuickAdapter<ReplyCommentResult.Result.ChildResult.Comment, BaseViewHolder> {
    private ImageLoader imageLoader;
    private AppComponent appComponent;
    /**
     * Snapshot of the signed-in user taken at construction; may be null, which bindComment checks
     * before comparing ids.
     */
    private UserDataBean currentUser;

    public CommentAdapter(Context context, @LayoutRes int layoutResId, @Nullable List<ReplyCommentResult.Result.ChildResult.Comment> data) {
        super(layoutResId, data);
        // The application context must be a BaseApplication, otherwise this cast throws
        // ClassCastException during construction.
        appComponent = ((BaseApplication) context.getApplicationContext()).getAppComponent();
        imageLoader = appComponent.imageLoader();
        currentUser = GuardianApplication.getUserInfo();
    }

    @Override
    protected void convert(BaseViewHolder helper, ReplyCommentResult.Result.ChildResult.Comment item) {
        // BaseQuickAdapter calls this for every row it binds; delegating lets a subclass override
        // bindComment alone.
        bindComment(helper, item);
    }
    protected void bindComment(BaseViewHolder helper, ReplyCommentResult.Result.ChildResult.Comment item) {
        //设置数据
        helper.setText(R.id.tv_game_comment_content, item.getContent())
                .setText(R.id.tv_game_comment_time, item.getCreate_time());

        // 判断是否是自己评论的
        if (currentUser != null && !TextUtils.isEmpty(currentUser.getId()) && item.getAppuserid().equals(currentUser.getId())) {
            // The reader's own comment is labelled "我" (me) rather than with a nickname, and its
            // row gets the comments_image background.
            helper.setText(R.id.tv_game_comment_name, "我");
            helper.getView(R.id.ll_bg).setBackgroundResource(R.drawable.comments_image);
        } else {
            // Rows are recycled, so the background is cleared to none; otherwise a row last used
            // for the user's own comment would keep its highlight.
            helper.getView(R.id.ll_bg).setBackgroundResource(0);
            // An empty or null nickname falls back to the generic "某用户" label.
            if (TextUtils.isEmpty(item.getNickname())) {
                helper.setText(R.id.tv_game_comment_name, "某用户");
            } else {
                helper.setText(R.id.tv_game_comment_name, item.getNickname());
            }
        }

        ImageView ivUpvote = helper.getView(R.id.iv_upvote);
        // Only statuses 1 (selected) and 2 (unselected) change the icon; any other value leaves
        // the selected state the recycled row had.
        if(item.getThumb_status() == 1){
            ivUpvote.setSelected(true);
        } else if(item.getThumb_status() == 2){
            ivUpvote.setSelected(false);
        }
        //添加点赞点击事件
        helper.addOnClickListener(R.id.ll_upvpote);
        helper.setText(R.id.tv_upvote_count,item.getThumbs());

        // A recycled row may have hidden the tag for an untagged comment, so it is shown first.
        helper.getView(R.id.tv_game_comment_tag).setVisibility(View.VISIBLE);
        // Tag text is the status plus "!", e.g. "精华" shows "精华!"; any other status hides the tag
        // with INVISIBLE, which keeps its space in the layout.
        if (item.getStatus().equals("精华")) {
            helper.setText(R.id.tv_game_comment_tag, "精华!");
        } else if (item.getStatus().equals("原创")) {
            helper.setText(R.id.tv_game_comment_tag, "原创!");
        } else {
            helper.getView(R.id.tv_game_comment_tag).setVisibility(View.INVISIBLE);
        }

        IdentityImageView ivUserIcon = helper.getView(R.id.user_comment_icon);

        if (!TextUtils.isEmpty(item.getIcon())) {
            // The request uses the current activity when one exists and the application otherwise,
            // so loading still works with no activity in front.
            imageLoader.loadImage(appComponent.appManager().getCurrentActivity() == null ? appComponent.application() : appComponent.appManager().getCurrentActivity(), GlideImageConfig.builder()
                    .url(item.getIcon())
                    .cacheStrategy(3)
                    .imageView(ivUserIcon.getBigCircleImageView())
                    .build());
        } else {
            // With no icon URL the default avatar replaces whatever image the recycled row held.
            ivUserIcon.getBigCircleImageView().setImageResource(R.drawable.user_icon);
        }

        // An empty or null VIP name is treated as "VIP0".
        String vipName = TextUtils.isEmpty(item.getVip_name())?"VIP0":item.getVip_name();
        // Only "VIP0" through "VIP6" are matched; a value such as "VIP7" leaves the badge and
        // border colour as the recycled row had them.
        switch (vipName){
            case "VIP0":
                ivUserIcon.getSmallCircleImageView().setImageResource(R.drawable.ic_user_vip0);
                ivUserIcon.setBorderColor(mContext.getResources().getColor(R.color.user_icon_bg_vip0));
                break;
            case "VIP1":
                ivUserIcon.getSmallCircleImageView().setImageResource(R.drawable.ic_user_vip1);
                ivUserIcon.setBorderColor(mContext.getResources().getColor(R.color.user_icon_bg_vip1));
                break;
            case "VIP2":
                ivUserIcon.getSmallCircleImageView().setImageResource(R.drawable.ic_user_vip2);
                ivUserIcon.setBorderColor(mContext.getResources().getColor(R.color.user_icon_bg_vip2));
                break;
            case "VIP3":
                ivUserIcon.getSmallCircleImageView().setImageResource(R.drawable.ic_user_vip3);
                ivUserIcon.setBorderColor(mContext.getResources().getColor(R.color.user_icon_bg_vip3));
                break;
            case "VIP4":
                ivUserIcon.getSmallCircleImageView().setImageResource(R.drawable.ic_user_vip4);
                ivUserIcon.setBorderColor(mContext.getResources().getColor(R.color.user_icon_bg_vip4));
                break;
            case "VIP5":
                ivUserIcon.getSmallCircleImageView().setImageResource(R.drawable.ic_user_vip5);
                ivUserIcon.setBorderColor(mContext.getResources().getColor(R.color.user_icon_bg_vip5));
                break;
            case "VIP6":
                ivUserIcon.getSmallCircleImageView().setImageResource(R.drawable.ic_user_vip6);
                ivUserIcon.setBorderColor(mContext.getResources().getColor(R.color.user_icon_bg_vip6));
                break;
        }

    }
}
