package com.d6.lib.receivers;

/**
 * Told by DataServiceBroadcastReceiver when an image upload has finished.
 */
public interface ImageUploadBroadcastListener {

    void onSuccess();

    void onFailed();
}
