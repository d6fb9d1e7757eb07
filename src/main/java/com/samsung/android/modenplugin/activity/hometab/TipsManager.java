/*
 * Wraps a chain of tips so the chain can be shown, hidden and rewound as one unit, and tracks
 * which tip in the chain is current. The constructor walks the caller's chain through getNext and
 * builds a parallel chain of TipWrapper objects. It then points each wrapped tip's next link at
 * the following wrapper. When a wrapper is shown, it reports itself through the shared listener,
 * and that report is what moves mCurrentTip. The firstShown flag is shared by all wrappers and
 * chooses the argument each wrapper passes to its tip's show.
 */
package com.samsung.android.modenplugin.activity.hometab;

import com.samsung.android.modenplugin.util.Log;

public class TipsManager {
    private static final String TAG = "TipsManager";
    private TipInterface mRootTip;
    private TipInterface mCurrentTip;
    /**
     * Set by the first wrapper whose tip show returns true, and cleared again by hide and reset.
     */
    private boolean firstShown = false;

    public boolean isFirstShown() {
        return firstShown;
    }

    public void setFirstShown(boolean firstShown) {
        this.firstShown = firstShown;
    }

    public TipsManager(TipInterface tip) {
        int i = 0;
        TipWrapper prev = null;
        // Builds one wrapper per tip; an empty chain leaves mRootTip and mCurrentTip null, so the
        // null-guarded methods below do nothing.
        while (tip != null) {
            TipWrapper current = new TipWrapper(tip, mTipInterface);
            if (prev == null) {
                mRootTip = current;
            } else {
                // The wrapper's setNext also sets the wrapped tip's next to this wrapper, so
                // traversal from any raw tip lands on a wrapper and triggers onChanged.
                prev.setNext(current);
            }
            // Safe to read here because only the previous raw tip's link has been rewired so far,
            // not this one's.
            tip = tip.getNext();
            i++;
            prev = current;
        }
        Log.d(TAG, "No of tips: " + i);
        mCurrentTip = mRootTip;
    }

    public void show() {
        Log.d(TAG, "show");
        if (mCurrentTip != null) {
            mCurrentTip.show();
        }
    }

    public void hide() {
        Log.d(TAG, "hide");
        if (mCurrentTip != null) {
            mCurrentTip.hide();
        }
        firstShown = false;
    }

    public void reset() {
        hide();
        mCurrentTip = mRootTip;
        firstShown = false;
    }

    public int getCurrentTipsPriority() {
        if (mCurrentTip != null) {
            return mCurrentTip.getPriority();
        } else {
            // -1 signals that the chain is empty.
            return -1;
        }
    }

    public TipInterface getCurrentTips() {
        if (mCurrentTip != null) {
            return mCurrentTip.getInstance();
        } else {
            return null;
        }
    }

    public boolean isShowingCurrentTips() {
        if (mCurrentTip != null) {
            Log.d(TAG, "CurrentTip : " + mCurrentTip.toString() + " , isShown : " + mCurrentTip.isShown());
            return mCurrentTip.isShown();
        }
        return false;
    }

    /**
     * Field initializers run before the constructor body, so this listener is already non-null
     * when the constructor passes it to each wrapper.
     */
    private TipListener mTipInterface = new TipListener() {

        @Override
        public void onChanged(TipInterface tip) {
            Log.d(TAG, "onChanged, tip [" + tip + "]");
            mCurrentTip = tip;
        }
    };

    private class TipWrapper extends BaseTip {
        private final String TAG = TipWrapper.class.getSimpleName();
        private TipInterface mTip;
        private TipListener mListener;

        TipWrapper(TipInterface tip, TipListener listener) {
            mTip = tip;
            mListener = listener;
        }

        @Override
        public void setNext(TipInterface tip) {
            mTip.setNext(tip);
            super.setNext(tip);
        }

        @Override
        public boolean show() {
            Log.d(TAG, "show starts");
            if (mListener != null) {
                mListener.onChanged(this);
            }
            // Passes 2 once any tip in the chain has been shown successfully, and 4 before that.
            boolean res = mTip.show(firstShown ? 2 : 4);
            Log.d(TAG, "show result [" + res + "] for tip [" + mTip + "]");
            // Only a successful show flips the shared flag; a failed show keeps later tips on the
            // first-show argument.
            if (res && !firstShown) {
                Log.d(TAG, "next tips must be non first");
                firstShown = res;
            }
            Log.d(TAG, "show ends");
            return res;
        }

        @Override
        public void hide() {
            mTip.hide();
        }

        @Override
        protected void onTipsCompletion() {
        }

        @Override
        public int getPriority() {
            return mTip.getPriority();
        }

        @Override
        public TipInterface getInstance() {
            return mTip;
        }

        @Override
        public boolean isShown() {
            return mTip.isShown();
        }
    }

    interface TipListener {
        void onChanged(TipInterface tip);
    }
}
