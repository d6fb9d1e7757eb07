/*
 * Builds a settings sub-header row with a divider: init reads the itemText attribute, inflates the
 * divider sub-header layout into this LinearLayout and writes the text into its R.id.text label,
 * then sets selection, focus, vertical centering, minimum height and horizontal orientation.
 */
package com.samsung.android.modenplugin.activity.setting.items;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.samsung.android.modenplugin.R;

public class SettingSingleTextWithDividerItem extends LinearLayout {
    private TextView mText;

    /**
     * Skips init, so no layout is inflated and mText stays null; only the AttributeSet
     * constructors build the row.
     */
    public SettingSingleTextWithDividerItem(Context context) {
        super(context);
    }

    public SettingSingleTextWithDividerItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public SettingSingleTextWithDividerItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        final TypedArray a = context.getTheme().obtainStyledAttributes(
                attrs, R.styleable.PluginCustomsAttributes, 0, 0);

        String headertext = null;
        try {
            // itemText is read as the label in all three items. If the
            // attribute is absent this is null, which TextView shows as empty text.
            headertext = a.getString(R.styleable.PluginCustomsAttributes_itemText);
        } finally {
            // The TypedArray must be recycled once read; the finally block does this even if
            // getString throws.
            a.recycle();
        }

        LayoutInflater inflater = (LayoutInflater) context.getSystemService
                (Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.settings_items_single_text_subheader_divider, this, true);
        mText = (TextView) findViewById(R.id.text);
        mText.setText(headertext);
        // Selecting a ViewGroup also passes the selected state down to its children, so the
        // inflated label is selected too.
        setSelected(true);
        setFocusable(true);
        setGravity(Gravity.CENTER_VERTICAL);
        setMinimumHeight(this.getResources().getDimensionPixelSize
                (R.dimen.list_sub_header_divider_min_height));
        setOrientation(HORIZONTAL);
    }
}
