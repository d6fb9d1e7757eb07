/*
 * Runs a screen where the user picks which items of the connected device to back up, and starts,
 * follows, stops or resumes that backup through the host manager. onCreate reads the host's
 * current backup status. It may run sign-in and network checks first, then registers mReceiver and
 * sends command 8001 to ask for the item list. Replies arrive on mReceiver as command 8002 with a
 * "request" key that selects the branch: item list, progress, start result or cancel. The bottom
 * button's meaning depends on currentStatus, which updateBottomBarText turns into a label.
 * selectedIndices is shared by the parse methods, which fill it from the adapter when it is still
 * null.
 */
package com.samsung.android.modenplugin.activity.backuprestore;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.samsung.android.hostmanager.utils.SamsungAccountUtils;
import com.samsung.android.modenplugin.HostManagerInterface;
import com.samsung.android.modenplugin.R;
import com.samsung.android.modenplugin.activity.IBackPressListener;
import com.samsung.android.modenplugin.activity.Navigator;
import com.samsung.android.modenplugin.activity.setting.items.LargeSizeTextView;
import com.samsung.android.modenplugin.activity.wearablesettings.Utilities;
import com.samsung.android.modenplugin.commonui.CommonDialog;
import com.samsung.android.modenplugin.service.SamsungAccountManager;
import com.samsung.android.modenplugin.util.BackupUtils;
import com.samsung.android.modenplugin.util.HostManagerUtils;
import com.samsung.android.modenplugin.util.Log;
import com.samsung.android.modenplugin.util.LoggerUtil;
import com.samsung.android.modenplugin.util.SALogUtil;
import com.samsung.android.uhm.framework.ui.base.BaseFragment;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The one onClick serves both the select-all row and the bottom button, and the back key is routed
 * through IBackPressListener to the same stop confirmation that the up button uses.
 */
public class HMBackupCloudActivity extends BaseFragment implements View.OnClickListener, IBackPressListener {
    /**
     * These values are for currentStatus, the screen's own state. They are separate from
     * currentBackupStatus, the host's status number, which is compared only against the literals
     * 2, 3, 13, 14 and 17.
     */
    private static final int STATUS_BACKUP_CANCEL_INITIATED = 2;
    private static final int STATUS_BACKUP_COMPLETED = 3;
    private static final int STATUS_BACKUP_INITIATED = 1;
    private static final int STATUS_NONE = 0;
    public static final String TAG = ("[R]" + HMBackupCloudActivity.class.getSimpleName());
    private ListView backupAppListview;
    private CommonDialog backupCancelDialog;
    private LargeSizeTextView backupNow;
    private ProgressBar backupProgress;
    private RelativeLayout backupProgressContaintainer;
    private TextView currentWatchLastBackedupTime;
    private TextView currentWatchName;
    /**
     * Holds the two-minute timeout posted by showBackupItemsProgressDialog; parseJSONAndSetAdapter
     * clears it with removeCallbacksAndMessages(null) once a list arrives.
     */
    private Handler dlgDismissHandler;
    private View emptyListView;
    private HMDeviceBackedupItemsAdapter hmBackupItemsAdapter;
    private Context mContext;
    private DataConnectionDialog mDataConnectionDialog = null;
    /**
     * Filled in onCreate only when still null, so an id already set is kept; onCreateView reads it
     * for the device name, which works because onCreate runs first.
     */
    private String mDeviceId = null;
    private HostManagerInterface mHostManagerInterface;
    /**
     * Holds the largest backup timestamp seen so far and is only ever raised; 0 selects the "no
     * backup history" text instead of a formatted time.
     */
    private long mLastBackedupTimeStamp = 0;
    private TextView overallBackupProgressTextView;
    /**
     * One flag per adapter position. It stays null until a backup starts or host data is restored,
     * and each parse method takes it from the adapter when it is still null.
     */
    private boolean[] selectedIndices;
    private boolean isJapanModel = false;
    private boolean isUSModel = false;
    /**
     * Stays -1 when no HostManagerInterface instance exists; -1 matches none of the resume
     * branches, so the screen then starts idle.
     */
    private int currentBackupStatus = -1;
    private int currentStatus = STATUS_NONE;
    private int backupPercent = 0;
    /**
     * Raw JSON from the host, kept only while resuming a backup that was already running when the
     * screen opened.
     */
    private String indicesDataFromHM = "";
    private String progressDataFromHM = "";
    private LinearLayout watchModelLayout;
    private TextView progressCaption;
    private View selectAllLayout;
    /**
     * Starts true, so a freshly loaded list shows every item selected.
     */
    private boolean selectAllStatus = true;
    private TextView totalSizeView;
    /**
     * Set after a successful backup on this screen; it switches the analytics screen code from
     * "760" to "763".
     */
    private boolean isBackupDoneOnce = false;
    /**
     * When true, confirming the stop dialog also closes the screen. The Stop button clears it so
     * confirming only cancels; dismissing the dialog or finishing the cancel sets it back to true.
     */
    private boolean isBackupViewClosing = true;

    /**
     * Every broadcast is checked first against command 8002 and its "request" key. Only the four
     * known keys return early; any other broadcast, and a bnr_backup_start without
     * isBackupSuccess, falls through to the backup_status and http_status checks below.
     */
    BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.i(TAG, "onReceive Broadcast");
            int cmdId = intent.getIntExtra("what", -1);
            String hostBackupStatus = intent.getStringExtra("backup_status");

            // A fragment that is no longer attached cannot resolve resources or an activity, so
            // late broadcasts are dropped here before any UI work.
            if (!isAdded()) {
                return;
            }

            if (cmdId == 8002) {
                Log.i(TAG, "JSON_MESSAGE_RESPONSE_BACKUP_ITEMS_FROM_GEAR");
                if (intent.hasExtra("request")) {
                    String key = intent.getStringExtra("request");
                    // The list reply builds the adapter and resets the state to STATUS_NONE.
                    // checkBackupStatusAndUpdateUI comes last because its resume path needs the
                    // adapter that was just created.
                    if (key.equalsIgnoreCase("bnr_backup_get_items")) {
                        String backupItems = intent.getStringExtra("backupItems");
                        parseJSONAndSetAdapter(backupItems);
                        Log.w(TAG, "onReceive Broadcast backupItems : " + intent.getStringExtra("backupItems"));
                        currentStatus = STATUS_NONE;
                        updateBottomBarText();
                        checkBackupStatusAndUpdateUI(intent);
                        return;
                    } else if (key.equalsIgnoreCase("bnr_backup_progress")) {
                        JSONArray array = null;
                        try {
                            array = new JSONArray(intent.getStringExtra("backup_items"));
                            parseJSONAndProgressStatus(array);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        int progress = intent.getIntExtra("progress", 0);
                        Log.i(TAG, "backup progress = " + progress);
                        backupProgress.setProgress(progress);
                        updateOverallBackupProgressData(String.format(
                                getResources().getString(R.string.text_backingup_progress), progress));
                        return;
                    } else if (key.equalsIgnoreCase("bnr_backup_start")) {
                        // The branch acts only when isBackupSuccess is present. In both outcomes
                        // the button is re-enabled, the state becomes STATUS_BACKUP_COMPLETED so
                        // the label reads Done, and the progress bar is hidden.
                        if (intent.hasExtra("isBackupSuccess")) {
                            if (intent.getBooleanExtra("isBackupSuccess", false)) {
                                isBackupDoneOnce = true;
                                // Records in shared preferences that this device has completed a
                                // backup.
                                BNRUtil.setSharedPreferenceBnRDoneFromCurrentDevice(mContext);
                                if (intent.hasExtra("backedup_items")) {
                                    JSONArray backupArray = null;
                                    try {
                                        backupArray = new JSONArray(intent.getStringExtra("backedup_items"));
                                        parseJSONAndUpdateStatus(backupArray);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            } else {
                                // A failure produces a dialog only when the host also sends
                                // error_code; without it the screen just moves to the completed
                                // state quietly.
                                if (intent.hasExtra("error_code")) {
                                    showDialog(R.string.couldnt_back_up_band, R.string.something_went_wrong, true);
                                }
                            }
                            enableBackupButton(true);
                            currentStatus = STATUS_BACKUP_COMPLETED;
                            updateBottomBarText();
                            backupProgress.setVisibility(View.GONE);
                            progressCaption.setVisibility(View.GONE);
                            // A stop dialog left open while the backup finished no longer applies,
                            // so it is closed here.
                            if ((backupCancelDialog != null) && backupCancelDialog.isShowing())
                                backupCancelDialog.dismiss();
                            return;
                        }
                    } else if (key.equalsIgnoreCase("bnr_backup_cancel")) {
                        JSONArray array = null;
                        try {
                            array = new JSONArray(intent.getStringExtra("backup_items"));
                            parseJSONAndCancel(array);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        enableBackupButton(true);
                        currentStatus = STATUS_NONE;
                        updateBottomBarText();

                        changeLayoutForBackup(true);
                        // For example, a timestamp of 0 shows no_backup_history, while any
                        // positive value is formatted by HostManagerUtils.getStringTime into
                        // status_last_backedup.
                        String status_last_backedup = mLastBackedupTimeStamp > 0 ?
                                mContext.getResources().getString(R.string.status_last_backedup,
                                        HostManagerUtils.getStringTime(mContext, mLastBackedupTimeStamp)) :
                                mContext.getResources().getString(R.string.no_backup_history);
                        currentWatchLastBackedupTime.setText(status_last_backedup);
                        backupProgress.setVisibility(View.GONE);
                        progressCaption.setVisibility(View.GONE);
                        return;
                    }
                }
            }
            // Passing false means this network-error dialog cannot be dismissed by touching
            // outside it; only its OK button closes it.
            if (hostBackupStatus != null) {
                if (hostBackupStatus.equals("backup_cancelled")) {
                    showDialog(R.string.couldnt_back_up_band, R.string.sa_network_error_text, false);
                }
            }

            // Only HTTP 403 is acted on. It shows the personal-data restriction popup, whose OK
            // button also finishes the hosting activity; any other code is only logged.
            if (intent.hasExtra("http_status")) {
                int httpStatus = intent.getIntExtra("http_status", 0);
                Log.i(TAG, "onReceive Broadcast http_status : " + httpStatus);
                if (httpStatus == 403) {
                    CommonDialog errorDialog = BNRUtil.showPersonalDataRestrictionPopup(mContext);
                    errorDialog.setOkBtnListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            errorDialog.dismiss();
                            getActivity().finish();
                        }
                    });
                }
            }
        }
    };

    /**
     * The framework recreates fragments through a public no-argument constructor, so one must
     * exist.
     */
    public HMBackupCloudActivity() {
    }

    /**
     * Order matters here. initSubHeaders must run before showBackupItemsProgressDialog, because
     * that path hides overallBackupProgressTextView. setBottomButton(1) must come before
     * getSaveButton.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.i(TAG, "onCreateView()");
        setHasOptionsMenu(true);
        mContext = getActivity();
        isJapanModel = Utilities.isJPNModel() || Utilities.isJapaneseMCC(mContext);
        isUSModel = Utilities.isUSModel();
        View view = inflater.inflate(R.layout.activity_hostmanager_backup_cloud, container, false);
        getActivity().setTitle(R.string.back_up_data);
        initSubHeaders(view);
        backupProgressContaintainer = view.findViewById(R.id.backupProgressContainer);
        backupProgress = view.findViewById(R.id.backup_progressbar);
        progressCaption = view.findViewById(R.id.progressCaption);
        backupAppListview = view.findViewById(R.id.backupAppsList);
        setBottomButton(1);
        backupNow = getSaveButton();
        backupNow.setTextColor(ContextCompat.getColor(getContext(), R.color.bnr_bottom_button_background_color));
        backupNow.setText(R.string.back_up_button);
        backupNow.setOnClickListener(HMBackupCloudActivity.this);
        emptyListView = view.findViewById(R.id.emptyListView);
        currentWatchName = view.findViewById(R.id.currentWatchName);
        watchModelLayout = view.findViewById(R.id.watchDetailsBrief);
        currentWatchLastBackedupTime = view.findViewById(R.id.currentWatchLastBackedupTime);
        String modelName = HostManagerUtils.getOriginalBTName(mDeviceId, mContext);
        currentWatchName.setText(modelName);
        selectAllLayout = view.findViewById(R.id.item_select_all_layout);
        selectAllLayout.setOnClickListener(this);
        updateDeviceBackupInfoTextViewStyle();
        // For these host statuses, the item-list reply sends checkBackupStatusAndUpdateUI into its
        // running or cancelling path, and that path draws the progress itself, so the spinner is
        // skipped.
        if (currentBackupStatus == 2
                || currentBackupStatus == 3
                || currentBackupStatus == 13
                || currentBackupStatus == 14
                || currentBackupStatus == 17) {
            // Don't want to show any progress dialog, because it will be handled.
        } else {
            showBackupItemsProgressDialog();
            overallBackupProgressTextView.setVisibility(View.GONE);
        }
        // The button stays disabled until an item list arrives and parseJSONAndSetAdapter enables
        // it.
        enableBackupButton(false);
        initActionBar(getActivity().getResources().getString(R.string.back_up_data));
        setUpButtonListener();
        return view;
    }

    /**
     * Installs an up-navigation listener that goes straight to the stop confirmation, without the
     * back-click analytics event that setUpButtonListener sends.
     */
    public void setUpButtonScreenId(String screenId) {
        Log.i(TAG, "closeScreen currentStatus = " + currentStatus);
        setNavigationListener(new View.OnClickListener() {
            public void onClick(View v) {
                backupCancelConfirmationFromUser();
            }
        });
    }

    /**
     * A marquee repeat limit of -1 scrolls forever, and a TextView marquee only runs while the
     * view is selected, hence setSelected(true).
     */
    private void updateDeviceBackupInfoTextViewStyle() {
        currentWatchName.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        currentWatchName.setMarqueeRepeatLimit(-1);
        currentWatchName.setSelected(true);
        currentWatchLastBackedupTime.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        currentWatchLastBackedupTime.setMarqueeRepeatLimit(-1);
        currentWatchLastBackedupTime.setSelected(true);
    }

    /**
     * Applies the host's status to a freshly loaded list. Statuses 2, 13 and 14 resume a running
     * backup, using selections from backup_items_list and per-item progress from
     * backup_progress_data. Statuses 3 and 17 resume a cancel in progress. Any other status leaves
     * the list usable.
     */
    private void checkBackupStatusAndUpdateUI(Intent intent) {
        Log.i(TAG, "checkBackupStatusAndUpdateUI ");
        if ((currentBackupStatus == 2 || currentBackupStatus == 13
                || currentBackupStatus == 14)) {
            Log.w(TAG, "checkBackupStatusAndUpdateUI backup started");
            indicesDataFromHM = intent.getStringExtra("backup_items_list");
            progressDataFromHM = intent.getStringExtra("backup_progress_data");
            backupPercent = intent.getIntExtra("progress", 0);
            continueBackup();
            hmBackupItemsAdapter.setResotreLayoutState(3);
            //set pregress for backup items
            JSONArray itemsArray=null;
            try {
                // The progress data must be an array whose first object has an "items" array. An
                // empty or malformed array throws JSONException, which is caught, so only the
                // per-item progress is skipped.
                JSONArray progressArr = new JSONArray(progressDataFromHM);
                JSONObject progressObj = progressArr.getJSONObject(0);
                itemsArray = progressObj.getJSONArray("items");
                Log.i(TAG, "items :: " + itemsArray);
                parseJSONAndProgressStatus(itemsArray);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        } else {
            // No backup is running, so the list is unlocked and any visible bar and caption are
            // hidden.
            changeLayoutForBackup(true);
            if (backupProgress != null && backupProgress.getVisibility() == View.VISIBLE) {
                backupProgress.setVisibility(View.GONE);
                progressCaption.setVisibility(View.GONE);
            }
        }
        // For status 3, the else branch above has already unlocked the list, and this block locks
        // it again. The selection is rebuilt from host data, and selected items get stage 103
        // through updateCancellingStatus.
        if (currentBackupStatus == 3 || currentBackupStatus == 17) {
            Log.w(TAG, "currentBackupStatus bnr_backup_cancel ");
            indicesDataFromHM = intent.getStringExtra("backup_items_list");
            getSelectedIndicesListFormHMData();
            hmBackupItemsAdapter.setSelectedList(selectedIndices);
            updateSelectAllLayoutBasedOnListItems();
            hmBackupItemsAdapter.notifyDataSetChanged();
            changeLayoutForBackup(false);
            updateCancellingStatus();
            // The label is set to Stop before updateBottomBarText runs. In the cancel state that
            // method only disables the button, so the Stop label stays, greyed out.
            backupNow.setText(getResources().getText(R.string.stop_button_text));
            currentStatus = STATUS_BACKUP_CANCEL_INITIATED;
            hmBackupItemsAdapter.setResotreLayoutState(3);
            updateBottomBarText();
        }
    }

    /**
     * Shows an indeterminate spinner while the item list is requested. If no list arrives within
     * 120000 ms (2 minutes), the fallback below runs and shows the empty view with the button left
     * disabled.
     */
    private void showBackupItemsProgressDialog() {
        Log.i(TAG, "showBackupItemsProgressDialog()");
        backupProgress.setIndeterminate(true);  //spin progress bar
        backupProgressContaintainer.setVisibility(View.VISIBLE);
            /* start a timer, If adapter set before 2min, dismiss the progress dialog */
        dlgDismissHandler = new Handler();
        dlgDismissHandler.postDelayed(new Runnable() {
            public void run() {
                // The fallback fires only if the spinner is still indeterminate. processBackup and
                // continueBackup switch the bar to determinate, so a backup that has already
                // started is not replaced by the empty view.
                if (backupProgressContaintainer.getVisibility() == View.VISIBLE && backupProgress.isIndeterminate()) {
                    backupProgressContaintainer.setVisibility(View.GONE);
                    enableBackupButton(false);
                    emptyListView.setVisibility(View.VISIBLE);
                    backupAppListview.setEmptyView(emptyListView);
                }
            }
        }, 120000L);
    }

    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        Log.i(TAG, "onCreateOptionsMenu");
        inflater.inflate(R.menu.menu_bnr_backup_info, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        Log.i(TAG, "onOptionsItemSelected");
        // The analytics screen code depends on the state: "763" when idle after a backup, "760"
        // when idle before one, and "762" while a backup is running. The info screen opens in
        // every state.
        if (item.getItemId() == R.id.backup_info) {
            if (currentStatus == STATUS_NONE && isBackupDoneOnce) {
                SALogUtil.insertSALog("763", 7431L, "More Information");
            } else if (currentStatus == STATUS_NONE) {
                SALogUtil.insertSALog("760", 7431L, "More Information");
            } else if (currentStatus == STATUS_BACKUP_INITIATED) {
                SALogUtil.insertSALog("762", 7431L, "More Information");
            }
            Navigator.startSecondLvlFragment(mContext, HMBackuInfoActivity.class);
        }
        return super.onOptionsItemSelected(item);
    }


    private void initSubHeaders(View view) {
        overallBackupProgressTextView = view.findViewById(R.id.subHeaderText);
    }

    /**
     * Makes the caption visible every time it is set, so callers do not have to.
     */
    private void updateOverallBackupProgressData(String string) {
        Log.i(TAG, "updateSubHeaders string : " + string);
        overallBackupProgressTextView.setVisibility(View.VISIBLE);
        overallBackupProgressTextView.setText(string);
    }

    /**
     * Maps a backup error id to a message. The two cloud-connection errors get a region-specific
     * message and no title, with Japan checked before US. All other ids get the
     * couldnt_back_up_watch title. For example, NOT_ENOUGH_CLOUD_STORAGE shows
     * no_storage_in_cloud_storage, and any id not listed shows something_went_wrong.
     */
    private void showDialog(int errorId) {
        AlertDialog alertDialog = new AlertDialog.Builder(mContext).create();
        int textId;
        if ((errorId == ErrorCodeBackupRestore.CANT_CONNECT_TO_SAMSUNG_CLOUD_SERVER.getId()) ||
                (errorId == ErrorCodeBackupRestore.NOT_RESPONSE_FROM_SAMSUNG_CLOUD.getId())) {
            if (isJapanModel) {
                Log.i(TAG, "backup showDialog() japan model");
                textId = R.string.couldnt_connect_to_galaxy_cloud_jp;
            } else if (isUSModel) {
                Log.i(TAG, "backup showDialog() US model");
                textId = R.string.couldnt_connect_to_samsung_account_storage_us;
            } else {
                textId = R.string.couldnt_connect_to_samsung_cloud;
            }
            alertDialog.setMessage(getString(textId));
        } else {
            if ((errorId == ErrorCodeBackupRestore.CANT_CONNECT_WIFI_NETWORK.getId()) ||
                    (errorId == ErrorCodeBackupRestore.CANT_CONNECT_NETWORK.getId())) {
                textId = R.string.sa_network_error_text;
            } else {
                if (errorId == ErrorCodeBackupRestore.NOT_ENOUGH_DEVICE_STORAGE.getId()) {
                    textId = R.string.status_insufficient_gear_memory;
                } else {
                    if (errorId == ErrorCodeBackupRestore.NOT_ENOUGH_CLOUD_STORAGE.getId()) {
                        textId = R.string.no_storage_in_cloud_storage;
                    } else {
                        textId = R.string.something_went_wrong;
                    }
                }
            }

            alertDialog.setTitle(getString(R.string.couldnt_back_up_watch));
            alertDialog.setMessage(getString(textId));
        }

        alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, getString(R.string.bnr_ok), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }
        );
        alertDialog.show();
    }

    /**
     * While a backup is running, the user must confirm stopping it. In every other state,
     * including completed and cancelling, the screen simply finishes. That is how the Done button
     * closes it.
     */
    private void backupCancelConfirmationFromUser() {
        if (currentStatus == STATUS_BACKUP_INITIATED || currentStatus == STATUS_BACKUP_INITIATED) {
            // Closing any earlier instance first means repeated back presses cannot stack several
            // stop dialogs.
            closeCancelDialogIfAlreadyLaunched();
            backupCancelDialog = new CommonDialog(mContext, 0, 0, 3);
            backupCancelDialog.createDialog();
            backupCancelDialog.setMessage(getResources().getString(R.string.stop_backing_up_your_data));
            backupCancelDialog.setCanceledOnTouchOutside(false);
            backupCancelDialog.setCancelBtnListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // Choosing not to stop restores the default, so a later back press will again
                    // close the screen after confirmation.
                    if (!isBackupViewClosing) {
                        isBackupViewClosing = true;
                    }
                    backupCancelDialog.dismiss();
                }
            });
            backupCancelDialog.setOkBtnListener(new View.OnClickListener() {
                public void onClick(View v) {
                    sendBackupCancelMessageToHM();
                    backupCancelDialog.dismiss();
                    // The cancel request is sent before this check in both paths. The screen
                    // either closes (back or up) or stays and shows the items as cancelling (Stop
                    // button).
                    if (isBackupViewClosing) {
                        Log.i(TAG, "Back button pressed");
                        getActivity().finish();
                    } else {
                        updateCancellingStatus();
                        currentStatus = STATUS_BACKUP_CANCEL_INITIATED;
                        updateBottomBarText();
                        isBackupViewClosing = true;
                    }
                }
            });
        } else {
            getActivity().finish();
        }
    }

    /**
     * The field is cleared only when a dialog was actually showing; otherwise the old reference is
     * left in place and replaced by the caller.
     */
    private void closeCancelDialogIfAlreadyLaunched() {
        if ((backupCancelDialog != null) && backupCancelDialog.isShowing()) {
            backupCancelDialog.dismiss();
            backupCancelDialog = null;
        }
    }

    /**
     * closeView only decides whether touching outside the dialog dismisses it; the OK button
     * always dismisses it.
     */
    private void showDialog(int titleId, int messageId, final boolean closeView) {
        final CommonDialog mBackupDialog = new CommonDialog(mContext, 1, 0, 1);
        mBackupDialog.createDialog();
        mBackupDialog.setTitle(getString(titleId));
        mBackupDialog.setMessage(getString(messageId));
        mBackupDialog.setCanceledOnTouchOutside(closeView);
        mBackupDialog.setOkBtnListener(new View.OnClickListener() {
            public void onClick(View v) {
                mBackupDialog.dismiss();
            }
        });
    }

    /**
     * Sends command 8001 with msgId bnr_backup_cancel for this device; the receiver's
     * bnr_backup_cancel branch handles the matching reply. The stop analytics event is logged on
     * every send.
     */
    private void sendBackupCancelMessageToHM() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("msgId", "bnr_backup_cancel");
            jsonObject.put("deviceid", mDeviceId);
        } catch (JSONException je) {
            je.printStackTrace();
        }
        HostManagerInterface.getInstance().sendMessagetoHM(8001, jsonObject.toString());
        SALogUtil.insertSALog("762", 7434L, "Stop Back Up");
    }

    /**
     * The back key goes into the same confirmation as the up button, and any closing happens
     * through finish() inside it.
     */
    @Override
    public boolean onBackPressed() {
        backupCancelConfirmationFromUser();
        return false;
    }


    /**
     * Unlike setUpButtonScreenId, this listener logs the up-button analytics event for the current
     * state before asking for confirmation.
     */
    public void setUpButtonListener() {
        Log.i(TAG, "closeScreen currentStatus = " + currentStatus);
        setNavigationListener(new View.OnClickListener() {
            public void onClick(View v) {
                sendBackButtonClickSALog();
                backupCancelConfirmationFromUser();
            }
        });
    }

    /**
     * Each list reply replaces the adapter with a new one. The timeout is cancelled, the current
     * select-all choice is copied onto every item, the click handler is attached, and the newest
     * item timestamp becomes the last-backup line.
     */
    private void parseJSONAndSetAdapter(String backupItems) {
        List<BackupItem> backupList = BackupUtils.getBackupItemsFromJSON(backupItems);
        if (dlgDismissHandler != null) {
            dlgDismissHandler.removeCallbacksAndMessages(null);
        }
        hmBackupItemsAdapter = new HMDeviceBackedupItemsAdapter(getActivity(), backupList, false);
        backupAppListview.setAdapter(hmBackupItemsAdapter);
        emptyListView.setVisibility(View.GONE);
        // modifySelectedStatusOfAllItems writes into the new adapter's selectedList, so the
        // adapter has to be created and set first.
        modifySelectAllStatus(selectAllStatus);
        modifySelectedStatusOfAllItems(selectAllStatus);
        selectAllLayout.setVisibility(View.VISIBLE);
        watchModelLayout.setBackground(getResources().getDrawable(R.drawable.rounded_corner_shape));
        watchModelLayout.setVisibility(View.VISIBLE);
        selectAllLayout.setBackground(getResources().getDrawable(R.drawable.top_round_corner_ripple_effect));
        Log.i(TAG, "parseJSONAndSetAdapter setting adapter for list view backupAppListview : " + backupAppListview);
        // Tapping a row flips its flag, then rebuilds the list of selected items. The button is
        // enabled only if something is selected and the total size is positive. For example,
        // selecting only an item of size 0 keeps the button disabled.
        backupAppListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                Log.w(TAG, "onItemClick at " + position + " is " + hmBackupItemsAdapter.selectedList[position]);
                hmBackupItemsAdapter.selectedList[position] = !hmBackupItemsAdapter.selectedList[position];
                boolean[] selectedlist = hmBackupItemsAdapter.selectedList;
                boolean isAnySelected = false;
                ArrayList<BackupItem> selectedItems = new ArrayList<>();
                for (int i = 0; i < selectedlist.length; i++) {
                    if (selectedlist[i]) {
                        selectedItems.add((BackupItem) hmBackupItemsAdapter.getItem(i));
                        isAnySelected = true;
                    }
                }
                long size = calculateAndUpdatesizeOfBackupItems(selectedItems);
                enableBackupButton(isAnySelected && (size > 0));
                updateSelectAllLayoutBasedOnListItems();
                hmBackupItemsAdapter.notifyDataSetChanged();
            }
        });

        calculateAndUpdatesizeOfBackupItems(backupList);

        // check backup status and decide whether backupbutton is needed to be enabled or not.
        if (backupList == null) return;
        // Here any non-empty list enables the button whatever the item sizes are; the size > 0
        // rule only applies once the user changes the selection.
        if (backupList.size() > 0) {
            enableBackupButton(true);
        }

        // Takes the maximum timestamp over all items. For example, timestamps 0, 1500 and 900 give
        // 1500, and the value never goes below what was already stored.
        for (int i = 0; i < backupList.size(); i++) {
            if (mLastBackedupTimeStamp < backupList.get(i).lastBackupTimeStamp) {
                mLastBackedupTimeStamp = backupList.get(i).lastBackupTimeStamp;
            }
        }
        String status_last_backedup = mLastBackedupTimeStamp > 0 ?
                mContext.getResources().getString(R.string.status_last_backedup,
                        HostManagerUtils.getStringTime(mContext, mLastBackedupTimeStamp)) :
                mContext.getResources().getString(R.string.no_backup_history);

        currentWatchLastBackedupTime.setText(status_last_backedup);

        Log.w(TAG, "parseJSONAndSetAdapter " + backupList.size() + currentWatchName + currentWatchLastBackedupTime);
    }

    /**
     * Returns the summed backupSize of the given items; a null or empty list gives 0. For example,
     * sizes 300, 0 and 1200 total 1500.
     */
    private long calculateAndUpdatesizeOfBackupItems(List<BackupItem> selectedItems) {
        long totalSize = 0;
        if (selectedItems != null) {
            if (selectedItems.size() > 0) {
                for (int i = 0; i < selectedItems.size(); i++) {
                    totalSize += selectedItems.get(i).backupSize;
                }
            }
        }

        String item_size = BackupUtils.getBackupSizeString(mContext, totalSize);
        int index = BackupUtils.getBackupSizeLength(totalSize);
        String sizeString = item_size.substring(0, index);
        String sizeString2 = item_size.substring(index).replace(" ", "");
        return totalSize;
    }


    /**
     * Select-all shows as checked only when every flag is true; an empty flag array also counts as
     * all selected.
     */
    private void updateSelectAllLayoutBasedOnListItems() {
        Log.i(TAG, "updateSelectAllLayoutBasedOnListItems");
        if (hmBackupItemsAdapter == null || hmBackupItemsAdapter.selectedList == null) return;
        selectAllStatus = true;
        for (int i = 0; i < hmBackupItemsAdapter.selectedList.length; i++) {
            if (!hmBackupItemsAdapter.selectedList[i]) {
                selectAllStatus = false;
                break;
            }
        }
        Log.i(TAG, "updateSelectAllLayoutBasedOnListItems = " + selectAllStatus);
        modifySelectAllStatus(selectAllStatus);
    }

    /**
     * The checkbox state and the spoken description (for example "Select all, selected") are kept
     * in step, so accessibility reads the same state the checkbox shows.
     */
    private void modifySelectAllStatus(boolean selectAll) {
        String stateDescription;
        CheckBox checkBox = selectAllLayout.findViewById(R.id.item_checkbox);
        checkBox.setChecked(selectAll);

        if (selectAll) {
            selectAllLayout.setBackgroundResource(R.color.list_selected_color);
            selectAllLayout.setBackground(getResources().getDrawable(R.drawable.top_round_corner_ripple_effect));
            stateDescription = getString(R.string.accs_opt_selected_tts);
        } else {
            selectAllLayout.setBackgroundResource(0);
            selectAllLayout.setBackground(getResources().getDrawable(R.drawable.top_round_corner_ripple_effect));
            stateDescription = getString(R.string.accs_opt_not_selected_tts);
        }
        selectAllLayout.setContentDescription(getActivity().getResources().getText(R.string.select_all_bnr)+", "+stateDescription);
    }

    /**
     * Does nothing before an adapter exists; the caller then refreshes the adapter to redraw the
     * checkboxes.
     */
    private void modifySelectedStatusOfAllItems(boolean selectAll) {
        if (hmBackupItemsAdapter == null || hmBackupItemsAdapter.selectedList == null) return;
        for (int i = 0; i < hmBackupItemsAdapter.selectedList.length; i++) {
            hmBackupItemsAdapter.selectedList[i] = selectAll;
        }
    }

    /**
     * Applies the final per-item results after a successful backup. Each entry needs result,
     * backup_item, timestamp and backup_size; an entry missing any of them is skipped through
     * JSONException. A match sets the item's status, time and size and stage 104.
     */
    private void parseJSONAndUpdateStatus(JSONArray items) {
        if (selectedIndices == null) {
            Log.i(TAG, "parseJSONAndUpdateStatus() selectedIndices is null getting from adapter");
            selectedIndices = hmBackupItemsAdapter.getSelectedList();
            if (selectedIndices == null) {
                Log.w(TAG, "parseJSONAndUpdateStatus() selectedIndices is null, returning");
                return;
            }
        }
        for (int i = 0; i < items.length(); i++) {
            String status = null;
            long backupTimeStamp = 0;
            long backupSize = 0;
            String itemName = null;
            try {
                status = items.getJSONObject(i).getString("result");
                itemName = items.getJSONObject(i).getString("backup_item");
                backupTimeStamp = items.getJSONObject(i).getLong("timestamp");
                backupSize = items.getJSONObject(i).getLong("backup_size");
                // The header time is raised before any name matching, so even an entry that
                // matches no selected item still moves the last-backup line forward.
                if (backupTimeStamp > mLastBackedupTimeStamp) {
                    mLastBackedupTimeStamp = backupTimeStamp;
                }

                // Only selected positions are compared, by case-insensitive name, and the first
                // match ends the search for that entry.
                for (int j = 0; j < selectedIndices.length; j++) {
                    if (selectedIndices[j]) {
                        BackupItem bcItem = (BackupItem) hmBackupItemsAdapter.getItem(j);
                        if (itemName.equalsIgnoreCase(bcItem.itemName)) {
                            bcItem.status = status;
                            bcItem.lastBackupTimeStamp = backupTimeStamp;
                            bcItem.backupSize = backupSize;
                            bcItem.stage = 104;
                            break;
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        hmBackupItemsAdapter.notifyDataSetChanged();
        String status_last_backedup = mLastBackedupTimeStamp > 0 ?
                mContext.getResources().getString(R.string.status_last_backedup,
                        HostManagerUtils.getStringTime(mContext, mLastBackedupTimeStamp)) :
                mContext.getResources().getString(R.string.no_backup_history);

        currentWatchLastBackedupTime.setText(status_last_backedup);
    }


    /**
     * Applies one progress update. For each entry, the first selected item with the same name
     * takes its status. The timestamp is stored only for "finished" or "success", and the
     * percentage only while "progressing". totalCount and totalPer are only logged.
     */
    private void parseJSONAndProgressStatus(JSONArray items) {
        if (selectedIndices == null) {
            Log.i(TAG, "parseJSONAndProgressStatus() selectedIndices is null getting from adapter");
            selectedIndices = hmBackupItemsAdapter.getSelectedList();
            if (selectedIndices == null) {
                Log.w(TAG, "parseJSONAndProgressStatus() selectedIndices is null, returning");
                return;
            }
        }
        int totalPer = 0;
        int totalCount = 0;
        for (int i = 0; i < items.length(); i++) {
            String status = null;
            long backupTimeStamp = 0;
            String itemName = null;
            int percentage = 0;
            try {
                itemName = items.getJSONObject(i).getString("backup_item");
                for (int j = 0; j < selectedIndices.length; j++) {
                    if (selectedIndices[j]) {
                        BackupItem bcItem = (BackupItem) hmBackupItemsAdapter.getItem(j);
                        if (itemName.equalsIgnoreCase(bcItem.itemName)) {
                            // The status, timestamp and percentage are read only after a name
                            // match, so an entry that matches no selected item can lack those keys
                            // without raising an error.
                            status = items.getJSONObject(i).getString("status");
                            backupTimeStamp = items.getJSONObject(i).getLong("timestamp");
                            percentage = items.getJSONObject(i).getInt("percentage");
                            bcItem.status = status;
                            if (status.equalsIgnoreCase("finished") ||
                                    bcItem.status.equalsIgnoreCase("success")) {
                                bcItem.lastBackupTimeStamp = backupTimeStamp;
                            }
                            totalCount++;
                            if (status.equalsIgnoreCase("progressing")) {
                                bcItem.percentage = percentage;
                            }
                            Log.i(TAG, "percentage for " + bcItem.itemName + " is " + percentage);
                            totalPer += percentage;
                            break;
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        Log.w(TAG, "totalCoun=" + totalCount + " totalPer=" + (totalPer));
        hmBackupItemsAdapter.notifyDataSetChanged();
    }

    /**
     * Applies a cancel reply. Each entry's name is looked up among the selected items, and the
     * matching item's status becomes "cancel".
     */
    private void parseJSONAndCancel(JSONArray items) {
        if (selectedIndices == null) {
            Log.i(TAG, "parseJSONAndCancel() selectedIndices is null getting from adapter");
            selectedIndices = hmBackupItemsAdapter.getSelectedList();
            if (selectedIndices == null) {
                Log.w(TAG, "parseJSONAndCancel() selectedIndices is null, returning");
                return;
            }
        }

        for (int i = 0; i < items.length(); i++) {
            String status = "cancel";
            long backupTimeStamp = 0;
            String itemName = null;
            BackupItem bcItem;
            try {
                itemName = items.getJSONObject(i).getString("backup_item");
                for (int j = 0; j < selectedIndices.length; j++) {
                    if (selectedIndices[j]) {
                        bcItem = (BackupItem) hmBackupItemsAdapter.getItem(j);
                        // The stage is set before the name check, so every selected item scanned
                        // before and including the match gets stage 104. For example, with A, B
                        // and C selected, an entry for "B" sets the stage on A and B, but not on C
                        // unless a later entry reaches it.
                        bcItem.stage = 104;
                        if (itemName.equalsIgnoreCase(bcItem.itemName)) {
                            backupTimeStamp = items.getJSONObject(i).getLong("timestamp");
                            bcItem.status = status;
                            break;
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

        hmBackupItemsAdapter.notifyDataSetChanged();
    }

    /**
     * Runs before onCreateView. The host status is read here so that onCreateView can decide
     * whether to show the loading spinner, and the launch check may already register the receiver
     * and request the list.
     */
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i(TAG, "onCreate()");
        mContext = getActivity();
        mHostManagerInterface = HostManagerInterface.getInstance();
        if (mDeviceId == null) {
            mDeviceId = HostManagerUtils.getCurrentDeviceID(mContext);
        }
        Log.i(TAG, "onCreate mHostManagerInterface" + mHostManagerInterface);
        if (mHostManagerInterface != null) {
            currentBackupStatus = mHostManagerInterface.getCurrentBNRStatus();
            Log.w(TAG, "onCreate currentBackupStatus" + currentBackupStatus);
        }
        backupViewLaunchCheck();
    }

    /**
     * When the launching intent carries bnr_launch_except_settings set to true, sign-in and
     * network checks run before the list is requested; otherwise the request is sent at once. Any
     * exception while reading the intent counts as false.
     */
    private void backupViewLaunchCheck() {
        Log.i(TAG, "backupViewLaunchCheck");
        Intent backupIntent;
        Boolean isLaunchedExceptSettings = false;
        try {
            if ((backupIntent = getActivity().getIntent()) != null) {
                isLaunchedExceptSettings = backupIntent.getBooleanExtra("bnr_launch_except_settings", false);
                Log.i(TAG, "backupViewLaunchCheck() - isLaunchExceptSettings: " + isLaunchedExceptSettings);
            } else {
                Log.i(TAG, "backupViewLaunchCheck() - intent==null");
            }
        } catch (Exception e) {
            Log.e(TAG, "exception in onViewCreated():backupViewLaunchCheck", e);
        }
        if (isLaunchedExceptSettings) {
            checkNetworkAndSAStatusBeforeStartingBackup();
        } else {
            sendMessageToGetBackupItems();
        }
    }

    /**
     * The receiver is registered before the request is sent, so the reply cannot arrive unheard.
     * The permission argument limits it to broadcasters that hold ACCESS_UNIFIED_HOST_MANAGER.
     */
    private void sendMessageToGetBackupItems() {
        Log.i(TAG, "sendMessageToGetBackupItems");
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.samsung.android.hostmanager.SYSTEM_SCLOUD_BACKUP_THROUGH_GEAR");
        mContext.registerReceiver(mReceiver, intentFilter,
                "com.samsung.android.hostmanager.permission.ACCESS_UNIFIED_HOST_MANAGER", null);

        JSONObject jsonObject1 = new JSONObject();
        try {
            jsonObject1.put("msgId", "bnr_backup_get_items");
            jsonObject1.put("deviceid", mDeviceId);
        } catch (JSONException je) {
            je.printStackTrace();
        }
        HostManagerInterface.getInstance().sendMessagetoHM(8001, jsonObject1.toString());
    }

    /**
     * Signed in with no data dialog needed: the list is requested. Signed in but a dialog is
     * needed: the dialog is shown. Not signed in: sign-in runs at once on a device where
     * HostManagerUtils.isSamsungDevice() is true; elsewhere the network dialog comes first when
     * needed.
     */
    private void checkNetworkAndSAStatusBeforeStartingBackup() {
        final boolean samsungAccSignedIn = SamsungAccountUtils.isSignedIn(mContext);
        final boolean needToDisplayDataConnectionDialogWhileOpeningBNRPages = DataConnectionDialog.needToDisplayDataConnectionDialogWhileOpeningBNRPages(mContext);
        Log.i(TAG, "checkNetworkAndSAStatusBeforeStartingBackup() - samsungAccSignedIn: " + samsungAccSignedIn + " - needToDisplayDataDialog: " + needToDisplayDataConnectionDialogWhileOpeningBNRPages);

        if (samsungAccSignedIn) {
            if (needToDisplayDataConnectionDialogWhileOpeningBNRPages) {
                showConnectionDialog();
            } else {
                sendMessageToGetBackupItems();
            }
        } else if (HostManagerUtils.isSamsungDevice()) {
            Log.i(TAG, "checkNetworkAndSAStatusBeforeStartingBackup() - Start samsung login");
            checkSALoginAndProcess();
        } else if (needToDisplayDataConnectionDialogWhileOpeningBNRPages) {
            Log.i(TAG, "No Internet connection. Show the data connection dialog");
            showConnectionDialog();
        } else {
            Log.i(TAG, "checkNetworkAndSAStatusBeforeStartingBackup() - Start non samsung login");
            checkSALoginAndProcess();
        }
    }

    /**
     * Retry re-runs the whole sign-in and network check before closing this dialog, and Later
     * closes the screen.
     */
    private void showConnectionDialog() {
        Log.i(TAG, "showConnectionDialog");
        CommonDialog mDialog;
        mDialog = new CommonDialog(mContext, 1, 0, 3);
        mDialog.createDialog();
        mDialog.setTitle(mContext.getString(R.string.ss_no_network_connection));
        mDialog.setMessage(mContext.getString(R.string.no_signal_for_networks));
        mDialog.setTextToOkBtn(mContext.getString(R.string.settings));
        mDialog.setTextToOkBtn(mContext.getString(R.string.button_retry));
        mDialog.setTextToCancelBtn(mContext.getString(R.string.button_later));
        mDialog.setOkBtnListener(new View.OnClickListener() {
            public void onClick(View v) {
                Log.i(TAG, "Retry button is pressed.");
                checkNetworkAndSAStatusBeforeStartingBackup();
                mDialog.dismiss();
            }
        });

        mDialog.setCancelBtnListener(new View.OnClickListener() {
            public void onClick(View v) {
                Log.i(TAG, "Cancel button is pressed.");
                mDialog.dismiss();
                getActivity().finish();
            }
        });
    }

    /**
     * Requests an account access token. Only RESULT_OK goes on to request the item list.
     * RESULT_CANCELED, -3 (logged as a web-view network error) and any other code close the
     * screen.
     */
    private void checkSALoginAndProcess() {
        Log.i(TAG, "checkSALoginAndProcess");
        SamsungAccountManager.getInstance().requestAccessToken(mDeviceId, getActivity(), (resultCode, data) -> {
            Log.i(TAG, "Back from SA signed in page.");
            switch (resultCode) {
                case Activity.RESULT_OK:
                    Log.i(TAG, "onActivityResult() Activity.RESULT_OK");
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Log.i(TAG, "checkSALoginAndProcess data: " + data);
                            sendMessageToGetBackupItems();
                        }
                    });
                    break;
                case Activity.RESULT_CANCELED:
                    Log.i(TAG, "onActivityResult() Activity.RESULT_CANCELED");
                    getActivity().finish();
                    break;
                case -3:
                    Log.i(TAG, "onActivityResult() SCS_WEBVIEW_NETWORK_ERROR");
                    getActivity().finish();
                    break;
                default:
                    Log.i(TAG, "onActivityResult() :: Default");
                    getActivity().finish();
            }
        });
    }

    public void onStart() {
        super.onStart();
        Log.i(TAG, "onStart");
    }

    public void onResume() {
        Log.i(TAG, "onResume()");
        super.onResume();
    }

    public void onPause() {
        super.onPause();
        Log.i(TAG, "onPause()");
    }

    /**
     * unregisterReceiver throws IllegalArgumentException when the receiver was never registered,
     * for example if the screen closed during sign-in, so that case is caught. Clearing mContext
     * and the adapter drops their references.
     */
    public void onDestroy() {
        Log.i(TAG, "onDestroy()");
        try {
            if (this.mReceiver != null) {
                Log.i(TAG, "inside onPause() unregister the receiver");
                this.getActivity().unregisterReceiver(this.mReceiver);
            }
        } catch (IllegalArgumentException e) {
            Log.e(TAG, "catching IllegalArgumentException in onDestroy()");
            e.printStackTrace();
        }
        mContext = null;
        hmBackupItemsAdapter = null;
        super.onDestroy();
    }

    /**
     * Detaching and reattaching rebuilds the view for the new configuration, and
     * commitAllowingStateLoss lets this run even after state was saved. onCreate is not re-run, so
     * the device id and the registered receiver stay as they were.
     */
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        getFragmentManager().beginTransaction().detach(this).attach(this).commitAllowingStateLoss();
    }

    /**
     * The select-all row flips every item's flag and rechecks the button. The bottom button's
     * action depends on currentStatus, and in STATUS_BACKUP_CANCEL_INITIATED it does nothing.
     */
    public void onClick(View v) {
        if (v.getId() == selectAllLayout.getId()) {
            selectAllStatus = !selectAllStatus;
            modifySelectAllStatus(selectAllStatus);
            modifySelectedStatusOfAllItems(selectAllStatus);
            updateBottomBarStatus();
            hmBackupItemsAdapter.notifyDataSetChanged();
        } else if (v.getId() == backupNow.getId()) {
            // If it is backup button.
            if (currentStatus == STATUS_NONE) {  // Backup items are available to select
                Log.i(TAG, "clicked on button hmBackupItemsAdapter=" + hmBackupItemsAdapter);
                if (hmBackupItemsAdapter == null) return;
                // The selection is captured and sent to the host before the network check. That
                // check may show a dialog, and only its OK or a direct pass starts processBackup.
                selectedIndices = hmBackupItemsAdapter.getSelectedList();
                sendSelectedIndicesListToHM();
                checkNetworkStatusBeforeBackupThroughGear();
            } else if (currentStatus == STATUS_BACKUP_INITIATED) {  // Cancel button is seen.
                Log.i(TAG, "Back up Stop button clicked");
                // Clearing isBackupViewClosing before the confirmation means that confirming the
                // stop keeps the screen open. The work is posted 100 ms later instead of running
                // inside the click.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        try {
                                SALogUtil.insertSALog("762", 7435L, "stop_backup_prog");
                                isBackupViewClosing = false;
                                backupCancelConfirmationFromUser();
                        } catch(Exception e) {
                            Log.e(TAG, "exception processing stop",e);
                        }
                    }
                },100);
            } else if (currentStatus == STATUS_BACKUP_COMPLETED) {  // Done button is seen.
                backupCancelConfirmationFromUser();
            }
        }
    }

    /**
     * Sends each item's name mapped to its flag, in adapter order, for example
     * {"A":true,"B":false}, through setSelectedList with code 1001. selectedIndices must already
     * be taken from the adapter.
     */
    private void sendSelectedIndicesListToHM() {
        Log.i(TAG, "sendSelectedIndicesListToHM selectedIndices");
        JSONObject backupIndices = new JSONObject();
        for (int i = 0; i < selectedIndices.length; i++) {
            BackupItem bcItem = (BackupItem) hmBackupItemsAdapter.getItem(i);
            try {
                backupIndices.put(bcItem.itemName, selectedIndices[i]);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        Log.w(TAG, "sendSelectedIndicesListToHM backupIndices ; " + backupIndices.toString());
        mHostManagerInterface.setSelectedList(backupIndices.toString(), 1001);
    }

    /**
     * Rebuilds selectedIndices from host JSON that maps item names to booleans, in adapter order.
     * For example, {"A":false,"B":true,"C":true} against adapter items A, B and C gives
     * [false,true,true], with start index 1 and end index 2. The array length comes from the JSON
     * key count.
     */
    private void getSelectedIndicesListFormHMData() {
        boolean[] indicesFromHM = null;
        try {
            JSONObject indices;
            indices = new JSONObject(indicesDataFromHM);
            indicesFromHM = new boolean[indices.length()];
            int startIndex = -1;
            int endIndex = -1;
            for (int i = 0; i < indices.length(); i++) {
                BackupItem bcItem = (BackupItem) hmBackupItemsAdapter.getItem(i);
                indicesFromHM[i] = indices.getBoolean(bcItem.itemName);
                Log.w(TAG, "getSelectedIndicesListFormHMData bcItem.itemName ; " + bcItem.itemName +
                        " value : " + indicesFromHM[i]);
                if (indicesFromHM[i]) {
                    if (startIndex == -1) {
                        startIndex = i;
                    }
                    endIndex = i;
                }
            }
            if (hmBackupItemsAdapter != null) {
                hmBackupItemsAdapter.setStartIndex(startIndex);
                hmBackupItemsAdapter.setEndIndex(endIndex);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        selectedIndices = indicesFromHM;
        Log.i(TAG, "getSelectedIndicesListFormHMData end !!");
    }

    /**
     * Gives stage 103 to every selected item so the adapter can draw them as cancelling, taking
     * the selection from the adapter if none has been stored.
     */
    private void updateCancellingStatus() {
        if (selectedIndices == null) {
            Log.i(TAG, "updateCancellingStatus() selectedIndices is null getting from adapter");
            selectedIndices = hmBackupItemsAdapter.getSelectedList();
            if (selectedIndices == null) {
                Log.w(TAG, "updateCancellingStatus() selectedIndices is null, returning");
                return;
            }
        }

        for (int i = 0; i < selectedIndices.length; i++) {
            BackupItem bcItem = (BackupItem) hmBackupItemsAdapter.getItem(i);
            if (selectedIndices[i]) {
                BackupItem item = (BackupItem) hmBackupItemsAdapter.getItem(i);
                Log.i(TAG, "will make stage as cancel started for" + item.itemName);
                item.stage = 103;
            }
        }
        hmBackupItemsAdapter.notifyDataSetChanged();
    }

    /**
     * Locks or unlocks list interaction. The select-all row is hidden only when locking; the
     * STATUS_NONE case of updateBottomBarText shows it again.
     */
    private void changeLayoutForBackup(boolean enable) {
        backupAppListview.setEnabled(enable);
        if (!enable && selectAllLayout != null) selectAllLayout.setVisibility(View.GONE);
        backupAppListview.setItemsCanFocus(enable);
        backupAppListview.setVerticalScrollBarEnabled(enable);
    }

    /**
     * Turns currentStatus into the button label and related UI. STATUS_NONE also clears each
     * item's percentage and status and hides the caption. Completed shows a region-specific
     * completion text. Cancel-initiated only disables the button and leaves the label as it was.
     */
    private void updateBottomBarText() {
        switch (currentStatus) {
            case STATUS_NONE:
                backupNow.setText(getResources().getText(R.string.back_up_button));
                if (hmBackupItemsAdapter != null && selectedIndices != null) {
                    hmBackupItemsAdapter.setResotreLayoutState(0);
                    for (int i = 0; i < selectedIndices.length; i++) {
                        BackupItem bcItem = (BackupItem) hmBackupItemsAdapter.getItem(i);
                        bcItem.percentage = 0;
                        bcItem.status = "";
                    }
                    hmBackupItemsAdapter.notifyDataSetChanged();
                }
                if (selectAllLayout != null) {
                    selectAllLayout.setVisibility(View.VISIBLE);
                    selectAllLayout.setBackground(getResources().getDrawable(R.drawable.top_round_corner_ripple_effect));
                }
                if (overallBackupProgressTextView != null) {
                    overallBackupProgressTextView.setVisibility(View.GONE);
                }
                break;
            case STATUS_BACKUP_INITIATED:
                backupNow.setText(getResources().getText(R.string.stop_button_text));
                break;
            case STATUS_BACKUP_COMPLETED:
                backupNow.setText(getResources().getText(R.string.done_button_text));
                if (overallBackupProgressTextView != null) {
                    if (isJapanModel) {
                        updateOverallBackupProgressData(getResources().getString(R.string.backup_complete_dec_jp));
                    } else if (isUSModel) {
                        updateOverallBackupProgressData(getResources().getString(R.string.backup_complete_dec_us));
                    } else {
                        updateOverallBackupProgressData(getResources().getString(R.string.backup_complete_dec));
                    }
                }
                break;
            case STATUS_BACKUP_CANCEL_INITIATED:
                enableBackupButton(false);
                break;
        }
    }

    /**
     * Applies the same rule as the row click handler: the button is enabled only when at least one
     * item is selected and their total size is positive.
     */
    private void updateBottomBarStatus() {
        boolean[] selectedList = hmBackupItemsAdapter.selectedList;
        boolean isAnySelected = false;
        ArrayList<BackupItem> selectedItems = new ArrayList<>();
        for (int i = 0; i < selectedList.length; i++) {
            if (selectedList[i]) {
                isAnySelected = true;
                selectedItems.add((BackupItem) hmBackupItemsAdapter.getItem(i));
            }
        }
        long size = calculateAndUpdatesizeOfBackupItems(selectedItems);
        enableBackupButton(isAnySelected && (size > 0));
    }

    /**
     * Disabled is shown with an alpha of 0.28 instead of 0.85, on top of setEnabled.
     */
    private void enableBackupButton(boolean status) {
        backupNow.setEnabled(status);
        float opacity = status ? 0.85f : 0.28f;
        backupNow.setAlpha(opacity);
    }

    // here SS will ask ,before started the Backup.
    // SS will check data signal ,then asking "if back up data to your watch enable" -> then start the backup.
    private void checkNetworkStatusBeforeBackupThroughGear() {
        // If a data-connection dialog is needed, it is shown with the selected backup size, and
        // its OK starts the backup while Retry runs this check again. Otherwise the backup starts
        // when canDisplayBNRActivity allows it, and if not a no-Wi-Fi toast is shown.
        final boolean status = DataConnectionDialog.canDisplayBNRActivity(mContext);
        final boolean needToDisplayDataConnectionDialogInBNRPage = DataConnectionDialog.needToDisplayDataConnectionDialog(mContext);
        if (needToDisplayDataConnectionDialogInBNRPage) {
            mDataConnectionDialog = new DataConnectionDialog(mContext);
            mDataConnectionDialog.setOnOkClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    processBackup();
                }
            });

            mDataConnectionDialog.setOnRetryClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    checkNetworkStatusBeforeBackupThroughGear();
                }
            });
            long size = totalSizeToBackup();
            String sizeOfBackup = BackupUtils.getBackupSizeStringWithLocale(size);
            // The size string is split into number and unit. A decimal comma becomes a dot, and
            // DecimalFormat "#" rounds to a whole number. For example, "12,7 MB" gives 12.7, then
            // 13 with the unit "MB".
            String[] split = sizeOfBackup.split(" ");
            //To remove the fractional portion from the string
            DecimalFormat decimalFormat = new DecimalFormat("#");
            Log.i(TAG, "checkNetworkStatusBeforeCloudRestore size : " + size + " size_of_backup = " + sizeOfBackup);
            double size_of_backup = Double.parseDouble(split[0].replace(',', '.'));
            long sizeToDisplay = Long.parseLong(decimalFormat.format(size_of_backup));
            Log.i(TAG, "checkNetworkStatusBeforeCloudRestore sizeToDisplay " + sizeToDisplay);
            mDataConnectionDialog.showDataConnectionDialogOnClickBackupThroughGear(sizeToDisplay, split[1]);
        } else if (status) {
            processBackup();
        } else {
            String msg = getResources().getString(R.string.cloud_nowifi_error_restore);
            Toast.makeText(mContext, msg, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Sums the sizes of all selected items, including items of size 0.
     */
    private long totalSizeToBackup() {
        long totalSize = 0;
        for (int i = 0; i < hmBackupItemsAdapter.selectedList.length; i++) {
            if (hmBackupItemsAdapter.selectedList[i]) {
                totalSize += ((BackupItem) (hmBackupItemsAdapter.getItem(i))).backupSize;
            }
        }
        return totalSize;
    }


    /**
     * Restores the UI for a backup that was already running when the screen opened. The bar is set
     * to the host's percent and the selection is rebuilt from host data. Selected items get stage
     * 102, and the state becomes STATUS_BACKUP_INITIATED so the button reads Stop.
     */
    private void continueBackup(){

        Log.i(TAG, "continueBackup");
        backupProgress.setIndeterminate(false);
        backupProgress.setVisibility(View.VISIBLE);
        backupProgress.setProgress(backupPercent);
        changeLayoutForBackup(false);
        getSelectedIndicesListFormHMData();
        Log.i(TAG, "continueBackup currentStatus == GlobalConst.BNR_BACKUP_START");
        hmBackupItemsAdapter.setSelectedList(selectedIndices);
        updateSelectAllLayoutBasedOnListItems();
        hmBackupItemsAdapter.notifyDataSetChanged();
        for (int i = 0; i < selectedIndices.length; i++) {
            BackupItem bcItem = (BackupItem) hmBackupItemsAdapter.getItem(i);
            if (selectedIndices[i]) {
                bcItem.stage = 102;
            }
        }
        currentStatus = STATUS_BACKUP_INITIATED;
        updateBottomBarText();
        if (overallBackupProgressTextView != null) {
            overallBackupProgressTextView.setVisibility(View.VISIBLE);
            updateOverallBackupProgressData(String.format(
                    getResources().getString(R.string.text_backingup_progress), backupPercent));
        }
    }

    /**
     * Starts a backup. It locks the list and shows a determinate bar at 0, collects the selected
     * items, and sends command 8001 with msgId bnr_backup_start. The receiver's bnr_backup_start
     * branch handles the result, while the screen shows the preparing text.
     */
    private void processBackup() {
        Log.i(TAG, "processBackup");
        backupProgress.setIndeterminate(false);
        backupProgress.setVisibility(View.VISIBLE);
        backupProgress.setProgress(0);
        changeLayoutForBackup(false);
        String slectedItemsString="";
        String slectedItemsStringDisplay="";
        String slectedItemsTransString="";
        int startIndex = -1;
        int endIndex = -1;
        if (hmBackupItemsAdapter != null) {
            selectedIndices = hmBackupItemsAdapter.getSelectedList();
            for (int i = 0; i < selectedIndices.length; i++) {
                BackupItem bcItem = (BackupItem) hmBackupItemsAdapter.getItem(i);
                // Only selected items with a positive size are sent. For example, A (100,
                // selected), B (0, selected) and C (50, selected) give "A,C" with start index 0
                // and end index 2.
                if (selectedIndices[i]&&bcItem.backupSize>0) {
                    if(startIndex==-1){
                        startIndex = i;
                    }
                    endIndex = i;
                    // Three parallel lists are built: raw names for the host, names from
                    // BackupUtils.getItemName for analytics, and display strings for the host
                    // message.
                    slectedItemsString=slectedItemsString+bcItem.itemName+",";
                    Log.i(TAG, bcItem.itemName + " is true");
                    slectedItemsTransString = slectedItemsTransString+ BackupUtils.getItemName(bcItem.itemName)+",";
                    slectedItemsStringDisplay = slectedItemsStringDisplay + BackupUtils.getDisplayString(mContext,bcItem.itemName)+",";
                } else {
                    Log.i(TAG, bcItem.itemName + " is false");
                }
            }
        }

        // drop the trailing separator, if any item was added
        if (slectedItemsStringDisplay.length() > 0) {
            slectedItemsStringDisplay = slectedItemsStringDisplay.substring(0, slectedItemsStringDisplay.length() - 1);
        }
        if (slectedItemsString.length() > 0) {
            slectedItemsString = slectedItemsString.substring(0, slectedItemsString.length() - 1);
        }
        if (slectedItemsTransString.length() > 0) {
            slectedItemsTransString = slectedItemsTransString.substring(0, slectedItemsTransString.length() - 1);
        }
        Log.w(TAG,"processBackup selectedItemsTransString"+slectedItemsStringDisplay);
        // A repeat backup logs only the "Back up twice" event; a first backup logs the "Back up
        // Now" event together with the selected item names.
        if(isBackupDoneOnce){
            SALogUtil.insertSALog("763", 7435L,
                    "Back up twice");
        }else{
            SALogUtil.insertSALog("760", 7433L,
                    "Back up Now",slectedItemsTransString);
        }

        JSONObject jsonObject3 = new JSONObject();
        try {
            jsonObject3.put("msgId", "bnr_backup_start");
            jsonObject3.put("deviceid", mDeviceId);
            jsonObject3.put("selected_items_string", slectedItemsString);
            jsonObject3.put("selected_items_display_string", slectedItemsStringDisplay);
        } catch (JSONException je) {
            je.printStackTrace();
        }

        HostManagerInterface.getInstance().sendMessagetoHM(8001, jsonObject3.toString());
        // The state moves to STATUS_BACKUP_INITIATED as soon as the message is sent, so the button
        // becomes Stop without waiting for a reply.
        currentStatus = STATUS_BACKUP_INITIATED;
        if (hmBackupItemsAdapter != null) {
            hmBackupItemsAdapter.setStartIndex(startIndex);
            hmBackupItemsAdapter.setEndIndex(endIndex);
            hmBackupItemsAdapter.setResotreLayoutState(3);
            hmBackupItemsAdapter.notifyDataSetChanged();
        }
        updateBottomBarText();
        if (overallBackupProgressTextView != null) {
            overallBackupProgressTextView.setVisibility(View.VISIBLE);
            updateOverallBackupProgressData(getResources().getString(R.string.status_preparing));
        }
        Log.w(TAG, "slectedItemsString is" + slectedItemsString);
        // Also reports the comma-separated raw item names as event G060 through LoggerUtil.
        new LoggerUtil.Builder(mContext, "G060")
                .setExtra(slectedItemsString)
                .buildAndSend();
    }


    /**
     * Logs the up-button analytics event with the screen code for the current state; the completed
     * and cancelling states log nothing.
     */
    private void sendBackButtonClickSALog() {
        if (currentStatus == STATUS_NONE && isBackupDoneOnce) {
            SALogUtil.insertSALog("763",
                    1000L, "Up button");
        } else if (currentStatus == STATUS_NONE) {
            SALogUtil.insertSALog("760",
                    1000L, "Up button");
        } else if (currentStatus == STATUS_BACKUP_INITIATED) {
            SALogUtil.insertSALog("762",
                    1000L, "Up button");
        }
    }
}
