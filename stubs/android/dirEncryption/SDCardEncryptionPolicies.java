package android.dirEncryption;

// Stand-in for the vendor's SD card encryption preferences.
public class SDCardEncryptionPolicies {
    public int mEnc;
}
