/*
 * RecyclerView adapter that shows a list of bitmaps and marks the one at selectedIndex. A tap asks
 * the WatchFaceListAdapter.OnSampleClickListener whether to accept it. Only on true does the
 * tapped position become selected and the whole list rebind. setSelectedIndex and setClickable
 * only change fields, so rows already on screen reflect them at their next bind.
 */
package com.samsung.android.modenplugin.activity.clocks;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.samsung.android.modenplugin.R;

import java.util.ArrayList;

public class SamplerListAdapter extends RecyclerView.Adapter<SamplerListAdapter.ViewHolder> {
    /**
     * The constructor stores the caller's list itself. Later changes by the caller appear once the
     * adapter is notified.
     */
    private ArrayList<Bitmap> imageIds;
    private WatchFaceListAdapter.OnSampleClickListener onItemClickListener;
    private int selectedIndex;
    private boolean isClickable;
    private boolean isClockEnabled;

    public class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;
        public ImageView itemselected;
        public View convertView;

        public ViewHolder(View view) {
            super(view);
            imageView = view.findViewById(R.id.samplerImage);
            itemselected = view.findViewById(R.id.itemselected);
            convertView = view;
        }
    }

    public SamplerListAdapter(ArrayList<Bitmap> imageIds_array) {
        imageIds = imageIds_array;
        // -1 means nothing is selected. Adapter positions start at 0, so no row matches it.
        selectedIndex = -1;
        isClickable = true;
        isClockEnabled = true;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.sampler_list_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        holder.imageView.setImageBitmap(imageIds.get(position));
        if (selectedIndex != -1 && selectedIndex == position) {
            holder.itemselected.setVisibility(View.VISIBLE);
        } else {
            holder.itemselected.setVisibility(View.INVISIBLE);
        }
        // The listener is called directly, so it must be set before any row can be tapped. The
        // position captured here is the one bound at that time.
        holder.convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onItemClickListener.onClick(position)) {
                    selectedIndex = position;
                    // Rebinding every row is what hides the marker on the previously selected row.
                    notifyDataSetChanged();
                }
            }
        });
        // Applied on each bind, so a setClickable change reaches rows only as they are bound
        // again.
        holder.convertView.setClickable(isClickable);
    }

    @Override
    public int getItemCount() {
        return imageIds.size();
    }

    public void setOnItemClickListener(WatchFaceListAdapter.OnSampleClickListener listener) {
        this.onItemClickListener = listener;
    }


    public void setSelectedIndex(int index) {
        this.selectedIndex = index;
    }

    public Bitmap getImage(int index) {
        return imageIds.get(index);
    }

    public void setClickable(boolean clickable) {
        isClickable = clickable;
    }

    public boolean isClockEnabled() {
        return isClockEnabled;
    }

    public void setisClockEnabled(boolean clockEnabled) {
        isClockEnabled = clockEnabled;
    }
}
