/*
 * Holds process-wide notification state, reached through getInstance. This includes band flags (on
 * hand, screen, charging, docked, cover open), the last notification time and device, Knox
 * sanitize flags keyed by an integer hash, and references to the database provider, listener
 * wrapper, context and capabilities. Most members are plain getters and setters with no checks.
 * Only the peer, listener and instance accessors are synchronized. isIsPeerAvailable asks the
 * wearable connection manager on each call, and toString gives a sectioned text dump of some flags
 * for logs.
 */
package com.samsung.android.providers.notification.data;

import android.content.Context;

import com.samsung.android.common.notification.NotiCapabilities;
import com.samsung.android.hostmanager.HMApplication;
import com.samsung.android.providers.notification.define.NotificationListenerWrapper;
import com.samsung.android.providers.notification.log.NSLog;

import java.util.HashMap;

public class NotificationData 
{
	

	private static final String TAG = "NotificationData";
	private boolean mIsAvailableSentNoAlertNoti = false;
	private boolean mIsBandOnHand = true; // if true, gear is on hand
	private boolean mIsBandScreenON = false;
	private boolean mIsWakeUpFromNS = false;
	private boolean mIsDocked = false;
	private boolean mIsBandChanrging = false;
	/**
	 * Starts true, so the cover counts as open until setCoverOpen reports otherwise.
	 */
	private boolean mIsCoverOpen = true;
	/**
	 * Stays -1 until setLastNotificationTime stores a time.
	 */
	private long mLastNotificationTime = -1;
	/**
	 * Starts as the four-letter text "NULL", the same as Constants.NULL_STRING, not as a null
	 * reference.
	 */
	private String mLastConnectedDevice = "NULL";
	
	private volatile boolean mIsPeerAvailable = false;

	/* Knox sanitize flags, keyed by notification */
	private HashMap<Integer, Boolean> mKnoxSanitizeHashmap = new HashMap<Integer, Boolean>();
	private DBProvider mDBProvider = null;
	private NotificationListenerWrapper mNotificationListener = null;
	private static NotificationData mNotiData;
	private Context mContext = null;
	private NotiCapabilities notiCapabilities = null;

	public Context getContext() {
		return mContext;
	}


	public void setContext(Context mContext) {
		this.mContext = mContext;
	}

	public boolean getIsBandChanrging() {
		return mIsBandChanrging;
	}

	public void setIsBandChanrging(boolean mIsBandChanrging) {
		this.mIsBandChanrging = mIsBandChanrging;
	}

	public void setAvailableSentNoAlertNoti(boolean mIsAvailable){
		NSLog.i(TAG, "setAvailableSentNoAlertNoti " +mIsAvailable);
		this.mIsAvailableSentNoAlertNoti = mIsAvailable;
	}

	public long getLastNotificationTime() {
		return mLastNotificationTime;
	}

	public void setLastNotificationTime(long mLastNotificationTime) {
		this.mLastNotificationTime = mLastNotificationTime;
	}

	public String getLastConnectedDevice() {
		return mLastConnectedDevice;
	}

	public void setLastConnectedDevice(String mLastConnectedDevice) {
		this.mLastConnectedDevice = mLastConnectedDevice;
	}

	/**
	 * Reads the Bluetooth address of the connected wearable and returns false when there is none.
	 * Otherwise it returns whether the manager reports that address as connected, worked out fresh
	 * on every call.
	 */
	public synchronized boolean isIsPeerAvailable() {
		String address = HMApplication.getWearableConnectionMgr().getConnectedBTAddress();
		boolean tmp = false;
		if(address != null) {
			tmp = HMApplication.getWearableConnectionMgr().isConnected(address);
		}
		return tmp;
	}

	public synchronized void setIsPeerAvailable(boolean mIsPeerAvailable) {
		this.mIsPeerAvailable = mIsPeerAvailable;
	}

	public DBProvider getDBProvider() {
		return mDBProvider;
	}

	public void setDBProvider(DBProvider mDBProvider) {
		this.mDBProvider = mDBProvider;
	}

	public synchronized NotificationListenerWrapper getNotificationListener() {
		return mNotificationListener;
	}

	public synchronized void setNotificationListener(NotificationListenerWrapper mNotificationListener) {
		this.mNotificationListener = mNotificationListener;
	}

	public boolean isCoverOpen() {
		return mIsCoverOpen;
	}

	public void setCoverOpen(boolean mIsCoverOpen) {
		this.mIsCoverOpen = mIsCoverOpen;
	}
	public boolean isDocked() {
		return mIsDocked;
	}

	public void setDocked(boolean mIsDocked) {
		this.mIsDocked = mIsDocked;
	}

	public boolean isWakeUpFromNS() {
		return mIsWakeUpFromNS;
	}

	public void setWakeUpFromNS(boolean mIsWakeUpFromNoti) {
		this.mIsWakeUpFromNS = mIsWakeUpFromNoti;
	}

	/**
	 * Creates the shared instance on the first call. The class-level lock keeps two threads
	 * calling at once from each building their own object.
	 */
	public static synchronized NotificationData getInstance()
	{
		if(mNotiData == null)
		{
			NSLog.i(TAG, "getInstance - no instance. create object");
			mNotiData = new NotificationData();
		}

		return mNotiData;
	}
	
	/**
	 * Returns the map itself, not a copy, so changes made through it are seen by every user of
	 * this instance.
	 */
	public HashMap<Integer, Boolean> getKnoxHash() {
		return mKnoxSanitizeHashmap;
	}
	
	/**
	 * A hash that is already present has its earlier value replaced.
	 */
	public void putKnoxHash(Integer hash, Boolean value) {
		mKnoxSanitizeHashmap.put(hash, value);
	}
	
	public boolean isBandOnHand() {
		return mIsBandOnHand;
	}

	public void setIsBandOnHand(boolean mIsGearOnHand) {
		this.mIsBandOnHand = mIsGearOnHand;
	}

	public void setIsBandScreenON(boolean mIsBandScreenOn) {
		this.mIsBandScreenON = mIsBandScreenOn;
	}
	
	/**
	 * Returns the value last given to setIsBandScreenON, or false if it was never set.
	 */
	public boolean mIsBandScreenON() {
		return this.mIsBandScreenON;
	}

	public NotiCapabilities getNotiCapabilities(){
		return this.notiCapabilities;
	}

	public void setNotiCapabilities(NotiCapabilities notiCapabilities){
		this.notiCapabilities = notiCapabilities;
	}

	
	@Override
	public String toString()
	{
		// Builds three labelled sections with one "name - value" line per flag. Peer, charging,
		// screen and last-device values are not part of the dump.
		StringBuffer retBuff = new StringBuffer();
		
		retBuff.append("");
		
		retBuff.append("========MUTE_PENDING_FEATURE========" + "\n\n");
		retBuff.append("mIsAvailableSentNoAlertNoti - "+mIsAvailableSentNoAlertNoti+"\n");
		
		retBuff.append("\n========INIT_ACTIVE_NOTI========" + "\n\n");
		retBuff.append("mLastNotificationTime - "+mLastNotificationTime+"\n");
		
		retBuff.append("\n========SETTINGS========" + "\n\n");
		retBuff.append("mIsBandOnHand - "+mIsBandOnHand+"\n");
		retBuff.append("mIsWakeUpFromNS - "+mIsWakeUpFromNS+"\n");
		retBuff.append("mIsDocked - "+mIsDocked+"\n");
		retBuff.append("mIsCoverOpen - "+mIsCoverOpen+"\n");

		return retBuff.toString();
	}
}
