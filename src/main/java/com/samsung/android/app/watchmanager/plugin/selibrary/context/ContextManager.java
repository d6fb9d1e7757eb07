/*
 * Forwards a per-user receiver registration straight to the given Context and returns
 * "motion_recognition" as the MOTION_RECOGNITION_SERVICE name. Neither method adds checks or keeps
 * state.
 */
package com.samsung.android.app.watchmanager.plugin.selibrary.context;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.UserHandle;

import com.samsung.android.app.watchmanager.plugin.libinterface.context.ContextInterface;

public class ContextManager implements ContextInterface {
    @Override
    public Intent registerReceiverAsUser(Context context, BroadcastReceiver receiver, UserHandle user, IntentFilter filter,
                                         String broadcastPermission, Handler scheduler) throws NoSuchMethodException {
        // Whatever Intent the platform returns from registration is passed back unchanged.
        // NoSuchMethodException is part of the interface signature, and this body raises none
        // itself.
        return context.registerReceiverAsUser(receiver, user, filter, broadcastPermission, scheduler);
    }

    @Override
    public String MOTION_RECOGNITION_SERVICE() {
        return "motion_recognition";
    }
}
