package com.samsung.android.weather.network.v1.response;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.samsung.android.weather.common.base.utils.SLog;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Reads JSON into the type given as the type argument of an anonymous subclass, e.g.
 * {@code new JsonParser<ArrayList<X>>() {}.fromJson(text)}.
 */
public abstract class JsonParser<T> {
    private final Type mType;

    protected JsonParser() {
        mType = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
    }

    /**
     * Null for text that is empty or not of the type.
     */
    public T fromJson(String json) {
        try {
            return new Gson().fromJson(json, mType);
        } catch (JsonParseException e) {
            SLog.e("", "fromJson] " + e.getLocalizedMessage());
            return null;
        }
    }
}
