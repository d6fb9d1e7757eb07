/*
 * Displays a list of prebuilt result views, each wrapped in a card inflated from
 * searchable_card_container. The adapter keeps the list object it is given, so changes the caller
 * makes appear once the adapter is notified, and the item count is simply its size. Binding moves
 * each ViewData view into the holder's card, detaching it from any earlier parent first.
 */
package com.samsung.android.modenplugin.searchable.view;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.samsung.android.modenplugin.R;
import com.samsung.android.modenplugin.searchable.util.SearchLog;

import java.util.ArrayList;

public class SearchResultRecyclerViewAdapter extends RecyclerView.Adapter<SearchResultRecyclerViewAdapter.ViewHolder> {

    private final ArrayList<ViewData> viewsDataList;
    private static final String TAG = SearchResultRecyclerViewAdapter.class.getSimpleName();

    public SearchResultRecyclerViewAdapter(ArrayList<ViewData> viewsDataList) {
        this.viewsDataList = viewsDataList;
    }

    public static final int WATCH_FACE_POSITION = 0;
    public static final int SETTING_ITEMS_POSITION = 1;
    public static final int APPS_POSITION = 2;
    public static final int STORE_POSITION = 3;

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        SearchLog.d(TAG, "inside onCreateViewHolder");
        // The card is inflated without attaching it to the parent, since RecyclerView attaches
        // holder views itself.
        RelativeLayout searchResultView = (RelativeLayout) LayoutInflater.from(parent.getContext())
                .inflate(R.layout.searchable_card_container, parent, false);
        return new ViewHolder(searchResultView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        SearchLog.d(TAG, "inside onBindViewHolder position: "+position
                +" view type: "+viewsDataList.get(position).getViewCategory()+" size: "+viewsDataList.size());
        // Emptied first because a recycled holder may still contain the view of another position.
        holder.mCardView.removeAllViews();
        // An Android view can have only one parent, so a view still held by another card must be
        // removed or addView throws.
        if (viewsDataList.get(position).getView().getParent() != null) {
            ((ViewGroup) viewsDataList.get(position).getView().getParent())
                    .removeView(viewsDataList.get(position).getView());
        }
        // Added at full width, with height following the content.
        holder.mCardView.addView(viewsDataList.get(position).getView(),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public int getItemCount() {
        return viewsDataList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private final RelativeLayout mCardView;

        ViewHolder(RelativeLayout relativeCardView) {
            super(relativeCardView);
            this.mCardView = relativeCardView;
        }
    }
}
