/*
 * Subclasses implement execute and call post. post joins the configured base URL with an API path,
 * sends the body as UTF-8 JSON in a POST with 15-second connect and read timeouts, and wraps the
 * outcome in an Error. Only HTTP 200 maps to RESP_SUCCESS. Other statuses give RESP_SERVER_ERROR
 * with the status and body kept, and an IOException gives RESP_NETWORK_ERROR with no body. Once a
 * connection object exists, the finally block disconnects it on every path.
 */
package com.samsung.android.hostmanager.dirRequest;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Posts a JSON body to the DIR server and reads its answer. The server's base URL comes from the
 * system property "dir.server.url"; with none set, no request is made.
 */
public abstract class RestfulClient {
    private static final String TAG = RestfulClient.class.getSimpleName();
    public static final String SERVER_URL_PROPERTY = "dir.server.url";
    private static final int TIMEOUT_MS = 15000;

    /**
     * These are result codes, not HTTP statuses: success is 1 and each failure is negative.
     * Callers compare mRespCode against RESP_SUCCESS.
     */
    public static final int RESP_SUCCESS = 1;
    public static final int RESP_NO_SERVER = -1;
    public static final int RESP_NETWORK_ERROR = -2;
    public static final int RESP_SERVER_ERROR = -3;

    /**
     * Outcome of one request: mRespCode is RESP_SUCCESS or one of the failure codes, mHttpCode the
     * HTTP status (0 when no answer came).
     */
    public static class Error {
        public int mRespCode;
        public int mHttpCode;
        /**
         * Raw answer text. It is null when no answer arrived or the error stream had no data.
         */
        public String mBody;

        Error(int respCode, int httpCode, String body) {
            mRespCode = respCode;
            mHttpCode = httpCode;
            mBody = body;
        }
    }

    protected Error post(String apiPath, String body) {
        String base = System.getProperty(SERVER_URL_PROPERTY);
        if (base == null || base.isEmpty()) {
            DirLog.i(TAG, "post - no DIR server set");
            return new Error(RESP_NO_SERVER, 0, null);
        }
        HttpURLConnection connection = null;
        try {
            // The path is appended as-is, so base and path together must form a valid URL. A
            // malformed one throws MalformedURLException, which is an IOException and is caught
            // below as a network error.
            connection = (HttpURLConnection) new URL(base + apiPath).openConnection();
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
            int httpCode = connection.getResponseCode();
            // Statuses of 400 and above deliver their body on the error stream, where
            // getInputStream would throw. getErrorStream may return null, which read turns into a
            // null body.
            InputStream in = httpCode < 400 ? connection.getInputStream() : connection.getErrorStream();
            String answer = read(in);
            DirLog.i(TAG, "post " + apiPath + " : " + httpCode);
            // A 2xx status other than 200, such as 201 or 204, is reported here as
            // RESP_SERVER_ERROR.
            return new Error(httpCode == HttpURLConnection.HTTP_OK ? RESP_SUCCESS : RESP_SERVER_ERROR, httpCode, answer);
        } catch (IOException e) {
            DirLog.e(TAG, "post " + apiPath + " : " + e.getMessage());
            return new Error(RESP_NETWORK_ERROR, 0, null);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * Drains the stream in 4096-byte chunks and decodes all bytes at once as UTF-8, so a
     * multi-byte character split across chunks stays intact. try-with-resources closes the stream
     * afterwards.
     */
    private static String read(InputStream in) throws IOException {
        if (in == null) {
            return null;
        }
        try (InputStream stream = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = stream.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        }
    }

    public abstract Error execute();
}
