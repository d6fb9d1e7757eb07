package com.samsung.android.hostmanager.bandSALogging;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.samsung.android.hostmanager.HMApplication;
import com.samsung.android.hostmanager.bandSALogging.sap.BandSALoggingSAPService;
import com.samsung.android.hostmanager.bandSALogging.util.BSALog;
import com.samsung.android.sdk.accessory.SAAgentV2;

import java.util.GregorianCalendar;

public class BandSALoggingManager {

	private static final String TAG = "BandSALoggingManager";

    private static volatile BandSALoggingManager mInstance   = null;

    private static final String ACTION_SEND_LOGGING_REQUEST_TO_BAND = "com.samsung.android.hostmanager.BandSALoggingManager.sendLoggingReqToBand";
	private BandSALoggingSAPService mLoggingSAPService = null;

    
    /**
     * Returns singleton class instance
     */
    public static BandSALoggingManager getInstance() {
        if (mInstance == null) {
            synchronized (BandSALoggingManager.class) {
                if (mInstance == null) {
                    mInstance = new BandSALoggingManager();
                }
            }
        }
        return mInstance;
    }
    
    /**
     * private constructor to enforce Singleton pattern
     */
    private BandSALoggingManager() {
    	setAlarmFor24Hours();
    	registerBRListener();
    }

    /**
     * Registers a receiver for the logging alarm. Upon receiving it, connects to the
     * Logging SAP service or, if already connected, sends the request for logs.
     */
    private void registerBRListener() {
    	BSALog.FUNC_BEGIN(TAG, "registerBRListener");
    	IntentFilter iFilter = new IntentFilter();
	    iFilter.addAction(ACTION_SEND_LOGGING_REQUEST_TO_BAND);
	    HMApplication.getAppContext().registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				if (intent == null) {
					return;
				}
				String action = intent.getAction();
				BSALog.i(TAG, "received broadcast: " + action);
				if (action != null) {
					if (action.equals(ACTION_SEND_LOGGING_REQUEST_TO_BAND)) {
						if (mLoggingSAPService == null) {
							BSALog.e(TAG, "mLoggingSAPService == ");
							bindToLoggingSAPService();
						} else {
							mLoggingSAPService.sendLogRequestToBand();
						}
					}
				}
			}
		}, iFilter);
    }
    
    /**
     * Make a connection request to LoggingSAPService
     */
    private void bindToLoggingSAPService() {
    	BSALog.FUNC_BEGIN(TAG, "bindToLoggingSAPService");
		SAAgentV2.requestAgent(HMApplication.getAppContext(), BandSALoggingSAPService.class.getName(), mConnectionCallback);
	}

    /**
     * Reply received from Connection request of LoggingSAPService
     */
    private SAAgentV2.RequestAgentCallback mConnectionCallback =
    		new SAAgentV2.RequestAgentCallback() {
		@Override
		public void onAgentAvailable(SAAgentV2 agent) {
			mLoggingSAPService = (BandSALoggingSAPService) agent;
			// find peers
			mLoggingSAPService.findPeers();
		}
		@Override
		public void onError(int errorCode, String message) {
			BSALog.i(TAG, "onError");
			mLoggingSAPService = null;
		}
	};
    
    /**
     * Set Alarm to send LogsRequest to Band every 24 Hours
     */
    private void setAlarmFor24Hours() {
    	BSALog.FUNC_BEGIN(TAG, "setAlarmFor24Hours");
    	AlarmManager am = (AlarmManager) HMApplication.getAppContext().getSystemService(Context.ALARM_SERVICE);
        if (am != null) {
        	int requestCode = 0;
        	Intent intent = new Intent(ACTION_SEND_LOGGING_REQUEST_TO_BAND);
        	PendingIntent pintent = PendingIntent.getBroadcast(HMApplication.getAppContext(), requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            am.cancel(pintent);
            
            //Get a calendar object set to current time and move it to the next day
            GregorianCalendar calendar = new GregorianCalendar();
            calendar.add(GregorianCalendar.DAY_OF_MONTH, 1);
            
            //Set it to 00:00:00 so that next day the alarm will be fired at 00:00:00
            calendar.set(GregorianCalendar.HOUR_OF_DAY, 0);
            calendar.set(GregorianCalendar.MINUTE, 0);
            calendar.set(GregorianCalendar.SECOND, 0);
            
            long interval = 24 * 60 * 60 * 1000;
            am.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), interval, pintent);
        }
    }
    
}
