/*
 * Tip card that sends the user to the screen wake-up setting list, with the current wake-up mode
 * preselected. The constructor reads a show count and a previously stored priority from
 * "samsung_gear_update_info_pref". canShow uses that stored priority so that the priority-2 card
 * and the WAKEUP_LAST_TIP_PRIORITY card each show only at their own stage. Closing the card
 * records the dismissal through TipsSetting and then moves on to the next tip.
 */
package com.samsung.android.modenplugin.activity.hometab;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.Gravity;
import android.view.View;

import com.samsung.android.hostmanager.aidl.AdvancedFeatures;
import com.samsung.android.modenplugin.HostManagerApplication;
import com.samsung.android.modenplugin.HostManagerInterface;
import com.samsung.android.modenplugin.R;
import com.samsung.android.modenplugin.activity.Navigator;
import com.samsung.android.modenplugin.activity.fullsetting.common.HMRadioButtonListFragment;
import com.samsung.android.modenplugin.util.Log;

public class WakeUpTip extends RecommendationTip {
    private static final String TAG = WakeUpTip.class.getSimpleName();
    private AdvancedFeatures mAdvancedFeatures;
    private SharedPreferences prefsVersionInfo;
    private int mPriority;
    private int showCount;
    private int privious_priority;
    private int mScreenWakeUpMode;
    /**
     * Resolved from the application context when the class loads, so that context must already
     * exist the first time WakeUpTip is used.
     */
    public static final String TIPS_NAME = HostManagerApplication.getAppContext()
            .getString(R.string.tip_card_wake_up_title_text);
    private boolean isWristUpEnabled= false,isTapEnabled= false;

    /**
     * Both stored values are read once, here. Inside this class they are not re-read later, so
     * changes made to the preferences after construction are not seen by this instance.
     */
    public WakeUpTip(TipView tipView, int priority, Context context, TipsCard lifecycle) {
        super(tipView, lifecycle);
        mPriority = priority;
        prefsVersionInfo = context.getSharedPreferences("samsung_gear_update_info_pref", Context.MODE_PRIVATE);
        showCount = prefsVersionInfo.getInt("wake_up_count", 0);
        privious_priority = prefsVersionInfo.getInt("wake_up_privious_priority", 0);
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
                try {
                    // Wake-up settings are fetched fresh on each click. If the host manager
                    // instance or the features object is null, the catch below logs the exception
                    // and the settings screen is not opened.
                    mAdvancedFeatures = HostManagerInterface.getInstance().getAdvancedFeatures();
                    if (mAdvancedFeatures.getIsWakeupGesture()!=null) {
                        // Boolean.parseBoolean gives true only for "true", ignoring case. A null
                        // getter keeps the value from the previous click.
                        isWristUpEnabled = Boolean.parseBoolean(mAdvancedFeatures.getIsWakeupGesture());
                    }
                    if (mAdvancedFeatures.getIsTouchWakup()!=null) {
                        isTapEnabled = Boolean.parseBoolean(mAdvancedFeatures.getIsTouchWakup());
                    }

                    // 2: wrist up and tap, 1: tap only, 0: otherwise
                    if (isWristUpEnabled && isTapEnabled) {
                        mScreenWakeUpMode = 2;
                    } else {
                        if (isTapEnabled) {
                            mScreenWakeUpMode = 1;
                        } else {
                            mScreenWakeUpMode = 0;
                        }
                    }
                    // The extras "id" 20 and "menu" 10 select the list to show, and "option"
                    // carries the mode just computed.
                    Navigator.startActivityFromResult(context, HMRadioButtonListFragment.class, new Navigator.IntentHandler() {
                        @Override
                        public void addDataToIntent(Intent intent) {
                            intent.putExtra("id", 20);
                            intent.putExtra("menu", 10);
                            intent.putExtra("option", mScreenWakeUpMode);
                        }
                    });
                } catch (Exception e){
                    Log.e(TAG,"onButtonClick: Exception :"+e);
                }
            }

            @Override
            public void onClose() {
                Log.d(TAG, "onClose");
                sendCancelButtonClickLog(TIPS_NAME, 1061L, "TIPS_Tutorial_Close");
                // The count is recorded before doNextTip so that the next card selection sees it.
                TipsSetting.setwakeupTipCount(context, "WakeUpTip");
                doNextTip();
            }
        });

        mTipView.setContent(R.string.tip_card_wake_up_text);
        mTipView.setButtonText(R.string.tip_card_wake_up_button_text);
        mTipView.setButtonAlignment(Gravity.CENTER);
        mTipView.setButtonVisibility(View.VISIBLE);
        mTipView.setImageVisibility(View.GONE);

        Log.i(TAG, "wake up tipcard count : " + showCount);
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
        Log.i(TAG, "priority is : " + mPriority);
        Log.i(TAG, "privious_priority is : " + privious_priority);
        // Priority 2 shows only when the stored previous priority is still the default 0, as on a
        // fresh install. The last-tip priority shows only when the stored value is 2. Both cases
        // also need a connected watch and TipsSetting.canShow, with key 17 or 18 respectively. Any
        // other combination hides the card.
        if (mPriority == 2) {
            if (privious_priority == 0) {
                return isConnectedWithGear() && TipsSetting.canShow(mTipView.getContext(), 17);
            }
            return false;
        } else if (mPriority == TipsSetting.WAKEUP_LAST_TIP_PRIORITY
                && privious_priority == 2) {
            return isConnectedWithGear() && TipsSetting.canShow(mTipView.getContext(), 18);

        } else {
            return false;
        }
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
