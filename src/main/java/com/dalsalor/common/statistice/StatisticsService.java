package com.dalsalor.common.statistice;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.dalsalor.common.monitor.ReportManager;
import com.dalsalor.common.utils.AppParamsUtils;

/**
 * Counts a start of the app: each time the main screen starts it, it reports the start, with the channel
 * and the app's version, then stops.
 */
public class StatisticsService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        ReportManager.sendAppEvent("app", "start", String.valueOf(AppParamsUtils.getCid()),
                String.valueOf(AppParamsUtils.getVersionCode()));
        // Stopping by startId leaves the service running if a newer start arrived in the meantime.
        stopSelf(startId);
        // A killed service is not recreated, so a start is never reported again.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
