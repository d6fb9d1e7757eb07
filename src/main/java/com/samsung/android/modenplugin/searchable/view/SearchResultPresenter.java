/*
 * Drives the normal search flow between a search view and background database lookups. A typed
 * query is stored and, after a 500 ms quiet period, a START_SEARCH message on ViewResultHandler
 * posts CandidateWordRunnable to a private HandlerThread. That runnable lowercases and trims the
 * query, looks for a typo correction among indexed words, and reports the candidate back through
 * ViewResultHandler. It then queries the setting items, building a SettingsView or signalling that
 * nothing was found. ViewResultHandler applies these results to the SearchResult.View and drops
 * them once the query is empty, while result views call back through
 * SearchViewsHelperInterfaceClass; destroy clears queued work and stops the background thread.
 */
package com.samsung.android.modenplugin.searchable.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;

import com.google.android.gms.common.util.CollectionUtils;
import com.samsung.android.hostmanager.searchable.model.SearchItem;
import com.samsung.android.modenplugin.searchable.db.SearchProviderOperationHelper;
import com.samsung.android.modenplugin.searchable.enhancedsearch.FuzzySearch;
import com.samsung.android.modenplugin.searchable.util.SearchLog;
import com.samsung.android.modenplugin.util.HostManagerUtils;
import com.samsung.android.modenplugin.util.SALogUtil;

import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.List;

/**
 * Description: This class is basically a single class for all the processing in normal search.
 * It routes various calls to different model classes and also updates UI by using callbacks.
 * The purpose is to separate the UI element rendering from the business logic code.
 */
public class SearchResultPresenter implements SearchResult.Presenter {

    private static final String TAG = SearchResultPresenter.class.getSimpleName();
    /**
     * Bundle keys written by CandidateWordRunnable and read when CANDIDATE_WORD_VIEW is handled,
     * so both sides must use the same constants.
     */
    private static final String BUNDLE_KEY_VISIBILITY = "visibility";
    private static final String BUNDLE_KEY_QUERY = "query";

    private final Context mContext;
    private final SearchResult.View mView;
    /**
     * Bound to handlerThread's looper, so runnables posted here do the database and fuzzy-matching
     * work off the thread that handles ViewResultHandler messages.
     */
    private final Handler mHandler;
    private final HandlerThread handlerThread;
    /**
     * Receives both the delayed START_SEARCH trigger and the background results; destroy sets it
     * to null, which the background code checks before sending.
     */
    private ViewResultHandler mViewResultHandler;
    /**
     * Latest query from startSearch, read again when messages are delivered, so clearing it makes
     * late results be ignored.
     */
    private String mQuery;
    /**
     * Single runnable reused for every search, created on the first one.
     */
    private CandidateWordRunnable candidateWordRunnable;
    private String mDeviceId;
    private SearchViewsHelperInterfaceClass viewsListener;
    /**
     * Replaced on the background thread whenever a setting-items search finds matches, and read
     * when SETTINGS_VIEW is handled.
     */
    private SearchView settingItemsView;

    /**
     * This constructor initializes the required fields and creates new instances or local variables.
     * @param baseView contains the callback to update UI
     * @param context used for the device ID lookup and the settings view
     */
    SearchResultPresenter(SearchResult.View baseView, Context context) {
        mContext = context;
        mView = baseView;
        // Created without an explicit looper, so its messages are handled on the thread that
        // constructs the presenter, which must have a Looper.
        mViewResultHandler = new ViewResultHandler(this);
        baseView.setPresenter(this);
        // Dedicated thread for the lookups; it is started before mHandler is built because
        // getLooper needs a running thread, and destroy quits it.
        handlerThread = new HandlerThread("SearchResultHandlerThread");
        handlerThread.start();
        mHandler = new Handler(handlerThread.getLooper());
        if (viewsListener == null) {
            viewsListener = new SearchViewsHelperInterfaceClass(this);
        }
        //If no device is connected, we fetch last disconnected device ID
        mDeviceId = HostManagerUtils.getConnectedWearableDeviceID(context);
        if(TextUtils.isEmpty(mDeviceId)) {
            mDeviceId = HostManagerUtils.getLastDisconnectedDeviceIDFromDB(context);
        }
        SearchLog.d(TAG, "SearchResultPresenter: Device ID fetched: "+mDeviceId);
    }

    //Callback received when any user query is typed. It has a delay to avoid redundant calls to DB.
    @Override
    public void startSearch(String query) {
        SearchLog.d(TAG, "startSearch: query: " + query);
        this.mQuery = query;
        // Cancels the pending delayed start and any queued results or runnable, so only the latest
        // keystroke leads to a search; typing "w", "wi", "wif" within 500 ms schedules one search.
        mViewResultHandler.removeCallbacksAndMessages(null);
        mHandler.removeCallbacksAndMessages(null);
        // An empty query schedules nothing, and any result still in flight is discarded by
        // handleMessage because mQuery is now empty.
        if (!TextUtils.isEmpty(query)) {
            SALogUtil.insertSALog("799", 1301L, "SearchTyping");
            // The value 2 is SearchView.START_SEARCH; when it fires, handleMessage searches the
            // current mQuery, not the argument passed here.
            mViewResultHandler.sendEmptyMessageDelayed(2, 500L);
        }
    }

    //Forwards the query to the view so it is saved to the search history
    public void saveSearchQueryPresenter(String query){
        SearchLog.d(TAG, "saveSearchQuery: SAVE HISTORY QUERY: " + query);
        if(mView != null) {
            mView.saveSearchQuery(query);
        }
    }

    //Only logs a conditional menu item click
    public void openConditionalItem(Context context, String fragmentName, int menuId, String clickId){
        SearchLog.d(TAG, "openConditionalItem inside fragmentName: "+fragmentName+" menuId: "+menuId+" clickId: "+clickId);
    }

    public void openRootActivityItemPresenter(Context context, String fragmentName, int menuId, String clickId){
        SearchLog.d(TAG, "openRootActivityItem inside fragmentName: "+fragmentName+" menuId: "+menuId+" clickId: "+clickId);
        // fragment_name is set for every menu ID; the switch adds the click ID and, for some IDs,
        // an empty_fragmnet value.
        Intent intent = new Intent();
        intent.putExtra("fragment_name", fragmentName);
        switch(menuId) {
            case 1:
            case 2:
            case 3:
            case 4:
            case 6:
            case 7:
            case 8:
            case 9:
                intent.putExtra("click_id", clickId);
                break;
            // Menu 5 sets empty_fragmnet to 5, while menus 10 and 11 both set it to 10.
            case 5:
                intent.putExtra("click_id", clickId);
                intent.putExtra("empty_fragmnet", 5);
                break;
            case 10:
            case 11:
                intent.putExtra("click_id", clickId);
                intent.putExtra("empty_fragmnet", 10);
                break;

            // An unknown ID still forwards the intent to the view, carrying only fragment_name.
            default:
                SearchLog.d(TAG, "openConditionalItem not a valid menu ID");
        }
        if(mView != null) {
            mView.onRootActivityItemClick(intent);
        }
    }

    //Forwards touch events from the result views to the view
    public void onTouchListenerPresenter() {
        mView.onTouchListenerFromPresenter();
    }

    /**
     * Cleanup before shutting down the presenter instance
     */
    @Override
    public void destroy() {
        SearchLog.d(TAG, "destroy");
        // Nulling the handler lets CandidateWordRunnable and startSettingItemsSearch notice the
        // shutdown and stop sending results.
        if(mViewResultHandler != null) {
            mViewResultHandler.removeCallbacksAndMessages(null);
            mViewResultHandler = null;
        }
        mHandler.removeCallbacksAndMessages(null);
        // After quit the background looper takes no more work, so this presenter cannot run
        // searches again after destroy.
        handlerThread.quit();
    }

    @Override
    public void start() {
    }

    //Posts the candidate word search to the background handler thread
    private void startSearching(String query) {
        SearchLog.d(TAG, "startSearching");
        // Removing the queued runnable before changing its query keeps at most one pending copy,
        // and that copy runs with the newest query.
        if(candidateWordRunnable == null) {
            candidateWordRunnable = new CandidateWordRunnable(query);
        } else {
            mHandler.removeCallbacks(candidateWordRunnable);
            candidateWordRunnable.setQuery(query);
        }
        mHandler.post(candidateWordRunnable);
    }

    //Get search result based on query
    private void startSettingItemsSearch(FuzzySearch.CandidateWord candidateWord) {
        SearchLog.d(TAG, "startSettingItemsSearch");
        // Called from CandidateWordRunnable, so this provider query runs on handlerThread.
        List<SearchItem> allSettingItems = SearchProviderOperationHelper.getInstance()
                .getSearchResultList(candidateWord);
        // A null or empty result list sends NO_SEARCH_RESULTS; otherwise a new SettingsView
        // receives the data and the helper listener and replaces settingItemsView.
        if(!CollectionUtils.isEmpty(allSettingItems)) {
            settingItemsView = new SettingsView(mContext, viewsListener, mViewResultHandler);
            settingItemsView.setData(allSettingItems);
            settingItemsView.createData(candidateWord.getQuery());
        } else {
            SearchLog.d(TAG, "menus query result is empty");
            if(mViewResultHandler!= null) {
                mViewResultHandler.sendEmptyMessage(SearchView.NO_SEARCH_RESULTS);
            }
        }
    }


    /**
     * Handler to process the background messages.
     */
    private static class ViewResultHandler extends Handler {

        private final SearchResultPresenter searchResultPresenter;

        ViewResultHandler(SearchResultPresenter searchResultPresenter) {
            this.searchResultPresenter = searchResultPresenter;
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg != null) {
                SearchLog.d(TAG, "SearchResult handleMessage what: " + msg.what);
                if(searchResultPresenter.mView == null) {
                    SearchLog.d(TAG, "handleMessage: mView is null");
                    return;
                }
                // Checked at delivery time, so messages queued before the user cleared the search
                // are dropped.
                if(TextUtils.isEmpty(searchResultPresenter.mQuery)) {
                    SearchLog.d(TAG, "handleMessage: query is empty");
                    return;
                }
                switch(msg.what) {
                    case  SearchView.CANDIDATE_WORD_VIEW:
                        // History is hidden first; the corrected query is shown only when the
                        // runnable flagged a typo, otherwise the suggestion view is hidden.
                        searchResultPresenter.mView.isHistoryViewVisible(false);
                        Bundle suggestionData = msg.getData();
                        if(suggestionData.getBoolean(BUNDLE_KEY_VISIBILITY)){
                            searchResultPresenter.mView.setCandidateQuery(suggestionData.
                                    getString(BUNDLE_KEY_QUERY));
                        } else {
                            searchResultPresenter.mView.hideCandidateQueryView();
                        }
                        break;
                    // Delayed trigger from startSearch; this moves the work onto the background
                    // thread.
                    case  SearchView.START_SEARCH: searchResultPresenter.startSearching(searchResultPresenter.mQuery);
                        break;
                    case SearchView.SETTINGS_VIEW:
                        searchResultPresenter.mView.isHistoryViewVisible(false);
                        // Builds the view from the settingItemsView left by the latest successful
                        // setting-items search.
                        searchResultPresenter.mView.setSettingItemsView(new ViewData(
                                searchResultPresenter.settingItemsView.createView(), SearchView.SETTINGS_VIEW));
                        break;
                    case SearchView.NO_SEARCH_RESULTS: searchResultPresenter.mView.showNoResultFoundText();
                        break;
                    default: SearchLog.d(TAG, "Default case");
                }
            } else {
                SearchLog.d(TAG, "msg is null");
            }
        }
    }

    /**
     * Runnable to run in background for searching all the search items
     */
    class CandidateWordRunnable extends SearchRunnable {

        CandidateWordRunnable(String query) {
            this.query = query;
        }

        @Override
        public void setQuery(String query) {
            this.query = query;
        }

        @Override
        public void run() {
            // For example, "  WiFi " becomes "wifi"; with 4 characters it goes on to fuzzy
            // matching.
            String trimmedQuery = query.toLowerCase().trim();
            FuzzySearch.CandidateWord candidateWord = new FuzzySearch.CandidateWord(
                    trimmedQuery,
                    false,
                    false);

            // Only queries longer than two characters are checked for typos, against the indexed
            // words the database returns for the query; the HashSet removes duplicate words.
            if (trimmedQuery.length() > 2) {
                HashSet<String> words = new HashSet<>();
                words.addAll(SearchProviderOperationHelper.getInstance().getIndexedWordList(trimmedQuery));// Get indexed words from DB

                //Check if there are typing mistakes in the search query
                candidateWord = FuzzySearch.findCandidate(trimmedQuery, words);
            }

            SearchLog.d(TAG, String.format("Candidate word detected. Candidate word %s when " +
                    "query %s", candidateWord.toString(), trimmedQuery));

            //Populate the data which needs to be sent to main thread
            Bundle bundle = new Bundle();
            bundle.putBoolean(BUNDLE_KEY_VISIBILITY, candidateWord.isTypoError());
            bundle.putString(BUNDLE_KEY_QUERY, candidateWord.getQuery());
            Message msg = new Message();
            msg.what = SearchView.CANDIDATE_WORD_VIEW;
            msg.setData(bundle);
            // Reading the field once means a destroy that runs between the null check and the
            // sends cannot cause a null dereference; a null handler also skips the settings
            // search.
            ViewResultHandler resultHandler = mViewResultHandler;
            if (resultHandler == null) {
                return;
            }
            // Drops an older candidate message that has not yet been handled, so only the newest
            // suggestion is shown.
            resultHandler.removeMessages(SearchView.CANDIDATE_WORD_VIEW);
            resultHandler.sendMessage(msg);

            // The settings lookup takes the candidate, so a corrected word rather than the raw
            // query can drive the results.
            startSettingItemsSearch(candidateWord);
        }
    }

    /**
     * SearchViewsHelperInterfaceClass is the implementation class for the interface
     * used by the search result views.
     * It forwards the calls to the presenter, held through a weak reference.
     */
    public static class SearchViewsHelperInterfaceClass
            implements SearchViewsHelperInterface {
        /**
         * A weak reference means this listener, held by the result views, does not by itself keep
         * the presenter reachable.
         */
        WeakReference<SearchResultPresenter> presenterWeakReference;
        SearchResultPresenter searchResultPresenter;
        SearchViewsHelperInterfaceClass(SearchResultPresenter searchResultPresenter) {
            presenterWeakReference = new WeakReference<>(searchResultPresenter);
        }

        @Override
        public void saveSearchQuery(String query){
            SearchLog.d(TAG, "saveSearchQuery: query: " + query);
            // Each callback refreshes the cached presenter from the weak reference before
            // forwarding the call.
            if(presenterWeakReference != null) {
                searchResultPresenter = presenterWeakReference.get();
            }
            if(searchResultPresenter != null) {
                searchResultPresenter.saveSearchQueryPresenter(query);
            }
        }

        @Override
        public void onTouchListener(){
            SearchLog.d(TAG, "onTouchListener: ");
            if(presenterWeakReference != null) {
                searchResultPresenter = presenterWeakReference.get();
            }
            if(searchResultPresenter != null) {
                searchResultPresenter.onTouchListenerPresenter();
            }
        }

        @Override
        public void openRootActivityItem(Context context, String fragmentName,
                                         int menuId, String clickId){
            SearchLog.d(TAG, "openRootActivityItem");
            if(presenterWeakReference != null) {
                searchResultPresenter = presenterWeakReference.get();
            }
            if(searchResultPresenter != null) {
                searchResultPresenter.openRootActivityItemPresenter(context, fragmentName, menuId, clickId);
            }
        }

    }
}
