/*
 * Runs a setup-wizard step that lets the user either skip or restore backed-up watch data, then
 * moves on to the next setup screen. A single currentStatus value drives the flow: it decides what
 * onClick does for each button, what updateBottomBarText shows, and whether mRestoreReceiver acts
 * on a broadcast. Requests go out as JSON strings through HostManagerInterface.sendMessagetoHM
 * with code 8001. Answers come back as broadcasts with what 8004, carrying the device list,
 * restore progress, completion or cancellation. A two-minute handler timer covers a device list
 * that never arrives, and a bond-state handler shows a dialog when the watch disconnects.
 * Skipping, finishing, cancelling or finding no backups all end in setNextActivity, which picks
 * the following screen.
 */
package com.samsung.android.modenplugin.activity.setupwizard;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SeslProgressBar;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.samsung.android.modenplugin.HostManagerApplication;
import com.samsung.android.modenplugin.HostManagerInterface;
import com.samsung.android.modenplugin.R;
import com.samsung.android.modenplugin.activity.backuprestore.BNRUtil;
import com.samsung.android.modenplugin.activity.backuprestore.BackupDeviceListAdapter;
import com.samsung.android.modenplugin.activity.backuprestore.BackupItem;
import com.samsung.android.modenplugin.activity.backuprestore.DataConnectionDialog;
import com.samsung.android.modenplugin.activity.backuprestore.DeviceItem;
import com.samsung.android.modenplugin.activity.backuprestore.HMDeviceBackedupItemsAdapter;
import com.samsung.android.modenplugin.activity.hometab.TipsSetting;
import com.samsung.android.modenplugin.activity.wearablesettings.Utilities;
import com.samsung.android.modenplugin.commonui.CommonDialog;
import com.samsung.android.modenplugin.commonui.SetupwizardBottomLayout;
import com.samsung.android.modenplugin.util.BackupUtils;
import com.samsung.android.modenplugin.util.HostManagerUtils;
import com.samsung.android.modenplugin.util.Log;
import com.samsung.android.modenplugin.util.LoggerUtil;
import com.samsung.android.modenplugin.util.SALogUtil;
import com.samsung.android.uhm.framework.BaseHostManagerInterface;

import java.text.DecimalFormat;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SetupWizardRestoreWatchSettingsActivity extends Activity implements View.OnClickListener {
    private static final String TAG = "[R]" + SetupWizardRestoreWatchSettingsActivity.class.getSimpleName();
    /**
     * Key under which processRestoreThroughGearButton attaches the JSON array of selected items to
     * the device object sent in the bnr_restore_start message.
     */
    public static final String RESTORE_KEY_ITEM_LIST = "restore_item_list";

    /**
     * Arguments for setView. VIEW_INITIAL returns to the skip/restore choice;
     * VIEW_PHASE2_RESTORE_ITEMS registers the receiver and shows the loading state for the backup
     * list.
     */
    private static final int VIEW_INITIAL = 1001;
    private static final int VIEW_PHASE2_RESTORE_ITEMS = 1002;

    /**
     * Values held in currentStatus. NONE covers both waiting for and showing the backup list.
     * RESTORE_INITIATED follows bnr_restore_start being sent, and RESTORE_CANCEL_INITIATED follows
     * bnr_restore_cancel being sent. RETRY_OPTION follows the two-minute timeout. SELECT_OPTIONS
     * is the first choice screen, and RESTORE_COMPLETED follows the bnr_restore_start response.
     */
    private static final int STATUS_NONE = 0;
    private static final int STATUS_RESTORE_INITIATED = 1;
    private static final int STATUS_RESTORE_CANCEL_INITIATED = 2;
    private static final int STATUS_RETRY_OPTION = 4;
    private static final int STATUS_SELECT_OPTIONS = 5;
    private static final int STATUS_RESTORE_COMPLETED = 6;

    private LinearLayout mButtonRestore;
    private SetupwizardBottomLayout mBottomLayout;

    private LinearLayout restoreOptions;
    private ImageView deviceSelectionIcon;
    private TextView selectedDeviceBackedupDateView;
    private TextView selectedDeviceDisplayNameView;
    private LinearLayout restoreDeviceAndItems;
    private TextView restoreNow;
    private TextView progressBarCaption;

    private LinearLayout progressBarContainer;
    private SeslProgressBar loadingItemsProgressBar;
    private ProgressBar backupItemsLoadingProgress;
    private ListView backedupListView;
    private View deviceSelctionAnchor;
    /**
     * Snapshot of the adapter's selection flags, taken when the user starts a restore.
     * parseJSONAndProgressStatus matches progress entries against these indices, not against the
     * live selection.
     */
    boolean[] selectedIndices;

    HMDeviceBackedupItemsAdapter hmDeviceBackedupItemsAdapter;

    private View selectAllLayout;
    private boolean selectAllStatus;

    HostManagerInterface mHostManagerInterface;
    private CommonDialog mDisconnectDialog = null;
    private CommonDialog mStopRestoringDialog;
    private DataConnectionDialog mDataConnectionDialog = null;
    private String mBTAddress;
    private List<DeviceItem> mDeviceItemsList = null;
    /**
     * selectedDeviceIndex stays -1 until the first device list is handled, then follows the user's
     * pick in the device popup. currentDeviceIndex keeps the device chosen automatically on first
     * load, so the analytics log can tell whether the user switched devices.
     */
    private int selectedDeviceIndex = -1;
    private int currentDeviceIndex = -1;
    private BackupDeviceListAdapter mBackupDeviceListAdapter;
    AlertDialog.Builder mBuilderDeviceSelection;
    /**
     * Starts on the options screen, so mRestoreReceiver ignores every broadcast until the user
     * chooses to restore.
     */
    private int currentStatus = STATUS_SELECT_OPTIONS;
    /**
     * Count of selected items, recomputed each time processRestoreThroughGearButton builds a
     * restore request.
     */
    private int selectedItems = 0;
    private boolean isJapanModel = false;
    AdapterView.OnItemClickListener backedupListViewItemClickListener = null;
    /**
     * Set to 403 when a broadcast reports that HTTP status. setNextActivity then skips the
     * auto-backup screen. It is reset to 0 in onDestroy.
     */
    private int restoreErrorCode = 0;
    NotificationCompat.Builder notificationBuilder;
    NotificationManager notificationManager;
    /**
     * Guards handleDeviceListDisplay against opening a second device popup. It is cleared by the
     * popup's dismiss listener.
     */
    private boolean isDeviceListPopUpVisible = false;
    /**
     * Handler and runnable for the two-minute "data not received" timeout. myRunnable is kept so
     * that removeCallbacks can cancel exactly that posting when data arrives, when the user goes
     * back, or on destroy.
     */
    private Handler dlgDismissHandler;
    private Runnable myRunnable;
    private TextView restoreCaption;
    private CheckBox showRestoreCheckBox;
    private CheckBox skipRestoreCheckBox;
    private RelativeLayout showRestore;
    private RelativeLayout skipRestore;
    private LinearLayout mButtonSkip;
    private RelativeLayout watchModelLayout;
    private TextView restoreHeader;
    // Handles restore-through-gear responses and restore status broadcasts
    BroadcastReceiver mRestoreReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            Log.i(TAG, "onRecieve mRestoreReceiver broadcast");
            // A missing "what" extra yields -1, so such broadcasts skip the 8004 branch and reach
            // only the status and http_status checks below.
            final int what = intent.getIntExtra("what", -1);
            final String status = intent.getStringExtra("restore_status");

            // The receiver stays registered after setView(VIEW_INITIAL) returns to the options
            // screen, so late answers arriving there are dropped here.
            if (currentStatus == STATUS_SELECT_OPTIONS) {
                Log.i(TAG, "onRecieve mRestoreReceiver broadcast on select option screen!!");
                return;
            }

            // Responses to the activity's own 8004 requests are dispatched on the "request" extra,
            // and the branch always returns. The restore_cancelled and http_status checks further
            // down therefore apply only to other broadcasts.
            if (what == 8004) {
                Log.i(TAG, "JSON_MESSAGE_RESPONSE_RESTORE_ITEMS_FROM_GEAR");
                String request = intent.getStringExtra("request");
                Log.i(TAG, "onReceive request : " + request);

                if (request.equalsIgnoreCase("bnr_restore_get_devices_list_info")) {
                    String data = intent.getStringExtra("restore_items");
                    Log.i(TAG, "data : " + data);
                    // An empty list payload means there are no backups, so the step is left at
                    // once. Any other payload is parsed into device items by
                    // updateUIAsPerResponse.
                    if (data.equalsIgnoreCase("")) {
                        setNextActivity();
                    } else {
                        updateUIAsPerResponse(data);
                    }
                    // The timeout is cancelled once any list answer arrives. Otherwise the
                    // runnable could later switch the screen to the retry state over a loaded
                    // list.
                    if (dlgDismissHandler != null) {
                        Log.i(TAG, "bnr_restore_get_devices_list_info dlgDismissHandler");
                        dlgDismissHandler.removeCallbacks(myRunnable);
                        dlgDismissHandler = null;
                    }
                    currentStatus = STATUS_NONE;
                    updateBottomBarText();

                } else if (request.equalsIgnoreCase("bnr_restore_start")) {

                    // A bnr_restore_start response is handled as the end of the restore. An open
                    // stop-restoring confirmation is dismissed, because cancelling no longer
                    // applies.
                    if (mStopRestoringDialog != null) {
                        mStopRestoringDialog.dismiss();
                    }

                    backupItemsLoadingProgress.setVisibility(View.GONE);
                    currentStatus = STATUS_RESTORE_COMPLETED;
                    updateBottomBarText();

                    if (restoreHeader != null) {
                        restoreHeader.setText(getString(R.string.oobe_all_data_restore_title));
                    }

                    if (restoreCaption != null) {
                        // Restore completed
                        restoreCaption.setVisibility(View.GONE);
                    }

                    // The next screen opens automatically after 3 * 1000 = 3000 ms. Tapping next
                    // earlier removes the pending runnable first, so setNextActivity runs only
                    // once.
                    final Handler autoLaunchNextActivityHandler = new Handler();
                    final Runnable autoLaunchNextActivityRunnable = new Runnable() {
                        @Override
                        public void run() {
                            SetupWizardRestoreWatchSettingsActivity.this.setNextActivity();
                        }
                    };

                    if(mBottomLayout != null) {
                        mBottomLayout.setOnClickButtonListener(1,
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Log.i(TAG, "Next button clicked in 3 sec timer");
                                        /* Code for next button press within 3 sec timer */
                                        mBottomLayout.setOnClickButtonListener(1, null);

                                        autoLaunchNextActivityHandler.removeCallbacks(autoLaunchNextActivityRunnable);
                                        setNextActivity();
                                        return;
                                    }
                                });
                    }

                    /* launch next screen after 3 sec */
                    autoLaunchNextActivityHandler.postDelayed(autoLaunchNextActivityRunnable, 3 * 1000);

                } else if (request.equalsIgnoreCase("bnr_restore_progress")) {

                    // The overall bar is updated first. A missing or malformed per-item list then
                    // only logs an error, leaving the bar's new value in place.
                    int progress = intent.getIntExtra("progress", 0);
                    Log.i(TAG, "progress Received =" + progress);

                    backupItemsLoadingProgress.setProgress(progress);
                    try {
                        JSONArray jsonArrayOfRestoreItems = new JSONArray(intent.getStringExtra("restore_items"));
                        parseJSONAndProgressStatus(jsonArrayOfRestoreItems);
                    } catch (Exception e) {
                        Log.e(TAG, "exception while parsing progress items");
                    }

                } else if (request.equalsIgnoreCase("bnr_restore_cancel")) {
                    // Once the watch confirms cancellation, the list and device anchor are
                    // unlocked again and the step is left.
                    Log.i(TAG, "bnr_restore_cancel");
                    currentStatus = STATUS_NONE;
                    setListAndDevieAnchorViewEnabled(true);
                    updateBottomBarText();
                    setNextActivity();
                }
                return;
            }

            // A restore_cancelled status hides the progress bar and shows an information dialog.
            // The user stays on this screen.
            if ((status != null) && status.equals("restore_cancelled")) {
                if (backupItemsLoadingProgress.getVisibility() == View.VISIBLE) {
                    backupItemsLoadingProgress.setVisibility(View.GONE);
                }
                showDialog(R.string.couldnt_restore_band, R.string.message_couldnt_restore_data, false);
            }

            if (intent.hasExtra("http_status")) {
                int httpStatus = intent.getIntExtra("http_status", 0);
                Log.i(TAG, "onReceive Broadcast http_status : " + httpStatus);
                // Only HTTP 403 is acted on. Its code is stored so setNextActivity will not open
                // the auto-backup screen, and the popup's OK button leaves the step.
                if (httpStatus == 403) {
                    restoreErrorCode = httpStatus;
                    final CommonDialog errorDialog = BNRUtil.showPersonalDataRestrictionPopup(SetupWizardRestoreWatchSettingsActivity.this);
                    errorDialog.setOkBtnListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            errorDialog.dismiss();
                            setNextActivity();
                        }
                    });
                }
            }
        }
    };

    /**
     * Bond-state handler registered in initAfterHostManagerConnected and unregistered in
     * onDestroy. Only message 100 is handled.
     */
    private Handler mCMBondStateChangedSetupListener = new Handler() {
        @Override
        public void handleMessage(final Message msg) {
            switch (msg.what) {
                case 100:
                    final String BTAddress = msg.getData().getString("BTAddress");
                    final int type = msg.getData().getInt("type");
                    final int state = msg.getData().getInt("state");

                    HostManagerInterface.getInstance().logging(TAG, "mCMBondStateChangedListener::"
                            + "CONNECT_STATE_CHANGED_MESSAGE BTAddress = " + BTAddress
                            + "type = " + type + " state = " + state);

                    // State 3 together with type 6 is the combination this code logs as
                    // STATE_DISCONNECTED. Any other state/type pair is only logged.
                    if (3 == state && 6 == type) {
                        HostManagerInterface.getInstance().logging(TAG,
                                "CM::mCMBondStateChangedSetupListener STATE_DISCONNECTED");
                        // A null mBTAddress accepts a disconnect from any device. Otherwise only
                        // this step's watch counts, and other addresses are logged and ignored.
                        if (mBTAddress == null || mBTAddress.equals(BTAddress)) {
                            // When another activity is on top, the disconnect produces no dialog
                            // and no turnOffACMode call.
                            if (!HostManagerUtils.isTopActivity(SetupWizardRestoreWatchSettingsActivity.this,
                                    SetupWizardRestoreWatchSettingsActivity.class.getName())) {
                                Log.i(TAG, "SetupWizardRestoreWatchSettingsActivity is not the topActivity, so ignore DISCONNECTED message");
                                return;
                            }
                            if (mHostManagerInterface != null) {
                                // turnOffACMode is called for this address before the dialog is
                                // built.
                                mHostManagerInterface.turnOffACMode(mBTAddress, false);
                            }
                            mDisconnectDialog = new CommonDialog(SetupWizardRestoreWatchSettingsActivity.this,
                                    1,
                                    0,
                                    3);
                            mDisconnectDialog.createDialog();
                            mDisconnectDialog.setTitle(getString(R.string.settings_sbody_disconnected));
                            mDisconnectDialog.setMessage(getString(R.string.bt_disconnect_dialog_message));
                            // The dialog cannot be cancelled, so the user has to choose one of its
                            // two buttons. Both buttons finish this activity.
                            mDisconnectDialog.setCancelable(false);
                            mDisconnectDialog.setOkBtnListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // OK restarts the setup wizard for the same address. Cancel,
                                    // set below, opens the welcome activity instead.
                                    HostManagerUtils.startSetupwizardWithAddress(
                                            SetupWizardRestoreWatchSettingsActivity.this,
                                            mBTAddress, false);
                                    mDisconnectDialog.dismiss();
                                    finish();
                                }
                            });
                            mDisconnectDialog.setCancelBtnListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    HostManagerUtils.startTUHMWelcomeActivity(
                                            SetupWizardRestoreWatchSettingsActivity.this, mBTAddress);
                                    finish();
                                }
                            });
                        } else {

                            HostManagerInterface.getInstance().logging(TAG,
                                    "Disconnected deviceID is different with requested deviceID..."
                                            + "requested : " + mBTAddress
                                            + ", disconnected : " + BTAddress);
                        }
                    }
                    break;
            }
        }
    };

    /**
     * Uses the launching intent as the intent for the next screen, so its extras carry forward.
     * There are three outcomes: the auto-backup settings screen, the battery-optimizing screen, or
     * the completion screen.
     */
    private void setNextActivity() {
        Intent oobeIntent = getIntent();
        // Example: the user chose restore, but the list came back empty or the timeout led to
        // Skip. mDeviceItemsList is then still null, so the auto-backup setting screen opens with
        // the task cleared. After a 403 the normal path below is taken instead.
        if (mDeviceItemsList == null && showRestoreCheckBox.isChecked() && restoreErrorCode != 403) {
            oobeIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            oobeIntent.setClass(SetupWizardRestoreWatchSettingsActivity.this, SetupWizardAutoBackupSettingActivity.class);
            startActivity(oobeIntent);
            finish();
            return;
        }

        if (mHostManagerInterface == null) {
            mHostManagerInterface = HostManagerInterface.getInstance();
        }
        // The contact count is only written to the log and does not affect which screen opens.
        int number_of_contacts = mHostManagerInterface.getNumberOfContacts(mBTAddress);
        mHostManagerInterface.logging(TAG, "setNextActivity()::number_of_contacts = " + number_of_contacts);
        // When the helper reports true, it has taken over launching. This method then neither
        // finishes nor opens the completion screen.
        if (SetupWizardUtils.launchBatteryOptimizingActivity(this,oobeIntent)) {
            return;
        }
        finish();
        // Otherwise the activity finishes and the completion screen is started with the original
        // intent and the watch address.
        SetupWizardUtils.launchCompleteActivity(this, getIntent(), mBTAddress);
        Log.i(TAG, "launch activity - Gear Manager");
    }

    /**
     * The callback is assigned before init, so it is in place when init reports the connection.
     * initAfterHostManagerConnected then runs from it instead of from onCreate.
     */
    private void connectHostManager() {
        mHostManagerInterface.connectCallback = new BaseHostManagerInterface.OnConnectedCb() {
            @Override
            public void onConnected() {
                Log.i(TAG, "connectHostManager connectCallback");
                initAfterHostManagerConnected();
            }
        };
        mHostManagerInterface.init(HostManagerApplication.getAppContext());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Non-tablet devices get a requested orientation through the helper before super.onCreate;
        // tablets keep their own.
        if (!HostManagerUtils.isTablet()) {
            HostManagerUtils.setRequestedOrientation(this, 1);
        }
        super.onCreate(savedInstanceState);

        SetupWizardUtils.brandGlowEffect(this);

        HostManagerInterface.getInstance().logging(TAG, "onCreate()");
        mHostManagerInterface = HostManagerInterface.getInstance();

        // Either path ends in initAfterHostManagerConnected, which inflates the layout. Until it
        // runs, every view field is null.
        if (!mHostManagerInterface.IsAvailable()) {
            Log.i(TAG, "onCreate(), connectHostManager");
            connectHostManager();
        } else {
            Log.i(TAG, "onCreate(), initAfterHostManagerConnected");
            initAfterHostManagerConnected();
        }

        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        notificationBuilder = new NotificationCompat.Builder(this);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);

        TipsSetting.setFlag(getApplicationContext(), true, 4);
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        getWindow().setNavigationBarColor(getResources().getColor(R.color.daynight_dark_theme_background));
        getWindow().setStatusBarColor(getResources().getColor(R.color.bnr_color_primary));
        // The light-status-bar flag, which gives dark status icons, is added in day mode and
        // removed in night mode. Any other night-mode value leaves the flags as set above.
        switch (getApplicationContext().getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) {
            case Configuration.UI_MODE_NIGHT_NO:
                getWindow().getDecorView().setSystemUiVisibility(
                        getWindow().getDecorView().getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                break;
            case Configuration.UI_MODE_NIGHT_YES:
                int systemUIVisibility = getWindow().getDecorView().getSystemUiVisibility();
                getWindow().getDecorView().setSystemUiVisibility(systemUIVisibility & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                break;
        }
    }

    /**
     * The address is read from "deviceId" first, falling back to EXTRA_DEVICE_ADDRESS. An intent
     * without extras gets no layout at all, but the bond-state listener is registered in every
     * case.
     */
    public void initAfterHostManagerConnected() {
        final Bundle extras = getIntent().getExtras();
        if (extras != null) {
            if (getIntent().hasExtra("deviceId")) {
                mBTAddress = extras.getString("deviceId");
            } else if (getIntent().hasExtra(SetupWizardUtils.EXTRA_DEVICE_ADDRESS)) {
                mBTAddress = extras.getString(SetupWizardUtils.EXTRA_DEVICE_ADDRESS);
            }
            HostManagerInterface.getInstance().logging(TAG, "initAfterHostManagerConnected from onCreate(), btAddress = " + mBTAddress);
            // Read later by the timeout runnable to choose the Japanese variant of the "data not
            // received" caption.
            isJapanModel = Utilities.isJPNModel();

            setContent();
        }
        mHostManagerInterface.setCMBondStateChangedSetupListener(mCMBondStateChangedSetupListener);
    }

    @Override
    protected void onResume() {
        Log.i(TAG, "onResume");
        super.onResume();
    }

    @Override
    protected void onStart() {
        Log.i(TAG, "onStart");
        super.onStart();
    }

    @Override
    public void onPause() {
        super.onPause();

        Log.i(TAG, "onPause()");
    }

    @Override
    protected void onRestart() {
        Log.i(TAG, "onRestart");
        super.onRestart();
    }

    @Override
    protected void onDestroy() {
        Log.i(TAG, "onDestroy");
        // Releasing the timer, the button listeners, the dialogs and the bond-state listener here
        // keeps delayed callbacks and dialogs from acting on a destroyed activity.
        mCMBondStateChangedSetupListener = null;
        if (dlgDismissHandler != null) {
            Log.i(TAG, "onDestroy dlgDismissHandler");
            dlgDismissHandler.removeCallbacks(myRunnable);
            dlgDismissHandler = null;
        }
        if (mButtonSkip != null) {
            mButtonSkip.setOnClickListener(null);
            mButtonSkip = null;
        }
        if (mButtonRestore != null) {
            mButtonRestore.setOnClickListener(null);
            mButtonRestore = null;
        }
        if (mDisconnectDialog != null && mDisconnectDialog.isShowing()) {
            mDisconnectDialog.dismiss();
            mDisconnectDialog = null;
        }

        if (mDataConnectionDialog != null) {
            mDataConnectionDialog.dismiss();
            mDataConnectionDialog = null;
        }
        HostManagerInterface.getInstance().setCMBondStateChangedSetupListener(null);
        notificationManager = null;
        notificationBuilder = null;
        Log.i(TAG, "going to Unregistering the receiver");
        // The receiver is registered only in setView(VIEW_PHASE2_RESTORE_ITEMS). If the user never
        // got that far, unregisterReceiver throws IllegalArgumentException, which is caught here.
        try {
            if (mRestoreReceiver != null) {
                Log.i(TAG, "inside onPause() unregister the receiver");
                unregisterReceiver(mRestoreReceiver);
            }
        } catch (IllegalArgumentException e) {
            Log.i(TAG, "catching IllegalArgumentException in onDestroy()");
            e.printStackTrace();
        }
        // Clears the stored 403 so it does not carry over into this object's later use.
        restoreErrorCode = 0;
        super.onDestroy();
    }

    @Override
    protected void onStop() {
        Log.i(TAG, "onStop");
        super.onStop();
    }

    @Override
    public void onBackPressed() {
        Log.i(TAG, "onBackPressed");
    }

    /**
     * On the option screen the layout is re-inflated and every view field is looked up again. The
     * backup list and restore progress keep their views.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (currentStatus == STATUS_SELECT_OPTIONS) {
            setContent();
        }
    }

    /**
     * Inflates the layout and wires its views through loadRestoreOptions. Re-inflating resets both
     * option checkboxes, so the next button starts disabled again. The bottom-bar colours are set
     * after loadRestoreOptions because mBottomLayout is assigned there.
     */
    private void setContent() {
        setContentView(R.layout.activity_setupwizard_restorefromgear);
        restoreNow = findViewById(R.id.textview_next);

        loadRestoreOptions();
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        getWindow().setNavigationBarColor(getResources().getColor(R.color.bnr_color_primary));
        mBottomLayout.setButtonBackgroundColor(ContextCompat.getColor(this, R.color.bnr_color_primary));
        mBottomLayout.setDividerVisibility(View.GONE);
    }

    private void loadRestoreOptions() {

        // Every view reference is looked up afresh from the current layout. This is why setContent
        // can be called again on a configuration change.
        deviceSelctionAnchor = findViewById(R.id.deviceSelctionAnchor);
        deviceSelectionIcon = findViewById(R.id.deviceSelectionIcon);
        selectedDeviceDisplayNameView = findViewById(R.id.selectedDeviceDisplayName);
        Log.i(TAG, "selectedDeviceDisplayNameView=" + selectedDeviceDisplayNameView);
        selectedDeviceBackedupDateView = findViewById(R.id.selectedDevicebackupDate);
        Log.i(TAG, "selectedDeviceBackedupDateView=" + selectedDeviceBackedupDateView);
        backedupListView = findViewById(R.id.backedupList);
        Log.i(TAG, "backedupListView=" + backedupListView);
        selectAllLayout = findViewById(R.id.item_select_all_layout);
        restoreCaption = findViewById(R.id.restore_caption);
        restoreDeviceAndItems = (LinearLayout) findViewById(R.id.restoreDataLayout);
        // The device anchor and the select-all row are handled in onClick by comparing view ids.
        deviceSelctionAnchor.setOnClickListener(this);
        selectAllLayout.setOnClickListener(this);
        loadingItemsProgressBar = (SeslProgressBar) findViewById(R.id.oobe_progress_indicator);
        progressBarContainer = (LinearLayout) findViewById(R.id.progress_bar_container);
        progressBarCaption = (TextView) findViewById(R.id.oobe_progress_caption);
        backupItemsLoadingProgress = findViewById(R.id.progress_bar_backup);

        mBottomLayout = (SetupwizardBottomLayout) findViewById(R.id.layout_bottom_button);
        mBottomLayout.setNextButtonForRestore();
        showRestore = findViewById(R.id.select_from_samsung_cloud);
        skipRestore = (RelativeLayout) findViewById(R.id.skip_restore);

        showRestoreCheckBox = findViewById(R.id.checkbox_show_restore);
        skipRestoreCheckBox = findViewById(R.id.checkbox_skip);
        restoreOptions = (LinearLayout) findViewById(R.id.layout_options_restore);
        watchModelLayout = (RelativeLayout) findViewById(R.id.deviceSelctionAnchor);

        // Both bottom buttons are routed to onClick. The first is hidden on the options screen,
        // and next stays disabled until an option is checked.
        mBottomLayout.setOnClickButtonListener(0, this);
        mBottomLayout.setOnClickButtonListener(1, this);
        mBottomLayout.setButtonVisibility(0, View.INVISIBLE);
        mButtonRestore = (LinearLayout) findViewById(R.id.layout_restore_button);

        restoreHeader = (TextView) findViewById(R.id.restoreHeader);

        mBottomLayout.setNextButtonEnabled(false);

        // The two options act as a toggleable pair. Example: skip is checked and show is not; the
        // click first copies show's false into skip, then flips show to true. Clicking an already
        // checked option clears it, which disables next.
        showRestore.setOnClickListener((v) -> {
            Log.i(TAG, "showRestore onClick");
            if (skipRestoreCheckBox.isChecked()) {
                skipRestoreCheckBox.setChecked(showRestoreCheckBox.isChecked());
            }

            showRestoreCheckBox.setChecked(!showRestoreCheckBox.isChecked());
            if (!showRestoreCheckBox.isChecked()
                    && !skipRestoreCheckBox.isChecked()) {
                mBottomLayout.setNextButtonEnabled(false);
            } else {
                mBottomLayout.setNextButtonEnabled(true);
            }

        });

        // Mirrors the showRestore handler with the roles of the two checkboxes swapped. Next is
        // enabled exactly when one option is checked.
        skipRestore.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Log.i(TAG, "skipRestore onClick");
                if (showRestoreCheckBox.isChecked()) {
                    showRestoreCheckBox.setChecked(skipRestoreCheckBox.isChecked());
                }
                skipRestoreCheckBox.setChecked(!skipRestoreCheckBox.isChecked());
                if (!showRestoreCheckBox.isChecked()
                        && !skipRestoreCheckBox.isChecked()) {
                    mBottomLayout.setNextButtonEnabled(false);
                } else {
                    mBottomLayout.setNextButtonEnabled(true);
                }
            }
        });


    }

    /**
     * Shows no dialog. It switches the loading bar to determinate mode at 0 for the restore phase.
     */
    private void showRestoringDialog() {

        Log.i(TAG, "showRestoringDialog()");

        loadingItemsProgressBar.setIndeterminate(false);
        loadingItemsProgressBar.setProgress(0);
    }

    private void cancelRestore() {
        // Boolean.parseBoolean returns false for a missing preference, so auto backup is turned
        // off only when it is stored as "true". A toast then tells the user.
        boolean backupState = Boolean.parseBoolean(HostManagerInterface.getInstance().getPreference(mBTAddress, "auto_cloud_backup"));
        if (backupState) {
            JSONObject jsonObj = new JSONObject();
            try {
                jsonObj.put("msgId", "bnr_auto_backup_set_off");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            mHostManagerInterface.updatePreference(mBTAddress,"auto_cloud_backup", String.valueOf(false));
            Toast.makeText(getApplicationContext(), getApplicationContext().getResources().
                    getString(R.string.auto_backup_turned_off_to_prevent_data_loss), Toast.LENGTH_LONG).show();
        }
        // The cancel request is sent only while a restore is running. In NONE the list is just
        // unlocked. In every status the search progress container is hidden and the caption shown.
        if (currentStatus == STATUS_RESTORE_INITIATED) {
            JSONObject jsonObj = new JSONObject();
            Log.i(TAG, "cancelRestore initiated");
            try {
                jsonObj.put("msgId", "bnr_restore_cancel");
                jsonObj.put("deviceid", mBTAddress);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            HostManagerInterface.getInstance().sendMessagetoHM(8001, jsonObj.toString());
            // CANCEL_INITIATED disables the previous button until the bnr_restore_cancel response
            // arrives in the receiver.
            currentStatus = STATUS_RESTORE_CANCEL_INITIATED;
            updateBottomBarText();

        } else if (currentStatus == STATUS_NONE) {
            setListAndDevieAnchorViewEnabled(true);
        }
        shouldShowProgressBar(false);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.layout_restore_button) {
            // In NONE this starts a restore: the selection is snapshotted for progress matching,
            // then the network check runs. While a restore runs, the same button asks whether to
            // stop.
            if (currentStatus == STATUS_NONE) {
                if (hmDeviceBackedupItemsAdapter == null) {
                    Log.i(TAG, "onClick currentStatus == STATUS_NONE hmDeviceBackedupItemsAdapter is null !! ");
                    return;
                }

                selectedIndices = hmDeviceBackedupItemsAdapter.getSelectedList();
                checkNetworkStatusBeforeCloudRestore();

            } else if (currentStatus == STATUS_RESTORE_INITIATED) {
                cancelConfirmationFromUser();
            }
            // The tips flag that onCreate set to true is cleared after any press of this button.
            TipsSetting.setFlag(getApplicationContext(), false, 4);
        } else if (v.getId() == R.id.prev_button_layout) {

            // The previous button means Skip in RETRY_OPTION, back to the options screen in NONE,
            // and stop in RESTORE_INITIATED. It does nothing in the other statuses.
            if (currentStatus == STATUS_RETRY_OPTION) {
                //Skip button pressed
                Log.i(TAG, "onClick reset");
                notificationManager = null;
                notificationBuilder = null;
                setNextActivity();
            } else if (currentStatus == STATUS_NONE) {
                Log.i(TAG, "onClick going back to previous screen");
                setView(VIEW_INITIAL);
            } else if (currentStatus == STATUS_RESTORE_INITIATED) {
                cancelConfirmationFromUser();
            }

        } else if (v.getId() == R.id.next_button_layout) {
            if (currentStatus == STATUS_SELECT_OPTIONS) {

                // Choosing restore moves to the loading state and asks the watch for its backup
                // device list. Choosing skip leaves the step straight away.
                if (showRestoreCheckBox.isChecked()) {
                    Log.i(TAG, "open restore page");
                    SALogUtil.insertSALog("740", 7401, "Select_Restore", "Check for backup");
                    setView(VIEW_PHASE2_RESTORE_ITEMS);
                    enableRestoreButton(false);

                    JSONObject jsonObj = new JSONObject();
                    try {
                        jsonObj.put("msgId", "bnr_restore_get_devices_list_info");
                        jsonObj.put("deviceid", mBTAddress);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // The request is sent after setView has registered the receiver and set NONE,
                    // so the answer is not ignored or lost.
                    HostManagerInterface.getInstance().sendMessagetoHM(8001, jsonObj.toString());
                    /* Start timer of 120 secs for data not received case*/
                    dlgDismissHandler = new Handler();
                    loadingItemsProgressBar.setIndeterminate(true);
                    // 120000 ms is two minutes. When it elapses without an answer, the caption
                    // reports that no data arrived and the status becomes RETRY_OPTION, so the
                    // bottom bar offers Skip and Retry.
                    dlgDismissHandler.postDelayed(myRunnable = new Runnable() {
                        public void run() {
                            // The Japanese wording is chosen when either the model check from init
                            // or the SIM country check says Japan.
                            if (isJapanModel || Utilities.isJapaneseMCC(getApplicationContext())) {
                                restoreCaption.setText(getResources().getString(R.string.restore_data_not_received_japan));
                            } else {
                                restoreCaption.setText(getResources().getString(R.string.restore_data_not_received));
                            }
                            currentStatus = STATUS_RETRY_OPTION;
                            updateBottomBarText();
                        }
                    }, 120000L);

                } else {
                    Log.i(TAG, "skipping restore page");
                    SALogUtil.insertSALog("740", 7401, "Select_Restore", "Skip for now");
                    Log.i(TAG, "onClick reset");
                    notificationManager = null;
                    notificationBuilder = null;
                    setNextActivity();
                }
            } else if (currentStatus == STATUS_RETRY_OPTION) {
                Log.i(TAG, "retry on restore page");
                // Retry shows the search progress again, resends the list request and disables
                // next until an answer comes.
                shouldShowProgressBar(true);
                JSONObject jsonObj = new JSONObject();
                try {
                    jsonObj.put("msgId", "bnr_restore_get_devices_list_info");
                    jsonObj.put("deviceid", mBTAddress);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                HostManagerInterface.getInstance().sendMessagetoHM(8001, jsonObj.toString());

                //restart the 2 min timer
                if (dlgDismissHandler != null) {
                    // The stored runnable is posted again for another two minutes. If the handler
                    // was already cleared, no new timeout is armed.
                    dlgDismissHandler.postDelayed(myRunnable, 120000L);
                }
                enableRestoreButton(false);

            } else if (currentStatus == STATUS_NONE) {
                // Next in NONE acts like the restore button: it snapshots the selection and goes
                // through the network check.
                if (currentStatus == STATUS_NONE) {
                    if (hmDeviceBackedupItemsAdapter == null) {
                        Log.i(TAG, "onClick currentStatus == STATUS_NONE hmDeviceBackedupItemsAdapter is null !! ");
                        return;
                    }

                    selectedIndices = hmDeviceBackedupItemsAdapter.getSelectedList();
                    checkNetworkStatusBeforeCloudRestore();

                }
                TipsSetting.setFlag(getApplicationContext(), false, 4);
            }
        } else if (v.getId() == deviceSelctionAnchor.getId()) {
            handleDeviceListDisplay();
        } else if (v.getId() == selectAllLayout.getId()) {
            // Toggling select-all flips the flag, its checkbox and every item flag. Next is then
            // enabled only if anything is left selected, and the list redraws.
            selectAllStatus = !selectAllStatus;
            modifySelectAllStatus(selectAllStatus);
            modifySelectedStatusOfAllItems(selectAllStatus);
            updateBottomBarStatus();
            hmDeviceBackedupItemsAdapter.notifyDataSetChanged();
        }
    }

    private void setView(int id) {
        Log.i(TAG, "setView()::id = " + id);
        switch (id) {
            case VIEW_INITIAL:
                // Going back cancels the pending timeout and unchecks the restore option, so next
                // starts disabled. The adapter is dropped so a new list is built on the next
                // attempt.
                if (dlgDismissHandler != null) {
                    Log.i(TAG, "setView() bnr_restore_get_devices_list_info dlgDismissHandler");
                    dlgDismissHandler.removeCallbacks(myRunnable);
                    dlgDismissHandler = null;
                }
                showRestoreCheckBox.setChecked(false);
                restoreDeviceAndItems.setVisibility(View.GONE);
                shouldShowProgressBar(false);
                restoreOptions.setVisibility(View.VISIBLE);
                mBottomLayout.setVisibility(View.VISIBLE);
                mBottomLayout.setButtonVisibility(0, View.INVISIBLE);
                mBottomLayout.setButtonText(1, getResources().getString(R.string.bnr_next));
                mBottomLayout.setNextButtonEndPadding(24);
                mBottomLayout.setNextButtonEnabled(false);
                restoreCaption.setText(getResources().getString(R.string.select_backed_up_data_to_restore));
                hmDeviceBackedupItemsAdapter = null;
                // SELECT_OPTIONS makes the still-registered receiver ignore any late answers.
                currentStatus = STATUS_SELECT_OPTIONS;
                backedupListView.setFocusable(false);
                break;
            case VIEW_PHASE2_RESTORE_ITEMS:

                // The broadcast permission limits delivery to senders holding the host manager
                // permission.
                IntentFilter filter = new IntentFilter();
                filter.addAction("com.samsung.android.hostmanager.SYSTEM_SCLOUD_RESTORE_THROUGH_GEAR");
                registerReceiver(mRestoreReceiver, filter,
                        "com.samsung.android.hostmanager.permission.ACCESS_UNIFIED_HOST_MANAGER", null);

                // NONE is set before the request goes out, so the receiver accepts the answer.
                // Next stays disabled until a device list arrives.
                currentStatus = STATUS_NONE;
                updateBottomBarText();
                mBottomLayout.setNextButtonEnabled(false);
                restoreOptions.setVisibility(View.GONE);
                shouldShowProgressBar(true);

                break;
        }

    }

    private void cancelConfirmationFromUser() {

        // Confirmation shown while a restore runs. OK logs the choice and calls cancelRestore,
        // Cancel only closes it, and touches outside are ignored.
        mStopRestoringDialog = new CommonDialog(SetupWizardRestoreWatchSettingsActivity.this,
                0,
                0,
                3);
        mStopRestoringDialog.createDialog();
        mStopRestoringDialog.setMessage(getResources().getString(R.string.stop_restoring_your_data));
        mStopRestoringDialog.setCanceledOnTouchOutside(false);

        mStopRestoringDialog.setCancelBtnListener((v) -> {
            mStopRestoringDialog.dismiss();
        });

        mStopRestoringDialog.setOkBtnListener((view) -> {
            mStopRestoringDialog.dismiss();
            SALogUtil.insertSALog("742", 7403, "Select_Cancel");
            cancelRestore();
        });

    }

    /**
     * When a data-connection warning is needed, the dialog shows the selected size: its OK button
     * starts the restore and its Retry button reruns this check. Otherwise the restore starts only
     * if canDisplayBNRActivity allows it, and a no-Wi-Fi toast appears if not.
     */
    private void checkNetworkStatusBeforeCloudRestore() {
        boolean isDisplayBNRAct = DataConnectionDialog.canDisplayBNRActivity(getApplicationContext());
        boolean needToDisplayDialog = DataConnectionDialog.needToDisplayDataConnectionDialog(getApplicationContext());

        if (needToDisplayDialog) {
            mDataConnectionDialog = new DataConnectionDialog(this);
            mDataConnectionDialog.setOnOkClickListener((view) -> {
                handleRestore();
            });
            mDataConnectionDialog.setOnRetryClickListener((view) -> {
                checkNetworkStatusBeforeCloudRestore();
            });

            // The size text is expected to be a number, a space, then a unit. Example: "12,4 MB"
            // splits into "12,4" and "MB"; the comma becomes a dot, 12.4 parses, and
            // DecimalFormat("#") rounds it to 12.
            String displayBackupSize = BackupUtils.getBackupSizeStringWithLocale(totalSizeToBackup());
            String[] backupSizeAlongWithUnit = displayBackupSize.split(" ");
            DecimalFormat form = new DecimalFormat("#");
            long newValue = Long.parseLong(form.format(Double.parseDouble(backupSizeAlongWithUnit[0].replace(',', '.'))));
            mDataConnectionDialog.showDataConnectionDialogOnClickRestoreThroughGear(newValue, backupSizeAlongWithUnit[1]);
        } else {
            if (isDisplayBNRAct) {
                handleRestore();
            } else {

                String error_to_start_bnractivity = getApplicationContext().getResources().getString(R.string.cloud_nowifi_error_restore);
                Toast.makeText(getApplicationContext(), error_to_start_bnractivity, Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Sums backupSize over the items whose adapter flag is true, giving 0 when none are selected.
     * The result is the amount to restore, shown in the data-connection dialog.
     */
    private long totalSizeToBackup() {
        long totalSize = 0;
        for (int i = 0; i < hmDeviceBackedupItemsAdapter.selectedList.length; i++) {
            if (hmDeviceBackedupItemsAdapter.selectedList[i]) {
                totalSize += ((BackupItem) hmDeviceBackedupItemsAdapter.getItem(i)).backupSize;
            }
        }
        return totalSize;

    }

    private void handleRestore() {
        // Needs a loaded device list and a valid selectedDeviceIndex. It is reached only after a
        // list response has built the adapter.
        DeviceItem selectedItem = mDeviceItemsList.get(selectedDeviceIndex);
        Log.i(TAG, "handleGMAndGearRestore selectedItem : " + selectedItem.mDeviceName);

        StringBuffer displayRestoreSelectedStrings = new StringBuffer();
        for (int i = 0; i < hmDeviceBackedupItemsAdapter.selectedList.length; i++) {
            if (hmDeviceBackedupItemsAdapter.selectedList[i]) {
                displayRestoreSelectedStrings.append(BackupUtils.getDisplayString(this, ((BackupItem) hmDeviceBackedupItemsAdapter.getItem(i)).itemName) + ",");
            }
        }

        String selectedCommaSeparatedList = displayRestoreSelectedStrings.toString();
        // Drops the trailing comma. Example: "Contacts,Alarms," becomes "Contacts,Alarms".
        selectedCommaSeparatedList = selectedCommaSeparatedList.substring(0, selectedCommaSeparatedList.length() - 1);
        // The display list is handed to the host manager before the restore request is built and
        // sent in processRestoreThroughGearButton.
        mHostManagerInterface.setSelectedList(selectedCommaSeparatedList, 1004);
        showRestoringDialog();
        setListAndDevieAnchorViewEnabled(false);
        processRestoreThroughGearButton();
        updateBottomBarText();
    }

    /**
     * Locks or unlocks the list, the select-all row and the device anchor together. At 0.9 alpha
     * the locked views appear slightly dimmed.
     */
    private void setListAndDevieAnchorViewEnabled(boolean enable) {
        backedupListView.setEnabled(enable);
        backedupListView.setItemsCanFocus(enable);
        selectAllLayout.setEnabled(enable);
        final float alphaTransparency = enable ? 1f : 0.9f;
        backedupListView.setAlpha(alphaTransparency);
        selectAllLayout.setAlpha(alphaTransparency);
        backedupListView.setVerticalScrollBarEnabled(enable);
        deviceSelctionAnchor.setEnabled(enable);
        deviceSelctionAnchor.setAlpha(alphaTransparency);
    }

    private int getNumOfSelectedItems() {
        return selectedItems;
    }

    /**
     * Builds and sends the bnr_restore_start request for the selected items, then switches the
     * screen into the running-restore state.
     */
    private void processRestoreThroughGearButton() {
        int startIndex = -1;
        int endIndex = -1;

        // Analytics categories: "Both" when the user switched devices and did not select
        // everything, "Backup device" when switched with all selected, and "Backup data" when on
        // the same device with a partial selection. An unchanged device with everything selected
        // logs nothing.
        if (currentDeviceIndex != -1 && currentDeviceIndex != selectedDeviceIndex && !selectAllStatus) {
            Log.i(TAG, "GSIM logs both");
            LoggerUtil.insertLog(getApplicationContext(), "G063", "Both");
        } else if (currentDeviceIndex != -1 && currentDeviceIndex != selectedDeviceIndex) {
            Log.i(TAG, "GSIM logs backup device");
            LoggerUtil.insertLog(getApplicationContext(), "G063", "Backup device");
        } else if (!selectAllStatus) {
            Log.i(TAG, "GSIM logs backup data");
            LoggerUtil.insertLog(getApplicationContext(), "G063", "Backup data");
        }

        // The payload is a one-element array holding the chosen device's id JSON, with the
        // selected items added under RESTORE_KEY_ITEM_LIST.
        DeviceItem selectedItem = mDeviceItemsList.get(selectedDeviceIndex);
        JSONArray data = new JSONArray();
        JSONObject singleData = selectedItem.getDeviceIdJSSON();

        JSONArray itemsList = new JSONArray();
        selectedItems = 0;
        StringBuffer selectedItemsString = new StringBuffer();
        StringBuffer cloudItemsString = new StringBuffer();

        if (hmDeviceBackedupItemsAdapter != null) {
            // Example: flags [false, true, false, true] give startIndex 1, endIndex 3 and
            // selectedItems 2. The item names and display strings each collect two
            // comma-terminated entries.
            for (int i = 0; i < hmDeviceBackedupItemsAdapter.selectedList.length; i++) {
                if (hmDeviceBackedupItemsAdapter.selectedList[i]) {
                    if (startIndex == -1) {
                        startIndex = i;
                    }
                    selectedItems++;
                    BackupItem backupItem = (BackupItem) hmDeviceBackedupItemsAdapter.getItem(i);
                    itemsList.put(backupItem.getNameJSONForRestore());
                    selectedItemsString.append(BackupUtils.getItemName(backupItem.itemName) + ",");
                    cloudItemsString.append(BackupUtils.getDisplayString(this,backupItem.itemName) + ",");
                    endIndex = i;
                }

            }
        }
        String selectedItemsTransString = selectedItemsString.toString();
        String cloudStringTransString = cloudItemsString.toString();
        // The trailing comma is stripped from both strings. The first goes to the analytics log,
        // the second is sent as selected_items_display_string.
        selectedItemsTransString = selectedItemsTransString.substring(0,selectedItemsTransString.length() - 1);
        cloudStringTransString = cloudStringTransString.substring(0,cloudStringTransString.length() - 1);
        Log.i(TAG, "processRestoreThroughGearButton selectedItemsTransString" + cloudStringTransString);
        SALogUtil.insertSALog("742", 7404, "Select_Restore",selectedItemsTransString);
        try {
            singleData.put(RESTORE_KEY_ITEM_LIST, itemsList);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        data.put(singleData);
        Log.i(TAG, "start REstore json=" + data);
        Log.i(TAG, "Items Selected for current Restore =" + itemsList.length());
        // With nothing selected, no request is sent and the step is left directly.
        if (itemsList.length() == 0) {
            //no need to take any action, just launch the wearable activity.
            setNextActivity();
            return;
        }
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("msgId", "bnr_restore_start");
            jsonObj.put("deviceid", mBTAddress);
            jsonObj.put("data", data);
            // isOOBERestore marks the request as coming from the setup wizard.
            jsonObj.put("isOOBERestore", true);
            jsonObj.put("selected_items_display_string", cloudStringTransString);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        HostManagerInterface.getInstance().sendMessagetoHM(8001, jsonObj.toString());
        showRestoringDialog();
        // RESTORE_INITIATED changes the restore button to Cancel, hides the caption, select-all
        // row and device anchor, and shows the per-restore progress bar.
        currentStatus = STATUS_RESTORE_INITIATED;
        updateBottomBarText();
        if (hmDeviceBackedupItemsAdapter != null) {
            // The first and last selected positions and restore layout state 1 let the adapter
            // draw the selected rows in their restoring form.
            hmDeviceBackedupItemsAdapter.setStartIndex(startIndex);
            hmDeviceBackedupItemsAdapter.setEndIndex(endIndex);
            hmDeviceBackedupItemsAdapter.setResotreLayoutState(1);
            hmDeviceBackedupItemsAdapter.notifyDataSetChanged();
        }
    }

    private void enableRestoreButton(boolean value) {
        mBottomLayout.setNextButtonEnabled(value);
    }

    /**
     * The cancelable flag controls only whether touching outside closes the dialog. The single
     * neutral OK button just dismisses it.
     */
    private void showDialog(int title, int message, boolean cancelable) {
        AlertDialog diaInstance = new AlertDialog.Builder(this).create();
        diaInstance.setTitle(title);
        diaInstance.setMessage(getString(message));
        diaInstance.setCanceledOnTouchOutside(cancelable);
        diaInstance.setButton(AlertDialog.BUTTON_NEUTRAL, getString(R.string.bnr_ok), (dialog, which) -> {
            dialog.dismiss();
        });
        diaInstance.show();
    }

    private void updateUIAsPerResponse(String data) {
        // Parses the device list, hides the search spinner if it is still in indeterminate mode,
        // and then picks the device and fills the list.
        mDeviceItemsList = BackupUtils.getBackupDeviceListFromJSON(data);

        if (loadingItemsProgressBar != null && progressBarContainer.getVisibility() == View.VISIBLE) {
            if (loadingItemsProgressBar.isIndeterminate()) {
                shouldShowProgressBar(false);
            }
        }

        handleSelectedDeviceAndBackedupItems();
        // Replaces the item click listener set in handleSelectedDeviceAndBackedupItems with an
        // identical one. A row tap flips that row's flag, then syncs select-all and the next
        // button.
        backedupListViewItemClickListener =
                (AdapterView<?> parent, View view, int position, long id) -> {
                    hmDeviceBackedupItemsAdapter.selectedList[position] = !hmDeviceBackedupItemsAdapter.selectedList[position];
                    Log.i(TAG, "onItemClick at " + position + " is " + hmDeviceBackedupItemsAdapter.selectedList[position]);
                    updateSelectAllLayout();
                    updateBottomBarStatus();
                    hmDeviceBackedupItemsAdapter.notifyDataSetChanged();
                };
        backedupListView.setOnItemClickListener(backedupListViewItemClickListener);

    }

    /**
     * Sets select-all exactly when every flag is true; an empty flag array counts as all selected.
     * It then updates the select-all checkbox to match.
     */
    private void updateSelectAllLayout() {
        Log.i(TAG, "updateSelectAllLayout");
        if (hmDeviceBackedupItemsAdapter == null || hmDeviceBackedupItemsAdapter.selectedList == null) {
            return;
        }
        selectAllStatus = true;
        for (int i = 0; i < hmDeviceBackedupItemsAdapter.selectedList.length; i++) {
            if (!hmDeviceBackedupItemsAdapter.selectedList[i]) {
                selectAllStatus = false;
                break;
            }
        }
        Log.i(TAG, "updateSelectAllLayout = " + selectAllStatus);
        CheckBox mCheckbox = (CheckBox) selectAllLayout.findViewById(R.id.item_checkbox);
        mCheckbox.setChecked(selectAllStatus);
    }

    /**
     * With at least one backup device, it picks which device to show, selects all of its items and
     * shows them in a new adapter. With none, it shows a no-backup toast and leaves the step.
     */
    private void handleSelectedDeviceAndBackedupItems() {
        if ((mDeviceItemsList != null) && (mDeviceItemsList.size() > 0)) {

            restoreCaption.setText(getResources().getString(R.string.restore_caution));
            shouldShowProgressBar(false);
            restoreDeviceAndItems.setVisibility(View.VISIBLE);
            String currentDeviceName = HostManagerUtils.getOriginalBTName(mBTAddress, this);
            Log.i(TAG, "handleSelectedDeviceAndBackedupItems currentDevice " + currentDeviceName);
            // The automatic choice happens only on the first list. Later calls from the device
            // popup keep the index the user picked.
            if (selectedDeviceIndex == -1) {
                for (int i = 0; i < mDeviceItemsList.size(); i++) {
                    DeviceItem mDeviceItem = mDeviceItemsList.get(i);
                    if (mDeviceItem.mDeviceName.equals(currentDeviceName)) {
                        Log.i(TAG, "handleSelectedDeviceAndBackedupItems mDeviceItem.mDeviceName " + mDeviceItem.mDeviceName);
                        selectedDeviceIndex = i;
                        currentDeviceIndex = i;
                        break;
                    }
                }
                // With no name match, the fallback starts at index 0 and takes the first later
                // device whose timestamp beats item 0. Example: timestamps 5, 3, 7, 9 pick index 2
                // (7), not index 3 (9).
                if (selectedDeviceIndex == -1) {
                    selectedDeviceIndex = 0;
                    long deviceTime = mDeviceItemsList.get(selectedDeviceIndex).mTimeStamp;
                    for (int i = 1; i < mDeviceItemsList.size(); i++) {
                        DeviceItem mDeviceItem = mDeviceItemsList.get(i);
                        if (mDeviceItem.mTimeStamp > deviceTime) {
                            Log.i(TAG, "handleSelectedDeviceAndBackedupItems mDeviceItem.mTimeStamp " + mDeviceItem.mTimeStamp);
                            selectedDeviceIndex = i;
                            break;
                        }
                    }
                    currentDeviceIndex = selectedDeviceIndex;
                }
            }
            // The drop-down icon appears only when there is more than one device to choose from.
            if (mDeviceItemsList.size() > 1) {
                if (deviceSelectionIcon != null) {
                    deviceSelectionIcon.setVisibility(View.VISIBLE);
                }
            }
            DeviceItem selectedDevice = mDeviceItemsList.get(selectedDeviceIndex);
            Log.i(TAG, "handleSelectedDeviceAndBackedupItems selectedDevice " + selectedDevice);
            // Every refresh, including a device switch, starts with all items selected and next
            // enabled.
            selectAllStatus = true;
            selectedDeviceDisplayNameView.setText(selectedDevice.mDeviceName);
            selectedDeviceBackedupDateView.setText(HostManagerUtils.getStringTime(this, selectedDevice.mTimeStamp));
            List<BackupItem> selectedDeviceBackupItemList = selectedDevice.mBackupItemList;
            Log.i(TAG, "handleSelectedDeviceAndBackedupItems selectedDeviceBackupItemList " + selectedDeviceBackupItemList);
            hmDeviceBackedupItemsAdapter = (new HMDeviceBackedupItemsAdapter(this, selectedDeviceBackupItemList, true));
            modifySelectedStatusOfAllItems(selectAllStatus);
            modifySelectAllStatus(selectAllStatus);
            backedupListView.setAdapter(hmDeviceBackedupItemsAdapter);
            selectAllLayout.setVisibility(View.VISIBLE);
            selectAllLayout.setBackground(getResources().getDrawable((R.drawable.top_round_corner_ripple_effect), null));
            mBottomLayout.setNextButtonEnabled(true);

            // The listener is set only while none exists, so repeated refreshes keep the first
            // one.
            if (backedupListViewItemClickListener == null) {
                backedupListViewItemClickListener =
                        (AdapterView<?> parent, View view, int position, long id) -> {
                            hmDeviceBackedupItemsAdapter.selectedList[position] = !hmDeviceBackedupItemsAdapter.selectedList[position];
                            Log.i(TAG, "onItemClick at " + position + " is " + hmDeviceBackedupItemsAdapter.selectedList[position]);
                            updateSelectAllLayout();
                            updateBottomBarStatus();
                            hmDeviceBackedupItemsAdapter.notifyDataSetChanged();
                        };
                backedupListView.setOnItemClickListener(backedupListViewItemClickListener);
            }

            // TalkBack reads the anchor as the select-device label, a drop-down hint and the
            // current device name, joined by commas.
            String txtForTalkBack = getResources().getString(R.string.select_device).toString() + "," +
                    getResources().getString(R.string.text_dropdown_list_tts).toString() + "," +
                    selectedDevice.mDeviceName;
            deviceSelctionAnchor.setContentDescription(txtForTalkBack);

        } else {
            String error_no_backup_data = getApplicationContext().getResources().getString(R.string.status_no_backup_data);
            Toast.makeText(getApplicationContext(), error_no_backup_data, Toast.LENGTH_LONG).show();
            setNextActivity();

        }
    }

    /**
     * Opens the device chooser as a single-choice dialog with the current device pre-checked.
     * Picking a device rebuilds the item list for it and closes the dialog.
     */
    private void handleDeviceListDisplay() {
        if (!isDeviceListPopUpVisible) {
            mBackupDeviceListAdapter = new BackupDeviceListAdapter(this, mDeviceItemsList, selectedDeviceIndex);

            mBuilderDeviceSelection = new AlertDialog.Builder(this, R.style.ThemeDeviceListDialog);
            mBuilderDeviceSelection.setSingleChoiceItems(mBackupDeviceListAdapter,
                    selectedDeviceIndex, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            selectedDeviceIndex = which;
                            handleSelectedDeviceAndBackedupItems();
                            dialog.dismiss();
                        }
                    });
            AlertDialog chooser = mBuilderDeviceSelection.create();

            chooser.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    isDeviceListPopUpVisible = false;
                }
            });
            // The dialog window is pinned to the top-start corner, with its top edge at the
            // anchor's y position in the window.
            Window window = chooser.getWindow();
            WindowManager.LayoutParams params = window.getAttributes();
            params.gravity = Gravity.TOP | Gravity.START;
            int[] location = new int[2];
            deviceSelctionAnchor.getLocationInWindow(location);
            params.y = location[1];
            window.setAttributes(params);
            chooser.show();
            isDeviceListPopUpVisible = true;
            Log.i(TAG, "parseJSONAndSetAdapter " + mDeviceItemsList.size());
        }
    }

    /**
     * Sets the select-all checkbox and background. The TalkBack text combines the select-all label
     * with a selected or not-selected state.
     */
    private void modifySelectAllStatus(boolean selectedState) {
        CheckBox mCheckbox = (CheckBox) selectAllLayout.findViewById(R.id.item_checkbox);
        mCheckbox.setChecked(selectedState);
        String talkback;
        if (selectedState) {
            selectAllLayout.setBackgroundResource(R.color.list_selected_color);
            selectAllLayout.setBackground(getResources().getDrawable((R.drawable.top_round_corner_ripple_effect), null));
            talkback = getString(R.string.accs_opt_selected_tts);
        } else {
            selectAllLayout.setBackgroundResource(0);
            selectAllLayout.setBackground(getResources().getDrawable((R.drawable.top_round_corner_ripple_effect), null));
            talkback = getString(R.string.accs_opt_not_selected_tts);
        }
        selectAllLayout.setContentDescription(getResources().getText(R.string.select_all_bnr) + ", " + talkback);
    }

    /**
     * Sets every item flag to the given state. It does nothing until an adapter with a flag array
     * exists.
     */
    private void modifySelectedStatusOfAllItems(boolean selectedStatus) {
        if (hmDeviceBackedupItemsAdapter == null || hmDeviceBackedupItemsAdapter.selectedList == null) {
            return;
        }
        for (int i = 0; i < hmDeviceBackedupItemsAdapter.selectedList.length; i++) {
            hmDeviceBackedupItemsAdapter.selectedList[i] = selectedStatus;
        }
    }

    /**
     * Applies the bottom bar and header views for currentStatus. SELECT_OPTIONS has no case here,
     * because setView sets up that screen's bar directly.
     */
    private void updateBottomBarText() {
        switch (currentStatus) {

            case STATUS_NONE:
                updateBottomLayout(R.string.sa_account_oobe_skip,R.string.bottom_button_restore);
                mBottomLayout.setPrevButtonEnabled(true);
                break;
            case STATUS_RESTORE_INITIATED:
                restoreNow.setText(getResources().getText(R.string.cancel));
                mBottomLayout.setNextButtonEnabled(false);
                restoreCaption.setVisibility(View.GONE);
                selectAllLayout.setVisibility(View.GONE);
                deviceSelctionAnchor.setVisibility(View.GONE);
                backupItemsLoadingProgress.setVisibility(View.VISIBLE);
                break;
            case STATUS_RESTORE_CANCEL_INITIATED:
                mBottomLayout.setPrevButtonEnabled(false);
                break;
            case STATUS_RETRY_OPTION:
                updateBottomLayout(R.string.sa_account_oobe_skip, R.string.button_retry);
                mBottomLayout.setNextButtonEnabled(true);
                break;
            case STATUS_RESTORE_COMPLETED:
                mBottomLayout.setButtonVisibility(0, View.INVISIBLE);
                mBottomLayout.setButtonText(1, getResources().getString(R.string.bnr_next));
                mBottomLayout.setNextButtonEnabled(true);
                break;
        }
    }

    /**
     * Shows both bottom buttons with the given labels and removes the next button's end padding.
     * The options screen sets that padding to 24.
     */
    private void updateBottomLayout(int resId1, int resId2){
        mBottomLayout.setVisibility(View.VISIBLE);
        mBottomLayout.setButtonVisibility(0, View.VISIBLE);
        mBottomLayout.setButtonText(0, getResources().getString(resId1));
        mBottomLayout.setButtonText(1, getResources().getString(resId2));
        mBottomLayout.setNextButtonEndPadding(0);
    }

    /**
     * The search progress container and the restore caption are shown alternately, never both.
     */
    private void shouldShowProgressBar(boolean shouldShow) {
        Log.i(TAG, "shouldShowProgressBar -- shouldShow: " + shouldShow);
        if (shouldShow) {
            progressBarContainer.setVisibility(View.VISIBLE);
            progressBarCaption.setText(getResources().getString(R.string.searching_backup_data));
            restoreCaption.setVisibility(View.GONE);
        } else {
            progressBarContainer.setVisibility(View.GONE);
            restoreCaption.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Enables the next/restore button when at least one item flag is true. It requires the adapter
     * to exist.
     */
    private void updateBottomBarStatus() {
        boolean bStatus = false;
        boolean[] selectedList = hmDeviceBackedupItemsAdapter.selectedList;
        for (int i = 0; i < selectedList.length; i++) {
            if (selectedList[i]) {
                bStatus = true;
                break;
            }
        }
        Log.i(TAG, "restore Button will be " + bStatus);
        enableRestoreButton(bStatus);
    }


    /**
     * Each progress entry's restore_item is compared, ignoring case, with the names of the items
     * selected when the restore started. A match copies status and percentage into that
     * BackupItem. A bad entry is skipped and the rest are still processed before the list redraws.
     */
    private void parseJSONAndProgressStatus(JSONArray jsonArray) {
        String msg = "";
        String status;
        int percentage;

        for (int i = 0; i < jsonArray.length(); i++) {
            try {
                msg = jsonArray.getJSONObject(i).getString("restore_item");
                for (int j = 0; j < selectedIndices.length; j++) {
                    if (selectedIndices[j]) {
                        BackupItem backupItem = (BackupItem) hmDeviceBackedupItemsAdapter.getItem(j);
                        if (msg.equalsIgnoreCase(backupItem.itemName)) {
                            status = jsonArray.getJSONObject(i).getString("status");
                            percentage = jsonArray.getJSONObject(i).getInt("percentage");

                            backupItem.status = status;
                            backupItem.percentage = percentage;
                            break;
                        }
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        hmDeviceBackedupItemsAdapter.notifyDataSetChanged();
    }
}
