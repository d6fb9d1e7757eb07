/*
 * Registers a broadcast receiver for one user by invoking Context.registerReceiverAsUser
 * reflectively and returning whatever Intent that call gives back. Also supplies a fixed motion
 * recognition service name.
 */
package com.samsung.android.app.watchmanager.plugin.sdllibrary.context;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.UserHandle;
import android.util.Log;

import com.samsung.android.app.watchmanager.plugin.libinterface.context.ContextInterface;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * registerReceiverAsUser is looked up by name, so a platform without it reports
 * NoSuchMethodException; a failure inside the call is passed on as it was thrown.
 */
public class ContextManager implements ContextInterface {
    private static final String TAG = "SDL/ContextManager";

    @Override
    public Intent registerReceiverAsUser(Context context, BroadcastReceiver receiver, UserHandle user, IntentFilter filter,
                                         String broadcastPermission, Handler scheduler) throws NoSuchMethodException {
        // getMethod finds only public methods, inherited ones included, and needs these exact five
        // parameter types in this order.
        Method method = Context.class.getMethod("registerReceiverAsUser", BroadcastReceiver.class, UserHandle.class,
                IntentFilter.class, String.class, Handler.class);
        try {
            return (Intent) method.invoke(context, receiver, user, filter, broadcastPermission, scheduler);
        } catch (InvocationTargetException e) {
            // Runtime exceptions from the platform call, such as a SecurityException, are rethrown
            // unwrapped, so callers see them as if the method had been called directly.
            if (e.getCause() instanceof RuntimeException) {
                throw (RuntimeException) e.getCause();
            }
            // A checked exception or an Error raised inside the call is only logged, and the
            // method then returns null.
            Log.d(TAG, "registerReceiverAsUser: " + e.getCause());
        } catch (IllegalAccessException e) {
            Log.d(TAG, "registerReceiverAsUser: " + e);
        }
        // null here means a logged failure above; a successful call that returns null is passed
        // back the same way, so the two cases cannot be told apart.
        return null;
    }

    @Override
    public String MOTION_RECOGNITION_SERVICE() {
        return "motion_recognition";
    }
}
