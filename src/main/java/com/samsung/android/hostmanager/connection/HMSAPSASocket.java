/*
 * Wraps a Samsung Accessory SASocket so that payloads larger than one SAP buffer can be sent and
 * received as text, and passes the SDK's file transfer events on to registered listeners. Outgoing
 * send and secureSend split the payload into packets, each a 2 byte little-endian FragmentHeader
 * plus at most 65527 data bytes. Each packet is posted as a Message to one Handler, and that
 * Handler makes the real SASocket write. The Handler runs on the looper given through the
 * constructor or setLooper, or else on a static HandlerThread that all such instances share.
 * Incoming packets reach onReceive, which decodes the header and joins fragments per channel in
 * mFragmentBuffers until the last one arrives, then passes the text to the SAPDataReader. File
 * sends and receives go through one SAFileTransfer per socket, whose mCallback forwards events to
 * every FileTransfer listener; close drops listeners, that object and the handler.
 */
package com.samsung.android.hostmanager.connection;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.samsung.android.hostmanager.HMApplication;
import com.samsung.android.hostmanager.broadcast.BroadcastHelper;
import com.samsung.android.hostmanager.service.HMSAPProviderService;
import com.samsung.android.hostmanager.service.SAPBinder;
import com.samsung.android.hostmanager.utils.Log;
import com.samsung.android.sdk.accessory.SAAgentV2;
import com.samsung.android.sdk.accessory.SAPeerAgent;
import com.samsung.android.sdk.accessory.SASocket;
import com.samsung.android.sdk.accessoryfiletransfer.SAFileTransfer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Fragments outgoing data and reassembles incoming data on top of SASocket, and also holds
 * per-device connection state that other code reads and writes through the public fields and the
 * getters and setters.
 */
public class HMSAPSASocket extends SASocket {
    private static final String TAG = "HMSAPSASocket";

    private SAPDataReader mDataReader;
    private SAPSocketListener mServiceConnection;
    private Handler mHandlerByteThread = null;
    private static HandlerThread sByteSendThread;
    /**
     * Values for Message.what that the byte handler uses to choose between SASocket.send and
     * SASocket.secureSend; any other value is ignored by handleMessage.
     */
    private int SEND_DATA = 100;
    private int SECURE_SEND_DATA = 200;
    /**
     * Bundle keys under which each queued Message carries its channel id and its packet bytes,
     * header included.
     */
    private String KEY_CHANNEL = "channel";
    private String KEY_DATA = "data";
    /**
     * Largest payload per packet; with the 2 byte header a full packet is 65529 bytes.
     */
    private final int MAX_SAP_BUFFER_SIZE = 65527;
    /**
     * Upper bound on the bytes, headers included, that onReceive buffers for one fragmented
     * message: 16383 fragments, the highest index generateFragmentHeader accepts, times 65529
     * bytes per full packet gives 1,073,561,607. The math is done in long because the product is
     * close to the int limit.
     */
    private final long MAX_FRAGMENTED_DATA_SIZE = ((1L << 14) - 1) * (MAX_SAP_BUFFER_SIZE + FragmentHeader.SIZE);

    /**
     * Within this class only isConnected and isConnecting are touched, by toString and close; the
     * other public fields are read and written by callers.
     */
    public boolean isInitialedGear = false;
    public boolean isConnected = false;
    public boolean isConnecting = false;
    public String mDeviceName;
    public String mDeviceAliasName;
    public String mDeviceSimpleName;

    private boolean isSendingUserInfo = false;
    /**
     * Stays -1 until setConnectType is called; this class only stores and logs the value.
     */
    private int mConnectType = -1;
    private String mDeviceBTAddress = null;
    private int mRealState = 0;
    private Looper mLooper;
    /**
     * Holds the message being reassembled for the channel onReceive is handling. Partial messages
     * are kept per channel in mFragmentBuffers between onReceive calls.
     */
    ByteArrayOutputStream out = null;
    /**
     * Partial messages keyed by channel id, so fragments from different channels do not mix; an
     * entry exists only between a channel's first fragment and its last or discarded fragment.
     */
    private final Map<Integer, ByteArrayOutputStream> mFragmentBuffers = new HashMap<>();
    /**
     * Per-channel running total of received packet bytes, headers included, compared against
     * MAX_FRAGMENTED_DATA_SIZE.
     */
    private final Map<Integer, Integer> mFragmentCounts = new HashMap<>();

    public interface SAPDataReader {
        public void onDataAvailable(int channelId, String data, String devAddress);
    }

    public interface SAPSocketListener {
        public void onConnectionLost(int errorcode, String devAddress);
    }

    /**
     * Scratch copy of the current channel's count, reloaded from mFragmentCounts on each fragment,
     * so its value between calls carries no meaning.
     */
    int mDataReceiveCount = 0;


    /**
     * mLooper stays null until setLooper; without one, sends run on the shared byte send thread.
     */
    public HMSAPSASocket() {
        // Passes the simple class name to the SASocket constructor.
        super(HMSAPSASocket.class.getSimpleName());
        Log.d(TAG, "initialize mByteSendThread");
    }

    public HMSAPSASocket(Looper looper) {
        // Chains to the no-argument constructor so the SASocket setup is the same, then keeps the
        // looper for the first getHandlerByteThread call.
        this();
        Log.d(TAG, "initialize mByteSendThread with looper looper : " + looper);
        mLooper = looper;
    }

    /**
     * Takes effect only if the byte handler has not been built yet or was dropped by close,
     * because getHandlerByteThread reads the looper once when it creates the handler.
     */
    public void setLooper(Looper looper) {
        mLooper = looper;
    }

    public int getConnectType() {
        Log.d(TAG, "getConnectType()::mConnectType = " + mConnectType);
        return mConnectType;
    }

    public void setConnectType(int mConnectType) {
        Log.d(TAG, "setConnectType()::mConnectType = " + mConnectType);
        this.mConnectType = mConnectType;
    }

    public String getDeviceBTAddress() { return mDeviceBTAddress; }

    public void setDeviceBTAddress(String mDeviceBTAddress) {
        Log.d(TAG, "setDeviceBTAddress()::mDeviceBTAddress = " + mDeviceBTAddress);
        this.mDeviceBTAddress = mDeviceBTAddress;
    }

    public boolean isSendingUserInfo() {
        Log.d(TAG, "isSendingUserInfo()::isSendingUserInfo = " + isSendingUserInfo);
        return isSendingUserInfo;
    }

    public void setSendingUserInfo(boolean isSendingUserInfo) {
        Log.d(TAG, "isSendingUserInfo()::isSendingUserInfo = " + isSendingUserInfo);
        this.isSendingUserInfo = isSendingUserInfo;
    }

    public int getRealState() {
        Log.d(TAG, "getRealState()::RealState = " + mRealState);
        return mRealState;
    }

    public void setRealState(int RealState) {
        Log.d(TAG, "setRealState()::RealState = " + mRealState);
        this.mRealState = RealState;
    }

    public String toString() {
        return "[-- HMSAPSASocket --]" + " isConnected : " + isConnected + " isConnecting : " + isConnecting  + " address : " + getDeviceBTAddress() + " DeviceName : " + mDeviceName + " connectType : " + getConnectType();
    }

    /**
     * The reader gets each complete message as a String along with this socket's BT address; while
     * it is null, received messages are logged and discarded.
     */
    public void setDataReader(SAPDataReader uDataReader) {
        Log.v(TAG, "ConnectionEventListener");
        mDataReader = uDataReader;
    }

    /**
     * Called from onServiceConnectionLost with the error code and device address; close clears it.
     */
    public void setServiceConnectionInd(SAPSocketListener uServiceConnection) {
        mServiceConnection = uServiceConnection;
        Log.v(TAG, "ServiceConnectionLost registered");
    }

    /**
     * Retries a secure send after a short delay, up to 10 attempts in total.
     */
    private void secureSendAgain(int channelId, byte[] data) {
        /**
         * [0..1]   - little-endian header word: bit 0 is-fragment flag, bit 1 is-last flag, upper bits fragment index
         * rest of the data
         */
        number_of_send++;
        // number_of_send counts retries, and secureSend resets it to 0; after the increment each
        // retry is numbered 1, 2 and so on, and the recursive call below stops once the tenth
        // retry fails.
        int remaining = 0;
        int TotalDataSize = data.length;

        try {
            // The pause comes before the data is posted again; an InterruptedException falls into
            // the catch below and counts as a failed retry.
            Thread.sleep(300);

            /**
             * Data is within MAX Buffer size ?
             */
            if (TotalDataSize <= MAX_SAP_BUFFER_SIZE) {
                Log.i(TAG, "secureSend in Single chunk...");
                int pos = 0;
                // Same framing as secureSend: a 2 byte all-zero header marks an unfragmented
                // packet.
                byte[] chunk = new byte[data.length + FragmentHeader.SIZE];

                /**
                 *  Set the fragment header to ZERO, since the data is not fragmented.
                 */
                chunk[pos++] = 0;
                chunk[pos++] = 0;
                System.arraycopy(data, 0, chunk, pos, data.length);

                // The packet is only queued here; the actual socket write happens later on the
                // handler's looper thread.
                Message message = Message.obtain(getHandlerByteThread(mLooper), SECURE_SEND_DATA);
                Bundle bundle = new Bundle();
                bundle.putInt(KEY_CHANNEL, channelId);
                bundle.putByteArray(KEY_DATA, chunk);
                message.setData(bundle);
                message.sendToTarget();
                return;
            }

            int pos = 0;
            int offset = 0;
            int index = 1;
            // Reused for every fragment, which is why each queued packet gets its own
            // Arrays.copyOf below.
            byte[] chunk = new byte[MAX_SAP_BUFFER_SIZE + FragmentHeader.SIZE];
            Log.i(TAG, "secureSend in Multiple chunks...");

            /**
             * Chunking the user Data and send it across fragment by fragment.
             */
            while (true) {
                // Indexes start at 1 because generateFragmentHeader returns null for index 0.
                FragmentHeader header = new FragmentHeader(true, false, index++);

                /**
                 * Find the remaining bytes to be send.
                 */
                remaining = TotalDataSize - offset;
                Log.i(TAG, "remaining: " + remaining);

                /**
                 * 1. If more than Max SAP Buffer size (65527 bytes) remain, send a full chunk and go for another cycle.
                 * 2. If the remaining bytes are less than or equal to Max SAP Buffer size (65527 bytes),
                 * then it is the last round, Set isLast flag.
                 */
                if (remaining > MAX_SAP_BUFFER_SIZE) {
                    remaining = MAX_SAP_BUFFER_SIZE;
                } else {
                    Log.i(TAG, "Last Fragment...");
                    header.isLast = true;
                }

                /**
                 * Write the 2 byte Fragment Header
                 */
                byte[] headerInfo = header.generateFragmentHeader();
                if (headerInfo != null) {
                    pos = 0;
                    chunk[pos++] = headerInfo[0];
                    chunk[pos++] = headerInfo[1];
                } else {
                    Log.i(TAG, "Invalid Fragment Index or Max Fragment size, no more allowed.");
                    // Reached only once the index passes 16383; fragments already posted stay
                    // queued, and no further retry is made from this path.
                    break;
                }

                /**
                 * After the 2 byte Fragment Header copy the actual user data.
                 */
                System.arraycopy(data, offset, chunk, pos, remaining);
                offset += remaining;

                Log.i(TAG, "secureSend Fragment: " + header.index + " isLast: " + header.isLast + " Chunk Size: " + remaining);
                Message message = Message.obtain(getHandlerByteThread(mLooper), SECURE_SEND_DATA);
                Bundle bundle = new Bundle();
                bundle.putInt(KEY_CHANNEL, channelId);
                // A copy trimmed to header plus payload, so a short last fragment is not sent with
                // stale bytes from an earlier, larger fragment.
                bundle.putByteArray(KEY_DATA, Arrays.copyOf(chunk, header.SIZE + remaining));
                message.setData(bundle);
                message.sendToTarget();
                Log.i(TAG, "secureSend Fragment - Complete");

                /**
                 * Is it the last round ?
                 */
                if (header.isLast) {
                    break;
                }
            }
        } catch (Exception e) {
            com.samsung.android.hostmanager.log.Log.i(TAG, "CM::Multi-Chunk data transfer Failed(" + number_of_send + ")..." + e.getMessage());
            e.printStackTrace();
            // The whole message is re-fragmented from the start on every retry, so fragments
            // posted before the failure are posted again.
            if (number_of_send < 10) {
                secureSendAgain(channelId, data);
            }
        }
    }

    int number_of_send = 0;

    /**
     * synchronized on this socket, so two secureSend calls cannot interleave their fragments in
     * the handler queue; send is not synchronized and can still interleave with it. The method
     * only queues packets, so errors from the socket write itself are caught in the handler and
     * never reach this caller as IOException.
     */
    @Override
    public synchronized void secureSend(int channelId, byte[] data) throws IOException {
        /**
         * [0..1]   - little-endian header word: bit 0 is-fragment flag, bit 1 is-last flag, upper bits fragment index
         * rest of the data
         */

        int remaining = 0;

        // Null or empty data sends nothing, not even a header-only packet.
        if (data == null || data.length == 0) {
            return;
        }

        // Starts a fresh retry budget for secureSendAgain on each new message.
        number_of_send = 0;

        int TotalDataSize = data.length;


        Log.d(TAG, "SAP::secureSend :: channelId = " + channelId);
        Log.i(TAG, "SAP:: Data size: " + TotalDataSize + " MAX Buffer Size: " + MAX_SAP_BUFFER_SIZE);
        try {
            /**
             * Data is within MAX Buffer size ?
             */
            if (TotalDataSize <= MAX_SAP_BUFFER_SIZE) {
                Log.i(TAG, "secureSend in Single chunk...");
                int pos = 0;
                // Example: 10 bytes of data become a 12 byte packet [0, 0, d0..d9]; on the
                // receiving side, bit 0 of the first byte is clear, so parseFragmentHeader leaves
                // isFragment false and the payload is delivered at once.
                byte[] chunk = new byte[data.length + FragmentHeader.SIZE];

                /**
                 *  Set the fragment header to ZERO, since the data is not fragmented.
                 */
                chunk[pos++] = 0;
                chunk[pos++] = 0;
                System.arraycopy(data, 0, chunk, pos, data.length);
                // getHandlerByteThread builds the handler on first use, so the first send fixes
                // which looper the packets run on.
                Message message = Message.obtain(getHandlerByteThread(mLooper), SECURE_SEND_DATA);
                Bundle bundle = new Bundle();
                bundle.putInt(KEY_CHANNEL, channelId);
                bundle.putByteArray(KEY_DATA, chunk);
                message.setData(bundle);
                message.sendToTarget();
                return;
            }

            int pos = 0;
            int offset = 0;
            int index = 1;
            // Sized for one full packet, 65529 bytes, and refilled on each loop pass.
            byte[] chunk = new byte[MAX_SAP_BUFFER_SIZE + FragmentHeader.SIZE];
            Log.i(TAG, "secureSend in Multiple chunks...");

            /**
             * Chunking the user Data and send it across fragment by fragment.
             */
            while (true) {
                // Each header starts as a non-last fragment; the branch below sets isLast when the
                // remainder fits in one packet.
                FragmentHeader header = new FragmentHeader(true, false, index++);

                /**
                 * Find the remaining bytes to be send.
                 */
                remaining = TotalDataSize - offset;
                // Example with 150000 bytes: fragment 1 takes 65527 (offset 65527), fragment 2
                // takes 65527 (offset 131054), and fragment 3 gets the remaining 18946, which is
                // at most 65527, so it is marked last and the loop ends.
                Log.i(TAG, "remaining: " + remaining);

                /**
                 * 1. If more than Max SAP Buffer size (65527 bytes) remain, send a full chunk and go for another cycle.
                 * 2. If the remaining bytes are less than or equal to Max SAP Buffer size (65527 bytes),
                 * then it is the last round, Set isLast flag.
                 */
                if (remaining > MAX_SAP_BUFFER_SIZE) {
                    remaining = MAX_SAP_BUFFER_SIZE;
                } else {
                    Log.i(TAG, "Last Fragment...");
                    header.isLast = true;
                }

                /**
                 * Write the 2 byte Fragment Header
                 */
                byte[] headerInfo = header.generateFragmentHeader();
                // Only null once the index exceeds 16383, that is for data longer than 16383 ×
                // 65527 bytes.
                if (headerInfo != null) {
                    pos = 0;
                    chunk[pos++] = headerInfo[0];
                    chunk[pos++] = headerInfo[1];
                } else {
                    Log.i(TAG, "Invalid Fragment Index or Max Fragment size, no more allowed.");
                    // Returning here leaves the fragments already posted in the queue; the
                    // receiver never sees a last fragment for them.
                    return;
                }

                /**
                 * After the 2 byte Fragment Header copy the actual user data.
                 */
                System.arraycopy(data, offset, chunk, pos, remaining);
                offset += remaining;

                Log.i(TAG, "secureSend Fragment: " + header.index + " isLast: " + header.isLast + " Chunk Size: " + remaining);
                Message message = Message.obtain(getHandlerByteThread(mLooper), SECURE_SEND_DATA);
                Bundle bundle = new Bundle();
                bundle.putInt(KEY_CHANNEL, channelId);
                // The copy is needed because the handler reads the bundle later on another thread,
                // while this loop overwrites chunk for the next fragment.
                byte[] res = Arrays.copyOf(chunk, header.SIZE + remaining);
                bundle.putByteArray(KEY_DATA, res);
                message.setData(bundle);
                message.sendToTarget();
                Log.i(TAG, "secureSend Fragment - Complete");

                /**
                 * Is it the last round ?
                 */
                if (header.isLast) {
                    break;
                }
            }
        } catch (Exception e) {
            com.samsung.android.hostmanager.log.Log.i(TAG, "CM::Multi-Chunk data transfer Failed(" + number_of_send + ")..." + e.getMessage());
            e.printStackTrace();
            // Only exceptions raised while building and posting the messages get here;
            // secureSendAgain waits 300 ms and re-posts the whole message.
            secureSendAgain(channelId, data);
        }

        Log.i(TAG, "Multi-Chunk data transfer Success...");

    }

    /**
     * Same framing as secureSend but queued as SEND_DATA, so the handler calls SASocket.send. It
     * is not synchronized, has no delay, and on an exception repeats the whole fragmentation once
     * inside the catch block.
     */
    @Override
    public void send(int channelId, byte[] data) {

        // Null or empty data is ignored silently.
        if (data == null || data.length == 0) {
            return;
        }

        int TotalDataSize = data.length;
        Log.d(TAG, "SAP::send :: channelId = " + channelId);
        Log.i(TAG, "SAP:: Data size: " + TotalDataSize + " MAX Buffer Size: " + MAX_SAP_BUFFER_SIZE);

        try {
            /**
             * Data is within MAX Buffer size ?
             */
            if (TotalDataSize <= MAX_SAP_BUFFER_SIZE) {
                Log.i(TAG, "Send in Single chunk...");
                int pos = 0;
                byte[] chunk = new byte[data.length + FragmentHeader.SIZE];

                /**
                 *  Set the fragment header to ZERO, since the data is not fragmented.
                 */
                chunk[pos++] = 0;
                chunk[pos++] = 0;
                System.arraycopy(data, 0, chunk, pos, data.length);
                // Single packets are queued as SEND_DATA, so the handler routes them to the
                // unsecured SASocket.send.
                Message message = Message.obtain(getHandlerByteThread(mLooper), SEND_DATA);
                Bundle bundle = new Bundle();
                bundle.putInt(KEY_CHANNEL, channelId);
                bundle.putByteArray(KEY_DATA, chunk);
                message.setData(bundle);
                message.sendToTarget();
                return;
            }

            int pos = 0;
            int offset = 0;
            int index = 1;
            // Reused buffer; see the copy made for each fragment below.
            byte[] chunk = new byte[MAX_SAP_BUFFER_SIZE + FragmentHeader.SIZE];
            Log.i(TAG, "Send in Multiple chunks...");

            /**
             * Chunking the user Data and send it across fragment by fragment.
             */
            while (true) {
                // Fragment numbering restarts at 1 for every message, and the receiver joins
                // fragments in arrival order.
                FragmentHeader header = new FragmentHeader(true, false, index++);

                /**
                 * Find the remaining bytes to be send.
                 */
                int remaining = TotalDataSize - offset;
                Log.i(TAG, "remaining: " + remaining);

                /**
                 * 1. If more than Max SAP Buffer size (65527 bytes) remain, send a full chunk and go for another cycle.
                 * 2. If the remaining bytes are less than or equal to Max SAP Buffer size (65527 bytes),
                 * then it is the last round, Set isLast flag.
                 */
                if (remaining > MAX_SAP_BUFFER_SIZE) {
                    // A full packet: 65527 data bytes plus the 2 byte header.
                    remaining = MAX_SAP_BUFFER_SIZE;
                } else {
                    Log.i(TAG, "Last Fragment...");
                    header.isLast = true;
                }

                /**
                 * Write the 2 byte Fragment Header
                 */
                byte[] headerInfo = header.generateFragmentHeader();
                if (headerInfo != null) {
                    pos = 0;
                    chunk[pos++] = headerInfo[0];
                    chunk[pos++] = headerInfo[1];
                } else {
                    Log.i(TAG, "Invalid Fragment Index or Max Fragment size, no more allowed.");
                    // Index overflow ends the send; fragments already queued are still written by
                    // the handler.
                    return;
                }

                /**
                 * After the 2 byte Fragment Header copy the actual user data.
                 */
                System.arraycopy(data, offset, chunk, pos, remaining);
                offset += remaining;


                Log.i(TAG, "Send Fragment: " + header.index + " isLast: " + header.isLast + " Chunk Size: " + remaining);
                Message message = Message.obtain(getHandlerByteThread(mLooper), SEND_DATA);
                Bundle bundle = new Bundle();
                bundle.putInt(KEY_CHANNEL, channelId);
                // Trimmed copy per fragment because chunk is overwritten on the next pass while
                // this message waits in the queue.
                byte[] res = Arrays.copyOf(chunk, header.SIZE + remaining);
                bundle.putByteArray(KEY_DATA, res);
                message.setData(bundle);
                message.sendToTarget();
                Log.i(TAG, "Send Fragment - Complete");

                /**
                 * Is it the last round ?
                 */
                if (header.isLast) {
                    break;
                }
            }
            Log.i(TAG, "Multi-Chunk data transfer Success...");
        } catch (Exception e) {
            // Second and final attempt: the entire message, including any fragments already queued
            // before the exception, is fragmented and queued again.
            com.samsung.android.hostmanager.log.Log.i(TAG, "CM::Multi-Chunk data transfer Failed..." + e.getMessage());
            e.printStackTrace();
            try {
                /**
                 * Data is within MAX Buffer size ?
                 */
                if (TotalDataSize <= MAX_SAP_BUFFER_SIZE) {
                    Log.i(TAG, "Send in Single chunk...");
                    int pos = 0;
                    byte[] chunk = new byte[data.length + FragmentHeader.SIZE];

                    /**
                     *  Set the fragment header to ZERO, since the data is not fragmented.
                     */
                    chunk[pos++] = 0;
                    chunk[pos++] = 0;
                    // Same zero header as the first attempt, marking an unfragmented packet.
                    System.arraycopy(data, 0, chunk, pos, data.length);
                    Message message = Message.obtain(getHandlerByteThread(mLooper), SEND_DATA);
                    Bundle bundle = new Bundle();
                    bundle.putInt(KEY_CHANNEL, channelId);
                    bundle.putByteArray(KEY_DATA, chunk);
                    message.setData(bundle);
                    message.sendToTarget();
                    return;
                }

                int pos = 0;
                int offset = 0;
                int index = 1;
                byte[] chunk = new byte[MAX_SAP_BUFFER_SIZE + FragmentHeader.SIZE];
                Log.i(TAG, "Send in Multiple chunks...");

                /**
                 * Chunking the user Data and send it across fragment by fragment.
                 */
                while (true) {
                    FragmentHeader header = new FragmentHeader(true, false, index++);

                    /**
                     * Find the remaining bytes to be send.
                     */
                    int remaining = TotalDataSize - offset;
                    Log.i(TAG, "remaining: " + remaining);

                    /**
                     * 1. If more than Max SAP Buffer size (65527 bytes) remain, send a full chunk and go for another cycle.
                     * 2. If the remaining bytes are less than or equal to Max SAP Buffer size (65527 bytes),
                     * then it is the last round, Set isLast flag.
                     */
                    if (remaining > MAX_SAP_BUFFER_SIZE) {
                        remaining = MAX_SAP_BUFFER_SIZE;
                    } else {
                        Log.i(TAG, "Last Fragment...");
                        header.isLast = true;
                    }

                    /**
                     * Write the 2 byte Fragment Header
                     */
                    byte[] headerInfo = header.generateFragmentHeader();
                    if (headerInfo != null) {
                        pos = 0;
                        chunk[pos++] = headerInfo[0];
                        chunk[pos++] = headerInfo[1];
                    } else {
                        Log.i(TAG, "Invalid Fragment Index or Max Fragment size, no more allowed.");
                        // Here the loop breaks instead of returning, with the same effect because
                        // nothing follows the loop in this try block.
                        break;
                    }

                    /**
                     * After the 2 byte Fragment Header copy the actual user data.
                     */
                    System.arraycopy(data, offset, chunk, pos, remaining);


                    Log.i(TAG, "Send Fragment: " + header.index + " isLast: " + header.isLast + " Chunk Size: " + remaining);
                    Message message = Message.obtain(getHandlerByteThread(mLooper), SEND_DATA);
                    Bundle bundle = new Bundle();
                    // offset moves forward after the arraycopy above and before the copy below,
                    // which uses remaining rather than offset, so the packets match those of the
                    // first attempt.
                    offset += remaining;
                    bundle.putInt(KEY_CHANNEL, channelId);
                    byte[] res = Arrays.copyOf(chunk, header.SIZE + remaining);
                    bundle.putByteArray(KEY_DATA, res);
                    message.setData(bundle);
                    message.sendToTarget();
                    Log.i(TAG, "Send Fragment - Complete");

                    /**
                     * Is it the last round ?
                     */
                    if (header.isLast) {
                        break;
                    }
                }
            } catch (Exception e1) {
                // A second failure is only logged; the caller is not told.
                com.samsung.android.hostmanager.log.Log.i(TAG, "CM::Multi-Chunk data transfer Failed(2nd)..." + e1.getMessage());
                e1.printStackTrace();
            }
        }
    }

    /**
     * Only logs the error; no state is reset and no listener is notified.
     */
    @Override
    public void onError(int channID, String error, int errorcode) {
        Log.i(TAG, "onError  Arg: channID = " + channID + ", error = " + error + ", errorcode = " + errorcode);
    }

    /**
     * Called by SASocket for each incoming packet. Packets whose header has bit 0 clear are
     * delivered at once; fragments are appended to the channel's buffer and delivered when the
     * fragment flagged last arrives.
     */
    @Override
    public void onReceive(int ChannelId, byte[] buf) {
        Log.i(TAG, "SAP::onReceive  Arg: channID = " + ChannelId);

        // Null input or anything shorter than the 2 byte header is dropped before any parsing.
        if (buf == null || buf.length < FragmentHeader.SIZE) {
            Log.i(TAG, "Received data is shorter than the Fragment Header...");
            return;
        }

        /**
         * Read Fragment Header
         */
        byte[] header = new byte[]{buf[0], buf[1]};
        // Defaults are isFragment false, isLast true and index 0, and parseFragmentHeader keeps
        // them when bit 0 is clear, so an all-zero header reads as a complete single message.
        FragmentHeader flag = new FragmentHeader();
        flag.parseFragmentHeader(header);

        /**
         *  1. Check the received Data is fragmented or not ?
         *  2. If it is not, call the Read Call back directly.
         */
        if (!flag.isFragment) {
            Log.i(TAG, "Single Chunk. It is not fragmented...");
            if (mDataReader != null) {
                try {
                    // This path reuses the out field, but partial messages are kept per channel
                    // in mFragmentBuffers, so a single-chunk message arriving between fragments
                    // leaves them intact.
                    out = new ByteArrayOutputStream();
                    // Only the bytes after the header are kept, and toString decodes them with the
                    // platform default charset.
                    out.write(buf, FragmentHeader.SIZE, buf.length - FragmentHeader.SIZE);
                    mDataReader.onDataAvailable(ChannelId, out.toString(), getDeviceBTAddress());

                    out.close();
                    out = null;
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (out != null) {
                        try {
                            out.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            } else {
                Log.i(TAG, "No Data Listener defined...");
            }
        } else {
            /**
             * Data fragment
             *  1. Put the fragments in the Byte Buffer one after another.
             *  2. Once the last fragment received, then emit the data to the user.
             */

            /**
             * Create Local buffer to hold the fragmented data.
             */
            out = mFragmentBuffers.get(ChannelId);
            // Fetches the channel's partial message and byte count, if any, from the per-channel
            // maps.
            Integer storedCount = mFragmentCounts.get(ChannelId);
            mDataReceiveCount = storedCount != null ? storedCount : 0;
            // No buffer means this is the first fragment seen on the channel, whatever its index,
            // so a new buffer is created and registered.
            if (out == null) {
                System.out.println("Initialize the Buffer to hold Fragment Data...");
                out = new ByteArrayOutputStream();
                mDataReceiveCount = 0;
                mFragmentBuffers.put(ChannelId, out);
            }

            // The check counts whole packets, headers included, and casts to long so the sum
            // cannot overflow int. If a packet would push the total past 1,073,561,607 bytes, the
            // whole partial message and this packet are dropped.
            if ((long) mDataReceiveCount + buf.length > MAX_FRAGMENTED_DATA_SIZE) {
                Log.i(TAG, "Fragmented Data exceeds Max size: " + MAX_FRAGMENTED_DATA_SIZE + ", discarding...");
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                out = null;
                mDataReceiveCount = 0;
                // Clearing both maps means a later fragment on this channel starts a new message.
                mFragmentBuffers.remove(ChannelId);
                mFragmentCounts.remove(ChannelId);
                return;
            }

            // The count is stored before writing, so it includes this packet even if the write
            // below throws.
            mDataReceiveCount = mDataReceiveCount + buf.length;
            mFragmentCounts.put(ChannelId, mDataReceiveCount);
            try {
                Log.i(TAG, "Fragmented Data...Index: " + flag.index + " isLast: " + flag.isLast + " Size: " + (buf.length - FragmentHeader.SIZE));
                // Fragments are joined in arrival order; the index is only logged and is never
                // checked against the previous one.
                if (flag.isLast) {
                    Log.i(TAG, "This is Last Fragment");
                    out.write(buf, FragmentHeader.SIZE, buf.length - FragmentHeader.SIZE);
                    out.flush();
                    if (mDataReader != null) {
                        String outStr = out.toString();
                        // The full text goes to the reader only when the last fragment arrives,
                        // together with this socket's BT address.
                        mDataReader.onDataAvailable(ChannelId, outStr, getDeviceBTAddress());
                    } else {
                        Log.i(TAG, "No Data Listener defined...");
                    }
                    out.close();
                    out = null;
                    // Removing the channel's entries ends this message, so the next fragment on
                    // the channel starts a new buffer.
                    mFragmentBuffers.remove(ChannelId);
                    mFragmentCounts.remove(ChannelId);
                    Log.i(TAG, "This is Last Fragment");
                    Log.i(TAG, "Total Data size: " + mDataReceiveCount);
                } else {
                    out.write(buf, FragmentHeader.SIZE, buf.length - FragmentHeader.SIZE);
                    out.flush();
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // For a non-last fragment, out still refers to the buffer kept in
                // mFragmentBuffers, and it is closed here. The buffer stays usable because closing
                // a ByteArrayOutputStream has no effect.
                if (out != null) {
                    try {
                        out.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Set through setWifiPeerAgent and used only by sendFileViaWifi; while it is null,
     * sendFileViaWifi returns -1.
     */
    private SAPeerAgent mWifiPeerAgent = null;

    public void setWifiPeerAgent(SAPeerAgent peerAgent) {
        mWifiPeerAgent = peerAgent;
    }

    /**
     * The 2 byte packet header. Its default values describe an unfragmented, complete message,
     * which is what an all-zero header decodes to.
     */
    public static class FragmentHeader {
        public static final int SIZE = 2;
        public boolean isFragment = false;
        public boolean isLast = true;
        public int index = 0;


        public FragmentHeader() {

        }

        public FragmentHeader(boolean isFragment, boolean isLast, int index) {
            this.isFragment = isFragment;
            this.isLast = isLast;
            this.index = index;
        }

        /**
         * Builds the 2 byte header: bit 0 fragment flag, bit 1 last flag, upper bits the fragment index.
         */
        public byte[] generateFragmentHeader() {
            // Example: index 1, not last gives ((1 << 1) | 0) << 1 | 1 = 5, so the bytes are
            // [0x05, 0x00]. Index 3, last gives ((3 << 1) | 1) << 1 | 1 = 15, so the bytes are
            // [0x0F, 0x00].
            byte[] flagHeader = new byte[FragmentHeader.SIZE];
            int flagWord = 0;

            if (!this.isFragment) {
                flagHeader[0] = 0;
                flagHeader[1] = 0;
            }

            // Index 0 is rejected with null, so callers number fragments from 1.
            if (this.index > 0) {
                /**
                 * Is this fragment index reached to maximum fragment size which we supports ?
                 */
                if (this.index > (Math.pow(2, 14) -1)) {
                    Log.i(TAG, "Max fragment reached. It can support Max: " + Math.pow(2, 15) + " fragments or (32768 * 64 * 1024) bytes");
                    return null;
                }
                // Places isLast in what becomes bit 1; the next line shifts once more and sets bit
                // 0, the fragment flag, so every header built here has bit 0 set.
                flagWord = ((this.index & 0xFFFF) << 1) | (this.isLast ? 1 : 0);
                flagWord = (flagWord << 1) | 1;
                // Little-endian: the low byte, with both flags, comes first.
                flagHeader[0] = (byte) (flagWord & 0X00FF);
                flagHeader[1] = (byte) ((flagWord >> 8) & 0xFF);
            } else {
                Log.i(TAG, "Invalid Fragment Index (Fragment Index should be > 0)..." + this.index);
                return null;
            }

            return flagHeader;
        }

        /**
         * Reverses generateFragmentHeader. Example: bytes [0x0F, 0x00] give 15 >> 2 = 3 for the
         * index, bit 1 set for isLast true, and bit 0 set for isFragment true.
         */
        public void parseFragmentHeader(byte[] header) {
            int flags = 0;

            // A clear bit 0 means the packet is not fragmented, so the fields keep whatever values
            // they had, the defaults on a new instance.
            if ((header[0] & 0X01) == 0) {
                return;
            }

            // Rebuilds the 16 bit word with masks so that sign extension of a negative byte cannot
            // corrupt the high bits.
            flags = ((((int) header[1] & 0XFF) << 8) | ((int) header[0] & 0XFF));
            flags = flags >> 2;
            this.isLast = (((int) header[0] & 0X02) >> 1) == 1;
            this.isFragment = (((int) header[0] & 0X01)) == 1;
            this.index = flags;

        }

        public String toString() {
            return "FragmentFlag [isFragment=" + isFragment + ", isLast=" + isLast + ", index=" + index + "]";
        }
    }

    /**
     * Listeners receive every event from the single SAFileTransfer held in mSAFileTransfer.
     */
    private List<FileTransfer> mFileTransfer = null;
    private SAFileTransfer mSAFileTransfer = null;

    /**
     * Appends the listener without checking for duplicates, and always replaces mSAFileTransfer
     * with a new instance bound to the given agent and mCallback.
     */
    public void setFileTransfer(HMSAPProviderService SAAgent, FileTransfer fileTrans) {
        Log.d(TAG, "setFileTransfer() ###");
        if (mFileTransfer == null) {
            mFileTransfer = new ArrayList<FileTransfer>();
        }

        mFileTransfer.add(fileTrans);
        mSAFileTransfer = new SAFileTransfer(SAAgent, mCallback);
    }

    /**
     * Shared by every SAFileTransfer this socket creates; each callback is passed on to every
     * registered FileTransfer, and a null list means events are only logged.
     */
    private SAFileTransfer.EventListener mCallback = new SAFileTransfer.EventListener() {
        @Override
        public void onProgressChanged(int tid, int progress) {
            Log.d(TAG, "SAP::progress received : " + progress + " for transaction : " + tid);
            if (mFileTransfer != null) {
                for (FileTransfer fileTranfer : mFileTransfer) {
                    fileTranfer.onProgressChanged(tid, progress);
                }
            }
        }

        @Override
        public void onTransferCompleted(int tid, String fileName, int error) {
            Log.d(TAG, "SAP::onTransferComplete tr id : " + tid + " file name : " + fileName + " error : " + error);
            String errorName;
            // The name is used only in failure callbacks; codes not listed here, such as 6, 7 or
            // 10, become ERROR_UNKNOWN.
            switch (error) {
                case -1:
                    errorName = "ERROR_REQUEST_NOT_QUEUED";
                    break;
                case 0:
                    errorName = "ERROR_NONE";
                    break;
                case 1:
                    errorName = "ERROR_CHANNEL_IO";
                    break;
                case 2:
                    errorName = "ERROR_FILE_IO";
                    break;
                case 3:
                    errorName = "ERROR_COMMAND_DROPPED";
                    break;
                case 4:
                    errorName = "ERROR_PEER_AGENT_NO_RESPONSE";
                    break;
                case 5:
                    errorName = "ERROR_CONNECTION_LOST";
                    break;
                case 8:
                    errorName = "ERROR_PEER_AGENT_BUSY";
                    break;
                case 9:
                    errorName = "ERROR_PEER_AGENT_REJECTED";
                    break;
                case 11:
                    errorName = "ERROR_SPACE_NOT_AVAILABLE";
                    break;
                default:
                    errorName = "ERROR_UNKNOWN";
                    break;
            }

            if (mFileTransfer != null) {
                Log.d(TAG, "SAP::error = " + errorName);
                for (FileTransfer fileTranfer : mFileTransfer) {
                    // Error 0 reports success with the literal result "receive", whatever the
                    // direction of the transfer; any other code goes to onFileTransferFailed with
                    // the mapped name.
                    if (error == 0) {
                        fileTranfer.onTransferComplete("receive", tid, fileName, error);
                    } else {
                        fileTranfer.onFileTransferFailed(tid, errorName);
                    }
                }
            } else {
                Log.d(TAG, "mFileTransfer is null");
            }
        }

        @Override
        public void onTransferRequested(int id, String fileName) {
            Log.d(TAG, "onTransferRequested() " + fileName);
            if (mFileTransfer != null) {
                for (FileTransfer fileTranfer : mFileTransfer) {
                    // The id forwarded here is the transaction id that receiveFile takes to accept
                    // the file.
                    fileTranfer.onFileRequested(id, fileName);
                }
            }
        }

        @Override
        public void onCancelAllCompleted(int error) {
            // Only logged; listeners are not told.
            Log.d(TAG, "onCancelAllCompleted() " + error);
        }
    };


    /**
     * This interface notifies onTransferCompleted and onProgressChanged
     */
    public interface FileTransfer {
        /**
         * The result argument is always "receive" when called from mCallback, and error is then
         * always 0.
         */
        void onTransferComplete(String result, int transId, String fileName, int error);

        void onProgressChanged(int tid, int progress);

        void onFileRequested(int id, String fileName);

        void onFileTransferFailed(int tid, String errorName);
    }

    /**
     * To send file to gear device...
     */
    public int sendFile(SAAgentV2 SAAgent, String mSelectedFileName) {
        // Creates mSAFileTransfer from the given agent only when none exists; otherwise the agent
        // argument is just logged. The peer is the one SASocket reports as connected. Returns -1
        // when there is no such peer, or else the transaction id from SAFileTransfer.send.
        Log.d(TAG, "sendFile()");
        if (mSAFileTransfer == null) {
            Log.d(TAG, "SAP:: sendfile :: mSAFileTransfer == null");
            mSAFileTransfer = new SAFileTransfer(SAAgent, mCallback);
        }
        SAPeerAgent mPeerAgent = getConnectedPeerAgent();
        Log.d(TAG, "SAP:: sendfile :: SAAgent = " + SAAgent);
        Log.d(TAG, "SAP:: sendfile :: mPeerAgent = " + mPeerAgent);
        Log.d(TAG, "SAP:: sendfile :: mSelectedFileName = " + mSelectedFileName);

        int transId = -1;
        if (mSAFileTransfer != null && mPeerAgent != null) {
            Log.d(TAG, "SAP:: mSAFileTransfer.send");
            transId = mSAFileTransfer.send(mPeerAgent, mSelectedFileName);
        }

        return transId;
    }

    /**
     * Sends the file to the Wi-Fi peer agent.
     */
    public int sendFileViaWifi(HMSAPProviderService SAAgent, String mSelectedFileName) {
        // Same as sendFile, but the target is the peer set through setWifiPeerAgent instead of the
        // socket's connected peer.
        Log.d(TAG, "sendFileViaWifi()");
        if (mSAFileTransfer == null) {
            Log.d(TAG, "SAP:: sendFileViaWifi :: mSAFileTransfer == null");
            mSAFileTransfer = new SAFileTransfer(SAAgent, mCallback);
        }
        Log.d(TAG, "SAP:: sendFileViaWifi :: SAAgent = " + SAAgent);
        Log.d(TAG, "SAP:: sendFileViaWifi :: mPeerAgent = " + mWifiPeerAgent);
        Log.d(TAG, "SAP:: sendFileViaWifi :: mSelectedFileName = " + mSelectedFileName);

        int transId = -1;
        if (mSAFileTransfer != null && mWifiPeerAgent != null) {
            Log.d(TAG, "SAP:: mSAFileTransfer.send");
            transId = mSAFileTransfer.send(mWifiPeerAgent, mSelectedFileName);
        }

        return transId;
    }

    @Override
    protected void onServiceConnectionLost(int errorcode) {
        // Reached from the SDK when the link drops: it broadcasts a state change, tells the
        // connection listener, and drops the file transfer object.
        Log.i(TAG, "SAP::onServiceConnectionLost errorcode = " + errorcode + ", uniqueID = " + getConnectedPeerAgent().getAccessory().getAccessoryId());

        // sending broadcast to web view that GM is disconnected
        Intent mIntent = new Intent("com.samsung.android.gearOPlugin.WebViewUIControl.getGMState");
        // The GMState extra is sent as the string shown, and BroadcastHelper sends it with the
        // application context.
        mIntent.putExtra("GMState", "-1002");
        BroadcastHelper.sendBroadcast(HMApplication.getAppContext(), mIntent);

        // The listener gets the SDK error code and this socket's BT address.
        if (mServiceConnection != null)
            mServiceConnection.onConnectionLost(errorcode, getDeviceBTAddress());
        // The next sendFile, sendFileViaWifi or receiveFile call creates a new SAFileTransfer.
        if (mSAFileTransfer != null) {
            mSAFileTransfer = null;
        }
    }

    /**
     * Receive the File from Gear device
     */
    public void receiveFile(HMSAPProviderService SAAgent, String SelectedFileName, int txId) {
        // Creates mSAFileTransfer if needed, then accepts transaction txId and saves the file
        // under the given name.
        Log.d(TAG, "receiveFile");
        if (mSAFileTransfer == null) {
            Log.d(TAG, "SAP:: receiveFile :: mSAFileTransfer == null");
            mSAFileTransfer = new SAFileTransfer(SAAgent, mCallback);
        }

        mSAFileTransfer.receive(txId, SelectedFileName);
    }

    /**
     * Builds the handler once per socket and returns the cached one afterwards, so the looper
     * argument matters only on the first call after construction or close.
     */
    private Handler getHandlerByteThread(Looper looper) {
        Log.d(TAG, "SAP:: getHandlerByteThread. looper : " + looper);
        if (mHandlerByteThread == null) {
            Log.d(TAG, "SAP:: getHandlerByteThread. mHandlerByteThread is null.");
            // Packets go to the caller's looper when one was supplied; otherwise they go to the
            // shared ByteSendThread. Either way one looper runs them in the order they were
            // queued, so fragments go out in sequence.
            mHandlerByteThread = new Handler(looper != null ? looper : getByteSendLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    if (msg.what == SEND_DATA) {
                        Log.d(TAG, "handleMessage: msg=" + SEND_DATA);
                        int channel = msg.getData().getInt(KEY_CHANNEL);
                        byte[] data = msg.getData().getByteArray(KEY_DATA);
                        try {
                            // HMSAPSASocket.super reaches SASocket's own send; calling this
                            // class's send here would fragment the packet again and queue a new
                            // message.
                            HMSAPSASocket.super.send(channel, data);
                        } catch (Exception e) {
                            String errorMsg = e.getMessage();
                            Log.e(TAG, "Exception " + errorMsg);
                            // Only an exception whose message contains "Socket already closed"
                            // triggers SAPBinder.establish; any other error is only logged, and
                            // the packet is lost either way.
                            if((null != errorMsg) && errorMsg.contains("Socket already closed")){
                                SAPBinder binder = new SAPBinder();
                                binder.establish();
                            }
                            e.printStackTrace();
                        }
                    } else if (msg.what == SECURE_SEND_DATA) {
                        Log.d(TAG, "handleMessage: msg=" + SECURE_SEND_DATA);
                        int channel = msg.getData().getInt(KEY_CHANNEL);
                        byte[] data = msg.getData().getByteArray(KEY_DATA);
                        try {
                            // The secure path uses the same super call, reaching
                            // SASocket.secureSend directly rather than this class's override.
                            HMSAPSASocket.super.secureSend(channel, data);
                        } catch (Exception e) {
                            String errorMsg = e.getMessage();
                            Log.e(TAG, "Exception " + errorMsg);
                            if((null != errorMsg) && errorMsg.contains("Socket already closed")){
                                SAPBinder binder = new SAPBinder();
                                binder.establish();
                            }
                            e.printStackTrace();
                        }
                    }
                }
            };
        }

        return mHandlerByteThread;
    }

    /**
     * static synchronized, so concurrent first calls from any instance start only one thread; no
     * method here quits it.
     */
    private static synchronized Looper getByteSendLooper() {
        if (sByteSendThread == null) {
            sByteSendThread = new HandlerThread("ByteSendThread");
            sByteSendThread.start();
        }
        // HandlerThread.getLooper waits until the started thread has prepared its looper.
        return sByteSendThread.getLooper();
    }

    /**
     * Closes the underlying socket first, then clears state so the instance can be reused.
     */
    public void close() {
        Log.d(TAG, "close");
        super.close();
        isConnected = false;
        isConnecting = false;
        mDataReader = null;
        // Received data and connection-loss events are no longer reported until new listeners are
        // set.
        mServiceConnection = null;

        if (mFileTransfer != null) {
            mFileTransfer.clear();
            mFileTransfer = null;
        }
        mSAFileTransfer = null;
        // A later send builds a new handler, which picks up whatever mLooper holds at that time.
        mHandlerByteThread = null;
    }
}
