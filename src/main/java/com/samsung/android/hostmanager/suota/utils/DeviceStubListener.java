/*
 * Callbacks through which the version check, size check and download steps report their results,
 * progress or failure.
 */
package com.samsung.android.hostmanager.suota.utils;

public interface DeviceStubListener {
    void onCheckDeviceVersionFailed();

    void onCheckDeviceSwSizeFailed();

    void onDownloadDeviceSwSuccess(String swVersion, String downloadUrl, long binarySize);

    void onDownloadDeviceSwFail();

    void onUpdateDownloadingProgress(int percentFinished);

    void onGetDeviceSwSize(long swSize);

    void onGetDeviceVersion(DeviceStubData deviceStubData);
}
