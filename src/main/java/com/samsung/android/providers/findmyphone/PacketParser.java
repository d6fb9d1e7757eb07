/*
 * A background looper thread turns raw packets from a paired band into find-my-phone actions.
 * Callers on any thread hand bytes to receivePacket, which posts them to the Handler that run()
 * creates, so all parsing happens one packet at a time on this thread. Byte 0 is the header, and
 * its low six bits choose the action. Ids 0 to 2 are forwarded as fixed JSON strings to the
 * SAFindMyPhoneServiceImpl singleton, built from the last Context passed in. Ids 3 and 4 are
 * handled here with a Toast, an HMSetupHandler message and, for id 4, a broadcast.
 */
package com.samsung.android.providers.findmyphone;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import com.samsung.android.hostmanager.HMApplication;
import com.samsung.android.hostmanager.R;
import com.samsung.android.hostmanager.broadcast.BroadcastHelper;
import com.samsung.android.hostmanager.constant.GlobalConst;
import com.samsung.android.hostmanager.service.HMSetupHandler;

import java.io.UnsupportedEncodingException;

public class PacketParser extends Thread {

    private static final String TAG = "[FindMyDevice]" + PacketParser.class.getSimpleName();
    /** Value for the packet in parser thread with success */ public static final int DATA_AVAILABLE = 0;
    /**
     * Each REQ/RES pair shares one id value, so the switch in parseData has a single case per
     * value whatever the direction in its name.
     */
    public static final byte FIND_MY_PHONE_START_ALERT_RES = 0x00;
    public static final byte FIND_MY_PHONE_START_ALERT_REQ = 0x00;
    public static final byte FIND_MY_PHONE_STOP_ALERT_RES = 0x01;
    public static final byte FIND_MY_PHONE_STOP_ALERT_REQ = 0x01;
    public static final byte FIND_MY_PHONE_FOUND_DEVICE_RES = 0x02;
    public static final byte FIND_MY_PHONE_FOUND_DEVICE_REQ = 0x02;
    public static final byte FIND_MY_BAND_START_ALERT_RES = 0x03;
    public static final byte FIND_MY_BAND_START_ALERT_REQ = 0x03;
    public static final byte FIND_MY_BAND_STOP_ALERT_REQ = 0x04;
    public static final int lastSentSeqNo = 0x00;

    private final BufferStream mBuffer;
    /**
     * Volatile because run() sets it on this thread, while receivePacket and stopThread read it
     * from other threads.
     */
    private volatile Handler mHandler = null;

    private SAFindMyPhoneServiceImpl mSAFindMyPhoneServiceImpl = null;

    /**
     * Each receivePacket call overwrites this, and the id 0 to 2 handlers read it later, on this
     * thread, when the message is processed.
     */
    private Context mContext;



    public PacketParser() {
        mBuffer = new BufferStream();
    }

    @SuppressLint("HandlerLeak")
    @Override public void run() {
        try {
            // Must come before new Handler() so that the no-argument Handler binds to this
            // thread's Looper and not to the caller's.
            Looper.prepare();

            mHandler = new Handler() {
                @Override public void handleMessage(Message msg) {
                    FMDLog.i(TAG, "message: " + msg.what);
                    try {
                        // Only DATA_AVAILABLE messages are parsed. Any exception from parsing,
                        // such as an empty array, is caught here so the loop keeps running.
                        if (msg.what != DATA_AVAILABLE) {
                            FMDLog.e(TAG, "invalid message in handler");
                        } else {
                            parseData((byte[]) msg.obj);
                        }
                    } catch (Exception e) {
                        FMDLog.e(TAG, "Error in FMDProcessHandler. " + e);
                    }
                }
            };
            // Blocks until stopThread quits this Looper. Packets passed to receivePacket before
            // this point, while mHandler is still null, are dropped.
            Looper.loop();
        }
        catch (Exception e) {
            FMDLog.e(TAG, "Thread Exception, Looper thread will stop. " + e);
        }
    }

    public BufferStream getBuffer() {
        return mBuffer;
    }

    public void receivePacket(byte[] packet, Context context) {
        FMDLog.i(TAG, "received data of len: " + packet.length);

        mContext = context;

        // Read into a local once, so a concurrent stopThread that nulls the field cannot cause a
        // NullPointerException between the check and the send.
        Handler handler = mHandler;
        if (handler != null) {
            Message msg = handler.obtainMessage(DATA_AVAILABLE);
            msg.obj = packet;
            handler.sendMessage(msg);
        }
    }

    public void startThread() {
        // A Thread can run only once. After this thread ends, isAlive is false and start() throws
        // IllegalThreadStateException, which the caller receives.
        if (!isAlive()) start();
    }

    public void stopThread() {
        if (isAlive()) {
            if (mHandler != null) {
                // Looper.quit discards any packets still queued, and nulling mHandler makes later
                // receivePacket calls drop their data.
                mHandler.getLooper().quit();
                mHandler = null;
            } else {
                FMDLog.e(TAG, "mHandler == null");
            }
        } else {
            FMDLog.e(TAG, "StopScheduler(), isAlive == false");
        }
    }

    private void parseData(byte[] data) {
        FMDLog.i(TAG, "parsing data of len: " + data.length);
        printReceiveByteArray(data);

        PacketComponent pktComp = new PacketComponent();
        // Reading data[0] from an empty array throws, and the handler in run() catches it.
        parseHeader(data[0], pktComp);

        FMDLog.i(TAG, pktComp.toString());

        // The branch follows the header's low six bits. For example, header 0x43 gives frame type
        // 0, message type 1 and id 3, which is the band start-alert response.
        switch (pktComp.getMessageId()) {
            case FIND_MY_PHONE_START_ALERT_REQ:
                FMDLog.i(TAG, "FIND_MY_PHONE_START_ALERT_REQ");
                processFindMyPhoneStartRequestFromBand(data);
                break;
            case FIND_MY_PHONE_STOP_ALERT_REQ:
                FMDLog.i(TAG, "FIND_MY_PHONE_STOP_ALERT_REQ");
                processFindMyPhoneStopRequestFromBand(data);
                break;
            case FIND_MY_PHONE_FOUND_DEVICE_RES:
                FMDLog.i(TAG, "FIND_MY_PHONE_FOUND_DEVICE_RES");
                processFindMyPhoneFoundDeviceResponseFromBand(data);
                break;
            case FIND_MY_BAND_START_ALERT_RES:
                FMDLog.i(TAG, "FIND_MY_BAND_START_ALERT_RES");
                // Defaults are result 1 and callstate 0. Only packets longer than 4 bytes supply
                // them, from byte 2 and byte 4.
                byte resultVal = 1;
                byte callstate = 0;
                if(data.length > 4) {
                    resultVal = data[2];
                    callstate = data[4];
                }
                if(callstate == 1) {
                    // Toast can be shown from this thread because run() gave it a Looper.
                    Toast.makeText(HMApplication.getAppContext(), R.string.cant_find_fmg_during_calls, Toast.LENGTH_LONG).show();
                }
                Message msg = HMSetupHandler.getInstance().obtainMessage(GlobalConst.JSON_MESSAGE_RESPONSE_FIND_MY_WEARABLE_ALERTSTART_FROM_WEARABLE);
                Bundle b = new Bundle();
                b.putInt("RESULT",resultVal);
                msg.setData(b);
                HMSetupHandler.getInstance().sendMessage(msg);
                break;
            case FIND_MY_BAND_STOP_ALERT_REQ:
                FMDLog.i(TAG, "FIND_MY_BAND_STOP_ALERT_REQ");
                // Here callstate defaults to 1, so a packet of 2 bytes or fewer always shows the
                // in-call toast. Otherwise byte 2 decides.
                callstate = 1;
                if(data.length > 2) {
                    callstate = data[2];
                }
                if(callstate == 1) {
                    Toast.makeText(HMApplication.getAppContext(), R.string.cant_find_fmg_during_calls, Toast.LENGTH_LONG).show();
                }
                msg = HMSetupHandler.getInstance().obtainMessage(GlobalConst.JSON_MESSAGE_REQUEST_STOP_FIND_MY_WEARABLE_DEVICE_FROM_WEARABLE);
                HMSetupHandler.getInstance().sendMessage(msg);
                Intent intent=new Intent();
                intent.setAction("com.samsung.android.app.watchmanager.widget.fromfindmywatchmenu.STOP");
                BroadcastHelper.sendBroadcast(HMApplication.getAppContext(),intent);
                break;
        }
    }

    private void parseHeader(byte header, PacketComponent pktComponent) {
        // Bit 7 sets the frame type, bit 6 the message type, and the remaining six bits the
        // message id, from 0 to 63.
        pktComponent.setFrameType((header & 0x80) == 0 ? 0 : 1);
        pktComponent.setMessageType((header & 0x40) == 0 ? 0 : 1);
        pktComponent.setMessageId((byte)(header & 0x3f));
    }

    private void processFindMyPhoneStartRequestFromBand(byte[] data) {
        FMDLog.i(TAG, "processFindMyPhoneStartRequestFromBand");

        mSAFindMyPhoneServiceImpl = SAFindMyPhoneServiceImpl.getInstance(mContext);
        // The packet bytes are not read. The alert time is always "180".
        mSAFindMyPhoneServiceImpl.onDataAvailableonChannel("{\"msgId\":\"fmp-startalert-req\",\"time\":\"180\"}");
    }

    private void processFindMyPhoneStopRequestFromBand(byte[] data) {

        FMDLog.i(TAG, "processFindMyPhoneStopRequestFromBand");

        mSAFindMyPhoneServiceImpl = SAFindMyPhoneServiceImpl.getInstance(mContext);
        mSAFindMyPhoneServiceImpl.onDataAvailableonChannel("{\"msgId\":\"fmp-stopalert-req\"}");
    }

    private void processFindMyPhoneFoundDeviceResponseFromBand(byte[] data) {
        FMDLog.i(TAG, "processFindMyPhoneFoundDeviceResponseFromBand");

        mSAFindMyPhoneServiceImpl = SAFindMyPhoneServiceImpl.getInstance(mContext);
        mSAFindMyPhoneServiceImpl.onDataAvailableonChannel("{\"msgId\":\"fmp-founddevice-rsp\"}");
    }

    private String getConnectedDevId() {
        return null;
    }

    /**
     * Reads listSize big-endian ints from consecutive 4-byte slots starting at offset. A slot past
     * the end of data throws ArrayIndexOutOfBoundsException.
     */
    private int[] parseIntList(byte[] data, int offset, int listSize) {
        int[] list = new int[listSize];
        for (int i = 0; i < listSize; ++i, offset += 4) {
            list[i] = parseInt(data, offset);
        }
        return list;
    }

    private int parseInt(byte[] data, int offset) {
        int out = 0;
        for (int i = 0; i < 4; ++i) {
            // Big-endian: bytes 00 00 01 02 give (1 << 8) + 2 = 258. The mask with 255 keeps a
            // negative byte from sign-extending into the higher bits.
            out += (int)(data[i + offset] & 255) << ((3 - i) * 8);
        }
        return out;
    }

    private boolean parseBool(byte[] data, int offset) {
        // Only the value 0x01 counts as true, so 0x02 gives false.
        return data[offset] == 0x1;
    }

    /**
     * Returns null, after logging, when the offset and length fall outside data.
     */
    private String parseString(byte[] data, int offset, int length) {
        String out = null;
        try {
            out = new String(data, offset, length, "UTF-8");
        } catch (UnsupportedEncodingException | RuntimeException e) {
            FMDLog.e(TAG, "parseString() - error: " + e.getMessage());
        }
        return out;
    }

    private static void printReceiveByteArray(byte[] packet) {
        FMDLog.i(TAG, "printing byte array packet -----------------------------------------------------------------");
        FMDLog.i(TAG, "packetLen: " + packet.length);
        StringBuffer sb = new StringBuffer("");
        for (int i = 0; i < packet.length; ++i) {
            // Bytes print as signed decimals, ten per line, so 0xC3 appears as -61.
            sb.append(packet[i] + " ");
            if ((i + 1) % 10 == 0) {
                sb.append("\n");
            }
        }
        FMDLog.i(TAG, "\n" + sb.toString());
        FMDLog.i(TAG, "********************************************************************************************");
    }


}
