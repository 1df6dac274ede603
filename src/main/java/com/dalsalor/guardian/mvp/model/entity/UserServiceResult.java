/*
 * Models contact details, a phone and a qq, plus an int min_charge.
 */
package com.dalsalor.guardian.mvp.model.entity;

public class UserServiceResult {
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
        private String phone;
        private String qq;
        /**
         * min_charge is an int, so it holds whole units only and reads 0 when unset.
         */
        private int min_charge;

        public String getPhone() {
            return phone;
        }

        public String getQq() {
            return qq;
        }

        public int getMin_charge() {
            return min_charge;
        }
    }
}
