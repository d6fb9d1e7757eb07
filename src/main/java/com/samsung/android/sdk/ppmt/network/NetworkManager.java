/*
 * Runs blocking HTTP calls over one shared Volley queue and turns every outcome into a
 * NetworkResult made of a success flag, a code and an optional message. request picks a request
 * class by body type, and downloadResource saves a response body to a file. Both add the request
 * to the queue and wait on a RequestFuture for at most the given number of seconds.
 * handleVolleyException converts timeouts and Volley errors into HTTP status codes or client codes
 * in the 1000s, which FeedbackManager reads to decide whether to retry. Four private request
 * classes shape the body, the content type or the response parsing.
 */
package com.samsung.android.sdk.ppmt.network;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkError;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonRequest;
import com.android.volley.toolbox.RequestFuture;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.samsung.android.sdk.ppmt.common.FileIOUtils;
import com.samsung.android.sdk.ppmt.common.Slog;
import com.samsung.android.sdk.ppmt.exception.PpmtInternalException;
import com.samsung.android.sdk.ppmt.network.request.NetworkJSonRequest;
import com.samsung.android.sdk.ppmt.network.request.NetworkRequest;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class NetworkManager {

    private static final String TAG = "NetworkManager";
    /**
     * Created once, then shared by all calls for the life of the process.
     */
    private static RequestQueue requestQueue;

    /**
     * Synchronized so that concurrent first calls build only one queue. The application context is
     * used so the queue does not hold on to a shorter-lived context.
     */
    private static synchronized RequestQueue getRequestQueue(Context context) {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
        return requestQueue;
    }

    /**
     * Returns 1008 for a null context, an empty url, file name or destination, or a negative
     * timeout. On success the code is always 200, since the File from the future is not inspected.
     * Failures come from handleVolleyException, for example 1004 when storage is short.
     */
    public static NetworkResult downloadResource(Context context, String file_url, String file_name, String file_dest, int timeoutSec) {

        if (context == null || TextUtils.isEmpty(file_url) || TextUtils.isEmpty(file_name) || TextUtils.isEmpty(file_dest) || timeoutSec < 0) {
            Slog.e(TAG, "download resource fail. invalid params");
            return new NetworkResult(false, 1008);
        }

        Slog.d(TAG, "resource download starts. " + file_url);

        RequestFuture<File> future = RequestFuture.newFuture();
        CDNVolleyRequest resourceRequest = new CDNVolleyRequest(file_url, file_name, file_dest, future, future);
        resourceRequest.setShouldCache(false);

        // The same value bounds both Volley's socket timeout and the wait on the future. With no
        // retry and a backoff multiplier of 1, exactly one attempt is made.
        resourceRequest.setRetryPolicy(new DefaultRetryPolicy(
                timeoutSec * 1000,
                0 /* no retry */,
                1f));

        getRequestQueue(context).add(resourceRequest);

        try {
            future.get(timeoutSec, TimeUnit.SECONDS);
            Slog.d(TAG, "resource download success");
            return new NetworkResult(true, 200);
        } catch (Exception e) {
            return handleVolleyException(e);
        }
    }

    /**
     * Returns 1008 for a null context or request, a negative timeout, or an InvalidDataException
     * while building the body. On success it returns code 200 together with the response string.
     */
    public static NetworkResult request(Context context, NetworkRequest networkRequest, int timeoutSec) {
        String requestBody = "";

        if (context == null || networkRequest == null || timeoutSec < 0) {
            Slog.e(TAG, "request fail. invalid params");
            return new NetworkResult(false, 1008);
        }

        RequestFuture<String> future = RequestFuture.newFuture();
        try {
            String requestUrl = networkRequest.getServerUrl();
            requestBody = networkRequest.getRequestBody();

            Slog.d(TAG, "request. url : " + requestUrl + ", body:" + requestBody);

            Request<String> stringRequest;

            // JSON requests with gzip enabled send compressed bytes, and JSON requests without
            // gzip use the JSON request class. Any other NetworkRequest is sent as a plain UTF-8
            // string body.
            if (networkRequest instanceof NetworkJSonRequest) {
                boolean gzipEnabled = ((NetworkJSonRequest) networkRequest).isGzipEnabled();
                if (gzipEnabled) {
                    // The body is fetched again here before compressing, so getRequestBody runs
                    // more than once per call.
                    byte[] requestBodyCompressed = FileIOUtils.compress(networkRequest.getRequestBody());
                    stringRequest = new GzipJsonUtf8VolleyRequest(networkRequest.getRequestMethod(), networkRequest.getServerUrl(), requestBodyCompressed, future, future);
                } else {
                    stringRequest = new JsonUtf8VolleyRequest(networkRequest.getRequestMethod(), networkRequest.getServerUrl(), networkRequest.getRequestBody(), future, future);
                }
            } else {
                stringRequest = new StringUtf8VolleyRequest(networkRequest.getRequestMethod(), networkRequest.getServerUrl(), networkRequest.getRequestBody(), future, future);
            }

            stringRequest.setShouldCache(false);

            stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                    timeoutSec * 1000,
                    0 /* no retry */,
                    1f));

            getRequestQueue(context).add(stringRequest);
            // Waits up to timeoutSec. Both a TimeoutException here and a TimeoutError from Volley
            // become code 1003.
            String response = future.get(timeoutSec, TimeUnit.SECONDS);
            Slog.d(TAG, "request success. " + response);
            return new NetworkResult(true, 200, response);
        } catch (PpmtInternalException.InvalidDataException ide) {
            Slog.e(TAG, "request fail. invalid request body");
            return new NetworkResult(false, 1008);
        } catch (Exception e) {
            return handleVolleyException(e);
        }
    }

    /**
     * The order of checks matters. Timeouts wrapped in ExecutionException are caught before the
     * general ExecutionException branch. NoConnectionError, a Volley subclass of NetworkError, is
     * tested first, so a missing connection gets 1002 rather than 1010.
     */
    private static NetworkResult handleVolleyException(Exception e) {
        if (e instanceof InterruptedException) {
            Slog.e(TAG, "request fail. interruption occurs");
            return new NetworkResult(false, 1014);
        } else if (e instanceof TimeoutException | e instanceof TimeoutError
                || (e instanceof ExecutionException && e.getCause() instanceof TimeoutError)) {
            Slog.e(TAG, "request fail. timeout");
            return new NetworkResult(false, 1003);
        } else if (e instanceof ExecutionException) {
            if (e.getCause() instanceof AuthFailureError) {
                Slog.e(TAG, "request fail. auth fail error");
                return new NetworkResult(false, 1011);
            } else if (e.getCause() instanceof NoConnectionError) {
                Slog.e(TAG, "request fail. no network connection");
                return new NetworkResult(false, 1002);
            } else if (e.getCause() instanceof NetworkError) {
                Slog.e(TAG, "request fail. network error");
                return new NetworkResult(false, 1010);
            } else if (e.getCause() instanceof ServerError) {
                // The HTTP status becomes the result code, so a 503 response yields code 503. The
                // body is decoded with the platform default charset and appended to the message.
                NetworkResponse errorResponse = ((ServerError) e.getCause()).networkResponse;
                Slog.e(TAG, "request fail. error - " + errorResponse.statusCode);
                String serverError = "";
                if(errorResponse.data!=null) {
                    serverError = new String(errorResponse.data);
                }
                return new NetworkResult(false, errorResponse.statusCode, e.getMessage() + ". server message : " + serverError);
            } else if (e.getCause() instanceof CDNVolleyRequest.DiscFullError) {
                Slog.e(TAG, "request fail. not enough memory");
                return new NetworkResult(false, 1004);
            } else {
                Slog.e(TAG, "request fail. unknown error - " + e.getMessage());
                return new NetworkResult(false, 1100, e.getMessage());
            }
        } else {
            Slog.e(TAG, "request fail. unknown error - " + e.getMessage());
            return new NetworkResult(false, 1100, e.getMessage());
        }
    }

    /**
     * Sends a string body encoded as UTF-8; a null body string sends no body.
     */
    private static class StringUtf8VolleyRequest extends StringRequest {
        private final String mRequestBody;

        private static final String PROTOCOL_CHARSET = "utf-8";

        public StringUtf8VolleyRequest(int method, String url, String requestBody, Response.Listener<String> stringListener, Response.ErrorListener errorListener) {
            super(method, url, stringListener, errorListener);
            mRequestBody = requestBody;
        }

        @Override
        public byte[] getBody() throws AuthFailureError {
            byte[] body = null;
            try {
                // Every Java platform must support UTF-8, so the empty catch leaves body null only
                // if that encoding were missing.
                body = (mRequestBody == null ? null : mRequestBody.getBytes(PROTOCOL_CHARSET));
            } catch (UnsupportedEncodingException uee) {
            }
            return body;
        }
    }

    /**
     * The response is decoded with the charset from the response headers, falling back to
     * UTF-8.
     */
    private static class JsonUtf8VolleyRequest extends JsonRequest<String> {
        public JsonUtf8VolleyRequest(int method, String url, String requestBody, Response.Listener<String> stringListener, Response.ErrorListener errorListener) {
            super(method, url, requestBody, stringListener, errorListener);
        }

        @Override
        protected Response<String> parseNetworkResponse(NetworkResponse response) {
            String parsed;
            try {
                parsed = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "utf-8"));
            } catch (UnsupportedEncodingException e) {
                // If the header names a charset the platform does not support, the platform
                // default is used instead.
                parsed = new String(response.data);
            }
            return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
        }

    }

    /**
     * Sends an already compressed byte array unchanged and labels it as UTF-8 JSON.
     */
    private static class GzipJsonUtf8VolleyRequest extends StringRequest {
        private final byte[] mRequestBody;

        private final String PROTOCOL_CONTENT_TYPE =
                String.format("application/json; charset=%s", "utf-8");

        public GzipJsonUtf8VolleyRequest(int method, String url, byte[] requestBody, Response.Listener<String> stringListener, Response.ErrorListener errorListener) {
            super(method, url, stringListener, errorListener);
            mRequestBody = requestBody;
        }

        @Override
        public byte[] getBody() throws AuthFailureError {
            return mRequestBody;
        }

        /**
         * Overridden as well so that Volley's older POST content-type method reports the same
         * type.
         */
        @Override
        public String getPostBodyContentType() {
            return getBodyContentType();
        }

        @Override
        public String getBodyContentType() {
            return PROTOCOL_CONTENT_TYPE;
        }
    }

    /**
     * A GET request that writes the response bytes to mFileDest/mFileName and delivers the File.
     * It fails when free storage is short or the write throws.
     */
    private static class CDNVolleyRequest extends Request<File> {
        protected final String TAG = CDNVolleyRequest.class.getSimpleName();

        private final int DEFAULT_RESOURCE_SIZE = 1024 * 100; // 100KB

        private Response.Listener<File> mListener;
        private String mFileName;
        private String mFileDest;

        // Free storage required, as a multiple of the download size.
        private final double SPARE_MEMORY_FACTOR = 2.5;

        /**
         * Returned as the request error so that handleVolleyException can map it to 1004.
         */
        public class DiscFullError extends VolleyError {}

        public CDNVolleyRequest(String url, String file_name, String file_dest, Response.Listener<File> listener, Response.ErrorListener errorListener) {
            super(Request.Method.GET, url, errorListener);
            mListener = listener;
            mFileName = file_name;
            mFileDest = file_dest;
        }

        @Override
        protected Response<File> parseNetworkResponse(NetworkResponse response) {
            byte[] buffer = response.data;

            int length = buffer.length;

            if (length < 0) {
                length = DEFAULT_RESOURCE_SIZE;
            }

            // Example: a 100,000-byte body needs more than 250,000 free bytes. With exactly
            // 250,000 bytes free, the request fails with DiscFullError.
            if (getAvailableStorage() <= length * SPARE_MEMORY_FACTOR) {
                return Response.error(new DiscFullError());
            }

            try {
                // Any IOException while writing becomes a VolleyError that carries its message.
                File resourceFile = generateZipFile(buffer);
                return Response.success(resourceFile, HttpHeaderParser.parseCacheHeaders(response));
            } catch (IOException e) {
                return Response.error(new VolleyError(e.getMessage()));
            }
        }

        @Override
        protected void deliverResponse(File zipFile) {
            mListener.onResponse(zipFile);
        }

        /**
         * Creates the destination directories when they are missing and throws IOException if that
         * fails. It then writes the whole buffer, replacing any existing file of the same name.
         * The stream is closed in finally, even when the write throws.
         */
        private File generateZipFile(byte[] fileOutput) throws IOException {
            File zipFilePath = null;
            FileOutputStream fileOutputStream = null;

            try {
                File directory = new File(mFileDest);
                if (!directory.exists()) {
                    if (!directory.mkdirs()) {
                        Slog.d(TAG, "fail to make dirs");
                        throw new IOException("fail to make dirs");
                    }
                }

                zipFilePath = new File(mFileDest + "/" + mFileName);
                Slog.d(TAG, "File : " + zipFilePath.getAbsolutePath());

                fileOutputStream = new FileOutputStream(zipFilePath);
                fileOutputStream.write(fileOutput, 0, fileOutput.length);

            } finally {
                if (fileOutputStream != null) {
                    fileOutputStream.close();
                }
            }

            return zipFilePath;
        }

        // Free bytes on the data partition.
        private long getAvailableStorage() {
            StatFs stat = new StatFs(Environment.getDataDirectory().getPath());

            // Available blocks times block size, computed in long. For example, 1,000,000 blocks
            // of 4,096 bytes gives 4,096,000,000 bytes.
            long bytesAvailable = stat.getAvailableBlocksLong() * stat.getBlockSizeLong();
            return bytesAvailable;
        }
    }
}
