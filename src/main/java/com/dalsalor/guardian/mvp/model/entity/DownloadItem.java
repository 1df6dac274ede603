package com.dalsalor.guardian.mvp.model.entity;

public class DownloadItem {
    private int type;

    public void setType(int type) {
        this.type = type;
    }

    public int itemType() {
        return type;
    }
}
