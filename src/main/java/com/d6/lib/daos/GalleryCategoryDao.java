/*
 * Maps GalleryCategory objects to rows of GALLERY_CATEGORY and back for greenDAO's AbstractDao,
 * which calls bindValues for inserts and updates, readEntity for query results and
 * updateKeyAfterInsert after an insert. The column order IDENTIFIER, DEFAULT_NAME is shared by the
 * Properties ordinals, the CREATE TABLE statement, the bind indexes and the cursor offsets. Here
 * the key is IDENTIFIER itself, with no separate row id.
 */
package com.d6.lib.daos;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.d6.lib.models.GalleryCategory;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "GALLERY_CATEGORY": each statement binds the entity's values as parameters.
 */
public class GalleryCategoryDao extends AbstractDao<GalleryCategory, Long> {

    public static final String TABLENAME = "GALLERY_CATEGORY";

    /**
     * Properties of entity GalleryCategory.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * IDENTIFIER is the primary key, so a plain insert of an identifier already stored fails
         * on the key constraint.
         */
        public final static Property Identifier = new Property(0, Long.class, "identifier", true, "IDENTIFIER");
        public final static Property DefaultName = new Property(1, String.class, "defaultName", false, "DEFAULT_NAME");
    }

    public GalleryCategoryDao(DaoConfig config) {
        super(config);
    }

    public GalleryCategoryDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // INTEGER PRIMARY KEY without AUTOINCREMENT aliases SQLite's rowid: a NULL key gets a new
        // value, and ids of deleted rows can be reused.
        db.execSQL("CREATE TABLE " + constraint + "\"GALLERY_CATEGORY\" (" + //
                "\"IDENTIFIER\" INTEGER PRIMARY KEY," + //
                "\"DEFAULT_NAME\" TEXT);");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, GalleryCategory entity) {
        // Clearing leaves an unset identifier or name as NULL instead of the previous entity's
        // value.
        stmt.clearBindings();

        Long identifier = entity.getIdentifier();
        if (identifier != null) {
            stmt.bindLong(1, identifier);
        }

        String defaultName = entity.getDefaultName();
        // A null name is stored as NULL and read back as null.
        if (defaultName != null) {
            stmt.bindString(2, defaultName);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, GalleryCategory entity) {
        // Android statement variant; must bind exactly as the overload above.
        stmt.clearBindings();

        Long identifier = entity.getIdentifier();
        if (identifier != null) {
            stmt.bindLong(1, identifier);
        }

        String defaultName = entity.getDefaultName();
        if (defaultName != null) {
            stmt.bindString(2, defaultName);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public GalleryCategory readEntity(Cursor cursor, int offset) {
        // Both columns may be NULL, and each maps to a null field.
        GalleryCategory entity = new GalleryCategory( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // identifier
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1) // defaultName
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, GalleryCategory entity, int offset) {
        entity.setIdentifier(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setDefaultName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
    }

    @Override
    protected final Long updateKeyAfterInsert(GalleryCategory entity, long rowId) {
        // Copies the row id into identifier, which is the same value because IDENTIFIER aliases
        // the rowid.
        entity.setIdentifier(rowId);
        return rowId;
    }

    @Override
    public Long getKey(GalleryCategory entity) {
        if (entity != null) {
            return entity.getIdentifier();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(GalleryCategory entity) {
        return entity.getIdentifier() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Allows greenDAO update and refresh calls.
        return true;
    }
}
