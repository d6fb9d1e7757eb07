/*
 * Backs the widget picker list, showing widgets already placed on the device first and the
 * remaining addable widgets after them, each section under its own header row. Adapter positions
 * map onto one shared widgetOrderList: its entries marked loaded (isLoaded == 1) come first, and a
 * parallel mAppIconsList holds one icon per entry at the same index. Add, delete and drag handlers
 * mutate both lists in step, then recount the two sections with calculateSize and refresh the
 * whole list. Widget names, icons and subtexts come from matching each entry's widget ID against
 * the class names in myWidgetsSetupList.
 */
package com.samsung.android.modenplugin.activity.widgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.samsung.android.hostmanager.aidl.MyWidgetsSetup;
import com.samsung.android.hostmanager.aidl.WidgetOrderList;
import com.samsung.android.modenplugin.HostManagerInterface;
import com.samsung.android.modenplugin.R;
import com.samsung.android.modenplugin.util.HostManagerUtils;
import com.samsung.android.modenplugin.util.LoggerUtil;
import com.samsung.android.modenplugin.util.SALogUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

/**
 * Lays rows out as: position 0 is the added header, positions 1..numaddedWidgets are added widgets
 * (list index position-1), position numaddedWidgets+1 is the not-added header, and later positions
 * are not-added widgets (list index position-2). For example, with 3 added widgets, rows 1-3 hold
 * list indices 0-2, row 4 is the second header, and row 5 holds index 3.
 */
public class HMWidgetsLayoutAdapter extends RecyclerView.Adapter<HMWidgetsRecyclerViewHolder> implements HMItemTouchHelperInterface {
    private static final String TAG = HMWidgetsLayoutAdapter.class.getSimpleName();
    /**
     * Must keep every loaded entry ahead of every other entry, because the position mapping
     * assumes the added section is a prefix of this list.
     */
    private ArrayList<WidgetOrderList> widgetOrderList = null;
    private Context mContext = null;
    /**
     * Counts entries whose isLoaded is 1; calculateSize only adds to it, so every recount first
     * resets it to zero.
     */
    public int numaddedWidgets;
    /**
     * Counts every entry whose isLoaded is not 1, including the value 2 set when a deleted widget
     * returns to the addable section.
     */
    private int numNotaddedWidgets;
    private HMWidgetsLayout mHMWidgetsLayout;
    private RecyclerView recyclerView;
    /**
     * Holds accessibility labels built by concatenating two string resources each; they are set on
     * every bound item row.
     */
    private StringBuilder addIconDesc;
    private StringBuilder deleteIconDesc;

    private ArrayList<MyWidgetsSetup> myWidgetsSetupList = null;

    /**
     * Kept parallel to widgetOrderList: every swap, insert and removal on one list is repeated at
     * the same index on the other.
     */
    private ArrayList<Drawable> mAppIconsList = null;
    private int deviceType;
    private String mDeviceId;
    private String mInstalledVersion;

    /**
     * Order matters here: names are localized before anything reads them, and the list field is
     * set before saveAppsIcons and calculateSize read it. The counters start at zero because
     * calculateSize only increments them.
     */
    public HMWidgetsLayoutAdapter(Context context, ArrayList<WidgetOrderList> WidgetsList,
                                  HMWidgetsLayout passedObj, ArrayList<MyWidgetsSetup> myWidgetsSetupList,
                                  RecyclerView recyclerView) {
        WgtLog.i(TAG, "HMWidgetsLayoutAdapter()");
        numaddedWidgets = 0;
        numNotaddedWidgets = 0;
        mContext = context;
        mHMWidgetsLayout = passedObj;
        this.myWidgetsSetupList = myWidgetsSetupList;
        convertWidgetNameToLocaleLanguage();
        deviceType = HostManagerUtils.getDeviceTypeInt(context);
        mDeviceId = HostManagerUtils.getCurrentDeviceID(mContext);
        mInstalledVersion = HostManagerInterface.getInstance().getInfo(1, mDeviceId);

        widgetOrderList = WidgetsList;
        this.recyclerView = recyclerView;
        saveAppsIcons();
        calculateSize();

        addIconDesc = new StringBuilder();
        addIconDesc.append(mContext.getResources().getString(R.string.menu_add));
        addIconDesc.append(mContext.getResources().getString(R.string.button));
        deleteIconDesc = new StringBuilder();
        deleteIconDesc.append(mContext.getResources().getString(R.string.menu_delete_title));
        deleteIconDesc.append(mContext.getResources().getString(R.string.button));
    }

    @NonNull
    @Override
    public HMWidgetsRecyclerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        // Both header view types share one layout; the view type is passed to the holder so it
        // knows which kind of row it wraps.
        if (viewType == 0 || viewType == 2) { //TYPE_ADDED_WIDGETS_HEADER, TYPE_NOT_ADDED_WIDGETS_HEADER
            view =  LayoutInflater.from(parent.getContext()).inflate(R.layout.widget_header, parent, false);
        } else { //TYPE_ITEM
            view =  LayoutInflater.from(parent.getContext()).inflate(R.layout.item_widget_layout, parent, false);
        }
        return new HMWidgetsRecyclerViewHolder(view, mHMWidgetsLayout, viewType);
    }

    @Override
    public int getItemViewType(int position) {
        // Derives the row kind from the current numaddedWidgets, so this stays correct only while
        // the counter matches the list.
        if (position == 0) {
            return 0; //TYPE_ADDED_WIDGETS_HEADER
        } else if (position == (numaddedWidgets + 1)) {
            return 2; //TYPE_NOT_ADDED_WIDGETS_HEADER
        }
        return 1; //TYPE_ITEM
    }

    @Override
    public void onBindViewHolder(@NonNull HMWidgetsRecyclerViewHolder holder, int position) {

        //Header
        if (getItemViewType(position) == 0) {
            WgtLog.i(TAG, "onBindViewHolder()", "[TYPE_ADDED_WIDGETS_HEADER] - position: " + position
                    + " numaddedWidgets: " + numaddedWidgets);
            // Hides the header row when its section is empty, so an empty section shows no title.
            holder.headertv.setText(mContext.getResources().getString(R.string.on_your_band_header));

            if (numaddedWidgets == 0) {
                holder.layout_hide();
            } else {
                holder.layout_show();
            }
            return;
        } else if (getItemViewType(position) == 2) {
            WgtLog.i(TAG, "onBindViewHolder()", "[TYPE_NOT_ADDED_WIDGETS_HEADER] - position: " + position
                    + " numNotaddedWidgets: " + numNotaddedWidgets);
            holder.headertv.setText(R.string.widgets_add_text);

            if (numNotaddedWidgets == 0) {
                holder.layout_hide();
            } else {
                holder.layout_show();
            }
            return;
        }

        //TYPE_ITEM
        WgtLog.i(TAG, "onBindViewHolder()", "[TYPE_ITEM] - position: " + position);
        // Converts the adapter position into a list index by skipping one header before the added
        // section or two headers after it.
        if (position == 0 || position == (numaddedWidgets + 1)) {
            return;
        } else if (position < (numaddedWidgets +1)) {
            position = position - 1;
        } else if (position > (numaddedWidgets +1)) {
            position = position -2;
        }
        
        // Picks the row background from the widget's place in its section, using list indices. For
        // example, with 3 added and 2 not-added widgets, index 0 and index 3 are section tops, and
        // index 2 and index 4 are section bottoms; a single-item section gets all corners rounded.
        if ((numaddedWidgets == 1 && position == 0)// 만일 위젯이 하나밖에 남아있지 않다면, round corner ripple effect를 해준다.
            || (numNotaddedWidgets == 1 && position == numaddedWidgets)
        ) {
            holder.viewItem.setBackgroundResource(R.drawable.rounded_corner_ripple_effect);
            holder.itemDivider.setVisibility(View.GONE);
        } else if ((numaddedWidgets > 1 && position == 0)    //첫번째 위젯에는 윗쪽만 둥근 모서리
            || (numNotaddedWidgets > 1 && position == numaddedWidgets)
            ) {
            holder.viewItem.setBackgroundResource(R.drawable.top_round_corner_ripple_effect);
            holder.itemDivider.setVisibility(View.VISIBLE);
        } else if (position == (numaddedWidgets - 1)              //마지막 위젯에는 밑쪽만 둥근 모서리
            || position == (numaddedWidgets + numNotaddedWidgets - 1)
            ) {
            holder.viewItem.setBackgroundResource(R.drawable.bottom_rounded_corner_ripple_effect);
            holder.itemDivider.setVisibility(View.GONE);
        } else {
            holder.viewItem.setBackgroundResource(R.drawable.list_ripple_effect);
            holder.itemDivider.setVisibility(View.VISIBLE);
        }

        holder.viewItem.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
        // Stops binding when the index has no entry, leaving the row with only its background set.
        if (widgetOrderList == null || widgetOrderList.size() <= position) {
            return;
        }
        if (widgetOrderList.get(position) == null) {
            return;
        }

        if (mAppIconsList != null && mAppIconsList.size() > position) {
            holder.appImage.setImageDrawable(mAppIconsList.get(position));
        }
        holder.appName.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        holder.appImage.setVisibility(View.VISIBLE);
        // Catches an index miss in the icon list so the row still binds its name and buttons.
        try {
            if (mAppIconsList != null) {
                holder.appImage.setImageDrawable(mAppIconsList.get(position));
            }
        } catch (IndexOutOfBoundsException e) {
            WgtLog.e(TAG, "onBindViewHolder()", "Error: " + e.getMessage());
            e.printStackTrace();
        }

        // Scans every setup rather than stopping at the first match, so each setup whose class
        // name equals this widget ID sets the name and subtext in turn.
        String getWidgetId = widgetOrderList.get(position).getWidgetID();
        for (MyWidgetsSetup obj : myWidgetsSetupList) {
            String msg = "MyWidgetsSetup" +
                "\n" +
                "=====================================" +
                "\n" +
                "ClassName: " + obj.getmClassName() +
                "\n" +
                "widgetID: " + getWidgetId +
                "\n" +
                "WidgetName: " + obj.getmWidgetName() +
                "\n" +
                "AppName: " + obj.getmAppName() +
                "\n" +
                "PackageName: " + obj.getmPackageName() +
                "\n" +
                "deviceType: " + deviceType +
                "\n" +
                "mDeviceId: " + mDeviceId +
                "\n" +
                "mInstalledVersion: " + mInstalledVersion +
                "\n" +
                "=====================================";
            WgtLog.i(TAG, "onBindViewHolder()", msg);

            if (obj.getmClassName().equals(getWidgetId)) {
                holder.appName.setText(obj.getmWidgetName());
                holder.appName.setMaxLines(2);
                // Hides the subtext for widgets that do not qualify, so a recycled row does not
                // keep the subtext of an earlier widget.
                if (!isSupportHRSubtext(obj, getWidgetId)) {
                    holder.appName.setSubTextVisibility(View.GONE);
                    continue;
                }

                // Chooses between the two subtext strings from the device ID and installed version
                // read once in the constructor.
                String subText = HostManagerUtils.isHRPopUPFirmwareVersionEligible(mDeviceId, mInstalledVersion) ? mContext.getResources().getString(R.string.hr_widget_subtext)
                        : mContext.getResources().getString(R.string.hr_widget_auto_subtext);
                holder.appName.setSubText(subText);
                holder.appName.setSubTextVisibility(View.VISIBLE);
            }
        }

        // 위젯들 중 이미 추가된 것들인지 아닌지 구별하여, 아이콘 그려준다
        if (widgetOrderList.get(position).getIsLoaded() == 1) {
            // Added widgets get a delete button; the drag handle shows only when there is more
            // than one added widget to reorder.
            holder.addIcon.setVisibility(View.GONE);
            holder.deleteIcon.setVisibility(View.VISIBLE);
            
            if( numaddedWidgets > 1 ) {//드래그 핸들은 위젯이 둘 이상일 때만 보여준다.
                holder.itemDragHandle.setVisibility(View.VISIBLE);
                holder.itemDragHandle.setBackgroundResource( R.color.transparent);
            } else {
                holder.itemDragHandle.setVisibility(View.GONE);
            }
                            
            // Listeners capture the list index at bind time, so any change to the list order needs
            // a full rebind before these indices are correct again.
            holder.deleteIcon.setOnClickListener(new DeleteOnClickListener(position));
        } else {
            holder.addIcon.setVisibility(View.VISIBLE);
            // Disables the add button at 15 added widgets, matching the limit AddOnClickListener
            // checks after recounting.
            if (numaddedWidgets >= 15) {
                holder.addIcon.setEnabled(false);
                holder.addIcon.setAlpha(0.4f);
            } else {
                holder.addIcon.setEnabled(true);
                holder.addIcon.setAlpha(1.0f);
            }

            holder.deleteIcon.setVisibility(View.GONE);
            holder.itemDragHandle.setVisibility(View.GONE);
            
            // Uses the list index, which for addable rows is position-2 of the adapter.
            holder.addIcon.setOnClickListener(new AddOnClickListener(mContext, position));
        }

        //set accessibility info
        holder.addIcon.setContentDescription((addIconDesc.toString()));
        holder.deleteIcon.setContentDescription((deleteIconDesc.toString()));
    }

    @Override
    public int getItemCount() {
        // Adds two to the entry count for the two header rows, which are counted even when a
        // section is empty.
        return(widgetOrderList.size() + 2);
    }

    @Override
    public long getItemId(int position) {
        // Returns the adapter position as the ID, so a row's ID changes whenever it moves.
        return position;
    }

    /**
     * Swaps only when the target lies inside the added section (1..numaddedWidgets), so widgets
     * cannot be dragged under or past the second header. Returns true even when no swap happened.
     */
    @Override
    public boolean onItemMove(int from_position, int to_position) {
        // from_position is the place where you hold (user draging)
        // to_position is the place where you need to reset to

        //position 0 and (numaddedWidgets + 1) are header and not draggable.
        if (from_position > 0 && to_position > 0 && to_position < (numaddedWidgets + 1)) {
            // Swaps both lists at list indices, one below the adapter positions, to keep icons
            // aligned with entries; the notify call uses adapter positions.
            Collections.swap(widgetOrderList, (from_position-1), (to_position-1));
            Collections.swap(mAppIconsList, (from_position-1), (to_position-1));
            notifyItemMoved((from_position-1+1), (to_position-1+1));
        }

        return true;
    }

    /**
     * Releases the context and both lists. The adapter must not be bound or counted again
     * afterwards, since those read the nulled fields.
     */
    public void destroyAdapter() {
        WgtLog.i(TAG, "destroyAdapter()");
        mContext = null;

        // Clears the list object passed to the constructor or to setMyAppsList, so a caller
        // holding that same list sees it emptied too.
        widgetOrderList.clear();
        widgetOrderList = null;

        mAppIconsList.clear();
        mAppIconsList = null;

        System.gc();
    }

    /**
     * Replaces the list, recounts both sections from zero and rebuilds the icons; no refresh of
     * the view is triggered here.
     */
    public void setMyAppsList(ArrayList<WidgetOrderList> widgetOrderList) {
        this.widgetOrderList = widgetOrderList;
        numaddedWidgets = 0;
        numNotaddedWidgets = 0;
        calculateSize();
        saveAppsIcons();
    }

    /**
     * Takes the adapter position where a drag ended and logs the dropped widget's name. The full
     * refresh rebinds every row so click listeners capture the list indices produced by the drag
     * swaps.
     */
    public void drop(int pos) {
        WgtLog.i(TAG, "drop()", "Reorder::dragTo: " + pos);
        SALogUtil.insertSALog("665", 6627L, "Reorder");
        mHMWidgetsLayout.updateItemInList(true);
        notifyDataSetChanged();

        if (widgetOrderList != null) {
            // Converts the adapter position to a list index; the drop target lies in the added
            // section, where the index is position-1.
            String dropItemClassName = widgetOrderList.get(pos - 1).getWidgetID();
            MyWidgetsSetup tmpObj = null;

            for (MyWidgetsSetup obj : myWidgetsSetupList) {
                if (obj.getmClassName().equals(dropItemClassName)) {
                    WgtLog.i(TAG, "drop()", "Reorder::item matched: " + obj.getmClassName());
                    tmpObj = obj;
                    break;
                }
            }

            if (tmpObj != null) {
                String widgetName = tmpObj.getmWidgetName();
                LoggerUtil.insertLog(mContext, "W702", widgetName);
            }
        } else {
            WgtLog.i(TAG, "drop()", "widgetOrderList is NULL!!");
        }

    }

    /**
     * Passes the flag to the layout manager owned by HMWidgetsLayout; nothing happens when that
     * manager is null.
     */
    public void setScroll(boolean allow) {
        if (mHMWidgetsLayout.layoutManager != null) {
            mHMWidgetsLayout.layoutManager.setCanScroll(allow);
        }
    }

    /**
     * Builds one icon per widgetOrderList entry. An entry without a matching setup or image file
     * name gets the bundled widget_sample drawable. The icon is read from the folder for the
     * current locale code, e.g. "en_US". If the file does not decode, the bundled widget_sample
     * drawable is used instead. The inner break stops at the first setup whose class name matches.
     */
    private void saveAppsIcons() {
        WgtLog.i(TAG, "saveAppsIcons()");
        // Drops any earlier icon list first, so calling this again after the list changes rebuilds
        // from scratch.
        if (mAppIconsList != null) {
            mAppIconsList.clear();
            mAppIconsList = null;
            System.gc();
        }
        mAppIconsList = new ArrayList<Drawable>();
        if(widgetOrderList != null){
            int objCount = widgetOrderList.size();
            WgtLog.i(TAG, "saveAppsIcons()", "widgetOrderList count: " + objCount);
            String folderPath = WidgetUtils.getWidgetsFolderPath(mContext);
            String localeCode = Locale.getDefault().getLanguage() + "_" + Locale.getDefault().getCountry();
            WgtLog.i(TAG, "saveAppsIcons()", "folderPath: " + folderPath + "  localeCode: " + localeCode);

            for (int k = 0; k < objCount; k++) {
                for (MyWidgetsSetup obj : myWidgetsSetupList) {
                    if (obj.getmClassName().equals(widgetOrderList.get(k).getWidgetID())) {
                        String lFileName = obj.getmImageFileName();
                        WgtLog.i(TAG, "saveAppsIcons()", "imgFileName: " + lFileName + " getWidgetId: " + widgetOrderList.get(k).getWidgetID());

                        // Skips a matching setup with no file name and keeps scanning later
                        // setups, which may supply a file for the same widget ID.
                        if (lFileName == null) {
                            continue;
                        }

                        //Create FilePath with folder path
                        String mFPath = WidgetUtils.getWidgetsImagePath(folderPath, localeCode, lFileName);
                        Bitmap bmp = BitmapFactory.decodeFile(mFPath);
                        if (bmp != null) {
                            //Add drawable into Array
                            mAppIconsList.add(new BitmapDrawable(mContext.getResources(), bmp));
                        } else {
                            WgtLog.i(TAG, "saveAppsIcons()", "bmp is null for: " + lFileName);
                            mAppIconsList.add(mContext.getResources().getDrawable(R.drawable.widget_sample));
                        }
                        break;
                    } //end of match
                } //end of for loop
                // Ensures exactly one icon per entry: when no setup produced an icon for index k
                // the list still has size k, so the sample drawable fills that slot.
                if (mAppIconsList.size() == k) {
                    mAppIconsList.add(mContext.getResources().getDrawable(R.drawable.widget_sample));
                }
            } // end of for loop
        }

        if (mAppIconsList != null) {
            WgtLog.i(TAG, "saveAppsIcons()", "Saved icon list size: " + mAppIconsList.size());
        }
    }

    /**
     * Adds the widget at the captured list index to the end of the added section, keeping the
     * original entry in the addable section unless its setup's count reaches a non-zero maximum.
     */
    private class AddOnClickListener implements View.OnClickListener {
        private int position;

        public AddOnClickListener(Context context, int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            WgtLog.i(TAG, "onClick(Add)", "mPosition: " + position);
            SALogUtil.insertSALog("665", 6629L, "Add");
            MyWidgetsSetup tmpObj = null;
            // Recounts before checking the limit, so the check uses the current list rather than
            // the counts from the last bind.
            numaddedWidgets = 0;
            numNotaddedWidgets = 0;
            calculateSize();
            mHMWidgetsLayout.updateItemInList(true);
            //limit amount of widgets
            if (numaddedWidgets > 14) {
                WgtLog.i(TAG, "onClick(Add)", "max number of widgets reached.");
                String message = String.format(mContext.getString(R.string.max_number_widgets), 15);
                Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
                return;
            }

            // Bumps the current count on the first setup whose class name matches, which is then
            // compared against its maximum below.
            for (MyWidgetsSetup obj : myWidgetsSetupList) {
                if (obj.getmClassName().equals(widgetOrderList.get(position).getWidgetID())) {
                    WgtLog.i(TAG, "onClick(Add)", "matched: " + obj.getmClassName());
                    tmpObj = obj;
                    //increment this object's current count
                    obj.setmCurrentCount(obj.getmCurrentCount() + 1);
                    break;
                }
            }

            //Move item and set to added
            WidgetOrderList obj = new WidgetOrderList(widgetOrderList.get(position).getWidgetID(),
                                                    widgetOrderList.get(position).
                                                    getWidgetName(), numaddedWidgets + 1, 1);
            // Builds a new loaded entry with a 1-based order of numaddedWidgets+1 and inserts it
            // at index numaddedWidgets, which is the end of the added section.
            WgtLog.i(TAG, "onClick(Add)", "order: " + numaddedWidgets);
            widgetOrderList.add(numaddedWidgets, obj);

            // Copies the icon reference into the matching slot so the icon list stays parallel to
            // the entry list.
            mAppIconsList.add(numaddedWidgets, mAppIconsList.get(position));

            // A maximum of 0 leaves the entry in the addable section. Otherwise the insert above
            // shifted the original entry from position to position+1, so that index is removed.
            // For example, with 2 added widgets and position 4, the new entry goes to index 2 and
            // the original moves to 5.
            if (tmpObj != null) {
                if (tmpObj.getmMaxCount() != 0) {
                    if (tmpObj.getmMaxCount() <= tmpObj.getmCurrentCount()) {
                        WgtLog.i(TAG, "onClick(Add)", "Going to remove from the Not Showing list");
                        widgetOrderList.remove(position + 1);
                        mAppIconsList.remove(position + 1);
                    }
                }
            }

            if (tmpObj != null) {
                String widgetName = tmpObj.getmWidgetName();
                LoggerUtil.insertLog(mContext, "W700", widgetName);
            }
            // Recounts from zero after the list change so the header positions and the next bind
            // match the new list.
            numaddedWidgets = 0;
            numNotaddedWidgets = 0;
            calculateSize();
            // The refresh runs at once, and the scroll check runs after a 200 ms delay on the main
            // thread. The scroll check brings the end of the added section into view if the first
            // fully visible row lies past it.
            notifyDataSetChanged();
            //scroll back to the added widgets if they are out of view
            new Handler(Looper.getMainLooper()).postDelayed(() -> {
                int firstVisibleItemPosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstCompletelyVisibleItemPosition();
                if (firstVisibleItemPosition > numaddedWidgets) {
                    recyclerView.smoothScrollToPosition(numaddedWidgets);
                }
            }, 200);
        }
    }

    /**
     * Removes the added widget at the captured list index and, when its setup was capped, puts it
     * back into the addable section in order of app name, then widget name.
     */
    private class DeleteOnClickListener implements View.OnClickListener {
        private int position;

        public DeleteOnClickListener(int position) {
            this.position = position;
        }

        /**
         * Returns the widget name of the first matching setup, falling back to its app name when
         * the widget name is null or empty; returns null if no setup matches.
         */
        private String getWidgetNameFromWidgetSetupXML(String dropClassName) {
            String name = null;
            for (MyWidgetsSetup obj : myWidgetsSetupList) {
                if (obj.getmClassName().equals(dropClassName)) {
                    name = obj.getmWidgetName();
                    if (name == null || name.equals("")) {
                        name = obj.getmAppName();
                    }
                    break;
                }
            }
            return  name;
        }

        /**
         * Returns the app name of the first setup whose class name matches, or null if none does.
         */
        private String getAppNameFromWidgetSetupXML(String dropClassName) {
            String name = null;
            for (MyWidgetsSetup obj : myWidgetsSetupList) {
                if (obj.getmClassName().equals(dropClassName)) {
                    name = obj.getmAppName();
                    break;
                }
            }
            return  name;
        }
        
        /**
         * An entry with no matching setup is left in place, and the list is not refreshed.
         */
        @Override
        public void onClick(View v) {
            SALogUtil.insertSALog("665", 6628L, "Remove");
            WgtLog.i(TAG, "onClick(Del)", "mPosition: " + position);
            mHMWidgetsLayout.updateItemInList(true);
            MyWidgetsSetup tmpObj = null;
            for (MyWidgetsSetup obj : myWidgetsSetupList) {
                if (obj.getmClassName().equals(widgetOrderList.get(position).getWidgetID())) {
                    WgtLog.i(TAG, "onClick(Del)", "matched: " + obj.getmClassName());
                    tmpObj = obj;
                    break;
                }
            }

            // Recounting here makes numaddedWidgets the index of the first addable entry, which
            // the search below starts from.
            numaddedWidgets = 0;
            numNotaddedWidgets = 0;
            calculateSize();

            if (tmpObj != null) {
                String appName = tmpObj.getmAppName();
                String widgetName = tmpObj.getmWidgetName();
                if (tmpObj.getmWidgetName() == null || tmpObj.getmWidgetName().equals("")) {
                    widgetName = tmpObj.getmAppName();
                }
                // Walks the addable section, which is kept sorted case-insensitively by app name.
                // The first same-app entry starts an inner walk past entries of that app whose
                // widget names sort lower; an entry whose app name sorts higher ends the search.
                // For example, with apps Alarm, Music and Timer, a deleted Music widget named B
                // lands right after a Music widget named A. The default is the end of the list.
                int insertPosition = numaddedWidgets;
                for (int i = numaddedWidgets; i < widgetOrderList.size(); i++) {
                    if (appName.compareToIgnoreCase(getAppNameFromWidgetSetupXML(widgetOrderList.get(i).getWidgetID())) == 0) {
                        insertPosition = i;
                        for (int j = i; j < widgetOrderList.size(); j++) {
                            //for items within same appName, sort by widget name
                            String itemWidgetName =  getWidgetNameFromWidgetSetupXML(widgetOrderList.get(j).getWidgetID());
                            if (appName.compareToIgnoreCase(getAppNameFromWidgetSetupXML(widgetOrderList.get(j).getWidgetID())) == 0
                                    && widgetName.compareToIgnoreCase(itemWidgetName) > 0) {
                                insertPosition = j + 1;
                            } else {
                                break;
                            }
                        }
                        break;
                    } else if (appName.compareToIgnoreCase(getAppNameFromWidgetSetupXML(widgetOrderList.get(i).getWidgetID())) > 0) {
                        //keep searching
                        insertPosition = i + 1;
                    } else {
                        //this appName does not exist, insert here
                        insertPosition = i;
                        break;
                    }
                }

                WgtLog.i(TAG, "onClick(Del)", "insertPosition value: " + insertPosition);

                //if this widget had reached maxCount, add it back to [NOT_ADDED_WIDGETS]
                if (tmpObj.getmMaxCount() != 0) {
                    // Only a capped widget was taken out of the addable section on add. Because
                    // insertPosition is past the added section, position still points at the
                    // deleted entry. The same entry object is inserted, marked 2 so it counts as
                    // not added, and then removed at position below.
                    if (tmpObj.getmMaxCount() <= tmpObj.getmCurrentCount()) {
                        WgtLog.i(TAG, "onClick(Del)", "Going to add in the list");
                        widgetOrderList.add(insertPosition, widgetOrderList.get(position));
                        mAppIconsList.add(insertPosition, mAppIconsList.get(position));
                        widgetOrderList.get(insertPosition).setIsLoaded(2);
                    }
                }

                //decrement counter
                if (tmpObj.getmMaxCount() != 0) {
                    // Counts are tracked only for capped widgets, so uncapped setups keep their
                    // count here.
                    tmpObj.setmCurrentCount(tmpObj.getmCurrentCount() - 1);
                }

                //remove item from [CURRENT_WIDGETS]
                widgetOrderList.remove(position);
                mAppIconsList.remove(position);
                
                if (widgetName != null) {
                    LoggerUtil.insertLog(mContext, "W701", widgetName);
                }

                // Recounts from zero after the removal, then rebinds every row so headers and
                // captured indices match the new list.
                numaddedWidgets = 0;
                numNotaddedWidgets = 0;
                calculateSize();

                notifyDataSetChanged();
            }
        }
    }

    /************************************
     * Convert WidgetName To Locale Language
     * *******************************/
    private void convertWidgetNameToLocaleLanguage() {
        // Matches on the English app name and replaces both the app name and the widget name with
        // the localized string. The setup objects are changed in place, so the caller's list sees
        // the new names too.
        Map<String, Integer> widgetNameMap = new HashMap<String, Integer>();

        widgetNameMap.put("Calendar", R.string.band_widget_name_calendar);
        widgetNameMap.put("Weather", R.string.band_widget_name_Weather);
        widgetNameMap.put("Timer", R.string.band_widget_name_Timer);
        widgetNameMap.put("Stopwatch", R.string.band_widget_name_Stopwatch);
        widgetNameMap.put("Health summary", R.string.band_widget_name_Health_summary);
        widgetNameMap.put("Exercise", R.string.band_widget_name_Exercise);
        widgetNameMap.put("Stress", R.string.band_widget_name_Stress);
        widgetNameMap.put("Sleep", R.string.band_widget_name_Sleep);
        widgetNameMap.put("Steps", R.string.band_widget_name_Steps);
        widgetNameMap.put("Calories", R.string.band_widget_name_Calories);
        widgetNameMap.put("Heart rate", R.string.band_widget_name_Heart_rate);
        widgetNameMap.put("Water", R.string.band_widget_name_Water);
        widgetNameMap.put("Caffeine", R.string.band_widget_name_Caffeine);
        widgetNameMap.put("Music", R.string.band_widget_name_Music);
        widgetNameMap.put("Handwash", R.string.band_widget_name_Handwash);

        String appName;
        String newName;
        // Setups whose app name is not in the map keep their names unchanged.
        for (int i = 0; i < myWidgetsSetupList.size(); i++) {
            appName = myWidgetsSetupList.get(i).getmAppName();
            if (widgetNameMap.containsKey(appName)) {
                newName = mContext.getString(widgetNameMap.get(appName));
                WgtLog.i(TAG, "convertWidgetNameToLocaleLanguage()", "changing name: " + appName + " to: " + newName);
                myWidgetsSetupList.get(i).setmAppName(newName);
                myWidgetsSetupList.get(i).setmWidgetName(newName);
            }
        }
    }

    /**
     * Only adds to the two counters, so callers must zero them first or the counts double. Reading
     * the list also requires it to be non-null.
     */
    private void calculateSize() {
        for (int i = 0; i < widgetOrderList.size(); i++) {
            if (widgetOrderList.get(i).getIsLoaded() == 1) {
                numaddedWidgets++;
            } else {
                numNotaddedWidgets++;
            }
        }

        WgtLog.i(TAG, "calculateSize() - numaddedWidgets: " + numaddedWidgets
                + " numNotaddedWidgets: " + numNotaddedWidgets);
    }

    /**
     * Returns true only when the setup has a package name, the widget ID equals 25 and the device
     * type is 375 or 220.
     */
    private boolean isSupportHRSubtext(MyWidgetsSetup obj, String getWidgetId) {
        if (obj.getmPackageName() == null) {
            return false;
        }

        String realWidgetName = getWidgetId;
        // Widget IDs reaching this check must be numeric strings, as Integer.parseInt throws
        // NumberFormatException otherwise.
        if (Integer.parseInt(realWidgetName) != 25) {
            return false;
        }

        // Compares against the device type read once in the constructor, so a device change needs
        // a new adapter.
        if (deviceType != 375
                && deviceType != 220) {
            return false;
        }

        return true;
    }
}
