package com.d6.lib.services;

import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * Runs the library's data operations and broadcasts each result as "DATA_INTENT", with the
 * operation's code in "DATA_REQUEST" and its outcome in "PROCESSOR_STATUS".
 * Stand-in for the content download: this build has no back end for the library, so the content
 * is what the local cache holds and loading it always succeeds.
 */
public class DataService {

    public static final int CONTENT_REQUEST = 1;

    /** True while content is being downloaded; never, here. */
    public static boolean isDownloadingContent = false;

    /** Loads the feed content and tells the listeners when it is done. */
    public static void loadContent(Context context) {
        Intent result = new Intent("DATA_INTENT");
        result.putExtra("DATA_REQUEST", CONTENT_REQUEST);
        result.putExtra("PROCESSOR_STATUS", true);
        LocalBroadcastManager.getInstance(context).sendBroadcast(result);
    }
}
