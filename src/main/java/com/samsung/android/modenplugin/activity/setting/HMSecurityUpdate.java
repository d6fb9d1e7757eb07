/*
 * Security update settings screen with a manual update row and two checkbox rows, one for
 * automatic updates and one for updating only over Wi-Fi. The checkbox states live in system
 * settings under the AEGIS keys and are read each time the screen starts. A click flips the
 * checkbox and writes 1 or 0 back. The manual update row sends a broadcast that only holders of
 * the diagnostic permission receive. All rows are found through the activity in onStart, so their
 * listeners and states are set again on every start. The Wi-Fi row and its divider are hidden on
 * Wi-Fi-only devices or when SMLDM_BEARER is 1.
 */
package com.samsung.android.modenplugin.activity.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.samsung.android.app.watchmanager.plugin.libfactory.systemproperty.SystemPropertyFactory;
import com.samsung.android.hostmanager.broadcast.BroadcastHelper;
import com.samsung.android.hostmanager.utils.Settings;
import com.samsung.android.modenplugin.R;
import com.samsung.android.modenplugin.activity.setting.items.SettingDoubleTextItem;
import com.samsung.android.modenplugin.activity.setting.items.SettingDoubleTextWithCheckboxItem;
import com.samsung.android.modenplugin.util.HostManagerUtils;
import com.samsung.android.modenplugin.util.Log;
import com.samsung.android.uhm.framework.ui.base.BaseFragment;

public class HMSecurityUpdate extends BaseFragment {
    private static final String TAG = HMSecurityUpdate.class.getSimpleName();

    private SettingDoubleTextItem layoutUpdate = null;
    private SettingDoubleTextWithCheckboxItem layoutAutoUpdate = null;
    private SettingDoubleTextWithCheckboxItem layoutWifiOnly = null;
    private Context mContext = null;

    /**
     * Settings keys for the auto-update and Wi-Fi-only flags; each stores 1 for on and 0 for off.
     */
    public static final String AEGIS_PROVIDER_AUTO_UPDATE = "msaw_auto_update";
    public static final String AEGIS_PROVIDER_NETWORK_SETTINGS_STATE = "msaw_pref_network";
    public static final String FOTA_PROVIDER_EULA_SETTINGS_STATE = "wmanager_eula_agree";

    /**
     * The broadcast below passes this permission, so only receivers holding it get the manual
     * update action.
     */
    public static final String AEGIS_PERMISSION_DIAG = "msaw.permission.DIAG";
    public static final String AEGIS_ACTION_MANUAL_UPDATE = "msaw.action.MANUAL_UPDATE";

    /**
     * Reads the sales code system property and returns true only for the six codes listed; a null
     * property gives false.
     */
    public static boolean isChinaModel() {
        boolean isChinaModel = false;
        String salesCode = SystemPropertyFactory.getAndroidSystemProperty().get("ro.csc.sales_code");
        if (salesCode != null && (salesCode.equals("CHZ") || salesCode.equals("CHN") || salesCode.equals("CHM") || salesCode.equals("CHU") || salesCode.equals("CTC") || salesCode.equals("CHC"))) {
            isChinaModel = true;
        }
        return isChinaModel;
    }


    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_security_update, container, false);
        initActionBar(getString(R.string.settings_security_update));
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Refreshed on every start and captured by the click listeners set below.
        mContext = getActivity();

        // Rows are looked up through the activity, so the fragment's layout must already be
        // attached, which holds by onStart.
        layoutUpdate = (SettingDoubleTextItem) getActivity().findViewById(R.id.watch_info_software_layout_update);
        layoutAutoUpdate = (SettingDoubleTextWithCheckboxItem) getActivity().findViewById(R.id.watch_info_software_layout_auto_update);
        layoutWifiOnly = (SettingDoubleTextWithCheckboxItem) getActivity().findViewById(R.id.watch_info_software_layout_wifi);

        // On China models the Wi-Fi row's title and summary are swapped for region-specific
        // strings.
        if (isChinaModel()) {
            layoutWifiOnly.setText(R.string.wifi_only_chn);
            layoutWifiOnly.setSubText(R.string.wifi_only_summary_chn);
        }

        layoutUpdate.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Intent sendIntent = new Intent();
                // The flag also delivers the broadcast to packages that are currently stopped.
                sendIntent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
                sendIntent.setAction(AEGIS_ACTION_MANUAL_UPDATE);
                BroadcastHelper.sendBroadcast(mContext, sendIntent, AEGIS_PERMISSION_DIAG);
                Log.d(TAG, "sendBroadcast : msaw.action.MANUAL_UPDATE");
            }
        });

        // Both keys default to 1, so when nothing has been stored yet both rows start checked.
        int autoUpdate = Settings.System.getInt(mContext, AEGIS_PROVIDER_AUTO_UPDATE, 1);
        int wifiOnly = Settings.System.getInt(mContext, AEGIS_PROVIDER_NETWORK_SETTINGS_STATE, 1);
        layoutAutoUpdate.setChecked((autoUpdate == 1));
        layoutWifiOnly.setChecked((wifiOnly == 1));

        layoutAutoUpdate.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Log.d(TAG, "onCheckedChanged : auto update");
                // Flips the checkbox first and then stores its new state; for example, a checked
                // row becomes unchecked and 0 is written.
                layoutAutoUpdate.setChecked(!layoutAutoUpdate.isChecked());
                Settings.System.putInt(mContext, AEGIS_PROVIDER_AUTO_UPDATE,
                        layoutAutoUpdate.isChecked() ? 1 : 0);
            }
        });

        layoutWifiOnly.setFocusable(true);
        layoutWifiOnly.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Log.d(TAG, "onCheckedChanged : wifi only");
                layoutWifiOnly.setChecked(!layoutWifiOnly.isChecked());
                Settings.System.putInt(mContext, AEGIS_PROVIDER_NETWORK_SETTINGS_STATE,
                        layoutWifiOnly.isChecked() ? 1 : 0);
            }
        });

        // SMLDM_BEARER defaults to 0, so this condition alone hides the row only when the stored
        // value is exactly 1. The line3 divider is hidden together with the row so no stray
        // separator is left.
        if (HostManagerUtils.isWifiOnly(mContext) || Settings.System.getInt(mContext, "SMLDM_BEARER", 0) == 1) {
            ((LinearLayout) getActivity().findViewById(R.id.watch_info_software_layout_wifi)).setVisibility(View.GONE);
            getActivity().findViewById(R.id.line3).setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
