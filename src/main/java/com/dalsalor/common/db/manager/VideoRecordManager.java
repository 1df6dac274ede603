package com.dalsalor.common.db.manager;

import com.dalsalor.common.db.DbCore;
import com.dalsalor.common.db.entity.VideoRecord;

/**
 * How far videos were played (table VIDEO_RECORD).
 */
public class VideoRecordManager extends BaseManager<VideoRecord, Long> {

    public VideoRecordManager() {
        // Built on DbCore's session DAO, which must exist at construction.
        super(DbCore.getSession().getVideoRecordDao());
    }
}
