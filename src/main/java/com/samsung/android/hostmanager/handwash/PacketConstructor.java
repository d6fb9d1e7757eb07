/*
 * Builds the byte packets sent to the band using `SAMessageData.Builder`. The info packet takes
 * its settings from `HandWashManager`'s temporary data. The sync packet carries only a header.
 */
package com.samsung.android.hostmanager.handwash;

import com.samsung.android.hostmanager.aidl.HandWashData;
import com.samsung.android.hostmanager.message.SAMessageData;

public class PacketConstructor {
	private final static String TAG = PacketConstructor.class.getSimpleName();

	/**
	 * Returns null when no temporary settings exist; `InfoRequest` then skips sending. When
	 * enabled, the packet carries six parameters: the setting flag, start and end hours and
	 * minutes, and the interval. When disabled, it carries only the flag.
	 */
	public static byte[] createPacketForInfoRequest() {
		HandWashData handWashData = HandWashManager.getInstance().getTempHandWashData();
		HWLog.i(TAG, "createPacketForInfoRequest: handwashdata: " + handWashData);
		if (handWashData == null) {
			HWLog.i(TAG, "createPacketForInfoRequest data null!");
			return null;
		}
		SAMessageData.Builder builder = new SAMessageData.Builder();
		builder.setMessageID(PacketConstants.HANDWASH_INFO);
		builder.setMessageFormat((byte) 1);
		builder.setMessageType((byte) 0);
		// The declared parameter count must match the number of `addParam` calls that follow: 6
		// when enabled, 1 when disabled.
		if (handWashData.isHandWashEnabled()) {
			builder.setNumberOfParam((byte) 6);
		} else {
			builder.setNumberOfParam((byte) 1);
		}

		builder.addParam(PacketConstants.HandWashDataParams.HANDWASH_SETTING, handWashData.isHandWashEnabled());

		if (handWashData.isHandWashEnabled()) {
			builder.addParam(PacketConstants.HandWashDataParams.START_HOURS, (byte) handWashData.getStartHours());
			builder.addParam(PacketConstants.HandWashDataParams.START_MINUTES, (byte) handWashData.getStartMinutes());
			builder.addParam(PacketConstants.HandWashDataParams.END_HOURS, (byte) handWashData.getEndHours());
			builder.addParam(PacketConstants.HandWashDataParams.END_MINUTES, (byte) handWashData.getEndMinutes());
			builder.addParam(PacketConstants.HandWashDataParams.INTERVAL_DURATION, handWashData.getIntervalMinutes());
		}

		return builder.build().getBytes();
	}

	/**
	 * Format 0 and no parameter count are set, unlike the info packet's format 1, because the sync
	 * message carries no parameters.
	 */
	public static byte[] createPacketForSyncRequest() {
		SAMessageData.Builder builder = new SAMessageData.Builder();
		builder.setMessageID(PacketConstants.HANDWASH_SYNC);
		builder.setMessageFormat((byte) 0);
		builder.setMessageType((byte) 0);
		return builder.build().getBytes();
	}
}
