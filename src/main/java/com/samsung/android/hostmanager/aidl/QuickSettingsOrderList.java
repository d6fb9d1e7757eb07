/*
 * Describes one quick-settings app entry (its ID, name, position and load state) and passes it
 * over binder as a Parcelable. The four fields are written and read in the order ID, name, order,
 * load state. CREATOR rebuilds entries through the public Parcel constructor, which delegates to
 * readFromParcel.
 */
package com.samsung.android.hostmanager.aidl;

import android.os.Parcel;
import android.os.Parcelable;

public class QuickSettingsOrderList implements Parcelable {
	public static final String TAG_APP_NAME = "appName";
    public static final String TAG_APP_ID = "appID";
    public static final String TAG_ORDER = "order";
    public static final String TAG_UNLOADED_APPS = "unloadedApps";
    public static final String TAG_LOADED_APPS = "loadedApps";

    private String appID;
    private String appName;

    public String getAppName() {
		return appName;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}

	private int order;
    /**
     * Holds IS_LOADED (1) or IS_UNLOADED (2); any other int is stored and parcelled as given.
     */
    private int isLoaded;

    public static final int IS_LOADED = 1;
    public static final int IS_UNLOADED = 2;

    public static boolean IS_FROM_QS = false;

    public QuickSettingsOrderList() {

    }

    public QuickSettingsOrderList(Parcel parcel) {
        readFromParcel(parcel);
    }

    public QuickSettingsOrderList(String appID, String appName, int order, int isLoaded) {
        this.appID = appID;
        this.appName = appName;
        this.order = order;
        this.isLoaded = isLoaded;
    }

    public void setAppID(String appID) {
        this.appID = appID;
    }

    public String getappID() {
        return appID;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public void setIsLoaded(int isLoaded) {
        this.isLoaded = isLoaded;
    }

    public int getIsLoaded() {
        return isLoaded;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(appID);
        out.writeString(appName);
        out.writeInt(order);
        out.writeInt(isLoaded);
    }

    /**
     * Must read in the order writeToParcel writes; swapping the two ints on one side only would
     * put the position into the load state.
     */
    public void readFromParcel(Parcel in) {
        appID = in.readString();
        appName = in.readString();
        order = in.readInt();
        isLoaded = in.readInt();
    }


    public static final Creator<QuickSettingsOrderList> CREATOR = new Creator<QuickSettingsOrderList>() {
        public QuickSettingsOrderList createFromParcel(Parcel in) {
            return new QuickSettingsOrderList(in);
        }

        public QuickSettingsOrderList[] newArray(int size) {
            return new QuickSettingsOrderList[size];
        }
    };

    /**
     * Returns the app name only for loaded entries (isLoaded equal to 1, IS_LOADED); unloaded or
     * unset entries give null, so string concatenation of such an entry yields "null".
     */
    @Override
    public String toString() {
        if(isLoaded == 1){
            return this.appName;
        }
        return null;
    }
}
