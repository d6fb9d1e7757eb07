/*
 * Decides whether a notification or an alarm is blocked by reading blocking-mode flags and a daily
 * time window from system settings, with key names from SystemSettingsFactory. Blocking needs both
 * the per-type flag and the master switch. Then it holds all day if the always flag is set, and
 * otherwise only inside the start-end window, compared in minutes since midnight.
 */
package com.samsung.android.hostmanager.notification;

import android.content.ContentResolver;
import android.content.Context;
import android.provider.Settings;

import com.samsung.android.app.watchmanager.plugin.libfactory.settings.SystemSettingsFactory;
import com.samsung.android.hostmanager.notification.util.NSHMLog;

import java.util.Calendar;

public final class BlockingMode {

    private static final String TAG = "BlockingMode";
    private static final int UNCHECK = 0;
    private static final int CHECK = 1;

    public static boolean isBlocked(Context context, int type) {
        boolean isBlcok = false;
        ContentResolver mCR = context.getContentResolver();
        // Each settings read falls back to UNCHECK (0) when the key is absent, which reads as off.
        int mBlockingModeOn = Settings.System.getInt(mCR, SystemSettingsFactory.get().DORMANT_SWITCH_ONOFF(), UNCHECK);
        NSHMLog.i(TAG, "Blocking mode on/off - " + mBlockingModeOn);
        int mBlockingMode = UNCHECK;
        // 100: notification, 200: alarm
        if (type == 100) {
            mBlockingMode = Settings.System.getInt(context.getContentResolver(), SystemSettingsFactory.get().DORMANT_DISABLE_NOTIFICATIONS(), UNCHECK);
            NSHMLog.i(TAG, "Notification checked - " + mBlockingMode);
        } else if (type == 200) {
            mBlockingMode = Settings.System.getInt(context.getContentResolver(), SystemSettingsFactory.get().DORMANT_DISABLE_ALARM_AND_TIMER(), UNCHECK);
            NSHMLog.i(TAG, "Alarm checked - " + mBlockingMode);
        }
        // Any type other than 100 or 200 leaves this at UNCHECK, so the method returns false.
        if (mBlockingMode == CHECK) {
            if (mBlockingModeOn == CHECK) {
                int always = Settings.System.getInt(context.getContentResolver(), SystemSettingsFactory.get().DORMANT_ALWAYS(), UNCHECK);
                NSHMLog.i(TAG, "Blocking mode always - " + always);
                if (always != CHECK) {
                    Calendar calendar = Calendar.getInstance();
                    // Minutes since midnight, e.g. 22:30 gives 22*60+30 = 1350.
                    int current = calendar.get(Calendar.HOUR_OF_DAY) * 60 + calendar.get(Calendar.MINUTE);
                    int start = Settings.System.getInt(context.getContentResolver(), SystemSettingsFactory.get().DORMANT_START_HOUR(), 0) * 60
                            + Settings.System.getInt(context.getContentResolver(),
                            SystemSettingsFactory.get().DORMANT_START_MIN(), 0);
                    int end = Settings.System.getInt(context.getContentResolver(), SystemSettingsFactory.get().DORMANT_END_HOUR(), 0) * 60
                            + Settings.System.getInt(context.getContentResolver(),
                            SystemSettingsFactory.get().DORMANT_END_MIN(), 0);
                    // With start 22:00 (1320) and end 07:00 (420), start > end, so 23:00 (1380)
                    // and 06:00 (360) are blocked while 12:00 (720) is not; the end minute itself
                    // is never blocked.
                    if (start < end) {
                        if (current >= start && current < end) {
                            isBlcok = true;
                        }
                    } else {
                        if (start > end) {
                            // period spans midnight
                            if (current >= start || current < end) {
                                isBlcok = true;
                            }
                        } else {
                            // Equal start and end means the whole day, including when both times
                            // are unset and read as 0.
                            if (start == end) {
                                isBlcok = true;
                            }
                        }
                    }
                } else {
                    isBlcok = true;
                }
            }
        }
        return isBlcok;
    }
}
