package com.d6.lib.receivers;

/**
 * Told by DataServiceBroadcastReceiver when the items of one kind have been loaded.
 */
public interface FeedItemsBroadcastListener {

    void onCalendarComplete();

    void onContactComplete();

    void onGalleryComplete();

    void onAlertComplete();

    void onHomeworkComplete();

    void onNewsComplete();

    void onResourceComplete();

    void onFeedItemComplete();

    void onFeedItemBroadcastListenerError();
}
