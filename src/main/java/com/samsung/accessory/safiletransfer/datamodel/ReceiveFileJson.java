/*
 * Serializes a reply about an incoming file, made of its id, a path and an accepted flag.
 */
package com.samsung.accessory.safiletransfer.datamodel;

import org.json.JSONException;
import org.json.JSONObject;

public class ReceiveFileJson {
    private int mId = -1;
    private String mPath = null;
    private boolean mAccept = false;

    public ReceiveFileJson(int id, String path, boolean accept) {
        mId = id;
        mPath = path;
        mAccept = accept;
    }

    /**
     * Keys are lowercase here, unlike the capitalized keys of the cancel requests, and a null path
     * drops the path key from the output.
     */
    public JSONObject toJSON() throws JSONException {
        JSONObject object = new JSONObject();
        object.put("id", mId);
        object.put("path", mPath);
        object.put("accepted", mAccept);
        return object;
    }
}
