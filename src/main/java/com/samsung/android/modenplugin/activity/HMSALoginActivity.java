/*
 * Runs a Samsung account sign-in for a wearable and then asks the host manager for either a token
 * or an auth code. onCreate reads the request code and device ID from the intent. It then calls
 * initAfterHostManagerConnected, either at once or from the connect callback if the host manager
 * interface is not yet available. SALoginProcess picks one of three paths: issue the request
 * directly when already signed in on a Samsung device, launch the account sign-in, or open
 * SAWebViewActivity on other devices. The last two return through onActivityResult, which issues
 * the request after a successful sign-in and otherwise finishes or shows an error dialog.
 */
package com.samsung.android.modenplugin.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;

import com.samsung.android.hostmanager.service.samsungaccount.SARequestAppInfo;
import com.samsung.android.modenplugin.HostManagerInterface;
import com.samsung.android.modenplugin.R;
import com.samsung.android.modenplugin.activity.connection.SAWebViewActivity;
import com.samsung.android.modenplugin.commonui.CommonDialog;
import com.samsung.android.modenplugin.constant.GlobalConst;
import com.samsung.android.modenplugin.util.HostManagerUtils;
import com.samsung.android.modenplugin.util.Log;
import com.samsung.android.uhm.framework.BaseHostManagerInterface;

public class HMSALoginActivity extends Activity {
    private String TAG = HMSALoginActivity.class.getSimpleName();

    private Context mContext = null;
    private String mDeviceId = null;
    /**
     * Stays 0 when the intent lacks a "requestCode" extra; it is passed unchanged to requestToken
     * and requestAuthCode.
     */
    private int mRequestCode = 0;

    /**
     * Derived from mRequestCode in onCreate and left null when the extra is absent; it selects
     * token versus auth code and is forwarded to the web view.
     */
    private SARequestAppInfo.REQUEST_MODE mRequestMode;

    /**
     * Kept as a field so the OK listener created in showNetworkErrorDialog can dismiss the same
     * dialog it belongs to.
     */
    CommonDialog mErrorDialog;

    private HostManagerInterface mHostManagerInterface = null;

    private static final String ACTION_GEAR_DISCONNECTED = "com.samsung.android.app.watchmanager.widget.SAPDISCONNECT";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.d(TAG, "GS::onCreate");
        super.onCreate(savedInstanceState);
        HostManagerUtils.setRequestedOrientation(this, ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        Intent intent = getIntent();
        if (intent != null) {
            if (intent.hasExtra("requestCode")) {
                mRequestCode = intent.getIntExtra("requestCode", 0);
                // The mode is computed from the integer code once, here, and every later branch
                // reads the mode rather than re-deriving it.
                mRequestMode = SARequestAppInfo.requestModeFromCode(mRequestCode);
            }
            if (intent.hasExtra("deviceId")) {
                mDeviceId = intent.getStringExtra("deviceId");
            }
        }

        if (getWindow() != null) {
            // Lets the sign-in screen appear over the lock screen and dismiss the keyguard, so the
            // flow can start while the phone is locked.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |
                    WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        }

        // mContext is the activity itself, which is why SALoginProcess can cast it back to
        // Activity to launch the sign-in for a result.
        mContext = this;

        BaseHostManagerInterface mgrInterface = BaseHostManagerInterface.getObject();
        // The callback is installed before init so that the deferred initAfterHostManagerConnected
        // is in place when the connection completes; in either branch the login flow starts only
        // once the host manager is usable.
        if (mgrInterface == null || !mgrInterface.IsAvailable()) {
            HostManagerInterface.getInstance().connectCallback = new BaseHostManagerInterface.OnConnectedCb() {
                @Override
                public void onConnected() {
                    initAfterHostManagerConnected();
                }
            };
            HostManagerInterface.getInstance().init(this);
        } else {
            initAfterHostManagerConnected();
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // On the down event of the Home key the activity finishes; the event is still passed to
        // the superclass afterwards.
        if (event.getKeyCode() == KeyEvent.KEYCODE_HOME) {
            Log.d(TAG, "dispatchKeyEvent :: KEYCODE_HOME");
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                finish();
            }
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    protected void onDestroy() {
        Log.d(TAG, "GS::onDestroy()");
        super.onDestroy();
    }

    private void initAfterHostManagerConnected() {
        Log.d(TAG, "init()");
        mHostManagerInterface = HostManagerInterface.getInstance();
        // A device ID from the intent takes priority; only when none was given is the currently
        // connected wearable's ID looked up.
        if (mDeviceId == null) {
            mDeviceId = HostManagerUtils.getConnectedWearableDeviceID(mContext);
        }
        SALoginProcess();
    }

    private void SALoginProcess() {
        // reqType 0 requests a token and 1 requests an auth code; any other value issues nothing,
        // but the activity still finishes.
        int reqType = SARequestAppInfo.getTypeFromReqMode(mRequestMode);
        if (HostManagerUtils.isSamsungDevice()) {
            if (HostManagerUtils.isSignedIn(mContext)) {
                switch (reqType) {
                    case 0: {
                        mHostManagerInterface.requestToken(mRequestCode, mDeviceId);
                    }
                    break;
                    case 1: {
                        mHostManagerInterface.requestAuthCode(mRequestCode, mDeviceId, null);
                    }
                    break;
                    default:
                        break;
                }
                // The request is only handed to the host manager here, so the activity does not
                // wait for its result before closing.
                finish();
            } else {
                // The sign-in result comes back to onActivityResult under
                // SCS_REQUEST_CODE_SA_SIGNIN.
                HostManagerUtils.launchSamsungAccountLogin((Activity) mContext, GlobalConst.SCS_REQUEST_CODE_SA_SIGNIN);
            }
        } else {
            Intent intent = new Intent(mContext, SAWebViewActivity.class);
            intent.putExtra("requestMode", mRequestMode);
            // The web view result arrives in onActivityResult under
            // SCS_REQUEST_CODE_SA_SIGNIN_WEBVIEW.
            startActivityForResult(intent, GlobalConst.SCS_REQUEST_CODE_SA_SIGNIN_WEBVIEW);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "GS::onActivityResult() requestCode : " + requestCode + " resultCode : " + resultCode);
        if (resultCode == Activity.RESULT_OK) {
            // An OK result for 1998 just finishes.
            if (requestCode == GlobalConst.SCS_REQUEST_CODE_SA_SIGNIN) {
                Log.d(TAG, "SA::GS::onActivityResult() Success To SignIn for Samsung device, request Token process");
                // After a successful sign-in, the auth-code path reuses the original mRequestCode,
                // while the token path sends a code converted back from mRequestMode.
                int tokenRequestCode = SARequestAppInfo.requestModeToCode(mRequestMode);
                if (SARequestAppInfo.getTypeFromReqMode(mRequestMode) == SARequestAppInfo.REQUEST_AUTH_MODE) {
                    mHostManagerInterface.requestAuthCode(mRequestCode, mDeviceId, null);
                } else {
                    mHostManagerInterface.requestToken(tokenRequestCode, mDeviceId);
                }
            }
        } else {
            if (resultCode == GlobalConst.SCS_WEBVIEW_NETWORK_ERROR) {
                showNetworkErrorDialog();
                // Returns without finishing so the dialog stays up; the activity closes only when
                // its OK button is pressed.
                return;
            } else if (resultCode == Activity.RESULT_CANCELED) {
                Log.d(TAG, "GS::onActivityResult() user cancel, send failure message(2:SA Login is cancelled)");
            } else {
                Log.d(TAG, "GS::onActivityResult() not normal case(not cancel and not Success), send failure message(4:SA Login Failed)");
            }
        }
        // Every path except the network-error dialog ends here, including cancel and unknown
        // result codes, which are only logged.
        finish();
    }

    private void showNetworkErrorDialog() {
        Log.d(TAG, "GS::showNetworkErrorDialog() Network Error case, show dialog and send failure message(4:SA Login Failed)");
        mErrorDialog = new CommonDialog(mContext, 1, 0, 1);
        mErrorDialog.createDialog();
        mErrorDialog.setTitle(getResources().getString(R.string.title_dialog_pm_error));
        mErrorDialog.setMessage(getResources().getString(R.string.sa_network_error_text));
        mErrorDialog.setOkBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mErrorDialog.dismiss();
                finish();
            }
        });
    }
}
