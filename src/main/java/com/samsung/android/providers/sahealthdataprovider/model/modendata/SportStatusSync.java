/*
 * Gson model of a sport status-sync setting: an integer protocol version, a policy string and a
 * Boolean for tracker sync support. It has only setters and does not extend CommonTrackerData.
 */
package com.samsung.android.providers.sahealthdataprovider.model.modendata;

import com.google.gson.annotations.SerializedName;

public class SportStatusSync {

    @SerializedName("protocol_version")
    private Integer mProtocol_version;

    @SerializedName("status_sync_policy")
    private String mStatus_sync_policy;

    /**
     * Boxed Boolean: if left unset it stays null, which is distinct from false, and under default
     * Gson settings the key is omitted.
     */
    @SerializedName("support_tracker_sync")
    private Boolean mSupport_tracker_sync;

    public void setProtocol_version(Integer protocol_version) {
        mProtocol_version = protocol_version;
    }

    public void setStatus_sync_policy(String status_sync_policy) {
        mStatus_sync_policy = status_sync_policy;
    }

    public void setSupport_tracker_sync(Boolean support_tracker_sync) {
        mSupport_tracker_sync = support_tracker_sync;
    }
}
