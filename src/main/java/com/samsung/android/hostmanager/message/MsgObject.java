package com.samsung.android.hostmanager.message;

/**
 * Base of the classes that hold Msg definitions of one module as constants.
 */
public abstract class MsgObject {
}
