/*
 * Holds the user's order history. Each order carries ids for the order, the game, the platform,
 * the goods and the channel, plus their names. It also has the amount and discount, account
 * details, the server, the role, a remark, a contact number and an int status. Every value but the
 * status is a string, so sums and dates need parsing.
 */
package com.dalsalor.guardian.mvp.model.entity;

import java.util.List;

public class OrderHistoryResult {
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
            private String orderid;
            private String pfgameid;
            private String pfgamename;
            private String platform;
            private String platformname;
            private String gameicon;
            private String goodsid;
            /**
             * amount and discount are two separate strings. Any total built from them is computed
             * by the caller after parsing.
             */
            private String amount;
            private String discount;
            private String account;
            /**
             * input_account is a field apart from account, and the two may differ.
             */
            private String input_account;
            private String channel;
            private String channelname;
            private String server;
            private String rolename;
            private String user_remark;
            /**
             * Kept as a string, so digits and length stay as given.
             */
            private String qq;
            /**
             * A missing status key leaves this at 0, which the getter's rule reads as paying. A
             * missing key therefore looks like an order still in progress.
             */
            private int status;
            /**
             * The creation time stays a raw string.
             */
            private String create_time;

            public String getOrderid() {
                return orderid;
            }

            public String getPfgameid() {
                return pfgameid;
            }

            public String getPfgamename() {
                return pfgamename;
            }

            public String getPlatform() {
                return platform;
            }

            public String getPlatformname() {
                return platformname;
            }

            public String getGameicon() {
                return gameicon;
            }

            public String getGoodsid() {
                return goodsid;
            }

            public String getAmount() {
                return amount;
            }

            public String getDiscount() {
                return discount;
            }

            public String getAccount() {
                return account;
            }

            public String getInput_account() {
                return input_account;
            }

            public String getChannel() {
                return channel;
            }

            public String getChannelname() {
                return channelname;
            }

            public String getServer() {
                return server;
            }

            public String getRolename() {
                return rolename;
            }

            public String getUser_remark() {
                return user_remark;
            }

            public String getQq() {
                return qq;
            }

            /** 0 paying, 1 paid, 2 failed and refunded. */
            public int getStatus() {
                return status;
            }

            public String getCreate_time() {
                return create_time;
            }
        }
    }
}
