package com.samsung.android.providers.weather.saweather.ui.search;

import android.app.Activity;
import android.app.ListFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.samsung.android.hostmanager.R;
import com.samsung.android.weather.common.base.info.WeatherInfo;
import com.samsung.android.weather.common.base.utils.DeviceUtil;
import com.samsung.android.weather.common.weatherdb.retriever.DBRetriever;
import com.samsung.android.weather.service.provider.InternalNetworkRetriever;

/**
 * The list part of the city search: the result list, a notice line for "nothing found" and the
 * loading progress. The hosting activity is its Callback and passes its launch flags in the
 * "flags" extra.
 */
public abstract class WeatherSearchBaseFragment extends ListFragment {
	protected ListView mListView;
	protected TextView mNoticeMsg;
	protected WeatherSearchDataController mSearchController;
	protected Callback mCallback;
	protected String mCpType;
	protected boolean isSamsungDevice;
	protected int mFlags;
	private View mProgress;

	public interface Callback {
		/**
		 * A place was picked (or found for the current location) with its weather.
		 */
		void saveSearchInfo(WeatherInfo info);

		boolean getActivityVisibleStatus();

		void onActionBarUpdate(int type);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		if (activity instanceof Callback) {
			mCallback = (Callback) activity;
		}
		mSearchController = new WeatherSearchDataController(InternalNetworkRetriever.getInstance(activity.getApplicationContext()),
				DBRetriever.getInstance(activity.getApplicationContext()));
		mCpType = DeviceUtil.getCPType();
		isSamsungDevice = DeviceUtil.isSamsungDevice(activity);
		mFlags = activity.getIntent() != null ? activity.getIntent().getIntExtra("flags", 0) : 0;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.search_fragment, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initView(getView());
	}

	protected void initView(View view) {
		mListView = getListView();
		mNoticeMsg = (TextView) view.findViewById(R.id.search_notice_msg);
		mProgress = view.findViewById(R.id.search_progress);
	}

	protected void showLoadingProgress() {
		if (mProgress != null) {
			mProgress.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * reset also empties the notice line.
	 */
	protected void hideLoadingProgress(boolean reset) {
		if (mProgress != null) {
			mProgress.setVisibility(View.GONE);
		}
		if (reset && mNoticeMsg != null) {
			mNoticeMsg.setText(null);
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
		mCallback = null;
	}
}
