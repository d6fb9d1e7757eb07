/*
 * Shows toasts one at a time: each makeText overload funnels into one of two four-argument forms.
 * These cancel the toast stored in the shared static field, build a new one with a light
 * device-default theme, show it and keep it as the current toast. An optional Handler receives
 * message 0 two seconds after the toast is shown.
 */
package com.samsung.android.providers.weather.resource.util;

import android.content.Context;
import android.os.Handler;
import android.view.ContextThemeWrapper;
import android.widget.Toast;

public class ToastUtil {
    private static final int DEFAULT_DURATION = 0;
    /**
     * Last toast shown; cancelToast clears it so the next call replaces it rather than stacking on
     * top of it.
     */
    private static Toast toast;

    private ToastUtil() {
    }

    public static Toast makeText(Context context, int stringId) {
        // Shorter overloads pass duration 0, Toast.LENGTH_SHORT, and no handler.
        return makeText(context, stringId, 0);
    }

    public static Toast makeText(Context context, String msg) {
        return makeText(context, msg, 0);
    }

    public static Toast makeText(Context context, int stringId, int duration) {
        return makeText(context, stringId, duration, null);
    }

    public static Toast makeText(Context context, String msg, int duration) {
        return makeText(context, msg, duration, null);
    }

    public static Toast makeText(Context context, int stringId, int duration, Handler handler) {
        // Cancelling first makes a new message hide the old one at once.
        cancelToast();
        Toast makeText = Toast.makeText(new ContextThemeWrapper(context, android.R.style.Theme_DeviceDefault_Light), stringId, duration);
        toast = makeText;
        makeText.show();
        if (handler != null) {
            handler.sendEmptyMessageDelayed(0, 2000L);
        }
        return toast;
    }

    public static Toast makeText(Context context, String msg, int duration, Handler handler) {
        cancelToast();
        Toast makeText = Toast.makeText(new ContextThemeWrapper(context, android.R.style.Theme_DeviceDefault_Light), msg, duration);
        toast = makeText;
        makeText.show();
        if (handler != null) {
            handler.sendEmptyMessageDelayed(0, 2000L);
        }
        return toast;
    }

    private static void cancelToast() {
        Toast current = toast;
        if (current != null) {
            current.cancel();
            toast = null;
        }
    }

}
