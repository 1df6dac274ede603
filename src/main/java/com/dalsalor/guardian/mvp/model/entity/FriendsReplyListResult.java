package com.dalsalor.guardian.mvp.model.entity;

import java.util.List;

public class FriendsReplyListResult {
    private int code;
    private String msg;
    private Data data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public Data getData() {
        return data;
    }

    public static class Data {
        private List<Comment> data;

        public List<Comment> getData() {
            return data;
        }

        public static class Comment {
            private String id;
            private String appuserid;
            private String thumbs;

            public String getId() {
                return id;
            }

            public String getAppuserid() {
                return appuserid;
            }

            public String getThumbs() {
                return thumbs;
            }
        }
    }
}
