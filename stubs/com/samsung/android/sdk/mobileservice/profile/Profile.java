package com.samsung.android.sdk.mobileservice.profile;

// Stand-in for the account service's profile (a sign-in service).
public class Profile {
    private Photo mPhoto;

    public Photo getPhotoInstance() {
        return mPhoto;
    }

    public static class Photo {
        private byte[] mPhoto;

        public byte[] getPhoto() {
            return mPhoto;
        }
    }
}
