package com.samsung.android.hostmanager;

import android.app.Application;
import android.os.RemoteException;

import com.samsung.android.hostmanager.message.SAMessageData;
import com.samsung.android.hostmanager.service.IUHostManager;
import com.samsung.android.modenplugin.Host;
import com.samsung.android.providers.oobe.OOBESapServiceAgent;
import com.samsung.android.sdk.accessory.Wearable;

import java.util.function.BooleanSupplier;

/**
 * A Galaxy Fit2 band paired with the phone, played by the wearable stand-in: the host manager is
 * bound, the user connects the band from the manager app, and the band answers the set-up and
 * settings requests that a connection brings, as the band does.
 */
public final class ConnectedBand {
    public static final String ADDRESS = "00:11:22:AA:BB:CC";
    public static final String NAME = "Galaxy Fit2 (A1B2)";
    public static final String FULL_SETTINGS = "/neatplugin/fullsettings";
    public static final String WATCH_FACES = "/neatplugin/watchfaces";
    public static final String DEBUG = "/neatplugin/debug";

    public final Application app;
    public final Wearable watch;

    public ConnectedBand(Application app) throws Exception {
        this.app = app;
        Host.grantRequestedPermissions(app);
        Host.pairWatch(ADDRESS, NAME);
        Host.bindHostManager(app);
        Host.idle(2500);
        watch = new Wearable(app, NAME, ADDRESS);
    }

    /**
     * The user connects the band; it answers the set-up requests (as a band that is set up, or a
     * new one) and the settings request, with display brightness 5.
     */
    public ConnectedBand connect(boolean initialized) throws Exception {
        IUHostManager.getInstance().manageConnectionInfo(ADDRESS, 1);
        Wearable.Link oobe = watch.link(OOBESapServiceAgent.class);
        for (long end = System.currentTimeMillis() + 20000; !isConnected(); ) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("the band did not connect");
            }
            byte[] request = oobe.receiveMessage(0);
            if (request != null) {
                answerSetup(oobe, request[0] & 0x3f, initialized);
            }
            Host.idle(100);
        }
        Wearable.Link settings = watch.link(FULL_SETTINGS);
        for (byte[] request; (request = next(settings, 3000)) != null; ) {
            if ((request[0] & 0x3f) == 32) {
                settings.sendMessage(fullSettings(5));
                break;
            }
        }
        Host.idle(500);
        return this;
    }

    public boolean isConnected() {
        try {
            return IUHostManager.getInstance().isConnected(ADDRESS);
        } catch (RemoteException e) {
            return false;
        }
    }

    /**
     * Answers a watch information (1), device status (2) or initial settings (3) request.
     */
    private static void answerSetup(Wearable.Link oobe, int id, boolean initialized) throws Exception {
        if (id == 1) {
            oobe.sendMessage(watchInfo(initialized));
        } else if (id == 2) {
            oobe.sendMessage(deviceStatus());
        } else if (id == 3) {
            oobe.sendMessage(new SAMessageData.Builder().setHeader((byte) 1, (byte) 1, (byte) 3)
                    .addParam((byte) 1, (byte) 5).addParam((byte) 2, (byte) 0).addParam((byte) 3, true)
                    .addParam((byte) 4, (short) 1).build().getBytes());
        }
    }

    private static byte[] watchInfo(boolean initialized) {
        byte[] defaultSku = new byte[14];
        java.util.Arrays.fill(defaultSku, (byte) 0xff);
        return new SAMessageData.Builder().setHeader((byte) 1, (byte) 1, (byte) 1)
                .addParam((byte) 1, "R220XXU0AUA1").addParam((byte) 2, "Galaxy Fit2")
                .addParamWithFixedStringValue((byte) 3, "SM-R220").addParam((byte) 4, initialized)
                .addParamWithFixedStringValue((byte) 5, "R220A1B2C3D").addParamWithFixedValue((byte) 6, defaultSku)
                .addParamWithFixedStringValue((byte) 7, "R220XXU0AUA1").build().getBytes();
    }

    /**
     * Features 1 to 10 supported, auto switch (7) and BLE HID (11) not.
     */
    private static byte[] deviceStatus() {
        SAMessageData.Builder status = new SAMessageData.Builder().setHeader((byte) 0, (byte) 1, (byte) 2);
        for (int feature = 1; feature <= 11; feature++) {
            status.addParam((byte) feature, feature != 7 && feature != 11);
        }
        return status.build().getBytes();
    }

    /**
     * The band's full settings: DND off, wake-up gesture on, vibration on, the given brightness,
     * screen timeout 7 s, DND scheduled 22:00 to 07:00 on Sunday and Saturday.
     */
    public static byte[] fullSettings(int brightness) {
        return new SAMessageData.Builder().setHeader((byte) 0, (byte) 1, (byte) 32).setNumberOfParam((byte) 19)
                .addParam((byte) 7, (byte) 0).addParam((byte) 8, (byte) 0).addParam((byte) 9, (byte) 0x41)
                .addParam((byte) 12, (byte) 1).addParam((byte) 13, (byte) 0).addParam((byte) 14, (byte) 0)
                .addParam((byte) 10, (short) 1320)
                .addParam((byte) 15, (byte) 1).addParam((byte) 16, (byte) brightness).addParam((byte) 35, (byte) 1)
                .addParam((byte) 36, (byte) 0).addParam((byte) 37, (byte) 0).addParam((byte) 38, (byte) 0)
                .addParam((byte) 39, (byte) 1).addParam((byte) 52, (byte) 0)
                .addParam((byte) 11, (short) 420).addParam((byte) 17, (short) 7).addParam((byte) 43, 0)
                .addParam((byte) 40, (byte) 0).build().getBytes();
    }

    /**
     * The next message the band receives on that link within ms, or null.
     */
    public static byte[] next(Wearable.Link link, long ms) throws InterruptedException {
        for (long waited = 0; waited < ms; waited += 100) {
            byte[] message = link.receiveMessage(0);
            if (message != null) {
                return message;
            }
            Host.idle(100);
        }
        return link.receiveMessage(0);
    }

    /**
     * The next message with that message id, skipping others.
     */
    public static byte[] next(Wearable.Link link, int messageId, long ms) throws InterruptedException {
        for (byte[] message; (message = next(link, ms)) != null; ) {
            if ((message[0] & 0x3f) == messageId) {
                return message;
            }
        }
        return null;
    }

    public static void drain(Wearable.Link link) throws InterruptedException {
        Host.idle(300);
        while (link.receiveMessage(0) != null) {
            Host.idle(50);
        }
    }

    public static boolean await(BooleanSupplier condition, long ms) {
        for (long waited = 0; waited < ms; waited += 100) {
            if (condition.getAsBoolean()) {
                return true;
            }
            Host.idle(100);
        }
        return condition.getAsBoolean();
    }
}
