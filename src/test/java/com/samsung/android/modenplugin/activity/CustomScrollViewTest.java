/*
 * Checks that a CustomScrollView passes its scrolls on to a listener set with
 * setOnScrollChangeListener.
 */
package com.samsung.android.modenplugin.activity;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.TextView;

import com.samsung.android.modenplugin.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CustomScrollViewTest {

    @Test
    public void scrollChangeListenerHearsScrollsWhileTheIndicatorIsOff() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CustomScrollView scroll = new CustomScrollView(activity);
        TextView tall = new TextView(activity);
        // A 5000-pixel child gives the view room to scroll, and the 100 ms idle lays it out first.
        tall.setHeight(5000);
        scroll.addView(tall);
        activity.setContentView(scroll);
        Host.idle(100);
        // The array lets the lambda record the y it hears; because the listener is set after
        // layout, scrollTo(0, 100) must deliver 100.
        int[] heard = {0};
        scroll.setOnScrollChangeListener((v, x, y, oldX, oldY) -> heard[0] = y);

        scroll.scrollTo(0, 100);
        assertEquals(100, heard[0]);
    }
}
