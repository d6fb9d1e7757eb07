/*
 * Posts the accessory object's JSON to the add-device or heartbeat path through
 * RestfulClient.post, then parses the server's JSON answer into a DeviceHeartBeat that is stored
 * on the accessory's info. Heartbeat requests add the stored access token to a JSONObject parsed
 * from the object's text, so mObject itself is left unmodified. Any non-success result from post
 * is returned untouched. An unparsable answer turns a success into RESP_SERVER_ERROR.
 */
package com.samsung.android.hostmanager.dirRequest;

import android.content.Context;

import com.samsung.android.hostmanager.dirRequest.AccessoryUtil.DirApi;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends one accessory's registration (ADD_DEVICE) or heartbeat (DEVICE_HEART_BEAT) to the DIR
 * server. A successful answer marks the accessory registered and gives it the heartbeat info the
 * server returned.
 */
public class AccessoryClient extends RestfulClient {
    private static final String TAG = AccessoryClient.class.getSimpleName();
    static final String KEY_ACCESS_TOKEN = "accessToken";
    static final String KEY_HEARTBEAT_INTERVAL = "heartBeatIntervalInMs";

    private final Context mContext;
    private final AccessoryObject mObject;
    private final DirApi mApiType;
    private final String mBtAddress;

    public AccessoryClient(Context context, AccessoryObject object, DirApi apiType, String btAddress) {
        mContext = context;
        mObject = object;
        mApiType = apiType;
        mBtAddress = btAddress;
    }

    @Override
    public Error execute() {
        // Any api type other than DEVICE_HEART_BEAT uses the add-device path.
        String api = mApiType == DirApi.DEVICE_HEART_BEAT
                ? AccessoryConstants.DEVICE_HEARTBEAT_API : AccessoryConstants.ADD_DEVICE_API;
        DirLog.i(TAG, "execute " + mApiType + " for " + mBtAddress);
        AccessoryInfo info = mObject.getAccInfo();
        JSONObject request = mObject;
        if (mApiType == DirApi.DEVICE_HEART_BEAT) {
            try {
                request = new JSONObject(mObject.toString());
                request.put(KEY_ACCESS_TOKEN, info.getToken());
            } catch (JSONException e) {
                DirLog.e(TAG, "execute : " + e.getMessage());
                // An HTTP code of 0 here records that no request was sent.
                return new Error(RESP_SERVER_ERROR, 0, null);
            }
        }
        Error result = post(api, request.toString());
        if (result.mRespCode != RESP_SUCCESS) {
            return result;
        }
        try {
            // A null body is read as an empty object, so the optional lookups below fall back to
            // the token already held and an interval of 0. For an interval of 0,
            // AccessoryUtil.setDeviceHeartBeatAlarm sets no alarm.
            JSONObject answer = new JSONObject(result.mBody == null ? "{}" : result.mBody);
            DeviceHeartBeat heartBeat = new DeviceHeartBeat();
            heartBeat.accessToken = answer.optString(KEY_ACCESS_TOKEN, info.getToken());
            heartBeat.heartBeatIntervalInMs = answer.optLong(KEY_HEARTBEAT_INTERVAL, 0L);
            info.setDeviceHeartBeat(heartBeat);
            info.setAccRegistered();
        } catch (JSONException e) {
            DirLog.e(TAG, "execute - bad answer : " + e.getMessage());
            // The parse failure is reported through the same Error object, so the caller sees a
            // server error with the HTTP code and body still attached.
            result.mRespCode = RESP_SERVER_ERROR;
        }
        return result;
    }
}
