/*
 * Stand-in for ShareSDK (cn.sharesdk), a sharing service that no registry serves: it hands out the share
 * platforms by name. Each platform answers as on a phone without the QQ or WeChat app (see Platform).
 */
package cn.sharesdk.framework;

public class ShareSDK {

    public static Platform getPlatform(String name) {
        return new Platform(name);
    }
}
