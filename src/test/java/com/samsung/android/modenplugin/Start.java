package com.samsung.android.modenplugin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.samsung.android.hostmanager.aidl.GlobalConstants;
import com.samsung.android.sdk.accessory.SAAgentV2;
import com.samsung.android.sdk.accessory.Wearable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowImageReader;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The start: plays the wearable-manager app's part under Robolectric. Run by the README's command.
 * <ul>
 * <li>{@code screen}: starts the Application as the plug-in's screen process does, binds it to the
 * host manager service and opens a screen (by default the root screen) the way the manager app
 * opens it; writes a screenshot to target/screens/ and prints the screen's visible texts. The
 * watch is paired and registered as on a phone that has set it up; with {@code start.connect} it
 * is linked up first. System properties: {@code start.screen} (an activity class),
 * {@code start.device} (a Bluetooth address), {@code start.model} (the band: SM-R220 by default,
 * SM-R370 or SM-R375), {@code start.connect} (true: the watch is connected and answers the phone),
 * {@code start.extra.NAME} (an extra of the intent: a number, true/false or text; e.g.
 * {@code start.extra.class} names the fragment that a second-level screen shows),
 * {@code start.data} (the intent's data URI: a picture to crop, a store link). A screen that hands
 * on to another and closes (a store link) is followed to that one. The web store's stand-in runs,
 * its certificate trusted as a system CA, as on a phone.</li>
 * <li>{@code agent}: connects the wearable stand-in to an accessory service and sends it the
 * requests of a file, printing what comes back; a screen that the app starts is opened as Android
 * opens it, with its screenshot and visible texts. The host manager service is bound as for the
 * screens. System properties: {@code start.agent} (an agent
 * class), {@code start.requests} (the file), {@code start.installed} (apps on the phone, as
 * {@code PACKAGE:VERSIONCODE,...}; the calendar, the clock app, the reminder app and the music
 * player come with their stand-ins, see {@link Host#installPackage}), {@code start.location}
 * ({@code LAT,LON}: the phone's position, a fix every second), {@code start.manufacturer} (the
 * phone's maker: some services run on a Samsung phone only). The watch ({@link Watch}, of
 * {@code start.model}) is paired and registered and comes in range once the app has started; with
 * {@code start.connect} it links up as for the screens and answers the phone's set-up, settings and
 * notification-feature requests, so that the phone has it set up (its notification app list built);
 * an agent that has said nothing within 5 s is then requested as the host manager requests it (see
 * {@link Host#requestAgent}); an
 * agent that has no service connection is spoken to with messages only. What the agent says first
 * is printed (waiting up to 5 s for it) before the file's requests are sent. Each line of the file
 * is {@code CHANNEL BYTES}, {@code msg BYTES}, {@code msg:PROFILE BYTES} (a message to the agent of
 * another service profile), {@code row URI COLUMN=VALUE|...} (a row for a phone app's provider),
 * {@code notifications PACKAGE} (the user turns that app on for the watch in the plug-in's
 * Notifications > Manage notifications), {@code screen ACTIVITYCLASS NAME=VALUE ...} (the user
 * opens that screen, its intent built as for {@code screen}, with those extras; a screen of the
 * ":plugin" process starts that process first), {@code tap TEXT} (the user taps the text on the open
 * dialog, else on the last screen opened), {@code tap #ID [TEXT]} (the view whose id's name holds ID,
 * in the list row showing TEXT), {@code drag TEXT onto TEXT} (a list row dragged by its handle past
 * the other row), {@code scroll TEXT} (a finger on the text slides up to the top of the screen; its
 * screenshot is the screen's name with _scrolled), {@code location LAT,LON} (the phone moves there)
 * or {@code wait MS}; BYTES are hex pairs, and text after a {@code |} is added as UTF-8. A dialog's
 * texts, a toast or snackbar, each step's screenshot and each picture that the app saves are printed.
 * The phone has a back camera ({@link ShadowShutterCamera}). A line that starts with {@code @AGENTCLASS} goes to that
 * agent instead (the watch answering another service, such as the out-of-box agent's questions).</li>
 * </ul>
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
    private static final String ROOT_SCREEN = "com.samsung.android.modenplugin.activity.HMRootActivity";
    private static String[] sPosition;
    private static Activity sScreen;
    private static Dialog sDialog;
    private static int sToasts;
    private static String sSaid;
    private static final Set<File> sPictures = new HashSet<>();

    /**
     * Frames come as the clock goes, as on a phone: a screen that animates without end (the
     * find-my-phone alert's arrows) does not keep the looper from idling.
     */
    @Before
    public void framesInTime() {
        ShadowChoreographer.setPaused(true);
    }

    @Test
    public void screen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String device = System.getProperty("start.device", "00:11:22:AA:BB:CC");
        Watch watch = Phone.start(app, device, System.getProperty("start.model", GlobalConstants.MODEL_NUMBER_NEAT));
        Host.startWebStore();
        if (Boolean.getBoolean("start.connect")) {
            watch.connect();
        }

        Class<? extends Activity> screen = Class.forName(System.getProperty("start.screen", ROOT_SCREEN))
                .asSubclass(Activity.class);
        Intent intent = Phone.launchIntent(app, device);
        if (System.getProperty("start.data") != null) {
            intent.setData(Uri.parse(System.getProperty("start.data")));
        }
        for (String name : System.getProperties().stringPropertyNames()) {
            if (name.startsWith("start.extra.")) {
                putExtra(intent, name.substring("start.extra.".length()), System.getProperty(name));
            }
        }
        Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
        watch.answer(1000);
        ActivityController<? extends Activity> next;
        if (activity.isFinishing() && (next = Host.startNextActivity(app)) != null) {
            activity = next.get();
            watch.answer(1000);
        }

        File png = Screen.shot(activity, name(activity));
        System.out.println("screen " + activity.getClass().getPackage().getName() + "." + name(activity) + " -> "
                + png.getPath());
        for (String text : Screen.texts(activity.getWindow().getDecorView())) {
            System.out.println("  " + text);
        }
    }

    @Test
    @Config(shadows = {Host.ScheduledJobs.class, Host.ExplicitBroadcasts.class, ShadowMediaSessionService.class,
            ShadowMediaSessionService.Controller.class, ShadowShutterCamera.class, ShadowShutterCamera.Device.class,
            ShadowShutterCamera.Frame.class, ShadowImageReader.class})
    public void agent() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Class<? extends SAAgentV2> agent = Class.forName(System.getProperty("start.agent"))
                .asSubclass(SAAgentV2.class);
        List<String> lines = Files.readAllLines(new File(System.getProperty("start.requests")).toPath());
        String address = System.getProperty("start.device", "00:11:22:AA:BB:CC");
        if (System.getProperty("start.manufacturer") != null) {
            ShadowBuild.setManufacturer(System.getProperty("start.manufacturer"));
        }
        Host.grantRequestedPermissions(app);
        ShadowShutterCamera.addBackCamera(app);
        Host.bindHostManager(app);
        Host.startServers();
        Watch setUp = new Watch(app, address, System.getProperty("start.model", GlobalConstants.MODEL_NUMBER_NEAT));
        Wearable watch = setUp.wearable;
        for (String installed : System.getProperty("start.installed", "").split(",")) {
            if (!installed.isEmpty()) {
                String[] nameAndVersion = installed.split(":");
                Host.installPackage(app, nameAndVersion[0], Integer.parseInt(nameAndVersion[1]));
            }
        }
        sPosition = System.getProperty("start.location", "").split(",");
        if (sPosition.length == 2) {
            Handler main = new Handler(Looper.getMainLooper());
            main.post(new Runnable() {
                @Override
                public void run() {
                    Host.location(app, Double.parseDouble(sPosition[0]), Double.parseDouble(sPosition[1]));
                    main.postDelayed(this, 1000);
                }
            });
        }
        Host.idle(2500);
        if (Boolean.getBoolean("start.connect")) {
            setUp.connect();
        } else {
            watch.attach();
        }
        Wearable.Link link = watch.link(agent);
        try {
            watch.connect(agent, 5000);
        } catch (IOException e) {
            System.out.println("  " + e.getMessage() + ": messages only");
        }
        Map<Wearable.Link, String> links = new LinkedHashMap<>();
        links.put(link, "");
        int heard = 0;
        for (long waited = 0; heard == 0 && waited < 5000; waited += 500) {
            heard = print(links, 500);
        }
        if (heard == 0) {
            Host.requestAgent(app, agent);
        }
        while (print(links, 1000) > 0) {
            continue;
        }
        for (String line : lines) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            Wearable.Link to = link;
            if (line.startsWith("@")) {
                String[] target = line.split("\\s+", 2);
                to = watch.link(Class.forName(target[0].substring(1)).asSubclass(SAAgentV2.class));
                links.putIfAbsent(to, ":" + to.getProfileId());
                line = target[1];
            }
            String[] parts = line.split("\\s+", 2);
            if (parts[0].equals("row")) {
                System.out.println("> " + line);
                insertRow(app, parts[1]);
                print(links, 1500);
                continue;
            }
            if (parts[0].equals("notifications")) {
                System.out.println("> " + line);
                Host.turnOnNotifications(app, address, parts[1]);
                print(links, 1500);
                continue;
            }
            if (parts[0].equals("scroll")) {
                System.out.println("> " + line);
                ViewGroup root = (ViewGroup) sScreen.getWindow().getDecorView();
                int[] at = new int[2];
                Screen.withText(root, parts[1]).getLocationInWindow(at);
                long down = SystemClock.uptimeMillis();
                for (int step = 0; step <= 11; step++) {
                    Screen.touch(root, down, step == 0 ? MotionEvent.ACTION_DOWN
                            : step == 11 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE,
                            at[0] + 1, at[1] * (10 - Math.min(step, 10)) / 10 + 1);
                }
                print(links, 1500);
                System.out.println("  -> " + Screen.shot(sScreen, name(sScreen) + "_scrolled").getPath());
                continue;
            }
            if (Arrays.asList("location", "screen", "tap", "drag").contains(parts[0])) {
                System.out.println("> " + line);
                if (parts[0].equals("location")) {
                    sPosition = parts[1].split(",");
                } else if (parts[0].equals("screen")) {
                    String[] words = parts[1].split("\\s+");
                    Intent intent = Phone.launchIntent(app, address).setClassName(app, words[0])
                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    for (String extra : Arrays.copyOfRange(words, 1, words.length)) {
                        putExtra(intent, extra.split("=", 2)[0], extra.split("=", 2)[1]);
                    }
                    app.startActivity(intent);
                } else if (parts[0].equals("drag")) {
                    String[] rows = parts[1].split("\\s+onto\\s+");
                    View row = Screen.row(shown(), rows[0]);
                    Screen.drag((ViewGroup) row.getParent(), part(row, "drag"), Screen.row(shown(), rows[1]));
                } else if (parts[1].startsWith("#")) {
                    String[] idAndText = parts[1].substring(1).split("\\s+", 2);
                    Screen.tap(part(idAndText.length > 1 ? Screen.row(shown(), idAndText[1]) : shown(), idAndText[0]));
                } else {
                    Screen.tap(shown(), parts[1]);
                }
                print(links, 1500);
                if (parts[0].equals("tap") || parts[0].equals("drag")) {
                    System.out.println("  -> " + Screen.shot(sScreen, name(sScreen)).getPath());
                }
                continue;
            }
            if (parts[0].equals("wait")) {
                print(links, Long.parseLong(parts[1]));
                continue;
            }
            byte[] data = bytes(parts.length > 1 ? parts[1] : "");
            System.out.println("> " + parts[0] + " " + hex(data));
            String kind = parts[0];
            if (kind.startsWith("msg:")) {
                to = watch.link(kind.substring(4));
                links.put(to, kind.substring(3));
                kind = "msg";
            }
            if (kind.equals("msg")) {
                to.sendMessage(data);
            } else {
                to.send(Integer.parseInt(kind), data);
            }
            print(links, 1500);
        }
        watch.detach();
    }

    /**
     * "URI COLUMN=VALUE|...": a row for the provider of that URI; a value now+MS (or now-MS) is
     * that many milliseconds from now.
     */
    private static void insertRow(Application app, String spec) {
        String[] uriAndValues = spec.split("\\s+", 2);
        ContentValues values = new ContentValues();
        for (String pair : uriAndValues[1].split("\\|")) {
            String[] columnAndValue = pair.split("=", 2);
            String value = columnAndValue[1].trim();
            values.put(columnAndValue[0].trim(), value.matches("now[+-]\\d+")
                    ? String.valueOf(System.currentTimeMillis() + Long.parseLong(value.substring(3))) : value);
        }
        app.getContentResolver().insert(Uri.parse(uriAndValues[0]), values);
    }

    /**
     * The screen's class, with the fragment that a second-level screen shows.
     */
    private static String name(Activity activity) {
        String shown = activity.getIntent().getStringExtra("class");
        return activity.getClass().getSimpleName() + (shown == null ? "" : "_" + shown.replaceAll(".*\\.", ""));
    }

    /**
     * What the user sees on top: the dialog that is open, else the last screen opened.
     */
    private static View shown() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return (dialog != null && dialog.isShowing() ? dialog.getWindow() : sScreen.getWindow()).getDecorView();
    }

    /**
     * The shown view in the row whose id's name holds the word (a drag handle, a delete button).
     */
    private static View part(View view, String word) {
        if (view.isShown() && view.getId() >>> 24 == 0x7f
                && view.getResources().getResourceEntryName(view.getId()).contains(word)) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = part(((ViewGroup) view).getChildAt(i), word);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static void putExtra(Intent intent, String key, String value) {
        if (value.matches("-?\\d+")) {
            intent.putExtra(key, Integer.parseInt(value));
        } else if (value.equals("true") || value.equals("false")) {
            intent.putExtra(key, Boolean.parseBoolean(value));
        } else {
            intent.putExtra(key, value);
        }
    }

    private static int print(Map<Wearable.Link, String> links, long ms) throws Exception {
        int printed = 0;
        for (long waited = 0; waited < ms; waited += 50) {
            Host.idle(50);
            for (Intent started; (started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
                System.out.println("! screen " + started);
                Application app = RuntimeEnvironment.getApplication();
                ActivityInfo info = started.resolveActivityInfo(app.getPackageManager(), 0);
                if (info != null && info.packageName.equals(app.getPackageName())) {
                    if (info.processName.endsWith(":plugin") && !HostManagerInterface.getInstance().IsAvailable()) {
                        Host.startProcess(app, info.processName);
                    }
                    Activity screen = Robolectric.buildActivity(Class.forName(info.name).asSubclass(Activity.class), started)
                            .setup().get();
                    sScreen = screen;
                    Host.idle(100);
                    System.out.println("  -> " + Screen.shot(screen, name(screen)).getPath());
                    for (String text : Screen.texts(screen.getWindow().getDecorView())) {
                        System.out.println("  " + text);
                    }
                }
            }
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != sDialog && dialog != null && dialog.isShowing()) {
                sDialog = dialog;
                System.out.println("! dialog " + Screen.texts(dialog.getWindow().getDecorView()));
            }
            if (ShadowToast.shownToastCount() > sToasts) {
                sToasts = ShadowToast.shownToastCount();
                System.out.println("! toast " + ShadowToast.getTextOfLatestToast());
            }
            View bar = sScreen == null ? null : sScreen.findViewById(com.google.android.material.R.id.snackbar_text);
            String said = bar != null && bar.isShown() ? ((TextView) bar).getText().toString() : null;
            if (said != null && !said.equals(sSaid)) {
                System.out.println("! snackbar " + said);
            }
            sSaid = said;
            for (Map.Entry<Wearable.Link, String> entry : links.entrySet()) {
                Wearable.Link link = entry.getKey();
                for (byte[] m; (m = link.receiveMessage(0)) != null; printed++) {
                    System.out.println("< msg" + entry.getValue() + " " + hex(m) + "  " + text(m));
                }
                for (int channel : link.channels()) {
                    for (byte[] d; (d = link.receive(channel, 0)) != null; printed++) {
                        System.out.println("< " + channel + " " + hex(d) + "  " + text(d));
                    }
                }
            }
            File[] pictures = RuntimeEnvironment.getApplication().getExternalFilesDir(Environment.DIRECTORY_PICTURES)
                    .listFiles();
            for (File picture : pictures == null ? new File[0] : pictures) {
                if (sPictures.add(picture)) {
                    System.out.println("! picture " + picture.getPath() + " (" + picture.length() + " bytes)");
                }
            }
        }
        return printed;
    }

    private static byte[] bytes(String spec) {
        int bar = spec.indexOf('|');
        String hex = bar < 0 ? spec : spec.substring(0, bar);
        byte[] text = bar < 0 ? new byte[0] : spec.substring(bar + 1).trim().getBytes(StandardCharsets.UTF_8);
        String[] pairs = hex.trim().isEmpty() ? new String[0] : hex.trim().split("\\s+");
        byte[] data = new byte[pairs.length + text.length];
        for (int i = 0; i < pairs.length; i++) {
            data[i] = (byte) Integer.parseInt(pairs[i], 16);
        }
        System.arraycopy(text, 0, data, pairs.length, text.length);
        return data;
    }

    private static String hex(byte[] data) {
        StringBuilder sb = new StringBuilder();
        for (byte b : data) {
            sb.append(String.format("%02x ", b));
        }
        return sb.toString().trim();
    }

    private static String text(byte[] data) {
        StringBuilder sb = new StringBuilder();
        for (byte b : data) {
            sb.append(b >= 0x20 && b < 0x7f ? (char) b : '.');
        }
        return sb.toString();
    }
}
