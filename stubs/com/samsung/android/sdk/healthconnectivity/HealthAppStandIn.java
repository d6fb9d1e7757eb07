package com.samsung.android.sdk.healthconnectivity;

import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;

import com.samsung.android.sdk.healthconnectivity.object.Node;
import com.samsung.android.sdk.healthconnectivity.object.WearableMessage;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

// Stand-in for the health app that health connectivity binds to (a host program): keeps what arrives for a run to read, and sends
// to the plug-in on an open session; its callbacks are posted to the main looper, as a bound service's are.
public final class HealthAppStandIn {
    private static final Map<String, Session> sSessions = new LinkedHashMap<>();
    private static final Map<String, Node> sNodes = new LinkedHashMap<>();
    private static final List<List<String>> sLaunches = new ArrayList<>();
    private static HealthConnectivityConnection.ServiceConnectionListener sServiceListener;
    private static boolean sBound;
    private static int sNextSession = 1;
    private static int sSequenceNumber;

    private HealthAppStandIn() {
    }

    static synchronized void bind(final HealthConnectivityConnection.ServiceConnectionListener listener) {
        if (sBound && listener == sServiceListener) {
            return;
        }
        sBound = true;
        sServiceListener = listener;
        post(listener::onConnected);
    }

    static synchronized void openSession(String seed, final HealthConnectivitySession.SessionListener sessionListener,
            HealthConnectivityCapability.CapabilityListener capabilityListener, HealthConnectivityDevice.DeviceListener deviceListener,
            HealthConnectivityMessage.MessageListener messageListener) throws RemoteException {
        if (!sBound) {
            throw new RemoteException("the health app is not bound");
        }
        final String sessionId = "session-" + sNextSession++;
        sSessions.put(sessionId, new Session(seed, capabilityListener, deviceListener, messageListener));
        post(() -> sessionListener.onConnected(sessionId));
    }

    static synchronized boolean receiveCapability(String sessionId, String capability) {
        Session session = sSessions.get(sessionId);
        if (session == null) {
            return false;
        }
        session.mCapabilities.add(capability);
        return true;
    }

    static synchronized boolean receiveMessage(String sessionId, WearableMessage message) {
        Session session = sSessions.get(sessionId);
        if (session == null) {
            return false;
        }
        session.mMessages.add(message);
        return true;
    }

    static synchronized HealthConnectivityDevice.Result receiveConnectionStatus(String deviceId, String packageName, int connectionStatus) {
        if (!sBound) {
            return HealthConnectivityDevice.Result.ERROR_BINDING_FAIL;
        }
        Node node = sNodes.get(deviceId);
        sNodes.put(deviceId, new Node(deviceId, node == null ? null : node.getName(), node == null ? 0 : node.getType(), packageName,
                connectionStatus, node == null ? 0 : node.getRegisterStatus()));
        return HealthConnectivityDevice.Result.SUCCESS;
    }

    static synchronized HealthConnectivityDevice.Result receiveRegisterStatus(String deviceId, String packageName, String modelName, int registerStatus) {
        if (!sBound) {
            return HealthConnectivityDevice.Result.ERROR_BINDING_FAIL;
        }
        Node node = sNodes.get(deviceId);
        sNodes.put(deviceId, new Node(deviceId, modelName, node == null ? 0 : node.getType(), packageName,
                node == null ? 0 : node.getConnectionStatus(), registerStatus));
        return HealthConnectivityDevice.Result.SUCCESS;
    }

    static synchronized void receiveLaunch(List<String> arguments) {
        sLaunches.add(arguments);
    }

    public static synchronized boolean isBound() {
        return sBound;
    }

    /** The id of the open session last opened for an application or device id, or null. */
    public static synchronized String getSessionId(String seed) {
        String sessionId = null;
        for (Map.Entry<String, Session> entry : sSessions.entrySet()) {
            if (entry.getValue().mSeed.equals(seed)) {
                sessionId = entry.getKey();
            }
        }
        return sessionId;
    }

    /** The capabilities that arrived on the sessions of an application or device id, in order. */
    public static synchronized List<String> getCapabilities(String seed) {
        List<String> capabilities = new ArrayList<>();
        for (Session session : sSessions.values()) {
            if (session.mSeed.equals(seed)) {
                capabilities.addAll(session.mCapabilities);
            }
        }
        return capabilities;
    }

    /** The messages that arrived on the sessions of an application or device id, in order. */
    public static synchronized List<WearableMessage> getMessages(String seed) {
        List<WearableMessage> messages = new ArrayList<>();
        for (Session session : sSessions.values()) {
            if (session.mSeed.equals(seed)) {
                messages.addAll(session.mMessages);
            }
        }
        return messages;
    }

    public static synchronized List<Node> getNodes() {
        return new ArrayList<>(sNodes.values());
    }

    public static synchronized Node getNode(String deviceId) {
        return sNodes.get(deviceId);
    }

    /** A device that the health app already knows, as from an earlier run. */
    public static synchronized void addNode(Node node) {
        sNodes.put(node.getId(), node);
    }

    /** The arguments the health app was opened with, one list per launch. */
    public static synchronized List<List<String>> getLaunches() {
        return new ArrayList<>(sLaunches);
    }

    /** Sends a wearable message (its JSON) to the plug-in on the session of an application or device id. */
    public static synchronized boolean sendMessage(String seed, String json) {
        final Session session = sSessions.get(getSessionId(seed));
        if (session == null || session.mMessageListener == null) {
            return false;
        }
        final byte[] data = json.getBytes(StandardCharsets.UTF_8);
        final int sequenceNumber = ++sSequenceNumber;
        post(() -> session.mMessageListener.onReceived(data, sequenceNumber));
        return true;
    }

    /** Sends a capability to the plug-in on the session of an application or device id, as a request or as a response. */
    public static synchronized boolean sendCapability(String seed, String json, final boolean response) {
        final Session session = sSessions.get(getSessionId(seed));
        if (session == null || session.mCapabilityListener == null) {
            return false;
        }
        final byte[] data = json.getBytes(StandardCharsets.UTF_8);
        final int sequenceNumber = ++sSequenceNumber;
        post(() -> {
            if (response) {
                session.mCapabilityListener.onResponsed(0, data, sequenceNumber);
            } else {
                session.mCapabilityListener.onReceived(data, sequenceNumber);
            }
        });
        return true;
    }

    /** Asks the application sessions for the current device statuses. */
    public static synchronized void requestDeviceStatus() {
        for (final Session session : sSessions.values()) {
            if (session.mDeviceListener != null) {
                post(session.mDeviceListener::onRequested);
            }
        }
    }

    /** The health app goes away: its sessions end and the plug-in hears the service disconnect. */
    public static synchronized void disconnect() {
        sSessions.clear();
        if (sBound) {
            sBound = false;
            post(sServiceListener::onDisConnected);
        }
    }

    /** Forgets everything, for a new run. */
    public static synchronized void reset() {
        sSessions.clear();
        sNodes.clear();
        sLaunches.clear();
        sServiceListener = null;
        sBound = false;
        sNextSession = 1;
        sSequenceNumber = 0;
    }

    private static void post(Runnable callback) {
        new Handler(Looper.getMainLooper()).post(callback);
    }

    private static final class Session {
        private final String mSeed;
        private final HealthConnectivityCapability.CapabilityListener mCapabilityListener;
        private final HealthConnectivityDevice.DeviceListener mDeviceListener;
        private final HealthConnectivityMessage.MessageListener mMessageListener;
        private final List<String> mCapabilities = new ArrayList<>();
        private final List<WearableMessage> mMessages = new ArrayList<>();

        private Session(String seed, HealthConnectivityCapability.CapabilityListener capabilityListener,
                HealthConnectivityDevice.DeviceListener deviceListener, HealthConnectivityMessage.MessageListener messageListener) {
            mSeed = seed;
            mCapabilityListener = capabilityListener;
            mDeviceListener = deviceListener;
            mMessageListener = messageListener;
        }
    }
}
