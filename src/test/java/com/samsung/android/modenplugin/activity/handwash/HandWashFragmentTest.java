/*
 * Tests the hand wash reminder screen over a linked band. The band first receives the plugin's
 * opening request and answers with the reminder settings, and the screen then opens with reminders
 * on. Turning the master switch off shows cancel and save, and saving sends the new state to the
 * band. The change is applied only when the band's reply accepts it: a refusal leaves an error
 * toast, the screen open and the stored value on, while an acceptance closes the screen and stores
 * off.
 */
package com.samsung.android.modenplugin.activity.handwash;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.widget.CompoundButton;

import com.samsung.android.hostmanager.ConnectedBand;
import com.samsung.android.hostmanager.handwash.HandWashSAPService;
import com.samsung.android.modenplugin.Host;
import com.samsung.android.modenplugin.HostManagerInterface;
import com.samsung.android.modenplugin.R;
import com.samsung.android.modenplugin.activity.hometab.Settings;
import com.samsung.android.modenplugin.activity.setting.items.SettingSingleTextWithNewMasterSwitchItem;
import com.samsung.android.sdk.accessory.Wearable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "process.handwashscreen")
public class HandWashFragmentTest {

    @Test
    public void showsTheWatchRemindersAndTurnsThemOffOnlyWhenTheWatchAccepts() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ConnectedBand band = new ConnectedBand(app).connect(true);
        Wearable.Link handWash = band.watch.link(HandWashSAPService.class);
        // The band must see this one byte request within 5000 ms. Only then is the settings reply
        // sent and the plugin process started.
        assertArrayEquals(new byte[] {0x01}, ConnectedBand.next(handWash, 5000));
        handWash.sendMessage(new byte[] {0x41, 6, 0, 1, 1, 9, 2, 0, 3, 21, 4, 0, 5, 60, 0, 0, 0});
        Host.startProcess(app, app.getPackageName() + ":plugin");
        Settings.HANDWASH.openSecondLevelFragment(Robolectric.buildActivity(Activity.class).setup().get());
        Activity screen = Host.startNextActivity(app).get();
        CompoundButton onOff = ((SettingSingleTextWithNewMasterSwitchItem) screen.findViewById(R.id.master_switch)).getSwitch();
        assertTrue(onOff.isChecked());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.reminder_layout).getVisibility());

        screen.findViewById(R.id.switch_container).performClick();
        assertFalse(onOff.isChecked());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.cancel_and_save_layout).getVisibility());
        screen.findViewById(R.id.save_layout).performClick();
        assertArrayEquals(new byte[] {(byte) 0x80, 1, 0, 0}, ConnectedBand.next(handWash, 3000));
        // The two replies differ only in their last byte. Here 0 makes the screen reject the save;
        // below, 1 makes it accept.
        handWash.sendMessage(new byte[] {0x40, 0, 0});
        Host.idle(1000);
        assertEquals(screen.getString(R.string.handwash_sync_error_message), ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
        assertTrue(HostManagerInterface.getInstance().getHandWashData().isHandWashEnabled());

        // Saving again after the refusal must send the same request, since the switch still shows
        // off on screen.
        screen.findViewById(R.id.save_layout).performClick();
        assertArrayEquals(new byte[] {(byte) 0x80, 1, 0, 0}, ConnectedBand.next(handWash, 3000));
        handWash.sendMessage(new byte[] {0x40, 0, 1});
        Host.idle(1000);
        assertTrue(screen.isFinishing());
        assertFalse(HostManagerInterface.getInstance().getHandWashData().isHandWashEnabled());
    }
}
