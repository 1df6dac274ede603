/*
 * Stand-in for ShareSDK (MobTech, cn.sharesdk), which no registry serves: the WechatMoments platform's name.
 */
package cn.sharesdk.wechat.moments;

public class WechatMoments {
    public static final String NAME = "WechatMoments";
}
