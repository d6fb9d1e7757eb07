/*
 * Defines the JSON payloads for find-my-phone messages: plain and alert requests, generic, mode
 * and start-alert responses, host number and host location replies, and location-share and
 * location-setting replies. Each nested class is a mutable holder. A caller fills it through
 * setters, or through fromJSON, and turns it into a JSONObject with toJSON. fromJSON goes the
 * other way and expects its Object argument to be a JSON text String, because it casts it before
 * parsing. Every toJSON writes a msgId key; some classes preset that id, and the others rely on
 * setMessageId before serializing.
 */
package com.samsung.android.providers.findmyphone;

import org.json.JSONException;
import org.json.JSONObject;

public class SAFindMyPhonejSonDataModel {
    /**
     * A request that carries only a message id. Nothing presets the id, so setMessageId must run
     * before toJSON; otherwise Android's JSONObject.put, given a null value, leaves the msgId key
     * out.
     */
    static final class EasyFMPReqPayload implements SAFindMyPhoneModel.FMP_Req_Payload,
            SAFindMyPhoneModel.JsonSerializable {
        private String payloadMsgId;

        EasyFMPReqPayload() {
        }

        public Object toJSON() throws JSONException {
            JSONObject json = new JSONObject();
            json.put("msgId", payloadMsgId);
            return json;
        }

        /**
         * The argument is cast to String, so passing the JSONObject returned by toJSON throws
         * ClassCastException; pass its toString() for a round trip. getString throws JSONException
         * when msgId is absent.
         */
        public void fromJSON(Object json) throws JSONException {
            JSONObject jsonObject = new JSONObject((String) json);
            payloadMsgId = jsonObject.getString("msgId");
        }

        public void setMessageId(String msgId) {
            payloadMsgId = msgId;
        }
    }

    /**
     * An alert request that is read from an incoming message. It has getters but no setters, so
     * outside fromJSON its fields keep their defaults: the preset msgId, a null time and a false
     * call state.
     */
    static final class EasyFMPAlertReqPayload implements SAFindMyPhoneModel.FMP_Alert_Req_Payload,
            SAFindMyPhoneModel.JsonSerializable {
        private String payloadMsgId = "fmp-startalert-req";
        private String alertTime;
        private boolean callState = false;

        public EasyFMPAlertReqPayload() {
        }

        public Object toJSON() throws JSONException {
            JSONObject json = new JSONObject();
            json.put("msgId", payloadMsgId);
            json.put("time", alertTime);
            // callstate is always written as a JSON boolean, because callState is a primitive and
            // can never be null.
            json.put("callstate", callState);
            return json;
        }

        /**
         * time is required and throws JSONException if it is missing, while callstate is optional.
         * When callstate is absent, callState keeps its previous value, which is false on a fresh
         * object. Fields are assigned in order, so a missing time throws after msgId has already
         * been replaced.
         */
        public void fromJSON(Object json) throws JSONException {
            JSONObject jsonObject = new JSONObject((String) json);
            payloadMsgId = jsonObject.getString("msgId");
            alertTime = jsonObject.getString("time");
            if (jsonObject.has("callstate")) {
                callState = jsonObject.getBoolean("callstate");
            }
        }

        public String getMessageAlertTime() {
            return this.alertTime;
        }

        public boolean getCallState() {
            return this.callState;
        }
    }

    /**
     * A generic response whose result and reason are strings. All three fields start as null, so
     * each setter must be called for its key to appear in the toJSON output.
     */
    static final class EasyFMPRspPayload implements SAFindMyPhoneModel.FMP_Rsp_Payload,
            SAFindMyPhoneModel.JsonSerializable {
        private String msgId;
        private String msgResult;
        private String msgReason;

        EasyFMPRspPayload() {
        }

        public Object toJSON() throws JSONException {
            JSONObject json = new JSONObject();
            json.put("msgId", msgId);
            json.put("result", msgResult);
            json.put("reason", msgReason);
            return json;
        }

        @Override
        public void fromJSON(Object json) throws JSONException {
            JSONObject jsonObject = new JSONObject((String) json);
            msgId = jsonObject.getString("msgId");
            msgResult = jsonObject.getString("result");
            msgReason = jsonObject.getString("reason");
        }

        @Override
        public void setMessageId(String Id) {
            this.msgId = Id;
        }

        @Override
        public void setMessageResult(String result) {
            this.msgResult = result;
        }

        @Override
        public void setMessageReason(String reason) {
            this.msgReason = reason;
        }
    }

    /**
     * Has the same keys, the same null defaults and the same all-required parsing as
     * EasyFMPRspPayload, so the two produce identical JSON for identical setter calls.
     */
    static final class LocationSettingSetResponse implements SAFindMyPhoneModel.FMP_Rsp_Payload,
            SAFindMyPhoneModel.JsonSerializable {
        private String msgId;
        private String msgResult;
        private String msgReason;

        LocationSettingSetResponse() {
        }

        public Object toJSON() throws JSONException {
            JSONObject json = new JSONObject();
            json.put("msgId", msgId);
            json.put("result", msgResult);
            json.put("reason", msgReason);
            return json;
        }

        @Override
        public void fromJSON(Object json) throws JSONException {
            JSONObject jsonObject = new JSONObject((String) json);
            msgId = jsonObject.getString("msgId");
            msgResult = jsonObject.getString("result");
            msgReason = jsonObject.getString("reason");
        }

        @Override
        public void setMessageId(String Id) {
            this.msgId = Id;
        }

        @Override
        public void setMessageResult(String result) {
            this.msgResult = result;
        }

        @Override
        public void setMessageReason(String reason) {
            this.msgReason = reason;
        }
    }

    /**
     * A response to a mode query. It has EasyFMPRspPayload's three keys plus deviceMode; fromJSON
     * requires all four, and each stays null and unwritten until its setter runs.
     */
    static final class EasyFMPGetModeRspPayload implements SAFindMyPhoneModel.FMP_GetMode_Rsp_Payload,
            SAFindMyPhoneModel.JsonSerializable {
        private String msgId;
        private String msgResult;
        private String msgReason;
        private String msgDeviceMode;

        EasyFMPGetModeRspPayload() {
        }

        public Object toJSON() throws JSONException {
            JSONObject json = new JSONObject();
            json.put("msgId", msgId);
            json.put("result", msgResult);
            json.put("reason", msgReason);
            json.put("deviceMode", msgDeviceMode);
            return json;
        }

        public void fromJSON(Object json) throws JSONException {
            JSONObject jsonObject = new JSONObject((String) json);
            msgId = jsonObject.getString("msgId");
            msgResult = jsonObject.getString("result");
            msgReason = jsonObject.getString("reason");
            msgDeviceMode = jsonObject.getString("deviceMode");
        }

        @Override
        public void setMessageId(String Id) {
            this.msgId = Id;
        }

        @Override
        public void setMessageResult(String result) {
            this.msgResult = result;
        }

        @Override
        public void setMessageReason(String reason) {
            this.msgReason = reason;
        }

        @Override
        public void setMessageDeviceMode(String mode) {
            this.msgDeviceMode = mode;
        }
    }

    /**
     * Both fields start non-null, so toJSON writes msgId and hostNumber even when setHostNumber is
     * never called. The msgId can change only through fromJSON.
     */
    static final class FMPHostNumberResponse implements SAFindMyPhoneModel.FMPHostNumberResponsePayload,
            SAFindMyPhoneModel.JsonSerializable {
        String msgId = "mgr_fmd_host_number_res";
        String hostNumber = "";

        FMPHostNumberResponse() {
        }

        public Object toJSON() throws JSONException {
            JSONObject json = new JSONObject();
            json.put("msgId", msgId);
            json.put("hostNumber", hostNumber);
            return json;
        }

        @Override
        public void fromJSON(Object json) throws JSONException {
            JSONObject jsonObject = new JSONObject((String) json);
            msgId = jsonObject.getString("msgId");
            hostNumber = jsonObject.getString("hostNumber");
        }

        @Override
        public void setHostNumber(String number) {
            this.hostNumber = number;
        }
    }

    /**
     * A location reply. The numeric fields default to 0 and the text fields start non-null, so
     * toJSON emits all ten keys even when only some setters ran. msgId has no setter and changes
     * only through fromJSON.
     */
    static final class FMPHostLocationResponse implements SAFindMyPhoneModel.FMPHostLocationResponsePayload,
            SAFindMyPhoneModel.JsonSerializable {
        private String msgId = "mgr_host_location_res";
        private int msgResult;
        private double latitude;
        private double longitude;
        private String address = "";
        private String city = "";
        private String country = "";
        private long msgTime;
        private int msgHMLocSetting;
        private int msgPhoneLocSetting;

        FMPHostLocationResponse() {
        }

        /**
         * The JSON keys differ from the field names: msgHMLocSetting goes out as hmlocsetting,
         * msgPhoneLocSetting as phonelocsetting and msgTime as time. Android's JSONObject.put
         * throws JSONException for a NaN or infinite latitude or longitude.
         */
        public Object toJSON() throws JSONException {
            JSONObject json = new JSONObject();
            json.put("msgId", msgId);
            json.put("result", msgResult);
            json.put("hmlocsetting", msgHMLocSetting);
            json.put("phonelocsetting", msgPhoneLocSetting);
            json.put("time", msgTime);
            json.put("latitude", latitude);
            json.put("longitude", longitude);
            json.put("address", address);
            json.put("city", city);
            json.put("country", country);
            return json;
        }

        @Override
        public void fromJSON(Object json) throws JSONException {
            JSONObject jsonObject = new JSONObject((String) json);
            msgId = jsonObject.getString("msgId");
            msgResult = jsonObject.getInt("result");
            msgHMLocSetting = jsonObject.getInt("hmlocsetting");
            msgPhoneLocSetting = jsonObject.getInt("phonelocsetting");
            msgTime = jsonObject.getLong("time");
            latitude = jsonObject.getDouble("latitude");
            longitude = jsonObject.getDouble("longitude");
            address = jsonObject.getString("address");
            city = jsonObject.getString("city");
            country = jsonObject.getString("country");
        }

        @Override
        public void setLatitude(double lati) {
            this.latitude = lati;
        }

        @Override
        public void setLongitude(double longi) {
            this.longitude = longi;
        }

        @Override
        public void setAddress(String addr) {
            this.address = addr;
        }

        @Override
        public void setCity(String cty) {
            this.city = cty;
        }

        @Override
        public void setCountry(String ctry) {
            this.country = ctry;
        }

        @Override
        public void setTime(long time) {
            this.msgTime = time;
        }

        @Override
        public void setResult(int result) {
            this.msgResult = result;
        }

        @Override
        public void setHMLocSetting(int hmlocsetting) { this.msgHMLocSetting = hmlocsetting; }

        @Override
        public void setPhoneLocSetting(int phonelocsetting) { this.msgPhoneLocSetting = phonelocsetting; }
    }

    /**
     * A reply that carries a single location-share setting. The int goes out under the generic key
     * data, not under hmlocsetting as it does in FMPHostLocationResponse.
     */
    static final class FMPLocationSettingResoponse implements
            SAFindMyPhoneModel.FMPHostLocationShareSettingResponsePayload,
            SAFindMyPhoneModel.JsonSerializable {
        private String msgId = "mgr_location_share_setting_res";
        private int msgHMLocSetting;

        FMPLocationSettingResoponse() {
        }

        public Object toJSON() throws JSONException {
            JSONObject json = new JSONObject();
            json.put("msgId", msgId);
            // fromJSON reads this same key back with getInt, so the two methods must keep using
            // the name data together.
            json.put("data", msgHMLocSetting);
            return json;
        }

        @Override
        public void fromJSON(Object json) throws JSONException {
            JSONObject jsonObject = new JSONObject((String) json);
            msgId = jsonObject.getString("msgId");
            msgHMLocSetting = jsonObject.getInt("data");
        }

        @Override
        public void setHMLocSetting(int hmlocsetting) { this.msgHMLocSetting = hmlocsetting; }
    }

    /**
     * A request that carries an int result, unlike the string result of EasyFMPRspPayload. Its
     * msgId is preset but can be replaced through setMessageId.
     */
    static final class FMPFoundDeviceRequest implements SAFindMyPhoneModel.FMP_Req_Payload,
            SAFindMyPhoneModel.JsonSerializable{
        private String msgId = "fmp-founddevice-req";
        private int msgResult;

        FMPFoundDeviceRequest() {
        }

        public Object toJSON() throws JSONException {
            JSONObject json = new JSONObject();
            json.put("msgId", msgId);
            json.put("result", msgResult);
            return json;
        }

        @Override
        public void fromJSON(Object json) throws JSONException {
            JSONObject jsonObject = new JSONObject((String)json);
            msgId = jsonObject.getString("msgId");
            msgResult = jsonObject.getInt("result");
        }

        @Override
        public void setMessageId(String Id) {
            this.msgId = Id;
        }

        public void setMessageResult(int result) {
            this.msgResult = result;
        }

    }

    /**
     * A start-alert response whose result and reason are ints, read back with getInt. msgId starts
     * as null and must be set before toJSON for it to be written.
     */
    static final class FMPStartAlertRspPayload implements SAFindMyPhoneModel.FMPStartAlertResponsePayload,
            SAFindMyPhoneModel.JsonSerializable {
        private String msgId;
        private int msgResult;
        private int msgReason;

        FMPStartAlertRspPayload() {
        }

        public Object toJSON() throws JSONException {
            JSONObject json = new JSONObject();
            json.put("msgId", msgId);
            json.put("result", msgResult);
            json.put("reason", msgReason);
            return json;
        }

        @Override
        public void fromJSON(Object json) throws JSONException {
            JSONObject jsonObject = new JSONObject((String) json);
            msgId = jsonObject.getString("msgId");
            msgResult = jsonObject.getInt("result");
            msgReason = jsonObject.getInt("reason");
        }

        @Override
        public void setMessageId(String Id) {
            this.msgId = Id;
        }

        @Override
        public void setMessageResult(int result) {
            this.msgResult = result;
        }

        @Override
        public void setMessageReason(int reason) {
            this.msgReason = reason;
        }
    }

    /**
     * A reply holding three int modes. The mode fields are public, so callers may write them
     * directly instead of through the setters, with the same effect on toJSON.
     */
    static final class FMDLocationSettingGetResponse implements SAFindMyPhoneModel.FMDLocationSettingGetResponsePayload,
            SAFindMyPhoneModel.JsonSerializable {
        private String msgId = "mgr_location_setting_get_res";
        public int highaccuracy;
        public int location;
        public int remote;

        FMDLocationSettingGetResponse() {
        }

        public Object toJSON() throws JSONException {
            JSONObject json = new JSONObject();
            json.put("msgId", msgId);
            json.put("highaccuracy", highaccuracy);
            json.put("location", location);
            json.put("remote", remote);
            return json;
        }

        /**
         * All four keys are required. The parameter named location in setLocationMode shadows the
         * field, which is why that setter assigns through this.
         */
        public void fromJSON(Object json) throws JSONException {
            JSONObject jsonObject = new JSONObject((String) json);
            msgId = jsonObject.getString("msgId");
            highaccuracy = jsonObject.getInt("highaccuracy");
            location = jsonObject.getInt("location");
            remote = jsonObject.getInt("remote");
        }

        @Override
        public void setLocationMode(int location) {
            this.location = location;
        }

        @Override
        public void setHighaccuracyMode(int highaccuracy) {
            this.highaccuracy = highaccuracy;
        }

        @Override
        public void setRemoteMode(int remote) {
            this.remote = remote;
        }
    }
}
