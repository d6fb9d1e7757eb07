/*
 * Holds the string, numeric and application-identity constants shared by the capability exchange
 * and connection code. These include action strings naming capability directions, values written
 * into capability JSON, device model identifiers, version thresholds, log prefixes and message
 * codes.
 */
package com.samsung.android.providers.sahealthdataprovider.constants;

public class Constants {
    public static final boolean ACTIVATE_DEVICE_INFO_LOG = true;
    public static final String BNR_HM_SHARED_PREFERENCE = "bnr_hm_shared_preference";
    /**
     * Same value as the "shealth" literal used as the receiver in requestCapability and as the
     * sender or receiver in CapabilitySyncConnector.
     */
    public static final String CAPABILITY_FOR_SHEALTH = "shealth";
    /**
     * Same value as the "wearable" literal that CapabilitySyncConnector writes as the sender or
     * receiver.
     */
    public static final String CAPABILITY_FOR_WEARABLE = "wearable";
    public static final String CAPABILITY_FOR_WEARABLE_MANAGER = "wearable_manager";
    public static final String CHECK_UPGRADE_VER_45 = "4500000";
    public static final int CONNECTION_FAILURE_NETWORK_CODE = 1280;
    /**
     * Matches the extra key that CapabilitySyncConnector puts on its wearable intent.
     */
    public static final String DATA_TYPE_CAPABILITY_INFO = "CAPABILITY_INFO";
    /**
     * The four direction actions are matched by exact string in CapabilitySyncConnector's switch.
     * Gear-to-host ones carry the wearable package prefix and host-to-gear ones the android app
     * prefix. All four values are distinct, so each maps to exactly one index.
     */
    public static final String DATA_TYPE_GEAR_TO_HOST_REQUEST_CAPABILITY = "com.samsung.wearable.app.shealth.REQUEST_CAPABILITY";
    public static final String DATA_TYPE_GEAR_TO_HOST_RESPONSE_CAPABILITY = "com.samsung.wearable.app.shealth.RESPONSE_CAPABILITY";
    public static final String DATA_TYPE_HOST_TO_GEAR_REQUEST_CAPABILITY = "com.samsung.android.app.shealth.REQUEST_CAPABILITY";
    public static final String DATA_TYPE_HOST_TO_GEAR_RESPONSE_CAPABILITY = "com.samsung.android.app.shealth.RESPONSE_CAPABILITY";
    public static final String DEVICE_MODE_CHANGE = "com.samsung.wearable.app.shealth.intent.action.DEVICE_MODE_CHANGE";
    public static final int DEVICE_TYPE_FIT = 10047;
    public static final int DEVICE_TYPE_FIT2 = 10051;
    public static final int DEVICE_TYPE_FIT_e = 10048;
    public static final String EXTRA_DEVICE_ID = "device_id";
    public static final String EXTRA_DEVICE_INFORMATION = "DEVICE_INFORMATION";
    public static final String EXTRA_POWER_SAVING_MODE = "power_saving_mode";
    public static final String MODEL_NAME_FIT = "Galaxy Fit";
    public static final String MODEL_NAME_FIT2 = "Galaxy Fit2";
    public static final String MODEL_NAME_FIT_e = "Galaxy Fit\u24d4";
    public static final String MODEL_NAME_FIT_e_old = "Galaxy Fit e";
    public static final String MODEL_NUMBER_FIT = "SM-R370";
    public static final String MODEL_NUMBER_FIT2 = "SM-R220";
    public static final String MODEL_NUMBER_FIT_e = "SM-R375";
    public static final String MODEN_REQUEST_CAPA_SUPPORT_VERSION = "R370XXU0ATA1";
    public static final String OS_ANDROID = "android";
    public static final String PERFORMANCE_TAG = "Performance";
    public static final int PERFORM_END_INDEX = 17;
    public static final int PERFORM_INIT_INDEX = 2;
    /**
     * REQUEST_CAPABILITY and RESPONSE_CAPABILITY are the values written into the capability_type
     * field of rewritten JSON and into AppCapaData; every direction action collapses to one of
     * these two.
     */
    public static final String REQUEST_CAPABILITY = "com.samsung.shealth.REQUEST_CAPABILITY";
    public static final String REQUEST_DEVICE_MODE = "com.samsung.mobile.app.shealth.intent.action.REQUEST_DEVICE_MODE";
    public static final String RESPONSE_CAPABILITY = "com.samsung.shealth.RESPONSE_CAPABILITY";
    public static final int SAP_SYNC_DELAY_TIME = 5000;
    public static final String SHARED_KEY_HEALTH_STATUS = "health_status";
    public static final String SHEALTH_PACKAGE_NAME = "com.sec.android.app.shealth";
    public static final int SHEALTH_VERSION_FOR_GALAXY_FIT = 6040000;
    public static final int SHEALTH_VERSION_FOR_GALAXY_FIT2 = 6040000;
    public static final int SHEALTH_VERSION_FOR_GALAXY_FIT_E = 6030000;
    public static final int SHEALTH_VERSION_NAME_EMPTY = -1;
    public static final int SHEALTH_VERSION_NOT_SUPPORT_CAPABILITY = 3899999;
    public static final String STATUS_INSTALLED = "installed";
    public static final String STATUS_UNINSTALLED = "uninstalled";
    public static final String UPS_MODE_OFF = "com.samsung.android.gearoplugin.wearable.upsmode_off";
    public static final String UPS_MODE_ON = "com.samsung.android.gearoplugin.wearable.upsmode";
    public static final String UPS_MODE_STATUS_PREF = "ups_mode_status_pref";
    public static final int VOLT_SUPPORT_VERSION = 4800000;
    public static final String WEARABLE_SIGNATURE = "com.samsung.android.health.wearable.Signature";
    /**
     * Built through the package-private constructor below; each instance pairs a numeric
     * application type with a name and a package name.
     */
    public static final ApplicationInformation GalaxyFit = new ApplicationInformation(50006, "FitPlugin", "com.samsung.android.modenplugin");
    public static final ApplicationInformation GalaxyFit2 = new ApplicationInformation(50007, "NeatPlugin", "com.samsung.android.neatplugin");

    /**
     * CAPA_FLOW equals the bracketed prefix that the capability classes write by hand at the start
     * of their log lines.
     */
    public static class SYNC_LOG {
        public static final String CAPA_FLOW = "[CAPA_FLOW]";
        public static final String MSG_FLOW = "[WEARABLEMSG_FLOW]";
        public static final String SYNC_FLOW = "[WEARABLE_FLOW]";
    }

    /**
     * Integer message codes; all values in this class are distinct, so any of them can serve as a
     * switch label alongside the others.
     */
    public static class ModenConstant {
        public static final int CHECK_STATUS = 1;
        public static final int GM_CAPABILITY_NOTI = 35;
        public static final int GM_REQUEST_CAPABILITY = 34;
        public static final int MOBILE_REQUEST_CAPABILITY = 33;
        public static final int REQUEST_DATA = 3;
        public static final int SHEALTH_GO_TO_APP_STORE = 51;
        public static final int SHEALTH_INSTALL_NOTI = 49;
        public static final int SHEALTH_UPGRADE_NOTI = 50;
        public static final int SYNC_DATA = 2;
        public static final int WEARABLE_MSG = 4;
        public static final int WEARABLE_REQUEST_CAPABILITY = 32;
    }

    /**
     * Read-only identity record: the application type, name and package name are set only in the
     * constructor and exposed through getters.
     */
    public static class ApplicationInformation {
        @Deprecated
        private String mConnectedWearable;
        private String mApplicationName;
        private int mHealthApplicationType;
        private String mPackageName;

        public int getHealthApplicationType() {
            return this.mHealthApplicationType;
        }

        public String getApplicationName() {
            return this.mApplicationName;
        }

        public String getPackageName() {
            return this.mPackageName;
        }

        /**
         * Package-private, so code outside this package cannot create new instances and can only
         * use the ones declared above.
         */
        ApplicationInformation(int healthApplicationType, String applicationName, String packageName) {
            this.mHealthApplicationType = healthApplicationType;
            this.mApplicationName = applicationName;
            this.mPackageName = packageName;
        }
    }

    /**
     * Each value here equals its own field name.
     */
    public static final class HEALTHSTRING {
        public static final String ERROR = "ERROR";
        public static final String EXCEPTION_INITIALIZE = "EXCEPTION_INITIALIZE";
    }
}
