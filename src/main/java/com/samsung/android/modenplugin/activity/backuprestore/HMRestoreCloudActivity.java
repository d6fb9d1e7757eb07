/*
 * Drives a screen that restores backed-up items from cloud storage to the current device, talking
 * to a host manager only through broadcasts and JSON messages. onCreate snapshots the host's
 * restore status, registers mReceiver and asks for the list of backed-up devices; the receiver's
 * response picks a device, fills the item list with everything selected, and enables the restore
 * button. Pressing the button stores the selection with the host, runs network and storage checks,
 * and processRestore sends the start message. Later progress, completion and cancel broadcasts
 * update the bar and per-item rows and move currentStatus, which decides what the bottom button
 * shows and does. If the screen opens while the host reports certain restore states, the selection
 * and progress are rebuilt from the host's data instead.
 */
package com.samsung.android.modenplugin.activity.backuprestore;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.samsung.android.modenplugin.HostManagerInterface;
import com.samsung.android.modenplugin.R;
import com.samsung.android.modenplugin.activity.IBackPressListener;
import com.samsung.android.modenplugin.activity.Navigator;
import com.samsung.android.modenplugin.activity.setting.items.LargeSizeTextView;
import com.samsung.android.modenplugin.activity.wearablesettings.Utilities;
import com.samsung.android.modenplugin.commonui.CommonDialog;
import com.samsung.android.modenplugin.util.BackupUtils;
import com.samsung.android.modenplugin.util.HostManagerUtils;
import com.samsung.android.modenplugin.util.Log;
import com.samsung.android.modenplugin.util.LoggerUtil;
import com.samsung.android.modenplugin.util.SALogUtil;
import com.samsung.android.uhm.framework.ui.base.BaseFragment;

import java.text.DecimalFormat;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as its own click listener for the device anchor, the select-all row and the restore
 * button, and as the back-press listener that routes back presses into handleCloseScreen.
 */
public class HMRestoreCloudActivity extends BaseFragment implements View.OnClickListener, IBackPressListener {
    /**
     * Key under which processRestore attaches the array of selected item JSON objects to the
     * chosen device's JSON before sending the start message.
     */
    public static final String RESTORE_KEY_ITEM_LIST = "restore_item_list";
    public static final String TAG = "[R]" + HMRestoreCloudActivity.class.getSimpleName();
    /**
     * Values of currentStatus: 0 idle, 1 restoring, 2 waiting for the host to confirm a cancel, 4
     * finished; 0 and 1 are also passed to the adapter as its row layout state.
     */
    private static final int STATUS_RESTORE_INITIATED = 1;
    private static final int STATUS_NONE = 0;
    private static final int STATUS_RESTORE_CANCEL_INITIATED = 2;
    private static final int STATUS_RESTORE_COMPLETED = 4;
    /**
     * Set true only by a restore-button press in the idle state and cleared by a confirmed stop or
     * a resumed cancel; processRestore does nothing while it is false.
     */
    private boolean needToRestore = false;
    /**
     * Resolved in onCreate from the current device when still null; sent as "deviceid" in host
     * messages and used for the auto-backup preference lookup.
     */
    private String mDeviceId = null;
    private HostManagerInterface mHostManagerInterface;
    private Context mContext;
    private List<DeviceItem> mDeviceItemsList;
    private BackupDeviceListAdapter mBackupDeviceListAdapter;
    /**
     * Stays -1 until a device is chosen, so handleSelectedDeviceAndBackedupItems applies its
     * default choice only once; later it is set by the device popup or by the host's saved
     * selection.
     */
    private int selectedDeviceIndex = -1;
    private int selectedItems = 0;
    /**
     * Holds one of the STATUS_ values and decides what the bottom button does in onClick and what
     * updateBottomBarText shows.
     */
    private int currentStatus = STATUS_NONE;
    private DataConnectionDialog mDataConnectionDialog = null;
    /**
     * Snapshot of the host manager's restore status taken once in onCreate; stays -1 when no host
     * interface is available, and is compared against raw codes in onCreateView and
     * checkRestoreStatusAndUpdateUI.
     */
    private int currentRestoreStatus = -1;
    /**
     * Raw JSON from the host describing restore progress, read only when resuming a restore.
     */
    private String progressDataFromHM = "";
    /**
     * Raw JSON from the host holding the saved item selection and device, parsed by
     * getSelectedIndicesListFromHMData.
     */
    private String indicesDataFromHM = "";
    private boolean isJapanModel = false;
    private boolean isUSModel = false;
    private boolean isPhase1Restore = false;
    private AdapterView.OnItemClickListener backedupListViewItemClickListener = null;
    /**
     * Set after a successful completion broadcast; switches analytics screen ids from "770" to
     * "772" while idle.
     */
    private boolean isRestoreDoneOnce = false;
    /**
     * Prevents a second device popup while one is showing; the popup's dismiss listener clears it.
     */
    private boolean isDeviceListPopUpVisible = false;
    private View selectAllLayout;
    private TextView selectedDeviceDisplayNameView;
    private TextView selectedDeviceBackedupDateView;
    private ListView backedupListView;
    private HMDeviceBackedupItemsAdapter hmDeviceBackedupItemsAdapter;
    /**
     * Selection snapshot indexed like the adapter's items: copied from the adapter on a restore
     * press or rebuilt from host data, and null when that host data cannot be parsed.
     */
    private boolean[] selectedIndices;
    private LargeSizeTextView restoreNow;
    private TextView restoreInfo;
    private TextView restoreInfo1;
    private ProgressBar restoreProgressBar;
    private View restoreDetails;
    private CommonDialog mStopRestoringDialog;
    private View deviceSelctionAnchor;
    private ImageView deviceListDropDown;
    /**
     * Mirrors the select-all checkbox; it is recomputed from the items after each item toggle and
     * inverted by a click on the select-all row.
     */
    private boolean selectAllStatus;
    private AlertDialog.Builder mBuilderDeviceSelection;
    /**
     * Posts the 120-second wait for the device list in onCreateView; onDestroyView removes
     * anything still pending.
     */
    private Handler dlgDismissHandler;
    /**
     * Receives every host-manager broadcast for this screen; messages of type 8004 are dispatched
     * by their "request" string and return early, while other broadcasts are only checked for a
     * cancelled status and an HTTP status.
     */
    BroadcastReceiver mReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            Log.i(TAG, "onReceive broadcast");
            int what = intent.getIntExtra("what", -1);
            String restoreStatus = intent.getStringExtra("restore_status");
            Log.i(TAG, "onReceive broadcast restore_status : " + restoreStatus);
            // After the fragment is detached, getResources and the views are no longer usable, so
            // late broadcasts are dropped here.
            if (!isAdded()) {
                return;
            }
            // The "request" string names which earlier message this 8004 response answers;
            // returning after the branches keeps the generic cancel and HTTP checks below from
            // running on these responses.
            if (what == 8004) {
                Log.i(TAG, "JSON_MESSAGE_RESPONSE_RESTORE_ITEMS_FROM_GEAR");
                String request = intent.getStringExtra("request");
                Log.i(TAG, "JSON_MESSAGE_RESPONSE_RESTORE_ITEMS_FROM_GEAR request : " + request);
                // Device-list answer: an empty payload means nothing is backed up, so the screen
                // toasts and closes; otherwise the list is shown first, because
                // checkRestoreStatusAndUpdateUI indexes mDeviceItemsList when resuming a restore.
                if (request.equalsIgnoreCase("bnr_restore_get_devices_list_info")) {
                    String data = intent.getStringExtra("restore_items");
                    Log.i(TAG, "data : " + data);
                    if (data.equalsIgnoreCase("")) {
                        handleEmptyList();
                    } else {
                        updateUIAsPerResponse(data);
                    }
                    checkRestoreStatusAndUpdateUI(intent);
                } else if (request.equalsIgnoreCase("bnr_restore_start")) {
                    boolean isRestoreSuccess = intent.getBooleanExtra("isRestoreSuccess", false);
                    if (mStopRestoringDialog != null) {
                        mStopRestoringDialog.dismiss();
                    }
                    if (isRestoreSuccess) { /** success case. */
                        isRestoreDoneOnce = true;
                        // Records in preferences that a restore was completed from this device.
                        BNRUtil.setSharedPreferenceBnRDoneFromCurrentDevice(mContext);
                        if (restoreInfo1 != null) {
                            restoreInfo1.setText(getResources().getString(R.string.noti_desc_restore_completed));
                        }
                    } else {
                        if (restoreInfo1 != null) {
                            restoreInfo1.setVisibility(View.GONE);
                        }
                        showDialog(R.string.couldnt_restore_band, R.string.message_couldnt_restore_data, false);
                    }
                    restoreProgressBar.setVisibility(View.GONE);
                    currentStatus = STATUS_RESTORE_COMPLETED;
                    updateBottomBarText();
                } else if (request.equalsIgnoreCase("bnr_restore_progress")) {
                    int progress = intent.getIntExtra("progress", 0);
                    Log.i(TAG, "progress Received =" + progress);
                    updateprogressbar(progress);
                    try {
                        JSONArray restoreProgroessitems = new JSONArray(intent.getStringExtra("restore_items"));
                        parseJSONAndProgressStatus(restoreProgroessitems);
                    } catch (Exception e) {
                        Log.e(TAG, "exception while parsing progress items");
                    }
                } else if (request.equalsIgnoreCase("bnr_restore_cancel")) {
                    if (restoreInfo1 != null) {
                        restoreInfo1.setVisibility(View.GONE);
                    }
                    enableResotreButton(true);
                    currentStatus = STATUS_NONE;
                    selectAllLayout.setVisibility(View.VISIBLE);
                    selectAllLayout.setBackground(getResources()
                            .getDrawable(R.drawable.top_round_corner_ripple_effect));
                    setListAndDevieAnchorViewEnabled(true);
                    updateBottomBarText();
                }
                return;
            }
            // Broadcasts outside the 8004 type can report a cancelled restore; it is shown as a
            // failed restore rather than as a user cancel.
            if (restoreStatus != null && restoreStatus.equals("restore_cancelled")) {
                Log.i(TAG, "restore_cancelled");
                restoreProgressBar.setVisibility(View.GONE);
                if (restoreInfo1 != null) {
                    restoreInfo1.setVisibility(View.GONE);
                }
                showDialog(R.string.couldnt_restore_band, R.string.message_couldnt_restore_data, false);
            }
            // A 403 status shows the personal-data restriction popup, and its OK button closes the
            // whole activity; other HTTP statuses are only logged.
            if (intent.hasExtra("http_status")) {
                int http_status = intent.getIntExtra("http_status", 0);
                Log.i(TAG, "onReceive Broadcast http_status : " + http_status);
                if (http_status == 403) {
                    CommonDialog dlg = BNRUtil.showPersonalDataRestrictionPopup(mContext);
                    dlg.setOkBtnListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            dlg.dismiss();
                            getActivity().finish();
                        }
                    });
                }
            }

        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.i(TAG, "onCreateView()");
        // Refreshed here as well as in onCreate, since this runs again each time the view is
        // recreated.
        mContext = getActivity();
        setHasOptionsMenu(true);
        isJapanModel = Utilities.isJPNModel() || Utilities.isJapaneseMCC(mContext);
        isUSModel = Utilities.isUSModel();
        View rootView = inflater.inflate(R.layout.activity_hostmanager_restore_cloud, container, false);
        getActivity().setTitle(R.string.restore_data);
        restoreDetails = rootView.findViewById(R.id.restoreDetails);
        restoreInfo = (TextView) rootView.findViewById(R.id.restoreInfo);
        restoreInfo1 = (TextView) rootView.findViewById(R.id.restoreInfo1);
        restoreProgressBar = (ProgressBar) rootView.findViewById(R.id.restore_progressbar);
        deviceSelctionAnchor = rootView.findViewById(R.id.deviceSelctionAnchor);
        selectedDeviceDisplayNameView = (TextView) rootView.findViewById(R.id.selectedDeviceDisplayName);
        Log.i(TAG, "selectedDeviceDisplayNameView=" + selectedDeviceDisplayNameView);
        selectedDeviceBackedupDateView = (TextView) rootView.findViewById(R.id.selectedDevicebackupDate);
        Log.i(TAG, "selectedDeviceBackedupDateView=" + selectedDeviceBackedupDateView);
        backedupListView = (ListView) rootView.findViewById(R.id.backedupList);
        selectAllLayout = rootView.findViewById(R.id.item_select_all_layout);
        deviceListDropDown = (ImageView) rootView.findViewById(R.id.deviceSelectionDropDown);
        // The fragment instance and its adapter survive the detach and attach done in
        // onConfigurationChanged, so the adapter is put back into its idle row layout for the new
        // view.
        if (hmDeviceBackedupItemsAdapter != null) {
            hmDeviceBackedupItemsAdapter.setResotreLayoutState(STATUS_NONE);
        }
        deviceSelctionAnchor.setOnClickListener(this);
        selectAllLayout.setOnClickListener(this);
        // The restore button is the base fragment's bottom save button, relabelled and recoloured;
        // its clicks come back to onClick here.
        setBottomButton(1);
        restoreNow = getSaveButton();
        restoreNow.setTextColor(ContextCompat.getColor(getContext(), R.color.bnr_bottom_button_background_color));
        restoreNow.setText(R.string.bottom_button_restore);
        restoreNow.setOnClickListener(this);
        dlgDismissHandler = new Handler();
        // For host statuses 7, 8, 15, 16 and 18 the wait spinner and timeout are skipped, since
        // checkRestoreStatusAndUpdateUI rebuilds that UI when the device list arrives.
        if (currentRestoreStatus != 7
                && currentRestoreStatus != 8
                && currentRestoreStatus != 15
                && currentRestoreStatus != 16
                && currentRestoreStatus != 18) {
            // While waiting for the device list, the bar spins indeterminately; after 120000 ms,
            // if it is still visible and indeterminate, no list has replaced it and the screen is
            // treated as having no backups.
            showRestoreItemsProgressDialog();
            dlgDismissHandler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    if (restoreProgressBar.getVisibility() == View.VISIBLE && restoreProgressBar.isIndeterminate()) {
                        restoreProgressBar.setVisibility(View.GONE);
                        restoreInfo1.setVisibility(View.GONE);
                        Log.i(TAG, "dlgDismissHandler postDelayed handleEmptyList");
                        handleEmptyList();
                    }
                }

            }, 120000L);

            // Stays disabled until handleSelectedDeviceAndBackedupItems has a device and its items
            // to show.
            enableResotreButton(false);
            createDeviceListView();
        }
        initActionBar(getActivity().getResources().getString(R.string.restore_data));
        return rootView;

    }

    private void createDeviceListView() {
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        Log.i(TAG, "onCreateOptionsMenu");
        // The backup-info menu entry exists only when HostManagerUtils.isNeat is true, and the
        // same check gates its handling below.
        if (HostManagerUtils.isNeat(mContext)) {
            inflater.inflate(R.menu.menu_bnr_backup_info, menu);
        }
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Log.i(TAG, "onOptionsItemSelected");
        if (HostManagerUtils.isNeat(mContext) && item.getItemId() == R.id.backup_info) {
            // Screen id follows the state: "772" when idle after a completed restore, "770" when
            // idle otherwise, "771" while restoring; no event is sent while a cancel is pending or
            // after completion.
            if (currentStatus == STATUS_NONE && isRestoreDoneOnce) {
                SALogUtil.insertSALog("772", 7431L, "More Information");
            } else if (currentStatus == STATUS_NONE) {
                SALogUtil.insertSALog("770", 7431L, "More Information");
            } else if (currentStatus == STATUS_RESTORE_INITIATED) {
                SALogUtil.insertSALog("771", 7431L, "More Information");
            }
            Navigator.startSecondLvlFragment(mContext, HMBackuInfoActivity.class);
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Indeterminate mode marks the wait for the device list; the timeout in onCreateView and
     * updateUIAsPerResponse test isIndeterminate to tell this phase apart from real restore
     * progress.
     */
    private void showRestoreItemsProgressDialog() {
        Log.i(TAG, "showBackupItemsProgressDialog()");
        restoreProgressBar.setIndeterminate(true);
        restoreProgressBar.setVisibility(View.VISIBLE);
        restoreInfo1.setVisibility(View.VISIBLE);
    }

    /**
     * Switches the same bar to determinate mode and resets it and its caption to 0 for an actual
     * restore.
     */
    private void showRestoringDialog() {
        Log.i(TAG, "showRestoringDialog()");
        restoreProgressBar.setIndeterminate(false);
        restoreProgressBar.setVisibility(View.VISIBLE);
        restoreInfo1.setVisibility(View.VISIBLE);
        updateprogressbar(0);
    }

    /**
     * Confirmation shown when the restore button is pressed mid-restore; it cannot be dismissed by
     * touching outside, Cancel only closes it, and OK clears needToRestore before cancelling.
     */
    private void cancelConfirmationFromUser() {
        mStopRestoringDialog = new CommonDialog(mContext, 0, 0, 3);
        mStopRestoringDialog.createDialog();
        mStopRestoringDialog.setMessage(getResources().getString(R.string.stop_restoring_your_data));
        mStopRestoringDialog.setCanceledOnTouchOutside(false);
        mStopRestoringDialog.setCancelBtnListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mStopRestoringDialog.dismiss();
            }

        });
        mStopRestoringDialog.setOkBtnListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                needToRestore = false;
                mStopRestoringDialog.dismiss();
                cancelRestore();
            }
        });
    }

    private void cancelRestore() {
        // Boolean.parseBoolean treats a missing preference or any text other than "true" (any
        // case) as off, so auto backup is only switched off and the toast only shown when it was
        // really on.
        if (Boolean.parseBoolean(HostManagerInterface.getInstance().getPreference(mDeviceId,
                "auto_cloud_backup"))) {
            JSONObject json = new JSONObject();
            try {
                json.put("msgId", "bnr_auto_backup_set_off");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            mHostManagerInterface.updatePreference(mDeviceId, "auto_cloud_backup", String.valueOf(false));
            Toast.makeText(getActivity(),
                    getActivity().getResources().getString(R.string.auto_backup_turned_off_to_prevent_data_loss),
                    Toast.LENGTH_LONG).show();
        }
        Log.i(TAG, "cancelRestore currentStatus : " + currentStatus);
        // Only a running restore sends the cancel message; the screen then waits in
        // STATUS_RESTORE_CANCEL_INITIATED, with the button disabled, until the host's
        // bnr_restore_cancel response returns it to idle.
        if (currentStatus == STATUS_RESTORE_INITIATED) {
            Log.i(TAG, "cancelRestore initiated");
            JSONObject json = new JSONObject();
            try {
                json.put("msgId", "bnr_restore_cancel");
                json.put("deviceid", mDeviceId);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            HostManagerInterface.getInstance()
                    .sendMessagetoHM(8001, json.toString());
            currentStatus = STATUS_RESTORE_CANCEL_INITIATED;
            updateBottomBarText();
            SALogUtil.insertSALog("771", 7442L, "Stop restore");
        } else if (currentStatus == STATUS_NONE) {
            setListAndDevieAnchorViewEnabled(true);
        }
        // The bar and caption are hidden in every state, including while a cancel waits for the
        // host's answer.
        restoreProgressBar.setVisibility(View.GONE);
        if (restoreInfo1 != null) {
            restoreInfo1.setVisibility(View.GONE);
        }
    }

    /**
     * Rebuilds the restoring UI for a restore the host reported at startup, without sending a
     * start message; with neither mobile data nor Wi-Fi connected it drops back to idle and shows
     * the failure dialog instead.
     */
    private void continueRestore() {
        if (!HostManagerUtils.isMobileConnected(mContext) && !HostManagerUtils.isWiFiConnected(mContext)) {
            Log.i(TAG, "continueRestore mobile network is not connected!!");
            if (restoreProgressBar.getVisibility() == View.VISIBLE) {
                restoreProgressBar.setVisibility(View.GONE);
            }
            if (restoreInfo1 != null) {
                restoreInfo1.setVisibility(View.GONE);
            }
            enableResotreButton(true);
            currentStatus = STATUS_NONE;
            setListAndDevieAnchorViewEnabled(true);
            updateBottomBarText();
            showDialog(R.string.couldnt_restore_band, R.string.message_couldnt_restore_data, false);
        } else {
            showRestoringDialog();
            setListAndDevieAnchorViewEnabled(false);
            // The host's selection must reach the adapter before the select-all row is recomputed,
            // since that computation reads the adapter's selectedList.
            hmDeviceBackedupItemsAdapter.setSelectedList(selectedIndices);
            updateSelectAllLayoutBasedOnListItems();
            hmDeviceBackedupItemsAdapter.notifyDataSetChanged();
            // Called for its side effect of refreshing the selectedItems count; the returned value
            // is not used here.
            getNumOfSelectedItems();
            currentStatus = STATUS_RESTORE_INITIATED;
            updateBottomBarText();
        }
    }

    private void updateprogressbar(int progress) {
        // Called from the receiver and from the resume path, which can run after detachment, where
        // getResources would fail.
        if (!isAdded()) {
            return;
        }
        restoreProgressBar.setProgress(progress);
        // Fills the restoring-progress string resource with the number, so a progress of 40 puts
        // 40 into the caption while the bar moves to 40.
        String progressString = String.format(getResources().getString(R.string.text_restoring_progress),
                Integer.valueOf(progress));
        restoreInfo1.setText(progressString);
    }

    private void checkRestoreStatusAndUpdateUI(Intent intent) {
        // For host statuses 7, 15 and 16 the saved selection and progress come from the same
        // device-list broadcast; the progress is applied after continueRestore because
        // showRestoringDialog inside it resets the bar to 0.
        if (currentRestoreStatus == 7
                || currentRestoreStatus == 15
                || currentRestoreStatus == 16) {
            indicesDataFromHM = intent.getStringExtra("restore_items_list");
            progressDataFromHM = intent.getStringExtra("restore_progress_data");
            Log.w(TAG, "checkRestoreStatusAndUpdateUI progressDataFromHM :: " + progressDataFromHM);
            getSelectedIndicesListFromHMData();
            continueRestore();
            int progress = intent.getIntExtra("progress", 0);
            Log.i(TAG, "progress Received =" + progress);
            updateprogressbar(progress);
        } else if (currentRestoreStatus == 8) {
            Log.w(TAG, "currentRestoreStatus bnr_restore_cancel");

            indicesDataFromHM = intent.getStringExtra("restore_items_list");
            getSelectedIndicesListFromHMData();
            needToRestore = false;
            setListAndDevieAnchorViewEnabled(false);
            hmDeviceBackedupItemsAdapter.setSelectedList(selectedIndices);
            updateSelectAllLayoutBasedOnListItems();
            hmDeviceBackedupItemsAdapter.notifyDataSetChanged();
            getNumOfSelectedItems();
            hmDeviceBackedupItemsAdapter.setResotreLayoutState(STATUS_RESTORE_INITIATED);
            restoreNow.setText(getResources().getText(R.string.stop_button_text));
            currentStatus = STATUS_RESTORE_CANCEL_INITIATED;
            updateBottomBarText();
            restoreProgressBar.setVisibility(View.GONE);
            if (restoreInfo1 != null) {
                restoreInfo1.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Each call builds a new one-button dialog whose OK only dismisses it; isSettingsButtonNeeded
     * only decides whether a touch outside closes it.
     */
    private void showDialog(final int title, int message, boolean isSettingsButtonNeeded) {
        final CommonDialog mRestoreDialog = new CommonDialog(mContext, 1, 0, 1);
        mRestoreDialog.createDialog();
        mRestoreDialog.setTitle(getString(title));
        mRestoreDialog.setMessage(getString(message));
        mRestoreDialog.setCanceledOnTouchOutside(isSettingsButtonNeeded);
        mRestoreDialog.setOkBtnListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mRestoreDialog.dismiss();
            }
        });
    }

    /**
     * Parses the device list, hides the wait spinner only while it is still indeterminate so a
     * running restore's bar is left alone, then shows the chosen device's items.
     */
    private void updateUIAsPerResponse(String backupDeviceListFromAgent) {
        mDeviceItemsList = BackupUtils.getBackupDeviceListFromJSON(backupDeviceListFromAgent);
        if (restoreProgressBar.getVisibility() == View.VISIBLE && restoreProgressBar.isIndeterminate()) {
            restoreProgressBar.setVisibility(View.GONE);
            restoreInfo1.setVisibility(View.GONE);
        }
        handleSelectedDeviceAndBackedupItems();
        // Tapping a row flips its flag directly in the adapter's selectedList, then recomputes
        // select-all and enables the restore button only while at least one item stays selected.
        backedupListViewItemClickListener = new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> a, View v, int position, long id) {
                hmDeviceBackedupItemsAdapter.selectedList[position] = !hmDeviceBackedupItemsAdapter.selectedList[position];
                Log.w(TAG,
                        "onItemClick at " + position + " is " + hmDeviceBackedupItemsAdapter.selectedList[position]);
                updateSelectAllLayoutBasedOnListItems();
                updateBottomBarStatus();
                hmDeviceBackedupItemsAdapter.notifyDataSetChanged();
            }
        };
        backedupListView.setOnItemClickListener(backedupListViewItemClickListener);
    }

    /**
     * Select-all ends up checked only when every flag is true; an empty array leaves it checked
     * because the loop never clears it.
     */
    private void updateSelectAllLayoutBasedOnListItems() {
        Log.i(TAG, "updateSelectAllLayoutBasedOnListItems");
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
        Log.i(TAG, "updateSelectAllLayoutBasedOnListItems = " + selectAllStatus);
        modifySelectAllStatus(selectAllStatus);

    }

    private void handleSelectedDeviceAndBackedupItems() {
        // A non-empty list shows the restore details; an empty or missing one takes the same exit
        // as a response with no backups.
        if (mDeviceItemsList != null && mDeviceItemsList.size() > 0) { /* first check for Current device */
            restoreDetails.setVisibility(View.VISIBLE);
            restoreInfo.setText(getResources().getString(R.string.restore_caution));
            restoreInfo1.setVisibility(View.GONE);
            deviceSelctionAnchor.setBackground(getResources().getDrawable(R.drawable.rounded_corner_shape));
            String currentDevice = HostManagerUtils.getOriginalBTName(mDeviceId, mContext);
            Log.i(TAG, "handleSelectedDeviceAndBackedupItems currentDevice " + currentDevice);
            // Default choice, made only while no device is chosen: the entry whose name equals the
            // current device's original Bluetooth name, otherwise the newest backup; with
            // timestamps 100, 300 and 300 the strict comparison picks index 1, so ties keep the
            // earlier entry.
            if (selectedDeviceIndex == -1) {
                for (int i = 0; i < mDeviceItemsList.size(); i++) {
                    DeviceItem mDeviceItem = mDeviceItemsList.get(i);
                    if (mDeviceItem.mDeviceName.equals(currentDevice)) {
                        Log.i(TAG, "handleSelectedDeviceAndBackedupItems mDeviceItem.mDeviceName "
                                + mDeviceItem.mDeviceName);
                        selectedDeviceIndex = i;
                        break;
                    }
                }

                if (selectedDeviceIndex == -1) {
                    selectedDeviceIndex = 0;
                    long lastBackupTime = mDeviceItemsList.get(0).mTimeStamp;
                    for (int i = 1; i < mDeviceItemsList.size(); i++) {
                        DeviceItem mDeviceItem = mDeviceItemsList.get(i);
                        if (mDeviceItem.mTimeStamp > lastBackupTime) {
                            Log.i(TAG, "handleSelectedDeviceAndBackedupItems mDeviceItem.mTimeStamp "
                                    + mDeviceItem.mTimeStamp);
                            lastBackupTime = mDeviceItem.mTimeStamp;
                            selectedDeviceIndex = i;
                        }
                    }

                }
            }
            Log.i(TAG, "handleSelectedDeviceAndBackedupItems selectedDeviceIndex " + selectedDeviceIndex);
            DeviceItem selectedDevice = mDeviceItemsList.get(selectedDeviceIndex);
            Log.i(TAG, "handleSelectedDeviceAndBackedupItems selectedDevice " + selectedDevice);

            /* Assumption all items will be selected By default */
            selectAllStatus = true;

            selectedDeviceDisplayNameView.setText(selectedDevice.mDeviceName);
            selectedDeviceBackedupDateView.setText(HostManagerUtils.getStringTime(mContext, selectedDevice.mTimeStamp));

            List<BackupItem> selectedDeviceBackupItemList = selectedDevice.mBackupItemList;

            Log.i(TAG, "handleSelectedDeviceAndBackedupItems selectedDeviceBackupItemList "
                    + selectedDeviceBackupItemList);

            hmDeviceBackedupItemsAdapter = new HMDeviceBackedupItemsAdapter(getActivity(), selectedDeviceBackupItemList,
                    false);

            modifySelectedStatusOfAllItems(selectAllStatus);

            modifySelectAllStatus(selectAllStatus);

            backedupListView.setAdapter(hmDeviceBackedupItemsAdapter);
            selectAllLayout.setVisibility(View.VISIBLE);
            selectAllLayout.setBackground(getResources().getDrawable(R.drawable.top_round_corner_ripple_effect));
            enableResotreButton(true);
            // With a single device there is nothing to choose, so the dropdown arrow is hidden;
            // the anchor still opens the one-entry popup when clicked.
            if (mDeviceItemsList.size() == 1) {
                // Since only one value available No point in keeping
                // drop down arrow. So hiding it.
                deviceListDropDown.setVisibility(View.GONE);
            }

            // The listener reads the hmDeviceBackedupItemsAdapter field at click time, so one
            // instance keeps working after the adapter is replaced; it is created here only if
            // none exists yet.
            if (backedupListViewItemClickListener == null) {
                /* Assign Item click listener */
                backedupListViewItemClickListener = new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> a, View v, int position, long id) {
                        hmDeviceBackedupItemsAdapter.selectedList[position] = !hmDeviceBackedupItemsAdapter.selectedList[position];
                        Log.w(TAG, "onItemClick at " + position + " is "
                                + hmDeviceBackedupItemsAdapter.selectedList[position]);
                        updateSelectAllLayoutBasedOnListItems();
                        updateBottomBarStatus();
                        hmDeviceBackedupItemsAdapter.notifyDataSetChanged();
                    }
                };
                backedupListView.setOnItemClickListener(backedupListViewItemClickListener);
            }
            // Reports how many backed-up devices were offered.
            new LoggerUtil.Builder(mContext, "G062")
                    .setExtra(Integer.toString(mDeviceItemsList.size())).buildAndSend();

            // Gives screen readers a description made of the select-device label, the dropdown
            // hint and the chosen device's name.
            String content = mContext.getResources().getString(R.string.select_device) + ","
                    + mContext.getResources().getString(R.string.text_dropdown_list_tts) + ","
                    + selectedDevice.mDeviceName;
            deviceSelctionAnchor.setContentDescription(content);

        } else {
            Log.w(TAG, "handleSelectedDeviceAndBackedupItems handleEmptyList");
            handleEmptyList();
        }

    }

    /**
     * Can run from the timeout or a broadcast after the fragment has left its activity, hence the
     * null check; it toasts and then closes the screen through the activity's back handling.
     */
    private void handleEmptyList() {
        if (getActivity() != null) {
            Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.status_no_backup_data),
                    Toast.LENGTH_LONG).show();
            getActivity().onBackPressed();
        }
    }

    private void handleDeviceListDisplay() {
        // Builds a single-choice popup with the current device preselected; picking an entry
        // stores its index, rebuilds the item list for that device and closes the popup.
        if (!isDeviceListPopUpVisible) {
            mBackupDeviceListAdapter = new BackupDeviceListAdapter(getActivity(), mDeviceItemsList, selectedDeviceIndex);

            mBuilderDeviceSelection = new AlertDialog.Builder(getActivity(), R.style.ThemeDeviceListDialog);
            mBuilderDeviceSelection.setSingleChoiceItems(mBackupDeviceListAdapter, selectedDeviceIndex,
                    new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            /* Identify and update the list and UI */
                            selectedDeviceIndex = which;
                            handleSelectedDeviceAndBackedupItems();
                            dialog.dismiss();
                        }
                    });
            final AlertDialog deviceSelectionPopup = mBuilderDeviceSelection.create();
            deviceSelectionPopup.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    /* PopUp is closed hence setting flag as false. */
                    isDeviceListPopUpVisible = false;
                }
            });
            /* Set popup location using windows params. */
            Window popUpWindow = deviceSelectionPopup.getWindow();
            WindowManager.LayoutParams layoutParams = popUpWindow.getAttributes();
            // Top-start gravity makes layoutParams.y an offset from the top edge, and the anchor's
            // window y is used so the popup opens at the anchor's height.
            layoutParams.gravity = Gravity.START | Gravity.TOP;
            int[] location = new int[2];
            deviceSelctionAnchor.getLocationInWindow(location);
            layoutParams.y = location[1];
            popUpWindow.setAttributes(layoutParams);
            deviceSelectionPopup.show();

            /* Assuming that pop is displayed to the user and state is managed using boolean value */
            isDeviceListPopUpVisible = true;
            Log.i(TAG, "parseJSONAndSetAdapter " + mDeviceItemsList.size());
        }
    }

    /**
     * Progress entries are matched case-insensitively by "restore_item" against selected items
     * only, and the first match takes the entry's status and percentage; a bad entry is skipped on
     * its own because the catch sits inside the loop.
     */
    private void parseJSONAndProgressStatus(final JSONArray restoreProgroessItems) {
        String restore_items_status = "";
        for (int ci = 0; ci < restoreProgroessItems.length(); ci++) {
            try {

                String restore_item = restoreProgroessItems.getJSONObject(ci).getString("restore_item");

                // Relies on selectedIndices lining up index for index with the adapter's items,
                // which both ways of filling it keep.
                for (int i = 0; i < selectedIndices.length; i++) {
                    if (!selectedIndices[i]) {
                        continue;
                    }

                    BackupItem bcItem = (BackupItem) hmDeviceBackedupItemsAdapter.getItem(i);
                    if (restore_item.equalsIgnoreCase(bcItem.itemName)) {
                        restore_items_status = restoreProgroessItems.getJSONObject(ci).getString("status");
                        int percentage = restoreProgroessItems.getJSONObject(ci).getInt("percentage");
                        bcItem.status = restore_items_status;
                        bcItem.percentage = percentage;
                        break;
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        hmDeviceBackedupItemsAdapter.notifyDataSetChanged();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Order matters: device id first, then the host's restore status, then the receiver is
        // registered before the list request is sent so its answer cannot arrive unheard.
        super.onCreate(savedInstanceState);
        mContext = getActivity();
        mHostManagerInterface = HostManagerInterface.getInstance();

        if (mDeviceId == null) {
            mDeviceId = HostManagerUtils.getCurrentDeviceID(mContext);
        }
        if (mHostManagerInterface != null) {
            currentRestoreStatus = mHostManagerInterface.getCurrentBNRStatus();
        }
        /* Register Broad cast receiver */
        IntentFilter bnrUpdateFilter = new IntentFilter();
        bnrUpdateFilter.addAction("com.samsung.android.hostmanager.SYSTEM_SCLOUD_RESTORE_THROUGH_GEAR");
        // With a broadcast permission given, only senders holding that permission can deliver to
        // this receiver.
        getActivity().registerReceiver(mReceiver, bnrUpdateFilter,
                "com.samsung.android.hostmanager.permission.ACCESS_UNIFIED_HOST_MANAGER", null);
        JSONObject json = new JSONObject();
        try {
            json.put("msgId", "bnr_restore_get_devices_list_info");
            json.put("deviceid", mDeviceId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The device-list request; its answer comes back through mReceiver as an 8004 response
        // naming bnr_restore_get_devices_list_info.
        HostManagerInterface.getInstance().sendMessagetoHM(8001, json.toString());
    }

    @Override
    public void onStart() {
        super.onStart();
        Log.i(TAG, "onStart");
    }

    @Override
    public void onResume() {
        Log.i(TAG, "onResume()");
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.i(TAG, "onPause()");
    }

    @Override
    public void onDestroyView() {
        // Removes the pending 120-second check so it cannot touch the views of a destroyed layout.
        if (dlgDismissHandler != null) {
            dlgDismissHandler.removeCallbacksAndMessages(null);
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        Log.i(TAG, "onDestroy()");
        // Clears any restore listener registered with the host interface for this screen.
        HostManagerInterface.getInstance().setRestoreListener(null);
        try {
            if (mReceiver != null) {
                Log.i(TAG, "inside onPause() unregister the receiver");
                // Unregistering a receiver that is not registered throws IllegalArgumentException,
                // which is caught and logged.
                getActivity().unregisterReceiver(mReceiver);
            }
        } catch (IllegalArgumentException e) {
            Log.e(TAG, "catching IllegalArgumentException in onDestroy()");
            e.printStackTrace();
        }
        // With mContext null, a processRestore that runs after destruction returns at its null
        // check.
        mContext = null;

        super.onDestroy();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        /* Need to change the layout */
        getFragmentManager().beginTransaction().detach(this).attach(this).commitAllowingStateLoss();
    }

    @Override
    public void onClick(View v) {
        // Clicks are told apart by view id; on the restore button, a press while a cancel is
        // pending does nothing, and that button is disabled then anyway.
        if (v.getId() == deviceSelctionAnchor.getId()) {
            /* Show pop up for the user */
            handleDeviceListDisplay();
        } else if (v.getId() == selectAllLayout.getId()) {
            /** If false -> will be true. If true -> will be false */
            selectAllStatus = !selectAllStatus;
            modifySelectAllStatus(selectAllStatus);
            modifySelectedStatusOfAllItems(selectAllStatus);
            updateBottomBarStatus();
            hmDeviceBackedupItemsAdapter.notifyDataSetChanged();
        } else if (v.getId() == restoreNow.getId()) {
            isPhase1Restore = false;
            if (currentStatus == STATUS_NONE) {
                Log.i(TAG, "onClick restoreNow");
                needToRestore = true;
                // Snapshot of the adapter's flags taken at the press; later toggles cannot change
                // it because the list is locked once the restore starts.
                selectedIndices = hmDeviceBackedupItemsAdapter.getSelectedList();
                // The selection is stored with the host before the network check, so it is kept
                // even if the restore is then stopped by a dialog.
                sendSelectedIndicesListToHM();
                checkNetworkStatusBeforeCloudRestore();
            } else if (currentStatus == STATUS_RESTORE_INITIATED) {
                // cancel restore
                cancelConfirmationFromUser();
            } else if (currentStatus == STATUS_RESTORE_COMPLETED) {
                handleCloseScreen();
            }
        }
    }

    private void sendSelectedIndicesListToHM() {
        Log.i(TAG, "sendSelectedIndicesListToHM selectedIndices");

        // Builds the two-element array that getSelectedIndicesListFromHMData reads back: element 0
        // maps each item name to its flag, element 1 holds the device name under "deviceid" and
        // its index; for items A and B with flags true and false on device 0 it is
        // [{"A":true,"B":false},{"deviceid":name,"deviceindex":0}].
        JSONArray restoreItem = new JSONArray();
        JSONObject deviceParams = new JSONObject();
        JSONObject json = new JSONObject();
        for (int i = 0; i < selectedIndices.length; i++) {
            BackupItem bcItem = (BackupItem) hmDeviceBackedupItemsAdapter.getItem(i);
            try {
                json.put(bcItem.itemName, selectedIndices[i]);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        Log.i(TAG, "sendSelectedIndicesListToHM restoreItem ; " + json.toString());

        DeviceItem deviceItem = mDeviceItemsList.get(selectedDeviceIndex);
        try {
            deviceParams.put("deviceid", deviceItem.mDeviceName);
            deviceParams.put("deviceindex", selectedDeviceIndex);
            restoreItem.put(json);
            restoreItem.put(deviceParams);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        Log.i(TAG, "sendSelectedIndicesListToHM restoreItem ; " + restoreItem.toString());

        // Passed to the host interface together with the code 1002.
        mHostManagerInterface.setSelectedList(restoreItem.toString(), 1002);
    }

    private void getSelectedIndicesListFromHMData() {
        // stays null when the data from HM cannot be parsed
        selectedIndices = null;
        try {
            // Element 1 gives the device, and only a missing adapter or a changed index rebuilds
            // the adapter and header; element 0 then yields one flag per key, looked up by the
            // name of adapter item i.
            JSONArray jarray = new JSONArray(indicesDataFromHM);
            JSONObject deviceIdJsonObject = jarray.getJSONObject(1);
            String deviceID = deviceIdJsonObject.getString("deviceid");
            int previousDeviceIndex = selectedDeviceIndex;
            selectedDeviceIndex = deviceIdJsonObject.getInt("deviceindex");
            Log.i(TAG, "getSelectedIndicesListFromHMData deviceID ; " + deviceID + " selectedDeviceIndex : "
                    + selectedDeviceIndex);

            DeviceItem selectedDevice = mDeviceItemsList.get(selectedDeviceIndex);
            List<BackupItem> selectedDeviceBackupItemList = selectedDevice.mBackupItemList;

            Log.i(TAG, "getSelectedIndicesListFromHMData selectedDeviceBackupItemList "
                    + selectedDeviceBackupItemList);

            if (hmDeviceBackedupItemsAdapter == null || previousDeviceIndex != selectedDeviceIndex) {
                hmDeviceBackedupItemsAdapter = new HMDeviceBackedupItemsAdapter(getActivity(),
                        selectedDeviceBackupItemList, false);
                backedupListView.setAdapter(hmDeviceBackedupItemsAdapter);
                selectedDeviceDisplayNameView.setText(selectedDevice.mDeviceName);
                selectedDeviceBackedupDateView.setText(HostManagerUtils.getStringTime(mContext, selectedDevice.mTimeStamp));
            }
            Log.i(TAG, "getSelectedIndicesListFormHMData isPhase1Restore : " + isPhase1Restore);
            JSONObject selectedIndicesJsonObject = jarray.getJSONObject(0);
            // The array length is the key count, and item i of the adapter is read for each i, so
            // the adapter must hold at least that many items in the order they were saved.
            selectedIndices = new boolean[selectedIndicesJsonObject.length()];
            boolean startIndexDone = false;
            int startIndex = -1;
            int endIndex = -1;
            for (int i = 0; i < selectedIndicesJsonObject.length(); i++) {
                BackupItem bcItem = (BackupItem) hmDeviceBackedupItemsAdapter.getItem(i);
                selectedIndices[i] = selectedIndicesJsonObject.getBoolean(bcItem.itemName);

                Log.i(TAG, "getSelectedIndicesListFromHMData bcItem.itemName ; " + bcItem.itemName + " value : "
                        + selectedIndices[i]);

                // Records the first and last selected positions for the adapter; flags false,
                // true, false, true give 1 and 3, and no selected item leaves both at -1.
                if (selectedIndices[i]) {
                    if (!startIndexDone) {
                        startIndex = i;
                        startIndexDone = true;

                    }
                    endIndex = i;
                }
            }
            if (hmDeviceBackedupItemsAdapter != null) {
                hmDeviceBackedupItemsAdapter.setStartIndex(startIndex);
                hmDeviceBackedupItemsAdapter.setEndIndex(endIndex);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        Log.i(TAG, "getSelectedIndicesListFormHMData selectedIndices");

        if (selectedIndices != null) {
            for (int i = 0; i < selectedIndices.length; i++) {
                Log.i(TAG, "getSelectedIndicesListFormHMData index : " + i + " value ; " + selectedIndices[i]);
            }
        }

    }

    /**
     * Three outcomes: a data-connection dialog when one is needed (OK starts the restore, Retry
     * runs this check again), otherwise a storage check before starting when restore is allowed,
     * otherwise a no-Wi-Fi toast.
     */
    private void checkNetworkStatusBeforeCloudRestore() {

        boolean canDisplayDialog = DataConnectionDialog.canDisplayBNRActivity(mContext);

        if (DataConnectionDialog.needToDisplayDataConnectionDialog(mContext)) {

            mDataConnectionDialog = new DataConnectionDialog(mContext);
            mDataConnectionDialog.setOnOkClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handleGMAndGearRestore();
                }
            });
            mDataConnectionDialog.setOnRetryClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    checkNetworkStatusBeforeCloudRestore();
                }
            });
            // The size string is split into a number and a unit; for "12,6 MB" the comma becomes a
            // dot, DecimalFormat("#") rounds half-even to "13", and the dialog gets 13 and "MB".
            String cellularBackupSize = BackupUtils.getBackupSizeStringWithLocale(totalSizeToBackup());
            String backupSize = cellularBackupSize.split(" ")[0]; /** extracting number from string */
            /*
             * May be ',' is missed as separator. So always replace ',' with "." (dot).
             */
            backupSize = backupSize.replace(',', '.');
            /** removing decimal places. */
            DecimalFormat format = new DecimalFormat("#");
            double mDFormat = Double.parseDouble(backupSize);
            backupSize = format.format(mDFormat);
            long cellularSize = Long.parseLong(backupSize);
            String cellularUnit = cellularBackupSize.split(" ")[1]; /** extracting unit:MB,KB,GB string */
            mDataConnectionDialog.showDataConnectionDialogOnClickRestoreThroughGear(cellularSize, cellularUnit);

        } else if (canDisplayDialog) {
            // Compares the summed size of the selected items with free storage; too little storage
            // shows the insufficient-memory dialog, which a touch outside can close.
            long totalSizeToBackup = totalSizeToBackup();
            if (BackupUtils.hasEnoughStorage(getActivity(), totalSizeToBackup)) {
                handleGMAndGearRestore();
            } else {
                showDialog(R.string.couldnt_restore_band, R.string.status_restore_fail_insufficient_phone_memory, true);
            }
        } else {

            String msgText = getResources().getString(R.string.cloud_nowifi_error_restore);
            Toast.makeText(mContext, msgText, Toast.LENGTH_LONG).show();
        }
    }

    private void handleCloseScreen() {
        // While restoring, leaving needs confirmation, and OK cancels the restore before finishing
        // the activity; in every other state the activity finishes at once.
        if (currentStatus == STATUS_RESTORE_INITIATED) {

            mStopRestoringDialog = new CommonDialog(mContext, 0, 0, 3);
            mStopRestoringDialog.createDialog();
            mStopRestoringDialog.setMessage(getActivity().getResources().getString(R.string.stop_restoring_your_data));
            mStopRestoringDialog.setOkBtnEnable(true);
            mStopRestoringDialog.setCancelBtnListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    mStopRestoringDialog.dismiss();
                }
            });
            mStopRestoringDialog.setOkBtnListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    cancelRestore();
                    mStopRestoringDialog.dismiss();
                    getActivity().finish();
                }
            });

        } else {
            getActivity().finish();
        }
    }

    /**
     * Shows the determinate bar and locks the list before processRestore runs, which can undo both
     * when there is no network.
     */
    private void handleGMAndGearRestore() {
        DeviceItem selectedItem = mDeviceItemsList.get(selectedDeviceIndex);
        Log.i(TAG, "handleGMAndGearRestore selectedItem : " + selectedItem.mDeviceName);
        // Initiate restore
        showRestoringDialog();
        setListAndDevieAnchorViewEnabled(false);
        processRestore();
        updateBottomBarText();
    }

    /**
     * Sums backupSize over the selected items only; with nothing selected the result is 0.
     */
    private long totalSizeToBackup() {
        long totalSize = 0;

        for (int i = 0; i < hmDeviceBackedupItemsAdapter.selectedList.length; i++) {
            if (hmDeviceBackedupItemsAdapter.selectedList[i]) {
                BackupItem item = (BackupItem) hmDeviceBackedupItemsAdapter.getItem(i);
                totalSize += item.backupSize;
            }
        }

        return totalSize;
    }

    /**
     * Counts selected flags into the selectedItems field as well as returning the count.
     */
    private int getNumOfSelectedItems() {
        selectedItems = 0;
        for (int i = 0; i < hmDeviceBackedupItemsAdapter.selectedList.length; i++) {
            if (hmDeviceBackedupItemsAdapter.selectedList[i]) {
                selectedItems++;
            }
        }

        return selectedItems;
    }

    private void processRestore() {
        Log.i(TAG, "processRestore needToRestore : " + needToRestore + " Context =" + mContext);
        // Returns without touching the UI when no restore press is pending or the fragment has
        // been destroyed.
        if (!needToRestore) {
            return;
        }
        if (mContext == null) {
            return;
        }

        // Same fallback as continueRestore: without mobile data or Wi-Fi the screen returns to
        // idle and shows the failure dialog.
        if (!HostManagerUtils.isMobileConnected(mContext) && !HostManagerUtils.isWiFiConnected(mContext)) {
            Log.i(TAG, "processRestore mobile network is not connected!!");
            if (restoreProgressBar.getVisibility() == View.VISIBLE) {
                restoreProgressBar.setVisibility(View.GONE);
            }
            if (restoreInfo1 != null) {
                restoreInfo1.setVisibility(View.GONE);
            }
            enableResotreButton(true);
            currentStatus = STATUS_NONE;
            setListAndDevieAnchorViewEnabled(true);
            updateBottomBarText();
            showDialog(R.string.couldnt_restore_band, R.string.message_couldnt_restore_data, false);
        } else {
            // Dims the device anchor, which setListAndDevieAnchorViewEnabled has already disabled.
            deviceSelctionAnchor.setAlpha(0.4F);
            Log.i(TAG, "processRestore net is connected!!");

            DeviceItem selectedItem = mDeviceItemsList.get(selectedDeviceIndex);
            JSONArray restoreItems = new JSONArray();

            JSONObject selectedDeviceInfo = selectedItem.getDeviceIdJSSON();

            JSONArray restoreItem = new JSONArray();
            selectedItems = 0;
            StringBuffer sb = new StringBuffer();
            StringBuffer restore_display_string = new StringBuffer();
            int startIndex = -1;
            int endIndex = -1;
            if (hmDeviceBackedupItemsAdapter != null) {
                // Walks the items in list order, collecting each selected item's restore JSON, its
                // name for logs and its display text, and noting the first and last selected
                // positions.
                for (int i = 0; i < hmDeviceBackedupItemsAdapter.selectedList.length; i++) {
                    if (hmDeviceBackedupItemsAdapter.selectedList[i]) {
                        if (startIndex == -1) {
                            startIndex = i;
                        }
                        selectedItems++;
                        BackupItem item = (BackupItem) hmDeviceBackedupItemsAdapter.getItem(i);
                        restoreItem.put(item.getNameJSONForRestore());
                        sb.append(BackupUtils.getItemName(item.itemName) + ",");
                        restore_display_string.append(BackupUtils.getDisplayString(mContext, item.itemName) + ",");
                        endIndex = i;
                    }
                }
            }
            String selectedItemsString = sb.toString();
            String selectedItemsTransString = restore_display_string.toString();
            if (hmDeviceBackedupItemsAdapter != null) {
                hmDeviceBackedupItemsAdapter.setStartIndex(startIndex);
                hmDeviceBackedupItemsAdapter.setEndIndex(endIndex);
            }
            // Drops the trailing comma of the display list, so "Contacts,Alarms," becomes
            // "Contacts,Alarms"; the log list in selectedItemsString keeps its comma.
            selectedItemsTransString = selectedItemsTransString.substring(0,
                    selectedItemsTransString.length() - 1);
            Log.i(TAG, "processRestore selectedItemsTransString" + selectedItemsTransString);

            // A second restore in the same session is logged under a different screen and event.
            if (isRestoreDoneOnce) {
                SALogUtil.insertSALog("772", 7435L, "Restore twice");
            } else {
                SALogUtil.insertSALog("770", 7441L, "Restore now",
                        selectedItemsString);
            }

            try {
                // The item array travels inside the chosen device's JSON under
                // RESTORE_KEY_ITEM_LIST, and that object is the only entry of the "data" array.
                selectedDeviceInfo.put(RESTORE_KEY_ITEM_LIST, restoreItem);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            restoreItems.put(selectedDeviceInfo);
            Log.i(TAG, "start REstore json=" + restoreItems);

            JSONObject json = new JSONObject();
            try {
                json.put("msgId", "bnr_restore_start");
                json.put("deviceid", mDeviceId);
                json.put("data", restoreItems);
                json.put("selected_items_display_string", selectedItemsTransString);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Start request sent with code 8001; the host answers through mReceiver with
            // bnr_restore_progress and then bnr_restore_start responses.
            HostManagerInterface.getInstance().sendMessagetoHM(8001, json.toString());

            currentStatus = STATUS_RESTORE_INITIATED;
            updateBottomBarText();
            Log.i(TAG, "slectedItemsString is" + selectedItemsString);
            new LoggerUtil.Builder(mContext, "G061")
                    .setExtra(selectedItemsString).buildAndSend();
        }
    }

    /**
     * One switch for the item list, select-all row and device anchor: enabled shows them at full
     * opacity, disabled at 0.4.
     */
    private void setListAndDevieAnchorViewEnabled(boolean enabled) {
        backedupListView.setEnabled(enabled);
        backedupListView.setItemsCanFocus(enabled);
        selectAllLayout.setEnabled(enabled);
        float alpha = enabled ? 1.0F : 0.4F;
        selectAllLayout.setAlpha(alpha);
        backedupListView.setVerticalScrollBarEnabled(enabled);
        deviceSelctionAnchor.setEnabled(enabled);
        deviceSelctionAnchor.setAlpha(alpha);
    }

    /**
     * Sets the select-all checkbox and a spoken description such as "Select all, selected" for
     * screen readers.
     */
    private void modifySelectAllStatus(boolean selection) {
        String itemContentDesc = null;
        CheckBox checkBox = ((CheckBox) selectAllLayout.findViewById(R.id.item_checkbox));
        checkBox.setChecked(selection);
        if (selection) {
            selectAllLayout.setBackgroundResource(R.color.list_selected_color);
            itemContentDesc = getString(R.string.accs_opt_selected_tts);
        } else {
            selectAllLayout.setBackgroundResource(0);
            itemContentDesc = getString(R.string.accs_opt_not_selected_tts);
        }
        selectAllLayout.setBackground(getResources().getDrawable(R.drawable.top_round_corner_ripple_effect));
        selectAllLayout.setContentDescription(getActivity().getResources().getText(R.string.select_all_bnr) + ", "
                + itemContentDesc);
    }

    /**
     * Overwrites every item flag with the same value; without an adapter or flag array nothing
     * changes.
     */
    private void modifySelectedStatusOfAllItems(boolean selected) {
        if (hmDeviceBackedupItemsAdapter != null && hmDeviceBackedupItemsAdapter.selectedList != null) {
            for (int i = 0; i < hmDeviceBackedupItemsAdapter.selectedList.length; i++) {
                hmDeviceBackedupItemsAdapter.selectedList[i] = selected;
            }
        }
    }

    private void updateBottomBarText() {
        // Maps currentStatus to the bottom bar and rows: idle clears per-item progress and shows
        // Restore, restoring shows Stop and hides select-all, a pending cancel disables the
        // button, and completed shows Done.
        switch (currentStatus) {
            case STATUS_NONE:
                // Only items covered by selectedIndices get their percentage and status reset, so
                // nothing is reset before the first restore press or host selection.
                if (hmDeviceBackedupItemsAdapter != null && selectedIndices != null) {
                    for (int i = 0; i < selectedIndices.length; i++) {
                        BackupItem item = (BackupItem) hmDeviceBackedupItemsAdapter.getItem(i);
                        item.percentage = 0;
                        item.status = "";
                    }
                    hmDeviceBackedupItemsAdapter.setResotreLayoutState(STATUS_NONE);
                    hmDeviceBackedupItemsAdapter.notifyDataSetChanged();
                }
                restoreNow.setText(getResources().getText(R.string.bottom_button_restore));
                break;
            case STATUS_RESTORE_INITIATED:
                if (hmDeviceBackedupItemsAdapter != null) {
                    hmDeviceBackedupItemsAdapter.setResotreLayoutState(STATUS_RESTORE_INITIATED);
                    hmDeviceBackedupItemsAdapter.notifyDataSetChanged();
                }
                restoreInfo.setText(getResources().getString(R.string.restore_guide));
                restoreNow.setText(getResources().getText(R.string.stop_button_text));
                selectAllLayout.setVisibility(View.GONE);
                break;
            case STATUS_RESTORE_CANCEL_INITIATED:
                enableResotreButton(false);
                break;
            case STATUS_RESTORE_COMPLETED:
                restoreInfo.setVisibility(View.GONE);
                restoreNow.setText(getResources().getText(R.string.done_button_text));
                enableResotreButton(true);
                break;
        }
    }

    /**
     * The restore button is enabled exactly when at least one item flag is set.
     */
    private void updateBottomBarStatus() {
        boolean isAtListOneItemSelected = false;
        for (int i = 0; i < hmDeviceBackedupItemsAdapter.selectedList.length; i++) {
            if (hmDeviceBackedupItemsAdapter.selectedList[i]) {
                isAtListOneItemSelected = true;
                break;
            }
        }
        enableResotreButton(isAtListOneItemSelected);
    }

    private void enableResotreButton(boolean enabled) {
        restoreNow.setEnabled(enabled);
        // Disabled is shown by fading the button to 0.28 opacity instead of 0.85.
        float alpha = enabled ? 0.85F : 0.28F;
        restoreNow.setAlpha(alpha);
    }

    @Override
    public boolean onBackPressed() {
        // Back goes through the same path as the up button, so a running restore asks for
        // confirmation before the activity finishes.
        handleCloseScreen();
        return false;
    }

    @Override
    public void setUpButtonListener() {
        // The up button sends its analytics event first and then leaves through handleCloseScreen.
        setNavigationListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                sendBackButtonClickSALog();
                handleCloseScreen();
            }
        });
    }

    private void showErrorDialog(int errorCode) {
        switch (errorCode) {
            case -1:
                showDialog(R.string.couldnt_restore_band, R.string.sa_network_error_text, false);
                break;
            case 1:
                showDialog(R.string.couldnt_restore_band, R.string.cloud_bnr_error_gear_disconnected, false);
                break;
            case 2:
                showDialog(R.string.couldnt_restore_band, R.string.cloud_nowifi_error_restore, false);
                break;
        }
    }

    private void sendBackButtonClickSALog() {
        // Uses the same screen-id mapping as onOptionsItemSelected, with event 1000; no event is
        // sent while a cancel is pending or after completion.
        if (currentStatus == STATUS_NONE && isRestoreDoneOnce) {
            SALogUtil.insertSALog("772", 1000L, "Up button");
        } else if (currentStatus == STATUS_NONE) {
            SALogUtil.insertSALog("770", 1000L, "Up button");
        } else if (currentStatus == STATUS_RESTORE_INITIATED) {
            SALogUtil.insertSALog("771", 1000L, "Up button");
        }
    }
}
