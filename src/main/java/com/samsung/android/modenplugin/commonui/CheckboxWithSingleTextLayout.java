/*
 * Compound view pairing a checkbox with one line of text, inflated from a layout into this
 * RelativeLayout. Each constructor inflates the children first and then, when attributes are
 * given, reads checkboxText and checkboxChecked into them. The public methods forward text,
 * movement method, listener and checked state to the child views.
 */
package com.samsung.android.modenplugin.commonui;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.method.MovementMethod;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.samsung.android.modenplugin.R;
import com.samsung.android.modenplugin.util.Log;

public class CheckboxWithSingleTextLayout extends RelativeLayout {
    public final static String TAG = CheckboxWithSingleTextLayout.class.getSimpleName();
    private TextView mText;
    private CheckBox mCheckbox;

    public CheckboxWithSingleTextLayout(Context context) {
        super(context);
        Log.d(TAG, "CheckboxWithSingleTextLayout() - context");
        // Inflation must come before attributes are read, because setTypeArray writes into mText
        // and mCheckbox.
        initView(context);
    }

    public CheckboxWithSingleTextLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        Log.d(TAG, "CheckboxWithSingleTextLayout() - context, attrs");
        initView(context);
        getAttrs(attrs);
    }

    public CheckboxWithSingleTextLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Log.d(TAG, "CheckboxWithSingleTextLayout() - context, attrs, defstyle");
        initView(context);
        // defStyleAttr is forwarded so theme style defaults apply; no default style resource is
        // passed, since the last argument below is 0.
        getAttrs(attrs, defStyleAttr);
    }

    public void setText(CharSequence text) {
        // A null text is ignored instead of clearing the current text.
        if (mText == null || text == null) {
            Log.d(TAG, "setText() - Text is null : " + text);
            return;
        }

        Log.d(TAG, "setText() - text : " + text);
        mText.setText(text);
        // invalidate and requestLayout make the view redraw and remeasure, since the new text may
        // change its size.
        invalidate();
        requestLayout();
    }

    /**
     * A movement method such as LinkMovementMethod lets links in the text respond to taps.
     */
    public void setMovementMethod(MovementMethod movementMethod) {
        if (mText == null) {
            Log.d(TAG, "setMovementMethod() - mText is null");
            return;
        }
        mText.setMovementMethod(movementMethod);
    }

    public void setOnCheckedChangedListener(CompoundButton.OnCheckedChangeListener listener) {
        if (mCheckbox == null) {
            Log.d(TAG, "setOnCheckedChangedListener() - mCheckbox is null");
            return;
        }
        Log.d(TAG, "setOnCheckedChangedListener() - listener : " + listener);
        mCheckbox.setOnCheckedChangeListener(listener);
    }

    public boolean isChecked() {
        return mCheckbox.isChecked();
    }

    private void initView(Context context) {
        Log.d(TAG, "initView()");
        // Inflating with this as root attaches the layout's views as children, so the returned
        // view is this layout and the lookups search its new children.
        View view = RelativeLayout.inflate(context, R.layout.checkbox_with_single_text_layout, this);
        mCheckbox = (CheckBox) view.findViewById(R.id.item_checkbox);
        mText = (TextView) view.findViewById(R.id.item_text);
    }

    private void getAttrs(AttributeSet attrs) {

        final TypedArray styledAttr = getContext().obtainStyledAttributes(
                attrs, R.styleable.CheckboxWithSingleTextLayout);
        setTypeArray(styledAttr);
    }

    private void getAttrs(AttributeSet attrs, int defStyle) {

        final TypedArray styledAttr = getContext().obtainStyledAttributes(
                attrs, R.styleable.CheckboxWithSingleTextLayout, defStyle, 0);
        setTypeArray(styledAttr);
    }

    private void setTypeArray(TypedArray styledAttr) {

        Log.d(TAG, "setTypedArray()");
        try {
            // A missing attribute gives null text and an unchecked box.
            mText.setText(styledAttr.getString(R.styleable.CheckboxWithSingleTextLayout_checkboxText));
            mCheckbox.setChecked(styledAttr.getBoolean(R.styleable.CheckboxWithSingleTextLayout_checkboxChecked, false));
        } finally {
            // recycle runs in finally so the TypedArray is released even if setting a value
            // throws. It must not be read after this.
            styledAttr.recycle();
        }
    }
}
