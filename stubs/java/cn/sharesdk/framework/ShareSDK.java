/*
 * Stand-in for ShareSDK (MobTech, cn.sharesdk), which no registry serves: the platforms by name.
 */
package cn.sharesdk.framework;

public class ShareSDK {

    public static Platform getPlatform(String name) {
        return new Platform(name);
    }
}
