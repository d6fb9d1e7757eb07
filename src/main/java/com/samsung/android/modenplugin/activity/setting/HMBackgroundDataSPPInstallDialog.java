/*
 * Runs as a dialog-style activity that asks the user to install the push service and sends them to
 * an app store to do it. The dialog is built only once the host manager interface is available;
 * otherwise the activity connects first and waits for the callback. Confirming picks the first
 * installed store from a fixed list, opens the push service's page there and records the request
 * as "true", while cancelling records "false". With no store installed, a dialog naming the
 * supported stores takes over, and dismissing it finishes the activity.
 */
package com.samsung.android.modenplugin.activity.setting;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.samsung.android.modenplugin.HostManagerInterface;
import com.samsung.android.modenplugin.R;
import com.samsung.android.modenplugin.commonui.CommonDialog;
import com.samsung.android.modenplugin.util.HostManagerUtils;
import com.samsung.android.modenplugin.util.Log;
import com.samsung.android.uhm.framework.BaseHostManagerInterface;

public class HMBackgroundDataSPPInstallDialog extends Activity {
    private final static String TAG = "[PUSH]" + HMBackgroundDataSPPInstallDialog.class.getSimpleName();
    private Context mContext;

    /**
     * The dialog now shown; it is replaced when the store-missing dialog takes over.
     */
    private CommonDialog commonDialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        HostManagerUtils.setRequestedOrientation(this, Configuration.ORIENTATION_PORTRAIT);
        mContext = this;
        // requestWindowFeature must run before any content is added, so it comes before init.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        BaseHostManagerInterface interfaceObj = BaseHostManagerInterface.getObject();
        // When the interface is not yet available, init is deferred to the connect callback.
        if ((interfaceObj != null) && interfaceObj.IsAvailable()) {
            init();
        } else {
            connectHostManager();
        }
    }

    /**
     * Builds the install dialog, keeps outside touches from finishing the activity, makes the
     * window background transparent and lets the window lay out over the whole screen.
     */
    private void init() {
        makeInstallSPPDialog();
        setFinishOnTouchOutside(false);
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN, WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
    }

   private void connectHostManager() {
        // The callback is set before init so it is in place when the connection is reported.
        HostManagerInterface.getInstance().connectCallback = new BaseHostManagerInterface.OnConnectedCb() {
            @Override
            public void onConnected() {
                init();
            }
        };
        HostManagerInterface.getInstance().init(this);
    }

    /**
     * Opens the push service's market details page inside the given store package only, in a fresh
     * task because of the new and clear task flags. A null store opens nothing, and a store that
     * cannot handle the intent is only logged.
     */
    private void requestSppInstallation(String app_store) {
        Log.d(TAG, "app_store " + app_store);
        if (app_store == null) {
            return;
        }

        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.setData(Uri.parse("market://details?id=com.sec.spp.push"));
        intent.setPackage(app_store);
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Log.w(TAG, "startInstallViaIntent()", e);
        }
    }

    /**
     * Returns the first installed package in list order, so Google Play wins when several are
     * present; returns null when none is installed.
     */
    private String getTargetAppStorePkg() {
        String[] appStorePkgList = {
            "com.android.vending", //Google Play
            "com.qihoo.appstore", //360
            "com.baidu.appsearch", //baidu
            "com.tencent.android.qqdownloader"  //tencent
        };

        for (int i = 0; i < appStorePkgList.length; i++) {
            if (checkInstalledPackage(appStorePkgList[i])) {
                return appStorePkgList[i];
            }
        }

        return null;
    }

    /**
     * A package counts as installed when getApplicationInfo finds it; NameNotFoundException maps
     * to false.
     */
    private boolean checkInstalledPackage(String pkgName) {
        try {
            getPackageManager().getApplicationInfo(pkgName, PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            Log.d(TAG, "Cannot find a package name " + pkgName);
            return false;
        }

        return true;
    }

    /**
     * Shown when no listed store is installed; any dismissal, including the OK button, finishes
     * the activity.
     */
    private void makeInstallMarketDialog() {
        commonDialog = new CommonDialog(mContext, 1, 0, 1);
        commonDialog.createDialog();
        String description = getResources().getString(R.string.install_app_store_text) + "\n - " +"360\n - Baidu\n - Tencent";
        commonDialog.setTitle(getResources().getString(R.string.install_app_store_header));
        commonDialog.setMessage(description);
        commonDialog.setCanceledOnTouchOutside(false);
        commonDialog.setOkBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commonDialog.dismiss();
            }
        });
        commonDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
               finish();
            }
        });
    }

    public void makeInstallSPPDialog() {
        Log.d(TAG, "showDisableSamsungappsPopup()");

        commonDialog = new CommonDialog(mContext, 1, 0, 3);
        commonDialog.createDialog();
        final String serviceName = getResources().getString(R.string.samsung_push_service);
        String description = getResources().getString(R.string.use_background_data_text_1) + "\n\n"
                + getResources().getString(R.string.use_background_data_text_2, serviceName);
        commonDialog.setTitle(getResources().getString(R.string.use_background_data_header));
        commonDialog.setMessage(description);
        commonDialog.setCanceledOnTouchOutside(false);
        commonDialog.setOkBtnListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Without any store, the install dialog is dismissed and replaced by the
                // store-missing dialog, and the activity stays open until that one is dismissed.
                String appStorePkg = getTargetAppStorePkg();
                if (appStorePkg == null) {
                    commonDialog.dismiss();
                    makeInstallMarketDialog();
                    return;
                }

                requestSppInstallation(appStorePkg);
                // Records in the pushservice_pref_data preferences that installation was
                // requested; the cancel path stores "false" under the same key.
                HostManagerInterface.getInstance().setPreferenceWithFilename(null,"pushservice_pref_data", "request_install_spp", "true");
                commonDialog.dismiss();
                finish();
            }
        });

        commonDialog.setCancelBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HostManagerInterface.getInstance().setPreferenceWithFilename(null,"pushservice_pref_data", "request_install_spp", "false");
                commonDialog.dismiss();
                finish();
            }
        });
    }
}
