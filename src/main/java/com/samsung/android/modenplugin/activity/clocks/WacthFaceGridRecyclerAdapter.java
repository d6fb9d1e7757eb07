/*
 * RecyclerView adapter for a grid of watch face bitmaps, each shown with a title read from a
 * parallel list at the same position. A tap selects the position, rebinds all rows and then
 * reports the position through customOnItemClickListener. The selected row shows its marker and
 * uses the wf_name_selected colour; every other row hides the marker and uses wf_name_normal.
 */
package com.samsung.android.modenplugin.activity.clocks;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.samsung.android.modenplugin.R;

import java.util.ArrayList;

public class WacthFaceGridRecyclerAdapter extends RecyclerView.Adapter<WacthFaceGridRecyclerAdapter.ViewHolder> {
    private ArrayList<Bitmap> watchFaceList;
    /**
     * An int field starts at 0, so the first item shows as selected until
     * setSelectedWatchfaceIndex is called.
     */
    private int selectedWatchfaceIndex;
    private customOnItemClickListener onItemClickListener;
    private boolean isClickable;
    private ArrayList<String> titles;

    private Context context;

    public void setSelectedWatchfaceIndex(int index) {
        selectedWatchfaceIndex = index;
    }

    /**
     * Item count comes from watchFaceList, while binding reads titles at the same position. titles
     * therefore needs at least as many entries as the bitmap list.
     */
    public WacthFaceGridRecyclerAdapter(ArrayList<Bitmap> watchFaceList, ArrayList<String> titles, Context context) {
        this.watchFaceList = watchFaceList;
        this.context = context;
        this.titles = titles;
        isClickable = true;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.watchface_grid_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        holder.watchface_title.setText(titles.get(position));
        holder.watchface.setImageBitmap(watchFaceList.get(position));
        holder.convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The selection changes on every tap, with no veto. It is stored and the rows are
                // rebound before the listener runs, so the listener sees the new selection. The
                // listener must already be set.
                selectedWatchfaceIndex = position;
                notifyDataSetChanged();
                onItemClickListener.onItemClicked(position);
            }
        });
        if (selectedWatchfaceIndex == position) {
            holder.itemselected.setVisibility(View.VISIBLE);
            holder.watchface_title.setSelected(true);
            holder.watchface_title.setTextColor(context.getResources().getColorStateList(R.color.wf_name_selected));
        } else {
            // GONE removes the marker from layout on unselected rows instead of only hiding it.
            holder.itemselected.setVisibility(View.GONE);
            holder.watchface_title.setSelected(false);
            holder.watchface_title.setTextColor(context.getResources().getColorStateList(R.color.wf_name_normal));
        }
        // Set on each bind, so setClickable reaches rows only as they are bound again.
        holder.convertView.setClickable(isClickable);


    }

    public void setOnItemClickListener(customOnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public void setClickable(boolean clickable) {
        isClickable = clickable;
    }

    @Override
    public int getItemCount() {
        return watchFaceList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public TextView watchface_title;
        public ImageView itemselected;
        public ImageView watchface;
        public View convertView;

        public ViewHolder(View view) {
            super(view);

            watchface_title = view.findViewById(R.id.watchface_title);
            itemselected = view.findViewById(R.id.itemselected);
            watchface = view.findViewById(R.id.samplerImage);
            convertView = view;
        }
    }

    /**
     * As an abstract class rather than an interface, callers supply the listener by subclassing
     * it, for example as an anonymous class.
     */
    public static abstract class customOnItemClickListener {
        public abstract void onItemClicked(int position);
    }
}
