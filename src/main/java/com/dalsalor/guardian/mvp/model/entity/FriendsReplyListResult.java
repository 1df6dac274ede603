/*
 * Carries code, msg and a Data holding a list of Comment rows, with an int total beside the list.
 */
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
        /**
         * total comes separately from the list, and nothing here ties it to the list's size.
         */
        private int total;

        public List<Comment> getData() {
            return data;
        }

        public int getTotal() {
            return total;
        }

        /**
         * Every Comment field is a String except the long create_time. With no setters, isThumds,
         * isfollow, isaccept and canaccept stay as they were filled.
         */
        public static class Comment {
            /**
             * id is a String here but an int in FriendsResult.DataBean, so ids from the two types
             * compare only after conversion.
             */
            private String id;
            private String appuserid;
            /**
             * thumbs is a String here, while FriendsResult.DataBean keeps it as an int.
             */
            private String thumbs;
            private String nickname;
            private String content;
            private long create_time;
            private String isThumds;
            private String isfollow;
            private String isaccept;
            private String canaccept;

            public String getId() {
                return id;
            }

            public String getAppuserid() {
                return appuserid;
            }

            public String getThumbs() {
                return thumbs;
            }

            public String getNickname() {
                return nickname;
            }

            public String getContent() {
                return content;
            }

            public long getCreate_time() {
                return create_time;
            }

            public String getIsThumds() {
                return isThumds;
            }

            public String getIsfollow() {
                return isfollow;
            }

            public String getIsaccept() {
                return isaccept;
            }

            public String getCanaccept() {
                return canaccept;
            }
        }
    }
}
