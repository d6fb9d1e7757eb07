/*
 * A process-wide registry that maps an integer control code to one EventCallback and dispatches
 * each Message to the callback registered under its what value. getInstance creates the single
 * instance lazily, and messages with no registered callback are only logged.
 */
package com.samsung.android.providers.notification.eventhandler;

import android.os.Message;

import com.samsung.android.providers.notification.log.NSLog;

import java.util.HashMap;

public class NotifyEventCallback {
    private static final String TAG = "NotifyEventCallback";
    /**
     * Holds one callback per control code, so registering the same code again replaces the earlier
     * callback.
     */
    private HashMap<Integer, EventCallback> mControlCallbackListeners = null;
    private static NotifyEventCallback mNotifyEventCallback = null;

    public NotifyEventCallback() {
        mControlCallbackListeners = new HashMap<Integer, EventCallback>();
    }

    /**
     * Lazy creation is synchronized so that concurrent first calls create only one instance.
     */
    public static synchronized NotifyEventCallback getInstance() {
        if (mNotifyEventCallback == null) {
            mNotifyEventCallback = new NotifyEventCallback();
            NSLog.i(TAG, "getInstance - no instance. create object");
        }
        return mNotifyEventCallback;
    }

    public void registerCallback(EventCallback eventCallback, int control) {
        if (mControlCallbackListeners == null) {
            NSLog.i(TAG, "registerCallback - no instance. return");
            return;
        }
        // eventCallback must be non-null, because toString is called on it.
        NSLog.i(TAG, "registerCallback : " + eventCallback.toString());
        mControlCallbackListeners.put(control, eventCallback);
    }

    public void notifyEvent(Message msg) {
        if (mControlCallbackListeners == null) {
            NSLog.i(TAG, "notifyEvent - no instance. return");
            return;
        }
        // msg must be non-null. msg.what selects the callback registered under the same control
        // code.
        EventCallback mEventCallback = mControlCallbackListeners.get(msg.what);
        if (mEventCallback != null) {
            mEventCallback.onReceivedEvent(msg);
        } else {
            NSLog.w(TAG, "ControlCallback listener is null");
        }
    }
}
