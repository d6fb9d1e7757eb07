/*
 * Runs a looper thread that decodes widget packets from a wearable and applies the widget setup
 * and order they carry. receivePacket posts each packet with its device id to the handler created
 * in run. The handler stores that id in mDeviceId and calls parseData, which decodes the header
 * byte and dispatches on the message id. Both body parsers walk the same layout: a total-count
 * tag, a count, then for each widget an id tag, the id, an order tag and the order. They hand the
 * result to a SetupManager, save it as XML and send a reorder message to HMSetupHandler.
 */
package com.samsung.android.providers.widgets;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.samsung.android.hostmanager.HMApplication;
import com.samsung.android.hostmanager.aidl.MyWidgetsSetup;
import com.samsung.android.hostmanager.aidl.WidgetOrderList;
import com.samsung.android.hostmanager.constant.GlobalConst;
import com.samsung.android.hostmanager.manager.ManagerUtils;
import com.samsung.android.hostmanager.manager.WearableDeviceFactory;
import com.samsung.android.hostmanager.service.HMSetupHandler;
import com.samsung.android.hostmanager.service.IUHostManager;
import com.samsung.android.hostmanager.setup.SetupManager;
import com.samsung.android.hostmanager.utils.CommonUtils;
import com.samsung.android.hostmanager.utils.Log;
import com.samsung.android.hostmanager.utils.WidgetUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.TransformerException;

public class PacketParser extends Thread {
    private static final String TAG = "PacketParser";
    //  Packet headers for the handler (scheduler)
    public static final int DATA_AVAILABLE = 0;

    // Packet types for communication with Gear
    // Packet type - GEAR -> HOST
    public static final byte MSG_RES_WIDGET_INFO = 0x00;

    //  Packet type - HOST -> GEAR
    public static final byte MSG_REQ_WIDGET_INFO= 0x00;
    /**
     * Compared with the header's low six bits: 0x00 goes to parseWidgetResponsePacket and 0x01 to
     * parseWidgetSetInfoPacket.
     */
    public static final byte MSG_SET_WIDGET_INFO = 0x01;

    //  PARAM - Type Ids
    public static final byte PARAM_TOTAL_NUM_OF_WIDGET = 0x01;
    /**
     * Tag bytes that come before each value in a packet body; a wrong tag stops the parse of the
     * whole packet.
     */
    public static final byte PARAM_WIDGET_ORDER = 0x02;
    public static final byte PARAM_WIDGET_ID = 0x03;
    private static int lastSentSeqNo = 0;
    private final BufferStream mBuffer = new BufferStream();
    private Handler mHandler = null;
    /**
     * Set on the handler thread for each message just before parseData, so the parse methods see
     * the id sent with the packet being handled.
     */
    private String mDeviceId;

    /**
     * Must run on this thread: Looper.prepare binds a looper to it and the Handler created next
     * attaches to that looper. Looper.loop then blocks, dispatching messages until stopThread
     * quits it.
     */
    @SuppressLint("HandlerLeak")
    @Override
    public void run() {
        try {
            Looper.prepare();
            mHandler = new Handler() {
                public void handleMessage(Message msg) {
                    WidgetsLog.d(TAG, "message: " + msg.what);
                    // Exceptions are caught per message, so one malformed packet does not end the
                    // loop.
                    try {
                        switch (msg.what) {
                            case DATA_AVAILABLE:
                                byte[] data = (byte[]) msg.obj;
                                mDeviceId = msg.getData().getString("deviceID");
                                parseData(data);
                                break;
                            default:
                                WidgetsLog.e(TAG, "invalid message in handler");
                                break;
                        }
                    } catch (Exception e) {
                        WidgetsLog.e(TAG, "Error in FMDProcessHandler. " + e.getMessage());
                    }
                }
            };
            Looper.loop();
        } catch (Exception e) {
            WidgetsLog.e(TAG, "Thread Exception, Looper thread will stop. " + e.getMessage());
        }
    }

    public BufferStream getBuffer() {
        return mBuffer;
    }

    public void receivePacket(byte[] packet, String deviceID) {
        // The id travels with its message and is set into mDeviceId on the handler thread just
        // before that packet is parsed.
        WidgetsLog.i(TAG, "receivePacket deviceID = " + deviceID);
        WidgetsLog.i(TAG, "received data of len: " + packet.length);
        // mHandler is set only after run has begun and is cleared by stopThread; outside that
        // window the packet is dropped.
        if (mHandler != null) {
            Message msg = mHandler.obtainMessage(DATA_AVAILABLE);
            msg.obj = packet;
            msg.getData().putString("deviceID", deviceID);
            mHandler.sendMessage(msg);
        }
    }

    /**
     * Starts the thread only if it is not running. mHandler is created later on that thread, so a
     * receivePacket right after this may still find it null.
     */
    public void startThread() {
        if (this.isAlive() == false) {
            this.start();
        }
    }

    /**
     * Quitting the looper makes Looper.loop return so run ends, and clearing mHandler makes later
     * packets be dropped.
     */
    public void stopThread() {
        if (this.isAlive() == true) {
            if (mHandler != null) {
                mHandler.getLooper().quit();
                mHandler = null;
            } else {
                WidgetsLog.e(TAG, "mHandler == null");
            }
        } else {
            WidgetsLog.e(TAG, "StopScheduler(), isAlive == false");
        }
    }

    /**
     * Any message id other than the two handled ones is logged and ignored.
     */
    private void parseData(final byte[] packet) {
        WidgetsLog.i(TAG, "parsing data of len: " + packet.length);
        printReceiveByteArray(packet);

        PacketComponent pktComponent = new PacketComponent();
        // An empty array throws here, and the handler's catch logs it.
        byte byteValue = packet[0];
        parseHeader(byteValue, pktComponent);
        WidgetsLog.i(TAG, pktComponent.toString());

        switch (pktComponent.getMessageId()) {
            case MSG_REQ_WIDGET_INFO :
                parseWidgetResponsePacket(packet);
                break;
            case MSG_SET_WIDGET_INFO :
                parseWidgetSetInfoPacket(packet);
                break;
        }
    }

    /**
     * Splits the header byte: bit 7 gives the frame type, bit 6 the message type and bits 0 to 5
     * the message id. Example: 0x41 gives frame type 0, message type 1 and id 1, which parseData
     * routes to parseWidgetSetInfoPacket.
     */
    private void parseHeader(final byte byteValue, final PacketComponent pktComponent) {
        //  Frame type: 0 = single frame, 1 = multiple frames
        byte frameType = (byte) (byteValue & 0x80);
        if (frameType == 0x00) {
            pktComponent.setFrameType(0);
        } else {
            pktComponent.setFrameType(1);
        }

        //  Message type: 0 = request, 1 = response
        byte generalType = (byte) (byteValue & 0x40);
        if (generalType == 0x00) {
            pktComponent.setMessageType(0);
        } else {
            pktComponent.setMessageType(1);
        }

        //  Message ID -> Descriptor number
        byte messageId = (byte) (byteValue & 0x3F);
        pktComponent.setMessageId(messageId);
    }

    /**
     * Handles a full widget report. It first makes sure the unpacked widget resources match the
     * local version, then rebuilds the widget setup list and the order list from the packet and
     * saves both. cnt is a running index that starts after the header byte, and each cnt++
     * consumes one byte.
     */
    private void parseWidgetResponsePacket(final byte[] packet) {
        WidgetsLog.i(TAG, "parseWidgetResponsePacket() - data len: " + packet.length);
        int cnt = 1;
        // Byte 1 must be the total-count tag; otherwise only a mismatch is logged and nothing
        // changes.
        if(packet[cnt++] ==  PARAM_TOTAL_NUM_OF_WIDGET) {
                try {
                    String version = WidgetUtils.getLocalWidgetVesrion();
                    // The stored resource version is kept in a preferences file named per device
                    // from mDeviceId.
                    SharedPreferences versionPref = HMApplication.getAppContext().getSharedPreferences(WidgetUtils.getSharedPrefFileNameWithDeviceId(mDeviceId, "widgetsVesrion"), Context.MODE_PRIVATE);
                    String prefversion = versionPref.getString("version", "");
                    WidgetsLog.i(TAG, "parseWidgetResponsePacket :: localWidgetVersion" + version + "   prefWidgetVersion :: " + prefversion);
                    File widgets_path = new File(WidgetUtils.getWidgetsDataFolderPath());
                    WidgetsLog.i(TAG, "parseWidgetResponsePacket :: " + widgets_path.getAbsolutePath() + widgets_path.exists());
                    // Resources are unzipped from assets when the folder is missing, or deleted
                    // and unzipped again when the stored version differs from the local one. Both
                    // branches save the new version, so later packets skip this step.
                    if (!widgets_path.exists()) {
                        WidgetsLog.i(TAG, "parseWidgetResponsePacket :: " + widgets_path.getAbsolutePath() + "does not exists");
                        CommonUtils.unzipResourcesfromAssets(WidgetUtils.getWidgetsAssetFilename());
                        SharedPreferences.Editor localversionEditor = versionPref.edit();
                        localversionEditor.putString("version", version);
                        localversionEditor.apply();
                    } else if (!version.equals(prefversion)) {
                        WidgetsLog.i(TAG, "parseWidgetResponsePacket :: vesrion does not match needs to update");
                        deleteRecursive(widgets_path);
                        WidgetsLog.i(TAG, "parseWidgetResponsePacket :: " + widgets_path.getAbsolutePath() + widgets_path.exists());
                        CommonUtils.unzipResourcesfromAssets(WidgetUtils.getWidgetsAssetFilename());
                        SharedPreferences.Editor localversionEditor = versionPref.edit();
                        localversionEditor.putString("version", version);
                        localversionEditor.apply();
                    }

                    // The count is a signed byte, so a value above 127 arrives negative and the
                    // loop does not run.
                    int totalWidgets = packet[cnt++];
                    ArrayList<WidgetOrderList> templWdgOrderList = new ArrayList();
                    ArrayList<MyWidgetsSetup> myWidgetsSetupList = WidgetUtils.getBaseWidgetList();
                    ArrayList<MyWidgetsSetup> myWidgetsSetupClockList = new ArrayList();

                    // Each widget takes four bytes: id tag, id, order tag, order. For example,
                    // bytes 03 05 02 03 give widget id 5 with order 3.
                    for (int widgetCnt = 0; widgetCnt < totalWidgets; widgetCnt++) {
                        //  WIDGET_ID
                        if (packet[cnt++] == PARAM_WIDGET_ID) {
                            byte widgetId = packet[cnt++];

                            //  WIDGET_ORDER
                            if (packet[cnt++] == PARAM_WIDGET_ORDER) {

                                byte order = packet[cnt++];
                                WidgetsLog.i(TAG, "Index = " + widgetCnt + "(Widget_ID,Widget_Order) = " + widgetId + "," + order);
                                byte wID = 1;
                                /* Widget id 1 is not stored; the received order is shifted down by one */
                                if (widgetId != (byte) wID) {
                                    // Each base setup whose class name parses to this id is copied
                                    // into the new setup list. A class name that is not a number
                                    // throws, and the catch below ends the whole parse.
                                    Iterator iter = myWidgetsSetupList.iterator();

                                    while (iter.hasNext()) {
                                        MyWidgetsSetup widgetsSetupRow = (MyWidgetsSetup) iter.next();
                                        if (widgetId == Integer.parseInt(widgetsSetupRow.getmClassName())) {
                                            myWidgetsSetupClockList.add(new MyWidgetsSetup(widgetsSetupRow.getmWidgetName(),
                                                    widgetsSetupRow.getmAppName(),
                                                    widgetsSetupRow.getmPackageName(),
                                                    widgetsSetupRow.getmClassName(),
                                                    widgetsSetupRow.getmImageFileName(),
                                                    widgetsSetupRow.getmMaxCount()));

                                            // Only positive orders are kept, and each is stored
                                            // one lower: received order 3 is saved as 2.
                                            if ((order != -1) && (order > 0)) {
                                                templWdgOrderList.add(new WidgetOrderList(String.valueOf(widgetId), widgetsSetupRow.getmAppName(), order - 1, 1));
                                            }
                                        }
                                    }
                                }
                            } else {
                                // A wrong tag returns before anything is saved, discarding the
                                // widgets already parsed.
                                WidgetsLog.i(TAG, "Mis-matched format => Unable to parse data");
                                return;
                            }
                        } else {
                            WidgetsLog.i(TAG, "Mis-matched format => Unable to parse data");
                            return;
                        }
                    }
                    // The setup list is saved first, then the order list sorted by ascending
                    // order, and last HMSetupHandler is told that the wearable changed the order.
                    SetupManager mgr = ManagerUtils.getSetupMgr(mDeviceId);
                    Log.i(TAG, "startSetAppsOrderSetup() setupmgr = " + mgr + ", deviceID = " + mDeviceId);
                    mgr.setChangedWidgetsSetup(myWidgetsSetupClockList);
                    mgr.saveWidgetsSetupXML();

                    Collections.sort(templWdgOrderList, generalComparator);
                    for (int i = 0; i < templWdgOrderList.size(); i++) {
                        Log.i(TAG, " WidgetID :: " + templWdgOrderList.get(i).getWidgetID() + " order ::  " + templWdgOrderList.get(i).getOrder());
                    }
                    mgr.setChangedWidgetsOrderSetup(templWdgOrderList);
                    mgr.saveWidgetsOrderXML();
                    HMSetupHandler.getInstance().obtainMessage(GlobalConst.JSON_MESSAGE_CHANGE_MY_APPS_REORDER_FROM_WEARABLE).sendToTarget();
                } catch (final ParserConfigurationException pce) {
                    WidgetsLog.i(TAG, pce.getMessage());
                } catch (final TransformerException tfe) {
                    WidgetsLog.i(TAG, tfe.getMessage());
                } catch (final IOException ioe) {
                    WidgetsLog.i(TAG, ioe.getMessage());
                } catch (Exception e) {
                    WidgetsLog.i(TAG, e.getMessage());
                }
        } else {
            WidgetsLog.i(TAG, "Mis-matched format => Unable to parse data");
        }
    }

    /**
     * Handles an order-only update with the same byte layout as the response packet. It keeps each
     * received order as it is and does not touch the setup list or the resources.
     */
    private void parseWidgetSetInfoPacket(final byte[] packet) {
        WidgetsLog.i(TAG, "parseWidgetSetInfoPacket() - data len: " + packet.length);
        int cnt = 1;
        if (packet[cnt++] == PARAM_TOTAL_NUM_OF_WIDGET) {
            int totalWidgets = packet[cnt++];

            ArrayList<WidgetOrderList> templWdgOrderList = new ArrayList();
            HashMap<String, String> appNameList = new HashMap<>();
            try {
                // Builds a class-name-to-widget-name map from the current setups. If this lookup
                // throws, the map stays empty and every entry gets a null name.
                List<MyWidgetsSetup> mwDataList = IUHostManager.getInstance().getMyWidgetsSetup(mDeviceId);
                for (MyWidgetsSetup model : mwDataList) {
                    String wName = model.getmClassName();
                    appNameList.put(wName, model.getmWidgetName());
                }
            } catch (Exception e) {
                WidgetsLog.i(TAG, e.getMessage());
            }

            for (int widgetCnt = 0; widgetCnt < totalWidgets; widgetCnt++) {
                //  WIDGET_ID
                if (packet[cnt++] == PARAM_WIDGET_ID) {
                    byte widgetId = packet[cnt++];

                    //  WIDGET_ORDER
                    if (packet[cnt++] == PARAM_WIDGET_ORDER) {

                        byte order = packet[cnt++];
                        WidgetsLog.i(TAG, "Index = " + widgetCnt + "(Widget_ID,Widget_Order) = " + widgetId + "," + order);
                        /* Widget id 1 is not stored */
                        if (widgetId != 1) {
                            // Unlike the response path, orders of zero or below are kept and the
                            // list is saved without sorting.
                            templWdgOrderList.add(new WidgetOrderList(String.valueOf(widgetId), appNameList.get(String.valueOf(widgetId)), order, 1));
                        }

                    } else {
                        WidgetsLog.i(TAG, "Mis-matched format => Unable to parse data");
                        return;
                    }
                } else {
                    WidgetsLog.i(TAG, "Mis-matched format => Unable to parse data");
                    return;
                }
            }

            try {
                // Saves against the connected device looked up by type, not against the id that
                // arrived with the packet.
                String deviceID = WearableDeviceFactory.getInstance().getConnectedDeviceIdByType("Gear");
                SetupManager mgr = ManagerUtils.getSetupMgr(deviceID);
                Log.i(TAG, "startSetAppsOrderSetup() setupmgr = " + mgr + ", deviceID = " + deviceID);
                mgr.setChangedWidgetsOrderSetup(templWdgOrderList);
                mgr.saveWidgetsOrderXML();
                HMSetupHandler.getInstance().obtainMessage(GlobalConst.JSON_MESSAGE_CHANGE_MY_APPS_REORDER_FROM_WEARABLE).sendToTarget();
            } catch (final ParserConfigurationException pce) {
                WidgetsLog.i(TAG, pce.getMessage());
            } catch (final TransformerException tfe) {
                WidgetsLog.i(TAG, tfe.getMessage());
            } catch (final IOException ioe) {
                WidgetsLog.i(TAG, ioe.getMessage());
            } catch (Exception e) {
                WidgetsLog.i(TAG, e.getMessage());
            }
        } else {
            WidgetsLog.i(TAG, "Mis-matched format => Unable to parse data");
        }
    }

    /**
     * Logs the bytes as signed decimals separated by spaces, with a line break after every tenth;
     * a 12-byte packet logs ten values, a break, then two values.
     */
    private static void printReceiveByteArray(byte[] packet) {
        WidgetsLog.i(TAG, "printing byte array packet -----------------------------------------------------------------");

        int packetLen = packet.length;
        WidgetsLog.i(TAG, "packetLen: " + packetLen);
        StringBuffer buf = new StringBuffer("");
        for (int cnt = 0; cnt < packetLen; ) {
            buf.append(packet[cnt++] + " ");
            if (cnt % 10 == 0) {
                buf.append("\n");
            }
        }
        WidgetsLog.i(TAG, "\n" + buf.toString());
        WidgetsLog.i(TAG, "********************************************************************************************");
    }

    /**
     * Sorts by ascending getOrder() through subtraction, so order 2 against order 5 gives -3. A
     * null on either side returns -1.
     */
    public static final Comparator<WidgetOrderList> generalComparator = new Comparator<WidgetOrderList>() {

        @Override
        public int compare(WidgetOrderList object1, WidgetOrderList object2) {
            if (object1 == null || object2 == null) {
                return -1;
            }
            return object1.getOrder() - object2.getOrder();

        }
    };

    /**
     * Deletes the children depth-first before the directory itself, because File.delete only
     * removes empty directories. Each result is logged, and a failed delete does not stop the
     * walk.
     */
    private static void deleteRecursive(File fileOrDirectory) {
        boolean isDeleted = false;
        if (fileOrDirectory == null) {
            WidgetsLog.e(TAG, "fileOrDirectory is null");
            return;
        } else {
            if (fileOrDirectory.isDirectory()) {
                File[] fileList = fileOrDirectory.listFiles();
                if (fileList != null && fileList.length > 0) {
                    for (File child : fileList) {
                        deleteRecursive(child);
                    }
                }
            }
            isDeleted = fileOrDirectory.delete();
            WidgetsLog.i(TAG, "deleteRecursive  filname = " + fileOrDirectory.getAbsolutePath() + " isDeleted  :" + isDeleted);
        }
    }
}
