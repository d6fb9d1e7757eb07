/*
 * Tests the advanced-features screen against a connected Watch from Phone.start. The first test
 * reads the starting states, toggles each feature and checks the exact message the watch receives
 * on FullSettingSAPService, along with the stored host-manager value. It then opens the water lock
 * screen and returns, and finally feeds updates sent by the watch into the screen. The second test
 * opens the goodnight select screen directly and checks that its switch sends the change and stays
 * on.
 */
package com.samsung.android.modenplugin.activity.fullsetting.advancedfeatures;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import androidx.appcompat.widget.SwitchCompat;

import com.samsung.android.modenplugin.Host;
import com.samsung.android.modenplugin.HostManagerInterface;
import com.samsung.android.modenplugin.Phone;
import com.samsung.android.modenplugin.R;
import com.samsung.android.modenplugin.Watch;
import com.samsung.android.modenplugin.activity.HMSecondFragmentActivity;
import com.samsung.android.modenplugin.activity.Navigator;
import com.samsung.android.modenplugin.activity.fullsetting.common.HMSelectFragment;
import com.samsung.android.modenplugin.activity.hometab.Settings;
import com.samsung.android.modenplugin.activity.setting.items.SettingDoubleTextItem;
import com.samsung.android.modenplugin.activity.setting.items.SettingDoubleTextWithSwitchItem;
import com.samsung.android.providers.fullsettings.FullSettingSAPService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "process.advancedfeatures")
public class HMAdvancedFeaturesFragmentTest {

    @Test
    public void showsTheWatchFeaturesAndSendsWhatTheUserChanges() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Watch watch = Phone.start(app, "00:11:22:AA:BB:CC");
        watch.connect();
        // A bare activity serves as the caller for openSecondLevelFragment. Host.startNextActivity
        // then builds the activity that call started.
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();

        Settings.ADVANCED.openSecondLevelFragment(home);
        ActivityController<? extends Activity> screen = Host.startNextActivity(app);
        Activity advanced = screen.get();
        SettingDoubleTextWithSwitchItem gesture = advanced.findViewById(R.id.wake_up_gesture);
        SettingDoubleTextItem waterLock = advanced.findViewById(R.id.waterlock_mode);
        SettingDoubleTextWithSwitchItem goodnight = advanced.findViewById(R.id.goodnight_mode);
        SettingDoubleTextWithSwitchItem alert = advanced.findViewById(R.id.alert);
        // Starting states of the connected watch: gesture on, water lock Off, goodnight and alert
        // off.
        assertTrue(gesture.isChecked());
        assertEquals("Off", waterLock.getSubText());
        assertFalse(goodnight.isChecked());
        assertFalse(alert.isChecked());

        gesture.getSwitch().performClick();
        // receive waits up to 2000 ms for a message with the given id, which is its first byte: 5
        // is 0x05, 37 is 0x25, 35 is 0x23 and 7 is 0x07.
        assertArrayEquals(new byte[] {0x05, 0x0C, 0}, watch.receive(FullSettingSAPService.class, 5, 2000));
        goodnight.getSwitch().performClick();
        assertArrayEquals(new byte[] {0x25, 0x25, 1}, watch.receive(FullSettingSAPService.class, 37, 2000));
        // Alert is toggled by clicking the whole item, not its switch, and must also set the
        // stored AlertEnabled value to true.
        alert.performClick();
        assertArrayEquals(new byte[] {0x23, 0x23, 1}, watch.receive(FullSettingSAPService.class, 35, 2000));
        assertEquals("true", HostManagerInterface.getInstance().getAdvancedFeatures().getAlertEnabled());

        // Water lock opens its own screen. The advanced screen is paused and stopped before the
        // next activity is built.
        waterLock.performClick();
        screen.pause().stop();
        ActivityController<? extends Activity> lock = Host.startNextActivity(app);
        lock.get().findViewById(R.id.turn_on).performClick();
        assertArrayEquals(new byte[] {0x07, 0x0E, 1}, watch.receive(FullSettingSAPService.class, 7, 2000));
        // The lock screen pauses, then the advanced screen restarts and resumes while the lock
        // screen still exists, and only then is the lock screen destroyed. After the idle, the
        // subtext must read On.
        lock.pause();
        screen.restart().resume();
        lock.stop().destroy();
        Host.idle(500);
        assertEquals("On", ((SettingDoubleTextItem) advanced.findViewById(R.id.waterlock_mode)).getSubText());

        // A watch message with id 0x47 and value 0 sets the subtext back to Off. The one-byte 0x47
        // message that follows leaves it Off.
        watch.send(FullSettingSAPService.class, new byte[] {0x47, 0x0E, 0});
        assertEquals("Off", ((SettingDoubleTextItem) advanced.findViewById(R.id.waterlock_mode)).getSubText());
        watch.send(FullSettingSAPService.class, new byte[] {0x47});
        assertEquals("Off", ((SettingDoubleTextItem) advanced.findViewById(R.id.waterlock_mode)).getSubText());
    }

    @Test
    @Config(instrumentedPackages = "process.advancedfeatures.goodnight")
    public void goodnightModeTurnedOnOnItsOwnScreenStaysOn() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Watch watch = Phone.start(app, "00:11:22:AA:BB:CC");
        watch.connect();
        // The tag extra chooses which select screen HMSelectFragment shows; goodNightMode gives
        // the goodnight screen.
        Activity screen = Robolectric.buildActivity(HMSecondFragmentActivity.class, Navigator.getSecondLvlIntent(app,
                HMSelectFragment.class, intent -> intent.putExtra("tag", "goodNightMode"))).setup().get();
        SwitchCompat onOff = screen.findViewById(R.id.switch_btn);
        assertFalse(onOff.isChecked());

        onOff.performClick();
        // The switch sends the same goodnight message as the advanced screen, stays checked and
        // stores IsGoodNightMode as true.
        assertArrayEquals(new byte[] {0x25, 0x25, 1}, watch.receive(FullSettingSAPService.class, 37, 2000));
        assertTrue(onOff.isChecked());
        assertEquals("true", HostManagerInterface.getInstance().getAdvancedFeatures().getIsGoodNightMode());
    }
}
