/*
 * Sets an app-crash flag for app rating when a thread dies from an uncaught exception, then passes
 * the exception on to the handler given at construction.
 */
package com.samsung.android.modenplugin;

import android.content.Context;

import com.samsung.android.modenplugin.pm.apprating.AppRatingSettings;
import com.samsung.android.modenplugin.util.Log;

/**
 * This notifies about uncaught exceptions.
 */

public class ExceptionHandler implements Thread.UncaughtExceptionHandler {
    private static final String TAG = ExceptionHandler.class.getSimpleName();

    private Thread.UncaughtExceptionHandler defaultExceptionHandler ;
    private Context mContext;

    //Constructor Saving the Default Exception Handler
    public ExceptionHandler(Thread.UncaughtExceptionHandler pDefaultExceptionHandler, Context context) {
        mContext = context;
        defaultExceptionHandler = pDefaultExceptionHandler;
    }

    @Override
    public void uncaughtException(Thread t, Throwable e){
        Log.d(TAG, "uncaughtException");

        // With a null context the flag is skipped, but the exception still reaches the saved
        // handler.
        if(mContext != null) {
            AppRatingSettings.setAppCrashFlag(mContext, true);
        }

        defaultExceptionHandler.uncaughtException(t,e);
    }
}
