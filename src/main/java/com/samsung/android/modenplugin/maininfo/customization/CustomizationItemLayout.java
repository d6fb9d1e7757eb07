/*
 * Provides a RelativeLayout row that shows an icon and a title taken from the customizationIcon
 * and customizationTitle XML attributes. The attribute-taking constructors first read the styled
 * attributes into two fields, then inflate customization_item_layout into this view and push those
 * fields into the icon and title views. The order matters: initView reads the fields, so they must
 * already be set.
 */
package com.samsung.android.modenplugin.maininfo.customization;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.samsung.android.modenplugin.R;

public class CustomizationItemLayout extends RelativeLayout {

    private Drawable mIconDrawable;
    private String mTitleText;

    public CustomizationItemLayout(Context context) {
        super(context);
    }

    /**
     * Attributes are read before initView so the icon and title are available when the child views
     * are filled.
     */
    public CustomizationItemLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        getAttrs(attributeSet);
        initView(context);
    }

    public CustomizationItemLayout(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        getAttrs(attributeSet, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        // With attachToRoot true, the layout's children are added to this view and rootView is
        // this layout itself.
        View rootView = inflater.inflate(R.layout.customization_item_layout,
                this, true);

        ImageView icon = (ImageView) rootView.findViewById(R.id.customization_item_icon);
        TextView itemTitleTextView = (TextView) rootView.findViewById(R.id.customization_item_title);

        // If an attribute was not set in XML, its field is null. The icon is then left empty and
        // the title shows as empty text.
        icon.setImageDrawable(mIconDrawable);
        itemTitleTextView.setText(mTitleText);

    }

    private void getAttrs(AttributeSet attributeSet) {
        setTypedArray(getContext().obtainStyledAttributes(attributeSet, R.styleable.customization_item_attr));
    }

    private void getAttrs(AttributeSet attributeSet, int defStyleAttr) {
        // Passing defStyleAttr lets a theme attribute supply default values. The default style
        // resource is 0, meaning none.
        setTypedArray(getContext().obtainStyledAttributes(attributeSet, R.styleable.customization_item_attr, defStyleAttr, 0));
    }

    /**
     * Both values are copied out before recycle(). The TypedArray must not be read after it is
     * recycled.
     */
    private void setTypedArray(TypedArray typedArray) {
        mTitleText = typedArray.getString(R.styleable.customization_item_attr_customizationTitle);
        mIconDrawable = typedArray.getDrawable(R.styleable.customization_item_attr_customizationIcon);
        typedArray.recycle();
    }
}
