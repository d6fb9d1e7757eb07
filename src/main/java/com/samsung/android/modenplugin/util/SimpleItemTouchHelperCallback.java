/*
 * Drives long-press drag reordering in a RecyclerView and reports moves to an
 * ItemTouchHelperAdapter. onMove forwards each step of a drag to onItemMove and remembers the
 * first source and latest target positions. clearView, called when the drag ends, hands that pair
 * to drop once and resets both to -1. onChildDraw stops vertical movement near the list edges, and
 * onSelectedChanged notifies the selected view holder.
 */
package com.samsung.android.modenplugin.util;

import android.graphics.Canvas;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.samsung.android.modenplugin.activity.hometab.ItemTouchHelperAdapter;
import com.samsung.android.modenplugin.activity.hometab.ItemTouchHelperViewHolder;

/**
 * An implementation of {@link ItemTouchHelper.Callback} that enables basic drag & drop.
 * Drag events are automatically started by an item long-press.<br/>
 * <br/>
 * Expects the <code>RecyclerView.Adapter</code> to react to {@link
 * ItemTouchHelperAdapter} callbacks and the <code>RecyclerView.ViewHolder</code> to implement
 * {@link ItemTouchHelperViewHolder}.
 */
public class SimpleItemTouchHelperCallback extends ItemTouchHelper.Callback {

    public static final float ALPHA_FULL = 1.0f;

    private final ItemTouchHelperAdapter mAdapter;

    /**
     * -1 means no move has happened in the current drag. Both fields are set in onMove and reset
     * in clearView.
     */
    private int dragFrom = -1;
    private int dragTo= -1;


    public SimpleItemTouchHelperCallback(ItemTouchHelperAdapter adapter) {
        mAdapter = adapter;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return true;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return false;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView,
                                RecyclerView.ViewHolder viewHolder) {
        // Grid layouts can drag in four directions with no swipe. Other layouts drag vertically
        // and declare start/end swipe, but isItemViewSwipeEnabled returns false, so a swipe
        // gesture does not start on its own.
        if( recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            final int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
            final int swipeFlags = 0;
            return makeMovementFlags(dragFlags, swipeFlags);
        }else{
        final int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
        final int swipeFlags = ItemTouchHelper.END | ItemTouchHelper.START;
        return makeMovementFlags(dragFlags, swipeFlags);
            }
    }

    @Override
    public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        float factdY = dY;
        if (actionState == ItemTouchHelper.ACTION_STATE_DRAG) {
            float topOffset = 0.0f;
            float addTopOffset = 0.0f;
            // When the item at adapter position 0 is laid out, its height is treated as a band at
            // the top that the dragged item may not enter.
            if(recyclerView.getLayoutManager().findViewByPosition(0) != null ) {
                addTopOffset = recyclerView.getLayoutManager().findViewByPosition(0).getHeight() ;
            }
                topOffset = viewHolder.itemView.getTop() + dY - addTopOffset;
            float bottomOffset = viewHolder.itemView.getBottom();

            // The vertical offset is zeroed, not clipped. Example: top 150, dY -100 and a first
            // item 100 high give 150-100-100 = -50, so the item is drawn with no vertical shift.
            // It is also held when its bottom sits exactly at the list's height.
            if ((topOffset < 0.0f) ||( bottomOffset ==  recyclerView.getHeight())) {
                factdY = 0.0f;
            }
        }
        super.onChildDraw(c, recyclerView, viewHolder, dX, factdY, actionState, isCurrentlyActive);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView,
                          RecyclerView.ViewHolder source,
                          RecyclerView.ViewHolder target) {
        Log.d("onMove","source"+source.getAdapterPosition()+"  target"+target.getAdapterPosition());
        // Items of different view types never swap. Returning false leaves both items in place.
        if (source.getItemViewType() != target.getItemViewType()) {
            return false;
        }
        final int fromPos = source.getAdapterPosition();
        final int toPos = target.getAdapterPosition();

        // Only the first move of a drag sets dragFrom. Example: dragging from 2 to 3 and then from
        // 3 to 4 ends with dragFrom 2 and dragTo 4, so drop(2, 4) follows.
        if(dragFrom==-1){
            dragFrom = fromPos;
        }
        dragTo=toPos;

        mAdapter.onItemMove(source.getAdapterPosition(), target.getAdapterPosition());
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        // We only want the active item to change
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
            if (viewHolder instanceof ItemTouchHelperViewHolder) {
                ItemTouchHelperViewHolder itemViewHolder =
                        (ItemTouchHelperViewHolder) viewHolder;
               // Runs for any non-idle state, but only if the holder implements
               // ItemTouchHelperViewHolder.
               itemViewHolder.onItemSelected();
            }
        }

        super.onSelectedChanged(viewHolder, actionState);
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);

        Log.d("clearView","dragFrom  "+dragFrom +"  dragTo  "+dragTo);

        // A long-press with no move leaves both fields at -1, so drop is skipped. The reset
        // afterwards readies the fields for the next drag.
        if(dragFrom!=-1 && dragTo!=-1){
            mAdapter.drop(dragFrom,dragTo);
       }
        dragTo=-1;
        dragFrom =-1;
    }
}
