/*
 * String ids for home tab cards, used as SharedPreferences keys for saved priorities and matched
 * by substring in CardsAdapter.getItemViewType. Any id containing "Settings Card" or "Tips Card"
 * gets that view type, so renaming a value changes its view type and strands its saved priority
 * under the old key.
 */
package com.samsung.android.modenplugin.activity.hometab;

public class CardsName {
    /**
     * SETTING_CARD1 to SETTING_CARD6 each contain this string, so all map to the settings view
     * type.
     */
    public static final String SETTING_CARD = "Settings Card";
    public static final String SETTING_CARD1 = "Settings Card1";
    public static final String SETTING_CARD2 = "Settings Card2";
    public static final String SETTING_CARD3 = "Settings Card3";
    public static final String SETTING_CARD4 = "Settings Card4";
    public static final String SETTING_CARD5 = "Settings Card5";
    public static final String SETTING_CARD6 = "Settings Card6";
    public static final String TIPS_CARD = "Tips Card";
    public static final String CONN_STATUS_CARD = "Connection Status Tips Card";
    public static final String SAMSUNG_PAY = "Samsung Pay";
    public static final String SAMSUNG_HEALTH = "Shealth Settings Card";
    public static final String BAND_SETTING_CARD = "Band Settings Card";
    public static final String HEALTH_SETTING_CARD = "Health Settings Card";
    public static final String BATTERY_CARD = "Battery Card";
    public static final String DISPLAY_SETTING_CARD = "Display Card";
    public static final String NOTIFICATION_VIBRATION_CARD = "Notification Vibration Card";
    public static final String ADVANCED_SETTING_CARD = "Advanced Card";
    public static final String ACCOUNT_BACKUP_CARD = "Acount and Backup Card";
    public static final String QUICK_RES_CALL_DECLINE_CARD = "Quick Resp Call Decline Card";
    public static final String CUSTOMIZATION_CARD = "Customization Settings Card";
    public static final String UPDATE_ABOUT_BAND_CARD = "Update and About Band Card";
}
