/*
 * Holds the fixed, lazily created list of settings entries shown on the main info screen, split
 * into five lists. initModel fills each list with MainInfoItem entries, each made of an id, an
 * icon and a title. getItems maps a card id to one of the lists. SettingsItemId ties each entry's
 * int id back to an enum constant, which the click handling uses to pick an action.
 */
package com.samsung.android.modenplugin.maininfo.settings;

import com.samsung.android.modenplugin.R;
import com.samsung.android.modenplugin.maininfo.MainInfoItem;
import com.samsung.android.modenplugin.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Settings model specification for main info.
 *
 */
public class SettingsAreaModel {

    private final static String TAG = SettingsAreaModel.class.getSimpleName();

    /**
     * Created on the first getInstance call and then shared. Every caller of getItems therefore
     * sees the same list objects.
     */
    private static SettingsAreaModel INSTANCE;
    private List<MainInfoItem> itemsSettingsCard1 = new ArrayList<>();
    private List<MainInfoItem> itemsSettingsCard2 = new ArrayList<>();
    private List<MainInfoItem> itemsSettingsCard3 = new ArrayList<>();
    private List<MainInfoItem> itemsSettingsCard4 = new ArrayList<>();
    private List<MainInfoItem> itemsSettingsCard5 = new ArrayList<>();


    private SettingsAreaModel() {
        Log.d(TAG, "SttingsAreaModel");
        initModel();
    }

    /**
     * Returns the {@link SettingsAreaModel} Instance
     *
     * @return {@link SettingsAreaModel}
     */
    public static SettingsAreaModel getInstance() {
        // The first check skips locking once the instance exists. The second check, inside the
        // lock, stops two threads that both saw null from each creating a model.
        if (INSTANCE == null) {
            synchronized (SettingsAreaModel.class) {
                if (INSTANCE == null) {
                    INSTANCE = new SettingsAreaModel();
                }
            }
        }

        return INSTANCE;
    }

    private void initModel() {
        // The lists are cleared before filling, so running initModel again does not duplicate
        // entries.
        itemsSettingsCard1.clear();
        itemsSettingsCard2.clear();
        itemsSettingsCard3.clear();
        itemsSettingsCard4.clear();
        itemsSettingsCard5.clear();

        itemsSettingsCard1.add(new MainInfoItem(SettingsItemId.SAMSUNG_HEALTH.id, R.drawable.bend_home_health, R.string.menu_samsung_health));
        itemsSettingsCard1.add(new MainInfoItem(SettingsItemId.HEALTH_SETTINGS.id, R.drawable.bend_home_settings_ic_health_settings, R.string.shealth_setting_card_main_text));

        itemsSettingsCard2.add(new MainInfoItem(SettingsItemId.ALARM.id, R.drawable.bend_home_settings_ic_alarm, R.string.app_name_alarm));
        itemsSettingsCard2.add(new MainInfoItem(SettingsItemId.WEATHER.id, R.drawable.bend_home_settings_ic_weather, R.string.weather));
        itemsSettingsCard2.add(new MainInfoItem(SettingsItemId.HANDWASH.id, R.drawable.bend_home_settings_ic_settings_handwash, R.string.app_name_handwash));

        itemsSettingsCard3.add(new MainInfoItem(SettingsItemId.FIND_MY_BAND.id, R.drawable.home_settings_ic_find_my_watch, R.string.find_my_band));

        itemsSettingsCard4.add(new MainInfoItem(SettingsItemId.BAND_SETTINGS.id, R.drawable.home_settings_ic_advanced, R.string.band_settings));

        itemsSettingsCard5.add(new MainInfoItem(SettingsItemId.TIPS.id, R.drawable.home_settings_ic_tips, R.string.tips_and_user_manual_title));

    }

    /**
     * Returns the model's own list, not a copy, so an adapter built from it shares that list. Only
     * 2100, 2200, 2300 and 2600 have their own cases. Any other id gets the tips list; for
     * example, 2500 falls to default and returns the list holding only TIPS.
     */
    public List<MainInfoItem> getItems(int cardId) {
        Log.d(TAG, "getItems ....");
        List<MainInfoItem> items;

        switch (cardId) {

            case 2100:
                items = this.itemsSettingsCard1;
                break;

            case 2200:
                items = this.itemsSettingsCard2;
                break;

            case 2300:
                items = this.itemsSettingsCard3;
                break;

            case 2600:
                items = this.itemsSettingsCard4;
                break;

            default:
                items = this.itemsSettingsCard5;
                break;
        }

        return items;
    }

    public enum SettingsItemId {
        SAMSUNG_HEALTH(0),
        HEALTH_SETTINGS(1),
        ALARM(2),
        WEATHER(3),
        HANDWASH(4),
        FIND_MY_BAND(5),
        BAND_SETTINGS(6),
        TIPS(7);

        /**
         * Package-private id that is stored in MainInfoItem and later turned back into a constant
         * by getSettingsItemId.
         */
        int id;

        SettingsItemId(int id) {
            this.id = id;
        }

        /**
         * Maps 0 to 7 onto the matching constant, for example 5 gives FIND_MY_BAND. Any other
         * value, such as 8 or -1, returns null.
         */
        public static SettingsItemId getSettingsItemId(int id) {
            switch (id) {
                case 0:
                    return SAMSUNG_HEALTH;
                case 1:
                    return HEALTH_SETTINGS;
                case 2:
                    return ALARM;
                case 3:
                    return WEATHER;
                case 4:
                    return HANDWASH;
                case 5:
                    return FIND_MY_BAND;
                case 6:
                    return BAND_SETTINGS;
                case 7:
                    return TIPS;
                default:
                    return null;
            }
        }

    }

}
