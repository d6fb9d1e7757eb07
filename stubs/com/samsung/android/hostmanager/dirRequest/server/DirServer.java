// Stand-in for the DIR (device registration) server that the host manager reports new accessories
// and their heartbeats to: a local HTTP server that registers devices and checks their tokens.
package com.samsung.android.hostmanager.dirRequest.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

/**
 * Answers, on 127.0.0.1:
 * <ul>
 * <li>POST /api/v1/device with {"deviceVO": {"deviceID": ...}}: registers the device and answers
 * {"accessToken", "heartBeatIntervalInMs"} (400 without a device id);</li>
 * <li>POST /api/v1/device/heartbeat with the same body and "accessToken": 200 with a new token when
 * the token is the one last given to that device, 401 otherwise.</li>
 * </ul>
 * The host manager is pointed here by the system property "dir.server.url"; start() sets it.
 */
public class DirServer {
    public static final String SERVER_PROPERTY = "dir.server.url";

    private final HttpServer mServer;
    private final long mHeartBeatIntervalMs;
    private final Map<String, String> mTokens = new ConcurrentHashMap<>();

    private DirServer(int port, long heartBeatIntervalMs) throws IOException {
        mHeartBeatIntervalMs = heartBeatIntervalMs;
        mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        mServer.createContext("/", this::handle);
        mServer.setExecutor(Executors.newCachedThreadPool());
        mServer.start();
    }

    /**
     * Starts a server on the port (0 for any free port) and points the DIR requests at it.
     */
    public static DirServer start(int port, long heartBeatIntervalMs) throws IOException {
        DirServer server = new DirServer(port, heartBeatIntervalMs);
        System.setProperty(SERVER_PROPERTY, server.getUrl());
        return server;
    }

    public String getUrl() {
        return "http://127.0.0.1:" + mServer.getAddress().getPort();
    }

    /**
     * The token last given to the device, or null when it never registered.
     */
    public String getToken(String deviceId) {
        return mTokens.get(deviceId);
    }

    public void stop() {
        System.clearProperty(SERVER_PROPERTY);
        mServer.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        int status;
        JSONObject answer = new JSONObject();
        try {
            JSONObject body = new JSONObject(read(exchange.getRequestBody()));
            JSONObject device = body.optJSONObject("deviceVO");
            String deviceId = device == null ? "" : device.optString("deviceID", "");
            if (!"POST".equals(exchange.getRequestMethod())) {
                status = 405;
            } else if (deviceId.isEmpty()) {
                status = 400;
            } else if (path.equals("/api/v1/device")) {
                status = 200;
                answer = issue(deviceId);
            } else if (path.equals("/api/v1/device/heartbeat")) {
                String token = mTokens.get(deviceId);
                if (token != null && token.equals(body.optString("accessToken", null))) {
                    status = 200;
                    answer = issue(deviceId);
                } else {
                    status = 401;
                }
            } else {
                status = 404;
            }
        } catch (JSONException e) {
            status = 400;
        }
        byte[] bytes = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private JSONObject issue(String deviceId) throws JSONException {
        String token = UUID.randomUUID().toString();
        mTokens.put(deviceId, token);
        JSONObject answer = new JSONObject();
        answer.put("accessToken", token);
        answer.put("heartBeatIntervalInMs", mHeartBeatIntervalMs);
        return answer;
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }
}
