/*
 * Base for tips linked in a chain, where each tip holds the next one. When a tip can't be shown,
 * control passes down the chain until one shows or the last one calls onTipsCompletion. Calling
 * show without an argument uses flag 4, which getDelay turns into no delay.
 */
package com.samsung.android.modenplugin.activity.hometab;

import com.samsung.android.modenplugin.util.Log;

public abstract class BaseTip implements TipInterface {

    private static final String TAG = BaseTip.class.getSimpleName();

    /**
     * Set by either setNextTip or setNext; both do the same thing.
     */
    private TipInterface next;

    public void setNextTip(final TipInterface nextTip) {
        this.next = nextTip;
    }

    protected void doNextTip() {
        Log.d(TAG, "doNextTip starts");
        if (next != null) {
            next.show();
        } else {
            Log.e(TAG, "doNextTip, finished. Calling onTipsCompletion");
            onTipsCompletion();
        }
        Log.d(TAG, "doNextTip ends");
    }

    protected abstract void onTipsCompletion();

    @Override
    public boolean show(final int flag) {
        Log.d(TAG, "show starts");
        // canShow returns false in this class, so a tip that doesn't override it always passes
        // straight to the next one.
        boolean isShown = canShow();
        if (isShown) {
            showTipContent(getDelay(flag));
        } else {
            doNextTip();
        }
        Log.d(TAG, "show ends [" + isShown + "]");
        return isShown;
    }

    @Override
    public boolean show() {
        // Flag 4 gives (4 & 4) == 4, so the delay is 0 ms.
        return show(4);
    }

    @Override
    public TipInterface getNext() {
        return next;
    }

    @Override
    public void setNext(final TipInterface nextTip) {
        this.next = nextTip;
    }

    protected boolean canShow() {
        return false;
    }

    protected void showTipContent(final int delayMs) {
        Log.d(TAG, "showTipContent");
    }

    /**
     * e.g. flag 6 gives 6 & 4 = 4, so 0 ms; flag 2 gives 0, so 500 ms.
     */
    protected int getDelay(final int flag) {
        // no delay when flag bit 4 is set, otherwise 500 ms
        int delayMs = (flag & 4) == 4 ? 0 : 500;
        Log.d(TAG, "get Delay for flags [" + flag + "] is " + delayMs + " ms");

        return delayMs;
    }
}
