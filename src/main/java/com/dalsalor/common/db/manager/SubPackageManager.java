package com.dalsalor.common.db.manager;

import com.dalsalor.common.db.DbCore;
import com.dalsalor.common.db.entity.SubPackage;

/**
 * The game sub-packages kept on the device (table SUB_PACKAGE).
 */
public class SubPackageManager extends BaseManager<SubPackage, Long> {

    public SubPackageManager() {
        // Gets its DAO from DbCore's session, which must already exist.
        super(DbCore.getSession().getSubPackageDao());
    }
}
