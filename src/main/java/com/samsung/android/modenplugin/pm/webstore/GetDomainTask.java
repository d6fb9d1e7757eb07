/*
 * Looks up the web store domain for the device's mobile country code. It builds a getDomain query
 * against a host taken from test configuration, then reads the JSON reply on a background thread.
 * The reply's "domain" field is stored in the shared MobileWebStoreConfig and in the device's
 * preference file, along with the MCC used. Failures are reported to the web store event listener
 * as "timeout" for unresolved hosts and "unknown" otherwise. onPostExecute posts to this device's
 * handler with what 1 when the config holds a domain and 2 when not, and the domain as obj.
 */
package com.samsung.android.modenplugin.pm.webstore;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Message;
import android.text.TextUtils;

import com.samsung.android.hostmanager.utils.CommonUtils;
import com.samsung.android.modenplugin.HostManagerInterface;
import com.samsung.android.modenplugin.util.HostManagerUtils;
import com.samsung.android.modenplugin.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.UnknownHostException;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Task that fetches the web store domain for the current MCC.
 */
class GetDomainTask extends AsyncTask<Void, Void, MobileWebStoreConfig> {

    private static final String TAG = GetDomainTask.class.getSimpleName();

    private Context mContext = null;
    /**
     * Keys both the preference writes and the handler lookup in onPostExecute.
     */
    private String deviceID = null;
    /**
     * Shared with the caller: doInBackground writes the domain into it and onPostExecute reads it
     * back, so a link it already held stays when the request fails.
     */
    private MobileWebStoreConfig mConfig;


    public GetDomainTask(Context context, String deviceID, MobileWebStoreConfig config) {
        mContext = context;
        this.deviceID = deviceID;
        mConfig = config;
    }

    @Override
    protected MobileWebStoreConfig doInBackground(Void... params) {
        Thread.currentThread().setName("AST:PLG:GetDomainTask");
        Log.d(TAG, "GetDomainTask doInBackground");

        String getDomainURL;
        InputStream input = null;
        HttpsURLConnection httpsURLConnection = null;

        Log.d(TAG, "execute getdomain");

        // The test-config MCC wins; only a null result falls back to the device MCC, and a null or
        // empty device MCC becomes "", so the query ends in "mcc=".
        String mcc = CommonUtils.getMCCFromTestconfig();
        if(mcc == null) {
            mcc = HostManagerUtils.getMCC(mContext);
            if (TextUtils.isEmpty(mcc)) {
                mcc = "";
            }
        }

        String domainFromTestedConfig = CommonUtils.getDomainUrlForWebStore();
        Log.d(TAG, "getDomainForWebStore getDomainURLTestConfig:" + domainFromTestedConfig);

        getDomainURL = "https://" + domainFromTestedConfig + "/api/getDomain.as?mcc=" + mcc;


        Log.d(TAG, "GetDomainTask doInBackground Excuting normal API for M OS and higher.");
        try {
            Log.d(TAG, "getDomain : " + getDomainURL);
            URL url = new URL(getDomainURL);
            httpsURLConnection = (HttpsURLConnection) url.openConnection();

            httpsURLConnection.setRequestMethod("GET");
            httpsURLConnection.setSSLSocketFactory(HostManagerUtils.createSystemCertificates().getSocketFactory());
            // Both timeouts are 40 seconds; a timeout throws an IOException subclass and is
            // reported as "unknown".
            httpsURLConnection.setConnectTimeout(40000);
            httpsURLConnection.setReadTimeout(40000);

            // getResponseCode opens the connection itself, so there is no explicit connect;
            // non-200 codes are only logged, with no listener event and no config change.
            int responseCode = httpsURLConnection.getResponseCode();
            if (responseCode == HttpsURLConnection.HTTP_OK) {
                input = httpsURLConnection.getInputStream();
                String strResponse = MobileWebStoreUtils.convertHttpStreamToString(input);
                Log.d(TAG, "getDomainForWebStore() strResponse" + strResponse);
                Log.d(TAG, "domain response success.");
                JSONObject parentObj = new JSONObject(strResponse);
                // getString throws JSONException if any of the three keys is missing, so the
                // domain is not set and "unknown" is reported; returnCode and errorCode are only
                // logged.
                String returnCode = parentObj.getString("returnCode");
                String errorCode = parentObj.getString("errorCode");
                String mURLLink = parentObj.getString("domain");
                mConfig.setURLLink(mURLLink);//setting configuration
                HostManagerInterface.getInstance()
                        .PMlogging(TAG, "GetDomainTask returnCode :" + returnCode);
                Log.d(TAG, "GetDomainTask doInBackground errorCode" + errorCode);
                HostManagerInterface.getInstance()
                        .PMlogging(TAG, "GetDomainTask domain :" + mURLLink);
                HostManagerInterface.getInstance()
                        .setPreferenceWithFilename(deviceID, "bnr_hm_shared_preference",
                                "web_store_Domain", mURLLink);

                // Stored alongside the domain to record which MCC that domain was fetched for.
                HostManagerInterface.getInstance()
                        .setPreferenceWithFilename(deviceID, "bnr_hm_shared_preference",
                                "web_store_mcc", mcc);
            } else {
                Log.d(TAG, "domain response fail.");
                Log.d(TAG, "Http error " + responseCode);
            }

        } catch (UnknownHostException uhe) {
            uhe.printStackTrace();
            Log.d(TAG, "domain response timeout.");
            if (MobileWebStoreUtils.getWebStoreEventListener() != null) {
                MobileWebStoreUtils.getWebStoreEventListener().getMainURLEvent("timeout");
            }
        } catch (UnsupportedEncodingException use) {
            use.printStackTrace();
            if (MobileWebStoreUtils.getWebStoreEventListener() != null) {
                MobileWebStoreUtils.getWebStoreEventListener().getMainURLEvent("unknown");
            }
        } catch (IOException ioe) {
            ioe.printStackTrace();
            if (MobileWebStoreUtils.getWebStoreEventListener() != null) {
                MobileWebStoreUtils.getWebStoreEventListener().getMainURLEvent("unknown");
            }
        } catch (JSONException jse) {
            jse.printStackTrace();
            if (MobileWebStoreUtils.getWebStoreEventListener() != null) {
                MobileWebStoreUtils.getWebStoreEventListener().getMainURLEvent("unknown");
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (MobileWebStoreUtils.getWebStoreEventListener() != null) {
                MobileWebStoreUtils.getWebStoreEventListener().getMainURLEvent("unknown");
            }
        } finally {
            try {
                if (input != null) {
                    input.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (httpsURLConnection != null) {
                httpsURLConnection.disconnect();
            }
        }

        Thread.currentThread().setName("AST:PLG");
        // Returns the same config instance passed to the constructor.
        return mConfig;
    }

    @Override
    protected void onPostExecute(MobileWebStoreConfig result) {
        Message msg = Message.obtain();
        // The message code follows the config's link rather than the result parameter, which is
        // the same object.
        if (mConfig.getURLLink() != null) {
            msg.what = 1;
        } else {
            msg.what = 2;
        }
        msg.obj = mConfig.getURLLink();
        mConfig.getWebstoreHandler(deviceID).sendMessage(msg);
        super.onPostExecute(result);
    }
}
