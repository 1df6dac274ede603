/*
 * Stand-in for ShareSDK (MobTech, cn.sharesdk), which no registry serves: the Wechat platform's name.
 */
package cn.sharesdk.wechat.friends;

public class Wechat {
    public static final String NAME = "Wechat";
}
