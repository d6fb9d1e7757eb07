/*
 * Checks how WatchFaceFragment.getDisplayIndex maps a main face index and a sub style to a grid
 * slot, using the lite face map built by PrepareWatchfaceMap, with -1 where no slot matches.
 */
package com.samsung.android.modenplugin.activity.clocks;

import static org.junit.Assert.assertEquals;

import com.samsung.android.hostmanager.aidl.WatchfaceInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.HashMap;

/**
 * Which slot of the grid shows the face the band reports (main index, sub style).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(instrumentedPackages = "process.clockslots")
public class WatchFaceDisplayIndexTest {
    @Test
    public void theBandsFaceAndStyleChooseTheSlot() {
        HashMap<Integer, WatchfaceInfo> lite = PrepareWatchfaceMap.getModenLiteMap(new HashMap<>(), 1);

        // Face 0 with style 2 gives slot 5, face 5 with style 5 gives 14, and face 5 with style -1
        // gives 6. Face 9 with any style, and face 0 with style 7, both give -1.
        assertEquals(5, WatchFaceFragment.getDisplayIndex(0, 2, lite));
        assertEquals(14, WatchFaceFragment.getDisplayIndex(5, 5, lite));
        assertEquals(6, WatchFaceFragment.getDisplayIndex(5, -1, lite));
        assertEquals(-1, WatchFaceFragment.getDisplayIndex(9, 0, lite));
        assertEquals(-1, WatchFaceFragment.getDisplayIndex(0, 7, lite));
    }
}
