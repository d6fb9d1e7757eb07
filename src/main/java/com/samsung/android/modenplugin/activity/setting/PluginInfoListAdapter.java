/*
 * Lists plugin packages, one row per package name in the list, showing each package's display name
 * and version as resolved by Utilities. The adapter passes its own context and the same list
 * object to every view holder. A row click can then look up the package at the holder's adapter
 * position and open that package's app settings page through Utilities.
 */
package com.samsung.android.modenplugin.activity.setting;

import android.content.Context;
import android.graphics.Paint;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.samsung.android.modenplugin.R;
import com.samsung.android.modenplugin.activity.wearablesettings.Utilities;

import java.util.ArrayList;

/**
 * Adapter Class of the plugin information list
 * This class populates plugin name {@link com.samsung.android.modenplugin.R.id#aboutPluginName}
 * and version for each package in the list
 * */

public class PluginInfoListAdapter extends RecyclerView.Adapter<PluginInfoListAdapter.PluginInfoItemViewHolder> {

    private ArrayList<String> packageList;
    private Context mContext;

    PluginInfoListAdapter(Context mContext, ArrayList<String> packageList) {
        this.mContext = mContext;
        this.packageList = packageList;
    }

    @NonNull
    @Override
    public PluginInfoItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The holder gets the adapter's stored context and list rather than anything from the
        // parent, so binding and clicking work from the same sources.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.plugin_info_list_layout, parent, false);
        return new PluginInfoItemViewHolder(view, mContext, packageList);
    }

    @Override
    public void onBindViewHolder(@NonNull PluginInfoItemViewHolder holder, int position) {
        String pluginName = Utilities.getPackageDisplayName(mContext, packageList.get(position));
        String pluginVersion = Utilities.getpackageVersionName(mContext, packageList.get(position));
        holder.pluginName.setText(pluginName);
        // The version string is substituted into the app_version_text template with String.format,
        // so that template must carry one string placeholder.
        holder.pluginVersion.setText(String.format(mContext.getResources().getString(R.string.app_version_text), pluginVersion));

        // Both dividers are hidden for every row on every bind, so a recycled row never shows
        // them.
        holder.pluginListItemDividerTop.setVisibility(View.GONE);
        holder.pluginListItemDivider.setVisibility(View.GONE);

        // OR-ing the flag adds an underline without clearing other paint flags, and repeated binds
        // of a recycled holder leave it set rather than toggling it.
        holder.pluginName.setPaintFlags(holder.pluginName.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
    }

    @Override
    public int getItemCount() {
        return packageList.size();
    }

    public static class PluginInfoItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        TextView pluginName;
        TextView pluginVersion;

        LinearLayout pluginListItemContainer;
        View pluginListItemDividerTop;
        View pluginListItemDivider;

        private static final String TAG = PluginInfoItemViewHolder.class.getSimpleName();
        private Context mContext;
        /**
         * Same list object as the adapter's, so the position from getAdapterPosition indexes the
         * data the adapter is showing.
         */
        private ArrayList<String> packageList;

        public PluginInfoItemViewHolder(@NonNull View itemView, Context mContext, ArrayList<String> packageList) {
            super(itemView);

            this.mContext = mContext;
            this.packageList = packageList;

            pluginName = itemView.findViewById(R.id.aboutPluginName);
            pluginVersion = itemView.findViewById(R.id.aboutPluginVersion);

            pluginListItemContainer = itemView.findViewById(R.id.pluginListItemContainer);
            pluginListItemDividerTop = itemView.findViewById(R.id.pluginListItemDividerTop);
            pluginListItemDivider = itemView.findViewById(R.id.pluginListItemDivider);

            // The whole row is the click target, not just the name text.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            String packageName = packageList.get(getAdapterPosition());
            Log.i(TAG, "onClick: " + packageName);
            Utilities.openAppSettings(mContext, packageName);
        }
    }
}
