/*
 * A Parcelable record of one app's notification setting for one user. Its identity is the package
 * name plus user id, both in equals and hashCode and in the nested Key. It holds an on/off mark,
 * and mark changes can stamp lastUpdateTime with a reason prefix and the current time. It also
 * holds a byte limit whose Integer.MAX_VALUE value marks a watch app, a grey-out state with the
 * mark saved before grey-out, and a virtual package name that keeps the real one. Most
 * constructors chain through this() and leave unsupplied fields at their defaults.
 * markBeforeGreyOut is not written to the parcel.
 */
package com.samsung.android.hostmanager.aidl;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import java.sql.Date;
import java.text.SimpleDateFormat;

public class NotificationApp implements android.os.Parcelable {
    private static final String TAG = "NotificationApp";

    /**
     * Marks appId and appType as not supplied, and is the default for constructors that do not set
     * them.
     */
    private static final int UNKNOWN = -1;
    private static final String DEFAULT_TIME = "00-00 00:00:00.00";
    /**
     * Default maxByte for constructors that take no byte limit.
     */
    private static final int MAX_BYTE_DEFAULT = 500;
    /**
     * Both constants equal Integer.MAX_VALUE, so isWatchApp is true for a maxByte set from either
     * one.
     */
    public static final int GEAR_APP_MAX_BYTE = Integer.MAX_VALUE;
    public static final int MAX_BYTE_WATCH_APP = Integer.MAX_VALUE;
    public static final int DEFAULT_MAX_BYTE = 25;

    private int userId = 0;
    private String packageName = "";
    private String label;
    private int appId = UNKNOWN;
    private int appType = UNKNOWN;
    private int maxByte = MAX_BYTE_DEFAULT;
    private boolean mark = false;
    private String lastUpdateTime = "";
    private String watchAppIconFileName = "";
    private boolean greyOut = false;
    /**
     * A boxed Boolean, so it can hold null. It starts false, but readFromParcel sets it to null
     * because the parcel does not carry it.
     */
    private Boolean markBeforeGreyOut = false;
    private boolean virtualApp = false;
    private String realPackageName = "";
    private boolean isDefaultOn = false;

    protected NotificationApp(Parcel in) {
        readFromParcel(in);
    }

    public NotificationApp() {
    }

    public NotificationApp(MyAppsSetup app) {
        // Package, name and image name come from the setup entry, and maxByte is set to
        // MAX_BYTE_WATCH_APP so isWatchApp returns true. A null app throws NullPointerException.
        this(app.getPackageName(), app.getName(), MAX_BYTE_WATCH_APP, app.getImageName());
    }

    public NotificationApp(String packageName, String label) {
        this();
        this.packageName = packageName;
        this.label = label;

    }

    /**
     * label stays null, and appId and appType stay UNKNOWN.
     */
    public NotificationApp(int userId, String packageName) {
        this();
        this.userId = userId;
        this.packageName = packageName;

    }

    public NotificationApp(int userId, String packageName, String label) {
        this(userId, packageName);
        this.label = label;

    }

    public NotificationApp(int userId, int appId, String packageName) {
        this(userId, packageName);
        this.appId = appId;

    }

    public NotificationApp(String packageName, String label, int maxByte,
            String watchApp) {
        this(packageName, label);

        this.maxByte = maxByte;
        this.watchAppIconFileName = watchApp;
    }

    public NotificationApp(int userId, String pkgName, String label,
            int appId, int appType, int maxByte, boolean mark,
            String lastUpdateTime, String watchApp) {
        this();

        this.userId = userId;
        this.packageName = pkgName;
        this.label = label;
        this.appId = appId;
        this.appType = appType;
        this.maxByte = maxByte;
        this.mark = mark;
        this.lastUpdateTime = lastUpdateTime;
        this.watchAppIconFileName = watchApp;

    }

    public NotificationApp(String packageName, String label, int appId,
            boolean mark) {
        this();

        this.packageName = packageName;
        this.label = label;
        this.appId = appId;
        this.mark = mark;
        // Sets the same 0 as the field default. The overloads below call this one and then
        // overwrite userId.
        this.userId = 0;
    }

    public NotificationApp(int userId, String packageName, String label,
            int appId, boolean mark) {
        this(packageName, label, appId, mark);

        this.userId = userId;

    }

    public NotificationApp(int userId, String packageName, String label,
            String lastUpdateTime, int appId, boolean mark) {
        this(packageName, label, appId, mark);

        this.userId = userId;
        this.lastUpdateTime = lastUpdateTime;

    }


    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Formats the current time with the default locale and time zone as two-digit month and day
     * plus 24-hour time, without a year, and logs it on each call. A new formatter is built on
     * every call. java.sql.Date is a subclass of java.util.Date, so format accepts it.
     */
    public static String getCurrentTime() {
        long currentTimeMillis = System.currentTimeMillis();
        String STP = "MM-dd HH:mm:ss";
        Date date = new Date(currentTimeMillis);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(STP);
        String strCurrentTime = simpleDateFormat.format(date);
        Log.d(TAG, "getCurrentTime() - " + strCurrentTime);
        return strCurrentTime;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order is userId, package, label, appId, appType, maxByte, mark, greyOut, icon file
        // name, lastUpdateTime, virtualApp, realPackageName, isDefaultOn. readFromParcel must read
        // in this same order.
        dest.writeInt(userId);
        dest.writeString(packageName);
        dest.writeString(label);
        dest.writeInt(appId);
        dest.writeInt(appType);
        dest.writeInt(maxByte);
        dest.writeByte((byte) (mark ? 1 : 0));
        dest.writeByte((byte) (greyOut ? 1 : 0));
        dest.writeString(watchAppIconFileName);
        dest.writeString(lastUpdateTime);
        dest.writeByte((byte) (virtualApp ? 1 : 0));
        dest.writeString(realPackageName);
        dest.writeByte((byte) (isDefaultOn ? 1 : 0));
    }

    public void readFromParcel(Parcel in) {
        userId = in.readInt();
        packageName = in.readString();
        label = in.readString();
        appId = in.readInt();
        appType = in.readInt();
        maxByte = in.readInt();
        // Booleans decode as true only for the byte 1.
        mark = in.readByte() == 1;
        greyOut = in.readByte() == 1;
        watchAppIconFileName = in.readString();
        lastUpdateTime = in.readString();
        // Unlike the false set at construction, an unparcelled object has no saved pre-grey-out
        // mark.
        markBeforeGreyOut = null;
        virtualApp = in.readByte() == 1;
        realPackageName = in.readString();
        isDefaultOn = in.readByte() == 1;
    }

    public static final Parcelable.Creator<NotificationApp> CREATOR = new Parcelable.Creator<NotificationApp>() {

        @Override
        public NotificationApp createFromParcel(Parcel source) {
            return new NotificationApp(source);
        }

        @Override
        public NotificationApp[] newArray(int size) {
            return new NotificationApp[size];
        }

    };

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String name) {
        this.label = name;
    }

    public int getAppId() {
        return appId;
    }

    public void setAppId(int appId) {
        this.appId = appId;
    }

    public String getLastUpdateTime() {
        return lastUpdateTime;
    }

    /**
     * Sets the mark update time as a reason prefix followed by the current time.
     */
    private void setLastUpdateTime(int updateType) {
        // Only types 1 to 4 map to a prefix (U_, A_, C_, R_). For any other type the prefix stays
        // null, and the concatenation produces the text "null" before the time.
        String prefix = null;
        switch (updateType) {
        case 2:
            prefix = "A_";
            break;
        case 4:
            prefix = "R_";
            break;
        case 1:
            prefix = "U_";
            break;
        case 3:
            prefix = "C_";
            break;
        }
        this.lastUpdateTime = prefix + getCurrentTime();
    }

    /**
     * Builds a stamp without storing it. It maps 0 to W_, 1 to U_, 2 to A_, 4 to R_, 5 to PR_, 6
     * to F_ and 7 to G_. Type 3 and unlisted types get an empty prefix, which yields the time
     * alone. For example, reason 6 gives "F_" followed by the formatted time.
     */
    private String makeLastUpdateTime(int updateType) {
        String prefix = "";
        switch (updateType) {
        case 2:
            prefix = "A_";
            break;
        case 4:
            prefix = "R_";
            break;
        case 1:
            prefix = "U_";
            break;
        case 6:
            prefix = "F_";
            break;
        case 7:
            prefix = "G_";
            break;
        case 0:
            prefix = "W_";
            break;
        case 5:
            prefix = "PR_";
        }
        return prefix + getCurrentTime();
    }

    public boolean getMark() {
        return mark;
    }

    public void setMark(boolean mark) {
        this.mark = mark;
    }

    public void setMarkFromWhere(boolean mark, int from) {
        // The stamp is skipped only when from is 1 and the mark is unchanged. For example, from 2
        // with the same mark still stamps an "A_" time, and from 1 with a changed mark stamps
        // "U_".
        if (this.mark != mark || from != 1) {
            setLastUpdateTime(from);
        }
        this.mark = mark;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setDefault(boolean yesDefault) {
        this.isDefaultOn = yesDefault;
    }

    public boolean getIsDefault() {
        return this.isDefaultOn;
    }

    @Override
    public String toString() {
        // Pads mark to 5 characters and appType, userId and appId to 2, 3 and 6 characters. For
        // example, mark true, appType -1, user 0 and appId 12 give "[ true] -1 |   0 |     12, "
        // followed by label, package and time.
        return String.format("[%1$5s] %2$2d | %3$3d | %4$6d, %5$s / %6$s | %7$s", mark, appType, userId,
                appId, label, packageName, lastUpdateTime);
    }

    public int getMarkDB() {
        return mark ? 1 : 0;
    }


    public int getAppType() {
        return appType;
    }

    public void setAppType(int appType) {
        this.appType = appType;
    }

    public int getMaxByte() {
        return this.maxByte;
    }

    public boolean isWatchApp() {
        // Exact equality with Integer.MAX_VALUE. Any smaller limit, including the defaults 500 and
        // 25, is not a watch app.
        return this.maxByte == MAX_BYTE_WATCH_APP;
    }

    /**
     * Sets maxByte
     */
    public void setMaxByte(int maxByte) {
        this.maxByte = maxByte;
    }

    /**
     * Always restamps lastUpdateTime through makeLastUpdateTime, even when the mark does not
     * change.
     */
    public void setMark(boolean mark, int reason) {
        this.mark = mark;
        this.lastUpdateTime = makeLastUpdateTime(reason);
    }
    public void setMarkDB(int mark) {
        // Only the value 1 means on, and every other int means off. lastUpdateTime is left
        // untouched.
        setMark(mark == 1 ? true : false);
    }

    public void setLastUpdateTimeDb(String lastTime) {
        this.lastUpdateTime = lastTime;
    }

    public String getWatchAppIconFileName() {
        return this.watchAppIconFileName;
    }


    public boolean getGreyOut() {
        return greyOut;
    }

    public void setGreyOut(boolean greyOut) {
        this.greyOut = greyOut;
    }

    public void setMarkBeforeGreyOut(Boolean mark) {
        this.markBeforeGreyOut = mark;
    }

    public Boolean getMarkBeforeGreyOut() {
        return this.markBeforeGreyOut;
    }

    public boolean isVirtualApp() {
        return virtualApp;
    }

    public String getRealPackageName() {
        return realPackageName;
    }

    public void setVirtualPackageName(String virtualPackage) {
        // The order matters: the current package name is saved as the real one before it is
        // replaced. For example, package "a" set to "v" gives real "a" and package "v". Because
        // equals and hashCode use packageName, the change also alters the object's identity in
        // hash-based collections.
        realPackageName = packageName;
        packageName = virtualPackage;
        virtualApp = true;
    }

    public void setRealPackageName(String realPkg) {
        // Flags the app as virtual without changing packageName.
        realPackageName = realPkg;
        virtualApp = true;
    }

    public boolean isDefaultOn() {
        return isDefaultOn;
    }

    public void setIsDefaultOn(boolean isDefaultOn) {
        this.isDefaultOn = isDefaultOn;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof NotificationApp)) {
            return false;
        }

        NotificationApp otherItem = (NotificationApp) o;
        // Compares only package name and user id, so entries that differ only in mark or label are
        // equal. It throws NullPointerException if this object's packageName is null.
        return getPackageName().equals(otherItem.getPackageName())
                && getUserId() == otherItem.getUserId();

    }

    @Override
    public int hashCode() {
        // Hashes the text "package@user", which matches equals. For example, package "p" with user
        // 0 hashes "p@0".
        String s = packageName + "@" + userId;
        return s.hashCode();
    }

    /**
     * A lookup key with the same package and user identity, whose hash string matches
     * NotificationApp's. Key.equals requires the exact Key class, so a Key never equals a
     * NotificationApp.
     */
    public static class Key {
        String packageName;
        int userId;

        public Key(String packageName, int userId) {
            this.packageName = packageName;
            this.userId = userId;
        }

        @Override
        public boolean equals(Object obj) {
            if (obj == null || getClass() != obj.getClass()) {
                return false;
            }

            Key k = (Key)obj;

            return packageName.equals(k.packageName) && userId==k.userId;
        }

        @Override
        public int hashCode() {
            String s = packageName+"@"+userId;
            return s.hashCode();
        }
    }
}
