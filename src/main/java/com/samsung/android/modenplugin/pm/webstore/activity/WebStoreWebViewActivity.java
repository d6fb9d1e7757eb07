/*
 * Hosts a web store page in one WebView and connects it to the host side of the app. onCreate
 * builds the store config from the launching intent through openDetailPage, sets up the WebView,
 * and shows a loading dialog until a page first finishes. It then has the config send app info to
 * the web server, connecting to the host manager first if it is not available. URLs and status
 * words come back through getMainURLEvent, which always posts to the main thread before loading a
 * page or finishing. Install-state broadcasts become JavaScript calls on the page, link
 * navigations go through UrlLoadingProcess, and downloads are passed to the system
 * DownloadManager.
 */
package com.samsung.android.modenplugin.pm.webstore.activity;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.webkit.CookieManager;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.samsung.android.hostmanager.broadcast.BroadcastHelper;
import com.samsung.android.modenplugin.HostManagerInterface;
import com.samsung.android.modenplugin.R;
import com.samsung.android.modenplugin.commonui.CommonDialog;
import com.samsung.android.modenplugin.pm.webstore.MobileWebStoreConfig;
import com.samsung.android.modenplugin.pm.webstore.MobileWebStoreUtils;
import com.samsung.android.modenplugin.pm.webstore.listener.WebStoreEventListener;
import com.samsung.android.modenplugin.util.HostManagerUtils;
import com.samsung.android.modenplugin.util.Log;
import com.samsung.android.uhm.framework.BaseHostManagerInterface;

import java.net.URISyntaxException;

public class WebStoreWebViewActivity extends Activity implements WebStoreEventListener {
    final static String TAG = WebStoreWebViewActivity.class.getSimpleName();

    /**
     * Main WebView, looked up in onCreate after openDetailPage has run; onKeyDown and
     * closeSecondWebView use it without a null check, so they rely on onCreate having completed.
     */
    public WebView Wv1;
    /**
     * Static handler on the main looper, recreated in each onCreate; getMainURLEvent and
     * onPageFinished post their UI work here.
     */
    private static Handler mWebViewHandler;
    private MobileWebStoreConfig mConfig;
    /**
     * Current device ID, kept so the host-manager connect callback can send app info once a
     * connection exists.
     */
    private static String mBTAddress = "";
    /**
     * Last created instance, returned by getInstance and reset to null in onDestroy.
     */
    private static WebStoreWebViewActivity mWebStoreWebViewActivity = null;
    private CommonDialog mPageLoadingDialog;

    /**
     * Tells openDetailPage who called it: only the new-intent path keeps the existing config and
     * navigates the page at once.
     */
    private static final int FROM_ONCREATE = 1;
    private static final int FROM_ONNEWINTENT = 2;

    private Context mContext = this;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        HostManagerUtils.setRequestedOrientation(this, ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_webstorewebview);
        Log.d(TAG, "onCreate()");
        mWebViewHandler = new Handler(Looper.getMainLooper());
        mWebStoreWebViewActivity = this;

        // Runs before the WebView lookup because on the onCreate path it only prepares mConfig and
        // never touches Wv1; it also guarantees mConfig is non-null before setContext is called
        // further down.
        openDetailPage(getIntent(), FROM_ONCREATE);

        Wv1 = (WebView) findViewById(R.id.webView);

        setPageLoadingDialog();
        // Skips showing the dialog if the activity is already finishing.
        if (!isFinishing()) {
            if (mPageLoadingDialog != null && !mPageLoadingDialog.isShowing()) {
                mPageLoadingDialog.show();
            }
        }

        Wv1.getSettings().setDefaultTextEncodingName("UTF-8");
        Wv1.getSettings().setJavaScriptEnabled(true);
        Wv1.getSettings().setDomStorageEnabled(true);
        Wv1.getSettings().setUseWideViewPort(true); // setting tag 'viewport' to fit screen
        Wv1.getSettings().setAllowFileAccess(true);
        Wv1.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        // Scrollbars stay hidden while the loading dialog is up; onPageFinished turns them back
        // on.
        Wv1.setVerticalScrollBarEnabled(false);
        Wv1.setHorizontalScrollBarEnabled(false);
        // Together with multiple-window support, this lets page script open new windows, which
        // arrive in onCreateWindow below.
        Wv1.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        Wv1.getSettings().setSupportMultipleWindows(true);
        Wv1.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);

        CookieManager cm = CookieManager.getInstance();
        cm.setAcceptCookie(true);
        cm.setAcceptThirdPartyCookies(Wv1, true);

        Wv1.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onCreateWindow(WebView view, boolean isDialog,
                                          boolean isUserGesture, Message resultMsg) {

                // The popup gets its own WebView whose navigations go through UrlLoadingProcess;
                // it is handed back to the engine through the transport and is not added to any
                // layout here.
                WebView newWebView = new WebView(view.getContext());
                newWebView.setWebViewClient(new WebViewClient() {
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        Log.d(TAG, "shouldOverrideUrlLoading() download getUrl=" + url);
                        return UrlLoadingProcess(view, url);
                    }
                });
                WebView.WebViewTransport transport = (WebView.WebViewTransport)resultMsg.obj;
                transport.setWebView(newWebView);
                // Sending the message completes the window creation; returning true tells WebView
                // a window was supplied.
                resultMsg.sendToTarget();
                return true;
            }
        });

        Wv1.setDownloadListener(new DownloadListener() {

            @Override
            public void onDownloadStart(String url, String userAgent,
                                        String contentDisposition, String mimetype,
                                        long contentLength) {
                String[] splitUrl = url.split("/");
                String fullApkName = splitUrl[splitUrl.length - 1];
                DownloadManager dm = (DownloadManager) mContext.getSystemService(Context.DOWNLOAD_SERVICE);
                Uri source = Uri.parse(url);
                DownloadManager.Request request = new DownloadManager.Request(source);
                request.setTitle(fullApkName);

                request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fullApkName);
                // Ensures the public Downloads folder exists, since the request's destination
                // points into it.
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).mkdirs();

                request.setVisibleInDownloadsUi(true);
                // The download notification stays visible while running and after it completes.
                request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);

                dm.enqueue(request);
                Toast.makeText(mContext, R.string.downloading_app, Toast.LENGTH_LONG).show();
            }
        });

        // WebViewClient allows you to handle
        // onPageStarted and getting the url
        Wv1.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView v, String url, Bitmap favicon) {
                super.onPageStarted(v, url, favicon);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView v, String url) {
                Log.d(TAG, "shouldOverrideUrlLoading() download getUrl=" + url);
                return UrlLoadingProcess(v, url);
            }

            @Override
            public void onPageFinished(WebView v, String url) {
                Log.d(TAG, "onPageFinished : " + url);
                // Only the first finished page dismisses the dialog; later finishes find it hidden
                // and skip the posted work.
                if (mPageLoadingDialog != null && mPageLoadingDialog.isShowing()) {
                    mWebViewHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            mPageLoadingDialog.dismiss();
                            Wv1.setVerticalScrollBarEnabled(true);
                            Wv1.setHorizontalScrollBarEnabled(true);
                        }
                    });
                }
            }
        });

        // Remote debugging of page content is enabled only when the app is built with the
        // debuggable flag.
        WebView.setWebContentsDebuggingEnabled((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);


        mBTAddress = HostManagerUtils.getCurrentDeviceID(this);
        // Registered here and unregistered in onDestroy.
        makeInstallStateListener();

        mConfig.setContext(this);

        BaseHostManagerInterface hostObj = BaseHostManagerInterface.getObject();
        // With the host manager ready, app info is sent now; otherwise connectHostManager sends it
        // from its connection callback.
        if (hostObj != null && hostObj.IsAvailable()) {
            mConfig.sendAppsinfoToWebserver(mBTAddress);
        } else {
            Log.d(TAG, "Hostmanager is null");
            connectHostManager();
        }
    }

    protected void connectHostManager() {
        Log.d(TAG, "gearoplugin connectHostManager");
        // The callback is set before init is called, so it is in place when the connection is
        // reported; it replaces any earlier callback.
        HostManagerInterface.getInstance().connectCallback = new BaseHostManagerInterface.OnConnectedCb() {
            @Override
            public void onConnected() {
                Log.d(TAG, "gearoplugin onConnected!");
                mConfig.sendAppsinfoToWebserver(mBTAddress);
            }
        };
        HostManagerInterface.getInstance().init(this);
    }
    /**
     * Listens for the four WebViewUIControl actions that mInstallStateListener turns into page
     * JavaScript.
     */
    private void makeInstallStateListener() {

        IntentFilter install_state_filter = new IntentFilter();
        install_state_filter.addAction("com.samsung.android.gearOPlugin.WebViewUIControl.setInstalled");
        install_state_filter.addAction("com.samsung.android.gearOPlugin.WebViewUIControl.cancelInstalling");
        install_state_filter.addAction("com.samsung.android.gearOPlugin.WebViewUIControl.getGMState");
        install_state_filter.addAction("com.samsung.android.gearOPlugin.WebViewUIControl.setDeleted");
        registerReceiver(mInstallStateListener, install_state_filter);
    }

    private void destroyInstallStateListener() {
        // Failures such as the receiver not being registered are ignored, so onDestroy always
        // continues.
        try {
            unregisterReceiver(mInstallStateListener);
        } catch (Exception e) {
        }
    }

    /**
     * Each action maps to one page function, with its argument escaped before it is placed inside
     * the JavaScript string.
     */
    BroadcastReceiver mInstallStateListener = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String appID = intent.getStringExtra("appID");
            String GM_State = intent.getStringExtra("GMState");

            Log.d(TAG, "appID_ReCevier:" + appID);
            // The three install actions need an appID and are dropped without one; getGMState
            // below is handled whether or not appID is present.
            if (appID != null) {
                if (intent.getAction().equals("com.samsung.android.gearOPlugin.WebViewUIControl.setInstalled")) {
                    Log.d(TAG, "setInstalled");
                    getMainURLEvent("javascript:setInstalled('" + escapeJsString(appID) + "')");
                } else if (intent.getAction().equals("com.samsung.android.gearOPlugin.WebViewUIControl.cancelInstalling")) {
                    Log.d(TAG, "cancelInstalling");
                    getMainURLEvent("javascript:cancelInstalling('" + escapeJsString(appID) + "')");
                } else if (intent.getAction().equals("com.samsung.android.gearOPlugin.WebViewUIControl.setDeleted")) {
                    Log.d(TAG, "setDeleted");
                    getMainURLEvent("javascript:setDeleted('" + escapeJsString(appID) + "')");
                }
            }
            if (intent.getAction().equals("com.samsung.android.gearOPlugin.WebViewUIControl.getGMState")) {
                getMainURLEvent("javascript:setGearStatus('" + escapeJsString(GM_State) + "')");
            }
        }
    };

    private static String escapeJsString(String value) {
        String s = String.valueOf(value);
        StringBuilder sb = new StringBuilder(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')
                    || c == '.' || c == '_' || c == '-') {
                sb.append(c);
            } else {
                sb.append(String.format("\\u%04x", (int) c));
            }
        }
        return sb.toString();
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (Wv1 != null) {
            // Resumes JavaScript timers, which in WebView apply to every WebView in the process.
            Wv1.resumeTimers();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so later getIntent calls see the newest one.
        setIntent(intent);

        Log.d(TAG, "webstore_onNewIntent");

        openDetailPage(intent, FROM_ONNEWINTENT);
    }

    // Handle Backkey
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back steps through the page history first and only leaves the activity when there is
        // none.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && Wv1.canGoBack()) {
            Wv1.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        Log.d(TAG, "onConfigurationChanged()");
    }

    /**
     * Called as the WebStoreEventListener with either a URL or a status word. "timeout" shows a
     * network error and finishes; "unknown", null, or a URL rejected by isUrlValid show the
     * generic error and finish; any other value is loaded into the WebView.
     */
    @Override
    public void getMainURLEvent(String url) {
        Log.d(TAG, "URL returned");
        mWebViewHandler.post(new Runnable() {
            @Override
            public void run() {
                if (url != null) {
                    HostManagerInterface.getInstance().PMlogging(TAG, "getMainURL :" + url);

                    if (url.equals("timeout") || url.equals("unknown")) {
                        if (url.equals("timeout")) {
                            Toast.makeText(mContext, getResources().getString(R.string.sa_network_error_text), Toast.LENGTH_LONG).show();
                            finish();
                        } else if (url.equals("unknown")) {
                            Toast.makeText(mContext, getResources().getString(R.string.sa_error_0401_desc), Toast.LENGTH_LONG).show();
                            finish();
                        }
                    } else {
                        if (MobileWebStoreUtils.isUrlValid(url)) {
                            Wv1.loadUrl(url);
                        } else {
                            Toast.makeText(mContext, getResources().getString(R.string.sa_error_0401_desc), Toast.LENGTH_LONG).show();
                            finish();
                        }
                    }
                } else {
                    HostManagerInterface.getInstance().PMlogging(TAG, "URL is null. Finish the webview");
                    Toast.makeText(mContext, getResources().getString(R.string.sa_error_0401_desc), Toast.LENGTH_LONG).show();
                    finish();
                }
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        Log.d(TAG, "onDestroy");

        mWebStoreWebViewActivity = null;

        if (mWebViewHandler != null) {
            // Passing null removes every pending runnable, so none of them runs against this
            // destroyed activity.
            mWebViewHandler.removeCallbacksAndMessages(null);
        }

        if (mPageLoadingDialog != null) {
            mPageLoadingDialog.dismiss();
        }

        destroyInstallStateListener();

        super.onDestroy();
    }

    public static WebStoreWebViewActivity getInstance() {
        return mWebStoreWebViewActivity;
    }

    private void setPageLoadingDialog() {
        // Loading dialog that ignores touches outside it; its key listener makes back close the
        // activity.
        mPageLoadingDialog = new CommonDialog(this, 0, 4, 0);
        mPageLoadingDialog.createDialog();
        mPageLoadingDialog.setMessage(getResources().getString(R.string.ss_loading_ing_abb));
        mPageLoadingDialog.setCanceledOnTouchOutside(false);
        mPageLoadingDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    // The dialog is dismissed here only when there is no page history; finish is
                    // called either way.
                    if (Wv1 != null && !Wv1.canGoBack()) {
                        if (mPageLoadingDialog != null && mPageLoadingDialog.isShowing()) {
                            mPageLoadingDialog.dismiss();
                        }
                    }
                    finish();
                    return true;
                }
                return false;
            }
        });
    }

    private void clearNotiData(boolean isFromNotification) {
        Log.d(TAG, "clearNotiData isFromNotification:" + isFromNotification);
        // A broadcast asking to clear the web store notification is sent only when the activity
        // was opened from a notification.
        if (isFromNotification) {
            Intent intent = new Intent("com.samsung.android.hostmanager.pm.Clear_Noti_WebStore");
            BroadcastHelper.sendBroadcast(mContext, intent);
        }
    }

    private boolean UrlLoadingProcess(WebView v, String url) {
        Log.d(TAG, "UrlLoadingProcess() download getUrl=" + url);

        if (url.startsWith("gearmanager://")) {
            try {
                Uri gmUri = Uri.parse(url);
                // Parse or handling errors are logged and the link is still consumed.
                MobileWebStoreUtils.getHostInfoInUri(mContext, gmUri);
            } catch (Exception e) {
                Log.d(TAG, "Error" + e);
            }
            return true;

        } else if (url.startsWith("http://") || url.startsWith("https://") || url.startsWith("JAVA-SCRIPT:")) {
            v.loadUrl(url);
            return false;
        } else {
            try {
                Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                Log.d(TAG, "intent uri : " + intent.getDataString());
                if (intent.getDataString() == null) {
                    return true;
                }
                Uri uri = Uri.parse(intent.getDataString());
                Intent mintent = new Intent(Intent.ACTION_VIEW, uri);
                // NEW_TASK starts the viewer outside this activity's task.
                mintent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    startActivity(mintent);
                } catch (ActivityNotFoundException e) {
                    if (url.startsWith("intent://")) {
                        try {
                            Intent playstoreIntent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                            String packageName = playstoreIntent.getPackage();
                            Intent mIntent = new Intent(Intent.ACTION_VIEW);
                            mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            mIntent.setData(Uri.parse("market://search?q=" + packageName));
                            startActivity(mIntent);
                        } catch (ActivityNotFoundException ex) {
                            Log.e("<PlayStore> ", url + ":" + ex.getMessage());
                        } catch (URISyntaxException ex) {
                            Log.e("<PlayStore> ", url + ":" + ex.getMessage());
                            if (MobileWebStoreUtils.DEBUGGABLE(mContext)) {
                                Toast.makeText(getApplicationContext(), "URISyntaxException", Toast.LENGTH_LONG).show();
                            }
                        }
                    }
                }
                // Reached whether or not an activity was started, so the WebView never tries to
                // load these schemes.
                return true;
            } catch (URISyntaxException ex) {
                Log.e("<Intent>", url + ":" + ex.getMessage());
                if (MobileWebStoreUtils.DEBUGGABLE(mContext)) {
                    Toast.makeText(getApplicationContext(), "URISyntaxException", Toast.LENGTH_LONG).show();
                }
                // An unparsable URI returns false and leaves the URL to the WebView.
                return false;
            }
        }
    }

    /**
     * Fills mConfig from the intent and registers this activity as its listener. On a new intent,
     * it then asks the page to move to the requested target.
     */
    private void openDetailPage(Intent intent, int from) {

        Log.d(TAG, "openDetailPage() : " + intent.getDataString());

        int nKEY_TYPE = 0;

        boolean isFromNotification = intent.getBooleanExtra("isFromNotification", false);

        // The parcelled config from the "bundle" extra is read only on first creation; a new
        // intent keeps the config already in use.
        if (from != FROM_ONNEWINTENT) {
            Bundle bundle = intent.getBundleExtra("bundle");
            if (bundle != null) {
                mConfig = (MobileWebStoreConfig) bundle.getParcelable("config");
            }
        }
        if (mConfig == null) {
            Log.d(TAG, "info is null.");
            mConfig = new MobileWebStoreConfig(mContext);
        }

        mConfig.setContext(this);
        mConfig.setWebStoreEventListener(this);

        clearNotiData(isFromNotification);

        // When any key extra is present, all three fields are rewritten, with absent ones cleared.
        // The key type follows the last present one in the order appID (1), categoryID (4), target
        // (3); e.g. appID plus categoryID gives 4, and all three give 3. With none present, the
        // fields stay as they were and the type stays 0.
        if (intent.getStringExtra("appID") != null || intent.getStringExtra("categoryID") != null || intent.getStringExtra("target") != null) {
            if (intent.getStringExtra("appID") != null) {
                mConfig.setAppID(intent.getStringExtra("appID"));
                nKEY_TYPE = 1;
            } else {
                mConfig.setAppID(null);
            }

            if (intent.getStringExtra("categoryID") != null) {
                mConfig.setCategoryID(intent.getStringExtra("categoryID"));
                nKEY_TYPE = 4;
            } else {
                mConfig.setCategoryID(null);
            }

            if (intent.getStringExtra("target") != null) {
                mConfig.setTarget(intent.getStringExtra("target"));
                nKEY_TYPE = 3;
            } else {
                mConfig.setTarget(null);
            }
        }

        if (from == FROM_ONNEWINTENT) {
            // The generated JavaScript goes through getMainURLEvent, so it is posted to the main
            // thread and loaded like any URL.
            getMainURLEvent(MobileWebStoreUtils.makeMoveToPageJavaScript(mConfig, nKEY_TYPE));
        }
    }

    protected void closeSecondWebView() {
        Log.d(TAG, "closeSecondWebView");
        // Asks the loaded page's closeWebview script function to close its secondary view.
        Wv1.loadUrl("javascript:closeWebview()");
    }
}
