/*
 * Builds one DAO for each of six entities from the master's per-DAO configs, and hands them out
 * through getters for the whole life of the session. Each config is cloned before its identity
 * scope is set, so the scope belongs to this session alone and the master's map stays untouched.
 * registerDao links each entity class to its DAO, so session-level calls such as insert(entity)
 * find the right one. Every DAO gets this session and so shares its database.
 */
package com.dalsalor.common.db.dao;

import com.dalsalor.common.db.entity.DownloadTask;
import com.dalsalor.common.db.entity.Notice;
import com.dalsalor.common.db.entity.VideoRecord;
import com.dalsalor.common.db.entity.SubPackage;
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
    private final NoticeDao noticeDao;
    private final VideoRecordDao videoRecordDao;
    private final DaoConfig subPackageDaoConfig;
    private final SubPackageDao subPackageDao;
    private final DaoConfig searchRecordDaoConfig;
    private final SearchRecordDao searchRecordDao;

    /**
     * daoConfigMap must hold all six DAO classes. The DaoMaster constructor registers them, and
     * for a missing class get returns null and clone throws.
     */
    public DaoSession(Database db, IdentityScopeType type,
                      Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);

        // The clone is what keeps initIdentityScope from changing a config that other sessions of
        // the same master also copy.
        platformDaoConfig = daoConfigMap.get(PlatformDao.class).clone();
        platformDaoConfig.initIdentityScope(type);

        platformDao = new PlatformDao(platformDaoConfig, this);

        // Without this mapping, session-level generic calls for Platform would find no DAO.
        registerDao(Platform.class, platformDao);

        downloadTaskDaoConfig = daoConfigMap.get(DownloadTaskDao.class).clone();
        downloadTaskDaoConfig.initIdentityScope(type);
        downloadTaskDao = new DownloadTaskDao(downloadTaskDaoConfig, this);
        registerDao(DownloadTask.class, downloadTaskDao);

        // This config, like the video record one below, lives only in the DAO and is not kept as a
        // field.
        DaoConfig noticeDaoConfig = daoConfigMap.get(NoticeDao.class).clone();
        noticeDaoConfig.initIdentityScope(type);
        noticeDao = new NoticeDao(noticeDaoConfig, this);
        registerDao(Notice.class, noticeDao);

        DaoConfig videoRecordDaoConfig = daoConfigMap.get(VideoRecordDao.class).clone();
        videoRecordDaoConfig.initIdentityScope(type);
        videoRecordDao = new VideoRecordDao(videoRecordDaoConfig, this);
        registerDao(VideoRecord.class, videoRecordDao);

        subPackageDaoConfig = daoConfigMap.get(SubPackageDao.class).clone();
        subPackageDaoConfig.initIdentityScope(type);
        subPackageDao = new SubPackageDao(subPackageDaoConfig, this);
        registerDao(SubPackage.class, subPackageDao);

        searchRecordDaoConfig = daoConfigMap.get(SearchRecordDao.class).clone();
        searchRecordDaoConfig.initIdentityScope(type);
        searchRecordDao = new SearchRecordDao(searchRecordDaoConfig, this);
        registerDao(SearchRecord.class, searchRecordDao);
    }

    /**
     * The getters return the DAOs made in the constructor, so repeated calls give the same
     * instance.
     */
    public PlatformDao getPlatformDao() {
        return platformDao;
    }

    public DownloadTaskDao getDownloadTaskDao() {
        return downloadTaskDao;
    }

    public NoticeDao getNoticeDao() {
        return noticeDao;
    }

    public VideoRecordDao getVideoRecordDao() {
        return videoRecordDao;
    }

    public SubPackageDao getSubPackageDao() {
        return subPackageDao;
    }

    public SearchRecordDao getSearchRecordDao() {
        return searchRecordDao;
    }
}
