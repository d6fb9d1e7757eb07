package com.samsung.android.modenplugin.util;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;

/**
 * A permission group shown in the permission dialog: its label and, when known, its icon. Items
 * with the same label are equal, so a group shows once.
 */
public class PermissionItem {
    private final Drawable mIcon;
    private final String mLabel;

    public PermissionItem(Drawable icon, String label) {
        mIcon = icon;
        mLabel = label;
    }

    public PermissionItem(String label) {
        this(null, label);
    }

    public Drawable getIcon() {
        return mIcon;
    }

    public String getLabel() {
        return mLabel;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof PermissionItem && TextUtils.equals(mLabel, ((PermissionItem) o).mLabel);
    }

    @Override
    public int hashCode() {
        return mLabel == null ? 0 : mLabel.hashCode();
    }
}
