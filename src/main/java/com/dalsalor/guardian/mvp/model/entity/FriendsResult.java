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
        private List<DataBean> data;

        public List<DataBean> getData() {
            return data;
        }

        public static class DataBean {
            private int id;
            private String appuserid;
            private String article_type;
            private String isThumds;
            private int thumbs;
            private List<UserIcon> thumbsDataUsericon;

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

            public static class UserIcon {
                private String icon;

                public void setIcon(String icon) {
                    this.icon = icon;
                }
            }
        }
    }
}
