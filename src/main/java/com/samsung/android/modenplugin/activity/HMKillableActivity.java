/*
 * Adds Home, End, Page Up and Page Down key handling to a scroll view found in a screen's layout.
 * setKeyListener finds the view by id and attaches a listener that maps each key to a full or page
 * scroll. scroll then posts that scroll to the view's message queue when the view is a ScrollView
 * or NestedScrollView.
 */
package com.samsung.android.modenplugin.activity;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ScrollView;

import androidx.core.widget.NestedScrollView;

import com.samsung.android.uhm.framework.ui.base.BaseActivity;

/**
 * Base of the plug-in's root screen: the device-bound activity that finishes and lets its process
 * be killed when the manager app switches to another device. Also gives the screens' scroll views
 * the Home/End and Page Up/Page Down keys.
 */
public abstract class HMKillableActivity extends BaseActivity {

    /**
     * Does nothing when the view, the activity or the scroll view with that id is missing.
     */
    public static void setKeyListener(View view, int scrollViewId, Activity activity) {
        if (view == null || activity == null) {
            return;
        }
        final View scrollView = view.findViewById(scrollViewId);
        if (scrollView == null) {
            return;
        }
        scrollView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only key-down events are handled; key-up and repeat-free other actions return
                // false so other handlers still see them.
                if (event.getAction() != KeyEvent.ACTION_DOWN) {
                    return false;
                }
                switch (keyCode) {
                    case KeyEvent.KEYCODE_MOVE_HOME:
                        // Home and End jump to the top or bottom with fullScroll; Page Up and Page
                        // Down move one page with pageScroll.
                        return scroll(scrollView, View.FOCUS_UP, true);
                    case KeyEvent.KEYCODE_MOVE_END:
                        return scroll(scrollView, View.FOCUS_DOWN, true);
                    case KeyEvent.KEYCODE_PAGE_UP:
                        return scroll(scrollView, View.FOCUS_UP, false);
                    case KeyEvent.KEYCODE_PAGE_DOWN:
                        return scroll(scrollView, View.FOCUS_DOWN, false);
                    default:
                        return false;
                }
            }
        });
    }

    /**
     * The scroll runs later from the view's queue rather than inside the key callback, so the
     * return value only says whether the view type is supported, not whether it moved.
     */
    private static boolean scroll(final View scrollView, final int direction, final boolean full) {
        if (scrollView instanceof ScrollView) {
            final ScrollView sv = (ScrollView) scrollView;
            sv.post(new Runnable() {
                public void run() {
                    if (full) {
                        sv.fullScroll(direction);
                    } else {
                        sv.pageScroll(direction);
                    }
                }
            });
            // Returning true marks the key as consumed.
            return true;
        }
        if (scrollView instanceof NestedScrollView) {
            final NestedScrollView sv = (NestedScrollView) scrollView;
            sv.post(new Runnable() {
                public void run() {
                    if (full) {
                        sv.fullScroll(direction);
                    } else {
                        sv.pageScroll(direction);
                    }
                }
            });
            return true;
        }
        // Any other view type leaves the key unconsumed, so default key handling applies.
        return false;
    }
}
