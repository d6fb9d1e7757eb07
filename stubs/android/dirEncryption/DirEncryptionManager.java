package android.dirEncryption;

import android.content.Context;

// Stand-in for the vendor's SD card encryption manager: no SD card encryption is present, so there are no preferences.
public class DirEncryptionManager {
    public DirEncryptionManager(Context context) {
    }

    public SDCardEncryptionPolicies getSDCardEncryptionPrefs() {
        return null;
    }
}
