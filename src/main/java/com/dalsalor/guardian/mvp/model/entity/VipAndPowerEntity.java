/*
 * Pairs a vip label with its condition text; the constructor sets both and there are no setters.
 */
package com.dalsalor.guardian.mvp.model.entity;

public class VipAndPowerEntity {
    private String vip;
    private String condition;

    public VipAndPowerEntity(String vip, String condition) {
        this.vip = vip;
        this.condition = condition;
    }

    public String getVip() {
        return vip;
    }

    public String getCondition() {
        return condition;
    }
}
