/*
 * Drives the main screen for a paired wearable: a collapsing app bar that shows the device name,
 * battery level and watch face preview, a navigation drawer, and a cards fragment underneath.
 * onCreate picks the device id from intent extras, the base class, the database or the
 * current-device setting, in that order. It then builds the views and view models and connects to
 * the host manager, whose ready path initialises ConnectionManager and refreshes connection state,
 * battery and preview. Broadcast receivers and ConnectionManager events can switch the device,
 * clear lock-screen flags, or raise reset and first-connection popups. When another activity is on
 * top, those popups are deferred through flags that onStart reads. When the package version code
 * differs from the stored one, a legal re-agreement dialog is shown.
 */
package com.samsung.android.modenplugin.maininfo;

import android.app.KeyguardManager;
import android.bluetooth.BluetoothDevice;
import android.companion.AssociationRequest;
import android.companion.BluetoothDeviceFilter;
import android.companion.CompanionDeviceManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProvider;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.samsung.android.HMIApplication;
import com.samsung.android.app.watchmanager.plugin.libfactory.windowmanager.WindowManagerFactory;
import com.samsung.android.hostmanager.suota.logs.OTALOG;
import com.samsung.android.hostmanager.utils.CommonUtils;
import com.samsung.android.modenplugin.ConnectionManager;
import com.samsung.android.modenplugin.HostManagerApplication;
import com.samsung.android.modenplugin.HostManagerInterface;
import com.samsung.android.modenplugin.LegalInformationUpdateAgreementDialog;
import com.samsung.android.modenplugin.R;
import com.samsung.android.modenplugin.activity.ConnectionUtil;
import com.samsung.android.modenplugin.activity.Navigator;
import com.samsung.android.modenplugin.activity.NotiTickerListener;
import com.samsung.android.modenplugin.activity.drawer.MainMenuDrawerView;
import com.samsung.android.modenplugin.activity.findwearable.HMFindMyWearableActivity;
import com.samsung.android.modenplugin.activity.fullsetting.common.FullSettingsUtil;
import com.samsung.android.modenplugin.activity.fullsetting.common.HMRadioButtonListFragment;
import com.samsung.android.modenplugin.activity.hometab.RecyclerVerticalCardsListFragment;
import com.samsung.android.modenplugin.activity.labs.LabResponseHandler;
import com.samsung.android.modenplugin.activity.labs.LabUiChangeController;
import com.samsung.android.modenplugin.activity.notification.main.NotificationMainFragment;
import com.samsung.android.modenplugin.activity.setting.AboutBandUtils;
import com.samsung.android.modenplugin.activity.setting.AboutBandUtils.PrivacyPolicyRegion;
import com.samsung.android.modenplugin.activity.setting.AboutBandUtils.PrivacyPolicyUpdateType;
import com.samsung.android.modenplugin.activity.setting.ApplicationUpdateSubscriber;
import com.samsung.android.modenplugin.activity.setting.HMAboutSamsungGear;
import com.samsung.android.modenplugin.activity.setting.HMAccountAndCloudActivity;
import com.samsung.android.modenplugin.activity.setting.HMConnectSwitchManager;
import com.samsung.android.modenplugin.activity.setting.textinput.SAQuickMessageListActivity;
import com.samsung.android.modenplugin.activity.wearablesettings.Utilities;
import com.samsung.android.modenplugin.commonui.CommonDialog;
import com.samsung.android.modenplugin.searchable.util.SearchUtil;
import com.samsung.android.modenplugin.suota.utils.FOTAConstants.Notification_Id;
import com.samsung.android.modenplugin.util.HostManagerUtils;
import com.samsung.android.modenplugin.util.Log;
import com.samsung.android.modenplugin.util.LoggerUtil;
import com.samsung.android.modenplugin.util.PermissionResultCallback;
import com.samsung.android.modenplugin.util.RuntimePermissionHelper;
import com.samsung.android.modenplugin.util.SALogUtil;
import com.samsung.android.modenplugin.watchstatus.viewmodels.BatteryLevelViewModel;
import com.samsung.android.modenplugin.watchstatus.viewmodels.WatchFacePreviewViewModel;
import com.samsung.android.uhm.framework.BaseHostManagerInterface;
import com.samsung.android.uhm.framework.appregistry.RegistryDbManagerWithProvider;
import com.samsung.android.uhm.framework.ui.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Main wearable screen; it also receives runtime-permission results from the
 * RuntimePermissionHelper built in onStart, and exits on anything short of a full grant.
 */
public class MainInfoActivity extends MainInfoBaseActivity implements PermissionResultCallback {
    /**
     * Used as the log tag for both Log and HostManagerInterface logging, and as the wake lock tag
     * in wakeUpScreen.
     */
    private static final String TAG = "ModenPlugin::"
            + MainInfoActivity.class.getSimpleName();

    /**
     * Built lazily by showGearResetPopup. Both dialog buttons set it back to null, so a later
     * reset broadcast builds a fresh dialog.
     */
    private CommonDialog resetDialog;
    /**
     * Device id taken from the reset broadcast's "deviceId" extra and passed to restartActivity
     * when this screen is not on top.
     */
    private String deviceIdForReset;
    private HMConnectSwitchManager mHMConnectSwitchManager;
    /**
     * Set true once connect() has asked HMConnectSwitchManager to connect; cleared again by both
     * onConnected and onDisconnected.
     */
    private boolean isConnecting = false;
    /**
     * Set when a reset broadcast arrives while another activity is on top; onStart clears it and
     * posts the handler message that builds the reset dialog.
     */
    private boolean gearResetPopupLater = false;
    private List<MainInfoAreaContract.View> mMainInfoAreaViewList = new ArrayList<>();
    /**
     * Launch intent captured once in onCreate. onNewIntent replaces getIntent() but not this
     * field, so establishedHMConnection always reads "switching" from the original launch.
     */
    private Intent mIntent;
    private CoordinatorLayout mContent;
    private DrawerLayout mDrawerLayout;
    private ImageView mDrawerIcon;
    private MainMenuDrawerView mMainMenuDrawer;
    /**
     * Set when the activity is re-delivered an intent through onNewIntent.
     */
    private boolean mIsOnNewIntentCalled = false;
    /**
     * Set by mAutoSwitchReceiver. onResume consumes it by connecting, or a delayed task clears it
     * after two minutes.
     */
    private boolean mIsAutoSwitchTrigger = false;
    private CommonDialog firstConnectionDialog = null;
    /**
     * Same deferral as gearResetPopupLater, but for the first-connection popup. onStart shows the
     * popup only if the device is connected at that moment.
     */
    private boolean firstConnectionPopupLater;
    private BatteryLevelViewModel batteryViewModel;
    private WatchFacePreviewViewModel watchFacePreviewViewModel;
    private CollapsingToolbarLayout mCollapsingToolbarLayout;
    private AppBarLayout mAppBarLayout;
    private RuntimePermissionHelper mRuntimePermissionHelper;
    private TextView deviceTitle;
    private TextView deviceBattery;
    private ImageView mWatchFacePreviewImage;
    private TextView mNewBadge;

    private TextView toolbarTitle;

    private HostManagerInterface mHostManagerInterface;

    private static final String ACTION_NOTIFY_AUTO_SWITCH = "com.samsung.android.gearoplugin.NOTIFY_AUTO_SWITCH";
    private LegalInformationUpdateAgreementDialog legalInfoAgreeDialog = null;
    /**
     * Holds -1 when no legal-document check is pending. isPluginUpdated stores the new code here,
     * and it is written to preferences only after agreement or when no document changed.
     */
    private long mPluginVersionCode = -1;
    /**
     * Kept as a field so the anonymous IntentHandler in parseIntent can copy its extras when the
     * next screen is started.
     */
    private Intent BNRNotiIntent;
    /**
     * Carried across recreation under "targetPage_used" by onSaveInstanceState and restored in
     * parseIntent; once true it stays true for this instance.
     */
    private boolean mTargetLaunched;
    private LabResponseHandler mLabResponseHandler;
    private ImageView searchButton;

    /**
     * Every app bar move recomputes the fade of the expanded header and the toolbar title through
     * calcCollapsedAlpha. The state switch below does nothing per state.
     */
    private AppBarLayout.OnOffsetChangedListener mOffsetChangedListener = new AppBarLayout.OnOffsetChangedListener() {
        @Override
        public void onOffsetChanged(AppBarLayout appBarLayout, int offset) {
            // State 0 means fully expanded (offset 0), 1 means scrolled through the whole range, 2
            // means in between. With a total scroll range of 300, an offset of -300 gives 1 and
            // -120 gives 2.
            int appbarState = offset == 0 ? 0 : (-offset >= appBarLayout.getTotalScrollRange() ? 1 : 2);
            calcCollapsedAlpha();
            switch (appbarState) {
                case 0:
                    break;
                case 1:
                    break;
                case 2:
                    break;
                case 3:
                    break;
                default:
                    throw new IllegalStateException("Unexpected value: " + appbarState);
            }
        }
    };

    /**
     * ApplicationUpdateSubscriber calls this after init in onCreate. showBadge shows or hides the
     * "new" badge and refreshes the drawer menu to match.
     */
    private ApplicationUpdateSubscriber.AppUpdateStatus updateStatusListener = new ApplicationUpdateSubscriber.AppUpdateStatus() {
        @Override
        public void onChanged(boolean isUpdateAvailable) {
            if (isUpdateAvailable) {
                showBadge(View.VISIBLE);
            } else {
                showBadge(View.GONE);
            }
        }
    };

    /**
     * A static field, so the receiver holds no reference to an activity. wakeUpScreen registers it
     * on the application context when the screen is off. On the first SCREEN_ON it dismisses the
     * keyguard and unregisters itself; the catch covers it already being unregistered.
     */
    private static final BroadcastReceiver mScreenOnReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(Intent.ACTION_SCREEN_ON)) {
                dismissKeyguard(context);
                try {
                    context.unregisterReceiver(this);
                    Log.e(TAG, "screenon receiver Unreg");
                } catch (Exception e) {
                    Log.e(TAG, e.getMessage());
                }
            }
        }
    };

    /**
     * Registered in onCreate with the host manager permission, so only senders holding that
     * permission can deliver. It retargets this screen and the global current device to the
     * broadcast address, and ignores an empty address.
     */
    private final BroadcastReceiver mAutoSwitchReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String deviceAddress = intent.getStringExtra("device_address");
            Log.i(TAG, "CM::mAutoSwitchReceiver.onReceive() change the deviceId that will be switched  : " + deviceAddress);
            if (!TextUtils.isEmpty(deviceAddress)) {
                mDeviceId = deviceAddress;
                HostManagerUtils.setCurrentDeviceID(mDeviceId);
                mIsAutoSwitchTrigger = true;
                // 120 * 1000 = 120000 ms, so the pending switch expires two minutes later if
                // onResume has not consumed it first. The Handler is bound to the main looper,
                // because receivers run on the main thread.
                new Handler().postDelayed(() -> mIsAutoSwitchTrigger = false, 120 * 1000);
            }
        }
    };

    /**
     * Registered in onCreate and removed in onDestroy. On screen off it removes the turn-on and
     * show-when-locked flags that unlockScreen adds below Android O.
     */
    private final BroadcastReceiver mScreenBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
                Log.i(TAG, "Intent.ACTION_SCREEN_OFF");
                clearScreen();
                Log.i(TAG, "Intent.ACTION_SCREEN_OFF ends");
            }
        }
    };

    /**
     * Registered in onStart and unregistered in onStop, so reset and full-sync broadcasts are only
     * handled while the activity is started. RESET_GEAR_RECONNECT is also in its filter, but it is
     * handled through mConnectionEvents instead.
     */
    private final BroadcastReceiver mResetFullSyncReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, Intent intent) {
            if ("android.intent.watchmanager.action.WEARABLE_RESET_NEEDED".equals(intent.getAction())) {
                HostManagerInterface.getInstance().logging(TAG, "CM::Receive Gear reset broadcast from HostManager!, send Message to Handler.");
                deviceIdForReset = intent.getStringExtra("deviceId");
                // When this screen is on top, the reset dialog is built through mHandler.
                // Otherwise the flag is stored for onStart, and the activity is relaunched for the
                // device being reset.
                if (HostManagerUtils.isTopActivity(getBaseContext(), MainInfoActivity.class.getName())) {
                    Log.i(TAG, "RESET::showGearResetPopup() MainInfoActivity is a top activity");
                    mHandler.sendMessage(mHandler.obtainMessage());
                } else {
                    gearResetPopupLater = true;
                    restartActivity(deviceIdForReset);
                    Log.i(TAG, "RESET::showGearResetPopup() HMRootActivity is not a top activity, sets gearResetPopupLater true");
                }
            } else if ("com.samsung.android.watchmanager.ACTION_FULL_SYNC_NEEDED".equals(intent.getAction())) {
                HostManagerInterface.getInstance().logging(TAG, "CM::Receive ACTION_FULL_SYNC_NEEDED.");
            }
        }
    };

    /**
     * Every message ends in showGearResetPopup whatever its what value; the callers obtain
     * messages without setting what, so it logs 0.
     */
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            HostManagerInterface.getInstance().logging(TAG, "CM::mHandler() : " + msg.what);
            Log.i(TAG, "CM::mResetGearHandler() : " + msg.what);
            showGearResetPopup();
        }
    };

    /**
     * Subscribed in onStart and unsubscribed in onStop, so connection changes while stopped are
     * picked up by onResume and updateConnectionState instead.
     */
    private ConnectionManager.IEvents mConnectionEvents = new ConnectionManager.IEvents() {
        @Override
        public void onConnected() {
            Log.d(TAG, "mConnectionEvents: onConnected()");
            boolean isSigned = HostManagerUtils.isSignedIn(getBaseContext());
            boolean isSamsung = HostManagerUtils.isSamsungDevice();
            HostManagerInterface.getInstance().logging(TAG, "onConnected :: isSignedIn [" + isSigned + "], isSamsungDevice [" + isSamsung + "]");
            setConnectedToGear(true);
            isConnecting = false;
            // After a reconnect, a FOTA update left in the copying state is moved on, unless the
            // NeatFota path is active.
            if (!CommonUtils.isNeatFota()) {
                startFotaCopyingFailedDialogIfNeeded();
            }
        }

        @Override
        public void onDisconnected() {
            Log.d(TAG, "mConnectionEvents: onDisconnected()");
            HostManagerInterface.getInstance().logging(TAG, "onDisconnected");
            isConnecting = false;
            // Clears the drawer's battery figure before the header is switched to the disconnected
            // look.
            mMainMenuDrawer.hideBatteryLevel(mDeviceId);
            setConnectedToGear(false);
        }

        @Override
        public void onReceived(Intent data) {
            Log.d(TAG, "mConnectionEvents: onReceived()");
            HostManagerInterface.getInstance().logging(TAG, "CM::onReceived()" + "action = " + data.getAction());

            // Shows the first-connection popup only when this screen is on top and a first
            // connection or an unfinished setup wizard is pending, and cancels any connection
            // attempt in progress first. When another screen is on top, the popup is deferred to
            // onStart and the activity is relaunched.
            if ("android.intent.watchmanager.action.RESET_GEAR_RECONNECT".equals(data.getAction())) {
                if (HostManagerUtils.isTopActivity(HMIApplication.getContext(), MainInfoActivity.class.getName())) {
                    boolean shouldShow = isNeedToShowFirstConnectionPopUp();
                    HostManagerInterface.getInstance().logging(TAG, "shouldShowFirstConnPopup? -> " + shouldShow);
                    if (shouldShow) {
                        ConnectionUtil.cancelConnectDevice();
                        showFirstConnectionPopup();
                    }
                } else {
                    firstConnectionPopupLater = true;
                    Log.d(TAG, "Restarting activity since MainInfoActivity is not the top activity");
                    restartActivity(mDeviceId);
                }
            }
        }
    };

    /**
     * The order matters here. The device id must be final before the view models, drawer,
     * companion link and connectHostManager use it. The views must exist before
     * connectHostManager, whose callbacks fill the title, battery and preview.
     */
    protected void onCreate(Bundle savedInstanceState) {
        Log.i(TAG, "onCreate() starts, bundle [" + savedInstanceState + "]");
        // Both receivers are registered before super.onCreate and are removed only in onDestroy.
        IntentFilter autoSwitchIF = new IntentFilter();
        autoSwitchIF.addAction(ACTION_NOTIFY_AUTO_SWITCH);
        registerReceiver(mAutoSwitchReceiver, autoSwitchIF,
                "com.samsung.android.hostmanager.permission.ACCESS_UNIFIED_HOST_MANAGER", null);

        IntentFilter screenFilter = new IntentFilter();
        screenFilter.addAction(Intent.ACTION_SCREEN_OFF);
        registerReceiver(mScreenBroadcastReceiver, screenFilter);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_info);
        HostManagerUtils.setRequestedOrientation(this, Configuration.ORIENTATION_PORTRAIT);
        Intent mintent = getIntent();
        mIntent = getIntent();
        // Launch mode 1006 gives the intent priority over any id already set by the base class;
        // "device_address" wins over "deviceid" when both are present.
        if (mintent.hasExtra("launch_mode") && mintent.getIntExtra("launch_mode", 0) == 1006) {
            if (mintent.hasExtra("device_address")) {
                mDeviceId = mintent.getStringExtra("device_address");
                Log.i(TAG, "LAUNCH_MODE_DRAWER::setDeviceID from Intent extra 'device_address' : " + mDeviceId);
            } else if (mintent.hasExtra("deviceid")) {
                mDeviceId = mintent.getStringExtra("deviceid");
                Log.i(TAG, "LAUNCH_MODE_DRAWER::setDeviceID from Intent extra 'deviceid' : " + mDeviceId);
            }
        }
        Log.i(TAG, "AutoSwitch::setDeviceID(deviceIdFromDB) = " + mDeviceId);

        // Fallback chain when no id has been set yet: the "device_address" extra, then "deviceid",
        // then the last disconnected device stored in the database. For example, an intent
        // carrying only "deviceid" and no launch_mode is resolved here from that extra.
        if (TextUtils.isEmpty(mDeviceId)) {
            if (mintent.hasExtra("device_address")) {
                mDeviceId = mintent.getStringExtra("device_address");
                Log.i(TAG, "AutoSwitch::setDeviceID from Intent extra 'device_address' : " + mDeviceId);
            } else if (mintent.hasExtra("deviceid")) {
                mDeviceId = mintent.getStringExtra("deviceid");
                Log.i(TAG, "AutoSwitch::setDeviceID from Intent extra 'deviceid' : " + mDeviceId);
            } else {
                mDeviceId = HostManagerUtils.getLastDisconnectedDeviceIDFromDB(this);
                Log.e(TAG, "Plugin was launch without deviceId, could not go ahead...deviceid from DB = " + mDeviceId);
            }
        }
        Log.i(TAG, "mDeviceId = " + mDeviceId);
        // Last resort when even the database has no entry: use whatever device the host manager
        // utilities currently treat as current.
        if (TextUtils.isEmpty(mDeviceId)) {
            mDeviceId = HostManagerUtils.getCurrentDeviceID(this);
        }
        Log.i(TAG, "mDeviceId = " + mDeviceId);
        // The display metrics are only logged.
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);

        int width = displaymetrics.widthPixels;
        Log.d(TAG, "device density : " + displaymetrics.density + " " + (float) displaymetrics.densityDpi);
        Log.d(TAG, "Device width for winner checking : " + width);

        mNewBadge = findViewById(R.id.badge_view);
        // Subscribed before parseIntent, so the badge callback is in place before any screen is
        // launched from the intent.
        ApplicationUpdateSubscriber.getInstance().init(this, mintent, updateStatusListener);

        // The true flag marks this as the first parse; onNewIntent passes false and a null bundle.
        parseIntent(mintent, savedInstanceState, true);

        // The battery view model is initialised with the resolved device id. The preview view
        // model is initialised with the activity, and both are observed by
        // updateBatteryInformation and updateWatchFacePreview.
        batteryViewModel = new ViewModelProvider(this).get(BatteryLevelViewModel.class);
        batteryViewModel.init(mDeviceId);
        watchFacePreviewViewModel = new ViewModelProvider(this).get(WatchFacePreviewViewModel.class);
        watchFacePreviewViewModel.init(this);

        mCollapsingToolbarLayout = findViewById(R.id.collapsing_app_bar);
        mAppBarLayout = findViewById(R.id.app_bar);
        // Listener for appbar offset changes
        mAppBarLayout.addOnOffsetChangedListener(mOffsetChangedListener);

        // Starts fully expanded, which the offset listener reads as state 0.
        mAppBarLayout.setExpanded(true);

        int expandedHeight = getResources().getDimensionPixelOffset(R.dimen.main_info_expanded_area_height);
        // The expanded height comes from a fixed dimension and is written straight into the layout
        // params before the first layout pass.
        mAppBarLayout.getLayoutParams().height = expandedHeight;

        deviceTitle = findViewById(R.id.main_info_model_name);
        deviceBattery = findViewById(R.id.watch_device_battery);
        mWatchFacePreviewImage = findViewById(R.id.watchface_preview_image);
        toolbarTitle = findViewById(R.id.watch_device_title);
        // The toolbar title starts invisible; calcCollapsedAlpha raises it as the bar collapses.
        toolbarTitle.setAlpha(0f);
        // In right-to-left layouts the title is aligned to the end edge.
        if (HostManagerUtils.isRTL(this)) {
            toolbarTitle.setGravity(Gravity.END);
        }

        mContent = findViewById(R.id.col);
        mDrawerLayout = findViewById(R.id.drawer_layout);
        mDrawerIcon = findViewById(R.id.navigation_icon_view);
        mDrawerIcon.setOnClickListener(view -> mDrawerLayout.openDrawer(GravityCompat.START));
        mMainMenuDrawer = new MainMenuDrawerView(this, mDeviceId, mDrawerLayout, mContent);
        mMainMenuDrawer.updateSaIconImage();
        // Below Android Q hasCompanionDevice returns false and linkCompanionDeviceWithPackage does
        // nothing, so this only asks for a companion association on Q and later.
        if (!hasCompanionDevice(mDeviceId)) {
            linkCompanionDeviceWithPackage(mDeviceId);
        }
        // Capability preferences are refreshed only when the host manager is already available at
        // creation. Otherwise the values stored earlier stay in place.
        if (HostManagerInterface.getInstance().IsAvailable()) {
            Boolean showWidgetsLayout = Utilities.isSupportFeatureWearable(mDeviceId, "support.widgets");
            Log.i(TAG, "After fetching the value of widgets re-order showWidgetsLayout: " +
                    showWidgetsLayout);
            HostManagerUtils.updateCapabilityPreference(this, "widgets_reorder", showWidgetsLayout);
        }

        if (HostManagerInterface.getInstance().IsAvailable()) {
            Boolean needToHide = Utilities.isSupportFeatureWearable(mDeviceId,
                    "support.psm");
            Log.i(TAG, "After fetching the value of PSM off capability: " + needToHide);
            HostManagerUtils.updateCapabilityPreference(this, "pms_off_capability",
                    needToHide);
        }
        // Called after the views and view models exist, because its ready path updates the title,
        // battery and preview.
        connectHostManager();

        FragmentManager fragmentManager = getSupportFragmentManager();
        // A new cards fragment replaces the container on every onCreate, including recreation,
        // under the tag "main_screen_cards_fragment".
        RecyclerVerticalCardsListFragment fragment = new RecyclerVerticalCardsListFragment(true);
        fragmentManager.beginTransaction().replace(R.id.mainscreen_cards_fragment_container, fragment, "main_screen_cards_fragment").commit();
        searchButton = findViewById(R.id.search_button);
        if (SearchUtil.isSearchSupport()) {
            searchButton.setVisibility(View.VISIBLE);
            searchButton.setOnClickListener(v -> {
                Navigator.startSearchActivity(this);
            });
        } else {
            searchButton.setVisibility(View.GONE);
            Log.d(TAG, "onCreate: Search Feature is not supported");
        }

        /*
         * Check for any Legal Documents(EULA and Privacy policy) update.
         */
        if (isPluginUpdated()) {
            Log.i(TAG, "[LegalDocUpdate]Plugin updated.");
            checkForLegalDocUpdate();
        }

        Log.d(TAG, "onCreate() ends");
    }

    /**
     * Everything registered here is released in onStop. The deferred popups run here because the
     * flags are set while another activity is on top.
     */
    protected void onStart() {
        super.onStart();
        Log.d(TAG, "onStart() starts");

        ConnectionManager.getInstance().subscribe(mConnectionEvents);
        HostManagerInterface.getInstance().registerGearLogs(mDeviceId);

        IntentFilter resetIntentFilter = new IntentFilter();
        resetIntentFilter.addAction("android.intent.watchmanager.action.RESET_GEAR_RECONNECT");
        resetIntentFilter.addAction("android.intent.watchmanager.action.WEARABLE_RESET_NEEDED");
        resetIntentFilter.addAction("com.samsung.android.app.watchmanager.widget.SAPCONNECT");
        resetIntentFilter.addAction("com.samsung.android.watchmanager.ACTION_FULL_SYNC_NEEDED");
        // The same host manager permission as the auto-switch receiver restricts who can send
        // these reset and sync actions.
        registerReceiver(mResetFullSyncReceiver, resetIntentFilter, "com.samsung.android.hostmanager.permission.ACCESS_UNIFIED_HOST_MANAGER", null);
        mRuntimePermissionHelper = new RuntimePermissionHelper(this, this);
        // This helper reports back through the PermissionResultCallback methods below; any result
        // short of a full grant finishes the activity.
        mRuntimePermissionHelper.checkForPermissionNeedToGuide(false);
        updateWatchFacePreview();
        if (gearResetPopupLater) {
            Log.i(TAG, "RESET::onStart() found gearResetPopupLater");
            gearResetPopupLater = false;
            mHandler.sendMessage(mHandler.obtainMessage());
        }
        if (firstConnectionPopupLater) {
            HostManagerInterface.getInstance().logging(TAG, "onStart: found first connection popup later");
            firstConnectionPopupLater = false;
            // The deferred first-connection popup is dropped, with its flag already cleared, if
            // the device is not connected when the activity restarts.
            if (ConnectionManager.getInstance().getConnectionStatus()) {
                showFirstConnectionPopup();
            }
        }

    }

    /**
     * The name is refreshed on every resume. Battery and preview are refreshed only while
     * connected. A pending auto switch is turned into a connect attempt here.
     */
    protected void onResume() {
        super.onResume();
        Log.d(TAG, "onResume() starts");
        updateNickNameInformation();
        if (ConnectionManager.getInstance().getConnectionStatus()) {
            updateBatteryInformation();
            updateWatchFacePreview();
        }
        if (mIsAutoSwitchTrigger) {
            connectAutoSwitchDevice();
            mIsAutoSwitchTrigger = false;
        }

        // The lab handler is kept in the shared HostManagerInterface, so it is created once and
        // later instances reuse it.
        if (HostManagerInterface.getInstance().getLabResponseHandler() == null) {
            Log.d(TAG, "LabResponseHandler is initializing.................");
            LabUiChangeController labUiChangeController = new LabUiChangeController(getApplicationContext());
            mLabResponseHandler = new LabResponseHandler(labUiChangeController);
            HostManagerInterface.getInstance().setLabResponseHandler(mLabResponseHandler);
            Log.d(TAG, "LabResponseHandler initialization completed....................");
        }
    }

    protected void onPause() {
        super.onPause();
        Log.d(TAG, "onPause() starts");
    }

    /**
     * Unregistering here pairs with the registration in onStart; reset and full-sync broadcasts
     * sent while stopped are not received.
     */
    protected void onStop() {
        super.onStop();
        Log.d(TAG, "onStop() starts");
        ConnectionManager.getInstance().unsubscribe(mConnectionEvents);
        unregisterReceiver(mResetFullSyncReceiver);

    }

    /**
     * Releases what onCreate registered, and dismisses the legal dialog so its window does not
     * outlive the activity.
     */
    protected void onDestroy() {
        super.onDestroy();
        Log.d(TAG, "onDestroy() starts");
        if (mScreenBroadcastReceiver != null) {
            unregisterReceiver(mScreenBroadcastReceiver);
        }
        if (mAutoSwitchReceiver != null) {
            unregisterReceiver(mAutoSwitchReceiver);
        }

        if (legalInfoAgreeDialog != null) {
            legalInfoAgreeDialog.dismiss();
            legalInfoAgreeDialog = null;
        }
        // Pairs with ApplicationUpdateSubscriber.init in onCreate.
        ApplicationUpdateSubscriber.getInstance().destroy(this);
    }

    /**
     * Back first closes an open drawer; only a second press leaves the screen.
     */
    public void onBackPressed() {
        if (mDrawerLayout.isDrawerOpen(GravityCompat.START)) {
            mDrawerLayout.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("targetPage_used", mTargetLaunched);
    }

    /**
     * setIntent runs before parseIntent because parseIntent reads some extras from getIntent() and
     * others from its parameter; this keeps both pointing at the new intent. The null bundle
     * leaves mTargetLaunched as it was.
     */
    protected void onNewIntent(Intent intent) {
        Log.i(TAG, "onNewIntent [" + intent + "]");
        super.onNewIntent(intent);
        unlockScreen();
        setIntent(intent);
        mIsOnNewIntentCalled = true;
        parseIntent(intent, null, false);
    }

    /**
     * A full grant starts the call service for the current device.
     */
    @Override
    public void permissionGranted(int requestCode) {
        Log.i("PERMISSION", "GRANTED");
        HostManagerInterface.getInstance().startCallService(mDeviceId);
    }

    @Override
    public void partialPermissionGranted(int requestCode, ArrayList<String> grantedPermissions) {
        Log.i(TAG, "partialPermissionGranted");
        finish();
    }

    @Override
    public void permissionDenied(int requestCode) {
        Log.i(TAG, "DENIED");
        finish(); //We don't have permission, Application cannot function
    }

    /**
     * Logs each permission from the helper's list that is still not granted, then closes the
     * screen.
     */
    @Override
    public void neverAskAgain(int requestCode) {
        Log.i(TAG, "NEVER ASK AGAIN");
        ArrayList<String> perms = mRuntimePermissionHelper.checkAllPermissionsNotGranted(RuntimePermissionHelper.PERMISSIONS);
        if (perms != null && perms.size() > 0) {
            for (String perm : perms) {
                Log.i(TAG, "not granted: " + perm);
            }
        }
        finish(); //We don't have permission, Application cannot function
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        Log.i(TAG, "onConfigurationChanged");
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Each extra is checked on its own, so one intent carrying several launcher markers starts
     * several screens in turn. Some markers are read from getIntent() rather than the parameter;
     * the two are the same object in both callers.
     */
    private void parseIntent(Intent intent, Bundle savedInstanceState, boolean isfirstState) {
        String fromNoNotificationLauncher;

        // A marker counts as present only when it is a non-empty string; an extra that exists but
        // is empty is ignored.
        fromNoNotificationLauncher = getIntent().getStringExtra("fromNotificationListLauncherReceiver");
        if (fromNoNotificationLauncher != null && !fromNoNotificationLauncher.isEmpty()) {
            Log.i(TAG, "onCreate()::No Notification pressed");
            Navigator.startSecondLvlFragment(this, NotificationMainFragment.class, new Navigator.IntentHandler() {
                @Override
                public void addDataToIntent(Intent intent) {
                    intent.putExtra("android.intent.action.NO_NOTIFIATION", "true");
                }
            });
        }
        if (!TextUtils.isEmpty(intent.getStringExtra("fromTextTemplateLauncherReceiver"))) {
            Navigator.startSecondLvlFragment(this, SAQuickMessageListActivity.class, new Navigator.IntentHandler() {
                @Override
                public void addDataToIntent(Intent intent) {
                    intent.putExtra("quickMessageType", "text_template");
                }
            });
        }
        if (!TextUtils.isEmpty(intent.getStringExtra("fromCallrejectionLauncherReceiver"))) {
            Navigator.startSecondLvlFragment(this, SAQuickMessageListActivity.class, new Navigator.IntentHandler() {
                @Override
                public void addDataToIntent(Intent intent) {
                    intent.putExtra("quickMessageType", "call_reject");
                }
            });
        }
        if (!TextUtils.isEmpty(intent.getStringExtra("fromUpdateGMLauncherReceiver"))) {
            Navigator.startSecondLvlFragment(this, HMAboutSamsungGear.class);
        }

        String fragmentNameFromSetting = intent.getStringExtra("showFragmentInSetting");
        if (!TextUtils.isEmpty(fragmentNameFromSetting)) {
            try {
                // The class is loaded without being initialised and opened only if it extends
                // BaseFragment. An unknown name is logged and otherwise ignored.
                Class s = Class.forName(fragmentNameFromSetting, false, getClassLoader());
                if (BaseFragment.class.isAssignableFrom(s)) {
                    Navigator.startSecondLvlFragment(this, s);
                }
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
                Log.i(TAG, "can't show fragment in Setting. Error: " + e);
            }
        }

        // The find-my-wearable screen opens only when the host manager is already available;
        // otherwise this only starts the connection, and the screen is not opened from its
        // callback.
        if (!TextUtils.isEmpty(intent.getStringExtra("fromFindmygearLauncherReceiver"))) {
            if (mHostManagerInterface == null) {
                mHostManagerInterface = HostManagerInterface.getInstance();
            }

            if (!mHostManagerInterface.IsAvailable()) {
                connectHostManager();
            } else {
                openFMDFMGScreen();
            }
        }

        String fromLongPressLauncher = getIntent().getStringExtra("fromLongPressLauncherReceiver");
        if (fromLongPressLauncher != null && !fromLongPressLauncher.isEmpty()) {
            Log.i(TAG, "onCreate():: Long Press");
            SALogUtil.insertSALog("253", 2303L, "Press and hold Side key_Detail");
            // Opens the radio-button list with id 20 and menu 9 for the side-key long-press
            // setting.
            Navigator.startActivityFromResult(this, HMRadioButtonListFragment.class, (intent1 -> {
                intent1.putExtra("id", 20);
                intent1.putExtra("menu", 9);
            }));
            Log.i(TAG, "parseIntent  ACTION_LAUNCH_LONGPRESS  :::   " + FullSettingsUtil.isIsLaunch());
        }

        // Defaults to true when the extra is absent, and the value is written to the
        // "fromwidgetlegalagreed" preference on every parse, so a later intent without the extra
        // resets it to true.
        final boolean fromWidget = intent.getBooleanExtra("legalagreed", true);
        SharedPreferences sp = getApplicationContext().getSharedPreferences("fromwidgetlegalagreed", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("fromwidgetlegalagreed", fromWidget);
        editor.apply();

        // Every extra of the backup/restore notification intent is forwarded to the account and
        // cloud screen.
        if (intent.hasExtra("isBackupOrRestore")) {
            BNRNotiIntent = intent;
            Log.i(TAG, "init(), extra value: " + intent.getExtras().getString("isBackupOrRestore"));
            Navigator.startSecondLvlFragment(this, HMAccountAndCloudActivity.class, new Navigator.IntentHandler() {
                @Override
                public void addDataToIntent(Intent intent) {
                    intent.putExtras(BNRNotiIntent.getExtras());
                }
            });
        }

        // A restored "targetPage_used" flag keeps the target page marked as consumed after
        // recreation.
        if (savedInstanceState != null && savedInstanceState.getBoolean("targetPage_used", false)) {
            mTargetLaunched = true;
        }
        // The camel-case "targetPage" extra is preferred, and "target_page" is the fallback.
        String targetPage = getIntent().getStringExtra("targetPage");
        if (targetPage == null) {
            targetPage = getIntent().getStringExtra("target_page");
        }
        Log.i(TAG, "init(), targetPage: " + targetPage);
        // Only records that a target page was requested; nothing else happens here.
        if (!mTargetLaunched && targetPage != null && !targetPage.isEmpty()) {
            mTargetLaunched = true;
        }
    }

    /**
     * Fades the expanded header out and the toolbar title in as the bar scrolls, and returns the
     * title alpha it applied. With a collapsing layout 500 px high, distance is 90. At offset 45
     * the header alpha is (255 - 1.11 * 45) / 255 ≈ 0.80. With an app bar 500 px high, the title
     * threshold is 175, so 1.67 * (45 - 175) clamps to 0 and the title stays hidden. At offset 250
     * the header clamps to 0 and the title gets 1.67 * 75 ≈ 125, an alpha of about 0.49.
     */
    private float calcCollapsedAlpha() {
        Rect rect = new Rect();
        mAppBarLayout.getWindowVisibleDisplayFrame(rect);
        float alpha;
        float alpha2;
        float statusbarHeightPx = 0.0f;
        float heightDpFraction = 0.18f;
        // The top is negative while scrolled, so the absolute value gives the scrolled distance in
        // pixels.
        int offset = Math.abs(mAppBarLayout.getTop());
        float distance = mCollapsingToolbarLayout.getHeight() * heightDpFraction;
        float slope = 100.0f / distance;
        alpha = 255 - (slope * (offset - statusbarHeightPx));
        if (alpha < 0.0f) {
            alpha = 0.0f;
        } else if (alpha > 255.0f) {
            alpha = 255.0f;
        }

        float defaultToolbarHeight = calcAppbarDefaultHeight();
        // Counts as collapsed either when the bar's bottom has reached the default toolbar height
        // or when the whole scroll range is used. Both cases force the header alpha to 0 and the
        // title alpha to 1.
        boolean isCollapsed = mAppBarLayout.getBottom() <= (int) defaultToolbarHeight || -mAppBarLayout.getTop() >= mAppBarLayout.getTotalScrollRange();
        ConstraintLayout expandedAreaLayout = findViewById(R.id.main_info_expanded_area_layout);
        if (isCollapsed) {
            expandedAreaLayout.setAlpha(0.0f);
        } else {
            expandedAreaLayout.setAlpha(alpha / 255.0f);
        }

        float expandedAreaLayoutHeight = mAppBarLayout.getHeight() * 0.35f;
        float slope2;
        if (isCollapsed) {
            alpha2 = 255.0f;
        } else {
            slope2 = 150.0f / distance;
            alpha2 = slope2 * (offset - expandedAreaLayoutHeight);
            if ((double) alpha2 < 0.0d) {
                alpha2 = 0.0f;
            } else if ((double) alpha2 > 255.0d) {
                alpha2 = 255.0f;
            }
        }

        toolbarTitle.setAlpha(alpha2 / 255.0f);

        return alpha2 / 255.0f;
    }

    /**
     * A bar with bottom padding uses the padded action-bar height, so the collapsed test compares
     * against the height the bar actually settles at.
     */
    private float calcAppbarDefaultHeight() {
        float appBarDefaultHeight;
        if (mAppBarLayout.getPaddingBottom() > 0) {
            appBarDefaultHeight = (float) getResources().getDimensionPixelSize(R.dimen.sesl_action_bar_height_with_padding);
        } else {
            appBarDefaultHeight = (float) getResources().getDimensionPixelSize(R.dimen.sesl_action_bar_default_height);
        }
        return appBarDefaultHeight;
    }

    /**
     * Static so the static screen-on receiver can call it. The dismissal goes through
     * WindowManagerFactory rather than the activity window.
     */
    private static void dismissKeyguard(Context context) {
        Log.i(TAG, "dismissKeyguard Called");
        KeyguardManager keyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        WindowManagerFactory.get().dismissKeyguard(keyguardManager);
    }

    /**
     * Below Android O the window flags both turn the screen on and show this screen over the lock
     * screen; clearScreen removes them when the screen goes off. From O onward the device is woken
     * through PowerManager instead.
     */
    private void unlockScreen() {
        Log.i(TAG, "unlockScreen()");
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            Log.i("", "dismissKeyguard under oreo");
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        } else {
            wakeUpScreen(getApplicationContext());
        }
    }

    /**
     * Treats an interactive device as screen on.
     */
    public static boolean isScreenOn(PowerManager pm) {
        return pm.isInteractive();
    }

    /**
     * Three cases: without PowerManager it only logs. When the screen is already on, it dismisses
     * the keyguard at once. Otherwise it registers the screen-on receiver on the given application
     * context and takes a wake lock that causes a wake-up, so the resulting SCREEN_ON broadcast
     * dismisses the keyguard.
     */
    private void wakeUpScreen(Context context) {
        Log.i(TAG, "wakeUpScreen!!");
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);

        if (null == pm) {
            Log.i(TAG, "PowerManager instance is null");
        } else if (isScreenOn(pm)) {
            dismissKeyguard(context);
        } else {
            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_SCREEN_ON);
            context.registerReceiver(mScreenOnReceiver, filter);
            PowerManager.WakeLock wakeLock = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK
                    | PowerManager.ACQUIRE_CAUSES_WAKEUP, TAG);

            // The 5000 ms timeout releases the wake lock on its own, so no explicit release is
            // needed.
            wakeLock.acquire(5000);
            Log.i(TAG, "wakelocked. Now calling dismiss()");
        }
    }

    private void clearScreen() {
        Log.i(TAG, "clearScreen");
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
    }

    /**
     * The agreement preference is only logged; the find-my-wearable screen opens whatever its
     * value.
     */
    private void openFMDFMGScreen() {
        String findmygearAgreement = mHostManagerInterface.getPreference(mDeviceId, "FMD&FMG");
        Log.i(TAG, "isFmgAgreementAccepted = " + findmygearAgreement);

        Navigator.startSecondLvlFragment(this, HMFindMyWearableActivity.class);

    }

    /**
     * When the host manager is already up, the refresh is posted 10 ms later instead of running
     * inside onCreate or parseIntent. Otherwise the callback is set before init so it is in place
     * when the connection completes. That fresh-connection path also registers gear logs and
     * requests a full settings sync.
     */
    private void connectHostManager() {
        Log.d(TAG, "connectHostManager");
        if (BaseHostManagerInterface.getObject() != null && BaseHostManagerInterface.getObject().IsAvailable()) {
            new Handler().postDelayed(() -> {
                ConnectionManager.getInstance().init();
                updateConnectionState();
                checkGSIMLogging();
                logWiFiAPSyncState();
            }, 10);
        } else {
            HostManagerInterface.getInstance().connectCallback = () -> {
                Log.d(TAG, "connectHostManager()::connected HostManager");
                HostManagerInterface.getInstance().registerGearLogs(mDeviceId);
                ConnectionManager.getInstance().init();
                updateConnectionState();
                checkGSIMLogging();
                logWiFiAPSyncState();
                requestGearSettingFullSync();
            };
            HostManagerInterface.getInstance().init(HostManagerApplication.getAppContext());
            HostManagerInterface.getInstance().setNotiTicker(new NotiTickerListener(getWindow()));
        }
    }

    /**
     * The stored value is a millisecond timestamp, and the gap is cut to whole days by integer
     * division by 86,400,000. A gap of 8 days 5 hours gives 8, which is above 7, so it logs and
     * stores the new time. A gap of 7.9 days gives 7, which is skipped. A missing or empty value
     * logs right away.
     */
    private void checkGSIMLogging() {
        String lastUpdateGSIMLoggingTime = HostManagerInterface.getInstance().getPreferenceWithFilename(mDeviceId, "hm_common_temp_pref", "last_update_gsim_logging_time");
        long currentTime = System.currentTimeMillis();
        if ((null != lastUpdateGSIMLoggingTime) && !"".equals(lastUpdateGSIMLoggingTime)) {
            long prevTime = Long.parseLong(lastUpdateGSIMLoggingTime);

            long different = currentTime - prevTime;
            long timeGap = different / 1000 / 60 / 60 / 24;
            Log.d(TAG, "checkGSIMLogging()::Time Gap is(day) = " + timeGap);
            if (timeGap > 7L) {
                HostManagerInterface.getInstance().setPreferenceWithFilename(mDeviceId, "hm_common_temp_pref", "last_update_gsim_logging_time", String.valueOf(currentTime));
                HostManagerInterface.getInstance().doGSIMStatusLog(mDeviceId);
            }
        } else {
            Log.d(TAG, "checkGSIMLogging()::This is first time to log.");
            HostManagerInterface.getInstance().setPreferenceWithFilename(mDeviceId, "hm_common_temp_pref",
                    "last_update_gsim_logging_time", String.valueOf(currentTime));
            HostManagerInterface.getInstance().doGSIMStatusLog(mDeviceId);
        }
    }

    /**
     * A missing or empty preference counts as sync on. Otherwise Boolean.valueOf treats only a
     * case-insensitive "true" as on, and "off_to_on" is logged for on.
     */
    private void logWiFiAPSyncState() {
        if (mDeviceId != null && !mDeviceId.isEmpty()) {
            String wifiAPsyncEnable = HostManagerInterface.getInstance()
                    .getPreference(mDeviceId, "sync_wifi_profiles_available");
            //'true' means wifi sync(auto) on and 'false' means wifi sync(auto) off
            boolean isWiFiSyncOn;
            isWiFiSyncOn = (wifiAPsyncEnable == null || wifiAPsyncEnable.isEmpty()) || Boolean.valueOf(wifiAPsyncEnable);
            LoggerUtil.insertLog(HMIApplication.getContext(), "G011", (isWiFiSyncOn ? "off_to_on" : "on_to_off"));
        }
    }

    /**
     * Results, including the companion chooser's request code 99, are only logged.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.i(TAG, "onActivityResult() requestCode : " + requestCode + " resultCode : " + resultCode);
    }

    /**
     * Requests a full settings sync only when the host manager object exists and is available.
     */
    private void requestGearSettingFullSync() {
        if (BaseHostManagerInterface.getObject() != null && BaseHostManagerInterface.getObject().IsAvailable()) {
            Log.d(TAG, "requestGearSettingFullSync()");
            HostManagerInterface.getInstance().settingSync(31, null, null, "fullsync");
        }
    }

    /**
     * A retry origin of -1 marks the attempt as coming from an auto switch;
     * establishedHMConnection passes 3 instead.
     */
    public void connectAutoSwitchDevice() {
        Log.d(TAG, "connectAutoSwitchDevice()");
        connect(-1);
    }

    /**
     * The switch manager is created once and then retargeted on each call, so a connect after an
     * auto switch uses the new mDeviceId.
     */
    @SuppressWarnings("SameParameterValue")
    public void connect(int retryFrom) {
        Log.i(TAG, "connect: retrying from: " + retryFrom);
        HostManagerInterface.getInstance().logging(TAG, "onClickConnection() - CONNECTED");
        if (mHMConnectSwitchManager == null) {
            mHMConnectSwitchManager = new HMConnectSwitchManager(HMIApplication.getContext(), mDeviceId);
        } else {
            mHMConnectSwitchManager.setDeviceId(mDeviceId);
        }
        mHMConnectSwitchManager.onClickConnection(retryFrom, false);
        isConnecting = true;

    }

    /**
     * Reads the live state from the host manager, stores it in ConnectionManager, and updates the
     * header. In the registry database it records 2 when connected and 1 when not. The name,
     * battery and preview are then refreshed, so the battery and preview refresh twice when
     * connected.
     */
    private void updateConnectionState() {
        Log.d(TAG, "updateConnectionState()");
        ConnectionManager.getInstance().setConnectionStatus(HostManagerInterface.getInstance().isConnected(mDeviceId));
        boolean connected = ConnectionManager.getInstance().getConnectionStatus();
        Log.d(TAG, "updateConnectionState() : " + "mDeviceId :" + mDeviceId + ", " + "connectionStatus : " + connected);

        setConnectedToGear(connected);
        establishedHMConnection();

        int connStatus = connected ? 2 : 1;
        HostManagerInterface.getInstance().logging(TAG, "updateConnectionState() request db update," +
                " mDeviceId : " + mDeviceId + " connStatus : " + connStatus);
        RegistryDbManagerWithProvider.updateDeviceRegistryConnectionState(HMIApplication.getContext(), mDeviceId, connStatus);

        updateNickNameInformation();
        updateBatteryInformation();
        updateWatchFacePreview();
    }

    /**
     * The header and the collapsed toolbar title always show the same name.
     */
    private void updateNickNameInformation() {
        String deviceName = getDeviceNameForActionbarTitle();
        Log.i(TAG, "updateNickNameInformation() : deviceName = " + deviceName);
        deviceTitle.setText(deviceName);
        toolbarTitle.setText(deviceName);
    }

    /**
     * The observer writes the battery string resource plus the level and "%", for example "...
     * 80%", and pushes the level to the drawer. Integer.parseInt requires the level to arrive as a
     * numeric string. getBatteryLevel then asks for a fresh value.
     */
    private void updateBatteryInformation() {
        Log.i(TAG, "updateBatteryInformation()");
        if (batteryViewModel != null) {
            batteryViewModel.getBatteryLevelLiveData().observe(this, (level) -> {
                deviceBattery.setText(getResources().getString(R.string.battery_text) + " " + level + "%");
                mMainMenuDrawer.updateBatteryLevel(mDeviceId, Integer.parseInt(level));
            });
            batteryViewModel.getBatteryLevel();
        }
    }

    /**
     * Observes the preview bitmap into the header image, then asks the view model for a fresh
     * preview.
     */
    private void updateWatchFacePreview() {
        Log.i(TAG, "updateWatchFacePreview()");
        if (watchFacePreviewViewModel != null) {
            watchFacePreviewViewModel.getWatchFacePreviewLiveData().observe(this, (bitmap) -> mWatchFacePreviewImage.setImageBitmap(bitmap));
            watchFacePreviewViewModel.getWatchFacePreview();
        }
    }

    /**
     * If a firmware update was left in the copying state, the running flag is cleared, the status
     * is set to ready to install, and notification -1 is shown.
     */
    private void startFotaCopyingFailedDialogIfNeeded() {
        int currStatus = HostManagerInterface.getInstance().getFOTAStatus();
        OTALOG.d(TAG, "startFotaCopyingFailedDialogIfNeeded currStatus = " + currStatus);

        if (currStatus == Notification_Id.UPDATE_COPYING) {
            HostManagerInterface.getInstance().setFotaBooleanPreference("preference_fota_process.is_running", false);
            HostManagerInterface.getInstance().setFOTAStatus(Notification_Id.UPDATE_READY_TO_INSTALL);
            HostManagerInterface.getInstance().showSelectedNotification(-1);
        }
    }

    /**
     * Clears the host manager's device-id-set flag on every call, then switches the header between
     * the connected and disconnected look.
     */
    public void setConnectedToGear(boolean connected) {
        Log.i(TAG, "setConnectedToGear(), connected [" + connected + "]");
        HostManagerUtils.setIsDeviceIDValueIsSet(false);
        if (connected) {
            showConnectedStatus();
        } else {
            showDisconnectedStatus();
        }
    }

    private void showConnectedStatus() {
        Log.i(TAG, "showConnectedStatus()");
        updateBatteryInformation();
        updateWatchFacePreview();
    }

    /**
     * Only the battery text is cleared; the last watch face preview stays on screen.
     */
    private void showDisconnectedStatus() {
        Log.i(TAG, "showDisconnectedStatus()");
        deviceBattery.setText("");
    }

    /**
     * Builds the non-cancelable reset dialog only when none is pending.
     */
    private void showGearResetPopup() {
        if (resetDialog == null) {
            resetDialog = new CommonDialog(this, 1, 0, 3);
            resetDialog.createDialog();
            resetDialog.setCancelable(false);
            resetDialog.setTitle(getString(R.string.bnr_reset_initialization));
            resetDialog.setMessage(getString(R.string.bnr_reset_your_watch));
            resetDialog.setOkBtnListener((view) -> {
                resetDialog.dismiss();
                resetDialog = null;
            });
            resetDialog.setCancelBtnListener((view) -> {
                resetDialog.cancel();
                resetDialog = null;
            });
        }
    }

    /**
     * getBaseContext() is not an Activity, so FLAG_ACTIVITY_NEW_TASK is needed to start an
     * activity from it. The device id is passed as the "deviceid" extra, which onCreate reads.
     */
    private void restartActivity(String deviceIdForReset) {
        Intent intent = new Intent(getBaseContext(), MainInfoActivity.class);
        intent.putExtra("deviceid", deviceIdForReset);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * Acts only when Bluetooth is on and the original launch asked for switching. It reconnects
     * when the device is not connected, or is connected over a type other than classic Bluetooth.
     * If the connection-manager proxy is not ready yet, the attempt is delayed by 1000 ms.
     */
    public void establishedHMConnection() {
        android.util.Log.d(TAG, "establishedHMConnection");
        boolean mAuto_switching = mIntent.getBooleanExtra("switching", false);
        Log.d(TAG, "establishedHMConnection() : switching : " + mAuto_switching);
        if (HostManagerUtils.isBluetoothEnable() && mAuto_switching) {
            if (!ConnectionManager.getInstance().getConnectionStatus() || (HostManagerUtils.getConnectedType(mDeviceId) != BluetoothDevice.DEVICE_TYPE_CLASSIC)) {
                int retryCounter = 3;
                int waitTime = 0;
                if (!HostManagerInterface.getInstance().getConnectedCMProxyState()) {
                    waitTime = 1000;
                    HostManagerInterface.getInstance().logging(TAG, "proxy is null...please wait for 1 sec...");
                    new Handler().postDelayed(() -> connect(retryCounter), waitTime);
                    return;
                }
                connect(retryCounter);
            }
        }
    }

    /**
     * Returns true only when the exact address is among this app's companion associations. A null
     * address, or any OS below Q, gives false.
     */
    @RequiresApi(api = Build.VERSION_CODES.Q)
    private boolean hasCompanionDevice(String address) {
        Log.i(TAG, "hasCompanionDevice(address: " + address + ")");
        boolean result = false;
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
            CompanionDeviceManager manager = (CompanionDeviceManager) getSystemService(Context.COMPANION_DEVICE_SERVICE);
            List<String> deviceList = manager.getAssociations();
            for (String device : deviceList) {
                if (address != null && address.equals(device)) {
                    Log.i(TAG, "CompanionDevice already present");
                    result = true;
                    break;
                }
            }
        } else {
            Log.i(TAG, "OS below Q, CompanionDevice not supported");
        }
        Log.i(TAG, "hasCompanionDevice(address: " + address + ") - ret: " + result);
        return result;
    }

    /**
     * Asks for an association with exactly this bonded address as a single device. onDeviceFound
     * launches the system chooser with request code 99, and a failure is ignored. The null handler
     * means the callbacks arrive on the calling thread's looper.
     */
    @RequiresApi(api = Build.VERSION_CODES.Q)
    private void linkCompanionDeviceWithPackage(String targetBondedDeviceAddress) {
        Log.i(TAG, "linkCompanionDeviceWithPackage(address: " + targetBondedDeviceAddress + ")");
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
            CompanionDeviceManager.Callback mDeviceFilterCallback = new CompanionDeviceManager.Callback() {
                @Override
                public void onDeviceFound(@NonNull IntentSender chooserLauncher) {
                    try {
                        startIntentSenderForResult(chooserLauncher, 99, null, 0, 0, 0);
                    } catch (IntentSender.SendIntentException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(@Nullable CharSequence error) {

                }
            };
            CompanionDeviceManager deviceManager = (CompanionDeviceManager) getSystemService(Context.COMPANION_DEVICE_SERVICE);
            BluetoothDeviceFilter deviceFilter = new BluetoothDeviceFilter.Builder()
                    .setAddress(targetBondedDeviceAddress)
                    .build();
            AssociationRequest pairingRequest = new AssociationRequest.Builder()
                    .addDeviceFilter(deviceFilter)
                    .setSingleDevice(true)
                    .build();
            deviceManager.associate(pairingRequest, mDeviceFilterCallback, null);
        }
    }

    /**
     * Picks the combined, EULA-only or privacy-only re-agreement dialog. When neither document
     * changed, the new version code is stored right away, so the next launch no longer counts as
     * an update.
     */
    void checkForLegalDocUpdate() {
        Log.d(TAG, "[LegalDocUpdate]checkForLegalDocUpdate");
        Context appContext = HMIApplication.getContext();
        PrivacyPolicyRegion region = AboutBandUtils.getPrivacyPolicyRegion(appContext);
        Log.i(TAG, "[LegalDocUpdate]checkForLegalDocUpdate - region: " + region);

        if (AboutBandUtils.hasEulaVersionUpdated(appContext) && AboutBandUtils.hasPrivacyPolicyVersionUpdated(appContext)) {
            Log.i(TAG, "[LegalDocUpdate]checkForLegalDocUpdate - Both eula and privacy policy got updated.");
            showEulaAndPrivacyPolicyReAgreementPopUp(region, PrivacyPolicyUpdateType.EULA_AND_PRIVACY);
        } else if (AboutBandUtils.hasEulaVersionUpdated(appContext)) {
            Log.i(TAG, "[LegalDocUpdate]checkForLegalDocUpdate - Only eula got updated.");
            showEulaAndPrivacyPolicyReAgreementPopUp(region, PrivacyPolicyUpdateType.EULA);
        } else if (AboutBandUtils.hasPrivacyPolicyVersionUpdated(appContext)) {
            Log.i(TAG, "[LegalDocUpdate]checkForLegalDocUpdate - Only privacy policy got updated.");
            showEulaAndPrivacyPolicyReAgreementPopUp(region, PrivacyPolicyUpdateType.PRIVACY_POLICY);
        } else {
            Log.i(TAG, "[LegalDocUpdate]Plugin updated. But no change in legal doc version.");
            AboutBandUtils.updatePluginVersionCode(appContext, mPluginVersionCode);
            mPluginVersionCode = -1;
        }
    }

    /**
     * Skips creating a second dialog while one is showing. Backing out of the dialog finishes the
     * activity without storing the version code, so the check repeats on the next launch. Agreeing
     * stores the code and resets the pending value to -1.
     */
    private void showEulaAndPrivacyPolicyReAgreementPopUp(PrivacyPolicyRegion region, PrivacyPolicyUpdateType type) {
        Log.i(TAG, "[LegalDocUpdate]showPrivacyPolicyReAgreementPopUp");
        if (legalInfoAgreeDialog == null || !legalInfoAgreeDialog.isShowing()) {
            legalInfoAgreeDialog = new LegalInformationUpdateAgreementDialog(MainInfoActivity.this, new LegalInformationUpdateAgreementDialog.IBackPressedListener() {
                @Override
                public void onDialogBackPressed() {
                    finish();
                }

                @Override
                public void onAgreement() {
                    //update shown plugin to preference file
                    AboutBandUtils.updatePluginVersionCode(HMIApplication.getContext(), mPluginVersionCode);
                    mPluginVersionCode = -1;
                }
            });
            legalInfoAgreeDialog.createDialog(type, region);
        } else {
            Log.i(TAG, "[LegalDocUpdate]showPrivacyPolicyReAgreementPopUp - Re-agreement popup is already showing.");
        }
    }

    /**
     * Prefers the long version code from Android P onward. If the package lookup fails, -1 is
     * compared against the stored code. Any difference counts as updated and is kept in
     * mPluginVersionCode for checkForLegalDocUpdate.
     */
    private boolean isPluginUpdated() {
        boolean result = false;
        long newPluginVersionCode = -1;
        Context appContext = HMIApplication.getContext();
        try {
            PackageInfo pi = appContext.getPackageManager().getPackageInfo(appContext.getPackageName(), 0);
            newPluginVersionCode = pi.versionCode;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                newPluginVersionCode = pi.getLongVersionCode();
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        long oldPluginVersionCode = AboutBandUtils.getPluginVersionCode(appContext);
        Log.i(TAG, "[LegalDocUpdate]current plugin version code: " + newPluginVersionCode);
        Log.i(TAG, "[LegalDocUpdate]plugin version code from preference: " + oldPluginVersionCode);
        if (oldPluginVersionCode != newPluginVersionCode) {
            result = true;
        }

        if (result) {
            mPluginVersionCode = newPluginVersionCode;
        } else {
            mPluginVersionCode = -1;
        }
        return result;
    }

    /**
     * Returns early if the dialog is already showing. OK starts the setup wizard for the current
     * device. Cancel clears the first-connection flag and records connection info state 2 for this
     * device. Both buttons reset the connection type.
     */
    private void showFirstConnectionPopup() {
        HostManagerInterface.getInstance().logging(TAG, "showFirstConnectionPopup: called");
        if (firstConnectionDialog != null && firstConnectionDialog.isShowing()) {
            HostManagerInterface.getInstance().logging(TAG, "showFirstConnectionPopup: no need to recreate [RETURN]");
            return;
        }
        firstConnectionDialog = new CommonDialog(this, 0, 0, 3);
        firstConnectionDialog.createDialog();
        firstConnectionDialog.setCancelable(false);
        firstConnectionDialog.setMessage(getString(R.string.gear_reset_done_popup_content));
        firstConnectionDialog.setOkBtnListener((view) -> {
            HostManagerInterface.getInstance().logging(TAG, "showFirstConnectionPopup: ok pressed");
            firstConnectionDialog.dismiss();
            firstConnectionDialog = null;
            HostManagerUtils.startSetupwizardWithAddress(HMIApplication.getContext(),
                    HostManagerUtils.getCurrentDeviceID(HMIApplication.getContext()));
            HostManagerInterface.getInstance().initConnType();
        });
        firstConnectionDialog.setCancelBtnListener((view) -> {
            HostManagerInterface.getInstance().logging(TAG, "showFirstConnectionPopup: cancel pressed");
            firstConnectionDialog.dismiss();
            firstConnectionDialog = null;
            HostManagerInterface.getInstance().setIsFirstConnection(false);
            HostManagerInterface.getInstance().initConnType();
            HostManagerInterface.getInstance().manageConnectionInfo(mDeviceId, 2);
        });
    }

    /***
     * First connection popup is needed when the first connection flag is set
     * or the setup wizard has not been completed.
     * */
    private boolean isNeedToShowFirstConnectionPopUp() {
        // Both conditions need the host manager to be available. The setup wizard branch fires
        // only when the preference is exactly "false", so a missing value does not trigger the
        // popup.
        return (HostManagerInterface.getInstance().IsAvailable() &&
                HostManagerInterface.getInstance().getIsfirstConnection())
                || (HostManagerInterface.getInstance().IsAvailable() && "false".equals(HostManagerInterface.getInstance().getPreference(mDeviceId, "isSetupWizardComplete")));
    }

    /**
     * Takes a View visibility constant, VISIBLE or GONE from the update listener. It refreshes the
     * drawer's option menu even when the badge view is missing.
     */
    private void showBadge(int isVisible) {
        Log.d(TAG, "ShowBadge" + isVisible);
        if (mNewBadge != null) {
            mNewBadge.setVisibility(isVisible);
        } else {
            Log.d(TAG, "mNewBadge null");
        }
        if (mMainMenuDrawer != null) mMainMenuDrawer.updateOptionMenu();
    }

    /**
     * Reports GONE when the badge view has not been found.
     */
    public int getBadgeVisibility() {
        if (mNewBadge != null) return mNewBadge.getVisibility();
        return View.GONE;
    }
}
