/*
 * Checks that full-settings reports from a connected band reach the host. The test connects a
 * simulated band and waits for one advanceFeatures broadcast. It then checks the display, sound
 * and advanced-feature settings the host manager now holds. Next, two messages on the
 * full-settings link must update battery level, charging and wear state, and send the battery and
 * wear broadcasts. Finally, an empty packet and a truncated one are sent before a valid message,
 * and that last message must still take effect.
 */
package com.samsung.android.providers.fullsettings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.samsung.android.hostmanager.ConnectedBand;
import com.samsung.android.hostmanager.aidl.AdvancedFeatures;
import com.samsung.android.hostmanager.aidl.DisplaySetting;
import com.samsung.android.hostmanager.info.BandInfoManager;
import com.samsung.android.hostmanager.service.IUHostManager;
import com.samsung.android.sdk.accessory.Wearable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Full settings (channel 11): the band's settings, battery and wear reports reach the host. Runs
 * in a sandbox of its own (a fresh process): the app keeps the connection in static singletons.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "process.fullsettings")
public class FullSettingSAPServiceTest {
    /**
     * A copy-on-write list, so received() can iterate while the receiver appends without a
     * ConcurrentModificationException.
     */
    private final List<Intent> mBroadcasts = new CopyOnWriteArrayList<>();

    /**
     * Returns the recorded broadcasts with the given action, in arrival order, as a new list.
     */
    private List<Intent> received(String action) {
        List<Intent> intents = new CopyOnWriteArrayList<>();
        for (Intent intent : mBroadcasts) {
            if (action.equals(intent.getAction())) {
                intents.add(intent);
            }
        }
        return intents;
    }

    @Test
    public void theBandsSettingsAndReportsReachTheHostAndBadPacketsAreDropped() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Registered before the band connects, so the advanceFeatures broadcast sent on connection
        // is not missed.
        IntentFilter filter = new IntentFilter("advanceFeatures");
        filter.addAction("com.samsung.android.app.watchmanager.widget.getwearablebatterystatus.LEVEL");
        filter.addAction("com.samsung.android.modenplugin.intent.action.BAND_WEAR_STATUS");
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                mBroadcasts.add(intent);
            }
        }, filter, Context.RECEIVER_EXPORTED);
        ConnectedBand band = new ConnectedBand(app).connect(true);

        // Each await in this test is given 3000 ms for its condition.
        assertTrue(ConnectedBand.await(() -> received("advanceFeatures").size() == 1, 3000));
        assertTrue(received("advanceFeatures").get(0).getBooleanExtra("isFileDownloaded", false));
        DisplaySetting display = IUHostManager.getInstance().getDisplaySetting();
        assertEquals("5", display.getBrightness());
        // The expected timeout is the list entry at the stored index, not the index itself.
        assertEquals("7", display.getScreenTimeoutList().get(display.getTimeoutIndex()));
        assertEquals("true", IUHostManager.getInstance().getSoundSetting().getIsVibration());
        AdvancedFeatures features = IUHostManager.getInstance().getAdvancedFeatures();
        assertEquals("true", features.getIsWakeupGesture());
        assertEquals("false", features.getIsTouchWakup());
        assertEquals("true", features.getIsDndScheduledEnabled());
        assertEquals(Arrays.asList("22:00", "7:00", "0,6"),
                Arrays.asList(features.getDnDStartTime(), features.getDnDEndTime(), features.getDnDDate()));

        Wearable.Link settings = band.watch.link(ConnectedBand.FULL_SETTINGS);
        // The assertions below expect these two messages to set battery level 64, charging and
        // wear state 1.
        settings.sendMessage(new byte[] {0x42, 5, 64, 6, 1});
        settings.sendMessage(new byte[] {0x62, 33, 1});
        assertTrue(ConnectedBand.await(() -> BandInfoManager.getInstance().getBatteryLevel(ConnectedBand.ADDRESS) == 64, 3000));
        assertTrue(BandInfoManager.getInstance().isCharging(ConnectedBand.ADDRESS));
        assertTrue(ConnectedBand.await(() -> received("com.samsung.android.modenplugin.intent.action.BAND_WEAR_STATUS").size() == 1, 3000));
        assertEquals(1, received("com.samsung.android.modenplugin.intent.action.BAND_WEAR_STATUS").get(0)
                .getIntExtra("bandWearState", -1));
        // The battery-level broadcast must carry the same value stored in BandInfoManager; the -1
        // default fails the test if the extra is missing.
        assertEquals(64, received("com.samsung.android.app.watchmanager.widget.getwearablebatterystatus.LEVEL").get(0)
                .getIntExtra("batterylevel", -1));

        // Only the first 12 bytes of a full-settings packet, so the packet ends early.
        byte[] truncated = Arrays.copyOf(ConnectedBand.fullSettings(9), 12);
        settings.sendMessage(new byte[0]);
        settings.sendMessage(truncated);
        // Sent after the two bad packets; the brightness check below shows that they did not stop
        // later messages from being handled.
        settings.sendMessage(new byte[] {0x49, 16, 6});
        assertTrue(ConnectedBand.await(() -> "6".equals(IUHostManager.getInstance().getDisplaySetting().getBrightness()), 3000));
        assertTrue(ConnectedBand.await(() -> received("advanceFeatures").size() == 2, 3000));
        // The default here is true, so a missing extra fails the check as well as a true value.
        assertEquals(false, received("advanceFeatures").get(1).getBooleanExtra("isFileDownloaded", true));
    }
}
