/*
 * Carries code, msg and one Detail record of a post: author fields, content, an imglist, game icon
 * and name, and a set of counters and flags. Detail has only getters, so a screen that changes a
 * flag must keep that state itself.
 */
package com.dalsalor.guardian.mvp.model.entity;

import java.util.List;

public class ForumDetailResult {
    private int code;
    private String msg;
    private Detail data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public Detail getData() {
        return data;
    }

    public static class Detail {
        private String appuserid;
        /**
         * type and review are ints, while article_type, isaccept, isThumds, isfollow and thumbs
         * are Strings, so checks on those flags compare text, not numbers.
         */
        private int type;
        private String nickname;
        private String user_icon;
        private String vip_level;
        /**
         * create_time is a long holding whatever number arrives; this class applies no unit or
         * time zone to it.
         */
        private long create_time;
        private String content;
        /**
         * imglist is a List<String> here but a single String in GameDetailResult.GameMessage, so
         * the two can't share parsing code.
         */
        private List<String> imglist;
        private String gameicon;
        private String gamename;
        private String article_type;
        private String money;
        private String isaccept;
        private String isThumds;
        private String isfollow;
        private String thumbs;
        private int review;

        public String getAppuserid() {
            return appuserid;
        }

        public int getType() {
            return type;
        }

        public String getNickname() {
            return nickname;
        }

        public String getUser_icon() {
            return user_icon;
        }

        public String getVip_level() {
            return vip_level;
        }

        public long getCreate_time() {
            return create_time;
        }

        public String getContent() {
            return content;
        }

        public List<String> getImglist() {
            return imglist;
        }

        public String getGameicon() {
            return gameicon;
        }

        public String getGamename() {
            return gamename;
        }

        public String getArticle_type() {
            return article_type;
        }

        public String getMoney() {
            return money;
        }

        public String getIsaccept() {
            return isaccept;
        }

        public String getIsThumds() {
            return isThumds;
        }

        public String getIsfollow() {
            return isfollow;
        }

        public String getThumbs() {
            return thumbs;
        }

        public int getReview() {
            return review;
        }
    }
}
