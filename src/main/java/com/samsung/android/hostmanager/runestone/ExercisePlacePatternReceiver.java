/*
 * Handles an incoming broadcast by writing one info entry through RSLog; it reads nothing from the
 * context or intent and changes no state.
 */
package com.samsung.android.hostmanager.runestone;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class ExercisePlacePatternReceiver extends BroadcastReceiver {

    public static final String TAG = ExercisePlacePatternReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        RSLog.i(TAG, "onReceive: ");
    }
}
