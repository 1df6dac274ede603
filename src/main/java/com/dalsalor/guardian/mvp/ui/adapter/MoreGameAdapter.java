/*
 * Lists a home section's games using two row layouts chosen by each entity's style: 1 uses
 * rcv_game_item and 2 uses rcv_top_game_item. GameRowBinder fills both from the wrapped game.
 * Style 2 passes its own recharge and download button ids, and the recharge status given at
 * construction applies to every row.
 */
package com.dalsalor.guardian.mvp.ui.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.util.MultiTypeDelegate;
import com.dalsalor.guardian.R;
import com.dalsalor.guardian.mvp.model.entity.MoreGameEntity;
import com.dalsalor.guardian.mvp.model.entity.MoreGameResult;

import java.util.ArrayList;

/**
 * A home section's games (more games), each with its recharge and download buttons; style 2 shows each
 * game large, its picture over its row.
 */
public class MoreGameAdapter extends BaseQuickAdapter<MoreGameEntity, BaseViewHolder> {
    private final String rechargeStatus;

    public MoreGameAdapter(Context context, String rechargeStatus) {
        super(new ArrayList<MoreGameEntity>());
        this.rechargeStatus = rechargeStatus;
        // The view type is the style value itself, so a style other than 1 or 2 has no layout
        // registered for it.
        setMultiTypeDelegate(new MultiTypeDelegate<MoreGameEntity>() {
            @Override
            protected int getItemType(MoreGameEntity entity) {
                return entity.getStyle();
            }
        }.registerItemType(1, R.layout.rcv_game_item).registerItemType(2, R.layout.rcv_top_game_item));
    }

    @Override
    protected void convert(BaseViewHolder helper, MoreGameEntity item) {
        MoreGameResult.DataBeanX.DataBean game = item.getDataBeanX();
        // The large layout names its buttons tv_top_game_change and tv_top_game_download, so those
        // ids are passed explicitly. Every other style uses the default ids from rcv_game_item.
        if (item.getStyle() == 2) {
            GameRowBinder.bind(mContext, helper, game.getClassifygameid(), game.getGamename(), game.getGameicon(), game.getShortdesc(),
                    game.getIspay(), game.getShow_bt(), rechargeStatus, R.id.tv_top_game_change, R.id.tv_top_game_download);
        } else {
            GameRowBinder.bind(mContext, helper, game.getClassifygameid(), game.getGamename(), game.getGameicon(), game.getShortdesc(),
                    game.getIspay(), game.getShow_bt(), rechargeStatus);
        }
    }

    /** A download moved on: the rows redraw their download buttons. */
    public void updateDownloadProgress(String url, long offset, long total) {
        // Redrawing every row refreshes the download text, because GameRowBinder reads each game's
        // latest stored task when it binds.
        notifyDataSetChanged();
    }
}
