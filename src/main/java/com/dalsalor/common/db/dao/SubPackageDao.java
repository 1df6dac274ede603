/*
 * Maps SubPackage objects to the four columns of SUB_PACKAGE, an INTEGER PRIMARY KEY row id
 * followed by three text columns. The text fields are bound in a loop by position, and readEntity
 * reads them back at the same offsets. When the id is null the database assigns it on insert, and
 * updateKeyAfterInsert copies it back.
 */
package com.dalsalor.common.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.dalsalor.common.db.entity.SubPackage;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "SUB_PACKAGE", written by hand the way greenDAO's generator writes one.
 */
public class SubPackageDao extends AbstractDao<SubPackage, Long> {

    public static final String TABLENAME = "SUB_PACKAGE";

    /** Properties of entity SubPackage; DaoConfig reads them by reflection. */
    public static class Properties {
        /**
         * Id is the primary key in "_id"; ordinals 1 to 3 give the text columns' positions.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Pfgameid = new Property(1, String.class, "pfgameid", false, "PFGAMEID");
        public final static Property Pfgamename = new Property(2, String.class, "pfgamename", false, "PFGAMENAME");
        public final static Property Gameicon = new Property(3, String.class, "gameicon", false, "GAMEICON");
    }

    public SubPackageDao(DaoConfig config) {
        super(config);
    }

    public SubPackageDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        // The column order here must match the Properties ordinals and the bind and read positions
        // below.
        db.execSQL("CREATE TABLE " + (ifNotExists ? "IF NOT EXISTS " : "") + "\"SUB_PACKAGE\" (" +
                "\"_id\" INTEGER PRIMARY KEY ,\"PFGAMEID\" TEXT,\"PFGAMENAME\" TEXT,\"GAMEICON\" TEXT);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SUB_PACKAGE\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SubPackage entity) {
        // Clearing keeps a null text field from reusing the value bound for the previous entity.
        stmt.clearBindings();
        if (entity.getId() != null) {
            stmt.bindLong(1, entity.getId());
        }
        // Text i binds to parameter i + 2: pfgameid to 2, pfgamename to 3 and gameicon to 4.
        String[] texts = {entity.getPfgameid(), entity.getPfgamename(), entity.getGameicon()};
        for (int i = 0; i < texts.length; i++) {
            if (texts[i] != null) {
                stmt.bindString(i + 2, texts[i]);
            }
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, SubPackage entity) {
        // Wrapping lets the raw-statement overload reuse the loop above.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The row id is read at the base offset, and NULL gives null.
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    public SubPackage readEntity(Cursor cursor, int offset) {
        // Starts from an empty object and fills it through the refill overload.
        SubPackage entity = new SubPackage();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, SubPackage entity, int offset) {
        entity.setId(readKey(cursor, offset));
        // The text columns are read at offset + 1, + 2 and + 3, the same order as the bound array.
        entity.setPfgameid(cursor.getString(offset + 1));
        entity.setPfgamename(cursor.getString(offset + 2));
        entity.setGameicon(cursor.getString(offset + 3));
    }

    @Override
    protected final Long updateKeyAfterInsert(SubPackage entity, long rowId) {
        // The rowid from the insert becomes the entity's id.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(SubPackage entity) {
        // A null entity gives a null key.
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(SubPackage entity) {
        // A null id means the entity has no key yet.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
