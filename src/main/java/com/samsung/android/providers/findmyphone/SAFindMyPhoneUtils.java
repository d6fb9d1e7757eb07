/*
 * Small device checks used by the find-my-phone code. isTablet prefers the
 * ro.build.characteristics system property and uses the screen-size class only when the property
 * cannot be read. isMobileKeyboard reads a Configuration field by reflection and returns false
 * whenever that field, or the Context, is unavailable.
 */
package com.samsung.android.providers.findmyphone;

import android.content.Context;
import android.content.res.Configuration;
import android.util.Log;

import com.samsung.android.app.watchmanager.plugin.libfactory.systemproperty.SystemPropertyFactory;

import java.lang.reflect.Field;

public class SAFindMyPhoneUtils {

    private static String TAG = SAFindMyPhoneUtils.class.getSimpleName();

    static boolean isTablet(Context context) {
        boolean isTablet = false;
        String tabletStr = null;
        try {
            // A null default means a missing property gives null, and so does any exception, since
            // the catch leaves tabletStr null.
            tabletStr = SystemPropertyFactory.getAndroidSystemProperty().get("ro.build.characteristics", null);
        } catch (Exception e) {
            Log.e(TAG, " Exception Details: " + e.toString());
        }
        if (tabletStr != null) {
            // When present, the property decides alone, so a large screen without "tablet" in the
            // property still gives false.
            isTablet = tabletStr.contains("tablet");
        } else {
            // SIZE_LARGE is 3 and SIZE_XLARGE is 4, so >= accepts both. Normal, small and
            // undefined sizes give false.
            if ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE) {
                isTablet = true;
            }
            Log.i(TAG, "isTablet=" + isTablet);
        }
        return isTablet;
    }

    // Reads the "mobileKeyboardCovered" Configuration field via reflection; it exists only on some builds
    public static boolean isMobileKeyboard(Context context) {
        if (context != null && context.getResources() != null) {
            Configuration configuration = context.getResources().getConfiguration();

            try {
                Field field = Configuration.class.getField("mobileKeyboardCovered");
                if (field != null) {
                    // Only the value 1 counts as covered. A missing field or denied access falls
                    // through to false.
                    if ((field.getInt(configuration)) == 1) {
                        return true;
                    }
                }
            } catch (NoSuchFieldException e) {
            } catch (IllegalAccessException e) {

            }
        }
        return false;
    }
}
