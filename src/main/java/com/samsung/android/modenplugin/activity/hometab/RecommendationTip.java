/*
 * Base class for tips drawn in a TipView. It holds the view, the owning TipsCard and a Handler
 * that subclasses share. showTipContent posts a delayed runnable that hides the image, then calls
 * the subclass's initView and show_ in that order. An inProgress flag blocks a second request
 * until hide resets it. It also provides connection checks, two preference stores and helpers that
 * send PM18 (button) and PM19 (cancel) logs, with optional SA entries.
 */
package com.samsung.android.modenplugin.activity.hometab;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.view.View;

import com.samsung.android.modenplugin.HostManagerInterface;
import com.samsung.android.modenplugin.util.HostManagerUtils;
import com.samsung.android.modenplugin.util.Log;
import com.samsung.android.modenplugin.util.LoggerUtil;
import com.samsung.android.modenplugin.util.SALogUtil;

public abstract class RecommendationTip extends BaseTip {
    private static final String TAG = RecommendationTip.class.getSimpleName();
    /**
     * Used directly by subclasses to set content, handlers and visibility.
     */
    protected TipView mTipView;
    /**
     * The no-argument Handler binds to the Looper of the thread that builds the tip, so the
     * delayed show runs on that thread.
     */
    private Handler mHandler = new Handler();
    /**
     * Set when a show is scheduled and cleared only through stop(). As long as it stays set,
     * showTipContent does nothing.
     */
    private boolean inProgress = false;
    private TipsCard mTipsCard;

    public RecommendationTip(TipView tip, TipsCard tipsCard) {
        Log.d(TAG, "RecommendationTip, tip [" + tip + "]");
        mTipView = tip;
        mTipsCard = tipsCard;
    }

    @Override
    protected void onTipsCompletion() {
        // Forwards completion to the view's visibility listener when one is registered; otherwise
        // it only logs.
        if (mTipView != null && mTipView.getTipVisibilitylistener() != null) {
            Log.d(TAG, "Visibility listener found!! Calling on tips completion!!");
            mTipView.getTipVisibilitylistener().onTipsCompletion();
        } else {
            Log.d(TAG, "Visibility listener not found!!");
        }
    }

    protected abstract void initView();

    protected abstract void show_();

    public abstract boolean isShown();

    @Override
    protected void showTipContent(int delayTime) {
        Log.d(TAG, "showTipContent");
        // Repeated calls are ignored until hide runs. For example, two calls with delay 500
        // schedule just one runnable.
        if (inProgress) {
            return;
        }
        inProgress = true;
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The image is hidden first so that initView can turn it back on. show_ runs last,
                // after the listener and content are set.
                setImageVisibility(View.GONE);
                initView();
                show_();
            }
        }, delayTime);
    }


    protected boolean isConnectedWithGear() {
        // Prefers the card's own connection state. Without a card, it falls back to a Bluetooth
        // check on the view's context.
        return (mTipsCard != null) ? mTipsCard.isConnectedWithGear() : HostManagerUtils.isBTConnected(mTipView.getContext());
    }

    @Override
    public void hide() {
        Log.d(TAG, "hide");
        // Removing every pending callback cancels a show that is still waiting out its delay.
        // stop() then clears inProgress so that a later showTipContent can schedule again.
        mHandler.removeCallbacksAndMessages(null);
        mTipView.forceClose();
        stop();
    }

    private void stop() {
        inProgress = false;
    }

    private void close() {
        Log.d(TAG, "close");
        if (mTipView != null && mTipView.isShown()) {
            mTipView.close();
        } else {
            Log.e(TAG, "close, mTipView is null");
        }
        stop();
    }

    protected void setPref(String id, String keyName, String value) {
        // The String variant writes only to the host-side preference file.
        HostManagerInterface.getInstance().setPreferenceWithFilename(id, "bnr_hm_shared_preference", keyName, value);
    }

    protected void setPref(String id, String keyName, boolean value) {
        // The boolean variant writes to the host file and to the local "tips_preference" store.
        // getPref reads only the local store and ignores id.
        HostManagerInterface.getInstance().setPreferenceBooleanWithFilename(id, "bnr_hm_shared_preference", keyName, value);
        SharedPreferences pref = mTipView.getContext().getSharedPreferences("tips_preference", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean(keyName, value);
        editor.apply();
    }

    protected boolean getPref(String id, String keyName) {
        SharedPreferences pref = mTipView.getContext().getSharedPreferences("tips_preference", Context.MODE_PRIVATE);
        // Returns false when the key has never been written.
        return pref.getBoolean(keyName, false);
    }

    protected void sendOnButtonClickLog(String tag) {
        if (mTipView != null) {
            HostManagerInterface.getInstance().PMlogging(TAG, "sendOnButtonClickLog : " + tag);
            new LoggerUtil.Builder(mTipView.getContext(), "PM18")
                    .setExtra(tag)
                    .buildAndSend();
        } else {
            Log.d(TAG, "sendOnButtonClickLog,Tips is null");
        }
    }

    protected void sendOnButtonClickLog(String tag, long saCode, String saFieldValue) {
        if (mTipView != null) {
            HostManagerInterface.getInstance().PMlogging(TAG, "sendOnButtonClickLog : " + tag);
            new LoggerUtil.Builder(mTipView.getContext(), "PM18")
                    .setExtra(tag)
                    .buildAndSend();
            // The SA entry uses the fixed category "102" along with the caller's code and field
            // value.
            SALogUtil.insertSALog("102", saCode, saFieldValue);
        } else {
            Log.d(TAG, "sendOnButtonClickLog,Tips is null");
        }
    }

    protected void sendCancelButtonClickLog(String tag, long saCode, String saFieldValue) {
        if (mTipView != null) {
            HostManagerInterface.getInstance().PMlogging(TAG, "sendCancelButtonClickLog : " + tag);
            new LoggerUtil.Builder(mTipView.getContext(), "PM19")
                    .setExtra(tag)
                    .buildAndSend();
            SALogUtil.insertSALog("102", saCode, saFieldValue);
        } else {
            Log.d(TAG, "sendCancelButtonClickLog,Tips is null");
        }
    }

    protected void sendCancelButtonClickLog(String tag) {
        if (mTipView != null) {
            HostManagerInterface.getInstance().PMlogging(TAG, "sendCancelButtonClickLog : " + tag);
            new LoggerUtil.Builder(mTipView.getContext(), "PM19")
                    .setExtra(tag)
                    .buildAndSend();
        } else {
            Log.d(TAG, "sendCancelButtonClickLog,Tips is null");
        }
    }

    protected void setImageVisibility(int visibility) {
        if (mTipView != null) {
            // Does nothing when there is no view.
            mTipView.setImageVisibility(visibility);
        }
    }

}
