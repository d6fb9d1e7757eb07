/*
 * Runs a search screen: a SearchView placed in the toolbar feeds each text change to the
 * presenter, and the presenter's results come back through the SearchResult.View callbacks into a
 * sectioned RecyclerView. Saved queries are loaded and edited through SavedQueryController and
 * shown by SearchHistoryAdapter, whose callbacks come back through a weakly held listener. The
 * history layout, result list, progress layout, no-result text and candidate-query text share one
 * screen area, and each state method sets their visibility together. The presenter reference is
 * stored only by setPresenter, so it has to be in place before the first query change calls
 * startSearch.
 */
package com.samsung.android.modenplugin.searchable.view;

import android.app.SearchManager;
import android.app.SearchableInfo;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.loader.app.LoaderManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.samsung.android.modenplugin.R;
import com.samsung.android.modenplugin.activity.Navigator;
import com.samsung.android.modenplugin.activity.hometab.SHealthCardUtils;
import com.samsung.android.modenplugin.pm.apprating.AppRatingSettings;
import com.samsung.android.modenplugin.searchable.savedqueries.SavedQueryController;
import com.samsung.android.modenplugin.searchable.util.SearchLog;
import com.samsung.android.modenplugin.searchable.util.SearchUtil;
import com.samsung.android.modenplugin.util.SALogUtil;
import com.samsung.android.modenplugin.watchface.WatchFaceMainActivity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Objects;

public class SearchResultActivity extends AppCompatActivity implements SearchResult.View {
    /**
     * Result sections in display order. setView hands this list to SearchResultRecyclerViewAdapter
     * once, and later edits are followed by notifyDataSetChanged instead of a new adapter.
     */
    private ArrayList<ViewData> viewsDataList = new ArrayList<>();
    private RecyclerView mRecyclerView;
    private RecyclerView mHistoryRecyclerView;
    private TextView mNoResultTextView;
    private TextView candidateQuery;
    private RelativeLayout mProgressBarLayout;
    private SavedQueryController mSavedQueryController;
    private SearchHistoryAdapter mSearchHistoryAdapter;
    private SearchView searchView;
    private Toolbar mToolbar;
    private String mQueryText;
    /**
     * True at creation and after onUserLeaveHint. onResume clears the search focus only when this
     * is false, so the first resume and a return from Home keep the focus.
     */
    private boolean isFromOnCreate = true;
    /**
     * True while the query is empty. onBackPressed uses it to decide between clearing the query
     * and leaving the screen.
     */
    private boolean isInitialViewVisible = true;
    private SearchResult.Presenter mSearchResultPresenter;
    private RelativeLayout mHistoryLayout;
    private RelativeLayout mSearchLayout;
    private static final String TAG = "SearchResultActivity";
    private SearchResultRecyclerViewAdapter adapter;
    protected TextView mTitleText;
    private OnClickSearchHistoryItemClass onClickSearchHistoryItem;

    /**
     * Holds the activity only through a WeakReference, so the history adapter that keeps this
     * listener does not keep the activity alive. Each callback reads the reference again and does
     * nothing once it has been cleared.
     */
    private static class OnClickSearchHistoryItemClass implements OnClickSearchHistoryItem {
        WeakReference<SearchResultActivity> activityWeakReference;
        SearchResultActivity activity;

        OnClickSearchHistoryItemClass(SearchResultActivity activity) {
            this.activityWeakReference = new WeakReference<>(activity);
        }

        @Override
        public void onClick(String query) {
            SearchLog.d(TAG, "OnClickSearchHistoryItemClass onClick");
            if (null != activityWeakReference) {
                this.activity = activityWeakReference.get();
            }
            if (activity != null) {
                activity.onClickActivity(query);
            }
        }

        @Override
        public void searchHistoryisEmpty(boolean value) {
            SearchLog.d(TAG, "OnClickSearchHistoryItemClass searchHistoryisEmpty");
            if (null != activityWeakReference) {
                this.activity = activityWeakReference.get();
            }
            if (activity != null) {
                activity.searchHistoryisEmptyActivity(value);
            }
        }

        @Override
        public void removeFromHistory(String query) {
            SearchLog.d(TAG, "OnClickSearchHistoryItemClass removeFromHistory");
            if (null != activityWeakReference) {
                this.activity = activityWeakReference.get();
            }
            if (activity != null) {
                activity.removeFromHistoryActivity(query);
            }
        }

        @Override
        public void clearAllSearchHistory() {
            SearchLog.d(TAG, "OnClickSearchHistoryItemClass clearAllSearchHistory");
            if (null != activityWeakReference) {
                this.activity = activityWeakReference.get();
            }
            if (activity != null) {
                activity.clearAllSearchHistoryActivity();
            }
        }

        @Override
        public void onTouchlistener() {
            SearchLog.d(TAG, "OnClickSearchHistoryItemClass onTouchlistener");
            if (null != activityWeakReference) {
                this.activity = activityWeakReference.get();
            }
            if (activity != null) {
                activity.onTouchlistenerActivity();
            }
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.searchable_activity_result);

        // Created before initHistoryRecyclerView, which passes it to SearchHistoryAdapter.
        onClickSearchHistoryItem = new OnClickSearchHistoryItemClass(this);

        // The new object is not kept here. The reference arrives through setPresenter.
        new SearchResultPresenter(this, this);
        // Views must be found before initHistoryRecyclerView, which uses mHistoryRecyclerView and
        // the layouts toggled by isHistoryViewVisible.
        initViews();

        initHistoryRecyclerView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        SearchLog.d(TAG, "");
        // A resume that follows a launched result screen drops the keyboard focus. The resume
        // right after onCreate keeps it.
        if (!isFromOnCreate && searchView != null) {
            searchView.clearFocus();
        }
        isFromOnCreate = false;
    }


    private void initViews() {
        SearchLog.d(TAG, "inside initViews");
        mSearchLayout = findViewById(R.id.search_layout);
        candidateQuery = findViewById(R.id.candidate_query);
        mRecyclerView = findViewById(R.id.parent_recycler_view);
        mHistoryRecyclerView = findViewById(R.id.history_recycler_view);
        mHistoryLayout = findViewById(R.id.history_layout);
        mProgressBarLayout = findViewById(R.id.progress_layout);
        mNoResultTextView = findViewById(R.id.no_result);
        mToolbar = findViewById(R.id.toolbar);
        // Stays hidden until the presenter calls setCandidateQuery.
        candidateQuery.setVisibility(View.GONE);
        setupSearchView();
    }

    @Override
    protected void onUserLeaveHint() {
        SearchLog.d(TAG, "KEYCODE_HOME clicked");
        isFromOnCreate = true;
        super.onUserLeaveHint();
    }

    private void setupSearchView() {

        // Touching empty space hides the keyboard. Returning false lets the touch still reach the
        // views underneath.
        mSearchLayout.setOnTouchListener((v, event) -> {
            hideKeyboard();
            return false;
        });
        SearchableInfo searchableInfo;
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        // Without a toolbar no SearchView is created and searchView stays null.
        if (null == mToolbar) {
            return;
        } else {
            // Inflated with no parent and then added with explicit match-parent parameters, so it
            // fills the toolbar.
            searchView = (SearchView) LayoutInflater.from(this).inflate(R.layout.searchable_search_view,
                    null);
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            mToolbar.addView(searchView, layoutParams);
            setSupportActionBar(mToolbar);
            ActionBar actionBar = getSupportActionBar();

            if (null != actionBar) {
                actionBar.setDisplayShowTitleEnabled(false);
                actionBar.setDisplayHomeAsUpEnabled(false);
                actionBar.setDisplayShowCustomEnabled(true);
                actionBar.setBackgroundDrawable(getDrawable(R.color.app_background));
            }

            // Opens the SearchView expanded, with its text field ready, instead of as a collapsed
            // icon.
            searchView.onActionViewExpanded();
            if (null != searchManager) {
                // Reads this activity's searchable configuration from SearchManager. The
                // SearchView uses it for voice search and for sending submitted queries as search
                // intents.
                searchableInfo = searchManager.getSearchableInfo(getComponentName());
                if (searchableInfo != null) {
                    searchView.setSearchableInfo(searchableInfo);
                } else {
                    SearchLog.e(TAG, "SearchableInfo is Null");
                }
            } else {
                SearchLog.e(TAG, "searchManager is Null");
            }
            // Tints the text, hint and the back, close and voice icons inside the inflated search
            // layout to the app's item colour.
            EditText editText = searchView.findViewById(R.id.search_src_text);
            editText.setTextColor(getResources().getColor(R.color.search_item_text_color));
            editText.setHintTextColor(getResources().getColor(R.color.search_hint_color));

            ImageView image = searchView.findViewById(R.id.search_back_btn);
            image.setColorFilter(getResources().getColor(R.color.search_item_text_color), PorterDuff.Mode.SRC_IN);
            image = searchView.findViewById(R.id.search_close_btn);
            image.setColorFilter(getResources().getColor(R.color.search_item_text_color), PorterDuff.Mode.SRC_IN);
            image = searchView.findViewById(R.id.search_voice_btn);
            image.setColorFilter(getResources().getColor(R.color.search_item_text_color), PorterDuff.Mode.SRC_IN);

            searchView.findViewById(R.id.search_back_btn).setOnClickListener(new NavigationUpListener());

            showNaviUpButton(true);
            // If the query already has text, showVoiceButton returns early and leaves the voice
            // button as it is.
            showVoiceButton(true);

            searchView.setQueryHint(getResources().getString(R.string.search_bar_hint_text));
            searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

                // Submitting only records the query in history. Returning false leaves the default
                // submit handling to the SearchView.
                public boolean onQueryTextSubmit(String query) {
                    SearchLog.d(TAG, "onQueryTextSubmit Going to save the query");
                    saveSearchQuery(query);
                    return false;
                }

                @Override
                public boolean onQueryTextChange(String newText) {
                    SearchLog.d(TAG, "onQueryTextChange: newText: " + newText);
                    mQueryText = newText;
                    if (newText.isEmpty()) {
                        SearchLog.d(TAG, "searchView cancel button clicked");
                        SALogUtil.insertSALog("799", 1305L, "SearchKeywordDeleted");
                        isHistoryViewVisible(true);
                        mSavedQueryController.loadSavedQueries();
                        isInitialViewVisible = true;
                    } else {
                        SALogUtil.insertSALog("799", 1301L, "SearchTyping");
                        isHistoryViewVisible(true);
                        isInitialViewVisible = false;
                    }
                    hideCandidateQueryView();
                    SearchResultActivity.this.startSearch(newText);
                    return false;
                }
            });
        }
    }

    private void showNaviUpButton(boolean show) {
        searchView.findViewById(R.id.search_back_btn).setVisibility(show ? View.VISIBLE : View.GONE);
    }

    private void showVoiceButton(boolean show) {
        // Only an empty query can show the voice button. A hide request always goes through.
        if (show && !TextUtils.isEmpty(searchView.getQuery())) {
            return;
        }

        View searchBtn = null;
        searchBtn = searchView.findViewById(R.id.search_voice_btn);
        if (searchBtn != null) {
            searchBtn.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    private class NavigationUpListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            hideKeyboard();
            onBackPressed();
        }
    }

    private void initHistoryRecyclerView() {
        SearchLog.d(TAG, "initHistoryRecyclerView");
        isHistoryViewVisible(true);
        // Starts with an empty list. Saved queries reach the adapter through the listener passed
        // to SavedQueryController.
        mSearchHistoryAdapter = new SearchHistoryAdapter(new ArrayList<>(), onClickSearchHistoryItem);

        LoaderManager loaderManager = getSupportLoaderManager();

        mSavedQueryController = new SavedQueryController(getApplicationContext(), loaderManager, mSearchHistoryAdapter.getAdapterListener());

        mHistoryRecyclerView.setAdapter(mSearchHistoryAdapter);
        mHistoryRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        // Fills the history list as soon as the screen opens.
        mSavedQueryController.loadSavedQueries();
    }

    /**
     * Switches between the history layout and the result list, and in both cases hides the
     * no-result text and the progress layout.
     */
    public void isHistoryViewVisible(boolean value) {
        SearchLog.d(TAG, "isHistoryViewVisible: flag: " + value);
        if (value) {
            mHistoryLayout.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.GONE);
        } else {
            mHistoryLayout.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.VISIBLE);
        }
        mNoResultTextView.setVisibility(View.GONE);
        mProgressBarLayout.setVisibility(View.GONE);
    }

    @Override
    public void onConditionalItemClick(Intent intent) {
    }

    @Override
    protected void onNewIntent(Intent intent) {
        SearchLog.d(TAG, "inside onNewIntent");
        super.onNewIntent(intent);
        handleIntent(intent);
    }

    /**
     * Only ACTION_SEARCH intents are handled. setQuery with submit false changes the text, so
     * onQueryTextChange runs the search instead of this method.
     */
    private void handleIntent(final Intent callingIntent) {
        SearchLog.d(TAG, "handleIntent");
        if (callingIntent != null && Intent.ACTION_SEARCH.equals(callingIntent.getAction())) {
            final String query = callingIntent.getStringExtra(SearchManager.QUERY);
            searchView.setQuery(query, false);
            SearchLog.d(TAG, "query: " + query);
        }
    }


    private void startSearch(final String query) {
        SearchLog.d(TAG, "startSearch: inside");
        // An empty query does not show the progress layout, so the history layout set by
        // onQueryTextChange stays visible.
        if (!TextUtils.isEmpty(query)) {
            showProgressLayout();
        }
        // Old sections are cleared and the adapter notified before the presenter adds new ones, so
        // results for an earlier query do not stay on screen.
        if (viewsDataList != null && viewsDataList.size() > 0) {
            SearchLog.d(TAG, "handleIntent: inside viewsDataList is not empty");
            viewsDataList.clear();
            if (adapter != null) {
                SearchLog.d(TAG, "handleIntent: going to notify the adapter");
                adapter.notifyDataSetChanged();
            }
        }
        if (viewsDataList == null) {
            viewsDataList = new ArrayList<>();
        }
        mSearchResultPresenter.startSearch(query);
    }

    private void showProgressLayout() {
        mHistoryLayout.setVisibility(View.GONE);
        mProgressBarLayout.setVisibility(View.VISIBLE);
        mRecyclerView.setVisibility(View.GONE);
        mNoResultTextView.setVisibility(View.GONE);
        candidateQuery.setVisibility(View.GONE);

    }

    /**
     * Empty queries, and calls made before the controller exists, are only logged and not saved.
     */
    public void saveSearchQuery(final String query) {
        SearchLog.dw(TAG, "saveSearchQuery query: " + query);
        if (!TextUtils.isEmpty(query) && mSavedQueryController != null) {
            mSavedQueryController.saveQuery(query);
        } else {
            SearchLog.d(TAG, "saveSearchQuery query not got saved due to some issue");
        }
    }

    @Override
    public void setPresenter(final SearchResult.Presenter presenter) {
        SearchLog.d(TAG, "Inside serPresenter");
        this.mSearchResultPresenter = presenter;
    }

    @Override
    public void setSettingItemsView(ViewData view) {
        SearchLog.d(TAG, "setSettingItemsView: inside setSettingItemsView");
        // Results that arrive after the query was cleared are dropped, and history is shown
        // instead.
        if (TextUtils.isEmpty(mQueryText)) {
            isHistoryViewVisible(true);
            return;
        }
        // Setting items are tagged with category 3. The loop below removes any earlier category-3
        // entry, so a repeated callback replaces the section instead of adding a second copy.
        view.setViewCategory(3);

        if (viewsDataList != null) {
            Iterator iterator = viewsDataList.iterator();
            while (iterator.hasNext()) {
                ViewData itemData = (ViewData) iterator.next();
                if (itemData.getViewCategory() == view.getViewCategory()) {
                    iterator.remove();
                }
            }
            // Setting items go right after the first result section when there is one
            if (viewsDataList.size() < 2) {
                viewsDataList.add(view);
            } else {
                SearchLog.d(TAG, "setView: inside setSettingItemsView: SETTING_ITEMS_POSITION");
                viewsDataList.add(1, view);
            }
        } else {
            SearchLog.e(TAG, "viewsDataList is null or empty");
        }
        SearchLog.d(TAG, "setSettingItemsView: view: " + view.getView());
        setView();

    }

    /**
     * The first call creates the adapter and layout manager. Later calls only refresh the adapter.
     */
    private void setView() {
        if (null == adapter) {
            adapter = new SearchResultRecyclerViewAdapter(viewsDataList);
            mRecyclerView.setAdapter(adapter);
            mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Places the tapped history entry in the search box without submitting it. The resulting text
     * change starts the search.
     */
    public void onClickActivity(String query) {
        SearchLog.d(TAG, "onClick of history item: " + query);
        if (null != searchView) {
            searchView.setQuery(query, false);
        } else {
            SearchLog.d(TAG, "onClick: SearchView is null");
        }
    }

    /**
     * The "no recent searches" text stays visible only when value is true and the search box is
     * empty. Otherwise it is hidden again and the result list is left alone. The history layout is
     * hidden in both cases.
     */
    public void searchHistoryisEmptyActivity(boolean value) {
        SearchLog.d(TAG, "searchHistoryisEmpty: inside");
        mNoResultTextView.setVisibility(View.VISIBLE);
        mNoResultTextView.setText(getResources().getString(R.string.search_no_recent_searches));
        if (value && searchView != null && searchView.getQuery() != null && searchView.getQuery().toString().isEmpty()) {
            mRecyclerView.setVisibility(View.GONE);
            candidateQuery.setVisibility(View.GONE);
        } else {
            mNoResultTextView.setVisibility(View.GONE);
            SearchLog.dw(TAG, "not going to hide the parent recycler view");
        }
        mHistoryLayout.setVisibility(View.GONE);
    }

    /**
     * Forwards the removal to the saved-query store when it exists.
     */
    public void removeFromHistoryActivity(String query) {
        SearchLog.d(TAG, "removeFromHistory: inside");
        if (mSavedQueryController != null) {
            mSavedQueryController.removeQuery(query);
        } else {
            SearchLog.d(TAG, "removeFromHistory: mSavedQueryController is NULL");
        }
    }

    /**
     * Deletes every saved query through the controller.
     */
    public void clearAllSearchHistoryActivity() {
        SearchLog.d(TAG, "inside clearAllSearchHistory: " + mSavedQueryController);
        if (mSavedQueryController != null) {
            mSavedQueryController.removeQueries();
        }
    }

    public void onTouchlistenerActivity() {
        SearchLog.d(TAG, "onTouchlistener hide keyboard");
        hideKeyboard();
    }

    /**
     * Chooses the follow-up screen from the int extra read below. A missing extra reads as 0, so
     * it takes the click-id branch.
     */
    public void onRootActivityItemClick(Intent data) {
        hideKeyboard();
        if (data != null) {
            int i = data.getIntExtra("empty_fragmnet", 0);
            switch (i) {
                // Starts an activity by that action, limited to this app's own package. A launch
                // failure is logged and not shown to the user.
                case 5:
                    try {
                        Intent weatherActivity = new Intent();
                        weatherActivity.setAction("com.samsung.accessory.saweather.settings");
                        weatherActivity.setPackage(this.getPackageName());
                        this.startActivity(weatherActivity);

                    } catch (Exception e) {
                        SearchLog.d(TAG, "Failed to start WeatherSettingActivity!! Error: " + e);
                    }
                    break;
                // Both values add one count to the app rating settings and then launch the health
                // app or its store page. Any exception is logged.
                case 10:
                case 11:
                    try {
                        AppRatingSettings.addCount(this, 1, false);
                        SHealthCardUtils.launchSHealthOrStore(this);

                    } catch (Exception e) {
                        SearchLog.e(TAG, "SHEALTH app launch error: " + e);
                    }
                    break;
                case 0:
                    // A missing or empty click id only logs. The watch-face id opens
                    // WatchFaceMainActivity. Any other id opens the fragment class named by
                    // "fragment_name" through Navigator.
                    if (!TextUtils.isEmpty((data.getStringExtra("click_id")))) {
                        String clickId = data.getStringExtra("click_id");
                        SearchLog.i(TAG, "onActivityResult: SEARCH_RESULT_ACTIVITY_REQUEST_CODE " + clickId);
                        if (TextUtils.equals(clickId, "customization_watchface_layout")) {
                            Intent intent = new Intent(this, WatchFaceMainActivity.class);
                            startActivity(intent);
                        } else if (!TextUtils.isEmpty(clickId)) {
                            String fragmentFullName = data.getStringExtra("fragment_name");
                            try {
                                // If "fragment_name" is missing or names no loadable class,
                                // Class.forName throws. The exception is caught here and printed.
                                Navigator.startSecondLvlFragment(this, Class.forName(fragmentFullName));
                            } catch (Exception e) {
                                SearchLog.i(TAG, "onActivityResult: Exception");
                                e.printStackTrace();
                            }
                        }
                    } else {
                        SearchLog.i(TAG, "onActivityResult: SEARCH_RESULT_ACTIVITY_REQUEST_CODE clickId is not present");
                    }
                    break;
                default:
                    break;
            }
        } else {
            SearchLog.d(TAG, "onActivityResult: data is null");
        }
    }

    @Override
    public void onTouchListenerFromPresenter() {
        SearchLog.d(TAG, "onTouchListenerFromPresenter hide keyboard");
        hideKeyboard();
    }

    /**
     * Hides the history, progress and result views together, so that only the no-result message is
     * visible.
     */
    @Override
    public void showNoResultFoundText() {
        SearchLog.dw(TAG, "showNoResultFoundText");
        mHistoryLayout.setVisibility(View.GONE);
        mProgressBarLayout.setVisibility(View.GONE);
        mRecyclerView.setVisibility(View.GONE);
        mNoResultTextView.setVisibility(View.VISIBLE);
        mNoResultTextView.setText(R.string.message_no_search_result_z);
    }

    /**
     * Formats the candidate text around originalQuery, then highlights that query inside the
     * formatted text.
     */
    @Override
    public void setCandidateQuery(String originalQuery) {
        candidateQuery.setVisibility(View.VISIBLE);
        String text = String.format(getResources().getString(R.string.search_candidate_word_initial_text), originalQuery);
        CharSequence highlightedCandidateQuery = SearchUtil.highlightText(this, originalQuery, text);
        candidateQuery.setText(highlightedCandidateQuery);
        SALogUtil.registerPrefDetailSALog(this, "SRCH0002", "1" + " " + text);
    }

    /**
     * Called on every query change. It reads searchView, which setupSearchView sets only when a
     * toolbar exists.
     */
    @Override
    public void hideCandidateQueryView() {
        candidateQuery.setVisibility(View.GONE);
        SALogUtil.registerPrefDetailSALog(this, "SRCH0002", "0" + " " + searchView.getQuery());
    }

    /**
     * When no view has focus, a new unattached View supplies the window token. A missing input
     * method service makes requireNonNull throw, and that is caught and logged.
     */
    private void hideKeyboard() {
        SearchLog.d(TAG, "hideKeyboard inside");
        Object object = getSystemService(Context.INPUT_METHOD_SERVICE);
        View focused = getCurrentFocus();
        if (focused == null) {
            focused = new View(this);
        }
        try {
            Objects.requireNonNull(object);
            InputMethodManager inputMethodManager = (InputMethodManager) object;
            inputMethodManager.hideSoftInputFromWindow(focused.getWindowToken(), 0);
        } catch (Exception e) {
            SearchLog.e(TAG, "hideKeyboard imm is Null");
        }
    }

    @Override
    protected void onDestroy() {
        SearchLog.d(TAG, "onDestroy");
        // The presenter is destroyed and both references are dropped before super.onDestroy. After
        // this, the weak listener's callbacks find nothing to call.
        if (mSearchResultPresenter != null) {
            mSearchResultPresenter.destroy();
        }
        mSearchResultPresenter = null;
        onClickSearchHistoryItem = null;
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // When the query is not empty, back returns to history and clears the search box. The
        // activity closes only once the query is empty.
        if (!isInitialViewVisible) {
            isHistoryViewVisible(true);
            searchView.setQuery(null, false);
        } else {
            super.onBackPressed();
        }
    }

}
