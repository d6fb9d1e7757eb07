/*
 * Binds one row of the widget reordering list, which is either an item row or one of two header
 * rows chosen by viewType. The constructor looks up child views for that row type. Only item rows
 * get a drag handle, whose touch listener starts a drag through the owning HMWidgetsLayout and
 * swaps the row background. Only header rows get the header text, header layout and the reusable
 * layout params that layout_hide and layout_show resize.
 */
package com.samsung.android.modenplugin.activity.widgets;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.samsung.android.modenplugin.R;
import com.samsung.android.modenplugin.activity.setting.items.SettingDoubleTextItem;

public class HMWidgetsRecyclerViewHolder extends RecyclerView.ViewHolder
        implements View.OnTouchListener{

    private HMWidgetsLayout mHMWidgetsLayout;
    /**
     * View type codes passed to the constructor decide which child views are looked up, so the
     * adapter must pass the code matching the layout it inflated.
     */
    public static final int TYPE_ADDED_WIDGETS_HEADER = 0;
    public static final int TYPE_ITEM = 1;
    public static final int TYPE_NOT_ADDED_WIDGETS_HEADER = 2;
    public TextView headertv;
    /**
     * Created once per header holder and shared by layout_hide and layout_show, which change only
     * its height before reapplying it.
     */
    private RelativeLayout.LayoutParams mParams;
    private RelativeLayout headerLayout;
    public RelativeLayout deleteIcon;
    public RelativeLayout addIcon;
    public RelativeLayout itemDragHandle;
    public RelativeLayout itemDivider;
    public SettingDoubleTextItem appName;
    public ImageView appImage;
    public View viewItem;

    public HMWidgetsRecyclerViewHolder(final View view, HMWidgetsLayout layout, int viewType) {
        super(view);
        viewItem = view;
        mHMWidgetsLayout = layout;
        appImage = (ImageView) view.findViewById(R.id.watchapp_icon);
        addIcon = (RelativeLayout) view.findViewById(R.id.icon_add);
        deleteIcon = (RelativeLayout) view.findViewById(R.id.icon_delete);
        appName = (SettingDoubleTextItem) view.findViewById(R.id.watchapp_name);
        itemDivider = view.findViewById(R.id.widget_item_divider);
        if(viewType == TYPE_ITEM) {
            itemDragHandle = view.findViewById(R.id.drag_handle);
            itemDragHandle.setOnTouchListener(this);

        }
        if(viewType == TYPE_ADDED_WIDGETS_HEADER ||
                viewType == TYPE_NOT_ADDED_WIDGETS_HEADER){
           headertv = (TextView) view.findViewById(R.id.header_name);
           mParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
           headerLayout=(RelativeLayout)view.findViewById(R.id.header_layout);
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Pressing the handle starts the drag at once. The row keeps the drag background until
        // ACTION_UP, and no other action restores it.
        if(event.getActionMasked() == android.view.MotionEvent.ACTION_DOWN) {
            mHMWidgetsLayout.onStartDrag(this);
            viewItem.setBackgroundResource(R.drawable.reorder_holder_drag_bg);
            itemDragHandle.setBackgroundResource(R.drawable.reorder_holder_ripple_effect);

        }
        else if(event.getActionMasked() == android.view.MotionEvent.ACTION_UP) { 
             viewItem.setBackgroundResource(R.drawable.reorder_holder_bg);
        }
        // Returning false leaves the event unconsumed, so the handle's own touch handling still
        // runs.
        return false;
    }

     public void layout_hide() {
        // A zero height collapses the header while keeping it in the list, so adapter positions do
        // not shift.
        mParams.height=0;
        headerLayout.setLayoutParams(mParams);
    }

    public void layout_show() {
        // Restores the height from a dimension resource, converted to pixels for the current
        // display.
        mParams.height= mHMWidgetsLayout.getResources().getDimensionPixelSize(R.dimen.myapps_list_item_height);
        headerLayout.setLayoutParams(mParams);
    }

}
