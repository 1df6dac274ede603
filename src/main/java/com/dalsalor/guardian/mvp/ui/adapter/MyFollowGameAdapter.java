/*
 * Binds each followed game to its name and icon and registers rl_follow as an item-child click,
 * which the host handles to unfollow.
 */
package com.dalsalor.guardian.mvp.ui.adapter;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dalsalor.common.utils.ImageLoader;
import com.dalsalor.guardian.R;
import com.dalsalor.guardian.mvp.model.entity.FollowGameListResult;

import java.util.List;

/**
 * A followed game: its icon and name, and the unfollow button (an item-child click).
 */
public class MyFollowGameAdapter extends BaseQuickAdapter<FollowGameListResult.Result.GameMessage, BaseViewHolder> {

    public MyFollowGameAdapter(Context context, @LayoutRes int layoutResId, List<FollowGameListResult.Result.GameMessage> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, FollowGameListResult.Result.GameMessage item) {
        // rl_follow reaches the host only through the item-child click listener that the host sets
        // on this adapter.
        helper.setText(R.id.tv_game_name, item.getGamename()).addOnClickListener(R.id.rl_follow);
        ImageView icon = helper.getView(R.id.img_game_icon);
        // The same default game icon is passed in both resource slots of ImageLoader.load.
        ImageLoader.load(mContext, R.mipmap.icon_game_default, R.mipmap.icon_game_default, item.getGameicon(), icon);
    }
}
