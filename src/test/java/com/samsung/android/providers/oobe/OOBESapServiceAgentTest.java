/*
 * Drives a band's first connection through to the user's agreement and checks what the phone
 * learned at each step. The band's connect answers fill BandInfoManager and the first-connection
 * preference. A later pair of messages on the set-up link leaves the alarm feature in place. The
 * host manager's finish call then sends the agreement packet, and the band's reply leads to the
 * broadcast and the initialized and passed flags. The steps must run in this order, since each
 * later assert depends on state the earlier ones left in the singletons.
 */
package com.samsung.android.providers.oobe;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.samsung.android.hostmanager.ConnectedBand;
import com.samsung.android.hostmanager.info.BandInfoManager;
import com.samsung.android.hostmanager.info.DeviceStatus;
import com.samsung.android.hostmanager.service.IUHostManager;
import com.samsung.android.modenplugin.Host;
import com.samsung.android.sdk.accessory.Wearable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Out-of-box set-up (channel 1): a new band's answers make it ready, and the user's agreement
 * reaches it. Runs in a sandbox of its own (a fresh process): the app keeps the connection in
 * static singletons.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "process.oobe")
public class OOBESapServiceAgentTest {

    @Test
    public void aNewBandIsSetUpAndGetsTheUsersAgreement() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Counts the agreement broadcasts; it is atomic because the receiver increments it on
        // delivery while the await lambda at the end reads it.
        AtomicInteger accepted = new AtomicInteger();
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                accepted.incrementAndGet();
            }
        }, new IntentFilter("com.samsung.android.wearable.action.EULA_ACCEPTED"), Context.RECEIVER_EXPORTED);
        ConnectedBand band = new ConnectedBand(app).connect(false);
        BandInfoManager info = BandInfoManager.getInstance();

        assertTrue(band.isConnected());
        assertEquals("SM-R220", info.getModelNumber(ConnectedBand.ADDRESS));
        assertEquals("R220XXU0AUA1", info.getBinaryVersion(ConnectedBand.ADDRESS));
        assertEquals("R220A1B2C3D", info.getSerialNumber(ConnectedBand.ADDRESS));
        // These connect answers carry no SKU code, so it stays null, and the band is not
        // initialized until the agreement round trip below completes.
        assertNull(info.getBandSKUCode(ConnectedBand.ADDRESS));
        assertFalse(info.isInitialized(ConnectedBand.ADDRESS));
        assertTrue(info.isSupported(ConnectedBand.ADDRESS, DeviceStatus.FEATURE_ALARM));
        assertFalse(info.isSupported(ConnectedBand.ADDRESS, DeviceStatus.FEATURE_BLE_HID));
        assertEquals(5, info.getBatteryLevel(ConnectedBand.ADDRESS));
        assertFalse(info.isCharging(ConnectedBand.ADDRESS));
        // The first connection is stored as the string "true" in this preference file, so it is
        // read with getString, not as a boolean.
        assertEquals("true", app.getSharedPreferences("bnr_hm_shared_preference", Context.MODE_PRIVATE)
                .getString("isFirstConnection", null));
        assertFalse(IUHostManager.getInstance().getIsEulaPassed());

        Wearable.Link oobe = band.watch.link(OOBESapServiceAgent.class);
        oobe.sendMessage(new byte[] {0x49, 1});
        oobe.sendMessage(new byte[] {0x42, 1, 0, 2, 0});
        // Gives the agent time to handle both messages; the check after it confirms they leave the
        // alarm feature set from the connect answers.
        Host.idle(500);
        assertTrue(info.isSupported(ConnectedBand.ADDRESS, DeviceStatus.FEATURE_ALARM));

        IUHostManager.getInstance().sendEULAFinishMessage(ConnectedBand.ADDRESS);
        // The finish call must put this three-byte packet on the set-up link within 3 s; the
        // band's one-byte reply below completes the exchange.
        assertArrayEquals(new byte[] {(byte) 0x84, 1, 1}, ConnectedBand.next(oobe, 4, 3000));
        oobe.sendMessage(new byte[] {(byte) 0x84});
        // Waits up to 3 s for exactly one broadcast; the initialized and passed flags are checked
        // only after it, once the reply has been handled.
        assertTrue(ConnectedBand.await(() -> accepted.get() == 1, 3000));
        assertTrue(info.isInitialized(ConnectedBand.ADDRESS));
        assertTrue(IUHostManager.getInstance().getIsEulaPassed());
    }
}
