package com.samsung.android.hostmanager.manager;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The managers of the known wearables, looked up by type. The test runs in a sandbox of its own:
 * the factory keeps them in a static singleton.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "process.devicefactory")
public class WearableDeviceFactoryTest {
    @Test
    public void aTypeThatNoManagerHasGivesNoManager() throws Exception {
        WearableDeviceFactory factory = WearableDeviceFactory.getInstance();
        factory.addDevice("00:11:22:AA:BB:CC", "Galaxy Fit2 (A1B2)");

        assertSame(factory.getDeviceManager("00:11:22:AA:BB:CC"), factory.getDeviceManagerByType("Gear"));
        assertNull(factory.getDeviceManagerByType("Band"));
    }
}
