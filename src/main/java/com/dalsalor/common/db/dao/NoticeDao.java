/*
 * Maps Notice objects to three-column NOTICE rows keyed by the notice's own text id. The database
 * never produces that key, so a notice needs its id before it is inserted. The read flag is stored
 * as INTEGER 1 or 0 and read back as a boolean.
 */
package com.dalsalor.common.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.dalsalor.common.db.entity.Notice;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "NOTICE", written by hand the way greenDAO's generator writes one; the notice id is the key.
 */
public class NoticeDao extends AbstractDao<Notice, String> {

    public static final String TABLENAME = "NOTICE";

    /** Properties of entity Notice; DaoConfig reads them by reflection. */
    public static class Properties {
        /**
         * The key column is "ID" of type TEXT, not the "_id" rowid column that the numeric-key
         * DAOs use.
         */
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property Message = new Property(1, String.class, "message", false, "MESSAGE");
        public final static Property IsRead = new Property(2, boolean.class, "isRead", false, "IS_READ");
    }

    public NoticeDao(DaoConfig config) {
        super(config);
    }

    public NoticeDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // An insert of a notice with a null id leaves parameter 1 NULL, and the NOT NULL primary
        // key then rejects the row.
        db.execSQL("CREATE TABLE " + constraint + "\"NOTICE\" (" +
                "\"ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "\"MESSAGE\" TEXT," + // 1: message
                "\"IS_READ\" INTEGER NOT NULL );"); // 2: isRead
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"NOTICE\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Notice entity) {
        // The statement is cleared so that a null message does not inherit the previous notice's
        // text.
        stmt.clearBindings();
        if (entity.getId() != null) {
            stmt.bindString(1, entity.getId());
        }
        if (entity.getMessage() != null) {
            stmt.bindString(2, entity.getMessage());
        }
        // true is stored as 1 and false as 0, which meets the NOT NULL constraint on IS_READ.
        stmt.bindLong(3, entity.getIsRead() ? 1L : 0L);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Notice entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // readKey reads the text id at the base offset, not a number.
        return cursor.isNull(offset) ? null : cursor.getString(offset);
    }

    @Override
    public Notice readEntity(Cursor cursor, int offset) {
        Notice entity = new Notice();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Notice entity, int offset) {
        entity.setId(readKey(cursor, offset));
        entity.setMessage(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        // Any non-zero value reads back as read, so both 1 and a stray 2 give true.
        entity.setIsRead(cursor.getShort(offset + 2) != 0);
    }

    @Override
    protected final String updateKeyAfterInsert(Notice entity, long rowId) {
        // The rowid from the insert is ignored; the key is the id the notice already carries.
        return entity.getId();
    }

    @Override
    public String getKey(Notice entity) {
        // A null entity gives a null key.
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(Notice entity) {
        // Only a notice with a non-null id has a key.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
