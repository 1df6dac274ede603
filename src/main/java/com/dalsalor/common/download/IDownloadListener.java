package com.dalsalor.common.download;

import java.io.File;

/**
 * Follows one download; every call comes on the main thread.
 */
public interface IDownloadListener {

    /**
     * downloadedBytes is the length of the file on disk when enqueue was called.
     */
    void startDown(String url, long downloadedBytes, long totalBytes);

    void downding(String url, long downloadedBytes, long totalBytes);

    void filish(String url, File file);

    /**
     * errorCode is always STATUS_FAILED (5).
     */
    void fail(String url, int errorCode, String errorMsg);

    void canceled(String url);
}
