/*
 * A small record of package name, user id and timestamp that can pass between Android components
 * as a Parcelable. writeToParcel and readFromParcel must handle the fields in the same order
 * (string, int, long), and CREATOR rebuilds an object through the protected Parcel constructor.
 * equals and hashCode use all three fields, so records that differ only in timestamp are distinct
 * in sets and maps.
 */
package com.samsung.android.hostmanager.notification.define;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class NotificationSentOrBlockData implements Parcelable {
    private String packageName;
    private int userId;
    private long timeStamp;

    public NotificationSentOrBlockData(String packageName, int userId, long timeStamp) {
        this.packageName = packageName;
        this.userId = userId;
        this.timeStamp = timeStamp;
    }

    /**
     * Fills the fields straight from the parcel; CREATOR calls it during unmarshalling.
     */
    protected NotificationSentOrBlockData(Parcel in) {
        readFromParcel(in);
    }

    public String getPackageName() {
        return packageName;
    }

    public int getUserId() {
        return userId;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null || getClass() != obj.getClass())
            return false;

        NotificationSentOrBlockData compare = (NotificationSentOrBlockData) obj;

        // Two records are equal only when the package name, user id and timestamp all match.
        return (getPackageName().equals(compare.getPackageName()) && getUserId() == compare.getUserId() && timeStamp == compare.timeStamp) ? true : false;
    }

    @Override
    public int hashCode() {
        int result = packageName != null ? packageName.hashCode() : 0;
        result = 31 * result + userId;
        // Folds the 64-bit timestamp into 32 bits by XOR-ing its high and low halves, the same way
        // Long.hashCode does. For example, 1L << 32 gives 1 ^ 0 = 1.
        result = 31 * result + (int) (timeStamp ^ (timeStamp >>> 32));
        return result;
    }

    @Override
    public String toString() {
        return "{ PackageName: " + getPackageName() + ", UserId: " + getUserId() + ", TimeStamp: " + getTimeStamp() + " }";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int i) {
        dest.writeString(packageName);
        dest.writeInt(userId);
        dest.writeLong(timeStamp);
    }

    /**
     * Reads in the exact order writeToParcel writes. Swapping the order would put the int and long
     * bytes into the wrong fields. Because it is public, it can also refill an existing object.
     */
    public void readFromParcel(Parcel in) {
        packageName = in.readString();
        userId = in.readInt();
        timeStamp = in.readLong();
    }

    /**
     * True when packageName is null or "". userId and timeStamp are not checked.
     */
    public boolean isEmpty() {
        return TextUtils.isEmpty(packageName);
    }

    public static final Parcelable.Creator<NotificationSentOrBlockData> CREATOR = new Creator<NotificationSentOrBlockData>() {
        @Override
        public NotificationSentOrBlockData createFromParcel(Parcel source) {
            return new NotificationSentOrBlockData(source);
        }

        @Override
        public NotificationSentOrBlockData[] newArray(int size) {
            return new NotificationSentOrBlockData[size];
        }
    };
}
