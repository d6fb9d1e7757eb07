/*
 * Builds the Tips and user manual settings screen. onCreateView sets the title, wires the user
 * manual item, embeds a TutorialFragment as a child in R.id.container and sets up the action bar.
 * All of this setup happens only while an activity is attached. Tapping the manual item opens the
 * manual URL in a viewer app when a connection exists, and otherwise shows a no-network dialog.
 */
package com.samsung.android.modenplugin.activity.setting;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.samsung.android.modenplugin.R;
import com.samsung.android.modenplugin.activity.hometab.TipsHelperUtils;
import com.samsung.android.modenplugin.activity.setting.items.SettingSingleTextItem;
import com.samsung.android.modenplugin.activity.setupwizard.tutorial.TutorialFragment;
import com.samsung.android.modenplugin.activity.wearablesettings.Utilities;
import com.samsung.android.modenplugin.commonui.CommonDialog;
import com.samsung.android.modenplugin.commonui.UIUtils;
import com.samsung.android.modenplugin.util.HostManagerUtils;
import com.samsung.android.uhm.framework.ui.base.BaseFragment;

/**
 * Tips and User Manual fragment to show the Tips & User manual information
 */
public class TipsAndUserManualFragment extends BaseFragment {
    private static final String TAG = TipsAndUserManualFragment.class.getSimpleName();

    /**
     * Holds the embedded tutorial so that repeated initTutorialFragment calls on this instance do
     * not add a second one.
     */
    private Fragment mFragment;
    private Context mContext;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        Log.i(TAG, "onCreateView()");

        View tipsView = inflater.inflate(R.layout.fragment_hm_settings_tips, container, false);
        mContext = getActivity();
        // Without an attached activity the bare layout is returned with no listeners or child
        // fragment.
        if (mContext != null) {
            getActivity().setTitle(mContext.getString(R.string.tips_and_user_manual_title));
            //Init user manual
            SettingSingleTextItem userManual = tipsView.findViewById(R.id.user_manual);
            userManual.setOnClickListener(v -> startUserManual());
            initTutorialFragment(tipsView);
            initActionBar(getString(R.string.tips_and_user_manual_title));
            setUpButtonListener();
        }
        return tipsView;
    }

    private void initTutorialFragment(View tipsView) {
        RelativeLayout relativeLayout = tipsView.findViewById(R.id.container);
        ViewGroup.LayoutParams params = relativeLayout.getLayoutParams();
        // The container height is fixed at 438 dp, converted to pixels by UIUtils. The size and
        // background are applied on every call, before the early return below.
        params.height = UIUtils.convertDpToPx(mContext, 438);
        relativeLayout.setLayoutParams(params);
        relativeLayout.setBackgroundResource(R.drawable.tutorial_dialog_background);
        if (mFragment != null) {
            Log.i(TAG, "init()::mFragment is not null");
            return;
        }
        mFragment = new TutorialFragment();
        FragmentManager fm = getChildFragmentManager();
        if (fm == null) {
            Log.i(TAG, "initTutorialFragment: fm null! Can not start tutorial!");
            return;
        }
        FragmentTransaction ft = fm.beginTransaction();
        String addr = HostManagerUtils.getCurrentDeviceID(getContext());
        Bundle bundle = new Bundle();
        // The tutorial receives fromAboutBand = true and, only when an address is known,
        // device_address.
        bundle.putBoolean("fromAboutBand", true);
        if (null != addr) {
            bundle.putString("device_address", addr);
        }
        mFragment.setArguments(bundle);
        // replace removes whatever fragment currently sits in R.id.container.
        ft.replace(R.id.container, mFragment);
        ft.commit();
    }

    private void startUserManual() {
        Log.i(TAG, "startUserManual");
        // The manual is opened only when a connection is reported. Otherwise the user gets a
        // dialog and no intent is sent.
        if (HostManagerUtils.getConnectivityStatus(mContext)) {
            String url = TipsHelperUtils.getUserManual(mContext);
            Log.i(TAG, "launching url: " + url);
            Log.i(TAG, "Online Manual Access Success");
            // ACTION_VIEW with the parsed URL lets whichever installed app handles that link open
            // it.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            mContext.startActivity(intent);
        } else {
            showNoNetworkDialog();
        }
    }

    private void showNoNetworkDialog() {
        final CommonDialog dialog = new CommonDialog(mContext, 1, 7, 1);
        dialog.createDialog();
        dialog.setTitle(mContext.getString(R.string.ss_no_network_connection));

        // The message string depends on Utilities.isChinaModel().
        String message = Utilities.isChinaModel() ? mContext.getString(R.string.ss_mobile_data_is_disabled)
                : mContext.getString(R.string.ss_mobile_data_is_disabled2);
        dialog.setMessage(message);

        // OK closes the dialog; no other action is taken.
        dialog.setOkBtnListener(v -> {
            dialog.dismiss();
            dialog.cancel();
        });

        dialog.show();
    }
}
