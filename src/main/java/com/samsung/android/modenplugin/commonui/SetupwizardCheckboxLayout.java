/*
 * One checkbox row with a title and an optional description, inflated into this layout. XML
 * attributes give the starting title, description, checked state and visibility. Callers then read
 * and set the state and attach separate click handlers to the checkbox and the title. The title
 * can be underlined as a whole, or just a part of it, to mark it as a link.
 */
package com.samsung.android.modenplugin.commonui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.UnderlineSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.samsung.android.modenplugin.R;

/**
 * Compound row of a checkbox and its title, as SetupwizardWithoutCheckboxLayout with a checkbox.
 * Every child view field is set in initView.
 */
public class SetupwizardCheckboxLayout extends LinearLayout {
    public static final String TAG = SetupwizardCheckboxLayout.class.getSimpleName();

    private CheckBox mCheckBox;
    private TextView mTitleText;
    /**
     * Filled only from XML attributes; no public method changes it.
     */
    private TextView mDescText;

    public SetupwizardCheckboxLayout(Context context) {
        super(context);
        // Without attributes, the description's text and visibility stay as the inflated layout
        // defines them.
        initView(context);
    }

    public SetupwizardCheckboxLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
        // initView must run first because getAttrs writes into the child views it looks up.
        getAttrs(attrs, 0);
    }

    public SetupwizardCheckboxLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
        getAttrs(attrs, defStyle);
    }

    public void setVisible(boolean isVisible) {
        // GONE rather than INVISIBLE, so a hidden row takes no space.
        setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    public void setChecked(boolean checked) {
        mCheckBox.setChecked(checked);
    }

    public boolean isChecked() {
        return mCheckBox.isChecked();
    }

    public CheckBox getCheckbox() {
        return mCheckBox;
    }

    public void setOnClickCheckBoxListener(View.OnClickListener listener) {
        // Replaces the checkbox's click handler; toggling the checked state is still done by the
        // checkbox itself.
        mCheckBox.setOnClickListener(listener);
    }

    public void setOnClickTitleTextListener(View.OnClickListener listener) {
        mTitleText.setOnClickListener(listener);
    }

    public void setTitleText(String text) {
        // Null or empty text is shown as an empty title.
        mTitleText.setText(TextUtils.isEmpty(text) ? "" : text);
    }

    public void setTitleTextColor(int color) {
        mTitleText.setTextColor(color);
    }

    public void setUnderlineTitleText(boolean underline) {
        if (underline) {
            // OR sets, and AND-NOT clears, only the underline bit; the other paint flags are kept.
            mTitleText.setPaintFlags(mTitleText.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        } else {
            mTitleText.setPaintFlags(mTitleText.getPaintFlags() & ~Paint.UNDERLINE_TEXT_FLAG);
        }
    }

    /**
     * Sets the title to text, with only its part underlinedText underlined.
     */
    public void addTitleTextWithUnderline(String text, String underlinedText) {
        SpannableString spannable = new SpannableString(text);
        // Example: text "Read terms" with underlinedText "terms" gives start 5 and a span over 5
        // to 10. An empty part, or one that is not found, leaves the title without an underline.
        int start = TextUtils.isEmpty(underlinedText) ? -1 : text.indexOf(underlinedText);
        if (start >= 0) {
            spannable.setSpan(new UnderlineSpan(), start, start + underlinedText.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        mTitleText.setText(spannable);
    }

    /**
     * Sets the title of a sub item from a string resource; the title, underlined, opens what the
     * listener opens.
     */
    public void setSubCheckBoxText(int textResId, View.OnClickListener titleClickListener) {
        // This replaces any title text and title listener set earlier.
        mTitleText.setText(textResId);
        setUnderlineTitleText(true);
        mTitleText.setOnClickListener(titleClickListener);
    }

    private void initView(final Context context) {
        LayoutInflater layoutInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with this as parent but not attached gives the row layout params from this
        // layout; addView then attaches it.
        addView(layoutInflater.inflate(R.layout.setupwizard_checkbox_layout, this, false));

        mCheckBox = findViewById(R.id.item_checkbox);
        mTitleText = findViewById(R.id.item_title_text);
        mDescText = findViewById(R.id.item_desc_text);
    }

    private void getAttrs(AttributeSet attrs, int defStyle) {
        // The array is recycled at the end, after all the attributes have been read.
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.setupwizard_checkbox_attr, defStyle, 0);
        setTitleText(typedArray.getString(R.styleable.setupwizard_checkbox_attr_titleText));
        String desc = typedArray.getString(R.styleable.setupwizard_checkbox_attr_descText);
        mDescText.setText(TextUtils.isEmpty(desc) ? "" : desc);
        // The description is hidden unless the attribute asks for it. The row is checked only when
        // asked, and it stays visible unless told otherwise.
        mDescText.setVisibility(typedArray.getBoolean(R.styleable.setupwizard_checkbox_attr_descTextVisible, false) ? View.VISIBLE : View.GONE);
        setChecked(typedArray.getBoolean(R.styleable.setupwizard_checkbox_attr_stateChecked, false));
        setVisible(typedArray.getBoolean(R.styleable.setupwizard_checkbox_attr_visible, true));
        typedArray.recycle();
    }
}
