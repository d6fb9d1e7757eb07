/*
 * Hosts the search fragment and serves as its Callback. The fragment reports a picked place
 * through saveSearchInfo, asks whether the screen is in front through getActivityVisibleStatus,
 * and asks for a title through onActionBarUpdate.
 */
package com.samsung.android.providers.weather.saweather.ui.search;

import android.app.Activity;
import android.os.Bundle;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;

import com.samsung.android.hostmanager.R;
import com.samsung.android.providers.weather.saweather.common.BroadcastIntentUtil;
import com.samsung.android.providers.weather.saweather.common.Utils;
import com.samsung.android.weather.common.base.info.WeatherInfo;
import com.samsung.android.weather.common.base.utils.SLog;
import com.samsung.android.weather.common.weatherdb.retriever.DBRetriever;

/**
 * The city search screen: a search field over the list of places found. A picked place is saved
 * to the city list and sent on to the wearable, and the screen closes.
 */
public class WeatherSearchActivity extends Activity implements WeatherSearchBaseFragment.Callback {
	private static final String LOG_TAG = "SEARCH";
	private WeatherSearchFragment mSearchFragment;
	private boolean mIsVisible = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_activity);
		if (getActionBar() != null) {
			getActionBar().setDisplayHomeAsUpEnabled(true);
		}

		// After a recreation the fragment manager has already restored the fragment, so a new one
		// is made and added only when none is found; otherwise two fragments would be stacked in
		// the container.
		mSearchFragment = (WeatherSearchFragment) getFragmentManager().findFragmentById(R.id.search_fragment_container);
		boolean isRestored = mSearchFragment != null;
		if (!isRestored) {
			mSearchFragment = WeatherSearchFragment.newInstance();
		}
		// The search field and the close button come from this activity's layout, so they are
		// handed over to a restored fragment as well as a new one.
		mSearchFragment.setSearchView((AutoCompleteTextView) findViewById(R.id.search_edit_text));
		mSearchFragment.setSearchView((ImageView) findViewById(R.id.search_close_button));
		if (!isRestored) {
			getFragmentManager().beginTransaction().add(R.id.search_fragment_container, mSearchFragment).commit();
			// Runs the add at once, so the fragment is attached when setCurrentLocationGetter is
			// called below.
			getFragmentManager().executePendingTransactions();
		}
		mSearchFragment.setCurrentLocationGetter(false);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// True only between onResume and onPause.
		mIsVisible = true;
	}

	@Override
	protected void onPause() {
		mIsVisible = false;
		super.onPause();
	}

	@Override
	public boolean onNavigateUp() {
		finish();
		return true;
	}

	@Override
	public void saveSearchInfo(WeatherInfo info) {
		int result = Utils.insertInfo(getApplicationContext(), DBRetriever.getInstance(getApplicationContext()), info);
		SLog.d(LOG_TAG, "saveSearchInfo] " + info.getKey() + ", result=" + result);
		// Only a result of 1 counts as saved. Any other value leaves the screen open, with nothing
		// broadcast and no result set.
		if (result == 1) {
			DBRetriever.getInstance(getApplicationContext()).setLastSelectedLocation(info.getKey());
			BroadcastIntentUtil.sendBroadCastToProvider(getApplicationContext(), "WeatherSearchActivity");
			setResult(RESULT_OK);
			finish();
		}
	}

	@Override
	public boolean getActivityVisibleStatus() {
		return mIsVisible;
	}

	@Override
	public void onActionBarUpdate(int type) {
		// The type argument is ignored; the title is always the search title.
		setTitle(R.string.search_title);
	}
}
