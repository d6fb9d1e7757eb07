/*
 * Base for requests whose body is a JSON object: subclasses build the object and getRequestBody
 * turns it into a string. It also offers helpers that subclasses call on their body. They add a
 * "basics" block of country codes, an "ids" block read from PrefManager, and a top-level "test"
 * block when test mode is on. The ids helpers throw InvalidDataException when the context or a
 * required stored id is missing, so callers get an exception instead of a body that lacks them.
 */
package com.samsung.android.sdk.ppmt.network.request;

import android.content.Context;
import android.text.TextUtils;

import com.samsung.android.sdk.ppmt.common.DeviceInfo;
import com.samsung.android.sdk.ppmt.common.Slog;
import com.samsung.android.sdk.ppmt.common.TestModeManager;
import com.samsung.android.sdk.ppmt.exception.PpmtInternalException;
import com.samsung.android.sdk.ppmt.storage.PrefManager;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class NetworkJSonRequest extends NetworkRequest {
    private static final String TAG = NetworkJSonRequest.class.getSimpleName();
    /**
     * Every append helper uses this context to reach device info and preferences, and a null
     * context makes both ids helpers throw.
     */
    protected Context mContext;

    public NetworkJSonRequest(Context context) {
        mContext = context;
    }

    public abstract JSONObject getJsonRequestBody() throws PpmtInternalException.InvalidDataException;

    @Override
    public String getRequestBody() throws PpmtInternalException.InvalidDataException {
        // A null object from the subclass gives a null body string rather than an exception.
        JSONObject jo = getJsonRequestBody();
        if (jo == null) return null;
        return jo.toString();
    }

    public abstract boolean isGzipEnabled();

    private static final String KEY_BASICS      = "basics";
    private static final String KEY_MCC         = "mcc";
    private static final String KEY_NETMCC      = "nmcc";
    private static final String KEY_NATION      = "cc";

    /**
     * Merges into an existing "basics" object when one is present and fills only keys not already
     * set, so values a caller placed there are kept. Null lookups are stored as empty strings; for
     * example, a null SIM MCC is sent as "mcc":"".
     */
    public void appendBasicBody(JSONObject jo) throws JSONException {
        JSONObject joBasics;
        if (jo.has(KEY_BASICS)) joBasics = jo.getJSONObject(KEY_BASICS);
        else joBasics = new JSONObject();
        if (!joBasics.has(KEY_MCC)) {
            String simMmc = DeviceInfo.getSimMcc(mContext);
            if (simMmc == null) simMmc = "";
            joBasics.put(KEY_MCC, simMmc);
        }
        if (!joBasics.has(KEY_NETMCC)) {
            String netMmc = DeviceInfo.getNetMcc(mContext);
            if (netMmc == null) netMmc = "";
            joBasics.put(KEY_NETMCC, netMmc);
        }
        if (!joBasics.has(KEY_NATION)) {
            String nCode = PrefManager.getInstance(mContext).getCountryIso();
            if (nCode == null) nCode = "";
            joBasics.put(KEY_NATION, nCode);
        }

        // Putting the object back is needed when it was newly created; for an existing one it just
        // replaces the entry with the same instance.
        jo.put(KEY_BASICS, joBasics);
    }

    private static final String KEY_IDS         = "ids";
    private static final String KEY_PID         = "pid";
    private static final String KEY_PTYPE       = "ptype";
    private static final String KEY_AID         = "aid";
    private static final String KEY_UID         = "uid";
    private static final String KEY_PPMTID      = "ppmtid";
    private static final String KEY_TEST        = "test";

    public void appendIdsBody(JSONObject jo) throws JSONException, PpmtInternalException.InvalidDataException {
        if (mContext == null) {
            Slog.e(TAG, "fail to create network request. context null");
            throw new PpmtInternalException.InvalidDataException();
        }

        PrefManager prefManager = PrefManager.getInstance(mContext);
        String ptype = prefManager.getPType();
        String aid   = prefManager.getAID();
        String uid   = prefManager.getUID();
        String ppmtId = prefManager.getPpmtID();
        // uid is not among the checked values. With org.json, putting a null uid removes the key
        // instead of storing null, so the ids block can lack it.
        if (TextUtils.isEmpty(ptype) ||
                TextUtils.isEmpty(aid) ||
                TextUtils.isEmpty(ppmtId)) {
            Slog.e(TAG, "Mandatory data is empty : "
                    + "ptype(" + ptype + ")"
                    + ", aid(" + aid + ")"
                    + ", ppmtId(" + ppmtId + ")");
            throw new PpmtInternalException.InvalidDataException();
        }

        JSONObject joIds = new JSONObject();
        joIds.put(KEY_PTYPE, ptype);
        joIds.put(KEY_AID, aid);
        joIds.put(KEY_UID, uid);
        joIds.put(KEY_PPMTID, ppmtId);

        // Any existing "ids" entry is replaced, so calling this twice on one body leaves a single
        // ids block with the latest stored values.
        jo.put(KEY_IDS, joIds);

        // The test filter goes at the top level next to "ids", not inside it.
        if (TestModeManager.isTestMode(mContext)) {
            jo.put(KEY_TEST, TestModeManager.getTestFilterJo());
        }
    }

    /**
     * Works like appendIdsBody, but pid is also required and sent, giving four mandatory ids
     * instead of three.
     */
    public void appendUploadIdsBody(JSONObject jo) throws JSONException, PpmtInternalException.InvalidDataException {
        if (mContext == null) {
            Slog.e(TAG, "fail to create network request. context null");
            throw new PpmtInternalException.InvalidDataException();
        }

        PrefManager prefManager = PrefManager.getInstance(mContext);
        String pid   = prefManager.getPID();
        String ptype = prefManager.getPType();
        String aid   = prefManager.getAID();
        String uid   = prefManager.getUID();
        String ppmtId = prefManager.getPpmtID();
        if (TextUtils.isEmpty(pid) ||
                TextUtils.isEmpty(ptype) ||
                TextUtils.isEmpty(aid) ||
                TextUtils.isEmpty(ppmtId)) {
            Slog.e(TAG, "Mandatory data is empty : "
                    + "pid(" + pid + ")"
                    + ", ptype(" + ptype + ")"
                    + ", aid(" + aid + ")"
                    + ", ppmtId(" + ppmtId + ")");
            throw new PpmtInternalException.InvalidDataException();
        }

        JSONObject joIds = new JSONObject();
        joIds.put(KEY_PID, pid);
        joIds.put(KEY_PTYPE, ptype);
        joIds.put(KEY_AID, aid);
        joIds.put(KEY_UID, uid);
        joIds.put(KEY_PPMTID, ppmtId);

        jo.put(KEY_IDS, joIds);
        if (TestModeManager.isTestMode(mContext)) {
            jo.put(KEY_TEST, TestModeManager.getTestFilterJo());
        }
    }
}
