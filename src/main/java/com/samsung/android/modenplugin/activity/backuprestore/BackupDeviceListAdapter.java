/*
 * Supplies the rows of a device list for backup selection, each showing a device name and its
 * formatted last-backup time. getView reuses rows through a view holder that caches the child
 * views and their original text colors. Only the row at the selected index gets the check icon and
 * the primary color; every other row has its icon hidden and its original colors restored. On
 * non-Samsung devices each row also gets extra side padding.
 */
package com.samsung.android.modenplugin.activity.backuprestore;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.samsung.android.modenplugin.R;
import com.samsung.android.modenplugin.util.HostManagerUtils;
import com.samsung.android.modenplugin.util.Log;

import java.util.List;

/**
 * The Class BackupDeviceListAdapter.
 */
public class BackupDeviceListAdapter extends BaseAdapter {

    public final static String TAG = "[R]"+BackupDeviceListAdapter.class.getSimpleName();
    private Context mContext;
    private List<DeviceItem> mDeviceList;
    /**
     * Static, so every instance shares it; each constructor call with a non-null context replaces
     * it.
     */
    private static LayoutInflater layoutInflater;
    private int mSelectedIndex;

    /**
     * Instantiates the backup device list adapter.
     *
     * @param context the context
     * @param deviceList the device list
     * @param selectedIndex the index of the device which should be selected
     *
     */
    public BackupDeviceListAdapter(Context context, List<DeviceItem> deviceList, int selectedIndex) {
        this.mDeviceList = deviceList;
        this.mContext = context;
        // With a null context the constructor returns before the inflater and selected index are
        // set, so the selected index stays at 0.
        if (this.mContext == null) {
            Log.w(TAG, "BackupDeviceListAdapter context is null!!");
            return;
        }

        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        this.mSelectedIndex = selectedIndex;
    }

    /**
     * Gets the count.
     *
     * @return the count
     */
    public int getCount() {
        return mDeviceList.size();
    }

    /**
     * Gets the item.
     *
     * @param position the position
     * @return the item
     */
    public Object getItem(int position) {
        return mDeviceList.get(position);
    }

    /**
     * Gets the item id.
     *
     * @param position the position
     * @return the item id
     */
    public long getItemId(int position) {
        // The id is just the position, so ids are not stable across list changes.
        return position;
    }

    /**
     * Gets the view.
     *
     * @param position the position
     * @param convertView the convert view
     * @param parent the parent
     * @return the view
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        BackupDeviceHolder devicelistItemHolder = null;

        // A new row is inflated only when there is no recycled view; otherwise the cached holder
        // in the tag is reused.
        if (view == null) {
            view = layoutInflater.inflate(R.layout.item_device_list, null);
            devicelistItemHolder = new BackupDeviceHolder();
            devicelistItemHolder.devNameandIdView = (TextView) view
                    .findViewById(R.id.backup_dev_name);
            devicelistItemHolder.lastBackupTimeView = (TextView) view
                    .findViewById(R.id.last_backup_time);
            devicelistItemHolder.selectedDeviceImage = (ImageView) view
                    .findViewById(R.id.select_backup_device);
            // Captured right after inflation, before any highlight is applied, so they hold the
            // layout's own colors used to reset recycled rows.
            devicelistItemHolder.defaultNameColors = devicelistItemHolder.devNameandIdView.getTextColors();
            devicelistItemHolder.defaultTimeColors = devicelistItemHolder.lastBackupTimeView.getTextColors();
            view.setTag(devicelistItemHolder);

            view.setBackgroundResource(R.color.bnr_popup_bg);
        } else {
            devicelistItemHolder = (BackupDeviceHolder) view.getTag();
        }

        DeviceItem devicelistItem = mDeviceList.get(position);
        devicelistItemHolder.devNameandIdView.setText(devicelistItem.mDeviceName);
        devicelistItemHolder.lastBackupTimeView.setText(HostManagerUtils.
                getStringTime(mContext, devicelistItem.mTimeStamp));

        // Both branches set the icon and both colors, so a recycled row never keeps the previous
        // row's highlight.
        if (mSelectedIndex == position) {
            devicelistItemHolder.selectedDeviceImage.setImageDrawable(mContext.getDrawable(R.drawable.bottom_bar_check));
            devicelistItemHolder.selectedDeviceImage.setVisibility(View.VISIBLE);
            devicelistItemHolder.devNameandIdView.setTextColor(mContext.getResources().getColor(R.color.gm_color_primary));
            devicelistItemHolder.lastBackupTimeView.setTextColor(mContext.getResources().getColor(R.color.gm_color_primary));
        } else {
            devicelistItemHolder.selectedDeviceImage.setVisibility(View.INVISIBLE);
            devicelistItemHolder.devNameandIdView.setTextColor(devicelistItemHolder.defaultNameColors);
            devicelistItemHolder.lastBackupTimeView.setTextColor(devicelistItemHolder.defaultTimeColors);
        }

        if (!HostManagerUtils.isSamsungDevice()) {
            setMainPadding(view);
        }
        return view;
    }

    public void setMainPadding(View view) {
        DisplayMetrics displayMetrics = view.getResources().getDisplayMetrics();
        // Converts 20 dp and 24 dp to pixels; e.g. density 2.75 gives 55 and 66 px.
        int paddingStart = Math.round(20 * displayMetrics.density);
        int paddingEnd = Math.round(24 * displayMetrics.density);
        RelativeLayout mainLayout = view.findViewById(R.id.main_layout);
        mainLayout.setPadding(paddingStart, 0, paddingEnd, 0);
    }

    private static class BackupDeviceHolder {

        private TextView devNameandIdView;
        private TextView lastBackupTimeView;
        private ImageView selectedDeviceImage;
        private ColorStateList defaultNameColors;
        private ColorStateList defaultTimeColors;

    }
}
