/*
 * A JSONObject subclass whose constructor copies fields from an AccessoryInfo into a nested object
 * and stores that nested object under the "deviceVO" key. The source AccessoryInfo is kept and
 * returned by getAccInfo. The only top-level key is "deviceVO", so the object serializes as
 * {"deviceVO":{...}}. The TAG constants hold the JSON key names.
 */
package com.samsung.android.hostmanager.dirRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class AccessoryObject extends JSONObject  {


    public static final String TAG_FUMOACCESSORY = "accessoryVO";

    public static final String TAG_MODELID = "accessoryModelID";
    public static final String TAG_SERIALNUMBER = "serialNumber";
    public static final String TAG_HOSTDEVICEINFO = "hostDeviceInfo";
    public static final String TAG_MCC        = "accessoryMCC";
    public static final String TAG_TYPECODE   = "accessoryTypeCode";
    public static final String TAG_TMCC       = "hostDeviceMccByNetwork";
    public static final String TAG_TMNC       = "hostDeviceMncByNetwork";

    public static final String TAG_DEVICE_VO = "deviceVO";
    public static final String TAG_CUSTOMER_CODE = "customerCode";
    public static final String TAG_UNIQUE_NUMBER = "uniqueNumber";
    public static final String TAG_DEVICE_ID = "deviceID";
    public static final String TAG_MCC_BY_NETWORK = "mccByNetwork";
    public static final String TAG_MNC_BY_NETWORK = "mncByNetwork";
    public static final String TAG_MCC_BY_DEVICE = "mccByDevice";
    public static final String TAG_MCC_BY_SIM = "mccBySIM";
    public static final String TAG_MNC_BY_SIM = "mncBySIM";
    public static final String TAG_FINGERPRINT = "fingerPrint";
    public static final String TAG_FW_VERSION = "fwVersion";
    public static final String TAG_CLIENT_VERSION = "clientVersion";
    public static final String TAG_EULA_VERSION = "eulaVersion";
    public static final String TAG_COUNNTRY_ISO = "countryIso";
    public static final String TAG_DEVICE_MODEL_NAME = "deviceModelName";
    public static final String TAG_DEVICE_HOST_MODEL_ID="deviceHostModelID" ;
    public static final String TAG_DEVICE_HOST_MODEL_OS="deviceHostModelOS" ;
    public static final String TAG_DEVICE_SERIALNUMBER="serialNumber" ;
    public static final String TAG_ACCESSORRY_BD_ADDRESS="accessoryBDAddress" ;
    public static final String TAG_ACCESSORRY_TIME_STAMP="accessoryTimeStamp" ;


    private AccessoryInfo mAccInfo;

    public AccessoryInfo getAccInfo() { return mAccInfo; }

    /**
     * Any put can throw JSONException, which is passed on to the caller.
     */
    public AccessoryObject(AccessoryInfo accInfo) throws JSONException {
        mAccInfo = accInfo;
        JSONObject deviceVO = new JSONObject();

        // For fields whose setters store null as given, Android's JSONObject.put with a null value
        // removes the key, so such a field is left out of deviceVO rather than written as JSON
        // null.
        deviceVO.put(TAG_DEVICE_MODEL_NAME, accInfo.getDeviceModelName());
        deviceVO.put(TAG_CUSTOMER_CODE, accInfo.getCustomerCode());
        // trim() cannot hit null here, because setSerialNumber turns null into "" and the field
        // starts as "".
        deviceVO.put(TAG_DEVICE_SERIALNUMBER, accInfo.getSerialNumber().trim());
        deviceVO.put(TAG_UNIQUE_NUMBER, mAccInfo.getUniqueNumber());
        deviceVO.put(TAG_DEVICE_ID, mAccInfo.getDeviceId());
        // This writes the same "serialNumber" key as above. A JSONObject holds one value per key,
        // so this later put is the value that remains.
        deviceVO.put(TAG_DEVICE_SERIALNUMBER, mAccInfo.getSerialNumber());
        deviceVO.put(TAG_MCC_BY_NETWORK, mAccInfo.getMccByNetwork());
        deviceVO.put(TAG_MNC_BY_NETWORK, mAccInfo.getMncByNetwork());
        deviceVO.put(TAG_MCC_BY_SIM, mAccInfo.getMccBySim());
        deviceVO.put(TAG_MNC_BY_SIM, mAccInfo.getMncBySim());
        deviceVO.put(TAG_FINGERPRINT, mAccInfo.getFingerPrint());
        deviceVO.put(TAG_FW_VERSION, mAccInfo.getFwVersion());
        deviceVO.put(TAG_CLIENT_VERSION, mAccInfo.getClientVersion());
        deviceVO.put(TAG_EULA_VERSION, mAccInfo.getEulaVersion());
        deviceVO.put(TAG_COUNNTRY_ISO, mAccInfo.getCountryIso());
        deviceVO.put(TAG_DEVICE_HOST_MODEL_ID, mAccInfo.getDeviceHostModelId());
        deviceVO.put(TAG_DEVICE_HOST_MODEL_OS, mAccInfo.getDeviceHostModelOS());
        deviceVO.put(TAG_ACCESSORRY_BD_ADDRESS, mAccInfo.getAccessorryBtAddress());
        deviceVO.put(TAG_ACCESSORRY_TIME_STAMP, mAccInfo.getAccessoryWearingTimeStamp());


        // host device info is built but not added to this object
        JSONObject hostDeviceInfo = new JSONObject();
        // Host MCC and MNC are added to hostDeviceInfo only as a pair, when both are non-empty. If
        // either is "", the object stays empty.
        if(accInfo.getHDMCC() != null && !accInfo.getHDMCC().isEmpty()) {
            if(accInfo.getHDMNC() != null && !accInfo.getHDMNC().isEmpty()) {
                hostDeviceInfo.put(TAG_TMCC, accInfo.getHDMCC());
                hostDeviceInfo.put(TAG_TMNC, accInfo.getHDMNC());
            }
        }
        // The nested object is attached last, after every field has been written into it.
        put(TAG_DEVICE_VO, deviceVO);
    }
}
