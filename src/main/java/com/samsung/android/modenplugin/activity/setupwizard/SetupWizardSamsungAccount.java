/*
 * Runs the setup-wizard screen where the user signs in to an account or skips, and then sends the
 * user on to the next wizard step. onCreate reads the device id and connects to the host manager,
 * either directly or through a connect callback, so that the cloud-backup feature flags can be
 * computed. onResume wires the sign-in and skip buttons, and both lead to launchNextActivity.
 * launchNextActivity opens the restore screen when cloud restore is available, otherwise it may
 * retry once after a delay, and then falls back to the battery-optimisation or completion screens.
 * A disconnect broadcast sends the user back to the welcome screen, and onDestroy unregisters the
 * receiver and cancels pending retries.
 */
package com.samsung.android.modenplugin.activity.setupwizard;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.samsung.android.hostmanager.aidl.CloudBackupInfo;
import com.samsung.android.hostmanager.broadcast.BroadcastHelper;
import com.samsung.android.modenplugin.HostManagerApplication;
import com.samsung.android.modenplugin.HostManagerInterface;
import com.samsung.android.modenplugin.R;
import com.samsung.android.modenplugin.activity.wearablesettings.Utilities;
import com.samsung.android.modenplugin.commonui.CommonDialog;
import com.samsung.android.modenplugin.service.SamsungAccountManager;
import com.samsung.android.modenplugin.util.HostManagerUtils;
import com.samsung.android.modenplugin.util.Log;
import com.samsung.android.modenplugin.util.LoggerUtil;
import com.samsung.android.modenplugin.util.SALogUtil;
import com.samsung.android.uhm.framework.BaseHostManagerInterface;

public class SetupWizardSamsungAccount extends Activity {
    private static final String TAG = SetupWizardSamsungAccount.class.getSimpleName();
    private Button mSignInButton;
    private TextView mSkipButton;
    /**
     * Created lazily by launchNextActivity to post the single delayed retry; onDestroy cancels its
     * callbacks and nulls it.
     */
    private Handler timerHandler = null;
    private Activity mContext;
    private CommonDialog mWaitingProgressDialog = null;
    private boolean mSCloudBNRSupported = false;
    private boolean mSCloudBNRPHS2Supported = false;
    private String mDeviceId;
    private boolean mCloudResponseReceived = false;
    /**
     * Set by launchBNRActivityLater so the second pass through launchNextActivity does not
     * schedule another retry.
     */
    private boolean isBNRRetry = false;
    /**
     * When true, launchNextActivity skips the cloud-restore check entirely and goes straight to
     * the contacts/battery/completion path.
     */
    private boolean isSigninSkipped = false;
    private CloudBackupInfo mCloudBackupInfo = null;
    private HostManagerInterface mHostManagerInterface;
    private static String ACTION_GEAR_DISCONNECTED =
            "com.samsung.android.app.watchmanager.widget.SAPDISCONNECT";
    /**
     * On message 4100 it stores the bundle's backup info, closes any showing waiting dialog and
     * moves on through launchNextActivity; onDestroy sets this field to null.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg != null) {
                switch (msg.what) {
                    // SCloud backup data message
                    case 4100:
                        Log.i(TAG, "SCLOUD BACKUP DATA");
                        Bundle b = msg.getData();
                        mCloudBackupInfo = b.getParcelable("backupToRestore");
                        if (mWaitingProgressDialog != null && mWaitingProgressDialog.isShowing()) {
                            mWaitingProgressDialog.dismiss();
                        }
                        mCloudResponseReceived = true;
                        launchNextActivity();
                        break;
                }
            }
        }
    };

    /**
     * Posted 1500 ms after the first failed restore check; it marks the retry before re-entering
     * launchNextActivity, so a still-unavailable restore falls through to the later steps instead
     * of looping.
     */
    private Runnable launchBNRActivityLater = new Runnable() {
        @Override
        public void run() {
            isBNRRetry = true;
            launchNextActivity();
        }
    };

    @Override
    public void onCreate(final Bundle icicle) {
        super.onCreate(icicle);
        mContext = this;

        Intent intent = getIntent();
        mDeviceId = intent.getStringExtra("deviceId");

        // If the host manager is not yet available, the feature flags are computed only when its
        // connect callback fires, which may be after onCreate returns; otherwise they are computed
        // immediately.
        if (!HostManagerInterface.getInstance().IsAvailable()) {
            HostManagerInterface.getInstance().connectCallback = new BaseHostManagerInterface.OnConnectedCb() {

                @Override
                public void onConnected() {
                   initAfterHostManagerConnected();
                }

            };
            HostManagerInterface.getInstance().init(HostManagerApplication.getAppContext());
        } else {
            initAfterHostManagerConnected();
        }

        HostManagerUtils.setRequestedOrientation(this, ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_setupwizard_samsungaccountlogin);

        mSignInButton = (Button) findViewById(R.id.bottom_signin_button);
        mSkipButton = (TextView) findViewById(R.id.bottom_skip_button);
        // Stable fullscreen layout lets content draw behind the system bars, which are then
        // painted with the dark-theme background colour.
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        getWindow().setNavigationBarColor(
            getResources().getColor(R.color.daynight_dark_theme_background));
        getWindow().setStatusBarColor(
            getResources().getColor(R.color.daynight_dark_theme_background));
        int currentNightMode = getApplicationContext().getResources().getConfiguration().uiMode
            & Configuration.UI_MODE_NIGHT_MASK;
        // In day mode the light-status-bar flag is added so icons draw dark; in night mode it is
        // removed; an undefined night mode leaves the flags as they are.
        switch (currentNightMode) {
            case Configuration.UI_MODE_NIGHT_NO:
                getWindow().getDecorView().setSystemUiVisibility(
                    getWindow().getDecorView().getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                break;
            case Configuration.UI_MODE_NIGHT_YES:
                getWindow().getDecorView().setSystemUiVisibility(
                    getWindow().getDecorView().getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                break;
        }

        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_GEAR_DISCONNECTED);
        // Only senders holding this permission can deliver the disconnect action; the receiver is
        // unregistered in onDestroy.
        registerReceiver(mReceiver, filter,
                "com.samsung.android.hostmanager.permission.ACCESS_UNIFIED_HOST_MANAGER", null);
    }
    /**
     * Phase 1 or phase 2 support sets mSCloudBNRSupported, while phase 2 alone sets
     * mSCloudBNRPHS2Supported, which onDestroy uses to decide whether to clear the restore
     * listener.
     */
    public void initAfterHostManagerConnected() {
        mHostManagerInterface = HostManagerInterface.getInstance();
        mSCloudBNRSupported = Utilities.isSupportFeatureWearable(mDeviceId, "support.scloudbackup.phase1")
            || Utilities.isSupportFeatureWearable(mDeviceId, "support.scloudbackup.phase2");
        mSCloudBNRPHS2Supported = Utilities.isSupportFeatureWearable(mDeviceId, "support.scloudbackup.phase2");
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        setActivityView();
        // Listeners are reattached on every resume, replacing the previous ones.
        mSignInButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                LoggerUtil.insertLog(mContext, "G034", "SIGN_IN");
                SALogUtil.insertSALog("519", 5132L, "Sign in");
                SamsungAccountManager.getInstance().requestAccessToken(mDeviceId, SetupWizardSamsungAccount.this, new SamsungAccountManager.ITokenCallback() {
                    @Override
                    public void onResult(int resultCode, Bundle data) {
                        // Only RESULT_OK advances the wizard; cancel and unexpected codes are
                        // logged as failures and leave the user on this screen, and -3 is ignored
                        // without logging.
                        switch (resultCode) {
                            case Activity.RESULT_OK:
                                LoggerUtil.insertLog(mContext, "G034", "SIGN_IN_Success");
                                launchNextActivity();
                                break;
                            case Activity.RESULT_CANCELED:
                                HostManagerInterface.getInstance().logging(TAG,
                                        "RL::onActivityResult() Activity.RESULT_CANCELED");
                                LoggerUtil.insertLog(mContext, "G034", "SIGN_IN_Fail");
                                break;
                            case -3:
                                break;
                            default:
                                HostManagerInterface.getInstance().logging(TAG,
                                        "RL::onActivityResult() sign in failed by unexpected reason");
                                LoggerUtil.insertLog(mContext, "G034", "SIGN_IN_Fail");
                                break;
                        }
                    }
                });
            }
        });
        mSkipButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Log.i(TAG, "SCS::skip SA Login - " + mDeviceId);
                isSigninSkipped = true;
                LoggerUtil.insertLog(mContext, "G034", "SKIP");
                SALogUtil.insertSALog("519", 5131L, "Skip");
                // Stores the string "false" under scs_setting_value in the scs_pref_HM preferences
                // for this device; when the call returns false, a broadcast with action
                // scs_setting_value_false is sent as well, and the wizard continues either way.
                boolean scsSettingsValue = HostManagerInterface.getInstance().setPreferenceWithFilename(mDeviceId,
                        "scs_pref_HM",
                        "scs_setting_value", "false");
                if (scsSettingsValue == false) {
                    Log.i(TAG,"SCS:: SA OOBE - send broadcast for scs setting value false");
                    Intent intent = new Intent("scs_setting_value_false");
                    BroadcastHelper.sendBroadcast(mContext, intent);
                }
                launchNextActivity();
            }
        });
        super.onResume();
    }

    @Override
    protected void onPause() {
        Log.i(TAG, "RL::onPause()");
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        Log.i(TAG, "RL::onDestroy()");
        if (mReceiver != null) {
            unregisterReceiver(mReceiver);
        }
        if (mWaitingProgressDialog != null) {
            mWaitingProgressDialog.dismiss();
        }
        if (timerHandler != null) {
            timerHandler.removeCallbacksAndMessages(null);
            timerHandler = null;
        }
        // The restore listener is cleared only when phase 2 backup is not supported.
        if (!mSCloudBNRPHS2Supported) {
            HostManagerInterface.getInstance().setRestoreListener(null);
        }
        mHandler = null;
        super.onDestroy();
    }

    /**
     * Back is swallowed so the screen can only be left by signing in, skipping, or a disconnect.
     */
    @Override
    public void onBackPressed() {
        // do nothing
    }

    private void setActivityView() {
        mSkipButton.setVisibility(View.VISIBLE);
        mSignInButton.setText(getResources().getString(R.string.sa_account_oobe_sign_in));
    }

    /**
     * Example: on a non-Samsung device after a successful sign-in with restore not yet available,
     * the first call posts the retry and returns; 1500 ms later the retry calls again with
     * isBNRRetry true, and if restore is still unavailable control reaches the battery/completion
     * steps.
     */
    private void launchNextActivity() {
        mHostManagerInterface = HostManagerInterface.getInstance();
        mHostManagerInterface.logging(TAG, "launchNextActivity()");

        // Reuses the launching intent so its extras carry over to the next screen, with deviceId
        // written back in.
        Intent intent = getIntent();
        intent.putExtra("deviceId", mDeviceId);
        boolean samsungDevice = HostManagerUtils.isSamsungDevice();

        if (!isSigninSkipped) {
            if (SetupWizardUtils.isSCLoudBNRAvailable(mDeviceId, this, mHostManagerInterface)) {
                Log.i(TAG, "isSCLoudBNRAvailable() mSCloudBNRPHS2Supported");
                // Clearing the task removes the earlier wizard screens beneath the restore screen.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.setClass(this, SetupWizardRestoreWatchSettingsActivity.class);
                startActivity(intent);
                finish();
                return;
            } else if (!isBNRRetry && !samsungDevice) {
                Log.i(TAG, "isSCLoudBNRAvailable() == false. Try to check later");
                try {
                    // Any earlier pending callbacks are removed first, so at most one retry is
                    // queued.
                    if (timerHandler != null)
                        timerHandler.removeCallbacksAndMessages(null);
                    else
                        timerHandler = new Handler();

                    timerHandler.postDelayed(launchBNRActivityLater, 1500L);
                    return;
                } catch (Exception ex) {
                    Log.i(TAG, ex.getMessage());
                }
            }
        }

        // The contact count is only logged and does not affect routing.
        int number_of_contacts = mHostManagerInterface.getNumberOfContacts(mDeviceId);
        mHostManagerInterface.logging(TAG, "setNextActivity()::number_of_contacts = " + number_of_contacts);

        // When the helper returns true, this method returns without calling finish itself.
        if (SetupWizardUtils.launchBatteryOptimizingActivity(this, intent)) {
            return;
        }

        // Finishes this screen before asking the helper to open the completion screen with the
        // original intent.
        finish();
        SetupWizardUtils.launchCompleteActivity(this, getIntent(), mDeviceId);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every activity result is forwarded with the device id to SamsungAccountManager; super is
        // not called.
        SamsungAccountManager.getInstance().onActivityResultCallback(mDeviceId, this,
                requestCode, resultCode, data);
    }

    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            String result = null;

            if (intent.hasExtra("result")) {
                result = intent.getStringExtra("result");
            }

            // Only the disconnect action triggers navigation; the result extra read above does not
            // affect the outcome.
            if (action != null && action.equals(ACTION_GEAR_DISCONNECTED)) {
                HostManagerUtils.startTUHMWelcomeActivity(SetupWizardSamsungAccount.this, mDeviceId);
            }
        }
    };

}
