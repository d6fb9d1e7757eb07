/*
 * Builds the authentication parameters for a cloud backup request: a user id and an access token,
 * taken from a Bundle or passed in directly, plus a device id made by encoding the connected
 * Gear's serial number with HashUtil.PBKDF2Encode. The serial comes from two lookups:
 * WearableDeviceFactory gives the address of the connected Gear, and BandInfoManager gives the
 * serial for that address. generateDeviceId then rejects a null, empty or "Unknown" serial with
 * IllegalArgumentException. params() packs the values into a map keyed by names from Const, and
 * returns null for an instance made by the no-argument constructor.
 */
package com.samsung.android.hostmanager.br.scloud.util;

import android.content.Context;
import android.os.Bundle;
import android.telephony.TelephonyManager;

import com.samsung.android.hostmanager.info.BandInfoManager;
import com.samsung.android.hostmanager.log.Log;
import com.samsung.android.hostmanager.manager.WearableDeviceFactory;
import com.samsung.android.hostmanager.utils.Settings;

import java.util.HashMap;
import java.util.Map;

public class AuthParams {
    private static final String TAG = AuthParams.class.getSimpleName();

    /**
     * params() needs both flags to be true; only the no-argument constructor leaves them false.
     */
    private boolean isNoError;
    private String mUserId;
    private String mToken;
    private String mPhoneID;
    private boolean isInitialized;

    public AuthParams() {
        this.isNoError = false;
        this.mUserId = null;
        this.mToken = null;
        this.mPhoneID = null;
        this.isInitialized = false;
    }

    /**
     * Reads "user_id" and "access_token" from the bundle. A missing key leaves that field null,
     * but the instance still counts as initialized. Throws IllegalArgumentException if the Gear
     * serial fails the check in generateDeviceId.
     */
    public AuthParams(Bundle bundle, Context context) throws IllegalArgumentException {
        this.isNoError = false;
        this.isInitialized = false;
        this.mUserId = null;
        this.mToken = null;
        this.mPhoneID = null;
        this.mUserId = bundle.getString("user_id");
        this.mToken = bundle.getString("access_token");
        this.isInitialized = true;
        this.isNoError = true;
        this.mPhoneID = generateDeviceId(getGearSerial(context));
    }

    /**
     * Stores the given token and user id as they are; the device id is derived, and can fail, the
     * same way as in the Bundle constructor.
     */
    public AuthParams(String token, String refrToken, String userId, Context context) throws IllegalArgumentException {
        this.mPhoneID = null;
        this.mToken = token;
        this.mUserId = userId;
        this.isInitialized = true;
        this.isNoError = true;
        this.mPhoneID = generateDeviceId(getGearSerial(context));
    }

    /**
     * Uses the same serial test as generateDeviceId, ignoring case for "Unknown", so a caller can
     * check before constructing an instance instead of catching IllegalArgumentException.
     */
    public static boolean isDeviceSerialValid(Context context) {
        boolean isValid;
        String gearSerial = getGearSerial(context);
        if (gearSerial == null || gearSerial.isEmpty() || "Unknown".equalsIgnoreCase(gearSerial)) {
            isValid = false;
        } else {
            isValid = true;
        }
        Log.i(TAG, "isDeviceSerialValid " + isValid + " serial: " + gearSerial);
        return isValid;
    }

    public String phoneId() {
        return this.mPhoneID;
    }

    /**
     * Builds a new map on each call with four entries, keyed uid, access_token, cid and device_id.
     * A null user id or token is stored as is, which HashMap allows.
     */
    public Map<String, String> params() {
        if (!this.isInitialized || !this.isNoError) {
            return null;
        }
        Map<String, String> params = new HashMap<>();
        params.put(Const.SA_USER_ID, this.mUserId);
        params.put(Const.SA_TOKEN, this.mToken);
        params.put(Const.CID, Const.SCLOUD_ID);
        params.put(Const.PHONE_ID, this.mPhoneID);
        return params;
    }

    private static String getClientDeviceNumber(Context context) {
        String clientDeviceId = null;
        try {
            clientDeviceId = ((TelephonyManager) context.getSystemService("phone")).getDeviceId();
            Log.i(TAG, "clientDeviceId " + clientDeviceId);
        } catch (SecurityException e) {
            Log.e(TAG, "Exception " + e);
        }
        return clientDeviceId;
    }

    private static String getGearSerial(Context context) {
        try {
            String currentGearSerial = Settings.System.getString(context, "wmanager_connected_gear_serial");
            Log.i(TAG, "currentGearSerial " + currentGearSerial);
        } catch (android.provider.Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
        String btAddress = WearableDeviceFactory.getInstance().getConnectedDeviceIdByType("Gear");
        Log.i(TAG, "BT address =" + btAddress);
        // Looks up the serial for the Bluetooth address of the connected Gear.
        String currentGearSerialNumber = BandInfoManager.getInstance().getSerialNumber(btAddress);
        // A null serial is replaced by a fixed fallback, so afterwards generateDeviceId can only
        // reject an empty or "Unknown" value from the lookup.
        if (currentGearSerialNumber == null) {
            currentGearSerialNumber = "100134567890";
        }
        Log.i(TAG, "Final gear seraial number =  " + currentGearSerialNumber);
        return currentGearSerialNumber;
    }

    private static String generateDeviceId(String deviceSerial) throws IllegalArgumentException {
        Log.i(TAG, "deviceSerial " + deviceSerial);
        if (deviceSerial == null || deviceSerial.isEmpty() || "Unknown".equalsIgnoreCase(deviceSerial)) {
            throw new IllegalArgumentException("Gear serial is wrong " + deviceSerial);
        }
        // The salt is the fixed bytes of "LINDOR", so the same serial always yields the same
        // device id.
        String encode = HashUtil.PBKDF2Encode(deviceSerial.toCharArray(), "LINDOR".getBytes());
        Log.i(TAG, "dev id " + encode);
        return encode;
    }

    /**
     * Returns the same value as phoneId() but logs it first.
     */
    public String getPhoneID() {
        Log.i(TAG, "getPhoneID:" + this.mPhoneID);
        return this.mPhoneID;
    }

    public String getAccessToken() {
        Log.i(TAG, "getAccessToken");
        return this.mToken;
    }
}
