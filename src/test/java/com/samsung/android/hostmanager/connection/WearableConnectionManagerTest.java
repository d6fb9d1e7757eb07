/*
 * Checks the host manager's side of the band connection through two outputs: status updates
 * delivered to a proxy listener registered as "screens", and CONNECTION_STATUS_CHANGED broadcasts.
 * ConnectedBand connects a simulated watch. The test then talks on two links: the host manager
 * channel, where message 103 is sent in fragments, and the settings link, where battery and
 * brightness reports must flow into the status and the display setting. It ends by detaching the
 * watch, reconnecting, and disconnecting from the phone side, each time waiting for the status's
 * dbState to flip.
 */
package com.samsung.android.hostmanager.connection;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Parcel;

import com.samsung.android.hostmanager.ConnectedBand;
import com.samsung.android.hostmanager.aidl.IHostManagerListener;
import com.samsung.android.hostmanager.aidl.WearableStatusInfo;
import com.samsung.android.hostmanager.message.SAMessageData;
import com.samsung.android.hostmanager.service.HMSAPProviderService;
import com.samsung.android.hostmanager.service.IUHostManager;
import com.samsung.android.hostmanager.service.SAPHolder;
import com.samsung.android.modenplugin.Host;
import com.samsung.android.sdk.accessory.Wearable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The host manager's connection to the band: connect, connected state and status for the screens,
 * the band's readiness on the host manager channel, battery and a settings round trip, the band
 * out of range, reconnect and disconnect. The test runs in a sandbox of its own (a fresh process):
 * the app keeps the connection in static singletons.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "process.hostmanager")
public class WearableConnectionManagerTest {
    /**
     * Status entries in arrival order, each being the five strings that decode returns; lastStatus
     * reads the newest.
     */
    private final List<String[]> mStatus = new CopyOnWriteArrayList<>();
    /**
     * Extras of each connection broadcast; exactly one is expected after the ready message.
     */
    private final List<Bundle> mConnectionChanges = new CopyOnWriteArrayList<>();
    private ConnectedBand mBand;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        mBand = new ConnectedBand(app);
        // What the screens hear from the host manager, as their listener hears it.
        IHostManagerListener screens = (IHostManagerListener) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {IHostManagerListener.class}, (proxy, method, args) -> {
                    // Object methods are answered by identity so registerListener can keep and
                    // compare the proxy. Every other callback returns false or 0 for boolean and
                    // int results, since a null returned for a primitive result would throw
                    // NullPointerException.
                    if (method.getName().equals("onWearableStatusInfo")) {
                        mStatus.add(decode((WearableStatusInfo) args[0]));
                    } else if (method.getName().equals("toString")) {
                        return "screens";
                    } else if (method.getName().equals("hashCode")) {
                        return System.identityHashCode(proxy);
                    } else if (method.getName().equals("equals")) {
                        return proxy == args[0];
                    }
                    return method.getReturnType() == boolean.class ? Boolean.FALSE
                            : method.getReturnType() == int.class ? 0 : null;
                });
        // Registered before any connection so the first status after connect is captured.
        IUHostManager.getInstance().registerListener("screens", screens);
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                mConnectionChanges.add(intent.getExtras());
            }
        }, new IntentFilter("com.samsung.android.hostmanager.CONNECTION_STATUS_CHANGED"), Context.RECEIVER_EXPORTED);
    }

    /**
     * deviceId, model number, software version, dbState (1 disconnected, 2 connected), battery.
     */
    private static String[] decode(WearableStatusInfo info) {
        // Fields are read back in the order writeToParcel wrote them, and the unnamed reads skip
        // fields this test ignores; any change to that order shifts every value read after it.
        Parcel parcel = Parcel.obtain();
        info.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        String deviceId = parcel.readString();
        parcel.readString();
        String model = parcel.readString();
        String swVersion = parcel.readString();
        parcel.readString();
        parcel.readString();
        String dbState = String.valueOf(parcel.readInt());
        parcel.readInt();
        String battery = parcel.readString();
        // The parcel goes back to the pool only after the values are copied out.
        parcel.recycle();
        return new String[] {deviceId, model, swVersion, dbState, battery};
    }

    private String[] lastStatus() {
        // Returns null while no status has arrived yet.
        return mStatus.isEmpty() ? null : mStatus.get(mStatus.size() - 1);
    }

    @Test
    public void connectStatusBatterySettingsThenDetachAndDisconnect() throws Exception {
        // not yet connected: no transport
        assertEquals(-1, SAPHolder.getTransportType(ConnectedBand.ADDRESS));
        mBand.connect(true);
        // The first status after connect has dbState "2" and battery "-1", since the band has not
        // yet reported a level.
        assertTrue(ConnectedBand.await(() -> mStatus.size() > 0, 3000));
        assertArrayEquals(new String[] {ConnectedBand.ADDRESS, "SM-R220", "R220XXU0AUA1", "2", "-1"}, lastStatus());

        Wearable.Link hostManager = mBand.watch.connect(HMSAPProviderService.class, 5000);
        Wearable.Link settings = mBand.watch.link(ConnectedBand.FULL_SETTINGS);
        ConnectedBand.drain(settings);
        hostManager.send(103, new byte[] {0});
        // Index 1, not last, carries the start of the JSON, and index 2, last, carries the rest;
        // joined, they read {"msgId":"mgr_wearable_ready_for_restore_res"}.
        hostManager.send(103, withFragmentHeader(1, false, "{\"msgId\":"));
        hostManager.send(103, withFragmentHeader(2, true, "\"mgr_wearable_ready_for_restore_res\"}"));
        assertTrue(ConnectedBand.await(() -> mConnectionChanges.size() > 0, 3000));
        // Waits 300 ms more so that a second broadcast, if one came, would make the count differ
        // from 1.
        Host.idle(300);
        assertEquals(1, mConnectionChanges.size());
        Bundle change = mConnectionChanges.get(0);
        assertEquals(2, change.getInt("connectStatus"));
        assertEquals(ConnectedBand.ADDRESS, change.getString("deviceAddress"));
        assertEquals("Galaxy Fit2", change.getString("deviceName"));

        // The app then asks for message 2 on the settings link; the reply sets param 5 to 64,
        // which must show up as the status battery while dbState stays "2".
        assertArrayEquals(new byte[] {0x02}, ConnectedBand.next(settings, 2, 3000));
        settings.sendMessage(new SAMessageData.Builder().setHeader((byte) 0, (byte) 1, (byte) 2)
                .addParam((byte) 5, (byte) 64).addParam((byte) 6, (byte) 1).build().getBytes());
        assertTrue(ConnectedBand.await(() -> "64".equals(lastStatus()[4]), 3000));
        assertEquals("2", lastStatus()[3]);

        IUHostManager.getInstance().settingSync(11, "brightness", "displaySetting", "7");
        // A brightness change on the phone goes out as message 9 with param 16 (0x10) = 7, and the
        // phone keeps 7 until the band replies.
        assertArrayEquals(new byte[] {0x09, 0x10, 0x07}, ConnectedBand.next(settings, 9, 3000));
        assertEquals("7", IUHostManager.getInstance().getDisplaySetting().getBrightness());
        // The band answers message 9 with brightness 6, and the phone's setting must follow the
        // band to "6".
        settings.sendMessage(new SAMessageData.Builder().setHeader((byte) 0, (byte) 1, (byte) 9)
                .addParam((byte) 16, (byte) 6).build().getBytes());
        assertTrue(ConnectedBand.await(
                () -> "6".equals(IUHostManager.getInstance().getDisplaySetting().getBrightness()), 3000));

        mBand.watch.detach();
        assertTrue(ConnectedBand.await(() -> "1".equals(lastStatus()[3]), 3000));
        assertFalse(mBand.isConnected());

        mBand.connect(true);
        assertTrue(ConnectedBand.await(() -> "2".equals(lastStatus()[3]), 3000));
        // A disconnect ordered from the phone with state 2 must detach the watch and bring dbState
        // to "1".
        IUHostManager.getInstance().manageConnectionInfo(ConnectedBand.ADDRESS, 2);
        assertTrue(ConnectedBand.await(() -> !mBand.watch.isAttached(), 3000));
        assertTrue(ConnectedBand.await(() -> "1".equals(lastStatus()[3]), 3000));
        assertFalse(mBand.isConnected());
    }

    /**
     * Builds a packet with a two-byte little-endian header word: bit 0 set, bit 1 the last flag,
     * and the index from bit 2 up. Index 1 not last gives ((1<<1|0)<<1)|1 = 5, bytes 05 00; index
     * 2 last gives ((2<<1|1)<<1)|1 = 11, bytes 0B 00. An index of 0 or less leaves both header
     * bytes zero, and the text always starts at offset 2.
     */
    private static byte[] withFragmentHeader(int index, boolean last, String text) {
        byte[] data = text.getBytes(StandardCharsets.UTF_8);
        byte[] packet = new byte[data.length + 2];
        if (index > 0) {
            int word = ((index << 1 | (last ? 1 : 0)) << 1) | 1;
            packet[0] = (byte) word;
            packet[1] = (byte) (word >> 8);
        }
        System.arraycopy(data, 0, packet, 2, data.length);
        return packet;
    }
}
