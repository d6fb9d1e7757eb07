/*
 * Lists the devices that have backups in cloud storage, showing name, last backup time and size on
 * each row, with an optional checkbox for choosing devices. Selection lives in the public
 * selectedList array, one flag per position, and checkbox visibility in the public
 * selectionEnabled flag. The caller changes these, and getView reflects them when rows are
 * rebound. Row backgrounds are first chosen by position, then overridden for selected rows and the
 * last row.
 */
package com.samsung.android.modenplugin.activity.backuprestore;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.samsung.android.modenplugin.R;
import com.samsung.android.modenplugin.util.BackupUtils;
import com.samsung.android.modenplugin.util.HostManagerUtils;

import java.util.List;

public class HMManageCloudStorageListAdapter extends BaseAdapter {
    private List<DeviceItem> mDeviceList;
    private LayoutInflater layoutInflater;
    /**
     * Allocated with the device count at construction; getView indexes it by position, so it needs
     * at least one entry per device.
     */
    public boolean[] selectedList;
    private Context mContext;

    public HMManageCloudStorageListAdapter(Context context, List<DeviceItem> deviceItems) {
        mDeviceList = deviceItems;
        mContext = context;
        layoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        selectedList = new boolean[mDeviceList.size()];
    }

    /**
     * When false, the checkbox is hidden, but its checked state is still bound from selectedList.
     */
    public boolean selectionEnabled = false;

    @Override
    public int getCount() {
        return mDeviceList.size();
    }

    @Override
    public Object getItem(int i) {
        return mDeviceList.get(i);
    }

    @Override
    public long getItemId(int pos) {
        return pos;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        final BackupDeviceHolder holder;
        // A null view means no recycled row is available, so a new one is inflated and its holder
        // kept as the tag; otherwise the stored holder is reused.
        if (view == null) {
            view = layoutInflater.inflate(R.layout.item_cloud_device_list, null);
            holder = new BackupDeviceHolder();
            holder.layout = (RelativeLayout) view.findViewById(R.id.device_item_layout);
            holder.devNameandIdView = (TextView) view.findViewById(R.id.backup_device_name);
            holder.lastBackupTimeView = (TextView) view.findViewById(R.id.backup_date);
            holder.backupSizeView = (TextView) view.findViewById(R.id.deviceBackupSize);
            holder.selectToDeleteView = (CheckBox) view.findViewById(R.id.item_checkbox);
            holder.topDivider = (RelativeLayout) view.findViewById(R.id.backup_item_top_divider);
            holder.bottomDivider = (RelativeLayout) view.findViewById(R.id.backup_item_bottom_divider);
            view.setTag(holder);
        } else {
            holder = (BackupDeviceHolder) view.getTag();
        }

        DeviceItem deviceItem = mDeviceList.get(position);
        holder.devNameandIdView.setText(deviceItem.mDeviceName);
        // Selection lets the marquee run, -1 repeats it without limit, and single-line keeps the
        // name on one scrolling line.
        holder.devNameandIdView.setSelected(true);
        holder.devNameandIdView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        holder.devNameandIdView.setMarqueeRepeatLimit(-1);
        holder.devNameandIdView.setSingleLine(true);
        holder.lastBackupTimeView.setText("" + HostManagerUtils.getStringTime(mContext,
                deviceItem.mTimeStamp));
        holder.backupSizeView.setText(BackupUtils.getBackupSizeString(mContext, deviceItem.mTotalSize));
        if (selectionEnabled) {
            holder.selectToDeleteView.setVisibility(View.VISIBLE);
        } else {
            holder.selectToDeleteView.setVisibility(View.GONE);
        }
        // The checked state is set even while the box is hidden, so turning selection on shows the
        // stored choices.
        holder.selectToDeleteView.setChecked(selectedList[position]);

        // A lone row gets the rounded-bottom ripple with the top divider shown and the bottom one
        // hidden. The first and last rows hide the bottom divider. With three devices, row 1
        // leaves both dividers untouched.
        if (mDeviceList.size() == 1) {
            holder.layout.setBackground(mContext.getDrawable(R.drawable.bottom_rounded_corner_ripple_effect));
            holder.topDivider.setVisibility(View.VISIBLE);
            holder.bottomDivider.setVisibility(View.GONE);
        } else if (position == 0) {
            holder.layout.setBackground(mContext.getDrawable(R.drawable.list_ripple_effect));
            holder.bottomDivider.setVisibility(View.GONE);
        } else if (position == mDeviceList.size() - 1) {
            holder.layout.setBackground(mContext.getDrawable(R.drawable.bottom_rounded_corner_ripple_effect));
            holder.bottomDivider.setVisibility(View.GONE);
        } else {
            holder.layout.setBackground(mContext.getDrawable(R.drawable.list_ripple_effect));
        }

        // Selection decides the final background: grey with a rounded bottom for the selected last
        // row, a flat colour for other selected rows, and a rounded bottom for an unselected last row.
        if (selectedList[position]) {
            if (position == mDeviceList.size() - 1) {
                holder.layout.setBackground(mContext.getResources().getDrawable(
                        R.drawable.bottom_rounded_corner_grey_ripple_effect));
            } else {
                holder.layout.setBackgroundColor(mContext.getResources().getColor(
                        R.color.bnr_item_selected_background_color));
            }
        } else if (position == mDeviceList.size() - 1) {
            holder.layout.setBackground(mContext.getResources().getDrawable(
                    R.drawable.bottom_rounded_corner_ripple_effect));
        }
        return view;
    }

    /**
     * Holds the views of one row; it is created once per inflated row and kept as that view's tag,
     * so recycled rows skip the lookups.
     */
    public static class BackupDeviceHolder {
        private TextView devNameandIdView;
        private TextView lastBackupTimeView;
        private CheckBox selectToDeleteView;
        private TextView backupSizeView;
        private RelativeLayout layout, topDivider, bottomDivider;
    }
}
