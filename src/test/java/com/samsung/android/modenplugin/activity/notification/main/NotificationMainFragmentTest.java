/*
 * Exercises the notification settings screen with a simulated watch. It opens from the settings
 * home, shows a master switch and two options, and sends each change on the full settings service.
 * The master switch gates the option for new apps, disabling and enabling it as it turns off and
 * on. Changes made here must carry over to the detailed notification screen opened from this one,
 * which shows the same two options.
 */
package com.samsung.android.modenplugin.activity.notification.main;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.samsung.android.modenplugin.Host;
import com.samsung.android.modenplugin.Phone;
import com.samsung.android.modenplugin.R;
import com.samsung.android.modenplugin.Watch;
import com.samsung.android.modenplugin.activity.hometab.Settings;
import com.samsung.android.modenplugin.activity.notification.common.view.MasterSwitch;
import com.samsung.android.modenplugin.activity.setting.items.NotiSettingDoubleTextWithSwitchItem;
import com.samsung.android.providers.fullsettings.FullSettingSAPService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "process.notificationmain")
public class NotificationMainFragmentTest {

    /**
     * Holds the button pressed around the click, so a listener that checks isPressed sees what a
     * real touch gives. The flag is cleared afterwards so the button is left released.
     */
    private static void tap(CompoundButton button) {
        button.setPressed(true);
        button.performClick();
        button.setPressed(false);
    }

    @Test
    public void showsTheWatchNotificationSettingsAndSendsWhatTheUserChanges() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Watch watch = Phone.start(app, "00:11:22:AA:BB:CC");
        watch.connect();
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        Settings.NOTIFICATIONS.openSecondLevelFragment(home);
        ActivityController<? extends Activity> screen = Host.startNextActivity(app);
        // Idles one second after opening, so work posted while the screen starts has run before
        // the switches are read.
        Host.idle(1000);
        Activity main = screen.get();
        MasterSwitch master = main.findViewById(R.id.notification_main_master_switch);
        NotiSettingDoubleTextWithSwitchItem wearing = main.findViewById(R.id.show_only_while_wearing_container);
        NotiSettingDoubleTextWithSwitchItem newApps = main.findViewById(R.id.turn_on_new_apps_container);
        assertTrue(master.isChecked());
        assertTrue(wearing.isChecked());
        assertFalse(newApps.isChecked());

        master.performClick();
        // Each master tap sends its new state as the last byte, 0 then 1. The new apps option
        // follows it, disabled while the master is off and enabled again when it is on.
        assertArrayEquals(new byte[] {0x10, 0x15, 0}, watch.receive(FullSettingSAPService.class, 0x10, 2000));
        assertFalse(newApps.isEnabled());
        master.performClick();
        assertArrayEquals(new byte[] {0x10, 0x15, 1}, watch.receive(FullSettingSAPService.class, 0x10, 2000));
        assertTrue(newApps.isEnabled());

        tap(wearing.getSwitch());
        assertArrayEquals(new byte[] {0x12, 0x17, 0}, watch.receive(FullSettingSAPService.class, 0x12, 2000));
        // No message is awaited for the new apps switch; the test only checks, after idling, that
        // it ends up checked.
        tap(newApps.getSwitch());
        Host.idle(500);
        assertTrue(newApps.isChecked());

        main.findViewById(R.id.see_all_notification_settings_container).performClick();
        // The main screen is paused and stopped, as when a new screen covers it, before the
        // detailed screen starts. That screen must show wearing off and new apps on, matching what
        // was just set.
        screen.pause().stop();
        Activity advanced = Host.startNextActivity(app).get();
        Host.idle(500);
        assertFalse(((NotiSettingDoubleTextWithSwitchItem) advanced.findViewById(R.id.show_only_while_wearing_container)).isChecked());
        assertTrue(((NotiSettingDoubleTextWithSwitchItem) advanced.findViewById(R.id.turn_on_new_apps_container)).isChecked());
        assertEquals("Turn on for new apps", ((TextView) advanced.findViewById(R.id.turn_on_new_apps_container)
                .findViewById(R.id.text)).getText().toString());
    }
}
