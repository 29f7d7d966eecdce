/*
 * Process-wide access to the library's private "D6Communicator" preferences; only the content
 * language choice is read here.
 */
package com.d6.lib.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Locale;

/**
 * The library's stored preferences.
 */
public class SharedPreferencesManager {

    private static final String PREFERENCES = "D6Communicator";
    private static final String LANGUAGE_CHOICE = "LANGUAGE_CHOICE";

    private static SharedPreferencesManager instance;
    private final SharedPreferences preferences;

    private SharedPreferencesManager(Context context) {
        preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    public static synchronized SharedPreferencesManager getInstance(Context context) {
        if (instance == null) {
            // The application context is kept, so the single instance never holds on to an
            // activity.
            instance = new SharedPreferencesManager(context.getApplicationContext());
        }
        return instance;
    }

    /** The language the user chose for content, by default the device's. */
    public String getLanguageChoice() {
        // With nothing saved under LANGUAGE_CHOICE, this gives the default locale's language code,
        // such as "en".
        return preferences.getString(LANGUAGE_CHOICE, Locale.getDefault().getLanguage());
    }
}
