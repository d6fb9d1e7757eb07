/*
 * Drives drag reordering of the widget list through ItemTouchHelper. Long-press dragging and
 * swiping are both disabled, so a drag only begins when startDrag is called on the helper. Each
 * accepted onMove passes the step straight to the adapter and records the first source and latest
 * target positions. When the drag ends, clearView uses that pair either to drop the item at its
 * final target or to redraw the list when no move was accepted, then resets both markers to -1 for
 * the next drag.
 */
package com.samsung.android.modenplugin.activity.widgets;

import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

public class HMRecyclerViewWidgetsTouchHelperCallback extends ItemTouchHelper.Callback {

    private static final String TAG = HMRecyclerViewWidgetsTouchHelperCallback.class.getSimpleName();
    private final HMWidgetsLayoutAdapter mAdapter;
    /**
     * -1 means no move has been accepted in the current drag; dragTo uses the same marker.
     */
    private int dragFrom = -1;
    private int dragTo = -1;

    public HMRecyclerViewWidgetsTouchHelperCallback(HMWidgetsLayoutAdapter adapter) {
        mAdapter = adapter;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return false;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return false;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        int dragFlags;
        // Grid layouts may drag in all four directions; other layouts drag only vertically and
        // also declare start/end swipe flags.
        if(recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
            return makeMovementFlags(dragFlags, 0);
        } else {
            dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
            int swipeFlags = ItemTouchHelper.START | ItemTouchHelper.END;
            return makeMovementFlags(dragFlags, swipeFlags);
        }
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        // Rows of different view types never swap.
        if (viewHolder.getItemViewType() != target.getItemViewType()) {
            return false;
        }
        // Items cannot be dropped beyond the added widgets
        if(target.getAdapterPosition() > mAdapter.numaddedWidgets) {
            return false;
        }
        int fromPosition = viewHolder.getAdapterPosition();
        int toPosition = target.getAdapterPosition();
        // Only the first move of a drag sets dragFrom. A drag from 2 through 3 to 4 ends with
        // dragFrom 2 and dragTo 4, so drop receives 4.
        if (dragFrom == -1)
            dragFrom = fromPosition;
        dragTo = toPosition;
        mAdapter.onItemMove(viewHolder.getAdapterPosition(), target.getAdapterPosition());
        return true;
    }

    @Override
    public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {

    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        WgtLog.i(TAG, "WidgetsTouchHelperCallback()", "clearView: "+dragTo);
        // Scrolling is turned off while the drop runs and back on afterwards; the catch does not
        // rethrow, so it is re-enabled after a failure too.
        mAdapter.setScroll(false);
        try {
            // If no move was accepted, both markers are still -1 and the list is only redrawn;
            // otherwise both are set and the item is dropped at the last target.
            if(dragFrom == -1 && dragTo == -1)
                mAdapter.notifyDataSetChanged();
            if(dragFrom != -1 && dragTo != -1)
                mAdapter.drop(dragTo);
        } catch (Exception e) {
            WgtLog.e(TAG, "WidgetsTouchHelperCallback()", "Error: "+e.getMessage());
            e.printStackTrace();
            // Refresh the list after a failed drop
            Handler handler = new Handler(Looper.getMainLooper());
            // The refresh runs on the main looper half a second after the failed drop.
            handler.postDelayed(() -> {
                if (mAdapter != null) {
                    mAdapter.notifyDataSetChanged();
                }

            }, 500);
        }
        mAdapter.setScroll(true);
        // Resetting here ensures the next drag starts with no recorded source.
        dragTo = -1;
        dragFrom = -1;
    }
}
