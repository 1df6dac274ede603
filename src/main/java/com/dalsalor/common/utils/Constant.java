package com.dalsalor.common.utils;

import android.os.Environment;

import java.io.File;

/**
 * App-wide values: some fixed, most filled in at run time (channel, sub-channel, device id, server settings).
 */
public class Constant {
    /** The channel id (the "cid" the API takes), read from the manifest's DALSALOR_CHANNEL at start-up. */
    public static int channelId;

    /** The sub-channel of the signed-in user; 0 is the main channel. */
    public static int subChannelId;

    /** The session token of an automatic login; null until one is known. */
    public static String token;

    /** The device id sent to the API (the IMEI, or a stored random UUID without the permission). */
    public static String imei = "";

    /** The app's version code, sent to the API with some requests. */
    public static int versionCode = AppParamsUtils.getVersionCode();

    /** The display name of the platform coin; empty means the layouts keep their own label. */
    public static String APPCOIN = "";

    /** 2 pays Alipay through a signed web page; any other value uses the SDK. */
    public static int ALIPAY_TYPE = 1;

    /** 2 uses the second WeChat order request; any other value the default one. */
    public static int WECHAT_TYPE = 1;

    /** Whether the home tab is shown (and first) instead of the category tab. */
    public static boolean IS_SHOW_HOME = true;

    /** Whether the notice has been asked for in this run. */
    public static boolean HAS_REQUEST_NOTICE = false;

    /** Where downloaded game packages are kept. */
    public static final String DOWNLOAD_PATH = Environment.getExternalStorageDirectory().getAbsolutePath()
            + File.separator + "dalsalor" + File.separator + "download";
}
