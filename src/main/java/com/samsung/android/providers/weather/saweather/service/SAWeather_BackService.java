/*
 * Forwards JSON payloads to an accessory agent, holding one pending payload until the agent is
 * available. Each start command asks SAAgentV2 for a SAWeather_Agent; the callback stores it in a
 * static field and sends any payload buffered in the meantime. The static sendToConsumer sends at
 * once when an agent is set and otherwise buffers the object. Destroying the service releases the
 * agent, so later sends buffer again.
 */
package com.samsung.android.providers.weather.saweather.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.samsung.android.sdk.accessory.SAAgentV2;
import com.samsung.android.weather.common.base.utils.SLog;

import org.json.JSONObject;

public class SAWeather_BackService extends Service {
    private IBinder mBinder = null;
    private static SAWeather_Agent mWeatherAgent = null;
    /**
     * Holds at most one pending payload; a second sendToConsumer call before the agent connects
     * replaces the first.
     */
    private static JSONObject mWeatherData = null;
    private static String sDaemonType = null;

	/**
	 * Returns true if any running service entry has this class's name; Integer.MAX_VALUE asks for
	 * every running entry.
	 */
	public static boolean isRunning(Context context)
	{
		android.app.ActivityManager manager = (android.app.ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		for(android.app.ActivityManager.RunningServiceInfo service : manager
				.getRunningServices(Integer.MAX_VALUE))
		{
			if (SAWeather_BackService.class.getName().equals(service.service.getClassName()))
			{
				return true;
			}
		}
		return false;
	}

    public void onDestroy() {
        SLog.d("", "onDestroy");
        destroyAgent();
        super.onDestroy();
        mWeatherAgent = null;
    }

    public int onStartCommand(Intent intent, int flags, int startId) {
        SLog.d("", "onStartCommand");
        // A new agent request is made on every start command; START_NOT_STICKY means the system
        // does not recreate the service after killing it.
        init();
        return Service.START_NOT_STICKY;
    }

    private void init() {
        try {
            SLog.d("", "start");
            SAAgentV2.requestAgent(this.getApplicationContext(), SAWeather_Agent.class.getName(), mAgentCallback);
        } catch (Exception e) {
            SLog.d("", "Exception=" + e.getMessage());
            e.printStackTrace();
        }
    }

    private void destroyAgent() {
        SLog.d("", "destroy");
        if (mWeatherAgent != null) {
            mWeatherAgent.releaseAgent();
            mWeatherAgent = null;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    private SAAgentV2.RequestAgentCallback mAgentCallback = new SAAgentV2.RequestAgentCallback() {
        @Override
        public void onAgentAvailable(SAAgentV2 agent) {
            // The cast relies on the agent having been requested by SAWeather_Agent's class name.
            mWeatherAgent = (SAWeather_Agent) agent;
            SLog.d("", "connected service");
            if (mWeatherData != null) {
                sendToConsumer(mWeatherData);

                // Cleared after sending so the same payload is not sent again on a later
                // connection.
                mWeatherData = null;
            }
        }

        @Override
        public void onError(int errorCode, String message) {
            SLog.d("", "connect fail");
            // With no agent set, later sendToConsumer calls go back to buffering.
            mWeatherAgent = null;
            SLog.e("", "Agent initialization error: " + errorCode + ". ErrorMsg: " + message);
        }
    };

    public static void sendToConsumer(JSONObject object) {
        if (mWeatherAgent == null) {
            mWeatherData = object;

        } else {
            mWeatherAgent.sendData(object);
        }
    }


}
