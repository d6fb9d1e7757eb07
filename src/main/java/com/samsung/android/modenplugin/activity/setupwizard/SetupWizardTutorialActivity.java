/*
 * Shows the setup tutorial in a dialog-style window that is sized and positioned according to the
 * fromAboutBand extra. onCreate picks the theme, window gravity and size, and then init adds one
 * TutorialFragment that receives the flag and the optional device address. finish adds a
 * slide-down exit animation.
 */
package com.samsung.android.modenplugin.activity.setupwizard;

import android.content.pm.ActivityInfo;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.Gravity;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.samsung.android.modenplugin.R;
import com.samsung.android.modenplugin.activity.setupwizard.tutorial.TutorialFragment;
import com.samsung.android.modenplugin.util.HostManagerUtils;
import com.samsung.android.modenplugin.util.Log;
import com.samsung.android.uhm.framework.ui.base.GeneralActivity;

public class SetupWizardTutorialActivity extends GeneralActivity {
    private static final String TAG = SetupWizardTutorialActivity.class.getSimpleName();

    private Fragment mFragment = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is chosen before super.onCreate so it applies when the window is created.
        boolean fromAboutBand = getIntent().getBooleanExtra("fromAboutBand", false);
        if (fromAboutBand) {
            setTheme(R.style.Theme_Fragment_Base);
        } else {
            setTheme(R.style.AppTheme_Dialog);
        }
        super.onCreate(savedInstanceState);
        Log.i(TAG, "onCreate()");
        HostManagerUtils.setRequestedOrientation(this, ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_setupwizard_tutorial);

        if (fromAboutBand) {
            getWindow().setGravity(Gravity.TOP);
        } else {
            getWindow().setGravity(Gravity.BOTTOM);
        }

        // The window takes the full visible width and 80% of the visible height; for example, a
        // 1080x2000 frame gives 1080 by 1600.
        Rect rect = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        getWindow().getAttributes().width = rect.width();
        getWindow().getAttributes().height = (int)(rect.height() * 0.8f);
        getWindow().setBackgroundDrawableResource(R.drawable.tutorial_dialog_background);

        init(fromAboutBand);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void finish() {
        super.finish();
        // The entering screen keeps its position while this window slides down as it closes.
        this.overridePendingTransition(R.anim.no_change, R.anim.slide_down_animation);
    }

    private void init(boolean fromAboutBand) {
        // Guards against adding a second fragment if init runs again on the same instance.
        if (mFragment != null) {
            Log.i(TAG, "init()::mFragment is not null");
            return;
        }
        mFragment = new TutorialFragment();

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();

        String deviceId = getIntent().getStringExtra("device_address");
        Bundle bundle = new Bundle();
        bundle.putBoolean("fromAboutBand", fromAboutBand);
        // The device address argument is set only when the intent supplies it.
        if (deviceId != null) {
            bundle.putString("device_address", deviceId);
        }
        mFragment.setArguments(bundle);
        // Replace swaps out whatever fragment is in the container; the commit is applied
        // asynchronously.
        transaction.replace(R.id.container, mFragment);
        transaction.commit();
    }

}
