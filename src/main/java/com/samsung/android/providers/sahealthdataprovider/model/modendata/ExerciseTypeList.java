/*
 * Gson model for the exercise_type array as a list of integers; the getter returns the held list
 * itself, so changes made through it show here.
 */
package com.samsung.android.providers.sahealthdataprovider.model.modendata;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ExerciseTypeList {
    @SerializedName("exercise_type")
    private List<Integer> mExerciseTypeList;

    public List<Integer> getExerciseTypeList() {
        return mExerciseTypeList;
    }

    public void setExerciseTypeList(List<Integer> exerciseTypeList) {
        this.mExerciseTypeList = exerciseTypeList;
    }
}
