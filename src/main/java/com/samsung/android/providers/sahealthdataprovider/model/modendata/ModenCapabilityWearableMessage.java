/*
 * Gson model of the wearable_message block: whether messages are supported, their version, whether
 * and how they are compressed, and a message size. Each field is public and also has a getter and
 * setter, so both access paths touch the same value.
 */
package com.samsung.android.providers.sahealthdataprovider.model.modendata;

import com.google.gson.annotations.SerializedName;

public class ModenCapabilityWearableMessage {

    /**
     * Boolean is boxed, so when the key is absent the getter returns null. Using that result
     * directly in a condition throws NullPointerException, and the same applies to
     * mIsMessageCompressed.
     */
    @SerializedName("message_support")
    public Boolean mMessageSupport;

    @SerializedName("message_version")
    public Float mMessageVersion;

    @SerializedName("message_compression")
    public Boolean mIsMessageCompressed;

    @SerializedName("message_compression_format")
    public String mMessageCompressionFormat;

    @SerializedName("message_size")
    public Integer mMessageSize;

    public Boolean getMessageSupport() {
        return mMessageSupport;
    }

    public void setMessageSupport(Boolean mMessageSupport) {
        this.mMessageSupport = mMessageSupport;
    }

    public Float getMessageVersion() {
        return mMessageVersion;
    }

    public void setMessageVersion(Float mMessageVersion) {
        this.mMessageVersion = mMessageVersion;
    }

    public Boolean getIsMessageCompressed() {
        return mIsMessageCompressed;
    }

    public void setIsMessageCompressed(Boolean mIsMessageCompressed) {
        this.mIsMessageCompressed = mIsMessageCompressed;
    }

    public String getMessageCompressionFormat() {
        return mMessageCompressionFormat;
    }

    public void setMessageCompressionFormat(String mMessageCompressionFormat) {
        this.mMessageCompressionFormat = mMessageCompressionFormat;
    }

    public Integer getMessageSize() {
        return mMessageSize;
    }

    public void setMessageSize(Integer mMessageSize) {
        this.mMessageSize = mMessageSize;
    }

}
