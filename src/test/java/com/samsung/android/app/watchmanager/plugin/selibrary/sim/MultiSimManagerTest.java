/*
 * MultiSimManagerTest is a Robolectric test. It registers one active subscription with id 1 in
 * slot 0, MCC "450" and MNC "05", through the shadow SubscriptionManager. It then checks that
 * getSimOperator for id 1 joins them as "450" + "05" = "45005", without dropping the MNC's leading
 * zero.
 */
package com.samsung.android.app.watchmanager.plugin.selibrary.sim;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.telephony.SubscriptionManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSubscriptionManager.SubscriptionInfoBuilder;

@RunWith(RobolectricTestRunner.class)
public class MultiSimManagerTest {
    @Test
    public void theSimOperatorKeepsTheNetworkCodesLeadingZero() {
        SubscriptionManager sm = RuntimeEnvironment.getApplication().getSystemService(SubscriptionManager.class);
        shadowOf(sm).setActiveSubscriptionInfos(SubscriptionInfoBuilder.newBuilder()
                .setId(1).setSimSlotIndex(0).setMcc("450").setMnc("05").buildSubscriptionInfo());
        assertEquals("45005", new MultiSimManager().getSimOperator(sm, 1));
    }
}
