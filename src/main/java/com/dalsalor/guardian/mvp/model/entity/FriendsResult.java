/*
 * Carries code, msg and a DataBeanX that wraps a list of posts, each a DataBean with author,
 * content, game and counter fields; FriendsItem wraps one DataBean per row. Unlike most response
 * types here, DataBean has setters for isThumds, thumbs and thumbsDataUsericon. A screen can
 * change those three in place after the response arrives, while every other field stays as filled.
 */
package com.dalsalor.guardian.mvp.model.entity;

import java.util.List;

public class FriendsResult {
    private int code;
    private String msg;
    private DataBeanX data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public DataBeanX getData() {
        return data;
    }

    public static class DataBeanX {
        /**
         * The list sits under data.data and is read as getData().getData(); either level can be
         * null.
         */
        private List<DataBean> data;

        public List<DataBean> getData() {
            return data;
        }

        public static class DataBean {
            private int id;
            private String appuserid;
            private String article_type;
            private String isThumds;
            /**
             * thumbs is an int here, so a count of 5 becomes 6 through setThumbs(getThumbs() + 1).
             * The reply and forum types keep thumbs as a String.
             */
            private int thumbs;
            /**
             * The icon list can be replaced whole through its setter, and each entry's icon can be
             * changed through UserIcon.setIcon.
             */
            private List<UserIcon> thumbsDataUsericon;
            private String nickname;
            private String content;
            private String gamename;
            private long create_time;
            private int review;
            private String isfollow;
            private String money;

            public int getId() {
                return id;
            }

            public String getAppuserid() {
                return appuserid;
            }

            public String getArticle_type() {
                return article_type;
            }

            public String getIsThumds() {
                return isThumds;
            }

            /**
             * Nothing here updates thumbs or the icon list when isThumds changes; a caller that
             * edits one keeps the others in step.
             */
            public void setIsThumds(String isThumds) {
                this.isThumds = isThumds;
            }

            public int getThumbs() {
                return thumbs;
            }

            public void setThumbs(int thumbs) {
                this.thumbs = thumbs;
            }

            public List<UserIcon> getThumbsDataUsericon() {
                return thumbsDataUsericon;
            }

            public void setThumbsDataUsericon(List<UserIcon> thumbsDataUsericon) {
                this.thumbsDataUsericon = thumbsDataUsericon;
            }

            public String getNickname() {
                return nickname;
            }

            public String getContent() {
                return content;
            }

            public String getGamename() {
                return gamename;
            }

            public long getCreate_time() {
                return create_time;
            }

            public int getReview() {
                return review;
            }

            public String getIsfollow() {
                return isfollow;
            }

            /** A question's reward. */
            public String getMoney() {
                return money;
            }

            public static class UserIcon {
                private String icon;

                public String getIcon() {
                    return icon;
                }

                public void setIcon(String icon) {
                    this.icon = icon;
                }
            }
        }
    }
}
