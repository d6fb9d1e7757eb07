package com.samsung.android.sdk.ppmt.display;

import android.os.Bundle;

/**
 * What a card hands to its DisplayManager: the keys that the display side reads.
 */
public interface DisplayMeta {
    Bundle getDisplayMeta();
}
