package com.dalsalor.guardian.mvp.ui.adapter;

import android.content.Context;
import android.support.annotation.LayoutRes;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dalsalor.guardian.mvp.model.entity.AllGameCommentResult;

import java.util.List;

/**
 * All comments of a game (GameCommentActivity), in the rows of the game page's comments.
 */
public class CommentAdapter3 extends BaseQuickAdapter<AllGameCommentResult.Result.Comment, BaseViewHolder> {

    public CommentAdapter3(Context context, @LayoutRes int layoutResId, List<AllGameCommentResult.Result.Comment> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, AllGameCommentResult.Result.Comment item) {
        CommentAdapter2.bind(helper, item);
    }
}
