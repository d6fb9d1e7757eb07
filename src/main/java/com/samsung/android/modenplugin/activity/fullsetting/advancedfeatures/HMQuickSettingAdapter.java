/*
 * Backs a two-section list of quick settings. Entries whose load flag is 1 (added) come first and
 * can be dragged or removed; entries with flag 2 (not added) follow and can be added. It keeps the
 * caller's order list and a parallel icon list aligned by index, and recounts both sections after
 * every change. Each change is reported to the owning fragment through updateUI and
 * updateItemInList. Display names come from the setup entries, matched to order entries by app ID
 * and localized once at construction. Add and remove clicks rewrite the lists and then rebind
 * every row, which refreshes the positions the click listeners hold.
 */
package com.samsung.android.modenplugin.activity.fullsetting.advancedfeatures;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.samsung.android.hostmanager.aidl.QuickSettingsOrderList;
import com.samsung.android.hostmanager.aidl.QuickSettingsSetup;
import com.samsung.android.modenplugin.R;
import com.samsung.android.modenplugin.activity.setting.BandSettingsUtils;
import com.samsung.android.modenplugin.activity.widgets.HMItemTouchHelperInterface;
import com.samsung.android.modenplugin.util.SALogUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class HMQuickSettingAdapter extends RecyclerView.Adapter<HMQuickSettingViewHolder>
        implements HMItemTouchHelperInterface {
    private static final String TAG = HMQuickSettingAdapter.class.getSimpleName();

    private Context mContext;
    private ArrayList<QuickSettingsSetup> myQSSetupList; // Setup information (ID and name) of all quick settings.
    private ArrayList<QuickSettingsOrderList> mQSOrderList; // Order of quick settings: added ones first, then the not added ones.
    private HMQuickSettingsFragment mHMQuickSettingsFragment;
    /**
     * Holds one icon per entry of mQSOrderList at the same index. Every insert, remove or swap on
     * the order list is mirrored here to keep the two aligned.
     */
    private ArrayList<Drawable> mAppIconsList = null;

    /**
     * Counts of entries with load flag 1 and with any other flag, filled by calculateSize.
     * numaddedApps also serves as the index where the not-added section begins.
     */
    public int numaddedApps = 0;
    private int numNotaddedApps = 0;

    public HMQuickSettingAdapter(Context mContext, HMQuickSettingsFragment fragment,
                                 ArrayList<QuickSettingsSetup> setupList, ArrayList<QuickSettingsOrderList> orderList) {
        this.mContext = mContext;
        mHMQuickSettingsFragment = fragment;
        myQSSetupList = setupList;
        mQSOrderList = orderList;
        // Icons are built in the order list's current order, so index i of each list refers to the
        // same entry.
        saveAppsIcons();
        calculateSize();
        convertAppNameToLocaleLanguage();
    }

    /**
     * Replaces each setup entry's English name, when it appears in the map, with the string
     * resource for the current locale, changing the shared setup list in place. Names not in the
     * map are kept. Both the displayed names and the alphabetical placement on removal use these
     * replaced names.
     */
    private void convertAppNameToLocaleLanguage() {
        Map<String, Integer> qsStringMap = new HashMap<>();
        qsStringMap.put("Watch always on", R.string.quick_settings_watch_always_on);
        qsStringMap.put("Bluetooth", R.string.quick_settings_bluetooth);
        qsStringMap.put("Do not disturb", R.string.quick_settings_dnd);
        qsStringMap.put("Brightness", R.string.brightness_title_text);
        qsStringMap.put("Find my phone", R.string.quick_settings_fmp);
        qsStringMap.put("Vibrate/mute", R.string.quick_settings_vibratemute);
        qsStringMap.put("Water lock mode", R.string.water_lock_mode_title_text);
        qsStringMap.put("Water lock", R.string.neat_qs_water_lock_title_text);
        qsStringMap.put("Music controller", R.string.quick_settings_music_controller);
        qsStringMap.put("NFC", R.string.quick_settings_nfc);
        qsStringMap.put("Good night mode", R.string.quick_settings_goodnight_mode);
        qsStringMap.put("Camera controller", R.string.quick_settings_camera_controller);
        qsStringMap.put("Options", R.string.quick_settings_options);

        for (int i = 0; i < myQSSetupList.size(); i++) {
            String appName = myQSSetupList.get(i).getmAppName();
            if (qsStringMap.containsKey(appName)) {
                String convertedName = mContext.getString(qsStringMap.get(appName));
                Log.i(TAG, "convertAppNameToLocaleLanguage: changing name " + appName + " to : " + convertedName);
                myQSSetupList.get(i).setmAppName(convertedName);
                myQSSetupList.get(i).setmAppName(convertedName);
            }
        }
    }

    @Override
    public HMQuickSettingViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = null;
        if (viewType == HMQuickSettingViewHolder.TYPE_REORDER) {
            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.quick_settings_item, parent, false);
        } else {
            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.add_quick_settings_list_item, parent, false);
        }
        // viewType comes from getItemViewType, and the holder looks up the view IDs of the
        // matching layout.
        return new HMQuickSettingViewHolder(view, mHMQuickSettingsFragment, viewType);
    }

    @Override
    public void onBindViewHolder(HMQuickSettingViewHolder holder, int position) {
        // The first branch needs both a position inside the added section and flag 1, while the
        // second needs only flag 2. An entry that matches neither gets only its icon.
        if (mQSOrderList == null || mQSOrderList.get(position) == null)
            return;
        String quickSettingID = mQSOrderList.get(position).getappID();
        if (position < numaddedApps &&
                mQSOrderList.get(position).getIsLoaded() == 1) {
            // Scans every setup entry, so if several share an ID, the last match sets the name.
            for (QuickSettingsSetup qssetup : myQSSetupList) {
                Log.i(TAG, "onBindViewHolder  if getmClassName: " + qssetup.getmAppID() + " appID: " + quickSettingID +
                        " item.getmAppName(): " + qssetup.getmAppName());
                if (qssetup.getmAppID().equals(quickSettingID))
                    holder.name.setText(qssetup.getmAppName());
            }
            // The listener keeps this bind's position. It stays current because every add or
            // remove calls notifyDataSetChanged, which rebinds all rows.
            holder.button.setOnClickListener(new DeleteOnClickListener(position));

            Log.i(TAG, "position : " + position);

            holder.itemDivider.setVisibility(View.VISIBLE);
            // The corner shape follows the row's place in the added section. With 3 added rows,
            // position 0 gets top corners, 1 the plain ripple, and 2 bottom corners with no
            // divider. A lone row gets all corners and no divider.
            if (numaddedApps == 1 && position == 0) {
                holder.layout.setBackgroundResource(R.drawable.rounded_corner_ripple_effect);
                holder.itemDivider.setVisibility(View.GONE);
            } else if (numaddedApps > 1 && position == 0) {
                holder.layout.setBackgroundResource(R.drawable.top_round_corner_ripple_effect);
            } else if (position == (numaddedApps - 1)) {
                holder.layout.setBackgroundResource(R.drawable.bottom_rounded_corner_ripple_effect);
                holder.itemDivider.setVisibility(View.GONE);
            } else {
                holder.layout.setBackgroundResource(R.drawable.list_ripple_effect);
            }
            // Removal is blocked while two or fewer settings are added, so this button cannot take
            // the section below two.
            if (numaddedApps <= 2) {
                holder.button.setEnabled(false);
                holder.button.setVisibility(View.INVISIBLE);
                holder.button.setAlpha(0.4f);
            } else {
                holder.button.setEnabled(true);
                holder.button.setVisibility(View.VISIBLE);
                holder.button.setAlpha(1.0f);
            }
        } else if (mQSOrderList.get(position).getIsLoaded() == 2) {
            for (QuickSettingsSetup qssetup : myQSSetupList) {
                Log.i(TAG, "onBindViewHolder else getmClassName: " + qssetup.getmAppID() + " appID: " + quickSettingID +
                        " item.getmAppName(): " + qssetup.getmAppName());
                Log.i(TAG, "onBindViewHolder appID " + quickSettingID + " item.getmAppID() : " + qssetup.getmAppID());
                if (qssetup.getmAppID().equals(quickSettingID)) {
                    Log.i(TAG, "onBindViewHolder equal");
                    holder.name.setText(qssetup.getmAppName());
                }
            }

            holder.button.setOnClickListener(new AddOnClickListener(position));

            holder.itemDivider.setVisibility(View.VISIBLE);

            // Only add-type rows have a container. The same edge logic runs with positions offset
            // by numaddedApps: with 2 added and 3 not added, position 2 gets top corners and
            // position 4 bottom corners.
            if (holder.container != null) {
                if (numNotaddedApps == 1 && position == numaddedApps) {
                    holder.container.setBackground(mContext.getDrawable(R.drawable.rounded_corner_shape));
                    holder.itemDivider.setVisibility(View.GONE);
                } else if (numNotaddedApps > 1 && position == numaddedApps) {
                    holder.container.setBackground(mContext.getDrawable(R.drawable.top_rounded_corner));
                } else if (position == (numaddedApps + numNotaddedApps - 1)) {
                    holder.container.setBackground(mContext.getDrawable(R.drawable.bottom_rounded_corner));
                    holder.itemDivider.setVisibility(View.GONE);
                } else {
                    holder.container.setBackgroundColor(mContext.getResources().getColor(R.color.daynight_dark_theme_card_bg));
                }
            }

        }
        // The size check skips the icon instead of failing when no icon exists at this index.
        // Icons are matched by index, not by ID.
        if (mAppIconsList != null && mAppIconsList.size() > position) {
            holder.appImage.setImageDrawable(mAppIconsList.get(position));
        }

        holder.appImage.setVisibility(View.VISIBLE);
    }

    @Override
    public int getItemViewType(int position) {
        // The type comes from the count boundary, not the entry's flag, so the first numaddedApps
        // rows get the reorder layout.
        return (position < numaddedApps) ? HMQuickSettingViewHolder.TYPE_REORDER : HMQuickSettingViewHolder.TYPE_ADD;
    }

    @Override
    public int getItemCount() {
        return mQSOrderList.size();
    }


    /**
     * Moves one entry by adjacent swaps so the entries in between shift by one. For example,
     * moving from 0 to 2 swaps (0,1) then (1,2), leaving the moved entry at 2. The icon list gets
     * the same swaps, only the moved row is notified, and the counts are not recomputed.
     */
    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {
        if (fromPosition < toPosition) {
            for (int i = fromPosition; i < toPosition; i++) {
                Collections.swap(mQSOrderList, i, i + 1);
                Collections.swap(mAppIconsList, i, i + 1);
            }
        } else {
            for (int i = fromPosition; i > toPosition; i--) {
                Collections.swap(mQSOrderList, i, i - 1);
                Collections.swap(mAppIconsList, i, i - 1);
            }
        }
        notifyItemMoved(fromPosition, toPosition);
        return true;
    }

    /**
     * Called when a drag ends. The full rebind refreshes the backgrounds, dividers and listener
     * positions after the moves, and the fragment is told the order changed. The position argument
     * is not read.
     */
    public void drop(int position) {
        notifyDataSetChanged();
        mHMQuickSettingsFragment.updateItemInList(true);
        SALogUtil.insertSALog("801", 8002L, "Reorder");
    }

    /**
     * Moves a not-added entry to the end of the added section.
     */
    private class AddOnClickListener implements View.OnClickListener {
        private int position;

        public AddOnClickListener(int position) {
            this.position = position;
        }


        @Override
        public void onClick(View v) {
            Log.i(TAG, "AddOnClickListener - mPosition: " + position);
            SALogUtil.insertSALog("801", 8003L, "Add");
            // Ignores a position that no longer exists in the list.
            if (position >= mQSOrderList.size()) {
                return;
            }

            /*Moving the App icon and name from the add list to the end of my list*/
            numaddedApps = 0;
            numNotaddedApps = 0;
            calculateSize();
            // A new entry with flag 1 and order numaddedApps + 1 is inserted at the boundary. For
            // example, with [A, B | X, Y] and Y at 3, inserting at 2 gives [A, B, Y', X, Y], and
            // removing index 4 leaves [A, B, Y', X].
            QuickSettingsOrderList item = new QuickSettingsOrderList(mQSOrderList.get(position).getappID(),
                    mQSOrderList.get(position).getAppName(), numaddedApps + 1, 1);
            Log.i(TAG, "AddOnClickListener order: " + numaddedApps);
            mQSOrderList.add(numaddedApps, item);
            mAppIconsList.add(numaddedApps, mAppIconsList.get(position));
            mQSOrderList.remove(position + 1);// as we added another item in my list now old one will move to position + 1 so we have to delete from there
            mAppIconsList.remove(position + 1);// as we added another item in my list now old one will move to position + 1 so we have to delete from there

            // Recounts so the boundary includes the new entry before the rows are rebound.
            numaddedApps = 0;
            numNotaddedApps = 0;
            calculateSize();
            mHMQuickSettingsFragment.updateUI();
            mHMQuickSettingsFragment.updateItemInList(true);
            notifyDataSetChanged();
        }

    }

    /**
     * Moves an added entry into the not-added section at its alphabetical place.
     */
    private class DeleteOnClickListener implements View.OnClickListener {
        private int position;

        public DeleteOnClickListener(int position) {
            this.position = position;
        }

        /**
         * Returns the name of the first setup entry with this ID, or null when none matches.
         */
        private String getAppNameFromQuickSettingsSetupXML(String appID) {
            String result = null;

            for (QuickSettingsSetup qssetup : myQSSetupList) {
                QuickSettingsSetup e = qssetup;
                if (e.getmAppID().equals(appID)) {
                    result = e.getmAppName();
                    break;
                }
            }

            return result;
        }

        @Override
        public void onClick(View v) {

            Log.i(TAG, "DeleteOnClickListener - mPosition: " + position);
            SALogUtil.insertSALog("801", 8001L, "Remove");
            // Moving the App icon and app name from my list into the add list.
            QuickSettingsSetup item = null;
            // Finds the setup entry for the clicked ID. If nothing matches, item stays null and
            // the lists are left unchanged.
            for (QuickSettingsSetup qssetup : myQSSetupList) {
                if (qssetup.getmAppID().equals(mQSOrderList.get(position).getappID())) {
                    item = qssetup;
                    Log.i(TAG, "DeleteOnClickListener matched: " + qssetup.getmAppName());
                    break;
                }
            }

            numaddedApps = 0;
            numNotaddedApps = 0;
            calculateSize();
            // Insert among the not added quick settings, ordered by name.
            if (item != null) {
                String appNameFromQuickSettingsXML = item.getmAppName();
                // The scan starts at the boundary, which still counts the clicked entry, so it
                // covers only not-added entries. It stops before the first entry whose name is
                // equal to or after this one, ignoring case, or else at the end of the list.
                int insertPosition = numaddedApps;

                while (insertPosition < mQSOrderList.size()) {
                    if (!(appNameFromQuickSettingsXML.compareToIgnoreCase(getAppNameFromQuickSettingsSetupXML(mQSOrderList.get(insertPosition).getappID())) != 0) ||
                            !(appNameFromQuickSettingsXML.compareToIgnoreCase(getAppNameFromQuickSettingsSetupXML(mQSOrderList.get(insertPosition).getappID())) > 0))
                        break;
                    else {
                        insertPosition++;
                    }
                }

                Log.i(TAG, "insertPosition value: " + insertPosition);
                Log.i(TAG, "DeleteOnClickListener going to add in the list");
                // position is below insertPosition, so inserting first leaves position unchanged
                // for the removal. The inserted element is the same entry object, now flagged 2.
                // For example, removing B from [A, B, C | X, Z]: insertPosition is 3, the add
                // gives [A, B, C, B, X, Z], and removing index 1 gives [A, C, B, X, Z] with 2
                // added.
                mQSOrderList.add(insertPosition, mQSOrderList.get(position));
                mAppIconsList.add(insertPosition, mAppIconsList.get(position));
                mQSOrderList.get(insertPosition).setIsLoaded(2);
                mQSOrderList.remove(position);
                mAppIconsList.remove(position);

                numaddedApps = 0;
                numNotaddedApps = 0;
                calculateSize();

                // Shows the toast once the section is down to two or fewer, the point at which
                // binding hides the remove buttons. The argument 2 fills the message template.
                if (numaddedApps <= 2) {
                    String m = mContext.getString(R.string.quick_panel_toast_message);
                    String message = String.format(m, 2);
                    BandSettingsUtils.showToastWithSimpleText(mContext, message, Toast.LENGTH_SHORT);
                }
                mHMQuickSettingsFragment.updateUI();
                mHMQuickSettingsFragment.updateItemInList(true);
                notifyDataSetChanged();
            }
        }
    }

    /**
     * Sorts entries by flag: 1 counts toward numaddedApps, and any other value toward
     * numNotaddedApps.
     */
    private void calculateSize() {
        for (int i = 0; i < mQSOrderList.size(); i++) {
            if (mQSOrderList.get(i).getIsLoaded() == 1)
                numaddedApps++;
            else
                numNotaddedApps++;
        }
        Log.i(TAG, "numaddedApps " + numaddedApps + " numNotaddedApps " + numNotaddedApps);
    }

    /**
     * Rebuilds the icon list from scratch, one drawable per order entry in list order. A null
     * order list leaves the icon list empty.
     */
    private void saveAppsIcons() {
        Log.i(TAG, "saveAppsIcons()");

        if (mAppIconsList != null) {
            mAppIconsList.clear();
            mAppIconsList = null;
            System.gc();
        }
        mAppIconsList = new ArrayList<Drawable>();
        if (mQSOrderList != null) {
            Log.i(TAG, "saveAppsIcons() widgetOrderList count = " + mQSOrderList.size());
            for (QuickSettingsOrderList qso : mQSOrderList) {
                mAppIconsList.add(getIcon(qso.getappID()));
            }
        }
        if (mAppIconsList != null) {
            Log.i(TAG, "saved icon list size() " + mAppIconsList.size());
        }

    }

    private Drawable getIcon(String appID) {
        Log.i(TAG, "getIcon: " + appID);
        // The app ID is parsed as an integer, so a non-numeric ID throws NumberFormatException.
        // IDs 1 to 12 get their own drawables, some of them shared, and any other number gets the
        // default icon.
        switch (Integer.valueOf(appID)) {
            case 1:
                return mContext.getResources().getDrawable(R.drawable.ic_list_ic_brightness);
            case 2:
                return mContext.getResources().getDrawable(R.drawable.ic_list_ic_brightness);
            case 3:
                return mContext.getResources().getDrawable(R.drawable.ic_list_ic_dnd);
            case 4:
                return mContext.getResources().getDrawable(R.drawable.ic_list_ic_findmyphone);
            case 5:
                return mContext.getResources().getDrawable(R.drawable.ic_list_ic_touch_sound_vibrate);
            case 6:
                return mContext.getResources().getDrawable(R.drawable.ic_list_ic_water_lock);
            case 7:
                return mContext.getResources().getDrawable(R.drawable.ic_list_ic_water_lock);
            case 8:
                return mContext.getResources().getDrawable(R.drawable.ic_list_ic_musiccontroller);
            case 9:
                return mContext.getResources().getDrawable(R.drawable.ic_list_ic_nfc);
            case 10:
                return mContext.getResources().getDrawable(R.drawable.ic_list_ic_goodnight);
            case 11:
                return mContext.getResources().getDrawable(R.drawable.ic_list_ic_option);
            case 12:
                return mContext.getResources().getDrawable(R.drawable.ic_list_ic_camera_controller);
            default:
                return mContext.getResources().getDrawable(R.drawable.samsung_gear);
        }
    }
}
