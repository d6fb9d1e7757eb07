/*
 * Integer ids 9900 to 9903 for setting-related JSON messages from the wearable; as interface
 * fields they are implicitly public, static and final.
 */
package com.samsung.android.hostmanager.msgid;

public interface SettingJsonMsg {
    public static int JSON_MESSAGE_CHANGED_SETTING_VALUE_FROM_WEARABLE = 9900;
    public static int JSON_MESSAGE_SEND_FULLSETTING_UI_UPDATE_REQUEST_FROM_WEARABLE = 9901;
    public static int JSON_MESSAGE_CANNOT_PLAY_DURING_CALL = 9902;
    public static int JSON_MESSAGE_RESTRICTED_MENU_FOR_KNOX_POLICY = 9903;
}
