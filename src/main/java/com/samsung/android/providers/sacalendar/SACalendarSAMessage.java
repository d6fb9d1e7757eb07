/*
 * Adapts the accessory SDK message channel for the provider. Incoming payloads are handed to a
 * callback, which SACalendarProviderImpl uses to queue them on its handler thread. The outcome of
 * each send is only logged, with no retry.
 */
package com.samsung.android.providers.sacalendar;

import com.samsung.android.providers.sacalendar.utils.Log;
import com.samsung.android.sdk.accessory.SAAgentV2;
import com.samsung.android.sdk.accessory.SAMessage;
import com.samsung.android.sdk.accessory.SAPeerAgent;

public class SACalendarSAMessage extends SAMessage {

    private final static String TAG = "SACalendarSAMessage";
    private SAMessageCallBack mCallBack;

    SACalendarSAMessage(SAAgentV2 saAgentV2, SAMessageCallBack callBack) {
        super(saAgentV2);
        this.mCallBack = callBack;
    }

    /**
     * Null payloads and a missing callback are dropped with a log line, so the callback always
     * receives a non-null array.
     */
    @Override
    protected void onReceive(SAPeerAgent saPeerAgent, byte[] bytes) {

        if(bytes == null)
        {
            Log.i(TAG, "onReceive : bytes is null");
            return;
        }

        if(mCallBack == null)
        {
            Log.i(TAG, "onReceive : CallBack is null");
            return;
        }

        mCallBack.sendMessage(bytes);
    }

    @Override
    protected void onSent(SAPeerAgent saPeerAgent, int id) {
        Log.e(TAG, "Message successfully sent to agent: " + saPeerAgent.getPeerId());
    }

    @Override
    protected void onError(SAPeerAgent saPeerAgent, int id, int errorCode) {
        Log.e(TAG, "Error while sending message to agent: " + saPeerAgent.getPeerId());
    }

    public interface  SAMessageCallBack
    {
        void sendMessage(byte[] bytes);
    }
}
