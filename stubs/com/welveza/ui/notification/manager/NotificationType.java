// Stand-in for the FOTA provider's kinds of notice shown on the accessory: the update-client
// stand-in (XDMServiceManager) never has an update to announce, so no kind is named.
package com.welveza.ui.notification.manager;

public enum NotificationType {
}
