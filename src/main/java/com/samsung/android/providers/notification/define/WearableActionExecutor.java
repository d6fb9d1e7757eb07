/*
 * Keeps a notification action's PendingIntent and its RemoteInputs so that reply text can later be
 * sent back to the posting app. With remote inputs, the code puts the message into a results
 * Bundle under the given key, attaches it to a new Intent through RemoteInput.addResultsToIntent,
 * and sends the PendingIntent with that Intent. Without remote inputs, it sends the PendingIntent
 * unchanged. Failures are logged and returned as false rather than thrown.
 */
package com.samsung.android.providers.notification.define;

import android.app.PendingIntent;
import android.app.PendingIntent.CanceledException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.core.app.RemoteInput;

import com.samsung.android.providers.notification.log.NSLog;

public class WearableActionExecutor {
    private static final String TAG = "WearableActionExecutor";

    static final private String KEY = "key";
    static final private String VALUE = "value";

    private final RemoteInput[] mRemoteInputs;
    private final PendingIntent mActionIntent;

    public WearableActionExecutor(PendingIntent actionIntent, RemoteInput[] remoteInputs) {
        mActionIntent = actionIntent;
        if (remoteInputs != null) {
            // The clone means later writes to the caller's array do not change the inputs used at
            // send time.
            mRemoteInputs = remoteInputs.clone();
        } else {
            mRemoteInputs = null;
        }
    }

    /**
     * Returns true even when both fields are null. A canceled PendingIntent or any other exception
     * returns false.
     */
    public boolean execute(Context context, String remoteInputKey, String message) {
        try {
            if (mRemoteInputs != null) {
                executeWithResults(context, remoteInputKey, message);
            } else if (mActionIntent != null) {
                mActionIntent.send();
            }
            return true; // Success
        } catch (CanceledException e) {
            NSLog.i(TAG, "the pendingintent is canceled.");
        } catch (Exception e) {
            NSLog.e(TAG, e.getMessage(), e);
        }
        return false;
    }

    private void executeWithResults(
            Context context, String remoteInputKey, String message) throws CanceledException {
        final Intent actionIntent = new Intent();
        final Bundle results = new Bundle();
        NSLog.i(TAG, String.format("key : %s, value : %s", remoteInputKey, message));
        results.putCharSequence(remoteInputKey, message);
        // For these two keys the message is also added as a plain string extra.
        if (remoteInputKey.equals("line.sticker.id") || remoteInputKey.equals("line.sticker.package.id")) {
            actionIntent.putExtra(remoteInputKey, message);
        }
        // Only logs inputs whose key differs from remoteInputKey; the send still goes ahead.
        for (RemoteInput remoteInput : mRemoteInputs) {
            if (!results.containsKey(remoteInput.getResultKey())) {
                NSLog.e(TAG, "no results for key '" + remoteInput.getResultKey() + "'.");
            }
        }
        RemoteInput.addResultsToIntent(mRemoteInputs, actionIntent, results);
        mActionIntent.send(context, 0, actionIntent);
    }
}
