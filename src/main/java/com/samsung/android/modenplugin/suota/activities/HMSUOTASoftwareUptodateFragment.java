/*
 * Shows the watch's current software version on each resume. It asks HostManagerInterface for the
 * version of the device whose ID was taken in onCreateView, falls back to the last stored version,
 * and hides the text when neither exists.
 */
package com.samsung.android.modenplugin.suota.activities;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.samsung.android.hostmanager.suota.logs.OTALOG;
import com.samsung.android.modenplugin.HostManagerApplication;
import com.samsung.android.modenplugin.HostManagerInterface;
import com.samsung.android.modenplugin.R;
import com.samsung.android.modenplugin.util.HostManagerUtils;
import com.samsung.android.uhm.framework.ui.base.BaseFragment;

public class HMSUOTASoftwareUptodateFragment extends BaseFragment {

    private TextView mVersionText;
    private String mDeviceID;
    private Context mContext;
    private static final String TAG = HMSUOTASoftwareUptodateFragment.class.getSimpleName();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_fota_softwareuptodate, container, false);
        mContext = HostManagerApplication.getAppContext();
        mDeviceID = HostManagerUtils.getCurrentDeviceID(mContext);
        mVersionText = (TextView) view.findViewById(R.id.version_text);

        String actionBarTitle = getString(R.string.update_band_software);
        initActionBar(actionBarTitle);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        updateCurSWVersionText();
    }

    private void updateCurSWVersionText() {
        String deviceVersion = HostManagerInterface.getInstance().getInfo(1, mDeviceID);
        OTALOG.d(TAG, "updateCurSWVersionText deviceVersion: " + deviceVersion);

        // The fallback runs for both null and empty results from getInfo.
        if (TextUtils.isEmpty(deviceVersion)) {
            deviceVersion = HostManagerInterface.getInstance().getLastDeviceSwVersion();

            // Only null hides the text; an empty fallback string is still formatted and shown.
            if (deviceVersion == null) {
                mVersionText.setVisibility(View.GONE);
                return;
            }
        }

        String deviceSwVersion = getResources().getString(R.string.current_version);
        mVersionText.setText(String.format(deviceSwVersion, deviceVersion));
        // Visibility is set again because an earlier resume may have hidden the view.
        mVersionText.setVisibility(View.VISIBLE);
    }
}
