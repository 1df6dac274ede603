package com.dalsalor.guardian.app.utils;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.dalsalor.common.utils.AppParamsUtils;
import com.dalsalor.common.utils.Constant;
import com.dalsalor.guardian.app.GuardianApplication;

/**
 * The application and its channel ids.
 */
public class AppHelper {

    public static Application getApplication() {
        return GuardianApplication.getInstance();
    }

    public static Context getContext() {
        return GuardianApplication.getInstance();
    }

    /** The app's channel id (the server's cid). */
    public static int getUserId() {
        return AppParamsUtils.getCid();
    }

    public static int getUserId(Application application) {
        return AppParamsUtils.getCid();
    }

    /** Reads the sub-channel id the package was built for (DALSALOR_SUBCHANNEL; 0, the main channel, when absent). */
    public static void loadSubChannelId() {
        Bundle metaData = metaData(getApplication());
        if (metaData != null) {
            Constant.subChannelId = metaData.getInt("DALSALOR_SUBCHANNEL", Constant.subChannelId);
        }
    }

    private static Bundle metaData(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            return info.metaData;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
