/*
 * Shows a detail screen for one notification setting, picked by the "type" extra of the hosting
 * activity's intent, with a description text, an image and a switch. onCreateView builds a
 * NotificationSettingsDetailInformation for that type and takes the action bar title from it.
 * onResume wires the switch to write the setting through that object, fills the text and image,
 * and observes the view model's settings data so the switch follows the stored value. onPause
 * removes those observers, so each resume registers them again.
 */
package com.samsung.android.modenplugin.activity.notification.detail;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProviders;

import com.samsung.android.hostmanager.aidl.NotificationSettings;
import com.samsung.android.hostmanager.notification.util.NSUILog;
import com.samsung.android.modenplugin.R;
import com.samsung.android.modenplugin.activity.notification.common.view.MasterSwitch;
import com.samsung.android.modenplugin.activity.notification.common.viewModel.NotificationCommonViewModel;
import com.samsung.android.modenplugin.activity.notification.util.NotificationUtil;
import com.samsung.android.modenplugin.util.SALogUtil;
import com.samsung.android.uhm.framework.ui.base.BaseFragment;

public class NotificationSettingsDetailFragment extends BaseFragment {
    private static final String TAG = "NotificationSettingsDetailFragment";
    private Activity activity;
    private boolean firstLoad = true;
    private NotificationSettingsDetailInformation detailInformation;
    private MasterSwitch mainSwitch;
    private NotificationCommonViewModel viewModel;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Kept because initUi looks up views with activity.findViewById rather than through the
        // fragment's own view, so the inflated layout must already be attached when onResume runs.
        activity = getActivity();
        firstLoad = true;
        if (activity == null) {
            NSUILog.e(TAG, "onCreateView", "activity is null");
            return null;
        }
        Intent intent = activity.getIntent();
        if (intent != null) {
            // emptyIfNull turns a missing extra into a non-null string, which matters because the
            // information class switches on this value and a Java switch on a null String throws.
            String phoneType = NotificationUtil.emptyIfNull(intent.getStringExtra("type"));
            NSUILog.i(TAG, "onCreateView", "screenType: " + phoneType);
            detailInformation = new NotificationSettingsDetailInformation(getContext(), phoneType);
        }
        initActionBar(detailInformation.getActionBarTitle());
        return inflater.inflate(R.layout.notification_fragment_settings_detail_description, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        NSUILog.i(TAG, "onResume", ">>> Enter <<<");
        if (detailInformation != null) {
            // Order matters: initUi assigns mainSwitch before registerSettingsDataObserver, whose
            // callback calls setSettingsValue and dereferences mainSwitch.
            getViewModel().registerDataObservers();
            initUi();
            registerSettingsDataObserver();
            // Logs a screen view on every resume, not only the first.
            SALogUtil.insertSALog(detailInformation.getScreenId());
            if (firstLoad) {
                firstLoad = false;
            }
        }
    }

    /**
     * Created lazily and scoped to this fragment, so every call across resumes returns the same
     * instance.
     */
    private NotificationCommonViewModel getViewModel() {
        if (viewModel == null) {
            viewModel = ViewModelProviders.of(this).get(NotificationCommonViewModel.class);
        }
        return viewModel;
    }

    private void initUi() {
        mainSwitch = activity.findViewById(R.id.notification_detail_description_switch);
        // The new value is the opposite of the switch's current state: unchecked leads to true
        // being written and logged. The listener itself never calls setChecked; the shown state is
        // set only in setSettingsValue when settings data arrives.
        mainSwitch.setOnClickListener(v -> {
            boolean isChecked = !mainSwitch.isChecked();
            detailInformation.setSettingValue(isChecked);
            detailInformation.sendSALog(isChecked);
        });
        TextView mInfoText = activity.findViewById(R.id.notification_detail_description_text);
        mInfoText.setText(detailInformation.getInfoText());
        ImageView mInfoImage = activity.findViewById(R.id.notification_detail_description_image);
        // A ready drawable is preferred; otherwise the resource id is applied and its background
        // is cast to AnimationDrawable and started, so that resource must be an animation list.
        if (detailInformation.getInfoDrawable() != null) {
            mInfoImage.setBackground(detailInformation.getInfoDrawable());
        } else {
            mInfoImage.setBackgroundResource(detailInformation.getInfoResourceId());
            AnimationDrawable infoImageAnim = (AnimationDrawable)
                    mInfoImage.getBackground();
            if (infoImageAnim != null) {
                infoImageAnim.start();
            }
        }
    }

    private void registerSettingsDataObserver() {
        // The guard keeps a second observer from being added while one is active; because onPause
        // removes them all, each onResume normally registers exactly one.
        if (!getViewModel().getSettingsData().hasActiveObservers()) {
            getViewModel().getSettingsData().observe(this, notificationSettings -> {
                // Null emissions are ignored, leaving the switch in its previous state.
                if (notificationSettings != null) {
                    NSUILog.i(TAG, "registerSettingsDataObserver::getSettingsData", notificationSettings.toString());
                    setSettingsValue(notificationSettings);
                }
            });
        }
    }

    private void setSettingsValue(NotificationSettings settings) {
        mainSwitch.setChecked(detailInformation.getSettingValue(settings));
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with the registration in onResume, so no update reaches the switch while the
        // fragment is paused.
        unregisterObservers();
    }

    private void unregisterObservers() {
        getViewModel().getSettingsData().removeObservers(this);
    }

    @Override
    public void onDestroyView() {
        NSUILog.i(TAG, "onDestroyView", ">>> Enter <<<");
        super.onDestroyView();
    }
}
