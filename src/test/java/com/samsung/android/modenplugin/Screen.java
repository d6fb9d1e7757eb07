package com.samsung.android.modenplugin;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * What the user sees and taps on a screen: its visible texts (a web view's page by its address), a
 * tap on the view showing a text, and a screenshot into target/screens/.
 */
public final class Screen {
    private Screen() {
    }

    public static List<String> texts(View view) {
        return texts(view, new ArrayList<>());
    }

    private static List<String> texts(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return out;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof WebView && ((WebView) view).getUrl() != null) {
            out.add(((WebView) view).getUrl());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                texts(group.getChildAt(i), out);
            }
        }
        return out;
    }

    /**
     * The shown view with that text, or null.
     */
    public static View withText(View view, String text) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().toString().equals(text)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = withText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * The row of a list that shows the text.
     */
    public static View row(View root, String text) {
        View view = withText(root, text);
        if (view == null) {
            throw new AssertionError("no \"" + text + "\" on the screen: " + texts(root));
        }
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    /**
     * Taps the text as the user does: the tap reaches the view showing it or the nearest view
     * around it that takes taps.
     */
    public static void tap(View root, String text) {
        View view = withText(root, text);
        if (view == null) {
            throw new AssertionError("no \"" + text + "\" on the screen: " + texts(root));
        }
        while (!(view instanceof CompoundButton) && !view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    /**
     * Lets the app run until the text is shown (at most 10 s); null when it never is.
     */
    public static View waitFor(View root, String text) {
        for (int waited = 0; waited < 10000; waited += 100) {
            View view = withText(root, text);
            if (view != null) {
                return view;
            }
            Host.idle(100);
        }
        return null;
    }

    /**
     * A tap on the view: the nearest clickable view from it up takes it, if enabled, or the list
     * that holds it as a row.
     */
    public static void tap(View view) {
        View target = view;
        while (target != null && !target.isClickable()) {
            if (target.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) target.getParent();
                int position = list.getPositionForView(target);
                list.performItemClick(target, position, list.getItemIdAtPosition(position));
                return;
            }
            target = target.getParent() instanceof View ? (View) target.getParent() : null;
        }
        if (target != null && target.isEnabled()) {
            target.performClick();
        }
    }

    /**
     * Drags a row of the list by its handle past the edge of another row, as the finger does: down
     * on the handle, moves of half a row at most, up; the list is laid out between the steps, as
     * frames do, and the drop settles.
     */
    public static void drag(ViewGroup list, View handle, View onto) {
        View row = handle;
        int x = handle.getLeft() + handle.getWidth() / 2;
        int y = handle.getTop() + handle.getHeight() / 2;
        while (row.getParent() != list) {
            row = (View) row.getParent();
            x += row.getLeft();
            y += row.getTop();
        }
        int dy = onto.getTop() < row.getTop() ? onto.getTop() - row.getTop() - 1 : onto.getBottom() - row.getBottom() + 1;
        long down = SystemClock.uptimeMillis();
        touch(list, down, MotionEvent.ACTION_DOWN, x, y);
        int steps = Math.abs(dy) * 2 / row.getHeight() + 1;
        for (int step = 0; step <= steps; step++) {
            touch(list, down, MotionEvent.ACTION_MOVE, x, y + dy * step / steps);
        }
        touch(list, down, MotionEvent.ACTION_UP, x, y + dy);
        Host.idle(1000);
    }

    static void touch(ViewGroup list, long down, int action, int x, int y) {
        MotionEvent event = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0);
        list.dispatchTouchEvent(event);
        event.recycle();
        Host.idle(50);
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
    }

    public static int count(View view, String text) {
        int count = view instanceof TextView && view.isShown()
                && text.contentEquals(((TextView) view).getText()) ? 1 : 0;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                count += count(((ViewGroup) view).getChildAt(i), text);
            }
        }
        return count;
    }

    /**
     * The screen runs and draws its frames for ms milliseconds, as a shown window does: animations
     * that advance on drawing (a drawer sliding open) move on.
     */
    public static void frames(Activity activity, long ms) {
        for (long waited = 0; waited < ms; waited += 50) {
            Host.idle(50);
            draw(activity);
        }
    }

    private static Bitmap draw(Activity activity) {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1),
                Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        return bitmap;
    }

    public static File shot(Activity activity, String name) throws IOException {
        Bitmap bitmap = draw(activity);
        File png = new File("target/screens/" + name + ".png");
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return png;
    }
}
