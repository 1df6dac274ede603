/*
 * Shows a category's games as rows that GameRowBinder fills using the default button ids. Each row
 * gets its game's id, name, icon, description, ispay and show_bt, along with one recharge status
 * that is fixed for the whole list.
 */
package com.dalsalor.guardian.mvp.ui.adapter;

import android.content.Context;
import android.support.annotation.LayoutRes;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dalsalor.guardian.mvp.model.entity.PlatformGameResult;

import java.util.List;

/**
 * The category list's games, each with its recharge and download buttons.
 */
public class GameListAdapter extends BaseQuickAdapter<PlatformGameResult.PlatformData.GameMessage, BaseViewHolder> {
    /**
     * GameRowBinder compares this with "1" to decide whether a paid game's recharge button shows.
     */
    private final String rechargeStatus;

    public GameListAdapter(Context context, @LayoutRes int layoutResId, List<PlatformGameResult.PlatformData.GameMessage> data,
                           String rechargeStatus) {
        super(layoutResId, data);
        this.rechargeStatus = rechargeStatus;
    }

    @Override
    protected void convert(BaseViewHolder helper, PlatformGameResult.PlatformData.GameMessage item) {
        GameRowBinder.bind(mContext, helper, item.getGameid(), item.getGamename(), item.getGameicon(), item.getShortdesc(),
                item.getIspay(), item.getShow_bt(), rechargeStatus);
    }

    /** A download moved on: the rows redraw their download buttons. */
    public void updateProgress(String url, long offset, long total) {
        // Redrawing every row makes GameRowBinder query each game's newest stored download task
        // again, so the button text comes from the database rather than from these arguments.
        notifyDataSetChanged();
    }
}
