/*
 * Exercises the two template lists that the host manager keeps per device address: quick text
 * replies (type 1) and call-reject messages (type 2). Templates are added, edited, deleted and
 * counted through the HostManager that setUp binds after granting the app's requested permissions.
 * The lists come back newest first, and a template without text is not stored.
 */
package com.samsung.android.hostmanager.textinput;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.samsung.android.hostmanager.service.HostManager;
import com.samsung.android.modenplugin.Host;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "process.templates")
public class TemplateProvidersTest {
    private static final int TEXT_TEMPLATES = 1;
    private static final int CALL_REJECT_TEMPLATES = 2;

    private HostManager mHostManager;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Host.grantRequestedPermissions(app);
        mHostManager = Host.bindHostManager(app);
    }

    /**
     * Names of the templates of the given type for the test device; the asserts read them newest
     * first.
     */
    private List<String> templates(int type) {
        return mHostManager.getTextinputNames("00:11:22:AA:BB:CC", type);
    }

    @Test
    public void templatesAreAddedEditedAndDeletedNewestFirst() throws Exception {
        int texts = mHostManager.getTextupdateCount("00:11:22:AA:BB:CC", TEXT_TEMPLATES);
        assertTrue(templates(TEXT_TEMPLATES).contains("How's it going?"));

        // The pause between the two additions keeps them apart in time, and the later one, Running
        // late, is then expected at the head of the list.
        mHostManager.getTextinputStringCheckedValue("00:11:22:AA:BB:CC", "On the bus", TEXT_TEMPLATES, -1);
        Thread.sleep(5);
        mHostManager.getTextinputStringCheckedValue("00:11:22:AA:BB:CC", "Running late", TEXT_TEMPLATES, -1);
        assertEquals(Arrays.asList("Running late", "On the bus"), templates(TEXT_TEMPLATES).subList(0, 2));

        // Trace: the list starts with Running late, then On the bus. Position 1 becomes On the
        // train and position 0 is deleted, which leaves On the train first. Two added and one
        // deleted gives a count of texts + 1.
        mHostManager.getTextinputUpdate("account", 1, "On the train", TEXT_TEMPLATES);
        mHostManager.getTextinputDelete("account", 0, TEXT_TEMPLATES);
        assertEquals("On the train", templates(TEXT_TEMPLATES).get(0));
        assertFalse(templates(TEXT_TEMPLATES).contains("Running late"));
        assertEquals(texts + 1, mHostManager.getTextupdateCount("00:11:22:AA:BB:CC", TEXT_TEMPLATES));

        int callRejects = mHostManager.getTextupdateCount("00:11:22:AA:BB:CC", CALL_REJECT_TEMPLATES);
        assertTrue(templates(CALL_REJECT_TEMPLATES).contains("I'm in a meeting."));
        // A call-reject template added here also goes to the head of its own list and raises its
        // own count by one.
        mHostManager.getTextinputString("00:11:22:AA:BB:CC", "Driving, call later", CALL_REJECT_TEMPLATES);
        assertEquals("Driving, call later", templates(CALL_REJECT_TEMPLATES).get(0));
        assertEquals(callRejects + 1, mHostManager.getTextupdateCount("00:11:22:AA:BB:CC", CALL_REJECT_TEMPLATES));
    }

    @Test
    public void aTemplateWithoutTextIsNotStored() {
        int texts = mHostManager.getTextupdateCount("00:11:22:AA:BB:CC", TEXT_TEMPLATES);
        int callRejects = mHostManager.getTextupdateCount("00:11:22:AA:BB:CC", CALL_REJECT_TEMPLATES);

        // Null text is passed for each type; both counts must stay as they were.
        mHostManager.getTextinputString("00:11:22:AA:BB:CC", null, CALL_REJECT_TEMPLATES);
        mHostManager.getTextinputStringCheckedValue("00:11:22:AA:BB:CC", null, TEXT_TEMPLATES, -1);

        assertEquals(callRejects, mHostManager.getTextupdateCount("00:11:22:AA:BB:CC", CALL_REJECT_TEMPLATES));
        assertEquals(texts, mHostManager.getTextupdateCount("00:11:22:AA:BB:CC", TEXT_TEMPLATES));
    }
}
