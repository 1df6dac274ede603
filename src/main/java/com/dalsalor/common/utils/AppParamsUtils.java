package com.dalsalor.common.utils;

import android.Manifest;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;

import com.dalsalor.common.db.entity.UserDataBean;
import com.dalsalor.guardian.app.GuardianApplication;

import java.util.List;

/**
 * The app's and the device's parameters as the API and the screens need them.
 */
public class AppParamsUtils {
    private static final String TAG = "AppParamsUtils";
    private static final String KEY_UUID = "uuid";

    public static Application getApplication() {
        return GuardianApplication.getInstance();
    }

    public static boolean isLogin() {
        return GuardianApplication.isLoggedIn();
    }

    /** The signed-in user's id, or "" when nobody is signed in. */
    public static String getAppUserid() {
        UserDataBean user = GuardianApplication.getUserInfo();
        return user == null || user.getId() == null ? "" : user.getId();
    }

    /** The signed-in user's phone number, or "". */
    public static String getPhone() {
        UserDataBean user = GuardianApplication.getUserInfo();
        return user == null || user.getPhone() == null ? "" : user.getPhone();
    }

    /** The channel id: the one read at start-up, else the manifest's DALSALOR_CHANNEL. */
    public static int getCid() {
        // A non-zero value set at start-up wins. With no application yet, the field is returned as
        // it stands (0 until it is set).
        if (Constant.channelId != 0 || getApplication() == null) {
            return Constant.channelId;
        }
        try {
            Context context = getApplication();
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            // getInt gives 0 when the key is absent. The value is not stored back into channelId,
            // so every call reads the manifest again.
            return metaData == null ? 0 : metaData.getInt("DALSALOR_CHANNEL");
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    /** The app's version code, 0 when it cannot be read. */
    public static int getVersionCode() {
        Context context = getApplication();
        if (context == null) {
            return 0;
        }
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    /** The device's IMEI, or "" without the phone-state permission or when the system refuses it. */
    @SuppressWarnings({"deprecation", "MissingPermission"})
    public static String getIMEI() {
        Context context = getApplication();
        // Checked first, because getDeviceId throws a SecurityException without this permission.
        if (context == null || ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE)
                != PackageManager.PERMISSION_GRANTED) {
            return "";
        }
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // getDeviceId can return null, for example on a device without telephony.
            String imei = tm == null ? null : tm.getDeviceId();
            return imei == null ? "" : imei;
        } catch (RuntimeException e) {
            // newer systems deny device ids to ordinary apps
            LogUtils.e(TAG, "no device id: " + e);
            return "";
        }
    }

    /** The random id kept in place of the IMEI when the permission is refused. */
    public static String getUUID() {
        // Returns "" until setUUID has stored a value.
        return SpUtils.getString(getApplication(), KEY_UUID);
    }

    public static void setUUID(String uuid) {
        SpUtils.putString(getApplication(), KEY_UUID, uuid);
    }

    /** Whether an activity of the class is the base or the top of one of the app's tasks. */
    public static boolean isExistMainActivity(Context context, Class<?> activity) {
        // The ComponentName takes the context's package, so only this app's own activity classes
        // match.
        return isInTasks(context, new ComponentName(context, activity));
    }

    public static boolean isExistMainActivity(Context context, String className) {
        return isInTasks(context, new ComponentName(context, className));
    }

    @SuppressWarnings("deprecation")
    private static boolean isInTasks(Context context, ComponentName component) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return false;
        }
        // since Android 5 this lists only the caller's own tasks, which is all that is asked here
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(10);
        if (tasks == null) {
            return false;
        }
        for (ActivityManager.RunningTaskInfo task : tasks) {
            // An activity that is neither the base nor the top of a task, for example one in the
            // middle of the stack, is not found.
            if (component.equals(task.baseActivity) || component.equals(task.topActivity)) {
                return true;
            }
        }
        return false;
    }
}
