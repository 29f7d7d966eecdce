package com.d6.lib.receivers;

/**
 * Told by DataServiceBroadcastReceiver when the settings have been requested.
 */
public interface SettingsBroadcastListener {

    void onSettingsRecieved();

    void onSettingsUpToDate();

    void onSettingsFailed();
}
