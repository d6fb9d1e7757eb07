/*
 * Contract for SIM and subscription queries that MultiSimManagerFactory hands out. Many queries
 * come in pairs: one takes only an id, the other also takes a TelephonyManager or
 * SubscriptionManager. Callers can pass managers they got from getTelephonyManager or
 * getSubscriptionManager. TYPE_* and SIMSLOT* are methods rather than constants, so each
 * implementation supplies its own values.
 */
package com.samsung.android.app.watchmanager.plugin.libinterface.sim;

import android.content.Context;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;

public interface MultiSimManagerInterface {
    TelephonyManager getTelephonyManager(Context context);
    SubscriptionManager getSubscriptionManager(Context context);
    String getTelephonyProperty(String property, int subId, String defValue);

	int TYPE_DEFAULT();
    int TYPE_DATA();
    int TYPE_SMS();
    int TYPE_VOICE();

    /**
     * Declared as Object so each implementation can return whatever type its platform uses.
     */
    Object getDefaultSmsSubId();
    int getDefaultSubscriptionId(int type);

    int SIMSLOT1();
	int SIMSLOT1(SubscriptionManager manager, int subId);
    int SIMSLOT2();
	int SIMSLOT2(SubscriptionManager manager, int subId);
    int getSlotId(int subId);
    int getIndexSimProfile(int subId);
    int getSimSlotCount();
    boolean isInsertedSimSlot(int simSlotIndex);
    int getInsertedSimNum(SubscriptionManager manager);
    /**
     * Returns an array, so a slot may map to more than one subscription id.
     */
    int[] getSubscriptionId(SubscriptionManager manager, int slotId);
    int getSimSlotCount(TelephonyManager manager);
    int getCurrentPhoneType(int subId);
    int getCurrentPhoneType(TelephonyManager manager, int subId);
    int getCallState(int subId);
    int getCallState(TelephonyManager manager, int subId);
    /**
     * Takes Object so the subscription info type is left to the implementation.
     */
    int getPhoneId(Object subscriptionInfo);
    int getDataState(TelephonyManager manager, int subId);
	boolean isNetworkRoaming(int subId);
	boolean isNetworkRoaming(TelephonyManager manager, int subId);
	String getSimOperator(int subId);
	String getSimOperator(SubscriptionManager manager, int subId);
	int getSimState(TelephonyManager manager, int slotId);
	boolean hasIccCard(TelephonyManager manager, int slotId);
	String getLine1Number(TelephonyManager manager, int subId);
	String getLine1Number(int subId);
	String getSubscriberId(TelephonyManager manager, int subId);
	boolean isMultiSimSlot(TelephonyManager manager);

}
