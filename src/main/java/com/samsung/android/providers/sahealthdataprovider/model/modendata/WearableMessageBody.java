/*
 * Holds the fields of a wearable message as a Gson model, each field bound to a snake_case JSON
 * key by @SerializedName, so the same object can be filled from incoming JSON or built with
 * setters and then serialized. Fields with both getter and setter can be read back after parsing,
 * while params, device_id, target_id and service_id have only setters, so other code can write
 * them into outgoing JSON but cannot read them here.
 */
package com.samsung.android.providers.sahealthdataprovider.model.modendata;

import com.google.gson.annotations.SerializedName;

public class WearableMessageBody {
    @SerializedName("version")
    private Integer version;
    @SerializedName("message")
    private String mMessage;
    @SerializedName("action")
    private String mAction;
    @SerializedName("was_sleeping")
    private Integer wasSleeping;
    @SerializedName("result")
    private String result;
    @SerializedName("status")
    private String status;
    @SerializedName("has_sleep")
    private Integer hasSleep;
    @SerializedName("params")
    private WearableMessageBodyParams params;
    @SerializedName("device_id")
    private String deviceID;
    @SerializedName("target_id")
    private String targetID;
    @SerializedName("service_id")
    private String serviceID;

    /**
     * Unboxes the Integer field, so it throws NullPointerException if version was never set or was
     * absent from the parsed JSON; getWasSleeping and getHasSleep behave the same way.
     */
    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public String getMessage() {
        return mMessage;
    }

    public void setMessage(String message) {
        this.mMessage = message;
    }

    public String getAction() {
        return mAction;
    }

    public void setAction(String action) {
        this.mAction = action;
    }

    public int getWasSleeping() {
        return wasSleeping;
    }

    public void setWasSleeping(int wasSleeping) {
        this.wasSleeping = wasSleeping;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public int getHasSleep() {
        return hasSleep;
    }

    public void setHasSleep(int hasSleep) {
        this.hasSleep = hasSleep;
    }

    /**
     * Nested object written under params; Gson leaves the key out while it is null.
     */
    public void setParams(WearableMessageBodyParams params) {
        this.params = params;
    }

    public void setDeviceID(String deviceID) {
        this.deviceID = deviceID;
    }

    public void setTargetID(String targetID) {
        this.targetID = targetID;
    }

    public void setServiceID(String serviceID) {
        this.serviceID = serviceID;
    }
}
