/*
 * Talks to the account server over HTTPS to validate access tokens, exchange authorization codes
 * for tokens and read profile fields, and also inspects the locally installed account app and its
 * sign-in state. The token, code and profile methods build a header or form bundle and pass it to
 * SARequestTask, which opens the connection, sends the bundle and returns the raw body. XML bodies
 * go through parseSAResult into a Bundle, and JSON bodies are parsed with JSONObject. When no
 * server host is given, SARequestTask derives one from the token's first character through
 * getServerUrlFromToken. All fields are static constants, so the static methods share no mutable
 * state and can be called in any order.
 */
package com.samsung.android.hostmanager.utils;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;

import com.samsung.android.hostmanager.log.Log;
import com.samsung.android.hostmanager.service.samsungaccount.SARequestAppInfo;

import java.io.BufferedWriter;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.StringReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.Scanner;

import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class SamsungAccountUtils {
    private static final String TAG = SamsungAccountUtils.class.getSimpleName();
    public static final String SAMSUNG_ACCOUNT_TYPE = "com.osp.app.signin";
    /**
     * Method selectors for SARequestTask; any other value leaves the request method unset and
     * sends none of the params.
     */
    private static final int GET_REQ_MODE = 0;
    private static final int POST_REQ_MODE = 1;
    /**
     * Selectors for getServerUrlFromToken; any other value yields an empty label and no domain
     * suffix.
     */
    public static final int URL_TYPE_API = 0;
    public static final int URL_TYPE_AUTH = 1;

    /***
     * Validates the access token at the Samsung Account server and returns the user ID.
     *
     * @param context
     * @param access_token
     *                MUST NOT be null or empty string.
     * @param api_server_url
     * @param mSaId
     * @return UserID (It can be null value)
     * @throws Exception
     */
    public static String getUserIdFromTokenValidation(Context context,
                                              final String access_token,
                                              final String api_server_url,
                                              SARequestAppInfo.SERVICE_ID mSaId)
            throws Exception {
        String userID = null;
        // A null bundle here means the server answered with a not-found status; network and other
        // failures are thrown instead.
        Bundle ret = getUserIdAndTokenValidationInternal(context, access_token,
                api_server_url, mSaId);

        if(ret != null){
            // Null when the response had no authenticateUserID element, even though the bundle
            // itself exists.
            userID = ret.getString("authenticateUserID");
        } else {
            Log.d(TAG, "SCS::getUserIdFromTokenValidation():: "
                    + "result bundle is null, unexpected situation");
        }
        return userID;
    }
    /***
     * Validates the access token at the Samsung Account server.
     *
     * @param context
     * @param access_token
     *                MUST NOT be null or empty string.
     * @param api_server_url
     * @param mSaId
     * @return Token Validation (boolean)
     * @throws Exception
     */
    public static boolean getUserIdAndTokenValidation(Context context,
                                              final String access_token,
                                              final String api_server_url,
                                              SARequestAppInfo.SERVICE_ID mSaId)
            throws Exception {

        Bundle ret = getUserIdAndTokenValidationInternal(context, access_token,
                api_server_url, mSaId);

        if(ret != null){
            // Only the code and description decide the result; the user id in the bundle is
            // ignored here.
            return parseValidationFromXML(ret);
        } else {
            Log.d(TAG, "SCS::getUserIdAndTokenValidation():: "
                    + "result bundle is null, unexpected situation");
        }
        // Reached only when the bundle is null, that is, when the server reported no record of the
        // token.
        return false;
    }

    private static Bundle getUserIdAndTokenValidationInternal(Context context,
                                              final String access_token,
                                              final String api_server_url,
                                              SARequestAppInfo.SERVICE_ID mSaId)
            throws Exception {
        // SARequestTask later prefixes this path and query with the https scheme and the host.
        final String sa_api_url = "/v2/license/security/authorizeToken?authToken=" + access_token;
        Bundle content = null;
        Exception exception =  null;

        try {
            Bundle headers = new Bundle();
            // Basic credentials are the client id and secret joined by a colon and Base64-encoded
            // without line breaks; for example id x and secret y give the header value Basic eDp5.
            String auth = mSaId.getClientId()+":"+mSaId.getClientSecret();
            String encodedAuth = Base64.encodeToString(auth.getBytes(), Base64.NO_WRAP);
            headers.putString("Authorization", "Basic " + encodedAuth);
            headers.putString("x-osp-appId", mSaId.getClientId());
            headers.putString("x-osp-clientosversion", String.valueOf(Build.VERSION.SDK_INT));
            headers.putString("x-osp-clientmodel", android.os.Build.MODEL);
            String pkgName = context.getPackageName();
            headers.putString("x-osp-packagename", pkgName);
            // A failed version lookup is only printed; the request still goes out, just without
            // the package version header.
            try {
                PackageManager pm = context.getPackageManager();
                PackageInfo info = pm.getPackageInfo(pkgName, 0);
                headers.putString("x-osp-packageversion", info.versionName);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The token is passed so that SARequestTask can derive the host when api_server_url is
            // empty.
            String contentStr = SARequestTask(GET_REQ_MODE, api_server_url,
                    sa_api_url, access_token, headers);
            if (CommonUtils.DEBUGGABLE())
                Log.d(TAG, "SCS::getUserIdAndTokenValidationInternal()::content = "
                        + contentStr);
            // Only these three elements are kept; a response without any of them yields an empty
            // bundle, which parseValidationFromXML reports as false.
            content = parseSAResult(contentStr, "authorizeCode", "authorizeDesc", "authenticateUserID");
        } catch (FileNotFoundException fe) {
            Log.d(TAG, "SCS::getUserIdAndTokenValidationInternal()::"
                    + "FileNotFoundException, it occurs when server doesn't have token, "
                    + "should return validation false");
            return null;
        } catch (UnknownHostException ne) {
            ne.printStackTrace();
            // The exception is re-created with a prefixed message but keeps its type, so callers
            // can still catch network failures separately.
            exception = new UnknownHostException(
                    "SCS::getUserIdAndTokenValidationInternal()::"
                            + "UnknownHostException network has some problems, "
                            + ne.getMessage());
        } catch (Exception e) {
            e.printStackTrace();
            exception = new Exception(
                    "SCS::getUserIdAndTokenValidationInternal()::"
                            + "Exception other unknown problems, "
                            + e.getMessage());
        }

        // Throwing after the try keeps the null return for not-found apart from the two failure
        // paths.
        if(exception != null){
            throw exception;
        }

        return content;
    }

    /***
     * Requests the user profile and returns the value stored under dataKey.
     *
     * @param access_token
     * @param api_server_url
     * @param user_id
     * @param dataKey
     * @return the requested profile value, or null on failure
     */
    public static String getUserProfileInfo(final String access_token, final String api_server_url,
                                            final String user_id, final String dataKey) {
        String accessToken = null;
        try {
            // The HM service's client id is always used here, whichever service issued the token.
            String clientId = SARequestAppInfo.SERVICE_ID.HM.getClientId();
            final String sa_api_url = "/v2/profile/user/userinfo";
            Bundle headers = new Bundle();
            headers.putString("x-osp-appId", clientId);
            // Unlike token validation, this call authenticates with the access token itself as a
            // Bearer credential, plus the user id header.
            headers.putString("Authorization", "Bearer "+ access_token);
            headers.putString("x-osp-userId", user_id);

            String contentStr = SARequestTask(GET_REQ_MODE, api_server_url,
                    sa_api_url, access_token, headers);
            // Yields null if the body is not valid JSON or lacks dataKey.
            return parseDataFromProfileInfo(contentStr, dataKey);
        } catch (FileNotFoundException fe) {
            Log.d(TAG, "SCS::getCountryCode()::"
                    + "FileNotFoundException, it occurs when server doesn't have token, "
                    + "check it later when the token is valid");
        } catch (UnknownHostException ne) {
            ne.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Every caught failure falls through to here; accessToken is never assigned, so the result
        // is null.
        return accessToken;
    }

    /**
     * Exchanges an authorization code for tokens and returns the parsed JSON response, or null on
     * any network, status or parse failure.
     */
    public static JSONObject getAccessToken(final String authcode,
                                         final String api_server_url,
                                         final String user_id) {
        try {
            final String sa_api_url = "/auth/oauth2/token";
            // For POST, SARequestTask sends this bundle as a URL-encoded form body rather than as
            // HTTP headers, so these names are form fields.
            Bundle headers = new Bundle();
            headers.putString("grant_type", "authorization_code");
            headers.putString("code", authcode);
            SARequestAppInfo.SERVICE_ID ID = SARequestAppInfo.SERVICE_ID.HM;
            headers.putString("client_id", ID.getClientId());
            headers.putString("client_secret", ID.getClientSecret());
            // The code goes in the token slot, so an empty api_server_url is resolved from the
            // code's first character using the API host rule.
            String jsonString = SARequestTask(POST_REQ_MODE, api_server_url,
                    sa_api_url, authcode, headers);

            // A body that is not JSON throws JSONException, which the generic handler below
            // catches.
            return new JSONObject(jsonString);
        } catch (FileNotFoundException fe) {
            Log.d(TAG, "SCS::getCountryCode()::"
                    + "FileNotFoundException, it occurs when server doesn't have token, "
                    + "check it later when the token is valid");
        } catch (UnknownHostException ne) {
            ne.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns true only when authorizeCode is exactly LIC_2101 and authorizeDesc exactly SUCCESS;
     * the comparisons are case-sensitive and a missing key counts as a mismatch. ret must not be
     * null, since isEmpty is called on it directly.
     */
    public static boolean parseValidationFromXML(final Bundle ret)
            throws Exception {
        boolean result = false;
        if(ret.isEmpty()) {
            Log.d(TAG, "SCS::parseValidationFromXML() "
                    + "can't get the result data from the xml, some problem happen");
        } else {
            String authorizeCode = ret.getString("authorizeCode");
            String authorizeDesc = ret.getString("authorizeDesc");
            String authenticateUserID = ret.getString("authenticateUserID");

            String logStr = "authorizeCode : " + authorizeCode
                    + "authorizeDesc(Success?) : " + authorizeDesc;
            // The user id is added to the log only in debuggable builds.
            if(CommonUtils.DEBUGGABLE()) {
                logStr += "authenticateUserID : " + authenticateUserID;
            }

            Log.d(TAG, "SCS::parseValidationFromXML() " + logStr);
            if("LIC_2101".equals(authorizeCode)
                    && "SUCCESS".equals(authorizeDesc)) {
                Log.d(TAG, "SCS::parseValidationFromXML()::validation true");
                result = true;
            }
        }

        return result;
    }

    /**
     * Returns the accounts of the given type, an empty array when there are none, or null when the
     * context or the AccountManager is unavailable.
     */
    public static Account[] getAccountArray(Context context, final String type) {
        Account[] accounts = null;
        if (context != null) {
            AccountManager manager = AccountManager.get(context);

            if(manager != null) {
                accounts = manager.getAccountsByType(type);
            } else {
                android.util.Log.e(TAG, "isSignedIn() AccountManager is null, return false");
            }
        } else {
            android.util.Log.e(TAG, "isSignedIn() context is still null, return false");
        }
        return accounts;
    }

    public static boolean isSignedIn(Context context) {
        Account[] accounts = getAccountArray(context, SAMSUNG_ACCOUNT_TYPE);
        // Null and empty arrays both count as signed out; one or more accounts of the type means
        // signed in.
        return (accounts == null || accounts.length <= 0) ? false : true;
    }

    /**
     * Builds, but does not start, an add-account intent aimed at the account app's package;
     * mPackageName tells that app which package asked.
     */
    public static Intent getSamsungAccountIntent(String mPackageName) {
        Log.i(TAG, "SCS::UI::launchSamsungAccountLogin() ");
        Intent intent = new Intent("com.osp.app.signin.action.ADD_SAMSUNG_ACCOUNT");
        intent.setPackage(SAMSUNG_ACCOUNT_TYPE);
        intent.putExtra("client_id", "CLIENT_ID_PLACEHOLDER");
        // The client_secret extra is added only up to API 23 (M).
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
            intent.putExtra("client_secret", "USING_CLIENT_PACKAGE_INFORMATION");
        }
        intent.putExtra("mypackage", mPackageName);
        intent.putExtra("OSP_VER", "OSP_02");
        intent.putExtra("MODE", "ADD_ACCOUNT");
        return intent;
    }

    /**
     * Returns the installed account app's version code, or 0 when the package is absent, the
     * context is null, or the API level matches neither branch.
     */
    public static long getSamsungAccountVersion(Context context) {
        long versionCode = 0;
        try {
            // O, O_MR1 and P read the versionCode of com.samsung.android.mobileservice. Q and above
            // read the long version code of com.osp.app.signin. Levels below 26 match neither
            // branch and leave 0.
            switch(Build.VERSION.SDK_INT) {
                case Build.VERSION_CODES.O: // 26
                case Build.VERSION_CODES.O_MR1: // 27
                case Build.VERSION_CODES.P: // 28
                    PackageInfo saInfoLegacy = context.getPackageManager().getPackageInfo("com.samsung.android.mobileservice", 0);
                    if (saInfoLegacy != null) {
                        // The int versionCode is widened to long, so both branches return the same
                        // type.
                        versionCode = saInfoLegacy.versionCode;
                    }
                    break;
                default:
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) { // 29 and upper
                        PackageInfo saInfo = context.getPackageManager().getPackageInfo("com.osp.app.signin", 0);
                        if (saInfo != null) {
                            versionCode = saInfo.getLongVersionCode();
                        }
                    }
                    break;
            }
        } catch (PackageManager.NameNotFoundException | NullPointerException e) {
            android.util.Log.w(TAG, "SamsungAccount package not exist");
        }
        android.util.Log.d(TAG, "getSamsungAccountVersion() versionCode : " + versionCode);
        return versionCode;
    }

    /**
     * On O or later this calls getSamsungAccountVersion, so a missing package or a null context
     * gives 0 and keeps the legacy action; below O the short circuit skips that lookup entirely.
     */
    public static Intent getSamsungAccountSettingIntent(Context context) {
        Intent i = new Intent("com.msc.action.samsungaccount.accountsetting");
        // The newer settings action is used only on O+ with a version above 4_20_00_000. Levels
        // below O keep the legacy action.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && getSamsungAccountVersion(context) > 4_20_00_000) {
            i.setAction("com.samsung.android.samsungaccount.action.OPEN_SASETTINGS");
        }
        return i;
    }

    /**
     * Reads one top-level key from a JSON object body; malformed JSON or a missing key is printed
     * and yields null.
     */
    public static String parseDataFromProfileInfo(final String jsonString, final String dataKey)
            throws Exception {
        if (CommonUtils.DEBUGGABLE())
            Log.d(TAG, "SCS::parseDataFromProfileInfo()::content = " + jsonString);

        String data = null;
        JSONObject reader;
        try {
            reader = new JSONObject(jsonString);
            data = reader.getString(dataKey);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return data;
    }

    /**
     * API server URL is dependent on access token. Calculates the URL by token value.
     *
     * @param url_type  URL type for API or Auth server
     * @param token     access token or auth code
     * @return server host name
     */
    public static String getServerUrlFromToken(int url_type, String token) {
        // mUrl is the domain suffix; it is cleared only for an unknown url_type.
        String mHost = "";
        String mUrl = ".samsungosp.com";
        String head = "";

        // url_type picks the label: api, auth, or an empty label together with an empty suffix for
        // any other value.
        switch (url_type) {
            case URL_TYPE_API:
                head = "api";
                break;
            case URL_TYPE_AUTH:
                head = "auth";
                break;
            default:
                head = "";
                mUrl = "";
                break;
        }
        // The token's first character, compared case-insensitively, picks a regional prefix: a to
        // c give us-auth2 for both types, d to f give cn- plus the label, g, h and j give
        // eu-auth2, and any other character or an empty token uses the bare label. For example,
        // the API type with a token starting E yields cn-api plus the suffix, and with k it yields
        // api plus the suffix.
        if (!TextUtils.isEmpty(token)) {
            char lowerCase = Character.toLowerCase(token.charAt(0));
            if (lowerCase == 'a' || lowerCase == 'b' || lowerCase == 'c') {
                mHost = "us-auth2";
            } else {
                if (lowerCase == 'd' || lowerCase == 'e' || lowerCase == 'f') {
                    mHost = "cn-" + head;
                } else {
                    if (lowerCase == 'g' || lowerCase == 'h' || lowerCase == 'j') {
                        mHost = "eu-auth2";
                    } else {
                        mHost = head;
                    }
                }
            }
        } else {
            mHost = head;
        }
        Log.d(TAG, "getServerUrlFromToken() type : " + url_type + " prefix : " + mHost);

        // With an unknown url_type, an empty token returns an empty string, and a token starting
        // with a returns us-auth2 with no suffix.
        return mHost + mUrl;
    }

    /***
     * Sends a request to the Samsung Account server
     *
     * @param method
     *                Access method type: GET_REQ_MODE or POST_REQ_MODE. (int)
     * @param apiServerUrl
     *                Server host name. (String)
     * @param sa_api_url
     *                Request path. (String)
     * @param access_token
     *                Access token. (String)
     * @param params
     *                Request headers for GET, or form parameters for POST.
     * @return response body (String)
     * @throws Exception
     */
    private static String SARequestTask(final int method,
                               String apiServerUrl,
                               final String sa_api_url,
                               final String access_token,
                               final Bundle params) throws Exception {

        // The host is derived only when a token exists and no host was supplied; an empty token
        // with an empty host leaves apiServerUrl empty.
        if(!TextUtils.isEmpty(access_token) && TextUtils.isEmpty(apiServerUrl)) {
            Log.d(TAG, "SCS::getUserIdAndTokenValidation() apiServerUrl is empty, "
                +"get urls form token prefix rules");
            apiServerUrl = getServerUrlFromToken(URL_TYPE_API, access_token);
        }

        String response = null;
        InputStream is = null;
        OutputStream os = null;
        HttpURLConnection mConn = null;
        // Failures are recorded here instead of being thrown at once, so the connection and
        // streams are still released before the rethrow.
        Exception exception = null;

        try {
            String strUrl = "https://" + apiServerUrl + sa_api_url;

            if (CommonUtils.DEBUGGABLE()) {
                Log.d(TAG, "SCS::SARequestTask() " + "starts... "
                        + "accessToken = ####" +
                        " api_server_url = " + apiServerUrl + ", Bundle keys = "
                        + (params != null ? params.keySet() : null));
            } else {
                Log.d(TAG, "SCS::SARequestTask() " + "starts... "
                        + "accessToken = ####" +
                        " api_server_url = " + apiServerUrl);
            }

            URL url = new URL(strUrl);
            // openConnection does not contact the server; the network is first used when the body
            // is written or the response is read.
            mConn = (HttpURLConnection) url.openConnection();
        } catch (Exception ex) {
            exception = ex;
            ex.printStackTrace();
        }

        if (mConn != null) {
            switch (method) {
                case GET_REQ_MODE:
                    try {
                        // Only GET sets a connect timeout, 10000 ms or ten seconds; the POST
                        // branch leaves it unset.
                        mConn.setConnectTimeout(10000);
                        // Request method
                        mConn.setRequestMethod("GET");
                        // Each bundle entry becomes a request header; params must not be null, or
                        // the resulting NullPointerException is recorded as the failure.
                        for (String key : params.keySet()) {
                            mConn.setRequestProperty(key, params.getString(key));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        exception = e;
                    }
                    break;
                case POST_REQ_MODE:
                    // Parameters are sent as a form-encoded request body
                    try {
                        mConn.setRequestMethod("POST");
                        // Prepare args
                        mConn.setDoOutput(true);

                        // Uri.Builder percent-encodes keys and values, and getEncodedQuery joins
                        // them as key=value pairs separated by &, for example
                        // grant_type=authorization_code&code= followed by the code.
                        Uri.Builder builder = new Uri.Builder();
                        for (String key : params.keySet()) {
                            builder.appendQueryParameter(key,
                                    params.getString(key));
                        }
                        String mRequestParam = builder.build().getEncodedQuery();

                        os = mConn.getOutputStream();
                        BufferedWriter writer = new BufferedWriter(
                                new OutputStreamWriter(os, "UTF-8"));
                        writer.write(mRequestParam);
                        writer.flush();
                        // Closing the writer closes os as well, before the response is read.
                        writer.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                        exception = e;
                    }
                    break;
                default:
                    // Any other method value leaves the connection with its default method and
                    // sends none of the params.
                    break;
            }
        }

        // Reading is skipped if any earlier step failed, so a failed POST write never leads to a
        // read.
        if (exception == null && mConn != null) {
            try {
                is = mConn.getInputStream();
                // The \\A delimiter matches only at the start of input, so the first token is the
                // whole body; an empty body gives an empty string rather than null.
                Scanner s = new Scanner(is,"UTF-8").useDelimiter("\\A");
                response = s.hasNext() ? s.next() : "";
            } catch (Exception e) {
                exception = e;
                e.printStackTrace();
            }
        }
        // Cleanup runs on every path, including after a recorded failure, and its own IOExceptions
        // are only printed.
        if (mConn != null) {
            mConn.disconnect();
        }

        if (is != null) {
            try {
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        if (os != null) {
            try {
                os.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // At most one failure is recorded, because each later step runs only when the earlier ones
        // succeeded.
        if (exception != null) {
            throw exception;
        }
        return response;
    }

    /**
     * Scans an XML body and copies the text of each element whose name matches one of keys into
     * the bundle under that name; keys that never appear are absent, so the bundle can be empty.
     */
    private static Bundle parseSAResult(final String content, String... keys)
            throws Exception {
        Bundle result = new Bundle();
        StringReader reader = null;
        if (CommonUtils.DEBUGGABLE()) {
            Log.d(TAG, "SCS::parseSAResult()::content = " + content);
        }

        try {
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            // With namespaces on, getName returns the local name, so prefixed tags still match
            // bare keys.
            factory.setNamespaceAware(true);
            XmlPullParser parser = factory.newPullParser();
            reader = new StringReader(content);
            parser.setInput(reader);

            int eventType = parser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                if (eventType == XmlPullParser.START_TAG) {
                    String currentTag = parser.getName();
                    for (String key : keys) {
                        if (TextUtils.equals(currentTag, key)) {
                            // nextText moves the parser to the matching end tag; a repeated
                            // element overwrites the earlier value, and an element with child
                            // elements makes it throw, which reaches the caller.
                            result.putString(key, parser.nextText());
                        }
                    }
                }
                // desire data does not yet exist, go on parse xml
                eventType = parser.next();
            }
        } finally {
            // The reader is closed after both success and a parse failure; a parse exception still
            // propagates.
            if (reader != null) {
                reader.close();
            }
        }
        return result;
    }


}
