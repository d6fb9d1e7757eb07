package com.samsung.android.modenplugin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;

import com.samsung.android.hostmanager.aidl.IUHostManagerInterface;
import com.samsung.android.hostmanager.message.SAMessageData;
import com.samsung.android.hostmanager.service.HostManager;
import com.samsung.android.providers.oobe.OOBESapServiceAgent;
import com.samsung.android.sdk.accessory.Wearable;

import java.util.Collections;
import java.util.HashSet;

/**
 * A band that the user has paired and the manager app connects: Bluetooth on and the band bonded
 * (Android's part), the connect request on the host manager (the manager app's part), and the
 * band's answers to the out-of-box requests that every connection starts with (watch info, device
 * status, initial settings), after which the host manager counts the band as connected.
 */
public final class ConnectedWearable {
    public static final String NAME = "Galaxy Fit (A1B2)";
    public static final String MODEL = "SM-R370";

    private ConnectedWearable() {
    }

    public static Wearable connect(Application app, HostManager service, String address) throws Exception {
        BluetoothAdapter adapter = ((BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        shadowOf(adapter).setEnabled(true);
        BluetoothDevice device = adapter.getRemoteDevice(address);
        shadowOf(device).setName(NAME);
        device.setAlias(NAME);
        shadowOf(device).setBondState(BluetoothDevice.BOND_BONDED);
        shadowOf(adapter).setBondedDevices(new HashSet<>(Collections.singletonList(device)));

        Wearable watch = new Wearable(app, NAME, address);
        IUHostManagerInterface hostManager = IUHostManagerInterface.Stub.asInterface(service.onBind(
                new Intent("com.samsung.android.hostmanager.service.IUHostManager").setPackage(app.getPackageName())));
        hostManager.manageConnectionInfo(address, 1);
        Wearable.Link setup = watch.link(OOBESapServiceAgent.class);
        for (int waited = 0; waited < 10000 && !hostManager.isConnected(address); waited += 50) {
            Host.idle(50);
            for (byte[] request; (request = setup.receiveMessage(0)) != null; ) {
                byte[] answer = answer(request[0] & 0x3F);
                if (answer != null) {
                    setup.sendMessage(answer);
                }
            }
        }
        if (!hostManager.isConnected(address)) {
            throw new IllegalStateException("the host manager did not count " + address + " as connected");
        }
        Host.idle(500);
        return watch;
    }

    private static byte[] answer(int id) {
        SAMessageData.Builder b = new SAMessageData.Builder()
                .setHeader(SAMessageData.MSG_FORMAT_VARIABLE, SAMessageData.MSG_TYPE_RESPONSE, (byte) id);
        switch (id) {
            case 1:
                b.addParam((byte) 1, "R370XXU0AUA1").addParam((byte) 2, "Galaxy Fit")
                        .addParamWithFixedStringValue((byte) 3, MODEL).addParam((byte) 4, true)
                        .addParamWithFixedStringValue((byte) 5, "R37A1B2C3D4");
                break;
            case 2:
                for (byte feature = 1; feature <= 11; feature++) {
                    b.addParam(feature, true);
                }
                break;
            case 3:
                b.addParam((byte) 1, (byte) 5).addParam((byte) 2, false).addParam((byte) 3, true)
                        .addParam((byte) 4, (short) 13);
                break;
            default:
                return null;
        }
        return b.build().getBytes();
    }
}
