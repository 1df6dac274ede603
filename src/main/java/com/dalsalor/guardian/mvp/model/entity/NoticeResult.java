/*
 * Holds only a status code and a message, with no payload.
 */
package com.dalsalor.guardian.mvp.model.entity;

public class NoticeResult {
    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
