/*
 * Drives drag-to-reorder for a RecyclerView through ItemTouchHelper, passing each step of a drag
 * to HMQuickSettingAdapter and telling it where the item was finally dropped. onMove swaps
 * positions through the adapter and remembers the first source and the latest target. clearView
 * runs when the gesture ends; it calls drop with the final target only if a move actually
 * happened, then resets both markers. Long-press drag and swipe are both disabled, so a drag only
 * starts when ItemTouchHelper.startDrag is called.
 */
package com.samsung.android.modenplugin.activity.fullsetting.advancedfeatures;

import android.graphics.Canvas;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

public class HMRecyclerViewTouchHelperCallback extends ItemTouchHelper.Callback {
    private final HMQuickSettingAdapter mAdapter;
    /**
     * -1 means no move has happened in the current drag; it is set once, on the first successful
     * onMove.
     */
    private int dragFrom = -1;
    private int dragTo = -1;

    public HMRecyclerViewTouchHelperCallback(HMQuickSettingAdapter mAdapter) {
        this.mAdapter = mAdapter;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView,
                                RecyclerView.ViewHolder viewHolder) {
        // Grids can drag in all four directions and have no swipe flags. Lists drag vertically and
        // declare start/end swipe flags, but swiping never starts because isItemViewSwipeEnabled
        // returns false.
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT, 0);
        } else {
            return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, ItemTouchHelper.START | ItemTouchHelper.END);
        }
    }

    @Override
    public boolean onMove(RecyclerView recyclerView,
                          RecyclerView.ViewHolder source,
                          RecyclerView.ViewHolder target) {

        // Only items of the same view type may trade places; returning false leaves the list
        // unchanged for this step.
        if (source.getItemViewType() != target.getItemViewType()) {
            return false;
        }
        int from = source.getAdapterPosition();
        int to = target.getAdapterPosition();
        // Keeps the position where the drag began across the many onMove calls of one gesture,
        // while dragTo follows the latest target.
        if (dragFrom == -1) {
            dragFrom = from;
        }
        dragTo = to;

        mAdapter.onItemMove(source.getAdapterPosition(), target.getAdapterPosition());
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder,
                         int i) {
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return false;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return false;
    }

    @Override
    public void onChildDraw(Canvas c, RecyclerView recyclerView,
                            RecyclerView.ViewHolder viewHolder,
                            float dX, float dY, int actionState,
                            boolean isCurrentlyActive) {
        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState,
                isCurrentlyActive);
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        // A drag released without any accepted move leaves both markers at -1, so drop is not
        // called.
        if (dragFrom != -1 && dragTo != -1) {
            mAdapter.drop(dragTo);
        }
        // Reset so the next gesture starts fresh.
        dragFrom = dragTo = -1;
    }

}
