/*
 * Holds a page of game comments: code, msg, and a Result whose own data list holds the comments,
 * next to an int last_page.
 */
package com.dalsalor.guardian.mvp.model.entity;

import java.util.List;

public class AllGameCommentResult {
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
        /**
         * The list sits one level down, so a caller reaches it as getData().getData(). Either step
         * can be null when the response lacks it.
         */
        private List<Comment> data;
        private int last_page;

        public List<Comment> getData() {
            return data;
        }

        public int getLast_page() {
            return last_page;
        }

        /** A game comment: what a reply has, and the comment it answers, its replies and its score. */
        public static class Comment extends ReplyCommentResult.Result.ChildResult.Comment {
            /**
             * parentid, review and score are all Strings, so a caller converts score before doing
             * any arithmetic with it.
             */
            private String parentid;
            private String review;
            private String score;

            public String getParentid() {
                return parentid;
            }

            public String getReview() {
                return review;
            }

            public String getScore() {
                return score;
            }
        }
    }
}
