/*
 * Shows the open-source license text for the current wearable. On each start it resolves the
 * activity, device ID and host manager if they are not set yet, and calls init on the host
 * manager. It then reads host manager info 2 for the device, logged as the model number. When that
 * value equals MODEN_LITE, an extra lite-specific text is placed before the general license text;
 * otherwise only the general text is shown.
 */
package com.samsung.android.modenplugin.activity.setting;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.samsung.android.modenplugin.HostManagerInterface;
import com.samsung.android.modenplugin.R;
import com.samsung.android.modenplugin.util.HostManagerUtils;
import com.samsung.android.modenplugin.util.Log;
import com.samsung.android.uhm.framework.ui.base.BaseFragment;

public class HMOpenSourceLicenseFragment extends BaseFragment {

    /**
     * Model string that selects the extra license text in onStart.
     */
    private static final String MODEN_LITE = "SM-R375";
    private Activity mContext = null;
    private String mDeviceId = null;
    private TextView openSourceDesc = null;
    private HostManagerInterface hostManagerInterface;
    private static String TAG = HMOpenSourceLicenseFragment.class.getSimpleName();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_open_source_license, container, false);
        initActionBar(getString(R.string.setting_opensource));
        getActivity().setTitle(R.string.setting_opensource);
        setUpButtonListener();
       return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The activity, device ID and host manager are fetched only once and reused on later
        // starts. The host manager's init call below still runs on every start.
        if(mContext == null) {
            mContext = getActivity();
        }
        if(mDeviceId == null) {
            mDeviceId = HostManagerUtils.getCurrentDeviceID(getContext());
        }
        if(hostManagerInterface == null) {
            hostManagerInterface = HostManagerInterface.getInstance();
        }
        hostManagerInterface.init(mContext);
        // Looked up through the activity, not the inflated view, which works because the
        // fragment's view is attached by the time onStart runs.
        openSourceDesc = (TextView) mContext.findViewById(R.id.privacypolicy_text);
        StringBuffer openSourceDescLite = null;
        String modelNum = hostManagerInterface.getInfo(2, mDeviceId);
        Log.d(TAG, "modelNum:" + modelNum);
        // The null check comes first so a missing model value falls through to the general text.
        if(modelNum != null && modelNum.equals(MODEN_LITE)) {
            // The lite text and the general text are joined with no separator between them.
            openSourceDescLite = new StringBuffer(getString(R.string.setting_opensoucelicences_desc_moden_lite)).append(
                    getString(R.string.setting_opensoucelicencesdec));
            openSourceDesc.setText(openSourceDescLite);
        } else {
            openSourceDesc.setText(getString(R.string.setting_opensoucelicencesdec));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
