/*
 * Builds one DAO per cached entity over a single database and registers each under its entity
 * class, so the base session can route generic calls to the right DAO. Each DAO gets its own
 * config with a session-wide identity scope, so a row loaded twice through the same session yields
 * the same object. createAllTables prepares the tables and must run before the DAOs are used
 * against a new database; the application calls it when the database is first created.
 */
package com.d6.lib.daos;

import com.d6.lib.models.Alert;
import com.d6.lib.models.Article;
import com.d6.lib.models.Contact;
import com.d6.lib.models.Event;
import com.d6.lib.models.FeedItem;
import com.d6.lib.models.GalleryCategory;
import com.d6.lib.models.Homework;
import com.d6.lib.models.News;
import com.d6.lib.models.Resource;
import com.d6.lib.models.Settings;
import com.d6.lib.models.UserFeed;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * The local cache's tables, one DAO each, over one database.
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * One DAO per table, built once in the constructor and shared by every caller of the getters.
     */
    private final ArticleDao articleDao;
    private final UserFeedDao userFeedDao;
    private final SettingsDao settingsDao;
    private final FeedItemDao feedItemDao;
    private final AlertDao alertDao;
    private final EventDao eventDao;
    private final NewsDao newsDao;
    private final ResourceDao resourceDao;
    private final HomeworkDao homeworkDao;
    private final ContactDao contactDao;
    private final GalleryCategoryDao galleryCategoryDao;

    public DaoSession(Database db) {
        super(db);
        // Each DAO receives this session; the article DAO keeps it and attaches it to the articles
        // it loads.
        articleDao = new ArticleDao(config(db, ArticleDao.class), this);
        userFeedDao = new UserFeedDao(config(db, UserFeedDao.class), this);
        settingsDao = new SettingsDao(config(db, SettingsDao.class), this);
        feedItemDao = new FeedItemDao(config(db, FeedItemDao.class), this);
        alertDao = new AlertDao(config(db, AlertDao.class), this);
        eventDao = new EventDao(config(db, EventDao.class), this);
        newsDao = new NewsDao(config(db, NewsDao.class), this);
        resourceDao = new ResourceDao(config(db, ResourceDao.class), this);
        homeworkDao = new HomeworkDao(config(db, HomeworkDao.class), this);
        contactDao = new ContactDao(config(db, ContactDao.class), this);
        galleryCategoryDao = new GalleryCategoryDao(config(db, GalleryCategoryDao.class), this);

        // Registration maps entity classes to DAOs for the base session's generic insert, load and
        // delete calls; an entity class left out here cannot go through them.
        registerDao(Article.class, articleDao);
        registerDao(UserFeed.class, userFeedDao);
        registerDao(Settings.class, settingsDao);
        registerDao(FeedItem.class, feedItemDao);
        registerDao(Alert.class, alertDao);
        registerDao(Event.class, eventDao);
        registerDao(News.class, newsDao);
        registerDao(Resource.class, resourceDao);
        registerDao(Homework.class, homeworkDao);
        registerDao(Contact.class, contactDao);
        registerDao(GalleryCategory.class, galleryCategoryDao);
    }

    private static DaoConfig config(Database db, Class<? extends AbstractDao<?, ?>> daoClass) {
        // The config reads the DAO class's table name and properties by reflection.
        DaoConfig daoConfig = new DaoConfig(db, daoClass);
        // Session scope caches entities by key for the session's life, so two loads of the same
        // identifier return one shared object, and a change to it is seen by every holder.
        daoConfig.initIdentityScope(IdentityScopeType.Session);
        return daoConfig;
    }

    /** Creates every table of the local cache that does not exist yet. */
    public static void createAllTables(Database db) {
        // Every call passes true, so running this against a database that already has some of the
        // tables only adds the missing ones.
        ArticleDao.createTable(db, true);
        UserFeedDao.createTable(db, true);
        SettingsDao.createTable(db, true);
        FeedItemDao.createTable(db, true);
        AlertDao.createTable(db, true);
        EventDao.createTable(db, true);
        NewsDao.createTable(db, true);
        ResourceDao.createTable(db, true);
        HomeworkDao.createTable(db, true);
        ContactDao.createTable(db, true);
        GalleryCategoryDao.createTable(db, true);
    }

    /**
     * Returns the same instance on every call.
     */
    public ArticleDao getArticleDao() {
        return articleDao;
    }

    public UserFeedDao getUserFeedDao() {
        return userFeedDao;
    }

    public SettingsDao getSettingsDao() {
        return settingsDao;
    }

    public FeedItemDao getFeedItemDao() {
        return feedItemDao;
    }

    public AlertDao getAlertDao() {
        return alertDao;
    }

    public EventDao getEventDao() {
        return eventDao;
    }

    public NewsDao getNewsDao() {
        return newsDao;
    }

    public ResourceDao getResourceDao() {
        return resourceDao;
    }

    public HomeworkDao getHomeworkDao() {
        return homeworkDao;
    }

    public ContactDao getContactDao() {
        return contactDao;
    }

    public GalleryCategoryDao getGalleryCategoryDao() {
        return galleryCategoryDao;
    }
}
