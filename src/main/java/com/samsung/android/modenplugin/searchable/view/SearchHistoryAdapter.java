/*
 * Shows the saved queries as rows, then one last row that clears them all, and forwards clicks and
 * touches to an OnClickSearchHistoryItem. New data arrives through the listener returned by
 * getAdapterListener, which is meant to be given to a SavedQueryController. Each load replaces the
 * contents of the list in place and redraws every row. The adapter clears and refills the list
 * passed to its constructor, so that list must be modifiable.
 */
package com.samsung.android.modenplugin.searchable.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.samsung.android.modenplugin.R;
import com.samsung.android.modenplugin.searchable.model.SavedQueryItem;
import com.samsung.android.modenplugin.searchable.savedqueries.SavedQueryController;
import com.samsung.android.modenplugin.searchable.util.SearchLog;

import java.util.List;

/**
 * The saved queries, newest first, each with a remove button, and a last row that clears them all.
 */
public class SearchHistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final String TAG = SearchHistoryAdapter.class.getSimpleName();
    private static final int TYPE_ITEM = 0;
    private static final int TYPE_CLEAR_ALL = 1;

    /**
     * Rows 0 to size-1 map to these items, and row size is the clear-all row.
     */
    private final List<SavedQueryItem> mSavedQueries;
    private final OnClickSearchHistoryItem mOnClickSearchHistoryItem;

    private final SavedQueryController.SavedQueriesListener mAdapterListener = savedQueries -> {
        SearchLog.d(TAG, "onSavedQueriesLoaded: " + savedQueries.size());
        setSavedQueries(savedQueries);
    };

    public SearchHistoryAdapter(List<SavedQueryItem> savedQueries, OnClickSearchHistoryItem onClickSearchHistoryItem) {
        mSavedQueries = savedQueries;
        mOnClickSearchHistoryItem = onClickSearchHistoryItem;
    }

    public SavedQueryController.SavedQueriesListener getAdapterListener() {
        return mAdapterListener;
    }

    private void setSavedQueries(List<SavedQueryItem> savedQueries) {
        // The same list is refilled instead of being replaced, because the field is final and the
        // caller may hold the same list.
        mSavedQueries.clear();
        mSavedQueries.addAll(savedQueries);
        notifyDataSetChanged();
        // Only an empty result is reported; a non-empty load never calls
        // searchHistoryisEmpty(false).
        if (mOnClickSearchHistoryItem != null && mSavedQueries.isEmpty()) {
            mOnClickSearchHistoryItem.searchHistoryisEmpty(true);
        }
    }

    @Override
    public int getItemCount() {
        // For example, 3 queries give 4 rows, with items at rows 0–2 and clear-all at row 3. No
        // queries give 0 rows, so the clear-all row is hidden too.
        return mSavedQueries.isEmpty() ? 0 : mSavedQueries.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        return position < mSavedQueries.size() ? TYPE_ITEM : TYPE_CLEAR_ALL;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Any view type other than TYPE_ITEM gets the clear-all layout.
        if (viewType == TYPE_ITEM) {
            return new HistoryItemViewHolder(inflater.inflate(R.layout.searchable_history_item, parent, false));
        }
        return new ClearAllViewHolder(inflater.inflate(R.layout.searchable_history_clear_all, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof HistoryItemViewHolder) {
            // The click lambdas keep the query bound here; since every load rebinds all rows, they
            // report the query that is shown.
            final String query = mSavedQueries.get(position).getQueryString();
            HistoryItemViewHolder itemHolder = (HistoryItemViewHolder) holder;
            itemHolder.queryText.setText(query);
            itemHolder.itemView.setOnClickListener(v -> {
                if (mOnClickSearchHistoryItem != null) {
                    mOnClickSearchHistoryItem.onClick(query);
                }
            });
            itemHolder.removeButton.setOnClickListener(v -> {
                if (mOnClickSearchHistoryItem != null) {
                    mOnClickSearchHistoryItem.removeFromHistory(query);
                }
            });
        } else {
            holder.itemView.setOnClickListener(v -> {
                if (mOnClickSearchHistoryItem != null) {
                    mOnClickSearchHistoryItem.clearAllSearchHistory();
                }
            });
        }
        // Returning false leaves the touch unhandled, so the click listeners still fire.
        // onTouchlistener is called for every touch event, not just once per gesture.
        holder.itemView.setOnTouchListener((v, event) -> {
            if (mOnClickSearchHistoryItem != null) {
                mOnClickSearchHistoryItem.onTouchlistener();
            }
            return false;
        });
    }

    static class HistoryItemViewHolder extends RecyclerView.ViewHolder {
        final TextView queryText;
        final ImageView removeButton;

        HistoryItemViewHolder(@NonNull View itemView) {
            super(itemView);
            // findViewById gives null if the layout lacks these IDs.
            queryText = itemView.findViewById(R.id.history_query_text);
            removeButton = itemView.findViewById(R.id.history_remove_button);
        }
    }

    /**
     * Holds no fields; the whole row is the click target.
     */
    static class ClearAllViewHolder extends RecyclerView.ViewHolder {
        ClearAllViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }
}
