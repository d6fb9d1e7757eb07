/*
 * Sends a permission decision to a web store server over HTTPS as a form-encoded POST. The entry
 * point first works out the server base URL from one of three sources: a local key=value config
 * file (only on builds whose version name contains "ENG"), a stored domain preference, or a domain
 * lookup task run in the background. Request parameters and the resolved URL are kept in static
 * fields, so they are shared by every instance and read later by the background tasks. Once a URL
 * exists, the same decision chain either broadcasts a login request, sends the POST, or does
 * nothing.
 */
package com.samsung.android.hostmanager.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;

import com.samsung.android.hostmanager.HMApplication;
import com.samsung.android.hostmanager.broadcast.BroadcastHelper;
import com.samsung.android.hostmanager.manager.WearableDeviceFactory;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.NoSuchElementException;
import java.util.Scanner;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONException;
import org.json.JSONObject;

public class SendPostRequestForPermission {


    private static final String TAG = SendPostRequestForPermission.class.getSimpleName();
    /**
     * Static, like every parameter field here, so a setter called on one instance changes the
     * value seen by all instances and by both nested tasks.
     */
    private static String CID;
    /**
     * Sent as the Connect parameter; sendHttpPostRequestTask overwrites it on each run, to null or
     * to "-1001" when no device is connected.
     */
    private static String Connect;
    private static boolean loginRequired;
    /**
     * Holds "0" once a token path was taken; the other POST path sends whatever value an earlier
     * call left here.
     */
    private static String loginResult;
    private static String code;
    private static String accessToken;
    /**
     * Starts as "" rather than null, so the equals("") checks in the decision chains never meet a
     * null.
     */
    private static String configAccessToken = "";
    private static String PermissionGroupLebel;
    private static String PermissionLabel;
    /**
     * Base URL for the POST; reset to null at the start of each sendSetPermissionToServer call and
     * filled from the config file, the preference, or getDomainTask.
     */
    private static String URLLINK;
    private static String acl;
    /**
     * Same value as the Android API level constant for 5.1.
     */
    public static final int LOLLIPOP_MR1 = 22;
    private static final String TEST_WEB_STORE_FOLDER = "test_web_store";
    private static final String PARAMETERS_FILE_LOCAL_PATH = TEST_WEB_STORE_FOLDER + File.separator + "test_config.txt";
    /**
     * One shared lookup task, replaced only after it has finished, so overlapping calls do not
     * start a second lookup while one runs.
     */
    private static getDomainTask mgetDomainTask = new getDomainTask();

    public void setGearAppsUrl(String argCID) {
        CID = argCID;
    }

    public void setPermissionGroupLebel(String PermissionGroupLebel) {
        this.PermissionGroupLebel = PermissionGroupLebel;
    }

    public void setPermissionLabel(String PermissionLabel) {
        this.PermissionLabel = PermissionLabel;
    }

    public void setAcl(String acl) {
        this.acl = acl;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public void setLoginRequired(boolean callLoginRequired) {
        this.loginRequired = callLoginRequired;
    }

    public void setCode(String argCode) {
        code = argCode;
    }


    /**
     * Callers must set CID, the labels, code, acl and loginRequired through the setters first,
     * since both this method and the tasks only read those static fields.
     */
    public void sendSetPermissionToServer(final Context ctx, String deviceId) {
        Log.d(TAG, "sendSetPermissionToServer");

        //testCode
        File testWebStore = new File(Environment.getExternalStorageDirectory()
                .getAbsolutePath() + File.separator + TEST_WEB_STORE_FOLDER);
        Log.d(TAG, " sendSetPermissionToServer() testWebStore.exists(): "
                + testWebStore.exists());
        // Clearing the URL here keeps a value from an earlier call from being taken as coming from
        // the config file.
        URLLINK = null;
        // The config file is only read on builds whose version name contains "ENG" and only when
        // the test folder exists on external storage.
        if (isEngBuild() && testWebStore.exists()) {
            File file = new File(Environment.getExternalStorageDirectory() + File.separator + PARAMETERS_FILE_LOCAL_PATH);
            Log.d(TAG, "sendSetPermissionToServer() localParametersFile.exists()" + file.exists());
            if (file.exists()) {
                processLinebyLine(file);
            }
        }

        final boolean urlFromConfig = URLLINK != null && !URLLINK.equals("");
        if (!urlFromConfig) {
            URLLINK = PrefUtils.getWebStoreDomianPref(ctx, "web_store_Domain");
        }
        if (urlFromConfig) {
            // the URL from the local config file is used as it is
        } else if (URLLINK == null || (URLLINK != null && URLLINK.equals(""))) {
            // A finished AsyncTask cannot be executed again, so a fresh one is needed
            if (mgetDomainTask == null || mgetDomainTask.getStatus() == AsyncTask.Status.FINISHED) {
                mgetDomainTask = new getDomainTask();
            }
            // A new task is PENDING, so it is started; a RUNNING one is left alone, and its
            // onPostExecute later runs the same decision chain as below.
            if(mgetDomainTask.getStatus() != AsyncTask.Status.RUNNING) {
                mgetDomainTask.execute();
            }
        } else {
            URLLINK = "https://" + URLLINK;
        }
        // When the domain lookup was just started, the URL is usually still empty here, and the
        // decision is left to getDomainTask.onPostExecute.
        if (URLLINK != null && !URLLINK.equals("")) { // if URLLINK Assigned form local config file or domain API then only execute next tasks.

            // Order matters: a required login without a token asks for login first; any token,
            // from a setter or the config file, sends the POST with loginResult "0"; a pending
            // code, a required login, or no CID stops here; otherwise the POST is sent without
            // setting loginResult.
            if (loginRequired && accessToken == null) {
                launchSamsungAccountLoginActivity(deviceId);
            } else if (accessToken != null || !configAccessToken.equals("")) {
                loginResult = Integer.toString(0);
                new sendHttpPostRequestTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } else if (code != null || loginRequired || CID == null) {
                //do nothing
            } else {
                new sendHttpPostRequestTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        }
    }

    private static String convertHttpStreamToString(InputStream is) {
        // The "\A" delimiter matches only at the start of input, so the first token is the whole
        // stream read as UTF-8.
        java.util.Scanner s = new java.util.Scanner(is, "UTF-8").useDelimiter("\\A");
        // An empty stream has no token, and "" is returned.
        return s.hasNext() ? s.next() : "";
    }

    /**
     * Each line of the config file goes to the String overload; a missing file is only logged, and
     * the scanner is closed in finally either way.
     */
    private static void processLinebyLine(File file) {
        Scanner scanner = null;
        try {
            scanner = new Scanner(file);

            while (scanner.hasNextLine()) {
                // get a new line one by one
                String line = scanner.nextLine();
                // process a line
                processLinebyLine(line);
            }
            scanner.close();

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } finally {
            if (scanner != null) {
                scanner.close();
            }
        }

    }

    /**
     * Splits a line on "=": "UrlLink=x" yields key "UrlLink" and value "x"; with "a=b=c" only "b"
     * is taken as the value.
     */
    private static void processLinebyLine(String line) {
        String value = "";
        String key = null;
        Scanner delimitedScanner = new Scanner(line);
        delimitedScanner.useDelimiter("=");
        // A line that has no token, such as an empty one, is only logged.
        if (delimitedScanner.hasNext()) {
            // catching NoSuchElementException will help us identify values which has just the key but the token is separated by the delimiter.
            try {
                key = delimitedScanner.next(); // reading the key
                // For "key=" the second next() throws NoSuchElementException, and the catch below
                // stores the key with an empty value.
                value = delimitedScanner.next(); // reading the value
                setValuesForParameters(key, value);
            } catch (NoSuchElementException noElementException) {
                // when there is no value defined
                setValuesForParameters(key, "");
            } finally {
                delimitedScanner.close();
            }
        } else {
            Log.d("TAG", "Empty or invalid line. Unable to process.");
        }
    }

    /**
     * Only the exact keys "UrlLink" and "accessTokenValue" are used; other keys are ignored, and a
     * later line with the same key overwrites the earlier one.
     */
    private static void setValuesForParameters(String key, String value) {
        if (!TextUtils.isEmpty(key) && key.equals("UrlLink")) {
            URLLINK = value;
        }
        if (!TextUtils.isEmpty(key) && key.equals("accessTokenValue")) {
            configAccessToken = value;
        }
    }

    /**
     * Packs the current static parameters into a Bundle and broadcasts it with the device id, so a
     * receiver can start a login flow.
     */
    private static void launchSamsungAccountLoginActivity(String deviceId) {
        Bundle samsungAccountReqPmsnActParams = new Bundle();
        samsungAccountReqPmsnActParams.putString("cID", CID);
        samsungAccountReqPmsnActParams.putString("Connect", Connect);
        samsungAccountReqPmsnActParams.putString("PermissionGroupLabel", PermissionGroupLebel);
        samsungAccountReqPmsnActParams.putString("PermissionLabel", PermissionLabel);
        samsungAccountReqPmsnActParams.putString("URLLINK", URLLINK);
        samsungAccountReqPmsnActParams.putString("Code", code);

        Intent intent = new Intent("com.samsung.android.gerOPlugin.LaunchWebStoreSamsungAccountLoginActivity");
        intent.putExtra("deviceId", deviceId);
        intent.putExtra("bundle", samsungAccountReqPmsnActParams);

        BroadcastHelper.sendBroadcast(HMApplication.getAppContext(), intent);
    }


    /**
     * Returns false when the package info cannot be read; otherwise true only if versionName
     * contains "ENG", matched with case.
     */
    private static boolean isEngBuild() {
        PackageInfo packageInfo = null;
        try {
            packageInfo = HMApplication.getAppContext().getPackageManager()
                    .getPackageInfo(HMApplication.getAppContext().getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (packageInfo == null) {
            return false;
        }

        String gmVersion = packageInfo.versionName;
        Log.d(TAG, "GM Version :" + gmVersion);
        if (gmVersion != null && gmVersion.contains("ENG")) {
            return true;
        }
        return false;
    }


    /**
     * Looks up the store domain for the current country code, then saves it and continues the send
     * flow on the main thread.
     */
    public static class getDomainTask extends AsyncTask<Void, Void, String> {

        @Override
        protected String doInBackground(Void... params) {
            Thread.currentThread().setName("AST:getDomainTask");
            String domainURLTestConfig;
            // A country code from the test config wins; otherwise the device value is used, and an
            // empty string when there is none, giving "?mcc=" with no value.
            String MCC = CommonUtils.getMCCFromTestconfig();
            if (MCC == null) {
                MCC = CommonUtils.getMCC(HMApplication.getAppContext());
                if (TextUtils.isEmpty(MCC)) {
                    MCC = "";
                }
            }

            domainURLTestConfig = CommonUtils.getDomainUrlForWebStore();
            int currentOSVersion = android.os.Build.VERSION.SDK_INT;
            Log.d(TAG, "getDomainForWebStore curreentOSVersion:" + currentOSVersion);
            Log.d(TAG, "getDomainForWebStore getDomainURLTestConfig:" + domainURLTestConfig);
            // The lookup host itself comes from CommonUtils, and the mcc value goes into the query
            // string.
            String getDomainAPI = "https://" + domainURLTestConfig + "/api/getDomain.as" + "?mcc=" + MCC;
            String url = getDomainAPI;
            Log.d(TAG, "getDomainTask doInBackground Excuting normal API for M OS and higher.");

            //testCode
            File ParametersFile = new File(Environment.getExternalStorageDirectory() + File.separator + PARAMETERS_FILE_LOCAL_PATH);
            HttpsURLConnection httpsUrlConnection = null;
            InputStream inputStream = null;
            try {
                URL localUrl = new URL(url);
                httpsUrlConnection = (HttpsURLConnection) localUrl.openConnection();

                httpsUrlConnection.setRequestMethod("GET");
                // The connection uses the socket factory built from
                // CommonUtils.createSystemCertificates() rather than the default one.
                httpsUrlConnection.setSSLSocketFactory(CommonUtils.createSystemCertificates().getSocketFactory());
                // Any status other than 200 is only logged, and the task returns null.
                int status = httpsUrlConnection.getResponseCode();
                if (status == HttpURLConnection.HTTP_OK) {
                    inputStream = httpsUrlConnection.getInputStream();
                    String strResponse = SendPostRequestForPermission.convertHttpStreamToString(inputStream);
                    Log.d(TAG, "getDomainForWebStore() strResponse" + strResponse);

                    JSONObject JSon = new JSONObject(strResponse);
                    // getString throws JSONException if returnCode, errorCode or domain is
                    // missing; that is caught below and the method returns null without saving
                    // anything.
                    String returnCode = JSon.getString("returnCode");
                    String errorCode = JSon.getString("errorCode");
                    String domain = JSon.getString("domain");
                    Log.d(TAG, "getDomainTask doInBackground returnCode" + returnCode);
                    Log.d(TAG, "getDomainTask doInBackground errorCode" + errorCode);
                    Log.d(TAG, "getDomainTask doInBackground domain" + domain);
                    // The domain and the country code it was fetched for are both stored, so the
                    // next call finds the domain in preferences and skips this lookup.
                    PrefUtils.updateWebStoreDomainPref(HMApplication.getAppContext(), "web_store_Domain", domain);
                    PrefUtils.updateWebStoreDomainPref(HMApplication.getAppContext(), "web_store_mcc", MCC);

                    // Sets the shared URL before returning, so the POST task started from
                    // onPostExecute reads the new value.
                    URLLINK = "https://" + domain;
                    return domain;
                }else {
                    Log.d(TAG, "Http error "+status);
                }

            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }catch (JSONException e){
                e.printStackTrace();
            }finally{
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

                if(httpsUrlConnection != null){
                    httpsUrlConnection.disconnect();
                }
                // Restores the pool thread's name on every exit path, since AsyncTask threads are
                // reused.
                Thread.currentThread().setName("AST:HM");
            }
            return null;
        }


        @Override
        protected void onPostExecute(String result) {
            if (loginRequired && accessToken == null) {
                launchSamsungAccountLoginActivity(WearableDeviceFactory.getInstance().getConnectedDeviceIdByType("Gear"));
            } else if (accessToken != null || !configAccessToken.equals("")) {
                loginResult = Integer.toString(0);
                new sendHttpPostRequestTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } else if (code != null || loginRequired || CID == null) {
                //do nothing
            } else {
                new sendHttpPostRequestTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        }
    }


    /**
     * Sends the stored parameters as a form-encoded POST body to the setPermission path under
     * URLLINK.
     */
    public static class sendHttpPostRequestTask extends AsyncTask<Void, Void, Void> {


        @Override
        protected Void doInBackground(Void... params) {
            Thread.currentThread().setName("AST:sendHttpPostRequestTask");
            Log.d(TAG, "sendHttpPOSTTask doInBackground");

            String setPermissionAPI = "/api/setPermission.as";

            String url;

            url = URLLINK + setPermissionAPI;


            Log.d(TAG, "sendHttpPOSTTask doInBackground setPermission URL =" + url);


            Log.d(TAG, "sendHttpPostRequestTask for Permissions Excuting Noraml API for M Os and higher");

            //testCode
            File localParametersFile = new File(Environment.getExternalStorageDirectory() + File.separator + PARAMETERS_FILE_LOCAL_PATH);

            HttpsURLConnection httpsUrlConnection = null;
            OutputStream os = null;
            BufferedWriter bufferedWriter = null;
            try {
                URL postUrl = new URL(url);
                httpsUrlConnection = (HttpsURLConnection) postUrl.openConnection();

                httpsUrlConnection.setRequestMethod("POST");

                httpsUrlConnection.setSSLSocketFactory(CommonUtils.createSystemCertificates().getSocketFactory());
                // Output must be enabled before getOutputStream is called below.
                httpsUrlConnection.setDoOutput(true);
                // A token from the config file replaces the one from setAccessToken and stays in
                // the static field afterwards.
                if (!configAccessToken.equals("")) {
                    accessToken = configAccessToken;
                }
                // Reset on every run, so a device that has since connected no longer reports
                // -1001.
                Connect = null;
                // If Gear is not connected then set "Connected value = -1001" and continue the code flow
                if (WearableDeviceFactory.getInstance().getConnectedDeviceIdByType("Gear") == null) { // Gear is not Connected
                    Connect = Integer.toString(-1001);
                }

                //Create the POST paramters
                Log.d(TAG, "sendHttpPOSTTask doInBackground CID=" + CID);
                Log.d(TAG, "sendHttpPOSTTask doInBackground Connect=" + Connect);
                Log.d(TAG, "sendHttpPOSTTask doInBackground loginResult=" + loginResult);
                Log.d(TAG, "sendHttpPOSTTask doInBackground PermissionCode=" + code);
                Log.d(TAG, "sendHttpPOSTTask doInBackground PermissionGroupLebel=" + PermissionGroupLebel);
                Log.d(TAG, "sendHttpPOSTTask doInBackground PermissionLabel=" + PermissionLabel);
                Log.d(TAG, "sendHttpPOSTTask doInBackground accessTokenValue present=" + (accessToken != null));
                Log.d(TAG, "sendHttpPOSTTask doInBackground acl=" + acl);


                Uri.Builder builder = new Uri.Builder()
                        .appendQueryParameter("cID", CID)
                        .appendQueryParameter("Connect", Connect)
                        .appendQueryParameter("LoginResult", loginResult)
                        .appendQueryParameter("PermissionCode", code)
                        .appendQueryParameter("PermissionGroupLabel", PermissionGroupLebel)
                        .appendQueryParameter("PermissionLabel", PermissionLabel)
                        .appendQueryParameter("at", accessToken)
                        .appendQueryParameter("acl", acl);
                // Parameters are joined as name=value pairs with "&", encoded, and written as the
                // request body rather than in the URL.
                String query = builder.build().getEncodedQuery();
                os = httpsUrlConnection.getOutputStream();
                bufferedWriter = new BufferedWriter(
                        new OutputStreamWriter(os, "UTF-8"));
                bufferedWriter.write(query);
                bufferedWriter.flush();
                bufferedWriter.close();
                os.close();
                // Reading the response code completes the request; only a 200 is logged, and other
                // codes are not reported to callers.
                if (httpsUrlConnection.getResponseCode() == 200) {
                    Log.d(TAG, "SendPermission is sent successfully");
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (os != null) {
                    try {
                        os.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (httpsUrlConnection != null) {
                    httpsUrlConnection.disconnect();
                }
            }
            // Placed after the try block; IOException and its subclasses are caught above, so it
            // runs for those too.
            Thread.currentThread().setName("AST:HM");
            return null;
        }
    }

}
