/*
 * Holds code, msg and data as a plain String, the same shape as BaseResult.
 */
package com.dalsalor.guardian.mvp.model.entity;

public class BaseMesgResult {
    private int code;
    private String msg;
    private String data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getData() {
        return data;
    }
}
