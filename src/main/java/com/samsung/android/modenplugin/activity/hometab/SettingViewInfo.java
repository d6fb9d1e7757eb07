/*
 * Holder that ties one Settings entry to its row view, icon and divider. Its constructor is
 * package-private, so only classes in this package create instances. The getters return the stored
 * references, and no setters exist.
 */
package com.samsung.android.modenplugin.activity.hometab;

import android.view.View;
import android.widget.ImageView;

/**
 * Settings view information
 *
 */
public class SettingViewInfo {
    private Settings setting;
    private View settingView;
    private ImageView settingIconView;
    private View dividerView;

    SettingViewInfo(Settings setting, View view, ImageView imageView, View dividerView) {
        this.setting = setting;
        this.settingView = view;
        this.settingIconView = imageView;
        this.dividerView = dividerView;
    }

    public Settings getSetting() {
        return setting;
    }

    public View getSettingView() {
        return settingView;
    }

    public ImageView getSettingIconView() {
        return settingIconView;
    }

    public View getDividerView() {
        return dividerView;
    }
}
