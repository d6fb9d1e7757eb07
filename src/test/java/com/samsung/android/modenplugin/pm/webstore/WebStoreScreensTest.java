/*
 * Drives the store pages against a local WebStoreServer started for each test and stopped at its
 * end. open passes a link to MobileWebStoreDetailedPageActivity, checks that it finishes, then
 * builds the WebStoreWebViewActivity it started. The tests then call the page's WebViewClient by
 * hand with the end of the page load and with gearmanager links. Install broadcasts are counted by
 * installs and waited for with Host.await, because they arrive only after the downloads are done.
 */
package com.samsung.android.modenplugin.pm.webstore;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.samsung.android.modenplugin.Host;
import com.samsung.android.modenplugin.R;
import com.samsung.android.modenplugin.ReadyWatch;
import com.samsung.android.modenplugin.pm.webstore.activity.MobileWebStoreDetailedPageActivity;
import com.samsung.android.modenplugin.pm.webstore.activity.WebStoreAdditionalWebViewActivity;
import com.samsung.android.modenplugin.pm.webstore.activity.WebStoreWebViewActivity;
import com.samsung.android.modenplugin.pm.webstore.server.WebStoreServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import java.util.ArrayList;

/**
 * The web store pages, opened from a store link on a phone of another maker: the store's domain is
 * looked up for the phone's country, the app's page opens on it, and the page's links download
 * the app's icon for the install, open a second page and close the store. An icon that the store does not have is
 * told in a toast. On a phone of the store's own maker the link goes to its app store instead, and
 * only once the watch's platform version is known (this band tells none).
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "process.webstore")
public class WebStoreScreensTest {
    /**
     * Action of the broadcast sent once per download; installs counts broadcasts with it.
     */
    private static final String INSTALL = "com.samsung.android.gearOplugin.ACTION_INSTALL_FROM_WEBSTORE";

    @Test
    public void openAnAppFromALinkAndDownloadIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        WebStoreServer server = Host.startWebStore();
        // Published as the icon; the saved file is later compared with these bytes one by one.
        byte[] icon = {(byte) 0x89, 'P', 'N', 'G'};
        server.publish("/icons/face.png", icon);
        Host.grantRequestedPermissions(app);
        Host.bindHostManager(app);
        ReadyWatch.attach(app, "00:11:22:AA:BB:CC", "Galaxy Fit (A1B2)", "SM-R370");
        Host.wifiOn(app);
        Host.startProcess(app, app.getPackageName() + ":plugin");

        // The appID, productID and referID of the link are expected to reappear unchanged in the
        // detail.as URL below.
        WebStoreWebViewActivity page = open(app, "gearmanager://Details?appID=com.example.face&productID=0001&referID=qr");
        WebView web = page.findViewById(R.id.webView);
        String url = "https://" + server.getDomain() + "/detail.as?appID=com.example.face&productID=0001&referID=qr";
        // Polls for up to 5000 ms until the web view has loaded the detail URL on the server's
        // domain.
        assertTrue(Host.await(() -> url.equals(shadowOf(web).getLastLoadedUrl()), 5000));
        // A loading dialog shows until onPageFinished, which is called by hand here; after 100 ms
        // of idling it must be gone.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        WebViewClient client = shadowOf(web).getWebViewClient();
        client.onPageFinished(web, url);
        Host.idle(100);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // The link ends with an empty iconURL= so each call can append its own icon URL; the file
        // and icon URLs are Uri-encoded because they sit as query values inside the gearmanager
        // link.
        String download = "gearmanager://download?appID=com.example.face&fileLength=2048&title=Face&URL="
                + Uri.encode("https://" + server.getDomain() + "/apps/face.tpk") + "&iconURL=";
        // True means the client handled the link itself instead of letting the web view load it.
        assertTrue(client.shouldOverrideUrlLoading(web, download + Uri.encode("https://" + server.getDomain() + "/icons/face.png")));
        assertTrue(Host.await(() -> installs(app) == 1, 5000));
        // The icon is saved under AUTO_UPDATE in the files folder with a fixed file name.
        assertArrayEquals(icon, Files.readAllBytes(new File(app.getFilesDir(), "AUTO_UPDATE/webstore_imagefile_name.png").toPath()));
        Intent install = new ArrayList<>(shadowOf(app).getBroadcastIntents()).stream().filter(i -> INSTALL.equals(i.getAction()))
                .findFirst().get();
        assertEquals("com.example.face", install.getStringExtra("appID"));

        // An icon path that was never published returns 404; the install is still broadcast, so
        // the count reaches 2, and the error is shown in a toast.
        client.shouldOverrideUrlLoading(web, download + Uri.encode("https://" + server.getDomain() + "/icons/none.png"));
        assertTrue(Host.await(() -> installs(app) == 2, 5000));
        assertEquals("Download error for AppIcon: Server returned HTTP 404 Not Found", ShadowToast.getTextOfLatestToast());

        String terms = "https://" + server.getDomain() + "/terms.as";
        assertTrue(client.shouldOverrideUrlLoading(web, "gearmanager://openWebView?URL=" + Uri.encode(terms)));
        // The second page is built from the intent that the openWebView link started.
        ActivityController<WebStoreAdditionalWebViewActivity> second = Robolectric.buildActivity(
                WebStoreAdditionalWebViewActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        WebView secondWeb = second.get().findViewById(R.id.webView);
        assertEquals(terms, shadowOf(secondWeb).getLastLoadedUrl());
        // Destroying the second page makes the first page run the closeWebview script.
        second.pause().stop().destroy();
        assertEquals("javascript:closeWebview()", shadowOf(web).getLastLoadedUrl());

        // The close link finishes the page.
        client.shouldOverrideUrlLoading(web, "gearmanager://close");
        assertTrue(page.isFinishing());

        WebStoreWebViewActivity search = open(app, "gearmanager://Search?type=productset&target=watchfaces");
        WebView searchWeb = search.findViewById(R.id.webView);
        // The expected URL lists target before type, the reverse of the link's order.
        String searchUrl = "https://" + server.getDomain() + "/search.as?target=watchfaces&type=productset";
        assertTrue(Host.await(() -> searchUrl.equals(shadowOf(searchWeb).getLastLoadedUrl()), 5000));
        server.stop();

        // From here the phone reports the store's own maker; getNextStartedActivity returning null
        // shows that the link started nothing.
        ShadowBuild.setManufacturer("samsung");
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("gearmanager://Details?appID=com.example.face"))
                .setPackage(app.getPackageName());
        Robolectric.buildActivity(MobileWebStoreDetailedPageActivity.class, view).setup();
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void twoAppsDownloadedAtOnceAreEachInstalledWithTheirOwnFile() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        WebStoreServer server = Host.startWebStore();
        server.publish("/icons/face.png", new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        Host.grantRequestedPermissions(app);
        Host.bindHostManager(app);
        ReadyWatch.attach(app, "00:11:22:AA:BB:CC", "Galaxy Fit (A1B2)", "SM-R370");
        Host.wifiOn(app);
        Host.startProcess(app, app.getPackageName() + ":plugin");

        WebView web = open(app, "gearmanager://Details?appID=com.example.face&productID=0001").findViewById(R.id.webView);
        WebViewClient client = shadowOf(web).getWebViewClient();
        String icon = Uri.encode("https://" + server.getDomain() + "/icons/face.png");
        client.shouldOverrideUrlLoading(web, "gearmanager://download?appID=com.example.face&title=Face&URL="
                + Uri.encode("https://" + server.getDomain() + "/apps/face.tpk") + "&iconURL=" + icon);
        client.shouldOverrideUrlLoading(web, "gearmanager://download?appID=com.example.dial&title=Dial&URL="
                + Uri.encode("https://" + server.getDomain() + "/apps/dial.tpk") + "&iconURL=" + icon);
        // Both downloads are issued before any wait; the face broadcast is then picked out by its
        // appID.
        assertTrue(Host.await(() -> installs(app) == 2, 5000));
        Intent face = new ArrayList<>(shadowOf(app).getBroadcastIntents()).stream().filter(i -> INSTALL.equals(i.getAction())
                && "com.example.face".equals(i.getStringExtra("appID"))).findFirst().get();
        assertEquals("https://" + server.getDomain() + "/apps/face.tpk", face.getStringExtra("URL"));
        assertEquals("Face", face.getStringExtra("title"));
        server.stop();
    }

    @Test
    public void aVolumeKeyWhileTheStoreLoadsLeavesItOpen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        WebStoreServer server = Host.startWebStore();
        Host.grantRequestedPermissions(app);
        Host.bindHostManager(app);
        Host.wifiOn(app);

        WebStoreWebViewActivity page = open(app, "gearmanager://Details?appID=com.example.face&productID=0001");
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // The volume key goes to the dialog while it still shows, and the page must not finish.
        ShadowDialog.getLatestDialog().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        assertFalse(page.isFinishing());
        server.stop();
    }

    /**
     * The link activity must finish right after starting the store page; the page is then built
     * from the intent it started, which getNextStartedActivity takes off the queue.
     */
    private static WebStoreWebViewActivity open(Application app, String link) {
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(link)).setPackage(app.getPackageName());
        assertTrue(Robolectric.buildActivity(MobileWebStoreDetailedPageActivity.class, view).setup().get().isFinishing());
        Intent store = shadowOf(app).getNextStartedActivity();
        return Robolectric.buildActivity(WebStoreWebViewActivity.class, store).setup().get();
    }

    /**
     * Counts every install broadcast sent so far in the test, so counts add up: 1 after the first
     * download, 2 after the second.
     */
    private static long installs(Application app) {
        return new ArrayList<>(shadowOf(app).getBroadcastIntents()).stream().filter(i -> INSTALL.equals(i.getAction())).count();
    }
}
