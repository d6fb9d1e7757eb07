/*
 * Orders AppData entries by their app's workspace name, using the default-locale Collator so the
 * order follows locale rules rather than raw character codes.
 */
package com.samsung.android.modenplugin.activity.notification.manage.detail.util;

import android.content.Context;

import com.samsung.android.modenplugin.activity.notification.util.structure.AppData;

import java.text.Collator;
import java.util.Comparator;

/**
 * Sort alphabetically by workspace name.
 */
public class WorkspaceNameComparator implements Comparator<AppData> {

    private Context context;

    public WorkspaceNameComparator(Context context) {
        this.context = context;
    }

    @Override
    public int compare(AppData appData1, AppData appData2) {
        // A new Collator is fetched for every pair compared. Decomposition is turned off, so
        // strings are compared without Unicode normalization first.
        Collator com = Collator.getInstance();
        com.setDecomposition(Collator.NO_DECOMPOSITION);
        return com.compare(appData1.getApp().getWorkspaceName(context), appData2.getApp().getWorkspaceName(context));
    }

}
