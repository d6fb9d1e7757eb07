/*
 * Two-line settings row with a badge TextView beside the text. Its init replaces the base one and
 * reads only itemText and itemSubText, so the corner, padding, sub-text color and background
 * attributes are ignored. Padding comes from the fixed gap and top/bottom dimensions, and the
 * background is the list item selector. showbadge shows or hides the badge, and setbadgeText fills
 * it from a string resource.
 */
package com.samsung.android.modenplugin.activity.setting.items;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.samsung.android.modenplugin.R;

public class SettingDoubleTextWithBadgeItem extends SettingDoubleTextItem {

    /**
     * Found in init; stays unset when the one-argument constructor is used, since that one never
     * calls init.
     */
    private TextView mBadgeText;

    public SettingDoubleTextWithBadgeItem(Context context) {
        super(context);
    }

    public SettingDoubleTextWithBadgeItem(Context context, AttributeSet attrs) {
        super(context, attrs );
    }

    public SettingDoubleTextWithBadgeItem(Context context, AttributeSet attrs, int defStyleAttr) {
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
        inflater.inflate(R.layout.settings_items_double_text_w_badge, this, true);

        mText1 = (TextView) findViewById(R.id.text);
        mText2 = (TextView) findViewById(R.id.subtext);

        mBadgeText = (TextView) findViewById(R.id.badgecount);
        setText(textString);
        setSubText(subtextString);
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
        // Starts the row selected; a later setEnabled call sets selected to match the enabled
        // value.
        setSelected(true);
        setFocusable(true);
        setBackgroundResource(R.xml.xml_listitem_selector);
        setGravity(Gravity.CENTER_VERTICAL);
        setMinimumHeight(getResources().getDimensionPixelSize(R.dimen.manager_winset_2_line_list_item_height));
        setOrientation(LinearLayout.HORIZONTAL);
        // Absolute padding, so gap_left stays on the left even in right-to-left layouts, unlike
        // the relative padding in the base init.
        setPadding(
                getResources().getDimensionPixelSize(R.dimen.gap_left),
                getResources().getDimensionPixelSize(R.dimen.manager_winset_list_item_top_bottom_padding),
                getResources().getDimensionPixelSize(R.dimen.gap_right),
                getResources().getDimensionPixelSize(R.dimen.manager_winset_list_item_top_bottom_padding));
    }
    /**
     * Uses GONE rather than INVISIBLE, so a hidden badge takes no space in the row.
     */
    public void showbadge(boolean show){
        mBadgeText.setVisibility(show?View.VISIBLE:View.GONE);
    }
    public void setbadgeText(int resId) {
        mBadgeText.setText(resId);
    }
    @Override
    public void setSubTextColor(int color) {
        mText2.setTextColor(color);
    }
}
