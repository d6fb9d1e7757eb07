/*
 * Shows the alarm list fetched from HostManagerInterface, offers a delete mode in which alarms are
 * checked and removed, and finishes its activity when the connection drops. onResume calls
 * initAlarmList to load mAlarmList, and updateEmptyScreen then shows either the empty screen or a
 * freshly built AlarmListAdapter. In delete mode, mAlarmChecked maps alarm ids to checked flags
 * and drives the header count, the select-all box and the bottom delete bar. deleteFromList sends
 * the checked ids and sets deleteInProgress; the result arrives later as a broadcast in
 * mDeleteAckReceiver, which returns to list mode on success or offers a retry dialog on failure.
 */
package com.samsung.android.modenplugin.activity.setting.alarm;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.samsung.android.hostmanager.aidl.BandAlarm;
import com.samsung.android.modenplugin.ConnectionManager;
import com.samsung.android.modenplugin.HostManagerInterface;
import com.samsung.android.modenplugin.R;
import com.samsung.android.modenplugin.activity.IBackPressListener;
import com.samsung.android.modenplugin.activity.setting.items.LargeSizeTextView;
import com.samsung.android.modenplugin.commonui.CommonDialog;
import com.samsung.android.modenplugin.pm.apprating.AppRatingSettings;
import com.samsung.android.modenplugin.util.HostManagerUtils;
import com.samsung.android.modenplugin.util.Log;
import com.samsung.android.modenplugin.util.SALogUtil;
import com.samsung.android.uhm.framework.ui.base.BaseFragment;
import com.samsung.android.uhm.framework.ui.base.GeneralActivity;

import java.util.ArrayList;

/**
 * onBackPressed returns false when it keeps the screen open (a delete is pending, or it only
 * leaves delete mode) and true otherwise.
 */
public class AlarmListFragment extends BaseFragment implements IBackPressListener {

    private static final String TAG = AlarmListFragment.class.getSimpleName();
    public static final String ALARM_PRESSED_EXTRA = "ALARM_PRESSED_EXTRA";
    public static final String ALARM_EDIT_ADD_ACTION_EXTRA = "ALARM_EDIT_ADD_ACTION_EXTRA";
    /**
     * ADD_MODE is passed with alarm id -1 to AlarmUtil.openAddAlarmFragment when a new alarm is
     * requested.
     */
    public static final int ADD_MODE = 0;
    public static final int EDIT_MODE = 1;

    /**
     * addAlarm refuses to open the add screen once the list holds this many alarms, and the number
     * is also formatted into the toast text.
     */
    private static final int MAX_ALARM_COUNT = 10;

    /**
     * Keyed by alarm id rather than list position; deselecting stores false instead of removing
     * the entry, so counts must look at values and not at size(). initDeleteMode replaces it with
     * the map it is given, and initAlarmList creates an empty one if none exists.
     */
    private SparseBooleanArray mAlarmChecked;
    /**
     * Not null once initAlarmList has run, and replaced by a new list on every reload; the same
     * list object is handed to each new adapter.
     */
    private ArrayList<BandAlarm> mAlarmList;
    private RecyclerView mRecyclerView;
    private RelativeLayout mRecyclerViewLayout;
    private LinearLayout mEmptyView;
    /**
     * Null until a non-empty list is first shown, and rebuilt by every updateEmptyScreen call that
     * finds alarms, so delete-mode state is read from whichever instance is current.
     */
    private AlarmListAdapter mListAdapter;
    /**
     * Fetched lazily by getHostManagerInterface and dropped in freeMemory.
     */
    private HostManagerInterface mHostManagerInterface;

    private ImageView mAddMenuItem;
    private ImageView mDeleteMenuItem;

    private LargeSizeTextView mSelectedCountView;
    private CheckBox mSelectAllCheckBox;
    private RelativeLayout mDeleteView;
    /**
     * Shown only while a delete request is pending, together with a window flag that blocks
     * touches.
     */
    private RelativeLayout mLoadingProgressbar = null;
    /**
     * Retry dialog for a failed delete; onDestroy cancels it without its dismiss listener.
     */
    private CommonDialog mFailDialog = null;

    private View mSelectAllView;
    private View mDeleteToolbarLayout;

    /**
     * True from deleteFromList until the delete broadcast arrives or the request throws; while
     * set, onBackPressed does nothing.
     */
    private boolean deleteInProgress = false;
    /**
     * Set from outside through setUpdateInProgress; while true, dismiss broadcasts do not reload
     * the list.
     */
    private boolean updateInProgress = false;

    /**
     * Registered in onCreateView and unregistered in onDestroy, so it only reacts while the
     * fragment exists.
     */
    private BroadcastReceiver mDeleteAckReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, Intent intent) {
            String action = intent.getAction();
            if (action == null) {
                Log.e(TAG, "Action is null");
                return;
            }
            Log.i(TAG, "onUIUpdateReceive() - action: " + action);
            if (action.equals("android.intent.hostmanager.action.ALARM_DELETE_NOTIFICATION")) {
                // A missing "success" extra counts as a failure.
                boolean isSuccess = intent.getBooleanExtra("success", false);
                // Cleared before either branch so the onBackPressed call below is not blocked by
                // the pending-delete guard.
                deleteInProgress = false;
                if (isSuccess) {
                    AppRatingSettings.addCount(context, 1, false);
                    // In delete mode this leads to changeToListMode, which reloads the list so the
                    // deleted alarms disappear; outside delete mode it finishes the activity.
                    onBackPressed();
                } else {
                    mFailDialog = new CommonDialog(context, 0, 0, 3);
                    mFailDialog.createDialog();
                    mFailDialog.setCancelBtnListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Dismissing fires the dismiss listener, whose onBackPressed then
                            // leaves delete mode because the flag is false.
                            deleteInProgress = false;
                            dismissDialogIfShowing();
                        }
                    });
                    mFailDialog.setOkBtnListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Set before dismissing so the onBackPressed run by the dismiss
                            // listener returns at once and delete mode stays; deleteFromList then
                            // resends the same checked ids.
                            deleteInProgress = true;
                            dismissDialogIfShowing();
                            deleteFromList();
                        }
                    });
                    mFailDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialogInterface) {
                            // Runs on every dismissal, and its effect depends on deleteInProgress
                            // at that moment: false leaves delete mode, true does nothing.
                            onBackPressed();
                        }
                    });
                    mFailDialog.setMessage(getResources().getString(R.string.could_not_delete_alarm_popup));
                    mFailDialog.setTextToCancelBtn(getResources().getString(R.string.cancel_button));
                    mFailDialog.setTextToOkBtn(getResources().getString(R.string.try_again_button));
                    if (!mFailDialog.isShowing()) {
                        mFailDialog.show();
                    }
                }
            } else if (action.equals("android.intent.hostmanager.action.ALARM_DISMISS_NOTIFICATION")) {
                if ((mListAdapter == null || !mListAdapter.isDeleteMode()) && !updateInProgress) {// Consume this event only when not in delete mode and update is not in progress
                    // Reloads from the source and rebuilds the adapter without scrolling to any
                    // item.
                    initAlarmList();
                    updateEmptyScreen(-1);
                }
            }
        }
    };

    /**
     * Subscribed in onCreateView and unsubscribed in onDestroy; only a disconnect is acted on.
     */
    private ConnectionManager.IEvents mConnectionManager = new ConnectionManager.IEvents() {
        @Override
        public void onReceived(Intent intent) {

        }

        @Override
        public void onConnected() {

        }

        @Override
        public void onDisconnected() {
            Log.i(TAG, "mConnectionManager: onDisconnected: finishing activity");
            getActivity().finish();
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.i(TAG, "onCreateView: ");
        // finish() does not end this method, so the view is still inflated and the receiver and
        // subscription registered; onDestroy undoes them later.
        if (!HostManagerUtils.isBTConnected(getContext())) {
            getActivity().finish();
        }
        if (getActivity() != null) {
            getActivity().setTitle(getActivity().getResources().getString(R.string.app_name_alarm));
        }
        ConnectionManager.getInstance().subscribe(mConnectionManager);
        View view = inflater.inflate(R.layout.alarm_list, container, false);
        mEmptyView = view.findViewById(R.id.no_alarms_screen);
        mRecyclerView = view.findViewById(R.id.alarm_item_list);
        mRecyclerViewLayout = view.findViewById(R.id.alarm_list_recycler_view_layout);

        // Empties the activity's bottom button area and puts the delete bar in it; onResume hides
        // the bar until a selection makes updateSelectionMenu show it.
        LayoutInflater inflaterForBottomBtnLayout = LayoutInflater.from(getActivity());
        ((GeneralActivity) getActivity()).getBottomBtnLayout().setVisibility(View.VISIBLE);
        LinearLayout realLayout = ((GeneralActivity) getActivity()).getBottomBtnLayout();

        View mBottomBtnLayout = inflaterForBottomBtnLayout.inflate(R.layout.delete_layout_bottom, realLayout, false);
        realLayout.removeAllViews();
        realLayout.addView(mBottomBtnLayout);

        mLoadingProgressbar = view.findViewById(R.id.loading_progressbar);

        mDeleteView = mBottomBtnLayout.findViewById(R.id.delete_layout);
        mDeleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The logged value is the number of checked alarms at the moment of the tap.
                SALogUtil.insertSALog("813", 8112L, "Delete", String.valueOf(getAlarmsToDelete().size()));
                deleteFromList();
            }
        });
        registerUIUpdateReceiver();
        initActionBar(getString(R.string.app_name_alarm));
        setUpButtonListener("811");
        return view;
    }

    /**
     * Puts the add and delete icons in the action bar as a custom view; called when the view is
     * created and again by changeToListMode to replace the delete-mode toolbar.
     */
    protected void initActionBar(String title) {
        super.initActionBar(title);

        ActionBar bar = getSupportActionBar();
        bar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        bar.setDisplayShowCustomEnabled(true);
        bar.setDisplayHomeAsUpEnabled(true);
        bar.setCustomView(R.layout.actionbar_alarm_menu);
        // The collapsing bar's title slot fills the width that the toolbar's views before it leave.
        // Moved behind this view (also when it is set again on leaving delete mode), it leaves the
        // icons their width.
        ((GeneralActivity) getActivity()).getExtendedActionBar().setTitleEnabled(false);
        ((GeneralActivity) getActivity()).getExtendedActionBar().setTitleEnabled(true);
        ((GeneralActivity) getActivity()).getExtendedActionBar().setCollapsedTitleTextAppearance(
                androidx.appcompat.R.style.TextAppearance_AppCompat_Widget_ActionBar_Title);
        View customView = bar.getCustomView();
        ViewGroup.LayoutParams layoutParams = null;
        layoutParams = bar.getCustomView().getLayoutParams();
        // Wrapping the content with END gravity keeps the icons at the trailing edge instead of
        // stretching across the bar.
        layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        ((ActionBar.LayoutParams) layoutParams).gravity = Gravity.END | Gravity.CENTER_VERTICAL;
        bar.getCustomView().setLayoutParams(layoutParams);

        mAddMenuItem = customView.findViewById(R.id.btn_addAlarm);
        mDeleteMenuItem = customView.findViewById(R.id.btn_deleteAlarm);

        mAddMenuItem.setOnClickListener((View.OnClickListener) view -> onAddAlarmClick());

        mDeleteMenuItem.setOnClickListener((View.OnClickListener) view -> onDeleteAlarmClick());

        // Hidden only when the list is known to be empty; while mAlarmList is still null (the
        // first call, from onCreateView before onResume loads it) both icons show, and
        // updateEmptyScreen hides them if the loaded list is empty.
        mAddMenuItem.setVisibility(mAlarmList != null && mAlarmList.size() == 0 ? View.GONE : View.VISIBLE);
        mDeleteMenuItem.setVisibility(mAlarmList == null || mAlarmList.size() != 0 ? View.VISIBLE : View.GONE);

        ((GeneralActivity) getActivity()).getExtendedActionBar().setTitle(title);
        ((GeneralActivity) getActivity()).getAppBar().addOnOffsetChangedListener((AppBarLayout.OnOffsetChangedListener) (appBarLayout, verticalOffset)->{
            Log.i(TAG, "verticalOffset: "+verticalOffset);
            Log.i(TAG, "total scroll: "+ appBarLayout.getTotalScrollRange());
            // The delete mode's count fades in as the app bar collapses, e.g. offset -60 with a
            // scroll range of 120 gives alpha 0.5, and fully collapsed gives 1.
            float alpha = (float)Math.abs(verticalOffset)/(float)appBarLayout.getTotalScrollRange();
            // The count view exists only after initDeleteMode has run once.
            if (mSelectedCountView != null) {
                mSelectedCountView.setAlpha(alpha);
            }
        });
    }

    @Override
    public void setUpButtonListener(String logScreen) {
        // Up is routed through the activity's back press, so it takes the same path as the back
        // key, then the tap is logged.
        setNavigationListener(view -> {
            Log.i(TAG, "setUpButtonListener - Alarm");
            getActivity().onBackPressed();
            logNavigateUp();
        });
    }

   /**
    * Only delegates to the base class.
    */
   public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
   }

    private void logNavigateUp() {
        // The screen id logged depends on whether the adapter is in delete mode when the call is
        // made.
        String screenID = (mListAdapter != null && mListAdapter.isDeleteMode()) ? "813" : "811";
        SALogUtil.insertSALog(screenID, 1000L, "Up button");
    }

    @Override
    public void onResume() {
        Log.i(TAG, "onResume: ");
        super.onResume();
        setUpButtonListener("811");
        // Returning in delete mode keeps the current selection and only refreshes the header;
        // otherwise the list is reloaded and the delete bar hidden.
        if (mListAdapter != null && mListAdapter.isDeleteMode()) {
            updateSelectionMenu(false);
        } else {
            mDeleteView.setVisibility(View.GONE);
            initAlarmList();
            // The id of the alarm last added or edited is read from preferences so the list can
            // scroll to it.
            int addedUpdatedAlarmId = AlarmUtil.getAddedUpdatedAlarmIdFromPref(getContext());
            // Reset to -1 right away so a later resume does not scroll to the same alarm again.
            AlarmUtil.updateAddedUpdatedAlarmIdInPref(getContext(), -1); //reset pref value
            int posToScrollTo = getPositionToScrollTo(addedUpdatedAlarmId);
            updateEmptyScreen(posToScrollTo);
        }

    }

    /**
     * Linear search for the alarm id's index in mAlarmList, with -1 meaning no scroll. Example:
     * ids [4, 7, 9] and alarmId 7 give 1; alarmId 5 gives -1.
     */
    private int getPositionToScrollTo(int alarmId) {
        Log.i(TAG, "getPositionToScrollTo: alarm id: "+alarmId);
        if (alarmId == -1 || mAlarmList.isEmpty()) {
            Log.i(TAG, "getPositionToScrollTo: list empty or no alarm added or updated!");
            return -1;      //nothing was added or updated
        }
        int pos = 0;
        for (BandAlarm alarm : mAlarmList) {
            if (alarm.getAlarmId() == alarmId) {
                Log.i(TAG, "getPositionToScrollTo: returning pos: "+pos);
                return pos;
            }
            pos++;
        }
        Log.i(TAG, "getPositionToScrollTo: no such id found!");
        return -1;
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // In delete mode the action bar shows the selection toolbar, so the icon views are left as
        // they are.
        if (mListAdapter != null && mListAdapter.isDeleteMode()) {
            return;
        } else if (mListAdapter != null && mListAdapter.isDeleteMode() || mAlarmList == null || mAlarmList.isEmpty()) {
            // A null or empty list hides both icons, since nothing can be deleted and the empty
            // screen offers adding.
            mAddMenuItem.setVisibility(View.GONE);
            mDeleteMenuItem.setVisibility(View.GONE);
        } else {
            mAddMenuItem.setVisibility(View.VISIBLE);
            mDeleteMenuItem.setVisibility(View.VISIBLE);
        }
    }

    private void onDeleteAlarmClick() {
        SALogUtil.insertSALog("811", 8102L, "Delete");
        Log.i(TAG, "onOptionsItemSelected: delete alarm menu clicked");
        mListAdapter.switchToDeleteMode(-1);
    }

    private void onAddAlarmClick() {
        SALogUtil.insertSALog("811", 8101L, "Add");
        Log.i(TAG, "onOptionsItemSelected: add alarm menu clicked");
        addAlarm();
    }

    /**
     * Order matters: a pending delete blocks everything, delete mode is left before any finish,
     * and the activity is finished only in list mode.
     */
    @Override
    public boolean onBackPressed() {
        if (deleteInProgress)
            return false;
        // Also clears the untouchable window flag, so touches work again after a cancelled or
        // finished delete.
        setLoadingBarVisibility(false);
        if (mListAdapter != null && mListAdapter.isDeleteMode()) {
            changeToListMode();
            return false;
        }
        if (getActivity() != null) {
            getActivity().finish();
            return true;
        }
        return true;
    }

    @Override
    public void onDestroy() {
        Log.i(TAG, "onDestroy: ");
        // The dismiss listener is removed first so cancelling does not run onBackPressed on a
        // fragment being destroyed.
        if (mFailDialog != null && mFailDialog.isShowing()) {
            mFailDialog.setOnDismissListener(null);
            mFailDialog.cancel();
        }
        unregisterUIUpdateReceiver();
        super.onDestroy();
        ConnectionManager.getInstance().unsubscribe(mConnectionManager);
        freeMemory();
    }

    /**
     * Drops every view and data reference once the fragment is destroyed; updateEmptyScreen
     * returns early afterwards because mRecyclerViewLayout is null.
     */
    private void freeMemory() {
        mRecyclerView = null;
        mRecyclerViewLayout = null;
        mEmptyView = null;
        mAddMenuItem = null;
        mDeleteMenuItem = null;
        mSelectedCountView = null;
        mSelectAllCheckBox = null;
        mSelectAllView = null;
        mDeleteView = null;
        mLoadingProgressbar = null;
        mFailDialog = null;
        mDeleteToolbarLayout = null;
        mHostManagerInterface = null;

        if (mAlarmChecked != null) {
            mAlarmChecked.clear();
            mAlarmChecked = null;
        }
        if (mAlarmList != null) {
            mAlarmList.clear();
            mAlarmList = null;
        }
        if (mListAdapter != null) {
            mListAdapter.destroyAdapter();
            mListAdapter = null;
        }
    }

    /**
     * Switches the action bar to the selection toolbar and adopts the given map as the shared
     * selection state. The toolbar is inflated on the first call only and reused on later entries
     * into delete mode.
     */
    @SuppressLint("InflateParams")
    public void initDeleteMode(SparseBooleanArray alarmChecked) {
        mAlarmChecked = alarmChecked;

        if(mDeleteToolbarLayout == null){
            // Inflated with no parent because it becomes the action bar's custom view, which gives
            // it its layout parameters.
            mDeleteToolbarLayout = LayoutInflater.from(getActivity()).inflate(R.layout.actionbar_alarm_selectall_checkbox, null);

            mSelectAllCheckBox = mDeleteToolbarLayout.findViewById(R.id.select_all_checkbox);

            mSelectedCountView = mDeleteToolbarLayout.findViewById(R.id.select_all_textview);
            mSelectedCountView.setTypeface(Typeface.create("roboto-regular", Typeface.NORMAL));
            mSelectAllView = mDeleteToolbarLayout.findViewById(R.id.custom_layout);

            mSelectAllCheckBox.setOnCheckedChangeListener(getCheckedChangeListenerForCheckAll());
        }
        getSupportActionBar().setCustomView(mDeleteToolbarLayout);
        // The bar's count fades in as the app bar collapses, so the collapsing title shows only
        // expanded; its slot goes behind the bar, which keeps its width.
        CollapsingToolbarLayout extendedBar = ((GeneralActivity) getActivity()).getExtendedActionBar();
        // The collapsed title is made invisible because the selection count in the bar shows the
        // same text once collapsed.
        extendedBar.setCollapsedTitleTextColor(Color.TRANSPARENT);
        extendedBar.setTitleEnabled(false);
        extendedBar.setTitleEnabled(true);
        // Up is hidden in delete mode; leaving goes through onBackPressed and changeToListMode.
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);

        // false lets the select-all box be synced with the current count.
        updateSelectionMenu(false);

        ((AppCompatActivity) getActivity()).supportInvalidateOptionsMenu();
    }

    /**
     * Records one checkbox change and refreshes the header. The select-all listener is detached
     * while updateSelectionMenu may change the box; otherwise, with 3 of 3 checked, unchecking one
     * would clear the box and its listener would deselectAll the other two.
     */
    public void setAlarmChecked(int alarmId, boolean isChecked) {
        mAlarmChecked.put(alarmId, isChecked);

        mSelectAllCheckBox.setOnCheckedChangeListener(null);
        updateSelectionMenu(false);
        mSelectAllCheckBox.setOnCheckedChangeListener(getCheckedChangeListenerForCheckAll());

    }

    /**
     * Any exception leaves mAlarmList as it was, the earlier list or null, and finally guarantees
     * both mAlarmList and mAlarmChecked are non-null afterwards.
     */
    private void initAlarmList() {
        Log.i(TAG, "initAlarmList: ");
        try {
            mAlarmList = getHostManagerInterface().getAllBandAlarms();
        } catch (Exception e) {
            Log.i(TAG, "initAlarmList: Error while getting alarm list from host manager. Error: " + e);
        } finally {
            if (mAlarmList == null)
                mAlarmList = new ArrayList<>();
            if (mAlarmChecked == null)
                mAlarmChecked = new SparseBooleanArray();
        }
    }

    private void changeToListMode() {
        // Delete mode must be off before onResume so that it takes the reload branch instead of
        // only refreshing the header.
        mListAdapter.setDeleteMode(false);
        onResume();// initAlarmList() && updateEmptyScreen()
        // Points the current adapter at the newly loaded list and redraws it, which drops the
        // checkboxes after a cancel.
        mListAdapter.setmAlarmList(mAlarmList);
        mListAdapter.notifyDataSetChanged();//For cancel from user
        // Restores the add and delete icons in place of the selection toolbar.
        initActionBar(getString(R.string.app_name_alarm));

        resetDeleteModeToolbar();
        ((AppCompatActivity) getActivity()).supportInvalidateOptionsMenu();
    }

    /**
     * The listener is detached while unchecking so the reset does not run deselectAll and log a
     * select-all event.
     */
    private void resetDeleteModeToolbar() {
        if (mSelectAllCheckBox != null) {
            mSelectAllCheckBox.setOnCheckedChangeListener(null);
            mSelectAllCheckBox.setChecked(false);
            mSelectAllCheckBox.setOnCheckedChangeListener(getCheckedChangeListenerForCheckAll());
        }
    }

    /**
     * Shows the empty screen or the list, building a new layout manager and adapter on each
     * non-empty call. posToScrollTo is a list index, or -1 for no scroll.
     */
    private void updateEmptyScreen(int posToScrollTo) {
        Log.i(TAG, "updateEmptyScreen");

        // Null only after freeMemory, so a late broadcast or call does nothing.
        if (mRecyclerViewLayout == null) {
            return;
        } else if (mAlarmList.size() == 0) {
            mEmptyView.setVisibility(View.VISIBLE);
            // The empty screen itself acts as an add button, logged the same way as the add icon.
            mEmptyView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SALogUtil.insertSALog("811", 8101L, "Add");
                    addAlarm();
                }
            });
            mRecyclerViewLayout.setVisibility(View.GONE);

            if (mAddMenuItem != null) {
                mAddMenuItem.setVisibility(View.GONE);
                mDeleteMenuItem.setVisibility(View.GONE);
            }
            return;
        } else {
            mEmptyView.setVisibility(View.GONE);
            mRecyclerViewLayout.setVisibility(View.VISIBLE);
            mRecyclerViewLayout.setFocusableInTouchMode(false);

            // Always allows vertical scrolling, whatever the base layout manager would decide.
            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity()) {
                @Override
                public boolean canScrollVertically() { // added to enable scroll
                    return true;
                }
            };
            mRecyclerView.setLayoutManager(layoutManager);
            mListAdapter = new AlarmListAdapter(this, mAlarmList);
            mRecyclerView.setAdapter(mListAdapter);
            if (mAddMenuItem != null) {
                mAddMenuItem.setVisibility(View.VISIBLE);
                mDeleteMenuItem.setVisibility(View.VISIBLE);
            }
            if (posToScrollTo != -1) {
                mRecyclerView.scrollToPosition(posToScrollTo);
            }
        }
    }

    private void addAlarm() {
        // Example: with 10 alarms the toast is shown and the add screen is not opened; with 9 it
        // opens.
        if (mAlarmList.size() >= MAX_ALARM_COUNT) {
            Toast.makeText(getContext().getApplicationContext(), getResources().getString(R.string.alarm_max_item, MAX_ALARM_COUNT), Toast.LENGTH_SHORT)
                    .show();
            return;
        }
        // -1 is passed as the alarm id because a new alarm has none yet.
        AlarmUtil.openAddAlarmFragment(getContext(), -1, ADD_MODE);
    }

    private HostManagerInterface getHostManagerInterface() {
        if (mHostManagerInterface == null) {
            mHostManagerInterface = HostManagerInterface.getInstance();
        }
        return mHostManagerInterface;
    }

    /**
     * Rebuilds the delete-mode header from mAlarmList and mAlarmChecked: no selection hides the
     * delete bar and shows the prompt, otherwise the count is shown in both the bar and the
     * collapsing title. nocheck is true when called from the select-all listener, so it does not
     * set the box that triggered it.
     */
    private void updateSelectionMenu(boolean nocheck) {
        Log.i(TAG, "updateSelectionMenu: ");
        int nCount = 0;
        int nSelectedCount = 0;

        nCount = mAlarmList.size();
        nSelectedCount = getCountChecked();

        // The selection views exist only after initDeleteMode, so in list mode this only computes
        // the counts.
        if(mSelectedCountView != null && getActivity()!= null){

            CollapsingToolbarLayout collapsingToolbarLayout = ((GeneralActivity) getActivity()).getExtendedActionBar();

            if (nSelectedCount == 0) {
                setDeleteMenuVisibility(false);
                mSelectedCountView.setText(R.string.select_alarms);
                collapsingToolbarLayout.setTitle(getString(R.string.select_alarms));
            } else {
                setDeleteMenuVisibility(true);
                mSelectedCountView.setText(getString(R.string.list_selected, nSelectedCount));
                collapsingToolbarLayout.setTitle(getString(R.string.list_selected, nSelectedCount));
            }
            if (nCount > 0) {
                mSelectAllView.setEnabled(true);
                mSelectAllCheckBox.setEnabled(true);
                mSelectedCountView.setEnabled(true);
                mSelectAllCheckBox.setVisibility(View.VISIBLE);
                mSelectedCountView.setVisibility(View.VISIBLE);
                if (!nocheck) {//need update select_all check box
                    // Checked only when every alarm is selected: 3 of 3 gives true, 2 of 3 gives
                    // false.
                    updateSelectAllState(nSelectedCount == nCount);
                }
            } else {
                // With no alarms the select-all controls are disabled but stay visible.
                mSelectAllView.setEnabled(false);
                mSelectAllCheckBox.setEnabled(false);
                mSelectedCountView.setEnabled(false);
            }
        }

    }

    /**
     * Counts true values only, since deselected alarms keep false entries.
     */
    private int getCountChecked() {
        int nCount = 0;
        for (int i = 0; i < mAlarmChecked.size(); i++) {
            if (mAlarmChecked.valueAt(i)) {
                nCount++;
            }
        }
        return nCount;
    }

    /**
     * A new listener object is made on each call; the box is reattached with one after every
     * silent update.
     */
    private CompoundButton.OnCheckedChangeListener getCheckedChangeListenerForCheckAll() {
        return new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SALogUtil.insertSALog("813", 8109L, "Select all");
                if (isChecked) {
                    selectAll();
                } else {
                    deselectAll();
                }
                updateSelectionMenu(true);
            }
        };
    }

    /**
     * Marks every alarm id in the current list as checked, then hands the map to the adapter and
     * redraws all rows.
     */
    private void selectAll() {
        for (int i = 0; i < mAlarmList.size(); i++) {
            final BandAlarm alarm = mAlarmList.get(i);
            final int alarmId = alarm.getAlarmId();
            mAlarmChecked.put(alarmId, true);
        }
        mListAdapter.setmAlarmChecked(mAlarmChecked);
        mListAdapter.notifyDataSetChanged();
    }

    /**
     * Stores false for each id instead of removing it, so the map keeps an entry for every alarm.
     */
    private void deselectAll() {
        for (int i = 0; i < mAlarmList.size(); i++) {
            final BandAlarm alarm = mAlarmList.get(i);
            final int alarmId = alarm.getAlarmId();
            mAlarmChecked.put(alarmId, false);
        }
        mListAdapter.setmAlarmChecked(mAlarmChecked);
        mListAdapter.notifyDataSetChanged();
    }

    private void updateSelectAllState(boolean check) {
        mSelectAllCheckBox.setChecked(check);
    }

    /**
     * Sets the pending flag and blocks the screen before sending, because the outcome arrives
     * later through mDeleteAckReceiver. Example: checked ids [2, 5] become int[]{2, 5}. If the
     * send throws, the flag and the loading bar are reset here, since no broadcast will follow.
     */
    private void deleteFromList() {
        deleteInProgress = true;
        setLoadingBarVisibility(true);
        ArrayList<Integer> deleteAlarmList = getAlarmsToDelete();
        try {
            int[] deleteAlarms = new int[deleteAlarmList.size()];
            int index = 0;
            for (int e : deleteAlarmList) {
                deleteAlarms[index] = e;
                index++;
            }
            getHostManagerInterface().deleteAlarmRequestFromUI(deleteAlarms);
            // if delete successful, onBack(), otherwise reset
        } catch (Exception e) {
            Log.i(TAG, "deleteFromList: Error while deleting alarm. Error: " + e);
            deleteInProgress = false;
            setLoadingBarVisibility(false);
        }
    }

    /**
     * Ids come out in the map's ascending key order, and only those whose value is true.
     */
    private ArrayList<Integer> getAlarmsToDelete() {
        ArrayList<Integer> tmpList = new ArrayList<>();
        for (int posAlarm = 0; posAlarm < mAlarmChecked.size(); posAlarm++) {
            boolean isChecked = mAlarmChecked.valueAt(posAlarm);
            int alarmId = mAlarmChecked.keyAt(posAlarm);
            if (isChecked) {
                Log.i(TAG, "deleteAlarmList[] adding alarm id: " + alarmId);
                tmpList.add(alarmId);
            }
        }
        return tmpList;
    }

    private void setDeleteMenuVisibility(boolean visible) {
        if (visible) {
            mDeleteView.setVisibility(View.VISIBLE);
        } else {
            mDeleteView.setVisibility(View.GONE);
        }
    }

    /**
     * The untouchable flag blocks all input while a delete is pending; hiding the bar must clear
     * it or the screen stays frozen.
     */
    private void setLoadingBarVisibility(boolean isVisible) {
        if (isVisible) {
            mLoadingProgressbar.setVisibility(View.VISIBLE);
            getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        } else {
            mLoadingProgressbar.setVisibility(View.GONE);
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        }
    }

    /**
     * Listens for both the delete result and the alarm dismiss action with one receiver.
     */
    private void registerUIUpdateReceiver() {
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.intent.hostmanager.action.ALARM_DELETE_NOTIFICATION");
        intentFilter.addAction("android.intent.hostmanager.action.ALARM_DISMISS_NOTIFICATION");
        getContext().registerReceiver(mDeleteAckReceiver, intentFilter);
    }

    private void unregisterUIUpdateReceiver() {
        getContext().unregisterReceiver(mDeleteAckReceiver);
    }

    /**
     * Closes the retry dialog and leaves delete mode. With no dialog the flag is cleared and back
     * is run directly; a showing dialog is dismissed and its listener runs back; a dialog already
     * closed gets back run here and its reference dropped.
     */
    private void dismissDialogIfShowing()
    {
        if(mFailDialog == null) {
            Log.i(TAG, "dismissDialogIfShowing: fail Dialog null");
            deleteInProgress = false;
            onBackPressed();
        } else if (mFailDialog.isShowing()) {
            Log.i(TAG, "dismissDialogIfShowing: dismissing dialog");
            mFailDialog.dismiss();
        } else  {
            onBackPressed();
            mFailDialog = null;
        }
    }

    /**
     * Lets the caller pause list reloads from dismiss broadcasts while an alarm update is running.
     */
    public void setUpdateInProgress(boolean setToVal) {
        updateInProgress = setToVal;
    }
}
