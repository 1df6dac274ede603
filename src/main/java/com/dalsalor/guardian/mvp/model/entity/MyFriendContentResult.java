/*
 * Holds a list of forum entries. Each entry has an id, an int type, a forum id, an article type
 * string, a user id, the content, a game name and a creation time.
 */
package com.dalsalor.guardian.mvp.model.entity;

import java.util.List;

public class MyFriendContentResult {
    private int code;
    private String msg;
    private Result data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public Result getData() {
        return data;
    }

    public static class Result {
        private List<Forum> data;

        public List<Forum> getData() {
            return data;
        }

        public static class Forum {
            private String id;
            /**
             * type is an int while article_type is a string. The two are separate fields.
             */
            private int type;
            private String forum_id;
            private String article_type;
            private String appuserid;
            private String content;
            private String gamename;
            /**
             * create_time is a long here, unlike the string times in the other classes. An absent
             * key reads as 0, and nothing here fixes its unit.
             */
            private long create_time;

            public String getId() {
                return id;
            }

            public int getType() {
                return type;
            }

            public String getForum_id() {
                return forum_id;
            }

            public String getArticle_type() {
                return article_type;
            }

            public String getAppuserid() {
                return appuserid;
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
        }
    }
}
