/*
 * Plain holder pairing a phone number with a reject message text.
 */
package com.samsung.android.providers.sacall;

public class SACallHandlerRejectMessageData {
    public String mPhoneNumber;
    public String mRejectMessage;
}
