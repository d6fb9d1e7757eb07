/*
 * Declares two user id reads: the caller's own and that of a given UserHandle.
 */
package com.samsung.android.app.watchmanager.plugin.libinterface.userhandle;

import android.os.UserHandle;

public interface UserHandleInterface {
    int myId();
    int getIdentifier(UserHandle userHandle);
}
