/*
 * Shows a drag-reorderable list of quick-settings entries for the current device and writes the
 * chosen order back through HostManagerInterface. onCreateView reads the device's setup list and
 * saved order list. loadQSAppsList marks every saved entry as loaded (1), appends setup entries
 * missing from the order as unloaded (2), and builds the adapter and drag helper over those shared
 * lists. A snapshot of the loaded entries lets device type 220 detect edits and offer a
 * save/cancel/discard dialog on leaving. While the fragment is started, a host listener reloads
 * both lists on message 4007 and redraws the section dividers.
 */
package com.samsung.android.modenplugin.activity.fullsetting.advancedfeatures;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.samsung.android.hostmanager.aidl.QuickSettingsOrderList;
import com.samsung.android.hostmanager.aidl.QuickSettingsSetup;
import com.samsung.android.modenplugin.HostManagerInterface;
import com.samsung.android.modenplugin.R;
import com.samsung.android.modenplugin.activity.IBackPressListener;
import com.samsung.android.modenplugin.activity.fullsetting.common.GearSettingFragment;
import com.samsung.android.modenplugin.activity.setting.items.LargeSizeTextView;
import com.samsung.android.modenplugin.activity.widgets.HMStartDragListenerInterface;
import com.samsung.android.modenplugin.commonui.CustomDialog;
import com.samsung.android.modenplugin.pm.apprating.AppRatingSettings;
import com.samsung.android.modenplugin.util.HostManagerUtils;
import com.samsung.android.modenplugin.util.SALogUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the adapter's drag starter and item-update callback, and as a back-press listener, so
 * one object owns the lists, the touch helper and the exit flow.
 */
public class HMQuickSettingsFragment extends GearSettingFragment implements HMStartDragListenerInterface, SettingItemUpdateListener, IBackPressListener {

    private static final String TAG = HMQuickSettingsFragment.class.getSimpleName();

    private RecyclerView mQuickSettingListView = null;
    private ItemTouchHelper mItemTouchHelper;

    private String mDeviceId = null;
    private HostManagerInterface mHostManagerInterface = null;

    /**
     * Setup entries fetched from the host; their count is passed as the total item count to the
     * divider decoration.
     */
    private ArrayList<QuickSettingsSetup> mQSSetupList;
    /**
     * Order list shared by reference with the adapter, so drags and add/remove actions in the
     * adapter change the same list that is saved and compared.
     */
    private ArrayList<QuickSettingsOrderList> mQSReOrderList;
    private HMQuickSettingAdapter mQuickSettingAdapter;

    /**
     * Loaded entries (isLoaded == 1) in order as read at creation; isItemUpdated compares the
     * current loaded entries against this snapshot.
     */
    private ArrayList<QuickSettingAttributes> mInitialQuickSettingOrderList;
    private RecyclerView.ItemDecoration mDividerItemDecoration;
    private View mRootView;

    private LargeSizeTextView mSaveButton = null;
    private LargeSizeTextView mCancelButton = null;

    /**
     * Set by the adapter through updateItemInList; isItemUpdated only compares lists while this is
     * true, and resets it to false when nothing differs.
     */
    private boolean itemUpdatedState;
    /**
     * Read from the host before loading, because loadQSAppsList uses it to decide how the setup
     * entry with ID "12" is added or dropped.
     */
    private boolean mLabsCameraControllerStatus;

    private CustomDialog mDialog;

    /**
     * Created in onStart and registered with the host; cleared from the host in onStop.
     */
    private MyHandler mMyAppsChangeHandler = null;

    /**
     * Copy of the merged list taken before the entry with ID "12" may be removed in the device-220
     * path.
     */
    private List<QuickSettingsOrderList> tempNeatOrderList = new ArrayList<>();

    /**
     * Save choice of the dialog: saveChanges pushes the order and finishes the activity.
     */
    private Handler okHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            mDialog.dismiss();
            saveChanges();
            mDialog = null;
        }
    };

    /**
     * Cancel choice only closes the dialog and keeps the user on the screen with edits intact.
     */
    private Handler cancelHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            mDialog.dismiss();
            mDialog = null;
        }
    };

    /**
     * Discard choice closes the activity without sending the order, so edits are lost.
     */
    private Handler discardHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            mDialog.dismiss();
            mDialog = null;
            if (getActivity() != null) {
                getActivity().finish();
            }
        }
    };

    int modelNumber;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstance) {

        mRootView = (View) inflater.inflate(R.layout.quick_settings,
                container, false);

        mQuickSettingListView = (RecyclerView) mRootView
                .findViewById(R.id.quick_settings_listview);
        mSaveButton = (LargeSizeTextView) mRootView.findViewById(R.id.ok_btn);
        mCancelButton = (LargeSizeTextView) mRootView.findViewById(R.id.cancel_btn);

        // Model number is cached here because the up-button and back-press handlers test it for
        // 220 later.
        modelNumber = HostManagerUtils.getDeviceTypeInt(getActivity());
        mDeviceId = HostManagerUtils.getCurrentDeviceID(getActivity());
        if (HostManagerInterface.getInstance() != null) {
            // Must run before loadQSAppsList, since that method reads this status when merging
            // entries.
            mLabsCameraControllerStatus = HostManagerInterface.getInstance().getLabsMenuStatus(mDeviceId, 0);
        }
        loadQSAppsList();

        // Either list can be null when the host interface is missing or returns nothing; then the
        // screen is closed.
        if (mQSSetupList != null && mQSReOrderList != null) {
            mInitialQuickSettingOrderList = new ArrayList<>();
            // Snapshot keeps only loaded entries. Right after loading, every previously ordered
            // entry is loaded, so this equals the saved order.
            mInitialQuickSettingOrderList.clear();

            ArrayList<String> listOfLoadedAppsIDs = new ArrayList<>();
            for (QuickSettingsOrderList quickSettingsOrderList : mQSReOrderList) {
                if (quickSettingsOrderList.toString() != null) {
                    listOfLoadedAppsIDs.add(quickSettingsOrderList.toString());
                }
                if (quickSettingsOrderList.getIsLoaded() == 1) {
                    mInitialQuickSettingOrderList.add(new QuickSettingAttributes(quickSettingsOrderList.getappID(), quickSettingsOrderList.getIsLoaded()));
                }
            }

            for (QuickSettingAttributes initialAttributes : mInitialQuickSettingOrderList) {
                Log.i(TAG, "Initial List: " + initialAttributes.getAppId() + " - " + initialAttributes.getAppLoaded());
            }

            // Records the string form of every order entry, loaded or not, as a preference
            // analytics event.
            SALogUtil.registerPrefDetailSALog(getActivity(), "8006", listOfLoadedAppsIDs.toString());
            // Installs the section dividers now that both lists exist.
            updateUI();
        } else {
            getActivity().finish();
        }

        mSaveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Save button calls saveChanges directly, without the change check or dialog.
                saveChanges();
            }
        });

        mCancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i(TAG, "cancel button clicked");
                SALogUtil.insertSALog("801", 8004L, "Cancel");
                getActivity().finish();
            }
        });

        // Up-button handling is installed last and uses the modelNumber read above.
        setUpButtonListener();
        return mRootView;
    }

    /**
     * Immutable pair of app ID and loaded flag, used for the snapshot and comparison in
     * isItemUpdated.
     */
    private static class QuickSettingAttributes {
        private String mAttrAppId;
        private int mAttrAppLoaded;

        private QuickSettingAttributes(String appId, int isAppLoaded) {
            this.mAttrAppId = appId;
            this.mAttrAppLoaded = isAppLoaded;
        }

        private String getAppId() {
            return mAttrAppId;
        }

        private int getAppLoaded() {
            return mAttrAppLoaded;
        }
    }

    /**
     * Reports whether loaded entries differ from the snapshot in count, order, ID or flag, but
     * only when the adapter has signalled a change. Example: snapshot [A,B] and current loaded
     * [B,A] have equal size, then index 0 compares A with B, so it returns true. If no difference
     * is found the flag stays false, so later calls return false until the adapter signals again.
     */
    private boolean isItemUpdated() {
        ArrayList<QuickSettingAttributes> updatedQuickSettingOrderList = null;
        if (itemUpdatedState == true) {
            // Cleared before comparing; each return path that finds a difference sets it back to
            // true.
            itemUpdatedState = false;
            updatedQuickSettingOrderList = new ArrayList<>();
            for (QuickSettingsOrderList quickSettingsOrderList : mQSReOrderList) {
                if (quickSettingsOrderList.getIsLoaded() == 1) {
                    updatedQuickSettingOrderList.add(new QuickSettingAttributes(quickSettingsOrderList.getappID(), quickSettingsOrderList.getIsLoaded()));
                }
            }
            int oldSize = mInitialQuickSettingOrderList.size();
            int newSize = updatedQuickSettingOrderList.size();
            Log.i(TAG, "Size: " + oldSize + " - " + newSize);
            if (oldSize != newSize) {
                itemUpdatedState = true;
                return true;
            } else {
                for (int index = 0; index < oldSize; index++) {
                    QuickSettingAttributes oldAttributes = mInitialQuickSettingOrderList.get(index);
                    QuickSettingAttributes newAttributes = updatedQuickSettingOrderList.get(index);
                    Log.i(TAG, "Old item: " + oldAttributes.getAppId() + " - " + oldAttributes.getAppLoaded());
                    Log.i(TAG, "New item: " + newAttributes.getAppId() + " - " + newAttributes.getAppLoaded());
                    // A null snapshot ID skips the ID test, so only the loaded flag is compared
                    // for that entry.
                    if ((oldAttributes.getAppId() != null && !oldAttributes.getAppId().equals(newAttributes.getAppId())) || (oldAttributes.getAppLoaded() != newAttributes.getAppLoaded())) {
                        itemUpdatedState = true;
                        return true;
                    }
                }
            }
        }
        return itemUpdatedState;
    }

    /**
     * Shared by the save button and the dialog's save choice. It logs every entry's string form,
     * counts the action for app rating, sends the order to the host and closes the activity.
     */
    private void saveChanges() {
        Log.i(TAG, "save button clicked ");
        ArrayList<String> listOfLoadedAppsID = new ArrayList<>();
        for (QuickSettingsOrderList quickSettingsOrderList : mQSReOrderList) {
            if (quickSettingsOrderList.toString() != null) {
                listOfLoadedAppsID.add(quickSettingsOrderList.toString());
            }
        }
        AppRatingSettings.addCount(getActivity(), 1, false);
        SALogUtil.insertSALog("801", 8005L, "Save", listOfLoadedAppsID.toString());
        // Sends the whole order list, including unloaded entries with flag 2, so the host receives
        // both sections.
        updateAppsorderlist();
        getActivity().finish();
    }

    /**
     * Fetches both lists and merges them into mQSReOrderList, loaded entries first in saved order,
     * then unloaded setup entries. It then creates or replaces the adapter and the drag helper.
     * Also called from MyHandler when the host reports a change.
     */
    private void loadQSAppsList() {
        Log.i(TAG, "loadQSAppsList()");
        mDeviceId = HostManagerUtils.getCurrentDeviceID(getActivity());

        mHostManagerInterface = HostManagerInterface.getInstance();
        if (mHostManagerInterface == null) {
            Log.e(TAG, "loadMyAppsList() mHostManagerInterface is Null");
            // Returns early, leaving the lists as they were; onCreateView then sees null lists and
            // finishes the activity.
            return;
        }

        mQSSetupList = mHostManagerInterface.getQuickSettingsSetup(mDeviceId);
        mQSReOrderList = mHostManagerInterface.getQuickSettingsListOrder(mDeviceId);

        if (mQSSetupList == null || mQSReOrderList == null) {
            Log.e(TAG, "loadMyAppsList mQSSetupList OR mQSReOrderList is null");
            return;
        }

        List<QuickSettingsOrderList> tempQSList = new ArrayList<>();

        for (QuickSettingsOrderList qsReOrederList : mQSReOrderList) {
            // Every entry already in the saved order is treated as loaded (1).
            qsReOrederList.setIsLoaded(1);
            boolean doesQSOrderListItemHasBeenAdded = tempQSList.add(qsReOrederList);
            Log.i(TAG, "insert into the tempQSList: " + doesQSOrderListItemHasBeenAdded);
        }

        // New entries get positions after the saved ones. With 4 saved entries, the pre-increment
        // gives the first appended entry order 5, then 6, and so on.
        int position = tempQSList.size();
        // 220 is the Neat device type
        if (220 == HostManagerUtils.getDeviceTypeInt(getActivity())) {
            Log.i(TAG, "--------------- Neat ------------------- ");
            // Each setup entry without a matching app ID in the saved order is appended. The flag
            // chosen depends on mLabsCameraControllerStatus and the ID "12".
            for (QuickSettingsSetup quickSettingsSetupItem : mQSSetupList) {

                boolean matchFound = false;

                for (QuickSettingsOrderList quickSettingsOrderListItem : mQSReOrderList) {
                    if (quickSettingsSetupItem.getmAppID().equals(quickSettingsOrderListItem.getappID())) {
                        matchFound = true;
                    }
                    if (matchFound) {
                        break;
                    }
                }

                if (!matchFound) {
                    Log.i(TAG, " mLabsCameraControllerStatus "+ mLabsCameraControllerStatus );
                    if(mLabsCameraControllerStatus) {
                        Log.i(TAG, " QS Item App Name & CC On State :: " + quickSettingsSetupItem.getmAppName() + " QS Item App ID :: " + quickSettingsSetupItem.getmAppID() + " ADD/REMOVE From QuickSettings Screen ::  " + QuickSettingsOrderList.IS_FROM_QS);
                        // With the status on, a missing entry "12" is added as loaded (1) unless
                        // QuickSettingsOrderList.IS_FROM_QS is set. The continue skips the
                        // unloaded add below, so the entry is not added twice.
                        if (quickSettingsSetupItem.getmAppID().equals("12")) {
                            if (!QuickSettingsOrderList.IS_FROM_QS) {
                                Log.i(TAG, "insert into the tempQSList: In Neat ::" + tempQSList.add(new QuickSettingsOrderList(quickSettingsSetupItem.getmAppID(), quickSettingsSetupItem.getmAppName(), ++position, 1)) + " mLabsCameraControllerStatus :: " + mLabsCameraControllerStatus);
                                continue;
                            }
                        }
                        // Any other missing entry, or "12" when IS_FROM_QS is true, is appended as
                        // unloaded (2).
                        Log.i(TAG, "insert into the tempQSList: In Neat ::" + tempQSList.add(new QuickSettingsOrderList(quickSettingsSetupItem.getmAppID(), quickSettingsSetupItem.getmAppName(), ++position, 2)) + " mLabsCameraControllerStatus :: " + mLabsCameraControllerStatus);
                    } else {
                        Log.i(TAG, " QS Item App Name & CC OFF State :: " + quickSettingsSetupItem.getmAppName() + " QS Item App ID :: " + quickSettingsSetupItem.getmAppID());
                        Log.i(TAG, "insert into the tempQSList: In Neat "+tempQSList.add(new QuickSettingsOrderList(quickSettingsSetupItem.getmAppID(), quickSettingsSetupItem.getmAppName(), ++position, 2)));
                    }
                }
            }
            mQSReOrderList.clear();
            ArrayList<QuickSettingsOrderList> deleteLabsCC = new ArrayList<>();
            deleteLabsCC.clear();
            tempNeatOrderList.clear();
            tempNeatOrderList.addAll(tempQSList);
            deleteLabsCC.addAll(tempQSList);
            Log.i(TAG, "Labs CC state :: "+mLabsCameraControllerStatus);
            // With the status off, the first entry with ID "12" is dropped from the merged list
            // and the loop stops. Any later duplicate with that ID is kept.
            for (int i = 0; i < deleteLabsCC.size(); i++) {
                if (!mLabsCameraControllerStatus && deleteLabsCC.get(i).getappID().equals("12")) {
                    deleteLabsCC.remove(deleteLabsCC.get(i));
                    break;
                }
            }
            // The merged result is copied back into mQSReOrderList in place, so the same list
            // object stays in use.
            tempQSList.clear();
            tempQSList.addAll(deleteLabsCC);
            for (int position2 = 0; position2 < tempQSList.size(); position2++) {
                mQSReOrderList.add(tempQSList.get(position2));
            }
        } else {
            Log.i(TAG, "--------------- Moden ------------------- ");
            // For other device types every missing setup entry is appended as unloaded (2),
            // whatever the status.
            for (QuickSettingsSetup quickSettingsSetupItem : mQSSetupList) {

                boolean matchFound = false;

                for (QuickSettingsOrderList quickSettingsOrderListItem1 : mQSReOrderList) {
                    if (quickSettingsSetupItem.getmAppID().equals(quickSettingsOrderListItem1.getappID())) {
                        matchFound = true;
                    }
                    if (matchFound) {
                        break;
                    }
                }

                if (!matchFound) {
                    boolean doesQSReOrderListItemHasBeenAdded = tempQSList.add(new QuickSettingsOrderList(quickSettingsSetupItem.getmAppID(), quickSettingsSetupItem.getmAppName(), ++position, 2));
                    Log.i(TAG, "insert into the tempQSList: " + doesQSReOrderListItemHasBeenAdded);
                }
            }
            // Refilled in place, as in the branch above.
            mQSReOrderList.clear();
            for (int i = 0; i < tempQSList.size(); i++) {
                mQSReOrderList.add(tempQSList.get(i));
            }
        }

        for (QuickSettingsOrderList quickSettingsOrderList2 : mQSReOrderList) {
            Log.i(TAG, "list id - " + quickSettingsOrderList2.getappID() + " name - " + quickSettingsOrderList2.getAppName());
        }

        if (mQSReOrderList != null) {
            // The layout manager is set up only once; later loads rebuild the adapter and drag
            // helper on the reloaded lists.
            if (mQuickSettingAdapter == null) {
                // The adapter receives the lists themselves, so its edits are visible to
                // saveChanges and isItemUpdated.
                mQuickSettingAdapter = new HMQuickSettingAdapter(getActivity(), this, mQSSetupList, mQSReOrderList);
                if (mQuickSettingListView != null) {
                    if (mQuickSettingListView.getAdapter() != mQuickSettingAdapter) {
                        mQuickSettingListView.setAdapter(mQuickSettingAdapter);
                        mQuickSettingListView.setLayoutManager(new WrapContentLinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
                        // The drag helper is bound to this adapter; onStartDrag forwards drag
                        // requests to it.
                        HMRecyclerViewTouchHelperCallback hmRecyclerViewTouchHelperCallback = new HMRecyclerViewTouchHelperCallback(mQuickSettingAdapter);
                        mItemTouchHelper = new ItemTouchHelper(hmRecyclerViewTouchHelperCallback);
                        mItemTouchHelper.attachToRecyclerView(mQuickSettingListView);
                    }
                }
            } else {
                mQuickSettingAdapter = new HMQuickSettingAdapter(getActivity(), this, mQSSetupList, mQSReOrderList);
                if (mQuickSettingListView != null) {
                    mQuickSettingListView.setAdapter(mQuickSettingAdapter);
                    if (mItemTouchHelper != null) {
                        // Detaches the old helper before a new one is attached, so two helpers
                        // never handle touches on the list at once.
                        mItemTouchHelper.attachToRecyclerView(null);
                    }
                    mItemTouchHelper = new ItemTouchHelper(new HMRecyclerViewTouchHelperCallback(mQuickSettingAdapter));
                    mItemTouchHelper.attachToRecyclerView(mQuickSettingListView);
                }
            }
            Log.i(TAG, "loadQSAppsList() mQSReOrderList.size() = " + mQSReOrderList.size());
        } else {
            Log.i(TAG, "mQSReOrderList is null !!  sizeOfApps = 0");
        }
    }

    /**
     * Pushes the current order list for the cached device ID; mHostManagerInterface must already
     * be set by loadQSAppsList.
     */
    public void updateAppsorderlist() {
        Log.i(TAG, "updateAppsorderlist()");
        mHostManagerInterface.setQuickSettingsOrderSetup(mDeviceId, mQSReOrderList);
    }

    @Override
    public void onStart() {
        super.onStart();
        initActionBar(getResources().getString(R.string.app_name_quick_settings));
        mMyAppsChangeHandler = new MyHandler(this);

        // Registration needs mHostManagerInterface from onCreateView. onStop unregisters it, so
        // reloads only happen while the fragment is started.
        mHostManagerInterface.setMyAppsSetupListener(mMyAppsChangeHandler);
    }

    @Override
    public void onStop() {
        super.onStop();
        mHostManagerInterface.setMyAppsSetupListener(null);
    }

    @Override
    protected void updateUI() {
        Log.i(TAG, "updateUI()");
        setItemDecor();
    }

    @Override
    public void onStartDrag(RecyclerView.ViewHolder viewHolder) {
        // Called from the adapter's drag handle; mItemTouchHelper is created in loadQSAppsList.
        mItemTouchHelper.startDrag(viewHolder);
    }

    private void setItemDecor() {
        Log.i(TAG, " setItemDecor ");
        if (mQuickSettingListView == null) {
            return;
        }
        // Removes the previous decoration so repeated updateUI calls do not stack dividers.
        if (mDividerItemDecoration != null) {
            mQuickSettingListView.removeItemDecoration(mDividerItemDecoration);
        }
    /*
    Order Of Parameters for PageDividerDecorator are
    * @param headerHeight Height of the views for which {@link PageDividerDecorator.SectionCallback}
    *                     returns true.
    * @param dividerDrawable The divider to draw between the items in the same group / section.
    * @param sectionCallback The callback to determine whether or not a view should be considered a
    *                        header or a normal item.
    * @param groupSize The number of items per group, excluding header (if present)
    * @param itemSize Total number of items in the list including both header and list items.
    *
    * */
        mDividerItemDecoration = new PageDividerDecorator(
                getResources().getDimensionPixelSize(R.dimen.apps_reorder_header_height),
                getActivity().getResources().getDrawable(R.drawable.setting_reorder_divider),
                getSectionCallback(),
                getLoadedItemsSize(),
                mQSSetupList.size());
        mQuickSettingListView.addItemDecoration(mDividerItemDecoration);
    }

    /**
     * Marks positions 0 and N as section headers, where N is the loaded count taken when the
     * callback is built. Example: with 3 loaded entries, positions 0 and 3 are headers, positions
     * 1 and 2 are not, and 4 onwards are not. updateUI builds a new callback after each reload.
     */
    private PageDividerDecorator.SectionCallback getSectionCallback() {
        return new PageDividerDecorator.SectionCallback() {

            private int reorderListSize = getLoadedItemsSize();

            @Override
            public boolean isSection(int position) {
                if (reorderListSize > position) {
                    return position == 0;
                } else {
                    return reorderListSize == position;
                }
            }

            @Override
            public CharSequence getSectionHeader(int position) {

                // The add header is used only at the boundary position and only when unloaded
                // entries exist; otherwise the on-your-band header text is returned.
                if (position == reorderListSize && getUnloadedItemsSize() > 0) {
                    return getResources().getString(R.string.add_quick_settings_header);
                }
                return getResources().getString(R.string.on_your_band_header);

            }
        };
    }

    /**
     * Counts entries with flag 1. It feeds the divider group size and the header boundary.
     */
    int getLoadedItemsSize() {
        int tempQSListSize = 0;
        for (QuickSettingsOrderList quickSettingsOrderList : mQSReOrderList) {
            if (quickSettingsOrderList.getIsLoaded() == 1) tempQSListSize++;
        }
        Log.i(TAG, "getLoadedItemsSize tempQSList: " + tempQSListSize);
        return tempQSListSize;
    }

    /**
     * Counts entries with flag 2 only, so an entry with any other flag falls into neither count.
     */
    int getUnloadedItemsSize() {
        int tempQSListSize = 0;
        for (QuickSettingsOrderList quickSettingsOrderList : mQSReOrderList) {
            if (quickSettingsOrderList.getIsLoaded() == 2)
                tempQSListSize++;
        }
        Log.i(TAG, "getUnloadedItemsSize tempQSList: " + tempQSListSize);
        return tempQSListSize;
    }

    @Override
    public void updateItemInList(boolean isQSItemAdded) {
        QuickSettingsOrderList.IS_FROM_QS = isQSItemAdded;
        itemUpdatedState = isQSItemAdded;
    }

    @Override
    protected void updateSettingValue() {

    }

    @Override
    public void setUpButtonListener() {
        // For device type 220 the up button goes through the change check and may open the dialog;
        // other models close at once without saving.
        setNavigationListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                com.samsung.android.modenplugin.util.Log.i(TAG, "setUpButtonListener - 801");
                SALogUtil.insertSALog("801", 1000L, "Up button");
                if (220 == modelNumber) {
                    if (isItemUpdated() == true) {
                        showDialog();
                    } else {
                            getActivity().finish();
                    }
                } else {
                    getActivity().finish();
                }
            }
        });
    }

    /**
     * Same check as the up button. Returns false after showing the dialog and true otherwise,
     * including for every model other than 220.
     */
    @Override
    public boolean onBackPressed() {
        if (220 == modelNumber) {
            if (isItemUpdated() == true) {
                showDialog();
                return false;
            }
        }
        return true;
    }

    /**
     * Builds a fresh dialog on each call with the three handlers above; touching outside does not
     * close it.
     */
    private void showDialog() {
        mDialog = null;
        mDialog = new CustomDialog(getContext(), 5);
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setMessageText(getString(R.string.save_cancel_discard_popup_message));
        mDialog.setTitleVisibility(View.GONE);
        mDialog.setOkHandler(okHandler);
        mDialog.setCancelHandler(cancelHandler);
        mDialog.setDiscardHandler(discardHandler);
        mDialog.show();
    }

    /**
     * Keeps only a weak reference to the fragment and returns when it is gone. On message 4007 it
     * refetches both lists, then reloads and refreshes the dividers.
     */
    private class MyHandler extends Handler {
        private final WeakReference<HMQuickSettingsFragment> mActivity;

        public MyHandler(HMQuickSettingsFragment activity) {
            mActivity = new WeakReference<HMQuickSettingsFragment>(activity);
        }

        @Override
        public void handleMessage(Message message) {
            HMQuickSettingsFragment activity = mActivity.get();
            if (activity == null)
                return;
            switch (message.what) {
                case 4007: {
                    Log.i(TAG, "mMyAppsChangeHandler() JSON_MESSAGE_CHANGE_MY_APPS_REORDER_FROM_WEARABLE");

                    mDeviceId = HostManagerUtils.getCurrentDeviceID(getActivity());
                    mHostManagerInterface = HostManagerInterface.getInstance();
                    if (mHostManagerInterface == null)
                        return;
                    mQSSetupList = mHostManagerInterface
                            .getQuickSettingsSetup(mDeviceId);
                    mQSReOrderList = mHostManagerInterface
                            .getQuickSettingsListOrder(mDeviceId);

                    // If the refetch yields a null list, it returns before reloading, but the
                    // fields now hold that null.
                    if (mQSSetupList == null || mQSReOrderList == null)
                        return;

                    // If a fetched entry has ID "12" with an order other than -1, the status is
                    // turned on and stored with the host before loadQSAppsList reads it.
                    for (int index = 0; index < mQSReOrderList.size(); index++) {
                        if (mQSReOrderList.get(index).getappID().equals("12") && mQSReOrderList.get(index).getOrder() != -1) {
                            Log.i(TAG, "QS_Labs CC ON State if CC item is available");
                            mLabsCameraControllerStatus = true;
                            HostManagerInterface.getInstance().setLabsMenuStatus(mDeviceId, 0, true);
                            break;
                        }
                    }
                    loadQSAppsList();
                    updateUI();
                    break;
                }
            }
        }
    }

    /**
     * Catches IndexOutOfBoundsException thrown during layout and logs it, so that layout pass is
     * skipped instead of crashing the screen.
     */
    private static class WrapContentLinearLayoutManager extends LinearLayoutManager {

        private WrapContentLinearLayoutManager(final Context context, final int orientation, final boolean reverseLayout) {
            super(context, orientation, reverseLayout);
        }

        @Override
        public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
            try {
                super.onLayoutChildren(recycler, state);
            } catch (IndexOutOfBoundsException e) {
                Log.e("TAG", "onLayoutChildren recyclerviewerror " + e.getMessage());
            }

        }
    }

}
