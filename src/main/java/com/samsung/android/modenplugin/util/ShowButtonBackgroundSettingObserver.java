/*
 * Registers itself with the ContentResolver for one Settings.System key and reads the value back
 * on each change. Registration follows the listener: set a listener to start watching, set null to
 * stop, and callbacks arrive on the main thread.
 */
package com.samsung.android.modenplugin.util;

import android.content.ContentResolver;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

/**
 * Watches the system setting that shows button shapes, and tells its listener the new value each
 * time it changes. It watches only while a listener is set.
 */
public class ShowButtonBackgroundSettingObserver extends ContentObserver {
    private static final String TAG = "ShowButtonBackgroundSettingObserver";
    private static final String SHOW_BUTTON_BACKGROUND = "show_button_background";

    public interface OnSettingValueChangeListener {
        void onChange(boolean isEnabled);
    }

    private final ContentResolver mContentResolver;
    private OnSettingValueChangeListener mListener;

    public ShowButtonBackgroundSettingObserver(ContentResolver contentResolver) {
        // A Handler on the main looper makes onChange, and so the listener, run on the main
        // thread.
        super(new Handler(Looper.getMainLooper()));
        mContentResolver = contentResolver;
    }

    public void setOnContentChangeListener(OnSettingValueChangeListener listener) {
        // Registers only on a null-to-listener change and unregisters only on listener-to-null, so
        // swapping one listener for another keeps a single registration and repeated nulls never
        // unregister twice.
        if (mListener == null && listener != null) {
            Uri uri = Settings.System.getUriFor(SHOW_BUTTON_BACKGROUND);
            // false: notify for this exact URI only, not for descendants.
            mContentResolver.registerContentObserver(uri, false, this);
        } else if (mListener != null && listener == null) {
            mContentResolver.unregisterContentObserver(this);
        }
        mListener = listener;
    }

    @Override
    public void onChange(boolean selfChange) {
        // Reads the current value rather than relying on the notification; a missing setting
        // defaults to 0, so only a stored 1 counts as enabled (a stored 2 reads as false).
        boolean isEnabled = Settings.System.getInt(mContentResolver, SHOW_BUTTON_BACKGROUND, 0) == 1;
        Log.d(TAG, "onChange() show button background: " + isEnabled);
        if (mListener != null) {
            mListener.onChange(isEnabled);
        }
    }
}
