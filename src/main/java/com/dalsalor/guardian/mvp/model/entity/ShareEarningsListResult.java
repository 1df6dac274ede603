/*
 * Models a list of commission records reached through data.data; each record holds a nickname, an
 * amount and a creation time, all as strings.
 */
package com.dalsalor.guardian.mvp.model.entity;

import java.util.List;

public class ShareEarningsListResult {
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

        /** A commission: what the user earned from a recharge of a user they brought in. */
        public static class DataBean {
            private String nickname;
            /**
             * money and create_time are kept as text, so totals or date order need parsing first.
             */
            private String money;
            private String create_time;

            public String getNickname() {
                return nickname;
            }

            public String getMoney() {
                return money;
            }

            public String getCreate_time() {
                return create_time;
            }
        }
    }
}
