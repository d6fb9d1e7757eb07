/*
 * Applies two sem-prefixed options to a caller's ScanSettings.Builder by calling them by name
 * through ReflectUtil.
 */
package com.samsung.android.app.watchmanager.plugin.selibrary.bluetooth;

import android.bluetooth.le.ScanSettings;

import com.samsung.android.app.watchmanager.plugin.libinterface.bluetooth.ScanSettingsBuilderInterface;
import com.samsung.android.app.watchmanager.plugin.selibrary.ReflectUtil;

public class ScanSettingsBuilderManager implements ScanSettingsBuilderInterface {
    @Override
    public void setCustomScanParams(ScanSettings.Builder builder,
                                    int mIntervalMillis, int mWindowMillis) {
        // The interval goes first and the window second, both boxed; any result is discarded.
        ReflectUtil.callMethod(builder, "semSetCustomScanParams", mIntervalMillis, mWindowMillis);
    }

    @Override
    public ScanSettings.Builder setScanFilterRssiThreshold(
            ScanSettings.Builder builder, int mRssiThreshold) {
        // The call's result is cast and returned, so a null result reaches the caller as null
        // rather than as the builder that was passed in.
        return (ScanSettings.Builder) ReflectUtil.callMethod(builder, "semSetScanFilterRssiThreshold", mRssiThreshold);
    }
}
