/*
 * Tip about restoring data, built on RecommendationTip. initView sets the close and button
 * handlers, chooses content text by device region and shows the restore button. Both closing and
 * pressing the button log the event and clear the flag for index 4; only closing advances to the
 * next tip. canShow reports false unconditionally, without checking connection or settings.
 */
package com.samsung.android.modenplugin.activity.hometab;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.samsung.android.modenplugin.R;
import com.samsung.android.modenplugin.activity.Navigator;
import com.samsung.android.modenplugin.activity.wearablesettings.Utilities;
import com.samsung.android.modenplugin.util.Log;

public class RestoreTip extends RecommendationTip {
    private static final String TAG = RestoreTip.class.getSimpleName();
    private static final String TIPS_NAME = "Restore";
    private boolean mIsSCloudBackupSupported = false;
    private boolean mIsSCloudBackupPhase2Supported = false;

    /**
     * Supplied by the caller and returned unchanged by getPriority.
     */
    private int mPriority;

    public RestoreTip(TipView tipView, int priority, TipsCard tipsCard) {
        super(tipView, tipsCard);
        mPriority = priority;
    }

    @Override
    protected void initView() {
        final Context context = mTipView.getContext();

        mTipView.setListener(new TipView.IHandler() {
            @Override
            public void onClick() {
                Log.d(TAG, "onClick");
            }

            @Override
            public void onClose() {
                Log.d(TAG, "onClose");
                // Sends only the PM19 cancel log, with no SA entry.
                sendCancelButtonClickLog(TIPS_NAME);
                TipsSetting.setFlag(context, false, 4);
                doNextTip();
            }

            @Override
            public void onButtonClick() {
                Log.d(TAG, "onButtonClick");
                sendOnButtonClickLog(TIPS_NAME);
                // The button handler logs the click and clears the flag; it starts no navigation
                // itself.
                TipsSetting.setFlag(context, false, 4);
            }
        });

        // The US check comes first, then Japan; every other model gets the GB text.
        if (Utilities.isUSModel()) {
            mTipView.setContent(R.string.restore_tips_content_US);
        } else if (Utilities.isJPNModel()) {
            mTipView.setContent(R.string.restore_tips_content_JP);
        } else {
            mTipView.setContent(R.string.restore_tips_content_GB);
        }

        mTipView.setButtonText(R.string.bottom_button_restore);
        mTipView.setButtonAlignment(4);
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

    /**
     * Opens the given page as a second-level fragment and adds "from_info_tab" = true to its
     * intent.
     */
    private void openBnRPage(final Context context, final Class targetPage) {
        Navigator.startSecondLvlFragment(context, targetPage, new Navigator.IntentHandler() {
            @Override
            public void addDataToIntent(Intent intent) {
                intent.putExtra("from_info_tab", true);
            }
        });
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
