/*
 * Home-tab recommendation tip announcing that a firmware update is available. initView wires the
 * TipView callbacks and sets its text and button. Closing logs a cancel event and hands over to
 * the next tip. The button starts the update progress screen when there is connectivity and shows
 * a no-network dialog otherwise. canShow requires a connected device and TipsSetting.canShow for
 * 16.
 */
package com.samsung.android.modenplugin.activity.hometab;

import android.content.Context;
import android.view.View;

import com.samsung.android.modenplugin.R;
import com.samsung.android.modenplugin.activity.Navigator;
import com.samsung.android.modenplugin.suota.activities.HMSUOTAProgressFragment;
import com.samsung.android.modenplugin.util.HostManagerUtils;
import com.samsung.android.modenplugin.util.Log;

/**
 * RecommendationTip to inform user there is new firmware update.
 */
public class SUOTAUpdateTip extends RecommendationTip {
    private static final String TAG = SUOTAUpdateTip.class.getSimpleName();

    public static final String TIPS_NAME = "FOTA Update";

    private int mPriority = 0;
    private int mDeviceType;

    public SUOTAUpdateTip(TipView tipView, int priority, TipsCard tipsCard) {
        super(tipView, tipsCard);
        mPriority = priority;
    }

    @Override
    protected void initView() {
        final Context context = mTipView.getContext();

        mDeviceType = HostManagerUtils.getDeviceTypeInt(context);

        mTipView.setListener(new TipView.IHandler() {

            @Override
            public void onClose() {
                Log.d(TAG, "onClose");
                sendCancelButtonClickLog(TIPS_NAME
                        , 1061L
                        , "TIPS_Tutorial_Close");
                // The close event is logged before doNextTip, so it is recorded before the card
                // moves on.
                doNextTip();
            }

            @Override
            public void onClick() {
                Log.d(TAG, "onClick");
            }

            @Override
            public void onButtonClick() {
                //Open SUOTA upgrade
                Log.d(TAG, "onButtonClick");
                // Connectivity is checked at click time, so a network lost after the tip was shown
                // still leads to the dialog.
                if (HostManagerUtils.getConnectivityStatus(context))
                    Navigator.startSecondLvlFragment(context, HMSUOTAProgressFragment.class);
                else
                    TipsHelperUtils.showNoNetworkDialog(context);
            }
        });

        mTipView.setContent(R.string.software_updates_are_available);
        mTipView.setButtonText(R.string.tips_button_fota_update);
        mTipView.setButtonAlignment(16);
        mTipView.setButtonVisibility(View.VISIBLE);
        mTipView.setImageVisibility(View.GONE);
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

    @Override
    protected boolean canShow() {
        // Both conditions must hold, and the connection check runs first.
        return isConnectedWithGear() && TipsSetting.canShow(mTipView.getContext(), 16);
    }

    @Override
    public TipInterface getInstance() {
        return this;
    }
}
