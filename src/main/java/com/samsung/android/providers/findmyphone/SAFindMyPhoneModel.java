/*
 * Declares the shapes of find-my-phone JSON payloads as nested interfaces, with no behavior of its
 * own. Each interface pairs JSON key constants with the setters or getters that an implementing
 * payload class provides. JsonSerializable adds toJSON and fromJSON, both typed Object and both
 * able to throw JSONException. The key strings here are separate from the Bundle keys in
 * SAFindMyPhoneConstants, and some differ: the result key is "result" here and "msgResult" there.
 */
package com.samsung.android.providers.findmyphone;

import org.json.JSONException;

class SAFindMyPhoneModel {

    /**
     * JSON keys shared by the request and response payload interfaces below.
     */
    protected static final String  MSG_ID = "msgId";
    protected static final String MSG_RESULT = "result";
    protected static final String MSG_REASON = "reason";

    interface JsonSerializable {
        Object toJSON() throws JSONException;
        void fromJSON(Object src) throws JSONException;
    }


    interface FMP_Req_Payload {

        public void setMessageId(String messageId);
    }

    interface FMP_Rsp_Payload {

        public void setMessageId(String messageId);
        public void setMessageResult(String msgResult);
        public void setMessageReason(String msgReason);

    }

    /**
     * A response that adds a "deviceMode" field to the msgId, result and reason set.
     */
    interface FMP_GetMode_Rsp_Payload{

        String MSG_DEVICE_MODE = "deviceMode";

        public void setMessageId(String messageId);
        public void setMessageReason(String msgReason);
        public void setMessageResult(String msgResult);
        public void setMessageDeviceMode(String deviceMode);
    }

    /**
     * Unlike FMP_Rsp_Payload, reason and result here are set as int values, not String.
     */
    interface FMPStartAlertResponsePayload{

        public void setMessageId(String messageId);
        public void setMessageReason(int msgReason);
        public void setMessageResult(int msgResult);
    }


    interface FMDLocationSettingGetResponsePayload{

        String HIGHACCURACY = "highaccuracy";
        String LOCATION = "location";
        String REMOTE = "remote";

        public void setHighaccuracyMode(int highaccuracyMode);
        public void setLocationMode(int locationMode);
        public void setRemoteMode(int remoteMode);

    }

    interface FMDLocationSettingSetResponsePayload{

        String HIGHACCURACY = "highaccuracy";
        String LOCATION = "location";
    }

    /**
     * Read-only view of an alert request: the "time" value as a String and "callstate" as a
     * boolean.
     */
    interface FMP_Alert_Req_Payload{

        String MSG_ALERT_TIME = "time";
        String MSG_CALLSTATE = "callstate";

        public String getMessageAlertTime();
        public boolean getCallState();
    }

    interface FMPHostLocationResponsePayload{
        String MSG_HOST_HM_LOC_SETTING = "hmlocsetting";
        String MSG_HOST_PHONE_LOC_SETTING = "phonelocsetting";
        String MSG_HOST_LOC_RESULT = "result";
        String MSG_HOST_LOC_LATITUDE = "latitude";
        /**
         * The JSON key is "longitude", while the matching Bundle key in SAFindMyPhoneConstants is
         * "logitude".
         */
        String MSG_HOST_LOC_LONGITUDE = "longitude";
        String MSG_HOST_LOC_ADDRESS = "address";
        String MSG_HOST_LOC_CITY = "city";
        String MSG_HOST_LOC_COUNTRY = "country";
        String MSG_HOST_LOC_TIME = "time";


        public void setHMLocSetting(int hmLoc);
        public void setPhoneLocSetting(int phoneLoc);

        public void setResult(int _result);
        public void setLatitude(double _lat);
        public void setLongitude(double _lon);
        public void setAddress(String _address);
        public void setCity(String _city);
        public void setCountry(String _country);
        public void setTime(long _time);
    }

    interface FMPHostLocationShareSettingResponsePayload{
        /**
         * The phone's location-share setting travels under the generic key "data".
         */
        String MSG_HOST_HM_LOC_SETTING = "data";

        public void setHMLocSetting(int hmLoc);
    }

    interface FMPHostNumberResponsePayload{
        String MSG_HOST_NUMBER = "hostNumber";

        public void setHostNumber(String _hostNumber);
    }
}
