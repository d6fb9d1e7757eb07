/*
 * Sets up the five settings RecyclerViews that already exist in the activity's layout. onCreate
 * creates and initializes a SettingsAreaPresenter, then gives each view a non-scrolling vertical
 * layout manager, a divider decoration, the default animator and the presenter's adapter for its
 * card id. The remaining lifecycle callbacks do nothing.
 */
package com.samsung.android.modenplugin.maininfo.settings;

import android.app.Activity;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.samsung.android.modenplugin.R;
import com.samsung.android.modenplugin.maininfo.MainInfoAreaContract;
import com.samsung.android.modenplugin.util.Log;

/**
 * Settings View implementation for {@link SettingsAreaView}.
 *
 */
public class SettingsAreaView implements MainInfoAreaContract.View {

    private static final String TAG = SettingsAreaView.class.getSimpleName();

    private MainInfoAreaContract.Presenter mPresenter;
    private Activity mActivity;

    @Override
    public void onCreate(AppCompatActivity appCompatActivity) {
        Log.d(TAG, "onCreate() starts...");
        mPresenter = new SettingsAreaPresenter();
        mPresenter.init(appCompatActivity);
        this.mActivity = appCompatActivity;

        prepareRecyclerView(R.id.health_settings_recycler_view, 2100);
        prepareRecyclerView(R.id.awh_settings_recycler_view, 2200);
        prepareRecyclerView(R.id.fmb_settings_recycler_view, 2300);
        prepareRecyclerView(R.id.band_settings_recycler_view, 2600);
        prepareRecyclerView(R.id.tips_settings_recycler_view, 2500);
    }

    private void prepareRecyclerView(int id, int itemId) {
        RecyclerView recyclerView = mActivity.findViewById(id);
        // Both scroll directions are turned off, so each list does not scroll on its own and shows
        // its rows as a fixed block inside the enclosing layout.
        LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity, RecyclerView.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }

            @Override
            public boolean canScrollHorizontally() {
                return false;
            }

        };
        recyclerView.setLayoutManager(layoutManager);
        // Each recycler view gets its own decoration, built from the base context's resources.
        recyclerView.addItemDecoration(new SettingsDividerItemDecoration(mActivity.getBaseContext()));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(mPresenter.getAdapter(itemId));
    }

    @Override
    public void onConnectToCompanionService() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {
    }

    @Override
    public void onDestroy() {
    }
}
