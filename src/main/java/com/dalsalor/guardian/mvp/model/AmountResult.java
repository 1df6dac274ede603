/*
 * Server reply read through its getters: a numeric code, a message and a list of amounts as
 * strings.
 */
package com.dalsalor.guardian.mvp.model;

import java.util.List;

public class AmountResult {
    private int code;
    private String msg;
    private List<String> amounts;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<String> getAmounts() {
        return amounts;
    }
}
