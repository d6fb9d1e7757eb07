package com.samsung.android.modenplugin.activity.setupwizard;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.samsung.android.modenplugin.maininfo.MainInfoActivity;
import com.samsung.android.modenplugin.util.Log;

/**
 * The end of the setup wizard: the main screen opens for the device the wizard was run for (the
 * device id or address extra is handed on) and the wizard's task is closed.
 */
public class SetupWizardCompleteActivity extends Activity {
    private static final String TAG = SetupWizardCompleteActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i(TAG, "onCreate() deviceId = " + SetupWizardUtils.getDeviceIdFromLaunchIntent(getIntent()));
        Intent intent = new Intent(getIntent());
        intent.setClass(this, MainInfoActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }
}
