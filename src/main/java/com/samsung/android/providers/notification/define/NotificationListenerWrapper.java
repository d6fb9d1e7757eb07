/*
 * Base class for the notification listener service that leaves connection state to subclasses
 * through isListenerConnected. It gives empty default bodies for the rebinding, panel-clearing and
 * init-data hooks, so a subclass overrides only those it uses. It also logs listener hint changes.
 */
package com.samsung.android.providers.notification.define;

import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;

import com.samsung.android.providers.notification.log.NSLog;

public abstract class NotificationListenerWrapper extends NotificationListenerService {

  private static final String TAG = "NotificationListenerWrapper";

  public abstract boolean isListenerConnected();

  public void bindAgainToSAPService() {
  }

  public void checkForNotiSAPService() {
  }

  public void clearNotificationFromPanel(int id, String packageName, String tag) {
  }

  public void clearNotificationFromPanel(int id, NotificationUnit notificationUnit) {
  }

  public void clearNotificationFromPanel(StatusBarNotification sbn) {
  }

  public void sendReceivedInitData() {
  }

  @Override
  public void onListenerHintsChanged(int hints) {
    String hintTypeStr = "";
    // Only exact values get a label: 0 and each single disable hint. A combined value such as 6
    // (notification plus call effects) matches no case and is logged with an empty label and the
    // number.
    switch (hints) {
      case 0:
        hintTypeStr = "HINT_RECOVER_NORMAL";
        break;
      case HINT_HOST_DISABLE_EFFECTS:
      case HINT_HOST_DISABLE_NOTIFICATION_EFFECTS:
      case HINT_HOST_DISABLE_CALL_EFFECTS:
        hintTypeStr = "HINT_HOST_DISABLE_EFFECTS";
        break;
    }
    NSLog.i(TAG, "onListenerHintsChanged : " + hintTypeStr + "(" + hints + ")");
    super.onListenerHintsChanged(hints);
  }
}
