/*
 * Gson model wrapping a week_days JSON array of integers; the setter keeps the given list and the
 * getter returns that same list, so edits through either change this object.
 */
package com.samsung.android.providers.sahealthdataprovider.model.modendata;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class WeekDaysList {

    @SerializedName("week_days")
    private List<Integer> mWeekDaysList;

    public List<Integer> getWeekDaysList() {
        return mWeekDaysList;
    }

    public void setWeekDaysList(List<Integer> mWeekDaysList) {
        this.mWeekDaysList = mWeekDaysList;
    }
}
