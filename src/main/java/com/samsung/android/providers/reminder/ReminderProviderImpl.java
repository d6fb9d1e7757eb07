/*
 * Bridges the reminder app on the phone and a connected wearable peer over the accessory SDK's
 * message channel. Outgoing data arrives as JSON in onStartCommand bundles, is turned by
 * send(String,int) into a byte packet and is pushed through send(byte[]) to the peer held in
 * mPeerAgent. Incoming packets are parsed in the SAMessage onReceive handler and answered with
 * broadcasts to the reminder app, and sometimes with a delete packet to the peer, before the raw
 * bytes go to the registered callback. The peer reference is set by discovery and update callbacks
 * and cleared when the peer goes away, and sending with no peer restarts discovery.
 */
package com.samsung.android.providers.reminder;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.PersistableBundle;
import android.text.TextUtils;

import com.samsung.android.hostmanager.broadcast.BroadcastHelper;
import com.samsung.android.hostmanager.message.SAMessageData;
import com.samsung.android.hostmanager.utils.CommonUtils;
import com.samsung.android.providers.SAAgentInterface;
import com.samsung.android.providers.SAMessageCallBack;
import com.samsung.android.providers.reminder.define.ReminderPacketConstants;
import com.samsung.android.providers.reminder.define.ReminderPacketInfo;
import com.samsung.android.providers.reminder.utils.GZipCompression;
import com.samsung.android.providers.reminder.utils.HostManager;
import com.samsung.android.providers.reminder.utils.JsonUtils;
import com.samsung.android.providers.reminder.utils.RMLog;
import com.samsung.android.providers.reminder.utils.ReminderPacketConstructor;
import com.samsung.android.sdk.accessory.SAAgentV2;
import com.samsung.android.sdk.accessory.SAMessage;
import com.samsung.android.sdk.accessory.SAPeerAgent;
import com.samsung.android.sdk.accessory.SASocket;

import java.io.IOException;
import java.nio.BufferUnderflowException;
import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

public class ReminderProviderImpl extends SAAgentV2 implements SAAgentInterface {
    private static final String TAG = "ReminderProviderImpl";
    /**
     * Peer chosen by CommonUtils.getPeerFromList on discovery or update; null until then, and
     * reset to null when the peer becomes unavailable or on error code 2048, which makes the next
     * send(byte[]) restart discovery.
     */
    private SAPeerAgent mPeerAgent = null;
    private Context mContext;

    /**
     * Channel created by createSAMessage; send(byte[]) drops data while it is null.
     */
    private SAMessage mSAMessage;
    /**
     * Set through setSAMessageCallBack; while it is null, received packets are parsed and answered
     * but not passed on.
     */
    private SAMessageCallBack saMessageCallBack;
    /**
     * Null after releaseAgent; send(String,int) then skips its notification-enabled and wearing
     * checks instead of failing.
     */
    private HostManager mHostManager;

    public ReminderProviderImpl(Context context) {
        super(TAG, context);

        // Any exception during setup is caught and logged, so the agent is still built but may be
        // left without a HostManager or without a discovery request.
        try {
            mContext = context;
            RMLog.init(context);
            RMLog.i(TAG, "onCreate of Provider Service");

            mHostManager = new HostManager(mContext);
            mHostManager.bindServices();

            // Marks compression as available while the agent lives; releaseAgent turns it off
            // again, and sendIntent reads this flag before compressing.
            GZipCompression.setDataCompressionAvailable(mContext, true);

            findPeers();
        } catch (Exception e) {
            RMLog.e(TAG, "[ReminderProviderImpl] e: " + e);
        }
    }

    public void findPeers() {
        // The message channel is created before discovery so it exists by the time
        // onFindPeerAgentsResponse fills in mPeerAgent; each call replaces the previous SAMessage.
        createSAMessage();
        findPeerAgents();
    }

    @Override
    public void releaseAgent() {
        RMLog.i(TAG, "releaseAgent");
        // The field is nulled after disconnecting, so a second release skips the disconnect.
        if (mHostManager != null) {
            mHostManager.disConnect();
            mHostManager = null;
        }

        GZipCompression.setDataCompressionAvailable(mContext, false);

        super.releaseAgent();
    }

    /**
     * Acts only on the DEVICE_DATA_RECEIVED action, matched case-insensitively; every path,
     * including a null bundle, a missing msgId or a JSON error, returns START_STICKY.
     */
    public int onStartCommand(PersistableBundle bundle) {
        RMLog.i(TAG, "onStartCommand");

        if (bundle == null) {
            RMLog.w(TAG, "onStartCommand: bundle is null");
            return Service.START_STICKY;
        }

        String action = bundle.getString("action");

        if (action != null && action.equalsIgnoreCase("com.samsung.android.app.reminder.DEVICE_DATA_RECEIVED")) {
            String msgId = bundle.getString("msgId");
            RMLog.i(TAG, action + " / msgId from device: " + msgId);

            if (TextUtils.isEmpty(msgId)) {
                return Service.START_STICKY;
            }

            // Uncompressed JSON in rep_data wins; only when it is absent or empty is the payload
            // rebuilt from the bundle's compressed form.
            String jsonStringToSend = bundle.getString("rep_data");

            if (TextUtils.isEmpty(jsonStringToSend)) {
                jsonStringToSend = JsonUtils.getJsonFromCompression(mContext, bundle);
            }

            RMLog.dev(TAG, "jsonStringToSend: " + jsonStringToSend);

            try {
                // The message type read from the JSON picks the packet layout in send(String,int);
                // a parse failure means nothing is sent.
                int type = JsonUtils.getMessageType(jsonStringToSend);
                send(jsonStringToSend, type);
            } catch (JSONException e) {
                RMLog.e(TAG, "onStartCommand - JSon parsing fail :" + e);
            }
        }

        return Service.START_STICKY;
    }

    @Override
    protected void onServiceConnectionRequested(SAPeerAgent peerAgent) {
        RMLog.i(TAG, "onServiceConnectionRequested : " + peerAgent);
        // Every incoming connection request is accepted without checking the peer.
        super.acceptServiceConnectionRequest(peerAgent);
    }

    @Override
    protected void onFindPeerAgentsResponse(SAPeerAgent[] peerAgents, int result) {
        RMLog.i(TAG, "onFindPeerAgentsResponse: " + result);

        switch (result) {
            case PEER_AGENT_FOUND:
                // A found result with a null array triggers another discovery instead of clearing
                // the current peer.
                if (peerAgents == null) {
                    RMLog.i(TAG, "onFindPeerAgentsResponse: peerAgents null");
                    findPeerAgents();
                    return;
                }
                mPeerAgent = CommonUtils.getPeerFromList(peerAgents);
                break;
            // The not-connected and service-not-found results only log and leave mPeerAgent
            // unchanged.
            case FINDPEER_DEVICE_NOT_CONNECTED:
                RMLog.i(TAG, "FINDPEER_DEVICE_NOT_CONNECTED");
                break;
            case FINDPEER_SERVICE_NOT_FOUND:
                RMLog.i(TAG, "FINDPEER_SERVICE_NOT_FOUND");
                break;
        }
    }

    @Override
    protected void onPeerAgentsUpdated(SAPeerAgent[] peerAgents, int result) {
        RMLog.i(TAG, "onPeerAgentsUpdated");
        super.onPeerAgentsUpdated(peerAgents, result);

        // Result codes other than available and unavailable leave the current peer as it was.
        if (result == PEER_AGENT_AVAILABLE) {
            RMLog.i(TAG, "Peer agent available");
            mPeerAgent = CommonUtils.getPeerFromList(peerAgents);
        } else if (result == PEER_AGENT_UNAVAILABLE) {
            RMLog.i(TAG, "Peer agent is not unavailable");
            mPeerAgent = null;
        }
    }

    @Override
    protected void onServiceConnectionResponse(SAPeerAgent peerAgent, SASocket uThisConnection, int result) {
        RMLog.i(TAG, "onServiceConnectionResponse: result : " + result);
    }

    @Override
    public void setSAMessageCallBack(SAMessageCallBack messageCallBack) {
        RMLog.i(TAG, "SAAgentInterface.setSAMessageCallBack");
        saMessageCallBack = messageCallBack;
    }

    private void createSAMessage() {
        // Anonymous subclass tied to this agent; its callbacks turn peer packets into broadcasts
        // to the reminder app.
        mSAMessage = new SAMessage(this) {
            @Override
            protected void onReceive(SAPeerAgent saPeerAgent, byte[] data) {
                RMLog.i(TAG, "SAMessage - onReceive: " + data.length);
                RMLog.dev(TAG, "Received Packet: " + Arrays.toString(data));

                try {
                    // Parsing uses ReminderPacketInfo for the layout; malformed packets throw one
                    // of the three caught exceptions and are only logged, but the raw bytes still
                    // reach the callback below.
                    SAMessageData messageData = SAMessageData.createFromByteArray(data, new ReminderPacketInfo());
                    int messageID = messageData.getMessageID();

                    switch (messageID) {
                        // A show-on-device request is answered twice, in this order: a detail
                        // broadcast to the reminder app carrying the sequence id, then a delete
                        // packet with the same id back to the peer.
                        case ReminderPacketConstants.Command.NOTI_SHOW_ON_DEVICE:
                            int detailIntentId = messageData.getParamIntValue(ReminderPacketConstants.Params.SEQUENCE_ID);
                            sendShowDetailInd(detailIntentId);
                            sendNotiDeletePacket(detailIntentId);
                            break;
                        // A delete from the band becomes a dismiss broadcast, subject to the
                        // version check in sendGearNotiActionInd.
                        case ReminderPacketConstants.Command.NOTI_DELETE_FROM_BAND:
                            int notiIdFromRequest = messageData.getParamIntValue(ReminderPacketConstants.Params.SEQUENCE_ID);
                            sendGearNotiActionInd(notiIdFromRequest);
                            break;
                    }
                } catch (ArrayIndexOutOfBoundsException | IllegalArgumentException | BufferUnderflowException e) {
                    RMLog.e(TAG, "onReceive: createFromByteArray: " + e);
                }

                // The callback receives every packet, parsed or not, with the fixed value 14 as
                // its first argument.
                if (saMessageCallBack != null) {
                    RMLog.i(TAG, "saMessageCallBack.onReceive");
                    saMessageCallBack.onReceive(14, data);
                } else {
                    RMLog.e(TAG, "CallBack is not set");
                }
            }

            @Override
            protected void onSent(SAPeerAgent saPeerAgent, int id) {
                RMLog.i(TAG, "Message successfully sent to agent: " + saPeerAgent.getPeerId());

                // SEND_SUCCESS is broadcast whatever the id is.
                sendSuccessMessage();
            }

            @Override
            protected void onError(SAPeerAgent saPeerAgent, int id, int errorCode) {
                RMLog.e(TAG, "Error while sending message to agent: " + saPeerAgent.getPeerId());
            }
        };
    }

    /**
     * Synchronized on the agent, so concurrent callers build and send one packet at a time;
     * send(byte[]) itself is not synchronized and is also reached from sendNotiDeletePacket.
     */
    public synchronized void send(String message, int type) {
        if (TextUtils.isEmpty(message)) {
            RMLog.i(TAG, "Message is empty.");
            return;
        }

        // With no HostManager both gates are skipped; with one, a disabled notification setting or
        // an unmet wearing condition drops the message before any packet or acknowledgement is
        // built.
        if (mHostManager != null) {
            if (!mHostManager.isReminderNotificationEnabled()) {
                RMLog.i(TAG, "Reminder Notification is not enabled");
                return;
            }
            if (!mHostManager.isWearingConditionSatisfied()) {
                RMLog.i(TAG, "Show only while wearing enabled: Charging or not on hand");
                return;
            }
        }

        byte[] packetToSend = null;

        switch (type) {
            // Type 15 ignores the message text and always sends the same fixed response packet.
            case 15:
                packetToSend = ReminderPacketConstructor.getResponsePacket((byte) 2, 0, true);
                break;
            // The acknowledgement broadcast goes out at once, before the packet is sent and
            // whether or not the peer is reachable.
            case 4:
                packetToSend = ReminderPacketConstructor.getNotificationPacket(message);
                sendNotificationAck();
                break;
            case 5:
                String action = JsonUtils.getString(message, "action");

                // Only dismiss and snooze produce a request packet carrying notification_id, so
                // action snooze with notification_id 7 yields a request for id 7; any other action
                // sends nothing to the peer but is still acknowledged below.
                if (action != null && (action.equals("dismiss")
                        || action.equals("snooze"))) {
                    packetToSend = ReminderPacketConstructor.getRequestPacket((byte) 1,
                            JsonUtils.getInt(message, "notification_id"));
                }

                sendMobileNotiActionAck();
                break;
            default:
                RMLog.w(TAG, "send: Unknown Type " + type);
                break;
        }

        // Unknown types and actions other than dismiss or snooze leave packetToSend null, so
        // nothing reaches the peer.
        if (packetToSend != null) {
            RMLog.dev(TAG, "Sending Packet: " + Arrays.toString(packetToSend));
            send(packetToSend);
        }
    }

    @Override
    public void send(byte[] data) {
        RMLog.i(TAG, "SAAgentInterface.send");

        // Checks run in order: with no channel the data is dropped, with no peer a new discovery
        // starts and the data is dropped without being queued, and a peer without feature 0
        // enabled also drops it.
        if (mSAMessage == null) {
            RMLog.i(TAG, "Can't send events : mSAMessage is null");
            return;
        }

        if (mPeerAgent == null) {
            RMLog.i(TAG, "Can't send events : mPeerAgent is null");
            findPeers();
            return;
        }

        if (!mPeerAgent.isFeatureEnabled(0)) {
            RMLog.i(TAG, "Can't send events : mPeerAgent is not enabled");
            return;
        }

        // The delivery outcome arrives later through onSent or onError; exceptions thrown here are
        // only logged.
        try {
            mSAMessage.send(mPeerAgent, data);
            RMLog.i(TAG, "sending packet to peer: " + mPeerAgent.getPeerId() + " / length: " + data.length);
        } catch (Exception e) {
            RMLog.e(TAG, "Error on send: " + e);
        }
    }

    /**
     * Builds an explicit broadcast to the reminder app's GearReceiver, marked with from_band.
     */
    private void sendIntent(String uJsonReceived) {
        Intent intent = new Intent();
        intent.setClassName("com.samsung.android.app.reminder",
                "com.samsung.android.app.reminder.gear.receiver.GearReceiver");
        intent.setAction("com.samsung.android.app.reminder.GEAR_DATA_RECEIVED");
        intent.setPackage("com.samsung.android.app.reminder");
        intent.putExtra("from_band", true);

        // The JSON is gzipped only when compression is enabled for this context and the payload
        // needs it; received_data then holds bytes instead of a String, and if compression throws,
        // the broadcast still goes out without received_data.
        if (GZipCompression.getDataCompressionAvailable(mContext) &&
                GZipCompression.isCompressionRequired(uJsonReceived)) {
            try {
                byte[] compressed = GZipCompression.compress(uJsonReceived);
                RMLog.i(TAG, "compression : " + compressed.length);
                intent.putExtra("received_data", compressed);
            } catch (IOException e) {
                RMLog.e(TAG, "GZip Compression - IOException : " + e);
            }
        } else {
            RMLog.i(TAG, "non-compression : " + uJsonReceived.length());
            intent.putExtra("received_data", uJsonReceived);
        }

        // Only reminder-list-req and reminder-gear-update-ind messages get a
        // connection_start_time; the ack and indication messages built in this class use other
        // msgIds, so they never carry it.
        if (needCurrentTime(uJsonReceived)) {
            intent.putExtra("connection_start_time", System.currentTimeMillis());
        }

        BroadcastHelper.sendBroadcast(mContext, intent);
    }

    /**
     * Matching is case-insensitive; a missing or empty msgId returns false.
     */
    private static boolean needCurrentTime(String jsonString) {
        boolean doNeedCurrentTime;
        String msgId = JsonUtils.getString(jsonString, "msgId");
        if (TextUtils.isEmpty(msgId)) {
            doNeedCurrentTime = false;
        } else if (msgId.equalsIgnoreCase("reminder-list-req")
                || msgId.equalsIgnoreCase("reminder-gear-update-ind")) {
            doNeedCurrentTime = true;
        } else {
            doNeedCurrentTime = false;
        }
        return doNeedCurrentTime;
    }

    /**
     * Like the other JSON helpers below, wraps one msgId, plus any fields, in a JSONObject and
     * routes it through sendIntent; a JSONException means no broadcast is sent.
     */
    private void sendNotificationAck() {
        RMLog.i(TAG, "sendIntent: reminder-notification-ack");

        String jsonToSend;

        try {
            JSONObject messageObj = new JSONObject();
            messageObj.put("msgId", "reminder-notification-ack");
            jsonToSend = messageObj.toString();

            sendIntent(jsonToSend);
        } catch (JSONException e) {
            RMLog.e(TAG, "sendNotificationAck " + e);
        }
    }

    private void sendMobileNotiActionAck() {
        RMLog.i(TAG, "sendIntent: reminder-mobile-notiaction-ack");

        String jsonToSend;

        try {
            JSONObject messageObj = new JSONObject();
            messageObj.put("msgId", "reminder-mobile-notiaction-ack");
            jsonToSend = messageObj.toString();

            sendIntent(jsonToSend);
        } catch (JSONException e) {
            RMLog.e(TAG, "sendMobileNotiActionAck " + e);
        }
    }

    private void sendGearNotiActionInd(int notificationId) {
        RMLog.i(TAG, "sendIntent: reminder-gear-notiaction-ind / " + notificationId);

        long reminderVersion = getReminderVersion();

        // Reminder app versions up to this one ignore dismiss actions from the band
        if (reminderVersion <= 140504001L) {
            RMLog.w(TAG, "Dismiss from band ignored / Reminder version: " + reminderVersion);
            return;
        }

        String jsonToSend;

        try {
            JSONObject messageObj = new JSONObject();
            messageObj.put("msgId", "reminder-gear-notiaction-ind");
            messageObj.put("action", "dismiss");
            // item_status is put as the string "1" while notification_id is an int, so the two
            // reach the reminder app with different JSON types.
            messageObj.put("item_status", "1");
            messageObj.put("notification_id", notificationId);
            jsonToSend = messageObj.toString();

            sendIntent(jsonToSend);
        } catch (JSONException e) {
            RMLog.e(TAG, "sendGearNotiActionInd " + e);
        }
    }

    private void sendShowDetailInd(int notificationId) {
        RMLog.i(TAG, "sendIntent: reminder-detailaction-ind / " + notificationId);

        String jsonToSend;

        try {
            JSONObject messageObj = new JSONObject();
            messageObj.put("msgId", "reminder-detailaction-ind");
            // The sequence id received from the peer is passed on under detail_intent_id.
            messageObj.put("detail_intent_id", notificationId);
            jsonToSend = messageObj.toString();

            sendIntent(jsonToSend);
        } catch (JSONException e) {
            RMLog.e(TAG, "sendShowDetailInd " + e);
        }
    }

    private void sendNotiDeletePacket(int seqId) {
        RMLog.i(TAG, "sendPacket: NOTI_DELETE_FROM_MOBILE seqId: " + seqId);

        // Uses the same request builder as the dismiss and snooze path in send(String,int), with
        // the sequence id received from the peer.
        byte[] packetToSend = ReminderPacketConstructor.getRequestPacket((byte) 1, seqId);

        if (packetToSend != null) {
            RMLog.dev(TAG, "Sending Packet: " + Arrays.toString(packetToSend));
            send(packetToSend);
        }
    }

    private void sendSuccessMessage() {
        RMLog.i(TAG, "sendBroadcast: com.samsung.android.app.reminder.SEND_SUCCESS");

        Intent intent = new Intent();
        intent.setAction("com.samsung.android.app.reminder.SEND_SUCCESS");
        intent.setPackage("com.samsung.android.app.reminder");
        intent.putExtra("from_band", true);
        BroadcastHelper.sendBroadcast(mContext, intent);
    }

    @Override
    protected void onError(SAPeerAgent peerAgent, String errorMessage, int errorCode) {
        RMLog.i(TAG, "onError() - errorMessage: " + errorMessage + ", errorCode: " + errorCode);
        super.onError(peerAgent, errorMessage, errorCode);

        // Only error code 2048 forgets the peer; after other errors the next send still targets
        // it.
        if (errorCode == 2048) {
            mPeerAgent = null;
        }
    }

    /**
     * Returns the reminder app's versionCode, or 0 when the package is missing or the lookup
     * fails; 0 is at or below the threshold in sendGearNotiActionInd, so dismiss broadcasts are
     * then skipped.
     */
    private long getReminderVersion() {
        PackageManager packageManager = mContext.getPackageManager();
        int syncSupportedStatus = 0;

        try {
            PackageInfo packageInfo;
            packageInfo = packageManager.getPackageInfo(
                    "com.samsung.android.app.reminder", 0);
            syncSupportedStatus = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            RMLog.e(TAG, "getSyncSupportedStatus - NameNotFoundException :" + e);
        } catch (NoSuchMethodError e) {
            RMLog.e(TAG, "getSyncSupportedStatus - NoSuchMethodError :" + e);
        }

        return syncSupportedStatus;
    }
}
