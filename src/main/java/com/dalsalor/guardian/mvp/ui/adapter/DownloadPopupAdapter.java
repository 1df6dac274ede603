/*
 * Lists the download channels of one game. convert shows the platform name from the map, shows a
 * rebate percentage when recharge status is "1" and the channel's rebate is above zero, and sets a
 * progress button from the task stored under the channel's URL. A button tap first runs download,
 * except for status-2 channels, and then passes the click to the screen's item-child listener.
 * download cancels a live download, installs a present package, or saves the task to the database
 * and enqueues it.
 */
package com.dalsalor.guardian.mvp.ui.adapter;

import android.content.Context;

import com.google.gson.Gson;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.LayoutRes;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dalsalor.common.db.entity.DownloadTask;
import com.dalsalor.common.db.entity.Platform;
import com.dalsalor.common.db.manager.DownloadTaskManager;
import com.dalsalor.common.download.Request;
import com.dalsalor.common.download.YPDownLoadManager;
import com.dalsalor.common.widget.DownloadProgressButton;
import com.dalsalor.guardian.R;
import com.dalsalor.guardian.app.utils.AppHelper;
import com.dalsalor.guardian.mvp.model.GameGiftEvent;
import com.dalsalor.guardian.mvp.model.entity.DownloadInfoResult;

import org.simple.eventbus.EventBus;

import java.io.File;
import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;

/**
 * The channels a game downloads from: each row names its platform, offers the player's account there and,
 * when the platform gives a rebate, its activity page, and has a button that downloads the channel's
 * package, pauses and goes on with it, and installs it once downloaded. A channel with status 2 has no
 * package; its button is left to the screen.
 */
public class DownloadPopupAdapter extends BaseQuickAdapter<DownloadInfoResult.DownloadInfo, BaseViewHolder> {
    /**
     * Written into every task this adapter saves, with the icon and the channel's JSON.
     */
    private final String gameId;
    private final HashMap<String, Platform> platformMap;
    private final String gameIcon;
    /**
     * Only "1" lets rebates show.
     */
    private final String rechargeStatus;

    public DownloadPopupAdapter(Context context, @LayoutRes int layoutResId, List<DownloadInfoResult.DownloadInfo> data,
                                String gameId, HashMap<String, Platform> platformMap, String gameIcon, String platformId,
                                String rechargeStatus) {
        super(layoutResId, data);
        this.gameId = gameId;
        this.platformMap = platformMap;
        this.gameIcon = gameIcon;
        this.rechargeStatus = rechargeStatus;
    }

    @Override
    protected void convert(final BaseViewHolder helper, final DownloadInfoResult.DownloadInfo item) {
        Platform platform = platformMap.get(item.getPlatformid());
        helper.setText(R.id.tv_item_platform, platform == null ? item.getPfgamename() : platform.getName() + " · " + item.getPfgamename());
        // The rebate must parse as a BigDecimal; a non-numeric one throws NumberFormatException
        // out of convert. Zero or a negative rebate hides the activity layout.
        boolean rebate = "1".equals(rechargeStatus) && !TextUtils.isEmpty(item.getRebate())
                && new BigDecimal(item.getRebate()).signum() > 0;
        helper.setVisible(R.id.layout_download_activity, rebate);
        if (rebate) {
            // movePointRight(2) turns the fraction into a percent: "0.050" becomes 5.000, then 5
            // after stripping zeros, so "返利5%". toPlainString keeps a stripped 1E+1 as "10".
            helper.setText(R.id.tv_item_rebate, "返利" + new BigDecimal(item.getRebate()).movePointRight(2).stripTrailingZeros().toPlainString() + "%");
        }
        helper.addOnClickListener(R.id.btn_item_account).addOnClickListener(R.id.layout_download_activity);

        DownloadProgressButton button = helper.getView(R.id.progress_bar_download_item);
        // With no URL there is no lookup, so the state is 0 unless the channel has status 2.
        DownloadTask task = TextUtils.isEmpty(item.getDownload_url()) ? null : new DownloadTaskManager().findByUrl(item.getDownload_url());
        // -1 marks a status-2 channel with no package. Otherwise the stored task's status is used,
        // or 0 when no task exists.
        int state = item.getStatus() == 2 ? -1 : task == null ? 0 : task.getStatus();
        // A state of 2 can only come from a task, so task is non-null here. A downloaded package
        // whose file was removed shows as downloadable again.
        if (state == 2 && !new File(task.getPath()).exists()) {
            state = 0;
        }
        button.setState(state);
        button.setProgress(task == null ? 0 : task.getProgress());
        // States not listed, such as 0, 3 and 4, all read as download.
        button.setCurrentText(state == -1 ? "暂无下载" : state == 1 ? task.getProgress() + "%" : state == 2 ? "安装"
                : state == 5 ? "重试" : state == 6 ? "等待中" : state == 7 ? "继续" : "下载");
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Subtracting the header count turns the adapter position into the data index the
                // listener expects.
                int position = helper.getAdapterPosition() - getHeaderLayoutCount();
                if (item.getStatus() != 2) {
                    // Status-2 channels skip download, but the screen's listener still hears every
                    // tap.
                    download(item);
                }
                if (getOnItemChildClickListener() != null) {
                    getOnItemChildClickListener().onItemChildClick(DownloadPopupAdapter.this, view, position);
                }
            }
        });
    }

    /** Pauses a running download, installs a downloaded package, or starts (or goes on with) the download. */
    private void download(DownloadInfoResult.DownloadInfo item) {
        String url = item.getDownload_url();
        YPDownLoadManager loader = YPDownLoadManager.getInstance(AppHelper.getApplication());
        // A live download is cancelled and nothing else happens, so the tap acts as pause.
        if (loader.isExistTask(url)) {
            loader.cancel(url);
            return;
        }
        DownloadTaskManager manager = new DownloadTaskManager();
        DownloadTask task = manager.findByUrl(url);
        // Installs only while the file exists. A downloaded task whose file is missing falls
        // through and is enqueued again.
        if (task != null && task.getStatus() == 2 && new File(task.getPath()).exists()) {
            install(new File(task.getPath()));
            return;
        }
        // Only a first download creates the task and posts the "get_game_gift" event; later taps
        // reuse the stored task and post nothing.
        if (task == null) {
            task = new DownloadTask();
            task.setUrl(url);
            task.setCreateTime(System.currentTimeMillis());
            EventBus.getDefault().post(new GameGiftEvent(), "get_game_gift");
        }
        // Rewritten on every start, so the stored ids and JSON match the channel being shown.
        // isGame "2" makes DownloadAdapter.name read the JSON as a DownloadInfo.
        task.setGameId(gameId);
        task.setPfGameId(item.getPfgameid());
        task.setIcon(gameIcon);
        task.setExtra(new Gson().toJson(item));
        task.setIsGame("2");
        // Saved before enqueueing so anything that looks the URL up, such as the other adapters'
        // refresh, finds this task.
        manager.insertOrReplace(task);
        loader.enqueue(new Request(url));
        // Redraws so the button changes state right after the tap.
        notifyDataSetChanged();
    }

    private void install(File apk) {
        // The authority is the package name plus ".fileProvider", and the read grant lets the
        // installer open the content URI.
        Uri uri = FileProvider.getUriForFile(mContext, mContext.getPackageName() + ".fileProvider", apk);
        mContext.startActivity(new Intent(Intent.ACTION_VIEW)
                .setDataAndType(uri, "application/vnd.android.package-archive")
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION));
    }
}
