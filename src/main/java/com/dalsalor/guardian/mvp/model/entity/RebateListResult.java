/*
 * Holds a list of rebate records. Each record has an id, a game name, an account, money, a status,
 * a creation time and a result remark, all as strings.
 */
package com.dalsalor.guardian.mvp.model.entity;

import java.util.List;

public class RebateListResult {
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

        public static class DataBean {
            private String id;
            private String gamename;
            private String account;
            /**
             * money is a string, so parse it before adding up records.
             */
            private String money;
            /**
             * status is a string here, unlike the int status in the order and message classes, so
             * compare it with equals.
             */
            private String status;
            private String create_time;
            /**
             * May be null when absent, so guard it before use.
             */
            private String result_remark;

            public String getId() {
                return id;
            }

            public String getGamename() {
                return gamename;
            }

            public String getAccount() {
                return account;
            }

            public String getMoney() {
                return money;
            }

            public String getStatus() {
                return status;
            }

            public String getCreate_time() {
                return create_time;
            }

            public String getResult_remark() {
                return result_remark;
            }
        }
    }
}
