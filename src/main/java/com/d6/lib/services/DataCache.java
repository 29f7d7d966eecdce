/*
 * Looks up cached feed items and the entity each one points at, one lookup per kind. Every read
 * goes to the application's DaoSession through session() at call time. The single instance lives
 * as long as the application object it was made for.
 */
package com.d6.lib.services;

import com.d6.lib.D6CommunicatorApplication;
import com.d6.lib.daos.DaoSession;
import com.d6.lib.models.Alert;
import com.d6.lib.models.Contact;
import com.d6.lib.models.Event;
import com.d6.lib.models.FeedItem;
import com.d6.lib.models.GalleryCategory;
import com.d6.lib.models.Homework;
import com.d6.lib.models.News;
import com.d6.lib.models.Resource;

import java.util.ArrayList;

/**
 * Reads the feed items and the items they point at from the local cache. The session keeps each
 * loaded entity in memory.
 */
public class DataCache {

    private static DataCache instance;
    private final D6CommunicatorApplication application;

    private DataCache(D6CommunicatorApplication application) {
        this.application = application;
    }

    /**
     * Synchronized so racing callers share one instance; a different application object replaces
     * it, so reads never reach a session of an older application.
     */
    public static synchronized DataCache getInstance(D6CommunicatorApplication application) {
        if (instance == null || instance.application != application) {
            instance = new DataCache(application);
        }
        return instance;
    }

    private DaoSession session() {
        return application.getDaoSession();
    }

    /** Every cached feed item, in the order they were stored. */
    public ArrayList<FeedItem> getAllFeedItems() {
        // Copied into a new list, so callers can change it without touching the list loadAll
        // returned.
        return new ArrayList<>(session().getFeedItemDao().loadAll());
    }

    /**
     * Every load by key returns null when no row has that identifier. A content load replaces
     * every table, so an identifier kept from an earlier load can stop matching.
     */
    public Alert getAlert(Long identifier) {
        return session().getAlertDao().load(identifier);
    }

    public Event getCalendar(Long identifier) {
        return session().getEventDao().load(identifier);
    }

    public Contact getContact(Long identifier) {
        return session().getContactDao().load(identifier);
    }

    public GalleryCategory getGalleryCategory(Long identifier) {
        return session().getGalleryCategoryDao().load(identifier);
    }

    public Homework getHomework(Long identifier) {
        return session().getHomeworkDao().load(identifier);
    }

    public News getNews(Long identifier) {
        return session().getNewsDao().load(identifier);
    }

    public Resource getResource(Long identifier) {
        return session().getResourceDao().load(identifier);
    }
}
