package com.samsung.android.modenplugin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.ContentValues;
import android.net.Uri;

import com.samsung.android.hostmanager.aidl.GlobalConstants;
import com.samsung.android.hostmanager.bandalarm.sap.BandAlarmSAPService;
import com.samsung.android.hostmanager.handwash.HandWashSAPService;
import com.samsung.android.hostmanager.message.SAMessageData;
import com.samsung.android.providers.fullsettings.FullSettingSAPService;
import com.samsung.android.providers.notification.sap.NotiSAPService;
import com.samsung.android.providers.oobe.OOBESapServiceAgent;
import com.samsung.android.providers.quickmessages.QuickMessagesSAPService;
import com.samsung.android.providers.quicksettings.QSSAPService;
import com.samsung.android.providers.watchfaces.WatchFaceSAPServiceAgent;
import com.samsung.android.providers.widgets.WidgetsSAPService;
import com.samsung.android.sdk.accessory.SAAgentV2;
import com.samsung.android.sdk.accessory.Wearable;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The watch as the start and the screen tests meet it: a band that the plug-in serves, by default
 * its own (SM-R220), or an SM-R370 or SM-R375. Android has it bonded under its name, the manager
 * app has registered it, and once it links up it answers the phone's requests with values of its
 * own, as the watch does: the out-of-box requests (watch info, device status, initial settings,
 * the user's agreement), its battery and full settings, notification features, alarms, widgets,
 * quick settings, hand wash reminders and its watch face. It keeps what else the phone sends on
 * those services and on quick messages, for {@link #receive}.
 * Its settings: DND off, DND schedule on Monday to Friday 22:00 to 07:00, wake-up gesture on,
 * touch wake-up off, water lock off, vibration on, long vibration on, brightness 5, screen
 * timeout 15 s, alert off, DND sync off, good night mode off, status indicator on, press and hold
 * app 2. Its alarms: ten, the most it takes: 1 at 07:30 Monday to Friday on, 2 at 09:00 once off,
 * 3 to 10 at 10:00 to 17:00 every day off. Its widgets: steps, heart rate and music placed,
 * exercise not. Its quick settings: do not disturb, brightness, water lock. Hand wash reminders on
 * from 9:00 to 21:00 every 60 minutes. Its watch face: Info 1, in the form of its model's faces
 * (the SM-R220 and SM-R370: watch face version 3, face 7, sub style 1; the SM-R375: version 1,
 * face 5, sub style 3).
 */
public final class Watch {
    private static final Uri REGISTRY_DEVICES =
            Uri.parse("content://com.samsung.android.uhm.framework.appregistry.BaseContentProvider.provider/Device");
    private static final List<Class<? extends SAAgentV2>> SERVICES = List.of(OOBESapServiceAgent.class,
            FullSettingSAPService.class, NotiSAPService.class, BandAlarmSAPService.class, WidgetsSAPService.class,
            QSSAPService.class, HandWashSAPService.class, QuickMessagesSAPService.class,
            WatchFaceSAPServiceAgent.class);
    private static final List<Class<? extends SAAgentV2>> FIRST = List.of(FullSettingSAPService.class,
            NotiSAPService.class);

    public final Wearable wearable;
    public final String model;
    public int battery = 80;
    /**
     * False for a watch that was reset: it reports itself not set up.
     */
    public boolean initialized = true;
    private final Map<Class<? extends SAAgentV2>, List<byte[]>> mReceived = new LinkedHashMap<>();
    private final Set<Class<? extends SAAgentV2>> mAnswered = new HashSet<>();

    /**
     * Android has the watch of that model (such as GlobalConstants.MODEL_NUMBER_NEAT) bonded
     * (Bluetooth on) and the manager app has registered it; it is in range.
     */
    public Watch(Application app, String address, String model) {
        this.model = model;
        pair(app, address, model);
        wearable = new Wearable(app, name(model) + " (A1B2)", address);
        for (Class<? extends SAAgentV2> service : SERVICES) {
            mReceived.put(service, new ArrayList<>());
        }
    }

    /**
     * Android has a watch of that address bonded (Bluetooth on) and the manager app has registered
     * it, whether or not it is in range.
     */
    public static void pair(Application app, String address, String model) {
        Host.pairWatch(address, name(model) + " (A1B2)");
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        BluetoothDevice device = adapter.getRemoteDevice(address);
        shadowOf(device).setBondState(BluetoothDevice.BOND_BONDED);
        Set<BluetoothDevice> bonded = new HashSet<>(adapter.getBondedDevices());
        bonded.add(device);
        shadowOf(adapter).setBondedDevices(bonded);
        ContentValues row = new ContentValues();
        row.put("package_name", app.getPackageName());
        row.put("device_name", name(model) + " (A1B2)");
        row.put("device_fixed_name", name(model) + " (A1B2)");
        row.put("bt_id", address);
        row.put("last_launch", 1);
        row.put("connected", 0);
        row.put("model_name", model);
        app.getContentResolver().insert(REGISTRY_DEVICES, row);
    }

    private static String name(String model) {
        return model.equals(GlobalConstants.MODEL_NUMBER_MODEN) ? "Galaxy Fit"
                : model.equals(GlobalConstants.MODEL_NUMBER_MODEN_LITE) ? "Galaxy Fit e" : "Galaxy Fit2";
    }

    /**
     * Links up and answers until the host manager counts the watch as connected and has its
     * settings and notification features, then answers the other requests that a connection
     * brings.
     */
    public void connect() throws Exception {
        wearable.attach();
        for (int waited = 0; waited < 10000 && !(connected() && mAnswered.containsAll(FIRST)); waited += 100) {
            answer(100);
        }
        answer(2000);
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
     * Answers what the app asks of the watch for ms milliseconds and keeps the rest.
     */
    public void answer(long ms) throws Exception {
        for (long waited = 0; waited < ms; waited += 50) {
            Host.idle(50);
            for (Map.Entry<Class<? extends SAAgentV2>, List<byte[]>> service : mReceived.entrySet()) {
                Wearable.Link link = wearable.link(service.getKey());
                for (byte[] m; (m = link.receiveMessage(0)) != null; ) {
                    byte[] answer = answer(service.getKey(), m);
                    if (answer != null) {
                        mAnswered.add(service.getKey());
                        link.sendMessage(answer);
                    } else {
                        service.getValue().add(m);
                    }
                }
            }
        }
    }

    /**
     * The next message with that message id that the phone sent to the watch's service, or null
     * when none came within the time.
     */
    public byte[] receive(Class<? extends SAAgentV2> service, int messageId, long ms) throws Exception {
        for (long waited = 0; ; waited += 50) {
            for (byte[] message : mReceived.get(service)) {
                if ((message[0] & 0x3F) == messageId) {
                    mReceived.get(service).remove(message);
                    return message;
                }
            }
            if (waited >= ms) {
                return null;
            }
            answer(50);
        }
    }

    /**
     * Every message the phone sent to that service that is not taken yet, in order; they are taken.
     */
    public List<byte[]> take(Class<? extends SAAgentV2> service) throws Exception {
        answer(50);
        List<byte[]> messages = new ArrayList<>(mReceived.get(service));
        mReceived.get(service).clear();
        return messages;
    }

    /**
     * The watch's service sends the phone a message of its own.
     */
    public void send(Class<? extends SAAgentV2> service, byte[] message) throws Exception {
        wearable.link(service).sendMessage(message);
        answer(500);
    }

    private byte[] answer(Class<? extends SAAgentV2> service, byte[] request) {
        int id = request[0] & 0x3F;
        if (service == OOBESapServiceAgent.class) {
            return id == 1 ? watchInfo() : id == 2 ? deviceStatus() : id == 3 ? initSetting()
                    : id == 4 ? new byte[] {(byte) 0xC4} : null;
        } else if (service == FullSettingSAPService.class) {
            return id == 2 ? new byte[] {(byte) 0xC2, 5, (byte) battery, 6, 0} : id == 32 ? fullSetting() : null;
        } else if (service == NotiSAPService.class && id == 13) {
            return new byte[] {(byte) 0xCD, 10, 0, 1, 1, 1, 2, 0, 3, 1, 4, 1, 5, 0, 6, 32, 7, 1, 8, 0, 9, 1};
        } else if (request.length > 1) {
            return null;
        } else if (service == BandAlarmSAPService.class && id == 6) {
            byte[] list = Arrays.copyOf(new byte[] {0x46, 0x09, 10, 0, 1, 1, 7, 2, 30, 3, 0x3E, 4, 1,
                    0, 2, 1, 9, 2, 0, 3, 0, 4, 0}, 3 + 10 * 10);
            for (int alarm = 3; alarm <= 10; alarm++) {
                System.arraycopy(new byte[] {0, (byte) alarm, 1, (byte) (7 + alarm), 2, 0, 3, 0x7F, 4, 0}, 0,
                        list, 3 + (alarm - 1) * 10, 10);
            }
            return list;
        } else if (service == WidgetsSAPService.class && id == 0) {
            return new byte[] {0x40, 0x01, 5, 0x03, 1, 0x02, 1, 0x03, 2, 0x02, 2, 0x03, 25, 0x02, 3, 0x03, 6, 0x02, 4,
                    0x03, 3, 0x02, 0};
        } else if (service == QSSAPService.class && id == 0) {
            return new byte[] {0x40, 0x01, 3, 0x03, 1, 0x02, 0, 0x03, 3, 0x02, 1, 0x03, 2, 0x02, 2};
        } else if (service == HandWashSAPService.class && id == 1) {
            return new byte[] {0x41, 6, 0, 1, 1, 9, 2, 0, 3, 21, 4, 0, 5, 60, 0, 0, 0};
        } else if (service == WatchFaceSAPServiceAgent.class && id == 0) {
            return model.equals(GlobalConstants.MODEL_NUMBER_MODEN_LITE)
                    ? new byte[] {0x40, 0, 1, 0, 2, 5, 0, 3, 3, 0} : new byte[] {0x40, 0, 3, 0, 2, 7, 0, 3, 1, 0};
        }
        return null;
    }

    private static SAMessageData.Builder response(int id) {
        return new SAMessageData.Builder().setHeader(SAMessageData.MSG_FORMAT_VARIABLE,
                SAMessageData.MSG_TYPE_RESPONSE, (byte) id);
    }

    private byte[] watchInfo() {
        String version = model.substring(3) + "XXU1DVA1";
        byte[] defaultSku = new byte[14];
        Arrays.fill(defaultSku, (byte) 0xFF);
        return response(1)
                .addParam((byte) 1, version)
                .addParam((byte) 2, name(model))
                .addParamWithFixedStringValue((byte) 3, model)
                .addParam((byte) 4, initialized)
                .addParamWithFixedValue((byte) 5, "R9AN1234567".getBytes(StandardCharsets.US_ASCII))
                .addParamWithFixedValue((byte) 6, defaultSku)
                .addParamWithFixedValue((byte) 7, version.getBytes(StandardCharsets.US_ASCII))
                .addParam((byte) 8, "3.85")
                .addParam((byte) 9, "0.2")
                .addParam((byte) 10, "159")
                .addParam((byte) 11, model.substring(3) + "A0102")
                .build().getBytes();
    }

    /**
     * Every feature but auto switch (7) and the Bluetooth keyboard (11).
     */
    private static byte[] deviceStatus() {
        SAMessageData.Builder builder = response(2);
        for (int feature : new int[] {1, 2, 3, 4, 5, 6, 8, 9, 10, 12}) {
            builder.addParam((byte) feature, true);
        }
        return builder.build().getBytes();
    }

    private byte[] initSetting() {
        return response(3)
                .addParam((byte) 1, (byte) battery)
                .addParam((byte) 2, (byte) 0)
                .addParam((byte) 3, true)
                .addParam((byte) 4, (short) 13)
                .build().getBytes();
    }

    /**
     * In the order of the model's table (FullSettingPacketInfo): the SM-R375 has its own, without
     * the settings it lacks.
     */
    private byte[] fullSetting() {
        if (model.equals(GlobalConstants.MODEL_NUMBER_MODEN_LITE)) {
            return response(32)
                    .setNumberOfParam((byte) 16)
                    .addParam((byte) 0x07, false)
                    .addParam((byte) 0x08, (byte) -1)
                    .addParam((byte) 0x09, (byte) 0x3E)
                    .addParam((byte) 0x0C, true)
                    .addParam((byte) 0x0D, false)
                    .addParam((byte) 0x0F, true)
                    .addParam((byte) 0x0A, (short) 1320)
                    .addParam((byte) 0x0B, (short) (420 + 1440))
                    .addParam((byte) 0x2B, 0)
                    .addParam((byte) 0x2D, false)
                    .addParam((byte) 0x2F, (byte) 0)
                    .addParam((byte) 0x30, (short) 0)
                    .addParam((byte) 0x31, (short) 0)
                    .addParam((byte) 0x2C, 0)
                    .addParam((byte) 0x10, (byte) 5)
                    .addParam((byte) 0x11, (short) 15)
                    .build().getBytes();
        }
        return response(32)
                .setNumberOfParam((byte) 19)
                .addParam((byte) 0x07, false)
                .addParam((byte) 0x0C, true)
                .addParam((byte) 0x0D, false)
                .addParam((byte) 0x0E, false)
                .addParam((byte) 0x0F, true)
                .addParam((byte) 0x10, (byte) 5)
                .addParam((byte) 0x11, (short) 15)
                .addParam((byte) 0x23, false)
                .addParam((byte) 0x24, false)
                .addParam((byte) 0x25, false)
                .addParam((byte) 0x27, true)
                .addParam((byte) 0x28, true)
                .addParam((byte) 0x26, (byte) 2)
                .addParam((byte) 0x08, (byte) -1)
                .addParam((byte) 0x09, (byte) 0x3E)
                .addParam((byte) 0x0A, (short) 1320)
                .addParam((byte) 0x0B, (short) (420 + 1440))
                .addParam((byte) 0x2B, 0)
                .addParam((byte) 0x34, false)
                .build().getBytes();
    }
}
