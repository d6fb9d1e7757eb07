/*
 * Hosts BaseFragment screens. It inflates one layout that holds a collapsing toolbar, an app bar,
 * an add button, a bottom button strip and a fragment container, and gives fragments access to
 * these views through getters. onCreate makes the window draw behind the system bars, makes the
 * toolbar the support action bar with an up arrow, and installs an app bar behavior that can be
 * dragged. showFragment swaps the fragment in the container and chooses how to commit from a flag
 * that onSaveInstanceState sets and onRestoreInstanceState clears. onResume sets the navigation
 * bar color and switches the light system-bar icons to match the current theme.
 */
package com.samsung.android.uhm.framework.ui.base;

import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.samsung.android.modenplugin.activity.setting.items.FixAppBarLayoutBehavior;
import com.samsung.android.modenplugin.commonui.UIUtils;
import com.samsung.android.modenplugin.util.Log;
import com.samsung.android.neatplugin.R;

public class GeneralActivity extends AppCompatActivity {

    private static String TAG = "GeneralActivity";

    private Toolbar mToolbar;
    private CollapsingToolbarLayout mCollapsingToolbarLayout;
    private ImageButton FAB;
    private AppBarLayout mAppBarLayout;
    private LinearLayout mBottomButtonLayout;

    protected boolean isSaveInstanceState = false;
    protected int mActionBarButtonSelectorId = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is set, so this comes ahead of
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        Log.i(TAG, "onCreate");
        checkForPermission();
        brandGlowEffect();
        setFullScreenActivity();
        setContentView(R.layout.general_layout);
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        // Must run before the next line, which reads the action bar built from this toolbar.
        setSupportActionBar(mToolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);
        actionBar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.daynight_dark_theme_background)));
        mCollapsingToolbarLayout = (CollapsingToolbarLayout) findViewById(R.id.collapsing_app_bar);
        FAB = (ImageButton) findViewById(R.id.FAB_add_button);
        mAppBarLayout = (AppBarLayout)findViewById(R.id.app_bar);
        mBottomButtonLayout = findViewById(R.id.bottom_button_container);
        UIUtils.setColorFilter(getResources().getColor(R.color.daynight_dark_theme_text_color),
                getResources().getDrawable(R.drawable.plugin_winset_ic_ab_back));
        // Runs after mAppBarLayout is found, because the method does nothing while that field is
        // null.
        setExtendedAppBarEnabled(true);
    }

    public AppBarLayout getAppBar(){
        return mAppBarLayout;
    }

    public LinearLayout getBottomBtnLayout(){
        return mBottomButtonLayout;
    }

    /**
     * Each call attaches a new FixAppBarLayoutBehavior whose drag callback returns the captured
     * value, replacing the earlier behavior. The cast needs the app bar's parent to be a
     * CoordinatorLayout.
     */
    public void setExtendedAppBarEnabled(boolean enabled) {
        if(mAppBarLayout != null
                && mAppBarLayout.getLayoutParams()  != null) {
            CoordinatorLayout.LayoutParams
                    params =
                    (CoordinatorLayout.LayoutParams) mAppBarLayout.getLayoutParams();
            AppBarLayout.Behavior behavior = new FixAppBarLayoutBehavior();
            behavior.setDragCallback(new AppBarLayout.Behavior.DragCallback() {
                @Override
                public boolean canDrag(AppBarLayout appBarLayout) {
                    return enabled;
                }
            });
            params.setBehavior(behavior);
        }
    }

    void brandGlowEffect() {
    }

    private void checkForPermission() {

    }

    private void setFullScreenActivity(){
        Log.i(TAG, "setFullScreenActivity");
        Window window = getWindow();
        // From API 30 the window is told not to fit system windows. Older versions get the same
        // edge-to-edge layout from the stable and fullscreen layout flags, which
        // setNavigationBarColor keeps later.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.R){
            window.setDecorFitsSystemWindows(false);
        }
        else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
    }

    public void showFragment(BaseFragment fragment){
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // replace removes any fragment already in general_layout, so only one BaseFragment shows
        // at a time, and nothing is added to the back stack.
        transaction.replace(R.id.general_layout, fragment);
        // After onSaveInstanceState a plain commit throws IllegalStateException, so the variant
        // that allows state loss is used while the flag is set.
        if (isSaveInstanceState) {
            transaction.commitAllowingStateLoss();
        } else {
            transaction.commit();
        }
        transaction.show(fragment);
    }

    @Override
    protected void onResume() {
        Log.i(TAG, "onResume()");
        super.onResume();

        int colorDrawable = ResourcesCompat.getColor(getResources(), R.color.app_background, null);
        setNavigationBarColor(colorDrawable, UIUtils.isDarkMode(this));
        checkForPermission();
    }

    @Override
    public void onBackPressed() {
        Log.i(TAG, "onBackPressed starts");
        // The fragment manager can throw IllegalStateException when back is pressed after state
        // was saved. The exception is logged and the press is dropped.
        try {
            super.onBackPressed();
        } catch (IllegalStateException e) {
            Log.d(TAG, "onBackPressed: error: " + e.toString());
        }
        Log.i(TAG, "onBackPressed ends");
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stays true until onRestoreInstanceState runs. showFragment reads it.
        isSaveInstanceState = true;
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        isSaveInstanceState = false;
    }

    public void setNavigationBarColor(int color, boolean isDarkMode) {
        getWindow().setNavigationBarColor(color);

        int flags = getWindow().getDecorView().getSystemUiVisibility();
        if (isDarkMode) {
            // setSystemUiVisibility replaces the whole flag set, so only the light bits are changed
            // here and the layout flags set in setFullScreenActivity are kept.
            getWindow().getDecorView().setSystemUiVisibility(flags
                    & ~(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR));
        } else {
            // In a light theme both light bits are ORed in, so the status and navigation bar icons
            // draw dark over the light background.
            getWindow().getDecorView()
                    .setSystemUiVisibility(flags |
                            View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR |
                            View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
        }
    }

    /**
     * Null until onCreate has run, like the other view getters.
     */
    public Toolbar getToolbar() {
        return mToolbar;
    }

    public CollapsingToolbarLayout getExtendedActionBar() {
        return mCollapsingToolbarLayout;
    }
}
