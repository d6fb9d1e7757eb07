/*
 * Feeds a list of DrawerItem entries, drawn as device rows or option rows according to the Type
 * fixed at construction. The constructor and updateItems each copy the given list, so later
 * additions or removals in the caller's list are not seen; getCount, getItem and getItemId read
 * that copy. getView inflates one shared row layout and shows the section for the current type,
 * hiding the other. It highlights the row at position 0 and binds text, icon and badge from the
 * item.
 */
package com.samsung.android.modenplugin.commonui;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.widget.ImageViewCompat;

import com.samsung.android.modenplugin.R;
import com.samsung.android.modenplugin.util.HostManagerUtils;

import java.util.ArrayList;
import java.util.Objects;

public class DrawerAdapter extends BaseAdapter {
    public static final String TAG = DrawerAdapter.class.getSimpleName();

    public enum Type {
        ITEM_DEVICE, ITEM_OPTION
    }

    /**
     * Chosen once in the constructor; getView switches on it for every row.
     */
    private Type mType;
    private ArrayList<DrawerAdapter.DrawerItem> mItems;

    /**
     * Row data: icon resource, label, numeric id returned by getItemId, and a badge flag left
     * false by the three-argument constructor.
     */
    static public class DrawerItem {
        private int mIcon;
        private String mDesc;
        private int mId;
        private boolean mShowBadge;


        public DrawerItem(int icon, String desc, int id) {
            mIcon = icon;
            mDesc = desc;
            mId = id;

        }

        public DrawerItem(int icon, String desc, int id, boolean isShowNumberBadge) {
            mIcon = icon;
            mDesc = desc;
            mId = id;
            mShowBadge = isShowNumberBadge;

        }

        public int getmIcon() {
            return mIcon;
        }

        public String getmDesc() {
            return mDesc;
        }

        public int getmId() {
            return mId;
        }

        public boolean ismShowBadge() {
            return mShowBadge;
        }

    }

    /**
     * Device row keyed by a string id; its numeric id is fixed at -1, so getItemId yields -1 for
     * it just as for an out-of-range position.
     */
    public static class DeviceDrawerItem extends DrawerItem {
        private String mDeviceId;

        public DeviceDrawerItem(int icon, String desc, String deviceid) {
            super(icon, desc, -1);

            mDeviceId = deviceid;
        }

        public String getmDeviceId() {
            return mDeviceId;
        }
    }

    public DrawerAdapter(DrawerAdapter.Type type, ArrayList<DrawerAdapter.DrawerItem> items) {
        mType = type;
        // A null items argument throws from the ArrayList constructor.
        mItems = new ArrayList<DrawerAdapter.DrawerItem>(items);
    }

    public void updateItems(ArrayList<DrawerAdapter.DrawerItem> items) {
        mItems = new ArrayList<DrawerAdapter.DrawerItem>(items);
    }

    @Override
    public int getCount() {
        if (null != mItems) {
            return mItems.size();
        }
        return 0;
    }

    /**
     * Out-of-range positions are logged and give null instead of throwing.
     */
    @Override
    public Object getItem(int position) {
        if (null != mItems) {
            try {
                return mItems.get(position);
            } catch (IndexOutOfBoundsException e) {
                Log.d(TAG, "getItem: Error: " + e.toString());
                return null;
            }
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        if (null != mItems) {
            try {
                return mItems.get(position).getmId();
            } catch (IndexOutOfBoundsException e) {
                Log.d(TAG, "getItemId: Error: " + e.toString());
                return -1;
            }
        }
        return -1;
    }

    @SuppressWarnings("checkstyle:magicnumber")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Log.d(TAG, "getView(): view : " + convertView);
        Context context = parent.getContext();
        LayoutInflater inflater =
                (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);

        // Stores each new view's original text colours and icon tint in its tag; recycled rows at
        // other positions restore from these tags, undoing the position-0 highlight the view may
        // still carry.
        if (convertView == null) {
            Objects.requireNonNull(inflater);
            convertView = inflater.inflate(R.layout.drawer_item_layout, parent, false);
            TextView deviceDesc = (TextView) convertView.findViewById(R.id.item_device_desc);
            deviceDesc.setTag(deviceDesc.getTextColors());
            ImageView deviceIcon = (ImageView) convertView.findViewById(R.id.item_device_icon);
            deviceIcon.setTag(ImageViewCompat.getImageTintList(deviceIcon));
        }

        TextView textViewbadge = null;
        TextView textView = null;
        ImageView imageView = null;

        switch (mType) {
            case ITEM_DEVICE: {
                convertView.findViewById(R.id.item_device_layout).setVisibility(View.VISIBLE);
                convertView.findViewById(R.id.item_option_layout).setVisibility(View.GONE);
                imageView = (ImageView) convertView.findViewById(R.id.item_device_icon);
                textView = (TextView) convertView.findViewById(R.id.item_device_desc);
                TextView status = (TextView) convertView.findViewById(R.id.item_device_desc_subtext);
                // Position 0 is the selected device: accent colour, bold, and a status line
                // reading connected or disconnected from the Bluetooth state at bind time.
                if (position == 0) {
                    textView.setTextColor(context.getResources()
                            .getColor(R.color.device_drawer_item_selected));
                    textView.setTypeface(textView.getTypeface(), Typeface.BOLD);
                    status.setVisibility(View.VISIBLE);
                    if (HostManagerUtils.isBTConnected(context)) {
                        status.setText(R.string.main_connected);
                    } else {
                        status.setText(R.string.main_disconnected);
                    }
                } else {
                    // Non-zero rows reset colour, weight and status visibility explicitly because
                    // convertView may come from position 0.
                    textView.setTextColor((ColorStateList) textView.getTag());
                    textView.setTypeface(Typeface.create(textView.getTypeface(), Typeface.NORMAL),
                            Typeface.NORMAL);
                    status.setVisibility(View.GONE);
                }
                break;
            }
            // Option rows bind only text and badge; imageView stays null, so the icon block below
            // is skipped.
            case ITEM_OPTION: {
                convertView.findViewById(R.id.item_option_layout).setVisibility(View.VISIBLE);
                convertView.findViewById(R.id.item_device_layout).setVisibility(View.GONE);
                textView = (TextView) convertView.findViewById(R.id.item_option_desc);
                textViewbadge = (TextView) convertView.findViewById(R.id.badge_view);
            }
            break;
            default: {
                Log.d(TAG, "getView() type is invalid");
            }
            break;
        }

        if (null != mItems) {
            Log.d(TAG, "getView: mItems: " + mItems.size());
            // Unlike getItem there is no range guard here, so position must be below getCount.
            DrawerItem item = mItems.get(position);

            if (null != item) {
                if (null != textView) {
                    textView.setText(item.getmDesc());
                }
                if (null != imageView) {
                    // -1 means no icon; the view then keeps whatever image it last showed.
                    if (item.getmIcon() != -1) {
                        imageView.setImageResource(item.getmIcon());

                    }
                    if (position == 0) {
                        // SRC_IN keeps the icon's shape but paints it entirely in the accent
                        // colour.
                        ColorStateList colorStateList = ColorStateList.valueOf(ContextCompat
                                .getColor(context, R.color.device_drawer_item_selected));
                        ImageViewCompat.setImageTintList(imageView, colorStateList);
                        ImageViewCompat.setImageTintMode(imageView, PorterDuff.Mode.SRC_IN);

                    } else {
                        ImageViewCompat.setImageTintList(imageView,
                                (ColorStateList) imageView.getTag());
                    }
                }
                if (null != textViewbadge) {
                    boolean visibility = item.ismShowBadge();
                    Log.d(TAG, "getView() badge visible : " + visibility);
                    // The badge is hidden regardless of the item's badge flag
                    textViewbadge.setVisibility(View.GONE);
                }


            }
        }
        return convertView;
    }
}
