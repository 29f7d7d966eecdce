package com.d6.lib.receivers;

/**
 * Told by DataServiceBroadcastReceiver when a registration or deregistration has finished.
 */
public interface RegistrationBroadcastListener {

    void onRegistrationSuccessful();

    void onAmadeusRegistrationFailure(String amadeusData);

    void onRegistrationFailure();

    void onDeregistrationSuccessful();

    void onDeregistrationFailure();
}
