package com.samsung.android.providers.weather.saweather.ui.citylist.dnd;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.samsung.android.hostmanager.R;

/**
 * A list whose rows can be moved: a row is picked up by its drag handle (the view with id
 * drag_handle), follows the finger, and where it is let go the drop listener hears the old and
 * the new position.
 */
public class DragSortListView extends ListView {
	private DropListener mDropListener;
	private int mDragFrom = INVALID_POSITION;
	private int mDragTo = INVALID_POSITION;

	public interface DropListener {
		void drop(int from, int to);
	}

	public DragSortListView(Context context) {
		super(context);
	}

	public DragSortListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public DragSortListView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public void setDropListener(DropListener listener) {
		mDropListener = listener;
	}

	/**
	 * The row under the point when the point lies on that row's visible drag handle.
	 */
	private int getDragPosition(int x, int y) {
		int position = pointToPosition(x, y);
		if (position == INVALID_POSITION) {
			return INVALID_POSITION;
		}
		View row = getChildAt(position - getFirstVisiblePosition());
		View handle = row != null ? row.findViewById(R.id.drag_handle) : null;
		if (handle == null || handle.getVisibility() != View.VISIBLE) {
			return INVALID_POSITION;
		}
		Rect bounds = new Rect();
		handle.getHitRect(bounds);
		offsetDescendantRectToMyCoords((View) handle.getParent(), bounds);
		return bounds.contains(x, y) ? position : INVALID_POSITION;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN && mDropListener != null) {
			mDragFrom = getDragPosition((int) ev.getX(), (int) ev.getY());
			mDragTo = mDragFrom;
			if (mDragFrom != INVALID_POSITION) {
				return true;
			}
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mDragFrom == INVALID_POSITION) {
			return super.onTouchEvent(ev);
		}
		switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_MOVE: {
				int position = pointToPosition((int) ev.getX(), (int) ev.getY());
				if (position != INVALID_POSITION) {
					mDragTo = position;
				}
				break;
			}
			case MotionEvent.ACTION_UP:
				if (mDragTo != INVALID_POSITION && mDragTo != mDragFrom) {
					mDropListener.drop(mDragFrom - getHeaderViewsCount(), mDragTo - getHeaderViewsCount());
				}
				mDragFrom = INVALID_POSITION;
				break;
			case MotionEvent.ACTION_CANCEL:
				mDragFrom = INVALID_POSITION;
				break;
			default:
				break;
		}
		return true;
	}
}
