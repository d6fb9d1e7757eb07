/*
 * Turns raw weather data into text and icon resources for the display. The region checks in
 * DeviceUtil pick a path: Korean, Chinese and Japanese builds look up condition text from icon
 * numbers through resource names or the parallel JPN tables, and other builds use the text the
 * WeatherInfo already holds. Precipitation text and value both come from one shared classification
 * in getPrecipitationType. The class also builds location-setting and consent dialog strings,
 * policy links, city and state names that follow the UI language, formatted temperatures and
 * search-match highlighting. All members are static and keep no mutable state, so no call order is
 * needed.
 */
package com.samsung.android.providers.weather.resource.util;

import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import com.samsung.android.hostmanager.R;
import com.samsung.android.providers.weather.saweather.common.Utils;
import com.samsung.android.weather.common.base.features.WeatherFloatingFeature;
import com.samsung.android.weather.common.base.info.BaseInfo;
import com.samsung.android.weather.common.base.info.WeatherInfo;
import com.samsung.android.weather.common.base.utils.DeviceUtil;
import com.samsung.android.weather.common.base.utils.IconNumConverter;
import com.samsung.android.weather.common.base.utils.SLog;

/**
 * Static helpers only; the fixed tables below are read-only lookups shared by every call.
 */
public class ResourceUtil {

    /**
     * Condition text ids for Japanese builds, indexed by the row number that convertIconNumJPN
     * returns, so its row order must match WJP_ICON_MAP row for row (59 rows each). Column 0 is
     * the day text; a second column, when present, is the night text, and single-column rows use
     * the same text day and night.
     */
    private static final int JPN_TEXT_MAP[][] = { /* Day, Night */
           {
               R.string.sunny,
               R.string.clear,
           },/* Sunny */
           {
               R.string.sunny_with_some_clouds,
               R.string.mainly_clear_with_patchy_cloud,
           },/* Clear sky, Mainly clear with patchy cloud */
           {
               R.string.sunshine_followed_by_clouds,
               R.string.clear_then_cloudy,
           },/* Partly Cloudy, Clear then cloudy */
           {
               R.string.cloudy_with_sunny_intervals,
           },/* Mostly cloudy */
           {
               R.string.cloudy_then_clearing,
           },/* Cloudy clearing */
           {
               R.string.cloudy,
           },/* Cloudy */
           {
               R.string.cloudy_with_scattered_rain,
           },/* Scattered rain */
           {
               R.string.clouds_followed_by_rain,
           },/* Cloudy clearing rain */
           {
               R.string.rain_with_patchy_cloud,
           },/* Rain clearing */
           {
               R.string.rain_then_still_cloudy,
           },/* Cloudy continuous rain */
           {
               R.string.cloudy_with_scattered_heavy_rain,
           },/* Scattered heavy rain */
           {
               R.string.clouds_followed_by_heavy_rain,
           },/* Cloudy, clearing heavy rain */
           {
               R.string.heavy_rain_with_patchy_cloud,
           },/* Heavy rain clearing */
           {
               R.string.heavy_rain_then_still_cloudy,
           },/* Cloudy continuous heavy rain */
           {
               R.string.sunny_with_some_rain,
               R.string.clear_with_occasional_showers,
           },/* Clear occasional rain, Partly cloudy occasional rain */
           {
               R.string.sunshine_followed_by_rain,
               R.string.clear_then_rain,
           },/* Sunny clearing rain , Becoming cloudy */
           {
               R.string.rain_with_sunny_intervals,
           },/* Mostly cloudy occasional rain */
           {
               R.string.rainy_then_clearing,
           },/* Cloudy clearing occasional rain */
           {
               R.string.sunny_with_some_heavy_rain,
               R.string.clear_with_occasional_heavy_showers,
           },/* Clear occasional heavy rain, Mostly clear occasional heavy rain*/
           {
               R.string.sunshine_followed_by_heavy_rain,
               R.string.clear_then_heavy_rain,
           },/* Partly cloudy clearing heavy rain, Becoming cloudy heavy rain */
           {
               R.string.heavy_rain_with_sunny_intervals,
           },/* Mostly cloudy occasional heavy rain */
           {
               R.string.heavy_rain_followed_by_sunshine,
           },/* Cloudy clearing occasional heavy rain */
           {
               R.string.rain,
           },/* Rain continuous */
           {
               R.string.heavy_rain,
           },/* Heavy rain continuous */
           {
               R.string.light_rain_with_some_heavy_rain,
           },/* Rain occasional heavy rain */
           {
               R.string.light_rain_followed_by_heavy_rain,
           },/* Rain clearing heavy rain */
           {
               R.string.heavy_rain_with_some_light_rain,
           },/* Heavy rain occasional rain */
           {
               R.string.heavy_rain_followed_by_light_rain,
           },/* Heavy rain clearing rain */
           {
               R.string.snow,
           },/* Snow continuous */
           {
               R.string.cloudy_with_scattered_snow,
           },/* Scattered snow */
           {
               R.string.cloud_followed_by_snow,
           },/* Cloudy clearing snow */
           {
               R.string.snow_with_some_cloud,
           },/* Snow clearing */
           {
               R.string.snow_followed_by_cloudy_skies,
           },/* Cloudy continuous snow */
           {
               R.string.rain_with_some_snow,
           },/* Rain occasional snow */
           {
               R.string.rain_followed_by_snow,
           },/* Rain clearing snow */
           {
               R.string.snow_with_some_rain,
           },/* Snow occasional rain */
           {
               R.string.snow_followed_by_rain,
           },/* Snow clearing rain */
           {
               R.string.snow_with_some_heavy_rain,
           },/* Snow occasional heavy rain */
           {
               R.string.snow_followed_by_heavy_rain,
           },/* Snow clearing heavy rain */
           {
               R.string.heavy_rain_with_some_snow,
           },/* Heavy rain occasional snow */
           {
               R.string.heavy_rain_followed_by_snow,
           },/* Heavy rain clearing snow */
           {
               R.string.sunny_with_some_snow,
               R.string.clear_with_occasional_snow_showers,
           },/* Clear occasional snow, Mostly cloudy occasional snow */
           {
               R.string.sunshine_followed_by_snow,
               R.string.clear_then_occasional_snow_showers,
           },/* Sunny clearing snow , Sunny clearing occasional snow */
           {
               R.string.snow_with_sunny_intervals,
               R.string.snow_with_clear_spells,
           },/* Mostly cloudy occasional snow, Mainly cloudy with clear spells occasional snow*/
           {
               R.string.snow_then_clearing,
           },/* Cloudy clearing occasional snow */
           {
               R.string.sleet,
           },/* Sleet */
           {
               R.string.hot,
           },/* Hot */
           {
               R.string.intense_heat_with_patchy_cloud,
           },/* Hot clearing */
           {
               R.string.intense_heat_followed_by_clouds,
           },/* Hot becoming cloudy */
           {
               R.string.cloudy_with_hot_spells,
           },/* Cloudy occasional heat */
           {
               R.string.cloudy_followed_by_intense_heat,
           },/* Cloudy clearing heat */
           {
               R.string.intense_heat_with_some_rain,
           },/* Hot occasional rain */
           {
               R.string.intense_heat_with_some_heavy_rain,
           },/* Hot occasional heavy rain */
           {
               R.string.intense_heat_followed_by_rain,
           },/* Hot clearing rain */
           {
               R.string.intense_heat_followed_by_heavy_rain,
           },/* Hot clearing heavy rain */
           {
               R.string.rain_with_hot_spells,
           },/* Rain occasional heat */
           {
               R.string.rain_followed_by_intense_heat,
           },/* Rain clearing heat */
           {
               R.string.heavy_rain_with_hot_spells,
           },/* Heavy rain occasional heat */
           {
               R.string.heavy_rain_followed_by_intense_heat,
           },/* Heavy rain clearing heat */
    };

    // Groups of JPN icon numbers; the row index selects the entry in JPN_TEXT_MAP
    private static final int WJP_ICON_MAP[][] = {
            {100, 123, 124, 130, 131, 500, 600},
            {101, 132},
            {110, 111},
            {201, 223},
            {210, 211},
            {200, 209, 231},
            {202, 203, 206, 207, 208, 220, 221, 240},
            {212, 213, 214, 218, 219, 222, 224, 225, 226, 227},
            {302},
            {313, 317, 321},
            {872},
            {882},
            {852},
            {862},
            {102, 103, 106, 107, 108, 120, 121, 140},
            {112, 113, 114, 118, 119, 122, 125, 126, 127, 128, 129},
            {301},
            {311, 316, 320, 323, 324, 325},
            {871},
            {881},
            {851},
            {861},
            {300, 304, 306, 308, 328, 329, 350},
            {850},
            {873},
            {883},
            {853},
            {863},
            {340, 400, 405, 406, 407, 425, 426, 427, 450},
            {204, 205, 250, 260, 270},
            {215, 281, 216, 217, 228, 229, 230},
            {402},
            {371, 413, 421},
            {303, 309, 322},
            {314, 315, 326, 327},
            {403, 409},
            {414, 422, 423, 424},
            {874},
            {884},
            {854},
            {864},
            {104, 105, 160, 170},
            {115, 116, 117, 181},
            {401},
            {361, 411, 420},
            {430},
            {550},
            {552},
            {562},
            {572},
            {582},
            {553},
            {558},
            {563},
            {568},
            {573},
            {583},
            {855},
            {865},
            };

    // Converted icon number -> index in the icon list (day, optional night)
    private static final int WEATHER_CONVERTED_ICONNUM_TO_RES_MAP[][] = {
            {0, 1},
            { 2, 3 },
            { 4 },
            { 5 },
            { 6 },
            { 7 },
            { 7 },
            { 8, 7 },
            { 9 },
            { 10, 9 },
            { 11 },
            { 11 },
            { 12, 11 },
            { 13 },
            { 13 },
            { 14 },
            { 15 },
            { 16, 1 },
            { 17 },
            { 18 },
            { 19 },
            { 20 },
            { 21 },
            { 22 },
    };

    /**
     * Pairs a string resource id with its resource name; getPrecipitationText reads resId.
     */
    private static class ResData {
        int resId;
        String resIdStr;

        ResData(int resId, String resIdStr) {
            this.resId = resId;
            this.resIdStr = resIdStr;
        }
    }

    /**
     * Result of getPrecipitationType: type selects an entry in PRECIPITATION_ARRAY and value is
     * the matching probability.
     */
    public static class PrecipitationValue {
        /**
         * The four type constants double as indexes into both the probability array built in
         * getPrecipitationType and PRECIPITATION_ARRAY, so their values and that array's order
         * must stay aligned.
         */
        static final int PRECIPITATION_RAIN = 0;
        static final int PRECIPITATION_SNOW = 1;
        static final int PRECIPITATION_HAIL = 2;
        /**
         * Despite the name, this slot holds the general precipitation probability and is chosen
         * when zero or several specific types are reported.
         */
        static final int PRECIPITATION_NONE = 3;
        /**
         * Length of the per-type probability array; one past the last type index.
         */
        static final int PRECIPITATION_MAX = 4;

        /**
         * Label resources in type-constant order: rain, snow, hail, then the general precipitation
         * probability.
         */
        static final ResData[] PRECIPITATION_ARRAY = {
            new ResData(R.string.index_state_chance_of_rain, "index_state_chance_of_rain"),
            new ResData(R.string.index_state_chance_of_snow, "index_state_chance_of_snow"),
            new ResData(R.string.index_state_chance_of_ice, "index_state_chance_of_ice"),
            new ResData(R.string.index_state_precipitation_probability, "index_state_precipitation_probability"),
        };

        public int type;
        public int value;

        PrecipitationValue(int type, int value) {
            this.type = type;
            this.value = value;
        }
    }

    /**
     * Protected so nothing but a subclass can create an instance; callers use the static methods.
     */
    protected ResourceUtil() {
    }

    /**
     * Picks the condition text by region. For Korean, Chinese-WN and Japanese builds, the mass
     * feature without stand-alone mode always uses the icon-number tables. Otherwise an empty
     * forecast text also uses the tables, a UI language matching the region ("ko", "zh", "ja")
     * returns the server forecast text, and any other language uses the tables. CMA builds always
     * use the table, and every other region returns the stored weather text unchanged.
     */
    public static String getWeatherInfoText(Context ctx, WeatherInfo weatherInfo) {
        if (DeviceUtil.isKOR()) {
            if (!Utils.isStandAloneMode(ctx) && WeatherFloatingFeature.getMassFeature()) {
                return getWeatherInfoTextKOR(ctx, weatherInfo.getIconNum(), weatherInfo.isDay());
            } else {
                // An empty forecast string falls back to the table text, which is localized
                // through resources rather than left blank.
                if (weatherInfo.getForecastText() != null && weatherInfo.getForecastText().isEmpty()) {
                    return getWeatherInfoTextKOR(ctx, weatherInfo.getIconNum(), weatherInfo.isDay());
                }
                if (DeviceUtil.checkLanguage(ctx, "ko")) {
                    return weatherInfo.getForecastText();
                } else {
                    return getWeatherInfoTextKOR(ctx, weatherInfo.getIconNum(), weatherInfo.isDay());
                }
            }

        } else if (DeviceUtil.isCMA()) {
            return getWeatherInfoTextCMA(ctx, weatherInfo.getIconNum());

        } else if (DeviceUtil.isWCN()) {
            if (!Utils.isStandAloneMode(ctx) && WeatherFloatingFeature.getMassFeature()) {
                return getWeatherInfoTextWCN(ctx, weatherInfo.getIconNum());
            } else {
                if (weatherInfo.getForecastText() != null && weatherInfo.getForecastText().isEmpty()) {
                    return getWeatherInfoTextWCN(ctx, weatherInfo.getIconNum());
                }
                if (DeviceUtil.checkLanguage(ctx, "zh")) {
                    return weatherInfo.getForecastText();
                } else {
                    return getWeatherInfoTextWCN(ctx, weatherInfo.getIconNum());
                }
            }
        } else if (DeviceUtil.isJPN()) {
            if (!Utils.isStandAloneMode(ctx) && WeatherFloatingFeature.getMassFeature()) {
                return getWeatherInfoTextJPN(ctx, weatherInfo.getIconNum(), weatherInfo.isDay());
            } else {
                if (weatherInfo.getForecastText() != null && weatherInfo.getForecastText().isEmpty()) {
                    return getWeatherInfoTextJPN(ctx, weatherInfo.getIconNum(), weatherInfo.isDay());
                }
                if (DeviceUtil.checkLanguage(ctx, "ja")) {
                    return weatherInfo.getForecastText();
                } else {
                    return getWeatherInfoTextJPN(ctx, weatherInfo.getIconNum(), weatherInfo.isDay());
                }
            }
        } else
            return weatherInfo.getWeatherText();
    }

    /**
     * Returns "" for ids of zero or below, which covers getIdentifier returning 0 when no resource
     * has the built name.
     */
    private static String getWeatherText(Context ctx, int resID) {
        return (resID > 0 ? ctx.getString(resID) : "");
    }

    /**
     * Builds a resource name from the icon number, valid only for 1 through 40. Numbers below 10
     * get a leading zero, and only icons 1 and 6 have a night variant; for example icon 6 at night
     * gives "weather_text_06_night", while 15 gives "weather_text_15". Out-of-range numbers leave
     * the name empty, so the result is "".
     */
    private static String getWeatherInfoTextKOR(Context ctx, int weatherIconNum, boolean isDay) {
        String resIdString = "";
        if (weatherIconNum > 0 && weatherIconNum < 41) {
            if (weatherIconNum < 10) {
                resIdString = "weather_text_0" + weatherIconNum;
                if ((weatherIconNum == 1 || weatherIconNum == 6) && !isDay) {
                    resIdString = resIdString + "_night";
                }

            } else {
                resIdString = "weather_text_" + weatherIconNum;
            }
        }
        // Looks the name up at run time in this package's string resources; a missing name yields
        // 0 and therefore "".
        int resId = (!TextUtils.isEmpty(resIdString)
                ? ctx.getResources().getIdentifier(resIdString, "string", ctx.getPackageName())
                : 0);
        return getWeatherText(ctx, resId);
    }

    /**
     * Accepts 0 to 33, 49, 53 to 58 and 99, padding single digits, so 7 becomes
     * "weather_state_07". Any other number keeps the default weather_state_99 id, but an accepted
     * number whose name has no resource resolves to 0 and returns "".
     */
    private static String getWeatherInfoTextCMA(Context ctx, int weatherIconNum) {
        String resIdString = "";
        int resId = R.string.weather_state_99;
        if ((weatherIconNum >= 0 && weatherIconNum <= 33) || (weatherIconNum >= 53 && weatherIconNum <= 58) || weatherIconNum == 49
                || weatherIconNum == 99) {
            resIdString = "weather_state_" + (weatherIconNum < 10 ? ("0" + weatherIconNum) : weatherIconNum);
        }

        resId = (!TextUtils.isEmpty(resIdString)
                ? ctx.getResources().getIdentifier(resIdString, "string", ctx.getPackageName())
                : resId);
        return getWeatherText(ctx, resId);
    }

    /**
     * Same lookup as the CMA variant, with icon numbers 301 and 302 also accepted, which map to
     * "weather_state_301" and "weather_state_302".
     */
    private static String getWeatherInfoTextWCN(Context ctx, int weatherIconNum) {
        String resIdString = "";
        int resId = R.string.weather_state_99;
        if ((weatherIconNum >= 0 && weatherIconNum <= 33) || (weatherIconNum >= 53 && weatherIconNum <= 58) || weatherIconNum == 49
                || weatherIconNum == 99 || weatherIconNum == 301 || weatherIconNum == 302) {
            resIdString = "weather_state_" + (weatherIconNum < 10 ? ("0" + weatherIconNum) : weatherIconNum);
        }

        resId = (!TextUtils.isEmpty(resIdString)
                ? ctx.getResources().getIdentifier(resIdString, "string", ctx.getPackageName())
                : resId);
        return getWeatherText(ctx, resId);
    }

    /**
     * Maps the icon number to a text row, then picks the night column only when it is night and
     * the row has one. For example icon 132 falls in row 1 and gives
     * mainly_clear_with_patchy_cloud at night and sunny_with_some_clouds by day, while 302 (row 8)
     * gives rain_with_patchy_cloud either way. Unknown icons (index -1) fall back to the first day
     * text.
     */
    private static String getWeatherInfoTextJPN(Context ctx, int weatherIconNum, boolean isDay) {
        int textIndex = convertIconNumJPN(weatherIconNum);
        int resId = JPN_TEXT_MAP[0][0];

        if (textIndex >= 0 && textIndex < JPN_TEXT_MAP.length) {
            resId = (!isDay && JPN_TEXT_MAP[textIndex].length > 1 ? JPN_TEXT_MAP[textIndex][1] : JPN_TEXT_MAP[textIndex][0]);
        }
        return getWeatherText(ctx, resId);

    }

    /**
     * Linear search over the grouped icon numbers, returning the first row that contains the
     * number; each number should appear in only one row, or a later row would never be reached.
     * Returns -1 and logs when nothing matches.
     */
    private static int convertIconNumJPN(int weatherIconNum) {
        int textIndex = -1;
        for (int i = 0; i < WJP_ICON_MAP.length; ++i) {
            for (int j = 0; j < WJP_ICON_MAP[i].length; ++j) {
                if (WJP_ICON_MAP[i][j] == weatherIconNum) {
                    return i;
                }
            }
        }

        SLog.e("", "convertIconNumJPN :: invaild icon number > " + weatherIconNum);
        return textIndex;
    }

    /**
     * Reads the day or night probabilities into slots ordered by the type constants, then counts
     * how many of rain, snow and hail are non-zero. Exactly one non-zero type is reported with its
     * own value; zero or several fall back to the general slot. For example rain 30, snow 0, hail
     * 0 gives (RAIN, 30), while rain 30, snow 20 gives (NONE, general probability). A null
     * WeatherInfo leaves all slots 0 and gives (NONE, 0).
     */
    public static PrecipitationValue getPrecipitationType(WeatherInfo weatherInfo) {
        int pValueArr[] = new int[PrecipitationValue.PRECIPITATION_MAX];
        int count = 0;
        int lastPrecipitationIndx = 0;
        int precipitationIndx = PrecipitationValue.PRECIPITATION_NONE;

        if (weatherInfo != null) {
            if (weatherInfo.isDay()) {
                pValueArr[PrecipitationValue.PRECIPITATION_RAIN] = weatherInfo.getDayRainProbability();
                pValueArr[PrecipitationValue.PRECIPITATION_SNOW] = weatherInfo.getDaySnowProbability();
                pValueArr[PrecipitationValue.PRECIPITATION_HAIL] = weatherInfo.getDayHailProbability();
                pValueArr[PrecipitationValue.PRECIPITATION_NONE] = weatherInfo.getDayPrecipitationProbability();
            } else {
                pValueArr[PrecipitationValue.PRECIPITATION_RAIN] = weatherInfo.getNightRainProbability();
                pValueArr[PrecipitationValue.PRECIPITATION_SNOW] = weatherInfo.getNightSnowProbability();
                pValueArr[PrecipitationValue.PRECIPITATION_HAIL] = weatherInfo.getNightHailProbability();
                pValueArr[PrecipitationValue.PRECIPITATION_NONE] = weatherInfo.getNightPrecipitationProbability();
            }
        }

        // The loop stops before the general slot so that only the three specific types are
        // counted.
        for (int i = 0; i < PrecipitationValue.PRECIPITATION_NONE; i++) {
            if (pValueArr[i] != 0) {
                count++;
                lastPrecipitationIndx = i;
            }
        }

        if (count == 1)
            precipitationIndx = lastPrecipitationIndx;

        return new PrecipitationValue(precipitationIndx, pValueArr[precipitationIndx]);
    }

    /**
     * Uses the same classification as getPrecipitationValue, so the label and the number shown
     * beside it always describe the same type; returns "" if the type index falls outside
     * PRECIPITATION_ARRAY.
     */
    public static String getPrecipitationText(Context ctx, WeatherInfo weatherInfo) {
        String precipitationText = "";
        PrecipitationValue pValue = getPrecipitationType(weatherInfo);
        try {
            precipitationText = ctx.getResources().getString(PrecipitationValue.PRECIPITATION_ARRAY[pValue.type].resId);
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
        return precipitationText;
    }

    public static int getPrecipitationValue(WeatherInfo weatherInfo) {
        PrecipitationValue pValue = getPrecipitationType(weatherInfo);
        return pValue.value;
    }

    /**
     * The Chinese check runs first, so a device matching both CHN and the Japan or Verizon checks
     * gets the Chinese wording; the Wi-Fi-only variants only change the wording for CHN and
     * default devices.
     */
    public static String getHighAccuracyText(Context context) {
        if (DeviceUtil.isCHN()) {
            return DeviceUtil.isWifiOnly(context) ? context.getString(R.string.high_accuracy_chn_wlan)
                    : context.getString(R.string.high_accuracy_chn);
        } else if (DeviceUtil.isJPN() || DeviceUtil.isVerizon()) {
            return context.getString(R.string.high_accuracy_vzw);
        } else {
            return DeviceUtil.isWifiOnly(context) ? context.getString(R.string.high_accuracy_wifi) : context.getString(R.string.high_accuracy);
        }
    }

    /**
     * Two regions keep the stored name as is. Elsewhere, an empty English name returns the stored
     * name at once; otherwise Korean, Japanese and Chinese-WN builds switch to the English name
     * when the UI language differs from the region's. A stored name that is still empty is finally
     * replaced by the English one.
     */
    public static String getCityName(Context ctx, BaseInfo info) {
        String city = info.getName();

        if (DeviceUtil.isTWC()) {
            // Keep English name
        } else if (DeviceUtil.isACC()) {
            // Keep English name
        } else {
            if (TextUtils.isEmpty(info.getNameEng())) {
                return city;
            }
            if (DeviceUtil.isKOR() && !DeviceUtil.checkLanguage(ctx, "ko")) {
                city = info.getNameEng();
            }
            if (DeviceUtil.isJPN() && !DeviceUtil.checkLanguage(ctx, "ja")) {
                city = info.getNameEng();
            }
            if (DeviceUtil.isWCN() && !DeviceUtil.checkLanguage(ctx, "zh")) {
                city = info.getNameEng();
            }

            if (TextUtils.isEmpty(city) && !TextUtils.isEmpty(info.getNameEng())) {
                city = info.getNameEng();
            }
        }
        return city;
    }

    /**
     * Same language rule as getCityName, but the English state replaces the stored one only when
     * it is non-empty, and an empty stored state gets no English fallback.
     */
    public static String getStateName(Context ctx, BaseInfo info) {
        String state = info.getState();
        if (DeviceUtil.isTWC()) {
            // Keep English name
        } else if (DeviceUtil.isACC()) {
            // Keep English name || State == null exception
        } else {
            if (DeviceUtil.isKOR() && !DeviceUtil.checkLanguage(ctx, "ko") && !TextUtils.isEmpty(info.getStateEng())) {
                state = info.getStateEng();
            }
            if (DeviceUtil.isJPN() && !DeviceUtil.checkLanguage(ctx, "ja") && !TextUtils.isEmpty(info.getStateEng())) {
                state = info.getStateEng();
            }
            if (DeviceUtil.isWCN() && !DeviceUtil.checkLanguage(ctx, "zh") && !TextUtils.isEmpty(info.getStateEng())) {
                state = info.getStateEng();
            }
        }

        return state;
    }

    /**
     * From Android N the mode-taking overload is used; older releases only have the
     * single-argument form.
     */
    private static Spanned fromHtml(String html){
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                ? Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY)
                : Html.fromHtml(html);
    }

    /**
     * Chinese builds fill the message's four format slots with an opening anchor for the terms
     * link, its closing tag, an opening anchor for the privacy link and its closing tag, so the
     * translated string must keep those placeholders in that order. Other regions parse the
     * message as HTML with no substitutions.
     */
    public static Spanned getEULADescription(Context ctx) {
        String tncLink = getTncLink();
        String ppLink = getPPLink(ctx);

        String Message;
        Spanned html = null;

        if(DeviceUtil.isCHN()){
            Message = ctx.getString(R.string.use_current_location_body_msg_chn);
            html = fromHtml(String.format(Message, "<a href=\"" + tncLink + "\">", "</a>", "<a href=\"" +ppLink+ "\">", "</a>"));
        } else {
            Message = ctx.getString(R.string.use_current_location_body_msg);
            html = fromHtml(Message);
        }
        return html;
    }

    /**
     * Only two regions have a terms link; every other region gets "", which in the Chinese message
     * produces an anchor with an empty href.
     */
    public static String getTncLink() {
        String tncLink = "";
        if (DeviceUtil.isWCN()) {
            tncLink = "http://www.cn-weathernews.cn/termofuse.cgi";
        } else if (DeviceUtil.isHUA()) {
            tncLink = "https://m.weathercn.com/legal.do?partner=YOUR_PARTNER_ID&id=58212&p_source=&p_type=jump&language=zh-cn";
        }
        return tncLink;
    }

    /**
     * The Verizon English check runs before the Chinese one, so a device matching both gets
     * agree_txt; the default is the generic OK label.
     */
    public static int getEulaAgreeBtnId(Context context) {

        int stringId = R.string.dialog_ok_button;
        if (DeviceUtil.isVerizon() && DeviceUtil.checkLanguage(context, "en")){
            return R.string.agree_txt;
        }
       if (DeviceUtil.isCHN()) {
            return R.string.always_agree;
        }
        return stringId;
    }

    /**
     * Both Verizon English and Chinese builds use the disagree label; everything else uses the
     * generic cancel label.
     */
    public static int getEulaDisagreeBtnId(Context context) {
        int stringId = R.string.dialog_cancel_button;
        if ((DeviceUtil.isVerizon() && DeviceUtil.checkLanguage(context, "en"))
                || DeviceUtil.isCHN()) {
            return R.string.disagree_txt;
        }
        return stringId;
    }

    /**
     * Same choice as getEulaAgreeBtnId, with the on label instead of OK as the default.
     */
    public static int getEulaAgreeSwitchId(Context context) {
        int stringId = R.string.on_text;
        if (DeviceUtil.isVerizon() && DeviceUtil.checkLanguage(context, "en")){
            return R.string.agree_txt;
        }
        if (DeviceUtil.isCHN()) {
            return R.string.always_agree;
        }
        return stringId;
    }

    /**
     * Same choice as getEulaDisagreeBtnId, with the off label as the default.
     */
    public static int getEulaDisagreeSwitchId(Context context) {
        int stringId = R.string.off_text;
        if ((DeviceUtil.isVerizon() && DeviceUtil.checkLanguage(context, "en"))
                || DeviceUtil.isCHN()) {
            return R.string.disagree_txt;
        }
        return stringId;
    }


    /**
     * Checked in the order shown, so the first matching region wins. The first and last branches
     * build the same address with the API language in its path, so unmatched regions get the same
     * link as the first one.
     */
    public static String getPPLink(Context context) {

        String link;
        if (DeviceUtil.isTWC()) {
            link = String.format("https://weather.com/%1$s/twc/privacy-policy", DeviceUtil.getAPILanguage(context));
        } else if (DeviceUtil.isACC()) {
            link = "https://www.accuweather.com/en/privacy";
        } else if (DeviceUtil.isKOR()) {
            link = "http://weathernews.co.kr/c/privacy/";
        } else if (DeviceUtil.isJPN()) {
            link = "http://jp-weathernews.com/v/wl/privacypolicy.html";
        } else if (DeviceUtil.isWCN()) {
            link = "https://global.weathernews.com/privacy-policy/";
        } else if (DeviceUtil.isHUA()) {
            link = "https://m.weathercn.com/privacy.do?partner=YOUR_PARTNER_ID&id=58212&p_source=&p_type=jump&language=zh-cn";
        } else {
            link = String.format("https://weather.com/%1$s/twc/privacy-policy", DeviceUtil.getAPILanguage(context));
        }
        return link;
    }

    /**
     * The location-method sentence gets the region's high-accuracy wording inserted into its
     * format slot. Chinese builds then append a locating-method hint and a further forecast notice
     * after blank-line separators.
     */
    public static String getLocationEnableDescription(Context ctx) {
        String highAccuracy = ResourceUtil.getHighAccuracyText(ctx);
        String desc;
        String message2 = String.format(ctx.getString(R.string.location_method_will_be_enabled_and_the_locationg),
                highAccuracy);
        if (DeviceUtil.isCHN()) {
            desc = ctx.getString(R.string.location_state_change_popup_desc) + "\n\n" + message2
                    + "\n" + ctx.getString(R.string.setting_go_to_locating_method_chn) + "\n\n"
                    + ctx.getString(R.string.setup_wizard_chn_weather_forecast_p5);
        } else {
            desc = ctx.getString(R.string.location_state_change_popup_desc) + "\n\n" + message2;
        }
        return desc;
    }

    /**
     * Joins the GPS-only notice and the location-method sentence with a blank line; the sentence
     * carries the same high-accuracy wording as getLocationEnableDescription.
     */
    public static String getGPSOnlyDescription(Context ctx) {
        String message1 = ctx.getString(R.string.location_state_change_popup_desc2);
        String highAccuracy = ResourceUtil.getHighAccuracyText(ctx);

        String message2 = String.format(ctx.getString(R.string.location_method_will_be_set_to_ps), highAccuracy);
        return message1 + "\n\n" + message2;
    }

    /**
     * Converts the raw icon number first, clamps a negative result to 0, then reads the night
     * column only for night icons whose row has two entries. For example converted number 7 gives
     * index 8 by day and 7 at night, and 17 gives 16 by day and 1 at night. Converted numbers past
     * the table's 24 rows throw, are caught and give index 0.
     */
    private static int getWeatherInfoIconIndex(int iconNum, boolean isDayIcon) {
        int resIdx = 0;
        int convertedNum = IconNumConverter.getConvertedIconNum(iconNum);

        SLog.d("", "getWeatherInfoIconIndex] iconNum=" + iconNum + ", converted icon number=" + convertedNum + ", isDay=" + isDayIcon);
        if (convertedNum < 0) {
            convertedNum = 0;
        }
        try {
            resIdx = (isDayIcon || WEATHER_CONVERTED_ICONNUM_TO_RES_MAP[convertedNum].length <= 1
                    ? WEATHER_CONVERTED_ICONNUM_TO_RES_MAP[convertedNum][0]
                    : WEATHER_CONVERTED_ICONNUM_TO_RES_MAP[convertedNum][1]);
        } catch (IndexOutOfBoundsException e) {
            SLog.d("", "getWeatherInfoIconIndex : " + e.toString());
            resIdx = 0;
        }
        return resIdx;
    }

    /**
     * The index refers to positions in the caller's drawable array, so that array must follow the
     * order the conversion table expects. A null array or an index beyond its length returns 0
     * instead of a drawable id.
     */
    public static int getWeatherInfoIcon(int[] drawableIds, int iconNum, boolean isDayIcon) {
        if (drawableIds == null) {
            SLog.e("", "iconList is null");
            return 0;
        }
        int index = getWeatherInfoIconIndex(iconNum, isDayIcon);
        try {
            return drawableIds[index];
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Ex. 21°
     *
     * @param temp     temperature value
     * @param tempUnit => Celsius(1), otherwise Fahrenheit
     * @param isUnit   => if isUnit is true, then it shows 23°C or 15°F
     * @return temperature text, or null if ctx is null
     */
    public static String getTempText(Context ctx, int temp, int tempUnit, boolean isUnit) {

        // Returns null here, unlike the other helpers, which return "" or 0.
        if (ctx == null)
            return null;

        // With isUnit, Celsius (tempUnit 1) or Fahrenheit is appended as a single sign character,
        // or as resource strings for Arabic. Without it only a degree sign is appended, so 21
        // gives "21°".
        if (isUnit) {
            if (DeviceUtil.checkLanguage(ctx, "ar")) {
                return String.format("%d", temp) + (tempUnit == 1 ? ctx.getResources()
                        .getString(R.string.centigrade) : ctx.getResources().getString(R.string.farenheit));
            } else {
                return String.format("%d", temp) + (tempUnit == 1 ? "\u2103" : "\u2109");
            }
        } else {
            return String.format("%d", temp) + "\u00B0";
        }
    }

    /**
     * Highlights the first case-insensitive match of filter in text; later matches are not marked.
     * A null argument returns null, and the listed languages, or no match at all, return the text
     * unchanged. For example filter "ab" in "xAbc" starts at 1 and colours characters 1 to 3.
     */
    public static CharSequence insertHighlight(String filter, String text, String language, int highlightColororiginal) {
        if (filter == null || text == null) {
            SLog.d("", "iH arg n");
            return null;
        }
        // These languages skip highlighting entirely, even when the filter matches.
        if ("ar".equals(language) || "te".equals(language) || "kn".equals(language) || "bn".equals(language)
                || "ta".equals(language) || "mr".equals(language) || "pa".equals(language)) {
            return text;
        }
        filter = filter.toLowerCase();
        String lowerCaseText = text.toLowerCase();
        int start = lowerCaseText.indexOf(filter);
        if (start < 0) {
            return text;
        } else {
            SpannableString spannableString = new SpannableString(text);
            if (start >= 0) {
                int end;

                // Both offsets are clamped to the text length, since the match was found in a
                // lower-cased copy and the span must stay within the original text.
                start = Math.min(start, text.length());
                end = Math.min(start + filter.length(), text.length());

                // For Hindi, Thai and Gujarati the span is stretched over the dependent characters
                // right after the match, so a mark stays coloured with the letter it belongs to.
                if (DeviceUtil.compareLanguage(language, "hi") || DeviceUtil.compareLanguage(language, "th")
                        || DeviceUtil.compareLanguage(language, "gu")) {
                    end = end + countDependentChar(spannableString, end, language);
                }

                spannableString.setSpan(new ForegroundColorSpan(highlightColororiginal), start, end,
                        Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            }
            return spannableString;
        }
    }

    /**
     * Counts the run of consecutive characters starting at next that appear in the chosen
     * language's set, stopping at the first one that does not. For example two set characters
     * followed by another letter give 2, and next at or past the end gives 0. Any language other
     * than "th" or "gu" uses the Hindi set.
     */
    private static int countDependentChar(SpannableString text, int next, String language) {

        int hiArray[] = {
            0x0900,
            0x0901,
            0x0902,
            0x0903,
            0x093A,
            0x093B,
            0x093C,
            0x093E,
            0x093F,
            0x0940,
            0x0941,
            0x0942,
            0x0943,
            0x0944,
            0x0945,
            0x0946,
            0x0947,
            0x0948,
            0x0949,
            0x094A,
            0x094B,
            0x094C,
            0x094D,
            0x094E,
            0x094F,
            0x0953,
            0x0954,
            0x0955,
            0x0956,
            0x0957,
            0x0973,
            0x0974,
            0x0975,
            0x0976,
            0x0977,
            0x0978,
            0x0979,
            0x097A,
        }; // HINDI dependent Character

        int thArray[] = {
            0x0E31,
            0x0E34,
            0x0E35,
            0x0E36,
            0x0E37,
            0x0E38,
            0x0E39,
            0x0E3A,
            0x0E3B,
            0x0E3C,
            0x0E3D,
            0x0E3E,
            0x0E47,
            0x0E48,
            0x0E49,
            0x0E4A,
            0x0E4B,
            0x0E4C,
            0x0E4D,
            0x0E4E,
        }; // THAI dependent Character

        int guArray[] = {
                0x0ACD,
                0x0ABE,
                0x0ABF,
                0x0AC0,
                0x0AC1,
                0x0A82,
                0x0AC7,
                0x0AC8,
                0x0ACB,
                0x0ACC,
                0x0A82,
                0x0A83,
                0x0AC3,
                0x0AC9,
                0x0AC5,
        }; // GUJARATI dependent Character

        int dependentCharCount = 0;
        int[] charArray = hiArray;

        if ("th".equals(language)) {
            charArray = thArray;
        } else if ("gu".equals(language)) {
            charArray = guArray;
        }

        // The counter only advances when a character passes the check, because break leaves the
        // loop before the increment step runs.
        for (int idx = next; idx < text.length(); idx++, dependentCharCount++) {

            boolean isDependentChar = false;
            for (int position = 0; position < charArray.length; position++) {
                if (text.charAt(idx) == charArray[position]) {
                    isDependentChar = true;
                    break;
                }
            }

            if (!isDependentChar) {
                break;
            }
        }
        return dependentCharCount;
    }

}
