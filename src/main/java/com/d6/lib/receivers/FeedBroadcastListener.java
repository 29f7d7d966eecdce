package com.d6.lib.receivers;

/**
 * Told by DataServiceBroadcastReceiver when the list of feeds has been loaded.
 */
public interface FeedBroadcastListener {

    void onLoadingFeedsSuccessful();

    void onLoadingFeedsFailed();
}
