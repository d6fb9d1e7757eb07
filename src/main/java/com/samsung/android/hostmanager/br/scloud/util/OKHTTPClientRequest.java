/*
 * Builds one HTTP request through chained setters and sends it synchronously with OkHttp when
 * execute is called. The setters store query parameters, extra headers, a JSON or file body, a
 * content range and result callbacks. execute joins a base URL, the API path and the query string,
 * attaches the body, and routes the response by its content type: the JSON callback gets a string,
 * and the file callback gets the body stream. After each call, execute clears the payload and
 * callback fields but keeps the query string, the request properties and the content range, so
 * reusing an instance carries those over.
 */
package com.samsung.android.hostmanager.br.scloud.util;

import com.samsung.android.hostmanager.log.Log;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.LinkedList;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class OKHTTPClientRequest {
    private final static String TAG = OKHTTPClientRequest.class.getSimpleName();
    private String mAPIUrl = null;
    private StringBuilder mUrl = null;
    private String mJSONPayload = null;
    private String mFilePayload = null;
    private String mFileToDownload = null;
    private String mMethod = null;
    /**
     * Shared by upload and download; setFilePayload and setFileDownloadParams both overwrite it,
     * so the later call wins.
     */
    private HTTPRequest.ProgressCallback mFileProgressCallback = null;
    private HTTPRequest.JsonResultCallback mCallback = null;
    private HTTPRequest.FileResultCallback mFileCallback = null;
    /**
     * Sent in insertion order after the app id header; addHeader appends, so a repeated key
     * produces repeated headers.
     */
    private LinkedList<HTTPRequest.SettingEntry> mRequestProp = new LinkedList<HTTPRequest.SettingEntry>();
    /**
     * When null, a file upload sends a Range covering the whole file.
     */
    private String contentRange = null;
    private String boundary = null;
    private final static String host = "https://api.samsungcloud.com";



    public OKHTTPClientRequest(String APIUrl, String method) {

        mAPIUrl = APIUrl;
        mMethod = method;
    }

    /**
     * Parameters are added in the map's iteration order, which for a HashMap is unspecified.
     */
    public OKHTTPClientRequest addURLParams( Map<String, String> params){
        for ( Map.Entry<String, String> param : params.entrySet()){
            addURLParam(param.getKey(), param.getValue());
        }
        return this;
    }

    /**
     * The first call creates the builder with "?" and later calls prefix "&". For example,
     * ("a","1") then ("b","2") gives "?a=1&b=2". Names and values are appended as given, so
     * callers must encode them first.
     */
    public OKHTTPClientRequest addURLParam(String parameter, String value){
        boolean first = false;

        if (mUrl == null) {
            mUrl = new StringBuilder("?");
            first = true;
        }

        if (first == false) {
            mUrl.append("&");
        }
        mUrl.append(parameter).append("=").append(value);

        Log.i(TAG, "addURLParam mUrl : " + mUrl);
        return this;
    }

    public OKHTTPClientRequest setJSONPayload(String payload) {
        mJSONPayload = payload;
        return this;
    }

    public OKHTTPClientRequest setFilePayload(String filename, HTTPRequest.ProgressCallback fileProgress) {
        mFilePayload = filename;
        mFileProgressCallback = fileProgress;
        return this;
    }

    public OKHTTPClientRequest setContentRange(String content_range) {
        contentRange = content_range;
        return this;
    }

    public OKHTTPClientRequest setJsonCallback(HTTPRequest.JsonResultCallback callback) {
        mCallback = callback;
        return this;
    }

    public OKHTTPClientRequest setFileCallback(HTTPRequest.FileResultCallback callback) {
        mFileCallback = callback;
        return this;
    }

    public OKHTTPClientRequest addRequestProperty(String k, String v) {
        mRequestProp.add(new HTTPRequest.SettingEntry(k, v));
        return this;
    }

    /**
     * Sets the file the response body is written to when the response code is 200.
     *
     * @param filename the target file path
     * @param fileProgress progress listener for the download
     */
    public OKHTTPClientRequest setFileDownloadParams(String filename, HTTPRequest.ProgressCallback fileProgress) {
        mFileToDownload = filename;
        mFileProgressCallback = fileProgress;
        // Replaces any file callback set earlier with one that writes the body to mFileToDownload.
        setFileCallback(new FileDownlodCallback());
        return this;
    }

    private class FileDownlodCallback implements HTTPRequest.FileResultCallback {

        @Override
        public void onResult(int resCode, long contentSize, InputStream is) {

            // Bodies of non-200 responses are ignored here, and write errors are only printed.
            if (resCode == 200) {
                try {
                    HTTPRequest.writeToFile(is, contentSize, mFileToDownload, mFileProgressCallback);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
    public void execute() {
        URL url = null;
        // The SERVER_PROPERTY system property, when set, replaces the default host.
        String baseUrl = System.getProperty(HTTPRequest.SERVER_PROPERTY, host);
        String apiurl = baseUrl + mAPIUrl + (mUrl != null ? mUrl.toString() : "");
        Log.i(TAG, baseUrl + mAPIUrl);
        try {
            url = new URL(apiurl);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        // If the URL could not be built, nothing is sent and no callback is invoked.
        if (url != null) {
            InputStream is = null;

            try{
                int responseCode;
                Headers headers;
                String resposeContentType;
                try {
                    // Get a response

                    OkHttpClient client = new OkHttpClient.Builder()
                            .readTimeout(30000, TimeUnit.MILLISECONDS)
                            .connectTimeout(30000, TimeUnit.MILLISECONDS)
                            .build();

                    Request.Builder builder = new Request.Builder();
                    builder.url(url);
                    builder.addHeader("x-sc-appid", "YOUR_APP_ID");
                    for (HTTPRequest.SettingEntry prop : mRequestProp) {
                        builder.addHeader(prop.getKey(), prop.getValue());
                    }
                    builder.addHeader("Connection", "close");
                    // A JSON payload takes precedence over a file payload when both are set.
                    if(mJSONPayload != null) {
                        builder.addHeader("Content-Type", "application/json");
                        builder.addHeader("Content-Length", Integer.toString(mJSONPayload.getBytes("UTF-8").length));
                        Log.i(TAG, "CONTENT_TYPE_JSON " + mMethod);
                        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), mJSONPayload);
                        // Only these three methods are mapped; with any other method the builder
                        // keeps its default, GET.
                        if (mMethod.equalsIgnoreCase("POST")) {
                            Log.i(TAG, "CONTENT_TYPE_JSON Post method");
                            builder.post(body);
                        } else if (mMethod.equalsIgnoreCase("PUT")) {
                            Log.i(TAG, "CONTENT_TYPE_JSON put method");
                            builder.put(body);
                        } else if (mMethod.equalsIgnoreCase("GET")) {
                            Log.i(TAG, "CONTENT_TYPE_JSON get method");
                            builder.get();
                        }
                    } else if(mFilePayload != null) {
                        File file = new File(mFilePayload);
                        builder.addHeader("Content-Type","application/octet-stream");
                        builder.addHeader("Content-Length", Long.toString(file.length()));
                        Log.i(TAG, "Content range : " + Long.toString(file.length() - 1));
                        // The default Range spans the whole file, so a 100-byte file gives
                        // "bytes=0-99".
                        if (contentRange == null) {
                            builder.addHeader("Range", "bytes=0-" + Long.toString(file.length() - 1));
                        } else {
                            builder.addHeader("Range", contentRange);
                        }
                        Log.i(TAG, "TYPE_OCTET_STREAM " + mMethod);
                        RequestBody body = RequestBody.create(MediaType.parse("application/octet-stream"), file);
                        // For methods other than POST and PUT, the file body is not attached.
                        if (mMethod.equalsIgnoreCase("POST")) {
                            builder.post(body);
                        } else if (mMethod.equalsIgnoreCase("PUT")) {
                            builder.put(body);
                        }
                    } else {
                        // With no payload, mMethod is not consulted at all, so the request goes
                        // out as the builder's default GET.
                        builder.addHeader("Content-Length", Integer.toString(0));
                    }
                    Request request = builder.build();
                    Response response = client.newCall(request).execute();
                    Log.i(TAG, "response : " + response.toString());
                    responseCode = response.code();
                    headers = response.headers();
                    Log.i(TAG, "headers : " + headers);
                    Log.i(TAG, "contenttype : " + headers.get("Content-Type"));
                    Log.i(TAG, "responseCode " + responseCode);
                    // The header is normalized, so "application/json; charset=utf-8" becomes
                    // "application/json"; other types yield null.
                    resposeContentType = getContentType(headers);
                    Log.i(TAG, "resposeContentType " + resposeContentType);
                    is = response.body().byteStream();

                    if (mCallback != null) {
                        if ("application/json".equals(resposeContentType)) {
                            String responseString;

                            // On a non-2xx code, the callback gets the HTTP reason phrase instead
                            // of the body.
                            if (response.isSuccessful()) {
                                responseString = response.body().string();
                            } else {
                                responseString = response.message();
                            }
                            Log.i(TAG, "responseString " + responseString);
                            mCallback.onResult(responseCode, responseString);
                        } else {
                            // A non-JSON response still notifies the JSON callback, with an empty
                            // string. With both callbacks set, an octet-stream response therefore
                            // reaches both of them.
                            mCallback.onResult(responseCode, "");
                        }
                    }

                    // The length comes from the Content-Length header if present; otherwise it
                    // comes from the body's contentLength, which OkHttp reports as -1 when
                    // unknown.
                    if (mFileCallback != null && "application/octet-stream".equals(resposeContentType)) {
                        String contentsize = headers.get("Content-Length");
                        Log.i(TAG, "contentsize " + contentsize);
                        mFileCallback.onResult(responseCode, contentsize != null ? Long.parseLong(contentsize) : response.body().contentLength(), is);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    if (mCallback != null) {
                        // 33000 is a local code for a failed call, and the JSON text mirrors it so
                        // callers can parse it like a server reply.
                        mCallback.onResult(33000, "{\"rcode\":33000,\"rmsg\":\"IOException\"}");
                    }
                    if (mFileCallback != null) {
                        mFileCallback.onResult(33000, 0, null);
                    }
                }
            }
            finally {
                // The stream is closed right after the callbacks return, so a file callback must
                // finish reading it before returning.
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                // Reset so that a later execute on this instance does not resend the body or
                // notify stale callbacks.
                mJSONPayload = null;
                mFilePayload = null;
                mFileToDownload = null;
                mFileCallback = null;
                mFileProgressCallback = null;
                mCallback = null;
            }
        }
    }

    /**
     * A String is written through a default-charset writer and flushed. A File is streamed via
     * HTTPRequest.streaming, which reports to the listener. IO errors are printed, not rethrown.
     */
    private void writeBody(OutputStream out, Object data, HTTPRequest.ProgressCallback listener) {
        try {
            if (data instanceof String) {
                BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(out));
                writer.write((String) data);
                writer.flush();
            } else if (data instanceof File) {
                try (FileInputStream fis = new FileInputStream((File) data)) {
                    HTTPRequest.streaming(fis, out, listener);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps the Content-Type header to one of two bare types by prefix, and returns null for a
     * missing header or any other type.
     */
    private String getContentType(Headers contentType) {
        String resposeContentType = null;
        String szResponseType = null;
        if(contentType != null)
            szResponseType = contentType.get("Content-Type");

        if (szResponseType != null && szResponseType.startsWith("application/json")) {
            resposeContentType = "application/json";
        }

        if (szResponseType != null && szResponseType.startsWith("application/octet-stream")) {
            resposeContentType = "application/octet-stream";
        }

        return resposeContentType;
    }
}
