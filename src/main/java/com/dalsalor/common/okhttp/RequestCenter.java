package com.dalsalor.common.okhttp;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.dalsalor.common.db.entity.UserDataBean;
import com.dalsalor.common.okhttp.listener.DisposeDataListener;
import com.dalsalor.common.utils.AppParamsUtils;
import com.dalsalor.common.utils.Constant;
import com.dalsalor.guardian.R;
import com.dalsalor.guardian.app.GuardianApplication;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * The API calls some screens make directly, outside CommonService. They go to the same server with the same
 * client: the application's OkHttpClient and its api_base_url. Each call is asynchronous and answers the
 * listener on the main thread with the body parsed into the given class.
 */
public class RequestCenter {
    private static final String TAG = "RequestCenter";
    /**
     * The os value that every call here sends.
     */
    private static final String OS = "1";

    /** Signs in with phone number and RSA-encrypted password (CommonService.userLogin). */
    public static void login(String account, String password, DisposeDataListener listener, Class<?> clazz) {
        // LinkedHashMap keeps the order in which parameters are put, which is the order they are
        // sent.
        Map<String, String> params = new LinkedHashMap<>();
        params.put("account", account);
        params.put("password", password);
        params.put("cid", cid());
        params.put("os", OS);
        params.put("imei", imei());
        // The only POST here: the parameters go in the form body, not the URL.
        post("index/user/userLogin", params, listener, clazz);
    }

    /** Asks whether the stored user's token is still valid; code 0 means it is. */
    public static void checkToken(DisposeDataListener listener, Class<?> clazz) {
        Map<String, String> params = userParams();
        UserDataBean user = GuardianApplication.getUserInfo();
        // With no stored user an empty token is sent.
        params.put("token", user == null ? "" : user.getToken());
        get("index/user/checkToken", params, listener, clazz);
    }

    /** Deletes one of the user's rebate applications. */
    public static void deleteRebate(String id, DisposeDataListener listener, Class<?> clazz) {
        Map<String, String> params = userParams();
        params.put("id", id);
        get("index/user/deleteRebate", params, listener, clazz);
    }

    /** The rebate types of a game and the account the user last applied with. */
    public static void getRebateMsg(String gameId, DisposeDataListener listener, Class<?> clazz) {
        Map<String, String> params = userParams();
        params.put("gameid", gameId);
        get("index/user/getRebateMsg", params, listener, clazz);
    }

    /** What an account has recharged in a game for a rebate type; an empty time means the type's own range. */
    public static void getChargeMoney(String account, String gameId, String type, String activityType, String time,
                                      DisposeDataListener listener, Class<?> clazz) {
        Map<String, String> params = userParams();
        params.put("account", account);
        params.put("gameid", gameId);
        params.put("type", type);
        params.put("activity_type", activityType);
        params.put("time", time);
        get("index/user/getChargeMoney", params, listener, clazz);
    }

    /** Looks up the player accounts of a game that match an account name (CommonService.getUserAccount). */
    public static void getYxfAccount(String account, String gameId, DisposeDataListener listener, Class<?> clazz) {
        // Not userParams: this lookup sends no appuserid.
        Map<String, String> params = new LinkedHashMap<>();
        params.put("cid", cid());
        params.put("os", OS);
        params.put("playAccount", account);
        params.put("gameid", gameId);
        get("index/recharge/checkUser", params, listener, clazz);
    }

    /** Applies for a rebate (CommonService.commitRebate's endpoint, with the rebate type and recharge time). */
    public static void commitRebate(String account, String gameId, String type, String activityType, String time,
                                    String server, String nickname, String remark,
                                    DisposeDataListener listener, Class<?> clazz) {
        Map<String, String> params = userParams();
        params.put("gameid", gameId);
        params.put("account", account);
        params.put("nickname", nickname);
        params.put("server", server);
        params.put("remark", remark);
        params.put("type", type);
        params.put("activity_type", activityType);
        params.put("time", time);
        get("index/user/gameActivityAdd", params, listener, clazz);
    }

    /** cid, os and appuserid, in that order, as CommonService's user endpoints send them. */
    private static Map<String, String> userParams() {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("cid", cid());
        params.put("os", OS);
        params.put("appuserid", AppParamsUtils.getAppUserid());
        return params;
    }

    private static String cid() {
        return String.valueOf(AppParamsUtils.getCid());
    }

    private static String imei() {
        // Uses Constant.imei once it holds a non-empty value, and AppParamsUtils' lookup
        // otherwise.
        return Constant.imei != null && !Constant.imei.isEmpty() ? Constant.imei : AppParamsUtils.getIMEI();
    }

    private static void get(String path, Map<String, String> params, DisposeDataListener listener, Class<?> clazz) {
        HttpUrl url = url(path, listener);
        if (url == null) {
            return;
        }
        HttpUrl.Builder builder = url.newBuilder();
        for (Map.Entry<String, String> param : params.entrySet()) {
            // addQueryParameter percent-encodes each name and value.
            builder.addQueryParameter(param.getKey(), value(param.getValue()));
        }
        send(new Request.Builder().url(builder.build()).get().build(), listener, clazz);
    }

    private static void post(String path, Map<String, String> params, DisposeDataListener listener, Class<?> clazz) {
        HttpUrl url = url(path, listener);
        if (url == null) {
            return;
        }
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, String> param : params.entrySet()) {
            // FormBody encodes each pair as form data.
            form.add(param.getKey(), value(param.getValue()));
        }
        send(new Request.Builder().url(url).post(form.build()).build(), listener, clazz);
    }

    /**
     * A null becomes empty, so every parameter is still sent, as name=.
     */
    private static String value(String value) {
        return value == null ? "" : value;
    }

    /** The endpoint's URL under api_base_url, or null (and the listener told) when there is none. */
    private static HttpUrl url(String path, DisposeDataListener listener) {
        GuardianApplication app = GuardianApplication.getInstance();
        HttpUrl base = app == null ? null : HttpUrl.parse(app.getString(R.string.api_base_url));
        // resolve follows URL rules. With base path /v1/ the endpoint is
        // /v1/index/user/checkToken; with /v1 and no slash it is /index/user/checkToken.
        HttpUrl url = base == null ? null : base.resolve(path);
        if (url == null) {
            // The caller gets null and sends nothing; the listener hears of it on the main thread,
            // like any other failure.
            fail(listener, new IllegalStateException("no API base URL for " + path));
        }
        return url;
    }

    private static void send(Request request, final DisposeDataListener listener, final Class<?> clazz) {
        // Uses the same client and Gson as the app's other API calls, so these calls share their
        // setup.
        OkHttpClient client = GuardianApplication.getInstance().getAppComponent().okHttpClient();
        final Gson gson = GuardianApplication.getInstance().getAppComponent().gson();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                fail(listener, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try (ResponseBody body = response.body()) {
                    if (!response.isSuccessful()) {
                        // A reply outside 2xx is a failure even when it has a JSON body.
                        fail(listener, new IOException("HTTP " + response.code() + " " + response.message()));
                        return;
                    }
                    // Gson returns null for an empty body, and the next check turns that into a
                    // failure.
                    Object result = gson.fromJson(body == null ? "" : body.string(), clazz);
                    if (result == null) {
                        fail(listener, new IOException("empty reply from " + call.request().url()));
                        return;
                    }
                    // Success only means the JSON was parsed; a code inside the reply, such as
                    // checkToken's 0, is for the listener to check.
                    succeed(listener, result);
                } catch (Exception e) {
                    // an unreadable body or JSON that does not fit the class
                    fail(listener, e);
                }
            }
        });
    }

    private static void succeed(final DisposeDataListener listener, final Object result) {
        // Posted to the main thread, so the listener may update views.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onSuccess(result);
            }
        });
    }

    private static void fail(final DisposeDataListener listener, final Exception reason) {
        // Logged on the calling thread before the post.
        Log.w(TAG, "request failed", reason);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onFailure(reason);
            }
        });
    }
}
