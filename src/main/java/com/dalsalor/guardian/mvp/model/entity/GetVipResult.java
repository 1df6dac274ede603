/*
 * The response type of VipModel.getVipInfo: code, msg and a DataBean holding only the String
 * vip_name.
 */
package com.dalsalor.guardian.mvp.model.entity;

public class GetVipResult {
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
        private String vip_name;

        public String getVip_name() {
            return vip_name;
        }
    }
}
