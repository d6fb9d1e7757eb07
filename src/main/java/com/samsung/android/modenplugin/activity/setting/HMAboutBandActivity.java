/*
 * Shows the "about" settings screen for the wearable identified by a Bluetooth address. It
 * displays the device name, model number and serial number, and opens sub-screens for battery,
 * software, device and legal information and for reset. onViewCreated resolves the address and
 * host-manager instance, builds the rows through loadUi, then subscribes to ConnectionManager
 * events and registers a broadcast receiver; onDestroy undoes both and dismisses open dialogs.
 * refreshUI runs on resume and after connect or disconnect events: it dims or disables rows by
 * connection state and re-enables the rows whose click handlers switched themselves off. Renaming
 * goes through a dialog whose typed text survives recreation through the saved-state bundle.
 */
package com.samsung.android.modenplugin.activity.setting;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.samsung.android.hostmanager.aidl.DeviceInfo;
import com.samsung.android.hostmanager.broadcast.BroadcastHelper;
import com.samsung.android.modenplugin.ConnectionManager;
import com.samsung.android.modenplugin.HostManagerApplication;
import com.samsung.android.modenplugin.HostManagerInterface;
import com.samsung.android.modenplugin.R;
import com.samsung.android.modenplugin.activity.ActivityStackManager;
import com.samsung.android.modenplugin.activity.ConnectionUtil;
import com.samsung.android.modenplugin.activity.HMKillableActivity;
import com.samsung.android.modenplugin.activity.Navigator;
import com.samsung.android.modenplugin.activity.setting.items.SettingSingleTextItem;
import com.samsung.android.modenplugin.commonui.CommonDialog;
import com.samsung.android.modenplugin.commonui.CustomDialog;
import com.samsung.android.modenplugin.util.HostManagerUtils;
import com.samsung.android.modenplugin.util.LoggerUtil;
import com.samsung.android.modenplugin.util.SALogUtil;
import com.samsung.android.modenplugin.util.tUHMUtilities;
import com.samsung.android.uhm.framework.appregistry.RegistryDbManagerWithProvider;
import com.samsung.android.uhm.framework.appregistry.data.DeviceRegistryData;
import com.samsung.android.uhm.framework.ui.base.BaseFragment;

import java.util.List;

/**
 * The lifecycle overrides below are fragment callbacks; mContext is the host activity captured in
 * onCreateView, so any method that uses it has to run after that call.
 */
public class HMAboutBandActivity extends BaseFragment {
    private static final String MODEN = "SM-R370";
    private static final String MODEN_LITE = "SM-R375";
    /**
     * Compared with msg.what in the handler passed to ConnectionUtil.connectDevice: 0 takes the
     * failed-connect branch and 1 the success branch.
     */
    public static final int DISCONNECTED = 0;
    public static final int CONNECTED = 1;
    public static final int UNPAIRED = -1;
    /**
     * Keys for the saved-state bundle; onSaveInstanceState writes them and onViewStateRestored
     * reads them, so both must use the same strings.
     */
    private static final String IS_RENAME_TEXT_SAVED_KEY = "isRenameTextSaved";
    private static final String RENAME_TEXT_KEY = "renameText";

    private static final String TAG = HMAboutBandActivity.class.getSimpleName();

    /**
     * Progress dialog created after the restart command is sent; onFinish and onDestroy dismiss it
     * and clear the reference.
     */
    private CommonDialog bandRestartingInProgress = null;

    private HostManagerInterface mHostManagerInterface;
    private DeviceInfo mDeviceInfo = null;
    private SettingSingleTextItem mLegalInformationLayout = null;
    private SettingSingleTextItem mDeviceInformationLayout = null;
    private SettingSingleTextItem mResetBandLayout = null;
    private LinearLayout mRestartBand = null;
    private SettingSingleTextItem mSoftwareInfoLayout;
    private SettingSingleTextItem mBatteryInfoLayout;
    /**
     * Registry row for mBTAddress, loaded in loadDeviceNameLayout; null when the address is null
     * or no row exists.
     */
    private DeviceRegistryData deviceIDFromRegistry;
    /**
     * Non-null only while the rename dialog is open: the OK and cancel handlers set it to null,
     * which is how onSaveInstanceState decides whether there is text to save.
     */
    private CustomDialog rename_dialog = null;

    /**
     * Set by updatedDeviceInfo from the wearable status, or "No Name" when no status is available.
     */
    private String mModel;

    /**
     * Read once in onViewCreated through getInfo(2, ...); loadRestartBandLayout uses it to decide
     * whether the restart row is shown.
     */
    private String mModelNum;
    /**
     * One-shot flag: the next disconnect event starts the setup wizard for mBTAddress and then
     * clears it.
     */
    private boolean mIsDisconnectForSetupWizard = false;

    /**
     * Gate for the receiver: a Bluetooth state-change broadcast leads to a reconnect only while
     * this is true.
     */
    private boolean isEnableBTbyPlugin = false;

    /**
     * Subscribed in onViewCreated and unsubscribed in onDestroy; both callbacks end in refreshUI,
     * so they need the rows built by loadUi.
     */
    private ConnectionManager.IEvents mConnectionListener = new ConnectionManager.IEvents() {

        @Override
        public void onConnected() {
            Log.w(TAG, "STATE_CONNECTED");
            ConnectionUtil.cancelConnectDevice();
            // onDestroy nulls this field, so a callback arriving late fetches the singleton again
            // before using it.
            if (mHostManagerInterface == null) {
                mHostManagerInterface = HostManagerInterface.getInstance();
            }

            // Status is fetched again so that updatedDeviceInfo reads the model number of the
            // newly connected device before the screen is redrawn.
            mDeviceInfo = mHostManagerInterface.getWearableStatus(mBTAddress);
            updatedDeviceInfo();
            refreshUI();
        }

        @Override
        public void onDisconnected() {
            Log.w(TAG, "STATE_DISCONNECTED");
            // The wizard is launched only for the disconnect that follows setting the flag;
            // resetting the flag keeps later disconnects from relaunching it.
            if (mIsDisconnectForSetupWizard) {
                HostManagerUtils.startSetupwizardWithAddress(mContext, mBTAddress);
                mIsDisconnectForSetupWizard = false;
            }
            refreshUI();
        }

        @Override
        public void onReceived(Intent intent) {
        }

    };
    private TextView mDeviceNameTextView;
    private View mInflaterView;
    private Context mContext;
    private String mBTAddress;
    private boolean circlePopupChecked = false;

    /**
     * Registered in onViewCreated with a permission string, so only senders holding that
     * permission can deliver these actions; unregistered in onDestroy.
     */
    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // All three conditions must hold: a state change, Bluetooth reported as on, and the
            // plugin flag set. Clearing the flag first means later state-change broadcasts do not
            // start a second connect attempt.
            if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(intent.getAction())
                    && HostManagerUtils.isBluetoothEnable() && isEnableBTbyPlugin) {
                Log.w(TAG, "onReceive()::action = " + intent.getAction());
                isEnableBTbyPlugin = false;
                try {
                    // Waits half a second before connecting. The receiver is registered without a
                    // scheduler handler, so this runs on the main thread and blocks it for that
                    // time.
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                // The handler receives the connect result; refreshUI runs after every outcome,
                // including unrecognised msg.what values, so the rows always match the current
                // connection state.
                ConnectionUtil.connectDevice(mBTAddress, new Handler() {
                    public void handleMessage(Message msg) {
                        // The field is null after onDestroy, so a result that arrives after
                        // teardown is dropped here before it touches any view.
                        if (mHostManagerInterface == null) {
                            Log.e(TAG, "mHostManagerInterface is null. return this handler.");
                            return;
                        }
                        switch (msg.what) {
                            case DISCONNECTED:
                                Log.i(TAG, "call setConnectionText from connect fail");
                                break;
                            case CONNECTED:
                                Log.i(TAG, "success to connect");
                                mDeviceInfo = mHostManagerInterface.getWearableStatus(mBTAddress);
                                updatedDeviceInfo();
                                Log.w(TAG, "call setConnectionText from connect success");
                                break;
                            default:
                                break;
                        }
                        refreshUI();
                    };
                }, mContext, null);
            } else if ("com.samsung.android.hostmanager.action.CIRCLE_AUTOCONNECTION_POPUP".equals(intent.getAction())) {
                showCircleAutoConnectionPopup();
            } else if(intent.getAction() != null && intent.getAction().equals(Intent.ACTION_CONFIGURATION_CHANGED)){
                Log.e(TAG,"mReceiver - message : android.intent.action.CONFIGURATION_CHANGED");
                getActivity().finish();

            }
        }
    };

    /**
     * Saves only while the rename dialog is open. Nothing is written otherwise, and
     * onViewStateRestored then reads false for the flag.
     */
    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);

        Log.i(TAG, "onSaveInstanceState");

        if (rename_dialog != null && rename_dialog.isShowing()) {
            // Reads the live EditText inside the dialog, so text typed but not yet confirmed
            // survives recreation, not just the name the dialog opened with.
            mCurrentRenameText = ((EditText) rename_dialog.findViewById(R.id.editText_devicename)).getText();
            Log.w(TAG, "rename_dialog != null, renameText: " + mRenamedDevice);
            savedInstanceState.putBoolean(IS_RENAME_TEXT_SAVED_KEY, true);
            savedInstanceState.putString(RENAME_TEXT_KEY, mCurrentRenameText.toString());
        }
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        Log.i(TAG, "onViewStateRestored");

        if (savedInstanceState != null) {
            // getBoolean returns false when the key is absent, so a bundle saved with no open
            // dialog takes the else branch.
            Boolean isRenameTextSaved = savedInstanceState.getBoolean(IS_RENAME_TEXT_SAVED_KEY);

            if (isRenameTextSaved.booleanValue()) {
                String renameText = savedInstanceState.getString(RENAME_TEXT_KEY);

                Log.w(TAG, "renameText: " + renameText);
                if (renameText != null ) {
                    // Rebuilds the dialog with the saved text as its initial content;
                    // createRenameDialog also shows it.
                    createRenameDialog(renameText);
                }
            } else {
                Log.e(TAG, "isRenameTextSaved is false");
            }
        } else {
            Log.e(TAG, "savedInstanceState is null");
        }
    }

    /**
     * Inflates the layout and captures the host activity as mContext. On first creation mBTAddress
     * is still null when logged here, because onViewCreated resolves it.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.i(TAG, "onCreateView()");
        mInflaterView = inflater.inflate(R.layout.activity_about_band, container, false);
        mContext = getActivity();
        String dashBoardTitle = getActivity().getApplicationContext().getString(R.string.tt_about_band);
        initActionBar(dashBoardTitle);
        setUpButtonListener("255");
        Log.w(TAG, "BTaddress1: " + mBTAddress);
        Log.i(TAG, "CM::HMAboutBandActivity onCreateView");
        HMKillableActivity.setKeyListener(mInflaterView, R.id.aboutactivity_scrollview, getActivity());
        return mInflaterView;
    }

    /**
     * Order matters: the interface and address must be set before loadUi, because the name and
     * restart rows read them. loadUi must come before refreshUI, which dereferences every row
     * field.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (mHostManagerInterface == null) {
            mHostManagerInterface = HostManagerInterface.getInstance();
        }
        // An address already held by this instance is kept; otherwise the current device id is
        // used.
        if (mBTAddress == null) {
            mBTAddress = HostManagerUtils.getCurrentDeviceID(mContext);
        }
        // When no interface is available, mModelNum stays null, so the restart row is not set up;
        // loadDeviceNameLayout likewise skips the model and serial numbers.
        if(mHostManagerInterface != null) {
            // 2 = model number
            mModelNum = mHostManagerInterface.getInfo(2, mBTAddress);
            mDeviceInfo = mHostManagerInterface.getWearableStatus(mBTAddress);
        }

        loadUi();
        refreshUI();
        updatedDeviceInfo();

        // Subscribing after the rows exist ensures connection callbacks, which call refreshUI,
        // never see unbuilt views.
        ConnectionManager.getInstance().subscribe(mConnectionListener);

        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        filter.addAction("com.samsung.android.hostmanager.action.CIRCLE_AUTOCONNECTION_POPUP");
        getActivity().registerReceiver(mReceiver, filter,
                "com.samsung.android.hostmanager.permission.ACCESS_UNIFIED_HOST_MANAGER", null);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Runs refreshUI, which also turns click handling back on for rows that opened a sub-screen.
     * Then it checks pairing and may leave the screen. The "pairedStatePref" store holds only the
     * result of the latest check.
     */
    @Override
    public void onResume() {
        Log.i(TAG, "onResume()");
        refreshUI();
        if(ConnectionUtil.isBTEnabled()) {
            // Uses the value stored by the previous resume. If ConnectionUtil.isBTEnabled() holds,
            // HostManagerUtils.isBluetoothEnable() does not, and no true entry exists for this
            // address (default false), it opens the new-device screen and finishes every stacked
            // activity.
            if( !HostManagerUtils.isBluetoothEnable() && !((mContext.getSharedPreferences("pairedStatePref", Context.MODE_PRIVATE).getBoolean(mBTAddress, false)))){
                tUHMUtilities.startNewDeviceActivity(getActivity(), ConnectionManager.getInstance().getConnectionStatus());
                ActivityStackManager.getInstance().finishAllActivity();
            }

            boolean isPaired = ConnectionUtil.isPaired(mBTAddress);
            Log.w(TAG, "deviceId = " + mBTAddress + ", isPaired = " + isPaired);
            SharedPreferences pref = mContext.getSharedPreferences("pairedStatePref", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = pref.edit();
            // Clearing before writing leaves exactly one entry, keyed by the current address, for
            // the next resume to read.
            editor.clear();
            editor.putBoolean(mBTAddress, isPaired);
            editor.apply();
            // An unpaired address also sends the user to the new-device screen. The method still
            // falls through to super.onResume in both branches.
            if (!isPaired) {
                tUHMUtilities.startNewDeviceActivity(getActivity(), ConnectionManager.getInstance().getConnectionStatus());
                ActivityStackManager.getInstance().finishAllActivity();
            }
        }
        super.onResume();
    }

    @Override
    public void onPause() {
        Log.i(TAG, "onPause()");
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_CONFIGURATION_CHANGED);
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        Log.i(TAG, "onStop()");
    }

    /**
     * Undoes onViewCreated and drops dialog and listener references. unregisterReceiver throws
     * IllegalArgumentException for a receiver that was never registered, which the catch absorbs.
     */
    @Override
    public void onDestroy() {
        Log.i(TAG, "CM::HMPairedWearableActivity onDestory");
        try {
            getActivity().unregisterReceiver(mReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        ConnectionManager.getInstance().unsubscribe(mConnectionListener);

        if (null != mRenameEditBtn){
            mRenameEditBtn.setOnClickListener(null);
            mRenameEditBtn = null;
        }

        if (rename_dialog != null) {
            if (rename_dialog.isShowing()) {
                rename_dialog.dismiss();
            }
            rename_dialog.setOkHandler(null);
            rename_dialog.setCancelHandler(null);
            rename_dialog = null;
        }

        // Clears the setup listener on the singleton rather than through the field, so this still
        // works if the field is already null.
        HostManagerInterface.getInstance().setPairedDeviceSetupListener(null);

        if (mLegalInformationLayout != null) {
            mLegalInformationLayout.setOnClickListener(null);
            mLegalInformationLayout = null;
        }

        if(bandRestartingInProgress != null) {
            bandRestartingInProgress.dismiss();
            bandRestartingInProgress = null;
        }

        if (restartConfirmationDialog != null) {
            restartConfirmationDialog.dismiss();
            restartConfirmationDialog = null;
        }

        // With the field null, late handler results and connection callbacks take their null
        // guards or re-fetch the singleton.
        mHostManagerInterface = null;
        super.onDestroy();
    }

    /**
     * Each loader looks its view up in mInflaterView. All rows that refreshUI and
     * enableLayoutClick touch are assigned here, so this must finish before either runs.
     */
    private void loadUi(){

        loadDeviceNameLayout();
        loadDeviceInformationLayout();
        loadLegalInformationLayout();
        loadSoftwareInformationLayout();
        loadBatteryInformationLayout();
        loadResetBandLayout();
        loadRestartBandLayout();

    }
    /**
     * Same pattern as the other rows: the click records an analytics event and disables the row,
     * so repeat taps cannot open the screen twice, then opens the sub-screen. enableLayoutClick,
     * via refreshUI, turns the row back on.
     */
    private void loadBatteryInformationLayout(){
        mBatteryInfoLayout = (SettingSingleTextItem) mInflaterView
                .findViewById(R.id.settingBatteryInformationLinear);
        mBatteryInfoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SALogUtil.insertSALog("255", 2381L, "Battery information");
                mBatteryInfoLayout.setClickable(false);
                onClickBatteryInformation(v);
            }
        });
    }

    private void onClickBatteryInformation(View v) {
        // mContext is null until onCreateView runs, so the navigation is skipped before then.
        if(mContext!=null){
            Navigator.startSecondLvlFragment(mContext,HMSettingBatteryInformation.class);
        }
    }

    private void loadSoftwareInformationLayout(){
        mSoftwareInfoLayout = (SettingSingleTextItem) mInflaterView
                .findViewById(R.id.settingSoftwareInformationLinear);
        mSoftwareInfoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SALogUtil.insertSALog("255", 2380L, "Software version");
                mSoftwareInfoLayout.setClickable(false);
                onClickSoftwareInformation(v);
            }
        });
    }

    private void onClickSoftwareInformation(View v) {
        if(mContext!=null){
            Navigator.startSecondLvlFragment(mContext, HMSettingSoftwareInformation.class);
        }
    }

    /**
     * Chooses the displayed name. If Bluetooth is on or no registry row exists, the Bluetooth
     * alias is shown; otherwise the registry's name. When both exist and differ, the registry is
     * updated. Example: registry "Band A", alias "Band B" gives a label of "Band B" and a registry
     * rewritten to "Band B".
     */
    private void loadDeviceNameLayout() {
        mBandInfoLayout = (LinearLayout) mInflaterView.findViewById(R.id.bandinfo_layout);
        mDeviceNameTextView = (TextView) mInflaterView.findViewById(R.id.text_about_info);
        mRenameEditBtn = (Button) mInflaterView.findViewById(R.id.device_name_edit);

        deviceIDFromRegistry = getDevicebyDeviceIdRegistryData(mBTAddress, getContext());

        if (HostManagerUtils.isBluetoothEnable() || deviceIDFromRegistry == null) {
            final String bandName = HostManagerUtils.getAliasName(mBTAddress);
            mDeviceNameTextView.setText(HostManagerUtils.getAliasName(mBTAddress));
            if (deviceIDFromRegistry != null && !deviceIDFromRegistry.deviceName.equals(bandName)
                    && bandName != null) {
                Log.w(TAG, "Sync Names : " + deviceIDFromRegistry.deviceName + " to " + bandName);
                ConnectionUtil.updateDeviceName(mBTAddress, bandName, getContext());
            }
        } else {
            mDeviceNameTextView.setText(deviceIDFromRegistry.deviceName);
        }

        // On non-Samsung hosts the rename button is hidden; the listener below is still attached
        // but cannot be reached.
        if (!HostManagerUtils.isSamsungDevice()) {
            Log.w(TAG, "NonSamsung : rename disabled");
            mRenameEditBtn.setVisibility(View.GONE);
        }

        mRenameEditBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SALogUtil.insertSALog("255", 2214L, "Device name");
                mRenameEditBtn.setClickable(false); // to disable further rename button clicks
                onClickRename(v);
            }
        });

        // Model and serial numbers come from the host manager; a null or empty value leaves the
        // layout's default text in place.
        if (mHostManagerInterface != null) {
            mModelNumber = (TextView) mInflaterView.findViewById(R.id.model_number);
            String model_number = mHostManagerInterface.getInfo(2, mBTAddress);
            if (model_number != null && !model_number.isEmpty()) {
                Log.i(TAG, "modelNumber:" + model_number);
                mModelNumber.setText(model_number);
            }

            mSerialNumberLayout = (TextView) mInflaterView.findViewById(R.id.serial_number);
            // 5 = serial number
            String serial_number = mHostManagerInterface.getInfo(5, mBTAddress);
            if (serial_number != null && !serial_number.isEmpty()) {
                Log.i(TAG, "SerialNumber:" + serial_number);
                mSerialNumberLayout.setText(serial_number);
            }
        }

    }
    /**
     * The restart row is made visible and given a listener only when the model number equals
     * MODEN_LITE, ignoring case. Otherwise it keeps its layout visibility and has no click action,
     * though refreshUI still toggles its enabled state.
     */
    protected void loadRestartBandLayout() {
        mRestartBand = (LinearLayout) mInflaterView.findViewById(R.id.restartBand);
        if (mModelNum != null && mModelNum.equalsIgnoreCase(MODEN_LITE)) {
            Log.i(TAG, "Moden_Lite");
            mRestartBand.setVisibility(View.VISIBLE);
            mRestartBand.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                // enableLayoutClick does not include this row, so only the confirmation dialog's
                // cancel and back handlers make it clickable again.
                mRestartBand.setClickable(false);
                onClickRestartBand(v);
                }
            });
        }
    }

    protected void loadResetBandLayout() {
        mResetBandLayout = (SettingSingleTextItem) mInflaterView
                .findViewById(R.id.resetBand);
        mResetBandLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SALogUtil.insertSALog("255", 2313L, "Reset band");
                mResetBandLayout.setClickable(false);
                onClickResetBand(v);
            }
        });
    }

    protected void loadDeviceInformationLayout() {
        mDeviceInformationLayout = (SettingSingleTextItem) mInflaterView
                .findViewById(R.id.deviceInformationLinear);
        mDeviceInformationLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SALogUtil.insertSALog("255", 2254L, "Device Information");
                LoggerUtil.insertLog(HMAboutBandActivity.this.mContext, "H003");
                mDeviceInformationLayout.setClickable(false);
                onClickDeviceInformation(v);
            }
        });
    }

    protected void loadLegalInformationLayout() {
        mLegalInformationLayout = (SettingSingleTextItem) mInflaterView
                .findViewById(R.id.settingLegalInformationLinear);
        mLegalInformationLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SALogUtil.insertSALog("255", 2210L, "Legal information");
                LoggerUtil.insertLog(HMAboutBandActivity.this.mContext, "H004");
                mLegalInformationLayout.setClickable(false);
                onClickLegalInformation(v);
            }
        });
    }

    /**
     * Queries the singleton directly rather than mHostManagerInterface, so it works even after the
     * field is nulled. It requires loadUi to have run. Connection state sets the enabled state of
     * the reset and restart rows and the name block's look. The click re-enable step then runs
     * whatever the state is.
     */
    private void refreshUI() {
        boolean isconnect;
        isconnect = HostManagerInterface.getInstance().isConnected(mBTAddress);
        Log.i(TAG, "isconnect:" + isconnect);
        enableBandInfoLayout(isconnect);
        mResetBandLayout.setEnabled(isconnect);
        mRestartBand.setEnabled(isconnect);
        enableLayoutClick();
    }

    /**
     * Restores clickability on the five rows whose handlers disable themselves; the rename button
     * and restart row are handled by their own dialogs.
     */
    private void enableLayoutClick() {
        mDeviceInformationLayout.setClickable(true);
        mResetBandLayout.setClickable(true);
        mLegalInformationLayout.setClickable(true);
        mSoftwareInfoLayout.setClickable(true);
        mBatteryInfoLayout.setClickable(true);
    }

    private LinearLayout mBandInfoLayout;

    private Button mRenameEditBtn;
    private TextView mModelNumber;
    private TextView mSerialNumberLayout;

    /**
     * Disconnected: the name block drops to 40% opacity and the rename button stops taking clicks.
     * Connected: full opacity and clickable.
     */
    private void enableBandInfoLayout(boolean isConnected) {
        mRenameEditBtn.setClickable(isConnected);

        if (isConnected == false) {
            mBandInfoLayout.setAlpha(0.4f);
        } else {
            mBandInfoLayout.setAlpha(1.0f);
        }
    }
    /**
     * Builds and shows the rename dialog with the given text. On OK, an empty name shows a toast
     * and leaves the dialog open. Any other name updates the label at once, schedules
     * mRenameOKRunnable, dismisses the dialog and re-enables the rename button.
     */
    private void createRenameDialog(String renamedDevice) {
        Log.i(TAG, "createRenameDialog");
        rename_dialog = new CustomDialog(getActivity(), 6);
        rename_dialog.setTitleText(mContext.getResources().getString(R.string.tt_devie_name));
        rename_dialog.setMessageText(renamedDevice);
        rename_dialog.setCanceledOnTouchOutside(false);
        rename_dialog.setOkHandler(new Handler() {
            public void handleMessage(android.os.Message msg) {
                mRenamedDevice = rename_dialog.getMessageText();
                // TextUtils.isEmpty treats null and "" as empty; a name made only of spaces is
                // accepted.
                if (TextUtils.isEmpty(mRenamedDevice)) {
                    Toast.makeText(mContext, R.string.error_enter_device_name,Toast.LENGTH_SHORT).show();
                    return;
                }

                if (null != mDeviceNameTextView) {
                    mDeviceNameTextView.setText(mRenamedDevice);
                }

                Handler handler = new Handler();
                // new Handler() binds to the looper of the calling thread. The alias writes run
                // 200 ms later and read mRenamedDevice at that moment, which holds the name
                // accepted here.
                handler.postDelayed(mRenameOKRunnable, 200);

                rename_dialog.dismiss();
                rename_dialog = null;
                if(mRenameEditBtn != null){
                    mRenameEditBtn.setClickable(true);
                }
            }

        });
        // Cancel re-enables the rename button and nulls the field, so a later onSaveInstanceState
        // saves nothing.
        rename_dialog.setCancelHandler(new Handler() {
            public void handleMessage(android.os.Message msg) {
                if(mRenameEditBtn != null){
                    mRenameEditBtn.setClickable(true);
                }
                rename_dialog.dismiss();
                rename_dialog = null;
            }
        });
        rename_dialog.getWindow().setGravity(Gravity.BOTTOM);
        rename_dialog.show();
    }

    /**
     * mRenamedDevice is the last accepted name, read later by mRenameOKRunnable.
     * mCurrentRenameText is the editor content captured in onSaveInstanceState.
     */
    private String mRenamedDevice = null;
    private Editable mCurrentRenameText = null;
    /**
     * Picks the starting text by the same rule as loadDeviceNameLayout. A null name becomes "",
     * and anything over 32 characters is cut by truncString to 32; for example, a 40-character
     * alias opens as its first 32.
     */
    public void onClickRename(View v) {
        Log.i(TAG, "onClickRename");

        DeviceRegistryData data = getDevicebyDeviceIdRegistryData(mBTAddress, getContext());
        String renamedDevice;
        if (HostManagerUtils.isBluetoothEnable() || data == null) {
            renamedDevice = HostManagerUtils.getAliasName(mBTAddress);
        } else {
            renamedDevice = data.deviceName;
        }
        if (renamedDevice == null) {
            renamedDevice = "";
        }

        if (renamedDevice.length() > 32) {
            renamedDevice = HostManagerUtils.truncString(renamedDevice, 32);
        }

        createRenameDialog(renamedDevice);
    }

    /**
     * Writes the accepted name to three places in order: the "ConnectStatusAliasName" preference,
     * the Bluetooth alias, and the registry entry for mBTAddress.
     */
    private final Runnable mRenameOKRunnable = new Runnable() {
        @Override
        public void run() {
            Log.i(TAG, "mRenameOKRunnable() starts");
            saveConnectStatusText(mRenamedDevice);
            HostManagerUtils.setBluetoothAlias(mRenamedDevice, mBTAddress, mContext);
            ConnectionUtil.updateDeviceName(mBTAddress, mRenamedDevice, getContext());
        }
    };

    public void onClickLegalInformation(View v) {
        Navigator.startSecondLvlFragment(getActivity(), HMSettingLegalInformation.class);
    }

    public void onClickDeviceInformation(View v) {
        Navigator.startSecondLvlFragment(getActivity(), HMSettingDeviceInformation.class);
    }
    public void onClickResetBand(View v) {
        Navigator.startSecondLvlFragment(getActivity(), HMSettingResetBand.class);
    }
    public void onClickRestartBand(View v) {
         confirmAndRestart();
    }

    private CommonDialog restartConfirmationDialog = null;

    /**
     * Builds the confirmation dialog only when none exists, so a call while one is held does
     * nothing. OK sends RESTART_BAND through the host manager, drops the dialog and creates the
     * progress dialog. Cancel and back make the restart row clickable again.
     */
    private void confirmAndRestart() {
        if (restartConfirmationDialog == null) {
            restartConfirmationDialog = new CommonDialog(this.mContext, 0, 0, 3);
            restartConfirmationDialog.createDialog();
            restartConfirmationDialog.setMessage(getString(R.string.restart_band_question));
            restartConfirmationDialog.setTextToCancelBtn(getString(R.string.cancel_button));
            restartConfirmationDialog.setCanceledOnTouchOutside(false);

            restartConfirmationDialog.setTextToOkBtn(getString(R.string.restart_btn_text));
            restartConfirmationDialog.setOkBtnListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mHostManagerInterface.sendSAMessageToBand(mBTAddress, 11, "RESTART_BAND", null);
                    restartConfirmationDialog.dismiss();
                    restartConfirmationDialog = null;
                    showRestartingDialog();
                }
            });
            restartConfirmationDialog.setCancelBtnListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mRestartBand.setClickable(true); // to enable further restart button click
                    restartConfirmationDialog.dismiss();
                    restartConfirmationDialog = null;
                }
            });

            restartConfirmationDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        mRestartBand.setClickable(true); // to enable further restart button click
                        restartConfirmationDialog.dismiss();
                        restartConfirmationDialog = null;
                    }
                    // Returning false leaves the key event unconsumed, so the dialog's default
                    // back handling still runs after this listener.
                    return false;
                }
            });
        }
    }

    /**
     * Replaces any previous progress dialog reference; onFinish and onDestroy dismiss whichever
     * one is current.
     */
    private void showRestartingDialog() {

        bandRestartingInProgress = new CommonDialog(this.mContext, 0, 4, 0);
        bandRestartingInProgress.createDialog();
        bandRestartingInProgress.setMessage(getContext().getResources().getString(R.string.restart_in_progress));
        bandRestartingInProgress.setCanceledOnTouchOutside(false);
    }

    /**
     * Caches the model number from the latest wearable status; with no status the placeholder "No
     * Name" is stored instead.
     */
    private void updatedDeviceInfo() {
        if (mDeviceInfo != null) {
            mModel = mDeviceInfo.getModelNumber();
        } else {
            mModel = "No Name";
        }
        Log.i(TAG, "updatedDeviceInfo model= " + mModel);
    }

    /**
     * One key, "AliasName", is overwritten on every rename; apply() writes asynchronously.
     */
    private void saveConnectStatusText(String deviceName) {
        Activity activity = getActivity();
        SharedPreferences preferences = activity.getSharedPreferences("ConnectStatusAliasName", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("AliasName", deviceName);
        editor.apply();
    }

    /**
     * A stored value of exactly "true" for "circle_autoconnection_popup" suppresses the popup.
     * Otherwise "needToShowAutoConnectionPopup" is set to "false" before the dialog is built. OK
     * stores "true" and broadcasts the circle-connectable request; cancel stores the current
     * circlePopupChecked.
     */
    private void showCircleAutoConnectionPopup() {
        Log.i(TAG, "CA::showCircleAutoConnectionPopup()");

        String preferencesPopupValue = mHostManagerInterface.getPreference(HostManagerUtils
                .getCurrentDeviceID(HostManagerApplication.getAppContext()), "circle_autoconnection_popup");

        if ("true".equals(preferencesPopupValue)) {
            Log.i(TAG, "CA::Never show again is checked. Not to show popup.");
            return;
        }
        String preferencesCheckedValue = mHostManagerInterface.getPreference(HostManagerUtils
                .getCurrentDeviceID(mContext), "needToShowAutoConnectionPopup");
        Log.i(TAG, "CA::showPopup::" + preferencesCheckedValue);

        mHostManagerInterface.updatePreference(HostManagerUtils
                .getCurrentDeviceID(HostManagerApplication.getAppContext()), "needToShowAutoConnectionPopup", "false");

        final CommonDialog triConnectDialog = new CommonDialog(mContext, 1, 1, 3);

        triConnectDialog.createDialog();
        triConnectDialog.setTitle("Title");
        triConnectDialog.setMessage("Message");
        triConnectDialog.setOkBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.i(TAG, "CA::showCircleAutoConnectionPopup()::OK clicked");
                // OK stores true however the checkbox stands, so the popup is not shown again for
                // this device after OK.
                circlePopupChecked = true;
                mHostManagerInterface.updatePreference(HostManagerUtils
                                .getCurrentDeviceID(HostManagerApplication.getAppContext()),
                        "circle_autoconnection_popup", String.valueOf(circlePopupChecked));
                final Intent intent = new Intent();
                intent.setAction("com.samsung.android.hostmanager.action.CHANGE_CIRCLE_CONNECTABLE_REQUEST");

                Log.i(TAG, "sendCircleAutoConnectionRequestBR()::" +
                        "com.samsung.android.hostmanager.action.CHANGE_CIRCLE_CONNECTABLE_REQUEST");
                BroadcastHelper.sendBroadcast(mContext, intent);
                triConnectDialog.dismiss();
            }
        });
        triConnectDialog.setCancelBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.i(TAG, "CA::showCircleAutoConnectionPopup()::Cancel clicked");
                // circlePopupChecked is a field, so it keeps any value set by earlier popups or
                // checkbox clicks in this fragment. The checkbox listener sets it to the opposite
                // of isCheckedCB() at click time.
                mHostManagerInterface.updatePreference(HostManagerUtils
                                .getCurrentDeviceID(HostManagerApplication.getAppContext()),
                        "circle_autoconnection_popup", String.valueOf(circlePopupChecked));
                triConnectDialog.cancel();
            }
        });

        triConnectDialog.setCheckBoxListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (triConnectDialog.isCheckedCB()) {
                    circlePopupChecked = false;
                    triConnectDialog.setCheckCB();
                } else {
                    circlePopupChecked = true;
                    triConnectDialog.setCheckCB();
                }

            }
        });
        // The dialog cannot be cancelled, so only its OK and cancel buttons close it.
        triConnectDialog.setCancelable(false);
        triConnectDialog.show();
    }
    /**
     * A null id returns null without querying. When several rows match, only the first is used; an
     * empty or null result also gives null.
     */
    private DeviceRegistryData getDevicebyDeviceIdRegistryData(String deviceId, Context context) {
        List<DeviceRegistryData> data = null;
        DeviceRegistryData registryData = null;
        if (deviceId != null) {
            data = (new RegistryDbManagerWithProvider()).queryDevicebyDeviceIdRegistryData(deviceId, context);
            if (data != null && data.size() > 0) {
                registryData = data.get(0);
            }
        }
        Log.w(TAG, "getDevicebyDeviceIdRegistryData, deviceId [" + deviceId + "], data [" + registryData + "]");
        return registryData;
    }

    /**
     * Dismisses and clears the restart progress dialog if one exists; calling it again does
     * nothing.
     */
    public void onFinish() {
        android.util.Log.e(TAG, "OnFinish");
        if (bandRestartingInProgress != null) {
            bandRestartingInProgress.dismiss();
            bandRestartingInProgress = null;
        }
    }

}
