/*
 * Decodes quick-settings packets on its own looper thread and writes the result into the
 * SetupManager. receivePacket posts each byte array with its device id as a DATA_AVAILABLE
 * message; the handler built in run() stores the id in mDeviceId and calls parseData, which splits
 * the header byte and routes to the response or set-info parser by message id. Both parsers walk
 * the layout described in QSConstants, save lists through SetupManager and then post a reorder
 * message to HMSetupHandler. Packets are accepted only between the handler being created by the
 * started thread and stopThread; an exception while handling one message is logged and the loop
 * goes on.
 */
package com.samsung.android.providers.quicksettings;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.samsung.android.hostmanager.HMApplication;
import com.samsung.android.hostmanager.aidl.QuickSettingsOrderList;
import com.samsung.android.hostmanager.aidl.QuickSettingsSetup;
import com.samsung.android.hostmanager.constant.GlobalConst;
import com.samsung.android.hostmanager.manager.ManagerUtils;
import com.samsung.android.hostmanager.manager.WearableDeviceFactory;
import com.samsung.android.hostmanager.service.HMSetupHandler;
import com.samsung.android.hostmanager.setup.SetupManager;
import com.samsung.android.hostmanager.utils.CommonUtils;
import com.samsung.android.hostmanager.utils.Log;
import com.samsung.android.hostmanager.utils.QuickSettingsUtils;
import com.samsung.android.hostmanager.utils.WidgetUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.TransformerException;

public class PacketParser extends Thread {

    private static final String TAG = PacketParser.class.getSimpleName();
    /**
     * Created with the parser and handed out by getBuffer; the parsing path here takes its bytes
     * from messages, not from this buffer.
     */
    private final BufferStream mBuffer = new BufferStream();
    /**
     * Written on the looper thread in run() and by stopThread, read by callers of receivePacket on
     * other threads; volatile makes each assignment visible across them.
     */
    private volatile Handler mHandler = null;
    public static final int DATA_AVAILABLE = 0;
    /**
     * Set on the looper thread from each message just before parsing; only the response parser
     * uses it, to name the shared-preferences file.
     */
    private String mDeviceId;
    @SuppressLint("HandlerLeak")
    @Override
    public void run() {
        try {
            // Must come before the Handler is created so the no-argument Handler binds to this
            // thread's looper.
            Looper.prepare();
            mHandler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    QSLog.i(TAG, "message: " + msg.what);

                    // Catching here keeps one bad packet, such as an empty or short array, from
                    // ending the loop.
                    try {
                        switch (msg.what) {
                            case DATA_AVAILABLE:
                                mDeviceId = msg.getData().getString("deviceId");
                                parseData((byte[])msg.obj);
                                break;
                            default:
                                QSLog.e(TAG, "invalid message in handler");
                        }
                    } catch (Exception e) {
                        QSLog.e(TAG, "Error in FMDProcessHandler. " + e.toString());
                        QSLog.e(TAG, e.getMessage());
                    }
                }
            };
            // Blocks processing messages until stopThread quits the looper, after which run
            // returns and the thread ends.
            Looper.loop();
        } catch (Exception e) {
            QSLog.e(TAG, "Thread Exception, Looper thread will stop. " + e.toString());
            QSLog.e(TAG, e.getMessage());
        }
    }

    public BufferStream getBuffer() {
        return mBuffer;
    }

    /**
     * Packets that arrive before run() creates mHandler, or after stopThread, are dropped. The
     * device id travels with each packet.
     */
    public void receivePacket(byte[] data, String deveid) {
        QSLog.i(TAG, "received data of len: " + data.length);
        // Reading the field once keeps a concurrent stopThread from nulling it between the check
        // and the send.
        Handler handler = mHandler;
        if (handler != null) {
            Message msg = handler.obtainMessage(DATA_AVAILABLE);
            msg.obj = data;
            msg.getData().putString("deviceId", deveid);
            handler.sendMessage(msg);
        }
    }

    /**
     * A Thread can be started only once; after stopThread lets run return, start() throws
     * IllegalThreadStateException.
     */
    public void startThread() {
        if (!this.isAlive()) {
            start();
        }
    }

    public void stopThread() {
        if (this.isAlive()) {
            if (mHandler != null) {
                Looper looper = mHandler.getLooper();
                // Looper.quit ends the loop without handling messages still queued, so packets
                // posted but not yet parsed are dropped.
                looper.quit();
                // Clearing the field makes later receivePacket calls skip sending.
                mHandler = null;
            } else {
                QSLog.e(TAG, "mHandler == null");
            }
        } else {
            QSLog.e(TAG, "StopScheduler(), isAlive == false");
        }
    }

    private void parseData(byte[] data) {
        QSLog.i(TAG, "parsing data of len: " + data.length);
        printReceiveByteArray(data);
        PacketComponent pktComponent = new PacketComponent();
        // Reads data[0] unchecked; an empty array throws and is caught by the handler's catch.
        parseHeader(data[0], pktComponent);

        QSLog.i(TAG, pktComponent.toString());

        // Ids other than the two known ones fall through and the packet is ignored after the log
        // line.
        switch (pktComponent.getMessageId()) {
            case QSConstants.MSG_RES_QUICK_SETTINGS_INFO :
                parseQSResponsePacket(data);
                break;
            case QSConstants.MSG_SET_QUICK_SETTINGS_INFO :
                parseQSSetInfoPacket(data);
                break;
        }
    }

    /**
     * Bit 7 gives the frame type, bit 6 the message type, the low six bits the id; header 0x41
     * gives frame 0, message type 1 and id 1, which parseData routes to the set-info parser.
     */
    private void parseHeader(byte headerBits, PacketComponent pktComponent) {
        pktComponent.setFrameType((headerBits & 0x80) == 0? 0 : 1);
        pktComponent.setMessageType((headerBits & 0x40) == 0? 0 : 1);
        pktComponent.setMessageId((byte)(headerBits & 0x3F));
    }

    /**
     * First brings the unpacked quick-settings resources in line with the local version, then
     * reads each id and order pair, keeps only ids found in the base list, and saves both a setup
     * list and an order list.
     */
    private void parseQSResponsePacket(byte[] data) {
        QSLog.i(TAG, "parseQSResponsePacket() - data len: " + data.length);
        // The signed byte is promoted to int for the comparison, so the tag must be exactly 0x01.
        if (data[1] != QSConstants.PARAM_TOTAL_NUM_OF_QUICK_SETTINGS) {
            QSLog.i(TAG, "Mis-matched format => Unable to parse data");
            return;
        }
        try {
            String localQuickSettingsVersion = QuickSettingsUtils.getLocalQuickSettingsVersion();
            Context appContext = HMApplication.getAppContext();
            SharedPreferences quickSettingsSharedPref = appContext.getSharedPreferences(
                            WidgetUtils.getSharedPrefFileNameWithDeviceId(mDeviceId, "quickSettingsVesrion"),
                    Context.MODE_PRIVATE);
            String prefQuickSettingsVersion = quickSettingsSharedPref.getString("version", "");
            Log.i(TAG, "parseQuickSettingResponsePacket :: localQuickSettingsVersion" + localQuickSettingsVersion + "   prefQuickSettingsVersion :: " + prefQuickSettingsVersion);
            File quickSettingsDataFolder = new File(QuickSettingsUtils.getQuickSettingsDataFolderPath());
            Log.i(TAG, "parseQuickSettingResponsePacket :: " + quickSettingsDataFolder.getAbsolutePath() + quickSettingsDataFolder.exists());
            // With no data folder, the assets are unpacked and the local version recorded so later
            // packets skip this step.
            if (!quickSettingsDataFolder.exists()) {
                Log.i(TAG, "parseQuickSettingResponsePacket :: " + quickSettingsDataFolder.getAbsolutePath() + "does not exists");
                CommonUtils.unzipResourcesfromAssets(QuickSettingsUtils.getQuickSettingsAssetFilename());
                SharedPreferences.Editor QuickSettingsSharedPrefEditor = quickSettingsSharedPref.edit();
                QuickSettingsSharedPrefEditor.putString("version", localQuickSettingsVersion);
                QuickSettingsSharedPrefEditor.apply();
            } else if (!localQuickSettingsVersion.equals(prefQuickSettingsVersion)) {
                Log.i(TAG, "parseQuickSettingResponsePacket :: vesrion does not match needs to update");
                deleteRecursive(quickSettingsDataFolder);
                Log.i(TAG, "parseQuickSettingResponsePacket :: " + quickSettingsDataFolder.getAbsolutePath() + quickSettingsDataFolder.exists());
                CommonUtils.unzipResourcesfromAssets(QuickSettingsUtils.getQuickSettingsAssetFilename());
                SharedPreferences.Editor QuickSettingsSharedPrefEditor = quickSettingsSharedPref.edit();
                QuickSettingsSharedPrefEditor.putString("version", localQuickSettingsVersion);
                QuickSettingsSharedPrefEditor.apply();
            }
            // The count is a signed byte, so a count byte above 0x7F reads as negative and the
            // loop below runs zero times.
            int num_of_quick_settings = data[2];
            int app_ID, app_Order;
            ArrayList<QuickSettingsOrderList> orderList = new ArrayList<QuickSettingsOrderList>();
            ArrayList<QuickSettingsSetup> baseQuickSettingsList = QuickSettingsUtils.getBaseQuickSettingsList();
            ArrayList<QuickSettingsSetup> qSetupList = new ArrayList<QuickSettingsSetup>();
            // Entries start at index 3 and take four bytes each; a count of 2 reads bytes 3 to 6
            // and 7 to 10, so the array needs length 11, and a shorter one throws an index
            // exception that the final catch logs.
            int currIndex = 3;
            for (int i = 0; i < num_of_quick_settings; i++) {
                // A wrong tag aborts the whole packet before anything is saved.
                if (data[currIndex++] != QSConstants.PARAM_QUICK_SETTINGS_ID) {
                    QSLog.i(TAG, "Mis-matched format => Unable to parse data");
                    return;
                }
                app_ID = data[currIndex++];
                if (data[currIndex++] != QSConstants.PARAM_QUICK_SETTINGS_ORDER) {
                    QSLog.i(TAG, "Mis-matched format => Unable to parse data");
                    return;
                }
                app_Order = data[currIndex++];
                QSLog.i(TAG, "Index = " + i + "(APP_ID,APP_ORDER) = " + app_ID + "," + app_Order);
                // Each base entry whose parsed id matches adds a setup entry; ids absent from the
                // base list are skipped, and a non-numeric base id throws NumberFormatException,
                // caught below.
                for (QuickSettingsSetup quickSetting: baseQuickSettingsList) {
                    if (app_ID == Integer.parseInt(quickSetting.getmAppID())) {
                        qSetupList.add(new QuickSettingsSetup(quickSetting.getmAppName(), quickSetting.getmAppID(), quickSetting.getmImageFileName()));
                        // an order byte of 0xFF means the setting has no position
                        if (app_Order != -1) {
                            orderList.add(new QuickSettingsOrderList(String.valueOf(app_ID), quickSetting.getmAppName(), app_Order, 1));
                        }
                    }
                }
            }
            QSLog.i(TAG, "setupList()  = " +  qSetupList.toString() + ", orderList = " + orderList.toString());
            // The device id here comes from the connected-device lookup, not from mDeviceId
            // carried by the message.
            String deviceId = WearableDeviceFactory.getInstance().getConnectedDeviceIdByType("Gear");
            final SetupManager setupmgr = ManagerUtils.getSetupMgr(deviceId);
            QSLog.i(TAG, "startSetAppsOrderSetup() setupmgr = " + setupmgr  + ", deviceID = " + deviceId);
            // The setup list is set and saved before the order list; an exception from either save
            // skips everything after it, including the notification.
            setupmgr.setChangedQuickSettingsSetup(qSetupList);
            setupmgr.saveQuickSettingsSetupXML();
            setupmgr.setChangedQuickSettingsOrderSetup(orderList);
            setupmgr.saveQuickSettingsOrderXML();
            // Posted only after both XML saves succeed, telling the setup handler the order
            // changed.
            HMSetupHandler.getInstance().obtainMessage(GlobalConst.JSON_MESSAGE_CHANGE_MY_APPS_REORDER_FROM_WEARABLE).sendToTarget();
        } catch (ParserConfigurationException e) {
            QSLog.e(TAG, e.getMessage());
        } catch (TransformerException e) {
            QSLog.e(TAG, e.getMessage());
        } catch (IOException e) {
            QSLog.e(TAG, e.getMessage());
        } catch (Exception e) {
            QSLog.e(TAG, e.getMessage());
        }
    }

    /**
     * Deletes children first because File.delete fails on a non-empty directory; each delete
     * result is only logged, and a null listFiles result leaves the directory's own delete to
     * fail.
     */
    private static void deleteRecursive(File fileOrDirectory) {
        if (fileOrDirectory == null) {
            QSLog.e(TAG, "fileOrDirectory is null");
            return;
        }
        if (fileOrDirectory.isDirectory()) {
            File[] filelist = fileOrDirectory.listFiles();
            if (filelist != null && filelist.length > 0) {
                for (File child : filelist) {
                    deleteRecursive(child);
                }
            }
        }
        boolean isDeleted = fileOrDirectory.delete();
        QSLog.i(TAG,"deleteRecursive "+" filname = "+fileOrDirectory.getAbsolutePath()+" isDeleted  :"+isDeleted);
    }

    /**
     * Same layout as the response packet, but every id is kept with no base-list check, names are
     * null, orders of 0xFF are kept as -1, and only the order list is saved.
     */
    private void parseQSSetInfoPacket(byte[] data) {
        QSLog.i(TAG, "parseQSSetInfoPacket() - data len: " + data.length);
        if (data[1] != QSConstants.PARAM_TOTAL_NUM_OF_QUICK_SETTINGS) {
            QSLog.i(TAG, "Mis-matched format => Unable to parse data");
            return;
        }
        int num_of_quick_settings = data[2];
        int app_ID, app_Order;
        ArrayList<QuickSettingsOrderList> orderList = new ArrayList<QuickSettingsOrderList>();

        // Parsing runs outside the try below, so a short array throws out of this method and is
        // caught by the handler in run().
        int currIndex = 3;
        for (int i = 0; i < num_of_quick_settings; i++) {
            if (data[currIndex++] != QSConstants.PARAM_QUICK_SETTINGS_ID) {
                QSLog.i(TAG, "Mis-matched format => Unable to parse data");
                return;
            }
            app_ID = data[currIndex++];
            if (data[currIndex++] != QSConstants.PARAM_QUICK_SETTINGS_ORDER) {
                QSLog.i(TAG, "Mis-matched format => Unable to parse data");
                return;
            }
            app_Order = data[currIndex++];
            QSLog.i(TAG, "Index = " + i + "(app_ID,app_Order) = " + app_ID + "," + app_Order);
            orderList.add(new QuickSettingsOrderList(String.valueOf(app_ID), null, app_Order, 1));
        }
        try {
            String deviceId = WearableDeviceFactory.getInstance().getConnectedDeviceIdByType("Gear");
            final SetupManager setupmgr = ManagerUtils.getSetupMgr(deviceId);
            QSLog.i(TAG, "startSetAppsOrderSetup() setupmgr = " + setupmgr  + ", deviceID = " + deviceId);
            setupmgr.setChangedQuickSettingsOrderSetup(orderList);
            setupmgr.saveQuickSettingsOrderXML();
            HMSetupHandler.getInstance().obtainMessage(GlobalConst.JSON_MESSAGE_CHANGE_MY_APPS_REORDER_FROM_WEARABLE).sendToTarget();
        } catch (ParserConfigurationException e) {
            QSLog.e(TAG, e.getMessage());
        } catch (TransformerException e) {
            QSLog.e(TAG, e.getMessage());
        } catch (IOException e) {
            QSLog.e(TAG, e.getMessage());
        } catch (Exception e) {
            QSLog.e(TAG, e.getMessage());
        }
    }

    /**
     * Reads numOfItems consecutive four-byte integers starting at startIndex, advancing four bytes
     * per item.
     */
    private int[] parseIntList(byte[] data, int startIndex, int numOfItems) {
        int[] intList = new int[numOfItems];

        int curIndex = startIndex;
        for (int i = 0; i < numOfItems; i++) {
            intList[i] = parseInt(data, curIndex);
            curIndex += 4;
        }

        return intList;
    }

    /**
     * Assembles the four bytes most significant first; bytes 0x00 0x00 0x01 0x02 give 256 + 2 =
     * 258.
     */
    private int parseInt(byte[] data, int startIndex) {
        int retInt = 0;
        for (int i = 0; i < 4; i++) {
            int currIndex = startIndex + i;
            int currShift = 8 * (3 - i);
            // Masking with 0xFF stops a negative byte from sign-extending over the higher bits.
            retInt += (data[currIndex] & 0xFF) << currShift;
        }

        return retInt;
    }

    /**
     * Only a byte of exactly 1 is true; every other value, including 2 or -1, is false.
     */
    private boolean parseBool(byte[] data, int index) {
        return data[index] == 1;
    }

    /**
     * Returns null when decoding fails, including a range outside the array, since every exception
     * is caught.
     */
    private String parseString(byte[] data, int startIndex, int len) {
        String retString = null;
        try {
            retString = new String(data, startIndex, len, "UTF-8");
        } catch (Exception e) {
            QSLog.e(TAG, "parseString() - error: " + e.toString());
            QSLog.e(TAG, e.getMessage());
        }

        return retString;
    }

    private String getConnectedDevId() {
        return null;
    }

    private void parseCapabilityPacket(byte[] data) {
        QSLog.i(TAG, "parseCapabilityPacket() - data len: " + data.length);
    }

    private void parseSyncAfterConnectPacket(byte[] data) {
        QSLog.i(TAG, "parseSyncAfterConnectPacket() - data len: " + data.length);
    }

    /**
     * Logs each byte as a signed decimal with a line break after every tenth value.
     */
    private static void printReceiveByteArray(byte[] packet) {
        QSLog.i(TAG, "printing byte array packet -----------------------------------------------------------------");
        QSLog.i(TAG, "packetLen: " + packet.length);

        StringBuffer byteArrayValue = new StringBuffer("");
        int curIndex = 0;
        while(curIndex < packet.length) {
            byteArrayValue.append((int)packet[curIndex++] + " ");
            if (curIndex % 10 == 0) {
                byteArrayValue.append("\n");
            }
        }

        QSLog.i(TAG, "\n" + byteArrayValue.toString());
        QSLog.i(TAG, "********************************************************************************************");
    }
}
