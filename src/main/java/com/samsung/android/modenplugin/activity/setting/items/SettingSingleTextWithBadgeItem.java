/*
 * Builds a single-line settings row with a badge count by inflating its own layout into this
 * LinearLayout. Only the two- and three-argument constructors run init, which assigns mText and
 * mBadgeText. Every setter and setEnabled dereferences them, so they need a row built through one
 * of those. setEnabled recolours both labels, makes focus and clicks follow the flag, and installs
 * accessibility delegates that keep the labels in or out of the screen-reader view according to
 * the same flag.
 */
package com.samsung.android.modenplugin.activity.setting.items;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

import com.samsung.android.modenplugin.R;
import com.samsung.android.modenplugin.util.Log;

public class SettingSingleTextWithBadgeItem extends LinearLayout {
    /**
     * Label for the badge count, shown or hidden by showbadge.
     */
    private TextView mBadgeText;
    private TextView mText;

    public SettingSingleTextWithBadgeItem(Context context) {
        super(context);
    }

    public SettingSingleTextWithBadgeItem(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        init(context, attributeSet);
    }

    public SettingSingleTextWithBadgeItem(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        init(context, attributeSet);
    }

    private void init(Context context, AttributeSet attributeSet) {
        String text;
        TypedArray attributes = context.getTheme().obtainStyledAttributes(attributeSet, R.styleable.PluginCustomsAttributes, 0, 0);
        try {
            // Null when itemText is absent, and that null is what mText receives.
            text = attributes.getString(R.styleable.PluginCustomsAttributes_itemText);
        } finally {
            attributes.recycle();
        }
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService("layout_inflater");
        // Attaching to this row lets findViewById reach the text and badgecount children.
        layoutInflater.inflate(R.layout.settings_items_single_text_w_badgeitem, this, true);
        this.mText = (TextView) findViewById(R.id.text);
        this.mBadgeText = (TextView) findViewById(R.id.badgecount);
        this.mText.setText(text);
        setFocusable(true);
        setGravity(Gravity.CENTER_VERTICAL);
        setMinimumHeight(getResources().getDimensionPixelSize(R.dimen.manager_winset_1_line_list_item_height));
        setOrientation(LinearLayout.HORIZONTAL);
        // Absolute left and right padding, not mirrored in right-to-left layouts.
        setPadding(getResources().getDimensionPixelSize(R.dimen.gap_left), getResources().getDimensionPixelSize(R.dimen.manager_winset_list_item_top_bottom_padding), getResources().getDimensionPixelSize(R.dimen.gap_right), getResources().getDimensionPixelSize(R.dimen.manager_winset_list_item_top_bottom_padding));
    }

    public void setText(int resid) {
        // Accepts a string resource id only.
        this.mText.setText(resid);
    }

    public void setbadgeText(int resid) {
        this.mBadgeText.setText(resid);
    }

    public void showbadge(boolean show) {
        // 0 is View.VISIBLE and 8 is View.GONE, so a hidden badge takes no layout space.
        this.mBadgeText.setVisibility(show ? 0 : 8);
    }

    @Override // android.view.View
    public void setEnabled(boolean enabled) {
        // Logs through the app's own util Log class, not android.util.Log.
        Log.d("SettingSingleTextWithBadgeItem", "enable " + enabled);
        super.setEnabled(enabled);
        super.setFocusable(enabled);
        super.setClickable(enabled);
        this.mText.setTextColor(enabled ? getResources().getColor(R.color.normal_text_color) : getResources().getColor(R.color.list_text_disabled));
        // When enabled, the badge text is opaque_white. When disabled, it shares the title's
        // list_text_disabled colour.
        this.mBadgeText.setTextColor(enabled ? getResources().getColor(R.color.opaque_white) : getResources().getColor(R.color.list_text_disabled));
        setAccessibilityStatus(enabled);
    }

    public void setAccessibilityStatus(final boolean enable) {
        // Each call replaces the label's previous delegate. The final enable value is captured, so
        // the delegate keeps the flag from the call that installed it. The importance is applied
        // when node info is built for a screen reader, not at the moment this method runs.
        ViewCompat.setAccessibilityDelegate(this.mText, new AccessibilityDelegateCompat() {
            @Override
            public void onInitializeAccessibilityNodeInfo(View view, AccessibilityNodeInfoCompat accessibilityNodeInfoCompat) {
                super.onInitializeAccessibilityNodeInfo(view, accessibilityNodeInfoCompat);
                // While the row is disabled, screen readers skip both labels.
                if (enable) {
                    view.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
                } else {
                    view.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
                }
            }
        });
        // Same rule for the badge, so both labels are included or excluded together.
        ViewCompat.setAccessibilityDelegate(this.mBadgeText, new AccessibilityDelegateCompat() {
            @Override
            public void onInitializeAccessibilityNodeInfo(View view, AccessibilityNodeInfoCompat accessibilityNodeInfoCompat) {
                super.onInitializeAccessibilityNodeInfo(view, accessibilityNodeInfoCompat);
                if (enable) {
                    view.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
                } else {
                    view.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
                }
            }
        });
    }

    public void setTextColor(int color) {
        // Colours the title only; the badge colour changes only through setEnabled.
        this.mText.setTextColor(color);
    }
}
