/*
 * Binds the bottom strip of the city list: the data source logo, the last update time and the
 * refresh button with its progress spinner. One shared instance serves every view. createView must
 * run first on a view, because it stores a ViewHolder in the view's tag, and modifyView and
 * doAction read that tag back. Taps are not handled here; they are forwarded as empty messages to
 * the Handler passed to modifyView, and the caller later uses doAction to swap the refresh button
 * for the spinner and back.
 */
package com.samsung.android.providers.weather.saweather.ui.citylist.viewdeco;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.samsung.android.hostmanager.R;
import com.samsung.android.providers.weather.resource.util.WeatherDateUtil;
import com.samsung.android.providers.weather.saweather.common.Utils;
import com.samsung.android.weather.common.base.info.WeatherInfo;
import com.samsung.android.weather.common.base.utils.DeviceUtil;

public class LastUpdateViewDeco implements IWeatherViewDeco<WeatherInfo>{
	/**
	 * Action codes for doAction; any other value leaves the views unchanged.
	 */
	public static final int ACTION_SHOW_UPDATE_PROGRESS = 0;
	public static final int ACTION_HIDE_UPDATE_PROGRESS = 1;

	/**
	 * What codes sent to the Handler by modifyView's click listeners; the Handler's owner decides
	 * what each tap does.
	 */
	public static final int EVENT_CLICK_CP_LOGO = 100;
	public static final int EVENT_CLICK_UPDATE_BTN = 101;

	private static LastUpdateViewDeco mInstance = new LastUpdateViewDeco();
	
	/**
	 * Children are looked up once in createView so that later binds and actions skip findViewById.
	 */
	private static class ViewHolder {
		RelativeLayout bottom_layout;
		TextView last_update_text;
		ProgressBar update_progress;
		ImageView update_button;
		ImageView cp_logo;
	}
	
	public static IWeatherViewDeco<WeatherInfo> getInstance() {
		return mInstance;
	}
	
	private LastUpdateViewDeco() {
	}

	@Override
	public View createView(View view) {
		ViewHolder holder  = new ViewHolder();
		holder.bottom_layout = (RelativeLayout)view.findViewById(R.id.city_list_layout_bottom_layout);
		holder.last_update_text = (TextView)view.findViewById(R.id.city_list_layout_last_update_text);
		holder.update_progress = (ProgressBar)view.findViewById(R.id.city_list_layout_update_progress);
		holder.update_button = (ImageView)view.findViewById(R.id.city_list_layout_update_button);
		holder.cp_logo = (ImageView)view.findViewById(R.id.city_list_layout_cp_logo);
		view.setTag(holder);
		return view;
	}

	/**
	 * Picks the logo image and a spoken description of the form "<logo name>, <double-tap hint>"
	 * from the first DeviceUtil check that is true. Two of the checks clear the image and hide the
	 * view instead. If no check matches, the view keeps whatever it showed before.
	 */
	private void setCPLogo(Context context, ImageView imageView) {
		StringBuilder builder = new StringBuilder();
		if (DeviceUtil.isACC()) {
			imageView.setImageResource(R.drawable.weather_detail_ic_accuweather_mtrl);
			imageView.setContentDescription(builder.append( context.getResources().getString(R.string.accu_logo)).append(", ").append(context.getResources().getString(R.string.double_tap_to_go_to_website_tts)).toString());
		} else if (DeviceUtil.isTWC()) {
			imageView.setImageResource(R.drawable.weather_detail_ic_twc_mtrl);
			imageView.setContentDescription(builder.append(context.getResources().getString(R.string.twc_logo)).append(", ").append(context.getResources().getString(R.string.double_tap_to_go_to_website_tts)).toString());
		} else if (DeviceUtil.isCHN()) {
			imageView.setImageResource(R.drawable.weather_detail_ic_china_logo_mtrl);
			imageView.setContentDescription(builder.append(context.getResources().getString(R.string.cma_logo)).append(", ").append(context.getResources().getString(R.string.double_tap_to_go_to_website_tts)).toString());
		} else if (DeviceUtil.isKOR()) {
			imageView.setImageResource(0);
			imageView.setVisibility(View.GONE);
		} else if (DeviceUtil.isJPN()) {
			imageView.setImageResource(0);
			imageView.setVisibility(View.GONE);
		}
	}

	@Override
	public View modifyView(View view, WeatherInfo object, final Handler handler) {
		ViewHolder holder = (ViewHolder) view.getTag();
		Context context = view.getContext();
		
		// provider logo and its click event
		setCPLogo(context, holder.cp_logo);
		// The listener is replaced on every bind and captures the current Handler, so taps go to
		// the Handler of the latest modifyView call.
		holder.cp_logo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				handler.sendEmptyMessage(EVENT_CLICK_CP_LOGO);
			}
		});
		
		// A null info means there is nothing to show. The strip becomes INVISIBLE and keeps its
		// space in the layout, while the text and button become GONE.
		if (object != null) {
			view.findViewById(R.id.city_list_layout_bottom_layout).setVisibility(View.VISIBLE);
			holder.last_update_text.setVisibility(View.VISIBLE);
			holder.update_button.setVisibility(View.VISIBLE);

			// The visible text and the content description come from separate helpers applied to
			// the same update time.
			String lastUpdateTime = WeatherDateUtil.makeUpdateTimeString(context, object.getUpdateTime(), true, false, " ");
			String content_desc = Utils.makeUpdateTimeDescription(context, object.getUpdateTime(), true, false);

			holder.last_update_text.setContentDescription(content_desc);
			holder.last_update_text.setText(lastUpdateTime);

			holder.update_button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// send refresh request
					handler.sendEmptyMessage(LastUpdateViewDeco.EVENT_CLICK_UPDATE_BTN);
				}
			});
		} else {
			view.findViewById(R.id.city_list_layout_bottom_layout).setVisibility(View.INVISIBLE);
			holder.last_update_text.setVisibility(View.GONE);
			holder.update_button.setVisibility(View.GONE);
		}

		return view;
	}

	@Override
	public void onConfigurationChanged(View view, Configuration newConfig) {
	}

	@Override
	public void doAction(View view, int action) {
		ViewHolder holder = (ViewHolder) view.getTag();
		// Ignoring the call while the button is GONE means progress changes have no effect while
		// the strip is in the empty state that modifyView sets for null info.
		if (holder == null || holder.update_button.getVisibility() == View.GONE)
			return;

		switch (action) {
			case ACTION_SHOW_UPDATE_PROGRESS:
				holder.update_button.setEnabled(false);
				// INVISIBLE rather than GONE keeps the button's layout space while the spinner is
				// shown.
				holder.update_button.setVisibility(View.INVISIBLE);
				holder.update_progress.setVisibility(View.VISIBLE);
				holder.update_progress.setFocusable(true);
				// Focus moves to the spinner so it does not stay on the disabled, hidden button;
				// the hide case gives focus back to the button.
				holder.update_progress.requestFocus();
				break;
			case ACTION_HIDE_UPDATE_PROGRESS:
				holder.update_button.setEnabled(true);
				holder.update_button.setVisibility(View.VISIBLE);
				holder.update_progress.setVisibility(View.INVISIBLE);
				holder.update_button.setFocusable(true);
				holder.update_button.requestFocus();
				break;
			default:
				break;
		}
	}
}
