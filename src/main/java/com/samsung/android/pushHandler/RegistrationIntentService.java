/*
 * Fetches the current Firebase instance token on the IntentService worker thread and announces it
 * in a REGISTRATION_COMPLETE broadcast that only holders of the host manager access permission can
 * receive.
 */
package com.samsung.android.pushHandler;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.samsung.android.hostmanager.broadcast.BroadcastHelper;

public class RegistrationIntentService extends IntentService {
    private static final String TAG = "[PUSH]" + RegistrationIntentService.class.getSimpleName();

    private static final String REGISTRATION_COMPLETE = "REGISTRATION_COMPLETE";
    private static final String TOKEN_EXTRA = "TOKEN_EXTRA";

    public RegistrationIntentService() {
        super(TAG);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // Stays null if getToken throws or returns nothing, and the broadcast is sent anyway, so a
        // null TOKEN_EXTRA means no token was obtained.
        String token = null;
        try {
            token = FirebaseInstanceId.getInstance().getToken();
            // Only whether a token exists is logged, not its value.
            Log.d(TAG, "get Registration id successfully : " + (token != null));
        } catch (Exception e) {
            e.printStackTrace();
            Log.d(TAG, "fail to get Registration id, exception occured " + e.getMessage());
        }

        Intent registrationComplete = new Intent(REGISTRATION_COMPLETE);
        registrationComplete.putExtra(TOKEN_EXTRA, token);
        BroadcastHelper.sendBroadcast(getApplicationContext(), registrationComplete,
                "com.samsung.android.hostmanager.permission.ACCESS_UNIFIED_HOST_MANAGER");
    }

}
