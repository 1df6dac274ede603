package com.dalsalor.common.db.manager;

import com.dalsalor.common.db.DbCore;
import com.dalsalor.common.db.dao.DownloadTaskDao;
import com.dalsalor.common.db.entity.DownloadTask;

/**
 * The locally kept game downloads (table DOWNLOAD_TASK), one row per package URL.
 */
public class DownloadTaskManager extends BaseManager<DownloadTask, Long> {

    public DownloadTaskManager() {
        // Takes the DAO from DbCore's session, which must exist before the first manager is built.
        super(DbCore.getSession().getDownloadTaskDao());
    }

    /** The task for a package URL, or null. */
    public DownloadTask findByUrl(String url) {
        // limit(1) stops unique() from failing if two rows share a URL; the result is null when no
        // row has it.
        return dao.queryBuilder().where(DownloadTaskDao.Properties.Url.eq(url)).limit(1).unique();
    }

    /** Stores the task, replacing the stored one with the same id. */
    public void insertOrReplace(DownloadTask task) {
        dao.insertOrReplace(task);
    }
}
