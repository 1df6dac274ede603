package com.dalsalor.guardian.app.utils;

import android.webkit.CookieManager;

import com.dalsalor.guardian.R;

/**
 * The user's web session with the platform.
 */
public class SessionUtils {

    /** The cookies the app's web views hold for the API's host, or "" when there are none. */
    public static String getCookie() {
        // Cookies are looked up by URL, so only those for the API's base URL are returned.
        String cookie = CookieManager.getInstance().getCookie(AppHelper.getContext().getString(R.string.api_base_url));
        return cookie == null ? "" : cookie;
    }
}
