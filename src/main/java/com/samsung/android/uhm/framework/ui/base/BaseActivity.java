/*
 * Gives the plugin's activities a shared screen shell with a toolbar, drawer and tabs, and keeps
 * the app and device registry databases in step with installed packages and paired devices.
 * onCreate inflates a fixed layout, wires up the toolbar and search icon, and registers a receiver
 * that can finish the activity. updateDeviceDB writes through RegistryDbManagerWithProvider and
 * relies on mDeviceId having been set first through setDeviceId; it then clears the
 * DataCacheManager caches that the title, logo and device-count lookups read. The title or logo is
 * worked out on a background thread and applied on the main thread. On destroy, the process is
 * killed when the user finished the activity, the app is not the top task and killing was not
 * turned off.
 */
package com.samsung.android.uhm.framework.ui.base;

import android.app.ActivityManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.appcompat.widget.TooltipCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.tabs.TabLayout;
import com.samsung.android.hostmanager.aidl.GlobalConstants;
import com.samsung.android.hostmanager.status.StatusUtils;
import com.samsung.android.modenplugin.HostManagerApplication;
import com.samsung.android.modenplugin.HostManagerInterface;
import com.samsung.android.modenplugin.activity.Navigator;
import com.samsung.android.modenplugin.activity.setting.items.LargeSizeTextView;
import com.samsung.android.modenplugin.searchable.util.SearchUtil;
import com.samsung.android.modenplugin.util.HostManagerUtils;
import com.samsung.android.modenplugin.util.Log;
import com.samsung.android.modenplugin.util.SALogUtil;
import com.samsung.android.neatplugin.R;
import com.samsung.android.uhm.framework.appregistry.RegistryDbManagerWithProvider;
import com.samsung.android.uhm.framework.appregistry.data.AppRegistryData;
import com.samsung.android.uhm.framework.appregistry.data.DeviceRegistryData;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class BaseActivity extends AppCompatActivity {
    private static String TAG = "BaseActivity";
    private static final int KILL_PLUGIN_DELAY = 1500;
    private static final int APPLY_TITLE_PADDING_DELAY = 100;
    /**
     * Holds the cached device registry lookups read by the title, logo and count methods;
     * removeAllCachedData resets all three of its caches, so reads made after that reload from the
     * database.
     */
    private DataCacheManager mDataCacheManager = new DataCacheManager();
    protected String mDeviceId = "";
    protected boolean isFinishedByUser = false;
    /**
     * Set true in onPause and onSaveInstanceState and false in onRestoreInstanceState, so it stays
     * true from pause until a restore happens.
     */
    protected boolean isSaveInstanceState = false;
    private int mNumOfPackage = -1;
    protected int mActionBarButtonSelectorId = 0;
    /**
     * Volatile so a write from another thread is seen by onBackPressed on the main thread;
     * onResume sets it back to true on every resume.
     */
    private volatile boolean mIsBackPressEnabled = true;
    protected boolean afterDBUpdate = false;
    protected boolean afterOnCreate = true;
    protected boolean canBeKilled = true;
    protected int leftTabPosition = 0;
    protected int rightTabPosition = 1;
    protected DrawerLayout mDrawerLayout;
    protected Toolbar mToolbar;
    protected ImageView mWatchLogoView;
    protected LargeSizeTextView mTitleText;
    protected TabLayout mTabLayout;
    protected LinearLayout mContent;
    private ImageView searchIcon;
    protected ImageView mDrawerNavIcon;
    protected LinearLayout mDrawerNavIconLayout;


    /**
     * Finishes this activity only when the broadcast's "device_id" extra differs from mDeviceId,
     * and marks the finish as user-driven so that onDestroy may kill the process. A null extra
     * differs from any non-empty mDeviceId.
     */
    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String deviceId = intent.getStringExtra("device_id");
            Log.d(TAG, "BaseActivity STEALTH_FINISH received. deviceId : " + deviceId + " MyDeviceId : " + mDeviceId);
            if (!TextUtils.equals(deviceId, mDeviceId)) {
                isFinishedByUser = true;
                finish();
            }
        }
    };

    /**
     * Subclasses provide the device status, the two app icons and the disconnect step;
     * getNormalAppIcon is the icon stored with this app's registry row in addAppRegistryData.
     */
    public abstract int getDeviceStatus();
    protected abstract Drawable getNormalAppIcon();
    protected abstract Drawable getSelectedAppIcon();
    protected abstract void disconnect(Handler handleTimeout);

    void brandGlowEffect() {
    }

    /**
     * Passes null to super.onCreate, so the framework restores no saved fragment state and each
     * start builds the screen fresh. The toolbar views must be found before setSupportActionBar
     * and before the search listener, which reads mTabLayout when clicked.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.d(TAG, "onCreate() starts");
        super.onCreate(null);
        brandGlowEffect();
        setContentView(R.layout.blank_screen);
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        mContent = findViewById(R.id.content);
        mToolbar = findViewById(R.id.toolbar);
        LayoutInflater inflater = getLayoutInflater();
        View actionbarLayout = inflater.inflate(R.layout.toolbar_layout, mToolbar, false);
        mToolbar.addView(actionbarLayout);

        // Tints the toolbar overflow icon with the background colour, drawing it over the icon's
        // own pixels through SRC_ATOP.
        mToolbar.getOverflowIcon().setColorFilter(getResources().getColor(R.color.background), PorterDuff.Mode.SRC_ATOP);
        mWatchLogoView = mToolbar.findViewById(R.id.watch_logo_view);
        mTitleText = mToolbar.findViewById(R.id.tvActionTitle);
        RelativeLayout clickableAreaLayout = mToolbar.findViewById(R.id.clickable_area);
        clickableAreaLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.d(TAG, "Logo click listener");
                // Logs the title tap together with the Bluetooth name taken from the base context.
                SALogUtil.insertSALog("100", 0L, "Title",
                        HostManagerUtils.getBTName(BaseActivity.this.getBaseContext()));
            }
        });

        mDrawerNavIconLayout = mToolbar.findViewById(R.id.navigation_icon_layout);
        TooltipCompat.setTooltipText(mDrawerNavIconLayout, getResources().getString(R.string.nav_drawer_label));

        //actionbar
        setSupportActionBar(mToolbar);
        //tab
        mTabLayout = findViewById(R.id.tabLayout);

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.samsung.uhm.action.STEALTH_FINISH");
        // The broadcast permission limits which senders can deliver STEALTH_FINISH to this
        // receiver; it is unregistered in onDestroy.
        registerReceiver(mReceiver, intentFilter, "com.samsung.android.hostmanager.permission.ACCESS_UNIFIED_HOST_MANAGER", null);

        if (SearchUtil.isSearchSupport()) {
            searchIcon = mToolbar.findViewById(R.id.search_icon);
            searchIcon.setVisibility(View.VISIBLE);
            searchIcon.setOnClickListener((view) -> {
                // Maps the selected tab to a log label: with the defaults, position 0 gives "Home
                // Tab" and position 1 gives "Watch Faces Tab", and any other position logs an
                // empty name.
                int tabPosition = mTabLayout.getSelectedTabPosition();
                String tabName = "";

                if (tabPosition == this.leftTabPosition) {
                    tabName = "Home Tab";
                } else if (tabPosition == this.rightTabPosition) {
                    tabName = "Watch Faces Tab";
                }

                SALogUtil.insertSALog("100",
                        1300L,
                        tabName);
                Navigator.startSearchActivity(this);
            });
        } else {
            Log.d(TAG, "onCreate: Search Feature is not supported");
        }
        Log.d(TAG, "onCreate ends");
    }

    /**
     * When back presses are enabled, an IllegalStateException from the framework's back handling,
     * such as one raised after state was saved, is logged instead of crashing.
     */
    @Override
    public void onBackPressed() {
        Log.d(TAG, "onBackPressed()");
        if (mIsBackPressEnabled) {
            try {
                super.onBackPressed();
            } catch (IllegalStateException e) {
                Log.d(TAG, "onBackPressed: error: " + e);
                e.printStackTrace();
            }
        } else {
            Log.d(TAG, "mIsBackPressEnabled :: false");
        }
    }


    /**
     * The order matters: the registry rows are written and pruned first, and only then are the
     * caches cleared and afterDBUpdate set, so later cached reads see the updated database.
     */
    protected void updateDeviceDB() {
        Log.d(TAG, "updateDeviceDB: start");
        //1. update app registration db
        addAppRegistryData(mDeviceId);

        //2. remove registrations of packages that are no longer installed
        checkPlugins();

        //3. update device registration db last launch data
        RegistryDbManagerWithProvider dbManagerProvider = new RegistryDbManagerWithProvider();

        // Records this launch against mDeviceId in the device registry.
        dbManagerProvider.updateDeviceLastLaunchRegistryData(mDeviceId, this);

        // Removes unpaired devices and syncs the stored names with the current Bluetooth aliases.
        checkDeviceList();

        Log.d(TAG, "after uhmDB update, register db Observer....");
        removeAllCachedData();
        afterDBUpdate = true;
        Log.d(TAG, "updateDeviceDB: end");
    }

    /**
     * Returns the index of the record whose Bluetooth id equals mDeviceId; it returns 0 both when
     * mDeviceId is empty and when no record matches.
     */
    private int findDeviceRegDataByDeviceId(ArrayList<DeviceRegistryData> deviceRegDatas) {
        int deviceRegDataCount = deviceRegDatas.size();
        if (!TextUtils.isEmpty(mDeviceId)) {
            for (int i = 0; i < deviceRegDataCount; i++) {
                DeviceRegistryData deviceRegDt = deviceRegDatas.get(i);
                if (TextUtils.equals(deviceRegDt.deviceBtID, mDeviceId)) {
                    return i;
                }
            }
        }
        return 0;
    }


    /**
     * Returns false and writes nothing when deviceId is empty. Otherwise it stores this package's
     * label, version name and normal icon for the device, and returns true only when the insert
     * yields a non-null Uri.
     */
    private boolean addAppRegistryData(String deviceId) {
        Log.d(TAG, "addAppRegistryData starts for device [" + deviceId + "]");
        boolean res = false;
        if (!TextUtils.isEmpty(deviceId)) {
            String packageName = getPackageName();
            String appName = null;
            try {
                PackageManager packageManager = getApplicationContext()
                        .getPackageManager();
                ApplicationInfo applicationInfo = packageManager
                        .getApplicationInfo(packageName, 0);
                // If the package lookup fails, appName stays null and the row is still written.
                appName = packageManager.getApplicationLabel(applicationInfo).toString();
            } catch (final PackageManager.NameNotFoundException e) {
                Log.e(TAG, "Application not found!! error: " + e);
                e.printStackTrace();
            }
            String verName = getVersionNameForPackage(this, packageName);
            AppRegistryData appRegData = new AppRegistryData(packageName,
                    appName, verName, deviceId, getNormalAppIcon());
            Uri result = new RegistryDbManagerWithProvider().addAppRegistryData(appRegData, this);
            if (result != null) {
                res = true;
            }
        }
        Log.d(TAG, "addAppRegistryData ends, res = [" + res + "]");
        return res;
    }


    public void setDeviceId(String deviceId) {
        Log.d(TAG, "setDeviceId [" + deviceId + "]");
        this.mDeviceId = deviceId;
    }


    /**
     * Reads through the cache, so the result can be stale until removeAllCachedData runs.
     */
    public ArrayList<DeviceRegistryData> getCachedAllDeviceData() {
        return mDataCacheManager.getCachedAllDeviceData(this);
    }

    /**
     * Counts the cached device records whose Bluetooth id is not reported as unpaired; a null list
     * gives 0. For example, three records with one unpaired give 2.
     */
    protected int getNumOfRegisteredDevices() {
        Log.d(TAG, "getNumOfRegisteredDevices starts");
        ArrayList<DeviceRegistryData> deviceRegList = mDataCacheManager.getCachedAllDeviceData(this);
        int count = 0;
        if (deviceRegList != null) {
            Log.d(TAG, "getNumOfRegisteredPackage, count of plugins "
                    + deviceRegList.size());

            Iterator deviceIt = deviceRegList.iterator();
            while (deviceIt.hasNext()) {
                DeviceRegistryData deviceRegData = (DeviceRegistryData) deviceIt
                        .next();
                Log.d(TAG, "getNumOfRegisteredDevices, plugin packageName["
                        + deviceRegData.packagename + "], deviceId [" + deviceRegData.deviceBtID + "]");
                String deviceId = deviceRegData.deviceBtID;
                boolean isUnpaired = (HostManagerUtils.isPaired(deviceId) == HostManagerUtils.BT_UNPAIRED);
                if (!isUnpaired) {
                    count++;
                }
            }
        }
        Log.d(TAG, "getNumOfPackage return " + count);
        return count;
    }



    /**
     * The receiver is unregistered before super.onDestroy. The process kill comes last, after the
     * framework teardown has run.
     */
    @Override
    protected void onDestroy() {
        Log.d(TAG, "onDestroy starts");
        unregisterReceiver(mReceiver);
        Log.d(TAG, "unregisterContentObserver");
        super.onDestroy();

        if (canDestroyPlugin()) {
            Log.d(TAG, "BaseActivity fully destroy!!");
            // free up memory before killing the process
            System.gc();
            System.runFinalization();
            Process.killProcess(Process.myPid());
        }
        Log.d(TAG, "onDestroy ends");
    }

    /**
     * Allows the kill only when all three hold: the finish was user-driven, the top task's package
     * is not this app's, and setNoKilling was not called. If getTopProcess returns null, the
     * package check passes.
     */
    protected boolean canDestroyPlugin() {
        Log.d(TAG, "canBeKilled : " + canBeKilled);
        return getFinishByUser() &&
                !(getPackageName().equals(getTopProcess(this)))
                && this.canBeKilled;
    }

    protected boolean getFinishByUser() {
        return isFinishedByUser;
    }

    /**
     * Looks at just the single most recent running task and returns the package of its top
     * activity, or null when no task is returned.
     */
    private String getTopProcess(Context context) {
        ActivityManager activityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> tasks = activityManager
                .getRunningTasks(1);
        String packageName = null;
        if (tasks != null && tasks.size() > 0) {
            ComponentName componentInfo = tasks.get(0).topActivity;
            packageName = componentInfo.getPackageName();
            Log.d(TAG, "CURRENT Activity [" + componentInfo.getClassName() + "]");
            Log.d(TAG, "CURRENT Process [" + packageName + "]");
        }
        Log.d(TAG, "Top Process [" + packageName + "]");
        return packageName;
    }



    protected void removeAllCachedData() {
        Log.d(TAG, "removeAllCachedData starts");
        mDataCacheManager.resetCachedDeviceDataByPackageName();
        mDataCacheManager.resetCachedDeviceDataByDeviceId();
        mDataCacheManager.resetCachedAllDeviceData(this);
        Log.d(TAG, "removeAllCachedData ends");
    }


    /**
     * Consumes the toolbar home button with no action, so it does nothing unless a subclass
     * overrides this.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Always targets the unified host manager package and always sets "switching" to true;
     * packageName, bSwitching and targetPage are not read. The current mDeviceId goes out as
     * "prev_deviceid", and the device model is taken from the first cached record for the new
     * device, if there is one.
     */
    public void handlePluginLaunch(Context context, String packageName, String deviceId, boolean bSwitching, String targetPage, int lanchMode) {
        Log.d(TAG, "handlePluginLaunch() deviceId:" + deviceId);
        Intent launchIntent = new Intent();
        launchIntent.setPackage(GlobalConstants.PACKAGE_NAME_UNIFIED_HOST_MANAGER);
        launchIntent.putExtra("isFromPlugin", true);
        launchIntent.putExtra("deviceid", deviceId);
        launchIntent.putExtra("bt_addr", deviceId);
        launchIntent.putExtra("prev_deviceid", mDeviceId);
        launchIntent.putExtra("switching", true);
        launchIntent.putExtra("is_auto_switch", "false");
        ArrayList<DeviceRegistryData> deviceList = mDataCacheManager.getCachedDeviceRegistryDataByDeviceId(context, deviceId);
        if ((deviceList != null) && (deviceList.size() > 0)) {
            Log.d(TAG, "handlePluginLaunch() deviceName:" + deviceList.get(0).deviceName);
            launchIntent.putExtra("DEVICE_MODEL", deviceList.get(0).deviceName);
        }
        launchIntent.putExtra("launch_mode", lanchMode);
        // setFlags replaces all flags, so it must come before addFlags or NEW_TASK would be wiped.
        // NEW_TASK is required when context is not an activity.
        launchIntent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(launchIntent);
        } catch (ActivityNotFoundException e) {
            Log.w(TAG, "handlePluginLaunch() ", e);
        }
    }

    /**
     * Static, so it can run without an instance: it registers a device record when the database
     * has none for deviceId, then starts the plugin's activity by action inside packageName. It
     * returns false and shows a toast if starting fails.
     */
    public static boolean startPluginActivity(Context context, String packageName, String deviceId, boolean bSwitching, String targetPage, int lanchMode) {
        Log.d(TAG, "startPluginActivity()::packageName = " + packageName + ", deviceId = " + deviceId + ", bSwitching  = " + bSwitching + ", targetPage = " + targetPage + ", launchMode = " + lanchMode);

        RegistryDbManagerWithProvider dbManagerProvider = new RegistryDbManagerWithProvider();
        List<DeviceRegistryData> deviceList = dbManagerProvider.queryDevicebyDeviceIdRegistryData(deviceId, context);
        if (deviceList.size() == 0) {
            SharedPreferences preferences = context.getSharedPreferences("bnr_deviceinfo", Context.MODE_PRIVATE);
            String device_mdl = preferences.getString("MODEL", "");
            // 2 = connected, 1 = disconnected
            int connectionStatus = 1;
            if (HostManagerInterface.getInstance().isConnected(deviceId)) {
                connectionStatus = 2;
            }
            // Stored as 1 when the wearable reports the auto-connection feature and as 0
            // otherwise.
            int autoSwitch = StatusUtils.isSupportFeatureWearable(deviceId, "support.connection.autoconnection") ? 1 : 0;
            DeviceRegistryData deviceRegData = new DeviceRegistryData(context.getPackageName(), HostManagerUtils.getAliasName(deviceId), HostManagerUtils.getOriginalBTName(deviceId, context), deviceId, 1,
                    connectionStatus, device_mdl, autoSwitch);
            Log.d(TAG, "startPluginActivity() add new DeviceRegistryData deviceId : " + deviceId + " connected : " + connectionStatus + " autoSwitch : " + autoSwitch);
            dbManagerProvider.addDeviceRegistryData(deviceRegData, context);
        } else {
            Log.d(TAG, "device [" + deviceId + "] already in DB");
        }

        Intent startingIntent = null;
        // The target name is matched case-insensitively. The simple-fragment route always clears
        // the task, while the stealth route adds NEW_TASK and CLEAR_TASK only when a target page
        // is given.
        if ("SimpleFragmentActivity".equalsIgnoreCase(targetPage)) {
            startingIntent = new Intent("com.samsung.uhm.action.SIMPLE_FRAGMENT");
            startingIntent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            startingIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startingIntent.putExtra("targetActivity", targetPage);
        } else {
            String targetPageName = targetPage;
            startingIntent = new Intent("com.samsung.uhm.action.STEALTH_MODE");
            startingIntent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            if (targetPageName != null) {
                startingIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startingIntent.putExtra("targetPage", targetPage);
            }
        }
        startingIntent.setPackage(packageName);
        // Modes 1001 and 1004 skip this line. For example, the stealth action with a null
        // targetPage and mode 1001 keeps only NO_ANIMATION and opens in the caller's task.
        if (lanchMode != 1001
                && lanchMode != 1004)
            startingIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startingIntent.putExtra("deviceid", deviceId);
        startingIntent.putExtra("bt_addr", deviceId);
        startingIntent.putExtra("switching", bSwitching);
        startingIntent.putExtra("launch_mode", lanchMode);
        try {
            context.startActivity(startingIntent);
            return true;
        } catch (RuntimeException e) {
            Log.d(TAG, "startPluginActivity: error: " + e);
            Toast.makeText(context, "No plug-in", Toast.LENGTH_LONG).show();
        }
        return false;
    }

    /**
     * The name lookups run on the thread behind runOnSecThread, and the result is posted to the
     * main looper because only the main thread may change the toolbar views.
     */
    protected void initializeActionbarTitle() {
        HostManagerApplication.runOnSecThread(new Runnable() {
            @Override
            public void run() {
                String ActionBarTitle = getDeviceNameForActionbarTitle();
                String logo = getDeviceNameForActionbarLogo();

                // apply the names on the main thread
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        initializeActionBarAfterRunnable(ActionBarTitle, logo);
                    }
                });
            }
        });

    }

    /**
     * Shows the logo image and hides the title only when a logo name exists and isFixedName holds;
     * otherwise it shows the title text and hides the logo. isFixedName runs here on the main
     * thread.
     */
    private void initializeActionBarAfterRunnable(String ActionBarTitle, String logo) {
        if (logo != null && isFixedName()) {
            HostManagerUtils.setLayoutWidthForLogo(this, mWatchLogoView, logo);
            mWatchLogoView.setImageDrawable(getDrawable(HostManagerUtils.getImageForLogo(this, logo, mWatchLogoView)));
            mWatchLogoView.setVisibility(View.VISIBLE);
            mTitleText.setVisibility(View.GONE);
        } else {
            mTitleText.setVisibility(View.VISIBLE);
            mWatchLogoView.setVisibility(View.GONE);
            mTitleText.setText(ActionBarTitle);
        }
        Log.d(TAG, "ActionBar Title Device Name : " + ActionBarTitle);
    }

    /**
     * Takes the names from Bluetooth when it is enabled and from the cached registry otherwise. It
     * returns true when either name is empty. Otherwise it compares them case-insensitively after
     * trimming, with control and format characters removed from the alias only. For example, alias
     * " Watch " against fixed name "watch" gives true.
     */
    public boolean isFixedName() {
        String deviceName = null;
        String fixedName = null;
        if (HostManagerUtils.isBluetoothEnable()) {
            deviceName = HostManagerUtils.getAliasName(mDeviceId);
            fixedName = HostManagerUtils.getOriginalBTName(mDeviceId, this);
        } else {
            ArrayList<DeviceRegistryData> deviceList = mDataCacheManager.getCachedDeviceRegistryDataByDeviceId(this, mDeviceId);
            if (!deviceList.isEmpty()) {
                deviceName = deviceList.get(0).deviceName;
                fixedName = deviceList.get(0).deviceFixedName;
            }
        }
        boolean resultval = true;
        if (TextUtils.isEmpty(deviceName) || TextUtils.isEmpty(fixedName)) {
            Log.d(TAG, "isFixedName() unexpected situation, AliasName & fixedName should not be null");
        } else {
            resultval = TextUtils.equals(deviceName.toLowerCase().trim().replaceAll("\\p{C}", ""), fixedName.toLowerCase().trim());
        }
        Log.d(TAG, "isFixedName() result : " + resultval);
        return resultval;
    }

    /**
     * Unlike isFixedName, this comparison is exact and case-sensitive. When the names match, the
     * simplified Bluetooth name is returned; otherwise the alias is returned, which may be null
     * when the cache has no record.
     */
    public String getDeviceNameForActionbarTitle() {
        String deviceName = null;
        String fixedName = null;
        if (HostManagerUtils.isBluetoothEnable()) {
            deviceName = HostManagerUtils.getAliasName(mDeviceId);
            fixedName = HostManagerUtils.getOriginalBTName(mDeviceId, this);
        } else {
            ArrayList<DeviceRegistryData> deviceList = mDataCacheManager.getCachedDeviceRegistryDataByDeviceId(this, mDeviceId);
            if (!deviceList.isEmpty()) {
                deviceName = deviceList.get(0).deviceName;
                fixedName = deviceList.get(0).deviceFixedName;
            }
        }
        HostManagerInterface.getInstance().logging(TAG, "getDeviceNameForActionbarTitle(), fixedName : " + fixedName + " AliasName : " + deviceName);
        if (!TextUtils.isEmpty(fixedName) && TextUtils.equals(fixedName, deviceName)) {
            return HostManagerUtils.getSimpleBTName(deviceName);
        } else {
            return deviceName;
        }
    }

    /**
     * Returns the original Bluetooth name, or the cached fixed name when Bluetooth is off, or null
     * if neither is known.
     */
    public String getDeviceNameForActionbarLogo() {
        String logo = null;
        if (HostManagerUtils.isBluetoothEnable()) {
            logo = HostManagerUtils.getOriginalBTName(mDeviceId, this);
        } else {
            ArrayList<DeviceRegistryData> deviceList = mDataCacheManager.getCachedDeviceRegistryDataByDeviceId(this, mDeviceId);
            if (!deviceList.isEmpty()) {
                logo = deviceList.get(0).deviceFixedName;
            }
        }
        return logo;
    }


    /**
     * The preferences file is cleared with a synchronous commit before the launch. The finish is
     * then marked as user-driven so onDestroy may kill the process.
     */
    private void doStartPlugin(String packageName, String deviceId) {
        Log.d(TAG, "doStartPlugin() starts...");
        SharedPreferences smInfoPrefs = getSharedPreferences("smart_manager_card_pref", Context.MODE_PRIVATE);
        smInfoPrefs.edit().clear().commit();
        handlePluginLaunch(this, packageName, deviceId, true, null, 1006);
        isFinishedByUser = true;
        finish();
    }


    @Override
    protected void onResume() {
        Log.d(TAG, "onResume() starts");
        super.onResume();
        mIsBackPressEnabled = true;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        Log.d(TAG, "onSaveInstanceState");
        super.onSaveInstanceState(outState);
        isSaveInstanceState = true;
    }

    @Override
    protected void onRestoreInstanceState(Bundle outState) {
        Log.d(TAG, "onRestoreInstanceState");
        super.onRestoreInstanceState(outState);
        isSaveInstanceState = false;
    }

    @Override
    protected void onPause() {
        Log.d(TAG, "onPause");
        super.onPause();
        isSaveInstanceState = true;
    }

    /**
     * Returns "NA" when the package is not found, and the package's own versionName otherwise.
     */
    private static String getVersionNameForPackage(Context context, String packageName) {
        PackageInfo pInfo = null;
        String versionName = "NA";
        try {
            pInfo = context.getPackageManager().getPackageInfo(packageName,
                    0);
        } catch (PackageManager.NameNotFoundException e) {
            Log.d(TAG, "getVersionNameForPackage: error: " + e);
            e.printStackTrace();
        }
        if (pInfo != null) {
            versionName = pInfo.versionName;
        }
        return versionName;
    }

    /**
     * Blocks the process kill in onDestroy for this instance.
     */
    public void setNoKilling() {
        Log.d(TAG, "setNoKilling");
        this.canBeKilled = false;
    }

    /**
     * Deletes the registry row of every app whose package is no longer installed. The first loop
     * only logs the rows, and res only records whether anything was deleted.
     */
    private void checkPlugins() {
        Log.d(TAG, "checkPlugins starts");
        boolean res = false;
        RegistryDbManagerWithProvider dbManagerProvider = new RegistryDbManagerWithProvider();
        ArrayList<AppRegistryData> pluginRegList = (ArrayList<AppRegistryData>) dbManagerProvider.queryAllAppRegistryData(this);
        if (pluginRegList != null) {
            Log.d(TAG, "checkPlugins, count of plugins " + pluginRegList.size());

            Iterator pluginIt = pluginRegList.iterator();
            while (pluginIt.hasNext()) {
                AppRegistryData pluginRegData = (AppRegistryData) pluginIt
                        .next();
                Log.d(TAG, "checkPlugins, plugin packageName["
                        + pluginRegData.packagename + "], appName [" + pluginRegData.appName + "], deviceId [" + pluginRegData.deviceId + "]");
            }

            // delete registrations whose package is no longer installed
            if (pluginRegList.size() > 0) {
                Iterator pluginIt2 = pluginRegList.iterator();
                while (pluginIt2.hasNext()) {
                    AppRegistryData pluginRegData = (AppRegistryData) pluginIt2
                            .next();
                    if (!HostManagerUtils.isExistPackage(this, pluginRegData.packagename)) {
                        dbManagerProvider.deleteAppRegistryData(pluginRegData.packagename, this);
                        res = true;
                    }
                }
            }
        }
        Log.d(TAG, "checkPlugins, res = " + res);
        Log.d(TAG, "checkPlugins ends");
    }

    /**
     * Deletes each unpaired device's record unless its name contains one of the two listed
     * substrings. Then, for each record, it replaces the stored name whenever the current alias is
     * non-empty and differs from it.
     */
    private void checkDeviceList() {
        Log.d(TAG, "checkDeviceList() starts");
        RegistryDbManagerWithProvider dbManagerProvider = new RegistryDbManagerWithProvider();
        ArrayList<DeviceRegistryData> registryDataList = (ArrayList<DeviceRegistryData>) dbManagerProvider.queryAllDeviceRegistryData(this);
        for (DeviceRegistryData registryData : registryDataList) {
            if (registryData != null) {
                if (HostManagerUtils.isPaired(registryData.deviceBtID)
                        == HostManagerUtils.BT_UNPAIRED) {
                    if (registryData.deviceName != null && (registryData.deviceName.contains("Gear Circle") || registryData.deviceName.contains("Gear IconX"))) {
                        Log.d(TAG, "checkDeviceList() there is unpaired device in uhmDB, but not to remove it");
                    } else {
                        Log.d(TAG, "checkDeviceList() there is unpaired device in uhmDB, starts to remove it");
                        dbManagerProvider.deleteDeviceRegistryDataDeviceID(registryData.deviceBtID, this);
                    }
                }
                String btName = HostManagerUtils.getAliasName(registryData.deviceBtID);
                if (!TextUtils.isEmpty(btName) && !TextUtils.equals(btName, registryData.deviceName)) {
                    Log.d(TAG, "checkDeviceList() aliasName is different with uhmDB, starts to update it");
                    registryData.deviceName = btName;
                    dbManagerProvider.updateDeviceNameRegistryData(registryData, this);
                }
            }
        }
    }
}
