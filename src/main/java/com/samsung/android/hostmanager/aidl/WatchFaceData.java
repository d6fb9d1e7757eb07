/*
 * Groups a WatchfaceInfo with a growing list of bitmaps; unlike the other classes here, it is not
 * Parcelable.
 */
package com.samsung.android.hostmanager.aidl;

import android.graphics.Bitmap;

import java.util.ArrayList;

public class WatchFaceData {

	WatchfaceInfo watchfaceInfo;
    ArrayList<Bitmap> bitmapList;
    
    public WatchFaceData(WatchfaceInfo watchface){
        watchfaceInfo = watchface;
        if(bitmapList == null){
        	bitmapList = new ArrayList<>();
        }
    }
    
    public void addBitmap(Bitmap bitmap){
    	bitmapList.add(bitmap);
    }

    /**
     * Returns the live list, so changes a caller makes to it affect this object.
     */
    public ArrayList<Bitmap> getBitmapList(){
    	return bitmapList;
    }
}
