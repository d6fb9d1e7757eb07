package com.samsung.android.modenplugin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.ContentValues;
import android.net.Uri;

import com.samsung.android.providers.fullsettings.FullSettingSAPService;
import com.samsung.android.providers.oobe.OOBESapServiceAgent;
import com.samsung.android.sdk.accessory.Wearable;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * A set-up watch as the start and the tests meet it: Android has it bonded under its name, the
 * manager app has registered it, and once it links up it answers the out-of-box requests (watch
 * info, device status, initial settings, the user's agreement) and the battery request, as the
 * watch does.
 */
public final class Watch {
    public static final String NAME = "Galaxy Fit (A1B2)";
    private static final Uri REGISTRY_DEVICES =
            Uri.parse("content://com.samsung.android.uhm.framework.appregistry.BaseContentProvider.provider/Device");

    public final Wearable wearable;
    public int battery = 80;
    /**
     * False for a watch that was reset: it reports itself not set up.
     */
    public boolean initialized = true;

    /**
     * Android has the watch bonded (Bluetooth on) and the manager app has registered it; it is in
     * range.
     */
    public Watch(Application app, String address) {
        pair(app, address);
        wearable = new Wearable(app, NAME, address);
    }

    /**
     * Android has a watch of that address bonded (Bluetooth on) and the manager app has registered
     * it, whether or not it is in range.
     */
    public static void pair(Application app, String address) {
        Host.pairWatch(address, NAME);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        BluetoothDevice device = adapter.getRemoteDevice(address);
        shadowOf(device).setBondState(BluetoothDevice.BOND_BONDED);
        Set<BluetoothDevice> bonded = new HashSet<>(adapter.getBondedDevices());
        bonded.add(device);
        shadowOf(adapter).setBondedDevices(bonded);
        ContentValues row = new ContentValues();
        row.put("package_name", app.getPackageName());
        row.put("device_name", NAME);
        row.put("device_fixed_name", NAME);
        row.put("bt_id", address);
        row.put("last_launch", 1);
        row.put("connected", 0);
        row.put("model_name", "SM-R390");
        app.getContentResolver().insert(REGISTRY_DEVICES, row);
    }

    /**
     * Links up and answers until the host manager counts the watch as connected.
     */
    public void connect() throws Exception {
        wearable.attach();
        for (int waited = 0; waited < 5000 && !connected(); waited += 100) {
            answer(100);
        }
    }

    /**
     * The watch goes out of range, so that the app's state does not carry into the next test.
     */
    public void leave() {
        wearable.detach();
        Host.idle(500);
    }

    public boolean connected() {
        return HostManagerInterface.getInstance().isConnected(wearable.getAddress());
    }

    /**
     * Answers what the app asks of the watch for ms milliseconds.
     */
    public void answer(long ms) throws Exception {
        Wearable.Link oobe = wearable.link(OOBESapServiceAgent.class);
        Wearable.Link settings = wearable.link(FullSettingSAPService.class);
        for (long waited = 0; waited < ms; waited += 50) {
            Host.idle(50);
            for (byte[] m; (m = oobe.receiveMessage(0)) != null; ) {
                byte[] answer = oobeAnswer(m[0] & 0x3f);
                if (answer != null) {
                    oobe.sendMessage(answer);
                }
            }
            for (byte[] m; (m = settings.receiveMessage(0)) != null; ) {
                if (m.length == 1 && m[0] == 0x02) {
                    settings.sendMessage(new byte[] {(byte) 0xC2, 5, (byte) battery, 6, 0});
                }
            }
        }
    }

    private byte[] oobeAnswer(int id) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(0xC0 | id);
        if (id == 1) {
            text(out, 1, "R390XXU1AUA1");
            text(out, 2, "Galaxy Fit");
            fixed(out, 3, "SM-R390", 7);
            out.write(4);
            out.write(initialized ? 1 : 0);
            fixed(out, 5, "RFAN1234567", 11);
            fixed(out, 6, "EUR_OPEN_0001", 14);
            fixed(out, 7, "R390XXU1AUA1", 12);
        } else if (id == 2) {
            for (int feature = 1; feature <= 11; feature++) {
                out.write(feature);
                out.write(1);
            }
        } else if (id == 3) {
            out.writeBytes(new byte[] {1, (byte) battery, 2, 0, 3, 0, 4, 0x5a, 0});
        } else if (id != 4) {
            return null;
        }
        return out.toByteArray();
    }

    private static void text(ByteArrayOutputStream out, int param, String value) {
        byte[] bytes = value.getBytes(StandardCharsets.UTF_8);
        out.write(param);
        out.write(bytes.length);
        out.writeBytes(bytes);
    }

    private static void fixed(ByteArrayOutputStream out, int param, String value, int size) {
        out.write(param);
        out.writeBytes(Arrays.copyOf(value.getBytes(StandardCharsets.UTF_8), size));
    }
}
