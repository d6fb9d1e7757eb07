package com.samsung.android.hostmanager.pushService;

/**
 * Hears what a push backend reports: the registration id ("" on failure), the end of an
 * unregistration, and each push message.
 */
public interface PushServiceCallbacks {

    void onRegisterationComplete(String regId);

    void onUnregisterationComplete(boolean isSuccess);

    void onMessage(String message);
}
