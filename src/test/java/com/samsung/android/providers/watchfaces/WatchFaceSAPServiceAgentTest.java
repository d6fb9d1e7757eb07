/*
 * Drives a connected band over the watch-face link and checks both directions. A face report from
 * the band ends up in the screens' preference file. A face picked through the host manager reaches
 * the band as bytes and is stored at once. After the band echoes the pick, exactly one
 * WATCHFACE_CHANGED broadcast has been counted. shownFace reads the stored JSON back as
 * "face/sampler". The steps must run in this order, because each builds on state the app keeps in
 * process-wide singletons.
 */
package com.samsung.android.providers.watchfaces;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.samsung.android.hostmanager.ConnectedBand;
import com.samsung.android.hostmanager.service.IUHostManager;
import com.samsung.android.modenplugin.Host;
import com.samsung.android.sdk.accessory.Wearable;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Watch faces (channel 6): the band's current watch face reaches the clock screens, a face picked
 * on the phone reaches the band. Runs in a sandbox of its own (a fresh process): the app keeps the
 * connection in static singletons.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "process.watchfaces")
public class WatchFaceSAPServiceAgentTest {
    /**
     * Preference file the setup is read from, built from a fixed prefix and the connected band's
     * address.
     */
    private static final String SCREENS_PREFERENCES = "SM-R220_" + ConnectedBand.ADDRESS + "_watchfaceSettings";

    /**
     * Reads the stored setup JSON and joins its two positions as "face/sampler":
     * WATCH_FACE_POSITION 7 and SAMPLER_POSITION 2 give "7/2".
     */
    private static String shownFace() throws Exception {
        String setup = IUHostManager.getInstance().getPreferenceWithFilename(ConnectedBand.ADDRESS,
                SCREENS_PREFERENCES, "watcface_setup");
        // Nothing stored yet, so a caller polling for a face gets null rather than an exception.
        if (setup == null) {
            return null;
        }
        JSONObject json = new JSONObject(setup);
        return json.getInt("WATCH_FACE_POSITION") + "/" + json.getInt("SAMPLER_POSITION");
    }

    /**
     * Turns any lookup or JSON failure into null, so the polling lambdas can retry until the entry
     * appears instead of aborting.
     */
    private static String shownFaceOrNull() {
        try {
            return shownFace();
        } catch (Exception e) {
            return null;
        }
    }

    @Test
    public void theBandsWatchFaceReachesTheScreensAndAPickedFaceReachesTheBand() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Counts WATCHFACE_CHANGED broadcasts; the await lambdas and the final assert read it
        // later.
        AtomicInteger changes = new AtomicInteger();
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                changes.incrementAndGet();
            }
        }, new IntentFilter("com.samsung.android.modenplugin.WATCHFACE_CHANGED"), Context.RECEIVER_EXPORTED);
        ConnectedBand band = new ConnectedBand(app).connect(true);
        Wearable.Link faces = band.watch.link(ConnectedBand.WATCH_FACES);

        // The phone's first message on this channel is the single byte 0x00, and the test waits up
        // to 3 s for it before replying.
        assertArrayEquals(new byte[] {0x00}, ConnectedBand.next(faces, 3000));
        // The band's report; the stored setup is then polled until it reads "5/1".
        faces.sendMessage(new byte[] {0x40, 0, 3, 0, 2, 5, 0, 3, 1, 0});
        assertTrue(ConnectedBand.await(() -> "5/1".equals(shownFaceOrNull()), 3000));

        // A face picked on the phone, sent on channel 6 as SELECTED_WF JSON with face 7 and
        // sampler 2.
        IUHostManager.getInstance().sendSAMessageToBand(ConnectedBand.ADDRESS, 6, "SELECTED_WF",
                "{\"MSG_KEY\":\"SELECTED_WF\",\"WATCH_FACE_POSITION\":7,\"SAMPLER_POSITION\":2}");
        // The stored setup already reads "7/2" before the band answers, so the phone saves the
        // pick when it sends it.
        assertArrayEquals(new byte[] {0x01, 2, 7, 0, 3, 2, 0}, ConnectedBand.next(faces, 3000));
        assertEquals("7/2", shownFace());
        // The band echoes the selection; only after this is one change broadcast expected.
        faces.sendMessage(new byte[] {0x01, 2, 7, 0, 3, 2, 0});
        assertTrue(ConnectedBand.await(() -> changes.get() == 1, 3000));

        // Two more band messages, the second a shortened form of the earlier report; after idling,
        // the face stays "7/2" and no further broadcast is counted.
        faces.sendMessage(new byte[] {0x45, 2, 1, 0});
        faces.sendMessage(new byte[] {0x40, 0, 3, 0, 2});
        Host.idle(1000);
        assertEquals("7/2", shownFace());
        assertEquals(1, changes.get());
    }
}
