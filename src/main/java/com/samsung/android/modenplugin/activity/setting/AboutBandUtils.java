/*
 * Tracks the EULA and privacy-policy versions the app ships and compares them with the versions
 * last saved through EulaInfoProvider, to tell whether either legal document has changed. The EULA
 * version is a fixed constant. The privacy version is parsed from the non-GDPR privacy text
 * supplied by SetupWizardUtils. saveEulaAndPrivacyNoticeVersion writes both current values, and
 * after that the two has...Updated checks report false until the constant or the text changes. The
 * class also picks the privacy region and decides whether the phone counts as a China model, using
 * the sales code on Samsung devices and the MCC or Google Play services state on other devices.
 */
package com.samsung.android.modenplugin.activity.setting;

import android.content.Context;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.samsung.android.app.watchmanager.plugin.libfactory.systemproperty.SystemPropertyFactory;
import com.samsung.android.modenplugin.activity.setupwizard.SetupWizardUtils;
import com.samsung.android.modenplugin.util.HostManagerUtils;
import com.samsung.android.modenplugin.util.Log;

public class AboutBandUtils {
    private static final String TAG = AboutBandUtils.class.getSimpleName();

    public static final String PACKAGE_NAME_CHINA_GMS_EDITION = "com.google.android.feature.services_updater";

    /**
     * Current EULA version. Changing it makes hasEulaVersionUpdated return true for every install
     * whose saved version differs.
     */
    private static final String eulaVersion = "E01.01.00";

    /**
     * Returns the text after the first colon of the last line that contains "Version:", without
     * trimming it. A line "Version: 2.0" gives " 2.0", leading space included, and that value is
     * compared verbatim with the saved one.
     */
    public static String getPrivacyPolicyVersion(Context context) {
        try {
            // Fixed to false, so the version always comes from the non-GDPR privacy text whatever
            // the device's region.
            Boolean isGdprRegion = false;
            String privacyTermsText = SetupWizardUtils.getPrivacyText(context, isGdprRegion);
            String[] lineData = privacyTermsText.split("\\r?\\n");
            String privacyVersion = "";
            // The version line is searched from the end of the text
            for (int i = lineData.length - 1; i >= 0; i--) {
                if (lineData[i].contains("Version:")) {
                    privacyVersion = lineData[i];
                    break;
                }
            }
            if (!privacyVersion.isEmpty()) {
                // A line that ends right at the colon splits into a single part, so index 1 throws
                // and the catch below returns an empty string. Any parts after a second colon are
                // dropped.
                privacyVersion = privacyVersion.split(":")[1];
                Log.i(TAG, "[LegalDocUpdate]getPrivacyVersion version " + privacyVersion);
                return privacyVersion;
            } else {
                Log.i(TAG, "[LegalDocUpdate]getPrivacyVersion version not found in the file");
                return "";
            }
        } catch (Exception exp) {
            Log.i(TAG, "[LegalDocUpdate]getPrivacyVersion error "+exp.getMessage());
        }
        return "";
    }

    /**
     * The saved value defaults to an empty string and the constant is not empty, so this returns
     * true before the first save.
     */
    public static boolean hasEulaVersionUpdated(Context context) {
        EulaInfoProvider eulaInfoProvider = new EulaInfoProvider(context);
        String currentEula = eulaInfoProvider.getEulaVersion();
        String updatedEula = getEulaVersion();
        if (!currentEula.equals(updatedEula)) {
            Log.i(TAG, "[LegalDocUpdate]hasEulaVersionUpdated. currentEulaVersion: "
                    + currentEula
                    + " updatedEulaVersion: "
                    + updatedEula);
            return true;
        }
        return false;
    }

    /**
     * When nothing has been saved and parsing yields an empty string, both sides are empty and no
     * update is reported.
     */
    public static boolean hasPrivacyPolicyVersionUpdated(Context context) {
        EulaInfoProvider eulaInfoProvider = new EulaInfoProvider(context);
        String currentPpVersion = eulaInfoProvider.getPrivacyPolicyVersion();
        String updatedPpVersion = getPrivacyPolicyVersion(context);
        if (!currentPpVersion.equals(updatedPpVersion)) {
            Log.i(TAG, "[LegalDocUpdate]hasPrivacyPolicyVersionUpdated. currentPpVersion: "
                    + currentPpVersion
                    + " updatedPpVersion: "
                    + updatedPpVersion);
            return true;
        }
        return false;
    }

    /**
     * GDPR is checked first, so a device that is also an NA market is still classed as GDPR.
     */
    public static PrivacyPolicyRegion getPrivacyPolicyRegion(Context context) {
        if (SetupWizardUtils.isSupportGDPR(context)) {
            return PrivacyPolicyRegion.GDPR;
        } else if (SetupWizardUtils.isNAMarket(context)) {
            return PrivacyPolicyRegion.NA_MARKET;
        } else {
            return PrivacyPolicyRegion.NON_GDPR;
        }
    }

    public static void updatePluginVersionCode(Context context, long pluginVersionCode) {
        EulaInfoProvider eulaInfoProvider = new EulaInfoProvider(context);
        eulaInfoProvider.setPluginVersionCode(pluginVersionCode);
    }

    /**
     * Returns -1 when no version code has been stored.
     */
    public static long getPluginVersionCode(Context context) {
        EulaInfoProvider eulaInfoProvider = new EulaInfoProvider(context);
        return eulaInfoProvider.getPlugnVersionCode();
    }

    public static String getEulaVersion() {
        return eulaVersion;
    }

    /**
     * Saves the values that are current now, so both update checks compare equal afterwards while
     * the constant and the privacy text stay the same.
     */
    public static void saveEulaAndPrivacyNoticeVersion(Context context) {
        android.util.Log.i(TAG, "[LegalUpdate] saveEulaAndPrivacyNoticeVersion");
        EulaInfoProvider eulaInfoProvider = new EulaInfoProvider(context);
        String currentEulaVersion = getEulaVersion();
        String currentPpVersion = getPrivacyPolicyVersion(context);
        android.util.Log.i(TAG, "[LegalDocUpdate] eula version: " +
                currentEulaVersion +
                " pp version: " +
                currentPpVersion);
        eulaInfoProvider.updateEulaVersion(currentEulaVersion);
        eulaInfoProvider.updatePrivacyPolicyVersion(currentPpVersion);
    }

    /**
     * On Samsung devices, a missing sales code or one of the six listed codes, matched
     * case-sensitively, counts as China. On other devices only MCC "460" does. Every branch
     * overwrites the initial true.
     */
    public static boolean isChinaModel(Context context) {
        boolean result = true;
        if (HostManagerUtils.isSamsungDevice()) {
            String salesCode = SystemPropertyFactory.getAndroidSystemProperty()
                    .get("ro.csc.sales_code");
            if (salesCode == null
                    || "CHZ".equals(salesCode)
                    || "CHN".equals(salesCode)
                    || "CHM".equals(salesCode)
                    || "CHU".equals(salesCode)
                    || "CTC".equals(salesCode)
                    || "CHC".equals(salesCode)) {
                result = true;
            } else {
                result = false;
            }
        } else {
            String mcc = HostManagerUtils.getMCC(context);
            if ("460".equals(mcc)) {
                result = true;
            } else {
                result = false;
            }
        }
        return result;
    }

    /**
     * Uses the same sales-code list as isChinaModel but ignores case. On other devices the result
     * is true when the package manager reports the system feature named by
     * PACKAGE_NAME_CHINA_GMS_EDITION, or when Play services availability is anything other than
     * SUCCESS.
     */
    public static boolean isChinaPhoneByGoogleLogic(Context context) {
        boolean result = false;
        if (HostManagerUtils.isSamsungDevice()) {
            String salesCode = SystemPropertyFactory.getAndroidSystemProperty()
                    .get("ro.csc.sales_code");
            Log.i(TAG, "isChinaPhoneByGoogleLogic()  salesCode : " + salesCode);
            if (salesCode == null
                    || "CHZ".equalsIgnoreCase(salesCode)
                    || "CHN".equalsIgnoreCase(salesCode)
                    || "CHM".equalsIgnoreCase(salesCode)
                    || "CHU".equalsIgnoreCase(salesCode)
                    || "CTC".equalsIgnoreCase(salesCode)
                    || "CHC".equalsIgnoreCase(salesCode)) {
                result = true;
            } else {
                result = false;
            }
        } else {
            boolean isGmsAvailable =
                    GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context)
                            == ConnectionResult.SUCCESS;
            boolean services_updater =
                    context.getPackageManager()
                            .hasSystemFeature(AboutBandUtils.PACKAGE_NAME_CHINA_GMS_EDITION);
            result = (services_updater || !isGmsAvailable);
            Log.i(TAG, "isChinaPhoneByGoogleLogic():ret = " + result);
        }
        return result;
    }

    public enum PrivacyPolicyUpdateType {
        EULA,
        PRIVACY_POLICY,
        EULA_AND_PRIVACY
    }

    /**
     * Value returned by getPrivacyPolicyRegion.
     */
    public enum PrivacyPolicyRegion {
        GDPR,
        NA_MARKET,
        NON_GDPR
    }
}
