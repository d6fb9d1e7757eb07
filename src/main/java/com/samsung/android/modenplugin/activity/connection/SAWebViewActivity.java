/*
 * Shows the account sign-in page in a full-screen WebView and passes the resulting token data on
 * for processing. onCreate starts a runtime permission check that decides what happens next. Any
 * denial finishes the activity. A full grant builds the sign-in URL, sets up the WebView and its
 * two clients, and loads the page. A loading dialog follows page progress through handler messages
 * from SAWebChromeClient. When a sign-in success page finishes, injected script logs the page HTML
 * to the console. The chrome client parses it, and the handler passes the JSON, request mode,
 * serial and random state to SCSConnectionManager. mTokenRequested ties these two steps together.
 */
package com.samsung.android.modenplugin.activity.connection;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.samsung.android.hostmanager.service.samsungaccount.SARequestAppInfo;
import com.samsung.android.modenplugin.HostManagerInterface;
import com.samsung.android.modenplugin.R;
import com.samsung.android.modenplugin.activity.wearablesettings.Utilities;
import com.samsung.android.modenplugin.commonui.CommonDialog;
import com.samsung.android.modenplugin.constant.GlobalConst;
import com.samsung.android.modenplugin.pm.webstore.MobileWebStoreUtils;
import com.samsung.android.modenplugin.util.HostManagerUtils;
import com.samsung.android.modenplugin.util.Log;
import com.samsung.android.modenplugin.util.PermissionResultCallback;
import com.samsung.android.modenplugin.util.RuntimePermissionHelper;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONObject;

public class SAWebViewActivity extends Activity implements PermissionResultCallback{

    private final static String TAG = SAWebViewActivity.class.getSimpleName();

    /**
     * Intent extra key holding a serializable SARequestAppInfo.REQUEST_MODE.
     */
    public final static String REQUEST_MODE = "requestMode";
    public final static String SCS_TOKEN_APP_ALIAS = "wmanager";
    /**
     * Base sign-in URLs; initWebViewInfo picks one from the mobile country code and appends the
     * query parameters.
     */
    public final static String SCS_TOKEN_REQUEST_HTTPGET_URL_CHN = "https://account.samsung.cn/accounts/" + SCS_TOKEN_APP_ALIAS + "/signInGate?";
    public final static String SCS_TOKEN_REQUEST_HTTPGET_URL_US = "https://us.account.samsung.com/accounts/" + SCS_TOKEN_APP_ALIAS + "/signInGate?";
    public final static String SCS_TOKEN_REQUEST_HTTPGET_URL = "https://account.samsung.com/accounts/" + SCS_TOKEN_APP_ALIAS + "/signInGate?";

    private RuntimePermissionHelper mRuntimePermissionHelper;
    private WebView webView;
    private SAWebChromeClient mSAWebChromeClient;
    private CommonDialog mPageLoadingDialog;
    private String mDeviceId = null;
    private String mUid = null;
    private String mSerial = null;
    private String mServerUrl = null;
    /**
     * Random value from 0 to 99999999, sent as the state parameter and also given to
     * SCSConnectionManager along with the token data.
     */
    private int mState;
    private SARequestAppInfo.REQUEST_MODE mRequestMode = null;
    private boolean mIsGearHasSAClient = false;
    /**
     * Set only when a sign-in success page finishes loading, and cleared by the first token
     * message handled after that, so JSON logged to the console at any other time is ignored.
     */
    private boolean mTokenRequested = false;

    /**
     * UTF-8 form encoding, e.g. "Galaxy Watch" becomes "Galaxy+Watch"; if the charset is reported
     * unsupported, the raw value is used unencoded.
     */
    private String encodeURLParam(String param) {
        try {
            return URLEncoder.encode(param, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return param;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        HostManagerUtils.setRequestedOrientation(this, Configuration.ORIENTATION_PORTRAIT);
        HostManagerInterface.getInstance().logging(TAG, "RL::SCS::onCreate()");

        Intent intent = getIntent();
        if (intent != null && intent.hasExtra(REQUEST_MODE)) {
            // mRequestMode stays null when the extra is absent.
            mRequestMode = (SARequestAppInfo.REQUEST_MODE) intent.getSerializableExtra(REQUEST_MODE);
        }
        mDeviceId = HostManagerUtils.getCurrentDeviceID(this);
        mIsGearHasSAClient = Utilities.isSupportFeatureWearable(mDeviceId, "support.samsung.account");
        HostManagerInterface.getInstance().logging(TAG, "RL::SCS::onCreate() requestMode : " + mRequestMode);

        // full Screen
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The helper reports back through this activity's PermissionResultCallback methods; no
        // view or URL is set up until permissionGranted runs.
        mRuntimePermissionHelper = new RuntimePermissionHelper(this, this);
        mRuntimePermissionHelper.checkForPermissionNeedToGuide(false);
    }

    private void initWebViewInfo() {

        // mSerial and mUid both read ANDROID_ID, so the deviceUniqueID and
        // devicePhysicalAddressText parameters carry the same value.
        mSerial = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);

        String locale = Locale.getDefault().toString();
        mUid = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);

        mState = new SecureRandom().nextInt(100000000);
        String gDeviceModelID = android.os.Build.MODEL;
        int gOSVersionNum = android.os.Build.VERSION.SDK_INT;

        String serverURL = null;

        String  MCC = HostManagerUtils.getMCC(this);
        // "460" selects the Chinese sign-in URL and the cn- prefixed auth and API hosts. "310" or
        // "450" selects the US URL, and any other value, null included, selects the global URL.
        // Only the China branch stores different hosts; both hosts go into the scs_pref_HM
        // preferences of the current device.
        if ("460".equals(MCC)) {
            HostManagerInterface.getInstance().setPreferenceWithFilename(mDeviceId, "scs_pref_HM",
                    "auth_server_url", "cn-auth.samsungosp.com");
            HostManagerInterface.getInstance().setPreferenceWithFilename(mDeviceId, "scs_pref_HM",
                    "api_server_url", "cn-api.samsungosp.com");
            serverURL = SCS_TOKEN_REQUEST_HTTPGET_URL_CHN;
            HostManagerInterface.getInstance().logging(TAG, "RL::SCS::this model using Chinese server..." + serverURL);
        } else {
            if ("310".equals(MCC) || "450".equals(MCC)) {
                serverURL = SCS_TOKEN_REQUEST_HTTPGET_URL_US;
            } else {
                serverURL = SCS_TOKEN_REQUEST_HTTPGET_URL;
            }
            HostManagerInterface.getInstance().setPreferenceWithFilename(mDeviceId, "scs_pref_HM",
                    "auth_server_url", "auth.samsungosp.com");
            HostManagerInterface.getInstance().setPreferenceWithFilename(mDeviceId, "scs_pref_HM",
                    "api_server_url", "api.samsungosp.com");
        }

        // Values that can hold spaces or reserved characters pass through encodeURLParam, while
        // state and the OS version are numbers appended as they are.
        mServerUrl = serverURL + "&clientId=" +
                "<SAMSUNG_ACCOUNT_CLIENT_ID>" + "&tokenType=TOKEN" + "&state=" + mState
                + "&deviceType=APP" + "&deviceModelID=" + encodeURLParam(gDeviceModelID)
                + "&deviceUniqueID=" + encodeURLParam(mUid) + "&devicePhysicalAddressText=" + encodeURLParam(mSerial)
                + "&deviceOSVersion=" + gOSVersionNum + "&competitorDeviceYNFlag=Y&rgtRtnHttpMethod=GET" + "&locale=" + encodeURLParam(locale);

        HostManagerInterface.getInstance().logging(TAG,
                "RL::locale = " + locale + " state : " + mState + "deviceModelID : " + gDeviceModelID + " deviceOSVersion : " + gOSVersionNum);
    }

    private void setPageLoadingDialog(){
        // Created only at the end of permissionGranted; the handler's loading cases and onDestroy
        // depend on it.
        mPageLoadingDialog = new CommonDialog(this, 0, 4, 0);
        mPageLoadingDialog.createDialog();
        mPageLoadingDialog.setMessage(getResources().getString(R.string.ss_loading_ing_abb));
        mPageLoadingDialog.setCanceledOnTouchOutside(false);
    }

    @Override
    public void onDestroy() {
        Log.d(TAG, "onDestroy() called");
        // Dismissing a dialog that is still showing before super.onDestroy keeps its window from
        // leaking with the destroyed activity. The null check covers the case where permission was
        // never granted and no dialog was built.
        if (mPageLoadingDialog != null && mPageLoadingDialog.isShowing()) {
            mPageLoadingDialog.getDialog().dismiss();
        }
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Log.i(TAG, "onRequestPermissionsResult requestCode: " + requestCode);
        // Forwards the result so the helper can call one of the callback methods below.
        mRuntimePermissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void permissionGranted(int requestCode) {
        Log.d(TAG, "permissionGranted() all permission is granted");

        // Must run before loadUrl, since it builds mServerUrl.
        initWebViewInfo();
        setContentView(R.layout.webview_dialog);
        webView = (WebView) findViewById(com.samsung.android.neatplugin.R.id.webv);
        WebSettings webSettings = webView.getSettings();
        // JavaScript is needed both by the sign-in page and by the console.log script injected in
        // onPageFinished.
        webSettings.setJavaScriptEnabled(true);
        // Exposes this activity to page script as the global "android"; from API 17 only methods
        // annotated with @JavascriptInterface are callable.
        webView.addJavascriptInterface(this, "android");
        webView.setLayerType(WebView.LAYER_TYPE_SOFTWARE, null);
        // LOAD_NO_CACHE fetches from the network each time, so a stored copy of the sign-in page
        // is never shown.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);

        mSAWebChromeClient = new SAWebChromeClient(new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case SAWebChromeClient.WEBPAGE_LOADING_PROGRESSING:
                        if (!isFinishing()) {
                            // Shown on every progress update below 100; isFinishing keeps a dialog
                            // from being shown for an activity already on its way out.
                            mPageLoadingDialog.show();
                        }
                        break;
                    case SAWebChromeClient.WEBPAGE_LOADING_FINISHED:
                        if (!isFinishing() && mPageLoadingDialog.isShowing()) {
                            mPageLoadingDialog.dismiss();
                        }
                        break;
                    case 101:
                        // token data received from the console message
                        if (!mTokenRequested) {
                            HostManagerInterface.getInstance().logging(TAG, "RL::SCS::chrome::onConsoleMsg : token data was not requested, ignore it");
                            break;
                        }
                        // Cleared before processing, so a second JSON console message for the same
                        // sign-in does not start another token process.
                        mTokenRequested = false;
                        SCSConnectionManager scsConnectionManager = new SCSConnectionManager(SAWebViewActivity.this, mRequestMode,mSerial, mState);
                        scsConnectionManager.startTokenProcess((JSONObject) msg.obj);
                        break;
                }
            }

        });
        webView.setWebChromeClient(mSAWebChromeClient);

        // This client decides when the flow ends: a finished success page, a close URL, or a load
        // error.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                HostManagerInterface.getInstance().logging(TAG, "RL::SCS::webview::onPageFinished...");

                // The flag is set before the script is injected, so the console message it
                // produces is accepted by the handler.
                if (!TextUtils.isEmpty(url) && url.contains("closedAction=signInSuccess")) {
                    mTokenRequested = true;
                    // Sends the page HTML through console.log to
                    // SAWebChromeClient.onConsoleMessage, which strips the tags and parses what
                    // remains as JSON.
                    view.loadUrl("javascript:console.log(document.getElementsByTagName('html')[0].innerHTML);");
                    HostManagerInterface.getInstance().logging(TAG, "RL::SCS::chrome::onConsoleMsg : finish webview activity!!");

                    // Indicate the sign-in progress started here
                    MobileWebStoreUtils.setProgressSignning(true);

                    // Finishes with RESULT_OK right after injecting the script, without waiting
                    // for the token message to arrive.
                    setResult(Activity.RESULT_OK);
                    finish();
                    overridePendingTransition(0, 0);
                } else {
                    // Any other finished page clears the sign-in progress flag.
                    MobileWebStoreUtils.setProgressSignning(false);
                }

            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                HostManagerInterface.getInstance().logging(TAG, "RL::SCS::webview::shouldOver : " + url);
                // A "close=true" URL that also holds "closedAction" ends the activity with
                // RESULT_OK, and sign-in progress is marked only when "signInSuccess" is present.
                // Without "closedAction" the sign-in URL is loaded again. For example,
                // "...close=true&closedAction=signInSuccess" finishes, while "...close=true"
                // restarts the page.
                if(url.contains("close=true")) {
                    if (url.contains("closedAction")) {
                        MobileWebStoreUtils.setProgressSignning(false);
                        if(url.contains("signInSuccess"))
                        {
                            // Indicate the sign-in progress started here
                            MobileWebStoreUtils.setProgressSignning(true);
                        }
                        setResult(Activity.RESULT_OK);
                        finish();
                    } else {
                        view.loadUrl(mServerUrl);
                    }
                    // Both returns are false, so the WebView still loads the requested URL itself.
                    return false;
                }

                return false;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                HostManagerInterface.getInstance().logging(TAG, "RL::SCS::onReceivedError : errCode " + errorCode + ", desc : " + description);
                // A load error ends the activity with GlobalConst.SCS_WEBVIEW_NETWORK_ERROR as the
                // result code.
                setResult(GlobalConst.SCS_WEBVIEW_NETWORK_ERROR);
                finish();
            }
        });
        // WebView timers are shared across the process, so this undoes any pauseTimers call made
        // by another WebView before the page loads.
        webView.resumeTimers();
        webView.loadUrl(mServerUrl);

        setPageLoadingDialog();
    }

    @Override
    public void partialPermissionGranted(int requestCode, ArrayList<String> grantedPermission) {
        permissionDeniedCallback();
    }

    @Override
    public void permissionDenied(int requestCode) {
        permissionDeniedCallback();
    }

    @Override
    public void neverAskAgain(int requestCode) {
        permissionDeniedCallback();
    }

    /**
     * A partial grant, a denial and never-ask-again all end here, so the page is only built when
     * every requested permission is granted.
     */
    private void permissionDeniedCallback() {
        Log.d(TAG, "permissionDenied() finish the activity");
        finish();
    }
}
