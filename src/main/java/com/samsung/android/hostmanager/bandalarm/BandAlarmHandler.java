/*
 * Handler subclass that only binds to a given Looper and adds no behavior.
 */
package com.samsung.android.hostmanager.bandalarm;

import android.os.Handler;
import android.os.Looper;

public class BandAlarmHandler extends Handler {

	public BandAlarmHandler(Looper looper) {
		super(looper);
	}
}
