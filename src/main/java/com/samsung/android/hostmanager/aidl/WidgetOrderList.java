/*
 * Parcelable record of a widget's id, name, position and load state, passed across process
 * boundaries. writeToParcel and readFromParcel must keep the same field order (id, name, order,
 * isLoaded), and CREATOR rebuilds instances through the Parcel constructor. toString gives the
 * name only for loaded widgets.
 */
package com.samsung.android.hostmanager.aidl;

import android.os.Parcel;
import android.os.Parcelable;

public class WidgetOrderList implements Parcelable {

    /**
     * Key names for these fields; getTagOrder and getTagWidgetId return the first two.
     */
    public static final String TAG_ORDER = "order";
    public static final String TAG_WIDGET_ID = "widgetID";
    public static final String TAG_LOADED_WIDGETS = "loadedWidgets";
    public static final String TAG_WIDGET_NAME = "widgetName";

    /**
     * Values for isLoaded. The no-argument constructor leaves isLoaded at 0, which matches neither
     * value.
     */
    public static final int IS_LOADED = 1;
    public static final int IS_UNLOADED = 2;

    private String widgetID;
    private String widgetName;
    private int order;
    private int isLoaded;

    public WidgetOrderList() {

    }

    public WidgetOrderList(Parcel in) {
        readFromParcel(in);
    }

    public WidgetOrderList(String id, String name, int order, int isLoaded) {
        this.widgetID = id;
        this.widgetName = name;
        this.order = order;
        this.isLoaded = isLoaded;
    }


    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written into the parcel, so no special content
        // flags apply.
        return 0;
    }

    public String getWidgetID() {
        return widgetID;
    }

    public void setWidgetID(String widgetID) {
        this.widgetID = widgetID;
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
        return this.isLoaded;
    }

    public String getWidgetName() {
        return this.widgetName;
    }

    public void setWidgetName(String name) {
        this.widgetName = name;
    }

    public static String getTagOrder() {
        return TAG_ORDER;
    }

    public static String getTagWidgetId() {
        return TAG_WIDGET_ID;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match readFromParcel exactly, because Parcel reads values back by
        // position.
        dest.writeString(widgetID);
        dest.writeString(widgetName);
        dest.writeInt(order);
        dest.writeInt(isLoaded);

    }

    /**
     * Reads two strings and then two ints, in writeToParcel's order; any mismatch would shift
     * every later field.
     */
    public void readFromParcel(Parcel source) {
        widgetID = source.readString();
        widgetName = source.readString();
        order = source.readInt();
        isLoaded = source.readInt();
    }

    public static final Parcelable.Creator<WidgetOrderList> CREATOR = new Parcelable.Creator<WidgetOrderList>() {
        @Override
        public WidgetOrderList createFromParcel(Parcel source) {
            return new WidgetOrderList(source);
        }

        @Override
        public WidgetOrderList[] newArray(int size) {
            return new WidgetOrderList[size];
        }
    };

    @Override
    public String toString() {
        // Returns null unless isLoaded equals IS_LOADED, so an unloaded widget, or one still at 0,
        // has no text form.
        String result = null;
        if (isLoaded == IS_LOADED) {
            result = widgetName;
        }

        return result;
    }

}
