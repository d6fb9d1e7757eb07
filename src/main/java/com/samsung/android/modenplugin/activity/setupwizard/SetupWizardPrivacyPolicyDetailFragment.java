/*
 * Shows one legal text or the permission list, chosen by the numeric "id" extra of the host
 * activity's launch intent. onCreate resolves the device id and name, the display id mID, the
 * locale, the GDPR flag and the wearable's sales code into fields. onCreateView and the text
 * builders read those fields, so they depend on onCreate having run first. For id 1001 it inflates
 * the permission layout and fills its rows. Any other id inflates the body layout, and
 * getDialogMessage builds that id's text into a field that alertDialogForConfirmation then shows.
 * Some texts carry a clickable span that opens a fixed page or starts BixbyPNTask, which asks a
 * terms service for the URL to open.
 */
package com.samsung.android.modenplugin.activity.setupwizard;

import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.util.Linkify;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.samsung.android.hostmanager.aidl.DeviceInfo;
import com.samsung.android.modenplugin.HostManagerApplication;
import com.samsung.android.modenplugin.HostManagerInterface;
import com.samsung.android.modenplugin.R;
import com.samsung.android.modenplugin.activity.setting.AboutBandUtils;
import com.samsung.android.modenplugin.util.HostManagerUtils;
import com.samsung.android.modenplugin.util.SALogUtil;
import com.samsung.android.uhm.framework.ui.base.BaseFragment;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Locale;
import java.util.Scanner;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Displays the legal text or the permission list selected by the launch intent
 */

public class SetupWizardPrivacyPolicyDetailFragment extends BaseFragment implements SetupWizardConstants{
    private static final String TAG = SetupWizardPrivacyPolicyDetailFragment.class.getSimpleName();
    private static final String PP_SVOICE_SAMSUNG_KO_PATH = "txt/svoice_samsung_ko/svoice_samsung_ko.txt";

    /**
     * Taken from the "device_name" extra, or from HostManagerUtils.getBTName for the resolved
     * device id when that extra is absent.
     */
    private String mDeviceName = null;
    // 0: voice, 1: FMG/FMD, 3: HERE, 4: error log, 1000: gear EULA, 1001: permissions
    private int mID;
    private Activity mContext;
    private Intent mLaunchIntent = null;
    private String mDeviceId;
    /**
     * Sales code of the wearable; the id 0 text uses it to choose between the Korea, China and
     * default variants.
     */
    private String mSalesCode = "";
    /**
     * Chooses the span-based texts for ids 0 and 1 and, for id 0, whether a link click fetches its
     * URL through BixbyPNTask.
     */
    private boolean mIsSupportGDPR = false;
    /**
     * The text fields below are written only by getDialogMessage, and only the one matching mID is
     * filled; the others keep their initial values.
     */
    private String strPpFMGFMD = "";
    /**
     * Built only on the GDPR branch of id 1, and holds a clickable span over the policy name.
     */
    private SpannableStringBuilder fmdfmgSpanText;
    /**
     * Built only for id 0 when the package is not the one checked in getDialogMessage.
     */
    private SpannableStringBuilder bixbySpanText;
    private String strPpHere = "";
    private String strPpErrorLog = "";
    private String strPpGDPR = "";
    private String strGearEULA = "";
    private String strPpSvoice = "";
    private HostManagerInterface mHostManagerInterface;
    private Locale mLocale =  null;

    private TextView mBodyTextView;
    private TextView mPermissionTitle1;
    private TextView mPermissionTitle2;
    private TextView mPermissionTitle3;
    private TextView mPermissionTitle4;
    private TextView mPermissionTitle6;
    private TextView mPermissionTitle7;
    private TextView mPermissionTitle8;
    private TextView mPermissionTitle9;
    private TextView mPermissionTitle10;
    private Button mBottomButton;

    /**
     * Ids 4, 0, 3 and 1 share the EULA title and 1000 has its own. Every other value, including
     * the default 1001, gets the permissions title.
     */
    private void setActionBar() {
        Log.i(TAG, "customizeActionBar()");
       if((mID == 4) || (mID == 0)
            || (mID == 3)|| (mID == 1)){
            initActionBar(getString(R.string.title_eula));
        } else if (mID == 1000) {
            initActionBar(getString(R.string.privacypolicy_eula_title));
        }else {
            initActionBar(getString(R.string.oobe_permissions));
        }
        setUpButtonListener();
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Initialises the shared interface with the application context before onCreate queries it
        // for wearable status.
        if(!HostManagerInterface.getInstance().IsAvailable())
            HostManagerInterface.getInstance().init(HostManagerApplication.getAppContext());

        mContext = getActivity();
        mLocale = getResources().getConfiguration().locale;

        mIsSupportGDPR = HostManagerUtils.isSupportGDPR(mContext);
        mHostManagerInterface = HostManagerInterface.getInstance();
        mLaunchIntent = getActivity().getIntent();
        // The device id comes from "device_address" first, then "deviceid", then the current
        // device. Without an intent, mID falls back to 1001, the permission list.
        if (mLaunchIntent != null) {
            if (mLaunchIntent.hasExtra("device_address")) {
                mDeviceId = mLaunchIntent.getStringExtra("device_address");
            } else if (mLaunchIntent.hasExtra("deviceid")) {
                mDeviceId = mLaunchIntent.getStringExtra("deviceid");
            } else {
                mDeviceId = HostManagerUtils.getCurrentDeviceID(mContext);
            }

            mDeviceName = mLaunchIntent.getStringExtra("device_name");
            if (mDeviceName == null) {
                mDeviceName = HostManagerUtils.getBTName(mDeviceId);
            }
            if (mLaunchIntent.hasExtra("id")) {
                // The extra must be a decimal string; Integer.parseInt throws
                // NumberFormatException otherwise, and that exception escapes onCreate.
                mID = Integer.parseInt(mLaunchIntent.getStringExtra("id"));
            } else {
                mID = 1001;
            }
        }else{
            mID = 1001;
            mDeviceId = HostManagerUtils.getCurrentDeviceID(mContext);
            mDeviceName = HostManagerUtils.getBTName(mDeviceId);
        }

        mHostManagerInterface = HostManagerInterface.getInstance();
        // Without a status for the device, mSalesCode keeps its initial value, which then drives
        // the region checks used for id 0.
        DeviceInfo deviceInfo = mHostManagerInterface.getWearableStatus(mDeviceId);
        if (deviceInfo != null) {
            mSalesCode = deviceInfo.getSalesCode();
        }
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        final View rootView;

        // An id with no case in getDialogMessage still gets the body layout, and its body keeps
        // whatever text the layout holds.
        if (mID == 1001) {
            rootView = inflater.inflate(R.layout.activity_setupwizard_privacypolicy_dialog_permissions_fragment, container, false);
            setPermissionTitle(rootView);
        } else {
            rootView = inflater.inflate(R.layout.activity_setupwizard_privacypolicy_dialog_fragment, container, false);
            mBodyTextView = rootView.findViewById(R.id.legal_body);
            alertDialogForConfirmation(mID);
        }
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setActionBar();
    }

    /**
     * Binds the permission rows and prefixes each title with "- ". Rows 8 and 10 start hidden and
     * are shown only for China models; row 9 depends on the exact SDK level.
     */
    private void setPermissionTitle(View v) {
        mPermissionTitle1 = v.findViewById(R.id.permission_title_1);
        mPermissionTitle2 = v.findViewById(R.id.permission_title_2);
        mPermissionTitle3 = v.findViewById(R.id.permission_title_3);
        mPermissionTitle4 = v.findViewById(R.id.permission_title_4);

        mPermissionTitle6 = v.findViewById(R.id.permission_title_6);
        mPermissionTitle7 = v.findViewById(R.id.permission_title_7);
        mPermissionTitle8 = v.findViewById(R.id.permission_title_8);
        mPermissionTitle9 = v.findViewById(R.id.permission_title_9);
        TextView mPermissionDesc9 = v.findViewById(R.id.permission_dec_9);
        mPermissionTitle10 = v.findViewById(R.id.permission_title_10);

        TextView mPermissionDesc8 = v.findViewById(R.id.permission_title_8_desc);
        TextView mPermissionDesc10 = v.findViewById(R.id.permission_title_10_desc);

        mPermissionTitle1.setText("- " + getString(R.string.oobe_permission_location_title));
        mPermissionTitle2.setText("- " + getString(R.string.oobe_permission_storage_title));
        mPermissionTitle3.setText("- " + getString(R.string.oobe_permission_phone_title));
        mPermissionTitle4.setText("- " + getString(R.string.oobe_permission_contacts_title));
        mPermissionTitle6.setText("- " + getString(R.string.oobe_permission_calendar_title));
        mPermissionTitle7.setText("- " + getString(R.string.oobe_permission_calllog_title));
        mPermissionTitle8.setText("- " + getString(R.string.oobe_permission_appearontop_title));
        mPermissionTitle10.setText("- " + getString(R.string.oobe_permission_notificationaccess_title));
        mPermissionTitle9.setText("- " + getString(R.string.oobe_permission_cdm_title));
        mPermissionDesc9.setText(getString(R.string.oobe_permission_cdm_desc));
        mPermissionDesc8.setText(getString(R.string.oobe_permission_appearontop_desc));
        mPermissionDesc10.setText(getString(R.string.oobe_permission_notificationaccess_desc));

        mPermissionTitle8.setVisibility(View.GONE);
        mPermissionDesc8.setVisibility(View.GONE);
        mPermissionTitle10.setVisibility(View.GONE);
        mPermissionDesc10.setVisibility(View.GONE);

        // On a China model row 10 always appears, while row 8 appears only from Android Q upward.
        // For example, API 28 shows row 10 but not row 8.
        if (AboutBandUtils.isChinaModel(getContext().getApplicationContext())) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                mPermissionTitle8.setVisibility(View.VISIBLE);
                mPermissionDesc8.setVisibility(View.VISIBLE);
            }
            mPermissionTitle10.setVisibility(View.VISIBLE);
            mPermissionDesc10.setVisibility(View.VISIBLE);
        }
        // Uses == rather than >=, so row 9 shows on API 29 only; on API 30 both its title and its
        // description are hidden.
        mPermissionTitle9.setVisibility(Build.VERSION.SDK_INT == Build.VERSION_CODES.Q ? View.VISIBLE : View.GONE);
        mPermissionDesc9.setVisibility(Build.VERSION.SDK_INT == Build.VERSION_CODES.Q ? View.VISIBLE : View.GONE);
    }

    /**
     * getDialogMessage must run first, because the switch below only reads the fields it fills.
     */
    private void alertDialogForConfirmation(int id) {
        Log.i(TAG, "alertDialogForConfirmation()" + "id = " + id);
        getDialogMessage(id);

        switch (id) {
            case 4:
                mBodyTextView.setText(strPpErrorLog);
                break;
            case 0:
                // For the package named here the id 0 text is HTML from strPpSvoice. Otherwise it
                // is the prebuilt span text, whose ClickableSpan needs the movement method set
                // below.
                if("com.samsung.android.gearoplugin".equalsIgnoreCase(mContext.getPackageName())) {
                    mBodyTextView.setText(Html.fromHtml(strPpSvoice));
                } else {
                    mBodyTextView.setText(bixbySpanText);
                }
                break;
            case 3:
                mBodyTextView.setText(Html.fromHtml(strPpHere));
                break;
            case 1:
                if (mIsSupportGDPR) {
                    mBodyTextView.setText(fmdfmgSpanText);
                } else {
                    mBodyTextView.setText(Html.fromHtml(strPpFMGFMD));
                }
                break;
            case 1000:
                mBodyTextView.setText(strGearEULA);
                break;
        }

        // LinkMovementMethod makes ClickableSpan and HTML anchor taps reach their handlers.
        mBodyTextView.setMovementMethod(LinkMovementMethod.getInstance());
        mBodyTextView.setAutoLinkMask(Linkify.WEB_URLS);
        mBodyTextView.setClickable(false);
        mBodyTextView.setLongClickable(false);
        mBodyTextView.setLinksClickable(true);
    }

    /**
     * Fills the text field for one id, either as HTML to pass through Html.fromHtml or as a
     * SpannableStringBuilder with a link span.
     */
    private void getDialogMessage(int id) {
        switch (id) {
            case 4:
                // Only a blank line separates the first two parts; parts 020, 030 and 040 are
                // joined with nothing between them.
                strPpErrorLog = getString(R.string.tnc_errorlog_010) + "\n\n"
                                + getString(R.string.tnc_errorlog_020) + getString(R.string.tnc_errorlog_030) + getString(R.string.tnc_errorlog_040);
                break;
            case 0:
                if("com.samsung.android.gearoplugin".equalsIgnoreCase(mContext.getPackageName())) {
                    // For that package, a Korea-region sales code with a Korean UI loads an asset
                    // file. A Korea region with another language uses the engine strings, a China
                    // region uses the China strings, and every other case uses the engine strings.
                    // The parts are joined with <br><br> because the result is parsed as HTML.
                    if(HostManagerUtils.isKoreaRegionGearSVoiceSamsung(mSalesCode)){
                        String language = mLocale.getLanguage().toLowerCase();
                        if("ko".equals(language)){
                            strPpSvoice = HostManagerUtils.getStringFromAsset(mContext,
                                    getFilePath(PP_SVOICE_SAMSUNG_KO_PATH));
                        }
                        else{
                            strPpSvoice = getString(R.string.tnc_svoice_voice_samsung_engine_000) + "<br><br>" + getString(R.string.tnc_svoice_voice_samsung_engine_010);
                        }
                    } else if(HostManagerUtils.isChinaRegionGearSVoiceSamsung(mSalesCode)){
                        strPpSvoice = getString(R.string.tnc_svoice_voice_samsung_china_000) + "<br><br>" + getString(R.string.tnc_svoice_voice_samsung_china_010);
                    } else{
                        strPpSvoice = getString(R.string.tnc_svoice_voice_samsung_engine_000) + "<br><br>" + getString(R.string.tnc_svoice_voice_samsung_engine_010);
                    }
                }
                else {
                    String bixbyPolicy = getString(R.string.bixby_privacy_policy);
                    // Inserts the policy name into the detail string so the span below can be
                    // placed over that name.
                    strPpSvoice = String.format(getResources().getString(R.string.tnc_bixby_voice_detail), bixbyPolicy);
                    bixbySpanText = new SpannableStringBuilder(strPpSvoice);
                    ClickableSpan bixbyNoticeClickableSpan = new ClickableSpan() {
                        public void onClick(View view) {
                            // GDPR support or a Korean device fetches the target URL in the
                            // background; any other device opens a fixed page with ACTION_VIEW.
                            if(mIsSupportGDPR || isSamsungKRDevice())
                            {
                                new BixbyPNTask().execute();
                            }
                            else
                            {
                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                intent.setData(Uri.parse("https://account.samsung.com/membership/pp"));
                                startActivity(intent);
                            }
                      }

                        // Draws the span in the EULA link colour with an underline, so it looks
                        // like a link.
                        public void updateDrawState(TextPaint textPaint) {
                            textPaint.setColor(getResources().getColor(R.color.eula_link_color));
                            textPaint.setUnderlineText(true);
                        }
                    };

                    // The span covers the first occurrence of the policy name and, being exclusive
                    // at both ends, does not grow when text is inserted at its edges.
                    bixbySpanText.setSpan(bixbyNoticeClickableSpan, strPpSvoice.indexOf(bixbyPolicy),
                            strPpSvoice.indexOf(bixbyPolicy) + bixbyPolicy.length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                break;

            case 3:
                final String HERE_SERVICE_TERMS_URL = "http://here.com/terms/service-terms";
                final String HERE_PRIVACY_POLICY_URL = "http://here.com/privacy/privacy-policy";

                strPpHere = getString(R.string.tnc_here_detail);

                // Fills the two format slots with anchor tags whose visible text is the URL
                // itself.
                strPpHere = String.format(strPpHere,
                        "<a href=\"" +HERE_SERVICE_TERMS_URL + "\">" + HERE_SERVICE_TERMS_URL + "</a>",
                        "<a href=\"" + HERE_PRIVACY_POLICY_URL + "\">" + HERE_PRIVACY_POLICY_URL + "</a>");

                // Html.fromHtml treats plain newlines as whitespace, so they become <br> to keep
                // the line breaks.
                strPpHere = strPpHere.replaceAll("\n", "<br>");
                break;

            case 1:
                String fmgAndFmp = getResources().getString(R.string.sa_FMG_and_FMP);
                if (mIsSupportGDPR) {
                    String fmdfmgPolicy = getResources().getString(R.string.fmdfmg_privacy_policy);
                    // The app name fills two slots. The GDPR variant adds the policy name as a
                    // third slot, which then gets the clickable span.
                    strPpFMGFMD = getResources().getString(R.string.privacypolicy_fmgfmd_gdpr,fmgAndFmp,fmgAndFmp,fmdfmgPolicy);
                    // Collapses a doubled low or left quote mark to one; for example „„Name““
                    // becomes „Name“ after both replacements.
                    strPpFMGFMD = strPpFMGFMD.replaceAll("\u201e\u201e", "\u201e");
                    strPpFMGFMD = strPpFMGFMD.replaceAll("\u201c\u201c", "\u201c");
                    fmdfmgSpanText = new SpannableStringBuilder(strPpFMGFMD);
                    ClickableSpan fmdfmgNoticeClickableSpan = new ClickableSpan() {
                        public void onClick(View view) {
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse("https://account.samsung.com/membership/pp"));
                            startActivity(intent);
                        }

                        public void updateDrawState(TextPaint textPaint) {
                            textPaint.setColor(getResources().getColor(R.color.eula_link_color));
                            textPaint.setUnderlineText(true);
                        }
                    };
                    fmdfmgSpanText.setSpan(fmdfmgNoticeClickableSpan, strPpFMGFMD.indexOf(fmdfmgPolicy),
                            strPpFMGFMD.indexOf(fmdfmgPolicy) + fmdfmgPolicy.length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                } else {
                    strPpFMGFMD = getResources().getString(R.string.privacypolicy_fmgfmd,fmgAndFmp,fmgAndFmp);
                    strPpFMGFMD = strPpFMGFMD.replaceAll("\u201e\u201e", "\u201e");
                    strPpFMGFMD = strPpFMGFMD.replaceAll("\u201c\u201c", "\u201c");
                }
                break;

            case 1000:
                strGearEULA = SetupWizardUtils.getEulaDetailText(mContext);
                break;
        }
    }

    /**
     * True only when HostManagerUtils.isSamsungDevice() holds and the country ISO is exactly "KR";
     * the match is case-sensitive.
     */
    private boolean isSamsungKRDevice()
    {
        return HostManagerUtils.isSamsungDevice() &&
                TextUtils.equals("KR", HostManagerUtils.getCountryIso(mContext));
    }

    /**
     * Tries three candidates in turn: %y replaced by the language and %z by "_" plus the country,
     * then the language with no country, then "en". For example, "a_%y%z.txt" under ko_KR tries
     * "a_ko_kr.txt", then "a_ko.txt", then returns "a_en.txt" unchecked. The constant passed here
     * holds neither token, so every candidate equals the input.
     */
    private String getFilePath(String path) {
        String selectedPath;
        AssetManager assets = mContext.getAssets();

        selectedPath = path.replace("%y", mLocale.getLanguage().toLowerCase()).replace("%z",
                "_" + mLocale.getCountry().toLowerCase());
        if (getPathFromFile(assets, selectedPath) != null) {
            return selectedPath;
        }

        selectedPath = path.replace("%y", mLocale.getLanguage().toLowerCase()).replace("%z", "");
        if (getPathFromFile(assets, selectedPath) != null) {
            return selectedPath;
        }

        return path.replace("%y", "en").replace("%z", "");
    }

    /**
     * Tests whether an asset exists by opening and closing it, and returns the path on success or
     * null on any exception.
     */
    private String getPathFromFile(AssetManager assets, String path) {
        InputStream is;
        try{
            is = assets.open(path);
            is.close();
        } catch (Exception e) {
            path = null;
            com.samsung.android.modenplugin.util.Log.i(TAG, "country is not using in file path");
        }
        return path;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.i(TAG, "inside onPause()");
    }

    @Override
    public void onDestroy() {
        Log.i(TAG, "onDestory() starts");
        super.onDestroy();
    }

    @Override
    public void setUpButtonListener() {
        Log.i(TAG, "setUpButtonListener");
        setNavigationListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The permission list and the legal texts log different event codes; the host
                // activity is finished only while this fragment still has one.
                if (mID == 1001) {
                    SALogUtil.insertSALog("566", 1000L, "Up button");
                } else {
                    SALogUtil.insertSALog("565", 1000L, "Up button");
                }
                if (getActivity() != null) {
                    getActivity().finish();
                }
            }
        });
    }

    /**
     * Runs off the main thread and asks the terms service for a term list. The result is the url
     * of the term whose extra is "PP", or null.
     */
    private class BixbyPNTask extends AsyncTask<String, String, String> {
        @Override
        protected String doInBackground(String[] parm) {
            String pnUrl = null;
            URL url = null;
            HttpURLConnection urlConnection = null;
            boolean isConnectionReady = false;
            InputStream inputStream = null;
            try {
                String cc = Locale.getDefault().getCountry();
                // For example, language en and country US give the cultureCode "en-US". Only the
                // model is URL-encoded; cc and loc go into the query as they are.
                String loc = Locale.getDefault().getLanguage() + "-" + cc;
                // Falls back to the phone's own model when the wearable has no status.
                String model = Build.MODEL;
                DeviceInfo devinfo = HostManagerInterface.getInstance().getWearableStatus(mDeviceId);
                if(devinfo != null) {
                    model = devinfo.getModelNumber();
                }

                HostManagerInterface.getInstance().logging(TAG, "BixbyPNTask.doInBackGround() cc : "+cc + " loc : "+loc + " model : "+model);
                String urlStr = "https://tos.samsung-svoice.com/getTermsVersion" + "?countryCode="+cc
                        + "&cultureCode=" +  loc
                        + "&deviceModel=" + URLEncoder.encode(model, "UTF-8") + "&serviceCode=" + "YOUR_SERVICE_CODE";

                url = new URL(urlStr);
                urlConnection = (HttpURLConnection) url.openConnection();
                if (urlConnection != null) {
                    urlConnection.setConnectTimeout(10000);
                    urlConnection.setRequestMethod("GET");
                }
                // Set only if building the URL and opening the connection threw nothing, so a
                // failed setup skips the read below.
                isConnectionReady = true;
            } catch (Exception e) {
                Log.e(TAG, e.toString());
            }
            if (isConnectionReady && urlConnection != null) {
                try {
                    inputStream = urlConnection.getInputStream();
                    // The "\\A" delimiter makes the whole response body one token; a body with no
                    // content gives "".
                    java.util.Scanner scanner = new Scanner(inputStream, "UTF-8").useDelimiter("\\A");
                    pnUrl = scanner.hasNext() ? scanner.next() : "";
                } catch (Exception e) {
                    Log.e(TAG, e.toString());
                }
            }
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    Log.e(TAG, e.toString());
                }
            }
            // Only a term with extra "PP" sets pnUrl, to its url; otherwise it ends null. If
            // several match, the last one wins.
            if(pnUrl != null)
            {
                String body = pnUrl;
                pnUrl = null;
                try
                {
                    // A body that is not a JSON object with a "terms" array ends in JSONException,
                    // and pnUrl stays null.
                    JSONObject obj = new JSONObject(body);
                    HostManagerInterface.getInstance().logging(TAG,"result : "+body);
                    JSONArray jsonArray = obj.getJSONArray("terms");

                    for(int i = 0, size = jsonArray.length(); i < size; i++)
                    {
                        JSONObject object = (JSONObject) jsonArray.get(i);
                        if(object != null) {
                            if(object.has("extra")) {
                                if (TextUtils.equals("PP", object.getString("extra"))) {
                                    pnUrl = object.getString("url");
                                }
                            }

                        }
                    }
                } catch (JSONException e) {
                    Log.e(TAG, e.toString());
                }
            }
            return pnUrl;
        }

        @Override
        protected void onPostExecute(String result) {
            // Fragment.startActivity needs an attached host, so a result that arrives after detach
            // is dropped.
            if(!isAdded())
            {
                return;
            }

            // A null or empty result opens nothing and is only logged.
            if(!TextUtils.isEmpty((result)))
            {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(result));
                startActivity(intent);
            }
            else
            {
                HostManagerInterface.getInstance().logging(TAG, " result is empty, unexcpected situation, can't launch PN page");
            }
        }

    }
}
