/*
 * Builds a horizontal settings row by inflating a layout that holds a title, a three-part subtext
 * (start, through, end), a switch and seven day labels inside a container. init reads padding,
 * title text and a corner type from XML attributes, inflates the layout into this view and caches
 * the child views. After that, the public setters and getters act on those cached children. Only
 * the two attribute constructors call init, so after the one-argument constructor nothing is
 * inflated and every child field stays null.
 */
package com.samsung.android.modenplugin.activity.setting.items;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.appcompat.widget.SwitchCompat;

import com.samsung.android.modenplugin.R;
import com.samsung.android.modenplugin.util.Log;

public class DnDModeDayLayout extends LinearLayout {

    /**
     * Child views are cached once in init, and the setters below rely on them.
     */
    protected TextView mText1;
    protected TextView mStartSubText, mThroughSubText, mEndSubText;
    protected LinearLayout mSubTextContainer;
    private SwitchCompat mSwitch;
    /**
     * Day labels and their container are exposed to subclasses and, through getContainer, to
     * callers, and this class itself does not write their content.
     */
    protected TextView mDay1, mDay2, mDay3, mDay4, mDay5, mDay6, mDay7;
    protected LinearLayout mDayContainer;

    public DnDModeDayLayout(Context context) {
        super(context);
    }

    public DnDModeDayLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public DnDModeDayLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * Order matters: attributes are read and recycled first, then the layout is inflated and the
     * children are looked up, and only then are setters called that touch those children.
     */
    protected void init(Context context, AttributeSet attrs) {
        // set values from xml
        TypedArray styledAttributes = context.getTheme().obtainStyledAttributes(
                attrs,
                R.styleable.PluginCustomsAttributes,
                0, 0);

        // These defaults survive whenever an attribute read fails: zero padding, empty text and
        // corner type 0.
        int paddingStart = 0, paddingEnd = 0, paddingTop = 0, paddingBottom = 0, itemBackground = 0;
        String text = "";
        try {
            paddingStart = styledAttributes.getDimensionPixelSize(R.styleable.PluginCustomsAttributes_itemPaddingStart, getResources().getDimensionPixelSize(R.dimen.gap_left)); // dp to px
            paddingEnd = styledAttributes.getDimensionPixelSize(R.styleable.PluginCustomsAttributes_itemPaddingEnd, getResources().getDimensionPixelSize(R.dimen.gap_right)); // dp to px
            paddingTop = styledAttributes.getDimensionPixelSize(R.styleable.PluginCustomsAttributes_itemPaddingTop, getResources().getDimensionPixelSize(R.dimen.manager_winset_list_item_top_bottom_padding)); // dp to px
            paddingBottom = styledAttributes.getDimensionPixelSize(R.styleable.PluginCustomsAttributes_itemPaddingBottom, getResources().getDimensionPixelSize(R.dimen.manager_winset_list_item_top_bottom_padding)); // dp to px
            // getString returns null when the attribute is absent, and TextView.setText shows null
            // as empty text.
            text = styledAttributes.getString(R.styleable.PluginCustomsAttributes_itemText);
            // The corner type chooses one of four ripple backgrounds in
            // setBackgroundWithRoundedCorner.
            itemBackground = styledAttributes.getInt(R.styleable.PluginCustomsAttributes_itemRoundedCorner, 0);
        } catch (Exception e) {
            Log.e("DnDModeDayLayout", "Exception e = " + e);
        } finally {
            styledAttributes.recycle();
        }
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With attachToRoot true, the layout's children are added straight into this LinearLayout
        // rather than into a new parent.
        inflater.inflate(R.layout.setting_item_dnd_day_layout, this, true);

        mText1        = findViewById(R.id.text);
        mText1.setSelected(true);
        mStartSubText = findViewById(R.id.subtext_st);
        mThroughSubText = findViewById(R.id.subtext_to);
        mEndSubText   = findViewById(R.id.subtext_et);
        mSubTextContainer = findViewById(R.id.subtext_container);
        mSwitch       = findViewById(R.id.switch_btn);
        mDay1         = findViewById(R.id.day1);
        mDay2         = findViewById(R.id.day2);
        mDay3         = findViewById(R.id.day3);
        mDay4         = findViewById(R.id.day4);
        mDay5         = findViewById(R.id.day5);
        mDay6         = findViewById(R.id.day6);
        mDay7         = findViewById(R.id.day7);
        mDayContainer = findViewById(R.id.day_container);

        // Calls this class's own setEllipsize, which applies marquee only to the three subtext
        // views, not the title.
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
        setActivated(true);
        setText(text);
        setFocusable(true);
        setGravity(Gravity.CENTER_VERTICAL);
        setOrientation(LinearLayout.HORIZONTAL);
        setPaddingRelative(paddingStart, paddingTop, paddingEnd, paddingBottom);
        // The minimum height is the two-line list item height, so the row keeps that height even
        // with short content.
        setMinimumHeight(getResources().getDimensionPixelSize(R.dimen.manager_winset_2_line_list_item_height));
        setBackgroundWithRoundedCorner(itemBackground);
    }

    public void setText(String text) {
        mText1.setText(text);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        mSwitch.setEnabled(enabled);
    }

    public boolean isChecked() {
        return mSwitch.isChecked();
    }

    public void setChecked(boolean checked) {
        mSwitch.setChecked(checked);
    }

    public void setSubTextColor(@ColorInt int color) {
        mStartSubText.setTextColor(color);
        mThroughSubText.setTextColor(color);
        mEndSubText.setTextColor(color);
    }

    public void setSubTextVisibility(int visibility) {
        // Hides or shows the container together with each subtext part, so the parts match the
        // container.
        mSubTextContainer.setVisibility(visibility);
        mStartSubText.setVisibility(visibility);
        mThroughSubText.setVisibility(visibility);
        mEndSubText.setVisibility(visibility);
    }

    public void setSwitchCheckedChangeListener(CompoundButton.OnCheckedChangeListener listener) {
        // The null check covers instances made with the one-argument constructor, where init never
        // ran.
        if (mSwitch != null) {
            mSwitch.setOnCheckedChangeListener(listener);
        }
    }

    public void setSwitchClickable(boolean clickable) {
        if (mSwitch != null) {
            mSwitch.setClickable(clickable);
        }
    }

    public SwitchCompat getSwitch() {
        return mSwitch;
    }

    public LinearLayout getContainer() {
        return mDayContainer;
    }

    public void setEllipsize(TextUtils.TruncateAt where) {
        mStartSubText.setEllipsize(where);
        mThroughSubText.setEllipsize(where);
        mEndSubText.setEllipsize(where);
    }

    public void setSubText(String startStr, String throughStr, String endStr) {
        mStartSubText.setText(startStr);
        mThroughSubText.setText(throughStr);
        mEndSubText.setText(endStr);
    }

    /**
     * Type 0 is a plain list ripple, 1 rounds the top corners, 2 rounds the bottom corners and 3
     * rounds all corners. Any other value leaves the current background in place.
     */
    public void setBackgroundWithRoundedCorner(int type) {
        switch (type) {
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
}
