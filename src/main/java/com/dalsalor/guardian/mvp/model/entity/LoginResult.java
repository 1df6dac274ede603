/*
 * Holds a login response: a code, a message and the user's data as a UserDataBean from the common
 * db entity package.
 */
package com.dalsalor.guardian.mvp.model.entity;

import com.dalsalor.common.db.entity.UserDataBean;

public class LoginResult {
    private int code;
    private String msg;
    private UserDataBean data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public UserDataBean getData() {
        return data;
    }
}
