/*
 * Drives the quick message list screen against a connected band, adding a blank entry, adding a
 * real one and deleting it, and checks both the rows shown and what reaches the watch over the
 * quick messages link. The add helper opens the add dialog, types the text, confirms it and idles
 * the host so that saving and sending finish before the test checks anything. The link is drained
 * once the list opens, so each later read sees only what an edit sent.
 */
package com.samsung.android.modenplugin.activity.setting.textinput;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.samsung.android.hostmanager.ConnectedBand;
import com.samsung.android.modenplugin.Host;
import com.samsung.android.modenplugin.R;
import com.samsung.android.modenplugin.activity.hometab.Settings;
import com.samsung.android.providers.quickmessages.QuickMessagesSAPService;
import com.samsung.android.sdk.accessory.Wearable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "process.quickmessages")
public class SAQuickMessageListActivityTest {

    @Test
    public void showsTheDefaultMessagesAndSendsAddedAndDeletedOnesToTheWatch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ConnectedBand band = new ConnectedBand(app).connect(true);
        Wearable.Link quick = band.watch.link(QuickMessagesSAPService.class);
        // The ":plugin" process is started through Host before the settings entry is opened.
        Host.startProcess(app, app.getPackageName() + ":plugin");
        // Opening the settings entry from a throwaway activity only records a started screen;
        // Host.startNextActivity then builds and returns that list screen.
        Settings.QUICK_RESPONSES.openSecondLevelFragment(Robolectric.buildActivity(Activity.class).setup().get());
        ActivityController<? extends Activity> listScreen = Host.startNextActivity(app);
        Activity screen = listScreen.get();
        RecyclerView list = screen.findViewById(R.id.quick_message_list_view);
        int shown = list.getAdapter().getItemCount();
        assertTrue(shown > 1);
        // Discards whatever the list sent to the watch on opening, so the null check below and the
        // later reads see only messages caused by the edits.
        ConnectedBand.drain(quick);

        // A text of only spaces must add no row and send nothing; next with a 1000 ms limit
        // returns null when nothing arrives in that time.
        add(screen, "   ");
        assertEquals(shown, list.getAdapter().getItemCount());
        assertNull(ConnectedBand.next(quick, 1000));

        add(screen, "On my way");
        assertEquals(shown + 1, list.getAdapter().getItemCount());
        // RecyclerView makes child views only after measure and layout, so without these two calls
        // getChildAt(0) would have no row to read.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        // The new message is expected at the top, as the first child.
        assertEquals("On my way", ((TextView) list.getChildAt(0).findViewById(R.id.quick_message_text)).getText());
        byte[] sent = ConnectedBand.next(quick, 3000);
        assertTrue(new String(sent, StandardCharsets.UTF_8).contains("On my way"));
        // The byte at index 2 must equal the number of messages: with, say, 5 defaults shown, it
        // is 6 after this add.
        assertEquals(shown + 1, sent[2]);

        // A long click on the row starts the delete screen, and pausing the list stands for it
        // going under that screen.
        list.getChildAt(0).performLongClick();
        listScreen.pause();
        ActivityController<? extends Activity> deleteScreen = Host.startNextActivity(app);
        deleteScreen.get().findViewById(R.id.delete_quick_message).performClick();
        Host.idle(500);
        assertTrue(deleteScreen.get().isFinishing());
        // Resuming the list lets it reload, so the count returns to shown and the message sent to
        // the watch no longer holds the text.
        listScreen.resume();
        Host.idle(500);
        assertEquals(shown, list.getAdapter().getItemCount());
        sent = ConnectedBand.next(quick, 3000);
        assertEquals(shown, sent[2]);
        assertFalse(new String(sent, StandardCharsets.UTF_8).contains("On my way"));
    }

    /**
     * Clicks add, puts the text in the latest AlertDialog's EditText, presses the positive button
     * and idles 500 ms so the callers' checks see the result.
     */
    private static void add(Activity screen, String text) {
        screen.findViewById(R.id.quick_message_add).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        EditText field = (EditText) org.robolectric.Shadows.shadowOf(dialog).getView();
        field.setText(text);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.idle(500);
    }
}
