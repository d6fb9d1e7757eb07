/*
 * A settings list row made of a text label and a SwitchCompat, configured from styled XML
 * attributes. init reads the attributes and inflates one of three layouts chosen by the switch
 * style. It then binds the text and switch views by id, so every layout it inflates must contain
 * switch_text and switch_btn. Each check change passes through an internal listener that refreshes
 * the accessibility description before forwarding to the listener given to
 * setSwitchCheckedChangeListener. In the master style, the container background and the text
 * colour follow the checked state, and setChecked, setEnabled and setBackgroundStyle redraw them.
 */
package com.samsung.android.modenplugin.activity.setting.items;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.samsung.android.modenplugin.R;

public class SettingSingleTextWithSwitchItem extends LinearLayout {

    /**
     * Integer values read from itemSwitchStyle; any other value matches no case in init, so no
     * layout is inflated.
     */
    private static final int NORMAL = 0;
    private static final int MASTER_SWITCH = 1;
    private static final int NORMAL_WITH_PROGRESS = 3;

    private TextView mText;
    private SwitchCompat mSwitch = null;

    private RelativeLayout container;

    /**
     * Set once in init and read by later setters to decide which style-specific views to touch.
     */
    private int switch_style;

    /**
     * Optional outside listener, called after the description update; null means only the
     * description is refreshed.
     */
    private CompoundButton.OnCheckedChangeListener mSwitchListener;

    /**
     * Read for every style but acted on only by NORMAL_WITH_PROGRESS.
     */
    private boolean isMarqueeForever;

    /**
     * Builds a bare LinearLayout without running init, so mText and mSwitch stay null for rows
     * made this way.
     */
    public SettingSingleTextWithSwitchItem(Context context) {
        super(context);
    }

    public SettingSingleTextWithSwitchItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public SettingSingleTextWithSwitchItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {

        // Reads attributes through the theme; the TypedArray is recycled in the finally block even
        // if a lookup throws.
        final TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.PluginCustomsAttributes, 0, 0);

        String text;
        int paddingStart, paddingEnd, paddingBottom, paddingTop, backgroundStyle, toggleBackgroundColor;

        try {
            text = a.getString(R.styleable.PluginCustomsAttributes_itemText);
            switch_style = a.getInt(R.styleable.PluginCustomsAttributes_itemSwitchStyle, NORMAL);
            isMarqueeForever = a.getBoolean(R.styleable.PluginCustomsAttributes_itemMarqueeForever, false);
            // The default -1 matches no case in setBackgroundWithRoundedCorner, so the row keeps
            // its existing background unless a style is given.
            backgroundStyle = a.getInt(R.styleable.PluginCustomsAttributes_itemRoundedCorner, -1);
            // Integer.MAX_VALUE is the marker for "no colour given", so a colour equal to
            // 0x7FFFFFFF would be treated as unset and skip the tint.
            toggleBackgroundColor = a.getColor(R.styleable.PluginCustomsAttributes_itemBackgroundColor, Integer.MAX_VALUE);

            // The default start padding is gap_left for NORMAL, and master_switch_gap_left for
            // both other styles.
            paddingStart = a.getDimensionPixelSize(R.styleable.PluginCustomsAttributes_itemPaddingStart,
                    switch_style == NORMAL ? getResources().getDimensionPixelSize(R.dimen.gap_left) :
                            getResources().getDimensionPixelSize(R.dimen.master_switch_gap_left));
            paddingEnd = a.getDimensionPixelSize(R.styleable.PluginCustomsAttributes_itemPaddingEnd,
                    getResources().getDimensionPixelSize(R.dimen.gap_right));
            paddingTop = a.getDimensionPixelSize(R.styleable.PluginCustomsAttributes_itemPaddingTop,
                    0);
            paddingBottom = a.getDimensionPixelSize(R.styleable.PluginCustomsAttributes_itemPaddingBottom,
                    0);
        } finally {
            a.recycle();
        }

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        RelativeLayout relativeLayout = null;

        switch (switch_style) {

            case NORMAL:

                // attachToRoot is true, so the layout's children become children of this row.
                inflater.inflate(R.layout.setting_item_singleline_text_switch, this, true);
                setBackgroundWithRoundedCorner(backgroundStyle);
                setGravity(Gravity.CENTER_VERTICAL);
                setOrientation(HORIZONTAL);
                setFocusable(true);
                setMinimumHeight(getResources().getDimensionPixelSize(R.dimen.manager_winset_2_line_list_item_height));

                // NORMAL and NORMAL_WITH_PROGRESS pad the row itself, while the master style
                // applies the same values to the text and the switch margin further down.
                setPadding(paddingStart, paddingTop, paddingEnd, paddingBottom);
                break;

            case MASTER_SWITCH:

                // inflate with attachToRoot returns this row, so the lookup finds the
                // switch_container inside it.
                relativeLayout = (RelativeLayout) inflater.inflate(R.layout.setting_item_singleline_text_master_switch, this, true).findViewById(R.id.switch_container);

                if (toggleBackgroundColor != Integer.MAX_VALUE) {

                    // SRC_IN recolours only the background's drawn pixels, keeping the drawable's
                    // shape while replacing its colour.
                    PorterDuffColorFilter porterDuffColorFilter = new PorterDuffColorFilter(toggleBackgroundColor, PorterDuff.Mode.SRC_IN);
                    relativeLayout.getBackground().setColorFilter(porterDuffColorFilter);
                }
                break;

            case NORMAL_WITH_PROGRESS:
                inflater.inflate(R.layout.setting_item_singleline_text_normal_switch_with_progress, this, true);
                setBackgroundWithRoundedCorner(backgroundStyle);
                setGravity(Gravity.CENTER_VERTICAL);
                setOrientation(HORIZONTAL);
                setImportantForAccessibility(IMPORTANT_FOR_ACCESSIBILITY_YES);
                setMinimumHeight(getResources().getDimensionPixelSize(R.dimen.manager_winset_1_line_list_item_height));
                setPadding(paddingStart, paddingTop, paddingEnd, paddingBottom);

                // A repeat limit of -1 makes the marquee repeat without end, and it only scrolls
                // while the TextView is selected.
                if (isMarqueeForever) {
                    ((TextView) findViewById(R.id.switch_text)).setMarqueeRepeatLimit(-1);
                    findViewById(R.id.switch_text).setSelected(true);
                }
                break;
        }

        mText = (TextView) findViewById(R.id.switch_text);

        // In right-to-left configurations the label is aligned to the right edge.
        if (getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL)
            mText.setGravity(Gravity.RIGHT);


        mSwitch = (SwitchCompat) findViewById(R.id.switch_btn);

        mSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                // The description is rebuilt first, so it already reflects the new state when the
                // outside listener runs.
                setDescription();

                if (mSwitchListener != null) {
                    mSwitchListener.onCheckedChanged(buttonView, isChecked);
                }
            }
        });

        mText.setText(text);
        setTextColor(getResources().getColor(R.color.daynight_dark_theme_text_color));
        // In the master style, start, top and bottom padding go on the label, and end padding
        // becomes the switch's end margin.
        if (switch_style == MASTER_SWITCH) {
            mText.setPaddingRelative(paddingStart, paddingTop, 0, paddingBottom);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mSwitch.getLayoutParams();
            layoutParams.setMarginEnd(paddingEnd);
            mSwitch.setLayoutParams(layoutParams);

            if (relativeLayout != null) {

                // Only a checked switch swaps the background here; an unchecked one keeps the
                // layout's own container background.
                if (mSwitch.isChecked()) {
                    relativeLayout.setBackground(getResources().getDrawable(R.drawable.master_switch_ripple_effect));
                }
                setTextColorMaster();
            }

        }

    }

    /**
     * Also redraws the master-style background and text colour, which does nothing for other
     * styles.
     */
    public void setText(int id) {
        mText.setText(id);
        setBackgroundStyle();
    }

    public void setTextAllCaps(boolean isAllCap) {
        mText.setAllCaps(isAllCap);
    }

    public boolean isChecked() {
        return mSwitch.isChecked();
    }

    /**
     * setChecked fires the internal listener on a state change, and then the master background is
     * redrawn to match.
     */
    public void setChecked(boolean isChecked) {
        mSwitch.setChecked(isChecked);
        setBackgroundStyle();
    }

    /**
     * Acts only in the master style: a checked switch gets master_switch_ripple_effect and an
     * unchecked one gets the switch-off drawable, then the text colour follows.
     */
    public void setBackgroundStyle() {

        if (switch_style == MASTER_SWITCH) {
            Log.d("TAG", "setBackgroundStyle: alex : " + mSwitch.isChecked());
            RelativeLayout relativeLayout = findViewById(R.id.switch_container);

            if (relativeLayout != null) {
                relativeLayout.setBackground(mSwitch.isChecked()
                        ? getResources().getDrawable(R.drawable.master_switch_ripple_effect)
                        : getResources().getDrawable(R.drawable.rounded_corner_ripple_effect_master_switch_off));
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

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // Focus and click handling follow the enabled flag, so a disabled row takes neither.
        super.setFocusable(enabled);
        super.setClickable(enabled);
        mSwitch.setEnabled(enabled);
        // In the master style, setTextColorMaster below overwrites this colour with the on or off
        // colour.
        setTextColor(enabled
                ? getResources().getColor(R.color.daynight_dark_theme_text_color)
                : getResources().getColor(R.color.list_text_disabled));

        if (switch_style == MASTER_SWITCH) {

            container = findViewById(R.id.switch_container);

            if (container != null) {

                container.setEnabled(enabled);
                container.setBackground(mSwitch.isChecked() ? getResources().getDrawable(R.drawable.master_switch_ripple_effect) :
                        getResources().getDrawable(R.drawable.rounded_corner_ripple_effect_master_switch_off));
                setTextColorMaster();
            }

        } else if (switch_style == NORMAL_WITH_PROGRESS) {
            // The progress style also enables or disables the container around the switch button,
            // if the layout has one.
            LinearLayout linearLayout = findViewById(R.id.switch_btn_container);
            if (linearLayout != null) {
                linearLayout.setEnabled(enabled);
            }
        }
    }

    public void setTextColor(int color) {
        mText.setTextColor(color);
    }

    public SwitchCompat getSwitch() {
        return mSwitch;
    }

    @Override
    public void setSelected(boolean selected) {
        mText.setSelected(selected);
    }

    public void setDividerVisibility(int visibility) {
        // Requires the inflated layout to contain text_switch_divider.
        findViewById(R.id.text_switch_divider).setVisibility(visibility);
    }

    /**
     * 0 gives a plain list ripple, 1 rounds the top corners, 2 the bottom ones and 3 all corners;
     * any other value leaves the background unchanged.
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
        }
    }

    /**
     * Only the master-style container is restyled, and the choice depends on the flag rather than
     * the checked state.
     */
    public void setStyle(boolean isGrayCustom) {
        if (switch_style == MASTER_SWITCH) {
            RelativeLayout relativeLayout = findViewById(R.id.switch_container);

            if (relativeLayout != null) {
                relativeLayout.setBackground(isGrayCustom ? getResources().getDrawable(R.drawable.rounded_corner_ripple_effect_enabled) :
                        getResources().getDrawable(R.drawable.rounded_corner_ripple_effect));
            }
        }
    }

    public void setSwitchClickable(boolean b) {
        mSwitch.setClickable(b);
    }

    public void setSwitchCheckedChangeListener(CompoundButton.OnCheckedChangeListener listener) {
        mSwitchListener = listener;
    }

    public void toggle() {
        mSwitch.toggle();
    }

    /**
     * NORMAL puts the label, state and disabled note on the row; other styles put only the state
     * and disabled note on the view with id container. For an enabled, checked NORMAL row titled T
     * the text is T, then a comma and newline, then the on_text string.
     */
    private void setDescription() {
        String offText = getResources().getString(R.string.off_text);
        String onText = getResources().getString(R.string.on_text);

        String description = mSwitch.isChecked() ? onText : offText;
        // An enabled row appends nothing, and a disabled one appends a newline, a comma and the
        // tts_disabled string.
        String enabled = isEnabled() ? "" : "\n," + getResources().getString(R.string.tts_disabled);

        if (this.switch_style == NORMAL) {
            setContentDescription(mText.getText().toString() + ",\n" + description + enabled);

        } else {
            RelativeLayout containerlayout = findViewById(R.id.container);
            if (containerlayout != null) {
                containerlayout.setContentDescription(description + enabled);
            }
        }

        com.samsung.android.modenplugin.util.Log.i("SettingSingleTextWithSwitchItem",
                "description : " + description + " enabled : " + enabled);
    }
}
