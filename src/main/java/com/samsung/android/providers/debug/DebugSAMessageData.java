/*
 * Carries a debug protocol between this host and a connected wearable. buildMsgData turns a JSON
 * request into SAMessageData bytes for the caller to send, and unpackMSGData parses frames that
 * arrive and dispatches them by message ID, reporting each outcome as a broadcast that carries a
 * status, a path or value, and the message ID. All state is static and shared: the log dump and
 * sensor dump states, the packet count, two in-memory buffers, and one Timer whose 20-second task
 * fails whichever request armed it last. A log dump runs init request, init ack with a packet
 * count, then transfer packets that are each acknowledged, buffered and finally written to a
 * timestamped file. Sensor chunks are buffered until a stop ack and then parsed to CSV, and
 * real-time log lines go into one capped file that wraps to its start.
 */
package com.samsung.android.providers.debug;

import android.system.Os;

import com.samsung.android.hostmanager.HMApplication;
import com.samsung.android.hostmanager.connection.WearableConnectionManager;
import com.samsung.android.hostmanager.message.SAMessageData;
import com.samsung.android.hostmanager.service.HostManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;

public class DebugSAMessageData {
    /**
     * A fixed name, so every real-time log write lands in the same file under the wearable log
     * path.
     */
    private static final java.lang.String REALTIME_DUMP_FILE_NAME = "dumpstate_REALTIME_MODEN_LOG.log";
    /**
     * writeLogdumpStringToFile appends the optional binary version, an underscore, a
     * yyyyMMddHHmmss stamp and ".log" to this prefix.
     */
    private static final java.lang.String GEARDUMP_FILE_NAME = "dumpstate_GEAR_";
    /**
     * stopSensorDump appends the current epoch milliseconds and ".csv" to this prefix.
     */
    private static final java.lang.String SENSORLOG_FILE_NAME = "dumpstate_SENSORLOG_";
    /**
     * Delay in milliseconds handed to Timer.schedule, so each armed request gets 20 seconds before
     * LogdumpTimer reports it as failed.
     */
    private static final int LOGDUMP_INTERVAL = 20000;
    /**
     * 1024 * 1024 * 10 = 10,485,760 bytes, the size past which the real-time log file wraps to
     * offset 0.
     */
    private static final long REALTIME_DUMP_FILE_SIZE = 1024 * 1024 * 10;
    /**
     * Log dump states, listed in the order the handshake reaches them; LogdumpTimer picks which
     * failure to report from the current one, and every finished, refused or timed-out dump
     * returns to LOGDUMP_IDLE.
     */
    private static final int LOGDUMP_IDLE = 0x0;
    private static final int LOGDUMP_INIT_REQUEST_SENT = 1;
    private static final int LOGDUMP_INIT_RESPONSE_RECEIVED = 2;
    private static final int LOGDUMP_TRANSFER_REQUEST_RECEIVED = 3;
    private static final int LOGDUMP_TRANSFER_RESPONSE_SENT = 4;
    /**
     * Sensor dump states; only LogdumpTimer reads them, to choose between an init failure and a
     * stop failure.
     */
    private static final int SENSORDUMP_IDLE = 0;
    private static final int SENSORDUMP_START_REQUESTED = 1;
    private static final int SENSORDUMP_STOP_REQUESTED = 2;

    /**
     * These bytes play different roles: message IDs, parameter keys and parameter values. The same
     * number therefore appears under several names (LOGDUMP_INIT and START_LOGDUMP_VALUE are both
     * 0x1), so match a constant by the role in which it is used.
     */
    public static final byte ACKNOWLEDGEMENT = 0x2;
    public static final byte REQ_TYPE = 0x1;
    public static final byte ACK = 0x0;
    public static final byte NACK = 0x1;
    public static final byte LOGDUMP_INIT =0x1;
    public static final byte LOGDUMP_TRANSFER = 0x2;
    public static final byte SKUCODE_INFO = 0x3;
    public static final byte DUMP_TOTAL_NUM_PACKET = 0x3;
    public static final byte DUMP_DATA = 0x4;
    public static final byte DUMP_PACKET_INDEX = 0x5;
    public static final byte SENSORDUMP_INIT = 0x4;
    public static final byte SENSORDUMP_TRANSFER = 0x5;
    public static final byte SENSORDUMP_STOP = 0x6;
    public static final byte DEBUG_LOG_TRANSFER = 0x7;
    public static final byte START_SENSORDUMP_VALUE = 0x7;
    public static final byte SENSORDUMP_INIT_REQ = 0x7;
    public static final byte SENSORDUMP_INIT_RESP = 0x8;
    public static final byte SKUCODE_ID = 0x6;
    public static final byte START_LOGDUMP_VALUE = 0x1;
    public static final byte HWVER_ID = 0xc;
    public static final byte TSPVER_ID = 0xd;
    public static final byte DEBUG_LOG = 0x10;

    public static final byte GET_SKUCODE_INFO = 0x8;
    public static final byte SENSORDUMP_DATA = 0x9;
    public static final byte GET_HW_VERSION_INFO = 0x9;
    public static final byte SENSORDUMP_STOP_REQ = 0xa;
    public static final byte GET_TSP_VERSION_INFO = 0xa;
    public static final byte SENSORDUMP_STOP_RESP = 0xb;
    public static final byte STOPSENSORDUMP_VALUE = 0xa;

    /**
     * Values stored in timerType. They select the branch LogdumpTimer.run takes, and since there
     * is only one timer, arming any type replaces a pending timeout of another type.
     */
    public static final int SKU_TIMER = 1;
    public static final int LOGDUMP_TIMER = 0;
    public static final int SENSORDUMP_TIMER = 2;
    public static final int HW_VERSION_TIMER = 3;

    private static final java.lang.String TAG = DebugSAMessageData.class.getSimpleName();


    /**
     * Sent as a decimal string in the "success" extra of every broadcast.
     */
    public static final int FAILED = 0;
    public static final int SUCCESS = 1;

    private static final java.lang.String REAL_TIME_TAG = "MODEN_DEVICE_LOG";

    /**
     * One instance reused for every parse in unpackMSGData.
     */
    private static DebugPacketInfo packetInfo = new DebugPacketInfo();

    /**
     * Set from the init ack and compared against each packet index; reset to 0 when a dump
     * completes or times out mid-transfer.
     */
    private static int totalNumOfPacket = 0;

    /**
     * Collects log dump packet data in arrival order; created lazily by getLogdumpOutputStream and
     * dropped on completion, on a new init reply, or on a transfer timeout.
     */
    private static java.io.ByteArrayOutputStream out = null;

    /**
     * Collects raw sensor chunks until the stop ack arrives.
     */
    private static java.io.ByteArrayOutputStream outSensor = null;

    /**
     * The most recently scheduled task; run() compares itself with this so that an older task
     * firing late does not clear a newer timer.
     */
    private static DebugSAMessageData.LogdumpTimer timerExpTask=null;

    private static java.util.Timer logdumpTimer=null;
    /**
     * Taken from the START_LOGDUMP request; the init result is broadcast only when it equals
     * "HIDDEN_MENU".
     */
    public static java.lang.String logdumpInitiator=null;
    private static int logdumpState = LOGDUMP_IDLE;
    private static int sensordumpState = SENSORDUMP_IDLE;
    /**
     * Written by scheduleLogdumpTimer and read when the task fires, so it always names the last
     * armed request.
     */
    public static int timerType;
    /**
     * Offset for the next write to the real-time file; the value 0 makes the first write after
     * start-up resume at the file's existing end.
     */
    private static long realtimeFilePointer = 0;
    /**
     * A one-shot task that, on expiry, broadcasts FAILED for the request named by timerType and
     * returns that flow to its idle state.
     */
    private static class LogdumpTimer extends java.util.TimerTask {
        public void run() {
            switch (timerType) {
                case SKU_TIMER: {
                    android.util.Log.d(TAG,"SKU_TIMER expired");
                    // SKU code requests keep no state, so the broadcast is the only effect.
                    sendingBroadcastToSM(FAILED, null, DebugSAMessageData.SKUCODE_INFO);
                }
                break;
                case LOGDUMP_TIMER: {
                    // The LOGDUMP branch acts only on the four non-idle states. A timer still
                    // armed after a dump has already returned to idle therefore fires without
                    // broadcasting anything.
                    if (logdumpState == LOGDUMP_INIT_REQUEST_SENT) {
                        android.util.Log.d(TAG,"LogdumpTimer: LOGDUMP_INIT_RESPONSE_NOT_RECEIVED");
                        logdumpState = LOGDUMP_IDLE;
                        sendingBroadcastToSM(FAILED, null, DebugSAMessageData.LOGDUMP_INIT);
                    }else if(logdumpState == LOGDUMP_INIT_RESPONSE_RECEIVED){
                        android.util.Log.d(TAG,"LogdumpTimer: LOGDUMP_TRANSFER_REQUEST_NOT_RECEIVED");
                        logdumpState = LOGDUMP_IDLE;
                        sendingBroadcastToSM(FAILED, null, DebugSAMessageData.LOGDUMP_TRANSFER);
                    }else if(logdumpState == LOGDUMP_TRANSFER_REQUEST_RECEIVED ||
                            logdumpState == LOGDUMP_TRANSFER_RESPONSE_SENT){
                        android.util.Log.d(TAG,"LogdumpTimer: LOGDUMP_TRANSFER_REQUEST_NOT_RECEIVED or LOGDUMP_TRANSFER_RESPONSE_NOT_SENT");
                        // A transfer was under way, so the partial buffer is discarded and the
                        // packet count is cleared, and the next dump starts empty.
                        try {
                            out.flush();
                            sendingBroadcastToSM(FAILED, null, DebugSAMessageData.LOGDUMP_TRANSFER);
                            out.close();
                        }catch (java.io.IOException e){
                            e.printStackTrace();
                        }
                        out = null;
                        totalNumOfPacket=0;
                        logdumpState = LOGDUMP_IDLE;
                    }
                }
                break;
                case SENSORDUMP_TIMER: {
                    android.util.Log.d(TAG,"SENSORDUMP_TIMER expired");
                    // The same timer type covers both directions; the state tells whether the
                    // unanswered request was the start or the stop.
                    if(sensordumpState == SENSORDUMP_START_REQUESTED){
                        sendingBroadcastToSM(FAILED, null, DebugSAMessageData.SENSORDUMP_INIT);
                    }else if(sensordumpState == SENSORDUMP_STOP_REQUESTED){
                        sendingBroadcastToSM(FAILED, null, DebugSAMessageData.SENSORDUMP_STOP);
                    }
                    sensordumpState = SENSORDUMP_IDLE;
                }
                break;
                case HW_VERSION_TIMER:{
                android.util.Log.d(TAG,"HW_VERSION_TIMER expired");
                sendingBroadcastToSM(FAILED, null, DebugSAMessageData.GET_HW_VERSION_INFO);
            }
            }
            // Clears the shared reference only when this task is still the current one, so a
            // replaced task that runs late cannot drop the newer timer; this uses the same class
            // lock as cancel and schedule.
            synchronized (DebugSAMessageData.class) {
                if (timerExpTask == this && logdumpTimer != null) {
                    logdumpTimer.purge();
                    logdumpTimer = null;
                }
            }
        }
    }

    /**
     * Timer.cancel discards the pending task and ends the timer thread, though a task that is
     * already running still finishes. The field is set to null so the next schedule builds a fresh
     * Timer, because a cancelled Timer cannot be reused.
     */
    private synchronized static void cancelLogdumpTimer() {
        if (logdumpTimer != null) {
            logdumpTimer.cancel();
        }
        logdumpTimer = null;
    }

    /**
     * Each call creates a new Timer holding one task that fires once after LOGDUMP_INTERVAL. An
     * earlier timer is cancelled first, so only one timeout is ever pending.
     */
    private synchronized static void scheduleLogdumpTimer(int type) {
        if(logdumpTimer!=null) {
            android.util.Log.d(TAG, "scheduleLogdumpTimer called before cancelling");
            cancelLogdumpTimer();
        }
        logdumpTimer = new java.util.Timer();
        timerExpTask = new DebugSAMessageData.LogdumpTimer();
        logdumpTimer.schedule(timerExpTask, LOGDUMP_INTERVAL);
        timerType = type;
    }

    /**
     * The "data" extra carries whatever the caller passes: a file path, an SKU code, a version
     * string, or null. When the device check in CommonUtils passes, receivers need
     * android.permission.DUMP; otherwise a different permission is used.
     */
    private static void sendingBroadcastToSM(int status, java.lang.String filePath, int msgID) {
        android.util.Log.d(TAG, "SendingBroadcasttoSM: " + status+" - "+filePath+" - "+msgID);

        android.content.Intent intent = new android.content.Intent();
        intent.setAction("com.samsung.android.gearlog_sm_response");
        intent.putExtra("success", java.lang.Integer.toString(status));
        intent.putExtra("data", filePath);
        intent.putExtra("msgID", msgID);
        intent.putExtra("filename","com.samsung.android.providers.debug.DebugSAMessageData");

        // Only logs; the broadcast is still attempted with the same context.
        if (HMApplication.getAppContext() == null) {
            android.util.Log.d(TAG, "HMApplication.getAppContext() == null");
        }
        if(com.samsung.android.hostmanager.utils.CommonUtils.isSamsungDevice()){
            com.samsung.android.hostmanager.broadcast.BroadcastHelper.sendBroadcast(HMApplication.getAppContext(), intent, "android.permission.DUMP");
        }else {
            com.samsung.android.hostmanager.broadcast.BroadcastHelper.sendBroadcast(HMApplication.getAppContext(), intent, "com.samsung.android.permission.GEAR_DUMP");
        }

        android.util.Log.d(TAG, "broadcast sent");

    }

    /**
     * Maps MSG_KEY to one request frame. It returns null for invalid JSON, a missing key, an
     * unknown key, or START_LOGDUMP while a dump is not idle. Example:
     * {"MSG_KEY":"START_SENSOR_DUMP"} yields a SENSORDUMP_INIT frame with parameter 7 set to 7,
     * moves the sensor state to START_REQUESTED and arms the 20 s timer.
     */
    public static byte[] buildMsgData(java.lang.String data) {
        try {
        org.json.JSONObject jsonObj = null;
            jsonObj = new org.json.JSONObject(data);
            java.lang.String value = jsonObj.getString("MSG_KEY");
            android.util.Log.d(TAG, "buildMsgData: value:" + value);
        if (value.equals("START_LOGDUMP")) {
            // A second start while a dump is running returns null and leaves that dump untouched.
            if (logdumpState == LOGDUMP_IDLE) {
                // getString throws if LOGDUMP_INITIATOR is absent. The catch below then returns
                // null before any state changes.
                logdumpInitiator = jsonObj.getString("LOGDUMP_INITIATOR");
                SAMessageData msg = new SAMessageData.Builder()
                        .setMessageType((byte) 0)
                        .setMessageFormat(ACK)
                        .setMessageID(LOGDUMP_INIT)
                        .addParam(DebugSAMessageData.START_LOGDUMP_VALUE, DebugSAMessageData.START_LOGDUMP_VALUE)
                        .build();
                // State and timer are set while the frame is built, so the 20 s start counting
                // before the caller actually sends it.
                logdumpState = LOGDUMP_INIT_REQUEST_SENT;
                scheduleLogdumpTimer(LOGDUMP_TIMER);
                return msg.getBytes();
            }
        } else {
            if (value.equals("SKU_CODE_INFO")) {
                java.lang.String skuCode = jsonObj.getString("MSG_VALUE");
                SAMessageData msg = new SAMessageData.Builder()
                        .setMessageType((byte) 0)
                        .setMessageFormat(ACK)
                        .setMessageID(SKUCODE_INFO)
                        .addParam(DebugSAMessageData.SKUCODE_ID, skuCode)
                        .build();
                // No state field tracks this request; the timer alone reports failure if no
                // SKUCODE_INFO reply arrives.
                scheduleLogdumpTimer(SKU_TIMER);
                return msg.getBytes();
            } else if (value.equals("START_SENSOR_DUMP")) {
                SAMessageData msg = new SAMessageData.Builder()
                        .setMessageType((byte) 0)
                        .setMessageFormat(ACK)
                        .setMessageID(SENSORDUMP_INIT)
                        .addParam(DebugSAMessageData.START_SENSORDUMP_VALUE, DebugSAMessageData.START_SENSORDUMP_VALUE)
                        .build();
                // Lets the timer report an init failure if no SENSORDUMP_INIT reply cancels it in
                // time.
                sensordumpState = SENSORDUMP_START_REQUESTED;
                scheduleLogdumpTimer(SENSORDUMP_TIMER);
                return msg.getBytes();
            } else if (value.equals("STOP_SENSOR_DUMP")) {
                SAMessageData msg = new SAMessageData.Builder()
                        .setMessageType((byte) 0)
                        .setMessageFormat(ACK)
                        .setMessageID(SENSORDUMP_STOP)
                        .addParam(DebugSAMessageData.STOPSENSORDUMP_VALUE, DebugSAMessageData.STOPSENSORDUMP_VALUE)
                        .build();
                // Lets the timer report a stop failure instead of an init failure.
                sensordumpState = SENSORDUMP_STOP_REQUESTED;
                scheduleLogdumpTimer(SENSORDUMP_TIMER);
                return msg.getBytes();
            } else if (value.equals("GET_SKU_CODE")) {
                // The three query frames carry no parameters and arm no timer; unpackMSGData also
                // leaves the timer running when their replies arrive.
                SAMessageData msg = new SAMessageData.Builder()
                        .setMessageType((byte) 0)
                        .setMessageFormat(DebugSAMessageData.ACK)
                        .setMessageID(DebugSAMessageData.GET_SKUCODE_INFO)
                        .build();
                return msg.getBytes();
            }
            else if (value.equals("GET_HW_VERSION")) {
                SAMessageData msg = new SAMessageData.Builder()
                        .setMessageType((byte) 0)
                        .setMessageFormat(DebugSAMessageData.ACK)
                        .setMessageID(DebugSAMessageData.GET_HW_VERSION_INFO)
                        .build();
                return msg.getBytes();
            }
            else if (value.equals("GET_TSP_VERSION")) {
                SAMessageData msg = new SAMessageData.Builder()
                        .setMessageType((byte) 0)
                        .setMessageFormat(DebugSAMessageData.ACK)
                        .setMessageID(DebugSAMessageData.GET_TSP_VERSION_INFO)
                        .build();
                return msg.getBytes();
            }
        }
        } catch (org.json.JSONException e1) {
            // Covers both malformed JSON and a missing key; execution falls through to the null
            // return.
            e1.printStackTrace();
        }
        return null;
    }

    /**
     * Acknowledges each transfer packet and re-arms the 20 s timer in the TRANSFER_RESPONSE_SENT
     * state, so a stall before the next packet fails the dump. It also runs for the final packet;
     * handleLogdumpData then sets the state to idle, and that timer later fires harmlessly.
     */
    private static void sendAckToGear(){
        android.util.Log.d(TAG, "sendAckToGear");
        SAMessageData msg = new SAMessageData.Builder()
                .setMessageType(NACK)
                .setMessageFormat(ACK)
                .setMessageID(ACKNOWLEDGEMENT)
                .addParam(ACKNOWLEDGEMENT, ACK)
                .build();
        logdumpState = LOGDUMP_TRANSFER_RESPONSE_SENT;
        scheduleLogdumpTimer(LOGDUMP_TIMER);
        WearableConnectionManager connectionManager =
                (WearableConnectionManager) HMApplication.getWearableConnectionMgr();
        // Sends directly on the debug agent channel instead of returning bytes like buildMsgData.
        // The cast requires the app's connection manager to be a WearableConnectionManager.
        connectionManager.sendMessageToChannel(WearableConnectionManager.DEBUG_AGENT_ID,
                msg.getBytes());
    }

    /**
     * Builds the same frame as sendAckToGear with NACK as the value, but changes neither state nor
     * timer.
     */
    private static void sendNAckToGear(){
        SAMessageData msg = new SAMessageData.Builder()
                .setMessageType(NACK)
                .setMessageFormat(ACK)
                .setMessageID(ACKNOWLEDGEMENT)
                .addParam(ACKNOWLEDGEMENT, NACK)
                .build();
        WearableConnectionManager connectionManager =
                (WearableConnectionManager) HMApplication.getWearableConnectionMgr();
        connectionManager.sendMessageToChannel(WearableConnectionManager.DEBUG_AGENT_ID,
                msg.getBytes());
    }

    /**
     * Creates the directory when it is missing and returns null only if that fails. Otherwise it
     * writes the log as UTF-8 to prefix + optional binary version + "_" + timestamp + ".log" and
     * returns that path, even when writing or chmod throws, because those errors are only logged.
     */
    public static java.lang.String writeLogdumpStringToFile(java.lang.String log, java.lang.String filePathDir, java.lang.String prefix){
        java.lang.String filePath = null;
        java.io.BufferedWriter writer = null;

        java.io.File file = new java.io.File(filePathDir);
        if (!file.exists()) {
            if (!file.mkdirs()) return null;
        }
        java.util.Date now = new java.util.Date(java.lang.System.currentTimeMillis());
        java.text.SimpleDateFormat sdf = new java.text.SimpleDateFormat("yyyyMMddHHmmss");
        java.lang.String formatDate = sdf.format(now);
        // The version lookup uses the currently connected Bluetooth address; when it yields null
        // the version part and its separator are left out.
        java.lang.String hwVersion = com.samsung.android.hostmanager.info.BandInfoManager.getInstance().getBinaryVersion(HMApplication.getWearableConnectionMgr().getConnectedBTAddress());
        if (hwVersion != null) {
            filePath = filePathDir + '/' + prefix + hwVersion + '_' + formatDate +".log";
        }else{
            filePath = filePathDir + '/' + prefix + formatDate +".log";
        }
        android.util.Log.d(TAG,"filepath: "+filePath);
        try {
            writer = new java.io.BufferedWriter(new java.io.OutputStreamWriter(new java.io.FileOutputStream(filePath), "UTF-8"));
            writer.write(log);
            // Gives mode 0770; Os.chown with uid -1 keeps the owner and sets only group id 1007.
            android.system.Os.chmod(filePath, 0770);
            Os.chown(filePath,-1, 1007);
        } catch (java.io.IOException| android.system.ErrnoException e) {
             e.printStackTrace();
        } finally {
            if(writer != null) {
                try {
                    writer.close();
                } catch (java.io.IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return filePath;
    }

    /**
     * Lazily creates the buffer under the class lock, the same lock the timer methods use.
     */
    private static synchronized ByteArrayOutputStream getLogdumpOutputStream() {
        if (out == null) {
            out = new java.io.ByteArrayOutputStream();
        }
        return out;
    }

    /**
     * Closing a ByteArrayOutputStream keeps its data; setting the field to null is what makes the
     * next get return an empty buffer.
     */
    private static synchronized void closeLogdumpOutputStream(){
        if(out != null) {
            try {
                out.close();
            } catch (java.io.IOException e) {
                e.printStackTrace();
            }
            out = null;
        }
    }

    private static synchronized ByteArrayOutputStream getSensordumpOutputStream(){
        if(outSensor == null){
            outSensor = new java.io.ByteArrayOutputStream();
        }
        return outSensor;
    }

    /**
     * As with the log dump buffer, the null reference is what clears collected sensor data.
     */
    private static synchronized void closeSensordumpOutputStream(){
        if(outSensor!=null){
            try {
                outSensor.close();
            } catch (java.io.IOException e) {
                e.printStackTrace();
            }
            outSensor = null;
        }
    }

    /**
     * Packets are appended in arrival order, not placed by index, so correct output relies on the
     * sender's order. Example with 3 packets: indices 0 and 1 are appended, index 2 is appended
     * and the file is written, and index 5 is logged and dropped.
     */
    private static void handleLogdumpData(SAMessageData msg){
        int packetIndex = msg.getParamIntValue(DUMP_PACKET_INDEX);

        ByteArrayOutputStream out = getLogdumpOutputStream();
        android.util.Log.d(TAG, "LOGDUMP TRANSFER REQUEST: packetIndex:" + packetIndex);
        try {
            // With a single packet the index is not checked at all; the data is written out
            // immediately.
            if(totalNumOfPacket == 1) {
                out.write(msg.getParamByteArrayValue(DUMP_DATA));
                // The whole buffer is decoded only once at the end, so a multi-byte UTF-8
                // character split across packets still decodes correctly.
                java.lang.String outStr = out.toString("UTF-8");
                java.lang.String filePath = writeLogdumpStringToFile(outStr, DebugUtil.getWearableLogPath(), GEARDUMP_FILE_NAME);
                // Null only when the log directory cannot be created.
                if(filePath != null){
                    if(com.samsung.android.hostmanager.utils.CommonUtils.isSamsungDevice()) {
                        copyWearableLogFileToExternalStorage(filePath);
                    }
                    sendingBroadcastToSM(SUCCESS, filePath, DebugSAMessageData.LOGDUMP_TRANSFER);
                }else{
                    sendingBroadcastToSM(FAILED, filePath, DebugSAMessageData.LOGDUMP_TRANSFER);
                }
                // Clears buffer, count and state so the next START_LOGDUMP is accepted and starts
                // from an empty buffer.
                closeLogdumpOutputStream();
                totalNumOfPacket = 0;
                logdumpState = LOGDUMP_IDLE;
            }else if(totalNumOfPacket-1 == packetIndex) {
                out.write(msg.getParamByteArrayValue(DUMP_DATA));
                out.flush();
                java.lang.String outStr = out.toString("UTF-8");
                android.util.Log.d(TAG, "outStr: " + outStr);
                java.lang.String filePath = writeLogdumpStringToFile(outStr, DebugUtil.getWearableLogPath(), GEARDUMP_FILE_NAME);
                if(filePath != null){
                    if(com.samsung.android.hostmanager.utils.CommonUtils.isSamsungDevice()) {
                        copyWearableLogFileToExternalStorage(filePath);
                    }
                    sendingBroadcastToSM(SUCCESS, filePath, DebugSAMessageData.LOGDUMP_TRANSFER);
                }else{
                        sendingBroadcastToSM(FAILED, filePath, DebugSAMessageData.LOGDUMP_TRANSFER);
                }
                closeLogdumpOutputStream();
                totalNumOfPacket = 0;
                logdumpState = LOGDUMP_IDLE;
            }else if(packetIndex >= 0 && packetIndex < totalNumOfPacket-1){
                out.write(msg.getParamByteArrayValue(DUMP_DATA));
                out.flush();
            } else {
                android.util.Log.d(TAG, "Invalid packet index:" + packetIndex);
            }
        }catch (java.io.IOException ex){
            ex.printStackTrace();
        }
    }


    /**
     * getSensordumpOutputStream creates a buffer when none exists, so a stop with no chunks
     * received passes an empty array to the parser.
     */
    private static void stopSensorDump(SAMessageData msg){
        ByteArrayOutputStream out = getSensordumpOutputStream();
        if(out==null){
            android.util.Log.d(TAG,"No data collected outSensor is null");
            return;
        }
        try {
            out.flush();
            byte[] totalData = out.toByteArray();
            java.io.File file = new java.io.File(DebugUtil.getWearableLogPath());
            if (!file.exists()) {
                file.mkdirs();
            }
            // Epoch milliseconds make the CSV name; only a successful parse broadcasts the path,
            // otherwise FAILED with no path.
            java.lang.String timestamp = java.lang.String.valueOf(java.lang.System.currentTimeMillis());
            java.lang.String filePath = DebugUtil.getWearableLogPath() + '/' + SENSORLOG_FILE_NAME + timestamp + ".csv";

            SensorDataParser parser = new SensorDataParser();
            if(parser.parseSensorDumpData(totalData, filePath)==true){
                if(com.samsung.android.hostmanager.utils.CommonUtils.isSamsungDevice()) {
                    copyWearableLogFileToExternalStorage(filePath);
                }
                sendingBroadcastToSM(SUCCESS, filePath, DebugSAMessageData.SENSORDUMP_STOP);
            }else{
                sendingBroadcastToSM(FAILED, null, DebugSAMessageData.SENSORDUMP_STOP);
            }
            // Reached only when no IOException occurred; the buffer is cleared whether parsing
            // succeeded or not.
            closeSensordumpOutputStream();
        }catch (java.io.IOException ex){
            ex.printStackTrace();
        }
    }

    private static void handleSensorDumpData(byte[] message){
        // payload starts at offset 4; its length is message[2] * message[3]
        if (message == null || message.length < 4) {
            android.util.Log.d(TAG, "Invalid sensor dump message");
            return;
        }
        // Java bytes are signed, so a length byte above 0x7F makes a factor negative; the check
        // below rejects negative products and ones longer than the frame. Example: message[2]=3
        // and message[3]=8 need 24 payload bytes, so the frame must be at least 28 bytes long.
        int numBytes = message[2] * message[3];
        if (numBytes < 0 || numBytes > message.length - 4) {
            android.util.Log.d(TAG, "Invalid sensor dump length:" + numBytes);
            return;
        }

        ByteArrayOutputStream out = getSensordumpOutputStream();
        try {
            out.write(message, 4, numBytes);
            out.flush();
        }catch (java.io.IOException e){
            e.printStackTrace();
        }
    }


  /**
   * Drops any leftover log buffer first, so packets from an earlier dump never mix into this one.
   * An ACK stores the packet count and arms the timer to wait for the first transfer; a NACK
   * returns to idle. The result is broadcast only for the HIDDEN_MENU initiator.
   */
  private static void handleUnpackLogdumpInit(SAMessageData msg){
        closeLogdumpOutputStream();

      if(msg.getParamByteValue(DebugSAMessageData.ACKNOWLEDGEMENT) == ACK){
         logdumpState = LOGDUMP_INIT_RESPONSE_RECEIVED;
         scheduleLogdumpTimer(LOGDUMP_TIMER);
         // The total packet count comes from the reply and drives the index checks in
         // handleLogdumpData.
         totalNumOfPacket = msg.getParamIntValue(DUMP_TOTAL_NUM_PACKET);
         android.util.Log.d(TAG,"LogDumpInitiator:" +logdumpInitiator);
         if(logdumpInitiator.equals("HIDDEN_MENU")){
             sendingBroadcastToSM(SUCCESS, null, DebugSAMessageData.LOGDUMP_INIT);
         }
         android.util.Log.d(TAG, "LOGDUMP_INIT: Ack recieved, "
                 +"totalNumOfPacket: " + totalNumOfPacket);
      }else{
          android.util.Log.d(TAG, "LOGDUMP_INIT: NACK recieved");
          logdumpState = LOGDUMP_IDLE;
          android.util.Log.d(TAG,"LogDumpInitiator:" +logdumpInitiator);
          if(logdumpInitiator.equals("HIDDEN_MENU")){
              sendingBroadcastToSM(FAILED, null, DebugSAMessageData.LOGDUMP_INIT);
          }
      }
  }

    /**
     * Receives raw frames from the channel. A frame that does not parse returns before the timer
     * is touched, so a pending timeout keeps running.
     */
    public static void unpackMSGData(byte[] data){
        SAMessageData msg = SAMessageData.createFromByteArray(data,packetInfo);
        if(msg==null){
            android.util.Log.d(TAG,"NULL SAMessageData");
            return;
        }
        int msgID = msg.getMessageID();
        android.util.Log.d(TAG,"msgID:"+msgID);
        // Streamed sensor data, real-time log lines and the SKU and version query replies leave
        // the single shared timer running. Every other message cancels whatever timeout is
        // pending, whichever request armed it.
        if (msgID != SENSORDUMP_TRANSFER && msgID != DEBUG_LOG_TRANSFER && msgID != GET_SKUCODE_INFO
                && msgID != GET_HW_VERSION_INFO && msgID != GET_TSP_VERSION_INFO) {
            cancelLogdumpTimer();
        }
        switch(msgID){
            case LOGDUMP_INIT:{
                handleUnpackLogdumpInit(msg);
            }break;
            case LOGDUMP_TRANSFER:{
                // The ack is sent before the data is buffered, so the sender is acknowledged even
                // if buffering fails; sendAckToGear immediately advances the state to
                // TRANSFER_RESPONSE_SENT.
                logdumpState = LOGDUMP_TRANSFER_REQUEST_RECEIVED;
                sendAckToGear();
                handleLogdumpData(msg);
            }break;
            case SKUCODE_INFO:{
                // A reply to the SKU code set request; the timer was cancelled above, so this
                // reply alone decides the result.
                if(msg.getParamByteValue(DebugSAMessageData.ACKNOWLEDGEMENT) == ACK){
                    sendingBroadcastToSM(SUCCESS, null, DebugSAMessageData.SKUCODE_INFO);
                    android.util.Log.d(TAG, "SKUCODE_INFO: Ack recieved");
                }else{
                    android.util.Log.d(TAG, "SKUCODE_INFO: NACK recieved");
                    sendingBroadcastToSM(FAILED, null, DebugSAMessageData.SKUCODE_INFO);
                }
            }break;
            case SENSORDUMP_INIT:{
                if(msg.getParamByteValue(SENSORDUMP_INIT_RESP) == ACK){
                    sendingBroadcastToSM(SUCCESS, null, DebugSAMessageData.SENSORDUMP_INIT);
                    android.util.Log.d(TAG,"SENSORDUMP_INIT: Ack recieved");
                }else{
                    android.util.Log.d(TAG,"SENSORDUMP_INIT:NACK recieved");
                    sendingBroadcastToSM(FAILED, null, DebugSAMessageData.SENSORDUMP_INIT);
                }
            }break;
            case SENSORDUMP_TRANSFER:{
                android.util.Log.d(TAG,"SENSORDUMP_DATA");
                // The raw frame is passed instead of the parsed message, because the sensor
                // payload layout is read from fixed offsets.
                handleSensorDumpData(data);
            }break;
            case SENSORDUMP_STOP:{
                android.util.Log.d(TAG,"SENSORDUMP_STOP_RESP");
                // On ACK the buffered data is turned into a CSV file; on NACK the buffered chunks
                // stay until the next stop ack.
                if(msg.getParamByteValue(SENSORDUMP_STOP_RESP) == ACK){
                    stopSensorDump(msg);
                }else{
                    sensordumpState = SENSORDUMP_IDLE;
                    sendingBroadcastToSM(FAILED, null, DebugSAMessageData.SENSORDUMP_STOP);
                }
            }break;
            case DEBUG_LOG_TRANSFER: {
                handleUnpackDebugLogTransfer(msg);
            }break;
            case GET_SKUCODE_INFO:{
                // an all-0xFF SKU code means no SKU code is set
                byte[] fail = {(byte)0xFF, (byte)0XFF, (byte)0Xff,(byte)0Xff, (byte)0Xff,
                        (byte)0Xff, (byte)0Xff, (byte)0Xff, (byte)0Xff, (byte)0Xff, (byte)0Xff,
                        (byte)0Xff, (byte)0Xff, (byte)0Xff };
                // If the returned array differs in length from the fourteen-byte pattern,
                // Arrays.equals is false and the bytes are treated as a real code.
                byte[] skuCodeByte = msg.getParamByteArrayValue(DebugSAMessageData.SKUCODE_ID);
                if(java.util.Arrays.equals(fail,skuCodeByte)){
                    // The empty string is stored as the code and SUCCESS is broadcast with null
                    // data.
                    HostManager.setInfo(0,HMApplication.getWearableConnectionMgr().getConnectedBTAddress(),"");
                    sendingBroadcastToSM(SUCCESS, null, DebugSAMessageData.GET_SKUCODE_INFO);
                }else{
                    // new String(byte[]) uses the platform default charset, which is UTF-8 on
                    // Android.
                    String skuCodeString = new String(skuCodeByte);
                    android.util.Log.d(TAG,"skuCodeString:"+skuCodeString);
                    HostManager.setInfo(0,HMApplication.getWearableConnectionMgr().getConnectedBTAddress(),skuCodeString);
                    sendingBroadcastToSM(SUCCESS, skuCodeString, DebugSAMessageData.GET_SKUCODE_INFO);
                }
            }break;
            case DebugSAMessageData.GET_HW_VERSION_INFO:{
                byte[] hwInfo = msg.getParamByteArrayValue(DebugSAMessageData.HWVER_ID);
                // The version bytes are passed on as text in the broadcast's data extra; the TSP
                // case below does the same.
                java.lang.String hwVersionString = new String(hwInfo);
                android.util.Log.d(TAG,"GET_HW_VERSION_INFO, hwVersionString:"+hwVersionString);
                sendingBroadcastToSM(SUCCESS, hwVersionString, DebugSAMessageData.GET_HW_VERSION_INFO);

            }break;
            case DebugSAMessageData.GET_TSP_VERSION_INFO:{
                byte[] tspInfo = msg.getParamByteArrayValue(DebugSAMessageData.TSPVER_ID);
                java.lang.String tspVersionString = new String(tspInfo);
                android.util.Log.d(TAG,"GET_TSP_VERSION_INFO, tspVersionString:"+tspVersionString);
                sendingBroadcastToSM(SUCCESS, tspVersionString, DebugSAMessageData.GET_TSP_VERSION_INFO);

            }break;
        }
    }

    /**
     * The line is decoded as UTF-8 only for logcat; the file receives the raw bytes. Each call
     * opens, writes and closes the file, then copies the whole file to external storage when the
     * device check passes.
     */
    private static void handleUnpackDebugLogTransfer(SAMessageData message){

        byte[] debugByteArray = message.getParamByteArrayValue(DebugSAMessageData.DEBUG_LOG);
        java.lang.String debugStr = new String(debugByteArray, StandardCharsets.UTF_8);
        android.util.Log.d(REAL_TIME_TAG, debugStr);
        java.lang.String filePath = DebugUtil.getWearableLogPath();
        java.io.RandomAccessFile file = null;

        try {
            File debugFile = new File(filePath);
            if (!debugFile.exists()) {
                    // Returns silently, dropping this line, when the log directory cannot be
                    // created.
                    if (!debugFile.mkdirs()) return;
            }
            filePath = filePath + '/' + REALTIME_DUMP_FILE_NAME;
            file = new java.io.RandomAccessFile(new java.io.File(filePath), "rw");
            // Mode and group are set on every open, so a file newly created by RandomAccessFile
            // gets them too.
            Os.chmod(filePath, 0770);
            Os.chown(filePath, -1, 1007);
            // An empty file, such as one just created or deleted while running, restarts writing
            // at offset 0.
            if(file.length()==0){
                realtimeFilePointer = 0;
            }else{
                // A zero pointer with a non-empty file means the first write since start-up, so
                // writing resumes at the existing end. Example: a 4,000-byte file moves the
                // pointer to 4,000.
                if(realtimeFilePointer==0&&realtimeFilePointer+debugStr.length()<REALTIME_DUMP_FILE_SIZE){
                    realtimeFilePointer = file.length();
                }
            }
            android.util.Log.d(TAG,"realtimeFilePointer:"+realtimeFilePointer+" file.length()"+file.length());
            // When the next write would pass the 10 MiB cap it starts again at offset 0 and
            // overwrites old content in place. The file never shrinks, so older bytes past the new
            // pointer stay until overwritten. Example: pointer 10,485,000 plus 1,000 bytes is
            // 10,486,000, over 10,485,760, so the bytes go to offset 0 and the pointer becomes
            // their length.
            if(realtimeFilePointer+debugByteArray.length > REALTIME_DUMP_FILE_SIZE){
                android.util.Log.d(TAG,"Writing to beginning of file");
                file.seek(0);
                file.write(debugByteArray);
            }else{
                file.seek(realtimeFilePointer);
                file.write(debugByteArray);
            }
            // After the write the file pointer equals the start offset plus the bytes just
            // written, which is where the next line goes.
            realtimeFilePointer = file.getFilePointer();
            if(com.samsung.android.hostmanager.utils.CommonUtils.isSamsungDevice()) {
                copyWearableLogFileToExternalStorage(filePath);
            }
        } catch (java.io.FileNotFoundException|android.system.ErrnoException e) {
            e.printStackTrace();
        } catch (java.io.IOException e) {
            e.printStackTrace();
        }finally {
            if(file != null){
                try{
                    file.close();
                }catch (java.io.IOException e){
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Copies the file into the external log directory under the same name, replacing an earlier
     * copy. It returns quietly on a null path or when that directory cannot be created.
     */
    private static void copyWearableLogFileToExternalStorage(java.lang.String srcFileName){
        android.util.Log.d(TAG, "copyWearableLogFileToExternalStorage() source path : " + srcFileName);
        if(srcFileName == null){
            return;
        }

        java.io.File file = new java.io.File(DebugUtil.WEARABLE_LOG_PATH_EXTERNAL);
        if (!file.exists()) {
            if (!file.mkdirs()) return;
        }
        java.io.InputStream in = null;
        java.io.OutputStream out = null;
        try {
            java.io.File srcFile = new java.io.File(srcFileName);
            in = new java.io.FileInputStream(srcFile);

            java.lang.String destFileName = file + "/" + srcFile.getName();
            android.util.Log.d(TAG, "copyWearableLogFileToExternalStorage() dest path : " + destFileName);
            java.io.File destFile = new java.io.File(destFileName);
            out = new java.io.FileOutputStream(destFile, false);

            java.nio.channels.FileChannel src = ((java.io.FileInputStream) in).getChannel();
            java.nio.channels.FileChannel dst = ((java.io.FileOutputStream) out).getChannel();
            // Copies from position 0 up to the size the source has when this call starts.
            src.transferTo(0, src.size(), dst);
        } catch (java.io.IOException ex) {
            ex.printStackTrace();
        } finally {
            if (in != null) {
                try{
                    in.close();
                }catch (java.io.IOException e){
                    e.printStackTrace();
                }
            }
            if (out != null) {
                try{
                    out.close();
                }catch (java.io.IOException e){
                    e.printStackTrace();
                }
            }
        }
    }
}
