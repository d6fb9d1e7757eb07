/*
 * Tip card that asks the user to update the watch weather app. Both the button and the close
 * action push back the next check time through TipsSetting.changeCheckingTime, under "WEATHER_TIP"
 * and key 8. Only the button also broadcasts an app-update request for the "com.samsung.weather"
 * package. Closing instead moves on to the next tip. canShow uses the same key 8, so either action
 * affects when the card can appear again.
 */
package com.samsung.android.modenplugin.activity.hometab;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.samsung.android.hostmanager.broadcast.BroadcastHelper;
import com.samsung.android.modenplugin.R;
import com.samsung.android.modenplugin.util.HostManagerUtils;
import com.samsung.android.modenplugin.util.Log;

public class WeatherTip extends RecommendationTip {
    private static final String TAG = WeatherTip.class.getSimpleName();
    private static final String TIPS_NAME = "Weather";
    private int mPriority;

    public WeatherTip(TipView tipView, int priority, TipsCard lifecycle) {
        super(tipView, lifecycle);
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
            public void onButtonClick() {
                Log.d(TAG, "onButtonClick");
                sendOnButtonClickLog(TIPS_NAME);
                // The check time is moved before the broadcast, so the card's timing is recorded
                // even if the update request does nothing.
                TipsSetting.changeCheckingTime(context, HostManagerUtils.getCurrentDeviceID(context),
                        true, "WEATHER_TIP", 8);
                Intent fixIntent = new Intent("com.samsung.android.gearOplugin.APP_UPDATE_REQUEST");
                fixIntent.putExtra("packageName", "com.samsung.weather");
                BroadcastHelper.sendBroadcast(context, fixIntent);
            }

            @Override
            public void onClose() {
                Log.d(TAG, "onClose");
                // The close path logs a cancel and resets the timer, but sends no update request.
                sendCancelButtonClickLog(TIPS_NAME);
                TipsSetting.changeCheckingTime(context, HostManagerUtils.getCurrentDeviceID(context),
                        true, "WEATHER_TIP", 8);
                doNextTip();
            }
        });

        mTipView.setContent(R.string.weather_tips_content);
        mTipView.setButtonText(R.string.weather_tips_button);
        mTipView.setButtonAlignment(8);
        mTipView.setButtonVisibility(View.VISIBLE);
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
        // Requires a connected watch as well as TipsSetting's check for key 8.
        return isConnectedWithGear() && TipsSetting.canShow(mTipView.getContext(), 8);
    }

    @Override
    public TipInterface getInstance() {
        return this;
    }

    @Override
    protected void show_() {
        mTipView.show();
    }
}
