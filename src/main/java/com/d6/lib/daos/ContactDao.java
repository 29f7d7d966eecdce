/*
 * Maps Contact objects to the CONTACT table for greenDAO in the same way as the article mapping,
 * but with just two columns: an identifier that is the primary key, and a title. Unlike the
 * article DAO it keeps no session and attaches nothing to loaded contacts. Reads and binds follow
 * the property ordinals, so the identifier is column 0 and parameter 1, and the title is column 1
 * and parameter 2.
 */
package com.d6.lib.daos;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.d6.lib.models.Contact;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "CONTACT": each statement binds the entity's values as parameters.
 */
public class ContactDao extends AbstractDao<Contact, Long> {

    public static final String TABLENAME = "CONTACT";

    /**
     * Properties of entity Contact.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals give each field's cursor column after the offset; bind parameters are one
         * higher.
         */
        public final static Property Identifier = new Property(0, Long.class, "identifier", true, "IDENTIFIER");
        public final static Property Title = new Property(1, String.class, "title", false, "TITLE");
    }

    public ContactDao(DaoConfig config) {
        super(config);
    }

    public ContactDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // IF NOT EXISTS makes a repeat call harmless; without it a second call fails because the
        // table already exists.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // The INTEGER PRIMARY KEY identifier is SQLite's row id, so a contact inserted with none
        // gets a fresh one.
        db.execSQL("CREATE TABLE " + constraint + "\"CONTACT\" (" + //
                "\"IDENTIFIER\" INTEGER PRIMARY KEY," + //
                "\"TITLE\" TEXT);");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Contact entity) {
        // Cleared first because statements are reused; a null field then goes in as NULL instead
        // of the previous contact's value.
        stmt.clearBindings();

        Long identifier = entity.getIdentifier();
        if (identifier != null) {
            stmt.bindLong(1, identifier);
        }

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(2, title);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Contact entity) {
        // The platform statement variant; it must bind exactly as the overload above.
        stmt.clearBindings();

        Long identifier = entity.getIdentifier();
        if (identifier != null) {
            stmt.bindLong(1, identifier);
        }

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(2, title);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the cursor row.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Contact readEntity(Cursor cursor, int offset) {
        // A NULL column becomes a null field, so a contact stored without a title reads back with
        // a null title.
        Contact entity = new Contact( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // identifier
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1) // title
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Contact entity, int offset) {
        entity.setIdentifier(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTitle(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
    }

    @Override
    protected final Long updateKeyAfterInsert(Contact entity, long rowId) {
        // The row id SQLite gave the insert becomes the identifier. Example: a contact saved
        // without one into a table whose highest id is 41 normally gets 42.
        entity.setIdentifier(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Contact entity) {
        // Returns null for a null contact instead of failing.
        if (entity != null) {
            return entity.getIdentifier();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Contact entity) {
        return entity.getIdentifier() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
