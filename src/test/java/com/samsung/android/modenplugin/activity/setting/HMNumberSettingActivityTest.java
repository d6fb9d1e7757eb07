/*
 * Checks that the number settings screen keeps what the user types. The number is entered, the
 * next button finishes the screen, and a fresh screen for the same watch must show the same
 * number, so it is stored beyond the first activity.
 */
package com.samsung.android.modenplugin.activity.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import com.samsung.android.modenplugin.Phone;
import com.samsung.android.modenplugin.R;
import com.samsung.android.modenplugin.Screen;
import com.samsung.android.modenplugin.Watch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HMNumberSettingActivityTest {
    private static final String ADDRESS = "00:11:22:AA:BB:CC";

    /**
     * Builds the screen from the phone's launch intent for the watch address, redirected to this
     * activity class.
     */
    private static Activity open(Application app) {
        Intent intent = Phone.launchIntent(app, ADDRESS).setClass(app, HMNumberSettingActivity.class);
        return Robolectric.buildActivity(HMNumberSettingActivity.class, intent).setup().get();
    }

    @Test
    public void okKeepsTheNumberTheUserTyped() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Watch watch = Phone.start(app, ADDRESS);
        watch.connect();
        Activity screen = open(app);
        ((EditText) screen.findViewById(R.id.getGearNumber)).setText("01012345678");
        Screen.tap(screen.findViewById(R.id.next_button_tv));
        assertTrue(screen.isFinishing());

        assertEquals("01012345678", ((EditText) open(app).findViewById(R.id.getGearNumber)).getText().toString());
        // The watch leaves only after both screens have been built and the stored number checked.
        watch.leave();
    }
}
