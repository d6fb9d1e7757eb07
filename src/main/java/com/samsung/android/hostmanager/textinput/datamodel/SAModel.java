package com.samsung.android.hostmanager.textinput.datamodel;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A template list that goes to the wearable as one JSON message.
 */
public interface SAModel {

    JSONObject toJSON() throws JSONException;

    void fromJSON(String text) throws JSONException;

    String getAction();
}
