/*
 * Sends analytics events off the caller's thread. A static initializer starts a HandlerThread
 * whose handler is created once its looper is ready, and insertSALog posts each event to that
 * handler. Every event is written to logcat, and only events with a non-null screen ID are passed
 * on to the analytics SDK.
 */
package com.samsung.android.providers.findmyphone;

import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;

import com.samsung.context.sdk.samsunganalytics.LogBuilders;
import com.samsung.context.sdk.samsunganalytics.SamsungAnalytics;

public class SALogUtilFMP {
    public static final String TAG = "SALogUtilFMP";
    private static HandlerThread mSalogThread;
    private static Handler mSalogHandler;

    static {
        mSalogThread = new HandlerThread("SALogUtil") {
            protected void onLooperPrepared() {
                // mSalogHandler is assigned here, on the background thread. It therefore stays
                // null for the short window after start(), and insertSALog falls back to the
                // direct path during that window.
                mSalogHandler = new Handler(getLooper());
            }
        };
        mSalogThread.start();
    }

    public static void insertSALog(final String screenID, final long eventID, final String eventName) {
        // Logs synchronously until the background thread's handler is ready
        if (mSalogHandler != null) {
            mSalogHandler.post(new Runnable() {
                public void run() {
                    insertSALogInternal(screenID, eventID, eventName);
                }
            });
        } else {
            insertSALogInternal(screenID, eventID, eventName);
        }
    }

    private static void insertSALogInternal(String screenID, long eventID, String eventName) {
        Log.i(TAG, "screenID = " + screenID + " / eventID = " + eventID + " / eventName = " + eventName);
        if (screenID != null) {
            try {
                // The event name sent is the decimal text of eventID; for example, 1002 becomes
                // "1002". eventName appears only in the logcat line. Any exception from the SDK is
                // caught and logged, so an analytics failure never reaches the caller.
                SamsungAnalytics.getInstance().sendLog(
                        new LogBuilders.EventBuilder().setScreenView(screenID).setEventName(String.valueOf(eventID)).build());
            } catch (Exception e) {
                Log.e(TAG, "error: " + e.toString());
            }
        }
    }
}
