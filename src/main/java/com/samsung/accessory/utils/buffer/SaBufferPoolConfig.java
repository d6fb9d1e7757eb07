/*
 * Holds the settings given to SaBufferPool.initialise: context, log tag, cache size and maximum
 * chunk size in bytes.
 */
package com.samsung.accessory.utils.buffer;

import android.content.Context;

class SaBufferPoolConfig
{
	Context mContext;
    int mCacheSize;
    int mMaxChunkSize;
    boolean mIsDefault;
    String mLogTag;
    
    public SaBufferPoolConfig(Context context, String logTag, int cacheSize, int maxChunkSize)
	{
		// A null context fails here, and the application context is kept rather than the caller's.
		if(context == null)
		{
			throw new RuntimeException("Failed to configure the Pool!");
		}
		
		mContext = context.getApplicationContext();
		mLogTag = logTag;
        mCacheSize = cacheSize;
        mMaxChunkSize = maxChunkSize;
	}
}
