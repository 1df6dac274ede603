/*
 * A running download is tracked by its Call in one map, keyed by URL, and its listener in another,
 * so pausing removes the call but keeps the listener. Every step goes through changed, which
 * updates the task row and sends the broadcast, and then through notifyListener, which posts the
 * matching listener call to the main thread. A download starts with a waiting event and ends in
 * exactly one of downloaded, paused or failed.
 */
package com.dalsalor.common.download;

import android.app.Application;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import com.dalsalor.common.db.entity.DownloadTask;
import com.dalsalor.common.db.manager.DownloadTaskManager;
import com.jess.arms.base.BaseApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Downloads game packages over HTTP with the app's client, each into its Request's file, going on from
 * where a paused download stopped. The package's row in DOWNLOAD_TASK (if the caller stored one) follows
 * each change of state and progress, every change is broadcast in the app as ACTION_DOWNLOAD_CHANGED, and
 * the request's listener hears of it on the main thread.
 */
public class YPDownLoadManager {
    /**
     * Sent through LocalBroadcastManager, so only receivers in this app get it.
     */
    public static final String ACTION_DOWNLOAD_CHANGED = "com.dalsalor.common.download.CHANGED";
    public static final String EXTRA_URL = "url";
    public static final String EXTRA_PATH = "path";
    public static final String EXTRA_OFFSET = "offset";
    public static final String EXTRA_TOTAL = "total";
    public static final String EXTRA_STATUS = "status";
    public static final int STATUS_DOWNLOADING = 1;
    public static final int STATUS_DOWNLOADED = 2;
    public static final int STATUS_FAILED = 5;
    public static final int STATUS_WAITING = 6;
    public static final int STATUS_PAUSED = 7;

    /**
     * Replaced when getInstance is called with a different Application.
     */
    private static YPDownLoadManager instance;
    private final Application application;
    private final OkHttpClient client;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * A URL is in this map only from enqueue until its call finishes, pauses or fails.
     */
    private final Map<String, Call> calls = new ConcurrentHashMap<>();
    /**
     * Entries outlive the call, so a later enqueue without a listener keeps telling the old one.
     */
    private final Map<String, IDownloadListener> listeners = new ConcurrentHashMap<>();

    private YPDownLoadManager(Application application) {
        this.application = application;
        // The application must be a BaseApplication, or this cast throws.
        this.client = ((BaseApplication) application).getAppComponent().okHttpClient();
    }

    public static synchronized YPDownLoadManager getInstance(Application application) {
        if (instance == null || instance.application != application) {
            instance = new YPDownLoadManager(application);
        }
        return instance;
    }

    /** Whether the package at url is being downloaded. */
    public boolean isExistTask(String url) {
        return calls.containsKey(url);
    }

    /** Starts the download unless it is running; a partly downloaded file is continued. */
    public void enqueue(Request request) {
        final String url = request.getUrl();
        // An already running download is left alone, and its listener is not replaced.
        if (calls.containsKey(url)) {
            return;
        }
        if (request.getListener() != null) {
            listeners.put(url, request.getListener());
        }
        final File file = new File(request.getPath());
        file.getParentFile().mkdirs();
        final long done = file.exists() ? file.length() : 0;
        // Asks only for the bytes not yet on disk: a 1000-byte file sends bytes=1000-, and a
        // missing file sends bytes=0-, the whole package.
        Call call = client.newCall(new okhttp3.Request.Builder().url(url).header("Range", "bytes=" + done + "-").build());
        calls.put(url, call);
        // Total 0 here overwrites the stored total, so the row shows 0% until the response
        // arrives.
        changed(url, file, done, 0, STATUS_WAITING);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                stopped(call, url, file, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try (ResponseBody body = response.body()) {
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code());
                    }
                    // 206 means the server honoured Range. On a 200 the whole package comes again,
                    // so counting restarts at 0 and the file is overwritten instead of appended.
                    boolean resumed = response.code() == 206;
                    long offset = resumed ? done : 0;
                    // E.g. resuming at 1000 with 4000 bytes still to come gives a total of 5000.
                    long total = offset + body.contentLength();
                    changed(url, file, offset, total, STATUS_DOWNLOADING);
                    notifyListener(url, listener -> listener.startDown(url, done, total));
                    try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file, resumed)) {
                        byte[] buffer = new byte[8192];
                        long reported = offset;
                        for (int n; (n = in.read(buffer)) != -1; ) {
                            out.write(buffer, 0, n);
                            offset += n;
                            // Reports only after at least 1% of total has arrived since the last
                            // report, e.g. every 50,000 bytes of a 5,000,000-byte package.
                            if (total > 0 && (offset - reported) * 100 >= total) {
                                reported = offset;
                                // A copy, because offset keeps changing and the lambda needs a
                                // fixed value.
                                final long now = offset;
                                changed(url, file, offset, total, STATUS_DOWNLOADING);
                                notifyListener(url, listener -> listener.downding(url, now, total));
                            }
                        }
                    }
                    // Removed before the final change, so isExistTask is already false when filish
                    // runs.
                    calls.remove(url);
                    changed(url, file, offset, total, STATUS_DOWNLOADED);
                    notifyListener(url, listener -> listener.filish(url, file));
                } catch (IOException e) {
                    stopped(call, url, file, e);
                }
            }
        });
    }

    /** Pauses the download; enqueue goes on with it. */
    public void cancel(String url) {
        // Does nothing unless the download is running; stopped then reports it as paused.
        Call call = calls.get(url);
        if (call != null) {
            call.cancel();
        }
    }

    /** Tells listener, instead of the one before, about the download of url. */
    public void resetListner(String url, IDownloadListener listener) {
        if (listener != null) {
            listeners.put(url, listener);
        }
    }

    /** Stops telling the listener of url about the download, which goes on. */
    public void cancelListener(String url) {
        listeners.remove(url);
    }

    private void stopped(Call call, String url, File file, IOException e) {
        calls.remove(url);
        if (call.isCanceled()) {
            // The offset is what the file holds on disk, and -1 keeps the stored total.
            changed(url, file, file.length(), -1, STATUS_PAUSED);
            notifyListener(url, listener -> listener.canceled(url));
        } else {
            changed(url, file, file.length(), -1, STATUS_FAILED);
            // The error code passed is always STATUS_FAILED, 5.
            notifyListener(url, listener -> listener.fail(url, STATUS_FAILED, e.getMessage()));
        }
    }

    /** Stores the new state in the package's task (a total of -1 keeps the stored one) and broadcasts it. */
    private void changed(String url, File file, long offset, long total, int status) {
        // Called on the network thread, or on enqueue's caller for the waiting state; each change
        // makes one database read and one write.
        DownloadTaskManager manager = new DownloadTaskManager();
        DownloadTask task = manager.findByUrl(url);
        // Without a stored task nothing is saved, and only the broadcast goes out.
        if (task != null) {
            task.setPath(file.getAbsolutePath());
            task.setOffset(offset);
            if (total >= 0) {
                task.setTotal(total);
            }
            task.setProgress(task.getTotal() > 0 ? (int) (offset * 100 / task.getTotal()) : 0);
            task.setStatus(status);
            manager.insertOrReplace(task);
            // Broadcasts the stored total instead of -1; with no task, a -1 is sent as 0.
            total = task.getTotal();
        }
        LocalBroadcastManager.getInstance(application).sendBroadcast(new Intent(ACTION_DOWNLOAD_CHANGED)
                .putExtra(EXTRA_URL, url).putExtra(EXTRA_PATH, file.getAbsolutePath())
                .putExtra(EXTRA_OFFSET, offset).putExtra(EXTRA_TOTAL, Math.max(total, 0)).putExtra(EXTRA_STATUS, status));
    }

    private interface ListenerCall {
        void on(IDownloadListener listener);
    }

    private void notifyListener(String url, ListenerCall call) {
        mainHandler.post(() -> {
            // Looked up when the post runs, so a listener set or removed after the event was
            // posted decides who hears it.
            IDownloadListener listener = listeners.get(url);
            if (listener != null) {
                call.on(listener);
            }
        });
    }
}
