package com.dalsalor.guardian.app;

import android.text.TextUtils;

import com.dalsalor.common.db.entity.UserDataBean;
import com.dalsalor.common.utils.SpUtils;
import com.google.gson.Gson;
import com.jess.arms.base.BaseApplication;

/**
 * The application: MVPArms builds the AppComponent from {@link GlobalConfiguration}; the signed-in user is
 * the one the last login stored under "user".
 */
public class GuardianApplication extends BaseApplication {
    private static GuardianApplication sInstance;

    @Override
    public void onCreate() {
        // Set before super.onCreate, so code the base runs during creation can already call
        // getInstance.
        sInstance = this;
        super.onCreate();
    }

    public static GuardianApplication getInstance() {
        // null before onCreate has run.
        return sInstance;
    }

    /** The signed-in user, or null when nobody is signed in. */
    public static UserDataBean getUserInfo() {
        String user = SpUtils.getString(sInstance, "user");
        // Read and parsed again on each call. A missing or empty "user" gives null.
        return TextUtils.isEmpty(user) ? null : new Gson().fromJson(user, UserDataBean.class);
    }

    public static boolean isLoggedIn() {
        return getUserInfo() != null;
    }

    /** Whether the home page asks for the user's awards when it shows: only a logged-in user has them. */
    public static boolean shouldLoadAwards() {
        return isLoggedIn();
    }
}
