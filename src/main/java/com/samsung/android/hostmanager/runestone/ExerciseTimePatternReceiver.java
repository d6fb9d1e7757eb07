/*
 * Handles an incoming broadcast by logging one info line through RSLog; the context and intent are
 * not read and nothing else happens.
 */
package com.samsung.android.hostmanager.runestone;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class ExerciseTimePatternReceiver extends BroadcastReceiver {

    public static final String TAG = ExerciseTimePatternReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        RSLog.i(TAG, "onReceive: ");
    }
}
