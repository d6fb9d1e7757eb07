/*
 * Tip that leads to an external settings screen reached by an intent action, built on
 * RecommendationTip. The constructor captures the tip view's context, which the handlers and
 * openRunestonePage use. Closing and pressing the button both clear the flag for index 12. Closing
 * then moves to the next tip, while the button starts the settings activity on a page read from a
 * local preference. canShow reports false unconditionally.
 */
package com.samsung.android.modenplugin.activity.hometab;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import com.samsung.android.modenplugin.R;
import com.samsung.android.modenplugin.util.Log;

public class RunestoneTip extends RecommendationTip {
    private static final String TAG = RunestoneTip.class.getSimpleName();
    private int mPriority;
    /**
     * Taken from the tip view at construction and reused for preferences, strings and
     * startActivity.
     */
    private Context mContext;

    public RunestoneTip(TipView tip, int priority, TipsCard tipsCard) {
        super(tip, tipsCard);
        mPriority = priority;
        mContext = tip.getContext();
    }

    @Override
    protected void initView() {

        mTipView.setListener(new TipView.IHandler() {
            @Override
            public void onClick() {
                Log.d(TAG, "onClick");
            }

            @Override
            public void onClose() {
                Log.d(TAG, "onClose");
                // Unlike the other tips, this one sends no cancel or click log.
                TipsSetting.setFlag(mContext, false, 12);
                doNextTip();
            }

            @Override
            public void onButtonClick() {
                Log.d(TAG, "onButtonClick");
                TipsSetting.setFlag(mContext, false, 12);
                openRunestonePage();
            }
        });
        mTipView.setContent(R.string.runestone_tips_content);
        // The button label resource is used as a format string, and both of its arguments are
        // filled with empty text.
        mTipView.setButtonText(String.format(mContext.getString(R.string.runestone_tips_button), "", ""));
        mTipView.setButtonAlignment(12);
        mTipView.setButtonVisibility(View.VISIBLE);
    }

    @Override
    protected void show_() {
        mTipView.show();
    }

    @Override
    public int getPriority() {
        return mPriority;
    }

    @Override
    public boolean isShown() {
        return mTipView.isShown();
    }

    private void openRunestonePage() {
        SharedPreferences preferences =
                mContext.getSharedPreferences("RUNESTONE_TIP",
                        Context.MODE_PRIVATE);
        // Reads the target page from the "RUNESTONE_TIP" preferences and falls back to 1 when no
        // "STATE" value is stored.
        int targetPageInRunestone = preferences.getInt("STATE", 1);
        Intent intent = new Intent();
        // The intent names only an action, so the system resolves which activity handles it.
        intent.setAction("com.samsung.android.rubin.CS_SETTINGS");
        intent.putExtra("targetPage", targetPageInRunestone);
        mContext.startActivity(intent);
    }

    @Override
    protected boolean canShow() {
        // Returns false regardless of connection state or TipsSetting.
        return false;
    }

    @Override
    public TipInterface getInstance() {
        return this;
    }
}
