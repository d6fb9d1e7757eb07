/*
 * Inflates a fixed setup-wizard row layout into this LinearLayout and offers setters for its title
 * text, description text, visibility and the learn-more click listener. Each constructor first
 * inflates the layout and caches the child views. The constructors that receive XML attributes
 * then read titleText, descText, visible, descTextVisible and learnMoreVisible from the
 * setupwizard_checkbox_attr styleable and apply them through the same setters. Every setter uses
 * the cached child views, so each one relies on initView having run first.
 */
package com.samsung.android.modenplugin.commonui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.samsung.android.modenplugin.R;

public class SetupwizardWithoutCheckboxLayout extends LinearLayout {
    public static final String TAG = SetupwizardWithoutCheckboxLayout.class.getSimpleName();

    private RelativeLayout mTitleLayout;
    private TextView mTitleText;
    private TextView mDescText;
    private TextView mLearnMoreButton;
    private boolean mDescTextVisible = false;
    private boolean mLearnMoreVisible = false;

    /**
     * Built from code, so no attributes are read, and the children keep whatever text and
     * visibility the inflated layout gives them.
     */
    public SetupwizardWithoutCheckboxLayout(Context context) {
        super(context);
        initView(context);
    }

    public SetupwizardWithoutCheckboxLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
        getAttrs(attrs);
    }

    public SetupwizardWithoutCheckboxLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
        getAttrs(attrs, defStyle);
    }

    /**
     * Besides the view's own enabled state, the title row and the learn-more link lose both
     * clickability and focusability when disabled, so they can be neither tapped nor focused.
     */
    @Override
    public void setEnabled(boolean isEnabled) {
        super.setEnabled(isEnabled);
        mTitleLayout.setClickable(isEnabled);
        mTitleLayout.setFocusable(isEnabled);
        mLearnMoreButton.setClickable(isEnabled);
        mLearnMoreButton.setFocusable(isEnabled);
    }

    public void setVisible(boolean isVisible) {
        setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    /**
     * A null or empty string becomes an empty text, so the previous title is cleared rather than
     * kept.
     */
    public void setTitleText(String text) {
        if (TextUtils.isEmpty(text)) {
            mTitleText.setText("");
        } else {
            mTitleText.setText(text);
        }
    }

    public void setDescText(String text) {
        if (TextUtils.isEmpty(text)) {
            mDescText.setText("");
        } else {
            mDescText.setText(text);
        }
    }

    /**
     * Shows or hides the title row, link, title and description together, overriding the separate
     * visibility set from attributes; a null Boolean throws on unboxing.
     */
    public void setVisibleitem(Boolean visible) {
        if (visible) {
            mTitleLayout.setVisibility(View.VISIBLE);
            mLearnMoreButton.setVisibility(View.VISIBLE);
            mTitleText.setVisibility(View.VISIBLE);
            mDescText.setVisibility(View.VISIBLE);
        } else {
            mTitleLayout.setVisibility(View.GONE);
            mLearnMoreButton.setVisibility(View.GONE);
            mTitleText.setVisibility(View.GONE);
            mDescText.setVisibility(View.GONE);
        }
    }

    public void setOnClickLearnMoreButton(View.OnClickListener clickListener) {
        mLearnMoreButton.setOnClickListener(clickListener);
    }

    private void initView(final Context context) {
        LayoutInflater layoutInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The layout is inflated with attachToRoot false and then added explicitly, so its root
        // becomes a single child of this view and keeps its own layout params.
        addView(layoutInflater.inflate(R.layout.setupwizard_without_checkbox_layout,
                this, false));

        mTitleLayout = findViewById(R.id.item_title_layout);
        mTitleText = findViewById(R.id.item_title_text);

        mDescText = findViewById(R.id.item_desc_text);

        mLearnMoreButton = findViewById(R.id.item_learnmore_button);
        mLearnMoreButton.setPaintFlags(mLearnMoreButton.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        // The content description is built once, from the link text inflated here plus a spoken
        // link suffix, and nothing here refreshes it later.
        mLearnMoreButton.setContentDescription(mLearnMoreButton.getText() + " " + context.getResources().getString(R.string.text_link_tts));

    }

    private void getAttrs(AttributeSet attrs) {
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.setupwizard_checkbox_attr);
        setTypeArray(typedArray);
    }

    private void getAttrs(AttributeSet attrs, int defStyle) {
        // defStyle is passed as the default style attribute with no default style resource, so
        // values come only from XML or the theme's style.
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.setupwizard_checkbox_attr, defStyle, 0);
        setTypeArray(typedArray);
    }

    // Indices refer to entries of R.styleable.setupwizard_checkbox_attr
    private void setTypeArray(TypedArray typedArray) {
        setTitleText(typedArray.getString(R.styleable.setupwizard_checkbox_attr_titleText));
        setDescText(typedArray.getString(R.styleable.setupwizard_checkbox_attr_descText));
        // The whole row shows unless visible is false, while the description and the link below
        // stay hidden when their attributes are absent.
        setVisible(typedArray.getBoolean(R.styleable.setupwizard_checkbox_attr_visible, true));

        mDescTextVisible = typedArray.getBoolean(R.styleable.setupwizard_checkbox_attr_descTextVisible, false);
        mDescText.setVisibility(mDescTextVisible ? View.VISIBLE : View.GONE);

        mLearnMoreVisible = typedArray.getBoolean(R.styleable.setupwizard_checkbox_attr_learnMoreVisible, false);
        mLearnMoreButton.setVisibility(mLearnMoreVisible ? View.VISIBLE : View.GONE);

        // The array is recycled last and must not be read after this call.
        typedArray.recycle();
    }
}
