/*
 * Help screen that reshapes the hosting activity's window into a top-anchored panel locked to
 * portrait. The panel has the full visible width and 80% of the visible height, with a dialog
 * background. It then embeds a TutorialFragment in R.id.container, passing a flag that marks it as
 * opened from here and, when known, the device address. init is guarded by mFragment so that a
 * repeated onCreateView does not commit a second tutorial.
 */
package com.samsung.android.modenplugin.activity.setting;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.samsung.android.modenplugin.R;
import com.samsung.android.modenplugin.activity.setupwizard.tutorial.TutorialFragment;
import com.samsung.android.modenplugin.util.HostManagerUtils;
import com.samsung.android.modenplugin.util.Log;
import com.samsung.android.uhm.framework.ui.base.BaseFragment;

public class HMSettingHelpFragment extends BaseFragment {
    private Context mContext;
    private static String TAG = HMSettingHelpFragment.class.getSimpleName();

    /**
     * Set once in init; a non-null value means the child tutorial has already been committed.
     */
    private Fragment mFragment;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d(TAG, "onCreate()");
        HostManagerUtils.setRequestedOrientation(getActivity(), ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        View view = inflater.inflate(R.layout.activity_setupwizard_tutorial, container, false);
        getActivity().getWindow().setGravity(Gravity.TOP);
        Rect displayRectangle = new Rect();
        Window window = getActivity().getWindow();
        // Measures the visible display frame. For example, a visible height of 2000 px gives a
        // window height of 1600 px.
        window.getDecorView().getWindowVisibleDisplayFrame(displayRectangle);
        window.getAttributes().width = displayRectangle.width();
        window.getAttributes().height = (int) (displayRectangle.height() * 0.8f);
        getActivity().getWindow().setBackgroundDrawableResource(R.drawable.tutorial_dialog_background);

        mContext = getActivity();

        init();
        initActionBar(getString(R.string.menu_help));
        setUpButtonListener("257");
        return view;
    }

    private void init() {
        // Guards against replacing the tutorial again when the view is recreated.
        if (mFragment != null) {
            Log.d(TAG, "init()::mFragment is not null");
            return;
        }

        mFragment = new TutorialFragment();
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        String deviceid = HostManagerUtils.getCurrentDeviceID(getContext());
        Bundle bundle = new Bundle();
        bundle.putBoolean("fromAboutBand", true);
        // The address is only added when an ID was found; otherwise the tutorial receives just the
        // fromAboutBand flag.
        if (deviceid != null) {
            bundle.putString("device_address", deviceid);
        }

        mFragment.setArguments(bundle);
        // replace removes whatever fragment currently occupies the container before adding the
        // tutorial.
        transaction.replace(R.id.container, mFragment);
        transaction.commit();
    }
}
