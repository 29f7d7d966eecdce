/*
 * Holds one article row: a key, a title, a communicatorIds text and a read flag. It is
 * Serializable, and an instance attached to a DaoSession through __setDaoSession can write its own
 * changes back with update().
 */
package com.d6.lib.models;

import com.d6.lib.daos.ArticleDao;
import com.d6.lib.daos.DaoSession;

import org.greenrobot.greendao.DaoException;

import java.io.Serializable;

public class Article implements Serializable {

    private Long identifier;
    private String title;
    private String communicatorIds;
    private boolean read;

    /** Used for active entity operations. */
    private transient ArticleDao myDao;

    public Article() {
    }

    public Article(Long identifier, String title, String communicatorIds, boolean read) {
        this.identifier = identifier;
        this.title = title;
        this.communicatorIds = communicatorIds;
        this.read = read;
    }

    public Long getIdentifier() {
        return identifier;
    }

    public void setIdentifier(Long identifier) {
        this.identifier = identifier;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCommunicatorIds() {
        return communicatorIds;
    }

    public void setCommunicatorIds(String communicatorIds) {
        this.communicatorIds = communicatorIds;
    }

    public boolean getRead() {
        return read;
    }

    public void setRead(boolean read) {
        this.read = read;
    }

    /** Attaches this entity to the session, for update(). */
    public void __setDaoSession(DaoSession daoSession) {
        // Passing null detaches the entity, after which update() throws.
        myDao = daoSession != null ? daoSession.getArticleDao() : null;
    }

    /**
     * Writes this entity's fields to its row. Throws when the entity is not attached to a session.
     */
    public void update() {
        // myDao is transient, so a deserialized copy starts detached and needs __setDaoSession
        // again before update() works.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }
}
