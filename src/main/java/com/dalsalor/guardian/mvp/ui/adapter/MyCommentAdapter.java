/*
 * Binds each of the user's comments to its game name, time, text and an audit label looked up by
 * status. The rules link is registered as an item-child click.
 */
package com.dalsalor.guardian.mvp.ui.adapter;

import android.content.Context;
import android.support.annotation.LayoutRes;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dalsalor.guardian.R;
import com.dalsalor.guardian.mvp.model.entity.MessageResult;

import java.util.List;

/**
 * One of my comments: the game, when, the text and its audit; the comment rules are an item-child click.
 */
public class MyCommentAdapter extends BaseQuickAdapter<MessageResult.MessageData.Message, BaseViewHolder> {
    /**
     * Indexed by status: 0 is under review, 1 passed and 2 not passed.
     */
    private static final String[] AUDIT = {"审核中", "已通过", "未通过"};

    public MyCommentAdapter(Context context, @LayoutRes int layoutResId, List<MessageResult.MessageData.Message> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MessageResult.MessageData.Message item) {
        // A status outside 0 to 2, such as -1 or 3, shows an empty label instead of indexing past
        // the array.
        helper.setText(R.id.tv_game_name, item.getGamename())
                .setText(R.id.tv_time, item.getCreate_time())
                .setText(R.id.tv_content, item.getContent())
                .setText(R.id.tv_status, item.getStatus() >= 0 && item.getStatus() < AUDIT.length ? AUDIT[item.getStatus()] : "")
                .addOnClickListener(R.id.tv_regulation);
    }
}
