/*
 * Opens the web store page, builds the script that moves an open store to another page, decides
 * which URLs the store's web views may load, and carries out the three link hosts its pages send.
 * A config reaches the store activity inside a Bundle, and the move script is built from that same
 * config and a key type. Links are split by host: a download starts a DownloadTask, openWebView
 * starts a second activity, and close finishes the open store activity. An event listener and a
 * signing flag are held as static state and shared by every caller in the process.
 */
package com.samsung.android.modenplugin.pm.webstore;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.samsung.android.modenplugin.pm.webstore.activity.WebStoreAdditionalWebViewActivity;
import com.samsung.android.modenplugin.pm.webstore.activity.WebStoreWebViewActivity;
import com.samsung.android.modenplugin.pm.webstore.listener.WebStoreEventListener;
import com.samsung.android.modenplugin.util.Log;

import java.io.InputStream;

/**
 * Helpers of the web store pages: opening the store, the links its pages follow
 * ("gearmanager://HOST?...") and the script that moves an open store to another page.
 */
public class MobileWebStoreUtils {
    private static final String TAG = MobileWebStoreUtils.class.getSimpleName();

    private static final String HOST_DOWNLOAD = "download";
    private static final String HOST_OPEN_WEBVIEW = "openWebView";
    private static final String HOST_CLOSE = "close";

    /**
     * Shared by every caller in the process and null until set; only classes in this package can
     * replace it, while anyone can read it.
     */
    private static WebStoreEventListener sWebStoreEventListener;
    private static boolean sProgressSignning = false;

    public static WebStoreEventListener getWebStoreEventListener() {
        return sWebStoreEventListener;
    }

    static void setWebStoreEventListener(WebStoreEventListener listener) {
        sWebStoreEventListener = listener;
    }

    public static void setProgressSignning(boolean progressSignning) {
        sProgressSignning = progressSignning;
    }

    public static String convertHttpStreamToString(InputStream is) {
        // The "\A" delimiter matches only at the start of input, so next() returns the whole
        // stream as one token; an empty stream has no token and gives "". The scanner is not
        // closed, so the stream stays with the caller.
        java.util.Scanner s = new java.util.Scanner(is, "UTF-8").useDelimiter("\\A");
        return s.hasNext() ? s.next() : "";
    }

    public static boolean DEBUGGABLE(Context context) {
        // True when the application's manifest flags include FLAG_DEBUGGABLE.
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /**
     * Scripts and web pages with a host are loaded; anything else is not.
     */
    public static boolean isUrlValid(String url) {
        // Null and "" are rejected before any parsing.
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        // Scripts pass without parsing, such as those from makeMoveToPageJavaScript.
        if (url.startsWith("javascript:")) {
            return true;
        }
        Uri uri = Uri.parse(url);
        return ("https".equals(uri.getScheme()) || "http".equals(uri.getScheme()))
                && !TextUtils.isEmpty(uri.getHost());
    }

    public static void openWebStoreForNonSamsung(Context context, MobileWebStoreConfig config) {
        Log.d(TAG, "openWebStoreForNonSamsung()");
        Intent intent = new Intent(context, WebStoreWebViewActivity.class);
        Bundle bundle = new Bundle();
        // The config goes under "config" inside a Bundle stored as the "bundle" extra, so the
        // activity must read both keys.
        bundle.putParcelable("config", config);
        intent.putExtra("bundle", bundle);
        // NEW_TASK lets a Context that is not an Activity start the activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Key type 1 moves to an app, 3 to a search target, 4 to a category, anything else to the
     * main page.
     */
    public static String makeMoveToPageJavaScript(MobileWebStoreConfig config, int keyType) {
        // For example, key type 1 with app ID "it's" gives javascript:movePage('detail','it\'s').
        // Type 2 and any unlisted type go to the main page.
        switch (keyType) {
            case 1:
                return "javascript:movePage('detail','" + escape(config.getAppID()) + "')";
            case 3:
                return "javascript:movePage('search','" + escape(config.getTarget()) + "')";
            case 4:
                return "javascript:movePage('category','" + escape(config.getCategoryID()) + "')";
            default:
                return "javascript:movePage('main','')";
        }
    }

    private static String escape(String value) {
        // String.valueOf turns a null value into the text "null". Backslashes are doubled before
        // quotes are escaped, so the backslash added before a quote is not doubled again.
        return String.valueOf(value).replace("\\", "\\\\").replace("'", "\\'");
    }

    /**
     * gearmanager://download?appID=&amp;fileLength=&amp;title=&amp;URL=&amp;iconURL= fetches the
     * app's icon and then hands the app to the install; gearmanager://openWebView?URL= opens a
     * second page; gearmanager://close closes the store.
     */
    public static void getHostInfoInUri(Context context, Uri uri) {
        // The host is compared case-sensitively; a null or unknown host does nothing.
        String host = uri.getHost();
        Log.d(TAG, "getHostInfoInUri() host = " + host);
        if (HOST_DOWNLOAD.equals(host)) {
            // Absent query parameters arrive as null. The icon URL is the task's execute argument,
            // and the other four go to the constructor.
            new DownloadTask(context, uri.getQueryParameter("appID"), uri.getQueryParameter("fileLength"),
                    uri.getQueryParameter("title"), uri.getQueryParameter("URL"))
                    .execute(uri.getQueryParameter("iconURL"));
        } else if (HOST_OPEN_WEBVIEW.equals(host)) {
            Intent intent = new Intent(context, WebStoreAdditionalWebViewActivity.class);
            // The URL parameter is passed on as it is, or as null when absent.
            intent.putExtra("URL", uri.getQueryParameter("URL"));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } else if (HOST_CLOSE.equals(host)) {
            // When no store activity is open, getInstance() is null and close does nothing.
            if (WebStoreWebViewActivity.getInstance() != null) {
                WebStoreWebViewActivity.getInstance().finish();
            }
        }
    }
}
