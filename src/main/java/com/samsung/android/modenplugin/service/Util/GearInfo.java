/*
 * Holds a set of device description strings filled through chained setters that each return this,
 * serializes them to JSON with Gson, and answers whether the country code is KR.
 */
package com.samsung.android.modenplugin.service.Util;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class GearInfo {
    /**
     * Device id, sale code, country code, CSC, MCC and MNC default to empty strings while the
     * other fields default to null, which decides what toJsonString emits.
     */
    String mDeviceId = "";
    String mSoftwareVersion;
    String mModel;
    String mModelName;
    String mSaleCode = "";
    String mSerialNumber;
    String mOsVersion;
    String mCountryCode = "";
    String mCsc = "";
    String mMcc = "";
    String mMnc = "";

    public String getDeviceId() {
        return mDeviceId;
    }

    public GearInfo setDeviceId(String deviceId) {
        mDeviceId = deviceId;
        return this;
    }

    public String getSoftwareVersion() {
        return mSoftwareVersion;
    }

    public GearInfo setSoftwareVersion(String softwareVersion) {
        mSoftwareVersion = softwareVersion;
        return this;
    }

    public String getModel() {
        return mModel;
    }

    public GearInfo setModel(String model) {
        mModel = model;
        return this;
    }

    public String getModelName() {
        return mModelName;
    }

    public GearInfo setModelName(String modelName) {
        mModelName = modelName;
        return this;
    }

    public String getSaleCode() {
        return mSaleCode;
    }

    public GearInfo setSaleCode(String saleCode) {
        mSaleCode = saleCode;
        return this;
    }

    public String getSerialNumber() {
        return mSerialNumber;
    }

    public GearInfo setSerialNumber(String serialNumber) {
        mSerialNumber = serialNumber;
        return this;
    }

    public String getOsVersion() {
        return mOsVersion;
    }

    public GearInfo setOsVersion(String osVersion) {
        mOsVersion = osVersion;
        return this;
    }

    public String getCountryCode() {
        return mCountryCode;
    }

    public GearInfo setCountryCode(String countryCode) {
        mCountryCode = countryCode;
        return this;
    }

    public String getCsc() {
        return mCsc;
    }

    public GearInfo setCsc(String csc) {
        mCsc = csc;
        return this;
    }

    public String getMcc() {
        return mMcc;
    }

    public GearInfo setMcc(String mcc) {
        mMcc = mcc;
        return this;
    }

    public String getMnc() {
        return mMnc;
    }

    public GearInfo setMnc(String mnc) {
        mMnc = mnc;
        return this;
    }

    /**
     * Gson uses the field names themselves as keys, such as mDeviceId or mModel, and with default
     * settings leaves out null fields, so a fresh instance yields only the six empty-string
     * fields.
     */
    public String toJsonString(){
        Gson gson = new GsonBuilder().create();
        return gson.toJson(this, GearInfo.class);
    }

    /**
     * An empty or null country code gives false; otherwise the comparison ignores case, so kr and
     * Kr also give true.
     */
    public boolean isKoreaGear(){
        if(TextUtils.isEmpty(mCountryCode)) return false;
        return TextUtils.equals(mCountryCode.toUpperCase(), "KR");
    }
}
