/*
 * Wraps one game entry from MoreGameResult with an int style chosen by the caller. Both are fixed
 * at construction, since there are no setters.
 */
package com.dalsalor.guardian.mvp.model.entity;

public class MoreGameEntity {
    private int style;
    private MoreGameResult.DataBeanX.DataBean dataBeanX;

    public MoreGameEntity(int style, MoreGameResult.DataBeanX.DataBean dataBeanX) {
        this.style = style;
        this.dataBeanX = dataBeanX;
    }

    public MoreGameResult.DataBeanX.DataBean getDataBeanX() {
        return dataBeanX;
    }

    public int getStyle() {
        return style;
    }
}
