/*
 * Base activity that wires AppCompatActionBarHelper into its own layout and hosts fragments in
 * R.id.general_layout. onCreate sets the content view first because the helper looks up the
 * toolbar in it. It then builds the action bar, sets the back icon as the up button and registers
 * itself, so that closeScreen finishes the activity. customizeActionBar is an empty hook that runs
 * after this setup, and the activity tracks whether state was saved so that later fragment commits
 * allow state loss.
 */
package com.samsung.android.uhm.framework.ui.base;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;

import com.samsung.android.modenplugin.commonui.UIUtils;
import com.samsung.android.modenplugin.util.Log;
import com.samsung.android.neatplugin.R;

public class AppCompatGeneralActivity extends AppCompatActivity implements AppCompatActionBarHelper.ActionBarListener {

    private static String TAG = "AppCompatGeneralActivity";

    /**
     * A non-zero value set by a subclass before onCreate runs, for example in a field initializer,
     * replaces the helper's default button background.
     */
    protected int mActionBarButtonSelectorId = 0;


    private AppCompatActionBarHelper mActionBarHelper;
    protected boolean isSaveInstanceState = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i(TAG,"onCreate");
        checkForPermission();
        brandGlowEffect();

        setContentView(R.layout.app_compat_general_layout);
        mActionBarHelper = new AppCompatActionBarHelper(this);
        if( mActionBarButtonSelectorId != 0) {
            mActionBarHelper.setActionBarButtonSelectorId( mActionBarButtonSelectorId );
        }
        mActionBarHelper.createActionBar();
        UIUtils.setColorFilter(getResources().getColor(R.color.daynight_dark_theme_text_color), getResources().getDrawable(R.drawable.plugin_winset_ic_ab_back));
        mActionBarHelper.setActionBarUpButton(R.drawable.plugin_winset_ic_ab_back);
        mActionBarHelper.setActionBarListener(this);
        customizeActionBar();

        // Colors the status and navigation bars with the theme background and clears both
        // light-bar flags, so the system draws light icons on them.
        Window window = getWindow();
        if(window != null) {
            View decorView = window.getDecorView();
            window.setNavigationBarColor(getResources().getColor(R.color.daynight_dark_theme_background));
            if (decorView != null) {
                decorView.setSystemUiVisibility(
                        decorView.getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
                decorView.setSystemUiVisibility(
                        decorView.getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }
            window.setStatusBarColor(getResources().getColor(R.color.daynight_dark_theme_background));
        }

        // Deferred by 100 ms on a Handler bound to the current thread. If the rows are still
        // unmeasured by then, setActionBarTitleRightPadding computes a negative width and changes
        // nothing.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                Log.d(TAG, "action::postDelayed()");
                if (mActionBarHelper != null) {
                    mActionBarHelper.setActionBarTitleRightPadding();
                }
            }
        }, 100);

    }

    void brandGlowEffect(){
    }

    protected void customizeActionBar() {
    }


    public void showFragment(AppCompatBaseFragment fragment) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.general_layout, fragment);
        // After onSaveInstanceState a plain commit throws IllegalStateException, so the state-loss
        // variant is used until onRestoreInstanceState clears the flag.
        if (isSaveInstanceState) {
            ft.commitAllowingStateLoss();
        } else {
            ft.commit();
        }
        ft.show(fragment);
    }

    public AppCompatActionBarHelper getActionBarHelper() {
        return mActionBarHelper;
    }

    @Override
    protected void onResume() {
        Log.i(TAG, "onResume()");
        super.onResume();
        checkForPermission();
    }

    private void checkForPermission(){
    }

    @Override
    public void onBackPressed() {
        Log.i(TAG, "onBackPressed starts");
        // An IllegalStateException thrown during default back handling is logged and dropped
        // rather than propagated.
        try {
            super.onBackPressed();
        } catch (IllegalStateException e) {
            Log.d(TAG, "onBackPressed: error: " + e.toString());
        }
        Log.i(TAG, "onBackPressed ends");
    }

    /**
     * The helper calls this when the up button is clicked without a pending back press.
     */
    @Override
    public void closeScreen() {
        finish();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        isSaveInstanceState = true;
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        isSaveInstanceState = false;
    }
}
