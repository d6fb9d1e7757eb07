/*
 * Maps each slot id to its active subscription through SubscriptionManager and reads telephony
 * state from a TelephonyManager scoped to that subscription. An empty slot falls back to the
 * unscoped TelephonyManager, so its answers then describe the default subscription instead of
 * failing.
 */
package com.samsung.android.telephony;

import android.app.ActivityThread;
import android.content.Context;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;

// Stand-in for the vendor's multi-SIM manager: hands on to Android's TelephonyManager and SubscriptionManager.
public class MultiSimManager {
    private static final int TYPE_VOICE = 1;
    private static final int TYPE_SMS = 2;
    private static final int TYPE_DATA = 3;

    public static int getCurrentPhoneType(int slotId) {
        return telephonyForSlot(slotId).getPhoneType();
    }

    public static String getLine1Number(int slotId) {
        return telephonyForSlot(slotId).getLine1Number();
    }

    public static boolean isNetworkRoaming(int slotId) {
        return telephonyForSlot(slotId).isNetworkRoaming();
    }

    public static int getCallState(int slotId) {
        return telephonyForSlot(slotId).getCallState();
    }

    public static int getSimState(int slotId) {
        return telephony().getSimState(slotId);
    }

    public static String getSimOperator(int slotId) {
        return telephonyForSlot(slotId).getSimOperator();
    }

    public static int getSimSlotCount() {
        return telephony().getPhoneCount();
    }

    public static int getSlotId(int subId) {
        return SubscriptionManager.getSlotIndex(subId);
    }

    public static int getDataState(int slotId) {
        return telephonyForSlot(slotId).getDataState();
    }

    public static int getDefaultSubscriptionId(int type) {
        switch (type) {
            case TYPE_VOICE:
                return SubscriptionManager.getDefaultVoiceSubscriptionId();
            case TYPE_SMS:
                return SubscriptionManager.getDefaultSmsSubscriptionId();
            case TYPE_DATA:
                return SubscriptionManager.getDefaultDataSubscriptionId();
            default:
                return SubscriptionManager.getDefaultSubscriptionId();
        }
    }

    public static int getMultiSimPhoneId(int type) {
        return SubscriptionManager.getPhoneId(getDefaultSubscriptionId(type));
    }

    public static int getInsertedSimCount() {
        return subscriptions().getActiveSubscriptionInfoCount();
    }

    public static boolean hasIccCard(int slotId) {
        return telephonyForSlot(slotId).hasIccCard();
    }

    public static String getSubscriberId(int subId) {
        return telephony().createForSubscriptionId(subId).getSubscriberId();
    }

    public static String getTelephonyProperty(String property, int slotId, String defaultValue) {
        return TelephonyManager.getTelephonyProperty(slotId, property, defaultValue);
    }

    /**
     * Always one element, which is INVALID_SUBSCRIPTION_ID when the slot is empty.
     */
    public static int[] getSubscriptionId(int slotId) {
        return new int[] {subscriptionForSlot(slotId)};
    }

    private static Context context() {
        return ActivityThread.currentApplication();
    }

    private static TelephonyManager telephony() {
        return context().getSystemService(TelephonyManager.class);
    }

    private static SubscriptionManager subscriptions() {
        return context().getSystemService(SubscriptionManager.class);
    }

    private static int subscriptionForSlot(int slotId) {
        SubscriptionInfo info = subscriptions().getActiveSubscriptionInfoForSimSlotIndex(slotId);
        return info == null ? SubscriptionManager.INVALID_SUBSCRIPTION_ID : info.getSubscriptionId();
    }

    private static TelephonyManager telephonyForSlot(int slotId) {
        int subId = subscriptionForSlot(slotId);
        return subId == SubscriptionManager.INVALID_SUBSCRIPTION_ID ? telephony() : telephony().createForSubscriptionId(subId);
    }
}
