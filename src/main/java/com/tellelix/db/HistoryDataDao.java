/*
 * Maps HistoryData objects to rows of the HISTORY_DATA SQLite table for greenDAO's AbstractDao,
 * which calls these methods during inserts, loads and updates. createTable and dropTable manage
 * the schema. bindValues writes an entity's fields into statement parameters 1 to 5, and readKey
 * and readEntity read cursor columns offset+0 to offset+4 back into an entity.
 * updateKeyAfterInsert copies the row id SQLite assigned back into the entity. The column order in
 * the CREATE statement, the Property ordinals, the bind indexes (ordinal + 1) and the cursor
 * offsets must all stay in step, or values land in the wrong fields.
 */
package com.tellelix.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.tellelix.mvp.model.HistoryData;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "HISTORY_DATA".
*/
public class HistoryDataDao extends AbstractDao<HistoryData, Long> {

    public static final String TABLENAME = "HISTORY_DATA";

    /**
     * Properties of entity HistoryData.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first Property argument is the column position that readEntity uses as a cursor
         * offset, so reordering these entries also means changing the reads and binds below.
         */
        public final static Property Icon = new Property(0, String.class, "icon", false, "ICON");
        public final static Property Time = new Property(1, long.class, "time", false, "TIME");
        public final static Property Title = new Property(2, String.class, "title", false, "TITLE");
        /**
         * Id is the only property flagged as primary key; its column is "_id" at position 3, which
         * is why readKey reads offset + 3.
         */
        public final static Property Id = new Property(3, Long.class, "id", true, "_id");
        public final static Property Url = new Property(4, String.class, "url", false, "URL");
    }


    public HistoryDataDao(DaoConfig config) {
        super(config);
    }
    
    public HistoryDataDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so it can run
        // against a database that already has the table without failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // TIME is NOT NULL because the entity holds it as a primitive long. _id is AUTOINCREMENT,
        // so a row inserted with a NULL id gets its key from SQLite.
        db.execSQL("CREATE TABLE " + constraint + "\"HISTORY_DATA\" (" + //
                "\"ICON\" TEXT," + // 0: icon
                "\"TIME\" INTEGER NOT NULL ," + // 1: time
                "\"TITLE\" TEXT," + // 2: title
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 3: id
                "\"URL\" TEXT);"); // 4: url
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"HISTORY_DATA\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, HistoryData entity) {
        // Clearing first matters because statements are reused: a null field is skipped below, and
        // without the clear it would keep the previous entity's value instead of becoming NULL.
        stmt.clearBindings();
 
        String icon = entity.getIcon();
        if (icon != null) {
            stmt.bindString(1, icon);
        }
        // time is a primitive and is bound every time, matching the NOT NULL column.
        stmt.bindLong(2, entity.getTime());
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(3, title);
        }
 
        // A null id leaves parameter 4 NULL, so on insert SQLite picks the next _id;
        // updateKeyAfterInsert then stores it in the entity.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(4, id);
        }
 
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(5, url);
        }
    }

    /**
     * Same binding as the DatabaseStatement overload, for the platform SQLiteStatement type; any
     * change to one must be copied to the other.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, HistoryData entity) {
        stmt.clearBindings();
 
        String icon = entity.getIcon();
        if (icon != null) {
            stmt.bindString(1, icon);
        }
        stmt.bindLong(2, entity.getTime());
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(3, title);
        }
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(4, id);
        }
 
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(5, url);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor row, so the key is column
        // offset + 3; a NULL _id gives a null key.
        return cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3);
    }
    
    /** @inheritdoc */
    @Override
    public HistoryData readEntity(Cursor cursor, int offset) {
        // The constructor arguments follow HistoryData's parameter order (icon, time, title, id,
        // url), which here matches the column order; each nullable column is checked with isNull
        // so NULL becomes null, not 0 or an empty value.
        HistoryData entity = new HistoryData( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // icon
            cursor.getLong(offset + 1), // time
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // title
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // id
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4) // url
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, HistoryData entity, int offset) {
        entity.setIcon(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        // TIME needs no isNull check because the column is NOT NULL.
        entity.setTime(cursor.getLong(offset + 1));
        entity.setTitle(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setId(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setUrl(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(HistoryData entity, long rowId) {
        // Once the row is inserted, the entity carries its new key, so later hasKey and getKey
        // calls see it and updates address that row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(HistoryData entity) {
        // A null entity gives a null key rather than an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(HistoryData entity) {
        // True once an id is present, whether the caller set it or updateKeyAfterInsert filled it
        // after an insert.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets greenDAO write changes to loaded entities back with updates.
        return true;
    }
    
}
