package com.dalsalor.guardian.app.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * The device's network.
 */
public class NetworkUtils {

    /** The kind of the active network ("WIFI", "MOBILE"...), or "NONE". */
    @SuppressWarnings("deprecation")
    public static String getNetworkType() {
        ConnectivityManager manager = (ConnectivityManager) AppHelper.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        // A network that is still connecting counts as "NONE". Otherwise the name is the system's
        // type name.
        return info == null || !info.isConnected() ? "NONE" : info.getTypeName();
    }
}
