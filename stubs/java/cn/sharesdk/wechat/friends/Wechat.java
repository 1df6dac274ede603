/*
 * Stand-in for ShareSDK (cn.sharesdk), a sharing service that no registry serves: the name of a share platform.
 */
package cn.sharesdk.wechat.friends;

public class Wechat {
    public static final String NAME = "Wechat";
}
