/*
 * Subclasses get each download change through onDownloadChanged. The receiver is registered with
 * the activity's LocalBroadcastManager, so it only hears broadcasts sent inside this process, and
 * only between register and unregister.
 */
package com.dalsalor.guardian.app;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.dalsalor.common.download.YPDownLoadManager;

/**
 * Hears, while registered, every change of a game download that YPDownLoadManager broadcasts.
 */
public abstract class DownloadBroadcastReceiver extends BroadcastReceiver {
    private final Activity activity;

    public DownloadBroadcastReceiver(Activity activity) {
        this.activity = activity;
    }

    /** A download changed: its file, URL, bytes done and total, and status (as in DownloadTask). */
    public abstract void onDownloadChanged(String path, String url, long offset, long total, int status);

    @Override
    public void onReceive(Context context, Intent intent) {
        // A missing extra arrives as null for the path or URL, and as 0 for the offset, total and
        // status.
        onDownloadChanged(intent.getStringExtra(YPDownLoadManager.EXTRA_PATH), intent.getStringExtra(YPDownLoadManager.EXTRA_URL),
                intent.getLongExtra(YPDownLoadManager.EXTRA_OFFSET, 0), intent.getLongExtra(YPDownLoadManager.EXTRA_TOTAL, 0),
                intent.getIntExtra(YPDownLoadManager.EXTRA_STATUS, 0));
    }

    public void register() {
        // The filter only lets through ACTION_DOWNLOAD_CHANGED, so other local broadcasts never
        // reach onReceive.
        LocalBroadcastManager.getInstance(activity).registerReceiver(this, new IntentFilter(YPDownLoadManager.ACTION_DOWNLOAD_CHANGED));
    }

    public void unregister() {
        LocalBroadcastManager.getInstance(activity).unregisterReceiver(this);
    }
}
