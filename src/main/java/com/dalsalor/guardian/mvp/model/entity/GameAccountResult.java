/*
 * Carries code, msg and one DataBean of account, password and remark, all Strings returned as
 * received.
 */
package com.dalsalor.guardian.mvp.model.entity;

public class GameAccountResult {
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
     * A single object rather than a list, so when data is unset getData() returns null.
     */
    public static class DataBean {
        private String account;
        private String password;
        private String remark;

        public String getAccount() {
            return account;
        }

        public String getPassword() {
            return password;
        }

        public String getRemark() {
            return remark;
        }
    }
}
