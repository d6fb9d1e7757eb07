/*
 * Sends queued items one at a time through a handler queue, offering only the buffer head to the
 * listener and moving on only after the send result is reported. add posts an ADD message; on the
 * handler's thread the item is appended and, if the state is idle, a SEND is posted that passes
 * the head to onRequestSendData. informSendResult(true) posts REMOVE, which drops the head and
 * starts the next send if more remain, while informSendResult(false) re-posts SEND for the same
 * head. setListener must run before messages are handled, because with no listener every message,
 * and any item it carries, is ignored.
 */
package com.samsung.android.providers.sahealthdataprovider.sahealthproviderservices;

import android.os.Handler;
import android.os.Message;

import com.samsung.android.providers.sahealthdataprovider.logs.WLOG;

import java.util.ArrayList;

public class DataSendHandler extends Handler {

    /**
     * Values returned by getState; STATE_REMOVING is set by informSendResult(true) and lasts until
     * the REMOVE message is handled.
     */
    public static final int STATE_NONE = 1;
    public static final int STATE_SENDING = 2;
    public static final int STATE_REMOVING = 3;

    private static final int MESSAGE_DATA_ADD = 1;
    private static final int MESSAGE_DATA_SEND = 2;
    private static final int MESSAGE_DATA_REMOVE = 3;

    private static final String TAG = DataSendHandler.class.getSimpleName();

    private int mState;

    /**
     * Changed in handleMessage on the handler's thread; index 0 is the item currently being
     * offered for sending.
     */
    public ArrayList<Object> mBufList;
    private DataSendHandlerListener mListener;

    public DataSendHandler() {
        this.mListener = null;
        this.mBufList = new ArrayList<Object>();
        this.mState = STATE_NONE;
    }

    void setListener(DataSendHandlerListener listener) {
        mListener = listener;
    }

    private boolean isBufferEmpty() {
        if (mBufList == null || mBufList.size() <= 0) {
            return true;
        }

        return false;
    }

    public int getState() {
        return mState;
    }


    /**
     * Cancels pending messages and empties the buffer, so the next add starts again from
     * STATE_NONE and posts a fresh SEND.
     */
    public void clear() {
        removeMessages(MESSAGE_DATA_ADD);
        removeMessages(MESSAGE_DATA_SEND);
        removeMessages(MESSAGE_DATA_REMOVE);
        mBufList.clear();

        mState = STATE_NONE;
    }

    public void add(Object obj) {
        Message msg = new Message();
        msg.what = MESSAGE_DATA_ADD;
        msg.obj = obj;

        sendMessage(msg);
    }

    /**
     * Only changes mState and posts messages, so it can be called from any thread; the buffer
     * itself changes later, when the posted message is handled.
     */
    public void informSendResult(boolean success) {
        if(success) {
            mState = STATE_REMOVING;
            sendEmptyMessage(MESSAGE_DATA_REMOVE);
        } else {
            sendEmptyMessage(MESSAGE_DATA_SEND);
        }

        WLOG.d(TAG, "informSendResult : " + success + " state " + mState);
    }

    @Override
    public void handleMessage(Message msg) {
        if (mListener != null) {

            WLOG.d(TAG, "handleMessage : " + msg.what + " " + mBufList.size());

            switch (msg.what) {
                case MESSAGE_DATA_ADD:
                    Object obj = msg.obj;
                    if (obj != null) {
                        mBufList.add(obj);
                        mListener.onAdded();

                        if (mState == STATE_NONE) {
                            mState = STATE_SENDING;
                            sendEmptyMessage(MESSAGE_DATA_SEND);
                        }
                    }
                    break;
                case MESSAGE_DATA_SEND:
                    // Peeks without removing, so a failed send followed by another SEND offers the
                    // same head again.
                    if (isBufferEmpty() != true) {
                        obj = mBufList.get(0);
                        mListener.onRequestSendData(obj);
                    }
                    break;
                case MESSAGE_DATA_REMOVE:
                    // The state is reset before the check so that an emptied buffer leaves the
                    // handler idle for the next ADD; with [a, b], REMOVE drops a, leaves [b], sets
                    // STATE_SENDING and posts SEND for b.
                    mState = STATE_NONE;
                    if (mBufList.size() > 0) {
                        mBufList.remove(0);
                        mListener.onRemoved();
                    }

                    if (mBufList.size() > 0) {
                        mState = STATE_SENDING;
                        sendEmptyMessage(MESSAGE_DATA_SEND);
                    }
                    break;
                default:
                    break;
            }
        }
        super.handleMessage(msg);
    }


    public interface DataSendHandlerListener {
        void onRequestSendData(Object obj);
        void onRemoved();
        void onAdded();
    }

}
