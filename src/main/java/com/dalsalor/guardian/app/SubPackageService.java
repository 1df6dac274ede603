package com.dalsalor.guardian.app;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.dalsalor.common.db.entity.SubPackage;
import com.dalsalor.common.db.manager.SubPackageManager;
import com.dalsalor.common.utils.LogUtils;
import com.dalsalor.guardian.app.utils.AppHelper;
import com.dalsalor.guardian.app.utils.WindowUtils;
import com.dalsalor.guardian.mvp.model.api.service.CommonService;
import com.dalsalor.guardian.mvp.model.entity.SubPackageResult;
import com.jess.arms.base.BaseApplication;

import org.simple.eventbus.EventBus;

import io.reactivex.schedulers.Schedulers;

/**
 * Follows the sub-packages (a game's package built for this channel) that wait in the SUB_PACKAGE table:
 * each time the main screen starts it, it asks the server about each; one the server has built leaves the
 * table, and "get_subpackage" tells My downloads to show the change. Then it stops.
 */
public class SubPackageService extends Service {
    private static final String TAG = "SubPackageService";

    @Override
    public int onStartCommand(Intent intent, final int flags, final int startId) {
        final SubPackageManager manager = new SubPackageManager();
        final CommonService service = ((BaseApplication) getApplication()).getAppComponent().repositoryManager()
                .obtainRetrofitService(CommonService.class);
        // The requests block until they answer, so they run on a thread of their own rather than
        // the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                for (SubPackage subPackage : manager.loadAll()) {
                    try {
                        // The channel id is sent as text. blockingFirst waits here for the
                        // server's answer.
                        SubPackageResult result = service.getSubPackage(AppHelper.getChannelId() + "", subPackage.getPfgameid(), "",
                                subPackage.getPfgamename(), "1", WindowUtils.getDeviceId()).subscribeOn(Schedulers.io()).blockingFirst();
                        // Only code 0 removes the row. Any other answer keeps it for the next
                        // start.
                        if (result.getCode() == 0) {
                            manager.delete(subPackage);
                            EventBus.getDefault().post(subPackage, "get_subpackage");
                        }
                    } catch (RuntimeException e) {
                        LogUtils.e(TAG, "sub-package " + subPackage.getPfgameid() + ": " + e);
                    }
                }
                // Stops only if no newer start came in meanwhile, so a start that arrives while
                // this runs keeps the service alive.
                stopSelf(startId);
            }
        }).start();
        // Not restarted after being killed. The next start from the main screen tries again.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
