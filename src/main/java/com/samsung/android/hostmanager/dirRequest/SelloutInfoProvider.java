/*
 * Keeps sell-out state in Android SharedPreferences. Per-device data, the sell-out flag and two
 * Gson-serialized dates, lives in a file named from the device ID. The heartbeat info and the next
 * alarm time and interval live in one common file. Every write uses commit, which writes
 * synchronously and returns whether it succeeded, and every read supplies a default when the key
 * is absent.
 */
package com.samsung.android.hostmanager.dirRequest;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.google.gson.Gson;

import java.util.Date;

public class SelloutInfoProvider implements ISelloutInfoProvider {
    private final static String TAG = SelloutInfoProvider.class.getSimpleName();
    private static final String SHARED_PREFERENCE_SELLOUT_INFO = "sellout_info";
    private static final String SHARED_PREFERENCE_SELLOUT_INFO_COMMON = "sellout_info_common";
    private static final String SELLOUT_STATUS_KEY = "SelloutStatus";
    private static final String DEVICE_HEART_BEAT_KEY = "deviceHeartBeat";
    private static final String ACCESSORRY_CONNECTION_DATE_TIME = "accessorryConnectionDateTime";
    private static final String ACCESSORRY_TIME_STAMP = "accessorryTimeStamp";
    private static final String NEXT_HEARTBEAT_ALARM_TIME_IN_MS = "nextHeartBeatAlarmtimeInMs";
    private static final String HEARTBEAT_ALARM_INTERVAL_IN_MS = "heartBeatAlarmIntervalInMs";

    private Context mContext;

    public SelloutInfoProvider(Context context) {
        this.mContext = context;
    }

    /**
     * The flag is written true after a successful registration send; SOAgentServiceUtil reads it
     * to block repeat registrations and to allow heartbeats.
     */
    @Override
    public boolean updateSelloutStatus(String bandID, boolean selloutStatus) {
        SharedPreferences selloutPref = mContext.getSharedPreferences(getSharedPrefName(bandID), Context.MODE_PRIVATE);
        Editor edit = selloutPref.edit();
        edit.putBoolean(SELLOUT_STATUS_KEY, selloutStatus);
        return edit.commit();
    }

    @Override
    public boolean getSelloutStatus(String bandID) {

        SharedPreferences selloutPref =mContext.getSharedPreferences(getSharedPrefName(bandID), Context.MODE_PRIVATE);
        // An unknown device reads as false, which counts as not yet registered.
        return selloutPref.getBoolean(SELLOUT_STATUS_KEY, false);
    }

    /**
     * Adds a leading underscore and turns colons into underscores, so "12:34" becomes "_12_34"; a
     * null address gives an empty suffix, so such calls share the base file.
     */
    private String toPreferenceSuffix(String address) {
        if (address == null) {
            DirLog.i(TAG, "toPreferenceSuffix btAddress is null.");
            return "";
        }
        String suffix = "_" + address.replace(":", "_");
        return suffix;
    }

    /**
     * Stores the object as Gson JSON under one key in the common file, so only the latest
     * heartbeat info is kept, shared by all devices.
     */
    @Override
    public boolean updateDeviceHeartBeat(DeviceHeartBeat deviceHeartBeat) {

        SharedPreferences selloutPref = mContext.getSharedPreferences(SHARED_PREFERENCE_SELLOUT_INFO_COMMON, Context.MODE_PRIVATE);
        Editor edit = selloutPref.edit();
        Gson gson = new Gson();
        String jsonStringDeviceHeartBeat = gson.toJson(deviceHeartBeat);
        edit.putString(DEVICE_HEART_BEAT_KEY, jsonStringDeviceHeartBeat);

        edit.commit();
        return edit.commit();
    }

    @Override
    public boolean updateAccessorryConnectionDateTime(String btAddress, Date accessorryConnectionDate) {

        return updateDate(btAddress, ACCESSORRY_CONNECTION_DATE_TIME, accessorryConnectionDate);
    }

    /**
     * Reads a Gson-serialized Date from the device's file; a value Gson cannot parse is logged and
     * returned as null, so callers treat it like a missing date.
     */
    private Date getDate(String btAddress, String key) {

        SharedPreferences prefs = getSharedPreference(btAddress);
        Gson gson = new Gson();
        String json = prefs.getString(key, "");
        Date date = null;
        try {
            date = gson.fromJson(json, Date.class);
        } catch (Exception e) {
            DirLog.i(TAG, "getDate - could not parse/convert json date string into Date object.");
            return null;
        }
        return date;
    }

    /**
     * Dates are stored as Gson JSON strings so getDate can read them back with the same
     * serializer.
     */
    private boolean updateDate(String btAddress, String key, Date date) {

        SharedPreferences prefs = getSharedPreference(btAddress);
        Editor edt = prefs.edit();
        Gson gson = new Gson();
        String accessorryConnectionDateTime = gson.toJson(date);
        edt.putString(key, accessorryConnectionDateTime);
        return edt.commit();
    }

    @Override
    public boolean updateAccessorryTimeStamp(String btAddress, Date accessorryTimeStamp) {

        return updateDate(btAddress, ACCESSORRY_TIME_STAMP, accessorryTimeStamp);
    }

    @Override
    public boolean updateNextHeartBeatAlarmTime(long timeInMs) {

        final Editor prefEditor = mContext.getSharedPreferences(SHARED_PREFERENCE_SELLOUT_INFO_COMMON, Context.MODE_PRIVATE).edit();
        prefEditor.putLong(NEXT_HEARTBEAT_ALARM_TIME_IN_MS, timeInMs);
        return prefEditor.commit();
    }

    @Override
    public boolean updateHeartBeatAlarmInterval(long timeInMs) {

        final Editor prefEditor = mContext.getSharedPreferences(SHARED_PREFERENCE_SELLOUT_INFO_COMMON, Context.MODE_PRIVATE).edit();
        prefEditor.putLong(HEARTBEAT_ALARM_INTERVAL_IN_MS, timeInMs);
        return prefEditor.commit();
    }

    /**
     * Clears only the per-device file and leaves the common heartbeat data in place; an empty ID
     * returns false without touching any file.
     */
    @Override
    public boolean resetSellOutData(String bandID) {
        DirLog.i(TAG, "Reset old sell out info file for device " + bandID);
        if (bandID.isEmpty()) {
            return false;
        }
        SharedPreferences selloutPref = mContext.getSharedPreferences(getSharedPrefName(bandID), Context.MODE_PRIVATE);
        Editor edit = selloutPref.edit();
        edit.clear();
        return edit.commit();
    }

    /**
     * Uses the same naming as getSharedPreference, so the status and dates for one device land in
     * one file, e.g. "12:34" maps to sellout_info_12_34.
     */
    private String getSharedPrefName(String bandID) {
        return SHARED_PREFERENCE_SELLOUT_INFO + toPreferenceSuffix(bandID);
    }

    @Override
    public DeviceHeartBeat getDeviceHeartBeat() {

        SharedPreferences prefs = mContext.getSharedPreferences(SHARED_PREFERENCE_SELLOUT_INFO_COMMON, Context.MODE_PRIVATE);
        Gson gson = new Gson();
        String json = prefs.getString(DEVICE_HEART_BEAT_KEY, "");
        DeviceHeartBeat deviceHeartBeat = null;
        try {
            // A parse failure is logged and returns null, as getDate does.
            deviceHeartBeat = gson.fromJson(json, DeviceHeartBeat.class);
        } catch (Exception e) {
            DirLog.i(TAG, "getDeviceHeartBeat - Could not parse/convert json DeviceHeartBeat string into DeviceHeartBeat object.");
            return null;
        }

        return deviceHeartBeat;
    }

    @Override
    public Date getAccessorryConnectionDateTime(String btAddress) {

        return getDate(btAddress, ACCESSORRY_CONNECTION_DATE_TIME);
    }

    @Override
    public Date getAccessorryTimeStamp(String btAddress) {

        return getDate(btAddress, ACCESSORRY_TIME_STAMP);
    }

    @Override
    public long getNextHeartBeatAlarmTime() {

        SharedPreferences selloutPref = mContext.getSharedPreferences(SHARED_PREFERENCE_SELLOUT_INFO_COMMON, Context.MODE_PRIVATE);
        // Returns 0 when no alarm time has been stored.
        return selloutPref.getLong(NEXT_HEARTBEAT_ALARM_TIME_IN_MS, 0L);
    }

    @Override
    public long getHeartBeatAlarmInterval() {

        SharedPreferences selloutPref = mContext.getSharedPreferences(SHARED_PREFERENCE_SELLOUT_INFO_COMMON, Context.MODE_PRIVATE);
        return selloutPref.getLong(HEARTBEAT_ALARM_INTERVAL_IN_MS, 0L);
    }

    private SharedPreferences getSharedPreference(String btAddr) {

        SharedPreferences selloutPref =mContext.getSharedPreferences(getSharedPrefName(btAddr), Context.MODE_PRIVATE);
        return selloutPref;
    }

}
