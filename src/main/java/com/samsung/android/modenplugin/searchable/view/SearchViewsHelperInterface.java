package com.samsung.android.modenplugin.searchable.view;

import android.content.Context;

/**
 * Callbacks from result views to the presenter. For openRootActivityItem, menuId 1-11 adds
 * click_id to the intent, 5, 10 and 11 also set empty_fragmnet, and any other ID sends
 * fragment_name alone.
 */
public interface SearchViewsHelperInterface {

    /**
     * This method is used to save the search query into the search history.
     * @param query
     */
    void saveSearchQuery(String query);

    /**
     * This method is called on a touch in a search result view.
     * It delegates the call to the class that has implementation for this interface.
     */
    void onTouchListener();

    /**
     * This method is also an interface method which will take all the required parameters
     * by the caller. The implementation class processes the parameters and then opens
     * the root activity item.
     * @param context
     * @param fragmentName
     * @param menuId
     * @param clickId
     */
    void openRootActivityItem(Context context, String fragmentName, int menuId, String clickId);
}
