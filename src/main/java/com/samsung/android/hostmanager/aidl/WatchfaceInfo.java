/*
 * Plain holder that pairs a file name and resource id with one or two band indexes; callers read
 * and write the public fields directly.
 */
package com.samsung.android.hostmanager.aidl;

public class WatchfaceInfo {
	public String fileName;
	public int resId;
	public int bandIndexMain;
	public int bandIndexSampler;
	public WatchfaceInfo(String fileName, int resId, int bandIndexMain) {
		this.fileName = fileName;
		this.resId = resId;
		this.bandIndexMain = bandIndexMain;
		// -1 marks that no sampler index was given.
		this.bandIndexSampler = -1;
	}

	public WatchfaceInfo(String fileName, int resId, int bandIndexMain, int bandIndexSampler) {
		this.fileName = fileName;
		this.resId = resId;
		this.bandIndexMain = bandIndexMain;
		this.bandIndexSampler = bandIndexSampler;
	}
}
