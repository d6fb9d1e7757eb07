/*
 * Posting through a Handler on the main looper lets makeToast be called from any thread, because
 * the toast is built and shown on the main thread.
 */
package com.samsung.android.hostmanager.connectionmanager.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.samsung.android.hostmanager.utils.CommonUtils;

/**
 * Connection steps shown as toasts on debuggable builds only; every step is logged.
 */
public final class DebugUtil {
	private static final String TAG = "DebugUtil";

	private DebugUtil() {
	}

	public static void makeToast(final Context context, final String message) {
		DLog.d(TAG, "makeToast() " + message);
		// The message is logged before this check, so a null context or a non-debuggable build
		// still leaves a log line.
		if (context == null || !CommonUtils.DEBUGGABLE()) {
			return;
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
			}
		});
	}
}
