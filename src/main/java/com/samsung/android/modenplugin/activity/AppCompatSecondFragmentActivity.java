/*
 * Hosts one fragment whose class name arrives in the launching intent's "class" extra, creating it
 * by reflection on a fresh start and finding the restored instance after a state restore. On
 * creation it also connects to the host manager when that is not yet available, subscribes a
 * listener to ConnectionManager, pushes itself onto ActivityStackManager and registers a receiver
 * for a watch-reset broadcast; onDestroy undoes the subscriptions, the stack entry and the
 * receiver. The receiver hands work to mHandler, which shows a reset dialog. Back presses and
 * user-leave hints go to the fragment when it implements the matching listener, and a Home key
 * press broadcasts a shutdown, opens the home screen and finishes every stacked activity.
 */
package com.samsung.android.modenplugin.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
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
import com.samsung.android.modenplugin.activity.wearablesettings.Utilities;
import com.samsung.android.modenplugin.commonui.CommonDialog;
import com.samsung.android.modenplugin.commonui.UIUtils;
import com.samsung.android.modenplugin.util.HostManagerUtils;
import com.samsung.android.modenplugin.util.Log;
import com.samsung.android.uhm.framework.BaseHostManagerInterface;
import com.samsung.android.uhm.framework.ui.base.AppCompatBaseFragment;
import com.samsung.android.uhm.framework.ui.base.AppCompatGeneralActivity;

public class AppCompatSecondFragmentActivity extends AppCompatGeneralActivity {

    /**
     * Intent extra key holding the fully qualified class name of the fragment to show.
     */
    public final static String CLASS_EXTRA = "class";
    private AppCompatBaseFragment fragment;
    private String classname;

    /**
     * Logs disconnection and state changes tagged with the fragment class name. It is registered
     * for both ConnectionManager event interfaces in onCreate and removed from both in onDestroy.
     */
    class CMListener implements ConnectionManager.IEvents, ConnectionManager.IUPSEvents {
        private final String mClassName;

        CMListener(String className) {
            mClassName = className;
        }

        @Override
        public void onConnected() {

        }

        @Override
        public void onDisconnected() {
            Log.i(TAG, "onDisconnected mClassName: " + mClassName);
        }

        @Override
        public void onReceived(Intent intent) {

        }

        @Override
        public void onStateCanged(boolean isConnected) {
            Log.i(TAG, "ConnectionManager onStateCanged: " + isConnected);
        }


    }

    private CMListener mCMListener;
    /**
     * Assigned in onCreate to a name ending in the fragment's simple class name, so it is null in
     * anything that logs before that point.
     */
    private String TAG = null;
    private static final int HANDLER_RESET_GEAR = 1;
    private static final int HANDLER_HOMEKEY_PRESSED = 10;
    private static final int HANDLER_GEAR_NOT_CONNECTED = 14;

    /**
     * Does not show the dialog itself; it forwards the reset broadcast to mHandler as a
     * HANDLER_RESET_GEAR message.
     */
    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("android.intent.watchmanager.action.WEARABLE_RESET_NEEDED".equals(action)) {
                Log.i(TAG, "CM::Receive Gear reset broadcast from HostManager!, send Message to Handler.");
                Message msg = mHandler.obtainMessage(HANDLER_RESET_GEAR);
                mHandler.sendMessage(msg);
            }
        }
    };

    /**
     * Besides returning an intent for the home screen, each call broadcasts the STEALTH_SHUTDOWN
     * action as a side effect.
     */
    private Intent getStealthShutdownIntent(){
        Intent intent = new Intent();
        intent.setAction("com.samsung.uhm.action.STEALTH_SHUTDOWN");
        sendBroadcast(intent);
        
        Intent home = new Intent(Intent.ACTION_MAIN);
        home.addCategory(Intent.CATEGORY_HOME);
        return home;
	}
    
    @SuppressLint("DefaultLocale")
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        mActionBarButtonSelectorId = R.drawable.action_bar_button_background_selector;

        // Applies the custom-overflow theme only when the UI concept version compares at or below
        // 2016 "B" but is not exactly 2016 "A". Both this and the action bar selector are set
        // before super.onCreate, because setTheme has to run before the window's views are
        // created.
        if (UIUtils.compareSamsungUIConceptVersion(2016, "B") <= 0 && UIUtils.compareSamsungUIConceptVersion(2016, "A") != 0) {
            setTheme(R.style.WManagerActionBarWithCustomOverflow);
        }

        super.onCreate(savedInstanceState);

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        Utilities.enableStatusBarOpenByNotification(this.getWindow());
        HostManagerUtils.setRequestedOrientation(this, ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // The launching intent must carry this extra, since split and Class.forName below use it
        // directly.
        classname = getIntent().getStringExtra(CLASS_EXTRA);

        // Keeps only the last dot-separated segment, so a class name of "a.b.MyFragment" gives the
        // tag AppCompatSecondFragmentActivity_MyFragment.
        String clazz[] = classname.split("\\.");
        TAG = "AppCompatSecondFragmentActivity_" + clazz[clazz.length - 1];
        Log.i(TAG, "onCreate() - classname : " + classname);

        // Connects only when no host manager object exists or it reports itself unavailable; the
        // connect callback later recreates this activity.
        if (BaseHostManagerInterface.getObject() == null || !BaseHostManagerInterface.getObject().IsAvailable()) {
            connectHostManager();
        }

        String extra = getIntent().getStringExtra("fagmentExtra");
        // On a restore the fragment is not recreated here; the field is set to the restored
        // instance so onBackPressed and onUserLeaveHint still reach it.
        if (savedInstanceState == null) {
            try {
                // Reflection needs a public no-argument constructor, and the class must extend
                // AppCompatBaseFragment. The three reflective failures are only logged, which
                // leaves fragment null and shows nothing.
                fragment = (AppCompatBaseFragment) Class.forName(classname).newInstance();
                fragment.setSecondDepth(true);
                Log.i(TAG, "onCreate() - fragmentExtra : " + extra);
                fragment.setExtra(extra);
                showFragment(fragment);
            } catch (ClassNotFoundException e) {
                Log.e(TAG, "onCreate: Error: ", e);
            } catch (InstantiationException e) {
                Log.e(TAG, "onCreate: Error: ", e);
            } catch (IllegalAccessException e) {
                Log.e(TAG, "onCreate: Error: ", e);
            }
        } else {
            Log.i(TAG, "onCreate: no need to attach new fragment as savedinstance state is not null");
            if (getSupportFragmentManager().getFragments() != null) {
                // If several fragments match, the last one listed wins. If none match, fragment
                // stays null, and back and leave events get the default handling.
                for (Object f : getSupportFragmentManager().getFragments()) {
                    if (f instanceof AppCompatBaseFragment && f.getClass().getName().equals(classname)) {
                        fragment = (AppCompatBaseFragment) f;
                    }
                }
            }
        }

        // The subscriptions and the stack push happen on every creation, including after a
        // restore, and onDestroy undoes them together.
        mCMListener = new CMListener(classname);
        ConnectionManager.getInstance().subscribe(mCMListener);
        ConnectionManager.getInstance().subscribeupslistener(mCMListener);

        ActivityStackManager.getInstance().pushActivityStack(this);

        String action = "android.intent.watchmanager.action.WEARABLE_RESET_NEEDED";
        IntentFilter filter = new IntentFilter();
        filter.addAction(action);
        // Only senders that hold this permission can deliver the reset broadcast.
        registerReceiver(mReceiver, filter, "com.samsung.android.hostmanager.permission.ACCESS_UNIFIED_HOST_MANAGER", null);

    }

    protected void connectHostManager() {
        Log.i(TAG, " connectHostManager");
        // When the host manager connects, the callback sets up ConnectionManager with the
        // connection state of the last disconnected device. It then recreates the activity so
        // onCreate runs again with the service available.
        HostManagerInterface.getInstance().connectCallback = new BaseHostManagerInterface.OnConnectedCb() {
            public void onConnected() {
                Log.i(TAG, " connectHostManager onconnected");
                String address = HostManagerUtils.getLastDisconnectedDeviceIDFromDB(getApplicationContext(), getPackageName());
                ConnectionManager cm = ConnectionManager.getInstance();
                cm.init();
                cm.setConnectionStatus(HostManagerInterface.getInstance().isConnected(address));
                recreate();
            }
        };
        HostManagerInterface.getInstance().init(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onPause() {
        Log.i(TAG, "onPause()");
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        Log.i(TAG, "onDestroy()");
        // Only NullPointerException and IllegalArgumentException are caught and logged. An
        // exception partway through skips the remaining steps in the block, but super.onDestroy
        // still runs.
        try {
            ConnectionManager.getInstance().unsubscribe(mCMListener);
            ConnectionManager.getInstance().unsubscribeupslistener(mCMListener);
            mCMListener = null;

            ActivityStackManager.getInstance().popActivityStack(this);
            unregisterReceiver(mReceiver);
        } catch (NullPointerException e) {
            Log.e(TAG, "HMMainFragmentActivity.getInstance() is null. Error: ", e);
        } catch (IllegalArgumentException e) {
            Log.e(TAG, "UnregisterReceiver IllegalArgumentException : mReceiver not registered", e);
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        Log.i(TAG, "onBackPressed() - classname : " + classname);
        // The fragment decides: returning true lets the default back handling finish the activity,
        // and false keeps it open.
        if (fragment instanceof IBackPressListener) {
            boolean isFinish = ((IBackPressListener) fragment).onBackPressed();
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
                // Only ACTION_DOWN triggers the shutdown, so the matching ACTION_UP does not
                // repeat it. The event is passed to super in every case.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    startActivity(getStealthShutdownIntent());
                    ActivityStackManager.getInstance().finishAllActivity();
                }
                break;

            case KeyEvent.KEYCODE_MENU:
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    Log.i(TAG, "gearoplugin MENU key pressed!!");
                }
                break;
        }

        return super.dispatchKeyEvent(event);
    }

    @SuppressLint("HandlerLeak")
    private final Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            Log.i(TAG, "CM::mHandler() : " + msg.what);

            Intent intent;
            switch (msg.what) {
                // Carries out the same steps as the Home key branch in dispatchKeyEvent.
                case AppCompatSecondFragmentActivity.HANDLER_HOMEKEY_PRESSED:
                    intent = getStealthShutdownIntent();
                    startActivity(intent);
                    ActivityStackManager.getInstance().finishAllActivity();
                    break;
                case HANDLER_RESET_GEAR:
                    Log.i(TAG, "CM::mResetGearHandler() : " + msg.what);
                    showGearResetPopup();
                    break;
            }
        }
    };

    private void showGearResetPopup() {
        Log.i(TAG, "showGearResetPopup()");
        // The OK button only logs and dismisses the dialog.
        final CommonDialog commonDialog = new CommonDialog(this, 0, 0, 1);
        commonDialog.createDialog();
        commonDialog.setMessage(getString(R.string.bnr_reset_your_watch));
        commonDialog.setOkBtnListener(new View.OnClickListener() {
            public void onClick(View v) {
                Log.i(TAG, "CM::Reset send Json message for Gear reset");
                commonDialog.dismiss();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        HostManagerInterface.getInstance().logging(TAG, "SCS::onActivityResult::requestCode = " + requestCode + ", resultCode = " + resultCode);

        // Request code 5001 logs the outcome of the battery-optimizing popup and 9000 only logs;
        // other codes are ignored after the super call.
        switch (requestCode) {
            case 5001:
                HostManagerInterface.getInstance().logging(TAG, "SCS::onActivityResult()::REQUEST_ID_BATTERY_OPTIMIZING_POPUP");
                if (resultCode == Activity.RESULT_OK) {
                    HostManagerInterface.getInstance().logging(TAG, "SCS::onActivityResult()::REQUEST_ID_BATTERY_OPTIMIZING_POPUP::OK");
                } else if (resultCode == Activity.RESULT_CANCELED) {
                    HostManagerInterface.getInstance().logging(TAG, "SCS::onActivityResult()::REQUEST_ID_BATTERY_OPTIMIZING_POPUP::CANCELED");
                }
                break;
            case 9000:
                Log.i(TAG, "onActivityResult()");
                break;
        }

    }

    @Override
    public void onUserLeaveHint() {
        Log.i(TAG, "onUserLeaveHint()");
        // The fragment receives the hint before super.onUserLeaveHint runs.
        if (fragment instanceof  IUserLeaveListener) {
            ((IUserLeaveListener) fragment).onUserLeaveHint();
        }

        super.onUserLeaveHint();
    }

}
