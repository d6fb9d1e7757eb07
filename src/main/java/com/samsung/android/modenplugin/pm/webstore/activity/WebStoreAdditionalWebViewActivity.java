package com.samsung.android.modenplugin.pm.webstore.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.samsung.android.modenplugin.R;
import com.samsung.android.modenplugin.commonui.CommonDialog;
import com.samsung.android.modenplugin.pm.webstore.MobileWebStoreUtils;
import com.samsung.android.modenplugin.util.HostManagerUtils;
import com.samsung.android.modenplugin.util.Log;

public class WebStoreAdditionalWebViewActivity extends Activity {
    static final String TAG = WebStoreAdditionalWebViewActivity.class.getSimpleName();
    public WebView Wv2;
    private String URL = null;
    private Context mContext = this;
    /**
     * Set in onCreate and nulled in onDestroy, so getInstance returns null before creation and
     * after destruction.
     */
    private static WebStoreAdditionalWebViewActivity mWebStoreSecondWebViewActivity;
    private CommonDialog mAdditionalPageLoadingDialog;
    /**
     * Bound to the main looper, so the dialog dismissal posted from onPageFinished runs on the UI
     * thread.
     */
    private static Handler mAdditionalWebViewHandler = new Handler(Looper.getMainLooper());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        HostManagerUtils.setRequestedOrientation(this, ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_webstorewebview);
        Log.d(TAG, "onCreate()");

        mWebStoreSecondWebViewActivity = this;
        URL = getIntent().getStringExtra("URL");
        Wv2 = (WebView) findViewById(R.id.webView);
        // The dialog is set up before any loading starts, so onPageFinished always finds it.
        setPageLoadingDialog();
        Wv2.getSettings().setDefaultTextEncodingName("UTF-8");
        Wv2.getSettings().setJavaScriptEnabled(true);
        Wv2.getSettings().setDomStorageEnabled(true);
        Wv2.getSettings().setUseWideViewPort(true);
        Wv2.getSettings().setAllowFileAccess(false);
        Wv2.setVerticalScrollBarEnabled(false);
        Wv2.setHorizontalScrollBarEnabled(false);
        // Together with multiple-window support, this lets page scripts open windows, which then
        // reach onCreateWindow below.
        Wv2.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        Wv2.getSettings().setSupportMultipleWindows(true);
        // Compatibility mode lets a secure page load some insecure subresources instead of
        // blocking all of them.
        Wv2.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        // Enable cookies, including third-party ones
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        // Third-party cookie acceptance is a per-WebView setting, so it is applied to Wv2
        // directly.
        cookieManager.setAcceptThirdPartyCookies(Wv2, true);

        Wv2.setWebChromeClient(new WebChromeClient(){
            @Override
            public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg){
                WebView newWebView = new WebView(getApplicationContext());
                ((WebView.WebViewTransport)resultMsg.obj).setWebView(newWebView);
                resultMsg.sendToTarget();
                return true;
            }
        });
        Wv2.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Uri uri1;
                Log.d(TAG, "shouldOverrideUrlLoading() download getUrl=" + url);
                if (url.startsWith("gearmanager://"))
                {
                    try {
                        uri1 = Uri.parse(url);
                        MobileWebStoreUtils.getHostInfoInUri(mContext, uri1);
                    }catch (Exception e){
                        Log.d(TAG, "Error" + e);
                    }
                    return true;
                }
                return false;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                Log.d(TAG, "onPageFinished" + url);
                // Later page loads find the dialog no longer showing and skip this; the scroll
                // bars, turned off while loading, are turned on together with the dismissal.
                if (mAdditionalPageLoadingDialog != null && mAdditionalPageLoadingDialog.isShowing()) {
                    mAdditionalWebViewHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            mAdditionalPageLoadingDialog.dismiss();
                            Log.d(TAG, "Closed the page loading dialog");
                            Wv2.setVerticalScrollBarEnabled(true);
                            Wv2.setHorizontalScrollBarEnabled(true);
                        }
                    });
                }
            }
        });
        Wv2.loadUrl(URL);
    }

    public static WebStoreAdditionalWebViewActivity getInstance() {
        return mWebStoreSecondWebViewActivity;
    }

    @Override
    protected void onDestroy() {
        Log.d(TAG, "onDestroy");
        mWebStoreSecondWebViewActivity = null;
        if (mAdditionalPageLoadingDialog != null && mAdditionalPageLoadingDialog.isShowing()) {
            mAdditionalPageLoadingDialog.dismiss();
        }
        // Tells the instance registered by WebStoreWebViewActivity to close its second web view
        // before this activity is torn down.
        WebStoreWebViewActivity.getInstance().closeSecondWebView();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back steps through WebView history first; once no history is left, the key falls to the
        // default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && Wv2.canGoBack()) {
            Wv2.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Log.d(TAG, "onConfigurationChanged()");
    }

    private void setPageLoadingDialog (){
        mAdditionalPageLoadingDialog = new CommonDialog(this, 0, 4, 0);
        mAdditionalPageLoadingDialog.createDialog();
        mAdditionalPageLoadingDialog.setMessage(getResources().getString(R.string.ss_loading_ing_abb));
        mAdditionalPageLoadingDialog.setCanceledOnTouchOutside(false);
        // While the dialog is up it receives the back key, so this listener finishes the activity
        // directly. It dismisses the dialog first only when the WebView has no history; otherwise
        // onDestroy dismisses it.
        mAdditionalPageLoadingDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if(keyCode == KeyEvent.KEYCODE_BACK){
                    if (Wv2 != null && !Wv2.canGoBack() && mAdditionalPageLoadingDialog != null && mAdditionalPageLoadingDialog.isShowing()) {
                        mAdditionalPageLoadingDialog.dismiss();
                    }
                    WebStoreAdditionalWebViewActivity.this.finish();
                    return true;
                }
                return false;
            }
        });
    }

}
