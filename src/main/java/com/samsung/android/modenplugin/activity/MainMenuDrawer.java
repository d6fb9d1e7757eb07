/*
 * Builds and runs the app's side navigation drawer. It has three parts: a list of registered
 * wearables ending in an add-new-device row, an option list whose first row switches between
 * connect and disconnect, and an account icon that shows the profile photo or a default image. The
 * constructor finds the views inside the DrawerLayout and subscribes to ConnectionManager events,
 * which rebuild the first option row; destroy removes that subscription. Callers must create the
 * adapters (initDeviceDrawerMenu, instantiateOptionsMenu) before filling or updating the lists.
 * Item taps are turned into analytics logs, activity launches and a drawer close, either immediate
 * or after a delay.
 */
package com.samsung.android.modenplugin.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.drawerlayout.widget.DrawerLayout;

import com.samsung.android.hostmanager.aidl.GlobalConstants;
import com.samsung.android.hostmanager.service.ServiceHelper;
import com.samsung.android.hostmanager.service.samsungaccount.SARequestAppInfo;
import com.samsung.android.hostmanager.service.samsungaccount.SamsungAccountData;
import com.samsung.android.hostmanager.utils.SamsungAccountUtils;
import com.samsung.android.modenplugin.ConnectionManager;
import com.samsung.android.modenplugin.HostManagerApplication;
import com.samsung.android.modenplugin.HostManagerInterface;
import com.samsung.android.modenplugin.R;
import com.samsung.android.modenplugin.activity.connection.SAWebViewActivity;
import com.samsung.android.modenplugin.activity.connection.autoswitch.AutoSwitchSettingFragment;
import com.samsung.android.modenplugin.activity.hometab.TipsHelperUtils;
import com.samsung.android.modenplugin.activity.notification.channel.NotificationChannelSettingActivity;
import com.samsung.android.modenplugin.activity.setting.HMAboutSamsungGear;
import com.samsung.android.modenplugin.activity.setting.HMConnectSwitchManager;
import com.samsung.android.modenplugin.activity.wearablesettings.Utilities;
import com.samsung.android.modenplugin.commonui.CommonDialog;
import com.samsung.android.modenplugin.commonui.DrawerAdapter;
import com.samsung.android.modenplugin.constant.GlobalConst;
import com.samsung.android.modenplugin.suota.utils.Util;
import com.samsung.android.modenplugin.util.HostManagerUtils;
import com.samsung.android.modenplugin.util.Log;
import com.samsung.android.modenplugin.util.LoggerUtil;
import com.samsung.android.modenplugin.util.SALogUtil;
import com.samsung.android.modenplugin.util.SamsungMemberAppUtil;
import com.samsung.android.modenplugin.util.tUHMUtilities;
import com.samsung.android.providers.notification.util.SharedPreferenceUtil;
import com.samsung.android.sdk.mobileservice.SeMobileServiceSession;
import com.samsung.android.sdk.mobileservice.SeMobileServiceSessionFactory;
import com.samsung.android.sdk.mobileservice.common.exception.NotAuthorizedException;
import com.samsung.android.sdk.mobileservice.common.exception.NotConnectedException;
import com.samsung.android.sdk.mobileservice.common.exception.NotSupportedApiException;
import com.samsung.android.sdk.mobileservice.common.result.CommonResultStatus;
import com.samsung.android.sdk.mobileservice.profile.Profile;
import com.samsung.android.sdk.mobileservice.profile.ProfileApi;
import com.samsung.android.sdk.mobileservice.profile.result.ProfileResult;
import com.samsung.android.uhm.framework.appregistry.RegistryDbManagerWithProvider;
import com.samsung.android.uhm.framework.appregistry.SettingsDBProvider;
import com.samsung.android.uhm.framework.appregistry.data.DeviceRegistryData;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Not a view itself: it holds the host activity plus the drawer's views and adapters, and writes
 * to them from click listeners, connection events and runnables posted to the main looper.
 */
public class MainMenuDrawer {
    public static final String TAG = MainMenuDrawer.class.getSimpleName();
    /**
     * Context for strings, drawables and every activity launch. startOtherDevicePlugin casts it to
     * HMRootActivity, so that path needs the host to be that type or it throws ClassCastException.
     */
    private Activity mActivity = null;

    /**
     * Option ids share one number space with the private ids 0 to 6 below, because
     * mOptItemClickListener switches on the item id. A new option needs a value not already used.
     */
    public static final int MENU_OPTION_ABOUT_GALAXY_WEARABLE = 7;

    public static final int MENU_OPTION_MANAGE_DEVICES = 8;

    /**
     * Backing list of the device adapter. updateDeviceDrawerMenu refills it, and its last entry is
     * then the add-new-device row, which mDevItemClickListener finds by position alone.
     */
    private ArrayList<DrawerAdapter.DrawerItem> mDeviceItems = new ArrayList<>();

    /**
     * Backing list of the option adapter. After initOptionDrawerMenu, index 0 always holds the
     * connect or disconnect row, and updateOptionDrawerMenu relies on that position.
     */
    private ArrayList<DrawerAdapter.DrawerItem> optionItems = new ArrayList<>();

    private DrawerLayout mDrawerLayout = null;

    private ListView mDeviceListView = null;

    private ListView mOptionListView = null;
    private ImageView mGalaxyWearableLogoImage = null;

    private DrawerAdapter mDeviceAdapter = null;

    private DrawerAdapter mOptionAdapter = null;

    /**
     * These values are item ids stored in each DrawerItem, not list positions, so the order of
     * rows in the drawer can change without touching them.
     */
    private static final int MENU_OPTION_CONNECT = 0;

    private static final int MENU_OPTION_DISCONNECT = 1;

    private static final int MENU_OPTION_AUTOSWITCH = 2;

    private static final int MENU_OPTION_HELP = 3;

    private static final int MENU_OPTION_MANUAL = 4;

    private static final int MENU_OPTION_CONTACTUS = 5;

    private static final int MENU_OPTION_NOTIFICATION_SETTING = 6;

    /**
     * Its background, clipping and image are set both by the profile-photo path and by
     * loadSADefaultIcon, each time from code posted to the main looper.
     */
    private ImageView mSAIconImage = null;

    /**
     * Key read and written through SettingsDBProvider.Helper. decideAutoSwitchVisibility uses the
     * literal "empty" as the default that means no value has been written yet.
     */
    private static final String MENU_TITLE_AUTO_SWITCH = "auto_switch";

    /**
     * 24 × 60 × 60 × 1000 = 86,400,000 milliseconds.
     */
    private static final long TWENTY_FOUR_HOURS = 86400000L;

    /**
     * Replaced by every loadSAProfileIconImage call on a signed-in device. The success callback
     * disconnects it once the profile has been read.
     */
    private SeMobileServiceSession mSession = null;

    /**
     * Gets the result of the session connect started in loadSAProfileIconImage. A profile status
     * code of 1 leads to the photo being shown; any other code, a caught exception or a connection
     * failure leads to the default icon. View changes are posted to the main looper so they run on
     * the UI thread whichever thread delivers the callback.
     */
    private SeMobileServiceSession.ConnectionResultCallback SESCallback = new SeMobileServiceSession.ConnectionResultCallback() {
        @Override
        public void onSuccess(HashMap<String, Integer> serviceResultFail, boolean isServiceRequested) {
            Log.d(TAG, "onSuccess() all service connected:" + isServiceRequested);

            try {
                ProfileApi profileApi = new ProfileApi(mSession);
                ProfileResult profileResult = profileApi.getProfile();
                CommonResultStatus resultStatus = profileResult.getStatus();
                Log.d(TAG, "onSuccess() resultState : " + resultStatus.getCode());
                // show Samsung account profile image
                if(resultStatus.getCode() == 1) {
                    // The bytes are held in a final local so the posted lambda can use them. If
                    // the profile or its photo instance is null, the NullPointerException is
                    // caught below and the default icon is loaded.
                    final Profile profile = profileResult.getResult();
                    final byte[] image = profile.getPhotoInstance().getPhoto();
                    Log.d(TAG, "onSuccess() profile : " + profile);

                    // Decoding and view updates happen inside the posted runnable. The oval
                    // background together with setClipToOutline crops the photo to a circle. If
                    // decoding throws, the runnable falls back to the default icon on the same
                    // thread.
                    new Handler(Looper.getMainLooper()).post(() -> {
                        try {
                            Bitmap bitmap = BitmapFactory.decodeStream(new ByteArrayInputStream(image));
                            mSAIconImage.setBackground(new ShapeDrawable(new OvalShape()));
                            mSAIconImage.setClipToOutline(true);
                            mSAIconImage.setImageBitmap(bitmap);
                        } catch (Exception e) {
                            Log.d(TAG, "onSuccess: Exception: ", e);
                            loadSADefaultIcon();
                        }
                    });
                } else {
                    loadSADefaultIcon();
                }
            } catch (NotConnectedException | NotAuthorizedException |
					NotSupportedApiException | NullPointerException e) {
                // NullPointerException is part of the multi-catch, so a missing result field gives
                // the default icon instead of a crash.
                e.printStackTrace();
                loadSADefaultIcon();
            }
            // Placed after the try/catch, so the session is disconnected on every onSuccess path,
            // including the ones that fell back to the default icon.
            mSession.disconnect();
        }

        @Override
        public void onFailure(int errorCode) {
            // The constant comes from the callback interface. This cause is only logged; the
            // default icon is loaded for every error code.
            if (errorCode == CAUSE_AGENT_NOT_INSTALLED) {
                Log.d(TAG, "Agent is not installed properly.");
            }
            loadSADefaultIcon();
        }
    };

    /**
     * Device row tap. The last position is the add-new-device row, because updateDeviceDrawerMenu
     * always appends it last; any other position switches to the device stored in that row.
     */
    private AdapterView.OnItemClickListener mDevItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            DrawerAdapter.DeviceDrawerItem deviceDrawerItem = (DrawerAdapter.DeviceDrawerItem) mDeviceAdapter.getItem(position);
            if(deviceDrawerItem != null) {
                Log.d(TAG, "mSpinnerItemSelectedListener.onItemSelected() spinnerItem is clicked = " + position + " name : "+
                        deviceDrawerItem.getmDesc());
            } else {
                Log.d(TAG, "mSpinnerItemSelectedListener.onItemSelected() spinnerItem is clicked = " + position +
                        " device drawer item null!");
            }

            // The position test comes before the null test, so the add row is handled even though
            // its device id is null.
            if (position == mDeviceAdapter.getCount()-1) {
                Log.d(TAG, "onClicked popupmenu add new device");
                checkBackupRecommendation();
            } else if(deviceDrawerItem != null) {
                selectDeviceDrawerItem(deviceDrawerItem.getmDesc(), deviceDrawerItem.getmDeviceId());
            } else {
                Log.d(TAG, "mSpinnerItemSelectedListener.onItemSelected() spinnerItem is clicked " +
                        "device drawer item null!");
            }
        }
    };

    /**
     * Option row tap. The action is picked by item id rather than by position because the rows
     * present depend on device and connection state. Rows that start a new screen close the drawer
     * after a delay, while connect and disconnect close it right away.
     */
    private AdapterView.OnItemClickListener mOptItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Log.d(TAG, "onItemClick() parent : " + parent + " view : " + view + " position : " + position + " id " + id);

            DrawerAdapter.DrawerItem item = (DrawerAdapter.DrawerItem) mOptionAdapter.getItem(position);
            Log.d(TAG, "onItemClick() item : " + item);
            switch (item.getmId()) {
            case MENU_OPTION_CONNECT: {
                // Both connect and disconnect build a fresh HMConnectSwitchManager for the current
                // mDeviceId. The boolean argument to onClickConnection is the only difference
                // between them.
                HMConnectSwitchManager hmConnectSwitchManager = new HMConnectSwitchManager(mActivity, mDeviceId);
                hmConnectSwitchManager.onClickConnection(0, false);
                // The tapped row view is disabled here; the row is replaced when a connection
                // event calls updateOptionDrawerMenu.
                view.setEnabled(false);
                closeDrawer(false);
                break;
            }
            case MENU_OPTION_DISCONNECT: {
                SALogUtil.insertSALog("250", 1025, "Disconnect");
                HMConnectSwitchManager hmConnectSwitchManager = new HMConnectSwitchManager(mActivity, mDeviceId);
                hmConnectSwitchManager.onClickConnection(0, true);
                closeDrawer(false);
                break;
            }
            case MENU_OPTION_AUTOSWITCH: {
                Log.d(TAG, "onClicked popupmenu auto switch");
                LoggerUtil.insertLog(mActivity, "H011");
                SALogUtil.insertSALog("250", 1031, "Auto switch");
                Intent intent = new Intent(mActivity, HMSecondFragmentActivity.class);
                intent.putExtra("class", AutoSwitchSettingFragment.class.getName());
                startActivityWithSwipe(intent);
                closeDrawer(true);
                break;
            }
            case MENU_OPTION_ABOUT_GALAXY_WEARABLE: {
                SALogUtil.insertSALog("250", 2014, "SET_About Galaxy Wear app");
                Intent intent = Navigator.getSecondLvlIntent(mActivity, HMAboutSamsungGear.class, null);
                startActivityWithSwipe(intent);
                closeDrawer(true);
                break;
            }
            case MENU_OPTION_NOTIFICATION_SETTING: {
                SALogUtil.insertSALog("250", 1110, "App Notification");
                Intent intent = null;
                // Below Android O the in-app notification screen is opened inside
                // HMSecondFragmentActivity. From O on, the system per-app notification settings
                // are used, with both the older app_package/app_uid extras and
                // Settings.EXTRA_APP_PACKAGE set.
                if(Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                    intent = new Intent(mActivity, HMSecondFragmentActivity.class);
                    intent.putExtra("class", NotificationChannelSettingActivity.class.getName());
                } else {
                    intent = new Intent();
                    intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
                    intent.putExtra("app_package", mActivity.getPackageName());
                    intent.putExtra("app_uid", mActivity.getApplicationInfo().uid);
                    intent.putExtra(Settings.EXTRA_APP_PACKAGE, mActivity.getPackageName());
                }

                startActivityWithSwipe(intent);
                closeDrawer(true);
                break;
            }
            case MENU_OPTION_MANUAL: {
                Log.d(TAG, "onClicked popupmenu user manual");
                new LoggerUtil.Builder(mActivity, "M401").buildAndSend();
                SALogUtil.insertSALog("250", 1027, "User manual");
                startUserManual();
                closeDrawer(true);
                break;
            }
            case MENU_OPTION_HELP: {
                Log.d(TAG, "onClicked popupmenu user help");
                new LoggerUtil.Builder(mActivity, "M403").buildAndSend();
                SALogUtil.insertSALog("250", 1028, "Help");
                Intent intent = Navigator.getSecondLvlIntent(mActivity, MuseHelpFragmentActivity.class, null);
                startActivityWithSwipe(intent);
                closeDrawer(true);
                break;
            }
            // There is no closeDrawer here because callManageDevicesActivity finishes every
            // activity that ActivityStackManager tracks, host included.
            case MENU_OPTION_MANAGE_DEVICES: {
                Log.d(TAG, "onClicked popupmenu manage devices");
                SALogUtil.insertSALog("250", 1111, "Manage devices");
                callManageDevicesActivity();
                break;
            }
            case MENU_OPTION_CONTACTUS: {
                Log.d(TAG, "onClicked popupmenu contact_us");
                LoggerUtil.insertLog(mActivity, "M402");
                handleContactUSClick();
                closeDrawer(true);
                break;
            }
            default:
                break;
            }
        }
    };

    /**
     * Id of the device this drawer currently serves. Connect and disconnect, the account
     * preference lookups and the check in selectDeviceDrawerItem all read it; setDeviceId changes
     * it.
     */
    private String mDeviceId = null;

    /**
     * Stored in a field so that destroy can unsubscribe the same instance that was subscribed.
     */
    private ConnectionManager.IEvents mConnectionEvents;

    /**
     * drawerLayout must contain the device list, option list, logo and account icon ids. The
     * subscription starts at once, and each event calls updateOptionDrawerMenu, which needs
     * mOptionAdapter and a non-empty optionItems. So instantiateOptionsMenu and
     * initOptionDrawerMenu have to run before any connection event arrives.
     */
    public MainMenuDrawer(Activity activity, String deviceId, DrawerLayout drawerLayout) {
        mConnectionEvents = new ConnectionManager.IEvents() {

            @Override
            public void onReceived(Intent intent) {
            }

            @Override
            public void onDisconnected() {
                updateOptionDrawerMenu();
                // The device list is invalidated as well as the option list, so the device rows
                // redraw when the connection changes.
                mDeviceListView.invalidateViews();
            }

            @Override
            public void onConnected() {
                updateOptionDrawerMenu();
                mDeviceListView.invalidateViews();
            }
        };
        mActivity = activity;
        mDrawerLayout = drawerLayout;
        mDeviceListView = (ListView)mDrawerLayout.findViewById(R.id.device_list);
        mOptionListView = (ListView)mDrawerLayout.findViewById(R.id.options_list);
        mGalaxyWearableLogoImage = (ImageView)mDrawerLayout.findViewById(R.id.galaxy_wearable_logo_image);
        mSAIconImage = (ImageView)mDrawerLayout.findViewById(R.id.sa_icon_image);
        mDeviceId = deviceId;
        ConnectionManager.getInstance().subscribe(mConnectionEvents);
        initGalaxyWearableLogo();
        initSAIconImage();
    }

    /**
     * The logo drawable is picked by the region check on the application context; no other state
     * is involved.
     */
    private void initGalaxyWearableLogo(){
        if(HostManagerUtils.isChinaPhoneByGoogleLogic(HostManagerApplication.getAppContext())){
            Log.i(TAG, "initGalaxyWearableLogo: Setting logo for china model");
            mGalaxyWearableLogoImage.setImageDrawable(mActivity.getDrawable(R.drawable.home_drawer_logo_gw_cn));
        } else {
            Log.i(TAG, "initGalaxyWearableLogo: Setting logo");
            mGalaxyWearableLogoImage.setImageDrawable(mActivity.getDrawable(R.drawable.home_drawer_logo_gw));
        }
    }

    /**
     * Installs the account icon's click handler. On a Samsung phone it opens account settings when
     * signed in and the sign-in flow otherwise. On other phones it uses the per-device
     * "scs_pref_HM" token: no token opens the sign-in web view, a token opens a manage dialog, and
     * no network shows a toast. Every branch ends by closing the drawer at once.
     */
    public void initSAIconImage() {
        Log.d(TAG, "mSAIconImage.onClick() starts... ver : " + SamsungAccountUtils.getSamsungAccountVersion(mActivity));
        mSAIconImage.setOnClickListener(v -> {
            boolean isSamsungDevice = HostManagerUtils.isSamsungDevice();
            Log.d(TAG, "mSAIconImage.onClick() isSamsungDevice : " + isSamsungDevice);
            SALogUtil.insertSALog("250", 1112, "SamsungAccountFromDrawer");
            if (isSamsungDevice) {
                Intent intentSA = null;
                if (SamsungAccountUtils.isSignedIn(mActivity)) {
                    intentSA = SamsungAccountUtils.getSamsungAccountSettingIntent(mActivity);
                } else {
                    intentSA = SamsungAccountUtils.getSamsungAccountIntent("com.samsung.android.neatplugin");
                }
                // NEW_TASK is set on the intent returned by SamsungAccountUtils before it is
                // started from the activity.
                intentSA.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mActivity.startActivity(intentSA);
                mActivity.overridePendingTransition(R.anim.activity_right_to_left_in,
                                                    R.anim.activity_right_to_left_out);
            } else {
                boolean isDataNetworkAvailable = HostManagerUtils.isDataNetworkAvailable(mActivity);
                Log.d(TAG, "mSAIconImage.onClick() isDataNetworkAvailable : " + isDataNetworkAvailable);
                if (isDataNetworkAvailable) {
                    String access_token = HostManagerInterface.getInstance().getPreferenceWithFilename(mDeviceId,
                            "scs_pref_HM",
                            SamsungAccountData.PrefKeyList.ACCESS_TOKEN.toString());
                    if (TextUtils.isEmpty(access_token)) {
                        Intent intent = new Intent(mActivity, SAWebViewActivity.class);
                        intent.putExtra("requestMode", SARequestAppInfo.REQUEST_MODE.GET_TOKEN_ALL);
                        // The result comes back to the host activity's onActivityResult with
                        // SCS_REQUEST_CODE_SA_SIGNIN_WEBVIEW; this class does not read it.
                        mActivity.startActivityForResult(intent, GlobalConst.SCS_REQUEST_CODE_SA_SIGNIN_WEBVIEW);
                        mActivity.overridePendingTransition(R.anim.activity_right_to_left_in,
                                                            R.anim.activity_right_to_left_out);
                    } else {
                        final CommonDialog dialog = new CommonDialog(mActivity, 1, 0, 6);
                        dialog.createDialog();
                        dialog.setTitle(mActivity.getResources().getString(R.string.samsung_account));
                        String loginIdPref = HostManagerInterface.getInstance().getPreferenceWithFilename(mDeviceId,
                                "scs_pref_HM",
                                SamsungAccountData.PrefKeyList.LOGINID.toString());
                        // The format string is filled with the stored login id and the Bluetooth
                        // name of the current device, in that order.
                        dialog.setMessage(
                                String.format(mActivity.getResources().getString(R.string.manage_samsung_account_text),
                                              loginIdPref,
                                              HostManagerUtils.getBTName(mDeviceId)));
                        dialog.setTextToCancelBtn(
                                mActivity.getResources().getString(R.string.cancel_dialog_button));
                        dialog.setTextToMidBtn(
                                mActivity.getResources().getString(R.string.mobile_networks_remove_profile_btn_text));
                        dialog.setTextToOkBtn(mActivity.getResources().getString(R.string.manage_button));
                        dialog.setCancelBtnListener(view -> dialog.dismiss());
                        // The middle button clears the stored account preference data through
                        // HostManagerInterface, so the next tap finds no token and goes to the
                        // sign-in web view.
                        dialog.setMidBtnListener(view -> {
                            HostManagerInterface.getInstance().clearSAPrefData();
                            dialog.dismiss();
                        });
                        dialog.setOkBtnListener(view -> {
                            Intent samsungAccountIntent = new Intent(Intent.ACTION_VIEW,
                                    Uri.parse("https://account.samsung.com"));
                            mActivity.startActivity(samsungAccountIntent);
                            dialog.dismiss();
                        });
                    }
                } else {
                    Toast toast = Toast.makeText(mActivity,
                            mActivity.getResources().getString(R.string.sa_network_error_text),
                            Toast.LENGTH_LONG);
                    toast.show();
                }
            }
            closeDrawer(false);
        });
    }

    /**
     * Counterpart of the subscribe call in the constructor. Call it when the host is torn down so
     * connection events stop reaching these views.
     */
    public void destroy() {
        Log.d(TAG, "destroy");
        ConnectionManager.getInstance().unsubscribe(mConnectionEvents);
    }

    /**
     * Only the field changes. The device and option lists are not rebuilt until their update or
     * init methods run again.
     */
    public void setDeviceId(String deviceId) {
        mDeviceId = deviceId;
    }

    /**
     * Must run before updateDeviceDrawerMenu, which calls updateItems on mDeviceAdapter. The
     * adapter is built over the same mDeviceItems list that the update refills.
     */
    public void initDeviceDrawerMenu() {
        mDeviceAdapter = new DrawerAdapter(DrawerAdapter.Type.ITEM_DEVICE, mDeviceItems);
        mDeviceListView.setAdapter(mDeviceAdapter);
        mDeviceListView.setOnItemClickListener(mDevItemClickListener);
    }

    /**
     * Rebuilds the device rows. It finds the index of deviceId (0 if absent), moves that entry to
     * the front and appends an add row with a null device id. This reorders the caller's listData
     * in place. Example: listData [A, B, C] with deviceId B gives index 1, then [B, A, C], and the
     * rows B, A, C, Add.
     */
    public void updateDeviceDrawerMenu(ArrayList<DeviceRegistryData> listData, String deviceId) {
        Log.d(TAG, "updateDeviceDrawerMenu() called");
        mDeviceItems.clear();
        int connectedDevIdx = findDeviceRegDataByDeviceId(listData, deviceId);
        arrangeDeviceItems(listData, mDeviceItems, connectedDevIdx);

        Log.d(TAG, "updateDeviceDrawerMenu(), mDeviceItems : " + mDeviceItems.size());
        mDeviceItems.add(new DrawerAdapter.DeviceDrawerItem(R.drawable.oobe_drawer_ic_add,
                mActivity.getString(R.string.popupmenu_connect_new_gear), null));

        mDeviceAdapter.updateItems(mDeviceItems);
        mDeviceAdapter.notifyDataSetChanged();

        mDeviceListView.invalidateViews();
        mDeviceListView.refreshDrawableState();
    }

    /**
     * The add-new-device row is counted too, so after an update with n devices the result is n +
     * 1.
     */
    public int getDeviceDrawerItemCount() {
        if(mDeviceItems != null) {
            return mDeviceItems.size();
        }
        return -1;
    }

    public void updateSaIconImage() {
        Log.d(TAG, "updateSaIconImage() starts...");
        loadSAProfileIconImage();
    }

    /**
     * Only a Samsung phone with a signed-in account builds a session that requests the Auth and
     * Profile services. The outcome arrives asynchronously in SESCallback. Every other case loads
     * the default icon right away.
     */
    private void loadSAProfileIconImage() {
        Log.d(TAG, "loadSAProfileIconImage() starts...");
        boolean isSamsungDevice = HostManagerUtils.isSamsungDevice();
        if (isSamsungDevice) {
            if (SamsungAccountUtils.isSignedIn(mActivity)) {
                mSession = new SeMobileServiceSessionFactory(HostManagerApplication.getAppContext(), SESCallback)
                        .addService("AuthService")
                        .addService("ProfileService")
                        .setAppId("YOUR_SA_APP_ID")
                        .build();

                mSession.connect();
            } else {
                loadSADefaultIcon();
            }
        } else {
            loadSADefaultIcon();
        }
    }

    /**
     * Posted to the main looper because it is also called from SDK callbacks. It clears the oval
     * background and clipping left by the photo path, so the default drawable is shown uncropped.
     */
    private void loadSADefaultIcon() {
        Log.d(TAG, "loadSADefaultIcon() starts...");
        new Handler(Looper.getMainLooper()).post(() -> {
            mSAIconImage.setBackground(null);
            mSAIconImage.setClipToOutline(false);
            mSAIconImage.setImageDrawable(mActivity.getDrawable(R.drawable.gw_common_ic_samsungaccount));
        });
    }

    /**
     * Replaces only row 0 with a connect or disconnect row based on the cached ConnectionManager
     * status; the other rows are left as they are. optionItems must not be empty, since
     * ArrayList.remove(0) on an empty list throws IndexOutOfBoundsException.
     */
    public void updateOptionDrawerMenu() {
        Log.d(TAG, "updateDeviceDrawerMenu() isConnected : " + ConnectionManager.getInstance().getConnectionStatus());
        optionItems.remove(0);
        addConnectDisconnectOption();
        mOptionAdapter.updateItems(optionItems);
        mOptionAdapter.notifyDataSetChanged();

        mOptionListView.invalidateViews();
        mOptionListView.refreshDrawableState();
    }

    /**
     * Rebuilds the option rows in a fixed order: connect or disconnect, auto switch (optional),
     * manage devices (optional), app notifications, then exactly one of help or contact us, then
     * about. Example: a Samsung phone with a supported members app, two registered devices and no
     * auto-switch pair gives Connect, Manage devices, App notifications, Contact us, About.
     */
    public void initOptionDrawerMenu() {
        optionItems.clear();
        String contactUSTile = null;
        boolean isSamsungDevice = HostManagerUtils.isSamsungDevice();

        if (isSamsungDevice) {
            contactUSTile = mActivity.getString(R.string.muse_contact_us);
        } else {
            contactUSTile = mActivity.getString(R.string.menu_faq);;
        }
        // Copies this device's live connection state into ConnectionManager first, because
        // addConnectDisconnectOption and later updates read only the cached value.
        ConnectionManager.getInstance().setConnectionStatus(HostManagerInterface.getInstance().isConnected(mDeviceId));
        addConnectDisconnectOption();

        if(decideAutoSwitchVisibility()) {
            optionItems.add(new DrawerAdapter.DrawerItem(-1,
                    mActivity.getString(R.string.auto_switch_title), MENU_OPTION_AUTOSWITCH));
        }

        if(decideManageDevicesVisibility()) {
            optionItems.add(new DrawerAdapter.DrawerItem(-1,
                    mActivity.getString(R.string.drawer_manage_device_title), MENU_OPTION_MANAGE_DEVICES));
        }

        optionItems.add(new DrawerAdapter.DrawerItem(-1, mActivity.getString(
                R.string.popupmenu_notification_setting), MENU_OPTION_NOTIFICATION_SETTING));

        // A single visibility result picks either the help row or the contact-us row, so exactly
        // one of the two is ever added.
        boolean isContactUsVisiable = decideContacUsVisibility();

        if((!isContactUsVisiable)) {
            optionItems.add(new DrawerAdapter.DrawerItem(-1, mActivity.getString(
                    R.string.menu_help), MENU_OPTION_HELP));
        }

        if(isContactUsVisiable) {
            optionItems.add(new DrawerAdapter.DrawerItem(-1,
                    contactUSTile, MENU_OPTION_CONTACTUS));
        }
        // The about row carries a badge flag when Util.checkBadgeForNotification returns true.
        // Both arguments passed here evaluate to false.
        if(Util.checkBadgeForNotification(false && false, false&&false)) {
            Log.d(TAG, "initOptionDrawerMenu: about GW: with badge");
            optionItems.add(new DrawerAdapter.DrawerItem(-1,
                    mActivity.getString(R.string.settings_about_galaxy_wearable), MENU_OPTION_ABOUT_GALAXY_WEARABLE, true));
        } else {
            Log.d(TAG, "initOptionDrawerMenu: about GW: without badge");
            optionItems.add(new DrawerAdapter.DrawerItem(-1,
                    mActivity.getString(R.string.settings_about_galaxy_wearable), MENU_OPTION_ABOUT_GALAXY_WEARABLE));
        }

        // The adapter refresh is posted to the main looper. mOptionAdapter must exist by the time
        // this runnable runs.
        new Handler(Looper.getMainLooper()).post(() -> {
            mOptionAdapter.updateItems(optionItems);
            mOptionAdapter.notifyDataSetChanged();
        });
    }

    /**
     * Reads the connection status and then goes straight to callNewDeviceActivity.
     */
    private void checkBackupRecommendation() {
        boolean isConnected = ConnectionManager.getInstance().getConnectionStatus();

        callNewDeviceActivity();
    }

    /**
     * Starts the new-device flow, passing the cached connection status. It then finishes every
     * activity tracked by ActivityStackManager and removes the task history, so the host is gone
     * after the launch and the drawer needs no closing.
     */
    private void callNewDeviceActivity() {
        LoggerUtil.insertLog(mActivity, "G032", "Manage device");
        SALogUtil.insertSALog("250", 1026, "Connect new Gear");
        tUHMUtilities.startNewDeviceActivity(mActivity,
                ConnectionManager.getInstance().getConnectionStatus());
        if (mActivity instanceof Activity) {
            mActivity.overridePendingTransition(R.anim.activity_right_to_left_in, R.anim.activity_right_to_left_out);
        }
        ActivityStackManager.getInstance().finishAllActivity();
        ActivityStackManager.getInstance().removeTaskHistory(mActivity, mActivity.getPackageName());
    }

    /**
     * Same sequence as callNewDeviceActivity, but opens the manage-devices screen and logs no
     * analytics of its own.
     */
    private void callManageDevicesActivity() {
        tUHMUtilities.startManageDevicesActivity(mActivity,
                ConnectionManager.getInstance().getConnectionStatus());
        if (mActivity instanceof Activity) {
            mActivity.overridePendingTransition(R.anim.activity_right_to_left_in, R.anim.activity_right_to_left_out);
        }
        ActivityStackManager.getInstance().finishAllActivity();
        ActivityStackManager.getInstance().removeTaskHistory(mActivity, mActivity.getPackageName());
    }

    /**
     * Must run before initOptionDrawerMenu's posted refresh and before any updateOptionDrawerMenu
     * call. The adapter is bound to the same optionItems list those methods change.
     */
    public void instantiateOptionsMenu() {
        mOptionAdapter = new DrawerAdapter(DrawerAdapter.Type.ITEM_OPTION, optionItems);

        mOptionListView.setAdapter(mOptionAdapter);
        mOptionListView.setOnItemClickListener(mOptItemClickListener);
    }

    /**
     * Inserts at index 0 so the toggle row stays first, which is what updateOptionDrawerMenu's
     * remove(0) expects. It reads only the cached ConnectionManager status.
     */
    private void addConnectDisconnectOption() {
        if (ConnectionManager.getInstance().getConnectionStatus()) {
            optionItems.add(0, new DrawerAdapter.DrawerItem(-1, mActivity.getString(
                    R.string.popupmenu_disconnect), MENU_OPTION_DISCONNECT));
        } else {
            optionItems.add(0, new DrawerAdapter.DrawerItem(-1, mActivity.getString(
                    R.string.popupmenu_connect), MENU_OPTION_CONNECT));
        }
    }

    /**
     * Targets an explicit ContactUsActivity component inside the host manager package. When
     * startActivityWithSwipe reports that the activity could not be started, it logs an error and
     * calls MuseHelpFragmentActivity.makeUri with the ticket path.
     */
    private void startTuhmContactUs() {
        Intent intent = new Intent("com.samsung.uhm.action.CONTACT_US");

        ComponentName componentName = new ComponentName(HostManagerApplication.getTuhmPackageName(),
                HostManagerApplication.getTuhmPackageName() + ".setupwizard.contactus.ContactUsActivity");
        intent.setComponent(componentName);
        intent.setPackage(HostManagerApplication.getTuhmPackageName());
        intent.putExtra("pluginName", "Gear S Plugin");
        intent.putExtra("isFromPlugin", true);
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        boolean activityFound = startActivityWithSwipe(intent);

        if (!activityFound) {
            Log.e(TAG, "can not find activity, ContactUsActivity in tuhm");
            MuseHelpFragmentActivity.makeUri("/ticket/createQuestionTicket.do");
        }
    }

    private void startSamsungMembers() {
        String packageName = HostManagerApplication.getTuhmPackageName();
        String appId = "YOUR_MEMBERS_APP_ID";
        String appName = "Samsung Gear";
        String faqUrl = MuseHelpFragmentActivity.makeMUSEUri("/faq/searchFaq.do");
        String modelName = HostManagerInterface.getInstance().getPreferenceWithFilename(mDeviceId,
                "bnr_deviceinfo", "MODEL");
        String osVersion = HostManagerInterface.getInstance().getPreferenceWithFilename(mDeviceId,
                "bnr_deviceinfo", "ANDROID_VERSION");
        String swVersion = HostManagerInterface.getInstance().getPreferenceWithFilename(mDeviceId,
                "bnr_deviceinfo", "SOFTWARE_VERSION");
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("voc://view/contactUs"));
        intent.putExtra("packageName", packageName);
        intent.putExtra("appId", appId);
        intent.putExtra("appName", appName);
        intent.putExtra("faqUrl", faqUrl);
        intent.putExtra("accessoryModelName", modelName);
        intent.putExtra("accessoryOsVersion", osVersion);
        intent.putExtra("accessoryBuildNumber", swVersion);

        startActivityWithSwipe(intent);
    }

    /**
     * The row shows only when more than one auto-switch-capable device is usable. With Bluetooth
     * on, a device counts when it is paired; with Bluetooth off, it counts when its stored
     * isConnected is not 0. Example: three capable devices with two paired gives a count of 2, so
     * the row is visible. Visibility also has a side effect on the first run, handled below.
     */
    private boolean decideAutoSwitchVisibility() {
        Log.d(TAG, "decideAutoSwitchVisibility: ");
        boolean makeAutoSwitchVisibleOrNot = false;
        int listCount = 0;

        List<DeviceRegistryData> list =
                HostManagerUtils.getSupportAutoSwitchDevice(mActivity);

        if (list != null) {
            Log.d(TAG, "decideAutoSwitchVisibility: list size: " + list.size());
            if (ConnectionUtil.isBTEnabled()) {
                Log.d(TAG, "decideAutoSwitchVisibility: bt enabled");
                for (int i = 0; i < list.size(); i++) {
                    DeviceRegistryData deviceRegistryData = list.get(i);
                    String deviceId = deviceRegistryData.deviceBtID;

                    if (ConnectionUtil.isPaired(deviceId)
                        ) {
                        Log.d(TAG, "decideAutoSwitchVisibility: connUtil paired dev id: " + deviceId);
                        listCount++;
                    }
                }
            } else {
                Log.d(TAG, "decideAutoSwitchVisibility: bt not enabled");
                for (int i = 0; i < list.size(); i++) {
                    DeviceRegistryData deviceRegistryData = list.get(i);
                    // 0 is the BT unpaired state
                    if (deviceRegistryData.isConnected != 0) {

                            Log.d(TAG, "decideAutoSwitchVisibility: " +
							"device state != bt_unpair, " +
							"devid: " + deviceRegistryData.deviceBtID);
                            listCount++;

                    }
                }
            }

            Log.d(TAG, "decideAutoSwitchVisibility: listCount: " + listCount);
            // On the first time the row becomes visible the stored value is still "empty". It is
            // set to "true" and auto switch is turned on. Later calls read "true" and skip both
            // writes.
            if (listCount > 1) {
                String initialValue = SettingsDBProvider.Helper.getString(
                        mActivity.getContentResolver(), MENU_TITLE_AUTO_SWITCH, "empty");
                Log.d(TAG, "decideAutoSwitchVisibility: initialValue: " + initialValue);
                if ("empty".equals(initialValue)) {
                    SettingsDBProvider.Helper.putString(
                            mActivity.getContentResolver(), MENU_TITLE_AUTO_SWITCH, String.valueOf(true));
                    HostManagerInterface.getInstance().setAutoSwitchOffOn(null, true);
                }
                makeAutoSwitchVisibleOrNot = true;
            }
        } else {
            Log.d(TAG, "decideAutoSwitchVisibility: null list");
        }
        return makeAutoSwitchVisibleOrNot;
    }

    /**
     * Visible only when the registry returns more than one device. A null result counts as zero.
     */
    private boolean decideManageDevicesVisibility() {
        boolean makeManageDevicesVisibleOrNot = false;
        RegistryDbManagerWithProvider regDbMgr = new RegistryDbManagerWithProvider();
        List<DeviceRegistryData> deviceList = regDbMgr.queryAllDeviceRegistryData(mActivity);
        int size = 0;
        if(deviceList != null) {
            size = deviceList.size();
        }
        Log.d(TAG, "decideManageDevicesVisibility: size: " + size);
        if(size > 1) {
            makeManageDevicesVisibleOrNot = true;
        }

        return makeManageDevicesVisibleOrNot;
    }

    /**
     * On Samsung phones and US models, contact us needs the members app installed and at a
     * supported version; every other phone always shows it. When it is hidden,
     * initOptionDrawerMenu shows help instead.
     */
    private boolean decideContacUsVisibility() {
        boolean isContactUsVisiable;
        boolean isSupportedVersion,isInstalled;
        boolean isSamsungDevice;
        isInstalled = SamsungMemberAppUtil.isInstalled(mActivity);
        isSupportedVersion = SamsungMemberAppUtil.isSupportedVersion(mActivity);
        isSamsungDevice = HostManagerUtils.isSamsungDevice();

        if(isSamsungDevice || Utilities.isUSModel()){
            isContactUsVisiable = (isInstalled && isSupportedVersion) ? true : false;
        } else{
            isContactUsVisiable = true;
        }

        return isContactUsVisiable;
    }

    /**
     * Returns the index of the first entry whose Bluetooth id equals deviceId. An empty id or no
     * match returns 0, so the first entry stays in front. listData must be non-null because size()
     * is read before any check.
     */
    private int findDeviceRegDataByDeviceId(ArrayList<DeviceRegistryData> listData, String deviceId) {
        final int listSize = listData.size();
        if (!TextUtils.isEmpty(deviceId)) {
            for (int i = 0; i < listSize; i++) {
                if (TextUtils.equals(listData.get(i).deviceBtID, deviceId)) {
                    return i;
                }
            }
        }
        return 0;
    }

    /**
     * With connectivity it opens the manual URL from TipsHelperUtils in a viewer; without it, it
     * shows the no-network dialog.
     */
    private void startUserManual() {
        Log.i(TAG, "startUserManual");

        if(HostManagerUtils.getConnectivityStatus(mActivity)){
            String userManualUrl = TipsHelperUtils.getUserManual(mActivity);
            Log.d(TAG, "launching url: " + userManualUrl);
            Log.d(TAG, "Online Manual Access Success");
            Intent newwintent = new Intent(Intent.ACTION_VIEW,Uri.parse(userManualUrl));
            mActivity.startActivity(newwintent);
        }
        else {
            showNoNetworkDialog();
        }
    }

    /**
     * The message string depends on the China-model check. The OK button both dismisses and
     * cancels the dialog.
     */
    public void showNoNetworkDialog() {
        final CommonDialog no_network_connect = new CommonDialog(mActivity, 1, 7, 1);
        no_network_connect.createDialog();
        no_network_connect.setTitle(mActivity.getString(R.string.ss_no_network_connection));
        String message = Utilities.isChinaModel() ? mActivity.getString(R.string.ss_mobile_data_is_disabled)
                                                                : mActivity.getString(R.string.ss_mobile_data_is_disabled2);
        no_network_connect.setMessage(message);
        no_network_connect.setOkBtnListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                no_network_connect.dismiss();
                no_network_connect.cancel();
            }
        });
        no_network_connect.show();
    }

    /**
     * Tapping the device already served only logs and closes the drawer at once. Tapping another
     * device first sets the current device's registry connection state to 2 if Bluetooth is
     * connected. It then launches the plugin switch and closes the drawer after the delay.
     */
    private void selectDeviceDrawerItem(String spinnerItem, String deviceId) {
        if (!TextUtils.equals(mDeviceId, deviceId)) {
            HostManagerInterface.getInstance().logging(TAG, "CM::currentDeviceId = " + mDeviceId + ", deviceId = " + deviceId);
            if (HostManagerUtils.isBTConnected(mActivity)) {
                //Check current connected device, if is there, change status and value
                HostManagerInterface.getInstance().logging(TAG, "CM::other gear is connecting(" + mDeviceId + ")...change DB value...");
                RegistryDbManagerWithProvider.updateDeviceRegistryConnectionState(mActivity, mDeviceId, 2);
            }
            LoggerUtil.insertLog(mActivity, "H001");
            startOtherDevicePlugin(spinnerItem, deviceId);
            SALogUtil.insertSALog("250", 1033, "Change Device");
            closeDrawer(true);
        } else {
            SALogUtil.insertSALog("250", 1032, "Current Device");
            closeDrawer(false);
        }
    }

    /**
     * Clears the "smart_manager_card_pref" preferences and sends a package-only intent to the
     * unified host manager. The intent carries the new and previous device ids and switching
     * flags. Launch failures are caught and logged, and in both cases the host is finished through
     * HMRootActivity.finishActivityByUser.
     */
    private void startOtherDevicePlugin(String spinnerItem, String deviceId) {
        Log.d(TAG, "doStartPlugin() starts...");
        final SharedPreferences preferences = mActivity.getSharedPreferences("smart_manager_card_pref", Context.MODE_PRIVATE);
        final Intent intent = new Intent();
        preferences.edit().clear().apply();

        intent.setPackage(GlobalConstants.PACKAGE_NAME_UNIFIED_HOST_MANAGER);
        intent.putExtra("isFromPlugin", true);
        intent.putExtra("deviceid", deviceId);
        intent.putExtra("bt_addr", deviceId);
        intent.putExtra("prev_deviceid", mDeviceId);
        intent.putExtra("switching", true);
        intent.putExtra("is_auto_switch", "false");
        intent.putExtra("DEVICE_MODEL", spinnerItem);
        intent.putExtra("launch_mode", 1006);
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        try {
            mActivity.startActivity(intent);
            if(mActivity instanceof Activity) {
                mActivity.overridePendingTransition(R.anim.activity_right_to_left_in, R.anim.activity_right_to_left_out);
            }
        } catch (ActivityNotFoundException | NullPointerException ex) {
            Log.w(TAG, "handlePluginLaunch() ", ex);
        }
        ((HMRootActivity)mActivity).finishActivityByUser();
    }

    /**
     * Fills spinnerItemList with one row per device. It moves the entry at connectedDevIdx to the
     * front, works out each fixed and simple name, counts how many devices share each simple name,
     * and then chooses each label. An empty or null list adds nothing.
     */
    private void arrangeDeviceItems(ArrayList<DeviceRegistryData> listData,
                                    ArrayList<DrawerAdapter.DrawerItem> spinnerItemList, int connectedDevIdx) {
        Log.d(TAG, "refactorSpinnerItemList()");

        if (listData == null || listData.isEmpty()) {
            return;
        }

        if(connectedDevIdx >= 0) {
            // Inserting at 0 shifts the original entry one place right, which is why idx + 1 is
            // removed. Example: idx 2 in [A, B, C] gives [C, A, B, C], then remove(3) gives [C, A,
            // B]. With idx 0 the list ends up unchanged.
            listData.add(0, listData.get(connectedDevIdx));
            listData.remove(connectedDevIdx + 1);
        }

        ArrayList<String> simpleNameList = new ArrayList<>();
        ArrayList<String> fixedNameList = new ArrayList<>();
        Map<String, Integer> nameDupCount = new HashMap<>();
        for (DeviceRegistryData deviceRegistryData : listData) {
            // The fixed name prefers the device's original Bluetooth name and falls back to the
            // name stored in the registry. It sets both the simple name and the icon.
            String fixedName = HostManagerUtils.getOriginalBTName(deviceRegistryData.deviceBtID, mActivity);
            if (TextUtils.isEmpty(fixedName)) {
                fixedName = deviceRegistryData.deviceFixedName;
            }
            String simpleName = HostManagerUtils.getSimpleBTName(fixedName);

            simpleNameList.add(simpleName == null ? "" : simpleName);
            fixedNameList.add(fixedName == null ? "" : fixedName);

            // Counts devices per simple name, so a shortened name is used as a label only when no
            // other device in the list would get the same short name.
            Integer nTemp = nameDupCount.get(simpleName);
            if (nTemp == null) {
                nameDupCount.put(simpleName, 1);
            } else {
                nameDupCount.put(simpleName, ++nTemp);
            }
        }

        int numItems = listData.size();
        for (int i = 0; i < numItems; i++) {
            String deviceId = listData.get(i).deviceBtID;
            String aliasName = HostManagerUtils.getAliasName(deviceId);
            String fixedName = fixedNameList.get(i);

            // The alias comes from the Bluetooth list first and falls back to the registry's
            // deviceName.
            if (TextUtils.isEmpty(aliasName)) {
                Log.d(TAG, "refactorSpinnerItemList() can't get the alias name from BT list, use db data");
                aliasName = listData.get(i).deviceName;
            }

            boolean isAliasNameEmpty = TextUtils.isEmpty(aliasName);
            boolean isFixedNameEmpty = TextUtils.isEmpty(fixedName);
            Log.d(TAG, "refactorSpinnerItemList() Is aliasName empty? " + isAliasNameEmpty + " Is fixedName empty? " + isFixedNameEmpty);
            // When the alias matches the fixed name (lower-cased, trimmed, and with control
            // characters removed from the alias) and the simple name is unique, the shorter simple
            // name is shown. A user-chosen alias that differs is kept as it is.
            if (!isAliasNameEmpty && !isFixedNameEmpty) {
                if (TextUtils.equals(aliasName.toLowerCase().trim().replaceAll("\\p{C}",""),
                        fixedName.toLowerCase().trim())) {
                    String simpleName = simpleNameList.get(i);
                    int nDupCount = nameDupCount.get(simpleName);
                    if (nDupCount == 1) {
                        Log.d(TAG, "refactorSpinnerItemList()::mSpinnerItemList(" + i + "), apply simpleName");
                        aliasName = simpleName;
                    }
                } else {
                    Log.d(TAG, "refactorSpinnerItemList()::mSpinnerItemList(" + i + "), apply aliasName because it is different aliasName and fixedName");
                }
            }
            DrawerAdapter.DeviceDrawerItem deviceDrawerItem = new DrawerAdapter.DeviceDrawerItem(getDeviceDrawerIcon(fixedName), aliasName, deviceId);
            spinnerItemList.add(deviceDrawerItem);
        }
    }

    /**
     * Returns true when the launch succeeds and false on ActivityNotFoundException or
     * NullPointerException. The slide transition is applied only after a successful start.
     */
    public boolean startActivityWithSwipe(Intent intent) {
        boolean res = true;

        try{
            mActivity.startActivity(intent);
            if(mActivity instanceof Activity) {
                mActivity.overridePendingTransition(R.anim.activity_right_to_left_in, R.anim.activity_right_to_left_out);
            }
        }catch (ActivityNotFoundException | NullPointerException e) {
            e.printStackTrace();
            res = false;
        }

        return res;
    }

    /**
     * With delayed true, the close is posted 1000 ms later on a Handler bound to the calling
     * thread's looper, and mDrawerLayout is null-checked when the runnable runs. The immediate
     * path closes at once.
     */
    public void closeDrawer(boolean delayed) {
        Log.d(TAG, "closeDrawer() start ... delayed : " + delayed);
        if(delayed) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    Log.d(TAG, "closeDrawer() delayed drawer close started...");
                    if(mDrawerLayout != null) {
                        mDrawerLayout.closeDrawer(Gravity.START);
                    }
                }
            }, 1000);
        } else {
            mDrawerLayout.closeDrawer(Gravity.START);
        }
    }

    /**
     * The name checks run in order, so the two-token checks win over the single-token check that
     * follows them. An empty or unmatched name keeps the watch icon.
     */
    private int getDeviceDrawerIcon(String fixedName) {
        int icon_res_id = R.drawable.oobe_drawer_ic_watch;
        if (!TextUtils.isEmpty(fixedName)) {
            if (fixedName.contains("Fit2")) {
                icon_res_id = R.drawable.oobe_drawer_ic_band;
            } else if (fixedName.contains("Buds") && fixedName.contains("Live")) {
                icon_res_id = R.drawable.oobe_drawer_ic_bean;
            } else if (fixedName.contains("Buds") && fixedName.contains("Pro")) {
                icon_res_id = R.drawable.oobe_drawer_ic_buds_pro;
            } else if (fixedName.contains("IconX") || fixedName.contains("Buds")) {
                icon_res_id = R.drawable.oobe_drawer_ic_bud;
            } else if (HostManagerUtils.isModen(fixedName)) {
                icon_res_id = R.drawable.oobe_drawer_ic_band;
            }
        }

        return icon_res_id;
    }

    /**
     * Shows a settings-guidance dialog instead of opening contact us only on one manufacturer, on
     * Android 10 or later, with the notification service enabled but no listener bind recorded.
     * Every other case opens contact us directly.
     */
    private void handleContactUSClick() {
        String deviceMake = Build.MANUFACTURER;
        boolean isXiaomiDeviceMake = deviceMake.equalsIgnoreCase("Xiaomi");
        int deviceOS = Build.VERSION.SDK_INT;
        boolean isDeviceOSAndroid10AndUp = (deviceOS >= Build.VERSION_CODES.Q) ? true : false;
        boolean isServiceEnabledForNotification = ServiceHelper.isServiceEnabled(mActivity.getApplicationContext());
        boolean hasNLSBind = SharedPreferenceUtil.hasNLSBind(mActivity.getApplicationContext());

        Log.d(TAG, "handleContactUSClick() -----> " + deviceMake + ", os: " + deviceOS
                + ", hasNotificationPermission: " + isServiceEnabledForNotification + ", hasNLSBind: " + hasNLSBind);
        if(isXiaomiDeviceMake
                && isDeviceOSAndroid10AndUp
                && isServiceEnabledForNotification
                && !hasNLSBind) {
            SALogUtil.insertSALog("250", 1030, "Contact us");

            final CommonDialog xiaomiContactUsDialog = new CommonDialog(mActivity, 1, 10, 1);

            xiaomiContactUsDialog.createDialog();
            xiaomiContactUsDialog.setTitle(mActivity.getString(R.string.sbn_notification_access));
            String gearString = mActivity.getString(R.string.samsung_gear);
            String pluginName = mActivity.getString(R.string.appmanager_plugin_name);
            String galaxyWearable = mActivity.getString(R.string.sap_app_name);
            StringBuffer message = new StringBuffer(mActivity.getString(R.string.xiomi_contact_us_make_sure_settings));
            message.append("\n- ").append(mActivity.getString(R.string.xiomi_contact_us_notification_allowd, pluginName));
            message.append("\n- ").append(String.format(mActivity.getString(R.string.xiomi_contact_us_autostart_allowd), gearString, pluginName, galaxyWearable));
            message.append("\n- ").append(mActivity.getString(R.string.xiomi_contact_us_battery_saver_no_restriction));
            // The link text is wrapped in temporary markers so its position can be found in the
            // formatted string.
            message.append("\n\n").append(String.format(mActivity.getString(R.string.xiomi_contact_us_still_have_problem), "<link>", "</link>"));
            SpannableStringBuilder spanTxt = new SpannableStringBuilder(message);
            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    Log.d(TAG, "contact us in dialog clicked");
                    xiaomiContactUsDialog.dismiss();
                    xiaomiContactUsDialog.cancel();
                    openContactUS();
                }
                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    ds.setColor(mActivity.getResources().getColor(R.color.eula_link_color));
                    ds.setUnderlineText(true);
                    ds.setTypeface(Typeface.create("sec-roboto-medium", Typeface.BOLD));
                }
            };
            // The span runs from just after "<link>" (6 characters) to the start of "</link>".
            // Offsets come from the unchanged StringBuffer, so the later marker is removed first
            // and the earlier offset is still valid. Example: "<link>" at 10 and "</link>" at 20
            // gives a span of 16 to 20. Removing 20 to 27 and then 10 to 16 shifts the span to 10
            // to 14.
            spanTxt.setSpan(clickableSpan, message.indexOf("<link>") + 6, message.indexOf("</link>"), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spanTxt.replace(message.indexOf("</link>"), message.indexOf("</link>") + 7, "");
            spanTxt.replace(message.indexOf("<link>"), message.indexOf("<link>") + 6, "");
            xiaomiContactUsDialog.setMessage(spanTxt);
            xiaomiContactUsDialog.setOkBtnListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    xiaomiContactUsDialog.dismiss();
                    xiaomiContactUsDialog.cancel();
                }
            });
            xiaomiContactUsDialog.show();
        } else {
            openContactUS();
        }
    }

    /**
     * A Samsung phone gets the members contact deep link. Other phones open the FAQ URL in a
     * viewer, and a missing handler is only logged.
     */
    private void openContactUS() {
        if (HostManagerUtils.isSamsungDevice()) {
            SALogUtil.insertSALog("250", 1030, "Contact us");
            startSamsungMembers();
        }
        else {
            new LoggerUtil.Builder(mActivity.getApplicationContext(), "M405").buildAndSend();
            String helpUrl = MuseHelpFragmentActivity.makeMUSEUri("/faq/searchFaq.do");
            Intent helpIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(helpUrl));
            try {
                mActivity.startActivity(helpIntent);
            } catch (ActivityNotFoundException e) {
                Log.i(TAG, "ActivityNotFoundException " + e.getMessage());
            }
        }
    }

    /**
     * Reports the user manual row as visible in every case.
     */
    private boolean decideUserManualVisibility() {
        return true;
    }

}
