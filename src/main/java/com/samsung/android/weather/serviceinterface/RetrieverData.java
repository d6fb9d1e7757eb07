/*
 * Wraps a response bundle so that every request type reads and writes its payload the same way.
 * pack and packList build the outer bundle around a payload made by DATA; unpackData and
 * unpackDataList read it back, and the string and int accessors use other keys of the same
 * payload.
 */
package com.samsung.android.weather.serviceinterface;

import android.os.Bundle;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * The bundle a weather response travels in: the request type under "request_type" and the
 * payload bundle under "data". A payload holds one item or one list of items.
 */
public class RetrieverData {
    private static final String KEY_TYPE = "request_type";
    private static final String KEY_DATA = "data";
    private static final String KEY_ITEM = "item";
    private static final String KEY_LIST = "list";

    public final Bundle bundle;

    public RetrieverData(Bundle bundle) {
        // A null bundle becomes an empty one, so every accessor works on a non-null bundle.
        this.bundle = bundle != null ? bundle : new Bundle();
    }

    public static RetrieverData pack(int type, Bundle data) {
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_TYPE, type);
        // A null payload is stored as an empty bundle, whose reads give null or the defaults.
        bundle.putBundle(KEY_DATA, data != null ? data : new Bundle());
        return new RetrieverData(bundle);
    }

    public static RetrieverData pack(int type, Parcelable item) {
        return pack(type, DATA.packData(item));
    }

    public static RetrieverData packList(int type, ArrayList<? extends Parcelable> list) {
        return pack(type, DATA.packDataList(list));
    }

    public int getType() {
        // -1 when no type was stored.
        return bundle.getInt(KEY_TYPE, -1);
    }

    private Bundle data() {
        Bundle data = bundle.getBundle(KEY_DATA);
        if (data == null) {
            data = new Bundle();
            // A missing payload is created and stored, so values written through it land in this
            // bundle.
            bundle.putBundle(KEY_DATA, data);
        }
        // Parcelables in a bundle read from a parcel need a class loader that knows their classes;
        // this one is set on every access.
        data.setClassLoader(RetrieverData.class.getClassLoader());
        return data;
    }

    public void putDataString(String key, String value) {
        data().putString(key, value);
    }

    public String getDataString(String key) {
        return data().getString(key);
    }

    public int getDataInt(String key, int defaultValue) {
        return data().getInt(key, defaultValue);
    }

    public <T extends Parcelable> T unpackData(Class<T> type) {
        Parcelable item = data().getParcelable(KEY_ITEM);
        // Null when the item is missing or of another class.
        return type.isInstance(item) ? type.cast(item) : null;
    }

    public <T extends Parcelable> ArrayList<T> unpackDataList(Class<T> type) {
        ArrayList<Parcelable> list = data().getParcelableArrayList(KEY_LIST);
        // Null only when there is no list key, which lets callers tell a list payload from an item
        // payload; elements of other classes are skipped.
        if (list == null) {
            return null;
        }
        ArrayList<T> result = new ArrayList<>();
        for (Parcelable item : list) {
            if (type.isInstance(item)) {
                result.add(type.cast(item));
            }
        }
        return result;
    }

    /**
     * Payload bundles, built before the request type is known.
     */
    public static class DATA {
        public static Bundle packData(Parcelable item) {
            Bundle data = new Bundle();
            data.putParcelable(KEY_ITEM, item);
            return data;
        }

        public static Bundle packDataList(ArrayList<? extends Parcelable> list) {
            Bundle data = new Bundle();
            // A null list is stored as an empty one, so unpackDataList on it gives an empty list,
            // not null.
            data.putParcelableArrayList(KEY_LIST, list != null ? new ArrayList<Parcelable>(list) : new ArrayList<Parcelable>());
            return data;
        }
    }
}
