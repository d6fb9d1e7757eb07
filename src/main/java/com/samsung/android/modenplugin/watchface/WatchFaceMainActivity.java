/*
 * Hosts the watch-face screen: onCreate installs a toolbar as the action bar and fills the
 * fragment container with a WatchFaceFragment. The options menu holds a watch-face settings entry.
 * Its visibility depends on two ClockUtils checks, applied when the menu is prepared and again
 * from ConnectionManager callbacks. These callbacks are subscribed in onStart and unsubscribed in
 * onDestroy. Choosing the entry opens WatchfacesSettingsFragment through Navigator, and the home
 * arrow or back closes the activity.
 */
package com.samsung.android.modenplugin.watchface;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.samsung.android.modenplugin.ConnectionManager;
import com.samsung.android.modenplugin.R;
import com.samsung.android.modenplugin.activity.Navigator;
import com.samsung.android.modenplugin.activity.clocks.ClockUtils;
import com.samsung.android.modenplugin.activity.clocks.WatchFaceFragment;
import com.samsung.android.modenplugin.activity.clocks.WatchfacesSettingsFragment;
import com.samsung.android.modenplugin.util.Log;

public class WatchFaceMainActivity extends AppCompatActivity {
    private static final String TAG = WatchFaceMainActivity.class.getSimpleName();

    private String mFragmentExtra;
    private Toolbar mToolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.d(TAG, "onCreate()");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.watchface_root_activity);
        // The toolbar is looked up in the layout set just above, so this call has to follow
        // setContentView.
        setActionBar();
        // show Fragment route
        showFragment();
    }

    @Override
    protected void onStart() {
        super.onStart();
        Log.d(TAG, "onStart() starts");

        // Subscribe for connection callbacks
        ConnectionManager.getInstance().subscribe(mConnectionEvents);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        final MenuItem sItem = menu.findItem(R.id.watchfaces_settings);
        // Both checks must pass here. The onConnected callback applies the same two checks.
        if (ClockUtils.isWfSettingsSupported() && ClockUtils.canWFTabBeEnabled(this)) {
            sItem.setVisible(true);
        } else {
            sItem.setVisible(false);
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every selected item, the home arrow included, first gets its icon replaced by a solid
        // selected-color drawable before its id is matched.
        item.setIcon(new ColorDrawable(getResources().getColor(R.color.device_drawer_item_selected)));
        switch (item.getItemId()) {
            case R.id.watchfaces_settings:
                // Returning true here keeps the superclass from handling the settings item as
                // well.
                Navigator.startSecondLvlFragment(this, WatchfacesSettingsFragment.class, null);
                return true;
            case android.R.id.home: {
                // Home then falls through to the superclass, whose return value is what the
                // framework receives.
                onBackPressed();
                break;
            }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        Log.d(TAG, "onDestroy()");
        super.onDestroy();
        // UnSubscribe for callbacks
        ConnectionManager.getInstance().unsubscribe(mConnectionEvents);
    }

    @Override
    public void onBackPressed() {
        Log.d(TAG, "onBackPressed()");
        super.onBackPressed();
        // Calling finish after super closes the activity on back, even when super only popped a
        // fragment from the back stack.
        finish();
    }

    private void setActionBar() {
        mToolbar = (Toolbar) findViewById(R.id.watchface_toolbar);
        setSupportActionBar(mToolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
            actionBar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.app_background)));
        }
    }

    private void showFragment() {
        Intent intent = getIntent();
        // The extra under "fagmentExtra" is stored, but the container always gets a new
        // WatchFaceFragment, and replace drops any fragment already in it.
        mFragmentExtra = intent.getStringExtra("fagmentExtra");
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        WatchFaceFragment watchFaceFragment = new WatchFaceFragment();
        fragmentTransaction.replace(R.id.fragmentContainer, watchFaceFragment);
        fragmentTransaction.commit();
    }

    private void setDeviceIdToUIControl(String deviceId) {
        Log.d(TAG, "setDeviceId deviceId: " + deviceId);
    }

    /**
     * Kept in one final field so the same instance passed to subscribe in onStart is passed to
     * unsubscribe in onDestroy.
     */
    private final ConnectionManager.IEvents mConnectionEvents = new ConnectionManager.IEvents() {
        @Override
        public void onConnected() {
            Log.d(TAG, "mConnectionEvents: onConnected()");
            // These null checks cover a toolbar not yet set and a menu not yet inflated, where
            // findItem returns null; in that case nothing changes, and onPrepareOptionsMenu
            // applies the checks once the menu is built.
            if (mToolbar != null) {
                final MenuItem sItem = mToolbar.getMenu().findItem(R.id.watchfaces_settings);
                if (sItem != null) {
                    // On connect, settings support and canWFTabBeEnabled both decide visibility.
                    if (ClockUtils.isWfSettingsSupported()
                            && ClockUtils.canWFTabBeEnabled(WatchFaceMainActivity.this)) {
                        sItem.setVisible(true);
                    } else {
                        sItem.setVisible(false);
                    }
                }
            }
        }

        @Override
        public void onDisconnected() {
            Log.d(TAG, "mConnectionEvents: onDisconnected()");
            // Device disconnected update menu
            if (mToolbar != null) {
                final MenuItem sItem = mToolbar.getMenu().findItem(R.id.watchfaces_settings);
                if (sItem != null) {
                    // On disconnect the entry is hidden without consulting ClockUtils.
                    sItem.setVisible(false);
                }
            }
        }

        @Override
        public void onReceived(Intent intent) {
        }
    };
}
