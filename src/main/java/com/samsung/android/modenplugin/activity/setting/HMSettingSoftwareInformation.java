/*
 * Displays the wearable's software version in a single row. onCreateView only inflates the layout.
 * onViewCreated colours the row, initialises the shared host manager with the activity and
 * requests the software version (request 1) for the current device. It fills the row when the
 * reply is non-empty, then sets up the action bar. Without an activity it returns early, so the
 * row is left as is and no action bar is set. The other lifecycle overrides only call through to
 * the superclass.
 */
package com.samsung.android.modenplugin.activity.setting;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import com.samsung.android.modenplugin.HostManagerInterface;
import com.samsung.android.modenplugin.R;
import com.samsung.android.modenplugin.activity.setting.items.SettingDoubleTextItem;
import com.samsung.android.modenplugin.util.HostManagerUtils;
import com.samsung.android.uhm.framework.ui.base.BaseFragment;

public class HMSettingSoftwareInformation extends BaseFragment {

    private static final String TAG = HMSettingSoftwareInformation.class.getSimpleName();
    private View mInflaterView;
    private SettingDoubleTextItem mModenSWVersion;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mInflaterView = inflater.inflate(R.layout.activity_setting_software_information, container, false);
        return mInflaterView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Looked up from the stored inflated view, which is the same view passed in as the
        // parameter.
        mModenSWVersion = (SettingDoubleTextItem) mInflaterView.findViewById(R.id.modenSWVersion);
        mModenSWVersion.setSubTextColor(
                getResources().getColor(R.color.list_text_color_secondary_text));


        HostManagerInterface hostManagerInterface = HostManagerInterface.getInstance();
        FragmentActivity parentActivity = getActivity();
        // init must precede getInfo. A null activity ends the method here, before the title and up
        // button are set up.
        if( parentActivity != null) {
            hostManagerInterface.init(parentActivity);
        }
        else {
            Log.e(TAG, "getActivity returned null");
            return;
        }

        // 1 = software version request
        String swVersion = hostManagerInterface.getInfo(1,
                (HostManagerUtils.getCurrentDeviceID(getActivity())));

        // A null or empty reply leaves the row's layout text and logs an error; the action bar is
        // still set up afterwards.
        if (swVersion != null && !swVersion.isEmpty()) {
            Log.w(TAG, "SWVerision : " + swVersion);
            mModenSWVersion.setSubText(swVersion);
        } else Log.e(TAG, "SWVersion is null or empty");

        initActionBar(getActivity().getApplicationContext().getString(R.string.settings_software_information));
        setUpButtonListener();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
