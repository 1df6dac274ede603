package com.dalsalor.guardian.mvp.model.entity;

public class PlatformResult {
    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
