package com.d6.lib.receivers;

/**
 * Told by DataServiceBroadcastReceiver when the content (feed items and articles) has been loaded.
 */
public interface ContentBroadcastListener {

    void onContentLoaded();

    void onContentLoadFailed();
}
