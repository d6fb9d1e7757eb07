/*
 * Drives a city search screen in which typed text asks for autocomplete suggestions, the editor's
 * search action runs a full search, and picking a result fetches that city's weather and hands it
 * to mCallback.saveSearchInfo. Typing runs through onTextChange, which cancels any running request
 * and then either shows a notice or calls mSearchController. Results come back on controller
 * callbacks and are moved onto the UI thread through runOnUiThread or mLocationListenerHandler.
 * The current-location path first asks EULAManager for the user's agreement and then fetches the
 * current location. The isSearching flag is shared by these paths so that late responses and
 * autocomplete results are dropped while a search or weather fetch is active.
 */
package com.samsung.android.providers.weather.saweather.ui.search;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.TextKeyListener;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.samsung.android.app.watchmanager.plugin.libfactory.inputmethod.InputMethodManagerFactory;
import com.samsung.android.hostmanager.R;
import com.samsung.android.providers.weather.resource.UIConstants;
import com.samsung.android.providers.weather.resource.eula.EULAManager;
import com.samsung.android.providers.weather.resource.util.ToastUtil;
import com.samsung.android.providers.weather.resource.view.dialog.CommonDialog;
import com.samsung.android.providers.weather.resource.view.dialog.WeatherDialogInterface;
import com.samsung.android.providers.weather.saweather.SAWeatherApp;
import com.samsung.android.providers.weather.saweather.common.SAWeather_Constants;
import com.samsung.android.weather.common.base.info.SearchInfo;
import com.samsung.android.weather.common.base.info.SettingInfo;
import com.samsung.android.weather.common.base.info.WeatherInfo;
import com.samsung.android.weather.common.base.utils.DeviceUtil;
import com.samsung.android.weather.common.base.utils.SLog;
import com.samsung.android.weather.network.v2.response.ParserUtil;
import com.samsung.android.weather.service.provider.InternalNetworkRetriever;
import com.samsung.android.weather.serviceinterface.RetrieverData;

import java.util.ArrayList;
import java.util.regex.Pattern;

/**
 * @brief 	City search view
 */
public class WeatherSearchFragment extends WeatherSearchBaseFragment {
	/**
	 * Callback kinds sent through mLocationListenerHandler; the sender stores ordinal() in the
	 * message Bundle under "LISTENER_TYPE", and handleMessage compares against the same ordinals,
	 * so reordering the constants is safe only while both sides use this enum.
	 */
	private enum LOCATION_LISTENER_TYPE {CURRENT_ERROR, CURRENT_SUCCESS, EULA_AGREE, EULA_REFUSAL};
	/**
	 * Any resource id that is not positive makes updateNoSearchList show an empty notice, so this
	 * negative marker means "show no message" without needing a string resource.
	 */
	private static final int EMPTY_MSG = -999;
	
	/**
	 * Set true when a full search, a weather fetch or a current-location fetch starts, and set
	 * false by cancelSearch, setSearchResult and a null weather result; onTextChange, the search
	 * response and setAutoCompleteResult read it to decide what to drop.
	 */
	private boolean isSearching = false;
	
	private WeatherSearchListAdapter mSearchListAdapter;
	/* Keyboard */
	private InputMethodManager mInputManager;
	/* Search & UI */
	private ImageView mCloseButton;
	/**
	 * Supplied from outside through setSearchView before initView runs; initView and
	 * setKeyboardVisible both skip their work while it is null.
	 */
	private AutoCompleteTextView mSearchTextView;
	/**
	 * Row inflated once in onViewCreated and then added to or removed from mListView by
	 * setLocationHeader; tapping it while the adapter is empty starts the current-location flow.
	 */
	private View mLocationHeader;
	private ArrayList<SearchInfo> mSearchList = null;
	/**
	 * Created only by setCurrentLocationGetter(false); used by every current-location path and by
	 * onActivityResult, and released in onDestroy.
	 */
	private EULAManager mEULAManager = null;
	
	/**
	 * Non-null while the retry dialog is showing, which stops showRetryCurrentLocationPopup from
	 * opening a second one; onDismiss clears it.
	 */
	private AlertDialog mRetryDialog = null;
	/**
	 * Reused so that repeated overflows replace the text of one toast instead of queueing several
	 * toasts.
	 */
	private Toast mUpToCharactersToast = null;
	/**
	 * With matches() the whole trimmed key must be ASCII letters, digits or whitespace; for "ab"
	 * this holds, while a two-character key in another script fails it and is sent for
	 * autocomplete.
	 */
	private Pattern checkNamePattern = Pattern.compile("^[a-zA-Z0-9\\s]*");
	
	public static WeatherSearchFragment newInstance() {
		WeatherSearchFragment f = new WeatherSearchFragment();
		return f;
	}
	
	/**
	 * Passing false builds the EULAManager on the application context; passing true leaves
	 * mEULAManager null, so the current-location paths are then not usable.
	 */
	public void setCurrentLocationGetter(boolean useHostListener) {
		if (useHostListener == false) {
			mEULAManager = new EULAManager(getActivity().getApplicationContext(), 0, 
					InternalNetworkRetriever.getInstance(getActivity().getApplicationContext()));
		}
	}
	
	/**
	 * The two overloads differ only in parameter type: this one takes the text field, the
	 * ImageView one takes the close button.
	 */
	public void setSearchView(AutoCompleteTextView view) {
		mSearchTextView = view;
	}
	
	public void setSearchView(ImageView view) {
		mCloseButton = view;
	}
	
	/**
	 * The header is inflated only once, so it survives a view recreation and the same instance can
	 * be removed from the list again later.
	 */
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		if (mLocationHeader == null) {
			mLocationHeader = getActivity().getLayoutInflater().inflate(R.layout.search_list_header_location, null);
		}
	}
	
	@Override 
	protected void initView(View view) {
		// Clearing the text here happens before setSearchEditEventListener attaches mTextWatcher,
		// so it does not start onTextChange.
		super.initView(view);
		if (mSearchTextView != null) {
			mSearchTextView.setText(null);
			mSearchTextView.setSingleLine();
			
			// LengthFilter returns null when it accepts the edit unchanged and a cut-down sequence
			// when the result would pass 100 characters, so the toast appears only when input is
			// truncated.
			mSearchTextView.setFilters(new InputFilter[] {
					new InputFilter.LengthFilter(100) {
						public CharSequence filter(CharSequence source, int start,
								int end, Spanned dest, int dstart, int dend) {
							
							CharSequence result = super.filter(source, start, end, dest, dstart, dend);
							if (result != null) {
								String message = String.format(getContext().getApplicationContext()
										.getString(R.string.search_up_to_characters_allowed), 100);

								if (mUpToCharactersToast == null) {
									mUpToCharactersToast = Toast.makeText(getContext().getApplicationContext(), message, Toast.LENGTH_SHORT);
								} else {
									mUpToCharactersToast.setText(message);
								}

								mUpToCharactersToast.show();
							}
							return result;
						}
					}
			});
			
			// Private IME options ask a keyboard that reads these keys to turn off emoticon and
			// voice input for this field; other keyboards ignore them.
			mSearchTextView.setPrivateImeOptions("disableEmoticonInput=true;disableVoiceInput=true;");
			
			// Capitalizes the first letter of each sentence and turns on auto-text correction.
			mSearchTextView.setKeyListener(new TextKeyListener(TextKeyListener.Capitalize.SENTENCES, true));
			setSearchEditEventListener();
		}
		setupList();
		setEventListener();
	}
	
	
	/* List UI */
	private void setupList() {
		
		// The adapter starts empty, so the list stays hidden until either a header is added or
		// results arrive.
		mSearchListAdapter = new WeatherSearchListAdapter(getActivity(), R.layout.search_list_item_city, new ArrayList<>());
		setLocationHeader(true);
		setListAdapter(mSearchListAdapter);
		if (mListView.getHeaderViewsCount() == 0 && mSearchListAdapter.getCount() == 0) {
			mListView.setVisibility(View.GONE);
		}
	}

	/**
	 * Called on every text change: it cancels any running search, then chooses between a notice,
	 * an autocomplete request or nothing, and always returns false.
	 */
	private boolean onTextChange(String key) {
		
		SLog.d("SEARCH", "onTextChange] " + key + ", isSearching=" + isSearching);
		if (isSearching) {
			SLog.d("SEARCH", "onTextChange] progress search");
			cancelSearch();
		}
		
		// An empty field restores the starting state: focusable field, list cleared with the
		// header allowed, close button hidden and keyboard requested.
		int length = key.length();
		if (length == 0) {
			SLog.d("SEARCH", "onTextChange] input text is empty");
			
			int msg = R.string.alter_popup_search_menu;
			// The menu hint is kept only for the "ACC" provider when
			// SEARCH_ONLY_CURRENT_LOCATION_NO_ADD_CITY is false; every other case falls to
			// EMPTY_MSG and a blank notice.
			if (!"ACC".equals(mCpType) || SAWeatherApp.UIProviderSetting.SEARCH_ONLY_CURRENT_LOCATION_NO_ADD_CITY) {
				msg = EMPTY_MSG;
			}
			setSearchEditTextStatus(true);
			mSearchTextView.requestFocus();
			updateNoSearchList(msg, true);
			mCloseButton.setVisibility(View.INVISIBLE);
			
			setKeyboardVisible(true);
			return false;
		} 
		
		mCloseButton.setVisibility(View.VISIBLE);
		String trimmedKey = key.trim();
		
		// For "TWC", short plain keys such as "ab" (length 2, under 3) get no request and show the
		// empty-input notice; a three-character key or non-ASCII text goes to autocomplete.
		if ("TWC".equals(mCpType)) {
			if (checkNamePattern.matcher(trimmedKey).matches() && trimmedKey.length() < 3) {
				int msg = R.string.alter_popup_search_menu;
				if (!"ACC".equals(mCpType) || SAWeatherApp.UIProviderSetting.SEARCH_ONLY_CURRENT_LOCATION_NO_ADD_CITY) {
					msg = EMPTY_MSG;
				}
				updateNoSearchList(msg, true);
				setSearchEditTextStatus(true);
				mSearchTextView.requestFocus();
			} else {
				mSearchController.getAutoComplete(key, DeviceUtil.getAPILanguage(getContext().getApplicationContext()));
			}
		} else {
			// Other providers request suggestions only while the host reports its activity
			// visible, and only for trimmed keys of 1 to 31 characters, so a 32-character key gets
			// no request.
			if (mCallback != null && mCallback.getActivityVisibleStatus()) {
				if (trimmedKey.length() > 0 && trimmedKey.length() <= 31) {
					mSearchController.getAutoComplete(trimmedKey, DeviceUtil.getAPILanguage(getContext().getApplicationContext()));
				}
			}
		}
		
		return false;
	}

	/**
	 * Only onTextChanged does work; it passes the whole current text, not just the changed span,
	 * to onTextChange.
	 */
	private TextWatcher mTextWatcher = new TextWatcher() {
		
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			
			onTextChange(s.toString());
		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}
		
		@Override
		public void afterTextChanged(Editable s) {
		}
	};
	
	private void setSearchEditEventListener() {
		
		mSearchTextView.addTextChangedListener(mTextWatcher);

		mSearchTextView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				SLog.d("SEARCH", "SearchEditText.OnClick] ");

				// A field made non-focusable during loading or after a pick is made focusable
				// again on tap, before the keyboard is requested.
				if (!mSearchTextView.isFocusable()) {
					setSearchEditTextStatus(true);
				}
				setKeyboardVisible(true);
			}

		});
		
		mSearchTextView.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				SLog.d("SEARCH", "SearchEditText.onTouch] ");
				
				if (!mSearchTextView.isFocusable()) {
					setSearchEditTextStatus(true);
				}				

				// Returning false lets the normal touch handling go on, so the click listener
				// still fires.
				return false;
			}
		});
		
		mSearchTextView.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				SLog.d("SEARCH", "SearchEditText.onEditorAction] " + actionId);
				// Both the IME search action and a hardware Enter or D-pad center key start a full
				// search of the trimmed text; the handler always returns true, so no other handler
				// sees the action.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					performSearch();
				} else {
					if (event != null &&
						(event.getKeyCode() == KeyEvent.KEYCODE_ENTER || event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER)) {
						SLog.d("SEARCH", "SearchEditText.onEditorAction] search city by key");
						performSearch();
					} else if (event != null) {
						SLog.d("SEARCH", "onEditorAction : KC = " + event.getKeyCode());
					}
				}
				// manually handle the event
				return true;
			}
		});
		
		mCloseButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// setText(null) already runs onTextChange through mTextWatcher with an empty key;
				// the steps below then cancel any search and set the same empty-state notice
				// directly.
				mSearchTextView.setText(null);
				if (isSearching) {
					cancelSearch();
				}
				
				// Same message rule as in onTextChange, written the other way round: the menu hint
				// only for "ACC" with the setting off, otherwise EMPTY_MSG.
				int msg = EMPTY_MSG;
				if ("ACC".equals(mCpType) && !SAWeatherApp.UIProviderSetting.SEARCH_ONLY_CURRENT_LOCATION_NO_ADD_CITY) {
					msg = R.string.alter_popup_search_menu;
				}
				setSearchEditTextStatus(true);
				mSearchTextView.requestFocus();
				updateNoSearchList(msg, true);
			}
		});
	}
	
	private void setSearchViewKey(String key) {
	}
	
	/**
	 * Must run after initView creates the adapter, because it reads mListView, mSearchController
	 * and the activity intent; it also sets mInputManager, which the keyboard helpers need.
	 */
	private void setEventListener() {
		
		mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				
				// Hides the keyboard when the user starts dragging or flinging the list; devices
				// where DeviceUtil.isSupportMinimizedSIP is true only log.
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL ||
						scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING) {
					
					if (DeviceUtil.isSupportMinimizedSIP()) {
						SLog.d("SEARCH", "minimizeSoftInput");
					} else {
						setKeyboardVisible(false);
					}
				}
			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
			}
		});
		
		// From here on autocomplete results arrive at mAutoCompleteResponse; onDestroy unregisters
		// it.
		mSearchController.registerAutoCompleteCallback(mAutoCompleteResponse);
		
		mInputManager = (InputMethodManager) getActivity().getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		int size = mSearchController.getCityCount();
		SLog.d("SEARCH", "setEventListener] cityCount=" + size);
		// With no saved cities and a direct-add launch that did not come from detail, the Up
		// button is hidden and the agreement flow starts at once, with the field locked and the
		// keyboard hidden.
		if (size == 0) {
			if (mFlags == UIConstants.ACTIVITY_FLAG_MAIN_DIRECT_ADD && 
					!getActivity().getIntent().getBooleanExtra("fromDetail", false)) {
				getActivity().getActionBar().setDisplayHomeAsUpEnabled(false);
				// Only setCurrentLocationGetter(false) creates mEULAManager. It must have been
				// called before this path, and before onActivityResult runs.
				boolean getExisting = mEULAManager.getUserAgreement(getActivity().getApplicationContext(), mEULAListener);
				setSearchEditTextStatus(false);
				setKeyboardVisible(false);
				SLog.d("SEARCH", "setEventListener] call EULAManager.getUserAgreement > " + getExisting);
			} else if (mFlags == SAWeather_Constants.ACTIVITY_FLAG_FROM_CONSUMER || !isSamsungDevice || !DeviceUtil.checkKeyboard(mInputManager, getActivity().getApplicationContext())) {
				setSearchEditTextStatus(true);
				if (mSearchTextView != null) {
					mSearchTextView.requestFocus();
				}
			}
		} else {
			if (!isSamsungDevice || !DeviceUtil.checkKeyboard(mInputManager, getActivity().getApplicationContext())) {
				SLog.d("SEARCH", "setEventListener] checkKeyboard is FALSE");
				setSearchEditTextStatus(true);
				if (mSearchTextView != null) {
					mSearchTextView.requestFocus();
				}
			}
		}
	}
	
	/**
	 * While the adapter is empty the only clickable row is the location header, so a click then
	 * starts the agreement flow; once results are shown updateSearchList has removed the header,
	 * so position indexes the adapter directly.
	 */
	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		SLog.d("SEARCH", "onListItemClick] position=" + position);
		super.onListItemClick(l, v, position, id);
		
		if (mSearchListAdapter == null) {
			SLog.d("SEARCH", "onListItemClick] listAdapter is null");
			return;
		}
		
		if (mSearchListAdapter.getCount() == 0) {
			SLog.d("SEARCH", "onListItemClick] click header!!! add current location~!");
			// An empty adapter with no header means nothing real was clicked.
			if (mListView == null || mListView.getHeaderViewsCount() == 0) {
				return;
			}
			if (mSearchTextView != null) {
				mSearchTextView.setText(null);
			}
			setSearchEditTextStatus(false);
			setKeyboardVisible(false);
			mEULAManager.getUserAgreement(getActivity().getApplicationContext(), mEULAListener);
			return;
		} 
		
		SearchInfo searchInfo = mSearchListAdapter.getItem(position);
		String key = searchInfo.getKey();
		final String name = searchInfo.getName();
		SLog.d("SEARCH", "onListItemClick] add location > " + key + ", " + name);
		
		// The English name is used for "KOR" when the device language is not Korean, and for "JPN"
		// when it is neither Japanese nor Korean; otherwise the local name is used.
		String viewKey = "";
		if ("KOR".equals(mCpType) && !DeviceUtil.checkLanguage(getContext().getApplicationContext(), "ko") ||
				("JPN".equals(mCpType) && !DeviceUtil.checkLanguage(getContext().getApplicationContext(), "ja", "ko"))) {
			viewKey = searchInfo.getNameEng();
		} else {
			viewKey = name;
		}
		
		setSearchViewKey(viewKey);
		setKeyboardVisible(false);
		
		// A city whose key is already registered is not fetched again; the user gets a toast
		// instead.
		if (mSearchController.isExistCity(key)) {
			setSearchEditTextStatus(false);
			ToastUtil.makeText(getContext().getApplicationContext(), R.string.already_registered_message);
		} else {
			getWeatherData(searchInfo);
		}
	}
	
	/**
	 * Created when the fragment is constructed, so its messages run on that thread's looper; the
	 * controller and EULA callbacks post here so that UI work does not run on the caller's thread.
	 */
	private Handler mLocationListenerHandler = new Handler() {
		
		@Override
		public void handleMessage(Message msg) {
			Bundle data = msg.getData();
			if (data != null) {
				int type = data.getInt("LISTENER_TYPE");
				SLog.d("SEARCH", "mLocationListenerHandler] type=" + type);
				// A current-location failure ends loading, shows the keyboard and offers the retry
				// dialog with the error code.
				if (type == LOCATION_LISTENER_TYPE.CURRENT_ERROR.ordinal()) {
					int err = data.getInt("ERROR", 0);
					hideLoadingProgress(true);
					setKeyboardVisible(true);
					showRetryCurrentLocationPopup(err);
				} else if (type == LOCATION_LISTENER_TYPE.CURRENT_SUCCESS.ordinal()) {
					if (WeatherSearchFragment.this.mCallback != null) {
						// The Bundle's class loader is set before reading so the WeatherInfo
						// parcelable can be rebuilt from the message data.
						data.setClassLoader(WeatherInfo.class.getClassLoader());
						WeatherInfo info = (WeatherInfo) data.getParcelable("WEATHERINFO");
						WeatherSearchFragment.this.mCallback.saveSearchInfo(info);
					}
				} else if (type == LOCATION_LISTENER_TYPE.EULA_AGREE.ordinal()) {
					showLoadingProgress();
					isSearching = true;
					mSearchController.fetchCurrentLocation(mCurrentLocationListener);
				} else if (type == LOCATION_LISTENER_TYPE.EULA_REFUSAL.ordinal()) {
					hideLoadingProgress(true);
					if (mSearchTextView != null) {
						mSearchTextView.requestFocus();
					}
					setKeyboardVisibleDelay(true, false);
				}
			}
		}
	};
	
	/**
	 * Turns a current-location response into a CURRENT_SUCCESS or CURRENT_ERROR message for
	 * mLocationListenerHandler; responses that arrive after the activity is finishing or destroyed
	 * are dropped.
	 */
	private WeatherSearchDataController.IResponse mCurrentLocationListener = new WeatherSearchDataController.IResponse() {
		
		@Override
		public void onResponse(Bundle data) {
			if (getActivity() == null || getActivity().isFinishing() || getActivity().isDestroyed()) {
				SLog.d("SEARCH", "activity has been destoryed");
				return;
			}
			RetrieverData response = new RetrieverData(data);
			String error = data.getString("error", "");
			SLog.d("SEARCH", "mCurrentLocationListener] onResponse > " + error);
			// An empty "error" string means success; otherwise the error text is parsed as a
			// decimal int, and Integer.parseInt throws NumberFormatException on any other text.
			if (TextUtils.isEmpty(error)) {
				WeatherInfo info = (WeatherInfo) response.unpackData(WeatherInfo.class);
				info.setLocation(info.getLocation());
				// This fixed key is the one isExistCurrentLocation looks up, so the saved current
				// location can be found again later.
				info.setKey("cityId:current");
				onResponse(info);
			} else {
				SLog.d("SEARCH", "mCurrentLocationListener] onResponse > " + error);
				onErrorResponse(Integer.parseInt(error));
			}
		};
		
		private void onResponse(WeatherInfo info) {
			Message msg = new Message();
			Bundle data = new Bundle();
			data.putInt("LISTENER_TYPE", LOCATION_LISTENER_TYPE.CURRENT_SUCCESS.ordinal());
			data.putParcelable("WEATHERINFO", info);
			msg.setData(data);
			
			mLocationListenerHandler.sendMessage(msg);
		};
		
		private void onErrorResponse(int err) {
			Message msg = new Message();
			Bundle data = new Bundle();
			data.putInt("LISTENER_TYPE", LOCATION_LISTENER_TYPE.CURRENT_ERROR.ordinal());
			data.putInt("ERROR", err);
			msg.setData(data);
			
			mLocationListenerHandler.sendMessage(msg);
		};
	};
	
	/**
	 * Forwards the user's agreement or refusal as a message to mLocationListenerHandler; the
	 * refusal error code is not passed on.
	 */
	private EULAManager.EULAListener mEULAListener = new EULAManager.EULAListener() {
		
		@Override
		public void onUserRefusal(int errorCode) {
			Message msg = new Message();
			Bundle data = new Bundle();
			data.putInt("LISTENER_TYPE", LOCATION_LISTENER_TYPE.EULA_REFUSAL.ordinal());
			msg.setData(data);
			
			mLocationListenerHandler.sendMessage(msg);
		}
		
		@Override
		public void onUserAgrrement() {
			Message msg = new Message();
			Bundle data = new Bundle();
			data.putInt("LISTENER_TYPE", LOCATION_LISTENER_TYPE.EULA_AGREE.ordinal());
			msg.setData(data);
			
			mLocationListenerHandler.sendMessage(msg);
		}
		
		@Override
		public Activity getUIContext() {
			return getActivity();
		}
	};
	
	/**
	 * The clicked TextView's tag holds the location key; an empty tag does nothing. The SearchInfo
	 * built here has only its location set, and that location is the only field the request uses.
	 */
	private View.OnClickListener mMostSearchedItemClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			TextView view = (TextView) v;
			String tag = (String) view.getTag();
			SLog.d("SEARCH", "mMostSearchedItemClickListener] " + view.getText() + ":" + tag);
			if (!TextUtils.isEmpty(tag)) {
				setKeyboardVisible(false);
				if (mSearchController.isExistCity(tag)) {
					setSearchEditTextStatus(false);
					Toast.makeText(getContext().getApplicationContext(), R.string.already_registered_message, Toast.LENGTH_SHORT).show();
				} else {
					setSearchViewKey(view.getText().toString().trim());
					SearchInfo info = new SearchInfo();
					info.setLocation(tag);
					getWeatherData(info);
				}
			}
		}
	};
	
	/**
	 * Fetches weather for a picked city by its location key, fixes up the returned WeatherInfo on
	 * the UI thread and hands it to mCallback.saveSearchInfo; without a network it only shows a
	 * toast.
	 */
	private void getWeatherData(final SearchInfo searchInfo) {
		
		if (!DeviceUtil.checkNetworkConnected(getActivity().getApplicationContext())) {
			ToastUtil.makeText(getContext().getApplicationContext(), R.string.message_network_unavailable);
			return;
		}
		
		isSearching = true;
		showLoadingProgress();

		String language = DeviceUtil.getAPILanguage(getActivity().getApplicationContext());
		String key = searchInfo.getLocation();
		mSearchController.getLocalWeather(key, language, new WeatherSearchDataController.IResponse() {
			
			@Override
			public void onResponse(Bundle data) {
				// Skips everything once the activity is gone, because each branch below posts
				// through getActivity().runOnUiThread.
				if (getActivity() == null || getActivity().isFinishing() || getActivity().isDestroyed()) {
					SLog.d("SEARCH", "activity has been destoryed");
					return;
				}
				RetrieverData response = new RetrieverData(data);
				String error = data.getString("error", "");
				SLog.d("SEARCH", "getWeatherData] onResponse > " + error);
				if (TextUtils.isEmpty(error)) {
					final WeatherInfo info = (WeatherInfo) response.unpackData(WeatherInfo.class);
					
					getActivity().runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							// A missing WeatherInfo ends the fetch without saving anything.
							if (info == null) {
								SLog.d("SEARCH", "getWeatherData] info is null");
								isSearching = false;
								hideLoadingProgress(true);
							} else {
								// Theme city set current data
								if (!TextUtils.isEmpty(searchInfo.getThemeCode())) {
									// For theme entries the saved identity is taken from the
									// search item: the theme code becomes the key, and coordinates
									// replace the returned ones only when they are non-empty.
									SLog.d("SEARCH", "getWeatherData] info is theme > " + searchInfo.getName()
											+ ", " + searchInfo.getLatitude() + ", " + searchInfo.getLongitude());
									info.setThemeCode(searchInfo.getThemeCode());
									info.setKey(searchInfo.getThemeCode());
									info.setName(searchInfo.getName());
									info.setState(searchInfo.getState());
									info.setCountry(searchInfo.getCountry());
									info.setNameEng(searchInfo.getNameEng());
									info.setStateEng(searchInfo.getStateEng());
									info.setCountryEng(searchInfo.getCountryEng());
									
									if (!TextUtils.isEmpty(searchInfo.getLatitude())) {
										info.setLatitude(searchInfo.getLatitude());
									}
									if (!TextUtils.isEmpty(searchInfo.getLongitude())) {
										info.setLongitude(searchInfo.getLongitude());
									}
								} else {
									// On JPN devices the key and names always come from the search
									// item, while state and coordinates are copied only when
									// non-empty, so blank values do not wipe the returned ones.
									if (DeviceUtil.isJPN()) {
										SLog.d("SEARCH", "getWeatherData] JPN, update name > " + searchInfo.getName()+ ", " + searchInfo.getNameEng());
										info.setKey(searchInfo.getKey());
										info.setName(searchInfo.getName());
										info.setNameEng(searchInfo.getNameEng());
										
										if (!TextUtils.isEmpty(searchInfo.getState())) {
											info.setState(searchInfo.getState());
										}
										if (!TextUtils.isEmpty(searchInfo.getStateEng())) {
											info.setStateEng(searchInfo.getStateEng());
										}
										if (!TextUtils.isEmpty(searchInfo.getLatitude())) {
											info.setLatitude(searchInfo.getLatitude());
										}
										if (!TextUtils.isEmpty(searchInfo.getLongitude())) {
											info.setLongitude(searchInfo.getLongitude());
										}
									}
								}
								if (mCallback != null) {
									mCallback.saveSearchInfo(info);
								}
							}
						}
					});
				} else {
					// Any error string ends loading and shows the connection-failed toast.
					getActivity().runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							hideLoadingProgress(true);
							SLog.d("SEARCH", "getWeatherData] error!!! show NOT AVAILABLE");
							ToastUtil.makeText(getContext().getApplicationContext(), R.string.message_network_connnection_failed);
						}
					});
				}
			}
		});
	}
	
	/**
	 * Searches the trimmed field text; the overload below does the checks.
	 */
	public boolean performSearch() {
		String keyword = mSearchTextView.getText().toString().trim();
		return performSearch(keyword);
	}
	
	/**
	 * Returns false without a request when there is no network or the key is empty, and true once
	 * the request is sent; the results come back asynchronously.
	 */
	public boolean performSearch(final String key) {
		SLog.d("SEARCH", "performSearch] key=" + key);
		
		if (!DeviceUtil.checkNetworkConnected(getActivity().getApplicationContext())) {
			ToastUtil.makeText(getContext().getApplicationContext(), R.string.message_network_unavailable);
			return false;
		}
		
		if (TextUtils.isEmpty(key)) {
			ToastUtil.makeText(getContext().getApplicationContext(), R.string.error_text_input_filled);
			return false;
		}
		
		// Setting isSearching before the request lets cancelSearch or a new keystroke clear it,
		// and the response then drops itself.
		isSearching = true;
		setSearchViewKey(key);
		showLoadingProgress();
		
		// showLoadingProgress has just made the field non-focusable; this makes it focusable again
		// so the user can keep typing during the search.
		setSearchEditTextStatus(true);
		mSearchTextView.requestFocus();
		
		String language = DeviceUtil.getAPILanguage(getActivity().getApplicationContext());
		mSearchController.getSearch(key, language, new WeatherSearchDataController.IResponse() {
			
			@Override
			public void onResponse(Bundle data) {
				// The activity check comes first because the branches below post through
				// getActivity().
				if (getActivity() == null || getActivity().isFinishing() || getActivity().isDestroyed()) {
					SLog.d("SEARCH", "activity has been destoryed");
					return;
				}
				RetrieverData retriever = new RetrieverData(data);
				String error = data.getString("error", "");
				SLog.d("SEARCH", "performSearch] response for " + key + ", error=" + error + ", searching=" + isSearching);
				// A cleared flag means the search was cancelled or replaced, so a late response is
				// ignored.
				if (!isSearching) {
					return;
				}
				// 1404 means no result and is handled as an empty list
				if (!TextUtils.isEmpty(error) && 1404 != ParserUtil.getIntValue(error)) {
					getActivity().runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							hideLoadingProgress(true);
							if (mSearchTextView != null) {
								String textKey = mSearchTextView.getText().toString();
								// The failure toast appears only if the field still holds exactly
								// the key that was searched and no results are showing; otherwise
								// the user has already moved on.
								if (textKey.equals(key)) {
									int count = mSearchListAdapter.getCount();
									if (count <= 0) {
										SLog.d("SEARCH", "performSearch] error!!! show NOT AVAILABLE");
										ToastUtil.makeText(getContext().getApplicationContext(), R.string.message_network_connnection_failed);
										TextView textView = mNoticeMsg;
										if (textView != null) {
											TextUtils.isEmpty(textView.getText().toString());
										}
									}
								}
							}
						}
					});
				} else {
					// An empty error and error 1404 both reach here; 1404 yields an empty or null
					// list, which setSearchResult shows as "no search result".
					final ArrayList<SearchInfo> infoList = retriever.unpackDataList(SearchInfo.class);
					getActivity().runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							hideLoadingProgress(true);
							setSearchResult(infoList, key);
						}
					});
				}
			}
		});
		
		return true;
	}
	
	/**
	 * Marks the search as stopped first, so a response that is already on its way finds
	 * isSearching false and returns, then cancels the service request and clears the list without
	 * a message.
	 */
	private void cancelSearch() {
		SLog.d("SEARCH", "cancelSearch] ");
		
		isSearching = false;
		mSearchController.cancelServiceRequest();
		
		hideLoadingProgress(true);
		updateNoSearchList(EMPTY_MSG, false);
	}
	
	/**
	 * Receives every autocomplete answer after setEventListener registers it; failed answers are
	 * dropped without any UI change.
	 */
	private WeatherSearchDataController.IResponse mAutoCompleteResponse = new WeatherSearchDataController.IResponse() {
		
		@Override
		public void onResponse(Bundle data) {
			if (getActivity() == null || getActivity().isFinishing() || getActivity().isDestroyed()) {
				SLog.d("SEARCH", "activity has been destoryed");
				return;
			}
			RetrieverData response = new RetrieverData(data);
			String error = data.getString("error", "");
			SLog.d("SEARCH", "mAutoCompleteResponse.onResponse] AutoComplete onResponse > " + error);
			if (TextUtils.isEmpty(error)) {
				// The list is kept in a local, so each posted task shows its own response.
				final ArrayList<SearchInfo> searchList = response.unpackDataList(SearchInfo.class);
				// "searchquery" carries the key the answer belongs to, which setAutoCompleteResult
				// compares with the current text.
				final String searchKey = response.getDataString("searchquery");
				getActivity().runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						setAutoCompleteResult(searchList, searchKey);
					}
				});
			}
		}
	};

	/**
	 * Ends the full search, hides the keyboard after a delay and shows either the results or the
	 * "no search result" notice.
	 */
	private void setSearchResult(ArrayList<SearchInfo> list, final String searchKey) {
		SLog.d("SEARCH", "setSearchResult] " + searchKey);
		
		isSearching = false;
		setKeyboardVisibleDelay(false, false);
		
		if (list == null || list.isEmpty()) {
			updateNoSearchList(R.string.message_no_search_result_z, true);
		} else {
			updateSearchList(list, searchKey);
		}
	}
	
	/**
	 * Applies an autocomplete answer only if it still fits the field: a match needs non-empty
	 * trimmed text equal to searchKey, e.g. text " Rome " against query "Rome" matches.
	 */
	private void setAutoCompleteResult(ArrayList<SearchInfo> list, String searchKey) {
		
		String key = mSearchTextView.getText().toString().trim();
		SLog.d("SEARCH", "setAutoCompleteResult] searchKey=" + searchKey + ", inputKey=" + key + ", " + isSearching);
		
		boolean inputedMatched = false;
		if (TextUtils.isEmpty(key) || !key.equals(searchKey)) {
			inputedMatched = false;
		} else {
			inputedMatched = true;
		}
		
		// While a full search or a weather fetch is running, suggestions must not replace its
		// results.
		if (isSearching) {
			return;
		}
		
		// For an empty answer, an empty field shows the empty-input message; a matching or
		// non-matching non-empty field shows "no search result".
		if (list == null || list.isEmpty()) {
			int msg = R.string.message_no_search_result_z;
			if (inputedMatched) {
				msg = R.string.message_no_search_result_z;
			} else if (TextUtils.isEmpty(key)) {
				msg = R.string.alter_popup_search_menu;
				if (!"ACC".equals(mCpType) || SAWeatherApp.UIProviderSetting.SEARCH_ONLY_CURRENT_LOCATION_NO_ADD_CITY) {
					msg = EMPTY_MSG;
				}
			}
			updateNoSearchList(msg, true);
			return;
		}
		
		// A non-empty answer for an older key is dropped, so the list never shows suggestions for
		// text that is no longer in the field.
		if (inputedMatched) {
			updateSearchList(list, searchKey);
		}
	}
	
	/**
	 * Shows results: the notice is hidden, the header removed (for "KOR" only when present) and
	 * the adapter's contents replaced, with lastKey passed to the adapter as its search key.
	 */
	private void updateSearchList(ArrayList<SearchInfo> list, String lastKey) {
		
		SLog.d("SEARCH", "updateSearchList] Result=" + list.size() + ", key=" + lastKey);
		
		mNoticeMsg.setVisibility(View.GONE);
		mListView.setVisibility(View.VISIBLE);
		
		if ("KOR".equals(mCpType)) {
			if (mListView.getHeaderViewsCount() >= 1) {
				SLog.d("SEARCH", "updateSearchList] headerViewsCount=" + mListView.getHeaderViewsCount());
				setLocationHeader(false);
			}
		} else{
			setLocationHeader(false);
		}
		
		mSearchListAdapter.setSearchKey(lastKey);
		mSearchListAdapter.clear();
		mSearchListAdapter.addAll(list);
		mSearchListAdapter.notifyDataSetChanged();
	}
	
	/**
	 * Clears the results and shows a notice; a positive resid gives its string, while EMPTY_MSG or
	 * zero leaves it blank, e.g. -999 shows an empty notice. The flag is passed to
	 * setLocationHeader.
	 */
	private void updateNoSearchList(int resid, boolean alawysAddLoc) {
		String msg = "";
		if (resid > 0) {
			msg = getString(resid);
		}
		
		SLog.d("SEARCH", "updateNoSearchResult] no result > " + msg + ", LocHeader=" + alawysAddLoc);
		
		mSearchListAdapter.setSearchKey("");
		mSearchListAdapter.clear();
		mSearchListAdapter.notifyDataSetChanged();
		
		setLocationHeader(alawysAddLoc);
		mNoticeMsg.setText(msg);
		mNoticeMsg.setVisibility(View.VISIBLE);
	}

	/**
	 * The header is added only when asked, when the list has no header yet, and either
	 * SEARCH_ONLY_CURRENT_LOCATION_NO_ADD_CITY is set or the current location is not already
	 * saved; every other call removes it.
	 */
	private void setLocationHeader(boolean visible) {
		
		if (mListView != null && mLocationHeader != null) {
			if(visible && (SAWeatherApp.UIProviderSetting.SEARCH_ONLY_CURRENT_LOCATION_NO_ADD_CITY || !isExistCurrentLocation())) {
				SLog.d("SEARCH", "add Header] " + mListView.getHeaderViewsCount());
				if ("KOR".equals(mCpType) && mListView.getHeaderViewsCount() == 0 || mListView.getHeaderViewsCount() == 0) {
					mListView.addHeaderView(mLocationHeader);
				}
			} else {
				SLog.d("SEARCH", "remove Header");
				mListView.removeHeaderView(mLocationHeader);
			}
		}
	}
	
	/**
	 * A missing controller or missing settings count as "exists", which keeps the header hidden;
	 * with the setting at 1 the answer is whether "cityId:current" is saved, and any other setting
	 * value returns false.
	 */
	private boolean isExistCurrentLocation() {
		
		if (mSearchController == null) {
			SLog.d("SEARCH", "isExistCurrentLocation] SearchController is null!!");
			return true;
		} else {
			SettingInfo settingInfo = mSearchController.getSettingInfo();
			if (settingInfo == null) {
				SLog.d("SEARCH", "isExistCurrentLocation] settingInfo is null!!");
				return true;
			} else {
				int currentLocation = settingInfo.getCheckCurrentCityLocation();
				if (1 == currentLocation) {
					return mSearchController.isExistCity("cityId:current");
				} else {
					return false;
				}
			}
		}
	}

	/**
	 * Turns the field's focusability on or off and puts the cursor after the trimmed text, e.g.
	 * "Rome  " gets the cursor at 4; an all-blank field keeps its cursor.
	 */
	private void setSearchEditTextStatus(boolean focused) {
		
		SLog.d("SEARCH", "setSearchEditTextStatus] " + focused);
		
		if (mSearchTextView != null) {
			mSearchTextView.setFocusable(focused);
			mSearchTextView.setFocusableInTouchMode(focused);
			
			int len = TextUtils.getTrimmedLength(mSearchTextView.getText().toString());
			if (len != 0) {
				mSearchTextView.setSelection(len);
			}
		}
	}
	
	/**
	 * Posts the change 100 ms later on a new Handler for the calling thread's looper; the extra
	 * delay is not exact timing and can be longer.
	 */
	public void setKeyboardVisibleDelay(final boolean visible, final boolean forceHide) {
		if (mSearchTextView == null) {
			return;
		}
		
		new Handler().postDelayed(new Runnable() {
			
			@Override
			public void run() {
				setKeyboardVisible(visible, false, forceHide);
			}
		}, 100);
	}
	
	public void setKeyboardVisible(boolean visible) {
		setKeyboardVisible(visible, false, false);
	}
	
	/**
	 * forceHide always hides the keyboard, even with an accessory keyboard attached. Otherwise,
	 * with no accessory keyboard, it shows when visible is true and checkKeyboard is false or
	 * ignoreDevice is set, and hides in every other case.
	 */
	private void setKeyboardVisible(boolean visible, boolean ignoreDevice, boolean forceHide) {
		if (mSearchTextView == null) {
			return;
		}
		
		boolean accessoryKeyboard = false;
		// Both keyboard checks run only when isSamsungDevice is true; otherwise both stay false
		// and visible alone decides.
		if (isSamsungDevice) {
			accessoryKeyboard = InputMethodManagerFactory.get().isAccessoryKeyboardState(mInputManager);
		}
		boolean deviceKeyboard = isSamsungDevice ? DeviceUtil.checkKeyboard(mInputManager, getContext().getApplicationContext()) : false;
		SLog.d("SEARCH", "setKeyboardVisible] visible=" + visible
				+ ", isIgnoreDevice=" + ignoreDevice
				+ ", accessoryKeyboardState=, deviceKeyboard=" + deviceKeyboard);
		
		
		if (forceHide) {
			if (mSearchTextView != null) {
				boolean result = mInputManager.hideSoftInputFromWindow(mSearchTextView.getWindowToken(), 0);
				SLog.d("SEARCH", "setKeyboardVisible] force hide!!! " + result);
			}
			return;
		}
		
		// With an accessory keyboard attached the soft input is left as it is
		if (!accessoryKeyboard) {
			if (visible && (!deviceKeyboard || ignoreDevice)) {
    			mInputManager.showSoftInput(mSearchTextView, 0);
    		} else {
				if (mSearchTextView != null) {
					boolean result = mInputManager.hideSoftInputFromWindow(mSearchTextView.getWindowToken(), 0);
					SLog.d("SEARCH", "setKeyboardVisible] hide result=" + result);
				}
	    	}
		}
	}
	
	/**
	 * Showing the tab focuses the field, asks the host to update the action bar and shows the
	 * keyboard after a delay; hiding it makes the field non-focusable and forces the keyboard down
	 * after the same delay.
	 */
	public void onTabSelected(boolean visible) {
		SLog.d("SEARCH", "onTabSelected] " + visible);
		
		setSearchEditTextStatus(visible);
		if (visible) {
			mSearchTextView.requestFocus();
			if (mCallback != null) {
				mCallback.onActionBarUpdate(0);
			}
			setKeyboardVisibleDelay(visible, false);
		} else {
			setKeyboardVisibleDelay(visible, true);
		}
	}
	
	/**
	 * The field stays non-focusable while the loader shows, and hideLoadingProgress makes it
	 * focusable again, so the two calls must be paired.
	 */
	@Override
	protected void showLoadingProgress() {
		super.showLoadingProgress();
		setSearchEditTextStatus(false);
	}
	
	@Override
	protected void hideLoadingProgress(boolean reset) {
		super.hideLoadingProgress(reset);
		setSearchEditTextStatus(true);
	}
	
	/**
	 * Passes the result to the EULAManager first; mEULAManager must exist here.
	 */
	@Override
	public void onActivityResult(int reqCode, int resultCode, Intent data) {
		SLog.d("SEARCH", "onActivityResult] req :" + reqCode + ", result" + resultCode);
		mEULAManager.onActivityResult(getActivity().getApplicationContext(), reqCode, resultCode, data);
		super.onActivityResult(reqCode, resultCode, data);
	}
	
	@Override
	public void onResume() {
		SLog.d("SEARCH", "onResume] ");
		super.onResume();
		
		// mInputManager is set only in setEventListener, so the keyboard is requested on resume
		// only after the listeners are set up.
		if (mEULAManager != null) {
			mEULAManager.onResume();
		}
		
		if (mSearchTextView != null && mInputManager != null) {
			setKeyboardVisibleDelay(true, false);
		}
	}
	
	@Override
	public void onDestroy() {
		SLog.d("SEARCH", "onDestroy]");
		super.onDestroy();
		if (mSearchList != null) {
			setListAdapter(null);
			mSearchList.clear();
			mSearchList = null;
		}
		if (mEULAManager != null) {
			mEULAManager.destroy();
			mEULAManager = null;
		}
		// Unregistering the autocomplete callback keeps the controller from calling this fragment
		// after it is destroyed.
		if (mSearchController != null) {
			mSearchController.unregisterAutoCompleteCallback();
			mSearchController = null;
		}
		
		if (mSearchTextView != null) {
			// Removing the watcher keeps later text changes from reaching onTextChange once the
			// fields below are null.
			mSearchTextView.removeTextChangedListener(mTextWatcher);
			SLog.d("", "mSearchEditText touch listener clear");
			mSearchTextView.setOnTouchListener(null);
			mSearchTextView = null;
		}
		
		if (mSearchListAdapter != null) {
			mSearchListAdapter.release();
			mSearchListAdapter = null;
		}
		
		if (mUpToCharactersToast != null) {
			mUpToCharactersToast.cancel();
			mUpToCharactersToast = null;
		}
		
		// The references are dropped after everything above has released its own state.
		mLocationListenerHandler = null;
		mInputManager = null;
		mLocationHeader = null;
		mRetryDialog = null;
	}

	@Override
	public void onPause() {
		SLog.d("SEARCH", "onPause]");
		super.onPause();
		
		if (mSearchTextView != null && mInputManager != null) {
			setKeyboardVisible(false);
		}
		
		if (mSearchTextView != null) {
			// With saving off, the field's text is not written into the saved instance state.
			mSearchTextView.setSaveEnabled(false);
		}
	}
	
	/**
	 * Returns false without showing anything unless the fragment is resumed and no retry dialog is
	 * open; the dialog's buttons either start the agreement flow again or hand focus and the
	 * keyboard back to the field.
	 */
	private boolean showRetryCurrentLocationPopup(int error) {
		
		if (!isResumed() || mRetryDialog != null) {
			return false;
		}
		
		// Any button click clears the field first, whichever choice was made.
		mRetryDialog = CommonDialog.createCurrentLocationRetryPopup(getActivity(), new WeatherDialogInterface() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {

				if (mSearchTextView != null) {
					mSearchTextView.setText(null);
				}
				
				// Positive button: ask for the user agreement, then fetch the current location
				if (-1 == which) {
					setSearchEditTextStatus(false);
					setKeyboardVisible(false);
					
					mEULAManager.getUserAgreement(getActivity().getApplicationContext(), mEULAListener);
				} else {
					setSearchEditTextStatus(true);
					setKeyboardVisible(true);
				}
			}
			
			@Override
			public void onDismiss(DialogInterface dialog) {
				// Clearing the reference on dismiss lets a later error open the dialog again.
				mRetryDialog = null;
			}
			
			@Override
			public void onCancel(DialogInterface dialog) {
			}
		});
		
		mRetryDialog.show();
		
		return true;
	}
}
