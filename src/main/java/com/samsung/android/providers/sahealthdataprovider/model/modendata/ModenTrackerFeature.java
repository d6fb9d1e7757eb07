/*
 * Holds a device feature description that Gson fills from JSON: each key that is present becomes a
 * non-null field, and each key that is absent stays null. getSetParams turns that presence pattern
 * into a list of integer codes, one per present feature. band_settings contributes up to four of
 * those codes through its own getters. Only presence is tested, never the value, so a feature sent
 * as false still adds its code.
 */
package com.samsung.android.providers.sahealthdataprovider.model.modendata;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ModenTrackerFeature {

    /**
     * Uses a boxed Boolean rather than boolean so that an absent key (null) can be told apart from
     * an explicit false; getSetParams relies on that difference.
     */
    @SerializedName("water_minus_support")
    private Boolean waterMinusSupport;

    @SerializedName("caffeine_minus_support")
    private Boolean caffeineMinusSupport;

    @SerializedName("water_amount_support")
    private Boolean waterAmountSupport;

    @SerializedName("caffeine_amount_support")
    private Boolean caffeineAmountSupport;

    /**
     * Kept as a raw JsonObject, so its inner structure is not parsed here; getSetParams only
     * checks whether it is null and then adds code 1.
     */
    @SerializedName("activity_recognition")
    private JsonObject activityRecognition;

    @SerializedName("goal_backsync")
    private GoalBackSync goalbackSync;

    @SerializedName("sleep_message")
    private SleepMessage sleepMessage;

    /**
     * Nested object whose four getters each decide one of codes 18 to 21 in getSetParams; if the
     * whole object is null, none of those codes is added.
     */
    @SerializedName("band_settings")
    private BandSettings mBandSettings;

    @SerializedName("sport_status_sync")
    private SportStatusSync sport_status_sync;

    public Boolean getWaterMinusSupport() {
        return waterMinusSupport;
    }

    public void setWaterMinusSupport(Boolean waterMinusSupport) {
        this.waterMinusSupport = waterMinusSupport;
    }

    public Boolean getCaffeineMinusSupport() {
        return caffeineMinusSupport;
    }

    public void setCaffeineMinusSupport(Boolean caffeineMinusSupport) {
        this.caffeineMinusSupport = caffeineMinusSupport;
    }

    public Boolean getWaterAmountSupport() {
        return waterAmountSupport;
    }

    public void setWaterAmountSupport(Boolean waterAmountSupport) {
        this.waterAmountSupport = waterAmountSupport;
    }

    public Boolean getCaffeineAmountSupport() {
        return caffeineAmountSupport;
    }

    public void setCaffeineAmountSupport(Boolean caffeineAmountSupport) {
        this.caffeineAmountSupport = caffeineAmountSupport;
    }

    public com.google.gson.JsonObject getActivityRecognition() {
        return activityRecognition;
    }

    public void setActivityRecognition(com.google.gson.JsonObject activityRecognition) {
        this.activityRecognition = activityRecognition;
    }

    public GoalBackSync getGoalbackSync() {
        return goalbackSync;
    }

    public void setGoalbackSync(GoalBackSync goalbackSync) {
        this.goalbackSync = goalbackSync;
    }

    public SleepMessage getSleepMessage() {
        return sleepMessage;
    }

    public void setSleepMessage(SleepMessage sleepMessage) {
        this.sleepMessage = sleepMessage;
    }

    public void setBandSettings(BandSettings bandSettings) {
        mBandSettings = bandSettings;
    }

    public BandSettings getBandSettings() {
        return mBandSettings;
    }

    /**
     * Builds a new list on each call by testing each feature for null in a fixed order. The result
     * follows that check order rather than ascending code order, and it has no duplicates because
     * each code is added in exactly one place. Example: with only water_minus_support=false and
     * goal_backsync present, the list is [2, 13]. With nothing set it is empty, never null.
     */
    public ArrayList<Integer> getSetParams() {
        ArrayList<Integer> setElements = new ArrayList<>();
        if (getCaffeineAmountSupport() != null) {
            setElements.add(9);
        }
        if (getCaffeineMinusSupport() != null) {
            setElements.add(3);
        }
        if (getWaterAmountSupport() != null) {
            setElements.add(8);
        }
        if (getWaterMinusSupport() != null) {
            setElements.add(2);
        }
        if (getGoalbackSync() != null) {
            setElements.add(13);
        }
        if (getActivityRecognition() != null) {
            setElements.add(1);
        }
        if (getSleepMessage() != null) {
            setElements.add(12);
        }
        // The four band codes come from the nested getters, not from the object itself, so a
        // band_settings object with none of those values set adds nothing.
        if (getBandSettings() != null) {
            if (getBandSettings().getFrequentSupport() != null) {
                setElements.add(18);
            }
            if (getBandSettings().getLowHrAlertsSupport() != null) {
                setElements.add(19);
            }
            if (getBandSettings().getPaceSetterSupport() != null) {
                setElements.add(20);
            }
            if (getBandSettings().getHRMAutoMeasureValue() != null) {
                setElements.add(21);
            }
        }
        return setElements;
    }

    public SportStatusSync getSport_status_sync() {
        return sport_status_sync;
    }

    public void setSport_status_sync(SportStatusSync sport_status_sync) {
        this.sport_status_sync = sport_status_sync;
    }

}
