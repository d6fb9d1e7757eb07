/*
 * Static helpers for the search screens: reading a search launch from intent extras, faking a
 * button press, colouring query matches in result text, reading connection bits, showing a toast,
 * and deciding whether a menu is shown. The only shared state is a Handler on the main looper.
 * simulateButtonPress creates it lazily, and removeButtonHandler cancels its pending clicks and
 * drops it. Both methods are synchronized on the class, so they never interleave when touching
 * that handler. A device's connection type is mapped to a bit position, which
 * bitAtGivenPosSetOrUnset can then test against an item's state.
 */
package com.samsung.android.modenplugin.searchable.util;

import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Toast;

import com.samsung.android.modenplugin.R;
import com.samsung.android.modenplugin.util.HostManagerUtils;

import java.util.Locale;

/**
 * Cannot be instantiated; every member is static.
 */
public final class SearchUtil {
    private static final String TAG = SearchUtil.class.getSimpleName();
    private static final String EXTRA_LAUNCH_TYPE_SEARCH = "launch_type_search";
    private static final String EXTRA_CLICK_ID = "click_id";
    private static final String ACTION_WEATHER_SETTINGS = "com.samsung.accessory.saweather.settings";
    private static final int MENU_ID_WEATHER = 5;
    /**
     * Milliseconds between showing the press and performing the click.
     */
    private static final long BUTTON_PRESS_DURATION = 300L;

    /**
     * Connection types as the bit positions of a search item's state: 1 direct (Bluetooth), 2 Wi-Fi,
     * 3 remote. 0 means no connection, for which no check is made.
     */
    private static final int SEARCH_CONNECTION_NONE = 0;
    private static final int SEARCH_CONNECTION_DIRECT = 1;
    private static final int SEARCH_CONNECTION_WIFI = 2;
    private static final int SEARCH_CONNECTION_REMOTE = 3;

    /**
     * Null until the first simulated press, and null again after removeButtonHandler.
     */
    private static Handler sButtonHandler;

    private SearchUtil() {
    }

    /**
     * Always returns true.
     */
    public static boolean isSearchSupport() {
        return true;
    }

    public static boolean isIntentDataForSearch(Intent intent) {
        // False when the intent is null or the extra is missing.
        return intent != null && intent.getBooleanExtra(EXTRA_LAUNCH_TYPE_SEARCH, false);
    }

    public static String getClickIdFromIntent(Intent intent) {
        return intent == null ? null : intent.getStringExtra(EXTRA_CLICK_ID);
    }

    /**
     * Shows the view pressed for a moment, then clicks it.
     */
    public static synchronized void simulateButtonPress(final View view) {
        if (view == null) {
            SearchLog.d(TAG, "simulateButtonPress view is null");
            return;
        }
        if (sButtonHandler == null) {
            sButtonHandler = new Handler(Looper.getMainLooper());
        }
        view.setPressed(true);
        // The click runs on the main looper after BUTTON_PRESS_DURATION; calling
        // removeButtonHandler first cancels it.
        sButtonHandler.postDelayed(() -> {
            view.setPressed(false);
            view.performClick();
        }, BUTTON_PRESS_DURATION);
    }

    public static synchronized void removeButtonHandler() {
        if (sButtonHandler != null) {
            // A null token removes every pending callback and message of this handler, including
            // pending clicks.
            sButtonHandler.removeCallbacksAndMessages(null);
            sButtonHandler = null;
        }
    }

    /**
     * Colours each occurrence of the query in the text, ignoring case.
     */
    public static CharSequence highlightText(Context context, String query, String text) {
        if (TextUtils.isEmpty(text)) {
            // Null or empty text is returned as it is, which may be null.
            return text;
        }
        SpannableString spannable = new SpannableString(text);
        if (TextUtils.isEmpty(query)) {
            return spannable;
        }
        String lowerText = text.toLowerCase(Locale.getDefault());
        // The query is trimmed but the text is not: query " Wi " becomes "wi", and in "Wifi Wi" it
        // colours 0–2 and 5–7.
        String lowerQuery = query.trim().toLowerCase(Locale.getDefault());
        if (lowerQuery.isEmpty()) {
            return spannable;
        }
        int color = context.getResources().getColor(R.color.search_highlight_text_color, null);
        int index = lowerText.indexOf(lowerQuery);
        while (index >= 0) {
            spannable.setSpan(new ForegroundColorSpan(color), index, index + lowerQuery.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The search resumes after the end of each match, so matches never overlap: "aaa" with
            // query "aa" colours only 0–2.
            index = lowerText.indexOf(lowerQuery, index + lowerQuery.length());
        }
        return spannable;
    }

    /**
     * Returns 1 when the bit at the 1-based position is set in value, else 0.
     */
    public static int bitAtGivenPosSetOrUnset(int value, int position) {
        // Position 1 is the lowest bit. For example, value 6 (binary 110) gives 1 at position 2
        // (6>>1 = 3, 3&1 = 1) and 0 at position 1.
        return (value >> (position - 1)) & 1;
    }

    public static int getConnectedTypeForSearch(Context context, String deviceId) {
        // An empty device ID or a device that is not connected gives NONE without asking for its
        // connection type.
        if (TextUtils.isEmpty(deviceId)
                || HostManagerUtils.getConnectedByDeviceID(context, deviceId) != BluetoothProfile.STATE_CONNECTED) {
            return SEARCH_CONNECTION_NONE;
        }
        int connectedType = HostManagerUtils.getConnectedType(deviceId);
        SearchLog.d(TAG, "getConnectedTypeForSearch connectedType: " + connectedType);
        // Connected types 2 and 4 map to direct, 1 to Wi-Fi and 16 to remote; any other value
        // gives NONE.
        switch (connectedType) {
            case 2:
            case 4:
                return SEARCH_CONNECTION_DIRECT;
            case 1:
                return SEARCH_CONNECTION_WIFI;
            case 16:
                return SEARCH_CONNECTION_REMOTE;
            default:
                return SEARCH_CONNECTION_NONE;
        }
    }

    public static void showMessage(Context context, int connectionType) {
        // Any type other than direct, including NONE and Wi-Fi, gets the remote message.
        int messageId = connectionType == SEARCH_CONNECTION_DIRECT
                ? R.string.search_setting_not_available_connected
                : R.string.search_setting_not_available_remote;
        Toast.makeText(context, messageId, Toast.LENGTH_SHORT).show();
    }

    public static boolean isMenuNeedsToDisplay(Context context, int menuId) {
        // The weather menu is shown only if some activity in this app's own package handles the
        // settings action. Any other menu ID is always shown.
        if (menuId == MENU_ID_WEATHER) {
            Intent intent = new Intent(ACTION_WEATHER_SETTINGS);
            intent.setPackage(context.getPackageName());
            return !context.getPackageManager().queryIntentActivities(intent, 0).isEmpty();
        }
        return true;
    }
}
