/*
 * Callbacks from the search history list to its host: selecting, removing, clearing, reporting
 * emptiness and touches.
 */
package com.samsung.android.modenplugin.searchable.view;

/**
 * Actions on the search history list.
 */
public interface OnClickSearchHistoryItem {
    void onClick(String query);

    void searchHistoryisEmpty(boolean value);

    void removeFromHistory(String query);

    void clearAllSearchHistory();

    void onTouchlistener();
}
