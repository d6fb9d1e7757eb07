/*
 * Builds the tree of rectangles that GLRootView lays out, draws and feeds touches to. layout sets
 * a view's bounds in its parent's coordinates, and subclasses place their children in onLayout.
 * attachToRoot and detachFromRoot pass the root down the tree; invalidate and requestLayout reach
 * the root only while a view is attached and do nothing before that. A component's touch offsets
 * are applied to the shared MotionEvent and undone after each call.
 */
package com.sec.android.crop.ui;

import android.graphics.Rect;
import android.view.MotionEvent;

import com.sec.android.crop.glrenderer.GLCanvas;

import java.util.ArrayList;

/**
 * A rectangle of a GLRoot with child components. Components are drawn in the order they were
 * added, each in its own coordinates; touches go to the topmost visible component under the
 * finger, which keeps them until the finger is lifted.
 */
public class GLView {
    public static final int VISIBLE = 0;
    /**
     * Any value other than VISIBLE hides a view from both drawing and touch.
     */
    public static final int INVISIBLE = 1;

    private final Rect mBounds = new Rect();
    private GLRoot mRoot;
    private ArrayList<GLView> mComponents;
    private GLView mMotionTarget;
    private int mVisibility = VISIBLE;

    public void addComponent(GLView component) {
        if (mComponents == null) {
            mComponents = new ArrayList<GLView>();
        }
        mComponents.add(component);
        // A component added before attachment gets the root later, when attachToRoot walks the
        // list.
        if (mRoot != null) {
            component.attachToRoot(mRoot);
        }
    }

    public void setVisibility(int visibility) {
        // Setting the same value asks for no redraw.
        if (visibility == mVisibility) return;
        mVisibility = visibility;
        invalidate();
    }

    public int getVisibility() {
        return mVisibility;
    }

    void attachToRoot(GLRoot root) {
        mRoot = root;
        if (mComponents == null) return;
        for (GLView component : mComponents) {
            component.attachToRoot(root);
        }
    }

    void detachFromRoot() {
        mRoot = null;
        // Drops the captured child, so the rest of a gesture is not sent to a detached view.
        mMotionTarget = null;
        if (mComponents == null) return;
        for (GLView component : mComponents) {
            component.detachFromRoot();
        }
    }

    public void invalidate() {
        if (mRoot != null) mRoot.requestRender();
    }

    public void requestLayout() {
        if (mRoot != null) mRoot.requestLayoutContentPane();
    }

    public int getWidth() {
        return mBounds.width();
    }

    public int getHeight() {
        return mBounds.height();
    }

    public void layout(int left, int top, int right, int bottom) {
        // changed is false when the bounds are the same; children keep their bounds unless an
        // onLayout override lays them out.
        boolean changed = !mBounds.equals(new Rect(left, top, right, bottom));
        mBounds.set(left, top, right, bottom);
        onLayout(changed, left, top, right, bottom);
    }

    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
    }

    protected void render(GLCanvas canvas) {
        renderBackground(canvas);
        if (mComponents == null) return;
        for (GLView component : mComponents) {
            // A hidden child is skipped with its whole subtree.
            if (component.mVisibility != VISIBLE) continue;
            // save and restore keep one child's translation from carrying over to the next
            // sibling.
            canvas.save();
            canvas.translate(component.mBounds.left, component.mBounds.top);
            component.render(canvas);
            canvas.restore();
        }
    }

    protected void renderBackground(GLCanvas canvas) {
    }

    protected boolean dispatchTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        // While a child holds the gesture, it gets every later event, and this view reports the
        // event as handled whatever the child returns.
        if (mMotionTarget != null && action != MotionEvent.ACTION_DOWN) {
            GLView target = mMotionTarget;
            // Cleared before the final event is delivered, so the next gesture starts fresh.
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                mMotionTarget = null;
            }
            dispatchTouchEvent(event, target);
            return true;
        }
        // A new down drops any target left over from an unfinished gesture.
        mMotionTarget = null;
        if (action == MotionEvent.ACTION_DOWN && mComponents != null) {
            int x = (int) event.getX();
            int y = (int) event.getY();
            // Walks from the last added child, the one drawn on top; if two children overlap the
            // point and the later one declines, the earlier one is offered the down.
            for (int i = mComponents.size() - 1; i >= 0; i--) {
                GLView component = mComponents.get(i);
                if (component.mVisibility != VISIBLE) continue;
                // The point is in this view's coordinates, matching the children's bounds;
                // Rect.contains excludes the right and bottom edges.
                if (component.mBounds.contains(x, y) && dispatchTouchEvent(event, component)) {
                    mMotionTarget = component;
                    return true;
                }
            }
        }
        // Reached when no child takes a down, and for any event that arrives with no captured
        // child.
        return onTouch(event);
    }

    private boolean dispatchTouchEvent(MotionEvent event, GLView component) {
        // The same event object is shifted into the child's coordinates and shifted back
        // afterwards; without the shift back, the next sibling would test the wrong point.
        event.offsetLocation(-component.mBounds.left, -component.mBounds.top);
        boolean handled = component.dispatchTouchEvent(event);
        event.offsetLocation(component.mBounds.left, component.mBounds.top);
        return handled;
    }

    /**
     * By default a view takes no gesture; subclasses override this to accept one.
     */
    protected boolean onTouch(MotionEvent event) {
        return false;
    }
}
