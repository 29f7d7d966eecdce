package com.d6.lib.services;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.d6.lib.D6CommunicatorApplication;
import com.d6.lib.R;
import com.d6.lib.daos.DaoSession;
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
import com.google.gson.Gson;

import org.greenrobot.greendao.AbstractDao;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

/**
 * Runs the library's data operations and broadcasts each result as "DATA_INTENT", with the
 * operation's code in "DATA_REQUEST" and its outcome in "PROCESSOR_STATUS".
 */
public class DataService {

    public static final int CONTENT_REQUEST = 1;

    private static final String TAG = "DataService";

    /** True while content is being downloaded. */
    public static volatile boolean isDownloadingContent = false;

    /**
     * The content document of the back end's "content" call: the user's settings and feeds, the
     * feed items in the order they are shown and the items they point at, one list per kind.
     */
    private static class Content {
        Settings settings;
        List<UserFeed> userFeeds;
        List<FeedItem> feedItems;
        List<Alert> alerts;
        List<Event> events;
        List<Contact> contacts;
        List<GalleryCategory> galleryCategories;
        List<Homework> homework;
        List<News> news;
        List<Resource> resources;
        List<Article> articles;
    }

    /**
     * Downloads the feed content from the library's back end on a background thread, stores it in
     * the local cache and tells the listeners whether that worked.
     */
    public static void loadContent(Context context) {
        final D6CommunicatorApplication application =
                (D6CommunicatorApplication) context.getApplicationContext();
        final String url = application.getString(R.string.lib_base_url) + "content";
        isDownloadingContent = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean loaded = false;
                try {
                    storeContent(application.getDaoSession(), application.getApplicationSettings(),
                            download(url));
                    loaded = true;
                } catch (IOException | RuntimeException e) {
                    Log.w(TAG, "Loading the content from " + url + " failed", e);
                }
                isDownloadingContent = false;
                Intent result = new Intent("DATA_INTENT");
                result.putExtra("DATA_REQUEST", CONTENT_REQUEST);
                result.putExtra("PROCESSOR_STATUS", loaded);
                LocalBroadcastManager.getInstance(application).sendBroadcast(result);
            }
        }).start();
    }

    private static Content download(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode());
            }
            try (Reader reader = new InputStreamReader(connection.getInputStream(), "UTF-8")) {
                return new Gson().fromJson(reader, Content.class);
            }
        } finally {
            connection.disconnect();
        }
    }

    /**
     * Replaces the cached content with the downloaded content, in one transaction. The downloaded
     * settings are written onto the application's settings object, which the screens hold.
     */
    private static void storeContent(final DaoSession session, final Settings settings,
                                     final Content content) {
        session.runInTx(new Runnable() {
            @Override
            public void run() {
                // Whether an article was read is known on this device only
                for (Article article : content.articles) {
                    Article cached = session.getArticleDao().load(article.getIdentifier());
                    article.setRead(cached != null && cached.getRead());
                }
                settings.setIdentifier(content.settings.getIdentifier());
                settings.setColor(content.settings.getColor());
                settings.setCalendarFeed(content.settings.getCalendarFeed());
                settings.setNewsFeed(content.settings.getNewsFeed());
                settings.setContactFeed(content.settings.getContactFeed());
                settings.setResourceFeed(content.settings.getResourceFeed());
                settings.setGalleryFeed(content.settings.getGalleryFeed());
                settings.setHomeworkFeed(content.settings.getHomeworkFeed());
                session.getSettingsDao().deleteAll();
                session.getSettingsDao().insert(settings);
                replace(session.getUserFeedDao(), content.userFeeds);
                replace(session.getFeedItemDao(), content.feedItems);
                replace(session.getAlertDao(), content.alerts);
                replace(session.getEventDao(), content.events);
                replace(session.getContactDao(), content.contacts);
                replace(session.getGalleryCategoryDao(), content.galleryCategories);
                replace(session.getHomeworkDao(), content.homework);
                replace(session.getNewsDao(), content.news);
                replace(session.getResourceDao(), content.resources);
                replace(session.getArticleDao(), content.articles);
            }
        });
    }

    private static <T> void replace(AbstractDao<T, ?> dao, List<T> entities) {
        dao.deleteAll();
        dao.insertInTx(entities);
    }
}
