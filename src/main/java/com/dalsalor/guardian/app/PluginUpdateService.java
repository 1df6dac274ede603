package com.dalsalor.guardian.app;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import com.dalsalor.common.plugin.UpingPluginManager;

/**
 * Polls the plugins while the app runs: at its start and then every half hour it has the plugin manager
 * load the plugins again, so a newly installed or updated plugin is taken up.
 */
public class PluginUpdateService extends Service {
    /**
     * Half an hour: 30 × 60 × 1000 = 1,800,000 ms.
     */
    static final long INTERVAL = 30 * 60 * 1000L;
    private final Handler handler = new Handler();
    private final Runnable check = new Runnable() {
        @Override
        public void run() {
            UpingPluginManager.getInstance(PluginUpdateService.this).startLoadPlugin();
            // The next run is counted from the end of this one.
            handler.postDelayed(this, INTERVAL);
        }
    };

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Removing the check first keeps one loop when the service is started again, instead of a
        // second one running alongside.
        handler.removeCallbacks(check);
        handler.post(check);
        // After the system kills the process, the service is restarted and the loop begins again.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacks(check);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
