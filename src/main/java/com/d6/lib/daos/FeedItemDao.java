/*
 * Maps FeedItem objects to rows of the FEED_ITEM table and back for greenDAO. AbstractDao drives
 * the calls: bindValues fills insert and update statements, readEntity builds or refills entities
 * from query cursors, and updateKeyAfterInsert writes the new row id back. The Properties
 * ordinals, the CREATE TABLE column order, the bind indexes and the cursor offsets share one order
 * (_id, IDENTIFIER, ITEM_TYPE, READ), so a column change must be made in all of them.
 */
package com.d6.lib.daos;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.d6.lib.models.FeedItem;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "FEED_ITEM": each statement binds the entity's values as parameters.
 */
public class FeedItemDao extends AbstractDao<FeedItem, Long> {

    public static final String TABLENAME = "FEED_ITEM";

    /**
     * Properties of entity FeedItem.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 and the primary-key flag: _id is the row key, kept apart from IDENTIFIER,
         * which has no UNIQUE constraint and may repeat across rows.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Identifier = new Property(1, Long.class, "identifier", false, "IDENTIFIER");
        /**
         * Primitive int to match the NOT NULL column, so it is read without a null check.
         */
        public final static Property ItemType = new Property(2, int.class, "itemType", false, "ITEM_TYPE");
        public final static Property Read = new Property(3, boolean.class, "read", false, "READ");
    }

    public FeedItemDao(DaoConfig config) {
        super(config);
    }

    public FeedItemDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true an existing FEED_ITEM table is kept instead of the statement
        // failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // When _id is bound as NULL, SQLite assigns a new id, and AUTOINCREMENT keeps ids of
        // deleted rows from being reused.
        db.execSQL("CREATE TABLE " + constraint + "\"FEED_ITEM\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT," + //
                "\"IDENTIFIER\" INTEGER," + //
                "\"ITEM_TYPE\" INTEGER NOT NULL," + //
                "\"READ\" INTEGER NOT NULL);");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, FeedItem entity) {
        // Clearing first leaves every parameter not bound below as NULL, so a reused statement
        // never keeps the previous entity's id or identifier.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id stays NULL so SQLite picks the key; e.g. new FeedItem(null, 42L, 3, false) is
        // written as (NULL, 42, 3, 0).
        if (id != null) {
            stmt.bindLong(1, id);
        }

        Long identifier = entity.getIdentifier();
        if (identifier != null) {
            stmt.bindLong(2, identifier);
        }
        stmt.bindLong(3, entity.getItemType());
        stmt.bindLong(4, entity.getRead() ? 1L : 0L);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, FeedItem entity) {
        // Same binding for Android's own statement type; keep both overloads identical.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        Long identifier = entity.getIdentifier();
        if (identifier != null) {
            stmt.bindLong(2, identifier);
        }
        stmt.bindLong(3, entity.getItemType());
        stmt.bindLong(4, entity.getRead() ? 1L : 0L);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the cursor index of this entity's first column.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public FeedItem readEntity(Cursor cursor, int offset) {
        // NULL id and identifier stay null; any nonzero READ value reads as true.
        FeedItem entity = new FeedItem( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // identifier
            cursor.getInt(offset + 2), // itemType
            cursor.getShort(offset + 3) != 0 // read
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, FeedItem entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setIdentifier(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setItemType(cursor.getInt(offset + 2));
        entity.setRead(cursor.getShort(offset + 3) != 0);
    }

    @Override
    protected final Long updateKeyAfterInsert(FeedItem entity, long rowId) {
        // Called after an insert with SQLite's row id, so an entity inserted with a null id gets
        // the key the database chose.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(FeedItem entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(FeedItem entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // True lets greenDAO run update and refresh on this table.
        return true;
    }
}
