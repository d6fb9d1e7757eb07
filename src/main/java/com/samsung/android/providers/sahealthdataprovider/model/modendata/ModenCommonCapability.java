/*
 * Base Gson model that ModenCapability extends, carrying capability_type, sender, receiver, a
 * nested wearable_message block and data_sync_support. These keys are read from the same JSON
 * object as the subclass fields.
 */
package com.samsung.android.providers.sahealthdataprovider.model.modendata;

import com.google.gson.annotations.SerializedName;

public class ModenCommonCapability {

    @SerializedName("capability_type")
    private String mCapabilityType;

    @SerializedName("sender")
    private String mSender;

    @SerializedName("receiver")
    private String mReceiver;

    /**
     * Null when the JSON has no wearable_message object, so check it before reading its fields.
     */
    @SerializedName("wearable_message")
    private ModenCapabilityWearableMessage mWearableMessage;

    @SerializedName("data_sync_support")
    private Boolean mDataSyncSupport;

    public String getCapabilityType() {
        return mCapabilityType;
    }

    public void setCapabilityType(String mCapabilityType) {
        this.mCapabilityType = mCapabilityType;
    }

    public String getSender() {
        return mSender;
    }

    public void setSender(String mSender) {
        this.mSender = mSender;
    }

    public String getReceiver() {
        return mReceiver;
    }

    public void setReceiver(String mReceiver) {
        this.mReceiver = mReceiver;
    }

    public ModenCapabilityWearableMessage getWearableMessage() {
        return mWearableMessage;
    }

    public void setWearableMessage(ModenCapabilityWearableMessage mWearableMessage) {
        this.mWearableMessage = mWearableMessage;
    }

    /**
     * Returns the boxed Boolean, which may be null; unboxing it in a condition without a check
     * throws NullPointerException.
     */
    public Boolean isDataSyncSupport() {
        return mDataSyncSupport;
    }

    public void setDataSyncSupport(Boolean mDataSyncSupport) {
        this.mDataSyncSupport = mDataSyncSupport;
    }

}
