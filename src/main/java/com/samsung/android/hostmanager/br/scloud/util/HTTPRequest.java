/*
 * Builds and sends one HTTP request to a cloud backup server and hands the response to callbacks.
 * A caller creates it with an API path and a method, chains setters for query parameters, headers,
 * a JSON or file body and callbacks, then calls execute. execute resolves the base URL, writes the
 * body, reads the status and content type, and passes the response to the JSON or file callback.
 * Payload and callback fields are cleared after every execute, while query parameters, added
 * headers and contentRange stay. Static helpers copy streams with progress reporting, both for
 * uploads and for saving downloads to disk.
 */
package com.samsung.android.hostmanager.br.scloud.util;

import com.samsung.android.hostmanager.log.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class HTTPRequest {
    private static final String TAG = HTTPRequest.class.getSimpleName();

    /**
     * Used unless SERVER_PROPERTY is set; execute appends the API path and then the query string
     * to whichever base wins.
     */
    public static final String BASE_URL = "https://api.samsungcloud.com";
    /**
     * A base url (e.g. "http://127.0.0.1:8080") held in this system property replaces BASE_URL.
     */
    public static final String SERVER_PROPERTY = "scloud.server.url";
    /**
     * Set on every request before the caller's headers, so a caller header with the same name
     * replaces this value.
     */
    public static final String APP_ID_HEADER = "x-sc-appid";
    public static final String APP_ID_VALUE = "YOUR_APP_ID";
    public static final String BACKUP_LIST = "/backup/v1/list/gear";
    public static final String BACKUP_SETITEMS = "/backup/v1/set/gear/items";
    public static final String BACKUP_COMMIT = "/backup/v2/commit/gear";
    public static final String BACKUP_RESTORE = "/backup/v1/restore/gear";
    public static final String BACKUP_DOWNLAOD = "/backup/v1/download";
    public static final String BACKUP_UPLOAD_CHECK = "/backup/v1/upload_check";
    public static final String BACKUP_UPLOAD = "/backup/v1/upload";
    public static final String BACKUP_V2_1_BACKUPDEVICELIST = "/backup/v2.1/devices";
    public static final String BACKUP_V2_1_BACKUPLIST = "/backup/v2.1/items";
    public static final String BACKUP_V2_1_BACKUPSETITEM = "/backup/v2.1/items/";
    public static final String BACKUP_V2_1_BACKUPFILETOKEN = "/backup/v2.1/binaries/tokens";
    public static final String BACKUP_V2_1_BACKUPITEM_UPLOAD = "/file/v2/tokens/";
    public static final String BACKUP_V2_1_BACKUPCOMMIT = "/backup/v2.1/items/commit";
    public static final String BACKUP_V2_1_DELETEDEVICELIST = "/backup/v2.1/devices/";
    public static final String BACKUP_V2_2_SCHEDULE = "/backup/v2.2/schedule";

    public static final String CONTENT_TYPE_HEADER = "Content-Type";
    public static final String CONTENT_LENGTH_HEADER = "Content-Length";
    public static final String TYPE_JSON = "application/json";
    public static final String TYPE_OCTET_STREAM = "application/octet-stream";
    public static final String CONTENT_RANGE_HEADER = "Range";

    /**
     * Milliseconds, applied to both the connect timeout and the read timeout.
     */
    public static final int TIMEOUT = 30000;
    public static final String PUT = "PUT";
    public static final String POST = "POST";
    public static final String GET = "GET";
    public static final String DELETE = "DELETE";

    /**
     * Path appended after the base URL, for example BACKUP_LIST.
     */
    private String mAPIUrl = null;
    /**
     * Query string built by addURLParam, starting with "?"; it stays null until the first
     * parameter and is not reset by execute.
     */
    private StringBuilder mUrl = null;
    private String mJSONPayload = null;
    private String mFilePayload = null;
    /**
     * Target path read by FileDownlodCallback while execute is still running.
     */
    private String mFileToDownload = null;
    private String mMethod = null;
    /**
     * Shared by upload and download setup, so whichever of the two setters ran last decides which
     * callback is used.
     */
    private ProgressCallback mFileProgressCallback = null;
    private JsonResultCallback mCallback = null;
    private FileResultCallback mFileCallback = null;
    /**
     * Extra headers in insertion order; they are kept across calls to execute.
     */
    private LinkedList<SettingEntry> mRequestProp = new LinkedList<SettingEntry>();
    /**
     * When set, sent verbatim as the Range header for file uploads in place of the whole-file
     * range.
     */
    private String  contentRange = null;
    private String boundary = null;

    public HTTPRequest(String apiUrl, String method) {
        mAPIUrl = apiUrl;
        mMethod = method;
    }

    /**
     * Adds each entry through addURLParam, in the map's iteration order.
     */
    public HTTPRequest addURLParams(Map<String,String> param){
        for (Map.Entry<String, String> entry : param.entrySet()) {
            addURLParam(entry.getKey(), entry.getValue());
        }
        return this;
    }

    /**
     * Appends key=value as given, with no URL encoding; the first call starts with "?" and later
     * calls with "&", so ("a","1") then ("b","2") yields "?a=1&b=2".
     */
    public HTTPRequest addURLParam(String key, String value) {
        boolean isFirst = false;
        if (mUrl == null) {
            mUrl = new StringBuilder("?");
            isFirst = true;
        }
        if (!isFirst) {
            mUrl.append("&");
        }
        mUrl.append(key).append("=").append(value);
        Log.i(TAG, "addURLParam mUrl : " + mUrl );
        return this;
    }

    /**
     * When set, the JSON body takes precedence over any file payload in execute.
     */
    public HTTPRequest setJSONPayload(String json) {
        mJSONPayload = json;
        return this;
    }

    public HTTPRequest setFilePayload(String filePath, ProgressCallback callback) {
        mFilePayload = filePath;
        mFileProgressCallback = callback;
        return this;
    }

    public HTTPRequest setContentRange(String content_range){
        this.contentRange = content_range;
        return this;
    }

    public HTTPRequest setJsonCallback(JsonResultCallback jsonResultCallback) {
        mCallback = jsonResultCallback;
        return this;
    }

    public HTTPRequest setFileCallback(FileResultCallback fileResultCallback) {
        mFileCallback = fileResultCallback;
        return this;
    }

    public HTTPRequest addRequestProperty(String key, String value) {
        mRequestProp.add(new SettingEntry(key, value));
        return this;
    }

    /**
     * Installs FileDownlodCallback as the file callback, replacing any earlier one, so a
     * successful octet-stream response is saved to toFile.
     */
    public HTTPRequest setFileDownloadParams(String toFile, ProgressCallback callback) {
        mFileToDownload = toFile;
        mFileProgressCallback = callback;
        setFileCallback(new FileDownlodCallback());
        return this;
    }

    /**
     * Runs synchronously on the calling thread and reports only through callbacks, never by return
     * value or thrown exception. A malformed URL is only logged, and then no callback runs at all.
     */
    public void execute(){
        URL connUrl = null;
        String baseUrl = System.getProperty(SERVER_PROPERTY, BASE_URL);
        String fullUrl = baseUrl + mAPIUrl + (mUrl != null ? mUrl.toString() : "");

        Log.i(TAG, baseUrl + mAPIUrl);

        try {
            connUrl = new URL(fullUrl);
        } catch (MalformedURLException e) {
            Log.e(TAG,  e.getMessage() + e);
        }

        if (connUrl != null) {
            HttpURLConnection conn = null;
            InputStream in = null;
            OutputStream out = null;

            try {
                conn = (HttpURLConnection) connUrl.openConnection();

                // Content-Type and Content-Length are set after the caller's headers below, so
                // they override any caller values with those names.
                conn.setRequestProperty(APP_ID_HEADER, APP_ID_VALUE);

                for (SettingEntry entry : mRequestProp) {
                    conn.setRequestProperty(entry.getKey(), entry.getValue());
                }

                conn.setRequestMethod(mMethod);
                conn.setReadTimeout(TIMEOUT);
                conn.setConnectTimeout(TIMEOUT);


                // Only one body is sent: JSON if present, otherwise the file, otherwise none.
                if (mJSONPayload != null) {
                    conn.setRequestProperty(CONTENT_TYPE_HEADER, TYPE_JSON);
                    // The length counts UTF-8 bytes, not characters, so "é" adds 2.
                    conn.setRequestProperty(CONTENT_LENGTH_HEADER, Integer.toString(mJSONPayload.getBytes("UTF-8").length));

                    Log.i(TAG, "CONTENT_TYPE_JSON " + mMethod);
                    conn.setDoOutput(true);

                    // Logs every header; the null check skips an entry that has no name.
                    for (String headerName : conn.getRequestProperties().keySet()) {
                        if (headerName == null) {
                            continue;
                        }
                        for (String headerValue : conn.getRequestProperties().get(headerName)) {
                            Log.i(TAG, "header : " + headerName + ":" + headerValue);
                        }
                    }

                    out = conn.getOutputStream();
                    writeBody(out, mJSONPayload, null);
                } else if (mFilePayload != null) {
                    File payload = new File(mFilePayload);
                    conn.setRequestProperty(CONTENT_TYPE_HEADER, TYPE_OCTET_STREAM);
                    conn.setRequestProperty(CONTENT_LENGTH_HEADER, Long.toString(payload.length()));
                    Log.i(TAG, "Content range : " + Long.toString(payload.length()-1));

                    // With no explicit range the whole file is declared: a 1000-byte file gives
                    // "bytes=0-999".
                    if(this.contentRange == null){
                        conn.setRequestProperty(CONTENT_RANGE_HEADER, "bytes=0-" + Long.toString(payload.length()-1));
                    } else {
                        conn.setRequestProperty(CONTENT_RANGE_HEADER, this.contentRange);
                    }
                    Log.i(TAG, "TYPE_OCTET_STREAM " + mMethod);
                    conn.setDoOutput(true);

                    for (String headerName : conn.getRequestProperties().keySet()) {
                        if (headerName == null) {
                            continue;
                        }
                        for (String headerValue : conn.getRequestProperties().get(headerName)) {
                            Log.i(TAG, "header : " + headerName + ":" + headerValue);
                        }
                    }

                    out = conn.getOutputStream();
                    writeBody(out, new File(mFilePayload), mFileProgressCallback);
                }

                // For a request with no body, this call is where HttpURLConnection actually
                // connects and sends the request.
                int respCode = conn.getResponseCode();
                Map<String, List<String>> respHeader = conn.getHeaderFields();
                Log.i(TAG, "header " + respHeader);
                Log.i(TAG, "responseCode " + respCode);

                String resposeContentType = getContentType(respHeader);
                Log.i(TAG, "resposeContentType " + resposeContentType);

                // Status codes of 400 and above are read from the error stream, which can be null;
                // getStringFromInputStream then yields null for the JSON callback.
                if (respCode >= 400) {
                    in = conn.getErrorStream();
                } else {
                    in = conn.getInputStream();
                }

                if (mCallback != null) {
                    // Only a JSON content type delivers the body; any other type gives an empty
                    // string together with the real status code.
                    if (TYPE_JSON.equals(resposeContentType)) {
                        String resposeContent = getStringFromInputStream(in);
                        mCallback.onResult(respCode, resposeContent);
                    } else {
                        mCallback.onResult(respCode, "");
                    }
                }

                // A response that is not octet-stream never reaches the file callback, and the
                // stream handed over is closed in finally right after onResult returns, so it must
                // be consumed inside it.
                if (mFileCallback != null) {
                    if (TYPE_OCTET_STREAM.equals(resposeContentType)) {
                        mFileCallback.onResult(respCode, conn.getContentLength(), in);
                    }
                }
            } catch (IOException e) {
                Log.e(TAG, e.getMessage() + e);
                if (mCallback != null) {
                    // Any IO failure reports the fixed code 33000: a JSON error body to the JSON
                    // callback, and size 0 with a null stream to the file callback.
                    String jsonErrResposeContent = "{\"rcode\":33000,\"rmsg\":\"IOException\"}";
                    mCallback.onResult(33000, jsonErrResposeContent);
                }
                if (mFileCallback != null) {
                    mFileCallback.onResult(33000, 0, null);
                }
            } finally {
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException e) {
                        Log.e(TAG, e.getMessage() + e);
                    }
                }
                if (out != null) {
                    try {
                        out.close();
                    } catch (IOException e) {
                        Log.e(TAG, e.getMessage() + e);
                    }
                }
                if (conn != null) {
                    conn.disconnect();
                }
                // Clears body and callbacks, so a reused instance sends no body and notifies no
                // one until they are set again.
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
     * Returns null for a null stream. readLine drops line terminators, so "{\n}" comes back as
     * "{}", and a read error returns whatever was read before it.
     */
    private static String getStringFromInputStream(InputStream is) {
        if (is == null) {
            return null;
        }

        BufferedReader br = null;
        StringBuilder sb = new StringBuilder();

        String line;
        try {
            br = new BufferedReader(new InputStreamReader(is, "UTF-8"));

            while ((line = br.readLine()) != null) {
                sb.append(line);
            }

        } catch (IOException e) {
            Log.e(TAG, e.getMessage() + e);
        } finally {
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                    Log.e(TAG, e.getMessage() + e);
                }
            }
        }

        return sb.toString();
    }

    /**
     * Chooses by runtime type: a String is written as text, a File is streamed with progress, and
     * anything else writes nothing. Write errors are logged and swallowed, so execute still goes
     * on to read a response.
     */
    private void writeBody(OutputStream out, Object source, ProgressCallback progressCallback) {
        try {
            if (source instanceof String) {
                BufferedWriter bw = new BufferedWriter(new OutputStreamWriter(out));
                bw.write((String) source);
                bw.flush();
            } else if (source instanceof File) {
                try (FileInputStream in = new FileInputStream((File) source)) {
                    streaming(in, out, progressCallback);
                }
            }
        }catch(IOException e){
            Log.e(TAG, e.getMessage()+e);
        }
    }

    /**
     * Copies in 4096-byte chunks; onProgress gets the chunk size, the running total and the size
     * estimate from available() taken before copying. With full reads, a 10000-byte file reports
     * totals 4096, 8192 and 10000. onComplete runs with "upload-file" even after an IO error, and
     * neither stream passed in is closed here.
     */
    public static void streaming(InputStream inputstream, OutputStream outputstream, ProgressCallback progressCallback) {
        final int bufferSize = 4096;
        byte[] bytes = new byte[bufferSize];
        int count;
        long totalcount = 0L;

        long available = 0;
        try{
            BufferedInputStream in = null;
            BufferedOutputStream out = null;

            available = inputstream.available();
            in = new BufferedInputStream(inputstream);
            out = new BufferedOutputStream(outputstream);

            while ((count = in.read(bytes, 0, bufferSize)) > 0) {
                out.write(bytes, 0, count);
                if (progressCallback != null) {
                    totalcount = totalcount + count;
                    progressCallback.onProgress(count, totalcount, available);
                }
            }
            out.flush();
        }catch(IOException e){
            Log.e(TAG, e.getMessage() + e);
        }
        if(progressCallback != null) {
            progressCallback.onComplete("upload-file",available);
        }
    }

    // Returns TYPE_JSON or TYPE_OCTET_STREAM when the header matches one of them, otherwise null
    private String getContentType(Map<String, List<String>> headers) {
        String contentType = null;

        if ( headers != null ) {
            List<String> values = null;
            for (Map.Entry<String, List<String>> header : headers.entrySet()) {
                if (HTTPRequest.CONTENT_TYPE_HEADER.equalsIgnoreCase(header.getKey())) {
                    values = header.getValue();
                }
            }

            // Only the first value of the last header whose name matches case-insensitively is
            // checked; startsWith lets "application/json; charset=UTF-8" map to TYPE_JSON.
            String headerValue = (values != null) ? values.get(0) : null;
            contentType = (headerValue != null && headerValue.startsWith(HTTPRequest.TYPE_JSON)) ? HTTPRequest.TYPE_JSON : contentType;
            contentType = (headerValue != null && headerValue.startsWith(HTTPRequest.TYPE_OCTET_STREAM)) ? HTTPRequest.TYPE_OCTET_STREAM : contentType;
        }

        return contentType;
    }

    /**
     * Called with the HTTP status and the body text, or with 33000 and a JSON error body on IO
     * failure.
     */
    public interface JsonResultCallback {
        public void onResult(int rcode, String rmsg);
    }

    /**
     * in is the live response stream, or null with size 0 on IO failure.
     */
    public interface FileResultCallback {
        public void onResult(int rcode, long fileSize, InputStream in);
    }

    /**
     * The first onProgress argument is the chunk just copied when uploading, and the bytes since
     * the last report when downloading.
     */
    public interface ProgressCallback {
        public void onProgress(long availablecount, long totalcount, long filesize);
        public void onComplete(String filePath, long filesize);
    }

    /**
     * Download buffer size and progress step, 128 KiB, which is 131072 bytes.
     */
    private static final long TRANSFFERED = 128 * 1024;

    /**
     * Creates missing parent directories and throws IOException only when that fails. A null
     * stream returns at once, and a file that cannot be opened closes the stream and returns
     * without writing.
     */
    public static void writeToFile(InputStream in, long fileSize, final String filePath, ProgressCallback progressCallback) throws IOException {

        if (in == null) {
            return;
        }

        byte[] buff = new byte[(int)TRANSFFERED];
        int len = 0;
        long totalcount = 0;
        long nextprogress = 0;

        Log.i(TAG, "writeToFile - start Write with stream : " + filePath);
        // The directory is the path minus its last "/" segment: "/a/b/c.bin" gives "/a/b/".
        String[] tokens = filePath.split("/");
        String fileName = tokens[tokens.length-1];
        String filePathDir = filePath.substring(0,filePath.length()-fileName.length());
        File dir = new File(filePathDir);

        if( !dir.exists() ){
            Log.i(TAG, "Creating folder : "+filePathDir);
            boolean r = dir.mkdirs();
            if (r == false) {
                Log.e(TAG, "ORSMetaResponse.fromBinaryFile(): Can not create directory. ");
                throw new IOException();
            }
        }

        FileOutputStream out = null;
        try {
            out = new FileOutputStream(filePath);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        if (out == null){
            in.close();
            return ;
        }

        // transfer bytes from in to out
        try {
            while ((len = in.read(buff)) > 0) {
                totalcount = totalcount + len;
                nextprogress = nextprogress + len;

                if(progressCallback != null) {
                    // Reports only once the accumulated bytes strictly exceed 131072; with full
                    // 131072-byte reads the first report comes after the second read, with 262144,
                    // and then the counter resets.
                    if(nextprogress > TRANSFFERED){
                        progressCallback.onProgress(nextprogress, totalcount, fileSize);
                        nextprogress=0;
                    }
                }
                out.write(buff, 0, len);
            }
        } catch (IOException e) {
            // A read or write error is only printed; finally still closes both streams and calls
            // onComplete, so completion does not by itself mean the whole file arrived.
            e.printStackTrace();
        } finally {
            out.flush();
            out.close();
            in.close();
            if(progressCallback != null) {
                progressCallback.onComplete(filePath, fileSize);
            }
        }
    }

    /**
     * Key/value pair holding one header added through addRequestProperty.
     */
    public static class SettingEntry {
        private String key;

        public SettingEntry(String key, String value) {
            this.key = key;
            this.value = value;
        }

        public String getKey() {
            return key;
        }

        private String value;

        public String getValue() {
            return value;
        }
    }

    /**
     * Writes the download only for status 200, reading mFileToDownload and mFileProgressCallback,
     * which execute clears only after this callback returns; write errors are logged.
     */
    private class FileDownlodCallback implements FileResultCallback {
        @Override
        public void onResult(int rcode, long fileSize, InputStream in) {
            if (rcode != 200) {
                return;
            }
            try {
                writeToFile(in, fileSize, mFileToDownload, mFileProgressCallback);
            } catch (IOException e) {
                Log.e(TAG, e.getMessage() + e);
            }
        }
    }
}
