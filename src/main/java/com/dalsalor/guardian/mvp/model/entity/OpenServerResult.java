package com.dalsalor.guardian.mvp.model.entity;

public class OpenServerResult {
    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
