package com.dalsalor.common.db.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of the app's database schema: knows every DAO class and creates their tables. A new entity
 * adds its DAO to createAllTables, dropAllTables and the constructor.
 */
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Raising this number makes OpenHelper.onUpgrade drop every table on devices with an older
     * file, so all stored rows are lost.
     */
    public static final int SCHEMA_VERSION = 3;

    /** Creates underlying database tables for all DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        // No table refers to another, so the order of these calls carries no meaning.
        PlatformDao.createTable(db, ifNotExists);
        DownloadTaskDao.createTable(db, ifNotExists);
        NoticeDao.createTable(db, ifNotExists);
        VideoRecordDao.createTable(db, ifNotExists);
        SubPackageDao.createTable(db, ifNotExists);
        SearchRecordDao.createTable(db, ifNotExists);
    }

    /** Drops underlying database tables for all DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        PlatformDao.dropTable(db, ifExists);
        DownloadTaskDao.dropTable(db, ifExists);
        NoticeDao.dropTable(db, ifExists);
        VideoRecordDao.dropTable(db, ifExists);
        SubPackageDao.dropTable(db, ifExists);
        SearchRecordDao.dropTable(db, ifExists);
    }

    public DaoMaster(SQLiteDatabase db) {
        this(new StandardDatabase(db));
    }

    public DaoMaster(Database db) {
        // registerDaoClass builds each DAO's DaoConfig from its Properties class. A DAO left out
        // here makes DaoSession's daoConfigMap.get return null, and its constructor then throws.
        super(db, SCHEMA_VERSION);
        registerDaoClass(PlatformDao.class);
        registerDaoClass(DownloadTaskDao.class);
        registerDaoClass(NoticeDao.class);
        registerDaoClass(VideoRecordDao.class);
        registerDaoClass(SubPackageDao.class);
        registerDaoClass(SearchRecordDao.class);
    }

    @Override
    public DaoSession newSession() {
        // With the Session scope, loading the same key twice in one session returns the same
        // object.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    @Override
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    /**
     * Creates the tables on first open. The tables only cache what the server sends, so a schema
     * upgrade drops and recreates them.
     */
    public static class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            // This runs only on a new, empty file, so the tables cannot exist yet and no IF NOT
            // EXISTS is needed.
            createAllTables(db, false);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            // IF EXISTS lets the drop pass for a table that the older file never had.
            dropAllTables(db, true);
            onCreate(db);
        }
    }
}
