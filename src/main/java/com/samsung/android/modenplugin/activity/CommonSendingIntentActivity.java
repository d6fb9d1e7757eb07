/*
 * Relays a launch request to another installed app on behalf of a remote device and reports the
 * outcome back through the host manager. onCreate reads the target package and class, the device
 * id, the remote app id, extra data and a reply flag from the intent. It then calls sendIntent at
 * once if the host manager is available, or later from connectHostManager's callback. sendIntent
 * starts the target in a new task and either finishes straight away or waits in onActivityResult
 * for a result to send back. Each outcome is reported with sendIntentRes using an ERROR_CODE
 * ordinal, and mIsSentRes, checked before three of the four sends, marks that a result has gone
 * out.
 */
package com.samsung.android.modenplugin.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import com.samsung.android.modenplugin.HostManagerInterface;
import com.samsung.android.modenplugin.util.HostManagerUtils;
import com.samsung.android.modenplugin.util.Log;
import com.samsung.android.uhm.framework.BaseHostManagerInterface;

public class CommonSendingIntentActivity extends Activity {

    /**
     * Sent as its ordinal, so the order fixes the values: ERROR_NONE 0, ERROR_PACKAGE_NAME 1,
     * ERROR_CLASS_NAME 2, ERROR_USER_CANCEL 3. Reordering or inserting constants changes what the
     * receiver gets.
     */
    public enum ERROR_CODE {
        ERROR_NONE,
        ERROR_PACKAGE_NAME,
        ERROR_CLASS_NAME,
        ERROR_USER_CANCEL
    }

    /**
     * onActivityResult matches this request code to recognise the reply from the target app.
     */
    private final static int REQUEST_CODE_SEND_INTENT_TO_3RD_PARTY = 1991;

    private static String TAG = "CommonSendingIntentActivity";

    private String mDeviceId = null;
    private String mHostPackageName = null;
    private String mHostClassName = null;
    private String mRemoteAppId = null;
    private String mRemoteClassName = null;
    private String mExtraData = null;

    private boolean mReplyRequested = false;
    /**
     * True only when this activity opened the host manager connection, so onDestroy disconnects
     * only a connection it started.
     */
    private boolean mIsConnectedHostmanagerFromHere = false;
    private boolean mIsSentRes = false;

    private HostManagerInterface mHostManagerInterface = null;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Log.d(TAG, "onCreate");

        // Portrait is forced only on devices that are not tablets.
        if (!HostManagerUtils.isTablet()) {
            HostManagerUtils.setRequestedOrientation(this, ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        if (getWindow() != null) {
            // Lets the activity show over the lock screen and dismiss a non-secure keyguard.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        }

        Intent intent = getIntent();

        // Each extra is read only when present, so any absent one keeps its null or false default.
        if (intent.hasExtra("device_id")) {
            mDeviceId = intent.getStringExtra("device_id");
        }

        if (intent.hasExtra("host_package_name")) {
            mHostPackageName = intent.getStringExtra("host_package_name");
        }

        if (intent.hasExtra("host_class_name")) {
            mHostClassName = intent.getStringExtra("host_class_name");
        }

        if (intent.hasExtra("remote_app_id")) {
            mRemoteAppId = intent.getStringExtra("remote_app_id");
        }

        if (intent.hasExtra("extra_data")) {
            mExtraData = intent.getStringExtra("extra_data");
        }

        if (intent.hasExtra("reply_requested")) {
            mReplyRequested = intent.getBooleanExtra("reply_requested", false);
        }

        // mHostManagerInterface is assigned before sendIntent on both paths, and sendIntent uses
        // it when it reports a failure.
        if (BaseHostManagerInterface.getObject() != null && BaseHostManagerInterface.getObject().IsAvailable()) {
            mHostManagerInterface = HostManagerInterface.getInstance();
            sendIntent();
        } else {
            mIsConnectedHostmanagerFromHere = true;
            connectHostManager();
        }
    }

    private void sendIntent() {
        // Requires a non-null host package that is installed; otherwise a failure with
        // ERROR_PACKAGE_NAME is sent and the activity finishes.
        if (mHostPackageName != null && HostManagerUtils.isExistPackage(this, mHostPackageName)) {

            try {
                Intent intent = new Intent();
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addCategory(Intent.CATEGORY_LAUNCHER);
                // A missing class name, or a target that is not an exported activity, is thrown as
                // ActivityNotFoundException. That way it takes the same ERROR_CLASS_NAME failure
                // path as a real launch failure.
                if (mHostClassName == null) {
                    throw new ActivityNotFoundException("Class name is missing");
                }
                intent.setComponent(new ComponentName(mHostPackageName, mHostClassName));
                if (!isExportedActivity(intent)) {
                    throw new ActivityNotFoundException("Activity is not exported: " + intent.getComponent());
                }

                intent.putExtra("remote_device_id", mDeviceId);
                intent.putExtra("remote_app_id", mRemoteAppId);
                intent.putExtra("remote_extra_data", mExtraData);

                // With a reply requested, the activity stays open until onActivityResult.
                // Otherwise it finishes right after the launch and sends no success result.
                if (mReplyRequested) {
                    startActivityForResult(intent, REQUEST_CODE_SEND_INTENT_TO_3RD_PARTY);
                } else {
                    startActivity(intent);
                    finish();
                }

            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
                if (!mIsSentRes) {
                    mHostManagerInterface.sendIntentRes(mDeviceId, mRemoteAppId, "", "failure", ERROR_CODE.ERROR_CLASS_NAME.ordinal());
                    mIsSentRes = true;
                }
                finish();
            }

        } else {
            mHostManagerInterface.sendIntentRes(mDeviceId, mRemoteAppId, "", "failure", ERROR_CODE.ERROR_PACKAGE_NAME.ordinal());
            finish();
        }
    }

    private boolean isExportedActivity(Intent intent) {
        // Resolves the explicit component through the package manager; a component that does not
        // resolve gives null and counts as not exported.
        ActivityInfo info = intent.resolveActivityInfo(getPackageManager(), 0);
        return info != null && info.exported;
    }

    protected void connectHostManager() {
        Log.d(TAG, "gearoplugin connectHostManager");
        // Repeats the available path from onCreate once the host manager connects: it stores the
        // interface and then calls sendIntent.
        HostManagerInterface.getInstance().connectCallback = new BaseHostManagerInterface.OnConnectedCb() {
            public void onConnected() {
                mHostManagerInterface = HostManagerInterface.getInstance();
                sendIntent();
            }
        };
        HostManagerInterface.getInstance().init(this);
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the relay request code is handled. RESULT_OK sends success with the target's
        // remote_extra_data, which may be null, and RESULT_CANCELED sends ERROR_USER_CANCEL. Any
        // other result code sends nothing and leaves the activity open.
        switch (requestCode) {
            case REQUEST_CODE_SEND_INTENT_TO_3RD_PARTY:
                switch (resultCode) {
                    case Activity.RESULT_OK:
                        String extra_data = null;
                        if (data != null && data.hasExtra("remote_extra_data")) {
                            Log.d(TAG, "onActivityResult()::extra_data = " + data.getStringExtra("remote_extra_data"));
                            extra_data = data.getStringExtra("remote_extra_data");
                        }

                        if (!mIsSentRes) {
                            if (mHostManagerInterface != null) {
                                mHostManagerInterface.sendIntentRes(mDeviceId, mRemoteAppId, extra_data, "success", ERROR_CODE.ERROR_NONE.ordinal());
                                mIsSentRes = true;
                            }
                        }

                        finish();
                        break;

                    case Activity.RESULT_CANCELED:
                        Log.d(TAG, "onActivityResult()::RESULT_CANCELD");

                        if (!mIsSentRes) {
                            if (mHostManagerInterface != null) {
                                mHostManagerInterface.sendIntentRes(mDeviceId, mRemoteAppId, "", "failure", ERROR_CODE.ERROR_USER_CANCEL.ordinal());
                                mIsSentRes = true;
                            }
                        }

                        finish();
                        break;

                }
                break;

        }
    }

    /**
     * Finishes without sending any result.
     */
    public void OnClickCancelButton(View view) {
        Log.d(TAG, "OnClickCancelButton");
        CommonSendingIntentActivity.this.finish();
    }

    protected void onDestroy() {
        super.onDestroy();

        Log.d(TAG, "onDestroy()");

        mIsSentRes = false;

        // Disconnects only a connection that connectHostManager opened in this activity.
        if (mIsConnectedHostmanagerFromHere) {
            HostManagerInterface.getInstance().disconnect(this);
            mIsConnectedHostmanagerFromHere = false;
        }
    }

}
