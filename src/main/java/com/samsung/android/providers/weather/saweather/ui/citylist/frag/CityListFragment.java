/*
 * Shows the saved weather cities in a drag-sortable list where the user can reorder cities by
 * dragging, open a city's provider web page by tapping it, and delete cities through a
 * multi-select action mode. refresh copies incoming data into mDataList, which the adapter shares,
 * and shows or hides a "find current location" footer depending on settings. Delete mode starts
 * from the Edit menu item or a long press: it removes the footer and starts an action mode with a
 * select-all checkbox and a counter. Finishing the action mode calls setDeleteMode(false), which
 * restores the footer and reports the current order to the event listener.
 */
package com.samsung.android.providers.weather.saweather.ui.citylist.frag;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.ActionMode;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.samsung.android.app.watchmanager.plugin.libfactory.widget.AbsListViewFactory;
import com.samsung.android.hostmanager.R;
import com.samsung.android.providers.weather.resource.broadcast.IntentUtil;
import com.samsung.android.providers.weather.saweather.SAWeatherApp;
import com.samsung.android.providers.weather.saweather.common.BroadcastIntentUtil;
import com.samsung.android.providers.weather.saweather.common.Utils;
import com.samsung.android.providers.weather.saweather.ui.TTSUtils;
import com.samsung.android.providers.weather.saweather.ui.citylist.adapter.CityListAdapter;
import com.samsung.android.providers.weather.saweather.ui.citylist.dnd.DragSortListView;
import com.samsung.android.providers.weather.saweather.ui.citylist.viewdeco.WeatherCityListViewDeco;
import com.samsung.android.weather.common.base.info.WeatherInfo;
import com.samsung.android.weather.common.base.utils.DeviceUtil;
import com.samsung.android.weather.common.base.utils.SLog;
import com.samsung.android.weather.common.base.utils.Util;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class CityListFragment extends BaseWeatherFragment<WeatherInfo> {

    public static String LOCATION_INFO_TAG = "DELETE_LOCATION_VIEWS";
    public static String WEATHER_INFO_TAG = "DELETE_WEATHER_VIEWS";
    public static String CHECKBOX_TAG = "DELETE_CHECKBOX";

    private DragSortListView mDragSortListView;
    private CityListAdapter<WeatherInfo> mListAdapter;
    /**
     * The adapter is built around this same list instance in initialize, so it is changed in place
     * and never reassigned while the view exists; a new list would leave the adapter showing stale
     * rows.
     */
    private ArrayList<WeatherInfo> mDataList = new ArrayList<>();
    private View mCurrentLocationFooter;
    private View mCurrentLocationFooterProgress;
    private CheckBox mSelectAllCheckBox;
    private RelativeLayout mSelectAllCheckBoxLayout;
    private TextView mSelectAllCount;

    /**
     * Base text size of the selection counter in dp, taken in onCreateActionMode and scaled by the
     * capped font scale in setSelectedCount.
     */
    private float defaultTextSize;

    /**
     * True from setDeleteMode(true) until the action mode is destroyed; it switches tap behaviour
     * and stops refresh from touching the footer.
     */
    private boolean mIsDeleteMode;

    /**
     * Assigned in onCreateActionMode; while it is null, setMenuVisibleOnActionMode does nothing.
     */
    private Menu mActionModeMenu;

    public static CityListFragment newInstance(Bundle bundle) {
        CityListFragment fragment = new CityListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.city_list_layout_f, null);
        mDragSortListView = (DragSortListView) rootView.findViewById(R.id.city_list_listview);
        // Must follow the findViewById above because initialize dereferences mDragSortListView
        // right away.
        initialize();
        return rootView;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        if (menu != null) {
            // Clearing first means repeated calls do not add the menu items twice.
            if (menu.size() != 0) {
                menu.clear();
            }
            inflater.inflate(R.menu.city_list_menu, menu);
        }
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // Edit is hidden when nothing can be deleted: an empty list, or a single row that is the
        // current location, which is never checked.
        if (mDataList.isEmpty() || isCurrentLocationOnlyItem()) {
            menu.removeItem(R.id.menu_Edit);
        }
        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        SLog.d("", "onOptionsItemSelected is called, item :" + item.getTitle());
        // Handle item selection
        if (item.getItemId() == R.id.menu_Edit) {
            // A second Edit press while already deleting is swallowed, so no second action mode is
            // started.
            if (mIsDeleteMode == true) {
                return true;
            }
            // Checking the lone city before setDeleteMode lets the counter set inside
            // setDeleteMode include it.
            selectOnlyOneItem();
            setDeleteMode(true);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void refresh(List<WeatherInfo> data) {
        SLog.d("", "refresh is called, size :" + data.size());
        // When the fragment is not attached, the whole update is dropped, including the new data.
        if (isAdded() == false) {
            return;
        }

        // In delete mode the footer is left alone; setDeleteMode removed it and restores it on
        // exit.
        if (mIsDeleteMode == false) {
            if (isSetCurrentLocation()) {
                removeFooter();
            } else {
                addFooter();
            }
        }
        // Replaced in place so the adapter's reference stays valid.
        mDataList.clear();
        mDataList.addAll(data);
        if (mListAdapter != null) {
            mListAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public boolean hasCurrentLocation() {
        // Linear scan; an empty list gives false.
        for (WeatherInfo info : mDataList) {
            if (info.isCurrentLocation()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Wires the list, its footer and all listeners; it runs from onCreateView after
     * mDragSortListView is assigned.
     */
    protected void initialize() {
        setHasOptionsMenu(true);
        mListAdapter = new CityListAdapter<>(getActivity(), WeatherCityListViewDeco.getInstance(), mDataList);
        mDragSortListView.setAdapter(mListAdapter);
        mDragSortListView.setItemsCanFocus(true);
        mDragSortListView.setDropListener(mDragDropListener);
        // Drag blocking is applied only outside standalone mode, and a missing platform method is
        // tolerated so setup continues without it.
        if (Utils.isStandAloneMode(getActivity().getApplicationContext()) == false) {
            try {
                AbsListViewFactory.get().setDragBlockEnabled(mDragSortListView, true);
            } catch (NoSuchMethodError e) {
                // drag blocking is not available on this platform
            }
        }
        // Multiple-choice mode is what lets setItemChecked and getCheckedItemIds track the rows
        // selected for deletion.
        mDragSortListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);

        mCurrentLocationFooter = getActivity().getLayoutInflater()
                .inflate(R.layout.city_list_current_location, null, false);
        mCurrentLocationFooterProgress = mCurrentLocationFooter
                .findViewById(R.id.city_list_add_current_location_flipper);

        mCurrentLocationFooter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getWeatherFragmentEventListener().onFindCurrentLocation();
            }
        });

        // addFooter itself decides, from the settings, whether the footer is actually shown.
        addFooter();

        mDragSortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The footer is a list child, so its clicks also reach this listener.
                if (view == mCurrentLocationFooter) {
                    getWeatherFragmentEventListener().onFindCurrentLocation();
                    return;
                }
                // In delete mode the list has already toggled the tapped row's checked state, so
                // only the menu, counter and rows are refreshed.
                if (mIsDeleteMode) {
                    setMenuVisibleOnActionMode();
                    setSelectedCount();
                    mListAdapter.notifyDataSetChanged();
                } else {
                    // Multiple-choice mode checks tapped rows even outside delete mode; clearing
                    // them keeps stale selections out of a later delete.
                    mDragSortListView.clearChoices();
                    WeatherInfo weatherInfo = (WeatherInfo) adapterView.getItemAtPosition(i);
                    getWeatherFragmentEventListener().onSelectCity(weatherInfo);
                    launchCPWebSite(weatherInfo);
                }
            }
        });
        mDragSortListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Returning false leaves long presses on the footer, or on a lone current-location
                // row, unconsumed.
                if (view == mCurrentLocationFooter) {
                    return false;
                } else if (isCurrentLocationOnlyItem()) {
                    return false;
                }
                if (mIsDeleteMode == false) {
                    // The current-location row is never pre-checked, but long-pressing it still
                    // enters delete mode with nothing selected.
                    if (mDataList.get(i).isCurrentLocation() == false) {
                        // Skips the state-change animation so the row appears checked at once.
                        mDragSortListView.jumpDrawablesToCurrentState();
                        mDragSortListView.setItemChecked(i, true);
                    }
                    setDeleteMode(true);
                }
                return true;
            }
        });
        mDragSortListView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // In delete mode, Enter released on a row showing the current-location icon is
                // consumed and focus stays on that row instead of the list handling the key.
                if (mIsDeleteMode && keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
                    View selectedView = mDragSortListView.getSelectedView();
                    if (selectedView != null) {
                        View view = selectedView.findViewById(R.id.city_list_item_current_location_icon);
                        if (view != null && view.getVisibility() == View.VISIBLE) {
                            selectedView.requestFocus();
                            return true;
                        }
                    }
                }
                return false;
            }
        });
    }

    @Override
    public void showCurrentLocationProgress() {
        // These views are null before initialize and after onDestroy.
        if (mCurrentLocationFooterProgress != null) {
            mCurrentLocationFooterProgress.setVisibility(View.VISIBLE);
            mCurrentLocationFooterProgress.setFocusable(true);
            mCurrentLocationFooterProgress.requestFocus();
        }
    }

    @Override
    public void hideCurrentLocationProgress() {
        if (mCurrentLocationFooterProgress != null) {
            mCurrentLocationFooterProgress.setVisibility(View.GONE);
            mCurrentLocationFooterProgress.setFocusable(true);
            mCurrentLocationFooterProgress.requestFocus();
        }
    }

    public boolean isCurrentLocationOnlyItem() {
        // Uses the adapter rather than mDataList; for example one row that is the current location
        // gives true, and two rows give false.
        return mListAdapter.getCount() == 1 && mListAdapter.getItem(0).isCurrentLocation();
    }

    /**
     * Removes the footer when a current location is set, and otherwise adds it only if the list
     * has no footer yet, so it is never added twice.
     */
    private void addFooter() {
        if (mCurrentLocationFooter != null) {
            if (isSetCurrentLocation()) {
                mDragSortListView.removeFooterView(mCurrentLocationFooter);
            } else if (mDragSortListView.getFooterViewsCount() == 0) {
                mDragSortListView.addFooterView(mCurrentLocationFooter);
            }
        }
    }

    private void removeFooter() {
        if (mCurrentLocationFooter != null) {
            mDragSortListView.removeFooterView(mCurrentLocationFooter);
        }
    }

    private boolean isSetCurrentLocation() {
        // Both conditions are needed: the setting flag must equal 1 and the "cityId:current" city
        // must exist.
        return getWeatherFragmentEventListener().getSettingInfo().getCheckCurrentCityLocation() == 1
                && getWeatherFragmentEventListener().getCity("cityId:current") != null;
    }

    @Override
    public void setDeleteMode(boolean isDeleteMode) {
        SLog.d("", "setDeleteMode] " + isDeleteMode);
        mIsDeleteMode = isDeleteMode;
        if (mIsDeleteMode) {
            removeFooter();
            // setSelectedCount below dereferences mSelectAllCheckBox, which onCreateActionMode
            // assigns, so the action mode must be started first.
            getActivity().startActionMode(mMultiSelectActionModeCallback);
            mDragSortListView.setLongClickable(false);
            mListAdapter.setIsRemoveMode(mIsDeleteMode);
            mListAdapter.notifyDataSetChanged();
            setSelectedCount();
            if (!SAWeatherApp.UIProviderSetting.SEARCH_ONLY_CURRENT_LOCATION_NO_ADD_CITY) {
                setMenuVisibleOnActionMode();
            }
        } else {
            mDragSortListView.clearChoices();
            addFooter();
            mDragSortListView.setLongClickable(true);
            mListAdapter.setIsRemoveMode(mIsDeleteMode);
            mListAdapter.notifyDataSetChanged();
            // The order is reported on every exit, even if nothing was dragged or deleted.
            runChangeOrder();
            BroadcastIntentUtil.sendBroadCastToProvider(getActivity().getApplicationContext(),
                    "CITYLIST_ACTIONMODE");
        }
    }

    private void setMenuVisibleOnActionMode() {
        // Shows the delete action only when at least one checked ID is not -1; it does nothing
        // until both the list and the action-mode menu exist.
        long[] checkedItemIds;

        if (mDragSortListView != null && mActionModeMenu != null) {
            checkedItemIds = mDragSortListView.getCheckedItemIds();
            int checkedCount = 0;
            for (long id : checkedItemIds) {
                if (id != -1) {
                    checkedCount++;
                }
            }
            SLog.d("", "setMenuVisibleOnActionMode() : " + checkedCount);
            if (checkedCount == 0) {
                setMenuItemVisible(mActionModeMenu, R.id.menu_citylist_Delete, false);
            } else {
                setMenuItemVisible(mActionModeMenu, R.id.menu_citylist_Delete, true);
            }
        }
    }

    private void setMenuItemVisible(Menu menu, int itemId, boolean isVisible) {
        if (menu != null) {
            MenuItem menuItem = menu.findItem(itemId);
            if (menuItem != null) {
                menuItem.setVisible(isVisible);
            }
        }
    }

    private void selectOnlyOneItem() {
        if (1 == mDataList.size()) {
            for (int i = 0; i < mListAdapter.getCount(); i++) {
                if (mDataList.get(i).isCurrentLocation() == false) {
                    mDragSortListView.setItemChecked(i, true);
                }
            }
        }
    }

    /**
     * Sets every row except the current location to the given state, so the current-location row
     * keeps whatever state it had.
     */
    private void selectAllItems(boolean selectAll) {
        // check all rest of views
        for (int i = 0; i < mListAdapter.getCount(); i++) {
            if (mDataList.get(i).isCurrentLocation() == false) {
                mDragSortListView.setItemChecked(i, selectAll);
            }
        }

        setSelectedCount();
    }

    private void setSelectedCount() {
        long[] checkedItemIds;
        int checkedCount = 0;
        int totalCount;
        boolean usesCurrentLocation = isSetCurrentLocation();
        checkedItemIds = mDragSortListView.getCheckedItemIds();
        for (long id : checkedItemIds) {
            if (id != -1) {
                checkedCount++;
            }
        }
        // A set current location is not counted as selectable; for example 4 rows with the current
        // location set give a total of 3.
        totalCount = mListAdapter.getCount() - (usesCurrentLocation ? 1 : 0);
        SLog.d("", "setSelectedCount is called, checkedCount :" + checkedCount + ", totalCount :" + totalCount
                + ", withCurrentLocation : " + usesCurrentLocation);
        if (mSelectAllCount != null) {
            float scale = getResources().getConfiguration().fontScale;
            // Font scale is capped at 1.2; with scale 1.5 and a default of 14dp the text becomes
            // 16.8dp.
            scale = (scale > 1.2f) ? 1.2f : scale;
            mSelectAllCount.setTextSize(TypedValue.COMPLEX_UNIT_DIP, defaultTextSize * scale);
            // When nothing is checked, the select_city string is shown instead of the number 0.
            mSelectAllCount.setText(checkedCount == 0 ? getResources().getString(R.string.select_city)
                    : String.format("%d", checkedCount));
        }

        // Checked only when at least one row is selected and every selectable row is; for example
        // 3 of a total of 3.
        mSelectAllCheckBox.setChecked(checkedCount == 0 ? false : (checkedCount == totalCount) ? true : false);
        TTSUtils.getSelectAllCheckBoxTTS(
                getActivity(), mSelectAllCheckBoxLayout, mSelectAllCheckBox.isChecked(), checkedCount);
    }

    DragSortListView.DropListener mDragDropListener = new DragSortListView.DropListener() {
        @Override
        public void drop(int from, int to) {
            // The adapter reorders its list, which is mDataList, before the new order is reported.
            mListAdapter.changeOrder(from, to);
            runChangeOrder();
        }
    };

    public void runChangeOrder() {
        getWeatherFragmentEventListener().onChangeOrder(mDataList);

    }

    public void deleteCheckedItems() {
        // The IDs are read before clearChoices below, because clearing would empty them.
        long[] checkedItemIds = mDragSortListView.getCheckedItemIds();

        List<WeatherInfo> deletedList = mListAdapter.getCheckedItemById(checkedItemIds);

        SLog.d("", "deleteCheckedItems] " + (deletedList != null ? deletedList.size() : "empty"));

        if (deletedList != null) {
            // The listener is told only when the adapter returns a list; the local rows are
            // cleared and removed either way.
            getWeatherFragmentEventListener().onDeleteCities(deletedList);
        }
        mDragSortListView.clearChoices();

        mListAdapter.removeItems(deletedList);
        mListAdapter.notifyDataSetChanged();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mListAdapter != null) {
            mListAdapter.clear();
            mListAdapter = null;
        }
        mDragSortListView = null;
        mCurrentLocationFooter = null;
        mCurrentLocationFooterProgress = null;
        if (mDataList != null) {
            mDataList.clear();
            mDataList = null;
        }
        mSelectAllCheckBox = null;
        mSelectAllCheckBoxLayout = null;
        mSelectAllCount = null;
        mActionModeMenu = null;
    }

    private void deleteItems() {
        deleteCheckedItems();
    }

    private void launchCPWebSite(WeatherInfo info) {
        // Nothing opens when the city has no URL or an empty one.
        if (info.getUrl() != null && !info.getUrl().isEmpty()) {
            Uri.Builder uriBuilder = Uri.parse(info.getUrl()).buildUpon();

            if (DeviceUtil.isACC()) {
                uriBuilder.appendQueryParameter(
                        "unit",
                        getWeatherFragmentEventListener().getSettingInfo().getTempScale() != 1 ? "f" : "c"
                );
            } else if (DeviceUtil.isTWC()) {
                boolean toAppend = true;
                String u = info.getUrl();
                String value = getWeatherFragmentEventListener().getSettingInfo().getTempScale() != 1 ? "f" : "c";
                // Matches "temp", one or more '=' and one lowercase letter; for example
                // "...?temp=c" with a scale other than 1 becomes "...?temp=f".
                String pattern = "temp" + "=+[a-z]";
                // replace an existing temperature unit parameter instead of appending a second one
                if (Pattern.compile(pattern).matcher(u).find()) {
                    u = u.replaceAll(pattern, "temp" + "=" + value);
                    toAppend = false;
                }
                // The builder is rebuilt from the possibly rewritten string, so earlier builder
                // changes are discarded.
                uriBuilder = Uri.parse(u).buildUpon();
                if (toAppend) {
                    uriBuilder.appendQueryParameter(
                            "temp",
                            value);
                }
            }
            String partnerCode = Util.getPartnerCode();
            // The partner parameter is added only for a non-empty code, whichever provider branch
            // ran.
            if (!partnerCode.isEmpty()) {
                uriBuilder.appendQueryParameter(
                        "partner",
                        partnerCode
                );
            }
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(uriBuilder.build());
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            IntentUtil.startActivitySafe(getActivity(), intent);
        }
    }

    private ActionMode.Callback mMultiSelectActionModeCallback = new ActionMode.Callback() {

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            // Keeps the delete action's visibility in line with the current selection.
            setMenuVisibleOnActionMode();
            return false;
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
            // Any end of the action mode, including the finish after a delete, leaves delete mode
            // through this call.
            setDeleteMode(false);
        }

        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {

            MenuInflater inflater = mode.getMenuInflater();
            inflater.inflate(R.menu.city_list_action_delete, menu);
            // Kept so later selection changes can show or hide the delete action.
            mActionModeMenu = menu;
            View customView = getActivity().getLayoutInflater().inflate(R.layout.actionbar_select_all_top, null);
            mode.setCustomView(customView);
            mSelectAllCheckBox = (CheckBox) customView.findViewById(R.id.selectAllCheckboxTop);
            mSelectAllCheckBoxLayout = (RelativeLayout) customView.findViewById(R.id.selectAllLayoutTop);
            mSelectAllCount = (TextView) customView.findViewById(R.id.selectedAllSelectedTextTop);
            // Converts px to dp; for example 42px at density 3 gives 14dp.
            defaultTextSize = mSelectAllCount.getTextSize() / getResources().getDisplayMetrics().density;
            mSelectAllCheckBoxLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The whole layout acts as the checkbox: it toggles the box and then applies
                    // the new state to the rows.
                    mSelectAllCheckBox.toggle();

                    boolean isChecked = mSelectAllCheckBox.isChecked();
                    selectAllItems(isChecked);
                    view.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED);
                    setMenuVisibleOnActionMode();
                }
            });
            // Pressing down from the select-all area moves focus into the list.
            mSelectAllCheckBoxLayout.setNextFocusDownId(mDragSortListView.getId());
            return true;
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            if (item.getItemId() == R.id.menu_citylist_Delete) {
                deleteItems();
                // finish triggers onDestroyActionMode, which leaves delete mode and reports the
                // order of the remaining cities.
                mode.finish();
                return true;
            } else {
                return false;
            }
        }
    };
}
