package com.samsung.context.sdk.samsunganalytics;

// Stand-in for the analytics SDK's configuration: holds nothing, as the logs are dropped.
public class Configuration {
    public Configuration setTrackingId(String trackingId) {
        return this;
    }

    public Configuration setVersion(String version) {
        return this;
    }

    public Configuration enableAutoDeviceId() {
        return this;
    }
}
