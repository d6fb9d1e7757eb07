/*
 * Shows the goodnight mode info screen on top of AdditionalInfoFragment, supplying its icon,
 * title, log tag and mode key. Turning the mode off logs an event, syncs the goodNightMode setting
 * as the string "false" to the host and notifies the base class. onResume shows the subtitle only
 * when Runestone is available and the content provider reports both the customization service and
 * supported apps as enabled. Both checks call the same getRubinState provider method and read
 * different keys from the returned Bundle.
 */
package com.samsung.android.modenplugin.activity.hometab;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.samsung.android.modenplugin.HostManagerInterface;
import com.samsung.android.modenplugin.R;
import com.samsung.android.modenplugin.activity.setting.RunestoneUtils;
import com.samsung.android.modenplugin.util.Log;
import com.samsung.android.modenplugin.util.SALogUtil;

public class GoodnightModeInfoFragment extends AdditionalInfoFragment {

    private static final String TAG = GoodnightModeInfoFragment.class.getSimpleName();

    /**
     * The callback is sent after the sync request is issued, so listeners see the mode as off only
     * after the host has been told.
     */
    @Override
    protected void turnOffMode() {
        SALogUtil.insertSALog("102", 1903L, "AdditionalInfo_Goodnight_TurnOff");
        HostManagerInterface.getInstance().settingSync(
                21,
                "goodNightMode",
                "advancedFeatures",
                String.valueOf(false));

        //notify that the mode was turned off
        sendModeTurnedOffCallback();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Any exception in these checks, including one from the content provider call, is caught
        // and the subtitle is hidden.
        try {
            boolean runesToneAvailable = RunestoneUtils.checkRunestoneAvailability(getContext());
            Log.d(TAG, "onResume: runesToneAvailable: " + runesToneAvailable);

            if (!runesToneAvailable) {
                subTitleView.setVisibility(View.GONE);
                return;
            }

            boolean customizationServiceEnabled = isCustomizationServiceEnabled();
            boolean supportedAppsEnabled = isSupportedAppsEnabled();
            Log.d(TAG, "onResume: customizationServiceEnabled: " + customizationServiceEnabled
                    + ", supportedAppsEnabled: " + supportedAppsEnabled);

            // Both flags must be true; each check does its own provider call, so two calls are
            // made per resume.
            if (customizationServiceEnabled && supportedAppsEnabled) {
                Log.d(TAG, "onResume: conditions satisfy!");
                subTitleView.setVisibility(View.VISIBLE);
            } else { // if either condition fails, hide the subtitle
                subTitleView.setVisibility(View.GONE);
            }

        } catch (Exception e) {
            Log.e(TAG, "onResume: error : ", e);
            subTitleView.setVisibility(View.GONE);
        }
    }

    @Override
    protected String getLogTag() {
        return TAG;
    }

    @Override
    protected String getMode() {
        return "gn_mode";
    }

    /**
     * The second description line stays visible unless isSoundSupported reports false.
     */
    @Override
    protected void initView() {
        modeIcon.setImageResource(R.drawable.moment_bar_ic_goodnight);

        // hide the sound description when sound isn't supported
        if (!isSoundSupported()) {
            description2.setVisibility(View.GONE);
        }
    }

    @Override
    protected String getModeToDisplay() {
        return getResources().getString(R.string.gn_mode);
    }

    /**
     * A null Bundle counts as disabled; a missing isEnabledInSupportedApps key also gives false,
     * the Bundle default.
     */
    private boolean isSupportedAppsEnabled() {
        Bundle getSupportedAppState = getActivity().getContentResolver().
                call(RunestoneUtils.AUTHORITY_URI, "getRubinState", null, null);

        if (getSupportedAppState == null) {
            return false;
        }
        return getSupportedAppState.getBoolean("isEnabledInSupportedApps");
    }

    private boolean isCustomizationServiceEnabled() {
        Bundle getRubinState = getActivity().getContentResolver().
                call(RunestoneUtils.AUTHORITY_URI,
                        "getRubinState", null, null);

        if (getRubinState == null) {
            Log.d(TAG, "isCustomizationServiceEnabled: rubinState null!");
            return false;
        }

        // Only the exact string "OK" counts as enabled; null, empty or any other value gives
        // false.
        String rubinState = getRubinState.getString("currentRubinState");
        if (!TextUtils.isEmpty(rubinState) && rubinState.equals("OK")) {
            return true;
        }
        return false;
    }
}
