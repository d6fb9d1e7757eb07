/*
 * Supplies a Bundle of animation state, given whether the model is supported.
 */
package com.samsung.android.modenplugin.activity.setupwizard;

import android.os.Bundle;

public interface VIAnimationInterface {
    Bundle getAnimationState(boolean supportedModel);
}
