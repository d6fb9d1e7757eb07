/*
 * Envelope that pairs an integer operation code with a parameter object and serializes them as
 * OpCode and Parameters, so a body built by another model class can be nested inside it.
 */
package com.samsung.accessory.safiletransfer.datamodel;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Common JSON handler for request and response JSONs
 */
public class FTJson {
    private int opCode = -1;
    private JSONObject params = null;

    public FTJson(int opCode, JSONObject params) {
        this.opCode = opCode;
        this.params = params;
    }

    /**
     * If params is null, the Parameters key is left out rather than written as null.
     */
    public JSONObject toJson() throws JSONException {
        JSONObject object = new JSONObject();
        object.put("OpCode", this.opCode);
        object.put("Parameters", this.params);
        return object;
    }

}
