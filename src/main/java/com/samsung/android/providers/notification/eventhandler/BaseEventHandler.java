package com.samsung.android.providers.notification.eventhandler;

import android.os.Message;

import com.samsung.android.providers.notification.log.NSLog;

/**
 *  Base Event Handler class.<br>
 *  Event Handler Operation Process
 *  - Register Event Callback according to ControlType
 *  - Notify Event if the events are received.
 */
public class BaseEventHandler {

    private static final String TAG = "BaseEventHandler";
    private NotifyEventCallback mCallback = null;

    /**
     * Methods below re-fetch the singleton if this is null, so later calls still reach it.
     */
    public BaseEventHandler() {
        mCallback = NotifyEventCallback.getInstance();
    }

    /**
     * Register Event Callback receiver who is derived from EventCallback<br>
     * Control Type is forwarding type when the event is triggered.<br>
     *
     * @param listener - EvenetCallback listener
     * @param controlType - ControlType
     */
    public void registerCallback(EventCallback listener, int controlType) {
        // Same null recovery as in notifyEvent, so registration works even if construction got
        // null.
        if (mCallback == null) {
            mCallback = NotifyEventCallback.getInstance();
            NSLog.i(TAG, "registerCallback - ControlCallback is null");
        }
        mCallback.registerCallback(listener, controlType);
    }

    /**
     * Notify Event when the corresponding events are received.
     *
     * @param what - Message.what
     * @param obj - Object
     * @param arg1 - arg1
     * @param arg2 - arg2
     */
    public void notifyEvent(int what, Object obj, int arg1, int arg2) {
        // Fields are copied as given; what, obj, arg1 and arg2 reach the callback unchanged.
        Message msg = new Message();
        msg.what = what;
        msg.obj = obj;
        msg.arg1 = arg1;
        msg.arg2 = arg2;

        notifyEvent(msg);
    }

    /**
     * Notify Event when the corresponding events are received.
     *
     * @param msg - Message
     */
    public void notifyEvent(Message msg) {
        if (mCallback == null) {
            mCallback = NotifyEventCallback.getInstance();
            NSLog.i(TAG, "registerCallback - ControlCallback is null");
        }
        mCallback.notifyEvent(msg);
    }
}
