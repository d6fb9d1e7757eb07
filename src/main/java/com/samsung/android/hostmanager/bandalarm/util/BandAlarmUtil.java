/*
 * Static helpers for the alarm model: they stamp the current time as the user action time and move
 * a one-time alarm's date to the next day its time occurs, or to the day before that. They also
 * build the weekday repeat bitmask from the day flags. They also compare a backup database's
 * version against the fixed current version 1.
 */
package com.samsung.android.hostmanager.bandalarm.util;

import android.database.sqlite.SQLiteDatabase;

import com.samsung.android.hostmanager.aidl.BandAlarm;
import com.samsung.android.hostmanager.bandalarm.log.BALog;

import java.util.Calendar;
import java.util.GregorianCalendar;

public class BandAlarmUtil {

	private static final String TAG = "BandAlarmUtil";

	public static void checkAndUpdateDateToNearestFuture(BandAlarm bandAlarm) {
		GregorianCalendar userActionCalendar = new GregorianCalendar();
		// Seconds are zeroed so the comparison below works at minute granularity.
		userActionCalendar.set(Calendar.SECOND, 0);
		long userActionCalendarInMilli = userActionCalendar.getTimeInMillis();
		bandAlarm.setUserActionTimeHr(userActionCalendar.get(Calendar.HOUR_OF_DAY));
		bandAlarm.setUserActionTimeMin(userActionCalendar.get(Calendar.MINUTE));

		// Repeating alarms get only the user action time and keep their stored date.
		if (bandAlarm.getRepeatVal() != 0) {
			return;
		}

		GregorianCalendar alarmCalendar = new GregorianCalendar();
		alarmCalendar.set(0, 0, 0, bandAlarm.getAlarmTimeHr(), bandAlarm.getAlarmTimeMin());
		alarmCalendar.set(Calendar.SECOND, 0);
		long alarmCalendarInMilli = alarmCalendar.getTimeInMillis();

		if (alarmCalendarInMilli <= userActionCalendarInMilli) {
			// Compares minutes of the day. Example: now 14:20 is 860; an alarm at 09:00 (540) or
			// at 14:20 (860) moves to tomorrow, while one at 18:00 (1080) stays today.
			int alarmTimeInMins = bandAlarm.getAlarmTimeHr() * 60 + bandAlarm.getAlarmTimeMin();
			int userActionTimeInMins = userActionCalendar.get(Calendar.HOUR_OF_DAY) * 60 + userActionCalendar.get(Calendar.MINUTE);

			if (alarmTimeInMins <= userActionTimeInMins) {
				userActionCalendar.add(Calendar.DATE, 1);
			}

			bandAlarm.setAlarmDateDay(userActionCalendar.get(Calendar.DATE));
			// Stored as 1-based, so Calendar's 0-based month gets 1 added.
			bandAlarm.setAlarmDateMonth(userActionCalendar.get(Calendar.MONTH) + 1);
			bandAlarm.setAlarmDateYear(userActionCalendar.get(Calendar.YEAR));
		}
	}

	public static void checkAndUpdateDateToNearestPast(BandAlarm bandAlarm) {
		// The future date is computed first, then moved back one day. Calendar.add handles month
		// and year rollover, so 1 March becomes the last day of February.
		checkAndUpdateDateToNearestFuture(bandAlarm);

		GregorianCalendar alarmCalendar = new GregorianCalendar();
		// stored month is 1-based, Calendar month is 0-based
		alarmCalendar.set(bandAlarm.getAlarmDateYear(), bandAlarm.getAlarmDateMonth() - 1, bandAlarm.getAlarmDateDay(), bandAlarm.getAlarmTimeHr(),
				bandAlarm.getAlarmTimeMin());
		alarmCalendar.add(Calendar.DATE, -1);

		bandAlarm.setAlarmDateDay(alarmCalendar.get(Calendar.DATE));
		bandAlarm.setAlarmDateMonth(alarmCalendar.get(Calendar.MONTH) + 1);
		bandAlarm.setAlarmDateYear(alarmCalendar.get(Calendar.YEAR));

	}

	// repeat val should be as follows
	// bit 6 - sunday
	// bit 5 - monday
	// bit 4 - tuesday
	// bit 3 - wednesday
	// bit 2 - thursday
	// bit 1 - friday
	// bit 0 - saturday
	public static void updateRepeatValAsperDaysSelected(BandAlarm bandAlarm) {
		int repeatVal = 0;
		if (bandAlarm.isRepeatSun()) {
			// Example: Monday and Friday give 0x20 | 2 = 34.
			repeatVal |= 64;
		}
		if (bandAlarm.isRepeatMon()) {
			repeatVal |= 0x20;
		}
		if (bandAlarm.isRepeatTue()) {
			repeatVal |= 0x10;
		}
		if (bandAlarm.isRepeatWed()) {
			repeatVal |= 8;
		}
		if (bandAlarm.isRepeatThu()) {
			repeatVal |= 4;
		}
		if (bandAlarm.isRepeatFri()) {
			repeatVal |= 2;
		}
		if (bandAlarm.isRepeatSat()) {
			repeatVal |= 1;
		}
		bandAlarm.setRepeatVal(repeatVal);
	}
	
	public static boolean checkInvalidDatabaseVersion(final String restoreDBPath) {

		final int restoreDBVersion = BandAlarmUtil.getDataBaseVersion(restoreDBPath);
		// Fixed version of this database; a restore is rejected only when its version is higher.
		final int currentDBVersion = 1;

		BALog.i(TAG, "checkInvalidDatabaseVersion() - restoreDBVersion: " + restoreDBVersion + ", currentDBVersion: " + currentDBVersion);
		if (restoreDBVersion > currentDBVersion) {
			BALog.i(TAG, "checkInvalidDatabaseVersion() - Database manager version is lower");
			return true;
		}

		return false;
	}

	private static int getDataBaseVersion(final String path) {
		// Stays -1 when the file cannot be opened or read, which checkInvalidDatabaseVersion
		// treats as not invalid.
		int version = -1;
		try {
			final SQLiteDatabase db = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READONLY);
			version = db.getVersion();
			db.close();
		} catch (Exception e) {
			BALog.e(TAG, "exception in getDataBaseVersion()", e);
		}

		BALog.i(TAG, "getDataBaseVersion() - " + path + ",  version: " + version);
		return version;
	}
}
