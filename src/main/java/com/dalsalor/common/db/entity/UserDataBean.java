/*
 * Gson fills the user's fields from the server reply, and only balance and paypwd can be changed
 * afterwards. toString serializes every non-null field, token and paypwd included, back to JSON,
 * so the stored copy can be parsed again into this class.
 */
package com.dalsalor.common.db.entity;

import com.google.gson.Gson;

/**
 * The signed-in user as the server describes it. toString() gives its JSON, which is how the app stores it.
 */
public class UserDataBean {
    private String id;
    private String userid;
    private String phone;
    private String nickname;
    private String icon;
    private String balance;
    private String paypwd;
    private String vip_name;
    private String token;
    private String subcid;

    public String getId() {
        return id;
    }

    public String getUserid() {
        return userid;
    }

    public String getPhone() {
        return phone;
    }

    public String getNickname() {
        return nickname;
    }

    public String getIcon() {
        return icon;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public String getPaypwd() {
        return paypwd;
    }

    public void setPaypwd(String paypwd) {
        this.paypwd = paypwd;
    }

    public String getVip_name() {
        return vip_name;
    }

    public String getToken() {
        return token;
    }

    public String getSubcid() {
        return subcid;
    }

    @Override
    public String toString() {
        // A default Gson uses the field names as keys (vip_name stays vip_name) and leaves out
        // null fields.
        return new Gson().toJson(this);
    }
}
