/*
 * Integer codes for restore progress, where 0 means none is running and 2 to 4 track the
 * delete-all step, plus a database version.
 */
package com.samsung.android.hostmanager.bandalarm.define;

public class BandAlarmConstants {
	
	public static final int RESTORE_NOT_IN_PROGRESS = 0;
	public static final int RESTORE_STARTED = 1;
	public static final int RESTORE_DELTE_ALL_ALARM_SENT = 2;
	public static final int RESTORE_DELTE_ALL_ALARM_FAILED = 3;
	public static final int RESTORE_DELTE_ALL_ALARM_SUCCESS = 4;
	
	public static final int DATABASE_VERSION = 1;
		
}
