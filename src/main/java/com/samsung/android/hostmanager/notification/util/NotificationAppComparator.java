/*
 * Orders notification apps by label using the default-locale Collator, at primary strength.
 */
package com.samsung.android.hostmanager.notification.util;

import com.samsung.android.hostmanager.aidl.NotificationApp;

import java.text.Collator;
import java.util.Comparator;

/**
 * Custom comparator for sorting the list in alphabetical order.
 */
public class NotificationAppComparator implements Comparator<NotificationApp> {
    /**
     * A new Collator is created on every call. Primary strength ignores case and accent
     * differences, so "apple" and "Äpple" compare equal and return 0.
     */
    @Override
    public int compare(NotificationApp notificationApp, NotificationApp notificationApp1) {
        final Collator collator = Collator.getInstance();
        collator.setStrength(Collator.PRIMARY);

        return collator.compare(notificationApp.getLabel(),
                notificationApp1.getLabel());
    }
}
