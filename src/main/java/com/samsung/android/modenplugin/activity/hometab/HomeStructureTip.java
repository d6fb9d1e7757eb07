/*
 * Shows a tip that points the user to the user manual. The text and image depend on the device
 * type integer read in initView. Both the action button and close set the tips flag at index 11 to
 * false, the same index canShow checks, but only close moves on to the next tip. The manual button
 * is hidden for US models and US sales codes.
 */
package com.samsung.android.modenplugin.activity.hometab;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.samsung.android.modenplugin.R;
import com.samsung.android.modenplugin.activity.wearablesettings.Utilities;
import com.samsung.android.modenplugin.util.HostManagerUtils;
import com.samsung.android.modenplugin.util.Log;

public class HomeStructureTip extends RecommendationTip {
    private static final String TAG = HomeStructureTip.class.getSimpleName();
    public static final String TIPS_NAME = "Home Structure";

    /**
     * Fixed at construction and returned by getPriority.
     */
    private int mPriority;
    /**
     * Assigned in initView before getTipContent and getImage read it, so those helpers rely on
     * initView having run.
     */
    private int mDeviceType;

    public HomeStructureTip(TipView tipView, int priority, TipsCard tipsCard) {
        super(tipView, tipsCard);
        mPriority = priority;
    }

    @Override
    protected void initView() {
        final Context context = mTipView.getContext();
        mDeviceType = HostManagerUtils.getDeviceTypeInt(context);

        mTipView.setListener(new TipView.IHandler() {
            @Override
            public void onButtonClick() {
                Log.d(TAG, "onButtonClick");
                sendOnButtonClickLog(TIPS_NAME, 1062L,
                        "TIPS_Tutorial_Action_Button");
                TipsSetting.setFlag(context, false, 11);
                // With connectivity, the manual address is opened through an ACTION_VIEW intent.
                // Without it, a no-network dialog is shown.
                if (HostManagerUtils.getConnectivityStatus(context)) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(
                            TipsHelperUtils.getUserManual(context)));
                    context.startActivity(intent);
                } else {
                    TipsHelperUtils.showNoNetworkDialog(context);
                }
            }

            @Override
            public void onClose() {
                Log.d(TAG, "onClose");
                sendCancelButtonClickLog(TIPS_NAME, 1061L,
                        "TIPS_Tutorial_Close");
                TipsSetting.setFlag(context, false, 11);
                // Close advances to the next tip, while the action button leaves the current tip
                // in place.
                doNextTip();
            }

            @Override
            public void onClick() {
                Log.d(TAG, "onClick");
            }
        });
        mTipView.setContent(getTipContent());
        mTipView.setButtonText(R.string.samsung_gear_user_manual_tips_button);
        mTipView.setImage(getImage());

        boolean isUSModel = Utilities.isUSModel();
        // The button is hidden when either check is true, and shown otherwise.
        if (isUSModel || TipsUtils.isUSAGearSalesCode(context)) {
            mTipView.setButtonVisibility(View.GONE);
        } else {
            mTipView.setButtonVisibility(View.VISIBLE);
        }
        mTipView.setImageVisibility(View.VISIBLE);
        mTipView.setButtonAlignment(11);
    }

    @Override
    protected void show_() {
        mTipView.show();
    }

    @Override
    public int getPriority() {
        return mPriority;
    }

    @Override
    public boolean isShown() {
        return mTipView.isShown();
    }

    @Override
    protected boolean canShow() {
        // Shown only when a wearable is connected and the flag at index 11 still allows it.
        if (isConnectedWithGear() && TipsSetting.canShow(mTipView.getContext(), 11)) {
            return true;
        }
        return false;
    }

    private int getTipContent() {
        int tipContent = R.string.home_structure_tip_content_moden_lite;
        // Device types 220 and 370 get the full content string. Any other value, such as 0, falls
        // back to the lite string.
        if (mDeviceType == 220
                || mDeviceType == 370) {
            tipContent = R.string.home_structure_tip_content_moden;
        }
        return tipContent;
    }

    private int getImage() {
        int homeStructureImage = R.drawable.gm_home_tip_img_band_lite_watchface;
        // 220 and 370 each map to their own watch face image. Every other type keeps the band lite
        // image.
        switch (mDeviceType) {
            case 220:
                homeStructureImage = R.drawable.home_tip_img_watchface;
                break;

            case 370:
                homeStructureImage = R.drawable.gm_home_tip_img_watchface;
                break;

            default:
                break;
        }
        return homeStructureImage;
    }

    @Override
    public TipInterface getInstance() {
        return this;
    }
}
