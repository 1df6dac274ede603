/*
 * Each row unwraps a post from its FriendsItem and branches on its article type: "3" is a guide
 * and "1" a question. Guides get a fixed writer label, no time and no action bar, and questions
 * show a reward. The follow button also depends on the viewer's user type and on the viewer not
 * being the writer. The liker strip is rebuilt on every bind as a row of 20dp icons.
 */
package com.dalsalor.guardian.mvp.ui.adapter;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dalsalor.common.utils.ImageLoader;
import com.dalsalor.common.utils.ScreenTools;
import com.dalsalor.common.utils.TimeUtils;
import com.dalsalor.guardian.R;
import com.dalsalor.guardian.mvp.model.entity.FriendsItem;
import com.dalsalor.guardian.mvp.model.entity.FriendsResult;

/**
 * A post in the forum search: its writer (followed or not), when, the text, its game and a question's reward,
 * the players who liked it, its replies and likes. A game guide shows only its title and game. Follow, read
 * all, the likers, replies and like are item-child clicks.
 */
public class FriendsAdapter extends BaseQuickAdapter<FriendsItem, BaseViewHolder> {

    public FriendsAdapter(Context context, @LayoutRes int layoutResId) {
        // A null list lets BaseQuickAdapter start empty, so the posts must arrive later through
        // its data setters.
        super(layoutResId, null);
    }

    @Override
    protected void convert(BaseViewHolder helper, FriendsItem item) {
        FriendsResult.DataBeanX.DataBean post = item.getResultList();
        boolean guide = "3".equals(post.getArticle_type());
        boolean question = "1".equals(post.getArticle_type());
        // An empty nickname shows a placeholder name. Any type other than "3" and "1" is drawn as
        // an ordinary post without reward text.
        helper.setText(R.id.tv_username, guide ? "游戏攻略" : TextUtils.isEmpty(post.getNickname()) ? "某用户" : post.getNickname())
                .setText(R.id.tv_times, guide ? "" : TimeUtils.getFriendlyTimeSpanByNow(post.getCreate_time() * 1000L))
                .setText(R.id.tv_content, post.getContent())
                .setText(R.id.tv_game_name, post.getGamename())
                .setText(R.id.tv_reward, question ? "悬赏" + post.getMoney() + "元" : "")
                .setText(R.id.tv_comment_number, post.getReview() + "")
                .setText(R.id.tv_thumbs_number, post.getThumbs() + "")
                .setVisible(R.id.img_concern, !guide && item.getUserType() == 1 && !item.getUserId().equals(post.getAppuserid()))
                .setVisible(R.id.ll_forum_actions, !guide)
                .addOnClickListener(R.id.img_concern)
                .addOnClickListener(R.id.btn_show_all)
                .addOnClickListener(R.id.rcv_user_zan_content)
                .addOnClickListener(R.id.ll_comment)
                .addOnClickListener(R.id.ll_thumbs);
        // The selected state picks the icons: isfollow "1" shows followed and isThumds "1" shows
        // liked. Any other value, null included, clears a state left on a recycled row.
        helper.getView(R.id.img_concern).setSelected("1".equals(post.getIsfollow()));
        helper.getView(R.id.img_thumbs_icon).setSelected("1".equals(post.getIsThumds()));
        LinearLayout likers = helper.getView(R.id.ll_user_zan);
        // Recycled rows still hold the last post's icons, so the strip is emptied before this
        // post's likers are added.
        likers.removeAllViews();
        int size = ScreenTools.dip2px(mContext, 20);
        // getThumbsDataUsericon must return a list, empty when no one liked the post, or this loop
        // throws. Each liker gets a new square ImageView sized in pixels from the 20dp above.
        for (FriendsResult.DataBeanX.DataBean.UserIcon liker : post.getThumbsDataUsericon()) {
            ImageView icon = new ImageView(mContext);
            likers.addView(icon, new LinearLayout.LayoutParams(size, size));
            ImageLoader.load(mContext, R.drawable.user_icon, R.drawable.user_icon, liker.getIcon(), icon);
        }
    }
}
