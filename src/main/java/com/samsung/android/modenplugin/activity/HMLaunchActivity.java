package com.samsung.android.modenplugin.activity;

import android.os.Bundle;

import com.samsung.android.modenplugin.activity.setupwizard.SetupWizardConnectFragment;

/**
 * The connect screen of the setup wizard: it shows SetupWizardConnectFragment, which reads the
 * device from this activity's launch intent ("deviceid", "without_connect").
 */
public class HMLaunchActivity extends BaseActivity {

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction()
                    .replace(android.R.id.content, new SetupWizardConnectFragment())
                    .commit();
        }
    }
}
