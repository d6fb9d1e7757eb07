/*
 * Brings one paired watch to the connected state for provider tests. It grants permissions, pairs,
 * binds the host manager, attaches a Wearable and sends three messages over the out-of-box agent's
 * link. It then polls the connection manager until the address counts as connected, failing after
 * 20 s. watchInfo and deviceStatus build the first two messages from the constants and the
 * caller's feature ids.
 */
package com.samsung.android.providers;

import android.app.Application;

import com.samsung.android.hostmanager.HMApplication;
import com.samsung.android.hostmanager.connection.IWConnectionManager;
import com.samsung.android.modenplugin.Host;
import com.samsung.android.providers.oobe.OOBESapServiceAgent;
import com.samsung.android.sdk.accessory.Wearable;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

/**
 * A Galaxy Fit paired with the phone comes in range while the host manager runs: it links up,
 * answers the out-of-box agent's watch info, device status and settings requests as the watch does
 * on every connection, and so the host manager counts it connected and starts the other agents.
 */
public final class ConnectedWatch {
    /**
     * Public so that tests can address the same watch elsewhere, for example when setting its Labs
     * status through the host manager.
     */
    public static final String ADDRESS = "00:11:22:AA:BB:CC";
    public static final String NAME = "Galaxy Fit (A1B2)";
    public static final String MODEL = "SM-R220";

    private ConnectedWatch() {
    }

    /**
     * features lists the ids from 1 to 12 that are marked supported in the device status. Ids
     * outside that range are ignored.
     */
    public static Wearable connect(Application app, int... features) throws Exception {
        Host.grantRequestedPermissions(app);
        Host.pairWatch(ADDRESS, NAME);
        Host.bindHostManager(app);
        // Gives the bound host manager time to start before the watch attaches.
        Host.idle(2500);
        Wearable watch = new Wearable(app, NAME, ADDRESS);
        watch.attach();
        Host.idle(500);
        Wearable.Link oobe = watch.link(OOBESapServiceAgent.class);
        oobe.sendMessage(watchInfo());
        oobe.sendMessage(deviceStatus(features));
        oobe.sendMessage(new byte[] {0x43, 1, 1, 2, 1, 3, 0, 4, 0, 0});
        IWConnectionManager connection = HMApplication.getWearableConnectionMgr();
        // The deadline is wall-clock time 20 s from now. Each pass idles the looper for 100 ms, so
        // queued connection work can run between checks.
        for (long end = System.currentTimeMillis() + 20000; !connection.isConnected(ADDRESS); ) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("the watch did not connect");
            }
            Host.idle(100);
        }
        Host.idle(500);
        return watch;
    }

    /**
     * Builds the packet as a type byte followed by parameters. text writes an id, one length byte
     * and the bytes. fixed writes the id and the bytes with no length, so the reader must know
     * those sizes. Parameter 4 is written inline as id 4 with value 1. For example, text(out, 8,
     * "3.85") appends 8, 4, '3', '.', '8', '5'.
     */
    private static byte[] watchInfo() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(0x41);
        text(out, 1, "R220XXU0AUA1");
        text(out, 2, "Galaxy Fit");
        fixed(out, 3, MODEL);
        out.write(4);
        out.write(1);
        fixed(out, 5, "R9ZR1234567");
        fixed(out, 6, "SM-R220NZKAXAR");
        fixed(out, 7, "R220XXU0AUA1");
        text(out, 8, "3.85");
        text(out, 9, "0.12");
        text(out, 10, "120");
        text(out, 11, "00000001");
        return out.toByteArray();
    }

    /**
     * Always 25 bytes: 0x42, then 12 (id, flag) pairs. Feature f sits at index 2f-1 with its flag
     * at 2f. With features {3}, packet[5] is 3 and packet[6] is 1, and every other flag stays 0.
     * Duplicate ids just set the same flag again.
     */
    private static byte[] deviceStatus(int... features) {
        byte[] packet = new byte[1 + 2 * 12];
        packet[0] = 0x42;
        for (int feature = 1; feature <= 12; feature++) {
            packet[2 * feature - 1] = (byte) feature;
            for (int supported : features) {
                if (supported == feature) {
                    packet[2 * feature] = 1;
                }
            }
        }
        return packet;
    }

    private static void text(ByteArrayOutputStream out, int param, String value) {
        byte[] bytes = value.getBytes(StandardCharsets.UTF_8);
        out.write(param);
        // ByteArrayOutputStream.write(int) keeps only the low 8 bits, so the length byte holds
        // values from 0 to 255.
        out.write(bytes.length);
        out.write(bytes, 0, bytes.length);
    }

    private static void fixed(ByteArrayOutputStream out, int param, String value) {
        byte[] bytes = value.getBytes(StandardCharsets.UTF_8);
        out.write(param);
        out.write(bytes, 0, bytes.length);
    }
}
