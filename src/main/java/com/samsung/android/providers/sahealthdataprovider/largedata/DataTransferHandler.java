/*
 * Moves health data between a phone-side collector and a connected wearable. Outgoing payloads
 * larger than the per-message size are split into numbered chunks, and incoming chunked payloads
 * are put back together. handleMessage is the single entry point: it drops input when no collector
 * is set or no device is connected, refreshes the chunk size when the connected model changes, and
 * routes by channel id. Outgoing chunks are sent one at a time, each waiting on mLock until a
 * RESPONSE_FROM_SAP message reports the send, and the whole payload is resent when the wearable
 * has not answered with ACK. setListener must be called before handleMessage or release, and
 * release resets shared state so the next message recomputes sizes.
 */
package com.samsung.android.providers.sahealthdataprovider.largedata;

import android.os.Message;

import com.samsung.android.hostmanager.HMApplication;
import com.samsung.android.providers.sahealthdataprovider.logs.WLOG;
import com.samsung.android.providers.sahealthdataprovider.util.ConnectedDeviceInfo;
import com.samsung.android.providers.sahealthdataprovider.util.FunctionUtil;

public class DataTransferHandler {
    private final String TAG = DataTransferHandler.class.getSimpleName();
    /**
     * Milliseconds for each wait on mLock while a sent chunk awaits RESPONSE_FROM_SAP.
     */
    public final int WAKE_UP_TIME = 2000;
    /**
     * Bytes of the chunk header that LargeDataMessage.Builder writes and LargeDataParser reads: an
     * id byte, a flag byte and a 4-byte chunk number. setupSendAapdu subtracts it so that header
     * plus body fit in one message.
     */
    public final int LARGE_DATA_HEADER_SIZE = 6;
    public static final int MESSAGE_BYTE_WEARABLE_DATA = 0;
    public static final int MESSAGE_BYTE_SHEALTH_DATA = 1;
    public static final int RESPONSE_FROM_SAP = 2;
    /**
     * Body bytes per outgoing chunk after the header is removed. It is static, so every handler
     * shares it, and it stays 0 until setupSendAapdu runs.
     */
    public static int SEND_MAX_APDU = 0;
    private HealthDataCollector dataCollector;
    private int countChunkNumber = 0;
    /**
     * Last chunk built by sHealthLargeDataHandle, kept so the wait loop can resend it when no
     * response arrives.
     */
    private byte[] resultData;
    /**
     * Set from RESPONSE_FROM_SAP payloads and cleared before each chunk send; the sender reads it
     * after each wake.
     */
    private boolean responseFromSap = false;
    /**
     * Set true by an ACK and false by a NACK from the wearable; checked after all chunks are sent
     * to decide on a full resend.
     */
    private boolean responseFromDevice = false;
    /**
     * Set when an incoming chunk number is out of order; later chunks are dropped until a new
     * first chunk arrives.
     */
    private boolean isTransferFail = false;
    /**
     * Set by release so that a sender waking in mLock.wait can stop when the device is gone.
     */
    private boolean isReleaseAgent = false;
    private Object mLock = new Object();
    /**
     * Model of the last connected device, used to detect a model change; static like
     * SEND_MAX_APDU.
     */
    private static String modelNumber;

    public DataTransferHandler() {

    }

    /**
     * Prefers the size reported by the wearable connection manager and falls back to
     * transaction_size when that size is 0 or the call throws, then leaves room for the header.
     * Example: a fallback of 980 gives 974 body bytes per chunk.
     */
    public void setupSendAapdu(int transaction_size) {
        try {
            SEND_MAX_APDU = (HMApplication.getWearableConnectionMgr()).getMaxAllowedMessageSize();
            WLOG.d(TAG, "SEND_MAX_APDU > " + SEND_MAX_APDU);
            if (SEND_MAX_APDU == 0) {
                //If fail the get size, it will apply preset Inforamtion
                SEND_MAX_APDU = transaction_size;
            }
        } catch (Exception e) {
            WLOG.e(TAG, "SEND_MAX_APDU == 0");
            //If fail the get size, it will apply preset Inforamtion
            SEND_MAX_APDU = transaction_size;
        }
        SEND_MAX_APDU -= LARGE_DATA_HEADER_SIZE;
    }

    /**
     * Raises isReleaseAgent and wakes any waiting sender before resetting the collector and chunk
     * state. Clearing modelNumber and SEND_MAX_APDU forces the next handleMessage to recompute the
     * size.
     */
    public void release() {
        WLOG.i(TAG, "release()");
        isReleaseAgent = true;
        synchronized (mLock) {
            mLock.notifyAll();
        }
        dataCollector.onReset();
        countChunkNumber = 0;
        isTransferFail = false;
        SEND_MAX_APDU = 0;
        modelNumber = null;
    }

    /**
     * True only when connection info exists and reports connected.
     */
    private boolean isConnected() {
        ConnectedDeviceInfo connectedDeviceInfo = FunctionUtil.getConnectedDeviceInfo();
        return connectedDeviceInfo != null && connectedDeviceInfo.isConnected();
    }

    public void setListener(HealthDataCollector listener) {
        WLOG.i(TAG, "setListener()");
        dataCollector = listener;
    }

    /**
     * @param msg what is the channel id, obj is the payload
     */
    public void handleMessage(Message msg) {
        // Channel 0 carries received wearable bytes, channel 1 a phone-side payload to send, and
        // channel 2 a Boolean send result; any other id is only logged.
        int chanelId = msg.what;
        if (dataCollector == null || msg.obj == null || !isConnected()) {
            WLOG.e(TAG, "dataCollector == null or data == null , isConnected : " + isConnected());
            return;
        }

        String currentModelNumber = FunctionUtil.getConnectedDeviceInfo().getModelNumber();

        // Sizes are recomputed only when the connected model changes. Any model other than
        // SM-R375 takes the 980 preset.
        if (currentModelNumber != null && !currentModelNumber.equals(modelNumber)) {
            if (currentModelNumber.equals("SM-R375")) {
                setupSendAapdu(300);
            } else {
                setupSendAapdu(980);
            }
            modelNumber = currentModelNumber;
        }

        switch (chanelId) {
            case MESSAGE_BYTE_WEARABLE_DATA:
                // Chunk requests go to reassembly, ACK/NACK packets only update
                // responseFromDevice, and any other packet is forwarded whole. A flag other than
                // ACK (1) or NACK (0) leaves responseFromDevice unchanged.
                byte[] data = (byte[]) msg.obj;
                LargeDataParser largeDataParser = new LargeDataParser(data);
                WLOG.d(TAG, "dataLength : " + data.length + ", msgID : " + FunctionUtil.byteToHexString(largeDataParser.getMsgId())
                        + ",ChunkNumber: " + largeDataParser.getChunkNumber() + ", flag : " + largeDataParser.getFlag());

                if (largeDataParser.getMsgId() == LargeDataParser.LARGE_DATA_CHUNK_REQ) {
                    WLOG.e(TAG, "[WD] Receive wearable Large Data");
                    wearableLargeDataHandle(chanelId, largeDataParser);
                } else if(largeDataParser.getMsgId() == LargeDataParser.LARGE_DATA_ACK_NACK) {
                    //check response
                    if (largeDataParser.getFlag() == LargeDataParser.ACK) {
                        WLOG.i(TAG, "Receive ACK from wearable");
                        responseFromDevice = true;
                    } else if (largeDataParser.getFlag() == LargeDataParser.NACK) {
                        WLOG.e(TAG, "Receive NACK from wearable");
                        responseFromDevice = false;
                    }
                } else {
                    dataCollector.sendData(chanelId, data);
                }
                break;

            case MESSAGE_BYTE_SHEALTH_DATA:
                byte[] requestData = (byte[]) msg.obj;
                // Payloads that fit one chunk body go out unchanged. Example: with 974 body bytes,
                // a 974-byte payload is sent whole and a 975-byte one is split. For the
                // special-cased model an oversized payload is only logged and not sent.
                if (requestData.length > SEND_MAX_APDU) {
                    WLOG.e(TAG, "[HD] Receive sHealth Large Data");
                    if ("SM-R375".equals(modelNumber)) {
                        WLOG.e(TAG, "data.length is big than getMaxAllowedMessageSize");
                        WLOG.e(TAG, "data.length : " + requestData.length + ", SEND_MAX_APDU : " + SEND_MAX_APDU);
                        FunctionUtil.printByteArrayToHexString(TAG, requestData);
                    } else {
                        dataCollector.setLargeData(true);
                        // This call blocks while it waits on mLock for each chunk. The
                        // RESPONSE_FROM_SAP message that wakes it therefore has to reach
                        // handleMessage on another thread.
                        sHealthLargeDataHandle(chanelId, requestData, 0);
                    }
                } else {
                    WLOG.i(TAG, "[HD] Receive Single Chunk");
                    dataCollector.sendData(chanelId, requestData);
                }
                break;

            case RESPONSE_FROM_SAP:
                // Taking mLock for notifyAll succeeds only while the sender is inside wait or
                // outside its synchronized block, since the sender holds mLock the rest of the
                // time.
                responseFromSap = (Boolean) msg.obj;
                WLOG.d(TAG, "[RESPONSE_FROM_SAP] responseFromSap : " + responseFromSap);
                synchronized (mLock) {
                    mLock.notifyAll();
                }
                break;

            default:
                WLOG.e(TAG, "chanelId no data");
                break;
        }

    }


    /**
     * Rebuilds a wearable payload from chunks that must arrive numbered 0, 1, 2 and so on. Each
     * in-order body goes to aggregateToChunk, whose non-null result is forwarded. Example: chunks
     * 0 (first), 1 (middle) and 2 (end) give two null results and then one forwarded payload.
     */
    private void wearableLargeDataHandle(int chanelId, LargeDataParser largeDataParser) {
        //If data transfer failed to send large data to sHealth , others data pass to SAP
        if (largeDataParser.getFlag() == LargeDataParser.FIRST_CHUNK) {
            // A first chunk always restarts reassembly, which also clears an earlier failure.
            dataCollector.onReset();
            dataCollector.setLargeData(true);
            countChunkNumber = 0;
            isTransferFail = false;
        }

        if (isTransferFail) {
            WLOG.e(TAG, "Skip to data due to receive error from SAP");
            return;
        }


        dataCollector.setLastChunkNumber(largeDataParser.getChunkNumber());

        // A gap or repeat sends a NACK and marks the transfer failed, so the rest of this payload
        // is ignored.
        if (largeDataParser.getChunkNumber() == countChunkNumber) {
            boolean endChunk = largeDataParser.getFlag() == LargeDataParser.END_CHUNK;
            byte[] resultData = dataCollector.aggregateToChunk(largeDataParser.getMessageBody(), endChunk);
            if (resultData != null) {
                dataCollector.sendData(chanelId, resultData);
            } else {
                WLOG.i(TAG, "...Working for aggregate to one chunk");
            }
            countChunkNumber++;
        } else {
            WLOG.e(TAG, "Sequence number strange due to failed the moden send data to SAP ");
            dataCollector.sendResponseToWearable(LargeDataParser.NACK);
            isTransferFail = true;
        }
    }

    /**
     * Splits srcData into count chunks, sends them in order and, if the wearable did not ACK,
     * calls itself with the attempt counter raised. cnt starts at 0 and the recursion stops once
     * tempCnt passes 3, so a payload is sent at most four times. Example: 2000 bytes at 974 per
     * body gives count 3 and a last chunk of 2000 - 974*2 = 52 bytes.
     */
    private void sHealthLargeDataHandle(int chanelId, byte[] srcData, int cnt) {
        int count = (int) Math.ceil((double) srcData.length / SEND_MAX_APDU);
        int dataLength = srcData.length;
        int lastDataSize = srcData.length - SEND_MAX_APDU * (count - 1);

        int tempCnt = cnt;
        tempCnt++;

        WLOG.d(TAG, "dataLength : " + dataLength + ",chunkCount: "
                + count + ", lastDataSize : " + lastDataSize + ", SEND_MAX_APDU : " + (SEND_MAX_APDU + LARGE_DATA_HEADER_SIZE));
        WLOG.i(TAG, "***** Origin Large data *****");
        FunctionUtil.printByteArrayToHexString(TAG, srcData);
        WLOG.i(TAG, "***** Start convert large data *****");

        try {
            synchronized (mLock) {
                byte flag = LargeDataParser.EVEN_WINDOW;
                byte[] chunkData = null;

                // Runs count + 1 times. Pass i waits for the response to chunk i - 1 and then
                // builds chunk i. The extra final pass only waits for the end chunk and then
                // leaves through the END_CHUNK check, and pass 0 skips waiting.
                for (int i = 0; i <= count; i++) {

                    // Up to 3 waits of WAKE_UP_TIME ms per chunk. A wake without responseFromSap
                    // resends the previous chunk. responseFromSap is cleared before each send, so
                    // only a response to the latest send counts.
                    for (int j = 0; j < 3; j++) {
                        if (i > 0) {
                            //[HD] Wait for receive to Ack/NACK
                            WLOG.i(TAG, "wait for response from device");
                            mLock.wait(WAKE_UP_TIME);
                            // Only a release combined with a lost connection ends the transfer
                            // early, which also skips the full resend below. isReleaseAgent is
                            // cleared here so later transfers are not stopped.
                            if (isReleaseAgent && !isConnected()) {
                                WLOG.e(TAG, "Device is not connect");
                                isReleaseAgent = false;
                                return;
                            } else if (responseFromSap) {
                                WLOG.i(TAG, "responseFromSap is true");
                                break;
                            } else {
                                WLOG.e(TAG, "[" + i + "] resend chunk data to device");
                                responseFromSap = false;
                                dataCollector.sendData(chanelId, resultData);
                            }
                        }
                    }
                    // Reached after a response or after three unanswered waits. Once the end chunk
                    // has been sent and waited on, the transfer stops.
                    if (flag == LargeDataParser.END_CHUNK) {
                        break;
                    }

                    int startIndex = SEND_MAX_APDU * i;

                    if (i != count - 1) {
                        // The first chunk uses EVEN_WINDOW and middle chunks use ODD_WINDOW. These
                        // share the values 0 and 1 with FIRST_CHUNK and MIDDLE_CHUNK, and the last
                        // chunk carries END_CHUNK, so LargeDataParser sees flags 0, 1 and 2 in
                        // order.
                        flag = (i == 0) ? LargeDataParser.EVEN_WINDOW : LargeDataParser.ODD_WINDOW;
                        chunkData = dataCollector.convertToSingleChunk(srcData, startIndex);
                    } else {
                        // The last chunk is copied here with its own length, which can be shorter
                        // than SEND_MAX_APDU.
                        chunkData = new byte[lastDataSize];
                        System.arraycopy(srcData, startIndex, chunkData, 0, lastDataSize);
                        flag = LargeDataParser.END_CHUNK;
                    }

                    resultData = dataCollector.makeLargeData(chunkData, i, flag, LargeDataParser.LARGE_DATA_CHUNK_REQ);

                    WLOG.d(TAG, "[MakeLargeDataChunk] Large data size : " + resultData.length + ", Chunk Flag : " + flag + ", Chunk Number : " + i);

                    //send single chunk
                    responseFromSap = false;
                    dataCollector.sendData(chanelId, resultData);
                }
            }
        } catch (InterruptedException e) {
            // An interrupt ends chunk sending but still falls through to the ACK check below.
            e.printStackTrace();
        }


        //Resend large data
        if (!responseFromDevice) {
            if (tempCnt <= 3) {
                WLOG.e(TAG, "plugin is not receive to ACK from device , Resend *full data* to device");
                sHealthLargeDataHandle(chanelId, srcData, tempCnt);
            } else {
                WLOG.e(TAG, "Failed to send large data");
            }
        }

        WLOG.e(TAG, "Finish to send large data for device");
    }


    /**
     * Implemented by the caller and registered with setListener. sendData performs the actual
     * transmission, while the chunk helpers cut, frame and join bodies for both directions.
     */
    public interface HealthDataCollector {
        void sendData(int messageId, byte[] requestData);

        void onReset();

        byte[] aggregateToChunk(byte[] srcData, boolean endChunk);

        void setLastChunkNumber(int chunkNumber);

        void setLargeData(boolean isLargeData);

        byte[] convertToSingleChunk(byte[] srcData, int startIndex);

        byte[] makeLargeData(byte[] data, int chunkNumber, byte flag, byte msgId);

        void sendResponseToWearable(byte response);

        void onSent();

        void onError(int messageId);
    }
}
