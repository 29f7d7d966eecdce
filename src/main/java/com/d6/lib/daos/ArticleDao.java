/*
 * Maps Article objects to the ARTICLE table for greenDAO. It creates the table, binds an article's
 * four fields as statement parameters in column order, and builds or refills articles from cursor
 * rows. The identifier is the primary key, so an article saved without one takes the row id SQLite
 * assigns. Articles loaded through it are handed the session, which the single-argument
 * constructor leaves null.
 */
package com.d6.lib.daos;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.d6.lib.models.Article;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "ARTICLE": each statement binds the entity's values as parameters.
 */
public class ArticleDao extends AbstractDao<Article, Long> {

    public static final String TABLENAME = "ARTICLE";

    /**
     * Properties of entity Article.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Property ordinals match the cursor columns used below: identifier 0, title 1,
         * communicator ids 2, read 3.
         */
        public final static Property Identifier = new Property(0, Long.class, "identifier", true, "IDENTIFIER");
        public final static Property Title = new Property(1, String.class, "title", false, "TITLE");
        public final static Property CommunicatorIds = new Property(2, String.class, "communicatorIds", false, "COMMUNICATOR_IDS");
        public final static Property Read = new Property(3, boolean.class, "read", false, "READ");
    }

    /**
     * Null when built with the single-argument constructor; attachEntity then hands null to each
     * article.
     */
    private DaoSession daoSession;

    public ArticleDao(DaoConfig config) {
        super(config);
    }

    public ArticleDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists the statement leaves an existing table alone; without it, creating the
        // table a second time fails.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // IDENTIFIER as INTEGER PRIMARY KEY makes it SQLite's row id, so an insert without it gets
        // a new id. READ is NOT NULL and holds 0 or 1.
        db.execSQL("CREATE TABLE " + constraint + "\"ARTICLE\" (" + //
                "\"IDENTIFIER\" INTEGER PRIMARY KEY," + //
                "\"TITLE\" TEXT," + //
                "\"COMMUNICATOR_IDS\" TEXT," + //
                "\"READ\" INTEGER NOT NULL);");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Article entity) {
        // Statements are reused, so clearing comes first: a null field skips its bind and then
        // goes in as NULL rather than the previous article's value.
        stmt.clearBindings();

        Long identifier = entity.getIdentifier();
        if (identifier != null) {
            // Parameter indexes are one-based, one above the property ordinals.
            stmt.bindLong(1, identifier);
        }

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(2, title);
        }

        String communicatorIds = entity.getCommunicatorIds();
        if (communicatorIds != null) {
            stmt.bindString(3, communicatorIds);
        }
        // Always bound, as the column is NOT NULL: true becomes 1 and false becomes 0.
        stmt.bindLong(4, entity.getRead() ? 1L : 0L);
    }

    /**
     * The same binding for the platform statement type; the two overloads must stay in step with
     * each other and with the column order.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Article entity) {
        stmt.clearBindings();

        Long identifier = entity.getIdentifier();
        if (identifier != null) {
            stmt.bindLong(1, identifier);
        }

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(2, title);
        }

        String communicatorIds = entity.getCommunicatorIds();
        if (communicatorIds != null) {
            stmt.bindString(3, communicatorIds);
        }
        stmt.bindLong(4, entity.getRead() ? 1L : 0L);
    }

    @Override
    protected final void attachEntity(Article entity) {
        super.attachEntity(entity);
        // Gives each article the session after the base class has attached it.
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the cursor index of this entity's first column, so the entity can be read from
        // the middle of a wider row.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Article readEntity(Cursor cursor, int offset) {
        // Columns are read at offset plus ordinal. A NULL identifier, title or ids column stays
        // null, and read is true for any nonzero value.
        Article entity = new Article( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // identifier
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // title
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // communicatorIds
            cursor.getShort(offset + 3) != 0 // read
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Article entity, int offset) {
        // Refills an existing article in place, in the same column order as the constructor path
        // above.
        entity.setIdentifier(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTitle(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setCommunicatorIds(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setRead(cursor.getShort(offset + 3) != 0);
    }

    @Override
    protected final Long updateKeyAfterInsert(Article entity, long rowId) {
        // After an insert the row id becomes the identifier. For an INTEGER PRIMARY KEY the two
        // are the same, so an article inserted without an identifier gets the one SQLite chose,
        // for example 1 in an empty table.
        entity.setIdentifier(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Article entity) {
        // Returns null for a null article instead of failing; hasKey, by contrast, needs a
        // non-null article.
        if (entity != null) {
            return entity.getIdentifier();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Article entity) {
        return entity.getIdentifier() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
