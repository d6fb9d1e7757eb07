/*
 * Handles the two watch face broadcasts from the roaming flow: switching to the roaming clock and
 * restoring the earlier watch face. Both paths read the current setup JSON from the watch face
 * shared preferences and tell IUHostManager's roaming listeners about the new state. Each path
 * then ends by sending a small JSON selection message to the watch faces agent over the wearable
 * connection. The setup in use before roaming is kept under "watchface_before_roaming" so that the
 * home path can return to it.
 */
package com.samsung.android.hostmanager.runestone;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.samsung.android.hostmanager.HMApplication;
import com.samsung.android.hostmanager.connection.IWConnectionManager;
import com.samsung.android.hostmanager.connection.WearableConnectionManager;
import com.samsung.android.hostmanager.service.IUHostManager;
import com.samsung.android.hostmanager.utils.WatchFaceUtils;
import com.samsung.android.providers.WatchfaceSAMessageData;

import org.json.JSONException;
import org.json.JSONObject;

public class RoamingWatchFaceReceiver extends BroadcastReceiver {

    public static final String TAG = RoamingWatchFaceReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {

        RSLog.i(TAG, "onReceive:");
        String action = intent.getAction();

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The roaming-clock prompt is dismissed for either action.
        notificationManager.cancel(RunestoneHandler.NOTIFICATION_ID);

        IUHostManager mHostManager = IUHostManager.getInstance();
        String wfFileName = WatchFaceUtils.getWatchfacesSharedPrefFileName();
        SharedPreferences customWFListPref = HMApplication.getAppContext().getSharedPreferences(wfFileName,
                Context.MODE_PRIVATE);
        String currSetup = customWFListPref.getString("watcface_setup", null);
        RSLog.i(TAG, "currSetup:" + currSetup);
        // Any action other than the two known ones skips both branches, so position 0 with sampler
        // 0 is sent.
        int watchFacePos = WATCH_FACE_POSITION_DEFAULT;
        int samplerPos = 0;
        // Saves the current setup, possibly null, before switching so the home action can restore
        // it later, unless the current setup already shows the roaming clock.
        if (action.equals(RunestoneHandler.ACTION_SET_ROAMING_WATCH_FACE)) {
            watchFacePos = WATCH_FACE_POSITION_ROAMING_CLOCK;
            mHostManager.notifyRoamingEventListeners(true);

            if (!isRoamingClockSetup(currSetup)) {
                SharedPreferences.Editor edit = customWFListPref.edit();
                edit.putString("watchface_before_roaming", currSetup);
                edit.apply();
            }

        } else if (action.equals(RunestoneHandler.ACTION_SET_HOME_WATCH_FACE)) {
            // The home path acts only when the stored setup shows the roaming clock. A setup
            // holding another position returns without notifying listeners or sending anything. A
            // parse error or a missing position key is printed, and the restore still goes ahead.
            if (currSetup == null) {
                RSLog.i(TAG, "currSetup null ,so returning ");
                return;
            }
            try {
                JSONObject currWFJsonO = new JSONObject(currSetup);
                int currWatchFacePos = currWFJsonO.getInt(WATCH_FACE_POSITION);
                if (currWatchFacePos != WATCH_FACE_POSITION_ROAMING_CLOCK) {
                    return;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            mHostManager.notifyRoamingEventListeners(false);

            String oldSetup = customWFListPref.getString("watchface_before_roaming", null);

            // Without a saved setup the defaults stay, so position 0 and sampler 0 are sent. If
            // the saved JSON lacks SAMPLER_POSITION, the position already read is kept and the
            // sampler stays 0.
            if (oldSetup != null) {
                try {
                    JSONObject watchFaceSetupObj = new JSONObject(oldSetup);
                    watchFacePos = watchFaceSetupObj.getInt(WATCH_FACE_POSITION);
                    samplerPos = watchFaceSetupObj.getInt(SAMPLER_POSITION);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        // For example, a saved setup {WATCH_FACE_POSITION:2, SAMPLER_POSITION:1} yields
        // {MSG_KEY:SELECTED_WF, WATCH_FACE_POSITION:2, SAMPLER_POSITION:1}, which is then encoded
        // under the SELECTED_WF key.
        JSONObject selectedClock = CreateSelectedJSON(watchFacePos, samplerPos);

        byte[] bytes = WatchfaceSAMessageData.buildMSGData(MSG_KEY_VAL, selectedClock.toString());
        IWConnectionManager wearableConnectionManager = HMApplication.getWearableConnectionMgr();
        // If encoding returns null or there is no connection manager, the selection is only logged
        // and is not retried.
        if (bytes != null && wearableConnectionManager != null) {
            ((WearableConnectionManager) wearableConnectionManager)
                    .sendMessageToChannel(WearableConnectionManager.WATCH_FACES_AGENT_ID, bytes);
            RSLog.i(TAG, "bytes not null");
        } else {
            RSLog.i(TAG, "bytes or wearableConnectionManager null");
        }
    }

    private static final String MSG_KEY_VAL = "SELECTED_WF";

    private static final String MSG_KEY = "MSG_KEY";

    private static final String WATCH_FACE_POSITION = "WATCH_FACE_POSITION";

    private static final String SAMPLER_POSITION = "SAMPLER_POSITION";

    /**
     * This is the position value that marks the roaming clock in a setup; the home path restores
     * only when the current setup holds it.
     */
    private static final int WATCH_FACE_POSITION_ROAMING_CLOCK = 5;

    private static final int WATCH_FACE_POSITION_DEFAULT = 0;

    private JSONObject CreateSelectedJSON(int watchFacePos, int samplerPos) {
        JSONObject jsonObj = new JSONObject();

        try {
            jsonObj.put(MSG_KEY, MSG_KEY_VAL);
            jsonObj.put(WATCH_FACE_POSITION, watchFacePos);
            jsonObj.put(SAMPLER_POSITION, samplerPos);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RSLog.i(TAG, "selectedClock JSON = " + jsonObj);
        return jsonObj;
    }

    /**
     * Null, unparsable JSON or a missing position all count as not the roaming clock, so in those
     * cases the current setup is saved before switching.
     */
    private static boolean isRoamingClockSetup(String setup) {
        if (setup == null) {
            return false;
        }
        try {
            return new JSONObject(setup).optInt(WATCH_FACE_POSITION, -1) == WATCH_FACE_POSITION_ROAMING_CLOCK;
        } catch (JSONException e) {
            return false;
        }
    }
}
