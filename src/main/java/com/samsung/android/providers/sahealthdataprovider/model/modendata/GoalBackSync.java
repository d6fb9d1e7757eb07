/*
 * Gson model grouping four BackSyncData entries under the keys pedometer, floor, water and
 * caffeine, each with a plain getter and setter.
 */
package com.samsung.android.providers.sahealthdataprovider.model.modendata;

import com.google.gson.annotations.SerializedName;

public class GoalBackSync {
    /**
     * A key missing from the JSON leaves its field null, so callers must check each getter's
     * result before use; none of the four fields depends on another.
     */
    @SerializedName("pedometer")
    private BackSyncData  pedometer;

    @SerializedName("floor")
    private BackSyncData  floor;

    @SerializedName("water")
    private BackSyncData  water;

    @SerializedName("caffeine")
    private BackSyncData  caffeine;

    public BackSyncData getPedometer() {
        return pedometer;
    }

    public void setPedometer(BackSyncData pedometer) {
        this.pedometer = pedometer;
    }

    public BackSyncData getFloor() {
        return floor;
    }

    public void setFloor(BackSyncData floor) {
        this.floor = floor;
    }

    public BackSyncData getWater() {
        return water;
    }

    public void setWater(BackSyncData water) {
        this.water = water;
    }

    public BackSyncData getCaffeine() {
        return caffeine;
    }

    public void setCaffeine(BackSyncData caffeine) {
        this.caffeine = caffeine;
    }
}
