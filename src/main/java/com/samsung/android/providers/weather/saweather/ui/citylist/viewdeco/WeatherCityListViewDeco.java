/*
 * Fills each city row of the city list: location icon, city and region names, the local date and
 * time in the city's time zone, weather icon, temperatures and a spoken description for the whole
 * row. One shared instance decorates every row, so the delete-mode flag set through doAction on
 * any row changes how later modifyView calls enable rows and build their spoken text. createView
 * must run first on a row, because it stores the ViewHolder in the tag and tags three child views
 * with CityListFragment constants.
 */
package com.samsung.android.providers.weather.saweather.ui.citylist.viewdeco;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.samsung.android.hostmanager.R;
import com.samsung.android.providers.weather.resource.UIConfig;
import com.samsung.android.providers.weather.resource.util.ResourceUtil;
import com.samsung.android.providers.weather.resource.util.WeatherDateUtil;
import com.samsung.android.providers.weather.resource.view.WeatherImageSpan;
import com.samsung.android.providers.weather.saweather.common.Utils;
import com.samsung.android.providers.weather.saweather.ui.TTSUtils;
import com.samsung.android.providers.weather.saweather.ui.WeatherResourceUtil;
import com.samsung.android.providers.weather.saweather.ui.citylist.frag.CityListFragment;
import com.samsung.android.weather.common.base.info.SettingInfo;
import com.samsung.android.weather.common.base.info.WeatherInfo;
import com.samsung.android.weather.common.base.utils.DeviceUtil;
import com.samsung.android.weather.common.base.utils.Util;
import com.samsung.android.weather.common.weatherdb.retriever.DBRetriever;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

public class WeatherCityListViewDeco implements IWeatherViewDeco<WeatherInfo> {
	/**
	 * Action codes for doAction. ON_FOR_ONE enters delete mode but keeps the drag handle
	 * invisible, and unknown codes change nothing.
	 */
	public static final int ACTION_DELETE_MODE_ON = 0;
	public static final int ACTION_DELETE_MODE_OFF = 1;
	public static final int ACTION_DELETE_MODE_ON_FOR_ONE = 2;

	private static WeatherCityListViewDeco mInstance = new WeatherCityListViewDeco();

	/**
	 * Shared by all rows; it is set only by doAction and read by modifyView.
	 */
	private boolean isDeleteMode = false;

	private static class ViewHolder {
		CheckBox delete_checkbox;
		View location_info;
		ImageView current_location_icon;
		TextView city_name;
		TextView city_long_name;
		ImageView city_summer_time;
		TextView current_time;
		View weather_info;
		ImageView weather_icon;
		TextView weather_current_temper;
		TextView weather_high_low_temper;
		LinearLayout weather_high_low_temper_layout;
		TextView weather_high_temper;
		TextView weather_low_temper;
		ImageView drag_handle;
		/**
		 * Last spoken description built for the row, also set as the row's content description.
		 */
		String tts;
	}

	public static IWeatherViewDeco<WeatherInfo> getInstance() {
		return mInstance;
	}

	private WeatherCityListViewDeco() {
	}

	@Override
	public View createView(View view) {
		ViewHolder holder = new ViewHolder();
		holder.delete_checkbox = (CheckBox)view.findViewById(R.id.city_list_item_delete_checkbox);
		// These tags let code that holds only a child view tell whether it is the checkbox, the
		// location area or the weather area.
		holder.delete_checkbox.setTag(CityListFragment.CHECKBOX_TAG);
		holder.location_info = view.findViewById(R.id.city_list_item_location_info_layout);
		holder.location_info.setTag(CityListFragment.LOCATION_INFO_TAG);
		holder.current_location_icon = (ImageView)view.findViewById(R.id.city_list_item_current_location_icon);
		holder.city_name = (TextView)view.findViewById(R.id.city_list_item_city_name);
		holder.city_long_name = (TextView)view.findViewById(R.id.city_list_item_city_long_name);
		holder.city_summer_time = (ImageView)view.findViewById(R.id.city_list_item_summer_time_icon);
		holder.current_time = (TextView)view.findViewById(R.id.city_list_item_time);
		holder.weather_info = view.findViewById(R.id.city_list_item_weather_info_layout);
		holder.weather_info.setTag(CityListFragment.WEATHER_INFO_TAG);
		holder.weather_icon = (ImageView)view.findViewById(R.id.city_list_item_weather_icon);
		holder.weather_current_temper = (TextView)view.findViewById(R.id.city_list_item_weather_current_temper);
		holder.weather_high_low_temper = (TextView)view.findViewById(R.id.city_list_item_weather_high_low_temper);
		holder.weather_high_low_temper_layout = (LinearLayout)view.findViewById(R.id.city_list_item_weather_high_low_temper_layout);
		holder.weather_high_temper = (TextView)view.findViewById(R.id.city_list_item_weather_high_temper);
		holder.weather_low_temper = (TextView)view.findViewById(R.id.city_list_item_weather_low_temper);
		holder.drag_handle = (ImageView)view.findViewById(R.id.drag_handle);
		view.setTag(holder);
		return view;
	}

	@Override
	public View modifyView(View view, WeatherInfo object, Handler handler) {
		ViewHolder holder  = (ViewHolder) view.getTag();
		Context context = view.getContext();
		DBRetriever retriever = DBRetriever.getInstance(context); 
		// Without the database retriever nothing can be bound, and null is returned instead of the
		// view, so callers must handle a null row.
		if(retriever == null){
			return null;
		}
		SettingInfo setting = retriever.getSettingInfo();
		// The current-location row shows the "no" variant icon when the location services setting
		// is 0. It is focusable only in delete mode and enabled only outside it, while other rows
		// are always enabled and never focusable.
		if (object.isCurrentLocation()) {
			if (setting.getLocationServices() == 0) {
				holder.current_location_icon.setImageResource(R.drawable.weather_ic_list_location_no);
			} else {
				holder.current_location_icon.setImageResource(R.drawable.weather_ic_list_location);
			}
			holder.current_location_icon.setVisibility(View.VISIBLE);
			view.setFocusable(isDeleteMode);
			view.setEnabled(!isDeleteMode);
		} else {
			holder.current_location_icon.setVisibility(View.GONE);
			view.setFocusable(false);
			view.setEnabled(true);
		}

		String displayCityName = ResourceUtil.getCityName(context, object);
		String displayCityLongName = ResourceUtil.getStateName(context, object);
		boolean isKOR = DeviceUtil.checkLanguage(context, "ko");
		// When UIConfig.isSupport(2) holds and a theme code is set, the long name becomes "country
		// / state". Native names are used when the language is Korean and English names otherwise.
		// For example, country "A" and state "B" give "A / B", and an empty country leaves just
		// "B".
		if (UIConfig.isSupport(2) && !TextUtils.isEmpty(object.getThemeCode())) {
			String country = isKOR ? object.getCountry() : object.getCountryEng();
			String state = isKOR ?  object.getState() : object.getStateEng();
			displayCityLongName = !TextUtils.isEmpty(country) ? country + " / " + state : state;
		}

		holder.city_name.setText(displayCityName);
		holder.city_long_name.setText(displayCityLongName);

		Calendar calendar = Calendar.getInstance();
		DateFormat timeFormat = android.text.format.DateFormat.getTimeFormat(context);
		TimeZone timeZone;
		// An empty zone id falls back to the device zone. The formatter and the calendar get the
		// same zone so that the date and the time agree.
		if (TextUtils.isEmpty(object.getTimeZone())) {
			timeZone = TimeZone.getDefault();
		} else {
			timeZone = TimeZone.getTimeZone(object.getTimeZone());
		}
		timeFormat.setTimeZone(timeZone);
		calendar.setTimeZone(timeZone);
		calendar.setTimeInMillis(System.currentTimeMillis());
        String languageCode = Locale.getDefault().getLanguage();
		// For Korean the resource string is used directly as the pattern. Otherwise it is treated
		// as a skeleton that getBestDateTimePattern reorders for the locale. The formatted time is
		// then appended after a space.
		String dateFormat = android.text.format.DateFormat.format((languageCode.toLowerCase().startsWith("ko")) ?
				context.getResources().getString(R.string.abbrev_wday_month_day_no_year):
                android.text.format.DateFormat.getBestDateTimePattern(Locale.getDefault(), context.getResources().getString(R.string.abbrev_wday_month_day_no_year)), calendar).toString() + " " + timeFormat.format(calendar.getTimeInMillis());

        // A trailing space is appended, and the image span covers exactly that one character. For
        // example, text of length 16 gets the span on 16..17, so the icon is drawn in place of the
        // space.
        if (UIConfig.isSupport(16384) && object.isDaylightSaving()) {
            WeatherImageSpan imageSpan = new WeatherImageSpan(context, R.drawable.weather_ic_list_summertime, 2);
            imageSpan.setAnchor(holder.current_time);
            SpannableStringBuilder build = new SpannableStringBuilder(dateFormat + " ");
            build.setSpan(imageSpan, dateFormat.length(), dateFormat.length() + 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            holder.current_time.setText(build, TextView.BufferType.SPANNABLE);
        } else {
            holder.current_time.setText(dateFormat);
        }

		// Produces "<label>: <value>%", for example "<label>: 40%" for a value of 40; %% writes
		// the literal percent sign.
		String precipitation = String.format("%s: %d%%", ResourceUtil.getPrecipitationText(context, object), ResourceUtil.getPrecipitationValue(object));

		int scale = setting.getTempScale();
		int icon = ResourceUtil.getWeatherInfoIcon(WeatherResourceUtil.ICONS_FOR_LIST, object.getIconNum(), object.isDay());
		holder.weather_icon.setImageResource(icon);

		// All three are converted from scale 1 to the user's scale and rounded to int.
		int temperature = Util.convertTempScaleRound(1, scale, object.getCurrentTemp());
		int temperature_max = Util.convertTempScaleRound(1, scale, object.getHighTemp());
		int temperature_min = Util.convertTempScaleRound(1, scale, object.getLowTemp());

		// When the current temperature is 999, the current value and the high/low pair are hidden.
		// A single "high/low" line with a ℃ or ℉ suffix is shown instead; for example, 20 and 12
		// in scale 1 give "20/12℃".
		if (999.0F == temperature)
		{
			holder.weather_high_low_temper.setVisibility(View.VISIBLE);
			holder.weather_current_temper.setVisibility(View.GONE);
			holder.weather_high_low_temper_layout.setVisibility(View.GONE);
			ResourceUtil.getTempText(context, temperature_min, scale, true);
			StringBuilder builder = new StringBuilder();
			builder.append(String.format("%d", Util.convertTempScaleRound(1, scale, object.getHighTemp()))).append("/").append(String.format("%d", Util.convertTempScaleRound(1, scale, object.getLowTemp()))).append(scale == 1  ? "℃" : "℉");
			holder.weather_high_low_temper.setText(builder.toString());
		} else
		{
			holder.weather_high_low_temper.setVisibility(View.GONE);
			holder.weather_current_temper.setVisibility(View.VISIBLE);
			holder.weather_high_low_temper_layout.setVisibility(View.VISIBLE);

			// Clearing ellipsize shows the full current temperature text instead of truncating it.
			holder.weather_current_temper.setEllipsize(null);

			String text_current = ResourceUtil.getTempText(context, temperature, scale, true);
			holder.weather_current_temper.setText(text_current);

			// fix RTL problem
			String language = context.getResources().getConfiguration().locale.getLanguage();
			// For Persian and Hebrew locales the high and low texts are forced left-to-right,
			// while other languages keep the default direction.
			switch(language)
			{
				case "fa" :
				case "iw" :
					holder.weather_high_temper.setTextDirection(View.TEXT_DIRECTION_LTR);
					holder.weather_low_temper.setTextDirection(View.TEXT_DIRECTION_LTR);
					break;
				default :
					break;
			}

			String temper_max = ResourceUtil.getTempText(context, temperature_max, scale, false);
			holder.weather_high_temper.setText(temper_max);

			String temper_min = ResourceUtil.getTempText(context, temperature_min, scale, false);
			holder.weather_low_temper.setText(temper_min);
		}

		// Jumps the checkbox straight to its current state, so a reused row does not animate the
		// box.
		holder.delete_checkbox.jumpDrawablesToCurrentState();
		// When the info's own weather text is empty, text derived from the info is used instead.
		String skyStatus = TextUtils.isEmpty(object.getWeatherText()) ? ResourceUtil.getWeatherInfoText(context, object) : object.getWeatherText();
		String time = WeatherDateUtil.makeTodayDate(context, calendar) + " " + timeFormat.format(calendar.getTimeInMillis());
		holder.tts = TTSUtils.getGridCityListTTS(context, scale, object.getName(), displayCityLongName, time, temperature, temperature_max, temperature_min, skyStatus, precipitation);

		// Only one suffix is added. The current-location row gets the location title even in
		// delete mode, and other rows get their checkbox state only in delete mode.
		if (object.isCurrentLocation()) {
			holder.tts += ", " + context.getResources().getString(R.string.dialog_title_gps_info);
		} else if (isDeleteMode) {
			holder.tts += ", " + TTSUtils.getCityListEditModeTTS(context, holder.delete_checkbox.isChecked());
		}

		view.setContentDescription(holder.tts);
        // In stand-alone mode the weather area of the row is hidden.
        if (Utils.isStandAloneMode(context))
        {
            holder.weather_info.setVisibility(View.GONE);
        }
		return view;
	}

	@Override
	public void doAction(View view, int action) {
		ViewHolder holder  = (ViewHolder) view.getTag();
		switch (action) {
		// Delete mode shows the checkbox and drag handle and limits the time to one line; leaving
		// it hides both and allows two lines. Because the flag is shared, the change reaches every
		// row at its next modifyView.
		case ACTION_DELETE_MODE_ON:
			isDeleteMode = true;
			holder.delete_checkbox.setVisibility(View.VISIBLE);
			holder.drag_handle.setVisibility(View.VISIBLE);
			holder.current_time.setMaxLines(1);
			break;
		case ACTION_DELETE_MODE_ON_FOR_ONE:
			isDeleteMode = true;
			holder.delete_checkbox.setVisibility(View.VISIBLE);
			holder.drag_handle.setVisibility(View.INVISIBLE);
			holder.current_time.setMaxLines(1);
			break;
		case ACTION_DELETE_MODE_OFF:
			isDeleteMode = false;
			holder.delete_checkbox.setVisibility(View.GONE);
			holder.drag_handle.setVisibility(View.GONE);
			holder.current_time.setMaxLines(2);
			break;
		}
	}

	@Override
	public void onConfigurationChanged(View view, Configuration newConfig) {
	}
}
