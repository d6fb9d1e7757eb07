/*
 * Broadcasts alarm add, delete and dismiss results to the UI as intents with fixed action names
 * and extras, all sent through the application context. For a successful add, it also computes how
 * far away the alarm is in days, hours and minutes from the current local time.
 */
package com.samsung.android.hostmanager.bandalarm.util;

import android.content.Intent;

import com.samsung.android.hostmanager.HMApplication;
import com.samsung.android.hostmanager.aidl.BandAlarm;
import com.samsung.android.hostmanager.bandalarm.log.BALog;
import com.samsung.android.hostmanager.broadcast.BroadcastHelper;

import java.util.Calendar;
import java.util.GregorianCalendar;

public class BandAlarmUIUpdater {

	private static final String TAG = "BandAlarmUIUpdater";

	public static final String ACTION_ADD_ALARM_NOTIFICATION = "android.intent.hostmanager.action.ALARM_ADD_NOTIFICATION";
	public static final String ACTION_DELETE_ALARM_NOTIFICATION = "android.intent.hostmanager.action.ALARM_DELETE_NOTIFICATION";
    public static final String ACTION_DISMISS_ALARM_NOTIFICATION = "android.intent.hostmanager.action.ALARM_DISMISS_NOTIFICATION";
	public static final String EXTRA_SUCCESS = "success";
	public static final String EXTRA_ADD_ALARM_ALREADY_SET = "already_set";
	public static final String EXTRA_ADD_ALARM_AFTER_DAY = "after_day";
	public static final String EXTRA_ADD_ALARM_AFTER_HOUR = "after_hour";
	public static final String EXTRA_ADD_ALARM_AFTER_MIN = "after_min";
	public static final String EXTRA_ALARM_ID = "alarm_id";

	public static void notifyAdd(BandAlarm alarm, boolean isAlreadySet) {

		Intent intent = new Intent(ACTION_ADD_ALARM_NOTIFICATION);
		// The success flag is always sent. The already-set flag, the id and the time-until extras
		// are added only when the add succeeded.
		intent.putExtra(EXTRA_SUCCESS, alarm.isSuccess());

		if (alarm.isSuccess()) {
			intent.putExtra(EXTRA_ADD_ALARM_ALREADY_SET, isAlreadySet);
			intent.putExtra(EXTRA_ALARM_ID, alarm.getAlarmId());
			BandAlarmUIUpdater.calculateTimeFromNow(intent, alarm);
		}

		BroadcastHelper.sendBroadcast(HMApplication.getAppContext(), intent);
	}

	public static void notifyDelete(boolean success) {
		Intent intent = new Intent(ACTION_DELETE_ALARM_NOTIFICATION);
		intent.putExtra(EXTRA_SUCCESS, success);
		BroadcastHelper.sendBroadcast(HMApplication.getAppContext(), intent);
	}

	/**
	 * Hours and minutes are differenced first, then days are chosen from the alarm's date or its
	 * weekday mask. For example, at 22:30 an alarm for 07:15 gives an hour difference of -15 and a
	 * minute difference of -15, which becomes 45 minutes and -16 hours.
	 */
	private static void calculateTimeFromNow( final Intent intent, final BandAlarm alarm) {
		BALog.i(TAG, "calculateTimeFromNow() - Alarm: " + alarm);
		GregorianCalendar calendar = new GregorianCalendar();

		BALog.i(TAG, "calculateTimeFromNow() - current time:");
		BALog.i(TAG, "DAY_OF_MONTH: " + calendar.get(Calendar.DAY_OF_MONTH));
		BALog.i(TAG, "HOUR_OF_DAY: " + calendar.get(Calendar.HOUR_OF_DAY));
		BALog.i(TAG, "MINUTE: " + calendar.get(Calendar.MINUTE));
		BALog.i(TAG, "DAY_OF_WEEK: " + calendar.get(Calendar.DAY_OF_WEEK));

		int hrDiff = alarm.getAlarmTimeHr() - calendar.get(Calendar.HOUR_OF_DAY);
		int minDiff = alarm.getAlarmTimeMin() - calendar.get(Calendar.MINUTE);

		// Borrows an hour when the alarm minute is earlier than the current minute, so minDiff
		// ends up in 0..59.
		if (minDiff < 0) {
			minDiff += 60;
			hrDiff--;
		}

		int dayDiff = 0;

		if (0 == alarm.getRepeatVal()) {
			// one time

			if (alarm.getAlarmDateDay() == calendar.get(Calendar.DAY_OF_MONTH)) {
				if (hrDiff < 0) {
					hrDiff = 0;
					minDiff = 0;
				}
			} else {
				if (hrDiff < 0) {
					hrDiff += 24;
				} else {
					dayDiff = 1;
				}
			}

		} else {
			// repeat masks in the following order
			// Sun, Mon, Tue, Wed, Thu, Fri, Sat
			int[] masks = { 64, 32, 16, 8, 4, 2, 1 };

			// Calendar's Sunday (1) maps to index 0, which lines up with masks[0] = 64.
			int todayIndex = (calendar.get(Calendar.DAY_OF_WEEK) - 1 + 7) % 7;

			if (hrDiff < 0) {
				dayDiff = 1;
			}

			// Walks forward to the first day whose bit is set. It ends only if repeatVal has one
			// of the seven low bits set.
			while (true) {
				int alarmIdx = (todayIndex + dayDiff) % 7;
				if ((alarm.getRepeatVal() & masks[alarmIdx]) != 0) {
					break;
				}
				dayDiff++;
			}

			// A negative hour difference means the alarm time is within the next 24 hours past a
			// day boundary. Example: Monday 22:30, alarm Tuesday 07:15, gives dayDiff 1 → 0 and
			// hours -16 → 8.
			if (hrDiff < 0) {
				hrDiff += 24;
				dayDiff--;
			}

			// An alarm exactly at the current minute searches from tomorrow. If only today's bit
			// is set, dayDiff becomes 7.
			if (dayDiff == 0 && hrDiff == 0 && minDiff == 0) {
				dayDiff = 1;
				while (true) {
					int alarmIdx = (todayIndex + dayDiff) % 7;
					if ((alarm.getRepeatVal() & masks[alarmIdx]) != 0) {
						break;
					}
					dayDiff++;
				}
			}
		}

		intent.putExtra(EXTRA_ADD_ALARM_AFTER_DAY, dayDiff);
		intent.putExtra(EXTRA_ADD_ALARM_AFTER_HOUR, hrDiff);
		intent.putExtra(EXTRA_ADD_ALARM_AFTER_MIN, minDiff);

	}
    
    public static void notifyDismiss(int alarmId) {
        Intent intent = new Intent(ACTION_DISMISS_ALARM_NOTIFICATION);
        intent.putExtra(EXTRA_ALARM_ID, alarmId);
        BroadcastHelper.sendBroadcast(HMApplication.getAppContext(), intent);
    }
}
