/*
 * Each type-0 row takes a display status from its DownloadTask, from whether the file is on disk
 * and from whether the download manager is running its URL. That status maps to a label and one
 * action. On a row's first bind a listener is attached that reloads the task from the database on
 * every download event and redraws the list. Tapping the action opens, installs, cancels or
 * enqueues, and an enqueue reuses that same listener. Type-1 rows are fixed sub-package entries
 * with no progress and no action.
 */
package com.dalsalor.guardian.mvp.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dalsalor.common.db.entity.DownloadTask;
import com.dalsalor.common.db.manager.DownloadTaskManager;
import com.dalsalor.common.download.IDownloadListener;
import com.dalsalor.common.download.Request;
import com.dalsalor.common.download.YPDownLoadManager;
import com.dalsalor.common.monitor.ReportEvent;
import com.dalsalor.common.monitor.ReportManager;
import com.dalsalor.common.utils.ImageLoader;
import com.dalsalor.guardian.R;
import com.dalsalor.guardian.app.utils.AppHelper;
import com.dalsalor.guardian.mvp.model.entity.DownloadInfoResult;
import com.dalsalor.guardian.mvp.model.entity.DownloadItem;
import com.dalsalor.guardian.mvp.model.entity.ProductNameResult;
import com.dalsalor.guardian.mvp.ui.activity.H5GameActivity;
import com.google.gson.Gson;

import java.io.File;
import java.util.ArrayList;

/**
 * My games' rows: a download task (type 0) with its state, progress and the action its state allows (pause,
 * go on, install, open), following its download while shown; a sub-package (type 1) by its game.
 */
public class DownloadAdapter extends BaseQuickAdapter<DownloadItem, BaseViewHolder> {
    /**
     * One event object for all reports; each report sets its source fields on it just before
     * sending.
     */
    private final ReportEvent reportEvent;

    public DownloadAdapter(Context context, String rechargeStatus, ReportEvent reportEvent) {
        super(R.layout.rcv_download_item, new ArrayList<DownloadItem>());
        this.reportEvent = reportEvent;
    }

    @Override
    protected void convert(BaseViewHolder helper, final DownloadItem item) {
        // Sub-package rows hide the bar and the action. Because rows are recycled, the type-0 path
        // below has to make both visible again.
        if (item.itemType() == 1) {
            helper.setText(R.id.tv_download_name, item.subPackage.getPfgamename()).setText(R.id.tv_download_status, "分包")
                    .setVisible(R.id.pb_download, false).setVisible(R.id.tv_download_action, false);
            ImageLoader.load(mContext, R.mipmap.icon_game_default, R.mipmap.icon_game_default, item.subPackage.getGameicon(), helper.getView(R.id.img_download_icon));
            return;
        }
        final DownloadTask task = item.downloadTask;
        // Attached once per item, on its first bind, and kept on the item so a later enqueue in
        // act hands the manager the same listener.
        if (item.listener == null) {
            follow(item);
        }
        int status = task.getStatus();
        // Whether a download is live comes from the manager, not from the stored status.
        boolean running = YPDownLoadManager.getInstance(AppHelper.getApplication()).isExistTask(task.getUrl());
        // A finished download whose file is gone falls back to status 0, so the row offers
        // download instead of install. String.valueOf turns a null path into "null", a file that
        // does not exist, instead of throwing.
        if (status == 2 && !new File(String.valueOf(task.getPath())).exists()) {
            status = 0;
        }
        String state;
        String action;
        // Order matters: installed and downloaded come before running, and the stored status picks
        // the idle labels last. With no live task, status 7 or 1 shows paused with its percentage
        // and a continue action, status 5 shows failed with retry, and 0 or 4 show not downloaded
        // with download.
        if (status == 3) {
            state = "已安装";
            action = "打开";
        } else if (status == 2) {
            state = "下载完成";
            action = "安装";
        } else if (running) {
            state = status == 6 ? "等待中" : "下载中 " + task.getProgress() + "%";
            action = "暂停";
        } else {
            state = status == 5 ? "下载失败" : status == 7 || status == 1 ? "已暂停 " + task.getProgress() + "%" : "未下载";
            action = status == 5 ? "重试" : status == 0 || status == 4 ? "下载" : "继续";
        }
        ((ProgressBar) helper.getView(R.id.pb_download)).setProgress(task.getProgress());
        helper.setText(R.id.tv_download_name, name(task)).setText(R.id.tv_download_status, state)
                .setText(R.id.tv_download_action, action).setVisible(R.id.pb_download, status != 3)
                .setVisible(R.id.tv_download_action, true);
        ImageLoader.load(mContext, R.mipmap.icon_game_default, R.mipmap.icon_game_default, task.getIcon(), helper.getView(R.id.img_download_icon));
        // A new click listener at every bind, so a tap uses the task this bind drew.
        helper.getView(R.id.tv_download_action).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                act(item, task);
            }
        });
    }

    /** The game's name from the JSON kept with the task: a channel's ("2", "4") or a product's. */
    static String name(DownloadTask task) {
        // isGame "2" or "4" means the JSON holds a DownloadInfo; anything else is read as a
        // product's DataBean.
        try {
            if ("2".equals(task.getIsGame()) || "4".equals(task.getIsGame())) {
                return new Gson().fromJson(task.getExtra(), DownloadInfoResult.DownloadInfo.class).getPfgamename();
            }
            return new Gson().fromJson(task.getExtra(), ProductNameResult.DataBean.class).getGamename();
        } catch (RuntimeException e) {
            // Malformed or mismatched JSON makes Gson throw a RuntimeException, and the raw extra
            // is then shown as the name. A null extra makes fromJson return null, so the getter
            // throws NullPointerException and also lands here.
            return task.getExtra();
        }
    }

    /**
     * Decides from the stored status, not the displayed one. Installed opens H5GameActivity with
     * the URL and game id. Downloaded with the file present launches the package installer. A live
     * download is cancelled, which is how pause works. Otherwise a non-empty URL is enqueued with
     * the row's listener.
     */
    private void act(DownloadItem item, DownloadTask task) {
        YPDownLoadManager loader = YPDownLoadManager.getInstance(AppHelper.getApplication());
        File file = new File(String.valueOf(task.getPath()));
        if (task.getStatus() == 3) {
            ReportManager.sendAppEvent(reportEvent.setHasFrom("mydownload", "open", "17"));
            mContext.startActivity(new Intent(mContext, H5GameActivity.class).putExtra("url", task.getUrl()).putExtra("gameId", task.getGameId()));
        } else if (task.getStatus() == 2 && file.exists()) {
            ReportManager.sendAppEvent(reportEvent.setHasFrom("mydownload", "install", "17"));
            // The content URI comes from the app's FileProvider, whose authority is the package
            // name plus ".fileProvider". The read grant lets the installer open it.
            mContext.startActivity(new Intent(Intent.ACTION_VIEW)
                    .setDataAndType(FileProvider.getUriForFile(mContext, mContext.getPackageName() + ".fileProvider", file), "application/vnd.android.package-archive")
                    .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION));
        } else if (loader.isExistTask(task.getUrl())) {
            loader.cancel(task.getUrl());
        } else if (!TextUtils.isEmpty(task.getUrl())) {
            Request request = new Request(task.getUrl());
            request.setListener(item.listener);
            loader.enqueue(request);
            // Redraws at once so the row shows the enqueue before the first download event
            // arrives.
            notifyDataSetChanged();
        }
    }

    /** Redraws the row from its stored task at each change of its download. */
    private void follow(final DownloadItem item) {
        // Captured once, so refresh keeps reading the same database record even after
        // item.downloadTask has been replaced.
        final String url = item.downloadTask.getUrl();
        item.listener = new IDownloadListener() {
            @Override
            public void startDown(String downloadurl, long downloadedBytes, long totalBytes) {
                refresh();
            }

            @Override
            public void downding(String downloadurl, long downloadedBytes, long totalBytes) {
                refresh();
            }

            @Override
            public void filish(String downloadurl, File file) {
                refresh();
            }

            @Override
            public void fail(String downloadurl, int errorCode, String errorMsg) {
                refresh();
            }

            @Override
            public void canceled(String downloadurl) {
                refresh();
            }

            // All five callbacks only call this and ignore their own arguments, so the database
            // record is what the row shows.
            private void refresh() {
                DownloadTask stored = new DownloadTaskManager().findByUrl(url);
                // An item no longer in the list may still get events, but it neither takes the new
                // task nor redraws.
                if (stored != null && getData().contains(item)) {
                    item.downloadTask = stored;
                    notifyDataSetChanged();
                }
            }
        };
        // Done on the first bind, not in act, so the row is registered with the manager before any
        // tap.
        YPDownLoadManager.getInstance(AppHelper.getApplication()).resetListner(url, item.listener);
    }
}
