package com.dalsalor.common.db.manager;

import com.dalsalor.common.db.DbCore;
import com.dalsalor.common.db.entity.Notice;

/**
 * The notices already shown or stored (table NOTICE), keyed by notice id.
 */
public class NoticeManager extends BaseManager<Notice, String> {

    public NoticeManager() {
        super(DbCore.getSession().getNoticeDao());
    }

    /**
     * Fails when the id is already stored. update rewrites the row with this notice's id, for
     * example to mark it read.
     */
    public void insert(Notice notice) {
        dao.insert(notice);
    }

    public void update(Notice notice) {
        dao.update(notice);
    }
}
