/*
 * Holds a list of Platform entities from the common db package, under a code and a message. The
 * list is null when absent.
 */
package com.dalsalor.guardian.mvp.model.entity;

import com.dalsalor.common.db.entity.Platform;

import java.util.List;

public class PlatformResult {
    private int code;
    private String msg;
    private List<Platform> data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<Platform> getData() {
        return data;
    }
}
