/*
 * Holds the home header response: a list of banner entries and a list of link-image entries. The
 * two lists share one field set, since LinkimgBean extends BannerBean. Every field is a string,
 * including the ids, the times and the type, so callers parse any number or date themselves.
 */
package com.dalsalor.guardian.mvp.model.entity;

import java.util.List;

public class HomeHeaderResult {
    private int code;
    private String msg;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Null when absent. It is a separate list from linkimg even though its entries have the
         * same fields.
         */
        private List<BannerBean> banner;
        /**
         * Its entries are LinkimgBean, which adds no fields, so the code that reads a BannerBean
         * can read these too.
         */
        private List<LinkimgBean> linkimg;

        public List<BannerBean> getBanner() {
            return banner;
        }

        public List<LinkimgBean> getLinkimg() {
            return linkimg;
        }

        /**
         * No field is required. Any of them may be null, so check each one before reading it.
         */
        public static class BannerBean {
            private String img;
            private String type;
            private String url;
            /**
             * link_id, platformid, categoryid and classifygameid are strings, so compare them with
             * equals and not as numbers.
             */
            private String link_id;
            private String content;
            private String key;
            private String gameicon;
            /**
             * opentime stays a raw string and is not parsed here.
             */
            private String opentime;
            private String platformid;
            private String categoryid;
            private String classifygameid;
            private String gamename;
            private String style;
            private String name;
            private String frienduid;
            private String arttype;

            public String getImg() {
                return img;
            }

            public String getType() {
                return type;
            }

            public String getUrl() {
                return url;
            }

            public String getLink_id() {
                return link_id;
            }

            public String getContent() {
                return content;
            }

            public String getKey() {
                return key;
            }

            public String getGameicon() {
                return gameicon;
            }

            public String getOpentime() {
                return opentime;
            }

            public String getPlatformid() {
                return platformid;
            }

            public String getCategoryid() {
                return categoryid;
            }

            public String getClassifygameid() {
                return classifygameid;
            }

            public String getGamename() {
                return gamename;
            }

            public String getStyle() {
                return style;
            }

            public String getName() {
                return name;
            }

            public String getFrienduid() {
                return frienduid;
            }

            public String getArttype() {
                return arttype;
            }
        }

        /** The same fields as BannerBean. */
        public static class LinkimgBean extends BannerBean {
        }
    }
}
