package com.dalsalor.guardian.mvp.model.entity;

import java.util.List;

/** The package names of the assistive (cheat) apps the platform does not allow beside its games. */
public class LimitPackageResult {
    private int code;
    private String msg;
    /**
     * One package name per entry; null, not empty, when the key is absent.
     */
    private List<String> data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<String> getData() {
        return data;
    }
}
