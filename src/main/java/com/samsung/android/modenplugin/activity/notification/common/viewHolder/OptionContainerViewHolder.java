/*
 * Holds the option header row of the list, exposing its sync-with-watch container and its all-apps
 * MasterSwitch, which are looked up once when the holder is created so callers can wire them up.
 */
package com.samsung.android.modenplugin.activity.notification.common.viewHolder;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.samsung.android.modenplugin.R;
import com.samsung.android.modenplugin.activity.notification.common.view.MasterSwitch;

public class OptionContainerViewHolder extends RecyclerView.ViewHolder {
    private RelativeLayout syncWithWatchContainer;
    private MasterSwitch allSwitchItem;

    public OptionContainerViewHolder(View view) {
        super(view);
        syncWithWatchContainer = view.findViewById(R.id.sync_with_watch_container);
        allSwitchItem = view.findViewById(R.id.all_switch_item);
    }

    public RelativeLayout getSyncWithWatchContainer() {
        return syncWithWatchContainer;
    }

    public MasterSwitch getAllSwitchItem() {
        return allSwitchItem;
    }
}
