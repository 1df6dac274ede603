package com.dalsalor.guardian.mvp.model.entity;

import com.dalsalor.common.db.entity.DownloadTask;
import com.dalsalor.common.db.entity.SubPackage;
import com.dalsalor.common.download.IDownloadListener;

public class DownloadItem {
    /** A sub-package (type 1) or a download task (type 0), with the listener its row follows the download with. */
    public SubPackage subPackage;
    public DownloadTask downloadTask;
    public IDownloadListener listener;
    /**
     * type is 0 until setType is called, so a new item counts as a download task.
     */
    private int type;

    public void setType(int type) {
        this.type = type;
    }

    public int itemType() {
        return type;
    }
}
