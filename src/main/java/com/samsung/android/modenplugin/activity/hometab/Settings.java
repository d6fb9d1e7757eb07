package com.samsung.android.modenplugin.activity.hometab;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.samsung.android.modenplugin.HostManagerInterface;
import com.samsung.android.modenplugin.R;
import com.samsung.android.modenplugin.activity.Navigator;
import com.samsung.android.modenplugin.activity.findwearable.HMFindMyWearableActivity;
import com.samsung.android.modenplugin.activity.fullsetting.advancedfeatures.HMAdvancedFeaturesFragment;
import com.samsung.android.modenplugin.activity.fullsetting.displaysetting.HMDisplaySettingFragment;
import com.samsung.android.modenplugin.activity.fullsetting.soundsetting.HMSoundSettingFragment;
import com.samsung.android.modenplugin.activity.handwash.HandWashFragment;
import com.samsung.android.modenplugin.activity.labs.LabsActivity;
import com.samsung.android.modenplugin.activity.notification.main.NotificationMainFragment;
import com.samsung.android.modenplugin.activity.setting.HMAboutBandActivity;
import com.samsung.android.modenplugin.activity.setting.HMAboutSamsungGear;
import com.samsung.android.modenplugin.activity.setting.HMAccountAndCloudActivity;
import com.samsung.android.modenplugin.activity.setting.TipsAndUserManualFragment;
import com.samsung.android.modenplugin.activity.setting.alarm.AlarmListFragment;
import com.samsung.android.modenplugin.activity.setting.textinput.SAQuickMessageListActivity;
import com.samsung.android.modenplugin.activity.widgets.HMWidgetsLayout;
import com.samsung.android.modenplugin.maininfo.settings.SettingsListFragment;
import com.samsung.android.modenplugin.pm.apprating.AppRatingSettings;
import com.samsung.android.modenplugin.suota.activities.HMSUOTASettingsFragment;
import com.samsung.android.modenplugin.util.HostManagerUtils;

/**
 * Constants are listed in the order values() returns them. Entries that need runtime text, a
 * different launch or a device check override the methods below.
 */
public enum Settings {
    NOTIFICATIONS("Notifications", SettingViewType.APP_DOUBLE_TEXT, NotificationMainFragment.class, false,
            R.string.menu_notification, R.string.menu_notification_sub, R.drawable.home_settings_ic_notifications,
            1206L, R.id.menu_notifications),

    /**
     * WIDGETS, your home tab can reorder widgets.*/
    WIDGETS("Widget", SettingViewType.APP_DOUBLE_TEXT, HMWidgetsLayout.class, false,
            R.string.settings_tab_widgets, R.string.menu_add_reorder_remove, R.drawable.gm_home_list_ic_widget,
            1207L),

    VIBRATION("Vibration", SettingViewType.DYNAMIC, HMSoundSettingFragment.class, false,
            R.string.vibration_menu_title, R.string.WS_VIBRATION_LONG_VIBRATION_SBODY,
            R.drawable.bend_home_settings_ic_vibration, 1208L, R.id.menu_vibration) {
        @Override
        public SettingViewType getSettingViewType(Context context) {
            // DYNAMIC is only the constructor value. This override means callers of
            // getSettingViewType(context) get a single- or double-text type for this entry, never
            // DYNAMIC.
            return SettingsCardUIUtils.isVibrationSettingSingleText(context) ?
                    SettingViewType.APP_SINGLE_TEXT :
                    SettingViewType.APP_DOUBLE_TEXT;
        }

    },

    DISPLAY("Display", SettingViewType.APP_DOUBLE_TEXT, HMDisplaySettingFragment.class, false, R.string.display_menu_title,
            R.string.display_menu_title, R.drawable.home_settings_ic_display,
            1209L, R.id.menu_display) {
        @Override
        public String getSubtext(Context context) {
            // The subtext resource passed to the constructor is not used here. The subtext is two
            // strings joined with ", ".
            return context.getResources().getString(R.string.brightness_title_text) + ", " +
                    context.getResources().getString(R.string.screen_timeout_title);
        }
    },

    ADVANCED("Advanced", SettingViewType.APP_DOUBLE_TEXT, HMAdvancedFeaturesFragment.class, false,
            R.string.advanced_title, R.string.advanced_title, R.drawable.home_settings_ic_advanced,
            1210L, R.id.menu_advanced) {
        @Override
        public String getSubtext(Context context) {
            // The subtext comes from a helper at runtime, so the constructor's subtext resource is
            // not read through getSubtext.
            return SettingsCardUIUtils.getAdvancedFeaturesSubtext(context);
        }

    },

    ALARM("Alarm", SettingViewType.APP_SINGLE_TEXT, AlarmListFragment.class, false,
            R.string.app_name_alarm, -1, R.drawable.gm_home_list_ic_alarm,
            1202L) {
        @Override
        public void openSecondLevelFragment(Context context) {
            // Uses the overload that takes an IntentHandler. The handler is empty, so the intent
            // carries no extra data.
            Navigator.startSecondLvlFragment(context, AlarmListFragment.class, intent -> { });
        }
    },

    WEATHER("Weather", SettingViewType.APP_SINGLE_TEXT, null, false,
            R.string.weather, -1, R.drawable.gm_home_list_ic_weather,
            1203L) {
        // This entry has no layout class, so it must override this; the base method would return
        // without doing anything.
        @Override
        public void openSecondLevelFragment(Context context) {
            try {
                Intent intent = new Intent("com.samsung.accessory.saweather.settings");
                // Restricting the implicit action to this app's own package keeps it from
                // resolving to an activity in another app.
                intent.setPackage(context.getPackageName());
                context.startActivity(intent);
            } catch (Exception e) {
                Log.d(TAG, "Failed to start WeatherSettingActivity!! Error: " + e);
            }
        }

    },

    QUICK_RESPONSES("Quick Responses", SettingViewType.APP_SINGLE_TEXT, SAQuickMessageListActivity.class, false,
            R.string.setting_manage_quick_responses, -1, R.drawable.bend_home_settings_ic_quick_response,
            1204L, R.id.menu_quick_response) {
        @Override
        public void openSecondLevelFragment(Context context) {
            Log.d(TAG, "openSecondLevelFragment: quick_responses");
            // QUICK_RESPONSES and CALL_REJECT open the same screen class. Only the
            // "quickMessageType" extra tells them apart.
            Navigator.startSecondLvlFragment(context, SAQuickMessageListActivity.class, new Navigator.IntentHandler() {
                @Override
                public void addDataToIntent(Intent intent) {
                    intent.putExtra("quickMessageType", "text_template");
                }
            });
        }
    },

    /**
     * Shares log id 1204 with QUICK_RESPONSES. It is built with the eight-argument constructor, so
     * isCapabilitySupportCheckRequired() is false for it, even though it overrides
     * isSettingSupported.
     */
    CALL_REJECT("Call Reject", SettingViewType.APP_SINGLE_TEXT, SAQuickMessageListActivity.class, false,
            R.string.setting_manage_call_decline_templates, -1, R.drawable.bend_home_settings_ic_settings_call_decline_messages_n,
            1204L) {
        @Override
        public void openSecondLevelFragment(Context context) {
            Log.d(TAG, "openSecondLevelFragment: call_reject");
            Navigator.startSecondLvlFragment(context, SAQuickMessageListActivity.class, new Navigator.IntentHandler() {
                @Override
                public void addDataToIntent(Intent intent) {
                    intent.putExtra("quickMessageType", "call_reject");
                }
            });
        }

        // Shown only when the host reports feature 12 for the currently connected device.
        @Override
        public boolean isSettingSupported(Context context) {
            boolean callRejectCapabilitySupported = HostManagerInterface.getInstance()
                    .isFeatureSupported(HostManagerUtils.getCurrentDeviceID(context), 12);
            Log.d(TAG, "call_reject: call reject settings: " + callRejectCapabilitySupported);
            return callRejectCapabilitySupported;
        }
    },

    FIND_MY_BAND("Find my band", SettingViewType.APP_SINGLE_TEXT, HMFindMyWearableActivity.class, false,
            R.string.find_my_band, -1, R.drawable.bend_home_settings_ic_find_my_band,
            1205L),

    /**
     * Passes -1 as the view id, so getViewID() returns -1 here. That is the same value as for
     * entries built without a view id.
     */
    HANDWASH("Handwash", SettingViewType.APP_SINGLE_TEXT, HandWashFragment.class, false,
            R.string.app_name_handwash, -1, R.drawable.gm_home_list_ic_hand_wash,
            1216L, -1, true) {
        // Shown only when the host reports feature 9 for the current device.
        @Override
        public boolean isSettingSupported(Context context) {
            boolean handwashSupported = HostManagerInterface.getInstance()
                    .isFeatureSupported(HostManagerUtils.getCurrentDeviceID(context), 9);
            Log.d(TAG, "handwash: isSettingSupported: " + handwashSupported);
            return handwashSupported;
        }
    },

    ACCOUNT_AND_CLOUD("Account and backup", SettingViewType.APP_SINGLE_TEXT, HMAccountAndCloudActivity.class, true,
            R.string.WS_ACCOUNT_AND_BACKUP_TMBODY, -1, R.drawable.home_settings_ic_accounts_backup,
            1211L, R.id.menu_account_and_backup),

    UPDATE_BAND_SOFTWARE("Update Band Software", SettingViewType.APP_SINGLE_TEXT, HMSUOTASettingsFragment.class, false,
            R.string.band_software_update, -1, R.drawable.home_settings_ic_software_updates,
            2312L, R.id.menu_band_software_update),

    BAND_SETTINGS("Band Settings", SettingViewType.APP_SINGLE_TEXT, SettingsListFragment.class, true,
            R.string.band_settings, -1, R.drawable.home_settings_ic_advanced, 1212L),

    TIPS_AND_USER_MANUAL("Tips and User Manual", SettingViewType.APP_SINGLE_TEXT, TipsAndUserManualFragment.class, true,
            R.string.tips_and_user_manual_title, -1, R.drawable.home_settings_ic_tips, 2314L),

    /**
     * Shares log id 1212 with BAND_SETTINGS.
     */
    ABOUT_BAND("About Band", SettingViewType.APP_SINGLE_TEXT, HMAboutBandActivity.class, true,
            R.string.about_band_home_tab_setting_text, -1, R.drawable.home_settings_ic_about_watch,
            1212L, R.id.menu_about_band),

    ABOUT_GALAXY_WEARABLE("About Galaxy Wearable", SettingViewType.APP_SINGLE_TEXT, HMAboutSamsungGear.class, true,
            R.string.settings_about_galaxy_wearable, -1, R.drawable.gm_home_list_ic_aboutgearapp,
            1213L),

    /**
     * Shares log id 1213 with ABOUT_GALAXY_WEARABLE.
     */
    SHEALTH("Samsung Health", SettingViewType.APP_DOUBLE_TEXT, null, false,
            R.string.menu_samsung_health, R.string.shealth_launch_card_sub_text, R.drawable.gm_home_list_ic_health,
            1213L) {
        @Override
        public int getmTextRes(Context context) {
            // The label depends on CardUtils.isJap. getmTextRes takes a Context so that overrides
            // like this one can decide at runtime.
            if (CardUtils.isJap(context)) {
                Log.d(TAG, "SHEALTH: getmTextRes: jap");
                return R.string.menu_s_health;
            } else {
                return R.string.menu_samsung_health;
            }
        }

        @Override
        public void openSecondLevelFragment(Context context) {
            Log.d(TAG, "openSecondLevelFragment: SHEALTH");
            try {
                // The rating count is added before the launch. If addCount throws, the launch is
                // skipped; if the launch throws, the count has already been added. Either
                // exception is only logged.
                AppRatingSettings.addCount(context, 1, false);
                SHealthCardUtils.launchSHealthOrStore(context);
            } catch (Exception e) {
                Log.d(TAG, "SHEALTH app launch error: " + e);
            }
        }
    },

    SHEALTH_SETTING("Health settings", SettingViewType.APP_DOUBLE_TEXT, null, false,
            R.string.shealth_setting_card_main_text, R.string.shealth_setting_card_sub_text_moden, R.drawable.gm_home_list_ic_health_settings,
            1214L) {
        @Override
        public String getSubtext(Context context) {
            return SettingsCardUIUtils.getShealthSettingSubtext(context);
        }

        @Override
        public void openSecondLevelFragment(Context context) {
            Log.d(TAG, "SHEALTH settings card clicked");
            try {
                // Same order as SHEALTH: count first, then launch, with any exception logged.
                AppRatingSettings.addCount(context, 1, false);
                SHealthCardUtils.launchSHealthSettingOrStore(context);
            } catch (Exception e) {
                Log.d(TAG, "SHEALTH Setting launch error: " + e);
            }
        }

    },

    /**
     * Built with the ten-argument constructor, so isCapabilitySupportCheckRequired() is true for
     * it.
     */
    LABS("Labs", SettingViewType.APP_SINGLE_TEXT, LabsActivity.class, false,
            R.string.labs_title, -1, R.drawable.gm_settings_list_ic_labs,
            2315L, R.id.menu_labs, true) {
        @Override
        public boolean isSettingSupported(Context context) {
            // Shown only when the host reports feature 6 for the current device.
            boolean labsSupported = HostManagerInterface.getInstance()
                    .isFeatureSupported(HostManagerUtils.getCurrentDeviceID(context), 6);
            Log.d(TAG, "Labs: isSettingSupported: " + labsSupported);
            return labsSupported;
        }
    },


    ;


    public int getViewID() {
        return viewID;
    }

    private String mName;

    // -1 when the settings option has no view id
    private int viewID = -1;

    private SettingViewType mSettingViewType;

    /**
     * This field is static but not a compile-time constant, so Java forbids reading it from the
     * enum constructors. It is only used inside methods.
     */
    private static String TAG = Settings.class.getSimpleName();

    private Class mSecondLvlLayoutClass;

    /**
     * True only for entries that stay listed while the wearable is disconnected.
     */
    private boolean mShouldDisplayWhenDisconnected;

    private int mTextRes;

    /**
     * -1 means the entry has no subtext resource; see getSubtext.
     */
    private int mSubTextRes;

    private int mIconRes;

    private long mSALogEventId;

    /**
     * Only the ten-argument constructor can set this to true.
     */
    private boolean isCapabilitySupportCheckRequired;

    /**
     * Default constructor for most of the settings options that are capability independent,
     * hence no capability_support check required
     *
     * @param name                         name of the settings option
     * @param settingViewType              SettingViewType for the settings option
     * @param layoutClass                  layout Class for the second screen after settings menu selected
     * @param shouldDisplayWhenDisconnected boolean to check if the settings option should be displayed when device disconnected
     * @param textRes                      resource id for the main text of the settings option
     * @param subTextRes                   resource id for the subtext of the settings option
     * @param iconRes                      icon res id for the settings option
     * @param saLogId                      saLog id to be logged when the settings option is clicked
     */
    Settings(String name, SettingViewType settingViewType, Class layoutClass, boolean shouldDisplayWhenDisconnected,
             int textRes, int subTextRes, int iconRes, long saLogId) {
        // viewID is not assigned here, so it keeps its initializer value -1.
        this.mName = name;
        this.mSettingViewType = settingViewType;
        this.mSecondLvlLayoutClass = layoutClass;
        this.mShouldDisplayWhenDisconnected = shouldDisplayWhenDisconnected;
        this.mTextRes = textRes;
        this.mSubTextRes = subTextRes;
        this.mIconRes = iconRes;
        this.mSALogEventId = saLogId;
        this.isCapabilitySupportCheckRequired = false;
    }

    /**
     * Constructor for capability independent settings options that have a view id
     *
     * @param name                         name of the settings option
     * @param settingViewType              SettingViewType for the settings option
     * @param layoutClass                  layout Class for the second screen after settings menu selected
     * @param shouldDisplayWhenDisconnected boolean to check if the settings option should be displayed when device disconnected
     * @param textRes                      resource id for the main text of the settings option
     * @param subTextRes                   resource id for the subtext of the settings option
     * @param iconRes                      icon res id for the settings option
     * @param saLogId                      saLog id to be logged when the settings option is clicked
     * @param resId                        view id of the settings option
     */
    Settings(String name, SettingViewType settingViewType, Class layoutClass, boolean shouldDisplayWhenDisconnected,
             int textRes, int subTextRes, int iconRes, long saLogId, int resId) {
        this.mName = name;
        this.mSettingViewType = settingViewType;
        this.mSecondLvlLayoutClass = layoutClass;
        this.mShouldDisplayWhenDisconnected = shouldDisplayWhenDisconnected;
        this.mTextRes = textRes;
        this.mSubTextRes = subTextRes;
        this.mIconRes = iconRes;
        this.mSALogEventId = saLogId;
        this.isCapabilitySupportCheckRequired = false;
        this.viewID = resId;
    }

    /**
     * Constructor for settings options that have a capability_support check,
     *
     * @param name                            name of the settings option
     * @param settingViewType                 SettingViewType for the settings option
     * @param layoutClass                     layout Class for the second screen after settings menu selected
     * @param shouldDisplayWhenDisconnected   boolean to check if the settings option should be displayed when device disconnected
     * @param textRes                         resource id for the main text of the settings option
     * @param subTextRes                      resource id for the subtext of the settings option
     * @param iconRes                         icon res id for the settings option
     * @param saLogId                         saLog id to be logged when the settings option is clicked
     * @param resId                           view id of the settings option
     * @param isCapabilitySupportCheckRequired capability check required or not
     */
    Settings(String name, SettingViewType settingViewType, Class layoutClass, boolean shouldDisplayWhenDisconnected,
             int textRes, int subTextRes, int iconRes, long saLogId, int resId, boolean isCapabilitySupportCheckRequired) {
        this.mName = name;
        this.mSettingViewType = settingViewType;
        this.mSecondLvlLayoutClass = layoutClass;
        this.mShouldDisplayWhenDisconnected = shouldDisplayWhenDisconnected;
        this.mTextRes = textRes;
        this.mSubTextRes = subTextRes;
        this.mIconRes = iconRes;
        this.mSALogEventId = saLogId;
        this.viewID = resId;
        this.isCapabilitySupportCheckRequired = isCapabilitySupportCheckRequired;
    }

    /**
     * Returns the type given at construction. Entries whose type depends on the device override
     * this.
     */
    public SettingViewType getSettingViewType(Context context) {
        return mSettingViewType;
    }

    /**
     * Starts the second level layout class Activity/Fragment, if not null.
     *
     * @param context Context to start the second level layout class Activity/Fragment
     */
    public void openSecondLevelFragment(Context context) {
        if (mSecondLvlLayoutClass == null)
            return;
        Log.d(TAG, "openSecondLevelFragment: generic mSecondLvlLayoutClass: " + mSecondLvlLayoutClass.getSimpleName());
        Navigator.startSecondLvlFragment(context, mSecondLvlLayoutClass);
    }

    /**
     * Returns true if setting option needs to be added on Settings Screen.
     * Setting items that needs capability support check should override this.
     *
     * @param context Context to check capability of device
     * @return true if setting is supported or capability check not required else false
     */
    public boolean isSettingSupported(Context context) {
        // The base method always returns true. It only logs when it is called on an entry that was
        // not marked for a capability check. Entries that need a real check override it.
        if (!isCapabilitySupportCheckRequired)
            Log.d(TAG, "isSettingSupported: capability check not required! This should not have been called!");
        return true;
    }

    public boolean isCapabilitySupportCheckRequired() {
        return isCapabilitySupportCheckRequired;
    }

    public boolean ismShouldDisplayWhenDisconnected() {
        return mShouldDisplayWhenDisconnected;
    }

    public int getmTextRes(Context context) {
        return mTextRes;
    }

    public String getSubtext(Context context) {
        // A subtext resource of -1 gives an empty string instead of a resource lookup.
        if (mSubTextRes != -1)
            return context.getResources().getString(mSubTextRes);
        else
            return "";
    }

    public int getmIconRes() {
        return mIconRes;
    }

    public long getmSALogEventId() {
        return mSALogEventId;
    }

    /**
     * Returns the display name given at construction, not the constant name. For example,
     * VIBRATION prints "Vibration", and valueOf does not accept these strings.
     */
    @Override
    public String toString() {
        return mName;
    }
}
