/*
 * Stand-in for ShareSDK (MobTech, cn.sharesdk), which no registry serves: the QZone platform's name.
 */
package cn.sharesdk.tencent.qzone;

public class QZone {
    public static final String NAME = "QZone";
}
