/*
 * Builds the legal-information settings screen. After the view is inflated, onViewCreated resolves
 * the current device ID and reads the device's sales code, caching it in system settings or
 * falling back to the cached copy. It then binds the list items and fills in the document-version
 * text. Taps on the open-source, license and privacy rows open LegalInformationContentFragment
 * with a content-type code, while the diagnostic-data row opens a consent dialog whose outcome is
 * written to shared preferences and mirrored on a non-clickable switch. A connection listener,
 * subscribed in onViewCreated and removed in onDestroy, enables or disables that row; other
 * helpers build alert dialogs, pick locale-specific asset files and fetch a privacy-notice address
 * in the background.
 */
package com.samsung.android.modenplugin.activity.setting;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.util.Linkify;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;

import com.samsung.android.hostmanager.aidl.DeviceInfo;
import com.samsung.android.hostmanager.utils.Settings;
import com.samsung.android.modenplugin.ConnectionManager;
import com.samsung.android.modenplugin.HostManagerInterface;
import com.samsung.android.modenplugin.R;
import com.samsung.android.modenplugin.activity.HMKillableActivity;
import com.samsung.android.modenplugin.activity.Navigator;
import com.samsung.android.modenplugin.activity.setting.items.SettingDoubleTextItem;
import com.samsung.android.modenplugin.activity.setting.items.SettingSingleTextItem;
import com.samsung.android.modenplugin.activity.setting.items.SettingSingleTextWithSwitchItem;
import com.samsung.android.modenplugin.activity.setupwizard.SetupWizardUtils;
import com.samsung.android.modenplugin.commonui.CommonDialog;
import com.samsung.android.modenplugin.commonui.CustomDialog;
import com.samsung.android.modenplugin.constant.GlobalConst;
import com.samsung.android.modenplugin.util.HostManagerUtils;
import com.samsung.android.modenplugin.util.Log;
import com.samsung.android.modenplugin.util.LoggerUtil;
import com.samsung.android.modenplugin.util.SALogUtil;
import com.samsung.android.uhm.framework.ui.base.BaseFragment;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Scanner;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fields hold the view references, device ID, sales code and dialog instances shared between the
 * lifecycle callbacks, click listeners and dialog handlers; mContext is taken from getActivity()
 * once in onViewCreated and is what the preference and dialog code dereferences.
 */
public class HMSettingLegalInformation extends BaseFragment {
    private static String TAG = HMSettingLegalInformation.class.getSimpleName();

    /**
     * Two-letter country codes, filled by the instance initializer of an anonymous ArrayList
     * subclass, compared case-insensitively against telephony country ISO values in isSupportPP.
     */
    private final static List<String> GDPR_LIST = new ArrayList<String>() {
        {
            add("GR");
            add("NL");
            add("DK");
            add("DE");
            add("LV");
            add("RO");
            add("LU");
            add("LT");
            add("MT");
            add("BE");
            add("BG");
            add("SE");
            add("ES");
            add("SK");
            add("SI");
            add("IE");
            add("EE");
            add("GB");
            add("AT");
            add("IT");
            add("CZ");
            add("HR");
            add("CY");
            add("PT");
            add("PL");
            add("FR");
            add("FI");
            add("HU");
            add("IS");
            add("LI");
            add("NO");
            add("CH");
        }
    };

    /**
     * Compared against the lower-cased language of the configuration locale to choose the
     * asset-backed text in the SVOICE_LEGAL branch.
     */
    private static final String LOCALE_KOREA = "ko";
    private static final String LOCALE_ENGLISH = "en";
    private static final CharSequence LOCALE_ES_US = "es_US";

    /**
     * Contains neither %y nor %z, so each substitution attempt in getFilePath yields this same
     * path.
     */
    private static final String PP_SVOICE_SAMSUNG_KO_PATH = "txt/svoice_samsung_ko/svoice_samsung_ko.txt";

    private static final String PRIVACY_NOTICE_EU_ENGLISH_TEXT_PATH = "privacy_notice/eu/[EU] Galaxy Wearable Privacy Notice_200521_English_";
    private static final String PRIVACY_NOTICE_OTHER_GLOBAL_TEXT_PATH = "privacy_notice/other/[Global] Galaxy Wearable Privacy Notice_Global_191229_";
    private static final String PRIVACY_NOTICE_OTHER_US_ENGLISH_TEXT_PATH = "privacy_notice/other/[US] Galaxy Wearable Privacy Notice_US_200229_English_en_US.txt";
    private static final String PRIVACY_NOTICE_OTHER_US_SPANISH_TEXT_PATH = "privacy_notice/other/[US] Galaxy Wearable Privacy Notice_US_200229_Spanish_es_US.txt";
    private static final String TEXT_EXTENSION = ".txt";

    /**
     * Content-type codes passed as the "ContentType" extra to LegalInformationContentFragment and
     * used as case labels in alertDialogForConfirmation.
     */
    private final int OPEN_SOURCE = 0;
    private final int END_USER_LICENSE_AGREEMENT = 1;
    private final int SVOICE_LEGAL = 2;

    /**
     * Taken from mReportDiagnosticInfo in loadReportDiagnosticLayout and made non-clickable, so
     * only the row's click handling changes it, each time after the preference is written.
     */
    private SwitchCompat mReportDiagnosticSwitch;


    /* Open Source Licenses Information */
    private SettingSingleTextItem mOpenSourceLicensesLayout = null;

    /* SAMSUNG EULA Information */
    private SettingSingleTextItem mEndUserLicenseLayout = null;

    /* SAMSUNG S VOICE Privacy Policy Information */
    private SettingSingleTextItem mPPLayout = null;

    private View mInflaterView;

    /**
     * Never null once onViewCreated has run: it is the device's value, the cached "sales_code"
     * setting, or "".
     */
    private String mSalesCode;

    private String mDeviceId;
    private Activity mContext = null;

    private HostManagerInterface hostManagerInterface;
    private DeviceInfo deviceInfo;
    /**
     * Single confirmation dialog reused by alertDialogForConfirmation; set back to null by the
     * popup's OK button.
     */
    private AlertDialog dialog = null;
    private SettingSingleTextWithSwitchItem mReportDiagnosticInfo = null;
    private CustomDialog reportDiagnosticDialog = null;
    private ReportDiagnosticCHNDialog reportDiagnosticDialogChn = null;
    private SettingDoubleTextItem legalDocVersionLayout = null;

    public HMSettingLegalInformation() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Kept in a field because onViewCreated looks up every setting item on this view.
        mInflaterView = inflater.inflate(R.layout.activity_setting_legal_information, container, false);
        return mInflaterView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Captured once, so later handlers keep using this activity instead of calling
        // getActivity() again.
        if (mContext == null) {
            mContext = getActivity();
        }

        // Getting BT address as ID.
        mDeviceId = HostManagerUtils.getCurrentDeviceID(getContext());
        // Retries the lookup with the activity when the fragment context yields no ID; mDeviceId
        // can still be null afterwards and is passed on as is.
        if (mDeviceId == null) {
            mDeviceId = HostManagerUtils.getCurrentDeviceID(mContext);
        }
        Log.w(TAG, "mBTAddress : " + mDeviceId);
        if (hostManagerInterface == null) {
            hostManagerInterface = HostManagerInterface.getInstance();
        }
        // init runs on every view creation, before the status query below, which depends on it.
        hostManagerInterface.init(mContext);
        deviceInfo = hostManagerInterface.getWearableStatus(mDeviceId);
        // With live device info the sales code is written to system settings, so a later visit
        // without device info can fall back to it.
        if (deviceInfo != null) {
            mSalesCode = deviceInfo.getSalesCode();
            Log.w(TAG, "onCreate()::mSalesCode=" + mSalesCode);
            Settings.System.putString(mContext, "sales_code", mSalesCode);
        } else {
            Log.e(TAG, "onCreate()::deviceInfo is null");
            mSalesCode = Settings.System.getString(mContext, "sales_code", "");
            // The stored value may be absent, so null is normalised to "" and the region checks
            // later always get a string.
            if (mSalesCode == null) {
                mSalesCode = "";
            }
        }

        mOpenSourceLicensesLayout = (SettingSingleTextItem) mInflaterView.findViewById(R.id.settingOpenSourceLicensesLinear);
        mEndUserLicenseLayout = (SettingSingleTextItem) mInflaterView.findViewById(R.id.settingSamsungLegalLinear);
        mPPLayout = (SettingSingleTextItem) mInflaterView.findViewById(R.id.settingPrivacyPolicy);
        legalDocVersionLayout = (SettingDoubleTextItem) mInflaterView.findViewById(R.id.legalDocVersion);
        mReportDiagnosticInfo = (SettingSingleTextWithSwitchItem) mInflaterView.findViewById(R.id.sendDiagnosticData);

        // Produces three blocks: "<EULA label>: <version>", "<privacy label>: <version>", a blank
        // line, then the footer, for example "EULA: 2.0\nPrivacy: 3.1\n\n<footer>".
        String subString = getString(R.string.legal_samsung_legal_documents_versions_eula) + ": " + AboutBandUtils.getEulaVersion() + "\n" +
                getString(R.string.legal_samsung_legal_documents_versions_privacy_policy) + ": " + AboutBandUtils.getPrivacyPolicyVersion(mContext) + "\n\n" +
                getString(R.string.legal_samsung_legal_documents_versions_footer);

        legalDocVersionLayout.setSubText(subString);
        legalDocVersionLayout.setSubTextColor(getResources().getColor(R.color.about_device_info_label));

        // Runs after the row references and mContext are set, because it reads preferences through
        // mContext and wires mReportDiagnosticInfo.
        loadReportDiagnosticLayout();

        mOpenSourceLicensesLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any exception from logging or opening the content is logged and swallowed, so a
                // tap never propagates an error out of the listener.
                try {
                    SALogUtil.insertSALog("256", 2315L, "Open source licenses");
                    onClickOpenSourceLicenses(v);
                } catch (Exception e) {
                    Log.e(TAG, "Exception e = " + e);
                }
            }
        });

        mEndUserLicenseLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // onClickSamsungLegal declares throws Exception, so this try block is needed for
                // the listener to compile as well as to swallow failures.
                try {
                    SALogUtil.insertSALog("256", 2316L, "End User License Agreement");
                    onClickSamsungLegal(v);
                } catch (Exception e) {
                    Log.e(TAG, "Exception e = " + e);
                }
            }
        });

        // The privacy row logs no analytics and opens the content fragment directly with
        // SVOICE_LEGAL.
        mPPLayout.setOnClickListener(v -> openLegalInformationContent(SVOICE_LEGAL));

        // Paired with the unsubscribe in onDestroy; between the two, connection events toggle the
        // diagnostic row.
        ConnectionManager.getInstance().subscribe(mConnectionListener);
        initActionBar(getActivity().getApplicationContext().getString(R.string.settings_legal_information));
        // Uses the same "256" string passed as the first argument of the insertSALog calls in this
        // class.
        setUpButtonListener("256");
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Shows a CommonDialog whose scroll area is replaced by an inflated body holding the privacy
     * text from SetupWizardUtils; the legal OK button only dismisses it.
     */
    private void showDialogPrivacyNotice() {
        LinearLayout stayConnectedInflatedView;
        if (mContext == null) {
            Log.e(TAG, "mCOntext is null");
            return;
        }

        stayConnectedInflatedView = (LinearLayout) mContext
                .getLayoutInflater().inflate(
                        R.layout.popup_stay_connected_body, null);
        TextView stayConnectedBodyText = (TextView) stayConnectedInflatedView.findViewById(R.id.popup_message_textview);
        final CommonDialog alertDialog = new CommonDialog(mContext, 1, 9, 1);
        alertDialog.createDialog();
        alertDialog.clearFlagForLongScrollDialog();
        alertDialog.setTitle(String.format(getResources().getString(R.string.new_eula_privacy_policy_title)));

        final CharSequence privacyText = SetupWizardUtils.getPrivacyText(mContext, false);
        stayConnectedBodyText.setText(privacyText);
        LinearLayout popupScrollMessageLayout = (LinearLayout) alertDialog.getLayout(R.id.popup_scroll_message_layout);
        // If the dialog lacks that scroll layout, the body is never attached and the dialog shows
        // only its title and button.
        if (popupScrollMessageLayout != null) {
            popupScrollMessageLayout.removeAllViews();
            popupScrollMessageLayout.addView(stayConnectedInflatedView);
        }
        // LinkMovementMethod lets link spans in the privacy text receive taps.
        stayConnectedBodyText.setMovementMethod(LinkMovementMethod.getInstance());
        stayConnectedBodyText.setAutoLinkMask(Linkify.WEB_URLS);
        stayConnectedBodyText.setClickable(true);

        alertDialog.changeButtonTypeForLegalDialog();
        alertDialog.setLegalDialogOkBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });

        alertDialog.show();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home item is only logged; navigation is left to the superclass.
        if (item.getItemId() == android.R.id.home) {
            Log.i(TAG, "onOptionsItemSelected home");
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // mContext is assigned at the top of onViewCreated, before the click listeners and the
        // connection subscription below are set up, so this cleanup is tied to that assignment.
        if (mContext == null) {
            return;
        }

        if (mOpenSourceLicensesLayout != null) {
            // Listeners are cleared and the references dropped so the rows no longer reach back
            // into this fragment.
            mOpenSourceLicensesLayout.setOnClickListener(null);
            mOpenSourceLicensesLayout = null;
        }

        if (mEndUserLicenseLayout != null) {
            mEndUserLicenseLayout.setOnClickListener(null);
            mEndUserLicenseLayout = null;
        }

        // An open consent dialog is dismissed so it does not outlive the fragment.
        if (reportDiagnosticDialogChn != null) {
            reportDiagnosticDialogChn.dismiss();
            reportDiagnosticDialogChn = null;
        }

        ConnectionManager.getInstance().unsubscribe(mConnectionListener);
    }

    /**
     * Reads the stored diagnostic consent (default false), enables the row only while the device
     * is connected, wires the tap handling and shows the stored value on the switch.
     */
    private void loadReportDiagnosticLayout() {
        mReportDiagnosticInfo.setDividerVisibility(View.VISIBLE);

        String deviceId = HostManagerUtils.getCurrentDeviceID(getContext());
        SharedPreferences sSp = mContext.getSharedPreferences(GlobalConst.REPORT_DIAGNOSTICS_PREF, Context.MODE_PRIVATE);

        // The tap listener below captures this load-time value for its log entries; the branch
        // decision reads the switch state instead.
        boolean checked = sSp.getBoolean(GlobalConst.ERROR_LOG_KEY, false);
        boolean isConnected = HostManagerInterface.getInstance().isConnected(deviceId);
        mReportDiagnosticInfo.setEnabled(isConnected);
        SALogUtil.insertSALog("256", 2814L, "Turn on now_Status", checked ? 1 : 0);
        mReportDiagnosticInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SALogUtil.insertSALog("256", 2211L, "Send diagnostic data", checked ? "off" : "on");

                SALogUtil.registerPrefDetailSALog(mContext, "2814", checked ? 1L : 0L);
                // On China models an unchecked switch opens the dedicated consent dialog, and a
                // checked one is cleared at once without a dialog; other models always go through
                // onClickReportDiagnosticInfo.
                if (AboutBandUtils.isChinaModel(mContext)) {
                    if (!mReportDiagnosticSwitch.isChecked()) {
                        onClickReportDiagnosticCHN();
                    } else {
                        SharedPreferences.Editor editor = mContext.getSharedPreferences(GlobalConst.REPORT_DIAGNOSTICS_PREF, Context.MODE_PRIVATE).edit();
                        editor.putBoolean(GlobalConst.ERROR_LOG_KEY, false);
                        editor.apply();
                        mReportDiagnosticSwitch.setChecked(false);
                    }
                } else {
                    onClickReportDiagnosticInfo(v);
                }
            }
        });

        if (mContext != null) {
            // Assigned after the listener is installed; the listener only reads the switch when
            // tapped, by which time this assignment has run.
            mReportDiagnosticSwitch = mReportDiagnosticInfo.getSwitch();
            Log.w(TAG, "mReportDiagnosticSwitch::err_log_checked = " + checked);
            mReportDiagnosticSwitch.setChecked(checked);
            // Non-clickable so the switch never toggles itself ahead of the consent flow; its
            // state changes only via setChecked after a preference write.
            mReportDiagnosticSwitch.setClickable(false);
        }

    }

    /**
     * Builds a bottom-anchored CustomDialog (type 8) whose handlers decide the outcome: link
     * messages open detail fragments, OK stores both consent flags and updates the switch, and
     * cancel only closes the dialog, leaving the stored values unchanged.
     */
    public void onClickReportDiagnosticInfo(View v) {
        if (mContext == null) {
            Log.e(TAG, "mContext is null");
            return;
        }
        reportDiagnosticDialog = new CustomDialog(mContext, 8);
        reportDiagnosticDialog.setLinkHandler(new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Message code 0 opens the diagnostic-report detail fragment and 1 the
                // information-linking fragment; other codes are ignored.
                switch (msg.what) {
                    case 0:
                        Navigator.startSecondLvlFragment(mContext, HMReportDiagnosticFragment.class);
                        break;
                    case 1:
                        Navigator.startSecondLvlFragment(mContext, HMInformationLinkingFragment.class);
                        break;
                }
            }
        });
        reportDiagnosticDialog.setOkHandler(new Handler() {
            @Override
            public void handleMessage(Message msg) {
                boolean err_log_checked = false;
                boolean linking_checked = false;
                // A null message or missing bundle leaves both flags false, so OK then stores both
                // consents as off.
                if (msg == null) {
                    Log.e(TAG, "msg is null");
                } else {
                    Bundle data = msg.getData();
                    if (data != null) {
                        err_log_checked = data.getBoolean(GlobalConst.DIAGNOSTIC_AGREED, false);
                        linking_checked = data.getBoolean(GlobalConst.INFO_LINK_AGREED, false);
                    }
                }
                SharedPreferences.Editor editor = mContext.getSharedPreferences(GlobalConst.REPORT_DIAGNOSTICS_PREF, Context.MODE_PRIVATE).edit();

                editor.putBoolean(GlobalConst.ERROR_LOG_KEY, err_log_checked);
                editor.putBoolean(GlobalConst.INFO_LINKING_KEY, linking_checked);
                editor.apply();
                // The switch follows the stored diagnostic flag; the linking flag is only
                // persisted.
                mReportDiagnosticSwitch.setChecked(err_log_checked);
                reportDiagnosticDialog.dismiss();
            }
        });
        reportDiagnosticDialog.setCancelHandler(new Handler() {
            @Override
            public void handleMessage(Message msg) {
                reportDiagnosticDialog.dismiss();
            }
        });
        // Gravity is set on the window before show(), anchoring the dialog to the bottom of the
        // screen.
        reportDiagnosticDialog.getWindow().setGravity(Gravity.BOTTOM);
        reportDiagnosticDialog.show();
    }

    private void onClickReportDiagnosticCHN() {
        // A new dialog is created only when none exists or the previous one is no longer showing,
        // so repeated taps do not stack dialogs.
        if (reportDiagnosticDialogChn == null || !reportDiagnosticDialogChn.isShowing()) {
            reportDiagnosticDialogChn = new ReportDiagnosticCHNDialog(mContext, new ReportDiagnosticCHNDialog.IBackPressedListener() {
                @Override
                public void onDialogBackPressed() {
                }

                @Override
                public void onAgreement() {
                    // Agreement stores the diagnostic flag as true and checks the switch to match.
                    SharedPreferences.Editor editor = mContext.getSharedPreferences(GlobalConst.REPORT_DIAGNOSTICS_PREF, Context.MODE_PRIVATE).edit();
                    editor.putBoolean(GlobalConst.ERROR_LOG_KEY, true);
                    editor.apply();
                    mReportDiagnosticSwitch.setChecked(true);
                }
            });
            reportDiagnosticDialogChn.createDialog();
        }
    }

    public void onClickOpenSourceLicenses(View v) {
        // Logs the event code before opening the content fragment with OPEN_SOURCE.
        LoggerUtil.insertLog(mContext, "H006");
        openLegalInformationContent(OPEN_SOURCE);
    }

    public void onClickSamsungLegal(View v) throws Exception {
        // Declared to throw Exception; the click listener in onViewCreated catches and logs
        // anything raised here.
        LoggerUtil.insertLog(mContext, "H005");
        openLegalInformationContent(END_USER_LICENSE_AGREEMENT);
    }

    /**
     * Shows the confirmation popup for SVOICE_LEGAL rather than the content fragment.
     */
    public void onClickSVoiceLegal(View v) {
        alertDialogForConfirmation(SVOICE_LEGAL);
    }

    public void onClickCMCLegal(View v) {
        // The {LangCode} token is replaced with the default locale's language code, for example
        // "de", and the result is opened with an ACTION_VIEW intent.
        String url = "https://cmcpn.samsungmdec.com/{LangCode}/pn";
        url = url.replace("{LangCode}", Locale.getDefault().getLanguage());
        Log.w(TAG, "onClickCMCLegal()::url = " + url);
        startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url)));
    }

    /**
     * Inflates the privacy popup, fills its title and body according to type, makes the body's
     * links tappable and shows it through the shared dialog field.
     */
    @SuppressLint("InflateParams")
    private void alertDialogForConfirmation(final int type) {
        LayoutInflater inflater = mContext.getLayoutInflater();
        View view;
        view = inflater.inflate(R.layout.activity_privacypolicy_popup, null);

        HMKillableActivity.setKeyListener(view, R.id.privacypolicy_popup_scroll, getActivity());
        TextView mDetailInfomation = (TextView) view.findViewById(R.id.privacypolicy_popup_text);
        TextView mDialogTitle = (TextView) view.findViewById(R.id.popup_title_text);
        ScrollView sv = (ScrollView) view
                .findViewById(R.id.privacypolicy_popup_scroll);
        // Default body text; OPEN_SOURCE keeps it (with a prefix for one model number), while the
        // other two types replace it.
        mDetailInfomation.setText(getString(R.string.setting_opensoucelicencesdec));
        switch (type) {
            case OPEN_SOURCE:
                // Get band's model number and display different license information.
                String modelNum = hostManagerInterface.getInfo(2, mDeviceId);
                Log.w(TAG, "modelNum:" + modelNum);
                // getInfo(2, mDeviceId) supplies the model number; for this exact value an extra
                // description is placed before the default text.
                if (modelNum != null && modelNum.equals("SM-R375")) {
                    mDetailInfomation
                            .setText(new StringBuffer(
                                    getString(R.string.setting_opensoucelicences_desc_moden_lite))
                                    .append(getString(R.string.setting_opensoucelicencesdec)));
                }
                mDialogTitle.setText(R.string.setting_opensource);
                break;
            case END_USER_LICENSE_AGREEMENT:
                mDetailInfomation.setText(SetupWizardUtils.getEulaDetailText(mContext));
                mDialogTitle.setText(R.string.privacypolicy_eula_title);
                break;
            case SVOICE_LEGAL:
                Locale cl = mContext.getResources().getConfiguration().locale;
                // The package-name check selects the HTML-text branch; any other package gets the
                // span-linked text below.
                if ("com.samsung.android.modenplugin".equalsIgnoreCase(mContext.getPackageName())) {
                    mDialogTitle.setText(R.string.new_eula_svoice_voice_functions);
                    // For a Korea-region sales code, a Korean UI language loads the asset text and
                    // any other language joins the two engine strings with "<br><br>"; a
                    // China-region code uses the two China strings; all remaining codes use the
                    // engine strings.
                    mDetailInfomation.setText(Html.fromHtml(HostManagerUtils.isKoreaRegionGearSVoiceSamsung(mSalesCode) ?
                            (LOCALE_KOREA.equals(cl.getLanguage().toLowerCase())) ?
                                    HostManagerUtils.getStringFromAsset(mContext, getFilePath(PP_SVOICE_SAMSUNG_KO_PATH)) :
                                    getString(R.string.tnc_svoice_voice_samsung_engine_000) + "<br><br>" +
                                            getString(R.string.tnc_svoice_voice_samsung_engine_010) :
                            (HostManagerUtils.isChinaRegionGearSVoiceSamsung(mSalesCode)) ?
                                    getString(R.string.tnc_svoice_voice_samsung_china_000) + "<br><br>" +
                                            getString(R.string.tnc_svoice_voice_samsung_china_010) :
                                    getString(R.string.tnc_svoice_voice_samsung_engine_000) + "<br><br>" +
                                            getString(R.string.tnc_svoice_voice_samsung_engine_010)));

                } else {
                    mDialogTitle.setText(R.string.bixby_other_voice_related_services_header);
                    String linkingText = getString(R.string.bixby_privacy_policy);
                    // The format string must contain linkingText through its placeholder; the span
                    // covers its first occurrence, for example characters 40 to 40 plus its
                    // length.
                    String privacyText = String.format(getResources().getString(R.string.tnc_bixby_voice_detail), linkingText);
                    SpannableStringBuilder linkingSSB = new SpannableStringBuilder(privacyText);
                    linkingSSB.setSpan(new ClickableSpan() {
                        @Override
                        public void onClick(View widget) {
                            // GDPR-supporting or Korean devices fetch the notice address in the
                            // background with BixbyPNTask; other devices open a fixed account page
                            // directly.
                            if (HostManagerUtils.isSupportGDPR(mContext) || isSamsungKoreanDevice()) {
                                new BixbyPNTask().execute();
                            } else {
                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                intent.setData(Uri.parse("https://account.samsung.com/membership/pp"));
                                startActivity(intent);
                            }
                        }

                        @Override
                        public void updateDrawState(TextPaint ds) {
                            // Draws the link span in the link colour with an underline.
                            ds.setColor(getResources().getColor(R.color.eula_link_color));
                            ds.setUnderlineText(true);
                        }
                    }, privacyText.indexOf(linkingText),
                            privacyText.indexOf(linkingText) + linkingText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    mDetailInfomation.setText(linkingSSB);
                }

                break;
        }
        // Applied after every branch, so links in the body are tappable for all three types.
        mDetailInfomation.setMovementMethod(LinkMovementMethod.getInstance());
        mDetailInfomation.setAutoLinkMask(Linkify.WEB_URLS);
        mDetailInfomation.setClickable(true);

        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setView(view);

        // requestWindowFeature has to run before show(); a dialog that is already showing is kept
        // rather than replaced.
        if (dialog == null) {
            dialog = builder.create();
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.show();
        } else if (!dialog.isShowing()) {
            dialog = builder.create();
            Log.i(TAG, "isshowing not true");
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.show();
        }

        // A transparent window background lets the popup layout's own background show.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        // Hides the dialog's own positive button; the layout's popup_ok_btn closes it instead.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setVisibility(View.GONE);
        TextView posTxtview = (TextView) view.findViewById(R.id.popup_ok_btn);
        posTxtview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the field makes the next call build a fresh dialog.
                dialog.cancel();
                dialog = null;
            }
        });

        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode,
                                 KeyEvent event) {
                // Back cancels the dialog without clearing the field; the next call sees it is not
                // showing and rebuilds it.
                if (keyCode == KeyEvent.KEYCODE_BACK && !event.isCanceled()) {
                    dialogInterface.cancel();
                    return true;
                }

                return false;
            }
        });
    }

    private boolean isSamsungKoreanDevice() {
        // True only when HostManagerUtils reports a vendor device and the country ISO is exactly
        // "KR".
        return HostManagerUtils.isSamsungDevice() && TextUtils.equals("KR", HostManagerUtils.getCountryIso(mContext));
    }

    /**
     * Tries three asset names in order, testing each by opening and closing it: %y as the language
     * with %z as "_"+country, then %z removed, then %y as "en". For a template "txt/pp_%y%z.txt"
     * and locale fr_CA that gives "txt/pp_fr_ca.txt", then "txt/pp_fr.txt", then "txt/pp_en.txt";
     * the last name is returned without checking it.
     */
    private String getFilePath(String orgFile) {
        AssetManager mgr = getActivity().getAssets();
        Locale curLocale = getActivity().getResources().getConfiguration().locale;
        String localeFileName;
        InputStream stream;

        localeFileName = orgFile.replace("%y", curLocale.getLanguage().toLowerCase()).replace("%z", "_" + curLocale.getCountry().toLowerCase());
        try {
            stream = mgr.open(localeFileName);
            stream.close();
        } catch (Exception e) {
            localeFileName = null;
            Log.e(TAG, "country is not using in file path");
        }

        if (localeFileName == null) {
            localeFileName = orgFile.replace("%y", curLocale.getLanguage().toLowerCase()).replace("%z", "");
            try {
                stream = mgr.open(localeFileName);
                stream.close();
            } catch (Exception e) {
                localeFileName = null;
                Log.e(TAG, "country is not using in file path");
            }

            if (localeFileName == null) {
                localeFileName = orgFile.replace("%y", "en").replace("%z", "");
            }
        }

        return localeFileName;
    }

    private boolean isSupportPP() {
        TelephonyManager tm = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
        String country = tm.getNetworkCountryIso();
        Log.w(TAG, "country :: " + country);
        // With a ready SIM, the SIM country replaces the network country, so the network value
        // only decides the result when no SIM is ready; matching ignores case.
        if (tm.getSimState() == TelephonyManager.SIM_STATE_READY) {
            country = tm.getSimCountryIso();
            Log.w(TAG, "country :: " + country);
            for (String gdprCountry : GDPR_LIST) {
                if (country.equalsIgnoreCase(gdprCountry)) {
                    return true;
                }
            }
        }

        for (String gdprCountry : GDPR_LIST) {
            if (country.equalsIgnoreCase(gdprCountry)) {
                return true;
            }
        }

        return false;
    }

    private void openLegalInformationContent(int contentType) {
        Log.d(TAG, "openLegalInformationContent: " + String.valueOf(contentType));
        // Passes contentType as the "ContentType" extra through the intent-customising lambda.
        Navigator.startSecondLvlFragment(mContext, LegalInformationContentFragment.class,
                intent -> intent.putExtra("ContentType", contentType));
    }

    /**
     * Keeps the diagnostic row's enabled state in step with the connection, as the initial
     * isConnected check in loadReportDiagnosticLayout does; received intents are ignored.
     */
    private ConnectionManager.IEvents mConnectionListener = new ConnectionManager.IEvents() {
        @Override
        public void onConnected() {
            if (mReportDiagnosticInfo != null) {
                mReportDiagnosticInfo.setEnabled(true);
            }
        }

        @Override
        public void onDisconnected() {
            if (mReportDiagnosticInfo != null) {
                mReportDiagnosticInfo.setEnabled(false);
            }
        }

        @Override
        public void onReceived(Intent intent) {

        }
    };


    /**
     * Asks a terms service for a privacy-notice address on a background thread and opens it on the
     * main thread if the fragment is still added.
     */
    private class BixbyPNTask extends AsyncTask<String, String, String> {

        @Override
        protected String doInBackground(String... strings) {
            URL url;
            HttpURLConnection httpCon = null;
            InputStream is = null;

            boolean isInputError = false;
            final String KEY_TERMS = "terms";
            final String KEY_URL = "url";
            final String KEY_EXTRA = "extra";
            final String KEY_EXTRA_PP = "PP";
            boolean result_pp;

            try {
                // The culture code joins language and country with a hyphen, for example "en" and
                // "GB" giving "en-GB".
                String countryCode = Locale.getDefault().getCountry();
                String cultureCode = Locale.getDefault().getLanguage() + "-" + countryCode;
                // Defaults to the phone's model; the connected device's model number replaces it
                // when status is available.
                String deviceModel = Build.MODEL;
                String deviceId = HostManagerUtils.getCurrentDeviceID(getContext());
                DeviceInfo info = HostManagerInterface.getInstance().getWearableStatus(deviceId);
                if (info != null) {
                    deviceModel = info.getModelNumber();
                }
                HostManagerInterface.getInstance().logging(TAG, "BixbyPNTask.doInBackGround() cc : " + countryCode + " loc : " + cultureCode + " model : " + deviceModel);
                String path = "https://tos.samsung-svoice.com/getTermsVersion?countryCode=" + countryCode +
                        "&cultureCode=" + cultureCode + "&deviceModel=" + deviceModel + "&serviceCode=" + "YOUR_SERVICE_CODE";


                url = new URL(path);
                httpCon = (HttpURLConnection) url.openConnection();

                if (httpCon != null) {
                    // Connections that cannot be established within 10 seconds fail into the catch
                    // below.
                    httpCon.setConnectTimeout(10 * 1000);
                    httpCon.setRequestMethod("GET");
                }
            } catch (Exception e) {
                // Any failure while building the request skips the read, so ppUrl stays "" and
                // nothing is opened.
                isInputError = true;
                e.printStackTrace();
            }
            String result = "";
            String ppUrl = "";
            if (!isInputError && httpCon != null) {
                try {
                    is = httpCon.getInputStream();
                    Scanner scanner = new Scanner(is, "UTF-8");
                    // The "\\A" delimiter matches only at the start of input, so next() returns
                    // the whole response body as one token.
                    scanner.useDelimiter("\\A");

                    if (scanner.hasNext()) {
                        result = scanner.next();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Cleanup runs whether or not the read succeeded.
            if (httpCon != null) {
                httpCon.disconnect();
            }

            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            if (result != null) {
                try {
                    // An empty or non-JSON body throws JSONException, which is caught, so the task
                    // returns "".
                    JSONObject jObject = new JSONObject(result);
                    HostManagerInterface.getInstance().logging(TAG, "result : " + result);

                    JSONArray jArrayTerms = jObject.getJSONArray(KEY_TERMS);
                    if (jArrayTerms != null) {
                        int jArrayLength = jArrayTerms.length();
                        // The loop does not stop at a match, so when several terms carry extra
                        // "PP" the last one's url is returned.
                        for (int i = 0; i < jArrayLength; i++) {
                            JSONObject sObject = (JSONObject) jArrayTerms.get(i);
                            if (sObject != null) {
                                // check version info array
                                if (sObject.has(KEY_EXTRA)) {
                                    result_pp = TextUtils.equals(KEY_EXTRA_PP, sObject.getString(KEY_EXTRA));
                                    if (result_pp) {
                                        ppUrl = sObject.getString(KEY_URL);
                                    }
                                }
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return ppUrl;
        }

        @Override
        protected void onPostExecute(String result) {
            // The fragment may have been detached while the request ran, and startActivity needs
            // it to be attached.
            if (!isAdded()) {
                return;
            }
            // An empty address, from any failure above, is only logged.
            if (!TextUtils.isEmpty(result)) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(result));
                startActivity(intent);
            } else {
                HostManagerInterface.getInstance().logging(TAG, " result is empty, unexcpected situation, can't launch PN page");
            }
        }
    }
}
