/*
 * A TextView that, while it is being built from XML, reads the global font-size setting through
 * the key supplied by SystemSettingsFactory and enlarges its text by 1.2 when that setting is 5 or
 * more. The one-argument constructor skips this check.
 */
package com.samsung.android.modenplugin.activity.setting.items;

import android.content.Context;
import android.provider.Settings;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import com.samsung.android.app.watchmanager.plugin.libfactory.settings.SystemSettingsFactory;

public class LargeSizeTextView extends TextView {

    private static final int LARGE_SYSTEM_TEXT_SIZE = 5;
    private static final float RATIO_LARGE = 1.2f;
    /**
     * init runs inside the constructor while this is still true, so setScale only changes the flag
     * afterwards and does not undo or redo scaling already applied.
     */
    private boolean allowScaling = true;

    public LargeSizeTextView(Context context) {
        super(context);
    }

    public LargeSizeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public LargeSizeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    protected void init(Context context, AttributeSet attrs) {
        if (allowScaling && getGlobalSettingFontSize(getContext()) >= LARGE_SYSTEM_TEXT_SIZE) {
            // The pixel size is divided by scaledDensity and set back as DIP. Example: 48px with
            // scaledDensity 3 gives 16, which is then set as 19.2 DIP.
            float textSize = (getTextSize() / getResources().getDisplayMetrics().scaledDensity);
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize * RATIO_LARGE);
        }
    }

    private int getGlobalSettingFontSize(Context c) {
        // Returns -1 when the setting is absent, which is below the threshold, so no scaling
        // happens.
        return Settings.Global.getInt(c.getContentResolver(), SystemSettingsFactory.get().FONT_SIZE(), -1);
    }

    public void setScale(boolean allowScaling) {
        this.allowScaling = allowScaling;
    }
}
