package com.dalsalor.common.okhttp.listener;

/**
 * The answer to a RequestCenter call, always delivered on the main thread.
 */
public interface DisposeDataListener {

    /** The body of a 2xx reply, parsed into the class the caller passed. */
    void onSuccess(Object responseObj);

    /** A network error, a non-2xx reply or a body that does not parse: the exception that says which. */
    void onFailure(Object reasonObj);
}
