/*
 * Stand-in for Tencent XG push (com.tencent.android.tpush), which no registry serves: the answer to a push
 * operation such as a registration.
 */
package com.tencent.android.tpush;

public interface XGIOperateCallback {
    void onSuccess(Object data, int flag);

    void onFail(Object data, int errCode, String msg);
}
