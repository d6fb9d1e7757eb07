/*
 * An immutable device record; HealthAppStandIn puts in a new Node to change any field.
 */
package com.samsung.android.sdk.healthconnectivity.object;

// Stand-in for the health connectivity SDK's node: one device as the health app knows it.
public class Node {
    private final String mId;
    private final String mName;
    private final int mType;
    private final String mSupportApplication;
    private final int mConnectionStatus;
    private final int mRegisterStatus;

    public Node(String id, String name, int type, String supportApplication, int connectionStatus, int registerStatus) {
        mId = id;
        mName = name;
        mType = type;
        mSupportApplication = supportApplication;
        mConnectionStatus = connectionStatus;
        mRegisterStatus = registerStatus;
    }

    public String getId() {
        return mId;
    }

    public String getName() {
        return mName;
    }

    public int getType() {
        return mType;
    }

    public String getSupportApplication() {
        return mSupportApplication;
    }

    public int getConnectionStatus() {
        return mConnectionStatus;
    }

    public int getRegisterStatus() {
        return mRegisterStatus;
    }

    public enum NodeCategory {
        SAMSUNG_DEVICE
    }
}
