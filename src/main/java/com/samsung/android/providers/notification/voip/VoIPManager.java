/*
 * Keeps a class-wide set of notification keys and recognises call notifications from a fixed list
 * of messaging packages. addKey and removeKey fill and trim the set, and
 * isOnGoingVoIPNotificationUpdated uses up a key the first time an ongoing notification with that
 * key is seen. Every method that reads or changes the set is synchronized on the class.
 */
package com.samsung.android.providers.notification.voip;

import android.app.Notification;
import android.service.notification.StatusBarNotification;

import com.samsung.android.providers.notification.log.NSLog;

import java.util.HashSet;

public class VoIPManager {

    private static final String TAG = "VoIPManager";
    private static HashSet<String> voipNotificationList = new HashSet<>();
    private static final String KEY_INIT = "";

    public static final String[] SUPPORT_VOIP_PACKAGES = {
            "com.kakao.talk", //카카오톡
            "com.facebook.orca", //메신저
            "jp.naver.line.android", //라인
            "com.whatsapp", //왓츠앱
            "org.telegram.messenger", //텔레그램
            "com.google.android.talk", //Hangout
            "com.google.android.apps.tachyon" //Duo
    };

    /**
     * Returns true at most once per added key, because a match is removed; a second ongoing post
     * with the same key returns false until addKey runs again. A notification that is not ongoing
     * returns false and leaves the set untouched.
     */
    public static synchronized boolean isOnGoingVoIPNotificationUpdated(StatusBarNotification sbn) {
        if(!sbn.isOngoing()) {
            return false;
        }

        boolean isRtn = voipNotificationList.contains(sbn.getKey());
        if(isRtn) {
            voipNotificationList.remove(sbn.getKey());
        }

        return isRtn;
    }

    /**
     * True only when the category is call, the package is in SUPPORT_VOIP_PACKAGES and a
     * full-screen intent is attached; only a true result is logged.
     */
    public static boolean isVoIPInCommingCallNotification(StatusBarNotification sbn) {
        boolean isRtn = false;
        if(isVoIPNotification(sbn)) {
            if(sbn.getNotification().fullScreenIntent != null) {
                isRtn = true;
            }
        }

        if(isRtn)
            NSLog.i(TAG, "isVoIPInCommingCallNotification() - return : " + isRtn);
        return isRtn;
    }

    public synchronized static void addKey(String key) {
        voipNotificationList.add(key);
    }

    public synchronized static void removeKey(String key) {
        voipNotificationList.remove(key);
    }

    private static boolean isVoIPNotification(StatusBarNotification sbn) {

        // The category is checked first, so the package list is scanned only for call
        // notifications.
        if(!Notification.CATEGORY_CALL.equals(sbn.getNotification().category))
            return false;

        boolean isRtnSupportVoIP = false;
        for(String packageName : SUPPORT_VOIP_PACKAGES) {
            if(packageName.equals(sbn.getPackageName())) {
                isRtnSupportVoIP = true;
                break;
            }
        }

        return isRtnSupportVoIP;
    }
}
