/*
 * Binds one app row on a detail screen, reusing the views of AppListViewHolder but with simpler
 * rules. One check, whether the phone's settings let the app send notifications, decides the
 * switch state, the "blocked on phone" note and whether the row is enabled at all. A workspace
 * note is added when the app has a workspace name. Notes are joined with commas into the subtext,
 * and the subtext is hidden when it is empty.
 */
package com.samsung.android.modenplugin.activity.notification.common.viewHolder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.samsung.android.hostmanager.aidl.NotificationApp;
import com.samsung.android.hostmanager.notification.util.NSUILog;
import com.samsung.android.hostmanager.notification.util.Utils;
import com.samsung.android.modenplugin.R;
import com.samsung.android.modenplugin.activity.notification.util.structure.AppData;

import java.util.ArrayList;

public class AppDetailViewHolder extends AppListViewHolder {
    private static final String TAG = AppDetailViewHolder.class.getSimpleName();

    public AppDetailViewHolder(Context context, View view) {
        super(context, view);
        // The parent constructor finds the divider again, but on this screen it stays hidden
        // because nothing here shows it.
        view.findViewById(R.id.switch_divider).setVisibility(View.GONE);
    }

    @Override
    public void setContents(AppData appData) {
        NotificationApp notificationApp = appData.getApp().getAppData();
        boolean canSend = Utils.isNotificationEnabledFromSettings(context, notificationApp);

        titleTextView.setText(appData.getLabel());
        // The switch shows as on only when the phone allows the app and the app is marked. A
        // blocked app always appears off, whatever its mark.
        appSwitch.setChecked(canSend && appData.getMark());
        // Jumping to the final state stops a recycled row from animating the switch out of its
        // previous app's state.
        appSwitch.jumpDrawablesToCurrentState();
        String description = makeDescriptions(appData, canSend);
        if (!TextUtils.isEmpty(description)) {
            descriptionTextView.setVisibility(View.VISIBLE);
            descriptionTextView.setText(description);
        } else {
            descriptionTextView.setVisibility(View.GONE);
        }

        if (appData.isWatchApp()) {
            setWatchAppIconDrawable(notificationApp);
        } else {
            // A user id above 0 is passed as skipFirstUserLayer, so apps of other users load their
            // icons for their own user id.
            setIconDrawable(notificationApp, notificationApp.getUserId() > 0);
        }

        setViewEnable(canSend);
    }

    /**
     * Notes are joined in a fixed order: workspace first, then "blocked on phone". For example, a
     * blocked work-profile app gives "<workspace text>, <blocked text>", and an allowed app with
     * no workspace gives an empty string.
     */
    private String makeDescriptions(AppData appData, boolean canSend) {
        ArrayList<String> descriptions = new ArrayList<>();
        String workspace = getWorkspaceName(appData);
        if (!TextUtils.isEmpty(workspace)) {
            descriptions.add(workspace);
        }
        if (!canSend) {
            descriptions.add(context.getString(R.string.blocked_on_phone));
        }

        StringBuilder descBuilder = new StringBuilder();
        if (descriptions.size() > 0) {
            for (int i = 0; i < descriptions.size(); i++) {
                if (i == 0) {
                    descBuilder.append(descriptions.get(i));
                } else {
                    descBuilder.append(", ").append(descriptions.get(i));
                }
            }
        }
        return descBuilder.toString();
    }

    /**
     * Returns null when the app has no workspace name. makeDescriptions then skips it through
     * TextUtils.isEmpty.
     */
    private String getWorkspaceName(AppData appData) {
        String workspaceName = appData.getApp().getWorkspaceName(context);
        if (!TextUtils.isEmpty(workspaceName)) {
            int userId = appData.getApp().getAppData().getUserId();
            NSUILog.w(TAG, "userId: " + userId + ", workSpaceName: " + workspaceName);
            return context.getString(R.string.installed_workspace_description, workspaceName);
        }
        return null;
    }

    private void setViewEnable(boolean enable) {
        setIconImageEnabled(enable);
        setTitleTextEnabled(enable);
        // When the app is blocked, the switch is both removed from layout and disabled, and the
        // dimmed icon and title show the blocked state.
        appSwitch.setVisibility(enable ? View.VISIBLE : View.GONE);
        appSwitch.setEnabled(enable);
        container.setEnabled(enable);
    }
}
