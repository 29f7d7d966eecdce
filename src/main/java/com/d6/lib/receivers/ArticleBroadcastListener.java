package com.d6.lib.receivers;

/**
 * Told by DataServiceBroadcastReceiver when the articles have been loaded.
 */
public interface ArticleBroadcastListener {

    void onSuccess();

    void onFailed();
}
