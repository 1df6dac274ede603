/*
 * Holds the user's grade data. An appuser block gives the current vip name, the level, the next
 * level, the score gap and a start and end score. A list of levels gives each level's vip name,
 * score and privilege. Every score is a string.
 */
package com.dalsalor.guardian.mvp.model.entity;

import java.util.List;

public class MyGradeResult {
    private int code;
    private String msg;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private AppuserBean appuser;
        /**
         * Null when absent. Otherwise it is in source order.
         */
        private List<LevelBean> level;

        public AppuserBean getAppuser() {
            return appuser;
        }

        public List<LevelBean> getLevel() {
            return level;
        }

        public static class AppuserBean {
            private String vip_name;
            private String score_level;
            private String next_level;
            /**
             * differ_score is a separate string and is not checked against the others here.
             */
            private String differ_score;
            /**
             * start_score and end_score are strings, so a progress span needs both parsed first.
             * For example, "100" and "300" give a span of 200.
             */
            private String start_score;
            private String end_score;

            public String getVip_name() {
                return vip_name;
            }

            public String getScore_level() {
                return score_level;
            }

            public String getNext_level() {
                return next_level;
            }

            public String getDiffer_score() {
                return differ_score;
            }

            public String getStart_score() {
                return start_score;
            }

            public String getEnd_score() {
                return end_score;
            }
        }

        public static class LevelBean {
            private String vip_name;
            /**
             * Parse score before comparing levels, since the string "90" sorts after "100".
             */
            private String score;
            private String privilege;

            public String getVip_name() {
                return vip_name;
            }

            public String getScore() {
                return score;
            }

            public String getPrivilege() {
                return privilege;
            }
        }
    }
}
