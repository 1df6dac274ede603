/*
 * Holds a list of KaifuEntity rows and a remark string. After reading, rows can be retagged
 * through KaifuEntity.setLine_type.
 */
package com.dalsalor.guardian.mvp.model.entity;

import java.util.List;

public class OpenServerResult {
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
         * Null when absent.
         */
        private List<KaifuEntity> list;
        private String remark;

        public List<KaifuEntity> getList() {
            return list;
        }

        public String getRemark() {
            return remark;
        }
    }
}
