package com.dalsalor.common.plugin;

import android.content.Context;
import android.content.pm.PackageManager;

import com.dalsalor.common.utils.LogUtils;

/**
 * The separate plugin packages (com.dalsalor.pay, com.dalsalor.integration). The plugin host that
 * loads them into this app is not part of this build: a plugin counts as loaded when its package is
 * installed on the device.
 */
public class UpingPluginManager {
    private static final String TAG = "UpingPluginManager";
    /** The plugin packages the app uses. */
    public static final String[] PLUGINS = {"com.dalsalor.pay", "com.dalsalor.integration"};
    private static UpingPluginManager sInstance;
    private final Context mContext;

    private UpingPluginManager(Context context) {
        // Only the application context is kept, so the singleton never holds an activity alive.
        this.mContext = context.getApplicationContext();
    }

    /**
     * Only one instance per process, built from the first caller's context. The method is
     * synchronized so that two threads calling at once still share that instance.
     */
    public static synchronized UpingPluginManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new UpingPluginManager(context);
        }
        return sInstance;
    }

    public boolean isPluginLoad(String packageName) {
        try {
            // Flags 0: only whether the package exists matters here.
            mContext.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * This only logs whether the package is installed. Nothing gets loaded.
     */
    public void loadPlugin(String packageName) {
        LogUtils.d(TAG, "plugin " + packageName + (isPluginLoad(packageName) ? " is installed" : " is not installed"));
    }

    /** Loads every plugin the app uses. */
    public void startLoadPlugin() {
        for (String packageName : PLUGINS) {
            loadPlugin(packageName);
        }
    }

    /** Drops the plugin files an older install left on external storage; with no plugin host there are none. */
    public void cleanSdcardPlugin() {
        LogUtils.d(TAG, "no plugin files to clean");
    }
}
