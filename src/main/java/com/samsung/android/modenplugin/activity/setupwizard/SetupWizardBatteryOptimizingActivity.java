/*
 * Setup-wizard step that asks the user to let the hard-coded accessory package ignore battery
 * optimization, then continues to the completion screen. onCreate makes sure the host interface is
 * initialised, works out the device id and name from the intent or fallbacks, and registers a
 * receiver so that a watch disconnect sends the user back to the welcome screen. OK either opens
 * the system exemption dialog or goes straight on if the exemption already exists; Skip records
 * the refusal in preferences and goes on. onResume also checks the connection, and
 * onActivityResult moves forward only when the dialog returns RESULT_OK.
 */
package com.samsung.android.modenplugin.activity.setupwizard;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.PowerManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.samsung.android.modenplugin.HostManagerApplication;
import com.samsung.android.modenplugin.HostManagerInterface;
import com.samsung.android.modenplugin.R;
import com.samsung.android.modenplugin.commonui.SetupwizardBottomLayout;
import com.samsung.android.modenplugin.util.HostManagerUtils;
import com.samsung.android.modenplugin.util.Log;
import com.samsung.android.modenplugin.util.LoggerUtil;

public class SetupWizardBatteryOptimizingActivity extends Activity {

    private static final String TAG = SetupWizardBatteryOptimizingActivity.class.getSimpleName();
    private String mDeviceId;

    private String mDeviceName = null;
    private Intent mLaunchIntent = null;
    private Activity mContext;
    /**
     * Broadcast action that the receiver treats as the watch disconnecting.
     */
    private static String ACTION_GEAR_DISCONNECTED = "com.samsung.android.app.watchmanager.widget.SAPDISCONNECT";
    private SetupwizardBottomLayout mBottomLayout = null;

    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Only starts the welcome screen. This activity does not finish itself here.
            if (action != null && action.equals(ACTION_GEAR_DISCONNECTED)) {
                HostManagerUtils.startTUHMWelcomeActivity(SetupWizardBatteryOptimizingActivity.this, SetupWizardBatteryOptimizingActivity.this.mDeviceId);
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The host interface may not be set up yet if this activity starts first, and the calls in
        // this method and in onResume need it.
        if (!HostManagerInterface.getInstance().IsAvailable()) {
            HostManagerInterface.getInstance().init(HostManagerApplication.getAppContext());
        }

        mContext = this;
        this.mLaunchIntent = getIntent();
        if (this.mLaunchIntent != null && this.mLaunchIntent.hasExtra("deviceId"))
        {
            mDeviceId = this.mLaunchIntent.getStringExtra("deviceId");
        }

        if (this.mLaunchIntent != null && this.mLaunchIntent.hasExtra("device_name"))
        {
            this.mDeviceName = this.mLaunchIntent.getStringExtra("device_name");
        }

        if (this.mDeviceName == null) {
            mDeviceName = HostManagerUtils.getBTName(mDeviceId);
        }

        // Runs only when the intent gave no id or an empty one. The current device id is used as a
        // fallback.
        if (TextUtils.isEmpty(mDeviceId)) {
            mDeviceId = HostManagerUtils.getCurrentDeviceID(mContext);
        }

        HostManagerUtils.setRequestedOrientation(this, ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_setupwizard_battery_optimizing_agree);

        try {

            HostManagerUtils.adjustLogoMargin(findViewById(R.id.app_logo));
        } catch (Exception e) {
            Log.e(TAG, "adjustLogoMargin " + e.toString());
        }

        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

        // Return to the welcome screen when the watch disconnects
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_GEAR_DISCONNECTED);

        // Passing the permission means only senders holding it can deliver this broadcast. The
        // matching unregister is in onDestroy.
        registerReceiver(mReceiver, filter, "com.samsung.android.hostmanager.permission.ACCESS_UNIFIED_HOST_MANAGER", null);

        mBottomLayout = (SetupwizardBottomLayout) findViewById(R.id.layout_bottom_button);
        // Button index 1 is the positive button, relabelled "yes" for VZW models below. It logs
        // "H013" with "OK" before trying the exemption.
        mBottomLayout.setOnClickButtonListener(1, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HostManagerInterface.getInstance().logging(TAG, "SCS::CM::Click OK...");
                LoggerUtil.insertLog(mContext, "H013", "OK");
                launchOptimizingPermissionPopup();
            }
        });

        mBottomLayout.setOnClickButtonListener(0, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                HostManagerInterface.getInstance().logging(TAG, "SCS::CM::Click Skip...");
                LoggerUtil.insertLog(mContext, "H013", "Skip");

                // The Skip choice is remembered under "isCanceled" in the "scs_pref_DOZE" file.
                // apply() writes in the background, so moving on does not wait for disk.
                SharedPreferences pref = mContext.getSharedPreferences("scs_pref_DOZE", MODE_PRIVATE);
                SharedPreferences.Editor editor = pref.edit();
                editor.putBoolean("isCanceled", true);
                editor.apply();
                launchNextActivity();
            }
        });

        String gmAppName = mContext.getResources().getString(R.string.gearmanager_app_name);

        String bodyMessageFirst = mContext.getResources().getString(R.string.keep_gear_connected_body_first);
        String bodyMessageSecond = mContext.getResources().getString(R.string.keep_gear_connected_body_second, gmAppName);

        // VZW models get their own pair of body strings, both still formatted with the companion
        // app's name.
        if (HostManagerUtils.isVZWModel(mContext)) {
            bodyMessageFirst = mContext.getResources().getString(R.string.keep_gear_connected_body_first_vzw);
            bodyMessageSecond = mContext.getResources().getString(R.string.keep_gear_connected_body_second_vzw, gmAppName);
            mBottomLayout.setButtonText(1, mContext.getResources().getString(R.string.bnr_yes));
        }

        ((TextView) findViewById(R.id.body_message_textview_first)).setText(bodyMessageFirst);
        ((TextView) findViewById(R.id.body_message_textview_second)).setText(bodyMessageSecond);
    }

    @Override
    public void onBackPressed() {
    }

    /**
     * If the accessory package is already exempt, no dialog is shown and the flow advances at
     * once. Otherwise the system exemption request for that package is started with request code
     * 5001, and the outcome arrives in onActivityResult.
     */
    private void launchOptimizingPermissionPopup() {
        HostManagerInterface.getInstance().logging(TAG, "CM::launchOptimizingPermissionPopup()");
        Intent permissionIntent = new Intent();
        String packageName = "com.samsung.accessory";

        PowerManager pm = (PowerManager) this.getSystemService(this.POWER_SERVICE);
        boolean result = pm.isIgnoringBatteryOptimizations(packageName);
        HostManagerInterface.getInstance().logging(TAG, "CM::SCS::isIgnored(" + packageName + ") = " + result);

        if (!result) {
            permissionIntent.setAction(android.provider.Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
            permissionIntent.setData(Uri.parse("package:" + packageName));
            startActivityForResult(permissionIntent, 5001);

        } else {
            launchNextActivity();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    protected void onPause() {
        Log.i(TAG, "CM::onPause()");
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        Log.i(TAG, "CM::onDestroy()");
        // Balances the registerReceiver in onCreate. Without it the registration would outlive the
        // activity.
        if (mReceiver != null)
            unregisterReceiver(mReceiver);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        Log.i(TAG, "CM::onResume()");
        try {
            // Checked on every resume, including the return from the system dialog. If the watch
            // is not connected, the user goes to the welcome screen and this step closes. An
            // exception from the check is only logged, and the step stays open.
            if (!HostManagerInterface.getInstance().isConnected(mDeviceId)) {
                HostManagerInterface.getInstance().logging(TAG, "CM::[" + mDeviceId + "] is not connected...");
                HostManagerUtils.startTUHMWelcomeActivity(this, mDeviceId);
                finish();
            }
        } catch (Exception e) {
            Log.e(TAG, e.toString());
        }
        super.onResume();
    }

    /**
     * Shared by OK when already exempt, by Skip, and by RESULT_OK from the dialog. It finishes
     * first, then launches the completion screen with the original intent and the resolved
     * mDeviceId.
     */
    private void launchNextActivity() {
        HostManagerInterface.getInstance().logging(TAG, "CM::launchNextActivity()");
        finish();
        SetupWizardUtils.launchCompleteActivity(this, getIntent(), mDeviceId);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 5001) {
            // Only RESULT_OK advances. A cancel or any other result leaves the user on this screen
            // to try again or skip.
            switch (resultCode) {
            case RESULT_OK:
                com.samsung.android.hostmanager.log.Log.i(TAG, "onActivityResult()::REQUEST_ID_BATTERY_OPTIMIZING_POPUP_OK");
                launchNextActivity();
                break;
            case RESULT_CANCELED:
                com.samsung.android.hostmanager.log.Log.i(TAG, "onActivityResult()::REQUEST_ID_BATTERY_OPTIMIZING_POPUP_CANCEL");
            default:

                break;
            }
        }
    }
}
