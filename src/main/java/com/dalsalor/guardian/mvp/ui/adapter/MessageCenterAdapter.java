package com.dalsalor.guardian.mvp.ui.adapter;

import android.support.annotation.LayoutRes;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dalsalor.guardian.R;
import com.dalsalor.guardian.mvp.model.entity.MessageCenterResult;

import java.util.List;

/**
 * A message: its text and time, marked while unread; a gift code (type 9) can be copied and a withdrawal
 * message (type 3) leads to the withdrawals, through the item-child click of tv_to_comment.
 */
public class MessageCenterAdapter extends BaseQuickAdapter<MessageCenterResult.MessageResult.Message, BaseViewHolder> {

    public MessageCenterAdapter(@LayoutRes int layoutResId, List<MessageCenterResult.MessageResult.Message> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MessageCenterResult.MessageResult.Message item) {
        // Only types 9 and 3 carry an action. Every other type hides tv_to_comment, so its
        // withdrawal label never shows on those rows.
        boolean action = item.getCtype() == 9 || item.getCtype() == 3;
        // The unread dot shows only for status 0; any other status hides it.
        helper.setText(R.id.tv_message, item.getMessage())
                .setText(R.id.tv_time, item.getCreate_time())
                .setVisible(R.id.img_unread, item.getStatus() == 0)
                .setText(R.id.tv_to_comment, item.getCtype() == 9 ? "复制" : "去提现")
                .setVisible(R.id.tv_to_comment, action)
                .addOnClickListener(R.id.tv_to_comment);
    }
}
