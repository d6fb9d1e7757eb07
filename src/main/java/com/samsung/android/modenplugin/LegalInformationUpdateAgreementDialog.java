/*
 * Builds and shows a bottom-anchored, non-cancelable dialog telling the user that the EULA, the
 * privacy notice, or both have changed for the connected device, whose model name fills the title.
 * createDialog stores the update type and region, inflates the layout, picks region-specific
 * strings and turns marker-delimited parts of them into clickable links that open the matching
 * legal text. Tapping Agree records the current EULA and/or privacy policy versions, calls the
 * listener's onAgreement and dismisses. The back key is consumed and forwarded to
 * onDialogBackPressed rather than closing the dialog. dismiss clears the dialog, context and
 * listener references.
 */
package com.samsung.android.modenplugin;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.samsung.android.hostmanager.info.BandInfoManager;
import com.samsung.android.modenplugin.activity.Navigator;
import com.samsung.android.modenplugin.activity.setting.AboutBandUtils;
import com.samsung.android.modenplugin.activity.setting.EulaInfoProvider;
import com.samsung.android.modenplugin.activity.setting.LegalInformationContentFragment;
import com.samsung.android.modenplugin.util.HostManagerUtils;
import com.samsung.android.modenplugin.util.Log;
import com.samsung.android.modenplugin.util.SALogUtil;

import java.util.Locale;

public class LegalInformationUpdateAgreementDialog {
    final private static String TAG = LegalInformationUpdateAgreementDialog.class.getSimpleName();
    private static final String LOCALE_KOREA = "ko";
    // Placeholders marking the start and end of the clickable parts in the formatted strings
    private static final String TAG_START1 = "LINK_1";
    /**
     * Each marker is six characters long, which is the width the hard-coded +6 offsets in the
     * process methods depend on.
     */
    private static final String TAG_END1 = "LINK_2";
    private static final String TAG_START2 = "LINK_3";
    private static final String TAG_END2 = "LINK_4";
    private View mView;
    private AlertDialog mDialog;
    private Context mContext;
    private IBackPressedListener backPressedListener;
    private TextView dialogTitle;
    private TextView firstDiscription;
    private TextView secondDiscription;
    private View dividerView;
    private Button agreeButton;
    private String deviceName;

    /**
     * Set by createDialog before the layout is filled; it selects which loader runs and which
     * versions are stored on agreement.
     */
    AboutBandUtils.PrivacyPolicyUpdateType contentType;

    /**
     * Also set by createDialog; it selects the region-specific strings within each loader.
     */
    AboutBandUtils.PrivacyPolicyRegion contentRegion;

    public LegalInformationUpdateAgreementDialog(Context context, IBackPressedListener backPressListener) {
        this.mContext = context;
        this.backPressedListener = backPressListener;
    }

    public void createDialog(AboutBandUtils.PrivacyPolicyUpdateType contentType,
            AboutBandUtils.PrivacyPolicyRegion contentRegion) {
        Log.i(TAG, "createDialog: contentType: " + contentType + " contentRegion: " + contentRegion);
        // Both fields and deviceName must be assigned before prepareContents, because the loaders
        // switch on them and format the title with the name.
        this.contentType = contentType;
        this.contentRegion = contentRegion;
        deviceName = getDeviceName(); 

        // Init inflater
        LayoutInflater inflaterMain = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Initialize main view
        mView = inflaterMain.inflate(R.layout.legal_information_update_agreement_lauout, null);
        // Initialize main dialog
        mDialog = new AlertDialog.Builder(mContext).setView(mView).create();
        // Because the dialog is non-cancelable, neither back nor an outside touch closes it; the
        // key listener below decides what back does.
        mDialog.setCancelable(false);
        // This must run after create(), since it styles the dialog's window.
        setDialogWindowForm();
        // This also binds agreeButton, so the click listener can only be attached after it.
        prepareContents();

        // back key - back press
        mDialog.setOnKeyListener((dialogInterface, keyCode, event) -> {
            if (keyCode != KeyEvent.KEYCODE_BACK) {
                return false;
            }
            // Back delivers both a down and an up event, so notifying only on ACTION_UP fires the
            // listener once per press. Returning true for both events keeps default handling from
            // seeing them.
            if (event.getAction() == KeyEvent.ACTION_UP && backPressedListener != null) {
                backPressedListener.onDialogBackPressed();
            }
            return true;
        });

        // "Agree" button.
        agreeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Versions are stored before the listener runs, so onAgreement can rely on them
                // being recorded, and before dismiss clears mContext.
                updateEulaAndPrivacyPolicy();
                if (backPressedListener != null) {
                    backPressedListener.onAgreement();
                }
                dismiss();
            }
        });

        // Showing a dialog for a finishing activity would fail, so in that case the dialog is
        // built but never shown.
        if (mContext instanceof Activity && ((Activity) mContext).isFinishing()) {
            Log.i(TAG, "current activity is finishing, can't show the dialog");
        } else {
            try {
                mDialog.show();
            } catch (WindowManager.BadTokenException e) {
                Log.i(TAG, "createDialog: error: " + e);
            }
        }
    }

    /**
     * Chk dialog's status
     */
    public boolean isShowing() {
        // This is false before createDialog and after dismiss, because both leave mDialog null.
        return (mDialog != null) ? mDialog.isShowing() : false;
    }

    public void dismiss() {
        // This casts mContext to Activity, so the dialog assumes an Activity context. While the
        // activity is finishing nothing is dismissed or cleared.
        if (mDialog != null && !((Activity) mContext).isFinishing()) {
            try {
                mDialog.dismiss();
            } catch (IllegalArgumentException e) {
                Log.i(TAG, "createDialog: error: " + e);
                e.printStackTrace();
            } finally {
                // The finally block clears the references even when dismiss throws, so a second
                // call is a no-op.
                mDialog = null;
                mContext = null;
                backPressedListener = null;
            }
        }
    }

    private void prepareContents() {
        dialogTitle = (TextView) mView.findViewById(R.id.dialog_title);
        firstDiscription = (TextView) mView.findViewById(R.id.first_discription);
        secondDiscription = (TextView) mView.findViewById(R.id.second_discription);
        dividerView = (View) mView.findViewById(R.id.content_divider);
        agreeButton = (Button) mView.findViewById(R.id.agree_button);

        // No default branch exists, so any other type leaves the texts as the layout defined them.
        switch (contentType) {
            case EULA:
                loadEULAChangeContents();
                break;
            case PRIVACY_POLICY:
                loadPrivacyNoticeChangeContents();
                break;
            case EULA_AND_PRIVACY:
                loadEULAAndPNChangeContents();
                break;
        }

        // A transparent highlight stops a tapped link from showing a colored background.
        firstDiscription.setHighlightColor(Color.TRANSPARENT);
        secondDiscription.setHighlightColor(Color.TRANSPARENT);
    }

    private void setDialogWindowForm() {
        mDialog.getWindow().setGravity(Gravity.BOTTOM);
        mDialog.getWindow().setBackgroundDrawableResource(R.drawable.dialog_drawable_inset);
    }

    private String getStringsById(int resId) {
        return mContext.getResources().getString(resId);
    }

    private void loadEULAChangeContents() {
        // NA_MARKET gets its own title and description; every other region shares the
        // GDPR/non-GDPR strings.
        switch (contentRegion) {
            case NA_MARKET:
                dialogTitle.setText(String.format(getStringsById(R.string.eula_update_dialog_title_all), deviceName));
                firstDiscription.setText(processEULAUpdateString(
                        getStringsById(R.string.eula_update_dialog_description_na_market)));
                break;
            default:
                dialogTitle.setText(
                        String.format(getStringsById(R.string.eula_update_dialog_title_gdpr_nongdpr), deviceName));
                firstDiscription.setText(processEULAUpdateString(
                        getStringsById(R.string.eula_update_dialog_description_gdpr_nongdpr)));
                break;
        }
        // LinkMovementMethod is what makes the ClickableSpan inside the text respond to taps.
        firstDiscription.setMovementMethod(LinkMovementMethod.getInstance());
        // Only one description is used here, so the divider and the second text view are hidden.
        dividerView.setVisibility(View.GONE);
        secondDiscription.setVisibility(View.GONE);
    }

    private void loadPrivacyNoticeChangeContents() {
        dialogTitle.setText(String.format(getStringsById(R.string.privacy_notice_update_dialog_title), deviceName));
        switch (contentRegion) {
            case GDPR:
                firstDiscription.setText(processPNUpdateString(
                        getStringsById(R.string.privacy_notice_update_dialog_description_gdpr)));
                break;
            default:
                firstDiscription.setText(processPNUpdateString(
                        getStringsById(R.string.privacy_notice_update_dialog_description_non_gdpr)));
                break;
        }
        firstDiscription.setMovementMethod(LinkMovementMethod.getInstance());
        dividerView.setVisibility(View.GONE);
        secondDiscription.setVisibility(View.GONE);
    }

    private void loadEULAAndPNChangeContents() {
        dialogTitle.setText(
                String.format(getStringsById(R.string.eula_and_pn_update_dialog_title_all), deviceName));
        // GDPR splits the notice into two paragraphs, privacy notice first and EULA second, each
        // with one link. NA_MARKET and NON_GDPR use one paragraph carrying both links. Any other
        // region leaves the descriptions and divider as the layout set them.
        switch (contentRegion) {
            case NA_MARKET:
                firstDiscription.setText(processEULAAndPNUpdateString(
                        getStringsById(R.string.eula_and_pn_update_dialog_description_na_market)));
                dividerView.setVisibility(View.GONE);
                secondDiscription.setVisibility(View.GONE);
                break;
            case GDPR:
                firstDiscription.setText(processPNUpdateString(
                        getStringsById(R.string.eula_and_pn_update_dialog_first_description_gdpr)));
                secondDiscription.setText(processEULAUpdateString(
                        getStringsById(R.string.eula_and_pn_update_dialog_second_description_gdpr)));
                dividerView.setVisibility(View.VISIBLE);
                secondDiscription.setVisibility(View.VISIBLE);
                secondDiscription.setMovementMethod(LinkMovementMethod.getInstance());
                break;
            case NON_GDPR:
                firstDiscription.setText(processEULAAndPNUpdateString(
                        getStringsById(R.string.eula_and_pn_update_dialog_description_non_gdpr)));
                dividerView.setVisibility(View.GONE);
                secondDiscription.setVisibility(View.GONE);
                break;
        }
        firstDiscription.setMovementMethod(LinkMovementMethod.getInstance());

    }

    private void updateEulaAndPrivacyPolicy() {
        Log.i(TAG, "updateEulaAndPrivacyPolicy");
        EulaInfoProvider provider = new EulaInfoProvider(mContext.getApplicationContext());
        // EULA stores only the EULA version and PRIVACY_POLICY only the privacy version;
        // EULA_AND_PRIVACY, like any other value, stores both.
        if (contentType == AboutBandUtils.PrivacyPolicyUpdateType.EULA) {
            provider.updateEulaVersion(AboutBandUtils.getEulaVersion());
        } else if (contentType == AboutBandUtils.PrivacyPolicyUpdateType.PRIVACY_POLICY) {
            provider.updatePrivacyPolicyVersion(AboutBandUtils.getPrivacyPolicyVersion(mContext.getApplicationContext()));
        } else {
            provider.updateEulaVersion(AboutBandUtils.getEulaVersion());
            provider.updatePrivacyPolicyVersion(AboutBandUtils.getPrivacyPolicyVersion(mContext.getApplicationContext()));
        }
    }

    private SpannableStringBuilder processEULAUpdateString(String stringText) {
        // The resource must contain two string placeholders. For example, "Read %sterms%s."
        // becomes "Read LINK_1termsLINK_2.", and the span covers [11,16), which is "terms".
        String updateText = String.format(stringText, TAG_START1, TAG_END1);
        SpannableStringBuilder builder = new SpannableStringBuilder(updateText);
        builder.setSpan(getEULAClickableSpan(),
                updateText.indexOf(TAG_START1) + 6,
                updateText.indexOf(TAG_END1), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Markers are located in updateText, so the later marker is removed first; removing LINK_1
        // first would shift LINK_2's stored index. Continuing the example, removing [16,22) and
        // then [5,11) gives "Read terms.", and the exclusive span moves with the text to [5,10).
        builder.replace(updateText.indexOf(TAG_END1), updateText.indexOf(TAG_END1) + 6, "");
        builder.replace(updateText.indexOf(TAG_START1), updateText.indexOf(TAG_START1) + 6, "");

        return builder;
    }

    private SpannableStringBuilder processPNUpdateString(String stringText) {
        String updateText = String.format(stringText, TAG_START1, TAG_END1);
        SpannableStringBuilder builder = new SpannableStringBuilder(updateText);
        // The flag value 33 is the same as Spannable.SPAN_EXCLUSIVE_EXCLUSIVE, so marker removal
        // moves this span just as in processEULAUpdateString.
        builder.setSpan(getPNClickableSpan(), updateText.indexOf(TAG_START1) + 6,
                updateText.indexOf(TAG_END1), 33);

        builder.replace(updateText.indexOf(TAG_END1), updateText.indexOf(TAG_END1) + 6, "");
        builder.replace(updateText.indexOf(TAG_START1), updateText.indexOf(TAG_START1) + 6, "");

        return builder;
    }

    private SpannableStringBuilder processEULAAndPNUpdateString(String stringText) {
        // The first pair of markers wraps the EULA link and the second pair wraps the privacy
        // notice link.
        String updateText = String.format(stringText, TAG_START1, TAG_END1, TAG_START2, TAG_END2);
        SpannableStringBuilder builder = new SpannableStringBuilder(updateText);
        builder.setSpan(getEULAClickableSpan(),
                updateText.indexOf(TAG_START1) + 6,
                updateText.indexOf(TAG_END1),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(getPNClickableSpan(),
                updateText.indexOf(TAG_START2) + 6,
                updateText.indexOf(TAG_END2),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Removal runs right to left from LINK_4 to LINK_1 so that indices taken from updateText
        // stay valid. This requires the formatted text to place the markers in order LINK_1
        // through LINK_4.
        builder.replace(updateText.indexOf(TAG_END2), updateText.indexOf(TAG_END2) + 6, "");
        builder.replace(updateText.indexOf(TAG_START2), updateText.indexOf(TAG_START2) + 6, "");
        builder.replace(updateText.indexOf(TAG_END1), updateText.indexOf(TAG_END1) + 6, "");
        builder.replace(updateText.indexOf(TAG_START1), updateText.indexOf(TAG_START1) + 6, "");

        return builder;
    }

    private ClickableSpan getEULAClickableSpan() {
        return new ClickableSpan() {
            @Override
            public void onClick(View view) {
                // A link tap does nothing if no default locale is available.
                if (Locale.getDefault() != null) {
                    // Content type 1 is the EULA, matching what openLegalInformationContent passes
                    // to the fragment.
                    openLegalInformationContent(1);
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // Links are drawn underlined in the button color instead of the default link
                // style.
                ds.setColor(mContext.getResources().getColor(R.color.one_ui_3x_button));
                ds.setUnderlineText(true);
            }
        };
    }

    private ClickableSpan getPNClickableSpan() {
        return new ClickableSpan() {
            @Override
            public void onClick(View view) {
                if (Locale.getDefault() != null) {
                    // For Korean-language devices the privacy policy is opened as a web page
                    // through ACTION_VIEW after an analytics event is logged; all other languages
                    // get the in-app content type 2.
                    if (LOCALE_KOREA.equalsIgnoreCase(Locale.getDefault().getLanguage())) {
                        Log.w(TAG, "onClick is Korea language");
                        SALogUtil.insertSALog("256", 2317L, "Privacy Policy");
                        Uri webPage = Uri.parse("https://account.example/membership/pp");
                        Intent intent = new Intent(Intent.ACTION_VIEW, webPage);
                        mContext.startActivity(intent);
                    } else {
                        openLegalInformationContent(2);
                    }
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(mContext.getResources().getColor(R.color.one_ui_3x_button));
                ds.setUnderlineText(true);
            }
        };
    }

    private void openLegalInformationContent(int contentType) {
        Log.d(TAG, "openLegalInformationContent: " + String.valueOf(contentType));
        // The fragment is started with the number in the "ContentType" extra; callers pass 1 for
        // the EULA and 2 for the privacy notice.
        Navigator.startSecondLvlFragment(mContext, LegalInformationContentFragment.class, (intent) ->
                intent.putExtra("ContentType", contentType));
    }

    private String getDeviceName() {
        if (mContext == null) {
            Log.i(TAG, "getDeviceName: mContext is null");
            // An empty name keeps String.format in the titles from inserting the text "null".
            return "";
        }
        String deviceId = HostManagerUtils.getCurrentDeviceID(mContext);
        String modelName = BandInfoManager.getInstance().getModelName(deviceId);
        Log.i(TAG, "getDeviceName: modelName: " + modelName);
        return modelName != null ? modelName : "";
    }

    /**
     * The dialog's owner implements this to react to a back press while the dialog is open and to
     * a confirmed agreement. onAgreement is called after the versions are stored and before the
     * dialog is dismissed.
     */
    public interface IBackPressedListener {
        public void onDialogBackPressed();
        public void onAgreement();
    }
}
