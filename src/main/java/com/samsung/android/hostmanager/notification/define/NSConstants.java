/*
 * Gathers the constants the notification code shares: a day length in milliseconds, name suffixes
 * for per-device storage, integer setting ids and string preference keys, notification-type and
 * mark-origin codes, message codes for queued database work, and a fixed map from package names to
 * app ids. getNotiTypeString turns a type code into a readable label. PREDEFINED_APP_ID_MAP is
 * built once, when the class loads, by an anonymous HashMap subclass whose instance initializer
 * runs every put in turn. Its keys come from PackageName constants plus a few literal plugin
 * packages.
 */
package com.samsung.android.hostmanager.notification.define;

import java.util.HashMap;
import java.util.Map;

public class NSConstants {
    /**
     * 24 h × 60 min × 60 s × 1000 ms = 86,400,000.
     */
    public static final long MILLISECONDS_PER_DAY = 86400000;

    /**
     * Used as a suffix, not a full file name: NotiDBConstats.AppData.getNotiAppDataDbName puts
     * "<selectedWear>_<wearableId>" in front of it.
     */
    public static final String NOTI_APP_DATA_DB_NAME = "_notiAppData.db";
    public static final String NOTI_SETTINGS_SHARED_PREF_NAME = "_notiSettings";
    public static final String NOTI_CAPABILITIES_SHARED_PREF_NAME = "_notiCapabilities";

    /**
     * Integer ids for the same kinds of switch that the string keys below name; the ids run from
     * 1000 to 1004 and the two sets are separate namespaces.
     */
    public static final int NOTI_SETTING_ONOFF = 1000;
    public static final int NOTI_SETTING_SCREEN_ONOFF = 1001;
    public static final int NOTI_SETTING_SHOW_WHILE_WEARING_BAND = 1002;
    public static final int NOTI_SETTING_DETAIL_GESTURE = 1003;
    public static final int NOTI_SETTING_INDICATOR = 1004;

    public static final String SETTING_SHOW_WHILE_WEARING_GEAR = "SHOW_WHILE_WEARING_GEAR";
    public static final String SETTING_AUTO_OPEN_APPS_ON_PHONE = "AUTO_OPEN_APPS_ON_PHONE";
    public static final String SETTING_TURN_ON_FOR_NEW_APPS = "TURN_ON_FOR_NEW_APPS";
    /**
     * The stored key text is "IS_ENABLED", not "IS_ON", so anything that reads preferences written
     * through this constant must match on the value "IS_ENABLED".
     */
    public static final String SETTING_IS_ON = "IS_ENABLED";
    public static final String SETTING_SCREEN_ONOFF = "SCREEN_ONOFF";
    public static final String SETTING_SHOW_WHILE_USING_PHONE = "SHOW_WHILE_USING_PHONE";
    public static final String SETTING_SILENT_PHONE_ALERT = "SILENT_PHONE_ALERT";
    public static final String SETTING_NOTIFICATION_INDICATION = "NOTIFICATION_INDICATION";
    public static final String SETTING_DETAIL_GESTURE = "DETAIL_GESTURE";

    /**
     * The three values line up as bits: NOTI_LIST_ALL (3) equals NOTI_PROVIDER_SUPPORTED |
     * NOTI_NS_SUPPORTED (1 | 2).
     */
    public static final int NOTI_LIST_ALL = 3;
    public static final int NOTI_NS_SUPPORTED = 2;
    public static final int NOTI_PROVIDER_SUPPORTED = 1;

    //mark update mode on AppData
    public static final int MARK_CHANGED_FROM_UI = 1;

    /**
     * Origin codes 1 to 4. NS_MARKED_FROM_WHEARE_UI has the same value, 1, as MARK_CHANGED_FROM_UI
     * above, so the two cannot be told apart at runtime.
     */
    public static final int NS_MARKED_FROM_WHEARE_UI = 1;
    public static final int NS_MARKED_FROM_WHEARE_ADD = 2;
    public static final int NS_MARKED_FROM_WHEARE_CHANGED = 3;
    public static final int NS_MARKED_FROM_WHEARE_RECOVERY = 4;

    /**
     * Each message code is a distinct int. MSG_DUMP is 90, and the rest fall in groups at 100,
     * 120, 130, 140 and 150. A new code must not reuse a value already taken here.
     */
    public static final int MSG_CONNECT_DB = 100;
    public static final int MSG_READ_APP_LIST = 101;
    public static final int MSG_UPDATE_APP_MARK = 103;
    public static final int MSG_UPDATE_MARK_ALL = 104;
    public static final int MSG_UPDATE_APP = 105;
    public static final int MSG_DELETE_ALL_DATA = 106;
    public static final int MSG_DELETE_APP = 107;
    public static final int MSG_DELETE_APP_LIST = 108;
    public static final int MSG_SAVE_NOTIFICATION_SETTING = 109;
    public static final int MSG_DUMP = 90;
    private static final int MSG_INSERT_RECEIVED_NOTIFICATION_HISTORY = 130;
    public static final int MSG_SAVE_APP_LIST = 120;
    public static final int MSG_SAVE_PROVIDER_SUPPORTED_APP_LIST = 121;
    public static final int MSG_SAVE_NS_SUPPORTED_APP_LIST = 122;
    public static final int MSG_INSERT_ALERT_SETTING = 141;
    public static final int MSG_READ_ALERT_SETTINGS = 140;
    public static final int MSG_REMOVE_ALERT_SETTING = 142;
    public static final int MSG_RESTORE_APP_DATA_FROM_XML = 150;

    /**
     * Only 1 and 2 get names. Any other value, including NOTI_LIST_ALL, returns "UNKNOWN"; for
     * example, getNotiTypeString(3) gives "UNKNOWN".
     */
    static public String getNotiTypeString(int type) {
        switch (type) {
            case NOTI_PROVIDER_SUPPORTED:
                return "NOTI_PROVIDER_SUPPORTED";
            case NOTI_NS_SUPPORTED:
                return "NOTI_NS_SUPPORTED";
            default:
                return "UNKNOWN";
        }
    }

    /**
     * Two choices for which notification history to use: all entries or only recent ones.
     */
    public enum NotificationHistoryType {
        ALL,
        RECENTLY
    }

    /**
     * final fixes only the reference, so any caller can still put or remove entries in this
     * HashMap. get returns null for a package that is not listed, and unboxing that null into an
     * int throws NullPointerException. Ids are not unique: several packages share 103, 211 or 222.
     */
    static public final Map<String, Integer> PREDEFINED_APP_ID_MAP = new HashMap<String, Integer>() {{
        put(PackageName.Virtual.CALL, 10);
        put(PackageName.Virtual.ALARM, 11);
        put(PackageName.Virtual.CALENDAR, 13);
        put(PackageName.Virtual.MISSEDCALL, 100);
        put(PackageName.Virtual.MESSAGES, 101);
        put(PackageName.Virtual.EMAIL, 102);

        // All six weather widget packages and both weather app packages map to 103, so that id
        // alone cannot tell which weather package posted.
        put(PackageName.Samsung.Service.Widget.ACCU_WEATHER_AT, 103);
        put(PackageName.Samsung.Service.Widget.ACCU_WEATHER_AP, 103);
        put(PackageName.Samsung.Service.Widget.K_WEATHER_AT, 103);
        put(PackageName.Samsung.Service.Widget.K_WEATHER_AP, 103);
        put(PackageName.Samsung.Service.Widget.CMA_WEATHER_AT, 103);
        put(PackageName.Samsung.Service.Widget.CMA_WEATHER_AP, 103);
        put(PackageName.Samsung.Application.WEATHER, 103);
        put(PackageName.Samsung.Application.WEATHER_DAEMON, 103);

        put(PackageName.Virtual.VOICEMAIL, 104);

        /*           SNS : 2xx           */
        put(PackageName.Samsung.Service.CHAT_ON, 201);          // Chat-On (Samsung SNS)
        put(PackageName.Google.GMAIL, 202);                      // Google Mail
        put(PackageName.ThirdParty.FACEBOOK, 203);               // Facebook
        put(PackageName.ThirdParty.TWITTER, 204);                // Twitter
        put(PackageName.Google.GOOGLE_PLUS, 205);                // Google+
        put(PackageName.Google.HANGOUT, 206);                    // Hangout
        put(PackageName.Google.GOOGLE_SEARCH, 207);              // Google Search
        put(PackageName.Samsung.Application.GEO_LOOKOUT, 208);         // GeoLookout
        // GOOGLE_PLAY_NEWS_STAND has the same string as PackageName.Google.GOOGLE_PLAY_MAGAZINE,
        // so that one package resolves to 209.
        put(PackageName.Google.GOOGLE_PLAY_NEWS_STAND, 209);     // Google Play News Stand
        put(PackageName.Google.GOOGLE_PLAY_STORE, 210);          // Google Play Store
        put(PackageName.Samsung.Service.KNOX_PORTAL, 211);           // Knox Portal
        put(PackageName.Samsung.Service.KNOX_PORTAL_UI, 211);        // Knox Portal
        put(PackageName.Samsung.Service.SAMSUNG_WALLET, 212);        // Samsung Wallet

        put(PackageName.Samsung.Application.SMART_ASSISTANT, 213);      // Smart Assistant
        put(PackageName.Samsung.Service.SAMSUNG_HEALTH, 214);           // Samsung Health
        put(PackageName.Samsung.Application.SOUND_DETECTOR_FOR_T, 215);        // Noise Detector (Adv)
        put(PackageName.Samsung.Application.SOUND_DETECTOR, 216);        // Noise Detector

        // The ids in this group run from 217 to 221.
        put(PackageName.ThirdParty.WE_CHAT, 217);
        put(PackageName.ThirdParty.KAKAO_TALK, 218);
        put(PackageName.ThirdParty.NAVER_LINE, 219);
        put(PackageName.ThirdParty.QQ, 220);
        put(PackageName.Samsung.Service.KNOX_MESSANGER, 221);
        // Gear plugins
        put("com.samsung.android.gearfit2plugin", 222);
        put("com.samsung.android.gearoplugin", 222);
        put("com.samsung.android.geargplugin", 222);
        put(PackageName.ThirdParty.WHATS_APP, 223);

        put(PackageName.ThirdParty.BAND, 224);
        put(PackageName.ThirdParty.FACEBOOK_MESSANGER, 225);
        put(PackageName.ThirdParty.TELEGRAM, 226);
        put(PackageName.ThirdParty.INSTAGRAM, 227);
        put(PackageName.ThirdParty.VIVER, 228);
        put(PackageName.ThirdParty.SNAP_CHAT, 229);
        put(PackageName.SKT.NATE_ON, 230);
        // The id 231 is keyed by the system UI package, not by a user-facing app.
        put(PackageName.Samsung.Application.SYSTEM_UI, 231);

    }};
}
