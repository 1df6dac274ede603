/*
 * Stand-in for ShareSDK (cn.sharesdk), a sharing service that no registry serves: the name of a share platform.
 */
package cn.sharesdk.tencent.qq;

public class QQ {
    public static final String NAME = "QQ";
}
