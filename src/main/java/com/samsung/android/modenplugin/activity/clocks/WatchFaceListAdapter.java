/*
 * Lists watch-face groups, each row showing a title over a nested horizontal list backed by that
 * row's SamplerListAdapter, and moves the sampler highlight from row to row. The pair
 * selectedWatchfaceIndex/selectedSamplerindex is shared by every row's click handler. A click on
 * an enabled row clears the old row's highlight, records the new pair and passes it to the
 * listener set through setClickListener. Callers seed the pair with setSelectedIndices, and set
 * the listener and clickability before rows bind, because onBindViewHolder reads them.
 */
package com.samsung.android.modenplugin.activity.clocks;

import android.content.Context;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.samsung.android.modenplugin.R;

import java.util.ArrayList;

public class WatchFaceListAdapter extends RecyclerView.Adapter<WatchFaceListAdapter.ViewHolder> {

    private WatchFaceFragment.OnWatchfaceClickListener clickListener;
    /**
     * Row whose sampler is selected; it can be set from outside to any value, so it is checked
     * against getItemCount before it is used as an index.
     */
    private int selectedWatchfaceIndex;
    private int selectedSamplerindex;
    private Context context;
    /**
     * Indexed by row position in step with title, so title needs at least as many entries; only
     * this list's size decides getItemCount.
     */
    private ArrayList<SamplerListAdapter> samplerListAdapters;
    private ArrayList<String> title;
    private boolean isClickable;

    public WatchFaceListAdapter(Context context, ArrayList<String> title, ArrayList<SamplerListAdapter> samplerListAdapters) {
        this.context = context;
        this.samplerListAdapters = samplerListAdapters;
        this.title = title;
        isClickable = true;
    }

    @Override
    public WatchFaceListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.watchlist_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(WatchFaceListAdapter.ViewHolder holder, int position) {
        // The same SamplerListAdapter object comes back every time this position binds, so the
        // listener set below replaces the one from the previous bind.
        SamplerListAdapter item = samplerListAdapters.get(position);
        item.setClickable(isClickable);
        holder.watchface_title.setText(title.get(position));
        holder.watchface_title.setTextColor(context.getResources().getColor(R.color.main_info_text_color));
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context,
                LinearLayoutManager.HORIZONTAL, false);
        holder.samplerRecyclerView.setLayoutManager(linearLayoutManager);
        // The handler keeps the position of this bind. It returns false for a disabled row and
        // true once the new selection is recorded.
        item.setOnItemClickListener(new OnSampleClickListener() {
            @Override
            public boolean onClick(int index) {
                if (!item.isClockEnabled()) {
                    Toast.makeText(context, context.getString(R.string.roamingclock_toast),
                            Toast.LENGTH_SHORT).show();
                    return false;
                }
                // Clears the highlight in the previously selected row by setting its index to -1
                // and refreshing it; the size check skips a stale row, e.g. stored row 5 with only
                // 3 rows.
                if (selectedWatchfaceIndex != position && selectedWatchfaceIndex < getItemCount()) {
                    SamplerListAdapter adapter = samplerListAdapters.get(selectedWatchfaceIndex);
                    adapter.setSelectedIndex(-1);
                    adapter.notifyDataSetChanged();
                }
                selectedWatchfaceIndex = position;
                selectedSamplerindex = index;
                clickListener.onClick(position, index);
                return true;
            }
        });
        // Puts the stored sampler selection back when the selected row is bound again, e.g. after
        // it scrolls back into view.
        if (position == selectedWatchfaceIndex) {
            item.setSelectedIndex(selectedSamplerindex);
        }
        // A disabled row stays visible at half opacity with its nested list disabled.
        enableItem(item.isClockEnabled(), holder.samplerRecyclerView);
        holder.samplerRecyclerView.setAdapter(item);
    }

    @Override
    public int getItemCount() {
        return samplerListAdapters.size();
    }

    public void setClickListener(WatchFaceFragment.OnWatchfaceClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setSelectedIndices(int selectedWatchfaceIndex, int selectedSamplerindex) {
        this.selectedWatchfaceIndex = selectedWatchfaceIndex;
        this.selectedSamplerindex = selectedSamplerindex;
    }

    public void setClickable(boolean isClickable) {
        this.isClickable = isClickable;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView watchface_title;
        public RecyclerView samplerRecyclerView;

        public ViewHolder(View view) {
            super(view);
            watchface_title = view.findViewById(R.id.watchface_name);
            samplerRecyclerView = view.findViewById(R.id.idRecyclerViewHorizontalList);
            // Added in the holder's constructor, which runs once per holder, so rebinding never
            // stacks duplicate decorations.
            samplerRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(Rect outRect, View view,
                                           RecyclerView parent, RecyclerView.State state) {
                    super.getItemOffsets(outRect, view, parent, state);
                    int position = parent.getChildAdapterPosition(view);
                    int margin = view.getContext().getResources().
                            getDimensionPixelSize(R.dimen.my_wf_list_item_side_margin);
                    // only the first item gets a leading margin
                    if (position == 0) {
                        outRect.left = margin;
                    }
                }
            });
        }
    }

    /**
     * Base callback that refuses every click; onBindViewHolder supplies an anonymous subclass for
     * each row.
     */
    class OnSampleClickListener {

        boolean onClick(int pos) {
            return false;
        }
    }

    public void enableItem(boolean isClockEnabled, RecyclerView samplerRecyclerView) {
        samplerRecyclerView.setEnabled(isClockEnabled ? true : false);
        samplerRecyclerView.setAlpha(isClockEnabled ? 1.0f : 0.5f);
    }

}
