/*
 * Builds spoken accessibility descriptions from localized string resources, joining the parts with
 * commas. City tiles get name, state, date-time, current and high/low temperatures, condition and
 * precipitation. Two private helpers pick a singular, negative or plural degree phrase for each
 * temperature. Separate methods describe the select-all checkbox and an edit-mode list row.
 */
package com.samsung.android.providers.weather.saweather.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.samsung.android.hostmanager.R;
import com.samsung.android.providers.weather.saweather.common.Utils;
import com.samsung.android.weather.common.base.features.WeatherFloatingFeature;
import com.samsung.android.weather.common.base.utils.DeviceUtil;

public class TTSUtils {

    /**
     * Picks the phrase by value: exactly 1 uses the singular string, a negative value uses the
     * minus format with its absolute value (-5 is formatted with 5), and anything else, 0
     * included, uses the plural format. The result ends with ", " for the next part to follow.
     */
    private static String getCurrentTempTTS(Context context, int temperatureScale, int currentTemp) {
        StringBuilder currentTempText = new StringBuilder();
        currentTempText.append(context.getResources().getString(R.string.current_tmep_tts));
        currentTempText.append(", ");
        if (currentTemp == 1) {
            currentTempText.append(context.getResources().getString(R.string.degree_tts));
        } else if (currentTemp < 0) {
            currentTempText.append(String.format(context.getResources().getString(R.string.degree_minus_tts), new Object[]{Integer.valueOf(Math.abs(currentTemp))}));
        } else {
            currentTempText.append(String.format(context.getResources().getString(R.string.degree_plural_tts), new Object[]{Integer.valueOf(currentTemp)}));
        }
        currentTempText.append(", ");
        return currentTempText.toString();
    }

    /**
     * Applies the same singular, minus or plural rule to the high and then the low. Example: high
     * 1 and low -3 give the singular phrase, then the minus phrase formatted with 3.
     */
    private static String getHighLowTempTTS(Context context, int temperatureScale, int highestTemp, int lowestTemp) {
        StringBuilder highLowTempText = new StringBuilder();
        highLowTempText.append(context.getResources().getString(R.string.highest_tmep_tts));
        highLowTempText.append(", ");
        if (highestTemp == 1) {
            highLowTempText.append(context.getResources().getString(R.string.degree_tts));
        } else if (highestTemp < 0) {
            highLowTempText.append(String.format(context.getResources().getString(R.string.degree_minus_tts), new Object[]{Integer.valueOf(Math.abs(highestTemp))}));
        } else {
            highLowTempText.append(String.format(context.getResources().getString(R.string.degree_plural_tts), new Object[]{Integer.valueOf(highestTemp)}));
        }
        highLowTempText.append(", ");
        highLowTempText.append(context.getResources().getString(R.string.lowest_tmep_tts));
        highLowTempText.append(", ");
        if (lowestTemp == 1) {
            highLowTempText.append(context.getResources().getString(R.string.degree_tts));
        } else if (lowestTemp < 0) {
            highLowTempText.append(String.format(context.getResources().getString(R.string.degree_minus_tts), new Object[]{Integer.valueOf(Math.abs(lowestTemp))}));
        } else {
            highLowTempText.append(String.format(context.getResources().getString(R.string.degree_plural_tts), new Object[]{Integer.valueOf(lowestTemp)}));
        }
        highLowTempText.append(", ");
        return highLowTempText.toString();
    }

    /**
     * cityName must be non-null because equals is called on it. The state is spoken only when
     * non-empty and different from the city name, so a name repeated as its own state is read
     * once.
     */
    public static String getGridCityListTTS(Context context, int temperatureScale, String cityName, String cityState, String currentDateTime, int currentTemp, int highestTemp, int lowestTemp, String weatherCondition, String precipitation) {
        StringBuilder contentDescription = new StringBuilder();
        contentDescription.append(cityName);
        if (!TextUtils.isEmpty(cityState) && !cityName.equals(cityState)) {
            contentDescription.append(", " + cityState);
        }
        contentDescription.append(", " + currentDateTime);
        // 999 marks an unknown current temperature
        if (999.0f != ((float) currentTemp)) {
            contentDescription.append(", " + getCurrentTempTTS(context, temperatureScale, currentTemp));
        }
        // High and low are always included, even when the current temperature was skipped.
        contentDescription.append(", " + getHighLowTempTTS(context, temperatureScale, highestTemp, lowestTemp));
        if (!TextUtils.isEmpty(weatherCondition)) {
            // Appended straight after the helper's trailing ", ", so no extra separator is added.
            contentDescription.append(weatherCondition);
        }
        // Precipitation text is added raw, with no separator, and only in stand-alone mode or on a
        // non-tablet device when the mass feature is on.
        if (Utils.isStandAloneMode(context) || (WeatherFloatingFeature.getMassFeature() && !DeviceUtil.isTablet())) {
            contentDescription.append(precipitation);
        }
        return contentDescription.toString();
    }

    /**
     * Sets the description on the given view instead of returning it. A count of 0 takes the first
     * branch even when isAllChecked is true; otherwise a fully checked list offers deselect-all
     * and reads as selected, and a partial one offers select-all and reads as not selected.
     */
    public static void getSelectAllCheckBoxTTS(Context context, View checkBox, boolean isAllChecked, int selectedCount) {
        StringBuilder contentDescription = new StringBuilder();
        String selectedText = String.format(context.getString(R.string.n_selected), new Object[]{Integer.valueOf(selectedCount)});
        if (selectedCount == 0) {
            contentDescription.append(context.getString(R.string.nothing_selected) + ", ");
            contentDescription.append(context.getString(R.string.double_tab_to_select_all_tts) + ", ");
            contentDescription.append(context.getString(R.string.tick_box_tts) + ", ");
            contentDescription.append(context.getString(R.string.not_selected) + " ");
        } else if (isAllChecked) {
            contentDescription.append(selectedText + ", ");
            contentDescription.append(context.getString(R.string.double_tab_to_deselect_all_tts) + ", ");
            contentDescription.append(context.getString(R.string.tick_box_tts) + ", ");
            contentDescription.append(context.getString(R.string.selected) + " ");
        } else {
            contentDescription.append(selectedText + ", ");
            contentDescription.append(context.getString(R.string.double_tab_to_select_all_tts) + ", ");
            contentDescription.append(context.getString(R.string.tick_box_tts) + ", ");
            contentDescription.append(context.getString(R.string.not_selected) + " ");
        }
        checkBox.setContentDescription(contentDescription.toString());
    }

    /**
     * The result opens with ", " so it can follow a row's own label, then gives the selected
     * state, the reorder hint and the button role in that order.
     */
    public static String getCityListEditModeTTS(Context context, boolean isChecked) {
        StringBuilder descriptionBuilder = new StringBuilder();
        String description = new StringBuilder().append(", ").append(context.getString(isChecked ? R.string.selected : R.string.not_selected)).toString();
        descriptionBuilder.append(description);
        String tapToMove = new StringBuilder().append(", ").append(context.getString(R.string.reorder_tts)).toString();
        descriptionBuilder.append(tapToMove);
        String button = new StringBuilder().append(", ").append(context.getString(R.string.button_tts)).toString();
        descriptionBuilder.append(button);
        return descriptionBuilder.toString();
    }
}
