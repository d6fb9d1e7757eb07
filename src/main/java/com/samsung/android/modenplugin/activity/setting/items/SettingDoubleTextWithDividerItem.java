/*
 * Two-line settings row inflated from a divider layout and laid out horizontally. Its init reads
 * only itemText and itemSubText. Unlike the base init, it sets no padding and no background, so
 * both come from the XML or theme that declares the row. The sub line still gets marquee
 * ellipsizing through the inherited setEllipsize.
 */
package com.samsung.android.modenplugin.activity.setting.items;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.samsung.android.modenplugin.R;

public class SettingDoubleTextWithDividerItem extends SettingDoubleTextItem {

    public SettingDoubleTextWithDividerItem(Context context) {
        super(context);
    }

    public SettingDoubleTextWithDividerItem(Context context, AttributeSet attrs) {
        super(context, attrs );
    }

    public SettingDoubleTextWithDividerItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    @Override
    protected  void init(Context context, AttributeSet attrs) {

        TypedArray attributes  = context.getTheme().obtainStyledAttributes(attrs,
                R.styleable.PluginCustomsAttributes, 0, 0);

        String textString;
        String subtextString;

        try {

            textString = attributes.getString(R.styleable.PluginCustomsAttributes_itemText);
            subtextString = attributes.getString(R.styleable.PluginCustomsAttributes_itemSubText);

        } finally {
            attributes.recycle();
        }

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.settings_items_double_text_divider, this, true);

        mText1 = (TextView) findViewById(R.id.text);
        mText2 = (TextView) findViewById(R.id.subtext);

        setText(textString);
        setSubText(subtextString);
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
        // Starts the row selected; a later setEnabled call overwrites this with the enabled value.
        setSelected(true);
        setFocusable(true);
        setGravity(Gravity.CENTER_VERTICAL);
        setMinimumHeight(getResources().getDimensionPixelSize(R.dimen.manager_winset_2_line_list_item_height));
        setOrientation(LinearLayout.HORIZONTAL);
    }
    /**
     * Colors only the sub line, as the inherited version does.
     */
    @Override
    public void setSubTextColor(int color) {
        mText2.setTextColor(color);
    }

}
