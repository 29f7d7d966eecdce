package com.d6.lib.receivers;

/**
 * Told by DataServiceBroadcastReceiver when a subscription reactivation has finished.
 */
public interface ReactivateSubscriptionBroadcastListener {

    void onSuccess();

    void onFailed(String error);
}
