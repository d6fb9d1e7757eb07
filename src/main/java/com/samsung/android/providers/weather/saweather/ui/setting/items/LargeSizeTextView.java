/*
 * Enlarges the XML text size by a ratio of 1.2 when the global font-size setting is level 5 or
 * higher. The check runs once, in init. Only the constructors that take attributes call init, so
 * the plain Context constructor leaves the size alone.
 */
package com.samsung.android.providers.weather.saweather.ui.setting.items;

import android.content.Context;
import android.provider.Settings;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.widget.TextView;

import com.samsung.android.app.watchmanager.plugin.libfactory.settings.SystemSettingsFactory;

public class LargeSizeTextView extends TextView {
    public static final String TAG = LargeSizeTextView.class.getSimpleName();

    /**
     * The field initializer runs before the constructor calls init, so construction always sees
     * true. setScale only matters for later calls to init.
     */
    private boolean allowScaling = true;

    private static final int LARGE_SYSTEM_TEXT_SIZE = 5;
    private static final float RATIO_LARGE = 1.2f;

    public LargeSizeTextView(Context context) {
        super(context);
    }

    public LargeSizeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public LargeSizeTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    protected void init(Context context, AttributeSet attrs) {
        if (allowScaling) {
            int fontSize = getGlobalSettingFontSize(getContext());
            if (fontSize >= LARGE_SYSTEM_TEXT_SIZE) {

                float originalTextSize = getTextSize();
                log(TAG, "init, original text size [" + originalTextSize + "] px");

                DisplayMetrics dm = getResources().getDisplayMetrics();
                log(TAG, "init, metrics [" + dm + "]");

                // getTextSize returns pixels, and dividing by scaledDensity gives back sp. For
                // example, 30 px at a scaledDensity of 2.0 gives 15 sp, which becomes 18 after the
                // 1.2 ratio.
                float originalTextSizeByDp = originalTextSize / dm.scaledDensity;
                log(TAG, "init, original xml text size [" + originalTextSizeByDp + "] sp");

                float newTextSize = originalTextSizeByDp * RATIO_LARGE;
                log(TAG, "init, new text size [" + newTextSize + "] dp");

                // The new size is applied in dp, so it is converted with density rather than
                // scaledDensity. With a density of 2.0, 18 dp becomes 36 px.
                setTextSize(TypedValue.COMPLEX_UNIT_DIP, newTextSize);
            }
        } else {
            log(TAG, "auto scaling is disabled");
        }
    }

    private int getGlobalSettingFontSize(Context cx) {
        // The result is -1 when the setting is absent, which is below level 5, so no scaling
        // happens.
        int ret = Settings.Global.getInt(cx.getContentResolver(), SystemSettingsFactory.get().FONT_SIZE(), -1);
        return ret;
    }

    public void setScale(boolean allow) {
        allowScaling = allow;
    }

    private void log(String tag, String text) {
    }
}
