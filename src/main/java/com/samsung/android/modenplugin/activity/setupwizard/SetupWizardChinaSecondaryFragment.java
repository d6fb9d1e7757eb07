/*
 * Second page of the China setup flow. It collects two optional agreements as checkboxes, each of
 * whose titles opens a details dialog. "Next" stores the backup agreement through the host manager
 * for this device and the diagnostic choice in a local preference. It then forwards the activity's
 * own launch intent, with the device id added, to the first step that applies: sign-in, restore,
 * battery optimizing, or complete.
 */
package com.samsung.android.modenplugin.activity.setupwizard;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.samsung.android.modenplugin.HostManagerInterface;
import com.samsung.android.modenplugin.R;
import com.samsung.android.modenplugin.commonui.SetupwizardBottomLayout;
import com.samsung.android.modenplugin.commonui.SetupwizardCheckboxLayout;
import com.samsung.android.modenplugin.constant.GlobalConst;
import com.samsung.android.modenplugin.util.HostManagerUtils;
import com.samsung.android.modenplugin.util.Log;

/**
 * The China page that follows the terms: the optional functions (backup and restore, diagnostic
 * data) are agreed to one by one, their details open from the titles, and "next" stores the
 * choices and goes on as the terms page would (restore, battery, complete, or sign-in first).
 */
public class SetupWizardChinaSecondaryFragment extends Fragment {
    private static final String TAG = SetupWizardChinaSecondaryFragment.class.getSimpleName();

    private SetupwizardCheckboxLayout mBnrItem;
    private SetupwizardCheckboxLayout mDiagnosticItem;
    private String mDeviceId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.setupwizard_china_secondary_fragment, container, false);
        // The device id is read once here from the launch intent and reused both for storing the
        // agreement and for each next screen.
        mDeviceId = SetupWizardUtils.getDeviceIdFromLaunchIntent(getActivity().getIntent());

        mBnrItem = rootView.findViewById(R.id.china_bnr_checkbox_layout);
        mBnrItem.setUnderlineTitleText(true);
        mBnrItem.setTitleText(getString(R.string.oobe_china_secondary_bnr_title));
        // Tapping the title text opens a details dialog. The checkbox keeps its own click
        // handling, so reading the details does not toggle the agreement.
        mBnrItem.setOnClickTitleTextListener(v -> new ChinaTncDetailsDialog(getActivity(),
                ChinaTncDetailsDialog.BNR_COLLECTION_PERSONAL_INFORMATION).showDialog());

        mDiagnosticItem = rootView.findViewById(R.id.china_diagnostic_checkbox_layout);
        mDiagnosticItem.setUnderlineTitleText(true);
        mDiagnosticItem.setTitleText(getString(R.string.oobe_china_secondary_diagnostic_title));
        mDiagnosticItem.setOnClickTitleTextListener(v -> new ChinaTncDetailsDialog(getActivity(),
                ChinaTncDetailsDialog.DIAGNOSTIC_COLLECTION_PERSONAL_INFORMATION).showDialog());
        // The cross-border details view has no checkbox of its own; it only opens its dialog.
        rootView.findViewById(R.id.china_diagnostic_cross_border_details).setOnClickListener(v ->
                new ChinaTncDetailsDialog(getActivity(),
                        ChinaTncDetailsDialog.DIAGNOSTIC_CROSS_BORDER_TRANSFER_PERSONAL_INFORMATION).showDialog());

        SetupwizardBottomLayout bottomButtonLayout = rootView.findViewById(R.id.layout_bottom_button);
        bottomButtonLayout.setOnClickButtonListener(SetupwizardBottomLayout.BOTTOM_NEXT_BUTTON, v -> onClickNext());
        return rootView;
    }

    private void onClickNext() {
        Activity activity = getActivity();
        // getActivity() is null once the fragment is detached. A late click then stores nothing
        // and navigates nowhere.
        if (activity == null) {
            return;
        }
        Log.i(TAG, "onClickNext() bnr : " + mBnrItem.isChecked() + ", diagnostic : " + mDiagnosticItem.isChecked());
        // Only the backup choice goes to the host manager, keyed by device id. The diagnostic
        // choice is kept in the app's private preferences under the error log key.
        HostManagerInterface.getInstance().setUserAgreementStatusForChinaModel(mBnrItem.isChecked(), mDeviceId);
        activity.getSharedPreferences(GlobalConst.REPORT_DIAGNOSTICS_PREF, Context.MODE_PRIVATE).edit()
                .putBoolean(GlobalConst.ERROR_LOG_KEY, mDiagnosticItem.isChecked()).apply();

        // The activity's own intent is reused, so every extra it was launched with is carried to
        // the next screen.
        Intent nextIntent = activity.getIntent();
        nextIntent.putExtra("deviceId", mDeviceId);
        // Sign-in is checked before restore: without an account the user goes to sign-in in a
        // fresh task, and the other steps are not tried here.
        if (!HostManagerUtils.isSignedIn(activity)) {
            nextIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            nextIntent.setClass(activity, SetupWizardSamsungAccount.class);
            startActivity(nextIntent);
            activity.finish();
        } else if (SetupWizardUtils.isSCLoudBNRAvailable(mDeviceId, activity, HostManagerInterface.getInstance())) {
            // addFlags keeps any flags already on the reused intent, unlike the setFlags used for
            // the sign-in branch.
            nextIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            nextIntent.setClass(activity, SetupWizardRestoreWatchSettingsActivity.class);
            startActivity(nextIntent);
            activity.finish();
        } else if (!SetupWizardUtils.launchBatteryOptimizingActivity(activity, nextIntent)) {
            activity.finish();
            // activity.getIntent() is the same object as nextIntent, so the complete screen
            // receives the deviceId extra added above.
            SetupWizardUtils.launchCompleteActivity(activity, activity.getIntent(), mDeviceId);
        }
    }
}
