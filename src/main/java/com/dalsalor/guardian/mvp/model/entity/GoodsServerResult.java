/*
 * Holds a code, a message and a list of entries that carry only a server string. The list is null
 * when absent.
 */
package com.dalsalor.guardian.mvp.model.entity;

import java.util.List;

public class GoodsServerResult {
    private int code;
    private String msg;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String server;

        public String getServer() {
            return server;
        }
    }
}
