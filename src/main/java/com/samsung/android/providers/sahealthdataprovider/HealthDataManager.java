/*
 * Moves raw byte packets both ways between a connected wearable and the health app through one
 * DataTransferHandler. Outgoing packets enter through sendMessageToWearable, and
 * dataCollector.sendData writes them to the wearable connection channel. Incoming packets enter
 * through sendMessageToSHealth and reach sendData with the wearable destination. There,
 * parseIncomingMessageFromModen dispatches them by the frame, type and id fields taken from their
 * first byte, and an acknowledgement follows while a large transfer is flagged. The single
 * instance from getInstance holds the shared sequence number and the handler, while the app
 * package monitor is a static field created by the constructor.
 */
package com.samsung.android.providers.sahealthdataprovider;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Build;
import android.os.Message;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.samsung.android.hostmanager.HMApplication;
import com.samsung.android.hostmanager.connection.IWConnectionManager;
import com.samsung.android.hostmanager.connection.WearableConnectionManager;
import com.samsung.android.providers.SAAgentInterface;
import com.samsung.android.providers.sahealthdataprovider.capabilityexchange.CapabilitySyncConnector;
import com.samsung.android.providers.sahealthdataprovider.capabilityexchange.ManagerToShealthCapability;
import com.samsung.android.providers.sahealthdataprovider.healthconnectivity.HealthConnectivityManager;
import com.samsung.android.providers.sahealthdataprovider.healthdataparsers.ConsolidatedSyncDataParser;
import com.samsung.android.providers.sahealthdataprovider.healthdataparsers.ModenByteToJsonDataParser;
import com.samsung.android.providers.sahealthdataprovider.largedata.DataTransferHandler;
import com.samsung.android.providers.sahealthdataprovider.largedata.LargeDataMessage;
import com.samsung.android.providers.sahealthdataprovider.logs.DebugPacket;
import com.samsung.android.providers.sahealthdataprovider.logs.WLOG;
import com.samsung.android.providers.sahealthdataprovider.model.modendata.ModenCapability;
import com.samsung.android.providers.sahealthdataprovider.model.modendata.syncdata.ConsolidatedSyncData;
import com.samsung.android.providers.sahealthdataprovider.shealth.SHealthAppMonitor;
import com.samsung.android.providers.sahealthdataprovider.util.ConnectedDeviceInfo;
import com.samsung.android.providers.sahealthdataprovider.util.FunctionUtil;
import com.samsung.android.providers.sahealthdataprovider.util.SharedPreferencesHelper;
import com.samsung.android.providers.sahealthdataprovider.wearablemessage.WearableMessageHeader;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.atomic.AtomicInteger;

public class HealthDataManager {
    private static final String TAG = HealthDataManager.class.getSimpleName();
    /**
     * The single instance, created lazily under the class lock in getInstance; nothing in this
     * class sets it back to null.
     */
    private static HealthDataManager mInstance = null;
    private Context mContext = null;
    /**
     * Last address accepted by setConnectedDevice. A later null call uses it to mark that device
     * as disconnected, and it stays unchanged when the Bluetooth lookup fails.
     */
    private String mAddress;
    /**
     * Static, so it belongs to the class rather than to an instance. The constructor creates it
     * only while it is still null, and the agent lifecycle methods and the packet parser use it.
     */
    private static SHealthAppMonitor mSHealthAppMonitor;
    /**
     * Assigned once in the constructor. Both send entry points synchronize on it, and
     * dataCollector reports send results back into it.
     */
    private DataTransferHandler mDataTransferHandler = null;
    /**
     * Sequence number used by outgoing capability notifications and by the invalid data reply. It
     * starts at 0 and is overwritten from the E0 parameter of a capability request in
     * createAndSendGmCapaRes.
     */
    private AtomicInteger mCurrentSequenceNumber;

    public int getCurrentSequenceNumber() {
        return this.mCurrentSequenceNumber.get();
    }

    public void setCurrentSequenceNumber(int currentSequenceNumber) {
        this.mCurrentSequenceNumber.set(currentSequenceNumber);
    }

    /**
     * Runs once, from getInstance. Java runs the dataCollector field initializer before this body,
     * so setListener receives a collector that is already built.
     */
    private HealthDataManager(Context context, SAAgentInterface saAgent) {
        WLOG.d(TAG, "HealthDataManager()");

        mContext = context;
        mCurrentSequenceNumber = new AtomicInteger(0);
        mDataTransferHandler = new DataTransferHandler();
        // The returned instance is discarded; the call is kept only for the effects of obtaining
        // the connectivity singleton.
        HealthConnectivityManager.getInstance();
        mDataTransferHandler.setListener(dataCollector);
        // Because getInstance constructs only once, the monitor is created at most once here.
        if(mSHealthAppMonitor == null){
            setSHealthAppMonitor();
        }
    }

    /**
     * The context from the first call is kept, and contexts passed on later calls are ignored.
     * Locking on the class makes concurrent first calls create only one instance.
     */
    public static HealthDataManager getInstance(Context context) {
        synchronized (HealthDataManager.class) {
            if (mInstance == null) {
                WLOG.d(TAG, "created HealthDataManager");
                mInstance = new HealthDataManager(context, null);
            }
        }
        return mInstance;
    }

    /**
     * Creates the package monitor with callbacks for health app and manager app updates, then
     * registers its package event receiver at once. onHealthSAgentCreated registers it again
     * later, and onHealthSAgentReleased unregisters it.
     */
    private void setSHealthAppMonitor() {
        WLOG.d(TAG, "setSHealthAppMonitor " + mSHealthAppMonitor);

        mSHealthAppMonitor = new SHealthAppMonitor(mContext, new SHealthAppMonitor.OnAppPackageStatusListener() {
            // On a health app update the capability is requested from the app first. The wearable
            // is then told the installed state either way, and the version code is added when
            // update is true.
            @Override
            public void onSHealthUpdated(boolean update) {
                WLOG.d(TAG, "onSHealthUpdated() - onUpdated " + update);
                if(update){
                    ManagerToShealthCapability.requestCapability();
                }
                createAndSendGmCapaNotificationReq(update);
            }

            // Attaches the connectivity observer when the manager app is updated and detaches it
            // otherwise.
            public void onThinManagerUpdated(boolean update){
                WLOG.d(TAG, "onThinManagerUpdated() - onUpdated " + update);
                if(update)
                {
                    HealthConnectivityManager.getInstance().setCpObserver();
                }else{
                    HealthConnectivityManager.getInstance().unsetCpObserver();
                }
            }


        });
        mSHealthAppMonitor.registerSHealthPackageEventReceiver();
    }

    /**
     * Records which wearable is connected, and its model details, through FunctionUtil. A null
     * address marks the stored mAddress as disconnected. A non-null address that matches the saved
     * device, ignoring case, reuses the saved info and skips the new-device steps. Any other
     * address is looked up through Bluetooth and counted as new.
     */
    public void setConnectedDevice(String address) {
        WLOG.e(TAG, "setConnectedDevice -  old : " + mAddress + "   new : " + address);
        FunctionUtil.getPLUGINVersionName();

        if (address != null) {
            boolean isNewDevice = true;
            SharedPreferencesHelper spHelper = SharedPreferencesHelper.getInstance();
            ConnectedDeviceInfo device = spHelper.getDeviceInfo();
            // equalsIgnoreCase returns false for a null saved address, so a saved device without
            // an address also takes the Bluetooth lookup path.
            if (device != null && address.equalsIgnoreCase(device.getBtAddress())) {
                isNewDevice = false;
                WLOG.e(TAG, "Saved device info : " + device.toString());
                FunctionUtil.setConnectedDeviceInfo(true, device);
            } else {
                try {
                    // getRemoteDevice rejects a malformed address with IllegalArgumentException,
                    // and the catch below handles that the same way as a missing adapter.
                    BluetoothDevice mDevice = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address);
                    WLOG.d(TAG, "BluetoothDevice : " + mDevice);

                    String modeName  = null;
                    String modeNumber  = null;
                    int typeCode = -1;
                    // A missing adapter throws above. The catch then marks the
                    // address as not connected and returns before mAddress is updated.
                    // A name that is not cached yet takes the generic path.
                    if (mDevice.getName() == null) {
                        FunctionUtil.setConnectedDeviceInfo(true, address);
                    } else if (mDevice.getName().contains("Galaxy Fit2")) {
                        modeName = "Galaxy Fit2";
                        modeNumber = "SM-R220";
                        typeCode = 10051;
                        FunctionUtil.setConnectedDeviceInfo(true, modeName, modeNumber, address, mDevice.getName(), typeCode);
                    } else if (mDevice.getName().contains("Galaxy Fit\u24D4") || mDevice.getName().contains("Galaxy Fit e")) {
                        modeName = "Galaxy Fit\u24D4";
                        modeNumber = "SM-R375";
                        typeCode = 10048;
                        FunctionUtil.setConnectedDeviceInfo(true, modeName, modeNumber, address, mDevice.getName(), typeCode);
                    }  else if (mDevice.getName().contains("Galaxy Fit")) {
                        // Reached only when neither longer pattern matched. Testing this shorter
                        // text earlier would also claim names that contain one of the two longer
                        // variants and give them the wrong model number and type code.
                        modeName = "Galaxy Fit";
                        modeNumber = "SM-R370";
                        typeCode = 10047;
                        FunctionUtil.setConnectedDeviceInfo(true, modeName, modeNumber, address, mDevice.getName(), typeCode);
                    } else {
                        // A name matching none of the patterns gets address-only device info, with
                        // no model number or type code.
                        FunctionUtil.setConnectedDeviceInfo(true, address);
                    }

                } catch (Exception e) {
                    WLOG.e(TAG, e.getMessage());
                    WLOG.d(TAG, "set connected device error!!!");
                    // Returning here also skips the capability requests, so a failed lookup is
                    // never treated as a new device.
                    FunctionUtil.setConnectedDeviceInfo(false, address);
                    return;
                }
            }


            // For a new device the health app is asked for its capability. The wearable gets the
            // one-byte capability request only when no capability update is recorded for this
            // address and the device supports being asked from the app.
            if (isNewDevice) {
                WLOG.e(TAG, "New Device !!");
                ManagerToShealthCapability.requestCapability();
                if(!SharedPreferencesHelper.getInstance().getHealthCapaUpdate(address)
                        && FunctionUtil.isSupportModenRequestCapaFromApp(address)) {
                    createAndSendHealthCapaReq();
                }
            }

            // Stored only after the saved-device path or a successful lookup, so a later null call
            // disconnects this address.
            mAddress = address;
        }else{
            // Before any successful call, mAddress is still null, so the disconnected state is set
            // with a null address.
            FunctionUtil.setConnectedDeviceInfo(false, mAddress);
        }

        WLOG.d(TAG, FunctionUtil.getConnectedDeviceInfo().toString());

    }

    /**
     * Wraps a phone-side packet as MESSAGE_BYTE_SHEALTH_DATA and passes it straight to
     * handleMessage on the caller's thread instead of posting it to a queue. The lock on the
     * handler keeps this path and sendMessageToSHealth from entering the handler at the same time.
     */
    public void sendMessageToWearable(byte[] oByteArray) {
        if(mDataTransferHandler != null){
            synchronized (mDataTransferHandler) {
                WLOG.d(TAG, "sendMessageToWearable()");
                Message msg = Message.obtain();
                msg.what = DataTransferHandler.MESSAGE_BYTE_SHEALTH_DATA;
                // The only caller passes false, so the packet reaches the handler unchanged. The
                // array must hold at least one byte, because LargeDataSendTest reads its first
                // byte for its log line.
                msg.obj = LargeDataSendTest(false, oByteArray);
                mDataTransferHandler.handleMessage(msg);
            }
        }else{
            WLOG.d(TAG, "mDataTransferHandler != null");
        }
    }

    // When enabled, replaces a sync data packet with fixed sample data for large data testing
    private byte[] LargeDataSendTest(boolean b, byte[] oByteArray) {

        // oByteArray[0] & 0x3F keeps the low six bits, the message id; for example a first byte of
        // 0x42 logs id 2.
        WLOG.d(TAG, "testLargeDataSendTest >> " + b + ", " + (oByteArray[0] & 0x3F));
        byte[] oByteArray2 = oByteArray;

        if (b) {
            // Splits the first byte into bit 7, bit 6 and bits 0 to 5 and passes them as the three
            // header fields DebugPacket.header takes. parseIncomingMessageFromModen passes the
            // same three fields from its parsed header.
            DebugPacket.header("[Health to Device]", ((oByteArray[0] & 0xFF) & 0x80) >> 7, ((oByteArray[0] & 0xFF) & 0x40) >> 6, (oByteArray[0] & 0xFF) & 0x3F);
            // Only a packet with message id 2 is replaced, and only while b is true; every other
            // packet is returned as given.
            if ((oByteArray[0] & 0x3F) == 2) {
                String sTest = "820AE05300051901000200000304330400000000050000000006222A213707010B1D0506CCC433A116010103010501061703B4070701080109010B861FC1411C05A7663A36A300002C431D05030B1F37A485EB95420900069AB31A371710270000038062EE011700708009213771933A4143722C9337447300000000743193230040000200000012001401CF000000054FB31E37010000000002000000006835340100084FB31E3763E82C0000000000000000000000000000000000000000000000CA3A00009DE104005C2321000FE2B600EAB591016D1EE101677E9E010FD50B0129EB830051E5410069A81C006C360500F2B50000EA300000EA300000000000000000000011460000000000000000000000000000000000008C1F00000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000001CF00000005642503370100000000020000000068E8480100086425033763012C000000000000000000000000000000000000000000000000000000000000000000000000000000C0D40100105C0C0090B20800503403007011010000000000204E00000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000001CF000000055449FE36010000000002000000006864450100085449FE3663012C000000000000000000000000000000000000000000000000000000000000000000000000837C0000990D04002629060046590B002283050089750100812900000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000001CF000000059841"
                        + "FE36010000000002000000006864450100089841FE3663012C000000000000000000000000000000000000000000000000000000000000000000000070D07300501EC503E0FABA05E0548E0AA08F200550715B01D09A2600000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000001CF00000005082CFE3601000000000200000000686445010008082CFE3663012C000000000000000000000000000000000000000000000000000000000000000000000080867100800BB20300FD9D0500ED580A009F06058093540180D72500000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000001CF000000057B58DF360100000000020000000068DB390100087B58DF3663E82C000000000000000000000000000000000000000000000000000000644902008F53270072E0BE0024DB70015EBF8901BAEA3D01D5A7B900FFF55D0017E01E00A88D0B005BB10300294F010005FB0000176D0000D9200000311100003111000031110000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000001CF000000055DC5A9360100000000020000000068D42A0100085DC5A93663E82C0000000000000000000000000000000000000000000000000000000000000000000000605B030030AA0C0020A107000071020050C300003075000010"
                        + "270000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000001CF00000005E88AA8360100000000020000000068AE2B010008E88AA83663E82C00000000000000000000000000000000000000000000000000000025BC000020E71900D8BB6C00DA08A9005F319E00FD6D5D00BC522C00243C0F007E8E040085900000FE480000F94B00000000000000000000FE250000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000001CF00000005C8229C360100000000020000000068943E010008C8229C3663E82C00000000000000000000000000000000000000000000000000000030D80000B6461800269957001D968C00A643CF00818EBF00DC47590063222300CC7B0900C2BF0100CB630000175F0000CE4100000000000000000000BC1F0000BC1F000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000CF0000000500337B360100000000020000000068072D01000800337B3663E82C000000000000000000000000000000000000000000000000000000D1760200CE81310022D3A300DC17FC00D6B8FF0092D29800E3E5490074EC1A0007110500BA7901001FB20000875900003E1200004A1D0000AB190000472A00007B2F0000F92100000000000000000000AB19000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000001669050000006A050000006B06000000";
                oByteArray2 = FunctionUtil.hexStringToByteArray(sTest);
            }
        }
        return oByteArray2;
    }


    /**
     * Feeds bytes received from the wearable into the handler as MESSAGE_BYTE_WEARABLE_DATA, again
     * through a direct handleMessage call under the handler lock, after hex-logging the whole
     * packet. dataCollector.sendData handles that destination by parsing the bytes and sending an
     * acknowledgement when a large transfer is flagged.
     */
    public void sendMessageToSHealth(byte[] oByteArray) {
        if(mDataTransferHandler != null){
            synchronized (mDataTransferHandler) {
                WLOG.e(TAG, "************************ receive data from wearable *********************");
                FunctionUtil.printByteArrayToHexString(TAG + "[Receive Data] : ", oByteArray);
                Message msg = Message.obtain();
                msg.what = DataTransferHandler.MESSAGE_BYTE_WEARABLE_DATA;
                msg.obj = oByteArray;
                mDataTransferHandler.handleMessage(msg);
            }
        }else{
            WLOG.d(TAG, "mDataTransferHandler != null");
        }
    }

    /**
     * Callback object through which the handler reaches the wearable channel and this class's
     * parser. Its queue, running length and large-data flag describe one transfer at a time and
     * are cleared by onReset. They have no lock of their own, but the two send entry points hold
     * the handler lock while they call into the handler.
     */
    private DataTransferHandler.HealthDataCollector dataCollector = new DataTransferHandler.HealthDataCollector() {
        // Chunks of a multi-part packet in arrival order, drained when the last chunk arrives.
        private Queue<byte[]> multiChunkQ = new LinkedList<>();
        // Running byte total of the queued chunks, so the joined buffer is allocated once at its
        // final size.
        private int length = 0;
        // Gates the acknowledgement in sendResponseToWearable.
        private boolean isLargeData = false;
        // Chunk number carried back in the acknowledgement frame.
        public int lastChunkNumber = 0;

        // Logs the header bits and writes the buffer to the wearable channel under
        // HEALTH_AGENT_ID. When there is no connection manager, the buffer is dropped with only a
        // log entry and the caller gets no failure signal. The cast requires the manager from
        // HMApplication to be a WearableConnectionManager.
        private void transferDataToWearable(byte[] buffer) {
            if(buffer == null) {
                WLOG.e(TAG, "transferDataToWearable data is null");
                return;
            }
            DebugPacket.header("[Health to Device]", (buffer[0] & 0x80) >> 7, (buffer[0] & 0x40) >> 6, buffer[0] & 0x3F);
            IWConnectionManager cm = HMApplication.getWearableConnectionMgr();
            if (cm != null) {
                ((WearableConnectionManager)cm).sendMessageToChannel(WearableConnectionManager.HEALTH_AGENT_ID, buffer);
            } else {
                WLOG.e(TAG, "mWearableConnectionManager is null");
            }
        }

        // Routes by destination: wearable data is parsed and then acknowledged with value 1, and
        // health-side data is written to the channel. The acknowledgement follows parsing even
        // when parsing returned early or caught an exception, because
        // parseIncomingMessageFromModen returns nothing. Any other destination value is ignored.
        @Override
        public void sendData(int destination, byte[] data) {
            switch (destination) {
                case DataTransferHandler.MESSAGE_BYTE_WEARABLE_DATA:
                    WLOG.e(TAG, "************************ send data to Shealth ************************");
                    FunctionUtil.printByteArrayToHexString(TAG + "[Send Data] : ", data);
                    parseIncomingMessageFromModen(data);
                    sendResponseToWearable((byte) 1);
                    break;
                case DataTransferHandler.MESSAGE_BYTE_SHEALTH_DATA:
                    WLOG.e(TAG, "************************ send data to Wearable *********************");
                    FunctionUtil.printByteArrayToHexString(TAG + "[Send Data] : ", data);
                    transferDataToWearable(data);
                    break;
            }
        }

        // Copies one SEND_MAX_APDU-sized slice that starts at offset length; this parameter hides
        // the running-length field. data must hold at least length + SEND_MAX_APDU bytes, or
        // System.arraycopy throws IndexOutOfBoundsException. For example, with a slice size of
        // 100, an offset of 200 copies bytes 200 to 299.
        @Override
        public byte[] convertToSingleChunk(byte[] data, int length) {
            byte[] buffer = new byte[DataTransferHandler.SEND_MAX_APDU];
            System.arraycopy(data, length, buffer, 0, DataTransferHandler.SEND_MAX_APDU);

            return buffer;
        }

        // Queues each chunk and returns null until isEnd is true. The final call joins all queued
        // chunks in arrival order into one array sized by the running length, then resets that
        // length. Example: chunks of 3 and 2 bytes followed by an end chunk of 4 bytes give a
        // 9-byte buffer with the end chunk last. A null chunk throws at data.length.
        @Override
        public byte[] aggregateToChunk(byte[] data, boolean isEnd) {
            WLOG.d(TAG, "aggregateToChunk()");
            if(multiChunkQ == null) {
                WLOG.e(TAG, "multiChunkQ == null");
                return null;
            }
            length += data.length;
            multiChunkQ.add(data);
            byte[] buffer = null;
            if (isEnd) {
                WLOG.i(TAG, "isEnd");
                int index = 0;
                buffer = new byte[length];
                // The size is read before polling because each poll shrinks the queue; the loop
                // leaves the queue empty.
                int queueSize = multiChunkQ.size();
                for (int i = 0; i < queueSize; i++) {
                    byte[] item = multiChunkQ.poll();
                    int size = item.length;
                    System.arraycopy(item, 0, buffer, index, size);
                    index += size;
                }
                length = 0;
            }

            return buffer;
        }

        // Marks whether the current transfer is large; sendResponseToWearable clears it after
        // sending one acknowledgement.
        @Override
        public void setLargeData(boolean isLargeData) {
            this.isLargeData = isLargeData;
        }

        // Reports success back to the handler as RESPONSE_FROM_SAP with true, through a direct
        // handleMessage call on the current thread. A new Message is created here instead of one
        // taken from the pool.
        @Override
        public void onSent() {
            Message msg = new Message();
            msg.what = DataTransferHandler.RESPONSE_FROM_SAP;
            msg.obj = true;
            mDataTransferHandler.handleMessage(msg);
            WLOG.d(TAG, "[dataCollector] Message successfully sent to agent");
        }

        // Sends the same report with false. The error code is only logged and is not passed to the
        // handler.
        @Override
        public void onError(int errorCode) {
            Message msg = new Message();
            msg.what = DataTransferHandler.RESPONSE_FROM_SAP;
            msg.obj = false;
            mDataTransferHandler.handleMessage(msg);
            WLOG.e(TAG, "[dataCollector] Error while sending message to agent : errorCode ->  " + errorCode);
        }

        // Clears the per-transfer state so that leftover chunks from a broken transfer are not
        // joined into the next packet.
        @Override
        public void onReset() {
            isLargeData = false;
            multiChunkQ.clear();
            length = 0;
        }

        @Override
        public void setLastChunkNumber(int lastChunkNumber) {
            this.lastChunkNumber = lastChunkNumber;
        }

        // Builds one large-data frame from the message id, session flag, chunk number and body
        // through LargeDataMessage.Builder. sendResponseToWearable calls it with a null body,
        // message id 62 and the ack value as the flag.
        @Override
        public byte[] makeLargeData(byte[] data, int chunkNumber, byte sessionFlag, byte messageID) {
            LargeDataMessage largeDataMessage = new LargeDataMessage.Builder()
                    .setMessageID(messageID)
                    .setFlag(sessionFlag)
                    .setChunkNumber(chunkNumber)
                    .setBody(data)
                    .build();

            return largeDataMessage.getBytes();
        }

        // Sends at most one acknowledgement per large transfer: only while isLargeData is set, and
        // the flag is cleared after sending. Small packets get no acknowledgement. The value,
        // which the log line describes as 1 for ack and 0 for nack, goes in the flag byte together
        // with the chunk number last stored by setLastChunkNumber.
        @Override
        public void sendResponseToWearable(byte value) {
            if(isLargeData) {
                WLOG.d(TAG, "[dataCollector] Make message format for ACK_NACK : value (ack:1, nack:0) > " + value);
                byte[] data = makeLargeData(null, lastChunkNumber, value, (byte) 62);
                FunctionUtil.printByteArrayToHexString(TAG + "[sendResponseToWearable] : ", data);
                transferDataToWearable(data);
                isLargeData = false;
            }
        }
    };

    /**
     * Returns the same collector that the constructor passed to the handler.
     */
    public DataTransferHandler.HealthDataCollector getDataCollector() {
        return dataCollector;
    }


    /**
     * Tells the wearable whether the health app is installed and tags the packet with the current
     * sequence number. The parameter count is inserted at index 1 after the body is built.
     * Installed gives A3 03 E0 s s D0 02 D2 plus four version bytes; not installed gives A3 02 E0
     * s s D0 01, where s s are the sequence bytes from addTwoBytes. 0xA3 splits into frame bit 1,
     * message type 0 and message id 35.
     */
    public void createAndSendGmCapaNotificationReq(boolean isInstalled) {
        List<Byte> packetbytes = new ArrayList<>();
        // header
        int sequenceNumber = getCurrentSequenceNumber();
        packetbytes.add((byte) 0xA3);
        packetbytes.add((byte) 0xE0);
        FunctionUtil.addTwoBytes(packetbytes, sequenceNumber);
        packetbytes.add((byte) 0xD0);
        if(isInstalled) {
            byte szParms = 3;
            packetbytes.add((byte) 2);
            packetbytes.add(1, szParms);
            packetbytes.add((byte) 0xD2);
            FunctionUtil.addFourBytesForInteger(packetbytes, FunctionUtil.getSHealthVersionCode());
        }else {
            byte szParms = 1;
            packetbytes.add(szParms);
            // In this branch szParms holds the D0 value 1, and the literal 2 inserted at index 1
            // is the count.
            packetbytes.add(1, (byte) 2);
        }

        byte[] mPacket = FunctionUtil.getByteArrayFromList(packetbytes);
        if (mPacket != null && mPacket.length > 0) {
            sendMessageToWearable(mPacket);
        }
    }

    /**
     * Answers a capability request from the wearable. Only the first parameter is examined: when
     * it is E0, its two bytes become the shared sequence number and are echoed back, otherwise E0
     * is echoed with 0. D0 then states whether the health app is installed. Example: parameters 01
     * E0 00 05 with the app installed set the sequence number to 5 and send E2, count 3, E0 with
     * 5, D0 02, D2 and four version bytes.
     */
    public void createAndSendGmCapaRes(byte[] response) {
        // A packet of one byte or less has no count field, so nothing is sent.
        if(response.length <= 1) {
            WLOG.e(TAG,"****** createAndSendGmCapaRes(): There is no noOfParams field. Returning");
            return;
        }
        byte szParms = 0;

        //get request noOfParams field
        int noOfParams = (response[1]) & 0xFF;
        List<Byte> packetbytes = new ArrayList<>();
        packetbytes.add((byte) 0xE2);

        //Step 1
        if(noOfParams > 0) {
            int currentParamTypeIndex = 2;
            // A count above 0 with no byte at index 2 throws here; parseIncomingMessageFromModen
            // catches it and nothing is sent.
            int currentParamType = ((response[currentParamTypeIndex]) & 0xFF);
            int currentParamDataIndex = currentParamTypeIndex + 1;
            int currentSequenceId = 0;
            switch (currentParamType) {
                case 0xE0:
                    // update SeqNo
                    currentSequenceId = Integer.parseInt(FunctionUtil.readTwoByte(response, currentParamDataIndex), 16);
                    mCurrentSequenceNumber.set(currentSequenceId);
                // The E0 case has no break, so it falls through and appends E0 with the parsed
                // value; any other first type appends E0 with 0.
                default:
                    packetbytes.add((byte) 0xE0);
                    FunctionUtil.addTwoBytes(packetbytes, currentSequenceId);
                    szParms += 1;
                    break;
            }
        }
        //Step 2
        boolean isInstalled = FunctionUtil.isSHealthInstalled(mContext);
        WLOG.d(TAG, "****** createAndSendGmCapaRes : installed : " + isInstalled);
        // The count is 1 for E0, plus 2 for D0 and D2 when the app is installed or plus 1 for D0
        // alone. With no request parameters the count is therefore 2 or 1.
        packetbytes.add((byte) 0xD0);
        if(isInstalled) {
            packetbytes.add((byte)2);
            packetbytes.add((byte) 0xD2);
            FunctionUtil.addFourBytesForInteger(packetbytes, FunctionUtil.getSHealthVersionCode());
            szParms += 2;
        }else{
            ++szParms;
            packetbytes.add((byte)1);
        }
        // Inserted last because the count is known only after both steps; index 1 is right after
        // the E2 byte, which splits into frame bit 1, message type 1 and message id 34.
        packetbytes.add(1, (byte)szParms);

        byte[] mPacket = FunctionUtil.getByteArrayFromList(packetbytes);
        if(mPacket != null && mPacket.length > 0) {
            sendMessageToWearable(mPacket);
        }
    }

    /**
     * Asks the wearable for its capability with the single byte 0x34, which splits into frame bit
     * 0, message type 0 and message id 52; no parameters follow.
     */
    public void createAndSendHealthCapaReq() {
        WLOG.d(TAG, "****** createAndSendHealthCapaReq -  device capa request");

        List<Byte> packetbytes = new ArrayList<Byte>();
        packetbytes.add((byte) 0x34);
        byte[] mPacket = FunctionUtil.getByteArrayFromList(packetbytes);
        if(mPacket != null && mPacket.length > 0) {
            sendMessageToWearable(mPacket);
        }
    }

    /**
     * Walks the parameters of a notification response and only logs them; the sequence number read
     * here does not update mCurrentSequenceNumber. Each known type advances by its own size: D1 by
     * 2 (type plus one byte), E0 by 3 (type plus two bytes), and any other type by 1. A count
     * larger than the bytes present throws inside the loop, and the catch ends the walk.
     */
    private void checkGmCapaNotificationRes(byte[] message){
        if(message.length <= 1) {
            WLOG.e(TAG,"****** checkGmCapaNotificationRes(): There is no noOfParams field. Returning");
            return;
        }
        try {
            int noOfParams  = (message[1]) & 0xFF;
            int currentParamTypeIndex = 2;
            for(int i=0; i<noOfParams; i++){
                int currentParamType = (message[currentParamTypeIndex]) & 0xFF;
                int currentParamDataIndex = currentParamTypeIndex + 1;
                switch(currentParamType){
                    case 0xD1:
                        int installCheck = (message[currentParamDataIndex]) & 0xFF;
                        WLOG.d(TAG, "****** checkGmCapaNotificationRes(): " + (installCheck == 1 ? "OK" : "NOT OK"));
                        currentParamTypeIndex += 2;
                        break;
                    case 0xE0:
                        int sequenceNumber = Integer.parseInt(FunctionUtil.readTwoByte(message, currentParamDataIndex), 16);
                        WLOG.d(TAG, "****** checkGmCapaNotificationRes(): " + sequenceNumber);
                        currentParamTypeIndex += 3;
                        break;
                    default:
                        currentParamTypeIndex += 1;
                        break;
                }
            }
        } catch(Exception e) {
            WLOG.e(TAG, "****** Exception occurs in checkGmCapaNotificationRes()");
        }
    }

    /**
     * Registers the package event receiver again when the agent is created. It is synchronized on
     * the instance, like the release and destroy methods, so registering and unregistering do not
     * interleave.
     */
    public synchronized void onHealthSAgentCreated() {
        WLOG.d(TAG, "onHealthSAgentCreated() - " + mSHealthAppMonitor);
        if (mSHealthAppMonitor != null) {
            mSHealthAppMonitor.registerSHealthPackageEventReceiver();
        }
    }

    /**
     * Unregisters the receiver and releases the handler; mDataTransferHandler stays assigned
     * afterwards.
     */
    public synchronized void onHealthSAgentReleased() {
        WLOG.d(TAG, "onSapAgentReleased() - " + mSHealthAppMonitor);
        if (mSHealthAppMonitor != null) {
            mSHealthAppMonitor.unregisterSHealthPackageEventReceiver();
        }
        WLOG.d(TAG, "  onHealthSAgentReleased() : mDataTransferHandler.release()");
        mDataTransferHandler.release();
    }

    /**
     * Runs the same teardown as onHealthSAgentReleased. The singleton is not cleared, so
     * getInstance keeps returning this instance.
     */
    public synchronized void destroy() {
        WLOG.d(TAG, "destroy()");
        onHealthSAgentReleased();
    }

    /**
     * Dispatches one packet from the wearable using the fields parsed from its first byte.
     * Capability responses update the connected device info and go to CapabilitySyncConnector.
     * Sync data ids 2 and 3 become JSON and are forwarded as a WearableMessageHeader. Capability
     * requests and notification responses go to the methods above, id 4 messages are forwarded or
     * open settings, and ids 49 to 51 go to the monitor. Any Exception or OutOfMemoryError is only
     * logged.
     */
    private void parseIncomingMessageFromModen(byte[] response) {
        if (response == null || response.length == 0) {
            WLOG.e(TAG, "parseIncomingMessageFromModen - data is null or empty");
            return;
        }

        ModenByteToJsonDataParser.ModenMessageHeader modenMessageHeader = ModenByteToJsonDataParser.getTheModenMessageHeader(response[0]);
        if(modenMessageHeader == null) {
            WLOG.e(TAG,"modenMessageHeader is null");
            return;
        }
        try {
            DebugPacket.header("[Device to Health]", modenMessageHeader.frameType, modenMessageHeader.messageType, modenMessageHeader.messageId);

            WLOG.d(TAG, "[parseIncomingMessageFromModen] Data Length = " + response.length + ", Message Id = " + modenMessageHeader.messageId);

            // Capability Response from Modem Device
            if((modenMessageHeader.messageType == 0 && modenMessageHeader.messageId == 32) ||
                    (modenMessageHeader.messageType == 1 && modenMessageHeader.messageId == 33))
            {
                // The accepted pairs are message type 0 with id 32 and type 1 with id 33. A
                // capability without a device id is dropped before any device info changes.
                ModenCapability capability = ModenByteToJsonDataParser.parseCapabilityByte(response, modenMessageHeader);
                if (capability == null || TextUtils.isEmpty(capability.deviceId)) {
                    WLOG.e(TAG, "The modenCapabilty null or empty");
                    return;
                }
                FunctionUtil.setConnectedDeviceInfo(true, capability.modelName, capability.modelNumber, capability.deviceId,
                        capability.bluetoothName, capability.deviceType.intValue());
                WLOG.d(TAG,FunctionUtil.getConnectedDeviceInfo().toString());

                String modenCapabilityJson = new Gson().toJson(capability);
                WLOG.d(TAG,"The modenCapabilty Json: "+modenCapabilityJson);
                CapabilitySyncConnector connector = new CapabilitySyncConnector();
                connector.parseIncomingMessage(capability, modenCapabilityJson);

            }
            // Synchronization Response from Modem Device
            else if(modenMessageHeader.messageId == 2 || modenMessageHeader.messageId == 3) {
                // Ids 2 and 3 match for either message type. The type only picks the REQUEST or
                // RESPONSE label for the parser, and the id picks SYNC_DATA or REQUEST_DATA.
                Gson gson = new Gson();
                ConsolidatedSyncData syncData = null;
                if (modenMessageHeader.messageId == 2) {
                    syncData = ConsolidatedSyncDataParser.INSTANCE.parseAndUpdateSyncDataForHealth(response, modenMessageHeader.messageType == 0 ? "REQUEST" : "RESPONSE", "SYNC_DATA");
                } else if (modenMessageHeader.messageId == 3) {
                    syncData = ConsolidatedSyncDataParser.INSTANCE.parseAndUpdateSyncDataForHealth(response, modenMessageHeader.messageType == 0 ? "REQUEST" : "RESPONSE", "REQUEST_DATA");
                }
                // A packet the parser cannot turn into sync data gets the invalid data reply. A
                // parsed packet with a sequence number of 0 or less is dropped without any reply.
                if (syncData == null) {
                    WLOG.e(TAG, "sync  data is null");
                    sendInvalidDataToDevice();
                    return;
                }
                if(syncData.getSequenceNumber() <= 0) {
                    WLOG.e(TAG, "sequence number can not be 0 or less. Returning");
                    return;
                }
                String syncDataJson = gson.toJson(syncData);
                String syncBodyJsonData = gson.toJson(syncData.getBody());
                WLOG.dw(TAG, "Sync Json data: " + syncDataJson);

                // The header copies the parsed fields, then sets the connected device's Bluetooth
                // address as source and the health app package as destination. The body is the
                // JSON of the sync body alone, not of the whole sync data.
                WearableMessageHeader syncMessageHeader = new WearableMessageHeader();
                syncMessageHeader.setMessage(syncData.getMessage());
                syncMessageHeader.setSequence_num(syncData.getSequenceNumber());
                syncMessageHeader.setSender(syncData.getSender());
                syncMessageHeader.setReceiver(syncData.getReceiver());
                syncMessageHeader.setVersion(syncData.getVersion());
                syncMessageHeader.setDevice(syncData.getDevice());
                syncMessageHeader.setType(syncData.getType());
                syncMessageHeader.setSource_node(FunctionUtil.getConnectedDeviceInfo().getBtAddress());
                syncMessageHeader.setDestination_node("com.sec.android.app.shealth");
                syncMessageHeader.setBody(syncBodyJsonData);

                HealthConnectivityManager.getInstance().sendWearableMessage(syncMessageHeader);
            }
            // When health receives capability request from modem device, then it's response and it's notification sent above
            else if(modenMessageHeader.messageType == 0 && modenMessageHeader.messageId == 34) {
                // Only message type 0 with id 34 is answered; the same id with type 1 matches no
                // branch and is logged as wrong.
                WLOG.d(TAG,"GM_REQUEST_CAPABILITY");
                createAndSendGmCapaRes(response);
            } else if(modenMessageHeader.messageType == 1 && modenMessageHeader.messageId == 35) {
                // Message type 1 with id 35 shares its id with the A3 packet from
                // createAndSendGmCapaNotificationReq, which carries type 0.
                FunctionUtil.printByteArrayToHexString(TAG + "****** GM_CAPABILITY_NOTI RESPONSE : ", response);
                checkGmCapaNotificationRes(response);
            } else if(modenMessageHeader.messageId == 4) {
                // Wearable messages go through three checks in order: a parsed header, a positive
                // sequence number, and a connected device address to use as source node. A message
                // that fails any check is dropped.
                FunctionUtil.printByteArrayToHexString(TAG + "****** WEARABLE_MSG : ", response);
                WearableMessageHeader msgheader = ModenByteToJsonDataParser.parseWearableMsgByte(modenMessageHeader,response);
                if (msgheader == null) {
                    WLOG.e(TAG, "WEARABLE_MSG is null");
                    return;
                }
                if(msgheader.getSequence_num() <= 0) {
                    WLOG.e(TAG, "sequence number can not be 0 or less. Returning");
                    return;
                }
                if (FunctionUtil.getConnectedDeviceInfo() == null || (FunctionUtil.getConnectedDeviceInfo() != null && FunctionUtil.getConnectedDeviceInfo().getBtAddress() == null)) {
                    WLOG.e(TAG, "sender for WEARABLE_MSG is null");
                    return;
                }
                msgheader.setSource_node(FunctionUtil.getConnectedDeviceInfo().getBtAddress());
                msgheader.setDestination_node("com.sec.android.app.shealth");
                WLOG.dw(TAG, "wearable msg body : " + msgheader.getBody());
                // On API levels above 28, a message whose receiver equals the launch name,
                // ignoring case, opens the mobile health settings for the connected device type
                // instead of being forwarded. On lower levels it is forwarded like any other
                // message.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P &&
                        "com.samsung.android.app.shealth.wearable.launch".equalsIgnoreCase(msgheader.getReceiver())) {
                    ConnectedDeviceInfo deviceInfo = FunctionUtil.getConnectedDeviceInfo();
                    if (deviceInfo != null) {
                        mSHealthAppMonitor.show_on_mobile_health_settings(deviceInfo.getDeviceType());
                    } else {
                        WLOG.e(TAG, "Connected device info is null to show on mobile");
                    }
                    return;
                }
                HealthConnectivityManager.getInstance().sendWearableMessage(msgheader);
            } else if (modenMessageHeader.messageId == 49) {
                // Ids 49, 50 and 51 match for either message type and go to the monitor; when the
                // monitor is null, nothing happens.
                FunctionUtil.printByteArrayToHexString(TAG + "****** SHEALTH_INSTALL_NOTI : ", response);
                if (mSHealthAppMonitor != null) mSHealthAppMonitor.handleShealthInstallNoti(response);
            } else if (modenMessageHeader.messageId == 50) {
                FunctionUtil.printByteArrayToHexString(TAG + "****** SHEALTH_UPGRADE_NOTI : ", response);
                if (mSHealthAppMonitor != null) mSHealthAppMonitor.handleShealthUpgradeNoti(response);
            } else if (modenMessageHeader.messageId == 51) {
                FunctionUtil.printByteArrayToHexString(TAG + "****** SHEALTH_GO_TO_APP_STORE : ", response);
                if (mSHealthAppMonitor != null) mSHealthAppMonitor.go_to_app_store_shealth();
            } else {
                WLOG.e(TAG, "!!!! Wrong - messageId : " + modenMessageHeader.messageId + "   messageType : " + modenMessageHeader.messageType);
            }
        } catch (Exception e) {
            WLOG.e(TAG,e.getMessage());
        } catch (OutOfMemoryError memError){
            WLOG.d(TAG,memError.getMessage());
        }
    }

    /**
     * Replies to sync data the parser rejected. The packet is 0x42 (frame bit 0, message type 1,
     * message id 2), a count of 2, E0 with the current sequence number plus one, and a second
     * parameter of four fixed bytes. Example: with mCurrentSequenceNumber at 7 the E0 value is 8,
     * and the shared counter itself stays at 7.
     */
    private void sendInvalidDataToDevice() {
        WLOG.e(TAG, "****** sendInvalidDataToDevice -  " + mCurrentSequenceNumber);

        List<Byte> packetbytes = new ArrayList<Byte>();
        packetbytes.add((byte) 0x42);
        packetbytes.add((byte) 2);
        packetbytes.add((byte) 0xE0);
        FunctionUtil.addTwoBytes(packetbytes, mCurrentSequenceNumber.intValue() + 1);

        packetbytes.add((byte) 4);
        packetbytes.add((byte) 2);
        packetbytes.add((byte) 1);
        packetbytes.add((byte) 9);

        byte[] mPacket = FunctionUtil.getByteArrayFromList(packetbytes);
        if(mPacket != null && mPacket.length > 0) {
            sendMessageToWearable(mPacket);
        }
    }

    /**
     * Does nothing without the monitor. When health connectivity is supported, only the monitor's
     * notification is cancelled; otherwise the app store page for the health app is opened.
     */
    public void handleHealthInstallRequest() {
        if (mSHealthAppMonitor != null) {
            if(FunctionUtil.isSupportHealthConnectivity()) {
                mSHealthAppMonitor.cancelNotification();
            }else{
                mSHealthAppMonitor.go_to_app_store_shealth();
            }
        }
    }

}
