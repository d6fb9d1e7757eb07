/*
 * Stores and reads one boolean that records whether the notification listener is enabled, in the
 * "notification_service" preferences of the encryption context from FileEncryptionUtils.
 * setNotificationListenerState writes the value and hasNLSBind reads it back.
 */
package com.samsung.android.providers.notification.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.samsung.android.app.watchmanager.plugin.libfactory.util.FileEncryptionUtils;
import com.samsung.android.providers.notification.log.NSLog;

public class SharedPreferenceUtil
{
    private static final String NOTIFICATION_LISTENER_STATE = "nls_state";
    private static final String NOTIFICATION_SERVICE_NAME = "notification_service";
    private static final String TAG;
    
    static {
        TAG = SharedPreferenceUtil.class.getSimpleName();
    }
    
    public static void setNotificationListenerState(final Context context, final boolean isEnabled) {
        final StringBuilder sb = new StringBuilder();
        sb.append("setNotificationListenerState  - isEnabled : ");
        sb.append(isEnabled);
        NSLog.i(SharedPreferenceUtil.TAG, sb.toString());
        // apply() writes asynchronously, so a read made right after, especially from another
        // process, may still see the old value.
        final SharedPreferences.Editor edit = FileEncryptionUtils.getEncryptionContext(context).getSharedPreferences("notification_service", Context.MODE_MULTI_PROCESS).edit();
        edit.putBoolean("nls_state", isEnabled);
        edit.apply();
    }
    
    public static boolean hasNLSBind(final Context context) {
        // Defaults to true when nothing has been written, so the listener counts as bound until
        // setNotificationListenerState stores false.
        final boolean hasBind = FileEncryptionUtils.getEncryptionContext(context).getSharedPreferences("notification_service", Context.MODE_MULTI_PROCESS).getBoolean("nls_state", true);
        final StringBuilder sb = new StringBuilder();
        sb.append("hasNLState nls_state=");
        sb.append(hasBind);
        NSLog.i(SharedPreferenceUtil.TAG, sb.toString());
        return hasBind;
    }
}
