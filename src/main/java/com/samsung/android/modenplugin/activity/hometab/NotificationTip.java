/*
 * Shows a tip that leads to the notification management screen, built on RecommendationTip.
 * initView wires the handlers and fills in the view. Closing logs a cancel event, clears the show
 * flag for index 3 and advances to the next tip. The button logs a click, clears the X-button
 * flag, records a checking time and opens ManageNotificationsFragment with a "from_info_tab"
 * extra. canShow needs a watch connection and a positive TipsSetting check for index 3.
 */
package com.samsung.android.modenplugin.activity.hometab;

import android.content.Context;
import android.view.View;

import com.samsung.android.modenplugin.R;
import com.samsung.android.modenplugin.activity.Navigator;
import com.samsung.android.modenplugin.activity.notification.manage.ManageNotificationsFragment;
import com.samsung.android.modenplugin.util.HostManagerUtils;
import com.samsung.android.modenplugin.util.Log;

public class NotificationTip extends RecommendationTip {
    private static final String TAG = NotificationTip.class.getSimpleName();
    private static final String TIPS_NAME = "Notification";
    private int mPriority;


    public NotificationTip(TipView tip, int priority, TipsCard tipsCard) {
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
                // The one-argument overload sends only the PM19 log and adds no SA entry.
                sendCancelButtonClickLog(TIPS_NAME);
                TipsSetting.setFlag(context, false, 3);
                doNextTip();
            }

            @Override
            public void onButtonClick() {
                Log.d(TAG, "onButtonClick");
                sendOnButtonClickLog(TIPS_NAME);
                // The button path clears the X-button flag for index 3, while onClose clears the
                // regular flag through setFlag.
                TipsSetting.setXBtnFlag(context,
                        false, 3);
                // The checking time is stored under the fixed name "NOTIFICATION_TIP". Unlike the
                // music controller tip, this name carries no device-id suffix.
                TipsSetting.changeCheckingTime(context, HostManagerUtils.getCurrentDeviceID(mTipView.getContext()), true, "NOTIFICATION_TIP",
                        3);
                // The extra marks the fragment as opened from the info tab.
                Navigator.startSecondLvlFragment(context, ManageNotificationsFragment.class,
                        intent -> intent.putExtra("from_info_tab", true));

            }
        });
        mTipView.setContent(R.string.manage_notifications_desc_band);
        mTipView.setButtonText(R.string.notification_tips_button);
        mTipView.setButtonAlignment(3);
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

    @Override
    protected boolean canShow() {
        // Uses the same index 3 that onClose and onButtonClick pass to TipsSetting.
        return isConnectedWithGear() && TipsSetting.canShow(mTipView.getContext(), 3);
    }

    @Override
    public TipInterface getInstance() {
        return this;
    }
}
