/*
 * Checks the vibration settings screen against a simulated connected watch. Both switches start
 * on, each tap must send a message on the full settings service, and messages from the watch must
 * move the switches back. Turning vibration off also disables the long vibration item, so the two
 * items depend on each other.
 */
package com.samsung.android.modenplugin.activity.fullsetting.soundsetting;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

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

@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "process.soundsetting")
public class HMSoundSettingFragmentTest {

    @Test
    public void showsTheWatchVibrationSettingsAndSendsWhatTheUserChanges() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Watch watch = Phone.start(app, "00:11:22:AA:BB:CC");
        watch.connect();
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();

        Settings.VIBRATION.openSecondLevelFragment(home);
        Activity sound = Host.startNextActivity(app).get();
        SettingDoubleTextWithSwitchItem vibration = sound.findViewById(R.id.vibration);
        SettingDoubleTextWithSwitchItem longVibration = sound.findViewById(R.id.long_vibration);
        assertTrue(vibration.isChecked());
        assertTrue(longVibration.isChecked());

        longVibration.performClick();
        // The third byte 0 goes with the switch turned off, and the shared sound setting then
        // stores that state as the string "false".
        assertArrayEquals(new byte[] {0x28, 0x28, 0}, watch.receive(FullSettingSAPService.class, 40, 2000));
        assertEquals("false", HostManagerInterface.getInstance().getSoundSetting().getmLongVibration());

        vibration.performClick();
        assertArrayEquals(new byte[] {0x08, 0x0F, 0}, watch.receive(FullSettingSAPService.class, 8, 2000));
        assertFalse(vibration.isChecked());
        // With vibration off, the long vibration item is disabled, so it cannot be changed until
        // vibration is turned back on.
        assertFalse(longVibration.isEnabled());

        // A watch message whose third byte is 1 turns vibration back on and re-enables the
        // dependent item. A message of only the leading byte must change nothing.
        watch.send(FullSettingSAPService.class, new byte[] {0x48, 0x0F, 1});
        assertTrue(vibration.isChecked());
        assertTrue(longVibration.isEnabled());
        watch.send(FullSettingSAPService.class, new byte[] {0x48});
        assertTrue(vibration.isChecked());
    }
}
