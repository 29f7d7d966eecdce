/*
 * Shares one greenDAO mapping among entity types that keep an identifier, a title and a titles
 * text. A concrete subclass supplies newEntity and calls createTable with its own table name;
 * AbstractDao then calls bindValues for writes, readEntity for query rows and updateKeyAfterInsert
 * after inserts. readEntity with only a cursor gets an empty entity from newEntity and hands it to
 * the in-place readEntity, so the column reading lives in one place.
 */
package com.d6.lib.daos;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.d6.lib.models.TitledItem;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for a table of {@link TitledItem}s (IDENTIFIER, TITLE, TITLES): each statement binds the entity's
 * values as parameters. Each subclass names its table (TABLENAME) and its Properties, which greenDAO
 * reads from the subclass itself.
 */
public abstract class TitledItemDao<T extends TitledItem> extends AbstractDao<T, Long> {

    public TitledItemDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** An empty entity that readEntity fills. */
    protected abstract T newEntity();

    /** Creates the table of the given name. */
    static void createTable(Database db, boolean ifNotExists, String table) {
        // table is placed between double quotes as given; e.g. NEWS yields CREATE TABLE "NEWS"
        // (...), or CREATE TABLE IF NOT EXISTS "NEWS" (...) when ifNotExists is true.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"" + table + "\" (" + //
                "\"IDENTIFIER\" INTEGER PRIMARY KEY," + //
                "\"TITLE\" TEXT," + //
                "\"TITLES\" TEXT);");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, T entity) {
        // Clearing leaves any null identifier, title or titles as NULL instead of the previous
        // entity's value.
        stmt.clearBindings();

        Long identifier = entity.getIdentifier();
        if (identifier != null) {
            // A NULL key lets SQLite choose the identifier, which updateKeyAfterInsert then copies
            // back.
            stmt.bindLong(1, identifier);
        }

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(2, title);
        }

        String titles = entity.getTitles();
        if (titles != null) {
            stmt.bindString(3, titles);
        }
    }

    /**
     * Android statement variant; must bind like the overload above.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, T entity) {
        stmt.clearBindings();

        Long identifier = entity.getIdentifier();
        if (identifier != null) {
            stmt.bindLong(1, identifier);
        }

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(2, title);
        }

        String titles = entity.getTitles();
        if (titles != null) {
            stmt.bindString(3, titles);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public T readEntity(Cursor cursor, int offset) {
        // newEntity gives an empty object of the subclass's type, and the overload below fills it,
        // so both read paths share one column mapping.
        T entity = newEntity();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, T entity, int offset) {
        // NULL in any of the three columns becomes a null field.
        entity.setIdentifier(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTitle(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTitles(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
    }

    @Override
    protected final Long updateKeyAfterInsert(T entity, long rowId) {
        entity.setIdentifier(rowId);
        return rowId;
    }

    @Override
    public Long getKey(T entity) {
        if (entity != null) {
            return entity.getIdentifier();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(T entity) {
        return entity.getIdentifier() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Allows greenDAO update and refresh for every subclass table.
        return true;
    }
}
