/*
 * Fills each row of a charge list from a game-record search result with the game's name and icon.
 * BaseQuickAdapter calls convert once per row, and convert passes the row on to bindItem.
 */
package com.dalsalor.guardian.mvp.ui.adapter;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.dalsalor.common.utils.ImageLoader;
import com.dalsalor.guardian.R;
import com.dalsalor.guardian.mvp.model.entity.SearchGameRecordResult;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class ChargeRecordAdapter extends BaseQuickAdapter<SearchGameRecordResult.DataBean.ChargelistBean,BaseViewHolder> {

    public ChargeRecordAdapter(Context context, @LayoutRes int layoutResId, @Nullable List<SearchGameRecordResult.DataBean.ChargelistBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SearchGameRecordResult.DataBean.ChargelistBean item) {
        bindItem(helper, item);
    }

    /**
     * Both branches write the icon because rows are recycled. A non-empty URL is loaded with the
     * default game icon as placeholder and error image. A null or empty URL shows that default at
     * once, so no icon from an earlier item stays visible.
     */
    protected void bindItem(BaseViewHolder helper, SearchGameRecordResult.DataBean.ChargelistBean item){
        ImageView gameIcon = helper.getView(R.id.img_game_icon);
        helper.setText(R.id.tv_game_name, item.getPfgamename());
        if (!TextUtils.isEmpty(item.getGameicon())) {
            ImageLoader.load(mContext, R.mipmap.icon_game_default, R.mipmap.icon_game_default, item.getGameicon(), gameIcon);
        } else {
            gameIcon.setImageResource(R.mipmap.icon_game_default);
        }
    }
}
