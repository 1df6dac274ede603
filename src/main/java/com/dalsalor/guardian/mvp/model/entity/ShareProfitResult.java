/*
 * Models three float commission values, for a first payment, a refill payment and a comment.
 */
package com.dalsalor.guardian.mvp.model.entity;

public class ShareProfitResult {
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
         * Floats read 0.0 when never set and cannot hold every decimal exactly; for example, 0.1f
         * is stored as about 0.100000001.
         */
        private float firstpay_commision;
        private float refillpay_commision;
        private float comment_commision;

        public float getFirstpay_commision() {
            return firstpay_commision;
        }

        public float getRefillpay_commision() {
            return refillpay_commision;
        }

        public float getComment_commision() {
            return comment_commision;
        }
    }
}
