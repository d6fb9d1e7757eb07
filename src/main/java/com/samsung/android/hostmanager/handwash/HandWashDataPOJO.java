package com.samsung.android.hostmanager.handwash;

import com.samsung.android.hostmanager.aidl.HandWashData;

/**
 * Gson serializes this wrapper into shared preferences under "handwash_data_pojo_key".
 */
public class HandWashDataPOJO {

    // handwash data is not encoded with base64 or extra in SP
    private HandWashData handWashData;

    public HandWashData getHandWashData() {
        return handWashData;
    }

    public void setHandWashData(HandWashData handWashData) {
        this.handWashData = handWashData;
    }

}
