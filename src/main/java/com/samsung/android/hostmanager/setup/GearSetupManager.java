/*
 * A SetupManager for one device id that adds nothing of its own.
 */
package com.samsung.android.hostmanager.setup;

public class GearSetupManager extends SetupManager {

    public GearSetupManager(String deviceId) {
        super(deviceId);
    }
}
