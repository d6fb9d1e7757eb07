package com.sec.android.crop.ui;

/**
 * The surface that a tree of GLViews is drawn on. Drawing and touch handling run with the render
 * lock held; code on other threads that changes the views takes it with lockRenderThread().
 */
public interface GLRoot {
    void setContentPane(GLView content);

    void requestRender();

    void requestLayoutContentPane();

    void lockRenderThread();

    void unlockRenderThread();
}
