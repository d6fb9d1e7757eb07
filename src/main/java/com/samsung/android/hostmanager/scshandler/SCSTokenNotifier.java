/*
 * Sends a permission-protected broadcast announcing a token update whenever a token is received.
 * The token value is not placed in the intent, and nothing is sent when the context is null.
 */
package com.samsung.android.hostmanager.scshandler;

import android.content.Context;
import android.content.Intent;

import com.samsung.android.hostmanager.broadcast.BroadcastHelper;
import com.samsung.android.hostmanager.utils.Log;

public class SCSTokenNotifier {

    private static final String TAG = SCSTokenNotifier.class.getSimpleName();

    public void onReceivedToken(Context context, String token) {
        Log.d(TAG, "onReceivedToken");
        if(context != null) {
            Intent intent = new Intent("com.samsung.android.hostmanager.SCSTOKEN_UPDATED");
            BroadcastHelper.sendBroadcast(context, intent, "com.samsung.android.hostmanager.permission.ACCESS_UNIFIED_HOST_MANAGER");
        }
        Log.d(TAG, "notifyReceivedToken ends");
    }
}
