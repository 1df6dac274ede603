/*
 * Models a list of users reached through data.data. Each user has a nickname, a phone and a
 * creation time, all as strings.
 */
package com.dalsalor.guardian.mvp.model.entity;

import java.util.List;

public class ShareUserListResult {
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

        /** A user who registered through the share link. */
        public static class DataBean {
            private String nickname;
            /**
             * phone is a plain string, and nothing here checks its format.
             */
            private String phone;
            /**
             * create_time is kept unparsed, so sorting by date needs a parse first.
             */
            private String create_time;

            public String getNickname() {
                return nickname;
            }

            public String getPhone() {
                return phone;
            }

            public String getCreate_time() {
                return create_time;
            }
        }
    }
}
