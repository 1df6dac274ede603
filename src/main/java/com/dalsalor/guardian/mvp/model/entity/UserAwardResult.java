/*
 * Models a reply whose data is a list of awards. Each award has an int type and text for money,
 * clues and a share message.
 */
package com.dalsalor.guardian.mvp.model.entity;

import java.util.List;

public class UserAwardResult {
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
        /**
         * type is an int and reads 0 when unset, so a 0 cannot be told apart from a missing value.
         */
        private int type;
        private String money;
        private String clues;
        private String share_message;

        public int getType() {
            return type;
        }

        public String getMoney() {
            return money;
        }

        public String getClues() {
            return clues;
        }

        public String getShare_message() {
            return share_message;
        }
    }
}
