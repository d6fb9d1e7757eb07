/*
 * Keeps a fixed table that maps each pair of view type and score state to a color resource and an
 * alpha, filled once by the static initializer through addColorInfo. getColor builds a Key for the
 * pair, looks up the entry and passes its resource and alpha to setAlphaComponent, which resolves
 * the color against the caller's Context and replaces its alpha byte. Key compares by value, so a
 * freshly built Key finds the stored entry. A pair with no entry, such as STATE_DISABLED for any
 * view type except SHORTCUT_BTN, yields -1.
 */
package com.samsung.android.modenplugin.activity.setting.circle;

import android.content.Context;

import androidx.annotation.ColorRes;
import androidx.core.content.ContextCompat;

import com.samsung.android.modenplugin.R;
import com.samsung.android.modenplugin.util.Log;

import java.util.HashMap;

public class StateColorManager {
    public static final int STATE_DISABLED = 0;
    public static final int STATE_GOOD = 1;
    public static final int STATE_WARNING = 2;
    public static final int STATE_BAD = 3;
    /**
     * Static and shared by all callers; it is written only during class initialization, so after
     * that it is only read.
     */
    private static HashMap<Key, StateColorInfo> sStateColorHashMap = new HashMap<>();

    static {
        // Each view type registers one entry per state. Entries without an alpha argument go
        // through the three-argument overload and get alpha 1.0, meaning fully opaque.
        addColorInfo(VIEWTYPE.CIRCLE_PROGRESS, STATE_GOOD, R.color.score_state_warning_color_gm);
        addColorInfo(VIEWTYPE.CIRCLE_PROGRESS, STATE_WARNING, R.color.score_state_warning_color);
        addColorInfo(VIEWTYPE.CIRCLE_PROGRESS, STATE_BAD, R.color.score_state_bad_color);

        addColorInfo(VIEWTYPE.SCORE_TEXT, STATE_GOOD, R.color.score_state_warning_color_gm);
        addColorInfo(VIEWTYPE.SCORE_TEXT, STATE_WARNING, R.color.score_state_warning_color);
        addColorInfo(VIEWTYPE.SCORE_TEXT, STATE_BAD, R.color.score_state_bad_color);

        addColorInfo(VIEWTYPE.FIXNOW_BTN, STATE_GOOD, R.color.optimized_btn_color);
        addColorInfo(VIEWTYPE.FIXNOW_BTN, STATE_WARNING, R.color.fix_now_warning_bg_color);
        addColorInfo(VIEWTYPE.FIXNOW_BTN, STATE_BAD, R.color.fix_now_bad_bg_color);

        addColorInfo(VIEWTYPE.SHORTCUT_BTN, STATE_DISABLED, R.color.shortcut_icon_disable_tint_color);
        addColorInfo(VIEWTYPE.SHORTCUT_BTN, STATE_GOOD, R.color.shortcut_icon_good_tint_color);
        addColorInfo(VIEWTYPE.SHORTCUT_BTN, STATE_WARNING, R.color.score_state_warning_color);
        addColorInfo(VIEWTYPE.SHORTCUT_BTN, STATE_BAD, R.color.score_state_bad_color);

        addColorInfo(VIEWTYPE.SHORTCUT_2ND_TEXT, STATE_GOOD, R.color.score_state_good_color);
        addColorInfo(VIEWTYPE.SHORTCUT_2ND_TEXT, STATE_WARNING, R.color.score_state_warning_color);
        addColorInfo(VIEWTYPE.SHORTCUT_2ND_TEXT, STATE_BAD, R.color.score_state_bad_color);

        // The ripple layers keep the state colors but are partly transparent. RIPPLE3 is stronger
        // (0.8 or 0.9) than RIPPLE1 and RIPPLE2 (0.5).
        addColorInfo(VIEWTYPE.RIPPLE1, STATE_GOOD, R.color.score_state_good_color, 0.5f);
        addColorInfo(VIEWTYPE.RIPPLE1, STATE_WARNING, R.color.score_state_warning_color, 0.5f);
        addColorInfo(VIEWTYPE.RIPPLE1, STATE_BAD, R.color.score_state_bad_color, 0.5f);

        addColorInfo(VIEWTYPE.RIPPLE2, STATE_GOOD, R.color.score_state_good_color, 0.5f);
        addColorInfo(VIEWTYPE.RIPPLE2, STATE_WARNING, R.color.score_state_warning_color, 0.5f);
        addColorInfo(VIEWTYPE.RIPPLE2, STATE_BAD, R.color.score_state_bad_color, 0.5f);

        addColorInfo(VIEWTYPE.RIPPLE3, STATE_GOOD, R.color.score_state_good_color, 0.8f);
        addColorInfo(VIEWTYPE.RIPPLE3, STATE_WARNING, R.color.score_state_warning_color, 0.9f);
        addColorInfo(VIEWTYPE.RIPPLE3, STATE_BAD, R.color.score_state_bad_color, 0.9f);
    }

    /**
     * Alpha 1.0 makes setAlphaComponent write 0xFF, a fully opaque color.
     */
    private static void addColorInfo(VIEWTYPE viewType, int state, @ColorRes int colorId) {
        addColorInfo(viewType, state, colorId, 1.0f);
    }

    private static void addColorInfo(VIEWTYPE viewType, int state, @ColorRes int colorId, float alpha) {
        StateColorInfo stateColorInfo = new StateColorInfo(viewType, state, colorId, alpha);
        // HashMap.put replaces any earlier entry for the same pair, so registering the same pair
        // again keeps only the last one.
        sStateColorHashMap.put(new Key(viewType, state), stateColorInfo);
    }

    public static int getColor(Context context, VIEWTYPE viewType, int state) {
        // A new Key works as the lookup key because Key's equals and hashCode depend only on
        // viewType and state.
        StateColorInfo stateColorInfo = sStateColorHashMap.get(new Key(viewType, state));
        if (stateColorInfo != null) {
            return setAlphaComponent(context, stateColorInfo.colorId, stateColorInfo.alpha);
        }
        return -1;
    }

    /**
     * Resolves colorId through ContextCompat, then keeps only the RGB bits and puts alpha scaled
     * to 0..255 into the top byte, so any alpha set in the resource is dropped. Example: alpha 0.5
     * gives (int)(255 * 0.5) = 127 = 0x7F, so 0xFF112233 becomes 0x7F112233. Alpha 0.9 gives 229 =
     * 0xE5.
     */
    public static int setAlphaComponent(Context context, int colorId, float alpha) {
        if (alpha < 0 || alpha > 1f) {
            throw new IllegalArgumentException(
                    "alpha must be between 0f and 1f.");
        }
        int color = ContextCompat.getColor(context, colorId);
        // The cast truncates instead of rounding. For example, 229.5 becomes 229.
        int value = (int) (0xff * alpha);
        // For alpha bytes of 0x80 and above the shift sets the sign bit, so the result is a
        // negative int, which is normal for ARGB color ints.
        color = (value << 24) | (color & 0x00ffffff); // 설정한 색상에 투명도 추가
        Log.d("StateColorManager", " getcolor " + color);
        return color;
    }

    /**
     * Value record for one table entry. getColor reads only colorId and alpha from it.
     */
    private static class StateColorInfo {
        private VIEWTYPE viewType;
        private int state;
        private int colorId;
        private float alpha;

        StateColorInfo(VIEWTYPE viewType, int state, @ColorRes int colorId, float alpha) {
            this.viewType = viewType;
            this.state = state;
            this.colorId = colorId;
            this.alpha = alpha;
        }
    }

    public enum VIEWTYPE {
        CIRCLE_PROGRESS,
        SCORE_TEXT,
        FIXNOW_BTN,
        SHORTCUT_BTN,
        SHORTCUT_2ND_TEXT,
        RIPPLE1,
        RIPPLE2,
        RIPPLE3
    }


    /**
     * Map key for a (view type, state) pair. Two keys are equal when both fields match.
     */
    private static class Key {
        private final VIEWTYPE viewType;
        private final int state;

        public Key(VIEWTYPE viewType, int state) {
            this.viewType = viewType;
            this.state = state;
        }

        @Override
        public boolean equals(java.lang.Object o) {
            if (this == o) return true;
            if (!(o instanceof Key)) return false;
            Key key = (Key) o;
            return viewType == key.viewType && state == key.state;
        }

        @Override
        public int hashCode() {
            // Mixes the enum hash with the state in the usual 31-multiplier way, so keys that are
            // equal always get the same hash.
            return viewType.hashCode() * 31 + state;
        }
    }
}
