/*
 * Drives the display settings screen against a simulated connected watch. The test opens the
 * screen from the settings home and checks the brightness and timeout it shows. It then changes
 * both as a user would, and each change must reach the watch as a message on the full settings
 * service. Values the watch sends back must redraw the screen.
 */
package com.samsung.android.modenplugin.activity.fullsetting.displaysetting;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.widget.ListView;
import android.widget.SeekBar;

import com.samsung.android.modenplugin.Host;
import com.samsung.android.modenplugin.HostManagerInterface;
import com.samsung.android.modenplugin.Phone;
import com.samsung.android.modenplugin.R;
import com.samsung.android.modenplugin.Watch;
import com.samsung.android.modenplugin.activity.hometab.Settings;
import com.samsung.android.modenplugin.activity.setting.items.SettingDoubleTextItem;
import com.samsung.android.providers.fullsettings.FullSettingSAPService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "process.displaysetting")
public class HMDisplaySettingFragmentTest {

    @Test
    public void showsTheWatchDisplaySettingsAndSendsWhatTheUserChanges() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Watch watch = Phone.start(app, "00:11:22:AA:BB:CC");
        watch.connect();
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();

        Settings.DISPLAY.openSecondLevelFragment(home);
        ActivityController<? extends Activity> screen = Host.startNextActivity(app);
        Activity display = screen.get();
        SeekBar brightness = display.findViewById(R.id.brightness_seekbar);
        SettingDoubleTextItem timeout = display.findViewById(R.id.screen_timeout);
        assertEquals(4, brightness.getProgress());
        assertEquals("15 seconds", timeout.getSubText());

        // Calling setProgress alone reports the change to the listener with fromUser false and
        // never ends a drag. So the test calls onStopTrackingTouch itself, which is the point
        // where the screen sends the new brightness.
        brightness.setProgress(brightness.getMax());
        shadowOf(brightness).getOnSeekBarChangeListener().onStopTrackingTouch(brightness);
        // The second argument to receive matches the first byte of the awaited message (9 here),
        // and 2000 bounds the wait. The third byte, 11, is the same value the shared display
        // setting reports right after.
        assertArrayEquals(new byte[] {0x09, 0x10, 11}, watch.receive(FullSettingSAPService.class, 9, 2000));
        assertEquals("11", HostManagerInterface.getInstance().getDisplaySetting().getBrightness());

        timeout.performClick();
        screen.pause().stop();
        ActivityController<? extends Activity> list = Host.startNextActivity(app);
        Activity timeouts = list.get();
        ListView choices = timeouts.findViewById(R.id.setting_listview);
        // Robolectric lays out no list rows on its own, so populateItems builds them from the
        // adapter. That lets getChildAt reach index 4, the 30 seconds choice, whose 30 is the
        // third byte sent.
        shadowOf(choices).populateItems();
        choices.getChildAt(4).findViewById(R.id.layout_radiobutton).performClick();
        assertArrayEquals(new byte[] {0x0A, 0x11, 30, 0}, watch.receive(FullSettingSAPService.class, 10, 2000));
        // Returning from the list follows the platform order: the list pauses, the display screen
        // restarts and resumes, then the list stops and is destroyed. The timeout text is read
        // only after that and a short idle.
        list.pause();
        screen.restart().resume();
        list.stop().destroy();
        Host.idle(500);
        assertEquals("30 seconds", ((SettingDoubleTextItem) display.findViewById(R.id.screen_timeout)).getSubText());

        // The watch value 3 shows as progress 2, so the bar sits one step below the watch value.
        // The following message holds only the leading byte and must leave the bar unchanged.
        watch.send(FullSettingSAPService.class, new byte[] {0x49, 0x10, 3});
        assertEquals(2, ((SeekBar) display.findViewById(R.id.brightness_seekbar)).getProgress());
        watch.send(FullSettingSAPService.class, new byte[] {0x49});
        assertEquals(2, ((SeekBar) display.findViewById(R.id.brightness_seekbar)).getProgress());
    }
}
