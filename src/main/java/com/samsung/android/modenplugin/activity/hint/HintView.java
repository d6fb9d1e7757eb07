/*
 * A LinearLayout that inflates its own layout and fills an inner button container with one text
 * button per HintButtonInfo. On click, each button optionally records an analytics event and then
 * navigates through Navigator, using the entry's class and intent handler. setButtons fills the
 * container only while it is empty. setButtonEnabled switches all current buttons on or off
 * together.
 */
package com.samsung.android.modenplugin.activity.hint;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.samsung.android.modenplugin.R;
import com.samsung.android.modenplugin.activity.Navigator;
import com.samsung.android.modenplugin.util.HostManagerUtils;
import com.samsung.android.modenplugin.util.SALogUtil;

import java.util.ArrayList;

public class HintView extends LinearLayout {

    protected LinearLayout mButtonContainer;
    private Context mContext;

    public HintView(Context context) {
        super(context);
        init(context, null);
    }

    public HintView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public HintView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * All three constructors end here, so the inflated layout and mButtonContainer exist before
     * setButtons or setButtonEnabled can run.
     */
    protected void init(Context context, AttributeSet attrs) {
        mContext = context;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.hint_view, this, true);
        mButtonContainer = findViewById(R.id.button_container);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_VERTICAL);
    }

    public void setButtons(ArrayList<HintButtonInfo> infoList) {
        // Buttons are added only while the container is empty, so a second call leaves the first
        // list's buttons in place.
        if (mButtonContainer.getChildCount() != 0) {
            return;
        }

        for (final HintButtonInfo info : infoList) {
            TextView btn = new TextView(mContext);
            // Weight 1 on every button splits the container's leftover space evenly among them.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 1);

            btn.setText(info.getTitle());
            btn.setLayoutParams(params);
            // Padding is 10 dp left and right and 4 dp top and bottom, converted to pixels for the
            // current display.
            btn.setPadding(HostManagerUtils.convertDpToPx(mContext, 10),
                    HostManagerUtils.convertDpToPx(mContext, 4),
                    HostManagerUtils.convertDpToPx(mContext, 10),
                    HostManagerUtils.convertDpToPx(mContext, 4));

            btn.setTextAppearance(mContext, R.style.HintButton);
            btn.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Analytics requires both the event name and the screen id. Entries made with
                    // the short HintButtonInfo constructor only navigate.
                    if (info.getEventName() != null && info.getScreenId() != null) {
                        SALogUtil.insertSALog(info.getScreenId(), info.getEventId(), info.getEventName());
                    }
                    Navigator.startActivityFromResult(mContext, info.getFragmentClass(), info.getIntentHandler());
                }
            });
            mButtonContainer.addView(btn);
        }
    }

    public void setButtonEnabled(boolean enabled) {
        // Only buttons already added are affected; buttons added later by setButtons keep the
        // default enabled state.
        if (mButtonContainer != null) {
            for (int i = 0; i < mButtonContainer.getChildCount(); i++) {
                mButtonContainer.getChildAt(i).setEnabled(enabled);
            }
        }
    }
}
