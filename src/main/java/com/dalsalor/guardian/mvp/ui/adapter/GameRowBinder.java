package com.dalsalor.guardian.mvp.ui.adapter;

import android.content.Context;
import android.text.TextUtils;

import com.chad.library.adapter.base.BaseViewHolder;
import com.dalsalor.common.db.dao.DownloadTaskDao;
import com.dalsalor.common.db.entity.DownloadTask;
import com.dalsalor.common.db.manager.DownloadTaskManager;
import com.dalsalor.common.utils.ImageLoader;
import com.dalsalor.guardian.R;

/**
 * A game's row in the game lists (rcv_game_item): icon, name, description, the recharge button (rebate for a
 * game without recharge, whose show_bt is not "0"; discount when recharge is on) and the download button,
 * which tells how far the game's last download got.
 */
final class GameRowBinder {

    private GameRowBinder() {
    }

    static void bind(Context context, BaseViewHolder helper, String gameId, String name, String icon, String desc, int ispay,
                     String showBt, String rechargeStatus) {
        // Rows using the default button ids rcv_essence_recharge and rcv_essence_download.
        bind(context, helper, gameId, name, icon, desc, ispay, showBt, rechargeStatus, R.id.rcv_essence_recharge, R.id.rcv_essence_download);
    }

    /** The same for a row whose recharge and download buttons have other ids. */
    static void bind(Context context, BaseViewHolder helper, String gameId, String name, String icon, String desc, int ispay,
                     String showBt, String rechargeStatus, int rechargeId, int downloadId) {
        helper.setText(R.id.rcv_game_name, name).setText(R.id.rcv_game_desc, desc == null ? "" : desc);
        ImageLoader.load(context, R.mipmap.icon_game_default, R.mipmap.icon_game_default, icon, helper.getView(R.id.rcv_game_icon));
        // A null show_bt counts as showing. A paying game's button shows only when recharge status
        // is "1".
        boolean rebate = ispay == 0 && !"0".equals(showBt);
        helper.setText(rechargeId, rebate ? "返利" : "充值")
                .setVisible(rechargeId, rebate || (ispay != 0 && "1".equals(rechargeStatus)));
        // The game's newest task by create time, or null when there is no task or no game id. This
        // runs one query for each row bound.
        DownloadTask task = TextUtils.isEmpty(gameId) ? null : new DownloadTaskManager().getQueryBuilder()
                .where(DownloadTaskDao.Properties.GameId.eq(gameId)).orderDesc(DownloadTaskDao.Properties.CreateTime).limit(1).unique();
        int status = task == null ? 0 : task.getStatus();
        // 1 shows the percent, 2 install, 3 open, 5 retry, 6 waiting, 7 continue; anything else
        // reads 下载.
        helper.setText(downloadId, status == 1 ? task.getProgress() + "%" : status == 2 ? "安装" : status == 3 ? "打开"
                : status == 5 ? "重试" : status == 6 ? "等待中" : status == 7 ? "继续" : "下载")
                .addOnClickListener(downloadId).addOnClickListener(rechargeId);
    }
}
