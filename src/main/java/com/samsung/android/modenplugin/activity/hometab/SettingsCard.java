/*
 * Builds a home-tab card that shows one row per Settings entry, and keeps each row's enabled look
 * and an update badge in step with the device connection. onCreateView creates the presenter,
 * inflates the rows into a LinearLayout and registers a FOTA badge listener. onResume has the
 * presenter push the current Bluetooth state back through deviceConnected or deviceDisconnected,
 * then tries the one-time backend refresh. The sparse array keyed by view id is the shared state:
 * inflateSettings fills it, clicks look rows up in it, and the connection callbacks and capability
 * refresh walk it. onCreateView must run first, because it sets the context, presenter and views
 * that the other callbacks use.
 */
package com.samsung.android.modenplugin.activity.hometab;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.samsung.android.hostmanager.suota.logs.OTALOG;
import com.samsung.android.modenplugin.HostManagerApplication;
import com.samsung.android.modenplugin.HostManagerInterface;
import com.samsung.android.modenplugin.R;
import com.samsung.android.modenplugin.activity.setting.items.SettingDoubleTextItem;
import com.samsung.android.modenplugin.activity.setting.items.SettingSingleTextItem;
import com.samsung.android.modenplugin.suota.utils.Util;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class SettingsCard extends GearCardCollection implements SettingsCardInterface.View, HostManagerConnectionInterface {
    private static final String TAG = SettingsCard.class.getSimpleName();
    private GearCard settingCard;
    private String CARD_NAME;
    private int PRIORITY;
    private SettingsCardPresenter mPresenter;
    /**
     * Copy of the supplied settings in display order. The entry equal to the last element gets no
     * divider.
     */
    private List<Settings> mSettingsList;
    private LinearLayout settingsView;
    private LayoutInflater inflater;
    private Context mContext;
    /**
     * Set only after the backend was available and the capability refresh ran, and never cleared,
     * so that refresh happens at most once per card instance.
     */
    private boolean isBackendInitDone;
    /**
     * Maps each row's view id to its setting, row view, icon and divider. It is filled by
     * inflateSettings and cleared and refilled by updateSettings.
     */
    private SparseArray<SettingViewInfo> mSettingViewIdvsSettingViewInfo = new SparseArray<>();
    /**
     * Badge view inside the UPDATE_BAND_SOFTWARE row. It stays null when no such row was inflated,
     * and every badge update then does nothing.
     */
    private TextView badgeText;
    private GearFotaResultHandler mGearFotaResultHandler;
    /**
     * Main-looper handler. Badge visibility changes are posted here because their results come
     * from a secondary thread or from the FOTA handler.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Last connection state the presenter reported. The badge is shown only while this is true.
     */
    private boolean isConnected;

    public SettingsCard(List<Settings> settingsList, String cardName, int cardPriority) {
        super();
        // Copies the list, so later changes to the caller's list do not change the rows.
        this.mSettingsList = new ArrayList<>(settingsList);
        this.CARD_NAME = cardName;
        this.PRIORITY = cardPriority;
    }

    @Override
    public Set<GearCard> onCreateView(Context context, String deviceId) {

        Log.d(TAG, "onCreateView: ");

        mContext = context;
        // The presenter subscribes to connection and tab events in its constructor. It must exist
        // before inflateSettings, which sets it as every row's click listener.
        mPresenter = new SettingsCardPresenter(mContext, this);

        inflater = LayoutInflater.from(mContext);
        settingsView = (LinearLayout) inflater.inflate(getCardLayoutRes(), null, false);

        // Needs inflater, settingsView and mPresenter, which are all set above.
        inflateSettings();

        settingCard = new GearCard(CARD_NAME, PRIORITY);
        final GearCard settingCard = new GearCard(CARD_NAME, PRIORITY);
        settingCard.setCardView(settingsView);

        mGearFotaResultHandler = new GearFotaResultHandler(context);
        // Lets FOTA results drive the badge. onDestroy clears this registration.
        HostManagerInterface.getInstance().setInfoTabFotaBadgeListener(mGearFotaResultHandler);

        Log.d(TAG, "onCreateView: ends");

        return new HashSet<GearCard>() {{ add(settingCard); }};
    }

    @Override
    public void onResume() {
        super.onResume();

        Log.d(TAG, "onResume: ");

        // start() reads the Bluetooth state and calls deviceConnected or deviceDisconnected, so
        // the rows match the current connection on every resume.
        mPresenter.start();

        // Does nothing once the refresh has run or while the backend is unavailable, so calling it
        // on every resume is harmless.
        onBackendConnected();
    }

    @Override
    public void onDestroy() {
        Log.d(TAG, "onDestroy: ");

        super.onDestroy();

        // Unregistered before the presenter teardown, so FOTA results stop reaching this card.
        HostManagerInterface.getInstance().setInfoTabFotaBadgeListener(null);

        mPresenter.onDestroy();
    }

    @Override
    public void deviceConnected() {
        isConnected = true;
        // Re-enables every row and re-evaluates the badge, which can now become visible.
        for (int ii = 0; ii < mSettingViewIdvsSettingViewInfo.size(); ii++) {
            SettingsCardUIUtils.setSettingStatus(mContext, mSettingViewIdvsSettingViewInfo.valueAt(ii), true);
            setBadgeForUpdateBandSoftware(mSettingViewIdvsSettingViewInfo.valueAt(ii).getSetting());
        }
    }

    @Override
    public void deviceDisconnected() {
        isConnected = false;
        for (int ii = 0; ii < mSettingViewIdvsSettingViewInfo.size(); ii++) {
            Settings settings = mSettingViewIdvsSettingViewInfo.valueAt(ii).getSetting();
            // Rows flagged to stay usable while disconnected are left as they were. Every other
            // row is disabled and dimmed to 0.4 alpha.
            if (!settings.ismShouldDisplayWhenDisconnected()) {
                Log.d(TAG, "deviceDisconnected: disabling setting: " + settings.name());
                SettingsCardUIUtils.setSettingStatus(mContext, mSettingViewIdvsSettingViewInfo.valueAt(ii), false);
            }
            // Called for each row, but it acts only on the update row. With isConnected now false,
            // that row's badge is hidden.
            setBadgeForUpdateBandSoftware(settings);
        }
    }

    @Override
    public void onClick(int viewId) {
        Log.d(TAG, "onClick: ");

        // Global flag set by SettingsCardUIUtils.onSettingClicked, which also queues a message to
        // GearCardManager.clickHandleHandler 1000 ms later. Taps arriving while the flag is set
        // are dropped.
        if (GearCardManager.settingClicked) {
            Log.d(TAG, "onClick: click blocked!");
            return;
        }

        // Returns null for an unknown id. onSettingClicked then only logs.
        SettingViewInfo settingViewInfo = mSettingViewIdvsSettingViewInfo.get(viewId);

        SettingsCardUIUtils.onSettingClicked(mContext, settingViewInfo);
    }

    @Override
    public void onBackendConnected() {
        Log.d(TAG, "onBackendConnected: ");

        if (isBackendInitDone) {
            Log.d(TAG, "onBackendConnected: init done already!");
            return;
        }

        // The done flag is set only after this check, so a call made while the backend is
        // unavailable leaves a later call free to retry.
        if (!CardUtils.isBackendAvailable()) {
            Log.d(TAG, "onBackendConnected: backend not avail!");
            return;
        }

        isBackendInitDone = true;

        // Reveals rows that were hidden at inflate time pending a capability check and are now
        // supported. When any row appears the card height changes, so the manager is told, and the
        // presenter restarts so the new rows get the connection state.
        if (SettingsCardUIUtils.isSettingsCapabilitySupportUpdateRequired(mContext, mSettingViewIdvsSettingViewInfo)) {
            Log.i(TAG, "onBackendConnected: refreshing...");
            getCardManager().notifyCardSizeChanged();
            mPresenter.start();
        }
    }

    @Override
    public void updateSettings(List<Settings> newSettingList) {
        Log.d(TAG, "updateSettings: ");

        this.mSettingsList = new ArrayList<>(newSettingList);

        // Old views, map entries and the badge reference are dropped before re-inflating, so no
        // stale row or badge is updated later.
        settingsView.removeAllViews();
        mSettingViewIdvsSettingViewInfo.clear();
        badgeText = null;
        inflateSettings();

        settingCard.setCardView(settingsView);
        // Pushes the connection state to the freshly inflated rows.
        mPresenter.start();

        this.getCardManager().notifyCardSizeChanged();
    }

    private void inflateSettings() {
        Log.d(TAG, "inflateSettings: ");

        View settingItem = null;
        View settingItemDivider = null;
        ImageView settingIcon = null;

        // inflate the settings
        for (Settings settings : mSettingsList) {

            // Reset on each pass so that a view type matching none of the four branches leaves
            // null and the setting is skipped below.
            settingItem = null;

            SettingViewType settingViewType = settings.getSettingViewType(mContext);

            Log.d(TAG, "inflateSettings: adding setting: " + settings.name() + ", viewType: " + settingViewType);

            if (SettingViewType.SINGLE_TEXT.equals(settingViewType)) {
                settingItem = inflater.inflate(R.layout.card_settings_single_text_item, null);

                SettingSingleTextItem doubleText = (SettingSingleTextItem) settingItem.findViewById(R.id.card_settings_menu_name);
                doubleText.setText(settings.getmTextRes(mContext));

            } else if (SettingViewType.DOUBLE_TEXT.equals(settingViewType)) {
                settingItem = inflater.inflate(R.layout.card_settings_double_text_item, null);

                SettingDoubleTextItem doubleText =
                        (SettingDoubleTextItem) settingItem.findViewById(R.id.card_settings_menu_name);
                doubleText.setText(settings.getmTextRes(mContext));
                doubleText.setSubText(settings.getSubtext(mContext));

            } else if (SettingViewType.APP_SINGLE_TEXT.equals(settingViewType)) {
                settingItem = inflater.inflate(R.layout.card_app_settings_single_text_item, null);

                SettingSingleTextItem doubleText = (SettingSingleTextItem) settingItem.findViewById(R.id.card_settings_menu_name);
                doubleText.setText(settings.getmTextRes(mContext));

            } else if (SettingViewType.APP_DOUBLE_TEXT.equals(settingViewType)) {
                settingItem = inflater.inflate(R.layout.card_app_settings_double_text_item, null);

                SettingDoubleTextItem doubleText =
                        (SettingDoubleTextItem) settingItem.findViewById(R.id.card_settings_menu_name);
                doubleText.setText(settings.getmTextRes(mContext));
                doubleText.setSubText(settings.getSubtext(mContext));
            }

            if (settingItem == null) {
                Log.d(TAG, "inflateSettings: null view for setting: " + settings.name());
                continue;
            }

            // Case-insensitive name match. If several entries match, the badge view of the last
            // one is kept.
            if (settings.name().equalsIgnoreCase("UPDATE_BAND_SOFTWARE")) {
                OTALOG.d(TAG, "Update Band software inflated!");
                badgeText = (TextView) settingItem.findViewById(R.id.badge_notification);
            }

            int viewId = settings.getViewID();

            // -1 means the setting has no fixed id, so a unique id is generated.
            if (viewId == -1) {
                viewId = View.generateViewId();
            }

            settingItem.setId(viewId);

            // The presenter forwards the view's id to onClick, which maps it back through the
            // sparse array.
            settingItem.setOnClickListener(mPresenter);

            settingIcon = (ImageView) settingItem.findViewById(R.id.card_settings_menu_icon);
            settingIcon.setImageDrawable(mContext.getResources().getDrawable(settings.getmIconRes()));

            // Uses equals, so any entry equal to the last one gets no divider. For the list [A, B,
            // C] the layout is A, divider, B, divider, C.
            if (!settings.equals(mSettingsList.get(mSettingsList.size() - 1))) {
                settingItemDivider = inflater.inflate(R.layout.card_settings_items_simple_divider, settingsView, false);
            } else {
                settingItemDivider = null;
            }

            // The row and its divider stay GONE until isSettingsCapabilitySupportUpdateRequired
            // finds the setting supported.
            if (settings.isCapabilitySupportCheckRequired()) {
                Log.i(TAG, "inflateSettings: capability check required for setting: " + settings.name());
                settingItem.setVisibility(View.GONE);
                if (settingItemDivider != null) {
                    settingItemDivider.setVisibility(View.GONE);
                }
            }

            settingsView.addView(settingItem);
            if (settingItemDivider != null) {
                settingsView.addView(settingItemDivider);
            }

            // A repeated view id replaces the earlier map entry, but both views stay in the
            // layout.
            mSettingViewIdvsSettingViewInfo.put(viewId, new SettingViewInfo(settings, settingItem, settingIcon, settingItemDivider));
        }
    }

    @Override
    public SparseArray<SettingViewInfo> getSettingViewIdvsSettingViewInfo() {
        return mSettingViewIdvsSettingViewInfo;
    }

    private void setBadgeForUpdateBandSoftware(Settings settings) {
        Log.d(TAG, "setBadgeForUpdateBandSoftware badgeText: " + badgeText);
        if (settings.name().equalsIgnoreCase("UPDATE_BAND_SOFTWARE") &&
                badgeText != null) {

            // The update check runs off the main thread, and the view change is posted back to the
            // main looper. isConnected is read when that posted runnable runs, not when the check
            // started.
            HostManagerApplication.runOnSecThread(() -> {
                boolean isUpdateAvailable = Util.checkBadgeForNotification(false, false);

                mHandler.post(() -> {
                    // If update exists setBadge!
                    if (isUpdateAvailable && isConnected) {
                        badgeText.setVisibility(View.VISIBLE);
                    } else {
                        badgeText.setVisibility(View.GONE);
                    }
                });
            });
        }
    }

    private int getCardLayoutRes() {
        return R.layout.card_settings;
    }

    /**
     * Receives FOTA result messages whose obj is an Integer. A value above zero shows the badge
     * while connected, and anything else hides it. Holds the context weakly, and once it has been
     * collected, messages are ignored.
     */
    private class GearFotaResultHandler extends Handler {
        private final WeakReference<Context> con;

        GearFotaResultHandler(Context context) {
            con = new WeakReference<Context>(context);
        }

        @Override
        public void handleMessage(Message msg) {
            if (con.get() == null) {
                com.samsung.android.modenplugin.util.Log.e(TAG,
                        "GearFotaResultHandler handleMessage() activity is finishing...");
                return;
            }
            com.samsung.android.modenplugin.util.Log.i(TAG,
                    "GearFotaResultHandler() - " + msg.what + " value: " + msg.obj);
            // Unboxing requires obj to be an Integer. A null throws NullPointerException and
            // another type throws ClassCastException.
            int value = (Integer) msg.obj;

            // Posted to mHandler so the view change runs on the main thread, whichever looper
            // delivered the message.
            mHandler.post(()-> {
                if (badgeText != null) {
                    if (value > 0 && isConnected) {
                        badgeText.setVisibility(View.VISIBLE);
                    } else {
                        badgeText.setVisibility(View.GONE);
                    }
                } else {
                    Log.d(TAG, "GearFotaResultHandler: badgeText is NULL");
                }
            });
        }
    }
}
