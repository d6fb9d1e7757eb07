/*
 * Shows a confirmation screen that, on OK, uninstalls this app together with any installed
 * companion packages, one system uninstall prompt at a time. The OK handler builds an ordered list
 * of installed companion packages followed by this app's own package and asks the system to remove
 * the first entry. When more than one package is listed, a receiver registered on the application
 * context watches package removals and asks for the next uninstall each time the head of the list
 * is removed. A two-minute timer unregisters that receiver if the expected removal does not
 * arrive.
 */
package com.samsung.android.modenplugin.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.samsung.android.hostmanager.utils.CommonUtils;
import com.samsung.android.modenplugin.HostManagerApplication;
import com.samsung.android.modenplugin.R;
import com.samsung.android.modenplugin.util.HostManagerUtils;
import com.samsung.android.modenplugin.util.Log;

import java.util.ArrayList;

public class TUHMUinstallActivity extends Activity {

    private static final String TAG = TUHMUinstallActivity.class.getSimpleName();

    private TextView buttonLeft, buttonOk;
    /**
     * Companion packages, removed in this order before the app's own package.
     */
    private static final String PACKAGES[] = {
            "com.samsung.accessory.callprovider", "com.samsung.accessory.safiletransfer"
    };

    /**
     * Only the head of the list is requested, so the user sees one uninstall prompt at a time; an
     * empty list does nothing. Starting from the application context requires
     * FLAG_ACTIVITY_NEW_TASK.
     */
    private static void requestSystemToUninstall(ArrayList<String> packageList) {
        if (packageList.size() > 0) {
            Intent intent = new Intent(Intent.ACTION_DELETE);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            String uri = "package:" + packageList.get(0);
            Log.i(TAG, "launch delete Plugin, uri[" + uri + "]");
            intent.setData(Uri.parse(uri));

            try {
                HostManagerApplication.getAppContext().startActivity(intent);
            } catch (android.content.ActivityNotFoundException anfe) {
                String err = "can not find activity, intent[" + intent + "]";
                Log.e(TAG, err);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.d(TAG, "OnCreate starts");
        super.onCreate(savedInstanceState);
        HostManagerUtils.setRequestedOrientation(this, ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_tuhm_uninstall);
        buttonOk = (TextView)findViewById(R.id.btn_ok);
        buttonLeft = (TextView)findViewById(R.id.btn_left);
        // Lets this screen show over the lock screen and turn the display on.
        activateScreen();

        buttonLeft.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                closeActivity();
            }
        });

        buttonOk.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Log.i(TAG, "launch delete Plugin");
                // Only installed companions are listed; the own package is appended last so it is
                // removed after them.
                ArrayList<String> packageList = new ArrayList<String>();
                for (String packageName : PACKAGES) {
                    if (CommonUtils.isInstalledApplication(getApplicationContext(), packageName)) {
                        packageList.add(packageName);
                    }
                }
                packageList.add(getPackageName());
                Log.d(TAG, "packageList to uninstall:" + packageList);
                // Register the package delete receiver if more than one package
                // needs to be uninstalled.
                if (packageList.size() > 1) {
                    // Registered on the application context so it outlives the finish below; with
                    // a single package there is nothing to chain, so no receiver is needed.
                    PackageBroadcastReceiver packageBroadcastReceiver = new PackageBroadcastReceiver(
                            packageList);
                    IntentFilter filter = new IntentFilter();
                    filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
                    filter.addDataScheme("package");
                    getApplicationContext().registerReceiver(packageBroadcastReceiver, filter);
                }

                requestSystemToUninstall(packageList);

                // The activity finishes right away; the receiver drives the remaining uninstalls.
                closeActivity();
            }
        });
        Log.d(TAG, "OnCreate ends");
    }

    @Override
    protected void onResume() {
        Log.d(TAG, "onResume starts");
        // Set before super.onResume so the fade animations apply to this transition.
        overridePendingTransition(R.anim.activity_fade_in, R.anim.activity_fade_out);
        super.onResume();
        Log.d(TAG, "onResume ends");
    }

    @Override
    protected void onDestroy() {
        Log.d(TAG, "onDestroy starts");
        super.onDestroy();
        Log.d(TAG, "onDestroy ends");
    }

    private void closeActivity() {
        Log.d(TAG, "closeActivity starts");
        finish();
        Log.d(TAG, "closeActivity ends");
    }

    private void activateScreen() {
        final Window window = this.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        window.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        window.addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
    }

    /**
     * Owns the pending list: the head is the package whose removal is awaited, and the tail is
     * always this app's own package.
     */
    private static class PackageBroadcastReceiver extends BroadcastReceiver {
        private ArrayList<String> packageList;
        private Handler timeoutHandler;
        private static final int UNREGISTER_RECEIVER = 5678;

        public PackageBroadcastReceiver(ArrayList<String> packageList) {
            this.packageList = packageList;
            // 120 * 1000 = 120000 ms.
            long timeout = 120 * 1000; // 2 mins
            // Runs on the main looper; when the timer fires it unregisters the receiver and nulls
            // the handler, so no later removal is chained.
            timeoutHandler = new Handler(Looper.getMainLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    if (msg.what == UNREGISTER_RECEIVER) {
                        Log.d(TAG, " timeout happened unregister receiver");
                        HostManagerApplication.getAppContext().unregisterReceiver(
                                PackageBroadcastReceiver.this);
                        timeoutHandler = null;
                    }
                }
            };
            // Armed at construction to cover the first uninstall prompt.
            timeoutHandler.sendEmptyMessageDelayed(UNREGISTER_RECEIVER, timeout);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // A removal that is part of a package update is not an uninstall, so it is ignored.
            boolean forReplacing = intent.getBooleanExtra(Intent.EXTRA_REPLACING, false);
            Log.i(TAG, "forReplacing=" + forReplacing + " intent=" + intent);
            if (forReplacing) {
                return;
            }
            Uri data = intent.getData();
            // Without data the name is null, which never equals the head, so the broadcast is
            // ignored.
            String removedPackageName = data != null ? data.getSchemeSpecificPart() : null;
            // Only the awaited head advances the chain; e.g. with [callprovider, safiletransfer,
            // own], removing callprovider leaves [safiletransfer, own] and prompts for
            // safiletransfer.
            if (packageList.get(0).equals(removedPackageName)) {
                if (timeoutHandler != null) {
                    // The package got uninstalled in time, no need to wait for
                    // the timeout
                    if (timeoutHandler.hasMessages(UNREGISTER_RECEIVER)) {
                        timeoutHandler.removeMessages(UNREGISTER_RECEIVER);
                    }
                }
                packageList.remove(0);
                // Only this app's own package is left, so the receiver
                // is no longer needed.
                if (packageList.size() == 1) {
                    // Unregistered before the final request, so the removal of the own package is
                    // never observed.
                    HostManagerApplication.getAppContext().unregisterReceiver(this);
                }
                // Prompts for the new head, which is the own package once only one entry remains.
                requestSystemToUninstall(packageList);
                // The timer is rearmed only when another removal is expected; a null handler means
                // the timeout already fired.
                if (timeoutHandler != null && packageList.size() > 1) {
                    timeoutHandler.sendEmptyMessageDelayed(UNREGISTER_RECEIVER,
                            120 * 1000);
                }
            }
        }
    }
}
