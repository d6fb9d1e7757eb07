/*
 * Declares accessors through which an implementation supplies setting key strings: notification
 * listeners, motion, font size and a group of DORMANT_ keys. The interface also declares an int
 * returned by isProductShip.
 */
package com.samsung.android.app.watchmanager.plugin.libinterface.settings;

public interface SystemSettingsInterface {
	String ENABLED_NOTIFICATION_LISTENERS();
	String EASY_INTERACTION();
	String MASTER_MOTION();
	String MOTION_ENGINE();
	String FONT_SIZE();
	String DORMANT_SWITCH_ONOFF();
	String DORMANT_ALWAYS();
	String DORMANT_DISABLE_INCOMING_CALLS();
	String DORMANT_DISABLE_NOTIFICATIONS();
	String DORMANT_DISABLE_ALARM_AND_TIMER();
	String DORMANT_ALLOW_LIST();
	String DORMANT_START_HOUR();
	String DORMANT_START_MIN();
	String DORMANT_END_HOUR();
	String DORMANT_END_MIN();
	int isProductShip();
}
