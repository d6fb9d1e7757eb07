/*
 * Implements the multi-SIM interface for older platforms by reaching two hidden telephony classes
 * through reflection. A static block loads them by name once. Each call then looks up its method
 * by name and either invokes a static manager method directly or calls a telephony method on the
 * per-slot instance from getDefault(int). A missing class, a missing method or a failed call maps
 * to a fallback such as 0, false, -1, null or an unknown or idle state. The four type getters and
 * getSlotId throw UnsupportedOperationException, and method lookups are repeated on every call.
 */
package com.samsung.android.app.watchmanager.plugin.sdllibrary.sim;

import android.content.Context;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.samsung.android.app.watchmanager.plugin.libinterface.sim.MultiSimManagerInterface;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Reaches the platform multi-SIM classes through reflection.
 */
public class MultiSimManagerUnderL implements MultiSimManagerInterface {

    /**
     * Null when loading failed. Every getMethod lookup then returns null, and every manager query
     * returns its fallback.
     */
    private static Class<?> sMultiSimManagerClass;
    /**
     * Null when loading failed, and telephony queries then return their fallbacks. It also stays
     * null when the first Class.forName throws, because the second is then never reached.
     */
    private static Class<?> sMultiSimTelephonyManagerClass;

    static {
        try {
            sMultiSimManagerClass = Class.forName("com.android.internal.telephony.MultiSimManager");
            sMultiSimTelephonyManagerClass = Class.forName("android.telephony.MultiSimTelephonyManager");
        } catch (ClassNotFoundException e) {
            // Only ClassNotFoundException is caught, so the class still loads and the queries fall
            // back to their defaults.
            Log.d("GM/MultiSimManager", "MultiSimManager init failed");
        }
    }

    @Override
    public int TYPE_DEFAULT() {
        // MultiSimManager returns codes 0 to 3 for these, but this class throws for all four type
        // getters.
        throw new UnsupportedOperationException("TYPE_DEFAULT");
    }

    @Override
    public int TYPE_VOICE() {
        throw new UnsupportedOperationException("TYPE_VOICE");
    }

    @Override
    public int TYPE_SMS() {
        throw new UnsupportedOperationException("TYPE_SMS");
    }

    @Override
    public int TYPE_DATA() {
        throw new UnsupportedOperationException("TYPE_DATA");
    }

    @Override
    public int SIMSLOT1() {
        // Slots are fixed and zero-based; the two-argument overloads ignore their arguments.
        return 0;
    }

    @Override
    public int SIMSLOT2() {
        return 1;
    }

    @Override
    public int SIMSLOT1(SubscriptionManager manager, int subId) {
        return 0;
    }

    @Override
    public int SIMSLOT2(SubscriptionManager manager, int subId) {
        return 1;
    }

    @Override
    public TelephonyManager getTelephonyManager(Context context) {
        // Returns null, as getSubscriptionManager does, so callers get no manager objects from
        // this class.
        return null;
    }

    @Override
    public SubscriptionManager getSubscriptionManager(Context context) {
        return null;
    }

    @Override
    public int getCurrentPhoneType(int simSlot) {
        Method method = getTelephonyMethod("getCurrentPhoneType");
        if (method == null) {
            return TelephonyManager.PHONE_TYPE_NONE;
        }
        // PHONE_TYPE_NONE covers a missing method, a failed getDefault or invoke, and a null
        // result from the platform.
        Integer result = (Integer) invokeTelephony(method, TelephonyManager.PHONE_TYPE_NONE, simSlot);
        return result != null ? result : TelephonyManager.PHONE_TYPE_NONE;
    }

    @Override
    public int getCurrentPhoneType(TelephonyManager manager, int subscription) {
        // Returns a fixed 0 with no platform call, unlike the slot overload.
        return 0;
    }

    @Override
    public String getLine1Number(int slotId) {
        Method method = getTelephonyMethod("getLine1Number");
        if (method == null) {
            return null;
        }
        // A null from the platform and a failed call both give null.
        return (String) invokeTelephony(method, null, slotId);
    }

    @Override
    public String getLine1Number(TelephonyManager manager, int subscription) {
        return null;
    }

    @Override
    public boolean isNetworkRoaming(int slotId) {
        Method method = getTelephonyMethod("isNetworkRoaming");
        if (method == null) {
            return false;
        }
        Boolean result = (Boolean) invokeTelephony(method, false, slotId);
        return result != null ? result : false;
    }

    @Override
    public boolean isNetworkRoaming(TelephonyManager manager, int subscription) {
        return false;
    }

    @Override
    public int getCallState(int slotId) {
        Method method = getTelephonyMethod("getCallState");
        if (method == null) {
            return TelephonyManager.CALL_STATE_IDLE;
        }
        Integer result = (Integer) invokeTelephony(method, TelephonyManager.CALL_STATE_IDLE, slotId);
        return result != null ? result : TelephonyManager.CALL_STATE_IDLE;
    }

    @Override
    public int getCallState(TelephonyManager manager, int subscription) {
        // Passes the subscription value as the slot index of the single-argument overload.
        return getCallState(subscription);
    }

    @Override
    public int getSimState(TelephonyManager manager, int subscription) {
        Method method = getTelephonyMethod("getSimState");
        if (method == null) {
            return TelephonyManager.SIM_STATE_UNKNOWN;
        }
        // invokeTelephony treats the subscription value as the slot index that selects the
        // getDefault instance, and the method itself gets no arguments.
        Integer result = (Integer) invokeTelephony(method, TelephonyManager.SIM_STATE_UNKNOWN, subscription);
        return result != null ? result : TelephonyManager.SIM_STATE_UNKNOWN;
    }

    @Override
    public String getSimOperator(int simSlot) {
        Method method = getTelephonyMethod("getSimOperator");
        if (method == null) {
            return "";
        }
        // Both overloads call the same method with their value as slot index. A failure gives an
        // empty string, but a null platform result passes through as null.
        return (String) invokeTelephony(method, "", simSlot);
    }

    @Override
    public String getSimOperator(SubscriptionManager manager, int subscription) {
        Method method = getTelephonyMethod("getSimOperator");
        if (method == null) {
            return "";
        }
        return (String) invokeTelephony(method, "", subscription);
    }

    @Override
    public int getSimSlotCount() {
        // Called with no arguments. The class object is passed as receiver, which Method.invoke
        // ignores for a static method. A missing method or a failed call gives 0.
        Method method = getMethod("getSimSlotCount");
        Integer result;
        if (method != null) {
            result = (Integer) invoke(method, 0);
        } else {
            result = null;
        }
        return result != null ? result : 0;
    }

    @Override
    public int getSlotId(int subscription) {
        // This class has no slot lookup, so the call throws.
        throw new UnsupportedOperationException("getSlotId");
    }

    @Override
    public int getDataState(TelephonyManager manager, int subscription) {
        Method method = getTelephonyMethod("getDataState");
        if (method == null) {
            return TelephonyManager.DATA_DISCONNECTED;
        }
        Integer result = (Integer) invokeTelephony(method, TelephonyManager.DATA_DISCONNECTED, subscription);
        return result != null ? result : TelephonyManager.DATA_DISCONNECTED;
    }

    @Override
    public int getDefaultSubscriptionId(int type) {
        // Looks up getDefaultSubId(int) on the manager class and returns -1 when it is absent or
        // the call fails. The result is unboxed straight into an int.
        Method method = getMethod("getDefaultSubId", int.class);
        if (method == null) {
            return -1;
        }
        return (int) invoke(method, -1, type);
    }

    @Override
    public int getIndexSimProfile(int gsmIdx) {
        // Follows the same pattern: -1 for a missing method or a failed call.
        Method method = getMethod("getIndexSimProfile", int.class);
        if (method == null) {
            return -1;
        }
        return (int) invoke(method, -1, gsmIdx);
    }

    @Override
    public Object getDefaultSmsSubId() {
        // Fixed answers with no lookup: null here and -1 for getPhoneId.
        return null;
    }

    @Override
    public int getPhoneId(Object subId) {
        return -1;
    }

    @Override
    public boolean isInsertedSimSlot(int slotId) {
        Method method = getMethod("isInsertedSimSlot", int.class);
        Boolean result;
        if (method != null) {
            // Every failure collapses to false, so a missing method looks the same as an empty
            // slot.
            result = (Boolean) invoke(method, false, slotId);
        } else {
            result = null;
        }
        return result != null ? result : false;
    }

    @Override
    public boolean isMultiSimSlot(TelephonyManager manager) {
        Method method = getMethod("isMultiSimSlot");
        Boolean result;
        if (method != null) {
            // The manager argument is unused; the check goes to the static isMultiSimSlot.
            result = (Boolean) invoke(method, false);
        } else {
            result = null;
        }
        return result != null ? result : false;
    }

    @Override
    public int getSimSlotCount(TelephonyManager manager) {
        // Uses the same lookup and 0 fallback as getSimSlotCount().
        Method method = getMethod("getSimSlotCount");
        Integer result;
        if (method != null) {
            result = (Integer) invoke(method, 0);
        } else {
            result = null;
        }
        return result != null ? result : 0;
    }

    @Override
    public int getInsertedSimNum(SubscriptionManager manager) {
        Method method = getMethod("getInsertedSimNum");
        Integer result;
        if (method != null) {
            result = (Integer) invoke(method, 0);
        } else {
            result = null;
        }
        return result != null ? result : 0;
    }

    @Override
    public boolean hasIccCard(TelephonyManager manager, int subscription) {
        Method method = getTelephonyMethod("hasIccCard");
        if (method == null) {
            return false;
        }
        Boolean result = (Boolean) invokeTelephony(method, false, subscription);
        return result != null ? result : false;
    }

    @Override
    public String getSubscriberId(TelephonyManager manager, int subscription) {
        Method method = getTelephonyMethod("getSubscriberId");
        if (method == null) {
            return null;
        }
        return (String) invokeTelephony(method, null, subscription);
    }

    @Override
    public String getTelephonyProperty(String property, int index, String defaultValue) {
        // The parameter types select the three-argument form of getTelephonyProperty.
        Method method = getTelephonyMethod("getTelephonyProperty", String.class, int.class, String.class);
        if (method == null) {
            return defaultValue;
        }
        // index is passed twice: first as the slot that picks the getDefault instance, then as the
        // method's own int argument. For index 1 this calls
        // getDefault(1).getTelephonyProperty(property, 1, defaultValue), and any failure returns
        // defaultValue.
        return (String) invokeTelephony(method, defaultValue, index, property, index, defaultValue);
    }

    @Override
    public int[] getSubscriptionId(SubscriptionManager manager, int slotId) {
        // Returns an empty array, never null, with no lookup.
        return new int[0];
    }

    /**
     * Class.getMethod finds public methods, inherited ones included. A missing class or a
     * NoSuchMethodException gives null, which each caller turns into its fallback.
     */
    private static Method getMethod(String name, Class<?>... parameterTypes) {
        if (sMultiSimManagerClass == null) {
            return null;
        }
        try {
            return sMultiSimManagerClass.getMethod(name, parameterTypes);
        } catch (NoSuchMethodException e) {
            return null;
        }
    }

    private static Object invoke(Method method, Object failedValue, Object... args) {
        try {
            // Only IllegalAccessException and InvocationTargetException map to failedValue. Other
            // exceptions, such as IllegalArgumentException from mismatched arguments, propagate to
            // the caller.
            return method.invoke(sMultiSimManagerClass, args);
        } catch (IllegalAccessException | InvocationTargetException e) {
            return failedValue;
        }
    }

    /**
     * Does the same lookup as getMethod but on the telephony class, and is used both for the
     * per-slot methods and for getDefault.
     */
    private static Method getTelephonyMethod(String name, Class<?>... parameterTypes) {
        if (sMultiSimTelephonyManagerClass == null) {
            return null;
        }
        try {
            return sMultiSimTelephonyManagerClass.getMethod(name, parameterTypes);
        } catch (NoSuchMethodException e) {
            return null;
        }
    }

    // Calls the method on the per-slot instance returned by getDefault(gsmIdx)
    private static Object invokeTelephony(Method method, Object failedValue, int gsmIdx, Object... args) {
        // getDefault(int) is looked up again on every call, and without it every telephony query
        // returns its fallback.
        Method getDefaultMethod = getTelephonyMethod("getDefault", int.class);
        if (getDefaultMethod == null) {
            return failedValue;
        }
        try {
            Object instance = getDefaultMethod.invoke(sMultiSimTelephonyManagerClass, gsmIdx);
            // A null instance for the slot also gives failedValue, so no invoke is made on null.
            if (instance == null) {
                return failedValue;
            }
            // gsmIdx only selects the instance and args go to the method itself.
            return method.invoke(instance, args);
        } catch (IllegalAccessException | InvocationTargetException e) {
            return failedValue;
        }
    }
}
