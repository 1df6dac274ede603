/*
 * Pairs an int type tag with one home section, so one list can hold rows of different kinds. Both
 * values are set after construction.
 */
package com.dalsalor.guardian.mvp.model.entity;

public class HomeEntity {
    private int type;
    private HomeDataResult.DataBean data;

    public void setType(int type) {
        this.type = type;
    }

    public void setData(HomeDataResult.DataBean data) {
        this.data = data;
    }

    public int getType() {
        return type;
    }

    public HomeDataResult.DataBean getData() {
        return data;
    }
}
