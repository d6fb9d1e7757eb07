/*
 * Holds one named option with a fixed value and a checked flag for the text input settings, and
 * checks whether the current wearable supports quick responses.
 */
package com.samsung.android.modenplugin.activity.setting.textinput;

import com.samsung.android.hostmanager.info.DeviceStatus;
import com.samsung.android.modenplugin.HostManagerApplication;
import com.samsung.android.modenplugin.HostManagerInterface;
import com.samsung.android.modenplugin.util.HostManagerUtils;

public class QuickMessageSetup {
    private final String mName;
    /**
     * Fixed value tied to this option when it is selected; only mChecked changes after
     * construction.
     */
    private final int mCheckedValue;
    private boolean mChecked;

    public QuickMessageSetup(String name, int checkedValue) {
        mName = name;
        mCheckedValue = checkedValue;
    }

    public String getName() {
        return mName;
    }

    public int getCheckedValue() {
        return mCheckedValue;
    }

    public boolean isChecked() {
        return mChecked;
    }

    public void setChecked(boolean checked) {
        mChecked = checked;
    }

    public void toggleChecked() {
        mChecked = !mChecked;
    }

    @Override
    public String toString() {
        // Returns the name, so list adapters that display items as strings show the option's name.
        return mName;
    }

    public static boolean isQuickResponsesSupport() {
        // Looks up the current device id from the application context each time, so the answer
        // follows whichever wearable is current.
        return HostManagerInterface.getInstance().isFeatureSupported(
                HostManagerUtils.getCurrentDeviceID(HostManagerApplication.getAppContext()),
                DeviceStatus.FEATURE_QUICK_RESPSONSE);
    }
}
