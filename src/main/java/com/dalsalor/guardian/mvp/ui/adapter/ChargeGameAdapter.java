/*
 * Mixes two kinds of GamesItem: a download row labelled from its DownloadTask status, and an order
 * row whose button is an item-child click for the screen. updateProgress swaps a matching download
 * row's task for the copy stored in the database under that URL, then redraws the whole list.
 * Labels therefore follow the stored status and progress, not the numbers passed in.
 */
package com.dalsalor.guardian.mvp.ui.adapter;

import android.content.Context;
import android.support.annotation.LayoutRes;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dalsalor.common.db.entity.DownloadTask;
import com.dalsalor.common.db.entity.Platform;
import com.dalsalor.common.db.manager.DownloadTaskManager;
import com.dalsalor.common.utils.ImageLoader;
import com.dalsalor.guardian.R;
import com.dalsalor.guardian.mvp.model.entity.GamesItem;

import java.util.List;

/**
 * The home page's recent strip: a game recharged lately (type 0), whose button recharges it again (or plays
 * an H5 game), and a local download (type 1), whose button tells how far it got.
 */
public class ChargeGameAdapter extends BaseQuickAdapter<GamesItem, BaseViewHolder> {

    public ChargeGameAdapter(Context context, @LayoutRes int layoutResId, List<GamesItem> data, List<Platform> platforms) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, GamesItem item) {
        // A download row takes its name from the task's JSON through DownloadAdapter.name. Status
        // 1 shows the percentage (progress 42 gives "42%"). Statuses 2, 3 and 7 have fixed labels,
        // and any other status gets the download label.
        if (item.itemType() == 1) {
            DownloadTask task = item.downloadTask;
            int status = task.getStatus();
            helper.setText(R.id.tv_game_name, DownloadAdapter.name(task)).setText(R.id.tv_home_charge,
                    status == 1 ? task.getProgress() + "%" : status == 2 ? "待安装" : status == 3 ? "开始玩" : status == 7 ? "已暂停" : "下载");
            ImageLoader.load(mContext, R.mipmap.icon_game_default, R.mipmap.icon_game_default, task.getIcon(), helper.getView(R.id.img_game_icon));
            // Returning here keeps the order branch's child-click registration off download rows.
            return;
        }
        helper.setText(R.id.tv_game_name, item.order.getPfgamename())
                .setText(R.id.tv_home_charge, item.order.getDevice() == 4 ? "开始玩" : "充值")
                .addOnClickListener(R.id.tv_home_charge);
        ImageLoader.load(mContext, R.mipmap.icon_game_default, R.mipmap.icon_game_default, item.order.getGameicon(), helper.getView(R.id.img_game_icon));
    }

    /** A download moved on: its row shows the stored progress. */
    public void updateProgress(String url, long progress, long total) {
        // Every row with this URL gets the stored task. A row whose URL has no database record
        // keeps its old task.
        for (GamesItem item : getData()) {
            if (item.downloadTask != null && url != null && url.equals(item.downloadTask.getUrl())) {
                DownloadTask stored = new DownloadTaskManager().findByUrl(url);
                if (stored != null) {
                    item.downloadTask = stored;
                }
            }
        }
        // Redraws the whole list, even when no row matched.
        notifyDataSetChanged();
    }
}
