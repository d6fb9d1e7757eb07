/*
 * Queues outgoing byte messages and sends them to a peer agent over an accessory SAMessage on its
 * own HandlerThread. Callers enqueue through sendUrgentMessage or sendNormalMessage, which assign
 * a positive id and post SEND_DATA. Each handled SEND_DATA takes one message, urgent before
 * normal, and sends it whole or, when it is longer than MAX_PACKET_LEN, as numbered chunks with a
 * 6-byte header. Chunked messages are remembered by a 5-bit header version until onAckReceived
 * reports the outcome, which may resend them. setPeerAgent and setSAMessage must be called first,
 * or the send methods return negative BigDataSenderError codes.
 */
package com.samsung.android.providers.bigdata;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.samsung.android.hostmanager.utils.Log;
import com.samsung.android.providers.notification.util.CommonUtil;
import com.samsung.android.sdk.accessory.SAMessage;
import com.samsung.android.sdk.accessory.SAPeerAgent;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;

public class BigDataSender {

    private static final String MAIN_TAG = "BigDataSender";

    /**
     * Last id handed out. It starts at 0, so the first id is 1.
     */
    private int mAssignedMessageId = 0;
    /**
     * Version of the most recent chunked message, cycling through 0..31. createBigDataPackets
     * reads it, and it is also the key into mVersionMsgBigDataMap.
     */
    private int headerVersion = 0x00;
    private String TAG = "";
    private int mChannelId = -1;
    private final ConcurrentLinkedQueue<QueueObject> mUrgentQueue = new ConcurrentLinkedQueue<QueueObject>();
    private final ConcurrentLinkedQueue<QueueObject> mNormalQueue = new ConcurrentLinkedQueue<QueueObject>();
    /**
     * Chunked messages awaiting acknowledgement, keyed by header version. A version reused after
     * 32 further chunked messages replaces the earlier entry.
     */
    private final ConcurrentHashMap<Integer, QueueObject> mVersionMsgBigDataMap = new ConcurrentHashMap<Integer, QueueObject>();
    private BigDataSenderListener mListener;
    private SAPeerAgent mPeerAgent = null;
    private SAMessage mSAMessage = null;
    
    /**
     * Created on the HandlerThread once its looper is ready, so it can still be null right after
     * construction.
     */
    private MessageHandler mMessageHandler = null;
    private static final int SEND_DATA = 100;

    /**
     * Last return value of SAMessage.send; a negative value means the chunk was not sent.
     */
    private volatile int mSAPMsgId = -1;    

    private BigDataSender(int channelId, BigDataSenderListener listener) {
        mChannelId = channelId;
        mListener = listener;
        TAG = MAIN_TAG + "[" + mChannelId + "]";

        // The handler is assigned asynchronously in onLooperPrepared, and the constructor returns
        // without waiting for it.
        HandlerThread mThread = new HandlerThread(MAIN_TAG + "-HandlerThread") {
            @Override
            protected void onLooperPrepared() {
                super.onLooperPrepared();
                mMessageHandler = new MessageHandler(getLooper());
            }
        };
        mThread.start();
        
    }

    /**
     * Each call returns a new sender. A null listener yields null because every later path logs
     * through the listener.
     */
    public static synchronized BigDataSender getBigDataSender(int channelId,
            BigDataSenderListener listener) {
        if (null == listener) {
            Log.e(MAIN_TAG, "getBigDataSender() - listener == null");
            return null;
        }
        return new BigDataSender(channelId, listener);
    }

    public void setPeerAgent(SAPeerAgent peerAgent) {
        mPeerAgent = peerAgent;
    }

    public void setSAMessage(SAMessage message) {
        mSAMessage = message;
    }

    /**
     * When the counter passes Integer.MAX_VALUE it wraps negative and restarts at 1, so ids stay
     * positive and never overlap the negative error codes.
     */
    private synchronized int generateMessageId() {
        mAssignedMessageId++;
        if (mAssignedMessageId < 0) { // 0 is also not included
            mAssignedMessageId = 1;
        }

        return mAssignedMessageId;
    }

    public synchronized int sendUrgentMessage(byte[] data) {
        return sendUrgentMessage(data, 0);
    }

    /**
     * Null data or a missing handler is only logged: with a peer agent and SAMessage set, the item
     * is still queued. Null data later yields no packets and a SEND_FAILED callback. An item
     * queued while the handler is null gets no SEND_DATA of its own, so the queue then holds one
     * more item than there are pending SEND_DATA messages.
     */
    public synchronized int sendUrgentMessage(byte[] data, int tryCount) {
        int msgId = -1;
        if (null == data) {
            mListener.printLogE(TAG, "data is null");
        } else if (null == mMessageHandler) {
            mListener.printLogD(TAG, "mMessageHandler is not yet ready");
        }
        // The peer agent is checked before SAMessage, so when both are missing the result is
        // PEER_AGENT_NULL.
        if (null == mPeerAgent) {
            msgId = BigDataSenderError.PEER_AGENT_NULL;
        } else if (null == mSAMessage) {
            msgId = BigDataSenderError.SAMESSAGE_NULL;
        } else {
            msgId = generateMessageId();
            QueueObject obj = new QueueObject(msgId, data, tryCount);
            if (mUrgentQueue.add(obj)) {
                if (mMessageHandler != null) {
                    mMessageHandler.sendEmptyMessage(SEND_DATA);
                } else {
                    mListener.printLogD(TAG, "mMessageHandler is null");
                }
            } else {
                msgId = BigDataSenderError.MESSAGE_ADDING_FAILED;
            }
        }
        mListener.printLogD(TAG, "sendUrgentMessage() - retVal: " + msgId);
        return msgId;

    }

    public synchronized int sendNormalMessage(byte[] data) {
        return sendNormalMessage(data, 0);
    }

    /**
     * Same checks and return values as sendUrgentMessage, but the item goes to the normal queue,
     * which is drained only while the urgent queue is empty.
     */
    public synchronized int sendNormalMessage(byte[] data, int tryCount) {
        int msgId = -1;
        if (null == data) {
            mListener.printLogE(TAG, "data is null");
        } else if (null == mMessageHandler) {
            mListener.printLogD(TAG, "mMessageHandler is not yet ready");
        }
        if (null == mPeerAgent) {
            msgId = BigDataSenderError.PEER_AGENT_NULL;
        } else if (null == mSAMessage) {
            msgId = BigDataSenderError.SAMESSAGE_NULL;
        } else {
            msgId = generateMessageId();
            QueueObject obj = new QueueObject(msgId, data, tryCount);
            if (mNormalQueue.add(obj)) {
                if (mMessageHandler != null) {
                    mMessageHandler.sendEmptyMessage(SEND_DATA);
                } else {
                    mListener.printLogD(TAG, "mMessageHandler is null");
                }
            } else {
                msgId = BigDataSenderError.MESSAGE_ADDING_FAILED;
            }
        }
        mListener.printLogD(TAG, "sendNormalMessage() - retVal: " + msgId);
        return msgId;
    }

    /**
     * Returns an empty list for a null message or null data. Data of at most MAX_PACKET_LEN bytes
     * goes out unchanged as one packet with no chunk header and is not registered for
     * acknowledgement. Longer data bumps headerVersion first, because createBigDataPackets stamps
     * that version into every chunk.
     */
    private ArrayList<byte[]> getSendablePackets(QueueObject msgObj) {
        ArrayList<byte[]> packetList = new ArrayList<byte[]>();
        if (null == msgObj || null == msgObj.getMsg()) {
            mListener.printLogE(TAG, "getSendablePackets() - data == null");
            return packetList;
        }
        mListener.printLogD(TAG, "getSendablePackets: " + msgObj.getMsg().length);
        if (msgObj.getMsg().length > BigDataConstants.MAX_PACKET_LEN) {
            // Mod 32 keeps the version within the five bits above the flag in header byte 1.
            headerVersion = (headerVersion + 1) % 32;
            mVersionMsgBigDataMap.put(headerVersion, msgObj);
            createBigDataPackets(msgObj.getMsg(), packetList);
        } else {
            packetList.add(msgObj.getMsg());
        }
        return packetList;
    }

    /**
     * Example with the default sizes and 700 bytes: chunk 0 is a full 300-byte packet with 294
     * payload bytes and the START flag, chunk 1 carries the next 294 bytes with MIDDLE, and chunk
     * 2 carries the last 112 bytes in a 118-byte packet with END. Only data longer than
     * MAX_PACKET_LEN reaches this method, so there are always at least two chunks and the START
     * flag never replaces an END.
     */
    private void createBigDataPackets(byte[] data, ArrayList<byte[]> packetList) {
        int packetNumber = 0;
        int remainingDataLen = data.length;
        int currentDataLen = 0;
        int byteOffset = 0;
        mListener.printLogD(TAG,
                "createBigDataPackets() - original data length: " + data.length
                        + ", can add max data per packet: "
                        + BigDataConstants.MAX_DATA_LEN_PER_FRAGMENT);
        while (remainingDataLen > 0) {
            mListener.printLogD(TAG, "creating chunk: [" + packetNumber + "], remaing data len: "
                    + remainingDataLen);
            byte[] packet;
            if (remainingDataLen > BigDataConstants.MAX_DATA_LEN_PER_FRAGMENT) {
                packet = new byte[BigDataConstants.MAX_PACKET_LEN];
                currentDataLen = BigDataConstants.MAX_DATA_LEN_PER_FRAGMENT;
                remainingDataLen -= BigDataConstants.MAX_DATA_LEN_PER_FRAGMENT;
            } else {
                packet = new byte[remainingDataLen + BigDataConstants.BIG_DATA_HEADER_LEN];
                currentDataLen = remainingDataLen;
                remainingDataLen = 0;
            }
            int chunkFlag = (remainingDataLen > 0) ? BigDataConstants.CHUNK_FLAG_MIDDLE
                    : BigDataConstants.CHUNK_FLAG_END;
            // The first chunk is always flagged START, overriding MIDDLE.
            chunkFlag = (packetNumber == 0) ? BigDataConstants.CHUNK_FLAG_START : chunkFlag;
            packet[0] = BigDataConstants.LARGE_DATA_CHUNK_REQ;
            // Multiplying the version by 8 puts it in the top five bits; version 3 with END gives
            // 26.
            packet[1] = (byte) (headerVersion * 8 + 0 + chunkFlag);

            // Bytes 2..5 hold the chunk number, which IncomingDataHandler reads as little-endian.
            byte[] chunkNumber = CommonUtil.integerToByte(packetNumber);
            System.arraycopy(chunkNumber, 0, packet, 2, 4);
            System.arraycopy(data, byteOffset, packet, BigDataConstants.BIG_DATA_HEADER_LEN,
                    currentDataLen);
            byteOffset += currentDataLen;
            packetNumber++;

            packetList.add(packet);
        }
    }

    /**
     * Both methods only log; the result for a chunked message is reported through onAckReceived.
     */
    public void onSendFailed(int id) {
        mListener.printLogE(TAG, "onSendFailed() - msgId: " + id);
    }

    public void onSendSuccess(int id) {
        mListener.printLogD(TAG, "onSendSuccess() - msgId: " + id);
    }
    
    /**
     * Looks up and removes the chunked message sent with this header version; an unknown or
     * already acknowledged version is ignored. On failure (isSuccess 0) the stored tryCount is
     * incremented and the data is requeued as urgent while the count stays below 3, so a message
     * is sent at most three times, with tries 0, 1 and 2. The resend gets a new id from
     * generateMessageId, so later callbacks for it carry that id. If requeuing fails, its negative
     * code is reported.
     */
    public void onAckReceived(int version, int isSuccess)
	{
		mListener.printLogD(TAG,"onAckReceived version = "+version+" isSuccess "+isSuccess);
		QueueObject obj=mVersionMsgBigDataMap.remove(version);
		if(obj==null)
		{
			mListener.printLogD(TAG,"onAckReceived obj == null");	
			return;
		}
		if(isSuccess == 0)
		{
			int tryCount = obj.getTryCount();
			mListener.printLogD(TAG,"onAckReceived failed tryCount "+tryCount);
			tryCount++;
			if(tryCount<3)
			{
				int resendId = sendUrgentMessage(obj.getMsg(),tryCount);
				if(resendId < 0)
				{
					mListener.sendFailed(obj.getMsgId(), resendId);
				}
			}
			else
			{
				mListener.printLogE(TAG,"onAckReceived Already three times tried");
				mListener.sendFailed(obj.getMsgId(), BigDataSenderError.SEND_FAILED);
			}
		}
		else
		{
	       mListener.sendSuccess(obj.getMsgId());
		}
	}

    /**
     * Runs on the HandlerThread. Each call ignores the message contents and sends at most one
     * queued item.
     */
    private class MessageHandler extends Handler {
        public MessageHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            QueueObject obj = null;
            try {
                // Urgent items always go first; a SEND_DATA that finds both queues empty only
                // logs.
                if (mUrgentQueue.size() > 0) {
                    Iterator<QueueObject> it = mUrgentQueue.iterator();
                    if (null != it)
                        if (it.hasNext()) {
                            obj = it.next();
                            it.remove();
                        }
                    mListener.printLogD(TAG, "processing urgent message");
                } else if (mNormalQueue.size() > 0) {
                    Iterator<QueueObject> normalqueueIterator = mNormalQueue.iterator();
                    if (null != normalqueueIterator) {
                        if (normalqueueIterator.hasNext()) {
                            obj = normalqueueIterator.next();
                            normalqueueIterator.remove();
                        }
                    }
                    mListener.printLogD(TAG, "processing normal message");
                } else {
                    mListener.printLogE(TAG, "both urgent and normal queues found empty");
                }

                if (null != obj) {
                    // The peer agent and SAMessage are checked again because a setter may have set
                    // them to null after the item was queued.
                    if (null == mPeerAgent) {
                        mListener.printLogE(TAG, "mPeerAgent == null, msgId: " + obj.getMsgId());
                        mListener.sendFailed(obj.getMsgId(), BigDataSenderError.PEER_AGENT_NULL);
                        return;
                    } else if (null == mSAMessage) {
                        mListener.printLogE(TAG, "mSAMessage == null, msgId: " + obj.getMsgId());
                        mListener.sendFailed(obj.getMsgId(), BigDataSenderError.SAMESSAGE_NULL);
                        return;
                    }
                    mListener.printLogD(TAG, "processing message : " + obj.getMsgId());

                    ArrayList<byte[]> packetList = getSendablePackets(obj);
                    if (packetList.size() == 0) {
                        mListener.printLogE(TAG, "no. of packets 0");
                        mListener.sendFailed(obj.getMsgId(), BigDataSenderError.SEND_FAILED);
                    } else {
                        int chunkNumber = 0;
                        // Chunks go out in order. The first negative send id or exception stops
                        // the loop, reports one failure and leaves the remaining chunks unsent,
                        // while a chunked message stays in mVersionMsgBigDataMap.
                        for (byte[] packet : packetList) {
                            try {
                                mSAPMsgId = mSAMessage.send(mPeerAgent, packet);
                                mListener.printLogD(TAG, " sent status : msgId: " + obj.getMsgId()
                                        + ", chunk No: " + (chunkNumber++) + ", SAPSendId: "
                                        + mSAPMsgId);
                                if (mSAPMsgId < 0 ) {
                                    mListener.printLogE(TAG, "mSAPMsgId < 0, send failed");
                                    mListener.sendFailed(obj.getMsgId(), BigDataSenderError.SEND_FAILED);
                                    break;
                                }
                            } catch (Exception e) {
                                mListener.printLogE(TAG, "got exception while sending data");
                                mListener.sendFailed(obj.getMsgId(),
                                        BigDataSenderError.SEND_EXCEPTION);
                                break;
                            }
                        }
                    }
                } else {
                    mListener.printLogE(TAG, "obj==null");
                }
            } catch (Exception ee) {
                mListener.printLogE(TAG, "exception in handleMessage");
                if (null != obj) {
                    mListener.sendFailed(obj.getMsgId(), BigDataSenderError.SEND_FAILED);
                }
                ee.printStackTrace();
            }
        }
    }
}
