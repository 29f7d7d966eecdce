package com.d6.lib.receivers;

/**
 * Told by DataServiceBroadcastReceiver when a subscription request has finished.
 */
public interface SubscriptionBroadcastListener {

    void onSuccess();

    void onFailed();
}
