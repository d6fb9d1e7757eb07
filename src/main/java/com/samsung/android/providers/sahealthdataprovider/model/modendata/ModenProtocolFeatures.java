/*
 * Carries protocol feature values that Gson maps to and from JSON: four fields take their keys
 * from @SerializedName, while wm_body_key and sync_duration use their own field names under Gson's
 * default naming. Every field is a boxed type, so a key missing from the JSON leaves its field
 * null and the matching getter returns null, not false or 0.
 */
package com.samsung.android.providers.sahealthdataprovider.model.modendata;

import com.google.gson.annotations.SerializedName;

public class ModenProtocolFeatures {
    private Boolean wm_body_key;
    @SerializedName("wearable_messaging")
    private Boolean mWearableMessagingSupport;
    @SerializedName("compression")
    private Boolean mIsCompressionSupport;
    @SerializedName("long_term_sync")
    private Boolean mIsLongTermSyncSupport;
    @SerializedName("wm_chunk_size")
    private Integer mWmChunkSize;
    /**
     * Also keyed by its field name, like wm_body_key.
     */
    private Integer sync_duration;

    public Integer getSync_duration() {
        return sync_duration;
    }

    public Boolean getWm_body_key() {
        return wm_body_key;
    }

    public void setSync_duration(Integer sync_duration) {
        this.sync_duration = sync_duration;
    }

    public void setWm_body_key(Boolean wm_body_key) {
        this.wm_body_key = wm_body_key;
    }

    /**
     * Returns the same field as getWm_body_key.
     */
    public Boolean isWm_body_key() {
        return wm_body_key;
    }


    public Boolean isWearableMessagingSupport() {
        return mWearableMessagingSupport;
    }

    public void setWearableMessagingSupport(Boolean wearableMessagingSupport) {
        mWearableMessagingSupport = wearableMessagingSupport;
    }


    public Boolean isCompressionSupport() {
        return mIsCompressionSupport;
    }

    public void setIsCompressionSupport(Boolean isCompressionSupport) {
        mIsCompressionSupport = isCompressionSupport;
    }

    public Boolean isLongTermSyncSupport() {
        return mIsLongTermSyncSupport;
    }

    public void setIsLongTermSyncSupport(Boolean isLongTermSyncSupport) {
        mIsLongTermSyncSupport = isLongTermSyncSupport;
    }

    public Integer getWmChunkSize() {
        return mWmChunkSize;
    }

    public void setWmChunkSize(Integer wmChunkSize) {
        mWmChunkSize = wmChunkSize;
    }
}
