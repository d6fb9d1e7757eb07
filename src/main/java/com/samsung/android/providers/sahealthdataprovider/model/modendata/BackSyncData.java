/*
 * Gson model with a back-sync flag and an optional default target. The primitive flag is false
 * until set and is always serialized, while the boxed target stays null, and getDefaultTarget
 * returns null, until setmDefaultTarget is called.
 */
package com.samsung.android.providers.sahealthdataprovider.model.modendata;

import com.google.gson.annotations.SerializedName;

public class BackSyncData {

    @SerializedName("back_sync_support")
    private boolean mBackSyncSupport;

    @SerializedName("default_target")
    private Integer mDefaultTarget;

    public boolean ismBackSyncSupport() {
        return mBackSyncSupport;
    }

    public void setBackSyncSupport(boolean backSync) {
        this.mBackSyncSupport = backSync;
    }

    public Integer getDefaultTarget() {
        return mDefaultTarget;
    }

    public void setmDefaultTarget(Integer defaultTarget) {
        this.mDefaultTarget = defaultTarget;
    }
}
