/*
 * Turns WebView callbacks into Handler messages for the hosting activity. Page progress becomes
 * one of two state codes. Any console message whose text parses as JSON once tags are removed is
 * sent as code 101 with the JSONObject attached. The receiver tells these apart only by
 * Message.what, so 50, 100 and 101 must stay distinct.
 */
package com.samsung.android.modenplugin.activity.connection;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.samsung.android.modenplugin.HostManagerInterface;
import com.samsung.android.modenplugin.activity.wearablesettings.Utilities;

import org.json.JSONException;
import org.json.JSONObject;

public class SAWebChromeClient extends WebChromeClient {

    /**
     * Used as Message.what values; 100 is also the progress value at which loading counts as
     * finished.
     */
    public static final int WEBPAGE_LOADING_FINISHED = 100;
    public static final int WEBPAGE_LOADING_PROGRESSING = 50;
    private static final String TAG = SAWebChromeClient.class.getSimpleName();
    private Handler mHandler;

    public SAWebChromeClient(Handler inHandler) {
        mHandler = inHandler;
    }


    @Override
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        String msg = consoleMessage.message();
        if (Utilities.DEBUGGABLE()) {
            HostManagerInterface.getInstance().logging(TAG, "RL::SCS::chrome::onConsoleMsg : " + msg);
        } else {
            HostManagerInterface.getInstance().logging(TAG, "RL::SCS::chrome::onConsoleMsg()");
        }

        // Nothing is forwarded for a null or empty message.
        if (!TextUtils.isEmpty(msg)) {
            try {
                // Check whether SA Information is exist or not
                msg = extractTextMsgfromHTML(msg);
                // Parsing happens only when a handler exists; text that is not JSON throws
                // JSONException and is only logged, so ordinary console output never reaches the
                // handler.
                if (mHandler != null) {
                    Message message = new Message();
                    message.obj = new JSONObject(msg);
                    HostManagerInterface.getInstance().logging(TAG, "RL::SCS::chrome::onConsoleMsg : SA Information exists!");

                    // token data available
                    message.what = 101;
                    mHandler.sendMessage(message);
                }
            } catch (JSONException e) {
                // if JSON parsing is not correct, then filter the console.msg
                HostManagerInterface.getInstance().logging(TAG, "RL::SCS::chrome::onConsoleMsg : can't parse the console msg to JSONObject, can't set the token data");
                e.printStackTrace();
            }
        }

        // Returning false leaves the message to WebView's default console handling as well.
        return false;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);

        int currentState = WEBPAGE_LOADING_PROGRESSING;
        // Any value below 100 reports progressing, so progress 10, 70, 100 sends 50, 50, 100.
        if (newProgress < 100) {
            currentState = WEBPAGE_LOADING_PROGRESSING;
        } else {
            currentState = WEBPAGE_LOADING_FINISHED;
        }

        mHandler.sendEmptyMessage(currentState);
    }

    /**
     * The non-greedy pattern removes each "<...>" run on its own, so "<body>{\"a\":1}</body>"
     * becomes "{\"a\":1}". A greedy pattern would instead cut from the first "<" to the last ">".
     * Null is returned as null.
     */
    public String extractTextMsgfromHTML(String msg) {
        if (msg == null) {
            return null;
        }

        return msg.replaceAll("\\<.*?>", "");

    }
}
