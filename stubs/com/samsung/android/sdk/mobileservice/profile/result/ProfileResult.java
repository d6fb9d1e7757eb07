package com.samsung.android.sdk.mobileservice.profile.result;

import com.samsung.android.sdk.mobileservice.common.result.CommonResultStatus;
import com.samsung.android.sdk.mobileservice.profile.Profile;

// Stand-in for the account service's profile result (a sign-in service).
public class ProfileResult {
    private CommonResultStatus mStatus;
    private Profile mProfile;

    public CommonResultStatus getStatus() {
        return mStatus;
    }

    public Profile getResult() {
        return mProfile;
    }
}
