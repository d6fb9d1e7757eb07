/*
 * Row layout that reports and forwards checked state to one child view, whose id it reads at
 * construction from the "checkable" attribute in the app namespace. Each Checkable call looks the
 * child up afresh, so a child added or replaced later is still found; with no matching child,
 * isChecked returns false and the other calls do nothing.
 */
package com.samsung.android.providers.weather.saweather.ui.citylist.frag;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Checkable;
import android.widget.LinearLayout;

public class CheckableLinearLayout extends LinearLayout implements Checkable{
    /*package*/ Checkable checkable;
    final String NAME_SPACE = "http://schemas.android.com/apk/res-auto";
    final String ATTR_NAME = "checkable";
    int checkableId;
    
    public CheckableLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        
        // Zero is used when the attribute is absent.
        checkableId = attrs.getAttributeResourceValue(NAME_SPACE, ATTR_NAME, 0);
    }
    
    @Override
    public boolean isChecked() {
        checkable = (Checkable)findViewById(checkableId);
        if(checkable == null)
            return false;
        return checkable.isChecked();
    }

    @Override
    public void setChecked(boolean checked) {
        checkable = (Checkable)findViewById(checkableId);
        if(checkable == null)
            return;
        checkable.setChecked(checked);
    }

    @Override
    public void toggle() {
        checkable = (Checkable)findViewById(checkableId);
        if(checkable == null)
            return;
        checkable.toggle();
    }
}
