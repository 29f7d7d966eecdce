package com.d6.lib;

import android.app.Application;

import com.d6.lib.daos.DaoSession;
import com.d6.lib.models.Settings;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;

import java.util.List;

/**
 * The library's application: it opens the local cache's database.
 */
public class D6CommunicatorApplication extends Application {

    private static final String DATABASE_NAME = "d6communicator-db";
    private static final int SCHEMA_VERSION = 1;

    private DaoSession daoSession;
    private final Settings notDownloadedSettings = new Settings();

    @Override
    public void onCreate() {
        super.onCreate();
        DatabaseOpenHelper helper = new DatabaseOpenHelper(this, DATABASE_NAME, SCHEMA_VERSION) {
            @Override
            public void onCreate(Database db) {
                DaoSession.createAllTables(db);
            }
        };
        daoSession = new DaoSession(helper.getWritableDb());
    }

    public DaoSession getDaoSession() {
        return daoSession;
    }

    /**
     * The downloaded settings. Before the first download (LiveFeedFragment reads them when it is
     * created, before its first refresh), an empty set (no feed on, no colour) that the download
     * fills in: the screens keep the settings object they were given.
     */
    public Settings getApplicationSettings() {
        List<Settings> settings = daoSession.getSettingsDao().loadAll();
        if (settings.isEmpty()) {
            return notDownloadedSettings;
        }
        return settings.get(0);
    }

    /** Whether the user follows a single school's feed. */
    public boolean isSingleSchool() {
        return daoSession.getUserFeedDao().count() == 1;
    }
}
