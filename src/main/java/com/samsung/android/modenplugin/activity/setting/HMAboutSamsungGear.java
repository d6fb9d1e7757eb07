/*
 * A settings fragment for the about screen. It shows version texts for the UHM package, this app
 * and the accessory package, offers store and update actions, links to licence and permission
 * screens, and hides two tap gestures for debug tools. onCreateView inflates the views and picks
 * which rows to show from the install source. It also wires the listeners, subscribes to
 * ApplicationUpdateSubscriber and binds to a plugin info service. The service is asked over a
 * Messenger for its installed plugin list, and THUMCallBackHandler parses the JSON reply into the
 * RecyclerView. onDestroy unbinds the service and unsubscribes.
 */
package com.samsung.android.modenplugin.activity.setting;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.samsung.android.hostmanager.utils.CommonUtils;
import com.samsung.android.modenplugin.ConnectionManager;
import com.samsung.android.modenplugin.HostManagerApplication;
import com.samsung.android.modenplugin.HostManagerInterface;
import com.samsung.android.modenplugin.R;
import com.samsung.android.modenplugin.activity.ActivityStackManager;
import com.samsung.android.modenplugin.activity.Navigator;
import com.samsung.android.modenplugin.activity.OnSingleClickListener;
import com.samsung.android.modenplugin.activity.setting.items.SettingDoubleTextItem;
import com.samsung.android.modenplugin.activity.setting.items.SettingDoubleTextWithButtonItem;
import com.samsung.android.modenplugin.activity.wearablesettings.Utilities;
import com.samsung.android.modenplugin.constant.GlobalConst;
import com.samsung.android.modenplugin.pm.webstore.MobileWebStoreConfig;
import com.samsung.android.modenplugin.pm.webstore.MobileWebStoreUtils;
import com.samsung.android.modenplugin.util.HostManagerUtils;
import com.samsung.android.modenplugin.util.Log;
import com.samsung.android.modenplugin.util.LoggerUtil;
import com.samsung.android.modenplugin.util.SALogUtil;
import com.samsung.android.modenplugin.util.tUHMUtilities;
import com.samsung.android.uhm.framework.ui.base.BaseFragment;
import com.samsung.android.uhm.framework.ui.base.GeneralActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HMAboutSamsungGear extends BaseFragment implements IApplicationUpdateListener {
    /**
     * Passed as the only selection argument when getGWAutoUpdateOption looks up the keyField
     * column.
     */
    private static final String AUTO_UPDATE_OPTION_KEY = "auto_update_option";
    /**
     * Stored values of the auto-update option. NEVER is also what getGWAutoUpdateOption returns
     * when the row is missing, empty or not a number.
     */
    private static final int AUTO_UPDATE_OPTION_NEVER = 1001;
    private static final int AUTO_UPDATE_OPTION_WIFI_ONLY = 1002;
    private static final int AUTO_UPDATE_OPTION_WIFI_OR_DATA = 1003;
    private static final String AUTHORITY = "com.samsung.android.uhm.framework.appregistry.BaseContentProvider.provider";
    /**
     * Settings table under the same authority as AUTHORITY. It is queried for the auto-update row.
     */
    private static final Uri CONTENT_URI = Uri.parse("content://com.samsung.android.uhm.framework.appregistry.BaseContentProvider.provider/Settings");
    /**
     * Column names of the settings table, indexed by KEY_FIELD and KEY_VALUE below.
     */
    private static final String[] COLUMNS = {"keyField", "keyValue"};
    private static final int KEY_FIELD = 0;
    private static final int KEY_VALUE = 1;
    private static final String TAG = HMAboutSamsungGear.class.getSimpleName();
    RecyclerView mPluginInfoRV;
    LinearLayout mPluginListView;
    private Context mContext = null;
    private HostManagerInterface hostManagerInterface = null;
    private TextView mOpenSourceLicenseLink;
    private LinearLayout mPermissionsButton;
    private TextView mGearVersion;
    private TextView mPluginVersion;
    /**
     * Counts taps on the UHM row text for the hidden store menu. It goes back to 0 after the fifth
     * tap and in onStop.
     */
    private int mclickCount;
    private LinearLayout mPermissionsLayout;
    private Button mUpdateButton;
    private TextView mLatestVersionText;
    private View actionBarView = null;
    private SettingDoubleTextWithButtonItem mUHM;
    private SettingDoubleTextWithButtonItem mPlugin;
    private SettingDoubleTextWithButtonItem mSAP;
    /**
     * Set when the plugin info service connects and cleared on disconnect. While it is null,
     * sendInstalledPackageListRequest only logs.
     */
    private Messenger mtHUMServiceCallbackMessenger = null;
    /**
     * Sent as replyTo with each request, so the service's answers reach THUMCallBackHandler. Its
     * Handler uses the looper of the thread that constructs this fragment.
     */
    private Messenger mtHUMClientCallbackMessenger = new Messenger(new THUMCallBackHandler());
    private SettingDoubleTextItem mAutoUpdateGWLayout;
    /**
     * True once bindService has been called in onCreateView, so onDestroy unbinds only when a bind
     * was made.
     */
    private boolean mIsBound = false;
    private ServiceConnection mtHUMConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {
            Log.d(TAG, "onServiceConnected");
            mtHUMServiceCallbackMessenger = new Messenger(service);
            // Requests the list as soon as the binder arrives, because the onResume request may
            // have run before the connection and been skipped.
            sendInstalledPackageListRequest();
        }

        @Override
        public void onServiceDisconnected(ComponentName className) {
            Log.d(TAG, "onServiceDisconnected");
            mtHUMServiceCallbackMessenger = null;
        }
    };
    /**
     * clickCount and prevclicktime drive the quick-tap gesture that opens CollectDump.
     */
    private int clickCount = 0;
    private long prevclicktime = 0;
    /**
     * Request code sent to the plugin info service; the service answers with the RESULT code
     * below.
     */
    private static final int MSG_GET_INSTALLED_PLUGIN_LIST_INFO = 1001;
    private static final int MSG_GET_INSTALLED_PLUGIN_LIST_INFO_RESULT = 2001;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        Log.i(TAG, "onCreateView()");
        // The host activity serves as the context for every later lookup, so these fields are
        // unset until this method runs.
        mContext = getActivity();
        hostManagerInterface = HostManagerInterface.getInstance();
        hostManagerInterface.init(mContext);
        setUpButtonListener();

        View view = inflater.inflate(R.layout.activity_about_samsung_gear, container, false);

        // Stored in the field, while initActionBar sets its own custom view from the same layout
        // and uses that one.
        actionBarView = inflater.inflate(R.layout.action_bar_about_galaxy_wearable,
                null);
        mclickCount = 0;
        TextView samsungGearText = (TextView) view.findViewById(R.id.samsunggear);
        TextView pluginText = (TextView) view.findViewById(R.id.plugin);
        mGearVersion = (TextView) view.findViewById(R.id.samsunggearversion);
        mPluginVersion = (TextView) view.findViewById(R.id.gearpluginversion);
        mLatestVersionText = (TextView) view.findViewById(R.id.latest_version_check_text);
        mOpenSourceLicenseLink = (TextView) view.findViewById(R.id.tv_open_source_license);
        mPermissionsButton = (LinearLayout) view.findViewById(R.id.btn_permissions);
        mPermissionsLayout = (LinearLayout) view.findViewById(R.id.permission_btn);
        mUpdateButton = (Button) view.findViewById(R.id.update_button);
        View latestVersionLayout = view.findViewById(R.id.latest_version_layout);
        mUHM = (SettingDoubleTextWithButtonItem) view.findViewById(R.id.uhm_view);
        mPlugin = (SettingDoubleTextWithButtonItem) view.findViewById(R.id.plugin_view);
        mSAP = (SettingDoubleTextWithButtonItem) view.findViewById(R.id.sap_view);
        View uhmDivider = view.findViewById(R.id.uhm_divider);
        View pluginDivider = view.findViewById(R.id.plugin_divider);
        // Plugin installation info.
        mPluginListView = (LinearLayout) view.findViewById(R.id.plugin_list_view);
        mPluginInfoRV = (RecyclerView) view.findViewById(R.id.plugin_list_rv);
        // All three package rows get the same button label.
        mUHM.setButtonText(getResources().getString(R.string.update_button_non_samsung));
        mPlugin.setButtonText(getResources().getString(R.string.update_button_non_samsung));
        mSAP.setButtonText(getResources().getString(R.string.update_button_non_samsung));

        // Auto update options
        mAutoUpdateGWLayout = (SettingDoubleTextItem) view.findViewById(R.id.app_auto_update_layout);
        mAutoUpdateGWLayout.setSubTextColor(ContextCompat.getColor(mContext, R.color.list_text_color_secondary_text));
        // Hidden at creation, though onResume still refreshes its sub text each time.
        mAutoUpdateGWLayout.setVisibility(View.GONE);

        // Picks the layout by install source. A store install shows the three package rows and
        // hides the plugin text, its version, the update button and the latest-version line. Any
        // other source does the reverse.
        boolean isInstallFromSamsungServers = !(CommonUtils.isInstallFromPlaystore(mContext));
        Log.i(TAG, "onCreateView(), isInstallFromSamsungServers [" + isInstallFromSamsungServers + "]");
        if (isInstallFromSamsungServers) {
            mUHM.setVisibility(View.GONE);
            mPlugin.setVisibility(View.GONE);
            mSAP.setVisibility(View.GONE);
            uhmDivider.setVisibility(View.GONE);
            pluginDivider.setVisibility(View.GONE);
            mUHM.setButtonVisibility(View.GONE);
            mPlugin.setButtonVisibility(View.GONE);
            mSAP.setButtonVisibility(View.GONE);
        } else {
            pluginText.setVisibility(View.GONE);
            mPluginVersion.setVisibility(View.GONE);
            mUpdateButton.setVisibility(View.GONE);
            latestVersionLayout.setVisibility(View.GONE);
        }

        // Tapping the UHM row opens that package's store page through checkStoreUpdate.
        mUHM.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Log.i(TAG, "mUHM onClick");
                    checkStoreUpdate(GlobalConst.UHM_PACKAGENAME);
                } catch (Exception e) {
                    Log.e(TAG, "Exception e = " + e);
                }
            }
        });

        mUHM.settextOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i(TAG, "mUHM text click.");
                mclickCount++;
                Log.i(TAG, "mUHM mclickCount : " + mclickCount);
                // On the fifth tap, for example taps 1 to 5, the store menu opens only when
                // HostManagerUtils.isSamsungDevice() is false. The counter then resets to 0 either
                // way, so another five taps are needed.
                if (mclickCount >= 5) {
                    Log.w(TAG, "open hidden menu for Galaxy apps in nonsamsung.");
                    if (!HostManagerUtils.isSamsungDevice()) {
                        MobileWebStoreConfig storeinfo = new MobileWebStoreConfig(mContext);
                        storeinfo.setFromWhere("debug");
                        MobileWebStoreUtils.openWebStoreForNonSamsung(mContext, storeinfo);
                    }
                    mclickCount = 0;
                }
            }
        });

        // Opens the store page for this app's own package.
        mPlugin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Log.i(TAG, "mPlugin onClick");
                    checkStoreUpdate(mContext.getPackageName());
                } catch (Exception e) {
                    Log.e(TAG, "Exception e = " + e);
                }
            }
        });

        // Opens the store page for the accessory package.
        mSAP.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Log.i(TAG, "mSAP onClick");
                    checkStoreUpdate("com.samsung.accessory");
                } catch (Exception e) {
                    Log.e(TAG, "Exception e = " + e);
                }
            }
        });

        // Sets the update button and plugin list from the subscriber's current state before any
        // change callback can arrive.
        updateButtonState();
        mUpdateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logs the tap, then hands off to startUHM, which ends every stacked activity.
                SALogUtil.insertSALog("237", 2204L, "Check update");
                try {
                    Log.i(TAG, "mUpdateButton onClick");

                    new LoggerUtil.Builder(mContext, "PM09").setExtra("GM update").buildAndSend();
                    startUHM();
                } catch (Exception e) {
                    Log.e(TAG, "Exception e = " + e);
                }
            }

        });
        // Registers onChanged so the button state follows update progress; onDestroy removes the
        // subscription.
        ApplicationUpdateSubscriber.getInstance().subscribe(this);

        // Version Layout Click -> Collect dump activity
        View.OnClickListener versionTextClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                long clickTime = Calendar.getInstance().getTimeInMillis();
                // Taps at 0, 300, 700, 1100 and 1400 ms give counts 1, 2, 3, 4 and 5 and open
                // CollectDump. A gap over 500 ms restarts the count at 1. The first tap always
                // starts at 1, since prevclicktime begins at 0.
                if ((clickTime - prevclicktime) <= 500) {
                    clickCount++;
                    if (clickCount == 5) {
                        clickCount = 0;
                        Navigator.startSecondLvlFragment(getActivity(), CollectDump.class);
                    }
                } else {
                    clickCount = 1;
                }
                prevclicktime = clickTime;
            }
        };

        // One listener serves four views, so taps spread across them add to the same count.
        mPlugin.settextOnClickListener(versionTextClickListener);

        mPluginVersion.setOnClickListener(versionTextClickListener);
        // Silenced so the hidden gesture gives no click sound.
        mPluginVersion.setSoundEffectsEnabled(false);

        pluginText.setOnClickListener(versionTextClickListener);
        pluginText.setSoundEffectsEnabled(false);

        mGearVersion.setOnClickListener(versionTextClickListener);
        mGearVersion.setSoundEffectsEnabled(false);

        mOpenSourceLicenseLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Log.i(TAG, "mOpenSourceLicenseLink onClick");
                    Navigator.startSecondLvlFragment(getActivity(), HMOpenSourceLicenseFragment.class);
                } catch (Exception e) {
                    Log.e(TAG, "Exception e = " + e);
                }
            }
        });
        // OnSingleClickListener wraps the permission screen launch.
        mPermissionsButton.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                Log.i(TAG, "mPermissionsButton onClick");
                Navigator.startSecondLvlFragment(getActivity(), HMPermissonFragment.class);
            }
        });

        // Check plugins installed in the Galaxy Wearable
        Intent intent = new Intent("com.samsung.uhm.action.PLUGIN_INFO_SERVICE");
        // Turns the action into an explicit component, because the platform rejects implicit
        // intents for bindService. It is null when no service answers the action, and then nothing
        // is bound.
        intent = convertImplicitToExplicitIntent(mContext, intent);
        if (intent != null) {
            // BIND_AUTO_CREATE starts the service if needed. The connection callback then sends
            // the first list request.
            getContext().bindService(intent,
                    mtHUMConnection, Context.BIND_AUTO_CREATE);
            mIsBound = true;
        }
        initActionBar();
        return view;
    }

    @Override
    public void onStart() {
        Log.i(TAG, "onStart()");
        super.onStart();
        // Runs on every start, so versions changed while the screen was away are shown again.
        updateUHMVersion();
        updatePluginVersion();
        updateSAPVersion();
        // Puts the UHM package version into the app_version_text format string.
        mGearVersion.setText(String.format(mContext.getResources().getString(R.string.app_version_text), Utilities.getpackageVersionName(mContext, GlobalConst.UHM_PACKAGENAME)));
        mPluginVersion.setText(Utilities.getpackageVersionName(mContext, mContext.getPackageName()));
    }

    @Override
    public void onResume() {
        Log.i(TAG, "onResume()");
        super.onResume();
        // Re-reads the option from the settings provider on each resume.
        mAutoUpdateGWLayout.setSubText(getGWAutoUpdateOptionText());
        // Asks for the plugin list again; this does nothing until the service has connected.
        sendInstalledPackageListRequest();
    }

    @Override
    public void onPause() {
        Log.i(TAG, "onPause()");
        super.onPause();
    }

    @Override
    public void onStop() {
        Log.i(TAG, "onStop()");
        // Clears a partial tap sequence so it does not carry into the next visit.
        mclickCount = 0;
        super.onStop();
    }

    @Override
    public void onDestroy() {
        Log.i(TAG, "CM::HMAboutSamsungGear onDestory");
        super.onDestroy();
        // Unbinds only when bound and then clears the flag, so this block runs at most once.
        if (mIsBound) {
            getContext().unbindService(mtHUMConnection);
            mIsBound = false;
        }
        ApplicationUpdateSubscriber.getInstance().unsubscribe(this);
    }

    @Override
    public void onChanged(boolean isInstallingUpdateApp) {
        Log.w(TAG, "onChanged [" + isInstallingUpdateApp + "]");
        updateButtonState();
    }

    private void updateButtonState() {
        Log.i(TAG, "updateButtonState");
        // With a pending update, the button is shown and the plugin list hidden; without one, the
        // reverse. On devices where CommonUtils.isSamsungDevice() is false, the status text is
        // hidden in both cases.
        if (ApplicationUpdateSubscriber.getInstance().isExistGMUpdate()) {
            mLatestVersionText.setText(R.string.a_new_version_is_available);
            mUpdateButton.setEnabled(true);
            mUpdateButton.setText(R.string.update_button);
            mUpdateButton.setVisibility(View.VISIBLE);
            mPluginListView.setVisibility(View.GONE);
        } else {
            mLatestVersionText.setText(R.string.the_latest_version_of_gw_and_related_apps);
            mUpdateButton.setVisibility(View.GONE);
            mPluginListView.setVisibility(View.VISIBLE);
        }
        if (!CommonUtils.isSamsungDevice())
            mLatestVersionText.setVisibility(View.GONE);
    }

    private void startUHM() {
        Log.i(TAG, "startUHM");
        // Opens the update module with the current connection status. Finishing all activities is
        // posted 500 ms later, so it runs after this launch call has returned.
        tUHMUtilities.startUpdateModuleActivity(getActivity(), ConnectionManager.getInstance().getConnectionStatus());
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ActivityStackManager.getInstance().finishAllActivity();
            }
        }, 500);
    }

    private void checkStoreUpdate(String packagename) {
        Log.w(TAG, "checkStoreUpdate, packagename [" + packagename + "]");

        Intent marketLaunch = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK with CLEAR_TASK opens the store in its own fresh task.
        marketLaunch.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        marketLaunch.setData(Uri.parse("market://details?id=" + packagename));
        try {
            startActivity(marketLaunch);
        } catch (ActivityNotFoundException e) {
            Log.w(TAG, "checkStoreUpdate()", e);
        }
    }

    private void updateUHMVersion() {
        Log.i(TAG, "updateUHMVersion");
        // Each of the three update methods writes one package's version name into its row's sub
        // text.
        mUHM.setSubText(Utilities.getpackageVersionName(mContext, GlobalConst.UHM_PACKAGENAME));
    }

    private void updatePluginVersion() {
        Log.i(TAG, "updatePluginVersion");
        mPlugin.setSubText(Utilities.getpackageVersionName(mContext, mContext.getPackageName()));
    }


    private void updateSAPVersion() {
        Log.i(TAG, "updateSAPVersion");
        mSAP.setSubText(Utilities.getpackageVersionName(mContext, "com.samsung.accessory"));
    }

    private void initActionBar() {
        // The support action bar is used directly, so this must run while the host activity has
        // one.
        ActionBar mActionBar = getSupportActionBar();

        mActionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        mActionBar.setDisplayShowCustomEnabled(true);

        // A failure to set the up arrow is logged and the rest of the setup still runs.
        try {
            mActionBar.setDisplayHomeAsUpEnabled(true);
        } catch (Exception e) {
            Log.d(TAG, "Exception occured");
            e.printStackTrace();
        }

        mActionBar.setCustomView(R.layout.action_bar_about_galaxy_wearable);
        View actionBarView = mActionBar.getCustomView();
        final TextView title = (TextView) actionBarView.findViewById(R.id.title_toolbar);
        ((GeneralActivity) getActivity()).getAppBar().addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                Log.i(TAG, "verticalOffset: " + verticalOffset);
                Log.i(TAG, "total scroll: " + appBarLayout.getTotalScrollRange());
                // The title fades in as the app bar collapses. With a total scroll range of 200,
                // an offset of -100 gives alpha 0.5, a fully collapsed -200 gives 1, and the
                // expanded 0 gives 0.
                title.setAlpha(Math.abs(verticalOffset) / (float) appBarLayout.getTotalScrollRange());
            }
        });
        title.setFocusable(true);
        title.setSelected(true);

        ImageView appInfo = actionBarView.findViewById(R.id.btn_appInfo);
        appInfo.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                try {
                    Log.w(TAG, "mAppinfo onClick");
                    SALogUtil.insertSALog("237", 2203L, "App info");
                    // Opens the system app details page for the package returned by
                    // HostManagerApplication.getTuhmPackageName().
                    Intent intent = new Intent();
                    intent.setAction(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    Uri uri = Uri.fromParts("package", HostManagerApplication.getTuhmPackageName(), null);
                    intent.setData(uri);
                    mContext.startActivity(intent);
                } catch (Exception e) {
                    Log.e(TAG, "Exception e = " + e);
                }
            }
        });
        ((GeneralActivity) getActivity()).getExtendedActionBar().setTitle(mContext.getString(R.string.settings_about_galaxy_wearable));
        ((GeneralActivity) getActivity()).getExtendedActionBar().setExpandedTitleColor(getResources().getColor(R.color.normal_text_color_list));
    }

    private void sendInstalledPackageListRequest() {
        Log.d(TAG, "sendInstalledPackageListRequest");
        if (mtHUMServiceCallbackMessenger != null) {
            // Message.obtain takes a message from the shared pool. replyTo tells the service where
            // to send MSG_GET_INSTALLED_PLUGIN_LIST_INFO_RESULT.
            Message msg = Message.obtain(null, MSG_GET_INSTALLED_PLUGIN_LIST_INFO);
            msg.replyTo = mtHUMClientCallbackMessenger;
            try {
                Log.d(TAG, "Send MSG_GET_INSTALLED_PLUGIN_LIST_INFO message to Service");
                // If the remote process has died, the send fails and only the stack trace is
                // printed.
                mtHUMServiceCallbackMessenger.send(msg);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        } else {
            Log.d(TAG, "mtHUMServiceCallback nil");
        }
    }

    private void showInstalledPluginList(ArrayList<String> packageList) {
        Log.i(TAG, "showInstalledPluginList: " + packageList.toString());
        // Each reply builds a new layout manager and adapter, replacing the list shown before.
        mPluginInfoRV.setHasFixedSize(true);

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(mContext);
        mPluginInfoRV.setLayoutManager(mLayoutManager);

        PluginInfoListAdapter mAdapter = new PluginInfoListAdapter(mContext, packageList);
        mPluginInfoRV.setAdapter(mAdapter);
    }

    private class THUMCallBackHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            // The "result" string is read before the message code is checked; codes other than the
            // list result are ignored.
            Bundle b = msg.getData();
            String strResult = b.getString("result");
            switch (msg.what) {
                case MSG_GET_INSTALLED_PLUGIN_LIST_INFO_RESULT:

                    Log.i(TAG, "ReceviedMSG_WHAT_GETTING_WATCH_PLUGIN_LIST_INFO_RESULT message from service ~ value :" + b.getString("result"));
                    try {
                        // Expects an array of objects that each have deviceId, packageName,
                        // pluginType and isEnabled. A missing key throws JSONException, and the
                        // whole reply is dropped without updating the list.
                        JSONArray jsonArray = new JSONArray(strResult);
                        ArrayList<String> list = new ArrayList<String>();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            // Getting JSON Array node
                            JSONObject c = jsonArray.getJSONObject(i);

                            String deviceId = c.getString("deviceId");
                            String packageName = c.getString("packageName");
                            String pluginType = c.getString("pluginType");
                            String isEnabled = c.getString("isEnabled");
                            Log.i(TAG, "deviceId: " + deviceId +
                                    " // packageName : " + packageName +
                                    " // pluginType :" + pluginType +
                                    " // isEnabled :" + isEnabled);

                            // Only an entry whose package is this app is kept, and the loop stops
                            // at the first one. The list therefore holds at most that one name
                            // before the line below runs.
                            if (packageName.equals(mContext.getPackageName())) {
                                list.add(packageName);
                                break;
                            }
                        }
                        //For non samsung devices
                        if (!HostManagerUtils.isSamsungDevice()) {
                            // Appended after the loop, so the accessory package appears even when
                            // no entry matched. For example, an empty array shows just that one
                            // row.
                            list.add("com.samsung.accessory");
                        }
                        showInstalledPluginList(list);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    }

    private Intent convertImplicitToExplicitIntent(Context context, Intent implicitIntent) {
        // Retrieve all services that can match the given intent
        PackageManager pm = context.getPackageManager();
        // Flags 0 applies no extra filtering to the services that answer the action.
        List<ResolveInfo> resolveInfo = pm.queryIntentServices(implicitIntent, 0);

        if (resolveInfo == null || resolveInfo.size() == 0) {
            return null;
        }
        // Get component info of the first match and create ComponentName
        ResolveInfo serviceInfo = resolveInfo.get(0);
        String packageName = serviceInfo.serviceInfo.packageName;
        String className = serviceInfo.serviceInfo.name;
        ComponentName component = new ComponentName(packageName, className);

        // Create a new intent. Use the old one for extras and such reuse
        Intent explicitIntent = new Intent(implicitIntent);
        // Set the component to be explicit
        explicitIntent.setComponent(component);
        return explicitIntent;
    }

    /**
     * Reads a boolean from the UHM package's manifest metadata. It returns false when the package
     * is missing, has no metadata or lacks the key.
     */
    private boolean isWearableManagerSupportAppBackgroundUpdate() {
        try {
            ApplicationInfo info = mContext.getPackageManager().getApplicationInfo(GlobalConst.UHM_PACKAGENAME, PackageManager.GET_META_DATA);
            if (info != null) {
                Bundle metaData = info.metaData;
                if (metaData != null) {
                    return metaData.getBoolean("com.samsung.android.app.watchmanager.BACKGROUND_AUTO_UPDATE");
                }
            }
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
        return false;
    }

    private String getGWAutoUpdateOptionText() {
        int autoUpdateOption = getGWAutoUpdateOption();
        // Maps the stored value to a label. NEVER and any value outside the three constants both
        // show the "never" text.
        switch (autoUpdateOption) {
            case AUTO_UPDATE_OPTION_WIFI_ONLY:
                return getResources().getString(R.string.auto_update_gw_option_wifi);
            case AUTO_UPDATE_OPTION_WIFI_OR_DATA:
                return getResources().getString(R.string.auto_update_gw_option_wifi_or_mobile_data);
            default:
                return getResources().getString(R.string.auto_update_gw_option_never);
        }
    }

    /**
     * The suppression covers getColumnIndex, which returns -1 for an unknown column name.
     */
    @SuppressLint("Range")
    private int getGWAutoUpdateOption() {
        Cursor cursor = null;
        int supportedOption = AUTO_UPDATE_OPTION_NEVER;
        String autoUpdateOption = "";
        String[] selectionArgs = {AUTO_UPDATE_OPTION_KEY};
        // Builds "keyField=?" with "auto_update_option" as its argument.
        String selection = COLUMNS[KEY_FIELD] + "=?";

        try {
            cursor = mContext.getContentResolver().query(CONTENT_URI, null, selection, selectionArgs, null);

            // Only the first matching row is read, even when there are several.
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();

                autoUpdateOption = cursor.getString(cursor.getColumnIndex(COLUMNS[KEY_VALUE]));

                if (autoUpdateOption != null && !autoUpdateOption.isEmpty()) {
                    try {
                        // For example, "1002" gives AUTO_UPDATE_OPTION_WIFI_ONLY. A non-numeric
                        // string leaves the NEVER default.
                        supportedOption = Integer.parseInt(autoUpdateOption);
                    } catch (Exception e) {
                        Log.e(TAG, "getGWAutoUpdateOption: Failed to parse option as integer: " + e.getMessage());
                    }
                } else {
                    Log.i(TAG, "getGWAutoUpdateOption: Field Entry not present in the DB for: " + COLUMNS[KEY_VALUE]);
                }
            } else {
                Log.i(TAG, "getGWAutoUpdateOption: Invalid cursor");
            }
        } catch (Exception e) {
            Log.i(TAG, "getGWAutoUpdateOption: Exception occurs, can't execute requested query : Error : " + e.getMessage());
        } finally {
            // The cursor is closed on every path, including after a failed query or parse.
            if (cursor != null) {
                cursor.close();
            }
        }
        Log.i(TAG, "getGWAutoUpdateOption: " + supportedOption);
        return supportedOption;
    }
}
