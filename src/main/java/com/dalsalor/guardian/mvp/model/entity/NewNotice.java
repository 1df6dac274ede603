/*
 * Holds one notice, with an id and a message string, under a code and a message. data is null when
 * absent.
 */
package com.dalsalor.guardian.mvp.model.entity;

public class NewNotice {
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

    public static class Data {
        private String id;
        private String message;

        public String getId() {
            return id;
        }

        public String getMessage() {
            return message;
        }
    }
}
