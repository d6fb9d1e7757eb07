/*
 * Shows one of three legal texts in a settings screen, chosen by an integer extra named
 * "ContentType" on the hosting activity's intent. onCreateView inflates the layout, resolves the
 * current device ID, then fetches and initialises the shared HostManagerInterface. It then hands
 * the extra to loadContents, which switches to one loader. Each loader sets the action bar title
 * first and then fills the single descriptionText view. The open source loader also asks the host
 * manager for the model number, so the device ID must be resolved before loadContents runs.
 */
package com.samsung.android.modenplugin.activity.setting;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.samsung.android.hostmanager.aidl.DeviceInfo;
import com.samsung.android.modenplugin.HostManagerInterface;
import com.samsung.android.modenplugin.R;
import com.samsung.android.modenplugin.activity.setupwizard.SetupWizardUtils;
import com.samsung.android.modenplugin.util.HostManagerUtils;
import com.samsung.android.modenplugin.util.Log;
import com.samsung.android.uhm.framework.ui.base.BaseFragment;

/**
 * Legal information Content Fragment.
 * This class has information about Open source license, End user license agreement, Privacy policy
 * */

public class LegalInformationContentFragment extends BaseFragment {
    private static String TAG = LegalInformationContentFragment.class.getSimpleName();
    private Activity mContext = null;
    private TextView descriptionText = null;
    private HostManagerInterface hostManagerInterface;
    private DeviceInfo deviceInfo;
    private String mDeviceId;

    private static final String TEXT_EXTENSION = ".txt";
    private static final String LOCALE_ENGLISH = "en";
    private static final CharSequence LOCALE_ES_US = "es_US";
    private static final String PRIVACY_NOTICE_OTHER_GLOBAL_TEXT_PATH = "privacy_notice/other/[Global] Galaxy Wearable Privacy Notice_Global_191229_";
    private static final String PRIVACY_NOTICE_EU_ENGLISH_TEXT_PATH = "privacy_notice/eu/[EU] Galaxy Wearable Privacy Notice_200521_English_";
    private static final String PRIVACY_NOTICE_OTHER_US_ENGLISH_TEXT_PATH = "privacy_notice/other/[US] Galaxy Wearable Privacy Notice_US_200229_English_en_US" + TEXT_EXTENSION;
    private static final String PRIVACY_NOTICE_OTHER_US_SPANISH_TEXT_PATH = "privacy_notice/other/[US] Galaxy Wearable Privacy Notice_US_200229_Spanish_es_US" + TEXT_EXTENSION;

    /**
     * Values of the "ContentType" intent extra; loadContents matches on exactly these three.
     */
    public interface ContentType {
        int OPEN_SOURCE_LICENSES = 0;
        int END_USER_LICENSE_AGREEMENT = 1;
        int PRIVACY_POLICY = 2;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_open_source_license, container, false);
        // Keeps an activity set earlier and otherwise takes the hosting activity, which later
        // serves as the context for host manager init and the SetupWizardUtils text lookups.
        if (mContext == null) {
            mContext = getActivity();
        }

        // Tries the fragment's own context first and falls back to the activity; if both return
        // null, mDeviceId stays null and is passed on as is.
        mDeviceId = HostManagerUtils.getCurrentDeviceID(getContext());
        if (mDeviceId == null) {
            mDeviceId = HostManagerUtils.getCurrentDeviceID(mContext);
        }
        Log.w(TAG, "mBTAddress : " + mDeviceId);

        // The instance is fetched once per fragment, but init runs on every onCreateView, before
        // the status lookup that follows it.
        if (hostManagerInterface == null) {
            hostManagerInterface = HostManagerInterface.getInstance();
        }
        hostManagerInterface.init(mContext);
        deviceInfo = hostManagerInterface.getWearableStatus(mDeviceId);

        descriptionText = view.findViewById(R.id.privacypolicy_text);
        // A missing extra yields -1, which matches no case, so the layout's default text and the
        // current action bar title stay unchanged.
        loadContents(getActivity().getIntent().getIntExtra("ContentType", -1));
        return view;
    }

    private void loadContents(int contentType) {
        Log.d(TAG, "loadContents: " + String.valueOf(contentType));
        switch (contentType) {
            case ContentType.OPEN_SOURCE_LICENSES:
                loadOpenSourceLicensesContents();
                break;
            case ContentType.END_USER_LICENSE_AGREEMENT:
                loadEULAContents();
                break;
            case ContentType.PRIVACY_POLICY:
                loadPrivacyPolicyContents();
                break;
        }
    }

    private void loadOpenSourceLicensesContents() {
        Log.d(TAG, "loadOpenSourceLicensesContents");
        initActionBar(getActivity().getString(R.string.setting_opensource));
        // info type 2 is the model number
        String modelNum = hostManagerInterface.getInfo(2, mDeviceId);
        Log.w(TAG, "modelNum:"+ modelNum);
        // Only an exact match on this one model string gets the extra description prepended; a
        // null model number, or any other value, shows the general licence text alone.
        if(  modelNum  != null && modelNum.equals("SM-R375") )
        {
            // The combined text is the model-specific part first, then the general part appended
            // directly with no separator between them.
            StringBuffer modenLiteOsmsg = new StringBuffer(getActivity().getString(R.string.setting_opensoucelicences_desc_moden_lite));
            modenLiteOsmsg.append(getString(R.string.setting_opensoucelicencesdec));

            descriptionText.setText(modenLiteOsmsg);
        }
        else
            descriptionText.setText(getActivity().getString(R.string.setting_opensoucelicencesdec));
    }

    private void loadEULAContents() {
        Log.d(TAG, "loadEULAContents");
        initActionBar(getActivity().getString(R.string.privacypolicy_eula_title));
        // The EULA body comes from the setup wizard helper, so it is the same text that helper
        // yields for this context.
        String eulaDetail = SetupWizardUtils.getEulaDetailText(mContext);
        descriptionText.setText(eulaDetail);

    }

    private void loadPrivacyPolicyContents() {
        Log.d(TAG, "loadPrivacyPolicyContents");
        initActionBar(getActivity().getString(R.string.about_band_eula_privacy_policy_title));
        descriptionText.setText(SetupWizardUtils.getPrivacyText(mContext, false));

    }
}
