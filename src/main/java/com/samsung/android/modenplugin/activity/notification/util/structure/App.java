/*
 * Wraps one NotificationApp and adds two derived queries: whether another app belongs to the same
 * package group, and a display name for the user profile the app runs under. The profile name
 * comes from the app's user id. For dual-app ids a fixed marker is produced, which the
 * single-argument overload turns into a localized string.
 */
package com.samsung.android.modenplugin.activity.notification.util.structure;

import android.content.Context;
import android.text.TextUtils;

import com.samsung.android.app.watchmanager.plugin.libfactory.knox.PersonaManagerFactory;
import com.samsung.android.hostmanager.aidl.NotificationApp;
import com.samsung.android.hostmanager.notification.util.NSUILog;
import com.samsung.android.hostmanager.notification.util.Utils;
import com.samsung.android.modenplugin.R;

public class App {

    private NotificationApp appData;

    public App(NotificationApp appData) {
        this.appData = appData;
    }

    public NotificationApp getAppData() {
        return appData;
    }

    public String getWorkspaceName(Context context) {
        String workspaceName = getWorkspaceName(context, appData.getUserId());
        if (!TextUtils.isEmpty(workspaceName) && workspaceName.equals("DUAL_APP")) {
            workspaceName = context.getString(R.string.dual_messagner);
        }
        NSUILog.w("App", "getWorkspaceName", emptyIfNull(workspaceName));
        return workspaceName;
    }

    /**
     * Two apps share a group when their package names match, or when one app's real package name
     * matches the other's package name, all ignoring case; the two real package names are never
     * compared with each other.
     */
    public boolean isSameGroup(NotificationApp notificationApp) {
        return appData.getPackageName().equalsIgnoreCase(notificationApp.getPackageName())
                || appData.getPackageName().equalsIgnoreCase(notificationApp.getRealPackageName())
                || appData.getRealPackageName().equalsIgnoreCase(notificationApp.getPackageName());
    }

    /**
     * On vendor devices, user ids 95 to 99 map to the DUAL_APP marker, and other ids ask the
     * persona manager for a name. Any exception there is logged and leaves the empty string, and
     * an empty name for a workspace user is replaced by a fixed label. Other devices, and null
     * names, give the empty string.
     */
    public String getWorkspaceName(Context context, int userId) {
        String workspaceName = "";
        if (Utils.isSamsungDevice()) {
            if (userId >= 95 && userId <= 99) {
                workspaceName = "DUAL_APP";
            } else {
                try {
                    workspaceName = PersonaManagerFactory.get().getPersonaName(context, userId);
                } catch (Exception e) {
                    NSUILog.e("structure.App","getWorkspaceName",e.getMessage());
                }
            }

            if (TextUtils.isEmpty(workspaceName) && PersonaManagerFactory.get().isKnoxUser(userId)) {
                workspaceName = "Knox";
            }
        }
        NSUILog.i("Structure.App",
                "workspace name - " + workspaceName);
        if (workspaceName == null) {
            workspaceName = "";
        }
        return workspaceName;
    }

    public String emptyIfNull(String value) {
        return (value == null) ? "" : value;
    }
}
