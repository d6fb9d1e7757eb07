/*
 * Holds process-wide static state for the host manager. init must run first: it stores the
 * file-encryption context in mContext, which the observers and getters read. It then creates the
 * shared wearable connection manager, registers a screen-off relay, and resets a FOTA EULA setting
 * on first launch. On devices that fail the CommonUtils.isSamsungDevice() check, it also copies
 * two integer system settings into the app's own settings store once. Content observers for call
 * logs, contacts, emergency contacts and the show-message-logs setting answer provider changes
 * with ACTION_CONTACT_DATA_CHANGED broadcasts that carry the changed URI. The call-log observer
 * first runs a provider query against state stored in preferences, and skips the broadcast when
 * nothing relevant changed.
 */
package com.samsung.android.hostmanager;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.ContentObserver;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.net.Uri;
import android.os.Handler;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.provider.Settings;

import com.samsung.android.app.watchmanager.plugin.libfactory.floatingfeature.FloatingFeatureFactory;
import com.samsung.android.app.watchmanager.plugin.libfactory.util.FileEncryptionUtils;
import com.samsung.android.hostmanager.broadcast.BroadcastHelper;
import com.samsung.android.hostmanager.bugreport.BugReportManager;
import com.samsung.android.hostmanager.connection.IWConnectionManager;
import com.samsung.android.hostmanager.connection.WearableConnectionManager;
import com.samsung.android.hostmanager.utils.CommonUtils;
import com.samsung.android.hostmanager.utils.Log;
import com.samsung.android.uhm.framework.appregistry.RegistryDbManagerWithProvider;
import com.samsung.android.uhm.framework.appregistry.data.AppRegistryData;
import com.samsung.android.uhm.framework.appregistry.data.DeviceRegistryData;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class HMApplication {
    private static final String TAG = HMApplication.class.getSimpleName();
    /**
     * Key in the "bnr_is_first_launched" preferences. Its absence marks a first launch, and
     * checkAlreadyLaunched writes it as true.
     */
    private static final String IS_ALREADY_LAUNCHED_KEY = "launched";
    private static final String SMS_DEFAULT_APPLICATION = "sms_default_application";
    private static final String ACTION_DEFAULT_SMS_CHANGED
            = "com.samsung.accessory.saproviders.samessage.ACTION_DEFAULT_SMS_CHANGED";
    private static final String ACTION_CONTACT_DATA_CHANGED
            = "com.samsung.accessory.saproviders.sacontact.DATA_CHANGED";
    /**
     * Extra under which each observer puts the URI that changed, so one action can serve several
     * sources.
     */
    private static final String EXTRA_URI = "URI";
    public static final Object sPMLock = new Object();

    /**
     * getTuhmPackageName matches this with contains against launcher package names, and returns it
     * as the fallback when no package matches.
     */
    private static final String TUHM_PACKAGE_NAME_PREFIX = "com.samsung.android.app.watchmanager";

    /**
     * Cached result of getTuhmPackageName. It is set only when a launcher package matches, so a
     * failed lookup is retried on the next call.
     */
    private static String mTuhmPackageName;

    /**
     * Re-sends the system screen-off event under a custom action. The platform delivers SCREEN_OFF
     * only to receivers registered at runtime, which is why init registers this one with
     * registerReceiver.
     */
    private static BroadcastReceiver mScreenReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.i(TAG, "mScreenReceiver :: onReceive");
            BroadcastHelper.sendBroadcast(context, new Intent("com.samsung.accessory.saproviders.SCREEN_OFF"));
        }
    };

    /**
     * Encryption-aware context set by init and null until then. Several helpers and observers
     * dereference it without a null check, so they must not run before init.
     */
    private static Context mContext;

    /**
     * A null handler means onChange arrives on a binder thread. It only logs every app and device
     * registry row, and it skips the queries while mContext is still null.
     */
    private static ContentObserver UHMContentObserver = new ContentObserver(null) {
        @Override
        public void onChange(boolean selfChange) {
            Log.i(TAG, "UHMContentObserver :: onChange [" + selfChange + "]");

            Log.i(TAG, "DB::printDB starts");
            if (mContext == null) {
                Log.i(TAG, "DB::mContext is null");
            } else {
                RegistryDbManagerWithProvider dbManager = new RegistryDbManagerWithProvider();
                ArrayList<AppRegistryData> ard = (ArrayList<AppRegistryData>) dbManager.queryAllAppRegistryData(mContext);
                if (ard != null) {
                    Log.i(TAG, "DB::Print all app data:");
                    for (AppRegistryData a : ard) {
                        Log.i(TAG, "" + a);
                    }
                    Log.i(TAG, "DB::Print all app data ends");
                }
                List<DeviceRegistryData> drd = dbManager.queryAllDeviceRegistryData(mContext);
                if (drd != null) {

                    Log.i(TAG, "uhm::Print all device data:");
                    String deviceName = "";
                    for (DeviceRegistryData d : drd) {
                        if ("".equals(deviceName)) {
                            deviceName = d.deviceFixedName;
                        } else {
                            deviceName = deviceName + " + " + d.deviceFixedName;
                        }
                        Log.i(TAG, "" + d);
                    }
                    Log.i(TAG, "DB::Print all device data ends");
                }

            }
            Log.i(TAG, "DB::printDB ends");
            super.onChange(selfChange);
            Log.i(TAG, "UHMContentObserver :: onChange ends");
        }
    };

    /**
     * setPackage limits the DATA_CHANGED broadcast to the plugin package. Without a context, it
     * only logs and sends nothing.
     */
    private static ContentObserver messageContentObserver = new ContentObserver(null) {
        @Override
        public void onChange(boolean selfChange) {
            Log.i(TAG, "messageContentObserver :: onChange = " + selfChange);
            if (mContext != null) {
                Intent mesgContentsIntent = new Intent("com.samsung.accessory.saproviders.samessage.DATA_CHANGED");
                mesgContentsIntent.setPackage("com.samsung.android.neatplugin");
                BroadcastHelper.sendBroadcast(mContext, mesgContentsIntent);
                Log.i(TAG, "sent broadcast Intent [" + mesgContentsIntent + "]");
            } else {
                Log.e(TAG, "context is NULL, so we did not send broadcast Intent [com.samsung.accessory.saproviders.samessage.DATA_CHANGED]");
            }
            super.onChange(selfChange);
        }
    };

    /**
     * Order matters here: mContext is assigned before getWearableConnectionMgr, because that
     * method builds the manager from getAppContext().
     */
    public static void init(Context context) {
        Log.i(TAG, "G1G2swtich::IU:: HMApplication is onCreate() " + context);
        mContext = FileEncryptionUtils.getEncryptionContext(context);
        sWConnectionMgr = getWearableConnectionMgr();
        mContext.registerReceiver(mScreenReceiver, new IntentFilter("android.intent.action.SCREEN_OFF"));
        // checkAlreadyLaunched returns false only on the call that first writes the flag, so the
        // FOTA EULA reset to 0 happens once per preferences lifetime.
        boolean isAlreadyLaunched = checkAlreadyLaunched(mContext);
        if (!isAlreadyLaunched) {
            Log.i(TAG, "FOTA Setting DB set to 0");
            com.samsung.android.hostmanager.utils.Settings.System.putInt(mContext, FOTA_PROVIDER_EULA_SETTINGS_STATE, FOTA_PROVIDER_STATE_NONE);
        }
        initObserver();
        // Message-log support comes from floating features only when the isSamsungDevice check
        // passes. Elsewhere it stays false, so isMsgSyncNeeded returns false there.
        if (CommonUtils.isSamsungDevice()) {
            mIsMsgLogsSupport = checkMessageLogSupport();
        } else {
            mIsMsgLogsSupport = false;
        }
        if (!CommonUtils.isSamsungDevice()) {
            // The copy is guarded by the marker key, which is written only after the copy. If the
            // copy does not complete, it runs again on a later init.
            if (!checkSettingsDBIsRestoredUnderMOS()) {
                updateGearPluginSettingsDBUnderMOS();
                com.samsung.android.hostmanager.utils.Settings.System.putInt(getAppContext(), ISDBRESTOREDUNDERMOS_KEY, 1);
            }
        }
    }

    public static void initBugReport(Context context) {
        BugReportManager.init(context);
    }

    /**
     * Returns the flag's previous value and writes true when it was missing. For example, the
     * first call returns false and later calls return true; apply persists asynchronously.
     */
    private static boolean checkAlreadyLaunched(Context context) {
        SharedPreferences sp = FileEncryptionUtils.getEncryptionContext(context).getSharedPreferences("bnr_is_first_launched", Context.MODE_PRIVATE);
        boolean isAlreadyLaunched = sp.getBoolean(IS_ALREADY_LAUNCHED_KEY, false);
        if (!isAlreadyLaunched) {
            Log.i(TAG, "HostManager is first Launch...");
            SharedPreferences.Editor editor = sp.edit();
            editor.putBoolean(IS_ALREADY_LAUNCHED_KEY, true);
            editor.apply();
        }
        return isAlreadyLaunched;
    }

    private static void initLogsObserver() {
        if (mLogsObserver == null) {
            mLogsObserver = new LogsObserver();
            mContext.getContentResolver().registerContentObserver(CALL_LOGS_URI, false, mLogsObserver);
            mLogsObserver.onChange(true);
        }

        if (CommonUtils.isSamsungDevice()) {
            if (mLogsObserverSec == null) {
                mLogsObserverSec = new LogsObserver();
                mContext.getContentResolver().registerContentObserver(LOGS_URI, false, mLogsObserverSec);
                mLogsObserverSec.onChange(true);
            }
        }
    }

    /**
     * Registers once, then fires onChange(true) at once so listeners get an initial
     * RAW_CONTACTS_URI notification, if permissions allow.
     */
    private static void initContactsObserver() {
        if (mContactsObserver == null) {
            mContactsObserver = new ContactsObserver();
            mContext.getContentResolver().registerContentObserver(RAW_CONTACTS_URI, false, mContactsObserver);
            mContactsObserver.onChange(true);
        }
    }

    /**
     * Same single registration and immediate notification, for the emergency contacts URI.
     */
    private static void initEmergencyObserver() {
        if (mContactsEmergencyObserver == null) {
            mContactsEmergencyObserver = new ContactsEmergencyObserver();
            mContext.getContentResolver().registerContentObserver(EMERGENCY_CONTACTS_URI, false, mContactsEmergencyObserver);
            mContactsEmergencyObserver.onChange(true);
        }
    }

    /**
     * Observes the show_message_logs setting with notifyForDescendants true. Unlike the call-log
     * observers, it does not fire at registration.
     */
    private static void initShowMessageLogObserver() {
        if (CommonUtils.isSamsungDevice()) {
            if (mShowMessageLogObserver == null) {
                mShowMessageLogObserver = new ContentObserver(null) {
                    @Override
                    public void onChange(boolean selfChange) {
                        Log.i(TAG, "mShowMessageLogObserver :: onChange = " + selfChange);
                        // The first intent is limited to the plugin package and carries the
                        // settings URI.
                        Intent contentsIntent = new Intent(ACTION_CONTACT_DATA_CHANGED);
                        contentsIntent.putExtra(EXTRA_URI, SHOW_MESSAGE_LOGS_URI);
                        contentsIntent.setPackage("com.samsung.android.neatplugin");
                        BroadcastHelper.sendBroadcast(mContext, contentsIntent);

                        // The second intent has no package, so any registered receiver can get it,
                        // and it carries the call-log URI rather than the settings URI.
                        Intent contentsIntentSAII = new Intent(ACTION_CONTACT_DATA_CHANGED);
                        contentsIntentSAII.putExtra(EXTRA_URI, CALL_LOGS_URI);
                        BroadcastHelper.sendBroadcast(mContext, contentsIntentSAII);
                        super.onChange(selfChange);
                    }
                };
                mContext.getContentResolver().registerContentObserver(SHOW_MESSAGE_LOGS_URI, true, mShowMessageLogObserver);
            }
        }
    }

    /**
     * Registers once, but unlike the other observers it does not call onChange at registration.
     */
    private static void initSAContactsObserver() {
        if (mSAContactsObserver == null) {
            mSAContactsObserver = new SAContactsObserver();
            mContext.getContentResolver().registerContentObserver(SA_CONTACTS_URI, false, mSAContactsObserver);
        }
    }

    private static final Uri CALL_LOGS_URI = CallLog.Calls.CONTENT_URI;
    private static final Uri LOGS_URI = Uri.parse("content://logs/allcalls");

    /**
     * Both call-log observers are instances of this class and share the static logTable. Once one
     * switches it to "logs", every later query from either observer uses "logs" for the rest of
     * the process.
     */
    private static class LogsObserver extends ContentObserver {
        public static String logTable = "calls";

        public LogsObserver() {
            super(null);
        }

        @Override
        public void onChange(boolean selfChange) {
            Log.i(TAG, "Log changed");

            /*If call log uri was changed but content was not actually updated -> do nothing*/
            if (CommonUtils.isSamsungDevice() && hasPermissions(mContext)) {
                // This preference file supplies the stored log id set and the last update
                // timestamp that define what counts as a change.
                SharedPreferences settings = FileEncryptionUtils.getEncryptionContext(mContext).getSharedPreferences("skipped_contacts_preference", Context.MODE_PRIVATE);

                Cursor cursor = null;
                Set<String> callogStrSet = null;
                int callogStrSetSize = 0;

                // A missing set leaves the stored count at 0, so any non-empty table counts as
                // changed.
                callogStrSet = settings.getStringSet("logs_id_list", null);
                if (callogStrSet != null)
                    callogStrSetSize = callogStrSet.size();

                // The default -1 makes every dated row newer than the last update.
                long lastUpdateTime = settings.getLong("lastUpdatedTimeCallLogs", -1);
                Uri uri = Uri.parse("content://logs/call");

                String[] projection = new String[]{
                        "_id"
                };
                String selection = "";
                if (isMsgSyncNeeded()) {
                    // Matches any row newer than the stored time, or every row when the stored
                    // count differs from the table count. For example, time -1 and size 0 give
                    // "date > -1 OR 0 != ( select count(*) from calls)".
                    selection = "date > " + lastUpdateTime + " OR " + callogStrSetSize + " != ( select count(*) from " + logTable + ")";
                } else {
                    // Without message sync, rows with logtype 200 or 300 are left out of both the
                    // date test and the count comparison.
                    selection = "(date > " + lastUpdateTime + " AND logtype != 200 AND logtype != 300)"
                            + " OR " + callogStrSetSize + " != ( select count(*) from " + logTable + " WHERE logtype != 200 AND logtype != 300 )";

                }

                boolean queried = false;
                try {
                    // Only the row count of this cursor is used; the "_id" projection keeps the
                    // result small.
                    cursor = mContext.getContentResolver().query(uri, projection, selection, null, null);
                    // The broadcast is skipped only when the call log is not empty, no wake-up is
                    // due, the cursor is non-null and no row matched. A null cursor falls through
                    // to the broadcast, and the finally block still closes the cursor on return.
                    if (!isEmptyCallLog() && !isNeedToWakeUp() && cursor != null && cursor.getCount() == 0) {
                        Log.i(TAG, "Log not changed");
                        return;
                    }
                    queried = true;
                } catch (SQLiteException ignored) {
                    // retried below against the "logs" table
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
                // queried stays false only when the first query threw SQLiteException. The
                // selection is then rebuilt with the "logs" table name and the query runs again.
                if (!queried) {
                    cursor = null;
                    try {
                        logTable = "logs";
                        if (isMsgSyncNeeded()) {
                            selection = "date > " + lastUpdateTime + " OR " + callogStrSetSize + " != ( select count(*) from " + logTable + ")";
                        } else {
                            selection = "(date > " + lastUpdateTime + " AND logtype != 200 AND logtype != 300)"
                                    + " OR " + callogStrSetSize + " != ( select count(*) from " + logTable + " WHERE logtype != 200 AND logtype != 300 )";

                        }
                        cursor = mContext.getContentResolver().query(uri, projection, selection, null, null);
                        if (!isEmptyCallLog() && !isNeedToWakeUp() && cursor != null && cursor.getCount() == 0) {
                            Log.i(TAG, "Log not changed");
                            return;
                        }
                    } finally {
                        if (cursor != null) {
                            cursor.close();
                        }
                    }
                }
            }

            // Reached when the isSamsungDevice or permission check fails, when the query found
            // rows, when the log is empty, or when a wake-up is due.
            Intent contentsIntent = new Intent(ACTION_CONTACT_DATA_CHANGED);
            contentsIntent.putExtra(EXTRA_URI, CALL_LOGS_URI);
            contentsIntent.setPackage("com.samsung.android.neatplugin");
            BroadcastHelper.sendBroadcast(mContext, contentsIntent);

            super.onChange(selfChange);
        }
    }

    /**
     * Returns true only for a non-null cursor with zero rows. A null cursor counts as not empty.
     */
    private static boolean isEmptyCallLog() {
        Cursor cursor = null;

        try {
            cursor = mContext.getContentResolver().query(CallLog.Calls.CONTENT_URI, new String[]{"_id"}, null, null, null);
            if (cursor != null && cursor.getCount() == 0) {
                return true;
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return false;
    }

    /**
     * Returns true only on the change from "some new missed calls" to "none". In onChange it is
     * evaluated only when isEmptyCallLog is false, so the stored flag updates only then.
     */
    private static boolean isNeedToWakeUp() {
        boolean result = false;
        Context encContext = FileEncryptionUtils.getEncryptionContext(mContext);
        SharedPreferences preferences = encContext.getSharedPreferences("skipped_contacts_preference", Context.MODE_PRIVATE);
        Cursor cursor = null;
        try {
            encContext = FileEncryptionUtils.getEncryptionContext(mContext);
            boolean hasMissedCall = false;
            // Type 3 is CallLog.Calls.MISSED_TYPE, and new = 1 selects calls not yet acknowledged.
            cursor = encContext.getContentResolver().query(CallLog.Calls.CONTENT_URI, new String[]{"_id"}, "type = 3 AND new = 1 ", null, null);
            if ((cursor != null) && (cursor.getCount() > 0)) {
                hasMissedCall = true;
            }
            // For example, a stored true and a current false give true; a stored false and a
            // current true give false but store true.
            if (preferences.getBoolean("hasMissedCall_before", false) && !hasMissedCall) {
                Log.i(TAG, "Need to wake up the provider");
                result = true;
            }
            // The current state is always saved, so a wake-up fires once per change rather than on
            // every call.
            SharedPreferences.Editor editor = preferences.edit();
            editor.putBoolean("hasMissedCall_before", hasMissedCall);
            editor.apply();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    private static ContentObserver mShowMessageLogObserver = null;
    private static final Uri SHOW_MESSAGE_LOGS_URI;
    private static final Uri RAW_CONTACTS_URI;
    private static final Uri EMERGENCY_CONTACTS_URI;
    private static final Uri SA_CONTACTS_URI;

    private static LogsObserver mLogsObserver = null;
    private static LogsObserver mLogsObserverSec = null;
    private static ContactsObserver mContactsObserver = null;
    private static ContactsEmergencyObserver mContactsEmergencyObserver = null;
    private static SAContactsObserver mSAContactsObserver = null;
    /**
     * Set by init from checkMessageLogSupport. isMsgSyncNeeded reads it.
     */
    private static boolean mIsMsgLogsSupport = false;

    /**
     * Broadcasts RAW_CONTACTS_URI changes only when both READ_CONTACTS and WRITE_CONTACTS are
     * granted. If either is missing it returns early, without the broadcast or the super call.
     */
    private static class ContactsObserver extends ContentObserver {
        public ContactsObserver() {
            super(null);
        }

        @Override
        public void onChange(boolean selfChange) {
            Log.i(TAG, "Contacts changed");
            int resREAD_CONTACTS = mContext.checkCallingOrSelfPermission(Manifest.permission.READ_CONTACTS);
            int resWRITE_CONTACTS = mContext.checkCallingOrSelfPermission(Manifest.permission.WRITE_CONTACTS);
            Log.i(TAG, "resREAD_CONTACTS: " + resREAD_CONTACTS + " resWRITE_CONTACTS: " + resWRITE_CONTACTS);

            if (!(resREAD_CONTACTS == PackageManager.PERMISSION_GRANTED && resWRITE_CONTACTS == PackageManager.PERMISSION_GRANTED)) {
                return;
            }

            Log.i(TAG, "Contacts changed host :: selfChange - " + selfChange);
            Log.i(TAG, "queryEmergencyContactSize() size");

            Intent contentsIntent = new Intent(ACTION_CONTACT_DATA_CHANGED);
            contentsIntent.putExtra(EXTRA_URI, RAW_CONTACTS_URI);
            contentsIntent.setPackage("com.samsung.android.neatplugin");
            BroadcastHelper.sendBroadcast(mContext, contentsIntent);

            super.onChange(selfChange);
        }
    }

    /**
     * Unlike ContactsObserver, it checks no permission before broadcasting EMERGENCY_CONTACTS_URI.
     */
    private static class ContactsEmergencyObserver extends ContentObserver {
        public ContactsEmergencyObserver() {
            super(null);
        }

        @Override
        public void onChange(boolean selfChange) {
            Log.i(TAG, "ContactsEmergency changed");
            Intent contentsIntent = new Intent(ACTION_CONTACT_DATA_CHANGED);
            contentsIntent.putExtra(EXTRA_URI, EMERGENCY_CONTACTS_URI);
            contentsIntent.setPackage("com.samsung.android.neatplugin");
            BroadcastHelper.sendBroadcast(mContext, contentsIntent);
            super.onChange(selfChange);
        }
    }

    /**
     * Broadcasts SA_CONTACTS_URI to the plugin package on every change, with no permission check.
     */
    private static class SAContactsObserver extends ContentObserver {
        public SAContactsObserver() {
            super(null);
        }

        @Override
        public void onChange(boolean selfChange) {
            Log.i(TAG, "SAContactsObserver changed");
            Intent contentsIntent = new Intent(ACTION_CONTACT_DATA_CHANGED);
            contentsIntent.putExtra(EXTRA_URI, SA_CONTACTS_URI);
            contentsIntent.setPackage("com.samsung.android.neatplugin");
            BroadcastHelper.sendBroadcast(mContext, contentsIntent);
            super.onChange(selfChange);
        }
    }

    /**
     * The configured contacts package chooses which floating-feature flag decides support, and
     * both flags default to true when absent.
     */
    private static boolean checkMessageLogSupport() {
        String serviceProviderName = FloatingFeatureFactory.get().getString("SEC_FLOATING_FEATURE_CONTACTS_CONFIG_PACKAGE_NAME", "com.android.contacts");
        if ("com.samsung.android.contacts".equals(serviceProviderName)) {
            return FloatingFeatureFactory.get().getBoolean("SEC_FLOATING_FEATURE_CONTACTS_SUPPORT_MESSAGE_LOGS", true);
        }
        return FloatingFeatureFactory.get().getBoolean("SEC_FLOATING_FEATURE_MESSAGE_SUPPORT_CLOGS", true);
    }

    /**
     * Reads the user's show_message_logs setting (default 0) only with the configured contacts
     * package. Any other configuration returns 1, meaning shown.
     */
    private static int getIsShowMsgLogsOption() {
        String serviceProviderName = FloatingFeatureFactory.get().getString("SEC_FLOATING_FEATURE_CONTACTS_CONFIG_PACKAGE_NAME", "com.android.contacts");
        if ("com.samsung.android.contacts".equals(serviceProviderName)) {
            return Settings.System.getInt(mContext.getContentResolver(), "show_message_logs", 0);
        }
        return 1;
    }

    /**
     * True only when message-log support was detected at init and the show option is exactly 1. It
     * changes the call-log selection to include logtypes 200 and 300.
     */
    private static boolean isMsgSyncNeeded() {
        boolean isEnabled = false;
        if (mIsMsgLogsSupport) {
            int value = getIsShowMsgLogsOption();
            if (value == 1) {
                isEnabled = true;
            }
        }
        Log.i(TAG, "isMsgSyncNeeded = " + isEnabled);
        return isEnabled;
    }

    /* Default SMS Application monitor */
    private static DefaultSmsApplicatProviderObserver mDefaultSmsSettingObserver = new DefaultSmsApplicatProviderObserver(new Handler());

    /**
     * The instance in mDefaultSmsSettingObserver is built with new Handler(), so onChange is
     * posted to the looper of the thread that initializes this class. The broadcast sets no
     * package.
     */
    private static class DefaultSmsApplicatProviderObserver extends ContentObserver {
        public DefaultSmsApplicatProviderObserver(Handler handler) {
            super(handler);
        }

        @Override
        public void onChange(boolean selfChange, Uri uri) {
            Log.i(TAG, "Sms Default application changed");
            Intent contentsIntent = new Intent(ACTION_DEFAULT_SMS_CHANGED);
            BroadcastHelper.sendBroadcast(mContext, contentsIntent);
            super.onChange(selfChange);
        }
    }

    static {
        // The URI constants are assigned here, after mDefaultSmsSettingObserver is created. The
        // observers read these URIs only inside onChange, so they are set by then.
        mShowMessageLogObserver = null;
        SHOW_MESSAGE_LOGS_URI = Settings.System.getUriFor("show_message_logs");
        RAW_CONTACTS_URI = ContactsContract.RawContacts.CONTENT_URI;
        EMERGENCY_CONTACTS_URI = Uri.parse("content://com.android.contacts/emergency");
        SA_CONTACTS_URI = Uri.parse("content://com.samsung.Neat.sacontacts/raw_contact");
    }


    /**
     * Setting that init resets to FOTA_PROVIDER_STATE_NONE on first launch, and that
     * updateGearPluginSettingsDBUnderMOS copies from system settings.
     */
    private final static String FOTA_PROVIDER_EULA_SETTINGS_STATE = "wmanager_eula_agree";
    private final static int FOTA_PROVIDER_STATE_NONE = 0;

    /**
     * Marker in the app's settings store. Any value other than -1 means the MOS copy has already
     * run.
     */
    private static final String ISDBRESTOREDUNDERMOS_KEY = "isDBRestoredUnderMOS";

    private static String phName;
    private static String phnumber;

    /**
     * Uses -1 as the "absent" sentinel. Keys missing from system settings, or genuinely set to -1,
     * are not copied and keep their existing value in the app's store.
     */
    private static void transferIntDBContents(String[] intKeyFieldsArray) {
        Log.i(TAG, "transferIntDBContents();");

        ContentResolver resolver = getAppContext().getContentResolver();
        for (String keyField : intKeyFieldsArray) {
            if (Settings.System.getInt(resolver, keyField, -1) != -1) {
                com.samsung.android.hostmanager.utils.Settings.System.putInt(getAppContext(), keyField,
                        Settings.System.getInt(resolver, keyField, -1));
            }
        }
    }

    /**
     * Copies the FOTA EULA state and the auto-update flag from system settings into the app's
     * settings store.
     */
    public static void updateGearPluginSettingsDBUnderMOS() {
        Log.i(TAG, "updateGearPluginSettingsDBUnderMOS();");
        String[] intKeyFieldsArray = {FOTA_PROVIDER_EULA_SETTINGS_STATE,
                "FOTAPROVIDER_UPDATE_AUTO_UPDATE"};
        transferIntDBContents(intKeyFieldsArray);
    }

    /**
     * Treats the marker as present when its stored value is anything other than the -1 default.
     */
    private static boolean checkSettingsDBIsRestoredUnderMOS() {
        Log.i(TAG, "checkSettingsDBIsRestoredUnderMOS");
        return com.samsung.android.hostmanager.utils.Settings.System.getInt(getAppContext(), ISDBRESTOREDUNDERMOS_KEY, -1) != -1;
    }

    /**
     * Returns false at the first permission in REQUIRED_PERMISSIONS that is not granted, and true
     * only when both are granted.
     */
    private static boolean hasPermissions(Context context) {
        context.getPackageName();

        for (String permission : REQUIRED_PERMISSIONS) {
            if (context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Checked by LogsObserver before it queries the logs provider.
     */
    private static final String[] REQUIRED_PERMISSIONS = new String[]{
            Manifest.permission.READ_CONTACTS,
            Manifest.permission.READ_CALL_LOG
    };

    /**
     * Requires all four call-log and contacts read/write permissions, combined with short-circuit
     * AND.
     */
    private static boolean canInitObserver() {
        return mContext.checkSelfPermission(Manifest.permission.READ_CALL_LOG) == PackageManager.PERMISSION_GRANTED
                && mContext.checkSelfPermission(Manifest.permission.WRITE_CALL_LOG) == PackageManager.PERMISSION_GRANTED
                && mContext.checkSelfPermission(Manifest.permission.WRITE_CONTACTS) == PackageManager.PERMISSION_GRANTED
                && mContext.checkSelfPermission(Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Returns null until init has run.
     */
    public static Context getAppContext() {
        return mContext;
    }


    /**
     * Shared connection manager created lazily by getWearableConnectionMgr and stored by init.
     */
    private static IWConnectionManager sWConnectionMgr = null;
    /**
     * Lock that serialises creation of sWConnectionMgr.
     */
    private static Object wcmLOCK = new Object();


    public static void initObserver() {
    }

    /**
     * Checks for null outside and inside the lock so that at most one manager is built. The
     * manager gets whatever getAppContext returns at creation time, which is why init sets
     * mContext before calling this.
     */
    public static IWConnectionManager getWearableConnectionMgr() {
        Log.i(TAG, "getWearableConnectionMgr() - sWConnectionMgr: " + sWConnectionMgr);
        if (sWConnectionMgr == null) {
            synchronized (wcmLOCK) {
                if (sWConnectionMgr == null) {
                    sWConnectionMgr = new WearableConnectionManager(getAppContext());
                }
            }
        }
        return sWConnectionMgr;
    }

    /**
     * Returns the cached name if set. Otherwise it scans launcher activities and caches the first
     * package whose name contains the prefix.
     */
    public static String getTuhmPackageName() {

        if (mTuhmPackageName != null && !mTuhmPackageName.isEmpty()) {
            return mTuhmPackageName;
        }

        if (mContext != null) {
            PackageManager pm = mContext.getPackageManager();

            if (pm != null) {
                // ACTION_MAIN with CATEGORY_LAUNCHER lists the launcher entries. The first match
                // in PackageManager's returned order wins.
                Intent intent = new Intent(Intent.ACTION_MAIN, null);
                intent.addCategory(Intent.CATEGORY_LAUNCHER);
                List<ResolveInfo> infoList = pm.queryIntentActivities(intent, 0);

                if (infoList != null) {
                    for (ResolveInfo resolveInfo : infoList) {
                        String pkg = "";

                        try {
                            pkg = resolveInfo.activityInfo.applicationInfo.packageName;
                            if (pkg.contains(TUHM_PACKAGE_NAME_PREFIX)) {
                                Log.i(TAG, "getTuhmPackageName() set tUHM package name : " + pkg);
                                mTuhmPackageName = pkg;
                                return mTuhmPackageName;
                            }
                        } catch (NullPointerException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }

        Log.i(TAG, "getTuhmPackageName() unexpected case ... it will return default package name");

        // This fallback is not cached, so every call without a match scans the launcher list
        // again.
        return TUHM_PACKAGE_NAME_PREFIX;
    }


}
