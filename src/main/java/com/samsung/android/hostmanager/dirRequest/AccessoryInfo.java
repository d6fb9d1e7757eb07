/*
 * A mutable holder for one accessory's registration state and the descriptive fields that
 * AccessoryObject later copies into JSON. String fields start as empty strings, but setters differ
 * in how they treat empty input. setType and setCustomerCode ignore null or empty input and keep
 * the previous value. The serial number, host MCC/MNC, token, unique number and device ID setters
 * store "" instead. The remaining setters store whatever they are given, null included. isVaild
 * only checks the type and serial number, and the registration state is a plain int that moves
 * between three constants.
 */
package com.samsung.android.hostmanager.dirRequest;

import android.text.TextUtils;

public class AccessoryInfo {

    /**
     * The three registration states. setRegistrationStatus does not check its argument, so any int
     * can be stored.
     */
    public static final int REG_STATE_REGISTERING = 0;
    public static final int REG_STATE_REGISTERED = 1;
    public static final int REG_STATE_CANCELED = 2;
    public static final String TYPE_GEAR_FIT = "GALAXY FIT";
    public static final String TYPE_GEAR_FIT_2 = "GALAXY FIT 2";
    public static final String TYPE_GEAR_FIT_E = "GALAXY FIT E";
    private static final String TAG = "AccessoryInfo";

    /**
     * A new object starts in the registering state, so isAccRegistering is true until one of the
     * state setters runs.
     */
    private int     mRegistration = REG_STATE_REGISTERING;
    private String  mType = "";
    private String mModelName = "";
    private String  mSerialNumber = "";
    private String  mHostDeviceMCC = "";
    private String  mHostDeviceMNC = "";
    private String  mToken = "";
    /**
     * Stays null until setDeviceHeartBeat is called, so callers of getDeviceHeartBeat must handle
     * null.
     */
    private DeviceHeartBeat mDeviceHeartBeat = null;

    private String mCustomerCode = "";
    private String mUniqueNumber = "";
    private String mDeviceId = "";
    private String mMccByNetwork = "";
    private String mMncByNetwork = "";
    private String mMccBySIM = "";
    private String mMncBySIM = "";
    private String mFingerPrint = "";
    private String mFwVersion = "";
    private String mClientVersion  = "";
    private String mEulaVersion = "";
    private String mCountryIso = "";
    private String mDeviceHostModelID="";
    private String mDeviceHostModelOS ="";
    private String mAccessoryBTAddress="";
    private String mAccessoryTimeStamp = "";

    public String getDeviceModelName() {
        return mModelName;
    }

    public void setDeviceModelName(String deviceModelName){
        this.mModelName = deviceModelName;
    }
    public String getType() {
        return mType;
    }

    /**
     * Null or empty input is ignored, so once a type is set it cannot be cleared through this
     * setter.
     */
    public void setType(String type) {
        if(TextUtils.isEmpty(type)) return;
        this.mType = type;
    }

    public String getSerialNumber() {
        return mSerialNumber;
    }

    /**
     * Null and empty both become "", so getSerialNumber never returns null. AccessoryObject relies
     * on this when it calls trim() on the result.
     */
    public void setSerialNumber(String sn) {
        if(TextUtils.isEmpty(sn)) this.mSerialNumber = "";
        else this.mSerialNumber = sn;
    }

    public String getHDMCC() {
        return mHostDeviceMCC;
    }

    /**
     * Normalizes null to "", so the host MCC getter never returns null. The same holds for
     * setHDMNC below.
     */
    public void setHDMCC(String mcc) {
        if(TextUtils.isEmpty(mcc)) this.mHostDeviceMCC = "";
        else this.mHostDeviceMCC = mcc;
    }
    public String getHDMNC() {
        return mHostDeviceMNC;
    }

    public void setHDMNC(String mnc) {
        if(TextUtils.isEmpty(mnc)) this.mHostDeviceMNC = "";
        else this.mHostDeviceMNC = mnc;
    }
    public String getToken() {
        return mToken;
    }

    public void setToken(String token) {
        if(TextUtils.isEmpty(token)) this.mToken = "";
        else this.mToken = token;
    }

    public int getRegistrationStatus() {
        return mRegistration;
    }

    public void setRegistrationStatus(int state) {
        this.mRegistration = state;
    }

    /**
     * Only REG_STATE_REGISTERING gives true. REGISTERED, CANCELED or any other stored int all give
     * false.
     */
    public boolean isAccRegistering() {
        return mRegistration == REG_STATE_REGISTERING ? true : false;
    }
    public void setAccRegistering() {
        mRegistration = REG_STATE_REGISTERING;
    }

    public void setAccRegistered() {
        mRegistration = REG_STATE_REGISTERED;
    }

    public void setAccCanceled() {
        mRegistration = REG_STATE_CANCELED;
    }

    /**
     * Returns true only when both type and serial number are non-empty. For example, type "X" with
     * serial "" gives false. The other fields play no part in this check.
     */
    public boolean isVaild() {
        if(TextUtils.isEmpty(mType)) return false;
        if(TextUtils.isEmpty(mSerialNumber)) return false;

        return true;
    }

    public DeviceHeartBeat getDeviceHeartBeat() {
        return mDeviceHeartBeat;
    }

    public void setDeviceHeartBeat(DeviceHeartBeat deviceHEartBeat) {
         mDeviceHeartBeat = deviceHEartBeat;
    }

    public String getCustomerCode() {
        return mCustomerCode;
    }

    /**
     * Like setType, empty input leaves the current value unchanged. No default is applied here, so
     * the code stays "" until a non-empty value is set.
     */
    public void setCustomerCode(String customerCode) {
        if(TextUtils.isEmpty(customerCode)) return;
        this.mCustomerCode = customerCode;
    }

    public String getUniqueNumber() {
        return mUniqueNumber;
    }

    public void setUniqueNumber(String un) {
        if(TextUtils.isEmpty(un)) this.mUniqueNumber = "";
        else this.mUniqueNumber = un;
    }

    public String getDeviceId() {
        return mDeviceId;
    }

    public void setDeviceId(String un) {
        if(TextUtils.isEmpty(un)) this.mDeviceId = "";
        else this.mDeviceId = un;
    }

    public String getMccByNetwork() {
        return mMccByNetwork;
    }

    /**
     * Unlike the normalizing setters, this one and the plain setters after it store null as given.
     * A null stored here reaches AccessoryObject unchanged.
     */
    public void setMccByNetwork(String mcc) {
        mMccByNetwork = mcc;
    }

    public String getMncByNetwork() {
        return mMncByNetwork;
    }

    public void setMncByNetwork(String mnc) {
        mMncByNetwork = mnc;
    }

    public String getMccBySim() {
        return mMccBySIM;
    }

    public void setMccBySim(String mcc) {
        mMccBySIM = mcc;
    }

    public String getMncBySim() {
        return mMncBySIM;
    }

    public void setMncBySim(String mnc) {
       mMncBySIM = mnc;
    }

    public String getFingerPrint() {
        return mFingerPrint;
    }

    public void setFingerPrint(String fingerPrint) {
        mFingerPrint = fingerPrint;
    }


    public String getFwVersion() {
        return mFwVersion;
    }

    public void setFwVersion(String fwVersion) {
        this.mFwVersion = fwVersion;
    }


    public String getClientVersion() {
        return  mClientVersion;
    }

    public void setClientVersion(String clientVersion) {
        mClientVersion = clientVersion;
    }


    public String getEulaVersion() {
        return mEulaVersion;
    }

    public void setEulaVersion(String eulaVersion) {
        mEulaVersion = eulaVersion;
    }


    public String getCountryIso() {
        return mCountryIso;
    }

    public void setCountryIso(String countryIso) {
        this.mCountryIso = countryIso;
    }

    public String getDeviceHostModelId() {
        return mDeviceHostModelID;
    }

    public void setDeviceHostModelId(String deviceHostModelID) {
        this.mDeviceHostModelID = deviceHostModelID;
    }

    public String getDeviceHostModelOS() {
        return this.mDeviceHostModelOS;
    }

    public void setDeviceHostModelOS(String deviceHostModelOS) {
        this.mDeviceHostModelOS = deviceHostModelOS;
    }


    public String getAccessorryBtAddress() {
        return mAccessoryBTAddress;
    }

    public void setAccessorryBtAddress(String accessorryBtAddress) {
        this.mAccessoryBTAddress = accessorryBtAddress;
    }

    public void  setAccessoryWearingTimeStamp(String accessoryTimeStamp){
        this.mAccessoryTimeStamp=accessoryTimeStamp;
    }

    public String getAccessoryWearingTimeStamp(){
        return this.mAccessoryTimeStamp;
    }

}
