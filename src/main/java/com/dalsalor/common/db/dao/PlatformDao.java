/*
 * Maps Platform id and name pairs to PLATFORM rows keyed by the text id. Unlike the other DAOs,
 * the SQLiteStatement overload repeats the binding instead of wrapping the statement, so adding a
 * column means changing both bindValues methods alike. readEntity with only a cursor builds a
 * Platform through its two-argument constructor. The other readEntity refills an existing object.
 */
package com.dalsalor.common.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.dalsalor.common.db.entity.Platform;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "PLATFORM", written by hand the way greenDAO's generator writes one.
 */
public class PlatformDao extends AbstractDao<Platform, String> {

    public static final String TABLENAME = "PLATFORM";

    /** Properties of entity Platform; DaoConfig reads them by reflection. */
    public static class Properties {
        /**
         * The text id is the primary key and lives in the column "ID".
         */
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
    }

    public PlatformDao(DaoConfig config) {
        super(config);
    }

    public PlatformDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // NOT NULL on ID makes an insert with a null id fail instead of storing a keyless row.
        db.execSQL("CREATE TABLE " + constraint + "\"PLATFORM\" (" +
                "\"ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "\"NAME\" TEXT);"); // 1: name
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PLATFORM\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Platform entity) {
        // Clearing keeps a null name from carrying over the last bound platform's name; id is
        // parameter 1 and name is parameter 2.
        stmt.clearBindings();
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Platform entity) {
        // This copy of the binding above must bind the same parameters in the same order.
        stmt.clearBindings();
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // offset + 0 is the key column, the first of this entity's columns in the row.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public Platform readEntity(Cursor cursor, int offset) {
        // The constructor takes id and then name, the same order as the columns.
        return new Platform(
                cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1)); // name
    }

    @Override
    public void readEntity(Cursor cursor, Platform entity, int offset) {
        // Each column is checked for NULL, so a NULL cell sets a Java null.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
    }

    @Override
    protected final String updateKeyAfterInsert(Platform entity, long rowId) {
        // The rowid is not used; a platform's key is its own id.
        return entity.getId();
    }

    @Override
    public String getKey(Platform entity) {
        // A null entity gives a null key.
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(Platform entity) {
        // A platform with a null id has no key.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
