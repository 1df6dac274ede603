/*
 * Models three earnings totals, all, today and yesterday, each kept as a string rather than a
 * number.
 */
package com.dalsalor.guardian.mvp.model.entity;

public class ShareEarningsResult {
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
        /**
         * The three totals are independent fields; all is not computed here from today and
         * yesterday.
         */
        private String all;
        private String today;
        private String yesterday;

        public String getAll() {
            return all;
        }

        public String getToday() {
            return today;
        }

        public String getYesterday() {
            return yesterday;
        }
    }
}
