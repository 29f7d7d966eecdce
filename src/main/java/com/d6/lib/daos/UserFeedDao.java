/*
 * Maps UserFeed objects to rows of USER_FEED (IDENTIFIER, NAME) and back for greenDAO. AbstractDao
 * calls bindValues to fill insert and update statements, readEntity to build or refill entities
 * from cursor rows, and updateKeyAfterInsert to store the new row id in identifier. Property
 * ordinals, CREATE TABLE columns, bind indexes and cursor offsets share one column order.
 */
package com.d6.lib.daos;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.d6.lib.models.UserFeed;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "USER_FEED": each statement binds the entity's values as parameters.
 */
public class UserFeedDao extends AbstractDao<UserFeed, Long> {

    public static final String TABLENAME = "USER_FEED";

    /**
     * Properties of entity UserFeed.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Identifier = new Property(0, Long.class, "identifier", true, "IDENTIFIER");
        /**
         * Nullable String, matching the NAME column, which has no NOT NULL.
         */
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
    }

    public UserFeedDao(DaoConfig config) {
        super(config);
    }

    public UserFeedDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // IDENTIFIER aliases SQLite's rowid, so inserting with a NULL key makes SQLite pick the
        // next id.
        db.execSQL("CREATE TABLE " + constraint + "\"USER_FEED\" (" + //
                "\"IDENTIFIER\" INTEGER PRIMARY KEY," + //
                "\"NAME\" TEXT);");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, UserFeed entity) {
        // Clearing leaves a null identifier or name as NULL rather than a value from the previous
        // entity.
        stmt.clearBindings();

        Long identifier = entity.getIdentifier();
        // E.g. new UserFeed(null, "Sports") binds (NULL, "Sports") and the row gets its id from
        // SQLite.
        if (identifier != null) {
            stmt.bindLong(1, identifier);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, UserFeed entity) {
        // Same binding for Android's statement type; keep both overloads identical.
        stmt.clearBindings();

        Long identifier = entity.getIdentifier();
        if (identifier != null) {
            stmt.bindLong(1, identifier);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public UserFeed readEntity(Cursor cursor, int offset) {
        // A NULL identifier or name becomes a null field.
        UserFeed entity = new UserFeed( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // identifier
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1) // name
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, UserFeed entity, int offset) {
        entity.setIdentifier(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
    }

    @Override
    protected final Long updateKeyAfterInsert(UserFeed entity, long rowId) {
        // Copies the row id SQLite assigned into identifier, completing an insert made with a null
        // key.
        entity.setIdentifier(rowId);
        return rowId;
    }

    @Override
    public Long getKey(UserFeed entity) {
        if (entity != null) {
            return entity.getIdentifier();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(UserFeed entity) {
        return entity.getIdentifier() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Allows greenDAO update and refresh on USER_FEED.
        return true;
    }
}
