/*
 * Handles context-provider broadcasts. It checks that a Bluetooth device is connected and that the
 * device's model number does not contain MODEN_LITE, then logs any context strings in the intent.
 * Finally it passes the attached snapshot Bundle list to
 * RunestoneManager.INSTANCE.processRuneStoneData. If either check fails, the method returns
 * without forwarding anything.
 */
package com.samsung.android.hostmanager.runestone;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.HandlerThread;

import com.samsung.android.hostmanager.HMApplication;
import com.samsung.android.hostmanager.info.BandInfoManager;

import java.util.List;

public class TpoContextProviderChangedReceiver extends BroadcastReceiver
{

    public static final String TAG = TpoContextProviderChangedReceiver.class.getSimpleName();

    private HandlerThread mHandlerThread = null;
    private RunestoneHandler mRunestonHandler = null;
    /**
     * Matched with contains, so any model number that includes this string is skipped, not only an
     * exact match.
     */
    private static String MODEN_LITE = "R375";

    @Override
    public void onReceive(Context context, Intent intent)
    {
        RSLog.i(TAG, "onReceive:");

        // A null intent or a null action makes the whole method a no-op.
        if (intent != null && intent.getAction() != null)
        {
            String deviceId = HMApplication.getWearableConnectionMgr().getConnectedBTAddress();

            if (deviceId == null)
            {
                RSLog.i(TAG, "device id is null, return");

                return;
            }

            String modelNumber = BandInfoManager.getInstance().getModelNumber(deviceId);
            RSLog.i(TAG, "deviceID: " + deviceId + " ,modelNumber: " + modelNumber);
            if (modelNumber != null && modelNumber.contains(MODEN_LITE))
            {
                RSLog.i(TAG, "no need to process runestone data if connected device is moden-lite");
                return;
            }

            List<String> tpoContextList = intent.getStringArrayListExtra(TpoContextContract.TpoContextEvent.EXTRA_TPO_CONTEXT);
            if (tpoContextList != null && tpoContextList.size() > 0)
            {
                RSLog.i(TAG, "tpoContextList size-" + tpoContextList.size());
                for (String tpoContext : tpoContextList)
                {
                    // Null and empty entries are skipped; this list is only logged and never
                    // forwarded.
                    if (tpoContext != null && !tpoContext.equals(""))
                    {
                        RSLog.i(TAG, "tpoContext = " + tpoContext);
                    }
                }
            }

            List<Bundle> cvList = intent.getParcelableArrayListExtra(TpoContextContract.TpoContextEvent.EXTRA_TPO_SNAPSHOT);
            // Only a missing extra stops forwarding; an empty list is still passed on, and its
            // size 0 is logged.
            if (cvList != null)
            {
                RSLog.i(TAG, "sending message to runestone handler with Snap shot of size : " + cvList.size());
                RunestoneManager.INSTANCE.processRuneStoneData(cvList);
            }

        }

    }

}
