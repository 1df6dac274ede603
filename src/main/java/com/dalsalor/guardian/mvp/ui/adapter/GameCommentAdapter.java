/*
 * Binds each comment in a game's comment list by handing its view holder and item to
 * AllCommentAdapter.bind, so these rows are filled exactly as that shared method fills them.
 */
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
public class GameCommentAdapter extends BaseQuickAdapter<AllGameCommentResult.Result.Comment, BaseViewHolder> {

    public GameCommentAdapter(Context context, @LayoutRes int layoutResId, List<AllGameCommentResult.Result.Comment> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, AllGameCommentResult.Result.Comment item) {
        // Row binding lives in that one shared method, so a change to how a comment row looks
        // belongs there and not in this class.
        AllCommentAdapter.bind(helper, item);
    }
}
