// Stands in for the accessory framework: the wearable device behind a peer agent.
package com.samsung.android.sdk.accessory;

public class SAPeerAccessory {
    private final Wearable mWearable;

    SAPeerAccessory(Wearable wearable) {
        mWearable = wearable;
    }

    public String getName() {
        return mWearable.getName();
    }

    public String getAddress() {
        return mWearable.getAddress();
    }

    /**
     * The accessory id here is just the wearable's address, and the product id below is just its
     * name, where the real accessory reports ids of its own.
     */
    public String getAccessoryId() {
        return mWearable.getAddress();
    }

    public String getProductId() {
        return mWearable.getName();
    }

    /**
     * Gives one fixed vendor id for every wearable in this stub, unlike the real accessory, which
     * reports its own vendor.
     */
    public String getVendorId() {
        return Wearable.VENDOR_ID;
    }

    public int getTransportType() {
        return mWearable.mTransportType;
    }
}
