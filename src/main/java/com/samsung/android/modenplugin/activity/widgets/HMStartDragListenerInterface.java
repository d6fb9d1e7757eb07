/*
 * Declares a callback asking the host to start dragging a given list row.
 */
package com.samsung.android.modenplugin.activity.widgets;

import androidx.recyclerview.widget.RecyclerView;

public interface HMStartDragListenerInterface {

    public void onStartDrag(RecyclerView.ViewHolder viewHolder);
}
