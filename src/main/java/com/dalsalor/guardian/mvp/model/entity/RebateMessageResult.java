/*
 * Holds a reply with a status code, a message and a data block that pairs one game account's
 * details with a list of rebate types. No level has setters, so callers can only read what the
 * object was built with.
 */
package com.dalsalor.guardian.mvp.model.entity;

import java.util.List;

public class RebateMessageResult {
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

    /**
     * Pairs the account in info with the rebate types in list; the two are read separately and
     * neither is built from the other.
     */
    public static class DataBean {
        private AccountMessage info;
        private List<RebateType> list;

        public AccountMessage getInfo() {
            return info;
        }

        public List<RebateType> getList() {
            return list;
        }

        public static class AccountMessage {
            private String account;
            private String nickname;
            private String server;

            public String getAccount() {
                return account;
            }

            public String getNickname() {
                return nickname;
            }

            public String getServer() {
                return server;
            }
        }

        /**
         * One rebate entry: activity_type and money_limit are ints that read 0 when unset, while
         * the recharge window's start and end are kept as unparsed strings.
         */
        public static class RebateType {
            private String type;
            private int activity_type;
            private int money_limit;
            private String recharge_starttime;
            private String recharge_endtime;

            public String getType() {
                return type;
            }

            public int getActivity_type() {
                return activity_type;
            }

            public int getMoney_limit() {
                return money_limit;
            }

            public String getRecharge_starttime() {
                return recharge_starttime;
            }

            public String getRecharge_endtime() {
                return recharge_endtime;
            }
        }
    }
}
