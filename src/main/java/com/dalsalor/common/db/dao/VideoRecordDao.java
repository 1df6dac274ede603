/*
 * Maps VideoRecord objects, a url text and a long position, to VIDEO_RECORD rows keyed by a row
 * id. When the id is null the database assigns one on insert, and updateKeyAfterInsert writes it
 * back. readEntity with only a cursor uses the three-argument constructor, while the other
 * overload refills an existing record from the same offsets.
 */
package com.dalsalor.common.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.dalsalor.common.db.entity.VideoRecord;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "VIDEO_RECORD", written by hand the way greenDAO's generator writes one; the id is a row id
 * that the database assigns.
 */
public class VideoRecordDao extends AbstractDao<VideoRecord, Long> {

    public static final String TABLENAME = "VIDEO_RECORD";

    /** Properties of entity VideoRecord; DaoConfig reads them by reflection. */
    public static class Properties {
        /**
         * Id is the primary key, stored in the "_id" column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Url = new Property(1, String.class, "url", false, "URL");
        /**
         * position is a primitive long and maps to a NOT NULL column.
         */
        public final static Property Position = new Property(2, long.class, "position", false, "POSITION");
    }

    public VideoRecordDao(DaoConfig config) {
        super(config);
    }

    public VideoRecordDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"VIDEO_RECORD\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"URL\" TEXT," + // 1: url
                "\"POSITION\" INTEGER NOT NULL );"); // 2: position
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"VIDEO_RECORD\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, VideoRecord entity) {
        // Clearing keeps a null url from keeping the previous record's text.
        stmt.clearBindings();
        // A null id leaves parameter 1 NULL, so the database assigns the row id.
        if (entity.getId() != null) {
            stmt.bindLong(1, entity.getId());
        }
        if (entity.getUrl() != null) {
            stmt.bindString(2, entity.getUrl());
        }
        // position is always bound, as the NOT NULL column requires.
        stmt.bindLong(3, entity.getPosition());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, VideoRecord entity) {
        // Both overloads share one binding through the wrapper.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key sits at the base offset, and NULL gives null.
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    public VideoRecord readEntity(Cursor cursor, int offset) {
        // The arguments are id, url and position, in column order; only url is checked for NULL.
        return new VideoRecord(readKey(cursor, offset),
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), cursor.getLong(offset + 2));
    }

    @Override
    public void readEntity(Cursor cursor, VideoRecord entity, int offset) {
        // Columns are read at offset + ordinal, the same positions the constructor path uses.
        entity.setId(readKey(cursor, offset));
        entity.setUrl(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setPosition(cursor.getLong(offset + 2));
    }

    @Override
    protected final Long updateKeyAfterInsert(VideoRecord entity, long rowId) {
        // The assigned rowid is copied into the record and returned as its key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(VideoRecord entity) {
        // A null entity gives a null key.
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(VideoRecord entity) {
        // A record counts as keyed only once its id is set.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
