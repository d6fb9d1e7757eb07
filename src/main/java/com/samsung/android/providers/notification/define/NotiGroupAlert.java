/*
 * Records the alert type chosen for a notification group and the time it was set, stamped at
 * construction.
 */
package com.samsung.android.providers.notification.define;

import java.util.Calendar;
import java.util.GregorianCalendar;

public class NotiGroupAlert {
	
	
	public static String generateMapKey(String packageName, String groupKey)
	{
		// Joins the two parts with "_@_", so ("pkg", "g1") gives "pkg_@_g1".
		return packageName+"_@_"+groupKey;
	}
	
	private int alertType;
	private long updateTime;

	public int getAlertType() {
		return alertType;
	}
	public void setAlertType(int alertType) {
		this.alertType = alertType;
	}
	public long getUpdateTime() {
		return updateTime;
	}
	public void setUpdateTime(long updateTime) {
		this.updateTime = updateTime;
	}
	
	public NotiGroupAlert(int alertType)
	{
		this.alertType = alertType;
		
		// A new calendar holds the current time, so updateTime starts as now in epoch
		// milliseconds.
		Calendar date = new GregorianCalendar();
		updateTime = date.getTimeInMillis();
	}

}
