/*
 * Lets a client say which response types it wants by storing type ordinals in a set, then ships
 * that set across a binder as an int array. addType fills the set on the sending side, CREATOR
 * rebuilds it on the receiving side, and hasType tests an ordinal against it.
 */
package com.samsung.android.weather.serviceinterface.aidl;

import android.os.Parcel;
import android.os.Parcelable;

import com.samsung.android.weather.common.WeatherDataServiceConstant;

import java.util.HashSet;
import java.util.Set;

/**
 * The response types a callback wants to hear; the service skips a callback for any other type.
 */
public class WeatherCallbackFilter implements Parcelable {
    /**
     * Holds TYPE ordinals, not the enum values, so both processes must agree on the enum's
     * constant order; adding a type twice keeps one entry.
     */
    private final Set<Integer> mTypes = new HashSet<>();

    public WeatherCallbackFilter() {
    }

    public void addType(WeatherDataServiceConstant.TYPE type) {
        mTypes.add(type.ordinal());
    }

    public boolean hasType(int type) {
        return mTypes.contains(type);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // HashSet iteration order is undefined, so the array order is arbitrary; the reader only
        // rebuilds a set and ignores it.
        int[] types = new int[mTypes.size()];
        int i = 0;
        for (int type : mTypes) {
            types[i++] = type;
        }
        dest.writeIntArray(types);
    }

    public static final Creator<WeatherCallbackFilter> CREATOR = new Creator<WeatherCallbackFilter>() {
        @Override
        public WeatherCallbackFilter createFromParcel(Parcel source) {
            WeatherCallbackFilter filter = new WeatherCallbackFilter();
            // Reads back the array writeToParcel wrote, with no other field before or after it.
            for (int type : source.createIntArray()) {
                filter.mTypes.add(type);
            }
            return filter;
        }

        @Override
        public WeatherCallbackFilter[] newArray(int size) {
            return new WeatherCallbackFilter[size];
        }
    };
}
