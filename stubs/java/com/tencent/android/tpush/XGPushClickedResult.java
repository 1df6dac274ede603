/*
 * Stand-in for Tencent XG push (com.tencent.android.tpush), which no registry serves: the push notification
 * that opened an activity.
 */
package com.tencent.android.tpush;

public class XGPushClickedResult {
}
