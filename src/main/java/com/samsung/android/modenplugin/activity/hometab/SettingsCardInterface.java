/*
 * Contract between the settings card and its presenter: the presenter takes row clicks and
 * lifecycle calls, and reports connection changes and click ids through View, which the card
 * implements.
 */
package com.samsung.android.modenplugin.activity.hometab;

import com.samsung.android.modenplugin.BasePresenter;

import java.util.List;

public interface SettingsCardInterface {

    interface Presenter extends android.view.View.OnClickListener, BasePresenter {
        void onDestroy();
    }

    interface View {
        void deviceConnected();
        void deviceDisconnected();
        void updateSettings(List<Settings> newSettings);
        void onClick(int viewId);
    }
}
