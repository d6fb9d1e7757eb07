/*
 * Shows a help screen for the connected watch and opens external support pages from it. Each time
 * the fragment starts, three menu rows get click handlers; a click logs an event code and calls
 * makeUri. makeUri builds an https support address through makeMUSEUri, which gathers country,
 * language, account, model, app version and OS version from the static helpers below, and then
 * starts a view intent for it. The static mContext holds an application context and is shared by
 * the static helpers that need resources, accounts or package data. startUserManual instead opens
 * an online manual for the current device model, or shows a no-network dialog.
 */
package com.samsung.android.modenplugin.activity;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.samsung.android.app.watchmanager.plugin.libfactory.systemproperty.SystemPropertyFactory;
import com.samsung.android.hostmanager.aidl.DeviceInfo;
import com.samsung.android.modenplugin.HostManagerApplication;
import com.samsung.android.modenplugin.HostManagerInterface;
import com.samsung.android.modenplugin.R;
import com.samsung.android.modenplugin.activity.wearablesettings.Utilities;
import com.samsung.android.modenplugin.commonui.CommonDialog;
import com.samsung.android.modenplugin.util.HostManagerUtils;
import com.samsung.android.modenplugin.util.Log;
import com.samsung.android.modenplugin.util.LoggerUtil;
import com.samsung.android.uhm.framework.ui.base.BaseFragment;

import java.util.Locale;

public class MuseHelpFragmentActivity extends BaseFragment {
    private static String TAG = MuseHelpFragmentActivity.class.getSimpleName();
    /**
     * Paths passed as the targetUrl query value; each of the three menu rows maps to one of them
     * in setMenuClickListener.
     */
    public static final String FEEDBACK_MY_QUESTION = "/ticket/searchTicketList.do";
    public static final String FEEDBACK_CONTACT_US = "/ticket/createQuestionTicket.do";
    public static final String FEEDBACK_FAQ = "/faq/searchFaq.do";
    /**
     * Assigned only inside getInstance, so it holds the first object created there and not any
     * fragment created another way.
     */
    public static MuseHelpFragmentActivity _instance = null;
    /**
     * Row ids wired in onStart; the switch in setMenuClickListener has a case for each of these
     * three and no others.
     */
    private final int[] mMenu = {
            R.id.menu_myquestions,
            R.id.menu_faq,
            R.id.menu_contact_us
    };
    private String mDeviceId;
    private HostManagerInterface mHostManagerInterface;
    private DeviceInfo mDeviceInfo = null;
    /**
     * Static application context shared by the static helpers. getInstance, onCreate, makeUri or
     * getSamsungAccountName fills it lazily, whichever runs first.
     */
    private static Context mContext;
    private RelativeLayout menu_question;
    private View v_menu_question;

    /**
     * Creates the instance on the first call and makes sure the static context is set, so the
     * static helpers can run even if onCreate has not.
     */
    public static MuseHelpFragmentActivity getInstance() {
        Log.d(TAG, "getInstance");
        if (_instance == null) {
            _instance = new MuseHelpFragmentActivity();
        }
        if (mContext == null) {
            mContext = HostManagerApplication.getAppContext();
        }
        return _instance;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d(TAG, "onCreateView");
        return inflater.inflate(R.layout.activity_muse_help, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Log.d(TAG, "onActivityCreated: " + getActivity());
        initActionBar(getString(R.string.menu_help));
    }

    @Override
    public void onStart() {
        super.onStart();
        Log.d(TAG, "onStart");
        // Listeners and visibility are applied on every start. Both look views up through the host
        // activity, which by now holds the layout inflated in onCreateView.
        setMenuClickListener(mMenu);
        decidedHelpVisibility();
    }

    /**
     * Hides the My Questions row and its divider when no account of the sign-in type is found.
     * Otherwise the rows keep whatever visibility the layout gives them.
     */
    public void decidedHelpVisibility() {
        menu_question = (RelativeLayout) getActivity().findViewById(R.id.menu_myquestions);
        v_menu_question = getActivity().findViewById(R.id.MuseScreenDivider_menu_myquestions);
        if (MuseHelpFragmentActivity.getSamsungAccountName() == null) {
            menu_question.setVisibility(View.GONE);
            v_menu_question.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG, "onCreate");
        // Fetched once per fragment object; startUserManual reads it to get the current device's
        // status.
        if (mHostManagerInterface == null) {
            mHostManagerInterface = HostManagerInterface.getInstance();
        }
        if (mContext == null) {
            mContext = HostManagerApplication.getAppContext();
        }
    }

    /**
     * A null or empty array is logged and ignored. Every id given must exist in the host
     * activity's views, because the listener is set on the result of findViewById directly.
     */
    private void setMenuClickListener(int[] menu) {
        Log.d(TAG, "setMenuClickListener::menu");
        if (menu == null || menu.length == 0) {
            Log.d(TAG, "setMenuClickListener::menu is null. return.");
            return;
        }

        for (final int item : menu) {
            getActivity().findViewById(item).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each listener captures its own final item id, so one switch serves every
                    // row.
                    Log.d(TAG, "setMenuClickListener::" + item);
                    switch (item) {
                        case R.id.menu_myquestions:
                            Log.d(TAG, "onClicked menu_my_questions");
                            // The string given to the builder is an event code sent with the log;
                            // each row sends its own code before opening its page.
                            new LoggerUtil.Builder(getActivity().getApplicationContext(), "M406").buildAndSend();
                            makeUri(FEEDBACK_MY_QUESTION);
                            break;
                        case R.id.menu_faq:
                            Log.d(TAG, "onClicked menu_faq");
                            new LoggerUtil.Builder(getActivity().getApplicationContext(), "M405").buildAndSend();
                            makeUri(FEEDBACK_FAQ);
                            break;
                        case R.id.menu_contact_us:
                            Log.d(TAG, "onClicked menu_contact_us");
                            new LoggerUtil.Builder(getActivity().getApplicationContext(), "M407").buildAndSend();
                            makeUri(FEEDBACK_CONTACT_US);
                            break;
                    }
                }
            });
        }
    }

    /**
     * Looks up the current device ID and its status; if the status is null, the method does
     * nothing at all, not even show a dialog.
     */
    public void startUserManual() {
        Log.i(TAG, "startUserManual");
        mDeviceId = HostManagerUtils.getCurrentDeviceID(mContext);
        mDeviceInfo = mHostManagerInterface.getWearableStatus(mDeviceId);
        Intent intent;
        if (mDeviceInfo != null) {
            String deviceModel = mDeviceInfo.getModelNumber();
            final CommonDialog no_network_connect;
            Log.d(TAG, "device model number :: " + deviceModel);
            // The online manual is opened only when HostManagerUtils reports connectivity;
            // otherwise the no-network dialog is shown.
            boolean connectivity = HostManagerUtils.getConnectivityStatus(mContext);
            if (connectivity) {
                Log.d(TAG, "Online Manual Access Success");
                intent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("http://manual.example/m-manual/mod/" + deviceModel));
                // The activity is started from the application context, which has no task of its
                // own, so the new-task flag is required. Any exception from the start is only
                // logged.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    mContext.startActivity(intent);
                } catch (Exception e) {
                    Log.i(TAG, "user manual exception : " + e);
                }
            } else {
                no_network_connect = new CommonDialog(getActivity(), 1, 7, 1);
                no_network_connect.createDialog();
                no_network_connect.setTitle(mContext.getString(R.string.ss_no_network_connection));

                // The message text depends on Utilities.isChinaModel. The OK button both dismisses
                // and cancels the dialog.
                String message = Utilities.isChinaModel() ?
                        mContext.getString(R.string.ss_mobile_data_is_disabled) : mContext.getString(R.string.ss_mobile_data_is_disabled2);
                no_network_connect.setMessage(message);
                no_network_connect.setOkBtnListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        no_network_connect.dismiss();
                        no_network_connect.cancel();
                    }
                });
                no_network_connect.show();
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        // Home (up) triggers back navigation, but the item is still passed to the base class, and
        // its result is returned.
        if (itemId == android.R.id.home) {
            getActivity().onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Opens the support page for the given path in whatever app handles the view intent. Only
     * ActivityNotFoundException is caught and logged; other exceptions propagate to the caller.
     */
    public static void makeUri(String targetUrl) {
        if (mContext == null) {
            mContext = HostManagerApplication.getAppContext();
        }
        try {
            String url = makeMUSEUri(targetUrl);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setData(Uri.parse(url));
            mContext.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Log.d(TAG, "e");
        }
    }

    /**
     * Builds an https address with a fixed authority and the path csweb/auth/gosupport.do,
     * followed by nine query parameters; Uri.Builder encodes each value.
     */
    public static String makeMUSEUri(String targetUrl) {
        Uri.Builder uri = new Uri.Builder();
        // Called before the builder chain, this also fills mContext. getLanguage and
        // getVersionNameForPackage read that field without a null check.
        Account samsungAccountName = getSamsungAccountName();
        String museAccount = "";
        // Without a matching account, saccountID is still appended, with no account name as its
        // value.
        if (samsungAccountName != null) {
            museAccount = samsungAccountName.name;
        }
        uri.scheme("https")
                .encodedAuthority("help.support.example")
                .appendPath("csweb").appendPath("auth").appendPath("gosupport.do")
                .appendQueryParameter("serviceCd", "sgear")
                .appendQueryParameter("_common_country", getCountryISO())
                .appendQueryParameter("_common_lang", getLanguage())
                .appendQueryParameter("targetUrl", targetUrl)
                .appendQueryParameter("chnlCd", "ODC")
                .appendQueryParameter("saccountID", museAccount)
                .appendQueryParameter("dvcModelCd", getModelName())
                .appendQueryParameter("odcVersion", getVersionNameForPackage(mContext.getPackageName()))
                .appendQueryParameter("dvcOSVersion", getOsVersion());
        Log.d(TAG, uri.build().toString());
        return uri.build().toString();
    }

    /**
     * For a zh locale, returns the result of HostManagerUtils' locale handling, in lower case. For
     * en, fr, pt, es and ar, returns the whole locale in lower case, e.g. en_US gives en_us. For
     * any other locale, returns only the language, e.g. de_DE gives de.
     */
    private static String getLanguage() {
        final Locale locale = mContext.getResources().getConfiguration().locale;
        String tmpLocale = locale.toString();

        if (tmpLocale.startsWith("zh")) {
            Locale newLocale = HostManagerUtils.handleUnsupportableLocaleUpdate(locale);
            return newLocale.toString().toLowerCase();
        } else if (tmpLocale.startsWith("en") || tmpLocale.startsWith("fr")
                || tmpLocale.startsWith("pt") || tmpLocale.startsWith("es")
                || tmpLocale.startsWith("ar")) {
            return (tmpLocale).toLowerCase();
        } else {
            return locale.getLanguage();
        }
    }

    /**
     * Returns false only when both the Wi-Fi and the mobile info exist and neither is connected.
     * If either info is null, the result is true; e.g. no Wi-Fi info and a disconnected mobile
     * network still give true.
     */
    public boolean checkNetWorkState() {
        ConnectivityManager connectManager = (ConnectivityManager) mContext
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifiInfo = connectManager
                .getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        NetworkInfo mobileInfo = connectManager
                .getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        if ((wifiInfo != null && !wifiInfo.isConnected()) &&
                (mobileInfo != null && !mobileInfo.isConnected())) {
            return false;
        } else
            return true;
    }

    /**
     * Returns the installed version name of the package, or NA when the package manager cannot
     * find it.
     */
    public static String getVersionNameForPackage(String packageName) {
        PackageInfo pInfo = null;

        try {
            PackageManager pManager = mContext.getPackageManager();
            pInfo = pManager.getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        if (pInfo != null) {
            return pInfo.versionName;
        }

        return "NA";
    }

    /**
     * Returns the first account whose type is com.osp.app.signin, or null when there is none or
     * when no AccountManager is available. Both decidedHelpVisibility and makeMUSEUri depend on
     * this.
     */
    public static Account getSamsungAccountName() {
        if (mContext == null) {
            mContext = HostManagerApplication.getAppContext();
        }
        AccountManager accountManager = AccountManager.get(mContext);
        if (accountManager == null) {
            return null;
        }

        Account[] accountsByType = accountManager.getAccounts();
        for (Account account : accountsByType) {
            if ("com.osp.app.signin".equals(account.type)) {
                return account;
            }
        }
        return null;
    }

    /**
     * Accepts the country property only when it has exactly two characters. Any other value, or
     * any exception while reading it, falls through to the empty default.
     */
    public static String getCountryISO() {
        try {
            String _country = SystemPropertyFactory.getAndroidSystemProperty().get(
                    "ro.csc.countryiso_code");
            if (_country != null && _country.length() == 2)
                return _country;
        } catch (Exception e) {
        }

        return "";
    }

    public static String getOsVersion() {
        return "Android " + Build.VERSION.RELEASE;
    }

    /**
     * When the model string contains SAMSUNG, the result drops the first eight characters and the
     * last one; e.g. a 12-character model keeps the characters at indexes 8 to 10.
     */
    public static String getModelName() {
        String model = Build.MODEL;
        if (model.contains("SAMSUNG")) {
            return model.substring(8, model.length() - 1);
        }
        return model;
    }
}
