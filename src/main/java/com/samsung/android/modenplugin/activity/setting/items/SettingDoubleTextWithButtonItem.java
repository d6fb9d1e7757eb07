/*
 * Two-line settings row with a Button at the side. init inflates its own layout, reads only the
 * two text attributes, and applies fixed padding, the list item selector background and horizontal
 * orientation. Clicks are split: setOnClickListener is redirected to the button, while
 * settextOnClickListener attaches to the text area, so neither call puts a listener on the row
 * view itself. Enabling or disabling the row also enables or disables the button.
 */
package com.samsung.android.modenplugin.activity.setting.items;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.samsung.android.modenplugin.R;

public class SettingDoubleTextWithButtonItem extends SettingDoubleTextItem {
    private Button mButton;
    /**
     * The view holding the two text lines; settextOnClickListener attaches its listener here.
     */
    private View textLayout;
    public SettingDoubleTextWithButtonItem(Context context) {
        super(context);
    }

    public SettingDoubleTextWithButtonItem(Context context, AttributeSet attrs) {
        super(context, attrs );
    }

    public SettingDoubleTextWithButtonItem(Context context, AttributeSet attrs, int defStyleAttr) {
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
        inflater.inflate(R.layout.setting_item_doubleline_text_plus_button, this, true);

        mText1 = (TextView) findViewById(R.id.text);
        mText2 = (TextView) findViewById(R.id.subtext);
        mButton = (Button) findViewById(R.id.button);
        textLayout = findViewById(R.id.textLayout);
        // The click sound is turned off for the text area only; the button keeps its default
        // sound.
        textLayout.setSoundEffectsEnabled(false);
        setText(textString);
        setSubText(subtextString);
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
        setSelected(true);
        setFocusable(true);
        setBackgroundResource(R.xml.xml_listitem_selector);
        setGravity(Gravity.CENTER_VERTICAL);
        setMinimumHeight(getResources().getDimensionPixelSize(R.dimen.manager_winset_2_line_list_item_height));
        setOrientation(LinearLayout.HORIZONTAL);
        setPadding(
                getResources().getDimensionPixelSize(R.dimen.gap_left),
                getResources().getDimensionPixelSize(R.dimen.manager_winset_list_item_top_bottom_padding),
                getResources().getDimensionPixelSize(R.dimen.gap_right),
                getResources().getDimensionPixelSize(R.dimen.manager_winset_list_item_top_bottom_padding));
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Runs the base behavior first (focus, click, selection, main text color), then matches
        // the button to it.
        super.setEnabled(enabled);
        mButton.setEnabled(enabled);
    }

    public void setButtonText(String text) {
        mButton.setText(text);
    }

    /**
     * Takes a View visibility constant; for example, View.GONE removes the button from the row's
     * layout.
     */
    public void setButtonVisibility(int visibility) {
        mButton.setVisibility(visibility);
    }

    /**
     * Overrides View.setOnClickListener, so any code that sets a click listener on this row wires
     * the button instead. Use settextOnClickListener for the text area.
     */
    @Override
    public void setOnClickListener(OnClickListener listener) {
        mButton.setOnClickListener(listener);
    }

    @Override
    public void setSubTextColor(int color) {
        mText2.setTextColor(color);
    }

    public void settextOnClickListener(OnClickListener onClickListener) {
        textLayout.setOnClickListener(onClickListener);
    }
}
