/*
 * Shows the size, version, install date and description of the last successful software update,
 * reading them again from FOTA preferences on every onResume. showLastUpdateDetails asks for three
 * string preferences in a fixed order. It then hands the results, in that order, to
 * updateSizeAndVersion and updateDescription, which format them into the text views found in
 * onCreateView.
 */
package com.samsung.android.modenplugin.suota.activities;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.samsung.android.hostmanager.aidl.SUOTAData;
import com.samsung.android.hostmanager.suota.logs.OTALOG;
import com.samsung.android.modenplugin.HostManagerApplication;
import com.samsung.android.modenplugin.R;
import com.samsung.android.modenplugin.suota.utils.FotaPreferenceValues;
import com.samsung.android.modenplugin.suota.utils.Util;
import com.samsung.android.modenplugin.util.HostManagerUtils;
import com.samsung.android.modenplugin.util.Log;
import com.samsung.android.uhm.framework.ui.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class HMSUOTALastUpdateFragment extends BaseFragment {

    private static final String TAG = HMSUOTALastUpdateFragment.class.getSimpleName();
    /**
     * Longest version string shown for Moden devices; longer values are cut to this many
     * characters.
     */
    private static final int DEVICE_SW_VERSION_INFO_TOTAL_LENGTH = 12;
    private TextView mDeviceSwUpdateDescription;
    private TextView mSizeText;
    private TextView mVersionText;
    private TextView mDateText;
    private String mDeviceID;
    private String convertedUnit;
    private Context mContext;
    private SUOTAData mUpdateContent;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_fota_lastupdate, container, false);
        mContext = HostManagerApplication.getAppContext();
        mDeviceID = HostManagerUtils.getCurrentDeviceID(mContext);
        mDeviceSwUpdateDescription = (TextView) view.findViewById(R.id.what_new_content);
        mSizeText = (TextView) view.findViewById(R.id.size_text);
        mVersionText = (TextView) view.findViewById(R.id.version_text);
        mDateText = (TextView) view.findViewById(R.id.date_text);

        String actionBarTitle = getString(R.string.last_update_title);
        initActionBar(actionBarTitle);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        showLastUpdateDetails();
    }

    private void showLastUpdateDetails() {
        List<FotaPreferenceValues> contentList = new ArrayList<FotaPreferenceValues>();
        final String peerCount = String.valueOf(0);
        final String offset = String.valueOf(1);
        // The order of these requests fixes the result indices used below: 0 is size, 1 is version
        // and 2 is date.
        contentList.add(new FotaPreferenceValues(peerCount, "preference_fota_process.fota_last_success_update_size", "string", "")); // Size
        contentList.add(new FotaPreferenceValues(peerCount, "preference_fota_process.fota_last_success_update_version", "string", "")); // Firmware Version
        contentList.add(new FotaPreferenceValues(peerCount, "preference_fota_process.fota_last_success_update_date", "string", "")); // Firmware Update Date

        List<String> list = Util.getFotaPreferencesList(contentList);

        // A null result list makes all three values empty strings, so the screen still renders
        // with blanks.
        String sizeString = (list == null) || TextUtils.isEmpty(list.get(0)) ? "" : list.get(0);
        String versionString = (list == null) || TextUtils.isEmpty(list.get(1)) ? "" : list.get(1);
        String date = (list == null) || TextUtils.isEmpty(list.get(2)) ? "" : list.get(2);

        updateSizeAndVersion(sizeString, versionString);
        updateDescription(date);
    }

    private void updateSizeAndVersion(String sizeString, String versionString) {

        // Trimming applies only to Moden devices; a 15-character version keeps its first 12
        // characters, and shorter or empty versions are left unchanged.
        if (!TextUtils.isEmpty(versionString) && Util.isModenDevice()) {
            if (versionString.length() > DEVICE_SW_VERSION_INFO_TOTAL_LENGTH) {
                Log.d(TAG, "Version is greater than 12 so trimming it for Moden device only.");
                versionString = versionString.substring(0, DEVICE_SW_VERSION_INFO_TOTAL_LENGTH);
            }
        }

        // An empty size counts as 0; a non-empty value must be a plain decimal number or
        // Long.parseLong throws NumberFormatException.
        long size = 0;
        if (!TextUtils.isEmpty(sizeString)) {
            size = Long.parseLong(sizeString);
        }

        // The unit is chosen from the raw byte count and the size is then expressed in that unit,
        // so the unit has to be worked out first.
        convertedUnit = Util.getConvertedUnit(size);
        String convertedSize = Util.getUnitConvertedSize(convertedUnit, size);

        OTALOG.d(TAG, "updateSizeAndVersion versionString: " + versionString + " convertedUnit: " + convertedUnit +
                " convertedSize: " + convertedSize);

        // The field is overwritten with the localized unit after logging, so the log shows the
        // unlocalized one.
        convertedUnit = Util.getLanguageConvertedUnit(getActivity(), convertedUnit);

        String totalSize = "- " + String.format(mContext.getString(R.string.download_update_size), convertedSize, convertedUnit);
        mSizeText.setText(totalSize);

        // replace space(" ") with colon(":") in the version string and append hyphen(-) before version
        String versionLS = getResources().getString(R.string.app_version_text, versionString).replaceAll(" ", ": ");
        mVersionText.setText("- " + versionLS);

    }

    private void updateDescription(String date) {
        // The description is set on every resume, whatever the date holds.
        mDeviceSwUpdateDescription.setText(Util.lastLocaledescription(HostManagerApplication.getAppContext()));
        // With an empty date the date view keeps its layout text.
        if (!TextUtils.isEmpty(date)) {
            // The same stored date string supplies both the date part and the time part.
            String lastInstalledDate = String.format(getString(R.string.installed_date_time), Util.getDateinStringFormat(date),
                    Util.getTimeInStringFormat(date));
            mDateText.setText(lastInstalledDate);
        }
    }
}
