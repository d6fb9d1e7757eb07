/*
 * Binds a list of PermissionGuideItem entries into RecyclerView rows, each with an optional image,
 * a title and a description. onCreateViewHolder inflates one row layout and caches its three views
 * in MyViewHolder; onBindViewHolder looks up the item at the position and lets the holder fill
 * them.
 */
package com.samsung.android.modenplugin.activity.setting;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.samsung.android.modenplugin.R;

import java.util.List;

public class PermissionGuideAdapter extends RecyclerView.Adapter<PermissionGuideAdapter.MyViewHolder> {

    /**
     * The caller's list object itself is kept, so later changes to it only appear after the caller
     * notifies the adapter.
     */
    private List<PermissionGuideItem> permissionsList;

    public PermissionGuideAdapter(List<PermissionGuideItem> permissionsList) {
        this.permissionsList = permissionsList;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private ImageView grid_image;
        private TextView mainText;
        private TextView subtext;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            grid_image = itemView.findViewById(R.id.grid_image);
            mainText = itemView.findViewById(R.id.mainText);
            subtext = itemView.findViewById(R.id.subtext);
        }

        public void display(PermissionGuideItem item) {
            // Visibility is set on both branches because holders are recycled: a row that hid its
            // image for a null drawable must be made visible again when rebound to an item that
            // has one. GONE, not INVISIBLE, so a missing image takes no space in the row.
            if (item.image != null) {
                grid_image.setVisibility(View.VISIBLE);
                grid_image.setImageDrawable(item.image);
            } else {
                grid_image.setVisibility(View.GONE);
            }
            mainText.setText(item.title);
            subtext.setText(item.description);
        }
    }

    @Override
    public int getItemCount() {
        return permissionsList.size();
    }

    @NonNull
    @Override
    public PermissionGuideAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View permissionItem = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.permission_guide_item_layout, parent, false);
        return new MyViewHolder(permissionItem);
    }

    @Override
    public void onBindViewHolder(@NonNull PermissionGuideAdapter.MyViewHolder holder, int position) {
        PermissionGuideItem item = permissionsList.get(position);
        holder.display(item);
    }
}
