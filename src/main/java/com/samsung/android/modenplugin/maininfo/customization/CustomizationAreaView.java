/*
 * Builds a single home-tab card holding three customization rows: watch face, widgets and quick
 * settings. onCreateView inflates the layout, wires this object as the click listener for all
 * three rows and subscribes an anonymous connection listener. That listener and onBackendConnected
 * both call updateMenuStatus, which enables or dims the widgets and quick settings rows.
 * onCreateView must run before any connection callback, because updateMenuStatus reads the
 * inflated view. onDestroy removes the subscription made in onCreateView.
 */
package com.samsung.android.modenplugin.maininfo.customization;

import android.content.Context;
import android.content.Intent;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;

import com.samsung.android.modenplugin.ConnectionManager;
import com.samsung.android.modenplugin.R;
import com.samsung.android.modenplugin.activity.Navigator;
import com.samsung.android.modenplugin.activity.fullsetting.advancedfeatures.HMQuickSettingsFragment;
import com.samsung.android.modenplugin.activity.hometab.GearCard;
import com.samsung.android.modenplugin.activity.hometab.GearCardCollection;
import com.samsung.android.modenplugin.activity.hometab.HostManagerConnectionInterface;
import com.samsung.android.modenplugin.activity.hometab.SettingViewInfo;
import com.samsung.android.modenplugin.activity.widgets.HMWidgetsLayout;
import com.samsung.android.modenplugin.util.HostManagerUtils;
import com.samsung.android.modenplugin.util.Log;
import com.samsung.android.modenplugin.watchface.WatchFaceMainActivity;

import java.util.HashSet;
import java.util.Set;

public class CustomizationAreaView extends GearCardCollection implements
        HostManagerConnectionInterface, View.OnClickListener {

    private static final String TAG = CustomizationAreaView.class.getSimpleName();
    private Context mContext;
    private View customizationAreaView;
    /**
     * Set in onCreateView together with the inflated view. onBackendConnected uses it being
     * non-null as the sign that the view exists.
     */
    private String mDeviceId;

    @Override
    public SparseArray<SettingViewInfo> getSettingViewIdvsSettingViewInfo() {
        return null;
    }

    @Override
    public Set<GearCard> onCreateView(Context context, String deviceId) {
        Log.d(TAG, " inside onCreateView");
        mContext = context;
        mDeviceId = deviceId;
        // The layout is inflated with a null parent, so layout_ attributes on its root are not
        // applied here. The GearCard receives the view as is.
        customizationAreaView = LayoutInflater.from(context).inflate(
                R.layout.customization_area_layout, null);
        setupMainInfoArea();
        final GearCard gearCard = new GearCard("Customization Settings Card", 75);
        gearCard.setCardView(customizationAreaView);
        // Subscribes the listener field, which the field initializer creates before this method
        // runs. The matching unsubscribe is in onDestroy, so each create should be paired with a
        // destroy to avoid duplicate subscriptions.
        ConnectionManager.getInstance().subscribe(this.mConnectionManager);
        // Returns an anonymous HashSet subclass whose instance initializer adds the one card. The
        // caller always gets a set of size one.
        return new HashSet<GearCard>() {
            {
                add(gearCard);
            }
        };
    }

    @Override
    public void onResume() {
        Log.d(TAG, "onResume()");
        super.onResume();
    }

    @Override
    public void onPause() {
        Log.d(TAG, "onPause()");
        super.onPause();
    }

    @Override
    public void onDestroy() {
        Log.d(TAG, "onDestroy()");
        // Unsubscribes the same listener instance that onCreateView subscribed.
        ConnectionManager.getInstance().unsubscribe(this.mConnectionManager);
        super.onDestroy();
    }

    /**
     * Method to set the MainInfoArea;
     */
    private void setupMainInfoArea() {
        customizationAreaView.findViewById(R.id.customization_watchface_layout).setOnClickListener(
                this);
        customizationAreaView.findViewById(R.id.customization_widgets_layout).setOnClickListener(
                this);
        customizationAreaView.findViewById(R.id.customization_quick_settings_layout)
                .setOnClickListener(this);

    }

    /**
     * Connection events arrive here. Connect enables the two rows and disconnect dims them.
     * Received intents are ignored.
     */
    private ConnectionManager.IEvents mConnectionManager = new ConnectionManager.IEvents() {

        public void onReceived(Intent intent) {
        }


        public void onConnected() {
            Log.d(TAG, "onConnected: ");
            updateMenuStatus(true);
        }


        public void onDisconnected() {
            Log.d(TAG, "onDisconnected: ");
            updateMenuStatus(false);
        }
    };

    @Override
    public void onBackendConnected() {
        Log.d(TAG, "onBackendConnected()");
        // The row state is only updated when onCreateView has already stored a device id, so the
        // view is known to exist.
        if (mDeviceId != null) {
            updateMenuStatus(isConnected(mDeviceId));
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.customization_watchface_layout:
                mContext.startActivity(new Intent(mContext, WatchFaceMainActivity.class));
                break;

            case R.id.customization_widgets_layout:
                Navigator.startSecondLvlFragment(mContext, HMWidgetsLayout.class);
                break;

            case R.id.customization_quick_settings_layout:
                Navigator.startSecondLvlFragment(mContext, HMQuickSettingsFragment.class);
                break;
        }
    }

    /**
     * Returns false at once when ConnectionManager reports no connection. Otherwise it clears the
     * HostManagerUtils device-id flag, looks up the connection type for the stored mDeviceId, and
     * returns true only when that lookup yields 2.
     */
    private boolean isConnected(String deviceId) {

        boolean connected = ConnectionManager.getInstance().getConnectionStatus();

        if (connected) {
            int connType;
            HostManagerUtils.setIsDeviceIDValueIsSet(false);

            connType = HostManagerUtils.getConnectedByDeviceID(mContext, mDeviceId);

            Log.d(TAG, "isConnected() : connType = " + connType);

            return connType == 2;
        }
        return false;
    }

    /**
     * Only the widgets and quick settings rows are toggled; the watch face row stays enabled. For
     * example, false sets both rows disabled with alpha 0.4, and true restores alpha 1.0.
     */
    private void updateMenuStatus(boolean enabled) {
        float alpha = enabled ? 1.0f : 0.4f;

        customizationAreaView.findViewById(R.id.customization_widgets_layout).setEnabled(enabled);
        customizationAreaView.findViewById(R.id.customization_widgets_layout).setAlpha(alpha);
        customizationAreaView.findViewById(R.id.customization_quick_settings_layout)
                .setEnabled(enabled);
        customizationAreaView.findViewById(R.id.customization_quick_settings_layout).setAlpha(alpha);
    }
}
