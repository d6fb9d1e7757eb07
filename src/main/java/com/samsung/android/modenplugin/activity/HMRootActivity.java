/*
 * Hosts the main screen for one connected wearable. onCreate picks the device id from intent
 * extras, or from the last disconnected device in the database. It then registers broadcast
 * receivers, builds a two-page pager (home info tab and watch-face tab) with a tab strip that is
 * mirrored for right-to-left layouts, and sets up the side drawer. The device database is
 * refreshed on a secondary thread, and mToolbarUpdateHandler then redraws the drawer on the main
 * thread. Launch extras, read in onCreate and again in onNewIntent, open second-level screens.
 * Screen wake-up and keyguard dismissal, a notification-access prompt shown once per version
 * change, companion-device association, replaying a search result as a click, and keyboard
 * scrolling are also handled here.
 */
package com.samsung.android.modenplugin.activity;

import android.app.KeyguardManager;
import android.companion.AssociationRequest;
import android.companion.BluetoothDeviceFilter;
import android.companion.CompanionDeviceManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityEvent;
import android.widget.ScrollView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;
import com.samsung.android.app.watchmanager.plugin.libfactory.settings.SystemSettingsFactory;
import com.samsung.android.app.watchmanager.plugin.libfactory.windowmanager.WindowManagerFactory;
import com.samsung.android.hostmanager.aidl.NotificationSettings;
import com.samsung.android.hostmanager.notification.util.Utils;
import com.samsung.android.modenplugin.HostManagerApplication;
import com.samsung.android.modenplugin.HostManagerInterface;
import com.samsung.android.modenplugin.ICHostManager;
import com.samsung.android.modenplugin.R;
import com.samsung.android.modenplugin.activity.clocks.ClockUtils;
import com.samsung.android.modenplugin.activity.clocks.WatchFaceFragment;
import com.samsung.android.modenplugin.activity.clocks.WatchfacesSettingsFragment;
import com.samsung.android.modenplugin.activity.drawer.DrawerLayoutContent;
import com.samsung.android.modenplugin.activity.findwearable.HMFindMyWearableActivity;
import com.samsung.android.modenplugin.activity.fullsetting.common.FullSettingsUtil;
import com.samsung.android.modenplugin.activity.fullsetting.common.HMRadioButtonListFragment;
import com.samsung.android.modenplugin.activity.hometab.GearCardCollection;
import com.samsung.android.modenplugin.activity.hometab.HMInfoTab;
import com.samsung.android.modenplugin.activity.hometab.InfoPresenter;
import com.samsung.android.modenplugin.activity.hometab.SettingViewInfo;
import com.samsung.android.modenplugin.activity.notification.main.NotificationMainFragment;
import com.samsung.android.modenplugin.activity.setting.ApplicationUpdateSubscriber;
import com.samsung.android.modenplugin.activity.setting.HMAboutSamsungGear;
import com.samsung.android.modenplugin.activity.setting.HMAccountAndCloudActivity;
import com.samsung.android.modenplugin.activity.setting.textinput.SAQuickMessageListActivity;
import com.samsung.android.modenplugin.activity.wearablesettings.Utilities;
import com.samsung.android.modenplugin.commonui.CommonDialog;
import com.samsung.android.modenplugin.commonui.NonSwipeableViewPager;
import com.samsung.android.modenplugin.constant.GlobalConst;
import com.samsung.android.modenplugin.searchable.util.SearchLog;
import com.samsung.android.modenplugin.util.HostManagerUtils;
import com.samsung.android.modenplugin.util.Log;
import com.samsung.android.modenplugin.util.LoggerUtil;
import com.samsung.android.modenplugin.util.PermissionResultCallback;
import com.samsung.android.modenplugin.util.RuntimePermissionHelper;
import com.samsung.android.modenplugin.util.SALogUtil;
import com.samsung.android.modenplugin.util.TabRepository;
import com.samsung.android.uhm.framework.BaseHostManagerInterface;
import com.samsung.android.uhm.framework.appregistry.data.DeviceRegistryData;
import com.samsung.android.uhm.framework.ui.base.BaseFragment;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;

/**
 * Receives onConnected when the host manager connection is ready, and receives
 * RuntimePermissionHelper outcomes through PermissionResultCallback. Only a full grant leaves the
 * activity running; the partial, denied and never-ask-again callbacks all call finish().
 */
public class HMRootActivity extends HMKillableActivity implements BaseHostManagerInterface.OnConnectedCb, PermissionResultCallback {
    private static final String TAG = "ModenPlugin::" + HMRootActivity.class.getSimpleName();
    /**
     * Component string that isServiceEnabled looks for as a substring inside the secure setting
     * that lists enabled notification listeners.
     */
    private static final String NOTIFICATION_LISTENER_NAME = "com.samsung.android.neatplugin/com.samsung.android.providers.notification.eventhandler.NotificationListener";
    /**
     * Static, so every instance shares it. onTabSelected sets it to true for the watch-face tab
     * and onTabUnselected sets it back to false; onPrepareOptionsMenu reads it to decide whether
     * the watch-face settings item is visible.
     */
    private static boolean isWatchFaceTabSelcted = false;
    /**
     * Static so that the static mScreenOnReceiver can call it with the context it receives; the
     * keyguard request itself goes through WindowManagerFactory.
     */
    private static void dismissKeyguard(Context context) {
        Log.i(TAG, "dismissKeyguard Called");
        KeyguardManager km = (KeyguardManager) context.getSystemService(KEYGUARD_SERVICE);
        WindowManagerFactory.get().dismissKeyguard(km);
    }

    /**
     * Runs two seconds after onCreate and on every onNewIntent. Below Oreo it sets window flags so
     * the activity turns the screen on and shows over the lock screen; clearScreen removes those
     * flags when the screen goes off. From Oreo on it takes the wake-lock path in wakeUpScreen,
     * using the application context.
     */
    private void unlockScreen() {
        Log.i(TAG, "unlockScreen()");
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.O) { // Below OREO.
            Log.i("", "dismissKeyguard under oreo");
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        } else { // OREO
            wakeUpScreen(getApplicationContext());
        }
    }

    public static boolean isScreenOn(PowerManager powerManager) {
        return powerManager.isInteractive();
    }

    /**
     * If the screen is already interactive, the keyguard is dismissed at once. Otherwise
     * mScreenOnReceiver is registered first and a wake lock with ACQUIRE_CAUSES_WAKEUP turns the
     * screen on; the keyguard is dismissed later, when the ACTION_SCREEN_ON broadcast reaches that
     * receiver. If the PowerManager lookup returns null, nothing happens except a log line.
     */
    private void wakeUpScreen(Context context) {
        Log.i(TAG, "wakeUpScreen!!");
        PowerManager powerManager = null;
        powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        if(powerManager != null) {
            if(isScreenOn(powerManager) == true) {
                dismissKeyguard(context);
            } else {
                final IntentFilter intentFilter = new IntentFilter(android.content.Intent.ACTION_SCREEN_ON);
                // The receiver must be registered before the wake lock is taken, so that the
                // screen-on broadcast the lock triggers is not missed.
                context.registerReceiver(mScreenOnReceiver, intentFilter);
                PowerManager.WakeLock wakeUpScreenLock = powerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, TAG);
                // No release() call is made on this lock anywhere, so the 5000 ms timeout is the
                // only thing that frees it.
                wakeUpScreenLock.acquire(5000L);
                //timeout is require, because if screen on of device is failed then not any wake lock of screen will be applied anymore by this application.
                Log.i(TAG, "wakelocked. Now calling dismiss()");
            }
        } else {
            Log.i(TAG, "PowerManager instance is null");
        }
    }

    /**
     * A single static receiver shared by all instances. After it dismisses the keyguard it
     * unregisters itself from the context it was given, so each wakeUpScreen registration handles
     * one screen-on event; a failure to unregister is only logged.
     */
    private static final BroadcastReceiver mScreenOnReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(Intent.ACTION_SCREEN_ON)) {
                dismissKeyguard(context);
                try{
                    context.unregisterReceiver(this);
                    Log.e(TAG, "screenon receiver Unreg");
                }catch(Exception e){
                    Log.e(TAG, e.getMessage());
                }
            }
        }
    };

    /**
     * Reverses the two flags that unlockScreen adds below Oreo. The screen-off receiver created in
     * onCreate calls it, so once the screen goes off again the activity no longer wakes the screen
     * or shows over the lock screen.
     */
    private void clearScreen() {
        Log.i(TAG, "clearScreen");
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
    }

    /**
     * Preference key and file that hold the last version string seen by isAppUpdated.
     */
    private static String SHARED_PREF_VERSION_KEY = "appversion" ;
    private static String SHARED_PREF_NAME = "HMRootActivity_appversion" ;

    private Runnable dialogRunnable;
    /**
     * Debounces tab-selected notifications. onTabSelected clears everything pending on this
     * handler before posting a new 350 ms runnable, so only the last selection in a quick sequence
     * reaches HMTabsSubscriber.
     */
    private final Handler handler = new Handler();

    private TabRepository mTabRepository;
    private HMInfoTab mInfoTab;
    private WatchFaceFragment mWatchFaceFragment;
    private BroadcastReceiver mReceiver;
    private MainMenuDrawer mMainMenuDrawer;
    /**
     * False until init has added the tabs, so tabs selected during setup skip the analytics block
     * in onTabSelected. It is set to true just before the saved tab is selected on purpose.
     */
    private boolean flag = false;
    private Handler fmgHandler = new Handler();
    /**
     * Set once a targetPage or target_page extra has been seen, or when a saved state carries
     * targetPage_used; onSaveInstanceState writes it back out, so it survives recreation.
     */
    private boolean mTargetLaunched;
    private boolean mIsUpdated = false;
    /**
     * Holds the watch-face name captured when the watch-face tab is selected. The next home-tab
     * selection adds it to the home-tab log entry and then resets it to null.
     */
    private String currentWatchFaceName = null;
    /**
     * Cleared in onDestroy. mToolbarUpdateHandler checks it, so a message sent from the secondary
     * thread after destruction does not touch the drawer.
     */
    private boolean activityRunning = true;
    private static final String ACTION_NOTIFY_AUTO_SWITCH = "com.samsung.android.gearoplugin.NOTIFY_AUTO_SWITCH";
    /**
     * Receives the auto-switch broadcast, which is registered with a permission so only senders
     * holding it are delivered. A non-empty device_address switches the device in the activity, in
     * HostManagerUtils (through setDeviceId) and in the drawer. A missing or empty address changes
     * nothing.
     */
    private final BroadcastReceiver mAutoSwitchReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String tmpDeviceid = intent.getStringExtra("device_address");
            Log.i(TAG, "CM::mAutoSwitchReceiver.onReceive() change the deviceId that will be switched  : " + tmpDeviceid);
            if(!TextUtils.isEmpty(tmpDeviceid) ) {
                mDeviceId = tmpDeviceid ;
                setDeviceId(mDeviceId);
                mMainMenuDrawer.setDeviceId(mDeviceId);
            }
        }
    };
    /**
     * homeLaunch stays true from onCreate until the first home-tab log is sent. fromViewPager
     * marks a page change that no tab tap caused. fromTabSelection marks a home-tab tap, so the
     * onPageSelected call that follows it does not count as a swipe.
     */
    private boolean homeLaunch =false;
    private boolean fromViewPager =false;
    private boolean fromTabSelection =false;
    private NonSwipeableViewPager mViewPager;
    /**
     * Kept in a field so the anonymous IntentHandler in parseIntent can copy the backup/restore
     * extras into the screen it launches.
     */
    private Intent BNRNotiIntent;
    private HostManagerInterface mHostManagerInterface = null;
    private boolean mIsOnNewIntentCalled = false;
    private ICHostManager mICHostManagerInterface=  ICHostManager.getInstance();
    private Context mContext = this;
    private CommonDialog enableMoreNotiDialog = null;
    /**
     * Search state. onActivityResult sets the first two for request code 77, onResume consumes
     * them, and searchCounter counts the retries made by openSearchResultFragment.
     */
    private boolean isFromSearchActivityResult = false;
    private String searchResultClickId = "";
    private int searchCounter = 0;

    public static boolean getIsWatchfaceTabSelected() {
        android.util.Log.i(TAG, "getIsWatchfaceTabSelected :isWatchFaceTabSelcted:"+isWatchFaceTabSelcted);
        return isWatchFaceTabSelcted;
    }

    public static void  setWatchfaceTabSelected(boolean value) {
        android.util.Log.i(TAG, "setWatchfaceTabSelected: value:"+value);
        isWatchFaceTabSelcted = value;
    }

    /**
     * Posted to the secondary thread by every onResume except the first. It takes a snapshot of
     * the cached device list, refreshes the database, and passes the snapshot to
     * updateDrawerIfAnyChangeInDevicesList, which decides whether the drawer needs redrawing.
     */
    private final Runnable mDeviceUpdateRunnable = new Runnable() {
        @Override
        public void run() {
            Log.i(TAG, "run: mDeviceUpdateRunnable");
            // Copying into a new list fixes the set of entries seen before updateDeviceDB runs, so
            // the comparison afterwards is against the old state.
            ArrayList<DeviceRegistryData> prevDevicesList = new ArrayList<>(getCachedAllDeviceData());
            Log.i(TAG, "run: data:  "+prevDevicesList.size());
            updateDeviceDB();
            updateDrawerIfAnyChangeInDevicesList(prevDevicesList);
        }
    };

    /**
     * Rebuilds the device section of the drawer from the cached device data and marks mDeviceId as
     * current. The action-bar title and the option section are refreshed only after the first
     * onResume, because onCreate initializes them itself.
     */
    private void updateDrawer() {
        Log.i(TAG, "updateDrawer: ");
        ArrayList<DeviceRegistryData> data = new ArrayList<>(getCachedAllDeviceData());
        Log.i(TAG, "updateDrawer: data size: "+data.size());
        mMainMenuDrawer.updateDeviceDrawerMenu(data, mDeviceId);
        if(afterOnCreate){
            initializeActionbarTitle();
            mMainMenuDrawer.updateOptionDrawerMenu();
        }
    }

    /**
     * Created during construction on the main thread, so messages sent from secondary threads run
     * updateDrawer on the UI thread. The message content is ignored; any message triggers one
     * redraw.
     */
    private final Handler mToolbarUpdateHandler = new Handler() {
        @Override
        public void handleMessage(final Message msg) {
            Log.i(TAG, "handleMessage: mToolbarUpdateHandler");
            if(!activityRunning){
                Log.i(TAG, "handleMessage: mToolbarUpdateHandler, activity destroyed! No need to update drawer.");
                return;
            }
            updateDrawer();
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.i(TAG, "onCreate() starts, bundle [" + savedInstanceState + "]");
        // Starts false, so the first onResume skips the background refresh that onCreate already
        // starts; onResume then sets it to true.
        afterOnCreate = false;
        HostManagerUtils.setIsDeviceIDValueIsSet(false);

        homeLaunch = true;
        HostManagerUtils.setHomeLaunch();
        Intent orgIntent = getIntent();

        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_NOTIFY_AUTO_SWITCH);
        // Only broadcasts from senders holding this permission reach mAutoSwitchReceiver;
        // onDestroy unregisters it.
        registerReceiver(mAutoSwitchReceiver, filter, "com.samsung.android.hostmanager.permission.ACCESS_UNIFIED_HOST_MANAGER", null);

        String deviceIdFromDB = null;
        // The device id is chosen in this order. With launch_mode 1006, device_address is taken,
        // then deviceid. Otherwise the same two extras are tried again, and if neither is present
        // the last disconnected device id from the database is used. For example, an intent with
        // no launch_mode and only deviceid resolves to that deviceid; an intent with neither extra
        // falls back to the database value, which may be null.
        if (orgIntent.hasExtra("launch_mode")) {
            int launchMode = orgIntent.getIntExtra("launch_mode", 0);
            if (launchMode == 1006) {
                if (orgIntent.hasExtra("device_address")) {
                    deviceIdFromDB = orgIntent.getStringExtra("device_address");
                    Log.i(TAG, "LAUNCH_MODE_DRAWER::setDeviceID from Intent extra 'device_address' : " + deviceIdFromDB);
                }
                else if (orgIntent.hasExtra("deviceid")) {
                    deviceIdFromDB = orgIntent.getStringExtra("deviceid");
                    Log.i(TAG, "LAUNCH_MODE_DRAWER::setDeviceID from Intent extra 'deviceid' : " + deviceIdFromDB);
                }
            }
        }
        Log.i(TAG, "AutoSwitch::setDeviceID(deviceIdFromDB) = " + deviceIdFromDB);

        if (deviceIdFromDB == null) {
            if (orgIntent.hasExtra("device_address")) {
                deviceIdFromDB = orgIntent.getStringExtra("device_address");
                Log.i(TAG, "AutoSwitch::setDeviceID from Intent extra 'device_address' : " + deviceIdFromDB);
            } else if(orgIntent.hasExtra("deviceid")) {
                deviceIdFromDB = orgIntent.getStringExtra("deviceid");
                Log.i(TAG, "AutoSwitch::setDeviceID from Intent extra 'deviceid' : " + deviceIdFromDB);
            } else {
                deviceIdFromDB = HostManagerUtils.getLastDisconnectedDeviceIDFromDB(HMRootActivity.this);
                Log.e(TAG, "Plugin was launch without deviceId, could not go ahead...deviceid from DB = " + deviceIdFromDB);
            }
        }
        // Runs before super.onCreate. The override also publishes the id through
        // HostManagerUtils.setCurrentDeviceID.
        setDeviceId(deviceIdFromDB);

        super.onCreate(savedInstanceState);

        HostManagerUtils.setRequestedOrientation(this, ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // Waits two seconds before waking the screen and removing the keyguard.
        Handler wakeUpHandler = new Handler();
        wakeUpHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    unlockScreen();
                }
            }, 2000);

        // Receiver that clears the wake and lock-screen window flags each time the screen goes
        // off; onDestroy unregisters it.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
        mReceiver = new BroadcastReceiver() {
            public void onReceive(Context context, Intent intent) {
                if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
                    Log.i(TAG, "Intent.ACTION_SCREEN_OFF");
                    clearScreen();
                    Log.i(TAG, "Intent.ACTION_SCREEN_OFF ends");
                }
            }
        };
        registerReceiver(mReceiver, intentFilter);

        mViewPager=(NonSwipeableViewPager)findViewById(R.id.pager);

        // The subscriber is given this activity and its launch intent; onDestroy releases it with
        // destroy(this).
        ApplicationUpdateSubscriber.getInstance().init(this, getIntent());

        // Reads launch extras that may open second-level screens before the tabs and drawer are
        // built.
        parseIntent(getIntent(),savedInstanceState,true);

        // Must exist before init, which reads the saved tab position from it and writes each new
        // selection back.
        mTabRepository = new TabRepository(this);

        init();

        // Must run before the background task below, because the handler message that task sends
        // calls updateDrawer, and updateDrawer uses the mMainMenuDrawer created here.
        initDrawer(deviceIdFromDB);

        // The database refresh runs off the main thread; the empty message then brings the drawer
        // redraw back to the UI thread.
        HostManagerApplication.runOnSecThread(new Runnable() {
            @Override
            public void run() {
                updateDeviceDB();
                mToolbarUpdateHandler.sendEmptyMessage(0);
            }
        });



        initializeActionbarTitle();

        // isAppUpdated also stores the current version, so the notification-access prompt below is
        // considered only on the first launch after the stored version changes.
        mIsUpdated = isAppUpdated();

        Log.i(TAG, "isUpdated : "+mIsUpdated);
        if(mIsUpdated)
        {
            Log.i(TAG, "isSamsungDevice "+Utils.isSamsungDevice()+ " getNotificationSettings: "+ getNotificationSettings().isOn());
            // The prompt is shown only when Utils.isSamsungDevice() returns false and the
            // notification settings for mDeviceId are on. If the host manager returns no settings,
            // the fallback object from getNotificationSettings decides.
            if(!Utils.isSamsungDevice() && (getNotificationSettings().isOn() == true)) {
                showEnableMoreNotiDialog();
            }
        }

        // Association is requested only when the address is not yet among the companion
        // associations; below Android Q both methods do nothing useful and no request is made.
        if(!hasCompanionDevice(deviceIdFromDB)) {
            linkCompanionDeviceWithPackage(deviceIdFromDB);
        }

        // Each capability preference is written only while the host manager interface is
        // available: widgets_reorder comes from support.widgets, and pms_off_capability comes from
        // support.psm.
        if (HostManagerInterface.getInstance().IsAvailable()) {
            Boolean showWidgetsLayout = Utilities.isSupportFeatureWearable(mDeviceId, "support.widgets") ;
            Log.i(TAG, "After fetching the value of widgets re-order showWidgetsLayout: " + showWidgetsLayout);
            HostManagerUtils.updateCapabilityPreference(this, "widgets_reorder", showWidgetsLayout);
        }
        if (HostManagerInterface.getInstance().IsAvailable()) {
            Boolean psmOffCapabilitySupport = Utilities.isSupportFeatureWearable(mDeviceId, "support.psm");
            Log.i(TAG, "After fetching the value of PSM off capability: " + psmOffCapabilitySupport);
            HostManagerUtils.updateCapabilityPreference(this, "pms_off_capability", psmOffCapabilitySupport);
        }

        Log.i(TAG, "onCreate() ends");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.main_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * The watch-face settings item is shown only when settings are supported, the watch-face tab
     * can be enabled, and that tab is currently selected. onTabSelected calls
     * invalidateOptionsMenu so this check runs again after each tab change.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        MenuItem mItemSet = menu.findItem(R.id.watchfaces_settings);

        if(ClockUtils.isWfSettingsSupported() && ClockUtils.canWFTabBeEnabled(mContext) && getIsWatchfaceTabSelected()) {
            mItemSet.setVisible(true);
        }else {
            mItemSet.setVisible(false);
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int menuId = item.getItemId();
        switch (menuId) {
            // Opens watch-face settings as a second-level screen; returning true stops further
            // menu handling.
            case R.id.watchfaces_settings:
                Navigator.startSecondLvlFragment(mContext, WatchfacesSettingsFragment.class, null);
                return true;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Compares the stored version with the hard-coded current version, ignoring case. A missing
     * entry reads as "", so a fresh install counts as updated. On a mismatch the current version
     * is written with apply(), so the next launch returns false. Example: stored "" gives true and
     * the value is written; the following launch reads a match and gives false.
     */
    private boolean isAppUpdated()
    {
        SharedPreferences sp = getApplicationContext().getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
        String strSavedAppVersion = sp.getString(SHARED_PREF_VERSION_KEY, "");

        Log.i(TAG, "versionFromPref : "+strSavedAppVersion+"   Current App Version Name: "+ "2.2.10.23111551");

        boolean isAppUpdated = !(strSavedAppVersion.equalsIgnoreCase("2.2.10.23111551"));

        if(isAppUpdated){
            SharedPreferences.Editor editor = sp.edit();
            editor.putString(SHARED_PREF_VERSION_KEY, "2.2.10.23111551");
            editor.apply();
        }

        return isAppUpdated;
    }

    /**
     * Redraws the drawer when the set of device ids has changed, using two checks: different set
     * sizes, or an intersection smaller than the old set. For example, old {A,B} and new {A,C}
     * have equal sizes, but the intersection {A} has size 1, not 2, so a redraw is sent. Old {A}
     * and new {A,B} differ only in size, so one message is sent. Old {A,B} and new {A} pass both
     * checks, so two messages are sent and updateDrawer runs twice.
     */
    private void updateDrawerIfAnyChangeInDevicesList(ArrayList<DeviceRegistryData> prevDevicesList){
        ArrayList<DeviceRegistryData> currDevices = new ArrayList<>(getCachedAllDeviceData());
        HashSet<String> prevDeviceIdSet = getDevicesIdSet(prevDevicesList);
        HashSet<String> currDeviceIdSet = getDevicesIdSet(currDevices);
        int prevDeviceSize= prevDeviceIdSet.size();
        int currDeviceSize = currDeviceIdSet.size();
        Log.i(TAG, "updateDrawerIfAnyChangeInDevicesList: prevDevicesList: "+prevDeviceSize+", new devicesList: "+currDeviceSize);
        if(prevDeviceSize != currDeviceSize){
            Log.i(TAG, "updateDrawerIfAnyChangeInDevicesList: updating drawer: size not equal");
            mToolbarUpdateHandler.sendEmptyMessage(0);
        }
        // retainAll turns currDeviceIdSet into the intersection in place, so the current size has
        // to be read beforehand.
        currDeviceIdSet.retainAll(prevDeviceIdSet);
        int intersectionCount = currDeviceIdSet.size();
        Log.i(TAG, "updateDrawerIfAnyChangeInDevicesList: intersection size: "+intersectionCount);
        if(intersectionCount != prevDeviceSize){
            Log.i(TAG, "updateDrawerIfAnyChangeInDevicesList: updating drawer intersection not equal");
            mToolbarUpdateHandler.sendEmptyMessage(0);
        }

    }

    /**
     * Collects deviceBtID values into a set, so duplicate ids count once. An empty list gives an
     * empty set, the same result the loop would give.
     */
    private HashSet<String> getDevicesIdSet(ArrayList<DeviceRegistryData> data){
        HashSet<String> devicesIds=new HashSet<>();
        int size = data.size();
        if(size == 0){
            return devicesIds;
        }

        for(DeviceRegistryData datum : data) {
            devicesIds.add(datum.deviceBtID);
        }
        return devicesIds;
    }

    /**
     * Request codes 111 and 113 and the two sign-in codes are passed to the info tab when it
     * exists. Code 77 stores the returned click_id, and the following onResume replays it as a
     * click. Any other code, including the companion chooser's 99, is only logged.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.i(TAG, "onActivityResult() requestCode : "+ requestCode+ " resultCode : "+resultCode);
        if (requestCode == 111
                || requestCode == 113
                || requestCode == GlobalConst.SCS_REQUEST_CODE_SA_SIGNIN_WEBVIEW
                || requestCode == GlobalConst.SCS_REQUEST_CODE_SA_SIGNIN) {
            if(mInfoTab != null)
                mInfoTab.onActivityResult(requestCode, resultCode, data);
        }
        if (requestCode == 77) {
            android.util.Log.i(TAG, "onActivityResult:");
            if(data != null) {
                String clickId = data.getStringExtra("click_id");
                if (!TextUtils.isEmpty(clickId)) {
                    isFromSearchActivityResult = true;
                    searchResultClickId = data.getStringExtra("click_id");
                    android.util.Log.i(TAG, "onActivityResult: SEARCH_RESULT_ACTIVITY_REQUEST_CODE " + searchResultClickId);
                } else {
                    android.util.Log.i(TAG, "onActivityResult: SEARCH_RESULT_ACTIVITY_REQUEST_CODE clickId is not present");
                }
            }
        }
    }

    /**
     * Replays a search hit by clicking the matching setting view on the home tab. If the info tab
     * fragment is not attached yet, the method reschedules itself every 500 ms, up to 4 times.
     * After the fourth retry it returns without posting, and searchCounter goes back to 0 only
     * once the tab is found attached.
     */
    private void openSearchResultFragment() {
        SearchLog.i(TAG, "openSearchResultFragment clickID: "+ searchResultClickId);
        if(mInfoTab != null && !TextUtils.isEmpty(searchResultClickId)) {
            if(! mInfoTab.isHMInfoTabAdded()) {
                SearchLog.i(TAG, "openSearchResultFragment is not Added");
                int searchCounterInt = this.searchCounter;
                int searchCounterLimit = 4;
                if(searchCounterInt < searchCounterLimit) {
                    searchCounterInt++;
                    searchCounter = searchCounterInt;
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            openSearchResultFragment();
                        }
                    }, 500);
                }
                return;
            }
            searchCounter = 0;
            // Every visible card is scanned, and every setting whose string matches the click id
            // (ignoring case) gets performClick; the scan does not stop at the first match.
            List<GearCardCollection> allVisibleCards = mInfoTab.getCardsProviderList();
                if(allVisibleCards != null && allVisibleCards.size() > 0){
                    for (GearCardCollection cardData: allVisibleCards){
                        SparseArray<SettingViewInfo> viewIds = cardData.getSettingViewIdvsSettingViewInfo();
                        android.util.Log.i(TAG, "openSearchResultFragment: "+viewIds+" Setting card name: "+cardData);
                        if(viewIds != null){
                            for(int j=0; j<viewIds.size(); j++){
                                String clickIdstr = (viewIds.valueAt(j)).getSetting().toString();
                                if(!TextUtils.isEmpty(clickIdstr) && clickIdstr.equalsIgnoreCase(searchResultClickId)){
                                    if((viewIds.valueAt(j)).getSettingView() != null){
                                        (viewIds.valueAt(j)).getSettingView().performClick();
                                    }else {
                                        SearchLog.dw(TAG, "openSearchResultFragment SettingView is null for: "+clickIdstr);
                                    }
                                }
                            }
                        }
                    }
                }else {
                    android.util.Log.i(TAG, "openSearchResultFragment: issue with allvisiblecards");
                }
        }else {
            android.util.Log.i(TAG, "openSearchResultFragment: infotab is null");
        }
    }

    /**
     * Runs after onActivityResult, which is why a search result stored there can be replayed here.
     */
    @Override
    protected void onResume() {
        super.onResume();
        Log.i(TAG, "onResume():: afterOnCreate: "+afterOnCreate+", afterDBUpdate: "+afterDBUpdate);
        // The first resume after onCreate skips this block, since onCreate already started a
        // refresh. On later resumes the drawer is redrawn from the cache right away if the
        // database has already been updated, then a fresh comparison-based refresh runs in the
        // background.
        if(afterOnCreate) {
            if (afterDBUpdate) {
                updateDrawer();
            }

            HostManagerApplication.runOnSecThread(mDeviceUpdateRunnable);
        }
        afterOnCreate = true;
        if(isFromSearchActivityResult) {
            isFromSearchActivityResult = false;
            openSearchResultFragment();
        }
    }

    /**
     * The first call only builds the dialog and does not show it; showEnableMoreNotiDialog shows
     * it. A later call with the dialog already built shows it if it is hidden. OK dismisses the
     * dialog and opens the system notification-listener settings as a new task, and a missing
     * settings screen is only printed. Cancel dismisses and drops the dialog, so the next call
     * builds a new one. Back and outside taps do not close it.
     */
    void createEnableMoreNotiDialog() {
        if (enableMoreNotiDialog == null) {
            enableMoreNotiDialog = new CommonDialog(mContext, 1, 0, 3);
            enableMoreNotiDialog.createDialog();
            enableMoreNotiDialog.setTitle(mContext.getString(R.string.enable_notification_access, mContext.getString(R.string.samsung_gear)));
            enableMoreNotiDialog.setMessage(mContext.getString(R.string.enable_notification_access_desc, mContext.getString(R.string.samsung_gear)));
            enableMoreNotiDialog.setTextToOkBtn(mContext.getString(R.string.enable_notification_access_ok));
            enableMoreNotiDialog.setCanceledOnTouchOutside(false);
            enableMoreNotiDialog.setOkBtnListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Log.i(TAG, "Enable More Notification Dialog is chosen ENABLE, so close Popup and show List");
                    enableMoreNotiDialog.dismiss();
                    try {
                        Intent it = new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS);
                        it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(it);
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                }
            });
            enableMoreNotiDialog.setCancelBtnListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Log.i(TAG, "Enable More Notification Dialog is chosen CANCEL, so close it");
                    enableMoreNotiDialog.dismiss();
                    enableMoreNotiDialog = null;
                }
            });
            enableMoreNotiDialog.setCancelable(false);
        } else {
            if(!enableMoreNotiDialog.isShowing()) {
                enableMoreNotiDialog.show();
            }
        }
    }

    /**
     * Reads the secure setting whose name SystemSettingsFactory supplies. If a
     * NullPointerException occurs, service stays "" and the result is false. A null setting value
     * also gives false.
     */
    boolean isServiceEnabled() {
        String service = "";
        try {
            String settingValue = SystemSettingsFactory.get().ENABLED_NOTIFICATION_LISTENERS();
            service = Settings.Secure.getString(this.getContentResolver(), settingValue);
        } catch (NullPointerException nullPointer) {
            Log.i(TAG, "isServiceEnabled() - A NullPointerException occurred, message : " + nullPointer);
        }

        if (service != null && service.contains(NOTIFICATION_LISTENER_NAME)) {
            Log.i(TAG, NOTIFICATION_LISTENER_NAME + " is enabled for Notification Listening");
            return true;
        }

        Log.i(TAG, NOTIFICATION_LISTENER_NAME + " is NOT enabled for Notification Listening");
        return false;
    }

    /**
     * When the listener is not enabled, it makes sure the dialog exists and shows it; when the
     * listener is enabled, it dismisses any dialog still showing.
     */
    void showEnableMoreNotiDialog() {
        if (isServiceEnabled() == false) {
            createEnableMoreNotiDialog();
            enableMoreNotiDialog.show();
        } else {
            if(enableMoreNotiDialog != null && enableMoreNotiDialog.isShowing()) {
                enableMoreNotiDialog.dismiss();
            }
        }
    }

    /**
     * Asks the host manager for mDeviceId's settings and falls back to a fixed default object when
     * either the interface or the returned settings is null. Callers therefore never receive null.
     */
    private NotificationSettings getNotificationSettings() {
        NotificationSettings notiSettings = null;
        if(mICHostManagerInterface!= null)
            notiSettings = mICHostManagerInterface.getNotificationSettings(mDeviceId);
        if( notiSettings == null) {
            notiSettings = new NotificationSettings(false, false, false, false, true, true, false, false);
        }

        return notiSettings;
    }

    /**
     * Logs the request and result arrays, then hands them to the helper created in onStart, which
     * calls back into permissionGranted and the related methods.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Log.i(TAG, "onRequestPermissionsResult requestCode: "+ requestCode);
        for(String info: permissions) {
            Log.i(TAG, "onRequestPermissionsResult info: "+info);
        }
        for (int res: grantResults) {
            Log.i(TAG, "onRequestPermissionsResult res: "+res);
        }
        mRuntimePermissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        Log.i(TAG, "onNewIntent [" + intent + "]");
        super.onNewIntent(intent);
        unlockScreen();
        // setIntent must come before parseIntent, because parseIntent reads several extras through
        // getIntent() rather than from its argument. Passing a null bundle means the saved
        // targetPage_used flag is not applied again here.
        setIntent(intent);
        mIsOnNewIntentCalled = true;
        parseIntent(intent, null, false);
    }

    private FragmentManager getFM() {
        return getSupportFragmentManager();
    }

    /**
     * Creates both tab fragments and connects an InfoPresenter to the info tab for mDeviceId.
     * Holder ids stay fixed (1 for home, 2 for watch faces) while adapter order follows layout
     * direction, so in right-to-left layouts page 0 is the watch-face tab. This order matches the
     * tab order built in init, so a tab index can be used directly as a page index.
     */
    private void setupViewPager() {
        ViewPagerAdapter viewPagerAdapter = new ViewPagerAdapter(getFM());
        mInfoTab = HMInfoTab.newInstance();
        new InfoPresenter(mInfoTab, mDeviceId);
        mWatchFaceFragment = new WatchFaceFragment();

        if(getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL){
            viewPagerAdapter.addFragment(new FragmentHolder(mWatchFaceFragment, 2));
            viewPagerAdapter.addFragment(new FragmentHolder(mInfoTab, 1));
        }else {
            viewPagerAdapter.addFragment(new FragmentHolder(mInfoTab, 1));
            viewPagerAdapter.addFragment(new FragmentHolder(mWatchFaceFragment, 2));
        }

        // A limit of 2 keeps both pages alive while the other is shown.
        mViewPager.setOffscreenPageLimit(2);

        mViewPager.setAdapter(viewPagerAdapter);

        // Marks page changes as swipes unless a home-tab tap just flagged fromTabSelection; that
        // flag is consumed here, so it affects only one page change.
        mViewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                Log.i(TAG, " onPageSelected position: "+position);
                if(!fromTabSelection){
                    fromViewPager = true;
                }
                if(fromTabSelection){
                    fromTabSelection = false;
                }

            }
        });
    }

    /**
     * Publishes the id through HostManagerUtils before the parent stores it, so both hold the same
     * value.
     */
    @Override
    public void setDeviceId(String deviceId) {
        HostManagerUtils.setCurrentDeviceID(deviceId);
        super.setDeviceId(deviceId);
    }

    /**
     * Tells HMTabsSubscriber which page id is on screen, moves focus and sends an accessibility
     * focus event (errors are only logged), and always registers device logs for mDeviceId, even
     * when the pager is null.
     */
    @Override
    public void onConnected() {
        Log.i(TAG, "onConnected");

        if (mViewPager != null) {
            Log.i(TAG, "mViewPager: " + mViewPager + " mViewPager.getCurrentItem(): " + mViewPager.getCurrentItem());
            ViewPagerAdapter adapter = (ViewPagerAdapter) mViewPager
                    .getAdapter();
            if (adapter != null)
                HMTabsSubscriber.getInstance().notifyConnected(
                        adapter.getHolder(mViewPager.getCurrentItem()).mId);
            try {
                mTabLayout.requestFocus(mViewPager.getCurrentItem());
                mTabLayout.sendAccessibilityEvent (AccessibilityEvent.TYPE_VIEW_FOCUSED);
            } catch (Exception e) {
                Log.e(TAG, "onConnected: error while requesting foucs. Error: "+e);
            }
        } else {
            Log.i(TAG, "mViewPager is NULL !!!");
        }

        HostManagerInterface.getInstance().registerGearLogs(mDeviceId);

    }

    private void init() {
        // viewPager
        Log.i(TAG, " inside init going to make view pager !!!! ");
        setupViewPager();

        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {

            // The analytics block runs only once flag is true. leftTabPosition always indexes the
            // home tab and rightTabPosition the watch-face tab, whatever the layout direction.
            @Override
            public void onTabSelected(@NonNull final TabLayout.Tab tab) {
                Log.i(TAG, "onTabSelected [" + tab.getPosition() + "]");

                if (flag) {

                    if (tab.getPosition() == leftTabPosition) {
                        Log.i(TAG, "tab.getPosition() == 0");
                        if (currentWatchFaceName == null)
                            SALogUtil.insertSALog("102", 1100L, "Home tab");
                        else
                            SALogUtil.insertSALog("102", 1100L, "Home tab", currentWatchFaceName);
                        currentWatchFaceName = null;
                        // Check for home launch
                        if (homeLaunch) {
                            homeLaunch = false;
                            new LoggerUtil.Builder(getApplicationContext(), "M011").setExtra("INFO").buildAndSend();
                        } else {
                            new LoggerUtil.Builder(getApplicationContext(), "M012").setExtra("INFO").buildAndSend();
                            if(fromViewPager){
                                fromViewPager = false;
                                new LoggerUtil.Builder(getApplicationContext(), "M010").setExtra("swipe").buildAndSend();

                            } else {
                                fromTabSelection = true;
                                new LoggerUtil.Builder(getApplicationContext(), "M010").setExtra("tab").buildAndSend();
                            }
                        }
                    } else if (tab.getPosition() == rightTabPosition) {
                        Log.i(TAG, "tab.getPosition() == 1");
                        SALogUtil.insertSALog("100", 1064L, "Watch faces tab");
                        setWatchfaceTabSelected(true);
                        SALogUtil.insertSALog("102", 1064L, "Watch faces tab");
                        if(mWatchFaceFragment != null){
                            currentWatchFaceName = mWatchFaceFragment.getCurrentWatchfaceName();
                        }
                    }
                }

                // A tab index maps straight to a pager page because setupViewPager and init use
                // the same order.
                mViewPager.setCurrentItem(tab.getPosition());
                mTabLayout.invalidate();

                final int tabPosition = tab.getPosition();

                final ViewPagerAdapter adapter = (ViewPagerAdapter)mViewPager.getAdapter();

                // Cancels any pending notification before scheduling a new one, so only the last
                // tab selected within 350 ms is reported.
                handler.removeCallbacksAndMessages(null);

                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        HMTabsSubscriber.getInstance().notifySelected(adapter.getHolder(tabPosition).mId);
                    }
                }, 350);

                // Stores the selection so init can restore it on the next creation.
                mTabRepository.setTab(tab.getPosition());

                // Rebuilds the options menu now that isWatchFaceTabSelcted may have changed.
                invalidateOptionsMenu();
            }

            // Clears the watch-face flag when that tab loses selection, then reports the holder id
            // of the unselected page at once, without the delay that selection uses.
            @Override
            public void onTabUnselected(@NonNull final TabLayout.Tab tab) {
                Log.i(TAG, "onTabUnselected");
                if (tab.getPosition() == leftTabPosition)
                    Log.i(TAG, "tab.getPosition() == 0");
                else if (tab.getPosition() == rightTabPosition) {
                    Log.i(TAG, "tab.getPosition() == 1");
                    setWatchfaceTabSelected(false);
                }
                final ViewPagerAdapter adapter = (ViewPagerAdapter)mViewPager.getAdapter();
                HMTabsSubscriber.getInstance().notifyUnSelected(adapter.getHolder(tab.getPosition()).mId);
            }

            // Selecting the tab that is already selected lands here. At creation the first added
            // tab is selected automatically while flag is false; if the saved position is that
            // same tab, the explicit select() in init re-selects it. On the first launch this path
            // therefore sends M011 on the secondary thread, when the home tab is re-selected.
            @Override
            public void onTabReselected(@NonNull final TabLayout.Tab tab) {
                Log.i(TAG, "onTabReselected");
                if (homeLaunch) {
                    homeLaunch = false;
                    if (tab.getPosition() == leftTabPosition) {
                        HostManagerApplication.runOnSecThread(new Runnable() {

                            @Override
                            public void run() {
                                new LoggerUtil.Builder(getApplicationContext(), "M011").setExtra("INFO").buildAndSend();
                            }
                        });
                    }
                }
            }
        });

        // A missing preference reads as "off"; any other value forces selectedTab to true.
        String showSosTipsInfoTab = com.samsung.android.hostmanager.utils.Settings.System.getString(getApplicationContext(), "show_sos_solution_tips_pref", "off");
        Log.i(TAG, "show_sos_tips : "+showSosTipsInfoTab);
        boolean selectedTab = (mTabRepository.getTabPosition() == 0) ? true: false;
        int savedSelectedTab = mTabRepository.getTabPosition();
        if(showSosTipsInfoTab != null && !(showSosTipsInfoTab.equalsIgnoreCase("off"))) {
            selectedTab = true;
        }
        Log.i(TAG, "selectedTab ["+selectedTab+"]");

        // Clears the strip so the tabs are rebuilt from nothing in the order that matches the
        // pager.
        mTabLayout.removeAllTabs();

        View view;

        final int activeTabs = 2;
        // Right-to-left puts watch faces first, so the home tab sits on the reading-start side.
        // Each tab view gets 8 dp side margins; the tab layout's first child holds the tab views
        // in order, and index i matches the tab just added.
        if(getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL){
            TabLayout.Tab tab = mTabLayout.newTab();
            tab.setText(R.string.header_watchfaces);
            tab.setContentDescription(String.format(getResources().getString(R.string.tab_n_of_n),
                    2, activeTabs));
            mTabLayout.addTab(tab);
            view = ((ViewGroup) mTabLayout.getChildAt(0)).getChildAt(0);
            ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            p.setMargins(HostManagerUtils.convertDpToPx(mContext, 8), 0, HostManagerUtils.convertDpToPx(mContext, 8), 0);
            view.requestLayout();
            TabLayout.Tab tab2 = mTabLayout.newTab();
            tab2.setText(R.string.main_tab_home);
            tab2.setContentDescription(String.format(getResources().getString(R.string.tab_n_of_n),
                    1, activeTabs));
            mTabLayout.addTab(tab2);
            view = ((ViewGroup) mTabLayout.getChildAt(0)).getChildAt(1);
            p = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            p.setMargins(HostManagerUtils.convertDpToPx(mContext, 8), 0, HostManagerUtils.convertDpToPx(mContext, 8), 0);
            view.requestLayout();

            // Positions are swapped to match the mirrored order, and onTabSelected and
            // onTabUnselected use them to tell the tabs apart.
            leftTabPosition = 1;
            rightTabPosition = 0;
        }else {
            TabLayout.Tab tab = mTabLayout.newTab();
            tab.setText(R.string.main_tab_home);
            tab.setContentDescription(String.format(getResources().getString(R.string.tab_n_of_n),
                    1, activeTabs));
            mTabLayout.addTab(tab);
            view= ((ViewGroup) mTabLayout.getChildAt(0)).getChildAt(0);
            ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            p.setMargins(HostManagerUtils.convertDpToPx(mContext, 8), 0, HostManagerUtils.convertDpToPx(mContext, 8), 0);
            view.requestLayout();

            TabLayout.Tab tab2 = mTabLayout.newTab();
            tab2.setText(R.string.header_watchfaces);
            tab2.setContentDescription(String.format(getResources().getString(R.string.tab_n_of_n),
                    2, activeTabs));
            mTabLayout.addTab(tab2);
            view= ((ViewGroup) mTabLayout.getChildAt(0)).getChildAt(1);
            p = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            p.setMargins(HostManagerUtils.convertDpToPx(mContext, 8), 0, HostManagerUtils.convertDpToPx(mContext, 8), 0);
            view.requestLayout();

            leftTabPosition = 0;
            rightTabPosition = 1;
        }

        // Setting flag before selecting lets the restored selection be logged. A saved position
        // that matches neither tab leaves the automatically selected first tab in place.
        flag = true;
        if(savedSelectedTab == leftTabPosition) {
            Objects.requireNonNull(mTabLayout.getTabAt(leftTabPosition)).select();
        }else if(savedSelectedTab == rightTabPosition) {
            Objects.requireNonNull(mTabLayout.getTabAt(rightTabPosition)).select();
        }
    }

    @Override
    protected Drawable getSelectedAppIcon() {
        return getResources().getDrawable(R.drawable.gearmanager_watch);
    }

    @Override
    protected Drawable getNormalAppIcon() {
        return getSelectedAppIcon();
    }

    @Override
    protected void disconnect(Handler handler) {
    }

    @Override
    public int getDeviceStatus() {
        return 0;
    }

    /**
     * Recreated on every onStart, so permissions are checked again each time the activity becomes
     * visible; the result comes back through the PermissionResultCallback methods.
     */
    private RuntimePermissionHelper mRuntimePermissionHelper;
    @Override
    protected void onStart() {
        Log.i(TAG, "onStart");
        super.onStart();

        mRuntimePermissionHelper = new RuntimePermissionHelper(mContext, this);
        mRuntimePermissionHelper.checkForPermissionNeedToGuide(false);
    }

    @Override
    protected void onStop() {
        Log.i(TAG, "onStop");
        // Drops the info-tab connection callback so the host manager does not call into a stopped
        // screen.
        HostManagerInterface.getInstance().connecCallbackInfoTab = null;
        super.onStop();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        Log.i(TAG, "onConfigurationChanged");
        super.onConfigurationChanged(newConfig);

    }

    /**
     * Resets the shared HostManagerUtils device flags and sets activityRunning to false so pending
     * handler messages skip the drawer. It then unregisters both receivers; only a failure on the
     * screen-off receiver is caught. Finally it releases the update subscriber and the drawer.
     */
    @Override
    protected void onDestroy() {
        Log.i(TAG, "onDestroy");
        HostManagerUtils.setGotDeviceType(false);
        super.onDestroy();
        HostManagerUtils.setIsDeviceIDValueIsSet(false);
        HostManagerUtils.setConnectedByDeviceIDValue(-1);

        activityRunning = false;
        if (mReceiver != null) {
            try {
                Log.i(TAG, "inside onDestroy() unregister the receiver");
                unregisterReceiver(mReceiver);
            } catch (IllegalArgumentException e) {
                Log.i(TAG, "catching IllegalArgumentException in onDestroy(). Error: "+e);
                e.printStackTrace();

            }
        }
        unregisterReceiver(mAutoSwitchReceiver);
        ApplicationUpdateSubscriber.getInstance().destroy(this);

        mMainMenuDrawer.destroy();
    }

    /**
     * Each launcher extra is checked on its own, so one intent can open several screens. Some
     * extras are read from getIntent() and others from the argument; callers keep these the same
     * by calling setIntent first.
     */
    private void parseIntent(Intent intent,Bundle bundle,boolean fromOnCreate){
        String fromNotificationListLauncherReceiver=getIntent().getStringExtra("fromNotificationListLauncherReceiver");
        if(fromNotificationListLauncherReceiver !=null && !fromNotificationListLauncherReceiver.isEmpty()){
            Log.i(TAG, "onCreate()::No Notification pressed");
            Navigator.startSecondLvlFragment(this, NotificationMainFragment.class, new Navigator.IntentHandler() {
                @Override
                public void addDataToIntent(Intent intent) {
                    intent.putExtra("android.intent.action.NO_NOTIFIATION","true");
                }
            });
        }



        if (!TextUtils.isEmpty(intent.getStringExtra("fromTextTemplateLauncherReceiver"))) {
            Navigator.startSecondLvlFragment(this,SAQuickMessageListActivity.class, new Navigator.IntentHandler() {
                @Override
                public void addDataToIntent(Intent intent) {
                    intent.putExtra("quickMessageType","text_template");
                }
            });
        }



        if (!TextUtils.isEmpty(intent.getStringExtra("fromCallrejectionLauncherReceiver"))) {
            Navigator.startSecondLvlFragment(this, SAQuickMessageListActivity.class, new Navigator.IntentHandler() {
                @Override
                public void addDataToIntent(Intent intent) {
                    intent.putExtra("quickMessageType","call_reject");
                }
            });
        }

        if (!TextUtils.isEmpty(intent.getStringExtra("fromUpdateGMLauncherReceiver"))) {
            Navigator.startSecondLvlFragment(this, HMAboutSamsungGear.class);
        }
        // Loads the named class without initializing it and opens it only if it is a BaseFragment
        // subclass; an unknown name is logged and otherwise ignored.
        String showFragmentInSetting=intent.getStringExtra("showFragmentInSetting");
        if(!TextUtils.isEmpty(showFragmentInSetting)){
            try {
                Class cls= Class.forName(showFragmentInSetting, false, getClassLoader());
                if (BaseFragment.class.isAssignableFrom(cls)) {
                    Navigator.startSecondLvlFragment(this, cls);
                }
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
                Log.i(TAG, "can't show fragment in Setting. Error: "+e);
            }
        }
        // Connects first when the host manager is not available, and connectHostManager's callback
        // opens the screen once connected. Otherwise the screen opens right away.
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

        String fromLongPressLauncherReceiver= getIntent().getStringExtra("fromLongPressLauncherReceiver");
        if(fromLongPressLauncherReceiver !=null && !fromLongPressLauncherReceiver.isEmpty()){
            Log.i(TAG, "onCreate():: Long Press");
            SALogUtil.insertSALog("253", 2303L, "Press and hold Side key_Detail");
            // Opens the radio-button list with the given id and menu values through
            // Navigator.startActivityFromResult.
            Navigator.startActivityFromResult(this, HMRadioButtonListFragment.class, new Navigator.IntentHandler() {
                @Override
                public void addDataToIntent(Intent intent) {
                    intent.putExtra("id", 20);
                    intent.putExtra("menu", 9);
                }
            });


            Log.i(TAG, "parseIntent  ACTION_LAUNCH_LONGPRESS  :::   " + FullSettingsUtil.isIsLaunch());
        }

        // A missing extra counts as agreed. The value is written on every parse, so each new
        // intent overwrites the stored one.
        boolean isFromWidgetlegalAgreed = intent.getBooleanExtra("legalagreed", true);

        SharedPreferences.Editor editor = getApplicationContext().getSharedPreferences("fromwidgetlegalagreed", Context.MODE_PRIVATE).edit();
        editor.putBoolean("fromwidgetlegalagreed", isFromWidgetlegalAgreed);
        editor.apply();


        if(intent.hasExtra("isBackupOrRestore"))
        {
            BNRNotiIntent = intent;
            Log.i(TAG, "init(), extra value: "+intent.getExtras().getString("isBackupOrRestore"));
            Navigator.startSecondLvlFragment(this, HMAccountAndCloudActivity.class, new Navigator.IntentHandler() {
                @Override
                public void addDataToIntent(Intent intent) {
                    intent.putExtras(BNRNotiIntent.getExtras());
                }
            });
        }

        // Restores the flag from saved state only when it was true; a saved false never clears it.
        if(bundle != null) {
            if(bundle.getBoolean("targetPage_used", false))
            {
                mTargetLaunched = true;
            }
        }

        // targetPage takes priority over target_page. Once a non-empty value is seen,
        // mTargetLaunched stays true for this instance.
        String targetPage = getIntent().getStringExtra("targetPage");
        if(targetPage == null) {
            targetPage = getIntent().getStringExtra("target_page");
        }

        Log.i(TAG, "init(), targetPage: "+targetPage);
        if(!mTargetLaunched && targetPage != null && !targetPage.isEmpty())
        {
            mTargetLaunched = true;
        }
    }

    /**
     * Marks the finish as user-driven before calling finish().
     */
    public void finishActivityByUser() {
        isFinishedByUser = true;
        finish();
    }

    /**
     * The agreement preference is only logged; the find-my-wearable screen opens whatever its
     * value is.
     */
    private void openFMDFMGScreen() {
        String isFmgAgreementAccepted = mHostManagerInterface.getPreference(mDeviceId, "FMD&FMG");
        Log.i(TAG, "isFmgAgreementAccepted = " + isFmgAgreementAccepted);
        Navigator.startSecondLvlFragment(this, HMFindMyWearableActivity.class);
    }

    /**
     * Replaces any earlier connectCallback with one that opens the find-my-wearable screen, then
     * starts the connection with the application context.
     */
    private void connectHostManager() {
        Log.i(TAG, "connectHostManager()");
        mHostManagerInterface.connectCallback = new BaseHostManagerInterface.OnConnectedCb() {
            @Override
            public void onConnected() {
                Log.i(TAG, "HostManagerInterface: onConnected()");
                openFMDFMGScreen();
            }
        };
        mHostManagerInterface.init(HostManagerApplication.getAppContext());
    }

    /**
     * Scrolls the main scroll view for the Home/End and Page Up/Page Down keys.
     *
     * @param event The KeyEvent to dispatch.
     * @return `true` if the event was consumed.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Key action is not checked, so the scroll is posted for both the down and the up event of
        // a key. Each of these four keys is consumed even when the scroll view is not in the
        // layout.
        int keycode = event.getKeyCode();
        switch (keycode) {
            case KeyEvent.KEYCODE_MOVE_HOME: {
                final ScrollView bmScrollView = (ScrollView) findViewById(R.id.bmanagerScrollView);
                // The scroll is posted to the view rather than run at once, so it happens on the
                // view's next message-loop pass.
                if (bmScrollView != null)
                    bmScrollView.post(new Runnable() {
                        public void run() {
                            bmScrollView.fullScroll(View.FOCUS_UP);
                        }
                    });
                return true;
            }
            case KeyEvent.KEYCODE_MOVE_END: {
                Log.i(TAG, "gearfit2plugin KEYCODE_MOVE_END");
                final ScrollView bmScrollView = (ScrollView) findViewById(R.id.bmanagerScrollView);
                if (bmScrollView != null)
                    bmScrollView.post(new Runnable() {
                        public void run() {
                            bmScrollView.fullScroll(View.FOCUS_DOWN);
                        }
                    });
                return true;
            }
            case KeyEvent.KEYCODE_PAGE_UP: {
                Log.i(TAG, "gearfit2plugin KEYCODE_MOVE_END");
                final ScrollView bmScrollView = (ScrollView) findViewById(R.id.bmanagerScrollView);
                if (bmScrollView != null)
                    bmScrollView.post(new Runnable() {
                        public void run() {
                            bmScrollView.pageScroll(View.FOCUS_UP);
                        }
                    });
                return true;
            }
            case KeyEvent.KEYCODE_PAGE_DOWN: {
                Log.i(TAG, "gearfit2plugin KEYCODE_MOVE_END");
                final ScrollView bmScrollView = (ScrollView) findViewById(R.id.bmanagerScrollView);
                if (bmScrollView != null)
                    bmScrollView.post(new Runnable() {
                        public void run() {
                            bmScrollView.pageScroll(View.FOCUS_DOWN);
                        }
                    });
                return true;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved so that parseIntent can restore mTargetLaunched from the bundle after recreation.
        outState.putBoolean("targetPage_used", mTargetLaunched);
    }

    /**
     * Resizes the drawer only when the screen width falls inside one of two dimension ranges:
     * 59.83 % of the width for the first range and 46 % for the second. For example, a 1000 px
     * width inside the first range gives a 598 px drawer. Widths outside both ranges keep the
     * layout's own width.
     */
    private void setDrawerWidthForWinner(View view) {
        final int width = getResources().getDisplayMetrics().widthPixels;
        Log.i(TAG, "setDrawerWidthForWinner()::width = " + width);
        final int w1 = getResources().getDimensionPixelSize(R.dimen.winner_device_width_range_start_menu_drawer);
        final int w2 = getResources().getDimensionPixelSize(R.dimen.winner_device_width_range_end_menu_drawer);
        final int w3 = getResources().getDimensionPixelSize(R.dimen.winner2_device_width_range_start_menu_drawer);
        final int w4 = getResources().getDimensionPixelSize(R.dimen.winner2_device_width_range_end_menu_drawer);
        Log.i(TAG, "setDrawerWidthForWinner()::width = " + width + ", winnerlow: " + w1 + ", winnerhigh: " + w2 + ", winner2low: " + w3 + ", winner2high: " + w4);
        if (width >= w1 && width <= w2) {
            view.getLayoutParams().width = (int) (width * .5983);
        } else if (width >= w3 && width <= w4) {
            view.getLayoutParams().width = (int) (width * .46);
        }
    }
    /**
     * Sizes the drawer, sets its content and unlocks it. The title icon logs a tap and opens the
     * drawer, unless a firmware update is running, in which case a toast is shown. MainMenuDrawer
     * is created here; its icon image and option section load on the secondary thread, and its
     * device section is built on the main thread.
     */
    private void initDrawer(String deviceIdFromDB) {
        setDrawerWidthForWinner((NavigationView)mDrawerLayout.findViewById(R.id.navigation));
        DrawerLayoutContent.seslSetContentView(mDrawerLayout, mContent);
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        mDrawerNavIconLayout.setOnClickListener(view -> {
            SALogUtil.insertSALog("100", 0L, "Title");
            if (mMainMenuDrawer != null) {
                int connectedDeviceCount = mMainMenuDrawer.getDeviceDrawerItemCount();
                // A count of -1 is not logged.
                if (connectedDeviceCount != -1) {
                    SALogUtil.registerPrefDetailSALog(this, "1063", connectedDeviceCount);
                }
            }
            if (HostManagerInterface.getInstance().getFOTAProcessIsRunning()) {
                Toast.makeText(mContext, getString(R.string.update_in_progress_cannot_open_menu), Toast.LENGTH_SHORT).show();
            } else {
                mDrawerLayout.openDrawer(Gravity.START);
            }
        });
        mMainMenuDrawer = new MainMenuDrawer(this, deviceIdFromDB, mDrawerLayout);
        HostManagerApplication.runOnSecThread(() -> mMainMenuDrawer.updateSaIconImage());
        mMainMenuDrawer.instantiateOptionsMenu();
        HostManagerApplication.runOnSecThread(new Runnable() {
            @Override
            public void run() {
                mMainMenuDrawer.initOptionDrawerMenu();
            }
        });
        mMainMenuDrawer.initDeviceDrawerMenu();

        mDrawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(@NonNull View drawerView, float slideOffset) {
            }

            @Override
            public void onDrawerOpened(@NonNull View drawerView) {
                Log.i(TAG, "mDrawerLayout.onDrawerOpened() starts");
            }

            @Override
            public void onDrawerClosed(@NonNull View drawerView) {
            }

            @Override
            public void onDrawerStateChanged(int newState) {
            }
        });
    }

    @Override
    public void permissionGranted(int requestCode) {
        Log.i("PERMISSION", "GRANTED");
    }

    @Override
    public void partialPermissionGranted(int requestCode, ArrayList<String> grantedPermissions) {
        Log.i(TAG, "partialPermissionGranted");
        finish();
    }

    @Override
    public void permissionDenied(int requestCode) {
        Log.i(TAG, "DENIED");
        finish();
    }

    /**
     * Logs each permission that is still not granted, then finishes the activity like the denied
     * and partial cases do.
     */
    @Override
    public void neverAskAgain(int requestCode) {
        Log.i(TAG, "NEVER ASK AGAIN");
        ArrayList<String> coarsePermission;
        coarsePermission = mRuntimePermissionHelper.checkAllPermissionsNotGranted(RuntimePermissionHelper.PERMISSIONS);
        if(coarsePermission != null && coarsePermission.size() > 0){
            for (String data: coarsePermission){
                Log.i(TAG, "not granted: "+data);
            }
        }

        finish();
    }

    /**
     * Pairs a page fragment with the fixed id sent to HMTabsSubscriber: 1 for home and 2 for watch
     * faces. The id does not depend on where the page sits in the adapter.
     */
    private static class FragmentHolder {
        Fragment mFragment;
        int mId;

        FragmentHolder(Fragment fragment, int id) {
            mFragment = fragment;
            mId = id;
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes an open drawer first; only a second press leaves the activity.
        if (mDrawerLayout.isDrawerOpen(GravityCompat.START)) {
            mDrawerLayout.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Maps true to 1 and false to 0, which are DrawerLayout's LOCK_MODE_LOCKED_CLOSED and
     * LOCK_MODE_UNLOCKED. The mode is written only when it differs from the current one.
     */
    public void setDrawerModeLocked(boolean isLocked) {
        if ((isLocked ? 1 : 0) != mDrawerLayout.getDrawerLockMode(GravityCompat.START)) {
            mDrawerLayout.setDrawerLockMode(isLocked?1:0, GravityCompat.START);
        }
    }

    /**
     * Pages appear in the order they were added and are never removed; getItem and getHolder throw
     * for an index outside the list.
     */
    public static class ViewPagerAdapter extends FragmentPagerAdapter {
        private final List<FragmentHolder> mFragmentList = new ArrayList<>();

        public ViewPagerAdapter(final FragmentManager fm) {
            super(fm);
        }

        public Fragment getItem(final int position) {
            return this.mFragmentList.get(position).mFragment;
        }

        public int getCount() {
            return this.mFragmentList.size();
        }

        public void addFragment(final FragmentHolder fragment) {
            this.mFragmentList.add(fragment);
        }

        public FragmentHolder getHolder(final int position) {
            return this.mFragmentList.get(position);
        }
    }

    /**
     * Needs Android Q or later, where each stored association string is compared with the address
     * using an exact, case-sensitive match. A null address, an older OS or no match all return
     * false.
     */
    private boolean hasCompanionDevice(String address) {
        Log.i(TAG, "hasCompanionDevice(address: " + address + ")");
        boolean ret = false;
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
            CompanionDeviceManager deviceManager = (CompanionDeviceManager) getSystemService(Context.COMPANION_DEVICE_SERVICE);
            List<String> myAssociations = deviceManager.getAssociations();
            String addresss = null;
            for (String item : myAssociations) {
                addresss = item;
                if (address != null && address.equals(addresss)) {
                    Log.i(TAG, "CompanionDevice already present");
                    ret = true;
                    break;
                }
            }
        } else {
            Log.i(TAG, "OS below Q, CompanionDevice not supported");
        }
        Log.i(TAG, "hasCompanionDevice(address: " + address + ") - ret: " + ret);
        return ret;
    }

    /**
     * On Android Q or later, sends a single-device association request filtered by this address.
     * The chooser is launched for result with request code 99, and a failure is ignored.
     */
    private void linkCompanionDeviceWithPackage(String address) {
        Log.i(TAG, "linkCompanionDeviceWithPackage(address: " + address + ")");
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
            CompanionDeviceManager.Callback callback = new CompanionDeviceManager.Callback() {
                @Override
                public void onDeviceFound(IntentSender chooserLauncher) {
                    try {
                        HMRootActivity.this.startIntentSenderForResult(chooserLauncher, 99, null, 0, 0, 0);
                    } catch (IntentSender.SendIntentException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(CharSequence error) {
                }
            };
            CompanionDeviceManager deviceManager = (CompanionDeviceManager) getSystemService(Context.COMPANION_DEVICE_SERVICE);
            BluetoothDeviceFilter deviceFilter = new BluetoothDeviceFilter.Builder()
                    .setAddress(address)
                    .build();
            AssociationRequest pairingRequest = new AssociationRequest.Builder()
                    .addDeviceFilter(deviceFilter)
                    .setSingleDevice(true)
                    .build();
            // A null handler means the callbacks run on the main thread.
            deviceManager.associate(pairingRequest, callback, null);
        }
    }
}
