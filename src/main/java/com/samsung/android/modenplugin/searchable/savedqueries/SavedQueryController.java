/*
 * Keeps the saved search queries in step with the search provider: a loader reads them on a
 * background thread and hands the list to the listener. Save, remove and remove-all run one at a
 * time on a single background thread, in the order they were called. After each change, a reload
 * is posted to the main looper whether or not the change succeeded. Every reload restarts the
 * loader, so the listener always receives a freshly read list.
 */
package com.samsung.android.modenplugin.searchable.savedqueries;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;

import androidx.annotation.NonNull;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.AsyncTaskLoader;
import androidx.loader.content.Loader;

import com.samsung.android.modenplugin.searchable.db.Contract.SavedQueriesEntry;
import com.samsung.android.modenplugin.searchable.db.SearchProviderOperationHelper;
import com.samsung.android.modenplugin.searchable.model.SavedQueryItem;
import com.samsung.android.modenplugin.searchable.util.SearchLog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads the saved search queries, newest first, and saves and removes them. Changes are written off
 * the main thread and the list is loaded again after each.
 */
public class SavedQueryController {
    private static final String TAG = SavedQueryController.class.getSimpleName();
    /**
     * Fixed loader ID: restarting under this ID replaces any load in progress, and no other loader
     * in the same LoaderManager may use it.
     */
    private static final int LOADER_ID_SAVED_QUERIES = 799;

    public interface SavedQueriesListener {
        void onSavedQueriesLoaded(List<SavedQueryItem> savedQueries);
    }

    private final Context mContext;
    private final LoaderManager mLoaderManager;
    private final SavedQueriesListener mListener;
    /**
     * A single thread applies changes strictly in the order they were submitted.
     */
    private final ExecutorService mExecutor = Executors.newSingleThreadExecutor();

    public SavedQueryController(Context context, LoaderManager loaderManager, SavedQueriesListener listener) {
        mContext = context;
        mLoaderManager = loaderManager;
        mListener = listener;
    }

    public void loadSavedQueries() {
        SearchLog.d(TAG, "loadSavedQueries");
        // restartLoader, not initLoader, so that a fresh read runs even when earlier data exists.
        // LoaderManager calls belong on the main thread, which is why runAndReload posts this call
        // there.
        mLoaderManager.restartLoader(LOADER_ID_SAVED_QUERIES, null, mLoaderCallbacks);
    }

    public void saveQuery(final String query) {
        // The timestamp is taken when the change runs on the executor, not when saveQuery is
        // called.
        runAndReload(() -> SearchProviderOperationHelper.getInstance()
                .insertSavedQueryItem(new SavedQueryItem(query, System.currentTimeMillis())));
    }

    public void removeQuery(final String query) {
        runAndReload(() -> SearchProviderOperationHelper.getInstance().deleteSavedQueryItem(query));
    }

    public void removeQueries() {
        // Same path as removeQuery, with null as the query.
        runAndReload(() -> SearchProviderOperationHelper.getInstance().deleteSavedQueryItem(null));
    }

    /**
     * Lets the change lambdas throw RemoteException, which Runnable does not allow.
     */
    private interface Change {
        void run() throws RemoteException;
    }

    private void runAndReload(final Change change) {
        mExecutor.execute(() -> {
            try {
                change.run();
            } catch (RemoteException e) {
                SearchLog.e(TAG, "saved queries not changed: " + e);
            }
            // The reload still follows a failed change, so the listener sees what is actually
            // stored.
            new Handler(mContext.getMainLooper()).post(this::loadSavedQueries);
        });
    }

    private final LoaderManager.LoaderCallbacks<List<SavedQueryItem>> mLoaderCallbacks =
            new LoaderManager.LoaderCallbacks<List<SavedQueryItem>>() {
                @NonNull
                @Override
                public Loader<List<SavedQueryItem>> onCreateLoader(int id, Bundle args) {
                    // The id and args are ignored because this controller has only one loader.
                    return new SavedQueriesLoader(mContext);
                }

                @Override
                public void onLoadFinished(@NonNull Loader<List<SavedQueryItem>> loader, List<SavedQueryItem> data) {
                    // data is never null here, because loadInBackground returns an empty list when
                    // there is no cursor.
                    SearchLog.d(TAG, "onLoadFinished: " + data.size());
                    if (mListener != null) {
                        mListener.onSavedQueriesLoaded(data);
                    }
                }

                @Override
                public void onLoaderReset(@NonNull Loader<List<SavedQueryItem>> loader) {
                }
            };

    private static class SavedQueriesLoader extends AsyncTaskLoader<List<SavedQueryItem>> {
        SavedQueriesLoader(Context context) {
            super(context);
        }

        @Override
        protected void onStartLoading() {
            // Nothing is cached: every start, and every restart, queries the provider again.
            forceLoad();
        }

        @Override
        public List<SavedQueryItem> loadInBackground() {
            List<SavedQueryItem> items = new ArrayList<>();
            Cursor cursor = SearchProviderOperationHelper.getInstance().getSavedQueryResultCursor();
            // A null cursor gives an empty list rather than an error.
            if (cursor == null) {
                return items;
            }
            try {
                int queryIndex = cursor.getColumnIndex(SavedQueriesEntry.COLUMN_QUERY);
                int timeIndex = cursor.getColumnIndex(SavedQueriesEntry.COLUMN_TIME_STAMP);
                while (cursor.moveToNext()) {
                    // Rows are added in the cursor's order.
                    items.add(new SavedQueryItem(cursor.getString(queryIndex), cursor.getLong(timeIndex)));
                }
            } finally {
                // The finally block closes the cursor even if a read throws.
                cursor.close();
            }
            return items;
        }
    }
}
