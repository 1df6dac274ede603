package com.dalsalor.guardian.app.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.dalsalor.common.db.entity.DownloadTask;
import com.dalsalor.common.db.entity.UserDataBean;
import com.dalsalor.common.db.manager.DownloadTaskManager;
import com.dalsalor.common.utils.AppParamsUtils;
import com.dalsalor.common.utils.Constant;
import com.dalsalor.guardian.app.GuardianApplication;
import com.dalsalor.guardian.mvp.model.entity.DownloadInfoResult;
import com.dalsalor.guardian.mvp.model.entity.ProductNameResult;
import com.google.gson.Gson;

import org.simple.eventbus.EventBus;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The application, its channel ids, and the record of the H5 games played.
 */
public class AppHelper {

    public static Application getApplication() {
        return GuardianApplication.getInstance();
    }

    public static Context getContext() {
        return GuardianApplication.getInstance();
    }

    /** The app's channel id (the server's cid). */
    public static int getChannelId() {
        return AppParamsUtils.getCid();
    }

    public static int getChannelId(Application application) {
        return AppParamsUtils.getCid();
    }

    /** Reads the sub-channel id the package was built for (DALSALOR_SUBCHANNEL; 0, the main channel, when absent). */
    public static void loadSubChannelId() {
        Bundle metaData = metaData(getApplication());
        if (metaData != null) {
            // The current value is the default, so without the key it stays as it was. A value of
            // another type in the manifest also falls back to it.
            Constant.subChannelId = metaData.getInt("DALSALOR_SUBCHANNEL", Constant.subChannelId);
        }
    }

    private static Bundle metaData(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            return info.metaData;
        } catch (PackageManager.NameNotFoundException e) {
            // The app's own package is asked for, so this is not expected. null leaves the
            // sub-channel unchanged.
            return null;
        }
    }

    /** The sub-channel id the package was built for (0 is the main channel). */
    public static int getSubChannelId() {
        return Constant.subChannelId;
    }

    /**
     * What the share page needs to know of the app and of the signed-in user, in the order of its path:
     * channel, user id, sub-channel, os, version code, phone, token and web session.
     */
    public static Map<String, String> getShareParam() {
        UserDataBean user = GuardianApplication.getUserInfo();
        // A LinkedHashMap keeps the insertion order, which is the order of the share page's path.
        Map<String, String> params = new LinkedHashMap<>();
        params.put("cid", String.valueOf(getChannelId()));
        // With nobody signed in, the user's fields are empty strings.
        params.put("appuserid", user == null ? "" : user.getId());
        params.put("subcid", String.valueOf(Constant.subChannelId));
        params.put("os", "1");
        params.put("versionCode", String.valueOf(AppParamsUtils.getVersionCode()));
        params.put("phone", user == null ? "" : user.getPhone());
        params.put("token", user == null ? "" : user.getToken());
        params.put("cookie", SessionUtils.getCookie());
        return params;
    }

    /**
     * Keeps an H5 game that is played straight from its URL in DOWNLOAD_TASK (as installed, status 3, kind "4", under
     * its first platform game, whose channel is kept as JSON) and posts it under "get_h5_game_url" for the screen to
     * open; without a URL the screen is told so under "network_close_dialog".
     */
    public static void saveDownloadRecord(Activity activity, String url, String icon, List<DownloadInfoResult.DownloadInfo> downloads) {
        // downloads must hold at least one entry. Its pfgameid is used as both the game id and the
        // platform game id.
        saveH5Record(url, icon, downloads.get(0).getPfgameid(), downloads.get(0).getPfgameid(), "4", new Gson().toJson(downloads.get(0)));
    }

    /** The same for an H5 product (kind "1", the product kept as JSON). */
    public static void saveDownloadRecord(Activity activity, String gameId, String url, String icon, ProductNameResult.DataBean product) {
        // product must not be null. Its toString is what gets stored.
        saveH5Record(url, icon, gameId, null, "1", product.toString());
    }

    private static void saveH5Record(String url, String icon, String gameId, String pfGameId, String kind, String extra) {
        // Without a URL, only the message is posted and nothing is stored.
        if (TextUtils.isEmpty(url)) {
            EventBus.getDefault().post("暂无游戏地址，请联系客服", "network_close_dialog");
            return;
        }
        DownloadTaskManager manager = new DownloadTaskManager();
        // Keyed by URL, so playing the same game again updates its row instead of adding one.
        DownloadTask task = manager.findByUrl(url);
        if (task == null) {
            task = new DownloadTask();
            task.setUrl(url);
        }
        task.setIcon(icon);
        task.setGameId(gameId);
        task.setPfGameId(pfGameId);
        task.setExtra(extra);
        task.setIsGame(kind);
        // Reset on every play, so the time is that of the last play.
        task.setCreateTime(System.currentTimeMillis());
        task.setStatus(3);
        // Stored before the post, so a subscriber that reads the table finds the row.
        manager.insertOrReplace(task);
        EventBus.getDefault().post(task, "get_h5_game_url");
    }
}
