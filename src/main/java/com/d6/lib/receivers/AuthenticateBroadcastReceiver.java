package com.d6.lib.receivers;

/**
 * Told by DataServiceBroadcastReceiver when an authentication has finished.
 */
public interface AuthenticateBroadcastReceiver {

    void onAuthenticatedSuccessful();

    void onAuthenticatedDenied();

    void onAuthenticatedFailure();
}
