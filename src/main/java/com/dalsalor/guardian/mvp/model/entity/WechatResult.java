/*
 * Models an order reply whose data carries three strings, tokenId, agentId and orderId, which
 * AccountPresenter hands to payWithHeepay.
 */
package com.dalsalor.guardian.mvp.model.entity;

public class WechatResult {
    private int code;
    private String msg;
    private Params data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public Params getData() {
        return data;
    }

    /**
     * Getters only, so the params are read exactly as received.
     */
    public static class Params {
        private String tokenId;
        private String agentId;
        private String orderId;

        public String getTokenId() {
            return tokenId;
        }

        public String getAgentId() {
            return agentId;
        }

        public String getOrderId() {
            return orderId;
        }
    }
}
