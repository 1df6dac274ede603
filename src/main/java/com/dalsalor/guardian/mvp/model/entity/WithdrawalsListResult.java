/*
 * Models a withdrawal list. data holds the records alongside three totals, allcount, allmoney and
 * count, all kept as strings.
 */
package com.dalsalor.guardian.mvp.model.entity;

import java.util.List;

public class WithdrawalsListResult {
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
        /**
         * The totals arrive as text and are not recomputed from the list, so they must be parsed
         * before any arithmetic.
         */
        private String allcount;
        private String allmoney;
        private String count;

        public List<DataBean> getData() {
            return data;
        }

        public String getAllcount() {
            return allcount;
        }

        public String getAllmoney() {
            return allmoney;
        }

        public String getCount() {
            return count;
        }

        public static class DataBean {
            private String alipay_username;
            private String create_time;
            private String money;
            /**
             * status and money are strings, and remark is free text.
             */
            private String status;
            private String remark;

            public String getAlipay_username() {
                return alipay_username;
            }

            public String getCreate_time() {
                return create_time;
            }

            public String getMoney() {
                return money;
            }

            public String getStatus() {
                return status;
            }

            public String getRemark() {
                return remark;
            }
        }
    }
}
