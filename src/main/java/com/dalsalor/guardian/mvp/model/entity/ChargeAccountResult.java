/*
 * Carries code, msg and a list of Account entries, each holding account, channel and channelname
 * as Strings.
 */
package com.dalsalor.guardian.mvp.model.entity;

import java.util.List;

public class ChargeAccountResult {
    private int code;
    private String msg;
    private List<Account> data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<Account> getData() {
        return data;
    }

    /**
     * Account is read-only: three Strings with getters, and no setters or constructor arguments.
     */
    public static class Account {
        private String account;
        private String channel;
        private String channelname;

        public String getAccount() {
            return account;
        }

        public String getChannel() {
            return channel;
        }

        public String getChannelname() {
            return channelname;
        }
    }
}
