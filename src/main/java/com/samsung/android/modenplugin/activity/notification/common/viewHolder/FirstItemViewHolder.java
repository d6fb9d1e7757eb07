/*
 * Builds an app-list row like AppListViewHolder but gives its container a distinct black
 * background drawable.
 */
package com.samsung.android.modenplugin.activity.notification.common.viewHolder;

import android.content.Context;
import android.view.View;

import com.samsung.android.modenplugin.R;

public class FirstItemViewHolder extends AppListViewHolder {

    public FirstItemViewHolder(Context context, View view) {
        super(context, view);

        getContainer().setBackground(context.getDrawable(R.drawable.applist_background_black));
    }
}
