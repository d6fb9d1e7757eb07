package com.samsung.android.app.watchmanager.plugin.selibrary.bluetooth;

import android.bluetooth.le.ScanSettings;

import com.samsung.android.app.watchmanager.plugin.libinterface.bluetooth.ScanSettingsBuilderInterface;

public class ScanSettingsBuilderManager implements ScanSettingsBuilderInterface {
    @Override
    public void setCustomScanParams(ScanSettings.Builder builder,
                                    int mIntervalMillis, int mWindowMillis) {
        // Mutates the builder in place and returns nothing, unlike setScanFilterRssiThreshold.
        builder.semSetCustomScanParams(mIntervalMillis, mWindowMillis);
    }

    @Override
    public ScanSettings.Builder setScanFilterRssiThreshold(
            ScanSettings.Builder builder, int mRssiThreshold) {
        // Returns the value of the sem call, so callers can chain on it.
        return builder.semSetScanFilterRssiThreshold(mRssiThreshold);
    }
}
