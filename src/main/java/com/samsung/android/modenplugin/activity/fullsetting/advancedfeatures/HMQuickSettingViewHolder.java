/*
 * Holds the views of one quick-setting row in either of two layouts, chosen by the type the
 * adapter passes in. Reorder rows get a click area, a remove button and a drag handle, while the
 * other rows get a background container and an add button. A touch-down on the drag handle asks
 * the fragment to start dragging this row.
 */
package com.samsung.android.modenplugin.activity.fullsetting.advancedfeatures;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.core.view.MotionEventCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.samsung.android.modenplugin.R;
import com.samsung.android.modenplugin.activity.setting.items.SettingSingleTextItem;

public class HMQuickSettingViewHolder extends RecyclerView.ViewHolder implements View.OnTouchListener {
    public static final int TYPE_REORDER = 0;
    public static final int TYPE_ADD = 1;
    public static final int TYPE_ITEM = 2;
    private HMQuickSettingsFragment mHMQuickSettingsFragment;
    public ImageView appImage;
    public SettingSingleTextItem name;
    private ImageView mItemDragHandle;

    public RelativeLayout layout;// just clicking area
    public RelativeLayout button;
    public View itemDivider;
    public RelativeLayout container;// background container area


    /**
     * Fields that the chosen type does not look up stay null: container on reorder rows, and
     * layout and the drag handle on add rows. This is why the adapter checks container before
     * using it.
     */
    public HMQuickSettingViewHolder(View itemView, HMQuickSettingsFragment mHMQuickSettingsFragment, int type) {
        super(itemView);
        this.mHMQuickSettingsFragment = mHMQuickSettingsFragment;
        if (TYPE_REORDER == type) {
            layout = itemView.findViewById(R.id.quick_settings_item_layout);
            appImage = itemView.findViewById(R.id.watchapp_icon);
            name = itemView.findViewById(R.id.quick_settings_text);
            button = itemView.findViewById(R.id.minus_image_container);
            mItemDragHandle = (ImageView) itemView.findViewById(R.id.quick_settings_text_drag);
            itemDivider = itemView.findViewById(R.id.quick_settings_item_divider);
            mItemDragHandle.setOnTouchListener(this);
        } else {
            container = itemView.findViewById(R.id.add_quick_settings_item);
            appImage = itemView.findViewById(R.id.watchapp_icon);
            name = itemView.findViewById(R.id.setting_name);
            button = itemView.findViewById(R.id.plus_image_container);
            itemDivider = itemView.findViewById(R.id.add_quick_settings_item_divider);
        }

    }

    /**
     * Returns false so the touch is not consumed. Only ACTION_DOWN starts a drag.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (MotionEventCompat.getActionMasked(event) ==
                MotionEvent.ACTION_DOWN) {
            mHMQuickSettingsFragment.onStartDrag(this);
        }
        return false;
    }
}
