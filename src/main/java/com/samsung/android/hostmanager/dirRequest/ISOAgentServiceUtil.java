/*
 * Receives a device id together with the DIR call, ADD_DEVICE or DEVICE_HEART_BEAT, that applies
 * to it.
 */
package com.samsung.android.hostmanager.dirRequest;

import com.samsung.android.hostmanager.dirRequest.AccessoryUtil.DirApi;

public interface ISOAgentServiceUtil {

    void onDeviceReady(String deviceId, DirApi dirApi);
}
