/*
 * Shows cloud backup devices that are being deleted, each row with name, last backup time and
 * total size, and marks on each row whether its deletion has finished. The caller reports a
 * finished device through addDeviceToDeletedList. The next getView for that row then drops the
 * dimming and spinner and shows the done icon. Rows are recycled through a holder stored as the
 * view's tag.
 */
package com.samsung.android.modenplugin.activity.backuprestore;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.samsung.android.modenplugin.R;
import com.samsung.android.modenplugin.util.BackupUtils;
import com.samsung.android.modenplugin.util.HostManagerUtils;
import com.samsung.android.modenplugin.util.Log;

import java.util.ArrayList;
import java.util.List;

public class HMManageCloudStorageDeleteListAdapter extends BaseAdapter {
    public static final String TAG = HMManageCloudStorageDeleteListAdapter.class.getSimpleName();
    private List<DeviceItem> mDeviceList;
    private List<DeviceItem> mDeleteDoneDeviceList;
    /**
     * Static, so it is shared by all instances and reset by each constructor.
     */
    private static LayoutInflater layoutInflater = null;
    private Context mContext;

    public HMManageCloudStorageDeleteListAdapter(Context context, List<DeviceItem> deviceItems) {
        mDeviceList = deviceItems;
        mContext = context;
        layoutInflater =
                (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Starts empty; the capacity only presizes the list.
        mDeleteDoneDeviceList = new ArrayList<DeviceItem>(deviceItems.size());
    }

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
        // stored as the tag; otherwise the holder is read back from the tag.
        if (view == null) {
            view = layoutInflater.inflate(R.layout.item_cloud_delete_device_list, null);
            holder = new BackupDeviceHolder();
            holder.devNameandIdView = (TextView) view.findViewById(R.id.backup_device_name);
            holder.lastBackupTimeView = (TextView) view.findViewById(R.id.backup_date);
            holder.backupSizeView = (TextView) view.findViewById(R.id.deviceBackupSize);
            holder.deletionDoneView = (ImageView) view.findViewById(R.id.itemProgressDone);
            holder.deleteProgressBar = (ProgressBar) view.findViewById(R.id.deleteProgressBar);
            holder.parentView = view;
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
        holder.backupSizeView.setText(BackupUtils.getBacupSizeString(deviceItem.mTotalSize));

        // Corner shape depends on position: a lone row is rounded all round, the first row gets a
        // rounded top, the last row a rounded bottom, and the others a plain shape.
        if (mDeviceList.size() == 1) {
           holder.parentView.setBackground(mContext.getDrawable(R.drawable.rounded_corner_shape));
        } else if (position == 0) {
           holder.parentView.setBackground(mContext.getDrawable(R.drawable.top_rounded_corner));
        } else if (position == mDeviceList.size() - 1) {
           holder.parentView.setBackground(mContext.getDrawable(R.drawable.bottom_rounded_corner));
        } else {
           holder.parentView.setBackground(mContext.getDrawable(R.drawable.list_shape));
        }

        if (mDeleteDoneDeviceList != null) {
            // Both branches set alpha and both indicator visibilities, since a recycled view may
            // carry the other state. Finished rows are fully opaque with the done icon; pending
            // rows are dimmed to 0.4 with the progress bar.
            if (mDeleteDoneDeviceList.contains(deviceItem)) {
                Log.w(TAG, "mDeleteDoneDeviceList : " + mDeleteDoneDeviceList.contains(deviceItem) +
                        " deviceItem.mDeviceName : " + deviceItem.mDeviceName);
                holder.parentView.setAlpha(1);
                holder.deletionDoneView.setVisibility(View.VISIBLE);
                holder.deleteProgressBar.setVisibility(View.GONE);
            } else {
                holder.parentView.setAlpha((float) 0.4);
                holder.deletionDoneView.setVisibility(View.GONE);
                holder.deleteProgressBar.setVisibility(View.VISIBLE);
            }
        }
        return view;
    }

    /**
     * Adds a device once, using contains to skip duplicates. It does not redraw, so the row
     * changes on its next bind.
     */
    public void addDeviceToDeletedList(DeviceItem deviceItem) {
        if (!mDeleteDoneDeviceList.contains(deviceItem)) {
            mDeleteDoneDeviceList.add(deviceItem);
        }
    }

    private static class BackupDeviceHolder {
        private TextView devNameandIdView;
        private TextView lastBackupTimeView;
        private ImageView deletionDoneView;
        private TextView backupSizeView;
        private ProgressBar deleteProgressBar;
        private View parentView;
    }
}
