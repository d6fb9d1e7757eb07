/*
 * Takes do-not-disturb from the advanced screen through two paths: turning it on now through a
 * duration dialog, and editing the schedule days. Each change is checked as the message the watch
 * receives on FullSettingSAPService and as the stored host-manager value. To open the next screen,
 * the test pauses and stops the current controller, then builds the next one with
 * Host.startNextActivity. The schedule message is only checked after its screen has stopped.
 */
package com.samsung.android.modenplugin.activity.fullsetting.advancedfeatures;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.samsung.android.modenplugin.Host;
import com.samsung.android.modenplugin.HostManagerInterface;
import com.samsung.android.modenplugin.Phone;
import com.samsung.android.modenplugin.R;
import com.samsung.android.modenplugin.Watch;
import com.samsung.android.modenplugin.activity.hometab.Settings;
import com.samsung.android.modenplugin.activity.setting.items.SettingDoubleTextWithSwitchItem;
import com.samsung.android.providers.fullsettings.FullSettingSAPService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "process.dndmode")
public class HMDnDModeFragmentTest {

    @Test
    public void turnsDoNotDisturbOnForThreeHoursAndEditsTheScheduleDays() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Watch watch = Phone.start(app, "00:11:22:AA:BB:CC");
        watch.connect();
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        Settings.ADVANCED.openSecondLevelFragment(home);
        ActivityController<? extends Activity> advanced = Host.startNextActivity(app);
        advanced.get().findViewById(R.id.do_not_disturb).performClick();
        advanced.pause().stop();
        ActivityController<? extends Activity> screen = Host.startNextActivity(app);
        Activity dnd = screen.get();
        watch.take(FullSettingSAPService.class);

        SettingDoubleTextWithSwitchItem now = dnd.findViewById(R.id.turn_on_now);
        assertFalse(now.isChecked());
        now.performClick();
        // Cancelling the duration dialog sends no message with id 3 within 500 ms and leaves the
        // switch off.
        ShadowDialog.getLatestDialog().findViewById(R.id.cancel_btn).performClick();
        assertNull(watch.receive(FullSettingSAPService.class, 3, 500));
        assertFalse(now.isChecked());

        now.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        RadioGroup choices = dialog.findViewById(R.id.radio_btn_group);
        // The radio button with id 3 is labelled For 3 hours. Checking it and pressing OK sends
        // the message with id 3 and turns the switch on.
        assertEquals("For 3 hours", ((RadioButton) choices.findViewById(3)).getText().toString());
        choices.check(3);
        dialog.findViewById(R.id.ok_btn).performClick();
        assertArrayEquals(new byte[] {(byte) 0x83, 2, 7, 1, 8, 3}, watch.receive(FullSettingSAPService.class, 3, 2000));
        assertTrue(now.isChecked());

        // Turning on the schedule starts the schedule screen. It is built only after the idle and
        // after the do-not-disturb screen stops.
        dnd.findViewById(R.id.turn_on_as_scheduled).performClick();
        Host.idle(200);
        screen.pause().stop();
        ActivityController<? extends Activity> schedule = Host.startNextActivity(app);
        // After day 5 is clicked and the screen stops, a message with id 4 goes out and the stored
        // days read 1,2,3,4.
        schedule.get().findViewById(R.id.day_5).performClick();
        schedule.pause().stop();
        assertArrayEquals(new byte[] {(byte) 0x84, 4, 7, 1, 9, 0x3C, 10, 0x28, 5, 11, 0x44, 7},
                watch.receive(FullSettingSAPService.class, 4, 2000));
        assertEquals("1,2,3,4", HostManagerInterface.getInstance().getAdvancedFeatures().getDnDDate());

        schedule.restart().resume();
        // Clicking the four remaining days and stopping the screen sends a shorter message with id
        // 4, and scheduled do-not-disturb is stored as false.
        for (int day : new int[] {R.id.day_1, R.id.day_2, R.id.day_3, R.id.day_4}) {
            schedule.get().findViewById(day).performClick();
        }
        schedule.pause().stop();
        assertArrayEquals(new byte[] {(byte) 0x84, 1, 7, 0}, watch.receive(FullSettingSAPService.class, 4, 2000));
        assertEquals("false", HostManagerInterface.getInstance().getAdvancedFeatures().getIsDndScheduledEnabled());
    }
}
