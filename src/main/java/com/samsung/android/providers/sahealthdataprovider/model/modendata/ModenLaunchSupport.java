/*
 * Gson model of launch_support: a support flag and a target_list string.
 */
package com.samsung.android.providers.sahealthdataprovider.model.modendata;

import com.google.gson.annotations.SerializedName;

public class ModenLaunchSupport {

    /**
     * A primitive boolean, so a missing support key reads as false rather than null.
     */
    @SerializedName("support")
    private boolean support;

    @SerializedName("target_list")
    private String targetList;

    public boolean isSupport() {
        return support;
    }

    public void setSupport(boolean support) {
        this.support = support;
    }

    public String getTargetList() {
        return targetList;
    }

    public void setTargetList(String targetList) {
        this.targetList = targetList;
    }

}
