/*
 * Maps SearchRecord keyword and type pairs to SEARCH_RECORD rows keyed by a database-assigned row
 * id. A record inserted with a null id leaves parameter 1 NULL, so SQLite picks the id, and
 * updateKeyAfterInsert writes it back into the object. Both text columns are nullable and are
 * bound only when set.
 */
package com.dalsalor.common.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.dalsalor.common.db.entity.SearchRecord;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "SEARCH_RECORD", written by hand the way greenDAO's generator writes one.
 */
public class SearchRecordDao extends AbstractDao<SearchRecord, Long> {

    public static final String TABLENAME = "SEARCH_RECORD";

    /** Properties of entity SearchRecord; DaoConfig reads them by reflection. */
    public static class Properties {
        /**
         * Id is a nullable Long, so "not yet inserted" can be told from any real id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Keyword = new Property(1, String.class, "keyword", false, "KEYWORD");
        public final static Property Type = new Property(2, String.class, "type", false, "TYPE");
    }

    public SearchRecordDao(DaoConfig config) {
        super(config);
    }

    public SearchRecordDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"SEARCH_RECORD\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"KEYWORD\" TEXT," + // 1: keyword
                "\"TYPE\" TEXT);"); // 2: type
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SEARCH_RECORD\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SearchRecord entity) {
        // Clearing first means a null keyword or type is stored as NULL, not as the previous
        // record's value.
        stmt.clearBindings();
        // An id that is set is bound and updates or replaces that row. A null id stays unbound and
        // becomes NULL.
        if (entity.getId() != null) {
            stmt.bindLong(1, entity.getId());
        }
        if (entity.getKeyword() != null) {
            stmt.bindString(2, entity.getKeyword());
        }
        if (entity.getType() != null) {
            // type is parameter 3, one more than its Properties ordinal 2.
            stmt.bindString(3, entity.getType());
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, SearchRecord entity) {
        // The raw statement is wrapped so both overloads share one binding.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is read at the base offset, and NULL gives null.
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    public SearchRecord readEntity(Cursor cursor, int offset) {
        // Builds an empty record and fills it with the same code that refills existing ones.
        SearchRecord entity = new SearchRecord();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, SearchRecord entity, int offset) {
        // Columns are read at offset + ordinal: keyword at + 1 and type at + 2.
        entity.setId(readKey(cursor, offset));
        entity.setKeyword(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setType(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
    }

    @Override
    protected final Long updateKeyAfterInsert(SearchRecord entity, long rowId) {
        // The assigned rowid becomes the record's id, so later updates and deletes can find the
        // row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(SearchRecord entity) {
        // A null entity gives a null key.
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(SearchRecord entity) {
        // Only records that have been inserted or given an id count as keyed.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
