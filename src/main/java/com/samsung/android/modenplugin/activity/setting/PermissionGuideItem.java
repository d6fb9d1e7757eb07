/*
 * Plain value object for one row of the permission guide list; PermissionGuideAdapter reads its
 * package-private fields directly, and toString renders all three fields as text.
 */
package com.samsung.android.modenplugin.activity.setting;

import android.graphics.drawable.Drawable;

public class PermissionGuideItem {
    Drawable image;
    String title;
    String description;

    PermissionGuideItem(Drawable image, String title, String description) {
        this.image = image;
        this.title = title;
        this.description = description;
    }

    @Override
    public String toString() {
        return "PermissionGuideItem{" +
                "image=" + image +
                ", title='" + title + '\'' +
                ", description='" + description + '\'' +
                '}';
    }
}
