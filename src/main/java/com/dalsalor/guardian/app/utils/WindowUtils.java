package com.dalsalor.guardian.app.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v7.widget.RecyclerView;
import android.view.WindowManager;

import java.util.List;
import java.util.Map;

/**
 * Helpers for the activity's window, and the device facts the main screen sends.
 */
public class WindowUtils {

    /** Dims the window behind a popup (1.0f: not dimmed). */
    public static void setBackgroundAlpha(Activity activity, float alpha) {
        // The new alpha only takes effect once the params are passed back through setAttributes
        // below.
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        params.alpha = alpha;
        activity.getWindow().setAttributes(params);
    }

    /** The id the device is known by to the platform (the IMEI, else the app's stored random id). */
    public static String getDeviceId() {
        return ImeiUtils.getImei();
    }

    /** The parameters' values as path segments: "v1/v2/...". */
    public static String formatParam(Map<String, String> params) {
        StringBuilder path = new StringBuilder();
        for (String value : params.values()) {
            // The separator goes before every value but the first, so two values give "v1/v2",
            // each encoded first. An empty map gives "". Keys are dropped, and segment order is
            // the map's iteration order.
            path.append(path.length() == 0 ? "" : "/").append(CommonUtils.encode(value));
        }
        return path.toString();
    }

    /** Whether one of the packages is installed on the device. */
    public static boolean hasAssistiveApp(Context context, List<String> packages) {
        // Stops at the first installed package; an empty list gives false.
        for (String packageName : packages) {
            if (isAppInstalled(packageName)) {
                return true;
            }
        }
        return false;
    }

    /** Lays the list out with layoutManager. */
    public static void setLayoutManager(RecyclerView recyclerView, RecyclerView.LayoutManager layoutManager) {
        recyclerView.setLayoutManager(layoutManager);
    }

    /** Whether the app with this package is installed on the device. */
    public static boolean isAppInstalled(String packageName) {
        try {
            // Flags 0 only checks that the package exists; NameNotFoundException means it is
            // absent.
            AppHelper.getApplication().getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** Opens the installed app; false when it has no launcher screen (uninstalled). */
    public static boolean launchApp(Context context, String packageName) {
        // Null when the package is absent or has no launcher activity; nothing is started then.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent == null) {
            return false;
        }
        context.startActivity(intent);
        return true;
    }
}
