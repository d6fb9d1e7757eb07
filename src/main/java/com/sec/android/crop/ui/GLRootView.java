/*
 * Hosts one GLView content pane in an ordinary android view. setContentPane detaches the old pane,
 * attaches the new one and asks for a layout. Layout and render requests only set a flag and post
 * an invalidate; onDraw then lays the pane out over the whole view when asked and renders it.
 * Drawing and touch dispatch both hold mRenderLock, the reentrant lock that other threads take
 * through lockRenderThread.
 */
package com.sec.android.crop.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.sec.android.crop.glrenderer.GLCanvas;

import java.util.concurrent.locks.ReentrantLock;

/**
 * Stand-in for the GL surface of the crop screen: a plain view that lays out, draws and
 * dispatches touches to its content pane through a GLCanvas over the view's own canvas.
 */
public class GLRootView extends View implements GLRoot {
    private final ReentrantLock mRenderLock = new ReentrantLock();
    private GLView mContentView;
    private boolean mLayoutRequested;

    public GLRootView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setContentPane(GLView content) {
        if (mContentView == content) return;
        if (mContentView != null) {
            mContentView.detachFromRoot();
        }
        mContentView = content;
        if (content != null) {
            content.attachToRoot(this);
            requestLayoutContentPane();
        }
    }

    @Override
    public void requestRender() {
        // postInvalidate can be called from any thread, so views changed off the UI thread can ask
        // for a frame.
        postInvalidate();
    }

    @Override
    public void requestLayoutContentPane() {
        // onDraw reads and clears the flag, so several requests before one frame cause a single
        // layout.
        mLayoutRequested = true;
        postInvalidate();
    }

    @Override
    public void lockRenderThread() {
        mRenderLock.lock();
    }

    @Override
    public void unlockRenderThread() {
        mRenderLock.unlock();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // A change in the view's size lays the pane out again at the next draw.
        if (changed) requestLayoutContentPane();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        mRenderLock.lock();
        try {
            // This return still runs the finally block and releases the lock.
            if (mContentView == null) return;
            if (mLayoutRequested) {
                mLayoutRequested = false;
                mContentView.layout(0, 0, getWidth(), getHeight());
            }
            mContentView.render(new GLCanvas(canvas));
        } finally {
            mRenderLock.unlock();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mRenderLock.lock();
        try {
            // With no pane this is false, so the view gets no more events of this gesture.
            return mContentView != null && mContentView.dispatchTouchEvent(event);
        } finally {
            mRenderLock.unlock();
        }
    }
}
