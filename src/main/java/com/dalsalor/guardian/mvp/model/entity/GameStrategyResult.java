/*
 * Carries code, msg and a DataBeanX holding a list of strategy entries with an int last_page.
 */
package com.dalsalor.guardian.mvp.model.entity;

import java.util.List;

public class GameStrategyResult {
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
        /**
         * Read as getData().getData().
         */
        private List<DataBean> data;
        private int last_page;

        public List<DataBean> getData() {
            return data;
        }

        public int getLast_page() {
            return last_page;
        }

        public static class DataBean {
            private int id;
            private String title;
            /**
             * create_time is a String here, not the long used in FriendsResult and
             * ForumDetailResult, so it is shown or parsed as text.
             */
            private String create_time;

            public int getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }

            public String getCreate_time() {
                return create_time;
            }
        }
    }
}
