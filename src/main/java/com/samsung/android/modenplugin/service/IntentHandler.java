/*
 * Work that CommonJobService creates by class name and runs on a worker thread.
 */
package com.samsung.android.modenplugin.service;

import android.content.Context;
import android.content.Intent;

public abstract class IntentHandler {
    public abstract void onHandleIntent(Context context, Intent intent);
}
