/*
 * Builds one JSON object per outgoing request or response and hands it, as a WearableMessage, to
 * the HealthAppStandIn session store. The overload pairs differ only in filling source and
 * destination nodes or a single device, and leave the rest null.
 */
package com.samsung.android.sdk.healthconnectivity;

import com.samsung.android.sdk.healthconnectivity.object.WearableMessage;

import org.json.JSONException;
import org.json.JSONObject;

// Stand-in for the health connectivity SDK's messages: carries wearable messages to the stand-in health app (HealthAppStandIn) on an open session.
public class HealthConnectivityMessage {
    private static final String REQUEST = "REQUEST";
    private static final String RESPONSE = "RESPONSE";

    public static boolean requestMessage(String sessionId, int sequenceNumber, String sender, String receiver, String sourceNode,
            String destinationNode, double version, String type, String body) {
        return send(sessionId, REQUEST, sequenceNumber, sender, receiver, sourceNode, destinationNode, null, version, type, body);
    }

    public static boolean responseMessage(String sessionId, int sequenceNumber, String sender, String receiver, String sourceNode,
            String destinationNode, double version, String type, String body) {
        return send(sessionId, RESPONSE, sequenceNumber, sender, receiver, sourceNode, destinationNode, null, version, type, body);
    }

    public static boolean requestMessage(String sessionId, int sequenceNumber, String sender, String receiver, String device,
            double version, String type, String body) {
        return send(sessionId, REQUEST, sequenceNumber, sender, receiver, null, null, device, version, type, body);
    }

    public static boolean responseMessage(String sessionId, int sequenceNumber, String sender, String receiver, String device,
            double version, String type, String body) {
        return send(sessionId, RESPONSE, sequenceNumber, sender, receiver, null, null, device, version, type, body);
    }

    private static boolean send(String sessionId, String message, int sequenceNumber, String sender, String receiver, String sourceNode,
            String destinationNode, String device, double version, String type, String body) {
        try {
            JSONObject json = new JSONObject();
            json.put("message", message);
            json.put("sequence_num", sequenceNumber);
            json.put("sender", sender);
            json.put("receiver", receiver);
            json.put("source_node", sourceNode);
            json.put("destination_node", destinationNode);
            json.put("device", device);
            json.put("version", version);
            json.put("type", type);
            json.put("body", body);
            return HealthAppStandIn.receiveMessage(sessionId, new WearableMessage(json));
        } catch (JSONException e) {
            return false;
        }
    }

    public interface MessageListener {
        void onReceived(byte[] data, int sequenceNumber);
    }
}
