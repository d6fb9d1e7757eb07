/*
 * Pairs the search screen's presenter, which takes a query through startSearch and is released by
 * destroy, with the view it drives: history visibility, setting items, a candidate query, a
 * no-result text, saving the query, and the intents of clicked items handed back to the view.
 */
package com.samsung.android.modenplugin.searchable.view;

import android.content.Intent;

import com.samsung.android.modenplugin.BasePresenter;
import com.samsung.android.modenplugin.BaseView;

/**
 * MVP contract of the search screen.
 */
public interface SearchResult {

    interface Presenter extends BasePresenter {
        void startSearch(String query);

        void destroy();
    }

    interface View extends BaseView<Presenter> {
        void isHistoryViewVisible(boolean value);

        void setSettingItemsView(ViewData view);

        void setCandidateQuery(String originalQuery);

        void hideCandidateQueryView();

        void showNoResultFoundText();

        void saveSearchQuery(String query);

        void onConditionalItemClick(Intent intent);

        void onRootActivityItemClick(Intent data);

        void onTouchListenerFromPresenter();
    }
}
