// Stands in for the accessory framework: the hook through which the SDK reaches the app's buffer
// pool (the app installs its implementation as DEFAULT).
package com.samsung.android.sdk.accessory;

import android.content.Context;

public abstract class SABufferAccessor {
    public static SABufferAccessor DEFAULT;

    protected abstract void initializePool(Context context);

    protected abstract void clearCache(int preferredSize);

    protected abstract String dump();
}
