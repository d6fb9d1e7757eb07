/*
 * Turns the raw touch events of one glcore root into listener calls. getInstance keeps one
 * detector per root in a synchronized weak map, so callers passing the same root share its down
 * point, scrolling flag and velocity tracker. onTouch expects a down first: a down records the
 * start point; each move becomes onMove until the finger strays more than SCROLL_SLOP pixels on
 * either axis, and onScroll from then on; an up or a cancel reports the velocity to onRelease, and
 * an up with no scroll also reports onClick.
 */
package com.sec.android.crop.glcore;

import android.view.MotionEvent;
import android.view.VelocityTracker;

import java.util.WeakHashMap;

/**
 * Turns the touch events of the glcore objects of one root into press, move, scroll, release and
 * click calls.
 */
class GlMovementDetector {
    interface GlMoveDetectorListener {
        boolean onPress(int x, int y);

        boolean onMove(int x, int y);

        boolean onScroll(int x, int y, int totalX, int totalY);

        boolean onRelease(int x, int y, int velX, int velY);

        boolean onClick();

        boolean onGenericMotionTouch(int x, int y);
    }

    // a finger that moves further than this from where it went down scrolls instead of clicking
    private static final int SCROLL_SLOP = 10;
    /**
     * Weak keys let an entry go once its root is no longer referenced elsewhere.
     */
    private static final WeakHashMap<GlRootView, GlMovementDetector> sInstances =
            new WeakHashMap<GlRootView, GlMovementDetector>();

    private int mDownX;
    private int mDownY;
    private boolean mScrolling;
    private VelocityTracker mVelocityTracker;

    static synchronized GlMovementDetector getInstance(GlRootView root) {
        GlMovementDetector detector = sInstances.get(root);
        if (detector == null) {
            detector = new GlMovementDetector();
            sInstances.put(root, detector);
        }
        return detector;
    }

    boolean onTouch(MotionEvent event, GlMoveDetectorListener listener) {
        int x = (int) event.getX();
        int y = (int) event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = x;
                mDownY = y;
                mScrolling = false;
                // A gesture that never ended with an up or a cancel leaves its tracker behind, and
                // it is cleared here for reuse.
                if (mVelocityTracker == null) {
                    mVelocityTracker = VelocityTracker.obtain();
                } else {
                    mVelocityTracker.clear();
                }
                mVelocityTracker.addMovement(event);
                return listener.onPress(x, y);
            case MotionEvent.ACTION_MOVE:
                if (mVelocityTracker != null) mVelocityTracker.addMovement(event);
                // Example: a down at (100, 100) and a move to (108, 112) cross the slop on y (12 >
                // 10), so onScroll gets totals (8, 12); the flag stays set until the next down,
                // even if the finger comes back.
                if (!mScrolling && (Math.abs(x - mDownX) > SCROLL_SLOP
                        || Math.abs(y - mDownY) > SCROLL_SLOP)) {
                    mScrolling = true;
                }
                return mScrolling ? listener.onScroll(x, y, x - mDownX, y - mDownY)
                        : listener.onMove(x, y);
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                int velX = 0;
                int velY = 0;
                if (mVelocityTracker != null) {
                    mVelocityTracker.addMovement(event);
                    // Units of 1000 give pixels per second, truncated to int.
                    mVelocityTracker.computeCurrentVelocity(1000);
                    velX = (int) mVelocityTracker.getXVelocity();
                    velY = (int) mVelocityTracker.getYVelocity();
                    // Dropping the tracker makes the next down obtain a new one; a release without
                    // a tracker reports velocity 0.
                    mVelocityTracker.recycle();
                    mVelocityTracker = null;
                }
                boolean handled = listener.onRelease(x, y, velX, velY);
                // A cancel never clicks; the click's result is ORed into the release's.
                if (event.getActionMasked() == MotionEvent.ACTION_UP && !mScrolling) {
                    handled |= listener.onClick();
                }
                return handled;
            }
            default:
                // Other actions, such as a second finger going down, report the first pointer's
                // position.
                return listener.onGenericMotionTouch(x, y);
        }
    }
}
