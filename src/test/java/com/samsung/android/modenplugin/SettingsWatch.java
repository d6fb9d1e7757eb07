package com.samsung.android.modenplugin;

import android.app.Application;

import com.samsung.android.hostmanager.message.SAMessageData;
import com.samsung.android.providers.fullsettings.FullSettingSAPService;
import com.samsung.android.providers.notification.sap.NotiSAPService;
import com.samsung.android.providers.oobe.OOBESapServiceAgent;
import com.samsung.android.sdk.accessory.Wearable;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The watch's part for the screens, played on the wearable stand-in: a Galaxy Fit2 (SM-R220) that
 * links up with the host manager of the main process, answers its first-connection requests (watch
 * information, device status with every feature, initial settings) and its full settings request
 * with its own settings, and keeps what the phone sends to its settings service afterwards.
 * Its settings: DND off, DND schedule on Monday to Friday 22:00 to 07:00, wake-up gesture on,
 * touch wake-up off, water lock off, vibration on, long vibration on, brightness 5, screen
 * timeout 15 s, alert off, DND sync off, good night mode off, status indicator on, press and hold
 * app 2.
 */
public final class SettingsWatch {
    public static final String ADDRESS = "00:11:22:AA:BB:CC";
    public static final String NAME = "Galaxy Fit2 (A1B2)";
    public static final String MODEL = "SM-R220";

    private static final int WATCH_INFO = 1;
    private static final int DEVICE_STATUS = 2;
    private static final int INIT_SETTING = 3;
    private static final int FULL_SETTING = 32;
    private static final int NOTI_CAPABILITY = 13;

    private final Wearable mWearable;
    private final Wearable.Link mOobe;
    private final Wearable.Link mSettings;
    private final Wearable.Link mNotification;
    private final List<byte[]> mOobeMessages = new ArrayList<>();
    private final List<byte[]> mSettingMessages = new ArrayList<>();
    private final List<byte[]> mNotificationMessages = new ArrayList<>();

    private SettingsWatch(Application app) {
        mWearable = new Wearable(app, NAME, ADDRESS);
        mOobe = mWearable.link(OOBESapServiceAgent.class);
        mSettings = mWearable.link(FullSettingSAPService.class);
        mNotification = mWearable.link(NotiSAPService.class);
    }

    /**
     * Starts the main process, links the watch up and answers the phone until the full settings
     * request is answered.
     */
    public static SettingsWatch connect(Application app) throws Exception {
        Host.pairWatch(ADDRESS, NAME);
        Host.startProcess(app, app.getPackageName());
        Host.idle(2500);
        SettingsWatch watch = new SettingsWatch(app);
        watch.mWearable.attach();
        watch.answer(watch.mOobe, WATCH_INFO, watchInfo());
        watch.answer(watch.mOobe, DEVICE_STATUS, deviceStatus());
        watch.answer(watch.mOobe, INIT_SETTING, initSetting());
        watch.answer(watch.mSettings, FULL_SETTING, fullSetting());
        watch.answer(watch.mNotification, NOTI_CAPABILITY, notiCapabilities());
        Host.idle(3500);
        return watch;
    }

    /**
     * The phone as the plug-in's screens find it: permissions granted, the screens bound to the
     * host manager, this watch connected and the screen process started.
     */
    public static SettingsWatch connectForScreens(Application app) throws Exception {
        Host.grantRequestedPermissions(app);
        Host.bindHostManager(app);
        SettingsWatch watch = connect(app);
        Host.startProcess(app, app.getPackageName() + ":plugin");
        return watch;
    }

    public Wearable getWearable() {
        return mWearable;
    }

    /**
     * The next message the phone sent to the watch's settings service with that message id, or
     * null when none came within the time.
     */
    public byte[] receiveSetting(int messageId, long ms) throws InterruptedException {
        for (long waited = 0; ; waited += 50) {
            for (byte[] message : drain(mSettings, mSettingMessages)) {
                if ((message[0] & 0x3F) == messageId) {
                    mSettingMessages.remove(message);
                    return message;
                }
            }
            if (waited >= ms) {
                return null;
            }
            Host.idle(50);
        }
    }

    /**
     * The watch's settings service sends the phone a message of its own.
     */
    public void sendSetting(byte[] message) throws IOException {
        mSettings.sendMessage(message);
        Host.idle(500);
    }

    /**
     * The raw bytes of every message the phone sent to the settings service and the tests have not
     * taken yet, in order; they are taken.
     */
    public List<byte[]> takeSettingMessages() throws InterruptedException {
        List<byte[]> messages = new ArrayList<>(drain(mSettings, mSettingMessages));
        mSettingMessages.clear();
        return messages;
    }

    private static List<byte[]> drain(Wearable.Link link, List<byte[]> into) throws InterruptedException {
        for (byte[] m; (m = link.receiveMessage(0)) != null; ) {
            into.add(m);
        }
        return into;
    }

    private void answer(Wearable.Link link, int requestId, byte[] response) throws IOException, InterruptedException {
        List<byte[]> seen = link == mSettings ? mSettingMessages
                : link == mNotification ? mNotificationMessages : mOobeMessages;
        for (long waited = 0; waited < 10000; waited += 50) {
            for (byte[] message : drain(link, seen)) {
                if ((message[0] & 0x3F) == requestId) {
                    seen.remove(message);
                    link.sendMessage(response);
                    Host.idle(200);
                    return;
                }
            }
            Host.idle(50);
        }
        throw new IOException("the phone sent no request " + requestId + " to " + link.getProfileId()
                + ", got " + seen.size() + " other messages");
    }

    private static SAMessageData.Builder response(int id) {
        return new SAMessageData.Builder().setHeader(SAMessageData.MSG_FORMAT_VARIABLE,
                SAMessageData.MSG_TYPE_RESPONSE, (byte) id);
    }

    static byte[] watchInfo() {
        byte[] defaultSku = new byte[14];
        Arrays.fill(defaultSku, (byte) 0xFF);
        return response(WATCH_INFO)
                .addParam((byte) 1, "R220XXU1DVA1")
                .addParam((byte) 2, "Galaxy Fit2")
                .addParamWithFixedStringValue((byte) 3, MODEL)
                .addParam((byte) 4, true)
                .addParamWithFixedValue((byte) 5, "R9AN1234567".getBytes(StandardCharsets.US_ASCII))
                .addParamWithFixedValue((byte) 6, defaultSku)
                .addParamWithFixedValue((byte) 7, "R220XXU1DVA1".getBytes(StandardCharsets.US_ASCII))
                .addParam((byte) 8, "3.85")
                .addParam((byte) 9, "0.2")
                .addParam((byte) 10, "159")
                .addParam((byte) 11, "R220A0102")
                .build().getBytes();
    }

    static byte[] deviceStatus() {
        SAMessageData.Builder builder = response(DEVICE_STATUS);
        for (int feature : new int[] {1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 12}) {
            builder.addParam((byte) feature, true);
        }
        return builder.build().getBytes();
    }

    static byte[] initSetting() {
        return response(INIT_SETTING)
                .addParam((byte) 1, (byte) 5)
                .addParam((byte) 2, (byte) 0)
                .addParam((byte) 3, true)
                .addParam((byte) 4, (short) 13)
                .build().getBytes();
    }

    /**
     * Notification indicator, auto show details, quick reply, body, show while wearing and mute
     * sync supported; no persistent notifications, no images; icon size 32.
     */
    static byte[] notiCapabilities() {
        return new byte[] {(byte) (0xC0 | NOTI_CAPABILITY), 10, 0, 1, 1, 1, 2, 0, 3, 1, 4, 1, 5, 0, 6, 32, 7, 1,
                8, 0, 9, 1};
    }

    static byte[] fullSetting() {
        return response(FULL_SETTING)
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
