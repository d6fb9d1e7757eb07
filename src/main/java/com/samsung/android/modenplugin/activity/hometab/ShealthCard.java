/*
 * Builds a single home-tab card that promotes the health app. onCreateView stores the context and
 * inflates the card layout, then init fills the heading, body and action texts, using the Japanese
 * string variants when CardUtils.isJap returns true. The clickable area and the action text both
 * send clicks to onClick, which logs an analytics event and then tries to launch the app. init
 * reads mContext and shealthView, so it only works after onCreateView has set both.
 */
package com.samsung.android.modenplugin.activity.hometab;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.samsung.android.modenplugin.R;
import com.samsung.android.modenplugin.activity.setting.items.LargeSizeTextView;
import com.samsung.android.modenplugin.util.Log;
import com.samsung.android.modenplugin.util.SALogUtil;

import java.util.HashSet;
import java.util.Set;

public class ShealthCard extends GearCardCollection implements HostManagerConnectionInterface, View.OnClickListener {
    private static final String TAG = ShealthCard.class.getSimpleName();
    private View shealthView;
    private Context mContext;

    @Override
    public Set<GearCard> onCreateView(Context context, String deviceId) {
        Log.d(TAG, " inside onCreateView");
        mContext = context;
        // Inflated with no parent, so the view is attached later by whatever displays the returned
        // card.
        shealthView = LayoutInflater.from(context).inflate(R.layout.card_shealth, null);
        init();
        final GearCard settingsCard = new GearCard("Shealth Settings Card", 300);
        settingsCard.setCardView(shealthView);
        // The double-brace form builds an anonymous HashSet subclass holding just this one card.
        return new HashSet<GearCard>() {{
            add(settingsCard);
        }};
    }

    private void init() {
        LargeSizeTextView headerText = shealthView.findViewById(R.id.tv_shealth_heading);
        LargeSizeTextView textMain = shealthView.findViewById(R.id.shealth_text_main);
        headerText.setText(mContext.getResources().getString(R.string.shealth_card_title_text));
        // The 7 is passed twice: once to choose the plural form and once as the format argument,
        // so the number shown and the grammar always match.
        String shealthCardText = CardUtils.isJap(mContext) ?
                mContext.getResources().getQuantityString(R.plurals.number_of_days_count_jpn, 7, 7)
                : mContext.getResources().getQuantityString(R.plurals.number_of_days_count, 7, 7);
        textMain.setText(shealthCardText);
        LargeSizeTextView textAction = shealthView.findViewById(R.id.shealth_action);

        shealthView.findViewById(R.id.clickable_area).setOnClickListener(this);
        textAction.setOnClickListener(this);
        textAction.setText(CardUtils.isJap(mContext) ?
                                   mContext.getResources().getString(R.string.shealth_card_install_jpn_new)
                                   : mContext.getResources().getString(R.string.shealth_card_install_new));
    }

    @Override
    public SparseArray<SettingViewInfo> getSettingViewIdvsSettingViewInfo() {
        // Returns null, so this card supplies no setting-view mapping to its caller.
        return null;
    }

    @Override
    public void onClick(View view) {
        // The event is logged before the launch attempt, so it is recorded even when launching
        // fails.
        SALogUtil.insertSALog("102", 1201L, "Install Samsung Health");
        // Any exception from the launch is caught and logged, so a failed launch never propagates
        // out of the click handler.
        try {
            SHealthCardUtils.launchShealth(mContext);
        } catch (Exception e) {
            Log.e(TAG, "exception while launching the SHealth application. ", e);
        }


    }

    @Override
    public void onBackendConnected() {
        // Only logs; the card needs no backend data to render.
        Log.d(TAG, "onBackendConnected()");
    }
}
