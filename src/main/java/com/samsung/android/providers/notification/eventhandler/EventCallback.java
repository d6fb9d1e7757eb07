package com.samsung.android.providers.notification.eventhandler;

import android.os.Message;

/**
 * To receive the event in callback way.
 */
public interface EventCallback {
     /**
      * Receives dispatched messages; AccessoryEventHandler reads msg.obj as an Intent.
      */
     void onReceivedEvent(Message msg);
}
