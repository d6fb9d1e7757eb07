/*
 * Corner choices for setBackgroundWithRoundedCorner; NOT_SET matches no case there, so the
 * background stays unchanged.
 */
package com.samsung.android.modenplugin.activity.setting.items;

public class RoundedCornerStyle {
    public static final int NOT_SET = -1;
    public static final int NONE = 0;
    public static final int TOP = 1;
    public static final int BOTTOM = 2;
    public static final int ALL = 3;
}
