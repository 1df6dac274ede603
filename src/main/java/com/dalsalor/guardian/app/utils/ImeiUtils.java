package com.dalsalor.guardian.app.utils;

import android.text.TextUtils;

import com.dalsalor.common.utils.AppParamsUtils;

import java.util.UUID;

/**
 * The device's id for the platform: the IMEI where the system gives it, else a random id that the app
 * keeps, so the device keeps one id.
 */
public class ImeiUtils {

    public static String getImei() {
        String imei = AppParamsUtils.getIMEI();
        if (!TextUtils.isEmpty(imei)) {
            return imei;
        }
        // The stored id is reused, so later calls give the same one while no IMEI is available.
        // Once an IMEI is given, it wins.
        String uuid = AppParamsUtils.getUUID();
        if (TextUtils.isEmpty(uuid)) {
            uuid = UUID.randomUUID().toString();
            AppParamsUtils.setUUID(uuid);
        }
        return uuid;
    }
}
