/*
 * Wraps ContentResolver access to the search provider defined by Contract. It writes index entries
 * and saved queries, deletes them, and reads them back either as raw cursors or as SearchItem
 * lists. A lazily created singleton holds the application context and its resolver. Private
 * insert, query, update and delete helpers return null or -1 when the resolver is missing, and all
 * but insert log and swallow provider exceptions. Search reads come in two forms chosen by
 * getSearchResultList: a LIKE substring match, or a length-filtered load of index rows that
 * FuzzySearch then matches against the query.
 */
package com.samsung.android.modenplugin.searchable.db;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.RemoteException;
import android.text.TextUtils;

import com.google.android.gms.common.util.CollectionUtils;
import com.samsung.android.hostmanager.searchable.model.SearchItem;
import com.samsung.android.modenplugin.HostManagerApplication;
import com.samsung.android.modenplugin.searchable.db.Contract.IndexEntry;
import com.samsung.android.modenplugin.searchable.db.Contract.SavedQueriesEntry;
import com.samsung.android.modenplugin.searchable.db.Contract.WordIndexEntry;
import com.samsung.android.modenplugin.searchable.enhancedsearch.FuzzySearch;
import com.samsung.android.modenplugin.searchable.enhancedsearch.ResultWrapper;
import com.samsung.android.modenplugin.searchable.enhancedsearch.SearchAdapter;
import com.samsung.android.modenplugin.searchable.model.SavedQueryItem;
import com.samsung.android.modenplugin.searchable.util.SearchLog;
import com.samsung.android.modenplugin.searchable.util.SearchUtil;

import java.util.ArrayList;
import java.util.List;

public class SearchProviderOperationHelper {

	private static final String TAG = SearchProviderOperationHelper.class
			.getSimpleName();

	private static SearchProviderOperationHelper instance;

	private final Context mContext;
	private final ContentResolver mCr;

	/**
	 * Holds the last cursor handed out by getSearchResultCursor or getSavedQueryResultCursor. This
	 * class never closes it, so the caller owns and must close each returned cursor.
	 */
	private Cursor mCursor;

	/**
	 * synchronized makes lazy creation happen once even with concurrent first calls. The
	 * constructor needs HostManagerApplication's context to be available by then.
	 */
	public static synchronized SearchProviderOperationHelper getInstance() {
		if (instance == null) {
			instance = new SearchProviderOperationHelper();
		}
		return instance;
	}

	private SearchProviderOperationHelper() {
		mContext = HostManagerApplication.getAppContext();
		mCr = mContext.getContentResolver();
	}

	/**
	 * Maps every SearchItem field to its IndexEntry column and inserts one row. Unlike the other
	 * writes, provider exceptions from this path reach the caller.
	 */
	public Uri insert(SearchItem item) throws RemoteException {
		ContentValues v = new ContentValues();
		v.put(IndexEntry.COLUMN_TITLE, item.getTitle());
		v.put(IndexEntry.COLUMN_SUBTEXT, item.getSubtext());
		v.put(IndexEntry.COLUMN_PATH, item.getPath());
		v.put(IndexEntry.COLUMN_DEPTH, item.getDepth());
		v.put(IndexEntry.COLUMN_ICON, item.getIcon());
		v.put(IndexEntry.COLUMN_FRAGMENT, item.getFragment());
		// The Boolean written here is read back elsewhere in this class as an integer, where only
		// 1 counts as valid.
		v.put(IndexEntry.COLUMN_VALID, item.isValid());
		v.put(IndexEntry.COLUMN_MENUTYPE, item.getMenuType());
		v.put(IndexEntry.COLUMN_MENUID, item.getMenuId());
		v.put(IndexEntry.COLUMN_STATE, item.getState());
		v.put(IndexEntry.COLUMN_CLICK, item.getClickId());

		return insert(IndexEntry.CONTENT_URI, v);
	}

	public void insertSavedQueryItem(SavedQueryItem item) throws RemoteException {

		ContentValues cv = new ContentValues();
		cv.put(SavedQueriesEntry.COLUMN_QUERY,
				item.getQueryString());
		cv.put(SavedQueriesEntry.COLUMN_TIME_STAMP,
				item.getTimestamp());
		try {

			// Deleting rows with the same query text first keeps one row per query, so re-saving a
			// query replaces its timestamp instead of duplicating it.
			delete(SavedQueriesEntry.CONTENT_URI, SavedQueriesEntry.COLUMN_QUERY + " = ?",
					new String[] { item.getQueryString() });
			insert(SavedQueriesEntry.CONTENT_URI, cv);

		} catch (Exception e) {
			SearchLog.e(TAG, "Cannot update saved Search queries" + e);
		}

	}

	private Uri insert(Uri uri, ContentValues values) {

		if (null == mCr) {
			return null;
		}

		return mCr.insert(uri, values);
	}

	/**
	 * Returns null when the resolver or uri is null or the provider throws; the exception is only
	 * logged.
	 */
	private Cursor query(final Uri uri, final String[] projection,
			final String selection, final String[] selectionArgs,
			final String sortOrder) {
		Cursor c = null;
		if (null != mCr && null != uri) {
			try {
				c = mCr.query(uri, projection, selection, selectionArgs,
						sortOrder);

			} catch (Exception e) {
				SearchLog.d(TAG, "Exception query e: " + e.getMessage());
			}
		}
		return c;
	}

	/**
	 * Returns the provider's count of changed rows, or -1 when the resolver is null or the update
	 * throws.
	 */
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {

		int result = -1;
		if (null == mCr) {
			return result;
		}
		try {
			result = mCr.update(uri, values, selection, selectionArgs);
		} catch (Exception e) {
			SearchLog.d(TAG, "Exception update e: " + e.getMessage());
		}
		return result;

	}

	/**
	 * A null queryString leaves both selection and args null, which deletes every saved query;
	 * otherwise only rows with exactly that text are removed.
	 */
	public int deleteSavedQueryItem(final String queryString)
			throws RemoteException {

		String selection = null;
		if (queryString != null) {
			selection = SavedQueriesEntry.COLUMN_QUERY + " = ?";
		}
		String[] args = (queryString != null) ? new String[] { queryString }
				: null;

		return delete(SavedQueriesEntry.CONTENT_URI, selection, args);
	}

	private int delete(Uri uri, String selection, String[] selectionArgs) {
		int result = -1;
		if (null == mCr) {
			return result;
		}
		try {
			result = mCr.delete(uri, selection, selectionArgs);
		} catch (Exception e) {
			SearchLog.d(TAG, "Exception e: " + e.getMessage());
		}
		return result;

	}

	/**
	 * Clears only the prefs_index table; indexed words and saved queries are untouched.
	 */
	public int deleteAll() throws RemoteException {

		return delete(IndexEntry.CONTENT_URI, null, null);
	}

	public Cursor getSearchResultCursor(final String query) {
		// Appending * turns each argument into a prefix term. For query "blue", MATCH selects rows
		// whose title or subtext has a word starting with blue; MATCH works only on an SQLite
		// full-text table.
		String[] selectionArgs = new String[] { query + "*", query + "*" };
		mCursor = query(IndexEntry.CONTENT_URI, IndexEntry.sColumnsToDisplay,
				IndexEntry.COLUMN_TITLE + " MATCH ? OR " + IndexEntry.COLUMN_SUBTEXT
						+ " MATCH ?", selectionArgs, null);
		return mCursor;
	}

	public List<SearchItem> getFuzzySearchResultList(final String query) {
		SearchLog.d(TAG, "getFuzzySearchResultList "+ query);
		List<SearchItem> result = new ArrayList<SearchItem>();
		// Only the length is put into SQL, never the query text. For "wifi" the selection is
		// LENGTH(title) >= 4 OR LENGTH(subtext) >= 4, dropping rows where both texts are shorter
		// than the query.
		String selection = String.format("LENGTH(%s) >= %d OR LENGTH(%s) >= %d", IndexEntry.COLUMN_TITLE,
				query.length(), IndexEntry.COLUMN_SUBTEXT, query.length());
		
		Cursor cursor = query(IndexEntry.CONTENT_URI, IndexEntry.sColumnsToDisplay,
				selection, null, null);
		
		List<SearchItem> resultList = new ArrayList<SearchItem>();
        
        if (cursor != null) {
        	SearchLog.d(TAG, "Cursor is not null: " + cursor.getCount());
            try {
	            // On an empty cursor moveToFirst fails and isAfterLast is already true, so the
	            // loop never runs; the finally closes the cursor in every case.
	            cursor.moveToFirst();
	            while (!cursor.isAfterLast()) {
	            	SearchItem searchItem = new SearchItem();
	            	searchItem.setTitle(cursor.getString(cursor.getColumnIndex(IndexEntry.COLUMN_TITLE)));
	            	searchItem.setSubtext(cursor.getString(cursor.getColumnIndex(IndexEntry.COLUMN_SUBTEXT)));
	            	searchItem.setPath(cursor.getString(cursor.getColumnIndex(IndexEntry.COLUMN_PATH)));
	            	searchItem.setIcon(cursor.getString(cursor.getColumnIndex(IndexEntry.COLUMN_ICON)));
	            	searchItem.setFragment(cursor.getString(cursor.getColumnIndex(IndexEntry.COLUMN_FRAGMENT)));
	            	searchItem.setDepth(cursor.getString(cursor.getColumnIndex(IndexEntry.COLUMN_DEPTH)));
	
	            	int menuType = cursor.getInt(cursor.getColumnIndex(IndexEntry.COLUMN_MENUTYPE));
	            	searchItem.setMenuType(menuType);
	            	searchItem.setState(cursor.getInt(cursor.getColumnIndex(IndexEntry.COLUMN_STATE)));
	            	int menuId = cursor.getInt(cursor.getColumnIndex(IndexEntry.COLUMN_MENUID));
	            	searchItem.setMenuId(menuId);
	            	searchItem.setClickId(cursor.getString(cursor.getColumnIndex(IndexEntry.COLUMN_CLICK)));
	
	            	int validFlag = cursor.getInt(cursor.getColumnIndex(IndexEntry.COLUMN_VALID));
	            	SearchLog.d(TAG, "getSearchResultList valid: " + validFlag);
	            	// Visibility filter shared with the non-fuzzy path: invalid rows are skipped.
	            	// When bitAtGivenPosSetOrUnset(menuType, 1) returns 1, the row is kept only if
	            	// isMenuNeedsToDisplay approves its menuId; any other result keeps it.
	            	if(validFlag == 1){
	            		int mt = SearchUtil.bitAtGivenPosSetOrUnset(menuType, 1);
	            		if(mt == 1){
	            			//check if this menu needs to be displayed
	            			boolean isVisible = SearchUtil.isMenuNeedsToDisplay(mContext, menuId);
	            			if(isVisible){
	            				resultList.add(searchItem);
	            			}
	            		}else{
	                		resultList.add(searchItem);
	                	}
	            	}else{
	            		SearchLog.d(TAG, "getSearchResultList this menu item is not valid: " + searchItem.getTitle());            		
	            	}
	                cursor.moveToNext();
	            }
            } finally {
                cursor.close();
            }
        }

        // Text handed to FuzzySearch for each item: the title alone when the subtext is empty,
        // otherwise title and subtext joined by a space, e.g. "Sound" and "Volume" give "Sound
        // Volume".
        SearchAdapter<SearchItem> adapter = new SearchAdapter<SearchItem>() {
            @Override
            public String convertToString(SearchItem item) {
            	item.getTitle();
            	if(TextUtils.isEmpty(item.getSubtext())) {
            		return item.getTitle();
            	} else {
            		return item.getTitle() + " " + item.getSubtext();
            	}
            }
        };
		
		// With no visible candidates, or no matches from FuzzySearch, the method returns the empty
		// list created at the start. Otherwise the main objects are copied out in the order
		// searchUnordered returned them.
		if(!CollectionUtils.isEmpty(resultList)) {
			List<ResultWrapper<SearchItem>> resultWrapperList = FuzzySearch.searchUnordered(query, resultList, adapter);
			if(!CollectionUtils.isEmpty(resultWrapperList)) {
				result = new ArrayList<SearchItem>();
				for(ResultWrapper<SearchItem> resultWrapper : resultWrapperList) {
					result.add(resultWrapper.getMainObejct());
				}
			}
		}
		
		return result;
	}

	/**
	 * Escapes the LIKE wildcards % and _ and the escape character itself with a backslash.
	 * Backslash must be handled first, or the backslashes added for % and _ would be doubled; e.g.
	 * 50%_a becomes 50\%\_a.
	 */
	private static String filterSqliteMetaChar(String text) {
		final String[] patternToSkip = { "\\", "%", "_" };
		for (String pattern : patternToSkip) {
			if (text.contains(pattern))
				text = text.replace(pattern, "\\" + pattern);
		}

		return text;
	}

	public List<SearchItem> getNonFuzzySearchResultList(final String query) {
		SearchLog.d(TAG, "getNonFuzzySearchResultList "+ query);
    	List<SearchItem> result = new ArrayList<SearchItem>();
		
		// Wrapping in % makes a substring match, and ESCAPE '\' makes the escaped wildcards
		// literal, so "50%" matches only text containing 50% itself. SQLite's LIKE ignores case
		// for ASCII letters.
		String keyword = "%" + filterSqliteMetaChar(query) + "%";
		
		String[] selectionArgs = new String[] { keyword, keyword };
		
		Cursor cursor = query(IndexEntry.CONTENT_URI, IndexEntry.sColumnsToDisplay,
				IndexEntry.COLUMN_TITLE + " LIKE ? ESCAPE '\\' OR " + IndexEntry.COLUMN_SUBTEXT
						+ " LIKE ? ESCAPE '\\'", selectionArgs, null);
		
		if (cursor != null) {
			SearchLog.d(TAG, "Cursor is not null: " + cursor.getCount());
			try {
				cursor.moveToFirst();
				while (!cursor.isAfterLast()) {
					SearchItem searchItem = new SearchItem();
					searchItem.setTitle(cursor.getString(cursor
							.getColumnIndex(IndexEntry.COLUMN_TITLE)));
					searchItem.setSubtext(cursor.getString(cursor
							.getColumnIndex(IndexEntry.COLUMN_SUBTEXT)));
					searchItem.setPath(cursor.getString(cursor
							.getColumnIndex(IndexEntry.COLUMN_PATH)));
					searchItem.setIcon(cursor.getString(cursor
							.getColumnIndex(IndexEntry.COLUMN_ICON)));
					searchItem.setFragment(cursor.getString(cursor
							.getColumnIndex(IndexEntry.COLUMN_FRAGMENT)));
					searchItem.setDepth(cursor.getString(cursor
							.getColumnIndex(IndexEntry.COLUMN_DEPTH)));
	
					int menuType = cursor.getInt(cursor
							.getColumnIndex(IndexEntry.COLUMN_MENUTYPE));
					searchItem.setMenuType(menuType);
					searchItem.setState(cursor.getInt(cursor
							.getColumnIndex(IndexEntry.COLUMN_STATE)));
					
					int menuId = cursor.getInt(cursor
							.getColumnIndex(IndexEntry.COLUMN_MENUID));
					searchItem.setMenuId(menuId);
					searchItem.setClickId(cursor.getString(cursor
							.getColumnIndex(IndexEntry.COLUMN_CLICK)));
	
					int validFlag = cursor.getInt(cursor
							.getColumnIndex(IndexEntry.COLUMN_VALID));
					SearchLog.d(TAG, "getSearchResultList valid: " + validFlag);
					if(validFlag == 1){
						int mt = SearchUtil.bitAtGivenPosSetOrUnset(menuType, 1);
						if(mt == 1){
							//check if this menu needs to be displayed
							boolean isVisible = SearchUtil.isMenuNeedsToDisplay(mContext,menuId);
							if(isVisible){
								result.add(searchItem);
							}
						}else{
							result.add(searchItem);
						}
					}else{
	            		SearchLog.d(TAG, "getSearchResultList this menu item is not valid: " + searchItem.getTitle());            		
	            	}
					cursor.moveToNext();
				}
			} finally {
				cursor.close();
			}
		}
		return result;
	}
	
	/**
	 * Dispatches on the candidate's fuzzy flag. Both paths apply the same validity and visibility
	 * filter but differ in how rows are matched.
	 */
	public List<SearchItem> getSearchResultList(final FuzzySearch.CandidateWord candidateWord) {
		SearchLog.d(TAG, "getSearchResultList "+ candidateWord.getQuery());
		return candidateWord.isFuzzySearch() ? 
				getFuzzySearchResultList(candidateWord.getQuery()) :
				getNonFuzzySearchResultList(candidateWord.getQuery());
	}

	public List<String> getIndexedWordList(String query) {
		List<String> indexedWordList= new ArrayList<String>();
		
        // Queries of two characters or fewer return an empty list without touching the provider.
        // Longer ones load every indexed word at least as long as the query, sorted ascending,
        // e.g. "blu" gets all words of three or more characters.
        if(query.length() > 2){
            String selection = String.format("LENGTH(%s) >= %d", WordIndexEntry.COLUMN_WORD_VALUE, query.length());
            String sortOrder = String.format("%s ASC", WordIndexEntry.COLUMN_WORD_VALUE);
            Cursor wordCursor = query(WordIndexEntry.CONTENT_URI, WordIndexEntry.sColumnsToDisplay, selection, null, sortOrder);
            if (wordCursor != null) {
                SearchLog.d(TAG, "Cursor is not null: " + wordCursor.getCount());
		        try {
		            wordCursor.moveToFirst();
		            while (!wordCursor.isAfterLast()) {
                        String value = wordCursor.getString(wordCursor.getColumnIndex(WordIndexEntry.COLUMN_WORD_VALUE));
                        SearchLog.d(TAG, String.format("Word %s", value));
                        indexedWordList.add(value);
		                wordCursor.moveToNext();
		            }
		        } finally {
		        	wordCursor.close();
		        }
            }
        }
		
		return indexedWordList;
	}
	
	public Cursor getSavedQueryResultCursor() {
		SearchLog.d(TAG, "getSavedQueryResultCursor");
	    // Orders saved queries by descending rowId, which under SQLite's usual rowid assignment
	    // puts the most recently inserted first.
	    mCursor = query(SavedQueriesEntry.CONTENT_URI, SavedQueriesEntry.sColumnsToDisplay, null, null, "rowId DESC");
	    return mCursor;
	}

}
