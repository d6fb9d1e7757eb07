/*
 * Notification requests that do no notification work of their own and only call the supplied
 * callback at once, so the caller carries on synchronously.
 */
package com.samsung.accessory.fotaprovider.controller;

import com.welveza.ui.notification.manager.NotificationType;

public class NotificationController {

    public interface  NotificationCallback {
        void onResponse();
    }

    /**
     * The type argument is ignored, and a null callback makes this a no-op.
     */
    public void sendAccessoryNotification(NotificationCallback callback, NotificationType type) {
        if(callback != null) {
            callback.onResponse();
        }
    }

    /**
     * Invokes the callback at once, as sending does; nothing is removed here.
     */
    public void removeAccessoryNotification(NotificationCallback callback) {
        if(callback != null) {
            callback.onResponse();
        }
    }

}
