package com.samsung.android.modenplugin.activity.hometab;

/**
 * View type of Setting Card
 *
 */
public enum SettingViewType {
    /**
     * Declaration order fixes ordinal(), so reordering changes every ordinal.
     */
    SINGLE_TEXT,
    DOUBLE_TEXT,
    APP_SINGLE_TEXT,
    APP_DOUBLE_TEXT,
    DYNAMIC
}
