/*
 * Holds a display name and an integer id for one press-and-hold choice, and orders these choices
 * by name.
 */
package com.samsung.android.modenplugin.activity.fullsetting.common;

import java.text.Collator;
import java.util.Locale;

public class PressAndHoldKeyItems implements Comparable<PressAndHoldKeyItems> {

    private String mWorkoutName;
    private int mWorkoutId;
    /**
     * Created once, at class load, for the default locale, so comparisons follow that locale's
     * collation rules even if the locale changes later.
     */
    private static Collator collate = Collator.getInstance(Locale.getDefault());


    public PressAndHoldKeyItems(String workoutName, int workoutId){
        mWorkoutName = workoutName;
        mWorkoutId = workoutId;
    }

    public String getmWorkoutName() {
        return mWorkoutName;
    }

    public void setmWorkoutName(String mWorkoutName) {
        this.mWorkoutName = mWorkoutName;
    }

    public int getmWorkoutId() {
        return mWorkoutId;
    }

    public void setmWorkoutId(int mWorkoutId) {
        this.mWorkoutId = mWorkoutId;
    }

    @Override
    public int compareTo(PressAndHoldKeyItems workouts) {
        return collate.compare(mWorkoutName, workouts.mWorkoutName);
    }
}
