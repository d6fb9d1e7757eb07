/*
 * Builds a two-line settings row by inflating a layout with a title, subtitle and image into this
 * view, then styling the row as a horizontal, vertically centred, focusable list item. The text
 * views are stored in the inherited mText1 and mText2 fields, so the inherited text setters and
 * setSubTextColor act on the inflated views. setImageColor fills the image with a solid colour.
 * Both setters depend on init having assigned the view references first.
 */
package com.samsung.android.modenplugin.activity.setting.items;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.samsung.android.modenplugin.R;

/**
 * Two-line settings row with a colour swatch image. The title and subtitle come from the styled
 * attributes itemText and itemSubText.
 */
public class SettingDoubleTextWithImageviewItem extends SettingDoubleTextItem {
    /**
     * Assigned in init and null before it, so setImageColor needs init to have run.
     */
    private ImageView mImageView;

    public SettingDoubleTextWithImageviewItem(Context context) {
        super(context);
    }

    public SettingDoubleTextWithImageviewItem(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public SettingDoubleTextWithImageviewItem(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
    }

    @Override // com.samsung.android.modenplugin.activity.setting.items.SettingDoubleTextItem
    protected void init(Context context, AttributeSet attributeSet) {
        String text;
        String subText;
        // For an attribute absent from the XML, getString returns null, and that null is what
        // setText and setSubText then receive.
        TypedArray attributes = context.getTheme().obtainStyledAttributes(attributeSet, R.styleable.PluginCustomsAttributes, 0, 0);
        try {
            text = attributes.getString(R.styleable.PluginCustomsAttributes_itemText);
            subText = attributes.getString(R.styleable.PluginCustomsAttributes_itemSubText);
        } finally {
            // Recycling in finally returns the TypedArray to its pool even if a read throws.
            attributes.recycle();
        }
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService("layout_inflater");
        // Passing true attaches the inflated views as children of this row, which is why the
        // findViewById calls below can reach them.
        layoutInflater.inflate(R.layout.settings_items_double_text_imageview, this, true);
        this.mText1 = (TextView) findViewById(R.id.text);
        this.mText2 = (TextView) findViewById(R.id.subtext);
        this.mImageView = (ImageView) findViewById(R.id.imageView);
        setText(text);
        setSubText(subText);
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
        // Selection on a ViewGroup is passed down to its children, and marquee text only scrolls
        // while selected.
        setSelected(true);
        setFocusable(true);
        setBackgroundResource(R.xml.xml_listitem_selector);
        setGravity(Gravity.CENTER_VERTICAL);
        setMinimumHeight(getResources().getDimensionPixelSize(R.dimen.manager_winset_2_line_list_item_height));
        setOrientation(LinearLayout.HORIZONTAL);
        // setPadding takes absolute left and right values, so the gap_left and gap_right sizes
        // stay on the same sides in right-to-left locales. Top and bottom share one dimension.
        setPadding(getResources().getDimensionPixelSize(R.dimen.gap_left), getResources().getDimensionPixelSize(R.dimen.manager_winset_list_item_top_bottom_padding), getResources().getDimensionPixelSize(R.dimen.gap_right), getResources().getDimensionPixelSize(R.dimen.manager_winset_list_item_top_bottom_padding));
    }

    public void setImageColor(int color) {
        // Sets the ImageView's background rather than its drawable, so the colour fills the view's
        // whole area. The value is an ARGB int, e.g. 0xFFFF0000 for opaque red.
        this.mImageView.setBackgroundColor(color);
    }

    @Override // com.samsung.android.modenplugin.activity.setting.items.SettingDoubleTextItem
    public void setSubTextColor(int color) {
        this.mText2.setTextColor(color);
    }
}
