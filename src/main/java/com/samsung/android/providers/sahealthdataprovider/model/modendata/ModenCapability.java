/*
 * Gson model of the full capability message, adding device identity, protocol and version fields
 * and nested feature objects to the fields of ModenCommonCapability. Gson fills the inherited
 * fields from the same JSON object. Fields are public with no accessors, so callers read them
 * directly and must null-check each nested object.
 */
package com.samsung.android.providers.sahealthdataprovider.model.modendata;

import com.google.gson.annotations.SerializedName;

public class ModenCapability extends ModenCommonCapability {

    @SerializedName("shealth_version")
    public Integer shealthVersion;

    @SerializedName("wearable_health_version")
    public String wearableHealthVersion;

    @SerializedName("config")
    public ModenConfig config;

    @SerializedName("device_category")
    public Integer deviceCategory;

    @SerializedName("device_id")
    public String deviceId;

    @SerializedName("device_manufacturer")
    public String deviceManufacturer;

    @SerializedName("bluetooth_address")
    public String bluetoothAddress;

    @SerializedName("bluetooth_name")
    public String bluetoothName;

    /**
     * Protocol version is a Float, so the JSON must carry a number such as 1.5, not a string.
     */
    @SerializedName("protocol_version")
    public Float protocolVersion;

    @SerializedName("model_number")
    public String modelNumber;

    @SerializedName("model_name")
    public String modelName;

    @SerializedName("device_type")
    public Integer deviceType;

    @SerializedName("launch_support")
    public ModenLaunchSupport modenLaunchSupport;

    @SerializedName("protocol_feature")
    public ModenProtocolFeatures modenProtocolFeatures;

    @SerializedName("device_feature")
    public ModenDeviceFeatures modenDeviceFeatures;

    @SerializedName("tracker_feature")
    public ModenTrackerFeature modenTrackerFeature;

    @SerializedName("sync_address")
    public SyncAddress mSyncAddress;

    /**
     * The JSON keys 2way_data and binnig must appear spelled exactly so to fill this field and
     * modenBinning.
     */
    @SerializedName("2way_data")
    public ModenTwoWayDataSupport modenTwoWayDataSupport;

    @SerializedName("binnig")
    public ModenBinning modenBinning;

    @SerializedName("request_data_manifest")
    public ModenRequestDataManifest modenRequestDataManifest;
}
