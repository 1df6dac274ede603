package com.dalsalor.common.db.dao;

import com.dalsalor.common.db.entity.DownloadTask;
import com.dalsalor.common.db.entity.SearchRecord;
import com.dalsalor.common.db.entity.Platform;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.Map;

/**
 * Holds one DAO per entity, each with its own copy of the master's DaoConfig. A new entity adds a
 * config, a DAO, registerDao and a getter here.
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig platformDaoConfig;
    private final DaoConfig downloadTaskDaoConfig;

    private final PlatformDao platformDao;
    private final DownloadTaskDao downloadTaskDao;
    private final DaoConfig searchRecordDaoConfig;
    private final SearchRecordDao searchRecordDao;

    public DaoSession(Database db, IdentityScopeType type,
                      Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);

        platformDaoConfig = daoConfigMap.get(PlatformDao.class).clone();
        platformDaoConfig.initIdentityScope(type);

        platformDao = new PlatformDao(platformDaoConfig, this);

        registerDao(Platform.class, platformDao);

        downloadTaskDaoConfig = daoConfigMap.get(DownloadTaskDao.class).clone();
        downloadTaskDaoConfig.initIdentityScope(type);
        downloadTaskDao = new DownloadTaskDao(downloadTaskDaoConfig, this);
        registerDao(DownloadTask.class, downloadTaskDao);

        searchRecordDaoConfig = daoConfigMap.get(SearchRecordDao.class).clone();
        searchRecordDaoConfig.initIdentityScope(type);
        searchRecordDao = new SearchRecordDao(searchRecordDaoConfig, this);
        registerDao(SearchRecord.class, searchRecordDao);
    }

    public PlatformDao getPlatformDao() {
        return platformDao;
    }

    public DownloadTaskDao getDownloadTaskDao() {
        return downloadTaskDao;
    }

    public SearchRecordDao getSearchRecordDao() {
        return searchRecordDao;
    }
}
