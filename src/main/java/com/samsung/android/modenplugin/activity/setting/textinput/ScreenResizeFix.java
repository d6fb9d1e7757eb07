/*
 * Resizes the activity's content view so it ends at the top of the soft keyboard. assistActivity
 * builds an instance, and the global layout listener it registers keeps that instance alive. Each
 * layout pass measures the visible window height and changes the child's height only when that
 * height differs from the last pass. The static flag is read at each change, so setting it takes
 * effect on the next keyboard change.
 */
package com.samsung.android.modenplugin.activity.setting.textinput;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

/**
 * Keeps the content above the soft keyboard in a window that pans instead of resizing. While
 * {@link #flag} is set (the list is shown) a 50 dp strip is kept free above the keyboard.
 */
public class ScreenResizeFix {
    public static boolean flag = false;

    private final View mChildOfContent;
    private final FrameLayout.LayoutParams mParams;
    private final int mOriginalHeight;
    /**
     * Starts at 0, so the first layout pass always measures and sets a height.
     */
    private int mUsableHeightPrevious;

    public static void assistActivity(Activity activity) {
        if (activity != null) {
            new ScreenResizeFix(activity);
        }
    }

    private ScreenResizeFix(Activity activity) {
        FrameLayout content = (FrameLayout) activity.findViewById(android.R.id.content);
        mChildOfContent = content.getChildAt(0);
        mParams = (FrameLayout.LayoutParams) mChildOfContent.getLayoutParams();
        mOriginalHeight = mParams.height;
        mChildOfContent.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        possiblyResizeChildOfContent();
                    }
                });
    }

    private void possiblyResizeChildOfContent() {
        Rect r = new Rect();
        mChildOfContent.getWindowVisibleDisplayFrame(r);
        int usableHeight = r.bottom - r.top;
        // requestLayout below causes another layout pass. Without this check, every pass would
        // request yet another one.
        if (usableHeight == mUsableHeightPrevious) {
            return;
        }
        int rootHeight = mChildOfContent.getRootView().getHeight();
        int heightDifference = rootHeight - usableHeight;
        // The keyboard counts as shown when it hides more than a quarter of the root. Example:
        // root 2000, usable 1200 gives a difference of 800, which is over 500. The height becomes
        // 1200, or 1050 when flag is set at density 3 (150 px).
        if (heightDifference > (rootHeight / 4)) {
            int keypadHeight = flag
                    ? (int) (50 * mChildOfContent.getResources().getDisplayMetrics().density + 0.5f) : 0;
            mParams.height = rootHeight - heightDifference - keypadHeight;
        } else {
            // Once the keyboard is hidden, the height the child had at construction is restored.
            mParams.height = mOriginalHeight;
        }
        mChildOfContent.requestLayout();
        mUsableHeightPrevious = usableHeight;
    }
}
