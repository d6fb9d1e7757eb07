/*
 * A Parcelable record of one notification event: the user id, the package name, whether the
 * notification was sent, a reason string and a timestamp. The three-argument constructor records
 * an unsent event with an empty reason. After construction, only the package name can be changed.
 * writeToParcel and readFromParcel share the order userId, packageName, isSend byte, reason,
 * timestamp, so a field change must be made in both.
 */
package com.samsung.android.hostmanager.aidl;

import android.os.Parcel;

public class NotificationHistory implements android.os.Parcelable {
    private int userId;
    private String packageName;
    private boolean isSend;
    private String reason;
    private long timestamp;

    /**
     * Defaults isSend to false and reason to an empty string.
     */
    public NotificationHistory(int userId, String packageName, long timestamp) {
        this.userId = userId;
        this.packageName = packageName;
        this.isSend = false;
        this.reason = "";
        this.timestamp = timestamp;
    }

    public NotificationHistory(int userId, String packageName, boolean isSend, String reason, long timestamp) {
        this.userId = userId;
        this.packageName = packageName;
        this.isSend = isSend;
        this.reason = reason;
        this.timestamp = timestamp;
    }
    /**
     * Used by CREATOR to rebuild a record from the parcel.
     */
    protected NotificationHistory(Parcel in) {
        readFromParcel(in);
    }
    public int getUserId() {
        return userId;
    }
    public String getPackageName() {
        return packageName;
    }
    public boolean getIsSend() {
        return isSend;
    }
    public String getReason() {
        return reason;
    }
    public long getTimestamp() {
        return timestamp;
    }
    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }
    /**
     * Prints every field in declaration order. A null package name or reason prints as "null".
     */
    public String toString() {
        return "{" +
                "userId: " + userId +
                ", packageName: " + packageName +
                ", isSend: " + isSend +
                ", reason: " + reason +
                ", timestamp: " +
                timestamp +
                "}";
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.userId);
        dest.writeString(this.packageName);
        dest.writeByte((byte) (this.isSend ? 1 : 0));
        dest.writeString(this.reason);
        dest.writeLong(this.timestamp);
    }

    public void readFromParcel(Parcel in) {
        this.userId = in.readInt();
        this.packageName = in.readString();
        // Any nonzero byte decodes as true here, and writeToParcel only emits 0 or 1.
        this.isSend = in.readByte() != 0;
        this.reason = in.readString();
        this.timestamp = in.readLong();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The creator that the platform uses to unparcel records. newArray returns an array of nulls.
     */
    public static final Creator<NotificationHistory> CREATOR = new Creator<NotificationHistory>() {
        @Override
        public NotificationHistory createFromParcel(Parcel source) {
            return new NotificationHistory(source);
        }

        @Override
        public NotificationHistory[] newArray(int size) {
            return new NotificationHistory[size];
        }
    };


}
