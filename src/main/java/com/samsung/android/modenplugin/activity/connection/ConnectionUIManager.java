/*
 * Drives the watch-connection switch and the remote-connection setting item on a settings screen,
 * turning user taps into calls on the shared HostManagerInterface and HMConnectSwitchManager.
 * init() wires the listeners and creates the switch manager, so it must run before any sync, click
 * or dismiss method that uses that manager. Turning remote connection on goes through a network
 * check, then a token check, then a progress dialog with a 60-second timeout and a
 * battery-optimization prompt. Turning it off asks for confirmation first. Each change to the
 * remote setting is mirrored into local shared preferences by updatePrefernceForRemoteControlFMG.
 */
package com.samsung.android.modenplugin.activity.connection;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.samsung.android.hostmanager.service.samsungaccount.SARequestAppInfo;
import com.samsung.android.modenplugin.HostManagerInterface;
import com.samsung.android.modenplugin.R;
import com.samsung.android.modenplugin.activity.setting.CallforwardingUtil;
import com.samsung.android.modenplugin.activity.setting.HMConnectSwitchManager;
import com.samsung.android.modenplugin.activity.setting.items.SettingDoubleTextWithSwitchItem;
import com.samsung.android.modenplugin.commonui.CommonDialog;
import com.samsung.android.modenplugin.constant.GlobalConst;
import com.samsung.android.modenplugin.util.HostManagerUtils;
import com.samsung.android.modenplugin.util.Log;
import com.samsung.android.modenplugin.util.LoggerUtil;

public class ConnectionUIManager {
    public static final String TAG = "ConnectionUIManager";
    private Activity mActivity;
    private CommonDialog mErrorDialog;
    private String mDeviceId;
    private RelativeLayout mConnectionLayout;
    private Switch mConnectionSwitch;
    private Switch mThreeGSwitch;
    private SettingDoubleTextWithSwitchItem mThreeGLayout;
    private HMConnectSwitchManager mHMConnectSwitchManager;
    private HostManagerInterface mHostManagerInterface;
    /**
     * Handler passed to HMConnectSwitchManager in init(); it reports connect and disconnect
     * outcomes back here through message codes.
     */
    public final ConnectionSwitchHandler mConnectionSwitchHandler = new ConnectionSwitchHandler();
    public final ConnectionSwitchStateChangedListener mConnectionSwitchStateChangedListener = new ConnectionSwitchStateChangedListener();
    private Context mContext;
    /**
     * Receives message 1 or 2 from remoteTurnOnProcess when no valid token exists; it must be set
     * through setSamsungAccountHandler before the turn-on path runs, because that path sends to it
     * without a null check.
     */
    private Handler mSamsungAccountHandler;
    private CommonDialog mThreeGDisconnectDialog;
    private CommonDialog mRemoteConnTurnOnDialog;
    private Resources mResources;
    /**
     * Static, so the timeout handler and its runnable are shared by every instance:
     * dismissRemoteTurnOnDialog on any instance cancels the pending timeout that the latest
     * runRemoteTurnOnDialog call posted.
     */
    private static Handler mHandler;
    private static Runnable mRunnable;

    private CommonDialog batteryOptimizingDialog = null;
    private CommonDialog networkCheckDialog = null;

    /**
     * Delegates with a null setting item and null second switch, so init(),
     * syncConnectionSwitchAndSetListener and the remote-connection methods, which all use
     * mThreeGLayout, need the full constructor.
     */
    public ConnectionUIManager(Context context, Activity activity, String deviceId, RelativeLayout connectionLayout, Switch connectionSwitch) {
        this(context, activity, deviceId, connectionLayout, connectionSwitch, null, null);
    }

    /**
     * Only stores references and looks up resources; listeners and the switch manager are not
     * created until init().
     */
    public ConnectionUIManager(Context context, Activity activity, String deviceId, RelativeLayout connectionLayout, Switch connectionSwitch, SettingDoubleTextWithSwitchItem threeGLayout, Switch mesasageSwitch) {
        mHostManagerInterface = HostManagerInterface.getInstance();
        mContext = context;
        mActivity = activity;
        mDeviceId = deviceId;
        mConnectionLayout = connectionLayout;
        mConnectionSwitch = connectionSwitch;
        mThreeGLayout = threeGLayout;
        mThreeGSwitch = mesasageSwitch;
        mResources = mActivity.getResources();
        // Replaces the deviceId stored two lines above with the ID HostManagerUtils reports as
        // current, so that value is the one every later host call uses.
        mDeviceId = HostManagerUtils.getCurrentDeviceID(mContext);
    }

    public void dismissDisconnectDialog() {
        mHMConnectSwitchManager.dismissDisconnectDialog();
    }

    public void dismissThreeGDisconnectDialog() {
        Log.d(TAG, "dismissThreeGDisconnectDialog()::dialog = " + this.mThreeGDisconnectDialog);
        if (this.mThreeGDisconnectDialog != null && this.mThreeGDisconnectDialog.isShowing()) {
            this.mThreeGDisconnectDialog.dismiss();
        }
    }

    /**
     * Attaches the switch listener, the row click handler and the remote item click handler, and
     * creates mHMConnectSwitchManager, which the connection-row click handler needs at click time.
     */
    public void init() {
        mConnectionSwitch.setOnCheckedChangeListener(mConnectionSwitchStateChangedListener);

        mConnectionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d(TAG, "ActivityCreated : mConnectionLayout clicked");
                // A row tap asks the manager to sync the switch to the opposite of the current
                // connection state, for example connected=true gives a request with false.
                mHMConnectSwitchManager.syncConnectSwitchwithConnectStatus(!getCurrentConnectStatus(), mConnectionSwitch);
            }
        });

        mHMConnectSwitchManager = new HMConnectSwitchManager(mContext, mDeviceId,
                mConnectionSwitchHandler, mConnectionSwitch);
        Log.d(TAG, "onActivityCreated");


        // While processing a tap the remote item is made unclickable for 500 ms, so a quick double
        // tap cannot start both the turn-on and turn-off flows.
        mThreeGLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mThreeGLayout.setClickable(false);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (mThreeGLayout != null) {
                            mThreeGLayout.setClickable(true);
                        }
                    }
                }, 500);

                // Exceptions from onClickThreeG are caught and printed here so that a failing tap
                // does not escape the click callback.
                try {
                    onClickThreeG(v);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Asks PowerManager whether a fixed accessory package is exempt from battery optimization;
     * when it is exempt nothing happens, otherwise a prompt offers to open the system exemption
     * request.
     */
    public void checkBatteryOptimizingSetting() {
        HostManagerInterface.getInstance().logging(TAG, "CM::SCS::checkBatteryOptimizingSetting()");
        PowerManager pm = (PowerManager) mContext.getSystemService(Context.POWER_SERVICE);
        boolean isIgnored = pm.isIgnoringBatteryOptimizations("com.samsung.accessory");
        HostManagerInterface.getInstance().logging(TAG, "CM::SCS::isIgnored(com.samsung.accessory) = " + isIgnored);
        if (!isIgnored) {
            // A dialog that exists but is hidden is discarded so a fresh one is built; a showing
            // dialog is kept and the method returns, so only one prompt is ever up at a time.
            if (batteryOptimizingDialog != null && batteryOptimizingDialog != null && !batteryOptimizingDialog.isShowing()) {
                batteryOptimizingDialog = null;
            }

            if (batteryOptimizingDialog == null) {
                batteryOptimizingDialog = new CommonDialog(mContext, 1, 9, 3);
                batteryOptimizingDialog.createDialog();
            } else {
                if (batteryOptimizingDialog.isShowing()) {
                    HostManagerInterface.getInstance().logging(TAG, "CM::SCS::checkBatteryOptimizingSetting()::popup is already showing...");
                    return;
                }
            }

            String message = mContext.getResources().getString(R.string.battery_optimization_popup_desc);
            LayoutInflater layoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            LinearLayout linearLayout = (LinearLayout) layoutInflater.inflate(R.layout.popup_stay_connected_body, null);
            ((TextView) linearLayout.findViewById(R.id.popup_message_textview)).setText(message);
            batteryOptimizingDialog.setTitle(mContext.getResources().getString(R.string.keep_gear_connected_title));

            // The inflated body replaces whatever the dialog's scroll area held, so repeated
            // builds never stack message views.
            LinearLayout LayoutMessage = (LinearLayout) batteryOptimizingDialog.getLayout(R.id.popup_scroll_message_layout);
            if (LayoutMessage != null) {
                LayoutMessage.removeAllViews();
                LayoutMessage.addView(linearLayout);
            }

            // OK dismisses the prompt and opens the system request for that package; request code
            // 5001 marks the result delivered to mActivity.
            batteryOptimizingDialog.setOkBtnListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    batteryOptimizingDialog.dismiss();
                    Intent intent = new Intent();
                    intent.setAction(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
                    Uri data = Uri.parse("package:com.samsung.accessory");
                    intent.setData(data);
                    mActivity.startActivityForResult(intent, 5001);
                }
            });

            batteryOptimizingDialog.setCancelBtnListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    batteryOptimizingDialog.dismiss();
                }
            });

            batteryOptimizingDialog.show();
        }
    }

    /**
     * Syncs the connection switch and then restores the remote item and its preferences from the
     * stored setting for mDeviceId.
     */
    public void syncConnectionSwitchAndSetListener() {
        // The listener is detached during the sync and reattached afterwards, so any change the
        // sync makes to the switch does not reach handleConnectionSwitch and start a connect or
        // disconnect.
        mConnectionSwitch.setOnCheckedChangeListener(null);
        mHMConnectSwitchManager.syncConnectSwitchwithConnectStatus(getCurrentConnectStatus(),
                mConnectionSwitch);
        mConnectionSwitch.setOnCheckedChangeListener(mConnectionSwitchStateChangedListener);

        boolean settingValue = mHostManagerInterface.getThreeGSettingValue(mDeviceId);
        HostManagerInterface.getInstance().logging(TAG, "Remoteconnection settingValue : " + settingValue);
        mThreeGLayout.setChecked(settingValue);
        updatePrefernceForRemoteControlFMG(settingValue);
    }

    /**
     * Unlike syncConnectionSwitchAndSetListener, the listener stays attached here, so a state
     * change the sync makes can reach handleConnectionSwitch.
     */
    public void syncConnectionSwitch() {
        mHMConnectSwitchManager.syncConnectSwitchwithConnectStatus(getCurrentConnectStatus(),
                mConnectionSwitch);
    }

    /**
     * Reads the live connection state from HostManagerInterface rather than the switch, which may
     * lag behind it.
     */
    private boolean getCurrentConnectStatus() {
        return HostManagerInterface.getInstance().isConnected(mDeviceId);
    }

    /**
     * Asks the switch manager to toggle the connection and then immediately resyncs the switch
     * with the state HostManagerInterface reports.
     */
    public void onClickConnection() {
        HostManagerInterface.getInstance().logging(TAG, "onClickConnection:isChecked="
                + mConnectionSwitch.isChecked());
        mHMConnectSwitchManager.onClickConnection(1);
        mHMConnectSwitchManager.syncConnectSwitchwithConnectStatus(getCurrentConnectStatus(), mConnectionSwitch);
    }

    public void setSamsungAccountHandler(Handler mSAhandler) {
        mSamsungAccountHandler = mSAhandler;
    }


    /**
     * Acts only when the requested switch state differs from the real connection state: for
     * example isChecked=true while disconnected disables the switch and starts the toggle; when
     * they already match, the switch is just re-enabled.
     */
    private void handleConnectionSwitch(boolean isChecked) {
        if (getCurrentConnectStatus() != isChecked) {
            Log.d(TAG, "ConnectionSwitch : set disabled");
            mConnectionSwitch.setEnabled(false);
            onClickConnection();
        } else {
            mConnectionSwitch.setEnabled(true);
        }
    }

    /**
     * Without a data network a non-cancelable dialog is built whose OK opens Wi-Fi settings; in
     * that case the turn-on process is not continued, so the user must tap again once connected.
     */
    private void remoteTurnOnIfNetworkAvailable() {
        if (!HostManagerUtils.isDataNetworkAvailable(mContext)) {
            networkCheckDialog = new CommonDialog(mContext, 1, 0, 3);
            networkCheckDialog.createDialog();
            networkCheckDialog.setCancelable(false);
            networkCheckDialog.setTitle(getString(R.string.title_network_check_dialog));
            networkCheckDialog.setMessage(getString(R.string.desc_network_check_dialog));
            networkCheckDialog.setTextToOkBtn(getString(R.string.button_text_wifi_settings));
            networkCheckDialog.setOkBtnListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent goToWifiSettings = new Intent(Settings.ACTION_WIFI_SETTINGS);
                    mContext.startActivity(goToWifiSettings);
                    if (networkCheckDialog != null && networkCheckDialog.isShowing()) {
                        networkCheckDialog.dismiss();
                    }
                }
            });
            networkCheckDialog.setCancelBtnListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    networkCheckDialog.cancel();
                }
            });
        } else {
            // With a network the sign-in and token check runs right away.
            remoteTurnOnProcess();
        }
    }

    /**
     * Decides whether an account token is usable; if not, it hands off to the account handler,
     * otherwise it turns the setting on and starts the token request, progress dialog and battery
     * prompt.
     */
    private void remoteTurnOnProcess() {
        boolean isSamsungDevice = HostManagerUtils.isSamsungDevice();
        boolean isSignedIn = HostManagerUtils.isSignedIn(mContext);

        String accessToken = mHostManagerInterface.getPreferenceWithFilename(mDeviceId, "scs_pref_HM", "access_token");
        boolean isTokenValid = false;
        // When the device-type check passes, being signed in counts as a valid token; otherwise a
        // non-empty access_token stored under scs_pref_HM for this device is required.
        if (isSamsungDevice) {
            isTokenValid = isSignedIn;
        } else {
            isTokenValid = !TextUtils.isEmpty(accessToken);
        }

        if (!isTokenValid) {
            Log.d(TAG, "SCS::UI::onClickThreeG()::isSignedIn = false");
            if (isSamsungDevice) {
                // Message 1 is sent for the device type that uses sign-in state and message 2 for
                // the stored-token case, so the handler can start the matching sign-in flow.
                mSamsungAccountHandler.sendEmptyMessage(1);
            } else {
                mSamsungAccountHandler.sendEmptyMessage(2);
            }
        } else {
            Log.d(TAG, "SCS::UI::onClickThreeG()::isSignedIn = true");
            // The item and the preferences are set to on before the token request, and the
            // 60-second timeout in runRemoteTurnOnDialog reverts them if the dialog is still up
            // when it fires.
            mThreeGLayout.setChecked(true);
            updatePrefernceForRemoteControlFMG(true);
            int request_code_all = SARequestAppInfo.requestModeToCode(SARequestAppInfo.REQUEST_MODE.GET_TOKEN_ALL);
            mHostManagerInterface.requestToken(request_code_all, mDeviceId);

            runRemoteTurnOnDialog();
            checkBatteryOptimizingSetting();
        }
    }

    /**
     * Records the on-to-off events and builds a confirmation dialog; the setting is only changed
     * when OK is pressed.
     */
    private void runRemoteTurnOffProcess() {
        LoggerUtil.insertLog(mContext, "G009", "on_to_off");
        LoggerUtil.insertLog(mContext, "C006", "0");
        mThreeGDisconnectDialog = new CommonDialog(mContext, 1, 9, 3);
        mThreeGDisconnectDialog.createDialog();
        mThreeGDisconnectDialog.setTitle(getString(R.string.disable_remote_connection));
        mThreeGDisconnectDialog.setTextToOkBtn(getString(R.string.setting_disable));
        // A back-key press is handled on ACTION_DOWN alone and consumed, so the matching ACTION_UP
        // is not handled a second time.
        mThreeGDisconnectDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
                    mThreeGDisconnectDialog.dismiss();
                    return true;
                }
                return false;
            }
        });
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout DisconnectBodyLayout = (LinearLayout) inflater.inflate(R.layout.disable_scs_popup_message, null);
        String warning_two = "* " + mContext.getResources().getString(R.string.disable_remote_connection_warning_2);
        ((TextView) DisconnectBodyLayout.findViewById(R.id.textView_message_2)).setText(warning_two);

        // For devices that fail the device-type check, the two stub rows in the body are hidden.
        if (!HostManagerUtils.isSamsungDevice()) {
            DisconnectBodyLayout.findViewById(R.id.stub_email).setVisibility(View.GONE);
            DisconnectBodyLayout.findViewById(R.id.stub_msg).setVisibility(View.GONE);
        }

        LinearLayout LayoutMessage = (LinearLayout) mThreeGDisconnectDialog.getLayout(R.id.popup_scroll_message_layout);
        if (LayoutMessage != null) {
            LayoutMessage.removeAllViews();
            LayoutMessage.addView(DisconnectBodyLayout);
        }

        // On OK the item and preferences go to off, the host is asked to disable the remote
        // setting, and auto call forwarding is switched off for this device.
        mThreeGDisconnectDialog.setOkBtnListener(new View.OnClickListener() {
            public void onClick(View v) {
                mThreeGDisconnectDialog.dismiss();
                mThreeGLayout.setChecked(false);
                updatePrefernceForRemoteControlFMG(false);
                mHostManagerInterface.request3GConnectionSetting(false);
                CallforwardingUtil.sendAutoCallForward(mContext, mDeviceId, false);
            }
        });
        mThreeGDisconnectDialog.setCancelBtnListener(new View.OnClickListener() {
            public void onClick(View v) {
                mThreeGDisconnectDialog.cancel();
            }
        });
    }


    /**
     * Chooses the flow from the item's state before the tap: unchecked leads to the turn-on path
     * with a network check, checked leads to the turn-off confirmation.
     */
    public void onClickThreeG(View v) throws Exception {
        HostManagerInterface.getInstance().logging(TAG, "onClickThreeG()");

        Log.d(TAG, "SCS::UI::onClickThreeG()::threeGSettingCheckBox sets from " + mThreeGLayout.isChecked() + " to " + !mThreeGLayout.isChecked());
        if (!mThreeGLayout.isChecked()) {
            LoggerUtil.insertLog(mContext, "G009", "off_to_on");
            LoggerUtil.insertLog(mContext, "C006", "1000");
            remoteTurnOnIfNetworkAvailable();
        } else {
            runRemoteTurnOffProcess();
        }
    }

    /**
     * Builds the progress dialog and posts a timeout 60 * 1000 ms later;
     * dismissRemoteTurnOnDialog() is the only place that cancels that timeout.
     */
    public void runRemoteTurnOnDialog() {
        Log.i(TAG, "SCS::UI::runRemoteTurnOnDialog()");

        mRemoteConnTurnOnDialog = new CommonDialog(mContext, 0, 4, 0);
        mRemoteConnTurnOnDialog.createDialog();
        mRemoteConnTurnOnDialog.setMessage(mActivity.getResources().getString(R.string.ss_forwarding_calls_to_gear_progress));
        mRemoteConnTurnOnDialog.setCanceledOnTouchOutside(false);

        // If the dialog is still showing when this runs, the turn-on is treated as failed: item
        // and preferences go back to off and the host setting is disabled.
        mRunnable = new Runnable() {
            @Override
            public void run() {
                if (mRemoteConnTurnOnDialog != null && mRemoteConnTurnOnDialog.isShowing()) {
                    Log.d(TAG, "SCS::UI::RemoteTurnOnDialog timeout for 60s.");
                    mRemoteConnTurnOnDialog.dismiss();
                    mThreeGLayout.setChecked(false);
                    updatePrefernceForRemoteControlFMG(false);
                    mHostManagerInterface.request3GConnectionSetting(false);
                }
            }
        };
        // A new handler replaces the static one; a timeout posted by an earlier call stays queued
        // on the old handler and can no longer be removed through these fields.
        mHandler = new Handler();
        mHandler.postDelayed(mRunnable, 60 * 1000);
    }

    /**
     * Acts only for sa_dismiss=true and fmd_sync_done=false, scheduling the real dismissal 500 ms
     * later; for example (true, true) or (false, false) does nothing.
     */
    public void dismissRemoteTurnOnDialog(boolean sa_dismiss, boolean fmd_sync_done) {
        Log.i(TAG, "SCS::UI::dismissRemoteTurnOnDialog()");

        if (sa_dismiss && !fmd_sync_done) {
            Log.d(TAG, "SCS::UI::dismissManager()");
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    dismissRemoteTurnOnDialog();
                }
            }, 500);
        }
    }

    /**
     * Dismisses the progress dialog if it is showing and, separately, cancels the pending timeout,
     * so the timeout is removed even when the dialog is already hidden.
     */
    public void dismissRemoteTurnOnDialog() {
        Log.e(TAG, "SCS::UI::dismissRemoteTurnOnDialog()");

        if (mRemoteConnTurnOnDialog != null && mRemoteConnTurnOnDialog.isShowing()) {
            mRemoteConnTurnOnDialog.dismiss();
            mRemoteConnTurnOnDialog = null;
        }

        // The callbacks are removed before the fields are cleared, because removeCallbacks needs
        // the same Runnable instance that was posted.
        if (mHandler != null) {
            mHandler.removeCallbacks(mRunnable);
            mHandler = null;
            mRunnable = null;
        }
    }

    /**
     * Offers account sign-in; OK launches the sign-in screen with SCS_REQUEST_CODE_SA_SIGNIN, and
     * Cancel asks the host to disable the remote setting.
     */
    private void showSALogInPopup() {
        final CommonDialog commonDialog = new CommonDialog(mContext, 1, 0, 3);
        commonDialog.createDialog();
        commonDialog.setTitle(getString(R.string.login_to_samsung_account));
        commonDialog.setMessage(getString(R.string.login_to_samsung_account_full_desc));
        commonDialog.setOkBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HostManagerUtils.launchSamsungAccountLogin(mActivity, GlobalConst.SCS_REQUEST_CODE_SA_SIGNIN);
                commonDialog.dismiss();
            }
        });
        commonDialog.setCancelBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The interface is fetched again if the field is null, so Cancel can still send
                // the disable request.
                if (mHostManagerInterface == null) {
                    mHostManagerInterface = HostManagerInterface.getInstance();
                }
                mHostManagerInterface.request3GConnectionSetting(false);
                commonDialog.cancel();
            }
        });
    }

    /**
     * The value passed in is what gets applied to the item and preferences; the stored value read
     * here is used only in the log line.
     */
    public void updateRemoteConnSetting(boolean checked) {
        String deviceId = HostManagerUtils.getCurrentDeviceID(mContext);
        boolean isChecked = mHostManagerInterface.getThreeGSettingValue(deviceId);
        HostManagerInterface.getInstance().logging(TAG, "value from pref : " + isChecked + " value from msg : " + checked);
        mThreeGLayout.setChecked(checked);
        updatePrefernceForRemoteControlFMG(checked);
    }

    /**
     * Maps each known error code to its own title and description strings; a null or empty code
     * shows nothing.
     */
    public void showSAErrorPopup(String errorCode) {
        if (!TextUtils.isEmpty(errorCode)) {
            switch (errorCode) {
                case "SAC_0102":
                    Log.e(TAG, "SCS::UI::showSAErrorPopup() " + errorCode + ": Samsung account does not exist. Not logged in.");
                    // This code leads to the sign-in offer instead of a plain error popup.
                    showSALogInPopup();
                    break;
                case "SAC_0203":
                    Log.e(TAG, "SCS::UI::showSAErrorPopup() " + errorCode
                            + ": The upgrade process must be completed if you want to use Samsung account");
                    showErrorStringPopup(getString(R.string.sa_error_0203_title),
                            getString(R.string.sa_error_0203_desc));
                    break;
                case "SAC_0301":
                    Log.e(TAG, "SCS::UI::showSAErrorPopup() " + errorCode + ": Network is not available");
                    showErrorStringPopup(getString(R.string.sa_error_0301_title),
                            getString(R.string.sa_error_0301_desc));
                    break;
                case "SAC_0302":
                    Log.e(TAG, "SCS::UI::showSAErrorPopup() " + errorCode + ": Error occurred while connecting to SSL");
                    showErrorStringPopup(getString(R.string.sa_error_0302_title),
                            getString(R.string.sa_error_0302_desc));
                    break;
                case "SAC_0401":
                    Log.e(TAG, "SCS::UI::showSAErrorPopup() " + errorCode + ": SamsungAccount Internal error occurred");
                    showErrorStringPopup(getString(R.string.sa_error_0401_title),
                            getString(R.string.sa_error_0401_desc));
                    break;
                case "SAC_0402":
                    Log.e(TAG, "SCS::UI::showSAErrorPopup() " + errorCode + ": Auth token expired");
                    // For this code the raw code string is used as both title and message.
                    showErrorStringPopup(errorCode, errorCode);
                    break;
                default:
                    // Unknown codes reuse the 0401 title and description, with the code appended
                    // to the message so it stays visible.
                    Log.e(TAG, "SCS::UI::showSAErrorPopup() " + errorCode + ": common error Or engineer error.....");
                    showErrorStringPopup(getString(R.string.sa_error_0401_title),
                            getString(R.string.sa_error_0401_desc) + " " + errorCode);
                    break;
            }
        }
    }

    /**
     * Builds a single-button error dialog; if one is already showing, the new title and body are
     * dropped instead of stacking a second dialog.
     */
    private void showErrorStringPopup(String title, String body) {
        Log.d(TAG, "SCS::UI::showErrorStringPopup()  error_string_dialog = " + mErrorDialog);
        if (mErrorDialog != null && mErrorDialog.isShowing()) return;

        mErrorDialog = new CommonDialog(mActivity, 1, 0, 1);
        mErrorDialog.createDialog();
        mErrorDialog.setTitle(title);
        mErrorDialog.setMessage(body);
        mErrorDialog.setOkBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mErrorDialog.dismiss();
            }
        });
    }

    /**
     * Only message 0 acts, resyncing the switch with the real connection state; messages 1 and 2
     * are only logged, and any other code is ignored.
     */
    class ConnectionSwitchHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Log.d(TAG, "ConnectionSwitchHandler : got message");
            switch (msg.what) {
                case 2:
                    Log.d(TAG, "ConnectionSwitchHandler : Connection successful");
                    break;
                case 1:
                    Log.d(TAG, "ConnectionSwitchHandler : Disconnection successful");
                    break;
                case 0:
                    Log.d(TAG, "ConnectionSwitchHandler : Disconnection confirmed by user");
                    mHMConnectSwitchManager.syncConnectSwitchwithConnectStatus(getCurrentConnectStatus(), mConnectionSwitch);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Every checked-state change goes through handleConnectionSwitch, and the direction is then
     * logged as an S004 event.
     */
    private class ConnectionSwitchStateChangedListener implements CompoundButton.OnCheckedChangeListener {

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            Log.d(TAG, "onCheckedChanged()::isChecked = " + isChecked);
            handleConnectionSwitch(isChecked);
            if (isChecked) {
                LoggerUtil.insertLog(mContext, "S004", "off_to_on");
            } else {
                LoggerUtil.insertLog(mContext, "S004", "on_to_off");
            }
        }

    }

    /**
     * Returns null when no Resources were obtained, so callers can end up passing null titles or
     * messages to dialogs.
     */
    private String getString(int id) {
        if (mResources == null) {
            return null;
        }
        return mResources.getString(id);
    }

    /**
     * Writes the remote-connection flag on every call; only when it is false is a second
     * preference file's flag also cleared, and true leaves that flag unchanged.
     */
    private void updatePrefernceForRemoteControlFMG(Boolean isChecked) {
        SharedPreferences preferences = mContext.getSharedPreferences("remoteconnectionpreference", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("threeGvalueFromsettings", isChecked);
        // apply() writes asynchronously, so a read straight after this call in another process may
        // still see the old value.
        editor.apply();

        if (!isChecked) {
            SharedPreferences preferencesFMD = mContext.getSharedPreferences("findMyDeviceControlRemotelyPref", Context.MODE_PRIVATE);
            SharedPreferences.Editor editorFMD = preferencesFMD.edit();
            editorFMD.putBoolean("findMyDeviceControlRemotelyPref", isChecked);
            editorFMD.apply();
        }
    }
}
