/*
 * Holds five lists that the constructor sets once. Three are plain lists of strings and integers,
 * one holds vip/condition pairs, and one holds the platform entries of VipResult.
 */
package com.dalsalor.guardian.mvp.model.entity;

import java.util.List;

public class VipParserData {
    private List<String> datas;
    private List<String> levels;
    private List<Integer> moneys;
    private List<VipAndPowerEntity> conditions;
    private List<VipResult.DataBeanX.Result.Platform> platformList;

    /**
     * Each list is stored as given, not copied, so later changes to a passed list show through the
     * getters.
     */
    public VipParserData(List<String> datas, List<String> levels, List<Integer> moneys,
                         List<VipAndPowerEntity> conditions, List<VipResult.DataBeanX.Result.Platform> platformList) {
        this.datas = datas;
        this.levels = levels;
        this.moneys = moneys;
        this.conditions = conditions;
        this.platformList = platformList;
    }

    public List<String> getDatas() {
        return datas;
    }

    public List<String> getLevels() {
        return levels;
    }

    public List<Integer> getMoneys() {
        return moneys;
    }

    public List<VipAndPowerEntity> getConditions() {
        return conditions;
    }

    public List<VipResult.DataBeanX.Result.Platform> getPlatformList() {
        return platformList;
    }
}
