/*
 * Stand-in for ShareSDK (cn.sharesdk), a sharing service that no registry serves: the name of a share platform.
 */
package cn.sharesdk.tencent.qzone;

public class QZone {
    public static final String NAME = "QZone";
}
