package com.dalsalor.guardian.mvp.model.entity;

import com.dalsalor.common.db.entity.DownloadTask;

public class GamesItem {
    /** A recent recharge (type 0) or a local download (type 1). */
    public RecentPayGame.Order order;
    public DownloadTask downloadTask;
    /**
     * type is 0 until setType is called, so a new item counts as a recent recharge.
     */
    private int type;

    public void setType(int type) {
        this.type = type;
    }

    public int itemType() {
        return type;
    }
}
