/*
 * Implements the multi-SIM interface by delegating to the platform telephony MultiSimManager
 * class's static methods. Overloads that take a TelephonyManager or SubscriptionManager ignore it
 * and pass their subscription argument where the platform call or the slot overload expects an
 * index. Type and slot constants are fixed numbers, a few queries return fixed answers without
 * consulting the platform, and two lookups go through ReflectUtil with a -1 fallback. No state is
 * kept.
 */
package com.samsung.android.app.watchmanager.plugin.sdllibrary.sim;

import android.content.Context;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;

import com.samsung.android.app.watchmanager.plugin.libinterface.sim.MultiSimManagerInterface;
import com.samsung.android.app.watchmanager.plugin.sdllibrary.reflectwrapper.ReflectUtil;

public class MultiSimManager implements MultiSimManagerInterface {

    /**
     * Type codes run 0 to 3 in the order default, voice, SMS, data.
     */
    @Override
    public int TYPE_DEFAULT() {
        return 0;
    }

    @Override
    public int TYPE_VOICE() {
        return 1;
    }

    @Override
    public int TYPE_SMS() {
        return 2;
    }

    @Override
    public int TYPE_DATA() {
        return 3;
    }

    /**
     * Slot indices are zero-based: slot 1 is 0 and slot 2 is 1.
     */
    @Override
    public int SIMSLOT1() {
        return 0;
    }

    @Override
    public int SIMSLOT2() {
        return 1;
    }

    /**
     * Both arguments are ignored and the fixed slot index is returned.
     */
    @Override
    public int SIMSLOT1(SubscriptionManager subManager, int slotId) {
        return SIMSLOT1();
    }

    @Override
    public int SIMSLOT2(SubscriptionManager subManager, int slotId) {
        return SIMSLOT2();
    }

    @Override
    public TelephonyManager getTelephonyManager(Context context) {
        // The cast relies on getSystemService returning a TelephonyManager for TELEPHONY_SERVICE.
        return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    @Override
    public SubscriptionManager getSubscriptionManager(Context context) {
        return SubscriptionManager.from(context);
    }

    @Override
    public int getCurrentPhoneType(int simSlot) {
        return com.samsung.android.telephony.MultiSimManager.getCurrentPhoneType(simSlot);
    }

    @Override
    public int getCurrentPhoneType(TelephonyManager mgr, int subscription) {
        // The TelephonyManager is ignored, and the subscription value goes to the same platform
        // call that the slot overload uses.
        return com.samsung.android.telephony.MultiSimManager.getCurrentPhoneType(subscription);
    }

    @Override
    public String getLine1Number(int slotId) {
        return com.samsung.android.telephony.MultiSimManager.getLine1Number(slotId);
    }

    @Override
    public String getLine1Number(TelephonyManager manager, int subscription) {
        // Reuses the slot overload and hands it the subscription value as its slot id;
        // isNetworkRoaming and getCallState below do the same.
        return getLine1Number(subscription);
    }

    @Override
    public boolean isNetworkRoaming(int slotId) {
        return com.samsung.android.telephony.MultiSimManager.isNetworkRoaming(slotId);
    }

    @Override
    public boolean isNetworkRoaming(TelephonyManager manager, int subscription) {
        return isNetworkRoaming(subscription);
    }

    @Override
    public int getCallState(int slotId) {
        return com.samsung.android.telephony.MultiSimManager.getCallState(slotId);
    }

    @Override
    public int getCallState(TelephonyManager manager, int subscription) {
        return getCallState(subscription);
    }

    @Override
    public int getSimState(TelephonyManager manager, int subscription) {
        return com.samsung.android.telephony.MultiSimManager.getSimState(subscription);
    }

    @Override
    public String getSimOperator(int simSlot) {
        return com.samsung.android.telephony.MultiSimManager.getSimOperator(simSlot);
    }

    @Override
    public String getSimOperator(SubscriptionManager manager, int subscription) {
        // Returns null without any platform call, unlike the slot overload.
        return null;
    }

    @Override
    public int getSimSlotCount() {
        return com.samsung.android.telephony.MultiSimManager.getSimSlotCount();
    }

    @Override
    public boolean isInsertedSimSlot(int slotId) {
        // Returns false for every slot, with no platform call.
        return false;
    }

    @Override
    public int getSlotId(int subscriptionId) {
        return com.samsung.android.telephony.MultiSimManager.getSlotId(subscriptionId);
    }

    @Override
    public int getDataState(TelephonyManager manager, int subscription) {
        return com.samsung.android.telephony.MultiSimManager.getDataState(subscription);
    }

    @Override
    public int getDefaultSubscriptionId(int type) {
        return com.samsung.android.telephony.MultiSimManager.getDefaultSubscriptionId(type);
    }

    @Override
    public int getIndexSimProfile(int gsmIdx) {
        // Returns a fixed -1 without any lookup.
        return -1;
    }

    @Override
    public Object getDefaultSmsSubId() {
        // Looked up by reflection on SubscriptionManager. A null result becomes -1, and the value
        // is returned boxed as an Object.
        Object defaultSmsSubId = ReflectUtil.callMethod(SubscriptionManager.class,
                "getDefaultSmsSubId");
        return defaultSmsSubId == null ? -1 : (int) defaultSmsSubId;
    }

    @Override
    public int getPhoneId(Object subId) {
        // The class is named by string with int.class as the parameter type, and subId is handed
        // on as that int argument. A null result becomes -1.
        Object phoneId = ReflectUtil.callMethod("android.telephony.SubscriptionManager",
                "getPhoneId", int.class, subId);
        return phoneId == null ? -1 : (int) phoneId;
    }

    @Override
    public boolean isMultiSimSlot(TelephonyManager manager) {
        // True only for more than one slot: a count of 2 gives true, while 1 or 0 gives false.
        return getSimSlotCount() > 1;
    }

    @Override
    public int getSimSlotCount(TelephonyManager manager) {
        return getSimSlotCount();
    }

    @Override
    public int getInsertedSimNum(SubscriptionManager manager) {
        // Ignores the manager and returns the platform's inserted-SIM count.
        return com.samsung.android.telephony.MultiSimManager.getInsertedSimCount();
    }

    @Override
    public boolean hasIccCard(TelephonyManager manager, int subscriptionId) {
        return com.samsung.android.telephony.MultiSimManager.hasIccCard(subscriptionId);
    }

    @Override
    public String getSubscriberId(TelephonyManager manager, int subscriptionId) {
        return com.samsung.android.telephony.MultiSimManager.getSubscriberId(subscriptionId);
    }

    @Override
    public String getTelephonyProperty(String property, int index, String defaultValue) {
        return com.samsung.android.telephony.MultiSimManager
                .getTelephonyProperty(property, index, defaultValue);
    }

    @Override
    public int[] getSubscriptionId(SubscriptionManager manager, int slotId) {
        // Returns the platform's array for the slot; the manager is unused.
        return com.samsung.android.telephony.MultiSimManager.getSubscriptionId(slotId);
    }
}
