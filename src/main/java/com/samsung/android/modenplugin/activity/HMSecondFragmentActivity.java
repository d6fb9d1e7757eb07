/*
 * Hosts one BaseFragment, whose fully qualified class name arrives in the "class" intent extra, as
 * a second-level screen. onCreate instantiates the fragment by reflection, passes it the
 * "fagmentExtra" string and shows it. It then subscribes a CMListener to ConnectionManager, pushes
 * itself on ActivityStackManager and registers a receiver for the wearable-reset broadcast;
 * onDestroy undoes these in the same order. Connection changes finish the activity, with the
 * exception that a disconnection is ignored when the hosted class name matches one added through
 * addExcludedClassForDisconnection. Back presses and user-leave hints are delegated to fragments
 * implementing IBackPressListener or IUserLeaveListener, and the Home key closes every stacked
 * activity.
 */
package com.samsung.android.modenplugin.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;

import com.samsung.android.modenplugin.ConnectionManager;
import com.samsung.android.modenplugin.HostManagerInterface;
import com.samsung.android.modenplugin.R;
import com.samsung.android.modenplugin.activity.findwearable.HMFindMyWearableActivity;
import com.samsung.android.modenplugin.activity.setting.HMAboutBandActivity;
import com.samsung.android.modenplugin.activity.wearablesettings.Utilities;
import com.samsung.android.modenplugin.commonui.CommonDialog;
import com.samsung.android.modenplugin.commonui.UIUtils;
import com.samsung.android.modenplugin.service.SamsungAccountManager;
import com.samsung.android.modenplugin.suota.activities.HMSUOTAProgressFragment;
import com.samsung.android.modenplugin.util.HostManagerUtils;
import com.samsung.android.modenplugin.util.Log;
import com.samsung.android.uhm.framework.BaseHostManagerInterface;
import com.samsung.android.uhm.framework.ui.base.BaseFragment;
import com.samsung.android.uhm.framework.ui.base.GeneralActivity;

import java.util.ArrayList;

public class HMSecondFragmentActivity extends GeneralActivity {
    /**
     * Intent extra key whose value must be the fully qualified name of a BaseFragment subclass.
     */
    public final static String CLASS_EXTRA = "class";
    private final static int HANDLER_HOMEKEY_PRESSED = 10;
    private final static int HANDLER_RESET_GEAR = 1;
    /**
     * Sent by the connect callback when the last disconnected peer is not connected; mHandler has
     * no case for it, so it reaches the default branch.
     */
    private final static int HANDLER_GEAR_NOT_CONNECTED = 14;
    public static int notificationListCount = 0;
    public static boolean isSelectAllNotificationSwitchClicked = false;
    public static boolean isReadLocally = false;
    /**
     * Set in onCreate from the fragment's simple name, for example
     * "HMSecondFragmentActivity_HMAboutBandActivity", and null before that.
     */
    private String TAG = null;
    private String classname;
    /**
     * Remains null if reflection fails in onCreate, so the null and instanceof checks elsewhere
     * treat that case as having no fragment.
     */
    BaseFragment fragment;
    private String fragmentExtra;
    private Class<?> activityClass;
    private CMListener mCMListener;
    private String mFragmentName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        //set default actionbar back button selector
        mActionBarButtonSelectorId = R.drawable.action_bar_button_background_selector;

        super.onCreate(savedInstanceState);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        Utilities.enableStatusBarOpenByNotification(getWindow());

        HostManagerUtils.setRequestedOrientation(this, ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        classname = getIntent().getStringExtra(CLASS_EXTRA);
        getIntent().getAction();

        // The dot is escaped because split takes a regex; a name such as "a.b.Foo" yields "Foo",
        // and a name without dots is used whole. A missing "class" extra makes classname null and
        // this call throws.
        String[] strFragName = classname.split("\\.");

        mFragmentName = strFragName[strFragName.length - 1];
        TAG = "HMSecondFragmentActivity_" + mFragmentName;
        Log.i(TAG, "onCreate() - classname : " + classname);

        // When the host manager is not yet available, the connect callback will recreate this
        // activity, but the fragment is still built and shown below in the meantime.
        if (BaseHostManagerInterface.getObject() == null || !(BaseHostManagerInterface.getObject().IsAvailable())) {
            connectHostManager();
        }
        fragmentExtra = getIntent().getStringExtra("fagmentExtra");

        try {
            activityClass = Class.forName(classname);
            // newInstance needs an accessible no-argument constructor, and the cast requires the
            // named class to extend BaseFragment.
            fragment = (BaseFragment) activityClass.newInstance();
            fragment.setSecondDepth(true);
            Log.i(TAG, "onCreate() - fragmentExtra : " + fragmentExtra);
            fragment.setExtra(fragmentExtra);
            showFragment(fragment);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        // A single listener serves both connection events and UPS events, so onDestroy
        // unsubscribes it from both.
        mCMListener = new CMListener(classname);
        ConnectionManager.getInstance().subscribe(mCMListener);
        ConnectionManager.getInstance().subscribeupslistener(mCMListener);
        // Pushing onto the stack lets finishAllActivity close this screen when Home is pressed;
        // onDestroy pops it again.
        ActivityStackManager.getInstance().pushActivityStack(this);

        IntentFilter filter = new IntentFilter();
        filter.addAction("android.intent.watchmanager.action.WEARABLE_RESET_NEEDED");
        // Only senders holding the unified host manager permission can deliver the reset broadcast
        // to this receiver.
        this.registerReceiver(mReceiver, filter,
                "com.samsung.android.hostmanager.permission.ACCESS_UNIFIED_HOST_MANAGER", null);

        setStatusBarColor();
    }

    public void setStatusBarColor() {
        // Both modes lay the content out behind the status bar; only light mode adds
        // LIGHT_STATUS_BAR, which switches the status-bar icons to dark.
        if(UIUtils.isDarkMode(this))
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        else
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR |
                            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                            View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }

    protected void connectHostManager() {
        Log.i(TAG, " connectHostManager");
        // On connect, ConnectionManager is initialized and given the connection state of the last
        // disconnected peer read from the database, and then the activity is recreated.
        HostManagerInterface.getInstance().connectCallback = new BaseHostManagerInterface.OnConnectedCb() {
            @Override
            public void onConnected() {
                Log.i(TAG, " connectHostManager onconnected");
                String disconnectedPeerId = HostManagerUtils.getLastDisconnectedDeviceIDFromDB(getApplicationContext(), getPackageName());
                ConnectionManager cm = ConnectionManager.getInstance();
                cm.init();
                boolean isConnected = HostManagerInterface.getInstance().isConnected(disconnectedPeerId);
                cm.setConnectionStatus(isConnected);
                if (!isConnected) {
                    mHandler.sendEmptyMessage(HANDLER_GEAR_NOT_CONNECTED);
                }
                // recreate runs onCreate again, so the screen is rebuilt once the host manager
                // interface has connected.
                recreate();
            }
        };
        HostManagerInterface.getInstance().init(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        Log.i(TAG, "onStart()");
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onResume() {
        Log.i(TAG, "onResume()");
        super.onResume();
    }

    @Override
    protected void onPause() {
        Log.i(TAG, "onPause()");
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        Log.i(TAG, "onDestroy()");
        // The steps share one try block, so an exception from an earlier step skips the later
        // ones, including unregisterReceiver. unregisterReceiver throws IllegalArgumentException
        // when the receiver is not registered.
        try {
            ConnectionManager.getInstance().unsubscribe(mCMListener);
            ConnectionManager.getInstance().unsubscribeupslistener(mCMListener);
            mCMListener = null;
            ActivityStackManager.getInstance().popActivityStack(this);
            unregisterReceiver(mReceiver);
        } catch (NullPointerException e) {
            Log.i(TAG, "HMMainFragmentActivity.getInstance() is null");
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            Log.i(TAG, "UnregisterReceiver IllegalArgumentException : mReceiver not registered");
            e.printStackTrace();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        Log.i(TAG, "onBackPressed() - classname : " + classname);
        boolean isFinish = true;
        // A fragment implementing IBackPressListener decides whether the default back handling
        // runs: true lets it proceed, and false consumes the press.
        if (fragment instanceof IBackPressListener) {
            isFinish = ((IBackPressListener) fragment).onBackPressed();
            Log.i(TAG, "isFinish : " + isFinish);
            if (isFinish) {
                super.onBackPressed();
            }
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_HOME:
                // On Home down: broadcast the stealth shutdown action, start the home launcher,
                // then finish every activity recorded by ActivityStackManager. The event still
                // goes to super below.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {

                    boolean checkFmyw = HMFindMyWearableActivity.class.getName().equals(classname);
                    Intent stealthModeChange = new Intent();
                    stealthModeChange.setAction("com.samsung.uhm.action.STEALTH_SHUTDOWN");
                    sendBroadcast(stealthModeChange);

                    Intent mainActivityIntent = new Intent(Intent.ACTION_MAIN);
                    mainActivityIntent.addCategory(Intent.CATEGORY_HOME);
                    startActivity(mainActivityIntent);
                    ActivityStackManager.getInstance().finishAllActivity();
                }
                break;
            case KeyEvent.KEYCODE_MENU:
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    Log.i(TAG, "gearoplugin MENU key pressed!!");
                }
                break;
            default:
                break;
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * The receiver only forwards to mHandler, so the reset popup is shown from handleMessage
     * rather than from inside onReceive.
     */
    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            if ("android.intent.watchmanager.action.WEARABLE_RESET_NEEDED".equals(action)) {
                Log.i(TAG, "CM::Receive Gear reset broadcast from HostManager!, send Message to Handler.");
                Message m = mHandler.obtainMessage(HANDLER_RESET_GEAR);
                mHandler.sendMessage(m);
            }
        }
    };

    /**
     * Created without an explicit Looper, so it binds to the thread that constructs the activity
     * (the main thread), and dialogs shown from it run there.
     */
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Log.i(TAG, "CM::mHandler() : " + msg.what);
            switch (msg.what) {
                case HANDLER_RESET_GEAR:
                    Log.i(TAG, "CM::mResetGearHandler() : " + msg.what);
                    showGearResetPopup();
                    break;
                // Performs the same steps as the Home branch of dispatchKeyEvent.
                case HANDLER_HOMEKEY_PRESSED:
                    boolean checkFmyw = HMFindMyWearableActivity.class.getName().equals(classname);
                    Intent stealthModeChange = new Intent();
                    stealthModeChange.setAction("com.samsung.uhm.action.STEALTH_SHUTDOWN");
                    sendBroadcast(stealthModeChange);

                    Intent mainActivityIntent = new Intent(Intent.ACTION_MAIN);
                    mainActivityIntent.addCategory(Intent.CATEGORY_HOME);
                    startActivity(mainActivityIntent);
                    ActivityStackManager.getInstance().finishAllActivity();
                    break;
                default:
                    break;
            }
        }
    };

    private void showGearResetPopup() {
        Log.i(TAG, "showGearResetPopup()");
        final CommonDialog commonDialog = new CommonDialog(this, 0, 0, 1);
        commonDialog.createDialog();
        commonDialog.setMessage(this.getString(R.string.bnr_reset_your_watch));
        // The OK button only dismisses the popup; nothing else is sent from this listener.
        commonDialog.setOkBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i(TAG, "CM::Reset send Json message for Gear reset");
                commonDialog.dismiss();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Every result goes first to SamsungAccountManager with the current device ID, before the
        // request-code checks below, which only log.
        SamsungAccountManager.getInstance().onActivityResultCallback(HostManagerUtils.getCurrentDeviceID(this), HMSecondFragmentActivity.this, requestCode, resultCode, data);

        HostManagerInterface.getInstance().logging(this.TAG, "SCS::onActivityResult::requestCode = " + requestCode + ", resultCode = " + resultCode);
        // 5001: battery optimizing popup
        if (requestCode == 5001) {
            HostManagerInterface.getInstance().logging(this.TAG, "SCS::onActivityResult()::REQUEST_ID_BATTERY_OPTIMIZING_POPUP");
            if (resultCode == RESULT_OK) {
                HostManagerInterface.getInstance().logging(this.TAG, "SCS::onActivityResult()::REQUEST_ID_BATTERY_OPTIMIZING_POPUP::OK");
            } else if (resultCode == RESULT_CANCELED) {
                HostManagerInterface.getInstance().logging(this.TAG, "SCS::onActivityResult()::REQUEST_ID_BATTERY_OPTIMIZING_POPUP::CANCELED");
            }
        } else if(requestCode == 9000) {
            Log.i(TAG, "onActivityResult()");
        }
    }

    @Override
    public void onUserLeaveHint() {
        Log.i(TAG, "onUserLeaveHint()");
        // The fragment is notified before the superclass handles the hint.
        if (fragment instanceof IUserLeaveListener) {
            ((IUserLeaveListener) fragment).onUserLeaveHint();
        }
        super.onUserLeaveHint();
    }

    /**
     * Keeps the hosted class name so that onDisconnected can compare it with the exclusion list of
     * the enclosing activity.
     */
    class CMListener implements ConnectionManager.IEvents, ConnectionManager.IUPSEvents {
        private final String mClassName;

        CMListener(String name) {
            mClassName = name;
        }

        @Override
        public void onDisconnected() {
            Log.i(TAG, "onDisconnected mClassName: " + mClassName + " FOTA Class name: " + HMSUOTAProgressFragment.class.getName());
            // If any non-null excluded class has the same name as the hosted class, the
            // disconnection is ignored; otherwise the activity finishes.
            for (Class temp : mExcludedClassesForDisconnection) {
                Log.i(TAG, "onDisconnected()::skip finish() : temp = " + temp);
                if (temp != null && temp.getName().equals(mClassName)) {
                    return;
                }
            }
            HMSecondFragmentActivity.this.finish();
        }

        @Override
        public void onConnected() {

        }

        @Override
        public void onReceived(Intent intent) {

        }

        @Override
        public void onStateCanged(boolean state) {
            Log.i(TAG, "ConnectionManager onStateCanged: " + state);
            // Any state change finishes the activity, whatever the value of state and regardless
            // of the exclusion list.
            HMSecondFragmentActivity.this.finish();
        }

    }

    /**
     * Filled through addExcludedClassForDisconnection and read only by CMListener.onDisconnected;
     * duplicates are allowed and have no extra effect.
     */
    private ArrayList<Class> mExcludedClassesForDisconnection = new ArrayList<>();

    public void addExcludedClassForDisconnection(Class clazz) {
        Log.i(TAG, "addExcludedClassForDisconnection()::" + clazz);
        mExcludedClassesForDisconnection.add(clazz);
    }

    @Override
    public void finish() {
        if (fragment != null) {
            // An HMAboutBandActivity fragment gets its onFinish call before the activity finishes,
            // whatever path triggered the finish.
            if (fragment instanceof HMAboutBandActivity) {
                ((HMAboutBandActivity)fragment).onFinish();
            }
        }
        super.finish();
    }
}
