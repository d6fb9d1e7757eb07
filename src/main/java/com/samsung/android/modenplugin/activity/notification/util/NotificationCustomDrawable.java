package com.samsung.android.modenplugin.activity.notification.util;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.DrawableWrapper;

/**
 * Draws an app icon at the bounds it is given and reports those bounds as its size, so an image
 * view shows a large icon scaled down.
 */
public class NotificationCustomDrawable extends DrawableWrapper {

    public NotificationCustomDrawable(Drawable drawable) {
        super(drawable);
    }

    @Override
    public int getIntrinsicWidth() {
        return getBounds().isEmpty() ? super.getIntrinsicWidth() : getBounds().width();
    }

    @Override
    public int getIntrinsicHeight() {
        return getBounds().isEmpty() ? super.getIntrinsicHeight() : getBounds().height();
    }
}
