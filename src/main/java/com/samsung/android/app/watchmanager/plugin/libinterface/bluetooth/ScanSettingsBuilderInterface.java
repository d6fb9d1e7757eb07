/*
 * Sets custom scan interval and window and an RSSI threshold on a ScanSettings.Builder; only the
 * threshold setter returns a builder.
 */
package com.samsung.android.app.watchmanager.plugin.libinterface.bluetooth;

import android.bluetooth.le.ScanSettings;

public interface ScanSettingsBuilderInterface {
    void setCustomScanParams(ScanSettings.Builder builder, int mIntervalMillis, int mWindowMillis);
    ScanSettings.Builder setScanFilterRssiThreshold(ScanSettings.Builder builder, int mRssiThreshold);
}
