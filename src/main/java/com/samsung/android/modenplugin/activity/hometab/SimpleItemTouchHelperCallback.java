/*
 * Drives long-press drag-and-drop reordering of a RecyclerView through ItemTouchHelper. Each
 * onMove step is forwarded to the adapter, while dragFrom and dragTo remember the first source and
 * the latest target; clearView reports the whole move once through drop and then resets both.
 * While an item is dragged, onChildDraw draws the lines held in mDividerLocation.
 * onSelectedChanged seeds those lines at the dragged item's edges, and chooseDropTarget replaces
 * them with lines at the winning target. The line list and paint are static, so every instance of
 * this callback shares and overwrites them.
 */
package com.samsung.android.modenplugin.activity.hometab;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;
import android.view.animation.Interpolator;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * An implementation of {@link ItemTouchHelper.Callback} that enables drag & drop. Drag events
 * are automatically started by an item long-press.
 */
public class SimpleItemTouchHelperCallback extends ItemTouchHelper.Callback {
    /**
     * Each Rect is used as a line from (left, top) to (right, bottom), not as an area. It is
     * cleared when a drag starts, when a vertical target wins, and in clearView.
     */
    private static final List<Rect> mDividerLocation = new ArrayList<>();
    private final ItemTouchHelperAdapter mAdapter;
    /**
     * Static, so each new callback re-applies the same colour and stroke to the one shared paint.
     */
    private static final Paint mPaint = new Paint();
    
    /**
     * With this limit, any elapsed time above zero takes the full-speed branch in
     * interpolateOutOfBoundsScroll.
     */
    private static final long DRAG_SCROLL_ACCELERATION_LIMIT_TIME_MS = 0;
    private static final float ALPHA_FULL = 1.0f;
    
    /**
     * Quintic ease-out, (t-1)^5 + 1. For example, t = 0.5 gives 1 - 0.03125 = 0.96875, so even a
     * small overshoot gets most of the maximum scroll.
     */
    private static final Interpolator sDragViewScrollCapInterpolator = new Interpolator() {
        @Override
        public float getInterpolation(float t) {
            t -= 1.0f;
            return t * t * t * t * t + 1.0f;
        }
    };
    /**
     * Quintic ease-in, t^5. At timeRatio 1 it returns 1, leaving the capped scroll unchanged.
     */
    private static final Interpolator sDragScrollInterpolator = new Interpolator() {
        @Override
        public float getInterpolation(float t) {
            return t * t * t * t * t;
        }
    };
    /**
     * -1 means no accepted move since the last clearView; dragTo is only set once dragFrom is.
     */
    private int dragFrom = -1;
    private int dragTo = -1;

    public SimpleItemTouchHelperCallback(ItemTouchHelperAdapter adapter) {
        mAdapter = adapter;
        // Set the paint for divider data
        mPaint.setColor(Color.LTGRAY);
        mPaint.setStrokeWidth(4);
        mPaint.setAntiAlias(true);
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
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {

        int dragFlags = 0;
        int swipeFlags = 0;
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
        } else {
            dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
            // A linear layout reports START swipes, but isItemViewSwipeEnabled returns false, so
            // the helper's own gesture never starts one.
            swipeFlags = ItemTouchHelper.START;
        }

        // A type 1 item at the first position and type 2 items can't be dragged
        if ((0 == viewHolder.getAdapterPosition() && 1 == viewHolder.getItemViewType()) || viewHolder.getItemViewType() == 2) {
            // Only drag is cleared; swipeFlags keep their layout-based value.
            dragFlags = 0;
        }
        return makeMovementFlags(dragFlags, swipeFlags);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        // Refusing moves across view types keeps every item among items of its own type.
        if (source.getItemViewType() != target.getItemViewType()) {
            return false;
        }
        final int fromPosition = source.getAdapterPosition();
        final int toPosition = target.getAdapterPosition();
        // Only the first accepted step sets dragFrom, so a drag through positions 2→3→4 records
        // from 2 and to 4.
        if (dragFrom == -1) {
            dragFrom = fromPosition;
        }
        dragTo = toPosition;
        // Positions are read again here; they are the same values as fromPosition and toPosition.
        mAdapter.onItemMove(source.getAdapterPosition(), target.getAdapterPosition());
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        // Reached only if a swipe is started by other means, given swipe gestures are disabled.
        mAdapter.onItemDismiss(viewHolder.getAdapterPosition());
    }

    @Override
    public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder,
            float dX, float dY, int actionState, boolean isCurrentlyActive) {
        // Draw the divider for DragDrop
        if (ItemTouchHelper.ACTION_STATE_DRAG == actionState) {
            for (Rect rect : mDividerLocation) {
                // The lines are drawn only in the drag state, so idle or settling items show no
                // dividers.
                c.drawLine(rect.left, rect.top, rect.right, rect.bottom, mPaint);
            }
        }
        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        // We only want the active item to change
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE && viewHolder != null) {
            ((ItemTouchHelperViewHolder) viewHolder).onItemSelected();
            if (actionState == ItemTouchHelper.ACTION_STATE_DRAG) {
                mDividerLocation.clear();
                View view = viewHolder.itemView;
                // With stroke 4 and a view spanning top 100 to bottom 200, the lines run
                // (L,196)→(R,200) and (L,100)→(R,104).
                int startTopY = view.getBottom() - (int) mPaint.getStrokeWidth();
                int startBottomY = view.getBottom();
                int endTopY = view.getTop();
                int endBottomY = view.getTop() + (int) mPaint.getStrokeWidth();
                Rect bottomDivider = new Rect(view.getLeft(), startTopY, view.getRight(), startBottomY);
                mDividerLocation.add(bottomDivider);
                Rect topDivider = new Rect(view.getLeft(), endTopY, view.getRight(), endBottomY);
                mDividerLocation.add(topDivider);

            }
        }
        super.onSelectedChanged(viewHolder, actionState);
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // super restores the view's drag translation before alpha and the dividers are reset here.
        super.clearView(recyclerView, viewHolder);
        viewHolder.itemView.setAlpha(ALPHA_FULL);
        mDividerLocation.clear();
        if (viewHolder instanceof ItemTouchHelperViewHolder) {
            // Tell the view holder it's time to restore the idle state
            ItemTouchHelperViewHolder itemTouchHelperViewHolder = (ItemTouchHelperViewHolder) viewHolder;
            itemTouchHelperViewHolder.onItemClear();
        }
        // drop is called only when onMove accepted at least one step, so a long-press without
        // movement reports nothing.
        if (dragFrom != -1 && dragTo != -1) {
            mAdapter.drop(dragFrom, dragTo);
        }
        // Reset so the next drag records its own first source.
        dragTo = -1;
        dragFrom = -1;
    }

    @Override
    public @Nullable
    RecyclerView.ViewHolder chooseDropTarget(@NonNull RecyclerView.ViewHolder selected, @NonNull List<RecyclerView.ViewHolder> dropTargets, int curX,
            int curY) {
        // right and bottom are the dragged item's edges at the pointer position. dx and dy measure
        // the offset from its laid-out position, and their sign gives the drag direction.
        int right = curX + selected.itemView.getWidth();
        int bottom = curY + selected.itemView.getHeight();
        int dx = curX - selected.itemView.getLeft();
        int dy = curY - selected.itemView.getTop();
        RecyclerView.ViewHolder winnerFromTop = null;
        // Starting at -1 lets a qualifying target with score 0 still win. Among qualifying targets
        // the largest distance wins, and ties keep the earlier one.
        int maxScore = -1;
        for (int i = 0, itemCount = dropTargets.size(); i < itemCount; i++) {
            RecyclerView.ViewHolder target = dropTargets.get(i);
            // Half the target's height acts as the vertical tolerance below.
            int middleY = target.itemView.getHeight() / 2;
            // Check for left side dragging and the target right side
            if (dx > 0) {
                // Moving right: the target's right edge must lie left of the dragged right edge
                // but right of the item's laid-out right edge. Laid-out right 300, dragged right
                // 420, target right 400 gives diff -20 and score 20.
                int diff = target.itemView.getRight() - right;
                if (diff < 0 && target.itemView.getRight() > selected.itemView.getRight()) {
                    final int score = Math.abs(diff);
                    if (score > maxScore) {
                        maxScore = score;
                        winnerFromTop = target;
                    }
                }
            }
            // Check for the right side dragging and the target left side
            if (dx < 0) {
                // Moving left: the target's left edge must lie right of the pointer x but left of
                // the item's laid-out left edge.
                int diff = target.itemView.getLeft() - curX;
                if (diff > 0 && target.itemView.getLeft() < selected.itemView.getLeft()) {
                    final int score = Math.abs(diff);
                    if (score > maxScore) {
                        maxScore = score;
                        winnerFromTop = target;
                    }
                }
            }
            // Check for top dragging and bottom target top
            if (dy < 0) {
                // Moving up: the target must sit above the item, with its top no more than half
                // its height above curY. Target height 100, curY 130 and target top 100 give diff
                // -30 > -50, so score is 30.
                int diff = target.itemView.getTop() - curY;
                if (diff > -middleY && target.itemView.getTop() < selected.itemView.getTop()) {
                    final int score = Math.abs(diff);
                    if (score > maxScore) {
                        // Create and add line for top position of target above or below the selected on
                        List<Rect> dividerData = mDividerLocation;
                        dividerData.clear();
                        View hover = target.itemView;
                        // Both ends share one y, giving a horizontal line one selected-item height
                        // below the target's top. A second line follows at the target's top
                        // itself.
                        int hoverTopY = hover.getTop() + selected.itemView.getHeight();
                        int hoverBottomY = hover.getTop() + selected.itemView.getHeight();
                        // The list is already cleared, so a winning target of type 1 or 2 leaves
                        // no divider drawn.
                        if (target.getItemViewType() != 2 && target.getItemViewType() != 1) {
                            Rect topDividerTarget = new Rect(hover.getLeft(), hoverTopY, hover.getRight(), hoverBottomY);
                            dividerData.add(topDividerTarget);
                        }

                        int currentTopY = hover.getTop();
                        int currentBottomY = hover.getTop();
                        if (target.getItemViewType() != 2 && target.getItemViewType() != 1) {
                            Rect topDividerTarget = new Rect(hover.getLeft(), currentTopY, hover.getRight(), currentBottomY);
                            dividerData.add(topDividerTarget);
                        }
                        maxScore = score;
                        winnerFromTop = target;
                    }
                }
            }
            // Check for bottom dragging and the target bottom.
            if (dy > 0) {
                // Moving down: the target must sit below the item, with its bottom less than half
                // its height past the dragged bottom. Lines go at the target's bottom and one
                // selected-item height above it.
                int diff = target.itemView.getBottom() - bottom;
                if (diff < middleY && target.itemView.getBottom() > selected.itemView.getBottom()) {
                    final int score = Math.abs(diff);
                    if (score > maxScore) {
                        // Create and add line for bottom position of target above or below the selected on
                        List<Rect> dividerData = mDividerLocation;
                        dividerData.clear();
                        View hover = target.itemView;
                        int hoverTopY = hover.getBottom();
                        int hoverBottomY = hover.getBottom();
                        if (target.getItemViewType() != 2 && target.getItemViewType() != 1) {
                            Rect topDividerTarget = new Rect(hover.getLeft(), hoverTopY, hover.getRight(), hoverBottomY);
                            dividerData.add(topDividerTarget);
                        }
                        int currentTopY = hover.getBottom() - selected.itemView.getHeight();
                        int currentBottomY = hover.getBottom() - selected.itemView.getHeight();
                        if (target.getItemViewType() != 2 && target.getItemViewType() != 1) {
                            Rect topDividerTarget = new Rect(hover.getLeft(), currentTopY, hover.getRight(), currentBottomY);
                            dividerData.add(topDividerTarget);
                        }
                        maxScore = score;
                        winnerFromTop = target;
                    }
                }
            }
        }
        // Return the target for swapping
        if (winnerFromTop == null) {
            // A null result means no target qualified, so ItemTouchHelper makes no move for this
            // frame.
            return null;
        }
        return winnerFromTop;
    }

    @Override
    public int interpolateOutOfBoundsScroll(RecyclerView recyclerView, int viewSize, int viewSizeOutOfBounds, int totalSize, long msSinceStartScroll) {
        // The sign of the overshoot sets the scroll direction, so an overshoot past the top
        // scrolls up.
        final int direction = (int) Math.signum(viewSizeOutOfBounds);
        // Maximum distance required to scroll.
        final int maxScroll = 20;
        final float outOfBoundsRatio = Math.min(1.0f, 1.0f * Math.abs(viewSizeOutOfBounds) / viewSize);
        final int cappedScroll = (int) (direction * maxScroll * sDragViewScrollCapInterpolator.getInterpolation(outOfBoundsRatio));
        final float timeRatio;
        if (msSinceStartScroll > DRAG_SCROLL_ACCELERATION_LIMIT_TIME_MS) {
            timeRatio = 1.0f;
        } else {
            timeRatio = (float) msSinceStartScroll / DRAG_SCROLL_ACCELERATION_LIMIT_TIME_MS;
        }
        final int value = (int) (cappedScroll * sDragScrollInterpolator.getInterpolation(timeRatio));
        // A zero result is replaced by ±1 so auto-scroll never stalls; a non-positive overshoot
        // yields -1.
        if (value == 0) {
            return viewSizeOutOfBounds > 0 ? 1 : -1;
        }
        return value;
    }

    @Override
    public long getAnimationDuration(RecyclerView recyclerView, int animationType, float animateDx, float animateDy) {
        // Dropped items settle in 200 ms, and every other animation type takes 250 ms.
        if (animationType == ItemTouchHelper.ANIMATION_TYPE_DRAG) {
            return 200;
        }
        return 250;
    }
}
