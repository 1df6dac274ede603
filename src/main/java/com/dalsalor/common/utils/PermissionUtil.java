/*
 * Checks whether the WeChat client is installed by asking the package manager for its package
 * info.
 */
package com.dalsalor.common.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public class PermissionUtil {
    private static final String WECHAT_PACKAGE = "com.tencent.mm";

    /** Whether the WeChat client is installed. */
    public static boolean isWeixinAvilible(Context context) {
        try {
            // An absent package throws NameNotFoundException, which becomes false.
            context.getPackageManager().getPackageInfo(WECHAT_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
