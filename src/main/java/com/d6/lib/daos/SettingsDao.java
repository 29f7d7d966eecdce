/*
 * Maps Settings objects to rows of the SETTINGS table and back for greenDAO: AbstractDao calls
 * bindValues to fill insert and update statements, readEntity to build or refill an entity from a
 * query cursor, and updateKeyAfterInsert to copy a new row id into identifier. A row holds a key,
 * an optional COLOR text and six NOT NULL flags stored as 0 or 1. Properties ordinals, CREATE
 * TABLE columns, bind indexes and cursor offsets follow one order, so adding a flag means editing
 * all of them and both bindValues overloads.
 */
package com.d6.lib.daos;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.d6.lib.models.Settings;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "SETTINGS": each statement binds the entity's values as parameters.
 */
public class SettingsDao extends AbstractDao<Settings, Long> {

    public static final String TABLENAME = "SETTINGS";

    /**
     * Properties of entity Settings.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 and primary key; IDENTIFIER is also SQLite's rowid alias in the table below.
         */
        public final static Property Identifier = new Property(0, Long.class, "identifier", true, "IDENTIFIER");
        public final static Property Color = new Property(1, String.class, "color", false, "COLOR");
        /**
         * The six flag properties use primitive boolean, matching NOT NULL columns, so none of
         * them can be null.
         */
        public final static Property CalendarFeed = new Property(2, boolean.class, "calendarFeed", false, "CALENDAR_FEED");
        public final static Property NewsFeed = new Property(3, boolean.class, "newsFeed", false, "NEWS_FEED");
        public final static Property ContactFeed = new Property(4, boolean.class, "contactFeed", false, "CONTACT_FEED");
        public final static Property ResourceFeed = new Property(5, boolean.class, "resourceFeed", false, "RESOURCE_FEED");
        public final static Property GalleryFeed = new Property(6, boolean.class, "galleryFeed", false, "GALLERY_FEED");
        public final static Property HomeworkFeed = new Property(7, boolean.class, "homeworkFeed", false, "HOMEWORK_FEED");
    }

    public SettingsDao(DaoConfig config) {
        super(config);
    }

    public SettingsDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists an existing SETTINGS table is kept rather than failing the statement.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Each of the six flag columns is NOT NULL, so every row must supply them all.
        db.execSQL("CREATE TABLE " + constraint + "\"SETTINGS\" (" + //
                "\"IDENTIFIER\" INTEGER PRIMARY KEY," + //
                "\"COLOR\" TEXT," + //
                "\"CALENDAR_FEED\" INTEGER NOT NULL," + //
                "\"NEWS_FEED\" INTEGER NOT NULL," + //
                "\"CONTACT_FEED\" INTEGER NOT NULL," + //
                "\"RESOURCE_FEED\" INTEGER NOT NULL," + //
                "\"GALLERY_FEED\" INTEGER NOT NULL," + //
                "\"HOMEWORK_FEED\" INTEGER NOT NULL);");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Settings entity) {
        // Clearing leaves identifier and color NULL when they are null, rather than keeping values
        // bound for the previous entity.
        stmt.clearBindings();

        Long identifier = entity.getIdentifier();
        if (identifier != null) {
            stmt.bindLong(1, identifier);
        }

        String color = entity.getColor();
        if (color != null) {
            // A null color is stored as NULL and read back as null.
            stmt.bindString(2, color);
        }
        // Bind index is ordinal plus one: CALENDAR_FEED has ordinal 2 and index 3; true binds 1,
        // false 0.
        stmt.bindLong(3, entity.getCalendarFeed() ? 1L : 0L);
        stmt.bindLong(4, entity.getNewsFeed() ? 1L : 0L);
        stmt.bindLong(5, entity.getContactFeed() ? 1L : 0L);
        stmt.bindLong(6, entity.getResourceFeed() ? 1L : 0L);
        stmt.bindLong(7, entity.getGalleryFeed() ? 1L : 0L);
        stmt.bindLong(8, entity.getHomeworkFeed() ? 1L : 0L);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Settings entity) {
        // Same binding for Android's statement type; keep it identical to the overload above.
        stmt.clearBindings();

        Long identifier = entity.getIdentifier();
        if (identifier != null) {
            stmt.bindLong(1, identifier);
        }

        String color = entity.getColor();
        if (color != null) {
            stmt.bindString(2, color);
        }
        stmt.bindLong(3, entity.getCalendarFeed() ? 1L : 0L);
        stmt.bindLong(4, entity.getNewsFeed() ? 1L : 0L);
        stmt.bindLong(5, entity.getContactFeed() ? 1L : 0L);
        stmt.bindLong(6, entity.getResourceFeed() ? 1L : 0L);
        stmt.bindLong(7, entity.getGalleryFeed() ? 1L : 0L);
        stmt.bindLong(8, entity.getHomeworkFeed() ? 1L : 0L);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the cursor index of this entity's first column, the IDENTIFIER.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Settings readEntity(Cursor cursor, int offset) {
        // Each flag reads as true for any nonzero value; e.g. a row (7, NULL, 1, 0, 0, 1, 0, 0)
        // yields identifier 7, color null, and only calendarFeed and resourceFeed true.
        Settings entity = new Settings( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // identifier
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // color
            cursor.getShort(offset + 2) != 0, // calendarFeed
            cursor.getShort(offset + 3) != 0, // newsFeed
            cursor.getShort(offset + 4) != 0, // contactFeed
            cursor.getShort(offset + 5) != 0, // resourceFeed
            cursor.getShort(offset + 6) != 0, // galleryFeed
            cursor.getShort(offset + 7) != 0 // homeworkFeed
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Settings entity, int offset) {
        // Refills an existing entity in place with the same conversions as the constructor path.
        entity.setIdentifier(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setColor(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setCalendarFeed(cursor.getShort(offset + 2) != 0);
        entity.setNewsFeed(cursor.getShort(offset + 3) != 0);
        entity.setContactFeed(cursor.getShort(offset + 4) != 0);
        entity.setResourceFeed(cursor.getShort(offset + 5) != 0);
        entity.setGalleryFeed(cursor.getShort(offset + 6) != 0);
        entity.setHomeworkFeed(cursor.getShort(offset + 7) != 0);
    }

    @Override
    protected final Long updateKeyAfterInsert(Settings entity, long rowId) {
        // After insert the row id SQLite chose becomes identifier, so a Settings inserted with a
        // null identifier gains its key.
        entity.setIdentifier(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Settings entity) {
        if (entity != null) {
            return entity.getIdentifier();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Settings entity) {
        // True once identifier is set, by the caller or after insert.
        return entity.getIdentifier() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Allows greenDAO update and refresh on SETTINGS.
        return true;
    }
}
