package com.samsung.android.hostmanager.pushService;

import android.content.Context;

/**
 * One push backend (GCM or SPP): registration of this phone for push messages meant for the
 * wearable, and the callbacks that hear the results.
 */
public interface PushServiceInterface {

    boolean registerAtPushService(Context context, String deviceId, boolean pushAppInstallCheck, boolean registerAllowed);

    boolean unregisterAtPushService(Context context);

    void registerCallbacks(Context context, PushServiceCallbacks callbacks);

    void unregisterCallbacks(Context context);

    String getAppKey();

    int getPushServiceType();

    void invokeRegistrationCompleteCallback(String regID);
}
