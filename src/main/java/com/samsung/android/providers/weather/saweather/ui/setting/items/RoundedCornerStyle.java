/*
 * Integer codes for which corners of a setting row's ripple background are rounded. NOT_SET
 * matches no background case.
 */
package com.samsung.android.providers.weather.saweather.ui.setting.items;

public class RoundedCornerStyle {
    public static final int NONE = 0;
    public static final int TOP = 1;
    public static final int BOTTOM = 2;
    public static final int ALL = 3;
    public static final int NOT_SET = -1;
}
