package com.dalsalor.common.db.manager;

import com.dalsalor.common.db.DbCore;
import com.dalsalor.common.db.entity.Platform;

/**
 * The locally kept platform list (table PLATFORM), keyed by platform id.
 */
public class PlatformManager extends BaseManager<Platform, String> {

    public PlatformManager() {
        // The DAO comes from DbCore's session, so that session must be open first.
        super(DbCore.getSession().getPlatformDao());
    }
}
