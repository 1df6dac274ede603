package com.dalsalor.guardian.mvp.model.entity;

public class GamesItem {
    public RecentPayGame.Order order;
    private int type;

    public void setType(int type) {
        this.type = type;
    }

    public int itemType() {
        return type;
    }
}
