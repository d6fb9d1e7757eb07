/*
 * Builds the account-and-backup settings screen for the current paired device and routes each menu
 * tap to a backup, restore, delete, auto-backup or account page. Most taps store a target in
 * pageId, then pass through checkNetworkStatusBeforeOpeningPage, which may first show a
 * data-connection dialog or request account sign-in, and finally processOpeningPage acts on that
 * stored pageId. Broadcast receivers and a connection listener feed the screen: connection and
 * Bluetooth events refresh it, and a one-shot receiver settles the auto-backup switch. Receivers
 * from onViewCreated are removed in onDestroy, those from onStart in onStop. pageId,
 * isAutoBackupChecked and currentStatus are shared between the click handlers, the asynchronous
 * callbacks and refreshUI.
 */
package com.samsung.android.modenplugin.activity.setting;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.samsung.android.hostmanager.broadcast.BroadcastHelper;
import com.samsung.android.hostmanager.utils.SamsungAccountUtils;
import com.samsung.android.modenplugin.ConnectionManager;
import com.samsung.android.modenplugin.HostManagerApplication;
import com.samsung.android.modenplugin.HostManagerInterface;
import com.samsung.android.modenplugin.R;
import com.samsung.android.modenplugin.activity.ConnectionUtil;
import com.samsung.android.modenplugin.activity.HMKillableActivity;
import com.samsung.android.modenplugin.activity.HMSecondFragmentActivity;
import com.samsung.android.modenplugin.activity.Navigator;
import com.samsung.android.modenplugin.activity.backuprestore.BNRUtil;
import com.samsung.android.modenplugin.activity.backuprestore.DataConnectionDialog;
import com.samsung.android.modenplugin.activity.backuprestore.HMAutoBackupHelpFragment;
import com.samsung.android.modenplugin.activity.backuprestore.HMBackupCloudActivity;
import com.samsung.android.modenplugin.activity.backuprestore.HMManageCloudStorageActivity;
import com.samsung.android.modenplugin.activity.backuprestore.HMRestoreCloudActivity;
import com.samsung.android.modenplugin.activity.hint.HintButtonInfo;
import com.samsung.android.modenplugin.activity.hint.HintView;
import com.samsung.android.modenplugin.activity.setting.items.SettingDoubleTextItem;
import com.samsung.android.modenplugin.activity.setting.items.SettingSingleTextItem;
import com.samsung.android.modenplugin.activity.setting.items.SettingSingleTextWithSwitchItem;
import com.samsung.android.modenplugin.activity.setting.items.SettingTripleTextItem;
import com.samsung.android.modenplugin.commonui.CommonDialog;
import com.samsung.android.modenplugin.commonui.CustomDialog;
import com.samsung.android.modenplugin.searchable.util.SearchUtil;
import com.samsung.android.modenplugin.service.SamsungAccountManager;
import com.samsung.android.modenplugin.util.BNRAgreementDialog;
import com.samsung.android.modenplugin.util.BnRChinaTncDetailsDialogFragment;
import com.samsung.android.modenplugin.util.ChinaSecondaryFunctionType;
import com.samsung.android.modenplugin.util.HostManagerUtils;
import com.samsung.android.modenplugin.util.SALogUtil;
import com.samsung.android.uhm.framework.ui.base.BaseFragment;

import java.util.ArrayList;

public class HMAccountAndCloudActivity extends BaseFragment {

    private static final String TAG = HMAccountAndCloudActivity.class.getSimpleName();
    /**
     * Filled lazily by getmHostManagerInterface and by the connect callback, and set back to null
     * in onDestroy; handlers that can outlive the fragment test it for null before use.
     */
    private HostManagerInterface mHostManagerInterface;
    /**
     * Guards unregisterGDPRErrorReceiver so the receiver is removed at most once, even though both
     * the receiver itself and onDestroy call it.
     */
    private boolean isGDPRStateReceiverRegistered = false;
    /**
     * Last backup/restore status read from the host interface; -1 until onStart or a menu click
     * reads a fresh value, and the click handlers compare it against fixed status codes.
     */
    private int currentStatus = -1;
    private Context mContext;
    private SettingSingleTextWithSwitchItem mAutoBackupItem;
    private View mAutoBackupSwitchContainer;
    private SettingSingleTextItem mBackupMenuItem;
    private SettingSingleTextItem mRestoreMenuItem;
    private SettingSingleTextItem mDeleteBackupMenuItem;
    private SettingDoubleTextItem mSamsungAccountLayout;
    private SettingTripleTextItem mRunestoneLayout;
    /**
     * Local copy of the auto-backup switch state. onStart loads it, processOpeningPage flips it,
     * the GDPR reply overwrites it, and refreshAccountUI forces it false when no login id exists;
     * refreshUI pushes it to the switch view.
     */
    private boolean isAutoBackupChecked = false;
    private CommonDialog gdprErrorDialog = null;
    private CommonDialog disconnectDialog = null;
    private CustomDialog goToSetupWizardDialog = null;
    /**
     * While true, the next disconnect event starts the setup wizard for mDeviceId and then clears
     * the flag, so the wizard launches once per request.
     */
    private boolean mIsDisconnectForSetupWizard = false;
    private String mDeviceId;
    /**
     * Gates the reconnect branch of mReceiver; it is cleared on first use, so one Bluetooth-on
     * event triggers at most one connect attempt.
     */
    private boolean isEnableBTbyPlugin = false;
    private DataConnectionDialog mDataConnectionDialog = null;
    private int deviceType;
    /**
     * Values returned by getConnectionStatus and also compared with msg.what in the connect
     * handler inside mReceiver.
     */
    private static final int CONNECTED = 1;
    private static final int DISCONNECTED = 0;
    private HintView mHintView;
    private String subtextAccount;
    private String subtextPaused;
    private String subtextUnused;
    /**
     * Value written to the circle_autoconnection_popup preference when the popup closes; the OK
     * button forces it to true first.
     */
    private boolean circlePopupChecked = false;
    /**
     * Tells the agreement callback whether the agreement came from the auto-backup switch (toggle
     * it) or from the backup menu item (open the backup page).
     */
    private boolean isAutoBackupSwitchedPressed = false;

    /**
     * Page ids stored in pageId and dispatched in processOpeningPage; PAGE_AUTO_BACKUP_SWITCH
     * opens nothing and instead toggles auto backup.
     */
    private static final int PAGE_DELETE_BACKUP = 1;
    private static final int PAGE_BACKUP_DATA = 2;
    private static final int PAGE_RESTORE_DATA = 3;
    private static final int PAGE_AUTO_BACKUP_VIEW = 4;
    private static final int PAGE_AUTO_BACKUP_SWITCH = 5;

    /**
     * No case in processOpeningPage handles this id, so a successful sign-in started from the
     * account row opens no further page.
     */
    private static final int PAGE_SAMSUNG_ACCOUNT = 6;

    /**
     * Pending destination that must survive the asynchronous sign-in callback and the data dialog
     * retry, both of which resume with whatever value is stored here.
     */
    private int pageId;

    /**
     * One-shot receiver, registered just before the GDPR check when auto backup is turned on; it
     * decides the final switch state and then unregisters itself.
     */
    private BroadcastReceiver gdprErrorReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.i(TAG, "onReceive: ");
            if (intent == null) {
                Log.i(TAG, "onReceive: intent is null");
                return;
            }
            String msgId = intent.getStringExtra("gdpr_error_status");
            int errorId = intent.getIntExtra("error_code", -1);
            Log.i(TAG, "msgId " + msgId + " <> errorCode = " + errorId);
            // Only a broadcast whose gdpr_error_status extra carries this value settles the
            // switch; any other broadcast on the action just ends the listening.
            if (msgId != null && msgId.equals("gdpr_error_status")) {
                // Trace: error code 101902 shows the error popup and leaves auto backup off; any
                // other code, including the -1 default when the extra is missing, turns it on.
                if (errorId == 101902) {
                    showGDPRErrorPopup();
                    isAutoBackupChecked = false;
                } else {
                    isAutoBackupChecked = true;
                }
                // The switch was dimmed while the check ran, so it is updated and re-enabled
                // before the final value is sent to the device.
                mAutoBackupItem.setChecked(isAutoBackupChecked);
                enableAutoBackupMenu(Boolean.TRUE);
                try {
                    BNRUtil.sendAutoBackupChangeRequest(mHostManagerInterface, isAutoBackupChecked);
                } catch (Exception e) {
                    Log.e(TAG, "exception in mAutoBackupItem.onCheckedChanged()", e);
                }
            }
            // Runs whether or not the message matched, so a single broadcast ends the wait.
            unregisterGDPRErrorReceiver();
        }
    };
    /**
     * Finishes the host activity on a configuration change instead of letting the screen rebuild
     * with its pending state.
     */
    private final BroadcastReceiver mConfigChangedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            if (intent.getAction() != null) {
                if (intent.getAction().equals(Intent.ACTION_CONFIGURATION_CHANGED)) {
                    Log.e(TAG, "mConfigChangedReceiver - message : " + Intent.ACTION_CONFIGURATION_CHANGED);
                    if (getActivity() != null) {
                        getActivity().finish();
                    }
                }
            }
        }
    };

    /**
     * Refreshes only the account row when account data is reported as updated; the action string
     * must match exactly.
     */
    private final BroadcastReceiver mLoginSuccessReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ((!TextUtils.isEmpty(action)) && (action.equals("com.samsung.android.neatplugin.ACTION_SA_DATA_UPDATED"))) {
                refreshAccountUI();
            }
        }
    };
    /**
     * Subscribed in onStart and unsubscribed in onStop, so connection events reach this screen
     * only while it is started.
     */
    private ConnectionManager.IEvents mConnectionListener = new ConnectionManager.IEvents() {
        @Override
        public void onConnected() {
            Log.i(TAG, "STATE_CONNECTED");
            // A connection arrived, so any pending connect attempt started through ConnectionUtil
            // is cancelled before the UI is refreshed.
            ConnectionUtil.cancelConnectDevice();
            if (mHostManagerInterface == null) {
                mHostManagerInterface = HostManagerInterface.getInstance();
            }
            refreshUI();
        }

        @Override
        public void onDisconnected() {
            Log.i(TAG, "STATE_DISCONNECTED");
            // Starts the setup wizard only once the old connection has actually dropped, then
            // clears the flag so later disconnects do not relaunch it.
            if (mIsDisconnectForSetupWizard) {
                HostManagerUtils.startSetupwizardWithAddress(mContext, mDeviceId);
                mIsDisconnectForSetupWizard = false;
            }
            refreshUI();
        }

        @Override
        public void onReceived(Intent intent) {

        }
    };

    /**
     * Registered in onStart for Bluetooth state changes and the circle auto-connection action, and
     * unregistered in onStop.
     */
    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            // All three conditions are needed: a Bluetooth state change, Bluetooth now enabled,
            // and the enable having been requested through isEnableBTbyPlugin.
            if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(intent.getAction()) && HostManagerUtils.isBluetoothEnable()
                    && isEnableBTbyPlugin) {
                Log.i(TAG, "onReceive()::action = " + intent.getAction());
                isEnableBTbyPlugin = false;
                try {
                    // Waits 500 ms on the receiving thread after Bluetooth turns on before the
                    // connect attempt begins.
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // The handler receives CONNECTED or DISCONNECTED in msg.what; both outcomes end in
                // refreshUI, and the handler returns early once onDestroy has cleared
                // mHostManagerInterface.
                ConnectionUtil.connectDevice(mDeviceId, new Handler() {
                    @Override
                    public void handleMessage(final Message msg) {
                        if (mHostManagerInterface == null) {
                            Log.i(TAG, "mHostManagerInterface is null. return this handler.");
                            return;
                        }
                        switch (msg.what) {
                            case CONNECTED:
                                Log.i(TAG, "success to connect");
                                Log.i(TAG, "call setConnectionText from connect success");
                                break;
                            case DISCONNECTED:
                                Log.i(TAG, "call setConnectionText from connect fail");
                            default:
                                break;
                        }
                        refreshUI();
                    }
                }, mContext, null);
            } else if ("com.samsung.android.hostmanager.action.CIRCLE_AUTOCONNECTION_POPUP".equals(intent.getAction())) {
                showCircleAutoConnectionPopup();
            } else if (intent.getAction() != null && intent.getAction().equals(Intent.ACTION_CONFIGURATION_CHANGED)) {
                Log.e(TAG, "mReceiver - message : " + Intent.ACTION_CONFIGURATION_CHANGED);
                if (getActivity() != null) {
                    getActivity().finish();
                }
            }
        }
    };
    /**
     * Callback for the agreement dialog shown on China models before backup or before turning auto
     * backup on.
     */
    private final BNRAgreementDialog.CallBack bnrAgreementDialogCallback = new BNRAgreementDialog.CallBack() {
        @Override
        public void doAction() {
            Log.i(TAG, "doAction() is called.");
            // Opens the details dialog about collecting personal information; it needs a live
            // activity for its fragment manager.
            BnRChinaTncDetailsDialogFragment bnrChinaTncFragmentDialog = new BnRChinaTncDetailsDialogFragment(
                    ChinaSecondaryFunctionType.BNR_COLLECTION_PERSONAL_INFORMATION);
            bnrChinaTncFragmentDialog.show(getActivity().getSupportFragmentManager(), "");
        }

        @Override
        public void agreeButtonClicked() {
            Log.i(TAG, "Agree Button is Clicked");
            // Records the agreement for the current device before continuing, so the backup item
            // skips the dialog on its next tap.
            HostManagerInterface.getInstance().setUserAgreementStatusForChinaModel(true, mDeviceId);
            // Trace: the switch path set the flag, so agreeing toggles auto backup and clears it;
            // the backup item path leaves it false and opens the backup page.
            if (isAutoBackupSwitchedPressed) {
                checkNetworkStatusBeforeOpeningPage(PAGE_AUTO_BACKUP_SWITCH);
                isAutoBackupSwitchedPressed = false;
            } else {
                checkNetworkStatusBeforeOpeningPage(PAGE_BACKUP_DATA);
            }
        }

        @Override
        public void disAgreeButtonClicked() {
            Log.i(TAG, "disAgree Button is Clicked");
            // Cleared on refusal too, so a later agreement from the backup item does not toggle
            // auto backup by mistake.
            isAutoBackupSwitchedPressed = false;
        }
    };

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i(TAG, "onCreate");
        // mContext is the host activity; receivers registered through it must be unregistered
        // through the same context.
        mContext = getActivity();

        // Deep-link extras open the backup or restore page directly, matched case-insensitively;
        // any other value is ignored. This runs before onStart has set mDeviceId.
        Intent activityIntent = getActivity().getIntent();
        if (activityIntent != null) {
            Bundle data = activityIntent.getExtras();
            Log.i(TAG, "onCreate activityIntent.hasExtra(Constant.BACKUP_RESTORE_PAGE_THROUGH_NOTIFICATION_EXTRA) " +
                    activityIntent.hasExtra("isBackupOrRestore"));
            if (activityIntent.hasExtra("isBackupOrRestore")) {
                // getExtras is non-null here because hasExtra just returned true for the key.
                String mBackupAndRestore = data.getString("isBackupOrRestore");
                Log.i(TAG, "isBackupOrRestore :::::  " + mBackupAndRestore);
                if (mBackupAndRestore.equalsIgnoreCase("backup")) {
                    checkNetworkStatusBeforeOpeningPage(PAGE_BACKUP_DATA);
                } else if (mBackupAndRestore.equalsIgnoreCase("restore")) {
                    checkNetworkStatusBeforeOpeningPage(PAGE_RESTORE_DATA);
                }
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.i(TAG, "onCreateView()");
        View view = inflater.inflate(R.layout.activity_account_and_cloud, container, false);

        if (getActivity() != null) {
            getActivity().setTitle(getActivity().getApplicationContext().getString(R.string.WS_ACCOUNT_AND_BACKUP_TMBODY));
        }
        // Attaches the key handling of HMKillableActivity to the scroll view of this layout.
        HMKillableActivity.setKeyListener(view, R.id.aboutactivity_scrollview, getActivity());
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views are looked up before receivers are registered, because mLoginSuccessReceiver calls
        // refreshAccountUI, which writes to those views.
        initViewsAndConstants();
        registerReceivers();
    }

    @Override
    public void onStart() {
        Log.i(TAG, "onStart()");
        super.onStart();
        // The device id is re-read on each start, so the listeners and helpers below act on the
        // currently selected device.
        mDeviceId = HostManagerUtils.getCurrentDeviceID(mContext);
        Log.i(TAG, "mDeviceId : " + mDeviceId);
        getmHostManagerInterface();
        if (mHostManagerInterface != null) {
            // The setting value is only logged; currentStatus is kept for the menu click handlers.
            boolean value = mHostManagerInterface.getThreeGSettingValue(mDeviceId);
            currentStatus = mHostManagerInterface.getCurrentBNRStatus();
            Log.i(TAG, "settingValue : " + value + ", currentStatus: " + currentStatus);
        }
        if (getActivity() != null) {
            initActionBar(getActivity().getResources().getString(R.string.WS_ACCOUNT_AND_BACKUP_TMBODY));
            setUpButtonListener("254");
        }
        // Uses the getter so the interface is fetched even if the check above saw null.
        isAutoBackupChecked = BNRUtil.getAutoBackupStatus(getmHostManagerInterface(), mDeviceId);
        ConnectionManager.getInstance().subscribe(mConnectionListener);

        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        filter.addAction("com.samsung.android.hostmanager.action.CIRCLE_AUTOCONNECTION_POPUP");
        // The permission string limits senders to holders of that permission; paired with the
        // unregister in onStop.
        getActivity().registerReceiver(mReceiver, filter,
                                       "com.samsung.android.hostmanager.permission.ACCESS_UNIFIED_HOST_MANAGER", null);
        Log.i(TAG, "onStart mConnectionStatus : " + getConnectionStatus());
        ((HMSecondFragmentActivity) getActivity()).addExcludedClassForDisconnection(HMAccountAndCloudActivity.class);
        setHintView();
    }

    @Override
    public void onResume() {
        Log.i(TAG, "onResume()");
        // Runs on every resume, so state changed on pages opened from here is shown when the user
        // returns.
        refreshUI();
        // Updates the device name and paired state through HMAccountAndBackupUtils for the current
        // mDeviceId.
        HMAccountAndBackupUtils.updateDeviceName(mContext, mDeviceId);
        HMAccountAndBackupUtils.handlePairedState(mContext, mDeviceId);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
            }
        }, 200);

        super.onResume();
    }

    @Override
    public void onStop() {
        Log.i(TAG, "onStop()");
        try {
            if (getActivity() != null) {
                // Wrapped in try because unregistering a receiver that is not registered throws.
                getActivity().unregisterReceiver(mReceiver);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Matches the subscribe in onStart; without it the listener would keep refreshing a
        // stopped screen.
        ConnectionManager.getInstance().unsubscribe(mConnectionListener);
        super.onStop();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.i(TAG, "onActivityResult() starts, " + "requestCode [" + requestCode + "], " + "resultCode [" + resultCode + "]");
        // Passes every activity result, along with the current device id and host activity, to the
        // account manager.
        SamsungAccountManager.getInstance().onActivityResultCallback(mDeviceId, getActivity(), requestCode, resultCode, data);
    }

    /**
     * Unregistering a receiver that is not registered throws. Both sit in one try, so a
     * failure on one skips the other.
     */
    @Override
    public void onDestroy() {
        Log.i(TAG, "onDestroy");
        try {
            if (getActivity() != null) {
                getActivity().unregisterReceiver(mConfigChangedReceiver);
                getActivity().unregisterReceiver(mLoginSuccessReceiver);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Each dialog is dismissed if visible and its listeners are cleared before the reference
        // is dropped, so no callback fires into a destroyed fragment.
        if (disconnectDialog != null) {
            if (disconnectDialog.isShowing()) {
                disconnectDialog.dismiss();
            }
            disconnectDialog.setOkBtnListener(null);
            disconnectDialog.setCancelBtnListener(null);
            disconnectDialog = null;
        }
        if (goToSetupWizardDialog != null) {
            if (goToSetupWizardDialog.isShowing()) {
                goToSetupWizardDialog.dismiss();
            }
            goToSetupWizardDialog.setOkHandler(null);
            goToSetupWizardDialog.setCancelHandler(null);
            goToSetupWizardDialog = null;
        }
        // Clears the paired-device setup listener on the host interface; the getter creates the
        // interface first if it is null.
        getmHostManagerInterface().setPairedDeviceSetupListener(null);
        if (mDataConnectionDialog != null) {
            mDataConnectionDialog.dismiss();
            mDataConnectionDialog = null;
        }
        // Clearing the interface makes the Bluetooth connect handler return early if it fires
        // after destruction.
        mHostManagerInterface = null;
        // Safe to call even if auto backup was never turned on, because of the registered flag.
        unregisterGDPRErrorReceiver();
        super.onDestroy();
    }

    private void initViewsAndConstants() {
        // Read before the activity check, since showRuneStoneMenu needs deviceType.
        deviceType = HostManagerUtils.getDeviceTypeInt(getContext());
        if (getActivity() == null) {
            Log.i(TAG, "initViewsAndConstants: activity null!");
            return;
        }
        // Views are found through the activity, not the fragment's own view; this works because
        // onViewCreated runs after the layout is inflated into the container.
        mAutoBackupItem = (SettingSingleTextWithSwitchItem) getActivity().findViewById(R.id.auto_backup_layout);
        mBackupMenuItem = (SettingSingleTextItem) getActivity().findViewById(R.id.backup_settings);
        mRestoreMenuItem = (SettingSingleTextItem) getActivity().findViewById(R.id.restore_page);
        mDeleteBackupMenuItem = (SettingSingleTextItem) getActivity().findViewById(R.id.delete_backup_menu);
        mSamsungAccountLayout = (SettingDoubleTextItem) getActivity().findViewById(R.id.SamsungAccount);
        mRunestoneLayout = (SettingTripleTextItem) getActivity().findViewById(R.id.runestoneLayout);
        mHintView = getActivity().findViewById(R.id.hint_view);
        mAutoBackupSwitchContainer = getActivity().findViewById(R.id.switch_btn_container);
        // Both calls dereference the views found above, so they must come after the lookups.
        setTextColorForBnR();
        setOnClickListenerForViews();

        // The login id is formatted into the text once here, so a later sign-in does not change
        // this subtext until the fragment is rebuilt.
        subtextAccount = getResources().getString(R.string.runestone_subtext_account,
                                                  HMAccountAndBackupUtils.getSALoginId(mContext, mDeviceId));
        subtextPaused = getResources().getString(R.string.runestone_subtext_paused);
        subtextUnused = getResources().getString(R.string.runestone_subtext_unused);

        try {
            Intent intent = getActivity().getIntent();
            if (intent != null) {
                String launchFlag = intent.getStringExtra("launch_flag");
                Log.i(TAG, "initViewsAndConstants() - launchFlag: " + launchFlag);

                if (launchFlag != null && "backup_data".equals(launchFlag)) {
                    // Launched with the backup flag: open the backup page
                    new Handler().postDelayed(() -> SearchUtil.simulateButtonPress(mBackupMenuItem), 1000);
                }
            } else {
                Log.i(TAG, "initViewsAndConstants() - intent==null");
            }
        } catch(Exception e) {
            Log.e(TAG, "exception in onViewCreated():initViewsAndConstants", e);
        }
    }

    private void setTextColorForBnR() {
        // All menu items share the primary text color; only the account sub text uses its own
        // color.
        mAutoBackupItem.setTextColor(ContextCompat.getColor(getActivity(), R.color.bnr_primary_text_color));
        mBackupMenuItem.setTextColorCustom(ContextCompat.getColor(getActivity(), R.color.bnr_primary_text_color));
        mRestoreMenuItem.setTextColorCustom(ContextCompat.getColor(getActivity(), R.color.bnr_primary_text_color));
        mDeleteBackupMenuItem.setTextColorCustom(ContextCompat.getColor(getActivity(), R.color.bnr_primary_text_color));
        mSamsungAccountLayout.setMainTextColor(ContextCompat.getColor(getActivity(), R.color.bnr_primary_text_color));
        mSamsungAccountLayout.setSubTextColor(ContextCompat.getColor(getActivity(), R.color.bnr_samsung_account_subtext_color));
    }

    private void showGDPRErrorPopup() {
        Log.i(TAG, "showGDPRErrorPopup() - called");
        // Creates a new dialog on each call; its OK button only dismisses it.
        gdprErrorDialog = BNRUtil.createGDPRErrorDialog(mContext);
        gdprErrorDialog.setOkBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gdprErrorDialog.dismiss();
            }
        });
        gdprErrorDialog.show();
    }

    public void registerGDPRErrorReceiver() {
        // Listens only for this action and requires the host manager permission from the sender.
        IntentFilter filter = new IntentFilter("com.samsung.android.hostmanager.SYSTEM_SCLOUD_BACKUP_THROUGH_GEAR");
        mContext.registerReceiver(gdprErrorReceiver, filter,
                                  "com.samsung.android.hostmanager.permission.ACCESS_UNIFIED_HOST_MANAGER", null);
        isGDPRStateReceiverRegistered = true;
    }

    public void unregisterGDPRErrorReceiver() {
        if (isGDPRStateReceiverRegistered) {
            // The flag is reset after a successful unregister, so a second call does nothing.
            mContext.unregisterReceiver(gdprErrorReceiver);
            isGDPRStateReceiverRegistered = false;
        }
    }

    private void enableAutoBackupMenu(Boolean isEnabled) {
        // The item is dimmed to 40% alpha when disabled and restored to full opacity when enabled.
        if (isEnabled) {
            mAutoBackupItem.setAlpha(1f);
        } else {
            mAutoBackupItem.setAlpha(.4f);
        }
        mAutoBackupItem.setEnabled(isEnabled);
        mAutoBackupSwitchContainer.setEnabled(isEnabled);
    }

    private void autoBackupSwitchPressed() {
        Log.i(TAG, "autoBackupSwitchPressed() is called.");
        // Trace: with auto backup off, isAutoBackupTurningOn is true, so a China model shows the
        // agreement dialog on every switch-on; turning it off never needs agreement.
        boolean isAutoBackupTurningOn = !isAutoBackupChecked;
        if (HostManagerUtils.isChinaModel(getContext()) && isAutoBackupTurningOn) {
            Log.d(TAG, "Device is China model");
            isAutoBackupSwitchedPressed = true;
            BNRAgreementDialog dialog = new BNRAgreementDialog(mContext, bnrAgreementDialogCallback);
            dialog.show();
        } else {
            Log.d(TAG, "Device is not China model");
            checkNetworkStatusBeforeOpeningPage(PAGE_AUTO_BACKUP_SWITCH);
        }
    }

    private void setOnClickListenerForViews() {
        // Refuses to open the delete page while a restore or backup runs, showing a toast for
        // whichever is in progress.
        mDeleteBackupMenuItem.setOnClickListener((view) -> {
            if (mHostManagerInterface != null) {
                currentStatus = mHostManagerInterface.getCurrentBNRStatus();
            }
            if (BNRUtil.isRestoreInProgress(currentStatus)) {
                String restoring = getResources().getString(R.string.setting_restoring);
                Toast.makeText(mContext, restoring, Toast.LENGTH_LONG).show();
            } else if (BNRUtil.isBackupInProgress(currentStatus)) {
                String backingUp = getResources().getString(R.string.backing_up);
                Toast.makeText(mContext, backingUp, Toast.LENGTH_LONG).show();
            } else {
                checkNetworkStatusBeforeOpeningPage(PAGE_DELETE_BACKUP);
            }
        });

        mBackupMenuItem.setOnClickListener((view) -> {
            // The status is read fresh at click time, since it may have changed since onStart.
            if (getmHostManagerInterface() != null) {
                currentStatus = mHostManagerInterface.getCurrentBNRStatus();
            }
            // Logs the tap as an analytics event before any check runs.
            SALogUtil.insertSALog("743", 7430L, "Back up data");
            if (mHostManagerInterface != null) {
                currentStatus = mHostManagerInterface.getCurrentBNRStatus();
            }

            // Statuses in which a restore is running
            if (currentStatus == 7 ||
                    currentStatus == 15 ||
                    currentStatus == 8 ||
                    currentStatus == 16 ||
                    currentStatus == 18) {

                String cantBackupWatchWhileRestoring = getResources().getString(R.string.cant_backup_watch_while_restoring);
                Toast.makeText(mContext, cantBackupWatchWhileRestoring, Toast.LENGTH_LONG).show();
            } else {
                // On China models the backup page opens only after agreement is recorded;
                // otherwise the dialog's agree callback opens it.
                final boolean isChinaModel = HostManagerUtils.isChinaModel(mContext);
                final boolean isTNCAgreedForChinaModel =
                        HostManagerInterface.getInstance().isUserConfirmationAgreedForChinaModel(mDeviceId);
                Log.i(TAG, "isChinaModel = " + isChinaModel + "isTNCAgreedForChinaModel = " + isTNCAgreedForChinaModel);
                if (isChinaModel && !isTNCAgreedForChinaModel) {
                    BNRAgreementDialog dialog = new BNRAgreementDialog(mContext, bnrAgreementDialogCallback);
                    dialog.show();
                } else {
                    checkNetworkStatusBeforeOpeningPage(PAGE_BACKUP_DATA);
                }
            }
        });

        mRestoreMenuItem.setOnClickListener((view) -> {
            // Logs the tap as an analytics event before any check runs.
            SALogUtil.insertSALog("743", 7440L, "Restore data");

            if (mHostManagerInterface != null) {
                currentStatus = mHostManagerInterface.getCurrentBNRStatus();
            }
            // Statuses in which a backup is running
            if (currentStatus == 2 ||
                    currentStatus == 13 ||
                    currentStatus == 3 ||
                    currentStatus == 14 ||
                    currentStatus == 17) {

                String cantRestoreWatchWhileBackingUp = getResources().getString(R.string.cant_restore_watch_while_backing_up);
                Toast.makeText(mContext, cantRestoreWatchWhileBackingUp, Toast.LENGTH_LONG).show();
            } else {
                checkNetworkStatusBeforeOpeningPage(PAGE_RESTORE_DATA);
            }
        });

        // Opens the auto-backup help page directly, without the network or sign-in check that the
        // other pages pass through.
        mAutoBackupItem.setOnClickListener((view) -> {
            Log.i(TAG, "mAutoBackupItem clicked");
            pageId = PAGE_AUTO_BACKUP_VIEW;
            processOpeningPage();
        });

        if (getActivity() != null) {
            // Taps on the switch container go through autoBackupSwitchPressed, separate from taps
            // on the row itself.
            mAutoBackupSwitchContainer.setOnClickListener((view) -> {
                autoBackupSwitchPressed();
            });
        }

        mSamsungAccountLayout.setOnClickListener((view) -> {
            handleAccountLayoutClick();
        });

        mRunestoneLayout.setOnClickListener((view) -> {
            Log.i(TAG, "onclick runestone setting");
            // Opens the Runestone menu through HMAccountAndBackupUtils with no connection or
            // sign-in check.
            HMAccountAndBackupUtils.launchRunestoneMenu(mContext);
        });
    }

    private void handleAccountLayoutClick() {
        // Logs the tap as an analytics event before the sign-in check.
        SALogUtil.insertSALog("254", 2310L, "Samsung account");
        // With a stored login id, the account settings page opens; with none, the sign-in flow
        // starts.
        if (!TextUtils.isEmpty(HMAccountAndBackupUtils.getSALoginId(mContext, mDeviceId))) {
            HMAccountAndBackupUtils.launchSamsungAccountSettingsPage(getActivity());
        } else {
            pageId = PAGE_SAMSUNG_ACCOUNT;
            checkSALoginAndProcess();
        }
    }

    /**
     * Called once from onViewCreated; both receivers stay registered until onDestroy.
     */
    private void registerReceivers() {
        final IntentFilter configFilter = new IntentFilter();
        configFilter.addAction(Intent.ACTION_CONFIGURATION_CHANGED);
        mContext.registerReceiver(mConfigChangedReceiver, configFilter,
                "com.samsung.android.hostmanager.permission.ACCESS_UNIFIED_HOST_MANAGER", null);

        final IntentFilter chinaTncFilter = new IntentFilter();
        chinaTncFilter.addAction("com.samsung.android.neatplugin.ACTION_SA_DATA_UPDATED");
        // Registered without a permission string, unlike the configuration receiver above.
        mContext.registerReceiver(mLoginSuccessReceiver, chinaTncFilter);
    }

    /**
     * Trace: signed in with no data dialog needed opens the page; signed in needing it shows the
     * dialog. Not signed in, a true isSamsungDevice goes straight to sign-in; otherwise a needed
     * data dialog is shown first, else sign-in starts.
     */
    private void checkNetworkStatusBeforeOpeningPage(int pageToOpen) {
        pageId = pageToOpen;
        boolean isSASignedIn = SamsungAccountUtils.isSignedIn(mContext);
        boolean needToShowDataDialog = DataConnectionDialog.needToDisplayDataConnectionDialogWhileOpeningBNRPages(mContext);
        Log.i(TAG, "checkNetworkStatusBeforeOpeningPage(" + pageToOpen + ") - samsungAccSignedIn: " + isSASignedIn
              + " - needToDisplayDataDialog: " + needToShowDataDialog);
        if (isSASignedIn) {
            if (needToShowDataDialog) {
                showConnectionDialog();
            } else {
                processOpeningPage();
            }
        } else if (HostManagerUtils.isSamsungDevice()) {
            Log.i(TAG, "checkNetworkStatusBeforeOpeningPage() - Start samsung login");
            checkSALoginAndProcess();
        } else if (needToShowDataDialog) {
            Log.i(TAG, "No Internet connection. Show the data connection dialog");
            showConnectionDialog();
        } else {
            Log.i(TAG, "checkNetworkStatusBeforeOpeningPage() - Start non samsung login");
            checkSALoginAndProcess();
        }
    }

    private void showConnectionDialog() {
        mDataConnectionDialog = new DataConnectionDialog(mContext);
        // Retry and OK both re-run the check with the stored pageId, so the flow repeats until the
        // data dialog is no longer needed.
        mDataConnectionDialog.setOnRetryClickListener(v -> checkNetworkStatusBeforeOpeningPage(pageId));
        mDataConnectionDialog.setOnOkClickListener(v -> checkNetworkStatusBeforeOpeningPage(pageId));
        mDataConnectionDialog.showDataConnectionDialog();
        // Re-enables the menu items while the dialog is up, since a failed check leaves nothing
        // else to restore them.
        setEnabledBNRItems(true);
    }

    private void showRuneStoneMenu() {
        // Hidden when unavailable for this deviceType; otherwise state 5 shows the paused text, 6
        // the unused text, and any other value the account text.
        if (!HMAccountAndBackupUtils.checkRunestoneAvailability(mContext, deviceType)) {
            mRunestoneLayout.setVisibility(View.GONE);
        } else {
            mRunestoneLayout.setEnabled(true);
            int currentProgress = RunestoneUtils.getRubinState(mContext);
            if (currentProgress == 5) {
                mRunestoneLayout.setSubText2(subtextPaused);
            } else if (currentProgress == 6) {
                mRunestoneLayout.setSubText2(subtextUnused);
            } else {
                mRunestoneLayout.setSubText2(subtextAccount);
            }
        }
    }

    private void refreshAccountUI() {
        boolean isLoggedIn = false;
        String saLoginId = HMAccountAndBackupUtils.getSALoginId(mContext, mDeviceId);

        // An empty or null login id counts as signed out.
        isLoggedIn = !TextUtils.isEmpty(saLoginId);
        Log.i(TAG, "refreshAccountUI: SA Login ID exists? : " + isLoggedIn);
        if (isLoggedIn) {
            mSamsungAccountLayout.setSubTextVisibility(View.VISIBLE);
            mSamsungAccountLayout.setSubText(saLoginId);
            // When isSamsungDevice is false, the row itself is disabled while its text stays
            // enabled, so the id remains readable.
            if (!HostManagerUtils.isSamsungDevice()) {
                mSamsungAccountLayout.setEnabled(false);
                mSamsungAccountLayout.setEnabledText(true);
            }
        } else {
            mSamsungAccountLayout.setSubTextVisibility(View.GONE);
            // Signed out forces auto backup off; the switch is cleared before the stored value is
            // changed through BNRUtil so the view and the state agree.
            isAutoBackupChecked = false;
            mAutoBackupItem.setChecked(false);
            try {
                BNRUtil.changeAutoBackupValueWithoutRequestToGear(mHostManagerInterface, mDeviceId, isAutoBackupChecked);
            } catch (Exception e) {
                Log.e(TAG, "exception in refreshUI()" + e.getMessage(), e);
            }
        }
        // Left clickable in both branches, so tapping it can still start sign-in.
        mSamsungAccountLayout.setClickable(true);
    }

    private void refreshUI() {

        // getConnectionStatus returns only CONNECTED or DISCONNECTED, so one of the first two
        // cases always runs and sets both the menu items and the hint view.
        switch (getConnectionStatus()) {
            case CONNECTED:
                setEnabledBNRItems(true);
                setHintEnableStatus(true);
                break;
            case DISCONNECTED:
                setEnabledBNRItems(false);
                setHintEnableStatus(false);
                break;
            default:
                break;
        }
        // Pushes the local auto-backup state to the switch on every refresh, whether or not it
        // changed.
        mAutoBackupItem.setChecked(isAutoBackupChecked);
        setAutoBackupSwitchDescription();
        showRuneStoneMenu();
        refreshAccountUI();
    }

    private void setAutoBackupSwitchDescription() {
        // Trace: with auto backup on, the description reads the auto-backup label followed by ",
        // On, Switch".
        String mAutoBackupContentDesc = isAutoBackupChecked ? "On" : "Off";
        if (getActivity() != null) {
            mAutoBackupItem.setContentDescription(
                    getActivity().getResources().getString(R.string.cloud_auto_backup) + ", " + mAutoBackupContentDesc + ", Switch");
        }
    }

    /**
     * Null checks allow calls from asynchronous callbacks before the views have been looked up.
     */
    private void setEnabledBNRItems(boolean enabled) {
        if (mAutoBackupItem != null) {
            mAutoBackupItem.setEnabled(enabled);
        }
        if (mBackupMenuItem != null) {
            mBackupMenuItem.setEnabled(enabled);
        }
        if (mRestoreMenuItem != null) {
            mRestoreMenuItem.setEnabled(enabled);
        }
        if (mDeleteBackupMenuItem != null) {
            mDeleteBackupMenuItem.setEnabled(enabled);
        }
    }

    private int getConnectionStatus() {
        // Reports only the ConnectionManager flag; the log text names another activity.
        if (ConnectionManager.getInstance().getConnectionStatus()) {
            Log.i(TAG, "CM::HMPairedWearableActivity - isconnected is true");
            return CONNECTED;
        } else {
            Log.i(TAG, "CM::HMPairedWearableActivity - isconnected is false");
        }
        return DISCONNECTED;
    }

    private void showCircleAutoConnectionPopup() {
        Log.i(TAG, "CA::showCircleAutoConnectionPopup()");

        // A stored value of "true" means never show again, so the method returns before touching
        // any preference.
        String circle_autoconnection_popup = mHostManagerInterface.getPreference(
                HostManagerUtils.getCurrentDeviceID(HostManagerApplication.getAppContext()),
                "circle_autoconnection_popup");
        String showCirclePopup = "true";
        if (showCirclePopup.equals(circle_autoconnection_popup)) {
            Log.i(TAG, "CA::Never show again is checked. Not to show popup.");
            return;
        }

        Log.i(TAG, "CA::showPopup::" + mHostManagerInterface.getPreference(
                HostManagerUtils.getCurrentDeviceID(mContext), "needToShowAutoConnectionPopup"));
        // Records that the popup no longer needs showing before it is displayed.
        mHostManagerInterface.updatePreference(HostManagerUtils.getCurrentDeviceID(HostManagerApplication.getAppContext()),
                                               "needToShowAutoConnectionPopup", "false");

        // Created on each call; the dialog cannot be dismissed by back or an outside touch, so
        // only its buttons close it.
        final CommonDialog dialog = new CommonDialog(mContext, 1, 1, 3);
        dialog.createDialog();
        dialog.setTitle("Title");
        dialog.setMessage("Message");

        dialog.setOkBtnListener(v -> {
            Log.i(TAG, "CA::showCircleAutoConnectionPopup()::OK clicked");

            // OK always stores true for this preference and then sends the connectable request
            // broadcast.
            circlePopupChecked = true;
            mHostManagerInterface.updatePreference(HostManagerUtils.getCurrentDeviceID(HostManagerApplication.getAppContext()),
                                                   "circle_autoconnection_popup", String.valueOf(circlePopupChecked));

            // Send circle auto connection request.
            Intent intent = new Intent();
            intent.setAction("com.samsung.android.hostmanager.action.CHANGE_CIRCLE_CONNECTABLE_REQUEST");
            Log.i(TAG, "sendCircleAutoConnectionRequestBR()::" + "com.samsung.android.hostmanager.action.CHANGE_CIRCLE_CONNECTABLE_REQUEST");
            BroadcastHelper.sendBroadcast(mContext, intent);
            dialog.dismiss();
        });

        dialog.setCancelBtnListener(v -> {
            Log.i(TAG, "CA::showCircleAutoConnectionPopup()::Cancel clicked");
            // Cancel stores the current checkbox-driven value instead of forcing true.
            mHostManagerInterface.updatePreference(HostManagerUtils.getCurrentDeviceID(HostManagerApplication.getAppContext()),
                                                   "circle_autoconnection_popup", String.valueOf(circlePopupChecked));
            dialog.cancel();
        });

        // Each checkbox tap sets circlePopupChecked to the opposite of the box's state before
        // calling setCheckCB.
        dialog.setCheckBoxListener(v -> {
            if (dialog.isCheckedCB()) {
                circlePopupChecked = false;
                dialog.setCheckCB();
            } else {
                circlePopupChecked = true;
                dialog.setCheckCB();
            }
        });

        dialog.setCancelable(false);
        dialog.show();
    }

    private void checkSALoginAndProcess() {
        Log.i(TAG, "checkSALoginAndProcess");
        // The callback may arrive off the UI thread; only RESULT_OK opens a page, and every other
        // code re-enables the menu items so the user can retry.
        SamsungAccountManager.getInstance().requestAccessToken(mDeviceId, getActivity(), (resultCode, data) -> {
            switch (resultCode) {
                case Activity.RESULT_OK:
                    Log.i(TAG, "checkSALoginAndProcess() Received success result.");
                    try {
                        // The page is opened on the UI thread; a NullPointerException from a
                        // detached fragment with no activity is caught and logged.
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Log.i(TAG, "checkSALoginAndProcess() opening page pageno : " + pageId);
                                processOpeningPage();
                            }
                        });
                    } catch (NullPointerException e) {
                        Log.e(TAG, "checkSALoginAndProcess() exception to run new thread", e);
                    }
                    break;
                case Activity.RESULT_CANCELED:
                    setEnabledBNRItems(true);
                    HostManagerInterface.getInstance().logging(TAG, "RL::onActivityResult() Activity.RESULT_CANCELED");
                    break;
                // Result code -3 only re-enables the items and logs nothing.
                case -3:
                    setEnabledBNRItems(true);
                    break;
                default:
                    setEnabledBNRItems(true);
                    HostManagerInterface.getInstance().logging(TAG, "RL::onActivityResult() sign in failed by unexpected reason");
                    break;
            }
        });
    }

    /**
     * Acts on the stored pageId; unknown ids, PAGE_SAMSUNG_ACCOUNT among them, do nothing.
     */
    private void processOpeningPage() {
        Log.i(TAG, "processOpeningPage() - " + pageId);
        switch (pageId) {
            case PAGE_DELETE_BACKUP:
                Navigator.startSecondLvlFragment(mContext, HMManageCloudStorageActivity.class);
                break;
            case PAGE_BACKUP_DATA:
                Navigator.startSecondLvlFragment(mContext, HMBackupCloudActivity.class);
                break;
            case PAGE_RESTORE_DATA:
                Navigator.startSecondLvlFragment(mContext, HMRestoreCloudActivity.class);
                break;
            case PAGE_AUTO_BACKUP_VIEW:
                Navigator.startSecondLvlFragment(mContext, HMAutoBackupHelpFragment.class);
                break;
            case PAGE_AUTO_BACKUP_SWITCH:
                // Trace: off to on flips the switch at once, registers the GDPR receiver, starts
                // the check and dims the switch, and the receiver sends the final value. On to off
                // sends the request right away.
                isAutoBackupChecked = !isAutoBackupChecked;
                mAutoBackupItem.setChecked(isAutoBackupChecked);
                setAutoBackupSwitchDescription();
                BNRUtil.updateSALogForAutoBackup(mContext, isAutoBackupChecked);
                if (isAutoBackupChecked) {
                    registerGDPRErrorReceiver();
                    HostManagerInterface.getInstance().checkSCloudGDPRError();
                    // The switch stays dimmed and disabled until the GDPR reply arrives and
                    // re-enables it.
                    enableAutoBackupMenu(Boolean.FALSE);
                } else {
                    try {
                        BNRUtil.sendAutoBackupChangeRequest(mHostManagerInterface, isAutoBackupChecked);
                    } catch (Exception e) {
                        Log.e(TAG, "exception in mAutoBackupItem.onCheckedChanged()", e);
                    }
                }
                break;
            default:
        }
    }

    /**
     * Lazily fetches the shared HostManagerInterface instance and caches it until onDestroy clears
     * it.
     */
    private HostManagerInterface getmHostManagerInterface() {
        if (mHostManagerInterface == null) {
            mHostManagerInterface = HostManagerInterface.getInstance();
        }
        return mHostManagerInterface;
    }

    /**
     * Fills the hint view with one button that links to the reset settings page.
     */
    public void setHintView() {
        ArrayList<HintButtonInfo> list = new ArrayList<HintButtonInfo>();
        HostManagerUtils.getCurrentDeviceID(getActivity());

        // Factory reset Gear UI
        String factoryresetHintString = this.getString(R.string.reset);

        list.add(new HintButtonInfo(factoryresetHintString, HMSettingResetBand.class, "254",
                                    1127L, "RelativeLink_AccountAndBackup_to_Reset", null));

        mHintView.setButtons(list);
        // The initial enabled state follows the Bluetooth connection; refreshUI later sets it from
        // ConnectionManager.
        setHintEnableStatus(HostManagerUtils.isBTConnected(mContext));
    }

    private void setHintEnableStatus(boolean needEnable) {
        // Disabled hints are drawn at 40% alpha, matching the dimmed auto-backup item.
        float alpha = needEnable ? 1f : .4f;
        mHintView.setEnabled(needEnable);
        mHintView.setAlpha(alpha);
        mHintView.setButtonEnabled(needEnable);
    }
}
