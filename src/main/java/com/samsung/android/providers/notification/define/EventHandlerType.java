package com.samsung.android.providers.notification.define;

import android.content.Intent;

public class EventHandlerType {

	/**
	 * Categories of events a handler can subscribe to. ALL covers every type.
	 */
	public enum Event{
		ALL, //All event types are handled
		NOTIFICATION, //Notification events are handled
		SAP, //SAP events are handled
		MUSIC, //Music events are handled
		KNOX, //Handling knox intents
		HMSAP, //HMSAP intents
		ACCESSORY, //Handling accessory intents
		NOTIEVENT
	}

	public static final int EVENT_REQUEST_DUMP = 1002;

	/**
	 * Knox and Accessory Event Intents
	 */
	public static final String[] KNOX_EVENT = {
		Constants.CustomExternalIntents.ACTION_NOTIFICATION_POLICY_CHANGED
	};
	/**
	 * Mixes a custom cover action with the platform dock action. Every entry is an intent action
	 * string.
	 */
	public static final String[] ACCESSORY_EVENT =
	{
		Constants.CustomExternalIntents.ACTION_COVER_OPEN,
		Intent.ACTION_DOCK_EVENT
	};

	/**
	 * Mixes constants with one literal action string. Every entry is an intent action string.
	 */
	public static final String[] HMSAP_EVENT =
	{
		Constants.CustomExternalIntents.ACTION_DEVICE_RESET,
		Constants.CustomExternalIntents.ACTION_NOTIFICATION_APP_NAME_UPDATE,
		"com.samsung.android.app.watchmanager.widget.SAPCONNECT",
		Constants.BAND_BATTERY_STATUS,
		Constants.BAND_WEAR_STATUS,
		Constants.BAND_SCREEN_STATUS
	};
	/**
	 * Notification Event Intents
	 */

	public static final String[] NOTIFICATION_EVENT =
	{
		Intent.ACTION_PACKAGE_ADDED,
		Intent.ACTION_PACKAGE_REMOVED, 
		Intent.ACTION_SCREEN_ON, 
		Intent.ACTION_SCREEN_OFF, 
		Intent.ACTION_SHUTDOWN,
		"android.intent.hostmanager.action.NOTIFICATION_SILENT_PHONE_ALERT_OPTION",
		"com.samsung.android.plugin.BACKUP_LOG",
		Constants.CustomExternalIntents.ACTION_DUMP_NOTI,
		"android.app.action.INTERRUPTION_FILTER_CHANGED",
	};
}
