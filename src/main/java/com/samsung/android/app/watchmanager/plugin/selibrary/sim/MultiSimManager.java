/*
 * Answers SIM and subscription queries for single-SIM and dual-SIM devices. Overloads that take a
 * TelephonyManager or SubscriptionManager do the work, either through public per-subscription APIs
 * or reflective sem* calls, and map a null reflective result to -1, "" or false. Overloads that
 * take only an id return fixed values. getSubscriberId first converts its argument to a sub id by
 * parsing the "ril.subinfo" system property in getSubIdUsingProperty. The class keeps no state
 * beyond one constant.
 */
package com.samsung.android.app.watchmanager.plugin.selibrary.sim;

import android.content.Context;
import android.os.Build;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.samsung.android.app.watchmanager.plugin.libinterface.sim.MultiSimManagerInterface;
import com.samsung.android.app.watchmanager.plugin.selibrary.ReflectUtil;

public class MultiSimManager implements MultiSimManagerInterface {
    /**
     * getSubIdUsingProperty falls back to this sub id when the property has no usable record for
     * the requested index.
     */
    private static final int DEFAULT_SUBSCRIPTION_ID = Integer.MAX_VALUE;

    @Override
    public int SIMSLOT1() {
        return 0;
    }

    @Override
    public int SIMSLOT2() {
        return 1;
    }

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

    @Override
    public TelephonyManager getTelephonyManager(Context context) {
        TelephonyManager tm = null;
        tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return tm;
    }

    @Override
    public SubscriptionManager getSubscriptionManager(Context context) {
        SubscriptionManager sm = null;
        sm = SubscriptionManager.from(context);
        return sm;
    }

    @Override
    public int getCurrentPhoneType(int subId) {
        return 0;
    }

    @Override
    public int getCurrentPhoneType(TelephonyManager tm, int subId) {
        // createForSubscriptionId returns a TelephonyManager bound to subId, so the phone type is
        // read for that subscription rather than the default one.
        return tm.createForSubscriptionId(subId).getPhoneType();
    }

    @Override
    public String getLine1Number(int subId) {
        return null;
    }

    @Override
    public String getLine1Number(TelephonyManager tm, int subId) {
        return tm.createForSubscriptionId(subId).getLine1Number();
    }

    @Override
    public int getCallState(int subId) {
        return 0;
    }

    @Override
    public int getCallState(TelephonyManager tm, int subId) {
        // A null result from the reflective call becomes -1, which lies outside TelephonyManager's
        // CALL_STATE_* values, so callers can tell a failed lookup from a real state.
        Object ret = ReflectUtil.callMethod(tm, "semGetCallState", subId);
        return ret == null ? -1 : (Integer) ret;
    }

    @Override
    public boolean isInsertedSimSlot(int subId) {
        return false;
    }

    @Override
    public int getSimSlotCount() {
        return 0;
    }

    @Override
    public boolean isMultiSimSlot(TelephonyManager tm) {
        // getPhoneCount counts phone slots, not inserted SIMs, so a dual-slot device with one SIM
        // gives 2 and returns true.
        int count = tm.getPhoneCount();
        return count > 1;
    }

    @Override
    public int getSimSlotCount(TelephonyManager tm) {
        int count = tm.getPhoneCount();
        return count;
    }

    @Override
    public String getSimOperator(int subId) {
        return null;
    }

    @Override
    public String getSimOperator(SubscriptionManager sm, int subId) {
        // getActiveSubscriptionInfo returns null when no active subscription has this id, for
        // example when the slot is empty, and null is passed on to the caller.
        SubscriptionInfo subscriptionInfo = sm.getActiveSubscriptionInfo(subId);
        if (subscriptionInfo == null) {
            return null;
        }
        // MCC and MNC are joined as their digits, e.g. 450 and 05 give "45005"; below Q only the
        // numbers are known, so an MNC's leading zeros are lost there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return subscriptionInfo.getMccString() + subscriptionInfo.getMncString();
        }
        return String.valueOf(subscriptionInfo.getMcc()) + String.valueOf(subscriptionInfo.getMnc());
    }

    @Override
    public int getSlotId(int subId) {
        // semGetSlotId is invoked statically on SubscriptionManager; a null result becomes -1.
        Object ret = ReflectUtil.callMethod(SubscriptionManager.class, "semGetSlotId", subId);
        return ret == null ? -1 : (Integer) ret;
    }

    @Override
    public int SIMSLOT1(SubscriptionManager sm, int slotId) {
        // SIMSLOT1 and SIMSLOT2 do the same thing: each returns the sub id for whatever slotId is
        // passed, taken from the one-element array.
        return getSubscriptionId(sm, slotId)[0];
    }

    @Override
    public int SIMSLOT2(SubscriptionManager sm, int slotId) {
        return getSubscriptionId(sm, slotId)[0];
    }

    @Override
    public int[] getSubscriptionId(SubscriptionManager sm, int soltId) {
        // subId stays -1 when sm is null or the slot has no active subscription; the returned
        // array always has exactly one element.
        int subId = -1;
        if (sm != null) {
            SubscriptionInfo subscriptionInfo = sm.getActiveSubscriptionInfoForSimSlotIndex(soltId);
            if (subscriptionInfo != null)
                subId = subscriptionInfo.getSubscriptionId();
        }
        int[] subIds = new int[]{subId};
        return subIds;
    }

    @Override
    public int getIndexSimProfile(int slotId) {
        return -1;
    }

    @Override
    public int getDefaultSubscriptionId(int type) {
        // A null result from the static reflective call becomes -1.
        Object ret = ReflectUtil.callMethod(SubscriptionManager.class, "semGetDefaultSubscriptionId");
        return ret == null ? -1 : (Integer) ret;
    }

    @Override
    public int getInsertedSimNum(SubscriptionManager sm) {
        try {
            // Any exception is logged with its message, and the method then reports zero inserted
            // SIMs.
            int simNum = sm.getActiveSubscriptionInfoCount();
            return simNum;
        } catch (Exception e) {
            Log.d("GM/MultiSimManager", " getInsertedSimNume : " + e.getMessage());
            return 0;
        }
    }

    @Override
    public int getSimState(TelephonyManager tm, int subId) {
        Object ret = ReflectUtil.callMethod(tm, "semGetSimState", subId);
        return ret == null ? -1 : (Integer) ret;
    }

    @Override
    public int getDataState(TelephonyManager tm, int subId) {
        Object ret = ReflectUtil.callMethod(tm, "semGetDataState", subId);
        return ret == null ? -1 : (Integer) ret;
    }

    @Override
    public boolean hasIccCard(TelephonyManager tm, int subId) {
        Object ret = ReflectUtil.callMethod(tm, "semHasIccCard", subId);
        // A null result becomes false; any other result is unboxed as a Boolean.
        return (boolean) (ret == null ? false : ret);
    }

    @Override
    public boolean isNetworkRoaming(TelephonyManager tm, int subId) {
        return tm.createForSubscriptionId(subId).isNetworkRoaming();
    }

    @Override
    public boolean isNetworkRoaming(int subId) {
        return false;
    }

    @Override
    public Object getDefaultSmsSubId() {
        Object ret = ReflectUtil.callMethod(SubscriptionManager.class, "getDefaultSmsSubscriptionId");
        // The result is returned as an Object that boxes an Integer, and it is -1 when the
        // reflective call gives null.
        return ret == null ? -1 : (Integer) ret;
    }

    @Override
    public String getSubscriberId(TelephonyManager tm, int subId) {
        // The subId argument is treated as an index into "ril.subinfo" and is converted to the
        // recorded sub id before getSubscriberId is called reflectively. A null result is returned
        // as "".
        String ret = (String) ReflectUtil.callMethod(tm, "getSubscriberId", getSubIdUsingProperty(subId));
        return (String) (ret == null ? "" : ret);
    }

    @Override
    public String getTelephonyProperty(String property, int index, String defaultVal) {
        // The arguments are passed as index, property, defaultVal; a null result gives "" rather
        // than defaultVal.
        String ret = (String) ReflectUtil.callMethod(TelephonyManager.class,
                "semGetTelephonyProperty", index, property, defaultVal);
        return (ret == null ? "" : ret);
    }

    @Override
    public int getPhoneId(Object subId) {
        // SubscriptionManager is named by string here, and int.class is passed with subId; a null
        // result becomes -1.
        Object ret = ReflectUtil.callMethod("android.telephony.SubscriptionManager",
                "getPhoneId", int.class, subId);
        return ret == null ? -1 : (int) ret;
    }

    // Looks up the sub id for the given slot in the "ril.subinfo" system property
    private int getSubIdUsingProperty(int sub) {
        String subInfoPropName = "ril.subinfo";
        String subInfoRecord = null;
        // The property class is looked up by name, so on a device without it val stays null and
        // the method returns DEFAULT_SUBSCRIPTION_ID.
        Class<?> cls = ReflectUtil.getClass("android.os.SemSystemProperties");
        final String val = cls != null ?
                ((String) ReflectUtil.callMethod(cls, "get", subInfoPropName, ""))
                : null;
        if (val != null && val.length() > 0) {
            // The value is split into comma-separated records and indexed by sub. For example,
            // with "0:1,1:2" and sub 1, the record "1:2" is selected.
            String[] subRecords = val.split(",");
            // The bounds check keeps a negative or too-large index from throwing, and an empty
            // record is skipped, so both cases fall through to the default.
            if (sub >= 0 && sub < subRecords.length && !TextUtils.isEmpty(subRecords[sub])) {
                subInfoRecord = subRecords[sub];
            }
        }

        int subId = DEFAULT_SUBSCRIPTION_ID;
        if (subInfoRecord != null && subInfoRecord.length() > 0) {
            // The second colon-separated field is parsed as the sub id, so "1:2" gives 2. A
            // non-numeric field makes Integer.parseInt throw NumberFormatException, which is not
            // caught here.
            String[] subRecord = subInfoRecord.split(":");
            if (subRecord.length > 1 && !TextUtils.isEmpty(subRecord[1])) {
                subId = Integer.parseInt(subRecord[1]);
            }
        }
        return subId;
    }
}
