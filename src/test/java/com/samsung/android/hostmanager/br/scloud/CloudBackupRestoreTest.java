/*
 * Drives cloud backup and restore of band settings from end to end. Each test starts a local
 * SCloudServer, pairs and attaches a simulated watch, binds the host manager, and listens for the
 * backup and restore result broadcasts. Requests go in as JSON messages through sendMessagetoHM.
 * Results come back as intents collected in mResults, which awaitResult polls for a given extra.
 * Tests clear mResults before each request they wait on, because awaitResult returns the first
 * collected intent that carries the extra and would otherwise pick up an older result.
 */
package com.samsung.android.hostmanager.br.scloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Bundle;

import com.samsung.android.hostmanager.aidl.IUHostManagerInterface;
import com.samsung.android.hostmanager.br.scloud.autobackup.AutoBackupTriggerService;
import com.samsung.android.hostmanager.br.scloud.server.SCloudServer;
import com.samsung.android.hostmanager.info.BandInfo;
import com.samsung.android.hostmanager.info.BandInfoManager;
import com.samsung.android.hostmanager.service.HostManager;
import com.samsung.android.hostmanager.service.samsungaccount.SARequestAppInfo;
import com.samsung.android.hostmanager.service.samsungaccount.SamsungAccountData;
import com.samsung.android.hostmanager.utils.SAMessageDataPacketConstructor;
import com.samsung.android.modenplugin.Host;
import com.samsung.android.sdk.accessory.Wearable;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "process.cloudbackup")
public class CloudBackupRestoreTest {
    /**
     * Address of the simulated watch; it serves as the pairing address, the band-info key and the
     * deviceid of every request.
     */
    private static final String WATCH = "00:11:22:AA:BB:CC";

    private Application mApp;
    private HostManager mHostManager;
    private SCloudServer mServer;
    private Wearable mWatch;
    /**
     * Result broadcasts in arrival order; the receiver registered in setUp fills it, and tests
     * empty it before each request they wait on.
     */
    private final List<Intent> mResults = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // Started first here and stopped last in tearDown, so the server spans the whole life of
        // the host manager and watch in each test.
        mServer = SCloudServer.start(0);
        mApp = RuntimeEnvironment.getApplication();
        Host.grantRequestedPermissions(mApp);
        Host.pairWatch(WATCH, "Galaxy Fit (A1B2)");
        Host.startProcess(mApp, mApp.getPackageName());
        mHostManager = Host.bindHostManager(mApp);
        // Band info is set before the watch is created and attached, using the model SM-R220 that
        // the first test switches back to after its first backup.
        setBand("SM-R220", "R9AN1234");
        mWatch = new Wearable(mApp, "Galaxy Fit (A1B2)", WATCH);
        Host.idle(2500);
        mWatch.attach();
        Host.idle(1000);
        SAMessageDataPacketConstructor.sendFullSettingInfo();

        // Only the two result actions are collected; backup and restore results land in the same
        // list and are told apart by their extras.
        IntentFilter results = new IntentFilter("com.samsung.android.hostmanager.SYSTEM_SCLOUD_BACKUP_THROUGH_GEAR");
        results.addAction("com.samsung.android.hostmanager.SYSTEM_SCLOUD_RESTORE_THROUGH_GEAR");
        mApp.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                mResults.add(intent);
            }
        }, results);
    }

    @After
    public void tearDown() {
        mWatch.detach();
        Host.idle(500);
        mServer.stop();
    }

    /**
     * Stores a signed-in account for the host manager's service id in preferences; without it a
     * backup request leaves the manager in state 0, as the last test checks.
     */
    private static void signIn() {
        Bundle account = new Bundle();
        account.putString("user_id", "u1001");
        account.putString("access_token", "token-1001");
        account.putString("refresh_token", "refresh-1001");
        SamsungAccountData.createSADataFromBundle(account).writeDataToPreference(SARequestAppInfo.SERVICE_ID.HM);
    }

    private void request(String json) throws Exception {
        // Adds the watch address as deviceid and sends the JSON as message 8001; the JSON may use
        // unquoted keys and single quotes because org.json parses them leniently.
        mHostManager.sendMessagetoHM(8001, new JSONObject(json).put("deviceid", WATCH).toString(), WATCH);
    }

    private Intent awaitResult(String extra, long ms) {
        // Polls in 100 ms steps, so ms=10000 gives up to 100 rounds; each round rescans the whole
        // list and returns the first intent with the extra, and null comes back after the last
        // round. With ms of 0 or less no idling happens and null is returned at once.
        for (long waited = 0; waited < ms; waited += 100) {
            Host.idle(100);
            for (Intent result : mResults) {
                if (result.hasExtra(extra)) {
                    return result;
                }
            }
        }
        return null;
    }

    private static void setBand(String model, String serial) {
        // Replaces the band info stored under WATCH; only model and serial differ between calls,
        // and the other fields stay fixed.
        BandInfoManager.getInstance().addBandInfo(WATCH, new BandInfo.Builder().setModelNumber(model)
                .setModelName("Galaxy Fit").setBinaryVersion("R220XXU0ASCI").setSerialNumber(serial)
                .setIsInitialized(true).build());
    }

    private Intent backUpSettings() throws Exception {
        // Cleared first so an earlier backup's result cannot satisfy the wait below.
        mResults.clear();
        request("{msgId:'bnr_backup_start', selected_items_string:'set', selected_items_display_string:'Settings'}");
        Intent backup = awaitResult("isBackupSuccess", 10000);
        // A timeout fails here, so callers only need to check success.
        assertNotNull("no backup result", backup);
        return backup;
    }

    private String brightness() {
        return mHostManager.getDisplaySetting().getBrightness();
    }

    @Test
    public void aBandsBackedUpSettingsComeBackOnRestore() throws Exception {
        signIn();
        // The first backup is made while the band reports another model and serial; the restore
        // list later must still offer exactly one device.
        setBand("SM-R360", "R9AN5678");
        // getBooleanExtra defaults to false, so a result without the extra counts as a failure.
        assertTrue(backUpSettings().getBooleanExtra("isBackupSuccess", false));
        setBand("SM-R220", "R9AN1234");
        // Values that go into the second backup: brightness 8 and vibration off.
        mHostManager.settingSync(11, "brightness", "displaySetting", "8");
        mHostManager.settingSync(1, "vibration", "soundSetting", "false");

        Intent backup = backUpSettings();
        assertTrue(backup.getBooleanExtra("isBackupSuccess", false));
        // backedup_items is a JSON array string whose first entry names the item "set" asked for
        // in the request.
        assertEquals("set", new JSONArray(backup.getStringExtra("backedup_items")).getJSONObject(0).getString("backup_item"));

        // Changed after the backup so the restore can be seen bringing back 8 and false.
        mHostManager.settingSync(11, "brightness", "displaySetting", "2");
        mHostManager.settingSync(1, "vibration", "soundSetting", "true");
        assertEquals("2", brightness());
        assertEquals("true", mHostManager.getSoundSetting().getIsVibration());
        request("{msgId:'bnr_restore_get_devices_list_info'}");
        Intent devices = awaitResult("restore_items", 10000);
        JSONArray offered = new JSONArray(devices.getStringExtra("restore_items"));
        assertEquals(1, offered.length());
        JSONObject device = offered.getJSONObject(0);
        assertEquals("Galaxy Fit (A1B2)", device.getString("device_name"));

        // One device entry holding one item "set", with the device_id that the list above offered.
        JSONArray restore = new JSONArray().put(new JSONObject().put("device_id", device.getString("device_id"))
                .put("restore_item_list", new JSONArray().put(new JSONObject().put("restore_item", "set"))));
        mResults.clear();
        // The template has a single "}", so data is appended as a field before it;
        // JSONObject.quote makes its value a JSON string holding the array, e.g.
        // data:"[{\"device_id\":...}]", not a nested array.
        request("{msgId:'bnr_restore_start', selected_items_display_string:'Settings'}".replace("}",
                ", data:" + JSONObject.quote(restore.toString()) + "}"));
        Intent restored = awaitResult("isRestoreSuccess", 10000);
        assertNotNull("no restore result", restored);
        assertTrue(restored.getBooleanExtra("isRestoreSuccess", false));
        assertEquals("8", brightness());
        assertEquals("false", mHostManager.getSoundSetting().getIsVibration());
    }

    /**
     * Counts scheduled alarms whose saved intent names AutoBackupTriggerService; alarms whose
     * intent has no component are skipped, and 0 means no alarm can start an auto backup.
     */
    private int autoBackupTimers() {
        int timers = 0;
        AlarmManager alarms = (AlarmManager) mApp.getSystemService(Context.ALARM_SERVICE);
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(alarms).getScheduledAlarms()) {
            Intent intent = shadowOf(alarm.operation).getSavedIntent();
            if (intent.getComponent() != null
                    && AutoBackupTriggerService.class.getName().equals(intent.getComponent().getClassName())) {
                timers++;
            }
        }
        return timers;
    }

    @Test
    public void autoBackupTurnedOffLeavesNoTimerToStartIt() throws Exception {
        signIn();
        // Wifi on, a sticky battery level of 80 and the screen off are set before auto backup is
        // turned on; under these conditions the test expects an immediate backup result.
        Host.wifiOn(mApp);
        mApp.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 80));
        Host.screenOff(mApp);
        // The AIDL interface is obtained by binding the host manager with the IUHostManager
        // action, as the screens would.
        IUHostManagerInterface screens = IUHostManagerInterface.Stub.asInterface(mHostManager.onBind(
                new Intent("com.samsung.android.hostmanager.service.IUHostManager").setPackage(mApp.getPackageName())));

        screens.setCloudBNRAutobackup(true);
        assertNotNull("no auto backup", awaitResult("isBackupSuccess", 10000));
        assertEquals(1, autoBackupTimers());

        screens.setCloudBNRAutobackup(false);
        Host.idle(500);
        assertEquals(0, autoBackupTimers());
    }

    @Test
    public void aBackupFailsWithoutAccountOrServer() throws Exception {
        request("{msgId:'bnr_backup_start', selected_items_string:'set', selected_items_display_string:'Settings'}");
        // With no account signed in, after 4500 ms the manager must be back in state 0 with no
        // notification on the backup channel.
        Host.idle(4500);
        assertEquals(0, SCloudBNRManagerV2.getInstance().getCurrentState());
        NotificationManager notifications = (NotificationManager) mApp.getSystemService(Context.NOTIFICATION_SERVICE);
        for (Notification shown : shadowOf(notifications).getAllNotifications()) {
            assertNotEquals("d.BNR_CHANNEL_ID", shown.getChannelId());
        }

        signIn();
        // Signed in now, but the server is down: a result must still arrive and report failure,
        // and the default true makes a missing extra fail the assertion as well.
        mServer.stop();
        assertFalse(backUpSettings().getBooleanExtra("isBackupSuccess", true));
    }
}
