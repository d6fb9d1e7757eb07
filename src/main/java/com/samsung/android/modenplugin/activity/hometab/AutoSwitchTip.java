/*
 * Tip that points the user to the auto switch setting and sits in a chain of tips. It shows only
 * while a watch is connected and TipsSetting still allows tip index 2. The action button logs the
 * click, clears that flag and opens the auto switch settings screen. Close logs the click, clears
 * the same flag and moves on to the next tip in the chain.
 */
package com.samsung.android.modenplugin.activity.hometab;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.samsung.android.modenplugin.R;
import com.samsung.android.modenplugin.activity.HMSecondFragmentActivity;
import com.samsung.android.modenplugin.activity.connection.autoswitch.AutoSwitchSettingFragment;
import com.samsung.android.modenplugin.util.Log;

public class AutoSwitchTip extends RecommendationTip {

    private static final String TAG = AutoSwitchTip.class.getSimpleName();
    public static final String TIPS_NAME = "Auto switch";
    /**
     * Priority supplied by the creator and returned unchanged by getPriority.
     */
    private int mPriority;

    public AutoSwitchTip(final TipView view, final int priority, final TipsCard card) {
        super(view, card);
        mPriority = priority;
    }

    @Override
    protected void initView() {
        final Context context = mTipView.getContext();
        mTipView.setListener(new TipView.IHandler() {
            @Override
            public void onButtonClick() {
                Log.d(TAG, "onButtonClick");
                sendOnButtonClickLog(TIPS_NAME, 1056L, "TIPS_Auto_Switch_Action_Button");
                // Clears flag 2 in TipsSetting, the same index that canShow checks.
                TipsSetting.setFlag(context, false, 2);
                final Intent intent = new Intent(context, HMSecondFragmentActivity.class);
                // The hosting activity is told which fragment to show by the class name in the
                // "class" extra.
                intent.putExtra("class", AutoSwitchSettingFragment.class.getName());
                context.startActivity(intent);
            }

            @Override
            public void onClose() {
                Log.d(TAG, "onClose");
                sendCancelButtonClickLog(TIPS_NAME, 1055L, "TIPS_Auto_Switch_Close");
                TipsSetting.setFlag(context, false, 2);
                // Unlike the action button, closing hands control to the next tip, or ends the
                // chain through onTipsCompletion in BaseTip.
                doNextTip();
            }

            @Override
            public void onClick() {
                Log.d(TAG, "onClick");
            }
        });
        mTipView.setContent(R.string.auto_switch_tips_content);
        mTipView.setButtonText(R.string.auto_switch_tips_button);
        mTipView.setButtonAlignment(2);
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
     * Both conditions must hold; when this is false, BaseTip.show skips straight to the next tip.
     */
    @Override
    protected boolean canShow() {
        return isConnectedWithGear() && TipsSetting.canShow(mTipView.getContext(), 2);
    }

    @Override
    public TipInterface getInstance() {
        return this;
    }
}
