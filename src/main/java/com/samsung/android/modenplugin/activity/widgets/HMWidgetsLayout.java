/*
 * Fragment that shows the watch's widget order as a draggable list and sends the edited order back
 * to the host manager. loadMyAppsList fetches the stored order and the available widget setups for
 * the current device. It marks every ordered entry as loaded (1), appends setups still under their
 * maximum count, and hands the merged list to an adapter, attaching the drag helper the first
 * time. onCreateView snapshots the loaded entries so isItemUpdated can later detect changes. On
 * model 220, leaving with changes opens a save/cancel/discard dialog instead of finishing.
 * MyHandler reloads the list on host messages while the fragment is resumed.
 */
package com.samsung.android.modenplugin.activity.widgets;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.samsung.android.hostmanager.aidl.MyWidgetsSetup;
import com.samsung.android.hostmanager.aidl.WidgetOrderList;
import com.samsung.android.modenplugin.ConnectionManager;
import com.samsung.android.modenplugin.HostManagerInterface;
import com.samsung.android.modenplugin.R;
import com.samsung.android.modenplugin.activity.IBackPressListener;
import com.samsung.android.modenplugin.activity.fullsetting.advancedfeatures.SettingItemUpdateListener;
import com.samsung.android.modenplugin.activity.setting.items.LargeSizeTextView;
import com.samsung.android.modenplugin.commonui.CustomDialog;
import com.samsung.android.modenplugin.pm.apprating.AppRatingSettings;
import com.samsung.android.modenplugin.util.HostManagerUtils;
import com.samsung.android.modenplugin.util.SALogUtil;
import com.samsung.android.uhm.framework.ui.base.BaseFragment;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;

public class HMWidgetsLayout extends BaseFragment implements HMStartDragListenerInterface, IBackPressListener, SettingItemUpdateListener {

    /**
     * Compared against each parsed order entry ID in isHRWidgetNotAdded.
     */
    public static final int HR_WIDGET_ID = 25;
    private static final String TAG = HMWidgetsLayout.class.getSimpleName();
    /**
     * Registered as the host listener between onResume and onPause, and removed from
     * ConnectionManager in onDestroy.
     */
    private final MyHandler mMyAppsChangeHandler = new MyHandler(this);
    private HostManagerInterface mHostManagerInterface = null;
    private ArrayList<WidgetOrderList> mWidgetOrderList = null;
    private ArrayList<MyWidgetsSetup> mWidgetSetupList = null;
    private HMWidgetsLayoutAdapter mWidgetsAppsLayoutAdapter = null;
    private RecyclerView mWidgetsListView = null;
    /**
     * Set through updateItemInList. When false, isItemUpdated returns false without comparing;
     * when true, isItemUpdated replaces it with the result of its comparison.
     */
    public boolean itemUpdatedState;
    public LinearLayoutManagerWithSmoothScroller layoutManager;
    private CustomDialog mDialog;
    private ItemTouchHelper mItemTouchHelper;
    private int modelNumber;
    /**
     * Widget ID and loaded flag of each loaded entry as first shown; the baseline isItemUpdated
     * compares against.
     */
    private ArrayList<WidgetAttributes> mInitialWidgetOrderList;

    /**
     * Cancel closes the dialog and keeps the screen open without saving.
     */
    private final Handler cancelHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            WgtLog.i(TAG, "cancelHandler()", "Dialog dismissed");
            mDialog.dismiss();
            mDialog = null;
        }
    };

    /**
     * Discard closes the dialog and leaves the screen without sending the order.
     */
    private final Handler discardHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            WgtLog.i(TAG, "discardHandler()", "Dialog dismissed");
            mDialog.dismiss();
            mDialog = null;
            if(getActivity() != null) {
                getActivity().finish();
            }
        }
    };

    /**
     * saveChanges sends the order and finishes the activity, so the screen closes after saving.
     */
    private final Handler saveHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            WgtLog.i(TAG, "saveHandler()", "Changes are saved");
            mDialog.dismiss();
            saveChanges();
            mDialog = null;
        }
    };
    private String mDeviceId = null;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        WgtLog.i(TAG, "onCreateView()");

        getActivity().setTitle(R.string.app_name_widgets);
        View view = inflater.inflate(R.layout.activity_widgets_layout, container, false);
        mWidgetsListView = view.findViewById(R.id.watchapp_listview);
        // Read once here; only model 220 gets the unsaved-changes dialog.
        modelNumber = HostManagerUtils.getDeviceTypeInt(getActivity());
        LargeSizeTextView doneBtn = view.findViewById(R.id.done_btn);
        doneBtn.setOnClickListener(view1 -> saveChanges());

        LargeSizeTextView cancelBtn = view.findViewById(R.id.cancel_btn);
        cancelBtn.setOnClickListener(view1 -> {
            SALogUtil.insertSALog("665", 6625L, "Cancel");
            getActivity().finish();
        });

        mHostManagerInterface = HostManagerInterface.getInstance();
        // Runs before the null check below because it fills both lists and, on success, also
        // attaches the adapter and drag helper to the list view found above.
        loadMyAppsList();

        // Either list still null means the host returned no data, so the screen closes.
        if ((mWidgetOrderList != null) && (mWidgetSetupList != null)) {
            mInitialWidgetOrderList = new ArrayList<>();
            mInitialWidgetOrderList.clear();
            ArrayList<String> orderedList = new ArrayList<>();
            for (WidgetOrderList wo : mWidgetOrderList) {
                if (wo.toString() != null) {
                    orderedList.add(wo.toString());
                }
                // loadMyAppsList has just set every host-ordered entry to 1, so this snapshot
                // captures exactly the host's entries, in order.
                if (wo.getIsLoaded() == 1){
                    mInitialWidgetOrderList.add(new WidgetAttributes(wo.getWidgetID(), wo.getIsLoaded()));
                }
            }
            for(WidgetAttributes x : mInitialWidgetOrderList){
                WgtLog.i(TAG, "onCreateView()", "Initial List: "+x.getWidgetId()+" - "+x.getWidgetLoaded());
            }

            SALogUtil.registerPrefDetailSALog(getActivity(),
                    "6630", orderedList.toString());

        } else {
            getActivity().finish();
        }

        initActionBar(getString(R.string.app_name_widgets));
        setUpButtonListener();
        return view;
    }

    @Override
    public void onPause() {
        WgtLog.i(TAG, "onPause()");
        // Clearing the listeners stops host messages from reloading the list while the fragment is
        // not in the foreground; onResume sets them again.
        mHostManagerInterface.setMyAppsSetupListener(null);
        mHostManagerInterface.setLocaleChagnedSetupListener(null);
        mHostManagerInterface.setMyAppsXMLSetupListener(null);
        super.onPause();
    }

    @Override
    public void onStart() {
        WgtLog.i(TAG, "onStart()");
        super.onStart();
        setHasOptionsMenu(false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WgtLog.i(TAG, "onCreate()");
    }

    @Override
    public void onDestroy() {
        WgtLog.i(TAG, "onDestroy()");

        // Removes the handler from ConnectionManager before the adapter, views and lists are
        // released.
        ConnectionManager.getInstance().removeCMHandler(mMyAppsChangeHandler);

        if (mWidgetsAppsLayoutAdapter != null) {
            mWidgetsAppsLayoutAdapter.destroyAdapter();
            mWidgetsAppsLayoutAdapter = null;
        }

        if (mWidgetsListView != null) {
            mWidgetsListView.setAdapter(null);
            mWidgetsListView.setOnKeyListener(null);
            mWidgetsListView = null;
        }
        if (mWidgetOrderList != null) {
            mWidgetOrderList.clear();
            mWidgetOrderList = null;
        }
        if (mWidgetSetupList != null) {
            mWidgetSetupList.clear();
            mWidgetSetupList = null;
        }

        super.onDestroy();
        System.gc();
    }

    @Override
    public void onResume() {

        WgtLog.i(TAG, "onResume()");
        super.onResume();
        mHostManagerInterface.setMyAppsSetupListener(mMyAppsChangeHandler);
        mHostManagerInterface.setLocaleChagnedSetupListener(mMyAppsChangeHandler);
        mHostManagerInterface.setMyAppsXMLSetupListener(mMyAppsChangeHandler);

    }

    @Override
    public void onStartDrag(RecyclerView.ViewHolder viewHolder) {
        // mItemTouchHelper is created only in loadMyAppsList once the adapter is attached, so this
        // relies on a successful load having run.
        mItemTouchHelper.startDrag(viewHolder);
    }

    /**
     * Holds the fragment weakly, so a queued message after the fragment is gone does nothing.
     */
    private class MyHandler extends Handler {
        private final WeakReference<HMWidgetsLayout> mActivity;

        public MyHandler(HMWidgetsLayout activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            HMWidgetsLayout activity = mActivity.get();
            if (activity == null) {
                return;
            }
            // The cases only log; every message, including unlisted codes, falls through to a full
            // reload.
            switch (msg.what) {
                case 4007:
                    WgtLog.i(TAG, "mMyAppsChangeHandler()", "JSON_MESSAGE_CHANGE_MY_APPS_REORDER_FROM_WEARABLE");
                    break;
                case 5041:
                    WgtLog.i(TAG, "mMyAppsChangeHandler()", "GlobalConst.JSON_MESSAGE_SET_MYAPSS_DATA_FROM_APPSIDE");
                    break;
                case 4028:
                    WgtLog.i(TAG, "mMyAppsChangeHandler()", "GlobalConst.JSON_MESSAGE_LOCALE_CHANGED_FROM_WEARABLE");
            }
            loadMyAppsList();
        }
    }

    @Override
    public boolean onBackPressed() {
        boolean isItemUpdated = isItemUpdated();
        WgtLog.i(TAG, "onBackPressed()", "model: "+modelNumber+" isItemUpdated: "+isItemUpdated);
        // Returning false keeps the screen while the dialog decides; true lets back navigation
        // proceed.
        if(220 == modelNumber && isItemUpdated){
            showDialog();
            return false;
        }
        return true;
    }

    @Override
    public void updateItemInList(boolean flag) {
        itemUpdatedState = flag;
    }

    /**
     * Queries the host directly rather than using this fragment's lists, so it works without an
     * instance. A null order list counts as not added. Each ID is parsed with Integer.parseInt,
     * which throws NumberFormatException for a non-numeric ID; an entry "25" returns false.
     */
    public static boolean isHRWidgetNotAdded(Context context) {
        boolean hrWidgetNotAdded = true;
        String deviceID = HostManagerUtils.getCurrentDeviceID(context);
        ArrayList<WidgetOrderList> widgetOrderList = HostManagerInterface.getInstance()
                .getMyWidgetOrder(deviceID);

        if (widgetOrderList == null) {
            WgtLog.i(TAG, "isHRWidgetNotAdded()", "widgetOrderList is null");
            return true;
        }

        for (int i = 0; i < widgetOrderList.size(); i++) {
            if (Integer.parseInt(widgetOrderList.get(i).getWidgetID()) == HR_WIDGET_ID) {
                hrWidgetNotAdded = false;
                WgtLog.i(TAG, "isHRWidgetNotAdded()", "HR Widget is added");
                break;
            }
        }
        if (hrWidgetNotAdded)
            WgtLog.i(TAG, "isHRWidgetNotAdded()", "HR Widget is not added");
        return hrWidgetNotAdded;
    }

    @Override
    public void setUpButtonListener() {
        setNavigationListener(view -> {
            WgtLog.i(TAG, "setUpButtonListener()", "screenId: 665");
            SALogUtil.insertSALog("665", 1000L, "Up button");
            // Applies the same model-220 rule as onBackPressed.
            if(220 == modelNumber && isItemUpdated()){
                showDialog();
            } else {
                getActivity().finish();
            }
        });
    }
    public void saveChanges() {

        WgtLog.i(TAG, "saveChanges()");
        ArrayList<String> orderedList = new ArrayList<String>();
        // Each entry's toString goes into the analytics log of the saved order.
        for (WidgetOrderList wo : mWidgetOrderList) {
            if (wo.toString() != null) {
                orderedList.add(wo.toString());
            }
        }
        AppRatingSettings.addCount(getActivity(), 1, false);
        SALogUtil.insertSALog("665", 6626L,
                "Save", orderedList.toString());

        // Sends the order before finishing so it reaches the host while the fragment is alive.
        updateAppsOrderList();
        getActivity().finish();
    }

    public void loadMyAppsList() {

        WgtLog.i(TAG, "loadMyAppsList()");
        // The device ID is re-read on each load and later used by updateAppsOrderList.
        mDeviceId = HostManagerUtils.getCurrentDeviceID(getActivity());
        if (mHostManagerInterface == null) {
            WgtLog.e(TAG, "loadMyAppsList()", "mHostManagerInterface is Null");
            return;
        }
        mWidgetSetupList = mHostManagerInterface.getMyWidgetsSetup(mDeviceId);
        mWidgetOrderList = mHostManagerInterface.getMyWidgetOrder(mDeviceId);

        if (mWidgetOrderList != null && mWidgetSetupList != null) {
            // Setup counts are raised by how often each widget already appears in the order before
            // the maximum-count filter below uses them.
            updateCurrentCount(mWidgetSetupList, mWidgetOrderList);
            //sorting in alphabetical order
            Collections.sort(mWidgetSetupList, (lhs, rhs) -> {
                if (((lhs.getmWidgetName() != null && rhs.getmWidgetName() != null) && (!lhs.getmWidgetName().equals("") && !rhs.getmWidgetName().equals("")))) {
                    if (lhs.getmAppName().compareToIgnoreCase(rhs.getmAppName()) == 0) {
                        return lhs.getmWidgetName().compareToIgnoreCase(rhs.getmWidgetName());
                    } else {
                        return lhs.getmAppName().compareToIgnoreCase(rhs.getmAppName());
                    }
                } else if (((lhs.getmWidgetName() == null) && (rhs.getmWidgetName() == null)) || ((lhs.getmWidgetName() != null && lhs.getmWidgetName().equals("")) && (rhs.getmWidgetName() != null && rhs.getmWidgetName().equals("")))) {
                    return lhs.getmAppName().compareToIgnoreCase(rhs.getmAppName());
                } else if ((lhs.getmWidgetName() != null) && (!lhs.getmWidgetName().equals(""))) {
                    if (lhs.getmAppName().compareToIgnoreCase(rhs.getmAppName()) == 0) {
                        return lhs.getmWidgetName().compareToIgnoreCase(rhs.getmAppName());
                    } else {
                        return lhs.getmAppName().compareToIgnoreCase(rhs.getmAppName());
                    }
                } else {
                    if (lhs.getmAppName().compareToIgnoreCase(rhs.getmAppName()) == 0) {
                        return lhs.getmAppName().compareToIgnoreCase(rhs.getmWidgetName());
                    } else {
                        return lhs.getmAppName().compareToIgnoreCase(rhs.getmAppName());
                    }
                }
            });
            int MAX_COUNT = 0;

            ArrayList<WidgetOrderList> tempWidgetsList1 = new ArrayList<WidgetOrderList>();
            //copy all valid widgets for display
            for (WidgetOrderList wo : mWidgetOrderList) {
                // Every entry from the host order is marked loaded (1), which isItemUpdated relies
                // on.
                wo.setIsLoaded(1);
                boolean result = tempWidgetsList1.add(wo);
                WgtLog.i(TAG, "loadMyAppsList()", "Insert into the tempWidgetsList1: " + result);
            }

            // The pre-increment numbers appended entries from size+1: with 3 ordered entries, the
            // first appended setup gets 4.
            int index = tempWidgetsList1.size();
            //Add newly added widgets for display
            for (MyWidgetsSetup wp : mWidgetSetupList) {
                //adding new unloaded items to list
                MAX_COUNT = wp.getmMaxCount();
                // A maximum of 0 means no limit. Otherwise a setup is offered only while its
                // raised current count is below the maximum: max 1 with one copy already ordered
                // is left out.
                if (MAX_COUNT == 0 || MAX_COUNT > wp.getmCurrentCount()) {
                    boolean result = tempWidgetsList1.add(new WidgetOrderList(wp.getmClassName(), wp.getmAppName(), ++index, 2));
                    WgtLog.i(TAG, "loadMyAppsList()", "Insert into the tempWidgetsList2: " + result);
                }
            }
            // mWidgetOrderList now holds the host's entries followed by the appended setups.
            mWidgetOrderList.clear();
            mWidgetOrderList.addAll(tempWidgetsList1);
            // The first successful load builds the adapter; later reloads swap its list and
            // redraw.
            if (mWidgetsAppsLayoutAdapter == null) {
                mWidgetsAppsLayoutAdapter = new HMWidgetsLayoutAdapter(getActivity(), mWidgetOrderList, this, mWidgetSetupList, mWidgetsListView);
            } else {
                mWidgetsAppsLayoutAdapter.setMyAppsList(mWidgetOrderList);
                mWidgetsAppsLayoutAdapter.notifyDataSetChanged();
            }
            WgtLog.i(TAG, "loadMyAppsList()", "mWidgetOrderList size: " + mWidgetOrderList.size());
            // Attaching only when the view does not already show this adapter keeps reloads from
            // adding a second layout manager or touch helper.
            if (mWidgetsListView != null && mWidgetsListView.getAdapter() != mWidgetsAppsLayoutAdapter) {
                WgtLog.i(TAG, "loadMyAppsList()", "Set layout manager and item touch helper");
                mWidgetsListView.setAdapter(mWidgetsAppsLayoutAdapter);
                layoutManager = new LinearLayoutManagerWithSmoothScroller(getActivity());
                mWidgetsListView.setLayoutManager(layoutManager);
                ItemTouchHelper.Callback callback = new HMRecyclerViewWidgetsTouchHelperCallback(mWidgetsAppsLayoutAdapter);
                mItemTouchHelper = new ItemTouchHelper(callback);
                mItemTouchHelper.attachToRecyclerView(mWidgetsListView);
            }
        } else {
            WgtLog.e(TAG, "loadMyAppsList()", "mWidgetOrderList OR mWidgetSetupList is null");
            return;
        }
    }

    public void updateAppsOrderList() {
        WgtLog.i(TAG, "updateAppsOrderList()");
        // A new list is passed, so the host receives the entries as they stand at save time.
        mHostManagerInterface.setWidgetsOrderSetup(mDeviceId, new ArrayList<WidgetOrderList>(mWidgetOrderList));
    }

    private boolean isItemUpdated() {

        // The flag is cleared first and set true again only when a difference is found, so the
        // result also becomes the new flag value.
        if(!itemUpdatedState) return itemUpdatedState;
        itemUpdatedState = false;
        ArrayList<WidgetAttributes> newWidgetsOrderList = new ArrayList<>();
        for(WidgetOrderList wo : mWidgetOrderList){
            if(wo.getIsLoaded() == 1){
                newWidgetsOrderList.add(new WidgetAttributes(wo.getWidgetID(), wo.getIsLoaded()));
            }
        }
        int mInitialSize = mInitialWidgetOrderList.size();
        int mCurrentSize = newWidgetsOrderList.size();
        WgtLog.i(TAG, "isItemUpdated()", "Size: " + mInitialSize+" - "+mCurrentSize);
        // A different count of loaded entries is a change without comparing items.
        if(mInitialSize != mCurrentSize) {
            itemUpdatedState = true;
            return itemUpdatedState;
        }
        for (int i = 0; i < mInitialSize ; i++) {
            WidgetAttributes initialItem = mInitialWidgetOrderList.get(i);
            WidgetAttributes newItem = newWidgetsOrderList.get(i);
            WgtLog.i(TAG, "isItemUpdated()", "Old item: " + initialItem.getWidgetId()+" - "+initialItem.getWidgetLoaded());
            WgtLog.i(TAG, "isItemUpdated()", "New item: " + newItem.getWidgetId()+" - "+newItem.getWidgetLoaded());
            // Compares position by position: initial [7, 9] against current [9, 7] differs at
            // index 0 and returns true. A null initial ID skips the ID check for that position.
            if( (initialItem.getWidgetId() != null && !initialItem.getWidgetId().equals(newItem.getWidgetId())) || (initialItem.getWidgetLoaded() !=  newItem.getWidgetLoaded())) {
                itemUpdatedState = true;
                return itemUpdatedState;
            }
        }
        return itemUpdatedState;
    }

    private void showDialog() {

        WgtLog.i(TAG, "showDialog()");
        mDialog = null;
        mDialog = new CustomDialog(getContext(), 5);
        // Outside touches cannot dismiss the dialog, so it closes only through one of the three
        // handlers set below.
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setMessageText(getString(com.samsung.android.modenplugin.R.string.save_cancel_discard_popup_message));
        mDialog.setTitleVisibility(View.GONE);
        mDialog.setOkHandler(saveHandler);
        mDialog.setCancelHandler(cancelHandler);
        mDialog.setDiscardHandler(discardHandler);
        mDialog.show();
    }

    private void updateCurrentCount(ArrayList<MyWidgetsSetup> setupWidgetsList, ArrayList<WidgetOrderList> orderWidgetsList) {

        WgtLog.i(TAG, "updateCurrentCount()");
        if (setupWidgetsList == null) {
            WgtLog.i(TAG, "updateCurrentCount()", "Setup Widget List is NULL");
            return;
        }

        int i = 0;
        int CurrentCount;
        // ArrayList.clone is shallow, so setupWidgetsList2.get(i) is the same object as list_S and
        // the increments change the caller's setups.
        ArrayList<MyWidgetsSetup> setupWidgetsList2 = (ArrayList<MyWidgetsSetup>) setupWidgetsList.clone();

        for (MyWidgetsSetup list_S : setupWidgetsList) {
            for (WidgetOrderList list_M : orderWidgetsList) {
                if (list_S.getmClassName() != null && list_M.getWidgetID() != null && list_S.getmClassName().equals(list_M.getWidgetID())) {
                    CurrentCount = list_S.getmCurrentCount();
                    // The count is re-read from the same object each time, so matches accumulate:
                    // a setup at 0 matched by two order entries ends at 2.
                    setupWidgetsList2.get(i).setmCurrentCount(++CurrentCount);
                }
            }
            i++;
        }
    }

    /**
     * Widget ID and loaded flag of one entry; only these two are compared by isItemUpdated.
     */
    private class WidgetAttributes{
        private final String mAttrWidgetId;
        private final int mAttrWidgetLoaded;

        public WidgetAttributes(String mAttrWidgetId, int mAttrWidgetLoaded) {
            this.mAttrWidgetId = mAttrWidgetId;
            this.mAttrWidgetLoaded = mAttrWidgetLoaded;
        }

        public String getWidgetId(){
            return mAttrWidgetId;
        }

        public int getWidgetLoaded(){
            return mAttrWidgetLoaded;
        }
    }

}
