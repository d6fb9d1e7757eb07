/*
 * Binds a list of backup items to rows that show each item's name, icon, last-backup time and
 * size, and switches to a progress view while a backup or restore runs. The caller drives it
 * through shared state: it fills selectedList, then sets the layout state and the first and last
 * selected positions before the list redraws. In the idle state every row shows a checkbox
 * reflecting selectedList. In any other state unselected rows collapse to an empty placeholder,
 * and selected rows show a status, icon and percentage taken from each BackupItem.
 */
package com.samsung.android.modenplugin.activity.backuprestore;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SeslProgressBar;

import com.samsung.android.modenplugin.R;
import com.samsung.android.modenplugin.util.BackupUtils;
import com.samsung.android.modenplugin.util.HostManagerUtils;
import com.samsung.android.modenplugin.util.Log;

import java.util.List;

public class HMDeviceBackedupItemsAdapter extends BaseAdapter {
    /**
     * Layout states passed to setResotreLayoutState; getView treats 0 as idle, 3 as backing up,
     * and every other value, including 1, as restoring.
     */
    public static final int BNR_STATE_IDLE = 0;
    public static final int BNR_STATE_RESTORING = 1;
    public static final int BNR_STATE_BACKING_UP = 3;
    private List<BackupItem> mBackupItems;
    private Context mContext;
    private LayoutInflater layoutInflater;
    /**
     * One flag per position, read by getView on every bind. It is allocated with the item count at
     * construction and can be replaced through setSelectedList, so any replacement needs at least
     * getCount() entries.
     */
    public boolean[] selectedList;
    private static String TAG = HMDeviceBackedupItemsAdapter.class.getSimpleName();
    private boolean setWhileRefreshing = false;
    private boolean mIsOOBE;
    /**
     * Current layout state, one of the BNR_STATE_ values; it starts idle, so rows first appear
     * with checkboxes.
     */
    private int resotreLayoutState = BNR_STATE_IDLE;
    /**
     * Positions of the first and last visible rows during a run, set by the caller and -1 until
     * then. getView rounds the top of startIndex and the bottom of endIndex, and treats equal
     * values as a single row.
     */
    private int startIndex = -1, endIndex = -1;

    /**
     * Groups the views of one inflated row so the binding code can reach them; getView builds a
     * fresh holder on each call and does not store it on the view.
     */
    public static class BackupAppHolder {
        private TextView backupAppName, appBackupStatus, appBackupSize;
        private ImageView itemIcon;
        private ImageView itemProgressIcon;
        private SeslProgressBar restoreProgressBar;
        private CheckBox selectCheckBox;
        private RelativeLayout restoreProgressContainer, backupListLayout;
        private LinearLayout layout;
        private View checkIconSeparator;
    }

    public HMDeviceBackedupItemsAdapter(Context context, List<BackupItem> deviceItems, boolean state) {
        mBackupItems = deviceItems;
        mContext = context;
        layoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        selectedList = new boolean[mBackupItems.size()];
        mIsOOBE = state;
    }

    @Override
    public int getCount() {
        return mBackupItems.size();
    }

    @Override
    public Object getItem(int i) {
        return mBackupItems.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        // A new row is inflated on each call instead of reusing the view argument, so every step
        // below starts from the layout's default visibilities and backgrounds.
        Log.w(TAG, "getView() - called for position: " + position);
        // While a backup or restore runs, unselected items are replaced by an empty placeholder
        // layout so only the items being processed stay visible; in the idle state every item is
        // drawn.
        if (resotreLayoutState != BNR_STATE_IDLE && !selectedList[position]) {
            Log.i(TAG, "getView() - not selected position: " + position);
            return layoutInflater.inflate(R.layout.item_device_null_item, null);
        }
        View convertView = layoutInflater.inflate(R.layout.item_device_backedup_list, null);
        BackupAppHolder holder = new BackupAppHolder();
        holder.layout = (LinearLayout) convertView.findViewById(R.id.item_layout);
        holder.backupAppName = (TextView) convertView.findViewById(R.id.backup_app_name);
        holder.appBackupStatus = (TextView) convertView.findViewById(R.id.backup_state);
        holder.appBackupSize = (TextView) convertView.findViewById(R.id.backup_size);
        holder.selectCheckBox = (CheckBox) convertView.findViewById(R.id.item_checkbox);
        holder.itemIcon = (ImageView) convertView.findViewById(R.id.item_image);
        holder.restoreProgressContainer = (RelativeLayout) convertView.findViewById(R.id.item_progress_container);
        holder.checkIconSeparator = (View) convertView.findViewById(R.id.check_icon_separator);
        holder.itemProgressIcon = (ImageView) convertView.findViewById(R.id.item_progress_icon);
        holder.restoreProgressBar = (SeslProgressBar) convertView.findViewById(R.id.restore_progressbar);
        holder.backupListLayout = (RelativeLayout) convertView.findViewById(R.id.item_all_layout);
        RelativeLayout dividerLayout = (RelativeLayout) convertView.findViewById(R.id.backup_item_divider);

        final BackupItem backupItem = mBackupItems.get(position);
        holder.backupAppName.setText(BackupUtils.getDisplayString(mContext, backupItem.itemName));
        holder.itemIcon.setImageResource(BackupUtils.getItemIcon(mContext, backupItem.itemName));
        String backupdate = "";
        // A positive timestamp is formatted into the last-backed-up string; zero or a negative
        // value shows the no-history text instead.
        if (backupItem.lastBackupTimeStamp > 0) {
            backupdate = mContext.getResources().getString(R.string.status_last_backedup,
                    HostManagerUtils.getStringTime(mContext, backupItem.lastBackupTimeStamp));
        } else {
            backupdate = mContext.getResources().getString(R.string.no_backup_history);
        }
        holder.appBackupStatus.setText(backupdate);

        // The item whose name equals "Settings, apps, and watch faces", ignoring case, gets no
        // size line; every other item shows a sub text built from its name and formatted size.
        if (!backupItem.itemName.equalsIgnoreCase("Settings, apps, and watch faces")) {
            String displaySubTextForApp = BackupUtils.getDisplaySubTextForApp(mContext, backupItem.itemName,
                    BackupUtils.getBacupSizeString(backupItem.backupSize));
            holder.appBackupSize.setText(displaySubTextForApp);
        } else {
            holder.appBackupSize.setVisibility(View.GONE);
        }
        holder.selectCheckBox.setChecked(selectedList[position]);
        String contentDescriptionLabel = "";
        // Selected rows get a highlight. The last row takes a grey drawable with a rounded bottom
        // so the list corner stays rounded, and other rows take a flat colour. In a non-idle state
        // the inner layout background set here is overwritten further down.
        if (selectedList[position]) {
            convertView.setBackgroundResource(R.color.list_selected_color);
            if (position == mBackupItems.size() - 1) {
                holder.backupListLayout.setBackground(mContext.getResources().getDrawable(
                        R.drawable.bottom_rounded_corner_grey_ripple_effect));
            } else {
                holder.backupListLayout.setBackgroundColor(mContext.getResources().getColor(
                        R.color.bnr_item_selected_background_color));
            }
            contentDescriptionLabel += mContext.getResources().getString(R.string.checked_tts);
        } else {
            convertView.setBackgroundResource(0);
            contentDescriptionLabel += mContext.getResources().getString(R.string.not_checked_tts);
            holder.backupListLayout.setBackground(mContext.getResources()
                    .getDrawable(R.drawable.bottom_rounded_corner_ripple_effect));
        }
        setWhileRefreshing = true;
        // The spoken label is built now from the size text set above, so during a run it still
        // carries that text rather than the progress message written later.
        contentDescriptionLabel += ", " + holder.backupAppName.getText().toString() +
                ", " + holder.appBackupStatus.getText().toString() +
                ", " + holder.appBackupSize.getText() +
                ", " + mContext.getResources().getString(R.string.check_box_tts);
        convertView.setContentDescription(contentDescriptionLabel);

        // Render the text views on hardware layers
        holder.backupAppName.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        holder.appBackupStatus.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        holder.appBackupSize.setLayerType(View.LAYER_TYPE_HARDWARE, null);

        Log.i(TAG, "getView() mBackupItems.size() : " + mBackupItems.size() + " position : " + position +
                ", resotreLayoutState: " + resotreLayoutState);
        // Idle rows are shaped by their place in the whole list. For example, with three items,
        // rows 0 and 1 get the plain ripple and a divider, and row 2 gets the rounded-bottom
        // ripple with no divider. A lone item is rounded and has no divider.
        if (resotreLayoutState == BNR_STATE_IDLE) {
            if (mBackupItems.size() == 1) {
                holder.layout.setBackground(mContext.getDrawable(R.drawable.bottom_rounded_corner_ripple_effect));
                dividerLayout.setVisibility(View.GONE);
            } else if (position == 0) {
                holder.layout.setBackground(mContext.getDrawable(R.drawable.list_ripple_effect));
                dividerLayout.setVisibility(View.VISIBLE);
            } else if (position == mBackupItems.size() - 1) {
                holder.layout.setBackground(mContext.getDrawable(R.drawable.bottom_rounded_corner_ripple_effect));
                dividerLayout.setVisibility(View.GONE);
            } else {
                holder.layout.setBackground(mContext.getDrawable(R.drawable.list_ripple_effect));
                dividerLayout.setVisibility(View.VISIBLE);
            }
        } else {
            // During a run only the selected span is shown, so shape comes from startIndex and
            // endIndex. With 2 and 5, row 2 gets a rounded top, row 5 a rounded bottom and no
            // divider, and rows between stay square. Equal indices mean one row, rounded at both
            // ends.
            if (startIndex == endIndex) {
                holder.layout.setBackground(mContext.getDrawable(R.drawable.bottom_rounded_corner_ripple_effect));
                holder.backupListLayout.setBackground(mContext.getResources()
                        .getDrawable(R.drawable.top_round_corner_ripple_effect));
                dividerLayout.setVisibility(View.GONE);
            } else if (position == startIndex) {
                holder.layout.setBackground(mContext.getDrawable(R.drawable.list_ripple_effect));
                holder.backupListLayout.setBackground(mContext.getResources()
                        .getDrawable(R.drawable.top_round_corner_ripple_effect));
                dividerLayout.setVisibility(View.VISIBLE);
            } else if (position == endIndex) {
                holder.layout.setBackground(mContext.getDrawable(R.drawable.bottom_rounded_corner_ripple_effect));
                holder.backupListLayout.setBackground(mContext.getResources()
                        .getDrawable(R.drawable.bottom_rounded_corner_ripple_effect));
                dividerLayout.setVisibility(View.GONE);
            } else {
                holder.layout.setBackground(mContext.getDrawable(R.drawable.list_ripple_effect));
                holder.backupListLayout.setBackground(mContext.getResources()
                        .getDrawable(R.drawable.list_ripple_effect));
                dividerLayout.setVisibility(View.VISIBLE);
            }
        }

        Log.w(TAG, "itemName: " + backupItem.itemName +
                ", status: " + backupItem.status + ", percentage: " + backupItem.percentage);

        // The divider inset starts at the idle dimension and is replaced by the other dimension in
        // the non-idle branch; the value is applied once, at the end.
        int leftGap = mContext.getResources().getDimensionPixelSize(R.dimen.restore_divider_left_gap);
        if (resotreLayoutState == BNR_STATE_IDLE) {
            holder.selectCheckBox.setVisibility(View.VISIBLE);
            holder.checkIconSeparator.setVisibility(View.VISIBLE);
            holder.appBackupStatus.setVisibility(View.VISIBLE);
            holder.restoreProgressContainer.setVisibility(View.GONE);
            holder.itemProgressIcon.setVisibility(View.GONE);
            // Re-shows the size line, which stays hidden for the settings item.
            if (!backupItem.itemName.equalsIgnoreCase("Settings, apps, and watch faces")) {
                holder.appBackupSize.setVisibility(View.VISIBLE);
            }
        } else {
            leftGap = mContext.getResources().getDimensionPixelSize(R.dimen.oobe_restore_divider_left_gap);
            holder.selectCheckBox.setVisibility(View.GONE);
            holder.checkIconSeparator.setVisibility(View.GONE);
            holder.appBackupStatus.setVisibility(View.GONE);
            holder.restoreProgressContainer.setVisibility(View.VISIBLE);

            // Backup progress, with status compared ignoring case. SUCCESS swaps the spinner for a
            // done icon and shows the last-backup line in place of the size. Failed keeps the size
            // line but fills it with the could-not-back-up text. Null or any other status keeps
            // the spinner and shows progress.
            if (resotreLayoutState == BNR_STATE_BACKING_UP) {
                holder.appBackupSize.setVisibility(View.VISIBLE);
                if (backupItem.status != null && backupItem.status.equalsIgnoreCase("SUCCESS")) {
                    holder.restoreProgressBar.setVisibility(View.INVISIBLE);
                    holder.itemProgressIcon.setImageDrawable(mContext.getDrawable(R.drawable.bnr_progress_done));
                    holder.itemProgressIcon.setVisibility(View.VISIBLE);
                    holder.appBackupSize.setVisibility(View.GONE);
                    holder.appBackupStatus.setVisibility(View.VISIBLE);
                } else if (backupItem.status != null && backupItem.status.equalsIgnoreCase("failed")) {
                    holder.appBackupSize.setText(mContext.getResources()
                            .getString(R.string.status_couldnt_backup_data));
                    holder.restoreProgressBar.setVisibility(View.INVISIBLE);
                    holder.itemProgressIcon.setVisibility(View.INVISIBLE);
                    holder.appBackupSize.setVisibility(View.VISIBLE);
                    holder.appBackupStatus.setVisibility(View.VISIBLE);
                } else {
                    // Zero percent shows the preparing text; otherwise the percentage is formatted
                    // into the progress string, e.g. 40 is passed as the argument to
                    // text_backingup_progress.
                    if (backupItem.percentage == 0) {
                        holder.appBackupSize.setText(mContext.getResources().getString(R.string.status_preparing));
                    } else {
                        String progressMessage = String.format(mContext.getString(R.string.text_backingup_progress),
                                backupItem.percentage);
                        holder.appBackupSize.setText(progressMessage);
                    }
                }
            } else {
                // Restore progress. progressMessage stays null while the item is still running,
                // and the null check below then fills in the preparing or percentage text.
                String progressMessage = null;
                if (backupItem.status != null && backupItem.status.equalsIgnoreCase("SUCCESS")) {
                    holder.restoreProgressBar.setVisibility(View.INVISIBLE);
                    holder.itemProgressIcon.setImageDrawable(mContext.getDrawable(R.drawable.bnr_progress_done));
                    holder.itemProgressIcon.setVisibility(View.VISIBLE);
                    progressMessage = mContext.getString(R.string.bnr_restored);

                    // Not reported as restored when the restore was done from a non-Samsung device
                    if (backupItem.itemName.equalsIgnoreCase("Set")) {
                        // Both conditions must hold: the shared preference reports that backup and
                        // restore were not done from this device, and the host check returns
                        // false. The done icon set just above is then hidden again.
                        if (!BNRUtil.getSharedPreferenceBnRDoneFromCurrentDevice(mContext) &&
                                !HostManagerUtils.isSamsungDevice()) {
                            Log.i(TAG, "Restore done from non-samsung device");
                            holder.itemProgressIcon.setVisibility(View.INVISIBLE);
                            progressMessage = mContext.getString(R.string.bnr_status_couldnt_restore_data);
                        }
                    }

                } else if (backupItem.status != null && backupItem.status.equalsIgnoreCase("failed")) {
                    holder.restoreProgressBar.setVisibility(View.INVISIBLE);
                    holder.itemProgressIcon.setVisibility(View.INVISIBLE);
                    progressMessage = mContext.getString(R.string.bnr_status_couldnt_restore_data);
                } else {
                    // Any other status, including null, counts as still running, so the spinner is
                    // shown and the done icon hidden.
                    holder.restoreProgressBar.setVisibility(View.VISIBLE);
                    holder.itemProgressIcon.setVisibility(View.INVISIBLE);
                }
                if (progressMessage == null) {
                    if (backupItem.percentage == 0) {
                        progressMessage = mContext.getString(R.string.status_preparing);
                    } else {
                        progressMessage = String.format(mContext.getString(R.string.text_restoring_progress),
                                backupItem.percentage);
                    }
                }
                holder.appBackupSize.setText(progressMessage);
            }
        }
        // The cast assumes the divider sits in a LinearLayout. The margin chosen above is written
        // back through setLayoutParams so the layout picks it up.
        LinearLayout.LayoutParams itemLayoutParams =
                (LinearLayout.LayoutParams) dividerLayout.getLayoutParams();
        itemLayoutParams.setMarginStart(leftGap);
        dividerLayout.setLayoutParams(itemLayoutParams);

        return convertView;
    }

    public boolean[] getSelectedList() {
        return selectedList;
    }

    /**
     * Stores the given array itself, without copying, so the caller and getView share the same
     * flags afterwards.
     */
    public void setSelectedList(boolean[] list) {
        selectedList = list;
    }

    /**
     * Does not redraw; the rows change only when they are next bound.
     */
    public void setResotreLayoutState(int state) {
        resotreLayoutState = state;
    }

    /**
     * startIndex and endIndex are read only in a non-idle state and compared as plain positions;
     * neither setter checks them against the item count.
     */
    public void setStartIndex(int index) {
        startIndex = index;
    }

    public void setEndIndex(int index) {
        endIndex = index;
    }
}
