/*
 * Maps a tip priority number to a new tip object bound to the given view and card, and returns
 * null for any priority without a case. Priorities 2 and 11 both build a WakeUpTip, and 11 also
 * stores itself in TipsSetting.WAKEUP_LAST_TIP_PRIORITY as a side effect.
 */
package com.samsung.android.modenplugin.activity.hometab;

import android.content.Context;

/**
 * This class is used to create the different Tips to be shown in TipsCard(on
 * Home page).
 */
public class TipsFactory {

    //Add tips info here
    public static TipInterface getTips(TipView tipView,Context context ,int priority,TipsCard tipsCard) {
        // Values with no case here, such as 8, return null, so callers must handle a null tip.
        switch (priority) {
            case 2:
                return new WakeUpTip(tipView,priority,context,tipsCard);
            case 11:
                TipsSetting.WAKEUP_LAST_TIP_PRIORITY=priority;
                return new WakeUpTip(tipView,priority,context,tipsCard);
            case 3:
                return new RunestoneTip(tipView,priority,tipsCard);
            case 0:
                return new SUOTAUpdateTip(tipView,priority,tipsCard);
            case 4:
                return new RestoreTip(tipView,priority,tipsCard);
            case 5:
                return new SamsungAccountTip(tipView,context,priority,tipsCard);
            case 6:
                return new MusicControllerWidgetTip(tipView,priority,
                        tipsCard);
            case 7:
                return new WeatherTip(tipView,priority,tipsCard);
            case 1:
                return new HomeStructureTip(tipView,priority,tipsCard);
            case 9:
                return new NotificationTip(tipView,priority,tipsCard);
            case 10:
                return new AutoSwitchTip(tipView,priority,tipsCard);
            default:
                return null;
        }

    }
}
