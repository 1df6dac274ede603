package com.dalsalor.common.db.dao;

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

    private final PlatformDao platformDao;

    public DaoSession(Database db, IdentityScopeType type,
                      Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);

        platformDaoConfig = daoConfigMap.get(PlatformDao.class).clone();
        platformDaoConfig.initIdentityScope(type);

        platformDao = new PlatformDao(platformDaoConfig, this);

        registerDao(Platform.class, platformDao);
    }

    public PlatformDao getPlatformDao() {
        return platformDao;
    }
}
