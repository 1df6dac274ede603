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
        private List<Comment> data;

        public List<Comment> getData() {
            return data;
        }

        public static class Comment {
            private String id;
            private String parentid;
            private int thumb_status;

            public String getId() {
                return id;
            }

            public String getParentid() {
                return parentid;
            }

            public int getThumb_status() {
                return thumb_status;
            }

            public void setThumb_status(int thumb_status) {
                this.thumb_status = thumb_status;
            }
        }
    }
}
