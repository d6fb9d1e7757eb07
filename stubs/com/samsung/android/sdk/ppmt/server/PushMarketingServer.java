// Stand-in for the push-marketing (ad) service that the ppmt SDK talks to. It runs on this machine,
// answers every request with an empty JSON object (no campaign, nothing canceled) and keeps what it
// received. start() points the SDK's server setting (system property "ppmt.server.url") at it.
package com.samsung.android.sdk.ppmt.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.GZIPInputStream;

public class PushMarketingServer {
    public static final String SERVER_URL_PROPERTY = "ppmt.server.url";

    private static final byte[] NO_CAMPAIGN = "{}".getBytes(StandardCharsets.UTF_8);

    private final List<Received> mReceived = new ArrayList<>();
    private HttpServer mServer;

    public static class Received {
        public final String method;
        public final String path;
        public final String body;

        Received(String method, String path, String body) {
            this.method = method;
            this.path = path;
            this.body = body;
        }
    }

    public synchronized String start() throws IOException {
        // Port 0 lets the system pick a free loopback port, so the real port is read back
        // afterwards to build the URL.
        mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        mServer.createContext("/", this::handle);
        mServer.start();
        String url = "http://127.0.0.1:" + mServer.getAddress().getPort();
        System.setProperty(SERVER_URL_PROPERTY, url);
        return url;
    }

    public synchronized void stop() {
        if (mServer != null) {
            mServer.stop(0);
            mServer = null;
        }
        // The property is cleared even if start() never ran.
        System.clearProperty(SERVER_URL_PROPERTY);
    }

    public synchronized List<Received> getReceived() {
        return new ArrayList<>(mReceived);
    }

    private void handle(HttpExchange exchange) throws IOException {
        byte[] body = readAll(exchange.getRequestBody());
        // The tracking data comes gzip-compressed.
        if (body.length > 1 && (body[0] & 0xff) == 0x1f && (body[1] & 0xff) == 0x8b) {
            // 0x1f 0x8b is the gzip magic number; other bodies are stored as sent.
            body = readAll(new GZIPInputStream(new ByteArrayInputStream(body)));
        }
        synchronized (this) {
            mReceived.add(new Received(exchange.getRequestMethod(), exchange.getRequestURI().toString(),
                    new String(body, StandardCharsets.UTF_8)));
        }

        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, NO_CAMPAIGN.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(NO_CAMPAIGN);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int len;
        while ((len = in.read(buf)) > 0) {
            out.write(buf, 0, len);
        }
        return out.toByteArray();
    }
}
