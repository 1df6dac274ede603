/*
 * Models a list of games reached through data.data. Each entry carries an id, a name, pictures, a
 * platform id, a short description and a score.
 */
package com.dalsalor.guardian.mvp.model.entity;

import java.util.List;

public class SearchHotCommentResult {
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

        /**
         * All six fields are strings.
         */
        public static class DataBean {
            private String gameid;
            private String gamename;
            private String pictures;
            private String platformid;
            private String shortdesc;
            /**
             * score is a string, so ordering or arithmetic needs parsing first; compared as text,
             * "10" sorts before "9".
             */
            private String score;

            public String getGameid() {
                return gameid;
            }

            public String getGamename() {
                return gamename;
            }

            public String getPictures() {
                return pictures;
            }

            public String getPlatformid() {
                return platformid;
            }

            public String getShortdesc() {
                return shortdesc;
            }

            public String getScore() {
                return score;
            }
        }
    }
}
