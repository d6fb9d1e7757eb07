/*
 * Two-line settings row with a CheckBox beside the text. init replaces the base one, reads only
 * itemText and itemSubText, and then applies fixed padding, the list item selector background and
 * horizontal orientation. The checked state lives only in the CheckBox: isChecked and setChecked
 * read and write it directly, and the row keeps no copy. setEnabled carries the base enabled
 * behavior over to the box.
 */
package com.samsung.android.modenplugin.activity.setting.items;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.samsung.android.modenplugin.R;

public class SettingDoubleTextWithCheckboxItem extends SettingDoubleTextItem {
    /**
     * Assigned during the base constructor's call to init. It has no initializer, so the value set
     * there is kept.
     */
    private CheckBox mCheckBox;

    public SettingDoubleTextWithCheckboxItem(Context context) {
        super(context);
    }

    public SettingDoubleTextWithCheckboxItem(Context context, AttributeSet attrs) {
        super(context, attrs );
    }

    public SettingDoubleTextWithCheckboxItem(Context context, AttributeSet attrs, int defStyleAttr) {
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
        inflater.inflate(R.layout.settings_items_double_text_w_checkbox, this, true);

        mText1 = (TextView) findViewById(R.id.text);
        mText2 = (TextView) findViewById(R.id.subtext);
        mCheckBox = (CheckBox) findViewById(R.id.checkBox);
        setText(textString);
        setSubText(subtextString);
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
        setSelected(true);
        setFocusable(true);
        setBackgroundResource(R.xml.xml_listitem_selector);
        setGravity(Gravity.CENTER_VERTICAL);
        setMinimumHeight(getResources().getDimensionPixelSize(R.dimen.manager_winset_2_line_list_item_height));
        setOrientation(LinearLayout.HORIZONTAL);
        // Absolute padding, so gap_left stays on the left even in right-to-left layouts.
        setPadding(
                getResources().getDimensionPixelSize(R.dimen.gap_left),
                getResources().getDimensionPixelSize(R.dimen.manager_winset_list_item_top_bottom_padding),
                getResources().getDimensionPixelSize(R.dimen.gap_right),
                getResources().getDimensionPixelSize(R.dimen.manager_winset_list_item_top_bottom_padding));
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // After the base class updates focus, click, selection and main text color, the box is
        // enabled or disabled to match.
        mCheckBox.setEnabled(enabled);
    }

    public boolean isChecked() {
        return  mCheckBox.isChecked();
    }

    /**
     * Writes the box state directly. CompoundButton notifies its checked-change listener only when
     * the state actually changes, so setting the current value fires nothing.
     */
    public void setChecked(boolean b) {
        mCheckBox.setChecked(b);
    }

    @Override
    public void setSubTextColor(int color) {
        mText2.setTextColor(color);
    }
}
