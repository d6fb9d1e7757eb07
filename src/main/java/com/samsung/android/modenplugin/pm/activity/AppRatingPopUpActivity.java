/*
 * Shows a three-button rating dialog that finishes this activity when the dialog closes. "Rate"
 * clears the rating flag and opens the store page for this package. "Later" records a reminder and
 * resets the count, and "no thanks" sets a flag. The stored values live in AppRatingSettings.
 */
package com.samsung.android.modenplugin.pm.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.samsung.android.modenplugin.R;
import com.samsung.android.modenplugin.pm.apprating.AppRatingSettings;
import com.samsung.android.modenplugin.util.Log;

/**
 * Asks the user to rate the app in the Play Store. Rating or "no thanks" stops the question for
 * good; "later" starts the count again.
 */
public class AppRatingPopUpActivity extends Activity {
    private static final String TAG = "PM:" + AppRatingPopUpActivity.class.getSimpleName();

    private AlertDialog mDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG, "onCreate()");
        // Whichever button is tapped, the dialog is dismissed, and the dismiss listener then
        // finishes this activity.
        mDialog = new AlertDialog.Builder(this)
                .setTitle(R.string.app_rating_popup_title)
                .setMessage(R.string.app_rating_popup_body)
                .setPositiveButton(R.string.app_rating_rate_now, (dialog, which) -> rateNow())
                .setNeutralButton(R.string.app_rating_later, (dialog, which) -> {
                    AppRatingSettings.setRemindMeCount(this);
                    AppRatingSettings.clearCount(this);
                })
                .setNegativeButton(R.string.app_rating_no_thanks, (dialog, which) ->
                        AppRatingSettings.setNoThanksFlag(this, true))
                .setOnDismissListener(dialog -> finish())
                .create();
        mDialog.show();
    }

    private void rateNow() {
        // The flag is cleared before the store is opened, so the question stops even if no store
        // app can be started.
        AppRatingSettings.setAppRatingFlag(this, false);
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName()));
        // The intent is limited to the Play Store package. When that package is absent,
        // startActivity throws, and the error is only logged.
        intent.setPackage("com.android.vending");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Log.d(TAG, "rateNow: " + e);
        }
    }

    @Override
    protected void onDestroy() {
        // Dismissing first stops the dialog's window from outliving the activity being destroyed.
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
        super.onDestroy();
    }
}
