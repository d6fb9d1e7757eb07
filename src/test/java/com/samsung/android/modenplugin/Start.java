package com.samsung.android.modenplugin;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.samsung.android.modenplugin.activity.Navigator;
import com.samsung.android.sdk.accessory.SAAgentV2;
import com.samsung.android.sdk.accessory.Wearable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The start: plays the wearable-manager app's part under Robolectric. Run by the README's command.
 * <ul>
 * <li>{@code screen}: starts the Application as the plug-in's screen process does, binds it to the
 * host manager service and opens a screen (by default the root screen) the way the manager app
 * opens it; writes a screenshot to target/screens/ and prints the screen's visible texts.
 * System properties: {@code start.screen} (an activity class, or a screen class that the app shows
 * in its second-level host, opened as {@code Navigator} opens it), {@code start.device} (a Bluetooth
 * address), {@code start.connected} (true: the watch is paired and connected first, see
 * {@link ReadyWatch}), {@code start.account} (a user id: the user has signed in to the
 * account), {@code start.process} (the process the screen runs in,
 * {@code :plugin} by default), {@code start.action} and {@code start.uri} (the intent's action and data, for screens that other
 * apps or links open).</li>
 * <li>{@code agent}: connects the wearable stand-in to an accessory service and sends it the
 * requests of a file, printing what comes back; the host manager service is bound as for the
 * screens. System properties: {@code start.agent} (an agent
 * class), {@code start.requests} (the file), {@code start.installed} (apps on the phone, as
 * {@code PACKAGE:VERSIONCODE,...}). The watch is paired and comes in range once the app has
 * started; an agent that has no service connection is spoken to with messages only. Each line of
 * the file is {@code CHANNEL BYTES}, {@code msg BYTES}, {@code msg:PROFILE BYTES} (a message to
 * the agent of another service profile) or {@code wait MS}; BYTES are hex pairs, and text after a
 * {@code |} is added as UTF-8.</li>
 * </ul>
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
    private static final String ROOT_SCREEN = "com.samsung.android.modenplugin.activity.HMRootActivity";

    @Test
    public void screen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String device = System.getProperty("start.device", "00:11:22:AA:BB:CC");
        Host.grantRequestedPermissions(app);
        Host.bindHostManager(app);
        Host.wifiOn(app);
        Host.dataPartition(app);
        if (Boolean.getBoolean("start.connected")) {
            ReadyWatch.attach(app, device, "Galaxy Fit (A1B2)", "SM-R370");
        }
        if (System.getProperty("start.account") != null) {
            Host.signIn(System.getProperty("start.account"), "token-" + System.getProperty("start.account"));
        }
        Host.startServers();
        Host.startProcess(app, app.getPackageName() + System.getProperty("start.process", ":plugin"));

        Class<?> target = Class.forName(System.getProperty("start.screen", ROOT_SCREEN));
        Intent intent = Activity.class.isAssignableFrom(target)
                ? new Intent(System.getProperty("start.action", "com.samsung.uhm.action.STEALTH_MODE"))
                : Navigator.getSecondLvlIntent(app, target, null);
        Class<? extends Activity> screen = intent.getComponent() != null
                ? Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class)
                : target.asSubclass(Activity.class);
        intent.setPackage(app.getPackageName());
        if (System.getProperty("start.uri") != null) {
            intent.setData(Uri.parse(System.getProperty("start.uri")));
        }
        intent.putExtra("deviceid", device);
        intent.putExtra("bt_addr", device);
        intent.putExtra("switching", false);
        intent.putExtra("launch_mode", 1001);
        Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
        Host.idle(1000);

        View root = activity.getWindow().getDecorView();
        File png = new File("target/screens/" + target.getSimpleName() + ".png");
        png.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1),
                Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen " + target.getName() + " -> " + png.getPath());
        for (String text : visibleTexts(root, new ArrayList<>())) {
            System.out.println("  " + text);
        }
    }

    @Test
    public void agent() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Class<? extends SAAgentV2> agent = Class.forName(System.getProperty("start.agent"))
                .asSubclass(SAAgentV2.class);
        List<String> lines = Files.readAllLines(new File(System.getProperty("start.requests")).toPath());
        String address = System.getProperty("start.device", "00:11:22:AA:BB:CC");
        Wearable watch = new Wearable(app, "Galaxy Fit (A1B2)", address);
        Host.grantRequestedPermissions(app);
        Host.bindHostManager(app);
        Host.pairWatch(address, watch.getName());
        for (String installed : System.getProperty("start.installed", "").split(",")) {
            if (!installed.isEmpty()) {
                String[] nameAndVersion = installed.split(":");
                Host.installPackage(app, nameAndVersion[0], Integer.parseInt(nameAndVersion[1]));
            }
        }
        Host.idle(2500);
        watch.attach();
        Wearable.Link link = watch.link(agent);
        try {
            watch.connect(agent, 5000);
        } catch (IOException e) {
            System.out.println("  " + e.getMessage() + ": messages only");
        }
        Host.idle(500);
        Map<Wearable.Link, String> links = new LinkedHashMap<>();
        links.put(link, "");
        for (String line : lines) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            String[] parts = line.split("\\s+", 2);
            if (parts[0].equals("wait")) {
                print(links, Long.parseLong(parts[1]));
                continue;
            }
            byte[] data = bytes(parts.length > 1 ? parts[1] : "");
            System.out.println("> " + parts[0] + " " + hex(data));
            Wearable.Link to = link;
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

    private static void print(Map<Wearable.Link, String> links, long ms) throws InterruptedException {
        for (long waited = 0; waited < ms; waited += 50) {
            Host.idle(50);
            for (Map.Entry<Wearable.Link, String> entry : links.entrySet()) {
                Wearable.Link link = entry.getKey();
                for (byte[] m; (m = link.receiveMessage(0)) != null; ) {
                    System.out.println("< msg" + entry.getValue() + " " + hex(m) + "  " + text(m));
                }
                for (int channel : link.channels()) {
                    for (byte[] d; (d = link.receive(channel, 0)) != null; ) {
                        System.out.println("< " + channel + " " + hex(d) + "  " + text(d));
                    }
                }
            }
        }
    }

    private static List<String> visibleTexts(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return out;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                visibleTexts(group.getChildAt(i), out);
            }
        }
        return out;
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
