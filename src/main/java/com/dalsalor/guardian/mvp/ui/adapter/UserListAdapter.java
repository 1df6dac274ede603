/*
 * Fills each row of the share-link user list with the user's nickname, phone and registration
 * time, as the server sends them.
 */
package com.dalsalor.guardian.mvp.ui.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dalsalor.guardian.R;
import com.dalsalor.guardian.mvp.model.entity.ShareUserListResult;

import java.util.List;

/** The users who registered through the user's share link. */
public class UserListAdapter extends BaseQuickAdapter<ShareUserListResult.DataBeanX.DataBean, BaseViewHolder> {

    public UserListAdapter(Context context, int layoutResId, List<ShareUserListResult.DataBeanX.DataBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ShareUserListResult.DataBeanX.DataBean item) {
        // The phone goes in the row layout's value slot, between the name and the time.
        helper.setText(R.id.tv_item_name, item.getNickname())
                .setText(R.id.tv_item_value, item.getPhone())
                .setText(R.id.tv_item_time, item.getCreate_time());
    }
}
