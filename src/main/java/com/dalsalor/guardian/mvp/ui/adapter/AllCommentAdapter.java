/*
 * Draws each CommentItem through the static bind, which fills the writer, time, score, text and
 * counts with defaults for empty fields. It also registers the like, reply and whole-row views as
 * item-child click targets, so the screen's listener tells them apart by view id.
 */
package com.dalsalor.guardian.mvp.ui.adapter;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dalsalor.guardian.R;
import com.dalsalor.guardian.mvp.model.entity.AllGameCommentResult;
import com.dalsalor.guardian.mvp.model.entity.CommentItem;

import java.util.List;

/**
 * A game's comments: who wrote it and when, the score, the text, and its likes (liked when thumb_status is
 * 1) and replies. The like, the replies and the row itself are item-child clicks for the screen.
 */
public class AllCommentAdapter extends BaseQuickAdapter<CommentItem, BaseViewHolder> {

    public AllCommentAdapter(Context context, @LayoutRes int layoutResId, List<CommentItem> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CommentItem item) {
        // bind is static and package-visible, so a comment can be drawn into a row without this
        // adapter.
        bind(helper, item.getComment());
    }

    static void bind(BaseViewHolder helper, AllGameCommentResult.Result.Comment comment) {
        // An empty nickname shows a placeholder name. An empty score leaves the field blank
        // instead of a bare unit, while "8" becomes "8分". Empty like and reply counts show "0".
        helper.setText(R.id.tv_game_comment_name, TextUtils.isEmpty(comment.getNickname()) ? "某用户" : comment.getNickname())
                .setText(R.id.tv_game_comment_time, comment.getCreate_time())
                .setText(R.id.tv_game_comment_score, TextUtils.isEmpty(comment.getScore()) ? "" : comment.getScore() + "分")
                .setText(R.id.tv_game_comment_content, comment.getContent())
                .setText(R.id.tv_upvote_count, TextUtils.isEmpty(comment.getThumbs()) ? "0" : comment.getThumbs())
                .setText(R.id.tv_comment_count, TextUtils.isEmpty(comment.getReview()) ? "0" : comment.getReview())
                .addOnClickListener(R.id.ll_upvpote)
                .addOnClickListener(R.id.ll_comment)
                .addOnClickListener(R.id.rl);
        // The selected state picks the thumb's drawable; any value but 1 unselects it, which also
        // clears a state left on a recycled row.
        helper.getView(R.id.iv_upvote).setSelected(comment.getThumb_status() == 1);
    }
}
