/*
 * Shows the setup-wizard privacy-policy screen, whose content is the fragment with id
 * privacy_policy_fragment in activity_setupwizard_privacypolicy. onCreate locks the screen to
 * portrait and hides the action bar. It then draws the layout edge to edge under bars painted with
 * the OOBE background colour, and sets the status-icon contrast from the night-mode bits.
 * Permission results that reach the activity are logged and passed on to that fragment, and the
 * back key is swallowed.
 */
package com.samsung.android.modenplugin.activity.setupwizard;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.samsung.android.modenplugin.R;
import com.samsung.android.modenplugin.util.HostManagerUtils;

import java.util.Objects;

public class SetupWizardPrivacyPolicyActivity extends AppCompatActivity {
    private static final String TAG = SetupWizardPrivacyPolicyActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        HostManagerUtils.setRequestedOrientation(this, ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        Log.i(TAG, "onCreate");

        setContentView(R.layout.activity_setupwizard_privacypolicy);

        ActionBar supportActionBar = getSupportActionBar();
        // Throws NullPointerException here if the theme supplies no support action bar, rather
        // than failing later inside hide().
        Objects.requireNonNull(supportActionBar);
        supportActionBar.hide();

        // Lets the layout extend under the status and navigation bars. The night-mode branch below
        // reads these flags back and adds or masks one bit, so they must be set first.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        getWindow().setNavigationBarColor(getResources().getColor(R.color.oobe_daynight_dark_theme_background));
        getWindow().setStatusBarColor(getResources().getColor(R.color.oobe_daynight_dark_theme_background));

        // Masks uiMode down to its night-mode bits, so the comparisons below ignore the UI-type
        // bits held in the same field.
        int curNightMode = getApplicationContext().getResources().getConfiguration().uiMode
                & Configuration.UI_MODE_NIGHT_MASK;

        // Night mode clears only the light-status-bar bit and keeps the layout flags. Day mode
        // adds LIGHT_STATUS_BAR and keeps the layout flags. An undefined night mode leaves the
        // flags as set above.
        if (curNightMode == Configuration.UI_MODE_NIGHT_YES) {
            //Light status bar icons in night mode
            getWindow().getDecorView().setSystemUiVisibility(
                    getWindow().getDecorView().getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        } else if (curNightMode == Configuration.UI_MODE_NIGHT_NO) {
            //Dark status bar icons in day mode
            getWindow().getDecorView().setSystemUiVisibility(
                    getWindow().getDecorView().getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    /**
     * Because super is not called, the default finish never runs and the back key leaves this
     * screen open.
     */
    @Override
    public void onBackPressed() {
        // Do nothing
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        com.samsung.android.modenplugin.util.Log.i(TAG, "onRequestPermissionsResult permissions requestCode: " + requestCode);
        for (String info : permissions) {
            com.samsung.android.modenplugin.util.Log.i(TAG, "onRequestPermissionsResult permissions info: " + info);
        }

        for (int res : grantResults) {
            com.samsung.android.modenplugin.util.Log.i(TAG, "onRequestPermissionsResult grantResults res: " + res);
        }

        // The fragment, not the activity, acts on the grant results. This relies on the layout
        // holding a SetupWizardPrivacyPolicyFragment under that id.
        SetupWizardPrivacyPolicyFragment setupWizardPrivacyPolicyFragment =
                (SetupWizardPrivacyPolicyFragment) getSupportFragmentManager().findFragmentById(R.id.privacy_policy_fragment);
        setupWizardPrivacyPolicyFragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
