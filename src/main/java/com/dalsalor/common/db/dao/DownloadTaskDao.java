/*
 * Maps DownloadTask objects to the 13 columns of DOWNLOAD_TASK and back, for greenDAO's
 * AbstractDao to run inserts, updates and queries. Column positions are fixed in four places that
 * must agree: the Properties ordinals, the CREATE TABLE list, the bind indexes and the cursor
 * offsets. Bind indexes are ordinal + 1, because SQL parameters count from 1. The seven nullable
 * text columns are bound only when non-null, while the five primitive columns are always bound and
 * are NOT NULL.
 */
package com.dalsalor.common.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.dalsalor.common.db.entity.DownloadTask;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "DOWNLOAD_TASK", written by hand the way greenDAO's generator writes one; the id is a row id
 * that the database assigns when the task has none.
 */
public class DownloadTaskDao extends AbstractDao<DownloadTask, Long> {

    public static final String TABLENAME = "DOWNLOAD_TASK";

    /** Properties of entity DownloadTask; DaoConfig reads them by reflection. */
    public static class Properties {
        /**
         * The first argument is the column's position, which readEntity adds to its base offset.
         * The id property is the primary key and lives in the column "_id".
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Url = new Property(1, String.class, "url", false, "URL");
        public final static Property Path = new Property(2, String.class, "path", false, "PATH");
        public final static Property Icon = new Property(3, String.class, "icon", false, "ICON");
        public final static Property GameId = new Property(4, String.class, "gameId", false, "GAME_ID");
        public final static Property PfGameId = new Property(5, String.class, "pfGameId", false, "PF_GAME_ID");
        public final static Property IsGame = new Property(6, String.class, "isGame", false, "IS_GAME");
        public final static Property Extra = new Property(7, String.class, "extra", false, "EXTRA");
        /**
         * Primitive long and int properties map to NOT NULL columns, so their fields always hold a
         * number.
         */
        public final static Property CreateTime = new Property(8, long.class, "createTime", false, "CREATE_TIME");
        public final static Property Offset = new Property(9, long.class, "offset", false, "OFFSET");
        public final static Property Total = new Property(10, long.class, "total", false, "TOTAL");
        public final static Property Progress = new Property(11, int.class, "progress", false, "PROGRESS");
        public final static Property Status = new Property(12, int.class, "status", false, "STATUS");
    }

    public DownloadTaskDao(DaoConfig config) {
        super(config);
    }

    public DownloadTaskDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // DaoMaster's OpenHelper creates with false on a fresh database. With true, creating a
        // table that exists does nothing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"DOWNLOAD_TASK\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"URL\" TEXT," + // 1: url
                "\"PATH\" TEXT," + // 2: path
                "\"ICON\" TEXT," + // 3: icon
                "\"GAME_ID\" TEXT," + // 4: gameId
                "\"PF_GAME_ID\" TEXT," + // 5: pfGameId
                "\"IS_GAME\" TEXT," + // 6: isGame
                "\"EXTRA\" TEXT," + // 7: extra
                "\"CREATE_TIME\" INTEGER NOT NULL ," + // 8: createTime
                "\"OFFSET\" INTEGER NOT NULL ," + // 9: offset
                "\"TOTAL\" INTEGER NOT NULL ," + // 10: total
                "\"PROGRESS\" INTEGER NOT NULL ," + // 11: progress
                "\"STATUS\" INTEGER NOT NULL );"); // 12: status
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DOWNLOAD_TASK\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DownloadTask entity) {
        // The statement is reused across entities and nulls are not bound. Without clearing, a
        // null field would keep the previous entity's value.
        stmt.clearBindings();
        if (entity.getId() != null) {
            stmt.bindLong(1, entity.getId());
        }
        // The array order must match columns 2 to 8: text i goes to parameter i + 2, so url (i =
        // 0) binds to 2 and extra (i = 6) binds to 8.
        String[] texts = {entity.getUrl(), entity.getPath(), entity.getIcon(), entity.getGameId(),
                entity.getPfGameId(), entity.getIsGame(), entity.getExtra()};
        for (int i = 0; i < texts.length; i++) {
            if (texts[i] != null) {
                stmt.bindString(i + 2, texts[i]);
            }
        }
        // createTime through status are parameters 9 to 13, which are Properties ordinals 8 to 12
        // plus one.
        stmt.bindLong(9, entity.getCreateTime());
        stmt.bindLong(10, entity.getOffset());
        stmt.bindLong(11, entity.getTotal());
        stmt.bindLong(12, entity.getProgress());
        stmt.bindLong(13, entity.getStatus());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, DownloadTask entity) {
        // Wrapping the raw statement lets both overloads share one binding routine.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    public DownloadTask readEntity(Cursor cursor, int offset) {
        DownloadTask entity = new DownloadTask();
        // offset is where this entity's columns start in the cursor row, so column k is read at
        // offset + k.
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, DownloadTask entity, int offset) {
        entity.setId(readKey(cursor, offset));
        entity.setUrl(text(cursor, offset + 1));
        entity.setPath(text(cursor, offset + 2));
        entity.setIcon(text(cursor, offset + 3));
        entity.setGameId(text(cursor, offset + 4));
        entity.setPfGameId(text(cursor, offset + 5));
        entity.setIsGame(text(cursor, offset + 6));
        entity.setExtra(text(cursor, offset + 7));
        entity.setCreateTime(cursor.getLong(offset + 8));
        entity.setOffset(cursor.getLong(offset + 9));
        entity.setTotal(cursor.getLong(offset + 10));
        entity.setProgress(cursor.getInt(offset + 11));
        entity.setStatus(cursor.getInt(offset + 12));
    }

    /**
     * Maps SQL NULL to a Java null instead of relying on getString for a NULL cell.
     */
    private static String text(Cursor cursor, int index) {
        return cursor.isNull(index) ? null : cursor.getString(index);
    }

    @Override
    protected final Long updateKeyAfterInsert(DownloadTask entity, long rowId) {
        // Copies the rowid that the insert produced into the entity, so a task inserted without an
        // id comes back holding its key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(DownloadTask entity) {
        // A null entity yields a null key instead of throwing.
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(DownloadTask entity) {
        // A null id counts as having no key, which is the state of a task not yet inserted.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
