/*
 * Opens from a URI whose host picks one of three store pages, then forwards the request either as
 * a store deep link or to a mobile web store. onCreate keeps the URI in the shared data field. It
 * then calls checkHostData at once if the host manager object is available, or later from
 * connectHostManager's connected callback if not. checkHostData branches on the host and on
 * CommonUtils.isSamsungDevice(). Deep links go through startSamsungApps, which checks the store
 * package's enabled state, needs a non-empty model name and watch OS version, and adds extras and
 * launch flags before starting the intent from the application context. onResume finishes the
 * activity, so it is on screen only briefly.
 */
package com.samsung.android.modenplugin.pm.webstore.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import com.samsung.android.modenplugin.HostManagerInterface;
import com.samsung.android.modenplugin.R;
import com.samsung.android.modenplugin.activity.wearablesettings.Utilities;
import com.samsung.android.modenplugin.pm.webstore.MobileWebStoreConfig;
import com.samsung.android.modenplugin.pm.webstore.MobileWebStoreUtils;
import com.samsung.android.modenplugin.util.HostManagerUtils;
import com.samsung.android.modenplugin.util.Log;
import com.samsung.android.modenplugin.util.StubCommon;
import com.samsung.android.uhm.framework.BaseHostManagerInterface;

public class MobileWebStoreDetailedPageActivity extends Activity {

    private static final String TAG = MobileWebStoreDetailedPageActivity.class.getSimpleName();
    /**
     * These are the host values compared in checkHostData; a URI whose host matches none of them
     * launches nothing.
     */
    private static final String HOST_DETAILED_PAGE = "Details";
    private static final String HOST_SEARCH_PAGE = "Search";
    private static final String HOST_BRAND_PAGE = "BrandPage";
    /**
     * Holds the launch URI set in onCreate; checkHostData reads its query parameters, so it must
     * be set before that call, and that only happens when the intent carries data.
     */
    private Uri data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        HostManagerUtils.setRequestedOrientation(this, ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        Log.d(TAG, "inside onCreate()");
        setContentView(R.layout.activity_download_web_store);
        Intent intent = getIntent();
        // Without URI data nothing is dispatched, and the activity just finishes in onResume.
        if (intent.getData() != null) {
            data = intent.getData();
            String host = data.getHost();
            Log.d(TAG, "host::" + host);
            BaseHostManagerInterface object = BaseHostManagerInterface.getObject();
            // When the host manager is not yet available, dispatch waits for connectHostManager's
            // connected callback instead of running now.
            if (object != null && object.IsAvailable()) {
                checkHostData(host);
            } else {
                Log.d(TAG, "Hostmanager is null");
                connectHostManager(host);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.d(TAG, "onResume() Going to finish the activity");
        // Finishing here ends the activity right after it becomes visible; the store and web store
        // intents are started with the application context, not with this activity.
        finish();
    }



    @Override
    protected void onDestroy() {
        Log.d(TAG, "onDestroy)");
        super.onDestroy();
    }


    /**
     * Starts the given store intent after checking the store package. A disabled or user-disabled
     * state stops the launch, while a missing package leaves isDisabled at 0
     * (COMPONENT_ENABLED_STATE_DEFAULT), so the launch is still attempted.
     */
    private void startSamsungApps(Intent intent) {
        Context called_this = getApplicationContext();
        int isDisabled = 0;
        try {
            // getApplicationEnabledSetting throws IllegalArgumentException for a package that is
            // not installed; the toast only appears when Utilities.DEBUGGABLE() is true, and any
            // failure while showing it is swallowed.
            isDisabled = called_this.getPackageManager().getApplicationEnabledSetting("com.sec.android.app.samsungapps");
        } catch (IllegalArgumentException e) {
            try {
                if (Utilities.DEBUGGABLE()) {
                    Toast.makeText(called_this, "Samsung Apps is not installed.", Toast.LENGTH_LONG).show();
                }
            } catch (Exception e1) {
            }
        }
        Log.d(TAG, "executeSamsungDeeplinkForQrCode menu_samsungapps, isDisabled-->" + isDisabled);
        if (isDisabled != PackageManager.COMPONENT_ENABLED_STATE_DISABLED &&
            isDisabled != PackageManager.COMPONENT_ENABLED_STATE_DISABLED_USER) {
            String connectedGearPlatformVersion = HostManagerUtils.getGearOSVersion(HostManagerUtils.getCurrentDeviceID(called_this));
            Log.d(TAG, "executeSamsungDeeplinkForQrCode Device Platform Version: " + connectedGearPlatformVersion);
            String fakemodel = getGearFakeModel();
            Log.d(TAG, "executeSamsungDeeplinkForQrCode Fake model name: " + fakemodel);
            // Both the model string and the watch OS version are required as extras; if either is
            // empty the intent is dropped, with only a log line.
            if (("".equals(fakemodel) || "".equals(connectedGearPlatformVersion))) {
                Log.d(TAG, "Essential Information is missing. Don't start Samsung Apps Store.");
                return;
            }
            intent.putExtra("fakeModel", fakemodel);
            intent.putExtra("GOSVERSION", connectedGearPlatformVersion);
            // The result of isAvailableSamsungAppsVersion picks the flag set: single-top plus
            // clear-top when it passes, multiple-task otherwise. Both sets include
            // FLAG_ACTIVITY_NEW_TASK, which starting from the application context requires.
            boolean isAvailable = HostManagerUtils.isAvailableSamsungAppsVersion(called_this, 400000000);
            if (isAvailable) {
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP |
                                    Intent.FLAG_ACTIVITY_NEW_TASK |
                                    Intent.FLAG_ACTIVITY_CLEAR_TOP |
                                    Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
            } else {
                intent.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK |
                                    Intent.FLAG_ACTIVITY_NEW_TASK);
            }

            // Launch failures, including no activity to handle the intent, are only logged, and
            // the caller gets no signal.
            try {
                called_this.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
                Log.d(TAG, "executeSamsungDeeplinkForQrCode menu_samsungapps " + "ActivityNotFoundException");
            } catch (Exception e) {
                e.printStackTrace();
                Log.d(TAG, "executeSamsungDeeplinkForQrCode menu_samsungapps " + "Exception");
            }
        } else {
            try {
                if (Utilities.DEBUGGABLE()) {
                    Toast.makeText(called_this, "samsung Apps disabled", Toast.LENGTH_LONG).show();
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Builds the product-detail deep link from the appID query value and hands it to
     * startSamsungApps.
     */
    private void executeSamsungDeeplinkForQrCode(String appId) {
        Intent mobilewebstore = new Intent();
        mobilewebstore.setData(Uri.parse("samsungapps://ProductDetail/" + appId));
        startSamsungApps(mobilewebstore);
    }

    /**
     * Maps the Search host's type and target onto a deep link: productset goes to a product set
     * list, page goes to a fixed main tab only when target is exactly main/category/, and
     * sellerApps goes to a seller page. Any other combination leaves the intent without data but
     * still passes it to startSamsungApps.
     */
    private void executeSamsungDeeplinkForQrCode(String type, String target) {
        Intent mobilewebstore = new Intent();
        if ("productset".equals(type)) {
            mobilewebstore.setData(Uri.parse("samsungapps://GearProductSetList/" + target));
        } else if (("page".equals(type)) && ("main/category/".equals(target))) {
            mobilewebstore.setData(Uri.parse("samsungapps://GearMain/7"));
        } else if ("sellerApps".equals(type)) {
            // Deep link to show apps from a given seller
            mobilewebstore.setData(Uri.parse("samsungapps://GearSellerDetail/" + target));
        }
        startSamsungApps(mobilewebstore);
    }


    /**
     * The brand id becomes the path segment and the seller id becomes the sellerId query parameter
     * of the brand page link.
     */
    private void executeSamsungBrandPage(String sellerID, String brandID) {
        Intent mobilewebstore = new Intent();

        // Open Brand page of samsung app store
        mobilewebstore.setData(Uri.parse("samsungapps://GearBrandPage/" + brandID + "/?sellerId=" + sellerID));
        startSamsungApps(mobilewebstore);
    }

    /**
     * Combines the phone model with the wearable model name stored under MODELNAME in a private
     * preferences file; startSamsungApps treats an empty result as missing information.
     */
    public String getGearFakeModel() {
        Log.d(TAG, "getGearFakeModel");
        String phoneModelName = StubCommon.getModelName();
        String wearableModelName = getApplicationContext().getSharedPreferences("bnr_wearableinfoforsamsungapps", Context.MODE_PRIVATE).getString("MODELNAME", "");
        // Joins with an underscore only when both parts are non-empty: phone A and wearable B give
        // A_B, an empty wearable name gives just A, and an empty phone model gives an empty
        // string.
        String fakemodelName = phoneModelName.isEmpty() || wearableModelName.isEmpty() ? phoneModelName : phoneModelName + '_' + wearableModelName;
        Log.d(TAG, "getGearFakeModel fakeModel:" + fakemodelName);
        return fakemodelName;
    }

    protected void connectHostManager(final String host) {
        Log.d(TAG, "gearoplugin connectHostManager");
        // Registers the callback on the shared HostManagerInterface instance before init, so the
        // connected notification has a target; it runs checkHostData with the host captured here.
        HostManagerInterface.getInstance().connectCallback = new BaseHostManagerInterface.OnConnectedCb() {
            @Override
            public void onConnected() {
                Log.d(TAG, "gearoplugin onConnected!");
                checkHostData(host);
            }
        };
        HostManagerInterface.getInstance().init(this);
    }

    /**
     * Dispatches on the URI host and reads that page's query parameters from data; a missing
     * parameter comes back as null and is passed on unchanged.
     */
    public void checkHostData(String host) {
        if (HOST_DETAILED_PAGE.equals(host)) {
            String appId = data.getQueryParameter("appID");
            String referId = data.getQueryParameter("referID");
            String productId = data.getQueryParameter("productID");
            Log.d(TAG, "Deatailed_Page appID=" + appId);
            Log.d(TAG, "Deatailed_Page referID=" + referId);
            Log.d(TAG, "Deatailed_Page productID = " + productId);

            /**
             * Launch samsung deeplink if device is samsung device else launch mobile web store
             */
            if (com.samsung.android.hostmanager.utils.CommonUtils.isSamsungDevice()) {
                Log.d(TAG, "Samsung device. So launching samsung deeplink");
                executeSamsungDeeplinkForQrCode(appId);
            } else {
                Log.d(TAG, "Device is non samsung device. So Launching mobile webstore.");
                // Other devices get a MobileWebStoreConfig built from appID, productID and
                // referID, which MobileWebStoreUtils opens in place of the store app.
                MobileWebStoreConfig webstoreConfig = new MobileWebStoreConfig(getApplicationContext(), appId, productId, referId);
                MobileWebStoreUtils.openWebStoreForNonSamsung(getApplicationContext(), webstoreConfig);
            }
        } else if (HOST_SEARCH_PAGE.equals(host)) {
            String type = data.getQueryParameter("type");
            String target = data.getQueryParameter("target");
            Log.d(TAG, "Deatailed_Page type=" + type);
            Log.d(TAG, "Deatailed_Page target=" + target);

            /**
             * Launch samsung deeplink if device is samsung device else launch mobile web store
             */
            if (com.samsung.android.hostmanager.utils.CommonUtils.isSamsungDevice()) {
                Log.d(TAG, "Samsung device. So launching samsung deeplink");
                executeSamsungDeeplinkForQrCode(type, target);
            } else {
                // The search config carries type and target through setters rather than through
                // the constructor used for detail pages.
                MobileWebStoreConfig webstoreConfig = new MobileWebStoreConfig(getApplicationContext());
                webstoreConfig.setType(type);
                webstoreConfig.setTarget(target);
                MobileWebStoreUtils.openWebStoreForNonSamsung(getApplicationContext(), webstoreConfig);
            }

        }else if(HOST_BRAND_PAGE.equals(host)){
            String sellerID = data.getQueryParameter("sellerId");
            String brandID = data.getQueryParameter("brandId");

            Log.d(TAG, "HOST_BRAND_PAGE sellerId=" + sellerID);
            Log.d(TAG, "HOST_BRAND_PAGE brandId=" + brandID);

            /**
             * Launch samsung deeplink if device is samsung device else launch mobile web store
             */
            if (com.samsung.android.hostmanager.utils.CommonUtils.isSamsungDevice()) {
                Log.d(TAG, "Samsung device. So launching samsung deeplink");
                executeSamsungBrandPage(sellerID, brandID);
            } else {
                // On other devices, brand pages use the fixed type brandPage plus the seller and
                // brand ids.
                MobileWebStoreConfig webstoreConfig = new MobileWebStoreConfig(getApplicationContext());
                webstoreConfig.setType("brandPage");
                webstoreConfig.setSellerId(sellerID);
                webstoreConfig.setBrandId(brandID);
                MobileWebStoreUtils.openWebStoreForNonSamsung(getApplicationContext(), webstoreConfig);
            }
        }
    }

}
