/*
 * Receives a single success flag when a hand-wash data sync is acknowledged.
 */
package com.samsung.android.modenplugin.activity.handwash;

public interface IHandWashHMAckCallback {
    void onHandWashDataSyncAck(boolean isSuccess);
}
