/*
 * Runs its own looper thread that takes raw packets handed over from other threads and turns each
 * one into local state changes and broadcasts. receivePacket queues a packet with its device id on
 * the handler that run creates; handleMessage then stores the id in mDeviceId and calls parseData.
 * parseData decodes the one-byte header into a message id and dispatches on it, reading parameters
 * through SAMessageData and writing them to the settings XML, shared preferences, notifications
 * and intents. The full-setting response goes to parseResFullSettingData, which rewrites many
 * settings entries from one packet and adds fields that depend on the connected device type.
 * startThread must run before packets can be queued, and stopThread quits the looper.
 */
package com.samsung.android.providers.fullsettings;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.format.DateFormat;

import com.samsung.android.app.watchmanager.plugin.libfactory.util.FileEncryptionUtils;
import com.samsung.android.common.SettingManager;
import com.samsung.android.hostmanager.HMApplication;
import com.samsung.android.hostmanager.aidl.AdvancedFeatures;
import com.samsung.android.hostmanager.aidl.GlobalConstants;
import com.samsung.android.hostmanager.broadcast.BroadcastHelper;
import com.samsung.android.hostmanager.common.PluginInterfaceManager;
import com.samsung.android.hostmanager.connection.IWConnectionManager;
import com.samsung.android.hostmanager.info.BandInfoManager;
import com.samsung.android.hostmanager.info.InitSettingHandler;
import com.samsung.android.hostmanager.message.SAMessageData;
import com.samsung.android.hostmanager.msgid.SettingJsonMsg;
import com.samsung.android.hostmanager.service.HMSettingHandler;
import com.samsung.android.hostmanager.service.IUHostManager;
import com.samsung.android.hostmanager.setting.FullSettingConstants;
import com.samsung.android.hostmanager.setting.FullSettingLog;
import com.samsung.android.hostmanager.utils.SAMessageDataPacketConstructor;
import com.samsung.android.hostmanager.utils.WidgetUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Looper thread that parses packets received from the band.
 */
public class PacketParser extends Thread {
    private static final String TAG = PacketParser.class.getSimpleName();
    private final BufferStream mBuffer = new BufferStream();
    /**
     * Created on the looper thread inside run and set back to null by stopThread. Other threads
     * read it in receivePacket and stopThread, and while it is null every incoming packet is
     * dropped.
     */
    private Handler mHandler = null;
    /**
     * Reused by the battery and reset cases to write the last battery update time in the
     * battery_pref file; it refers to whichever preference object was opened last.
     */
    private SharedPreferences sp;
    /**
     * Value of Message.what that marks a queued packet; handleMessage logs an error and ignores
     * any other value.
     */
    public static final int DATA_AVAILABLE = 0;
    /**
     * Set from the message bundle just before each parse, so every branch of parseData and
     * parseResFullSettingData sees the id of the packet being handled. Only the looper thread
     * writes it.
     */
    private String mDeviceId;
    /**
     * Reloaded from SettingManager at the start of every parseData call; the DND and low
     * brightness turn-on-now cases return early without touching any state when it is null.
     */
    AdvancedFeatures advancedFeatures;
    public static int lastSentSeqNo = 0;

    /**
     * One instance per packet kind, handed to SAMessageData.createFromByteArray by the cases that
     * read that kind. Being static, these objects are shared by every PacketParser in the process.
     */
    private static BatteryPacketInfo batteryPacketInfo = new BatteryPacketInfo();
    private static FullSettingPacketInfo fullSettingPacketInfo = new FullSettingPacketInfo();
    private static BandWearStatusPacketInfo bandWearStatusPacketInfo = new BandWearStatusPacketInfo();
    private static BandScreenStatusPacketInfo bandScreenStatusPacketInfo = new BandScreenStatusPacketInfo();
    private static LocaleSupportedInfo localeSupportedInfo = new LocaleSupportedInfo();
    private static RTCSetInfo rtcSetInfo = new RTCSetInfo();

    /**
     * The annotation silences the lint check for the anonymous Handler subclass created inside
     * run.
     */
    @SuppressLint("HandlerLeak")
    @Override
    public void run() {
        try {
            // Looper.prepare must come before the Handler is built, because the no-argument
            // Handler constructor binds to the calling thread's looper and throws when that thread
            // has none.
            Looper.prepare();
            // Every packet passes through this one handler on one thread, so packets are parsed
            // one at a time in the order they were queued and no two parses overlap.
            mHandler = new Handler() {
                public void handleMessage(Message msg) {

                    FullSettingLog.w(TAG, "message: " + msg.what);

                    try {
                        switch (msg.what) {
                            case DATA_AVAILABLE:
                                byte[] packet = (byte[]) msg.obj;
                                mDeviceId = msg.getData().getString("deviceId");
                                parseData(packet);
                                break;

                            default:
                                FullSettingLog.e(TAG, "invalid message in handler");
                                break;
                        }
                    } catch (Exception e) {
                        // Catching per message keeps one bad packet, for example one whose
                        // parameter read throws, from ending the loop; the next queued packet is
                        // still processed.
                        FullSettingLog.e(TAG, "Error in FMDProcessHandler. " + e.toString());
                        e.printStackTrace();
                    }
                }
            };

            // Blocks here dispatching messages until stopThread quits the looper; run then returns
            // and the thread ends.
            Looper.loop();
        } catch (Exception e) {
            // Only failures outside message handling, such as during Looper.prepare or the
            // handler's construction, reach here, and they end the thread.
            FullSettingLog.e(TAG, "Thread Exception, Looper thread will stop. " + e.toString());
            e.printStackTrace();
        }
    }

    public BufferStream getBuffer() {
        return mBuffer;
    }

    /**
     * Packets arriving before run has created the handler, or after stopThread, are dropped
     * without notice. The device id travels with each queued message and is applied to
     * mDeviceId on the looper thread just before that packet is parsed.
     */
    public void receivePacket(byte[] packet, String deviceId) {
        // packet.length is read before the handler check, so a null packet throws in the caller's
        // thread rather than being queued.
        FullSettingLog.w(TAG, "received data of len: " + packet.length);
        if (mHandler != null) {
            // The byte array is stored in the message by reference, so any change the caller makes
            // to it before the looper reaches it is seen by parseData.
            Message msg = mHandler.obtainMessage(DATA_AVAILABLE);
            msg.obj = packet;
            msg.getData().putString("deviceId", deviceId);
            mHandler.sendMessage(msg);
        }
    }

    public void startThread() {
        // A thread that has finished is not alive but still cannot be started again; Thread.start
        // then throws IllegalThreadStateException, so each PacketParser object can be started
        // once.
        if (!isAlive())
            start();
    }

    public void stopThread() {
        FullSettingLog.e(TAG, "stopThread");
        if (isAlive()) {
            if (mHandler != null) {
                // Looper.quit discards any packets still queued and ends Looper.loop in run;
                // clearing mHandler makes later receivePacket calls do nothing.
                mHandler.getLooper().quit();
                mHandler = null;
            } else {
                // Reached when the thread is alive but the handler is not set, as right after
                // start before run has built it, or after an earlier stopThread.
                FullSettingLog.e(TAG, "mHandler == null");
            }
        } else {
            FullSettingLog.e(TAG, "StopScheduler(), isAlive == false");
        }
    }

    private void parseData(byte[] packet) {
        FullSettingLog.w(TAG, "parsing data of len: " + packet.length);
        // Dumps the whole packet to the log before any decoding, so malformed packets still appear
        // in the log.
        printReceiveByteArray(packet);
        PacketComponent packetComponent = new PacketComponent();
        // Only the first byte chooses the branch; each case then hands the whole array, header
        // included, to SAMessageData for its parameters.
        parseHeader(packet[0], packetComponent);
        // Fetched before the switch so the DND and low brightness cases, and
        // parseResFullSettingData through case 32, all use the current features object.
        advancedFeatures = SettingManager.getInstance().getAdvancedFeatures();

        FullSettingLog.w(TAG, packetComponent.toString());

        // The switch uses only the six-bit id from the header, so ids run from 0 to 63 and the
        // frame and message type bits never change which branch runs.
        switch (packetComponent.getMessageId()) {
            case 9: {
                FullSettingLog.i(TAG, "MSG_DISPLAY_BRIGHTNESS_INFO");
                try {
                    // Parameter 16 is read as a signed byte and written as the brightness entry of
                    // displaySetting, the same entry parseResFullSettingData fills;
                    // HMSettingHandler is then told a value changed on the wearable.
                    SAMessageData saMessageData = SAMessageData.createFromByteArray(packet,
                            fullSettingPacketInfo);
                    byte brightness = saMessageData.getParamByteValue((byte) 16);

                    FullSettingLog.w(TAG, "MSG_DISPLAY_BRIGHTNESS_INFO " + " :: " + brightness);
                    SettingManager.getInstance().updateXML(
                            HMApplication.getAppContext(), 11,
                            "brightness", "displaySetting", null,
                            String.valueOf(brightness),
                            3);
                    HMSettingHandler.getInstance().obtainMessage(SettingJsonMsg.JSON_MESSAGE_CHANGED_SETTING_VALUE_FROM_WEARABLE).sendToTarget();

                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            break;
            case 2: {
                // Battery need to check if response received from Band is valid
                FullSettingLog.i(TAG, " Battery need to check if response received from Band is valid");
                byte batteryLevel;
                byte chargingMode;
                // Unlike most cases this one has no try block, so an exception from a parameter
                // read goes up to handleMessage, which logs it, and none of the later steps run.
                SAMessageData saMessageData = SAMessageData.createFromByteArray(packet, batteryPacketInfo);
                // Parameter 6 is the charging mode and parameter 5 the level; only a mode of
                // exactly 1 is treated as charging, so 0, 2 or a negative byte are all passed on
                // as not charging.
                chargingMode = saMessageData.getParamByteValue((byte) 6);
                batteryLevel = saMessageData.getParamByteValue((byte) 5);

                FullSettingLog.w(TAG, "MSG_BATTERY_INFO, " + "chargingMode:" + chargingMode + " ,batteryLevel:" + batteryLevel);
                if (chargingMode == 1) { // charging
                    BandInfoManager.getInstance().setBatteryStatus(mDeviceId, batteryLevel, true);
                } else {
                    BandInfoManager.getInstance().setBatteryStatus(mDeviceId, batteryLevel, false);
                }

                // The level and mode go out as int extras; the casts widen signed bytes, so a raw
                // 0xFF would arrive as -1.
                Intent bandDetailChanged = new Intent();
                bandDetailChanged.setAction("com.samsung.android.app.watchmanager.widget.getwearablebatterystatus.LEVEL");
                bandDetailChanged.putExtra("batterylevel", (int) batteryLevel);
                bandDetailChanged.putExtra("chargingmode", (int) chargingMode);
                BroadcastHelper.sendBroadcast(HMApplication.getAppContext(), bandDetailChanged);
                FullSettingLog.i(TAG, "sendBroadcast" + String.valueOf(batteryLevel));

                // The same level is then passed, in this order, to the plugin response as a
                // string, to the low battery notifier and to the host manager.
                PluginInterfaceManager.getInstance().sendResponseAction("action_battery_level",
                        mDeviceId, "success", String.valueOf(batteryLevel));

                BandLowBatteryNotiManager.getInstance().onBatteryLevelChanged(batteryLevel,
                        chargingMode == 1);

                IUHostManager.getInstance().onBatteryStatusReceived(batteryLevel, chargingMode);

                Context mContext = HMApplication.getAppContext();
                if (null != mContext) {
                    // The last battery update time, in epoch milliseconds, is written through the
                    // encryption-aware context; apply writes it to disk in the background.
                    mContext = FileEncryptionUtils.getEncryptionContext(mContext);
                    sp = mContext.getSharedPreferences("battery_pref", Context.MODE_PRIVATE);
                    if (null != sp) {
                        SharedPreferences.Editor editor = sp.edit();
                        editor.putLong("time", System.currentTimeMillis());
                        editor.apply();
                    }

                }

            }
            break;
            case 1: {
                FullSettingLog.i(TAG, "MSG_LANGUAGE_SET response received from Band");

                // The address comes from the current connection rather than from mDeviceId, and it
                // keys both locale values stored below.
                String btAddress = HMApplication.getWearableConnectionMgr()
                        .getConnectedBTAddress();

                try {
                    SAMessageData saMessageData = SAMessageData.createFromByteArray(packet, localeSupportedInfo);

                    // Parameter 32 is read as the supported flag; the locale value keeps its
                    // default of 0x5a unless the packet carries LOCALE_VAL.
                    boolean isLocalSupported = saMessageData.getParamBooleanValue((byte) 32);

                    short localeValue = 0x5a;

                    if (saMessageData.contains((byte) LocaleSupportedInfo.LOCALE_VAL)) {
                        FullSettingLog.i(TAG, "contains LOCALE_VALUE");
                        localeValue = saMessageData.getParamShortValue((byte) LocaleSupportedInfo.LOCALE_VAL);
                    }

                    FullSettingLog.w(TAG, "MSG_LANGUAGE_SET, " + "isLocaleSupported: " + isLocalSupported + " localeValue:" + localeValue);
                    // Both values are stored even when the locale is reported as unsupported.
                    InitSettingHandler.setIsLocaleSupported(HMApplication.getAppContext(), btAddress, isLocalSupported);
                    InitSettingHandler.setLocaleValue(HMApplication.getAppContext(), btAddress, localeValue);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

            }
            break;
            case 0: {
                FullSettingLog.i(TAG, "MSG_RTC_INFO_SET response received from Band");
                try {
                    // The result is only logged; an RTC response changes no stored state.
                    SAMessageData saMessageData = SAMessageData.createFromByteArray(packet, rtcSetInfo);

                    boolean isRTCInfoSet = saMessageData.getParamBooleanValue((byte) 32);
                    FullSettingLog.i(TAG, "MSG_RTC_INFO_SET, " + "isRTCInfoSet: " + isRTCInfoSet);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                break;
            }
            case 33:
                FullSettingLog.i(TAG, "MSG_RESET_BAND response received from Band, data:");

                {
                    // The device is unregistered and the reset reported only when a connected
                    // address is known, but the battery time reset and the ResetBand broadcast
                    // below happen either way.
                    IWConnectionManager connectionMgr = HMApplication.getWearableConnectionMgr();
                    String btAddress = connectionMgr.getConnectedBTAddress();
                    FullSettingLog.i(TAG, "btAdress:" + btAddress);

                    if (btAddress != null) {
                        connectionMgr.unregisterDevice(btAddress);
                        connectionMgr.onBandReset(true);
                    }
                }

                if (null != HMApplication.getAppContext()) {
                    // Writing -1 as the time marks that no battery reading is current after the
                    // reset.
                    sp = HMApplication.getAppContext().getSharedPreferences("battery_pref", Context.MODE_PRIVATE);

                    if (null != sp) {
                        SharedPreferences.Editor editor = sp.edit();
                        editor.putLong("time", -1);
                        editor.apply();
                    }

                }

                Intent intent = new Intent();
                intent.setAction("com.samsung.android.app.watchmanager.ResetBand");
                BroadcastHelper.sendBroadcast(HMApplication.getAppContext(), intent);

                break;

            case 34: {
                FullSettingLog.i(TAG, "MSG_BAND_WEAR_STATUS_INFO response received from Band");
                byte bandWearState;
                // Parameter 33 is broadcast as an int extra and not stored. There is no try block,
                // so a parse failure ends in handleMessage's catch and no broadcast is sent.
                SAMessageData saMessageData = SAMessageData.createFromByteArray(packet, bandWearStatusPacketInfo);

                bandWearState = saMessageData.getParamByteValue((byte) 33);

                FullSettingLog.i(TAG, "MSG_BAND_WEAR_STATUS_INFO" + ", " + "bandWearState:" + bandWearState);
                Intent bandWearStateIntent = new Intent();
                bandWearStateIntent.setAction("com.samsung.android.modenplugin.intent.action.BAND_WEAR_STATUS");
                bandWearStateIntent.putExtra("bandWearState", (int) bandWearState);
                BroadcastHelper.sendBroadcast(HMApplication.getAppContext(), bandWearStateIntent);
                FullSettingLog.i(TAG, "sendBroadcast");

            }
            break;
            case 51: {
                FullSettingLog.i(TAG, "MSG_BAND_SCREEN_STATUS_INFO response received from Band");
                byte bandScreenState;
                // Follows the wear case with parameter 54 and the BAND_SCREEN_STATUS action; the
                // local name bandWearStateIntent is carried over from that case but holds the
                // screen intent.
                SAMessageData saMessageData = SAMessageData.createFromByteArray(packet, bandScreenStatusPacketInfo);

                bandScreenState = saMessageData.getParamByteValue((byte) 54);

                FullSettingLog.i(TAG, "MSG_BAND_SCREEN_STATUS_INFO" + ", " + "bandScreenState:" + bandScreenState);
                Intent bandWearStateIntent = new Intent();
                bandWearStateIntent.setAction("com.samsung.android.modenplugin.intent.action.BAND_SCREEN_STATUS");
                bandWearStateIntent.putExtra("bandScreenState", (int) bandScreenState);
                BroadcastHelper.sendBroadcast(HMApplication.getAppContext(), bandWearStateIntent);
                FullSettingLog.i(TAG, "sendBroadcast");

            }
            break;

            case 49:

                FullSettingLog.i(TAG, "MSG_CLEAR_LOW_BATTERY_ALERT");
                // This message carries no parameters, so the packet body is never read.
                BandLowBatteryNotiManager.getInstance().onBatteryPopupRemoved();
                break;


            case 32:

                FullSettingLog.w(TAG, "MSG_RES_FULL_SETTING_INFO");
                // The advanceFeatures intent is always broadcast after the try; its
                // isFileDownloaded extra is true only when parsing and the card refresh broadcast
                // all finish without an exception.
                Intent broadcastAdvanceFeatures = new Intent();
                boolean isCardRefreshRequired_afterFOTA = false;
                broadcastAdvanceFeatures.setAction("advanceFeatures");

                try {
                    parseResFullSettingData(packet);

                    // The post-FOTA flag is stored per device under mDeviceId and cleared once
                    // used, so only the first full-setting response after it is set sends
                    // CARD_REFRESH_AFTER_FOTA and later ones send CARD_REFRESH_IS_REQUIRED.
                    isCardRefreshRequired_afterFOTA =
                            IUHostManager.getInstance().getHMPreferenceBoolean(mDeviceId,
                                    "cardRefreshAfterFota",
                                    "isRequired", false);
                    FullSettingLog.i(TAG, "isCardRefreshRequiredAfterFota : " + isCardRefreshRequired_afterFOTA);
                    Intent cardRefreshIntent = new Intent();
                    if (isCardRefreshRequired_afterFOTA) {
                        cardRefreshIntent.setAction("com.samsung.android.modenplugin.CARD_REFRESH_AFTER_FOTA");
                        IUHostManager.getInstance().setHMPreferenceBoolean(mDeviceId,
                                "cardRefreshAfterFota", "isRequired", false);
                    } else {
                        cardRefreshIntent.setAction("com.samsung.android.modenplugin.CARD_REFRESH_IS_REQUIRED");
                    }

                    // Whichever action is chosen, the isRequired extra carries the stored
                    // brightness support flag rather than the refresh decision.
                    boolean isScreenLightingSupported = IUHostManager.getInstance().getHMPreferenceBoolean(mDeviceId,
                            "full_settings_features",
                            "is_brightness_support", false);

                    cardRefreshIntent.putExtra("isRequired", isScreenLightingSupported);
                    BroadcastHelper.sendBroadcast(HMApplication.getAppContext(), cardRefreshIntent);
                    FullSettingLog.w(TAG, "sendBroadcast  : " + isScreenLightingSupported);
                    broadcastAdvanceFeatures.putExtra("isFileDownloaded", true);

                } catch (Exception e) {
                    broadcastAdvanceFeatures.putExtra("isFileDownloaded", false);
                    e.printStackTrace();
                }

                BroadcastHelper.sendBroadcast(HMApplication.getAppContext(), broadcastAdvanceFeatures);


                break;

            case 3:
                int deviceTypeDnd;
                FullSettingLog.w(TAG, "MSG_DND_SET_TURNONNOW");
                // Returning here skips the try block entirely: no notification, XML or handler
                // update happens and the packet is dropped.
                if (advancedFeatures == null) {

                    FullSettingLog.i(TAG, "advancedFeatures null on receiving MSG_DND_SET_TURNONNOW from band");
                    return;
                }


                try {
                    SAMessageData saMessageData = SAMessageData.createFromByteArray(
                            packet, fullSettingPacketInfo);
                    // Parameter 7 equal to 1 means enabled; 0 or any other value, negative bytes
                    // included, means disabled.
                    byte dNDEnabledByte = saMessageData
                            .getParamByteValue((byte) 7);
                    boolean dNDEnabled = false;

                    if (dNDEnabledByte == 1) {
                        dNDEnabled = true;
                    }

                    FullSettingLog.w(TAG, "MSG_DND_SET_TURNONNOW " + " :: " + dNDEnabled);
                    FullSettingLog.i(TAG, "Userclick  DND : " + advancedFeatures.getIsDNDUserclick());

                    // Read once and reused below to decide which last argument the enabled entry
                    // is written with.
                    deviceTypeDnd = IUHostManager.getInstance().getConnectedDeviceTypeInt();
                    FullSettingLog.w(TAG, "parseResFullSettingData  deviceType : " + deviceTypeDnd);

                    // The notification is shown or cancelled only when the phone supports DND
                    // sync, the stored features say sync is on and mDeviceId is still connected;
                    // otherwise it is left as it was.
                    if (SettingManager.getInstance().isSupportSyncDoNotDisturb(HMApplication.getAppContext())
                            && Boolean.parseBoolean(advancedFeatures.getIsDNDSyncWithPhone())
                            && HMApplication.getWearableConnectionMgr().isConnected(mDeviceId)) {

                        // Comparing the string forms is true exactly when dNDEnabled is true.
                        if (String.valueOf(true).equals(String.valueOf(dNDEnabled))) {
                            FullSettingLog.w(TAG, "showNotification() is called!! ");

                            SettingNotificationUtils.showNotification(HMApplication.getAppContext());
                        } else {
                            FullSettingLog.w(TAG, "Cancel() notification is called!! ");
                            SettingNotificationUtils.cancel(HMApplication.getAppContext());

                        }

                    }

                    // Restore path: with a restore pending and a user click recorded, the stored
                    // turn-on-now state is sent back to the band instead of taking the band's
                    // value, and the flag is cleared so this happens once. Nothing is written to
                    // the XML or sent to HMSettingHandler on this path.
                    if (FullSettingConstants.IsDNDRestore && Boolean.valueOf(advancedFeatures.getIsDNDUserclick())) {

                        FullSettingLog.i(TAG, "In restore condition for  DND : " + advancedFeatures.getIsDNDUserclick() + " and Dndresponce is :" + dNDEnabled);

                        byte[] dndTurnOnNowPacket = SAMessageDataPacketConstructor.constructDNDTurnOnNowPacket(advancedFeatures.getIsTurnOnNowEnabled());
                        IUHostManager.getInstance().sendMessageFromFullSetting(dndTurnOnNowPacket);
                        FullSettingConstants.IsDNDRestore = false;

                    } else {

                        // When the user had clicked but the band now reports a different state,
                        // the userClick marker is reset; for example a stored "true" against a
                        // band byte of 0 compares "true" with "false" and clears it.
                        if (Boolean.valueOf(advancedFeatures.getIsDNDUserclick())
                                && !advancedFeatures.getIsTurnOnNowEnabled().equalsIgnoreCase(String.valueOf(dNDEnabled))) {
                            SettingManager.getInstance().updateXML(
                                    HMApplication.getAppContext(),
                                    21,
                                    "userClick",
                                    "dndTurnOnNow", null, String.valueOf(false),
                                    3);
                            FullSettingLog.i(TAG, "Userclick  DND  make false: " + advancedFeatures.getIsDNDUserclick());
                        }

                        // For MODEN and NEAT devices with DND sync supported and enabled, the
                        // enabled entry is written with last argument 1; every other case writes
                        // the same value with 3.
                        if (deviceTypeDnd == GlobalConstants.DEVICE_TYPE_MODEN
                                || deviceTypeDnd == GlobalConstants.DEVICE_TYPE_NEAT) {
                            if (SettingManager.getInstance().isSupportSyncDoNotDisturb(HMApplication.getAppContext())
                                    && Boolean.parseBoolean(advancedFeatures.getIsDNDSyncWithPhone())) {
                                FullSettingLog.i(TAG, "inside responce and sync dnd for moden ");
                                SettingManager.getInstance().updateXML(
                                        HMApplication.getAppContext(),
                                        21,
                                        "enabled",
                                        "dndTurnOnNow", null,
                                        String.valueOf(dNDEnabled),
                                        1);
                            } else {
                                SettingManager.getInstance().updateXML(
                                        HMApplication.getAppContext(),
                                        21,
                                        "enabled",
                                        "dndTurnOnNow", null,
                                        String.valueOf(dNDEnabled),
                                        3);
                            }

                        } else {
                            SettingManager.getInstance().updateXML(
                                    HMApplication.getAppContext(),
                                    21,
                                    "enabled",
                                    "dndTurnOnNow", null,
                                    String.valueOf(dNDEnabled),
                                    3);
                        }

                        // Parameter 43 is taken as seconds and formatted with the DND flag set, so
                        // it stays in 24-hour form; for example 52200 gives "14:30". Zero or a
                        // negative value stores an empty end time.
                        long turnOnNowEndTime = Long.valueOf(saMessageData.getParamIntValue((byte) 43));
                        FullSettingLog.w(TAG, "MSG_DND_SET_TURNONNOW turnOnNowEndTime : " + turnOnNowEndTime);
                        if (turnOnNowEndTime > 0) {
                            String dndTurnOnNowExpiryTime = convertSecondsToHMmSs(turnOnNowEndTime, true);
                            FullSettingLog.w(TAG, "MSG_DND_SET_TURNONNOW dndTurnOnNowExpiryTime : " + dndTurnOnNowExpiryTime);
                            SettingManager.getInstance().updateXML(
                                    HMApplication.getAppContext(),
                                    21,
                                    "endTimeDisplay",
                                    "dndTurnOnNow", null,
                                    dndTurnOnNowExpiryTime,
                                    3);
                        } else {
                            SettingManager.getInstance().updateXML(
                                    HMApplication.getAppContext(),
                                    21,
                                    "endTimeDisplay",
                                    "dndTurnOnNow", null,
                                    "",
                                    3);
                        }

                        // The handler message carries the raw parameter 7 byte as a string in
                        // result, such as "1" or "0", not the "true" or "false" text written to
                        // the XML.
                        Message message = HMSettingHandler.getInstance().obtainMessage(SettingJsonMsg.JSON_MESSAGE_CHANGED_SETTING_VALUE_FROM_WEARABLE);
                        Bundle bundle = new Bundle();
                        bundle.putString("result", String
                                .valueOf(saMessageData.getParamByteValue((byte) 7)));
                        message.setData(bundle);
                        message.sendToTarget();

                    }

                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                break;

            case 37:
                FullSettingLog.i(TAG, "MSG_GOOD_NIGHT_MODE_ON_OFF");
                try {
                    SAMessageData saMessageData = SAMessageData.createFromByteArray(
                            packet, fullSettingPacketInfo);
                    String goodNightModeEnable = null;
                    byte goodNightModeEnableByte = saMessageData
                            .getParamByteValue((byte) 37);

                    // Only a byte of 1 stores "true" for goodNightMode; anything else stores
                    // "false", and HMSettingHandler is then told a value changed.
                    if (goodNightModeEnableByte == 1) {
                        goodNightModeEnable = "true";
                    } else {
                        goodNightModeEnable = "false";
                    }

                    FullSettingLog.w(TAG, "MSG_GOOD_NIGHT_MODE_ON_OFF " + " :: " + goodNightModeEnable);
                    SettingManager.getInstance()
                            .updateXML(HMApplication.getAppContext(),
                                    21, "goodNightMode", "advancedFeatures", null,
                                    goodNightModeEnable, 3);

                    HMSettingHandler.getInstance().obtainMessage(SettingJsonMsg.JSON_MESSAGE_CHANGED_SETTING_VALUE_FROM_WEARABLE).sendToTarget();


                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                break;

            case 7:

                FullSettingLog.i(TAG, "MSG_PARAM_SET_WATERLOCK_ONOFF");
                try {

                    SAMessageData saMessageData = SAMessageData.createFromByteArray(
                            packet, fullSettingPacketInfo);
                    String waterLockEnable = null;
                    byte waterLockEnableByte = saMessageData
                            .getParamByteValue((byte) 14);

                    // Parameter 14 maps to waterLockMode the same way, with only 1 counting as on.
                    if (waterLockEnableByte == 1) {
                        waterLockEnable = "true";
                    } else {
                        waterLockEnable = "false";
                    }

                    FullSettingLog.w(TAG, "MSG_PARAM_SET_WATERLOCK_ONOFF " + " :: " + waterLockEnable);

                    SettingManager.getInstance()
                            .updateXML(HMApplication.getAppContext(),
                                    21, "waterLockMode", "advancedFeatures", null,
                                    waterLockEnable, 3);

                    HMSettingHandler.getInstance().obtainMessage(SettingJsonMsg.JSON_MESSAGE_CHANGED_SETTING_VALUE_FROM_WEARABLE).sendToTarget();

                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                break;

            case 8:
                FullSettingLog.i(TAG, "MSG_VIBRATION_INFO");
                try {

                    SAMessageData saMessageData = SAMessageData.createFromByteArray(
                            packet, fullSettingPacketInfo);
                    String vibrationEnable = null;
                    byte vibrationEnableByte = saMessageData
                            .getParamByteValue((byte) 15);

                    // Parameter 15 is written under soundSetting with first argument 1, the same
                    // pair parseResFullSettingData uses for this entry.
                    if (vibrationEnableByte == 1) {
                        vibrationEnable = "true";
                    } else {
                        vibrationEnable = "false";
                    }

                    FullSettingLog.w(TAG, "MSG_VIBRATION_INFO " + " :: " + vibrationEnable);
                    SettingManager.getInstance()
                            .updateXML(HMApplication.getAppContext(),
                                    1, "vibration", "soundSetting", null,
                                    vibrationEnable, 3);

                    HMSettingHandler.getInstance().obtainMessage(SettingJsonMsg.JSON_MESSAGE_CHANGED_SETTING_VALUE_FROM_WEARABLE).sendToTarget();

                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                break;

            case 4:
                FullSettingLog.i(TAG, "MSG_DND_SET_TURNON_SCHEDULE");

                // Only logged; the schedule parameters in this packet are not read.
                break;

            case 44:
                FullSettingLog.i(TAG, "MSG_LOW_BRIGHTNESS_SET_TURNONNOW");
                // Same guard as the DND case: without features the packet is dropped before any
                // parsing.
                if (advancedFeatures == null) {

                    FullSettingLog.i(TAG, "advancedFeatures null on receiving MSG_LOW_BRIGHTNESS_SET_TURNONNOW from band");
                    return;
                }

                try {
                    SAMessageData saMessageData = SAMessageData.createFromByteArray(
                            packet, fullSettingPacketInfo);
                    byte lbEnabledByte = saMessageData
                            .getParamByteValue((byte) 45);
                    boolean lbEnabled = false;

                    if (lbEnabledByte == 1) {
                        lbEnabled = true;
                    }

                    FullSettingLog.i(TAG, "MSG_LOW_BRIGHTNESS_SET_TURNONNOW " + " :: " + lbEnabled);

                    FullSettingLog.i(TAG, "Userclick  LB : " + advancedFeatures.getIsLBUserclick());

                    // Restore path as in the DND case: the stored low brightness state is sent
                    // back to the band, the pending flag is cleared, and no XML or handler update
                    // follows.
                    if (FullSettingConstants.IsLBRestore && Boolean.valueOf(advancedFeatures.getIsLBUserclick())) {

                        FullSettingLog.i(TAG, "In srestore condition for  LB : " + advancedFeatures.getIsLBUserclick());

                        byte[] lbTurnOnNowPacket = SAMessageDataPacketConstructor.constructLBTurnOnNowPacket(advancedFeatures.getIsLBTurnOnNowEnabled());
                        IUHostManager.getInstance().sendMessageFromFullSetting(lbTurnOnNowPacket);
                        FullSettingConstants.IsLBRestore = false;

                    } else {

                        // A recorded user click whose stored state no longer matches the band's
                        // report has its lbuserClick marker reset to false.
                        if (Boolean.valueOf(advancedFeatures.getIsLBUserclick())
                                && !advancedFeatures.getIsLBTurnOnNowEnabled().equalsIgnoreCase(String.valueOf(lbEnabled))) {
                            SettingManager.getInstance().updateXML(
                                    HMApplication.getAppContext(),
                                    21,
                                    "lbuserClick",
                                    "lowBrightnessTurnOnNow", null, String.valueOf(false),
                                    3);
                            FullSettingLog.i(TAG, "Userclick  LB  make false: " + advancedFeatures.getIsLBUserclick());
                        }


                        // Unlike the DND case, lbenabled is always written with last argument 3
                        // and no device type check is made.
                        SettingManager.getInstance().updateXML(
                                HMApplication.getAppContext(),
                                21,
                                "lbenabled",
                                "lowBrightnessTurnOnNow", null,
                                String.valueOf(lbEnabled),
                                3);

                        // Parameter 44 is formatted with the DND flag off, so on a phone set to
                        // 12-hour time 52200 seconds becomes "14:30" and then "02:30 PM" in an
                        // English locale.
                        long turnOnNowEndTime = Long.valueOf(saMessageData.getParamIntValue((byte) 44));
                        FullSettingLog.w(TAG, "PARAM_LOW_BRIGHTNESS_EXPIRY_TIME turnOnNowEndTime : " + turnOnNowEndTime);
                        if (turnOnNowEndTime > 0) {
                            String lbTurnOnNowExpiryTime = convertSecondsToHMmSs(turnOnNowEndTime, false);
                            FullSettingLog.w(TAG, "MSG_LOW_BRIGHTNESS_SET_TURNONNOW" + " lbTurnOnNowExpiryTime : " + lbTurnOnNowExpiryTime);
                            SettingManager.getInstance().updateXML(
                                    HMApplication.getAppContext(),
                                    21,
                                    "lbendTimeDisplay",
                                    "lowBrightnessTurnOnNow", null,
                                    lbTurnOnNowExpiryTime,
                                    3);
                        } else {
                            SettingManager.getInstance().updateXML(
                                    HMApplication.getAppContext(),
                                    21,
                                    "lbendTimeDisplay",
                                    "lowBrightnessTurnOnNow", null,
                                    "",
                                    3);
                        }

                        // Unlike the DND case, this handler message carries no result bundle.
                        HMSettingHandler.getInstance().obtainMessage(SettingJsonMsg.JSON_MESSAGE_CHANGED_SETTING_VALUE_FROM_WEARABLE).sendToTarget();

                    }

                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                break;
            case 45:
                FullSettingLog.i(TAG, "MSG_LOW_BRIGHTNESS_SET_TURNON_SCHEDULE");

                // Only logged; no schedule values are read or stored here.
                break;
            case 38:
                FullSettingLog.i(TAG, "MSG_PRESS_HOLD_KEY_LAUNCH_APP_ON_OFF");
                try {

                    SAMessageData saMessageData = SAMessageData.createFromByteArray(
                            packet, fullSettingPacketInfo);

                    byte longPressAppID = saMessageData
                            .getParamByteValue((byte) 38);
                    FullSettingLog.i(TAG, "MSG_PRESS_HOLD_KEY_LAUNCH_APP_ON_OFF " + " longPressAppID : " + longPressAppID);

                    // The id is a signed byte, so only 1 up to
                    // PRESS_AND_HOLD_KEY_WORKOUT_LIST_LENGTH enables the key and stores the id; 0,
                    // negatives and larger values turn the key off and leave the previous appID
                    // entry in place.
                    if (longPressAppID > 0 && longPressAppID <= FullSettingConstants.PRESS_AND_HOLD_KEY_WORKOUT_LIST_LENGTH) {
                        SettingManager.getInstance().updateXML(HMApplication.getAppContext(),
                                21, "pressAndHoldKeyenabled", "pressAndHold",
                                null, "true", 3);
                        SettingManager.getInstance().updateXML(HMApplication.getAppContext(),
                                21, "appID", "pressAndHold",
                                null, String.valueOf(longPressAppID), 3);

                    } else {
                        SettingManager.getInstance().updateXML(HMApplication.getAppContext(),
                                21, "pressAndHoldKeyenabled", "pressAndHold",
                                null, "false", 3);
                    }

                    HMSettingHandler.getInstance().obtainMessage(SettingJsonMsg.JSON_MESSAGE_CHANGED_SETTING_VALUE_FROM_WEARABLE).sendToTarget();

                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                break;

            case 47:
                FullSettingLog.i(TAG, "MSG_SETTING_SHOW_ON_PHONE");
                // Passes "0" to launchSettingsLongPress; nothing from the packet is read.
                SettingShowOnPhoneImpl settingvocImpl = new SettingShowOnPhoneImpl(HMApplication.getAppContext());
                settingvocImpl.launchSettingsLongPress(String.valueOf(0));
                break;

            case 43:
                SAMessageData ackResponsePacket = SAMessageData
                        .createFromByteArray(packet, fullSettingPacketInfo);

                // Parameter 32 equal to 1 is logged as an ack and anything else as a nack; no
                // state changes. There is no try here, so a parse failure goes to handleMessage's
                // catch.
                int ack = ackResponsePacket.getParamByteValue((byte) 32);
                if (ack == 1) {
                    FullSettingLog.w(TAG, "Restart band Ack received");
                } else {
                    FullSettingLog.w(TAG, "Restart band Nack received");
                }
                break;

            default:
                // Ids with no case are logged and dropped without reading the body.
                FullSettingLog.i(TAG, "unable to recognise the message ID of packet from band");
                break;
        }
    }


    /**
     * Runs in a fixed order: make sure the settings XML matches the local version, write the
     * fields every device gets, add the MODEN or NEAT fields, then the DND schedule and end times,
     * then lite-device extras and a final sync write on newer SDKs. Exceptions are not caught here
     * and reach case 32, which then reports isFileDownloaded as false.
     */
    private void parseResFullSettingData(byte[] packet) {
        FullSettingLog.w(TAG, "parseResFullSettingData() - data len: " + packet.length);
        FullSettingLog.w(TAG, "isSettingsFileExists() - file exist" + SettingManager.getInstance().isSettingsFileExists());

        String localFSVesrion = SettingManager.getLocalFSVesrion();
        SharedPreferences finalSp = HMApplication.getAppContext().getSharedPreferences(SettingManager.getSettingsVersionSharedPrefFileName(), Context.MODE_PRIVATE);
        String prefFSVersion = finalSp.getString("version", "");
        FullSettingLog.w(TAG, "parseResFullSettingData : prefFSVersionString :: " + prefFSVersion + "  localFSVesrion :: " + localFSVesrion);

        // The XML is recreated with defaults when it is missing or when the stored version differs
        // from the local one, as with the empty stored version on first run. Saving the new
        // version means this repeats only after the local version changes, and it runs before the
        // updates below so they land on the fresh file.
        if (!SettingManager.getInstance().isSettingsFileExists() || !localFSVesrion.equals(prefFSVersion)) {
            SettingManager.getInstance().createSettingsXmlWithDefaultValues();
            SharedPreferences.Editor editor = finalSp.edit();
            editor.putString("version", localFSVesrion);
            editor.apply();
        }

        String dNDEnabled;

        SAMessageData saMessageData = SAMessageData.createFromByteArray(
                packet, fullSettingPacketInfo);

        // extract data param
        byte dNDEnabledByte = saMessageData
                .getParamByteValue((byte) 7);
        byte wakeUpGestureEnableByte = saMessageData
                .getParamByteValue((byte) 12);
        byte touchWakeUpEnableByte = saMessageData
                .getParamByteValue((byte) 13);
        byte vibrationEnableByte = saMessageData
                .getParamByteValue((byte) 15);
        String wakeUpGestureEnable;
        String touchWakeUpEnable;
        String vibrationEnable;

        // Each flag byte becomes "true" only when it equals exactly 1, so 0, 2 and negative bytes
        // all become "false".
        if (dNDEnabledByte == 1) {
            dNDEnabled = "true";
        } else {
            dNDEnabled = "false";
        }

        if (wakeUpGestureEnableByte == 1) {
            wakeUpGestureEnable = "true";
        } else {
            wakeUpGestureEnable = "false";
        }

        if (touchWakeUpEnableByte == 1) {
            touchWakeUpEnable = "true";
        } else {
            touchWakeUpEnable = "false";
        }

        if (vibrationEnableByte == 1) {
            vibrationEnable = "true";
        } else {
            vibrationEnable = "false";
        }

        FullSettingLog.w(TAG, "parseResFullSettingData " + " dNDEnabled : " + dNDEnabled);
        FullSettingLog.w(TAG, "parseResFullSettingData " + " wakeUpGesture : " + wakeUpGestureEnable);
        FullSettingLog.w(TAG, "parseResFullSettingData " + " touchWakeUp : " + touchWakeUpEnable);
        FullSettingLog.w(TAG, "parseResFullSettingData " + " vibration : " + vibrationEnable);

        // These four entries are written for every device type, before any device type check.
        SettingManager.getInstance().updateXML(
                HMApplication.getAppContext(),
                21,
                "enabled",
                "dndTurnOnNow", null, dNDEnabled,
                3);
        SettingManager.getInstance().updateXML(
                HMApplication.getAppContext(),
                21,
                "wakeUpGesture",
                "advancedFeatures", null,
                wakeUpGestureEnable,
                3);
        SettingManager.getInstance().updateXML(
                HMApplication.getAppContext(),
                21,
                "touchWakeUp",
                "advancedFeatures", null,
                touchWakeUpEnable,
                3);
        SettingManager.getInstance().updateXML(
                HMApplication.getAppContext(),
                1,
                "vibration",
                "soundSetting", null,
                vibrationEnable,
                3);

        int deviceType = IUHostManager.getInstance().getConnectedDeviceTypeInt();
        FullSettingLog.w(TAG, "parseResFullSettingData  deviceType : " + deviceType);

        // Stays "false" for devices other than MODEN and NEAT, and that is the value the SDK Q
        // write at the end stores for them.
        String SyncDndWithPhone = "false";

        // The fields in this block are read and written only for MODEN and NEAT devices.
        if ((deviceType == GlobalConstants.DEVICE_TYPE_MODEN)
                || (deviceType == GlobalConstants.DEVICE_TYPE_NEAT)) {

            byte waterlockEnableByte = saMessageData
                    .getParamByteValue((byte) 14);
            String waterlockEnable;

            if (waterlockEnableByte == 1) {
                waterlockEnable = "true";
            } else {
                waterlockEnable = "false";
            }

            byte brightnessByte = saMessageData.getParamByteValue((byte) 16);
            String brightness = String.valueOf(brightnessByte);

			/* Press and Hold Key long press app ID settings */
            byte longPressAppID = saMessageData.getParamByteValue((byte) 38);
            FullSettingLog.w(TAG, "parseResFullSettingData  longPressAppID : " + longPressAppID);

            // Parameter 17 is a short whose decimal text is looked up in a per-device list; the
            // XML stores the list index, not the raw timeout.
            short screenTimeoutShort = saMessageData.getParamShortValue((byte) 17);
            String screenTimeout = String.valueOf(screenTimeoutShort);
            FullSettingLog.w(TAG, "parseResFullSettingData  screentimeout : " + screenTimeout);

            String alertEnable;
            byte alertEnableByte = saMessageData
                    .getParamByteValue((byte) 35);


            if (alertEnableByte == 1) {
                alertEnable = "true";
            } else {
                alertEnable = "false";
            }


            byte SyncDndWithPhoneByte = saMessageData
                    .getParamByteValue((byte) 36);

            if (SyncDndWithPhoneByte == 1) {
                SyncDndWithPhone = "true";
            } else {
                SyncDndWithPhone = "false";
            }

            String goodNightModeEnable;
            byte goodNightModeEnableByte = saMessageData
                    .getParamByteValue((byte) 37);

            if (goodNightModeEnableByte == 1) {
                goodNightModeEnable = "true";
            } else {
                goodNightModeEnable = "false";
            }

            String statusIndicatorEnable;
            byte statusIndicatorEnableByte = saMessageData
                    .getParamByteValue((byte) 39);

            if (statusIndicatorEnableByte == 1) {
                statusIndicatorEnable = "true";
            } else {
                statusIndicatorEnable = "false";
            }

            String longVibrationEnable;
            byte longVibrationEnableByte = saMessageData
                    .getParamByteValue((byte) 40);

            if (longVibrationEnableByte == 1) {
                longVibrationEnable = "true";
            } else {
                longVibrationEnable = "false";
            }

            SettingManager.getInstance().updateXML(
                    HMApplication.getAppContext(),
                    21,
                    "waterLockMode",
                    "advancedFeatures", null,
                    waterlockEnable,
                    3);

            SettingManager.getInstance().updateXML(
                    HMApplication.getAppContext(),
                    11,
                    "brightness",
                    "displaySetting", null,
                    brightness,
                    3);
            int screenTimeoutIndex;
            if (deviceType == GlobalConstants.DEVICE_TYPE_NEAT) {
                screenTimeoutIndex = FullSettingConstants.screenTimeoutList_neat.indexOf(screenTimeout);
            } else {
                screenTimeoutIndex = FullSettingConstants.screenTimeoutList.indexOf(screenTimeout);
            }
            FullSettingLog.w(TAG, "parseResFullSettingData  screenTimeoutIndex : " + screenTimeoutIndex);
            // A value absent from the list gives -1 from indexOf and falls back to index 0, so an
            // unknown timeout stores "0".
            if (screenTimeoutIndex < 0) {
                screenTimeoutIndex = 0;
            }
            SettingManager.getInstance().updateXML(
                    HMApplication.getAppContext(),
                    14,
                    "screenTimeout",
                    "displaySetting", "index", String.valueOf(screenTimeoutIndex),
                    3);
            SettingManager.getInstance().updateXML(
                    HMApplication.getAppContext(),
                    21,
                    "alert",
                    "advancedFeatures", null,
                    alertEnable,
                    3);
            SettingManager.getInstance().updateXML(
                    HMApplication.getAppContext(),
                    21,
                    "syncDNDWithPhone",
                    "advancedFeatures", null,
                    SyncDndWithPhone,
                    3);
            SettingManager.getInstance().updateXML(
                    HMApplication.getAppContext(),
                    21,
                    "goodNightMode",
                    "advancedFeatures", null,
                    goodNightModeEnable,
                    3);
            SettingManager.getInstance().updateXML(
                    HMApplication.getAppContext(),
                    21,
                    "statusIndicator",
                    "advancedFeatures", null,
                    statusIndicatorEnable,
                    3);
            SettingManager.getInstance().updateXML(
                    HMApplication.getAppContext(),
                    1,
                    "longVibration",
                    "soundSetting", null,
                    longVibrationEnable,
                    3);

            // Same range check as the press-and-hold case in parseData: an id outside 1 to the
            // list length disables the key without clearing the stored appID.
            if (longPressAppID > 0 && longPressAppID <= FullSettingConstants.PRESS_AND_HOLD_KEY_WORKOUT_LIST_LENGTH) {
                SettingManager.getInstance().updateXML(HMApplication.getAppContext(),
                        21, "pressAndHoldKeyenabled", "pressAndHold",
                        null, "true", 3);
                SettingManager.getInstance().updateXML(HMApplication.getAppContext(),
                        21, "appID", "pressAndHold",
                        null, String.valueOf(longPressAppID), 3);

            } else {
                SettingManager.getInstance().updateXML(HMApplication.getAppContext(),
                        21, "pressAndHoldKeyenabled", "pressAndHold",
                        null, "false", 3);
            }
        }

        // common for all version
        byte dNDTurnOnNowEndTimeByte = saMessageData
                .getParamByteValue((byte) 8);
        // The signed byte is kept as decimal text, so a raw 0xFF is stored as "-1"; it is written
        // under dndTurnOnNow endTime only when DND is on.
        String dNDTurnOnNowEndTime = String.valueOf(dNDTurnOnNowEndTimeByte);

        FullSettingLog.w(TAG, "parseResFullSettingData " + " dndTurnOnOption : " + dNDTurnOnNowEndTime);

        byte dNDScheduledDay_Byte = saMessageData
                .getParamByteValue((byte) 9);
        FullSettingLog.w(TAG, "parseResFullSettingData " + " dndScheduledDay : " + dNDScheduledDay_Byte);

        // Index 0 matches bit 0x40 and index 6 matches bit 0x01, so a mask of 0x41 gives the day
        // list "0,6" and a mask of 0 gives an empty list.
        byte dNDScheduledDay[] = {0x40, 32, 16, 8, 4, 2, 0x01};

        String dNDScheduledDay_string = "";
        StringBuffer buffer = new StringBuffer(dNDScheduledDay_string);

        for (int u = 0; u < 7; u++) {

            // The byte is sign-extended before the AND, but every mask is positive, so only the
            // low seven bits matter; a raw 0xFF (-1) selects all seven days.
            if ((dNDScheduledDay[u] & dNDScheduledDay_Byte) > 0) {
                buffer.append(u + ",");
            }
        }

        boolean dNDScheduledenabled = false;

        // Drops the trailing comma; a non-empty day list is also what turns the schedule on.
        if (!buffer.toString().equals("")) {
            dNDScheduledDay_string = buffer.substring(0, buffer.length() - 1);
            dNDScheduledenabled = true;
        } else {
            dNDScheduledDay_string = "";
        }
        FullSettingLog.w(TAG, "parseResFullSettingData" + " dndScheduledDay ---" + dNDScheduledDay_string + " --- "
                + "dndScheduledenabled  :" + dNDScheduledenabled);

        // Parameter 10 is treated as minutes and formatted by minstoTime, so for example 1320
        // gives "22:00".
        short dNDScheduledStartTimeByte = saMessageData
                .getParamShortValue((byte) 10);
        String dNDScheduledStartTime = String.valueOf(dNDScheduledStartTimeByte);
        int start = Integer.parseInt(dNDScheduledStartTime);
        String startTime = minstoTime(start);
        FullSettingLog.w(TAG, "parseResFullSettingData " + " dndScheduledStartTime : " + dNDScheduledStartTime
                + "  startTime  : " + startTime);

        short dNDScheduledEndTimeByte = saMessageData
                .getParamShortValue((byte) 11);
        // End times of 1440 or more are moved back by one day, so 1860 becomes 420 and "7:00"; the
        // subtraction happens once, so 2880 and above stay at 1440 or more.
        if (dNDScheduledEndTimeByte >= 1440) {
            dNDScheduledEndTimeByte -= 1440;
        }
        String endTime = minstoTime(dNDScheduledEndTimeByte);
        FullSettingLog.w(TAG, "parseResFullSettingData " + " dndScheduledEndTime : " + dNDScheduledEndTimeByte + " endTime :" + endTime);


        // Same seconds handling as the DND turn-on-now case in parseData: 24-hour text when
        // positive, empty otherwise.
        long turnOnNowEndTime = Long.valueOf(saMessageData.getParamIntValue((byte) 43));
        FullSettingLog.w(TAG, "parseResFullSettingData" + " turnOnNowEndTime : " + turnOnNowEndTime);
        if (turnOnNowEndTime > 0) {
            String dndTurnOnNowExpiryTime = convertSecondsToHMmSs(turnOnNowEndTime, true);
            FullSettingLog.w(TAG, "parseResFullSettingData" + " dndTurnOnNowExpiryTime : " + dndTurnOnNowExpiryTime);
            SettingManager.getInstance().updateXML(
                    HMApplication.getAppContext(),
                    21,
                    "endTimeDisplay",
                    "dndTurnOnNow", null,
                    dndTurnOnNowExpiryTime,
                    3);
        } else {
            SettingManager.getInstance().updateXML(
                    HMApplication.getAppContext(),
                    21,
                    "endTimeDisplay",
                    "dndTurnOnNow", null,
                    "",
                    3);
        }

        // enabled is always written, so an empty day mask switches the schedule off, while start
        // time, end time and days are written only when it is on and otherwise keep their previous
        // values.
        SettingManager.getInstance().updateXML(HMApplication.getAppContext(),
                21,
                "enabled",
                "dndScheduled", null,
                String.valueOf(dNDScheduledenabled),
                3);

        if (Boolean.parseBoolean(dNDEnabled)) {
            SettingManager.getInstance().updateXML(
                    HMApplication.getAppContext(),
                    21,
                    "endTime",
                    "dndTurnOnNow", null,
                    String.valueOf(dNDTurnOnNowEndTime),
                    3);
        }

        if (dNDScheduledenabled) {
            SettingManager.getInstance().updateXML(
                    HMApplication.getAppContext(),
                    21,
                    "startTime",
                    "dndScheduled", null,
                    startTime,
                    3);

            SettingManager.getInstance().updateXML(HMApplication.getAppContext(),
                    21,
                    "endTime",
                    "dndScheduled", null,
                    endTime,
                    3);

            SettingManager.getInstance().updateXML(HMApplication.getAppContext(),
                    21, "day",
                    "dndScheduled", null,
                    dNDScheduledDay_string,
                    3);

        }

        // Only checks that parameter 52 is present and that features are available before building
        // and sending the packet.
        if (((deviceType == GlobalConstants.DEVICE_TYPE_MODEN)
                || (deviceType == GlobalConstants.DEVICE_TYPE_NEAT))
                    && saMessageData.contains((byte) 52)) {
            // The value sent comes from the stored features, not from parameter 52 itself, and
            // nothing is sent when advancedFeatures is null.
            if (advancedFeatures != null) {
                byte[] useWhileSleepingPkt = SAMessageDataPacketConstructor
                        .constructUseWhileSleepingPacket(advancedFeatures.getIsUseWhileSleeping());
                IUHostManager.getInstance().sendMessageFromFullSetting(useWhileSleepingPkt);
            }
        }

        // Lite devices report optional fields, and each presence check records a support flag in
        // the per-device full_settings_features file, the same file and key names case 32 asks
        // IUHostManager about for brightness support.
        if (deviceType == GlobalConstants.DEVICE_TYPE_MODEN_LITE) {

            SharedPreferences prefs = HMApplication.getAppContext().
                    getSharedPreferences(WidgetUtils.getSharedPrefFileNameWithDeviceId(mDeviceId, "full_settings_features"),
                            Context.MODE_PRIVATE);
            // One editor serves all three checks; each apply commits everything put so far.
            SharedPreferences.Editor editor = prefs.edit();
            if (saMessageData.contains((byte) 45)) {

                // Support is marked true as soon as parameter 45 is present, before its value is
                // read.
                editor.putBoolean("is_dim_screen_support", true);
                editor.apply();

                byte LBEnabledByte = saMessageData
                        .getParamByteValue((byte) 45);
                String LBEnable;

                if (LBEnabledByte == 1) {
                    LBEnable = "true";
                } else {
                    LBEnable = "false";
                }

                SettingManager.getInstance().updateXML(
                        HMApplication.getAppContext(),
                        21,
                        "lbenabled",
                        "lowBrightnessTurnOnNow", null,
                        String.valueOf(LBEnable),
                        3);


                byte LBScheduledDay_Byte = saMessageData
                        .getParamByteValue((byte) 47);
                FullSettingLog.w(TAG, "parseResFullSettingData " + " lbScheduledDay : " + LBScheduledDay_Byte);

                byte LBScheduledDay[] = {0x40, 32, 16, 8, 4, 2, 0x01};

                String LBScheduledDay_string = "";
                StringBuffer LBBuffer = new StringBuffer(LBScheduledDay_string);

                // Here a mask of -1 is skipped, so 0xFF yields no days and turns the low
                // brightness schedule off, unlike the DND mask above where it selects every day.
                if (LBScheduledDay_Byte != -1) {

                    for (int j = 0; j < 7; j++) {

                        if ((LBScheduledDay[j] & LBScheduledDay_Byte) > 0) {
                            LBBuffer.append(j + ",");
                        }
                    }
                }


                boolean LBScheduledenabled = false;

                if (!LBBuffer.toString().equals("")) {
                    LBScheduledDay_string = LBBuffer.substring(0, LBBuffer.length() - 1);
                    LBScheduledenabled = true;
                } else {
                    LBScheduledDay_string = "";
                }
                FullSettingLog.w(TAG, "parseResFullSettingData" + " lbScheduledDay ---" + LBScheduledDay_string + " --- "
                        + "lbScheduledenabled  :" + LBScheduledenabled);


                short LBScheduledStartTimeByte = saMessageData
                        .getParamShortValue((byte) 48);
                String LBScheduledStartTime = String.valueOf(LBScheduledStartTimeByte);
                // Start time is treated as minutes, as for DND; for example 480 gives "8:00".
                int startLB = Integer.parseInt(LBScheduledStartTime);
                String startTimeLB = minstoTime(startLB);
                FullSettingLog.w(TAG, "parseResFullSettingData " + " lbScheduledStartTime : " + LBScheduledStartTime
                        + "  lbstartTime  : " + startTimeLB);

                short LBScheduledEndTimeByte = saMessageData
                        .getParamShortValue((byte) 49);

                // Same one-day wrap as the DND end time: 1500 becomes 60 and "1:00".
                if (LBScheduledEndTimeByte >= 1440) {
                    LBScheduledEndTimeByte -= 1440;
                }
                String endTimeLB = minstoTime(LBScheduledEndTimeByte);
                FullSettingLog.w(TAG, "parseResFullSettingData " + " lbScheduledEndTime : " + LBScheduledEndTimeByte + " endTime :" + endTimeLB);

                // Parameter 44 is formatted with the DND flag off, so the stored text follows the
                // phone's 12 or 24-hour setting.
                long LBturnOnNowEndTime = Long.valueOf(saMessageData.getParamIntValue((byte) 44));
                FullSettingLog.w(TAG, "parseResFullSettingData" + " lbturnOnNowEndTime : " + LBturnOnNowEndTime);
                if (LBturnOnNowEndTime > 0) {
                    String lbTurnOnNowExpiryTime = convertSecondsToHMmSs(LBturnOnNowEndTime, false);
                    FullSettingLog.w(TAG, "parseResFullSettingData" + " lbTurnOnNowExpiryTime : " + lbTurnOnNowExpiryTime);
                    SettingManager.getInstance().updateXML(
                            HMApplication.getAppContext(),
                            21,
                            "lbendTimeDisplay",
                            "lowBrightnessTurnOnNow", null,
                            lbTurnOnNowExpiryTime,
                            3);
                } else {
                    SettingManager.getInstance().updateXML(
                            HMApplication.getAppContext(),
                            21,
                            "lbendTimeDisplay",
                            "lowBrightnessTurnOnNow", null,
                            "",
                            3);
                }

                // As for DND, lbenabled is always written while start, end and days change only
                // when the schedule is on.
                SettingManager.getInstance().updateXML(HMApplication.getAppContext(),
                        21,
                        "lbenabled",
                        "lowBrightnessScheduled", null,
                        String.valueOf(LBScheduledenabled),
                        3);

                if (LBScheduledenabled) {
                    SettingManager.getInstance().updateXML(
                            HMApplication.getAppContext(),
                            21,
                            "lbstartTime",
                            "lowBrightnessScheduled", null,
                            startTimeLB,
                            3);

                    SettingManager.getInstance().updateXML(HMApplication.getAppContext(),
                            21,
                            "lbendTime",
                            "lowBrightnessScheduled", null,
                            endTimeLB,
                            3);

                    SettingManager.getInstance().updateXML(HMApplication.getAppContext(),
                            21,
                            "lbday",
                            "lowBrightnessScheduled", null,
                            LBScheduledDay_string,
                            3);

                }
            } else {
                editor.putBoolean("is_dim_screen_support", false);
                editor.apply();
            }

            // A present parameter 16 marks brightness as supported and stores its value as the
            // brightness entry; an absent one only records the flag as false.
            if (saMessageData.contains((byte) 16)) {

                editor.putBoolean("is_brightness_support", true);
                editor.apply();

                byte brightness1Byte = saMessageData.getParamByteValue((byte) 16);
                String brightness1 = String.valueOf(brightness1Byte);
                FullSettingLog.w(TAG, "parseResFullSettingData " + " brightness  : " + brightness1);
                SettingManager.getInstance().updateXML(
                        HMApplication.getAppContext(),
                        11,
                        "brightness",
                        "displaySetting", null,
                        brightness1,
                        3);
            } else {
                editor.putBoolean("is_brightness_support", false);
                editor.apply();
            }

            if (saMessageData.contains((byte) 17)) {
                editor.putBoolean("is_screentimeout_support", true);
                editor.apply();
                short screenTimeout1Short = saMessageData.getParamShortValue((byte) 17);
                String screenTimeout1 = String.valueOf(screenTimeout1Short);
                FullSettingLog.w(TAG, "parseResFullSettingData " + " screentimeout : " + screenTimeout1);

                // Lite devices use screenTimeoutList_lite; a value missing from it again falls
                // back to index 0.
                int screenTimeoutIndex1 = FullSettingConstants.screenTimeoutList_lite.indexOf(screenTimeout1);
                FullSettingLog.w(TAG, "parseResFullSettingData " + " screenTimeoutIndex : " + screenTimeoutIndex1);
                if (screenTimeoutIndex1 < 0) {
                    screenTimeoutIndex1 = 0;
                }
                SettingManager.getInstance().updateXML(
                        HMApplication.getAppContext(),
                        14,
                        "screenTimeout",
                        "displaySetting", "index", String.valueOf(screenTimeoutIndex1),
                        3);
            } else {
                editor.putBoolean("is_screentimeout_support", false);
                editor.apply();
            }
        }

        // On SDK Q and later, syncDNDWithPhone is written once more with last argument 0 instead
        // of 3, using the value parsed above or "false" for devices that did not report it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            FullSettingLog.w(TAG, "parseResFullSettingData()- checking if SyncDnD is turned ON for Q OS device, "
                    + "then turning off the DnDSchedule!! dndSyncWithPhone: " + SyncDndWithPhone);
            SettingManager.getInstance().updateXML(
                    HMApplication.getAppContext(), 21,
                    "syncDNDWithPhone", "advancedFeatures",
                    null, SyncDndWithPhone,
                    0);
        }

    }

    /**
     * Decodes frame type, message type and message id from the packet header byte.
     */
    private void parseHeader(byte header, PacketComponent pkt) {
        // Bit 7 gives the frame type and bit 6 the message type, each as 0 or 1; for example
        // header 0xC9 gives frame type 1, message type 1 and message id 9.
        pkt.setFrameType((header & (0x80)) == 0 ? 0 : 1);
        pkt.setMessageType(((header & (0x40)) == 0 ? 0 : 1));
        // The low six bits give the id, 0 to 63, which parseData switches on.
        pkt.setMessageId((byte) ((header) & 0x3f));
    }

    /**
     * Reads noOfElements consecutive 4-byte ints starting at offset; the buffer must hold offset
     * plus 4 times noOfElements bytes or parseInt throws ArrayIndexOutOfBoundsException.
     */
    private int[] parseIntList(byte[] buffer, int offset, int noOfElements) {

        int[] list = new int[noOfElements];
        for (int i = 0; i < noOfElements; i++) {
            list[i] = parseInt(buffer, offset);
            offset += 4;
        }
        return list;
    }

    /**
     * Big-endian: the byte at offset is the most significant, so 00 00 01 02 gives 258, and a
     * first byte of 0x80 or more yields a negative int because its bits land in the sign position.
     */
    private int parseInt(byte[] buffer, int offset) {
        int n = 0;
        for (int i = 0; i < 4; i++) {
            // The & 0xff stops sign extension, so a byte of -1 adds 255 in its slot instead of
            // subtracting.
            n += (buffer[i + offset] & 0xff) << ((3 - i) * 8);
        }
        return n;
    }

    private boolean parseBool(byte[] buffer, int offset) {
        // Only a byte of exactly 1 counts as true; 2 or -1 read as false.
        return (buffer[offset] == 1);
    }

    /**
     * Decodes length bytes as UTF-8 starting at offset; when decoding throws, for example with a
     * range outside the array, the error is logged and null is returned.
     */
    private String parseString(byte[] buffer, int offset, int length) {
        String s = null;
        try {
            s = new String(buffer, offset, length, "UTF-8");
        } catch (Exception e) {
            FullSettingLog.e(TAG, "parseString() - error: " + e.toString());
            e.printStackTrace();
        }
        return s;
    }

    /**
     * Values are printed as signed decimals, so 0xC9 appears as -55, with a line break after every
     * tenth byte.
     */
    private static void printReceiveByteArray(byte[] buffer) {

        FullSettingLog
                .w(TAG,
                        "printing byte array packet -----------------------------------------------------------------");

        int packetLen = buffer.length;
        FullSettingLog.w(TAG, "packetLen: " + packetLen);
        StringBuffer myBuffer = new StringBuffer("");
        for (int count = 0; count < packetLen; ) {
            myBuffer.append(buffer[count++] + " ");
            if (count % 10 == 0)
                myBuffer.append("\n");
        }
        FullSettingLog.w(TAG, "\n" + myBuffer.toString());
        FullSettingLog.w(TAG, "********************************************************************************************");
    }

    /**
     * Splits minutes into hours and zero-padded minutes without wrapping at 24, so 545 gives
     * "9:05", 1500 gives "25:00" and -30 gives "0:-30".
     */
    private static String minstoTime(int mins) {
        int hours = mins / 60;
        int minutes = mins % 60;
        return String.format("%d:%02d", hours, minutes);
    }

    /**
     * Keeps only the time of day and drops whole days and seconds; 90061 seconds gives h 1, m 1
     * and "1:01". With isDndMenu true this 24-hour H:mm text is returned unchanged.
     */
    public static String convertSecondsToHMmSs(long seconds, boolean isDndMenu) {
        long s = seconds % 60;
        long m = (seconds / 60) % 60;
        long h = (seconds / (60 * 60)) % 24;
        FullSettingLog.w(TAG, "convertSecondsToHMmSs: h,m,s" + h + ":" + m + ":" + s);
        String strTime = String.format("%d:%02d", h, m);
        if (!isDndMenu) {
            // On a phone using 12-hour time the text is parsed back as HH:mm and reformatted as
            // hh:mm aa in the default locale, so "13:05" becomes "01:05 PM" in an English locale.
            if (!DateFormat.is24HourFormat(HMApplication.getAppContext())) {
                SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
                SimpleDateFormat sdfs = new SimpleDateFormat("hh:mm aa");
                Date dt;
                try {
                    // HH:mm accepts the single-digit hour built above, such as "9:05"; a
                    // ParseException leaves strTime in its 24-hour form.
                    dt = sdf.parse(strTime);
                    strTime = sdfs.format(dt);

                } catch (ParseException e) {

                    e.printStackTrace();
                }
            }
        }
        return strTime;
    }
}
