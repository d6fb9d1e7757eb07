/*
 * Activity shown as a dialog that asks the user to confirm installing an app from an unknown
 * source and reports the answer by broadcast. onCreate reads the package name, device ID and a
 * vulnerability flag from the intent extras, looks up the app label, picks one of two layouts and
 * wires the buttons. Each button sends a broadcast built by prepareIntent with the same package
 * and device ID plus a result code, then finishes. Without extras or a package name it logs and
 * finishes with no broadcast.
 */
package com.samsung.android.modenplugin.commonui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.samsung.android.hostmanager.broadcast.BroadcastHelper;
import com.samsung.android.modenplugin.R;
import com.samsung.android.modenplugin.activity.wearablesettings.Utilities;
import com.samsung.android.modenplugin.util.HostManagerUtils;
import com.samsung.android.modenplugin.util.Log;

public class UnknownSourceInstallDialog extends Activity {
    private static final String TAG = "PM:" + UnknownSourceInstallDialog.class.getSimpleName();
    public static final String H_PACKAGE_NAME = "h_packageName";
    public static final String DEVICE_ID = "deviceID";
    private static final String UNKNOWN_SOURCE_RESULT_ACTION = "com.samsung.android.hostmanager.UNKNOWN_SOURCE_RESULT";
    private static final String RESULT_VALUE = "result";
    /**
     * Result codes carried in the result extra: YES confirms, NO declines, and VUL is sent when an
     * app flagged as vulnerable is confirmed.
     */
    private static final int YES = 1;
    private static final int NO = 2;
    private static final int VUL = 3;
    private Context mContext;

    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        HostManagerUtils.setRequestedOrientation(this, ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        mContext = this;

        requestWindowFeature(Window.FEATURE_NO_TITLE);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            final String h_packageName = bundle.getString(H_PACKAGE_NAME);
            final String deviceId = bundle.getString(DEVICE_ID);
            // Defaults to false when the extra is absent.
            final boolean isVulnerableApp = bundle.getBoolean("isVulnerableApp");

            PackageManager pm = getPackageManager();

            if (h_packageName != null && h_packageName.length() > 0) {
                ApplicationInfo applicationinfo = null;
                // A failed lookup is swallowed and the label falls back to (unknown), so the
                // dialog still shows for a package this device cannot find.
                try {
                    applicationinfo = pm.getApplicationInfo(h_packageName, 0);
                } catch (final PackageManager.NameNotFoundException e) {
                }
                final String appLabel = (String) (applicationinfo != null ? pm.getApplicationLabel(applicationinfo) : "(unknown)");

                Log.d(TAG, "H Package: " + h_packageName + ", Application Label : " + appLabel);
                // The dialog_pm_unknown_source layout is chosen when isMobileKeyBoardCovered
                // returns true, and only in that case is its root stretched to full height; the
                // check runs once for each of the two steps.
                if (HostManagerUtils.isMobileKeyBoardCovered(this)) {
                    setContentView(R.layout.dialog_pm_unknown_source);
                    Log.d(TAG, "isMobileKeyBoardCovered == True");
                } else {
                    setContentView(R.layout.dialog_pm_unknown_source_mk);
                    Log.d(TAG, "isMobileKeyBoardCovered == False");
                }

                if (HostManagerUtils.isMobileKeyBoardCovered(this)) {
                    RelativeLayout headerLayout = findViewById(R.id.root_layout);
                    headerLayout.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
                }
                TextView titleView = findViewById(R.id.textPmTitle);
                titleView.setText(getResources().getString(R.string.unknown_sources_new_titile));

                TextView contentView = findViewById(R.id.contentPmView);
                if (isVulnerableApp) {
                    contentView.setText(getResources().getString(R.string.unknown_sources_msg_new_vulnerable, appLabel));
                } else {
                    contentView.setText(getResources().getString(R.string.unknown_sources_msg_new, appLabel));
                }
                // On phones the message is capped at 7 lines in landscape and 16 in portrait,
                // while tablets keep whatever limit the layout sets.
                if (!Utilities.isTablet()) {
                    if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        contentView.setMaxLines(7);
                    } else {
                        contentView.setMaxLines(16);
                    }
                }
                // Lets lines beyond the cap scroll inside the text view.
                contentView.setMovementMethod(new ScrollingMovementMethod());

                TextView okButton = findViewById(R.id.btn_pm_ok);
                okButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The OK button reports VUL for a vulnerable app and YES otherwise; both
                        // paths close the dialog afterwards.
                        if (isVulnerableApp) {
                            BroadcastHelper.sendBroadcast(mContext, prepareIntent(h_packageName, deviceId, VUL));
                        } else {
                            BroadcastHelper.sendBroadcast(mContext, prepareIntent(h_packageName, deviceId, YES));
                            Log.d(TAG, "Sending unknown source install broadcast from plugin back to Hostmanager - install confirmed");
                        }
                        finish();
                    }
                });

                TextView cancelButton = findViewById(R.id.btn_pm_cancel);
                // For a vulnerable app the cancel button is made INVISIBLE rather than GONE, so it
                // still takes space but gets no listener, leaving OK as the only choice.
                if (!isVulnerableApp) {
                    cancelButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            BroadcastHelper.sendBroadcast(mContext, prepareIntent(h_packageName, deviceId, NO));
                            Log.d(TAG, "Sending unknown source install broadcast from plugin back to Hostmanager - do not install");
                            finish();
                        }
                    });
                } else {
                    cancelButton.setVisibility(View.INVISIBLE);
                }
            } else {
                Log.e(TAG, "No H PackageName is delivered!");
                finish();
            }
        } else {
            Log.e(TAG, "Dialog created without Extras!");
            finish();
        }

        //We dont want to just dismiss this dialog upon touching outside
        setFinishOnTouchOutside(false);

        // These window settings run in every case, even after finish() above, because finish only
        // ends the activity after onCreate returns.
        getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        getWindow().setLayout(calcPopupWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);

    }

    /**
     * Builds the result broadcast with the UNKNOWN_SOURCE_RESULT action and the h_packageName,
     * deviceID and result extras.
     */
    private Intent prepareIntent(String appPackage, String deviceID, int result) {
        Intent intent = new Intent();
        intent.setAction(UNKNOWN_SOURCE_RESULT_ACTION);
        intent.putExtra(H_PACKAGE_NAME, appPackage);
        intent.putExtra(DEVICE_ID, deviceID);
        intent.putExtra(RESULT_VALUE, result);
        return intent;
    }

    /**
     * Uses 60 percent of the screen width in landscape and 95 percent otherwise, capped at 570 dp.
     * Example: a 2400 px landscape screen at density 2 gives 1440 px, which is above the 1140 px
     * cap, so 1140 is returned.
     */
    private int calcPopupWidth() {

        float maxWidth;

        int orientation = getResources().getConfiguration().orientation; // get orientation
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            maxWidth = (float) 0.6;
        } else {
            maxWidth = (float) 0.95;
        }

        DisplayMetrics metrics = getApplicationContext().getResources().getDisplayMetrics();
        int popupWidth = (int) (metrics.widthPixels * maxWidth);
        if (popupWidth > convertDipToPixels((float) 570.0)) {
            popupWidth = convertDipToPixels((float) 570.0);
        }
        return popupWidth;
    }

    /**
     * Multiplies by the density and adds 0.5 before truncating, which rounds: 570 dp at density
     * 2.625 is 1496.25, returned as 1496.
     */
    public int convertDipToPixels(float dip) {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        float dpi = dip * (metrics.density);
        return (int) (dpi + (float) 0.5);
    }
}
