/*
 * Models a reply holding a parent comment and its child comments. data carries the Parent and a
 * ChildResult, which holds a total and one list of Comment entries. The two comment shapes share
 * most fields, but only a child has an id and a thumb_status, and only the parent has gamename,
 * review and imglist. thumb_status is also the one value with a setter, so it is the single field
 * here that can change after the object is built.
 */
package com.dalsalor.guardian.mvp.model.entity;

import java.util.List;

public class ReplyCommentResult {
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
        private Parent parent;
        private ChildResult child;

        public Parent getParent() {
            return parent;
        }

        public ChildResult getChild() {
            return child;
        }

        /**
         * The parent comment; thumbs is a string here, so a count must be parsed before it is used
         * as a number.
         */
        public static class Parent {
            private String appuserid;
            private String nickname;
            private String icon;
            private String vip_name;
            private String gamename;
            private String content;
            private String create_time;
            private String thumbs;
            private String review;
            private String status;
            /**
             * imglist holds one string per image, in the order received.
             */
            private List<String> imglist;

            public String getAppuserid() {
                return appuserid;
            }

            public String getNickname() {
                return nickname;
            }

            public String getIcon() {
                return icon;
            }

            public String getVip_name() {
                return vip_name;
            }

            public String getGamename() {
                return gamename;
            }

            public String getContent() {
                return content;
            }

            public String getCreate_time() {
                return create_time;
            }

            public String getThumbs() {
                return thumbs;
            }

            public String getReview() {
                return review;
            }

            public String getStatus() {
                return status;
            }

            public List<String> getImglist() {
                return imglist;
            }
        }

        /**
         * total is sent separately from data, so it is not derived from the size of the list.
         */
        public static class ChildResult {
            private int total;
            private List<Comment> data;

            public int getTotal() {
                return total;
            }

            public List<Comment> getData() {
                return data;
            }

            public static class Comment {
                private String id;
                private String appuserid;
                private String nickname;
                private String icon;
                private String vip_name;
                private String content;
                private String create_time;
                private String thumbs;
                /**
                 * thumb_status is the only int in a comment and reads 0 until it is set.
                 */
                private int thumb_status;
                private String status;

                public String getId() {
                    return id;
                }

                public String getAppuserid() {
                    return appuserid;
                }

                public String getNickname() {
                    return nickname;
                }

                public String getIcon() {
                    return icon;
                }

                public String getVip_name() {
                    return vip_name;
                }

                public String getContent() {
                    return content;
                }

                public String getCreate_time() {
                    return create_time;
                }

                public String getThumbs() {
                    return thumbs;
                }

                public int getThumb_status() {
                    return thumb_status;
                }

                /**
                 * The one setter in this model; it lets a comment's thumb state be changed in
                 * place without rebuilding the list that holds it.
                 */
                public void setThumb_status(int thumb_status) {
                    this.thumb_status = thumb_status;
                }

                public String getStatus() {
                    return status;
                }
            }
        }
    }
}
