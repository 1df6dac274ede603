package com.dalsalor.guardian.mvp.model.entity;

public class VipAndPowerEntity {
    private String vip;
    private String condition;

    public String getVip() {
        return vip;
    }

    public String getCondition() {
        return condition;
    }
}
