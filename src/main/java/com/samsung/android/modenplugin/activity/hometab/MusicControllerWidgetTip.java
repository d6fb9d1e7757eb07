/*
 * Shows a dismissible tip that sends the user to the watch widgets screen, built on
 * RecommendationTip. When the base class's showTipContent fires after its delay, it runs initView
 * and then show_. initView attaches the close and button handlers and fills in the tip view.
 * Closing logs a cancel event, clears this tip's setting flag and moves on to the next tip.
 * Pressing the button records a checking time in a preference file tied to the current device and
 * opens HMWidgetsLayout. canShow requires a watch connection and a positive TipsSetting check for
 * the same tip index, 19.
 */
package com.samsung.android.modenplugin.activity.hometab;

import android.content.Context;
import android.view.View;

import com.samsung.android.modenplugin.R;
import com.samsung.android.modenplugin.activity.Navigator;
import com.samsung.android.modenplugin.activity.widgets.HMWidgetsLayout;
import com.samsung.android.modenplugin.util.HostManagerUtils;
import com.samsung.android.modenplugin.util.Log;

public class MusicControllerWidgetTip extends RecommendationTip {
    private static final String TAG = MusicControllerWidgetTip.class.getSimpleName();
    /**
     * Passed as the extra in the cancel log.
     */
    public static final String TIPS_NAME = "Music Controller";
    /**
     * Supplied by the caller and returned unchanged by getPriority.
     */
    private int mPriority;

    public MusicControllerWidgetTip(TipView tip, int priority, TipsCard tipsCard) {
        super(tip, tipsCard);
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
                // This overload sends a PM19 log and also records an SA log entry with the given
                // code and field value.
                sendCancelButtonClickLog(TIPS_NAME, 1061L,
                        "Music_controller_Close");
                // Clears the flag under the same index 19 that canShow passes to
                // TipsSetting.canShow.
                TipsSetting.setFlag(context, false,
                        19);
                doNextTip();
            }

            @Override
            public void onButtonClick() {
                Log.d(TAG, "onButtonClick");
                String deviceId = HostManagerUtils.getCurrentDeviceID(context);
                // The preference file name is built from the device id, so the checking time is
                // stored separately for each connected device.
                TipsSetting.changeCheckingTime(
                        context,
                        deviceId,
                        true,
                        HostManagerUtils
                                .getSharedPrefFileNameWithDeviceId(
                                        deviceId,
                                        "MUSIC_CONTROLLER_TIP"),
                        19);
                Navigator.startSecondLvlFragment(context, HMWidgetsLayout.class);
            }
        });
        mTipView.setContent(R.string.music_tip_content);
        mTipView.setButtonText(R.string.music_tip_action_button);
        mTipView.setButtonAlignment(19);
        mTipView.setButtonVisibility(View.VISIBLE);
        // showTipContent has already hidden the image before calling initView, and this line keeps
        // it hidden.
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
        // Both conditions must hold. A tip whose setting allows it still reports false while no
        // watch is connected.
        return isConnectedWithGear() && TipsSetting.canShow(mTipView.getContext(), 19);
    }

    @Override
    public TipInterface getInstance() {
        return this;
    }
}
