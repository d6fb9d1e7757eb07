/*
 * Supplies settings key names by reading named static fields of Settings.Secure, Settings.System
 * or Settings.Global through ReflectUtil.callField, and turns a null lookup result into an empty
 * string. Three keys instead pass their own name to ExceptionUtil.throwException and then return
 * null. MOTION_ENGINE and MASTER_MOTION return an empty string without any lookup. isProductShip
 * reports the build kind as 0 or 1 from a reflective Debug call.
 */
package com.samsung.android.app.watchmanager.plugin.selibrary.settings;

import android.os.Debug;
import android.provider.Settings;

import com.samsung.android.app.watchmanager.plugin.libinterface.settings.SystemSettingsInterface;
import com.samsung.android.app.watchmanager.plugin.selibrary.ReflectUtil;
import com.samsung.android.app.watchmanager.plugin.selibrary.util.ExceptionUtil;

public class SystemSettings implements SystemSettingsInterface {
    @Override
    public String ENABLED_NOTIFICATION_LISTENERS() {
        // This key alone is read from Settings.Secure rather than Settings.System; when the lookup
        // gives null, the caller receives "" instead of null.
        Object ret = ReflectUtil.callField(Settings.Secure.class, "SEM_ENABLED_NOTIFICATION_LISTENERS");
        return ret == null ? "" : (String) ret;
    }

    @Override
    public String DORMANT_SWITCH_ONOFF() {
        Object ret = ReflectUtil.callField(Settings.System.class, "SEM_DORMANT_SWITCH_ONOFF");
        return ret == null ? "" : (String) ret;
    }

    @Override
    public String DORMANT_DISABLE_NOTIFICATIONS() {
        Object ret = ReflectUtil.callField(Settings.System.class, "SEM_DORMANT_DISABLE_NOTIFICATIONS");
        return ret == null ? "" : (String) ret;
    }

    @Override
    public String DORMANT_DISABLE_INCOMING_CALLS() {
        // The key name goes to ExceptionUtil.throwException; the null return is reached only if
        // that call comes back normally.
        ExceptionUtil.throwException("DORMANT_DISABLE_INCOMING_CALLS");
        return null;
    }

    @Override
    public String DORMANT_ALWAYS() {
        Object ret = ReflectUtil.callField(Settings.System.class, "SEM_DORMANT_ALWAYS");
        return ret == null ? "" : (String) ret;
    }

    @Override
    public String DORMANT_START_HOUR() {
        Object ret = ReflectUtil.callField(Settings.System.class, "SEM_DORMANT_START_HOUR");
        return ret == null ? "" : (String) ret;
    }

    @Override
    public String DORMANT_START_MIN() {
        Object ret = ReflectUtil.callField(Settings.System.class, "SEM_DORMANT_START_MIN");
        return ret == null ? "" : (String) ret;
    }

    @Override
    public String DORMANT_END_HOUR() {
        Object ret = ReflectUtil.callField(Settings.System.class, "SEM_DORMANT_END_HOUR");
        return ret == null ? "" : (String) ret;
    }

    @Override
    public String DORMANT_END_MIN() {
        Object ret = ReflectUtil.callField(Settings.System.class, "SEM_DORMANT_END_MIN");
        return ret == null ? "" : (String) ret;
    }

    @Override
    public String DORMANT_DISABLE_ALARM_AND_TIMER() {
        Object ret = ReflectUtil.callField(Settings.System.class, "SEM_DORMANT_DISABLE_ALARM_AND_TIMER");
        return ret == null ? "" : (String) ret;
    }

    @Override
    public int isProductShip() {
        // Boolean.TRUE.equals treats a null or non-Boolean result as false, so a failed reflective
        // call makes the method return 1, the same as a non-dev build; only a true result gives 0.
        boolean isProductDev = Boolean.TRUE.equals(ReflectUtil.callMethod(Debug.class, "semIsProductDev"));
        if (isProductDev) {
            return 0;
        } else {
            return 1;
        }
    }

    @Override
    public String FONT_SIZE() {
        // FONT_SIZE is the only key here that is read from Settings.Global.
        Object ret = ReflectUtil.callField(Settings.Global.class, "SEM_FONT_SIZE");
        return ret == null ? "" : (String) ret;
    }

    @Override
    public String EASY_INTERACTION() {
        ExceptionUtil.throwException("EASY_INTERACTION");
        return null;
    }

    @Override
    public String DORMANT_ALLOW_LIST() {
        ExceptionUtil.throwException("DORMANT_ALLOW_LIST");
        return null;
    }

    @Override
    public String MOTION_ENGINE() {
        // Returns the empty string directly with no reflective lookup, so callers get the same
        // value as for a missing field.
        return "";
    }

    @Override
    public String MASTER_MOTION() {
        return "";
    }
}
