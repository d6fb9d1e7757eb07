/*
 * Default priority numbers for home tab cards. CardsAdapter exchanges these values between slots
 * when cards are dragged and saves them per card id on drop, so the numbers follow positions
 * rather than staying with a card.
 */
package com.samsung.android.modenplugin.activity.hometab;

public class CardsPriority {
    /**
     * Settings cards use the 2100 to 2700 range; the detailed settings cards below use 3010 to
     * 3060.
     */
    public final static int SETTINGS_CARD1 = 2100;
    public final static int SETTINGS_CARD2 = 2200;
    public final static int SETTINGS_CARD3 = 2300;
    public final static int BAND_SETTING_CARD = 2400;
    public final static int SETTINGS_CARD5 = 2500;
    public static final int SETTINGS_CARD4 = 2600;
    public static final int SETTINGS_CARD6 = 2700;
    /**
     * Status cards (connection, tips, customization, battery, health, pay) use the 25 to 400
     * range.
     */
    public static final int TIPS_CARD = 50;
    public static final int CONN_STATUS_CARD = 25;
    public static final int SAMSUNG_HEALTH = 300;
    public static final int SAMSUNG_PAY = 400;
    public static final int CUSTOMIZATION_BUTTON_CARD = 75;
    public static final int BATTERY_CARD = 100;

    public static final int DISPLAY_SETTING_CARD = 3020;
    public static final int NOTIFICATION_VIBRATION_CARD = 3010;
    public static final int ADVANCED_SETTING_CARD = 3030;
    public static final int ACCOUNT_BACKUP_CARD = 3050;
    public static final int QUICK_RES_CALL_DECLINE_CARD = 3040;
    public static final int UPDATE_ABOUT_BAND_CARD = 3060;

}
