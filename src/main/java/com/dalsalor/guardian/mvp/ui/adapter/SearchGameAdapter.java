package com.dalsalor.guardian.mvp.ui.adapter;

import android.content.Context;
import android.support.annotation.LayoutRes;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dalsalor.guardian.R;
import com.dalsalor.guardian.mvp.model.entity.SearchGameResult;

import java.util.List;

/**
 * Search results: a game's row with its recharge and download buttons; a product's row, and any row while a
 * game is picked for a post, without them.
 */
public class SearchGameAdapter extends BaseQuickAdapter<SearchGameResult.DataBeanX.GameInfo, BaseViewHolder> {
    private final String rechargeStatus;
    private final boolean isUploadFriends;

    public SearchGameAdapter(Context context, @LayoutRes int layoutResId, List<SearchGameResult.DataBeanX.GameInfo> data,
                             String rechargeStatus, boolean isUploadFriends) {
        super(layoutResId, data);
        this.rechargeStatus = rechargeStatus;
        this.isUploadFriends = isUploadFriends;
    }

    @Override
    protected void convert(BaseViewHolder helper, SearchGameResult.DataBeanX.GameInfo item) {
        // Only types "2" and "3" are games. Any other type, null included, is a product, and the
        // description slot shows the label in place of a text.
        boolean game = "2".equals(item.getType()) || "3".equals(item.getType());
        GameRowBinder.bind(mContext, helper, item.getGameid(), item.getGamename(), item.getGameicon(), game ? "游戏" : "商品",
                item.getIspay(), item.getShow_bt(), rechargeStatus);
        // This must follow the bind, which may have shown these buttons. Picking for a post hides
        // them even on games.
        if (!game || isUploadFriends) {
            helper.setVisible(R.id.rcv_essence_recharge, false).setVisible(R.id.rcv_essence_download, false);
        }
    }

    /** A download moved on: the rows redraw their download buttons. */
    public void updateProgress(String url, long offset, long total) {
        // url, offset and total are not read; every row rebinds on each call.
        notifyDataSetChanged();
    }
}
