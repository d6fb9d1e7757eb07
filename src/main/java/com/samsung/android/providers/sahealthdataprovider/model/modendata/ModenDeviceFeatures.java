/*
 * Holds twelve feature strings and turns the set of non-null ones into a list of integer codes.
 * With no SerializedName on any field, Gson's default naming reads each field from the JSON key
 * equal to its field name, such as weightManagement. getSetVariables reads the fields through
 * their getters, so a setter call or deserialization must come first for a feature to appear.
 */
package com.samsung.android.providers.sahealthdataprovider.model.modendata;

import java.util.ArrayList;

public class ModenDeviceFeatures {
    private String pedometer;

    private String floor;

    private String hrm;

    private String sleep;

    private String exercise;

    private String caffeine;

    private String water;

    /**
     * Only whether these strings are null matters to getSetVariables; an empty string still counts
     * as present.
     */
    private String profile;
    private String weightManagement;
    private String stress;
    private String social;
    private String settings;

    public String getSocial() {
        return social;
    }

    public void setSocial(final String social) {
        this.social = social;
    }

    public String getFloor() {
        return floor;
    }

    public void setFloor(final String floor) {
        this.floor = floor;
    }

    public String getPedometer() {
        return pedometer;
    }

    public void setPedometer(String pedometer) {
        this.pedometer = pedometer;
    }

    public String getHrm() {
        return hrm;
    }

    public void setHrm(String hrm) {
        this.hrm = hrm;
    }

    public String getSleep() {
        return sleep;
    }

    public void setSleep(String sleep) {
        this.sleep = sleep;
    }

    public String getExercise() {
        return exercise;
    }

    public void setExercise(String exercise) {
        this.exercise = exercise;
    }

    public String getCaffeine() {
        return caffeine;
    }

    public void setCaffeine(String caffeine) {
        this.caffeine = caffeine;
    }

    public String getWater() {
        return water;
    }

    public void setWater(String water) {
        this.water = water;
    }

    public String getProfile() {
        return profile;
    }

    public void setProfile(String profile) {
        this.profile = profile;
    }

    public String getWeightManagement() {
        return weightManagement;
    }

    public void setWeightManagement(String weightManagement) {
        this.weightManagement = weightManagement;
    }

    public String getStress() {
        return stress;
    }

    public void setStress(String stress) {
        this.stress = stress;
    }

    public String getSettings() {
        return settings;
    }

    public void setSettings(String settings) {
        this.settings = settings;
    }

    /**
     * Builds a fresh list on each call, adding one fixed code per non-null feature in the order
     * the checks run, not in code order. For example, with only hrm and exercise set the result is
     * [4, 2]. With every field null it is an empty list, never null. Each feature maps to a
     * distinct code from 1 to 12, so no code repeats.
     */
    public ArrayList<Integer> getSetVariables() {
        final ArrayList<Integer> varSet = new ArrayList<Integer>();

        if (this.getExercise() != null) {
            varSet.add(4);
        }
        if (this.getFloor() != null) {
            varSet.add(9);
        }
        if (this.getHrm() != null) {
            varSet.add(2);
        }
        if (this.getPedometer() != null) {
            varSet.add(1);
        }
        if (this.getProfile() != null) {
            varSet.add(7);
        }
        if (this.getSleep() != null) {
            varSet.add(3);
        }
        if (this.getStress() != null) {
            varSet.add(11);
        }
        if (this.getCaffeine() != null) {
            varSet.add(5);
        }
        if (this.getWater() != null) {
            varSet.add(6);
        }
        if (this.getWeightManagement() != null) {
            varSet.add(10);
        }
        if (this.getSocial() != null) {
            varSet.add(8);
        }
        if (this.getSettings() != null) {
            varSet.add(12);
        }

        return varSet;
    }
}
