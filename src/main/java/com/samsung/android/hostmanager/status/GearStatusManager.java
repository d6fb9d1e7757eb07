/*
 * Passes the device ID straight to StatusManager and adds nothing of its own.
 */
package com.samsung.android.hostmanager.status;

public class GearStatusManager extends StatusManager {

	public GearStatusManager(String deviceId) {
		super(deviceId);
	}
}
