/*
 * Serializes the same reply as ReceiveFileJson plus a fileuri value; the constructor takes fileuri
 * before accept.
 */
package com.samsung.accessory.safiletransfer.datamodel;

import org.json.JSONException;
import org.json.JSONObject;

public class ReceiveFileJsonV2 {
    private int mId = -1;
    private String mPath = null;
    private boolean mAccept = false;
    private String mFileURI = null;

    public ReceiveFileJsonV2(int id, String path, String fileuri, boolean accept) {
        mId = id;
        mPath = path;
        mAccept = accept;
        mFileURI = fileuri;
    }

    /**
     * A null path or fileuri is omitted from the object, so the receiver sees a missing key rather
     * than a JSON null; an id of 3 with accept true gives id 3 and accepted true.
     */
    public JSONObject toJSON() throws JSONException {
        JSONObject object = new JSONObject();
        object.put("id", mId);
        object.put("path", mPath);
        object.put("fileuri", mFileURI);
        object.put("accepted", mAccept);
        return object;
    }
}
