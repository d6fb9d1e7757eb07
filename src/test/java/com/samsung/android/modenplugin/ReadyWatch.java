package com.samsung.android.modenplugin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.samsung.android.hostmanager.message.SAMessageData;
import com.samsung.android.sdk.accessory.Wearable;

import java.io.IOException;

import java.util.ArrayList;

/**
 * A watch that comes in range of the started app and answers the setup service's three requests
 * (watch information, device status, settings), so that the host manager takes it as ready and
 * announces the connection.
 */
public final class ReadyWatch {
    public static final String OOBE = "/neatplugin/oobe";
    private static final String SAP_CONNECT = "com.samsung.android.app.watchmanager.widget.SAPCONNECT";

    private ReadyWatch() {
    }

    /**
     * model is a 7-character model number such as SM-R370.
     */
    public static Wearable attach(Application app, String address, String name, String model)
            throws IOException {
        Host.pairWatch(address, name);
        Host.idle(2500);
        Wearable watch = new Wearable(app, name, address);
        watch.attach();
        Host.idle(500);
        Wearable.Link oobe = watch.link(OOBE);
        oobe.sendMessage(response(1)
                .addParam((byte) 1, "1.0.0")
                .addParam((byte) 2, name)
                .addParamWithFixedStringValue((byte) 3, model)
                .addParam((byte) 4, true)
                .addParamWithFixedStringValue((byte) 5, "R000A1B2C3D")
                .build().getBytes());
        SAMessageData.Builder status = response(2);
        for (byte feature = 1; feature <= 11; feature++) {
            status.addParam(feature, feature != 7 && feature != 11);
        }
        oobe.sendMessage(status.build().getBytes());
        oobe.sendMessage(response(3)
                .addParam((byte) 1, (byte) 5)
                .addParam((byte) 2, false)
                .addParam((byte) 3, true)
                .addParam((byte) 4, (short) 13)
                .build().getBytes());
        for (long end = System.currentTimeMillis() + 20000; System.currentTimeMillis() < end && !isReady(app); ) {
            Host.idle(100);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        return watch;
    }

    /**
     * Waits up to ms for the next message the app sends on the link, letting the app run.
     */
    public static byte[] receive(Wearable.Link link, long ms) throws InterruptedException {
        for (long waited = 0; waited < ms; waited += 50) {
            Host.idle(50);
            byte[] message = link.receiveMessage(20);
            if (message != null) {
                return message;
            }
        }
        return null;
    }

    private static boolean isReady(Application app) {
        for (Intent intent : new ArrayList<>(shadowOf(app).getBroadcastIntents())) {
            if (SAP_CONNECT.equals(intent.getAction())) {
                return true;
            }
        }
        return false;
    }

    private static SAMessageData.Builder response(int id) {
        return new SAMessageData.Builder().setHeader(SAMessageData.MSG_FORMAT_FIXED,
                SAMessageData.MSG_TYPE_RESPONSE, (byte) id);
    }
}
