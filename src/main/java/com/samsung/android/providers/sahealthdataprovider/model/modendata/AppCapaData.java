/*
 * Capability message serialized by Gson under the snake_case keys in its annotations. The
 * constructor fixes sender, connectivity and manufacturer, and callers fill in the remaining
 * fields through setters before serializing.
 */
package com.samsung.android.providers.sahealthdataprovider.model.modendata;

import com.google.gson.annotations.SerializedName;

public class AppCapaData {
    @SerializedName("capability_type")
    private String capabilityType;
    @SerializedName("sender")
    private String sender;
    @SerializedName("receiver")
    private String receiver;
    @SerializedName("package_name")
    private String packageName;
    @SerializedName("application_type")
    private int applicationType;
    @SerializedName("application_name")
    private String applicationName;
    @SerializedName("health_connectivity")
    private AppCapaConnectivity healthConnectivity;
    @SerializedName("application_manufacturer")
    private String applicationManufacturer;


    /**
     * Presets the constant fields, including a connectivity object whose support flag is true.
     * capabilityType, receiver, packageName and applicationName stay null until set.
     * applicationType is a primitive, so it is always serialized, and it is written as 0 when
     * never set.
     */
    public AppCapaData() {

        sender = "wearable_manager";
        /*
         * "sender": "wearable_manager"
         */
        healthConnectivity = new AppCapaConnectivity();
        applicationManufacturer = "Samsung Electronics";
    }

    public void setCapabilityType(String capabilityType) {
        this.capabilityType = capabilityType;
    }

    public void setReceiver(String receiver) {
        this.receiver = receiver;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setApplicationType(int type) {
        this.applicationType = type;
    }

    public void setApplicationName(String name) {
        this.applicationName = name;
    }
}
