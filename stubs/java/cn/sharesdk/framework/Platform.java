/*
 * Stand-in for ShareSDK (cn.sharesdk), a sharing service that no registry serves: a share platform (QQ, QZone,
 * WeChat, WeChat Moments). The phone has none of their apps, so every share ends, on the main thread, in the
 * listener's onError with ACTION_SHARE, as the real SDK reports a missing client.
 */
package cn.sharesdk.framework;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

public class Platform {
    public static final int ACTION_SHARE = 9;
    private final String name;
    private PlatformActionListener listener;

    Platform(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    /** Single sign-on through the platform's app; without the app it changes nothing. */
    public void SSOSetting(boolean disable) {
    }

    public void share(ShareParams params) {
        final PlatformActionListener target = listener;
        if (target == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(() -> target.onError(this, ACTION_SHARE,
                new IllegalStateException("the " + name + " client is not installed; cannot share " + params.get("url"))));
    }

    /** What to share; each setter records one field. */
    public static class ShareParams {
        private final Map<String, Object> fields = new HashMap<>();

        public Object get(String key) {
            return fields.get(key);
        }

        public void setTitle(String title) {
            fields.put("title", title);
        }

        public void setTitleUrl(String titleUrl) {
            fields.put("titleUrl", titleUrl);
        }

        public void setText(String text) {
            fields.put("text", text);
        }

        public void setSite(String site) {
            fields.put("site", site);
        }

        public void setSiteUrl(String siteUrl) {
            fields.put("siteUrl", siteUrl);
        }

        public void setUrl(String url) {
            fields.put("url", url);
        }

        public void setImageUrl(String imageUrl) {
            fields.put("imageUrl", imageUrl);
        }

        public void setImagePath(String imagePath) {
            fields.put("imagePath", imagePath);
        }

        public void setShareType(int shareType) {
            fields.put("shareType", shareType);
        }
    }
}
