/*
 * Builds one SettingsItemsAdapter for each settings card from the shared SettingsAreaModel lists
 * and hands them out by card id. init must be called before getAdapter; until then every adapter
 * field is null. The card ids here match the ones SettingsAreaModel.getItems and SettingsAreaView
 * use.
 */
package com.samsung.android.modenplugin.maininfo.settings;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import com.samsung.android.modenplugin.maininfo.MainInfoAreaContract;
import com.samsung.android.modenplugin.util.Log;

/**
 * Settings presenter implementation for main info ui.
 *
 */

public class SettingsAreaPresenter implements MainInfoAreaContract.Presenter {
    private final static String TAG = SettingsAreaPresenter.class.getSimpleName();

    private RecyclerView.Adapter healthItemAdapter;
    private RecyclerView.Adapter awhItemAdapter;
    private RecyclerView.Adapter fmbItemAdapter;
    private RecyclerView.Adapter bandItemAdapter;
    private RecyclerView.Adapter tipsItemAdapter;

    @Override
    public void init(Context context) {
        Log.d(TAG, "init ....");
        healthItemAdapter = new SettingsItemsAdapter(context, SettingsAreaModel.getInstance().getItems(2100));
        awhItemAdapter = new SettingsItemsAdapter(context, SettingsAreaModel.getInstance().getItems(2200));
        fmbItemAdapter = new SettingsItemsAdapter(context, SettingsAreaModel.getInstance().getItems(2300));
        bandItemAdapter = new SettingsItemsAdapter(context, SettingsAreaModel.getInstance().getItems(2600));
        tipsItemAdapter = new SettingsItemsAdapter(context, SettingsAreaModel.getInstance().getItems(2500));
    }

    @Override
    public RecyclerView.Adapter getAdapter(int id) {
        RecyclerView.Adapter adapter;

        switch (id) {
            case 2100:
                adapter = this.healthItemAdapter;
                break;

            case 2200:
                adapter = this.awhItemAdapter;
                break;

            case 2300:
                adapter = this.fmbItemAdapter;
                break;

            case 2600:
                adapter = this.bandItemAdapter;
                break;
            default:
                adapter = this.tipsItemAdapter;
        }

        return adapter;
    }
}
