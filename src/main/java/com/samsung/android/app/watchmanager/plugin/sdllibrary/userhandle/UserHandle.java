/*
 * Returns the caller's own user id and a given handle's identifier. The platform UserHandle is
 * written out in full because this class shares its simple name.
 */
package com.samsung.android.app.watchmanager.plugin.sdllibrary.userhandle;

import com.samsung.android.app.watchmanager.plugin.libinterface.userhandle.UserHandleInterface;

public class UserHandle implements UserHandleInterface {
    @Override
    public int myId() {
        return android.os.UserHandle.myUserId();
    }

    @Override
    public int getIdentifier(android.os.UserHandle userHandle) {
        return userHandle.getIdentifier();
    }
}
