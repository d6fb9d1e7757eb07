/*
 * Base fragment for screens that read settings through the host manager. On each resume it
 * refreshes settings at once when the host manager is available. Otherwise it registers a connect
 * callback and starts the connection, and the refresh happens in onConnected. The connect callback
 * is a single field on the shared HostManagerInterface instance, so onDestroy clears it only while
 * this fragment's callback is still the one installed. Subclasses supply updateSettingValue and
 * updateUI and can use the shared preference helpers.
 */
package com.samsung.android.modenplugin.activity.fullsetting.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.widget.Toast;

import com.samsung.android.modenplugin.HostManagerInterface;
import com.samsung.android.modenplugin.R;
import com.samsung.android.modenplugin.util.Log;
import com.samsung.android.uhm.framework.BaseHostManagerInterface;
import com.samsung.android.uhm.framework.ui.base.BaseFragment;

/**
 * This class is a parent class for the fragments which are using the setting values of gear and apply the setting
 * values to the gear.
 */
public abstract class GearSettingFragment extends BaseFragment {
    private static final String TAG = GearSettingFragment.class.getSimpleName();
    /**
     * Settings Content Handler
     */
    public Handler mSettingHandler = null;
    /**
     * FROM_WHERE , settings category
     */
    public int FROM_WHERE = 0;
    public String mCategory = "all";
    /**
     * Keeps this fragment's callback so onDestroy can tell whether the shared callback slot still
     * belongs to it.
     */
    private BaseHostManagerInterface.OnConnectedCb mConnectCallback = null;

    @Override
    public void onResume() {
        super.onResume();
        BaseHostManagerInterface instance = BaseHostManagerInterface.getObject();
        // Both a missing instance and an unavailable one take the connect path, so
        // updateSettingValue runs either now or after the connection completes.
        if (instance != null && instance.IsAvailable()) {
            updateSettingValue();
        } else {
            Log.d(TAG, "Hostmanager is null");
            connectHostManager();
        }
    }

    public void onDestroy() {
        // The identity check stops this fragment from clearing a callback that another fragment
        // installed later. Clearing our own callback means a late connection no longer calls
        // updateSettingValue on a destroyed fragment.
        if (mConnectCallback != null && HostManagerInterface.getInstance().connectCallback == mConnectCallback) {
            HostManagerInterface.getInstance().connectCallback = null;
        }
        mConnectCallback = null;
        super.onDestroy();
    }

    protected abstract void updateUI();

    protected abstract void updateSettingValue();

    protected void connectHostManager() {
        Log.d(TAG, "gearoplugin connectHostManager");
        // Each call replaces the previous callback, so only the latest request triggers a refresh
        // from this fragment.
        mConnectCallback = new BaseHostManagerInterface.OnConnectedCb() {
            @Override
            public void onConnected() {
                Log.d(TAG, "gearoplugin onConnected!");
                updateSettingValue();
            }
        };
        // Installs the callback before init starts the connection, so it is already in place when
        // the connection is reported.
        HostManagerInterface.getInstance().connectCallback = mConnectCallback;
        HostManagerInterface.getInstance().init(getActivity());
    }

    /**
     * The preference helpers use the private "gear_setting_mirroring" file and need the
     * fragment attached to an activity. apply() makes the value visible to later reads at once.
     */
    protected void setPrefString(String param, String value) {
        SharedPreferences.Editor editor = getActivity().getSharedPreferences("gear_setting_mirroring", Context.MODE_PRIVATE).edit();
        editor.putString(param, value);
        editor.apply();
    }

    protected void setPrefBoolean(String param, boolean value) {
        SharedPreferences.Editor editor = getActivity().getSharedPreferences("gear_setting_mirroring", Context.MODE_PRIVATE).edit();
        editor.putBoolean(param, value);
        editor.apply();
    }

    protected String getPrefString(String key) {
        // A missing key reads as an empty string, so callers cannot tell an absent value from a
        // stored empty one.
        return getActivity().getSharedPreferences("gear_setting_mirroring", Context.MODE_PRIVATE).getString(key, "");
    }

    protected boolean getPrefBoolean(String key) {
        // A missing key reads as false.
        return getActivity().getSharedPreferences("gear_setting_mirroring", Context.MODE_PRIVATE).getBoolean(key, false);
    }

    public void showDuringCallToast() {
        Log.d(TAG, "showDuringCallToast");

        // Skips the toast when the fragment is detached, because there is then no activity to
        // supply the context and string.
        if (getActivity() != null) {
            Toast.makeText(getActivity(), getActivity().getString(R.string.can_not_play_during_call), Toast.LENGTH_LONG).show();
        }
    }

}
