package com.dalsalor.guardian.mvp.model.entity;

import java.util.List;

public class HotCommentResult {
    private int code;
    private String msg;
    private DataBeanX data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public DataBeanX getData() {
        return data;
    }

    public static class DataBeanX {
        /**
         * The element type adds no fields, so its shape follows the parent in
         * SearchHotCommentResult.
         */
        private List<DataBean> data;

        public List<DataBean> getData() {
            return data;
        }

        /** A hot review: the game, its picture, a line of the review and the score. */
        public static class DataBean extends SearchHotCommentResult.DataBeanX.DataBean {
        }
    }
}
