/*
 * Serializes a single agent id under the key "AgentId" for a cancel request.
 */
package com.samsung.accessory.safiletransfer.datamodel;

import org.json.JSONException;
import org.json.JSONObject;

public class CancelAllRequest {
    private String mAgentId = null;

    public CancelAllRequest(String agentId) {
        mAgentId = agentId;
    }

    /**
     * A null agent id yields an empty object, because JSONObject.put with a null value removes the
     * key instead of storing null.
     */
    public JSONObject toJSON() throws JSONException {
        JSONObject object = new JSONObject();
        object.put("AgentId", mAgentId);

        return object;
    }
}
