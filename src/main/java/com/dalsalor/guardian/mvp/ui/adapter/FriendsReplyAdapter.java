package com.dalsalor.guardian.mvp.ui.adapter;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dalsalor.common.utils.TimeUtils;
import com.dalsalor.guardian.R;
import com.dalsalor.guardian.mvp.model.entity.FriendsReplyListResult;

import java.util.List;

/**
 * A reply to a forum post: its writer (followed or not; not for the viewer's own replies), when, the text and
 * its likes, and the accept button the question's owner has (or the mark of the accepted reply). Follow, like
 * and accept are item-child clicks.
 */
public class FriendsReplyAdapter extends BaseQuickAdapter<FriendsReplyListResult.Data.Comment, BaseViewHolder> {
    /**
     * The viewer's id; it must not be null, since equals is called on it.
     */
    private final String appUserId;

    public FriendsReplyAdapter(Context context, @LayoutRes int layoutResId, List<FriendsReplyListResult.Data.Comment> data, String appUserId) {
        super(layoutResId, data);
        this.appUserId = appUserId;
    }

    @Override
    protected void convert(BaseViewHolder helper, FriendsReplyListResult.Data.Comment item) {
        boolean accepted = "1".equals(item.getIsaccept());
        // The time arrives in seconds and is widened to milliseconds as a long.
        helper.setText(R.id.tv_username, TextUtils.isEmpty(item.getNickname()) ? "某用户" : item.getNickname())
                .setText(R.id.tv_times, TimeUtils.getFriendlyTimeSpanByNow(item.getCreate_time() * 1000L))
                .setText(R.id.tv_comment, item.getContent())
                .setText(R.id.tv_thumbs_number, item.getThumbs())
                .setVisible(R.id.img_concern, !appUserId.equals(item.getAppuserid()) && !TextUtils.isEmpty(item.getIsfollow()))
                .setText(R.id.recharge_comment_tv, accepted ? "已采纳" : "采纳")
                .setVisible(R.id.recharge_comment_tv, accepted || "1".equals(item.getCanaccept()))
                .addOnClickListener(R.id.img_concern)
                .addOnClickListener(R.id.ll_thumbs)
                .addOnClickListener(R.id.recharge_comment_tv);
        helper.getView(R.id.img_concern).setSelected("1".equals(item.getIsfollow()));
        helper.getView(R.id.img_thumbs_icon).setSelected("1".equals(item.getIsThumds()));
        // An accepted reply's button is disabled, so it can be tapped only before acceptance.
        helper.getView(R.id.recharge_comment_tv).setEnabled(!accepted);
    }
}
