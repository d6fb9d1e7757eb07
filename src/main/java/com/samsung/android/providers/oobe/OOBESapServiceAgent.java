/*
 * Runs the phone side of the setup handshake with one connected accessory over an accessory SDK
 * message channel. When a peer is found or becomes available, the agent records it and its
 * address, notifies the registered callback, sends three tracked requests (watch information,
 * device status, initial sync settings) and arms a 30-second timeout. Each request keeps its own
 * status, last message ID and send count. Send confirmations, send errors and timeouts move that
 * status and trigger resends, up to three sends per request in total. Incoming packets are parsed
 * and routed by message ID to handlers that store the data through OOBEDataHelper, and the
 * callback's onPeerReady fires once all three replies have arrived.
 */
package com.samsung.android.providers.oobe;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.format.DateFormat;

import com.samsung.android.app.watchmanager.plugin.libfactory.util.FileEncryptionUtils;
import com.samsung.android.hostmanager.HMApplication;
import com.samsung.android.hostmanager.broadcast.BroadcastHelper;
import com.samsung.android.hostmanager.info.BandInfo;
import com.samsung.android.hostmanager.info.BandInfoManager;
import com.samsung.android.hostmanager.log.Log;
import com.samsung.android.hostmanager.message.SAMessageData;
import com.samsung.android.hostmanager.service.ICHostManager;
import com.samsung.android.hostmanager.status.StatusUtils;
import com.samsung.android.hostmanager.utils.CommonUtils;
import com.samsung.android.hostmanager.utils.LocaleUtils;
import com.samsung.android.providers.SAAgentInterface;
import com.samsung.android.providers.SAMessageCallBack;
import com.samsung.android.sdk.accessory.SAAgentV2;
import com.samsung.android.sdk.accessory.SAMessage;
import com.samsung.android.sdk.accessory.SAPeerAgent;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

public class OOBESapServiceAgent extends SAAgentV2 implements SAAgentInterface, OOBEPacketHelper {

    private static final String TAG = OOBESapServiceAgent.class.getSimpleName();
    /**
     * Receives the connected, ready and disconnected events; while it is null, onPeerConnected
     * sends no requests and arms no timer, so it must be set before a peer connects.
     */
    private SAMessageCallBack mMsgCbk;
    private Context mContext;
    /**
     * Written from the peer discovery and availability callbacks and read by the message handlers;
     * volatile makes each write visible to readers on other threads.
     */
    private volatile String mDeviceId;
    /**
     * Peer chosen by the last discovery or availability update; null while disconnected, which
     * makes both sendMessage and send do nothing.
     */
    private SAPeerAgent mPeerAgent;
    /**
     * Created once in the constructor; its callbacks route send results and incoming data back
     * into this agent.
     */
    private SAMessage mSAMessage;
    private OOBEDataHelper mOobeDataHelper;
    private BandInfoManager mBandInfoManager;
    /**
     * EULA state: taken from the watch information reply, set true by a user agreement reply,
     * cleared by onBandReset, and read by getEulaStatus.
     */
    private boolean isEualCompleted;
    /**
     * IDs returned by the last send of each request, compared in onSent and onError to tell which
     * request a callback belongs to; they are 0 after a reset or when a send did not go out.
     */
    private int mWIMessageID;
    private int mDSMessageID;
    private int mSSMessageID;
    /**
     * Sends made for each request since the last reset, counting the first one; compared against
     * MAX_RETRY_COUNT before every resend.
     */
    private int mWIRetryCount;
    private int mDSRetryCount;
    private int mSSRetryCount;
    /**
     * With the counters above, this allows one first send and two resends per request: the count
     * goes 1, 2, 3, and then the check 3 < 3 stops further sends.
     */
    private static int MAX_RETRY_COUNT = 3;
    /**
     * Delay in milliseconds between arming or re-arming the timer and the timeout check.
     */
    private static long REQUEST_TIMER = 30000;
    /**
     * Created on connection and set to null by resetHandler; the runnable checks it for null, so a
     * run that starts after a reset does nothing.
     */
    private Handler mTimeOutHandler;
    private Runnable mTimeOutRunnable;
    private boolean peerConnected;
    /**
     * Lifecycle of one request: NONE after a reset, REQUEST_INITIATED while it is built and sent,
     * REQUEST_SENT once onSent confirms it, RESPONSE_RECEIVED when the matching reply is handled,
     * or REQUEST_ERROR or REQUEST_TIMEOUT after a failure.
     */
    enum RequestStatus {
        REQUEST_INITIATED, REQUEST_SENT, REQUEST_ERROR, RESPONSE_RECEIVED, REQUEST_TIMEOUT, NONE;

        /**
         * Decides from the argument rather than the receiver; every caller passes the same value.
         * Only NONE, REQUEST_ERROR and REQUEST_TIMEOUT allow a send, so a request that is in
         * flight or already answered is never sent twice.
         */
        public boolean isNewRequestAllowed (RequestStatus status) {
            if (status == NONE || status == REQUEST_ERROR || status == REQUEST_TIMEOUT)
                return true;
            return false;
        }
    }
    private RequestStatus mWIRequestStatus;
    private RequestStatus mDSRequestStatus;
    private RequestStatus mSSRequestStatus;

    /**
     * Resets the request state and builds the message channel, so the three statuses are non-null
     * before any request method or callback reads them.
     */
    public OOBESapServiceAgent(Context context) {
        super(TAG, context);
        mContext = context;
        mOobeDataHelper = OOBEDataHelper.getInstance();
        mBandInfoManager = BandInfoManager.getInstance();
        resetRequests();
        createSAMessage();
    }

    /**
     * Returns every request to NONE with zero IDs and counts and cancels the timeout, so the next
     * connection runs a full handshake with a fresh retry budget.
     */
    private void resetRequests() {
        mWIRequestStatus = RequestStatus.NONE;
        mDSRequestStatus = RequestStatus.NONE;
        mSSRequestStatus = RequestStatus.NONE;
        mWIMessageID = 0;
        mDSMessageID = 0;
        mSSMessageID = 0;
        mWIRetryCount = 0;
        mDSRetryCount = 0;
        mSSRetryCount = 0;
        resetHandler();
    }

    /**
     * Called after each reply is stored; reports readiness only when all three replies are in. A
     * repeated reply arriving after that reports readiness again.
     */
    private void checAndSendPeerReady() {
        if(mWIRequestStatus == RequestStatus.RESPONSE_RECEIVED &&
            mDSRequestStatus == RequestStatus.RESPONSE_RECEIVED &&
            mSSRequestStatus == RequestStatus.RESPONSE_RECEIVED) {
            mMsgCbk.onPeerReady(1);
            Log.i(TAG, "checAndSendPeerReady completed OOBE");
        } else {
            Log.i(TAG, "checAndSendPeerReady OOBE not completed, WI "+mWIRequestStatus+", DS " + mDSRequestStatus + ", SS " + mSSRequestStatus);
        }
    }

    /**
     * Builds message ID 1 in format 0 with parameter 4 and the converted SDK level as parameter 5;
     * it does nothing when the current status does not allow a new request.
     */
    private void sendWatchInfoReq() {
        if(mWIRequestStatus.isNewRequestAllowed(mWIRequestStatus))
        {
            // Marked before the send, so a re-entry before the send returns is refused by the
            // status check.
            mWIRequestStatus = RequestStatus.REQUEST_INITIATED;

            Log.i(TAG, "sendWatchInfoReq : "+mDeviceId);
            SAMessageData.Builder messageBuilder = new SAMessageData.Builder();
            messageBuilder.setMessageFormat((byte) 0);
            messageBuilder.setMessageType((byte) 0);
            messageBuilder.setMessageID((byte) 1);
            messageBuilder.addParam((byte) 4, (byte) 2);
            messageBuilder.addParamWithFixedValue((byte) 5, mOobeDataHelper.convertOsVersion(Build.VERSION.SDK_INT));
            // The returned ID links the later onSent or onError callback to this request; the
            // count grows even when the send did not go out and 0 came back.
            mWIMessageID = sendMessage(messageBuilder.build());
            mWIRetryCount++;
        }
    }


    /**
     * Returns the ID from SAMessage.send, or 0 when the channel or peer is missing or the send
     * throws IOException; synchronized, so only one tracked send runs at a time.
     */
    private synchronized int sendMessage(SAMessageData sendMsgData) {
        int sentStatus = 0;
        if(mSAMessage != null && mPeerAgent != null) {
            try {
                sentStatus = mSAMessage.send(mPeerAgent, sendMsgData.getBytes());
                android.util.Log.i(TAG, " sent status : "+sentStatus + " agent " + mPeerAgent.getPeerId());
            } catch (IOException e) {
                android.util.Log.e(TAG, "Message send is failed : "+e.getMessage());
                e.printStackTrace();
            }
        } else {
            android.util.Log.i(TAG, "Can not send message : SAMessage or PeerAgent is null!!");
        }
        return sentStatus;
    }

    private void createSAMessage() {
        // Each callback compares the ID against the watch info, device status and sync settings
        // IDs in that order, and the first match wins; an ID that matches none of them, such as
        // one from sendEULAReq or send, is only logged.
        mSAMessage = new SAMessage(this) {
            @Override
            protected void onSent(SAPeerAgent peerAgent, int id) {
                if(mWIMessageID == id) {
                    mWIRequestStatus = RequestStatus.REQUEST_SENT;
                } else if(mDSMessageID == id) {
                    mDSRequestStatus = RequestStatus.REQUEST_SENT;
                } else if(mSSMessageID == id) {
                    mSSRequestStatus = RequestStatus.REQUEST_SENT;
                }
                Log.i(TAG, "Message successfully sent to Peer Agent ID : " + peerAgent.getPeerId() + "message" + id);
            }

            @Override
            protected void onReceive(SAPeerAgent peerAgent, byte[] receivedData) {
                Log.i(TAG, "SAMessage - onReceive :  PeerAgent ID : " + peerAgent.getPeerId() + " Bytes Count : " + receivedData.length);
                handleReceivedMessage(receivedData);
            }

            @Override
            protected void onError(SAPeerAgent peerAgent, int messageId, int errorCode) {
                // A failed send marks its request as errored, which both permits the resend and
                // makes the timeout check skip it; once the count reaches 3 the request stays
                // errored and nothing more is sent.
                boolean reSendNeeded = false;
                if(mWIMessageID == messageId) {
                    mWIRequestStatus = RequestStatus.REQUEST_ERROR;
                    if(mWIRetryCount < MAX_RETRY_COUNT) {
                        sendWatchInfoReq();
                        reSendNeeded = true;
                    } else {
                        android.util.Log.i(TAG, "onFinish():No more Watch Info request retry- count: "+mWIRetryCount);
                    }
                } else if(mDSMessageID == messageId) {
                    mDSRequestStatus = RequestStatus.REQUEST_ERROR;
                    if(mDSRetryCount < MAX_RETRY_COUNT) {
                        sendDeviceStatusReq();
                        reSendNeeded = true;
                    } else {
                        android.util.Log.i(TAG, "onFinish():No more Device Status request retry- count: "+mDSRetryCount);
                    }
                } else if(mSSMessageID == messageId) {
                    mSSRequestStatus = RequestStatus.REQUEST_ERROR;
                    if(mSSRetryCount < MAX_RETRY_COUNT) {
                        sendInitSyncSettingReq();
                        reSendNeeded = true;
                    } else {
                        android.util.Log.i(TAG, "onFinish():No more Init Sync Settings request retry- count: "+mSSRetryCount);
                    }
                }

                // After a resend the timeout check is queued again, replacing any pending one, so
                // the resent request is also watched for 30 s.
                if(reSendNeeded && mTimeOutHandler != null) {
                    mTimeOutHandler.removeCallbacks(mTimeOutRunnable);
                    mTimeOutHandler.postDelayed(mTimeOutRunnable, REQUEST_TIMER);
                }
                Log.i(TAG, "Error while sending message to Peer Agent ID : " + peerAgent.getPeerId() + "message" + messageId);
            }
        };
    }

    /**
     * Message IDs 1 to 4 reach their handlers only once a device ID is known. A packet that fails
     * to parse is logged and dropped and leaves the request status unchanged, so a pending timeout
     * check may still resend it.
     */
    private void handleReceivedMessage(byte[] receivedData) {
        android.util.Log.i(TAG, "handleReceivedMessage");
        if(receivedData == null) {
            android.util.Log.i(TAG, "data is null");
            return;
        }
        try {
            SAMessageData msgData = SAMessageData.createFromByteArray(receivedData, createPacketInfo());
            switch (msgData.getMessageID()) {
                case 1:
                    android.util.Log.i(TAG, "Watch information");
                    if(mDeviceId != null) {
                        handleWatchInformation(mDeviceId, msgData);
                    } else {
                        Log.i(TAG, "Watch information : device ID is null");
                    }
                    break;
                case 2:
                    if(mDeviceId  != null) {
                        handleDeviceStatusRes(mDeviceId, msgData);
                    } else {
                        Log.i(TAG, "Device status : device ID is null");
                    }
                    break;
                // Reply to sendEULAReq; it is not one of the three tracked requests and does not
                // take part in the readiness check.
                case 4:
                    if(mDeviceId != null) {
                        handleUserAgreementRes(mDeviceId, msgData);
                    } else {
                        Log.i(TAG, "User agreement : device ID is null");
                    }
                    break;
                case 3:
                    if(mDeviceId != null) {
                        handleSyncInitSetting(mDeviceId, msgData);
                    } else {
                        Log.i(TAG, "Init settings : device ID is null");
                    }
                    break;
                default:
                    android.util.Log.i(TAG, "Unknown response [" + msgData.getMessageID() + "]received ");
            }
        } catch (IllegalArgumentException ex) {
            android.util.Log.i(TAG, "Parsing failed : " + ex.getMessage());
        } catch (ArrayIndexOutOfBoundsException ex) {
            android.util.Log.i(TAG, "Parsing failed : " + ex.getMessage());
        }
    }

    /**
     * Discovery result for findPeers; only PEER_AGENT_FOUND changes state, and a null peer list
     * leaves the agent unchanged.
     */
    @Override
    protected void onFindPeerAgentsResponse(SAPeerAgent[] peerAgents, int result) {
        android.util.Log.i(TAG, "onFindPeerAgentResponse: Enter, result : " + result);
        switch (result) {
            case PEER_AGENT_FOUND:
                if (peerAgents == null) {
                    android.util.Log.i(TAG, "PEER_AGENT_FOUND : RemoteAgent is null. return ");
                    return;
                }
                int numofpeer = peerAgents.length;
                if (numofpeer > 1) {
                    android.util.Log.i(TAG, "More than one peer agents found!!");
                    for (SAPeerAgent peer : peerAgents) {
                        android.util.Log.i(TAG, "PEER_AGENT_FOUND : peer = " + peer.getPeerId());
                    }
                }
                // When several peers are listed, CommonUtils.getPeerFromList picks the one used;
                // its accessory address becomes the device ID passed to every handler.
                mPeerAgent = CommonUtils.getPeerFromList(peerAgents);
                mDeviceId = mPeerAgent.getAccessory().getAddress();
                Log.i(TAG, "Connected PEER_AGENT_FOUND : peer = " + mPeerAgent.getPeerId() + " DeviceId : " + mDeviceId);
                onPeerConnected();
                break;
            case FINDPEER_DEVICE_NOT_CONNECTED:
                android.util.Log.i(TAG, "FINDPEER_DEVICE_NOT_CONNECTED");
                break;
            case FINDPEER_SERVICE_NOT_FOUND:
                android.util.Log.i(TAG, "FINDPEER_SERVICE_NOT_FOUND");
                break;
        }
    }

    /**
     * Stores the reply through OOBEDataHelper before marking it received, so readiness is reported
     * only after the data is saved.
     */
    private void handleDeviceStatusRes(String deviceId, SAMessageData msgData) {
        android.util.Log.i(TAG, "handleDeviceStatusRes deviceId : " + deviceId);
        mOobeDataHelper.setDeviceStatusResponse(deviceId, msgData, mContext);
        mDSRequestStatus = RequestStatus.RESPONSE_RECEIVED;
        checAndSendPeerReady();
    }

    /**
     * Sets the EULA flag, then, only when the device has a BandInfo entry, stores it as
     * initialized, writes the restore preference and broadcasts the acceptance to a single
     * package. Without a BandInfo entry only the in-memory flag changes.
     */
    private void handleUserAgreementRes(String deviceId, SAMessageData msgData) {
        Log.i(TAG, "handleUserAgreementRes deviceId : " + deviceId);
        isEualCompleted = true;
        BandInfo info = mBandInfoManager.getBandInfo(deviceId);
        if (info == null) {
            Log.i(TAG, "handleUserAgreementRes: BandInfo is NULL");
            return;
        }
        info.isInitialized = isEualCompleted;
        mBandInfoManager.addBandInfo(deviceId, info);

        SharedPreferences.Editor editor =
                FileEncryptionUtils.getEncryptionContext(HMApplication.getAppContext()).getSharedPreferences("bnr_RestoreEulaPassNeededDevicesByType", Context.MODE_PRIVATE).edit();
        // Stores the inverse of the flag, keyed by device type; because the flag was just set
        // true, the value written here is always false.
        editor.putBoolean(StatusUtils.getDeviceType(deviceId), !isEualCompleted);
        editor.apply();

        Intent intent = new Intent("com.samsung.android.wearable.action.EULA_ACCEPTED");
        intent.setPackage("com.samsung.android.neatplugin");
        BroadcastHelper.sendBroadcast(mContext, intent);
    }

    public boolean getEulaStatus() {
        android.util.Log.i(TAG, "getEulaStatus : " + isEualCompleted);
        return isEualCompleted;
    }

    /**
     * The helper's result sets the EULA flag and also decides whether first-connection handling
     * runs; the status is marked received before the readiness check so that this reply counts.
     */
    private void handleWatchInformation(String deviceId, SAMessageData msgData) {
        android.util.Log.i(TAG, "handleWatchInformation deviceId : " + deviceId);
        boolean isIntialised = mOobeDataHelper.setWatchInfoResponse(deviceId, msgData, mBandInfoManager);
        isEualCompleted = isIntialised;
        android.util.Log.i(TAG, "isEulaDone : " + isEualCompleted);
        mWIRequestStatus = RequestStatus.RESPONSE_RECEIVED;
        checkForResetStatus(isIntialised);
        checAndSendPeerReady();
    }

    /**
     * Acts only for a watch that reports it is not initialized: restarts the restore timer for the
     * current device, records a first connection in the backup preferences and, when the plugin
     * process has one of the three listed activities running, shows a toast and broadcasts a
     * reconnect request carrying the device address.
     */
    private void checkForResetStatus(boolean isIntialised) {
        if (!isIntialised) {
            Log.i(TAG, "CM::Gear is first connection!!Stop Json Message");

                ICHostManager.getInstance().resetReadyForRestoreTimer(mDeviceId);
                SharedPreferences.Editor editor = FileEncryptionUtils.getEncryptionContext(HMApplication.getAppContext()).getSharedPreferences(
                        "bnr_hm_shared_preference", Context.MODE_PRIVATE).edit();
                editor.putString("isFirstConnection", "true");
                editor.apply();

                //ask the plugin to reconnect the gear if one of its activities is running
                if(CommonUtils.isProcessRunning(HMApplication.getAppContext(), HMApplication.getAppContext().getPackageName() + ":plugin")) {
                    boolean mRootActivityRunning = CommonUtils.isActivityRunning(HMApplication.getAppContext(), "HMRootActivity");
                    boolean mFragmentActivityRunning = CommonUtils.isActivityRunning(HMApplication.getAppContext(), "HMSecondFragmentActivity");
                    boolean mMainInfoActivityRunning = CommonUtils.isActivityRunning(HMApplication.getAppContext(), "MainInfoActivity");
                    if ((mRootActivityRunning || mFragmentActivityRunning) || mMainInfoActivityRunning) {
                        Log.i(TAG, "CM::GearOPlugin is running");
                        CommonUtils.showToast("RESET Gear Reconnecting...");

                        Intent mServiceIntent = new Intent("android.intent.watchmanager.action.RESET_GEAR_RECONNECT");
                        mServiceIntent.putExtra("BTAddress", mDeviceId);
                        BroadcastHelper.sendBroadcast(HMApplication.getAppContext(), mServiceIntent);
                    } else {
                        Log.i(TAG, "CM::need activity (GearOPlugin) is not topactivity");
                    }
                } else {
                    Log.i(TAG, "CM::Gear2Plugin nor GearOPlugin is not running");
                }
        }
    }

    /**
     * Builds message ID 3 in format 1 from the phone's current locale, roaming state, clock and
     * time zone; it does nothing unless the status allows a new request.
     */
    private void sendInitSyncSettingReq() {
        if(!mSSRequestStatus.isNewRequestAllowed(mSSRequestStatus)) {
            return;
        }
        mSSRequestStatus = RequestStatus.REQUEST_INITIATED;

        Log.i(TAG, "sendInitSyncSettingReq : "+mDeviceId);
        String mDate1224;
        // mDate1224, mDateTime and the auto-time setting are only logged; the packet uses the
        // 24-hour flag read again below into isTimeFormat.
        boolean is24Hour = DateFormat.is24HourFormat(HMApplication.getAppContext().getApplicationContext());

        if(is24Hour) {
            mDate1224 = "24";
        } else {
            mDate1224 = "12";
        }

        Calendar calendar = Calendar.getInstance();

        SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy MM dd HH mm ss");
        String mDateTime = sdf1.format(calendar.getTime());

        // Epoch time in whole seconds, sent as a decimal string.
        String mDateTimeEpoch = Long.toString(calendar.getTimeInMillis()/1000);
        // Offset of the default zone at this instant, so daylight saving is included, then
        // converted to seconds: for UTC-3 it is -10800000 ms, which becomes -10800.
        long offsetInMilliseconds = TimeZone.getDefault().getOffset(System.currentTimeMillis());
        offsetInMilliseconds /= 1000;

        int mDisbledAutoDateTime1224 = Settings.System.getInt(HMApplication.getAppContext().getApplicationContext().getContentResolver(),
                Settings.System.AUTO_TIME, 0);

        Locale cur = HMApplication.getAppContext().getResources().getConfiguration().locale;
        String mLocale = CommonUtils.handleUnsupportableLocaleUpdate(cur).toString();
        TelephonyManager tm = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
        boolean roammingOn = tm.isNetworkRoaming();

        boolean isTimeFormat = DateFormat.is24HourFormat(mContext);

        Log.i(TAG, "gw:: InitSyncSettingValue() Finally!  mDate1224 = " + mDate1224
                + " mDateTime = " + mDateTime
                + " autodateTime = " + mDisbledAutoDateTime1224
                + " mLocale = " + mLocale
                + " mDateTimeEpoch = " + mDateTimeEpoch
                + " Time zone offset : " + offsetInMilliseconds
                + " TimeFormat : " + (isTimeFormat ? 1 : 0));

        // the time zone offset is sent as a sign flag followed by its absolute value
        byte sign = 0;
        // Example: -10800 becomes sign 1 and value 10800, while UTC+5:30 gives 19800 with sign 0.
        if (offsetInMilliseconds < 0) {
            offsetInMilliseconds*=-1;
            sign = 1;
        }

        // The normalized locale string is mapped to a predefined numeric ID, which is sent as a
        // short in parameter 1.
        int localeId = LocaleUtils.getpredefinedLocaleId(mLocale);
        android.util.Log.i(TAG, "sendLocaleToModen: Locale = "+mLocale+" ,Locale Id = " + localeId);

        SAMessageData.Builder messageBuilder = new SAMessageData.Builder();
        messageBuilder.setMessageFormat((byte) 1);
        messageBuilder.setMessageType((byte) 0);
        messageBuilder.setMessageID((byte) 3);
        messageBuilder.addParam((byte) 1, (short) localeId);
        messageBuilder.addParam((byte) 2, roammingOn);
        messageBuilder.addParam((byte) 3, mDateTimeEpoch);
        messageBuilder.addParam((byte) 4, sign);
        messageBuilder.addValue((short) offsetInMilliseconds);
        messageBuilder.addParam((byte) 5, (byte) (isTimeFormat ? 1 : 0));
        com.samsung.android.hostmanager.utils.Log.i(TAG, "CM::SendInitSyncSettingValue()::send");
        mSSMessageID = sendMessage(messageBuilder.build());
        mSSRetryCount++;
    }

    /**
     * Builds message ID 2 in format 0 with the FBE support flag as parameter 1, guarded by the
     * same status check as the other tracked requests.
     */
    private void sendDeviceStatusReq() {
        if(mDSRequestStatus.isNewRequestAllowed(mDSRequestStatus)) {
            mDSRequestStatus = RequestStatus.REQUEST_INITIATED;

            Log.i(TAG, "sendDeviceStatusReq : "+mDeviceId);
            SAMessageData.Builder messageBuilder = new SAMessageData.Builder();
            messageBuilder.setMessageID((byte) 2);
            messageBuilder.setMessageType((byte) 0);
            messageBuilder.setMessageFormat((byte) 0);
            // check for device is FBE supported or not
            boolean isFbeSupported = mOobeDataHelper.isFbeSupported(HMApplication.getAppContext());
            messageBuilder.addParam((byte) 1, isFbeSupported);
            mDSMessageID = sendMessage(messageBuilder.build());
            mDSRetryCount++;
        }
    }

    /**
     * Sent on an outside call and kept out of the tracked handshake: no status, retry or timeout
     * applies, and the returned ID is discarded. The reply comes back as message ID 4.
     */
    public void sendEULAReq(String deviceId, boolean isDone) {
        Log.i(TAG, "sendEULAReq : "+deviceId);
        SAMessageData.Builder messageBuilder = new SAMessageData.Builder();
        messageBuilder.setMessageID((byte) 4);
        messageBuilder.setMessageType((byte) 0);
        messageBuilder.setMessageFormat((byte) 1);
        messageBuilder.addParam((byte) 1, (byte)(isDone ? 1 : 0));
        sendMessage(messageBuilder.build());
    }

    /**
     * Stores the settings reply before marking it received, then checks whether all three replies
     * are now in.
     */
    private void handleSyncInitSetting(String deviceId, SAMessageData msgData) {
        android.util.Log.i(TAG, "handleSyncInitSetting deviceId : " + deviceId);
        mOobeDataHelper.setSyncInitSettingsData(deviceId, msgData, mContext);
        mSSRequestStatus = RequestStatus.RESPONSE_RECEIVED;
        checAndSendPeerReady();
    }

    /**
     * Sends raw bytes for SAAgentInterface callers; it drops the data without notice when no peer
     * is set, and neither the result ID nor any failure is tracked.
     */
    @Override
    public void send(byte[] msgData) {
        if(mSAMessage != null && mPeerAgent != null) {
            try {
                int statusSent = mSAMessage.send(mPeerAgent, msgData);
                android.util.Log.i(TAG, " sent status : "+statusSent + " agent " + mPeerAgent.getPeerId());
            } catch (IOException e) {
                android.util.Log.i(TAG, "I/O Error occured while send");
                e.printStackTrace();
            }
            android.util.Log.i(TAG, "sending packet : " + msgData.length);
        }
    }

    @Override
    public void setSAMessageCallBack(SAMessageCallBack msgCbk) {
        android.util.Log.i(TAG, "setSAMessageCallBack : " + msgCbk);
        mMsgCbk = msgCbk;
    }

    /**
     * Notifies the callback before the three requests go out and arms the timer after them.
     * Requests already in flight or answered are refused by their status check, so a repeated
     * connection event resends only failed, timed-out or reset ones.
     */
    private void onPeerConnected() {
        android.util.Log.i(TAG, "onPeerConnected()");
        peerConnected = true;
        if(mMsgCbk != null) {
            mMsgCbk.onPeerConnected(1);
            sendWatchInfoReq();
            sendDeviceStatusReq();
            sendInitSyncSettingReq();
            setTimeOutHandler();
        } else {
            android.util.Log.i(TAG, "saMessageCallBack == null");
        }
    }

    /**
     * Removes every pending timeout check and drops the handler, which also stops a run already in
     * progress from resending, through its null check.
     */
    private void resetHandler(){
        if(mTimeOutHandler != null) {
            mTimeOutHandler.removeCallbacksAndMessages(null);
            mTimeOutHandler = null;
        }
    }

    private void setTimeOutHandler() {
        // The no-argument Handler binds to the calling thread's Looper, so this must run on a
        // thread that has one; each call replaces the handler and runnable stored in the fields.
        mTimeOutHandler = new Handler();
        mTimeOutRunnable = new Runnable(){
            @Override
            public void run() {
                if(mTimeOutHandler != null) {
                    boolean reSendNeeded = false;
                    // Requests in REQUEST_ERROR are left to onError; any other status short of a
                    // reply, including one still only initiated, counts as a timeout.
                    if (mWIRequestStatus != RequestStatus.RESPONSE_RECEIVED && mWIRequestStatus != RequestStatus.REQUEST_ERROR) {
                        mWIRequestStatus = RequestStatus.REQUEST_TIMEOUT;
                        if(mWIRetryCount < MAX_RETRY_COUNT) {
                            sendWatchInfoReq();
                            reSendNeeded = true;
                            android.util.Log.i(TAG, "Watch Info request retry- count: "+mWIRetryCount);
                        } else {
                            android.util.Log.i(TAG, "onFinish():No more Watch Info request retry- count: "+mWIRetryCount);
                        }
                    }

                    if (mDSRequestStatus != RequestStatus.RESPONSE_RECEIVED && mDSRequestStatus != RequestStatus.REQUEST_ERROR) {
                        mDSRequestStatus = RequestStatus.REQUEST_TIMEOUT;
                        if(mDSRetryCount < MAX_RETRY_COUNT) {
                            sendDeviceStatusReq();
                            reSendNeeded = true;
                            android.util.Log.i(TAG, "Device Status request retry- count: "+mDSRetryCount);
                        } else {
                            android.util.Log.i(TAG, "onFinish():No more Device Status request retry- count: "+mDSRetryCount);
                        }
                    }

                    if (mSSRequestStatus != RequestStatus.RESPONSE_RECEIVED && mSSRequestStatus != RequestStatus.REQUEST_ERROR) {
                        mSSRequestStatus = RequestStatus.REQUEST_TIMEOUT;
                        if(mSSRetryCount < MAX_RETRY_COUNT) {
                            sendInitSyncSettingReq();
                            reSendNeeded = true;
                            android.util.Log.i(TAG, "Init Sync Settings request retry- count: "+mSSRetryCount);
                        } else {
                            android.util.Log.i(TAG, "onFinish():No more Init Sync Settings request retry- count: "+mSSRetryCount);
                        }
                    }

                    // The check reposts itself only when something was resent. Example: a watch
                    // info request still unanswered at 30 s and at 60 s is sent a second and a
                    // third time, and at 90 s nothing more is sent, so the chain ends unless
                    // another request was resent.
                    if(reSendNeeded && mTimeOutHandler != null) {
                        mTimeOutHandler.postDelayed(this, REQUEST_TIMER);
                    }
                }
            }
        };
        if(mTimeOutHandler != null) {
            mTimeOutHandler.postDelayed(mTimeOutRunnable, REQUEST_TIMER);
        }
    }

    /**
     * PEER_AGENT_AVAILABLE connects the same way discovery does, and PEER_AGENT_UNAVAILABLE tears
     * the connection down; other results change nothing here.
     */
    @Override
    protected void onPeerAgentsUpdated(SAPeerAgent[] peerAgents, int result) {
        android.util.Log.i(TAG, "onPeerAgentsUpdated()");
        super.onPeerAgentsUpdated(peerAgents, result);
        if (result == PEER_AGENT_AVAILABLE) {
            android.util.Log.i(TAG, "Peer agent available. id: " + peerAgents[0].getPeerId());
            mPeerAgent = CommonUtils.getPeerFromList(peerAgents);
            mDeviceId = mPeerAgent.getAccessory().getAddress();
            Log.i(TAG, "Connected PEER Agent updated : peer = " + mPeerAgent.getPeerId() + " DeviceId : " + mDeviceId);
            onPeerConnected();
        } else if (result == PEER_AGENT_UNAVAILABLE) {
            android.util.Log.i(TAG, "Peer agent unavailable.");
            // The peer and all request state are cleared before the callback hears of the
            // disconnect, so a later availability event starts a full handshake.
            mPeerAgent = null;
            resetRequests();
            onPeerUnavailable();
        }
        android.util.Log.i(TAG, "onPeerAgentsUpdated");
    }

    /**
     * Clears the peer again and reports the disconnect to the callback if one is set.
     */
    private void onPeerUnavailable() {
        android.util.Log.i(TAG, "onPeerUnavailable()");
        mPeerAgent = null;
        if(mMsgCbk != null) {
            mMsgCbk.onPeerDisconnected(1);
        } else {
            android.util.Log.i(TAG, "saMessageCallBack == null");
        }
    }

    /**
     * Clears all request state and the timer before starting discovery; the result arrives in
     * onFindPeerAgentsResponse.
     */
    public void findPeers() {
        android.util.Log.i(TAG, "findPeers() :WI: "+mWIRequestStatus + " DS: "+mDSRequestStatus +" SS:" +mSSRequestStatus);
        resetRequests();
        super.findPeerAgents();
    }

    /**
     * Acts only when isAvailable is true: clears the EULA flag and marks the current device's
     * BandInfo as not initialized, so getEulaStatus reports false until a new watch info or
     * agreement reply arrives.
     */
    public void onBandReset(boolean isAvailable) {
        if (isAvailable) {
            isEualCompleted = false;
            BandInfo info = mBandInfoManager.getBandInfo(mDeviceId);
            if (info != null) {
                info.isInitialized = isEualCompleted;
                mBandInfoManager.addBandInfo(mDeviceId, info);
            } else {
                Log.i(TAG, "onBandReset: BandInfo is NULL");
            }
        }
        android.util.Log.i(TAG, "onBandReset : " + isAvailable);
    }

    /**
     * A new packet description is made for every incoming message and passed to
     * SAMessageData.createFromByteArray for parsing.
     */
    private OOBEPacketInfo createPacketInfo() {
        OOBEPacketInfo info = new OOBEPacketInfo();
        return info;
    }
}
