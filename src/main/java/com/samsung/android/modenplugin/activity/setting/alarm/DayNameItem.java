/*
 * Works as a tappable weekday chip. Its XML attributes supply the label and the unselected text
 * color; it inflates its own layout and toggles a private selected flag on each click, swapping
 * the background and text color. AlarmUtil.updateAlarmBasedOnUserChanges reads isSelected to build
 * the alarm's repeat days.
 */
package com.samsung.android.modenplugin.activity.setting.alarm;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.samsung.android.modenplugin.R;
import com.samsung.android.modenplugin.util.SALogUtil;

public class DayNameItem extends LinearLayout {

    protected TextView mText1;
    /**
     * Default unselected color; init overwrites it with the itemTitleColor attribute when one is
     * given.
     */
    private int mOriginalColor = getResources().getColor(R.color.day_item_unclicked);
    private boolean mSelected = false;

    public DayNameItem(Context context) {
        // Skips init, so no layout is inflated and no click listener is attached.
        super(context);
    }

    public DayNameItem(Context context, AttributeSet attr) {
        super(context, attr);
        init(context, attr);
    }

    public DayNameItem(Context context, AttributeSet attr, int defStyleAttr) {
        super(context, attr, defStyleAttr);
        init(context, attr);
    }

    protected void init(Context context, AttributeSet attrs) {
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.PluginCustomsAttributes
                , 0, 0);

        String text1 = null;
        try {
            text1 = a.getString(R.styleable.PluginCustomsAttributes_itemText);
            mOriginalColor = a.getColor(R.styleable.PluginCustomsAttributes_itemTitleColor,
                    getResources().getColor(R.color.day_item_unclicked));
        } finally {
            // Recycled in finally so the TypedArray is returned even if reading an attribute
            // throws.
            a.recycle();
        }

        // Inflate Layout
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);

        // Inflation addView
        inflater.inflate(R.layout.day_name_item, this, true);

        // Has to run after inflate, since the text view lives in the inflated layout.
        mText1 = findViewById(R.id.text);
        setText(text1);
        setTextColor(mOriginalColor);

        setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                SALogUtil.insertSALog("812", 8106L, "Repeat weekly");
                setSelected(!mSelected);
            }
        });

    }

    public void setText(int i) {
        mText1.setText(i);
    }

    public void setText(String text) {
        mText1.setText(text);
    }

    @Override
    public void setFocusable(boolean focusable) {
        super.setFocusable(focusable);
    }

    public void setTextColor(int color) {
        mText1.setTextColor(color);
    }

    public TextView getText() {
        return mText1;
    }

    public String getTextString() {
        return mText1.getText().toString();
    }

    @Override
    public boolean isSelected() {
        // Returns this class's own flag, not the View's selected state, because setSelected below
        // never calls super.
        return mSelected;
    }

    @Override
    public void setSelected(boolean selected) {

        // Selecting applies the day_bg drawable and the clicked color; deselecting clears the
        // background and restores mOriginalColor.
        if (selected) {
            setBackground(getResources().getDrawable(R.drawable.day_bg));
            setTextColor(getResources().getColor(R.color.day_item_clicked));
        } else {
            setBackground(null);
            setTextColor(mOriginalColor);
        }
        mSelected = selected;
    }

    /**
     * Only stores the color, so it shows on the next deselect, not right away.
     */
    public void setOriginalColor(int color) {
        mOriginalColor = color;
    }

}
