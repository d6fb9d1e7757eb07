/*
 * Drives the plug-in's small helper activities under Robolectric: the unknown-source install
 * dialog, the offer to uninstall the plug-in, the app-opening trampoline, the account sign-in
 * activity and the token store. Before each test, setUp starts a Watch for one fixed device id
 * through Phone.start, and tearDown calls leave on it afterwards. Results are read back from what
 * the shadow application recorded: started activities, activities started for a result, broadcast
 * intents and log lines. The broadcasts helper filters the recorded broadcasts by action, so a
 * test can pick out and count the replies of one kind.
 */
package com.samsung.android.modenplugin.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import com.samsung.android.hostmanager.service.IUHostManager;
import com.samsung.android.hostmanager.service.samsungaccount.SARequestAppInfo;
import com.samsung.android.modenplugin.HostManagerInterface;
import com.samsung.android.modenplugin.Phone;
import com.samsung.android.modenplugin.Screen;
import com.samsung.android.modenplugin.Watch;
import com.samsung.android.modenplugin.activity.connection.SAWebViewActivity;
import com.samsung.android.modenplugin.activity.connection.SCSConnectionManager;
import com.samsung.android.modenplugin.commonui.UnknownSourceInstallDialog;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HelperScreensTest {
    /**
     * Device id passed to Phone.start and as the deviceId or device_id extras; the stored token is
     * also looked up under it.
     */
    private static final String ADDRESS = "00:11:22:AA:BB:CC";

    private Application app;
    private Watch watch;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        watch = Phone.start(app, ADDRESS);
    }

    @After
    public void tearDown() {
        watch.leave();
    }

    /**
     * Collects the recorded broadcasts whose action equals the given one, keeping the order the
     * shadow reports them in. The loop runs over a copy of the recorded list. An action nobody
     * sent gives an empty list.
     */
    private List<Intent> broadcasts(String action) {
        List<Intent> sent = new ArrayList<>();
        for (Intent intent : new ArrayList<>(shadowOf(app).getBroadcastIntents())) {
            if (action.equals(intent.getAction())) {
                sent.add(intent);
            }
        }
        return sent;
    }

    @Test
    public void anInstallFromAnUnknownSourceIsConfirmedOrRefusedAndNeedsAPackage() throws Exception {
        // Action of the dialog's reply broadcast; the confirm and refuse clicks below are both
        // matched on it.
        String result = "com.samsung.android.hostmanager.UNKNOWN_SOURCE_RESULT";
        // The host manager call must launch the dialog activity. The intent it started is reused
        // below to build the dialog three times.
        IUHostManager.getInstance().showUnknownSourceInstallDialog("com.example.watchapp", ADDRESS);
        Intent shown = shadowOf(app).getNextStartedActivity();
        assertEquals(UnknownSourceInstallDialog.class.getName(), shown.getComponent().getClassName());

        Activity confirm = Robolectric.buildActivity(UnknownSourceInstallDialog.class, shown).setup().get();
        Screen.shot(confirm, "UnknownSourceInstallDialog");
        // The assertion message prints every text found on the screen, so a changed layout is easy
        // to read from a failure. The text at index 1 must contain (unknown).
        assertTrue(Screen.texts(confirm.getWindow().getDecorView()).toString(),
                Screen.texts(confirm.getWindow().getDecorView()).get(1).contains("(unknown)"));
        // OK finishes the dialog and broadcasts result 1, carrying the package name and device id
        // from the launching intent.
        confirm.findViewById(com.samsung.android.modenplugin.R.id.btn_pm_ok).performClick();
        assertTrue(confirm.isFinishing());
        Intent yes = broadcasts(result).get(0);
        assertEquals("com.example.watchapp", yes.getStringExtra("h_packageName"));
        assertEquals(ADDRESS, yes.getStringExtra("deviceID"));
        assertEquals(1, yes.getIntExtra("result", 0));

        // A second dialog built from the same intent is refused. Its reply is the second broadcast
        // recorded and carries result 2.
        Activity refuse = Robolectric.buildActivity(UnknownSourceInstallDialog.class, shown).setup().get();
        refuse.findViewById(com.samsung.android.modenplugin.R.id.btn_pm_cancel).performClick();
        assertEquals(2, broadcasts(result).get(1).getIntExtra("result", 0));

        // With an empty package name the dialog finishes during setup and broadcasts nothing, so
        // the count stays at the two replies above.
        Intent noPackage = new Intent(shown).putExtra("h_packageName", "");
        Activity nothing = Robolectric.buildActivity(UnknownSourceInstallDialog.class, noPackage).setup().get();
        assertTrue(nothing.isFinishing());
        assertEquals(2, broadcasts(result).size());
    }

    @Test
    public void uninstallingTheManagerOffersToUninstallThePlugIn() throws Exception {
        Intent uninstalled = new Intent("UHM.UNINSTALLED").setPackage(app.getPackageName());
        Activity offer = Robolectric.buildActivity(TUHMUinstallActivity.class, uninstalled).setup().get();
        Screen.shot(offer, "TUHMUinstallActivity");
        // Uninstall starts the system delete action for the plug-in's own package, given as a
        // package: URI, and closes the offer.
        Screen.tap(offer.getWindow().getDecorView(), "Uninstall");
        Intent delete = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_DELETE, delete.getAction());
        assertEquals(Uri.parse("package:" + app.getPackageName()), delete.getData());
        assertTrue(offer.isFinishing());

        // Cancel on a fresh offer closes it without starting anything, so no started activity is
        // left to read.
        Activity kept = Robolectric.buildActivity(TUHMUinstallActivity.class, uninstalled).setup().get();
        Screen.tap(kept.getWindow().getDecorView(), "Cancel");
        assertTrue(kept.isFinishing());
        assertEquals(null, shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void aRequestToOpenAnAppThatNamesNoScreenEndsWithoutOpeningOne() throws Exception {
        // The request names a device, host package and remote app but no screen. The trampoline
        // finishes at once and starts no activity.
        Intent request = new Intent(app, CommonSendingIntentActivity.class)
                .putExtra("device_id", ADDRESS)
                .putExtra("host_package_name", app.getPackageName())
                .putExtra("remote_app_id", "com.example.watchapp");
        Activity trampoline = Robolectric.buildActivity(CommonSendingIntentActivity.class, request).setup().get();
        assertTrue(trampoline.isFinishing());
        assertEquals(null, shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void aSignInRequestOnAnotherMakersPhoneGoesToTheWebSignInAndEndsWhenCancelled() throws Exception {
        // With the manufacturer left at Robolectric's default, request code 201 starts the web
        // sign-in activity for a result, with code 1998 and mode GET_TOKEN_ALL.
        Intent request = new Intent(app, HMSALoginActivity.class)
                .putExtra("requestCode", 201)
                .putExtra("deviceId", ADDRESS);
        HMSALoginActivity login = Robolectric.buildActivity(HMSALoginActivity.class, request).setup().get();
        org.robolectric.shadows.ShadowActivity.IntentForResult web = shadowOf(login).getNextStartedActivityForResult();
        assertEquals(SAWebViewActivity.class.getName(), web.intent.getComponent().getClassName());
        assertEquals(1998, web.requestCode);
        assertEquals(SARequestAppInfo.REQUEST_MODE.GET_TOKEN_ALL, web.intent.getSerializableExtra("requestMode"));

        // Cancelling the web sign-in result finishes the login activity.
        shadowOf(login).receiveResult(web.intent, Activity.RESULT_CANCELED, null);
        assertTrue(login.isFinishing());
    }

    @Test
    public void anAuthCodeRequestOnTheMakersPhoneAsksForTheAuthCodeOnceTheUserHasSignedIn() throws Exception {
        // With the manufacturer set to samsung, request code 101 starts a sign-in for a result
        // with code 1999 instead of the web view.
        ShadowBuild.setManufacturer("samsung");
        Intent request = new Intent(app, HMSALoginActivity.class)
                .putExtra("requestCode", 101)
                .putExtra("deviceId", ADDRESS);
        HMSALoginActivity login = Robolectric.buildActivity(HMSALoginActivity.class, request).setup().get();
        org.robolectric.shadows.ShadowActivity.IntentForResult signIn = shadowOf(login).getNextStartedActivityForResult();
        assertEquals(1999, signIn.requestCode);

        // After a successful sign-in, the auth-code request is seen only as the first log line
        // under the SamsungAccountController tag, where the logged package is null.
        shadowOf(login).receiveResult(signIn.intent, Activity.RESULT_OK, null);
        assertEquals("SCS::requestAuthCode() mode : GET_AUTHCODE package : null",
                ShadowLog.getLogsForTag("SamsungAccountController").get(0).msg);
        assertTrue(login.isFinishing());
    }

    @Test
    public void aSignInReplyWithoutALoginIdStillStoresTheToken() throws Exception {
        // The reply has tokens, expiries, server URLs and a userId, but no login id field.
        JSONObject reply = new JSONObject().put("state", "7")
                .put("auth_server_url", "https://127.0.0.1:1").put("api_server_url", "https://127.0.0.1:1")
                .put("access_token", "token").put("token_type", "bearer").put("access_token_expires_in", "3600")
                .put("refresh_token", "refresh").put("refresh_token_expires_in", "7200").put("userId", "user");
        // Processing the reply must still store access_token in the scs_pref_HM preferences read
        // for ADDRESS.
        new SCSConnectionManager(app, SARequestAppInfo.REQUEST_MODE.GET_TOKEN_ALL, "serial", 7).startTokenProcess(reply);
        assertEquals("token", HostManagerInterface.getInstance().getPreferenceWithFilename(ADDRESS, "scs_pref_HM", "access_token"));
    }
}
