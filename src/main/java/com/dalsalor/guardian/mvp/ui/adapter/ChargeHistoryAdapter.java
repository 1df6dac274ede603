/*
 * Fills each row of a charge list from a hot-record search result with the game's name and icon.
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
import com.dalsalor.guardian.mvp.model.entity.SearchHotRecordResult;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class ChargeHistoryAdapter extends BaseQuickAdapter<SearchHotRecordResult.DataBean.ChargelistBean,BaseViewHolder> {

    public ChargeHistoryAdapter(Context context, @LayoutRes int layoutResId, @Nullable List<SearchHotRecordResult.DataBean.ChargelistBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SearchHotRecordResult.DataBean.ChargelistBean item) {
        bindItem(helper, item);
    }

    /**
     * Rows are recycled, so both branches set the icon. A non-empty icon URL loads with the
     * default game icon as placeholder and error image. A null or empty URL sets the default
     * directly, replacing any icon left by a previous item.
     */
    protected void bindItem(BaseViewHolder helper, SearchHotRecordResult.DataBean.ChargelistBean item){
        ImageView gameIcon = helper.getView(R.id.img_game_icon);
        helper.setText(R.id.tv_game_name, item.getPfgamename());
        if (!TextUtils.isEmpty(item.getGameicon())) {
            ImageLoader.load(mContext, R.mipmap.icon_game_default, R.mipmap.icon_game_default, item.getGameicon(), gameIcon);
        } else {
            gameIcon.setImageResource(R.mipmap.icon_game_default);
        }
    }
}
