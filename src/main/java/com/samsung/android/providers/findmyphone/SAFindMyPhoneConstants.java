/*
 * Keys and codes used for find-my-phone messages: result and on/off values, msgId strings, the
 * Bundle keys SAFMDLocationHelper fills, and the slots of its three-element location-details
 * array.
 */
package com.samsung.android.providers.findmyphone;

public interface SAFindMyPhoneConstants {

    int RESULT_SUCCESS              = 0;
    int RESULT_FAIL                 = 1;
    /**
     * Shares the value 1 with RESULT_FAIL, so a receiver cannot tell the two apart by value.
     */
    int RESULT_INCOMING_CALL        = 1;
    int VALUE_INVALID = -1;

    int VALUE_ON        = 1;
    int VALUE_OFF       = 0;

    String MGR_LOCATION_GET_RESPONSE        = "mgr_location_share_setting_res";
    String MGR_HOST_LOCATION_RESPONSE    = "mgr_host_location_res";
    String MGR_HOST_NUMBER_RESPONSE = "mgr_fmd_host_number_res";

    String FMP_FOUNDDEVICE_REQ = "fmp-founddevice-req";

    String MGR_LOCATION_SETTING_SET_RES = "mgr_location_setting_set_res";
    String MGR_LOCATION_SETTING_GET_RES = "mgr_location_setting_get_res";

    /**
     * Bundle key. SAFindMyPhoneModel.MSG_RESULT uses the different string "result".
     */
    String MSG_RESULT            =   "msgResult";
    String MSG_HM_LOCSETTING     =   "msgHMLocSetting";
    String MSG_PHONE_LOCSETTING  =   "msgPhoneLocSetting";

    String MSG_LATITUDE     =   "latitude";
    String MSG_LONGITUDE    =   "logitude";
    String MSG_ADDRESS      =   "address";
    String MSG_CITY         =   "city";
    String MSG_COUNTRY      =   "country";
    String MSG_TIMESTAMP    =   "time";

    /**
     * Slots of the String[3] from getLocationDetails. ADDRESS also serves as the address-line
     * index passed to getAddressLine.
     */
    int MSG_LOC_DETAILS_ADDRESS = 0;
    int MSG_LOC_DETAILS_CITY    = 1;
    int MSG_LOC_DETAILS_COUNTRY = 2;


}
