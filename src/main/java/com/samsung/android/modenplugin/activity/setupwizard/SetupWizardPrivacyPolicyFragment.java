/*
 * Runs the setup-wizard consent screen shown after a wearable connects, and moves the wizard on
 * once the user agrees. The view is built in one of two ways. initChina shows age, collection and
 * cross-border boxes. init shows an optional-item list controlled by supportFeatures. Either way
 * starts only once the host-manager backend is available, either at once or from
 * onBackendConnected. Tapping Next locks input through mIsClickProcessing, then may run an age
 * check, a companion-device association and a runtime-permission request, in that order. Only a
 * full permission grant saves the choices and signals the wearable. The wizard then moves on from
 * the EULA_ACCEPTED broadcast or, when a cloud reset or restore is pending, from setWaitingToReset
 * or the 60-second timeout.
 */
package com.samsung.android.modenplugin.activity.setupwizard;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.companion.AssociationRequest;
import android.companion.BluetoothDeviceFilter;
import android.companion.CompanionDeviceManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.PowerManager;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.util.Linkify;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.samsung.android.hostmanager.aidl.CloudBackupInfo;
import com.samsung.android.hostmanager.aidl.DeviceInfo;
import com.samsung.android.hostmanager.broadcast.BroadcastHelper;
import com.samsung.android.hostmanager.utils.SamsungAccountUtils;
import com.samsung.android.hostmanager.utils.Settings;
import com.samsung.android.modenplugin.HostManagerApplication;
import com.samsung.android.modenplugin.HostManagerInterface;
import com.samsung.android.modenplugin.R;
import com.samsung.android.modenplugin.activity.Navigator;
import com.samsung.android.modenplugin.activity.hometab.HostManagerConnectionInterface;
import com.samsung.android.modenplugin.activity.hometab.TipsSetting;
import com.samsung.android.modenplugin.activity.setting.AboutBandUtils;
import com.samsung.android.modenplugin.activity.setting.CallforwardingUtil;
import com.samsung.android.modenplugin.activity.setupwizard.ageverify.SelfVerifyWebViewActivity;
import com.samsung.android.modenplugin.activity.setupwizard.ageverify.VerifyAgeManager;
import com.samsung.android.modenplugin.activity.wearablesettings.Utilities;
import com.samsung.android.modenplugin.commonui.CommonDialog;
import com.samsung.android.modenplugin.commonui.SetupwizardBottomLayout;
import com.samsung.android.modenplugin.commonui.SetupwizardCheckboxLayout;
import com.samsung.android.modenplugin.util.HostManagerUtils;
import com.samsung.android.modenplugin.util.LoggerUtil;
import com.samsung.android.modenplugin.util.PermissionResultCallback;
import com.samsung.android.modenplugin.util.RuntimePermissionHelper;
import com.samsung.android.modenplugin.util.SALogUtil;
import com.samsung.android.modenplugin.util.ShowButtonBackgroundSettingObserver;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Objects;

import kotlin.Unit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A Fragment that is also the permission-result callback and the backend-connection listener. It
 * reads and reuses the host activity's launch intent, so every route it takes to the next screen
 * carries that intent's extras forward.
 */
public class SetupWizardPrivacyPolicyFragment extends Fragment
        implements PermissionResultCallback, HostManagerConnectionInterface, SetupWizardConstants {

    private static final String TAG = SetupWizardPrivacyPolicyFragment.class.getSimpleName();
    private static final String LOCALE_ENGLISH = "en";
    /**
     * Compared with mLocale's language when the privacy-notice link is tapped: a match opens a web
     * page, anything else opens the in-app notice dialog.
     */
    private static final String LOCALE_KOREA = "ko";
    private static final CharSequence LOCALE_ES_US = "es_US";
    /**
     * System-settings key that doEULAFinishProcess sets to 1 once consent is complete; it is
     * public so other code can read the same key.
     */
    public static final String FOTA_PROVIDER_EULA_SETTINGS_STATE = "wmanager_eula_agree";
    /**
     * Created lazily, either by checkForPermission or by onRequestPermissionsResult. Because this
     * fragment is passed as its callback, grant and deny outcomes come back through
     * permissionGranted, partialPermissionGranted, permissionDenied and neverAskAgain.
     */
    private RuntimePermissionHelper permissionHelper;
    /**
     * isSupportCMCPrivacyPolicy checks that this package is installed before the EULA line gets
     * its second legal link.
     */
    private static final String CALL_AND_MESSAGE_CONTINUITY_SERVICE_PACKAGE = "com.samsung.android.mdecservice";
    private HostManagerInterface mHostManagerInterface;
    /**
     * Filled from the launch intent in onCreate and used as the key for host-manager lookups,
     * per-device preferences and the companion association. When it is empty, the navigation
     * helpers fall back to HostManagerUtils.getCurrentDeviceID.
     */
    private String mDeviceId = null;
    private String mDeviceName = null;
    private Intent mLaunchIntent = null;
    private LinearLayout mAdditionalLayout, mAdditionalLayoutChina;
    private RelativeLayout mEssentialLayout, mAgeVerificationLayout;
    private TextView mEssentialTextView;
    private TextView mEssentialPermissionsTextView;
    private TextView mEssentialPrivacyTextView;
    private TextView mCrossBorderDetailTextView;
    private TextView mCollectionDetailTextView;
    /**
     * The host activity as captured in onCreate, captured again in onBackendConnected. Used for
     * the receivers, preferences, system settings and dialogs.
     */
    private Activity mContext;

    private SetupwizardCheckboxLayout subCheckBox1, subCheckBox2, subCheckBox3;
    /**
     * Request code for the age-verification web view; onActivityResult matches it to decide
     * whether to continue to the companion check.
     */
    private int REQUEST_CODE_VERIFY_AGE = 999;
    private CommonDialog mWaitingProgressDialog;

    private String mSalesCode = "";
    /**
     * Taken once from the configuration in onCreate, so the Korean-language branch of the privacy
     * link reflects the locale at creation time.
     */
    private Locale mLocale;

    private TextView mPrivacyTitle;
    private static final String PP_SVOICE_SAMSUNG_KO_PATH = "txt/svoice_samsung_ko/svoice_samsung_ko.txt";
    private static final String PRIVACY_NOTICE_EU_ENGLISH_TEXT_PATH = "privacy_notice/eu/[EU] Galaxy Wearable Privacy Notice_200521_English_";
    private static final String PRIVACY_NOTICE_OTHER_GLOBAL_TEXT_PATH = "privacy_notice/other/[Global] Galaxy Wearable Privacy Notice_Global_191229_";
    private static final String PRIVACY_NOTICE_OTHER_US_ENGLISH_TEXT_PATH = "privacy_notice/other/[US] Galaxy Wearable Privacy Notice_US_200229_English_en_US.txt";
    private static final String PRIVACY_NOTICE_OTHER_US_SPANISH_TEXT_PATH = "privacy_notice/other/[US] Galaxy Wearable Privacy Notice_US_200229_Spanish_es_US.txt";
    private static final String TEXT_EXTENSION = ".txt";

    /**
     * timerEnable may re-enable the agree button this many times; the next firing after that
     * closes the wizard.
     */
    private static final int MAX_RETRY_COUNT = 3;
    /**
     * Codes handed to ChinaTncDetailsDialog. They tell it whether the collection-details link or
     * the cross-border-details link was tapped.
     */
    private final int BASIC_COLLECTION_PERSONAL_INFORMATION = 100;
    private final int BASIC_CROSS_BORDER_TRANSFER_PERSONAL_INFORMATION = 101;

    /**
     * Set once in onCreate. It chooses initChina over init, the China privacy text in
     * showDialogPrivacyNotice, and the secondary-fragment route in NextActivityProcess.
     */
    boolean isChinaDelta = false;
    /**
     * Registered in onCreate and unregistered in onDestroy. An accepted EULA moves the wizard
     * forward; a wearable disconnect closes the host activity so setup cannot continue without the
     * device.
     */
    private final BroadcastReceiver mPrivacyReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            // A broadcast without an action carries nothing to act on.
            if (action == null) {
                return;
            }
            HostManagerInterface.getInstance().logging(TAG, "Action = " + action);

            if ("com.samsung.android.wearable.action.EULA_ACCEPTED".equals(action)) {
                Log.i(TAG, "ACTION_EULA_ACCEPTED");
                com.samsung.android.modenplugin.util.Log.i(TAG, "ACTION_EULA_ACCEPTED");
                // This is the normal way forward after sendEULAFinishMessage: the agree button
                // stays disabled until this broadcast arrives or timerEnable fires.
                NextActivityProcess();
            } else if ("com.samsung.android.wearable.action.WEARABLE_DEVICE_DISCONNECTED".equals(action)) {
                Activity activity = getActivity();
                if (null != activity) {
                    Log.i(TAG, "Closing setupwizard on disconnection");
                    activity.finish();
                } else {
                    Log.i(TAG, "Activity is null ignoring disconnection");
                }
            }
        }
    };

    /**
     * Request code for the companion-device chooser launched from linkCompanionDeviceWithPackage;
     * its result comes back through onActivityResult.
     */
    final int SELECT_DEVICE_REQUEST_CODE = 99;

    private SetupwizardBottomLayout mBottomButtonLayout;
    private Activity mActivity;

    @Override
    public void onResume() {
        super.onResume();

        Log.i(TAG, "onResume()");
        // Clears the click lock on every resume. A user who comes back from another screen, such
        // as the permission or association UI, can then press Next again.
        mIsClickProcessing = false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        com.samsung.android.modenplugin.util.Log.i(TAG, "onRequestPermissionsResult requestCode: " + requestCode);
        for (String permission : permissions) {
            com.samsung.android.modenplugin.util.Log.i(TAG, "onRequestPermissionsResult info: " + permission);
        }

        for (int res : grantResults) {
            com.samsung.android.modenplugin.util.Log.i(TAG, "onRequestPermissionsResult res: " + res);
        }

        // The result can arrive before checkForPermission has created a helper in this fragment
        // instance. Creating one here still routes the result to the callbacks below.
        if (permissionHelper == null) {
            this.permissionHelper = new RuntimePermissionHelper(getActivity(), this);
            permissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
        } else {
            permissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void permissionGranted(int requestCode) {

        com.samsung.android.modenplugin.util.Log.i(TAG, "permissionGranted()");
        mIsClickProcessing = false;
        HostManagerInterface.getInstance().startCallService(mDeviceId);
        launchAfterPrivacyCheckComplete(true);
    }

    @Override
    public void partialPermissionGranted(int requestCode, ArrayList<String> grantedPermission) {

        com.samsung.android.modenplugin.util.Log.i(TAG, "partialPermissionGranted()");
        mIsClickProcessing = false;

    }

    @Override
    public void permissionDenied(int requestCode) {

        // Denial only releases the lock; the saved choices and the wearable message are left
        // untouched.
        com.samsung.android.modenplugin.util.Log.i(TAG, "permissionDenied()");
        mIsClickProcessing = false;

    }

    @Override
    public void neverAskAgain(int requestCode) {

        com.samsung.android.modenplugin.util.Log.i(TAG, "neverAskAgain()");
        mIsClickProcessing = false;
    }

    /* Reset part */
    private boolean mSCloudBNRSupported = false;
    /**
     * The reset and cloud flags are cleared by mReceiver and mHandler.
     * mIsRequredToSwitchToNextActivity is set when the user agreed while either step was still
     * pending, so that setWaitingToReset knows to continue.
     */
    private boolean mSCloudBNRPHS2Supported = false;
    private CloudBackupInfo mCloudBackupInfo = null;

    private boolean mIsWaitingToReset = false;
    private boolean mIsSCloudRequestInProgress = false;
    private boolean mIsRequredToSwitchToNextActivity = false;

    /**
     * Both timers are posted on this one Handler: timerRunnable is the 60-second cloud wait and
     * timerEnable is the 6-second button re-enable. It is created lazily on the main thread in
     * launchAfterPrivacyCheckComplete and emptied in onDestroy.
     */
    private Handler timerHandler = null;
    private Runnable timerRunnable = null;
    private Runnable timerEnable = null;
    private ScrollView mainScrollView = null;
    private ScrollView scrollView = null;


    private void dismissProgressDialog() {
        if (mWaitingProgressDialog != null && mWaitingProgressDialog.isShowing()) {
            mWaitingProgressDialog.dismiss();
        }
    }

    /**
     * Runs when the last pending reset or cloud step has finished. It hides the progress dialog
     * and cancels the 60-second timeout. Dropping the handler here means the next
     * launchAfterPrivacyCheckComplete builds a new one.
     */
    private void setWaitingToReset() {

        dismissProgressDialog();
        if (timerHandler != null) {
            timerHandler.removeCallbacks(timerRunnable);
        }
        timerHandler = null;
        // The flag is cleared before NextActivityProcess runs, so a second completion signal
        // cannot run the next-screen logic twice.
        if (mIsRequredToSwitchToNextActivity){
            mIsRequredToSwitchToNextActivity = false;
            NextActivityProcess();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The activity and its launch intent are read here, so the fragment must already be
        // attached when onCreate runs.
        mContext = getActivity();
        mLaunchIntent = getActivity().getIntent();
        mDeviceId = SetupWizardUtils.getDeviceIdFromLaunchIntent(mLaunchIntent);
        if (mLaunchIntent != null) {
            mDeviceName = mLaunchIntent.getStringExtra("device_name");
        }

        // Falls back to the Bluetooth name of the device when the launch intent gave no name.
        if (mDeviceName == null) {
            mDeviceName = HostManagerUtils.getBTName(mDeviceId);
        }
        SetupWizardUtils.brandGlowEffect(getActivity());
        // Resets the per-device tips state each time this consent screen is created.
        clearTipsFlag();
        Configuration config = getResources().getConfiguration();
        mLocale = config.locale;
        isChinaDelta = SetupWizardUtils.isChina(getActivity());

        // Safety timeout for the cloud wait. If either flag is still set 60 seconds after consent,
        // both are dropped and the wizard moves on anyway. Any exception from dismissing or
        // navigating is only logged, so the runnable itself never throws.
        timerRunnable = new Runnable() {
            public void run() {
                // No backend interface means init never ran, so there is no pending wait to time
                // out.
                if (mHostManagerInterface == null) {
                    return;
                }
                mHostManagerInterface.logging(TAG, "Cloud reset timeout...");
                if (mIsWaitingToReset || mIsSCloudRequestInProgress) {
                    mIsSCloudRequestInProgress = false;
                    mIsWaitingToReset = false;
                    try {
                        dismissProgressDialog();
                        NextActivityProcess();
                    }catch (Exception e){
                        Log.e(TAG, e.toString());
                    }
                }
            }
        };

        // Re-enables the agree button 6 seconds after the wearable message, in case EULA_ACCEPTED
        // never arrives. Worked example: firings at counts 0, 1 and 2 re-enable the button and
        // raise the count to 3. The fourth firing sees 3, resets the count to 0 and finishes the
        // activity.
        timerEnable = new Runnable() {
            public void run() {
                // Checking isAdded keeps the runnable from touching mBottomButtonLayout or the
                // activity once the fragment is detached.
                if(isAdded()){
                    Log.i(TAG, "Retry count : " + mRetryCount);
                    if (mRetryCount < MAX_RETRY_COUNT) {
                        mRetryCount++;
                        Log.i(TAG, "Enabling agree button");
                        mBottomButtonLayout.setNextButtonEnabled(true);
                    }else {
                        mRetryCount = 0;
                        Activity context = getActivity();
                        if (null != context) {
                            Log.i(TAG, "Closing setupwizard on max retries over!!");
                            context.finish();
                        } else {
                            Log.i(TAG, "Activity is null ignoring max retry count");
                        }
                    }
                }else {
                    Log.i(TAG, "Fragment is not added to its activity");
                }
            }
        };

        // Registers device logging and install-event tracking for this device before any consent
        // is given.
        HostManagerInterface.getInstance().registerGearLogs(mDeviceId);
        HostManagerInterface.getInstance().registerITEventForTpkInstallation(mDeviceId);
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.samsung.android.wearable.action.EULA_ACCEPTED");
        filter.addAction("com.samsung.android.wearable.action.WEARABLE_DEVICE_DISCONNECTED");
        // Passing a broadcast permission means only senders that hold it can deliver these two
        // actions to mPrivacyReceiver.
        mContext.registerReceiver(mPrivacyReceiver, filter,
                "com.samsung.android.hostmanager.permission.ACCESS_UNIFIED_HOST_MANAGER", null);
    }

    /**
     * Shared by the three China consent boxes; each tap recomputes agree-all and then the Next
     * button state.
     */
    private final View.OnClickListener singleCheckboxOnClickListener = view -> handleSingleCheckBoxSelected();

    private final View.OnClickListener agreeAllOnClickListener = view -> handleAgreeAllCheckBoxSelected();

    private final ShowButtonBackgroundSettingObserver.OnSettingValueChangeListener mOnSettingValueChangeListener = new ShowButtonBackgroundSettingObserver.OnSettingValueChangeListener() {
        @Override
        public void onChange(boolean value) {
            if (mBottomButtonLayout != null) {
                mBottomButtonLayout.initShowButtonBackground(value);
            }
        }
    };

    /**
     * Flipped by onClickAllCheckBox and recomputed by updateAllSelectedCheckBox. doGSIMLogging and
     * the consent log line read it.
     */
    private boolean isAllChecked = false;

    private SetupwizardCheckboxLayout allCheckBox = null;

    /**
     * The four boxes of the China layout. agreeAllCheckbox is kept equal to whether the other
     * three are all checked.
     */
    private CheckBox ageVerifyCheckbox = null, collectionCheckbox, crossBorderCheckbox, agreeAllCheckbox;

    /**
     * Indexed by Type.toValue(). Only slots marked true are counted toward agree-all, shown, and
     * saved as checked.
     */
    private boolean[] supportFeatures = new boolean[Type.values().length];
    /**
     * Slots 0 to 4 are filled in onCreateView. The Type loops assume every toValue() falls inside
     * this range.
     */
    private SetupwizardCheckboxLayout[] checkboxItems = new SetupwizardCheckboxLayout[Type.values().length];
    /**
     * Filled by initMusicItem only when slot 2 is supported; they are the three sub-consent boxes
     * under the music item.
     */
    private CheckBox[] musicCheckBox = new CheckBox[3];
    private int mRetryCount = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        super.onCreateView(inflater, container, savedInstanceState);
        View rootView;

        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.activity_setupwizard_privacypolicy_fragment, container, false);

        scrollView = rootView.findViewById(R.id.ScrollView1);
        mainScrollView = rootView.findViewById(R.id.main_Scroll_view);
        mEssentialLayout = rootView.findViewById(R.id.essential_items_layout);
        mAdditionalLayout = rootView.findViewById(R.id.additional_items_layout);
        mAdditionalLayoutChina = rootView.findViewById(R.id.additional_items_layout_china);
        mAgeVerificationLayout = rootView.findViewById(R.id.age_verify_relative_layout);
        mPrivacyTitle = rootView.findViewById(R.id.main_title_view);
        // Chooses the product name in the title. isNeat wins first. Otherwise the model name from
        // getInfo(3, ...) is compared, ignoring case, with three fixed names. A match keeps the
        // first string and anything else uses the third. Example: a model name of "moden lite"
        // matches and keeps the initial name.
        String productName = getString(R.string.galaxy_fit_mini);

        if (HostManagerUtils.isNeat(mContext)) {
            productName = getString(R.string.galaxy_fit_2);
        } else if (!"Moden Lite".equalsIgnoreCase(HostManagerInterface.getInstance().getInfo(3, mDeviceId))
                && !"Galaxy Fit e".equalsIgnoreCase(HostManagerInterface.getInstance().getInfo(3, mDeviceId))
                && !"Galaxy Fit\u24D4".equalsIgnoreCase(HostManagerInterface.getInstance().getInfo(3, mDeviceId))) {
            productName = getString(R.string.galaxy_fit);
        }
        String mTitleTextWithGalaxyFitValue = getString(R.string.oobe_tnc_title, productName);
        mPrivacyTitle.setText(mTitleTextWithGalaxyFitValue);
        mEssentialPrivacyTextView = rootView.findViewById(R.id.essential_items_privacy_text);
        mEssentialTextView = rootView.findViewById(R.id.essential_items_text);
        mEssentialPermissionsTextView = rootView.findViewById(R.id.essential_permission_items_text);
        mCrossBorderDetailTextView = rootView.findViewById(R.id.cross_border_details);
        mCollectionDetailTextView = rootView.findViewById(R.id.collection_details);

        subCheckBox1 = rootView.findViewById(R.id.music_sub_checkbox_layout_1);
        subCheckBox2 = rootView.findViewById(R.id.music_sub_checkbox_layout_2);
        subCheckBox3 = rootView.findViewById(R.id.music_sub_checkbox_layout_3);
        ageVerifyCheckbox = rootView.findViewById(R.id.age_verify_checkbox);
        collectionCheckbox = rootView.findViewById(R.id.collection_checkbox);
        crossBorderCheckbox = rootView.findViewById(R.id.cross_border_checkbox);
        agreeAllCheckbox = rootView.findViewById(R.id.all_checkbox);
        allCheckBox = rootView.findViewById(R.id.allCheckLayout);
        allCheckBox.setOnClickCheckBoxListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickAllCheckBox(v);
            }
        });
        mBottomButtonLayout = rootView.findViewById(R.id.layout_bottom_button);
        mBottomButtonLayout.setNextButtonForContinueButton();

        // The slot order here must match both the id switch in changeViewIdToType and the cases in
        // setItemText, or taps and titles land on the wrong item.
        checkboxItems[0] = rootView.findViewById(R.id.sVoice_checkbox_layout);
        checkboxItems[1] = rootView.findViewById(R.id.fmd_checkbox_layout);
        checkboxItems[2] = rootView.findViewById(R.id.music_checkbox_layout);
        checkboxItems[3] = rootView.findViewById(R.id.here_checkbox_layout);
        checkboxItems[4] = rootView.findViewById(R.id.error_log_checkbox_layout);



        mHostManagerInterface = HostManagerInterface.getInstance();
        // Registers before checking availability so that, if the backend is not up yet,
        // onBackendConnected can build the layout once the connection lands.
        mHostManagerInterface.setListenerForBackendConnection(this);
        // When the backend is unavailable nothing is built yet. The view stays in its inflated
        // state until onBackendConnected calls init or initChina.
        if (!mHostManagerInterface.IsAvailable()) {
            connectHostManager();
        } else if (isChinaDelta) {
            initChina();
        } else {
            init();
        }
        // Added after the layout branch; the listener itself is inert until the content is taller
        // than the viewport.
        setScrollProperty();
        return rootView;
    }

    private void setScrollProperty(){
        // Swaps the Next button for the other bottom button until the user reaches the end. Worked
        // example: last child bottom 2000, viewport height 800, scrollY 1000 gives diff 200, which
        // shows the other button. At scrollY 1200 diff is 0 and Next shows again.
        mainScrollView.getViewTreeObserver()
                .addOnScrollChangedListener(() -> {
                    if (isScrollable()) {
                        // The distance between the bottom of the content and the bottom of the
                        // visible window; it is zero or negative once scrolled to the end.
                        int diff = (mainScrollView.getChildAt(mainScrollView.getChildCount() - 1).getBottom()
                                - (mainScrollView.getHeight() + mainScrollView.getScrollY()));
                        Log.i(TAG, "onScrollChanged::diff = " + diff);
                        if (diff > 0) {
                            mBottomButtonLayout.setNextButtonVisible(View.GONE);
                            mBottomButtonLayout.setOpenButtonVisible(View.VISIBLE);
                            updateAllSelectedCheckBox();
                        } else {
                            mBottomButtonLayout.setNextButtonVisible(View.VISIBLE);
                            mBottomButtonLayout.setOpenButtonVisible(View.GONE);
                            updateAllSelectedCheckBox();
                        }
                    }
                });
    }

    /**
     * Shows the helper's pre-guide dialog first when background location is missing, otherwise
     * asks the helper to check the permissions directly. Either way the outcome comes back through
     * the PermissionResultCallback methods.
     */
    public void checkForPermission() {
        com.samsung.android.modenplugin.util.Log.i(TAG, "checkForPermission()");
        if (permissionHelper == null) {
            this.permissionHelper = new RuntimePermissionHelper(getActivity(), this);
        }
        if (needToShowPreDialog()) {
            permissionHelper.showPreGuideDialog();
        } else {
            permissionHelper.checkForPermissionNeedToGuide(true);
        }
    }

    private boolean needToShowPreDialog() {
        // Only API levels above P are checked here, so P and lower never need the pre dialog.
        if(Build.VERSION.SDK_INT > Build.VERSION_CODES.P ) {
            if (PackageManager.PERMISSION_GRANTED != ContextCompat.checkSelfPermission(mContext, android.Manifest.permission.ACCESS_BACKGROUND_LOCATION)) {
                Log.i(TAG, "need to show pre dialog");
                return true;
            }
        }

        Log.i(TAG, "not need to show pre dialog");
        return false;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.mActivity = activity;
    }

    /**
     * Toggles agree-all and pushes the new state to every supported item. The button is set twice.
     * setNextButtonEnabled follows the toggle, then the alpha/enable pair dims it to 0.28 and
     * disables it only when it is unchecked and the additional layout is visible; otherwise it is
     * full opacity and enabled.
     */
    public void onClickAllCheckBox(View v) {

        isAllChecked = !isAllChecked;
        com.samsung.android.modenplugin.util.Log.i(TAG, "onClickAllCheckBox() starts, isAllChecked : " + isAllChecked);
        allCheckBox.setChecked(isAllChecked);

        mBottomButtonLayout.setNextButtonEnabled(isAllChecked);
        checkAllRadioButton(isAllChecked);

        if (!isAllChecked && mAdditionalLayout.getVisibility() == View.VISIBLE) {
            mBottomButtonLayout.setNextButtonAlpha(0.28f);
            mBottomButtonLayout.setNextButtonEnable(false);
        } else {
            mBottomButtonLayout.setNextButtonAlpha(1.0f);
            mBottomButtonLayout.setNextButtonEnable(true);
        }
    }

    /**
     * Only supported slots change. The music slot also sets its three sub boxes, which keeps
     * parent and children consistent.
     */
    private void checkAllRadioButton(boolean isAllChecked) {
        int itemPosition = 0;
        for (Type t : Type.values()) {
            itemPosition = t.toValue();
            if (supportFeatures[itemPosition]) {
                checkboxItems[itemPosition].setChecked(isAllChecked);
                // the music item also drives its three sub checkboxes
                if (itemPosition == 2) {
                    for (int i = 0; i < 3; i++) {
                        musicCheckBox[i].setChecked(isAllChecked);
                    }
                }
            }

        }
    }

    /**
     * Agree-all is true exactly when every shown item is checked. Example: with only slot 4
     * supported, tncCount is 1, and a checked error-log item gives 1 == 1, so true. With no
     * supported slot both counts are 0, so it also reports true.
     */
    private void updateAllSelectedCheckBox() {

        int selectedItemCount = 0;
        int itemPosition = 0;
        int tncCount = 0;
        isAllChecked = false;
        for (Type t : Type.values()) {
            itemPosition = t.toValue();
            if (supportFeatures[itemPosition]) {
                tncCount++;
                if (checkboxItems[itemPosition].isChecked()) {
                    selectedItemCount++;
                }
            }
        }
        com.samsung.android.modenplugin.util.Log.i(TAG, "updateAllSelectedCheckBox() starts, checkedCount : " + selectedItemCount + " showCount : " + tncCount);

        isAllChecked = (selectedItemCount == tncCount) ? true : false;
        allCheckBox.setChecked(isAllChecked);
    }

    public void onBackendConnected() {
        // mContext is fetched again because the callback can arrive long after onCreate. If the
        // fragment is detached by then, layout setup is skipped.
        mContext = getActivity();
        Log.i(TAG, "connectHostManager: onBackendConnected: " + "context = " + (null != mContext));

        if (null != mContext) {
            if (isChinaDelta){
                initChina();
            }else {
                init();
            }
        }
    }

    private void connectHostManager() {
        // The application context is used so the connection does not hold this activity.
        // Completion comes back through onBackendConnected because this fragment registered as the
        // listener.
        mHostManagerInterface.init(HostManagerApplication.getAppContext());
    }

    /**
     * Builds the China layout. The separate EULA line is hidden because the EULA link sits inside
     * the combined privacy text. Next starts dimmed to 0.4 and disabled; handleItemChecked enables
     * it only when all three consents are ticked.
     */
    public void initChina() {
        com.samsung.android.modenplugin.util.Log.i(TAG, " inside china init");
        mAgeVerificationLayout.setVisibility(View.VISIBLE);
        mAdditionalLayoutChina.setVisibility(View.VISIBLE);
        mEssentialTextView.setVisibility(View.GONE);

        initInitialItemChina();
        mBottomButtonLayout.setButtonVisibility(View.VISIBLE, View.INVISIBLE);
        mBottomButtonLayout.setNextButtonVisible(View.VISIBLE);
        mBottomButtonLayout.setOpenButtonVisible(View.GONE);
        mBottomButtonLayout.setNextButtonAlpha(0.4f);
        mBottomButtonLayout.setNextButtonEnable(false);

        // In the China path Next goes straight to the companion check and then permissions. The
        // click lock is set first so repeated taps are ignored until a later step releases it. The
        // notice versions are saved at click time, before the permission outcome is known.
        mBottomButtonLayout.setOnClickButtonListener(1, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mHostManagerInterface.logging(TAG, "Bottom Button next clicked");
                if (!mIsClickProcessing) {
                    changeBottomButton(true);
                    checkCDM();
                    AboutBandUtils.saveEulaAndPrivacyNoticeVersion( mContext.getApplicationContext());
                }
            }
        });
        ageVerifyCheckbox.setOnClickListener(singleCheckboxOnClickListener);
        crossBorderCheckbox.setOnClickListener(singleCheckboxOnClickListener);
        collectionCheckbox.setOnClickListener(singleCheckboxOnClickListener);
        agreeAllCheckbox.setOnClickListener(agreeAllOnClickListener);
        // Each details link opens ChinaTncDetailsDialog with its own code, so one dialog class
        // serves both texts.
        mCollectionDetailTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChinaTncDetailsDialog chinaTncDetailsDialog = new ChinaTncDetailsDialog(mActivity, BASIC_COLLECTION_PERSONAL_INFORMATION);
                chinaTncDetailsDialog.showDialog();
            }
        });
        mCrossBorderDetailTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChinaTncDetailsDialog chinaTncDetailsDialog = new ChinaTncDetailsDialog(mActivity, BASIC_CROSS_BORDER_TRANSFER_PERSONAL_INFORMATION);
                chinaTncDetailsDialog.showDialog();
            }
        });
    }


    /**
     * Builds the non-China layout. initAfterHostManagerConnected must run before the loops below
     * because it fills supportFeatures, which decides each item's visibility.
     */
    public void init() {

        com.samsung.android.modenplugin.util.Log.i(TAG, " inside init");
        mAdditionalLayout.setVisibility(View.VISIBLE);
        initInitialItem();
        initAfterHostManagerConnected();
        // Same handler as the one set in onCreateView; both route to onClickAllCheckBox.
        allCheckBox.setOnClickCheckBoxListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickAllCheckBox(v);
            }
        });


        mBottomButtonLayout.setButtonVisibility(View.VISIBLE, View.INVISIBLE);
        mBottomButtonLayout.setNextButtonVisible(View.VISIBLE);
        mBottomButtonLayout.setOpenButtonVisible(View.GONE);
        mBottomButtonLayout.setOnClickButtonListener(1, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mHostManagerInterface.logging(TAG, "Bottom Button next clicked");
                // The lock makes double taps ignored. It is released by changeBottomButton(false),
                // onResume or one of the permission callbacks.
                if (!mIsClickProcessing) {
                    changeBottomButton(true);
                    boolean signedIn = SamsungAccountUtils.isSignedIn(getActivity());

                    // The age query runs only in the Korea or China region, for a signed-in
                    // account, and only until one check in this fragment has passed.
                    if ((SetupWizardUtils.isKorea(getActivity()) || SetupWizardUtils.isChina(getActivity()))
                            && signedIn && !mAgeVerified) {
                        mHostManagerInterface.logging(TAG, "isSAigned True");
                        
                        // Without a device id the age query is skipped and the flow goes to the
                        // companion check.
                        if (mDeviceId.isEmpty()) {
                            checkCDM();
                        }else {
                            try {
                                // The callback may run off the main thread, so the result is
                                // handled on the UI thread and dropped if the fragment has
                                // detached. Worked example: a value of 13 means verification is
                                // needed and shows the dialog; 14 or -1 go straight to checkCDM.
                                VerifyAgeManager.INSTANCE.isVerifyAgeNeeded(getActivity(), mDeviceId, integer -> {
                                    mHostManagerInterface.logging(TAG, "Inside listener");
                                    if (getActivity() != null) {
                                        getActivity().runOnUiThread(() -> {
                                            Boolean isNeeded = (integer >= 0 && integer <= 13);
                                            HostManagerInterface.getInstance().logging(TAG,
                                                    "mVerifyAgeListener, isNeeded : " + isNeeded);
                                            // Remembered so that later taps skip the age query
                                            // once verification is known to be unneeded.
                                            mAgeVerified = !isNeeded;
                                            if (isNeeded) {
                                                showVerifyAgeDialog();
                                            } else {
                                                checkCDM();
                                            }
                                        });
                                    }
                                    return Unit.INSTANCE;
                                });
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    } else {
                        checkCDM();
                    }
                    // Runs on every branch, including while the age query is still waiting for its
                    // answer.
                    AboutBandUtils.saveEulaAndPrivacyNoticeVersion( mContext.getApplicationContext());

                }
            }
        });

        // Slot 0 skips the age check, association and permission request and saves the consent and
        // continues directly.
        mBottomButtonLayout.setOnClickButtonListener(0, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.i(TAG, "mBottomButtonLayout::onClick() Botton previous button");
                OnClickNextButton(view);
            }
        });
        int itemPosition = 0;

        // Sets each item's title, title color and tap handlers, whether or not the item ends up
        // visible.
        for (Type t : Type.values()) {
            itemPosition = t.toValue();
            setItemText(itemPosition);

            checkboxItems[itemPosition].setTitleTextColor(getResources().getColor(R.color.oobe_essential_items_text_color));
            checkboxItems[itemPosition].setOnClickCheckBoxListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tap may come from a child view, so the slot is found by walking up to
                    // the enclosing checkbox layout; -1 means none matched.
                    int viewType = changeViewIdToType(v);
                    if (viewType != -1) {
                        boolean isChecked = checkboxItems[viewType].isChecked();
                        // Checking the music parent applies its state to all three sub boxes.
                        if (viewType == 2) {
                            for (CheckBox b : musicCheckBox
                            ) {
                                b.setChecked(isChecked);
                            }
                        }
                        // An analytics event is logged whenever the error-log item is tapped,
                        // whether it is being checked or unchecked.
                        if(viewType == 4){
                            SALogUtil.insertSALog("564", 5602L,
                                                  "Report diagnostic info");
                        }
                        updateAllSelectedCheckBox();
                    }
                }
            });

            checkboxItems[itemPosition].setOnClickTitleTextListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int viewType = changeViewIdToType(v);
                    // Title taps open the detail screen for that slot. The music title is excluded
                    // because its sub items link to their own pages.
                    if (viewType != -1  && viewType != 2) {
                        alertDialogForConfirmation(viewType);
                    }
                }
            });
        }

        // Visibility follows supportFeatures exactly, so with the fixed values only the error-log
        // item appears.
        for (Type mType : Type.values()) {
            int v = mType.toValue();
            com.samsung.android.modenplugin.util.Log.i(TAG, "supportFeatures["+mType.toString()+"] : " + supportFeatures[v]);
            if (supportFeatures[v]) {
                checkboxItems[v].setVisible(true);
            } else {
                checkboxItems[v].setVisible(false);
            }
        }
        // The agree-all row is hidden in this layout, but isAllChecked is still recomputed for
        // logging.
        allCheckBox.setVisible(false);
    }

    private void handleSingleCheckBoxSelected() {
        handleSingleItemChecked();
        handleItemChecked();
    }

    /**
     * Agree-all is ticked only when all three China boxes are checked; unticking any one clears
     * it.
     */
    private void handleSingleItemChecked() {
        boolean isAgeVerifyChecked = ageVerifyCheckbox.isChecked();
        boolean isCollectionChecked = collectionCheckbox.isChecked();
        boolean isCrossBorderChecked = crossBorderCheckbox.isChecked();

        if (isCollectionChecked && isCrossBorderChecked && isAgeVerifyChecked) {
            agreeAllCheckbox.setChecked(true);
        } else {
            agreeAllCheckbox.setChecked(false);
        }
    }

    private void handleItemChecked() {
        boolean isAgeVerifyChecked = ageVerifyCheckbox.isChecked();
        boolean isAgreeAllChecked = agreeAllCheckbox.isChecked();

        // Requiring both the age box and agree-all amounts to requiring all three consents.
        // Anything less dims Next to 0.4 and disables it.
        if (isAgeVerifyChecked && isAgreeAllChecked) {
            mBottomButtonLayout.setNextButtonAlpha(1.0f);
            mBottomButtonLayout.setNextButtonEnable(true);
        } else {
            mBottomButtonLayout.setNextButtonAlpha(0.4f);
            mBottomButtonLayout.setNextButtonEnable(false);
        }
    }

    private void handleAgreeAllCheckBoxSelected() {
        handleAllItemChecked();
        handleItemChecked();
    }

    /**
     * Copies agree-all's state to the three individual boxes.
     */
    private void handleAllItemChecked() {
        boolean agreeToAllCheck = agreeAllCheckbox.isChecked();

        if (agreeToAllCheck) {
            ageVerifyCheckbox.setChecked(true);
            collectionCheckbox.setChecked(true);
            crossBorderCheckbox.setChecked(true);
        } else {
            ageVerifyCheckbox.setChecked(false);
            collectionCheckbox.setChecked(false);
            crossBorderCheckbox.setChecked(false);
        }
    }

    private void initAfterHostManagerConnected() {
        // The sales code is only read and logged here. A missing device status leaves mSalesCode
        // at its empty initial value.
        DeviceInfo deviceInfo = mHostManagerInterface.getWearableStatus(mDeviceId);
        if (deviceInfo != null) {
            mSalesCode = deviceInfo.getSalesCode();
            com.samsung.android.modenplugin.util.Log.i(TAG, "onCreate()::mSalesCode=" + mSalesCode);
        } else {
            com.samsung.android.modenplugin.util.Log.e(TAG, "onCreate()::deviceInfo is null");
        }

        // only the error log item is offered
        this.supportFeatures[0] = false;
        this.supportFeatures[1] = false;
        this.supportFeatures[2] = false;
        this.supportFeatures[3] = false;
        this.supportFeatures[4] = true;
        // With slot 2 off, this call only hides the three music sub boxes.
        initMusicItem();

    }

    /**
     * Saves the consent choices, then takes one of two paths. With cloud backup and restore
     * supported and a reset or cloud request pending, it shows a progress dialog and waits up to
     * 60 seconds. Otherwise it messages the wearable, disables Next, and waits for EULA_ACCEPTED
     * or the 6-second re-enable. isEnabled is only logged.
     */
    private void launchAfterPrivacyCheckComplete(boolean isEnabled){
        mHostManagerInterface = HostManagerInterface.getInstance();
        mHostManagerInterface.logging(TAG, "OnClickButtonNext Button isEnabled : " + isEnabled + " mChecked : " + isAllChecked);

        // The choices are saved before branching, so they are stored whichever path follows.
        setEULACheckedValToPref();
        doGSIMLogging();

        mHostManagerInterface.logging(
                TAG,
                "mSCloudBNRSupported " + mSCloudBNRSupported
                        + " mIsWaitingToReset " + mIsWaitingToReset
                        + " mIsSCloudRequestInProgress " + mIsSCloudRequestInProgress);

        if (
                mSCloudBNRSupported &&
                        (mIsWaitingToReset || mIsSCloudRequestInProgress)
        ) {
            try {
                if (timerHandler != null) {
                    timerHandler.removeCallbacks(timerRunnable);
                } else {
                    timerHandler = new Handler();
                }
                // 60000 ms is the longest the wizard waits for the reset and cloud steps before
                // timerRunnable moves on by itself.
                timerHandler.postDelayed(timerRunnable, 60000);
            } catch (Exception e) {
                Log.e(TAG, e.toString());
            }
            startWaitingProgress();
            // setWaitingToReset reads this flag to continue once both pending steps have finished.
            mIsRequredToSwitchToNextActivity = true;
        } else {
            // The wearable's acknowledgement, not this call, moves the wizard forward through
            // mPrivacyReceiver.
            sendEULAFinishMessage();
            mBottomButtonLayout.setNextButtonEnabled(false);
            try {
                if (timerHandler != null) {
                    // A pending re-enable is removed before reposting, so repeated agreements do
                    // not stack firings that would use up mRetryCount faster.
                    timerHandler.removeCallbacks(timerEnable);
                } else {
                    timerHandler = new Handler();
                }
                timerHandler.postDelayed(timerEnable, 6000);
            } catch (Exception e) {
                Log.i(TAG,e.getMessage());
            }
        }
    }

    public void OnClickNextButton(View v) {
        // Only the button's enabled state is forwarded, and it affects nothing but the log line.
        final boolean isEnabled = v.isEnabled();
        launchAfterPrivacyCheckComplete(isEnabled);
    }

    /**
     * Opens the second-level detail fragment for a consent item. The id travels as a string, for
     * example "4" for error logs or "1000" for the EULA. When mDeviceId is empty, the current
     * device id is used for the address extra.
     */
    private void alertDialogForConfirmation(int type) {
        Log.i(TAG, "alertDialogForConfirmation()" + "id = " + type);
        Navigator.startSecondLvlFragment(mContext, SetupWizardPrivacyPolicyDetailFragment.class,  intent -> {

            intent.putExtra("id", Integer.toString(type));
            if (!TextUtils.isEmpty(mDeviceId)) {
                intent.putExtra("device_address", mDeviceId);
            } else {
                intent.putExtra("device_address", HostManagerUtils.getCurrentDeviceID(mContext));
            }
        });
    }

    /**
     * Sets each slot's title. Items whose title opens details are underlined; the music title is
     * not, and it is grayed because its title taps are ignored. Slot 0's text depends on the
     * running package name. Slot 4 appends an optional suffix but underlines only the main part.
     */
    private void setItemText(int itemType) {

        switch (itemType) {

            case 0:
                checkboxItems[itemType].setUnderlineTitleText(true);
                if (!"com.samsung.android.modenplugin".equalsIgnoreCase(mContext.getPackageName())) {
                    checkboxItems[itemType].setTitleText(getString(R.string.tnc_bixby_voice_title));
                } else {
                    checkboxItems[itemType].setTitleText(getResources().getString(R.string.new_eula_svoice_voice_functions));
                }
                break;
            case 1:
                checkboxItems[itemType].setUnderlineTitleText(true);
                checkboxItems[itemType].setTitleText(getResources().getString(R.string.sa_FMG_and_FMP));
                break;
            case 2:
                checkboxItems[itemType].setUnderlineTitleText(false);
                checkboxItems[itemType].setTitleText(getResources().getString(R.string.tnc_samsungmusic_title));
                checkboxItems[itemType].setTitleTextColor(Color.parseColor("#e0e0e0"));
                break;
            case 3:
                checkboxItems[itemType].setUnderlineTitleText(true);
                checkboxItems[itemType].setTitleText(getResources().getString(R.string.new_eula_here_title));
                break;
            case 4:
                checkboxItems[itemType].setUnderlineTitleText(true);
                checkboxItems[itemType].addTitleTextWithUnderline(getResources().getString(R.string.eula_error_log_data) + " " + getResources().getString(R.string.report_optional),getResources().getString(R.string.eula_error_log_data));
                break;
            default:
                break;
        }
    }

    /**
     * Builds the three tappable lines of the general layout: privacy notice, EULA (plus a second
     * legal notice where supported) and permissions. Each link covers the text found by indexOf of
     * its title inside the formatted sentence.
     */
    private void initInitialItem() {
        Log.i(TAG, "inside onClickView");

        final String privacy = getString(R.string.bixby_privacy_policy);
        String preNoticeText = String.format(getResources().getString(R.string.oobe_tnc_item_privacy_notice), privacy);

        SpannableStringBuilder privacyNoticeSpannableStringBuilder = new SpannableStringBuilder(preNoticeText);

        ClickableSpan ppSpanText = new ClickableSpan() {
            @Override
            public void onClick(View v) {
                // mLocale was fixed in onCreate, so the choice between web page and dialog follows
                // the locale at creation.
                if (LOCALE_KOREA.equalsIgnoreCase(mLocale.getLanguage())) {
                    Log.i(TAG, "onClick is Korea language");
                    Log.i(TAG, "ppSpanText::onClick()");
                    final Intent intentAt = new Intent(Intent.ACTION_VIEW);
                    intentAt.setData(Uri.parse("https://account.samsung.com/membership/pp"));
                    startActivity(intentAt);
                } else {
                    showDialogPrivacyNotice();
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // Overriding updateDrawState without calling super keeps the underline but skips
                // the default link color, so the link keeps the text view's color.
                ds.setUnderlineText(true);
            }
        };

        privacyNoticeSpannableStringBuilder.setSpan(ppSpanText,
                preNoticeText.indexOf(privacy),
                preNoticeText.indexOf(privacy) + privacy.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        mEssentialPrivacyTextView.setText(privacyNoticeSpannableStringBuilder);

        mEssentialPrivacyTextView.setClickable(true);
        mEssentialPrivacyTextView.setMovementMethod(LinkMovementMethod.getInstance());
        // A transparent highlight removes the colored flash when the link is tapped.
        mEssentialPrivacyTextView.setHighlightColor(Color.TRANSPARENT);

        final String eulaTitle = getString(R.string.privacypolicy_eula_title);
        String eulaText = "";

        // The combined EULA-and-notice sentence is used only when GDPR support and the notice
        // conditions both hold; otherwise the plain EULA sentence is used.
        if (HostManagerUtils.isSupportGDPR(mContext)) {
            if (isSupportCMCPrivacyPolicy()) {
                String cmcServiceName =  getResources().getString(R.string.cmc_service_name);
                String cmcLegalTitle =  String.format(getResources().getString(R.string.cmc_privacy_notices_title), cmcServiceName);
                eulaText = String.format(getResources().getString(R.string.oobe_tnc_item_eula_and_cmc), eulaTitle, cmcLegalTitle);
            } else {
                eulaText = String.format(getResources().getString(R.string.oobe_tnc_item_eula), eulaTitle);
            }
        } else {
            eulaText = String.format(getResources().getString(R.string.oobe_tnc_item_eula), eulaTitle);
        }

        SpannableStringBuilder eulaNoticeSpannableStringBuilder = new SpannableStringBuilder(eulaText);

        ClickableSpan eulaSpanText = new ClickableSpan() {
            @Override
            public void onClick(View v) {
                Log.i(TAG, "eulaSpanText_linkEULA::onClick()");
                final int id = 1000;
                alertDialogForConfirmation(id);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(true);
            }
        };

        eulaNoticeSpannableStringBuilder.setSpan(eulaSpanText, eulaText.indexOf(eulaTitle),
                eulaText.indexOf(eulaTitle) + eulaTitle.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // The same two conditions decide whether the second span is added, so it only targets text
        // that the combined sentence put in.
        if (HostManagerUtils.isSupportGDPR(mContext) && isSupportCMCPrivacyPolicy()) {
            String cmcServiceName =  getResources().getString(R.string.cmc_service_name);
            String cmcLegalTitle =  String.format(getResources().getString(R.string.cmc_privacy_notices_title), cmcServiceName);

            ClickableSpan cmcSpanText = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    Log.i(TAG, "eulaSpanText_cmc_title::onClick()");
                    String CMC_LEGAL_URL = "https://cmcpn.samsungmdec.com/{LangCode}/pn";
                    // The device's default language code, for example "fr", replaces the
                    // {LangCode} placeholder in the notice address.
                    String cmcUrl = CMC_LEGAL_URL.replace("{LangCode}", Locale.getDefault().getLanguage());
                    com.samsung.android.modenplugin.util.Log.i(TAG, "onClickCMCLegal()::url = " + cmcUrl);
                    final Intent intentAt = new Intent(Intent.ACTION_VIEW, Uri.parse(cmcUrl));
                    startActivity(intentAt);

                }
                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setUnderlineText(true);
                }
            };
            eulaNoticeSpannableStringBuilder.setSpan(cmcSpanText, eulaText.indexOf(cmcLegalTitle),
                    eulaText.indexOf(cmcLegalTitle) + cmcLegalTitle.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        mEssentialTextView.setText(eulaNoticeSpannableStringBuilder);

        mEssentialTextView.setClickable(true);
        mEssentialTextView.setMovementMethod(LinkMovementMethod.getInstance());
        mEssentialTextView.setHighlightColor(Color.TRANSPARENT);

        final String permissionTitle = getString(R.string.oobe_permissions);

        String permissionText = String.format(getResources().getString(R.string.oobe_tnc_item_permissions), permissionTitle);
        SpannableStringBuilder permissionSpannableStringBuilder = new SpannableStringBuilder(permissionText);
        ClickableSpan permissionSpanText = new ClickableSpan() {
            @Override
            public void onClick(View v) {
                Log.i(TAG, "permissionSpanText::onClick()");
                // Opens the detail fragment without an id extra, unlike the item and EULA links.
                Navigator.startSecondLvlFragment(mContext, SetupWizardPrivacyPolicyDetailFragment.class);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(true);
            }
        };

        permissionSpannableStringBuilder.setSpan(permissionSpanText, permissionText.indexOf(permissionTitle),
                permissionText.indexOf(permissionTitle) + permissionTitle.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        mEssentialPermissionsTextView.setText(permissionSpannableStringBuilder);

        mEssentialPermissionsTextView.setClickable(true);
        mEssentialPermissionsTextView.setMovementMethod(LinkMovementMethod.getInstance());
        mEssentialPermissionsTextView.setHighlightColor(Color.TRANSPARENT);

    }

    /**
     * Builds the China combined EULA-and-privacy sentence. Span offsets are computed from the
     * placeholder positions in the raw string and then shifted, because formatting with empty
     * strings removes the four-character placeholders. Example: placeholders at 10, 20, 30 and 40
     * give EULA 10 to 16 and privacy 22 to 28.
     */
    private void initInitialItemChina(){

        Log.i(TAG, "inside onClickView");
        String wholetext = getString(R.string.oobe_tnc_item_eula_and_privacy_chn);
        // span positions after the four 4-character placeholders are replaced by empty strings
        int targetStartPointEULA = wholetext.indexOf("%1$s") ;
        int targetEndPointEULA = wholetext.indexOf("%2$s") - 4;
        int targetStartPointPrivacy = wholetext.indexOf("%3$s") - 4 - 4;
        int targetEndPointPrivacy = wholetext.indexOf("%4$s")- 4 - 4 - 4;
        Log.i(TAG, "initInitialItemChina() wholeText : $wholeText");
        // Formatting with four empty strings removes the placeholders so that the computed offsets
        // line up with the shown text.
        SpannableStringBuilder privacySpannableStringBuilder = new SpannableStringBuilder(String.format(wholetext, "", "", "", ""));
        ClickableSpan privacySpan = new ClickableSpan() {
            @Override
            public void onClick(View v) {
                Log.i(TAG, "privacySpanText_linkPp::onClick()");
                showDialogPrivacyNotice();
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(true);
            }
        };
        // The privacy span opens the same notice dialog as the general layout, which shows the
        // China text because isChinaDelta is set.
        privacySpannableStringBuilder.setSpan(privacySpan, targetStartPointPrivacy, targetEndPointPrivacy, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        ClickableSpan eulaSpanText = new ClickableSpan() {
            @Override
            public void onClick(View v) {
                Log.i(TAG, "privacySpanText_linkEULA::onClick()");
                final int id = 1000;
                alertDialogForConfirmation(id);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(true);
            }
        };
        privacySpannableStringBuilder.setSpan(eulaSpanText, targetStartPointEULA, targetEndPointEULA, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mEssentialPrivacyTextView.setText(privacySpannableStringBuilder);
        mEssentialPrivacyTextView.setClickable(true);
        mEssentialPrivacyTextView.setMovementMethod(LinkMovementMethod.getInstance());
        mEssentialPrivacyTextView.setHighlightColor(Color.TRANSPARENT);


        final String permissionTitle = getString(R.string.oobe_permissions);

        String permissionText = String.format(getResources().getString(R.string.oobe_tnc_item_permissions), permissionTitle);
        SpannableStringBuilder permissionSpannableStringBuilder = new SpannableStringBuilder(permissionText);
        ClickableSpan permissionSpanText = new ClickableSpan() {
            @Override
            public void onClick(View v) {
                Log.i(TAG, "permissionSpanText::onClick()");

                Navigator.startSecondLvlFragment(mContext, SetupWizardPrivacyPolicyDetailFragment.class);

            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(true);
            }
        };

        permissionSpannableStringBuilder.setSpan(permissionSpanText, permissionText.indexOf(permissionTitle),
                permissionText.indexOf(permissionTitle) + permissionTitle.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        mEssentialPermissionsTextView.setText(permissionSpannableStringBuilder);

        mEssentialPermissionsTextView.setClickable(true);
        mEssentialPermissionsTextView.setMovementMethod(
                LinkMovementMethod.getInstance());
        mEssentialPermissionsTextView.setHighlightColor(Color.TRANSPARENT);

    }

    /**
     * When the music slot is supported, it shows three sub-consent boxes that each link to a web
     * page and are tied to the parent box in both directions. Otherwise it only hides them.
     */
    private void initMusicItem() {
        if (supportFeatures[2]
        ) {
            checkboxItems[2].setVisible(true);


            subCheckBox1.setVisible(true);
            subCheckBox1.setSubCheckBoxText(R.string.tnc_samsungmusic_radio_1, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String url = "https://cdn-su.glb.samsungmilkradio.com/static/kor/sm_tnc.html";
                    final Intent intentAt = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intentAt);
                }
            });

            subCheckBox2.setVisible(true);
            subCheckBox2.setSubCheckBoxText(R.string.tnc_samsungmusic_radio_2, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String url = "https://cdn-su.glb.samsungmilkradio.com/static/kor/sm_privacy_information_agree.html";
                    final Intent intentAt = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intentAt);
                }
            });

            subCheckBox3.setVisible(true);

            subCheckBox3.setSubCheckBoxText(R.string.tnc_samsungmusic_radio_3, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String url = "https://cdn-su.glb.samsungmilkradio.com/static/kor/sm_privacy_information_3rd.html";
                    final Intent intentAt = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intentAt);
                }
            });
            // The sub boxes are taken after their text is set, and the parent and child listeners
            // below read and write this array.
            musicCheckBox[0] = subCheckBox1.getCheckbox();
            musicCheckBox[1] = subCheckBox2.getCheckbox();
            musicCheckBox[2] = subCheckBox3.getCheckbox();
            // A parent tap copies its state to all three sub boxes, then agree-all is recomputed.
            checkboxItems[2].setOnClickCheckBoxListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    for (int i = 0; i < 3; i++) {
                        musicCheckBox[i].setChecked(checkboxItems[2].isChecked());
                    }
                    updateAllSelectedCheckBox();
                }
            });
            for (int i = 0; i < 3; i++) {
                musicCheckBox[i].setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        boolean isAllCheckBoxSelected = false;
                        // A click from a non-CheckBox view is treated as unchecked, which clears
                        // the parent.
                        if (v instanceof CheckBox) {
                            isAllCheckBoxSelected = ((CheckBox) v).isChecked();
                        }

                        // The parent is checked only when all three are. Example: checking box 3
                        // while box 2 is unchecked stops the loop at index 1, so the parent stays
                        // unchecked.
                        if (isAllCheckBoxSelected) {
                            for (int i = 0; i < 3; i++) {
                                if (musicCheckBox[i].isChecked()) {
                                    isAllCheckBoxSelected = true;
                                } else {
                                    isAllCheckBoxSelected = false;
                                    break;
                                }
                            }
                            checkboxItems[2].setChecked(isAllCheckBoxSelected);
                        } else {
                            checkboxItems[2].setChecked(false);
                        }
                        updateAllSelectedCheckBox();
                    }
                });
            }

        } else {
            subCheckBox1.setVisible(false);
            subCheckBox2.setVisible(false);
            subCheckBox3.setVisible(false);
        }
    }

    /**
     * Builds a non-cancelable progress dialog. The user cannot back out of the cloud wait, and
     * only dismissProgressDialog or onDestroy closes it.
     */
    public void startWaitingProgress() {
        com.samsung.android.modenplugin.util.Log.i(TAG, "startWaitingProgress");
        mWaitingProgressDialog = new CommonDialog(mContext, 0, 4, 0);
        mWaitingProgressDialog.createDialog();
        mWaitingProgressDialog.setMessage(getString(R.string.progressdialog_please_wait));
        mWaitingProgressDialog.setCancelable(false);
    }

    private void clearTipsFlag(){
        TipsSetting.initTips(mContext, mDeviceId);
    }

    /**
     * Walks up from the tapped view to the nearest SetupwizardCheckboxLayout and maps its id to a
     * slot. Running out of parents, or an unknown id, gives -1, which callers treat as no item.
     */
    private int changeViewIdToType(View viewId) {

        View tempView = viewId;
        while (tempView != null) {
            if (tempView instanceof SetupwizardCheckboxLayout) {
                break;
            }
            tempView = (View) tempView.getParent();
        }
        if (tempView == null) {
            return -1;
        }

        switch (tempView.getId()) {
            case R.id.sVoice_checkbox_layout:
                return 0;
            case R.id.fmd_checkbox_layout:
                return 1;
            case R.id.music_checkbox_layout:
                return 2;
            case R.id.here_checkbox_layout:
                return 3;
            case R.id.error_log_checkbox_layout:
                return 4;
            default:
                return -1;
        }
    }

    /**
     * Records EULA completion first, then routes. The China layout goes to the secondary fragment,
     * a signed-in user goes to launchNextActivity, and anyone else goes to the account activity.
     */
    private void NextActivityProcess() {

        HostManagerInterface.getInstance().logging(TAG, "NextActivityProcess() starts");
        doEULAFinishProcess();
        if (isChinaDelta){
            launchSecondFunctionFragment();
        }
       else if (HostManagerUtils.isSignedIn(mContext)) {
            launchNextActivity();
        } else {
            launchSALoginActivity();
        }
    }

    private void launchSecondFunctionFragment(){
        // The secondary fragment replaces this one inside the same container and is added to the
        // back stack, so back returns here.
        final SetupWizardChinaSecondaryFragment secondaryFragment = new SetupWizardChinaSecondaryFragment();
        Objects.requireNonNull(getActivity()).getSupportFragmentManager().beginTransaction()
                .replace(R.id.privacy_policy_fragment, secondaryFragment, "")
                .addToBackStack(null)
                .commit();

    }

    /**
     * Reuses the launch intent with a deviceId extra and clears the task, so the wizard cannot be
     * reached with back. The host activity is finished even when starting the next one throws.
     */
    private void launchSALoginActivity() {
        Intent nextIntent = mActivity.getIntent();
        if(!TextUtils.isEmpty(mDeviceId)){
            nextIntent.putExtra("deviceId",mDeviceId);
        } else {
            nextIntent.putExtra("deviceId",HostManagerUtils.getCurrentDeviceID(mActivity));
        }
        nextIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        nextIntent.setClass(mActivity, SetupWizardSamsungAccount.class);
        try {
            startActivity(nextIntent);
        } catch (Exception e) {
            Log.e(TAG, e.toString());
        }
        mActivity.finish();
    }

    /**
     * Chooses the next wizard step in order. Restore comes first when cloud restore is available.
     * Battery optimisation comes next when the accessory package is still optimised. Otherwise the
     * wizard finishes and the completion screen opens. Each branch finishes the host activity.
     */
    private void launchNextActivity() {
        String btDevice = mDeviceId;
        mHostManagerInterface = HostManagerInterface.getInstance();
        mHostManagerInterface.logging(TAG, "launchNextActivity() starts::mBtAddress = " + mDeviceId);
        Intent nextIntent = mActivity.getIntent();
        if(!TextUtils.isEmpty(btDevice)){
            nextIntent.putExtra("deviceId",btDevice);
        } else {
            nextIntent.putExtra("deviceId",HostManagerUtils.getCurrentDeviceID(mActivity));
        }

        // The restore branch only adds CLEAR_TASK to the flags the intent already has, unlike the
        // other branches, which set NEW_TASK and CLEAR_TASK together.
        if (SetupWizardUtils.isSCLoudBNRAvailable(mDeviceId, getActivity(), mHostManagerInterface)) {
            com.samsung.android.modenplugin.util.Log.i(TAG, " mSCloudBNRPHS2Supported going to restore page ");
            nextIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            nextIntent.setClass(mActivity, SetupWizardRestoreWatchSettingsActivity.class);
            startActivity(nextIntent);
            mActivity.finish();
            return;
        }

        boolean powerSaverConfigured = false;
        PowerManager pm = (PowerManager) mActivity.getSystemService(Context.POWER_SERVICE);
        // A false result means the accessory package is still subject to battery optimisation, so
        // the wizard first shows the screen for changing that.
        powerSaverConfigured = pm.isIgnoringBatteryOptimizations("com.samsung.accessory");
        HostManagerInterface.getInstance().logging(TAG, "SCS::launchNextActivity()::isIgnored = " + powerSaverConfigured);
        if (!powerSaverConfigured) {
            nextIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            nextIntent.setClass(mActivity, SetupWizardBatteryOptimizingActivity.class);
            startActivity(nextIntent);
            mActivity.finish();
            return;
        }
        HostManagerInterface.getInstance().logging(TAG, "NextActivityProcess() starts");
        mActivity.finish();
        // The intent passed here is the same launch intent that received the deviceId extra above.
        SetupWizardUtils.launchCompleteActivity(mActivity,mActivity.getIntent(), mDeviceId);
    }

    /**
     * Records that consent is complete. It writes the system-settings flag, resets the Tshare
     * login state when Utilities.isSKTModel() is true, starts FOTA, announces the policy, and
     * marks the device's preferences as not needing EULA and wizard complete. The EULA_FINISHED
     * broadcast goes out last, after all state is written.
     */
    public void doEULAFinishProcess() {

        mHostManagerInterface = HostManagerInterface.getInstance();
        mHostManagerInterface.logging(
                TAG,
                "doEULAFinishProcess() FOTA_PROVIDER_EULA_SETTINGS_STATE value EULA : " + 1);
        Settings.System.putInt(this.mContext, FOTA_PROVIDER_EULA_SETTINGS_STATE, 1);

        if (Utilities.isSKTModel()) {

            com.samsung.android.modenplugin.util.Log.i(TAG, "doEULAFinishProcess() : clear login state");
            Settings.System.putInt(mContext, "tshare_login_state", 0);
            CallforwardingUtil.sendLoginStateToTshare(mContext, 0);
            CallforwardingUtil.sendLoginStateToGear(mContext, 0);
        }

        HostManagerUtils.sendFOTAStart(mContext);
        BroadcastHelper.sendBroadcast(this.mContext, new Intent("com.samsung.accessory.goproviders.savoicerecorder.policyReceive"));
        mHostManagerInterface.setIsFirstConnection(false);
        setEULANeeded(mDeviceId, false);
        setSetupWizardComplete(mDeviceId, true);

        BroadcastHelper.sendBroadcast(this.mContext, new Intent("android.intent.hostmanager.action.EULA_FINISHED"));
    }

    /**
     * Preferences store the flag as the text "true" or "false", keyed by device address.
     */
    private void setEULANeeded(String btAddress, boolean eulaNeeded) {
        mHostManagerInterface.updatePreference(btAddress, "isEulaNeeded", String.valueOf(eulaNeeded));
    }

    private void setSetupWizardComplete(String btAddress, boolean wizardComplete) {
        mHostManagerInterface.updatePreference(btAddress, "isSetupWizardComplete", String.valueOf(wizardComplete));
    }

    /**
     * JSON of the saved choices, built by setEULACheckedValToPref. sendEULAFinishMessage uses its
     * presence as proof that the choices were saved first.
     */
    private String mSendingData = null;


    /**
     * Sends the finish message only after setEULACheckedValToPref has run; the message itself
     * carries just the device id.
     */
    private void sendEULAFinishMessage() {
        if (mSendingData == null) {
            com.samsung.android.modenplugin.util.Log.e(TAG, "mSendingData == null.");
            return;
        }


        com.samsung.android.modenplugin.util.Log.i(TAG, "SetupWizardPrivacyPolicyActivity::sendEULAFinishMessage() body only sendEULAFinishMessage in use!! mBtAddress = " + mDeviceId);
        mHostManagerInterface.sendEULAFinishMessage(mDeviceId);
    }

    /**
     * Saves one true/false per Type in three places: a local preferences file, the per-device
     * host-manager preferences, and mSendingData as JSON. An item counts as checked only when it
     * is supported and its box is ticked. Example: with only slot 4 supported and ticked, slot 4's
     * key is true and the others are false.
     */
    private void setEULACheckedValToPref() {

        mHostManagerInterface = HostManagerInterface.getInstance();
        SharedPreferences sharedPreferences = mContext.getSharedPreferences("temp_eula_value", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        JSONObject jsonObject = new JSONObject();

        String toCollectedData = "";
        for (Type t : Type.values()) {

            boolean isChecked = false;
            int itemPosition = t.toValue();
            String key = t.toTypeString();
            if (supportFeatures[itemPosition]) {
                if (checkboxItems[itemPosition].isChecked()) {
                    isChecked = true;
                    // Collects the keys of checked items, one per line, for the analytics event
                    // below; it stays empty when nothing is checked.
                    toCollectedData += key + "\n";
                }
            }
            try {
                jsonObject.put(key, isChecked);
                com.samsung.android.modenplugin.util.Log.i(TAG, "sendEULAFinishMessage() key : " + key + ", value :" + isChecked);
            } catch (JSONException e) {
                mHostManagerInterface.logging(TAG, "setEULACheckedValToPref() json exception occured, can't put the data for sending Gear" + key);
                e.printStackTrace();
            }
            editor.putBoolean(key, isChecked);
            mHostManagerInterface.updatePreference(mDeviceId, key, Boolean.toString(isChecked));
        }
        // apply() writes asynchronously, so the local file may lag behind the host-manager
        // preferences for a moment.
        editor.apply();
        mSendingData = jsonObject.toString();
        com.samsung.android.modenplugin.util.Log.i(TAG, "setEULACheckedValToPref() mSendingData(sVoice/FMD/errorLog) : " + mSendingData);
        SALogUtil.insertSALog("564", 5603L, "Agree", toCollectedData);

    }


    private void doGSIMLogging() {

        // Logs whether agree-all held at the moment of agreement.
        com.samsung.android.modenplugin.util.Log.i(TAG, "doGSIMLogging() starts, agreeToAll : " + isAllChecked);
        if (isAllChecked) {
            LoggerUtil.insertLog(mContext, "H015", "Agree all");
        } else {
            LoggerUtil.insertLog(mContext, "H015", "Not agree all");
        }
    }

    /**
     * Set by Next clicks and cleared by onResume, the permission callbacks and changeBottomButton.
     * It is volatile so that a change made in one callback is visible wherever the flag is read
     * next.
     */
    private volatile boolean mIsClickProcessing = false;


    /**
     * Drives the reset side of the cloud wait. A finished data exchange starts the reset; a
     * finished reset clears its flag and, once the cloud request is done too, lets
     * setWaitingToReset continue.
     */
    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action == null) {
                return;
            }
            HostManagerInterface.getInstance().logging(TAG, "Action = " + action);

            if (action.equals("com.samsung.android.hostmanager.SYSTEM_RESET_COMPLETE")) {
                com.samsung.android.modenplugin.util.Log.i(TAG, "ACTION_SYSTEM_RESET_COMPLETE");
                mIsWaitingToReset = false;
                unregisterResetReceiver();
                // Whichever of the reset and the cloud fetch finishes last triggers the
                // continuation; the earlier one only clears its own flag.
                if (!mIsSCloudRequestInProgress) {
                    setWaitingToReset();
                }
            } else if (action.equals("com.samsung.android.hostmanager.DATA_EXCHANGE_FINISHED")) {
                com.samsung.android.modenplugin.util.Log.i(TAG, "DATA_EXCHANGE_FINISHED_FOR_RESTORE");
                if (mIsWaitingToReset) {
                    // The reset starts only while a reset is awaited, so a stray exchange notice
                    // does nothing.
                    HostManagerInterface.getInstance().startReset(mDeviceId);
                }
            }

        }
    };

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg != null) {
                switch (msg.what) {
                    case 4100:
                        Bundle bundle = msg.getData();
                        mCloudBackupInfo = bundle.getParcelable("backupToRestore");
                        mIsSCloudRequestInProgress = false;
                        com.samsung.android.modenplugin.util.Log.i(TAG, "SCLOUD BACKUP DATA " + mCloudBackupInfo);
                        if (!mIsWaitingToReset) {
                            setWaitingToReset();
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    };

    /**
     * The content counts as scrollable when the first child's measured height exceeds the scroll
     * view's visible height. Example: a visible rect from 200 to 1000 (800 tall) and content of
     * 1200 returns true.
     */
    private boolean isScrollable() {
        final Rect r = new Rect();
        mainScrollView.getGlobalVisibleRect(r);
        int h = r.bottom - r.top;
        int ItemListHeight = mainScrollView.getChildAt(0).getMeasuredHeight();
        Log.i(TAG, "RESET::r.bottom : " + r.bottom + "r.top : " + r.top);
        Log.i(TAG, "RESET::ItemListHeight : " + ItemListHeight + "scrollViewHeight : " + h);
        return h < ItemListHeight;
    }


    /**
     * Returns false only when the wearable reports the feature as "false", ignoring case. Any
     * other value, including none, leaves the answer to whether the package is installed.
     */
    private boolean isSupportCMCPrivacyPolicy() {
        boolean isInstallCMC = HostManagerUtils.isExistPackage(mContext, CALL_AND_MESSAGE_CONTINUITY_SERVICE_PACKAGE);
        String isCMCSupport = HostManagerUtils.getSupportFeatureWearable(mDeviceId,
                "support.gear.cmc");

        if (String.valueOf(false).equalsIgnoreCase(isCMCSupport)) {
            return false;
        }

        return isInstallCMC;
    }


    @Override
    public void onDestroy() {
        Log.i(TAG, "onDestory() starts");
        if (timerHandler != null) {
            // Removing every pending callback stops timerRunnable and timerEnable from firing
            // after the fragment is gone.
            timerHandler.removeCallbacksAndMessages(null);
        }
        timerHandler = null;
        if (mWaitingProgressDialog != null && mWaitingProgressDialog.isShowing()) {
            mWaitingProgressDialog.dismiss();
            mWaitingProgressDialog = null;
        }
        // The restore listener is cleared unless mSCloudBNRPHS2Supported is set.
        if (!mSCloudBNRPHS2Supported) {
            HostManagerInterface.getInstance().setRestoreListener(null);
        }
        mHandler = null;
        unregisterResetReceiver();
        // Pairs with the registration in onCreate on the same context field.
        mContext.unregisterReceiver(mPrivacyReceiver);
        // Removes the backend listener registered in onCreateView, so onBackendConnected cannot
        // run on a destroyed fragment.
        mHostManagerInterface.removeListenerForBackendConnection(this);
        super.onDestroy();
    }

    private boolean isRegistered;

    /**
     * The flag is cleared before unregistering so the body runs at most once. An
     * IllegalArgumentException from an unregistered receiver is only logged.
     */
    private void unregisterResetReceiver() {
        try {
            if (mReceiver != null && isRegistered) {
                isRegistered = false;
                com.samsung.android.modenplugin.util.Log.i(TAG, "Unregister the reset receiver");
                mContext.unregisterReceiver(mReceiver);
            }
        } catch (IllegalArgumentException e) {
            Log.e(TAG, e.toString());
        }
    }

    /**
     * Shows the privacy notice in a scrollable legal dialog. The China layout gets the China text
     * and the other layout the general text; web addresses in it become tappable links. The OK
     * button only dismisses the dialog.
     */
    private void showDialogPrivacyNotice() {

        if(mContext == null){
            Log.e(TAG, "mCOntext is null");
            return;
        }

        LinearLayout private_notice_popup_body = (LinearLayout) mContext.getLayoutInflater().inflate(R.layout.popup_stay_connected_body, null);
        TextView mPrivacyNotice = (TextView) private_notice_popup_body.findViewById(R.id.popup_message_textview);

        CommonDialog mBottomLayoutDialog = new CommonDialog(mContext, 1, 9, 1);
        mBottomLayoutDialog.createDialog();
        mBottomLayoutDialog.clearFlagForLongScrollDialog();
        String title = String.format(getResources().getString(R.string.new_eula_privacy_policy_title));
        mBottomLayoutDialog.setTitle(title);

        if (isChinaDelta) {
            mPrivacyNotice.setText(SetupWizardUtils.getPrivacyNoticeForChina(mContext));
        } else {
            mPrivacyNotice.setText(SetupWizardUtils.getPrivacyText(mContext, true));
        }

        LinearLayout mMessageView = (LinearLayout) mBottomLayoutDialog.getLayout(R.id.popup_scroll_message_layout);
        // The message container is looked up by id, and the notice body replaces its children only
        // when it exists.
        if (mMessageView != null) {
            mMessageView.removeAllViews();
            mMessageView.addView(private_notice_popup_body);
            mMessageView.setBackground(getResources().getDrawable(R.drawable.common_dialog_background));
        }
        mPrivacyNotice.setMovementMethod(LinkMovementMethod.getInstance());
        mPrivacyNotice.setAutoLinkMask(Linkify.WEB_URLS);
        mPrivacyNotice.setClickable(true);
        mBottomLayoutDialog.changeButtonTypeForLegalDialog();
        mBottomLayoutDialog.setLegalDialogOkBtnListener(v -> {
            mBottomLayoutDialog.dismiss();
        });

        mBottomLayoutDialog.show();

    }

    /**
     * Explains that age verification is needed. Verify launches the web view for a result, while
     * Cancel, Back or an outside tap release the click lock and leave the user on this screen.
     */
    public void showVerifyAgeDialog() {
        Log.i(TAG, "Inside showVerifyAgeDialog.");
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        builder.setTitle(getString(R.string.setupwizard_verify_age_under_14_title));
        builder.setMessage(R.string.setupwizard_verify_age_under_14_desc);
        builder.setPositiveButton("Verify", new DialogInterface.OnClickListener() {
            public void onClick(final DialogInterface dialog, int which) {
                dialog.dismiss();
                Log.i(TAG,"Inside Verify.");
                Intent intent = new Intent(getActivity(), SelfVerifyWebViewActivity.class);
                // The outcome returns to onActivityResult under REQUEST_CODE_VERIFY_AGE.
                startActivityForResult(intent, REQUEST_CODE_VERIFY_AGE);
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                changeBottomButton(false);
            }
        });
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                // Back or an outside tap unlocks the button as well.
                changeBottomButton(false);
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    private boolean mAgeVerified = false;
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A passed verification is remembered and the flow goes on to the companion check; any
        // other result only releases the click lock.
        if (requestCode == REQUEST_CODE_VERIFY_AGE) {
            Log.i(TAG, String.format("onActivityResult() REQUEST_CODE_VERIFY_AGE, resultCode : %d", resultCode));
            if (Activity.RESULT_OK == resultCode) {
                mAgeVerified = true;
                checkCDM();
            }else{
                changeBottomButton(false);
            }
        }
        if (requestCode == SELECT_DEVICE_REQUEST_CODE) {
            // After the chooser returns, the association is checked again before asking for
            // permissions.
            final boolean isValid = hasCompanionDevice(mDeviceId);
            if (resultCode == Activity.RESULT_OK) {
                if (isValid) {
                    checkForPermission();
                    changeBottomButton(false);
                }else{
                    // the association may not be visible yet, check again after a short delay
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (hasCompanionDevice(mDeviceId)) {
                                checkForPermission();
                            }
                            changeBottomButton(false);
                        }
                    },2000);
                }
            } else if (resultCode == Activity.RESULT_CANCELED) {
                // A cancelled chooser only releases the lock, so the user can press Next again.
                changeBottomButton(false);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The companion step of the Next flow. An unassociated device starts the association chooser;
     * an associated one goes to the permission check and releases the click lock.
     */
    private void checkCDM(){
        final boolean isValid = hasCompanionDevice(mDeviceId);
        Log.e(TAG, "tnc_continue_button.onClick() registerCDM ?");
        if (!isValid) {
            linkCompanionDeviceWithPackage(mDeviceId, SELECT_DEVICE_REQUEST_CODE);
        }else{
            checkForPermission();
            changeBottomButton(false);
        }
    }

    /**
     * Asks the companion-device manager to associate exactly this address as a single device.
     * onDeviceFound launches the chooser for a result under REQUEST_CODE. Nothing is requested at
     * API P or lower.
     */
    private void linkCompanionDeviceWithPackage(String mDeviceId, int REQUEST_CODE) {
        com.samsung.android.modenplugin.util.Log.i(TAG, "linkCompanionDeviceWithPackage(address: " + mDeviceId + ")");
        if(Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
            CompanionDeviceManager.Callback callback = new CompanionDeviceManager.Callback() {
                @Override
                public void onDeviceFound(IntentSender chooserLauncher) {
                    try {
                        final Bundle options = new Bundle();
                        startIntentSenderForResult(chooserLauncher,
                                REQUEST_CODE, null, 0, 0, 0, options);
                    } catch (IntentSender.SendIntentException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(CharSequence error) {

                }
            };
            final CompanionDeviceManager deviceManager = (CompanionDeviceManager) getActivity().getSystemService(Context.COMPANION_DEVICE_SERVICE);
            BluetoothDeviceFilter deviceFilter = new BluetoothDeviceFilter.Builder()
                    .setAddress(mDeviceId)
                    .build();

            // setSingleDevice(true) together with the address filter asks the system to target
            // just this one device.
            AssociationRequest pairingRequest = new AssociationRequest.Builder()
                    .addDeviceFilter(deviceFilter)
                    .setSingleDevice(true)
                    .build();

            deviceManager.associate(pairingRequest, callback, null);
        }
    }
    /**
     * Above API P, returns whether the companion manager lists this exact address, comparing
     * case-sensitively. Without an activity or a manager it returns false. At API P and lower it
     * always returns true, so the association step is skipped there.
     */
    private boolean hasCompanionDevice(String deviceAddress) {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
            Activity activity = getActivity();
            if (activity == null) {
                com.samsung.android.modenplugin.util.Log.i(TAG, "hasCompanionDevice: [" + deviceAddress + "],[false][0]");
                return false;
            }

            final CompanionDeviceManager deviceManager = (CompanionDeviceManager) activity.getSystemService(Context.COMPANION_DEVICE_SERVICE);
            if (deviceManager != null) {
                for (String pairedDevice : deviceManager.getAssociations()) {
                    if (deviceAddress != null && deviceAddress.equals(pairedDevice)) {
                        com.samsung.android.modenplugin.util.Log.i(TAG, "hasCompanionDevice: [" + deviceAddress + "],[true][1]");
                        return true;
                    }

                }
                com.samsung.android.modenplugin.util.Log.i(TAG, "hasCompanionDevice: [" + deviceAddress + "],[false][2]");
                return false;
            } else {
                com.samsung.android.modenplugin.util.Log.i(TAG, "hasCompanionDevice: [" + deviceAddress + "],[false][3]");
                return false;
            }
        } else {
            com.samsung.android.modenplugin.util.Log.i(TAG, "hasCompanionDevice: [" + deviceAddress + "],[true][4]");
            return true;
        }
    }
    /**
     * Passing true locks the Next button against repeat taps and false releases it; the flag is
     * the only state this changes.
     */
    private void changeBottomButton(boolean val){
        mIsClickProcessing = val;
    }


}
