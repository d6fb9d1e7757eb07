package com.samsung.android.hostmanager.suota;

import android.os.Bundle;
import android.os.Handler;

/**
 * [public method]
 * void setResultReceiver(ResultReceiver receiver)
 *
 * [public interface] ResultReceiver
 * void onReceiveResult(int resultCode, Bundle resultData)
 *
 * [protected method]
 * void onReceiveResult(int resultCode, Bundle resultData)
 */
public class FOTAIntentServiceResultReceiver extends android.os.ResultReceiver {
    private ResultReceiver mReceiver;

    public interface ResultReceiver {
        void onReceiveResult(int resultCode, Bundle resultData);
    }

    public FOTAIntentServiceResultReceiver(Handler handler) {
        super(handler);
    }

    /**
     * The listener may be replaced or cleared with null at any time; results delivered while none
     * is set are dropped.
     */
    public void setResultReceiver(ResultReceiver receiver) {
        mReceiver = receiver;
    }

    @Override
    protected void onReceiveResult(int resultCode, Bundle resultData) {
        // Read once into a local so a concurrent setResultReceiver(null) cannot clear it between
        // the null check and the call.
        ResultReceiver receiver = mReceiver;
        if (receiver != null) {
            receiver.onReceiveResult(resultCode, resultData);
        }
    }
}
