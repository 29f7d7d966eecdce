package com.d6.lib.receivers;

/**
 * Told by DataServiceBroadcastReceiver when a subscription payment has finished.
 */
public interface PaySubscriptionBroadcastListener {

    void onSuccess(String paymentId);

    void onFailed(String error);
}
