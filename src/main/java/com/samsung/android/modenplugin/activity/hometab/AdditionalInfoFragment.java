/*
 * Base fragment for a panel that says a mode is on and offers a button to turn it off.
 * onCreateView inflates a shared layout, binds its views, sets the title from the subclass's
 * display name, and then lets the subclass fill in the rest through initView. The button calls the
 * subclass's turnOffMode, which can report back through sendModeTurnedOffCallback to whoever
 * registered a FragmentCallback. Whether the watch has a speaker is worked out once per fragment
 * and cached, with a shared-preferences copy used when the host manager is not available.
 */
package com.samsung.android.modenplugin.activity.hometab;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.samsung.android.hostmanager.aidl.AdvancedFeatures;
import com.samsung.android.modenplugin.HostManagerInterface;
import com.samsung.android.modenplugin.R;
import com.samsung.android.modenplugin.activity.wearablesettings.Utilities;
import com.samsung.android.modenplugin.util.HostManagerUtils;
import com.samsung.android.uhm.framework.BaseHostManagerInterface;

abstract public class AdditionalInfoFragment extends Fragment {

    public static final String GN_MODE = "gn_mode";
    public static final String DND_MODE = "dnd_mode";

    private TextView titleView;
    protected TextView subTitleView;
    protected ImageView modeIcon;
    private View fragmentView;
    private FragmentCallback fragmentCallback;
    protected RelativeLayout button;
    protected LinearLayout description2;
    protected LinearLayout description3;

    /**
     * Cached answer for isSoundSupported; the second flag records that the answer has been worked
     * out, since false alone can't tell "unsupported" from "not yet checked".
     */
    private boolean isSoundSupported = false;
    private boolean isSoundSupportedInitDone = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        Log.d(getLogTag(), "onCreateView: ");
        fragmentView = inflater.inflate(R.layout.additional_info_general_fragment, container, false);
        // Order matters: loadView must bind titleView before setTitle writes to it, and it assigns
        // the protected views that subclasses may use in initView.
        loadView();
        setTitle();
        initView();
        return fragmentView;
    }

    protected abstract String getLogTag();

    public void setFragmentCallback(FragmentCallback fragmentCallback) {
        this.fragmentCallback = fragmentCallback;
    }

    /**
     * fragmentView is set only in onCreateView, so calling this before then throws; the value is
     * meaningful only after layout has measured the view.
     */
    public int getMeasuredHeight() {
        return fragmentView.getMeasuredHeight();
    }

    protected AdvancedFeatures getAdvancedFeatures() {
        return HostManagerInterface.getInstance().getAdvancedFeatures();
    }

    /**
     * Reports this fragment's getMode string; with no callback registered it only logs.
     */
    protected void sendModeTurnedOffCallback() {
        if (fragmentCallback != null) {
            fragmentCallback.modeTurnedOff(getMode());
        } else {
            Log.d(getLogTag(), "sendModeTurnedOffCallback: fragment callback null!");
        }
    }

    /**
     * The first call settles the value and later calls return it unchanged, even if the host
     * manager becomes available afterwards. When it is available, the current device's "speaker"
     * feature is read and saved under "speaker" in the "featureSet" preferences; otherwise the
     * last saved value is used, or false if none exists. This needs an attached context.
     */
    protected boolean isSoundSupported() {
        if (isSoundSupportedInitDone) {
            return isSoundSupported;
        }
        isSoundSupportedInitDone = true;
        SharedPreferences sp = getContext().getSharedPreferences("featureSet", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        BaseHostManagerInterface hmInstance = BaseHostManagerInterface.getObject();
        if (hmInstance != null && hmInstance.IsAvailable()) {
            String currentDevice = HostManagerUtils.getCurrentDeviceID(getContext());
            isSoundSupported = Utilities.isSupportFeatureWearable(currentDevice, "speaker");
            editor.putBoolean("speaker", isSoundSupported);
            editor.apply();
        } else {
            isSoundSupported = sp.getBoolean("speaker", false);
        }
        return isSoundSupported;
    }

    private void setTitle() {
        titleView.setText(getResources().getString(R.string.mode_turned_on, getModeToDisplay()));
    }

    abstract protected String getModeToDisplay();

    abstract protected String getMode();

    private void loadView() {
        modeIcon = fragmentView.findViewById(R.id.mode_icon);
        titleView = fragmentView.findViewById(R.id.info_title);
        subTitleView = fragmentView.findViewById(R.id.info_sub_title);
        description2 = fragmentView.findViewById(R.id.description2);
        description3 = fragmentView.findViewById(R.id.description3);
        button = fragmentView.findViewById(R.id.info_button);
        // Routes each subclass's button to its own turnOffMode.
        button.setOnClickListener(v -> turnOffMode());
    }

    abstract protected void initView();

    abstract protected void turnOffMode();

    /**
     * Lets the host learn which mode, by its getMode string, was switched off.
     */
    public interface FragmentCallback {
        void modeTurnedOff(String mode);
    }
}
