/*
 * Declares registering a broadcast receiver for a given user, which may throw
 * NoSuchMethodException where the platform lacks the call, and a system service name supplied by a
 * method.
 */
package com.samsung.android.app.watchmanager.plugin.libinterface.context;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.UserHandle;

public interface ContextInterface {
    Intent registerReceiverAsUser(Context context, BroadcastReceiver receiver, UserHandle user, IntentFilter filter,
                                  String broadcastPermission, Handler scheduler) throws NoSuchMethodException;
    String MOTION_RECOGNITION_SERVICE();
}
