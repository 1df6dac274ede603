/*
 * Stand-in for ShareSDK (MobTech, cn.sharesdk), which no registry serves: a share platform by name. The share
 * service and the QQ and WeChat clients it hands a share to cannot be had here, so every share ends in the
 * listener's onError, saying so.
 */
package cn.sharesdk.framework;

import java.util.HashMap;
import java.util.Map;

public class Platform {
    /** The action code a share reports to the listener. */
    public static final int ACTION_SHARE = 9;

    private final String name;
    private PlatformActionListener listener;

    protected Platform(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    /** Whether the platform's own client app signs the user in; no client is here either way. */
    public void SSOSetting(boolean disable) {
    }

    public void share(ShareParams params) {
        if (listener != null) {
            listener.onError(this, ACTION_SHARE, new IllegalStateException("no " + name + " client to share " + params.values + " to"));
        }
    }

    /** What a share sends: title, text, links and image. */
    public static class ShareParams {
        final Map<String, Object> values = new HashMap<>();

        public void setTitle(String title) {
            values.put("title", title);
        }

        public void setTitleUrl(String titleUrl) {
            values.put("titleUrl", titleUrl);
        }

        public void setText(String text) {
            values.put("text", text);
        }

        public void setSite(String site) {
            values.put("site", site);
        }

        public void setSiteUrl(String siteUrl) {
            values.put("siteUrl", siteUrl);
        }

        public void setUrl(String url) {
            values.put("url", url);
        }

        public void setImagePath(String imagePath) {
            values.put("imagePath", imagePath);
        }

        public void setShareType(int shareType) {
            values.put("shareType", shareType);
        }
    }
}
