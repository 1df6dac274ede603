/*
 * Each downloaded-game record becomes a row with the game's name and its icon, loaded by
 * ImageLoader with the default game icon given for both fallback slots. Rows have no click
 * handling of their own.
 */
package com.dalsalor.guardian.mvp.ui.adapter;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dalsalor.common.utils.ImageLoader;
import com.dalsalor.guardian.R;
import com.dalsalor.guardian.mvp.model.entity.SearchGameRecordResult;

import java.util.List;

/**
 * A game the user downloaded, in the search page's records: its icon and name.
 */
public class DownloadRecordAdapter extends BaseQuickAdapter<SearchGameRecordResult.DataBean.DownloadBean, BaseViewHolder> {

    /**
     * data may be null; BaseQuickAdapter then starts from an empty list.
     */
    public DownloadRecordAdapter(Context context, @LayoutRes int layoutResId, @Nullable List<SearchGameRecordResult.DataBean.DownloadBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SearchGameRecordResult.DataBean.DownloadBean item) {
        helper.setText(R.id.tv_game_name, item.getPfgamename());
        // The icon is loaded again at every bind, so a recycled row is not left with the previous
        // game's picture once the load completes.
        ImageLoader.load(mContext, R.mipmap.icon_game_default, R.mipmap.icon_game_default, item.getGameicon(), helper.getView(R.id.img_game_icon));
    }
}
