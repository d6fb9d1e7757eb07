/*
 * Sends device registration and heartbeat requests on one background looper thread, retrying them
 * and holding them back until a network returns. onDeviceReady filters each request through
 * checkToAllowSendingDirRequest and hands it to addTask, which runs checkAndProceed one task at a
 * time on the worker thread. That method checks the rules again, makes up to three send attempts
 * and records the results through SelloutInfoProvider. Requests that cannot be sent are parked by
 * device ID in one of two stacks. A connectivity receiver, registered only then, replays them
 * through onDeviceReady once a network is up and is unregistered when both stacks are empty.
 */
package com.samsung.android.hostmanager.dirRequest;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import com.samsung.android.hostmanager.HMApplication;
import com.samsung.android.hostmanager.dirRequest.AccessoryUtil.DirApi;
import com.samsung.android.hostmanager.info.BandInfo;
import com.samsung.android.hostmanager.info.BandInfoManager;

import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Stack;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;

public class SOAgentServiceUtil implements ISOAgentServiceUtil {
    private final static String TAG = SOAgentServiceUtil.class.getSimpleName();
    /**
     * Pause in milliseconds after each failed send attempt. With MAX_RETRIES at 3 and every
     * attempt failing, the worker thread sleeps 3 × 10000 = 30000 ms for one device before giving
     * up.
     */
    private static final int RETRY_TIMER = 10000;
    /**
     * Static, so all instances share one lock; it guards the filtering in onDeviceReady and the
     * handler creation in addTask.
     */
    private static Object mLock = new Object();
    private Context mContext = null;
    private SelloutInfoProvider mSelloutInfoProvider;
    private final static int MAX_RETRIES = 3;
    private Handler mHandler;
    private BroadcastReceiver mConnReceiver;
    private DirApi mApiType = DirApi.ADD_DEVICE;

    /**
     * Device IDs whose registration or heartbeat could not be sent, held without duplicates by
     * addDeviceToStack and drained by the connectivity receiver; popping retries the newest entry
     * first.
     */
    private Stack<String> addDeviceStack = new Stack<String>();
    private Stack<String> deviceHeartBeatStack = new Stack<String>();

    public SOAgentServiceUtil(Context context) {
        this.mSelloutInfoProvider = new SelloutInfoProvider(context);
        this.mContext = context;
    }

    /**
     * Rebuilds the provider too, so preference reads and writes use the same context as receiver
     * registration.
     */
    public void setContext(Context context) {
        this.mContext = context;
        this.mSelloutInfoProvider = new SelloutInfoProvider(context);
    }

    @Override
    public void onDeviceReady(String deviceId, DirApi dirApi) {
        DirLog.i(TAG, "onDeviceReady");
        DirLog.i(TAG, "onDeviceReady - DIR-Request. device id:" + deviceId+" "+dirApi.toString());

        // The rule check runs here to drop requests early, and again in checkAndProceed because
        // stored state can change while the task waits in the queue.
        synchronized (mLock) {
            if (deviceId == null || deviceId.isEmpty()) {
                DirLog.i(TAG, "onDeviceReady - deviceId null or empty.");
                return;
            }
            if(checkToAllowSendingDirRequest(deviceId, dirApi)) {
                this.mApiType = dirApi;
                addTask(deviceId, dirApi);
            } else {
                return;
            }
        }

    }

    /**
     * Runs checkAndProceed on a single worker thread. The first call starts the thread, and its
     * first task runs from onLooperPrepared instead of being posted. Later calls post to the same
     * looper, so tasks run one at a time and a task sleeping between retries delays every queued
     * one.
     */
    private void addTask(final String deviceId, final DirApi apiType) {
        if (deviceId == null) {
            return;
        }
        synchronized (mLock) {
            if (mHandler == null) {
                HandlerThread mThread = new HandlerThread("Sell Out Service") {
                    @Override
                    protected void onLooperPrepared() {
                        DirLog.i(TAG, "onLooperPrepared");
                        mHandler = new Handler(getLooper());
                        checkAndProceed(deviceId, apiType);
                    }
                };
                mThread.start();
                // getLooper blocks until the thread's looper exists, so mHandler is set before the
                // lock is released and the next addTask takes the post branch; onLooperPrepared
                // then replaces it with a handler on the same looper.
                mHandler = new Handler(mThread.getLooper());
            } else {
                DirLog.i(TAG, "addTask");
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        checkAndProceed(deviceId,  apiType);
                    }
                });
            }
        }

    }

    /**
     * Sends one request for one device with up to MAX_RETRIES attempts. It returns quietly when
     * the ID is empty, when the rules now forbid the request, when building the JSON fails or when
     * no band info exists. When offline, or when attempts end without registration status 1, it
     * parks the device and arms the connectivity receiver.
     */
    private void checkAndProceed(String deviceId, DirApi apiType) {
        DirLog.i(TAG, "checkAndProceed : " + deviceId);

        if (TextUtils.isEmpty(deviceId)) {
            DirLog.i(TAG, "checkAndProceed - devicId empty");
            return;
        }
        if (!checkToAllowSendingDirRequest(deviceId,  apiType)) {
            return;
        }
        else {
            if (isInternetAvailable(mContext)) {
                try {
                    BandInfo bandInfo = BandInfoManager.getInstance().getBandInfo(deviceId);
                    if (bandInfo == null) {
                        DirLog.i(TAG, "checkAndProceed() - bandInfo == null");
                        return;
                    }

                    SOAgentService SoAgent = new SOAgentService(mContext, bandInfo, deviceId,  apiType);

                    for (int i = 0; i < MAX_RETRIES; i++) {
                        DirLog.i(TAG, "Retry : " + i);
                        RestfulClient.Error sendStatus = SoAgent.sendAccessoryInfo();
                        DirLog.i(TAG, "sendAccessoryInfo RespCode : " + sendStatus.mRespCode);
                        // Only response code 1 takes the success branch; any other code sleeps and
                        // tries again.
                        if (sendStatus.mRespCode == 1) {
                            if (apiType ==  DirApi.ADD_DEVICE) {
                                addDeviceStack.remove(deviceId);
                                DirLog.i(TAG, " addDeviceStack: " + addDeviceStack.toString());
                                this.mSelloutInfoProvider.updateSelloutStatus(deviceId, true);
                            }
                            if (apiType ==  DirApi.DEVICE_HEART_BEAT) {
                                deviceHeartBeatStack.remove(deviceId);
                                // Copying the connection date into the accessory timestamp makes
                                // checkDuplicateAccessorryConnectionTimestamp return true
                                // afterwards, so no second heartbeat goes out until a newer
                                // connection date is stored.
                                this.mSelloutInfoProvider.updateAccessorryTimeStamp(deviceId, this.mSelloutInfoProvider.getAccessorryConnectionDateTime(deviceId));
                            }

                            // The receiver is needed only while something waits for the network;
                            // unregistering sets mConnReceiver to null so registerForInternet can
                            // register again later.
                            if (addDeviceStack.isEmpty() && deviceHeartBeatStack.isEmpty()) {
                                unregisterConnReceiver();
                            }
                            DeviceHeartBeat mDeviceHeartBeatInfo = SoAgent.getDeviceHeartBeatInfo();
                            this.mSelloutInfoProvider.updateDeviceHeartBeat(mDeviceHeartBeatInfo);
                            // The heartbeat info returned by SOAgentService is stored and then
                            // used to set the next heartbeat alarm.
                            AccessoryUtil.setDeviceHeartBeatAlarm(mContext, mDeviceHeartBeatInfo);
                            break;
                        } else {
                            try {
                                Thread.sleep(RETRY_TIMER);
                            } catch (InterruptedException ie) {
                                DirLog.e(TAG, "checkAndProceed : " + ie.getMessage());
                                // Restores the interrupt flag that sleep cleared; the loop still
                                // goes on to the next attempt.
                                Thread.currentThread().interrupt();
                            }
                        }
                    }
                    // Reached after a success break or after all attempts; a registration status
                    // other than 1 parks the device for a retry on the next connectivity change.
                    if (SoAgent.getAccessorryInfo().getRegistrationStatus() != 1) {
                        DirLog.i(TAG, "All retries are over or failure. Registering for network change to retry again");
                        addDeviceToStack(deviceId, apiType);
                        registerForInternet();
                        return;
                    }
                } catch (JSONException e) {
                    DirLog.i(TAG, "JSONException : " + e.getMessage());
                    e.printStackTrace();
                    return;
                }
            } else {
                DirLog.i(TAG, "<<checkSellOutInfoUpdate>> internet is not available.");
                addDeviceToStack(deviceId, apiType);
                registerForInternet();
                return;
            }
        }
    }

    /**
     * Keeps at most one receiver registered; a non-null mConnReceiver means one is already
     * listening.
     */
    private void registerForInternet() {
        if (mConnReceiver == null) {
            DirLog.i(TAG, "Registering for internet status change");
            mConnReceiver = createConnReceiver();
            final IntentFilter intentFilter = new IntentFilter(android.net.ConnectivityManager.CONNECTIVITY_ACTION);
            mContext.registerReceiver(mConnReceiver, intentFilter);
        }
    }

    /**
     * Acts only on CONNECTIVITY_ACTION while a network is up. It empties both stacks and
     * re-submits each ID through onDeviceReady with the matching API, but only if the device is
     * still in the registered list; other IDs are dropped. onDeviceReady only queues work, so the
     * receiver does not block on sending, and connectedBTAddress is only logged.
     */
    private BroadcastReceiver createConnReceiver() {
        return new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                boolean isConnected = false;
                String connectedBTAddress = "null";
                if (intent != null) {
                    final String action =intent.getAction();
                    DirLog.i(TAG, "Action : "+ action);
                    if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
                        isConnected = isInternetAvailable(mContext);
                        connectedBTAddress = HMApplication.getWearableConnectionMgr().getConnectedBTAddress();
                        DirLog.i(TAG, "isConnected : " + isConnected + " connectedBtAddress : " + connectedBTAddress);
                        if(isConnected) {
                            List<String> deviceList = AccessoryUtil.getRegisteredDeviceList(context);
                            DirLog.i(TAG, " devices to be added. addDeviceStack: " +  addDeviceStack.toString());
                            while (!addDeviceStack.isEmpty()) {
                                String deviceId =  addDeviceStack.pop();
                                if (deviceList.contains(deviceId)) {
                                    onDeviceReady(deviceId, DirApi.ADD_DEVICE);
                                }
                            }
                            DirLog.i(TAG, " devices heartbeats to be added. deviceHeartBeatStack: " +  deviceHeartBeatStack.toString());
                            while (!deviceHeartBeatStack.isEmpty()) {
                                String deviceId =  deviceHeartBeatStack.pop();
                                if (deviceList.contains(deviceId)) {
                                    onDeviceReady(deviceId, DirApi.DEVICE_HEART_BEAT);
                                }
                            }
                        }
                    }
                }
            }
        };
    }

    private void unregisterConnReceiver() {
        DirLog.i(TAG, "unregisterConnReceiver mConneReceiver : " + mConnReceiver);
        if (mConnReceiver != null) {
            mContext.unregisterReceiver(mConnReceiver);
            mConnReceiver = null;
        }
    }

    /**
     * A network that is still connecting counts as available, so a send may be tried before the
     * link is fully up; a null active network means offline.
     */
    private boolean isInternetAvailable(Context mContext) {
        ConnectivityManager connManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connManager.getActiveNetworkInfo();
        boolean networkStat =  (networkInfo != null && networkInfo.isConnectedOrConnecting());
        DirLog.i(TAG, "is internet available : " + networkStat);
        return networkStat;
    }

    /**
     * True only when both stored dates exist and are equal, meaning the last heartbeat was already
     * sent for the current connection date; a missing date gives false.
     */
    private boolean checkDuplicateAccessorryConnectionTimestamp(String deviceId) {
        DirLog.i(TAG, "checkDuplicateAccessorryConnectionTimestamp.");
        Date connTs =  this.mSelloutInfoProvider.getAccessorryConnectionDateTime(deviceId);
        Date accTs =  this.mSelloutInfoProvider.getAccessorryTimeStamp(deviceId);
        if (accTs != null  && connTs != null) {
            DirLog.i(TAG, "checkDuplicateAccessorryTimestamp : accessorryConnectionDateTime :" + connTs.toString());
            DirLog.i(TAG, "checkDuplicateAccessorryTimestamp : accessorryTimeStamp :" + accTs.toString());
            if (accTs.compareTo(connTs) == 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Compares now with the stored connection date and returns false when no date is stored. The
     * GMT calendar does not change the result, since a Date holds an absolute instant.
     */
    private boolean isSendingTimeExceeds28Days(String deviceId) {
        //Get current time stamp
        Date currentDate = Calendar.getInstance(TimeZone.getTimeZone("GMT")).getTime();
        DirLog.i(TAG, "isSendingTimeExceeds28Days : currentDate :" + currentDate.toString());

        Date connTs =  this.mSelloutInfoProvider.getAccessorryConnectionDateTime(deviceId);
        if (connTs == null)
            return false;

        DirLog.i(TAG, "isSendingTimeExceeds28Days : accessorryConnectionDateTime :" + connTs.toString());
        long diff = Math.abs(currentDate.getTime() - connTs.getTime());
        // The absolute gap is truncated to whole days, so a connection date in the future counts
        // too. For example, 28 days 23 hours gives 28 and passes, while 29 days returns true.
        diff = TimeUnit.DAYS.convert(diff, TimeUnit.MILLISECONDS);
        DirLog.i(TAG, "isSendingTimeExceeds28Days : diff :"+diff);
        if (diff > 28) {
            return true;
        }
        return false;
    }

    /**
     * A false stored status allows only requests that are not heartbeats. A true status blocks
     * everything except a heartbeat, which is allowed unless it repeats the last sent connection
     * date or that date is more than 28 days away. For example, a registered device asking
     * ADD_DEVICE again gets false.
     */
    private boolean checkToAllowSendingDirRequest(String deviceId,  DirApi apiType) {
        //Sellout status check
        if (this.mSelloutInfoProvider.getSelloutStatus(deviceId) == true) {
            DirLog.i(TAG, "checkToAllowSendingDirRequest - getSelloutStatus true.");
            if (apiType ==  DirApi.DEVICE_HEART_BEAT) {

                //Skip a heartbeat already sent for the last accessorry connection timestamp
                if(checkDuplicateAccessorryConnectionTimestamp(deviceId)) {
                    DirLog.i(TAG, "checkToAllowSendingDirRequest - heartbeat with last accessorry connection/disconection time stamp already sent.");
                    return false;
                }

                //Allow heartbeat only within 28 days of the last accessorry connection timestamp
                if (isSendingTimeExceeds28Days(deviceId)) {
                    DirLog.i(TAG, "checkToAllowSendingDirRequest - Could not send heartbeat. Diff between sending timestamp and last accessorry connection timestamp exceeds 28 days.");
                    return false;
                }
            }
            else {
                DirLog.i(TAG, "checkToAllowSendingDirRequest - Device already added.");
                return false;
            }
        }
        else if (apiType ==  DirApi.DEVICE_HEART_BEAT) {
            DirLog.i(TAG, "checkToAllowSendingDirRequest - getSelloutStatus false. Device not added.");
            return false;
        }
        return true;
    }

    /**
     * search returns -1 when the ID is absent, so each ID appears at most once per stack; API
     * types other than these two are not stored.
     */
    private void addDeviceToStack(String deviceId, DirApi apiType) {
        if  (apiType == DirApi.ADD_DEVICE) {
            if ( addDeviceStack.search(deviceId) == -1) {
                 addDeviceStack.push(deviceId);
            }
            DirLog.i(TAG, " addDeviceStack: " +  addDeviceStack.toString());
        }
        else if (apiType == DirApi.DEVICE_HEART_BEAT) {
            if (deviceHeartBeatStack.search(deviceId) == -1) {
                deviceHeartBeatStack.push(deviceId);
            }
            DirLog.i(TAG, " deviceHeartBeatStack: " +  deviceHeartBeatStack.toString());
        }
    }

}
