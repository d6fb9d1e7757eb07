// Stands in for the accessory framework: the wearable's side of one service profile, as an agent
// sees it.
package com.samsung.android.sdk.accessory;

public class SAPeerAgent {
    final Wearable.Link mLink;
    private final String mPeerId;

    SAPeerAgent(Wearable.Link link, String peerId) {
        mLink = link;
        mPeerId = peerId;
    }

    public String getPeerId() {
        return mPeerId;
    }

    public String getAppName() {
        return mLink.mProfile.name;
    }

    public String getProfileVersion() {
        return mLink.mProfile.version;
    }

    public String getAccessoryId() {
        return getAccessory().getAccessoryId();
    }

    public SAPeerAccessory getAccessory() {
        return mLink.wearable().mAccessory;
    }

    public boolean isFeatureEnabled(int feature) {
        return feature == SA.DEVICE_ACCESSORY;
    }

    /**
     * A fixed 65535 for every peer here, and the same for messages; the real SDK reports the limit
     * the connected peer allows.
     */
    public int getMaxAllowedDataSize() {
        return Wearable.MAX_DATA_SIZE;
    }

    public int getMaxAllowedMessageSize() {
        return Wearable.MAX_DATA_SIZE;
    }

    @Override
    public String toString() {
        return "SAPeerAgent[" + mPeerId + " " + mLink.mProfile.id + " @" + getAccessory().getAddress() + "]";
    }
}
