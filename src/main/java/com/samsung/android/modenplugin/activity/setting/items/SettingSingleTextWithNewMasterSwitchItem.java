/*
 * Builds a settings row that pairs a label with a CustomSwitchCompat and keeps the row's
 * background, text color and spoken description in step with the switch. init reads the styled
 * attributes, inflates the layout chosen by switch_style, looks up mText and mSwitch, and wraps
 * the switch's check listener so setDescription runs before any listener given through
 * setSwitchCheckedChangeListener. switch_style is fixed in init and steers most later branches: in
 * master style the switch_container background and text color follow the checked state, while the
 * other styles use the row's own background and enabled or disabled colors. The public setters use
 * mText or mSwitch without null checks, so they need init to have run.
 */
package com.samsung.android.modenplugin.activity.setting.items;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.samsung.android.modenplugin.R;
import com.samsung.android.modenplugin.commonui.CustomSwitchCompat;
import com.samsung.android.modenplugin.util.Log;

/**
 * A settings row with a label and a switch. The itemSwitchStyle attribute picks the layout: NORMAL (0),
 * MASTER_SWITCH (1) or NORMAL_WITH_PROGRESS (3). Any other value inflates nothing, and init then
 * throws once the switch lookup returns null.
 */
public class SettingSingleTextWithNewMasterSwitchItem extends LinearLayout {

    private final static int NORMAL = 0;
    private final static int MASTER_SWITCH = 1;
    private final static int NORMAL_WITH_PROGRESS = 3;
    private static final String TAG = "SettingSingleTextWithSwitchItem";
    private TextView mText;
    private RelativeLayout container;
    /**
     * Either switch_btn or master_switch_btn, picked in init by switch_style.
     */
    private CustomSwitchCompat mSwitch = null;
    /**
     * Read at each check change, so it can be set at any time; while null, only the description is
     * updated.
     */
    private CompoundButton.OnCheckedChangeListener mSwitchListener;
    private boolean isMarqueeForever;
    private int switch_style = 0;

    public SettingSingleTextWithNewMasterSwitchItem(Context context) {
        super(context);
    }

    public SettingSingleTextWithNewMasterSwitchItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public SettingSingleTextWithNewMasterSwitchItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        final TypedArray a = context.getTheme().obtainStyledAttributes(
                attrs, R.styleable.PluginCustomsAttributes, 0, 0);

        String text = null;
        int backgroundStyle = -1;
        int backgroundColor;
        int gapLeft, gapRight;
        int gapTop, gapBottom;

        try {
            text = a.getString(R.styleable.PluginCustomsAttributes_itemText);
            switch_style = a.getInt(R.styleable.PluginCustomsAttributes_itemSwitchStyle, NORMAL);
            isMarqueeForever = a.getBoolean(R.styleable.PluginCustomsAttributes_itemMarqueeForever, false);
            backgroundStyle = a.getInt(R.styleable.PluginCustomsAttributes_itemRoundedCorner, -1);
            // Integer.MAX_VALUE stands for no color here; the master container is tinted only when
            // the value read differs from it.
            backgroundColor = a.getColor(R.styleable.PluginCustomsAttributes_itemBackgroundColor, Integer.MAX_VALUE);
            // Unless itemPaddingStart is set, NORMAL defaults to gap_left and any other style to
            // master_switch_gap_left.
            gapLeft = a.getDimensionPixelSize(R.styleable.PluginCustomsAttributes_itemPaddingStart, switch_style == NORMAL ? getResources().getDimensionPixelSize(R.dimen.gap_left) : getResources().getDimensionPixelSize(R.dimen.master_switch_gap_left));
            gapRight = a.getDimensionPixelSize(R.styleable.PluginCustomsAttributes_itemPaddingEnd, getResources().getDimensionPixelSize(R.dimen.gap_right));
            gapTop = a.getDimensionPixelSize(R.styleable.PluginCustomsAttributes_itemPaddingTop, 0);
            gapBottom = a.getDimensionPixelSize(R.styleable.PluginCustomsAttributes_itemPaddingBottom, 0);

        } finally {
            a.recycle();
        }
        LayoutInflater inflater = (LayoutInflater) context.getSystemService
                (Context.LAYOUT_INFLATER_SERVICE);
        RelativeLayout master_container = null;
        // NORMAL and NORMAL_WITH_PROGRESS pad the row itself, while MASTER_SWITCH leaves the row
        // unpadded and later gives the gaps to the label padding and the switch's end margin.
        switch (switch_style) {
            case NORMAL_WITH_PROGRESS:
                inflater.inflate(R.layout.setting_item_singleline_text_normal_switch_with_progress, this, true);
                // backgroundStyle -1 (attribute absent) falls to the default case and leaves the
                // background unchanged.
                setBackgroundWithRoundedCorner(backgroundStyle);
                setGravity(Gravity.CENTER_VERTICAL);
                setOrientation(HORIZONTAL);
                setImportantForAccessibility(IMPORTANT_FOR_ACCESSIBILITY_YES);
                setMinimumHeight(this.getResources().getDimensionPixelSize(R.dimen.manager_winset_2_line_list_item_height));
                setPadding(gapLeft, gapTop, gapRight, gapBottom);
                if (isMarqueeForever) {
                    TextView tv;
                    tv = (TextView) findViewById(R.id.switch_text);
                    // A repeat limit of -1 makes the marquee repeat indefinitely; a marquee only
                    // scrolls while its TextView is selected, hence the next line.
                    tv.setMarqueeRepeatLimit(-1);
                    findViewById(R.id.switch_text).setSelected(true);
                }
                break;
            case MASTER_SWITCH:
                View v = inflater.inflate(R.layout.new_setting_item_singleline_text_master_switch, this, true);
                master_container = (RelativeLayout) v.findViewById(R.id.switch_container);
                // This layout has both switches; showing master_switch_btn matches the mSwitch
                // lookup below, which takes that id in this style.
                v.findViewById(R.id.switch_btn).setVisibility(GONE);
                v.findViewById(R.id.master_switch_btn).setVisibility(VISIBLE);
                if (backgroundColor != Integer.MAX_VALUE) {
                    // SRC_IN keeps the background's shape and alpha but replaces its color with
                    // backgroundColor.
                    PorterDuffColorFilter filter = new PorterDuffColorFilter(backgroundColor, PorterDuff.Mode.SRC_IN);
                    master_container.getBackground().setColorFilter(filter);
                }
                break;
            case NORMAL:
                inflater.inflate(R.layout.setting_item_singleline_text_switch, this, true);
                setBackgroundWithRoundedCorner(backgroundStyle);
                setGravity(Gravity.CENTER_VERTICAL);
                setOrientation(HORIZONTAL);
                setFocusable(true);
                setMinimumHeight(this.getResources().getDimensionPixelSize(R.dimen.manager_winset_2_line_list_item_height));
                setPadding(gapLeft, gapTop, gapRight, gapBottom);
                break;
        }
        mText = (TextView) findViewById(R.id.switch_text);
        // In right-to-left layouts the label is pinned to the right edge.
        if (this.getResources().getConfiguration().getLayoutDirection() == LAYOUT_DIRECTION_RTL) {
            mText.setGravity(Gravity.RIGHT);
        }
        if (switch_style == MASTER_SWITCH) {
            mSwitch = (CustomSwitchCompat) findViewById(R.id.master_switch_btn);
        } else {
            mSwitch = (CustomSwitchCompat) findViewById(R.id.switch_btn);
        }
        mSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                setDescription();
                if (mSwitchListener != null) {
                    mSwitchListener.onCheckedChanged(buttonView, isChecked);
                }
            }
        });
        mText.setText(text);
        // Default label color for every style; master style overrides it just below from the
        // checked state.
        setTextColor(getResources().getColor(R.color.daynight_dark_theme_text_color));
        if (switch_style == MASTER_SWITCH) {
            // End padding on the label is zero because that gap becomes the switch's end margin
            // instead.
            mText.setPaddingRelative(gapLeft, gapTop, 0, gapBottom);
            RelativeLayout.LayoutParams prms = (RelativeLayout.LayoutParams) mSwitch.getLayoutParams();
            prms.setMarginEnd(gapRight);
            mSwitch.setLayoutParams(prms);
            // Only a checked switch gets the ripple background here; an unchecked one keeps the
            // layout's own, possibly tinted, background until setBackgroundStyle or setEnabled
            // replaces it.
            if (master_container != null) {
                if (mSwitch.isChecked()) {
                    master_container.setBackground(getResources().getDrawable(R.drawable.master_switch_ripple_effect));
                }
                setTextColorMaster();
            }
        }
    }

    private void setTextColorMaster() {
        if (mSwitch.isChecked()) {
            setTextColor(getResources().getColor(R.color.notification_master_switch_text_on));
        } else {
            setTextColor(getResources().getColor(R.color.notification_master_switch_text_off));
        }
    }

    /**
     * Also reapplies the master background and text color through setBackgroundStyle.
     */
    public void setText(int resid) {
        mText.setText(resid);
        setBackgroundStyle();
    }

    public void setTextAllCaps(boolean allCaps) {
        mText.setAllCaps(allCaps);
    }

    public boolean isChecked() {
        return mSwitch.isChecked();
    }

    /**
     * CompoundButton calls the wrapped listener only when the state actually changes, so the
     * description updates only then; the background is refreshed either way.
     */
    public void setChecked(boolean checked) {
        mSwitch.setChecked(checked);
        setBackgroundStyle();
    }

    /**
     * Does nothing outside master style or without switch_container; otherwise checked gives the
     * ripple background, unchecked the off background, then the matching text color.
     */
    public void setBackgroundStyle() {
        if (switch_style == MASTER_SWITCH) {
            RelativeLayout master_container = (RelativeLayout) super.findViewById(R.id.switch_container);
            if (master_container != null) {
                master_container.setBackground(mSwitch.isChecked() ? getResources().getDrawable(R.drawable.master_switch_ripple_effect) : getResources().getDrawable(R.drawable.rounded_corner_ripple_effect_master_switch_off));
                setTextColorMaster();
            }
        }
    }

    /**
     * Applies one flag to the row, its focus, its clicking and the switch. In master style the
     * text color keeps following the checked state, not the flag; the other styles switch between
     * the normal and disabled colors.
     */
    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        super.setFocusable(enabled);
        super.setClickable(enabled);
        mSwitch.setEnabled(enabled);
        if (switch_style == MASTER_SWITCH) {
            container = (RelativeLayout) super.findViewById(R.id.switch_container);
            if (container != null) {
                container.setEnabled(enabled);
                container.setBackground(mSwitch.isChecked() ? getResources().getDrawable(R.drawable.master_switch_ripple_effect) : getResources().getDrawable(R.drawable.rounded_corner_ripple_effect_master_switch_off));
                setTextColorMaster();
            }
        } else {
            setTextColor(enabled ? getResources().getColor(R.color.daynight_dark_theme_text_color) : getResources().getColor(R.color.list_text_disabled));
        }
    }

    public void setTextColor(int color) {
        mText.setTextColor(color);
    }

    public CustomSwitchCompat getSwitch() {
        return mSwitch;
    }

    /**
     * Forwards only to the label and skips super, so the row's own selected state is left
     * unchanged.
     */
    @Override
    public void setSelected(boolean selected) {
        mText.setSelected(selected);
    }

    /**
     * Takes View.VISIBLE, INVISIBLE or GONE; text_switch_divider must exist in the inflated
     * layout.
     */
    public void setDividerVisibility(int visiblility) {
        View v = (View) findViewById(R.id.text_switch_divider);
        v.setVisibility(visiblility);
    }

    /*
     * backgroundStyle
     * 0 : list_ripple_effect
     * 1 : top rounded_corner_ripple_effect
     * 2 : bottom rounded_corner_ripple_effect
     * 3 : all rounded_corner_ripple_effect
     * else : none
     */
    public void setBackgroundWithRoundedCorner(int backgroundStyle) {
        switch (backgroundStyle) {
            case 0:
                setBackground(getResources().getDrawable(R.drawable.list_ripple_effect));
                break;
            case 1:
                setBackground(getResources().getDrawable(R.drawable.top_round_corner_ripple_effect));
                break;
            case 2:
                setBackground(getResources().getDrawable(R.drawable.bottom_rounded_corner_ripple_effect));
                break;
            case 3:
                setBackground(getResources().getDrawable(R.drawable.rounded_corner_ripple_effect));
                break;
            default:
                break;
        }
    }

    /**
     * Master style only: true sets the enabled rounded background, false the plain rounded one;
     * text color is untouched.
     */
    public void setStyle(boolean isEnabled) {
        if (switch_style == MASTER_SWITCH) {
            RelativeLayout master_container = (RelativeLayout) super.findViewById(R.id.switch_container);
            if (master_container != null) {
                master_container.setBackground(isEnabled ? getResources().getDrawable(R.drawable.rounded_corner_ripple_effect_enabled) : getResources().getDrawable(R.drawable.rounded_corner_ripple_effect));
            }
        }
    }

    public void setSwitchClickable(boolean clickable) {
        mSwitch.setClickable(clickable);
    }

    public void setSwitchCheckedChangeListener(CompoundButton.OnCheckedChangeListener listener) {
        mSwitchListener = listener;
    }

    /**
     * Goes through the switch, so the wrapped listener runs as it does for a tap.
     */
    public void toggle() {
        mSwitch.toggle();
    }

    /**
     * Builds the spoken text from the switch and row state. In NORMAL style the row gets label +
     * ",\n" + status; for example, a checked, disabled row gives label + ",\n" + on_text + "\n," +
     * tts_disabled. Other styles put only status and the disabled suffix on the R.id.container
     * view, without the label.
     */
    private void setDescription() {
        String status = getResources().getString(R.string.off_text);
        String disabled = "";
        final String ON = getResources().getString(R.string.on_text);

        if (mSwitch.isChecked()) {
            status = ON;
        }

        if (!this.isEnabled()) {
            disabled = "\n," + getResources().getString(R.string.tts_disabled);
        }
        if (switch_style == NORMAL) {
            setContentDescription(mText.getText().toString() + ",\n" + status + disabled);
        } else {
            RelativeLayout container = (RelativeLayout) super.findViewById(R.id.container);
            if (container != null) {
                container.setContentDescription(status + disabled);
            }
        }
        Log.i(TAG, "description : " + status + " enabled : " + disabled);
    }


}
