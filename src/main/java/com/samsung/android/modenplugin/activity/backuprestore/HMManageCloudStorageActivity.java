/*
 * Lists the devices that have backups in cloud storage, lets the user tick some of them, and asks
 * the host manager to delete those backups while showing progress. onCreate sends a list request
 * through HostManagerInterface and registers mReceiver, which routes each reply broadcast by its
 * request string, gated by currentStatus. currentStatus moves from STATUS_NONE to
 * STATUS_DELETE_INITIATED in processDelete, to STATUS_DELETE_FINISHED when the delete result
 * arrives, and back to STATUS_NONE when the user taps Done. The list view swaps between the
 * selectable list adapter and the delete-progress adapter as the state changes. After a
 * configuration change, onCreateView rebuilds either view from the fields the instance kept.
 */
package com.samsung.android.modenplugin.activity.backuprestore;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.samsung.android.modenplugin.HostManagerInterface;
import com.samsung.android.modenplugin.R;
import com.samsung.android.modenplugin.activity.IBackPressListener;
import com.samsung.android.modenplugin.activity.Navigator;
import com.samsung.android.modenplugin.activity.setting.items.LargeSizeTextView;
import com.samsung.android.modenplugin.commonui.CommonDialog;
import com.samsung.android.modenplugin.util.BackupUtils;
import com.samsung.android.modenplugin.util.HostManagerUtils;
import com.samsung.android.modenplugin.util.Log;
import com.samsung.android.modenplugin.util.SALogUtil;
import com.samsung.android.uhm.framework.ui.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A fragment whose host activity supplies mContext, the title and the action bar; the back press,
 * the 403 popup's OK button and the options all act on that activity.
 */
public class HMManageCloudStorageActivity extends BaseFragment implements IBackPressListener {

    public static final String TAG = HMManageCloudStorageActivity.class.getSimpleName();

    /**
     * Values held in currentStatus: idle with rows selectable, delete request sent, and delete
     * result received.
     */
    private static final int STATUS_NONE = 0;

    private static final int STATUS_DELETE_INITIATED = 1;

    private static final int STATUS_DELETE_FINISHED = 3;

    /**
     * Host activity, set in both onCreate and onCreateView and cleared in onDestroy; dialogs,
     * toasts and adapters are built with it.
     */
    private Context mContext;

    /**
     * Devices from the list reply. It stays null until the first reply, and onCreateView uses that
     * to tell a first build from a rebuild. Rows are removed as delete or cancel replies name
     * them.
     */
    private List<DeviceItem> mDeviceItemsList;

    /**
     * Snapshot, in list order, of the rows ticked when the delete was sent; progress replies are
     * matched against it rather than against mDeviceItemsList.
     */
    private List<DeviceItem> mDeleteDeviceList;

    /**
     * Set by setItemClickListener; processDelete checks it before detaching row taps.
     */
    private AdapterView.OnItemClickListener mDeviceListViewItemClickListener = null;

    private ListView mDeviceListView;

    private ProgressBar mDeleteProgressBar;

    private TextView mDeleteProgressText;

    /**
     * Selectable list adapter whose selectedList array holds one tick flag per row; it is nulled
     * when the list turns out empty.
     */
    private HMManageCloudStorageListAdapter hmManageCloudStorageListAdapter;

    /**
     * Built in processDelete from mDeleteDeviceList and kept, so a rebuilt view can show it again
     * while a delete is underway or finished.
     */
    private HMManageCloudStorageDeleteListAdapter hmManageCloudStorageDeleteListAdapter;

    /**
     * Value written to every row by the select-all toggle.
     */
    private boolean selectedAllStatus = false;

    private CheckBox selectAllCheckBox;

    private View emptyListView;

    private View selectAllView;

    /**
     * Id of the current device, sent with both the list request and the delete request; it is
     * fetched only while still null.
     */
    private String mDeviceId = null;

    private DataConnectionDialog mDataConnectionDialog = null;

    private LargeSizeTextView mDeleteView;

    /**
     * Runs the two-minute loading timeout; onDestroy removes its pending callbacks so the timeout
     * does not run against a destroyed fragment.
     */
    private Handler dlgDismissHandler;

    /**
     * Only ever one of the three STATUS values. It decides which replies mReceiver accepts and
     * what the bottom button does.
     */
    private int currentStatus = STATUS_NONE;

    /**
     * Loading dialog for the device list; it is dismissed by the list reply, the timeout or
     * onDestroy.
     */
    private CommonDialog showRestoreDevicesProgress;

    /**
     * Handles every host-manager reply for this screen. Type 8004 messages are routed by their
     * request extra; any other broadcast is checked only for an http_status extra.
     */
    BroadcastReceiver mReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String method = "onRecieve";
            Log.i(TAG, method + " broadcast");
            int msgType = intent.getIntExtra("what", -1);
            // The handlers below call getResources, getActivity and the views, which need the
            // fragment attached, so replies that arrive after detaching are dropped.
            if (!isAdded()) {
                return;
            }

            if (msgType == 8004) {
                method = "JSON_MESSAGE_RESPONSE_RESTORE_ITEMS_FROM_GEAR";
                Log.i(TAG, method);
                String request = intent.getStringExtra("request");
                Log.w(TAG, method + " request : " + request);
                // The device list is accepted only while idle, so a list reply during a delete
                // cannot replace the rows. For example, a list reply in STATUS_DELETE_INITIATED
                // matches no branch and is dropped.
                if (currentStatus == STATUS_NONE && request.equalsIgnoreCase("bnr_restore_get_devices_list_info")) {
                    String data = intent.getStringExtra("restore_items");
                    Log.i(TAG, "data : " + data);
                    updateUIAsPerResponse(data);
                    if (showRestoreDevicesProgress != null && showRestoreDevicesProgress.isShowing()) {
                        showRestoreDevicesProgress.dismiss();
                    }
                } else if (currentStatus != STATUS_NONE && request.equalsIgnoreCase("bnr_delete_device")) {
                    JSONArray response = null;
                    String data = intent.getStringExtra("deleted_items");
                    Log.i(TAG, "data : " + data);

                    try {
                        response = new JSONArray(data);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    if (null != response) {
                        currentStatus = STATUS_DELETE_FINISHED;
                        updateBottomBarText();
                        updateUIAfterDelete(response);
                    }

                } else if (currentStatus != STATUS_NONE && request.equalsIgnoreCase("bnr_delete_cancel")) {
                    JSONArray response = null;
                    String data = intent.getStringExtra("deleted_items");
                    Log.i(TAG, "data : " + data);
                    try {
                        response = new JSONArray(data);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    if (null != response) {
                        updateUIAfterCancel(response);
                    }
                } else if (currentStatus != STATUS_NONE && request.equalsIgnoreCase("bnr_delete_progress")) {
                    JSONArray response = null;
                    String data = intent.getStringExtra("delete_progress_items");
                    Log.i(TAG, "data : " + data);
                    try {
                        response = new JSONArray(data);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    if (null != response) {
                        updateProgressForDelete(response);
                    }
                }
            } else if (intent.hasExtra("http_status")) {
                int httpStatusCode = intent.getIntExtra("http_status", 0);
                Log.i(TAG, "onReceive Broadcast http_status : " + httpStatusCode);
                // A 403 status shows the personal-data restriction popup, and its OK button closes
                // the whole host activity.
                if (httpStatusCode == 403) {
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
     * Runs the same network check as checkNetworkStatusBeforeDeletingBackup, but its success paths
     * only log. Only its Retry button continues, by calling that method, which can go on to the
     * delete confirmation.
     */
    private void checkNetworkStatusIfNetworkError() {
        boolean isSIM = DataConnectionDialog.canDisplayBNRActivity(mContext);
        if (DataConnectionDialog.needToDisplayDataConnectionDialog(mContext)) {
            mDataConnectionDialog = new DataConnectionDialog(mContext);
            mDataConnectionDialog.setOnOkClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.i(TAG, "For bnr_delete_device errorcode 1");

                }
            });
            mDataConnectionDialog.setOnRetryClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    checkNetworkStatusBeforeDeletingBackup();
                }
            });
            mDataConnectionDialog.showDataConnectionDialog();
        } else {
            if (isSIM) {
                Log.i(TAG, "For bnr_delete_device errorcode 1");
            } else {
                String networkInfo = getResources().getString(R.string.cloud_nowifi_error_restore);
                Toast.makeText(mContext, networkInfo, Toast.LENGTH_LONG).show();
            }
        }

    }

    /**
     * Walks mDeviceItemsList from the end so removals do not shift rows still to be checked, and
     * drops every device whose id appears in the reply, ignoring case. Example: rows A, B, C and a
     * reply naming B leave A, C. The selection array is then rebuilt at the new row count with
     * nothing ticked, because the old flags would no longer line up with the rows.
     */
    private void updateUIAfterCancel(JSONArray response) {

        for (int i = (mDeviceItemsList.size() - 1); i >= 0; i--) {
            DeviceItem tempDevice = mDeviceItemsList.get(i);
            for (int j = 0; j < response.length(); j++) {
                try {
                    JSONObject tempJSONObject = response.getJSONObject(j);
                    if (tempDevice.mDeviceId.equalsIgnoreCase(tempJSONObject.getString("device_id"))) {
                        // Removing by object and breaking right away means a reply that lists the
                        // same id twice removes the row only once.
                        mDeviceItemsList.remove(tempDevice);
                        break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

        }

        hmManageCloudStorageListAdapter.selectedList = new boolean[mDeviceItemsList.size()];
        // With no rows left, only the empty view stays; the select-all row and the bottom button
        // are hidden.
        if (mDeviceItemsList.size() == 0) {
            selectAllView.setVisibility(View.GONE);
            emptyListView.setVisibility(View.VISIBLE);
            mDeleteView.setVisibility(View.GONE);
        }

        // prepare reattaches the adapter and syncs the select-all box and the bottom button with
        // the new empty selection.
        prepare();
    }

    /**
     * Each reply holds one entry per device with a status, and the bar shows the share marked
     * success. Example: four entries with three successes give 3*100/4 = 75. Each successful entry
     * is also matched, from the end, to a row of mDeleteDeviceList, and that row is added to the
     * delete adapter's deleted list.
     */
    private void updateProgressForDelete(JSONArray response) {
        int total = 0;
        int deleted = 0;
        for (int i = 0; i < response.length(); i++) {
            // total grows before the entry is read, so an entry whose JSON fails still counts and
            // lowers the percentage.
            total++;
            try {
                JSONObject tempJSONObject = response.getJSONObject(i);
                String status = tempJSONObject.getString("status");
                if ("success".equalsIgnoreCase(status)) {
                    deleted++;
                    for (int j = (mDeleteDeviceList.size() - 1); j >= 0; j--) {
                        DeviceItem tempDevice = mDeleteDeviceList.get(j);
                        if (tempDevice.mDeviceId.equalsIgnoreCase(tempJSONObject.getString("device_id"))) {
                            hmManageCloudStorageDeleteListAdapter.addDeviceToDeletedList(tempDevice);
                            break;
                        }
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        Log.w(TAG, "total=" + total + " deleted=" + deleted);

        // Integer division rounds down, and an empty reply gives 0 instead of dividing by zero.
        int percentage = total == 0 ? 0 : ((deleted * 100) / total);
        updateDeleteProgress(percentage);
        hmManageCloudStorageDeleteListAdapter.notifyDataSetChanged();

    }

    /**
     * Adds the backup-info item handled in onOptionsItemSelected; setHasOptionsMenu in
     * onCreateView makes this callback run.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        Log.i(TAG, "onCreateOptionsMenu");
        inflater.inflate(R.menu.menu_bnr_backup_info, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Log.i(TAG, "onOptionsItemSelected");

        // The analytics screen id changes once a delete has finished; in both cases the info
        // screen is opened as a second-level fragment.
        if (item.getItemId() == R.id.backup_info) {
            if (currentStatus == STATUS_DELETE_FINISHED) {
                SALogUtil.insertSALog("751", 7431L, "More Information");
            } else {
                SALogUtil.insertSALog("750", 7431L, "More Information");
            }
            Navigator.startSecondLvlFragment(mContext, HMBackuInfoActivity.class);
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Builds the screen on every view creation, including the rebuild triggered by
     * onConfigurationChanged. With no list yet, it shows the loading dialog and waits for
     * mReceiver. With a list, it redraws the selectable list, the delete-progress list or the
     * empty view according to currentStatus.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.i(TAG, "onCreateView()");
        setHasOptionsMenu(true);

        Activity listActivity = getActivity();
        mContext = listActivity;
        View contentView = inflater.inflate(R.layout.activity_manage_cloud_storage, container, false);

        listActivity.setTitle(R.string.delete_backup_title);

        mDeviceListView = contentView.findViewById(R.id.cloudDeviceList);
        emptyListView = contentView.findViewById(R.id.emptyListView);
        mDeleteProgressBar = contentView.findViewById(R.id.delete_progressbar);
        mDeleteProgressText = contentView.findViewById(R.id.deleteProgressInfo);
        selectAllCheckBox = contentView.findViewById(R.id.item_checkbox);
        selectAllView = contentView.findViewById(R.id.item_select_all_layout);

        String label = getResources().getString(R.string.delete_backup_title);
        initActionBar(label);

        // The bar spins while the list loads; updateUIAsPerResponse and the timeout both stop the
        // spinning.
        mDeleteProgressBar.setIndeterminate(true);

        setUpButtonListener();

        // Give up waiting for the device list after two minutes
        if (mDeviceItemsList == null) {
            showRestoreItemsProgressDialog();
        }
        // The timeout is posted on every view build, even a rebuild that already has a list, but
        // it acts only if the loading dialog is still showing.
        dlgDismissHandler = new Handler();
        dlgDismissHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Log.i(TAG, "dlgDismissHandler()");
                // A loading dialog that is still showing means no list reply came, so the loading
                // views are hidden and the empty view takes their place.
                if (showRestoreDevicesProgress != null && showRestoreDevicesProgress.isShowing()) {
                    showRestoreDevicesProgress.dismiss();
                    emptyListView.setVisibility(View.VISIBLE);
                    mDeleteProgressBar.setVisibility(View.GONE);
                    mDeleteProgressText.setVisibility(View.GONE);
                    mDeleteProgressBar.setIndeterminate(false);
                    mDeviceListView.setEmptyView(emptyListView);
                }
            }
        }, 120000);

        setItemClickListener();

        setBottomButton(1);
        mDeleteView = getSaveButton();
        mDeleteView.setTextColor(ContextCompat.getColor(getContext(), R.color.bnr_bottom_button_background_color));
        mDeleteView.setText(R.string.menu_actionbar_remove);
        // The button is disabled until a row is checked.
        mDeleteView.setAlpha(0.4f);
        mDeleteView.setEnabled(false);

        mDeleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The one bottom button means Remove while idle, does nothing while a delete runs,
                // and means Done after the delete finishes.
                if (currentStatus == STATUS_NONE) {
                    checkNetworkStatusBeforeDeletingBackup();
                } else if (currentStatus == STATUS_DELETE_INITIATED) {
                    // Do nothing, the button is disabled in this state
                } else if (currentStatus == STATUS_DELETE_FINISHED) {
                    // Done returns to selection: the progress views hide, the state and button
                    // text reset, and the remaining rows get a fresh selection with nothing
                    // ticked.
                    if (mDeleteProgressBar != null) {
                        mDeleteProgressBar.setVisibility(View.GONE);
                        mDeleteProgressBar.setIndeterminate(false);
                    }
                    if (mDeleteProgressText != null) {
                        mDeleteProgressText.setVisibility(View.GONE);
                    }

                    currentStatus = STATUS_NONE;
                    updateBottomBarText();

                    // With rows left, prepare reattaches the selectable adapter and the list is
                    // re-enabled after processDelete disabled it. With none, the adapter is
                    // dropped and only the empty view stays.
                    if (mDeviceItemsList != null && mDeviceItemsList.size() > 0) {
                        hmManageCloudStorageListAdapter.selectedList = new boolean[mDeviceItemsList.size()];
                        prepare();
                        selectAllView.setVisibility(View.VISIBLE);
                        mDeviceListView.setEnabled(true);
                    } else {
                        Log.i(TAG, "currentStatus == STATUS_DELETE_FINISHED emptylist ");
                        hmManageCloudStorageListAdapter = null;
                        emptyListView.setVisibility(View.VISIBLE);
                        mDeviceListView.setVisibility(View.GONE);
                        selectAllView.setVisibility(View.GONE);
                        mDeleteView.setVisibility(View.GONE);
                    }

                }
            }
        });

        // Toggles all rows: if any row is unticked, all become ticked; otherwise all are cleared.
        // Example: three rows with two ticked become three ticked, and three ticked become none.
        // It reads hmManageCloudStorageListAdapter directly, so the adapter must exist.
        selectAllView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int allSize = hmManageCloudStorageListAdapter.selectedList.length;
                int checkCount = getCountChecked();
                if (allSize > checkCount) {
                    selectedAllStatus = true;

                } else {
                    selectedAllStatus = false;
                }

                selectAllCheckBox.setChecked(selectedAllStatus);

                for (int x = 0; x < allSize; x++) {
                    hmManageCloudStorageListAdapter.selectedList[x] = selectedAllStatus;
                }

                hmManageCloudStorageListAdapter.notifyDataSetChanged();
                updateSelectionMenu();
            }

        });

        if (mDeviceItemsList != null) {
            // The view was rebuilt after a configuration change, so the loaded list and the
            // current delete state are shown again.
            mDeleteProgressBar.setVisibility(View.GONE);
            mDeleteProgressText.setVisibility(View.GONE);
            mDeleteProgressBar.setIndeterminate(false);
            // A delete was underway or done, so the delete list is shown read-only. It then either
            // restarts the progress view at 0 until the next progress reply or shows the finished
            // text.
            if (currentStatus != STATUS_NONE) {
                mDeviceListView.setAdapter(hmManageCloudStorageDeleteListAdapter);
                mDeviceListView.setOnItemClickListener(null);
                mDeviceListView.setEnabled(false);
                selectAllView.setVisibility(View.GONE);
                mDeleteProgressText.setVisibility(View.VISIBLE);
                if (currentStatus == STATUS_DELETE_INITIATED) {
                    showDeleteProgress();
                } else {
                    mDeleteProgressText.setText(getResources().getText(R.string.all_items_deleted));
                }
                updateBottomBarText();
            } else if (mDeviceItemsList.size() > 0) {
                selectAllView.setVisibility(View.VISIBLE);
                mDeleteView.setVisibility(View.VISIBLE);
                prepare();
            } else {
                emptyListView.setVisibility(View.VISIBLE);
                selectAllView.setVisibility(View.GONE);
                mDeleteView.setVisibility(View.GONE);
            }
        }

        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.daynight_dark_theme_background)));

        return contentView;

    }

    /**
     * position indexes selectedList directly, so that array must hold one flag per row of the list
     * view.
     */
    private void setItemClickListener() {
        mDeviceListViewItemClickListener = (new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                hmManageCloudStorageListAdapter.selectedList[position] = !hmManageCloudStorageListAdapter.selectedList[position];
                updateSelectionMenu();
                hmManageCloudStorageListAdapter.notifyDataSetChanged();
            }
        });
        mDeviceListView.setOnItemClickListener(mDeviceListViewItemClickListener);

    }

    /**
     * Shared refresh for the selectable list. An existing adapter is reattached to the list view;
     * without one, a new adapter is built from mDeviceItemsList. Row taps are wired again because
     * processDelete detaches them, and the select-all box and bottom button are synced with the
     * current flags.
     */
    private void prepare() {
        Log.i(TAG, "prepare() starts, ");

        if (null != hmManageCloudStorageListAdapter) {
            mDeviceListView.setAdapter(hmManageCloudStorageListAdapter);
        } else {
            hmManageCloudStorageListAdapter = new HMManageCloudStorageListAdapter(this.mContext, mDeviceItemsList);
        }

        setItemClickListener();

        hmManageCloudStorageListAdapter.selectionEnabled = true;

        hmManageCloudStorageListAdapter.notifyDataSetChanged();
        updateSelectionMenu();
    }

    /**
     * Select-all is ticked only when every row is ticked, which includes the zero-row case where 0
     * equals 0. The bottom button is enabled at full opacity as soon as one row is ticked.
     * Example: two of three rows ticked leaves select-all clear and the button enabled.
     */
    public void updateSelectionMenu() {
        int checked = 0;
        int total = 0;
        if (null != hmManageCloudStorageListAdapter && null != hmManageCloudStorageListAdapter.selectedList) {
            total = hmManageCloudStorageListAdapter.selectedList.length;
            checked = getCountChecked();
        }

        Log.i(TAG, "updateSelectionMenu() starts ... totalCount : " + total + " checkedCount : " + checked);

        if (checked == total) {
            selectAllCheckBox.setChecked(true);
        } else {
            selectAllCheckBox.setChecked(false);
        }

        if (checked == 0) {
            mDeleteView.setEnabled(false);
            mDeleteView.setAlpha(0.4f);

        } else {
            mDeleteView.setEnabled(true);
            mDeleteView.setAlpha(1.0f);
        }
    }

    /**
     * Reads the adapter's flags directly, so it needs a non-null adapter; updateSelectionMenu
     * checks for that before calling it.
     */
    private int getCountChecked() {
        int checked = 0;
        boolean[] selectedList = hmManageCloudStorageListAdapter.selectedList;
        int allSize = selectedList.length;
        for (int i = 0; i < allSize; i++) {
            if (selectedList[i]) {
                checked++;
            }
        }
        return checked;
    }

    /**
     * A dialog already on screen is kept, so repeated view builds do not stack loading dialogs.
     * Because the dialog cannot be cancelled by touch or back, only the list reply, the timeout or
     * onDestroy remove it.
     */
    private void showRestoreItemsProgressDialog() {
        Log.i(TAG, "showBackupItemsProgressDialog()");

        if (showRestoreDevicesProgress != null && showRestoreDevicesProgress.isShowing()) {
            // It means there is a dialog displaying on UI 
            return;
        }

        showRestoreDevicesProgress = new CommonDialog(mContext, 0, 4, 0);
        showRestoreDevicesProgress.createDialog();
        showRestoreDevicesProgress.setMessage(getResources().getString(R.string.ss_loading_ing_abb));

        showRestoreDevicesProgress.setCanceledOnTouchOutside(false);
        showRestoreDevicesProgress.setCancelable(false);

    }

    /**
     * Switches the bar from spinning to a value from 0 to 100, starting at 0, which
     * updateProgressForDelete then fills. The text uses the single or the multiple wording
     * depending on how many rows are still ticked.
     */
    private void showDeleteProgress() {

        Log.i(TAG, "showBackupItemsProgressDialog()");
        mDeleteProgressBar.setIndeterminate(false);
        mDeleteProgressBar.setVisibility(View.VISIBLE);
        mDeleteProgressText.setVisibility(View.VISIBLE);
        mDeleteProgressBar.setProgress(0);
        if (getNumberOfItemsSelected() > 1) {
            mDeleteProgressText.setText(getResources().getString(R.string.info_delete_progress_multiple));
        } else {
            mDeleteProgressText.setText(getResources().getString(R.string.info_delete_progress_one));
        }

    }

    /**
     * prog is the percentage worked out by updateProgressForDelete.
     */
    private void updateDeleteProgress(int prog) {
        mDeleteProgressBar.setProgress(prog);

    }

    /**
     * Removes from mDeviceItemsList each device that the reply names with any result other than
     * failed, so failed rows remain in the list. Ids are compared case-sensitively here, unlike in
     * the cancel and progress handlers. Example: rows A, B, C and a reply of A success and B
     * failed leave B, C. A JSON error stops the remaining entries, but the finished text is still
     * shown.
     */
    private void updateUIAfterDelete(JSONArray response) {
        JSONObject tempJSON;
        try {
            for (int i = 0; i < response.length(); i++) {
                tempJSON = (JSONObject) response.get(i);

                Log.i(TAG, "delete json " + tempJSON.getString("device_id"));
                for (int j = (mDeviceItemsList.size() - 1); j >= 0; j--) {
                    Log.i(TAG, "scan item at" + j + " " + mDeviceItemsList.get(j).mDeviceId);
                    if (tempJSON.getString("device_id").equals(mDeviceItemsList.get(j).mDeviceId))
                    {
                        String result = tempJSON.getString("result");
                        if (!result.equalsIgnoreCase("failed")) {
                            Log.w(TAG, "delete item at" + j + " " + mDeviceItemsList.get(j).mDeviceId);
                            mDeviceItemsList.remove(j);
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.i(TAG, "updateUIAfterDelete mDeviceItemsList.size() : " + mDeviceItemsList.size());

        // Only the progress views change here; the list keeps showing the delete adapter until
        // Done is tapped.
        mDeleteProgressText.setText(getResources().getText(R.string.all_items_deleted));
        mDeleteProgressBar.setIndeterminate(false);
        mDeleteProgressBar.setVisibility(View.GONE);

    }

    /**
     * Parses the list reply into mDeviceItemsList and builds a fresh selectable adapter. A null or
     * empty result nulls the adapter and shows only the empty view. The device count goes to
     * analytics only when it is nonzero.
     */
    private void updateUIAsPerResponse(String data) {
        mDeviceItemsList = BackupUtils.getBackupDeviceListFromJSON(data);
        mDeleteProgressBar.setVisibility(View.GONE);
        mDeleteProgressText.setVisibility(View.GONE);
        mDeleteProgressBar.setIndeterminate(false);
        if (mDeviceItemsList != null && mDeviceItemsList.size() > 0) {

            SALogUtil.registerPrefDetailSALog(mContext, "7421", mDeviceItemsList.size());
            hmManageCloudStorageListAdapter = new HMManageCloudStorageListAdapter(mContext, mDeviceItemsList);
            mDeviceListView.setAdapter(hmManageCloudStorageListAdapter);
            selectAllView.setVisibility(View.VISIBLE);
            mDeleteView.setVisibility(View.VISIBLE);
            prepare();
        } else {
            hmManageCloudStorageListAdapter = null;
            emptyListView.setVisibility(View.VISIBLE);
            selectAllView.setVisibility(View.GONE);
            mDeleteView.setVisibility(View.GONE);
        }
    }

    /**
     * Sends the device-list request as host-manager message 8001 and registers mReceiver for the
     * restore broadcast. The broadcast is delivered only from senders that hold the host-manager
     * permission.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FragmentActivity activity = (FragmentActivity) getActivity();
        mContext = activity;
        // mDeviceId is kept once it is set.
        if (null == mDeviceId) {
            mDeviceId = HostManagerUtils.getCurrentDeviceID(activity);
        }

        JSONObject adobj = new JSONObject();
        try {
            adobj.put("msgId", "bnr_restore_get_devices_list_info");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JSONObject data = new JSONObject();
        try {
            data.put("msgId", "bnr_restore_get_devices_list");
            data.put("deviceid", mDeviceId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        HostManagerInterface.getInstance().sendMessagetoHM(8001, data.toString());

        IntentFilter inf = new IntentFilter();
        inf.addAction("com.samsung.android.hostmanager.SYSTEM_SCLOUD_RESTORE_THROUGH_GEAR");
        // A null scheduler means onReceive runs on the main thread, so the receiver can update
        // views directly.
        getActivity().registerReceiver(mReceiver, inf,
                "com.samsung.android.hostmanager.permission.ACCESS_UNIFIED_HOST_MANAGER", null);

    }

    @Override
    public void onStart() {
        super.onStart();
        String method = "onStart";
        Log.i(TAG, method);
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

    /**
     * Cancels the pending timeout, dismisses the loading dialog and unregisters mReceiver.
     * IllegalArgumentException is caught in case the receiver is not registered.
     */
    @Override
    public void onDestroy() {
        Log.i(TAG, "onDestroy()");
        if (null != dlgDismissHandler) {
            dlgDismissHandler.removeCallbacksAndMessages(null);
        }
        if (showRestoreDevicesProgress != null && showRestoreDevicesProgress.isShowing()) {
            showRestoreDevicesProgress.dismiss();
            showRestoreDevicesProgress = null;
        }
        try {
            if (mReceiver != null) {
                Log.i(TAG, "inside onPause() unregister the receiver");
                this.getActivity().unregisterReceiver(mReceiver);
            }
        } catch (IllegalArgumentException e) {
            Log.w(TAG, "catching IllegalArgumentException in onDestroy()");
            e.printStackTrace();
        }
        // mContext is cleared only after everything above that might still use it.
        mContext = null;
        super.onDestroy();
    }

    /**
     * Detaching and then attaching destroys and recreates this fragment's view while keeping the
     * same instance. onCreateView therefore runs again with all fields intact and restores the
     * screen from them. commitAllowingStateLoss lets the transaction run even after state has been
     * saved.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        getFragmentManager().beginTransaction().detach(this).attach(this).commitAllowingStateLoss();
    }

    /**
     * Check that runs before the delete confirmation. If DataConnectionDialog needs to be shown,
     * its OK button goes on to the confirmation and Retry runs this check again. Otherwise the
     * confirmation follows only when canDisplayBNRActivity allows it; if not, a long toast with
     * the cloud_nowifi_error_restore text is shown instead.
     */
    private void checkNetworkStatusBeforeDeletingBackup() {
        boolean isSIM = DataConnectionDialog.canDisplayBNRActivity(mContext);
        if (DataConnectionDialog.needToDisplayDataConnectionDialog(mContext)) {
            mDataConnectionDialog = new DataConnectionDialog(mContext);
            mDataConnectionDialog.setOnOkClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    confirmAndDelete();
                }
            });
            mDataConnectionDialog.setOnRetryClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    checkNetworkStatusBeforeDeletingBackup();
                }
            });
            mDataConnectionDialog.showDataConnectionDialog();
        } else {
            if (isSIM) {
                confirmAndDelete();
            } else {
                String networkInfo = getResources().getString(R.string.cloud_nowifi_error_restore);
                Toast.makeText(mContext, networkInfo, Toast.LENGTH_LONG).show();
            }
        }

    }

    /**
     * The confirmation text is a plural resource, and the ticked count both picks the plural form
     * and fills in the number. Example: two ticked rows use the plural form with 2. OK sends the
     * delete and then dismisses the dialog; Cancel only dismisses it.
     */
    private void confirmAndDelete() {

        final CommonDialog commonDialog = new CommonDialog(mContext, 0, 0, 4);
        commonDialog.createDialog();
        int count = getNumberOfItemsSelected();
        commonDialog.setMessage(getActivity().getResources().getQuantityString(R.plurals.delete_backup_item, count, count));

        commonDialog.setTextToCancelBtn(mContext.getString(R.string.cancel));
        commonDialog.setOkBtnEnable(true);

        commonDialog.setCancelBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commonDialog.dismiss();
            }
        });

        commonDialog.setOkBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                processDelete();
                commonDialog.dismiss();
            }
        });
    }

    /**
     * Collects the ticked rows, by index into mDeviceItemsList, into a comma-joined id string and
     * into mDeleteDeviceList, then sends the delete as message 8001. The list then switches to the
     * delete adapter with taps off, and the state moves to initiated.
     */
    private void processDelete() {
        String data;
        int count = 0;
        mDeleteDeviceList = new ArrayList<DeviceItem>(hmManageCloudStorageListAdapter.selectedList.length);
        final StringBuffer deleteitem = new StringBuffer();
        for (int i = 0; i < hmManageCloudStorageListAdapter.selectedList.length; i++) {
            Log.i(TAG, " " + i + " " + hmManageCloudStorageListAdapter.selectedList[i]);
            if (hmManageCloudStorageListAdapter.selectedList[i]) {
                deleteitem.append(mDeviceItemsList.get(i).mDeviceId + ",");
                //update delete items list
                mDeleteDeviceList.add(mDeviceItemsList.get(i));
                count++;
            }
        }

        data = deleteitem.toString();
        SALogUtil.insertSALog("751", 7422L, "Delete", "" + count);
        // Cuts the final comma; for example, ids A and B build A,B, which becomes A,B without the
        // trailing comma. This needs at least one ticked row, and updateSelectionMenu enables the
        // bottom button only when a row is ticked.
        data = data.substring(0, data.length() - 1);
        Log.w(TAG, "onOptionsItemSelected() data count to delete : " + data);
        JSONObject deleteRequest = new JSONObject();
        try {
            deleteRequest.put("msgId", "bnr_delete_device");
            deleteRequest.put("deviceid", mDeviceId);
            deleteRequest.put("delete_items", data);
        } catch (JSONException e) {
            e.printStackTrace();
            Log.e(TAG, "onOptionsItemSelected() JSONEXception occured, it is unexpected situation");
        }
        HostManagerInterface.getInstance().sendMessagetoHM(8001, deleteRequest.toString());

        // once delete is clicked, the selected items are shown in the delete list
        hmManageCloudStorageDeleteListAdapter = new HMManageCloudStorageDeleteListAdapter(mContext, mDeleteDeviceList);
        mDeviceListView.setAdapter(hmManageCloudStorageDeleteListAdapter);
        // Row taps are detached and the list is disabled, so the flags cannot change while the
        // delete runs.
        if (mDeviceListViewItemClickListener != null) {
            Log.i(TAG, "processDelete() mDeviceListViewItemClickListener not null");
            mDeviceListView.setOnItemClickListener(null);
            mDeviceListView.setEnabled(false);
        }

        selectAllView.setVisibility(View.GONE);
        mDeleteProgressText.setVisibility(View.VISIBLE);
        // The state is set before updateBottomBarText, which reads it to disable the button.
        currentStatus = STATUS_DELETE_INITIATED;
        updateBottomBarText();
        showDeleteProgress();

    }

    /**
     * Gives the same count as getCountChecked; it is used for the progress text and the
     * confirmation wording.
     */
    private int getNumberOfItemsSelected() {
        int numOfSelectedItems = 0;
        for (int i = 0; i < hmManageCloudStorageListAdapter.selectedList.length; i++) {
            if (hmManageCloudStorageListAdapter.selectedList[i]) {
                numOfSelectedItems++;
            }
        }
        return numOfSelectedItems;
    }

    /**
     * Back closes the whole host activity, not just this fragment, and returns true to report the
     * press as handled.
     */
    @Override
    public boolean onBackPressed() {
        Log.i(TAG, "onBackPressed() starts : ");
        SALogUtil.insertSALog("750", 1000L, "Up button");
        getActivity().finish();
        return true;
    }

    /**
     * Maps currentStatus to the bottom button: Remove and disabled when idle, text unchanged but
     * disabled while deleting, Done and enabled when finished. Callers must set currentStatus
     * first.
     */
    private void updateBottomBarText() {
        switch (currentStatus) {
            case STATUS_NONE:
                mDeleteView.setText(getResources().getText(R.string.menu_actionbar_remove));
                updateDeleteButton(false);
                break;
            case STATUS_DELETE_INITIATED:
                updateDeleteButton(false);
                break;
            case STATUS_DELETE_FINISHED:
                mDeleteView.setText(getResources().getText(R.string.done_button_text));
                updateDeleteButton(true);
                break;

        }
    }

    /**
     * Uses its own alpha pair, 0.85 enabled and 0.28 disabled, unlike the 1.0 and 0.4 that
     * updateSelectionMenu sets, so whichever method ran last decides how the button looks.
     */
    private void updateDeleteButton(boolean enable) {
        mDeleteView.setEnabled(enable);
        float alpha = 0.85f;
        if (!enable) {
            alpha = 0.28f;
        }
        mDeleteView.setAlpha(alpha);
    }
}
