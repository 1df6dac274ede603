/*
 * Carries a response code, a msg and one Data record: discount as a String and isFirst as an int.
 */
package com.dalsalor.guardian.mvp.model.entity;

public class AccountDiscountResult {
    private int code;
    private String msg;
    private Data data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public Data getData() {
        return data;
    }

    /**
     * Data has no setters; an unfilled discount reads as null and an unfilled isFirst as 0.
     */
    public static class Data {
        private String discount;
        private int isFirst;

        public String getDiscount() {
            return discount;
        }

        public int getIsFirst() {
            return isFirst;
        }
    }
}
