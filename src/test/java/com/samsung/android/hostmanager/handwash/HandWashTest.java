/*
 * Checks the hand wash reminder settings kept by the host manager against a simulated SM-R370
 * watch on the HandWashSAPService link. With nothing stored, the app asks the watch first and
 * keeps its answer. A change from the screens goes to the watch and is stored only when the
 * watch's reply accepts it; a refusing reply leaves the earlier settings in place. Each step reads
 * the settings back through the AIDL interface after a 1000 ms idle.
 */
package com.samsung.android.hostmanager.handwash;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;

import com.samsung.android.hostmanager.aidl.HandWashData;
import com.samsung.android.hostmanager.aidl.IUHostManagerInterface;
import com.samsung.android.hostmanager.service.HostManager;
import com.samsung.android.modenplugin.Host;
import com.samsung.android.modenplugin.ReadyWatch;
import com.samsung.android.sdk.accessory.Wearable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

// a sandbox of its own: the app's singletons start fresh
@Config(instrumentedPackages = "com.samsung.android.hostmanager.handwash")
@RunWith(RobolectricTestRunner.class)
public class HandWashTest {

    @Test
    public void settingsComeFromTheWatchAndChangesAreKeptOnlyWhenItAccepts() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Host.grantRequestedPermissions(app);
        HostManager service = Host.bindHostManager(app);
        // The screens' interface comes from binding the host manager with the IUHostManager
        // action.
        IUHostManagerInterface screens = IUHostManagerInterface.Stub.asInterface(service.onBind(
                new Intent("com.samsung.android.hostmanager.service.IUHostManager").setPackage(app.getPackageName())));
        Wearable watch = ReadyWatch.attach(app, "00:11:22:AA:BB:CC", "Galaxy Fit (A1B2)", "SM-R370");
        Wearable.Link handWash = watch.link(HandWashSAPService.class);

        // nothing stored yet: the app asks; the watch reminds from 09:00 to 21:00 every 60 minutes
        assertArrayEquals(new byte[] {0x01}, ReadyWatch.receive(handWash, 5000));
        handWash.sendMessage(new byte[] {0x41, 6, 0, 1, 1, 9, 2, 0, 3, 21, 4, 0, 5, 60, 0, 0, 0});
        Host.idle(1000);
        assertEquals(new HandWashData(true, 9, 0, 21, 0, 60).toString(), screens.getHandWashData().toString());

        // changed on the phone to 08:30-20:00 every 30 minutes, and accepted by the watch
        screens.updateHandWashDataToBand(new HandWashData(true, 8, 30, 20, 0, 30));
        assertArrayEquals(new byte[] {(byte) 0x80, 6, 0, 1, 1, 8, 2, 30, 3, 20, 4, 0, 5, 30, 0, 0, 0},
                ReadyWatch.receive(handWash, 5000));
        // The accepting reply ends in 1, where the refusal below ends in 0.
        handWash.sendMessage(new byte[] {0x40, 0, 1});
        Host.idle(1000);
        assertEquals(new HandWashData(true, 8, 30, 20, 0, 30).toString(), screens.getHandWashData().toString());

        // turned off on the phone, but the watch refuses: the settings stay as they were
        screens.updateHandWashDataToBand(new HandWashData(false));
        // Turning reminders off sends a shorter message than the full update above.
        assertArrayEquals(new byte[] {(byte) 0x80, 1, 0, 0}, ReadyWatch.receive(handWash, 5000));
        // The refusal differs from the accepting reply only in its last byte.
        handWash.sendMessage(new byte[] {0x40, 0, 0});
        Host.idle(1000);
        assertEquals(new HandWashData(true, 8, 30, 20, 0, 30).toString(), screens.getHandWashData().toString());
    }
}
