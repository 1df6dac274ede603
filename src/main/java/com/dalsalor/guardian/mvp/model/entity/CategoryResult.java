/*
 * Carries code, msg and a list of categories, each a DataBean of String id and category_name.
 */
package com.dalsalor.guardian.mvp.model.entity;

import java.util.List;

public class CategoryResult {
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

    /**
     * id is a String here, so ids compare with equals, not ==.
     */
    public static class DataBean {
        private String id;
        private String category_name;

        public String getId() {
            return id;
        }

        public String getCategory_name() {
            return category_name;
        }
    }
}
