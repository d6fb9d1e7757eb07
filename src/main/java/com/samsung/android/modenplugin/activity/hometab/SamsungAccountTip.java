/*
 * Recommendation tip asking the user to sign in to a Samsung account. initView wires the TipView
 * callbacks. Closing sets the X-button flag, clears the tip flag for 6 and moves to the next tip.
 * The button records a checking time for the current device, clears the X-button flag, logs, then
 * starts sign-in for a result through the stored context. On Samsung devices that goes through the
 * account popup intent; elsewhere it opens SAWebViewActivity. canShow needs a connected device and
 * TipsSetting.canShow for 6.
 */
package com.samsung.android.modenplugin.activity.hometab;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.samsung.android.hostmanager.service.samsungaccount.SARequestAppInfo;
import com.samsung.android.modenplugin.R;
import com.samsung.android.modenplugin.activity.connection.SAWebViewActivity;
import com.samsung.android.modenplugin.constant.GlobalConst;
import com.samsung.android.modenplugin.util.HostManagerUtils;
import com.samsung.android.modenplugin.util.Log;

/**
 * Samsung Account Tip.
 *
 */

public class SamsungAccountTip extends RecommendationTip {
    private static final String TAG = SamsungAccountTip.class.getSimpleName();

    public static final String TIPS_NAME = "Samsung account";

    private int mPriority = 0;
    /**
     * Kept apart from the tip view's context because startActivityForResult needs an Activity;
     * onButtonClick casts it, so a non-Activity context here fails with ClassCastException on
     * click.
     */
    private Context mContext = null;

    public SamsungAccountTip(TipView tipView, Context context, int priority, TipsCard tipsCard) {
        super(tipView, tipsCard);
        mPriority = priority;
        mContext = context;
    }

    @Override
    protected void initView() {
        mTipView.setListener(new TipView.IHandler() {

            @Override
            public void onClose() {
                Log.d(TAG, "onClose");
                sendCancelButtonClickLog(TIPS_NAME
                        , 1057L
                        , "TIPS_Samsung_Account_Close");
                // Setting the X-button flag comes before clearing the flag, and both come before
                // doNextTip, so the stored settings are updated before the next tip is evaluated.
                TipsSetting.setXBtnFlag(mTipView.getContext(), true, 6);
                TipsSetting.setFlag(mTipView.getContext(), false, 6);
                doNextTip();
            }

            @Override
            public void onClick() {
                Log.d(TAG, "onClick");
            }

            @Override
            public void onButtonClick() {
                String deviceId = HostManagerUtils.getCurrentDeviceID(mTipView.getContext());
                // Settings are updated before the launch, so they are stored even if starting the
                // sign-in screen later fails.
                TipsSetting.changeCheckingTime(mTipView.getContext(), deviceId, true,
                        "SAMSUNG_ACCOUNT_TIP", 6);
                TipsSetting.setXBtnFlag(mTipView.getContext(), false, 6);
                sendOnButtonClickLog(TIPS_NAME
                        , 1058L
                        , "TIPS_Samsung_Account_Action_Button");
                if (HostManagerUtils.isSamsungDevice()) {

                    // If the popup intent cannot be built or started, the plain account intent is
                    // tried with the same request code, so the result returns under
                    // SCS_REQUEST_CODE_SA_SIGNIN either way.
                    try {
                        ((Activity) mContext).startActivityForResult(HostManagerUtils.getSamsungAccountIntentPopupInterface(), GlobalConst.SCS_REQUEST_CODE_SA_SIGNIN);
                    } catch (Exception e) {
                        ((Activity) mContext).startActivityForResult(HostManagerUtils.getSamsungAccountIntent(), GlobalConst.SCS_REQUEST_CODE_SA_SIGNIN);
                    }

                } else {
                    Log.d(TAG, "SCS::Handler::trigger launch SAWebView");
                    // ANDROID_ID is read here only for the log line below and is not put into the
                    // intent.
                    String uuid = android.provider.Settings.Secure.getString(mTipView.getContext().getContentResolver(),
                            android.provider.Settings.Secure.ANDROID_ID);
                    Log.d(TAG, "SCS::Redirect to SCS for other devices...uid : " + uuid);
                    Intent in = new Intent(mTipView.getContext(), SAWebViewActivity.class);
                    // The web view requests every token type and reports back under
                    // SCS_REQUEST_CODE_SA_SIGNIN_WEBVIEW rather than the sign-in request code.
                    in.putExtra("requestMode", SARequestAppInfo.REQUEST_MODE.GET_TOKEN_ALL);
                    ((Activity)mContext).startActivityForResult(in, GlobalConst.SCS_REQUEST_CODE_SA_SIGNIN_WEBVIEW);
                }
            }
        });

        mTipView.setContent(R.string.samsung_account_tips_content);
        mTipView.setButtonText(R.string.samsung_account_tips_button);
        mTipView.setButtonAlignment(6);
        mTipView.setButtonVisibility(View.VISIBLE);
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
        return isConnectedWithGear() && TipsSetting.canShow(mTipView.getContext(), 6);
    }

    @Override
    public TipInterface getInstance() {
        return this;
    }
}
